/*
 * Holds shared keys, prefixes and numeric settings, plus a helper that formats a float amount with
 * at most two decimals and fixed separators.
 */
package yw.nkoza.scribbleapp.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class  Constants {
    private static String TAG = Constants.class.getSimpleName();
    public static final String NOTE_CACHE_PREFIX = "NOTE_";
    /**
     * DecimalFormat uses only the last grouping interval, so digits group in threes despite the
     * uneven earlier groups; the '#' digits after the point allow at most two fraction digits, and
     * zero fractions are dropped.
     */
    public static final String AMOUNT_FORMAT = "##,##,##,##,###.##";
    public static final int SELECT_PICTURE = 1100;
    public static final String NOTE_THUMB_CACHE_PREFIX = "NOTE_IMG_";
    public static final String NOTE_BACKGROUND_CACHE_PREFIX = "BACKGROUND_IMG_";
    public static final String NOTE_ID = "note_id";
    public static final String THEME_ID = "theme_id";
    public static final String THEME_TEMPLATE = "template_id";
    public static final int GRID_ROW_ITEMS = 2;

    /**
     * Example: 1234.567f becomes "1.234,57" under any locale. A null
     * amount throws IllegalArgumentException.
     */
    public static String getCurrencyFormat(Float amount){

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // The decimal separator is ',' and the grouping separator is '.', whatever the default
        // locale.
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat decim = new DecimalFormat(AMOUNT_FORMAT, otherSymbols);

        return decim.format(amount);
    }

}
