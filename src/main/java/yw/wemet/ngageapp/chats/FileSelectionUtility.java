/*
 * Builds the picker intent and turns a picked Uri into a path by trying its sources in a fixed
 * order. A plain file Uri comes first, then document Uris from the external-storage, downloads and
 * media providers, then any other content Uri queried for its data column. Every lookup that
 * cannot name a path returns null rather than throwing.
 */
package yw.wemet.ngageapp.chats;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;

/**
 * Picking files from the device: the intent that opens the system picker and the turning of a
 * picked content Uri into a file path.
 */
public class FileSelectionUtility {

    private FileSelectionUtility() {
    }

    /**
     * @return an ACTION_GET_CONTENT intent for any openable file; callers narrow the type.
     */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed, and CATEGORY_OPENABLE limits the picker to items that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * @return true when the address names a file on the device rather than one on a web server.
     */
    public static boolean isLocal(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }

    /**
     * Resolves the file path behind a picked Uri. With a callback, the file is handed on through
     * the download task: a path on the device goes to loadLocalFile, a Uri with no readable path
     * (a cloud document, say) is copied in through loadRemoteServerFile, and the callback gets the
     * result.
     *
     * @return the path on the device, or null when the Uri names none
     */
    public static String getPath(Context context, Uri uri, DownloadServiceTask.DownloadServiceCallback callback) {
        String path = uri == null ? null : resolvePath(context, uri);
        if (callback != null && uri != null) {
            // A path is used only when the file really exists there; a stale path from the data
            // column falls through to copying from the Uri.
            if (path != null && new File(path).exists()) {
                DownloadServiceTask.DownloadServiceCallback.loadLocalFile(callback, path, context);
            } else {
                DownloadServiceTask.DownloadServiceCallback.loadRemoteServerFile(callback, uri, context);
            }
        }
        return path;
    }

    private static String resolvePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "kind:rest". For example, "primary:DCIM/a.jpg" splits
            // into "primary" and "DCIM/a.jpg" and becomes the external storage directory plus
            // "/DCIM/a.jpg". An id with no colon gives a single element.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // Any volume other than primary, a removable card say, gets no path built here.
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // Some download ids already hold the path after a "raw:" prefix. All others must
                // be numeric row ids; a non-numeric id ends in null through the caught
                // NumberFormatException.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // The part after the colon is the media row's _id, passed as a selection argument.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A missing column gives index -1, so the check avoids reading it.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // A provider without a data column, or one that refuses the query, names no path.
            return null;
        } finally {
            // The cursor is closed on every path out of the try, the early returns included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
