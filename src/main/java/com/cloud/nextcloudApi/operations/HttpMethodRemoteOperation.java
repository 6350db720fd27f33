/*
 * Executes one OCS request. It picks the Apache HttpClient method class for the given HTTPMethod,
 * points it at the client's base URI plus the api path, and puts every name/value pair in the URL
 * query string. Only status 200 counts as success, and then the response headers and body text are
 * stored in the result. Any other status or exception yields a failed result.
 * GetRemoteSharesForFileOperation, RemoveRemoteShareOperation and UpdateRemoteShareOperation build
 * their parameter lists and delegate here.
 */
package com.cloud.nextcloudApi.operations;

import com.cloud.nextcloudApi.HTTPMethod;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.util.List;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

public class HttpMethodRemoteOperation extends RemoteOperation {
    private HTTPMethod method;
    private String api;
    private List<NameValuePair> nameValuePair;

    public HttpMethodRemoteOperation(HTTPMethod method, String api, List<NameValuePair> nameValuePair) {
        this.method = method;
        this.api = api;
        this.nameValuePair = nameValuePair;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        HttpMethod httpMethod = null;
        RemoteOperationResult result = null;

        try {
            switch (method) {
                case GET:
                    httpMethod = new GetMethod(client.getBaseUri() + api);
                    break;
                case POST:
                    httpMethod = new PostMethod(client.getBaseUri() + api);
                    break;
                case PUT:
                    httpMethod = new PutMethod(client.getBaseUri() + api);
                    break;
                case DELETE:
                    httpMethod = new DeleteMethod(client.getBaseUri() + api);
                    break;
                default:
                    // Any constant outside the four handled ones ends here. The exception is
                    // caught below and returned as a failed result, with httpMethod still null so
                    // nothing is released.
                    throw new Exception("Unknown HTTP method");
            }

            // The pairs go into the query string for every method, including POST and PUT, and
            // none are put in a request body.
            NameValuePair[] nvp = nameValuePair.toArray(new NameValuePair[0]);
            httpMethod.setQueryString(nvp);
            httpMethod.addRequestHeader("OCS-APIREQUEST", "true");

            int status = client.executeMethod(httpMethod);
            if (isSuccess(status)) {
                result = new RemoteOperationResult(true, status, httpMethod.getResponseHeaders());
                result.setResponseData(httpMethod.getResponseBodyAsString());
            } else {
                result = new RemoteOperationResult(false, httpMethod);
            }

        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            // Runs on success, failure and exception alike. The body was already copied into the
            // result, so releasing the connection afterwards loses nothing.
            if (httpMethod != null) httpMethod.releaseConnection();
        }

        return result;
    }

    private boolean isSuccess(int status) {
        return status == HttpStatus.SC_OK;
    }
}
