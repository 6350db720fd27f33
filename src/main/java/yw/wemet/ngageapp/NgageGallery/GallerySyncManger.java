/*
 * Keeps one app-wide, ordered list of strings that is saved in the default shared preferences
 * under a single key as one "~"-joined string. The list is filled from that key once, when
 * getInstance first builds the instance, and is written back only when saveSyncData is called, so
 * changes made by push or pull are lost unless a save follows. push moves an entry to the front
 * and pull drops it.
 */
package yw.wemet.ngageapp.NgageGallery;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.util.PrintUtil;

public class GallerySyncManger extends ArrayList<String>
{
    private static final String PREF_GALLERY_SYNC = "gallery_sync";
    private static GallerySyncManger sInstance;
    private static final Object LOCK = new Object();
    private Context mContext;
    private String PREFIX = "#@";

    private GallerySyncManger(Context context)
    {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // never holds on to an activity.
        this.mContext = context.getApplicationContext();
        loadSync();
    }

    public static GallerySyncManger getInstance(Context context)
    {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both passed the first check from each building one. A
        // context passed on later calls is ignored.
        if (sInstance == null)
        {
            synchronized (LOCK)
            {
                if (sInstance == null)
                {
                    sInstance = new GallerySyncManger(context);
                }
            }
        }
        return sInstance;
    }

    public void push(String data)
    {
        if (contains(data))
        {
            // remove(Object) drops only the first equal entry, so push on [a, b] with "b" gives
            // [b, a].
            super.remove(data);
        }
        add(0, data);
    }

    public void pull(String data)
    {
        if (contains(data))
        {
            super.remove(data);
        }
    }

    @Override
    public boolean add(String data)
    {
        return super.add(data);
    }

    @Override
    public void add(int index, String data)
    {
        super.add(index, data);
    }

    @Override
    public boolean remove(Object data)
    {
        return super.remove(data);
    }

    private void loadSync()
    {
        String data = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(PREF_GALLERY_SYNC, "");
        // An empty stored value yields no tokens and an empty list, and StringTokenizer skips
        // adjacent separators, so empty entries are never loaded.
        StringTokenizer tokenizer = new StringTokenizer(data, "~");
        while (tokenizer.hasMoreTokens())
        {
            try
            {
                add(tokenizer.nextToken());
            } catch (Exception e)
            {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    public void saveSyncData()
    {
        StringBuilder stringBuilder = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++)
        {
            stringBuilder.append(get(i));
            // The separator goes only between entries, so [a, b] is stored as "a~b" and an empty
            // list as "".
            if (i < size - 1)
            {
                stringBuilder.append('~');
            }
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString(PREF_GALLERY_SYNC,
                        stringBuilder.toString()).commit();
    }
}
