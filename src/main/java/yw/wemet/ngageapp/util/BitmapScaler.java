/*
 * Decodes an image in two passes, first its size only and then its pixels at a power-of-two sample
 * size, and scales the result to the exact width. The bitmap is made once in the constructor, and
 * getScaled returns it.
 */
package yw.wemet.ngageapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Decodes an image file at a given width, keeping its aspect ratio. The file is first decoded at
 * the largest power-of-two reduction that is still at least that wide, so a large photo never
 * has to fit in memory at full size.
 */
public class BitmapScaler {

    private final Bitmap scaled;

    /**
     * @param file the image to decode
     * @param newWidth the width of the result in pixels
     * @throws IOException when the file is missing or is not an image
     */
    public BitmapScaler(File file, int newWidth) throws IOException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (newWidth <= 0) {
            throw new IOException("width must be positive: " + newWidth);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the size from the header and allocates no pixels; the width
        // stays non-positive when the file can't be read as an image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        int sampleSize = 1;
        // Doubles while the halved width still reaches the target. For a 4000 px wide image, a
        // target of 600 stops at 4 (1000 px), while a target of 500 goes on to 8 (500 px).
        while (bounds.outWidth / (sampleSize * 2) >= newWidth) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (sampled == null) {
            throw new IOException("could not decode: " + file);
        }
        // The height follows the sampled ratio and is never below 1; for example, 1000x750 scaled
        // to width 600 gives 450.
        int newHeight = Math.max(1, Math.round(sampled.getHeight() * (newWidth / (float) sampled.getWidth())));
        if (sampled.getWidth() == newWidth && sampled.getHeight() == newHeight) {
            scaled = sampled;
        } else {
            scaled = Bitmap.createScaledBitmap(sampled, newWidth, newHeight, true);
            // createScaledBitmap may hand back its input, which must not be recycled because it is
            // then the result.
            if (scaled != sampled) {
                sampled.recycle();
            }
        }
    }

    public Bitmap getScaled() {
        return scaled;
    }
}
