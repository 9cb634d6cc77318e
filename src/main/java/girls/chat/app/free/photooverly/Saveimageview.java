/*
 * Rebuilds the path of the last saved image from the app-name folder in external storage and the
 * number in Const.storetime, then shows the image decoded near screen size. If no such file
 * exists, getCompressedBitmap returns null and the view shows nothing.
 */
package girls.chat.app.free.photooverly;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import girls.chat.app.free.R;
import girls.chat.app.free.photooverly.Utils.Const;
import girls.chat.app.free.photooverly.Utils.ImageUtils;

import java.io.File;

/**
 * Shows the JPEG that the editor's "done" has just saved, found by the number kept in
 * Const.storetime.
 */
public class Saveimageview extends AppCompatActivity {
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimageview);

        imageView = findViewById(R.id.imageview);
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name), "Img" + Const.storetime + ".jpg");
        imageView.setImageBitmap(ImageUtils.getInstance().getCompressedBitmap(file.getAbsolutePath()));
    }
}
