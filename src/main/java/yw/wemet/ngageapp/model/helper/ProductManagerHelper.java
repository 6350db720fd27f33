/*
 * Fetches, caches and parses the sticker and greeting store catalogue, scans downloaded packs on
 * disk, and passes a chosen asset on for sending or sharing. A category load runs
 * loadStickerGreeting, then callStickerApi when needed, then showResult and
 * parseStickerGreetingResponse. That last step writes the temp JSON file, saves the catalogue
 * version and starts any missing auto-downloads before the listener gets the detail. A store
 * preview for one subcategory runs loadStorePreview, loadStore and showResultStore, which sorts
 * assets into price buckets and reports them through StorePreviewHepler. One shared instance holds
 * the cached versions, the removal list and the launch flag, so every caller sees the same state.
 * The local methods walk <root>/<folder>/<asset>/<asset>.json trees to build AssetData or Subcat
 * lists.
 */
package yw.wemet.ngageapp.model.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.apiservice.response_pojo.assetcategory.AssetCategoryPojo;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.chats.AssetDataAdapter;
import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.chats.StorePreviewHepler;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.Category;
import yw.wemet.ngageapp.model.StickerGreetingResponseDetail;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.category_manager.StickerGreetingCategoryManager;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

public class ProductManagerHelper {
	/**
	 * Of these keys only KEY_IS_MASK is read in this class: a value of "1" in an asset's JSON
	 * marks it as a cutout in getAssetAdapterDynamically and loadLocalAsset.
	 */
	public static final String KEY_SUBCAT_ID = "subcat_id";
	public static final String KEY_CATID = "cat_id";
	public static final String KEY_ASSETID = "assetid";

	public static final String KEY_GIF = "gif";
	public static final String KEY_ASSETPATH = "assetpath";
	public static final String KEY_IS_GIF = "is_gif";
	public static final String KEY_GIF_DELAY_FRAME = "gif_delay_frame";
	public static final String KEY_IS_MASK = "is_mask";
	public static final String KEY_GIF_POSITION = "gif_position";
	public static final String KEY_GIF_NUMBER_OF_FRAMES = "gif_number_of_frames";

	/**
	 * Localized network error title and message, reloaded from language page "25" on each
	 * loadStickerGreeting call and shown only when there is neither network nor a cache file.
	 */
	String networkMsg, netwrkisuLbl;
	/**
	 * Single instance created by getinstance; every field below is shared by all callers.
	 */
	private static ProductManagerHelper _ProductManagerHelper;
	/**
	 * Catalogue versions are read from preferences before each request and sent as "aver".
	 * filename is the relative preview path last built by loadStorePreview.
	 */
	private String versionsticker, version, versiongreetings, filename;
	/**
	 * Rebuilt on every successful store preview parse with one Sticker per asset_change entry, and
	 * also passed to onLoadStoreResponse.
	 */
	public ArrayList<Sticker> removelist;
	private String asset_change_catname, asset_change_features_id,
			asset_lang, type;

	/**
	 * Assets with price_id "0" from the latest store preview response.
	 */
	private ArrayList<Sticker> stickersListUnpublish;
	private boolean isassetchange, isUpdatedStorePreview;
	/**
	 * Language filters of the asset being parsed; a fresh list is made for each asset, so no two
	 * Stickers share one.
	 */
	private ArrayList<FilterLgng> filterListList;
	private JSONArray languageArry;

	/**
	 * True until the first cached category load made with network, which also starts one
	 * background API call; later cached loads skip the API.
	 */
	private boolean islaunch = true;

	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static ProductManagerHelper getinstance() {
		if (_ProductManagerHelper == null) {
			_ProductManagerHelper = new ProductManagerHelper();
		}
		return _ProductManagerHelper;
	}

	/**
	 * Builds a Subcat from one JSON node, using 0 for missing numbers and null for missing
	 * strings. For subcat_cat_id, subcat_id, zip and envelope, an object value counts as missing,
	 * so "zip": {} leaves zip null. getInt still throws JSONException on a non-numeric value.
	 */
	public Subcat parseSubcat(JSONObject subcatObject) throws JSONException {

		int id = subcatObject.has("id") ? subcatObject.getInt("id") : 0;
		int isSubcategory = subcatObject.has("is_subcategory") ? subcatObject
				.getInt("is_subcategory") : 0;
		int stickerCount = subcatObject.has("sticker_count") ? subcatObject
				.getInt("sticker_count") : 0;
		int parentid = subcatObject.has("parentid") ? subcatObject
				.getInt("parentid") : 0;
		String subcat_nme = subcatObject.has("subcat_nme") ? subcatObject
				.getString("subcat_nme") : null;
		String subcat_icon = subcatObject.has("subcat_icon") ? subcatObject
				.getString("subcat_icon") : null;
		String subcat_icon_path = subcatObject.has("subcat_icon_path") ? subcatObject
				.getString("subcat_icon_path") : null;
		int subcat_cat_id = 0;
		if (subcatObject.has("subcat_cat_id")
				&& !(subcatObject.get("subcat_cat_id") instanceof JSONObject)) {
			subcat_cat_id = subcatObject.getInt("subcat_cat_id");
		}
		int subcat_id = 0;
		if (subcatObject.has("subcat_id")
				&& !(subcatObject.get("subcat_id") instanceof JSONObject)) {
			subcat_id = subcatObject.getInt("subcat_id");
		}
		int age = subcatObject.has("age") ? subcatObject.getInt("age") : 0;
		int publish = subcatObject.has("publish") ? subcatObject
				.getInt("publish") : 0;
		int flag = subcatObject.has("flag") ? subcatObject.getInt("flag") : 0;
		String zip = null;
		if (subcatObject.has("zip")
				&& !(subcatObject.get("zip") instanceof JSONObject)) {
			zip = subcatObject.getString("zip");
		}
		String envelop = null;
		if (subcatObject.has("envelope")
				&& !(subcatObject.get("envelope") instanceof JSONObject)) {
			envelop = subcatObject.getString("envelope");
		}
		String description = subcatObject.has("description") ? subcatObject
				.getString("description") : null;
		Subcat subcat = new Subcat();
		Object objSubcat = null;
		if (subcatObject.has("subcat"))
			objSubcat = subcatObject.get("subcat");
		if (objSubcat != null && objSubcat instanceof JSONObject) {
			List<Subcat> subcatList = new ArrayList<Subcat>();
			subcatList.add(parseSubcat((JSONObject) objSubcat));
		} else if (objSubcat != null && objSubcat instanceof JSONArray) {
			List<Subcat> subcatList = new ArrayList<Subcat>();
			JSONArray objJSONArray = (JSONArray) objSubcat;

			for (int x = 0; x < objJSONArray.length(); x++) {
				subcatList.add(parseSubcat(objJSONArray.getJSONObject(x)));
			}
		}

		Object objLanguage = null;
		List<LanguageInfoStickers> languageList = null;
		// language and autodownload_info may each be a single object or an array, and both forms
		// become a list. When the key is absent the list stays null rather than empty, so readers
		// of the Subcat must check for null.
		if (subcatObject.has("language")) {
			objLanguage = subcatObject.get("language");
			languageList = new ArrayList<LanguageInfoStickers>();

			if (objLanguage instanceof JSONObject) {
				languageList
						.add(parselanguageInfosticker((JSONObject) objLanguage));
			} else {
				for (int x = 0; x < ((JSONArray) objLanguage).length(); x++) {
					languageList.add(parselanguageInfosticker((JSONObject) ((JSONArray) objLanguage)
							.get(x)));
				}
			}
		}
		Object objAutoDownloads = null;
		List<AutoDownloadInfo> autoDownloadsList = null;
		if (subcatObject.has("autodownload_info")) {
			objAutoDownloads = subcatObject.get("autodownload_info");
			autoDownloadsList = new ArrayList<AutoDownloadInfo>();

			if (objAutoDownloads instanceof JSONObject) {
				autoDownloadsList
						.add(parseAutoDownloadInfo((JSONObject) objAutoDownloads));
			} else {
				for (int x = 0; x < ((JSONArray) objAutoDownloads).length(); x++) {
					autoDownloadsList
							.add(parseAutoDownloadInfo((JSONObject) ((JSONArray) objAutoDownloads)
									.get(x)));
				}
			}
		}
		subcat.setId(id);
		subcat.setIs_subcategory(isSubcategory);
		subcat.setSticker_count(stickerCount);
		subcat.setParentid(parentid);
		subcat.setSubcat_nme(subcat_nme);
		subcat.setSubcat_icon(subcat_icon);
		subcat.setSubcat_icon_path(subcat_icon_path);
		subcat.setSubcat_cat_id(subcat_cat_id);
		subcat.setSubcat_id(subcat_id);
		subcat.setAge(age);
		subcat.setPublish(publish);
		subcat.setFlag(flag);
		subcat.setZip(zip);
		subcat.setEnvelope(envelop);
		subcat.setDescription(description);
		subcat.setLanguage(languageList);
		subcat.setAutodownload_info(autoDownloadsList);
		return subcat;
	}

