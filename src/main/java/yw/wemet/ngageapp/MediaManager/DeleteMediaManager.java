/*
 * A lazily created singleton that owns one worker thread. deleteMedia queues each batch of paths
 * as one task on that thread, and the tasks run in the order they were queued.
 */
package yw.wemet.ngageapp.MediaManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Removes the local media files of deleted messages (stickers, gifs, audio, their encrypted
 * copies) off the calling thread. Paths that are empty or do not exist are skipped.
 */
public class DeleteMediaManager {

    private static DeleteMediaManager instance;
    /**
     * A single thread, so two batches never run at the same time and they finish in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DeleteMediaManager() {
    }

    /**
     * synchronized, so two first callers cannot create two instances, each with a thread of its
     * own.
     */
    public static synchronized DeleteMediaManager getInstance() {
        if (instance == null) {
            instance = new DeleteMediaManager();
        }
        return instance;
    }

    public void deleteMedia(final String[] paths) {
        // Null or empty input queues nothing.
        if (paths == null || paths.length == 0) {
            return;
        }
        // The array is read when the task runs, not now, so the caller must not change it
        // afterwards.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (path == null || path.trim().length() == 0) {
                        continue;
                    }
                    File file = new File(path);
                    // isFile is false for folders and for missing paths, so those are skipped. A
                    // failed delete is only logged, and the rest of the batch continues.
                    if (file.isFile() && !file.delete()) {
                        PrintUtil.logError("DeleteMediaManager", "could not delete " + path);
                    }
                }
            }
        });
    }
}
