/*
 * Covers the chat login screen, reached from home's chat entry the way a user reaches it. register
 * stores ann's push token and then submits a name. The tests then check the stored login state,
 * the backend's user record, the chat client's userId and the next screen. Further tests cover a
 * taken name, a rejected code, the server-error and no-connection dialogs, and the Start Now path
 * for a session already logged in. The last test runs the name checks that happen before any
 * request.
 */
package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /**
     * Returns the controller rather than the activity, so a test can drive the activity's
     * lifecycle itself.
     */
    public ActivityController<LoginActivity> openLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.txt_chat.performClick();
        return next(home, LoginActivity.class);
    }

    public LoginActivity register(String name) {
        // The token is stored before the screen opens. Registration then sends it, and the
        // backend's record holds "token-ann".
        savedata.setString("fire_token", "token-ann");
        LoginActivity login = openLogin().get();
        login.mUserIdEditText.setText(name);
        login.mLoginBtn.performClick();
        return login;
    }

    @Test
    public void registeringANewNameLogsInAndOpensSelection() throws Exception {
        LoginActivity login = register("ann");
        // Registration is asynchronous, so the test waits until the next activity has been
        // started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(savedata.getBoolean(Const.is_login));
        // The first user the backend registers gets the id "1". The name is saved, and the chat
        // client logs in under it.
        assertEquals("1", savedata.getString(Const.user_id));
        assertEquals("ann", savedata.getString(Const.user_name));
        assertEquals("token-ann", backend.findUser("ann").getString("fire_token"));
        assertEquals("ann", DemoApp.the().getChatManager().getRtmClient().userId);
        Intent selection = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), selection.getComponent().getClassName());
        // SelectionActivity receives the registered name as its userId extra.
        assertEquals("ann", selection.getStringExtra("userId"));
    }

    @Test
    public void aTakenNameIsRefusedAndCleared() throws Exception {
        // Registering ann in advance makes the name taken. The screen shows a toast, empties the
        // field and stays logged out.
        backend.register("ann", "token-other");
        LoginActivity login = register("ann");
        waitUntil(() -> login.mUserIdEditText.getText().length() == 0);
        assertEquals("Try another username!! This name already have.", ShadowToast.getTextOfLatestToast());
        assertFalse(savedata.getBoolean(Const.is_login));
    }

    @Test
    public void aWrongCodeClosesTheTask() throws Exception {
        // A code the backend rejects finishes the login screen without logging in.
        savedata.setString(Const.code, "wrong");
        LoginActivity login = register("ann");
        waitUntil(login::isFinishing);
        assertFalse(savedata.getBoolean(Const.is_login));
    }

    @Test
    public void serverAndConnectionErrorsShowTheNoInternetDialog() throws Exception {
        // A path the backend does not serve gives the "Server Error!!" dialog, and its exit button
        // finishes the screen.
        savedata.setString(Const.url, backend.url() + "/missing");
        LoginActivity login = register("ann");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server Error!!", title(dialog));
        dialog.findViewById(R.id.txt_exit).performClick();
        assertTrue(login.isFinishing());

        // Once the backend stops, requests to the same address cannot connect, which gives the "No
        // Network Connected!!" dialog. The wait compares with the earlier dialog, because
        // getLatestDialog still returns that one until the new one appears.
        backend.stop();
        savedata.setString(Const.url, backend.url());
        LoginActivity again = register("ann");
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertEquals("No Network Connected!!", title(noConnection));
        noConnection.findViewById(R.id.img_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void startNowLogsInAndComingBackLogsOut() throws Exception {
        // With is_login already true the button reads "Start Now". A message list is seeded so
        // that the logout below can be seen to empty it.
        savedata.setBoolean(Const.is_login, true);
        MessageUtil.messageListBeanList.add(new MessageListBean("bob", new ArrayList<MessageBean>()));
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity login = controller.get();
        assertEquals("Start Now", login.mLoginBtn.getText().toString());

        // With no user name stored, the chat service refuses the login and the screen stays.
        login.mLoginBtn.performClick();
        waitUntil(() -> login.rel_loading.getVisibility() == View.GONE);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(login.mLoginBtn.isEnabled());

        // Once a user name is stored, Start Now logs the chat client in as ann and opens the next
        // screen with that userId.
        savedata.setString(Const.user_name, "ann");
        login.mLoginBtn.performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("ann", shadowOf(login).getNextStartedActivity().getStringExtra("userId"));
        assertEquals("ann", DemoApp.the().getChatManager().getRtmClient().userId);

        // Stopping and then restarting the screen logs the chat client out (userId becomes null)
        // and empties the static message list.
        controller.pause().stop().restart().start().resume();
        assertEquals(null, DemoApp.the().getChatManager().getRtmClient().userId);
        assertTrue(MessageUtil.messageListBeanList.isEmpty());
    }

    @Test
    public void theLoginButtonChecksTheNameBeforeRegistering() {
        LoginActivity login = openLogin().get();
        // Each row pairs an input with the toast it should give. The rows are an empty name, 65
        // characters (too long), a leading space and the literal text "null". The last row is a
        // name that passes every check, which here gives the slow-network toast.
        String[][] cases = {
                {"", login.getString(R.string.account_empty)},
                {new String(new char[65]).replace('\0', 'a'), login.getString(R.string.account_too_long)},
                {" ann", login.getString(R.string.account_starts_with_space)},
                {"null", login.getString(R.string.account_literal_null)},
                {"ann", "Try again ! slow network."},
        };
        for (String[] check : cases) {
            login.mUserIdEditText.setText(check[0]);
            login.mLoginBtn.performClick();
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
