/*
 * Loads theme listings from the asset server, caches them, scans downloaded theme folders and
 * deletes installed themes. Store requests go through NgageFacade and are parsed by hand from
 * JSON. Chat and app theme lists go through ApiFactory and Gson and are saved to a temp cache
 * file, with the server version kept in default preferences; that version is sent back as "aver"
 * on the next request. One shared instance holds the preferences handle, the last parsed lists and
 * the removal list between calls. The load methods must run before the parse methods so that
 * shareversion is set before a version is written through it. Separate code builds adapters and
 * category lists from the theme folders on disk, and removes theme folders along with any parent
 * folders left empty.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeTopModal;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.category_manager.ThemeCategoryManager;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * this helper class is used to map the information related to themes.
 */

public class ThemeHelper {

    /**
     * Created lazily on the first getinstance call and then reused, so every field below keeps its
     * value between calls made through that instance.
     */
    private static ThemeHelper _ThemeHelper;
    /**
     * Default preferences handle, assigned by the load methods. showResultChattheme and
     * showResultAppheme write "versionchat" and "versionApp" through it, so one of those load
     * methods must have run on this instance first.
     */
    private SharedPreferences shareversion;
    /**
     * Holds the most recently parsed chat or app theme list; each loadChattheme and loadApptheme
     * call starts it as a new empty list.
     */
    private ArrayList<ThemeDetail> themelist;
    /**
     * Rebuilt at the start of every showResultAppheme call and returned from it, so callers get a
     * new list each time.
     */
    private ArrayList<ThemeDetail> appthemelist;
    /**
     * Replaced only when a store response is parsed. The chat and app loads pass on whatever the
     * last store parse left here, which is null before any store response has arrived.
     */
    private ArrayList<ThemeDetail> removelist;
    /**
     * Localized title and message for the offline alert, filled from the language table just
     * before that alert is shown.
     */
    private String netwrkisuLbl;
    private String networkMsg;
    /**
     * Both flags start true. The first load that finds a cached file also starts one background
     * API refresh and clears its flag; later loads with a cache only serve the cached data while
     * this instance lives.
     */
    boolean islaunchchattheme =true;
    boolean islaunchapptheme =true;
    /**
     * Creates the shared instance on first use and returns the same object afterwards.
     */
    public static ThemeHelper getinstance(){
        if(_ThemeHelper == null){
            _ThemeHelper = new ThemeHelper();
        }
        return _ThemeHelper;
    }



    /**
     * Only forwards to loadStoreTheme, reordering the arguments: the listener moves after
     * subcat_id and l becomes the showloader flag.
     */
    public void loadStorePreviewtheme(Context context, ThemeListner listner, String cat_id, String subcat_id, boolean l,String langcode,String tab){
        loadStoreTheme(context,cat_id,subcat_id,listner,l,langcode,tab);
    }




