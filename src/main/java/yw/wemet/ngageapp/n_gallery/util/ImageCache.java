/*
 * Lazily made single LruCache, sized and counted in kilobytes.
 */
package yw.wemet.ngageapp.n_gallery.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of gallery thumbnails, keyed by message packet id, shared by the gallery
 * screens. It holds up to an eighth of the app's memory, dropping the least recently used
 * thumbnails first.
 */
public class ImageCache {

    private static ImageCache instance;
    private final LruCache<String, Bitmap> lru;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With a 256 MB heap, maxKb is 262144 and the cache holds 32768 KB; a small heap still
        // gets at least 1024 KB.
        lru = new LruCache<String, Bitmap>(Math.max(1024, maxKb / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Cost in kilobytes to match the limit, so a 100x100 ARGB_8888 bitmap of 40000
                // bytes counts 39, and any bitmap counts at least 1.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getLru() {
        return lru;
    }
}
