/*
 * Holds the Context of the screen showing a Nkoza form; it has no checks of its own.
 */
package yw.nkoza.utils;

import android.content.Context;

/**
 * Validation helper of the Nkoza forms, bound to the screen that shows the form. The reminder form
 * does its field checks through its Form; this helper only keeps the screen's context.
 */
public class Validator {

    private final Context context;

    public Validator(Context context) {
        this.context = context;
    }
}
