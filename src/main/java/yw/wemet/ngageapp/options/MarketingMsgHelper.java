/*
 * Turns one incoming marketing message into either an immediate popup request or a deferred one.
 * The constructor does all the work: it picks a branch by subject (text, image, scratch card, or
 * one of the generic topics accepted by shouldIShowMarketingPopUp), parses the msg_body object of
 * the JSON payload, and then does one of two things. It either starts NotificationService with the
 * popup settings as intent extras, or, when the app is not running, appends the same settings as a
 * map to the static NotificationService.marketingPopupInfo list. The notify section is kept as a
 * string for getJsonNotify, and for image messages the constructor also downloads the bitmap named
 * by the body content.
 */
package yw.wemet.ngageapp.options;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NotificationService;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Each instance handles one message, and its results are the jsonNotify and imageBitmap fields,
 * which are only written inside the constructor.
 */
public class MarketingMsgHelper {
    boolean isServiceRunning = false;
    /**
     * Filled only by the marketing_image branch after a successful download and decode; stays null
     * when the URL is invalid, the connection fails, or BitmapFactory cannot decode the stream.
     */
    Bitmap imageBitmap = null;
    /**
     * Serialized form of msg_body.notify. It is assigned before the rest of msg_body is read, so a
     * later JSONException in the same branch still leaves it set. It stays null when the payload
     * has no notify object, msg_body cannot be parsed, or the subject matches no branch.
     */
    String jsonNotify = null;
    /**
     * Branch order matters: subjects are tested case-insensitively as marketing_text or
     * Subject.WEMET_MARKETING, then marketing_image, then marketing_scratchcard, and only then the
     * generic topic list, so a subject matching an earlier test never reaches a later one. subject
     * must be non-null because equalsIgnoreCase is called on it. jid, pid and userName are not
     * parsed; they are copied unchanged into every intent or queued map.
     */
    public MarketingMsgHelper(String subject, String jsonBody,  Context context, String jid, String userName, String pid) {

        Bitmap bigPicture = BitmapFactory.decodeResource(context.getResources(), HelperUtil.getLargeNotificationIcon());

        long timeSent = System.currentTimeMillis();

        String appName = Constants.APP_NAME;
        // This branch is the most lenient of the four: popupdetails, headerinfo and footerinfo may
        // each be absent, and every field read from them simply stays null.
        if(subject.equalsIgnoreCase("marketing_text") || subject.equalsIgnoreCase(Subject.WEMET_MARKETING)) {
            String popup = null;
            String showContent = null;
            String url = null;
            String webViewContent = null;
            String footericoncolor = null;
            String popupWidth = null;
            String popupHeight = null;
            String maxHeight = null;
            String maxWidth = null;
            String minHeight = null;
            String minWidth = null;
            String appTheme = null;
            String headerText = null;
            String footerBackGroundColor = null;
            try {
                // Parsing fails as a whole if jsonBody is not a JSON object or lacks msg_body; the
                // JSONException is caught at the end of the branch and nothing is shown or queued.
                JSONObject msgBody = new JSONObject(jsonBody).getJSONObject("msg_body");
                if(msgBody.has("notify")){
                    jsonNotify = msgBody.getJSONObject("notify").toString();
                }

                // Popup details are optional for text marketing messages
                JSONObject popupDetails = null;
                if(msgBody.has("popupdetails")){
                    popupDetails = msgBody.getJSONObject("popupdetails");
                }
                JSONObject headerInfo = null;
                // Each lookup is guarded by the null check of its parent, so a missing level
                // leaves everything beneath it null instead of throwing.
                if(popupDetails != null && popupDetails.has("headerinfo")){
                    headerInfo = popupDetails.getJSONObject("headerinfo");
                }
                JSONObject footerInfo = null;
                if(popupDetails != null && popupDetails.has("footerinfo")){
                    footerInfo = popupDetails.getJSONObject("footerinfo");
                }
                // Footer colours come from popupdetails.footerinfo, while the sizes and theme
                // below come from msg_body directly.
                if(footerInfo != null && footerInfo.has("footericoncolor")){
                    footericoncolor = footerInfo.getString("footericoncolor");
                }

                if(footerInfo != null && footerInfo.has("footerbackgroundcolor")){
                    footerBackGroundColor = footerInfo.getString("footerbackgroundcolor");
                }

                // Size and theme values are read as strings and forwarded as-is; no parsing or
                // range check happens here, so whatever format the payload uses reaches
                // NotificationService unchanged.
                if(msgBody.has("popup_width")){
                    popupWidth = msgBody.getString("popup_width");
                }

                if(msgBody.has("popup_height")){
                    popupHeight = msgBody.getString("popup_height");
                }

                if(msgBody.has("max_height")){
                    maxHeight = msgBody.getString("max_height");
                }

                if(msgBody.has("max_width")){
                    maxWidth = msgBody.getString("max_width");
                }

                if(msgBody.has("min_height")){
                    minHeight = msgBody.getString("min_height");
                }

                if(msgBody.has("min_width")){
                    minWidth = msgBody.getString("min_width");
                }

                if(msgBody.has("app_theme")){
                    appTheme = msgBody.getString("app_theme");
                }

                // headertext in the payload becomes headerText in the extras and queued map, so
                // the key name changes case between the two sides.
                if(headerInfo != null && headerInfo.has("headertext")){
                    headerText = headerInfo.getString("headertext");
                }
                // Here bodycontent is only forwarded as the msg value; unlike the image branch it
                // is never opened as a URL.
                if(msgBody.has("bodycontent")){
                    showContent = msgBody.getString("bodycontent");
                }

                // webview_url and webview_content are the two possible popup sources, and at least
                // one must be present for the service to be started.
                if(msgBody.has("webview_url")){
                    url = msgBody.getString("webview_url");
                }

                if(msgBody.has("webview_content")){
                    webViewContent = msgBody.getString("webview_content");
                }

                // Only the value yes, in any letter case, enables a popup; a missing key leaves
                // popup null, and "yes".equalsIgnoreCase(null) is false, so such a message is
                // neither shown nor queued.
                if(msgBody.has("popup")){
                    popup = msgBody.getString("popup");
                }

                // App is running: show the popup now; app not running: queue it for later
                if("yes".equalsIgnoreCase(popup) && UtilFunctions.getInstance().isAppRunning(context)) {
                    // Unlike the other three branches, this test does not consult
                    // BackgroundDetecter, so an app that is running but in the background still
                    // gets the service started.
                    Intent intent = new Intent(context, NotificationService.class);
                    intent.putExtra("jid", jid);
                    intent.putExtra("pid", pid);
                    // Extra keys mix payload names such as popup_width and app_theme with
                    // camel-case names such as headerText and userName; the receiving side has to
                    // read exactly these strings.
                    intent.putExtra("msg", showContent);
                    intent.putExtra("subject", subject);
                    intent.putExtra("userName", userName);
                    intent.putExtra("url", url);
                    intent.putExtra("headerText", headerText);
                    intent.putExtra("app_theme", appTheme);
                    intent.putExtra("popup_width", popupWidth);
                    intent.putExtra("popup_height", popupHeight);
                    intent.putExtra("footericoncolor", footericoncolor);
                    intent.putExtra("max_height", maxHeight);
                    intent.putExtra("max_width", maxWidth);
                    intent.putExtra("min_height", minHeight);
                    intent.putExtra("min_width", minWidth);
                    // webview_content is added only when present, so the receiver sees a missing
                    // extra rather than a null one; the other extras are put even when their value
                    // is null.
                    if(webViewContent != null) {
                        intent.putExtra("webview_content", webViewContent);
                    }
                    intent.putExtra("footerbackgroundcolor", footerBackGroundColor);
                    // The service starts only if there is something to load. With popup yes, the
                    // app running, and neither value present, the intent is built but dropped, and
                    // because this is the show branch nothing is queued either.
                    if(url != null || webViewContent !=null){
                        // From API 26 (O) onward the service is started with
                        // startForegroundService, after which the platform expects it to call
                        // startForeground promptly; older versions use plain startService.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            context.startForegroundService(intent);

                        }else{
                            context.startService(intent);
                        }
                    }

                }else{

                    // Reached when popup is not yes or the app is not running. Repeating the
                    // isAppRunning test means a non-yes message while the app runs does nothing,
                    // and only the yes-and-not-running case ends up queued.
                    if(UtilFunctions.getInstance().isAppRunning(context) == false) {
                        // The static list is shared with NotificationService and created lazily
                        // here, even when the message turns out not to be queued.
                        if(NotificationService.marketingPopupInfo == null){
                            NotificationService.marketingPopupInfo = new ArrayList<HashMap<String, String>>();
                        }
                        if(NotificationService.marketingPopupInfo != null
                                && "yes".equalsIgnoreCase(popup) ){
                            // Each queued entry uses the same keys as the intent extras, and
                            // HashMap accepts the null values of absent fields. Entries are
                            // appended in arrival order with no duplicate check, so a message
                            // delivered twice is queued twice.
                            HashMap<String, String> map =  new HashMap<>();
                            map.put("jid",jid);
                            map.put("msg", showContent);
                            map.put("pid",pid);
                            map.put("subject", subject);
                            map.put("userName", userName);
                            map.put("url", url);
                            map.put("headerText", headerText);
                            map.put("app_theme", appTheme);
                            map.put("popup_width", popupWidth);
                            map.put("popup_height", popupHeight);
                            map.put("footericoncolor", footericoncolor);
                            map.put("footerbackgroundcolor", footerBackGroundColor);
                            map.put("max_height", maxHeight);
                            map.put("max_width", maxWidth);
                            map.put("min_height", minHeight);
                            map.put("min_width", minWidth);
                            if(webViewContent != null) {
                                map.put("webview_content", webViewContent);
                            }
                            NotificationService.marketingPopupInfo.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSONException, such as msg_body or popupdetails not being a JSON object,
                // ends the branch; fields already read are discarded, but jsonNotify may already
                // be set.
                PrintUtil.printStackTrace(e);
            }

        }else if(subject.equalsIgnoreCase("marketing_image")) {
            String title = null;
            // showContent is declared outside the try so the download after it can use whatever
            // bodycontent was read, even if parsing failed later on.
            String showContent = null;
            String url = null;
            String webViewContent = null;
            String footericoncolor = null;
            String popupWidth = null;
            String popupHeight = null;
            String maxHeight = null;
            String maxWidth = null;
            String minHeight = null;
            String minWidth = null;
            String appTheme = null;
            String headerText = null;
            String footerBackGroundColor = null;
            try {
                JSONObject msgBody = new JSONObject(jsonBody).getJSONObject("msg_body");
                if(msgBody.has("notify")){
                    jsonNotify = msgBody.getJSONObject("notify").toString();
                }

                // Unlike the text branch, popupdetails, headerinfo and footerinfo are required
                // here: getJSONObject throws when any is missing, which skips the show-or-queue
                // step but not the image download below.
                JSONObject popupDetails = msgBody.getJSONObject("popupdetails");
                JSONObject headerInfo = popupDetails.getJSONObject("headerinfo");
                JSONObject footerInfo = popupDetails.getJSONObject("footerinfo");
                if(footerInfo.has("footericoncolor")){
                    footericoncolor = footerInfo.getString("footericoncolor");
                }

                if(footerInfo.has("footerbackgroundcolor")){
                    footerBackGroundColor = footerInfo.getString("footerbackgroundcolor");
                }

                if(msgBody.has("popup_width")){
                    popupWidth = msgBody.getString("popup_width");
                }

                if(msgBody.has("popup_height")){
                    popupHeight = msgBody.getString("popup_height");
                }

                if(msgBody.has("max_height")){
                    maxHeight = msgBody.getString("max_height");
                }

                if(msgBody.has("max_width")){
                    maxWidth = msgBody.getString("max_width");
                }

                if(msgBody.has("min_height")){
                    minHeight = msgBody.getString("min_height");
                }

                if(msgBody.has("min_width")){
                    minWidth = msgBody.getString("min_width");
                }

                if(msgBody.has("app_theme")){
                    appTheme = msgBody.getString("app_theme");
                }

                if(headerInfo.has("headertext")){
                    headerText = headerInfo.getString("headertext");
                }
                // In this branch bodycontent serves twice: as the msg value and, after parsing, as
                // the address the bitmap is downloaded from.
                if(msgBody.has("bodycontent")){
                    showContent = msgBody.getString("bodycontent");
                }
                if(msgBody.has("popup")){
                    // The popup flag is kept in title here; it plays the same yes/no role as popup
                    // in the text branch.
                    title = msgBody.getString("popup");
                }

                if(msgBody.has("webview_url")){
                    url = msgBody.getString("webview_url");
                }

                if(msgBody.has("webview_content")){
                    webViewContent = msgBody.getString("webview_content");
                }
                // App in foreground: show the popup now; app not running: queue it for later
                if("yes".equalsIgnoreCase(title) && UtilFunctions.getInstance().isAppRunning(context) && BackgroundDetecter.getDetecter().isAppInBackground() == false) {
                    // Showing now needs popup yes, the app running, and BackgroundDetecter
                    // reporting foreground, while queueing below needs the app not running. A yes
                    // message that arrives while the app runs in the background is therefore
                    // neither started nor queued.
                    Intent intent = new Intent(context, NotificationService.class);
                    intent.putExtra("jid", jid);
                    intent.putExtra("msg", showContent);
                    intent.putExtra("pid", pid);
                    intent.putExtra("subject", subject);
                    intent.putExtra("userName", userName);
                    intent.putExtra("url", url);
                    intent.putExtra("headerText", headerText);
                    intent.putExtra("app_theme", appTheme);
                    intent.putExtra("popup_width", popupWidth);
                    intent.putExtra("popup_height", popupHeight);
                    intent.putExtra("footericoncolor", footericoncolor);
                    intent.putExtra("max_height", maxHeight);
                    intent.putExtra("max_width", maxWidth);
                    intent.putExtra("min_height", minHeight);
                    intent.putExtra("min_width", minWidth);
                    if(webViewContent != null) {
                       intent.putExtra("webview_content", webViewContent);
                    }
                    intent.putExtra("footerbackgroundcolor", footerBackGroundColor);
                    // Same start rule as the text branch: without webview_url or webview_content
                    // no service is started.
                    if(url != null || webViewContent !=null){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            context.startForegroundService(intent);

                        }else{
                            context.startService(intent);
                        }
                    }

                }else{

                    // Queueing happens only when the app is not running and the flag is yes; other
                    // cases fall through with no effect beyond creating the list.
                    if(UtilFunctions.getInstance().isAppRunning(context) == false) {
                        if(NotificationService.marketingPopupInfo == null){
                            NotificationService.marketingPopupInfo = new ArrayList<HashMap<String, String>>();
                        }
                        if(NotificationService.marketingPopupInfo != null
                                && "yes".equalsIgnoreCase(title) ){
                            HashMap<String, String> map =  new HashMap<>();
                            map.put("jid",jid);
                            map.put("pid",pid);
                                map.put("msg", showContent);
                            map.put("subject", subject);
                            map.put("userName", userName);
                            map.put("url", url);
                            map.put("headerText", headerText);
                            map.put("app_theme", appTheme);
                            map.put("popup_width", popupWidth);
                            map.put("popup_height", popupHeight);
                            map.put("footericoncolor", footericoncolor);
                            map.put("footerbackgroundcolor", footerBackGroundColor);
                            map.put("max_height", maxHeight);
                            map.put("max_width", maxWidth);
                            map.put("min_height", minHeight);
                            map.put("min_width", minWidth);
                            if(webViewContent != null) {
                                map.put("webview_content", webViewContent);
                            }
                            NotificationService.marketingPopupInfo.add(map);


                        }
                    }
                }

                }catch(JSONException e){
                    // Failures are only printed; execution continues to the download below with
                    // whatever fields were read so far.
                    e.printStackTrace();
                }
                // Logs the whole raw payload at error level with an empty tag on every image
                // message, whether or not parsing succeeded.
                Log.e("", " hello message "+ jsonBody);
            // The body content holds the address of the marketing image
            URL imageUrlFrom = null;
            try {
                // new URL rejects a bodycontent that is not a well-formed URL with a known
                // protocol; the exception is printed and imageUrlFrom stays null, which skips the
                // download.
                imageUrlFrom = new URL(showContent);
            } catch (MalformedURLException e1) {
                PrintUtil.printStackTrace(e1);
            }
            URLConnection connection ;
            try {

                // The download runs synchronously inside the constructor, so the constructor does
                // not return until the stream is read or an IOException ends it. BitmapFactory
                // decodes the stream directly and returns null for data it cannot decode.
                if (imageUrlFrom != null) {
                    connection = imageUrlFrom.openConnection();


                    imageBitmap = BitmapFactory.decodeStream(connection.getInputStream());
                }
            } catch (IOException e) {
                // Connection or read failures leave imageBitmap null, and nothing is retried.
                PrintUtil.printStackTrace(e);

            }



        }else if(subject.equalsIgnoreCase("marketing_scratchcard")) {



            // The scratch-card branch parses like the image branch, with the same required
            // popupdetails, headerinfo and footerinfo plus scratchcardwinurl, and it downloads
            // nothing.
            String title = null;
            String showContent = null;
            String url = null;
            String webViewContent = null;
            String footericoncolor = null;
            String popupWidth = null;
            String popupHeight = null;
            String maxHeight = null;
            String maxWidth = null;
            String minHeight = null;
            String minWidth = null;
            String appTheme = null;
            String headerText = null;
            String footerBackGroundColor = null;
            String scratchCardWinUrl = null;
            try {

                JSONObject msgBody = new JSONObject(jsonBody).getJSONObject("msg_body");
                if(msgBody.has("notify")){
                    jsonNotify = msgBody.getJSONObject("notify").toString();
                }
                JSONObject popupDetails = msgBody.getJSONObject("popupdetails");
                JSONObject headerInfo = popupDetails.getJSONObject("headerinfo");
                JSONObject footerInfo = popupDetails.getJSONObject("footerinfo");
                if(footerInfo.has("footericoncolor")){
                    footericoncolor = footerInfo.getString("footericoncolor");
                }

                if(footerInfo.has("footerbackgroundcolor")){
                    footerBackGroundColor = footerInfo.getString("footerbackgroundcolor");
                }

                if(msgBody.has("popup_width")){
                    popupWidth = msgBody.getString("popup_width");
                }

                if(msgBody.has("popup_height")){
                    popupHeight = msgBody.getString("popup_height");
                }

                if(msgBody.has("max_height")){
                    maxHeight = msgBody.getString("max_height");
                }

                if(msgBody.has("max_width")){
                    maxWidth = msgBody.getString("max_width");
                }

                if(msgBody.has("min_height")){
                    minHeight = msgBody.getString("min_height");
                }

                if(msgBody.has("min_width")){
                    minWidth = msgBody.getString("min_width");
                }

                if(msgBody.has("app_theme")){
                    appTheme = msgBody.getString("app_theme");
                }

                if(headerInfo.has("headertext")){
                    headerText = headerInfo.getString("headertext");
                }
                if(msgBody.has("bodycontent")){
                    showContent = msgBody.getString("bodycontent");
                }
                if(msgBody.has("popup")){
                    title = msgBody.getString("popup");
                }

                if(msgBody.has("webview_url")){
                    url = msgBody.getString("webview_url");
                }

                if(msgBody.has("scratchcardwinurl")){
                    // scratchcardwinurl is optional and is forwarded as an extra of the same name
                    // when the popup is started immediately.
                    scratchCardWinUrl = msgBody.getString("scratchcardwinurl");
                }

                if(msgBody.has("webview_content")){
                    webViewContent = msgBody.getString("webview_content");
                }
                // App in foreground: show the popup now; app not running: queue it for later
                if("yes".equalsIgnoreCase(title) && UtilFunctions.getInstance().isAppRunning(context) && BackgroundDetecter.getDetecter().isAppInBackground() == false) {
                    // Same three-part condition as the image branch: flag yes, app running, and
                    // app in the foreground.
                    Intent intent = new Intent(context, NotificationService.class);
                    intent.putExtra("jid", jid);
                    intent.putExtra("msg", showContent);
                    intent.putExtra("pid", pid);
                    intent.putExtra("subject", subject);
                    intent.putExtra("userName", userName);
                    intent.putExtra("url", url);
                    intent.putExtra("headerText", headerText);
                    intent.putExtra("app_theme", appTheme);
                    intent.putExtra("popup_width", popupWidth);
                    intent.putExtra("popup_height", popupHeight);
                    intent.putExtra("scratchcardwinurl", scratchCardWinUrl);
                    intent.putExtra("footericoncolor", footericoncolor);
                    intent.putExtra("footerbackgroundcolor", footerBackGroundColor);
                    intent.putExtra("max_height", maxHeight);
                    intent.putExtra("max_width", maxWidth);
                    intent.putExtra("min_height", minHeight);
                    intent.putExtra("min_width", minWidth);
                   if(webViewContent != null) {
                       intent.putExtra("webview_content", webViewContent);
                    }
                    // A scratchcardwinurl on its own does not start the service; webview_url or
                    // webview_content is still required.
                    if(url != null || webViewContent !=null){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            context.startForegroundService(intent);

                        }else{
                            context.startService(intent);
                        }
                    }

                }else{

                    // As in the other branches, only a yes message with the app not running is
                    // appended to the shared list.
                    if(UtilFunctions.getInstance().isAppRunning(context) == false) {
                        if(NotificationService.marketingPopupInfo == null){
                            NotificationService.marketingPopupInfo = new ArrayList<HashMap<String, String>>();
                        }
                        if(NotificationService.marketingPopupInfo != null
                                && "yes".equalsIgnoreCase(title) ){
                            HashMap<String, String> map =  new HashMap<>();
                            map.put("jid",jid);
                            map.put("msg", showContent);
                            map.put("pid",pid);
                            map.put("subject", subject);
                            map.put("userName", userName);
                            map.put("url", url);
                            map.put("headerText", headerText);
                            map.put("app_theme", appTheme);
                            map.put("popup_width", popupWidth);
                            map.put("popup_height", popupHeight);
                            map.put("footericoncolor", footericoncolor);
                            map.put("footerbackgroundcolor", footerBackGroundColor);
                            map.put("max_height", maxHeight);
                            map.put("max_width", maxWidth);
                            map.put("min_height", minHeight);
                            map.put("min_width", minWidth);
                           if(webViewContent != null) {
                               map.put("webview_content", webViewContent);
                           }

                            NotificationService.marketingPopupInfo.add(map);


                        }
                    }
                }

            }catch(JSONException e){
                // A parse failure here ends handling of the message, since this branch has no
                // later step.
                e.printStackTrace();
            }



        }else {
            // Any other subject is handled only if it is one of the generic topics; all others are
            // ignored, leaving jsonNotify and imageBitmap null.
            if(shouldIShowMarketingPopUp(subject)) {
                String title = null;
                String url = null;
                String showContent = null;
                String webViewContent = null;

                String footericoncolor = null;
                String popupWidth = null;
                String popupHeight = null;
                String maxHeight = null;
                String maxWidth = null;
                String minHeight = null;
                String minWidth = null;
                String appTheme = null;
                String headerText = null;
                String footerBackGroundColor = null;

                try {
                    // This branch repeats the image-branch parsing and show-or-queue rules without
                    // downloading anything, so a subject of image, unlike marketing_image, never
                    // fetches a bitmap.
                    JSONObject msgBody = new JSONObject(jsonBody).getJSONObject("msg_body");
                    if(msgBody.has("notify")){
                        jsonNotify = msgBody.getJSONObject("notify").toString();
                    }
                    // The three nested objects are required here too; a missing one throws and the
                    // message is neither shown nor queued.
                    JSONObject popupDetails = msgBody.getJSONObject("popupdetails");
                    JSONObject headerInfo = popupDetails.getJSONObject("headerinfo");
                    JSONObject footerInfo = popupDetails.getJSONObject("footerinfo");
                    if(footerInfo.has("footericoncolor")){
                        footericoncolor = footerInfo.getString("footericoncolor");
                    }

                    if(footerInfo.has("footerbackgroundcolor")){
                        footerBackGroundColor = footerInfo.getString("footerbackgroundcolor");
                    }

                    if(msgBody.has("popup_width")){
                        popupWidth = msgBody.getString("popup_width");
                    }

                    if(msgBody.has("popup_height")){
                        popupHeight = msgBody.getString("popup_height");
                    }

                    if(msgBody.has("max_height")){
                        maxHeight = msgBody.getString("max_height");
                    }

                    if(msgBody.has("max_width")){
                        maxWidth = msgBody.getString("max_width");
                    }

                    if(msgBody.has("min_height")){
                        minHeight = msgBody.getString("min_height");
                    }

                    if(msgBody.has("min_width")){
                        minWidth = msgBody.getString("min_width");
                    }

                    if(msgBody.has("app_theme")){
                        appTheme = msgBody.getString("app_theme");
                    }

                    if(headerInfo.has("headertext")){
                        headerText = headerInfo.getString("headertext");
                    }

                    if (msgBody.has("bodycontent")) {
                        showContent = msgBody.getString("bodycontent");
                    }
                    if(msgBody.has("popup")) {
                        title = msgBody.getString("popup");
                    }

                   if(msgBody.has("webview_url")) {
                        url = msgBody.getString("webview_url");
                    }

                    if(msgBody.has("webview_content")){
                        webViewContent = msgBody.getString("webview_content");
                    }

                    // App in foreground: show the popup now; app not running: queue it for later
                    if("yes".equalsIgnoreCase(title) && UtilFunctions.getInstance().isAppRunning(context) && BackgroundDetecter.getDetecter().isAppInBackground() == false) {
                        // As in the image branch, a yes message while the app runs in the
                        // background is neither started nor queued.
                        Intent intent = new Intent(context, NotificationService.class);
                        intent.putExtra("jid", jid);
                        intent.putExtra("msg", showContent);
                        intent.putExtra("pid", pid);
                        intent.putExtra("subject", subject);
                        intent.putExtra("userName", userName);
                        intent.putExtra("url", url);
                        intent.putExtra("headerText", headerText);
                        intent.putExtra("app_theme", appTheme);
                        intent.putExtra("popup_width", popupWidth);
                        intent.putExtra("popup_height", popupHeight);
                        intent.putExtra("footericoncolor", footericoncolor);
                        intent.putExtra("max_height", maxHeight);
                        intent.putExtra("max_width", maxWidth);
                        intent.putExtra("min_height", minHeight);
                        intent.putExtra("min_width", minWidth);
                        if(webViewContent != null) {
                            intent.putExtra("webview_content", webViewContent);
                        }
                        intent.putExtra("footerbackgroundcolor", footerBackGroundColor);
                        // Without a URL or inline content the built intent is dropped and nothing
                        // is queued.
                        if(url != null || webViewContent !=null){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                context.startForegroundService(intent);

                            }else{
                                context.startService(intent);
                            }
                        }

                    }else{

                        // Queueing requires the app not to be running and the flag to be yes.
                        if(UtilFunctions.getInstance().isAppRunning(context) == false) {
                            if(NotificationService.marketingPopupInfo == null){
                                NotificationService.marketingPopupInfo = new ArrayList<HashMap<String, String>>();
                            }
                            if(NotificationService.marketingPopupInfo != null
                                    && "yes".equalsIgnoreCase(title) ){
                                HashMap<String, String> map =  new HashMap<>();
                                map.put("jid",jid);
                                map.put("pid",pid);
                                map.put("msg", showContent);
                                map.put("subject", subject);
                                map.put("userName", userName);
                                map.put("url", url);
                                map.put("headerText", headerText);
                                map.put("app_theme", appTheme);
                                map.put("popup_width", popupWidth);
                                map.put("popup_height", popupHeight);
                                map.put("footericoncolor", footericoncolor);
                                map.put("footerbackgroundcolor", footerBackGroundColor);
                                map.put("max_height", maxHeight);
                                map.put("max_width", maxWidth);
                                map.put("min_height", minHeight);
                                map.put("min_width", minWidth);
                                if(webViewContent != null) {
                                    map.put("webview_content", webViewContent);
                                }
                                NotificationService.marketingPopupInfo.add(map);


                            }
                        }
                    }

                } catch (JSONException e) {
                    // Parse failures are printed and the message is dropped; jsonNotify may
                    // already be set if notify was read first.
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }




    /**
     * Compares the fully qualified name of serviceClass with the component class name of each
     * entry ActivityManager reports. It returns true at the first match and false when none
     * matches or the list is empty. Integer.MAX_VALUE asks for every entry rather than a capped
     * number, and being static it neither reads nor sets the instance field isServiceRunning.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    public static Context instance;
   /**
    * Case-insensitive membership test against four fixed topics, with null returning false. For
    * example, IMAGE matches image and returns true, while marketing_image matches none of the four
    * and returns false; the constructor never passes it here because its own branch is tested
    * first.
    */
   public static boolean shouldIShowMarketingPopUp(String keyword) {



       if(keyword != null) {
           String []topics = {"text","image","personal_greetings_other","personal_stickers_other"};
           for(int i = 0 ; i < topics.length ; i++){
               if (topics[i].equalsIgnoreCase(keyword)) {
                   return true;
               }
           }
       }
        return false;
    }

    /**
     * Returns the notify object as the compact JSON text produced by JSONObject.toString, or null
     * in the cases noted on the field; callers must parse it again to use it.
     */
    public String getJsonNotify() {
        return jsonNotify;
    }
}
