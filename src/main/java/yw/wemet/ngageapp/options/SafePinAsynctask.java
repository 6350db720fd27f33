/*
 * Sends a new safe-area PIN to the server on a background thread and, when the server accepts it,
 * saves it locally and tells the caller. onPreExecute shows a loader. doInBackground posts the
 * default request parameters plus "newpin" and reads the JSON ResponseHeader. onPostExecute closes
 * the loader and branches on the Boolean result. The errorMsg field carries the server's error
 * text from the background step to the UI step, where it decides between clearing the dialog's
 * inputs and dismissing the dialog. isFromMessageactivity chooses between calling the
 * SafepasswordSet callback and updating the chat item, or posting a SafePasswordChangeEvent.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chats.ChatAdapter;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.eventbus.UIEventBus.SafePasswordChangeEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SafePinAsynctask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Becomes true only when the response header's request_type is "success", and is then returned
     * as the task result.
     */
    boolean isSuccess = false;

    private String userId = null;

    private String safePassword = null;

    private Context context = null;

    /**
     * Set only when the server answers with request_type "error" and a responce_msg; a non-null
     * value makes onPostExecute keep the dialog open for another try.
     */
    private String errorMsg = null;

    private String subject = null;

    private ChatAdapter chatAdapter;

    private ChatMessages chatMessages;

    private Dialog dialog;

    private SafepasswordSet safepasswordSet;

    private boolean isFromMessageactivity = true;

    /**
     * Full constructor, needed when isFromMessageActivity is false, because the success path then
     * calls set.safePasswordSet() and, if chatMessages is non-null, updates it and refreshes
     * chatAdapter.
     */
    public SafePinAsynctask(Context context, String safePassword, ChatAdapter chatAdapter, ChatMessages chatMessages,
                            String subject, Dialog dialog, SafepasswordSet set, boolean isFromMessageActivity) {
        this.context = context;
        this.safePassword = safePassword;
        this.chatAdapter = chatAdapter;
        this.chatMessages = chatMessages;
        this.subject = subject;
        this.dialog = dialog;
        this.safepasswordSet = set;
        this.isFromMessageactivity = isFromMessageActivity;
    }

    /**
     * Leaves the dialog, callback and chat references null, so success relies on the event-bus
     * branch and the null checks around the dialog.
     */
    public SafePinAsynctask(Context context, String safePassword, boolean isFromMessageActivity) {
        this.context = context;
        this.safePassword = safePassword;
        this.isFromMessageactivity = isFromMessageActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loader opened here is closed at the start of onPostExecute on both success and
        // failure.
        UtilFunctions.showLoader(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            UtilFunctions.getInstance().getUserId(context);

            String[] urls = UtilFunctions.getInstance().getUrl(context);
            // The endpoint is built from the first base URL returned by getUrl.
            String url = urls[0] + "Subscriptionmodule/setuppinsafe";
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost post = new HttpPost(url);

            List<NameValuePair> params_new = RestMethods.getinstance().getDefaultRequestParameters(context);
            // The new PIN travels as the form field "newpin" next to the default parameters.
            params_new.add(new BasicNameValuePair("newpin", safePassword));

            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params_new);
            post.setEntity(ent);

            // Registers the https scheme on port 443 with the default SSL socket factory before
            // the request runs.
            httpclient.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            HttpResponse responsePOST = httpclient.execute(post);

            HttpEntity resEntity = responsePOST.getEntity();

            String responseFinal;

            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
            String line = null;

            // Reads the whole body; line breaks are dropped, which does not affect JSON parsing.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseFinal = sb.toString();

            JSONObject jsonBj = new JSONObject(responseFinal);
            // A response with no ResponseHeader, or with a request_type other than success or
            // error, returns false with errorMsg null, which is shown as the generic failure. For
            // example,
            // {"ResponseHeader":{"request_type":"error"},"ResponseDetail":{"responce_msg":"x"}}
            // sets errorMsg to "x".
            if (jsonBj.has("ResponseHeader")) {
                JSONObject childobjofheaderPart = jsonBj.getJSONObject("ResponseHeader");
                String typeString = childobjofheaderPart.getString("request_type");

                if (typeString.equalsIgnoreCase("success")) {
                    isSuccess = true;
                } else if (typeString.equalsIgnoreCase("error")) {
                    JSONObject objtemp = jsonBj.getJSONObject("ResponseDetail");
                    if (objtemp.has("responce_msg")) {
                        errorMsg = objtemp.getString("responce_msg");
                    }
                }
            }
            return isSuccess;

        } catch (Exception exception) {
            // Network, parsing and missing-key exceptions are logged and end in false.
            PrintUtil.printStackTrace(exception);
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(final Boolean success) {
        super.onPostExecute(success);
        UtilFunctions.closeLoader();
        if (success) {
            // update the chat messages
            try {
                DatabaseHandlerOpt databaseHandlerOpt = new DatabaseHandlerOpt(context);
                if (safePassword != null)
                    databaseHandlerOpt.Updatesafearea(safePassword, "", "", "1");
                // Outside the message screen, the caller's callback runs and the chat item is
                // marked opened with the new subject; from the message screen, an event-bus post
                // is used instead.
                if (!isFromMessageactivity) {
                    safepasswordSet.safePasswordSet();
                    if (chatMessages != null) {
                        chatMessages.setOpened(true);
                        chatMessages.setSubject(subject);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    UtilFunctions.postOnUIEventBus(new SafePasswordChangeEvent(true));
                }

                // The success alert follows either branch; an exception inside the try is logged,
                // and the dialog is still dismissed below.
                UtilFunctions.getInstance()
                        .showSuccessAlert(context, MainApp.getInstance().getString(R.string.safeAlertLbl));
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

            }
            if (dialog != null)
                dialog.dismiss();
            UtilFunctions.getInstance().hideKeyboard();
        } else {
            // On a server error the dialog stays open and both PIN fields are cleared for a retry;
            // any other failure dismisses it.
            if (errorMsg != null) {
                UtilFunctions.getInstance().showAlert(context, errorMsg);
                if (dialog != null)
                    emptyEdtText(dialog);
            } else {
                UtilFunctions.getInstance().showAlert(context, "Something went wrong");
                if (dialog != null)
                    dialog.dismiss();
                UtilFunctions.getInstance().hideKeyboard();
            }

        }
    }

    /**
     * Expects the dialog's layout to contain both PIN input fields.
     */
    public void emptyEdtText(Dialog dialog) {
        EditText edtSafePassword = (EditText) dialog.findViewById(R.id.edtSafePassword);
        EditText edtReEnterSafePassword = (EditText) dialog.findViewById(R.id.edtReEnterSafePassword);
        edtSafePassword.setText("");
        edtReEnterSafePassword.setText("");
    }

    public interface SafepasswordSet {
        void safePasswordSet();
    }
}
