/*
 * Runs a photo cropping screen. onCreate loads a compressed bitmap from the file path passed in
 * the "picture" extra, shows it in a CropImageView that starts in fit-image mode, and registers
 * the activity as the click listener for every button. onClick then switches the crop frame's
 * aspect ratio, or closes the screen. The apply button closes it too, after storing the cropped
 * image in the static field Const.cropedbitmap rather than returning an activity result, so
 * whoever reads the crop must look there.
 */
package girls.chat.app.free.photooverly;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import girls.chat.app.free.R;
import girls.chat.app.free.photooverly.Utils.Const;
import girls.chat.app.free.photooverly.Utils.ImageUtils;
import girls.chat.app.free.photooverly.simplecropview.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener{




    public RelativeLayout back_layout;
    public CropImageView mCropView;
    public ImageView fit_image;
    public ImageView free;
    public ImageView btn_1_1;
    public ImageView btn_3_4;
    public ImageView btn_4_3;
    public ImageView btn_9_16;
    public ImageView btn_16_9;




    public ImageView crop;
    public Bitmap bitmap;


    public Bundle extras;
    public String picturePath;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_fit_img :
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.btn_free:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.btn_1_1 :
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.btn_3_4 :
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.btn_4_3 :
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.btn_9_16 :
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.btn_16_9 :
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            // Back closes the screen without touching Const.cropedbitmap, so any bitmap left there
            // by an earlier crop is still in place.
            case R.id.back_layout:
                finish();
                break;
            case R.id.crop_apply :
                // The crop result is read from the view's current frame at tap time, and finish()
                // comes after it so the bitmap is stored before the activity goes away.
                Const.cropedbitmap = mCropView.getCroppedBitmap();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.croplayout);



        back_layout =  findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        fit_image = findViewById(R.id.btn_fit_img);
        free = findViewById(R.id.btn_free);
        btn_1_1 = findViewById(R.id.btn_1_1);
        btn_3_4 = findViewById(R.id.btn_3_4);
        btn_4_3 = findViewById(R.id.btn_4_3);
        btn_9_16 = findViewById(R.id.btn_9_16);
        btn_16_9 = findViewById(R.id.btn_16_9);
        crop = findViewById(R.id.crop_apply);

        fit_image.setOnClickListener(this);
        free.setOnClickListener(this);
        btn_1_1.setOnClickListener(this);
        btn_3_4.setOnClickListener(this);
        btn_4_3.setOnClickListener(this);
        btn_9_16.setOnClickListener(this);
        btn_16_9.setOnClickListener(this);
        crop.setOnClickListener(this);



        mCropView = findViewById(R.id.cropImageView);
        // The view starts in fit-image mode, so the first visible frame matches what the fit
        // button selects.
        mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

        // With no extras, bitmap stays null and the view is left without an image, but the buttons
        // still work.
        extras = getIntent().getExtras();
        if (extras != null) {
            picturePath = extras.getString("picture");

            bitmap = ImageUtils.getInstance().getCompressedBitmap(picturePath);
        }

        if (bitmap != null)
        {
            mCropView.setImageBitmap(bitmap);
        }

    }
}
