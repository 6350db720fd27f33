/*
 * Decodes a drawable in two passes: first only its size, then the pixels at a power-of-two sample
 * size chosen against the screen's longer side, shown with centre crop.
 */
package yw.wemet.ngageapp.util.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Full-screen background pictures (the call screens). The picture is decoded at a reduced size
 * that still covers the screen, so a large drawable does not need its full size in memory.
 */
public class ViewUtil {

    public static void setBackgroundImageResource(ImageView view, int drawableRes) {
        if (view == null) {
            return;
        }
        int target = Math.max(view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(view.getResources(), drawableRes, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            // Not a bitmap (e.g. a shape drawable): use it as it is.
            view.setImageResource(drawableRes);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the next halving still covers the screen: a 4000 px image on a 1920 px
        // screen gives 4000/2 = 2000 ≥ 1920, so 2, then 4000/4 = 1000 < 1920 stops, decoding at
        // 2000 px.
        while (target > 0 && longest / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), drawableRes, options);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
    }
}
