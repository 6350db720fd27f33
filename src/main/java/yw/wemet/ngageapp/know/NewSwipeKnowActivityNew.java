/*
 * Hosts a full-screen WebView that loads a server page, shows a progress bar until loading reaches
 * 100%, and exposes a JavaScript bridge named "Android" to that page. onCreate has to bind the
 * views and build loadUrl before it configures the WebView, because the configuration step starts
 * loading that URL. Network callbacks arrive only between onResume and onPause; they reload the
 * page and report the online status back through UtilFunctions.bridgeResponse. WebView permission
 * requests are granted only to the page's own origin. When the theme sub-activity returns, the
 * chosen theme is applied to the app, the splash screen, the chat theme and the status bar.
 */
package yw.wemet.ngageapp.know;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

@SuppressWarnings("deprecation")
public class NewSwipeKnowActivityNew extends NgageBaseFragmentActivity implements OnTouchListener, NetworkChangeListener {

	public interface backButton {
		public void backButton();
	}

	/**
	 * Told which page a tab strip has moved to.
	 */
	public interface PageChangedCallback {
		void onPageChaged(int position);
	}

	private WebView webView;

	/**
	 * Names of page-side JavaScript functions that onResume calls: success gets the theme JSON and
	 * the theme folder, and error is notified on failure. Both start null and nothing in this
	 * class assigns them, so the theme push runs only after other code sets both.
	 */
	public String success = null;
	public String error = null;
	private FrameLayout frameBg;

	/**
	 * Built in findViewById. It is the page that is loaded and reloaded on reconnect, and the
	 * reference origin for permission checks.
	 */
	private String loadUrl;
	private ProgressBar progressBarLiveseeds;

	/**
	 * Finishes the activity straight away, without asking the page first as onBackPressed does.
	 */
	public void backButton() {
		finish();
	}

	/**
	 * Goes through runOnUiThread so callers on other threads can use it. INVISIBLE, unlike GONE,
	 * keeps the menu's space in the layout.
	 */
	public void hideMenuTab() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				frameBg.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * Theme position parsed from the "id" extra of the theme sub-activity's result.
	 */
	int pos = 0;
	/**
	 * Chat theme id found from the chosen app theme. Because it is a field, it keeps its previous
	 * value if the lookup throws.
	 */
	String chatThemeId = null;

