/*
 * A screen inside the options area that deletes the user's account after the user re-enters their
 * own phone number twice. onClick checks the chosen country, the typed code and number against the
 * stored own number and country-code preference, and checks that the confirmation pair matches,
 * before showing a confirmation dialog. Its OK starts accountdelete, which posts the number to the
 * server; showResult reads the reply and, on success, cancels notifications and shows deleteNow's
 * success dialog. Only that dialog's OK runs DeletAccount, which wipes preferences, databases and
 * the badge, then restarts the app at SplashActivity in a fresh task.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.country.CountryPopup;
import yw.wemet.ngageapp.country.CountrySelectionListener;
import yw.wemet.ngageapp.countryflag.Country;
import yw.wemet.ngageapp.countryflag.CountryFlagAdapter;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.notification.utility.NotificationHelper;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.BedgeUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.Script;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Touch handling is shared by every input and layout below: it hides the options activity's
 * favourite button and menu tab while a finger is down and shows them again on release.
 */
public class DeleteAccountActivity extends Fragment implements View.OnClickListener,View.OnTouchListener {
	
	/**
	 * The four strings below are the screen, category, action and label of the analytics event
	 * sent by DeletAccount after local data is wiped.
	 */
	private final String DELETE_ACCOUNT = "delete account";
	private final String OPTIONS_ACCOUNT_SETTINGS_ACCOUNT = "options > account settings > delete account";
	private final String BUTTON_CLICK = "button_click";
	private final String YES_DELETE_ACCOUNT = "yesDeleteAcc";
	
	/**
	 * This key holds the user's own country code. onClick compares it with the typed code after
	 * the first character is cut off, so the check passes only if the stored value has no leading
	 * "+".
	 */
	private final String PREFERENCE_KEY_COUNTRY_CODE = "countryphcode";
	/**
	 * Shown by showResult when the server's request_type is anything other than "success".
	 */
	private final String SOMETHING_WRONG = "Something went wrong";
	public int countryIndex = 0;
	ArrayList<String> arrayCountry = new ArrayList<String>();
	Dialog dialogPopup = null;
	EditText edittextdelphoneno;
	Button deleteAccNext;
	EditText editoldphonecode;
	 LinearLayout mainLay ,countryLayout;
	EditText editSearchCountry;
	public JSONArray jsonArray;
	public EditText editCountryDialog;
	private ArrayAdapter<String> adapterCountry;
	String cName; String cCode;
	EditText confirmCountrycode,confirmPhoneno;
	String ccode ;
	private String pvt_NO;
	private boolean isprivate = false;
	public HashMap<String, String> lang;
	int lang_id;
	AlertDialog alertDialog;
	private String countryText = "";
	LinearLayout confirmLayout;
	List<Country> mCFList;
	CountryFlagAdapter mCFAdapter;
	RelativeLayout lay3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    View view = inflater.inflate(
	            R.layout.deleteaccount_fragment, null);
	    OptionsActivity.previousFragment = 7;
	    OptionsActivity.showBackButton();

	    // Pan mode shifts the window so the focused number field stays visible above the keyboard
	    // instead of resizing the layout.
	    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    
		SvgFont.initFont(getActivity());
		
		AppLanguageContainer appLanguageContainer = new AppLanguageContainer(getActivity());
		// These are localized strings for this page. onClick reads "delte_no_alert" from them and
		// falls back to English when the map or key is missing.
		lang = appLanguageContainer.initDeleteAccountPage(view);
		
		// The country field's label (a hint, never the chosen country).
		if(lang != null && lang.containsKey("optn_accntSettn_countryHint"))
			countryText = lang.get("optn_accntSettn_countryHint");
		else
			countryText = "Country";
		
		AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

		  if(appThemeClass != null)
		  appThemeClass.initDeleteAccount(view,getActivity());



	    
	
