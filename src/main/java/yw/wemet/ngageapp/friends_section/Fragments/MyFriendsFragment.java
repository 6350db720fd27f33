package yw.wemet.ngageapp.friends_section.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.ContactListAdapter;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends_section.AppThemeListener;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.know.GoFavBtnChangeInterface;
import yw.wemet.ngageapp.recent_section.recent_updater.StealthListener;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * This class is a fragment that display the list of contacts that are already in your phone book and are ngage app users.
 * It implements OnTouchListener, AppThemeListener, StealthListener and OnRefreshListener.
 * <p/>
 * variableList:
 * initValue: listMyFriends               ::ArrayList of BaseNGageContacts
 * lsvFriendsData                   ::Target for pulling down to refresh
 */
public class MyFriendsFragment extends Fragment implements View.OnTouchListener, AppThemeListener, StealthListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reused across reloads: getMyFrindsList clears and refills this same instance, so contactList
     * usually points at it too.
     */
    List<BaseNGageContacts> listMyFriends = new ArrayList<>();
    PullToRefreshListView lsvFriendsData;
    ListView listNgageuser;
    List<BaseNGageContacts> contactList;
    UpdateManager updateManager;
    LinearLayout linearLoader;
    GoFavBtnChangeInterface goFavBtnChangeInterface;
    View rootView;
    Context context;

    String networkMsg;
    String netwrkisuLbl;
    TextView tvProgressStatus;
    /**
     * This broadcast receiver is used for when contact synchronization is in progress and it will notify
     * when contact sync is completed.
     */
    BroadcastReceiver syncContactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            {
                // The null check guards only the empty visibility test; the next line runs
                // regardless and needs linearLoader to be set.
                if (intent.hasExtra("zzz")) {
                    if (linearLoader != null)
                        if (linearLoader.getVisibility() == View.VISIBLE) {
                        }
                    linearLoader.setVisibility(View.GONE);
                    UtilFunctions.closeLoader();
                }
                // lsvFriendsData is null only before onCreateView has run; then the loader is
                // hidden only once the contact sync is already recorded as done.
                if (lsvFriendsData != null) {
                    Log.e("FriendsActivity", "onReceive syncContactReceiver List Updated");
                    String syncStatus = intent.getStringExtra("sync_status");
                    String readStatus = intent.getStringExtra("read_status");
                    // Only a "done" sync status triggers a reload; a "done" read status currently
                    // does nothing.
                    if (syncStatus != null && syncStatus.equalsIgnoreCase("done")) {
                        showFriendsList(getMyFrindsList(null));
                        linearLoader.setVisibility(View.GONE);
                        UtilFunctions.closeLoader();
                    } else if (readStatus != null && readStatus.equalsIgnoreCase("done")) {
                    }
                } else {
                    // Needs an attached activity; getActivity is passed straight through.
                    if (UtilFunctions.getInstance().isAPICContactSynced(getActivity())) {
                        linearLoader.setVisibility(View.GONE);
                        UtilFunctions.closeLoader();
                    }
                }
            }
        }
    };
    private Button btnPulltoRefresh;
    private boolean pullTorefereshFlag = false;
    RecyclerView contactsRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This method instantiate the fragment and sets the goFavBtnChangeInterface to be used to access variables
     * in another fragment.
     *
     * @param goFavBtnChangeInterface is of type GoFavBtnChangeInterface and required to be object of inner class of
     *                                FriendsActicity to access its variable in this fragment.
     *                                It will give functionality to change the existing variables of one fragment from other fragment.
     * @return newInstance of this class
     */

    public static MyFriendsFragment newInstance(GoFavBtnChangeInterface goFavBtnChangeInterface) {
        MyFriendsFragment myFriendsFragment = new MyFriendsFragment();
        // Stored in a field rather than the arguments bundle, so it is not restored if the system
        // recreates the fragment.
        myFriendsFragment.goFavBtnChangeInterface = goFavBtnChangeInterface;
        return myFriendsFragment;
    }

    /**
     * This method registers the app theme and stealth mode listener, and registers the contact sync receiver
     * while the contacts list has no adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
/** Apply changes wih respect to the app theme changes  */
        updateAppTheme();
        /** Sets the app theme changes listener for notify the different parts of app agains live theme change */
        updateManager.registerAppThemeListener(this);
        // Registers the sync receiver only while the recycler view has no adapter. onResume can
        // run many times, so this may register the same receiver more than once; onDestroy
        // unregisters it only once.
        if (contactsRecyclerView.getAdapter() == null)
        /** This broadcast is regisetring for when contact synchronization is in progress and it will notify
         * when contact sync is completed. */
            getActivity().registerReceiver(syncContactReceiver, new IntentFilter(Constants.SYNC_APIC_RECEIVER));
        // The stealth listener slot holds one listener, so onPause clears it with null rather than
        // removing this instance.
        updateManager.setStealthListener(this);
    }

    /**
     * This method unregister the app theme and stealth mode listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the register call in onResume so a paused fragment gets no theme
        // callbacks.
        updateManager.unregisterAppThemeLIstener(this);
        updateManager.setStealthListener(null);
    }


    /**
     * This method instantiate the view and inflate the friends_section_layout.xml layout over
     * it and set a white background.
     * It initialize the different views, set their on click listner and its visibility.
     *
     * @param inflater           instantiates a layout XML file into its corresponding View objects.
     * @param container          View in which it is contained.
     * @param savedInstanceState if non-null, this fragment is being re-constructed from a previous saved
     *                           state.
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.friends_section_layout, container, false);

        // Has to be set here before onResume, which uses it without a null check.
        updateManager = UpdateManager.getInstance();

        LinearLayout llParent = (LinearLayout) rootView.findViewById(R.id.llParent);
        listNgageuser = (ListView) rootView.findViewById(R.id.listofnonNgageuser);
        lsvFriendsData = (PullToRefreshListView) rootView.findViewById(R.id.lsvFriendsData);

        lsvFriendsData.setOnTouchListener(this);
        lsvFriendsData.setVisibility(View.VISIBLE);
        GUIUtils.setListScrolling(lsvFriendsData);
        LinearLayout pullBtnHolder = (LinearLayout) rootView.findViewById(R.id.pullBtnHolder);
        llParent.setBackgroundColor(context.getResources().getColor(R.color.white));

        btnPulltoRefresh = (Button) rootView.findViewById(R.id.btnPulltoRefresh);
        linearLoader = (LinearLayout) rootView.findViewById(R.id.linearLoader);
        // The loader starts visible and is hidden by syncContactReceiver when a sync finishes.
        linearLoader.setVisibility(View.VISIBLE);

        pullBtnHolder.setVisibility(View.VISIBLE);
        btnPulltoRefresh.setVisibility(View.VISIBLE);
        btnPulltoRefresh.setText(MainApp.getInstance().getString(R.string.friends_pull_to_refresh_lbl));
        tvProgressStatus = (TextView) rootView.findViewById(R.id.TvProgressStatus);
        btnPulltoRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintUtil.logError("==Refresh", "recyclerView_refresh");
                // Only sets the flag; this click starts no reload.
                pullTorefereshFlag = true;

            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.llSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_teal_400);
        contactsRecyclerView = (RecyclerView) rootView.findViewById(R.id.llContactsRecyclerView);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        contactsRecyclerView.setOnTouchListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loads synchronously on the main thread, since the query runs inside getMyFrindsList.
        contactList = getMyFrindsList(null);
        showFriendsList(contactList);
        // Needs tvProgressStatus, which is looked up above.
        initAppLanguage();


        return rootView;
    }

    /**
     * This method puts the labels for particular languageCode in HashMap according to the page.
     */

    private String resynLabel;

    private void initAppLanguage() {
        int languageCode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
        DBOpenHelper openHelper = new DBOpenHelper(getActivity());
        // Page "5" holds the resync label. If the map exists but lacks the key, resynLabel stays
        // null; the default string is used only when the map itself is null.
        HashMap<String, String> local = openHelper.getLanguageForPage("5", languageCode);
        if (local != null) {
            if (local.containsKey("resyncDefTxt")) {
                resynLabel = local.get("resyncDefTxt");
                tvProgressStatus.setText(local.get("resyncDefTxt"));
            }
        } else {
            resynLabel = "Resyncing your contacts...";
        }
// NetworkIssueLbl----netwrkisuLbl ,  NetworkMessageTxt----nointrntcontyLbl
        HashMap<String, String> localforNw = openHelper.getLanguageForPage("25", languageCode);
        if (localforNw != null && localforNw.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = localforNw.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }

        if (localforNw != null && localforNw.containsKey("nointrntcontyLbl")) {
            networkMsg = localforNw.get("nointrntcontyLbl");
        } else {
            networkMsg = "No internet connectivity.";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This method get the list of all contact that are already in your phone book and are ngage app users from the database.
     */
    private List<BaseNGageContacts> getMyFrindsList(final CharSequence value) {


        // publicValue 0 marks a public contact. Private mode lists public contacts plus those
        // matching getPrivateNo; otherwise only public ones.
        int publicValue = 0;
        /** Value of the public mode in the public/private status column. */

        if (listMyFriends != null && listMyFriends.size() > 0) {
            listMyFriends.clear();
        }
        Cursor cursor = null;
        String getMyFriendsQuery = "";
        DatabaseHandler dbHandler = null;
        dbHandler = new DatabaseHandler();
        if (MainApp.getInstance().getPrivateAreaFlag()) {

            // Column order is fixed: indexes 0 to 7 are read by position below, so adding or
            // reordering select items shifts every getString(n).
            getMyFriendsQuery = "SELECT " +
                    " n.uid" +
                    ", n.contact_no" +
                    ", n.contact_username" +
                    ", n.avatar" +
                    ", n.xmpp_jid" +
                    ", n.public_privat_status" +
                    ", p." + DatabaseHandler.COLUMN_PROFILE_PIC +
                    ", s." + DatabaseHandler.COLUMN_JID + ", n.contact_type, n.public_key" +
                    // premium feature status
                    ", case when pf.scramble_status is null then 0 " +
                    "else pf.scramble_status end as " +
                    "scramble_status  " +
                    "FROM ngagecon n  " +
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p" +
                    "\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER + " " +
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s" +
                    "\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID + " " +
                    // premium feature status
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf " +
                    "ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID + " " +
                    "where n." + DatabaseHandler.BLOCK_STATUS + "=0 AND n.StealthMode != 2  AND" + " (" +
                    "n.public_privat_status = " + MainApp.getInstance().getPrivateNo() +
                    " OR " +
                    "n.public_privat_status = " + publicValue +
                    " )" +
                    "AND n.contact_type != 1   " +
                    "ORDER BY LOWER(n.contact_username) ASC";

        } else {

            getMyFriendsQuery = "SELECT " +

                    " n.uid" +
                    ", n.contact_no" +
                    ", n.contact_username" +
                    ", n.avatar" +
                    ", n.xmpp_jid" +
                    ", n.public_privat_status" +
                    ", p." + DatabaseHandler.COLUMN_PROFILE_PIC +
                    ", s." + DatabaseHandler.COLUMN_JID + ", n.contact_type, n.public_key" +
                    // premium feature status
                    ", case when pf.scramble_status is null then 0 " +
                    "else pf.scramble_status end as " +
                    "scramble_status  " +
                    "FROM ngagecon n  " +
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p" +
                    "\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER + " " +
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s" +
                    "\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID + " " +
                    // premium feature status
                    "LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf " +
                    "ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID + " " +
                    "where n.public_privat_status='" + publicValue + "' " +
                    "AND n." + DatabaseHandler.BLOCK_STATUS + "=0 AND n.StealthMode != 2  " +
                    "AND n.contact_type != 1   " +
                    "ORDER BY LOWER(n.contact_username) ASC";

        }
        try {
            cursor = dbHandler.getDatabaseHandlerDB().getReadableDatabase().rawQuery(getMyFriendsQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    BaseNGageContacts myFriends = new BaseNGageContacts();
                    myFriends.setUserid(cursor.getString(0));
                    myFriends.setNumber(cursor.getString(1));
                    String uName = cursor.getString(2);
                    // A null or empty username falls back to the phone number, so a row never
                    // shows a blank name.
                    myFriends.setUserName((uName != null && !uName.equals("")) ? uName : cursor.getString(1));
                    myFriends.setPicUrl(cursor.getString(3));
                    myFriends.setJid(cursor.getString(4));
                    myFriends.setPrivate_token(cursor.getString(5));
                    myFriends.setPrivacyCode(cursor.getInt(6));

                    // A non-null JID from the stealth join means the contact has a stealth row, so
                    // stealth mode is on.
                    if (cursor.getString(7) != null) {
                        myFriends.setStealthModeOn(true);
                    } else {
                        myFriends.setStealthModeOn(false);
                    }
                    String contactType = (cursor.getString(cursor.getColumnIndex("contact_type")));
                    if (contactType != null) {
                        myFriends.setMarketingUser(contactType);
                    }
                    String isScrambleChat = (cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS)));
                    boolean isScrambleChatActivated = false;
                    // A null value counts as activated; only the text "0" means off.
                    if (isScrambleChat == null || !isScrambleChat.equalsIgnoreCase("0")) {
                        isScrambleChatActivated = true;
                    }
                    myFriends.setScrambleChat(isScrambleChatActivated);
                    // Theme text colour wins; otherwise each contact gets a colour from
                    // getRandomColor.
                    if (NgageApplication.getInstance().getThemeClass() != null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null) {
                        String color = NgageApplication.getInstance().getThemeClass().getList_prof_txtclr();
                        myFriends.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()));
                    } else
                        myFriends.setRandomColor(getResources().getColor(UtilFunctions.getInstance().getRandomColor(null)));
                    myFriends.setPublic_Key_RSA(cursor.getString(cursor.getColumnIndex("public_key")));
                    listMyFriends.add(myFriends);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Closed in finally so the cursor is released even after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMyFriends;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is never null, so this always unregisters. It throws if the receiver was never
        // registered, which happens when the adapter was already set at onResume.
        if (syncContactReceiver != null) {
            getActivity().unregisterReceiver(syncContactReceiver);
        }
    }

    /**
     * This refreshFriendsList method refresh the friend's list.
     */
    public void refreshFriendsList() {

        // Reloads data and, once the view exists, rebuilds the list adapter from it.
        contactList = getMyFrindsList(null);
        if (lsvFriendsData != null) {
            showFriendsList(contactList);
        }
    }

    /**
     * Builds one row a friend and sets a new adapter on the friends list; a tap opens the
     * conversation with that friend.
     */
    private void showFriendsList(List<BaseNGageContacts> friends) {
        List<ContactInfo> rows = new ArrayList<>();
        for (BaseNGageContacts friend : friends) {
            ContactInfo row = new ContactInfo();
            row.setUserid(friend.getUserid());
            row.setUserName(friend.getUserName());
            row.setNumber(friend.getNumber());
            row.setPicUrl(friend.getPicUrl());
            row.setJid(friend.getJid());
            row.setPrivate_token(friend.getPrivate_token());
            rows.add(row);
        }
        lsvFriendsData.setAdapter(new ContactListAdapter(getActivity(), R.layout.n_row_contacts, rows));
    }

    /**
     * This updates public key of contact.
     *
     * @param jid          jid of the contact to update
     * @param publicKeyRSA new RSA public key of the contact
     */
    public void updatePublicKey(String jid, String publicKeyRSA) {

        // Updates the first contact whose JID matches, ignoring case. A null jid throws on the
        // first row.
        for (int i = 0; i < contactList.size(); i++) {
            BaseNGageContacts tempAllChatContacts = contactList.get(i);
            if (jid.equalsIgnoreCase(tempAllChatContacts.getJid())) {


                contactList.get(i).setPublic_Key_RSA(publicKeyRSA);
                break;
            }
        }
    }

    public void updateContactType(String jid, String contactType) {

        // Same first-match rule as updatePublicKey, for the marketing contact type.
        for (int i = 0; i < contactList.size(); i++) {
            BaseNGageContacts tempAllChatContacts = contactList.get(i);
            if (jid.equalsIgnoreCase(tempAllChatContacts.getJid())) {
                contactList.get(i).setMarketingUser(contactType);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; this only clears the recent chat list and does not reload
        // friends.
        swipeRefreshLayout.setRefreshing(false);
        PrintUtil.logError("==Refresh", "recyclerView_refresh");
        pullTorefereshFlag = false;
        UpdateManager.getInstance().clearRecentChatList();
    }

    /**
     * This method updates the app theme according to theme changes
     */
    @Override
    public void updateAppTheme() {
        // Theme callbacks may come from another thread, so the views are touched on the UI thread.
        // This throws if the fragment is detached.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                /** Load the class which this fragment implementing app theme. */
                AppThemeClass appTheme = NgageApplication.getInstance().getThemeClass();

                if (appTheme != null) {
                    /** calls to initialize app theme for My Friends Fragment */
                    appTheme.initMyFriendsFragment(rootView, getActivity());

                }
            }
        });

    }

    public void updateView() {

        // Posts an empty task to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * This onTouch method hides the go favourite button and only favourite button on touch of my frineds fragment.
     * and shows the fav button with respect to scrolling
     *
     * @param v     touched view
     * @param event touch event
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Hides the floating buttons and menu tab while a finger is down or moving, and shows them
        // on release. The default case shows all but the only-favourite button.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getActivity() instanceof FriendsActivity) {
                    ((FriendsActivity) getActivity()).hideGoFavouriteBtn();
                    ((FriendsActivity) getActivity()).hideOnlyFavoriteBtn();
                    ((FriendsActivity) getActivity()).hideMenuTab();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof FriendsActivity) {
                    ((FriendsActivity) getActivity()).showGoFavouriteBtn();
                    ((FriendsActivity) getActivity()).showOnlyFavoriteBtn();
                    ((FriendsActivity) getActivity()).showMenuTab();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof FriendsActivity) {
                    ((FriendsActivity) getActivity()).hideGoFavouriteBtn();
                    ((FriendsActivity) getActivity()).hideOnlyFavoriteBtn();

                    ((FriendsActivity) getActivity()).hideMenuTab();
                }
                break;
            default:
                if (getActivity() instanceof FriendsActivity) {
                    ((FriendsActivity) getActivity()).showGoFavouriteBtn();
                    ((FriendsActivity) getActivity()).showMenuTab();
                }
                break;
        }
        // Returns false so the list still gets the event and scrolls normally.
        return false;
    }

    @Override
    public void changeStealthStatus(String to, boolean stealthMode) {
        // Unlike the early-exit searches above, this loop keeps going after a match. The reload
        // clears and refills listMyFriends while the loop is running.
        if (listMyFriends != null && listMyFriends.size() > 0) {
            for (int i = 0; i < listMyFriends.size(); i++) {
                BaseNGageContacts contact = listMyFriends.get(i);
                // A contact with a null JID throws here.
                if (contact.getJid().equalsIgnoreCase(to)) {
                    contact.setStealthModeOn(stealthMode);
                    /** We have change the UI according to filter option in myFriens fragment. */
                    ((FriendsActivity) getActivity()).filterList();
                    contactList = getMyFrindsList(null);
                }
            }
        }
    }

}
