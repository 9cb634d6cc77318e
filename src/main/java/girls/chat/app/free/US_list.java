/*
 * Lists recent chats from DatabaseHelper.get_user_list, with each one's name and unread count, and
 * opens Group_screen for the row tapped. onResume replaces arrayList and notifies the adapter. The
 * adapter's bind and count methods read arrayList directly, so the list and the counts refresh
 * each time the screen returns. The empty-state view shows only when the list has no rows.
 */
package girls.chat.app.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import girls.chat.app.free.photooverly.DatabaseHelper;

import java.util.ArrayList;

/**
 * Recent chats from recent_tb, newest first, each with its count of unread messages. The list is
 * read again on every resume, so a chat opened and read shows no count when coming back.
 */
public class US_list extends AppCompatActivity {
    public RecyclerView my_recycleview;
    public TextView noDataView;
    public DatabaseHelper databaseHelper;
    public ArrayList<Info_model> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_list);

        // The shared helper is used both for the list and, once per bound row, for that row's
        // unread count.
        databaseHelper = DatabaseHelper.getInstance(this);
        noDataView = findViewById(R.id.img_nodata);
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, because onResume, which always follows onCreate,
        // is what loads arrayList.
        my_recycleview.setAdapter(new User_adapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigning a new list is enough, because the inner adapter reads the outer arrayList
        // field on every call and keeps no copy of its own.
        arrayList = databaseHelper.get_user_list();
        noDataView.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
        my_recycleview.getAdapter().notifyDataSetChanged();
    }

    public class User_adapter extends RecyclerView.Adapter<User_adapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The model is final so that the click listener keeps this row's own user, not
            // whatever sits at the position later.
            final Info_model model = arrayList.get(position);
            // A sender whose first message carried no name is stored with an empty one.
            holder.txt_name.setText(model.getUser_name() == null || model.getUser_name().equals("") ? "User " + model.getUser_id() : model.getUser_name());
            // The count is queried on every bind, with the id passed as text. A count of 0 hides
            // the badge, and 3 shows as "3".
            int count = databaseHelper.get_count_temp(String.valueOf(model.getUser_id()));
            holder.txt_count.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            holder.txt_count.setText(String.valueOf(count));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(US_list.this, Group_screen.class);
                    intent.putExtra("receiver_id", model.getUser_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name, txt_count;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                txt_name = itemView.findViewById(R.id.txt_name);
                txt_count = itemView.findViewById(R.id.txt_count);
            }
        }
    }
}
