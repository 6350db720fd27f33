/*
 * Sets a Drawable as an ImageView's background. On SDKs before Jelly Bean it calls
 * setBackgroundDrawable, and on later ones it calls setBackground.
 */
package yw.wemet.ngageapp.util.network_util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class BitmapUtil {
    public static void setBackgroundImageResource(ImageView view, Drawable drawable) {
        int sdk = Build.VERSION.SDK_INT;
        // A null drawable leaves the existing background untouched.
        if (drawable != null) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }

    }
    /**
     * Unlike the other two methods, this one passes a null drawable through, which clears the
     * background.
     */
    public static void setBackground(ImageView view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundImageResource(ImageView view, int resource) {
        // The drawable is resolved through the view's own context resources, so the view's theme
        // and configuration apply.
        Drawable drawable = view.getContext().getResources().getDrawable(resource);
        int sdk = Build.VERSION.SDK_INT;
        if (drawable != null) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }

    }
}
