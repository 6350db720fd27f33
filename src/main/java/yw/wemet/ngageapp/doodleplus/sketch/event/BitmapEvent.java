/*
 * Keeps the Bitmap reference as given, so later drawing on that same bitmap is seen by whoever
 * reads the event.
 */
package yw.wemet.ngageapp.doodleplus.sketch.event;

import android.graphics.Bitmap;

/**
 * Posted on the event bus with a finished drawing, for the screen that shows or sends it.
 */
public class BitmapEvent {

    private final Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
