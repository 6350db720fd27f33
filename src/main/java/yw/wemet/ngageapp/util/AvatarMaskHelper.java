/*
 * Reads the chosen avatar mask index from the app's default shared preferences under
 * KEY_MASK_TYPE, the key a writer must use for its choice to be seen here.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The avatar mask the user chose (the shape profile pictures are cut to); see
 * UtilFunctions.setMaskType.
 */
public class AvatarMaskHelper {

    public static final String KEY_MASK_TYPE = "mask_type";

    /**
     * @return the chosen mask's index, 0 (the default shape) when none was chosen
     */
    public static int getMaskType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_MASK_TYPE, 0);
    }
}
