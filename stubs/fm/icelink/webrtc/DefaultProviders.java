// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import android.content.Context;

/**
 * The Android context the media providers use, and the providers a call uses by default. Device
 * capture is a stand-in here: audio and video come from the null capture providers (no frames,
 * no preview), remote video is shown by the OpenGL render provider.
 */
public class DefaultProviders {
    private static Context androidContext;

    public static Context getAndroidContext() {
        return androidContext;
    }

    public static void setAndroidContext(Context context) {
        androidContext = context;
    }

    public static AudioCaptureProvider getAudioCaptureProvider() {
        return new NullAudioCaptureProvider();
    }

    public static VideoCaptureProvider getVideoCaptureProvider() {
        return new NullVideoCaptureProvider();
    }

    public static VideoRenderProvider getVideoRenderProvider() {
        return new OpenGLVideoRenderProvider(androidContext);
    }
}
