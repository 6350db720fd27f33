/*
 * Gives DeleteMediaManager's singleton a path list that mixes null, empty, missing and real files.
 * Deletion runs in the background, so the test polls until the two real files are gone or 5 s
 * pass. It then checks that an unlisted file in the same folder survives.
 */
package yw.wemet.ngageapp.MediaManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The media files of a deleted message are removed in the background; empty and missing paths
 * are skipped without stopping the others.
 */
public class DeleteMediaManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesTheFilesAndSkipsEmptyOrMissingPaths() throws Exception {
        File sticker = tmp.newFile("sticker.png");
        File gif = tmp.newFile("sticker.gif");
        File keep = tmp.newFile("other.png");

        // The null, empty and missing entries come first, so the real files are deleted only if
        // those entries do not stop the run.
        DeleteMediaManager.getInstance().deleteMedia(new String[]{
                null, "", new File(tmp.getRoot(), "gone.png").getPath(), sticker.getPath(), gif.getPath()});

        // Polls every 20 ms for at most 5 s and stops as soon as both files are gone.
        long end = System.currentTimeMillis() + 5000;
        while ((sticker.exists() || gif.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(sticker.exists());
        assertFalse(gif.exists());
        // The untouched file shows that only the listed paths are deleted.
        assertTrue(keep.exists());
    }
}
