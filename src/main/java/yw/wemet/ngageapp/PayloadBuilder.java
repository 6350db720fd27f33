/*
 * Hands out one shared instance whose methods delegate to RestMethods for the request fields. For
 * commonpaylod it first reads the stored user id through UtilFunctions and passes it along.
 */
package yw.wemet.ngageapp;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Builds the common request fields for the signed-in user. The fields are the ones RestMethods
 * fills; each call returns a fresh list the caller may add its own fields to.
 */
public class PayloadBuilder {

    /**
     * Receives a date and time picked on a schedule screen. Month is zero-based, as in Calendar.
     */
    public interface DateTimeListener {
        void setDateTime(int year, int month, int day, int hour, int minute);
    }

    /**
     * Created on the first getinstance call and reused after that; the instance keeps no state of
     * its own.
     */
    private static PayloadBuilder payloadBuilder = null;

    public static PayloadBuilder getinstance() {
        if (payloadBuilder == null) {
            payloadBuilder = new PayloadBuilder();
        }
        return payloadBuilder;
    }

    /**
     * The common fields with the stored user id, including the language.
     */
    public List<NameValuePair> commonpaylod(Context context) {
        // The user id is read on every call, so a change of user shows up in the next payload.
        return RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(context));
    }

    /**
     * The common fields with the stored user id, without lang_id.
     */
    public List<NameValuePair> commonpaylodWithoutLangid(Context context) {
        // Unlike commonpaylod, no user id is passed here, only the context.
        return RestMethods.getinstance().getDefaultRequestParameters(context);
    }
}
