/*
 * Queries the images table of the media store once, newest first, and groups the rows by parent
 * folder into MediaFolder objects. Because rows arrive newest first, the paths each folder keeps
 * are its newest images, and folders appear in the order of their newest image.
 */
package com.owncloud.android.datamodel;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the folders of the device gallery from the media store.
 */
public class MediaProvider {

    private MediaProvider() {
    }

    /**
     * The folders holding images below the given path ("/" for all), newest image first, each
     * with the paths and media store ids of at most itemLimit of its newest images. The activity
     * is the screen asking; the media store needs nothing of it.
     */
    public static List<MediaFolder> getImageFoldersV2(ContentResolver contentResolver, int itemLimit,
                                                      Activity activity, String folderPath) {
        // Keyed by the folder's absolute path; a linked map keeps folders in the order they were
        // first seen.
        Map<String, MediaFolder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = null;
        String[] selectionArgs = null;
        // "/" and null both mean no filter. Any other path is matched as a prefix, so images in
        // its subfolders are included.
        if (folderPath != null && !"/".equals(folderPath)) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            selectionArgs = new String[]{folderPath + "%"};
        }
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver may return null; that gives an empty list.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows without a path, or whose path has no parent, are skipped and counted in no
                // folder.
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                MediaFolder folder = folders.get(parent.getAbsolutePath());
                if (folder == null) {
                    folder = new MediaFolder();
                    folder.folderName = parent.getName();
                    folder.absolutePath = parent.getAbsolutePath();
                    folder.type = MediaFolderType.IMAGE;
                    folders.put(folder.absolutePath, folder);
                }
                // Every image counts, but only the first itemLimit are kept. With itemLimit 3 and
                // five images, numberOfFiles is 5 and filePaths holds the three newest, with their
                // ids at the same positions.
                folder.numberOfFiles++;
                if (folder.filePaths.size() < itemLimit) {
                    folder.filePaths.add(path);
                    folder._id.add(cursor.getLong(idColumn));
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }
}
