/*
 * Checks app parts against the running DemoApp and the backend set up by AppTest. The tests cover
 * incoming RTM peer messages grouped into a per-peer MessageListBean, and Volley requests that get
 * a default tag and are cancelled by tag. They also cover ad loaders that keep an unloaded ad, a
 * delayed retry after a Facebook ad fails, and screens closed before their request fails. Const's
 * time format and its connectivity check are tested as well.
 */
package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import girls.chat.app.free.fram.Frame_screen;

import io.agora.rtm.RtmMessage;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppPartsTest extends AppTest {

    @Test
    public void aPeersOfflineMessagesBecomeHisMessageList() {
        ChatManager chatManager = DemoApp.the().getChatManager();
        // Calling the client's listener directly feeds in messages as if the RTM service had
        // delivered them. Two senders are interleaved to show that each keeps only its own
        // messages, in the order they arrived.
        chatManager.getRtmClient().listener.onMessageReceived(new RtmMessage("hi"), "bob");
        chatManager.getRtmClient().listener.onMessageReceived(new RtmMessage("from carl"), "carl");
        chatManager.getRtmClient().listener.onMessageReceived(new RtmMessage("there"), "bob");

        MessageListBean bob = new MessageListBean("bob", chatManager);
        assertEquals("bob", bob.getAccountOther());
        assertEquals(2, bob.getMessageBeanList().size());
        assertEquals("hi", bob.getMessageBeanList().get(0).message);
        assertEquals("there", bob.getMessageBeanList().get(1).message);
        assertFalse(bob.getMessageBeanList().get(0).beSelf);
        // A peer with no pooled messages gets an empty list rather than null.
        assertTrue(new MessageListBean("dan", chatManager).getMessageBeanList().isEmpty());
    }

    @Test
    public void requestsAreTaggedAndCancelledByTag() {
        DemoApp app = DemoApp.the();
        StringRequest untagged = new StringRequest(Request.Method.GET, backend.url() + "/none", response -> { }, error -> { });
        StringRequest tagged = new StringRequest(Request.Method.GET, backend.url() + "/none", response -> { }, error -> { });
        // An empty tag makes addToRequestQueue use DemoApp.TAG, so cancelling that tag reaches the
        // untagged request but not the one tagged "kk".
        app.addToRequestQueue(untagged, "");
        app.addToRequestQueue(tagged, "kk");
        assertEquals(DemoApp.TAG, untagged.getTag());
        app.cancelPendingRequests(DemoApp.TAG);
        assertTrue(untagged.isCanceled());
        assertFalse(tagged.isCanceled());
    }

    @Test
    public void adsThatHaveNotLoadedAreLoadedAgainNotShown() {
        DemoApp app = DemoApp.the();
        com.google.android.gms.ads.InterstitialAd interstitial = app.mInterstitialAd;
        assertEquals(app.getString(R.string.full), interstitial.getAdUnitId());
        app.load_ads();
        // load_ads keeps the same InterstitialAd object rather than building a new one, and
        // showAds on an ad that has not loaded returns without error.
        assertSame(interstitial, app.mInterstitialAd);
        app.showAds();

        app.load_ads_fb();
        com.facebook.ads.InterstitialAd facebook = app.interstitialAd_fb;
        app.load_ads_fb();
        assertSame(facebook, app.interstitialAd_fb);
        app.showAds_fb();

        app.load_video();
        app.show_video();
        assertFalse(app.getRewardedVideoAd().isLoaded());
    }

    @Test
    public void aFacebookAdThatFailsIsLoadedAgainAfterAMinuteNotAtOnce() throws Exception {
        DemoApp app = DemoApp.the();
        app.load_ads_fb();
        com.facebook.ads.InterstitialAd failing = app.interstitialAd_fb;
        AtomicInteger loads = new AtomicInteger();
        // A counting subclass replaces interstitialAd_fb, so the retry from the failed ad's
        // listener is counted instead of reaching the SDK.
        app.interstitialAd_fb = new com.facebook.ads.InterstitialAd(app, "counting") {
            @Override
            public void loadAd() {
                loads.incrementAndGet();
            }
        };
        // Fails here (the SDK has no ad code to load), which reaches the app's listener.
        failing.loadAd();
        // Forty steps of 100 ms move the main looper on four seconds in all, and the real sleeps
        // let SDK threads run. No load may have happened yet.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(0, loads.get());
        waitUntil(() -> {
            // Each pass moves the looper on a full minute. Exactly one load afterwards shows that
            // the retry fires once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return loads.get() > 0;
        });
        assertEquals(1, loads.get());
    }

    @Test
    public void leavingAScreenBeforeItsRequestFailsShowsNoDialog() throws Exception {
        savedata.setString(Const.url, backend.url() + "/missing");
        List<Request<?>> finished = new CopyOnWriteArrayList<>();
        DemoApp.the().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request);
            }
        });
        Context app = DemoApp.the();
        Profile_screen profile;
        Group_screen chat;
        Frame_screen frames;
        // The backend answers, with an error, only once the screens are closed.
        synchronized (backend) {
            // Each activity runs from setup through destroy inside the block, so its postRequest
            // has been sent before the backend can answer it.
            profile = Robolectric.buildActivity(Profile_screen.class, new Intent(app, Profile_screen.class).putExtra("name", "bob")).setup().pause().stop().destroy().get();
            chat = Robolectric.buildActivity(Group_screen.class, new Intent(app, Group_screen.class).putExtra("receiver_id", 2)).setup().pause().stop().destroy().get();
            frames = Robolectric.buildActivity(Frame_screen.class).setup().pause().stop().destroy().get();
        }
        // Waiting until all three requests finish gives their error callbacks time to run against
        // the destroyed screens before the check that no dialog appeared.
        waitUntil(() -> finished.contains(profile.postRequest) && finished.contains(chat.postRequest) && finished.contains(frames.postRequest));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timeIsDayFirstWithA12HourClockAndConnectivityFollowsTheNetwork() {
        // The pattern requires day/month/four-digit year, then a two-digit hour from 00 to 12, a
        // colon and minutes, and an AM or PM marker.
        assertTrue(Const.get_time(), Const.get_time().matches("\\d\\d/\\d\\d/\\d{4} (0\\d|1[0-2]):\\d\\d (AM|PM)"));
        Context context = DemoApp.the();
        assertTrue(Const.isInternetConnected(context));
        // Clearing the shadow's active network info makes isInternetConnected report false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Const.isInternetConnected(context));
    }
}
