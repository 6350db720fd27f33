// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Android helpers of the default providers. */
public class DefaultAndroidProviders {
    /** Runs action on the main thread; with wait, returns only after it ran. */
    public static void runOnUIThread(boolean wait, final Runnable action) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } finally {
                    done.countDown();
                }
            }
        });
        if (wait) {
            done.await();
        }
    }
}
