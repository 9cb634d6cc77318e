package girls.chat.app.free.photooverly.Utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * An overlay of the photo editor. It keeps the opacity (0-255) and edge blur (0-100) last set on
 * it, so the adjust panel can show them again when it is selected.
 */
public class Dragimageview extends ImageView {
    public int opacity = 200;
    public int shadow = 50;

    public Dragimageview(Context context) {
        super(context);
    }

    public void setopacity(int opacity) {
        this.opacity = opacity;
    }

    public int getopacity() {
        return opacity;
    }

    public void setshadow(int shadow) {
        this.shadow = shadow;
    }

    public int getshadow() {
        return shadow;
    }
}
