/*
 * Creates a share on the server by sending form parameters built from the constructor values in a
 * POST to the OCS files_sharing shares endpoint. run returns the result of that request unchanged,
 * and any exception thrown along the way becomes a failed result.
 */
package com.cloud.nextcloudApi.operations;

import com.cloud.nextcloudApi.HTTPMethod;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.shares.ShareType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.jivesoftware.smack.util.StringUtils;

public class CreateRemoteShareOperation extends RemoteOperation {

    private String path;
    private ShareType shareType;
    private Date expireDate;
    private boolean hideDownloadOption;
    private boolean allowEdit;

    /**
     * Constructor. Read-only permissions unless editing is allowed
     * @param path     Full path of the file/folder being shared. Mandatory argument
     * @param shareType Type of share. Mandatory argument
     * @param expDate  Expiration date of pass-through link
     * @param hideDownloadOption Whether the download option is hidden
     * @param allowEdit Whether the share grants edit permission
     */
    public CreateRemoteShareOperation(String path, ShareType shareType, Date expDate,
                                      boolean hideDownloadOption, boolean allowEdit) {
        this.path = path;
        this.shareType = shareType;
        this.expireDate = expDate;
        this.hideDownloadOption = hideDownloadOption;
        this.allowEdit = allowEdit;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;

        try {
            String expireString = null;
            if(expireDate != null){
                // Formats the date as two-digit day, two-digit month and four-digit year joined by
                // dashes. A new formatter is built on each run, using the default locale and time
                // zone.
                expireString = new SimpleDateFormat("dd-MM-yyyy").format(expireDate);
            }

            // Only two values are ever sent: 1 by default and 3 when allowEdit is true.
            int permission = 1;
            if (allowEdit){
                permission = 3;
            }

            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("path", path));
            // The numeric value of the share type is sent as text; a null shareType throws here
            // and ends in the catch below.
            params.add(new NameValuePair("shareType", "" + shareType.getValue()));
            // Sent as the literal text "true" or "false".
            params.add(new NameValuePair("hideDownload", Boolean.toString(hideDownloadOption)));
            params.add(new NameValuePair("permissions", "" + permission));
            // The expireDate parameter is sent only when an expiration date was given.
            if(!StringUtils.isNullOrEmpty(expireString) ) {
                params.add(new NameValuePair("expireDate", expireString));
            }

            /* service format */
            params.add(new NameValuePair("format", "json"));

            // execute proper operation
            RemoteOperationResult create = new HttpMethodRemoteOperation(
                    HTTPMethod.POST,
                    "/ocs/v1.php/apps/files_sharing/api/v1/shares",
                    params)
                    .execute(client);
            // The created share in the response body is not parsed here; callers read it from the
            // returned result.
            result = create;

        } catch (Exception e) {
            // Any exception is returned inside a failed result instead of being thrown to the
            // caller.
            result = new RemoteOperationResult(e);
        }

        return result;
    }

}
