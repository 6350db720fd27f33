/*
 * Caches the device's screen size in static fields and formats it as a "width_height" string.
 * initHeightAndWidth must run on an Activity first, or getResolution returns "0_0".
 */
package yw.wemet.ngageapp.util.ui_util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    public static void initHeightAndWidth(Activity activity) {
        // Once both values are nonzero, later calls keep the first measurement, even after the
        // screen rotates.
        if (SCREENWIDTH == 0 || SCREENHEIGHT == 0) {
            // Above KitKat, getRealSize gives the full display size including system bars. Older
            // SDKs fall back to DisplayMetrics, which may leave those bars out.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                SCREENWIDTH = point.x;
                SCREENHEIGHT = point.y;
            } else {
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                SCREENWIDTH = displayMetrics.widthPixels;
                SCREENHEIGHT = displayMetrics.heightPixels;
            }
        }
    }

    /**
     * For example, a 1080 by 2340 screen gives "1080_2340". The context argument is not read.
     */
    public static String getResolution(Context context) {
        return (SCREENWIDTH + "_" + SCREENHEIGHT);
    }
}
