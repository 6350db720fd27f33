/*
 * Runs one Dropbox listFolder call off the main thread and reports through Callback on the main
 * thread. doInBackground normalizes the path and keeps any failure in mException. onPostExecute
 * then calls onError, or onDataLoaded with the database id given at construction.
 */
package com.dropbox.core.examples.android;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;

/**
 * Lists one Dropbox folder in the background. The folder path is the task's argument; "/" stands
 * for the root, which the Dropbox API names "".
 */
public class ListFolderTask extends AsyncTask<String, Void, ListFolderResult> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private final long mFileParentDbId;
    private Exception mException;

    public interface Callback {
        /**
         * @param fileParentDbId the local database id of the listed folder, as given to the task
         */
        void onDataLoaded(ListFolderResult result, long fileParentDbId);

        void onError(Exception e);
    }

    public ListFolderTask(DbxClientV2 dbxClient, Callback callback, long fileParentDbId) {
        mDbxClient = dbxClient;
        mCallback = callback;
        mFileParentDbId = fileParentDbId;
    }

    @Override
    protected ListFolderResult doInBackground(String... params) {
        // Null or '/' becomes '', and one trailing slash is dropped: '/Photos/' gives '/Photos'.
        String path = params[0];
        if (path == null || path.equals("/"))
            path = "";
        else if (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        try {
            return mDbxClient.files().listFolder(path);
        } catch (DbxException | RuntimeException e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDataLoaded(result, mFileParentDbId);
        }
    }
}
