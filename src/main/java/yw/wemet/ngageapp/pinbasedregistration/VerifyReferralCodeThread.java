/*
 * Sends a referral request or a referral-code check through ApiDictionary and turns the JSON reply
 * into a callback. start() passes all four inputs, and whichever ones the chosen constructor left
 * unset are null. A successful reply is turned into a stream and parsed by fetchResponse on a new
 * pool thread, while an API error goes straight to fetchResponse with null. The parsed
 * request_type decides between onSuccess and onError, and each receives the server's message.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;

public class VerifyReferralCodeThread {

    String country;
    Callback callback;
    String partnerCode;
    String email;
    /**
     * response_message is an instance field, so a reply without responce_msg passes on whatever an
     * earlier parse left there, which is null on a fresh instance.
     */
    String resultsucces, response_message, line = null;
    InputStream result;
    int verifyOrRequest;
    String exist_code, check_type;

    /**
     * Request form: carries country and email and leaves partnerCode null.
     */
    public VerifyReferralCodeThread(int verifyOrRequest, String country, String email, Callback callback) {
        this.verifyOrRequest = verifyOrRequest;
        this.callback = callback;
        this.country = country;
        this.email = email;
    }

    /**
     * Check form: carries only partnerCode; country and email stay null.
     */
    public VerifyReferralCodeThread(int verifyOrRequest, String partnerCode, Callback callback) {
        this.verifyOrRequest = verifyOrRequest;
        this.callback = callback;
        this.partnerCode = partnerCode;
    }


    public void start() {
        ApiDictionary.getIntance().callReferralApi(verifyOrRequest, partnerCode, email, country, new Callback() {
            @Override
            public void onSuccess(Object data) {
                // APIRequestHandler hands over the reply as a String.
                result = data != null ? new ByteArrayInputStream(data.toString().getBytes()) : null;
                // Parsing, and so the caller's callbacks, run on this pool thread, not on the
                // thread that delivered the reply.
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        fetchResponse(result);
                    }
                });
            }

            @Override
            public void onError(Object data) {
                // The error may be a retrofit Response; callers show a String.
                fetchResponse(null);
            }
        });
    }

    public void fetchResponse(InputStream result) {
        if (result != null) {
            try {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = null;
                if (result != null) {
                    // getBytes and InputStreamReader both use the platform default charset, so the
                    // reply text reads back unchanged.
                    reader = new BufferedReader(new InputStreamReader(result));
                }
                try {
                    // Lines are joined without separators, which JSON parsing tolerates because
                    // line breaks between tokens are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                String response = sb.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject responseHeader = jsonObject.getJSONObject("ResponseHeader");
                    JSONObject responseDetail = jsonObject.getJSONObject("ResponseDetail");
                    if (responseDetail.has("responce_msg"))
                        response_message = responseDetail.getString("responce_msg");
                    // Example: a request_type of "Success" with responce_msg "Sent" calls
                    // onSuccess("Sent"). A request_type other than success or error, in any letter
                    // case, triggers no callback.
                    resultsucces = responseHeader.getString("request_type");
                    if (resultsucces.equalsIgnoreCase("success")) {
                        callback.onSuccess(response_message);
                    } else if (resultsucces.equalsIgnoreCase("error")) {
                        callback.onError(response_message);
                    }

                } catch (Exception ex) {
                    // Malformed JSON, or a missing ResponseHeader, ResponseDetail or request_type,
                    // all end here with a generic error.
                    PrintUtil.printStackTrace(ex);
                    callback.onError("Something went wrong, please try again!");
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            // A null stream means an API error or a null reply; both report a fixed message.
            response_message = "Something went wrong, Please try again.";
            callback.onError("Something went wrong, Please try again.");
        }
    }
}
