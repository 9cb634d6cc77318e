/*
 * Shows the activity_personal_screen layout and does nothing else.
 */
package girls.chat.app.free;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Personal_screen extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_screen);
    }
}
