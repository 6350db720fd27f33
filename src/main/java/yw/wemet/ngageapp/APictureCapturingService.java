/*
 * Base for camera capture services: the constructor takes the application context and the camera
 * system service from an activity, and getOrientation maps the activity's current display rotation
 * to a degree value through a static table. Subclasses supply startCapturing with a listener and a
 * flash setting.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.util.SparseIntArray;
import android.view.Surface;

public abstract class APictureCapturingService {


    /**
     * Filled once by the static block; each value is 90 minus the rotation, wrapped into 0–359,
     * e.g. ROTATION_180 gives 90 − 180 = −90, which becomes 270.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    public abstract void startCapturing(PictureCapturingListener listener, String flashStatus);

    private final Activity activity;
    final Context context;
    final CameraManager manager;

    APictureCapturingService(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.manager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
    }

    int getOrientation() {
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // SparseIntArray.get returns 0 for a key that is not in the table.
        return ORIENTATIONS.get(rotation);
    }

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
}
