package girls.chat.app.free.photooverly.Utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the view it is set on: one finger drags it, two fingers scale and rotate it. A touch that
 * neither moves past the touch slop nor uses a second finger is a tap, reported with the view's
 * tag.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public interface Myinterface {
        void ontap(String tag);
    }

    public Myinterface myinterface;
    public float lastX, lastY, lastDistance, lastAngle;
    public boolean moved;

    public MultiTouchListener(Myinterface myinterface) {
        this.myinterface = myinterface;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] first = inParent(view, event, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = first[0];
                lastY = first[1];
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                if (event.getPointerCount() == 2) {
                    float[] second = inParent(view, event, 1);
                    lastDistance = distance(first, second);
                    lastAngle = angle(first, second);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is.
                float[] remaining = inParent(view, event, event.getActionIndex() == 0 ? 1 : 0);
                lastX = remaining[0];
                lastY = remaining[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] second = inParent(view, event, 1);
                    float distance = distance(first, second);
                    float angle = angle(first, second);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    float dx = first[0] - lastX;
                    float dy = first[1] - lastY;
                    if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    moved = true;
                    view.setTranslationX(view.getTranslationX() + dx);
                    view.setTranslationY(view.getTranslationY() + dy);
                    lastX = first[0];
                    lastY = first[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    myinterface.ontap(String.valueOf(view.getTag()));
                }
                break;
        }
        return true;
    }

    /**
     * The pointer's place in the parent's frame (less the view's left and top), which does not
     * change when the view itself is moved, scaled or turned.
     */
    public static float[] inParent(View view, MotionEvent event, int pointerIndex) {
        float[] point = {event.getX(pointerIndex), event.getY(pointerIndex)};
        view.getMatrix().mapPoints(point);
        return point;
    }

    public static float distance(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    public static float angle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
