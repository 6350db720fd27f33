/*
 * Integer codes for gallery item kinds, also used as adapter view types.
 */
package yw.wemet.ngageapp.n_gallery.util;

public class FileType {

    public static final int FOLDER = 0;
    public static final int FILE = 1;
    public static final int NEW_FOLDER = 2;
}
