/*
 * Lets the user pick a frame image from categories cached in a local database and returns that
 * frame's full-image URL to the calling activity. onCreate reads the cached categories. If there
 * are none, Apicall fetches categories and frames from the server and stores every row, then
 * set_data reloads from the database and fills both lists. Top_adapter switches the shared
 * arrayList_bottom and currentpos when a category is tapped, and Bottom_adapter builds image URLs
 * from the current category's tag. Picking a frame, pressing back, or choosing exit in the error
 * dialog each set result code 555 with a mode extra.
 */
package girls.chat.app.free.fram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.android.volley.toolbox.StringRequest;

import girls.chat.app.free.Const;
import girls.chat.app.free.DemoApp;
import girls.chat.app.free.R;
import girls.chat.app.free.Savedata;
import girls.chat.app.free.photooverly.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frame_screen extends AppCompatActivity {

    /**
     * The first list shows category names in a horizontal row; the second shows the frame
     * thumbnails of one category in a two-column grid.
     */
    public RecyclerView my_recycleview_1,my_recycleview_2;
    /**
     * Both adapters read these list fields directly rather than holding copies. The code follows
     * each reassignment with setAdapter so the lists rebind to the new data.
     */
    public ArrayList<F_model> arrayList_top;
    public ArrayList<F_BOT_model> arrayList_bottom;
    public Top_adapter top_adapter;
    public Bottom_adapter bottom_adapter;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    public ImageView img_retry;
    public RelativeLayout rel_loading;
    /**
     * Kept so that a later Apicall can cancel the earlier request and onDestroy can drop one still
     * pending.
     */
    public StringRequest postRequest;
    /**
     * Index into arrayList_top of the category whose frames arrayList_bottom holds. Bottom_adapter
     * takes that category's tag for its URLs, so the index and the list must change together.
     */
    public int currentpos=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_screen);
        arrayList_top=new ArrayList<>();
        arrayList_bottom=new ArrayList<>();
        databaseHelper=DatabaseHelper.getInstance(this);
        savedata=Savedata.getInstance(this);
        img_retry=findViewById(R.id.img_retry);
        rel_loading=findViewById(R.id.rel_loading);
        my_recycleview_1=findViewById(R.id.my_recycleview_1);
        my_recycleview_2=findViewById(R.id.my_recycleview_2);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        my_recycleview_1.setLayoutManager(linearLayoutManager);
        my_recycleview_2.setLayoutManager(gridLayoutManager);
        // An empty category table means no fetch has been stored yet, or the cache was cleared
        // after a parse failure or a retry.
        arrayList_top=databaseHelper.get_top();
        Log.d("KKKK","***"+arrayList_top.size());
        if (arrayList_top.size()==0){
            Apicall();
        }else {
            set_data();
        }
        img_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apicall only inserts and never clears, so the old rows are deleted first;
                // otherwise the new response would be added beside them.
                databaseHelper.delete();
                Apicall();
            }
        });
    }
    /**
     * Shows the loading overlay, replaces any earlier request, and posts to the stored base URL
     * plus "/get_all_data". On success it writes every category and frame to the database before
     * set_data reads them back. On failure it hides the overlay and shows an error dialog.
     */
    private void Apicall() {
        rel_loading.setVisibility(View.VISIBLE);
        // Cancels whatever the shared queue holds under the previous request's tag before a new
        // request is built.
        if (postRequest != null) {
            DemoApp.the().getRequestQueue().cancelAll(postRequest.getTag());
        }
        postRequest = new StringRequest(Request.Method.POST, savedata.getString(Const.url)+"/get_all_data",
            new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    Log.d("rrrrrrr", response );

                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        JSONArray categories=new JSONArray(jsonObject.getString("top_cat"));
                        // Category ids are stored as received. Frames are later queried by these
                        // ids.
                        for (int i=0;i<categories.length();i++){
                            F_model f_model=new F_model();
                            f_model.setId(categories.getJSONObject(i).getInt("id"));
                            f_model.setName(categories.getJSONObject(i).getString("name"));
                            f_model.setTag(categories.getJSONObject(i).getString("tag"));
                            databaseHelper.insert_top(f_model);
                        }

                        JSONArray frames=new JSONArray(jsonObject.getString("data"));
                        for (int j=0;j<frames.length();j++){
                            F_BOT_model f_bot_model=new F_BOT_model();
                            // set_data and a category tap both query frames by category id, so a
                            // frame shows only if its cat_id matches an id from top_cat.
                            f_bot_model.setCat_id(frames.getJSONObject(j).getInt("cat_id"));
                            f_bot_model.setFull(frames.getJSONObject(j).getString("full"));
                            f_bot_model.setThumb(frames.getJSONObject(j).getString("thumb"));
                            databaseHelper.insert_bottom(f_bot_model);
                        }
                        // set_data runs only when the whole response parses. Rows inserted before
                        // a JSONException are deleted, so the next launch fetches again.
                        set_data();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        databaseHelper.delete();
                        rel_loading.setVisibility(View.GONE);
                        noInternet(Frame_screen.this, "Data Parse Error!!");
                    }

                }
            },
            new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    rel_loading.setVisibility(View.GONE);
                    if (error instanceof TimeoutError) {
                        noInternet(Frame_screen.this,"Network Very Slow. Try Again!!");
                    } else if (error instanceof NoConnectionError) {
                        noInternet(Frame_screen.this,"No Network Connected!!");
                    } else if (error instanceof AuthFailureError) {
                        finishAffinity();
                    } else if (error instanceof ServerError) {
                        noInternet(Frame_screen.this,"Server Error!!");
                    } else if (error instanceof NetworkError) {
                        noInternet(Frame_screen.this,"No Network Found!!");
                    } else if (error instanceof ParseError) {
                        noInternet(Frame_screen.this,"Data Parse Error!!");
                    }
                }
            }
        ) {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization1", savedata.getString(Const.code));
                return headers;
            }
        };
        // Queued on the app-wide Volley queue held by DemoApp.
        DemoApp.the().addToRequestQueue(postRequest,"kk");
    }
    // Stores the server base URLs and the auth code sent with each request; DemoApp does it at
    // start, before any request reads them.
    public static void saveServerConfig(Savedata savedata){
        savedata.setString(Const.url_frames,"https://frames.example/Blender");
        savedata.setString(Const.url,"https://frames.example/canada/c15");
        savedata.setString(Const.code,"YOUR_AUTH_CODE");
    }
    /**
     * Both the cached path and the fetch path end here. After a 500 ms delay on a Handler, it
     * rereads the categories from the database rather than using the parsed response. It then
     * loads the frames of the first category, builds fresh adapters for both lists, and hides the
     * loading overlay.
     */
    private void set_data() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrayList_top=databaseHelper.get_top();
                // The screen opens on the first category, matching currentpos 0. With no
                // category, there are no frames to show.
                arrayList_bottom=arrayList_top.isEmpty() ? new ArrayList<F_BOT_model>() : databaseHelper.get_bottom(arrayList_top.get(0).getId());
                Log.d("KKK","//"+arrayList_bottom.size());
                top_adapter=new Top_adapter();
                my_recycleview_1.setAdapter(top_adapter);
                bottom_adapter=new Bottom_adapter();
                my_recycleview_2.setAdapter(bottom_adapter);

                rel_loading.setVisibility(View.GONE);
            }
        },500);

    }
    public class Bottom_adapter extends RecyclerView.Adapter<Bottom_adapter.MyViewHolder> {
        @NonNull
        @Override
        public Bottom_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom,parent,false));
        }
        @Override
        public void onBindViewHolder(@NonNull Bottom_adapter.MyViewHolder holder, final int position) {
            // The thumbnail URL is the frames base URL, then the category tag, then "/t/", then
            // the thumb file name. For example, tag "love" and thumb "a.png" give
            // base/love/t/a.png. The full image uses "/f/" in the same place.
            String s=savedata.getString(Const.url_frames)+"/"+arrayList_top.get(currentpos).getTag()+"/t/"+arrayList_bottom.get(position).getThumb();
            Const.load_img(holder.imageView,s);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked only before returning a frame; thumbnails load
                    // without this check.
                    if (Const.isInternetConnected(getApplicationContext())){
                        String s=savedata.getString(Const.url_frames)+"/"+arrayList_top.get(currentpos).getTag()+"/f/"+arrayList_bottom.get(position).getFull();
                        Intent intent = new Intent();
                        intent.putExtra("mode", "5");
                        intent.putExtra("path", s);
                        // The caller receives result 555 with mode "5" and the full-image URL in
                        // "path".
                        setResult(555, intent);
                        finish();
                    }else {
                        noInternet(Frame_screen.this,"No network fouund!!!");
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return arrayList_bottom.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            public ImageView imageView;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView=itemView.findViewById(R.id.img_1);
            }
        }
    }
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {


        @NonNull
        @Override
        public Top_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull Top_adapter.MyViewHolder holder, final int position) {
            holder.textView.setText(arrayList_top.get(position).getName());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when this row was bound, and it becomes the
                    // new current category.
                    currentpos=position;
                    arrayList_bottom=databaseHelper.get_bottom(arrayList_top.get(currentpos).getId());
                    // Setting the same adapter again makes the grid drop its views and rebind
                    // against the new arrayList_bottom, which now holds the tapped category's
                    // frames.
                    my_recycleview_2.setAdapter(bottom_adapter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList_top.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            public TextView textView;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                textView=itemView.findViewById(R.id.txt_name);
            }
        }
    }
    
    /**
     * The dialog cannot be cancelled, so the user has to press close or exit. Close finishes the
     * activity without setting a result. Exit sets result 555 with mode "6", the same as pressing
     * back.
     */
    public void noInternet(final Activity activity, final String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_internet);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(msg);
        final TextView txt_exit =  dialog.findViewById(R.id.txt_exit);
        ImageView img_close = dialog.findViewById(R.id.img_close);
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
                Intent intent = new Intent();
                intent.putExtra("mode", "6");

                setResult(555, intent);
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back returns mode "6" with no path, so the caller gets no frame URL.
        Intent intent = new Intent();
        intent.putExtra("mode", "6");

        setResult(555, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // DemoApp is asked to show ads each time this screen resumes.
        DemoApp.the().showAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped, so its answer reaches no closed screen.
        if (postRequest != null) {
            postRequest.cancel();
        }
    }
}
