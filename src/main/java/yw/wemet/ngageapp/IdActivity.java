/*
 * Drives the phone-verification screen: the user types, or receives by broadcast, a code, which
 * VerifyCodeTask checks before the app moves on to contact synchronisation or multi-login. After a
 * successful check, otherAppVerificationMethod broadcasts to other apps and waits up to 10 seconds
 * for a GetKeys callback; nextapp then either goes straight on (keys received) or looks for a
 * local chat backup and offers a backup with an optional 8-character password. A change-number
 * dialog re-registers through RegistrationTask, and ResendCodeTask asks for a new code. When cloud
 * is enabled, nextapp also detects the ownCloud server, authenticates and adds an Android account
 * in parallel. The flags verificationHandled, keysReceived and autoVerify, plus existingUser and
 * mobileNo, are shared across these steps and decide which screen opens next.
 */
package yw.wemet.ngageapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.authentication.AuthenticatorAsyncTask;
import com.owncloud.android.operations.OAuth2GetAccessToken;
import com.owncloud.android.operations.DetectAuthenticationMethodOperation;
import com.owncloud.android.operations.GetServerInfoOperation;
import com.owncloud.android.services.OperationsService;
import com.owncloud.android.ui.dialog.IndeterminateProgressDialog;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.Sharing.SharingSyncTask;
import yw.wemet.ngageapp.chats.backup.BackupListener;
import yw.wemet.ngageapp.chats.backup.ChatBackupThread;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.country.CountryPopup;
import yw.wemet.ngageapp.country.CountrySelectionListener;
import yw.wemet.ngageapp.cryptography.KeyManager;
import yw.wemet.ngageapp.cryptography.MultipleLoginWithE2EActivity;
import yw.wemet.ngageapp.dialog.AlertPopup;
import yw.wemet.ngageapp.CustomDialog;
import yw.wemet.ngageapp.dialog.LoadingPopup;
import yw.wemet.ngageapp.dialog.PasswordPopup;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.recent_section.verification.VerifyListenerRegistry;
import yw.wemet.ngageapp.service.MediaService;
import yw.wemet.ngageapp.tasks.TaskExecutor;
import yw.wemet.ngageapp.presenter.result.ResposeResult;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnException;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.util.AlertDialogHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.InvokeCallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NkozaCredentials;
import yw.wemet.ngageapp.util.PasswordResult;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrefDbHelper;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.databse.external_database.VerifyListener;

/**
 * Acts as its own click listener, ownCloud remote-operation listener, authenticator-task listener
 * and VerifyListener, so the results of every branch of the flow come back to methods of this one
 * activity.
 */
public class IdActivity extends NgageBaseFragmentActivity implements OnClickListener, com.owncloud.android.lib.common.operations.OnRemoteOperationListener, AuthenticatorAsyncTask.OnAuthenticatorTaskListener, VerifyListener {
	public TextView resendCodeButton;
	public Button finishButton;
	private TextView tapHereText, sentToText;
	public String selectedPhoneCode, selectedCountryName;
	public EditText verificationCodeEdit;
	/**
	 * Holds "1" for an account that already exists; that value sets registrationType to 0 and
	 * sends continueRegistration to MultipleLoginWithE2EActivity instead of contact
	 * synchronisation.
	 */
	public String existingUser;
	PasswordPopup passwordPopup;
	public String requestType;
	String userId;
	private VerifyListenerRegistry verifyListenerRegistry;
	private String userName;
	private String mobileNo;
	EditText countryEdit;
	ArrayList<String> entries;
	EditText countryCodeEdit, mobileEdit, confirmCountryCodeEdit, confirmMobileEdit;
	String enteredMobileNo, confirmMobileNo, enteredCountryCode, confirmCountryCode;
	private String countryText, countryCode;
	/**
	 * verificationHandled stops the 10-second fallback in otherAppVerificationMethod from calling
	 * nextapp again once nextapp or waitAndCancelTimer has run; keysReceived, set by
	 * GetKeys(true), makes nextapp skip the chat-backup check.
	 */
	boolean verificationHandled = false, keysReceived = false, extraFlag = false;
	public int counter = 0;
	String publicKey = null;
	/**
	 * Compared with "1" in otherAppVerificationMethod; any other value skips the broadcast and the
	 * wait and calls nextapp at once.
	 */
	String checkOtherApp = "1";
	/**
	 * Forwarded as "show_onboard_url" to the next activity, and only when it is non-null and
	 * non-empty.
	 */
	String onboardUrl = null;

	String tag = "idActivity";
	String deviceCountryName = null;
	/**
	 * Becomes true when the code arrives through VerificationCodeReceiver, and is passed on as
	 * "auto_verify" to the next screen.
	 */
	boolean autoVerify = false;
	/**
	 * Counted up by the background thread started in onCreate and sent as "progressBarStatus" to
	 * the next activity.
	 */
	private int progressBarStatus = 0;
	/**
	 * Sent to VerifyCodeTask; stays 1 unless existingUser is "1", in which case verifyCode sets it
	 * to 0.
	 */
	int registrationType = 1;

	long verificationStartTime;
	/**
	 * Both server-operation finish handlers reset this to Long.MAX_VALUE.
	 */
	private long waitingOperationId = Long.MAX_VALUE;
	private boolean serverChecked = false;

	AlertPopup alertPopup;
	/**
	 * Replaced by the GetServerInfoOperation result; its mBaseUrl is the target of
	 * startAuthentication and is stored in the account data by createAccount.
	 */
	private GetServerInfoOperation.ServerInfo serverInfo = new GetServerInfoOperation.ServerInfo();
	/**
	 * Filled from the "access_token" entry of an OAuth2 result and saved as the auth token when
	 * createAccount handles an OAuth2 or SAML account.
	 */
	private String accessToken = "";
	LoadingPopup loadingPopup;

	private AuthenticatorAsyncTask authenticatorTask;

	/**
	 * These three token-type strings are derived from the app's account type, and
	 * isAuthMethodSupported and createAccount compare them with authTokenType.
	 */
	private final String authTokenTypePass = com.owncloud.android.lib.common.accounts.AccountTypeUtils.getAuthTokenTypePass(MainApp.getAccountType());
	private final String authTokenTypeAccessToken = com.owncloud.android.lib.common.accounts.AccountTypeUtils.getAuthTokenTypeAccessToken(MainApp.getAccountType());
	private final String authTokenTypeSamlCookie = com.owncloud.android.lib.common.accounts.AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(MainApp.getAccountType());
	private boolean authMethodSupported = false;

	private Account account;
	private Bundle resultBundle = null;
	/**
	 * Built while the activity is constructed on the main thread, so the server-info result is
	 * delivered there even though checkOCServer is called from a worker thread.
	 */
	private final Handler operationsHandler = new Handler();
	private ServiceConnection operationsServiceConnection = null;
	private OperationsService.OperationsServiceBinder operationsServiceBinder = null;

