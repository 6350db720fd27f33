/*
 * Fetches the children of one Box folder off the main thread and hands them to a Callback. The
 * caller builds the task with a session, the parent OCFile and its local id, and optionally a list
 * fragment. It then executes the task with an OCFile as the first argument, and that argument's
 * remote path decides between the Box root and the parent's remote id. Results reach onDataLoaded
 * from the background thread. A BoxException is stored and reported through onError on the main
 * thread in onPostExecute.
 */
package com.box.tasks;

import android.os.AsyncTask;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.fragment.OCFileListFragment;

public class ListBoxFolderTask extends AsyncTask<Object, Void, BoxIteratorItems> {
    BoxApiFolder mFolderApi;
    BoxApiFile mFileApi;
    BoxSession mSession;
    private final Callback mCallback;
    private Exception mException;
    /**
     * Box root folder id, kept unless the listed path is something other than "/".
     */
    String mId = "0";
    long parent_id;
    OCFile paretnFile;
    String parentPath="/";
    OCFileListFragment ocFileListFragment;
    String account_address;
    boolean isSpecialDir=false;
    public ListBoxFolderTask(BoxSession session, Callback callback, long parent_Id,OCFile file) {
        mSession = session;
        mCallback = callback;
        this.parent_id=parent_Id;
        this.paretnFile=file;
        mFolderApi = new BoxApiFolder(mSession);
        mFileApi = new BoxApiFile(mSession);
    }

    public ListBoxFolderTask(BoxSession session, Callback callback, long parentId, OCFile file,OCFileListFragment cfg,String address,boolean isSpecial) {
        mSession = session;
        mCallback = callback;
        this.parent_id=parentId;
        this.paretnFile=file;
        mFolderApi = new BoxApiFolder(mSession);
        mFileApi = new BoxApiFile(mSession);
        this.ocFileListFragment=cfg;
        this.account_address=address;
        this.isSpecialDir=isSpecial;

    }

    @Override
    protected BoxIteratorItems doInBackground(Object... params) {

        // The fragment lists the parent locally first only when a fragment and an account address
        // are set and this is not a special directory; the call runs on the worker thread.
        if(ocFileListFragment!=null && account_address!=null && !isSpecialDir){
            ocFileListFragment.listDirectory(paretnFile,false,false,account_address,"BOX");
        }
        BoxIteratorItems items = null;
        try {
            // Case-insensitive root check: for params[0] at "/", mId stays "0"; for "/Docs" it
            // becomes paretnFile's remote id.
            if (!((OCFile) params[0]).getRemotePath().equalsIgnoreCase("/")) {
                mId = paretnFile.getRemoteId();
            }
            items = mFolderApi.getItemsRequest(mId).setFields(BoxFolder.ALL_FIELDS).send();
            parentPath=((OCFile) params[0]).getRemotePath();
            // Runs on the worker thread, so it fires before onPostExecute and only when the
            // request returned without a BoxException.
            mCallback.onDataLoaded(items,parent_id,paretnFile);
        } catch (BoxException e) {
            e.printStackTrace();
            mException = e;
        } finally {
            // Any other failure is swallowed and whatever was loaded is returned
            return items;
        }
    }


    @Override
    protected void onPostExecute(BoxIteratorItems items) {
        super.onPostExecute(items);
        // Reaches the callback on the main thread, and only for the BoxException caught in
        // doInBackground.
        if (mException != null) {
            mCallback.onError(mException);
        }
    }

    public interface Callback {
        void onDataLoaded(BoxIteratorItems items, long parent_id, OCFile paretnFile);

        void onError(Exception e);
    }


}
