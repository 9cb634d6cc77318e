/*
 * Shows a profile for the name passed in the starting intent and posts that name to the server's
 * get_my_profile endpoint. A successful reply supplies a user id and token, and only then does the
 * info text open Group_screen for that user. Any parse or network failure hides the loader and
 * shows a dialog that can only close the screen, except an auth failure, which restarts
 * MainActivity. The request is kept in postRequest, so a repeat call first cancels by tag and
 * onDestroy cancels anything still pending.
 */
package girls.chat.app.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_screen extends AppCompatActivity {
    public TextView txt_info;
    public RelativeLayout rel_loadview;
    public Savedata savedata;
    public String name;
    public Intent intent;
    public StringRequest postRequest;
    public ImageView img_back;
    public TextView txt_name;
    /**
     * Stays "" until a successful reply fills it.
     */
    public String token = "";
    public int user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);

        intent = getIntent();
        name = intent.getStringExtra("name");

        savedata = Savedata.getInstance(this);

        txt_info = findViewById(R.id.txt_info);
        rel_loadview = findViewById(R.id.rel_loadview);
        img_back = findViewById(R.id.img_back);
        txt_name = findViewById(R.id.txt_name);
        // The "" + prefix shows the text "null" when the intent carries no name.
        txt_name.setText("" + name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Apicall();
    }

    private void Apicall() {

        if (postRequest != null) {
            // If there is a current request.
            DemoApp.the().getRequestQueue().cancelAll(postRequest.getTag());
        }

        // The base address comes from the saved preference under Const.url, read when each request
        // is built.
        postRequest = new StringRequest(Request.Method.POST, savedata.getString(Const.url) + "/get_my_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Runs after the loader was shown, and each branch below hides it again.
                        Log.d("rrrrrrr", response);
                        try {
                            JSONObject jsondata = new JSONObject(response);
                            // Only the first element of "data" is read. An empty array (no such
                            // user) or a missing field throws JSONException, which ends the
                            // loading with the parse error dialog and leaves txt_info without a
                            // click action.
                            JSONArray jsonArray = new JSONArray(jsondata.getString("data"));
                            user_id = jsonArray.getJSONObject(0).getInt("user_id");
                            token = jsonArray.getJSONObject(0).getString("token");
                            // The listener is attached only after a good reply, so taps on
                            // txt_info do nothing before then.
                            txt_info.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // user_id, name and token are read when the tap happens, which
                                    // is after this reply has set them.
                                    intent = new Intent(Profile_screen.this, Group_screen.class);
                                    intent.putExtra("receiver_id", user_id);
                                    intent.putExtra("user_name", name);
                                    intent.putExtra("fire_token", token);
                                    startActivity(intent);
                                }
                            });
                            rel_loadview.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rel_loadview.setVisibility(View.GONE);
                            noInternet(Profile_screen.this, "Data Parse Error!!");
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is hidden first, so an error type that no branch matches leaves the
                // screen empty with no dialog.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    noInternet(Profile_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    noInternet(Profile_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // finishAffinity closes this screen and the ones below it in the task before
                    // MainActivity starts fresh.
                    finishAffinity();
                    startActivity(new Intent(Profile_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    noInternet(Profile_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    noInternet(Profile_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    noInternet(Profile_screen.this, "Data Parse Error!!");
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // The only form field is the name; a missing name is sent as the text "null".
                Map<String, String> params = new HashMap<>();
                params.put("name", "" + name);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The saved code goes in a header named "Authorization1". If nothing is saved,
                // getString gives "" and an empty value is sent.
                headers.put("Authorization1", savedata.getString(Const.code));
                return headers;
            }
        };

        // The request is queued under the tag "kk", which the cancel step at the top of Apicall
        // uses on the next call.
        DemoApp.the().addToRequestQueue(postRequest, "kk");

    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside it. Both of its controls close
     * it and finish the given activity, so every error path ends that screen.
     */
    public void noInternet(final Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_no_internet);
        TextView title = dialog.findViewById(R.id.txt_title);
        title.setText(msg);
        TextView btn_exit = dialog.findViewById(R.id.txt_exit);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped, so its answer reaches no closed screen.
        if (postRequest != null) {
            postRequest.cancel();
        }
        // An ad is requested each time this screen is destroyed, after the pending request is
        // cancelled.
        DemoApp.the().showAds_fb();
    }

}
