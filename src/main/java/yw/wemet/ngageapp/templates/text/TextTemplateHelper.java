/*
 * Loads text-template categories and the template messages of one category, reading a cached JSON
 * file from the text-template temp folder when one exists and otherwise fetching from the server,
 * then hands the parsed list to a listener. Categories travel through an ApiFactory interactor and
 * are parsed with Gson into CatInfo; messages travel through NgageFacade with a name-value payload
 * and are parsed with org.json into TemplateInfo. The caller's BaseResponse carries the raw text
 * and an asset-change flag between the loading and parsing steps. When that flag is set, the parse
 * step writes the raw text back to the cache file, so the next load is served from disk. One
 * shared instance is handed out by getInstance.
 */
package yw.wemet.ngageapp.templates.text;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Language;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.apiservice.response_pojo.assetcategory.AssetCategoryPojo;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.templates.text.model.CatInfo;
import yw.wemet.ngageapp.templates.text.model.TemplateInfo;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

public class TextTemplateHelper {

	/**
	 * Created lazily on the first getInstance call and returned unchanged afterwards.
	 */
	private static TextTemplateHelper _textTemplateHelper;

	/**
	 * Gets the category list, or onError when there is no network or an exception is thrown during
	 * the cache read or request setup.
	 */
	public interface ITextTemplateCategoryListner {
		void onLoadCategory(List<CatInfo> _msgs);

		void onError();
	}

	public interface ITextTemplateMessageListner {
		void onLoadMessages(List<TemplateInfo> _msgs);

		void onError();
	}

	public static TextTemplateHelper getInstance() {
		if (_textTemplateHelper == null) {
			_textTemplateHelper = new TextTemplateHelper();
		}
		return _textTemplateHelper;
	}

	/**
	 * Passes isRefresh as false, so an existing Category.txt is served without a network call.
	 */
	public void loadTemplateCategory(final Activity activity,
			final ITextTemplateCategoryListner iTextTemplateCategoryListner) {

		loadTemplateCategory(activity, false, iTextTemplateCategoryListner);
	}

	/**
	 * With the cache present and isRefresh false, the file is parsed synchronously and the
	 * listener runs before this method returns. In every other case the server is asked, so
	 * isRefresh true ignores an existing Category.txt, and the listener is later called from the
	 * API callback.
	 */
	public void loadTemplateCategory(final Activity activity, final boolean isRefresh,
			final ITextTemplateCategoryListner iTextTemplateCategoryListner) {


		final BaseResponse bResp = new BaseResponse();
		String fPath = FolderDirectories.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER()
				+ File.separator + "Category.txt";

		File f = new File(fPath);
		try {
			if (f.exists() && !isRefresh) {

				String fDetail = UtilFunctions.getInstance().readFile(fPath);

				bResp.setResult(fDetail);
				// False, so that showResultCategory does not write back the file that was just
				// read.
				bResp.setisassetchange(false);
				List<CatInfo> lstRet = showResultCategory(bResp);

				iTextTemplateCategoryListner.onLoadCategory(lstRet);
			} else {
				if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {

					UtilFunctions.getInstance().getUrl(
							activity);

					MediaApiConfig.Configuration params = new MediaApiConfig.Configuration();

					// The common request fields go into params first, and callTextTemplaterApi
					// then adds the type and builds the interactor from the same object.
					RestMethods.getinstance().setCommonParams(params, activity);
					callTextTemplaterApi(params, bResp, iTextTemplateCategoryListner, activity, isRefresh);

				} else {

					// No network Available

					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
					// Falls back to 0 when no language code has been stored.
					final int langcode = pref.getInt("LangCode", 0);

					String title = "";
					String msg = "";
					DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
					// Labels for page "25", keyed by label id; a null map or a missing key falls
					// back to the English text below.
					HashMap<String, String> langStrings = dbOpenHelper.getLanguageForPage("25", langcode);


					if (langStrings != null && langStrings.containsKey("netwrkisuLbl")) {
						title = langStrings.get("netwrkisuLbl");
					} else {
						title = "Network Issue";
					}

					if (langStrings != null && langStrings.containsKey("nointrntcontyLbl")) {
						msg = langStrings.get("nointrntcontyLbl");
					} else {
						msg = "No internet connectivity.";
					}
					UtilFunctions.getInstance().showModAlert(
							activity, title, msg, "\ue960");
					// The listener learns of the failure only after the alert has been shown.
					iTextTemplateCategoryListner.onError();
				}
			}
		} catch (Exception e) {
			// An exception during the cache read or request setup reaches the listener as onError.
			PrintUtil.printStackTrace(e);
			iTextTemplateCategoryListner.onError();
		}

	}

