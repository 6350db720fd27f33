/*
 * Checks the folder getters of FolderDirectories: each call returns the path held in the matching
 * constant and leaves a directory at that path. The tests assert both the returned string and what
 * exists on the file system.
 */
package com.dordalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yw.wemet.ngageapp.chats.ThemeController;

/**
 * The sent, received and themes zip folder getters return their folder and create it.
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

    @Test
    public void themesZipFolderIsTheThemeCategoryUnderThemes() {
        String zip = FolderDirectories.get_NGAGE_FOLDER_THEMESZIP();
        // The expected path joins the themes folder and the theme category with one slash. With a
        // category "x" it would be the themes path followed by "/x".
        assertEquals(FolderDirectories.NGAGE_FOLDER_THEMES + "/" + ThemeController.App_theme_cat, zip);
        assertTrue(new File(zip).isDirectory());
    }
}
