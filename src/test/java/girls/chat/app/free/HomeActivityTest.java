/*
 * Checks start-up and the home screen: the application object is DemoApp with a chat client, and
 * the base test recorded the expected frame URL at start. Each home entry starts its own activity,
 * and the quit dialog either finishes home or opens the app's store listing. Every activity in the
 * manifest must build with a content view. Each test builds its own HomeActivity.
 */
package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

    @Test
    public void appStartsAndHomeOpensEachEntry() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApp);
        assertNotNull(DemoApp.the().getChatManager().getRtmClient());
        assertEquals("https://frames.example/canada/c15", urlAtStart);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // the activity that click alone started.
        home.txt_chat.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.txt_photoblender.performClick();
        assertEquals(girls.chat.app.free.photooverly.MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.rel_msg.performClick();
        assertEquals(US_list.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With nothing unread, the unread box stays hidden.
        assertEquals(View.GONE, home.line_box.getVisibility());
    }

    @Test
    public void quitDialogFinishesOrOpensTheStore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.txt_exit.performClick();
        // The negative button of the quit dialog opens the market page for the app's own package
        // id. The positive button of the dialog that back opens finishes home.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=girls.chat.app.free", store.getDataString());

        home.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyActivityInTheManifestOpensWithItsLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest declares twelve activities. Each one is built through create, start and
        // resume, and must attach a content view. The class name is the assertion message, so a
        // failure names the activity.
        assertEquals(12, activities.length);
        for (ActivityInfo info : activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }
}