    /**
     * Builds a request from the default parameters plus cat, dimension, lang_id, an optional tab
     * and the stored version, and sends it. The endpoint is picked by cat_id; the callback below
     * parses the reply and hands the result to themelistner.
     */
    private void loadStoreTheme(final Context context,String cat_id,final String subcat_id,final ThemeListner themelistner,final boolean showloader,String langcode,String tab){

        // Receives the raw server output. A null output skips parsing, but the loader is still
        // closed when showloader is set.
        WebServiceTask.WebServiceCallback serviceCallBack = new WebServiceTask.WebServiceCallback()
        {
            public void processResult(Object output)
            {

                try
                {
                    if (output != null)
                    {
                        showResult(context,String.valueOf(output),themelistner);
                    }
                    // Reached only when showResult returns normally; an exception thrown from it
                    // skips this close and goes to the catch below.
                    if (showloader) {
                        UtilFunctions.closeLoader();
                    }
                }
                catch (Exception e)
                {
                    // Catches what showResult does not, such as NumberFormatException from
                    // themestatus or ClassCastException from language entries. It logs them and
                    // makes no listener call.
                    PrintUtil.printStackTrace(e);
                    HandleException handleException = new HandleException();
                    handleException.writeAssetLog(e);

                }

            }
            // Parses the reply and calls the listener once on success. ResponseHeader must be an
            // object and ResponseDetail must be a JSONObject; if either fails, no listener call is
            // made.
            private void showResult(Context context,String result,final ThemeListner listner)
            {

                shareversion = PreferenceManager.getDefaultSharedPreferences(context);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject responseHeaderObj = jsonObject.getJSONObject("ResponseHeader");
                    // Emptied for each reply before either branch runs, so a reply without change
                    // data hands the listener an empty list, not the entries from the previous
                    // reply.
                    removelist = new ArrayList<ThemeDetail>();
                    responseHeaderObj.getString("request_type").equals("success");
                    if (jsonObject.has("ResponseDetail")) {
                        if (jsonObject.get("ResponseDetail") instanceof JSONObject) {

                            JSONObject responseDetail = jsonObject.getJSONObject("ResponseDetail");

                            // cat_id "4" selects the branch that reads the "themeinfo" and
                            // "theme_change_data" keys. Other values use the "theme_info" and
                            // "theme_change" keys.
                            if(cat_id.equalsIgnoreCase("4")){

                                try
                                {
                                    ArrayList<ThemeDetail> categories = new ArrayList<ThemeDetail>();
                                    // Chat theme ids that are tied to app themes. Array elements
                                    // whose themeid appears here are left out of the list.
                                    List<String> downloadedChatThemeIds = UtilFunctions.getInstance().getDefaultChatThemeIdAssociatedWithAppTheme();
                                    Object object = responseDetail.getJSONObject("theme_data").get("themeinfo");
                                    responseDetail.getJSONObject("theme_data").getString("publish_show");
                                    // themeinfo may arrive as an array of themes or as a single
                                    // object, and each form is parsed separately.
                                    if (object instanceof JSONArray) {
                                        JSONArray theme_data = responseDetail.getJSONObject("theme_data").getJSONArray("themeinfo");
                                        if (theme_data.length() > 0)
                                        {
                                            // In each element, themeid and cat_id may be absent
                                            // and then stay null. themename, theme_thumb,
                                            // price_id, features_id, zip and themestatus are read
                                            // with getString, so a missing one throws
                                            // JSONException; the catch below takes it and the
                                            // listener is not called.
                                            for (int i = 0; i < theme_data.length(); i++)
                                            {
                                                JSONObject themeInfo = theme_data.getJSONObject(i);
                                                String theme_id = null;
                                                String themecat_id = null;

                                                if (themeInfo.has("themeid"))
                                                {
                                                    theme_id =themeInfo.getString("themeid");
                                                }
                                                if (themeInfo.has("cat_id"))
                                                {
                                                    themecat_id =themeInfo.getString("cat_id");
                                                }
                                                // For example, when the tied ids include "12", an
                                                // element with themeid "12" is dropped. An element
                                                // without themeid carries null and is kept unless
                                                // the list itself holds null.
                                                if(!downloadedChatThemeIds.contains(theme_id)){
                                                    ThemeDetail themeDetail = new ThemeDetail();
                                                    themeDetail.setName(themeInfo.getString("themename"));
                                                    themeDetail.setSubcat_id(themecat_id);
                                                    themeDetail.setthemeId(theme_id);
                                                    themeDetail.setCat_id(cat_id);
                                                    themeDetail.setImage(themeInfo.getString("theme_thumb"));
                                                    themeDetail.setPrice_id(themeInfo.getString("price_id"));
                                                    themeDetail.setFeatur_id(themeInfo.getString("features_id"));
                                                    themeDetail.setDescription("");
                                                    themeDetail.setZipUrl(themeInfo.getString("zip"));
                                                    // themestatus text is parsed as an int. Text that is
                                                    // not a number throws NumberFormatException, which
                                                    // none of the JSONException catches here handle.
                                                    themeDetail.setPublish(Integer.parseInt(themeInfo.getString("themestatus")));
                                                    categories.add(themeDetail);
                                                }

                                            }


                                        }

                                    }
                                    else if (object instanceof JSONObject)
                                    {
                                        // In the single-object form, cat_id and themeid are
                                        // required, and the theme is not checked against the tied
                                        // chat theme ids.
                                        JSONObject theme_data = responseDetail.getJSONObject("theme_data");
                                        JSONObject themeInfo = theme_data.getJSONObject("themeinfo");
                                        String themecat_id = themeInfo.getString("cat_id");
                                        String theme_id = themeInfo.getString("themeid");
                                        ThemeDetail themeDetail = new ThemeDetail();
                                        themeDetail.setName(themeInfo.getString("themename"));
                                        themeDetail.setSubcat_id(subcat_id);
                                        themeDetail.setSubcat_id(themecat_id);
                                        themeDetail.setthemeId(theme_id);
                                        themeDetail.setCat_id(cat_id);
                                        themeDetail.setImage(themeInfo.getString("theme_thumb"));
                                        themeDetail.setPrice_id(themeInfo.getString("price_id"));
                                        themeDetail.setFeatur_id(themeInfo.getString("features_id"));
                                        themeDetail.setDescription("");
                                        themeDetail.setZipUrl(themeInfo.getString("zip"));
                                        themeDetail.setPublish(Integer.parseInt(themeInfo.getString("themestatus")));
                                        categories.add(themeDetail);
                                    }

                                    // Change entries are read only when theme_change_data is an
                                    // array; a single object adds nothing to removelist.
                                    if(responseDetail.has("theme_change_data")){
                                        Object obj = responseDetail.get("theme_change_data");
                                        // A new ThemeDetail is made for each array element.
                                        // Fields missing from an element keep the value from the
                                        // element before it.
                                        ThemeDetail objsetget = new ThemeDetail();
                                        String asset_change_catid= null, asset_id = null, subscription = null ;
                                        if (obj instanceof JSONArray){
                                            JSONArray array = responseDetail.getJSONArray("theme_change_data");
                                            for (int j=0; j<array.length(); j++){
                                                objsetget = new ThemeDetail();
                                                JSONObject themeChange = array.getJSONObject(j);
                                                if (themeChange.has("asset_change_catid")){
                                                    asset_change_catid = themeChange.getString("asset_change_catid");
                                                }
                                                if (themeChange.has("asset_id")){
                                                    asset_id = themeChange.getString("asset_id");
                                                }
                                                if (themeChange.has("subscription")){
                                                    subscription = themeChange.getString("subscription");
                                                }
                                                objsetget.setasset_id(asset_id);
                                                objsetget.setasset_subscription(subscription);
                                                objsetget.setasset_change_catid(asset_change_catid);
                                                // Each removal entry carries only the asset id,
                                                // subscription and change category; the listener
                                                // receives them through removelist.
                                                removelist.add(objsetget);
                                            }
                                        }
                                    }

                                    // Stays null when the reply has no "language" key, and the
                                    // listener then receives null for the languages.
                                    ArrayList<LanguageInfoStickers> listlanguageInfosticker = null;

                                    // language may be a single object or an array of objects. Each
                                    // entry is handed to ProductManagerHelper for parsing.
                                    if(responseDetail.has("language")){
                                        Object lan = responseDetail.get("language");
                                        listlanguageInfosticker = new ArrayList<LanguageInfoStickers>();
                                        if (lan instanceof JSONObject){
                                            LanguageInfoStickers languageInfosticker = ProductManagerHelper.getinstance().parselanguageInfosticker((JSONObject) lan);
                                            listlanguageInfosticker.add(languageInfosticker);
                                        }
                                        else{
                                            JSONArray arrlong = (JSONArray)lan;
                                            for(int i = 0;i<arrlong.length();i++){
                                                // The element is cast without a type check, so a
                                                // non-object element throws ClassCastException,
                                                // which processResult's catch handles.
                                                JSONObject langObject = (JSONObject) arrlong.get(i);

                                                LanguageInfoStickers languageInfosticker = ProductManagerHelper.getinstance().parselanguageInfosticker(langObject);
                                                listlanguageInfosticker.add(languageInfosticker);
                                            }
                                        }
                                    }




                                    // The listener gets the filtered themes, the removal entries
                                    // and the languages. The loader close that follows runs even
                                    // when showloader was false.
                                    listner.onLoadStoreResponse(categories,context, removelist,listlanguageInfosticker);
                                    UtilFunctions.closeLoader();
                                }



                                catch (JSONException e)
                                {
                                    PrintUtil.printStackTrace(e);
                                    HandleException handleException = new HandleException();
                                    handleException.writeAssetLog(e);
                                }

                            }
                            else{
                                // Branch for every other cat_id, which reads the app theme keys.
                                try
                                {
                                    ArrayList<ThemeDetail> categories = new ArrayList<ThemeDetail>();
                                    ArrayList<LanguageInfoStickers> listlanguageInfosticker = null;
                                    // theme_data must be an object that holds a theme_info value,
                                    // either an array or a single object.
                                    Object object = responseDetail.getJSONObject("theme_data").get("theme_info");
                                    if (object instanceof JSONArray) {
                                        JSONArray theme_data = responseDetail.getJSONObject("theme_data").getJSONArray("theme_info");
                                        if (theme_data.length() > 0)
                                        {
                                            for (int i = 0; i < theme_data.length(); i++)
                                            {
                                                JSONObject themeInfo = theme_data.getJSONObject(i);
                                                ThemeDetail themeDetail = new ThemeDetail();
                                                themeDetail.setName(themeInfo.getString("theme_name"));
                                                // default_theme_chat may be an object or an array.
                                                // For an array, each element's zip replaces the one
                                                // before it, so zips "a" then "b" leave "b". An
                                                // empty array leaves the chat theme unset.
                                                if(themeInfo.has("default_theme_chat")&&(themeInfo.get("default_theme_chat") instanceof JSONObject)){
                                                    themeDetail.setChattheme(themeInfo.getJSONObject("default_theme_chat").getString("zip"));
                                                }
                                                else if(themeInfo.has("default_theme_chat")&&(themeInfo.get("default_theme_chat") instanceof JSONArray)){
                                                    JSONArray array = themeInfo.getJSONArray("default_theme_chat");
                                                    for(int a = 0;a<array.length();a++){
                                                        JSONObject chatThemeInfo = array.getJSONObject(a);
                                                        themeDetail.setChattheme(chatThemeInfo.getString("zip"));
                                                    }
                                                }
                                                // In the array form, theme_cat_id is required,
                                                // whereas the single-object form below falls back to
                                                // the requested subcategory.
                                                themeDetail.setSubcat_id(themeInfo.getString("theme_cat_id"));
                                                themeDetail.setthemeId(themeInfo.getString("theme_id"));
                                                themeDetail.setCat_id(cat_id);
                                                themeDetail.setImage(themeInfo.getString("background_thumb"));
                                                themeDetail.setDescription("");
                                                themeDetail.setZipUrl(themeInfo.getString("theme_zip"));
                                                // Here the price comes from theme_price, where the
                                                // chat branch reads price_id.
                                                themeDetail.setPrice_id(themeInfo.getString("theme_price"));
                                                themeDetail.setFeatur_id(themeInfo.getString("features_id"));
                                                themeDetail.setPublish(Integer.parseInt(themeInfo.getString("themestatus")));
                                                categories.add(themeDetail);
                                            }


                                        }

                                    }
                                    else
                                    {
                                        // Any theme_info value that is not an array is cast to
                                        // JSONObject, so a plain string throws ClassCastException.
                                        JSONObject themeInfo = (JSONObject)object;
                                        ThemeDetail themeDetail = new ThemeDetail();
                                        themeDetail.setName(themeInfo.getString("theme_name"));
                                        // In the single-object form, the subcategory comes from
                                        // theme_cat_id, or from the request when it is absent.
                                        themeDetail.setSubcat_id(themeInfo.has("theme_cat_id") ? themeInfo.getString("theme_cat_id") : subcat_id);
                                        themeDetail.setthemeId(themeInfo.getString("theme_id"));
                                        themeDetail.setCat_id(cat_id);
                                        themeDetail.setImage(themeInfo.getString("background_thumb"));
                                        themeDetail.setDescription("");
                                        themeDetail.setZipUrl(themeInfo.getString("theme_zip"));
                                        themeDetail.setFeatur_id(themeInfo.getString("features_id"));
                                        themeDetail.setPrice_id(themeInfo.getString("theme_price"));
                                        themeDetail.setPublish(Integer.parseInt(themeInfo.getString("themestatus")));
                                        categories.add(themeDetail);
                                    }

                                    // The change list uses the key "theme_change" here, not
                                    // "theme_change_data". As in the chat branch, only an array is
                                    // read.
                                    if(responseDetail.has("theme_change")){
                                        Object obj = responseDetail.get("theme_change");
                                        // As in the chat branch, a new object is added per
                                        // array element.
                                        ThemeDetail objsetget = new ThemeDetail();
                                        String asset_change_catid= null, asset_id = null, subscription = null ;
                                        if (obj instanceof JSONArray){
                                            JSONArray array = responseDetail.getJSONArray("theme_change");
                                            for (int j=0; j<array.length(); j++){
                                                objsetget = new ThemeDetail();
                                                JSONObject themeChange = array.getJSONObject(j);
                                                if (themeChange.has("asset_change_catid")){
                                                    asset_change_catid = themeChange.getString("asset_change_catid");
                                                }
                                                if (themeChange.has("asset_id")){
                                                    asset_id = themeChange.getString("asset_id");
                                                }
                                                if (themeChange.has("subscription")){
                                                    subscription = themeChange.getString("subscription");
                                                }
                                                objsetget.setasset_id(asset_id);
                                                objsetget.setasset_subscription(subscription);
                                                objsetget.setasset_change_catid(asset_change_catid);
                                                removelist.add(objsetget);
                                            }
                                        }
                                    }
                                    // Parsed the same way as in the chat branch;
                                    // listlanguageInfosticker stays null when the key is missing.
                                    if(responseDetail.has("language")){
                                        Object lan = responseDetail.get("language");
                                        listlanguageInfosticker = new ArrayList<LanguageInfoStickers>();
                                        if (lan instanceof JSONObject){
                                            LanguageInfoStickers languageInfosticker = ProductManagerHelper.getinstance().parselanguageInfosticker((JSONObject) lan);
                                            listlanguageInfosticker.add(languageInfosticker);
                                        }
                                        else{
                                            JSONArray arrlong = (JSONArray)lan;
                                            for(int i = 0;i<arrlong.length();i++){
                                                JSONObject langObject = (JSONObject) arrlong.get(i);
                                                LanguageInfoStickers languageInfosticker = ProductManagerHelper.getinstance().parselanguageInfosticker(langObject);
                                                listlanguageInfosticker.add(languageInfosticker);
                                            }
                                        }
                                    }
                                    // After the listener returns, the loader is closed whatever
                                    // showloader was.
                                    listner.onLoadStoreResponse(categories,context, removelist,listlanguageInfosticker);
                                    UtilFunctions.closeLoader();
                                }



                                catch (JSONException e)
                                {
                                    PrintUtil.printStackTrace(e);
                                    HandleException handleException = new HandleException();
                                    handleException.writeAssetLog(e);
                                }

                            }



                        }

                    }
                }
                catch (JSONException e)
                {
                    PrintUtil.printStackTrace(e);
                    HandleException handleException = new HandleException();
                    handleException.writeAssetLog(e);
                }
            }

        };

