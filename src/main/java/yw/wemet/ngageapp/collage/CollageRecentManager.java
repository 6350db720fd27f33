/*
 * Keeps a most-recent-first list of Master items for one type id, loaded from and saved to the
 * default SharedPreferences. One shared instance exists at a time, and asking for a different type
 * id replaces it with a fresh instance read from that type's key. push moves an item to the front,
 * pull drops it, and saveRecents writes the current order back. Changes stay in memory until
 * saveRecents runs.
 */
package yw.wemet.ngageapp.collage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.util.PrintUtil;

public class CollageRecentManager extends ArrayList<Master> {

    private static final Object LOCK = new Object();
    private static final String PREF_RECENTS_COLLAGE = "recent";
    private static CollageRecentManager sInstance;
    String type_id;
    private String PREFIX = "#@";
    private Context mContext;

    private CollageRecentManager(Context context, String type_id) {
        this.mContext = context.getApplicationContext();
        this.type_id = type_id;
        loadRecents();
    }

    /**
     * The null check is repeated under LOCK so two threads cannot both build the first instance. A
     * type id that differs from the held one builds a new instance, which discards any unsaved
     * changes of the old one.
     */
    public static CollageRecentManager getInstance(Context context, String type_id) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CollageRecentManager(context, type_id);
                }
            }
        } else if (!sInstance.type_id.equals(type_id)) {
            synchronized (LOCK) {
                sInstance = new CollageRecentManager(context, type_id);
            }
        }

        return sInstance;
    }

    /**
     * Removing before inserting keeps each item in the list at most once, and the list holds it at
     * index 0 afterwards. Duplicates are judged by Master.equals.
     */
    public void push(Master tmpl) {
        if (this.contains(tmpl))
            super.remove(tmpl);
        this.add(0, tmpl);
    }

    public void pull(Master tmpl) {
        if (this.contains(tmpl))
            super.remove(tmpl);
    }

    @Override
    public boolean add(Master object) {
        return super.add(object);
    }

    @Override
    public void add(int location, Master object) {

        super.add(location, object);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    private void loadRecents() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Type id "1" reads key "recentcollage" and any other id reads "recentgif". A missing key
        // yields an empty string, so the list starts empty.
        String recentsStr = prefs.getString(PREF_RECENTS_COLLAGE + (type_id.equals("1") ? "collage" : "gif"), "");
        StringTokenizer strtok = new StringTokenizer(recentsStr, "~");
        while (strtok.hasMoreTokens()) {
            try {
                // Each entry between ~ separators splits on PREFIX into a file path and an origin
                // path, so "a.png#@dir" gives "a.png" and "dir". An entry without PREFIX throws on
                // strings[1]; the catch logs it and skips only that entry.
                String[] strings = strtok.nextToken().split(PREFIX);
                String filePath = strings[0];
                String originPath = strings[1];

                Master any = new Master();
                any.setCollage_image_localpath(filePath);
                any.setCollage_folder_path(originPath);
                this.add(any);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    public void saveRecents(String type_id) {
        StringBuilder sb = new StringBuilder();
        Master tmpl;
        int len = this.size();

        for (int i = 0; i < len; i++) {
            tmpl = this.get(i);
            String originfile= tmpl.getCollage_image_localpath();
            String thumbfile=tmpl.getCollage_folder_path();
            sb.append(originfile + PREFIX +thumbfile);
            if (i < len - 1) {
                sb.append('~');
            }
        }
        String type=type_id.equals("1") ? "collage" :"gif";

        PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit()
                .putString(PREF_RECENTS_COLLAGE +type, sb.toString())
                .commit();
    }

}
