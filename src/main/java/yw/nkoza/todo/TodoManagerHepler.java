package yw.nkoza.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.chats.AssetDataAdapter;
import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.PricePackDetail;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * Holds state in instance fields instead of passing it along, so the order of calls matters:
 * parseSubcat reads catId, which loadTodo writes, and getTodoData reads isTodo, which loadTodo
 * also writes.
 */
public class TodoManagerHepler {
	private static TodoManagerHepler _TodoManagerHepler;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares the fields below.
	 */
	public static TodoManagerHepler getinstance() {
		if (null == _TodoManagerHepler) {
			_TodoManagerHepler = new TodoManagerHepler();
		}
		return _TodoManagerHepler;
	}
	//JSON KEY FOR TODOHEPLER
	public static final String KEY_SP_ISLAUNCH = "islaunch";
	/**
	 * Filled by loadTodo from the language table, or from English defaults when a label is
	 * missing, and shown when there is no network and no cached file.
	 */
	String networkMsg, netwrkisuLbl;

	/**
	 * Listener slot filled by registerItems; a second registration replaces the first.
	 */
	public interface IPackInfo {
		public void onListPricePackFinished(List<PricePackDetail> pricedata);
	}
	IPackInfo iPackInfo = null;
	/**
	 * cover_image, cover_icon and user_page_choice are only overwritten when a note entry contains
	 * those keys, so an entry without them gets the previous entry's values, even one left from an
	 * earlier response. version is written by parseTodoCategory, and filename names the temp file
	 * that loadTodoStorePreview may delete.
	 */
	private String type,user_page_choice, cover_image, cover_icon, version,filename,versiongreetings,versionsticker;
	/**
	 * Set to "15" by loadTodo for a to-do load and to "16" for a journal load, then copied into
	 * every SubcatTodo built by parseSubcat.
	 */
	private String catId;
	private boolean isUpdatedStorePreview,isTodo,ISFROMPLUS,isassetchange;
	/**
	 * Replaced with a new list on each showResultStore call and filled from the response's
	 * asset_change block before it is handed to the callback.
	 */
	public ArrayList<Sticker> removelist;
	private String asset_change_catid,asset_change_features_id;
	private String asset_lang;
	/**
	 * Replaced with an empty list on each showResultStore call and passed to the callback
	 * unchanged.
	 */
	private ArrayList<Sticker> stickersListUnpublish;
	private JSONArray languageArry;
	/**
	 * filterListList and templateDataList are rebuilt for every note entry, so each Sticker keeps
	 * a reference to its own lists.
	 */
	private ArrayList<FilterLgng> filterListList;
	private ArrayList<TemplateData> templateDataList;


	/**
	 * Reads each key as a string and leaves it null when the key is absent. The id comes from the
	 * JSON "cat_id" key, while the category id comes from the catId field, so the result depends
	 * on the last loadTodo call.
	 */
	public SubcatTodo parseSubcat(JSONObject obj) throws JSONException {
		String strid=null;
		if (obj.has("cat_id")) {
			strid = obj.getString("cat_id");
		}
		String strcat_name=null;
		if (obj.has("cat_name")) {
			strcat_name = obj.getString("cat_name");
		}
		String strcat_icon_path=null;
		if (obj.has("cat_icon_path")) {
			strcat_icon_path = obj.getString("cat_icon_path");
		}
		String strage=null;
		if (obj.has("age")) {
			strage = obj.getString("age");
		}
		String strpublish=null;
		if (obj.has("publish")) {
			strpublish = obj.getString("publish");
		}
		String strflag=null;
		if (obj.has("flag")) {
			strflag = obj.getString("flag");
		}
		String strdescription=null;
		if (obj.has("description")) {
			strdescription = obj.getString("description");
		}
		// The value may be a single object or an array; a single object is handled as a
		// one-element list. Any other value type makes the cast throw ClassCastException, which is
		// not covered by the declared JSONException.
		if(obj.has("language")){
			Object jobject = obj.get("language");
			List<LanguageInfoStickers> jArrayList = new ArrayList<>();
			if (jobject instanceof JSONObject) {
				jArrayList.add(parselanguageInfosticker((JSONObject)jobject));
			} else {
				JSONArray json_array = (JSONArray) jobject;
				for (int iter = 0; iter < json_array.length(); iter++) {
					jArrayList.add(parselanguageInfosticker((JSONObject) json_array.get(iter)));
				}
			}
		}
		// Follows the same object-or-array rule as "language", and each element goes through
		// parseAutoDownloadInfo.
		if(obj.has("autodownload_info")){
			Object japd= obj.get("autodownload_info");
			List<AutoDownloadInfo>autodown=new ArrayList<>();
			if(japd instanceof JSONObject){
				autodown.add(parseAutoDownloadInfo((JSONObject)japd));
			}else {
				JSONArray jad = (JSONArray) japd;
				for (int i = 0; i < jad.length(); i++) {
					autodown.add(parseAutoDownloadInfo((JSONObject) jad.get(i)));
				}
			}
		}
		SubcatTodo subcatTodo=new SubcatTodo();
		subcatTodo.setId(strid);
		subcatTodo.setcat_name(strcat_name);
		subcatTodo.setCatId(catId);
		subcatTodo.setcat_icon_path(strcat_icon_path);
		subcatTodo.setage(strage);
		subcatTodo.setpublish(strpublish);
		subcatTodo.setflag(strflag);
		subcatTodo.setdescription(strdescription);

		return subcatTodo;

	}

	/**
	 * Stores the listener in iPackInfo.
	 */
	public void registerItems(IPackInfo pricedata) {
		this.iPackInfo = pricedata;
	}

