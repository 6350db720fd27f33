/*
 * Loads sticker and greeting catalogs from the server, caches the raw JSON in the temp folder, and
 * turns it into asset lists, categories and auto-download jobs; it also reads downloaded packs
 * from disk and hands a chosen asset to sharing or back to the calling screen. The store preview
 * path runs loadStorePreview, then loadStore, then showResultStore, which sorts each asset by
 * price_id and reports through StorePreviewHepler. The catalog path runs loadStickerGreeting,
 * which either shows the cached file or calls callStickerApi. Both routes feed showResult and
 * parseStickerGreetingResponse, which rewrites the cache, saves the catalog version and starts any
 * missing pack downloads. One shared instance keeps the version strings, the launch flag and the
 * last parsed lists between these calls.
 */
package yw.wemet.ngageapp.model;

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
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * Reached through getinstance, so every caller works on one object. Its fields are scratch state
 * that each load overwrites: the last store lists, the version strings, the launch flag and the
 * localized network labels.
 */
@SuppressWarnings("rawtypes")
public class ProductManagerHelper {
	/**
	 * Rebuilt from the asset_change entries on every successful store response and handed to
	 * onLoadStoreResponse. It is public, so it still holds the latest changes after that callback
	 * returns.
	 */
	public ArrayList<Sticker> removelist;
	/**
	 * Store entries whose price_id is "0". A new list is made for each response and passed to the
	 * preview helper as the last list argument.
	 */
	private ArrayList<Sticker> stickersListUnpublish;
	/**
	 * The language array of the asset_info entry being parsed. It is only read inside the parsing
	 * loop in showResultStore.
	 */
	private JSONArray languageArry;
	/**
	 * Language filters of the asset currently being parsed. A new list is made for each asset_info
	 * entry, so each Sticker keeps its own filters rather than a shared one.
	 */
	private ArrayList<FilterLgng> filterListList;
	/**
	 * Not reset between assets. An asset_info entry without asset_lang reuses the value of the
	 * last earlier entry that had one, or the value left by a previous response.
	 */
	private String asset_lang;
	private static ProductManagerHelper _ProductManagerHelper;
	/**
	 * Listener stored by registerItems for price-pack results; it stays null until registerItems
	 * is called.
	 */
	IPackInfo iPackInfo = null;
	/**
	 * Sticker catalog version, read from preference "version" with default "0" on each
	 * loadStickerGreeting and sent as aver when no tab is given.
	 */
	private String version;
	/**
	 * Greeting catalog version, read from preference "versiongreetings" with default "0". It is
	 * used like version when isGreeting is true.
	 */
	private String versiongreetings;
	/**
	 * Starts true, so the first cached catalog shown while online also starts one background
	 * refresh. It is then set to false, and later cached reads for either category start no
	 * refresh.
	 */
	private boolean islaunch = true;
	/**
	 * Kept across asset_change entries and responses. An entry without change_features_id takes
	 * the value last read.
	 */
	private String asset_change_features_id;
	/**
	 * Store version, read from preference "version" with default "1" in loadStorePreview and sent
	 * as aver in the asset_master request.
	 */
	private String versionsticker;
	/**
	 * Preference flag "isUpdatedStorePreview", default true. When set, the cached store file for
	 * the requested subcategory is deleted before the request.
	 */
	private boolean isUpdatedStorePreview;
	/**
	 * Path of the cached store response relative to the temp folder, such as Stickers/12.txt for
	 * category "3" and subcategory "12".
	 */
	private String filename;
	/**
	 * Title and message of the no-network alert in loadStickerGreeting, taken from page "25" of
	 * the language table or from English defaults.
	 */
	String netwrkisuLbl, networkMsg;
	

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	static public ProductManagerHelper getinstance() {
		
		if (_ProductManagerHelper == null) {
			_ProductManagerHelper = new ProductManagerHelper();
		}

		return _ProductManagerHelper;
	}


	/**
	 * Receiver for a list of PricePackDetail entries, registered through registerItems.
	 */
	public interface IPackInfo {
		public void onListPricePackFinished(List<PricePackDetail> info);
	}

	/**
	 * Results of loadStickerGreeting. onResponse gets the parsed detail. onError comes when there
	 * is neither network nor a cached file, or when a foreground request or parse fails.
	 */
	public interface StickerGreetingListner {
		void onResponse(StickerGreetingResponseDetail results);

		void onError();
	}

	/**
	 * Replaces any listener registered before; only one is kept.
	 */
	public void registerItems(IPackInfo packInfo) {
		this.iPackInfo = packInfo;
	}

	public void loadStorePreview(final Activity context, final  StorePreviewHepler storepreviewhelper, final String catid, final String subcatid, final boolean loader, final String lang_id) {
		// Same as the full overload with a null tab, so no tab parameter is sent.
		this.loadStorePreview(context, storepreviewhelper, catid, subcatid, loader, lang_id,
				null);
	}

