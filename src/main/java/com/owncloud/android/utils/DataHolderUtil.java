/*
 * Keeps one process-wide map from random string ids to weakly referenced objects, so one component
 * can hand another an object through an id. The sender calls nextItemId and save, then passes the
 * id on; the receiver calls retrieve and then delete. Every method is synchronized on the single
 * instance, so the map can be used from any thread.
 */
package com.owncloud.android.utils;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too big for an Intent from one component to another: the sender saves the object
 * under an id and sends the id; the receiver retrieves it and deletes it. Objects are held weakly.
 */
public class DataHolderUtil {

    private static DataHolderUtil instance;

    /**
     * Entries stay in the map after their object is collected, until delete is called; retrieve
     * then returns null for them.
     */
    private final Map<String, WeakReference<Object>> data = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private DataHolderUtil() {
    }

    public static synchronized DataHolderUtil getInstance() {
        if (instance == null) {
            instance = new DataHolderUtil();
        }
        return instance;
    }

    /**
     * Saving under an id already in use replaces the earlier object.
     */
    public synchronized void save(String id, Object object) {
        data.put(id, new WeakReference<>(object));
    }

    /**
     * The object saved under the id, or null when there is none or it was collected.
     */
    public synchronized Object retrieve(String id) {
        WeakReference<Object> reference = data.get(id);
        return reference != null ? reference.get() : null;
    }

    public synchronized void delete(String id) {
        if (id != null) {
            data.remove(id);
        }
    }

    /**
     * A new id no saved object has.
     */
    public synchronized String nextItemId() {
        String id;
        do {
            // 130 random bits written in base 32 give an id of up to 26 characters; the loop draws
            // again only if that id is already a key.
            id = new BigInteger(130, random).toString(32);
        } while (data.containsKey(id));
        return id;
    }
}
