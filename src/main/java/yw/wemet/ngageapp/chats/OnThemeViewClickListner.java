/*
 * Lets the theme grid's host react to taps; onClick passes the shown list so the handler can index
 * it by position.
 */
package yw.wemet.ngageapp.chats;

import java.util.List;

/**
 * Hears taps on the theme tiles of ThemeDataAdapter: a tap hands over the position and the list
 * shown, a long press only the position.
 */
public interface OnThemeViewClickListner {

    void onClick(int position, List<ThemeData> listdata);

    void onLongClick(int position);
}
