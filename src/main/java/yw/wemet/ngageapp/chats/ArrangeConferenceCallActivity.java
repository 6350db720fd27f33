/*
 * Lets the user pick contacts for a conference call and sends the call details, passed in by the
 * launching intent, to every picked contact as one broadcast chat message. onCreate reads the
 * extras, binds views, prepares the service connection and loads the contact list. onResume and
 * onPause bind and unbind the connection service that scheduleCall sends through. Row taps toggle
 * each ContactItem's selected flag, and search text rebuilds the list in place. The done button
 * then collects the selection, asks for calendar permission and schedules the call; the permission
 * result adds a calendar entry at callTime.
 */
package yw.wemet.ngageapp.chats;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.PayloadBuilder;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.ToastUtil;

public class ArrangeConferenceCallActivity extends NgageBaseFragmentActivity
		implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, PermissionListener,
		PayloadBuilder.DateTimeListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{

	/**
	 * Static so the static updateSelection can reach it; it is shared by every instance and is not
	 * reset in onCreate, and both onItemClick and collectSelected add to it.
	 */
	static int selectedCount = 0;
	/**
	 * Static label showing the selection count; assigned in bindViews, so updateSelection must not
	 * run before that.
	 */
	static TextView selectedParticipantsView;
	ListView contactList;
	TextView cancelButton;
	TextView selectionDoneButton;
	Bundle savedState;
	// Calendar vars
	int pickedYear;
	int pickedMonth;
	int pickedDay;
	int pickedHour;
	int pickedMinute;
	String dateTimeUtc;
	String dateTimeDisplay;
	Long dateTimeMillis;
	// Service vars
	Intent serviceIntent;
	TextView searchButtton;
	EditText searchInput;
	ContactListAdapter contactAdapter;
	/**
	 * Each of these four is built by collectSelected as comma-terminated values, one entry per
	 * selected contact, for example "a,b,".
	 */
	String selectedNames = "";
	String selectedNumbers = "";
	String selectedJids = "";
	String selectedUserIds = "";
	protected Connection_Service connectionService;
	private String privateNo;
	private ServiceConnection serviceConnection;
	private ContactDatabase contactManager;
	private ArrayList<ContactItem> contacts;
	private RelativeLayout headerlayout;
	private RelativeLayout searchLayout;
	private CharSequence searchKey;
	private int count;
	public MessageStore messageStore;
	// Data from intent
	private String dateTimeIso;
	private String dateTimeLocal;
	/**
	 * Call time in milliseconds from the intent (0 when absent); used as both start and end of the
	 * calendar entry.
	 */
	private long callTime;
	private String topicName;
	private String description;
	private String sessionId;
	private boolean hasPrivateNo = false;
	/**
	 * Set in onCreate only when the intent carries this extra, otherwise stays null.
	 */
	private String launchActivity = null;

	/**
	 * Rebuilds contacts in place for a search string and keeps earlier selections. It snapshots
	 * the selected items, clears the list, queries all or filtered contacts, and marks a new item
	 * selected when its JID matches a snapshot item. Example: with A and B selected and a filter
	 * matching A and C, the result is A (selected), C, then B appended at the end.
	 */
	private List<ContactItem> fetchData(String str)
	{
		searchKey = str;
		List<ContactItem> selectedItems = new ArrayList<>();
		// The snapshot must be taken before clear(), which empties the same list object.
		for (ContactItem prev : contacts)
			if (prev.isSelected())
				selectedItems.add(prev);
		// Clears and refills the same list object that loadContactList handed to the adapter.
		contacts.clear();
		ContactDatabase fdb = new ContactDatabase(this);
		String my_id = AppUtils.getInstance().getUserId(ArrangeConferenceCallActivity.this);
		List<Contact> list;
		if (str == null)
			list = fdb.getAllngageContacts(false);
		else
			list = fdb.getAllngageFiltererdContacts(str, false);
		// Counts only the query result, not the selected items appended later.
		count = list.size();
		for (Contact c : list)
		{
			ContactItem contactItem = new ContactItem();
			String contact_fb_status = fdb.getFBStatus(c.getXMPP_JID());
			// A status string containing the character 2 anywhere marks the contact as an FB user;
			// a null status marks it as not one.
			if (contact_fb_status != null && contact_fb_status.contains("2"))
				contactItem.setFBUser(true);
			else
				contactItem.setFBUser(false);
			contactItem.setNgageUser(true);
			contactItem.setUserid(c.getUID());
			contactItem.setNumber(c.getCONTACTNO());
			contactItem.setPicUrl(c.getAVATAR());
			contactItem.setUserName(c.getCONTACT_USERNAME());
			contactItem.setStatus(c.getONLINE_STATUS());
			contactItem.setNgageUser(true);
			contactItem.setJid(c.getXMPP_JID());
			contactItem.setMy_id(my_id);
			contactItem.setPrivate_token(c.getPUBLIC_PRIVAT_STATUS());
			// The photo is hidden only when this contact's profile-photo privacy is NOBODY.
			if (Privacy.NOBODY == PrivacySetting.getInstance(ArrangeConferenceCallActivity.this).getPrivacy(PrivacySetting.Type.PROFILEPHOTO, c.getXMPP_JID()))
				contactItem.setPrivacyProfile(true);
			else
				contactItem.setPrivacyProfile(false);
			// While the app-wide flag is set, only the first contact built skips the status-color
			// reset and then clears the flag; every later contact, in this or any later call, gets
			// color 0.
			if (NgageApplication.getInstance().isFirstTimeLoaded())
			{
				NgageApplication.getInstance().setFirstTimeLoaded(false);
			} else
				contactItem.setOnlineStatusColor(0);
			// Removing from selectedItems inside the for-each is safe only because of the
			// immediate break; the leftovers are the selections outside this filter.
			for (ContactItem prev : selectedItems)
			{
				if (c.getXMPP_JID() != null && c.getXMPP_JID().equals(prev.getJid()))
				{
					contactItem.setSelected(true);
					selectedItems.remove(prev);
					break;
				}
			}
			contacts.add(contactItem);

		}
		// Selected contacts outside the current filter stay in the list so they are still sent.
		contacts.addAll(selectedItems);

		return contacts;
	}

	/**
	 * Only creates the intent and callback; binding happens in onResume, which runs after onCreate
	 * has called this.
	 */
	private void initServiceConnection()
	{
		serviceIntent = new Intent(this, Connection_Service.class);
		serviceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName arg0, IBinder binder)
			{
				Connection_Service.LocalBinder localBinder = (Connection_Service.LocalBinder) binder;
				// connectionService stays null until this callback fires, and scheduleCall depends
				// on it.
				connectionService = localBinder.getInstance();

			}

			@Override
			public void onServiceDisconnected(ComponentName arg0)
			{
			}

		};
	}

	/**
	 * Called from onPause; unbinding a connection that is not bound throws
	 * IllegalArgumentException, which is caught and only printed.
	 */
	private void unbindConnection()
	{
		try
		{
			unbindService(serviceConnection);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
	 * onServiceConnected.
	 */
	private void bindConnection()
	{
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Every string extra here must be present, because getStringExtra returns null for a missing
	 * one and trim() then throws NullPointerException. The order matters: views are bound before
	 * loadContactList sets the adapter on contactList.
	 */
	private void readIntentExtras()
	{
		// ISO time
		dateTimeIso = getIntent().getStringExtra("dateTimeOfCallInISO").trim();
		// Local time
		dateTimeLocal = getIntent().getStringExtra("dateTimeOfCallLocal").trim();
		// A missing Calltime extra gives 0.
		callTime = getIntent().getLongExtra("Calltime", 0);
		// Topic
		topicName = getIntent().getStringExtra("TopicName").trim();
		description = getIntent().getStringExtra("Description").trim();
		sessionId = getIntent().getStringExtra("SessionId").trim();
		bindViews();
		initServiceConnection();
		// validate private/public no
		if (MainApp.getInstance().getPrivateNo() != 0)
		{
			// A private number of 0 means none, leaving privateNo null.
			hasPrivateNo = true;
			privateNo = MainApp.getInstance().getPrivateNo() + "";
		}
		messageStore = new MessageStore(this);
		// Runs last, so contactList from bindViews and privateNo are already set.
		loadContactList();

	}

	/**
	 * Looks up the header views, sets the icon-font glyphs, applies the theme and attaches this
	 * activity as the click, row-click and text listener.
	 */
	private void bindViews()
	{
		selectedParticipantsView = (TextView) findViewById(R.id.tvSelectedParticipants);
		cancelButton = (TextView) findViewById(R.id.imvBack);
		cancelButton.setTypeface(FontHelper.getTypeFace(this));
		cancelButton.setText("\uE603");
		selectionDoneButton = (TextView) findViewById(R.id.imvSave);
		selectionDoneButton.setTypeface(FontHelper.getTypeFace(this));
		selectionDoneButton.setText("\uE618");
		contactList = (ListView) findViewById(R.id.lsvParticipants);
		headerlayout = (RelativeLayout) findViewById(R.id.headerLayout);
		// Called here because initTheme colors headerlayout, cancelButton and selectionDoneButton,
		// which must already be assigned.
		initTheme();
		contactList.setOnItemClickListener(this);
		searchButtton = (TextView) findViewById(R.id.imvSearch);
		searchButtton.setText("\uE640");
		searchButtton.setBackgroundResource(R.drawable.selector_hover_effect_background);
		searchButtton.setTypeface(FontHelper.getTypeFace(this));
		searchLayout = (RelativeLayout) findViewById(R.id.layoutsearch);
		searchInput = (EditText) findViewById(R.id.edtSearch);
		searchInput.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
		searchButtton.setOnClickListener(this);

		selectionDoneButton.setOnClickListener(this);

	}

	/**
	 * Appends every selected contact to the four comma-terminated strings and to selectedCount; it
	 * returns true in every case, so the done handler always goes on.
	 */
	private boolean collectSelected()
	{
		for (ContactItem item : contacts)
		{
			if (item.isSelected())
			{
				selectedCount++;
				String name = item.getUserName();
				selectedNames += name + ",";
				String number = item.getNumber();
				selectedNumbers += number + ",";
				String jid = item.getJid();
				// Keeps only the part before the first @. A JID such as 123@host becomes 123, and
				// a null JID throws.
				if (jid.contains("@"))
					jid = jid.split("@")[0];
				selectedJids += jid + ",";
				String uid = item.getUserid();
				selectedUserIds += uid + ",";
			}
		}

		return true;
	}

	/**
	 * Builds one JSON payload, saves a message row and a recent-chat row for each selected
	 * contact, then sends a single broadcast to all their JIDs. Any exception, including a null
	 * connectionService when the service is not yet bound or a non-numeric user id, closes the
	 * loader and shows the failure alert.
	 */
	private void scheduleCall()
	{
		try
		{
			PrivateNoChecker privateNoChecker = new PrivateNoChecker(ArrangeConferenceCallActivity.this);
			List<String> broadcastNumberList = new ArrayList<>();
			// payload builder
			JSONObject conference_obj = new JSONObject();
			// The message id is the conference-call subject constant, also used as the packet
			// subject and as the stored message id.
			String message_id = CallActions.CONFERENCE_CALL_SUBJECT, attValue = "", from = AppUtils.getSelfXMPPID(ArrangeConferenceCallActivity.this), document_id = "", reply_msg_id = "";
			String document = "", reply_message = "";
			String msg_val_id = "0";
			String chat_Sent = TimeUtils.UTCfromLocalTime();
			long timeStamp = System.currentTimeMillis();

			// Message constructor parts
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
			msg.setType(org.jivesoftware.smack.packet.Message.Type.chat);
			msg.setSubject(message_id);
			msg.setChat_Sent(chat_Sent);
			// Asks for a delivery receipt on the packet before it is sent.
			DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
			conference_obj.put("session_id", sessionId);
			conference_obj.put("topic", topicName);
			conference_obj.put("date_time", dateTimeIso);
			conference_obj.put("local_date_time", dateTimeLocal);
			conference_obj.put("description", description);
			// The number list starts with the sender's own JID local part. Example: self 111@host
			// with 222@host and 333@host selected gives 111,222,333 once the trailing comma is
			// cut.
			String numbers = from.split("@")[0] + ",";
			for (ContactItem item : contacts)
			{
				if (item.isSelected())
					numbers += item.getJid().split("@")[0] + ",";
			}
			// Cuts the trailing comma; the sender entry means the string is never empty here.
			conference_obj.put("numbers", numbers.substring(0, numbers.length() - 1));

			String message = conference_obj.toString();
			// Every row stored in this loop shares one timestamp and the single packet id of msg,
			// so they match the one broadcast packet.
			for (ContactItem item : contacts)
			{
				// If item selected map it db and send packet broadcast
				if (item.isSelected())
				{
					String number = item.getNumber();

					String name = item.getUserName();
					// A null or empty name falls back to the phone number for the recent-chat
					// entry.
					if (name == null || name.equalsIgnoreCase(""))
						name = number;

					String jid = item.getJid();
					broadcastNumberList.add(jid);
					String user_id = item.getUserid();

					// check private no
					privateNoChecker.chkPrivateno(jid);

					// Persist message into the local db
					messageStore.createMessage(0, timeStamp, from, jid, message, message_id, attValue, msg_val_id, "1", msg.getPacketID(), document_id, document, reply_msg_id, reply_message, "0", "#b");
					// Throws NumberFormatException for a non-numeric user id, which ends in the
					// failure alert.
					messageStore.createrecent(Integer.parseInt(user_id), timeStamp, from, jid, message, message_id, name, null, "1", null, jid, msg.getPacketID(), "");
				}
			}
			// The body is set only after the loop; the stored rows already hold the same JSON
			// string.
			msg.setBody(message);
			// One send covers all selected JIDs gathered in broadcastNumberList.
			connectionService.sendBroadcast(msg, broadcastNumberList);

			String msg_text = "Conference call has been scheduled";
			AppUtils.closeLoader();
			// The activity finishes only when the user dismisses the success alert.
			AppUtils.getInstance().showAlert(this, msg_text, "\uE618",
					new Callback()
					{
						@Override
						public void invoke()
						{
							finish();
						}

					});

		} catch (Exception e)
		{
			// The loader shown by onClick is closed on both the success and the failure path.
			AppUtils.closeLoader();
			AppUtils.getInstance().showAlert(ArrangeConferenceCallActivity.this, "Failed to schedule conference call!");
			e.printStackTrace();
		}

	}

	/**
	 * Loads the contact list into a new contacts list and attaches a fresh adapter; failures are
	 * only printed, leaving contacts and the adapter unset.
	 */
	private void loadContactList()
	{
		try
		{
			contactManager = new ContactDatabase(this);
			// Both branches build the same fields from getAllngageContacts(true).
			if (privateNo != null)
			{
				List<Contact> sc = contactManager.getAllngageContacts(true);
				contacts = new ArrayList<>();
				for (Contact c : sc)
				{
					ContactItem sourceObj = new ContactItem();
					sourceObj.setNgageUser(true);
					sourceObj.setUserid(c.getUID());
					sourceObj.setNumber(c.getCONTACTNO());
					sourceObj.setUserName(c.getCONTACT_USERNAME());
					sourceObj.setStatus(c.getONLINE_STATUS());
					sourceObj.setNgageUser(true);
					sourceObj.setJid(c.getXMPP_JID());
					sourceObj.setPvtNo(c.getPUBLIC_PRIVAT_STATUS());
					sourceObj.setPicUrl(c.getAVATAR());
					contacts.add(sourceObj);
				}
			} else
			{
				List<Contact> sc = contactManager.getAllngageContacts(true);
				contacts = new ArrayList<>();
				for (Contact c : sc)
				{
					ContactItem sourceObj = new ContactItem();
					sourceObj.setNgageUser(true);
					sourceObj.setUserid(c.getUID());
					sourceObj.setNumber(c.getCONTACTNO());
					sourceObj.setUserName(c.getCONTACT_USERNAME());
					sourceObj.setStatus(c.getONLINE_STATUS());
					sourceObj.setNgageUser(true);
					sourceObj.setJid(c.getXMPP_JID());
					sourceObj.setPvtNo(c.getPUBLIC_PRIVAT_STATUS());
					sourceObj.setPicUrl(c.getAVATAR());
					contacts.add(sourceObj);
				}
			}

			// The adapter gets the same list object that fetchData later refills.
			contactAdapter = new ContactListAdapter(this, R.layout.n_row_broadcast_contacts, contacts);
			contactList.setAdapter(contactAdapter);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Skips the request while another permission request is in progress; code 778 is matched again
	 * in onPermissionFinalResult.
	 */
	private void requestCalendarPermission()
	{
		if (!PermissionRequestManager.isRequestOngoing())
			checkPermissions(this, 778, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");

	}

	/**
	 * Sets the static count and label; a count of exactly 4 returns early and leaves both
	 * unchanged.
	 */
	public static void updateSelection(int count)
	{
		if (count == 4)
			return;
		selectedCount = count;
		selectedParticipantsView.setText("Add Participants (" + String.valueOf(count) + ")");
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	/**
	 * Applies theme colors: each non-empty color string overrides one view's color, and nothing
	 * changes when there is no theme.
	 */
	public void initTheme()
	{

		if (appThemeContainer != null)
		{
			if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase(""))
			{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
				headerlayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			}
			if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
			{
				cancelButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
			}
			if (appThemeContainer.getPopdet_head_right_icon() != null && !appThemeContainer.getPopdet_head_right_icon().equalsIgnoreCase(""))
			{
				selectionDoneButton.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_right_icon()));
			}
		}

	}

	/**
	 * Routes clicks by view identity: cancel finishes, done collects and schedules, search slides
	 * the search bar in.
	 */
	@Override
	public void onClick(View v)
	{
		// Add participants searchList cancel handler
		if (v == cancelButton)
		{
			finish();
		}
		// Add participants save handler
		else if (v == selectionDoneButton)
		{
			// collect selected entries

			boolean success = collectSelected();
			// The permission request is asynchronous, so scheduleCall runs without waiting for its
			// result.
			if (success)
			{
				AppUtils.showLoader(this);
				requestCalendarPermission();
				scheduleCall();
			}

		}
		// Action Bar search button
		else if (v == searchButtton)
		{
			// The search bar is animated in and made visible; nothing here hides it again.
			Animation slideInLeftAnimation = AppUtils.getInstance().getAnimation(getApplicationContext(), R.anim.slide_in_left);
			searchLayout.startAnimation(slideInLeftAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The layout must be set before readIntentExtras, whose bindViews looks up views by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange_conference_call);
		// receive launch activity info
		if (getIntent().hasExtra("LAUNCH_ACTIVITY"))
		{
			launchActivity = getIntent().getStringExtra("LAUNCH_ACTIVITY");
		}
		// Reads the extras, binds the views and loads the contacts, in that order.
		readIntentExtras();

	}

	/**
	 * Rejects a date before now, otherwise closes the date dialog and opens a time picker preset
	 * to the current hour and minute.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, boolean closeDlg)
	{
		// Launch time picker
		Calendar calendar = Calendar.getInstance();
		// Update fields
		pickedYear = year;
		pickedMonth = monthOfYear;
		pickedDay = dayOfMonth;
		Calendar currCalendar = Calendar
				.getInstance();
		currCalendar.setTimeInMillis(System
				.currentTimeMillis());
		Calendar pickedDateCalendar = Calendar.getInstance();
		// Only year, month (zero-based, as in Calendar) and day are set, so the time of day stays
		// at about now. Picking today therefore compares as slightly later than currCalendar and
		// passes.
		pickedDateCalendar.set(pickedYear, pickedMonth, pickedDay);
		// Picking yesterday gives a smaller value, so a toast is shown and the date dialog stays
		// open.
		if (currCalendar
				.getTimeInMillis() > pickedDateCalendar
				.getTimeInMillis())
		{
			Toast.makeText(this, "Can't Select Past Date",
					Toast.LENGTH_SHORT).show();
		} else
		{
			dialog.closeMe();
			// The last three flags are passed as false.
			TimePickerDialog tpd = TimePickerDialog.newInstance(
					this,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false, false,
					false);
			tpd.show(getSupportFragmentManager(), "timepicker");
			// When savedState is set, it re-attaches this activity as the listener of the time
			// picker found by the timepicker tag.
			if (savedState != null)
			{
				TimePickerDialog tpDialog = (TimePickerDialog) getSupportFragmentManager()
						.findFragmentByTag("timepicker");
				if (tpDialog != null)
					tpDialog.setOnTimeSetListener(this);
			}
		}
	}

	@Override
	public void onDismissDateDialog()
	{
	}

	@Override
	public void onDismissTimeDialog()
	{

	}

	/**
	 * Toggles the tapped row's selection, recolors its check view and updates the static count and
	 * label.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	{
		final AppTheme themeClass = NgageApplication.getInstance().getThemeClass();
		TextView tvf = (TextView) view.findViewById(R.id.chkSelect);

		//fetch ContactItem in the selected row
		ContactItem item = contacts.get(position);
		//check if the row is already selected
		if (item.isSelected())
		{ //if it is changed the color to white and selected=false
			item.setSelected(false);
			// Deselecting always paints white; the theme color is applied only when selecting.
			tvf.setBackgroundColor(Color.parseColor("#FFFFFF"));

			// Update selection count
			selectedCount--;
			selectedParticipantsView.setText("Add Participants (" + String.valueOf(selectedCount) + ")");
		}
		//if not
		else
		{//set the color and selected
			item.setSelected(true);
			tvf.setBackgroundColor(Color.parseColor("#3388cc"));

			// Update selection count
			selectedCount++;
			selectedParticipantsView.setText("Add Participants ("+ String.valueOf(selectedCount) +")");
			// A non-empty theme box color replaces the default selection blue set just above.
			if (themeClass != null && themeClass.getAdd_frnds_box_colr() != null && !themeClass.getAdd_frnds_box_colr().equalsIgnoreCase(""))
			{
				tvf.setBackgroundColor(Color.parseColor(themeClass.getAdd_frnds_box_colr()));
			}

		}
	}

	/**
	 * Pairs with bindConnection in onResume.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		unbindConnection();
	}

	/**
	 * Handles the permission result. Any denials show the rationale; with none, code 778 writes a
	 * calendar entry at callTime; otherwise a permanent denial opens the settings.
	 */
	@Override
	public void onPermissionFinalResult(int reqCode, MultiplePermissionsReport report, List<PermissionResponse> deniedList, PermissionToken token)
	{
		// This toast is shown on every result.
		ToastUtil.showTempShortToast("Arrange");
		// If there are any denied permissions
		if (deniedList != null && deniedList.size() > 0)
			PermissionHelper.showPermissionRationale(this, token, reqCode);
		// If there are no denied permissions
		if (report != null)
		{
			// Checked on its own, so a report with no denials proceeds even after the rationale
			// branch above.
			if (report.getDeniedPermissionResponses().size() == 0)
			{
				switch (report.getPermissionRequestCode())
				{
				case 778:

					try
					{
						// Start and end are both callTime, so the entry has no duration; errors
						// are only printed.
						AppUtils.pushAppointmentsToCalender(this, "Ngage Conference Call", "You have scheduled a call on Ngage", "Ngage", 1, callTime, callTime, true, false);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;

				}
			} else
			{
				// Only a permanent denial goes to the settings screen.
				if (report.isAnyPermissionPermanentlyDenied())
					PermissionHelper.goToSettings(this);
			}
		}
	}

	/**
	 * Binds on every resume, so the service is rebound after each pause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		bindConnection();
	}

	/**
	 * Rebuilds the contact list for the current search text and then filters the adapter.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		String str = searchInput.getText().toString();
		// Text containing an apostrophe is ignored, so neither the list nor the filter changes.
		if (str == null || str.contains("'"))
		{
			return;
		}

		// Runs before the adapter filter, so the filter works on the rebuilt list.
		fetchData(str);
		if (contactAdapter != null)
		{
			// Filters using the callback's text s, which matches what was read from searchInput.
			contactAdapter.filter(s.toString());
		}
	}

	/**
	 * Rejects a date and time before now, otherwise closes the time dialog and stores the choice
	 * through setDateTime.
	 */
	@Override
	public void onTimeSet(TimePickerDialog timePickerDialog, RadialPickerLayout view, int hourOfDay, int minute, boolean closeDlg)
	{

		pickedHour = hourOfDay;
		pickedMinute = minute;
		Calendar currCalendar = Calendar
				.getInstance();
		currCalendar.setTimeInMillis(System
				.currentTimeMillis());
		Calendar pickedTimeCalendar = Calendar.getInstance();
		// Seconds and milliseconds keep the current values, so the check is at minute precision.
		pickedTimeCalendar.set(pickedYear, pickedMonth, pickedDay,
				pickedHour, pickedMinute);
		if (currCalendar
				.getTimeInMillis() > pickedTimeCalendar
				.getTimeInMillis())
		{
			Toast.makeText(this, "Can't Select Past Time",
					Toast.LENGTH_SHORT).show();
		} else
		{
			timePickerDialog.closeMe();
			// Update the appropriate field
			setDateTime(pickedYear,
					pickedMonth, pickedDay,
					pickedHour, pickedMinute);
		}

	}

	/**
	 * Builds a calendar from the picked fields and derives the millisecond value, the UTC string
	 * and the display string.
	 */
	@Override
	public void setDateTime(int year, int month, int day, int hour, int minute)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		Date d = calendar.getTime();
		// Seconds and milliseconds come from the moment of the call, since only the year through
		// minute fields are set.
		dateTimeMillis = calendar.getTimeInMillis();
		// Update ISO value
		dateTimeUtc = TimeUtils.convertToUtc(d);
		// Update display value
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

		// The pattern uses a 12-hour clock, so hour 15 and minute 5 show as 03:05 PM.
		dateTimeDisplay = format.format(d);


	}
}
