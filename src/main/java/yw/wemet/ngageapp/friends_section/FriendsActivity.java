/*
 * Hosts the friends screen: a one-page ViewPager holding MyFriendsFragment, a toolbar with search,
 * share, menu and browser actions, and a side drawer that lists blocked users read from the local
 * block_table. onCreate must build the pager and drawer before findViewById, and setUpToolbar
 * before InitiateSearch and HandleSearch, because each later step uses views and listeners set up
 * by the earlier one. Theme colours come from appThemeContainer and are applied to the header,
 * drawer, icons and dialogs; a theme picked through onActivityResult is stored and the setup is
 * re-run. Invites go out by SMS or email from a chosen template message, and event-bus handlers
 * react to call and contact-type events, passing caller details between two handlers through the
 * username and jid fields.
 */
package yw.wemet.ngageapp.friends_section;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.AssetsAdapter;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallRejectStickyEvent;
import yw.wemet.ngageapp.eventbus.chat.CallUserDetails;
import yw.wemet.ngageapp.eventbus.chat.UpdateContactTypeEvent;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.NGageContacts;
import yw.wemet.ngageapp.friends.NonngageUserContactsadap;
import yw.wemet.ngageapp.friends_section.Fragments.MyFriendsFragment;
import yw.wemet.ngageapp.know.GoFavBtnChangeInterface;
import yw.wemet.ngageapp.recent_section.InitiateSearch;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaOpenHelper;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Acts as the floating-button controller for fragments through GoFavBtnChangeInterface, as the
 * touch listener of the pager, and as the template-message callback of NonngageUserContactsadap.
 */
public class FriendsActivity extends NgageBaseFragmentActivity implements GoFavBtnChangeInterface, View.OnClickListener, View.OnTouchListener, NonngageUserContactsadap.TemplateMessage {
    LinearLayout l1;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    /**
     * Within this class it is only reset to false in findViewById; onClick reads it to decide
     * whether the imvAppTheme click may open the non-ngage dialog.
     */
    boolean isDialogOpened;
    /**
     * Invite templates grouped under string keys; set by checkforTemplateMessage or
     * setTemplateMessage, and chkTmplate reports whether it is still unset.
     */
    HashMap<String, List<TemplateInvite>> hmTemplate;
    View drawerView;
    Typeface svgTypeface;
    TextView ngageGreenLogoLeft;

    private boolean assetLongClicked;
    private AssetsAdapter mAssetsAdapter;
    public EditText edit_text_search;
    public DrawerLayout mDrawerLayout;
    EditText edtSearch;
    private CardView card_search;
    private FrameLayout linear_Go, btnFavorites;
    private LinearLayout imvHeadLogo, linearPublicOptions;
    private ImageView image_search_back, clearSearch;
    private GridView gridAppTheme;
    TextView imvAppTheme, ngageBlueLogoRight, imvAdd, imvSearch, imgClose, btnCloseDrawer;
    private TextView tvGo, btnreport, tvFavourites, btnFavorites1;
    TextView action_search, action_share, action_menu, action_browser;
    private RelativeLayout layoutSearch, view_search, menu_tab;
    InitiateSearch initiateSearch;
    ViewPager viewPager;
    LinearLayout ngage_image_toolbar_logo;
    Typeface typeFace;
    GoFavBtnChangeInterface goFavBtnChangeInterface;
    ListView lsvBlockedUser;
    /**
     * Reused on every drawer load: loadBlockList clears it first, so it only ever holds the rows
     * of the latest read.
     */
    List<NGageContacts> listBlockedUser = new ArrayList<>();
    List<Sticker> reArrangedSubcatList;
    TextView tvtype = null;
    UtilFunctions utilFunctions;
    protected int position1;
    /**
     * Set together with jid from a CallUserDetails event and read later by the
     * CallRejectStickyEvent handler, which acts only when both are non-null.
     */
    private String username;
    private String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseTheme();
        typeFace = MainApp.getTypeFace();
        utilFunctions = UtilFunctions.getInstance();
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        svgTypeface = SvgFont.getTypeFace(this);