	//------------------load todostorepreview----------------------
	public void loadTodoStorePreview(final Context context, final TodoStorePreviewHepler todostorepreviewhepler, final String catId, final String subcat_id,
									 boolean showloader, String lang_id, String tabbedType, boolean isTodo){
		// The stored "version" (default "1") is copied into versionsticker before anything else
		// runs.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		versionsticker = prefs.getString("version", "1");
		// Both flags default to true, so with empty preferences the temp file is deleted. Either
		// flag alone is enough to delete it.
		Boolean isUpdatedPreview = prefs.getBoolean("isUpdatedStorePreview", true);
		Boolean launchStore=prefs.getBoolean("islaunchstore",true);
		File file ;
		// The path joins the temp folder with the filename field, so it depends on whatever that
		// field holds when this runs.
		file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/"+ filename);

		if(isUpdatedPreview) {
			if(file.exists()){
				file.delete();
			}
		}
		if(launchStore) {
			if(file.exists()){
				file.delete();
			}
		}
		try {
			//-------------- checking internet connection-----------------------
			UtilFunctions utils = UtilFunctions.getInstance();
			// When there is no network, only an alert is shown: no request is sent and the helper
			// is never called back. Exceptions from the check or from sending are written to the
			// asset log.
			boolean isInternet = utils.isNetworkAvailable(context);
			if (isInternet) {
				loadStore(context,catId, subcat_id, todostorepreviewhepler, showloader,lang_id,tabbedType,isTodo);
			} else {
				UtilFunctions.getInstance().showAlert(context,"Poor internet connectivity. Please wait...");
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			HandleException handleException = new HandleException();
			handleException.writeAssetLog(e);
		}

	}
	/**
	 * Registers a callback, optionally shows a loader, and sends the store request. The reply goes
	 * to showResultStore. The loader is closed after the reply is handled, and only when it was
	 * opened here.
	 */
	private void loadStore(final Context context,	 final String catId,
						   final String subcat_id,
						   final TodoStorePreviewHepler todostorepreviewhelper, boolean showloader,String lang_id, String tabbedType, boolean isTodo) {
		WebServiceTask.WebServiceCallback webservicecallback = new WebServiceTask.WebServiceCallback() {

			@Override
			public void processResult(Object obj) {
				try {
					if (obj != null) {
						String results = String.valueOf(obj);

						// A null reply skips parsing, but the loader is still closed below.
						showResultStore(context,results,catId,subcat_id,todostorepreviewhelper);
					}
					if(showloader)
						UtilFunctions.closeLoader();

				}catch (Exception e) {
					PrintUtil.printStackTrace(e);
					HandleException handleException = new HandleException();
					handleException.writeAssetLog(e);
				}
			}
		};
		if(showloader)
			// ----- loader-------------------------
			UtilFunctions.showLoader(context);

		NgageFacade.getInstance().setContext(context);
		final UtilFunctions utils=UtilFunctions.getInstance();
		utils.getAssetUrl(context);
		List<NameValuePair> nameValuePairs =RestMethods.getinstance().getDefaultRequestParameters(context);
		// The request's "cat_id" parameter is filled from subcat_id, not from catId. catId is only
		// passed through to the result handling.
		nameValuePairs.add(new BasicNameValuePair("cat_id", subcat_id ));
		// "tdng" is sent when isTodo is true, "jong" otherwise. The same pair of values picks the
		// request in loadTodo.
		if (isTodo)
		nameValuePairs.add(new BasicNameValuePair("key", "tdng"));
		else
			nameValuePairs.add(new BasicNameValuePair("key", "jong"));
		nameValuePairs.add(new BasicNameValuePair("lang_id", lang_id));
		nameValuePairs.add(new BasicNameValuePair("tab","4"));
		String url1 = "https://testapi.service.example/rest_ci/index.php/Assets/asset_master";
		NgageFacade.getInstance().getActivityRestResult(url1, nameValuePairs, context,
				webservicecallback);

	}
	/**
	 * Goes on only when ResponseHeader.request_type equals "success" and ResponseDetail has
	 * "note_info". Otherwise the helper is not called back.
	 */
	private void showResultStore(Context context, String results, String catId, String subcat_id,
								 TodoStorePreviewHepler todostorepreviewhepler) {
		if (results != null) {
			try {
				// Logs the whole raw response at error level under the tag "ResultsBuilder".
				Log.e("ResultsBuilder",results);
				JSONObject obj;
				try {
					obj = new JSONObject(results);

					JSONObject objresponseheader = obj.getJSONObject("ResponseHeader");

					ArrayList<Sticker> stickersListOne = new ArrayList<Sticker>();
					ArrayList<Sticker> stickersListTwo = new ArrayList<Sticker>();
					ArrayList<Sticker> stickersListThree = new ArrayList<Sticker>();
					ArrayList<Sticker> stickersListFour = new ArrayList<Sticker>();
					ArrayList<Sticker> stickersList = new ArrayList<Sticker>();
					removelist=new ArrayList<Sticker>();
					stickersListUnpublish = new ArrayList<>();

					if (objresponseheader.getString("request_type")
							.equals("success")) {

						JSONObject objresponsedetails = obj.getJSONObject("ResponseDetail");
						if(objresponsedetails.has("note_info")) {
							JSONArray userarray = objresponsedetails.getJSONArray("note_info");


							// Each note_info element is read with optional keys that stay null
							// when missing. asset_lang and the cover and page-choice values go
							// into shared fields, not locals.
							for (int i = 0; i < userarray.length(); i++) {
								JSONObject innerobj = userarray.getJSONObject(i);

								String asset_name = null;
								if (innerobj.has("assetname")) {
									asset_name = innerobj.getString("assetname");
								}
								String cat_id = null;
								if (innerobj.has("cat_id")) {
									cat_id = innerobj.getString("cat_id");
								}
								String assetid = null;
								if (innerobj.has("assetid")) {
									assetid = innerobj.getString("assetid");
								}
								String publish = null;
								if (innerobj.has("publish")) {
									publish = innerobj.getString("publish");
								}
								String no_pages_for_journal = null;
								if (innerobj.has("no_pages_for_journal")) {
									no_pages_for_journal = innerobj.getString("no_pages_for_journal");
								}
								String note_font_size = null;
								if (innerobj.has("note_font_size")) {
									note_font_size = innerobj.getString("note_font_size");
								}
								String note_line_thickness = null;
								if (innerobj.has("note_line_thickness")) {
									note_line_thickness = innerobj.getString("note_line_thickness");
								}
								String note_text_color = null;
								if (innerobj.has("note_text_color")) {
									note_text_color = innerobj.getString("note_text_color");
								}
								String background_type = null;
								if (innerobj.has("background_type")) {
									background_type = innerobj.getString("background_type");
								}
								String bg_thumb = null;
								if (innerobj.has("bg_thumb")) {
									bg_thumb = innerobj.getString("bg_thumb");
								}
								String asset_subcat_id = null;
								if (innerobj.has("subcat_id")) {
									asset_subcat_id = innerobj.getString("subcat_id");
								}

								String asset_icon_new = null;
								if (innerobj.has("asset_icon")) {
									asset_icon_new = innerobj.getString("asset_icon");
								}

								String priceid = null;
								if (innerobj.has("price_id")) {
									priceid = innerobj.getString("price_id");
								}
								String featur_id = null;
								if (innerobj.has("features_id")) {
									featur_id = innerobj.getString("features_id");
								}
								String zip_path = null;
								if (innerobj.has("zip_path")) {
									zip_path = innerobj.getString("zip_path");
								}
								if (innerobj.has("asset_lang")) {
									asset_lang = innerobj.getString("asset_lang");
								}
								if(innerobj.has("cover_image"))
									cover_image = innerobj.getString("cover_image");

								if(innerobj.has("cover_icon"))
									cover_icon = innerobj.getString("cover_icon");
								if(innerobj.has("user_page_choice"))
									user_page_choice = innerobj.getString("user_page_choice");
								filterListList = new ArrayList<>();
								if(innerobj.has("language")){
									languageArry = innerobj.getJSONArray("language");

									// Inside each language element, "lang_id" and "lang_name" are
									// required: a missing one throws JSONException, which drops
									// the whole response.
									for(int j=0; j < languageArry.length(); j++){
										FilterLgng data = new FilterLgng();
										JSONObject inneroObj = languageArry.getJSONObject(j);
										String lang_id=inneroObj.getString("lang_id");
										String lang_name=inneroObj.getString("lang_name");
										data.setlang_id(lang_id);
										data.setlang_name(lang_name);
										filterListList.add(data);
									}
								}
								templateDataList = new ArrayList<>();
								// A Sticker is built only for entries that have a "template"
								// array, so entries without one are read but produce nothing.
								if(innerobj.has("template")){
									JSONArray templateArry = innerobj.getJSONArray("template");
									// All four template keys are required, and a missing one
									// throws JSONException for the whole response.
									for(int k=0; k < templateArry.length(); k++){
										TemplateData templateData = new TemplateData();
										JSONObject inneroObjek = templateArry.getJSONObject(k);
										String template_id=inneroObjek.getString("template_id");
										String template_name=inneroObjek.getString("template_name");
										String template_zip=inneroObjek.getString("template_zip");
                                        String for_pages=inneroObjek.getString("for_pages");

										templateData.setTemplate_id(template_id);
										templateData.setTemplate_name(template_name);
										templateData.setTemplate_zip(template_zip);
										templateData.setfor_pages(for_pages);

										templateDataList.add(templateData);

									}

									// getString turns an empty JSON object into the text "{}", so
									// these fields are normalised to "" instead.
									if ("{}".equals(asset_name)) {
										asset_name = "";
									}

									if ("{}".equals(cat_id)) {
										cat_id = "";
									}
									if ("{}".equals(asset_subcat_id)) {
										asset_subcat_id = "";
									}

									Sticker sticker = new Sticker();
									// The parameter catId is stored here, not the entry's own
									// cat_id.
									sticker.setCat_id(catId);
									sticker.setSubcat_id(asset_subcat_id);
									// A missing or non-numeric "publish" throws
									// NumberFormatException. The outer catch logs it and closes
									// the loader, and the helper gets no callback.
									sticker.setPublish(Integer.parseInt(publish));
									sticker.setName(asset_name);
									sticker.setImage(bg_thumb);

									sticker.setPrice_id(priceid);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(featur_id);
									sticker.setassetid(assetid);
									sticker.setno_pages_for_journal(no_pages_for_journal);
									sticker.setbackground_type(background_type);
									sticker.setnote_line_thickness(note_line_thickness);
									sticker.setnote_text_color(note_text_color);
									sticker.setnote_font_style(null);
									sticker.setnote_font_size(note_font_size);
									sticker.setCover_Img(cover_image);
									sticker.setCover_Icn(cover_icon);
									sticker.setUser_Page_choice(user_page_choice);
									sticker.setfilterlist(filterListList);
									sticker.setTemplateDataList(templateDataList);
									// Only stickersListOne receives entries in this method. The
									// other four lists are passed to the callback as they were
									// created.
									stickersListOne.add(sticker);
								}
							}

							// These locals are declared outside the loop, so a change entry
							// without "asset_id", "subscription" or "asset_change_catid" keeps the
							// previous entry's value.
							String asset_subscription=null,asset_id=null,cat_id_id=null;
							Sticker sticker = new Sticker();
							//==========================Code For Asset_Change Parsing Starts========
							if (objresponsedetails.has("asset_change")) {
								JSONArray  asst = objresponsedetails.getJSONArray("asset_change");
								if (asst.length() > 0) {
									// Only the first inner array of "asset_change" is read. Any
									// further arrays are ignored.
									JSONArray changearray = asst.getJSONArray(0);

									for (int iterator = 0; iterator < changearray.length(); iterator++) {
										JSONObject innerobj = changearray.getJSONObject(iterator);
										sticker = new Sticker();
										if (innerobj.has("asset_id")) {
											asset_id = innerobj.getString("asset_id");
										}
										if (innerobj.has("subscription")) {
											asset_subscription = innerobj.getString("subscription");
										}
										if (innerobj.has("asset_change_catid")) {
											cat_id_id = innerobj.getString("asset_change_catid");
										}
										if (innerobj.has("change_features_id")) {
											asset_change_features_id = innerobj.getString("change_features_id");
										}
										List<Sticker> mainLis;
										// "1" is compared ignoring case and the other values
										// exactly. Any other value, including null, selects
										// stickersList. Because only list one is filled above,
										// only subscription "1" can find a matching asset.
										if ("1".equalsIgnoreCase(asset_subscription)) {
											mainLis = stickersListOne;
										} else if ("2".equals(asset_subscription)) {
											mainLis = stickersListTwo;
										} else if ("3".equals(asset_subscription)) {
											mainLis = stickersListThree;
										} else if ("4".equals(asset_subscription)) {
											mainLis = stickersListFour;
										} else {
											mainLis = stickersList;
										}
										// If several stickers share the asset id, the last match
										// decides the zip path. A sticker whose asset id is null
										// makes equals throw NullPointerException, and the outer
										// catch logs it.
										for (int g = 0; g < mainLis.size(); g++) {
											if ((mainLis.get(g).getAssetid()).equals(asset_id)) {
												sticker.setzip(mainLis.get(g).getZip_path());
											}
										}

										sticker.setasset_id(asset_id);
										sticker.setasset_subscription(asset_subscription);
										sticker.setasset_change_catid(cat_id_id);
										sticker.setasset_change_features_id(asset_change_features_id);
										removelist.add(sticker);

									}

								}
							}
							//==========================Code For Asset_Change Parsing Ends============
							List<LanguageInfoStickers> jArrayListSticker = new ArrayList<>();
							// Response-level languages follow the same object-or-array rule as in
							// parseSubcat.
							if(objresponsedetails.has("language")){
								Object jobject = objresponsedetails.get("language");
								if (jobject instanceof JSONObject) {
									LanguageInfoStickers lis=parselanguageInfosticker((JSONObject)jobject);
									jArrayListSticker.add(lis);
								} else {
									JSONArray json_array = (JSONArray) jobject;
									for (int iter = 0; iter < json_array.length(); iter++) {
										LanguageInfoStickers lis=parselanguageInfosticker((JSONObject) json_array.get(iter));
										jArrayListSticker.add(lis);
									}
								}
							}
							// Hands over all five lists in a fixed order, together with
							// removelist, the unpublished list and the languages. The helper has
							// to accept the lists in this order.
							todostorepreviewhepler.onLoadStoreResponse(stickersListOne,stickersListTwo,stickersListThree,stickersListFour,stickersList, context, catId,removelist,stickersListUnpublish,jArrayListSticker);
						}
					}

				} catch (JSONException e) {
					// JSON errors are logged here without closing the loader. loadStore closes it
					// after this method returns.
					PrintUtil.printStackTrace(e);
					HandleException handleException = new HandleException();
					handleException.writeAssetLog(e);

				}
			}  catch (Exception e) {
				// Other runtime failures, such as number parsing or null comparisons, close the
				// loader here before being logged.
				UtilFunctions.closeLoader();
				PrintUtil.printStackTrace(e);
				HandleException handleException = new HandleException();
				handleException.writeAssetLog(e);
			}

		} else {
			// ---------close lodder------------
			UtilFunctions.closeLoader();
			UtilFunctions.getInstance().showAlert(
					context,
					"No response from server");
		}

	}
	//==============================Fill Auto Download details ==========================
	public AutoDownloadInfo parseAutoDownloadInfo(JSONObject obj) throws JSONException {
		// Keys missing from the object leave the matching fields null.
		AutoDownloadInfo auinfo=new AutoDownloadInfo();
		String auto_download_id=null;
		if(obj.has("auto_download_id")){
			auto_download_id=obj.getString("auto_download_id");
		}
		String auto_download_price_id=null;
		if(obj.has("auto_download_price_id")){
			auto_download_price_id=obj.getString("auto_download_price_id");
		}
		String auto_download_zip=null;
		if(obj.has("auto_download_zip")){
			auto_download_zip=obj.getString("auto_download_zip");
		}
		auinfo.setAuto_download_id(auto_download_id);
		auinfo.setAuto_download_price_id(auto_download_price_id);
		auinfo.setAuto_download_zip(auto_download_zip);
		return auinfo;
	}
	//=================Fill banner information===============================================
	public BannerInfo parseBannerInfo(JSONObject obj) throws JSONException {
		// Each of the three banner keys is optional and stays null when absent.
		BannerInfo banarinfo=new BannerInfo();
		String banner_name=null;
		if(obj.has("banner_name")){
			banner_name=obj.getString("banner_name");
		}
		String banner_id=null;
		if(obj.has("banner_id")){
			banner_id=obj.getString("banner_id");
		}
		String banner_img=null;
		if(obj.has("banner_img")){
			banner_img=obj.getString("banner_img");
		}
		banarinfo.setBanner_id(banner_id);
		banarinfo.setBanner_img(banner_img);
		banarinfo.setBanner_name(banner_name);
		return banarinfo;
	}
	// ---- Fill Language details like lang name , lang id-------------
	public LanguageInfoStickers parselanguageInfosticker(JSONObject obj) throws JSONException {
		// Used by parseSubcat and showResultStore. Missing keys stay null here, unlike the
		// required keys in the note_info language loop.
		LanguageInfoStickers langinfo=new LanguageInfoStickers();
		String lang_id=null;
		if(obj.has("lang_id")){
			lang_id=obj.getString("lang_id");
		}
		String lang_name=null;
		if(obj.has("lang_name")){
			lang_name=obj.getString("lang_name");
		}
		langinfo.setlang_id(lang_id);
		langinfo.setlang_name(lang_name);
		return langinfo;
	}
	/**
	 * A missing key counts as true, so the very first run is treated as a launch.
	 */
	public boolean isLaunch(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(KEY_SP_ISLAUNCH, true);
	}
	public boolean setLoadStickerAtLaunch(Context context, boolean status) {
		SharedPreferences.Editor sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		sharedPreferences.putBoolean(KEY_SP_ISLAUNCH, status);
		// commit writes synchronously and returns whether the write succeeded.
		return sharedPreferences.commit();
	}

	// --------------code for loading todo or journal------------
	public void loadTodo(final Context context, final boolean isTodo,
						 final TodoListner listner) {
		final String type;
		// Stored so that getTodoData, which only receives the configuration, knows which kind of
		// content is being loaded.
		this.isTodo = isTodo;

		if (isTodo) {
			type = "Todo";
			catId= "15";
		} else {
			type = "Journal";
			catId="16";
		}
		String filePathToStoreAsset;
		File file ;
		// Language code from preferences (default 0) selects the localized network labels for page
		// "25".
		int langid=PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		HashMap<String, String> langMap = dbOpenHelper.getLanguageForPage("25", langid);
		// ---- message for network not available
		if (langMap!=null && langMap.containsKey("netwrkisuLbl")) {
			netwrkisuLbl =langMap.get("netwrkisuLbl") ;
		}
		else {
			netwrkisuLbl="Network Issue";
		}
		if (langMap!=null && langMap.containsKey("nointrntcontyLbl")) {
			networkMsg = langMap.get("nointrntcontyLbl");

		}
		else {
			networkMsg = "No internet connectivity.";
		}
		// One BaseResponse is shared by every callback below, so a flag set on it, such as
		// loadBackground, also affects later replies.
		final BaseResponse bResp = new BaseResponse();
		filePathToStoreAsset = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/"
				+ type + ".txt";
		WebServiceTask.WebServiceCallback webservicecallback = new WebServiceTask.WebServiceCallback() {

			@Override
			public void processResult(Object obj) {
				try {
					if (obj != null) {
						String results = String.valueOf(obj);
							bResp.setResult(results);
							bResp.setisassetchange(true);
							showResult(bResp, listner, context, isTodo);
					}

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					HandleException handleException = new HandleException();
					handleException.writeAssetLog(e);
				}
			}
		};
		final UtilFunctions utils = UtilFunctions.getInstance();
		utils.getAssetUrl(context);
		MediaApiConfig.Configuration configuration = new MediaApiConfig.Configuration();
		// postParams collects the common payload and keys, but the request itself is built from
		// configuration in getTodoData.
		final List<NameValuePair> postParams = RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));

