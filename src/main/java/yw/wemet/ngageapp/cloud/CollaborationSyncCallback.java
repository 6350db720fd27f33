/*
 * Handles the result of a collaboration link sync. On success it stores "1" under the preference
 * key given at construction and logs the result. On error it only logs.
 */
package yw.wemet.ngageapp.cloud;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

class CollaborationSyncCallback implements Callback {
    final NkozaCloud cloud;
    final String key;

    CollaborationSyncCallback(NkozaCloud cloud, String key) {
        this.cloud = cloud;
        this.key = key;
    }

    @Override
    public void onSuccess(Object o) {
        // The flag is written before logging, so it is set even if logging fails. The toString
        // call below needs o to be non-null.
        UtilFunctions.getInstance().setDataToPref(key, "1");
        PrintUtil.printCloudLogFile(NkozaCloud.TAG + "syncCollaborationLinkInDb : onSuccess : " + o.toString());
    }

    @Override
    public void onError(Object o) {
        PrintUtil.printCloudLogFile(NkozaCloud.TAG + "syncCollaborationLinkInDb : onError : " + o.toString());
    }
}
