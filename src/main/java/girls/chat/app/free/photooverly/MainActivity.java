/*
 * Builds a layered photo collage: a background image or colour sits under any number of draggable
 * photo overlays, and the whole stack can be saved as one JPEG. Photos come from the camera or
 * gallery, go through CropActivity, and come back as Const.cropedbitmap, which addimageview turns
 * into a Dragimageview on canvasLayout. Backgrounds come from Frame_screen (downloaded by
 * FrameDownloadTask), from the asset strip in HorizontalAdapter, from the gallery or camera, or
 * from a colour picker. Three parallel lists hold each overlay's original bitmap, tag and view,
 * and ontap uses the tag to pick which overlay the opacity and edge-blur seek bars edit.
 * onActivityResult routes every returning request by its code.
 */
package girls.chat.app.free.photooverly;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import girls.chat.app.free.DemoApp;
import girls.chat.app.free.R;
import girls.chat.app.free.fram.Frame_screen;
import girls.chat.app.free.photooverly.Utils.Const;
import girls.chat.app.free.photooverly.Utils.Dragimageview;
import girls.chat.app.free.photooverly.Utils.ImageUtils;
import girls.chat.app.free.photooverly.Utils.MultiTouchListener;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Implements Myinterface so that each overlay's MultiTouchListener can report a tap through ontap,
 * passing the touched view's tag.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.Myinterface {

    public ImageView photoIcon, backgroundIcon, adjustIcon;
    public TextView resetButton, doneButton, deleteButton;
    public RelativeLayout subLayout, seekbarLayout, recycleLayout, saveLayout;
    public Animation scaleUpAnimation, scaleDownAnimation;
    public RecyclerView horizontal_recycler_view;
    public String[] thumbnailAssetNames;
    public String[] backgroundAssetNames;
    public MyCustomLayoutManager layoutManager = null;
    public RelativeLayout rel_loading;
    /**
     * The colour picker opens on this value; nothing in this class assigns it again, so the picker
     * always starts from red.
     */
    public int backgroundColor = Color.RED;
    /**
     * 36 characters; randomAlphaNumeric draws tag prefixes from it.
     */
    public static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public ImageView backgroundImageView;
    public RelativeLayout canvasLayout;
    public SeekBar opacitySeekBar, blurSeekBar;
    /**
     * The unblurred original of the selected overlay. Each blur change is applied to this bitmap,
     * so blurs never stack on an already blurred image.
     */
    public Bitmap currentBitmap;
    /**
     * Set by ontap and cleared by delete and reset; both seek bar listeners write to it.
     */
    public Dragimageview selectedView;
    /**
     * These three lists stay index-aligned: addimageview appends to all three, delete removes the
     * same index from each, and reset clears them together.
     */
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public ArrayList<String> tagList = new ArrayList<>();
    public ArrayList<Dragimageview> viewList = new ArrayList<>();
    /**
     * Tag of the last tapped overlay; delete removes the child whose tag equals it.
     */
    public String selectedTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main55);
        init();
        // A camera opened by an earlier instance of this screen returns its photo here.
        if (savedInstanceState != null) {
            imageStoragePath = savedInstanceState.getString("imageStoragePath");
            pictureImagePath = savedInstanceState.getString("pictureImagePath", "");
        }

        // Matches only intents whose action is exactly "crop".
        IntentFilter filter = new IntentFilter("crop");
        // The receiver listens for the "crop" action, and each broadcast adds the bitmap in
        // Const.cropedbitmap as a new image. It is registered once, for the screen's whole life.
        registerReceiver(cropReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both paths point at files a camera app is still writing, so they must survive a
        // recreation for requests 1 and 4 to find them.
        outState.putString("imageStoragePath", imageStoragePath);
        outState.putString("pictureImagePath", pictureImagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(cropReceiver);
        DemoApp.the().showAds_fb();
    }

    /**
     * Multiplies by the system density and truncates, so 5 dp at density 1.5 gives 7 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void init() {

        rel_loading = findViewById(R.id.rel_loading);

        backgroundImageView = findViewById(R.id.imageview);
        // White is also the colour reset restores.
        backgroundImageView.setBackgroundColor(Color.WHITE);

        backgroundIcon = findViewById(R.id.ic_background);
        photoIcon = findViewById(R.id.ic_photo);
        adjustIcon = findViewById(R.id.ic_adjust);

        canvasLayout = findViewById(R.id.rel_centerLayout);
        saveLayout = findViewById(R.id.rel_save);

        backgroundIcon.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        adjustIcon.setOnClickListener(this);

        resetButton = findViewById(R.id.recet);
        doneButton = findViewById(R.id.done);
        resetButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        doneButton.setOnClickListener(this);

        subLayout = findViewById(R.id.sublayout);
        seekbarLayout = findViewById(R.id.rel_seekbarlayout);
        recycleLayout = findViewById(R.id.rel_recyclelayout);

        // The background strip: its thumbnails and full images are assets with the same names,
        // the first three being the gallery, colour and camera actions.
        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        layoutManager = new MyCustomLayoutManager(this);
        horizontal_recycler_view.setLayoutManager(layoutManager);
        try {
            // The two folders are read separately, and the adapter uses one position for both
            // arrays, so they must list matching entries in the same order.
            thumbnailAssetNames = getAssets().list("backgroundthumb");
            backgroundAssetNames = getAssets().list("backgroundoriginal");
        } catch (IOException e) {
            // With empty arrays the strip shows no items instead of failing.
            thumbnailAssetNames = backgroundAssetNames = new String[0];
        }
        horizontal_recycler_view.setAdapter(new HorizontalAdapter());

        blurSeekBar = findViewById(R.id.seekbar_sideblure);
        opacitySeekBar = findViewById(R.id.seekbar_opacity);
        // 255 matches the 0–255 range of the alpha setters below, so progress is applied
        // unchanged.
        opacitySeekBar.setMax(255);

        // Both listeners dereference selectedView. The seek bar panel is only shown by ic_adjust
        // when selectedView is non-null, and reset sets it back to null.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Both alpha setters take 0–255; the version check only chooses which one exists
                // on the device.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    selectedView.setAlpha(progress);
                } else {
                    selectedView.setImageAlpha(progress);
                }
                // Stored on the view so ontap can set the seek bar back to this overlay's own
                // value.
                selectedView.setopacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress is used directly as the blur radius and edge inset in pixels, so it runs from 0
        // to 100 px.
        blurSeekBar.setMax(100);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // BlurMaskFilter rejects a radius of zero, so 0 draws with radius 1 while the
                // stored shadow value stays 0.
                if (seekBar.getProgress() == 0) {

                    selectedView.setImageBitmap(applyEdgeBlur(currentBitmap, 1));
                    selectedView.setshadow(seekBar.getProgress());
                } else {

                    // Runs only when the finger lifts, so one blur is drawn per drag rather than
                    // one per step.
                    selectedView.setImageBitmap(applyEdgeBlur(currentBitmap, seekBar.getProgress()));
                    selectedView.setshadow(seekBar.getProgress());
                }
            }
        });
        // Tapping the canvas hides whichever panel is open.
        saveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (recycleLayout.getVisibility() == View.VISIBLE) {
                    recycleLayout.setVisibility(View.INVISIBLE);
                    recycleLayout.startAnimation(scaleDownAnimation);
                }
                if (seekbarLayout.getVisibility() == View.VISIBLE) {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                    seekbarLayout.startAnimation(scaleDownAnimation);
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        scaleDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down);
        scaleUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up);
    }


    /**
     * Request codes for the overlay photo flow; the background flow uses 3 (gallery), 4 (camera)
     * and 555 (Frame_screen), and 5 is the crop result.
     */
    private int GALLERY = 2, CAMERA = 1;
    public String imageStoragePath;

    private void captureImage() {

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getOutputMediaFile();
        if (file != null) {
            // onActivityResult opens this path for request CAMERA once the camera app returns.
            imageStoragePath = file.getAbsolutePath();
        }

        // The camera app gets a content URI from FileProvider rather than a raw file path.
        Uri fileUri = getOutputMediaFileUri(getApplicationContext(), file);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // start the image capture Intent
        startActivityForResult(captureIntent, CAMERA);

    }

    /**
     * Asks before delete removes the overlay whose tag is selectedTag.
     */
    public void DeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure, You wanted to Delete images?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delete();
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * Camera and gallery both lead to CropActivity through onActivityResult; the dialog closes
     * whether or not permission was already held.
     */
    public void PhotoDialog() {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.photodialoglayout);
        dialog.show();

        ImageView camera = dialog.findViewById(R.id.isowallpaper);
        ImageView gallery = dialog.findViewById(R.id.galary);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before API 23 permissions are granted at install, so the action runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionToUseCameraAndStorage()) {
                        captureImage();
                    }
                } else {
                    captureImage();
                }
                dialog.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionToUseCameraAndStorage()) {
                        opengalary(GALLERY);
                    }
                } else {
                    opengalary(GALLERY);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks before reset clears every overlay and the background.
     */
    public void ResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure, You wanted to Recet background and Images?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reset();
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * Adds an overlay that takes the full canvas size. The original bitmap is stored for later
     * blur changes, while the view shows a blurred copy at 200 alpha.
     */
    public void addimageview(Bitmap bitmap) {
        final Dragimageview imageView;

        imageView = new Dragimageview(getApplicationContext());
        Random random = new Random();
        // 0 to 4 random characters, then a count that no other image has, so that selection and
        // deletion, which compare these strings, find this image alone.
        int r = random.nextInt(5);

        bitmapList.add(bitmap);

        imageView.setTag(randomAlphaNumeric(r) + "-" + DatabaseTables.count++);
        tagList.add(String.valueOf(imageView.getTag()));

        imageView.setAdjustViewBounds(true);
        // New overlays start with a 50 px soft edge, drawn from the original.
        imageView.setImageBitmap(applyEdgeBlur(bitmap, 50));

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // 200 of 255, about 78% opaque.
            imageView.setAlpha(200);
        } else {
            imageView.setImageAlpha(200);
        }

        // Each overlay gets its own listener, which handles dragging and calls ontap with this
        // view's tag.
        imageView.setOnTouchListener(new MultiTouchListener(this));

        // Filling the parent lets setAdjustViewBounds and the touch listener place and scale the
        // image inside canvasLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(imageView, params);
        viewList.add(imageView);

    }

    /**
     * Draws saveLayout and everything inside it, background and overlays, into one ARGB_8888
     * bitmap. The layout must already be measured with a non-zero size, since createBitmap rejects
     * zero width or height.
     */
    public Bitmap createBitmapFromLayout() {
        int width = saveLayout.getMeasuredWidth();
        int height = saveLayout.getMeasuredHeight();
        Bitmap b = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        saveLayout.draw(canvas);
        return b;
    }


    /**
     * Walks canvasLayout's children and removes each whose tag matches selectedTag, then drops the
     * same index from the three lists.
     */
    public void delete() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {

            String s = String.valueOf(canvasLayout.getChildAt(i).getTag());

            if (s.equals(selectedTag)) {
                // Index i is also used on the lists, so canvasLayout's children must stay in the
                // same order as bitmapList, viewList and tagList.
                canvasLayout.removeViewAt(i);
                bitmapList.remove(i);
                viewList.remove(i);
                tagList.remove(i);
                // The next child now stands at i, and the removed view is no longer selected.
                i--;
                selectedView = null;
            }

        }
    }

    public Bitmap done() {

        return createBitmapFromLayout();
    }


    /**
     * Builds a path under Pictures/VIP named by the current second. Two captures in the same
     * second get the same name.
     */
    public File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "VIP");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;

        String mImageName = "IMG_" + timeStamp + ".jpg";

        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);

        return mediaFile;
    }

    /**
     * The authority is the package name plus ".provider"; FileProvider throws
     * IllegalArgumentException if the file lies outside the provider's configured paths.
     */
    public static Uri getOutputMediaFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    @Override
    public void onClick(View view) {
        // Toolbar actions. Each one first hides the panel that would otherwise cover what it
        // opens.
        switch (view.getId()) {

            case R.id.ic_background:
                seekbarLayout.setVisibility(View.INVISIBLE);
                // Frame_screen replies with a "mode" extra: "5" carries a URL to download and "6"
                // opens the asset strip.
                startActivityForResult(new Intent(this, Frame_screen.class), 555);

                break;
            case R.id.ic_photo:
                if (recycleLayout.getVisibility() == View.VISIBLE) {
                    recycleLayout.setVisibility(View.INVISIBLE);
                    recycleLayout.startAnimation(scaleDownAnimation);
                }
                if (seekbarLayout.getVisibility() == View.VISIBLE) {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                    seekbarLayout.startAnimation(scaleDownAnimation);

                }
                PhotoDialog();
                break;
            case R.id.ic_adjust:
                // With no selected overlay the seek bars have nothing to act on, so the panel is
                // not shown.
                if (selectedView != null) {
                    if (seekbarLayout.getVisibility() == View.VISIBLE) {
                        seekbarLayout.startAnimation(scaleDownAnimation);
                        seekbarLayout.setVisibility(View.INVISIBLE);

                    } else {
                        seekbarLayout.startAnimation(scaleUpAnimation);
                        seekbarLayout.setVisibility(View.VISIBLE);
                    }
                    recycleLayout.setVisibility(View.INVISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), "images not avaiable", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete:
                recycleLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);

                // tagList holds one entry per overlay, so its size is the overlay count.
                if (tagList.size() != 0) {
                    DeleteDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "image not avaiable", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.recet:
                recycleLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);

                ResetDialog();
                break;
            case R.id.done:

                recycleLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);

                // The saved image is shown only when it was written.
                if (createDirectoryAndSaveFile(done()) != null) {
                    Intent intent = new Intent(this, Saveimageview.class);

                    startActivity(intent);
                }
                DemoApp.the().showAds_fb();
                break;

        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named after the app in external
     * storage. It returns the file, or null after showing a toast if writing throws.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

        if (!direct.exists()) {

            direct.mkdirs();
        }
        // A random int, which may be negative: -42 gives "Img-42.jpg". The same number is also
        // stored in Const.storetime.
        long number = new Random().nextInt();
        File file = new File(direct, "Img" + number + ".jpg");
        Const.storetime = number;
        // A clash with an earlier random name replaces the old file.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "images not saved", Toast.LENGTH_SHORT).show();
            return null;
        }
        Toast.makeText(getApplicationContext(), "images saved", Toast.LENGTH_SHORT).show();
        return file;

    }


    /**
     * Adds Const.cropedbitmap as an overlay each time a "crop" broadcast arrives.
     */
    public BroadcastReceiver cropReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            addimageview(Const.cropedbitmap);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 555 checks stand apart from the chain below, so a Frame_screen result is handled
        // here and then matches none of the other branches.
        if ((requestCode == 555) && data != null && ("5".equals(data.getStringExtra("mode")))) {
            new FrameDownloadTask().execute(data.getStringExtra("path"));
        } else if (requestCode == 555 && data != null && "6".equals(data.getStringExtra("mode"))) {
            // No frame was chosen: the background strip is offered instead.
            recycleLayout.setVisibility(View.VISIBLE);
            recycleLayout.startAnimation(scaleUpAnimation);
        }
        // Gallery pick for an overlay: the content URI is resolved to a file path through the DATA
        // column, and that path goes to CropActivity.
        if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
            String ImagePath;
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};

            // The query reads only the first row, the picked image.
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            ImagePath = c.getString(columnIndex);
            c.close();


            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.putExtra("picture", ImagePath);
            startActivityForResult(intent, 5);
        } else if (requestCode == CAMERA) {
            File file = new File(imageStoragePath);
            if (file.exists()) {
                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                intent.putExtra("picture", file.getAbsolutePath());
                startActivityForResult(intent, 5);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            String ImagePath;
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            ImagePath = c.getString(columnIndex);
            c.close();

            // A provider may give no file path, and then the background stays as it is.
            File file = ImagePath == null ? null : new File(ImagePath);
            if (file != null && file.exists()) {
                setbackgroundimages(ImageUtils.getInstance().getCompressedBitmap(file.getAbsolutePath()));
            }
        } else if (requestCode == 4) {
            File file = new File(pictureImagePath);
            if (file.exists()) {
                setbackgroundimages(ImageUtils.getInstance().getCompressedBitmap(file.getAbsolutePath()));
            }
        } else if (requestCode == 5) {
            if (Const.cropedbitmap != null) {
                addimageview(Const.cropedbitmap);
            }
            // Clearing it means a later result cannot add the same bitmap a second time.
            Const.cropedbitmap = null;
        }
    }

    /**
     * Returns true only when camera, read and write storage are all granted. Otherwise it requests
     * all three with code 10 and returns false, so the caller skips its action this time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean getPermissionToUseCameraAndStorage() {
        // All three permissions must be granted.
        if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            return false;
        }
        return true;
    }

    /**
     * On OK the chosen colour replaces any background image.
     */
    public void showColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, backgroundColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                Toast.makeText(getApplicationContext(), color + "ok", Toast.LENGTH_SHORT).show();
                setbackgrouncolor(color);
            }
        });
        dialog.show();
    }

    /**
     * Draws count characters uniformly from the 36-character alphabet; count 3 might give "Q7A",
     * and count 0 gives an empty string.
     */
    public static String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();

        while (count-- != 0) {
            // Math.random() is below 1, so the index runs from 0 to 35 and never goes past the
            // end.
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));

        }
        return builder.toString();
    }

    /**
     * The request code decides the result's use: GALLERY for an overlay, 3 for the background.
     */
    public void opengalary(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);

    }

    /**
     * Clears overlays, selection and background together so the three lists and canvasLayout stay
     * empty and in step.
     */
    public void reset() {
        selectedView = null;
        canvasLayout.removeAllViews();
        bitmapList.clear();
        tagList.clear();
        viewList.clear();
        selectedTag = "";
        backgroundImageView.setImageBitmap(null);
        backgroundImageView.setBackgroundColor(Color.WHITE);
    }


    public void setbackgroundimages(Bitmap bitmapimages) {
        backgroundImageView.setImageBitmap(bitmapimages);
    }

    /**
     * Both the bitmap and the resource are cleared so the background colour is not hidden behind
     * an image.
     */
    public void setbackgrouncolor(int color) {
        backgroundImageView.setImageBitmap(null);
        backgroundImageView.setImageResource(0);

        backgroundImageView.setBackgroundColor(color);
    }

    public void scalup() {
        subLayout.startAnimation(scaleUpAnimation);
    }

    public void scaldown() {
        subLayout.startAnimation(scaleDownAnimation);
    }

    public String pictureImagePath = "";

    /**
     * Camera capture for the background. The target path goes into pictureImagePath, which request
     * 4 in onActivityResult reads back.
     */
    private void openBackCamera(int requestCode) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file lands directly in Pictures, not in the VIP folder that captureImage uses.
        pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
        File file = new File(pictureImagePath);
        Uri outputFileUri = getOutputMediaFileUri(getApplicationContext(), file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, requestCode);
    }

    @Override
    public void ontap(String tag) {

        // Finds the overlay by tag in tagList and makes its view and original bitmap current. Tags
        // are unique, so at most one index matches.
        selectedTag = tag;

        for (int i = 0; i < tagList.size(); i++) {

            if (selectedTag.equals(tagList.get(i))) {

                currentBitmap = bitmapList.get(i);
                selectedView = viewList.get(i);
            }
        }
        // setProgress fires the opacity listener when the value changes, which puts the stored
        // opacity back on the view. The blur listener acts only on stop-tracking, so restoring its
        // value does not redraw the image.
        opacitySeekBar.setProgress(selectedView.getopacity());
        blurSeekBar.setProgress(selectedView.getshadow());

        if (recycleLayout.getVisibility() == View.VISIBLE) {
            recycleLayout.setVisibility(View.INVISIBLE);
            recycleLayout.startAnimation(scaleDownAnimation);
        }

        if (seekbarLayout.getVisibility() == View.VISIBLE) {
            seekbarLayout.setVisibility(View.INVISIBLE);
            seekbarLayout.startAnimation(scaleDownAnimation);
        }
    }

    /**
     * Downloads the frame chosen in Frame_screen off the main thread and shows it as the
     * background, with the loading overlay visible meanwhile.
     */
    public class FrameDownloadTask extends AsyncTask<String, Void, Bitmap> {

        public FrameDownloadTask() {
        }

        @Override
        public Bitmap doInBackground(String... strArr) {
            try {
                // The stream is closed by try-with-resources whether decoding succeeds or throws.
                try (InputStream inputStream = new URL(strArr[0]).openConnection().getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {

                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.rel_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A failed download returns null, which clears the background image.
            MainActivity.this.setbackgroundimages(bitmap);
            MainActivity.this.rel_loading.setVisibility(View.GONE);
        }
    }


    /**
     * Gives a bitmap soft, transparent edges. It paints a rectangle inset by progress px with a
     * blur of the same radius as an alpha mask, then draws the bitmap through it with SRC_IN so
     * only masked pixels remain. For a 400x300 bitmap at 50, the rectangle spans (50,50) to
     * (350,250) and fades out over about 50 px on each side.
     */
    public Bitmap applyEdgeBlur(Bitmap bitmap, int progress) {
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(blurredBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float radius = progress;
        // The blur softens only the rectangle's alpha; the image pixels drawn later with SRC_IN
        // take on that alpha.
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();
        path.moveTo(progress, progress);
        path.lineTo(canvas.getWidth() - progress, progress);
        path.lineTo(canvas.getWidth() - progress, canvas.getHeight() - progress);
        path.lineTo(progress, canvas.getHeight() - progress);
        path.lineTo(progress, progress);
        path.close();

        canvas.drawPath(path, paint);

        // SRC_IN keeps the source bitmap only where the mask drawn above has alpha, scaled by that
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return blurredBitmap;
    }

    /**
     * The background strip. Positions 0–2 are actions (gallery, colour picker, camera); every
     * later position sets the matching full-size asset as the background.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        public HorizontalAdapter() {

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public MyViewHolder(View view) {
                super(view);
                this.thumbnailView = view.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            return MainActivity.this.thumbnailAssetNames.length;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            InputStream inputStream;
            // Thumbnails are decoded from assets on each bind, on the main thread.
            String str = "backgroundthumb/" + MainActivity.this.thumbnailAssetNames[position];
            try {
                inputStream = getAssets().open(str);
            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
            myViewHolder.thumbnailView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            myViewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 opens the gallery with request 3, 1 the colour picker, and 2 the
                    // camera with request 4.
                    if (position == 0 || position == 1 || position == 2) {
                        if (position != 0) {
                            if (position != 1) {
                                if (position == 2) {
                                    openBackCamera(4);
                                }
                            } else {
                                showColorPicker(true);
                            }
                        } else {
                            opengalary(3);
                        }
                    } else {
                        // Tapping the first or second visible item scrolls one step left, and the
                        // last or second-to-last one step right, so a neighbour stays in view.
                        // With items 3–8 visible, tapping 4 scrolls to 3 and tapping 7 scrolls to
                        // 8.
                        int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (position == findFirstVisibleItemPosition || position == findFirstVisibleItemPosition + 1) {
                            if (position != 0) {
                                horizontal_recycler_view.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == findLastVisibleItemPosition || position == findLastVisibleItemPosition - 1) {
                            horizontal_recycler_view.smoothScrollToPosition(position + 1);
                        }
                        // backgroundAssetNames is read at the same position as the thumbnail,
                        // following the pairing set up in init.
                        setbackgroundimages(getBitmapFromAsset(getApplicationContext(), "backgroundoriginal/" + MainActivity.this.backgroundAssetNames[position]));
                    }
                    // Rebinds every item, which decodes every visible thumbnail again.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_item_view, viewGroup, false));
        }

    }

    /**
     * Returns null and logs the error if the asset cannot be opened.
     */
    public Bitmap getBitmapFromAsset(Context context, String str) {
        try (InputStream inputStream = context.getAssets().open(str)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Horizontal layout manager whose smooth scrolls run at a fixed speed per inch.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        public Context mContext;
        public static final float MILLISECONDS_PER_INCH = 350F;

        public MyCustomLayoutManager(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void setOrientation(int i) {
            // Any requested orientation is replaced with HORIZONTAL.
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(this.mContext) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 350 ms per inch divided by dpi gives ms per pixel: at 420 dpi, about 0.83
                    // ms, so a 1000 px scroll takes about 830 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            // Each call starts a new scroller, which replaces any smooth scroll already running.
            linearSmoothScroller.setTargetPosition(i);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
