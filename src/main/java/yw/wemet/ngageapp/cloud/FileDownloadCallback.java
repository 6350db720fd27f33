/*
 * Relays a file download's progress, success and failure to the web view, using the handler names
 * and JSON held on the cloud instance. After success it opens the downloaded file only when
 * downloadOnly is "0".
 */
package yw.wemet.ngageapp.cloud;

import com.cloud.nextcloudApi.FileProgressCallback;
import com.owncloud.android.datamodel.OCFile;

import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.UtilFunctions;

class FileDownloadCallback implements FileProgressCallback {
    final NkozaCloud cloud;
    final String downloadOnly;
    final OCFile file;

    FileDownloadCallback(NkozaCloud cloud, String downloadOnly, OCFile file) {
        this.cloud = cloud;
        this.downloadOnly = downloadOnly;
        this.file = file;
    }

    public void onSuccess(Object successMessage) {
        UtilFunctions.bridgeResponse(cloud.success, cloud.jsonObject.toString());
        // Only "0" opens the file; any other value just reports completion. A null downloadOnly
        // would throw here after success was already reported.
        if (downloadOnly.equals("0"))
            cloud.openFile(file);
    }

    public void onError(Object errorMessage) {
        UtilFunctions.sendExceptionToWebview(cloud.jsonObject.toString(), cloud.error, errorMessage.toString(), null);
    }

    @Override
    public void onProgress(Object progressMessage) {
        // Each progress update submits its bridge call to a newly created cached thread pool
        // rather than running it on the calling thread.
        Executors.newCachedThreadPool().submit(() -> {
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", progressMessage.toString());
        });
    }
}
