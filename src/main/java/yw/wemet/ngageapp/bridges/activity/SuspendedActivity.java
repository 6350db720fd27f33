/*
 * Shows a blocking page in a WebView whose URL carries a prevent_flag chosen from local checks:
 * offline block, IP block and user suspension, with later checks overriding earlier ones. The
 * activity registers itself for network changes in onCreate and unregisters in onDestroy. If the
 * flag was set for the offline block, a later connection opens EmailWebviewActivity. Page
 * permission requests are granted only when their origin has the same scheme and host as the
 * page's base URL.
 */
package yw.wemet.ngageapp.bridges.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import yw.wemet.ngageapp.util.BooleanCallback;

import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkChangeMonitor;
import yw.wemet.ngageapp.util.network_util.NetworkManager;

public class SuspendedActivity extends NgageBaseFragmentActivity implements
		NetworkChangeListener {
	
	WebView webView;
	/**
	 * Starts at "4" and is overwritten in the order the checks run in onCreate, so the last one
	 * that matches wins: "7" offline block, then "2" IP block, then "1" suspension. For example, a
	 * suspended user who is also offline-blocked gets "1".
	 */
	String prevent_flag= "4";
	boolean isAppsettingOnGoing = false;
	/**
	 * Created in onCreate and used there only for the IP block check.
	 */
	SafeAppHelper safeAppHelper=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suspended);
		webView = (WebView)findViewById(R.id.folder_webview);
		//Initialize network monitoring
		new NetworkChangeMonitor().enable(this);
		// Paired with the unregister call in onDestroy so the manager stops calling back into this
		// activity once it is gone.
		NetworkManager.getInstance().registerNetworkChangeListener(this);
		WebSettings webSettings = webView.getSettings();
		final Activity activity = this;
		// Starts with "&", so it can only be appended after a URL that already has a query string;
		// it becomes the h and w parameters at the end of the loaded URL.
		String screen_dim_str="&h="+UtilFunctions.getInstance().getScreenHeightDensity(activity)+"&w="+UtilFunctions.getInstance().getScreenWidthDensity(activity);

		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);

		//----Settings for database cache----
		String UrlDataBaseFile = this.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setPluginState(PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		// getDir creates the private "database" directory if it does not exist, so this path is
		// valid before the page opens any storage.
		webSettings.setDatabasePath(UrlDataBaseFile);
		webSettings.setDomStorageEnabled(true);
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
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// Passing true also drops cached files on disk, so each open of this activity fetches the
		// page again.
		webView.clearCache(true);
		webView.requestFocus();
		webView.setInitialScale(1);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		webView.requestFocusFromTouch();
		// Created with a null BooleanCallback and bound at the next step, so page scripts reach it
		// as the global object named Android.
		javascriptInterface = new yw.wemet.ngageapp.MyJavaScriptInterface(
				webView, this, (BooleanCallback) null);
		webView.addJavascriptInterface(javascriptInterface, "Android");
		// basePath is used both as the start of the loaded URL and, through appUri, as the
		// reference origin for permission checks.
		final String basePath = new UpdateManagerWebView().getUrlPath(20);
		final Uri appUri = Uri.parse(basePath);
		
		 	        webView.setWebChromeClient(new WebChromeClient ()
		 	        {
		 	        @Override
		 	        public void onPermissionRequest(final PermissionRequest request) {   
		 	             // The grant or deny decision is posted to the UI thread with
		 	             // runOnUiThread.
		 	             runOnUiThread(new Runnable() {
		 	                 @Override
		 	                 public void run() {
		 	                	// On a match, every resource the page asked for is granted at
		 	                	// once; any other origin is denied outright.
		 	                	if (isAppOrigin(request.getOrigin(), appUri)) {
		 	                		request.grant(request.getResources());
		 	                	} else {
		 	                		request.deny();
		 	                	}
		 	                 }
		 	               });               
		 	        }
		 	        });
		 	       
		int langCode = 0;
		String countryCode="91";
		safeAppHelper= new SafeAppHelper(SuspendedActivity.this);
		// The offline check applies only when there is no network and the stored
		// "isOfflineBlocked" preference is exactly "1"; a missing preference reads as "0".
		if(!UtilFunctions.getInstance().isNetworkAvailable(SuspendedActivity.this)){
			if(PreferenceManager.getDefaultSharedPreferences(SuspendedActivity.this).getString("isOfflineBlocked", "0").equals("1")){
				prevent_flag="7";
			}
		}
		
		if(safeAppHelper.getIpBlocked()){
			prevent_flag="2";
		}

		// Suspension is checked last, so "1" overrides both "7" and "2".
		if(UtilFunctions.IsUserSuspended().equalsIgnoreCase("1")){
			prevent_flag="1";
		}

		// The starting values above are replaced here by the stored preferences, with 0 and "91"
		// as the fallbacks when nothing is stored.
		langCode = PreferenceManager.getDefaultSharedPreferences(SuspendedActivity.this).getInt("LangCode", 0);
	    countryCode = PreferenceManager.getDefaultSharedPreferences(SuspendedActivity.this).getString("Countrycode", "91");
	    
	    // For example, with no stored preferences and a suspended user, this appends
	    // "&app_id=6016&prevent_flag=1&lid=0&cc=91" and then the h and w parameters.
	    webView.loadUrl(basePath+"&app_id=6016&prevent_flag="+prevent_flag
	    		+"&lid="+langCode+"&cc="+countryCode+screen_dim_str);

	}

	/**
	 * Returns false if either Uri, or the origin's scheme or host, is null. Otherwise only scheme
	 * and host are compared, ignoring case, so a different port or path still matches. A null
	 * scheme on appUri makes equalsIgnoreCase return false.
	 */
	private static boolean isAppOrigin(Uri origin, Uri appUri) {
		if (origin == null || appUri == null || origin.getScheme() == null || origin.getHost() == null) {
			return false;
		}
		return origin.getScheme().equalsIgnoreCase(appUri.getScheme())
				&& origin.getHost().equalsIgnoreCase(appUri.getHost());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkManager.getInstance().unregisterNetworkChangeListener(this);
	}

	/**
	 * Only the offline-block flag "7" triggers the switch to EmailWebviewActivity; a user blocked
	 * for suspension or IP stays on this page when the network returns.
	 */
	@Override
	public void onNetworkConnected() {
		if(prevent_flag.equals("7")){
			
			EmailWebviewActivity.startEmailWebViewActivity(this, null);
			
		}
	}

	/**
	 * Nothing happens when the network is lost; prevent_flag is set only once, in onCreate.
	 */
	@Override
	public void onNetworkDisconnected() {
	}

	/**
	 * Assigned in onCreate and bound to the WebView under the name Android.
	 */
	private MyJavaScriptInterface javascriptInterface;
}
