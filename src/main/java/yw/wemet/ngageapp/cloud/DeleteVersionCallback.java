/*
 * Completes a version-file deletion for the web view. Both outcomes first hide the material
 * loader. Success then passes the original cloud.jsonString to the cloud.success handler. Failure
 * sends that string to cloud.error with a fixed message.
 */
package yw.wemet.ngageapp.cloud;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

class DeleteVersionCallback implements Callback {
    final NkozaCloud cloud;

    DeleteVersionCallback(NkozaCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void onSuccess(Object o) {
        PrintUtil.printCloudLogFile(NkozaCloud.TAG + "deleteCloudFileByVersion : onSuccess : " + o);
        // The loader is hidden before the outcome is reported, on both the success and the error
        // path.
        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
        UtilFunctions.bridgeResponse(cloud.success, cloud.jsonString);
    }

    @Override
    public void onError(Object o) {
        PrintUtil.printCloudLogFile(NkozaCloud.TAG + "deleteCloudFileByVersion Exception : onError : " + o);
        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
        UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, "Deletion failed for this version file.", null);
    }
}
