/*
 * Drives the chat screens through Robolectric against the backend the base test provides: finding
 * a user, paging the history, sending messages with their pushes, and the parse-error and consent
 * paths. Before each test, the base step leaves ann as user 1 with bob registered as user 2, and
 * the login flag is then set to true. storeMessage writes rows straight into the backend, so a
 * chat screen opened afterwards finds that history. The screens fetch asynchronously, so tests
 * poll with waitUntil instead of asserting straight after a click.
 */
package girls.chat.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import girls.chat.app.free.photooverly.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTest {

    @Before
    public void annAndBobAreRegistered() throws Exception {
        useAsAnnWithBobRegistered();
        savedata.setBoolean(Const.is_login, true);
    }

    /**
     * Inserts one message into the backend without going through the app, under the form keys the
     * backend keeps (content_data is what later assertions read back). Every call uses the same
     * fixed date_time.
     */
    public void storeMessage(int from, int to, String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("sender_id", "" + from);
        form.put("receiver_id", "" + to);
        form.put("content_data", text);
        form.put("date_time", "16/12/2026 10:00 AM");
        backend.insertMessage(form);
    }

    @Test
    public void selectionFindsAUserAndOpensAChatWithHim() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class).putExtra("userId", "ann");
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
        // With the name field still empty, find only shows a toast and starts no activity.
        selection.txt_find.performClick();
        assertEquals("Enter the name of a user", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(selection).peekNextStartedActivity() == null);

        selection.edit_name.setText("bob");
        selection.txt_find.performClick();
        // With a name entered, find opens Profile_screen for that user. The profile loads
        // asynchronously, so the test waits for the loading view to hide before it taps info.
        Profile_screen profile = next(selection, Profile_screen.class).get();
        assertEquals("bob", profile.txt_name.getText().toString());
        waitUntil(() -> profile.rel_loadview.getVisibility() == View.GONE);
        profile.txt_info.performClick();
        Group_screen chat = next(profile, Group_screen.class).get();
        // The chat is opened with bob's numeric id, 2.
        assertEquals(2, chat.receiver_id);
    }

    @Test
    public void theChatLoadsItsHistoryAndTheNextPageAtTheEnd() throws Exception {
        // The messages alternate direction: even i goes from 1 to 2 and odd i from 2 to 1, so m1
        // is the oldest and m20 the newest. The extra 1-to-3 message must not appear in the chat
        // between 1 and 2.
        for (int i = 1; i <= 20; i++) {
            storeMessage(i % 2 == 0 ? 1 : 2, i % 2 == 0 ? 2 : 1, "m" + i);
        }
        storeMessage(1, 3, "to someone else");
        Group_screen chat = openChatWith(2);

        // Only a first page of 15 of the 20 messages is loaded, newest first, so index 0 holds
        // m20.
        assertEquals(15, chat.messageList.size());
        assertEquals("m20", chat.messageList.get(0).getData());
        // Opening the chat records the peer in Const.current_uid, keeps bob's push token in
        // info_model and puts his name in the recent list.
        assertEquals("2", Const.current_uid);
        assertEquals("token-bob", chat.info_model.getFire_token());
        assertEquals("bob", DatabaseHelper.getInstance(chat).get_user_name_recent("2"));
        // Row 0 is laid out, and m20, which ann sent, is drawn in item_msg_r.
        View newest = chat.linearLayoutManager.findViewByPosition(0);
        assertEquals("m20", ((TextView) newest.findViewById(R.id.item_msg_r)).getText().toString());

        List<Integer> inserted = new ArrayList<>();
        // Records the start position of each insertion, so the test can check how the next page is
        // appended.
        chat.chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // Moving to the last row of the first page and then nudging the list starts the load of
        // the next page.
        chat.my_recycleview.scrollToPosition(14);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat.my_recycleview.smoothScrollBy(0, -50);
        // The next page holds the remaining 5 messages (20 − 15). They are inserted one row at a
        // time at positions 15 to 19, which puts m1, the oldest, last.
        waitUntil(() -> chat.messageList.size() == 20);
        assertEquals("m1", chat.messageList.get(19).getData());
        assertEquals(Arrays.asList(15, 16, 17, 18, 19), inserted);
        assertEquals(View.GONE, chat.line_bot.getVisibility());
    }

    @Test
    public void sendingStoresTheMessageAndPushesItToThePeer() throws Exception {
        Group_screen chat = openChatWith(2);
        // With no history the empty view shows, and sending from the empty field only shows a
        // toast.
        assertEquals(View.VISIBLE, chat.noDataView.getVisibility());
        chat.txt_send.performClick();
        assertEquals("empty text", ShadowToast.getTextOfLatestToast());

        chat.edit_text.setText("hi there 100%");
        chat.txt_send.performClick();
        waitUntil(() -> backend.pushesFor("token-bob").size() == 1);

        // The text is stored form-encoded: the space becomes + and % becomes %25, so "hi there
        // 100%" arrives as "hi+there+100%25". The push carries the same encoded content.
        assertEquals("hi+there+100%25", backend.messages.get(0).getString("content_data"));
        // Once the backend answers, the local entry takes the server id 1 and the input field is
        // cleared.
        assertEquals(1, chat.messageList.get(0).getId());
        assertEquals("", chat.edit_text.getText().toString());
        JSONObject data = backend.pushesFor("token-bob").get(0).getJSONObject("data");
        assertEquals("msg", data.getString("mode"));
        assertEquals("1", data.getString("user_id"));
        assertEquals("hi+there+100%25", data.getString("content"));
        // The first push of this chat carries the f key; the second send below does not.
        assertTrue(data.getBoolean("f"));
        assertEquals("ann", data.getString("user_name"));

        chat.edit_text.setText("again");
        chat.txt_send.performClick();
        waitUntil(() -> backend.pushesFor("token-bob").size() == 2);
        assertFalse(backend.pushesFor("token-bob").get(1).getJSONObject("data").has("f"));
    }

    @Test
    public void twoMessagesSentAtOnceAreBothStored() throws Exception {
        // Both sends start before either reply arrives. The wait lasts until both local entries
        // have server ids, and the set comparison accepts either order of storage.
        Group_screen chat = openChatWith(2);
        chat.edit_text.setText("one");
        chat.txt_send.performClick();
        chat.edit_text.setText("two");
        chat.txt_send.performClick();
        waitUntil(() -> chat.messageList.get(1).getId() != 0 && chat.messageList.get(0).getId() != 0);
        assertEquals(new HashSet<>(Arrays.asList("one", "two")),
                new HashSet<>(Arrays.asList(backend.messages.get(0).getString("content_data"), backend.messages.get(1).getString("content_data"))));
    }

    @Test
    public void anUnknownNameOrAMalformedReplyEndsTheLoadingWithTheParseErrorDialog() throws Exception {
        // Looking up a name nobody registered ends the profile's loading with the parse-error
        // dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile_screen.class).putExtra("name", "nobody");
        Profile_screen profile = Robolectric.buildActivity(Profile_screen.class, intent).setup().get();
        waitUntil(() -> profile.rel_loadview.getVisibility() == View.GONE);
        assertEquals("Data Parse Error!!", title(ShadowDialog.getLatestDialog()));

        // A frame image stands for a reply that is not JSON.
        savedata.setString(Const.url, backend.url() + "/Blender/love/f/love1.png?");
        openChatWith(2);
        assertEquals("Data Parse Error!!", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void a401OnTheChatScreensOpensTheConsentScreen() throws Exception {
        // With a code the backend rejects, both the profile and the chat screen finish and start
        // MainActivity, the consent screen.
        savedata.setString(Const.code, "wrong");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile_screen.class).putExtra("name", "bob");
        Profile_screen profile = Robolectric.buildActivity(Profile_screen.class, intent).setup().get();
        waitUntil(profile::isFinishing);
        MainActivity consent = next(profile, MainActivity.class).get();
        Group_screen chat = Robolectric.buildActivity(Group_screen.class,
                new Intent(consent, Group_screen.class).putExtra("receiver_id", 2)).setup().get();
        waitUntil(chat::isFinishing);
        next(chat, MainActivity.class);

        // Submit without the checkbox only shows a toast and leaves f_time false. After the
        // checkbox is tapped, submit sets f_time and finishes the screen.
        TextView submit = consent.findViewById(R.id.txt_submit);
        submit.performClick();
        assertEquals("select checke box if you agree with us then click SUBMIT ", ShadowToast.getTextOfLatestToast());
        assertFalse(savedata.getBoolean(Const.f_time));
        consent.findViewById(R.id.txt_checked).performClick();
        submit.performClick();
        assertTrue(savedata.getBoolean(Const.f_time));
        assertTrue(consent.isFinishing());
    }
}
