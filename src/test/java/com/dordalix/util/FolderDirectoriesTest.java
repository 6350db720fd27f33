package com.dordalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sent and received folder getters return their folder and create it.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderDirectoriesTest {

    @Test
    public void sentAndReceivedFoldersAreMadeAndReturned() {
        String sent = FolderDirectories.get_NGAGE_FOLDER_SENT();
        String received = FolderDirectories.get_NGAGE_FOLDER_RECIEVE();
        assertEquals(FolderDirectories.NGAGE_FOLDER_COLLAGE_SENT, sent);
        assertEquals(FolderDirectories.NGAGE_FOLDER_COLLAGE_RECEIVE, received);
        assertTrue(new File(sent).isDirectory());
        assertTrue(new File(received).isDirectory());
    }
}
