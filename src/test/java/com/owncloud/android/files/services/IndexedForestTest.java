/*
 * Checks IndexedForest, which keys pending transfers by account and path and also tracks every
 * folder above them. A file entry keeps its parent folders present until its payload is removed,
 * and removing a folder drops all entries below it.
 */
package com.owncloud.android.files.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The queue rules the transfer services rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexedForestTest {

    @Test
    public void pendingFileKeepsItsFoldersBusyUntilDone() {
        IndexedForest<String> forest = new IndexedForest<>();

        // The first element of the returned pair is the key that get accepts.
        Pair<String, String> put = forest.putIfAbsent("alice", "/Docs/Sub/a.txt", "upload-a");

        assertEquals("upload-a", forest.get(put.first));
        assertTrue(forest.contains("alice", "/Docs/"));
        // A second put for the same account and path returns null and leaves the first payload in
        // place.
        assertNull(forest.putIfAbsent("alice", "/Docs/Sub/a.txt", "again"));
        // Entries of one account are not seen under another.
        assertFalse(forest.contains("bob", "/Docs/"));

        forest.removePayload("alice", "/Docs/Sub/a.txt");

        assertFalse(forest.contains("alice", "/Docs/Sub/a.txt"));
        // The folder had no other pending entry, so it goes with the file.
        assertFalse(forest.contains("alice", "/Docs/"));
    }

    @Test
    public void removingFolderDropsEverythingBelow() {
        IndexedForest<String> forest = new IndexedForest<>();
        String keyA = forest.putIfAbsent("x", "acct", "/Docs/a.txt", "a").first;
        forest.putIfAbsent("x", "acct", "/Docs/Sub/b.txt", "b");
        forest.putIfAbsent("x", "acct", "/Other/c.txt", "c");

        // Every entry under /Docs/ goes, including those in subfolders, while /Other/ is kept.
        forest.remove("x", "acct", "/Docs/");

        assertNull(forest.get(keyA));
        assertFalse(forest.contains("x", "acct", "/Docs/Sub/b.txt"));
        assertTrue(forest.contains("x", "acct", "/Other/c.txt"));
    }
}
