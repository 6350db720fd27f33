/*
 * Bridges JavaScript in the app's web pages with native code. Pages call the @JavascriptInterface
 * methods. Most of them either pass the call through callNative to the hosting screen's
 * BooleanCallback or build a JSON answer themselves. Every answer goes back through
 * sendMessageToWebView, which calls a page function by name on the UI thread. Each instance built
 * with a WebView also overwrites the static webView, so the most recently built page becomes the
 * fallback target for bridges without a page of their own. Static fields hold state shared with
 * other screens, such as the pending location callbacks that NgageBaseFragmentActivity replays
 * once the permission is granted.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.bridges.WebViewConnector;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The main bridge between the web pages (added to a WebView as "Android") and the app. Calls the
 * page makes are handed to the screen that hosts it (its BooleanCallback, as bridge name, JSON,
 * success and error callback names); answers go back to the page by calling the named JavaScript
 * function with the result.
 */
public class MyJavaScriptInterface implements WebViewConnector {

    private static final String TAG = MyJavaScriptInterface.class.getSimpleName();

    /**
     * The page that receives answers when no other WebView is named.
     */
    public static WebView webView;
    /**
     * Set while the user picks an attachment outside the app, so coming back does not show the
     * lock screen.
     */
    public static boolean fromInsertAttachment = false;
    /**
     * Set while the registration pages run; no app settings are fetched meanwhile.
     */
    public static boolean registration_inProgress = false;
    /**
     * The user skipped the mail set-up during registration.
     */
    public static boolean fromSkip = false;
    public static boolean EmailConfigSkip = false;
    /**
     * A tap count shared with the pages; the doodle screen sets it back to 0.
     */
    public static int CLICK_COUNT = 0;
    /**
     * The page's callbacks of a location request that waits for the permission.
     */
    public static String callBackGeo = null;
    public static String callBackerr = null;
    /**
     * Values the pages keep while the app runs; emptied when the app exits.
     */
    public static JSONObject htmlStaticJsonObject = new JSONObject();

    /**
     * The page's callback for the attachments the user picked.
     */
    public String SUCCESS_STATUS = null;
    /**
     * The category of the store item last downloaded through this bridge.
     */
    public String downloadedAssetCatId = null;

    private final Context context;
    /**
     * This bridge's own page. It is null only for the Context-only constructor, and then answers
     * fall back to the static webView.
     */
    private WebView pageView;
    private Activity activity;
    private Fragment fragment;
    /**
     * Receives the forwarded page calls. It is taken from the context when the screen implements
     * BooleanCallback, or replaced by an explicit constructor argument.
     */
    private BooleanCallback callback;
    private CallbackFile callbackFile;
    /**
     * catId, typeId, fromChat and addOn are set by the opening screen and are read back only by
     * getStoreContext; unset strings are reported as empty.
     */
    private String catId;
    private String typeId;
    private boolean fromChat;
    private boolean addOn;

    /**
     * Carries the page's callbacks of a privacy-setting request to the code that answers it.
     */
    public static class Privacyset {
        public final MyJavaScriptInterface javaScriptInterface;
        public final String successResponse;
        public final String responseTOJs;
        public final String errorResponse;

        public Privacyset(MyJavaScriptInterface javaScriptInterface, String successResponse, String responseTOJs, String errorResponse) {
            this.javaScriptInterface = javaScriptInterface;
            this.successResponse = successResponse;
            this.responseTOJs = responseTOJs;
            this.errorResponse = errorResponse;
        }
    }

    /**
     * A bridge used from code only, without a page of its own: answers go to the main page.
     */
    public MyJavaScriptInterface(Context context) {
        this.context = context;
        // activity is kept only when the context is an Activity, because getGeoLocationLatLong can
        // show the permission request only through an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public MyJavaScriptInterface(WebView view, Context context) {
        this(context);
        // Every page-bound bridge overwrites the static default, so the last one built receives
        // the answers of bridges made with a Context only.
        webView = view;
        pageView = view;
        // If the screen does not implement BooleanCallback, callback stays null and callNative
        // answers the page with an error.
        if (context instanceof BooleanCallback) {
            callback = (BooleanCallback) context;
        }
    }

    /**
     * A page whose calls go to the given callback.
     */
    public MyJavaScriptInterface(WebView view, Context context, BooleanCallback callback) {
        this(view, context);
        // This runs after the chained constructor, so an explicit callback replaces any callback
        // taken from the context.
        this.callback = callback;
    }

    /**
     * A page that shows a file list (the fragment) beside it.
     */
    public MyJavaScriptInterface(WebView view, Context context, Fragment fileListFragment) {
        this(view, context);
        this.fragment = fileListFragment;
    }