	/**
	 * Clears the cached store file for this subcategory, then requests a fresh listing when the
	 * network is up, or shows a wait alert and sends nothing when it is down.
	 */
	public void loadStorePreview(final Context context, final  StorePreviewHepler storepreviewhelper, final String catid, final String subcatid, final boolean loader, final String lang_id, final String tab) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Default "1" here, while loadStickerGreeting reads the same key with default "0".
		versionsticker = prefs.getString("version", "1");
		isUpdatedStorePreview = prefs.getBoolean("isUpdatedStorePreview", true);
		// Only category "3" goes to the Stickers folder; any other id, "2" included, goes to
		// Greetings.
		if (catid.equals("3")) {
			filename = "Stickers/"+subcatid+".txt";
		} else {
			filename = "Greetings/"+subcatid+".txt";
		}
		// Example: catid "3" and subcatid "12" give <temp>/Stickers/12.txt, the same file that
		// showResultStore writes after a success.
		File tempdelete = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()+"/"+filename);
		
		// With the flag set (its default), the stale cache is removed first.
		if(isUpdatedStorePreview && tempdelete.exists()){
			tempdelete.delete();
		}
		
		// This check runs whatever the flag says, so a cached store file for the subcategory is
		// removed before every load and only a new successful response recreates it.
		if(tempdelete.exists())
			tempdelete.delete();
		
		try
		{	
			// With no network the loader is never shown and StorePreviewHepler gets no callback;
			// the user only sees the alert.
			if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
				loadStore(context, catid, subcatid, storepreviewhelper, loader,
						lang_id, tab);
			}
			else{
				UtilFunctions.getInstance().showAlert(context, "Poor internet connectivity. Please wait...");
			}
			
		}	
		catch(Exception e){
			// Failures while starting the request are printed and written to the asset log rather
			// than thrown to the caller.
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}
	}

	/**
	 * Builds the asset_master request for one subcategory and posts it through NgageFacade. The
	 * reply is parsed by showResultStore inside the callback.
	 */
	private void loadStore(final Context context, final String catid,
			                final String subcatid, final StorePreviewHepler storepreviewhelper,
			                final boolean loader, final String lang_id, final String tab) {
		// Runs when the web task finishes. It parses any non-null result first and only then
		// closes the loader, so the loader stays up during parsing.
		WebServiceTask.WebServiceCallback resultHandler = new WebServiceTask.WebServiceCallback() {

			@Override
			public void processResult(Object result) {
				try {
					// A null result skips parsing, and the helper gets no callback, but the loader
					// is still closed below.
					if (result != null) {
						showResultStore(context, String.valueOf(result), catid,
								subcatid, storepreviewhelper);
					}
					if (loader) {
						// Closed here only if it was opened in this call, matching the showLoader
						// step that follows.
						UtilFunctions.closeLoader();
					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}
			}

		};
		// Shown before the request is posted; the callback above closes it.
		if (loader) {
			 UtilFunctions.showLoader(context);
		}

		// The facade is shared, so its context is reset to the caller's on every request.
		NgageFacade.getInstance().setContext(context);

		// Only element 0, the base address, is used; the endpoint is appended to it below.
		String[] connectionString = UtilFunctions.getInstance().getAssetUrl(context);
		String key = "";
		// Request key by category: "stng" for stickers ("3"), "grng" for everything else, matching
		// the folder choice in loadStorePreview.
		if(catid.equals("3")){
			key = "stng";
		}
		else{
			key = "grng";
		}
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		// Starts from the app's default parameters and appends the store fields. Example: catid
		// "3", subcatid "12" adds cat=3, subcat=12, key=stng, aver=versionsticker and lang_id; tab
		// is added only when it is non-empty.
		nameValuePairList = RestMethods.getinstance()
				.getDefaultRequestParameters(context);
		nameValuePairList.add(new BasicNameValuePair("cat", catid));
		nameValuePairList.add(new BasicNameValuePair("subcat", subcatid));
		nameValuePairList.add(new BasicNameValuePair("key", key));
		nameValuePairList.add(new BasicNameValuePair("aver", versionsticker));
		nameValuePairList.add(new BasicNameValuePair("lang_id", lang_id));
		if(tab != null && tab.length()>0)
		{
			nameValuePairList.add(new BasicNameValuePair("tab", tab));
		}
		// The endpoint is appended to the base address as it stands, so that address must end with
		// a separator.
		String url = connectionString[0] + "Assets/asset_master";

		NgageFacade.getInstance().getActivityRestResult(url,
				nameValuePairList, context, resultHandler);
	}

	/**
	 * Parses an asset_master reply. It caches the raw text, sorts asset_info entries into one list
	 * per price_id, builds the removal list from asset_change, reads the language list, and calls
	 * onLoadStoreResponse once. A reply whose request_type is not "success" produces no callback.
	 */
	private void showResultStore(Context context, String response,
			                     String catid, String subcatid,
			                     StorePreviewHepler storepreviewhelper) {

		if (response != null) {
			try {
				// Logs the whole response text at error level on every call.
				Log.e("ResultsBuilder", response);

				try {
					JSONObject obj = new JSONObject(response);
					// A missing ResponseHeader throws JSONException, which is caught and logged
					// below, and the helper gets no callback.
					JSONObject _jsonHeader = obj.getJSONObject("ResponseHeader");
					ArrayList<Sticker> paidList = new ArrayList<Sticker>();
					ArrayList<Sticker> freeList = new ArrayList<Sticker>();
					ArrayList<Sticker> suscriptionList = new ArrayList<Sticker>();
					ArrayList<Sticker> type4List = new ArrayList<Sticker>();
					ArrayList<Sticker> type5List = new ArrayList<Sticker>();
					// Both shared lists are replaced, not cleared, so a reference a caller kept
					// from an earlier callback still holds the older entries.
					removelist = new ArrayList<Sticker>();
					stickersListUnpublish = new ArrayList<Sticker>();
					List<LanguageInfoStickers> languagelist = new ArrayList<LanguageInfoStickers>();

					if (_jsonHeader.getString("request_type").equals(
							"success")) {

						try {
							// Cache the raw response in the temp folder
							try {
								File file_temp = new File(
										FolderDirectories.get_NGAGE_FOLDER_TEMP());

								// Written only when the temp root already exists; the Stickers or
								// Greetings subfolder is created as needed.
								if (file_temp.exists()) {

									String dirName;

									if (catid.equals("3")) {
										dirName = "Stickers";
									} else {
										dirName = "Greetings";
									}
									File dir = new File(FolderDirectories
											.get_NGAGE_FOLDER_TEMP()
											+ "/"
											+ dirName);

									if (!dir.exists()) {
										dir.mkdirs();
									}

									File f = new File(dir + "/" + subcatid
											+ ".txt");
									// createNewFile does nothing when the file already exists, and
									// the stream below opens without append, so the old content is
									// replaced rather than extended.
									f.createNewFile();
									FileOutputStream fOut = new FileOutputStream(
											f);
									OutputStreamWriter myOutWriter = new OutputStreamWriter(
											fOut);
									myOutWriter.append(response);

									myOutWriter.close();

									fOut.close();									

								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
								// A failed cache write is logged, and parsing goes on, so the
								// helper still gets its callback.
								new HandleException().writeAssetLog(e);
							}

							// ResponseDetail is required; if it is missing, the inner
							// JSONException catch ends parsing without any callback.
							JSONObject _jssetstucture_obj = obj
									.getJSONObject("ResponseDetail");

							// Without asset_info all five price lists stay empty, but the callback
							// is still made.
							if (_jssetstucture_obj.has("asset_info")) {
								JSONArray jsonArray_category = _jssetstucture_obj.getJSONArray("asset_info");

								for (int i = 0; i < jsonArray_category.length(); i++) {
									// Each field is reset to null for every entry, so these values
									// never carry over. asset_lang is the exception because it is
									// a field.
									String assetname = null, subcat_id = null, assetid = null, image = null, catd_id = null, price_id = null, features_id = null, zip_path = null;
									JSONObject sticker = jsonArray_category
											.getJSONObject(i);

									// Each key is read only if present. An absent key leaves null,
									// and the "{}" checks below call equals on these values, so
									// any exception they raise is caught by the outer handler and
									// ends the parse with no callback.
									if (sticker.has("assetname"))
										assetname = sticker
												.getString("assetname");
									else
										assetname = null;
									
									if (sticker.has("cat_id"))
										catd_id = sticker.getString("cat_id");
									else
										catd_id = null;
									
									if (sticker.has("assetid"))
										assetid = sticker.getString("assetid");
									else
										assetid = null;
									
									if (sticker.has("subcat_id"))
										subcat_id = sticker.getString("subcat_id");
									else
										subcat_id = null;
									
									if (sticker.has("asset_icon"))
										image = sticker.getString("asset_icon");
									else
										image = null;
									
									if (sticker.has("price_id"))
										price_id = sticker
												.getString("price_id");
									else
										price_id = null;
									
									if (sticker.has("features_id"))
										features_id = sticker
												.getString("features_id");
									else
										features_id = null;
									
									if (sticker.has("zip_path"))
										zip_path = sticker.getString("zip_path");
									else
										zip_path = null;
									
									// No else branch, so the field keeps its last value when this
									// entry lacks the key.
									if (sticker.has("asset_lang"))
										asset_lang = sticker
												.getString("asset_lang");

									filterListList = new ArrayList<FilterLgng>();
									// Each language object must hold both lang_id and lang_name;
									// getString throws on a missing key and ends the whole parse.
									if (sticker.has("language")) {

										languageArry = sticker
												.getJSONArray("language");
										for (int j = 0; j < languageArry
												.length(); j++) {
											FilterLgng languageInfo = new FilterLgng();
											JSONObject lng = languageArry
													.getJSONObject(j);
											// This local lang_id hides the method parameter of the
											// same name only inside this loop.
											String lang_id = lng
													.getString("lang_id");
											String lang_name = lng
													.getString("lang_name");
											languageInfo.setlang_id(lang_id);
											languageInfo
													.setlang_name(lang_name);
											filterListList.add(languageInfo);
										}

									}

									// A value of "{}" stands for an empty field and is turned into
									// "". Example: assetname "{}" becomes "", while zip_path and
									// features_id are kept as sent.
									if (assetname.equals("{}"))
										assetname = "";
									if (catd_id.equals("{}"))
										catd_id = "";
									if (subcat_id.equals("{}"))
										subcat_id = "";
									if (assetid.equals("{}"))
										assetid = "";
									if (image.equals("{}"))
										image = "";

									// price_id picks the list: "0" unpublished, "1" paid, "2"
									// free, "3" subscription, "4" type4, "5" type5. Any other
									// value leaves the entry out of every list. Only lists "2" to
									// "5" also get asset_lang.
									if (price_id.equals("0")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setfilterlist(filterListList);

										stickersListUnpublish.add(info);

									}

									// Paid entries carry no asset_lang, like the "0" list.
									if (price_id.equals("1")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setfilterlist(filterListList);

										paidList.add(info);

									}
									if (price_id
											.equals("2")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setaasset_lang(asset_lang);
										info.setfilterlist(filterListList);

										freeList.add(info);

									}

									if (price_id
											.equals("4")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setaasset_lang(asset_lang);
										info.setfilterlist(filterListList);

										type4List.add(info);

									}

									if (price_id
											.equals("5")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setaasset_lang(asset_lang);
										info.setfilterlist(filterListList);

										type5List.add(info);

									}

									if (price_id.equals("3")) {
										Sticker info = new Sticker();
										info.setCat_id(catd_id);
										info.setSubcat_id(subcat_id);
										info.setName(assetname);
										info.setImage(image);
										info.setPrice_id(price_id);
										info.setZip_path(zip_path);
										info.setFeatur_id(features_id);
										info.setassetid(assetid);
										info.setaasset_lang(asset_lang);
										info.setfilterlist(filterListList);

										suscriptionList.add(info);
									}
								}
							} // Asset info

							// Only the first element of asset_change is read, and that element
							// must itself be an array of change objects. Any later elements are
							// ignored.
							if (_jssetstucture_obj.has("asset_change")) {
								JSONArray sticker = _jssetstucture_obj
										.getJSONArray("asset_change");

								if (sticker.length() > 0) {
									JSONArray asset_change = sticker
											.getJSONArray(0);
									// Declared outside the loop, so a change object missing one of
									// these keys keeps the previous object's value.
									String asset_id = null;
									String asset_sub = null;
									String asset_change_cat_id = null;

									for (int i = 0; i < asset_change.length(); i++) {
										Sticker info = new Sticker();
										JSONObject sticker_chang = asset_change
												.getJSONObject(i);
										if (sticker_chang.has("asset_id"))
											asset_id = sticker_chang
													.getString("asset_id");
										if (sticker_chang.has("subscription"))
											asset_sub = sticker_chang
													.getString("subscription");
										if (sticker_chang
												.has("asset_change_catid"))
											asset_change_cat_id = sticker_chang
													.getString("asset_change_catid");

										if (sticker_chang
												.has("change_features_id"))
											asset_change_features_id = sticker_chang
													.getString("change_features_id");

										// The subscription value chooses which price list is
										// searched for the zip path. "1" is compared ignoring
										// case, and any value other than "1" to "4" searches
										// type5List. Example: subscription "7" searches type5List.
										ArrayList<Sticker> typelist = new ArrayList<Sticker>();
										// asset_sub must have been set by this or an earlier
										// change object; if it is still null, the call throws and
										// the parse ends without a callback.
										if (asset_sub
												.equalsIgnoreCase("1")) {
											typelist = paidList;
										} else if (asset_sub
												.equals("2")) {
											typelist = freeList;
										} else if (asset_sub
												.equals("3")) {
											typelist = suscriptionList;
										} else if (asset_sub
												.equals("4")) {
											typelist = type4List;
										} else {
											typelist = type5List;
										}
										
										// Every match overwrites the zip, so with duplicate asset
										// ids the last one wins. With no match, setzip is never
										// called for this entry.
										for (int j = 0; j < typelist.size(); j++) {
											if (typelist.get(j).getAssetid()
													.equals(asset_id)) {
												info.setzip(typelist.get(j)
														.getZip_path());
											}
										}
										info.setasset_id(asset_id);
										info.setasset_subscription(asset_sub);
										info.setasset_change_catid(asset_change_cat_id);
										info.setasset_change_features_id(asset_change_features_id);
										removelist.add(info);
									}
								}
							}
							
							// Stays the empty list when the response has no top-level language
							// key.
							List<LanguageInfoStickers> languageInfo2 = languagelist;
							
							if (_jssetstucture_obj.has("language")) {

								// The value may be a single object or an array, so its type is
								// checked at run time before it is read.
								Object theUnknownObject = _jssetstucture_obj.get("language");
								languageInfo2 = new ArrayList<LanguageInfoStickers>(); 

								if ( theUnknownObject instanceof JSONObject)
								{
								   // a single language object
								   JSONObject lng = (JSONObject) theUnknownObject;
								   LanguageInfoStickers languageInfo = parselanguageInfosticker(lng);
								   languageInfo2.add(languageInfo);
								   
								}
								else 
								{
								  //it's an array
									JSONArray languageArry = (JSONArray) theUnknownObject;
									for (int k = 0; k < languageArry.length(); k++) {
										
										// Each array element must be a JSON object, or the cast
										// throws and ends the parse.
										JSONObject lng = (JSONObject) languageArry.get(k);
										LanguageInfoStickers languageInfo = parselanguageInfosticker(lng);
										languageInfo2.add(languageInfo);
									}

								}

							}
							
							// Called once per successful response with every list, including the
							// removal and unpublished lists built above.
							storepreviewhelper.onLoadStoreResponse(paidList,
									freeList, suscriptionList, type4List, type5List,
									context, catid, removelist,
									stickersListUnpublish, languageInfo2);

						} catch (JSONException je) {
							PrintUtil.printStackTrace(je);
							new HandleException().writeAssetLog(je);
						}

					}

				} catch (JSONException e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				// Closes the loader on unexpected errors too. The callback in loadStore closes it
				// again only when parsing returns normally.
				UtilFunctions.closeLoader();
				new HandleException().writeAssetLog(e);
			}
		} else {
			UtilFunctions.closeLoader();

			UtilFunctions.getInstance().showAlert(context, "No response from server");

			
		}

	}

	// handle error
	public void loadStickerGreeting(final Context context, final boolean isGreeting,
			final StickerGreetingListner listner) {
		 // Plain first load: not a refresh, with no tab, offset or search term.
		 this.loadStickerGreeting(context, isGreeting, listner, false);
	}

	public void loadStickerGreeting(final Context context, final boolean isGreeting,
			final StickerGreetingListner listner, final boolean isRefresh) {
		// Refresh choice only; tab, offset and searchby are all null.
		loadStickerGreeting(context, isGreeting, listner, isRefresh, null, null, null);
	}

	public void loadStickerGreeting(final Context context, final boolean isGreeting,
			final StickerGreetingListner listner, final boolean isRefresh, final String offset) {
		// Adds paging: offset is sent because searchby is null.
		loadStickerGreeting(context, isGreeting, listner, isRefresh, null, offset, null);
	}

	/**
	 * Loads the sticker or greeting catalog. Online with a non-empty cache and no refresh, it
	 * shows the cache, and on the first launch also refreshes in the background. Online otherwise,
	 * it calls the Store API. Offline, it shows the cache if there is one, or reports onError and
	 * an alert.
	 */
	public void loadStickerGreeting(final Context context, final boolean isGreeting,
			final StickerGreetingListner listner, final boolean isRefresh, final String tab,
			final String offset, final String searchby) {

		// The app language code picks which row of translated labels is used; it defaults to 0.
		int langid = PreferenceManager.getDefaultSharedPreferences(context).
	        			getInt("LangCode", 0);
		
		DBOpenHelper openHelper = new DBOpenHelper(context); 
		// Page "25" supplies the network labels; each label that is missing falls back to English
		// on its own.
		HashMap<String, String> completeMap1 = openHelper.getLanguageForPage("25", langid);

		
		if (completeMap1 != null && completeMap1.containsKey("netwrkisuLbl")) {
			netwrkisuLbl = completeMap1.get("netwrkisuLbl");
		}
		else{
			netwrkisuLbl = "Network Issue";
		
		}
		
		if (completeMap1 != null && completeMap1.containsKey("nointrntcontyLbl")) {
			networkMsg = completeMap1.get("nointrntcontyLbl");
		}
		else{
			networkMsg = "No internet connectivity.";
		
		}
		
		// One response holder for this call. Its loadBackground flag later keeps a background
		// refresh from reaching the listener.
		final BaseResponse baseResponseFinal = new BaseResponse();
		
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Re-read on every call, so a version saved by an earlier parse goes out with the next
		// request.
		version = prefs.getString("version", "0");
		versiongreetings = prefs.getString("versiongreetings", "0");
		
		MediaApiConfig.Configuration callType = new MediaApiConfig.Configuration();

		// Fills the shared request fields first; the category-specific values below are set
		// afterwards.
		RestMethods.getinstance().setCommonParams(callType, context);
		
		// Category ids: "2" greetings, "3" stickers, the same ids used by loadStore and
		// getLanguageList.
		if(isGreeting){
			callType.setCat("2");	
		}
		else{
			callType.setCat("3");
		}
		
		// Only a refresh sends refresh=1; otherwise the field is not set here.
		if(isRefresh){
			callType.setRefresh("1");
		}
		
		// A tab request sends the tab instead of aver. Example: tab "new" sends tab=new and no
		// version, and a call without a tab sends aver=versiongreetings or version.
		if(tab != null && tab.length()>0)
		{
			callType.setTab(tab);
		}
		else{
			
		if(isGreeting){
			callType.setAver(versiongreetings);
		}
		else{
			callType.setAver(version);
		}
		
		}
		
		// Paging and search are not sent together: offset is used only when searchby is null, and
		// any non-empty searchby is sent on its own.
		if(offset != null && offset.length() > 0 && searchby == null){
			callType.setOffset(offset);
		}
		
		if(searchby != null && searchby.length() > 0){
			callType.setSearchby(searchby);
		}
		
		// Key matches the category: "grng" for greetings, "stng" for stickers.
		if(isGreeting){
			callType.setKey("grng");
		}
		else{
			callType.setKey("stng");
		}
		
		// The same path that writeResultInTempfile writes, so a successful non-refresh fetch is
		// what later calls read here.
		String filepath = getCategoryLevelFilepath(isGreeting);
		
		File asset_file = new File(filepath);	
			
		if(UtilFunctions.getInstance().isNetworkAvailable(context)){
			
			// A refresh always skips the cache and goes to the network, even when the file exists.
			if (asset_file.exists() && !isRefresh) {
				
				String result = UtilFunctions.getInstance().readFile(filepath);		
				// The cached text is shown at once with isassetchange false, so parsing neither
				// rewrites the cache nor saves the version.
				if(result != null && !result.equals("")){
					baseResponseFinal.setResult(result);
					baseResponseFinal.setisassetchange(false);
					showResult(baseResponseFinal, isGreeting, listner, context);
					if (islaunch) {				
						// Set after the cached result was shown. The same holder is reused, so the
						// fresh reply is parsed, cached and versioned, but showResult does not
						// call the listener again and errors stay silent.
						baseResponseFinal.setLoadBackground(true);
						islaunch = false;
						callStickerApi(callType, baseResponseFinal, isRefresh, isGreeting, listner, context);				
					
					}
				}
				else{

					// keep a copy of the empty cache file in the asset log folder before dropping it
					File copyFile = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() + File.separator + Uri.parse(asset_file.getAbsolutePath()).getLastPathSegment());

					// Only the first empty copy is archived; a later empty file with the same name
					// does not overwrite it.
					if(copyFile.exists() == false){
						FileUtil.copyFile(asset_file, copyFile);
					}

					// Deleted before the fetch, so a failed request leaves no cache and an offline
					// call would then report onError.
					asset_file.delete();

					callStickerApi(callType, baseResponseFinal, isRefresh, isGreeting, listner, context);
				}
				
			} 
			else{

			callStickerApi(callType, baseResponseFinal, isRefresh, isGreeting, listner, context);
			
			}
			
		}else{
			
			// Offline, the cache is read without the empty-text check used online, and an empty
			// file goes straight to parsing.
			if(asset_file.exists())
			{
				String result = UtilFunctions.getInstance().readFile(filepath);
				baseResponseFinal.setResult(result);
				baseResponseFinal.setisassetchange(false);
				showResult(baseResponseFinal, isGreeting, listner, context);
		
			}else{
				
			
			// The listener hears the error before the alert is shown.
			listner.onError();

			UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, networkMsg, "\uE960");
			}

		}
		
		
	}

	/**
	 * Requests the "Store" listing. The reply is marked as a fresh asset change, so parsing may
	 * rewrite the cache. Errors go to the listener's onError, except for a background refresh.
	 */
	public void callStickerApi(MediaApiConfig.Configuration configuration,
			final BaseResponse bResp, final boolean isrefesh,
			final boolean isGreeting, final StickerGreetingListner listner,
			final Context context) {

		// Sets the type on the caller's configuration object in place, then builds the interactor
		// from it.
		configuration.setType("Store");
		ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration
				.configure());
		// With no interactor, no request is made and neither listener method is called.
		if (apiInteractor != null) {
			apiInteractor.setCallback(new ApiCallback() {

				@Override
				public void onSuccess(Object response) {

					String result = response.toString();
					// Fresh replies are marked as a change, and the refresh flag is copied so
					// parsing can skip the cache write for refreshes.
					bResp.setisassetchange(true);
					bResp.setRefresh(isrefesh);
					bResp.setResult(result);
					showResult(bResp, isGreeting, listner, context);

				}

				@Override
				public void onError(Object error) {
					// Errors from a background refresh are dropped, so the user still sees the
					// cached catalog already shown.
					if (listner != null && !bResp.isLoadBackground()) {
						listner.onError();
					}
				}
			});

			// Only after the callback is attached is the request queued.
			ApiFactory.requestApi(apiInteractor);
		}

	}

	/**
	 * Example: true gives <temp>/GreetingJson.txt, false gives <temp>/StickerGreetingJson.txt.
	 */
	public String getCategoryLevelFilepath(boolean isGreeting) {
		return FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/"
				+ (isGreeting ? "GreetingJson.txt"
						: "StickerGreetingJson.txt");
	}

	/**
	 * Parses the reply and hands the detail to the listener unless loadBackground is set. A null
	 * detail, such as from a non-success header, gives no callback at all, while a thrown
	 * exception gives onError for foreground calls.
	 */
	private void showResult(BaseResponse result, Boolean isGreeting,
			StickerGreetingListner listner, Context context) {
		StickerGreetingResponseDetail responseDetail = null;
		try {
			// Goes through getinstance, which is this same shared object.
			responseDetail = ProductManagerHelper.getinstance()
					.parseStickerGreetingResponse(result, context, isGreeting);

			if (listner != null && result != null
					&& result.isLoadBackground() == false) {
				if (responseDetail != null) {
					listner.onResponse(responseDetail);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			if (listner != null && result != null
					&& result.isLoadBackground() == false) {
				listner.onError();
			}
		}

	}

	/**
	 * Parses the catalog JSON with Gson. For a fresh non-refresh reply it writes the cache and
	 * stores the version, then starts a download for each auto-download pack that is neither on
	 * disk nor already queued. Failures inside are only logged, and the detail is still returned.
	 */
	public StickerGreetingResponseDetail parseStickerGreetingResponse(
			BaseResponse bResp, Context context, Boolean isGreeting)
			throws JSONException, IOException {

		AssetCategoryPojo pojo  = null;
	    String bResult = bResp.getResult();
	    try {
	    	Gson gson = new Gson();
	    	// Maps the whole text onto AssetCategoryPojo; field names follow the JSON keys,
	    	// including asset_strucutre.
	    	pojo = gson.fromJson(bResult,
	    			AssetCategoryPojo.class);

	    	ResponseHeader header = pojo.getResponseHeader();
	    	boolean isSuccess = UtilFunctions.getInstance().valdateGsonResponse(header);

	    	// a response that is not a success is not written to the temp file
	    	if(!isSuccess)
	    	{
	    		return null;
	    	}

	    	// Cached reads (isassetchange false) and refreshes skip the cache write and version
	    	// save; only a plain fresh fetch updates both.
	    	if(bResp.isassetchange() && !bResp.isRefresh())
	    	{

	    		// A non-null response_msg returns null before anything is written, so the earlier
	    		// cache stays and showResult makes no callback.
	    		if(pojo.getResponseDetail().getResponse_msg() != null)
	    		{
	    			return null;
	    		}
	    		else
	    		{
	    			writeResultInTempfile(isGreeting,  bResult);
	    		}

	    		// The saved version goes out as aver on the next non-tab request for this
	    		// category.
	    		String version =pojo.getResponseDetail().getAssetStrucutre().getCategory().getVersion();
	    		if(version != null)
	    		{
	    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    			SharedPreferences.Editor editor = prefs.edit();
	    			if(isGreeting)
	    				editor.putString("versiongreetings", version);
	    			else
	    				editor.putString("version", version);

	    			// commit writes the preferences synchronously on the calling thread.
	    			editor.commit();
	    		}
	    	}

	    	// The reply holds a single category, so this list always has one element, which may be
	    	// null.
	    	List<Category> categorys = new ArrayList<Category>();
	    	categorys.add(pojo.getResponseDetail().getAssetStrucutre().getCategory());

	    	for (int i = 0, len = categorys.size(); i < len; i++) {
	    		Category category = categorys.get(i);

	    		if(category == null){
	    			continue;
	    		}

	    		// A category without subcatinfo throws here; the outer catch logs it and the
	    		// remaining downloads are skipped.
	    		List<Subcat>subcatList = category.getSubcatinfo().getListSubcat();
	    		if (subcatList == null) {
	    			continue;
	    		}

	    		for (int j = 0, l = subcatList.size(); j < l; j++) {
	    			Subcat subcat = subcatList.get(j);

	    			if(subcat == null){
	    				continue;
	    			}

	    			List<AutoDownloadInfo> autoDownLoadInfoList = subcat
	    					.getAutodownload_info();
	    			if (autoDownLoadInfoList == null) {
	    				continue;
	    			}

	    			// Each auto-download item targets <category folder>/<subcat
	    			// id>/<auto_download_price_id>. Example: greeting subcat 12 with price id 2
	    			// goes to <greetings>/12/2.
	    			for (int k = 0, le = autoDownLoadInfoList.size(); k < le; k++) {
	    				AutoDownloadInfo autoDownLoadInfo = autoDownLoadInfoList
	    						.get(k);
	    				String destinationPath = "";
	    				if (isGreeting) {
	    					destinationPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS() +"/"
	    							+ subcat.getSubcat_id() + "/" +autoDownLoadInfo.getAuto_download_price_id();
	    				} else {
	    					destinationPath = FolderDirectories.get_NGAGE_FOLDER_STICKER()+"/"
	    							+ subcat.getSubcat_id() + "/" +autoDownLoadInfo.getAuto_download_price_id();
	    				}

	    				String downLoadId = autoDownLoadInfo.getAuto_download_id();
	    				String zipUrl = autoDownLoadInfo.getAuto_download_zip();
	    				// Download ids are tracked per key, "grng" or "stng", so one that is
	    				// already queued is not started twice.
	    				boolean isDownloading = AutoDownloadDeleteManager.getInstance(context,(isGreeting ? "grng" : "stng")).contains(downLoadId);
	    				if (isDownloading	|| UtilFunctions.getInstance()
	    						.checkPackExist(destinationPath, zipUrl)) {
	    					continue;
	    				}
	    				// The trailing false argument is passed unchanged for every auto-download
	    				// started here.
	    				UtilFunctions.getInstance().downloadStickerSingleZip(context, zipUrl,
	    						destinationPath, false);
	    			}
	    		}

	    	}

	    } catch (Exception ex) {
	    	// Only the message is logged; the method goes on and returns the detail read so far.
	    	PrintUtil.logError("Error", ex.getLocalizedMessage());
	    }
	    return pojo.getResponseDetail();
	}

	

	public Category parseCategory(JSONObject jsonObjectCategory, Context context) throws JSONException {
		return new Category();
	}

	/**
	 * Overwrites the category cache file with the raw reply. Nothing is written when the temp root
	 * does not exist, and errors are only logged.
	 */
	private void writeResultInTempfile(boolean isGreeting, String result) {
		try {
			File file_temp = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());
			if (file_temp.exists()) {
				File f = null;
				if (isGreeting) {
					f = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()
							+ "/GreetingJson.txt");
				} else {
					f = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()
							+ "/StickerGreetingJson.txt");
				}

				// createNewFile is harmless when the file exists, and the stream then replaces its
				// content because it opens without append.
				f.createNewFile();

				FileOutputStream fOut = new FileOutputStream(f);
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
	 * Scans path/<pack>/<item>/ for an image named after the item and its matching <item>.json,
	 * marks masks, and wraps the result in an adapter. Unlike loadLocalAsset, errors are not
	 * caught per item, so one bad item ends the scan.
	 */
	public AssetDataAdapter getAssetAdapterDynamically(String path, Context contex)
			throws JSONException {
		List<AssetData> cutoutDataList = new ArrayList<AssetData>();
		// listFiles returns null when path is not a readable directory, and the loop below then
		// throws.
		File fList[] = new File(path).listFiles();

		for (int i = 0; i < fList.length; i++) {
			File fData = new File(fList[i].getAbsolutePath());
			String packPath = fData.getAbsolutePath();
			for (File file : fData.listFiles()) {

				String imageLocalPath = "";
				// Each item folder holds files named after the folder. Example: item folder
				// "heart" gives base path .../heart/heart.
				String basePath = file.getAbsolutePath() + "/" + file.getName();

				File png = new File(basePath + ".png");
				File jpg = new File(basePath + ".jpg");
				File jpeg = new File(basePath + ".jpeg");
				File svg = new File(basePath + ".svg");
				File gif = new File(basePath + ".gif");
				
				// Extensions are tried in a fixed order (png, jpg, jpeg, svg, gif), and the first
				// that exists is used.
				if (png.exists()) {
					imageLocalPath = basePath + ".png";
				} else if (jpg.exists()) {
					imageLocalPath = basePath + ".jpg";
				} else if (jpeg.exists()) {
					imageLocalPath = basePath + ".jpeg";
				} else if (svg.exists()) {
					imageLocalPath = basePath + ".svg";
				} else if (gif.exists()) {
					imageLocalPath = basePath + ".gif";
				} else {
					imageLocalPath = "";
				}
				
				String imageName = Uri.parse(imageLocalPath)
						.getLastPathSegment();
				// The JSON key is the image name without its extension. Example: heart.png gives
				// key "heart".
				String jsonKeyName = imageName.substring(0,
						imageName.lastIndexOf("."));
				String jsonPath = basePath + ".json";
				
				String jsonText = UtilFunctions.getInstance().readFile(jsonPath);
				JSONObject json = UtilFunctions.getInstance().validateResponse(
						jsonText);
				JSONObject jsonObject = json.getJSONObject(jsonKeyName);

				// Only the string "1" marks the item as a mask; any other value or a missing key
				// leaves it false.
				boolean isMask = false;
				if (jsonObject.has("is_mask")) {
					String tempIsMask = jsonObject.getString("is_mask");
					if (tempIsMask != null && tempIsMask.equals("1")) {
						isMask = true;
					}
				}
				AssetData sData = new AssetData();
				sData.setImagepath(imageLocalPath);
				sData.setJsonPath(jsonPath);					
				sData.setFolderName(packPath);
				sData.setIsCutout(isMask);
				cutoutDataList.add(sData);

			}
		}	
		return new AssetDataAdapter(contex,
				cutoutDataList);
	}

	/**
	 * For each image path, deletes the folder that holds the image with all its content. It then
	 * removes the next two parent folders, but only if each is now empty, so sibling packs are
	 * kept.
	 */
	@SuppressWarnings("resource")
	public boolean deleteStickerGreetingAsset(List<String> imgStringPathsList) {
		boolean attatch = false;

		File packFile = null;

		// An empty list deletes nothing.
		int lenPacks = imgStringPathsList.size();
		if (lenPacks > 0) {

			for (int i = 0; i < lenPacks; i++) {

				String path = imgStringPathsList.get(i);
				// Example: /a/b/c/img.png gives pack folder /a/b/c, which deletePack removes. Then
				// /a/b and /a are each deleted only if they are left empty.
				String packPath = path.substring(0, path.lastIndexOf("/"));

				packFile = new File(packPath);

				if (packFile.exists()) {
					if (packFile.isDirectory()) {
						UtilFunctions.getInstance().deletePack(new File(packPath));
					}
				}

				// Each path must have at least three slashes; lastIndexOf returns -1 otherwise,
				// and substring throws.
				path = packPath.substring(0, packPath.lastIndexOf("/"));

				packFile = new File(path);
				if (packFile.exists()) {
					if (packFile.isDirectory()) {
						File[] files = packFile.listFiles();
						if (files != null && files.length == 0)
							packFile.delete();
					}
				}

				path = path.substring(0, path.lastIndexOf("/"));

				packFile = new File(path);
				if (packFile.exists()) {

					if (packFile.isDirectory()) {
						File[] files = packFile.listFiles();

						if (files != null && files.length == 0)
							packFile.delete();

					}
				}

			}
		}

		return attatch;

	}
	
	/**
	 * Missing keys become null rather than throwing, unlike the inline language parsing in
	 * showResultStore.
	 */
	public LanguageInfoStickers parselanguageInfosticker(JSONObject jsonObjectlanguage)
			throws JSONException {
		LanguageInfoStickers languageInfoStickers = new LanguageInfoStickers();
		
		String lang_id = jsonObjectlanguage.has("lang_id") ? jsonObjectlanguage
				.getString("lang_id") : null;
		String lang_name = jsonObjectlanguage.has("lang_name") ? jsonObjectlanguage
				.getString("lang_name") : null;
		

		languageInfoStickers.setlang_id(lang_id);
		languageInfoStickers.setlang_name(lang_name);
		
		return languageInfoStickers;
	}

	/**
	 * Reads the three auto-download fields, each null when absent; these are the id, folder and
	 * zip used in parseStickerGreetingResponse.
	 */
	public AutoDownloadInfo parseAutoDownloadInfo(JSONObject jsonObjectCategory)
			throws JSONException {
		AutoDownloadInfo autoDownloadInfo = new AutoDownloadInfo();
		String auto_download_id = jsonObjectCategory.has("auto_download_id") ? jsonObjectCategory
				.getString("auto_download_id") : null;
		String auto_download_price_id = jsonObjectCategory
				.has("auto_download_price_id") ? jsonObjectCategory
				.getString("auto_download_price_id") : null;
		String auto_download_zip = jsonObjectCategory.has("auto_download_zip") ? jsonObjectCategory
				.getString("auto_download_zip") : null;

		autoDownloadInfo.setAuto_download_id(auto_download_id);
		autoDownloadInfo.setAuto_download_price_id(auto_download_price_id);
		autoDownloadInfo.setAuto_download_zip(auto_download_zip);
		return autoDownloadInfo;
	}

	/**
	 * Reads the banner name, id and image; a missing key gives null.
	 */
	public BannerInfo parseBannerInfo(JSONObject jsonObjectCategory)
			throws JSONException {
		BannerInfo bannerInfo = new BannerInfo();
		String banner_name = jsonObjectCategory.has("banner_name") ? jsonObjectCategory
				.getString("banner_name") : null;
		String banner_id = jsonObjectCategory.has("banner_id") ? jsonObjectCategory
				.getString("banner_id") : null;
		String banner_img = jsonObjectCategory.has("banner_img") ? jsonObjectCategory
				.getString("banner_img") : null;

		bannerInfo.setBanner_id(banner_id);
		bannerInfo.setBanner_img(banner_img);
		bannerInfo.setBanner_name(banner_name);
		return bannerInfo;
	}

	
	/**
	 * Returns the languages of one subcategory from the cached catalog file: catid "2" reads
	 * GreetingJson.txt and any other id reads StickerGreetingJson.txt. On any error the list
	 * gathered so far, usually empty, is returned.
	 */
	public List<LanguageInfoStickers> getLanguageList(Context context, String catid, String subcatid) {
		List<LanguageInfoStickers> languageInfo = new ArrayList<LanguageInfoStickers>();		
		
		try {
			String result = UtilFunctions.getInstance().readFile(catid.equals("2") ? getCategoryLevelFilepath(true) : getCategoryLevelFilepath(false));
			// The asset_strucutre key is looked up on the object returned by validateResponse, not
			// on the raw top-level reply.
			JSONObject jsonObject = UtilFunctions.getInstance().validateResponse(result);	
			List<Category> categoryList = new ArrayList<Category>();

			if (jsonObject.has("asset_strucutre")) {
				JSONObject jsonObjectAssetStructure = jsonObject.getJSONObject("asset_strucutre");
				if (jsonObjectAssetStructure != null) {
					if (jsonObjectAssetStructure.has("category")) {

						// category may be one object or an array; each element is turned into a
						// Category by parseCategory.
						Object categoryObject = jsonObjectAssetStructure.get("category");
						if (categoryObject instanceof JSONObject) {
							JSONObject jSONObjectCategory = (JSONObject) categoryObject;
							if (jSONObjectCategory != null) {
								Category category = parseCategory(jSONObjectCategory, context);
								categoryList.add(category);
							}
						} else if (categoryObject instanceof JSONArray) {
							JSONArray jsonArray = (JSONArray) categoryObject;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jSONObjectCategory = jsonArray
										.getJSONObject(i);
								Category category = parseCategory(jSONObjectCategory, context);
								categoryList.add(category);
							}
						}
					}
				}
			}	

			if(categoryList != null && categoryList.size() > 0){
				if(categoryList !=  null && categoryList.size() > 0){
					// Only the first category's subcategories are searched.
					List<Subcat> subcatList = categoryList.get(0).getSubcatinfo().getListSubcat();
					for (int i = 0; i < subcatList.size(); i++) {
						Subcat subcat = subcatList.get(i);
						// Ids are compared as text, so subcatid "12" matches the numeric id 12.
						// Every matching subcategory adds its languages.
						if(subcatid.equals(String.valueOf(subcat.getSubcat_id()))){
							List<LanguageInfoStickers> langList = subcat.getLanguage();
							if(langList != null){
								languageInfo.addAll(langList);
							}
						}						
					}
				}
			}


		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}


		return languageInfo;
	}

	public List<Subcat> getDownloadedCategory(boolean isGreeting) {
		// No subcategory is moved to the front and no GIF filter is applied.
		return getDownloadedCategory(isGreeting, 0, false);
	}
	
	public List<Subcat> getDownloadedCategory(boolean isGreeting,boolean gifOnly) {
		return getDownloadedCategory(isGreeting,0, gifOnly);
	}

	/**
	 * Lists one Subcat for each folder under the sticker or greeting root, built from the first
	 * pack whose JSON reads cleanly. The entry whose id equals selectedSubcat is put first.
	 * Example: selectedSubcat 12 puts subcategory 12 at index 0.
	 */
	public List<Subcat> getDownloadedCategory(boolean isGreeting,int selectedSubcat,boolean gifOnly) {
		List<Subcat> subcatList = new ArrayList<Subcat>();		
		String folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER();
		if(isGreeting){
			folderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
		}
		
		File[] fList = new File(folderPath).listFiles();

		// listFiles gives null for a missing root, and this loop then throws; the same holds for
		// the nested listings.
		for(File fData :fList ){
			String path = fData.getAbsolutePath();
			File catfile = new File(path);
			File[] imgList = catfile.listFiles();
			boolean isAdded = false;

			for(File file:imgList){

				for(File imgFile:file.listFiles()){

					// only the first readable pack of each category is listed
					if(isAdded){
						// The break only leaves the innermost loop, so the middle loop goes on,
						// but each later inner loop stops at its first pack.
						break;
					}


					String imageLocalPath = "";
					try {
						imageLocalPath = UtilFunctions.getInstance().getImagePathFromExtension(imgFile.getAbsolutePath()+"/"+imgFile.getName());

						String imageName = Uri.parse(imageLocalPath).getLastPathSegment();
						String jsonKeyName = imageName.substring(0,
								imageName.lastIndexOf("."));


						// In GIF mode a pack without <name>.gif is skipped before its JSON is
						// read, and the next pack is tried.
						if(gifOnly){
							String gifPath = imgFile.getAbsolutePath()+"/"+imgFile.getName()+".gif";
							File gifFile = new File(gifPath);
							if(!gifFile.exists()){
								continue;
							}
						}
						String jsonPath = imgFile.getAbsolutePath()+"/"+imgFile.getName()+".json";
						
						String jsonText = UtilFunctions.getInstance().readFile(jsonPath);	
						
				        JSONObject json = UtilFunctions.getInstance().validateResponse(jsonText);	
						
						JSONObject jsonObject = json.getJSONObject(jsonKeyName);

						String assetName = null;
						if(jsonObject.has("assetname")){
							assetName = jsonObject.getString("assetname");
						}

						String catid = null;
						if(jsonObject.has("cat_id")){
							catid = jsonObject.getString("cat_id");
						}

						String subcat_id = null;
						if(jsonObject.has("subcat_id")){
							subcat_id = jsonObject.getString("subcat_id");

						}

						// Non-numeric or missing ids throw NumberFormatException; the catch below
						// skips that pack, and isAdded stays false, so the next pack is tried.
						int cid = Integer.parseInt(catid);
						int scid = Integer.parseInt(subcat_id);
						
						// The icon is thumb_icon with whatever extension getImagePathFromExtension
						// finds; a null result is stored as "".
						String imagePath = UtilFunctions.getInstance().getImagePathFromExtension(imgFile.getAbsolutePath()+"/thumb_icon");
						Subcat subcat = new Subcat();
						subcat.setSubcat_icon_path(imagePath != null ? imagePath:"");
						subcat.setSubcat_nme(assetName);
						subcat.setSubcat_cat_id(cid);
						subcat.setSubcat_id(scid);
						subcat.setDescription("");
						// Inserting at index 0 moves the chosen subcategory ahead of all folders
						// listed so far and any added later.
						if(selectedSubcat == scid)
							subcatList.add(0, subcat);
						else
							subcatList.add(subcat);
						// After any add the list is non-empty, so this sets isAdded to true for
						// the current folder.
						isAdded = subcatList.size()>0 ? true:false;
						


					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
						
					}

				}

			}

		}

		return subcatList;		
	}

	/**
	 * Shares an asset described by a value list. Index 0 is the sticker path, index 10 the
	 * greeting path and index 13 the crypt key, so the list needs at least 14 entries. The share
	 * runs on AsyncTask's thread pool.
	 */
	public void openSharePopup(List<String> valueList, Context context, Activity activity){
		SocialPlatform socialPlatform = new SocialPlatform();		

		if (valueList != null && valueList.size() > 0) {

			String path = valueList.get(0);
			
			// A non-empty index 10 marks a greeting and becomes the shared image; otherwise the
			// index 0 path is shared as a sticker.
			String peth10 = valueList.get(10);
			if(peth10 != null && !peth10.equals("")){				
				socialPlatform.setType("greeting");
				socialPlatform.setImgPath(peth10);
			}
			else{
				socialPlatform.setType("sticker");
				socialPlatform.setImgPath(path);
			}

			try{
				socialPlatform.setList(valueList);
				// The extra name "LogJson" is passed to the sharing task as a string.
				socialPlatform.setJson("LogJson");
				socialPlatform.setCryptKey(valueList.get(13));
				socialPlatform.setContext(context);
				
				if(activity != null){
					socialPlatform.setActivity(activity);
				}

				// Built from the same value list and attached so the sharing task can send the
				// sticker or greeting data.
				String jsonObject = UtilFunctions.getInstance().createStickerGreetJson(valueList);
				socialPlatform.setStickerGreetingJson(jsonObject);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);  
				} else {
					new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}	


			}catch(Exception e){
				PrintUtil.printStackTrace(e);
			}
		}
		else{
			UtilFunctions.getInstance().showAlert(context, "No Data Found..");
		}
	}

	public List<AssetData> loadLocalAsset(String catpath){
		// Loads every asset without the GIF filter.
		return this.loadLocalAsset(catpath, false);
	}

	/**
	 * Walks catpath/<pack>/<item>/ like getAssetAdapterDynamically, but finds the image through
	 * getImagePathFromExtension and skips any item that fails. That item's error is logged and the
	 * scan goes on.
	 */
	public List<AssetData> loadLocalAsset(String catpath,boolean gifOnly){
		List<AssetData> assetDataList = new ArrayList<AssetData>();
		// A catpath that is not a readable directory makes listFiles return null, and the loop
		// throws.
		File fList[] = new File(catpath).listFiles();

		for (int i = 0; i < fList.length; i++) {
			File fData = new File(fList[i].getAbsolutePath());
			String packPath = fData.getAbsolutePath();
			for (File file : fData.listFiles()) {

				String imageLocalPath = "";
				String jsonKeyName = "";
				String jsonPath = "";
				String basePath = file.getAbsolutePath() + "/" + file.getName();

				try {
					

					// With gifOnly set, items without <item>.gif are skipped before any JSON work.
					if(gifOnly){
						String gifPath = basePath+".gif";
						File gifFile = new File(gifPath);
						if(!gifFile.exists()){
							continue;

						}
					}

					imageLocalPath = UtilFunctions.getInstance().getImagePathFromExtension(basePath);

					String imageName = Uri.parse(imageLocalPath).getLastPathSegment();
					// The JSON key is the image file name without extension, so the JSON must hold
					// an object under that name.
					jsonKeyName = imageName.substring(0,imageName.lastIndexOf("."));

					jsonPath = basePath + ".json";
					String jsonText = UtilFunctions.getInstance().readFile(jsonPath);
					JSONObject json = UtilFunctions.getInstance().validateResponse(jsonText);
					JSONObject jsonObject = json.getJSONObject(jsonKeyName);

					boolean isMask = false;
					if (jsonObject.has("is_mask")) {
						String tempIsMask = jsonObject.getString("is_mask");
                        if (tempIsMask != null && tempIsMask.equals("1")) {
                                isMask = true;
                        }
					}
					
					AssetData sData = new AssetData();
					sData.setImagepath(imageLocalPath);
					sData.setJsonPath(jsonPath);					
					sData.setFolderName(packPath);
					sData.setIsCutout(isMask);
					assetDataList.add(sData);

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}    

			}

		}
		return assetDataList;

	}

	/**
	 * Opens StickerGreetingActivity. The result comes back with request code
	 * REQUEST_CODE_STICKER_GREETING_PERSONALIZE, except for the outside-app plus flow, which starts
	 * it as a new task without a result.
	 */
	public void sendStickerGreeting(final Activity currentActivity,final boolean isGreeting, final String folder,final String jsonPath,final boolean isFromPlus, boolean frmNgage, SocialPlatform selectedPlatform) throws JSONException{

		// Extras hold the type name, the category id ("2" greetings, "3" stickers), the pack
		// folder and JSON path, and mod_id "4".
		Intent i = new Intent(currentActivity,StickerGreetingActivity.class);

		if(isGreeting){
			i.putExtra("type", "greeting");
			i.putExtra("catid", "2");
		}
		else{
			i.putExtra("type", "sticker");
			i.putExtra("catid", "3");
		}
		i.putExtra("folderName", folder);
		i.putExtra("jsonpath", jsonPath);
		i.putExtra("mod_id", "4");

		if(isFromPlus){

			i.putExtra("PLUSDIALOG", isFromPlus);
			// With frmNgage, selectedPlatform must not be null: its type is set and it rides along
			// as the SOCIAL extra.
			if(frmNgage){
				
				if(isGreeting){
					selectedPlatform.setType("greeting");
				}
				else{
					selectedPlatform.setType("sticker");
				}
				
				i.putExtra("FromOutsideNgage", frmNgage);
				i.putExtra("SOCIAL", selectedPlatform);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// Started as a new task with no result; any other plus flow waits for a result like
			// the normal path.
			if(frmNgage){
				currentActivity.startActivity(i);	
			}
			else{
				
				currentActivity.startActivityForResult(i, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
			}
			
			// Static flag set after the activity starts, shared by every screen that reads it.
			NgageBaseFragmentActivity.ISFROMPLUS = true;


		}else{

			NgageBaseFragmentActivity.ISFROMPLUS = false;

			currentActivity.startActivityForResult(i, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);

		}

	}

	/**
	 * Prepares a chosen asset for sending. It generates a crypt key, copies or re-encodes the
	 * image into the sent folder and encrypts it there, and loads the activity's own intent with
	 * the media extras. That intent is then either shared and the app exited, or passed to
	 * NavigationActivity, or returned as the activity result.
	 */
	public void sendDirect(Activity activity, AssetData asset, boolean isGreeting, boolean isPlus, boolean frmNgage, SocialPlatform selectedPlatform)
	{
		
		try{
			Intent sendIntent = null;
			String grtn_folder = "";
			List<String> valueList = null;


			// One key for this send: it encrypts the file written below and is also put on the
			// intent as crypt_key.
			String cryptKey = CryptoHelper.generateCryptKey();

			/*Social Sharing*/
			SocialPlatform socialPlatform = new SocialPlatform();
						

			if(isGreeting){
				String jsonpath = asset.getJsonPath();
				String packPath = asset.getFolderName();
				// The pack JSON name without extension is the key in its ResponseDetail. Example:
				// .../card/card.json reads ResponseDetail.card.
				String packname = Uri.parse(jsonpath).getLastPathSegment();
				String jsonKeyName = packname.substring(0,packname.lastIndexOf("."));

				
				String jsonText = UtilFunctions.getInstance().readFile(jsonpath);				
				JSONObject json = new JSONObject(jsonText);
				JSONObject allJsonDataObj = json.getJSONObject("ResponseDetail");
				JSONObject jsonObject = allJsonDataObj.getJSONObject(jsonKeyName);

				if(jsonObject.has("assetid")){
					String assetid = jsonObject.getString("assetid");
					
					// The envelope image is looked up at <pack>/<assetid>/envelope with any
					// supported extension; without assetid the envelope path stays "".
					String grtn_logic = packPath +"/"+ assetid + "/envelope";
					grtn_folder = UtilFunctions.getInstance().getImagePathFromExtension(grtn_logic);					
				}
			}

			

			String realPath = "";
			String gifcrpath = asset.getImagepath();

			boolean isGif = false;
			// Any image path containing ".gif" anywhere is handled as a GIF.
			if(gifcrpath.contains(".gif"))
			{
				isGif = true;
				String timeStamp = String.valueOf(System.currentTimeMillis());
				// Timestamped name in the sticker sent folder, used for greetings too, passed
				// through setSiccuraExtension before it is copied and encrypted.
				realPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/"
						+ "N_Gif_" +CryptoHelper.setSiccuraExtension(timeStamp + ".gif");
				File desDir = new File(realPath);
				
				File srcDir = new File(gifcrpath);
			
				if(FileUtil.copyFile(srcDir, desDir))
				{
					PrintUtil.systemPrint("Gif Copied");
				}
				
				
				// Encrypts the copy in place, using the same path as source and target.
				CryptoHelper.encryptMyFile(realPath, cryptKey, realPath);

			}

			/*GIF caption related*/
			String gifId= "";		
			String gifUrl = "";
			String gifPath = "";
			// Always 0 here; it is sent as the gifPostion extra.
			final int gifPostion = 0;

			if(isGif)
			{
				gifPath = realPath;
			}

			String videoId = "";
			String videoUrl = "";
			String envelopePath = grtn_folder;
						
			String audioPath = "";
			String audioId = "";
			String audioUrl = "";
			
			// video alignment //
			String videoPath = "";
			String thumb = "";
			
			
			if(!isGif){
				
				String sImagePath = "";
				
				String timeStamp = String.valueOf(System.currentTimeMillis()); 
				// Example: a greeting sent at time t is written as N_Greeting_ plus the
				// setSiccuraExtension form of "t.png" in the greeting sent folder.
				sImagePath = (isGreeting ? FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT() + "/N_Greeting_"
						: FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/N_Sticker_")
						+CryptoHelper.setSiccuraExtension(timeStamp + ".png");

				Bitmap bm = UtilFunctions.getInstance().getBitmapFromFile(new File(gifcrpath));					
				
				// The base64 thumbnail comes from the decoded bitmap before it is written, and it
				// rides along as the thumb extra.
				thumb = UtilFunctions.getInstance().createBase64Thumbnail(bm);

				File file = new File(sImagePath);
				FileOutputStream out = new FileOutputStream(file);				
				// Written as PNG at quality 100, then encrypted in place with the crypt key.
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();

				String strPath = file.getAbsolutePath();				
				CryptoHelper.encryptMyFile(strPath,cryptKey,file.getAbsolutePath());

				realPath = sImagePath;
			}
			// Extras are added to the activity's launch intent itself, not to a new one, so
			// existing extras with the same names are replaced.
			sendIntent = activity.getIntent();
			
			if(isGif)				
				sendIntent.putExtra("realPath", "");
			else{
				sendIntent.putExtra("realPath", realPath);
			}
			
			if(isGreeting){
				sendIntent.putExtra("category", "Greetings");
			}
			else{
				sendIntent.putExtra("category", "Stickers");
			}
			
			sendIntent.putExtra("gifId", gifId);
			sendIntent.putExtra("gifUrl", gifUrl);
			sendIntent.putExtra("gifPath", gifPath);
			sendIntent.putExtra("gifPostion", gifPostion);
			sendIntent.putExtra("audioPath", audioPath);
			sendIntent.putExtra("audioId", audioId);
			sendIntent.putExtra("audioUrl", audioUrl);
			
			// video alignment //
			sendIntent.putExtra("videoId", videoId);
			sendIntent.putExtra("videoUrl", videoUrl);
			sendIntent.putExtra("videoPath", videoPath);	
			sendIntent.putExtra("thumb", thumb);
			
			/*Encryption Logic*/			
			sendIntent.putExtra("crypt_key", cryptKey);
			
			// Placement fields are sent as empty strings under videoData.
			JSONObject imgData = new JSONObject();
			try {
				imgData.put("width", "");
            	imgData.put("height", "");
            	imgData.put("position_x", "");
            	imgData.put("position_y", "");
			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
				
				new HandleException().writeAssetLog(e);
			}
			sendIntent.putExtra("videoData", imgData.toString());
			
			sendIntent.putExtra("envelopePath", envelopePath);
			sendIntent.putExtra("LogJson", "");

			
			
			/*Social Sharing*/
			if(frmNgage){
				
					// Turns the intent extras into the value list used for sharing: index 0 the
					// image, index 10 the greeting, index 13 the crypt key.
					valueList = UtilFunctions.getInstance().getFormatedMessage(sendIntent);

					String path = valueList.get(0);
					String greetingPath = valueList.get(10);

					try {
						if(isGreeting){
							socialPlatform.setImgPath(greetingPath);
						}
						else{
							socialPlatform.setImgPath(path);
						}
						
						socialPlatform.setList(valueList);
						socialPlatform.setContext(activity);
						socialPlatform.setCryptKey(valueList.get(13));
						socialPlatform.setContext(activity);
						socialPlatform.setActivity(activity);
						
						new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

						// After the share starts, the app returns to SplashActivity with
						// exit=true, clearing the activities above it, and this screen finishes.
						Intent intent = new Intent(activity, SplashActivity.class);  
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("exit", true);
						activity.startActivity(intent);
						activity.finish();


					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
						
						new HandleException().writeAssetLog(e);
					}

			}

			else{
				if(isPlus){
					NgageBaseFragmentActivity.ISFROMPLUS = true;
				}
				// NavigationActivity sends the intent itself; any other screen returns it as
				// RESULT_OK and closes.
				if(activity instanceof NavigationActivity){
					((NavigationActivity)activity).sendPersonalisedStickerGreeting(sendIntent);
				}
				else{
					activity.setResult(Activity.RESULT_OK,
							sendIntent);
					activity.finish();
				}
			}
			
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}

	}

	/**
	 * Shares whatever the intent describes. The value list comes from getFormatedMessage, and
	 * greetings also pass any forwardEnvelopePath extra, "" by default. ISFROMPLUS is cleared once
	 * the share has started.
	 */
	public void share(Activity activity, Intent intent) {
		SocialPlatform socialPlatform = new SocialPlatform();
		List<String> list = UtilFunctions.getInstance()
				.getFormatedMessage(intent);

		if (list != null && list.size() > 0) {

			String path = list.get(0);
			String grtn_flag = list.get(10);
			// A non-empty index 10 means a greeting, shared from that path; otherwise the index 0
			// path is shared as a sticker.
			if (grtn_flag != null && !grtn_flag.equals("")) {

				socialPlatform.setType("greeting");

				String envcl_path = "";
				if(intent.hasExtra("forwardEnvelopePath")){
					envcl_path = intent.getStringExtra("forwardEnvelopePath");
				}
				socialPlatform.setForwardEnvelopePath(envcl_path);

				socialPlatform.setImgPath(grtn_flag);
			} else {
				socialPlatform.setType("sticker");
				socialPlatform.setImgPath(path);
			}

			try {
				// The crypt key at index 13 lets the sharing task open the encrypted file.
				socialPlatform.setCryptKey(list.get(13));
				socialPlatform.setList(list);
				socialPlatform.setContext(activity);
				socialPlatform.setActivity(activity);

				String jsonObject = UtilFunctions.getInstance()
						.createStickerGreetJson(list);

				socialPlatform.setStickerGreetingJson(jsonObject);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new NgageSharingHelper.NgageSharing(socialPlatform)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new NgageSharingHelper.NgageSharing(socialPlatform)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				new HandleException().writeAssetLog(e);
			}

			// Reset whether or not starting the share threw an exception, since that exception is
			// caught above.
			NgageBaseFragmentActivity.ISFROMPLUS = false;

		} else {

			UtilFunctions.getInstance().showAlert(activity, "No Data Found..");

		}

	}
	
	public void onSubcatClick(final Subcat subcat){

	}

}
