/*
 * Drives the setup screen shown after sign-up: it prefills an email from device accounts, and when
 * Skip or Finish is tapped it asks for contact permissions (request code 11) and then phone-state
 * permission (code 22). Once phone state is granted, Skip registers at once, while Finish
 * validates the typed email and posts it to the registration API. Both paths then show optional
 * onboarding web content, start contact sync through syncHandler and start the XMPP connection
 * service. Three flags, registrationDone, syncDone and readyToOpenApp, gate goToApp, which every
 * finishing step calls and which opens MainActivity only when all three are true.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import yw.wemet.ngageapp.AccountManager.AccountManagerActivity;
import yw.wemet.ngageapp.AccountManager.helper.AccountHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.apiservice.config.EmailApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.LoadingDialog;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.SyncContactsTask;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.ToastUtil;

public class ContactSynchronization extends NgageBaseFragmentActivity implements OnClickListener {
	EditText emailEditText;
	Button skipButton;
	Button finishButton;
	String userId;
	String userName;
	String email;
	TextView iconEmail;
	RelativeLayout emailLayout;
	LinearLayout syncLayout;
	AppTheme themeClass;
	LoadingDialog loadingDialog;
	String existingUser;
	Intent xmppIntent;
    TextView headerText;
    View viewBelowEmail;
    WebView webView;
    ProgressBar webProgress;
    RelativeLayout parentLayout;
	String EMAIL_REGEX = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
	/**
	 * Set before a registration request is sent and cleared by either API callback, so repeated
	 * Finish taps while a request is in flight send nothing.
	 */
	boolean emailRequestSent = false;
	private ProgressBar loadingProgress;
	boolean gmailAccountFound = false;
	Handler uiHandler = new Handler();
	boolean syncRequested = false;
	private boolean registrationDone = false;
	private boolean syncDone = false;
	private ContactSynchronization contextActivity;
	Boolean autoVerify;
	/**
	 * Used only to pick device account names for prefilling: up to 256 local characters, then
	 * labels that must start with a letter or digit, the first up to 65 characters long and each
	 * later one up to 26.
	 */
	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");


	/**
	 * This handler is created with the activity on the main thread, so a message from
	 * sendSyncMessage is handled only after the current callback returns; completeSkipFlow relies
	 * on this to set registrationDone before goToApp checks it here. syncDone means the
	 * SyncContactsTask was launched, not that it finished. If starting it throws, the error is
	 * printed and syncDone stays false.
	 */
	Handler syncHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// From Honeycomb on, AsyncTask.execute runs tasks serially, so the thread pool is
				// requested explicitly and the sync does not wait behind other tasks.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new SyncContactsTask(ContactSynchronization.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new SyncContactsTask(ContactSynchronization.this).execute();
				}
				syncDone = true;
				goToApp();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	private int retryCount = 0;

	private boolean permissionGranted = false;
	private Handler mainHandler = new Handler();
	private boolean skipClicked = false;
	private boolean finishClicked = false;
	/**
	 * Onboarding page URL from the launching intent. When it is null or empty, the web step is
	 * skipped and readyToOpenApp stays true.
	 */
	String onboardUrl = null;
	boolean readyToOpenApp = true;

	private void readIntentExtras() {

		Intent intent = getIntent();
		// getExtras() is assumed non-null; launching this screen without extras throws here.
		userId = intent.getExtras().getString("userid");
		userName = intent.getExtras().getString("username");

		if (intent.hasExtra("show_onboard_url")) {
			onboardUrl = intent.getStringExtra("show_onboard_url");
		}

		existingUser = intent.getExtras().getString("existing_user");

		initViews();
		showAutoVerifyDialog(intent);
	}

	private void showAutoVerifyDialog(Intent intent)
	{
		// An absent extra reads as false, so the success dialog appears only when auto_verify was
		// set to true.
		autoVerify = intent.getExtras().getBoolean("auto_verify");

		if(autoVerify)
		{
			final Dialog dialog = new ThemedDialog(this);
			Window window = getWindow();

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(getLayoutInflater().inflate(
					R.layout.auto_verification_success_pop_up, null));
			
			dialog.setCancelable(false);
			
			dialog.setCanceledOnTouchOutside(false);
			
			float screenWidth = AppUtils.getInstance().getScreenWidth(ContactSynchronization.this);
			float dialogWidth = (screenWidth / 100) * 90;


			window.setGravity(Gravity.CENTER);

			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

			try {
				btnClose.setTypeface(FontHelper.getTypeFace(this));
				btnClose.setText("\ue618");
			} catch (Exception e) {
				e.printStackTrace();
			}

			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	private void sendRegistrationEmail(String emailAddress) {

		EmailApiConfig.Configuration configuration = new EmailApiConfig.Configuration();
		// The request carries the session key, the app version, the user id and the current UTC
		// time passed through CryptoHelper.encryptWithRSAPrivateKey.
		configuration.setEmail_id(emailAddress).setFrom_register("1").setType("Registration/registration_email")
				.setS_id(AppUtils.getInstance().getSessionKey(getApplicationContext()))
				.setVersion(AppUtils.getInstance().getApplicationVersionName(getApplicationContext()))
				.setUser_id(userId)
				.setApp_id("1")
				.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtils.UTCfromLocalTime()));

		ApiInteractor interactor = ApiFactory.getApiInteractor(configuration.config());
		interactor.setCallback(new ApiCallback() {
			// Order matters: registrationDone is set before sendSyncMessage and
			// registerOnXmppServer, so the sync handler's goToApp check can pass once syncDone is
			// set.
			@Override public void onSuccess(Object data) {
				hideLoadingDialog();
				emailRequestSent = false;
				registrationDone = true;
				showOnboardingContent();
				sendSyncMessage(getIntent());
				registerOnXmppServer();
			}

			// Clearing the flag lets the user tap Finish again after the alert.
			@Override public void onError(Object error) {
				hideLoadingDialog();
				emailRequestSent = false;
				AppUtils.getInstance().showAlert(ContactSynchronization.this,"Something went wrong, please try after sometime.");
			}
		});

		showLoadingDialog();
		ApiFactory.requestApi(interactor);
	}

	private void initViews() {
		themeClass = NgageApplication.getInstance().getThemeClass();
        headerText = (TextView) findViewById(R.id.headertext);
        emailLayout = (RelativeLayout) findViewById(R.id.layoutemail);
		syncLayout = (LinearLayout) findViewById(R.id.layoutsync);
		viewBelowEmail = findViewById(R.id.view_below_email);

        if (themeClass != null) {
            viewBelowEmail.setBackgroundColor(Color.parseColor(themeClass.getSublist_line_colr()));
        }
		emailEditText = (EditText) findViewById(R.id.edtVerificationCode);
		skipButton = (Button) findViewById(R.id.btnskip);
		finishButton = (Button) findViewById(R.id.btnFinish);
		iconEmail = (TextView) findViewById(R.id.icon_email);
		iconEmail.setTypeface(FontHelper.getTypeFace(this));
		iconEmail.setText("\ue621");
		skipButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		final Pattern emailPattern = EMAIL_PATTERN;
		AccountManager accountManager = android.accounts.AccountManager.get(ContactSynchronization.this);
		Account account[] = accountManager.getAccounts();
		String gmailAccount = "";
		for (Account email : account) {
			if (emailPattern.matcher(email.name).matches()) {
				if (email.name.contains("gmail")) {
					gmailAccount = email.name;
				}
				emailEditText.setText(email.name);
			}
		}

		if (!gmailAccount.equalsIgnoreCase(""))
			emailEditText.setText(gmailAccount);

		webView = (WebView) findViewById(R.id.webView);
		webProgress = (ProgressBar) findViewById(R.id.progressBar);
		parentLayout = (RelativeLayout) findViewById(R.id.parent_rl_layout);
	}

	private void sendSyncMessage(Intent data) {
		// Stores the user name globally before queuing the message. The message itself carries no
		// data and only triggers syncHandler.
		AppConstants.currentUserName = userName;
		Message msg = syncHandler.obtainMessage();
		syncHandler.sendMessage(msg);
	}

	/**
	 * Skip path: runs the same post-registration steps as a successful email request, without any
	 * API call. registrationDone is set last, which still comes before syncHandler runs because
	 * the sync message is only queued.
	 */
	private void completeSkipFlow() {
		showOnboardingContent();
		sendSyncMessage(getIntent());
		registerOnXmppServer();
		registrationDone = true;
	}

	/* validate the entered email and send it for registration, or show a network alert when offline */
	private void submitEmail() {
		email = emailEditText.getText().toString().trim();
		// When offline no validation happens. A network alert is shown instead, using the label
		// netwrkisuLbl from language page "25" for the LangCode rank, or "Network Issue" when that
		// label is missing.
		if (AppUtils.getInstance().isNetworkAvailable(ContactSynchronization.this)) {

			if (email.matches(EMAIL_REGEX)) {
				if (!emailRequestSent) {
					emailRequestSent = true;
					sendRegistrationEmail(email);
				}
			} else {

				AppUtils.getInstance().showAlert(ContactSynchronization.this,"Please enter a valid email address.");
			}

		} else {
			int rank = 0;
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(contextActivity);

			rank = pref.getInt("LangCode", 0);
			LanguageStore langStore = new LanguageStore(contextActivity);
			HashMap<String, String> mylangs = langStore.getLanguageForPage("25", rank);

			String cnnct_lbl = "Network Issue";

			if (mylangs != null) {
				if (mylangs.containsKey("netwrkisuLbl"))
					cnnct_lbl = mylangs.get("netwrkisuLbl");
			}
			AppUtils.getInstance().showModAlert(ContactSynchronization.this, cnnct_lbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
		}
	}

	private void showOnboardingContent() {
		// With a URL, readyToOpenApp is cleared so goToApp waits until the page calls back through
		// the "Android" JavaScript interface; without one, the screen switches straight to the
		// sync layout.
		if (onboardUrl != null && onboardUrl.length() > 0) {
			readyToOpenApp = false;
			parentLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			WebSettings settings = webView.getSettings();
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			settings.setBuiltInZoomControls(false);
			settings.setDisplayZoomControls(false);

			String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			settings.setPluginState(PluginState.ON);
			settings.setDatabaseEnabled(true);
			settings.setDatabasePath(dbPath);
			settings.setDomStorageEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setAllowFileAccess(true);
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
			settings.setRenderPriority(RenderPriority.HIGH);
			webView.requestFocus();
			// Scale 1 together with the wide viewport and overview mode starts the page zoomed out
			// to fit the screen width.
			webView.setInitialScale(1);
			webView.requestFocusFromTouch();

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new ProgressWebViewClient(webProgress));
			webView.setWebChromeClient(new WebChromeClient());
			OnboardingInterface innerHandler = new OnboardingInterface(new Callback() {
				// The view switch is posted to the UI thread, while readyToOpenApp and goToApp run
				// on the calling thread. The activity opens here only if registration and sync
				// have both been flagged already.
				@Override public void invoke() {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							parentLayout.setVisibility(View.VISIBLE);
							webView.setVisibility(View.GONE);
							emailLayout.setVisibility(View.GONE);
							syncLayout.setVisibility(View.VISIBLE);
							headerText.setText(MainApp.getInstance().getString(R.string.reg_setupLbl));
						}
					});
					readyToOpenApp = true;
					goToApp();
				}
			});
			webView.addJavascriptInterface(innerHandler, "Android");
			webView.loadUrl(onboardUrl);
		} else {
			emailLayout.setVisibility(View.GONE);
			syncLayout.setVisibility(View.VISIBLE);
			headerText.setText(MainApp.getInstance().getString(R.string.reg_setupLbl));
		}
	}

    private void requestContactPermission(){
		//Request contact permissions if no request is running already
        if (PermissionRequestManager.isRequestOngoing()) {
            ToastUtil.showTempShortToast("sync contact request running");
        } else {
            ToastUtil.showTempShortToast("sync contact request ");
            checkPermissions(this,11,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS);
        }
    }

	/**
	 * Requested after contact permissions (code 11) are granted, and again after each
	 * non-permanent denial of code 22. A grant with code 22 runs the remembered Skip or Finish
	 * action.
	 */
	private void requestPhonePermission() {
		//request For Phone permissions
		if (PermissionRequestManager.isRequestOngoing()) {
			ToastUtil.showTempShortToast("sync Phone request running");
		} else {
			ToastUtil.showTempShortToast("sync phone request ");
			checkPermissions(this, 22, Manifest.permission.READ_PHONE_STATE);
		}

	}

	private void showLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				loadingDialog = new LoadingDialog.Builder(ContactSynchronization.this).build();
				loadingDialog.showDialog();
			}
		});
	}

	private void hideLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				if (loadingDialog.isShowing()) {
					loadingDialog.closeDialog();
				}
			}
		});
	}

    public void goToApp(){

		// All three flags must be true. For example, after a successful email with onboarding
		// content, registrationDone and syncDone are set, but the app waits until the page
		// callback sets readyToOpenApp. finish() keeps back navigation from returning to this
		// screen.
		if(registrationDone && syncDone && readyToOpenApp){
			AppUtils.getInstance().setFirstTimePref(this,true);
			Intent mainIntent=new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The two flags are mutually exclusive and stay set through both permission requests until
		// phone state is granted.
		switch (v.getId()) {
			case R.id.btnskip:
				skipClicked = true;
				finishClicked = false;
				requestContactPermission();
				break;
			case R.id.btnFinish:
				skipClicked = false;
				finishClicked = true;
				requestContactPermission();
				break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_synchronization);
		contextActivity = this;
		loadingProgress = (ProgressBar) findViewById(R.id.progressBar1);
		readIntentExtras();
	}

	@Override protected void onDestroy() {
		AppUtils.getKeyValueEncryptedPreference(getApplicationContext()).edit()
				.putBoolean("isRegisterd", true).apply();
		super.onDestroy();
	}



	@Override
	void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> deniedPermissionResponseList, PermissionToken token) {
        ToastUtil.showTempShortToast(" Contactsync ");

        // Rationale callbacks carry a null report, so only this branch runs for them; the token is
        // handed to PermissionHelper with the request code.
        if ((deniedPermissionResponseList != null)&&(deniedPermissionResponseList.size()>0)) {
			PermissionHelper.showPermissionRationale(this, token, requestCode);
        }
        if (report != null) {
            // All granted: code 11 leads to the phone request and, if AccountHelper finds no
            // account, also opens AccountManagerActivity. Code 22 runs whichever of Skip or Finish
            // was tapped.
            if (report.getDeniedPermissionResponses().size() == 0) {
                switch (report.getPermissionRequestCode()) {
                    case 11:
						requestPhonePermission();
						if (AccountHelper.getMyAccount(this) == null) {
							Intent accountManager = new Intent(this, AccountManagerActivity.class);
							startActivity(accountManager);
						}

                        break;
                    case 22:
                        if (skipClicked) {
                        	completeSkipFlow();
						} else if (finishClicked) {
                        	submitEmail();
                        }
                        break;
                    default:
                        break;
                }
            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {
                if (report.getPermissionRequestCode() == 11) {
                    requestContactPermission();
                } else if (report.getPermissionRequestCode() == 22) {
                    requestPhonePermission();
                }
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                PermissionHelper.goToSettings(this);
            }
        }
    }

	/**
	 * Method is responsible to connect Client with server.
	 */
	public void registerOnXmppServer()
	{
			try {

				// A null existingUser makes the comparison below throw; the catch prints it and
				// the service is not started.
				xmppIntent = new Intent(ContactSynchronization.this, Connection_Service.class);
				String ownJID = AppUtils.getSelfXMPPID(this);
				xmppIntent.putExtra("jid", ownJID);
				if (existingUser.equalsIgnoreCase("0")) {
					// create_account is "true" only when existing_user was "0", ignoring case; any
					// other value sends "false".
					xmppIntent.putExtra("create_account", "true");
				} else {
					xmppIntent.putExtra("create_account", "false");
				}
				xmppIntent.putExtra("existingUser", existingUser);
				xmppIntent.setAction("login");
				startService(xmppIntent);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
 }
