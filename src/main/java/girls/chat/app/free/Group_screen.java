/*
 * Shows a one-to-one chat with the user whose id arrives as the receiver_id extra, loading history
 * from a server in pages and sending new messages. onCreate builds a reversed list and fires the
 * first history request. It also registers a receiver for pushed messages and loads a banner.
 * Apicall fetches one page; on the first page it also fills info_model with the partner's id, push
 * token and name, stores it locally, and only then attaches the scroll listener that asks for
 * further pages. A send shows the message at once, posts it through Apicall_insert, and after the
 * server returns a nonzero id pushes it to the partner's token through send_data_server.
 * messageList is shared by the adapter and by every path that adds messages.
 */
package girls.chat.app.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import girls.chat.app.free.photooverly.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_screen extends AppCompatActivity {
    public ImageView img_back;
    public EditText edit_text;
    public RecyclerView my_recycleview;
    public LinearLayoutManager linearLayoutManager;
    public TextView txt_send,noDataView;

    public Savedata savedata;
    public DatabaseHelper databaseHelper;

    /**
     * Chat partner's id; it is 1 when the intent carries no receiver_id extra.
     */
    public int receiver_id;
    public Chat_adapter chatAdapter;
    /**
     * content_data holds the URL-encoded text of the latest send and date_time its timestamp; both
     * are overwritten on each send, and send_data_server reads date_time again when it builds the
     * push.
     */
    public String content_data, date_time;
    /**
     * The newest history request, kept so a later Apicall or onDestroy can cancel it.
     */
    public StringRequest postRequest;
    public ArrayList<Chat_model> messageList;
    /**
     * Offset sent as page_num; it starts at 0 and add_page raises it by 15 before each further
     * page, so the second request sends 15 and the third sends 30.
     */
    public int pagenum = 0;
    public RelativeLayout rel_loadview,line_bot;
    public AdView adView;
    public RelativeLayout rel_ads;
    public Info_model info_model;

    public BroadcastReceiver broadcastReceiver;
    /**
     * Stops the scroll listener from asking for another page; true while a page is pending, and
     * left true after an empty page so paging ends at the end of history.
     */
    public boolean isLoading = false;

    /**
     * Posts sender, receiver and offset to get_message and appends the returned rows to
     * messageList. Requests queued under the previous request's tag are cancelled first, so only
     * the newest page answer is handled. firstPage decides both the fire_token flag sent and
     * whether the partner fields are read from the answer.
     */
    private void Apicall(boolean firstPage) {
        if (postRequest != null)
            DemoApp.the().getRequestQueue().cancelAll(postRequest.getTag());
        postRequest = new StringRequest(Request.Method.POST, savedata.getString(Const.url) + "/get_message", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                // Records the open chat partner; onDestroy resets it to an empty string.
                Const.current_uid=String.valueOf(receiver_id);
                try {

                    JSONObject object = new JSONObject(response);
                    // The "data" field holds the message array as a JSON string, so it is parsed a
                    // second time here.
                    JSONArray jsonArray = new JSONArray(object.getString("data"));

                    // Only the first-page answer is read for the partner's fields. Attaching the
                    // scroll listener here means paging cannot start before the first page has
                    // arrived, and the listener is added only once per screen.
                    if(firstPage){
                        info_model.setUser_id(object.getInt("user_id"));
                        info_model.setFire_token(object.getString("fire_token"));
                        info_model.setUser_name(object.getString("user_name"));
                        info_model.setDate_time(Const.get_time());

                        databaseHelper.insert_user_list_screen(info_model);
                        databaseHelper.delete_temp(info_model.getUser_id());
                        init_recycle();
                    }

                    // Rows go to the end of the list, which reverse layout draws above the rows
                    // already shown; each insertion notifies its own index.
                    for (int h = 0; h < jsonArray.length(); h++) {
                        Chat_model model = new Chat_model();
                        model.setId(jsonArray.getJSONObject(h).getInt("id"));
                        model.setSender_id(jsonArray.getJSONObject(h).getInt("sender_id"));
                        model.setReceiver_id(jsonArray.getJSONObject(h).getInt("receiver_id"));
                        model.setData(jsonArray.getJSONObject(h).getString("content_data"));
                        model.setDate_time(jsonArray.getJSONObject(h).getString("date_time"));


                        messageList.add(model);
                        chatAdapter.notifyItemInserted(messageList.size() - 1);
                    }

                    // An empty page leaves isLoading true for good, so scrolling asks for no more
                    // pages. A nonempty later page releases the lock. Trace: 15 rows at offset 0,
                    // then a scroll to row 14 sends offset 15 and sets the lock; 10 rows arrive
                    // and free it; the next scroll at row 24 sends 30; 0 rows come back and paging
                    // stops.
                    if(jsonArray.length()==0) {
                        isLoading = true;
                        line_bot.setVisibility(View.GONE);
                    }else {
                        if(isLoading) {
                            isLoading = false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }


                    if (messageList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }

                    // The loader is hidden after any answer that parses, even an empty one.
                    rel_loadview.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                    rel_loadview.setVisibility(View.GONE);
                    // noInternet finishes this screen when its dialog is closed, so a parse
                    // failure ends the chat.
                    noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // before NetworkError to get its own message. Auth failure clears the task and
                // opens MainActivity instead of showing a dialog; error types not listed only hide
                // the loader.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    noInternet(Group_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    noInternet(Group_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    startActivity(new Intent(Group_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    noInternet(Group_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    noInternet(Group_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization1", savedata.getString(Const.code));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sender_id", "" + savedata.getString(Const.user_id));
                params.put("receiver_id", "" + receiver_id);
                // getParams runs when the request is sent, so it reads the offset already advanced
                // by add_page.
                params.put("page_num", ""+pagenum);

                // "yes" is sent only for the first page, the only answer whose user_id, fire_token
                // and user_name are read.
                if(firstPage)
                    params.put("fire_token","yes");
                else
                    params.put("fire_token","no");


                return params;
            }
        };
        // Queued with tag "kk"; the cancel at the top of Apicall cancels by this request's tag.
        DemoApp.the().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Advances the offset by one page of 15 rows, the same size the scroll listener checks before
     * paging.
     */
    private void add_page() {
        pagenum += 15;
    }

    /**
     * Posts one message that is already on screen. A nonzero id from the server is stored on the
     * model and triggers the push; a zero id shows a toast, and the message stays in the list
     * without an id.
     */
    private void Apicall_insert(Chat_model model, boolean firstMessage) {
        // Each send is a request of its own that cancels nothing and that no later request cancels,
        // and it keeps its own text, since the next send overwrites content_data.
        final String content = content_data;
        StringRequest insertRequest = new StringRequest(Request.Method.POST, savedata.getString(Const.url) + "/insert_message", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {

                    JSONObject object = new JSONObject(response);
                    if (object.getInt("id") != 0) {
                        model.setId(object.getInt("id"));
                        // Stored: push it to the receiver.
                        send_data_server(content, firstMessage);
                    } else {
                        Toast.makeText(Group_screen.this, "error try again", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A parse failure here, or a JSONException thrown by send_data_server, is only
                    // logged, and no push is sent.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as Apicall, without the loader to hide.
                if (error instanceof TimeoutError) {
                    noInternet(Group_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    noInternet(Group_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    startActivity(new Intent(Group_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    noInternet(Group_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    noInternet(Group_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization1", savedata.getString(Const.code));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sender_id", "" + savedata.getString(Const.user_id));
                params.put("receiver_id", "" + receiver_id);
                params.put("content_data", content);
                // "true" only when the chat list was empty at the moment of sending.
                params.put("bt",String.valueOf(firstMessage));
                // The timestamp sent matches the one shown for the message in the list.
                params.put("date_time", model.getDate_time());
                return params;
            }
        };
        DemoApp.the().addToRequestQueue(insertRequest, "insert");
    }

    /**
     * Adds the listener that loads the next page once the list is scrolled to its last row. It is
     * called only from the first-page branch of Apicall.
     */
    private void init_recycle() {
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    // Fewer than 15 loaded rows means the first page was short, so there is
                    // nothing further to ask for; for example, with 9 rows this never pages.
                    if (!isLoading && messageList.size()>=15) {
                        // Load the next page once the last item is visible
                        if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == messageList.size() - 1) {
                            // The lock is set before Apicall so that further scroll events do not
                            // queue duplicate page requests.
                            line_bot.setVisibility(View.VISIBLE);
                            add_page();
                            isLoading = true;

                            Apicall(false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the check is swallowed and logged, so scrolling never
                    // crashes the screen.
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Builds a push body addressed to the partner token read from the first page, with high
     * priority and a data payload of mode, sender id, content and date, then posts it to the FCM
     * send endpoint. Success and failure are only logged. A JSONException propagates to the catch
     * in Apicall_insert's listener.
     */
    private void send_data_server(String msg, boolean firstMessage) throws JSONException {

        JSONObject main = new JSONObject();
        main.put("to", info_model.getFire_token());
        main.put("priority", "high");

        JSONObject data = new JSONObject();
        data.put("mode", "msg");
        // Only the first message of an empty chat carries the f flag and the sender's name.
        if(firstMessage){
            data.put("f", true);
            data.put("user_name", savedata.getString(Const.user_name));
        }
        data.put("user_id", savedata.getString(Const.user_id));
        data.put("content", msg);
        // Uses the field date_time, the timestamp of the most recent send, not the timestamp
        // stored on the model.
        data.put("date", date_time);

        main.put("data", data);

        Log.d("OOOOOO", "//" + main);

        JsonObjectRequest pushRequest = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", main, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization-Type", "key=YOUR_FCM_SERVER_KEY");
                headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");


                return headers;
            }
        };

        // Queued under its own tag "kgf", separate from the history tag.
        DemoApp.the().addToRequestQueue(pushRequest, "kgf");
    }

    /**
     * Shows a dialog with the given message. The close icon and the exit text both dismiss it and
     * finish the activity passed in, so every error shown this way ends the chat screen.
     */
    public void noInternet(Activity activity, String message) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do nothing; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_no_internet);

        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(message);

        TextView txt_exit = dialog.findViewById(R.id.txt_exit);
        ImageView img_close = dialog.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });

        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_screen);

        savedata = Savedata.getInstance(Group_screen.this);
        databaseHelper = DatabaseHelper.getInstance(Group_screen.this);
        receiver_id = getIntent().getIntExtra("receiver_id", 1);
        info_model=new Info_model();
        // Holds the partner; the id is known now, and the token and name are filled by the
        // first-page answer.
        info_model.setUser_id(receiver_id);

        line_bot = findViewById(R.id.line_bot);
        messageList = new ArrayList<>();
        my_recycleview = findViewById(R.id.my_recycleview);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Reverse layout draws position 0 at the bottom, so add(0) plus scrollToPosition(0) shows
        // a new message there. The last index is the top row, which the scroll listener uses to
        // detect reaching older history.
        linearLayoutManager.setReverseLayout(true);
        my_recycleview.setLayoutManager(linearLayoutManager);

        chatAdapter = new Chat_adapter(messageList);
        my_recycleview.setAdapter(chatAdapter);
        rel_loadview = findViewById(R.id.rel_loadview);
        noDataView = findViewById(R.id.img_nodata);


        edit_text = findViewById(R.id.edit_text);
        txt_send = findViewById(R.id.txt_send);
        img_back = findViewById(R.id.img_back);

        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edit_text.getText().toString().equals("")) {
                    final Chat_model model = new Chat_model();


                    model.setSender_id(Integer.parseInt(savedata.getString(Const.user_id)));
                    try {
                        // The server gets the trimmed text URL-encoded as UTF-8, while the model
                        // keeps the plain trimmed text; the adapter decodes either form and falls
                        // back to the raw value if decoding throws.
                        content_data = URLEncoder.encode(edit_text.getText().toString().trim(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        content_data = edit_text.getText().toString().trim();
                    }

                    model.setData(edit_text.getText().toString().trim());
                    date_time = Const.get_time();
                    // The field is cleared only after its text has been read for both the encoded
                    // and plain copies.
                    edit_text.setText("");
                    model.setDate_time(date_time);

                    try {
                        // Tested before the local insert, so an empty list means no history loaded
                        // and nothing sent yet: a new chat sends true, and every later send false.
                        if (messageList.size() == 0) {
                            Apicall_insert(model, true);
                        } else {
                            Apicall_insert(model, false);
                        }
                        // The message is shown without waiting for the server; its id is set later
                        // in Apicall_insert's listener.
                        messageList.add(0, model);
                        chatAdapter.notifyItemInserted(0);
                        my_recycleview.scrollToPosition(0);
                        noDataView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Group_screen.this, "empty text", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Apicall(true);

        // For each "MSG" broadcast, puts the pushed content and date at position 0. set_data
        // passes the same list back, and its notifyDataSetChanged rebinds every row.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("content");
                Chat_model model = new Chat_model();
                model.setData(message);
                model.setDate_time(intent.getStringExtra("date"));

                messageList.add(0, model);

                noDataView.setVisibility(View.GONE);
                chatAdapter.set_data(messageList);
                my_recycleview.scrollToPosition(0);

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG");
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within this app.
        ContextCompat.registerReceiver(Group_screen.this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);



        rel_ads = findViewById(R.id.rel_ads);

            // The banner is built in code and placed in rel_ads; onDestroy destroys it.
            adView = new AdView(Group_screen.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.banner));

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("38596C238831041B785737CB3F85BF89").build();
            adView.loadAd(adRequest);
            rel_ads.addView(adView);
    }


    @Override
    public void onDestroy() {
        Const.current_uid="";
        // A history request still pending is dropped, so its answer reaches no closed screen.
        if (postRequest != null) {
            postRequest.cancel();
        }
        // Unregistered and nulled, so the receiver is unregistered at most once.
        if(broadcastReceiver!=null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver=null;
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
        DemoApp.the().showAds();
    }


    /**
     * Starts with a reference to the activity's messageList, so the activity's direct inserts plus
     * notifyItemInserted keep it in step.
     */
    public class Chat_adapter extends RecyclerView.Adapter<Chat_adapter.MyViewHolder> {
        public ArrayList<Chat_model> messages;

        public Chat_adapter(ArrayList<Chat_model> messages) {
            this.messages = messages;
        }

        /**
         * Replaces the list reference and redraws all rows.
         */
        private void set_data(ArrayList<Chat_model> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Both halves are hidden first because holders are reused, so a row never shows a
            // leftover side from a previous binding.
            holder.layoutLeft.setVisibility(View.GONE);
            holder.layoutRight.setVisibility(View.GONE);
            // A row is drawn on the right with the user's own saved name when its sender id equals
            // the saved user id parsed as an int; otherwise it is drawn on the left with the
            // partner's name from info_model.
            if (Integer.parseInt(savedata.getString(Const.user_id)) == messages.get(position).getSender_id()) {
                holder.layoutRight.setVisibility(View.VISIBLE);
                String msg;
                try {
                     // Reverses the URL encoding of server text; if decoding throws, the stored
                     // text is shown as it is.
                     msg =URLDecoder.decode(messages.get(position).getData(),"UTF-8");

                }catch (Exception e){
                    msg=messages.get(position).getData();
                }
                holder.textViewSelfMsg.setText(msg);
                holder.textViewSelfName.setText("(" + messages.get(position).getDate_time() + ") " + savedata.getString(Const.user_name));
                holder.item_2.setText("" + savedata.getString(Const.user_name).charAt(0));


            } else {
                holder.layoutLeft.setVisibility(View.VISIBLE);
                String msg;
                try {
                    msg =URLDecoder.decode(messages.get(position).getData(),"UTF-8");

                }catch (Exception e){
                    msg=messages.get(position).getData();
                }

                holder.textViewOtherMsg.setText(msg);
                holder.textViewOtherName.setText(info_model.getUser_name() + " (" + messages.get(position).getDate_time() + ")");
                // The first character of the partner's name serves as the avatar letter; the right
                // side does the same with the user's own name.
                holder.item_l.setText(info_model.getUser_name().charAt(0) + "");
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every row inflates both halves, and onBindViewHolder shows one
            // of them.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item_layout, parent, false));
        }


        /**
         * Caches the views of both halves so binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView textViewOtherName, textViewOtherMsg, textViewSelfName, textViewSelfMsg, item_2, item_l;
            public LinearLayout layoutLeft, layoutRight;

            public MyViewHolder(View itemView) {
                super(itemView);

                item_l = itemView.findViewById(R.id.item_l);
                item_2 = itemView.findViewById(R.id.item_2);

                textViewOtherName = itemView.findViewById(R.id.item_name_l);
                textViewOtherMsg = itemView.findViewById(R.id.item_msg_l);
                textViewSelfName = itemView.findViewById(R.id.item_name_r);
                textViewSelfMsg = itemView.findViewById(R.id.item_msg_r);
                layoutLeft = itemView.findViewById(R.id.item_layout_l);
                layoutRight = itemView.findViewById(R.id.item_layout_r);
            }
        }
    }
}
