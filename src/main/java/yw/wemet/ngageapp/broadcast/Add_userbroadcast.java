/*
 * Lets the user pick app contacts to add to an existing broadcast list, and stores each picked
 * contact as a member. onCreate reads the list's name, its original name and a comma-separated
 * string of current member JIDs from the intent. It then sets up the icon-font buttons and applies
 * the theme, and loadBroadcastContacts turns the contacts database into ContactItem rows, leaving
 * out current members, and hands them to BroadcastContactAdapter. Each edit in the search box
 * reruns loadFilteredContacts and then narrows the adapter's rows. Saving walks the same userRows
 * list, writes each selected row through MessageStore, logs the action and finishes with
 * RESULT_OK.
 */
package yw.wemet.ngageapp.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import yw.wemet.ngageapp.ContactVO;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.NgageApplication;

/**
 * 
 * This activity used for show user of whom are added in Ngage and privacy set
 * anybody in look up it show user list add save this user as Broadcast groups
 * member list user
 * 
 */
public class Add_userbroadcast extends NgageBaseFragmentActivity implements
		View.OnClickListener {

	private ListView contactList;
	/**
	 * Rows held by the adapter; the save handler reads the selection flags from these same
	 * objects, so replacing this list after the adapter is built would make a save ignore what the
	 * user ticked.
	 */
	private ArrayList<ContactItem> userRows;
	/**
	 * Comes from the "Group_name" extra; it is copied onto every row and passed with
	 * originalGroupName to each addmembersbroadcast call.
	 */
	private String groupName;
	private ContactDatabase contactManager;
	private EditText searchBox;
	private boolean initialized = false;
	private CharSequence searchText;
	private BroadcastContactAdapter contactAdapter;
	private TextView backButton;
	/**
	 * Number of contacts the last search query matched, current members included.
	 */
	private int contactCount;
	private TextView saveButton;
	/**
	 * Raw "added_member" extra: current member JIDs joined by commas, or null when the extra is
	 * absent.
	 */
	private String addedMembers;
	/**
	 * Parsed forms of addedMembers: the list is built once in onCreate and matched exactly, while
	 * the array is re-split on every search and matched ignoring case.
	 */
	private ArrayList<String> addedMemberList;
	private String[] addedMemberIds;
	private LanguageStore nameRepository; 
	/**
	 * myId ends as the id of the last record LanguageStore returns, or stays null when it returns
	 * none.
	 */
	private String myId,originalGroupName;
	private TextView greenLogo;
	private TextView blueLogo;

	/**
	 * 
	 * Load contacts
	 * 
	 * @param constraint
	 * 
	 * @return List<ContactItem> This Contains contacts list were filtered
	 * 
	 */
	private List<ContactItem> loadFilteredContacts(CharSequence constraint) {

		// Builds a new list: userRows, the list loadBroadcastContacts passed to the adapter, keeps
		// its rows and selections.
		searchText = constraint;

		List<ContactItem> rows = new ArrayList<ContactItem>();

		// This local ContactDatabase shadows the contactManager field, so a search uses its own
		// instance rather than the one loadBroadcastContacts keeps.
		ContactDatabase contactManager = new ContactDatabase(this);

		// Re-split on every call so isAddedMember sees the current members; for example "a@x,b@x"
		// gives two ids, and a null extra gives an empty array, so no contact counts as a member.
		addedMemberIds = addedMembers == null ? new String[0] : addedMembers.split(",");

		String my_id = AppUtils.getInstance().getUserId(this);

		List<Contact> contactList = null;

		// A null constraint returns every contact; the text watcher always passes a non-null
		// string, so searches go through the filtered query.
		if (constraint == null) {

			contactList = contactManager.getAllngageContacts(
					false);

		} else {

			contactList = contactManager.getAllngageFiltererdContacts(
					constraint,
					false);

		}

		// Counted before members are removed: ten matches of which three are members give
		// contactCount 10 but seven rows.
		contactCount = contactList.size();

		for (Contact contact : contactList) {

			// The null test comes first so isAddedMember never receives null; contacts without a
			// JID are always listed.
			if (contact.getXMPP_JID() == null || !isAddedMember(contact.getXMPP_JID())) {

				ContactItem item = new ContactItem();

				String fb_st = contactManager.getFBStatus(contact.getXMPP_JID());

				// Any FB status containing the character 2, such as "2" or "12", marks the row as
				// an FB user; a null status does not.
				if (fb_st != null && fb_st.contains("2")) {

					item.setFBUser(true);

				} else {

					item.setFBUser(false);

				}

				item.setNgageUser(true);

				item.setUserid(contact.getUID());

				item.setNumber(contact.getCONTACTNO());

				item.setPicUrl(contact.getAVATAR());

				item.setUserName(contact.getCONTACT_USERNAME());

				item.setStatus(contact.getONLINE_STATUS());

				item.setNgageUser(true);

				item.setJid(contact.getXMPP_JID());

				item.setMy_id(my_id);

				item.setPrivate_token(contact
								.getPUBLIC_PRIVAT_STATUS());

				PrivacySetting privacyObject = PrivacySetting
						.getInstance(this);

				Privacy privacyProfile = privacyObject
						.getPrivacy(
							PrivacySetting.Type.PROFILEPHOTO, contact
									.getXMPP_JID());

				// The profile photo is flagged as hidden only when the PROFILEPHOTO setting for
				// this JID is NOBODY.
				if (privacyProfile == Privacy.NOBODY) {

					item.setPrivacyProfile(true);

				} else {

					item.setPrivacyProfile(false);

				}

				// The app-wide first-load flag is consumed by the first row built while it is set:
				// that row keeps its default colour and the flag is cleared, so each later row, in
				// this and later calls, gets colour 0. With the flag set and three rows, row one
				// is untouched and rows two and three get 0.
				if (NgageApplication.getInstance().isFirstTimeLoaded()) {

					NgageApplication.getInstance()
							.setFirstTimeLoaded(false);

				} else {

					item.setOnlineStatusColor(0);

				}

				rows.add(item);
			}
		}

		return rows;

	}

	/**
	 * 
	 * Load contact user
	 * 
	 */
	private void loadBroadcastContacts() {

		try {

			// The field is reassigned on each call.
			contactManager = new ContactDatabase(this);

			// Load the contacts from the database

			List contactList = contactManager.getAllngageContacts(
					false);

			userRows = new ArrayList<ContactItem>();

			for (Iterator iterator = contactList.iterator(); iterator
					.hasNext();) {

				Contact contact = (Contact) iterator.next();

				ContactItem item = new ContactItem();

				item.setNgageUser(true);

				item.setUserid(contact.getUID());

				item.setNumber(contact.getCONTACTNO());

				item.setUserName(contact.getCONTACT_USERNAME());

				item.setStatus(contact.getONLINE_STATUS());

				item.setNgageUser(true);

				item.setJid(contact.getXMPP_JID());

				// Unlike loadFilteredContacts, these rows carry the list's two names and the
				// user's id, and no FB, privacy or colour fields.
				item.setBroadcastgrpname(groupName);

				item.setBroadcastname_original(originalGroupName);

				item.setPicUrl(contact.getAVATAR());

				item.setMy_user_id(myId);

				Log.d("values", String.valueOf(item));

				// Members are left out here by exact JID match, whereas loadFilteredContacts
				// matches JIDs ignoring case.
				if (addedMemberList == null || !addedMemberList.contains(item.getJid())) {

					userRows.add(item);

				}

				contactManager.close();

			}

			// Later searches filter this same userRows list in the adapter.
			contactAdapter = new BroadcastContactAdapter(Add_userbroadcast.this,
					R.layout.add_grp_user, userRows);

			this.contactList.setAdapter(contactAdapter);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Returns true on the first case-insensitive match of a member JID. The uid must not be null,
	 * because compareToIgnoreCase would throw.
	 */
	private boolean isAddedMember(String uid) {

		boolean isAdd = false;

		if (addedMemberIds.length > 0) {

			for (int i = 0; i < addedMemberIds.length; i++) {

				if (uid.compareToIgnoreCase(addedMemberIds[i]) == 0) {

					isAdd = true;

					Log.e("FOUND", "FOUND");

					return isAdd;

				}
			}

		}

		return isAdd;

	}

	/**
	 * 
	 * initTheme
	 * 
	 * Applies the theme colours to the header, the list and the icons.
	 * 
	 */
	public void initTheme() {

		// Without a theme container nothing changes and the layout's own colours stay. Each colour
		// below is applied only when its string is non-null and non-empty. Color.parseColor throws
		// IllegalArgumentException on an unparsable string, and since onCreate calls this inside
		// its try, that would skip the rest of onCreate's setup.
		if (appThemeContainer != null) {

			RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.lintitlepri);

			if (appThemeContainer.getApp_head_bgclr() != null
					&& !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase(
							"")) {

				titleLayout.setBackgroundColor(Color.parseColor(appThemeContainer
						.getApp_head_bgclr()));

			}

			TextView txtPart = (TextView) findViewById(R.id.textParticipants);

			RelativeLayout editButton_ = (RelativeLayout) findViewById(R.id.editButton);

			if (appThemeContainer.getCreat_grp_head_bgcolr() != null
					&& !appThemeContainer.getCreat_grp_head_bgcolr()
							.equalsIgnoreCase("")) {

				editButton_.setBackgroundColor(Color
						.parseColor(appThemeContainer
								.getCreat_grp_head_bgcolr()));

			}

			if (appThemeContainer.getCreat_grp_head_txtcolr() != null
					&& !appThemeContainer.getCreat_grp_head_txtcolr()
							.equalsIgnoreCase("")) {

				txtPart.setTextColor(Color.parseColor(appThemeContainer
						.getCreat_grp_head_txtcolr()));

			}

			LinearLayout ListView = (LinearLayout) findViewById(R.id.LayoutList);

			if (appThemeContainer.getApp_body_bgclr() != null
					&& !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase(
							"")) {

				ListView.setBackgroundColor(Color
						.parseColor(appThemeContainer.getApp_body_bgclr()));

			}

			if (appThemeContainer.getApp_head_bk_btn_icon() != null
					&& !appThemeContainer.getApp_head_bk_btn_icon()
							.equalsIgnoreCase("")) {

				backButton.setTextColor(Color.parseColor(appThemeContainer
						.getApp_head_bk_btn_icon()));

			}

			if (appThemeContainer.getLogo_left_svg_color() != null
					&& !appThemeContainer.getLogo_left_svg_color()
							.equalsIgnoreCase("")) {

				greenLogo.setTextColor(Color.parseColor(appThemeContainer
						.getLogo_left_svg_color()));

			}

			if (appThemeContainer.getLogo_right_svg_color() != null
					&& !appThemeContainer.getLogo_right_svg_color()
							.equalsIgnoreCase("")) {

				blueLogo.setTextColor(Color.parseColor(appThemeContainer
						.getLogo_right_svg_color()));

			}

			if (appThemeContainer.getPopdet_head_right_icon() != null
					&& !appThemeContainer.getPopdet_head_right_icon()
							.equalsIgnoreCase("")) {

				saveButton.setTextColor(Color.parseColor(appThemeContainer
						.getPopdet_head_right_icon()));

			}

		}

	}

	@Override
	public void onClick(View v) {
		// Back closes without calling setResult, so the caller receives RESULT_CANCELED.
		if (v.getId() == R.id.btnBack) {

			finish();

		} else if (v.getId() == R.id.btnSave) {

			try {

				for (Iterator iterator = userRows.iterator(); iterator
						.hasNext();) {
					ContactItem item = (ContactItem) iterator.next();

					// Only rows the adapter has marked as selected are written.
					if (item.isSelected()) {

						String number = item.getNumber();

						String user_name = item.getUserName();

						// A null or empty user name falls back to the phone number as the stored
						// name.
						if (user_name == null
								|| user_name.equalsIgnoreCase("")) {

							user_name = number;

						}

						String Jid = item.getJid();

						String user_id = item.getUserid();

						MessageStore messageStore = new MessageStore(
								Add_userbroadcast.this);

						ContactDatabase cntObj = new ContactDatabase(
								Add_userbroadcast.this);

						boolean isPublic = cntObj.isContactPublic(Jid);

						Log.e("", " person is  public  ==" + isPublic);

						// A public contact is stored with flag "0" and any other contact with "1",
						// passed as the last argument of addmembersbroadcast.
						if (isPublic) {

							messageStore.addmembersbroadcast(
								originalGroupName,
								groupName, user_id, user_name,
									number, Jid, "0");

						} else {

							messageStore.addmembersbroadcast(
								originalGroupName,
								groupName, user_id, user_name,
									number, Jid, "1");

						}

					}

				}

				// The activity log entry is written whenever any rows were listed, even if none
				// was selected.
				if (userRows != null && userRows.size() > 0) {

					AppUtils.getInstance().createActivityLogFile(
							Add_userbroadcast.this,
							134, null, null,
							null, null, null);
				}
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 
	 * onCreate Method
	 * 
	 * onCreate method to control the life cycle of this activity and also
	 * create new object for all classes when the activity is
	 * initialized(created).
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);

			setContentView(R.layout.ngagegroupbroadcast);

			contactList = ((ListView) findViewById(R.id.listngageg));

			groupName = getIntent().getStringExtra("Group_name");

			NgageApplication.getInstance().getThemeClass();

			searchBox = ((EditText) findViewById(R.id.edSearch));

			addedMembers = getIntent().getStringExtra("added_member");

			// The exact-match list is built only for a non-empty extra; otherwise it stays null
			// and loadBroadcastContacts keeps every contact.
			if (addedMembers != null && !addedMembers.equals("")) {

				addedMemberList = new ArrayList<String>();

				String bunch_members[] = addedMembers.split(",");

				for (int i = 0; i < bunch_members.length; i++) {

					addedMemberList.add(bunch_members[i]);

				}

			}

			backButton = (TextView) findViewById(R.id.btnBack);
			// The button and logo texts are single characters drawn by the FontHelper typeface, so
			// the typeface is set before each text.
			backButton.setTypeface(FontHelper.getTypeFace(this));

			backButton.setText("\ue603");

			backButton.setOnClickListener(this);

			greenLogo = (TextView) findViewById(R.id.ngageGreenLogoLeft);
			greenLogo.setTypeface(FontHelper.getTypeFace(this));

			greenLogo.setText("\ue653");

			blueLogo = (TextView) findViewById(R.id.ngageBlueLogoRight);
			blueLogo.setTypeface(FontHelper.getTypeFace(this));

			blueLogo.setText("\ue654");

			saveButton = (TextView) findViewById(R.id.btnSave);

			saveButton.setTypeface(FontHelper.getTypeFace(this));

			saveButton.setText("\ue618");

			saveButton.setOnClickListener(this);

			// initTheme colours backButton, both logos and saveButton, so it must run after all
			// four are assigned above.
			initTheme();

			originalGroupName = getIntent().getStringExtra("Group_name_original");

			StringBuffer responseText = new StringBuffer();

			nameRepository = new LanguageStore(this);

			List<ContactVO> nameList = nameRepository.getAllNameVO();
			for (ContactVO n : nameList) {

				responseText.append("Id: " + n.getId() + " ,First Name: "
						+ n.getFirstName() + " ,Last Name: " + n.getLastName())
						.append("\n");
				myId = n.getId();
				

			}

			searchBox.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String searchStr = searchBox.getText().toString();

					// Text containing a single quote is ignored: neither the search query nor the
					// adapter filter runs for it.
					if (searchStr != null && !searchStr.contains("\'")) {

						// The match count is refreshed before the adapter filter runs on its own rows.
						loadFilteredContacts(searchStr);

						if (contactAdapter != null) {

							contactAdapter.filter(searchStr);

						}

					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Rows load after the watcher is attached; until setAdapter runs, contactAdapter is
			// null and the watcher's null check skips filtering.
			loadBroadcastContacts();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
