/*
 * A single static toggle; the search card's current visibility decides which way it switches, so
 * two calls return the bar to where it started.
 */
package yw.wemet.ngageapp.recent_section;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

/**
 * Switches a screen's top bar between its toolbar and its search card.
 */
public class InitiateSearch {

    /**
     * Opens the search card (hiding the toolbar, focusing the field and showing the keyboard) when
     * it is closed; closes it (clearing the field, hiding the keyboard, showing the toolbar) when
     * it is open.
     */
    public static void handleToolBar(Activity activity, CardView searchCard, Toolbar toolbar, EditText searchText) {
        // Can be null; the keyboard calls are then skipped, but the views still switch.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchCard.getVisibility() == View.VISIBLE) {
            // The text is cleared before the card hides, so any watcher on the field sees an empty
            // query as the search closes.
            searchText.setText("");
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            }
            searchCard.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
            searchCard.setVisibility(View.VISIBLE);
            // The field gets focus before showSoftInput, because the keyboard is shown for the
            // focused view.
            searchText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
