/*
 * Fetches the current user's profile as OCS JSON, takes the id, display name and email from
 * ocs.data, and returns them in one UserInfo as the result's only data item.
 */
package com.owncloud.android.lib.resources.users;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.UserInfo;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the profile of the logged-in user from the OCS user API; the result holds a
 * {@link UserInfo}.
 */
public class GetRemoteUserInfoOperation extends RemoteOperation {

    private static final String USER_API_PATH = "/ocs/v2.php/cloud/user?format=json";

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        GetMethod get = new GetMethod(client.getBaseUri() + USER_API_PATH);
        try {
            // Marks the call as an OCS API request; the header is set before the request is
            // executed.
            get.addRequestHeader("OCS-APIREQUEST", "true");
            int status = client.executeMethod(get);
            if (status == HttpStatus.SC_OK) {
                JSONObject data = new JSONObject(get.getResponseBodyAsString())
                        .getJSONObject("ocs").getJSONObject("data");
                String id = data.optString("id");
                // Uses "display-name" when it holds a value; otherwise falls back to
                // "displayname", and then to the id. For example, {"id":"ann"} with neither key
                // gives "ann".
                String displayName = data.isNull("display-name") ? data.optString("displayname", id)
                        : data.optString("display-name");
                // isNull is true for a missing key and for JSON null alike, so in both cases the
                // email stays null.
                String email = data.isNull("email") ? null : data.optString("email");
                result = new RemoteOperationResult(true, get);
                ArrayList<Object> userInfo = new ArrayList<>();
                userInfo.add(new UserInfo(id, displayName, email));
                result.setData(userInfo);
            } else {
                // Any status other than 200 gives a failed result, and the body is not parsed.
                result = new RemoteOperationResult(false, get);
            }
        } catch (Exception e) {
            // Network errors end here, and so does a body that lacks the ocs or data object or is
            // not JSON at all.
            result = new RemoteOperationResult(e);
        } finally {
            // Runs on every path, so the connection is freed even after an exception.
            get.releaseConnection();
        }
        return result;
    }
}
