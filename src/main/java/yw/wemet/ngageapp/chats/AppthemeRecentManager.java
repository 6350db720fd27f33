/*
 * Keeps an ordered list of recently used themes in memory and mirrors it to the default
 * SharedPreferences as one string. Only one instance exists at a time. Asking for a different flag
 * replaces it with a fresh instance loaded from that flag's key, so unsaved changes in the earlier
 * instance are not carried over. push moves an entry to the front and pull drops it, but neither
 * writes anything; callers must call saveRecents to persist. Each entry is four fields joined by
 * "#@", and entries are joined by "~".
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.util.PrintUtil;

public class AppthemeRecentManager extends ArrayList<ThemeData> {

    private final int themeflag;
    /**
     * Replaced whenever getInstance gets a flag different from the one this instance was built
     * with.
     */
    private static AppthemeRecentManager sInstance;
    private static final Object LOCK = new Object();
    private static final String PREF_RECENTS_APP_THEME = "recent_App_theme";
    private Context mContext;
    private String PREFIX = "#@";

    private AppthemeRecentManager(Context context, int flag) {
        super();
        // Holding the application context rather than the caller's keeps the static instance from
        // referencing a short-lived Activity.
        mContext = context.getApplicationContext();
        themeflag = flag;
        // Loading happens in the constructor, so the list is filled before getInstance hands it
        // out.
        loadRecents();
    }

    /**
     * Returns the existing instance when its flag matches and ignores the context passed;
     * otherwise it builds a new one. For example, calls with flag 0 and then 1 give two different
     * instances, and a second call with 1 returns the same one.
     */
    public static AppthemeRecentManager getInstance(Context context, int flag) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppthemeRecentManager(context, flag);
                }
            }
        } else {
            if (sInstance.themeflag != flag) {
                synchronized (LOCK) {
                    sInstance = new AppthemeRecentManager(context, flag);
                }
            }
        }
        return sInstance;
    }

    /**
     * Moves bean to index 0, removing an equal earlier entry first so it appears only once; the
     * list has no size limit.
     */
    public void push(ThemeData bean) {
        if (contains(bean)) {
            super.remove(bean);
        }
        add(0, bean);
    }

    public void pull(ThemeData bean) {
        if (contains(bean)) {
            super.remove(bean);
        }
    }

    @Override
    public boolean add(ThemeData object) {
        return super.add(object);
    }

    @Override
    public void add(int location, ThemeData object) {
        super.add(location, object);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    private void loadRecents() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String recents = null;
        // Flag 0 reads the key "recent_App_theme0", while every other flag shares the bare key
        // "recent_App_theme".
        if (themeflag == 0) {
            recents = pref.getString(PREF_RECENTS_APP_THEME + themeflag, "");
        } else {
            recents = pref.getString(PREF_RECENTS_APP_THEME, "");
        }
        StringTokenizer st = new StringTokenizer(recents, "~");
        while (st.hasMoreTokens()) {
            try {
                // split treats "#@" as a regex, which matches literally here, so
                // "a.png#@a.json#@dir#@7" gives four parts. A token with fewer parts throws at the
                // indexing below, is logged, and is skipped.
                String[] data = st.nextToken().split(PREFIX);

                String imgPath = data[0];
                String jsonPath = data[1];
                String foldername = data[2];
                String themeid = data[3];
                ThemeData bean = new ThemeData();
                bean.setImagepath(imgPath);
                bean.setJsonPath(jsonPath);
                bean.setFolderName(foldername);
                bean.setrecentthemeid(themeid);

                // Appended in stored order, so the entry saved first stays at the front.
                add(bean);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    public void saveRecents() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            ThemeData bean = get(i);
            sb.append(bean.getImagepath() + PREFIX + bean.getJsonPath() + PREFIX
                    + bean.getFolderName() + PREFIX + bean.getRecentthemeid());
            // The separator goes only between entries, so an empty list saves an empty string and
            // a single entry saves no "~".
            if (i < size - 1) {
                sb.append('~');
            }
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (themeflag == 0) {
            // commit writes synchronously, so this call blocks until the preference file is
            // written.
            pref.edit().putString(PREF_RECENTS_APP_THEME + themeflag, sb.toString()).commit();
        } else {
            pref.edit().putString(PREF_RECENTS_APP_THEME, sb.toString()).commit();
        }
    }

}
