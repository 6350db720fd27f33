/*
 * Only passes R.style.ThemedDialog to BaseDialog; the layout and all behaviour are left to whoever
 * creates it.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;

import yw.wemet.ngageapp.R;

/**
 * Plain dialog in the app's dialog theme (no title, transparent frame), so callers that set
 * their own layout get the same look whether they pass an Activity or the application context.
 */
public class ThemedDialog extends BaseDialog {

    public ThemedDialog(Context context) {
        super(context, R.style.ThemedDialog);
    }
}
