/*
 * Hosts a web page in a WebView and connects it to native attachment pickers, a call dialog and an
 * exit alert. Bridge messages from the page's "Android" JavaScript interface are moved to the UI
 * thread and handled by onSuccess, which picks an action by the message name. Attachment choices
 * open a grid dialog; each choice may first wait for a storage or camera permission, using flags
 * that onRequestPermissionsResult reads later. Results from pickers, the camera and editors come
 * back through onActivityResult, are turned into local file paths, and are handed to the page
 * through setUpAttachmentData. UI event-bus and safe-app listeners are registered only between
 * onResume and onPause.
 */
package yw.wemet.ngageapp.bridges.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsck.k9.mail.filter.Base64;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileExplorer.FileArrayAdapter;
import yw.wemet.ngageapp.FileExplorer.Item;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.CustomGridView;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.AssetFragmentActivityNew;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.CameraPlusActivity;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.eventbus.chat.IPModeChangedNetworkEvent;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppListener;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppUpdateManager;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class EmployeeListWebViewActivity extends NgageBaseFragmentActivity implements Callback, yw.wemet.ngageapp.util.Callback, AdapterView.OnItemClickListener, BackgroundAppListener {
	/**
	 * Started in onCreate and handed to ChildWebChromeClient together with the frame and the
	 * WebView.
	 */
	CircularProgressView progressView;
	WebView webView;
	FrameLayout frame;
	MyJavaScriptInterface javascriptInterface;

	/**
	 * Starts false and becomes true only in invoke(); from then on onBackPressed sends back
	 * presses to the page instead of closing the screen, but only while the network is available.
	 */
	boolean progres;
	private int width;
	private String sessionId;
	public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	final int DEVICE_GALLERY = 120;
	private final int REQUEST_DOODLE_PLUS = 300;
	private final int REQUEST_COLLAGE = 124;

	/**
	 * Directory shown by the document chooser; fileSendPopUp resets it to "/sdcard/" each time it
	 * opens, and picked file paths are built from it.
	 */
	File currentFile = new File("/sdcard/");

	boolean is_debug = false;

	ListView listViewFileSend;
	FileArrayAdapter adapterFileSend;
	TextView btnRecord_ok, sendFileHeader;
	Button btncloseFileSend, btnAudio;

	/**
	 * Set when a document or gallery choice had to wait for storage permission, and read by
	 * onRequestPermissionsResult to resume that choice.
	 */
	private boolean openSendDocument = false;
	/**
	 * The grid cell that asked for camera permission; a non-null value also marks a camera or
	 * video-note start that is still waiting for the result.
	 */
	private View tempViewForPermissiion = null;
	private boolean isVideoNote = false;
	private boolean isStoragePermissionGrant = false;
	private boolean isCameraPermissioGrant = false;
	/**
	 * jid is filled from the "startcall" bridge message; callType is never assigned in this class.
	 */
	String jid,callType;
	private boolean openDeviceGallery = false;
	private boolean openGallery = false;
	
	/**
	 * Launches this screen with a plain intent and no extras.
	 */
	public static void startEmployeeListWebViewActivity(Context context) {
		context.startActivity(new Intent(context, EmployeeListWebViewActivity.class));
	}
	/**
	 * Unregisters what onResume registered, so network and IP-mode events and safe-app visibility
	 * changes reach only a screen that is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UtilFunctions.unregisterUIEventBus(this);
		BackgroundAppUpdateManager.getInstance().removeSafeAppVisibleListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilFunctions.registerUIEventBus(this);
		BackgroundAppUpdateManager.getInstance().addSafeAppVisibleListener(this);
	}

	/**
	 * Builds the WebView, wires the bridge and the permission policy, and then loads the page;
	 * loadUrl comes last so the page's first script already finds the "Android" interface.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_list_web_view);

		// All three views must exist in the layout; a missing id would make the calls below throw.
		webView = (WebView) findViewById(R.id.webview);
		frame = (FrameLayout) findViewById(R.id.frameforweb);
		progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
		progressView.startAnimation();

		// Screen width in pixels, kept for sizing the call dialog later.
		width = UtilFunctions.getInstance().getScreenWidth(this);
		is_debug = NgageSharePreferences.getInstance().isDebugKey();
		WebSettings webSettings = webView.getSettings();
		// Passed as the WebViewClient; it gets the progress view and frame, so page loading and
		// the spinner are handled there.
		ChildWebChromeClient child = new ChildWebChromeClient(webView, this, frame, progressView);
		webView.setWebViewClient(child);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);

		// Web database storage lives in the app's private "database" directory.
		String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(databasePath);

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
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Clearing the cache on every launch makes each visit fetch the page again.
		webView.clearCache(true);
		webView.requestFocus();
		// Scale 1 together with overview mode and the wide viewport lets the page be laid out at
		// its own width and fitted to the screen.
		webView.setInitialScale(1);

		// Bridge calls can arrive off the UI thread, so each is posted with runOnUiThread and
		// forwarded to onSuccess as a two-item list [bridgeName, json]; the success and error
		// arguments are ignored.
		javascriptInterface = new MyJavaScriptInterface(webView, this, new yw.wemet.ngageapp.util.BooleanCallback() {
			@Override
			public void invoke(final String bridgeName, final String json, String success, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onSuccess(Arrays.asList(bridgeName, json));
					}
				});
			}
		});
		// Page scripts reach the bridge through window.Android.
		webView.addJavascriptInterface(javascriptInterface, "Android");
		webView.requestFocusFromTouch();
		// Remote debugging of page content is switched on only when the stored debug key is set.
		if (is_debug) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		// The base URL from UpdateManagerWebView has the user, app, language, corp and XMPP ids
		// added as query parameters; the result is also the reference origin for permission
		// requests below.
		final String pageUrl = new UpdateManagerWebView().getUrlPath(33) + "&server_user_id=" + UtilFunctions.getSelfUserId(this) + "&app_id=6016" + "&lid=" + UtilFunctions.getInstance().getLanguageCode(this)
				+ "&corp_id=" + UtilFunctions.getSelfCorpId(this)+"&xmpp_id=" + UtilFunctions.getSelfXMPPID();
		// This is the only WebChromeClient; it answers page requests for media and similar
		// resources.
		webView.setWebChromeClient(new WebChromeClient() {
		    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		    @Override
		    public void onPermissionRequest(final PermissionRequest request) {
		        runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		                // The decision runs on the UI thread; every requested resource is granted
		                // when the requesting origin matches the loaded page's scheme, host and
		                // port, and anything else is denied.
		                if (isPageOrigin(request.getOrigin(), Uri.parse(pageUrl))) {
		                    request.grant(request.getResources());
		                } else {
		                    request.deny();
		                }
		            }
		        });
		    }
		});
		webView.loadUrl(pageUrl);

	}

	private static boolean isPageOrigin(Uri origin, Uri page) {
		if (origin == null || page == null || origin.getScheme() == null || origin.getHost() == null) {
			return false;
		}
		return origin.getScheme().equalsIgnoreCase(page.getScheme())
				&& origin.getHost().equalsIgnoreCase(page.getHost())
				&& portOf(origin) == portOf(page);
	}

	private static int portOf(Uri uri) {
		int port = uri.getPort();
		if (port != -1) {
			return port;
		}
		if ("https".equalsIgnoreCase(uri.getScheme())) {
			return 443;
		}
		return "http".equalsIgnoreCase(uri.getScheme()) ? 80 : -1;
	}

	/**
	 * With no network the screen always closes. With a network it closes until invoke() has set
	 * progres; after that the page receives "handleAndroidWebviewBackButton" and decides itself,
	 * and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		if (UtilFunctions.getInstance().isNetworkAvailable(EmployeeListWebViewActivity.this)) {
			if (progres) {
				UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
			} else {
				finish();
				return;
			}

		}else{
			finish();
		}

	}

	/**
	 * Sets the flag that makes later back presses go to the page.
	 */
	@Override
	public void invoke() {
		progres = true;
	}

	/**
	 * Kept as a field so onItemClick can dismiss it after a choice is made.
	 */
	private Dialog dialogattachemnt;

	/**
	 * Opens a centred, transparent, untitled grid of attachment choices; this activity receives
	 * the taps through onItemClick.
	 */
	@Override
	public void btnAttachmentClickEvent() {
		dialogattachemnt = new BaseDialog(this);
		dialogattachemnt.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogattachemnt.setContentView(R.layout.attachment_popup_new);
		dialogattachemnt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogattachemnt.setCanceledOnTouchOutside(true);
		dialogattachemnt.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogattachemnt.getWindow().setGravity(Gravity.CENTER);
		dialogattachemnt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		GridView gridView = (GridView) dialogattachemnt.findViewById(R.id.gridView);
		gridView.setVerticalScrollBarEnabled(false);
		CustomGridView customGridView = new CustomGridView(this, 4, "0");
		gridView.setAdapter(customGridView);
		gridView.setOnItemClickListener(this);
		dialogattachemnt.show();
	}

	/**
	 * Only taps from the attachment grid are handled. The chosen option is read from the GridClass
	 * attached to the cell's image view, and the drawable id of that option selects the branch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridView:
			// The cell's tag is a ViewHolder whose image view carries the GridClass; both tags
			// must be set by CustomGridView or the casts fail.
			CustomGridView.ViewHolder viewHolder = (CustomGridView.ViewHolder) view.getTag();
			GridClass gridClass = (GridClass) viewHolder.img.getTag();
			dialogattachemnt.dismiss();
			// Storage permission is checked once here, because the document, gallery and camera
			// paths below all need it.
			isStoragePermissionGrant = hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Intent intent;
			switch (gridClass.getImageId()) {
			// Documents: opens the file chooser at once, or marks it as pending and asks for
			// storage permission.
			case R.drawable.send_document:
				if (isStoragePermissionGrant) {
					allowedToPause = false;
					fileSendPopUp();
				} else {
					openSendDocument = true;
					checkStoragePermission();
				}

				break;
			case R.drawable.gallery:
				// The flag is set before the check on both paths; onRequestPermissionsResult tests
				// it ahead of openSendDocument.
				this.openDeviceGallery = true;
				if (isStoragePermissionGrant) {
					openDeviceGallery();
				} else {
					checkStoragePermission();
				}

				break;			
			case R.drawable.camera:
				isVideoNote = false;
				// The camera needs both storage and camera permission; if either is missing, the
				// tapped cell is kept and camera permission is requested for a still photo
				// (false).
				isCameraPermissioGrant = isStoragePermissionGrant && hasPermissions(this, Manifest.permission.CAMERA);
				if (isCameraPermissioGrant) {
					startCamera(view);
				} else {
					tempViewForPermissiion = view;
					checkCameraPermission(false);
				}

				break;
			case R.drawable.doodle:
				// The doodle result comes back under REQUEST_DOODLE_PLUS and is sent as a single
				// path.
				intent = new Intent(this, DoodlePlusActivity.class);
				intent.putExtra("mod_id", "3");
				startActivityForResult(intent, REQUEST_DOODLE_PLUS);
				break;
			case R.drawable.video_note:
				// A video note also needs RECORD_AUDIO; with no camera on the device an alert is
				// shown and nothing is requested.
				allowedToPause = false;
				isVideoNote = true;
				if (UtilFunctions.getInstance().isCameraAvailable(this)) {
					isCameraPermissioGrant = isStoragePermissionGrant
							&& hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
					if (isCameraPermissioGrant) {
						btnVideoClick();
					} else {
						this.tempViewForPermissiion = view;
						checkCameraPermission(true);
					}
				} else {
					UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
				}
				break;
			case R.drawable.gifie_menu:
				startGiffyFragmentActivity();
				// does not continue into the greeting assets screen
				break;
			// Cards share request code 104 with the GIF picker, so both results go through
			// getFormatedMessage in onActivityResult.
			case R.drawable.n_cards:
				intent = new Intent(this, AssetFragmentActivityNew.class);
				intent.putExtra("isGreeting", true);
				startActivityForResult(intent, 104);
				break;
			// Collage and GIF both open DownloadGalleryWebview under REQUEST_COLLAGE; the string
			// becomes a boolean extra and selects the category.
			case R.drawable.collage:
				startCollageFragmentActivity("isCollage");
				break;
			case R.drawable.gifimage:
				startCollageFragmentActivity("isGif");
				break;
			// Started without a result, so nothing from the gallery screen is passed back to the
			// page.
			case R.drawable.ngagegallery:
				openNgageGalleryFromOutside();
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Shows a file browser that cannot be cancelled by back or by an outside tap; only the close
	 * button or picking a file dismisses it. Tapping a folder browses into it, and tapping a file
	 * hands its path to the page.
	 */
	private void fileSendPopUp() {
		final Dialog filesendPop = new BaseDialog(this);
		filesendPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		filesendPop.setContentView(R.layout.new_file_chooser);
		filesendPop.setCancelable(false);
		filesendPop.setCanceledOnTouchOutside(false);

		double screenWidth = UtilFunctions.getInstance().getScreenWidth(EmployeeListWebViewActivity.this);

		// The dialog is 90% of the screen width; for example 1080 px gives 972 px.
		double dialogwidth = (screenWidth / 100) * 90;

		filesendPop.getWindow().setLayout((int) dialogwidth, LayoutParams.WRAP_CONTENT);

		listViewFileSend = (ListView) filesendPop.findViewById(R.id.listViewFile);
		btncloseFileSend = (Button) filesendPop.findViewById(R.id.btnClose);
		sendFileHeader = (TextView) filesendPop.findViewById(R.id.sendFileHeader);
		// Each opening starts again at "/sdcard/", whatever folder was browsed last time.
		currentFile = new File("/sdcard/");
		fill(currentFile);

		btncloseFileSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filesendPop.dismiss();
			}
		});

		// Items are told apart by their image key: "directory_icon" and "directory_up" browse, and
		// every other item is treated as a file.
		listViewFileSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				Item item = adapterFileSend.getItem(position);
				if (item.getImage().equalsIgnoreCase("directory_icon") || item.getImage().equalsIgnoreCase("directory_up")) {
					currentFile = new File(item.getPath());
					fill(currentFile);
				} else {
					// The path is rebuilt from the current folder and the item name, so it matches
					// the folder fill() listed last.
					final String filePath = currentFile.toString() + "/" + item.getName();
					String[] filesplit = filePath.split("\\.");
					String extension = filesplit[filesplit.length - 1];

					if (filePath != null) {
						if (javascriptInterface != null) {
							javascriptInterface.setUpAttachmentData(filePath);
						}
						filesendPop.dismiss();
					}

				}
			}
		});
		filesendPop.show();
	}

	/**
	 * Fills the chooser list for folder f: folders first, then files, each group sorted by Item's
	 * natural order, with a ".." entry on top unless the folder is named "sdcard". It also sets
	 * the activity title and applies theme colours to the header and close button.
	 */
	private void fill(File f) {
		File[] dirs = f.listFiles();
		this.setTitle("Current Dir: " + f.getName());
		List<Item> dir = new ArrayList<Item>();
		List<Item> fls = new ArrayList<Item>();

		// If listFiles returns null, for example for an unreadable folder, the loop throws, the
		// exception is printed and both lists stay empty, so only ".." is shown.
		try {
			for (File ff : dirs) {
				Date lastModDate = new Date(ff.lastModified());
				DateFormat formater = DateFormat.getDateTimeInstance();
				String date_modify = formater.format(lastModDate);
				if (ff.isDirectory()) {
					// Folders named "_Tmp" or "_Temp" are hidden, in any letter case.
					if (!ff.getName().equalsIgnoreCase("_Tmp") && !ff.getName().equalsIgnoreCase("_Temp")) {
						dir.add(new Item(ff.getName(), "", date_modify, ff.getAbsolutePath(), "directory_icon"));
					}

				} else {
					String name = ff.getName();
					// Files with the encrypted extension that CryptoHelper recognises are left out
					// of the list.
					if (!CryptoHelper.isSiccuraExtension(name)) {
						fls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify, ff.getAbsolutePath(), "file_icon"));
					}

				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		// Sorting each list on its own and then appending keeps every folder above every file.
		Collections.sort(dir);
		Collections.sort(fls);
		dir.addAll(fls);
		// ".." points to f.getParent(); because of the name check, browsing stops going up at a
		// folder named "sdcard".
		if (!f.getName().equalsIgnoreCase("sdcard")) {
			dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
		}

		// A new adapter replaces the old one on each call; the item click handler reads
		// adapterFileSend, so it always sees the current list.
		adapterFileSend = new FileArrayAdapter(EmployeeListWebViewActivity.this, R.layout.file_view, dir);
		listViewFileSend.setAdapter(adapterFileSend);

		// For each theme colour: null uses the default (white text, #333333 background), an empty
		// string keeps the layout colour, and any other value is parsed; a value that cannot be
		// parsed throws and is caught, and the colours after it are skipped.
		try {

			ThemeContainer tc = NgageApplication.getInstance().getThemecontainer();
			if (tc != null) {

				if (tc.getPopup_head_txtclr() != null) {
					if (!tc.getPopup_head_txtclr().equalsIgnoreCase("")) {
						sendFileHeader.setTextColor(Color.parseColor(tc.getPopup_head_txtclr()));
					}
				} else {
					sendFileHeader.setTextColor(Color.parseColor("#ffffff"));
				}
				if (tc.getPopup_head_bgclr() != null) {
					if (!tc.getPopup_head_bgclr().equalsIgnoreCase("")) {
						sendFileHeader.setBackgroundColor(Color.parseColor(tc.getPopup_head_bgclr()));
					}
				} else {
					sendFileHeader.setBackgroundColor(Color.parseColor("#333333"));
				}
				if (tc.getPopup_fullcncl_btn_txtclr() != null) {
					if (!tc.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
						btncloseFileSend.setTextColor(Color.parseColor(tc.getPopup_fullcncl_btn_txtclr()));
					}
				} else {
					btncloseFileSend.setTextColor(Color.parseColor("#ffffff"));
				}
				if (tc.getPopup_fullcncl_btn_bgclr() != null) {
					if (!tc.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
						btncloseFileSend.setBackgroundColor(Color.parseColor(tc.getPopup_fullcncl_btn_bgclr()));
					}
				} else {
					btncloseFileSend.setBackgroundColor(Color.parseColor("#333333"));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns each finished picker or editor into one or more local paths for the page. Only
	 * RESULT_OK with non-null data is handled; cancellations and empty results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// A result with null data is dropped even for the camera, which reads its image from a
			// path saved earlier.
			if (data != null) {
				// Gallery results are gathered from three places: a single data URI or the
				// ClipData items, then an optional "uris" extra, and finally "pick-result-data"
				// only when nothing was found yet. Paths that resolve to null or empty are
				// skipped.
				if (requestCode == DEVICE_GALLERY) {
					List<String> formatedMessage = new ArrayList<String>();
					if (data != null) {
						// checking multiple selection or not
						if (data.getData() != null && data.getClipData() == null) {
							String path = FileSelectionUtility.getPath(EmployeeListWebViewActivity.this, data.getData(), null);
							if (path != null && !path.equalsIgnoreCase("")) {
								formatedMessage.add(path);
							}
						} else if (data.getClipData() != null) {
							ClipData mClipData = data.getClipData();
							for (int i = 0; i < mClipData.getItemCount(); i++) {
								ClipData.Item item = mClipData.getItemAt(i);
								System.out.println(" Item [" + i + "]: " + item.getUri().toString());
								String path = FileSelectionUtility.getPath(EmployeeListWebViewActivity.this, item.getUri(), null);
								if (path != null && !path.equalsIgnoreCase("")) {
									formatedMessage.add(path);
								}
							}
						}

						if (data.hasExtra("uris")) {
							ArrayList<Parcelable> uris = data.getParcelableArrayListExtra("uris");
							for (int i = 0; i < uris.size(); i++) {

								String path = FileSelectionUtility.getPath(EmployeeListWebViewActivity.this, (Uri) uris.get(i), null);
								if (path != null && !path.equalsIgnoreCase("")) {
									formatedMessage.add(path);
								}
							}
						}

						// The fallback extra is read only when both earlier sources produced no
						// path.
						if (formatedMessage.size() == 0) {
							if (data.hasExtra("pick-result-data")) {
								ArrayList<Parcelable> uris = data.getParcelableArrayListExtra("pick-result-data");
								for (int i = 0; i < uris.size(); i++) {
									String path = FileSelectionUtility.getPath(EmployeeListWebViewActivity.this, (Uri) uris.get(i), null);
									if (path != null && !path.equalsIgnoreCase("")) {
										formatedMessage.add(path);
									}
								}
							}
						}

					}

					// The list is sent even when empty, so the page is told that nothing usable
					// was picked.
					if (javascriptInterface != null) {
						javascriptInterface.setUpAttachmentData(formatedMessage, null);
					}

				} else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

					// The photo was written to the path btnCameraClick stored in
					// MainActivity.cameraImagePopup; it is decoded, rotated to match its
					// orientation, saved back over the same file and opened in DoodlePlusActivity,
					// whose result arrives under REQUEST_DOODLE_PLUS.
					FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();

					Bitmap bitmap = BitmapFactory.decodeFile(MainActivity.cameraImagePopup);

					bitmap = UtilFunctions.getInstance().imageOreintationValidator(bitmap, MainActivity.cameraImagePopup);
					UtilFunctions.getInstance().saveBitmap(MainActivity.cameraImagePopup, bitmap);

					Intent intent = new Intent(this, DoodlePlusActivity.class);
					intent.putExtra("isFromMessageActivity", true);
					intent.putExtra("type", CameraPlusActivity.TYPE_CAMERA);
					startActivityForResult(intent, REQUEST_DOODLE_PLUS);
				} else if (requestCode == 104) {
					List<String> formatedMessage = UtilFunctions.getInstance().getFormatedMessage(data);
					if (javascriptInterface != null) {
						javascriptInterface.setUpAttachmentData(formatedMessage, null);
					}
				} else if (requestCode == REQUEST_COLLAGE) {
					// A given "crypt_key" is used with CryptoHelper.decryptMyFile; without one,
					// the UtilFunctions decryption methods are used.
					String cryptkey = null;
					
					if (data.hasExtra("crypt_key")) {
						cryptkey = data.getStringExtra("crypt_key");
					}
					
					String gifPath = null;
					String audioPath = null;
					String capturedImage = null;
					// Data Bundle
					if (data.hasExtra("JsonData")) {
						// "JsonData" may carry gifurl, imageurl and audiourl. If parsing fails
						// partway, paths that were already resolved are still sent.
						String json = data.getExtras().getString("JsonData"); // Here is the json
						try {
							JSONObject mainJsonObj = new JSONObject(json);

							if (mainJsonObj.has("gifurl")) {
								if (!StringUtils.isNullOrEmpty(mainJsonObj.getString("gifurl"))) {
									// Only GIF URLs containing ".gif.siccura" are used; other
									// gifurl values are ignored.
									if (mainJsonObj.getString("gifurl").contains(".gif.siccura")) {
										gifPath = mainJsonObj.getString("gifurl");
										// The cached name is the last segment after the suffix is
										// removed; for example "/d/abc.gif.siccura" becomes
										// "/d/abc" and the segment "abc". An existing decrypted
										// file is reused without decrypting again.
										String decryptedFilePath = FolderDirectories
												.get_NGAGE_GIF_DECRYPTED_FILEPATH(Uri.parse(gifPath.replace(".gif.siccura",
														"")).getLastPathSegment());
										if (!new File(decryptedFilePath).exists()) {
											if(cryptkey == null)
												gifPath = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifPath,"gif");
											else{
												gifPath = CryptoHelper.decryptMyFile(gifPath,cryptkey, decryptedFilePath);
											}
										} else {
											gifPath = decryptedFilePath;
										}
									}
								}
							}
							// An image path is used as given, and decrypted into a temp path only
							// when it has the encrypted extension.
							if (mainJsonObj.has("imageurl")) {
								if (!StringUtils.isNullOrEmpty(mainJsonObj.getString("imageurl"))) {
									capturedImage = mainJsonObj.getString("imageurl");
									if (CryptoHelper.isSiccuraExtension(capturedImage)) {
										File file = new File(capturedImage);
										if(cryptkey == null)
											capturedImage = UtilFunctions.getInstance().Decryption(
												capturedImage,
												CryptoHelper.getTempFilePath(file.getAbsolutePath()));
										else
											capturedImage = CryptoHelper.decryptMyFile(
													file.getAbsolutePath(),cryptkey,
													CryptoHelper.getTempFilePath(file.getAbsolutePath()));
									}
								}
							}
							// Audio is decrypted only for the encrypted extension; otherwise the
							// given path is used.
							if (mainJsonObj.has("audiourl")) {
								if (!StringUtils.isNullOrEmpty(mainJsonObj.getString("audiourl"))) {
									audioPath = mainJsonObj.getString("audiourl");
									if (CryptoHelper.isSiccuraExtension(audioPath)) {
										if(cryptkey == null)
											audioPath = UtilFunctions.getInstance().DecryptionAudioOrVideo(audioPath,"audio");
										else
											audioPath = CryptoHelper.decryptMyFile(audioPath,cryptkey, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
									}
								}
							}

						} catch (Exception ex) {
							PrintUtil.printStackTrace(ex);
						}
					}

					// The page receives the resolved paths in the order GIF, audio, image; null
					// entries are left out.
					List<String> listDecodeFile = new ArrayList<>();
					if(gifPath!= null){
						listDecodeFile.add(gifPath);
					}
					
					if(audioPath != null){
						listDecodeFile.add(audioPath);
					}
					
					if(capturedImage != null){
						listDecodeFile.add(capturedImage);
					}
					
					if (javascriptInterface != null) {
						javascriptInterface.setUpAttachmentData(listDecodeFile, null);
					}
				} else if (requestCode == REQUEST_DOODLE_PLUS) {
					// Without "doodlePlusImagePath" the method returns and nothing is sent.
					String mCroppedImagePath = null;
					if (data.hasExtra("doodlePlusImagePath")) {
						mCroppedImagePath = data.getExtras().getString("doodlePlusImagePath");
					}

					if (mCroppedImagePath == null) {
						return;
					}

					if (javascriptInterface != null) {
						javascriptInterface.setUpAttachmentData(mCroppedImagePath);
					}

				}  
				else if (requestCode == REQUEST_VIDEO_MESSAGE) {
					// The recorder returns its file in "filepath"; a null path is not sent.
					String videopath = data.getExtras().getString("filepath");
					if (javascriptInterface != null && videopath != null) {
						javascriptInterface.setUpAttachmentData(videopath);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Static, so the value outlives this instance; set by the "startcall" message just before
	 * btncallingClick reads it for the header.
	 */
	static String name;

	/**
	 * Handles bridge messages arriving as [action, json] from the JavaScript interface; action
	 * names are matched without case, and null, empty or unknown lists are ignored.
	 */
	@Override
	public void onSuccess(Object param) {

		// The cast is unchecked; a param that is not a List<String> fails with ClassCastException.
		List<String> userData = (List<String>) param;
		if (userData != null) {
			if (!userData.isEmpty()) {
				String action = userData.get(0);
				// The page asks for the native attachment grid.
				if (action.equalsIgnoreCase("openCanvas_all")) {
					btnAttachmentClickEvent();
				} else if (action.equalsIgnoreCase("startcall")) {
					// The JSON must have "f_name", Base64-encoded, and "f_xmpp_id"; a missing key
					// throws JSONException, which is logged, and then no dialog is shown.
					try {
						String data = userData.get(1);
						JSONObject js = new JSONObject(data);
						name = js.getString("f_name");
						name=Base64.decode(name);
						jid = js.getString("f_xmpp_id");
						btncallingClick(null);
					} catch (JSONException ex) {
						PrintUtil.printStackTrace(ex);
					}
				} else if (action.equalsIgnoreCase("showExitAlert")) {
					// The page asks for the app's exit confirmation.
					showExitAlert(EmployeeListWebViewActivity.this);
				}

			}
		}
	}
	@Override
	public void onError(Object param) {

	}

	 /**
	  * Shows the voice/video call dialog for the contact in the static name field. Labels come
	  * from the language tables for the stored "LangCode" (0 if unset), with built-in texts as
	  * fallback, and theme colours come from two sources, the second one winning.
	  */
	 private void btncallingClick(View view) {
	  
	  Dialog dialog = new BaseDialog(this);
	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  dialog.setContentView(R.layout.call_layout_mod);
	  dialog.setCanceledOnTouchOutside(false);
	  
	  Window dialogwindow = dialog.getWindow();
	  // The dialog is 70% of the width measured in onCreate; for example 1080 px gives 756 px.
	  double screenwidth = width / 100.0F * 70.0F;
	  dialog.getWindow().setLayout((int) screenwidth, LayoutParams.WRAP_CONTENT);
	  dialogwindow.setGravity(Gravity.CENTER);
	  dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	  dialog.setCanceledOnTouchOutside(false);

	  final TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
	  final TextView btncancel = (TextView) dialog.findViewById(R.id.btnClose);
	  final RelativeLayout layoutCallAudio = (RelativeLayout) dialog.findViewById(R.id.layoutCallAudio);
	  final RelativeLayout layoutcallVideo = (RelativeLayout) dialog.findViewById(R.id.layoutcallVideo);

	  final TextView btnVoiceCall = (TextView) dialog.findViewById(R.id.btnVoiceCall);
	  final TextView btnVideoCall = (TextView) dialog.findViewById(R.id.btnVideoCall);

	  layoutCallAudio.setOnClickListener(new View.OnClickListener() {

	   @Override
	   public void onClick(View v) {
	    dialog.dismiss();
	   }
	  });

	  TextView startAudioImv = (TextView) dialog.findViewById(R.id.startAudioImv);
	  startAudioImv.setTypeface(MainApp.getTypeFace());
	  startAudioImv.setText("\ue6d2");

	  TextView startVideoImv = (TextView) dialog.findViewById(R.id.startVideoImv);
	  startVideoImv.setTypeface(MainApp.getTypeFace());
	  startVideoImv.setText("\ue6d3");

	  // The "LangCode" preference selects the language rows; each label keeps its layout text when
	  // its key is missing.
	  int langCode = 0;
	  SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	  langCode = sharedPreferences.getInt("LangCode", 0);
	  DBOpenHelper db = new DBOpenHelper(this);
	  HashMap<String, String> resultPopUpdetailset = db.getLanguageForPage("22", langCode);
	  if (resultPopUpdetailset != null && resultPopUpdetailset.containsKey("chat_lbl_make_voice_call"))
		  btnVoiceCall.setText(resultPopUpdetailset.get("chat_lbl_make_voice_call"));

	  if (resultPopUpdetailset != null && resultPopUpdetailset.containsKey("chat_lbl_make_video_call"))
		  btnVideoCall.setText(resultPopUpdetailset.get("chat_lbl_make_video_call"));

	  // Without the translated tag the header falls back to "Call " plus the name, or "Call null"
	  // if name was never set.
	  if (resultPopUpdetailset != null && resultPopUpdetailset.containsKey("chat_dialog_callTag"))
	   textHeader.setText(resultPopUpdetailset.get("chat_dialog_callTag") + " " + name);
	  else
	   textHeader.setText("Call " + name);

	  // The close label comes from a different language page than the call labels.
	  HashMap<String, String> resultAttachemntPopUpdetailset = db.getLanguageForPage("29", langCode);
	  if (resultAttachemntPopUpdetailset != null && resultAttachemntPopUpdetailset.containsKey("optn_abt_thirdParty_close")) {
	   String btnClose = resultAttachemntPopUpdetailset.get("optn_abt_thirdParty_close");
	   btncancel.setText(btnClose);
	  }

	  btncancel.setOnClickListener(new View.OnClickListener() {

	   @Override
	   public void onClick(View v) {
	    dialog.dismiss();
	   }
	  });

	  layoutcallVideo.setOnClickListener(new View.OnClickListener() {

	   @Override
	   public void onClick(View v) {
	    UtilFunctions.getInstance().createActivityLogFile(
	    EmployeeListWebViewActivity.this,
	    DEVICE_GALLERY, null, null, null, null, null);
	    dialog.dismiss();
	   }
	  });

	  // Icon colours from appThemeContainer are applied first; the ThemeContainer values below
	  // override them when set.
	  AppThemeClass tc = this.appThemeContainer;
	  if (tc != null) {
	   if (tc.getPopdet_body_icon_colr() != null) {
	    if (!tc.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
	     startAudioImv.setTextColor(Color.parseColor(tc.getPopdet_body_icon_colr()));
	     startVideoImv.setTextColor(Color.parseColor(tc.getPopdet_body_icon_colr()));
	    }
	   }
	  }
	  
	  ThemeContainer tce = NgageApplication.getInstance().getThemecontainer();
	  if (tce != null) {
	   if (tce.getPopup_head_bgclr() != null&& !tce.getPopup_head_bgclr().equalsIgnoreCase("")) {
	    textHeader.setTextColor(Color.parseColor(tce.getPopup_head_bgclr()));
	   }
	   if (tce.getPopup_fullcncl_btn_bgclr() != null && !tce.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
	    btncancel.setBackgroundColor(Color.parseColor(tce.getPopup_fullcncl_btn_bgclr()));
	    UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfooterclose),tce.getPopup_fullcncl_btn_bgclr());
	   }
	   if (tce.getPopup_fullcncl_btn_txtclr() != null&& !tce.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
	    btncancel.setTextColor(Color.parseColor(tce.getPopup_fullcncl_btn_txtclr()));
	   }
	   if (tce.getPopup_body_icon_colr() != null&& !tce.getPopup_body_icon_colr().equalsIgnoreCase("")) {
	    startAudioImv.setTextColor(Color.parseColor(tce.getPopup_body_icon_colr()));
	    startVideoImv.setTextColor(Color.parseColor(tce.getPopup_body_icon_colr()));
	   }
	   if (tce.getPopup_inp_txtclr() != null&& !tce.getPopup_inp_txtclr().equalsIgnoreCase("")) {
	    btnVoiceCall.setTextColor(Color.parseColor(tce.getPopup_inp_txtclr()));
	    btnVideoCall.setTextColor(Color.parseColor(tce.getPopup_inp_txtclr()));
	   }
	  }
	  dialog.show();
	 }


	/**
	 * Millisecond-style time from TimeUtil, used to give each camera file a distinct name.
	 */
	public long getTime() {
		return TimeUtil.getTime();
	}

	/**
	 * The argument does two jobs: it is added as a boolean extra set to true, and it selects the
	 * category and key (any string containing "isGif" uses the GIF set). The result returns under
	 * REQUEST_COLLAGE.
	 */
	private void startCollageFragmentActivity(String string) {
		Intent intent = new Intent(this, DownloadGalleryWebview.class);
		if (string.contains("isGif")) {
			intent.putExtra("catid", "14");
			intent.putExtra("key", "klng");

		} else {
			intent.putExtra("catid", "13");
			intent.putExtra("key", "cong");
		}
		intent.putExtra(string, true);
		intent.putExtra("fromChat", true);
		startActivityForResult(intent, REQUEST_COLLAGE);
	}

	/**
	 * Its result shares request code 104 with the cards screen.
	 */
	private void startGiffyFragmentActivity() {
		Intent intent = new Intent(this, GiffyFragmentActivity.class);
		startActivityForResult(intent, 104);
	}

	/**
	 * Opens the in-app gallery without waiting for a result.
	 */
	private void openNgageGalleryFromOutside() {
		Intent i = new Intent(this, FileActivity.class);
		startActivity(i);
	}

	/**
	 * Once storage is granted (request 77), the gallery or the document list that waited opens;
	 * once the camera is (request 78), the camera or the video note that waited starts.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Storage success checks only the first grant result; camera success checks again that
		// every requested permission is now held.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If the gallery and a document were both pending, only the gallery opens, and the
		// document flag stays set.
		if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			isStoragePermissionGrant = true;
			if (openDeviceGallery) {
				openDeviceGallery = false;
				openDeviceGallery();
			} else if (openSendDocument) {
				openSendDocument = false;
				allowedToPause = false;
				fileSendPopUp();
			}
		} else if (requestCode == REQUEST_CAMERA_PERMISSION && tempViewForPermissiion != null
				&& hasPermissions(this, permissions)) {
			// The waiting view is cleared before starting, so a repeated result does not start the
			// camera a second time.
			isCameraPermissioGrant = true;
			View waiting = tempViewForPermissiion;
			tempViewForPermissiion = null;
			if (isVideoNote) {
				btnVideoClick();
			} else {
				startCamera(waiting);
			}
		}
	}

	/**
	 * Opens a content picker for images, video and audio, allowing multiple selection where the
	 * platform supports it; the selection returns under DEVICE_GALLERY.
	 */
	private void openDeviceGallery() {
		Intent intent = FileSelectionUtility.createGetContentIntent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent.setType("*/*");
			String[] mimetypes = { "image/*", "video/*","audio/*" };
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
		} else {
			intent.setType("image/*, video/*, audio/*");
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// check support of multiple selection
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Multiple selection returns ClipData, which the DEVICE_GALLERY branch reads item by
			// item.
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		startActivityForResult(intent, this.DEVICE_GALLERY);
	}

	/**
	 * Without a camera an alert is shown, using the localized cameraAlert when it is non-empty and
	 * the built-in text otherwise.
	 */
	private void startCamera(View reference) {
		if (UtilFunctions.getInstance().isCameraAvailable(this)) {
			btnCameraClick(reference);
		} else {
			AppLanguageContainer alc = new AppLanguageContainer(this);
			if (alc.cameraAlert != null && !alc.cameraAlert.equalsIgnoreCase("")) {
				UtilFunctions.getInstance().showAlert(this, alc.cameraAlert);
			} else {
				UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
			}
		}
	}

	/**
	 * The target path is stored in the static MainActivity.cameraImagePopup before launching,
	 * because the camera result branch reads the image back from there. The reference view is not
	 * used.
	 */
	private void btnCameraClick(View reference) {
		// The file name is "Ngage_img" plus getTime() plus ".jpeg", inside the temporary folder
		// for sent images.
		MainActivity.cameraImagePopup = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + "Ngage_img" + getTime() + ".jpeg";
		Intent nextScreen = new Intent(this, ImageVideoCamera.class);
		nextScreen.putExtra("isFront", false);
		nextScreen.putExtra("isImage", true);
		nextScreen.putExtra("filepath", MainActivity.cameraImagePopup);
		startActivityForResult(nextScreen, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	private void btnVideoClick() {
		openVideoRecIntent();
	}

	/**
	 * Records a video into a new timestamped file in the video temp folder; the recorder returns
	 * the path under REQUEST_VIDEO_MESSAGE.
	 */
	public void openVideoRecIntent() {
		allowedToPause = false;
		// fileUri and the "filepath" extra each call getOutputMediaFile, and each builds its own
		// timestamped name.
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
		Intent nextScreen = new Intent(this, ImageVideoCamera.class);
		nextScreen.putExtra("isFront", false);
		nextScreen.putExtra("isImage", false);
		nextScreen.putExtra("filepath", getOutputMediaFile(MEDIA_TYPE_VIDEO).getAbsolutePath());
		startActivityForResult(nextScreen, REQUEST_VIDEO_MESSAGE);
	}

	/**
	 * Type codes for getOutputMediaFile; any other value gives null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1, MEDIA_TYPE_VIDEO = 2;

	@Override
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Builds, but does not create, a file in the sent-video temp folder named "IMG_" or "VID_"
	 * plus a yyyyMMdd_HHmmss stamp in the default locale, ending in ".jpg" or ".mp4". Both types
	 * go into the same folder, and the stamp has one-second resolution.
	 */
	private File getOutputMediaFile(int type) {
		File mediaStorageDir = null;
		File mediaFile = null;
		// basePath is only printed and does not affect the returned file.
		String basePath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME;
		System.out.println(" inside receive update  root " + basePath);
		mediaStorageDir = new File(FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP());

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			String newpath = mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4";
			mediaFile = new File(newpath);
		} else {
			return null;
		}

		return mediaFile;
	}
	/**
	 * Only logs, and only when the screen was started with the "from_safe_app" extra set to true.
	 */
	@Override
	public void onSafeAppVisibleChange() {
		if (getIntent().getBooleanExtra("from_safe_app",false)) {
			// from safe app notification
			PrintUtil.systemPrint("message coming from safe app notification");
		}
	}
	private Uri fileUri;
	/**
	 * Shows the network-mode alert on the UI thread; confirming it calls finishAffinity, closing
	 * this task's activities.
	 */
	@Override
	public void onNetworkModeListener() {
		ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new HelperUtil().showNetworkModeAlert(EmployeeListWebViewActivity.this, new Callback() {
					@Override
					public void onSuccess(Object object) {
						finishAffinity();
					}

					@Override
					public void onError(Object error) {

					}
				});
			}
		});
	}


	/**
	 * Shows the IP-mode dialog on the UI thread. Confirming shows a loader and calls callCorpIP,
	 * whose outcome arrives as an IPModeChangedNetworkEvent; declining closes the task.
	 */
	@Override
	public void onIPModeListener() {
		final HelperUtil helperUtil = new HelperUtil();
		ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				helperUtil.showIPModeDialog(EmployeeListWebViewActivity.this, new Callback() {
					@Override
					public void onSuccess(Object object) {
						UtilFunctions.showLoader(EmployeeListWebViewActivity.this);
						helperUtil.callCorpIP();

					}

					@Override
					public void onError(Object error) {
						finishAffinity();
					}
				});
			}
		});
	}

	/**
	 * Bus handler, called only while registered between onResume and onPause. It always closes the
	 * loader that onIPModeListener opened.
	 */
	public void onEvent(IPModeChangedNetworkEvent event) {
		UtilFunctions.closeLoader();
		// An "error" response opens the IP-mode dialog again, so the prompt repeats until the call
		// succeeds or the user declines.
		if (event.getResponse().equalsIgnoreCase("error")) {
			onIPModeListener();
		}
	}

}
