/*
 * Pairs a frame file path with an optional bitmap and a flag callers set, with no logic of its
 * own.
 */
package yw.wemet.ngageapp.collage.model;

import android.graphics.Bitmap;

/**
 * A gif frame for the sticker views: the frame file, and its bitmap once created.
 */
public class GifData {

    private String filePath;
    private Bitmap bitmap;
    /**
     * Only stored and returned; nothing here links it to whether bitmap is set.
     */
    private boolean createBitmap;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isCreateBitmap() {
        return createBitmap;
    }

    public void setCreateBitmap(boolean createBitmap) {
        this.createBitmap = createBitmap;
    }
}
