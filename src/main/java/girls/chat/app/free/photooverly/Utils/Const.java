package girls.chat.app.free.photooverly.Utils;

import android.graphics.Bitmap;

/**
 * Values handed between the photo screens: the bitmap CropActivity cut out, and the number in
 * the name of the last saved image ("Img" + storetime + ".jpg").
 */
public class Const {
    public static Bitmap cropedbitmap;
    public static long storetime;
}
