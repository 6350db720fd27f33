/*
 * Keeps the chosen mask as one process-wide static value, saved to default shared preferences
 * under the key "mask" by setMaskType and read back lazily by getMaskType. The getter loads the
 * stored number at most once per process. It then turns a number from 1 to 20 into the matching
 * drawable resource ID and caches that ID in place of the number. Both methods take a Context
 * because either one may touch preferences.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.preference.PreferenceManager;

import yw.wemet.ngageapp.R;

public class MaskUtil {
    /**
     * Holds a mask number until getMaskType maps it, and the resource ID after that. A value of 0
     * means nothing has been set or loaded.
     */
    static int drawable=0;
    /**
     * Goes false on the first getMaskType call that finds no cached value. This means preferences
     * are read at most once per process, even when the stored value is 0.
     */
    static boolean setMaskAllow=true;
    /**
     * Caches the id right away and writes it with commit(), which saves synchronously on the
     * calling thread. A failed write is only logged, and the cached value stays set either way.
     * The next getMaskType maps an id from 1 to 20 to its drawable and returns any other id as
     * given.
     */
    public static void setMaskType(Context context,int id)
    {
        drawable= id;

        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mask",drawable).commit();

        }catch (Exception e)
        {
            PrintUtil.printStackTrace(e);
        }
    }
    /**
     * Returns a drawable resource ID, or 0 when no mask was ever set. Example: with 3 stored and
     * nothing cached, the first call reads 3 and recurses. The recursive call maps 3 to
     * R.drawable.mask_c and caches it, and both calls return that ID from the field. Later calls
     * find a nonzero field and return it untouched, unless the ID happens to lie in 1 to 20.
     */
    public static int getMaskType(Context context)
    {
        if(drawable==0)
        {
            if(setMaskAllow)
            {
                setMaskAllow=false;
                // 0 is the default for a missing key, which leaves the field at 0.
                int value=PreferenceManager.getDefaultSharedPreferences(context).getInt("mask",0);

                drawable=value;

                // The recursive call runs the mapping branch. Its return value is dropped because
                // it has already written the result into the field returned below. If 0 was read,
                // the recursion finds the flag false and stops.
                getMaskType(context);
            }

        }
        else
        {


            // Overwrites the number with its resource ID, so the mapping happens once. A value
            // outside 1 to 20 matches no case and passes through.
            switch (drawable)
            {
                case 1:
                    try {
                        drawable = R.drawable.mask_a;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 2:
                    try {
                        drawable = R.drawable.mask_b;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 3:
                    try {
                        drawable = R.drawable.mask_c;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 4:
                    try {
                        drawable = R.drawable.mask_d;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 5:
                    try {
                        drawable = R.drawable.mask_e;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 6:
                    try {
                        drawable = R.drawable.mask_f;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 7:
                    try {
                        drawable = R.drawable.mask_g;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 8:
                    try {
                        drawable = R.drawable.mask_h;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 9:
                    try {
                        drawable = R.drawable.mask_cloud;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 10:
                    try {
                        drawable = R.drawable.mask_cup;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 11:
                    try {
                        drawable = R.drawable.mask_house;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 12:
                    try {
                        drawable = R.drawable.mask_pin;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 13:
                    try {
                        drawable = R.drawable.mask_suitcase;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 14:
                    try {
                        drawable = R.drawable.mask_truck;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 15:
                    try {
                        drawable = R.drawable.mask_camera;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 16:
                    try {
                        drawable = R.drawable.mask_heart;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 17:
                    try {
                        drawable = R.drawable.mask_like;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 18:
                    try {
                        drawable = R.drawable.mask_shit;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 19:
                    try {
                        drawable = R.drawable.mask_speach_cloud;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                case 20:
                    try {
                        drawable = R.drawable.mask_star;
                    }catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    break;




            }
        }

        return drawable;
    }
}
