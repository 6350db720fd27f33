// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** Base of video sinks; getControl is the view that shows the video. */
public abstract class VideoRenderProvider {
    public abstract void destroy();

    public abstract Object getControl();

    public abstract void initialize(VideoRenderInitializeArgs initArgs) throws Exception;

    public abstract void render(VideoBuffer videoBuffer);
}
