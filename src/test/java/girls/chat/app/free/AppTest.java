package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.PicassoProvider;

import backend.BackendServer;
import girls.chat.app.free.photooverly.DatabaseHelper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the backend stand-in: the app is pointed at it through Savedata, and
 * FCM's fixed address is routed to it on DemoApp's request queue. A real process starts with
 * empty statics; the tests share one, so the app's singletons are let go after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    public static final String CODE = "test-code";
    public BackendServer backend;
    public Savedata savedata;
    public String urlAtStart;

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        backend = new BackendServer(0, CODE, new File("stubs/frames"));
        savedata = Savedata.getInstance(RuntimeEnvironment.getApplication());
        urlAtStart = savedata.getString(Const.url);
        savedata.setString(Const.url, backend.url());
        savedata.setString(Const.url_frames, backend.url() + "/Blender");
        savedata.setString(Const.code, CODE);
        DemoApp.the().mRequestQueue = Volley.newRequestQueue(DemoApp.the(),
                new HurlStack(url -> url.replace("https://fcm.googleapis.com", backend.url())));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void letGoOfSingletons() {
        DemoApp.the().mRequestQueue.stop();
        backend.stop();
        Savedata.sInstance = null;
        DatabaseHelper.sInstance = null;
        Const.current_uid = "";
    }

    /** Opens the activity that from has just started, with the intent it used. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Ann (user 1) and bob (user 2) are registered, and the app is ann's. */
    public void useAsAnnWithBobRegistered() throws Exception {
        backend.register("ann", "token-ann");
        backend.register("bob", "token-bob");
        savedata.setString(Const.user_id, "1");
        savedata.setString(Const.user_name, "ann");
    }

    /** Opens the chat with receiverId and waits for its history. */
    public Group_screen openChatWith(int receiverId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Group_screen.class).putExtra("receiver_id", receiverId);
        Group_screen chat = Robolectric.buildActivity(Group_screen.class, intent).setup().get();
        waitUntil(() -> chat.rel_loadview.getVisibility() == View.GONE);
        return chat;
    }

    /** Clicks a button of the latest dialog, an AppCompat AlertDialog, and lets its handler run. */
    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of one of the app's error dialogs. */
    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
    }

    /** Lets the main looper run while the network threads work, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
