/*
 * Adds no behaviour: the constructor hands the file and the target width straight to BitmapScaler.
 */
package yw.wemet.ngageapp.util;

import java.io.File;
import java.io.IOException;

/**
 * The name the group profile screen uses for BitmapScaler.
 */
public class ImageScaler extends BitmapScaler {

    public ImageScaler(File file, int newWidth) throws IOException {
        super(file, newWidth);
    }
}
