/*
 * Only holds the OnColorChangedListener callback type; it has no state of its own.
 */
package yw.wemet.ngageapp.doodleplus;

/**
 * Colour choosing for the doodle screen.
 */
public class ColorPicker {

    /** Told the colour picked, with the key of what it is for. */
    public interface OnColorChangedListener {
        void colorChanged(String key, int color);
    }
}
