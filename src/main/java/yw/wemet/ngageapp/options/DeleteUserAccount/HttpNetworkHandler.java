/*
 * Posts name-value pairs as a URL-encoded form to API_Link with Apache HttpClient and returns the
 * reply body as a single string. Any failure is logged and null is returned, which GetAsyncTask
 * reports as an error.
 */
package yw.wemet.ngageapp.options.DeleteUserAccount;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import yw.wemet.ngageapp.util.PrintUtil;

class HttpNetworkHandler {


    /**
     * A bad URL, a network failure or a reply without a body throws inside the try, and the method
     * then returns null.
     */
    public String createNetworkConnection(List<NameValuePair> params, String API_Link) {
        String response = null;

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(API_Link);
            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params);
            httppost.setEntity(encodedFormEntity);
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity resEntity = httpResponse.getEntity();

            StringBuilder builder = new StringBuilder();
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));

            String line;

            // readLine drops line breaks, so a body of "{\n\"a\":1\n}" is returned as "{\"a\":1}".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            response = builder.toString();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return response;
    }

}
