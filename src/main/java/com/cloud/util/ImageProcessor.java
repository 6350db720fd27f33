/*
 * Decodes image files with BitmapFactory. It either returns a scaled JPEG as a base64 string
 * without line breaks, or writes a downscaled, EXIF-rotated JPEG copy into a folder. It is a
 * stateless singleton made on first use, and both thumbnail methods decode and then share one
 * scaling and encoding step.
 */
package com.cloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image work of the cloud code: base64 thumbnails for the webview and smaller copies of photos
 * before they are encrypted and uploaded.
 */
public class ImageProcessor {

    /** Width of a thumbnail when no size is asked for. */
    private static final int THUMBNAIL_WIDTH = 100;
    /** Longest side of an optimized photo. */
    private static final int OPTIMIZED_MAX_SIDE = 1920;
    /**
     * JPEG quality, 0 to 100, of optimized copies.
     */
    private static final int OPTIMIZED_QUALITY = 80;

    private static ImageProcessor instance;

    private ImageProcessor() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ImageProcessor getInstance() {
        if (instance == null)
            instance = new ImageProcessor();
        return instance;
    }

    /**
     * A JPEG thumbnail 100 pixels wide, height kept in proportion; "" when the file is no image.
     */
    public String createBase64Thumbnail(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null)
            return "";
        // The height keeps the aspect ratio in integer arithmetic: a 4000x3000 image gives
        // 3000*100/4000 = 75. The max guards keep a zero width from dividing and a very wide image
        // from getting height 0. Thumbnails are encoded at quality 70.
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / Math.max(1, bitmap.getWidth()));
        return createBase64Thumbnail(bitmap, THUMBNAIL_WIDTH, height, 70);
    }

    /**
     * A JPEG thumbnail of the given size and quality (0-100); "" when the file is no image.
     */
    public String createBase64Thumbnail(String filePath, int width, int height, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null)
            return "";
        return createBase64Thumbnail(bitmap, width, height, quality);
    }

    private String createBase64Thumbnail(Bitmap bitmap, int width, int height, int quality) {
        // Sizes below 1 are raised to 1 because createScaledBitmap rejects them. NO_WRAP keeps the
        // base64 text on one line.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes a copy of the photo into destFolder, scaled down so its longest side is at most
     * 1920 pixels and saved as JPEG, and returns the copy's path. The original stays as it is.
     *
     * @throws IOException when the file is no image or the copy cannot be written
     */
    public String optimizeImageForPhotos(String filePath, String destFolder) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null)
            throw new IOException("Not an image: " + filePath);
        // Only images longer than 1920 on some side are scaled: 4000x3000 gives scale 0.48 and
        // 1920x1440, while 1600x1200 stays as decoded.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > OPTIMIZED_MAX_SIDE) {
            float scale = OPTIMIZED_MAX_SIDE / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Orientation is read from the original file, since the decoded bitmap is not rotated and
        // the re-encoded JPEG carries no EXIF; mirrored orientations get no rotation.
        int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps the width and height of the result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File folder = new File(destFolder);
        folder.mkdirs();
        File out = new File(folder, new File(filePath).getName());
        // When destFolder is the photo's own folder, the 'optimized_' prefix keeps the original
        // from being overwritten. Otherwise an existing file with that name is replaced, and the
        // name keeps its original extension even though the content is JPEG.
        if (out.getAbsolutePath().equals(new File(filePath).getAbsolutePath()))
            out = new File(folder, "optimized_" + out.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, OPTIMIZED_QUALITY, stream);
        }
        return out.getAbsolutePath();
    }
}
