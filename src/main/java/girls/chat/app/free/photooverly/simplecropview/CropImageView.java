/*
 * Lets the user choose a rectangle of a bitmap and cut it out. The frame is kept in bitmap pixels.
 * onDraw and onTouchEvent convert between those pixels and view pixels through bitmapToView, so
 * drawing, hit tests and cropping agree at any view size. setImageBitmap and setCropMode both call
 * resetFrame, so each new image or mode starts from the largest centred frame of its ratio.
 * Touches then move the whole frame, or drag one corner while the opposite corner stays fixed.
 */
package girls.chat.app.free.photooverly.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop frame over it. The frame keeps the ratio of its CropMode (the
 * image's own for FIT_IMAGE, any for FREE); a drag inside it moves it, a drag at a corner
 * resizes it, and getCroppedBitmap cuts that region out of the bitmap. The frame is kept in the
 * bitmap's pixels, so it does not depend on how large the view is shown.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * ratioX and ratioY are 0 for FIT_IMAGE and FREE. ratio() handles both modes before it
         * divides, so neither reaches the division by ratioY.
         */
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        public final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * MOVE is 4 so that it cannot clash with the corner indices 0 to 3 that cornerAt returns.
     */
    public static final int NONE = -1, MOVE = 4;
    /**
     * Handle size in dp. The drawn circles use half of it as their radius, and the touch radius is
     * the full size converted to bitmap pixels.
     */
    public static final float HANDLE_DP = 16;

    public CropMode cropMode = CropMode.FIT_IMAGE;
    public Bitmap sourceBitmap;
    public RectF frame = new RectF();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** NONE, MOVE, or the corner being dragged: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    public int touchMode = NONE;
    public float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    /** Width over height that the frame keeps; 0 for FREE. */
    public float ratio() {
        if (cropMode == CropMode.FIT_IMAGE) {
            return sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        }
        return cropMode == CropMode.FREE ? 0 : cropMode.ratioX / (float) cropMode.ratioY;
    }

    /** The largest frame of the mode's ratio, centred on the bitmap. */
    public void resetFrame() {
        if (sourceBitmap == null) {
            return;
        }
        float w = sourceBitmap.getWidth(), h = sourceBitmap.getHeight();
        float fw = w, fh = h, ratio = ratio();
        if (ratio > 0) {
            // Example: a 1000x500 bitmap in SQUARE mode has w/h = 2, which is more than 1, so fw
            // becomes 500 and the frame is (250,0)-(750,500). A ratio wider than the bitmap's
            // shrinks the height instead.
            if (w / h > ratio) {
                fw = h * ratio;
            } else {
                fh = w / ratio;
            }
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    public Bitmap getCroppedBitmap() {
        if (sourceBitmap == null) {
            return null;
        }
        // The frame is rounded and clamped to the bitmap, and the width and height are kept at
        // least 1. createBitmap rejects zero sizes and regions outside the bitmap.
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int right = Math.min(sourceBitmap.getWidth(), Math.round(frame.right));
        int bottom = Math.min(sourceBitmap.getHeight(), Math.round(frame.bottom));
        return Bitmap.createBitmap(sourceBitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** Maps the bitmap's pixels to the view's. */
    public Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        // getImageMatrix maps into the drawable's space inside the padding, so the padding offset
        // is added to reach view coordinates.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF shown = new RectF(frame);
        Matrix matrix = bitmapToView();
        matrix.mapRect(image);
        matrix.mapRect(shown);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles darken the image outside the frame. The strips above and below span the
        // full width, and the side strips cover only the frame's height, so none of them overlap.
        canvas.drawRect(image.left, image.top, image.right, shown.top, paint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(shown, paint);
        paint.setStyle(Paint.Style.FILL);
        float radius = HANDLE_DP * density / 2;
        canvas.drawCircle(shown.left, shown.top, radius, paint);
        canvas.drawCircle(shown.right, shown.top, radius, paint);
        canvas.drawCircle(shown.right, shown.bottom, radius, paint);
        canvas.drawCircle(shown.left, shown.bottom, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sourceBitmap == null) {
            return false;
        }
        Matrix viewToBitmap = new Matrix();
        // The touch point and the handle radius are converted into bitmap pixels to match the
        // frame. mapRadius averages the two axis scales, and FIT_CENTER scales both axes equally.
        bitmapToView().invert(viewToBitmap);
        float[] point = {event.getX(), event.getY()};
        viewToBitmap.mapPoints(point);
        float handle = viewToBitmap.mapRadius(HANDLE_DP * getResources().getDisplayMetrics().density);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are checked before the inside, so a press near a corner resizes the
                // frame even when the press is also inside it.
                touchMode = cornerAt(point[0], point[1], handle);
                if (touchMode == NONE && frame.contains(point[0], point[1])) {
                    touchMode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    // Each step is clamped so the frame stops at the bitmap's edges. For example,
                    // with frame.left at 10, a drag of -30 becomes -10.
                    float dx = Math.max(-frame.left, Math.min(sourceBitmap.getWidth() - frame.right, point[0] - lastX));
                    float dy = Math.max(-frame.top, Math.min(sourceBitmap.getHeight() - frame.bottom, point[1] - lastY));
                    frame.offset(dx, dy);
                } else if (touchMode != NONE) {
                    // The minimum size is twice the handle radius, capped at the frame's current
                    // shorter side. A frame already smaller than that can therefore be resized
                    // without jumping to a larger size.
                    resize(touchMode, point[0], point[1], Math.min(2 * handle, Math.min(frame.width(), frame.height())));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        // lastX and lastY are updated on every event, ACTION_DOWN included, so the first MOVE
        // measures its step from the press point.
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    public int cornerAt(float x, float y, float handle) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(corners[i][0] - x, corners[i][1] - y) <= handle) {
                return i;
            }
        }
        return NONE;
    }

    /** Moves one corner to (x, y) while the opposite one stays, keeping the ratio and the bitmap's bounds. */
    public void resize(int corner, float x, float y, float minSize) {
        boolean leftSide = corner == 0 || corner == 3;
        boolean topSide = corner == 0 || corner == 1;
        float anchorX = leftSide ? frame.right : frame.left;
        float anchorY = topSide ? frame.bottom : frame.top;
        // The room is the distance from the fixed corner to the bitmap's edge on the dragged side,
        // which is the largest width or height allowed.
        float roomX = leftSide ? anchorX : sourceBitmap.getWidth() - anchorX;
        float roomY = topSide ? anchorY : sourceBitmap.getHeight() - anchorY;
        float width = Math.min(roomX, Math.max(minSize, leftSide ? anchorX - x : x - anchorX));
        float height = Math.min(roomY, Math.max(minSize, topSide ? anchorY - y : y - anchorY));
        float ratio = ratio();
        if (ratio > 0) {
            // Whichever side is too long for the ratio is shortened, so both sides stay within
            // their room. With ratio 1, width 300 and height 200, the width becomes 200.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        frame.left = leftSide ? anchorX - width : anchorX;
        frame.right = leftSide ? anchorX : anchorX + width;
        frame.top = topSide ? anchorY - height : anchorY;
        frame.bottom = topSide ? anchorY : anchorY + height;
    }
}