        // The loader shown here is closed from the callback once a reply is handled.
        if(showloader)
            UtilFunctions.showLoader(context);
        NgageFacade.getInstance().setContext(context);

        // The first entry is the base URL. The endpoint path is appended to it with no separator
        // added.
        String url[] = UtilFunctions.getInstance().getAssetUrl(context);
        String assetUrl = url[0];
        List<NameValuePair> param = RestMethods.getinstance().getDefaultRequestParameters(context);
        // The "cat" parameter carries subcat_id, while cat_id is used only to choose the endpoint
        // and parsing branch.
        param.add(new BasicNameValuePair("cat", subcat_id));

        String dimension = UtilFunctions.getInstance().getResolution(context);
        param.add(new BasicNameValuePair("dimension", dimension));
        param.add(new BasicNameValuePair("lang_id",langcode));
        // tab is sent only when it is non-null and non-empty.
        if(tab!=null&&tab.length()>0){
            param.add(new BasicNameValuePair("tab",tab));
        }
        shareversion = PreferenceManager.getDefaultSharedPreferences(context);
        // The chat endpoint sends the "versionchat" preference and the app endpoint sends
        // "versionApp". Each is "0" until the matching parse method has saved a server version.
        if(cat_id.equalsIgnoreCase("4")){
            String chatthemeapicall = "Common/theme_files";
            // shareversion is assigned above, before either request is built.
            String ver = shareversion.getString("versionchat", "0");
            String finalurl = assetUrl + chatthemeapicall;
            param.add(new BasicNameValuePair("aver", ver));

            NgageFacade.getInstance().getActivityRestResult(finalurl, param, context, serviceCallBack);
        }
        else {
            String finalurl;
            String appthemeapicall = "Common/store_app_theme";
            String ver = shareversion.getString("versionApp", "0");
            param.add(new BasicNameValuePair("aver", ver));
            finalurl = assetUrl + appthemeapicall;
            NgageFacade.getInstance().getActivityRestResult(finalurl, param, context, serviceCallBack);
        }
    }




    /**
     * Creates a ThemeData for each subfolder of path whose name does not appear in the
     * comma-separated "chatthemeid" preference. For example, a value of "7,9" hides folders 7 and
     * 9. The folder name becomes the recent theme id.
     */
    public ThemeDataAdapter getChatthemeAdapterDynamically(String path, Context context) throws JSONException {
        List<ThemeData> chatthemedata = new ArrayList<>() ;
        ThemeData themeData;
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        String downloadnewChateThemeID= sharedPreferences.getString("chatthemeid", "");
        String array[]= downloadnewChateThemeID.split(",");
        List<String> downloadChatThemeId=new ArrayList<>(Arrays.asList(array));

        File f = new File(path);
        // listFiles returns null when path is not a readable directory, and the loop would then
        // throw, so callers must pass an existing folder.
        File themeDirs[] = f.listFiles();
        for (File themeDir : themeDirs)
        {
            if(themeDir.isDirectory()){
                String s = themeDir.getAbsolutePath();
                File filedownload = new File(s);
                String abspath = filedownload.getAbsolutePath();
                String recent_themeid = filedownload.getName();
                if(!downloadChatThemeId.contains(recent_themeid)){
                    // The thumbnail is looked up as png, then jpg, jpeg, svg and gif; the first
                    // file that exists wins, and an empty path is stored when none exists.
                    String image=new File(themeDir.getAbsolutePath() + "/thumb_icon.png").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.png":  new File(themeDir.getAbsolutePath() + "/thumb_icon.jpg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.jpg":new File(themeDir.getAbsolutePath() + "/thumb_icon.jpeg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.jpeg":new File(themeDir.getAbsolutePath() + "/thumb_icon.svg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.svg":new File(themeDir.getAbsolutePath() + "/thumb_icon.gif").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.gif": "";
                    // The theme.json path is stored without checking that the file exists.
                    String jsonpath = themeDir.getAbsolutePath() + "/theme.json";

                    themeData=new ThemeData();

                    themeData.setImagepath(image);
                    themeData.setJsonPath(jsonpath);
                    themeData.setFolderName(abspath);
                    themeData.setrecentthemeid(recent_themeid);
                    chatthemedata.add(themeData);


                }

            }

        }

        // Entries follow the order returned by listFiles, which File does not define.
        return new ThemeDataAdapter(context,chatthemedata);
    }

    /**
     * Same scan as the chat version, but no folder is excluded and each entry points at
     * apptheme.json.
     */
    public ThemeDataAdapter getAppthemeAdapterDynamically(String path, Context context) throws JSONException {
        List<ThemeData> themedata = new ArrayList<>();
        ThemeData themeData;

        File f = new File(path);
        File themeDirs[] = f.listFiles();
        for (File themeDir : themeDirs)
        {
            if(themeDir.isDirectory()) {

                String s = themeDir.getAbsolutePath();
                File filedownload = new File(s);
                String abspath = filedownload.getAbsolutePath();
                String recent_themeid = filedownload.getName();
                String image = new File(themeDir.getAbsolutePath() + "/thumb_icon.png").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.png"
                        : new File(themeDir.getAbsolutePath() + "/thumb_icon.jpg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.jpg"
                        : new File(themeDir.getAbsolutePath() + "/thumb_icon.jpeg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.jpeg"
                        : new File(themeDir.getAbsolutePath() + "/thumb_icon.svg").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.svg"
                        : new File(themeDir.getAbsolutePath() + "/thumb_icon.gif").exists() ? themeDir.getAbsolutePath() + "/thumb_icon.gif"
                        : "";
                String jsonpath = themeDir.getAbsolutePath() + "/apptheme.json";
                themeData = new ThemeData();
                themeData.setImagepath(image);
                themeData.setJsonPath(jsonpath);
                themeData.setFolderName(abspath);
                themeData.setrecentthemeid(recent_themeid);
                themedata.add(themeData);

            }

        }
        return new ThemeDataAdapter(context, themedata);
    }

    /**
     * Same as the three-argument form with no offset.
     */
    public void loadChattheme(ThemeListner callback, Context context) {
        loadChattheme(callback, context, null);
    }

    /**
     * Online with a cache, the cached list is delivered at once, and the first such call also
     * refreshes from the API. Online without a cache, only the API is called. Offline, the cache
     * is delivered if it exists; otherwise an alert is shown and the listener is not called.
     */
    public void loadChattheme(final ThemeListner callback, final Context context, String run) {
        // Assigned before any parse so that showResultChattheme can write the new version through
        // it.
        shareversion = PreferenceManager.getDefaultSharedPreferences(context);
        String ver = shareversion.getString("versionchat", "0");
        String url[] = UtilFunctions.getInstance().getAssetUrl(context);
        String assetUrl = url[0];
        MediaApiConfig.Configuration config = new MediaApiConfig.Configuration();
        RestMethods.getinstance().setCommonParams(config, context);
        config.setAver(ver);
        // The offset is sent only when run is non-empty.
        if (run != null && run.length() > 0) {
            config.setOffset(run);
        }
        themelist = new ArrayList<ThemeDetail>();
        BaseResponse bResp = new BaseResponse();
        NgageFacade.getInstance().setContext(context);
        File myFile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/ChatthemeJson.txt");
        if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
            if (myFile.exists()) {
                String res = UtilFunctions.getInstance().readFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/ChatthemeJson.txt");
                bResp.setResult(res);
                Gson gson = new Gson();
                ThemeTopModal modal = gson.fromJson(res, ThemeTopModal.class);
                // This BaseResponse is never marked as an asset change, so parsing the cache does
                // not write the version or rewrite the cache file.
                themelist = showResultChattheme(bResp, modal);
                bResp.setResult(res);
                // An empty cached list gives no callback here; the listener then hears only from
                // the API refresh, and not at all once the launch flag is cleared.
                if (themelist.size() > 0 && bResp.isLoadBackground() == false) {
                    callback.onLoadStoreResponse(themelist, context, removelist,null);
                }
                if (islaunchchattheme) {
                    bResp.setLoadBackground(true);
                    islaunchchattheme = false;
                    // The same BaseResponse is passed on, and a successful reply marks it as an
                    // asset change so that the fresh data is saved.
                    callChatThemeApi(config, bResp, context, callback);
                }
            } else {
                NgageFacade.getInstance().setContext(context);
                callChatThemeApi(config, bResp, context, callback);
            }
        } else {
            if (myFile.exists()) {
                String res = UtilFunctions.getInstance().readFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/ChatthemeJson.txt");
                bResp.setResult(res);
                Gson gson = new Gson();
                ThemeTopModal modal = gson.fromJson(res, ThemeTopModal.class);
                themelist = showResultChattheme(bResp, modal);
                // Offline, the listener gets whatever the cache yields, including an empty list,
                // or null when the cached reply carries a response_msg.
                callback.onLoadStoreResponse(themelist, context, removelist,null);
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                int langid = sharedPreferences.getInt("LangCode", 0);
                DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
                // Reads the labels for page "25" in the stored language, with English text used
                // for any label the table lacks.
                HashMap<String, String> map = dbOpenHelper.getLanguageForPage("25", langid);
                if (map != null && map.containsKey("netwrkisuLbl")) {
                    netwrkisuLbl = map.get("netwrkisuLbl");
                } else {
                    netwrkisuLbl = "Network Issue";
                }
                if (map != null && map.containsKey("nointrntcontyLbl")) {
                    networkMsg = map.get("nointrntcontyLbl");
                } else {
                    networkMsg = "No internet connectivity.";
                }
                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, networkMsg, "\ue960");
            }
        }
    }

    /**
     * On a request failure the chat theme api reports a null list to the listener. When the
     * factory returns no interactor, the listener gets no callback.
     */
    public void callChatThemeApi(MediaApiConfig.Configuration config, final BaseResponse bResp, final Context context,final ThemeListner callback) {
        // Sets the type on the caller's config object before the interactor is built from it.
        config.setType("ChatTheme_Store");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(config.configure());

        if (apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {

                        // A null response throws here; the catch logs it and the listener is not
                        // called.
                        String result = response.toString();
                        if (result != null) {
                            bResp.setResult(String.valueOf(result));
                            // Marks the reply as new, so showResultChattheme saves its version and
                            // rewrites the cache file.
                            bResp.setisassetchange(true);
                            Gson gson = new Gson();
                            ThemeTopModal modal = gson.fromJson(result, ThemeTopModal.class);
                            themelist = showResultChattheme(bResp, modal);
                            // Auto-downloads start only after the list has been parsed from this
                            // reply.
                            showResultAutoChatheme(String.valueOf(result), context, "chatt", modal);
                            callback.onLoadStoreResponse(themelist, context, removelist,null);
                        } else {
                            UtilFunctions.getInstance().showErrorAlert(context);

                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, so the listener gets no callback;
                        // callAppThemeApi reports null to its listener in the same case.
                        PrintUtil.printStackTrace(e);

                        HandleException handleException = new HandleException();
                        handleException.writeAssetLog(e);

                    }
                }

                @Override
                public void onError(Object response) {
                    callback.onLoadStoreResponse(null, context, removelist,null);
                }
            });

            ApiFactory.requestApi(apiInteractor);
        }
    }

    /**
     * Checks the header, then, when the reply has no response_msg, saves it if it is new and
     * pushes each theme into the "chatt" category store. It returns an empty list for a bad
     * header, null when response_msg is present, and otherwise the themes in reply order.
     */
    public ArrayList<ThemeDetail> showResultChattheme(BaseResponse bResp, ThemeTopModal modal) {
        ArrayList<ThemeDetail> list = null;
        String result = bResp.getResult();
        PrintUtil.logError("ThemeTopModal", modal.getResponseDetail().size() + "");
        boolean validate = false;
        if (bResp != null) {
            // validate is true only for replies marked as new by callChatThemeApi, never for the
            // cached file.
            if (bResp.isassetchange() == true) {
                validate = true;
            }
        }


        ResponseHeader responseHeader = modal.getResponseHeader();

        if (!(UtilFunctions.getInstance().valdateGsonResponse(responseHeader))) {
            // If the header fails validation, an empty chat theme list is returned.
            return new ArrayList<ThemeDetail>();
        }

        if (modal.getResponse_msg() == null) {
            try {
                // The version and the cache are saved only when the reply carries a version and is
                // marked as new.
                if (modal.getVersion() != null) {
                    if (validate == true) {

                        String ver = modal.getVersion();
                        SharedPreferences.Editor editor = shareversion.edit();
                        editor.putString("versionchat", ver);
                        editor.commit();
                        try {

                            File newFolder = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());
                            // The cache is written only when the temp folder exists. The
                            // FileOutputStream is not opened in append mode, so the append call
                            // replaces the old contents.
                            if (newFolder.exists()) {
                                File myFile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/ChatthemeJson.txt");
                                myFile.createNewFile();
                                FileOutputStream fOut = new FileOutputStream(myFile);
                                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                                myOutWriter.append(result);
                                myOutWriter.close();
                                fOut.close();
                            }
                        } catch (Exception e) {

                            PrintUtil.printStackTrace(e);

                            HandleException handleException = new HandleException();
                            handleException.writeAssetLog(e);

                        }
                    }
                }

                list = new ArrayList<ThemeDetail>();
                ThemeCategoryManager themeCategoryManager = new ThemeCategoryManager("chatt");
                boolean change = false;

                int size = modal.getResponseDetail().size();
                List<ThemeDetail> themeDetail = modal.getResponseDetail();
                for (int i = 0; i < size; i++) {
                    ThemeDetail detail = themeDetail.get(i);
                    // change becomes true at the first push that reports a change and stays true
                    // for the rest of the loop.
                    boolean pushed = themeCategoryManager.push(detail, validate);
                    if (!change)
                        change = pushed;
                    list.add(detail);
                    // Once change is set, save runs on every later pass. For example, pushes
                    // returning false, true, false save twice; the app version saves once after
                    // its loop.
                    if (change)
                        themeCategoryManager.save();
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                HandleException handleException = new HandleException();
                handleException.writeAssetLog(e);

            }

        }


        // null when the reply had a response_msg. If an exception happens mid-loop, the themes
        // added before it are returned.
        return list;


    }

    /**
     * Same as the three-argument form with no offset.
     */
    public void loadApptheme(ThemeListner callback, Context context) {
        loadApptheme(callback, context, null);
    }


    /**
     * Follows the same cache, refresh and offline flow as loadChattheme, using AppthemeJson.txt,
     * "versionApp" and the islaunchapptheme flag.
     */
    public void loadApptheme(final ThemeListner callback, final Context context, String run) {
        shareversion = PreferenceManager.getDefaultSharedPreferences(context);
        String ver = shareversion.getString("versionApp", "0");
        themelist = new ArrayList<ThemeDetail>();
        BaseResponse bResp = new BaseResponse();

        String url[] = UtilFunctions.getInstance().getAssetUrl(context);

        String assetUrl = url[0];
        MediaApiConfig.Configuration config = new MediaApiConfig.Configuration();
        RestMethods.getinstance().setCommonParams(config, context);
        config.setAver(ver);
        if (run != null && run.length() > 0) {
            config.setOffset(run);
        }

        // Path of the cached app theme reply, which is read back when the device is offline.
        final String json = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/AppthemeJson.txt";
        File myFile = new File(json);
        if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
            if (myFile.exists()) {
                String res = UtilFunctions.getInstance().readFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/AppthemeJson.txt");
                bResp.setResult(res);
                Gson gson = new Gson();
                ThemeTopModal modal = gson.fromJson(res, ThemeTopModal.class);
                themelist = showResultAppheme(bResp, modal);
                if (themelist != null) {
                    if (themelist.size() > 0 && bResp.isLoadBackground() == false) {
                        callback.onLoadStoreResponse(themelist, context, removelist,null);
                    }
                }

                // Cleared after the first refresh, so later online calls with a cache make no API
                // request.
                if (islaunchapptheme) {
                    bResp.setLoadBackground(true);
                    islaunchapptheme = false;
                    callAppThemeApi(config, bResp, context, callback);
                }

            } else {
                NgageFacade.getInstance().setContext(context);
                callAppThemeApi(config, bResp, context, callback);
            }
        } else {

            if (myFile.exists()) {
                String res = UtilFunctions.getInstance().readFile(json);
                bResp.setResult(res);
                Gson gson = new Gson();
                ThemeTopModal modal = gson.fromJson(res, ThemeTopModal.class);
                themelist = showResultAppheme(bResp, modal);
                bResp.setResult(res);
                callback.onLoadStoreResponse(themelist, context, removelist,null);

            } else {
                // Unlike the chat flow, the loader is closed before the offline alert is shown.
                UtilFunctions.closeLoader();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                int langid = sharedPreferences.getInt("LangCode", 0);
                DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
                HashMap<String, String> map = dbOpenHelper.getLanguageForPage("25", langid);
                if (map != null && map.containsKey("netwrkisuLbl")) {
                    netwrkisuLbl = map.get("netwrkisuLbl");
                } else {
                    netwrkisuLbl = "Network Issue";
                }
                if (map != null && map.containsKey("nointrntcontyLbl")) {
                    networkMsg = map.get("nointrntcontyLbl");
                } else {
                    networkMsg = "No internet connectivity.";
                }
                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, networkMsg, "\ue960");

            }
        }
    }

    /**
     * Sets the "AppTheme_Store" type on config, requests it, and reports the result to the
     * listener. If the factory returns no interactor, no request is made and the listener is not
     * called.
     */
    public void callAppThemeApi(MediaApiConfig.Configuration config, final BaseResponse bResp, final Context context, final ThemeListner callback) {

        config.setType("AppTheme_Store");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(config.configure());

        if (apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {

                    try {
                        String result = response.toString();
                        bResp.setResult(String.valueOf(result));
                        // Marks the reply as new, so showResultAppheme saves its version and
                        // rewrites the cache file.
                        bResp.setisassetchange(true);
                        Gson gson = new Gson();
                        ThemeTopModal modal = gson.fromJson(result, ThemeTopModal.class);
                        themelist = showResultAppheme(bResp, modal);
                        // Auto-downloads run after the list has been parsed.
                        showResultAutoAppheme(String.valueOf(result), context, "appt", modal);
                        bResp.setResult(String.valueOf(result));

                        callback.onLoadStoreResponse(themelist, context, removelist,null);
                    } catch (Exception e) {
                        // A failure during parsing or auto-download reports null to the listener,
                        // just as a request error does.
                        callback.onLoadStoreResponse(null, context, removelist,null);
                    }

                }

                @Override
                public void onError(Object response) {
                    callback.onLoadStoreResponse(null, context, removelist,null);

                }
            });


            ApiFactory.requestApi(apiInteractor);
        }
    }

    /**
     * Returns a new list of the reply's themes after a valid header with no response_msg, and an
     * empty list otherwise. It saves the version and the cache only for new replies, and pushes
     * each theme into the "appt" category store.
     */
    private ArrayList<ThemeDetail> showResultAppheme(BaseResponse bResp, ThemeTopModal modal) {
        appthemelist = new ArrayList<ThemeDetail>();
        boolean validate = false;
        if (bResp != null) {
            if (bResp.isassetchange() == true) {
                validate = true;
            }
        }

        String result = bResp.getResult();
        ResponseHeader responseHeader = modal.getResponseHeader();
        // A header that fails validation skips everything below and returns the empty list.
        if ((UtilFunctions.getInstance().valdateGsonResponse(responseHeader))) {

            if (modal.getResponse_msg() == null) {
                if (modal.getVersion() != null) {
                    if (validate == true) {
                        String ver = modal.getVersion();
                        SharedPreferences.Editor editor = shareversion.edit();
                        editor.putString("versionApp", ver);
                        editor.commit();
                        try {
                            File newFolder = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());
                            if (newFolder.exists()) {
                                File myFile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/AppthemeJson.txt");
                                myFile.createNewFile();
                                FileOutputStream fOut = new FileOutputStream(myFile);
                                OutputStreamWriter myOutWriter =
                                        new OutputStreamWriter(fOut);
                                myOutWriter.append(result);
                                myOutWriter.close();
                                fOut.close();
                            }

                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            HandleException handleException = new HandleException();
                            handleException.writeAssetLog(e);

                        }
                    }


                }

                try {
                    List<AutoDownloadInfo> autoInfo = null;
                    ThemeCategoryManager themeCategoryManager = new ThemeCategoryManager("appt");
                    boolean change = false;

                    int size = modal.getResponseDetail().size();
                    List<ThemeDetail> themeDetail = modal.getResponseDetail();
                    for (int i = 0; i < size; i++) {
                        ThemeDetail detail = themeDetail.get(i);
                        // Each theme is added before it is pushed, so if a push throws, that theme
                        // is still in the returned list.
                        appthemelist.add(detail);
                        boolean pushed = themeCategoryManager.push(detail, validate);
                        if (!change)
                            change = pushed;
                    }
                    // Saved once after the loop, and only when at least one push reported a
                    // change.
                    if (change)
                        themeCategoryManager.save();

                    if (modal.getAutodownload_info() != null) {
                        autoInfo = modal.getAutodownload_info();
                    }


                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    HandleException handleException = new HandleException();
                    handleException.writeAssetLog(e);

                }
            }
        }
        return appthemelist;
    }

    /**
     * For each auto-download entry, builds a target folder under the app themes folder and
     * downloads the zip unless the id is recorded in the delete manager for this type or
     * checkPackExist reports the pack as present.
     */
    private void showResultAutoAppheme(String result, Context context, String type, ThemeTopModal modal) {
        if (modal.getAutodownload_info() != null) {
            List<AutoDownloadInfo> autoInfo = modal.getAutodownload_info();
            for (int i = 0; i < autoInfo.size(); i++) {
                AutoDownloadInfo infoObj = autoInfo.get(i);
                String autopath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + "/" + infoObj.getAuto_download_id();
                // Entries whose id would resolve outside the app themes folder, such as "../x",
                // are skipped.
                if (!isInsideFolder(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES(), autopath)) {
                    continue;
                }
                String zip_url = infoObj.getAuto_download_zip();
                String Zip_id = infoObj.getAuto_download_id();
                AutoDownloadDeleteManager deleteManager = AutoDownloadDeleteManager.getInstance(context, type);
                if (!deleteManager.contains(Zip_id)) {
                    if (!UtilFunctions.getInstance().checkPackExist(autopath, zip_url)) {
                        UtilFunctions.getInstance().downloadAppthemeSingleZip(context, zip_url, null, autopath, null);
                    }
                }
            }

        }
    }

    /**
     * Same steps as the app version, but targets the chat themes folder and uses the chat type for
     * the delete manager; it still downloads through downloadAppthemeSingleZip.
     */
    private void showResultAutoChatheme(String result, Context context, String type, ThemeTopModal modal) {
        if (modal.getAutodownload_info()!=null){
            List<AutoDownloadInfo> autoInfo=modal.getAutodownload_info();
            for (int i=0;i<autoInfo.size();i++){
                AutoDownloadInfo infoObj=autoInfo.get(i);
                String autopath= FolderDirectories.get_NGAGE_FOLDER_THEMES()+"/"+infoObj.getAuto_download_id();
                // An id that resolves outside the chat themes folder is skipped before any
                // download.
                if (!isInsideFolder(FolderDirectories.get_NGAGE_FOLDER_THEMES(), autopath)) {
                    continue;
                }
                String zip_url= infoObj.getAuto_download_zip();
                String Zip_id=infoObj.getAuto_download_id();
                AutoDownloadDeleteManager deleteManager= AutoDownloadDeleteManager.getInstance(context,type);
                if (!deleteManager.contains(Zip_id)){
                    if (!UtilFunctions.getInstance().checkPackExist(autopath,zip_url)){
                        UtilFunctions.getInstance().downloadAppthemeSingleZip(context,zip_url, null, autopath, null);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths and needs the child to start with the base plus a separator. With
     * base /a/themes, /a/themes/5 passes, while /a/themes2/5 and /a/themes itself fail. An
     * IOException also counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(path).getCanonicalPath();
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each entry is a file path inside a theme folder. The theme folder is deleted, then its
     * parent and grandparent are removed if empty: for .../themes/3/17/thumb.png, folder 17 goes,
     * then 3 and themes if empty. Each entry needs at least three "/" or substring throws.
     */
    public boolean deleteChattheme(List<String> themidstrings, Activity activity) {

        int lenghtlist = themidstrings.size();
        if (lenghtlist > 0) {
            for (int i = 0; i < lenghtlist; i++) {
                String id_preword = themidstrings.get(i);
                int lastindexofphoto = id_preword.lastIndexOf("/");
                // Removes the last path segment, turning a file path into its theme folder path.
                String themeid_photo = id_preword.substring(0, lastindexofphoto);
                File themeDir = new File(themeid_photo);
                if (themeDir != null) {
                    if (themeDir.exists() && themeDir.isDirectory()) {
                        UtilFunctions.getInstance().deletePack(new File(themeid_photo));
                    }

                }

                // One level up from the theme folder, which is removed only when it has no files
                // left.
                int lastindexTheme_id = themeid_photo.lastIndexOf("/");
                String themeid = themeid_photo.substring(0, lastindexTheme_id);
                File fileID = new File(themeid);
                if (fileID != null) {
                    if (fileID.exists() && fileID.isDirectory()) {
                        File files[] = fileID.listFiles();
                        if (files != null && files.length == 0) {
                            fileID.delete();
                        }
                    }

                }

                // Two levels up from the theme folder, also removed only when empty.
                int lastindexcat_id = themeid.lastIndexOf("/");
                String catid = themeid.substring(0, lastindexcat_id);
                File parentDir = new File(catid);
                if (parentDir != null) {
                    if (parentDir.exists() && parentDir.isDirectory()) {
                        File files[] = parentDir.listFiles();
                        if (files != null && files.length == 0) {
                            parentDir.delete();
                        }
                    }

                }
            }
        }
        // Returns false on every path, whether or not anything was deleted.
        return false;
    }

    /**
     * Deletes each listed app theme folder, prunes the parent and grandparent when empty, then
     * deletes the tied chat theme under the associated-themes folder and prunes upward the same
     * way. Entries of one character or fewer are skipped.
     */
    public boolean deleteApptheme(List<String> themeidstrings, Context context) {
        int lenghtlist = themeidstrings.size();
        String theme_id = null;
        String cat_id = null;
        String asso_catid_id = null;
        if (lenghtlist > 0) {
            for (int i = 0; i < lenghtlist; i++) {
                String id_preword = themeidstrings.get(i);
                if (id_preword.length() > 1) {

                    int lastindexofphoto = id_preword.lastIndexOf("/");
                    String themeid_photo = id_preword.substring(0, lastindexofphoto);

                    File themeDir = new File(themeid_photo);

                    boolean gere = false;

                    if (themeDir != null) {
                        gere = themeDir.exists();
                        if (gere && themeDir.isDirectory()) {
                            // The folder name is the theme id and its parent's name is the
                            // category id; both are taken before deletion.
                            theme_id = themeDir.getName();
                            int lastindexTheme_id = themeid_photo.lastIndexOf("/");
                            String themeid = themeid_photo.substring(0, lastindexTheme_id);
                            File fileID = new File(themeid);
                            cat_id = fileID.getName();
                            try {
                                // Reads the tied chat theme id while the folder still exists,
                                // before deletePack runs. A JSONException here is only logged,
                                // leaving the id null.
                                asso_catid_id = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(themeid_photo);
                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                            }
                            UtilFunctions.getInstance().deletePack(new File(themeid_photo));
                            if (gere && fileID != null) {
                                if (fileID.exists() && fileID.isDirectory()) {
                                    File files[] = fileID.listFiles();
                                    if (files != null && files.length == 0) {
                                        fileID.delete();
                                    }
                                }
                            }

                            int lastindexcat_id = themeid.lastIndexOf("/");
                            String catid = themeid.substring(0, lastindexcat_id);
                            File parentDir = new File(catid);
                            if (parentDir != null) {
                                if (parentDir.exists() && parentDir.isDirectory()) {
                                    File files[] = parentDir.listFiles();
                                    if (files != null && files.length == 0) {
                                        parentDir.delete();
                                    }
                                }

                            }
                        }

                    }

                    // Runs only when a tied id was found. For example, category 5 with tied id 22
                    // deletes ASSO/5/22, then removes ASSO/5 and the associated-themes root itself
                    // if either is empty.
                    if (asso_catid_id != null) {
                        String ipath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + cat_id + "/" + asso_catid_id;
                        if (ipath != null) {
                            File fileDelete = new File(ipath);
                            if (fileDelete != null) {
                                if (fileDelete.exists() && fileDelete.isDirectory()) {
                                    UtilFunctions.getInstance().deletePack(new File(ipath));
                                }

                            }
                        }


                        int lastasscatid_id = ipath.lastIndexOf("/");
                        String associd = ipath.substring(0, lastasscatid_id);
                        File assoCategoryDir = new File(associd);
                        if (assoCategoryDir != null) {
                            if (assoCategoryDir.exists() && assoCategoryDir.isDirectory()) {
                                File files[] = assoCategoryDir.listFiles();
                                if (files != null && files.length == 0) {
                                    assoCategoryDir.delete();
                                }
                            }

                        }

                        int lastindexcat_id = associd.lastIndexOf("/");
                        String catid = associd.substring(0, lastindexcat_id);
                        File parentDir = new File(catid);
                        if (parentDir != null) {
                            if (parentDir.exists() && parentDir.isDirectory()) {
                                File files[] = parentDir.listFiles();
                                if (files != null && files.length == 0) {
                                    parentDir.delete();
                                }
                            }

                        }

                    }

                    // Cleared after each entry so that ids from one entry cannot steer the
                    // associated-folder step of the next.
                    theme_id = null;
                    cat_id = null;
                    asso_catid_id = null;
                }
            }
        }
        return false;
    }

    /**
     * Every key is optional and a missing one leaves the field null. A missing flag becomes 0,
     * while a flag that is not a number throws NumberFormatException.
     */
    public ThemeDetail parseCategory(JSONObject categoryJson) throws JSONException {
        ThemeDetail themeDetail = new ThemeDetail();

        String cat_id = null, name = null, image = null, desc = null, count = null, flag = null;
        if (categoryJson.has("cat_id")) {
            cat_id = categoryJson.getString("cat_id");
        }
        if (categoryJson.has("imagecatname")) {
            name = categoryJson.getString("imagecatname");
        }
        if (categoryJson.has("img")) {
            image = categoryJson.getString("img");
        }
        if (categoryJson.has("desc")) {
            desc = categoryJson.getString("desc");
        }
        if (categoryJson.has("count")) {
            count = categoryJson.getString("count");
        }
        if (categoryJson.has("flag")) {
            flag = categoryJson.getString("flag");
        }

        themeDetail.settheme_cat_id(cat_id);
        themeDetail.setName(name);
        themeDetail.setImage(image);
        themeDetail.settheme_desc(desc);
        themeDetail.settheme_count(count);
        themeDetail.setFlag(flag != null ? Integer.parseInt(flag) : 0);

        return themeDetail;
    }


    /**
     * Passes 0 as the category to move first, so ordering changes only if some category id is 0.
     */
    public List<ThemeDetail> getDownloadedCategory(boolean isAppTheme){
        return getDownloadedCategory(0,isAppTheme);
    }



    /**
     * For each category folder, the first theme folder with a readable json gives a category id.
     * That id is matched against the stored categories, and the match is added with a thumbnail.
     * The category equal to categoryid is moved to the front. A missing root folder yields an
     * empty list.
     */
    public List<ThemeDetail> getDownloadedCategory(int categoryid,boolean isAppTheme){

        List<ThemeDetail>  categories =new ArrayList<ThemeDetail>();

        File file = null;

        if(isAppTheme){
            file =  new File(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES());
        }else{
            file =  new File(FolderDirectories.get_NGAGE_FOLDER_THEMES());
        }

        File[] categoryDirs = file.listFiles();

        if (categoryDirs != null)
        {
            for (File categoryDir : categoryDirs)
            {

                Uri imaageUri = Uri.parse(categoryDir.getAbsolutePath());
                // base is the category folder's own name.
                String base =imaageUri.getLastPathSegment();
                File[] themeDirs = categoryDir.listFiles();
                if (themeDirs != null)
                {
                    boolean themeFound = false;
                    for (File themeDir : themeDirs)
                    {
                        // Only the first theme folder in each category that holds a readable json
                        // is used. themeFound stops the later ones, so each category folder adds at
                        // most one entry.
                        if(!themeFound)
                        try{
                            String path = themeDir.getAbsolutePath() + "/"+ (isAppTheme? "apptheme.json":"theme.json");

                            if (new File(path).exists()) {
                                String themeJson = UtilFunctions.getInstance().readFile(path);

                                ThemeDetail dtvget;
                                // App themes take the category id from their json. Chat themes
                                // take it from the json too, but replace it with the folder name
                                // when the two differ or the json has none.
                                if (isAppTheme) {
                                    dtvget = parseAppThemeData(themeJson);
                                } else {
                                    dtvget = parseChatThemeData(themeJson);
                                    if (dtvget!= null && dtvget.getTheme_cat_id()!=null){
                                        String catid = dtvget.getTheme_cat_id();
                                        // For example, a json id "8" inside folder "9" becomes
                                        // "9".
                                        if (base==null || catid==null || !catid.equals(base)){
                                            dtvget.settheme_cat_id(base);
                                        }
                                    }else{
                                        dtvget.settheme_cat_id(base);
                                    }
                                }
                                // Opened for each theme folder; its stored entries decide which
                                // saved category is returned.
                                ThemeCategoryManager  themeCategoryManager = new ThemeCategoryManager(isAppTheme? "appt":"chatt");

                                ThemeDetail savedCategory = null;

                                boolean flag = false;
                                int size = themeCategoryManager.size();
                                for (int i = 0; i < size; i++)
                                {
                                    if(flag != true){
                                        ThemeDetail dt = themeCategoryManager.get(i);
                                        // Picks the first saved category whose id matches,
                                        // ignoring case. If none matches, savedCategory stays null and
                                        // the next line throws. The catch below then drops that
                                        // theme folder, and the loop goes on to the next one.
                                        if (dt != null && dt.getTheme_cat_id().equalsIgnoreCase(dtvget.getTheme_cat_id()))
                                        {
                                            savedCategory = dt;
                                            flag = true;
                                        }
                                    }
                                }

                                String imagepath = savedCategory.getImage();
                                if(imagepath==null){
                                    // When the saved category has no image, the thumbnail is found
                                    // in the theme folder by extension, and an empty string is
                                    // used if none is found.
                                    imagepath = UtilFunctions.getInstance().getImagePathFromExtension(themeDir.getAbsolutePath()+"/thumb_icon");

                                }

                                if(imagepath==null){
                                    imagepath = "";
                                }
                                savedCategory.setImage(imagepath);
                                // A category id that is not a number throws here and the catch
                                // skips this folder. themeFound stays false, so the next theme
                                // folder in the same category is tried.
                                int catId=Integer.parseInt(savedCategory.getTheme_cat_id());
                                // With categoryid 9, category 9 is inserted at index 0 and all
                                // others are appended in folder order.
                                if (categoryid == catId)
                                {
                                    // the requested category is put first

                                    categories.add(0, savedCategory);

                                }else{
                                    categories.add( savedCategory);
                                }

                                themeFound = true;
                            }
                        }
                        catch (Exception e)
                        {
                            PrintUtil.printStackTrace(e);


                        }

                    }
                }
            }







        }
        return categories;
    }


    /**
     * Takes theme_cat_id from the first element of theme_info when it is an array. A single-object
     * theme_info or any failure leaves the id null; failures are logged, not thrown.
     */
    private ThemeDetail parseAppThemeData(String result) throws JSONException {
        ThemeDetail themeDetail = new ThemeDetail();
        try {
            JSONObject responseDetail = UtilFunctions.getInstance().validateResponse(result);
            Object object = responseDetail.getJSONObject("theme_data").get("theme_info");
            if (object instanceof JSONArray) {
                JSONArray theme_data = (JSONArray) object;

                if (theme_data.length() > 0)
                {
                    JSONObject themeInfo = (JSONObject) theme_data.get(0);

                    themeDetail.settheme_cat_id(themeInfo.has("theme_cat_id")? themeInfo.getString("theme_cat_id"):null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            HandleException handleException = new HandleException();
            handleException.writeAssetLog(e);
        }
        return themeDetail;
    }

    /**
     * Derives the category from theme_p: for "a/b/12/c/d/e" the fourth segment from the end, "12",
     * is used when it parses as a positive int. A path with fewer than four segments throws inside
     * the try, is logged, and leaves the id null.
     */
    private ThemeDetail parseChatThemeData(String result) throws JSONException {
        ThemeDetail themeDetail = new ThemeDetail();
        try {
            JSONObject responseDetail = UtilFunctions.getInstance().validateResponse(result);
            Object object = responseDetail.getJSONObject("theme_data").get("themeinfo");
            if (object instanceof JSONObject) {

                JSONObject themeInfo = (JSONObject) object;

                String path =  themeInfo.has("theme_p")? themeInfo.getString("theme_p"):null;
                if(path!=null  && path.length()>0){

                    String [] arrString = path.split("/");
                    String catid =  arrString[arrString.length-4];
                    // A value of zero or below leaves the id unset, and a value that is not a
                    // number throws and is logged by the catch.
                    if(catid!=null && Integer.parseInt(catid)>0){
                        themeDetail.settheme_cat_id(catid);
                    }

                }

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            HandleException handleException = new HandleException();
            handleException.writeAssetLog(e);
        }
        return themeDetail;
    }
}
