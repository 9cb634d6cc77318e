package girls.chat.app.free;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import girls.chat.app.free.photooverly.DatabaseHelper;

/**
 * Home screen with three entry points and a badge showing DatabaseHelper.get_count_temp_all(). The
 * badge is refreshed on every resume and whenever a broadcast with action "G" arrives.
 */
public class HomeActivity extends AppCompatActivity {

    public TextView rel_msg, txt_exit, txt_chat, txt_photoblender;
    public Intent intent;
    public Savedata savedata;
    public LinearLayout line_box;
    public TextView txt_count;
    public DatabaseHelper databaseHelper;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        savedata = Savedata.getInstance(HomeActivity.this);
        databaseHelper = DatabaseHelper.getInstance(HomeActivity.this);
        rel_msg = findViewById(R.id.rel_msg);
        txt_exit = findViewById(R.id.txt_exit);
        txt_chat = findViewById(R.id.txt_chat);
        txt_photoblender = findViewById(R.id.txt_photoblender);

        txt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                DemoApp.the().showAds();
            }
        });

        txt_photoblender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(HomeActivity.this, girls.chat.app.free.photooverly.MainActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                DemoApp.the().showAds();
            }
        });

        rel_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(HomeActivity.this, US_list.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitDialog();
            }
        });

        // line_box and txt_count must be bound before count_data() runs, because it writes to both
        // of them.
        line_box = findViewById(R.id.line_box);
        txt_count = findViewById(R.id.txt_count);

        count_data();

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count_data();
            }
        };

        // Any broadcast sent with exactly the action "G" refreshes the badge, so senders must use
        // the same action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("G");
        registerReceiver(broadcastReceiver, intentFilter);

        line_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(HomeActivity.this, US_list.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null guard keeps count_data() from running before onCreate has bound the view and
        // the helper.
        if (line_box != null && databaseHelper != null) {
            count_data();
        }
    }

    /**
     * A count of zero hides the badge. Other counts up to 9 get a leading zero (5 shows "05", 12
     * shows "12"), and the shake replays on every nonzero refresh.
     */
    private void count_data() {
        int count = databaseHelper.get_count_temp_all();
        if (count == 0) {
            line_box.setVisibility(View.GONE);
        } else {
            line_box.setVisibility(View.VISIBLE);

            if (count <= 9) {
                txt_count.setText("0" + count);
            } else {
                txt_count.setText(count + "");
            }

            animateView(line_box);
        }
    }

    public void animateView(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * Back does not call super, so the only way out of this screen is the dialog's "Yes".
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("Thank You");
        builder.setMessage("Are You Sure You Want To Quit?");
        // The dialog is cancelable, so back or an outside tap dismisses it and the activity stays
        // open.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                String app_id = getPackageName();
                // The market: URI opens the store app. If no activity handles it, the http store
                // page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_id)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_id)));
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
