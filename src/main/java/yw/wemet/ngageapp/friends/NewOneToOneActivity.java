/*
 * Shows the contacts a user can open a one-to-one chat with, and handles the runtime permission
 * flow for calls. onCreate builds the views through initViews, applies theme colours and starts
 * LoadContactsTask. That task runs queryContacts on a worker thread to read the contact tables
 * into ContactInfo objects. It builds a ContactListAdapter from them and, back on the UI thread,
 * shows that adapter or a "no friends" placeholder. Text typed into the search field is passed to
 * the adapter's filter. checkPermission stores a PermissionCallback and requests audio, plus
 * camera for video. onPermissionFinalResult invokes that callback when every permission is granted
 * and opens settings on a permanent denial.
 */
package yw.wemet.ngageapp.friends;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionFragment;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PermissionCallback;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class NewOneToOneActivity extends NgageBaseFragmentActivity implements OnClickListener,
PermissionFragment, PermissionListener

{
	private Button backButton;
	
	private ListView contactList;
	
	ContactListAdapter contactAdapter;
	
	private EditText searchField;
	
	private NewOneToOneActivity activity;
	
	private ArrayList <ContactInfo> contacts;

	private CharSequence searchText;

	private LinearLayout imageLayout;

	private TextView greenLogo;

	private TextView blueLogo;
	
	private TextView titleText;
	
	private LinearLayout nameLayout;
	
	private RelativeLayout headerLayout;
	
	public PermissionCallback permissionCallback;
	
	private String queryText = "";
	
	private TextView searchIcon;
	
	@Override
	public void callPermission(PermissionCallback permissionCallback, boolean initiateVideocall) {
		checkPermission(permissionCallback, initiateVideocall);
	}
	
	
	public void checkPermission(PermissionCallback permissionCallback, boolean initiateVideocall)
	{
		// Only one request may run at a time; while one is ongoing the new callback is not stored
		// and only a toast is shown.
		if(PermissionRequestManager.isRequestOngoing())
		{
			ToastUtil.showTempShortToast("Suggestion request running");
		}
		else
		{
			this.permissionCallback = permissionCallback;
			// A video call needs the microphone and the camera, a voice call only the microphone;
			// both use the same request code, so the result is handled the same way.
			if(initiateVideocall)
			{
				// REQUEST_CALL_PERMISSIONS must match the case in onPermissionFinalResult, which is
				// what invokes permissionCallback on success.
				checkPermissions(this,REQUEST_CALL_PERMISSIONS
						, Manifest.permission.RECORD_AUDIO
						, Manifest.permission.CAMERA);	
			}
			else
			{
				checkPermissions(this,REQUEST_CALL_PERMISSIONS
						, Manifest.permission.RECORD_AUDIO);	
			}
		}
	}

	
	/**
	 * Clears and refills the shared contacts field and returns that same list object, so the field
	 * and the adapter built from the result hold one list; the constraint is only saved in
	 * searchText and does not narrow the query.
	 */
	private List<ContactInfo> queryContacts(CharSequence constraint)
    {
       
        Cursor cursor=null;
		searchText = constraint;
		contacts.clear();
		ContactDatabase databaseAdapter =new ContactDatabase(getApplicationContext());
		try
		{
			String query;			
			// The two queries differ only in the public_privat_status='0' condition: outside the
			// private area only those rows are listed, inside it all statuses are. Both drop rows
			// whose filter flag is nonzero, StealthMode is 2 or contact_type is 1, and sort by
			// lower-cased username.
			if(MainApp.getInstance().getPrivateAreaFlag())
			{
				query = "SELECT "
						 + " n.uid, n.contact_no, n.contact_username, n.avatar, n.xmpp_jid, n.public_privat_status, p."+ContactDatabase.PRIVACY_CODE
						 +", s."+ContactDatabase.STEALTH_JID+", n.contact_type, n.public_key"
						+" FROM ngagecon n " 
						+" LEFT OUTER JOIN "+ContactDatabase.TABLE_PRIVACY+" p"
						+"	ON n.contact_no = p."+ContactDatabase.PRIVACY_CONTACT_NO
						+" LEFT OUTER JOIN "+ContactDatabase.TABLE_STEALTH+" s"
						+"	ON n.xmpp_jid = s."+ContactDatabase.STEALTH_JID
						+" where n."+ContactDatabase.CONTACT_FILTER_FLAG+"=0"
						+" AND n.StealthMode != 2 "
						+" AND n.contact_type != 1 "

						+"  ORDER BY LOWER(n.contact_username) ASC";
			}
			
			else
			{
				query = "SELECT "
						 + " n.uid, n.contact_no, n.contact_username, n.avatar, n.xmpp_jid, n.public_privat_status, p."+ContactDatabase.PRIVACY_CODE
						 +", s."+ContactDatabase.STEALTH_JID+", n.contact_type, n.public_key"
						+" FROM ngagecon n " 
						+" LEFT OUTER JOIN "+ContactDatabase.TABLE_PRIVACY+" p"
						+"	ON n.contact_no = p."+ContactDatabase.PRIVACY_CONTACT_NO
						+" LEFT OUTER JOIN "+ContactDatabase.TABLE_STEALTH+" s"
						+"	ON n.xmpp_jid = s."+ContactDatabase.STEALTH_JID
						+" where n.public_privat_status='0' AND n."+ContactDatabase.CONTACT_FILTER_FLAG+"=0"
						+" AND n.StealthMode != 2 "
						+" AND n.contact_type != 1 "
						+"  ORDER BY LOWER(n.contact_username) ASC";
			}
			
			
			// Columns 0 to 9 follow the SELECT order; public_key is looked up by name.
			cursor = databaseAdapter.getWritableDatabase().rawQuery(query, null);
			if(cursor.moveToFirst())
			{
				do
				{
                    ContactInfo contactInfo = new ContactInfo();
                    // Rows with a null uid are skipped entirely.
                    if(cursor.getString(0)!=null)
                    {
                        contactInfo.setUserid(cursor.getString(0));//Setting the user id
                        String number = cursor.getString(1);
                        contactInfo.setNumber(number);//Setting the number of the contact
                        String name = cursor.getString(2);
                        // The display name falls back to the number when the name is null or
                        // empty, e.g. name "" and number "12345" gives userName "12345".
                        if(name!=null&&!name.equals(""))
                        {
                            number = name;
                        }
                        contactInfo.setUserName(number);//Setting name or number of the contact
                        contactInfo.setPicUrl(cursor.getString(3));//Setting the picture profile url of the contact
                        contactInfo.setJid(cursor.getString(4));//Setting the jid
                        contactInfo.setPrivate_token(cursor.getString(5));
                        contactInfo.setPrivacyCode(cursor.getInt(6));
                        // Column 7 comes from the left outer join on the stealth table, so it is
                        // non-null only when the contact's jid has a stealth row.
                        if(cursor.getString(7) != null)
                        {
                            contactInfo.setStealthModeOn(true);
                        }
                        else
                        {
                            contactInfo.setStealthModeOn(false);
                        }
                        contactInfo.setPublic_Key_RSA(cursor.getString(cursor.getColumnIndex("public_key")));
                        // The theme colour is applied only when a theme exists and its profile
                        // text colour string is non-empty.
                        if(NgageApplication.getInstance().getThemeClass() != null
                                && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase(""))
                        {
                            contactInfo.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()));//Uses the theme colour for the contact's profile name
                        }
                        contacts.add(contactInfo);//Adds all the contacts to the list
                    }
				}while(cursor.moveToNext());
			}
		}
		catch(Exception e)
		{
			// Any exception stops reading; the rows added before it stay in the list, which is
			// still returned.
			e.printStackTrace();
		}
		finally
		{
			// Cursor and database are closed on every path, including after an exception.
			if(cursor!=null)
				cursor.close();
			
			databaseAdapter.close();
		}    	
        return contacts;//Returns the list of contacts
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.newonetoone);
		activityHelper = new ActivityHelper(this);
		initViews();
	}
	
	ActivityHelper activityHelper = null;
	private void initViews() 
	{
		titleText = ( TextView )findViewById(R.id.NewOneToOneActivity_textView1);
		headerLayout = (RelativeLayout)findViewById(R.id.headerLayout) ;
		nameLayout = (LinearLayout)findViewById(R.id.nameLayout) ;
		
		if(MainApp.getInstance().getPrivateAreaFlag())
		{
			startAccessThread(60000L);
		}
		
		backButton = ( Button )findViewById(R.id.NewOneToOneActivity_btnBack);
		backButton.setTypeface(FontHelper.getTypeFace(this));
		backButton.setText("\ue603");
		
		imageLayout = ( LinearLayout )findViewById(R.id.NewOneToOneActivity_imageView1);

        greenLogo = (TextView)findViewById(R.id.ngageGreenLogoLeft);
        greenLogo.setTypeface(FontHelper.getTypeFace(this));
        greenLogo.setText("\ue653");

        blueLogo = (TextView)findViewById(R.id.ngageBlueLogoRight);
        blueLogo.setTypeface(FontHelper.getTypeFace(this));
        blueLogo.setText("\ue654");

		searchIcon = (TextView) findViewById(R.id.search_blk);
        searchIcon.setTypeface(FontHelper.getTypeFace(this));
        searchIcon.setText("\ue640");

		backButton.setOnClickListener(this);

		
		// Must exist before loadContacts, because queryContacts clears and fills this list.
		contacts = new ArrayList<ContactInfo>();
		contactList = ( ListView )findViewById(R.id.NewOneToOneActivity_list);
		searchField = ( EditText )findViewById(R.id.NewOneToOneActivity_etSearchFriends);
		// Runs after the views are looked up, since it colours them.
		initTheme();
		activity = this ;
				
		loadContacts();	
		
		searchField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			    String searchText = searchField.getText().toString();

			    // Text containing an apostrophe is not filtered
			    if (searchText != null && ! searchText.contains("\'"))
                contactAdapter.getFilter().filter(searchText);//Filters the contacts based on the search field
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
	}

	private void loadContacts()
	{
		// From Honeycomb on, the task runs on the parallel thread pool instead of the default
		// executor; older versions support only execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			 new LoadContactsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			 new LoadContactsTask().execute();
		}
	}

	class LoadContactsTask extends AsyncTask<String, Void, List<ContactInfo>>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			AppUtils.getInstance();
			AppUtils.showLoader(NewOneToOneActivity.this);	
		}
		
		@Override
		protected List<ContactInfo> doInBackground(String... arg0) 
		{
			List<ContactInfo>contacts= queryContacts(null);
			// The adapter is built on the worker thread but only attached to the list in
			// showResult on the UI thread.
			contactAdapter = new ContactListAdapter(NewOneToOneActivity.this,R.layout.n_row_contacts,contacts);
			return contacts;
		}
		
		@Override
		protected void onPostExecute(List<ContactInfo> contacts) 
		{
			showResult(contacts);
		}
		
		protected void showResult(List<ContactInfo> contacts)
		{
			super.onPostExecute(contacts);
			AppUtils.getInstance();
			AppUtils.closeLoader();
			
			// An empty result shows the "No n-gage Friends Found" placeholder adapter; a null
			// result leaves the list untouched.
			if(contacts != null)
			{
				if(contacts.size() >0)
				contactList.setAdapter(contactAdapter);//Fills list with the contacts
				else
					contactList.setAdapter(AppUtils.getNoDataFoundAdapter(getApplicationContext(),"No n-gage Friends Found",5));
			}
		}
	}
	
	
	public void initTheme()//Initialisation of the theme
    {
		// Each colour is applied only when its theme string is non-null and non-empty; the header
		// colour also sets the status bar.
		if(NgageApplication.getInstance().getThemeClass() != null) 
		{
			if(appThemeContainer != null
					&& appThemeContainer.getNew_chat_head_txtcolr() != null
					&& !appThemeContainer.getNew_chat_head_txtcolr()
							.equalsIgnoreCase("")) {
				titleText.setTextColor(Color.parseColor(appThemeContainer.getNew_chat_head_txtcolr()));
			}
			if(appThemeContainer != null
					&& appThemeContainer.getApp_body_bgclr() != null
					&& !appThemeContainer.getApp_body_bgclr()
							.equalsIgnoreCase("")) {
				nameLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
			}
			if(appThemeContainer != null
					&& appThemeContainer.getApp_head_bgclr() != null
					&& !appThemeContainer.getApp_head_bgclr()
							.equalsIgnoreCase("")) {
				headerLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
				GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			}
			if(appThemeContainer != null
					&& appThemeContainer.getApp_head_bk_btn_icon() != null
					&& !appThemeContainer.getApp_head_bk_btn_icon()
							.equalsIgnoreCase("")) {
				backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
			}
			if(appThemeContainer.getLogo_left_svg_color() != null && !appThemeContainer.getLogo_left_svg_color().equalsIgnoreCase(""))
			{
				greenLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_left_svg_color()));
			}
			if(appThemeContainer.getLogo_right_svg_color() != null && !appThemeContainer.getLogo_right_svg_color().equalsIgnoreCase(""))
			{
				blueLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_right_svg_color()));
			}
		}
	
	}

	@Override
	public void onClick(View view) {
		// The back button is the only view registered with this listener.
		switch (view.getId()) {
			case R.id.NewOneToOneActivity_btnBack:
				finish();
				break;
		}

	}

	@Override
	public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport combinedReport, List<PermissionResponse> monitoredResponses, PermissionToken token) {
		ToastUtil.showShortToast("Friends fragment");
		// The rationale is shown whenever monitored responses exist, apart from the branches
		// below.
		if (monitoredResponses != null && monitoredResponses.size() > 0)
			PermissionHelper.showPermissionRationale(NewOneToOneActivity.this, token, requestCode);
		if (combinedReport != null) {
			// All granted runs the stored callback for REQUEST_CALL_PERMISSIONS. A denial that is not
			// permanent does nothing. A permanent denial opens settings.
			if (combinedReport.getDeniedPermissionResponses().size() == 0) {
				switch (combinedReport.getPermissionRequestCode()) {

					case REQUEST_CALL_PERMISSIONS:
						// Uses the callback stored by the last checkPermission call that was not
						// turned away.
						permissionCallback.invoke(true);
						break;
					default:
						break;
				}
            } else if (combinedReport.getDeniedPermissionResponses().size() > 0 && combinedReport.isAnyPermissionPermanentlyDenied() == false) {
				switch (combinedReport.getPermissionRequestCode()) {
					case 11:
						break;
				}
			}

			else if (combinedReport.isAnyPermissionPermanentlyDenied()) {
				PermissionHelper.goToSettings(NewOneToOneActivity.this);
			}
		}
	}

}
