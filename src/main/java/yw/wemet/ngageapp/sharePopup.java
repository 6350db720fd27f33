/*
 * Posts a share request for a message id to the server's Seeds/share_popup endpoint on a
 * background thread. doInBackground builds the request from the default request parameters plus
 * the message id and the referrer code. It returns the response body stream, or null when the
 * request fails. onPostExecute receives that stream.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The AsyncTask result type is the raw response stream; nothing is parsed here.
 */
class sharePopup extends AsyncTask<Void, Void, InputStream> {
    Context context;
    String id;

    /**
     * The id is sent as the msg_id form field.
     */
    sharePopup(Context context, String id){
        this.context = context;
        this.id = id;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected InputStream doInBackground(Void... params) {
        InputStream result = null;

        try {
            // The endpoint is built from the first element of the URL array returned by
            // UtilFunctions.getUrl.
            String url = UtilFunctions.getInstance().getUrl(context)[0] + "Seeds/share_popup";
            UtilFunctions.getInstance().getUserId(context);
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // Starts from the shared default request parameters, then adds msg_id and the referrer
            // code.
            List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(context);
            nameValuePairs.add(new BasicNameValuePair("msg_id",id));
            nameValuePairs.add(new BasicNameValuePair("reffcode", UtilFunctions.getInstance().getReffererCode(context)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = null;
            httpResponse = client.execute(httpPost);
            HttpEntity ht = httpResponse.getEntity();
            System.out.println("response entity " + httpResponse.getEntity());
            System.out.println(" response " + httpResponse.toString());
            // The response content stream is returned to onPostExecute; it is only set when
            // execute succeeded.
            result = ht.getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(InputStream inputStream) {

    }
}
