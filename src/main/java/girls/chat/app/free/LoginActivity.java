package girls.chat.app.free;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in two modes keyed on Const.is_login. Without it, a username is registered by POST. With
 * it, "Start Now" logs the stored user name into the RTM client and opens SelectionActivity.
 */
public class LoginActivity extends Activity {
    public final String TAG = LoginActivity.class.getSimpleName();
    public ChatManager mChatManager;
    public RtmClient mRtmClient;

    public EditText mUserIdEditText;
    public String mUserId;
    public TextView mLoginBtn;
    public boolean mIsInChat = false;
    public Savedata savedata;

    public RelativeLayout rel_loading;
    public StringRequest postRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        savedata = Savedata.getInstance(LoginActivity.this);
        FirebaseApp.initializeApp(LoginActivity.this);
        FirebaseMessaging.getInstance().subscribeToTopic("NRI");
        mUserIdEditText = findViewById(R.id.user_id);
        mLoginBtn = findViewById(R.id.button_login);
        rel_loading = findViewById(R.id.rel_loading);
        mChatManager = DemoApp.the().getChatManager();
        mRtmClient = mChatManager.getRtmClient();

        if (savedata.getBoolean(Const.is_login)) {
            mUserIdEditText.setVisibility(View.GONE);
            mLoginBtn.setText("Start Now");
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLogin();
                }
            });
        } else {
            // The messaging token is fetched only when not logged in and is stored under
            // "fire_token", which getParams() and onClickLogin() read. A failed fetch leaves the
            // earlier value in place.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        return;
                                    }
                                    savedata.setString("fire_token", task.getResult().getToken());
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoginBtn.setEnabled(true);
        // mIsInChat is set in loginToChat(), so returning here after a chat logs out of RTM and
        // clears the cached messages.
        if (mIsInChat) {
            doLogout();
        }
        // onCreate binds no listener in the logged-out case, so this is where the button gets
        // wired to registration, through the name checks of onClickLogin. Because onResume always
        // follows onCreate, the button is always bound.
        if (savedata != null && !savedata.getBoolean(Const.is_login)) {
            mUserIdEditText.setVisibility(View.VISIBLE);
            mLoginBtn.setText("Login");
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLogin(v);
                }
            });
        }
    }

    /**
     * Sends the registration POST. Queued requests carrying the previous request's tag are
     * cancelled first, so repeated taps leave one registration in flight.
     */
    private void Apicall() {
        rel_loading.setVisibility(View.VISIBLE);
        if (postRequest != null) {
            DemoApp.the().getRequestQueue().cancelAll(postRequest.getTag());
        }

        postRequest = new StringRequest(Request.Method.POST, savedata.getString(Const.url) + "/new_register_profile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only the exact tag "sucess" counts as success. Every other tag is treated as
                    // a taken name and clears the field.
                    if (obj.getString("tag").equals("sucess")) {
                        savedata.setString(Const.user_id, "" + obj.getInt("user_id"));
                        savedata.setString(Const.user_name, mUserIdEditText.getText().toString());

                        // is_login is stored before doLogin(), so a later onResume does not
                        // rebind the button to registration.
                        savedata.setBoolean(Const.is_login, true);

                        mUserIdEditText.setVisibility(View.GONE);
                        mLoginBtn.setText("Start Now");
                        mLoginBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doLogin();
                            }
                        });
                        // Registration goes straight into login. The loading overlay stays up
                        // until the login's result hides it.
                        doLogin();

                    } else {
                        rel_loading.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "Try another username!! This name already have.", Toast.LENGTH_SHORT).show();
                        mUserIdEditText.setText("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rel_loading.setVisibility(View.GONE);
                    noInternet(LoginActivity.this, "Data Parse Error!!");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loading.setVisibility(View.GONE);

                // Volley's NoConnectionError extends NetworkError, so it has to be tested before
                // NetworkError or it would get the wrong message. An auth failure closes the whole
                // task, and each other case shows a blocking dialog that finishes this activity.
                if (error instanceof TimeoutError) {
                    noInternet(LoginActivity.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    noInternet(LoginActivity.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                } else if (error instanceof ServerError) {
                    noInternet(LoginActivity.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    noInternet(LoginActivity.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    noInternet(LoginActivity.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The header name is "Authorization1", and its value comes from Const.code in
                // Savedata.
                headers.put("Authorization1", savedata.getString(Const.code));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", "" + mUserIdEditText.getText().toString());
                // This can send "" if the token fetch has not finished yet.
                params.put("fire_token", savedata.getString("fire_token"));
                return params;
            }
        };
        DemoApp.the().addToRequestQueue(postRequest, "kk");
    }

    @Override
    public void onBackPressed() {
        // super runs first, which finishes the activity, and then the ad is requested.
        super.onBackPressed();
        DemoApp.the().showAds_fb();
    }

    /**
     * The name must be non-empty, at most 64 characters, must not start with a space, and must not
     * be the literal "null". After these checks, a logged-in user logs in, a missing token
     * triggers a refetch and asks for a retry, and otherwise registration is sent.
     */
    public void onClickLogin(View v) {
        mUserId = mUserIdEditText.getText().toString();

        if (mUserId.equals("")) {
            showToast(getString(R.string.account_empty));
        } else if (mUserId.length() > 64) {
            showToast(getString(R.string.account_too_long));
        } else if (mUserId.startsWith(" ")) {
            showToast(getString(R.string.account_starts_with_space));
        } else if (mUserId.equals("null")) {
            showToast(getString(R.string.account_literal_null));
        } else if (savedata.getBoolean(Const.is_login)) {
            doLogin();
        } else if (savedata.getString("fire_token").equals("")) {
            Toast.makeText(LoginActivity.this, "Try again ! slow network.", Toast.LENGTH_SHORT).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        return;
                                    }
                                    savedata.setString("fire_token", task.getResult().getToken());

                                    // The topic is subscribed again once a token has been obtained
                                    // on this retry path.
                                    FirebaseMessaging.getInstance().subscribeToTopic("NRI");

                                }
                            });
                }
            });
        } else {
            Apicall();
        }
    }

    /**
     * onPreExecute shows the overlay on the UI thread, and doInBackground waits 3 s before issuing
     * the RTM login. login() reports through a callback: SelectionActivity opens on success, and a
     * failure hides the overlay and keeps this screen.
     */
    public class LoginTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            rel_loading.setVisibility(View.VISIBLE);
        }

        public void openSelectionScreen() {

            Intent intent = new Intent(LoginActivity.this, SelectionActivity.class);
            intent.putExtra("userId", savedata.getString(Const.user_name));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            rel_loading.setVisibility(View.GONE);
            DemoApp.the().showAds_fb();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return loginToChat();
        }

        public String loginToChat() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The flag is set before the result arrives, and the failure callback clears it on the
            // UI thread.
            mIsInChat = true;
            // No token is passed, and the stored user name is used as the RTM user id.
            mRtmClient.login(null, savedata.getString(Const.user_name), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    Log.i(TAG, "login success");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openSelectionScreen();
                        }
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.i(TAG, "login failed: " + errorInfo.getErrorCode());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoginBtn.setEnabled(true);
                            mIsInChat = false;
                            rel_loading.setVisibility(View.GONE);
                        }
                    });
                }
            });
            return "";
        }
    }

    private void doLogout() {
        mRtmClient.logout(null);

        MessageUtil.cleanMessageListBeanList();
    }

    private void doLogin() {
        // doInBackground ignores its arguments, so none are passed.
        new LoginTask().execute();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks read and write external storage. It returns true only if both are granted; otherwise
     * it requests both with request code 5 and returns false, and the answer arrives
     * asynchronously.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean getPermissionToUseStorage() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)
            return true;

        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                5);
        return false;
    }

    /**
     * The dialog cannot be cancelled, and both the close icon and the exit text dismiss it and
     * finish the given activity.
     */
    public void noInternet(final Activity activity, String title) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_no_internet);
        final TextView txt_exit = dialog.findViewById(R.id.txt_exit);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        txt_title.setText(title);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });

        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }
}
