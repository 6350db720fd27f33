/*
 * Requests the social platform list from the server and stores the response in the local database,
 * then reports the outcome to an optional Result_v2. run calls doInBackground directly, so the
 * request starts on whichever thread calls run. The outcome comes back only through the callback,
 * which always receives null: onSuccess when the insert works, onError when the insert or the
 * request fails. The one-argument constructor leaves the callback null, so the data is stored but
 * no one is told.
 */
package yw.wemet.ngageapp.Sharing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.know.DatabaseHandler;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SocialDataAsync implements UIInteractor {
    private Context mcontext;
    private String line = null;
    private Result_v2 callback;


    public SocialDataAsync(Context context) {
        mcontext = context;
    }

    public SocialDataAsync(Context context, Result_v2 callback) {
        this.mcontext = context;
        this.callback = callback;
    }


    @Override
    public void run() {
        doInBackground();
    }

    /**
     * Sends the user id, platform "android", the app version name and a fixed app_id as form
     * parameters; it always returns null.
     */
    protected String doInBackground() {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(mcontext)));
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(mcontext)));
        params.add(new BasicNameValuePair("app_id", "6016"));

        ApiDictionary.getIntance().socialDataAsync(params, "Profile/social_platform_list", new Callback() {
            @Override
            public void onSuccess(Object o) {
                // The callback hears success only if the database insert succeeds; an API error
                // is reported to it as an error.
                boolean isSuccess = new DatabaseHandler().insertSocialSharingData(mcontext, String.valueOf(o));
                if (isSuccess) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onError(Object o) {
                if (callback != null) {
                    // The request's error object is not passed on.
                    callback.onError(null);
                }
            }
        });
        return null;
    }
}
