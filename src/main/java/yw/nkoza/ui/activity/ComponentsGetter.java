/*
 * Declares how UI code reaches the file operations helper, the upload and download binders, the
 * operations service binder and the storage manager. AddNewFolderActivity implements it by passing
 * each call to FileActivity.
 */
package yw.nkoza.ui.activity;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.ui.helpers.FileOperationsHelper;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.services.OperationsService;

/**
 * Interface to provide access to some components
 */

public interface ComponentsGetter {
    
    public FileOperationsHelper getFileOperationsHelper();

    public FileUploader.FileUploaderBinder getFileUploaderBinder();
    
    public FileDownloader.FileDownloaderBinder getFileDownloaderBinder();

    public OperationsService.OperationsServiceBinder getOperationsServiceBinder();

    public FileDataStorageManager getStorageManager();

}
