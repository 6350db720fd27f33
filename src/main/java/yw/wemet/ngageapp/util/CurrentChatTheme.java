/*
 * Holds app-wide, mutable hex colour strings for chat bubbles and date sections, converted to int
 * colours through Color.parseColor.
 */
package yw.wemet.ngageapp.util;

import android.graphics.Color;

public class CurrentChatTheme {
    public static String chatBgColorMine = "#FFC773";
    public static String chatBgColorOther = "#FFAD33";
    public static String chatDateSectionColor = "#AA262626";


    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
