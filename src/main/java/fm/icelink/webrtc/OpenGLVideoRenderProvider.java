/*
 * Routes rendered frames to an Android OpenGL renderer from the fm.video library. Each incoming
 * VideoBuffer is copied field by field into an fm.video buffer, which is then handed to the
 * renderer. The renderer is built on the UI thread during construction. In initialize, the
 * provider registers itself as the renderer's event sink, so the renderer's debug through fatal
 * messages reach the shared Log. If building the renderer fails, the failure is only logged and
 * the field stays null, and initialize, getControl, render and destroy all dereference it.
 */
package fm.icelink.webrtc;

import android.content.Context;

import fm.Log;
import fm.video.AndroidOpenGLRenderer;
import fm.video.RenderEvent;
import fm.video.Scale;

public class OpenGLVideoRenderProvider extends VideoRenderProvider implements RenderEvent {
    /**
     * These RenderEvent callbacks receive the renderer's messages once initialize has passed this
     * provider in.
     */
    @Override
    public void onDebugMessageLogged(String message) {
        Log.debug(message);
    }

    @Override
    public void onErrorMessageLogged(String message) {
        Log.error(message);
    }

    @Override
    public void onFatalMessageLogged(String message) {
        Log.fatal(message);
    }

    @Override
    public void onInfoMessageLogged(String message) {
        Log.info(message);
    }

    @Override
    public void onWarnMessageLogged(String message) {
        Log.warn(message);
    }

    private AndroidOpenGLRenderer renderer;

    public OpenGLVideoRenderProvider() {
        this(DefaultProviders.getAndroidContext());
    }

    public OpenGLVideoRenderProvider(final Context context)
    {
        this(context, LayoutScale.Contain);
    }

    public OpenGLVideoRenderProvider(final Context context, final LayoutScale layoutScale) {
        try {
            // Exceptions thrown inside the runnable are logged there, so they never leave the
            // constructor.
            DefaultAndroidProviders.runOnUIThread(true, new Runnable() {
                @Override
                public void run() {
                    try {
                        // The LayoutScale is matched to the fm.video Scale by its assigned numeric
                        // value, so both enums must keep equal values for the same scaling mode.
                        renderer = new AndroidOpenGLRenderer(context,
                                Scale.getByAssignedValue(layoutScale.getAssignedValue()));
                    }
                    catch (Exception ex) {
                        Log.error("Could not create Android OpenGL video renderer.", ex);
                    }
                }
            });
        }
        catch (Exception ex) {
            Log.error("Could not create Android OpenGL video renderer on UI thread.", ex);
        }
    }

    @Override
    public void destroy() {
        renderer.destroy();
    }

    @Override
    public Object getControl() {
        return renderer.getControl();
    }

    @Override
    public void initialize(VideoRenderInitializeArgs initArgs) throws Exception {
        // Passing this as the sink ties the renderer's log output to the callbacks above.
        renderer.initialize(this);
    }

    @Override
    public void render(VideoBuffer videoBuffer) {
        fm.video.Buffer buffer = new fm.video.Buffer();
        buffer.setWidth(videoBuffer.getWidth());
        buffer.setHeight(videoBuffer.getHeight());
        buffer.setRotate(videoBuffer.getRotate());
        // Planes keep their order, so planes[i] mirrors the source buffer's i-th plane, with its
        // index, length, stride and data carried over.
        fm.video.Plane[] planes = new fm.video.Plane[videoBuffer.getPlanes().length];
        for (int i = 0; i < videoBuffer.getPlanes().length; i++) {
            fm.icelink.webrtc.VideoPlane videoPlane = videoBuffer.getPlanes()[i];
            fm.video.Plane plane = new fm.video.Plane();
            plane.setIndex(videoPlane.getIndex());
            plane.setLength(videoPlane.getLength());
            plane.setStride(videoPlane.getStride());
            plane.setData(videoPlane.getData());
            planes[i] = plane;
        }
        buffer.setPlanes(planes);
        renderer.render(buffer);
    }
}
