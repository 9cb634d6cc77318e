package girls.chat.app.free;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Consent screen. Submitting with the box checked stores Const.f_time as true and finishes.
 * Submitting unchecked only shows a toast, and back is not overridden, so leaving by back never
 * sets the flag.
 */
public class MainActivity extends AppCompatActivity {

    public Savedata savedata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        savedata = Savedata.getInstance(MainActivity.this);

        final CheckBox checkBox = findViewById(R.id.txt_checked);
        TextView txt_submit = findViewById(R.id.txt_submit);

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    savedata.setBoolean(Const.f_time, true);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "select checke box if you agree with us then click SUBMIT ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
