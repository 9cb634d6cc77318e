/*
 * Greets the logged-in user by the "userId" extra and, when the find label is clicked, passes the
 * trimmed name typed into edit_name to Profile_screen under the "name" extra.
 */
package girls.chat.app.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened after the RTM login with the user's own name in "userId". The name of another user is
 * typed here, and Profile_screen looks that user up.
 */
public class SelectionActivity extends AppCompatActivity {
    public TextView txt_user, txt_find;
    public EditText edit_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        txt_user = findViewById(R.id.txt_user);
        edit_name = findViewById(R.id.edit_name);
        txt_find = findViewById(R.id.txt_find);
        txt_user.setText("Hi " + getIntent().getStringExtra("userId"));

        txt_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a name of only spaces counts as empty, so it gets the toast
                // and no lookup starts.
                String name = edit_name.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(SelectionActivity.this, "Enter the name of a user", Toast.LENGTH_SHORT).show();
                } else {
                    // Each click with a name starts a new Profile_screen, and this screen stays on
                    // the back stack beneath it.
                    Intent intent = new Intent(SelectionActivity.this, Profile_screen.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            }
        });
    }
}
