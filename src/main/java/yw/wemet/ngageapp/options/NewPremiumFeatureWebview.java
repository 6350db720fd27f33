/*
 * Shows a store web page in a WebView, exposes a JavaScript bridge to it, and runs in-app billing
 * on its behalf. The purchaseFlow overloads store the request in fields and call config_billing,
 * whose asynchronous setup launches a purchase; mPurchaseFinishedListener then records the feature
 * and queries inventory, and mGotInventoryListener consumes one-time items. Results reach the page
 * through UtilFunctions.bridgeResponse, on success via a sticky ActivatePremiumFeatureEvent. The
 * Updater receiver flags asset downloads or deletions so setResults can return the category and
 * index. Network callbacks reload the page and report the online state to it.
 */
package yw.wemet.ngageapp.options;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fsck.k9.K9;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.InApp.InAppPurchaseHelper;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.IabResult;
import yw.wemet.ngageapp.InApp.util.Inventory;
import yw.wemet.ngageapp.InApp.util.Purchase;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.eventbus.UIEventBus.ActivatePremiumFeatureEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Registered as a network listener in onCreate and removed again in onDestroy.
 */
public class NewPremiumFeatureWebview extends NgageBaseFragmentActivity implements NetworkChangeListener {

	String catid;
	public WebView webview;
	String decTypeId;
	String base_url;
	Updater updater;
	/**
	 * Set by Updater when an asset is downloaded or deleted; setResults reads it to choose
	 * RESULT_OK over RESULT_CANCELED.
	 */
	private boolean refreshStore;
	/**
	 * Read from the launching intent and returned unchanged by setResults.
	 */
	private int index;
	String url;
	Context context;
	public static final String KEY = "key";
	IabHelper mHelper;
	static final String TAG = "Asset Purchase";
	/**
	 * True when the inventory holds a purchase for SKU_ID; here it is only logged.
	 */
	boolean mSubscribedToInfiniteGas = false;
	String SKU_ID;
	/**
	 * True only while page load progress is exactly 100; onBackPressed uses it to decide whether
	 * the page handles the back key.
	 */
	boolean progres = false;
	String json;
	/**
	 * Passed as the first argument of bridgeResponse, the same slot that receives fixed names such
	 * as "OnlineStatus_Changing".
	 */
	private String success;
	private String error;
	MyJavaScriptInterface javascriptInterface = null;
	boolean is_debug = false;
	public String token;
	private String feature_id;
	String subcat_id;
	/**
	 * "1" launches a subscription purchase and "0" a one-time purchase that is later consumed;
	 * null or any other value launches neither.
	 */
	String issubscription;
	String productId;
	boolean configration;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.profile_new_webview);

		context = this;

		IntentFilter intentFilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
		intentFilter.setPriority(2000);
		updater = new Updater();
		// From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(updater, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(updater, intentFilter);

		webview = (WebView) findViewById(R.id.webview);
		base_url = new UpdateManagerWebView().getUrlPath(15);

		Intent intent = getIntent();

		catid = intent.getStringExtra("catid");
		if (intent.hasExtra("type_id")) {
			decTypeId = intent.getStringExtra("type_id");
		}
		if (intent.hasExtra("index")) {
			index = intent.getIntExtra("index", 0);
		}
		// base_url must already carry a query string, since parameters are appended with "&"; e.g.
		// "…/store?p=1" becomes "…/store?p=1&server_user_id=…&sid=…".
		url = base_url + "&server_user_id=" + UtilFunctions.getInstance().getUserId(context)
				+ "&app_id=6016&app_version=17.6.5&lid="
				+ UtilFunctions.getInstance().getLanguageCode(this) + "&sid="
				+ UtilFunctions.getInstance().getSessionKey(this);

		System.out.println("URL: " + url);
		ChildWebChromeClient childWebChromeClient = new ChildWebChromeClient(webview, this);
		webview.setWebViewClient(childWebChromeClient);

		// onNetworkConnected reloads url, so the listener is registered only after url is built.
		NetworkManager.getInstance().registerNetworkChangeListener(this);

		initTheme();
		// Must follow the url build and the intent extras, because it loads url and hands catid
		// and decTypeId to the bridge.
		loadWebview();

	}

	/**
	 * Each call builds a new IabHelper and starts asynchronous setup; the purchase is launched
	 * from the setup callback using SKU_ID and issubscription, so callers must assign those fields
	 * first.
	 */
	private void config_billing() {
		// Create the helper, passing it our context and the public key to
		// verify signatures with

		mHelper = new IabHelper(context, UtilFunctions.base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				Log.d(TAG, "magazine Setup finished.");

				// On setup failure an alert shows the billing message and no purchase starts.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.

					Log.d(TAG, "magazine Setup finished 182");
					UtilFunctions.getInstance().showAlert(MainApp.getInstance(), result.getMessage());
					return;
				}

				// No flow starts for a null or empty SKU_ID, or when issubscription is neither "1"
				// nor "0".
				if (mHelper != null && SKU_ID != null && !SKU_ID.equalsIgnoreCase("")) {
					if (issubscription != null && issubscription.equalsIgnoreCase("1")) {
						mHelper.launchSubscriptionPurchaseFlow(NewPremiumFeatureWebview.this, SKU_ID, 1002,
								mPurchaseFinishedListener, "");
					}

					else if (issubscription != null && issubscription.equalsIgnoreCase("0")) {
						mHelper.launchPurchaseFlow(NewPremiumFeatureWebview.this, SKU_ID, 1002,
								mPurchaseFinishedListener, "");
					}
				}
				Log.d(TAG, "magazine Querying inventory 195");
			}
		});

	}

	/**
	 * Sets only the SKU, feature and callback names; json, issubscription and productId keep
	 * whatever values they already hold.
	 */
	public void purchaseFlow(String sku, String feature_id, String status, String error) {
		this.SKU_ID = sku;
		this.success = status;
		this.error = error;
		this.feature_id = feature_id;
		config_billing();

	}

	/**
	 * Copies the whole request into fields, because the billing listeners run later and read them
	 * from there.
	 */
	public void purchaseFlow(String json, String issubscription, String sku, String feature_id, String productId,
			String status, String error) {

		this.json = json;
		this.issubscription = issubscription;

		this.SKU_ID = sku;

		this.feature_id = feature_id;

		this.productId = productId;

		this.success = status;

		this.error = error;
		config_billing();
	}

	/**
	 * On success, a purchase whose SKU matches SKU_ID has its token kept; any other SKU shows an
	 * alert. A failed consumption is only logged.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {

					Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

					// if we were disposed of in the meantime, quit.
					if (mHelper == null)
						return;

					if (result.isSuccess()) {
						if (purchase.getSku().equals(SKU_ID)) {
							token = purchase.getToken();
						} else {

							UtilFunctions.getInstance().showAlert(context, "Purchase failure");
						}

						Log.d(TAG, "Consumption successful. Provisioning.");

					}
					Log.d(TAG, "End consumption flow.");
				}
			};
	/**
	 * Runs after a successful purchase. It keeps the token of the SKU_ID purchase and, for
	 * one-time items only, consumes it so it can be bought again, while a subscription stays
	 * owned.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			Purchase gasPurchase = inventory.getPurchase(SKU_ID);

			// The one-element list is null-checked because the SKU may be absent from the
			// inventory, in which case token keeps its previous value.
			List<Purchase> billingArray = new ArrayList<Purchase>();
			billingArray.add(gasPurchase);
			for (Purchase purschase : billingArray) {
				// the SKU may be missing from the inventory
				if (purschase != null) {
					token = purschase.getToken();
				}
			}

			mSubscribedToInfiniteGas = (gasPurchase != null);
			Log.d(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");

			// consume the purchase if it is still owned

			if (inventory.getPurchase(SKU_ID) != null) {
				Log.d(TAG, "We have gas. Consuming it.");
				if (issubscription != null && issubscription.equalsIgnoreCase("0")) {
					mHelper.consumeAsync(inventory.getPurchase(SKU_ID), mConsumeFinishedListener);
				} else if (issubscription != null && issubscription.equalsIgnoreCase("0")) {

				}

				return;
			}

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	/**
	 * A failed purchase returns silently. A matching SKU triggers the inventory query and a
	 * database record holding the purchase as JSON; any other SKU reports the error callback to
	 * the page and shows an alert.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "magazine listner called success line no 194");

			// The handler posts the error callback onto the main thread.
			final Handler handler = new Handler(context.getMainLooper());
			Log.d(TAG, "magazine Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				Log.d(TAG, "magazine Error Play Store 331");
				return;
			}
			Log.d(TAG, "magazine Purchase successful 343");

			if (purchase.getSku().equals(SKU_ID)) {

				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
					String orderId = purchase.getOrderId();
					Log.d(TAG, "magazine Success Play Store 354");
					Gson gson = new Gson();
					String responseStr = gson.toJson(purchase);
					InAppPurchaseHelper helper = new InAppPurchaseHelper();
					helper.insertPremiumFeatureDB(productId, feature_id, orderId, SKU_ID, MainApp.getInstance(),
							responseStr, null, null, null);

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			} else {
				try {

					handler.post(new Runnable() {

						@Override
						public void run() {
							// The JSON is wrapped in single quotes, e.g. {"id":5} is sent as
							// '{"id":5}'.
							UtilFunctions.bridgeResponse(error, "'" + json + "'");

						}
					});

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
				Log.d(TAG, "magazine Purchase failure. 268");
				UtilFunctions.getInstance().showAlert(context, "Purchase failure");

			}
		}
	};

	/**
	 * Changes the status bar colour only when a theme and a non-empty header colour exist;
	 * Color.parseColor throws IllegalArgumentException for a malformed value.
	 */
	private void initTheme() {
		appThemeContainer = NgageApplication.getInstance().getThemeClass();
		if (appThemeContainer != null) {
			if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase(""))
				GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));

		}
	}

	/**
	 * The event is sticky, so it is cancelled first or the next sticky registration in onResume
	 * would deliver it again. The page then gets the success callback, e.g. json {"id":5} becomes
	 * ('{"id":5}').
	 */
	public void onEventMainThread(ActivatePremiumFeatureEvent mvEvent) {
		UtilFunctions.cancelStickyUIEvent(mvEvent);
		UtilFunctions.bridgeResponse(success, "('" + json + "')");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// UI events are received only while resumed; sticky events posted while paused arrive on
		// the next onResume.
		UtilFunctions.unregisterUIEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilFunctions.registerStickyUIEventBus(this);

	}

	public void onEvent(AudioVideoMsgEvent event) {
		if (event.isVideoCall) {

			recodVideo(true);
		} else {
			recordAudioSend(null, null, getFilename(true));
		}

	}

	public void loadWebview() {

		// Debugging of web contents is switched on for the whole process, because
		// WebView.setWebContentsDebuggingEnabled is static.
		is_debug = NgageSharePreferences.getInstance().isDebugKey();
		WebSettings settings = webview.getSettings();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(databasePath);

		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		// File pages may not read other file URLs or content from any other origin.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setGeolocationEnabled(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webview.requestFocus();
		webview.setInitialScale(1);
		if (is_debug) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webview.requestFocusFromTouch();

		javascriptInterface = new MyJavaScriptInterface(webview, context);
		javascriptInterface.setCatId(catid);
		javascriptInterface.setTypeId(decTypeId);
		// Category and type ids are set before the page loads, and the page reaches the interface
		// as window.Android.
		webview.addJavascriptInterface(javascriptInterface, "Android");
		webview.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					progres = true;
				} else {
					progres = false;
				}
			}

			/*
			 * Grants the store page every resource it asks for (camera,
			 * microphone, ...); requests from other origins are denied.
			 */
			@Override
			public void onPermissionRequest(final PermissionRequest request) {

				// The decision is made on the UI thread, since it reads url and answers the
				// request there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isStoreOrigin(request.getOrigin())) {
							request.grant(request.getResources()); // grant access
						} else {
							request.deny();
						}
					}
				});

			}
		});

		webview.loadUrl(url);

	}

	private boolean isStoreOrigin(Uri origin) {
		if (origin == null || url == null) {
			return false;
		}
		Uri store = Uri.parse(url);
		return store.getScheme() != null && store.getHost() != null
				&& store.getScheme().equalsIgnoreCase(origin.getScheme())
				&& store.getHost().equalsIgnoreCase(origin.getHost());
	}

	/**
	 * Only logs the result and defers to the base class.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void Alert() {

		showExitAlert(this);

	}

	/**
	 * On RESULT_OK the category of the last downloaded asset and the original index are sent back.
	 */
	public void setResults() {
		if (refreshStore) {
			Intent data = new Intent();
			data.putExtra("catid", javascriptInterface.downloadedAssetCatId);
			data.putExtra("index", index);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}

	}

	@Override
	public void onBackPressed() {

		// When online and fully loaded, the page is asked to handle back itself; offline or during
		// a load the activity simply finishes.
		if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
			if (progres) {

				UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations made in onCreate.
		unregisterReceiver(updater);
		NetworkManager.getInstance().unregisterNetworkChangeListener(this);
	}

	/**
	 * An "asset_id" extra marks the store for refresh and, when the bridge holds a non-empty
	 * success callback, sends the id as JSON, e.g. abc becomes "abc". A "delete" extra only marks
	 * the refresh.
	 */
	public class Updater extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (webview != null) {

				if (intent.hasExtra("asset_id")) {

					refreshStore = true;

					String aid = intent.getStringExtra("asset_id");

					if (javascriptInterface.SUCCESS_STATUS != null
							&& !javascriptInterface.SUCCESS_STATUS.equalsIgnoreCase("")) {

						UtilFunctions.bridgeResponse(javascriptInterface.SUCCESS_STATUS, new Gson().toJson(aid));

						if (K9.DEBUG) {
							Log.w("Bridge", "sending Success for downloadstorezip bridge with data: " + aid);
							PrintUtil.printEmailLogFile("sending Success for downloadstorezip bridge with data: " + aid);
						}
					}
				} else if (intent.hasExtra("delete")) {
					refreshStore = true;
				}

			}
		}
	}

	@Override
	public void onNetworkConnected() {
		// The whole page is reloaded on reconnect before the page is told it is online.
		webview.loadUrl(url);
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "true");
	}

	@Override
	public void onNetworkDisconnected() {
		// Disconnection only informs the page; the current content is left loaded.
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "false");
	}
}