	/****************************************************
	 * Load asset from Store
	 ****************************************************/

	public void loadStorePreview(final Activity context,
			final StorePreviewHepler storepreviewhelper, final String cat_id,
			final String subcat_id, final boolean showloader,
			final String langId) {
		// Activity overload that sends no tab parameter.
		loadStorePreview(context, storepreviewhelper, cat_id, subcat_id,
				showloader, langId, null);
	}

	/**
	 * Clears the cached preview for one subcategory and requests a fresh one when the network is
	 * up. Offline it only shows an alert and storepreviewhelper is never called. cat_id "3"
	 * selects the Stickers folder and any other value Greetings, so sticker subcat 12 maps to
	 * <TEMP>/Stickers/12.txt.
	 */
	public void loadStorePreview(final Context context,
			final StorePreviewHepler storepreviewhelper, final String cat_id,
			final String subcat_id, final boolean showloader,
			final String langId, String selectedtab) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The store request sends the "version" preference as aver, defaulting to "1" here, while
		// loadStickerGreeting defaults the same key to "0".
		versionsticker = prefs.getString("version", "1");
		Boolean isUpdatedStorePreview = prefs.getBoolean(
				"isUpdatedStorePreview", true);
		if (cat_id.equals("3")) {
			filename = "Stickers/" + subcat_id + ".txt";
		} else {
			filename = "Greetings/" + subcat_id + ".txt";
		}

		File storepreviewFile = new File(
				FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filename);

