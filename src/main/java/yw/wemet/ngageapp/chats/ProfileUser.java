/*
 * Shows a read-only profile screen for another user, identified by the "ID" and "jid" intent
 * extras. onCreate binds the views, applies theme colours and then calls loadLocalProfile, which
 * looks the contact up by jid in a local SQLite table. If no row is found and the network is up, a
 * ProfileFetchTask posts the part of the jid before '@' to the server's Profile/view_profile
 * endpoint on a worker thread. parseResponseUser then fills the views from the JSON reply on the
 * UI thread. A loader is shown in onPreExecute and closed once the reply is handled.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.PayloadBuilder;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class ProfileUser extends NgageBaseFragmentActivity
{

	/**
	 * Set to this activity in onCreate before bindViews and loadNetworkIssueLabel run, since both
	 * use it for typefaces and preferences.
	 */
	Activity activity;
	/**
	 * The end-to-end views are bound in bindViews; this class only ever makes them visible, in
	 * loadLocalProfile, when the stored contact has a public key.
	 */
	TextView e2eTextView;
	RelativeLayout e2eLayout;
	View e2eDivider;
	/**
	 * Stays false unless the intent carries "isfrmchat". When true, the header colour comes from
	 * applyThemeHeader instead of initTheme.
	 */
	private boolean isFromChat;
	/**
	 * doInBackground runs requestProfile on a worker thread, and onPostExecute hands the string to
	 * handleResult on the UI thread. strings[0] is the owner id.
	 */
	private class ProfileFetchTask extends AsyncTask<String, String, String> {
		String line = null;

		/**
		 * Builds a form-encoded POST from the common payload plus owner_id and returns the whole
		 * body as one string. It returns null when encoding, protocol or I/O fails before the body
		 * is read.
		 */
		protected String requestProfile(String... strings) {
			String result = null;

			String id = strings[0];
			// Only the first element of the URL array is used, and no separator is inserted, so
			// the base must already end with one.
			String patUrl = AppUtils.getInstance().getUrl(ProfileUser.this)[0];
			String url = patUrl + "Profile/view_profile";
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = PayloadBuilder.getinstance()
					.commonpaylodWithoutLangid(ProfileUser.this);
			nameValuePairs.add(new BasicNameValuePair("owner_id", id));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				System.out
						.println("response entity " + httpResponse.getEntity());
				System.out.println(" response " + httpResponse.toString());
				System.out.println("received contacts form server ");

				// A read error inside the loop is logged and whatever was read so far is still
				// returned. Any resulting JSON error is caught in parseResponseUser.
				try {

					StringBuilder sb = new StringBuilder();
					BufferedReader reader = null;
					if (httpEntity.getContent() != null) {
						reader = new BufferedReader(new InputStreamReader(
								httpEntity.getContent()));
					}
					try {

						// readLine drops line breaks, so the lines are joined with nothing between
						// them, which does not change the meaning of a JSON body.
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
					} catch (IOException e) {

						e.printStackTrace();
					}
					result = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (UnsupportedEncodingException e) {

				System.out.println(" url encode error");
				e.printStackTrace();
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			// Null signals a request-level failure, and handleResult turns it into the error
			// alert.
			return result;
		}

		/**
		 * Closes the loader before anything else, so a null response and a parse failure both end
		 * with the loader hidden. Null gives the error alert and an exception gives the "something
		 * wrong" alert.
		 */
		protected void handleResult(String response) {
			super.onPostExecute(response);
			AppUtils.closeLoader();
			try {
				if (response != null) {
					parseResponseUser(response);
				} else {
					AppUtils.getInstance().showErrorAlert(ProfileUser.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.getInstance().showSmtgWrongAlert(ProfileUser.this);
			}

		}

		@Override
		protected String doInBackground(String... strings) {
			return requestProfile(strings);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(ProfileUser.this);
		}

		@Override
		protected void onPostExecute(String s) {
			handleResult(s);
		}
	}

	/**
	 * The jid is the key for the local lookup, and its prefix before '@' is the owner id sent to
	 * the server.
	 */
	String userId, jid;
	ImageView profileImage;
	/**
	 * The icon views get the helper typeface before their single-character text is set, and
	 * initTheme recolours them by view id.
	 */
	TextView usernameView, phoneView, emailView, addressView, birthdayView,
			statusView, backButton, leftLogoView, rightLogoView, birthdayIcon,
			addressIcon, phoneIcon, emailIcon;

	RelativeLayout mainLayout;

	/**
	 * Title of the offline alert. It must be loaded before loadLocalProfile, which may show that
	 * alert.
	 */
	String networkIssueLabel;

	/**
	 * Reads the "LangCode" preference (0 when absent) and fetches the string table for page "25"
	 * in that language. It falls back to "Network Issue" when the table or the "netwrkisuLbl" key
	 * is missing.
	 */
	private void loadNetworkIssueLabel() {
		int langcode = PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt("LangCode", 0);
		LanguageStore languageStore = new LanguageStore(activity);
		HashMap<String, String> profilePageLanguage = languageStore
				.getLanguageForPage("25", langcode);

		if (profilePageLanguage != null
				&& profilePageLanguage.containsKey("netwrkisuLbl")) {
			networkIssueLabel = profilePageLanguage.get("netwrkisuLbl");

		} else {
			networkIssueLabel = "Network Issue";
		}

	}

	/**
	 * Creates a new task on each call because an AsyncTask instance can be executed only once.
	 */
	private void fetchProfile(String userId) {
		new ProfileFetchTask().execute(new String[] { userId });

	}

	/**
	 * Called only when the screen is opened from chat. A non-empty header colour goes to the
	 * layout and the status bar, while an empty one sets only the layout to grey and leaves the
	 * status bar unchanged. The colour string must parse with Color.parseColor, which throws on
	 * bad input.
	 */
	private void applyThemeHeader(ThemeContainer themecontainer) {
		if (themecontainer != null) {

			if (themecontainer.getHeader() != null
					&& !themecontainer.getHeader().equalsIgnoreCase("")) {

				mainLayout.setBackgroundColor(Color.parseColor(themecontainer
						.getHeader()));
				GUIUtils.setStatusBarColor(this,Color.parseColor(themecontainer
						.getHeader()));
			} else {
				mainLayout.setBackgroundColor(Color.parseColor("#4D4D4D"));
			}

		}

	}

	/**
	 * Must run after setContentView and before initTheme and loadLocalProfile, which use the e2e
	 * fields set here. The four edit buttons are hidden, so nothing on this screen can be edited.
	 */
	private void bindViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.mainlay);
		mainLayout.setVisibility(View.VISIBLE);
		profileImage = (ImageView) findViewById(R.id.imageUser);
		usernameView = (TextView) findViewById(R.id.txtusername);
		emailView = (TextView) findViewById(R.id.textEmailUser);
		addressView = (TextView) findViewById(R.id.textaddress);
		birthdayView = (TextView) findViewById(R.id.textBirthday);
		phoneView = (TextView) findViewById(R.id.textphone_1);
		statusView = (TextView) findViewById(R.id.txtstatus);
		findViewById(R.id.btnEditName).setVisibility(View.GONE);
		findViewById(R.id.editBtnImage).setVisibility(View.GONE);
		findViewById(R.id.editBtnStatus).setVisibility(View.GONE);
		findViewById(R.id.editBtnPersonDtls).setVisibility(View.GONE);

		backButton = (TextView) findViewById(R.id.imgback);
		backButton.setTypeface(FontHelper.getTypeFace(activity));
		backButton.setText("\ue603");

		leftLogoView = (TextView) findViewById(R.id.ngageGreenLogoLeft);
		leftLogoView.setTypeface(FontHelper.getTypeFace(activity));
		leftLogoView.setText("\ue653");

		birthdayIcon = (TextView) findViewById(R.id.imgBirthday_1);
		birthdayIcon.setTypeface(FontHelper.getTypeFace(activity));
		birthdayIcon.setText("\ue61e");

		emailIcon = (TextView) findViewById(R.id.imgemailicon_1);
		emailIcon.setTypeface(FontHelper.getTypeFace(activity));
		emailIcon.setText("\ue621");

		addressIcon = (TextView) findViewById(R.id.imgaddressicon_1);
		addressIcon.setTypeface(FontHelper.getTypeFace(activity));
		addressIcon.setText("\ue622");

		phoneIcon = (TextView) findViewById(R.id.imgphicon_1);
		phoneIcon.setTypeface(FontHelper.getTypeFace(activity));
		phoneIcon.setText("\ue623");

		rightLogoView = (TextView) findViewById(R.id.ngageBlueLogoRight);
		rightLogoView.setTypeface(FontHelper.getTypeFace(activity));
		rightLogoView.setText("\ue654");
		// initTheme colours e2eTextView and e2eDivider, so these must be bound first.
		e2eTextView = (TextView) findViewById(R.id.tv_e2e);
		e2eLayout = (RelativeLayout) findViewById(R.id.layout_e2e);
		e2eDivider = findViewById(R.id.view_e2e);

	}
	
	// Shows the stored contact; falls back to the server when the contact is not stored locally.
	private void loadLocalProfile(){
		// The helper, database and cursor are all closed in the finally block, whichever branch
		// runs.
		ContactDatabase cdb = new ContactDatabase(ProfileUser.this);
		SQLiteDatabase sb = cdb.getReadableDatabase();
		Cursor c = null;
		
		try{
			// The jid is passed as a bound argument. Only the first matching row is read even if
			// several match.
			c = sb.rawQuery("SELECT avatar,contact_username,contact_no,email,phonecode, public_key FROM ngagecon where xmpp_jid = ?",
					new String[] { jid });
			if ( c != null && c.getCount() > 0) {
			// moveToNext on a fresh cursor moves it to the first row.
			c.moveToNext();
			String avatar_url = c.getString(c.getColumnIndex("avatar"));
			String username = c.getString(c.getColumnIndex("contact_username"));
			String phone = c.getString(c.getColumnIndex("contact_no"));
			String email = c.getString(c.getColumnIndex("email"));
			String phonecode = c.getString(c.getColumnIndex("phonecode"));
			String publickey=c.getString(c.getColumnIndex("public_key"));
			// A key that is empty or "null" in any letter case counts as absent, so the e2e row
			// stays as the layout defines it.
			if (publickey != null && !publickey.equalsIgnoreCase("") && !publickey.equalsIgnoreCase("null")) {
				e2eDivider.setVisibility(View.VISIBLE);
				e2eLayout.setVisibility(View.VISIBLE);
			}
			
			
			if(username != null && !username.equalsIgnoreCase("") && !username.equalsIgnoreCase("null")){
				usernameView.setText(username);
			}
			
			// The phone is shown whenever it is non-empty, prefixed by the phone code unless that
			// code is empty or "(null)". For example, a code of "+1" and a phone of "5550100"
			// display as "+15550100".
			if(phone != null && !phone.equalsIgnoreCase("")){
				if (phonecode != null && !phonecode.equalsIgnoreCase("")
						&& !phonecode.equalsIgnoreCase("(null)")) {
					phoneView.setText(phonecode + phone);
				} else {
					phoneView.setText(phone);
				}

			}
			
			// Email rejects "(null)" where username rejects "null". Each check matches exactly the
			// literal it names.
			if(email != null && !email.equalsIgnoreCase("") && !email.equalsIgnoreCase("(null)")){
				emailView.setText(email);
			}
			
			// An avatar URL containing "undefined" shows the default image. Otherwise the
			// thumbnail for this jid from "userprofiles", requested at size 70, is passed to
			// ImageLoader as the placeholder drawable while the URL loads. Both callbacks do
			// nothing.
			if (avatar_url != null && !avatar_url.equalsIgnoreCase("")) {
				if (avatar_url.contains("undefined")) {
					profileImage.setImageResource(R.drawable.man);
				} else {
					Bitmap thumnailBitmap = AppUtils
							.getThumbNailBitmap(activity,
									"userprofiles",
									jid, 70);
					BitmapDrawable thum = new BitmapDrawable(getResources(),
							thumnailBitmap);

					ImageLoader.getInstance().loadImageCallback(profileImage,
							avatar_url, thum, new Callback() {

								@Override
								public void onSuccess(Object object) {
								}

								@Override
								public void onError(Object object) {
								}
							});

				}
			}
			
			
		}else{
			// With no local row, the owner id is the jid before '@', so "42@host" sends "42". An
			// empty prefix, as in "@host", makes no request and shows nothing.
			if (AppUtils.getInstance().isNetworkAvailable(this)) {
				String uId = jid.split("@")[0];
				if (uId != null && uId.length() > 0)
					fetchProfile(uId);
			} else {
				// Offline, an alert is shown using the localized title, a string-resource message
				// and an icon character, and no request is made.
				AppUtils.getInstance().showModAlert(
						ProfileUser.this,
						networkIssueLabel,
						MainApp.getInstance().getString(
								R.string.nonetwork_articleComment),
						"\uE960");

			}
		}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
			}
			if (sb != null) {
				sb.close();
			}
			if (cdb != null) {
				cdb.close();
			}
		}
		
	}

	/**
	 * Applies each AppTheme colour only when its string is non-empty. Later assignments override
	 * earlier ones, so txtusername takes the personal-info colour first and then the username
	 * colour if that is set.
	 */
	public void initTheme() {
		AppTheme appTheme = NgageApplication.getInstance().getThemeClass();
		if (appTheme != null) {
			if (appTheme.getProf_prsnlinfo_txtclr() != null
					&& !appTheme.getProf_prsnlinfo_txtclr()
							.equalsIgnoreCase("")) {
				TextView name = (TextView) findViewById(R.id.name);
				TextView userName = (TextView) findViewById(R.id.txtusername);
				TextView phone = (TextView) findViewById(R.id.textphone_1);
				TextView email = (TextView) findViewById(R.id.textEmailUser);
				TextView address = (TextView) findViewById(R.id.textaddress);
				TextView birthday = (TextView) findViewById(R.id.textBirthday);
				name.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				birthday.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				phone.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				email.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				address.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				birthday.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				userName.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				e2eTextView.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));

			}
			// This looks up the same view as the backButton field, by the same id.
			TextView backButton = (TextView) findViewById(R.id.imgback);
			if (appTheme.getApp_head_bk_btn_icon() != null
					&& !appTheme.getApp_head_bk_btn_icon()
							.equalsIgnoreCase("")) {
				backButton.setTextColor(Color.parseColor(appTheme
						.getApp_head_bk_btn_icon()));
			}

			// Skipped when opened from chat, so the header colour set by applyThemeHeader is not
			// overwritten.
			if (!isFromChat) {
				if (appTheme.getApp_head_bgclr() != null
						&& !appTheme.getApp_head_bgclr().equalsIgnoreCase("")) {

					RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainlay);
					relativeLayout.setBackgroundColor(Color.parseColor(appTheme
							.getApp_head_bgclr()));
				}
			}
			if (appTheme.getLogo_left_svg_color() != null
					&& !appTheme.getLogo_left_svg_color()
							.equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.ngageGreenLogoLeft))
						.setTextColor(Color.parseColor(appTheme
								.getLogo_left_svg_color()));
			}
			if (appTheme.getLogo_right_svg_color() != null
					&& !appTheme.getLogo_right_svg_color()
							.equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.ngageBlueLogoRight))
						.setTextColor(Color.parseColor(appTheme
								.getLogo_right_svg_color()));
			}

			if (appTheme.getProf_prsnlinfo_txtclr() != null
					&& !appTheme.getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.imgphicon_1))
						.setTextColor(Color.parseColor(appTheme
								.getProf_prsnlinfo_txtclr()));
				((TextView) findViewById(R.id.imgBirthday_1))
						.setTextColor(Color.parseColor(appTheme
								.getProf_prsnlinfo_txtclr()));
				
				((TextView) findViewById(R.id.imgemailicon_1))
				.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));
				((TextView) findViewById(R.id.imgaddressicon_1))
				.setTextColor(Color.parseColor(appTheme
						.getProf_prsnlinfo_txtclr()));

			}

		
			if (appTheme.getProf_myprof_status_txtclr() != null
					&& !appTheme.getProf_myprof_status_txtclr()
							.equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.textStatusView))
						.setTextColor(Color.parseColor(appTheme
								.getProf_myprof_status_txtclr()));
				((TextView) findViewById(R.id.txtstatus))
						.setTextColor(Color.parseColor(appTheme
								.getProf_myprof_status_txtclr()));

			}
			
			if (appTheme.getProf_prsnlinfo_txtclr() != null
					&& !appTheme.getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.text_personalDetails))
						.setTextColor(Color.parseColor(appTheme
								.getProf_prsnlinfo_txtclr()));
			}
			// Runs after the personal-info block, so when set it replaces that colour on the
			// username.
			if (appTheme.getProf_myprof_usrnm_txtclr() != null
					&& !appTheme.getProf_myprof_usrnm_txtclr()
							.equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.txtusername))
				.setTextColor(Color.parseColor(appTheme
						.getProf_myprof_usrnm_txtclr()));
				
			}
			
			// Separators are coloured only when the separator colour is set, and take that
			// colour.
			if (appTheme.getProf_hor_sep_borclr() != null
					&& !appTheme.getProf_hor_sep_borclr()
							.equalsIgnoreCase("")) {

				View view1 = findViewById(R.id.view_1);
				View view2 = findViewById(R.id.view_2);
				View view3 = findViewById(R.id.view_3);
			
					view1.setBackgroundColor(Color
							.parseColor(appTheme
									.getProf_hor_sep_borclr()));
					view2.setBackgroundColor(Color
							.parseColor(appTheme
									.getProf_hor_sep_borclr()));
					view3.setBackgroundColor(Color
							.parseColor(appTheme
									.getProf_hor_sep_borclr()));
					e2eDivider.setBackgroundColor(Color
							.parseColor(appTheme
									.getProf_hor_sep_borclr()));
				
			}

			// The body colour is applied to the header, body and personal-details containers
			// alike.
			if (appTheme.getApp_body_bgclr() != null
					&& !appTheme.getApp_body_bgclr()
							.equalsIgnoreCase("")) {
				
					LinearLayout headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
					LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
					bodyLayout.setBackgroundColor(Color.parseColor(appTheme
							.getApp_body_bgclr()));
					RelativeLayout pesonalDetailLayout = (RelativeLayout) findViewById(R.id.pesonalDetailLayout);
					headerLayout.setBackgroundColor(Color
							.parseColor(appTheme.getApp_body_bgclr()));
					pesonalDetailLayout.setBackgroundColor(Color
							.parseColor(appTheme.getApp_body_bgclr()));
				
			}

		}
	}

	/**
	 * The order matters: the layout is inflated first, activity is set before bindViews uses it,
	 * and the label is loaded before loadLocalProfile may need it. Both "ID" and "jid" extras must
	 * be present, or toString throws on null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_new);
		ActivityHelper actHelper = new ActivityHelper(this);

		activity = ProfileUser.this;

		bindViews();
		ThemeContainer themecontainer = NgageApplication.getInstance()
				.getThemecontainer();

		loadNetworkIssueLabel();
		userId = getIntent().getStringExtra("ID").toString();

		jid = getIntent().getStringExtra("jid").toString();
		
		if(getIntent().hasExtra("isfrmchat")){
			isFromChat = getIntent().getBooleanExtra("isfrmchat", false);
		}
		// Runs before initTheme, which then skips the header background when isFromChat is true.
		if (isFromChat == true) {
			applyThemeHeader(themecontainer);
		}

		initTheme();

		
		loadLocalProfile();

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * Expects ResponseHeader.request_type equal to "success" (any letter case) and the fields
	 * under ResponseDetail.user_info. If any level is missing, the views are left unchanged.
	 * Absent fields stay "" and are skipped, so text already shown from the layout stays in place.
	 */
	public void parseResponseUser(String response) {

		String userName = "";
		String status = "";
		String address = "";
		String phoneNo = "";
		String image_url = "";
		String dob = "";
		String contact_email = "";

		if (response != null) {
			try {

				JSONObject root = new JSONObject(response);
				if (root.has("ResponseHeader")) {

					JSONObject responseHeader = (JSONObject) root
							.getJSONObject("ResponseHeader");
					if (responseHeader.has("request_type")) {
						if (responseHeader
								.getString("request_type")
								.equalsIgnoreCase("success")) {
							if (root.has("ResponseDetail")) {

								JSONObject responseDetail = root
										.getJSONObject("ResponseDetail");
								if (responseDetail.has("user_info")) {

									JSONObject user_info = (JSONObject) responseDetail
											.getJSONObject("user_info");
									if (user_info.has("username")) {
										userName = user_info
												.getString("username");
									}
									if (user_info.has("address")) {
										address = user_info.getString("address");
									}
									if (user_info.has("dob")) {
										dob = user_info.getString("dob");
									}
									if (user_info.has("ngage_mobile")) {
										phoneNo = user_info
												.getString("ngage_mobile");
									}
									if (user_info.has("user_status_msg")) {
										status = user_info
												.getString("user_status_msg");
									}

									if (user_info.has("contact_avatar")) {
										image_url = user_info
												.getString("contact_avatar");
									}
									if (user_info.has("contact_email")) {
										contact_email = user_info
												.getString("contact_email");
									}
									
									
									
									
									// As in loadLocalProfile, most fields reject "null", email
									// rejects "(null)" and phone rejects only empty.
									if (userName != null && !userName.equalsIgnoreCase("") && !userName.equalsIgnoreCase("null")) {
										usernameView.setText(userName);
									}
									if (status != null && !status.equalsIgnoreCase("") && !status.equalsIgnoreCase("null")) {
										statusView.setText(status);
									}
									if (address != null && !address.equalsIgnoreCase("") && !address.equalsIgnoreCase("null")) {
										addressView.setText(address);
									}
									if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
										phoneView.setText(phoneNo);
									}

									if(contact_email != null && !contact_email.equalsIgnoreCase("") && !contact_email.equalsIgnoreCase("(null)")){
										emailView.setText(contact_email);
									}									
									
									if(dob != null && !dob.equalsIgnoreCase("") && !dob.equalsIgnoreCase("null")){
										birthdayView.setText(dob);
									}
									
									

									// A non-empty avatar URL is loaded at 70 by 70. An empty or
									// absent one shows the default image.
									if (image_url != null
											&& image_url.length() > 0) {
										ImageLoader
												.getInstance()
												.loadImageWithHeightWidth(
														profileImage, image_url,
														70, 70);
									} else {
										profileImage
												.setImageResource(R.drawable.man);
									}

								}

							}

						}

					}

				}

			} catch (Exception e) {
				AppUtils.closeLoader();
				e.printStackTrace();

			}
		}
		// Reached on every path, including non-success replies, so the loader always ends hidden
		// even though handleResult already closed it.
		AppUtils.closeLoader();
	}

}
