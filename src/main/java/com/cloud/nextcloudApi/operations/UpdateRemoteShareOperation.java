/*
 * Changes the settings of one existing share by sending a PUT through HttpMethodRemoteOperation to
 * the OCS shares endpoint for that share id. The fields become query parameters. The
 * download-hiding flag, the permissions value and the format are always sent, while the password
 * and expiry date are sent only when present.
 */
package com.cloud.nextcloudApi.operations;

import com.cloud.nextcloudApi.HTTPMethod;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.jivesoftware.smack.util.StringUtils;

public class UpdateRemoteShareOperation extends RemoteOperation {
    private String shareId;
    private String password;
    private Date expireDate;
    private boolean hideDownloadOption;
    private boolean allowEdit;

    public UpdateRemoteShareOperation(String shareId, String password, Date expireDate, boolean hideDownloadOption, boolean allowEdit) {
        this.shareId = shareId;
        this.password = password;
        this.expireDate = expireDate;
        this.hideDownloadOption = hideDownloadOption;
        this.allowEdit = allowEdit;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        try {
            // This local string shadows the expireDate field. It stays null when no date was
            // given, which makes the expireDate parameter be skipped below.
            String expireDate = null;
            if (this.expireDate != null) {
                // The date is written as two-digit day, two-digit month and four-digit year
                // separated by dashes, in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                expireDate = format.format(this.expireDate);
            }
            // 1 = read, 3 = read + update
            int permissions = 1;
            if (allowEdit) {
                permissions = 3;
            }
            String api = "/ocs/v1.php/apps/files_sharing/api/v1/shares/" + shareId;
            List<NameValuePair> aNameValuePair = new ArrayList<>();
            // The share id is sent twice: once in the path and once as the cid parameter.
            aNameValuePair.add(new NameValuePair("cid", shareId));
            // A null or empty password sends no password parameter at all.
            if (!StringUtils.isNullOrEmpty(password))
                aNameValuePair.add(new NameValuePair("password", password));
            aNameValuePair.add(new NameValuePair("hideDownload", java.lang.Boolean.toString(hideDownloadOption)));
            aNameValuePair.add(new NameValuePair("permissions", "" + permissions));
            if (!StringUtils.isNullOrEmpty(expireDate))
                aNameValuePair.add(new NameValuePair("expireDate", expireDate));
            aNameValuePair.add(new NameValuePair("format", "json"));
            HttpMethodRemoteOperation op = new HttpMethodRemoteOperation(HTTPMethod.PUT, api, aNameValuePair);
            result = op.execute(client);
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        }

        return result;
    }
}
