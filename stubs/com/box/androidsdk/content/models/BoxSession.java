/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 *
 * A signed-in Box session.
 */
package com.box.androidsdk.content.models;

import android.content.Context;

public class BoxSession {

    /** The session of the user last signed in on this device. */
    public BoxSession(Context context) {
    }
}
