/*
 * Adds nothing of its own to SafeAppHelper: the constructor passes the context to the parent, so
 * all behaviour and state are inherited.
 */
package yw.wemet.ngageapp.options.hideApp;

import android.content.Context;

/**
 * The visible safe-app lock (PIN asked before the app is shown) as the chat heads see it; the
 * state lives in SafeAppHelper.
 */
public class SafeVisibleAppHelper extends SafeAppHelper {

    public SafeVisibleAppHelper(Context context) {
        super(context);
    }
}
