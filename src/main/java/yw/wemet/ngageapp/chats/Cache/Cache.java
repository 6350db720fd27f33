/*
 * One process-wide LruCache is shared through getInstance(). Callers put and get through getLru()
 * directly, and clearAllCache() empties it. Values are typed Object, so a reader must cast each
 * one back to the list type that was stored under that key.
 */
package yw.wemet.ngageapp.chats.Cache;

import android.util.LruCache;

/**
 * Keeps the asset lists of the download gallery's tabs in memory, keyed by tab id, so a tab can
 * be shown again without another request. The gallery clears it when it closes.
 */
public class Cache {

    /** Number of tab lists kept; the least recently used goes first. */
    private static final int MAX_ENTRIES = 32;

    private static final Cache instance = new Cache();

    private final LruCache<String, Object> lru = new LruCache<>(MAX_ENTRIES);

    private Cache() {
    }

    public static Cache getInstance() {
        return instance;
    }

    public LruCache<String, Object> getLru() {
        return lru;
    }

    public void clearAllCache() {
        lru.evictAll();
    }
}
