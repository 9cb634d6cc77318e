/*
 * Exercises the photo blender editor, MainActivity in this package, and its helper screens:
 * Frame_screen for fetched backgrounds, CropActivity for overlays and Saveimageview for the saved
 * image. Before each test the setup clears FileProvider's root cache, grants camera and storage
 * permissions, registers Media for the media store, puts external storage above Pictures and opens
 * the editor from home. The helpers write PNG fixtures, take the next request for a result, read
 * the background bitmap and the strip tiles, and build touch events with several fingers.
 * addOverlay puts a bitmap in the static Const.cropedbitmap and calls onActivityResult with
 * request 5, the same step a finished crop takes. Results go back to the editor through
 * receiveResult, and the editor consumes Const.cropedbitmap.
 */
package girls.chat.app.free.photooverly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import backend.BackendServer;
import girls.chat.app.free.AppTest;
import girls.chat.app.free.HomeActivity;
import girls.chat.app.free.R;
import girls.chat.app.free.fram.Frame_screen;
import girls.chat.app.free.photooverly.Utils.Const;
import girls.chat.app.free.photooverly.Utils.Dragimageview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PhotoBlenderTest extends AppTest {
    /**
     * Kept so tests can pause, resume or recreate the editor.
     */
    public ActivityController<MainActivity> editorController;
    public MainActivity editor;

    /** The media store's answer to a gallery pick: the picked image's file. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared between tests. A test sets it before it sends a gallery result, and
         * null stands for a provider that gives no file path.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void openTheEditorFromHome() throws Exception {
        // FileProvider keeps the roots it found in an earlier test's folders; a process has one set.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the editor opens, so the gallery Uris the tests return are resolved
        // through Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.txt_photoblender.performClick();
        editorController = next(home, MainActivity.class);
        editor = editorController.get();
    }

    /**
     * Creates the parent folders, writes a solid green PNG of the given size and returns its path.
     * Each test uses a different width, so the background's width shows which image took effect.
     */
    public static String png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public IntentForResult startedForResult(int requestCode) {
        // Takes the next request for a result and checks its request code. Each call uses up one
        // request, in the order the requests were made.
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    public Bitmap background() {
        Drawable drawable = editor.backgroundImageView.getDrawable();
        // Returns null when the view holds no drawable or one that is not a bitmap, as after a
        // colour background is chosen.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The strip's tile at position, once the strip is laid out again. */
    public View tile(int position) {
        // Running the looper for 100 ms lets the strip lay out, so the view holder for the
        // position exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor.horizontal_recycler_view.findViewHolderForAdapterPosition(position).itemView;
    }

    public Dragimageview addOverlay() {
        Const.cropedbitmap = PhotoRulesTest.halves();
        // No data intent is passed: the overlay is taken from Const.cropedbitmap, and the new view
        // is the last entry in viewList.
        editor.onActivityResult(5, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return editor.viewList.get(editor.viewList.size() - 1);
    }

    @Test
    public void framesAreFetchedAndTheChosenOneBecomesTheBackground() throws Exception {
        editor.backgroundIcon.performClick();
        // The background icon asks Frame_screen for a result with request code 555.
        IntentForResult forFrame = startedForResult(555);
        Frame_screen frames = Robolectric.buildActivity(Frame_screen.class, forFrame.intent).setup().get();
        waitUntil(() -> frames.bottom_adapter != null);
        // Two categories are fetched, and the first category's bottom list starts with love1.png.
        assertEquals(2, frames.arrayList_top.size());
        assertEquals("love1.png", frames.arrayList_bottom.get(0).getThumb());

        // Tapping the second category fetches its frames, and the first of them has nature1.png as
        // its full image.
        frames.my_recycleview_1.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> frames.my_recycleview_2.findViewHolderForAdapterPosition(0) != null);
        assertEquals("nature1.png", frames.arrayList_bottom.get(0).getFull());
        frames.my_recycleview_2.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a frame returns mode "5" with the full image URL as path, under result code 555
        // rather than RESULT_OK.
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals(555, shadowOf(frames).getResultCode());
        assertEquals("5", result.getStringExtra("mode"));
        assertEquals(backend.url() + "/Blender/nature/f/nature1.png", result.getStringExtra("path"));

        // The editor then downloads that frame and sets it as the background, which is 320 wide.
        shadowOf(editor).receiveResult(forFrame.intent, 555, result);
        waitUntil(() -> editor.rel_loading.getVisibility() == View.GONE);
        assertEquals(320, background().getWidth());
    }

    @Test
    public void retryRefetchesAndBackOffersTheBackgroundStrip() throws Exception {
        editor.backgroundIcon.performClick();
        IntentForResult forFrame = startedForResult(555);
        Frame_screen frames = Robolectric.buildActivity(Frame_screen.class, forFrame.intent).setup().get();
        waitUntil(() -> frames.bottom_adapter != null);
        // Setting the adapter to null lets the wait detect the fresh load after retry. The fetched
        // categories and the frames of category 1 are also stored in DatabaseHelper.
        frames.bottom_adapter = null;
        frames.img_retry.performClick();
        waitUntil(() -> frames.bottom_adapter != null);
        assertEquals(2, DatabaseHelper.getInstance(frames).get_top().size());
        assertEquals(2, DatabaseHelper.getInstance(frames).get_bottom(1).size());

        // The strip stays hidden while a frame is being chosen. Backing out returns mode "6", and
        // the editor then shows the strip with its six tiles.
        assertEquals(View.INVISIBLE, editor.recycleLayout.getVisibility());
        frames.onBackPressed();
        assertEquals("6", shadowOf(frames).getResultIntent().getStringExtra("mode"));
        shadowOf(editor).receiveResult(forFrame.intent, 555, shadowOf(frames).getResultIntent());
        assertEquals(View.VISIBLE, editor.recycleLayout.getVisibility());
        assertEquals(6, editor.horizontal_recycler_view.getAdapter().getItemCount());
    }

    @Test
    public void noCategoriesOrAMalformedReplyStillEndTheFrameScreensLoading() throws Exception {
        File noFrames = new File(editor.getCacheDir(), "noframes");
        noFrames.mkdirs();
        // A second server with an empty folder answers with no categories. The frame screen still
        // builds an adapter with no items and hides its loading view.
        BackendServer empty = new BackendServer(0, CODE, noFrames);
        savedata.setString(girls.chat.app.free.Const.url, empty.url());
        Frame_screen frames = Robolectric.buildActivity(Frame_screen.class).setup().get();
        waitUntil(() -> frames.bottom_adapter != null);
        assertEquals(0, frames.bottom_adapter.getItemCount());
        assertEquals(View.GONE, frames.rel_loading.getVisibility());
        empty.stop();

        // A frame image stands for a reply that is not JSON.
        savedata.setString(girls.chat.app.free.Const.url, backend.url() + "/Blender/love/f/love1.png?");
        Frame_screen malformed = Robolectric.buildActivity(Frame_screen.class).setup().get();
        waitUntil(() -> malformed.rel_loading.getVisibility() == View.GONE);
        assertEquals("Data Parse Error!!", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aFrameErrorShowsTheDialogWhoseExitOffersTheStrip() throws Exception {
        // With the backend stopped, the frame screen shows the no-network dialog. Its exit button
        // finishes the screen, and the result it leaves makes the editor show the strip.
        backend.stop();
        editor.backgroundIcon.performClick();
        IntentForResult forFrame = startedForResult(555);
        Frame_screen frames = Robolectric.buildActivity(Frame_screen.class, forFrame.intent).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Network Connected!!", title(dialog));
        dialog.findViewById(R.id.txt_exit).performClick();
        assertTrue(frames.isFinishing());
        shadowOf(editor).receiveResult(forFrame.intent, 555, shadowOf(frames).getResultIntent());
        assertEquals(View.VISIBLE, editor.recycleLayout.getVisibility());
    }

    @Test
    public void theStripSetsGalleryColourCameraAndAssetBackgrounds() throws Exception {
        // Tile 3 sets a built-in background that is 480 wide.
        tile(3).performClick();
        assertEquals(480, background().getWidth());

        // Tile 1 opens a colour dialog. Accepting it as it opens sets a red background colour and
        // removes the background bitmap.
        tile(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(background());
        assertEquals(Color.RED, ((ColorDrawable) editor.backgroundImageView.getBackground()).getColor());

        // Tile 0 starts ACTION_PICK with request 3. The returned Uri is resolved through Media to
        // the 200-wide file.
        tile(0).performClick();
        IntentForResult gallery = startedForResult(3);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Media.path = png(new File(editor.getCacheDir(), "picked.png"), 200, 100);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(200, background().getWidth());
        // A provider that gives no file path leaves the background as it was.
        Media.path = null;
        // Media.path is null this time, so the second pick fails to resolve a file, and the
        // 200-wide background must stay in place.
        tile(0).performClick();
        shadowOf(editor).receiveResult(startedForResult(3).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals(200, background().getWidth());

        // Tile 2 starts the camera with request 4 and a content Uri as output. The result carries
        // no data, so the test writes the photo to pictureImagePath itself, and the editor loads
        // it from there.
        tile(2).performClick();
        IntentForResult camera = startedForResult(4);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        png(new File(editor.pictureImagePath), 240, 100);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(240, background().getWidth());
    }

    @Test
    public void aPhotoFromTheGalleryOrCameraIsCroppedIntoAnOverlay() throws Exception {
        // The galary option of the photo dialog asks with request 2. The picked file's path then
        // goes to the crop request, number 5, as its "picture" extra.
        editor.photoIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galary).performClick();
        IntentForResult gallery = startedForResult(2);
        Media.path = png(new File(editor.getCacheDir(), "photo.png"), 400, 300);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        IntentForResult crop = startedForResult(5);
        assertEquals(Media.path, crop.intent.getStringExtra("picture"));

        // Leaving through back_layout finishes the cropper without storing a bitmap.
        CropActivity leaving = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        leaving.back_layout.performClick();
        assertTrue(leaving.isFinishing());
        assertNull(Const.cropedbitmap);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // At 3:4 the 400×300 photo keeps its full height of 300, so the crop is 300 × 3 / 4 = 225
        // wide.
        cropper.btn_3_4.performClick();
        cropper.crop.performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(225, Const.cropedbitmap.getWidth());
        // Receiving the crop result clears the static bitmap and adds one overlay, with opacity
        // 200 and shadow 50. The shadow softens the edge, so the corner pixel's alpha stays under
        // 20.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNull(Const.cropedbitmap);
        assertEquals(1, editor.canvasLayout.getChildCount());
        Dragimageview overlay = editor.viewList.get(0);
        assertEquals(200, overlay.getImageAlpha());
        assertEquals(200, overlay.getopacity());
        assertEquals(50, overlay.getshadow());
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        assertTrue(Color.alpha(shown.getPixel(0, 0)) < 20);

        editor.photoIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.isowallpaper).performClick();
        // The camera option asks with request 1 and a content output Uri. After the test writes
        // the file at imageStoragePath, the editor passes that path to the crop.
        IntentForResult camera = startedForResult(1);
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        png(new File(editor.imageStoragePath), 300, 200);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(editor.imageStoragePath, startedForResult(5).intent.getStringExtra("picture"));

        // The editor is recreated while the camera is open.
        MainActivity recreated = editorController.recreate().get();
        // The recreated editor, handed only the result code, still sends the same imageStoragePath
        // to the crop, so the path survives recreation.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(editor.imageStoragePath, shadowOf(recreated).getNextStartedActivityForResult().intent.getStringExtra("picture"));
    }

    @Test
    public void aCropBroadcastAddsOneOverlayHoweverOftenTheEditorResumed() {
        // Two pause and resume cycles come before the broadcast. A single "crop" broadcast must
        // still add exactly one overlay.
        editorController.pause().resume().pause().resume();
        Const.cropedbitmap = PhotoRulesTest.halves();
        editor.sendBroadcast(new Intent("crop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.canvasLayout.getChildCount());
    }

    @Test
    public void anOverlayIsSelectedByATapMovedByFingersAndAdjustedByTheBars() {
        editor.adjustIcon.performClick();
        // With no overlays, adjust only shows a toast.
        assertEquals("images not avaiable", ShadowToast.getTextOfLatestToast());
        Dragimageview overlay = addOverlay();
        Bitmap blurred = ((BitmapDrawable) overlay.getDrawable()).getBitmap();

        // A tap, down and up at the same point, selects the overlay and loads its opacity of 200
        // and blur of 50 into the bars.
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(overlay, editor.selectedView);
        assertEquals(200, editor.opacitySeekBar.getProgress());
        assertEquals(50, editor.blurSeekBar.getProgress());
        editor.adjustIcon.performClick();
        assertEquals(View.VISIBLE, editor.seekbarLayout.getVisibility());

        // One finger moved from (100,100) to (150,130) shifts the overlay by exactly (50,30).
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 150, 130);
        touch(overlay, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(50f, overlay.getTranslationX(), 0.01f);
        assertEquals(30f, overlay.getTranslationY(), 0.01f);

        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger's index 1 is packed into the action with the pointer-index shift. That
        // finger goes from (200,100), 100 to the right of the first, to (100,300), 200 below it.
        // The distance doubles from 100 to 200, giving scale 2, and the angle turns from 0° to
        // 90°, giving rotation 90. The translation stays 50 because the first finger never moves.
        touch(overlay, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        touch(overlay, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 100, 300);
        touch(overlay, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(2f, overlay.getScaleX(), 0.01f);
        assertEquals(90f, overlay.getRotation(), 0.01f);
        assertEquals(50f, overlay.getTranslationX(), 0.01f);

        // The opacity bar sets alpha and opacity at once. The blur bar takes effect only when
        // tracking stops, so the test calls that listener itself.
        editor.opacitySeekBar.setProgress(120);
        assertEquals(120, overlay.getImageAlpha());
        assertEquals(120, overlay.getopacity());
        editor.blurSeekBar.setProgress(0);
        shadowOf(editor.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(editor.blurSeekBar);
        assertEquals(0, overlay.getshadow());
        Bitmap sharp = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // Without blur, the edge pixel (20,150) is more opaque than it was in the blurred bitmap.
        assertTrue(Color.alpha(sharp.getPixel(20, 150)) > Color.alpha(blurred.getPixel(20, 150)));
    }

    @Test
    public void deleteRemovesTheSelectedOverlayAndResetClearsAll() {
        editor.deleteButton.performClick();
        assertEquals("image not avaiable", ShadowToast.getTextOfLatestToast());
        // Each of many overlays is selected by its own tap.
        for (int i = 0; i < 30; i++) {
            addOverlay();
        }
        // Each overlay must be selected by its own tap, even with 30 of them stacked at the same
        // spot.
        for (Dragimageview each : editor.viewList) {
            touch(each, MotionEvent.ACTION_DOWN, 10, 10);
            touch(each, MotionEvent.ACTION_UP, 10, 10);
            assertSame(each, editor.selectedView);
        }
        // After the loop the last overlay is selected. Confirming delete removes it from the
        // canvas, tagList and bitmapList, which leaves 29 in each.
        Dragimageview overlay = editor.selectedView;
        editor.deleteButton.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(29, editor.canvasLayout.getChildCount());
        assertEquals(29, editor.tagList.size());
        assertEquals(29, editor.bitmapList.size());
        assertTrue(editor.canvasLayout.indexOfChild(overlay) < 0);

        // A background is set first so the reset has something to clear. The negative button keeps
        // everything, and the positive button clears the overlays, the background and the
        // selection.
        editor.setbackgroundimages(PhotoRulesTest.halves());
        editor.resetButton.performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(29, editor.canvasLayout.getChildCount());
        editor.resetButton.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, editor.canvasLayout.getChildCount());
        assertNull(background());
        assertNull(editor.selectedView);
    }

    @Test
    public void doneSavesTheCanvasAsAJpegThatSaveimageviewShows() throws Exception {
        addOverlay();
        // A file where the folder should be: nothing can be written, and nothing is shown.
        File folder = new File(Environment.getExternalStorageDirectory(), "Girls Chat");
        // A file created where the save folder belongs means the folder cannot be made, so nothing
        // is written and no viewer starts.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        editor.doneButton.performClick();
        assertEquals("images not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        folder.delete();

        // With that file gone, done writes Img<storetime>.jpg. Its first two bytes, FF D8, are the
        // JPEG start-of-image marker.
        editor.doneButton.performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + "/Girls Chat", "Img" + Const.storetime + ".jpg");
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Saveimageview viewer = next(editor, Saveimageview.class).get();
        Bitmap shown = ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap();
        // The viewer shows a bitmap exactly the size of saveLayout.
        assertEquals(editor.saveLayout.getWidth(), shown.getWidth());
        assertEquals(editor.saveLayout.getHeight(), shown.getHeight());
    }

    /** Sends one touch event to the view; the coordinates are pairs, one per finger. */
    public static void touch(View view, int action, float... xy) {
        // One pointer is made per (x, y) pair, so an odd trailing value is ignored. Pointer ids
        // run from 0 upwards, the down time equals the event time, and precision is 1 with every
        // other field 0.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
