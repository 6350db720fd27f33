/*
 * The list itself holds the names: the constructor fills it by splitting the stored string on "~",
 * and saveAutoDelete joins it back. getInstance keeps one instance under a lock. Switching type
 * replaces the instance, so names pushed to the old one and not yet saved are lost. Callers should
 * therefore save before asking for another type.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Names of downloaded asset sets the user deleted, per asset type ("chattheme", ...), kept in
 * default shared preferences under "autodelete_" + type so that deleted sets are known after a
 * restart. push() records a name in memory; saveAutoDelete() writes the list. One instance exists
 * at a time; asking for another type replaces it with a copy loaded from preferences.
 */
public class AutoDeleteManager extends ArrayList<String> {

    private static final String PREF_PREFIX = "autodelete_";
    private static final String SEPARATOR = "~";
    private static final Object LOCK = new Object();
    private static AutoDeleteManager sInstance;
    private final Context mContext;
    private final String type;

    private AutoDeleteManager(Context context, String type) {
        // The application context is kept so that the shared instance does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
        this.type = type;
        loadAutoDelete();
    }

    public static AutoDeleteManager getInstance(Context context, String type) {
        synchronized (LOCK) {
            // The same type returns the existing instance even when the context differs.
            if (sInstance == null || !sInstance.type.equals(type)) {
                sInstance = new AutoDeleteManager(context, type);
            }
            return sInstance;
        }
    }

    /** Records a deleted set name once. */
    public void push(String name) {
        // Null, empty and already present names are skipped; contains scans the list, so each push
        // is linear.
        if (name != null && name.length() > 0 && !contains(name)) {
            add(name);
        }
    }

    private void loadAutoDelete() {
        String str = PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_PREFIX + type, "");
        // StringTokenizer skips empty tokens, so an empty string loads nothing, and "a~~b" loads a
        // and b.
        StringTokenizer tokenizer = new StringTokenizer(str, SEPARATOR);
        while (tokenizer.hasMoreTokens()) {
            add(tokenizer.nextToken());
        }
    }

    public void saveAutoDelete() {
        StringBuilder str = new StringBuilder();
        // The separator goes only between names: [a, b] becomes "a~b", and an empty list stores
        // "".
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                str.append(SEPARATOR);
            }
            str.append(get(i));
        }
        // apply writes asynchronously; the in-memory list is already current when this returns.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString(PREF_PREFIX + type, str.toString()).apply();
    }
}