    /**
     * A profile page: picture requests go to callbackFile.
     */
    public MyJavaScriptInterface(WebView view, Context context, CallbackFile callbackFile) {
        this(view, context);
        this.callbackFile = callbackFile;
    }

    /**
     * A profile page hosted in a fragment.
     */
    public MyJavaScriptInterface(WebView view, Fragment host, CallbackFile callbackFile) {
        // When the fragment is not attached, getActivity gives a null context;
        // changeProfilePicture then answers "not available".
        this(view, host.getActivity());
        this.fragment = host;
        this.callbackFile = callbackFile;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public void setAddOn(boolean addOn) {
        this.addOn = addOn;
    }

    /**
     * The page's entry point: hands the call to the hosting screen.
     */
    @JavascriptInterface
    public void callNative(String bridgeName, String json, String success, String error) {
        // Example: with no callback, callNative("x", "{}", "ok", "fail") calls the page function
        // fail with "no handler for x". A null error name sends nothing at all.
        if (callback != null) {
            callback.invoke(bridgeName, json, success, error);
        } else {
            PrintUtil.logDebug(TAG, "no handler for " + bridgeName);
            sendMessageToWebView(error, "no handler for " + bridgeName);
        }
    }

    /**
     * The mail being written, handed over by the page when the app is closed, so the hosting
     * screen saves it as a draft.
     */
    @JavascriptInterface
    public void saveDraftMail(String data, String success, String error) {
        // Takes the same forwarding path under the bridge name "saveDraftMail", so the hosting
        // screen's callback decides how the draft is kept.
        callNative("saveDraftMail", data, success, error);
    }

    /**
     * The store page's context: the category, type, and whether it was opened from a chat or as
     * an add-on.
     */
    @JavascriptInterface
    public String getStoreContext() {
        JSONObject object = new JSONObject();
        try {
            // Nulls become empty strings so the page always sees all four keys; the two flags are
            // written as JSON booleans, e.g. cat_id "" and add_on true.
            object.put("cat_id", catId == null ? "" : catId);
            object.put("type_id", typeId == null ? "" : typeId);
            object.put("from_chat", fromChat);
            object.put("add_on", addOn);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return object.toString();
    }

    /**
     * The page downloaded a store item of the given category.
     */
    @JavascriptInterface
    public void assetDownloaded(String catId) {
        // Only kept on this instance for native code to read; the page gets no answer.
        downloadedAssetCatId = catId;
    }

    /**
     * The page asks for a picture: the profile picture ("profile") or the cover.
     */
    @JavascriptInterface
    public void changeProfilePicture(String type, String success, String error) {
        // Without a file callback (a bridge not built for a profile page) or without a context,
        // the page gets the error "not available" at once.
        if (callbackFile == null || context == null) {
            sendMessageToWebView(error, "not available");
            return;
        }
        // Set before the hand-off, because picking a picture leaves the app and coming back must
        // not count as a return from the background.
        fromInsertAttachment = true;
        // Each request gets a fresh cache file, named with the current millisecond, for the picked
        // picture.
        File file = new File(context.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        // The last argument is true only for "profile" in any letter case; any other type, null
        // included, asks for the cover.
        callbackFile.invoke(success, error, file, "profile".equalsIgnoreCase(type));
    }

    /**
     * The page asks to attach files; the picked files come back through setUpAttachmentData.
     */
    @JavascriptInterface
    public void insertAttachment(String success) {
        // The success name is kept on this instance because the attachments arrive later through
        // setUpAttachmentData, which must be called on this same bridge.
        SUCCESS_STATUS = success;
        fromInsertAttachment = true;
        // Forwarded with an empty JSON object and no error name, so nothing is sent back when no
        // callback exists.
        callNative("insertAttachment", "{}", success, null);
    }

    /**
     * Sends the picked attachments (a JSON text) to the page.
     */
    public void setUpAttachmentData(String attachmentJson) {
        // If insertAttachment was never called on this instance, SUCCESS_STATUS is null and
        // sendMessageToWebView drops the data.
        sendMessageToWebView(SUCCESS_STATUS, attachmentJson);
    }

    /**
     * Sends the picked files and their caption to the page.
     */
    public void setUpAttachmentData(List<String> paths, String caption) {
        // Null paths give an empty files array and a null caption gives "", so one path with no
        // caption yields files holding that path and caption "".
        JSONObject object = new JSONObject();
        try {
            JSONArray files = new JSONArray();
            if (paths != null) {
                for (String path : paths) {
                    files.put(path);
                }
            }
            object.put("files", files);
            object.put("caption", caption == null ? "" : caption);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        setUpAttachmentData(object.toString());
    }

    /**
     * Answers the page with the device's last known position ({"lat":..,"long":..}). Without the
     * location permission it asks for it first (request 66); the screen calls this again once it
     * is granted.
     */
    @JavascriptInterface
    public void getGeoLocationLatLong(String json, String success, String error) {
        // The callbacks are stored statically before any check, because the base activity replays
        // this method with these stored names once a requested permission is granted.
        callBackGeo = success;
        callBackerr = error;
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only an Activity can show the request; a bridge built on another context answers
            // with an error instead.
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION);
            } else {
                sendMessageToWebView(error, "location permission denied");
            }
            // Returns without answering. The page hears back only if the grant triggers the
            // replay.
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Takes the newest fix among the enabled providers: with one fix at time 1000 and
            // another at 2000, the second wins; providers without a fix are skipped.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            PrintUtil.printStackTrace(e);
        }
        if (best == null) {
            sendMessageToWebView(error, "location not available");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("lat", best.getLatitude());
            object.put("long", best.getLongitude());
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        sendMessageToWebView(success, object.toString());
    }

    /**
     * Answers the page with this user's own JID.
     */
    @JavascriptInterface
    public void getSelfLocalProfile(String json, String success, String error) {
        // A null or empty JID counts as not registered; the answer carries only the xmpp_id key.
        String selfJid = UtilFunctions.getSelfXMPPID();
        if (selfJid == null || selfJid.isEmpty()) {
            sendMessageToWebView(error, "not registered");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("xmpp_id", selfJid);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        sendMessageToWebView(success, object.toString());
    }

    /**
     * Tells the main page that an SMS arrived for the account of selfXmpp.
     */
    public void newSmsReceived(String body, String selfXmpp) {
        JSONObject object = new JSONObject();
        try {
            object.put("body", body);
            object.put("xmpp_id", selfXmpp);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        // Always calls the fixed page function newSmsReceived, on this bridge's page or, when it
        // has none, on the default page.
        sendMessageToWebView("newSmsReceived", object.toString());
    }

    /**
     * Opens the chat the JSON names (empty: the chat list) in the hosting screen.
     */
    @JavascriptInterface
    public void openChatActivity(String chatJson, String success, String error) {
        // The hosting screen goes first. The activity is started directly only when no callback
        // exists, and nothing happens when there is neither a callback nor a context.
        if (callback != null) {
            callback.invoke("openChatActivity", chatJson, success, error);
        } else if (context != null) {
            Intent intent = new Intent(context, NavigationActivity.class);
            intent.putExtra("chatactivityJson", chatJson);
            // Starting an activity from a context that is not an Activity requires a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens the module page the JSON names ("module_id") with its "extra" parameters; the mail
     * module (47) and the main page (30) open in the hub.
     */
    @JavascriptInterface
    public void open_module_with_param(String json) {
        if (context == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys become empty strings. An empty or non-numeric module_id fails in
            // parseInt and is caught, so nothing opens.
            String moduleId = object.optString("module_id", "");
            String extra = object.optString("extra", "");
            Intent intent;
            // The ids are compared as strings, so "047" takes the other branch and is parsed there
            // as 47.
            if (moduleId.equals("47") || moduleId.equals("30")) {
                intent = new Intent(context, EmailWebviewActivity.class);
                intent.putExtra("ARG_MODULE_ID", moduleId);
                intent.putExtra("ARG_EXTRA_DATA", extra);
            } else {
                intent = new Intent(context, NavigationActivity2.class);
                intent.putExtra("module_id", moduleId);
                // The URL is the module's path with extra appended as plain text; no separator is
                // added.
                intent.putExtra("url", new UpdateManagerWebView().getUrlPath(Integer.parseInt(moduleId)) + extra);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (JSONException | NumberFormatException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Calls the page function callbackName with the response as its one string argument.
     */
    public void successCallback(WebView view, String callbackName, String response) {
        sendMessageToWebView(callbackName, response, view);
    }

    public void errorCallback(WebView view, String callbackName) {
        // The error call carries an empty string, so the page function always receives one
        // argument.
        sendMessageToWebView(callbackName, "", view);
    }

    @Override
    public void sendMessageToWebView(String messageId, String messageBody) {
        // Prefers this bridge's own page; the static default is used only when this bridge was
        // built without one.
        sendMessageToWebView(messageId, messageBody, pageView != null ? pageView : webView);
    }

    @Override
    public void sendMessageToWebView(String messageId, String messageBody, final WebView view) {
        // A missing view or a null or empty function name sends nothing; a null body is sent as an
        // empty string.
        if (view == null || messageId == null || messageId.isEmpty()) {
            return;
        }
        // JSONObject.quote turns the body into one string literal, e.g. body a"b for function done
        // gives javascript:done("a\"b").
        final String script = "javascript:" + messageId + "(" + JSONObject.quote(messageBody == null ? "" : messageBody) + ")";
        // Bridge methods are called off the UI thread, while evaluateJavascript must run on the
        // view's thread, hence the post.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