		// Together these checks remove any existing preview file before the request, so the file
		// exists afterwards only if showResultStore writes a successful response.
		if (isUpdatedStorePreview && storepreviewFile.exists()) {
			storepreviewFile.delete();
		}
		if (storepreviewFile.exists()) {
			storepreviewFile.delete();
		}
		try {
			if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
				loadStore(context, cat_id, subcat_id, storepreviewhelper,
						showloader, langId, selectedtab);
			} else {
				UtilFunctions.getInstance().showAlert(context,
						"Poor internet connectivity. Please wait...");
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}

	}

	/**
	 * Posts the default request parameters plus cat, subcat, key, aver, lang_id and an optional
	 * tab to the first asset URL joined with "Assets/asset_master". The callback parses a non-null
	 * result and then closes the loader that was opened when showloader is true.
	 */
	private void loadStore(final Context context, final String cat_id,
			final String subcat_id,
			final StorePreviewHepler storepreviewhelper,
			final boolean showloader, final String langId, String selectedtab) {

		WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

			@Override
			public void processResult(Object result) {
				try {
					// A null result never reaches the helper, but the loader is still closed
					// below.
					if (result != null)
						showResultStore(context, String.valueOf(result),
								cat_id, subcat_id, storepreviewhelper);
					if (showloader)
						UtilFunctions.closeLoader();
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}
			}
		};
		if (showloader)
			UtilFunctions.showLoader(context);
		NgageFacade.getInstance().setContext(context);
		String urlArr[] = UtilFunctions.getInstance().getAssetUrl(context);
		String query, strurl;
		query = "Assets/asset_master";

		String Key = "";
		List<NameValuePair> postParams;
		// "stng" marks stickers (cat 3) and "grng" everything else, the same keys
		// loadStickerGreeting uses.
		if (cat_id.equals("3")) {

			Key = "stng";

		} else {

			Key = "grng";

		}

		postParams = new ArrayList<NameValuePair>();

		// This replaces the empty list just created, so the extra parameters are added to the list
		// returned by getDefaultRequestParameters.
		postParams = RestMethods.getinstance().getDefaultRequestParameters(
				context);
		postParams.add(new BasicNameValuePair("cat", cat_id));
		postParams.add(new BasicNameValuePair("subcat", subcat_id));
		postParams.add(new BasicNameValuePair("key", Key));
		postParams.add(new BasicNameValuePair("aver", versionsticker));
		postParams.add(new BasicNameValuePair("lang_id", langId));

		if (selectedtab != null && selectedtab.length() > 0) {
			postParams.add(new BasicNameValuePair("tab", selectedtab));
		}
		strurl = urlArr[0] + query;
		NgageFacade.getInstance().getActivityRestResult(strurl, postParams,
				context, callback);

	}

	/**
	 * Parses a store preview response. Only request_type "success" leads to a callback; any other
	 * type returns without calling storepreviewhelper. asset_info is sorted into six lists first,
	 * because the asset_change handling below looks up zip paths in those lists.
	 */
	private void showResultStore(Context context, String response,
			String cat_id, String subcat_id,
			StorePreviewHepler storepreviewhelper) {

		if (response != null) {
			JSONObject jsonroot;

			try {

				Log.e("ResultsBuilder", response);
				try {
					jsonroot = new JSONObject(response);
					JSONObject headerobj = jsonroot
							.getJSONObject("ResponseHeader");
					JSONObject jsonObject = null, jsonobj = null;
					String requesttype, catid, name, KeyName, value;
					final ArrayList<Sticker> stickersList = new ArrayList<Sticker>();
					final ArrayList<Sticker> stickersListUnpublishsub1 = new ArrayList<Sticker>();
					final ArrayList<Sticker> stickersListUnpublishsub2 = new ArrayList<Sticker>();
					final ArrayList<Sticker> stickersListUnpublishsub3 = new ArrayList<Sticker>();
					final ArrayList<Sticker> stickersListUnpublishsub4 = new ArrayList<Sticker>();
					removelist = new ArrayList<Sticker>();
					stickersListUnpublish = new ArrayList<Sticker>();
					final List<LanguageInfoStickers> langList = new ArrayList<LanguageInfoStickers>();

					requesttype = headerobj.getString("request_type");

					if (requesttype.equals("success")) {

						// The raw response is cached as
						// <TEMP>/<Stickers|Greetings>/<subcat_id>.txt only when the TEMP folder
						// already exists. A write failure is logged and parsing goes on.
						try {
							File fileCatFolder = new File(
									FolderDirectories.get_NGAGE_FOLDER_TEMP());
							if (fileCatFolder.exists()) {
								String folderName = cat_id.equals("3") ? "Stickers"
										: "Greetings";
								File fileFolder = new File(
										FolderDirectories.get_NGAGE_FOLDER_TEMP()
												+ "/" + folderName);
								if (!fileFolder.exists()) {
									fileFolder.mkdirs();
								}
								File catFile = new File(fileFolder + "/"
										+ subcat_id + ".txt");
								catFile.createNewFile();
								FileOutputStream fOut = new FileOutputStream(
										catFile);
								OutputStreamWriter myOutWriter = new OutputStreamWriter(
										fOut);
								myOutWriter.append(response);
								myOutWriter.close();
								fOut.close();
							}
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
							new HandleException().writeAssetLog(e);
						}

						// Parsing starts again from the raw text and narrows to ResponseDetail,
						// which every later lookup reads from.
						jsonroot = new JSONObject(response);
						jsonroot = jsonroot.getJSONObject("ResponseDetail");
						if (jsonroot.has("asset_info")) {

							JSONArray arrJSONObject = jsonroot
									.getJSONArray("asset_info");
							for (int x = 0; x < arrJSONObject.length(); x++) {

								jsonObject = arrJSONObject.getJSONObject(x);
								if (jsonObject.has("assetname")) {
									name = jsonObject.getString("assetname");
								} else {
									name = null;
								}
								if (jsonObject.has("cat_id")) {
									catid = jsonObject.getString("cat_id");
								} else {
									catid = null;
								}

								if (jsonObject.has("assetid")) {
									KeyName = jsonObject.getString("assetid");
								} else {
									KeyName = null;
								}

								if (jsonObject.has("subcat_id")) {
									value = jsonObject.getString("subcat_id");
								} else {
									value = null;
								}
								String assetimage = null;
								if (jsonObject.has("asset_icon")) {
									assetimage = jsonObject
											.getString("asset_icon");
								} else {
									assetimage = null;
								}
								String price_id = null;
								if (jsonObject.has("price_id")) {
									price_id = jsonObject
											.getString("price_id");
								} else {
									price_id = null;
								}
								String features_id = null;
								if (jsonObject.has("features_id")) {
									features_id = jsonObject
											.getString("features_id");
								} else {
									features_id = null;
								}
								String zip_path = null;
								if (jsonObject.has("zip_path")) {
									zip_path = jsonObject
											.getString("zip_path");
								} else {
									zip_path = null;
								}
								// asset_lang is a field set only when present, so an asset without
								// it keeps the previous asset's value. Only buckets 2 to 5 copy it
								// onto the Sticker.
								if (jsonObject.has("asset_lang")) {
									asset_lang = jsonObject
											.getString("asset_lang");
								}
								// Each language entry must have lang_id and lang_name, or
								// getString throws and the whole parse stops at the JSONException
								// catch.
								filterListList = new ArrayList<FilterLgng>();
								if (jsonObject.has("language")) {

									languageArry = jsonObject
											.getJSONArray("language");

									for (int y = 0; y < languageArry.length(); y++) {

										FilterLgng filterLgng = new FilterLgng();
										JSONObject langOBJ = null;
										langOBJ = languageArry.getJSONObject(y);
										String lang_id = langOBJ
												.getString("lang_id");
										String lang_name = langOBJ
												.getString("lang_name");

										filterLgng.setlang_id(lang_id);
										filterLgng.setlang_name(lang_name);
										filterListList.add(filterLgng);

									}
								}
								// An empty JSON object in these text fields, seen as {}, becomes
								// an empty string.
								if (name.equals("{}")) {
									name = "";
								}

								if (catid.equals("{}")) {
									catid = "";
								}
								if (value.equals("{}")) {
									value = "";
								}
								if (KeyName.equals("{}")) {
									KeyName = "";
								}

								if (assetimage.equals("{}")) {
									assetimage = "";
								}
								
								// price_id picks the bucket: "0" goes to stickersListUnpublish,
								// "1" to stickersList, and "2" to "5" to sub1 through sub4. Any
								// other value, for example "7", creates no Sticker, so that asset
								// is dropped.
								if(price_id.equals("0")){
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setfilterlist(filterListList);
									stickersListUnpublish.add(sticker);

								}
								if (price_id.equals("1")) {
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setfilterlist(filterListList);
									stickersList.add(sticker);

								}

								if (price_id.equals("2")) {
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setaasset_lang(asset_lang);
									sticker.setfilterlist(filterListList);

									stickersListUnpublishsub1.add(sticker);

								}
								if (price_id.equals("3")) {
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setaasset_lang(asset_lang);
									sticker.setfilterlist(filterListList);
									stickersListUnpublishsub2.add(sticker);

								}
								if (price_id.equals("4")) {
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setaasset_lang(asset_lang);
									sticker.setfilterlist(filterListList);
									stickersListUnpublishsub3.add(sticker);

								}
								if (price_id.equals("5")) {
									Sticker sticker = new Sticker();
									sticker.setCat_id(catid);
									sticker.setSubcat_id(value);
									sticker.setName(name);
									sticker.setImage(assetimage);
									sticker.setPrice_id(price_id);
									sticker.setZip_path(zip_path);
									sticker.setFeatur_id(features_id);
									sticker.setassetid(KeyName);
									sticker.setaasset_lang(asset_lang);
									sticker.setfilterlist(filterListList);
									stickersListUnpublishsub4.add(sticker);

								}

							}

						}

						// Each asset_change entry gets a Sticker of its own in removelist.
						Sticker sticker = new Sticker();

						// Only the first inner array of asset_change is read.
						if (jsonroot.has("asset_change")) {
							JSONArray arr = jsonroot
									.getJSONArray("asset_change");
							if (arr.length() > 0) {

								JSONArray arra = arr.getJSONArray(0);
								// These locals, like the asset_change_features_id field, are
								// declared outside the loop. An entry missing asset_id,
								// subscription or asset_change_catid therefore reuses the previous
								// entry's value.
								String asset_id = null, asset_subscription = null, asset_change_catid=null;

								for (int i = 0; i < arra.length(); i++) {
									sticker = new Sticker();
									jsonobj = arra.getJSONObject(i);
									if (jsonobj.has("asset_id")) {
										asset_id = jsonobj
												.getString("asset_id");
									}
									if (jsonobj.has("subscription")) {
										asset_subscription = jsonobj
												.getString("subscription");
									}

									if (jsonobj.has("asset_change_catid")) {
										asset_change_catid = jsonobj
												.getString("asset_change_catid");
									}
									if (jsonobj.has("change_features_id")) {
										asset_change_features_id = jsonobj
												.getString("change_features_id");
									}

									ArrayList<Sticker> stickersListunpu = new ArrayList<Sticker>();
									// Subscription "1" searches stickersList, "2" to "4" search
									// sub1 to sub3, and any other value falls through to sub4.
									// Example: subscription "3" with asset_id "57" searches
									// stickersListUnpublishsub2 and copies the zip path of the
									// asset whose assetid is "57".
									if (asset_subscription
											.equalsIgnoreCase("1")) {
										stickersListunpu = stickersList;
									} else if (asset_subscription
											.equals("2")) {
										stickersListunpu = stickersListUnpublishsub1;
									} else if (asset_subscription
											.equals("3")) {
										stickersListunpu = stickersListUnpublishsub2;
									} else if (asset_subscription
											.equals("4")) {
										stickersListunpu = stickersListUnpublishsub3;
									} else {
										stickersListunpu = stickersListUnpublishsub4;
									}

									for (int m = 0; m < stickersListunpu
											.size(); m++) {

										// The zip path is copied from the bucket item whose asset
										// id matches. If none matches, the zip stays unset.
										if (stickersListunpu.get(m)
												.getAssetid()
												.equals(asset_id)) {
											sticker.setzip(stickersListunpu
													.get(m).getZip_path());
										}

									}

									sticker.setasset_id(asset_id);
									sticker.setasset_subscription(asset_subscription);
									sticker.setasset_change_catid(asset_change_catid);
									sticker.setasset_change_features_id(asset_change_features_id);
									removelist.add(sticker);

								}

							}

						}

						// The top-level language may be one object or an array; both forms end up
						// in langList.
						if (jsonroot.has("language")) {

							Object objLanguage = jsonroot.get("language");
							if (objLanguage instanceof JSONObject) {
								langList.add(parselanguageInfosticker((JSONObject) objLanguage));
							} else {
								for (int x = 0; x < ((JSONArray) objLanguage)
										.length(); x++) {
									langList.add(parselanguageInfosticker((JSONObject) ((JSONArray) objLanguage)
											.get(x)));
								}
							}

						}

						// The lists are handed over as built. removelist and stickersListUnpublish
						// also stay on the shared instance until the next preview parse.
						storepreviewhelper.onLoadStoreResponse(
								stickersList,
								stickersListUnpublishsub1,
								stickersListUnpublishsub2,
								stickersListUnpublishsub3,
								stickersListUnpublishsub4, context,
								cat_id, removelist, stickersListUnpublish, langList);

						return;
					}
				} catch (JSONException e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}

			} catch (Exception e) {
				// Non-JSON failures close the loader here, and no callback is made.
				UtilFunctions.closeLoader();
				PrintUtil.printStackTrace(e);
				new HandleException().writeAssetLog(e);

			}
		} else {
			UtilFunctions.closeLoader();
			UtilFunctions.getInstance()
					.showAlert(context, "No response from server");
		}
	}

	/**
	 * Plain load with no refresh, tab, offset or search.
	 */
	public void loadStickerGreeting(final Context context,
			final boolean isGreeting, final StickerGreetingListner listener) {
		loadStickerGreeting(context, isGreeting, listener, false, null, null,
				null);
	}

	public void loadStickerGreeting(final Context context,
			final boolean isGreeting, final StickerGreetingListner listener,
			final boolean isRefresh) {
		loadStickerGreeting(context, isGreeting, listener, isRefresh, null,
				null, null);
	}

	/**
	 * Paged load; the offset is sent because searchBy stays null.
	 */
	public void loadStickerGreeting(final Context context,
			final boolean isGreeting, final StickerGreetingListner listener,
			final boolean isRefresh, final String offset) {
		loadStickerGreeting(context, isGreeting, listener, isRefresh, null,
				offset, null);
	}

	/***************************************************
	 * Asset Level
	 * 
	 * @param context
	 * @param isGreeting
	 * @param listener
	 ***************************************************/
	public void loadStickerGreeting(final Context context,
			final boolean isGreeting, final StickerGreetingListner listener,
			final boolean isRefresh, final String tab,
			final String offset, final String searchBy) {
		// The helper supplies localized labels for the offline alert shown at the end of this
		// method.
		DBOpenHelper helper = new DBOpenHelper(context);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Labels come from language page "25" for the saved LangCode (default 0); missing entries
		// fall back to the English texts below.
		int languageCode = pref.getInt("LangCode", 0);
		HashMap<String, String> langvalues = helper.getLanguageForPage("25",
				languageCode);

		if (langvalues != null && langvalues.containsKey("netwrkisuLbl")) {
			netwrkisuLbl = langvalues.get("netwrkisuLbl");
		} else {
			netwrkisuLbl = "Network Issue";
		}
		if (langvalues != null && langvalues.containsKey("nointrntcontyLbl")) {
			networkMsg = langvalues.get("nointrntcontyLbl");
		} else {
			networkMsg = "No internet connectivity.";
		}

		final BaseResponse builder = new BaseResponse();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Stored catalogue versions default to "0". parseStickerGreetingResponse saves the version
		// from each network reply back under these same keys.
		version = prefs.getString("version", "0");
		versiongreetings = prefs.getString("versiongreetings", "0");

		MediaApiConfig.Configuration configuration = new MediaApiConfig.Configuration();
		RestMethods.getinstance().setCommonParams(configuration, context);
		String mediaType = isGreeting ? "2" : "3";
		configuration.setCat(mediaType);
		if (isRefresh) {
			configuration.setRefresh("1");
		}
		// A tab replaces the version: aver is sent only for requests without a tab.
		if (tab != null && tab.length() > 0) {
			configuration.setTab(tab);
		} else {

			if (isGreeting) {
				configuration.setAver(versiongreetings);
			} else {
				configuration.setAver(version);
			}
		}
		// offset is dropped whenever searchBy is non-null, even an empty searchBy. searchby itself
		// is sent only when non-empty.
		if (offset != null && offset.length() > 0 && searchBy == null) {
			configuration.setOffset(offset);
		}
		if (searchBy != null && searchBy.length() > 0) {
			configuration.setSearchby(searchBy);
		}
		String keyName;

		if (isGreeting) {
			keyName = "grng";
		} else {
			keyName = "stng";
		}
		configuration.setKey(keyName);

		// The same file that writeResultInTempfile fills after a network reply.
		String filepath = getCategoryLevelFilepath(isGreeting);
		File tempFile = new File(filepath);

		// With network, a non-empty cache is shown at once, and only on the first such load since
		// the instance was created it is also refreshed in the background. An empty cache is
		// copied to the asset log folder, deleted and replaced by an API call. A missing cache, or
		// isRefresh, goes straight to the API.
		if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
			if (tempFile.exists() && !isRefresh) {

				String result = UtilFunctions.getInstance()
						.readFile(filepath);
				if (result != null && !result.equals("")) {
					builder.setResult(result);
					builder.setisassetchange(false);
					showResult(builder, isGreeting, listener, context);

					if (islaunch) {
						// The flag is set after the cached result was delivered. The listener
						// therefore sees the cache but not the background reply, which still
						// rewrites the cache file and the stored version.
						builder.setLoadBackground(true);
						islaunch = false;
						callStickerApi(configuration, builder, isRefresh,
								isGreeting, listener, context);
					}
				} else {
					File errFile = new File(
							FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET()
									+ File.separator
									+ Uri.parse(tempFile.getAbsolutePath())
											.getLastPathSegment());
					// The first copy of an empty cache file is kept in the log folder, and later
					// ones do not overwrite it.
					if (!errFile.exists()) {
						FileUtil.copyFile(tempFile, errFile);
					}
					tempFile.delete();
					callStickerApi(configuration, builder, isRefresh,
							isGreeting, listener, context);
				}
			} else {
				callStickerApi(configuration, builder, isRefresh, isGreeting,
						listener, context);
			}
		} else {
			// Offline, any existing cache file is passed on without the empty check used when
			// online.
			if (tempFile.exists()) {// Network not available but file exist
				// read the file
				String result = UtilFunctions.getInstance()
						.readFile(filepath);
				builder.setResult(result);
				builder.setisassetchange(false);
				showResult(builder, isGreeting, listener, context);
			} else {
				// no network, no file
				listener.onError();
				UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl,
						networkMsg, "\ue960");
			}
		}
	}

	/**
	 * Sends the configured request as type "Store" and routes the reply through showResult, marked
	 * as an asset change so parseStickerGreetingResponse may cache it. If ApiFactory returns no
	 * interactor, nothing is sent and the listener is never called. Errors reach the listener only
	 * for loads that are not background loads.
	 */
	public void callStickerApi(MediaApiConfig.Configuration configuration,
			final BaseResponse builder, final boolean isRefresh,
			final boolean isGreeting, final StickerGreetingListner listener,
			final Context context) {
		configuration.setType("Store");
		ApiInteractor api = ApiFactory
				.getApiInteractor(configuration.configure());
		if (api != null) {
			api.setCallback(new ApiCallback() {
				@Override
				public void onSuccess(Object result) {
					String finalResult = result.toString();
					// isassetchange true together with the refresh flag decides in
					// parseStickerGreetingResponse whether the reply is written to the temp file
					// and its version stored.
					builder.setisassetchange(true);
					builder.setRefresh(isRefresh);
					builder.setResult(finalResult);
					showResult(builder, isGreeting, listener, context);
				}

				@Override
				public void onError(Object error) {
					if (listener != null && !builder.isLoadBackground()) {
						listener.onError();
					}
				}
			});
			ApiFactory.requestApi(api);
		}

	}

	/**
	 * Greetings give <TEMP>/GreetingJson.txt and stickers <TEMP>/StickerGreetingJson.txt.
	 * writeResultInTempfile writes the same names, so both must change together.
	 */
	public String getCategoryLevelFilepath(boolean isGreetings) {
		return FolderDirectories.get_NGAGE_FOLDER_TEMP()
				+ "/"
				+ (isGreetings ? "GreetingJson.txt"
						: "StickerGreetingJson.txt");
	}

	/**
	 * Called from
	 * {@link #loadStickerGreeting(Context, boolean, StickerGreetingListner)} <br>
	 * Shows the result after the API call
	 * 
	 * @param builder
	 * @param isGreeting
	 * @param listener
	 * @param context
	 */
	private void showResult(BaseResponse builder, Boolean isGreeting,
			StickerGreetingListner listener, Context context) {

		// Parses through the shared instance and notifies the listener only for foreground loads
		// with a non-null result. A null result, such as after a failed header check, calls
		// neither onResponse nor onError.
		try {

			StickerGreetingResponseDetail responseDetail = getinstance()
					.parseStickerGreetingResponse(builder, context, isGreeting);
			if (listener != null && builder != null
					&& !builder.isLoadBackground() && responseDetail != null) {
				listener.onResponse(responseDetail);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			if (listener != null && builder != null
					&& !builder.isLoadBackground()) {
				listener.onError();
			}
		}

	}

	/**
	 * This method is responsible to parse the API response
	 * 
	 * @param response
	 * @param context
	 * @param isGreeting
	 * @throws JSONException
	 * @throws IOException
	 */
	public StickerGreetingResponseDetail parseStickerGreetingResponse(
			BaseResponse response, final Context context, Boolean isGreeting)
			throws JSONException, IOException {
		// Gson maps the whole reply into AssetCategoryPojo, and the rest of the method works on
		// its ResponseDetail.
		String assetResponse = response.getResult();
		AssetCategoryPojo pojo = null;
		try {
			Gson gson = new Gson();
			pojo = gson.fromJson(assetResponse, AssetCategoryPojo.class);

			// A null pojo, from empty input, throws here, and the catch below sends it to line
			// 1018, which throws NullPointerException again. showResult's catch reports that.
			ResponseHeader header = pojo.getResponseHeader();
			UtilFunctions util = UtilFunctions.getInstance();
			// A header that fails validation returns null before any caching or downloading.
			boolean isResponse = util.valdateGsonResponse(header);
			if (!isResponse) {
				return null;
			}
			// Only fresh network replies that are not refreshes are cached and versioned; cached
			// reads and refreshes skip both steps. A reply that carries response_msg returns null
			// without overwriting the cache.
			if (response.isassetchange() && !response.isRefresh()) {

				if (pojo.getResponseDetail().getResponse_msg() != null) {
					return null;
				}

				writeResultInTempfile(isGreeting, assetResponse);

				String aversion = pojo.getResponseDetail()
						.getAssetStrucutre().getCategory().getVersion();
				// Greetings store their version under "versiongreetings" and stickers under
				// "version"; commit writes synchronously.
				if (aversion != null) {
					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(context);
					SharedPreferences.Editor edit = pref.edit();
					if (isGreeting) {
						edit.putString("versiongreetings", aversion);
					} else {
						edit.putString("version", aversion);
					}
					edit.commit();
				}

			}

			// The reply holds one category, wrapped in a list so the loop below can walk it.
			List<Category> mLstCategory = new ArrayList<Category>();
			mLstCategory.add(pojo.getResponseDetail().getAssetStrucutre()
					.getCategory());

			int length = mLstCategory.size();
			for (int i = 0; i < length; i++) {
				Category category = mLstCategory.get(i);

				if (category != null) {

					List<Subcat> listSubcat = category.getSubcatinfo()
							.getListSubcat();
					if (listSubcat != null) {
						int subcatLength = listSubcat.size();

						for (int j = 0; j < subcatLength; j++) {
							Subcat subcat = listSubcat.get(j);
							if (subcat != null) {
								List<AutoDownloadInfo> autodownload_info = subcat
										.getAutodownload_info();
								if (autodownload_info != null) {
									int size = autodownload_info.size();
									for (int k = 0; k < size; k++) {
										AutoDownloadInfo info = autodownload_info
												.get(k);
										// The pack folder is <sticker or greeting
										// root>/<subcat_id>/<auto_download_price_id>. For example,
										// greeting subcat 12 with price id 3 gives
										// <GREETINGS>/12/3.
										String zipPath = null;
										if (isGreeting) {
											zipPath = FolderDirectories
													.get_NGAGE_FOLDER_GREETINGS()
													+ "/"
													+ subcat.getSubcat_id()
													+ "/"
													+ info.getAuto_download_price_id();
										} else {
											zipPath = FolderDirectories
													.get_NGAGE_FOLDER_STICKER()
													+ "/"
													+ subcat.getSubcat_id()
													+ "/"
													+ info.getAuto_download_price_id();
										}
										String download_id = info
												.getAuto_download_id();
										String download_zip = info
												.getAuto_download_zip();
										AutoDownloadDeleteManager manager = AutoDownloadDeleteManager
												.getInstance(context,
														isGreeting ? "grng"
																: "stng");
										// A pack is downloaded only if its id is not listed in
										// AutoDownloadDeleteManager for this media key and
										// checkPackExist finds no pack in that folder.
										if (!manager.contains(download_id)
												&& !UtilFunctions
														.getInstance()
														.checkPackExist(
																zipPath,
																download_zip)) {
											UtilFunctions
													.getInstance()
													.downloadStickerSingleZip(
															context,
															download_zip,
															zipPath, false);
										}

									}
								}
							}

						}

					}
				}

			}
		} catch (Exception e) {
			// Failures after parsing are only logged, so a partly processed reply still returns
			// its detail below.
			PrintUtil.logError("Error", e.getLocalizedMessage());
		}

		return pojo.getResponseDetail();

	}

	public Category parseCategory(JSONObject object, Context context) throws JSONException {
		return new Category();
	}

	/**
	 * Overwrites the category cache file with the raw reply. Nothing is written when the TEMP
	 * folder does not exist, and failures are only logged.
	 */
	private void writeResultInTempfile(boolean isGreeting, String result) {
		try {
			File fileCatFolder = new File(
					FolderDirectories.get_NGAGE_FOLDER_TEMP());
			if (fileCatFolder.exists()) {
				File fileFolder = null;
				if (isGreeting) {
					fileFolder = new File(
							FolderDirectories.get_NGAGE_FOLDER_TEMP()
									+ "/GreetingJson.txt");

				} else {
					fileFolder = new File(
							FolderDirectories.get_NGAGE_FOLDER_TEMP()
									+ "/StickerGreetingJson.txt");
				}
				fileFolder.createNewFile();
				FileOutputStream fOut = new FileOutputStream(fileFolder);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(result);
				myOutWriter.close();
				fOut.close();
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}
	}

	/**
	 * Walks baseFolder/<folder>/<asset>. For an asset folder named abc it takes the first of
	 * abc.png, abc.jpg, abc.jpeg, abc.svg or abc.gif, plus abc.json, whose object under key abc
	 * supplies is_mask. There is no per-asset catch here, so an exception from any asset ends the
	 * whole scan.
	 */
	public AssetDataAdapter getAssetAdapterDynamically(String baseFolder,
			Context context) throws JSONException {
		List<AssetData> lstCatFolder = new ArrayList<AssetData>();
		File fileBaseFolder = new File(baseFolder);

		File[] listCatFolder = fileBaseFolder.listFiles();
		for (File fileCatFolder : listCatFolder) {
			// catId holds the folder's absolute path, not a numeric id, and is stored as the
			// folder name.
			String catId = fileCatFolder.getAbsolutePath();
			File fileAssetFolder = new File(catId);

			catId = fileAssetFolder.getAbsolutePath();

			File[] listAssetFolder = fileAssetFolder.listFiles();

			for (File fileAsset : listAssetFolder) {
				String path = fileAsset.getAbsolutePath() + "/"
						+ fileAsset.getName();
				String imagepath = "";
				if ((new File(path + ".png").exists()))
					imagepath = path + ".png";
				else if ((new File(path + ".jpg").exists()))
					imagepath = path + ".jpg";
				else if ((new File(path + ".jpeg").exists()))
					imagepath = path + ".jpeg";
				else if ((new File(path + ".svg").exists()))
					imagepath = path + ".svg";
				else if ((new File(path + ".gif").exists()))
					imagepath = path + ".gif";
				String filename = Uri.parse(imagepath).getLastPathSegment();
				// The JSON key is the image name without its extension, so abc.png gives abc.
				filename = filename.substring(0, filename.lastIndexOf("."));
				String jsonpath = path + ".json";
				String response = UtilFunctions.getInstance().readFile(
						jsonpath);
				JSONObject jobj = UtilFunctions.getInstance()
						.validateResponse(response);
				jobj = jobj.getJSONObject(filename);
				boolean cutout = false;
				if (jobj.has(KEY_IS_MASK)) {
					String maskValue = jobj.getString(KEY_IS_MASK);
					if (maskValue != null && maskValue.equals("1")) {
						cutout = true;
					}
				}
				AssetData assetData = new AssetData();
				assetData.setImagepath(imagepath);
				assetData.setJsonPath(jsonpath);
				assetData.setFolderName(catId);
				assetData.setIsCutout(cutout);
				lstCatFolder.add(assetData);
			}
		}

		AssetDataAdapter adapter = new AssetDataAdapter(context, lstCatFolder);
		return adapter;
	}

	/**
	 * For each file path, deletes its parent folder as a pack, then removes the next two ancestors
	 * if they are left empty. Example: /root/12/3/abc.png deletes /root/12/3, then /root/12 if
	 * empty, then /root if empty. Each path needs at least three '/' separators or substring
	 * throws, and the result is always false.
	 */
	public boolean deleteStickerGreetingAsset(List<String> lstPath) {
		if (lstPath.size() > 0) {
			int length = lstPath.size();
			for (int i = 0; i < length; i++) {
				String path = lstPath.get(i);
				path = path.substring(0, path.lastIndexOf("/"));

				File packpath = new File(path);
				if (packpath.exists() && packpath.isDirectory()) {
					UtilFunctions.getInstance().deletePack(
							new File(path));
				}

				String newPath = path.substring(0, path.lastIndexOf("/"));

				File secondLastCatid = new File((newPath));
				if (secondLastCatid.exists() && secondLastCatid.isDirectory()) {
					File[] license = secondLastCatid.listFiles();
					if (license != null && license.length == 0) {
						secondLastCatid.delete();
					}
				}
				newPath = newPath.substring(0, newPath.lastIndexOf("/"));

				File inPath = new File((newPath));
				if (inPath.exists() && inPath.isDirectory()) {
					File[] license = inPath.listFiles();
					if (license != null && license.length == 0) {
						inPath.delete();
					}
				}
			}
		}
		return false;
	}

	/**
	 * A missing lang_id or lang_name becomes null instead of throwing.
	 */
	public LanguageInfoStickers parselanguageInfosticker(JSONObject langObject)
			throws JSONException {
		LanguageInfoStickers language = new LanguageInfoStickers();

		String lang_id = null;
		String lang_name = null;

		if (langObject.has("lang_id")) {
			lang_id = langObject.getString("lang_id");
		} else {
			lang_id = null;
		}
		if (langObject.has("lang_name")) {
			lang_name = langObject.getString("lang_name");
		} else {
			lang_name = null;
		}

		language.setlang_id(lang_id);
		language.setlang_name(lang_name);
		return language;
	}

	/**
	 * Each missing field becomes null; parseStickerGreetingResponse builds folder paths and
	 * download calls from these values.
	 */
	public AutoDownloadInfo parseAutoDownloadInfo(JSONObject autodownloadObj)
			throws JSONException {
		AutoDownloadInfo info = new AutoDownloadInfo();
		String auto_download_id = autodownloadObj
				.has("auto_download_id") ? autodownloadObj
				.getString("auto_download_id") : null;
		String auto_download_price_id = autodownloadObj
				.has("auto_download_price_id") ? autodownloadObj
				.getString("auto_download_price_id") : null;
		String auto_download_zip = autodownloadObj
				.has("auto_download_zip") ? autodownloadObj
				.getString("auto_download_zip") : null;

		info.setAuto_download_id(auto_download_id);
		info.setAuto_download_price_id(auto_download_price_id);
		info.setAuto_download_zip(auto_download_zip);
		return info;
	}

	/**
	 * A missing banner field becomes null instead of throwing.
	 */
	public BannerInfo parseBannerInfo(JSONObject bannerObject)
			throws JSONException {
		BannerInfo banner = new BannerInfo();
		String banner_name = null, banner_id = null, banner_img = null;
		banner_name = bannerObject.has("banner_name") ? bannerObject
				.getString("banner_name") : null;

		banner_id = bannerObject.has("banner_id") ? bannerObject
				.getString("banner_id") : null;

		banner_img = bannerObject.has("banner_img") ? bannerObject
				.getString("banner_img") : null;

		banner.setBanner_id(banner_id);
		banner.setBanner_img(banner_img);
		banner.setBanner_name(banner_name);
		return banner;

	}

	/**
	 * Reads the cached category JSON, greetings for mediaId "2" and stickers otherwise. It
	 * collects the language entries of every subcat whose subcat_id, as text, equals subcatId. Any
	 * failure, including a missing cache file, is logged and the list gathered so far is returned.
	 */
	public List<LanguageInfoStickers> getLanguageList(Context context,
			String mediaId, String subcatId) {
		List<LanguageInfoStickers> languageList = new ArrayList<LanguageInfoStickers>();
		try {

			String response = UtilFunctions.getInstance().readFile(
					mediaId.equals("2")?getCategoryLevelFilepath(true)
							:getCategoryLevelFilepath(false));
			JSONObject jsonroot = UtilFunctions.getInstance().validateResponse(
					response);

			List<Category> mLstCategory = new ArrayList<Category>();
			if (jsonroot.has("asset_strucutre")) {
				JSONObject jObjasset_strucutre = jsonroot
						.getJSONObject("asset_strucutre");
				if (jObjasset_strucutre != null
						&& jObjasset_strucutre.has("category")) {
					Object objCategory = jObjasset_strucutre.get("category");
					// category may be one object or an array; only the first parsed category is
					// searched below.
					if (objCategory instanceof JSONObject) {
						JSONObject category = (JSONObject) objCategory;
						if (category != null) {
							mLstCategory.add(parseCategory(category,
									context));
						}
					} else if (objCategory instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) objCategory;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject category = jsonArray.getJSONObject(i);

							mLstCategory.add(parseCategory(category,
									context));
						}
					}
				}
			}

			if (mLstCategory.size() > 0) {
				if (mLstCategory != null && mLstCategory.size() > 0) {
					List<Subcat> listSubcat = mLstCategory.get(0)
							.getSubcatinfo().getListSubcat();
					for (int i = 0; i < listSubcat.size(); i++) {
						Subcat subcat = listSubcat.get(i);
						if (subcatId.equals(
								String.valueOf(subcat.getSubcat_id()))) {
							List<LanguageInfoStickers> languageInfoStickers = subcat
									.getLanguage();
							if (languageInfoStickers != null)
								languageList.addAll(languageInfoStickers);
						}
					}
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}
		return languageList;
	}

	/**
	 * Defaults: no subcat is moved to the front (catbefore 0), and all assets count, not only
	 * GIFs.
	 */
	public List<Subcat> getDownloadedCategory(boolean isGreeting) {
		return getDownloadedCategory(isGreeting, 0, false);
	}

	public List<Subcat> getDownloadedCategory(boolean isGreeting,
			boolean isGifonly) {
		return getDownloadedCategory(isGreeting, 0, isGifonly);
	}

	/**
	 * Scans the sticker or greeting root three folder levels deep and builds a Subcat for a
	 * downloaded asset, taking its ids from <asset>/<asset>.json. The name comes from the matching
	 * StickerGreetingCategoryManager entry, or from the JSON assetname when no entry matches. The
	 * subcat whose id equals catbefore goes first, so catbefore 12 moves subcat 12 to index 0. A
	 * failing asset is logged and the next one is tried.
	 */
	public List<Subcat> getDownloadedCategory(boolean isGreeting,
			int catbefore, boolean isGifonly) {
		List<Subcat> subcatlist = new ArrayList<Subcat>();
		String stickergreetingFolder = FolderDirectories
				.get_NGAGE_FOLDER_STICKER();
		if (isGreeting) {
			stickergreetingFolder = FolderDirectories
					.get_NGAGE_FOLDER_GREETINGS();
		}

		File file = new File(stickergreetingFolder);
		for (File file1 : file.listFiles()) {
			String filepath = file1.getAbsolutePath();
			File file2 = new File(filepath);
			// only the first asset found under each top-level folder is taken
			boolean addedFromFolder = false;
			for (File file3 : file2.listFiles()) {
				for (File file4 : file3.listFiles()) {
					if (addedFromFolder) {
						continue;
					}
					try {
						String AssetName;
						String extPath = file4.getAbsolutePath() + "/"
								+ file4.getName();

						String fileName = UtilFunctions.getInstance()
								.getImagePathFromExtension(extPath);
						AssetName = Uri.parse(fileName).getLastPathSegment();

						AssetName = AssetName
								.substring(0, AssetName.lastIndexOf("."));

						// With isGifonly, assets without <asset>.gif are skipped before any JSON
						// is read.
						if (isGifonly) {
							String Gifpat = extPath + ".gif";
							if (!new File(Gifpat).exists()) {
								continue;
							}

						}

						String jsonpath = extPath + ".json";

						String response = UtilFunctions.getInstance()
								.readFile(jsonpath);

						JSONObject jobj = UtilFunctions.getInstance()
								.validateResponse(response);
						jobj = jobj.getJSONObject(AssetName);

						String sub_cat_id = null;
						if (jobj.has("subcat_id")) {
							sub_cat_id = jobj.getString("subcat_id");

						}

						// A new category manager is built for every asset, and the first entry
						// with an equal subcat_id wins. A JSON without subcat_id makes parseInt
						// throw, so that asset is skipped.
						StickerGreetingCategoryManager obj = new StickerGreetingCategoryManager(
								MainApp.getInstance(), isGreeting ? "grng"
										: "stng");
						int length = obj.size();
						boolean found = false;
						Subcat subcatCategory = null;
						for (int k = 0; k < length; k++) {
							if (!found) {
								Subcat subcat = obj.get(k);
								if (subcat != null
										&& subcat.getSubcat_id() == Integer
												.parseInt(sub_cat_id)) {
									found = true;
									subcatCategory = subcat;
								}
							}

						}
						String assetname = null;
						if (jobj.has("assetname")) {
							assetname = jobj.getString("assetname");
						}

						String catid = null;
						if (jobj.has("cat_id")) {
							catid = jobj.getString("cat_id");
						}

						String icon_path = UtilFunctions.getInstance()
								.getImagePathFromExtension(
										file4.getAbsolutePath() + "/"
												+ "thumb_icon");

						Subcat subcat = new Subcat();

						if (icon_path == null) {
							icon_path = "";
						}
						subcat.setSubcat_icon_path(icon_path);
						// A matching manager entry with a null name gives null, not the JSON
						// assetname.
						subcat.setSubcat_nme((subcatCategory != null ? (subcatCategory
								.getSubcat_nme() != null ? subcatCategory
								.getSubcat_nme() : null)
								: assetname));
						subcat.setSubcat_cat_id(Integer.parseInt(catid));
						subcat.setSubcat_id(Integer.parseInt(sub_cat_id));
						subcat.setDescription("");

						if (catbefore == Integer.parseInt(sub_cat_id)) {
							subcatlist.add(0, subcat);
						} else {
							subcatlist.add(subcat);
						}

						if (subcatlist != null && subcatlist.size() > 0) {
							addedFromFolder = true;
							break;
						}

					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
				}
			}
		}

		return subcatlist;

	}

	/**
	 * @param temp
	 * @param context
	 * @param mActivity
	 */
	public void openSharePopup(List<String> temp, final Context context,
			final Activity mActivity) {
		// Shares a formatted message list. A non-empty entry 10 makes it a greeting shared from
		// that path; otherwise it is a sticker shared from entry 0. Entry 13 is the crypt key, so
		// the list needs at least 14 entries. For stickers, a non-empty gif_path from
		// createStickerGreetJson replaces the image path.
		SocialPlatform mSocialPlatform = new SocialPlatform();
		if (temp != null && temp.size() > 0) {
			String pathsicker = temp.get(0);
			String pathG = temp.get(10);
			if (pathG != null && !pathG.equals("")) {
				mSocialPlatform.setType("greeting");
				mSocialPlatform.setImgPath(pathG);
			} else {
				mSocialPlatform.setType("sticker");
				mSocialPlatform.setImgPath(pathsicker);
			}

			try {

				mSocialPlatform.setList(temp);
				mSocialPlatform.setJson("LogJson");
				mSocialPlatform.setCryptKey(temp.get(13));
				mSocialPlatform.setContext(context);
				if (mActivity != null) {
					mSocialPlatform.setActivity(mActivity);
				}
				String json = UtilFunctions.getInstance()
						.createStickerGreetJson(temp);

				mSocialPlatform.setStickerGreetingJson(json);
				JSONObject object = new JSONObject(json);
				if (mSocialPlatform.getType().equalsIgnoreCase("sticker")
						&& object.has("gif_path")
						&& !object.getString("gif_path").equalsIgnoreCase("")) {
					mSocialPlatform.setImgPath(object.getString("gif_path"));
				}

				// Both branches run the sharing task on AsyncTask's thread pool executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new NgageSharingHelper.NgageSharing(mSocialPlatform)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				else {
					new NgageSharingHelper.NgageSharing(mSocialPlatform)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else {
			UtilFunctions.getInstance().showAlert(context, "No Data Found..");
		}
	}

	/**
	 * Loads every asset, not only GIFs.
	 */
	public List<AssetData> loadLocalAsset(String baseFolder) {
		return loadLocalAsset(baseFolder, false);
	}

	/**
	 * Walks baseFolder/<folder>/<asset> like getAssetAdapterDynamically, but finds the image with
	 * getImagePathFromExtension and can keep only assets that have <asset>.gif. A failing asset is
	 * logged and skipped instead of ending the scan. Example: base/5/abc yields JSON
	 * base/5/abc/abc.json and the absolute path of base/5 as folder name.
	 */
	public List<AssetData> loadLocalAsset(String baseFolder, boolean isGifOnly) {
		List<AssetData> lstAssetData = new ArrayList<AssetData>();
		File fileBaseFolder = new File(baseFolder);
		File[] listCatFolder = fileBaseFolder.listFiles();
		for (File fileCatFolder : listCatFolder) {
			String catId = fileCatFolder.getAbsolutePath();
			File fileAssetFolder = new File(catId);

			catId = fileAssetFolder.getAbsolutePath();

			File[] listAssetFolder = fileAssetFolder.listFiles();

			for (File fileAsset : listAssetFolder) {
				String path = fileAsset.getAbsolutePath() + "/"
						+ fileAsset.getName();
				try {

					if (isGifOnly) {
						String Gifpat = path + ".gif";
						if (!new File(Gifpat).exists()) {
							continue;
						}

					}
					String imagepath = UtilFunctions.getInstance()
							.getImagePathFromExtension(path);
					String imgPath = Uri.parse(imagepath).getLastPathSegment();
					String filename = imgPath.substring(0,
							imgPath.lastIndexOf("."));
					String jsonpath = path + ".json";
					String response = UtilFunctions.getInstance().readFile(
							jsonpath);
					JSONObject jobj = UtilFunctions.getInstance()
							.validateResponse(response);
					jobj = jobj.getJSONObject(filename);
					boolean cutout = false;
					if (jobj.has(KEY_IS_MASK)) {
						String maskValue = jobj.getString(KEY_IS_MASK);
						if (maskValue != null && maskValue.equals("1")) {
							cutout = true;
						}
					}
					AssetData assetData = new AssetData();
					assetData.setImagepath(imagepath);
					assetData.setJsonPath(jsonpath);
					assetData.setFolderName(catId);
					assetData.setIsCutout(cutout);
					lstAssetData.add(assetData);

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}

			}
		}
		return lstAssetData;
	}

	/** Action Methods */
	public void onSubcatClick(Subcat subcat) {

	}

	/**
	 * Opens StickerGreetingActivity with catid "2" for greetings or "3" for stickers. Launches from
	 * inside the app use request code REQUEST_CODE_STICKER_GREETING_PERSONALIZE. Launches from
	 * outside the app need a new task and use startActivity, since no result can be returned.
	 */
	public void sendStickerGreeting(Activity activity, boolean isGreeting,
			String chidFolder, String jsonPath, boolean isFromplus,
			boolean fromOutsideNgage, SocialPlatform socialsharing)
			throws JSONException {
		// mod_id is always "4" here; folderName and jsonpath are passed through unchanged.
		Intent intent = new Intent(activity, StickerGreetingActivity.class);
		if (isGreeting) {
			intent.putExtra("type", "greeting");
			intent.putExtra("catid", "2");
		} else {
			intent.putExtra("type", "sticker");
			intent.putExtra("catid", "3");
		}

		intent.putExtra("folderName", chidFolder);
		intent.putExtra("jsonpath", jsonPath);
		intent.putExtra("mod_id", "4");
		// When isFromplus is false, fromOutsideNgage is ignored: there is no SOCIAL extra and no
		// new task, and the launch always asks for a result.
		if (isFromplus) {
			intent.putExtra("PLUSDIALOG", isFromplus);
			if (fromOutsideNgage) {
				if (isGreeting) {
					socialsharing.setType("greeting");
				} else {
					socialsharing.setType("sticker");
				}

				intent.putExtra("FromOutsideNgage", fromOutsideNgage);
				intent.putExtra("SOCIAL", socialsharing);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// ISFROMPLUS is static, so it keeps this value for every later reader until another
			// launch changes it.
			NgageBaseFragmentActivity.ISFROMPLUS = true;
			if (!fromOutsideNgage)
				activity.startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
			else
				activity.startActivity(intent);
		} else {
			NgageBaseFragmentActivity.ISFROMPLUS = false;
			activity.startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
		}
	}

	/**
	 * This method is to send the sticker directly, from either recent list or
	 * gallery module
	 * 
	 * @param activity
	 * @param assetData
	 * @param isGreeting
	 * @param isFromPlus
	 * @param fromOutsideNgage
	 * @param socialPlatform
	 */
	public void sendDirect(Activity activity, AssetData assetData,
			boolean isGreeting, boolean isFromPlus, boolean fromOutsideNgage,
			final SocialPlatform socialPlatform) {
		// Copies the chosen asset into a sent folder, encrypts it with a fresh key and passes the
		// result on as Intent extras. Inside the app the extras go to NavigationActivity, or back
		// to the caller as RESULT_OK. From outside they are shared at once and SplashActivity is
		// started with exit set.
		try {
			String realPath = "";
			String gifPath = "";
			String thumb = "";
			String gifId = "";
			String gifUrl = "";
			String audioId = "";
			String audioPath = "";
			String audioUrl = "";
			String videoId = "";
			String videoPath = "";
			String videoUrl = "";
			int isGif = 0;
			String envelopJson = "";

			// A new key is made for each send; it encrypts the copied file and is also sent as the
			// crypt_key extra.
			String cryptKey = CryptoHelper.generateCryptKey();

			if (isGreeting) {
				String filePath = assetData.getJsonPath();
				String folderPath = assetData.getFolderName();
				String fileName = Uri.parse(filePath).getLastPathSegment();
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
				String response = UtilFunctions.getInstance()
						.readFile(filePath);
				JSONObject mainObj = new JSONObject(response);
				mainObj = mainObj.getJSONObject("ResponseDetail");
				mainObj = mainObj.getJSONObject(fileName);
				if (mainObj.has("assetid")) {
					envelopJson = mainObj.getString("assetid");
					envelopJson = folderPath + "/" + envelopJson + "/envelope";
					envelopJson = UtilFunctions.getInstance()
							.getImagePathFromExtension(envelopJson);

				}
			}

			String assetPath = assetData.getImagepath();

			// Any path containing ".gif" is treated as a GIF: the file is copied unchanged as
			// N_Gif_<time>, encrypted in place, and realPath stays empty.
			if (assetPath.contains(".gif")) {
				String name = System.currentTimeMillis() + ".gif";
				name = "N_Gif_" + CryptoHelper.setSiccuraExtension(name);
				gifPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()
						+ "/" + name;
				File gifSrcFile = new File(assetPath);
				File gifDestFile = new File(gifPath);
				if (FileUtil.copyFile(gifSrcFile, gifDestFile)) {
					PrintUtil.systemPrint("Gif Copied");
				}

				CryptoHelper.encryptMyFile(gifPath, cryptKey, gifPath);
				isGif = 1;
			}

			// Other images are decoded, turned into a base64 thumbnail and rewritten as a
			// full-quality PNG named N_Sticker_ or N_Greeting_ in the matching sent folder, then
			// encrypted in place.
			if (isGif == 0) {
				String name = System.currentTimeMillis() + ".png";
				realPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()
						+ "/" + "N_Sticker_" + CryptoHelper.setSiccuraExtension(name);
				if (isGreeting)

					realPath = FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT()
							+ "/" + "N_Greeting_" + CryptoHelper.setSiccuraExtension(name);
				Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(
						new File(assetPath));
				thumb = UtilFunctions.getInstance()
						.createBase64Thumbnail(bitmap);
				File dest = new File(realPath);
				FileOutputStream fout = new FileOutputStream(dest);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.flush();
				fout.close();

				CryptoHelper.encryptMyFile(dest.getAbsolutePath(),
						cryptKey, dest.getAbsolutePath());

			}

			// Extras are put on the activity's own intent, alongside whatever extras it already
			// holds.
			Intent intent = activity.getIntent();
			if (isGif != 0)
				intent.putExtra("realPath", "");
			else
				intent.putExtra("realPath", realPath);
			if (isGreeting)
				intent.putExtra("category", "Greetings");
			else
				intent.putExtra("category", "Stickers");

			// The gif, audio and video ids and URLs are always empty strings here; gifPath,
			// realPath, thumb and the key are the extras that can hold data.
			intent.putExtra("gifId", gifId);
			intent.putExtra("gifUrl", gifUrl);
			intent.putExtra("gifPath", gifPath);
			intent.putExtra("gifPostion", 0);
			intent.putExtra("audioPath", audioPath);
			intent.putExtra("audioId", audioId);
			intent.putExtra("audioUrl", audioUrl);

			intent.putExtra("videoId", videoId);
			intent.putExtra("videoUrl", videoUrl);
			intent.putExtra("videoPath", videoPath);
			intent.putExtra("thumb", thumb);
			intent.putExtra("crypt_key", cryptKey);
			// videoData is a JSON object whose width, height and position fields are empty
			// strings.
			JSONObject obj = new JSONObject();
			try {
				obj.put("width", "");
				obj.put("height", "");
				obj.put("position_x", "");
				obj.put("position_y", "");

			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
				new HandleException().writeAssetLog(e);
			}
			intent.putExtra("videoData", obj.toString());
			intent.putExtra("envelopePath", envelopJson);
			intent.putExtra("LogJson", "");

			// Inside the app, ISFROMPLUS is set only when isFromPlus is true, and this method
			// never clears it.
			if (!fromOutsideNgage) {
				
				if (isFromPlus)
					NgageBaseFragmentActivity.ISFROMPLUS = true;
				if (activity instanceof NavigationActivity) {
					((NavigationActivity) activity)
							.sendPersonalisedStickerGreeting(intent);
				} else {
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}

			} else {
				final List<String> temp = UtilFunctions.getInstance()
						.getFormatedMessage(intent);
				// Reading entries 0 and 10 checks that the list is long enough. A short list is
				// logged and the send stops before any sharing.
				try {
					String logjson = temp.get(0);
					String logmodel = temp.get(10);
				} catch (Exception e1) {
					PrintUtil.printStackTrace(e1);
					new HandleException().writeAssetLog(e1);
					return;
				}
				try {

					// Greetings share entry 10 and stickers entry 0, with entry 13 as the crypt
					// key, as in openSharePopup.
					if (isGreeting) {
						socialPlatform.setImgPath(temp.get(10));
					} else {
						socialPlatform.setImgPath(temp.get(0));
					}
					socialPlatform.setList(temp);
					socialPlatform.setContext(activity);
					socialPlatform.setCryptKey(temp.get(13));
					socialPlatform.setContext(activity);
					socialPlatform.setActivity(activity);

					new NgageSharingHelper.NgageSharing(socialPlatform)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					// After the share task starts, SplashActivity is opened with clear-top and
					// new-task flags and exit set, and this activity finishes.
					Intent intentM = new Intent(activity, SplashActivity.class);
					intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentM.putExtra("exit", true);
					activity.startActivity(intentM);
					activity.finish();

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}

	}

	/**
	 * Callback for loadStickerGreeting. onError is called when a load fails, except for a
	 * background refresh.
	 */
	public static interface StickerGreetingListner {
		/**
		 * Receives the ResponseDetail from parseStickerGreetingResponse; showResult never passes
		 * null here.
		 */
		void onResponse(StickerGreetingResponseDetail responseDetail);

		void onError();
	}

}
