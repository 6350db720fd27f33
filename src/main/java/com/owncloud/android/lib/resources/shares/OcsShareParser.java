/*
 * Runs any request of the OCS sharing API and turns its JSON answer into a RemoteOperationResult.
 * run adds the OCS header, sends the request and maps the HTTP status and the OCS status code to a
 * result, releasing the connection in every case. For success, parse reads ocs.data into OCShare
 * objects through OCShare.fromJson and sets them as the result's data. The operations build the
 * request; this class owns sending it and reading the answer.
 */
package com.owncloud.android.lib.resources.shares;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the shares out of an OCS answer of the sharing API in JSON.
 */
final class OcsShareParser {

    /** Path of the sharing API, below the server address. */
    static final String SHARING_API_PATH = "/ocs/v2.php/apps/files_sharing/api/v1/shares";

    /**
     * Only static members; never instantiated.
     */
    private OcsShareParser() {
    }

    /**
     * Sends the request with the OCS header and turns the answer into a result holding its
     * shares; an answer other than 200, or an OCS status other than 100 or 200, is a failure.
     */
    static RemoteOperationResult run(OwnCloudClient client, HttpMethodBase method) {
        RemoteOperationResult result;
        try {
            // Set here for every request, so callers do not add it themselves.
            method.addRequestHeader("OCS-APIREQUEST", "true");
            int status = client.executeMethod(method);
            // Read before the connection is released in the finally block.
            String body = method.getResponseBodyAsString();
            if (status == HttpStatus.SC_OK) {
                // The OCS status sits in ocs.meta.statuscode; a missing code reads as 0 and ends
                // in the general failure branch. A body that is not JSON throws and becomes an
                // exception result.
                int ocsStatus = new JSONObject(body).getJSONObject("ocs").getJSONObject("meta").optInt("statuscode");
                // Both 100 and 200 count as success.
                if (ocsStatus == 100 || ocsStatus == 200) {
                    result = new RemoteOperationResult(true, method);
                    // parse reads the body again to pull out the shares.
                    result.setData(parse(body));
                } else if (ocsStatus == 404) {
                    result = new RemoteOperationResult(RemoteOperationResult.ResultCode.SHARE_NOT_FOUND);
                } else if (ocsStatus == 403) {
                    result = new RemoteOperationResult(RemoteOperationResult.ResultCode.SHARE_FORBIDDEN);
                } else {
                    result = new RemoteOperationResult(false, method);
                }
                // The raw answer is kept for every 200 answer, failures included.
                result.setResponseData(body);
            } else if (status == HttpStatus.SC_NOT_FOUND) {
                // An HTTP 404 is reported the same way as an OCS 404.
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.SHARE_NOT_FOUND);
            } else {
                result = new RemoteOperationResult(false, method);
            }
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            // Runs after every path, including parse errors.
            method.releaseConnection();
        }
        return result;
    }

    /**
     * The shares of the answer: one for an object in ocs.data, one each for an array.
     *
     * @throws JSONException when the answer is not an OCS answer
     */
    static ArrayList<Object> parse(String body) throws JSONException {
        // Throws when ocs is missing; inside it, data may be an array, one object or something
        // else.
        JSONObject ocs = new JSONObject(body).getJSONObject("ocs");
        ArrayList<Object> shares = new ArrayList<>();
        Object data = ocs.opt("data");
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            // Every array element must be an object, or getJSONObject throws and the whole parse
            // fails.
            for (int i = 0; i < array.length(); i++) {
                shares.add(OCShare.fromJson(array.getJSONObject(i)));
            }
        } else if (data instanceof JSONObject) {
            shares.add(OCShare.fromJson((JSONObject) data));
        }
        // Empty when data is missing, null or of another type.
        return shares;
    }
}
