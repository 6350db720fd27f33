/*
 * Hands each StringInteractor to one single-thread executor. execute returns at once, and the
 * interactor's run happens later on that executor's worker thread, never on the caller's thread.
 */
package fm.android.conference.webrtc.datachannel.DataChannelInteractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the interactors of received data-channel messages one after another on a background
 * thread, so messages are handled in the order they arrived.
 */
public class DataChannelExecutorService {
    /**
     * One worker shared by every execute call on this object, so no two interactors run at the
     * same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(final StringInteractor interactor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
