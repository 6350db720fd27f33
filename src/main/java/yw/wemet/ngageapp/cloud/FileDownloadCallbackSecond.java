/*
 * Passes a download's progress, success and failure to the web view through the cloud instance's
 * handlers and JSON. On success it calls cloud.openFile for the file when downloadOnly equals "0".
 */
package yw.wemet.ngageapp.cloud;

import com.cloud.nextcloudApi.FileProgressCallback;
import com.owncloud.android.datamodel.OCFile;

import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.UtilFunctions;

class FileDownloadCallbackSecond implements FileProgressCallback {
    final NkozaCloud cloud;
    final String downloadOnly;
    final OCFile file;

    FileDownloadCallbackSecond(NkozaCloud cloud, String downloadOnly, OCFile file) {
        this.cloud = cloud;
        this.downloadOnly = downloadOnly;
        this.file = file;
    }

    public void onSuccess(Object successMessage) {
        UtilFunctions.bridgeResponse(cloud.success, cloud.jsonObject.toString());
        // Any value other than "0" only reports success. The JSON is sent before the file is
        // opened.
        if (downloadOnly.equals("0"))
            cloud.openFile(file);
    }

    public void onError(Object errorMessage) {
        UtilFunctions.sendExceptionToWebview(cloud.jsonObject.toString(), cloud.error, errorMessage.toString(), null);
    }

    @Override
    public void onProgress(Object progressMessage) {
        // Progress text is bridged from a task on a fresh cached thread pool, one pool per update,
        // not on the calling thread.
        Executors.newCachedThreadPool().submit(() -> {
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", progressMessage.toString());
        });
    }
}
