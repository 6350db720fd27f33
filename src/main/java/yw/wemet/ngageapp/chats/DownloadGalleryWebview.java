/*
 * Shows a store page in a WebView and ties it to Google Play in-app billing and to share and edit
 * screens whose results come back through onActivityResult. onCreate builds the store URL from
 * intent extras and user and session values, registers an asset broadcast receiver and a network
 * listener, and then calls loadWebview, which exposes MyJavaScriptInterface to the page as
 * "Android". A page call to purchaseFlow stores the SKU, feature and callback names in fields and
 * starts billing setup. Setup launches the purchase, the purchase listener queries inventory, and
 * the inventory listener consumes one-time products, all reading those shared fields. Outcomes
 * reach the page through UtilFunctions.bridgeResponse under the stored callback names, and
 * onDestroy undoes the registrations made in onCreate.
 */
package yw.wemet.ngageapp.chats;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fsck.k9.K9;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.InApp.InAppPurchaseHelper;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.IabResult;
import yw.wemet.ngageapp.InApp.util.Inventory;
import yw.wemet.ngageapp.InApp.util.Purchase;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.eventbus.UIEventBus.ActivatePremiumFeatureEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class DownloadGalleryWebview extends NgageBaseFragmentActivity implements NetworkChangeListener {

	public WebView webview;
	/**
	 * Product id set by purchaseFlow and compared against every purchase the billing listeners
	 * receive; while it is null or empty, setup launches no purchase.
	 */
	String SKU_ID;
	private String productId;
	/**
	 * Purchase token last read from an inventory query or a successful consumption.
	 */
	public String token;
	/**
	 * issubscription selects the billing flow: "1" starts a subscription purchase, "0" a one-time
	 * purchase, and any other value launches nothing.
	 */
	String url, catid, base_url, jsonObject, subcat_id, type_id,
			issubscription, decStkrKey;
	Intent mIntent;
	Updater updater;
	Context context;
	IabHelper mHelper;
	/**
	 * mSubscribedToInfiniteGas becomes true when the inventory holds a purchase for SKU_ID;
	 * progres is true only while the page reports 100% load progress, and onBackPressed reads it.
	 */
	boolean mSubscribedToInfiniteGas = false, progres = false,
			configration;
	MyJavaScriptInterface javascriptInterface = null;

	/**
	 * Set by Updater when an asset is downloaded or deleted; setResults returns RESULT_OK only
	 * when this is true.
	 */
	private boolean refreshStore;
	private int index;
	/**
	 * success and error hold the names of the page's JavaScript callbacks, which bridgeResponse
	 * later invokes.
	 */
	private String success, error, feature_id;
	/**
	 * Decides whether an edited asset is returned to the calling screen or shared from this one.
	 */
	boolean fromChat = false;
	boolean is_debug = false;
	static final String TAG = "Asset Purchase";

	public static final String KEY = "key";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_new_webview);
		context = DownloadGalleryWebview.this;
		IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
		// Priority 2000 places this receiver early among receivers of an ordered broadcast for
		// this action; it stays registered until onDestroy.
		filter.setPriority(2000);
		updater = new Updater();
		registerReceiver(updater, filter);
		String urlPath;
		webview = (WebView) findViewById(R.id.webview);
		// The parameters below are joined with '&' only, so this base value has to already open a
		// query string.
		urlPath = new UpdateManagerWebView().getUrlPath(17);
		base_url = urlPath;
		mIntent = getIntent();
		catid = mIntent.getStringExtra("catid");
		if (mIntent.hasExtra("fromChat"))
			fromChat = mIntent.getBooleanExtra("fromChat", true);

		if (mIntent.hasExtra("type_id"))
			type_id = mIntent.getStringExtra("type_id");

		// Defaults to 0 and is sent back unchanged by setResults.
		if (mIntent.hasExtra("index"))
			index = mIntent.getIntExtra("index", 0);
		String key = mIntent.getStringExtra(KEY);

		String custStoreName = getIntent().getStringExtra("DecorationType");

		// The store section name is sent to the page as the sn parameter.
		String userName = SetStoreHeader.setSectionOnTextview(catid, custStoreName,
				context);
		// Encodes with the platform default charset and decodes as UTF-8, so the name passes
		// through unchanged on UTF-8 devices; if decoding throws, the initial value is sent
		// instead.
		byte[] userNameBytes = userName.getBytes();
		String userNameString = "";
		try {
			userNameString = new String(userNameBytes, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			PrintUtil.printStackTrace(e1);
		}

		// Kept in a field because onNetworkConnected reloads it and the permission handler grants
		// only to its origin; the KEY extra travels as sk and the session key as sid.
		url = base_url
				+ "&server_user_id="
				+ UtilFunctions.getInstance().getUserId(context)

				+ "&app_id=6016&app_version=17.6.5&lid="
				+ UtilFunctions.getInstance().getLanguageCode(

				DownloadGalleryWebview.this)
				+ "&" + "sn=" + userNameString + "&" + "sk=" + key + "&"
				+ "sid=" + UtilFunctions.getInstance().getSessionKey(

				DownloadGalleryWebview.this);

		// Only the subcatid extra goes into the URL as catid; the catid extra reaches the page
		// through the JavaScript interface instead.
		if (mIntent.hasExtra("subcatid")) {
			subcat_id = mIntent.getStringExtra("subcatid");
			url += "&" + "catid=" + subcat_id;
		}
		// The full url carries the session key, so only the base is logged
		System.out.println("URL: " + base_url);

		// ChildWebChromeClient is installed as the WebViewClient; the WebChromeClient is set
		// separately in loadWebview.
		ChildWebChromeClient childWebChromeClient = new ChildWebChromeClient(
				webview, this);
		webview.setWebViewClient(childWebChromeClient);
		// The listener is registered before the first load, so a connectivity change during
		// loading triggers a reload.
		NetworkManager.getInstance().registerNetworkChangeListener(this);
		initTheme();
		// Runs last because it reads url, mIntent and the extra-derived fields set above.
		loadWebview();

	}

	/**
	 * Creates a new IabHelper on every purchase request and sets it up asynchronously. On failure
	 * it shows the message and stops. On success it launches the flow chosen by issubscription
	 * with request code 1002, and the Play result returns through onActivityResult into
	 * mHelper.handleActivityResult. The inventory log at the end runs whether or not a purchase
	 * was launched.
	 */
	private void config_billing() {

		mHelper = new IabHelper(context, UtilFunctions.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "magazine Setup finished.");
				if (!result.isSuccess()) {
					UtilFunctions.getInstance().writeDataToFile(
							" Setup finished " + 182);
					Log.d(TAG, "magazine Setup finished " + 182);
					UtilFunctions.getInstance().showAlert(MainApp.getInstance(),
							result.getMessage());
					return;
				}
				// Setup succeeds before any purchase data is checked, so a missing SKU only skips
				// the launch.
				if (mHelper != null && SKU_ID != null && !SKU_ID.equalsIgnoreCase("")) {
					if ((issubscription != null)
							&& issubscription.equalsIgnoreCase("1")) {
						mHelper.launchSubscriptionPurchaseFlow(
								DownloadGalleryWebview.this, SKU_ID, 1002,
								mPurchaseFinishedListener, "");
					} else if ((issubscription != null)
							&& issubscription.equalsIgnoreCase("0")) {
						mHelper.launchPurchaseFlow(DownloadGalleryWebview.this,
								SKU_ID, 1002, mPurchaseFinishedListener, "");
					}
				}
				UtilFunctions.getInstance().writeDataToFile(
						" Setup successful" + " Querying inventory." + " "
								+ 195 + " \n " + "SKU_ID-->" + SKU_ID
								+ "--->" + feature_id);
				Log.d(TAG, "magazine" + " Querying inventory" + " " + 195);
			}
		});
	}

	/**
	 * Handles the inventory query made after a successful purchase. It records the purchase token
	 * for SKU_ID and consumes the purchase only for one-time products ("0"), so it can be bought
	 * again. Subscriptions ("1") are kept. When the inventory holds nothing for SKU_ID, it only
	 * logs.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d(TAG, "Query inventory finished.");
			// A null helper means billing was torn down after the query started, so the result is
			// ignored.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				UtilFunctions.getInstance().writeDataToFile(
						" mGotInventoryListener Listner result failure line "
								+ 221 + " ");
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			Purchase premiumPurchase = inv.getPurchase(SKU_ID);

			List<Purchase> list = new ArrayList<Purchase>();
			// The list holds at most this one purchase, and a null entry is skipped, so token
			// keeps its previous value when nothing was owned.
			list.add(premiumPurchase);
			for (Purchase temp : list) {
				if (temp == null)
					continue;
				String t = temp.getToken();
				token = t;
				// The token itself is not written to the log file
				UtilFunctions.getInstance().writeDataToFile(
						" token line 254----->>> received");
			}
			mSubscribedToInfiniteGas = (premiumPurchase != null);
			Log.d(TAG, "User "
					+ (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
					+ " infinite gas subscription.");
			if (inv.getPurchase(SKU_ID) != null) {
				Log.d(TAG, "We have gas. Consuming it.");
				UtilFunctions.getInstance().writeDataToFile(
						" Before We have gas. Consuming it line 267 ");
				// one-time products are consumed, subscriptions are kept
				if ((issubscription != null)
						&& issubscription.equalsIgnoreCase("0")) {
					mHelper.consumeAsync(inv.getPurchase(SKU_ID),
							mConsumeFinishedListener);
				} else if (issubscription != null
						&& (issubscription.equalsIgnoreCase("1"))) {
					// do not consume
				}
				return;
			}

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};
	// Callback for when a consumption is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			UtilFunctions.getInstance().writeDataToFile(
					" Consumption finished. Purchase: " + 261 + " ");
			if (mHelper == null) {
				return;
			} else {

				if (result.isSuccess()) {
					if (purchase.getSku().equals(SKU_ID)) {
						token = (purchase.getToken());
						UtilFunctions.getInstance().writeDataToFile(
								"SUCCESSFULLY Consumption finished. Purchase" + " "
										+ 272);
					} else {
						// handle error
						UtilFunctions.getInstance().showAlert(
								DownloadGalleryWebview.this, "Purchase failure");
						UtilFunctions.getInstance().writeDataToFile(
								" Purchase failure: " + 279 + " ");
					}
					Log.d(TAG, "Consumption successful. Provisioning.");
				} else {
					UtilFunctions.getInstance().writeDataToFile(
							" Error while consuming:: " + 289 + " ");
				}

			}
			Log.d(TAG, "End consumption flow.");
			UtilFunctions.getInstance()
					.writeDataToFile(" End consumption flow. " + 294 + " ");

		}
	};

	/**
	 * Short form that leaves issubscription and jsonObject as earlier calls set them, so setup
	 * launches a purchase only if a previous call already set issubscription to "0" or "1".
	 */
	public void purchaseFlow(String SKU_ID, String feature_id, String success,
			String error) {
		this.SKU_ID = SKU_ID;
		this.success = success;
		this.error = error;
		this.feature_id = feature_id;
		config_billing();
	}

	/**
	 * Full form used when the page supplies everything; jsonObject is later returned to the
	 * success callback on ActivatePremiumFeatureEvent, and productId is written to the premium
	 * feature table.
	 */
	public void purchaseFlow(String jsonObject, String issubscription, String SKU_ID,
			String feature_id, String productId, String success, String error) {
		this.jsonObject = jsonObject;
		this.issubscription = issubscription;
		this.SKU_ID = SKU_ID;
		this.feature_id = feature_id;
		this.productId = productId;
		this.success = success;
		this.error = error;
		config_billing();

	}

	/**
	 * Play purchase result. A failure returns after logging, without calling the page. A match on
	 * SKU_ID starts an inventory query, which leads to consumption, and stores the purchase as
	 * Gson JSON through InAppPurchaseHelper. A mismatch calls the error callback with the quoted
	 * SKU on the main thread, for example error "onErr" and SKU "gold" give
	 * bridgeResponse("onErr", "'gold'"), and shows an alert.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			UtilFunctions.getInstance().writeDataToFile(
					" listner called success line no " + 316);
			Log.d(TAG, "magazine listner called success" + " " + "line no" + " "
					+ 194);
			// Posting through a main-looper Handler keeps the bridge call on the UI thread
			// whatever thread delivers this callback.
			final Handler mHandler = new Handler(
					DownloadGalleryWebview.this.context.getMainLooper());
			Log.d(TAG, "magazine Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				UtilFunctions.getInstance().writeDataToFile(
						" " + "Error" + " " + "Play Store" + " " + 330);
				Log.d(TAG, "magazine" + " " + "Error" + " " + "Play Store" + " "
						+ 331);
				return;
			}
			Log.d(TAG, "magazine Purchase successful" + " " + 343);

			UtilFunctions.getInstance().writeDataToFile(
					" magazine " + "Purchase successful" + " " + 344);
			if (purchase.getSku().equals(SKU_ID)) {
				// purchase matches the requested SKU
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
					String orderId = purchase.getOrderId();
					UtilFunctions.getInstance().writeDataToFile(
							" " + "Success" + " " + "Play Store" + " " + 352);
					UtilFunctions.getInstance().writeDataToFile(
							"javascript: " + success + "('" + SKU_ID + "','"
									+ feature_id + "')");
					Log.d(TAG, "magazine " + "Success" + " " + "Play Store"
							+ " " + 354);

					Gson gson = new Gson();
					String InAppPurchaseJSON = gson.toJson(purchase);
					// A database failure is caught here, so the inventory query already started
					// still runs.
					try {
						InAppPurchaseHelper helper = new InAppPurchaseHelper();
						helper.insertPremiumFeatureDB(productId, feature_id,
								orderId, SKU_ID, MainApp.getInstance(),
								InAppPurchaseJSON, null, null, null);

					} catch (Exception e1) {
						PrintUtil.printStackTrace(e1);
					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
			} else {
				try {
					mHandler.post(new Runnable() {
						public void run() {

							UtilFunctions.getInstance().writeDataToFile(
									" " + "Purchase failure." + " " + 257);
							UtilFunctions.getInstance().writeDataToFile(
									"javascript: " + error + "('" + SKU_ID
											+ "','" + feature_id + "')");
							UtilFunctions.bridgeResponse(error, "'" + SKU_ID
									+ "'");
						}

					});
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

				UtilFunctions.getInstance().writeDataToFile(
						" " + "Purchase failure." + " " + 268);
				Log.d(TAG, "magazine " + "Purchase failure." + " " + 268);
				UtilFunctions
						.getInstance()
						.showAlert(DownloadGalleryWebview.this, "Purchase failure");
			}
		}
	};

	/**
	 * Colors the status bar from the app theme only when a non-empty header color exists;
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	private void initTheme() {

		appThemeContainer = NgageApplication.getInstance().getThemeClass();

		if (appThemeContainer != null
				&& appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
			GUIUtils.setStatusBarColor(
					this,
					Color.parseColor(appThemeContainer.getApp_head_bgclr()));
		}

	}

	/**
	 * The event is registered as sticky, so it is cancelled first to keep it from being delivered
	 * again. The stored jsonObject then goes to the success callback wrapped in single quotes.
	 */
	public void onEventMainThread(ActivatePremiumFeatureEvent event) {
		UtilFunctions.cancelStickyUIEvent(event);
		UtilFunctions.bridgeResponse(success, "'" + jsonObject + "'");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The event bus subscription lives only between onResume and onPause.
		UtilFunctions.unregisterUIEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sticky registration delivers an event posted while the activity was paused as soon as it
		// resumes.
		UtilFunctions.registerStickyUIEventBus(this);
	}

	/**
	 * Video call events go to recodVideo, and all others to recordAudioSend with the file name
	 * from getFilename(true).
	 */
	public void onEvent(AudioVideoMsgEvent event) {
		if (event.isVideoCall) {
			recodVideo(true);

		} else {
			recordAudioSend(null, null, getFilename(true));
		}

	}

	/**
	 * Configures the WebView and starts the load. It relies on url, mIntent, catid, type_id and
	 * fromChat already being set by onCreate, and hands the last three to the JavaScript interface
	 * that the page reaches as "Android".
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebview() {

		is_debug = NgageSharePreferences.getInstance().isDebugKey();
		WebSettings webSettings = webview.getSettings();
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		String dbPath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.requestFocus();
		webview.setInitialScale(1);

		// Remote WebView debugging is turned on only when the stored debug key is set.
		if (is_debug == true)
			WebView.setWebContentsDebuggingEnabled(true);

		webview.requestFocusFromTouch();
		this.javascriptInterface = new MyJavaScriptInterface(webview, context);
		javascriptInterface.setCatId(catid);
		javascriptInterface.setTypeId(type_id);
		javascriptInterface.setFromChat(fromChat);

		// Add-on mode is set only when the extra exists; without the extra the interface keeps its
		// own default.
		if (mIntent.hasExtra("decoration_sticker_key")) {
			decStkrKey = mIntent.getStringExtra("decoration_sticker_key");

			if (decStkrKey != null)
				javascriptInterface.setAddOn(true);
			else
				javascriptInterface.setAddOn(false);

		}

		webview.addJavascriptInterface(javascriptInterface, "Android");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only exactly 100 counts as loaded, so any later progress below 100 clears the
				// flag again.
				if (progress == 100) {
					progres = true;
				} else {
					progres = false;
				}

			}

			// Page permission requests are handled on the UI thread and checked against the origin
			// of url.
			@Override
			public void onPermissionRequest(final PermissionRequest request) {

				DownloadGalleryWebview.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// granted only to the origin of the store page this screen loaded
						UtilFunctions.grantToPageOrigin(request, url);
					}
				});
			}
		});

		webview.loadUrl(url);

	}

	/**
	 * Receives the asset updater broadcast and reads outer fields. An asset_id extra marks the
	 * store for refresh and, when the page has registered SUCCESS_STATUS, sends it the id encoded
	 * by Gson as a JSON string, so abc becomes "abc". A delete extra only marks the refresh.
	 */
	public class Updater extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts are ignored while no WebView exists.
			if (webview != null) {

				if (intent.hasExtra("asset_id")) {
					refreshStore = true;
					String success_asset = intent.getStringExtra("asset_id");

					if (javascriptInterface.SUCCESS_STATUS != null
							&& !javascriptInterface.SUCCESS_STATUS
									.equalsIgnoreCase("")) {

						UtilFunctions.bridgeResponse(
								javascriptInterface.SUCCESS_STATUS,
								new Gson().toJson(success_asset));

						if (K9.DEBUG) {
							Log.w("Bridge",
									"sending Success for downloadstorezip bridge with data: "
											+ success_asset);
							PrintUtil.printEmailLogFile("sending Success for downloadstorezip bridge with data: "
									+ success_asset);

						}

					}

				} else if (intent.hasExtra("delete")) {
					refreshStore = true;

				}
			}

		}

	}

	/**
	 * Routes results by request code, and then passes every result to the billing helper as well.
	 * An edited asset goes back to the caller when fromChat is set; otherwise it is shared as a
	 * collage. Sticker and greeting results open a share popup when ISFROMPLUS is set and the
	 * result is OK, and otherwise are passed on before finishing. Code 123 forwards its data and
	 * finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == NgageRequestCode.REQUEST_CODE_KLIPY_KOLLAGE_EDIT_ASSET) {
			if (data != null) {
				try {
					Bundle extras = data.getExtras();
					String json = extras.getString("json");
					String crypt = data.getStringExtra("crypt_key");
					if (fromChat) {

						// Reuses the launching intent so the caller receives its original extras
						// plus the edited json and crypt_key.
						final Intent intent = getIntent();
						if (data.hasExtra("crypt_key")) {
							intent.putExtra("crypt_key",
									data.getStringExtra("crypt_key"));
						}

						intent.putExtra("JsonData", json);
						setResult(RESULT_OK, intent);
						finish();

					} else {

						// org.json getString throws JSONException when a key is missing, which the
						// outer catch logs.
						JSONObject jsonData = new JSONObject(json);
						String imgPath = jsonData.getString("imageurl");
						// An empty imageurl falls back to gifurl.
						if (imgPath != null && imgPath.equals("")) {
							imgPath = new JSONObject(json).getString("gifurl");

						} else if (imgPath == null) {
							imgPath = new JSONObject(json).getString("gifurl");
						}

						SocialPlatform sharePlate = new SocialPlatform();
						sharePlate.setCryptKey(crypt);
						sharePlate.setType("collage");
						sharePlate.setImgPath(imgPath);

						try {
							sharePlate.setJson(json);
							sharePlate.setContext(DownloadGalleryWebview.this);
							sharePlate.setActivity(DownloadGalleryWebview.this);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new NgageSharingHelper.NgageSharing(sharePlate).executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);

							} else {
								new NgageSharingHelper.NgageSharing(sharePlate).executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
							}
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
							new HandleException().writeAssetLog(e);
						}

						// Clears the inherited flag so a later result is not treated as started
						// from the plus action.
						ISFROMPLUS = false;

					}

				} catch (JSONException e) {
					PrintUtil.printStackTrace(e);
					new HandleException().writeAssetLog(e);
				}

			}
		} else if (requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE) {

			// Anything other than an OK result started from plus is handed back to the caller, and
			// the screen closes.
			if (ISFROMPLUS && resultCode == RESULT_OK) {

				List<String> chatFormatedMessage = UtilFunctions.getInstance()
						.getFormatedMessage(data);
				ProductManagerHelper helper = ProductManagerHelper
						.getinstance();
				helper.openSharePopup(chatFormatedMessage,
						DownloadGalleryWebview.this, DownloadGalleryWebview.this);

			} else {
				setResult(resultCode, data);
				finish();
			}
		}

		else if (requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE) {

			if (ISFROMPLUS && resultCode == RESULT_OK) {

				SocialPlatform artPlate = new SocialPlatform();
				List<String> chatFormatedMessage = UtilFunctions.getInstance()
						.getFormatedMessage(data);

				if (chatFormatedMessage != null && chatFormatedMessage.size() > 0) {

					String img = chatFormatedMessage.get(0);
					final String greetUrl = chatFormatedMessage.get(10);
					String crypt = chatFormatedMessage.get(13);
					artPlate.setCryptKey(crypt);
					if (greetUrl != null && !greetUrl.equals("")) {

						artPlate.setType("greeting");
						artPlate.setImgPath(greetUrl);
					} else {

						artPlate.setType("sticker");
						artPlate.setImgPath(img);

					}

					try {
						artPlate.setList(chatFormatedMessage);
						artPlate.setJson(null);
						artPlate.setContext(DownloadGalleryWebview.this);
						artPlate.setActivity(DownloadGalleryWebview.this);
						artPlate.setStickerGreetingJson(UtilFunctions
								.getInstance().createStickerGreetJson(
										chatFormatedMessage));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new NgageSharingHelper.NgageSharing(artPlate).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);

						} else {
							new NgageSharingHelper.NgageSharing(artPlate).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
						new HandleException().writeAssetLog(e);
					}
					ISFROMPLUS = false;

				} else {

					UtilFunctions.getInstance().showAlert(
							DownloadGalleryWebview.this, "No Data Found..");

				}

			} else {

				setResult(resultCode, data);
				finish();
			}
		}

		else if (requestCode == 104) {
			if (ISFROMPLUS) {
				if (resultCode == RESULT_OK) {
					List<String> chatFormatedMessage = UtilFunctions
							.getInstance().getFormatedMessage(data);
					ProductManagerHelper helper = ProductManagerHelper
							.getinstance();
					helper.openSharePopup(chatFormatedMessage,
							DownloadGalleryWebview.this, DownloadGalleryWebview.this);

				}
			}
		} else if (requestCode == 123) {
			setResult(RESULT_OK, data);
			finish();
		}

		// The helper receives every result, including those handled above, and reports its errors
		// to the page's error callback with the quoted SKU.
		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data,
					new Callback() {

						@Override
						public void onSuccess(Object result) {

						}

						@Override
						public void onError(Object result) {
							UtilFunctions.bridgeResponse(error, "'" + SKU_ID
									+ "'");
						}

					})) {

				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else
				Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	/**
	 * Delegates to the inherited showExitAlert.
	 */
	public void Alert() {
		showExitAlert(DownloadGalleryWebview.this);
	}

	/**
	 * The returned catid comes from the interface's last downloaded asset, not from the intent; a
	 * screen without downloads or deletions reports RESULT_CANCELED.
	 */
	public void setResults() {
		if (refreshStore) {
			Intent intent = new Intent();
			intent.putExtra("catid", javascriptInterface.downloadedAssetCatId);
			intent.putExtra("index", index);
			setResult(RESULT_OK, intent);

		} else {
			setResult(RESULT_CANCELED);
		}
	}

	@Override
	public void onBackPressed() {

		if (UtilFunctions.getInstance().isNetworkAvailable(DownloadGalleryWebview.this)) {
			if (progres) {
				UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton",
						"");

			} else {
				finish();
			}

		} else {

			finish();

		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and network listener registered in onCreate.
		super.onDestroy();

		unregisterReceiver(updater);
		NetworkManager.getInstance().unregisterNetworkChangeListener(this);

	}

	@Override
	public void onNetworkConnected() {
		webview.loadUrl(url);
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "true");
	}

	@Override
	public void onNetworkDisconnected() {
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "false");
	}
}
