// Stand-in for part of the video library (fm.video) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.video;

/** Log messages a renderer reports to its owner. */
public interface RenderEvent {
    void onDebugMessageLogged(String message);

    void onErrorMessageLogged(String message);

    void onFatalMessageLogged(String message);

    void onInfoMessageLogged(String message);

    void onWarnMessageLogged(String message);
}