		RestMethods.getinstance().setCommonParams(configuration, context);
		postParams.add(new BasicNameValuePair("tab","4"));
		configuration.setTab("4");
		file = new File(filePathToStoreAsset);
		boolean isInternet = utils.isNetworkAvailable(context);
		if (isInternet) {
			boolean isFirstLaunch = isLaunch(context);
			// Online with a cache file: a cache that fails validation is copied into the asset log
			// folder (only if no copy exists there yet), deleted, and replaced by a fresh fetch.
			if (file.exists()) {
				String result = utils
						.readFile(filePathToStoreAsset);
				JSONObject obj = utils
						.validateResponse(result);
				if (obj == null) {
					File file_Destination = new File(
							FolderDirectories
									.get_NGAGE_FOLDER_LOG_ASSET()
									+ File.separator
									+ Uri.parse(file
									.getAbsolutePath())
									.getLastPathSegment());
					if (!file_Destination.exists()) {
						FileUtil.copyFile(file,
								file_Destination);
					}
					file.delete();
					if (isTodo){
						postParams.add(new BasicNameValuePair(
								"key", "tdng"));
						configuration.setKey("tdng");
					}
					else {
						postParams.add(new BasicNameValuePair(
								"key", "jong"));
						configuration.setKey("jong");
					}
					getTodoData(configuration,context,bResp,listner );

				} else {
					// A valid cache is delivered at once. When the launch flag is set,
					// loadBackground is then turned on and a refetch starts. Because bResp is
					// shared, showResult parses the new reply and rewrites the cache, but does not
					// call the listener again.
					bResp.setResult(result);
				bResp.setisassetchange(false);
								showResult(bResp, listner, context, isTodo);
					if (isFirstLaunch) {
						bResp.setLoadBackground(true);
						if (isTodo) {
							postParams.add(new BasicNameValuePair("key", "tdng"));
							configuration.setKey("tdng");
						} else{
							postParams.add(new BasicNameValuePair("key", "jong"));
							configuration.setKey("jong");
						}
						getTodoData(configuration,context,bResp,listner );
					}
				}

			} else {
				// Online with no cache file: always fetch from the server.
				if (isTodo) {
					postParams.add(new BasicNameValuePair(
							"key", "tdng"));
					configuration.setKey("tdng");
				} else{
					postParams.add(new BasicNameValuePair(
							"key", "jong"));
					configuration.setKey("jong");
				}
				getTodoData(configuration,context,bResp,listner );
			}
		} else {
			// Offline: the cached text is used without validation. If there is no cache, the
			// listener gets onError and a modal alert with the localized labels is shown.
			boolean isExists = file.exists();
			if (isExists) {
				String results = utils
						.readFile(filePathToStoreAsset);
				bResp.setResult(results);
				bResp.setisassetchange(false);
				showResult(bResp, listner, context, isTodo);
			} else {
				listner.onError();

				utils.showModAlert(context, netwrkisuLbl,networkMsg , "\ue960");
			}

		}

	}

	/**
	 * Parsing, and with it the cache write, always happens. The listener is only called when one
	 * is given, loadBackground is false and parsing produced a result. Any exception, including a
	 * null from validateResponse, is logged here.
	 */
	private void showResult(BaseResponse bResp, TodoListner listner,
							Context context, boolean isTodo) {
		try {
			TodoResponseDetail detailObj = TodoManagerHepler.getinstance().parseTodoResponse(bResp,context,isTodo);
			if(listner!=null && bResp!=null && !bResp.isLoadBackground()) {
				if (detailObj != null) {
					listner.onResponse(detailObj);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			HandleException handleException = new HandleException();
			handleException.writeAssetLog(e);
		}
	}

	/**
	 * The raw text is written to the cache before parsing, so a response that has the key but
	 * whose category list fails to parse is still cached. "category" may be a single object or an
	 * array.
	 */
	private TodoResponseDetail parseTodoResponse(BaseResponse bres, Context context, boolean isTodo) {

		String result = bres.getResult();
		JSONObject jobEc = UtilFunctions.getInstance()
				.validateResponse(result);
		TodoResponseDetail taerObj = new TodoResponseDetail();
		List<CategoryTodo> category = new ArrayList<CategoryTodo>();
		// The key is matched exactly as spelled ("category_strucutre"). A response without it
		// gives a detail with an empty category list.
		if (jobEc.has("category_strucutre")) {
			writeResultInTempfile(isTodo, result);
			try {
				JSONObject jobstudent = jobEc
						.getJSONObject("category_strucutre");

				if (jobstudent != null && jobstudent.has("category")) {
					Object jobject = jobstudent.get("category");
					if (jobject instanceof JSONObject) {
						JSONObject json_object = (JSONObject) jobject;
						if (json_object != null) {
							CategoryTodo objcat = parseTodoCategory(
									json_object, context);
							category.add(objcat);
						}
					} else if (jobject instanceof JSONArray) {
						JSONArray json_array = (JSONArray) jobject;

						for (int iter = 0; iter < json_array.length(); iter++) {
							CategoryTodo objcat = parseTodoCategory(
									json_array.getJSONObject(iter), context);
							category.add(objcat);
						}
					}

				}
			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}
		}
		taerObj.setListCategory(category);
		return taerObj;
	}

	public CategoryTodo parseTodoCategory(JSONObject obj, Context context)
			throws JSONException {
		CategoryTodo objCat = new CategoryTodo();
		String type_id = null;
		if (obj.has("typeid")) {
			type_id = obj.getString("typeid");
		}
		String type_name = null;
		if (obj.has("typename")) {
			type_name = obj.getString("typename");
		}
		// Saves the category's "version" to preferences, where loadTodoStorePreview reads it back.
		// With several categories, the last one that has a version wins.
		if (obj.has("version")) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
			version = obj.getString("version");
			sharedPreferenceEditor.putString("version", version);
			sharedPreferenceEditor.commit();
		}

		List<SubcatTodo> listSubcat = null;
		// "categoryinfo" is required, because get throws JSONException when it is missing. If it
		// is an object, its "subcat" may be an object or an array. If it is an array, each element
		// is a subcategory. Otherwise the list stays null.
		Object jobject = obj.get("categoryinfo");
		if (jobject instanceof JSONObject) {
			JSONObject json_object = (JSONObject) jobject;
			if (json_object.has("subcat")) {
				listSubcat = new ArrayList<SubcatTodo>();
				Object jobjsc = json_object.get("subcat");
				if (jobjsc instanceof JSONObject) {
					JSONObject json_objectsubcat = (JSONObject) jobjsc;
					SubcatTodo objSubcat = parseSubcat(json_objectsubcat);
					listSubcat.add(objSubcat);

				} else if (jobjsc instanceof JSONArray) {
					JSONArray json_array = (JSONArray) jobjsc;

					for (int iter = 0; iter < json_array.length(); iter++) {
						SubcatTodo objSubcat = parseSubcat(json_array.getJSONObject(iter));
						listSubcat.add(objSubcat);
					}
				}
			}
		} else if (jobject instanceof JSONArray) {
			JSONArray json_array = (JSONArray) jobject;
			listSubcat = new ArrayList<SubcatTodo>();

			for (int iter = 0; iter < json_array.length(); iter++) {
				SubcatTodo objSubcat = parseSubcat(json_array.getJSONObject(iter));
				listSubcat.add(objSubcat);
			}
		}

		objCat.settypeid(type_id);
		objCat.settypename(type_name);
		objCat.setlistSubcat(listSubcat);
		return objCat;
	}

	/**
	 * Writes only when the temp folder already exists and never creates it. FileOutputStream
	 * truncates, so each call replaces the previous content, using the platform default charset.
	 */
	private void writeResultInTempfile(boolean isTodo, String result) {

		try {
			File file;
			File file1 = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());

			if (file1.exists()) {
				if (isTodo)
					file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()
							+ "/" + "Todo.txt");

				else
					file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()
							+ "/" + "Journal.txt");

				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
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

	/**
	 * Expects pathspec/<group>/<entry>/ where each entry folder holds <entry>.<image> and
	 * <entry>.json. Image types are tried in the order png, jpg, jpeg, svg, gif, and the first one
	 * found is used. For example, an entry folder ".../hearts" gives strPath ".../hearts/hearts",
	 * image ".../hearts/hearts.png", file name "hearts", and the JSON must hold a "hearts" object.
	 */
	public AssetDataAdapter getAssetAdapterDynamically(String pathspec,
													   Context context) throws JSONException {
		AssetData model;
		String imagefile = "";
		File filesubfolders;
		String jsonPath = "";
		boolean isMask;
		List<AssetData> assetdataList = new ArrayList<AssetData>();
		File file = new File(pathspec);
		File[] listfiles = file.listFiles();
		for (File file2 : listfiles) {
			String folder = file2.getAbsolutePath();
			filesubfolders = new File(folder);
			String folderName = filesubfolders.getAbsolutePath();
			String filenamefrompath = null;
			File[] listfilefinal = filesubfolders.listFiles();
			for (File file3 : listfilefinal) {
				String strPath = file3.getAbsolutePath() + "/"
						+ file3.getName(); // Without extension File
				if (new File(strPath + ".png").exists()) {
					imagefile = strPath + ".png";
				} else if (new File(strPath + ".jpg").exists()) {
					imagefile = strPath + ".jpg";
				} else if (new File(strPath + ".jpeg").exists()) {
					imagefile = strPath + ".jpeg";
				} else if (new File(strPath + ".svg").exists()) {
					imagefile = strPath + ".svg";
				} else if (new File(strPath + ".gif").exists()) {
					imagefile = strPath + ".gif";
				} else {
					// With no image found, the path stays "", its last segment is null, and the
					// name lookup below throws a NullPointerException that leaves this method. An
					// unreadable folder (listFiles returning null) fails the same way.
					imagefile = "";
				}
				Uri p = Uri.parse(imagefile);
				filenamefrompath = p.getLastPathSegment();
				int doth_index = filenamefrompath.lastIndexOf(".");
				String filename = filenamefrompath.substring(0, doth_index);
				jsonPath = strPath + ".json";
				UtilFunctions utility = UtilFunctions.getInstance();
				String result = utility.readFile(jsonPath);
				JSONObject objJSON = utility.validateResponse(result);
				JSONObject objfile = objJSON.getJSONObject(filename);
				// Only the string "1" marks the asset as a cutout. A missing key or any other
				// value gives false.
				if (objfile.has("is_mask")) {
					String is_mask = objfile.getString("is_mask");
					if (null != is_mask) {
						isMask = is_mask.equals("1");
					} else
						isMask = false;
				} else {
					isMask = false;
				}
				model = new AssetData();
				model.setImagepath(imagefile);
				model.setJsonPath(jsonPath);
				model.setFolderName(folderName);
				model.setIsCutout(isMask);
				assetdataList.add(model);
			}
		}
		return new AssetDataAdapter(
				context, assetdataList);
	}

	/**
	 * For each file path, deletes the folder holding the file, then its parent and grandparent,
	 * each only if it is empty by then. For "/a/b/c/d/x.png": "/a/b/c/d" is deleted, "/a/b/c" if
	 * empty, then "/a/b" if empty. A path needs at least three '/' separators or substring throws.
	 * Returns false whether or not anything was deleted.
	 */
	public boolean deleteStickerGreetingAsset(List<String> list) {
		if (list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String folderpath = list.get(i);
				String folderPrevious = folderpath.substring(0,
						folderpath.lastIndexOf("/"));
				File file = new File(folderPrevious);
				if (file.exists() && file.isDirectory()) {
					File dir = new File(folderPrevious);
					UtilFunctions.getInstance().deletePack(dir);
				}
				// -----delete folders if there is no file inside----
				String folderPrevious1 = folderPrevious.substring(0,
						folderPrevious.lastIndexOf("/"));
				File file1 = new File(folderPrevious1);
				if (file1.exists() && file1.isDirectory()) {
					File[] listfiles = file1.listFiles();
					if (listfiles != null && listfiles.length == 0) {
						file1.delete();
					}
				}
				String folderPrevious2 = folderPrevious1.substring(0,
						folderPrevious1.lastIndexOf("/"));
				File file2 = new File(folderPrevious2);
				if (file2.exists() && file2.isDirectory()) {
					File[] listfiles = file2.listFiles();
					if (listfiles != null && listfiles.length == 0) {
						file2.delete();
					}
				}
			}

		}
		return false;
	}

	/**
	 * The list has to hold at least eleven entries, because entry 10 is read before the try. A
	 * non-empty entry 10 makes a "greeting" share of that path, otherwise entry 0 is shared as a
	 * "sticker". Entry 13 becomes the crypt key inside the try, so a shorter list fails there and
	 * is only printed.
	 */
	public void openSharePopup(List<String> list, Context context, Activity activity) {
		SocialPlatform socialData = new SocialPlatform();
		if (list != null && list.size() > 0) {
			String imagePath = list.get(0);
			String imagePathGreeting = list.get(10);
			if (imagePathGreeting!=null && !imagePathGreeting.equals("")) {
				socialData.setType("greeting");
				socialData.setImgPath(imagePathGreeting);
			} else {
				socialData.setType("sticker");
				socialData.setImgPath(imagePath);
			}

			try {
				socialData.setList(list);
				socialData.setJson("LogJson");
				socialData.setCryptKey(list.get(13));
				socialData.setContext(context);
				if (activity != null) {
					socialData.setActivity(activity);
				}
				socialData.setStickerGreetingJson(UtilFunctions.getInstance().createStickerGreetJson(list));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The share runs as an AsyncTask on the shared thread pool, so this method
					// returns before the sharing is done.
					new NgageSharingHelper.NgageSharing(socialData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new NgageSharingHelper.NgageSharing(socialData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			// Reset after any list with entries, even when setting up the share failed.
			ISFROMPLUS = false;

		} else {
			UtilFunctions.getInstance().showAlert(context, "No Data Found..");
		}

	}

	/**
	 * Works like openSharePopup, but builds the list from the intent through getFormatedMessage,
	 * sets no crypt key, always passes the activity, and also writes failures to the asset log.
	 */
	private void sendWebSticker(Intent intent, Context context, Activity activity) {
		SocialPlatform socialData = new SocialPlatform();

		List<String> list = UtilFunctions.getInstance().getFormatedMessage(intent);

		if (list != null && list.size() > 0) {
			String imagePath = list.get(0);
			String imagePathGreeting = list.get(10);

			if (imagePathGreeting!=null && !imagePathGreeting.equals("")) {
				socialData.setType("greeting");
				socialData.setImgPath(imagePathGreeting);
			} else {
				socialData.setType("sticker");
				socialData.setImgPath(imagePath);
			}

			try {

				socialData.setList(list);
				socialData.setJson("LogJson");
				socialData.setContext(context);
				socialData.setActivity(activity);
				socialData.setStickerGreetingJson(UtilFunctions.getInstance().createStickerGreetJson(list));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new NgageSharingHelper.NgageSharing(socialData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new NgageSharingHelper.NgageSharing(socialData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				HandleException handleException = new HandleException();
				handleException.writeAssetLog(e);
			}
			ISFROMPLUS = false;
		} else {
			UtilFunctions.getInstance().showAlert(context, "No Data Found..");
		}

	}

	/**
	 * Passes 0 as subcatId, so only an asset whose subcat_id is 0 is moved to the front.
	 */
	public List<Subcat> getDownloadedCategory(boolean isGreeting) {
		return getDownloadedCategory(isGreeting, 0);
	}

	/**
	 * Walks root/<category>/<sub>/<asset> under the sticker or greetings folder and adds at most
	 * one Subcat per category folder: the first asset whose JSON parses. The directory listings
	 * sit outside the try, so a missing root or a plain file at the upper levels throws out of the
	 * method.
	 */
	public List<Subcat> getDownloadedCategory(boolean isGreeting, int subcatId) {

		List<Subcat> listSubcat = new ArrayList<Subcat>();
		File file1;
		String pathBuild = FolderDirectories.get_NGAGE_FOLDER_STICKER() ;
		if (isGreeting) {
			pathBuild = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
		}
		file1 = new File(pathBuild);

		File[] listfiles = file1.listFiles();

		for (File file2 : listfiles) {
			String folder = file2.getAbsolutePath();
			File file = new File(folder);
			File[] listfiles1 = file.listFiles();

			// Reset for each category folder. Failed assets leave it false, so the next asset in
			// that category gets a try.
			boolean isAlreadyDownloadedCat = false;
			for (File file3 : listfiles1) {
				File[] listfile4 = file3.listFiles();
				for (File file5 : listfile4) {
					if (!isAlreadyDownloadedCat) {
						try {
							String imagePathAny = file5.getAbsolutePath() + "/" + file5.getName();

							String imagePath = UtilFunctions.getInstance()
									.getImagePathFromExtension(imagePathAny);
							Uri p = Uri.parse(imagePath);
							String filenamefrompath = p.getLastPathSegment();
							int doth_index = filenamefrompath.lastIndexOf(".");
							String filename = filenamefrompath.substring(0,
									doth_index);
							String strFilename = imagePathAny + ".json";
							String result = UtilFunctions.getInstance()
									.readFile(strFilename);
							JSONObject objJSON = UtilFunctions.getInstance()
									.validateResponse(result);
							// The JSON is keyed by the image file name without its extension, as
							// in getAssetAdapterDynamically.
							JSONObject objfile = objJSON.getJSONObject(filename);
							String assetname = null;
							if (objfile.has("assetname")) {
								assetname = objfile.getString("assetname");
							}
							String catid = "";
							if (objfile.has("cat_id")) {
								catid = objfile.getString("cat_id");
							}
							String subcatid = "";
							if (objfile.has("subcat_id")) {
								subcatid = objfile.getString("subcat_id");
							}

							// A missing id stays "" and makes parseInt throw. The catch below
							// skips that asset and the scan moves on to the next one.
							int cat_id = Integer.parseInt(catid);
							int subcat_id = Integer.parseInt(subcatid);
							String iconPath = UtilFunctions
									.getInstance()
									.getImagePathFromExtension(
											file5.getAbsolutePath()
													+ "/thumb_icon");
							Subcat obj = new Subcat();
							obj.setSubcat_icon_path("");
							if (null != iconPath) {
								obj.setSubcat_icon_path(iconPath);
							}

							obj.setSubcat_nme(assetname);
							obj.setSubcat_cat_id(cat_id);
							obj.setSubcat_id(subcat_id);
							obj.setDescription("");
							// The asset matching the requested subcatId goes to the front. Every
							// other asset keeps its discovery order.
							if (subcatId == subcat_id) {
								listSubcat.add(0, obj);
							} else {
								listSubcat.add(obj);
							}

							if (listSubcat != null && listSubcat.size() > 0) {
								isAlreadyDownloadedCat = true;
							}
						} catch (Exception e) {

							PrintUtil.printStackTrace(e);
						}
					}
				}
			}

		}

		return listSubcat;
	}

	private void getTodoData(MediaApiConfig.Configuration configuration, final Context context, final BaseResponse bResp, final TodoListner listner){
		configuration.setType("todoManager");
		final boolean todo = isTodo;
		ApiInteractor requestHandler = ApiFactory.getApiInteractor(configuration.configure());
		if (requestHandler != null) {
			requestHandler.setCallback(new ApiCallback() {
				@Override
				public void onSuccess(Object result) {
					if (result != null) {
						try {
							String results = String.valueOf(result);
							bResp.setResult(results);
							bResp.setisassetchange(true);
							showResult(bResp, listner, context, todo);

						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
							HandleException handleException = new HandleException();
							handleException.writeAssetLog(e);
						}
					}

				}

				@Override
				public void onError(Object error) {

				}
			});
			ApiFactory.requestApi(requestHandler);
		}
	}


	/**
	 * onResponse is called from showResult with the parsed detail. onError is only called by
	 * loadTodo when it is offline and has no cached file.
	 */
	public interface TodoListner {

		public void onResponse(TodoResponseDetail responsedetail);

		public void onError();
	}


}
