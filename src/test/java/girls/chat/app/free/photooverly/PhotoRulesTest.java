/*
 * Checks the photo helpers on a 400 x 300 bitmap from halves() whose red and blue halves make crop
 * positions visible in pixel colours. It covers MainActivity's edge blur, ImageUtils' screen-sized
 * decoding, CropImageView's cut for each crop mode, and dragging and resizing the crop frame by
 * touch events.
 */
package girls.chat.app.free.photooverly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static girls.chat.app.free.photooverly.PhotoBlenderTest.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import girls.chat.app.free.AppTest;
import girls.chat.app.free.photooverly.Utils.ImageUtils;
import girls.chat.app.free.photooverly.simplecropview.CropImageView;
import girls.chat.app.free.photooverly.simplecropview.CropImageView.CropMode;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PhotoRulesTest extends AppTest {

    /** 400 x 300, red on the left half and blue on the right. */
    public static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits the next drawColor to x 200..399, so x 0..199 stay red.
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    @Test
    public void edgeBlurFadesTheBorderAndKeepsTheMiddle() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap blurred = editor.applyEdgeBlur(halves(), 50);
        assertEquals(400, blurred.getWidth());
        // The centre column sits 200 pixels from the nearest edge, outside the 50-pixel border, so
        // it must come back untouched and opaque.
        assertEquals(Color.BLUE, blurred.getPixel(200, 150));
        assertTrue(Color.alpha(blurred.getPixel(0, 0)) < 20);
        // x = 50 is at the border's inner limit, yet it is still expected to be partly
        // transparent.
        assertTrue(Color.alpha(blurred.getPixel(50, 150)) < 255);
    }

    @Test
    public void compressedBitmapIsScaledDownToTheScreenOrNullForNoFile() throws Exception {
        int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The +10 keeps the size off an exact multiple of the screen, so rounding shows in the
            // result.
            Bitmap.createBitmap(screenWidth * 4 + 10, screenHeight * 4 + 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = ImageUtils.getInstance().getCompressedBitmap(file.getPath());
        // (4W + 10) / 4 is W + 2.5, and the expected W + 2 is that value rounded down, as a
        // downsampling by 4 would give.
        assertEquals(screenWidth + 2, decoded.getWidth());
        assertNull(ImageUtils.getInstance().getCompressedBitmap(new File(file.getParent(), "none.png").getPath()));
        assertNull(ImageUtils.getInstance().getCompressedBitmap(null));
    }

    @Test
    public void eachCropModeCutsItsRatioFromTheMiddle() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(halves());
        Object[][] modes = {
                {CropMode.FIT_IMAGE, 400, 300}, {CropMode.FREE, 400, 300}, {CropMode.SQUARE, 300, 300},
                {CropMode.RATIO_3_4, 225, 300}, {CropMode.RATIO_4_3, 400, 300}, {CropMode.RATIO_9_16, 168, 300},
                {CropMode.RATIO_16_9, 400, 225},
        };
        for (Object[] mode : modes) {
            view.setCropMode((CropMode) mode[0]);
            Bitmap cropped = view.getCroppedBitmap();
            assertEquals(mode[0].toString(), mode[1], cropped.getWidth());
            assertEquals(mode[0].toString(), mode[2], cropped.getHeight());
        }
        view.setCropMode(CropMode.SQUARE);
        Bitmap square = view.getCroppedBitmap();
        // The centred square spans bitmap x 50..349, so its first column lies in the red half and
        // its last in the blue half.
        assertEquals(Color.RED, square.getPixel(0, 0));
        assertEquals(Color.BLUE, square.getPixel(299, 0));
    }

    @Test
    public void dragsMoveTheFrameAndCornersResizeItInItsRatio() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(halves());
        // Shown 1:1 at the view's top left, so view and bitmap pixels are the same.
        view.measure(400 | 1 << 30, 300 | 1 << 30);
        view.layout(0, 0, 400, 300);
        view.setCropMode(CropMode.SQUARE);

        touch(view, MotionEvent.ACTION_DOWN, 200, 150);
        // The square starts at x 50..350, and a 100-pixel drag left would put its left edge at
        // -50, so the expected 0 means it is held inside the image.
        touch(view, MotionEvent.ACTION_MOVE, 100, 150);
        touch(view, MotionEvent.ACTION_UP, 100, 150);
        assertEquals(0f, view.frame.left, 0.01f);
        assertEquals(Color.RED, view.getCroppedBitmap().getPixel(199, 150));

        // After the drag the square covers 0..300 both ways, so (300, 300) is its bottom-right
        // corner.
        touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        touch(view, MotionEvent.ACTION_MOVE, 150, 200);
        touch(view, MotionEvent.ACTION_UP, 150, 200);
        // The pointer ends 150 across and 200 down from the top-left corner, yet the frame must
        // stay square at 150, with its top unmoved.
        assertEquals(150, view.getCroppedBitmap().getWidth());
        assertEquals(150, view.getCroppedBitmap().getHeight());
        assertEquals(0f, view.frame.top, 0.01f);
    }
}
