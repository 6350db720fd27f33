package yw.wemet.ngageapp.privacysettings;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helpers for building query URLs and for converting Privacy values to and from integer codes.
 */
public class PrivacyUtil {

    /**
     * This method can be used to add multiple parameters to a given url
     * @param url url
     * @param name Array which has names
     * @param value Array of values
     * @return url with appended parameter
     */
    public static String addParameter(String url,String[] name,String[] value){
        // A URL that already has a query string but does not end in "?" gets a second "?"
        // appended.
        if(!url.endsWith("?"))
            url += "?";

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Values are indexed by the names array, so a shorter value array throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<name.length;i++){
            params.add(new BasicNameValuePair(name[i], value[i]));
        }

        // Pairs are URL-encoded as UTF-8 and joined with "&", so "a b" becomes "a+b".
        return url + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * This will return the int code of enum privacy
     * @param type Privacy value
     * @return  int code
     */
    public static int getCode(Privacy type){
        // getCode is the inverse of convertCode; NOTFOUND maps to 3, which convertCode turns back
        // into NOTFOUND.
        switch(type){
            case EVERYBODY : return 0;
            case FRIENDS : return 1;
            case NOBODY : return 2;
            case NOTFOUND : return 3;
            default : return 3;
            }

    }

    /**
     * This will convert int codes to Privacy
     * @param code int code for type
     * @return equivalent Type
     */
    public static Privacy convertCode(int code){
        switch(code){
            case 0 : return Privacy.EVERYBODY;
            case 1 : return  Privacy.FRIENDS;
            case 2 : return Privacy.NOBODY;
            default : return Privacy.NOTFOUND;
        }

    }
}
