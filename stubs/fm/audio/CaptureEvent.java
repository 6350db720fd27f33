// Stand-in for part of the audio library (fm.audio) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.audio;

/** What an audio capturer reports to its owner: captured buffers and log messages. */
public interface CaptureEvent {
    void onBufferCaptured(Buffer buffer);

    void onDebugMessageLogged(String message);

    void onErrorMessageLogged(String message);

    void onInfoMessageLogged(String message);

    void onWarnMessageLogged(String message);
}
