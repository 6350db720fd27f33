/*
 * Reads DMItem fields out of a JSONObject and exposes the JSON key names as constants, with one
 * shared instance handed out by getInstance. parseDmItem copies only the keys that are present. It
 * parses the numeric fields from their string form. Several constants are not read by the parsing
 * code shown here.
 */
package yw.wemet.ngageapp.doodleplus.discoverme;

import org.json.JSONObject;

import yw.wemet.ngageapp.util.PrintUtil;

public class DiscoverMeHelper {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static DiscoverMeHelper _DiscoverMeHelper;

    public final static String JSON = "json";
    public static final String DMITEM = "DMItem";
    public static final String GIFURL = "gifurl";
    public static final String GIFURL_LOCALPATH = "gifurl_local";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String LEFT = "left";
    public static final String TOP = "top";
    public static final String AUDIOURL = "audiourl";
    public static final String IMAGEURL = "imageurl";
    public static final String ROTATION = "rotation";
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_RESET = "reset";
    public static final String TYPE_LASTPOSITION = "last_position";
    public static final String DISCOVER = "discover";
    public static final String TYPE_LOOP = "loop";
    public static final String DEFAULT = "default";

    public static DiscoverMeHelper getInstance() {

        if (_DiscoverMeHelper == null)
            _DiscoverMeHelper = new DiscoverMeHelper();

        return _DiscoverMeHelper;
    }

    /**
     * Keys are read in a fixed order: gifurl, gifurl_local, width, height, left, top, rotation,
     * discover. A missing key leaves that DMItem field at its default. Any exception is logged,
     * and the item is still returned with the fields set before the failure. For example,
     * {"gifurl":"a","width":"120","height":"x"} gives gifurl "a" and width 120. The height, left,
     * top, rotation and discover fields stay unset.
     */
    public DMItem parseDmItem(JSONObject JsonObject){
        DMItem _DMItem = new DMItem();
        try {
            if (JsonObject.has(GIFURL)){
                _DMItem.setGifurl(JsonObject.getString(GIFURL));
            }
            if (JsonObject.has(GIFURL_LOCALPATH)){
                _DMItem.setGifurl_local(JsonObject.getString(GIFURL_LOCALPATH));
            }
            if (JsonObject.has(WIDTH)){
                // The value goes through getString and then parseInt, so "120" becomes 120; a
                // non-numeric string throws and ends parsing here.
                _DMItem.setWidth(Integer.parseInt(JsonObject.getString(WIDTH)));
            }
            if (JsonObject.has(HEIGHT)){
                _DMItem.setHeight(Integer.parseInt(JsonObject.getString(HEIGHT)));
            }
            if (JsonObject.has(LEFT)){
                _DMItem.setLeft(Integer.parseInt(JsonObject.getString(LEFT)));
            }
            if (JsonObject.has(TOP)){
                _DMItem.setTop(Integer.parseInt(JsonObject.getString(TOP)));
            }
            if (JsonObject.has(ROTATION)){
                // Rotation is parsed as a float, so "12.5" is kept as 12.5.
                _DMItem.setRotation(Float.parseFloat(JsonObject.getString(ROTATION)));
            }
            if (JsonObject.has(DISCOVER)){
                _DMItem.setDiscover(JsonObject.getString(DISCOVER));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return _DMItem;
    }
}