		// The Next button gets the shared touch listener here and the click listener that runs
		// validation at the end of onCreateView.
		deleteAccNext = (Button) view.findViewById(R.id.btnDeleteNext);
		deleteAccNext.setOnTouchListener(this);
		editoldphonecode = (EditText) view.findViewById(R.id.OldphoneCode);
		editoldphonecode.setOnTouchListener(this);
		
		edittextdelphoneno = (EditText) view.findViewById(R.id.editOldPhoneNumber);
		edittextdelphoneno.setOnTouchListener(this);
		
		confirmCountrycode = (EditText) view.findViewById(R.id.confOldphoneCode);
		confirmCountrycode.setOnTouchListener(this);
		confirmPhoneno = (EditText) view.findViewById(R.id.confeditOldPhoneNumber);
		confirmPhoneno.setOnTouchListener(this);
		
		countryLayout=(LinearLayout) view.findViewById(R.id.idformobileno);
		countryLayout.setOnTouchListener(this);
		confirmLayout=(LinearLayout) view.findViewById(R.id.confirmmobileno);
		confirmLayout.setOnTouchListener(this);
		
		lang_id = UtilFunctions.getInstance().getLanguageCode(getActivity());
		
		this.editCountryDialog = (EditText) view.findViewById(
				R.id.editConText);
		// The country field is not focusable, so the keyboard never opens on it. It acts only as a
		// tap target for the country popup, and onClick treats empty text here as "no country
		// chosen".
		editCountryDialog.setFocusable(false);
		editCountryDialog.setClickable(true);

		editCountryDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// When offline, only an alert is shown and the popup is not opened, so the country
				// stays unchosen.
				if (!UtilFunctions.getInstance().isNetworkAvailable(
						getActivity())) {
					showAlertDialog(MainApp.getInstance()
							.getString(R.string.nonetwork_articleComment));
				} else {
					new CountryPopup().initiatePopupWindow(arg0, getActivity(), new CountrySelectionListener() {
						@Override
						public void onCountrySelected(String countryName, String phoneCode) {
							// A selection writes the same phone code into both code fields. The
							// code-match part of the confirmation check in onClick therefore
							// passes unless the user edits one of them.
							editCountryDialog.setText(countryName);
							editoldphonecode.setText(phoneCode);
							confirmCountrycode.setText(phoneCode);
						}
					});
				}
			}
		});
		
		lay3=view.findViewById(R.id.lay3);
		lay3.setOnTouchListener(this);

		mainLay = view.findViewById(R.id.mainLay);
		mainLay.setOnTouchListener(this);
		// Strings for the offline alert come from language page "25" in the local database for the
		// saved LangCode, with English used when the key is absent.
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
		int langCode=prefs.getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(getActivity());
		HashMap<String, String> er=db.getLanguageForPage("25",langCode);
		String networkIssue="";
		if(er!=null&&er.containsKey("netwrkisuLbl"))networkIssue=er.get("netwrkisuLbl");
		else  networkIssue="Network Issue";
		// The offline alert is only a warning. The view is still returned and usable, and the
		// country tap checks the network again.
		if (!UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
			UtilFunctions.getInstance().showModAlert(getActivity(), networkIssue,
					MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
		deleteAccNext.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnDeleteNext: 
			// All four inputs are trimmed, so stray spaces around a number do not fail the
			// comparisons below.
			String oldphoneCode = editoldphonecode.getText().toString().trim();
			String oldPhoneNum = edittextdelphoneno.getText().toString().trim();
			String confirmcode= confirmCountrycode.getText().toString().trim();
			String cnfrmPhnno= confirmPhoneno.getText().toString().trim();

			
			// This is the number stored for this user. It is compared with code plus number joined
			// together: for code "+91" and number "9876543210", fullNumber is "919876543210", and
			// the check passes only if the stored value is exactly that.
			String mobileNo = UtilFunctions.getInstance()
					.getSelfMobileNo(getActivity());
			String myCountrycode = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getString(
							PREFERENCE_KEY_COUNTRY_CODE, "");


			// strip the leading "+" from the country codes
			if (oldphoneCode.length()>0)
			{
				oldphoneCode=oldphoneCode.substring(1);
			}
			if (confirmcode.length()>0)
			{
				confirmcode=confirmcode.substring(1);
			}
			String fullNumber=oldphoneCode.concat(oldPhoneNum);
			// The country field stays empty until a country is chosen in the country list.
			if (editCountryDialog.getText().toString().trim().length() == 0){
				// This message is a fixed English string and does not come from the lang map.
				UtilFunctions.getInstance().showModAlert1(getActivity(), "Please select your country."); 
			}
			else if(!((oldphoneCode.compareToIgnoreCase(myCountrycode)==0) && (fullNumber.compareToIgnoreCase(mobileNo)==0))){

				// This branch is reached when the cut code differs from the saved country-code
				// preference, or when the joined number differs from the stored own number. Both
				// are compared ignoring case.
				String MobileNumberPrompt = lang != null && lang.containsKey("delte_no_alert") ? lang.get("delte_no_alert") : "Please enter a valid mobile number.";
				UtilFunctions.getInstance().showModAlert1(getActivity(), MobileNumberPrompt);

			}
			else if(!((confirmcode.compareToIgnoreCase(oldphoneCode)==0) && (cnfrmPhnno.compareToIgnoreCase(oldPhoneNum)==0)))
			{
				// This branch is reached only after the first pair matched the stored account,
				// when the confirmation code or number differs from the first pair.
				UtilFunctions.getInstance().showModAlert1(getActivity(), " Entered country or Mobile number is wrong ");
	
			}

			else {

				// The saved preference code is passed rather than the typed one. At this point the
				// two are equal, because the previous branch compared them.
				showVerificationDialogforDeletion(oldPhoneNum, myCountrycode);
			
			}
			break;
		}

	}

	/**
	 * The dialog is built on the UI thread through the executor, so this can be called from any
	 * thread. Each call replaces the alertDialog field, and onCancel closes whichever dialog was
	 * built last.
	 */
	private void showAlertDialog(String message) {
		final String fMessage = message;
		ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialog = new AlertDialog.Builder(getActivity())
						.wantSingleButton(true).isHeader(false)
						.setSubHeader(fMessage)
						.setSVG("\uE960")
						.setCallback(new OnDialogClicked() {
							@Override
							public void onOk() {
							}

							@Override
							public void onCancel() {
								alertDialog.closeDialog();
							}
						}).build();
				alertDialog.showDialog();
			}
		});
	}
	
	/**
	 * This task sends the delete request. Its result is the raw response body, or null when the
	 * request fails; onPostExecute hands that to showResult or to an error alert.
	 */
	private class accountdelete extends AsyncTask<Void, Void, String> {
		private final String mymobno;
		private final String countryCode;
		/**
		 * This field is used as the loop variable while reading the response lines.
		 */
		String line;


		public accountdelete(
				String mymobno, String countryCode) {
			this.mymobno = mymobno;
			this.countryCode = countryCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilFunctions.showLoader(getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is the first entry of the base URL array with "Account/delete_account"
			// appended.
			String url = UtilFunctions.getInstance().getUrl(getActivity())[0] + "Account/delete_account";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// The shared default request parameters are sent first, then mobile and phonecode, all
			// form-encoded into the POST body.
			List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(getActivity());
			nameValuePairs.add(new BasicNameValuePair("mobile", mymobno));
			nameValuePairs.add(new BasicNameValuePair("phonecode", countryCode));
			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Registers an https scheme on port 443 that uses the library's default SSL socket
				// factory, before the request is executed.
				httpclient.getConnectionManager().getSchemeRegistry()
						.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				HttpResponse responses = httpclient.execute(httppost);
				HttpEntity resEntity = responses.getEntity();
				System.out.println("response entity " + responses.getEntity());
				System.out.println(" response " + responses.toString());
				System.out.println("received contacts form server ");
				InputStream inputStream = resEntity.getContent();
				StringBuilder sb = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				System.out.println("got the contact ");
				// Lines are joined without separators. If reading stops with an IOException, the
				// text read so far is still returned as the body.
				try {
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
						System.out.println("reading the contact");
					}
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
				System.out.println(" builder " + sb);
				return sb.toString();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null)
					showResult(result.toString());
				else
					UtilFunctions.getInstance().showErrorAlert(getActivity());
				// The loader is closed on both paths. On the non-null path showResult has already
				// closed it once.
				UtilFunctions.closeLoader();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Expects a body such as {"ResponseHeader":{"request_type":"success"}}, and "success" is
	 * matched ignoring case. Malformed JSON or a missing key is only logged, with no alert and no
	 * success dialog.
	 */
	public void showResult(String str) {
		if (str != null) {
			try {
				JSONObject jobj = new JSONObject(str);
				String response = jobj.getJSONObject("ResponseHeader").getString("request_type");
				if (response.equalsIgnoreCase("success")) {
					// This only shows the success dialog. Local data stays intact until that
					// dialog's OK is pressed.
					deleteNow();
					NotificationManager notificationManager =
							(NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
					// Clears the notification with id 0 and the one under
					// NotificationHelper.NOTIFICATION_ID, so neither stays in the shade after the
					// server deletes the account.
					notificationManager.cancel(0);
					notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);

				} else {
					UtilFunctions.getInstance().showAlert(getActivity(), SOMETHING_WRONG);
				}
			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}
		}
		else{
			UtilFunctions.getInstance().showErrorAlert(getActivity());
		}
		UtilFunctions.closeLoader();
	}



	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action=event.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				if(getActivity() instanceof OptionsActivity){
					NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if(getActivity() instanceof OptionsActivity){
					NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
				}
				break;

			case MotionEvent.ACTION_UP:
				if(getActivity() instanceof OptionsActivity){
					NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity().showMenuTab();
				}
				break;

		}
		return false;
	}
	
	
	
	/**
	 * Asks the user to confirm before anything is sent. The country code argument is forwarded
	 * unchanged to the delete request as "phonecode".
	 */
	private void showVerificationDialogforDeletion(final String phoneno, final String myCountrycode)
	{
		final Dialog dialogaccdel = new BaseDialog(getActivity());
		dialogaccdel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogaccdel.setContentView(getActivity().getLayoutInflater().inflate(R.layout.deleteaccveridialog,null));
		// The dialog width is 70% of the screen width: on a 1080-pixel screen, 1080 / 100 * 70
		// gives 756.
		double width = (UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance())/ 100.0f) * 70.0f;
		dialogaccdel.getWindow().setLayout((int) width,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Touching outside does not close the dialog, so it closes only through Cancel or OK.
		dialogaccdel.setCanceledOnTouchOutside(false);
		dialogaccdel.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final TextView noDeleteaccbtn = (TextView) dialogaccdel.findViewById(R.id.noDeleteaccbtn);
		final TextView yesDelebtn = (TextView) dialogaccdel.findViewById(R.id.yesDelebtn);
		final TextView editVerification = (TextView) dialogaccdel.findViewById(R.id.editVerification);
		final TextView textPersonName = dialogaccdel.findViewById(R.id.textPersonName);

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
		int langCode=prefs.getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(getActivity());
		// The header and message come from language page "29", and the button labels from page
		// "59", each with an English fallback.
		HashMap<String, String> ee=db.getLanguageForPage("29",langCode);
		if(ee!=null&&ee.containsKey("option_accnt_settng_del_acnt_header"))textPersonName.setText(ee.get("option_accnt_settng_del_acnt_header"));else textPersonName.setText("Delete Account");
		if(ee!=null&&ee.containsKey("deleaccverifymsg"))editVerification.setText(ee.get("deleaccverifymsg"));else editVerification.setText("Are you sure you want to delete this account?");
		ee=db.getLanguageForPage("59",langCode);
		if(ee.containsKey("cancelLbl"))noDeleteaccbtn.setText(ee.get("cancelLbl"));else noDeleteaccbtn.setText("Cancel");
		if(ee.containsKey("okLbl"))yesDelebtn.setText(ee.get("okLbl"));else yesDelebtn.setText("Ok");

		AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
		if(appThemeClass!=null){
			// Each theme colour is applied only when it is non-null and non-empty. The value is
			// passed to Color.parseColor as is.
			if(appThemeClass.getPopdet_head_bgclr()!=null&&!appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
				textPersonName.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
			if(appThemeClass.getPopdet_hlfcncl_btn_bgclr()!=null&&!appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
				noDeleteaccbtn.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
				UtilFunctions.getInstance().setDrawableColorButtonDr(dialogaccdel.findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
			}
			if(appThemeClass.getPopdet_hlfcncl_btn_txtclr()!=null&&!appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
				noDeleteaccbtn.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
			if(appThemeClass.getPopdet_hlfsbt_btn_bgclr()!=null&&!appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
				yesDelebtn.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
			if(appThemeClass.getPopdet_hlfsbt_btn_txtclr()!=null&&!appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				yesDelebtn.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
				UtilFunctions.getInstance().setDrawableColorButton(dialogaccdel.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
			}
		}
		noDeleteaccbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogaccdel.dismiss();
			}
		});

		// if ok then deleting the account
		yesDelebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so the loader shown by
				// accountdelete is not hidden behind it.
				dialogaccdel.dismiss();
				callDeleteAccount(phoneno,myCountrycode);
			}
		});
		dialogaccdel.show();

	}
	
	/**
	 * Each call creates a new task instance, since an AsyncTask can be executed only once.
	 */
	private void callDeleteAccount(String mobno, String countryCode)
	{
		accountdelete accwillbedeleted = new accountdelete(mobno,countryCode);
		accwillbedeleted.execute();
	}
	
	/**
	 * Builds the success dialog shown after the server confirms deletion. Its OK button is the
	 * only path in this class to DeletAccount, which wipes local data.
	 */
	private void deleteNow()  {
		
		final Dialog dialogConfirmdel = new BaseDialog(getActivity());
		dialogConfirmdel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmdel.setContentView(getActivity().getLayoutInflater().inflate(R.layout.delete_account_popup_3,null));
		// The width uses the same 70% rule as the confirmation dialog.
		double widht = (UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance())/ 100.0f) * 70.0f;
		dialogConfirmdel.getWindow().setLayout((int) widht,ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogConfirmdel.setCanceledOnTouchOutside(false);
		dialogConfirmdel.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final TextView okaccbtn = (TextView) dialogConfirmdel.findViewById(R.id.okaccbtnDelete);
		final TextView idDelAccHeader2 = (TextView) dialogConfirmdel.findViewById(R.id.idDelAccHeader2);
		final TextView idAccVerCodeDetails = (TextView) dialogConfirmdel.findViewById(R.id.idAccVerCodeDetails);

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
		int langCode=prefs.getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(getActivity());
		HashMap<String, String> ee=db.getLanguageForPage("29",langCode);
		if(ee!=null&&ee.containsKey("option_accnt_settng_del_acnt_header"))idDelAccHeader2.setText(ee.get("option_accnt_settng_del_acnt_header"));else idDelAccHeader2.setText("Delete Account");
		if(ee!=null&&ee.containsKey("deletaccmsg"))idAccVerCodeDetails.setText(ee.get("deletaccmsg"));else idAccVerCodeDetails.setText("Your account has been successfully deleted.");
		ee=db.getLanguageForPage("59",langCode);
		if(ee.containsKey("okLbl"))okaccbtn.setText(ee.get("okLbl"));else okaccbtn.setText("Ok");

		AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

		if(appThemeClass!=null){
			if(appThemeClass.getPopdet_head_bgclr()!=null&&!appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
				idDelAccHeader2.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
			if(appThemeClass.getPopdet_hlfsbt_btn_bgclr()!=null&&!appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
				okaccbtn.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
			if(appThemeClass.getPopdet_hlfsbt_btn_txtclr()!=null&&!appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				okaccbtn.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
				UtilFunctions.getInstance().setDrawableColorButtonDr(dialogConfirmdel.findViewById(R.id.rrfooterlayout), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
			}
		}
		okaccbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the wipe task starts, so the loader shown in
				// onPreExecute is visible.
				dialogConfirmdel.cancel();
				new DeletAccount().execute();
			}
		});
		dialogConfirmdel.show();

	}
	
	/**
	 * This task clears all local state for the deleted account in the background, then restarts
	 * the app at the splash screen on the UI thread.
	 */
	class DeletAccount extends AsyncTask {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				UtilFunctions.showLoader(getActivity());
			}catch(WindowManager.BadTokenException e){
				PrintUtil.printStackTrace(e);
				new PermissionNotification().showPermissionNotification(getActivity(),true);

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			// Clears the in-memory own JID before the stored data is removed.
			Constants.SELF_JID=null;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Application data is cleared first, then the default preferences are cleared and
			// committed synchronously, before their files are deleted below.
			UtilFunctions.getInstance().clearApplicationData(getActivity().getApplicationContext() );
			prefs.edit().clear().commit();

			
				// Each file in the app's shared_prefs directory under /data/data is deleted, which
				// removes every named preference file.
				File sharedPreferenceFile = new File("/data/data/" + getActivity().getPackageName() + "/shared_prefs/");
				File[] listFiles = sharedPreferenceFile.listFiles();
				for (File file : listFiles) {
					file.delete();
				}
	
				// The "shpf_ngage" preferences are also cleared through their editor. commit
				// writes synchronously, so the clear is done before the tables are dropped.
				SharedPreferences preferences = getActivity().getSharedPreferences("shpf_ngage", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				// Each flag selects one database group for Script.deleteAllTables. All seven are
				// set, so every listed store is cleared.
				Script.DeleteAllTableGT deleteAllTableGT = new Script.DeleteAllTableGT();
				deleteAllTableGT.setChatDb(true);
				deleteAllTableGT.setGroupDb(true);
				deleteAllTableGT.setContactDb(true);
				deleteAllTableGT.setKnowDb(true);
				deleteAllTableGT.setPrivateDb(true);
				deleteAllTableGT.setProfileUserDb(true);
				deleteAllTableGT.setNgagedb_sqlite(true);
				new Script().deleteAllTables(deleteAllTableGT,getActivity());

			// The private area is closed only when its flag is set in MainApp.
			if (MainApp.getInstance().getPrivateAreaFlag()) {
				UpdateManager.getInstance().closePrivateArea();
			}
			new BedgeUtils().clearBadge(getActivity());

			// The analytics event is sent after the wipe, using the screen, category, action and
			// label constants with a null value.
			new AnalyticsConfiguration.Builder()
					.getScreenName(DELETE_ACCOUNT)
					.getEventCatagory(OPTIONS_ACCOUNT_SETTINGS_ACCOUNT)
					.getEventAction(BUTTON_CLICK)
					.getEventLabel(YES_DELETE_ACCOUNT)
					.getEventValue(null).build().eventConfig(getActivity());
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

		// The registered flag is cleared so the app starts unregistered when it restarts.
		UtilFunctions.IS_REGISTERED = false;
			Intent intent = new Intent(getActivity(),
					SplashActivity.class);
			// Clear top with a new, cleared task removes the options screens from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			// The hosting activity is finished after the splash screen is started, and the loader
			// is closed last.
			getActivity().finish();
			UtilFunctions.closeLoader();
		}

	}

}
