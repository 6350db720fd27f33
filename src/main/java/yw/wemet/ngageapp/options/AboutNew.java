/*
 * Builds the About screen of the options area and handles everything it opens: the installed
 * version, the last update date, links to the legal policy pages, and the Contact Us form.
 * onCreateView inflates the layout, applies localized labels and the app theme, and registers this
 * fragment as click and touch listener for every button. onClick then either swaps the tab content
 * for another fragment, opens a policy page in a WebView dialog, or shows the contact dialog. A
 * send from the contact dialog runs the Post task, which posts the message off the main thread and
 * reports the outcome in an alert.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * <p>
 * Shows the About page with the app version, last update date, policy links
 * and the contact us dialog.
 *
 */
public class AboutNew extends Fragment implements OnClickListener,
		OnTouchListener {

	private TextView tvVersion;
	private TextView tvDate;
	PackageInfo pInfo = null;
	private LinearLayout legalLay, termsLay, privacyLay, contactLay, helpLay,
			videos, btnAcceptableUsePolicy, btnCookiesPolicy;
	private ExpandableListView expandHelpFaq;
	private MyExpandableListAdapter adapter;

	/**
	 * Last update date as dd/MM/yyyy, set once in onCreateView from the app's last update
	 * timestamp.
	 */
	private String date;

	/**
	 * Policy dialog currently on screen; replaced on every openTermsAndConstions call and set to
	 * null when its close button is pressed.
	 */
	private Dialog dialog;

	/**
	 * Localized labels for the About page, keyed by label name; any key can be missing, so each
	 * lookup falls back to English text.
	 */
	HashMap<String, String> appLan;

	private ScrollView scrollView;

	private int width;

	private boolean isprivate = false;

	private String pvt_NO;

	/**
	 * Root view of the most recent contact dialog; the send click and Post.onPostExecute both read
	 * it to rebuild the localized label map.
	 */
	View view;

	/**
	 * URL array from UtilFunctions; only element 0 is used, as the base that every policy page
	 * path is appended to.
	 */
	String[] data;

	/**
	 * Dialog titles for the policy pages, each filled in onCreateView from a localized label or an
	 * English default.
	 */
	String cokiPolicy, thirdPartyNotic, termsOfService, privcyPolicy, aceptUsePolicy;

	/**
	 * Inflates the About layout, marks this screen as the options area's current page, and wires
	 * every button to this fragment before filling in the version and date. The views read here
	 * must exist in about_new_fragment, or the listener calls fail with a NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.about_new_fragment, null);
		OptionsActivity.previousFragment = 1;

		// Loads the About page labels for the inflated view; the map is read below for the row
		// labels and dialog titles.
		appLan = new AppLanguageContainer(getActivity()).initAboutPage(rootView);

		OptionsActivity.showBackButton();
		expandHelpFaq = rootView.findViewById(R.id.expandhelpfaq);
		OptionsActivity.showNgageLogo();

		data = UtilFunctions.getInstance().getUrl(getActivity());

		// Logs the screen view once per view creation, so returning to this fragment logs it
		// again.
		sendTracking("About", "options > about ", "on_create", "on_create");
		SvgFont.initSvgAboutNewFragment(rootView, getActivity());
		scrollView = rootView.findViewById(R.id.scrollViewAbout);
		// Touch on the scroll area and each button hides or shows the activity's floating controls
		// through onTouch.
		scrollView.setOnTouchListener(this);
		legalLay = rootView.findViewById(R.id.buttonPrivate);
		legalLay.setOnTouchListener(this);
		TextView tvPrivate = rootView.findViewById(R.id.tvPrivate);
		TextView tvVideos = rootView.findViewById(R.id.tvVideos);
		TextView tvCookiesPolicy = rootView.findViewById(R.id.tvCookiesPolicy);
		TextView tvAcceptableUsePolicy = rootView.findViewById(R.id.tvAcceptableUsePolicy);

		// With a localized label both the row text and the dialog title use it; without one the
		// row keeps its layout text and only the title gets the English fallback.
		if(this.appLan.containsKey("option_abt_thidprty_attrNotic")){
			tvPrivate.setText(appLan.get("option_abt_thidprty_attrNotic"));
			thirdPartyNotic = appLan.get("option_abt_thidprty_attrNotic");
		}else {
			thirdPartyNotic = "Third Party Attribution Notices";
		}
		if(this.appLan.containsKey("option_abt_video")){
			tvVideos.setText(appLan.get("option_abt_video"));
		}
		if(this.appLan.containsKey("option_abt_cookies_policy")){
			tvCookiesPolicy.setText(appLan.get("option_abt_cookies_policy"));
			cokiPolicy = appLan.get("option_abt_cookies_policy");
		}else {
			cokiPolicy = "Cookies Policy";
		}
		if(this.appLan.containsKey("option_abt_acceptPolicy")){
			tvAcceptableUsePolicy.setText(appLan.get("option_abt_acceptPolicy"));
			aceptUsePolicy = appLan.get("option_abt_acceptPolicy");
		}else {
			aceptUsePolicy = "Acceptable and Fair Use Policy";
		}
		if(this.appLan.containsKey("option_abt_terms_of_servce")){
			termsOfService = appLan.get("option_abt_terms_of_servce");
		}else {
			termsOfService = "Terms Of Service";
		}
		if(this.appLan.containsKey("option_abt_prvcy_policy")){
			privcyPolicy = appLan.get("option_abt_prvcy_policy");
		}else {
			privcyPolicy = "Privacy Policy";
		}

		// Every policy, contact, help and video row uses this fragment for both clicks and
		// touches, so one onClick and one onTouch serve them all.
		legalLay.setOnClickListener(this);
		termsLay = rootView.findViewById(R.id.buttonchangenumber);
		termsLay.setOnTouchListener(this);
		termsLay.setOnClickListener(this);
		privacyLay = rootView.findViewById(R.id.buttondeleteaccount);
		privacyLay.setOnClickListener(this);
		privacyLay.setOnTouchListener(this);
		btnAcceptableUsePolicy = rootView.findViewById(R.id.btnAcceptableUsePolicy);
		btnAcceptableUsePolicy.setOnClickListener(this);
		btnAcceptableUsePolicy.setOnTouchListener(this);
		btnCookiesPolicy = rootView.findViewById(R.id.btnCookiesPolicy);
		btnCookiesPolicy.setOnClickListener(this);
		btnCookiesPolicy.setOnTouchListener(this);
		contactLay = rootView.findViewById(R.id.buttonExtract);
		contactLay.setOnClickListener(this);
		contactLay.setOnTouchListener(this);
		helpLay = rootView.findViewById(R.id.buttonScrumble);
		helpLay.setOnClickListener(this);
		helpLay.setOnTouchListener(this);
		videos = rootView.findViewById(R.id.buttonVideos);
		videos.setOnClickListener(this);
		videos.setOnTouchListener(this);

		tvVersion = rootView.findViewById(R.id.tvVersion);
		tvDate = rootView.findViewById(R.id.tvDate);

		/** initialize app theme**/
		AppThemeClass appThemeClass= NgageApplication.getInstance().getThemeClass();
		// The theme is applied only when the application has loaded one; otherwise the layout's
		// own colors stay.
		if(appThemeClass!=null) {
			appThemeClass.initAboutNewPage(rootView,getActivity());
		}

		// The try and catch both format the same timestamp, so the shown date always comes from
		// the last update time.
		long timestamp = UtilFunctions.getAppLastUpdateTime(getActivity());

		try {
			date = getDate(timestamp);

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			Long.parseLong(String.valueOf(System.currentTimeMillis()));
			date = getDate(timestamp);

		}

		tvDate.setText(date);
		// Shows the version name reported for the running app.
		tvVersion.setText(UtilFunctions.getInstance()
				.getApplicationVersionName(getActivity()));

		return rootView;
	}

	/**
	 * Formats a millisecond timestamp as day, month and four-digit year in the default time zone;
	 * for example, with the zone set to UTC, 0 gives 01/01/1970.
	 */
	private String getDate(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		Date date = cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		return dateFormat.format(date);

	}

	private String getDaySuffix(String dayOfMonth) {
		if (dayOfMonth.endsWith("1"))
			return "st";
		if (dayOfMonth.endsWith("2"))
			return "nd";
		if (dayOfMonth.endsWith("3"))
			return "rd";

		return "th";
	}

	/**
	 * Chooses the action by the clicked view's id. The contact, video and help ids open local UI,
	 * while the five policy ids each open the same TermsCondition page with a different page_type
	 * once a network check passes.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonExtract) {
			showContactUsDialog();
			sendTracking("contact us", "options > about > contact us",
					"button_click", "buttonExtract");
		} else if (view.getId() == R.id.buttonVideos) {

			// Replaces the tab content with the videos screen; no back stack entry is added, so
			// Back does not return here through the fragment manager.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(android.R.id.tabcontent, new VideosFragment());
			ft.commit();

		}
		else if (view.getId() == R.id.buttonScrumble) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(android.R.id.tabcontent, new HelpAndFaqsActivity());
			ft.commit();

		} else if (view.getId() == R.id.buttonchangenumber) {
			// With a network, the URL is base + TermsCondition with the version, page type and app
			// id as query parameters; with version 2.1 this gives base +
			// "TermsCondition?version=2.1&page_type=terms_service&app_id=6016". Without a network
			// a Network Issue alert is shown instead.
			if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
				openTermsAndConstions(data[0] + "TermsCondition?version="
						+ UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())
						+ "&page_type=terms_service" + "&app_id=6016", "Terms Of Service");
			else {
				UtilFunctions.getInstance().showModAlert(getActivity(),
						"Network Issue",
						MainApp.getInstance().getString(R.string.nonetwork_articleComment),
						"\ue960");

			}
			// Tracking is sent after the if/else, so a click is logged whether or not the page
			// could open.
			sendTracking("terms and service",
					"options > about > terms of service", "button_click",
					"buttonchangenumber");
		} else if (view.getId() == R.id.buttondeleteaccount) {
			if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
				openTermsAndConstions(data[0] + "TermsCondition?version="
						+ UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())
						+ "&page_type=privacy_policy"+ "&app_id=6016", privcyPolicy);
			else {
				UtilFunctions.getInstance().showModAlert(getActivity(),
						"Network Issue",
						MainApp.getInstance()
								.getString(R.string.nonetwork_articleComment),
						"\ue960");

			}
			sendTracking("privacy policy",
					"options > about > privacy policy", "button_click",
					"buttondeleteaccount");

		} else if (view.getId() == R.id.buttonPrivate) {
			if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
				openTermsAndConstions(data[0] + "TermsCondition?version="
						+ UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())
						+ "&page_type=legal_notices"+ "&app_id=6016", thirdPartyNotic);
			else {
				UtilFunctions.getInstance().showModAlert(getActivity(),
						"Network Issue",
						MainApp.getInstance()
								.getString(R.string.nonetwork_articleComment),
						"\ue960");

			}
			sendTracking("legal notices",
					"options > about > legal notices", "button_click",
					"buttonPrivate");
		} else if (view.getId() == R.id.btnAcceptableUsePolicy) {
			if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
				openTermsAndConstions(data[0] + "TermsCondition?version="
						+ UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())
						+ "&page_type=acceptable_policy" + "&app_id=6016", aceptUsePolicy);
			else {
				UtilFunctions.getInstance().showModAlert(getActivity(),
						"Network Issue",
						MainApp.getInstance()
								.getString(R.string.nonetwork_articleComment),
						"\ue960");

			}
			sendTracking("Acceptable And Fair Use Policy",
					"options > about > Acceptable And Fair Use Policy", "button_click",
					"btnAcceptableUsePolicy");
		} else if (view.getId() == R.id.btnCookiesPolicy) {
			if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
				openTermsAndConstions(data[0] + "TermsCondition?version="
						+ UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())
						+ "&page_type=cookies_policy" + "&app_id=6016", cokiPolicy);
			else {
				UtilFunctions.getInstance().showModAlert(getActivity(),
						"Network Issue",
						MainApp.getInstance()
								.getString(R.string.nonetwork_articleComment),
						"\ue960");

			}
			sendTracking("Cookies Policy",
					"options > about > Cookies Policy", "button_click",
					"btnCookiesPolicy");

		}

	}

	/**
	 * Shows a page in a dialog 90 percent of screen width. The given URL is loaded in a WebView
	 * with JavaScript enabled, the given text becomes the header, and a progress bar hides when
	 * loading reaches 100. The dialog is kept in the dialog field until its close button clears
	 * it.
	 */
	private void openTermsAndConstions(final String url, String popUpTxt) {
		dialog = new BaseDialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View dialogView = inflater.inflate(
				R.layout.n_dialog_terms_conditions_mod, null);
		dialog.setContentView(dialogView);
		width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
		// Width is a percentage of the screen: with a 1080 pixel screen, 1080 / 100 = 10.8, times
		// 90 = 972.0, cast to 972 pixels.
		float onedp = width / 100f;
		float ninty = onedp * 90f;
		int newWidth = (int) ninty;
		dialog.getWindow().setLayout(newWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		// Only the close button dismisses the dialog; a tap outside it does nothing.
		dialog.setCanceledOnTouchOutside(false);

		TextView txtTermsConditions = (TextView) dialog
				.findViewById(R.id.textTermsConditions);

		TextView tvTermsServ = (TextView) dialog
				.findViewById(R.id.tvTermsConditions);

		TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
		final ProgressBar progresBar = (ProgressBar) dialogView
				.findViewById(R.id.progreassBar);
		progresBar.setProgress(0);

		tvTermsServ.setText(popUpTxt);

		DBOpenHelper dbOpenHelper = null;

		// The language code saved under LangCode chooses which translation the label database
		// returns, with 0 when nothing is saved.
		int LCode = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getInt("LangCode", 0);

		dbOpenHelper = new DBOpenHelper(getActivity());

		HashMap<String, String> langLables = dbOpenHelper
				.getLanguageForPage("29", LCode);

		// The close label is replaced only when the lookup returns a map holding the key;
		// otherwise the layout text stays.
		if (langLables != null && langLables.containsKey("optn_abt_thirdParty_close")) {
			btnClose.setText(langLables.get("optn_abt_thirdParty_close"));
		}

		WebView wv = (WebView) dialog.findViewById(R.id.webTermsConditions);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebChromeClient(new WebChromeClient() {
			// Called repeatedly as the page loads; only a value of exactly 100 hides the bar, so a
			// page that never finishes keeps it visible.
			public void onProgressChanged(WebView view, int progress) {
				// Hide the progress bar once the page has fully loaded
				if (progress == 100) {
					progresBar.setVisibility(View.GONE);
				}
			}
		});

		// Every caller in this class builds the URL by string concatenation, so it is never null
		// there and the WebView branch runs; the text resource branch applies only to a null URL.
		if (url != null) {
			wv.setVisibility(View.VISIBLE);
			wv.loadUrl(url);
		} else {
			txtTermsConditions.setVisibility(View.VISIBLE);
			txtTermsConditions.setText(getResources().getString(
					R.string.new_tnc));
		}

		// Theme colors are applied after the views are filled and before show, so the dialog
		// appears already styled.
		initTheme(dialog);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancels the dialog and then clears the field.
				dialog.cancel();
				dialog = null;
			}
		});

		dialog.show();
	}

	/**
	 * Colors the policy dialog from the app theme. Each color is applied only when its theme
	 * string is non-null and non-empty, and Color.parseColor throws IllegalArgumentException if a
	 * present string is not a valid color.
	 */
	private void initTheme(Dialog dialog) {
		//apply app theme
		AppThemeClass appThemeClass= NgageApplication.getInstance().getThemeClass();

		if(appThemeClass!=null) {

			TextView tvTermsServ = (TextView) dialog.findViewById(R.id.tvTermsConditions);
			if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
				tvTermsServ.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));

			TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
			// findViewById returns null when the layout lacks the id, so the close and disagree
			// buttons are styled only if present.
			if(btnClose!=null){
				if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
					btnClose.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));

				if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")){
					btnClose.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
					// The same color that fills the close button also tints the bottom bar behind
					// it.
					UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.ll_bottom_layout),appThemeClass.getPopdet_hlfsbt_btn_txtclr());
				}
			}

			Button btnDisagree = (Button) dialog.findViewById(R.id.btnDisagree);
			if(btnDisagree!=null){
				if (appThemeClass.getPopdet_fullsbt_btn_bgclr() != null && !appThemeClass.getPopdet_fullsbt_btn_bgclr().equalsIgnoreCase(""))
					btnDisagree.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_fullsbt_btn_bgclr()));

				if (appThemeClass.getPopdet_fullsbt_btn_txtclr() != null && !appThemeClass.getPopdet_fullsbt_btn_txtclr().equalsIgnoreCase(""))
					btnDisagree.setTextColor(Color.parseColor(appThemeClass.getPopdet_fullsbt_btn_txtclr()));
			}

			// The body color goes to the button frame, found by id only when the color is set.
			if (appThemeClass.getPopdet_body_bgclr() != null && !appThemeClass.getPopdet_body_bgclr().equalsIgnoreCase("")) {
				FrameLayout llButtons = (FrameLayout) dialog.findViewById(R.id.linearButtons);
				llButtons.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_body_bgclr()));
			}

		}

	}

	/**
	 *  Shows the contact us dialog where the user can send a message describing a problem
	 */
	private void showContactUsDialog() {

		// Builds and shows the Contact Us dialog at 70 percent of screen width. Labels come first
		// from English defaults, then from the label database for the saved language, then theme
		// colors are applied. The send button checks the network and the message before starting
		// Post, and every send path ends by dismissing the dialog.
		final Dialog dialogAdd = new BaseDialog(getActivity());
		dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view = inflater.inflate( R.layout.xmlforaddsuggesteduser_mod,
				null);
		dialogAdd.setContentView(view);
		Window window = getActivity().getWindow();
		int screenWidth = UtilFunctions.getInstance().getScreenWidth(getActivity());
		// With a 1080 pixel screen, 1080 / 100 = 10.8, times 70 = 756.0, giving a 756 pixel wide
		// dialog.
		float onedp = screenWidth / 100f;
		float ninty = onedp * 70f;
		int newWidth = (int) ninty;
		dialogAdd.getWindow().setLayout(newWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogAdd.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialogAdd.setCanceledOnTouchOutside(false);
		window.setGravity(Gravity.CENTER);

		final EditText editgetmsg = (EditText) dialogAdd
				.findViewById(R.id.requestmsgedit);

		editgetmsg.setHint("Type Message");

		// Layout params height is in pixels, so the message box is 110 pixels tall on every screen
		// density.
		editgetmsg.getLayoutParams().height = 110;
		editgetmsg.requestLayout();

		LinearLayout buttonSend = (LinearLayout) dialogAdd
				.findViewById(R.id.llfotterSend);
		LinearLayout btnClose = (LinearLayout) dialogAdd
				.findViewById(R.id.imageclosediagloge);
		TextView textPersonName = (TextView) dialogAdd
				.findViewById(R.id.textPersonName);
		TextView textsendPersonName = (TextView) dialogAdd
				.findViewById(R.id.textsendPersonName);
		TextView btnCancel = (TextView) dialogAdd.findViewById(R.id.btnCancel);
		TextView btnSend = (TextView) dialogAdd.findViewById(R.id.imagesendrequestuser);

		// English defaults, overwritten below only for keys that the label database returns.
		textPersonName.setText("Contact Us");
		textsendPersonName.setText("Please describe your problem ");

		int LanguageCode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
		// The result is read without a null check, so this lookup must return a map, even an empty
		// one.
		HashMap<String, String> lanCon = dbOpenHelper.getLanguageForPage("15", LanguageCode);
		if (lanCon.containsKey("option_abt_contct_us_tag")) {
			textPersonName.setText(lanCon.get("option_abt_contct_us_tag"));
		}

		if (lanCon.containsKey("option_abt_contct_us_descrption")) {
			textsendPersonName.setText(lanCon.get("option_abt_contct_us_descrption"));
		}

		if (lanCon.containsKey("option_abt_contct_us_hint")) {
			editgetmsg.setHint(lanCon.get("option_abt_contct_us_hint"));
		}

		// Cancel and send labels come from a separate label page, checked for null before use.
		HashMap<String, String> langLables = dbOpenHelper.getLanguageForPage("59", LanguageCode);
		if (langLables != null) {
			if (langLables.containsKey("cancelLbl")) {
				btnCancel.setText(langLables.get("cancelLbl"));
			}

			if (langLables.containsKey("sendLbl")) {
				btnSend.setText(langLables.get("sendLbl"));
			}
		}

		buttonSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The network is checked before validation, so without a network the user sees the
				// network alert even when the message is empty.
				if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {

					HashMap<String, String> applanguage = new AppLanguageContainer(getActivity()).initAboutPage(view);

					// Trimmed, so a message of only spaces counts as empty and triggers the
					// validation alert.
					String msg = editgetmsg.getText().toString().trim();

					if (msg.equals("")) {

						String validityMsg="Please describe the problem you are facing";

						if(applanguage.containsKey("blank_msgReply")){
							validityMsg = applanguage.get("blank_msgReply");
						}

						UtilFunctions.getInstance().showModAlert1(getActivity(), validityMsg);

					} else {
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
								.detectNetwork().detectAll().build();
						StrictMode.setThreadPolicy(policy);
						if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
							// On Honeycomb and later, executeOnExecutor with THREAD_POOL_EXECUTOR
							// lets this task run in parallel rather than wait behind other
							// AsyncTasks on the serial executor; older versions use plain execute.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new Post(msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new Post(msg).execute();
							}
						} else {
							String validityMsg="Something went wrong, Please try again!";

							if(applanguage.containsKey("netwrkalert")){
								validityMsg = applanguage.get("netwrkalert");
							}

							UtilFunctions.getInstance().showAlert(getActivity(), validityMsg);
						}
					}

				} else {
					HashMap<String, String> applanguage = new AppLanguageContainer(getActivity()).initAboutPage(view);

					String validityMsg="Something went wrong, Please try again!";

					if(applanguage.containsKey("netwrkalert")){
						validityMsg = applanguage.get("netwrkalert");
					}
					UtilFunctions.getInstance().showAlert(getActivity(), validityMsg);
				}
				// Runs after every branch, so the dialog closes even after the empty-message alert
				// and the typed text is discarded.
				dialogAdd.dismiss();
			}
		});
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAdd.dismiss();
			}
		});

		//apply app theme
		if(NgageApplication.getInstance().getThemeClass()!=null) {
			// Each theme color applies only when set; for the cancel and send buttons, the button
			// fill and the layout holding it get the same color.
			AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
			if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
				textPersonName.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));


			LinearLayout subHeaderLayout = (LinearLayout) dialogAdd.findViewById(R.id.subHeaderLayout);
			if (appThemeClass.getPopdet_body_title_txtclr() != null && !appThemeClass.getPopdet_body_title_txtclr().equalsIgnoreCase(""))
				textsendPersonName.setTextColor(Color.parseColor(appThemeClass.getPopdet_body_title_txtclr()));

			if (appThemeClass.getPopdet_inp_bgclr() != null && !appThemeClass.getPopdet_inp_bgclr().equalsIgnoreCase(""))
				editgetmsg.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_inp_bgclr()));

			if (appThemeClass.getPopdet_inp_txtclr() != null && !appThemeClass.getPopdet_inp_txtclr().equalsIgnoreCase(""))
				editgetmsg.setHintTextColor(Color.parseColor(appThemeClass.getPopdet_inp_txtclr()));

			if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
				btnCancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
				UtilFunctions.getInstance().setDrawableColorButtonDr(dialogAdd.findViewById(R.id.imageclosediagloge),appThemeClass.getPopdet_hlfcncl_btn_bgclr());

			}

			if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
				btnCancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));

			if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
				btnSend.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));

			if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				btnSend.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
				UtilFunctions.getInstance().setDrawableColorButton(dialogAdd.findViewById(R.id.llfotterSend),appThemeClass.getPopdet_hlfsbt_btn_txtclr());

			}

		}


		dialogAdd.show();
	}



	/**
	 * Hides the activity's favourite button and menu tab while a finger is down or moving, and
	 * shows them again on release. The calls run only when the host is OptionsActivity, since they
	 * go through the application's options activity reference.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getActivity() instanceof OptionsActivity) {
					NgageApplication.getInstance().getOptionsActivity()
							.hideGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity()
							.hideMenuTab();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (getActivity() instanceof OptionsActivity) {
					NgageApplication.getInstance().getOptionsActivity()
							.showGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity()
							.showMenuTab();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (getActivity() instanceof OptionsActivity) {
					NgageApplication.getInstance().getOptionsActivity()
							.hideGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity()
							.hideMenuTab();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so scrolling and the click listeners still
		// receive it.
		return false;

	}

	/**
	 * Sends one analytics event with the given screen name, category, action and label and no
	 * value, built through AnalyticsConfiguration and dispatched with the current activity.
	 */
	public void sendTracking(String Screenname, String categoryname,
			String action, String labelevent) {
		AnalyticsConfiguration.Builder builders = new AnalyticsConfiguration.Builder();
		builders.getScreenName(Screenname)
				.getEventCatagory(categoryname)
				.getEventAction(action)
				.getEventLabel(labelevent)
				.getEventValue(null)
				.build()
				.eventConfig(getActivity());

	}

	/**
	 * Posts one contact message to the server. onPreExecute shows the loader on the main thread,
	 * doInBackground sends the request and returns the response stream only for a 2xx status, and
	 * onPostExecute closes the loader and shows a success or failure alert depending on whether a
	 * stream came back.
	 */
	class Post extends AsyncTask<String, Void, InputStream> {

		private String message;
		private String line;

		/**
		 * Keeps the trimmed message that doInBackground sends as the msg field.
		 */
		public Post(String message) {
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilFunctions.showLoader(getActivity());

		}

		@Override
		protected InputStream doInBackground(String... params) {

			// The endpoint is the same base URL used for the policy pages plus
			// Contact/contact_us_query.
			String url = UtilFunctions.getInstance().getUrl(
					getActivity())[0]
					+ "Contact/contact_us_query";

			HttpClient httpclient = new DefaultHttpClient();
			final HttpPost post = new HttpPost(url);
			List<NameValuePair> list = RestMethods.getinstance()
					.getDefaultRequestParameters(getActivity());

			// The message is added to the default request parameters, and the whole list is sent
			// form-encoded as UTF-8.
			list.add((new BasicNameValuePair("msg", message)));
			HttpResponse response = null;
			InputStream inStream = null;

			// Execute the request to get response, catching connection error
			try {
				// Attach the data we want to send to the http POST we did above
				post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				// Register the https scheme
				httpclient.getConnectionManager().getSchemeRegistry()
						.register(new Scheme("https", SSLSocketFactory
								.getSocketFactory(), 443));
				response = httpclient.execute(post);
				HttpEntity entity = response.getEntity();
				System.out.println("response entity " + response.getEntity());
				System.out.println(" response " + response.toString());

				// Integer division keeps the status class: 200 / 100 and 204 / 100 both give 2 and
				// keep the stream, while 404 / 100 gives 4 and leaves it null.
				if (response.getStatusLine().getStatusCode() / 100 == 2) {
					inStream = entity.getContent();
				}
				System.out.println("received contacts form server ");

			} catch (MalformedURLException e) {
				PrintUtil.printStackTrace(e);

			} catch (IOException e) {
				PrintUtil.printStackTrace(e);

			}

			// Null here means the request failed or the status was not 2xx; onPostExecute turns
			// that into the failure alert.
			return inStream;
		}

		/**
		 * Builds the reply text from the contact dialog's labels, closes the loader, then reads
		 * the response to the end. Success is shown only if the stream was non-null and fully
		 * read; otherwise the stream is left null and the failure alert runs.
		 */
		@Override
		protected void onPostExecute(InputStream inStream) {
			super.onPostExecute(inStream);
			HashMap<String, String> applanguage = new AppLanguageContainer(getActivity()).initAboutPage(view);

			String	contactUsmsg = "Thank you for your enquiry, we will get back to you as soon as possible.";

			if(applanguage.containsKey("contct_us_reply")){
				contactUsmsg = applanguage.get("contct_us_reply");
			}

			// The loader is closed before any alert, so the progress indicator never stays over
			// the result.
			UtilFunctions.closeLoader();
			if (inStream != null) {
				StringBuilder builder = new StringBuilder();// to accumulate
															// server response
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream));
				try {
					// Reads until readLine returns null at end of stream; the text is gathered but
					// only a complete read matters for the result.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
					// A read error clears the stream so the success alert is skipped and the
					// failure branch below runs.
					inStream = null;
				}
				if (inStream != null)
					UtilFunctions.getInstance()
							.showSuccessAlert(
									getActivity(),
									contactUsmsg);
			}

			// Reached for a missing stream or a failed read, showing the localized network alert
			// or its English default.
			if (inStream == null) {
				String	validityMsg="Something went wrong, Please try again!";

				if(applanguage.containsKey("netwrkalert")){
					validityMsg = applanguage.get("netwrkalert");
				}

				UtilFunctions.getInstance().showAlert(getActivity(),
						validityMsg);
			}
		}
	}

}
