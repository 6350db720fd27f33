package yw.nkoza.ui.activity;

import com.brivivel.android.datamodel.FileDataStorageManager;
import com.brivivel.android.ui.helpers.FileOperationsHelper;
import com.brivivel.android.files.services.FileDownloader;
import com.brivivel.android.files.services.FileUploader;
import com.brivivel.android.services.OperationsService;

/**
 * Interface to provide access to some components
 */

public interface ComponentsGetter {
    
    /**
     * AddNewFolderActivity implements each of these by returning the FileActivity instance.
     */
    public FileOperationsHelper getFileOperationsHelper();

    public FileUploader.FileUploaderBinder getFileUploaderBinder();
    
    public FileDownloader.FileDownloaderBinder getFileDownloaderBinder();

    public OperationsService.OperationsServiceBinder getOperationsServiceBinder();

    public FileDataStorageManager getStorageManager();

}
