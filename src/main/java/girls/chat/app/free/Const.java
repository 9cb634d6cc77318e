/*
 * Holds shared key names and three small helpers: a network check, a timestamp formatter, and an
 * image loader that fills an ImageView through Picasso.
 */
package girls.chat.app.free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Const {

	public static String code="code";
	public static String current_uid="";

	public static String user_name="u_name";

	public static String user_id="u_id";

	public static String is_login="is_login";

	public static String url="url";
	public static String url_img="urr_img";
	public static String url_frames="urr_img5";

	/**
	 * These hold key names, not values; DemoApp reads the Facebook interstitial unit id from
	 * Savedata under fb_full.
	 */
	public static String fb_full="f1";
	public static String fb_banner="f2";
	public static String fb_rect="f3";
	public static String f_time="f";

	public static boolean isInternetConnected(Context context) {
		boolean connected = false;
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; with no active network the info
		// is null and the result stays false.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
		{
			connected = true;
		}
		return connected;
	}

	public static String get_time()
	{
		Date d = new Date();
		// Uses a 12-hour clock (hh runs 01 to 12) with an AM/PM marker, formatted in the device's
		// default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a",
				Locale.getDefault());
		return sdf.format(d);
	}

	public static void load_img(ImageView imageView, String url)
	{
		Picasso.get().load(url).placeholder(R.color.colorPrimaryDark).into(imageView);
	}

}
