/*
 * Handles incoming push data messages: it records the sender in the local database, then either
 * forwards the text to an open chat with that sender or shows a notification. onMessageReceived
 * decodes the payload, stores the sender through DatabaseHelper, and compares the sender id with
 * Const.current_uid. On a match it broadcasts action "MSG". Otherwise it calls
 * showMessageNotification and send_brocast_home, which stores a temp row and broadcasts action
 * "G". The builder, notification manager and intent are fields, and each message overwrites them.
 * showNotification is a separate builder that reads its title text and picture address from the
 * payload itself.
 */
package girls.chat.app.free;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import girls.chat.app.free.photooverly.DatabaseHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public NotificationCompat.Builder mBuilder = null;
    public NotificationCompat.BigPictureStyle bigPictureStyle = null;
    public TaskStackBuilder stackBuilder;

    public NotificationManager notificationManager;
    /**
     * Reused for every message that leads to a notification; the latest sender's id overwrites it.
     */
    public Intent intent;
    public DatabaseHelper databaseHelper;
    public ArrayList<String> arrayList;


    /**
     * The temp row is written before the "G" broadcast, so a receiver that reads the table on that
     * broadcast already finds this sender.
     */
    private void send_brocast_home(int user_id) {
        databaseHelper.insert_temp(user_id);
        Intent intent = new Intent();
        intent.setAction("G");
        sendBroadcast(intent);
        Log.d("VVVVV", "//" + user_id);
    }

    /**
     * Every incoming message gives one short 50 ms buzz, whichever branch follows.
     */
    private void vibrates() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    /**
     * This blocks the calling thread until the download ends. The result is null when the
     * connection throws IOException, and also when BitmapFactory cannot decode the bytes.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects the payload keys user_id, content, f, user_name and date.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        databaseHelper = DatabaseHelper.getInstance(this);
        vibrates();
        String content;
        Map<String, String> data = remoteMessage.getData();
        Log.d("KKKKKK", data.toString());

        // A missing or non-numeric user_id throws NumberFormatException here, before anything is
        // stored or shown.
        int user_id = Integer.parseInt(data.get("user_id"));

        arrayList = new ArrayList<>();

        try {
            // Content arrives URL-encoded, so "Hi%20there+you" becomes "Hi there you". If the
            // charset is refused, the raw text is kept.
            content = URLDecoder.decode(data.get("content"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            content = data.get("content");
            e.printStackTrace();
        }

        Info_model user_model = new Info_model();
        user_model.setDate_time(Const.get_time());
        // The stored name is read before insert_user_list below, so the title uses the name held
        // before this message.
        String user_name = databaseHelper.get_user_name_recent(String.valueOf(user_id));

        // Boolean.parseBoolean gives false for a missing "f", so in that case the sender is stored
        // with an empty name.
        if (Boolean.parseBoolean(data.get("f"))) {
            user_model.setUser_id(user_id);
            user_model.setUser_name(data.get("user_name"));
            databaseHelper.insert_user_list(user_model);
        } else {
            user_model.setUser_id(user_id);
            user_model.setUser_name("");
            databaseHelper.insert_user_list(user_model);
        }
        databaseHelper.update_info_date_time(user_model);


        // An empty Const.current_uid means no chat partner is set, so every message takes the
        // notification path. Otherwise current_uid must parse as an int.
        if (!Const.current_uid.equals("")) {
            if (user_id == Integer.parseInt(Const.current_uid)) {
                // Broadcasting "MSG" hands the text and date to the open chat instead of showing a
                // notification.
                arrayList.add(content);

                Intent intent = new Intent();
                intent.setAction("MSG");
                intent.putExtra("content", content);
                intent.putExtra("date", String.valueOf(data.get("date")));
                sendBroadcast(intent);
            } else {
                intent = new Intent(this, Group_screen.class);

                intent.putExtra("receiver_id", user_id);
                Log.d("KKKKKKKK", "//" + user_name);
                // An empty stored name falls back to a fixed title.
                if (!user_name.equals("")) {
                    showMessageNotification(getApplicationContext(), data, intent, user_name, content, user_id, "");
                } else {
                    showMessageNotification(getApplicationContext(), data, intent, "New Messgae found", content, user_id, "");
                }
                send_brocast_home(user_id);
            }
        } else {

            // In this branch the home broadcast comes before the notification, while the branch
            // above sends it after.
            send_brocast_home(user_id);

            intent = new Intent(this, Group_screen.class);

            intent.putExtra("receiver_id", user_id);
            Log.d("KKKKKKKK", "//" + user_name);

            if (!user_name.equals("")) {
                showMessageNotification(getApplicationContext(), data, intent, user_name, content, user_id, "");
            } else {
                showMessageNotification(getApplicationContext(), data, intent, "New Messgae found", content, user_id, "");
            }
        }
    }

    /**
     * Reads "message" and "img_url" from the payload. A missing "img_url" gives a plain text
     * notification, and any other value is fetched as a picture.
     */
    public void showNotification(Context context, Map<String, String> res, Intent intent, String name) {
        String str;
        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
        // isInteractive is used from API 20 on; older devices use isScreenOn.
        boolean isScreenOn = Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
        if(!isScreenOn) {
            // Both wake locks have a 10 second timeout, so they end on their own without a release
            // call.
            PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating "channel-01" again with the
        // same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The current time cast to int gives a fresh id on each call, so notifications stack. It
        // is also the request code, so FLAG_UPDATE_CURRENT never overwrites another notification's
        // extras.
        int notificationId = (int) System.currentTimeMillis();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // String.valueOf turns a missing "message" into the text "null", which decodes to
            // "null" and is shown as such.
            str = URLDecoder.decode(String.valueOf(res.get("message")),
                    "UTF-8");
        } catch (Exception e) {
            str = String.valueOf(res.get("message"));
        }

        // A missing key also becomes the text "null", which chooses the text style.
        if (String.valueOf(res.get("img_url")).equals("null")) {
            mBuilder = new NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.icon_msg_l)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setColor(ContextCompat.getColor(this, R.color.green))
                    .setLights(0xFFFFFF00, 500, 500)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(str))
                    .setLargeIcon((BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_logo)))
                    .setContentTitle(name)
                    .setContentText(str);
            mBuilder.setContentIntent(resultPendingIntent);

            notificationManager.notify(notificationId, mBuilder.build());
        } else {
            bigPictureStyle = new NotificationCompat.BigPictureStyle();

            bigPictureStyle.setBigContentTitle(name);
            // Html.fromHtml drops the markup, so "<b>Hi</b>" shows as "Hi" in the summary.
            bigPictureStyle.setSummaryText(Html.fromHtml(str).toString());
            // The picture is downloaded on this thread; a failed download passes null, so the
            // notification has no big picture.
            bigPictureStyle.bigPicture(getBitmapFromURL(String.valueOf(res.get("img_url"))));

            mBuilder = new NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.icon_msg_l)   // required
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setStyle(bigPictureStyle)
                    .setColor(ContextCompat.getColor(this, R.color.green))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{500, 500})
                    .setLights(0xFFFFFF00, 500, 500)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setLargeIcon((BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_logo)))
                    .setContentTitle(name)
                    .setContentText(str);
            mBuilder.setContentIntent(resultPendingIntent);

            notificationManager.notify(notificationId, mBuilder.build());

        }
    }

    /**
     * The sender uid serves as both notification id and request code. A second message from user
     * 42 therefore replaces that user's earlier notification, and FLAG_UPDATE_CURRENT refreshes
     * its intent extras.
     */
    public void showMessageNotification(Context context, Map<String, String> res, Intent intent, String name, String content, int uid, String img_url) {
        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
        boolean isScreenOn = Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
        if(!isScreenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }
        // Stored in the field, unlike showNotification, which uses a local manager.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
            notificationManager.createNotificationChannel(mChannel);
        }

        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK and
        // MULTIPLE_TASK control how the chat screen opens from the notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, uid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.ic_holder)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(this, R.color.green))
                .setLights(0xFFFFFF00, 500, 500)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content))
                .setLargeIcon((BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_logo)))
                .setContentTitle(name)
                .setContentText(content);
        // onMessageReceived always passes "" here, so the logo stays. Any other value is
        // downloaded on this thread and may give a null icon.
        if (img_url.equals("")) {
            mBuilder.setLargeIcon((BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_logo)));
        } else {
            mBuilder.setLargeIcon(getBitmapFromURL(img_url));
        }
        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(uid, mBuilder.build());

    }
}