    /**
     * Sets the request type to "text_template" and asks ApiFactory for an interactor. If the
     * factory returns null, no request is made and no listener method is called. On success, the
     * response's toString becomes the result. The asset-change flag is true only for a non-refresh
     * load, so a refreshed response is parsed and delivered but is not written to Category.txt.
     */
    public void callTextTemplaterApi(MediaApiConfig.Configuration configuration, final BaseResponse bResp, final ITextTemplateCategoryListner helper,
                                     final Context context, final boolean isRefresh) {
        String type = "text_template";

        configuration.setType(type);
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration.configure());

        if (apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    try {

                        if (object != null) {
                            String str = object.toString();
                            bResp.setResult("" + str);
                            if (isRefresh) {
                                bResp.setisassetchange(false);
                            } else {
                                bResp.setisassetchange(true);
                            }
                        }

                        // Parsing runs even when object is null, using whatever result bResp
                        // already holds.
                        List<CatInfo> lstRet = showResultCategory(bResp);
                        helper.onLoadCategory(lstRet);


                    } catch (Exception e) {

                    }
                }

                // On an API error the listener gets onError.
                @Override
                public void onError(Object object) {
                    helper.onError();
                }
            });

            ApiFactory.requestApi(apiInteractor);

        }
    }

	/**
	 * Serves catid.txt from the text-template folder synchronously when it exists. Otherwise it
	 * posts the common payload plus cat_id and lang_id to the message-template endpoint. The
	 * callback then parses the reply, caches it under the same name, and passes the list to
	 * helper.
	 */
	public void loadTemplateMessages(final Context context, final String catid,
			final ITextTemplateMessageListner helper) {
		final BaseResponse bResp = new BaseResponse();

		String fPath = FolderDirectories.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER()
				+ File.separator + catid + ".txt";
		File f = new File(fPath);

		WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {
			@Override
			public void processResult(Object response) {
				List<TemplateInfo> lstRet = null;

				try {
					if (response != null) {
						String str = String.valueOf(response);
						bResp.setResult(str);
						// True so that showResultTemplateInfo stores this reply as catid.txt for
						// later calls.
						bResp.setisassetchange(true);
					}
					lstRet = showResultTemplateInfo(bResp, catid);

					helper.onLoadMessages(lstRet);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
			}
		};
		if (f.exists()) {

			String fDetail = UtilFunctions.getInstance().readFile(fPath);
			bResp.setResult(fDetail);
			bResp.setisassetchange(false);
			List<TemplateInfo> lstRet = showResultTemplateInfo(bResp, catid);
			helper.onLoadMessages(lstRet);
		} else {
			if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
				
				String[] urls = UtilFunctions.getInstance().getUrl(context);
				// The first entry returned by getUrl is used as the base that the endpoint path is
				// appended to.
				final String URL = urls[0]
						+ "Subscriptionmodule/nonngage_message_template";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Replaces the empty list built above with the common payload; cat_id and lang_id
				// are then appended to it.
				nameValuePairs = RestMethods.getinstance().commonpaylod(
						context,
						UtilFunctions.getInstance().getUserId(
								MainApp.getInstance()));
				nameValuePairs.add(new BasicNameValuePair(
						"cat_id", catid));
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				// The same stored language code as the category path, sent so that the messages
				// come back in that language.
				final int langcode = pref.getInt("LangCode", 0);
				nameValuePairs.add(new BasicNameValuePair("lang_id",String.valueOf(langcode)));
				NgageFacade.getInstance().getActivityRestResult(URL,
						nameValuePairs, context, callback);
			}
		}
	}

	/**
	 * Gson maps the result into AssetCategoryPojo, and its header must pass valdateGsonResponse,
	 * or an empty list is returned and nothing is cached. The raw string is written to
	 * Category.txt before the nested detail is read. A response with a valid header but a missing
	 * catstructure is therefore still cached, yet yields an empty list. Any exception is logged,
	 * and the empty list is returned.
	 */
	private List<CatInfo> showResultCategory(BaseResponse baseResp)
			throws JSONException {
		String sResultStr = baseResp.getResult();

		List<CatInfo> lstRet = new ArrayList<>();

		try {
			Gson gson = new Gson();
			AssetCategoryPojo assetCategoryPojo = gson.fromJson(sResultStr,
					AssetCategoryPojo.class);
			ResponseHeader header = assetCategoryPojo.getResponseHeader();
			boolean isSuccess = UtilFunctions.getInstance().valdateGsonResponse(header);
			if (!isSuccess) {
				return lstRet;
			}

			if (baseResp.isassetchange()) {
				String fPath = FolderDirectories
						.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER()
						+ File.separator + "Category.txt";

				UtilFunctions.getInstance().writeFile(fPath, sResultStr, false);
			}

            // A null catinfo leaves lstRet as the empty list, so callers never get null from here.
            List<CatInfo> catInfos = assetCategoryPojo.getResponseDetail().getCatstructure()
                    .getCatinfo();
            if (catInfos != null) {
                lstRet = catInfos;
            }

        } catch (final Exception e) {
			PrintUtil.logError("TextTEmplate", "" + e.getLocalizedMessage());
		}

		return lstRet;
	}

    private Language parseLanguage(JSONObject jObj)
            throws JSONException {
        Language lang = new Language();
        String cat_id = null, language = null;

        if (jObj.has("cat_id")) {
            cat_id = jObj.getString("lang_id");
        }
		if (jObj.has("lang_name")) {

			language = jObj.getString("lang_name");
		}

        lang.setLang_id(cat_id);
        lang.setLanguage(language);

        return lang;
	}

    /**
     * The validated object must contain messaging_template, or the result is an empty list and
     * nothing is cached. template_info may be a single object or an array: {"template_info":{...}}
     * gives a one-item list, while an array of three gives three items. If one array element fails
     * to parse, the items added before it are kept and returned.
     */
    public List<TemplateInfo> showResultTemplateInfo(final BaseResponse baseResp, final String catid) {
        JSONObject jObj = null;
		String sResultStr = baseResp.getResult();

		List<TemplateInfo> lstRet = new ArrayList<TemplateInfo>();
		try {

			jObj = UtilFunctions.getInstance().validateResponse(sResultStr);
			if (jObj.has("messaging_template")) {
				jObj = jObj.getJSONObject("messaging_template");


				if (baseResp.isassetchange()) {
					String fPath = FolderDirectories
							.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER()
							+ File.separator + catid + ".txt";

					// The whole raw response is cached, not only the messaging_template part, so
					// the cached file goes through the same validateResponse path when it is read
					// back.
					UtilFunctions.getInstance().writeFile(fPath, sResultStr,
							false);
				}

				if (jObj != null && jObj.has("template_info")) {
					Object obj = jObj.get("template_info");
					if (obj instanceof JSONObject) {
						jObj = jObj.getJSONObject("template_info");
						lstRet.add(parseTemplateInfo(jObj));
					} else if (obj instanceof JSONArray) {
						JSONArray arrTemp = jObj.getJSONArray("template_info");
						for (int i = 0; i < arrTemp.length(); i++) {
							lstRet.add(parseTemplateInfo((JSONObject) arrTemp
									.get(i)));
						}
					}

				}

			}

		} catch (final Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return lstRet;
	}

	/**
	 * Copies each known key as a string when it is present and leaves the field null when it is
	 * absent, so callers must allow null for any TemplateInfo field.
	 */
	private TemplateInfo parseTemplateInfo(JSONObject jObj)
			throws JSONException {

		TemplateInfo catinfo = new TemplateInfo();

		String catname = null, cat_id = null, msg = null, created = null, seeds_points = null, fav_status = null, total_count = null, sharecount = null, template_id = null;

		if (jObj.has("template_id")) {
			template_id = jObj.getString("template_id");
		}

		if (jObj.has("catname")) {

			catname = jObj.getString("catname");
		}
		if (jObj.has("cat_id")) {
			cat_id = jObj.getString("cat_id");
		}
		if (jObj.has("total_count")) {
			total_count = jObj.getString("total_count");
		}

		if (jObj.has("created")) {
			created = jObj.getString("created");
		}
		if (jObj.has("seeds_points")) {
			seeds_points = jObj.getString("seeds_points");
		}
		if (jObj.has("fav_status")) {
			fav_status = jObj.getString("fav_status");
		}
		if (jObj.has("sharecount")) {
			sharecount = jObj.getString("sharecount");
		}

		if (jObj.has("msg")) {
			msg = jObj.getString("msg");
		}
		catinfo.setCat_id(cat_id);
		catinfo.setCatname(catname);
		catinfo.setCreated(created);
		catinfo.setFav_status(fav_status);
		catinfo.setMsg(msg);
		catinfo.setSeeds_points(seeds_points);
		catinfo.setSharecount(sharecount);
		catinfo.setTemplate_id(template_id);
		catinfo.setTotal_count(total_count);

		return catinfo;

	}

}
