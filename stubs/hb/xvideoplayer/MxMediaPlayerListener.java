/*
 * A small stand-in for the MxVideoPlayer library (hb.xvideoplayer), which no registry serves.
 * Only what the app calls is here: the player events a listener receives.
 */
package hb.xvideoplayer;

public interface MxMediaPlayerListener {

    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void goBackNormalListener();

    boolean quitFullscreenOrTinyListener();

    void onScrollChange();

    int getScreenType();

    String getUrl();

    void onAutoCompletion();

    void autoFullscreen(float x);

    void autoQuitFullscreen();

    int getState();
}
