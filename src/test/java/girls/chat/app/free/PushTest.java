/*
 * Covers how a chat push is handled once it reaches MyFirebaseMessagingService. The setup has ann
 * send "hello bob" through a real chat screen, then copies the data object of bob's stored push
 * into a string map. It then switches the stored identity to bob and clears recent_tb and
 * Const.current_uid. deliver replays the map as a RemoteMessage and drains the main looper, so UI
 * changes land before the assertions. The tests check that the push shows in an open chat, or
 * becomes a notification and an unread count when no chat is open, and that showNotification
 * builds both text and picture notifications.
 */
package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import girls.chat.app.free.photooverly.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Ann (user 1) sends bob (user 2) a message through her chat screen; the push the backend keeps
 * for bob's token is then delivered to his MyFirebaseMessagingService.
 */
public class PushTest extends AppTest {
    /**
     * The data fields of ann's push, each value kept as a string.
     */
    public Map<String, String> push;
    public NotificationManager notificationManager;

    @Before
    public void annSendsBobAMessage() throws Exception {
        useAsAnnWithBobRegistered();
        Group_screen chat = openChatWith(2);
        chat.edit_text.setText("hello bob");
        chat.txt_send.performClick();
        waitUntil(() -> backend.pushesFor("token-bob").size() == 1);
        chat.finish();

        JSONObject data = backend.pushesFor("token-bob").get(0).getJSONObject("data");
        push = new HashMap<>();
        // RemoteMessage data is a map of strings, so each JSON value is copied with getString.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            push.put(key, data.getString(key));
        }
        // From here on the app is bob's.
        savedata.setString(Const.user_id, "2");
        savedata.setString(Const.user_name, "bob");
        // Clears the recent entry that ann's send created, so bob's recent list and unread counts
        // start empty.
        DatabaseHelper.getInstance(chat).getWritableDatabase().execSQL("DELETE FROM recent_tb");
        // Clears the peer id that ann's chat left behind, so the push finds no chat open until a
        // test opens one.
        Const.current_uid = "";
        notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a fresh service, hands it the data as an incoming message and runs the main looper
     * until it is idle.
     */
    public MyFirebaseMessagingService deliver(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void aPushForTheOpenChatShowsInIt() throws Exception {
        // Bob opens the chat with ann, user 1. The push is added to that chat's list at index 0
        // and posts no notification.
        Group_screen chat = openChatWith(1);
        int shown = chat.messageList.size();
        deliver(push);
        assertEquals(shown + 1, chat.messageList.size());
        assertEquals("hello bob", chat.messageList.get(0).getData());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushWithNoChatOpenNotifiesAndCountsAsUnread() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.line_box.getVisibility());
        // With only home open, the push posts one notification. Tapping it opens Group_screen with
        // receiver_id 1, and home's badge shows the unread count padded to two digits, "01".
        deliver(push);

        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("hello bob", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(Group_screen.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("receiver_id", 0));
        assertEquals(View.VISIBLE, home.line_box.getVisibility());
        assertEquals("01", home.txt_count.getText().toString());

        // An older chat with carl is listed after ann's.
        Info_model carl = new Info_model();
        carl.setUser_id(3);
        carl.setUser_name("carl");
        carl.setDate_time("01/01/2020 09:00 AM");
        DatabaseHelper.getInstance(home).insert_user_list(carl);
        home.rel_msg.performClick();
        US_list list = next(home, US_list.class).get();
        RecyclerView rows = list.my_recycleview;
        // There are two rows: ann's shows her unread count of 1, and carl's count view is hidden
        // because nothing from him is unread.
        assertEquals(2, rows.getAdapter().getItemCount());
        View annRow = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("ann", ((TextView) annRow.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1", ((TextView) annRow.findViewById(R.id.txt_count)).getText().toString());
        assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.txt_count).getVisibility());

        // Opening ann's chat from the list and waiting for it to load brings her unread count in
        // the temp table back to 0.
        annRow.performClick();
        Group_screen chat = next(list, Group_screen.class).get();
        waitUntil(() -> chat.rel_loadview.getVisibility() == View.GONE);
        assertEquals(0, DatabaseHelper.getInstance(home).get_count_temp("1"));
    }

    @Test
    public void showNotificationPostsTextAndPictureNotifications() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> res = new HashMap<>();
        // The + in the message is shown as a space in the notification text.
        res.put("message", "big+news");
        service.showNotification(service, res, new Intent(service, HomeActivity.class), "Girls Chat");
        Notification text = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Girls Chat", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("big news", text.extras.getString(Notification.EXTRA_TEXT));

        // With img_url set, the service fetches that image and posts a BigPictureStyle
        // notification. Both notifications are still listed, so the loop picks this one out by its
        // template.
        res.put("img_url", backend.url() + "/Blender/love/f/love1.png");
        service.showNotification(service, res, new Intent(service, HomeActivity.class), "Girls Chat");
        Notification picture = null;
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            if (Notification.BigPictureStyle.class.getName().equals(notification.extras.getString(Notification.EXTRA_TEMPLATE))) {
                picture = notification;
            }
        }
        // The picture must have been decoded from the backend's PNG, so its width is above zero.
        android.graphics.Bitmap bitmap = picture.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertTrue(bitmap.getWidth() > 0);
    }
}
