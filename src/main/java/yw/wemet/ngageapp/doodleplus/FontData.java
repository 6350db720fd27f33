/*
 * Holds one font file path and a checked flag. DoodleFontsGridAdapter reads the flag to tick each
 * row's checkbox and clears it in resetCheckedData.
 */
package yw.wemet.ngageapp.doodleplus;

public class FontData {

    public String fontpath;
    public boolean checked;

    public String getFontpath() {
        return fontpath;
    }

    public void setFontpath(String fontpath) {
        this.fontpath = fontpath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
