/*
 * Shows the notification settings page inside OptionsActivity: six On/Off switches, a reset button
 * and two ringtone pickers. Each switch is a pair of views, one shown for On and one for Off. A
 * tap writes a boolean to the activity's private preferences, swaps which view of the pair is
 * visible, relabels the switch and updates a matching static flag. Other code reads those flags
 * through the static getters without holding the fragment. The two picker dialogs list the device
 * ringtones. On OK, each dialog takes the last entry appended through getUriring or getUriringnew,
 * stores its URI, title and index, and shows the title on the page. onPause and both dialogs'
 * buttons stop any ringtone the list adapters are playing.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NotificationActivity extends Fragment implements OnClickListener, View.OnTouchListener
{
	public static boolean istrrue;

	public static String str33;
	
	/**
	 * Static URI of the ringtone confirmed in the sounds dialog. In this class only that dialog's
	 * OK handler assigns it, so getRinguri returns null until a pick is confirmed in the running
	 * process.
	 */
	static String ringUri;
	/**
	 * Static URI confirmed in the new-message dialog. In this class only that dialog's OK handler
	 * assigns it.
	 */
	static String newMsgRingUri;

	/**
	 * Title of the confirmed sounds ringtone, shown in ringtonegroup and stored as
	 * "titleringgroup".
	 */
	public static String titlering;
	public static String titleringnew;
	/**
	 * Parallel lists: position i of uriss, title and ringIndexes all come from one getUriring
	 * call. The OK handler uses only the final element of each, and this class never removes
	 * elements.
	 */
	public static ArrayList<String> uriss = new ArrayList<>();
	public static ArrayList<String> title = new ArrayList<>();
	/**
	 * Parallel lists for the new-message picker, filled by getUriringnew and read the same way as
	 * the lists above.
	 */
	public static ArrayList<String> urissnew = new ArrayList<>();
	public static ArrayList<String> titlenew = new ArrayList<>();
	static List<Integer> ringIndexes = new ArrayList<>();
	/**
	 * The six static flags start true and are replaced in onCreateView by the stored preference
	 * values. After that they follow each switch tap and the reset button.
	 */
	static boolean isvibrate = true;

	static boolean isinapppreview = true;

	static boolean isshowpreview = true;

	static boolean isianappsound = true;

	static boolean isalerts = true;

	static boolean isalertsgrp = true;

	static List<Integer> newMsgRingIndexes = new ArrayList<>();
	Button Btncheckalerts;
	Button BtncheckalertsOff;
	Button Btncheckalertsgrp;
	Button BtncheckalertsgrpOff;
	Button Btncheckinapppre;
	Button BtncheckinapppreOff;
	Button Btncheckinappsound;
	Button BtncheckinappsoundOff;
	Button Btncheckshowpreview;
	Button BtncheckshowpreviewOff;
	Button Btncheckvibrate;
	Button BtncheckvibrateOff;
	LinearLayout checkalerts;
	LinearLayout checkalertsOff;
	LinearLayout checkalertsgrp;
	LinearLayout checkalertsgrpOff;
	LinearLayout checkinapppre;
	LinearLayout checkinapppreOff;
	LinearLayout checkinappsound;
	LinearLayout checkinappsoundOff;
	LinearLayout checkshowpreview;
	LinearLayout checkshowpreviewOff;
	LinearLayout checkvibrate;
	LinearLayout checkvibrateOff;
	private TextView chkAlertstxt;
	private TextView grpALerttxt;
	private TextView inAppAlerttxt;
	private TextView inAppPrevAlerttxt;
	/**
	 * Index of the last sounds pick, saved under "key". It keeps its previous value, 0 at first,
	 * when ringIndexes is empty.
	 */
	int ringIndex;
	int newMsgRingIndex;
	private HashMap<String, String> language;
	ListView listvring;
	ListView listvring1;
	RelativeLayout newmessage;
	NewMsgRinglistAdap newmsgringadap;
	private String pvt_NO;
	RelativeLayout relaysound;
	Button resetButton;
	Ringlistadap ringadap;
	TextView ringtonegroup;
	TextView ringtonenewmsg;
	private ScrollView scrollView;
	private TextView showPrevAlert;
	private TextView vibrateAlerttxt;
	Vibrator vibrator;
	/**
	 * Rows of "title" and "uri" maps backing each dialog's adapter, rebuilt every time a dialog
	 * opens.
	 */
	ArrayList<HashMap<String, String>> ringlistarray = new ArrayList<>();
	ArrayList<HashMap<String, String>> ringlistarraynew = new ArrayList<>();
	/**
	 * Localized On and Off labels resolved in onCreateView. The branches below fall back to
	 * literal "On" and "Off" when these are null.
	 */
	String saveOn = null;
	String saveOff = null;
    private boolean isprivate = false;

    /**
     * The static getters return the current flag values without touching preferences, so they
     * reflect the last load, tap or reset in this process.
     */
    public static boolean isVibrate()
	{

		return isvibrate;
	}

	public static boolean isApppreview()
	{

		return isinapppreview;
	}
	
	public static boolean isShowPreview() 
	{
		return isshowpreview;
	}
	
	public static String getRinguri()
	{
		
		return ringUri;

	}
	
	/**
	 * Appends one candidate to the three parallel sounds lists so that they stay the same length.
	 * The sounds OK handler later reads the last element of each.
	 */
	public static void getUriring(String ring,String ringName,int index) 
	{

		uriss.add(ring);
		title.add(ringName);
		ringIndexes.add(index);

	}
	
	/**
	 * Same as getUriring, for the new-message lists that the new-message OK handler reads.
	 */
	public static void getUriringnew(String newmsguri,String newmsgtitle,int index)
	{

		urissnew.add(newmsguri);
		titlenew.add(newmsgtitle);
		newMsgRingIndexes.add(index);

	}
	
	public static String getRingurinewmsg()
	{
		
		return newMsgRingUri;

	}
	
	public static boolean isAlerts() 
	{

		return isalerts;
	}
	
	public static boolean isAlertsgrp() 
	{

		return isalertsgrp;
	}
	
	public static boolean isInAppsound() 
	{

		return isianappsound;
	}

	/**
	 * Inflates the page, resolves the labels, loads the six stored flags into the static fields,
	 * binds every view, sets each switch's starting state and click handlers, and wires the two
	 * picker rows to onClick. The labels are resolved before the state blocks because those blocks
	 * write saveOn or saveOff into the views.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.notification_activity_fragment, null);
		// Records this page in OptionsActivity's static previousFragment field and shows that
		// activity's back button.
		OptionsActivity.previousFragment = 3;
		AppLanguageContainer languageContainer = new AppLanguageContainer(getActivity());
		language = languageContainer.initNotificationPage(view);
		OptionsActivity.showBackButton();
		// Sends a single analytics event each time the page's view is created.
		new AnalyticsConfiguration.Builder()
				.getScreenName("notifications settings")
				.getEventCatagory("options > notifications")
				.getEventAction("on_create")
				.getEventLabel("on_create")
				.getEventValue(null)
				.build()
				.eventConfig(getActivity());


		// The language code is read from the default shared preferences, with 0 when "LangCode"
		// was never written. It selects the rows returned by getLanguageForPage.
		SharedPreferences langCodePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int code = langCodePrefs.getInt("LangCode", 0);
		DBOpenHelper helper = new DBOpenHelper(getActivity());
		HashMap<String, String> languagepersohide = helper.getLanguageForPage("22", code);
		// Either label falls back to plain English when the page-22 map is null or lacks the key.
		if (languagepersohide != null && languagepersohide.containsKey("SavMedOn"))
			saveOn = languagepersohide.get("SavMedOn");
		else
			saveOn = "On";
		if (languagepersohide != null && languagepersohide.containsKey("SavMedOff"))
			saveOff = languagepersohide.get("SavMedOff");
		else
			saveOff = "Off";
		// Page-16 strings give the group-notification label and the localized name for the default
		// ringtone.
		HashMap< String, String > mapring = helper.getLanguageForPage("16", code);
		resetButton = view.findViewById(R.id.resetBtn);
		// The reset handler uses views that are bound further down in this method. That works
		// because a click can only arrive after onCreateView has returned.
		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes true under all six keys, the same state a fresh install reads through the
				// default of getBooleanFromPreferences.
				putBooleanInPreferencesal(true, "isChecked");
				putBooleanInPreferencesal(true, "isCheckedal");
				putBooleanInPreferencesal(true, "isCheckedalgrp");
				putBooleanInPreferencesal(true, "isCheckedapp");
				putBooleanInPreferencesal(true, "isCheckedsh");
				putBooleanInPreferencesal(true, "isCheckedinapsoud");


				// The static flags must be reset here too, because the getters read them and never
				// read preferences.
				isinapppreview = true;
				isshowpreview = true;
				isvibrate = isalerts = isalertsgrp = isianappsound = true;
				// The On view of each pair is shown and the Off view hidden, so every pair ends in
				// a consistent state whatever was shown before.
				checkvibrate.setVisibility(View.VISIBLE);
				checkalerts.setVisibility(View.VISIBLE);
				checkalertsgrp.setVisibility(View.VISIBLE);
				checkinapppre.setVisibility(View.VISIBLE);
				checkshowpreview.setVisibility(View.VISIBLE);
				checkinappsound.setVisibility(View.VISIBLE);
				checkvibrateOff.setVisibility(View.GONE);
				checkalertsOff.setVisibility(View.GONE);
				checkalertsgrpOff.setVisibility(View.GONE);
				checkinapppreOff.setVisibility(View.GONE);
				checkshowpreviewOff.setVisibility(View.GONE);
				checkinappsoundOff.setVisibility(View.GONE);
				vibrateAlerttxt.setText(saveOn);
				chkAlertstxt.setText(saveOn);
				grpALerttxt.setText(saveOn);
				inAppAlerttxt.setText(saveOn);
				inAppPrevAlerttxt.setText(saveOn);
				showPrevAlert.setText(saveOn);


			}
		});

		// The theme is applied only when the application holds a theme object.
		AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
		if (appThemeClass != null)
			appThemeClass.initNotificationPage(view, getActivity());

		// Each flag defaults to true when its key has never been written, so a fresh install shows
		// every switch as On. The static flags take the stored values.
		boolean tempvibrate = isvibrate = getBooleanFromPreferences("isChecked");
		boolean tempalert = isalerts = getBooleanFromPreferences("isCheckedal");
		boolean tempalertgrp = isalertsgrp = getBooleanFromPreferences("isCheckedalgrp");
		boolean tempappprev = isinapppreview = getBooleanFromPreferences("isCheckedapp");
		boolean tempshowprev = isshowpreview = getBooleanFromPreferences("isCheckedsh");
		boolean tempinappsound = isianappsound = getBooleanFromPreferences("isCheckedinapsoud");
		// The scroll view's touches go to onTouch, which hides or shows the activity's menu tab
		// and favourite button.
		scrollView = view.findViewById(R.id.scrollpr);
		scrollView.setOnTouchListener(this);
		checkalertsgrp = view.findViewById(R.id.grpcheckalerts);
		checkalerts = view.findViewById(R.id.checkalerts);
		checkinappsound = view.findViewById(R.id.checkinappsound);
		ringtonegroup = view.findViewById(R.id.ringtone2);
		ringtonenewmsg = view.findViewById(R.id.ringtone1);
		checkvibrate = view.findViewById(R.id.checkvibrate);
		checkinapppre = view.findViewById(R.id.checkinappprev);
		checkshowpreview = view.findViewById(R.id.checkshowpre);
		newmessage = view.findViewById(R.id.newmsg);
		relaysound = view.findViewById(R.id.sounds);
		chkAlertstxt = view.findViewById(R.id.txtAuto);
		grpALerttxt = view.findViewById(R.id.txtAuto1);
		vibrateAlerttxt = view.findViewById(R.id.txtAuto2);
		inAppAlerttxt = view.findViewById(R.id.txtAuto3);
		inAppPrevAlerttxt = view.findViewById(R.id.txtAuto4);
		showPrevAlert = view.findViewById(R.id.txtAuto5);
		checkalertsgrpOff = view.findViewById(R.id.grpcheckalertsOff);
		checkalertsOff = view.findViewById(R.id.checkalertsOff);
		checkinappsoundOff = view.findViewById(R.id.checkinappsoundOff);
		checkvibrateOff = view.findViewById(R.id.checkvibrateOff);
		checkinapppreOff = view.findViewById(R.id.checkinappprevOff);
		checkshowpreviewOff = view.findViewById(R.id.checkshowpreOff);
		Btncheckalerts = view.findViewById(R.id.checkalertsBTN);
		Btncheckalertsgrp = view.findViewById(R.id.grpcheckalertsOn);
		Btncheckvibrate = view.findViewById(R.id.checkvibrateOnBtn);
		Btncheckinappsound = view.findViewById(R.id.checkinappsoundOnBtn);
		Btncheckinapppre = view.findViewById(R.id.checkinappprevOnBtn);
		Btncheckshowpreview = view.findViewById(R.id.checkshowpreOnBtn);
		BtncheckalertsOff = view.findViewById(R.id.checkalertsOffBtn);
		BtncheckalertsgrpOff = view.findViewById(R.id.grpcheckalertsOffbtn);
		BtncheckvibrateOff = view.findViewById(R.id.checkvibrateOffBtn);
		BtncheckinappsoundOff = view.findViewById(R.id.checkinappsoundOffBtn);
		BtncheckinapppreOff = view.findViewById(R.id.checkinappprevOffBtn);
		BtncheckshowpreviewOff = view.findViewById(R.id.checkshowpreOffBtn);
		TextView grpChkGB = view.findViewById(R.id.grptextalerts);
		// Both ringtone titles come from the default shared preferences, the store the OK handlers
		// write to. "Default" means no pick has been confirmed yet.
		String ringTitleNew = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("titlenewring", "Default");
		String ringTitleGrp = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("titleringgroup", "Default");
		if (mapring.containsKey("noticatn_grop_mesge_notfication_lbl"))
			grpChkGB.setText(mapring.get("noticatn_grop_mesge_notfication_lbl"));
		// A stored title of "Default", in any letter case, is swapped for the localized default
		// label. Without that label the stored title is shown as it is.
		if(mapring.containsKey("defaultRinglbl")) {
			if (ringTitleNew.equalsIgnoreCase("Default")) {
				ringtonenewmsg.setText(mapring.get("defaultRinglbl"));
			} else {
				ringtonenewmsg.setText(ringTitleNew);
			}
			if (ringTitleGrp.equalsIgnoreCase("Default")) {
				ringtonegroup.setText(mapring.get("defaultRinglbl"));
			} else {
				ringtonegroup.setText(ringTitleGrp);
			}
		}else {
			ringtonegroup.setText(ringTitleGrp);
			ringtonenewmsg.setText(ringTitleNew);
		}

		// Only the view that matches the stored state is made visible here. The other view of the
		// pair keeps whatever visibility the layout gives it.
		if(tempvibrate !=false) {
			checkvibrate.setVisibility(View.VISIBLE);
			if (saveOn != null)
				vibrateAlerttxt.setText(saveOn);
			else
				vibrateAlerttxt.setText("On");
		}else {
			checkvibrateOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				vibrateAlerttxt.setText(saveOff);
			else
				vibrateAlerttxt.setText("Off");
		}
		// The button inside the On view switches vibration off. It writes false, swaps the pair's
		// views, relabels the switch and clears the static flag. The button in the Off view below
		// does the reverse.
		Btncheckvibrate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isChecked");
				checkvibrate.setVisibility(View.GONE);
				checkvibrateOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					vibrateAlerttxt.setText(saveOff);
				else
					vibrateAlerttxt.setText("Off");
				isvibrate = false;
			}
		});
		BtncheckvibrateOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isChecked");
				checkvibrate.setVisibility(View.VISIBLE);
				checkvibrateOff.setVisibility(View.GONE);
				if (saveOn != null)
					vibrateAlerttxt.setText(saveOn);
				else
					vibrateAlerttxt.setText("On");
				isvibrate = true;
			}
		});

		// The alerts switch follows the same pattern under the key "isCheckedal" and the flag
		// isalerts.
		if (tempalert != false) {
			checkalerts.setVisibility(View.VISIBLE);
			if (saveOn != null)
				chkAlertstxt.setText(saveOn);
			else
				chkAlertstxt.setText("On");
		} else {
			checkalertsOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				chkAlertstxt.setText(saveOff);
			else
				chkAlertstxt.setText("Off");
		}
		Btncheckalerts.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isCheckedal");
				checkalerts.setVisibility(View.GONE);
				checkalertsOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					chkAlertstxt.setText(saveOff);
				else
					chkAlertstxt.setText("Off");
				isalerts = false;
			}
		});
		BtncheckalertsOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isCheckedal");
				checkalerts.setVisibility(View.VISIBLE);
				checkalertsOff.setVisibility(View.GONE);
				if (saveOn != null)
					chkAlertstxt.setText(saveOn);
				else
					chkAlertstxt.setText("On");
				isalerts = true;
			}
		});

		// The group-alerts switch uses the key "isCheckedalgrp" and the flag isalertsgrp.
		if(tempalertgrp !=false) {
			checkalertsgrp.setVisibility(View.VISIBLE);
			if (saveOn != null)
				grpALerttxt.setText(saveOn);
			else
				grpALerttxt.setText("On");
		}else {
			checkalertsgrpOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				grpALerttxt.setText(saveOff);
			else
				grpALerttxt.setText("Off");
		}
		Btncheckalertsgrp.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isCheckedalgrp");
				checkalertsgrp.setVisibility(View.GONE);
				checkalertsgrpOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					grpALerttxt.setText(saveOff);
				else
					grpALerttxt.setText("Off");
				isalertsgrp = false;
			}
		});
		BtncheckalertsgrpOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isCheckedalgrp");
				checkalertsgrp.setVisibility(View.VISIBLE);
				checkalertsgrpOff.setVisibility(View.GONE);
				if (saveOn != null)
					grpALerttxt.setText(saveOn);
				else
					grpALerttxt.setText("On");
				isalertsgrp = true;
			}
		});

		// The in-app preview switch uses the key "isCheckedapp" and writes its state into the
		// inAppPrevAlerttxt label.
		if(tempappprev !=false) {
			checkinapppre.setVisibility(View.VISIBLE);
			if (saveOn != null)
				inAppPrevAlerttxt.setText(saveOn);
			else
				inAppPrevAlerttxt.setText("On");
		}else {
			checkinapppreOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				inAppPrevAlerttxt.setText(saveOff);
			else
				inAppPrevAlerttxt.setText("Off");
		}
		// This switch and the show-preview switch change the preference, the view and the
		// static isinapppreview or isshowpreview flag.
		Btncheckinapppre.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isCheckedapp");
				isinapppreview = false;
				checkinapppre.setVisibility(View.GONE);
				checkinapppreOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					inAppPrevAlerttxt.setText(saveOff);
				else
					inAppPrevAlerttxt.setText("Off");
			}
		});
		BtncheckinapppreOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isCheckedapp");
				isinapppreview = true;
				checkinapppre.setVisibility(View.VISIBLE);
				checkinapppreOff.setVisibility(View.GONE);
				if (saveOn != null)
					inAppPrevAlerttxt.setText(saveOn);
				else
					inAppPrevAlerttxt.setText("On");
			}
		});

		// The show-preview switch uses the key "isCheckedsh" and the label showPrevAlert.
		if(tempshowprev !=false) {
			checkshowpreview.setVisibility(View.VISIBLE);
			if (saveOn != null)
				showPrevAlert.setText(saveOn);
			else
				showPrevAlert.setText("On");
		}else {
			checkshowpreviewOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				showPrevAlert.setText(saveOff);
			else
				showPrevAlert.setText("Off");
		}
		Btncheckshowpreview.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isCheckedsh");
				isshowpreview = false;
				checkshowpreview.setVisibility(View.GONE);
				checkshowpreviewOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					showPrevAlert.setText(saveOff);
				else
					showPrevAlert.setText("Off");
			}
		});
		BtncheckshowpreviewOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isCheckedsh");
				isshowpreview = true;
				checkshowpreview.setVisibility(View.VISIBLE);
				checkshowpreviewOff.setVisibility(View.GONE);
				if (saveOn != null)
					showPrevAlert.setText(saveOn);
				else
					showPrevAlert.setText("On");
			}
		});

		// The in-app sound switch uses the key "isCheckedinapsoud" and the label inAppAlerttxt.
		if(tempinappsound !=false) {
			checkinappsound.setVisibility(View.VISIBLE);
			if (saveOn != null)
				inAppAlerttxt.setText(saveOn);
			else
				inAppAlerttxt.setText("On");
		}else {
			checkinappsoundOff.setVisibility(View.VISIBLE);
			if (saveOff != null)
				inAppAlerttxt.setText(saveOff);
			else
				inAppAlerttxt.setText("Off");
		}
		Btncheckinappsound.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(false, "isCheckedinapsoud");
				checkinappsound.setVisibility(View.GONE);
				checkinappsoundOff.setVisibility(View.VISIBLE);
				if (saveOff != null)
					inAppAlerttxt.setText(saveOff);
				else
					inAppAlerttxt.setText("Off");
				isianappsound = false;
			}
		});
		BtncheckinappsoundOff.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				putBooleanInPreferencesal(true, "isCheckedinapsoud");
				checkinappsound.setVisibility(View.VISIBLE);
				checkinappsoundOff.setVisibility(View.GONE);
				if (saveOn != null)
					inAppAlerttxt.setText(saveOn);
				else
					inAppAlerttxt.setText("On");
				isianappsound = true;
			}
		});
		
		// The two ringtone rows go to this fragment's onClick, which tells them apart by view id.
		newmessage.setOnClickListener(this);
		relaysound.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Opens a ringtone picker dialog. The R.id.sounds row sets the ringtone shown in
	 * ringtonegroup, and the R.id.newmsg row sets the one shown in ringtonenewmsg. Any other id
	 * does nothing beyond the language lookup.
	 */
	@Override
    public void onClick(View v) 
	{
		
		SharedPreferences langCodePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int code = langCodePrefs.getInt("LangCode", 0);
		DBOpenHelper helper = new DBOpenHelper(getActivity());
		// Page-22 strings supply the dialog's OK, Cancel and header texts. The containsKey calls
		// below need this map to be non-null.
		HashMap<String, String> languagepersohide = helper.getLanguageForPage("22", code);
		if (v.getId() == R.id.sounds) 
		{
			final Dialog dialog = new BaseDialog(getActivity());
			// The window feature must be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = getActivity().getLayoutInflater();
            dialog.setContentView(inflater.inflate(R.layout.ringlist, null));
            (dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            listvring = dialog.findViewById(R.id.listofrings);
            // Only one ringtone row can be checked at a time.
            listvring.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The cursor covers the device's ringtone-type sounds only, not notification or alarm
            // sounds.
            RingtoneManager manager = new RingtoneManager(getActivity());
            manager.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor cursor = manager.getCursor();
            TextView okbtn = dialog.findViewById(R.id.okbtnring);
            TextView cancelbtn = dialog.findViewById(R.id.cancelbtnring);
            // The field is emptied first so that rows from an earlier opening are not listed
            // twice.
            ringlistarray.clear();
			TextView headerring = dialog.findViewById(R.id.ringtone_header);
            
            while (cursor.moveToNext()) {
                  // Columns 0, 1 and 2 of a RingtoneManager cursor are its id, title and base URI
                  // columns.
                  String id = cursor.getString(0);
                  String title = cursor.getString(1);
                  String uri = cursor.getString(2);
                  HashMap< String, String > map = new HashMap<>();
                  // This local variable shadows the static ringUri, so building a row never
                  // changes the confirmed URI. A base URI B and id 12 give "B/12".
                  String ringUri = uri.concat("/").concat(id);
                  map.put("title", title);
                  map.put("uri", ringUri);
                  // Rows are appended to a field, not a local list. The field is cleared before
                  // the loop, so each opening lists the ringtones once.
                  ringlistarray.add(map);
           }
            ringadap = new Ringlistadap(getActivity(),R.layout.ringlayout, ringlistarray);
            listvring.setAdapter(ringadap);
            ringadap.notifyDataSetChanged();
            // The theme is applied after the adapter is set. initThemeRingToneDialog looks up the
            // dialog's views by id, so setContentView must already have run.
            initThemeRingToneDialog(dialog);

            dialog.show();
            
            
            // The OK and Cancel texts are set after show(). Each keeps its layout text when the
            // key is missing.
            if (languagepersohide.containsKey("option_netwrk_settn_resetStats_ok")) {
                okbtn.setText(languagepersohide.get("option_netwrk_settn_resetStats_ok"));
            }

			if (languagepersohide.containsKey("optn_Ringtones_header")) {
				headerring.setText(languagepersohide.get("optn_Ringtones_header"));
			}
            
            // Confirms the pick. It takes the last appended URI, title and index, stores them,
            // relabels the page, closes the dialog and stops the preview.
            okbtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					// the last entry of each list is the most recent pick
					for (String s : uriss) {
						ringUri = s;
					}


					for (String s : title) {
						titlering = s;
					}


					// When the lists are empty, ringUri, titlering and ringIndex keep their
					// previous values. The stored values are then those older ones, or null for a
					// URI that was never set.
					for (Integer i : ringIndexes) {
						ringIndex = i;
					}
					// The URI goes to the activity's private preferences as "ringChecked" and to
					// the default shared preferences as "groupmsgring", and the title goes to
					// "titleringgroup". A failure is only logged, and the label still updates.
					try {
						putRingtoneInPreferencesvi(ringUri, "ringChecked");
						PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
								.putString("groupmsgring", ringUri).commit();

						PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
						.putString("titleringgroup", titlering).commit();
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					// The page label shows the same title that was just stored, so reopening the
					// page displays it through "titleringgroup".
					ringtonegroup.setText(titlering);
					dialog.cancel();
					// The index goes to the default shared preferences under "key".
					SaveInt("key", ringIndex);

					Ringlistadap.stopRingtone();

				}
            });
            
            if (languagepersohide.containsKey("option_netwrk_settn_resetStats_cancel")) {
                cancelbtn.setText(languagepersohide.get("option_netwrk_settn_resetStats_cancel"));
            }
            
            // Cancel closes the dialog and stops the preview without storing anything, so the
            // appended list entries remain and a later OK can still use them.
            cancelbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					dialog.cancel();
					Ringlistadap.stopRingtone();
				}
            });
		} 
		else if (v.getId() == R.id.newmsg) 
		{
			// The new-message dialog repeats the sounds flow with its own lists, adapter and
			// preference keys.
			final Dialog dialog = new BaseDialog(getActivity());
			// The background is set before setContentView here. requestWindowFeature still comes
			// first, as the window feature requires.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            dialog.setContentView(inflater.inflate(R.layout.ringlist, null));
            listvring1 = dialog.findViewById(R.id.listofrings);
            listvring1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            RingtoneManager manager = new RingtoneManager(getActivity());
			TextView okbtn = dialog.findViewById(R.id.okbtnring);
			TextView cancelbtn = dialog.findViewById(R.id.cancelbtnring);
			TextView headerring = dialog.findViewById(R.id.ringtone_header);
            manager.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor cursor = manager.getCursor();
            
            // The field is cleared before the cursor loop so that each opening lists the cursor's
            // rows once.
            ringlistarraynew.clear();
            while (cursor.moveToNext()) {
                  String id = cursor.getString(0);
                  String title = cursor.getString(1);
                  String uri = cursor.getString(2);
                  HashMap< String, String > map = new HashMap<>();
                  String ringUri = uri.concat("/").concat(id);
                  map.put("title", title);
                  map.put("uri", ringUri);
                  // Rows append to the ringlistarraynew field, which is cleared before the loop,
                  // so each opening lists the cursor's rows once.
                  ringlistarraynew.add(map);
           }
            // The adapter is built from the freshly filled rows.
            newmsgringadap = new NewMsgRinglistAdap(getActivity(),R.layout.ringlayout, ringlistarraynew);
            listvring1.setAdapter(newmsgringadap);
            newmsgringadap.notifyDataSetChanged();

			initThemeRingToneDialog(dialog);
            dialog.show();
	
	        if (languagepersohide.containsKey("option_netwrk_settn_resetStats_ok")) {
	            okbtn.setText(languagepersohide.get("option_netwrk_settn_resetStats_ok"));
	        }

			if (languagepersohide.containsKey("optn_Ringtones_header")) {
				headerring.setText(languagepersohide.get("optn_Ringtones_header"));
			}
            
            // Confirms the pick from the last entries of urissnew, titlenew and newMsgRingIndexes.
            // An empty list leaves the previous value in place.
            okbtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					// the last entry of each list is the most recent pick
					for (String uri : urissnew) {
						newMsgRingUri = uri;
					}


					for (String s : titlenew) {
						titleringnew = s;
					}


					for (Integer i : newMsgRingIndexes) {
						newMsgRingIndex = i;
					}
					// Both dialogs write the shared "ringChecked" key, so it holds whichever URI
					// was confirmed last. The URI and title also go to "newmsgring" and
					// "titlenewring" in the default preferences.
					putRingtoneInPreferencesvi(newMsgRingUri, "ringChecked");
					PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
							.putString("newmsgring", newMsgRingUri).commit();
					PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
							.putString("titlenewring", titleringnew).commit();

					ringtonenewmsg.setText(titleringnew);
					dialog.cancel();
				    // The index is saved under "keynew", a key separate from the sounds dialog's
				    // "key".
				    SaveInt("keynew", newMsgRingIndex);
				    NewMsgRinglistAdap.stopRingtone();
				}
            });
            
            if (languagepersohide.containsKey("option_netwrk_settn_resetStats_cancel")) {
                cancelbtn.setText(languagepersohide.get("option_netwrk_settn_resetStats_cancel"));
            }
            
            // Cancel closes the dialog and stops the new-message preview without storing anything.
            cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					NewMsgRinglistAdap.stopRingtone();
				}
            });
            
            
		}
	}

	/**
	 * Colours the dialog's header, list, and OK and Cancel buttons from the application theme.
	 * Each colour is applied only when its theme value is non-null and not empty.
	 */
	private void initThemeRingToneDialog(Dialog dialog){
		AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

		// This rebinds listvring1 to the given dialog's list, so after the sounds dialog opens it
		// points at that dialog's list.
		listvring1 = dialog.findViewById(R.id.listofrings);
		listvring1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		RingtoneManager manager = new RingtoneManager(getActivity());
		TextView okbtn = dialog.findViewById(R.id.okbtnring);
		TextView cancelbtn = dialog.findViewById(R.id.cancelbtnring);
		TextView headerring = dialog.findViewById(R.id.ringtone_header);

		if (appThemeClass != null) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
			// no call here catches it.
			if(appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
				headerring.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));

			if(appThemeClass.getPopdet_body_bgclr() != null && !appThemeClass.getPopdet_body_bgclr().equalsIgnoreCase(""))
				listvring1.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_body_bgclr()));

			// The Cancel colour is applied to both the button and its footer container.
			if(appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
				cancelbtn.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
				UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
			}

			if(appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
				cancelbtn.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));

			if(appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
				okbtn.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));

			// This colour fills the OK button's background and is also passed to UtilFunctions for
			// the send footer container.
			if(appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
			    okbtn.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
				UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
			}

		}
	}
		/**
		 * Each preference helper below reads or writes getActivity().getPreferences(MODE_PRIVATE),
		 * a file tied to the host activity. It is separate from the default shared preferences
		 * used by SaveInt and the ringtone keys. The helpers call getActivity(), so they need the
		 * fragment to be attached. Each write uses commit(), which stores the change
		 * synchronously.
		 */
		public void putRingtoneInPreferencesvi(String values, String key)
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putString(key, values);
		prefs.commit();
	}

	/**
	 * Every boolean setter below writes the same store in the same way; only the key passed in
	 * sets which switch changes.
	 */
	public void putBooleanInPreferencesvi(boolean values, String key)
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, values);
		prefs.commit();
	}


	/**
	 * Every boolean getter here defaults to true for a key that was never written.
	 */
	public boolean getBooleanFromPreferencesvi(String key) 
	{
		boolean value = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(key, true);
		return value;
	}

	/**
	 * This is the setter the switches and the reset button use.
	 */
	public void putBooleanInPreferencesal(boolean values, String key) 
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, values);
		prefs.commit();
	}

	public void putBooleanInPreferencesalgrp(boolean values, String key) 
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, values);
		prefs.commit();
	}
	public boolean getBooleanFromPreferencesal(String key)
	{
		boolean value = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(key, true);
		return value;
	}

	public void putBooleanInPreferencesapp(boolean values, String key) 
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, values);
		prefs.commit();
	}
	public boolean getBooleanFromPreferencesapp(String key) 
	{
		boolean value = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(key, true);
		return value;
	}

	public void putBooleanInPreferences(boolean values, String key) {
		SharedPreferences.Editor prefsinapp = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefsinapp.putBoolean(key, values);
		prefsinapp.commit();
	}
	public void putBooleanInPrefinappsound(boolean values, String key)
	{
		SharedPreferences.Editor prefs = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, values);
		prefs.commit();
	}
	
	/**
	 * This getter supplies the starting state of the six switches. An unset key reads as true, so
	 * each switch starts On.
	 */
	public boolean getBooleanFromPreferences(String key) {
		
		boolean isChecked = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(key, true);
		return isChecked;
	}
	
	/**
	 * Returns the "ringChecked" value, or an empty string when none has been stored.
	 */
	public String getRingtoneFromPreferences(String key)
	{
		String name = getActivity().getPreferences(Context.MODE_PRIVATE).getString("ringChecked", "");
		return name;
	}

	/**
	 * Writes to the default shared preferences, not the activity-private store used by the boolean
	 * helpers.
	 */
	public void SaveInt(String key, int index) 
	{
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		prefs.putInt(key, index);
		prefs.commit();
	}
	
	/**
	 * Stops any preview from either adapter when the page is no longer in the foreground, so a
	 * sound started in a dialog does not keep playing.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		Ringlistadap.stopRingtone();
		NewMsgRinglistAdap.stopRingtone();
	}

	/**
	 * Hides the options activity's favourite button and menu tab while a finger is down or moving
	 * on the scroll view, and shows them again when it lifts. Nothing happens unless the host is
	 * an OptionsActivity.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		int touchAction = motionEvent.getAction();
		switch (touchAction) {
			case MotionEvent.ACTION_DOWN:
				if (getActivity() instanceof OptionsActivity) {
					NgageApplication.getInstance().getOptionsActivity()
							.hideGoFavouriteBtn();
					NgageApplication.getInstance().getOptionsActivity()
							.hideMenuTab();
				}
				break;
			// ACTION_UP is the only case that shows the controls again, so a gesture ending in
			// ACTION_CANCEL leaves them hidden.
			case MotionEvent.ACTION_UP:
				if (getActivity() instanceof OptionsActivity){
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
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
		return false;
	}

}