	public void showMenuTab() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The slide-in animation is replayed on every call, even when the menu is already
				// visible.
				Animation slide_in_bottom = AnimationUtils.loadAnimation(NewSwipeKnowActivityNew.this, R.anim.slide_in_bottom);
				frameBg.setVisibility(View.VISIBLE);
				frameBg.startAnimation(slide_in_bottom);
			}
		});

	}

	private boolean isMenuTabShow = false;
	/**
	 * True only while the last onProgressChanged reported 100. onBackPressed uses it to decide
	 * whether the page can handle Back.
	 */
	boolean progress_status = false;
	boolean is_debug = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_swipe_know_new);
		// The order matters: this call binds webView, frameBg and the progress bar and builds
		// loadUrl, and showMenuTab and setWebViewParameters both rely on them.
		findViewById();
		showMenuTab();
		setWebViewParameters();
		initTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetworkManager.getInstance().registerNetworkChangeListener(this);
		if (success != null && error != null) {
			// The Handler is tied to the main looper here, so both posted runnables run after
			// onResume returns.
			final Handler handler = new Handler();
			try {
				// A theme value of 0 skips the push entirely, and the page is told nothing in that
				// case.
				if (!(UtilFunctions.getInstance().getAppTheme(MainApp.getInstance()) == 0)) {
					final String theme_Path = UtilFunctions.getInstance().getAppThemeFolder(
							MainApp.getInstance());
					final JSONObject appThemeInfoJson = UtilFunctions.getInstance().getAppThemeJson2(
							theme_Path);
					handler.post(new Runnable() {

						@Override
						public void run() {

							webView.loadUrl("javascript: "
									+ success
									+ "('"
									+ String.valueOf(appThemeInfoJson)
									+ "','"
									+ theme_Path + "')");

						}
					});
				}
			} catch (Exception e) {

				// Any exception while reading the theme folder or its JSON instead calls the
				// page's error function with an empty payload.
				handler.post(new Runnable() {

					@Override
					public void run() {

						UtilFunctions.bridgeResponse(error, "");
					}
				});

				PrintUtil.printStackTrace(e);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the registration in onResume, so no network callback reaches a paused
		// activity.
		NetworkManager.getInstance().unregisterNetworkChangeListener(this);
	}

	public void findViewById() {
		int langCode = 0;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		langCode = pref.getInt("LangCode", 0);
		loadUrl = new UpdateManagerWebView().getUrlPath(7);
		// Query parameters are appended starting with "&", so the slot-7 base URL is expected to
		// carry a query already. For example, a stored LangCode of 2 adds &lid=2, and a missing
		// preference adds &lid=0.
		loadUrl =loadUrl+ "&app_id=6016&server_user_id=" +
				UtilFunctions.getInstance().getUserId(this) + "&lid="+langCode;
		webView = (WebView) findViewById(R.id.webview);
		webView.setOnTouchListener(this);
		progressBarLiveseeds = (ProgressBar) findViewById(R.id.progressBar_liveseeds);
		frameBg = (FrameLayout) findViewById(R.id.frameBg);
		// Both branches pass the private-area flag's own value, so menu 3 is selected with that
		// flag either way.
		if (MainApp.getInstance().getPrivateAreaFlag()) {
			setSelectedMenu(3, MainApp.getInstance().getPrivateAreaFlag());
		} else {
			setSelectedMenu(3, false);
		}

	}

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	public void setWebViewParameters() {

		// Turns on web contents debugging only when the debug key preference is set. It is a
		// static, process-wide switch.
		is_debug = NgageSharePreferences.getInstance().isDebugKey();

		WebSettings webSettings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		String databasePath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setPluginState(PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(databasePath);
		webSettings.setDomStorageEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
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
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.requestFocus();
		webView.setInitialScale(1);
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		// This client is replaced by the one set after loadUrl, and only that later one drives the
		// progress bar and the permission decisions.
		webView.setWebChromeClient(new WebChromeClient());

		if (is_debug) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Bridge callback: true shows the add dialog and false shows the non-Ngage dialog. The
		// four-argument variant does nothing here.
		MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(webView, this,
				new BooleanCallback() {

					@Override
					public void invoke(boolean payload) {
						if (payload) {
							showAddDialog(NewSwipeKnowActivityNew.this);
						} else {
							showNonNgageDialog(NewSwipeKnowActivityNew.this);
						}

					}

					@Override
					public void invoke(String adID, String title,
							String content, String imgPath) {
					}
				});
		// Registered before loadUrl, so the page can reach it as window.Android from its first
		// script.
		webView.addJavascriptInterface(myJavaScriptInterface, "Android");
		webView.loadUrl(loadUrl);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any report below 100, including the first report of a reload, shows the bar
				// again and clears progress_status.
				if (newProgress == 100) {
					progress_status = true;
					progressBarLiveseeds.setVisibility(View.GONE);
				} else {
					progress_status = false;
					progressBarLiveseeds.setVisibility(View.VISIBLE);
				}
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onPermissionRequest(final PermissionRequest request) {
				// The decision is made on the UI thread. Either all requested resources are
				// granted or the whole request is denied.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isLoadUrlOrigin(request.getOrigin())) {
							request.grant(request.getResources());
						} else {
							request.deny();
						}
					}
				});

			}
		});

	}

	/**
	 * Compares scheme and host without regard to case, and the port exactly. Uri.getPort gives -1
	 * when no port is written, so an origin with an explicit :443 does not match a loadUrl that
	 * has no port. A null origin, a null loadUrl or a loadUrl without a scheme always fails.
	 */
	private boolean isLoadUrlOrigin(Uri origin) {
		if (origin == null || loadUrl == null) {
			return false;
		}
		Uri base = Uri.parse(loadUrl);
		String scheme = base.getScheme();
		if (scheme == null || !scheme.equalsIgnoreCase(origin.getScheme())) {
			return false;
		}
		String host = base.getHost();
		// When loadUrl has no host, only an origin that also has no host matches.
		if (host == null ? origin.getHost() != null : !host.equalsIgnoreCase(origin.getHost())) {
			return false;
		}
		return origin.getPort() == base.getPort();
	}

	@Override
	public void onNetworkConnected() {
		// The reload restarts progress reporting, so the bar stays visible until the new load
		// reaches 100.
		progressBarLiveseeds.setVisibility(View.VISIBLE);
		webView.loadUrl(loadUrl);
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "true");
	}

	@Override
	public void onNetworkDisconnected() {
		progressBarLiveseeds.setVisibility(View.GONE);
		UtilFunctions.bridgeResponse("OnlineStatus_Changing", "false");
	}

	public void initTheme() {

		// The theme comes from the application singleton. A null theme or an empty header colour
		// leaves the status bar unchanged, and Color.parseColor throws on an unrecognised colour
		// string, which is not caught here.
		appThemeContainer = NgageApplication.getInstance().getThemeClass();
		if (appThemeContainer != null) {
			if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().isEmpty()) {

				GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			}
		}

	}

	public void switchMenuTab(View view) {

		// Stores the know database's current schema version through UtilFunctions.
		DatabaseHandler dh = new DatabaseHandler();
		SQLiteDatabase db = dh.getReadableDatabase();
		UtilFunctions.getInstance().setKnowDatabaseVersion(this, db.getVersion());

	}

	@Override
	public void onBackPressed() {
		// Back is handed to the page (handleAndroidWebviewBackButton) only when the device is
		// online and the page has fully loaded. Otherwise, including during a load, the activity
		// finishes.
		if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
			if (progress_status) {
				UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only REQUEST_APP_THEME results that carry data are handled; a null Intent changes
		// nothing.
		if (requestCode == REQUEST_APP_THEME) {
			AppThemeClass atc = new AppThemeClass();
			AppThemeClass atc2 = null;

			// callback from sub activity

			if (data != null) {
				String id = data.getStringExtra("id");
				String path = data.getStringExtra("path");
				String catId = data.getStringExtra("cat");
				JSONObject object = null;
				atc.getAppThemePosition();
				try {
					object = UtilFunctions.getInstance().getAppThemeJson2(path);
					// On JSONException atc2 stays null, and that null is stored as the theme class
					// below, so initAppTheme then skips the layout setup.
					atc2 = new AppThemeClass(object);
					atc2.initLayout(this);

				} catch (JSONException e) {

					PrintUtil.printStackTrace(e);
				}

				NgageApplication.getInstance().setThemeClass(atc2);
				// id must be a decimal integer. Otherwise Integer.parseInt throws
				// NumberFormatException, and nothing here catches it.
				pos = Integer.parseInt(id);
				UtilFunctions.getInstance().setSplashScreen2(pos, this, path);
				setSelectedMenu(6, MainApp.getInstance().getPrivateAreaFlag());
				UtilFunctions.getInstance().setAppTheme(this, pos, path);
				// These run after setThemeClass so that they all see the new theme.
				initAppTheme();
				initBaseTheme();
				initFooterTheme();
				initTheme();
				try {
					chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(path);
				} catch (JSONException e) {
					PrintUtil.printStackTrace(e);
				}
				if (chatThemeId != null) {
					String ngageFolder = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES();
					// The folder is <associated-themes folder>/<cat>/<chatThemeId>; for example,
					// cat 4 and chat theme 9 give ".../4/9". chatThemeId must also parse as an
					// integer.
					String pa = ngageFolder + "/" + catId + "/" + chatThemeId;
					UtilFunctions.getInstance().setChatTheme(this, Integer.parseInt(chatThemeId), pa);
				}

				UpdateManager.getInstance().updateAppTheme();
			}

		}

	}

	private void initAppTheme() {
		AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
		if (themeClass != null) {
			themeClass.initLayout(NewSwipeKnowActivityNew.this);
		}

	}

	/**
	 * Every branch is empty and the method returns false, so touches are never consumed and the
	 * WebView handles them normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		}

		return false;
	}

	/**
	 * Attaches or detaches this activity as the WebView's touch listener. Because onTouch returns
	 * false, the WebView gets the touches either way.
	 */
	public void setTouchListener(boolean value) {
		if (value) {
			webView.setOnTouchListener(this);
		} else {
			webView.setOnTouchListener(null);
		}
	}

}
