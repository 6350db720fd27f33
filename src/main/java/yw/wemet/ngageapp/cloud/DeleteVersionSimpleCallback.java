/*
 * Reports a version-file deletion outcome to the web view without touching any loader. Errors
 * carry the text of the received object.
 */
package yw.wemet.ngageapp.cloud;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.UtilFunctions;

class DeleteVersionSimpleCallback implements Callback {
    final NkozaCloud cloud;

    DeleteVersionSimpleCallback(NkozaCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void onSuccess(Object o) {
        UtilFunctions.bridgeResponse(cloud.success, cloud.jsonString);
    }

    @Override
    public void onError(Object o) {
        // A null error gets a default message so the toString call below cannot fail.
        if (o == null)
            o = "Version file deletion failed.";
        UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, o.toString(), null);
    }
}
