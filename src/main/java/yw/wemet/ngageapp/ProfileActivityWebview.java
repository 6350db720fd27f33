/*
 * Hosts the user's profile page in a WebView and links it to the device's photo pickers.
 * onCreateView builds the page URL from the user id and XMPP id, sets up the WebView, and exposes
 * a JavaScript bridge under the name "Android". The bridge callback stores the success and error
 * values, a temp file and a profile-or-cover flag, then opens a dialog that offers the gallery or
 * the camera. onActivityResult copies a picked image into that temp file and passes its quoted
 * path back through UtilFunctions.bridgeResponse. Page permission requests are granted only to the
 * base URL's origin, and a restored network connection reloads the page.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

public class ProfileActivityWebview extends Fragment implements NetworkChangeListener {

	FrameLayout frame;
	CircularProgressView progressView ;
	/**
	 * Set by the bridge callback; success is the value handed to UtilFunctions.bridgeResponse
	 * together with the chosen file path.
	 */
	public String success;
	public String error;

	/**
	 * Target file for the gallery copy and the path reported back to the page; it is only assigned
	 * through the bridge callback, so a result handled before that callback leaves it null.
	 */
	public File mFileTemp;
	/**
	 * Request codes that onActivityResult switches on to tell gallery, camera and crop results
	 * apart.
	 */
	final int REQUEST_CODE_GALLERY      = 0x1;
	final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	Activity activity;
	/**
	 * When true, a gallery or camera result is routed to startCropImage instead of being reported
	 * to the page straight away.
	 */
	Boolean profileOrCover=false;
	Context context;
	View view;

	WebView webView;
	String id="";
	String base_url;
	boolean is_debug = false;
	String netwrkisuLbl;
	@SuppressLint("ClickableViewAccessibility")
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated without a parent; the fragment returns this root from onCreateView.
		view = inflater.inflate(R.layout.profile_new_webview,null);
		activity = getActivity();
		context = getActivity();



		frame = (FrameLayout)view.findViewById(R.id.frameforweb);
		progressView = (CircularProgressView) view.findViewById(R.id.frameprogressbar);
		progressView.startAnimation();

		OptionsActivity.previousFragment = 2;

		OptionsActivity.showBackButton();
		OptionsActivity.hideOptionHeaderLayout();

		is_debug = NgageSharePreferences.getInstance().isDebugKey();
		webView = (WebView)view.findViewById(R.id.webview);
		// Only when the host is OptionsActivity: pressing or dragging hides the favourite button
		// and menu tab, and lifting the finger shows them again. Returning false lets the WebView
		// still handle the touch, so scrolling keeps working.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if(getActivity() instanceof OptionsActivity) {
							NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().showMenuTab();
						}
						break;
					case MotionEvent.ACTION_DOWN:
						if(getActivity() instanceof OptionsActivity) {
							NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if(getActivity() instanceof OptionsActivity) {
							NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
						}
						break;
				}
				return false;
			}
		});
		// After registering, onNetworkConnected reloads base_url whenever the connection comes
		// back.
		NetworkManager.getInstance().registerNetworkChangeListener(this);

		WebSettings webSettings = webView.getSettings();

		// Receives the frame and progress view started above, and is installed as the
		// WebViewClient.
		ChildWebChromeClient childWebChromeClient = new ChildWebChromeClient(webView, getActivity(), frame, progressView);

		webView.setWebViewClient(childWebChromeClient);

		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		// The app-private "database" directory is used as the WebView's database path.
		String databasePath = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();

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

		webView.clearCache(true);
		webView.requestFocus();
		// A scale of 1 percent, used together with overview mode and a wide viewport, lets the
		// page open zoomed out to its overview width.
		webView.setInitialScale(1);

		// Remote debugging of web contents is turned on only when the stored debug preference is
		// set.
		if (is_debug) WebView.setWebContentsDebuggingEnabled(true);



		// The callback copies all four values into fields before showing the picker dialog, so
		// they are in place before any activity result arrives.
		MyJavaScriptInterface mjsi = new MyJavaScriptInterface(webView, this, new CallbackFile() {
			@Override
			public void invoke(String success, String error, File mFileTemp, Boolean profileOrCover) {
				ProfileActivityWebview.this.success = success;
				ProfileActivityWebview.this.error = error;
				ProfileActivityWebview.this.mFileTemp = mFileTemp;
				ProfileActivityWebview.this.profileOrCover = profileOrCover;
				changeProfilePic();
			}
		});





		// Page scripts reach the interface as window.Android.
		webView.addJavascriptInterface(mjsi, "Android");
		webView.requestFocusFromTouch();



		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onPermissionRequest(final PermissionRequest request)
			{
				// The grant or deny decision is made on the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Either all requested resources are granted, for a matching origin, or
						// the request is denied.
						if (isBaseUrlOrigin(request.getOrigin())) {
							request.grant(request.getResources());
						} else {
							request.deny();
						}
					}
				});
			}
		});
		id = UtilFunctions.getInstance().getUserId(activity);
		base_url =  new UpdateManagerWebView().getUrlPath(3);
		// getUrlPath(3) must already return a query string, because parameters are appended with
		// "&". For example, user id 42 gives
		// "...?x=1&app_id=6016&server_user_id=42&friend_nid=42&friend_jid=...", with the same id
		// used twice.
		base_url = base_url + "&app_id=6016&server_user_id=" + id + "&friend_nid=" + id + "&friend_jid=" + UtilFunctions.getSelfXMPPID(context);

		webView.loadUrl(base_url);

		// Hands the WebView to OptionsActivity.
		OptionsActivity.setContentWebview(webView);
		return view;
	}

	private boolean isBaseUrlOrigin(Uri origin) {
		if (origin == null || base_url == null) {
			return false;
		}
		Uri base = Uri.parse(base_url);
		return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(base.getScheme())
				&& origin.getAuthority() != null && origin.getAuthority().equalsIgnoreCase(base.getAuthority());
	}

	/**
	 * Each of the two options dismisses the dialog after it acts.
	 */
	public void changeProfilePic(){
		final Dialog dialog = new BaseDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.wayofprofilepic, null));
		LinearLayout gallery = dialog.findViewById(R.id.gallery);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
				dialog.dismiss();
			}
		});
		LinearLayout ngage = dialog.findViewById(R.id.ngagepic);
		ngage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera option checks camera availability first and shows an alert if there
				// is none.
				if (UtilFunctions.getInstance().isCameraAvailable(activity)) {
					checkCameraPermission();
				} else {
					UtilFunctions.getInstance().showAlert(activity,
							"The use of this feature requires access to the device camera.");
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	public void checkCameraPermission() {
		// -1 is PackageManager.PERMISSION_DENIED. If any one of the three permissions is missing,
		// the explanation flow runs with request code 55.
		if (activity.getPackageManager().checkPermission(Manifest.permission.CAMERA,
				activity.getPackageName()) == -1 ||
				activity.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
						activity.getPackageName()) == -1 ||
				activity.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						activity.getPackageName()) == -1
				) {
			UtilFunctions.getInstance().showPermissionDesc(
					activity,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
					55,
					null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The picked image comes back to onActivityResult under REQUEST_CODE_GALLERY.
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}
	@Override
	public void onResume() {
		// Making the root view focusable in touch mode lets it take focus each time the fragment
		// resumes.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the header that onCreateView hid.
		OptionsActivity.showOptionHeaderLayout();
	}

	@Override
	public void onNetworkConnected() {
		// Reloads the full base URL, so any state the page held is lost.
		webView.loadUrl(base_url);
	}

	@Override
	public void onNetworkDisconnected() {
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {


		// Only RESULT_OK goes on; any cancelled or failed result returns here.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if(resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE_CROP_IMAGE) {
			return;
		}
		try {
			switch (requestCode) {
				case REQUEST_CODE_GALLERY:
					try {
						// Copies the content URI's data into mFileTemp, overwriting it. Any
						// failure, including a null intent, is caught and logged below.
						InputStream inputStream = getActivity().getContentResolver().openInputStream(intent.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
						copyStream(inputStream, fileOutputStream);
						fileOutputStream.close();
						inputStream.close();
						if (profileOrCover) {
							startCropImage();
						} else {
							if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
								if (intent != null) {
									if(mFileTemp.getPath()==null){
										return;
									}
									// The path is wrapped in single quotes, for example /x/tmp.jpg
									// becomes '/x/tmp.jpg', before it is passed with the success
									// value.
									UtilFunctions.bridgeResponse(success, "'"+mFileTemp.getPath()+"'");
								} else {
									UtilFunctions.getInstance().showAlert(activity,
											"Error Occured"
									);
								}
							} else {
								UtilFunctions.getInstance().showModAlert(activity,
										netwrkisuLbl,
										MainApp.getInstance().getString(R.string.nonetwork_articleComment),
										"\ue960");
							}
						}
					} catch (Exception e) {
						Log.e("", "Error while creating temp file", e);
					}
					break;
				// No copy is needed here, because the camera activity was given mFileTemp's path
				// as its "filepath" extra.
				case REQUEST_CODE_TAKE_PICTURE:
					try {
						if (profileOrCover) {
							startCropImage();
						} else {
							if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
								if (intent != null) {
									if(mFileTemp.getPath()==null){
										return;
									}
									UtilFunctions.bridgeResponse(success, "'"+mFileTemp.getPath()+"'");
								} else {
									UtilFunctions.getInstance().showAlert(activity,
											"Error Occured"
									);
								}
							} else {
								UtilFunctions.getInstance().showModAlert(activity,
										netwrkisuLbl,
										MainApp.getInstance().getString(R.string.nonetwork_articleComment),
										"\ue960");
							}
						}
					} catch (Exception e) {
						Log.e("", "Error while creating temp file", e);
					}
					break;
				case REQUEST_CODE_CROP_IMAGE:
					try {
						if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
							if (intent != null) {
								UtilFunctions.bridgeResponse(success, "'"+mFileTemp.getPath()+"'");
							} else {
								UtilFunctions.getInstance().showAlert(activity,
										"Error Occured"
								);
							}
						} else {
							UtilFunctions.getInstance().showModAlert(activity,
									netwrkisuLbl,
									MainApp.getInstance().getString(R.string.nonetwork_articleComment),
									"\ue960");
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					break;
			}
			// Reached only when the handled branch did not return. Any exception in this method is
			// printed rather than thrown.
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Opens the in-app camera in image mode with the rear camera, writing to mFileTemp. The result
	 * arrives under REQUEST_CODE_TAKE_PICTURE.
	 */
	private void takePicture() {
		try {
			Intent intent = new Intent(getActivity(), ImageVideoCamera.class);
			intent.putExtra("isFront", false);
			intent.putExtra("isImage", true);
			intent.putExtra("filepath", mFileTemp.getPath());
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}




	/**
	 * Copies in 1024-byte chunks until read returns -1. It closes neither stream; the caller
	 * closes both.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024]; int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	// Cropping is not performed; the image is left as picked.
	private void startCropImage() {
	}
}
