/*
 * Lists video-call events in three tabs, all upcoming, sent and received, each loaded from the
 * chat data source and shown in upcomingList through an UpcomingCallAdapter. tabIndex records the
 * current tab. When the adapter calls refresh through the communication interface, setupTabs
 * reloads that same tab. The upcoming and sent tabs also merge in "Video_Call" events from
 * getNonNgageEvents, chosen by the session ids already loaded, then sort everything by timestamp.
 * onCreate applies theme colours before the first tab loads, so the tab buttons' backgrounds end
 * up with the resource colours set by the show methods.
 */
package yw.wemet.ngageapp.chats;

import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.NgageApplication;

public class UpcomingConferance extends NgageBaseFragmentActivity implements View.OnClickListener, UpcomingCallAdapter.communication {

	private Button backButton;
	private LinearLayout logoLayout, listLayout;
	private TextView greenLogo, blueLogo;
	private ListView upcomingList, myEventsList;
	/**
	 * 0 is the upcoming tab, 1 is sent and 2 is received; each show method sets it before loading.
	 */
	int tabIndex = 0;
	List<UpcomingCallInfo> events = new ArrayList<UpcomingCallInfo>();
	private Button allButton, sentButton, receivedButton;
	ActivityHelper conferenceLoader = null;
	private RelativeLayout mainLayout;
	private LinearLayout listLayout1;
	