	private AccountManager accountManager;
	private String authTokenType;

	private com.owncloud.android.lib.common.OwnCloudClient ownCloudClient;

	private String manufacturer, model, product, brand, firstName;

	String encryptionTitle;
	String emptyPasswordMessage;
	String passwordLengthMessage;
	String errorMessage;
	/**
	 * Registered in onCreate; unregisterVerificationReceiver sets it to null, so later stop or
	 * verify calls do not unregister it twice.
	 */
	VerificationCodeReceiver verificationCodeReceiver;
	private String qrCodePath;
	private int screenWidth;

	/**
	 * Runs the delayed fallback that calls nextapp when no key callback arrives within 10 seconds.
	 */
	Handler delayHandler = new Handler();
	AppThemeClass themeClass;
	View viewBelowVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Only SQLException is caught here; any other exception from setup reaches the caller.
		try {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView adds content, so this call
			// has to stay first.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.n_dialog_finish);

			verifyListenerRegistry = VerifyListenerRegistry.getInstance();
			// With read access already granted, the module folder task starts now; otherwise the
			// request's result reaches onPermissionFinalResult, which starts it after a grant.
			if (ContextCompat.checkSelfPermission(IdActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				startModuleTask();
			} else {
				requestStoragePermission();
			}
			accountManager = AccountManager.get(this);
			screenWidth = AppUtils.getInstance().getScreenWidth(this);

			themeClass = NgageApplication.getInstance().getThemeClass();
			deviceCountryName = AppUtils.getInstance().getCountryName(IdActivity.this);

			// Device details saved earlier in default preferences, or empty strings when absent;
			// RegistrationTask sends them with a re-registration.
			SharedPreferences model_product = PreferenceManager.getDefaultSharedPreferences(this);
			manufacturer = model_product.getString("manufacturer_", "");
			model = model_product.getString("model_", "");
			product = model_product.getString("product_", "");
			brand = model_product.getString("brand_", "");
			Intent in = getIntent();

			// The launching intent must carry extras: "existing_user", "mnum" (number), "countyc"
			// (country code), "username" and "firstName"; "show_onboard_url" is optional.
			existingUser = in.getExtras().getString("existing_user");
			mobileNo = in.getExtras().getString("mnum");
			countryCode = in.getExtras().getString("countyc");
			userName = in.getExtras().getString("username");
			firstName = in.getExtras().getString("firstName");
			if (in.hasExtra("show_onboard_url")) {
				onboardUrl = in.getStringExtra("show_onboard_url");

			}

			verificationCodeEdit = (EditText) findViewById(R.id.edtVerificationCode);
			viewBelowVerify = findViewById(R.id.view_below_verify);
			resendCodeButton = (TextView) findViewById(R.id.btnResendCode);
			resendCodeButton.setTypeface(FontHelper.getTypeFace(this));
			resendCodeButton.setText("\ue678");
			tapHereText = (TextView) findViewById(R.id.tvtap);
			sentToText = (TextView) findViewById(R.id.tvSendNO);
			// Shows the number exactly as passed in, with "+" in front; a re-registration later
			// replaces this text.
			sentToText.setText("sent to +" + mobileNo);
			// Theme line colours are applied only when a theme object is available.
			if (themeClass != null) {
				viewBelowVerify.setBackgroundColor(Color.parseColor(themeClass.getSublist_line_colr()));
				tapHereText.setTextColor(Color.parseColor(themeClass.getSublist_line_colr()));
			}
			tapHereText.setOnClickListener(this);
			// OR-ing the underline flag into the current paint flags keeps the flags that are
			// already set.
			tapHereText.setPaintFlags(tapHereText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			resendCodeButton.setOnClickListener(this);
			finishButton = (Button) findViewById(R.id.btnFinish);
			finishButton.setOnClickListener(this);

			// Listens for the app's VERIFICATION_CODE action carrying the code in "vCode"; the
			// priority only matters for ordered broadcasts.
			verificationCodeReceiver = new VerificationCodeReceiver();
			IntentFilter intentSFilter = new IntentFilter("yw.wemet.ngageapp.VERIFICATION_CODE");
			intentSFilter.setPriority(2000);
			// From Android 13 the receiver must be declared not exported, so broadcasts from other
			// apps are not delivered to it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				registerReceiver(verificationCodeReceiver, intentSFilter, Context.RECEIVER_NOT_EXPORTED);
			else
				registerReceiver(verificationCodeReceiver, intentSFilter);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Adds 1 to progressBarStatus every 200 ms until it reaches 100, about 20 seconds; leaving
		// the screen after 6 seconds passes roughly 30 to the next activity.
		Thread cThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (progressBarStatus < 100) {
					try {
						progressBarStatus = progressBarStatus + 1;
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		cThread.start();
	}

	/**
	 * Re-registers the number entered in the change-number dialog: the request runs on a worker
	 * thread and the JSON reply is handled on the UI thread.
	 */
	class RegistrationTask extends AsyncTask {
		private String referralCode;

		String pendingError = null;

		/**
		 * Posts the device and number details as a URL-encoded form to registration_start and
		 * returns the whole body, or null when the request fails.
		 */
		protected String doRegistrationRequest(Void... params) {
			InputStream is;
			try {
				String url = BaseURL.getApiLinkLiveAndroid() + "Registration/registration_start";
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<>();
				// mobileNo was already replaced by the dialog's entered number before this task
				// starts; country_code comes from the CountryPopup selection.
				nameValuePairs.add(new BasicNameValuePair("ngage_mobile", mobileNo));
				nameValuePairs.add(new BasicNameValuePair("email", ""));
				nameValuePairs.add(new BasicNameValuePair("country_code", selectedPhoneCode));
				nameValuePairs.add(new BasicNameValuePair("username", firstName));
				nameValuePairs.add(new BasicNameValuePair("password", ""));
				nameValuePairs.add(new BasicNameValuePair("uuid", AppUtils.getAndroidId(IdActivity.this)));
				nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("model", model));
				nameValuePairs.add(new BasicNameValuePair("product", product));
				nameValuePairs.add(new BasicNameValuePair("brand", brand));
				nameValuePairs.add(new BasicNameValuePair("manufacturer", manufacturer));
				nameValuePairs.add(new BasicNameValuePair("emie_no", AppUtils.getDeviceId(IdActivity.this)));
				nameValuePairs.add(new BasicNameValuePair("lang_code", Locale.getDefault().getLanguage()));
				nameValuePairs.add(new BasicNameValuePair("version", AppUtils.getInstance().getApplicationVersionName(IdActivity.this)));
				nameValuePairs.add(new BasicNameValuePair("os_version", AppUtils.getInstance().getAndroidOsVersion()));
				nameValuePairs.add(new BasicNameValuePair("app_id", "1"));
				// String concatenation turns a null country name into the text "null" rather than
				// failing.
				nameValuePairs.add(new BasicNameValuePair("country_name", "" + selectedCountryName));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					System.out.println("response entity " + response.getEntity());
					System.out.println(" response " + response.toString());
					System.out.println("received contacts form server ");
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					StringBuilder sb = new StringBuilder();
					// Lines are joined without separators, which is harmless for a JSON body.
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line = "";
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

					// IO failures fall through to return null; any other exception is passed to
					// AppUtils.handleException before null is returned.
					return sb.toString();
				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} catch (Exception e) {
				AppUtils.handleException(getApplicationContext(), SecondActivity.class, e);
			}
			return null;
		}

		/**
		 * Expects ResponseHeader and ResponseDetail objects; a missing "ngage_mobile", or one
		 * whose text is "null", ends in the generic error alert, and the loader is closed on every
		 * path.
		 */
		protected void handleRegistrationResponse(String result) {
			super.onPostExecute(result);
			if (result != null) {

				try {
					try {
						JSONObject json = new JSONObject(result);
						JSONObject responseHeader = json.getJSONObject("ResponseHeader");

						JSONObject responseDetail = json.getJSONObject("ResponseDetail");
						userName = responseDetail.getString("ngage_mobile");
						if (userName != null && userName.compareToIgnoreCase("null") != 0) {

							requestType = responseHeader.getString("request_type");
							existingUser = responseDetail.getString("existing_user");

							// A referral code is stored only when it is present and is not "0".
							if (responseDetail.has("reffcode")) {
								referralCode = responseDetail.getString("reffcode");
								if (!referralCode.equals("0"))
									AppUtils.getInstance().setReffererCode(IdActivity.this, referralCode);
							}

							// The number the server returns becomes the working number and the
							// saved self number, which later verification and backup lookups use.
							mobileNo = userName;
							AppUtils.setSelfMobileNo(getApplicationContext(), userName);

							// Shows the dialog's selected code and entered number, not the server
							// value.
							sentToText.setText(MainApp.getInstance().getString(R.string.reg_sent) + "+" + selectedPhoneCode + enteredMobileNo);
						} else {
							AppUtils.getInstance().showSmtgWrongAlert(IdActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppUtils.closeLoader();
						AppUtils.getInstance().showSmtgWrongAlert(IdActivity.this);
						AppUtils.handleException(getApplicationContext(), IdActivity.class, e);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.closeLoader();
					AppUtils.getInstance().showSmtgWrongAlert(IdActivity.this);
				}
				AppUtils.closeLoader();
			} else {
				AppUtils.closeLoader();
				AppUtils.getInstance().showSmtgWrongAlert(IdActivity.this);
			}
			AppUtils.closeLoader();
		}

		/**
		 * The cast works because this task is always started with a Void[] array; an array of
		 * another type would throw ClassCastException.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return doRegistrationRequest((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleRegistrationResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(IdActivity.this);
		}

	}

	/**
	 * Submits the code in the text field. Receiving a code and pressing Finish both lead here, so
	 * the receiver is unregistered first to stop a second broadcast from starting another
	 * verification.
	 */
	private void verifyCode(boolean isAutoVerify) {
		try {
			unregisterVerificationReceiver();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(verificationCodeEdit.getWindowToken(), 0);
			if (AppUtils.getInstance().isNetworkAvailable(IdActivity.this)) {
				final String CAC = verificationCodeEdit.getText().toString();

				// "verified" is saved as true before the server answers.
				PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit().putBoolean("verified", true).apply();
				if (existingUser != null && existingUser.equals("1")) {
					registrationType = 0;
				}

				// Existing users are sent with registrationType 0 and new users with 1;
				// keysReceived is sent along as well.
				VerifyCodeTask asyncReg = new VerifyCodeTask(mobileNo, CAC, keysReceived, IdActivity.this, registrationType, new Result_v2() {

					@Override
					public void onException(OnException callBack) {
						// Both failure paths close the loader; with null arguments showAlert shows
						// its default header-only popup, while a server error shows its returned
						// texts.
						hideLoading(IdActivity.this);
						showAlert(null, null);
					}

					@Override
					public void onError(OnError callBack) {
						hideLoading(IdActivity.this);
						showAlert(((ResposeResult) callBack).getStringResponse1(), ((ResposeResult) callBack).getErrorMessage());
					}

					@Override
					public void onSuccess(OnSuccess callBack) {

						// The public key saved here is later compared with the one stored next to
						// a chat backup to choose how nextapp's backup dialog behaves.
						publicKey = ((ResposeResult) callBack).getStringResponse1();
						userId = ((ResposeResult) callBack).getUserId();
						qrCodePath = ((ResposeResult) callBack).getQrCode();
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit();
						editor.putString("username", mobileNo);
						editor.putBoolean("create_account", false);
						editor.apply();

						// Starts the broadcast-and-wait step that ends in nextapp.
						otherAppVerificationMethod();

						// Shared content sync is started without waiting for it; its callbacks do
						// nothing, so its outcome does not change the flow.
						SharingSyncTask syncOperation = new SharingSyncTask(IdActivity.this, new Result_v2() {
							@Override
							public void onException(OnException callBack) {
							}

							@Override
							public void onError(OnError callBack) {
							}

							@Override
							public void onSuccess(OnSuccess callBack) {
							}
						});
						TaskExecutor.getInstance().execute(syncOperation);
						// Sending request for downloading QR Code
						Intent serviceIntent = new Intent(IdActivity.this, MediaService.class);
						serviceIntent.setAction("downloadQrCode");
						serviceIntent.putExtra("subject", "downloadQrCode");
						// The QR download is requested only when the server gave a non-empty path.
						if (qrCodePath != null && !qrCodePath.equalsIgnoreCase("")) {
							serviceIntent.putExtra("serverpath", qrCodePath);
							startService(serviceIntent);
						}
					}
				});
				// The loader is shown before the task starts; on success it stays open until
				// nextapp's backup handler or gotToContactSynchronisation closes it.
				showLoading(this);
				TaskExecutor.getInstance().execute(asyncReg);
			} else {
				showAlert(null, MainApp.getInstance().getString(R.string.nonetwork_articleComment));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Marks the key step as handled so the 10-second fallback does not call nextapp.
	 */
	@Override
	public void waitAndCancelTimer() {
		verificationHandled = true;
	}

	/**
	 * Continues after verification. It can be reached from GetKeys, from the delayed fallback or
	 * directly, and it sets verificationHandled so the fallback does nothing afterwards.
	 */
	public void nextapp() {

		// The cloud setup runs on its own thread alongside the rest of nextapp: it builds a client
		// with the stored basic credentials and starts server detection, whose result arrives
		// through onRemoteOperationFinish.
		if (AppUtils.cloudEnabled) {
			new Thread(new Runnable() {

				@SuppressWarnings("static-access")
				@Override
				public void run() {
					Uri serverUri = Uri.parse(AppUtils.getInstance().getCloudUrl(IdActivity.this));

					ownCloudClient = com.owncloud.android.lib.common.OwnCloudClientFactory.createOwnCloudClient(serverUri, IdActivity.this, true);
					ownCloudClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(NkozaCredentials.getInstance().getNkoza_User(IdActivity.this), NkozaCredentials.getInstance().getNkoza_Pswd(IdActivity.this)));
					checkOCServer(ownCloudClient);

				}
			}).start();

		}
		verificationHandled = true;
		if (keysReceived) {
			gotToContactSynchronisation(autoVerify);
		} else {
			// The handler runs on the main looper. No backup file leads to continueRegistration; a
			// backup with no stored key opens the backup dialog without a password; a backup whose
			// stored key equals publicKey asks for the password; any other key skips the backup.
			checkChatBackup(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					hideLoading(IdActivity.this);
					if (msg.getData().getBoolean("bool_key")) {
						String p_key = msg.getData().getString("p_key");
						if (p_key == null) {
							showBackupDialog(false);
						} else if (p_key.equalsIgnoreCase(publicKey)) {
							showBackupDialog(true);
						} else {
							continueRegistration(autoVerify);
						}
					} else {
						continueRegistration(autoVerify);
					}

				}
			});
		}
	}

	// Reports through the handler whether a chat backup exists for this number, with the stored public key
	private void checkChatBackup(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String selfMobileNo = AppUtils.getInstance().getSelfMobileNo(IdActivity.this);
				// The backup is looked for at external storage + APP_DIRECTORY +
				// "ChatBackup/Backup_<self number>.db", so it depends on the self number saved
				// earlier.
				String backupPath = Environment.getExternalStorageDirectory() + AppConstants.APP_DIRECTORY + "ChatBackup/Backup_" + selfMobileNo + ".db";
				File backupFile = new File(backupPath);
				String publicKeyColumnExist = new PrefDbHelper(IdActivity.this).isPublicKeyColumnExist(true);
				Message message = new Message();
				Bundle bundle = new Bundle();
				// When the file is missing the message has no data; Message.getData then returns
				// an empty Bundle, "bool_key" reads false and the handler continues registration.
				if (backupFile.exists()) {
					bundle.putBoolean("bool_key", true);
					bundle.putString("p_key", publicKeyColumnExist);
					message.setData(bundle);
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Skipped while another permission request is still running so requests do not pile up; the
	 * outcome for both storage permissions returns in onPermissionFinalResult.
	 */
	private void requestStoragePermission() {
		if (!PermissionRequestManager.isRequestOngoing()) {
			ToastUtil.showTempShortToast("File check");
			checkPermissions(this, REQUEST_STORAGE_PERMISSION, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	/**
	 * OK with showBackupAlert set asks for the backup password before backing up with contact sync
	 * to follow; OK without it backs up and then continues registration; Cancel skips the backup.
	 */
	private void showBackupDialog(final boolean showBackupAlert) {
		final AlertDialogHelper dialogObject = AlertDialogHelper.getInstance();
		dialogObject.createDialog(this);
		dialogObject.configureDialog(MainApp.getInstance().getString(R.string.chat_setting_lbl_chat_backup), MainApp.getInstance().getString(R.string.backupAlert), MainApp.getInstance().getString(R.string.cancelLbl),
				MainApp.getInstance().getString(R.string.okLbl), 0, "\uE960", new DialogCallback() {
					@Override
					public void onOk() {
						if (showBackupAlert) {
							encryptionTitle = "Encryption";
							emptyPasswordMessage = "Please enter password...";
							passwordLengthMessage = "Entered password should be 8 digit.";
							errorMessage = "Something went wrong, PLease try again later.";
							passwordPopup = new PasswordPopup(IdActivity.this, encryptionTitle, new Result() {

								@Override
								public void onError(OnError callBack) {
									passwordPopup.dismiss();
								}

								@Override
								public void onSuccess(OnSuccess callBack) {
									String sDecryptedText = ((PasswordResult) callBack).getPassword();
									// The password must be non-empty and exactly 8 characters long
									// (any characters, e.g. "abcdefgh" passes this check) and must
									// then be accepted by KeyManager; after a failed check the
									// popup stays open for another try.
									if (sDecryptedText.equalsIgnoreCase("")) {
										showAlert(null, emptyPasswordMessage);
									}
									else if (sDecryptedText.length()!=8) {
										showAlert(null, passwordLengthMessage);
									}
									else if (KeyManager.checkAndSaveKeysIntoShrdPref(IdActivity.this,sDecryptedText)){
										dialogObject.closeDialog();
										passwordPopup.dismiss();
										startChatBackup(true);
									}
									else{
										showAlert(null, "Entered password is wrong");
									}
								}
							});
							passwordPopup.showDialog();
						} else {
							dialogObject.closeDialog();
							startChatBackup(false);
						}
					}

					@Override
					public void onCancel() {
						continueRegistration(autoVerify);
						dialogObject.closeDialog();
					}
				});

		dialogObject.showDialog();

	}

	/**
	 * Runs ChatBackupThread at the highest thread priority (10). The listener shows a progress
	 * dialog on the UI thread at start; at stop it closes it, saves the backup time and continues
	 * to contact sync or continueRegistration, as the flag chooses.
	 */
	private void startChatBackup(final boolean signalContactSynch) {
		final ProgressDialog backupProgressDialog = new ProgressDialog(IdActivity.this);
		final ChatBackupThread backupTask = new ChatBackupThread();
		backupTask.setPriority(10);
		backupTask.setBackupListener(new BackupListener() {
			@Override
			public void onBackupStart() {
				// onBackupStart may be called off the UI thread, so the dialog is shown through
				// the executor's UI runner.
				ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						backupProgressDialog.setIndeterminate(true);
						backupProgressDialog.setMessage("Please wait while we backup your chats");
						backupProgressDialog.show();
					}
				});

			}

			@Override
			public void onBackupStop() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						backupProgressDialog.dismiss();
					}
				});
				PrefDbHelper pref_dbHelper = new PrefDbHelper(IdActivity.this);
				pref_dbHelper.saveTimeOfLastBackup();
				if (signalContactSynch) {
					gotToContactSynchronisation(autoVerify);
				} else
					continueRegistration(autoVerify);
			}
		});
		backupTask.start();
	}

	/**
	 * Saves the current version code, then opens the multi-login screen for an existing user ("1",
	 * case ignored) or contact synchronisation for a new one.
	 */
	protected void continueRegistration(boolean isAutoVerify) {
		AppUtils.getInstance().setAppVersionCodetoSP(this, AppUtils.getInstance().getAppVersionCode(this));
		if (existingUser != null && existingUser.equalsIgnoreCase("1")) {
			goToMultipleLoginWithE2EActivity();
		} else {
			gotToContactSynchronisation(isAutoVerify);
		}
	}

	/**
	 * Passes the number as both "mnum" and "username", marks the launch with "from_register", and
	 * finishes so Back does not return to verification.
	 */
	public void goToMultipleLoginWithE2EActivity() {
		Intent intent = new Intent(this, MultipleLoginWithE2EActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("countyc", countryCode);
		intent.putExtra("mnum", mobileNo);
		intent.putExtra("existing_user", existingUser);
		intent.putExtra("username", mobileNo);
		intent.putExtra("progressBarStatus", progressBarStatus);
		intent.putExtra("auto_verify", autoVerify);
		intent.putExtra("from_register", true);
		if (onboardUrl != null && onboardUrl.length() > 0) {
			intent.putExtra("show_onboard_url", onboardUrl);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Marks the device as registered in the encrypted preferences before fetching the dynamic
	 * URLs; the next screen opens only in the callback, which closes the loader and finishes this
	 * activity.
	 */
	public void gotToContactSynchronisation(final boolean isAutoVerify) {
		AppUtils.getKeyValueEncryptedPreference(this).edit().putBoolean("isRegisterd", true).apply();
		AppUtils.getInstance().setAppVersionCodetoSP(this, AppUtils.getInstance().getAppVersionCode(this));
		showLoading(this);
		AppUtils.getInstance().getUrlDynamic(MainApp.getInstance(), true, new InvokeCallback() {
			@Override
			public void invoke() {
				Intent intent = new Intent(IdActivity.this, ContactSynchronization.class);
				intent.putExtra("userid", userId);
				intent.putExtra("emailids", "");
				intent.putExtra("countyc", countryCode);
				intent.putExtra("mnum", mobileNo);
				intent.putExtra("existing_user", existingUser);
				intent.putExtra("username", mobileNo);
				intent.putExtra("progressBarStatus", progressBarStatus);
				intent.putExtra("auto_verify", isAutoVerify);
				if (onboardUrl != null && onboardUrl.length() > 0) {
					intent.putExtra("show_onboard_url", onboardUrl);
				}
				hideLoading(IdActivity.this);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Asks the server to send a new code for the stored user id and session key; the response
	 * stream is opened on a worker thread and read on the UI thread.
	 */
	class ResendCodeTask extends AsyncTask {
		private String resendResponseLine;

		protected InputStream requestResendCode(String... params) {
			String url = BaseURL.getApiLinkLiveAndroid() + "Registration/resend_mobile_verification_code";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", AppUtils.getInstance().getUserId(IdActivity.this)));
			nameValuePairs.add(new BasicNameValuePair("version", AppUtils.getInstance().getApplicationVersionName(IdActivity.this)));
			nameValuePairs.add(new BasicNameValuePair("s_id", AppUtils.getInstance().getSessionKey(IdActivity.this)));
			nameValuePairs.add(new BasicNameValuePair("app_id", "1"));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();

				System.out.println("response entity " + response.getEntity());

				System.out.println(" response " + response.toString());
				System.out.println("received contacts form server ");

				// The open content stream is handed to handleResendResponse, which reads it on the
				// UI thread.
				return entity.getContent();
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The "Code sent" alert is shown before the result is checked; a null stream also shows
		 * the generic error alert, and a body that is not JSON is only logged.
		 */
		protected void handleResendResponse(InputStream result) {
			super.onPostExecute(result);
			AppUtils.closeLoader();
			AppUtils.getInstance().showSuccessAlert(IdActivity.this, "Code sent to your mobile.");
			if (result != null) {

				StringBuilder sb = new StringBuilder();

				BufferedReader reader = new BufferedReader(new InputStreamReader(result));

				try {
					while ((resendResponseLine = reader.readLine()) != null) {
						sb.append(resendResponseLine);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				String json = sb.toString();

				try {
					JSONObject jsonobj = new JSONObject(json);
					JSONObject responseDetail = jsonobj.getJSONObject("ResponseDetail");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				AppUtils.closeLoader();
				AppUtils.getInstance().showSmtgWrongAlert(IdActivity.this);
			}
		}

		/**
		 * Works only with a String[] argument, which is what onClick always passes.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return requestResendCode((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResendResponse((InputStream) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(IdActivity.this);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Registered on every resume and removed either in GetKeys after the first key result or in
	 * onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		verifyListenerRegistry.registerVerifyListner(IdActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		verifyListenerRegistry.unregisterVerifyListner(IdActivity.this);
		// Closes any loader still open so it does not outlive the activity.
		AppUtils.closeLoader();

	}

	/**
	 * A code broadcast while the activity is stopped is not received; the user then has to type
	 * it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterVerificationReceiver();
	}

	/**
	 * Dispatches results obtained from the request for permissions
	 *
	 * @param requestCode
	 *            request code
	 * @param report
	 *            permission report
	 * @param rationales
	 *            permission rationales
	 * @param token
	 *            permission request token object
	 */
	@Override
	void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> rationales, PermissionToken token) {

		// Rationales, when present, are shown first. With nothing denied a storage result starts
		// the module task; a denial that is not permanent asks again; a permanent denial opens the
		// app settings.
		ToastUtil.showTempShortToast("Idactivity");
		if (rationales != null && rationales.size() > 0) {
			PermissionHelper.showPermissionRationale(this, token, requestCode);
		}
		if (report != null) {
			if ((report.getDeniedPermissionResponses().size()) == 0) {

				switch (report.getPermissionRequestCode()) {
					case REQUEST_STORAGE_PERMISSION:
						startModuleTask();
						break;
					default:
						break;
				}
			} else if ((report.getDeniedPermissionResponses().size()) > 0 && (!(report.isAnyPermissionPermanentlyDenied()))) {
				// group denied case
				if (report.getPermissionRequestCode() == REQUEST_STORAGE_PERMISSION) {
					requestStoragePermission();
					ToastUtil.showTempShortToast("File denie");
				}
			}
			else if (report.isAnyPermissionPermanentlyDenied()) {
				PermissionHelper.goToSettings(this);
			}
		}
	}

	/**
	 * A broadcast containing "vCode" fills the field and starts verification as an automatic one;
	 * broadcasts without it are ignored.
	 */
	public class VerificationCodeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("vCode")) {
				verificationCodeEdit.setText(intent.getStringExtra("vCode"));
				autoVerify = true;
				verifyCode(autoVerify);
			}
		}
	}

	/**
	 * Idempotent: unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered, so the field is set to null after the first call.
	 */
	private void unregisterVerificationReceiver() {
		if (verificationCodeReceiver != null) {
			unregisterReceiver(verificationCodeReceiver);
			verificationCodeReceiver = null;
		}
	}

	@Override
	public void onClick(View arg0) {
		// Finish needs a non-empty code; Resend needs a network; the "tap here" text opens the
		// change-number dialog.
		if (arg0.getId() == R.id.btnFinish) {
			if (StringUtils.isNullOrEmpty(verificationCodeEdit.getText().toString())) {
				showAlert("error", "Please enter confirmation code.");
			} else {
				verifyCode(autoVerify);
			}
		} else if (arg0.getId() == R.id.btnResendCode) {

			if (AppUtils.getInstance().isNetworkAvailable(IdActivity.this)) {
				// Sets a thread policy for the UI thread with every detector on and no penalty
				// chosen, which means violations are logged; the resend request itself runs on a
				// pool thread.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build());

				// From Honeycomb on, the thread-pool executor lets this task run alongside other
				// AsyncTasks instead of waiting in the default serial queue.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new ResendCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				else
					new ResendCodeTask().execute(new String[0]);
			} else {
				showAlert(null, MainApp.getInstance().getString(R.string.nonetwork_articleComment));
			}

		} else if (arg0.getId() == R.id.tvtap) {

			showChangeNumberDialog();
		}
	}

	/**
	 * Prepares the "webview" module folder on the thread pool; it runs only once storage read
	 * permission is granted.
	 */
	private void startModuleTask() {
		new ModuleFolderTask("webview", FolderDirectories.get_FOLDER_PATH_MODULE()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Only a successful authentication leads to account creation; a failed result is not acted on
	 * here.
	 */
	@Override
	public void onAuthenticatorTaskCallback(RemoteOperationResult result) {
		if (result.isSuccess()) {
			com.owncloud.android.lib.common.utils.Log_OC.d(tag, "Successful access - time to save the account");
			if (createAccount(result)) {

			}
		}
	}

	/**
	 * Adds the authenticated ownCloud account to AccountManager. It returns false when an account
	 * with the same name already exists, otherwise it saves the credentials and server data, sets
	 * the activity result and returns true.
	 */
	private boolean createAccount(RemoteOperationResult result) {
		boolean isOauth2 = com.owncloud.android.lib.common.accounts.AccountTypeUtils.getAuthTokenTypeAccessToken(MainApp.getAccountType()).equals(authTokenType);
		boolean isSamlSso = com.owncloud.android.lib.common.accounts.AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(MainApp.getAccountType()).equals(authTokenType);

		// After a redirect, the permanent location with its WebDAV suffix removed becomes the base
		// URL that names the account and is stored with it.
		String webdavPathAdapted = result.getLastPermanentLocation();
		if (webdavPathAdapted != null) { // when a redirection has taken place
			serverInfo.mBaseUrl = AccountUtils.trimWebdavSuffix(webdavPathAdapted);
		}

		/// Get name of account
		Uri uri = Uri.parse(serverInfo.mBaseUrl);
		String nk_User = NkozaCredentials.getInstance().getNkoza_User(IdActivity.this);
		// OAuth2 accounts get a random name of the form "OAuth_user" + a random long, so they do
		// not depend on the stored user name.
		if (isOauth2)
			nk_User = "OAuth_user" + new Random(System.currentTimeMillis()).nextLong();
		String accountName = com.owncloud.android.lib.common.accounts.AccountUtils.buildAccountName(uri, nk_User);

		Account newAccount = new Account(accountName, MainApp.getAccountType());
		if (AccountUtils.exists(newAccount, getApplicationContext())) {
			// an account for the same user and OC server already exists

			// but we got a new account?? don't allow this
			RemoteOperationResult notNewResult = new RemoteOperationResult(RemoteOperationResult.ResultCode.ACCOUNT_NOT_NEW);
			com.owncloud.android.lib.common.utils.Log_OC.d(tag, notNewResult.getLogMessage());

			return false;
		} else {
			account = newAccount;
			/// add the new account to the account manager
			if (isOauth2 || isSamlSso) {
				if (accountManager.addAccountExplicitly(account, "", null)) {
					final String authority = "com.android.contacts";
					ContentResolver.setSyncAutomatically(account, authority, true);

				}
			} else {
				if (accountManager.addAccountExplicitly(account, NkozaCredentials.getInstance().getNkoza_Pswd(IdActivity.this), null)) {
					final String authority = "com.android.contacts";
					ContentResolver.setSyncAutomatically(account, authority, true);
				}
			}
			accountManager.setUserData(account, "oc_account_version", Integer.toString(1));

			// The new account becomes the selected one only when no current ownCloud account
			// exists.
			if (AccountUtils.getCurrentOwnCloudAccount(IdActivity.this) == null) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit();
				String accountname=accountName;
				editor.putString("select_oc_account", accountname);
				editor.commit();
			}

			/// prepare result to return to the Authenticator
			final Intent intent = new Intent();

			intent.putExtra("accountType", MainApp.getAccountType());
			intent.putExtra("authAccount", account.name);
			intent.putExtra("userdata", nk_User);
			if (isOauth2 || isSamlSso) { // overwrite access mToken for oauth2 && saml
				accountManager.setAuthToken(account, authTokenType, accessToken);
			}

			// Relies on serverInfo having been filled by a successful onGetServerInfoFinish, which
			// is the step that starts authentication.
			accountManager.setUserData(account, "oc_version", serverInfo.mVersion.getVersion());
			accountManager.setUserData(account, "oc_base_url", serverInfo.mBaseUrl);

			if (isSamlSso) {
				accountManager.setUserData(account, "oc_supports_saml_web_sso", "TRUE");

			} else if (isOauth2) {
				accountManager.setUserData(account, "oc_supports_oauth2", "TRUE");
			}

			setResult(RESULT_OK, intent);

			return true;
		}
	}

	/**
	 * Builds the popup on the UI thread. Both texts empty gives a default header-only popup; no
	 * header with a subheader, as in showAlert(null, "Please select your country."), gives
	 * subheader only; a header, even with a null subheader, gives header, subheader and icon.
	 */
	private void showAlert(final String header, final String subheader) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isNullOrEmpty(header) && StringUtils.isNullOrEmpty(subheader)) {
					alertPopup = new AlertPopup.Builder(IdActivity.this).wantSingleButton(true).isHeader(true).setCallback(new DialogCallback() {
						@Override
						public void onOk() {

						}

						@Override
						public void onCancel() {
							alertPopup.closeDialog();
						}
					}).build();
				} else if (StringUtils.isNullOrEmpty(header) && !StringUtils.isNullOrEmpty(subheader)) {
					alertPopup = new AlertPopup.Builder(IdActivity.this).wantSingleButton(true).isHeader(false).setSubHeader(subheader).setCallback(new DialogCallback() {
						@Override
						public void onOk() {

						}

						@Override
						public void onCancel() {
							alertPopup.closeDialog();
						}
					}).build();
				} else {
					alertPopup = new AlertPopup.Builder(IdActivity.this).wantSingleButton(true).setHeader(header).setSubHeader(subheader).setSVG("\uE960").setCallback(new DialogCallback() {
						@Override
						public void onOk() {

						}

						@Override
						public void onCancel() {
							alertPopup.closeDialog();
						}
					}).build();
				}
				// Each call replaces alertPopup, so the cancel callbacks close the most recently
				// built popup.
				alertPopup.showDialog();
			}
		});
	}

	private void authenticateWithBasicCredentials() {
		startAuthentication(OwnCloudCredentialsFactory.newBasicCredentials(NkozaCredentials.getInstance().getNkoza_User(this), NkozaCredentials.getInstance().getNkoza_Pswd(this)));
	}

	/**
	 * Key results from the listener registry are handled once: the listener is removed, a true
	 * status sets keysReceived, and both outcomes continue through nextapp.
	 */
	@Override
	public void GetKeys(boolean status) {
		verifyListenerRegistry.unregisterVerifyListner(this);
		if (status) {

			keysReceived = true;
			nextapp();
		} else {

			nextapp();
		}

	}

	/**
	 * True only for matching pairs: password token type with basic HTTP auth, access token type
	 * with bearer token, or SAML cookie type with SAML web SSO; && binds tighter than ||, so each
	 * pair is tested on its own.
	 */
	private boolean isAuthMethodSupported(DetectAuthenticationMethodOperation.AuthenticationMethod code) {
		return (authTokenTypePass.equals(authTokenType) && DetectAuthenticationMethodOperation.AuthenticationMethod.BASIC_HTTP_AUTH.equals(code) || authTokenTypeAccessToken.equals(authTokenType) && DetectAuthenticationMethodOperation.AuthenticationMethod.BEARER_TOKEN.equals(code)
				|| authTokenTypeSamlCookie.equals(authTokenType) && DetectAuthenticationMethodOperation.AuthenticationMethod.SAML_WEB_SSO.equals(code));
	}

	private void showLoading(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				showLoadingPopup();
			}
		});
	}

	/**
	 * Each call builds a new popup and replaces the field, so closeLoadingPopup closes only the
	 * most recent one.
	 */
	private void showLoadingPopup() {
		loadingPopup = new LoadingPopup.Builder(this).build();
		loadingPopup.showDialog();
	}

	private void closeLoadingPopup() {
		if (loadingPopup.isShowing())
			loadingPopup.closeDialog();
	}

	/**
	 * Sends results to a handler by operation type; an existence-check result is accepted and
	 * ignored.
	 */
	@Override
	public void onRemoteOperationFinish(com.owncloud.android.lib.common.operations.RemoteOperation operation, RemoteOperationResult result) {
		if (operation instanceof GetServerInfoOperation) {
			onGetServerInfoFinish(result);

		} else if (operation instanceof OAuth2GetAccessToken) {
			onGetAccessTokenFinish(result);
		} else if (operation instanceof com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation) {

		}
	}

	/**
	 * A successful detection stores the server info and starts basic-credential authentication
	 * before the auth method is checked, so authMethodSupported does not hold authentication back.
	 */
	private void onGetServerInfoFinish(RemoteOperationResult result) {
		serverChecked = true;
		waitingOperationId = Long.MAX_VALUE;

		if (result.isSuccess()) {
			serverInfo = (GetServerInfoOperation.ServerInfo) result.getData().get(0);
			authenticateWithBasicCredentials();
			if (!isAuthMethodSupported(serverInfo.mAuthMethod))
				authMethodSupported = false;
			else {
				authMethodSupported = true;
			}
		} else {
			authMethodSupported = false;
		}
		if (result.getCode() == RemoteOperationResult.ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED) {

		}

	}

	/**
	 * Swaps the existing "WAIT_DIALOG" for a login-progress one, takes the "access_token" entry
	 * from the first result item and authenticates with bearer credentials; failures are only
	 * logged.
	 */
	private void onGetAccessTokenFinish(RemoteOperationResult result) {
		waitingOperationId = Long.MAX_VALUE;
		dismissDialog("WAIT_DIALOG");

		if (result.isSuccess()) {
			IndeterminateProgressDialog waitingDialog = IndeterminateProgressDialog.newInstance(R.string.auth_trying_to_login, false);
			waitingDialog.show(getSupportFragmentManager(), "WAIT_DIALOG");
			Map mAT = (Map) result.getData().get(0);
			accessToken = (String) mAT.get("access_token");
			com.owncloud.android.lib.common.utils.Log_OC.d(tag, "Got ACCESS TOKEN");
			startAuthentication(OwnCloudCredentialsFactory.newBearerCredentials(accessToken));
		} else {
			com.owncloud.android.lib.common.utils.Log_OC.d(tag, "Access failed: " + result.getLogMessage());
		}
	}

	/**
	 * Runs the authenticator against the current serverInfo base URL; its result comes back in
	 * onAuthenticatorTaskCallback.
	 */
	private void startAuthentication(com.owncloud.android.lib.common.OwnCloudCredentials mRAT) {
		authenticatorTask = new AuthenticatorAsyncTask(this);
		Object[] params = { serverInfo.mBaseUrl, mRAT };
		authenticatorTask.execute(params);
	}

	/**
	 * Dismisses the fragment with the given tag only if it is a DialogFragment; a missing tag does
	 * nothing.
	 */
	private void dismissDialog(String remoteOperation) {
		Fragment frag = getSupportFragmentManager().findFragmentByTag(remoteOperation);
		if (frag != null && frag instanceof DialogFragment) {
			DialogFragment dialog = ((DialogFragment) frag);
			dialog.dismiss();
		}
	}

	private void hideLoading(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				closeLoadingPopup();
			}
		});
	}

	/**
	 * Detects the server named by the server_url resource; because operationsHandler belongs to
	 * the main thread, the result is delivered there even when this is called from nextapp's
	 * worker thread.
	 */
	public void checkOCServer(com.owncloud.android.lib.common.OwnCloudClient client) {
		GetServerInfoOperation getServerInfoOperation = new GetServerInfoOperation(getString(R.string.server_url), this);
		getServerInfoOperation.execute(client, this, operationsHandler);
	}

	/**
	 * Broadcasts "com.DATA_CHANGED" with the self number, package and app id, then waits 10000 ms;
	 * if a GetKeys result arrives after, say, 3 s, nextapp has already set verificationHandled and
	 * the delayed check does nothing.
	 */
	public void otherAppVerificationMethod() {
		verificationStartTime = System.currentTimeMillis();
		if (checkOtherApp != null && checkOtherApp.equalsIgnoreCase("1")) {

			Intent i = new Intent("com.DATA_CHANGED");
			i.putExtra("String", "Any Exist");
			i.putExtra("Mobile_no", AppUtils.getInstance().getSelfMobileNo(IdActivity.this));
			i.putExtra("packetid", getPackageName());
			i.putExtra("app_id", "1");
			sendBroadcast(i);
			delayHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!verificationHandled) {
						nextapp();
					}
				}
			}, 10000);
		} else {
			nextapp();
		}
	}

	/**
	 * Lets the user enter a new number twice and pick a country; on valid input it saves the
	 * number and starts RegistrationTask.
	 */
	private void showChangeNumberDialog() {
		final Dialog dialog = new CustomDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_tap_here, null));

		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		dialog.setCanceledOnTouchOutside(false);
		TextView btnCancel, btnOk, header;

		// The country field cannot be typed into; clicking it opens CountryPopup, whose selection
		// saves the phone code and country name to preferences and fills both code fields.
		countryEdit = (EditText) dialog.findViewById(R.id.edit_country_popup);
		countryEdit.setFocusable(false);
		countryEdit.setClickable(true);
		countryEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.edit_country_popup) {
					new CountryPopup().initiatePopupWindow(view, IdActivity.this, new CountrySelectionListener() {
						@Override
						public void onCountrySelected(String countryName, String phoneCode) {
							selectedPhoneCode = phoneCode;
							PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit().putString("countryphcode", selectedPhoneCode).commit();
							selectedCountryName = countryName;
							PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit().putString("countryName", selectedCountryName).commit();
							countryEdit.setText(countryName);
							countryCodeEdit.setText(selectedPhoneCode, TextView.BufferType.EDITABLE);
							confirmCountryCodeEdit.setText(selectedPhoneCode, TextView.BufferType.EDITABLE);
						}

					});
				}
			}
		});

		entries = new ArrayList<String>();
		header = (TextView) dialog.findViewById(R.id.header);
		countryCodeEdit = (EditText) dialog.findViewById(R.id.edtCountryCode);

		mobileEdit = (EditText) dialog.findViewById(R.id.edtMobile);

		confirmCountryCodeEdit = (EditText) dialog.findViewById(R.id.edtConfirmCountryCode);
		confirmMobileEdit = (EditText) dialog.findViewById(R.id.edtConfirmMobile);
		btnOk = (TextView) dialog.findViewById(R.id.btnOk);
		btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The second layout call overrides the earlier full-width one: 70% of the screen width,
		// e.g. 1080 px gives 756 px.
		double width = (screenWidth / 100.0f) * 70;

		dialog.getWindow().setLayout((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);

		AppThemeClass ths_obj_status = NgageApplication.getInstance().getThemeClass();
		// Each theme colour is applied only when its value is non-empty.
		if (ths_obj_status.getPopdet_head_bgclr() != null && !ths_obj_status.getPopdet_head_bgclr().equalsIgnoreCase("")) {
			header.setTextColor(Color.parseColor(ths_obj_status.getPopdet_head_bgclr()));
		}

		if (ths_obj_status.getPopdet_hlfcncl_btn_bgclr() != null && !ths_obj_status.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
			btnCancel.setBackgroundColor(Color.parseColor(ths_obj_status.getPopdet_hlfcncl_btn_bgclr()));
			AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), ths_obj_status.getPopdet_hlfcncl_btn_bgclr());

		}
		if (ths_obj_status.getPopdet_hlfcncl_btn_txtclr() != null && !ths_obj_status.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
			btnCancel.setTextColor(Color.parseColor(ths_obj_status.getPopdet_hlfcncl_btn_txtclr()));

		}
		// For the OK button, the getPopdet_hlfsbt_btn_bgclr value sets the text colour, while
		// getPopdet_hlfsbt_btn_txtclr sets the background and the footer drawable.
		if (ths_obj_status.getPopdet_hlfsbt_btn_bgclr() != null && !ths_obj_status.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
			btnOk.setTextColor(Color.parseColor(ths_obj_status.getPopdet_hlfsbt_btn_bgclr()));
		}
		if (ths_obj_status.getPopdet_hlfsbt_btn_txtclr() != null && !ths_obj_status.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
			btnOk.setBackgroundColor(Color.parseColor(ths_obj_status.getPopdet_hlfsbt_btn_txtclr()));
			AppUtils.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), ths_obj_status.getPopdet_hlfsbt_btn_txtclr());
		}
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				countryText = countryEdit.getText().toString().trim();
				enteredMobileNo = mobileEdit.getText().toString().trim();
				confirmMobileNo = confirmMobileEdit.getText().toString().trim();
				enteredCountryCode = countryCodeEdit.getText().toString().trim();
				confirmCountryCode = confirmCountryCodeEdit.getText().toString().trim();
				// Checks run in order and the first failure alerts and keeps the dialog open: a
				// country must be chosen, a number entered, the confirmation must match (case
				// ignored; "9876" against "9867" fails), and the two country codes must match.
				if (countryText.equals("")) {
					showAlert(null, "Please select your country.");
				} else if (enteredMobileNo.equals("")) {
					showAlert(null, "Please enter a valid mobile number.");
				} else if (!confirmMobileNo.equalsIgnoreCase(enteredMobileNo) || confirmMobileNo.equalsIgnoreCase("")) {
					showAlert(null, "Your mobile numbers do not match. Please check and try again.");
				} else if (!confirmCountryCode.equalsIgnoreCase(enteredCountryCode)) {
					showAlert(null, "Your Country Code do not match");
				}

				else if (AppUtils.getInstance().isNetworkAvailable(IdActivity.this)) {
					// The entered number replaces mobileNo and is saved as "mobileno" before the
					// registration request, which sends it.
					mobileNo = enteredMobileNo;
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IdActivity.this).edit();
					editor.putString("mobileno", mobileNo);
					editor.commit();
					editor.apply();
					if (AppUtils.getInstance().isNetworkAvailable(IdActivity.this)) {
						// Registration runs on the thread pool from Honeycomb on, so it is not
						// queued behind other AsyncTasks; the dialog closes once the task is
						// started.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							new RegistrationTask().execute(new Void[0]);
						else
							new RegistrationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					} else {
						showAlert(null, MainApp.getInstance().getString(R.string.nonetwork_articleComment));
					}
					dialog.dismiss();

				} else {
					showAlert(null, MainApp.getInstance().getString(R.string.nonetwork_articleComment));
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog without changing the number or starting a request.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
