/*
 * A small stand-in for the MxVideoPlayer library (hb.xvideoplayer), which no registry serves.
 * Only what the app calls is here: the one listener that the player widgets report to.
 */
package hb.xvideoplayer;

public final class MxVideoPlayerManager {

    private static MxMediaPlayerListener listener;

    private MxVideoPlayerManager() {
    }

    public static void putListener(MxMediaPlayerListener playerListener) {
        listener = playerListener;
    }

    static MxMediaPlayerListener listener() {
        return listener;
    }
}
