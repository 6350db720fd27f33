/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 *
 * The view the SDK draws a conference in. Here it stays empty: join keeps the options, and the
 * listener is never called.
 */
package org.jitsi.meet.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class JitsiMeetView extends FrameLayout {

    private JitsiMeetConferenceOptions options;
    private JitsiMeetViewListener listener;

    public JitsiMeetView(Context context) {
        super(context);
    }

    public void join(JitsiMeetConferenceOptions options) {
        this.options = options;
    }

    public void leave() {
        options = null;
    }

    public void dispose() {
        options = null;
        listener = null;
        removeAllViews();
    }

    public void setListener(JitsiMeetViewListener listener) {
        this.listener = listener;
    }
}
