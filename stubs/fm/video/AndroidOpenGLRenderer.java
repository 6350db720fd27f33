// Stand-in for part of the video library (fm.video) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the OpenGL video renderer: rendering is a device here. Its control is a plain
 * black View of the video's place in the layout; frames are counted, not drawn.
 */
public class AndroidOpenGLRenderer {
    private final View view;
    private final Scale scale;
    private RenderEvent owner;
    private long framesRendered;

    public AndroidOpenGLRenderer(Context context, Scale scale) {
        this.scale = scale;
        this.view = new View(context);
        this.view.setBackgroundColor(Color.BLACK);
    }

    public void initialize(RenderEvent owner) {
        this.owner = owner;
        owner.onInfoMessageLogged("Video renderer stand-in initialised (" + scale + ").");
    }

    public Object getControl() {
        return view;
    }

    public void render(Buffer buffer) {
        framesRendered++;
    }

    public long getFramesRendered() {
        return framesRendered;
    }

    public void destroy() {
        if (owner != null) {
            owner.onInfoMessageLogged("Video renderer stand-in destroyed after " + framesRendered + " frames.");
        }
    }
}