        // The layout has to be inflated here, before any of the view lookups in the calls below.
        setContentView(R.layout.recent_activity_friends);
        initiateSearch = new InitiateSearch();
        setSelectedMenu(6, MainApp.getInstance().getPrivateAreaFlag());
        // Order matters: findViewById reads viewPager and relies on mDrawerLayout being set, and
        // InitiateSearch and HandleSearch use clearSearch, edit_text_search and image_search_back,
        // which setUpToolbar looks up.
        initFragmentAdapter();
        findViewById();
        setUpToolbar();
        InitiateSearch();
        HandleSearch();


    }

    @Override
    public void initBaseTheme() {
        // Skips the status-bar colour when no theme is loaded or the header colour is null or
        // empty; a malformed colour string makes Color.parseColor throw IllegalArgumentException,
        // which is not caught here.
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so a theme changed while this screen was in the
        // background is shown on return.
        initAppTheme();
        // Both bus registrations are undone in onPause, so events reach this activity only while
        // it is in the foreground.
        UtilFunctions.registerStickyUIEventBus(this);
        UtilFunctions.registerMessageBus(this);
    }


    int pos = 0;

    /**
     * Handles a request to record and send an audio or video message; the sticky event is
     * cancelled first so it is not delivered again on the next registration in onResume.
     */
    public void onEvent(final AudioVideoMsgEvent audioVideoMsgEvent) {
        UtilFunctions.cancelStickyUIEvent(audioVideoMsgEvent);
        if (audioVideoMsgEvent.isVideoCall) {
            recodVideo(true);
        } else {
            recordAudioSend(null, null, getFilename(true));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed only when the input method is currently taking text, so pausing
        // without a focused field skips the call.
        if (imm.isAcceptingText()) {
            utilFunctions.closeKeyboard(this, edit_text_search);
        }
        UtilFunctions.unregisterUIEventBus(this);
        UtilFunctions.unRegisterMessageBus(this);
    }


    public void initFragmentAdapter() {
        viewPager = findViewById(R.id.vpRecent);
        // With this activity as touch listener, every touch on the pager drives onTouch, which
        // hides the floating buttons on press and brings them back afterwards.
        viewPager.setOnTouchListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
        // Page 0, the contacts; the pager tags it "android:switcher:<pager id>:0".
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The pager has exactly one page, so position 0 is the only page it can show.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                // Every page the adapter creates is a MyFriendsFragment; notifyList relies on this
                // when it casts the fragment found for the current page.
                return MyFriendsFragment.newInstance(FriendsActivity.this);
            }
        });
        btnCloseDrawer = findViewById(R.id.btnCloseDrawer);
        btnCloseDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every open drawer rather than only drawerView.
                mDrawerLayout.closeDrawers();
            }
        });

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, the user cannot swipe the drawer open; openDrawer calls from code, as in
        // the btnFavorites click handler, still open it, and enableDisableDrawerLayout switches
        // the lock.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerView = findViewById(R.id.drawer);

    }

    /**
     * Looks up the pager overlay views, gives the icon text views the SVG icon font and their
     * glyphs, hides tvGo and btnreport, and wires the favourites button to the drawer.
     */
    public void findViewById() {
        layoutSearch = findViewById(R.id.layoutsearch);
        linear_Go = findViewById(R.id.include_Go);
        menu_tab = findViewById(R.id.include_menu_tab);
        linearPublicOptions = findViewById(R.id.linearPublicOptions);
        ngageGreenLogoLeft = findViewById(R.id.ngageGreenLogoLeft);
        ngageGreenLogoLeft.setTypeface(svgTypeface);
        ngageGreenLogoLeft.setText("\ue653");
        ngageBlueLogoRight = findViewById(R.id.ngageBlueLogoRight);

        ngageBlueLogoRight.setTypeface(svgTypeface);
        ngageBlueLogoRight.setText("\ue654");
        btnFavorites = findViewById(R.id.btnFavorites);

        btnFavorites1 = findViewById(R.id.btnFavorites1);
        btnFavorites1 = findViewById(R.id.btnFavorites1);
        btnFavorites1.setTypeface(svgTypeface);
        btnFavorites1.setText("\ue651");
        tvFavourites = findViewById(R.id.tvFavourites2);
        tvFavourites.setTypeface(svgTypeface);
        lsvBlockedUser = findViewById(R.id.left_drawer);
        // Clears the dialog flag each time the views are looked up, so the imvAppTheme branch in
        // onClick may open the dialog.
        isDialogOpened = false;
        tvFavourites.setText("\ue66b");
        tvGo = findViewById(R.id.tvGo);

        tvGo.setTypeface(svgTypeface);
        tvGo.setText("\ue66e");
        btnreport = findViewById(R.id.btnreport);


        // Both views are given text and colour below but stay hidden on this screen.
        tvGo.setVisibility(View.GONE);
        btnreport.setVisibility(View.GONE);

        btnreport.setTypeface(svgTypeface);
        btnreport.setText("\ue650");
        btnreport.setTextColor(Color.parseColor("#000000"));

        // Toggles the blocked-user drawer; the list is reloaded from the database just before each
        // opening, so it reflects blocks made since the last time.
        btnFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(drawerView)) {
                    mDrawerLayout.closeDrawer(drawerView);
                } else {
                    loadBlockList();
                    mDrawerLayout.openDrawer(drawerView);
                }
            }
        });

        Bundle b = getIntent().getExtras();
        if (b != null && b.getBoolean("bySMSOnetoOne")) {
            viewPager.setCurrentItem(1);
        }
        if (b != null && b.getBoolean("byEmailOneToOne")) {
            viewPager.setCurrentItem(2);
        }
        if (b != null && b.getBoolean("byWhatsappOneToOne")) {
            viewPager.setCurrentItem(3);
        }

        // Runs last, once all views are in place, to colour the drawer header, list and close
        // button from the theme.
        initDrawerLayout();
    }


    public void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the default title is hidden in favour of the logo views.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        view_search = findViewById(R.id.view_search);
        appBarLayout = findViewById(R.id.appBarLayout);
        l1 = (LinearLayout) toolbar.findViewById(R.id.l1);
        ngage_image_toolbar_logo = (LinearLayout) l1.findViewById(R.id.ngage_image_toolbar_logo);
        // These lookups run after findViewById, so the typeface set here (MainApp's font) replaces
        // the SVG font set there on the two logo views.
        ngageGreenLogoLeft = (TextView) l1.findViewById(R.id.ngageGreenLogoLeft);

        ngageGreenLogoLeft.setTypeface(typeFace);
        ngageGreenLogoLeft.setText("\ue653");

        ngageBlueLogoRight = (TextView) l1.findViewById(R.id.ngageBlueLogoRight);
        ngageBlueLogoRight.setTypeface(typeFace);
        ngageBlueLogoRight.setText("\ue654");
        action_menu = (TextView) l1.findViewById(R.id.action_menu);
        action_menu.setTypeface(typeFace);
        action_menu.setText("\ue955");
        edit_text_search = (EditText) findViewById(R.id.edit_text_search);
        card_search = (CardView) findViewById(R.id.card_search);
        image_search_back = (ImageView) findViewById(R.id.image_search_back);
        // HandleSearch later sets an identical listener on the same view, which replaces this one.
        image_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitiateSearch.handleToolBar(FriendsActivity.this, card_search, toolbar, edit_text_search);
                appBarLayout.setExpanded(true, true);
            }
        });
        clearSearch = (ImageView) findViewById(R.id.clearSearch);
        action_search = (TextView) l1.findViewById(R.id.action_search);
        action_search.setTypeface(SvgFont.getTypeFace(this));
        action_search.setText("\ue640");
        action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 0 the button opens the in-toolbar search card and collapses the app bar;
                // on any other page it opens NavigationActivity2 with a web URL.
                if (viewPager.getCurrentItem() != 0) {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FriendsActivity.this);
                    int lid = prefs.getInt("LangCode", 0);
                    Intent i = new Intent(FriendsActivity.this, NavigationActivity2.class);
                    // The URL is the path from getUrlPath(2) followed by user and language
                    // parameters; for user id 42 and a stored LangCode of 1 it ends in
                    // "&app_id=APP_ID&server_user_id=42&lid=1", and lid is 0 when no LangCode was
                    // saved.
                    i.putExtra("url", new UpdateManagerWebView().getUrlPath(2) + "&app_id=APP_ID&server_user_id=" + UtilFunctions.getInstance().getUserId(FriendsActivity.this) + "&lid=" + lid);
                    startActivity(i);

                } else {
                    InitiateSearch.handleToolBar(FriendsActivity.this, card_search, toolbar, edit_text_search);
                    appBarLayout.setExpanded(false, true);

                }
            }
        });


        action_share = (TextView) l1.findViewById(R.id.action_share);
        action_share.setTypeface(svgTypeface);
        action_share.setText("\ue901");


        action_browser = (TextView) l1.findViewById(R.id.action_browser);
        action_browser.setTypeface(svgTypeface);
        // The browser action is shown only when an info URL is stored.
        if (utilFunctions.getInfoUrl(this) != null) {
            action_browser.setVisibility(View.VISIBLE);
        } else
            action_browser.setVisibility(View.GONE);
        action_browser.setText("\ue9bd");

        action_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser("33");
            }
        });

        // All four icons use the same theme colour, so a malformed value makes the first
        // parseColor throw and none of them is recoloured; the error is only logged.
        try {
            if (appThemeContainer != null && appThemeContainer.getApp_head_srch_btn_icon() != null) {
                action_share.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                action_browser.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                action_search.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                action_menu.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        ngage_image_toolbar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback passed in does nothing, so nothing on this screen changes after the
                // helper finishes.
                new PrivateAreaOpenHelper().customKeyBoard(FriendsActivity.this, new Callback() {
                    @Override
                    public void invoke() {

                    }
                });
            }
        });

        action_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showNonNgageDialog(FriendsActivity.this);
            }
        });

        action_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddDialog(FriendsActivity.this);
            }
        });

        // Needs appBarLayout, which is looked up earlier in this method.
        initTheme();

    }

    private void initTheme() {
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            appBarLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }

    }

    /**
     * Wires live filtering of the search field and the clear button.
     */
    private void InitiateSearch() {
        clearSearch.setImageResource(R.drawable.ic_close);
        edit_text_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText("") done by the clear button, so
                // clearing also hides the clear icon through filterList.
                filterList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking clear on an empty field does nothing; otherwise the text is emptied and
                // the soft keyboard toggled.
                if (edit_text_search.getText().toString().length() != 0) {
                    edit_text_search.setText("");
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                }
            }
        });
    }

    /**
     * Shows the clear icon only while the field has text, for example visible for "a" and gone for
     * "", then passes the query to searchList.
     */
    public void filterList() {
        String query = edit_text_search.getText().toString();
        if (query.length() > 0)
            clearSearch.setVisibility(View.VISIBLE);
        else
            clearSearch.setVisibility(View.GONE);

        searchList(query);
    }

    private void HandleSearch() {
        // Replaces the listener set in setUpToolbar with the same behaviour: close the search card
        // and expand the app bar again.
        image_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitiateSearch.handleToolBar(FriendsActivity.this, card_search, toolbar, edit_text_search);
                appBarLayout.setExpanded(true, true);
            }
        });

        edit_text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returning true); the keyboard is
                // hidden only when the trimmed query is non-empty, so "   " leaves it open, and
                // any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit_text_search.getText().toString().trim().length() > 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Any exception while finding the current page's fragment is logged and swallowed.
     */
    public void searchList(String searchText) {
        try {
            // tag under which the pager adapter registers the current page's fragment
            Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem());

            if (searchText.length() > 0) {
                if (fr != null) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            break;

                    }
                }
            } else {
                if (fr != null) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            break;

                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Always re-expands the app bar, and closes the search card only if it is showing, since
     * handleToolBar is used both to open and to close that card.
     */
    public void onPageSelected() {
        appBarLayout.setExpanded(true, true);

        if (card_search.getVisibility() == View.VISIBLE) {
            InitiateSearch.handleToolBar(FriendsActivity.this, card_search, toolbar, edit_text_search);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search card and restores the app bar; only when the
        // card is hidden does back leave the activity.
        if (card_search.getVisibility() == View.VISIBLE) {
            InitiateSearch.handleToolBar(FriendsActivity.this, card_search, toolbar, edit_text_search);
            appBarLayout.setExpanded(true, true);
        } else {
            super.onBackPressed();
        }

    }

    private void initDrawerLayout() {
        // With no theme loaded the drawer keeps its layout colours; otherwise each colour is
        // applied only when its theme value is non-null and non-empty.
        if (appThemeContainer != null) {


            TextView tvBlockedGroup = findViewById(R.id.tvBlockedGroup);
            LinearLayout mainDrawerHeader = findViewById(R.id.mainDrawerHeader);
            // This local lookup returns the same close button that initFragmentAdapter stored in
            // the field of that name.
            TextView btnCloseDrawer = findViewById(R.id.btnCloseDrawer);

            if (appThemeContainer.getBlkpnl_favpnl_head_bgclr() != null && !appThemeContainer.getBlkpnl_favpnl_head_bgclr().equalsIgnoreCase(""))
                mainDrawerHeader.setBackgroundColor(Color.parseColor(appThemeContainer.getBlkpnl_favpnl_head_bgclr()));
            if (appThemeContainer.getBlkpnl_favpnl_head_txtclr() != null && !appThemeContainer.getBlkpnl_favpnl_head_txtclr().equalsIgnoreCase(""))
                tvBlockedGroup.setTextColor(Color.parseColor(appThemeContainer.getBlkpnl_favpnl_head_txtclr()));
            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                ListView left_drawer = findViewById(R.id.left_drawer);
                left_drawer.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }
            if (appThemeContainer.getBlkpnl_blkcncl_icon() != null && !appThemeContainer.getBlkpnl_blkcncl_icon().equalsIgnoreCase("")) {
                btnCloseDrawer.setTextColor(Color.parseColor(appThemeContainer.getBlkpnl_blkcncl_icon()));
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; the imvAppTheme case opens the non-ngage dialog only while
        // isDialogOpened is false, and other ids are ignored.
        switch (v.getId()) {


            case R.id.imvAdd:
                showAddDialog(this);
                break;
            case R.id.imvAppTheme: {
                if (!isDialogOpened) {
                    showNonNgageDialog(this);
                }
            }
            break;
        }
    }

    private void initAppTheme() {
        if (appThemeContainer != null) {
            // Lets the theme object style this activity's layout; nothing happens when no theme is
            // loaded.
            appThemeContainer.initLayout(this);
        }
    }


    /*list of blocked users*/
    private void loadBlockList() {
        // Reads every row of block_table and keeps a row depending on the private-area flag: in
        // the private area every row is kept, otherwise a non-ngage user is kept only if
        // showNonNgageBlockedUser allows it and an ngage user only if the contact is public.
        try {
            listBlockedUser.clear();
            DatabaseHandler dbhandler = new DatabaseHandler();
            SQLiteDatabase dbHandler = dbhandler.getDatabaseHandlerDB()
                    .getReadableDatabase();

            String selectQuery = "SELECT * from block_table";
            Cursor cursor = dbHandler.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    // With a count above zero a fresh cursor sits before the first row, so
                    // isAfterLast is false here and the loop walks from moveToFirst to the end.
                    if (!cursor.isAfterLast()) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {

                            // A missing column makes getColumnIndex return -1 and getString fail;
                            // that exception ends the load in the catch below.
                            String Name = cursor.getString(cursor.getColumnIndex(dbhandler.USERNAME));
                            String ngageId = cursor.getString(cursor.getColumnIndex(dbhandler.USER_ID));
                            String xmppId = cursor.getString(cursor.getColumnIndex(dbhandler.XMPP_ID));
                            String mobile = cursor.getString(cursor.getColumnIndex(dbhandler.MOBILE_NO));
                            String status = cursor.getString(cursor.getColumnIndex(dbhandler.BLOCK_STATUS));
                            String profImage = cursor.getString(cursor.getColumnIndex(dbhandler.AVATAR));

                            if (MainApp.getInstance().getPrivateAreaFlag()) {
                                NGageContacts obj = new NGageContacts();
                                obj.setUserid(ngageId);
                                obj.setJid(xmppId);
                                obj.setUserName(Name);
                                // The number field of each entry carries the block status read
                                // from the row, not a phone number.
                                obj.setNumber(status);
                                obj.setAvatar(profImage);
                                obj.setMy_user_id(utilFunctions.getUserId(getApplicationContext()));
                                listBlockedUser.add(obj);
                            } else {

                                if (!dbhandler.isNgageUser(xmppId)) {

                                    if (dbhandler.showNonNgageBlockedUser(xmppId)) {
                                        NGageContacts obj = new NGageContacts();
                                        obj.setUserid(ngageId);
                                        obj.setJid(xmppId);
                                        obj.setUserName(Name);
                                        obj.setNumber(status);
                                        obj.setAvatar(profImage);
                                        obj.setMy_user_id(utilFunctions.getUserId(getApplicationContext()));
                                        listBlockedUser.add(obj);
                                    }


                                } else {
                                    if (dbhandler.isContactPublic(xmppId)) {

                                        NGageContacts obj = new NGageContacts();
                                        obj.setUserid(ngageId);
                                        obj.setJid(xmppId);
                                        obj.setUserName(Name);
                                        obj.setNumber(status);
                                        obj.setAvatar(profImage);
                                        obj.setMy_user_id(utilFunctions.getUserId(getApplicationContext()));
                                        listBlockedUser.add(obj);
                                    }

                                }
                            }
                            // Advancing before the next isAfterLast check is what ends the loop
                            // after the last row.
                            cursor.moveToNext();
                        }
                    }
                }
            }
            // An empty list gets the "no data" adapter; otherwise one row per blocked user's name.
            if (listBlockedUser.size() <= 0) {


                lsvBlockedUser.setAdapter(UtilFunctions.getNoDataFoundAdapter(getApplicationContext(),
                        MainApp.getInstance()
                                .getString(R.string.blockedlist_novalue_lbl),
                        5));

            } else {
                List<String> blockedNames = new ArrayList<>();
                for (NGageContacts blocked : listBlockedUser) {
                    blockedNames.add(blocked.getUserName());
                }
                lsvBlockedUser.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, blockedNames));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void switchMenuTab(View view) {
    }


    /**
     * Gives other objects a handle to refresh this screen: the friends list of the current page or
     * the blocked-user drawer.
     */
    public class Observer {


        public void notifyList() {
            // getItem only ever returns MyFriendsFragment, so any fragment found under this tag
            // can be cast to it; a fragment not yet created yields null and the refresh is
            // skipped.
            Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem());

            if (fr != null) {

                ((MyFriendsFragment) fr).refreshFriendsList();

            }
        }


        public void notifyBlockedUser() {
            // Reloads from the database and rebinds the drawer list's adapter.
            loadBlockList();
        }

    }



    @Override
    public void hideGoFavouriteBtn() {
        // INVISIBLE keeps the view's space in the layout while it is hidden.
        linear_Go.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showGoFavouriteBtn() {
        Animation fromOutSideToRightEdge = AnimationUtils.loadAnimation(this, R.anim.from_outside_to_left_edge);
        linear_Go.setVisibility(View.GONE);
        linear_Go.startAnimation(fromOutSideToRightEdge);
    }

    @Override
    public void hideMenuTab() {
        // Hides both the options bar and the menu tab, which showMenuTab brings back together.
        linearPublicOptions.setVisibility(View.INVISIBLE);
        menu_tab.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMenuTab() {

        // One animation object is started on both views so they slide in from the bottom together.
        Animation fromOutSideToRightEdge = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        menu_tab.startAnimation(fromOutSideToRightEdge);
        linearPublicOptions.startAnimation(fromOutSideToRightEdge);
        linearPublicOptions.setVisibility(View.VISIBLE);
        menu_tab.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOnlyFavoriteBtn() {
        // Only the favourites button is hidden, leaving the Go overlay and the menu tab as they
        // are.
        btnFavorites.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOnlyFavoriteBtn() {
        Animation fromOutSideToRightEdge = AnimationUtils.loadAnimation(this, R.anim.from_outside_to_right_edge);
        btnFavorites.startAnimation(fromOutSideToRightEdge);
        btnFavorites.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press hides the Go overlay, favourites button and menu tab; the release and any other
        // action, such as a move, calls the show methods again, so they run repeatedly during a
        // drag.
        int eventaction = event.getAction();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                hideGoFavouriteBtn();
                hideOnlyFavoriteBtn();
                hideMenuTab();
                break;
            case MotionEvent.ACTION_UP:
                showGoFavouriteBtn();
                showMenuTab();
                break;

            default:
                showGoFavouriteBtn();
                showMenuTab();
        }
        // Returning false leaves the event unconsumed, so the pager still handles swipes.
        return false;
    }

    /**
     * Returns true while no template map has been stored yet.
     */
    public boolean chkTmplate() {
        if (hmTemplate == null)
            return true;
        else
            return false;
    }

    @Override
    public void checkforTemplateMessage(HashMap<String, List<TemplateInvite>> templateMap, final Contact selContact, final int flag) {
        // The map is kept for later calls before the default templates for this flag are picked
        // from it.
        hmTemplate = templateMap;
        List<TemplateInvite> templatemessage = utilFunctions.getDefaultMessage(templateMap, flag, this);
        // The picker dialog is shown only when at least one template exists for the flag;
        // otherwise nothing happens.
        if (templatemessage != null && templatemessage.size() > 0) {
            SocialPlatform socialPlatform = new SocialPlatform();
            SocialPlatform.IInviteFriends invt = new SocialPlatform.IInviteFriends() {
                @Override
                public void onSelectMessage(TemplateInvite msg) {
                    String streferlink = "";
                    // A template with no message falls back to "Welcome to " plus the app name.
                    streferlink = (msg.getTemplateMessage() == null ? "Welcome to " + Constants.APP_NAME : msg.getTemplateMessage());
                    // Appends the referral link and code joined by "=", so message "Join me", link
                    // L and code C give "Join me L=C".
                    streferlink += " " + utilFunctions.getRefferelLink(FriendsActivity.this) + "=" + utilFunctions.getReffererCode(FriendsActivity.this);
                    // Constants.SMS_THROUGH_SMS_MANAGER picks between sending directly through
                    // SmsManager and handing the text to another app; for email (flag other than
                    // 1) both routes open a mail app.
                    if (Constants.SMS_THROUGH_SMS_MANAGER)
                        sendSMS(selContact, streferlink, FriendsActivity.this, flag);
                    else
                        sendSMSThroughIntent(selContact, streferlink, flag);
                    jsonPattern(msg.getTemplateId(), FriendsActivity.this, "plusbutton");
                }
            };
            socialPlatform.showListDialog(this, invt, templatemessage);
        }
    }

    /**
     * Builds a one-element array holding a single object with five fields; if a put fails, the
     * error is logged and the array comes back empty.
     */
    private JSONArray jsonPattern(String templateId, Activity activity, String sourceFrom) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", utilFunctions.getUserId(activity));
            jsonObject.put("refferal_code", utilFunctions.getReffererCode(activity));
            jsonObject.put("template_id", templateId);
            jsonObject.put("invite_from", "Facebook");
            jsonObject.put("sourcefrom", sourceFrom);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return jsonArray;
    }


    public HashMap<String, List<TemplateInvite>> getTemplateMessage() {
        // Returns the stored map itself; changes made by the caller affect what chkTmplate and
        // later calls see.
        return hmTemplate;
    }

    public void setTemplateMessage(HashMap<String, List<TemplateInvite>> tm) {
        hmTemplate = tm;
    }

    public void enableDisableDrawerLayout(int num) {
        // 0 unlocks the drawer and shows the favourites button; any other value, for example 1,
        // locks it closed and hides the button.
        if (num == 0) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            btnFavorites.setVisibility(View.VISIBLE);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            btnFavorites.setVisibility(View.GONE);
        }
    }

    public void initThemeTemplate(Dialog dialog) {
        // Colours the popup's header, buttons, footer divider and list body from the theme, each
        // only when its value is non-null and non-empty.
        if (appThemeContainer != null) {
            TextView tvTitle = dialog.findViewById(R.id.shareHeader);
            if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase(""))
                tvTitle.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
            if (appThemeContainer.getPopdet_head_txtclr() != null && !appThemeContainer.getPopdet_head_txtclr().equalsIgnoreCase(""))
                tvTitle.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_txtclr()));
            Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
            ImageButton door = (ImageButton) dialog.findViewById(R.id.imagecloseinvite);
            Button sendemailsms = (Button) dialog.findViewById(R.id.Sendemailorsms);
            // The close button may be absent from a dialog layout; the three buttons are styled
            // only when it is present.
            if (btnClose != null) {
                if (appThemeContainer.getPopdet_fullsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_fullsbt_btn_bgclr().equalsIgnoreCase("")) {
                    btnClose.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_fullsbt_btn_bgclr()));
                    door.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_fullsbt_btn_bgclr()));
                    sendemailsms.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_fullsbt_btn_bgclr()));

                }
                if (appThemeContainer.getPopdet_fullsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_fullsbt_btn_txtclr().equalsIgnoreCase("")) {
                    btnClose.setTextColor(Color.parseColor(appThemeContainer.getPopdet_fullsbt_btn_txtclr()));
                }
            }
            if (appThemeContainer.getPopdet_foot_div_colr() != null && !appThemeContainer.getPopdet_foot_div_colr().equalsIgnoreCase("")) {
                // view12 is the footer divider line of the popup.
                View line = dialog.findViewById(R.id.view12);
                line.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_foot_div_colr()));
            }
            if (appThemeContainer.getPopdet_body_bgclr() != null && !appThemeContainer.getPopdet_body_bgclr().equalsIgnoreCase("")) {
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.listLayout);
                linearLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));

            }
        }

    }


    private void sendSMSThroughIntent(Contact contact, String strefferal, int flag) {
        // Flag 1 means SMS: an smsto: URI with the number and the text in sms_body; any other flag
        // builds a mailto email with subject "Request".
        if (flag == 1) {
            Uri uri = Uri.parse("smsto:" + contact.getmobile1());
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", strefferal);
            try {
                // If no app can take the SMS intent, the error is logged and a toast is shown
                // instead.
                startActivity(sendIntent);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                ToastUtil.createLiveToast("No app found to handle this action");
            }
        } else {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contact.getemail1(), null));
            i.putExtra(Intent.EXTRA_EMAIL, contact.getemail1());
            i.putExtra(Intent.EXTRA_SUBJECT, "Request");
            i.putExtra(Intent.EXTRA_TEXT, strefferal);
            startActivity(i);
        }


    }

    private void sendSMS(Contact contact, String strefferal, Context context, int flag) {
        // Flag 1 sends the SMS from this app through SmsManager, which needs the SEND_SMS
        // permission; any other flag opens a mail app as in sendSMSThroughIntent.
        if (flag == 1) {
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";

            PendingIntent sentPI;
            PendingIntent deliveredPI;
            // Both pending intents use request code 0 but carry different actions, so the system
            // keeps them as two separate intents.
            sentPI = PendingIntent.getBroadcast(context, 0,
                    new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);

            deliveredPI = PendingIntent.getBroadcast(context, 0,
                    new Intent(DELIVERED), PendingIntent.FLAG_IMMUTABLE);


            // A new receiver is registered on every send and unregisters itself once it has
            // received its result.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {

                    // Unregistering first makes the receiver handle one result and stop; the
                    // loader is closed whatever the result is.
                    context.unregisterReceiver(this);
                    UtilFunctions.closeLoader();
                    int resultCode = getResultCode();


                    // Result codes other than these five show no toast.
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            Toast.makeText(context, "SMS sent",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(context, "Generic failure",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(context, "No service",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(context, "Null PDU",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(context, "Radio off",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            }, new IntentFilter(SENT));

            //---when the SMS has been delivered---
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // This receiver also removes itself after one delivery report.
                    context.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(context, "SMS delivered",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case Activity.RESULT_CANCELED:
                            Toast.makeText(context, "SMS not delivered",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }, new IntentFilter(DELIVERED));

            // The two receivers are registered before sending, so neither the sent nor the
            // delivered broadcast can arrive before they are listening.
            android.telephony.SmsManager _smsManager = android.telephony.SmsManager.getDefault();
            _smsManager.sendTextMessage(contact.getmobile1(), null, strefferal,
                    sentPI, deliveredPI);
        }
        else {
            // Same email path as in sendSMSThroughIntent, with the referral text as the body.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contact.getemail1(), null));
            i.putExtra(Intent.EXTRA_EMAIL, contact.getemail1());
            i.putExtra(Intent.EXTRA_SUBJECT, "Request");
            i.putExtra(Intent.EXTRA_TEXT, strefferal);
            startActivity(i);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The theme picker result. Without data, nothing changes.
        if (requestCode == REQUEST_APP_THEME) {
            AppThemeClass appThemeClass = new AppThemeClass();
            // Reads the picked theme's id, the path of its JSON and its category from the result.
            if (data != null) {
                String id = data.getStringExtra("id");
                String path = data.getStringExtra("path");
                String category = data.getStringExtra("cat");
                AppThemeClass pickedThemeClass = null;
                appThemeClass.getAppThemePosition();
                String chatThemePath = null;
                try {
                    // The theme JSON is loaded from the picked path and turned into a theme object
                    // that lays out this activity.
                    JSONObject object = utilFunctions.getAppThemeJson2(path);
                    // If the theme JSON fails to parse, pickedThemeClass stays null and null is then
                    // stored as the app theme.
                    pickedThemeClass = new AppThemeClass(object);
                    pickedThemeClass.initLayout(this);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
                // The picked theme (or null if parsing failed) becomes the app-wide theme.
                NgageApplication.getInstance().setThemeClass(pickedThemeClass);
                // The id extra must be a decimal number; it becomes the stored theme position used
                // for the splash screen and app theme below.
                pos = Integer.parseInt(id);
                utilFunctions.setSplashScreen2(pos, FriendsActivity.this, path);
                setSelectedMenu(6, MainApp.getInstance().getPrivateAreaFlag());

                MainActivity mainactivities = new MainActivity();
                // Saves the choice, then re-runs the theme setup steps on the open screen, the
                // footer included.
                utilFunctions.setAppTheme(this, pos, path);
                initAppTheme();
                initBaseTheme();
                initFooterTheme();
                initTheme();

                try {
                    // The chat theme linked to the app theme is looked up from the same path; on a
                    // JSON error it stays as it was.
                    chatThemeId = utilFunctions.getChatThemeIdFromAppThemeId2(path);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
                if (chatThemeId != null) {
                    // The chat theme folder is the themes folder, then the category, then the id:
                    // category "cat1" with id "7" gives "<themes folder>/cat1/7", and the id must
                    // parse as an integer.
                    chatThemePath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + category + "/" + chatThemeId + "";
                    utilFunctions.setChatTheme(this, Integer.parseInt(chatThemeId), chatThemePath);
                }
                // Lets the update manager know the app theme has changed.
                UpdateManager.getInstance().updateAppTheme();
            }
        }


    }


    /**
     * Last chat theme id linked to a picked app theme; null until a theme result with a linked
     * chat theme arrives.
     */
    String chatThemeId = null;

    /**
     * Keeps the caller's name and jid for a later CallRejectStickyEvent.
     */
    public void onEvent(CallUserDetails call) {
        username = call.getUserName();
        jid = call.getJid();

    }

    /**
     * Delivered on the main thread; the sticky event is cancelled so it is not redelivered, and a
     * message is recorded only if a CallUserDetails event has already supplied both name and jid.
     */
    public void onEventMainThread(CallRejectStickyEvent callRejectEvent) {
        System.out.println(" received sticky event ");
        UtilFunctions.cancelStickyUIEvent(callRejectEvent);
        if (username != null && jid != null) {
            // A rejected video call leads to a video message to the caller, any other call to an
            // audio recording.
            if (callRejectEvent.isVideoCall()) {
                sendVideoMessag(username, jid);
            } else {
                recordAudio(username, jid);
            }
        }
    }


    public void onEvent(UpdateContactTypeEvent event) {
        // Finds the fragment of the current page by the tag the pager adapter gives it.
        Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem());
        // The instanceof check ignores a missing fragment or one of another type, so the event is
        // dropped when no friends fragment is showing.
        if (fr != null && fr instanceof MyFriendsFragment) {
            ((MyFriendsFragment) fr).updateContactType(event.getJid(),event.getContactType());
        }
    }

}