	/**
	 * Must run after setContentView, since every view is looked up in the inflated layout; the
	 * back button and both logos use the icon typeface from FontHelper.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.imvBack);
		backButton.setTypeface(FontHelper.getTypeFace(this));
		backButton.setText("\ue603");
		logoLayout = (LinearLayout) findViewById(R.id.imvlogo);


		allButton = (Button) findViewById(R.id.all);
		sentButton = (Button) findViewById(R.id.sent);
		receivedButton = (Button) findViewById(R.id.received);


		 greenLogo = (TextView) findViewById(R.id.ngageGreenLogoLeft);
		 greenLogo.setTypeface(FontHelper.getTypeFace(this));
		 greenLogo.setText("\ue653");
		 blueLogo = (TextView) findViewById(R.id.ngageBlueLogoRight);
		 blueLogo.setTypeface(FontHelper.getTypeFace(this));
		 blueLogo.setText("\ue654");

		backButton.setOnClickListener(this);

		upcomingList = (ListView) findViewById(R.id.listUpcomingCalls);
		mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		listLayout = (LinearLayout) findViewById(R.id.ListLayout);


		myEventsList = (ListView) findViewById(R.id.listMyEvents);
		listLayout1 = (LinearLayout) findViewById(R.id.ListLayout1);

		
	}
	/**
	 * Orders the calls by ascending timestamp; equal timestamps compare equal.
	 */
	private void sortByTimeStamp(List<UpcomingCallInfo> eventsList) {
		// A null list is skipped, and the list is sorted in place. Every element's timestamp must
		// be non-null, because compareTo is called on it.
		if (eventsList != null) {

			Collections.sort(eventsList, new Comparator<UpcomingCallInfo>() {

				@Override
				public int compare(UpcomingCallInfo lhs, UpcomingCallInfo rhs) {
					return lhs.getTimeStamp().compareTo(rhs.getTimeStamp());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the tab buttons get their own listeners in
		// setupTabs.
		switch (v.getId()) {

		case R.id.imvBack:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upcoming_conferance);
		initViews();
		// The theme is applied only when the application holds one. setupTabs runs afterwards, so
		// its resource colours replace any tab-button backgrounds set by the theme.
		AppTheme themeClass = NgageApplication.getInstance().getThemeClass();
		if (themeClass != null) {
			applyTheme(themeClass);
		}
		conferenceLoader = new ActivityHelper(UpcomingConferance.this);
		setupTabs();
	}

	/**
	 * Each colour is used only when its string is non-null and non-empty. Later checks override
	 * earlier ones: if both button and active colours are set, the active background and title
	 * colours win for all three buttons.
	 */
	private void applyTheme(AppTheme mApp) {

		if (mApp.getApp_head_bk_btn_icon() != null && !mApp.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
			TextView upcomingTypes = (TextView) findViewById(R.id.MyEvent);
			upcomingTypes.setTextColor(Color.parseColor(mApp.getApp_head_bk_btn_icon()));
		}
		if (mApp.getOptpg_optlst_btn_bgclr() != null && !mApp.getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			sentButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_btn_bgclr()));
			receivedButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_btn_bgclr()));
			allButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_btn_bgclr()));
		}
		if (mApp.getOptpg_optlst_btn_txtclr() != null && !mApp.getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			sentButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_btn_txtclr()));
			receivedButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_btn_txtclr()));
			allButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_btn_txtclr()));
		}
		if (mApp.getOptpg_optlst_act_bgclr() != null && !mApp.getOptpg_optlst_act_bgclr().equalsIgnoreCase("")) {
			sentButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_act_bgclr()));
			receivedButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_act_bgclr()));
			allButton.setBackgroundColor(Color.parseColor(mApp.getOptpg_optlst_act_bgclr()));
		}

		if (mApp.getOptpg_optlst_act_titleclr() != null && !mApp.getOptpg_optlst_act_titleclr().equalsIgnoreCase("")) {
			sentButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_act_titleclr()));
			receivedButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_act_titleclr()));
			allButton.setTextColor(Color.parseColor(mApp.getOptpg_optlst_act_titleclr()));
		}
		if (mApp.getPopdet_foot_div_colr() != null && !mApp.getPopdet_foot_div_colr().equalsIgnoreCase("")) {
			View view1 = (View) findViewById(R.id.view1);
			View view2 = (View) findViewById(R.id.view2);
			view1.setBackgroundColor(Color.parseColor(mApp.getPopdet_foot_div_colr()));
			view2.setBackgroundColor(Color.parseColor(mApp.getPopdet_foot_div_colr()));

		}

		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// The header background colour is used for both the top bar and the type selector row.
		if (mApp.getApp_head_bgclr() != null && !mApp.getApp_head_bgclr().equalsIgnoreCase("")) {
			topLayout.setBackgroundColor(Color.parseColor(mApp.getApp_head_bgclr()));
		}

		LinearLayout selectType = (LinearLayout) findViewById(R.id.type);
		if (mApp.getApp_head_bgclr() != null && !mApp.getApp_head_bgclr().equalsIgnoreCase("")) {
			selectType.setBackgroundColor(Color.parseColor(mApp.getApp_head_bgclr()));
		}

		LinearLayout blowLayout = (LinearLayout) findViewById(R.id.ListLayout);
		if (mApp.getApp_body_bgclr() != null && !mApp.getApp_body_bgclr().equalsIgnoreCase("")) {
			blowLayout.setBackgroundColor(Color.parseColor(mApp.getApp_body_bgclr()));
		}

	}

	@Override
	public void refresh() {
		setupTabs();

	}

	private void setupTabs() {
		switch (tabIndex) {
		case 0:
			showUpcomingEvents();
			break;
		case 1:
			showSentEvents();
			break;
		case 2:
			showReceivedEvents();
			break;
		// Any tabIndex outside 0 to 2 falls back to the upcoming tab.
		default:
			showUpcomingEvents();
			break;
		}

		// These listeners are set again on every call, and each call replaces the previous
		// listener.
		sentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSentEvents();
			}
		});
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUpcomingEvents();
			}
		});
		receivedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReceivedEvents();
			}
		});
	}

	private void showReceivedEvents() {
		tabIndex = 2;
		allButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		sentButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		receivedButton.setBackgroundColor(getResources().getColor(R.color.textColorEventclick));
		// The received tab shows only the data source's incoming list; no extra events are merged
		// in.
		List<UpcomingCallInfo> calls = AppUtils.getInstance().getChatDataSource(this).getncomingVideoCallList(this);
		sortByTimeStamp(calls);
		UpcomingCallAdapter adapter1 = new UpcomingCallAdapter(this, R.layout.row_upcomingcall,
				calls);
		upcomingList.setAdapter(adapter1);
	}

	private void showSentEvents() {

		tabIndex = 1;
		allButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		sentButton.setBackgroundColor(getResources().getColor(R.color.textColorEventclick));
		receivedButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		List<UpcomingCallInfo> calls = AppUtils.getInstance().getChatDataSource(this).getOutoingVideoCallList(this);
		// Session ids are SQL-quoted and comma-joined. For ids 12 and 15 this gives "'12','15'",
		// and an empty call list gives "".
		String sessionIds = "";
		UpcomingCallInfo outGoingCalls;
		for (int i = 0; i < calls.size(); i++) {
			outGoingCalls = calls.get(i);
			if (i != 0) sessionIds = sessionIds + "," + DatabaseUtils.sqlEscapeString(String.valueOf(outGoingCalls.getSessionId()));
			else sessionIds = sessionIds + DatabaseUtils.sqlEscapeString(String.valueOf(outGoingCalls.getSessionId()));
		}
		// The matching extra events are appended to calls, so the list returned by the data source
		// must accept addAll.
		List<UpcomingCallInfo> clientEvents = AppUtils.getInstance().getChatDataSource(this).getNonNgageEvents(this, "Video_Call", sessionIds);
		if (clientEvents != null && clientEvents.size() > 0) {
			calls.addAll(clientEvents);
		}
		// Sorting after the merge puts appended events into timestamp order among the original
		// calls.
		sortByTimeStamp(calls);
		UpcomingCallAdapter adapter1 = new UpcomingCallAdapter(UpcomingConferance.this,
				R.layout.row_upcomingcall, calls);
		upcomingList.setAdapter(adapter1);

	}

	private void showUpcomingEvents() {

		tabIndex = 0;
		allButton.setBackgroundColor(getResources().getColor(R.color.textColorEventclick));
		sentButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		receivedButton.setBackgroundColor(getResources().getColor(R.color.textColorEventnotclick));
		List<UpcomingCallInfo> calls = AppUtils.getInstance().getChatDataSource(this).getUpcomingVideoCallList(this);	
		UpcomingCallInfo upcomingcall;
		String sessionIds = "";
		
		// This builds the same quoted, comma-joined id list as the sent tab, here from the
		// upcoming calls.
		for (int i = 0 ; i < calls.size(); i++) {
			upcomingcall = calls.get(i);
			if (i != 0) sessionIds = sessionIds+ "," +  DatabaseUtils.sqlEscapeString(String.valueOf(upcomingcall.getSessionId()));
			else sessionIds = sessionIds + DatabaseUtils.sqlEscapeString(String.valueOf(upcomingcall.getSessionId()));
		}
			List<UpcomingCallInfo> clientEvents = AppUtils.getInstance().getChatDataSource(this).getNonNgageEvents(this, "Video_Call", sessionIds);
			if (clientEvents != null && clientEvents.size()>0) {
				calls.addAll(clientEvents);
			}
		// The merged list is sorted and bound with a new adapter, which replaces whatever tab was
		// shown before.
		sortByTimeStamp(calls);
		UpcomingCallAdapter adapter1 = new UpcomingCallAdapter(this, R.layout.row_upcomingcall,
					calls);
		upcomingList.setAdapter(adapter1);
		
	}
}
