/*
 * Sets up app-wide services when the process starts and exposes them through a static instance.
 * onCreate stores itself in sInstance, loads Savedata and the server config, starts the
 * ChatManager, initializes both ad SDKs and begins loading a Google interstitial. The class also
 * offers a Volley queue that is built on first use and cancelled by tag, plus load and show
 * methods for the Google interstitial, the rewarded video and the Facebook interstitial, where
 * each show method does nothing unless its ad has finished loading.
 */
package girls.chat.app.free;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import girls.chat.app.free.fram.Frame_screen;

public class DemoApp extends Application {

	public static final String TAG = DemoApp.class.getSimpleName();

	public RequestQueue mRequestQueue;

	public static DemoApp sInstance;
	public ChatManager mChatManager;

	public Savedata savedata;
	public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	public RewardedVideoAd mRewardedVideoAd;
	public InterstitialAd interstitialAd_fb;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the() returns this object for anything called later, such as the
		// DemoApp.the() call in load_ads_fb; before onCreate runs it returns null.
		sInstance = this;
		this.savedata = Savedata.getInstance(this);
		Frame_screen.saveServerConfig(savedata);

		mChatManager = new ChatManager(this);
		mChatManager.init();
		
		// Skips initialization when onCreate runs inside the Audience Network's own ad process.
		if (!AudienceNetworkAds.isInAdsProcess(this)) {
			AudienceNetworkAds.initialize(this);
		}
		
		MobileAds.initialize(this, getString(R.string.app_id));

		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

		 load_ads();

	}

	public static DemoApp the(){
		return sInstance;
	}

	public ChatManager getChatManager() {
		return mChatManager;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on first use with the application context, so the queue is not tied to any
			// activity.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Uses the same default tag as the tagged overload gets with an empty tag, so
		// cancelPendingRequests(TAG) cancels requests from both.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If no request was ever added, the queue does not exist and there is nothing to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public void load_ads(){

		// An existing ad that is not loaded is reloaded in place; when there is none, or the
		// current one is already loaded, a new ad object with a reload-on-close listener replaces
		// it.
		if(mInterstitialAd != null && ! mInterstitialAd.isLoaded() )
		{
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
		}
		else
		{
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.full));

			AdRequest adRequest;

			adRequest = new AdRequest.Builder()
						.addTestDevice("38596C238831041B785737CB3F85BF89")
						.addTestDevice("D3BB2BA05C8D822268D7E70F7D895A9F")
						.build();

			mInterstitialAd.loadAd(adRequest);

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {


					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("38596C238831041B785737CB3F85BF89")
							.addTestDevice("D3BB2BA05C8D822268D7E70F7D895A9F")
							.build();
					mInterstitialAd.loadAd(adRequest);
				}

			});
		}

	}

	public void load_video(){

		// If nothing is loaded, this only starts a load; the video is shown on a later call to
		// this method or to show_video.
		if(mRewardedVideoAd.isLoaded())
		{
			show_video();
		}
		else
		{
			mRewardedVideoAd.loadAd(getString(R.string.video_ads),
					new AdRequest.Builder()
							.addTestDevice("38596C238831041B785737CB3F85BF89")
							.addTestDevice("D3BB2BA05C8D822268D7E70F7D895A9F")
							.build());
		}
	}

	public void show_video(){

		if(mRewardedVideoAd.isLoaded())
		{
			mRewardedVideoAd.show();
		}
	}

	public void load_ads_fb(){

		if(interstitialAd_fb != null && ! interstitialAd_fb.isAdLoaded() )
		{
			interstitialAd_fb.loadAd();
		}
		else
		{

			// The unit id is read from Savedata under the key Const.fb_full, so savedata must
			// already have been set by onCreate.
			interstitialAd_fb = new InterstitialAd(DemoApp.the(), savedata.getString(Const.fb_full));

			interstitialAd_fb.loadAd();

			interstitialAd_fb.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					// Dismiss loads again at once and an error a minute later, reusing this ad
					// object.
					load_ads_fb();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// The retry runs 60000 ms later, posted to the main thread's looper.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							load_ads_fb();
						}
					}, 60000);
				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});

		}

	}

	public void showAds_fb(){

		// No load is started here; if the ad is missing or still loading, the call does nothing.
		if(interstitialAd_fb != null && interstitialAd_fb.isAdLoaded())
		{
			interstitialAd_fb.show();
		}
	}

	public void showAds(){
		if(mInterstitialAd != null && mInterstitialAd.isLoaded() )
		{
			mInterstitialAd.show();
		}
	}

	public RewardedVideoAd getRewardedVideoAd(){
		return mRewardedVideoAd;
	}

}
