/*
 * Runs the settings screen as one container whose page is swapped by replace, with no fragment
 * back stack. firstPage picks the starting page from the launching intent's extras. The back key
 * first walks web history, then handles pending privacy and daily-message changes, then goes to
 * parentPage of the static previousFragment that the current page set. Pages reach the toolbar
 * pieces through static show and hide methods and report back through the privacy, video and
 * geo-fencing callbacks, setMarketingUserList and performAction.
 */
package yw.wemet.ngageapp.options;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The settings screen. It hosts the settings list (OptionsActivityFragment) and the page a row
 * opens in android.R.id.tabcontent, with a toolbar (back button, logo, header) above and the
 * menu tab and "go favourite" button below. Each page sets previousFragment to say which page
 * the back key returns to; 0 means the list, where back closes the screen.
 */
public class OptionsActivity extends NgageBaseFragmentActivity implements PrivacySettingsActivity.SavePrivacySettings,
        VideosFragment.backButton, GeoFencingFragment.backButtonGeo {

    /**
     * Which page is shown: 0 list, 1 about/account, 2 profile, 3 notifications, 4 system status,
     * 5 app settings, 6 help, 7 delete account, 8 account sub-pages, 13 videos, 14 app-setting
     * sub-pages, 16 geo-fencing/promotion, 18 daily messages of the privacy page.
     */
    public static int previousFragment = 0;

    /**
     * Static so pages can show or hide these views without a reference to the activity; onDestroy
     * clears them and setVisible skips null, so late calls do nothing.
     */
    private static View backButton, ngageLogo, optionHeaderLayout;
    /**
     * Also static; onCreate, onDestroy and a back press that leaves a page all clear it, so the
     * web view of an old page is never navigated.
     */
    private static WebView contentWebview;

    /**
     * Set when the daily-message choices were changed and still have to be stored.
     */
    public boolean changeDone = false;
    private List<MarketingUser> marketingUserList;

    /**
     * Instance views: their show and hide methods have no null check and need onCreate to have
     * run.
     */
    private View toolbar, menuTab, goFavouriteBtn;

    // privacy values from before the privacy page was edited, and whether it was
    private String[] privacyBefore;
    private boolean privacyChanged;
    /**
     * The index order matches privacyBefore as savePrivacySettings fills it: typing goes to
     * Typingpr and real name to realnamepr.
     */
    private static final String[] PRIVACY_KEYS = {"Typingpr", "lastseenpr", "onlinestatuspr", "profilephotopr",
            "readStatuspr", "realnamepr"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_activity);
        // Registers this instance with the application; onDestroy unregisters it.
        NgageApplication.getInstance().setOptionsActivity(this);

        toolbar = findViewById(R.id.options_toolbar);
        menuTab = findViewById(R.id.options_menu_tab);
        goFavouriteBtn = findViewById(R.id.options_go_favourite);
        backButton = findViewById(R.id.options_back);
        ngageLogo = findViewById(R.id.options_logo);
        optionHeaderLayout = findViewById(R.id.options_header);
        contentWebview = null;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goFavouriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs only on a fresh start. After recreation the fragment manager restores the page that
        // was shown, and previousFragment, being static, keeps its value.
        if (savedInstanceState == null) {
            previousFragment = 0;
            showPage(firstPage(getIntent()));
        }
    }

    /**
     * The page an entry point asks for through its extras; the settings list otherwise.
     */
    Fragment firstPage(Intent intent) {
        if (intent.getBooleanExtra("isMarketingPremium", false)) {
            // Starts the premium page on top without returning, so the settings screen still picks
            // a page beneath it.
            startActivity(new Intent(this, NewPremiumFeatureWebview.class));
        }
        // The first matching extra wins, so an intent carrying both isProfile and accountSetting
        // opens the profile.
        if (intent.getBooleanExtra("isProfile", false)) {
            return new ProfileActivity();
        } else if (intent.getBooleanExtra("accountSetting", false)) {
            return new AccountActivity();
        } else if (intent.getBooleanExtra("op_notification", false)) {
            return new NotificationActivity();
        } else if (intent.getBooleanExtra("op_geofence", false)
                && UtilFunctions.getInstance().isFeatureActivated(this, Constants.GEO_FENCE_FEATURE_ID)) {
            // Geo-fencing stays behind its premium feature, as on the settings list.
            return new GeoFencingFragment();
        } else if (intent.getBooleanExtra("op_app_setting", false) || intent.getBooleanExtra("chat_setng", false)) {
            return new AppSettingActivity();
        } else if (intent.getBooleanExtra("network_status", false)) {
            return new NetworkusageActivity();
        } else if (intent.getBooleanExtra("isPromotion", false)) {
            return new PromotionFragment();
        } else if (intent.getBooleanExtra("isMarketingFeedback", false)) {
            return new HelpAndFaqsActivity();
        } else if (intent.getBooleanExtra("isMarketingAbout", false)) {
            return new AboutNew();
        } else if (intent.getBooleanExtra("isMarketingPrivacy", false) || intent.getBooleanExtra("isPasswordManager", false)
                || intent.getBooleanExtra("REDIRECT_SEC_MGR", false)
                || intent.getBooleanExtra("REDIRECT_SEC_MGR_SET_SAFE_PASSWORD", false) || intent.hasExtra("MARKETING_POPUP")) {
            return new PrivacySettingsActivity();
        }
        // With no known extra, or with op_geofence but no activated feature and no later match,
        // the settings list is shown.
        return new OptionsActivityFragment();
    }

    private void showPage(Fragment page) {
        // replace leaves exactly one page in the container. commitAllowingStateLoss commits even
        // after the state was saved, at the cost of that change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, page).commitAllowingStateLoss();
    }

    /**
     * The page the back key leads to from the page that set previousFragment; null closes the
     * screen.
     */
    static Fragment parentPage(int page) {
        // Example: previousFragment 7 leads to AccountActivity, 3 falls to the default list, and 0
        // returns null, so the screen closes.
        switch (page) {
            case 0:
                return null;
            case 6:
            case 13:
                return new AboutNew();
            case 7:
            case 8:
                return new AccountActivity();
            case 14:
                return new AppSettingActivity();
            case 18:
                return new PrivacySettingsActivity();
            default:
                return new OptionsActivityFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Web history comes first, so pressing back inside a page's web view stays on that page.
        if (contentWebview != null && contentWebview.canGoBack()) {
            contentWebview.goBack();
            return;
        }
        // Cleared before leaving, so the next back press does not act on the web view of the page
        // being left.
        contentWebview = null;
        if (privacyChanged) {
            // The dialog ends this back press; either of its buttons clears the flag and calls
            // onBackPressed again, which then goes on.
            askToKeepPrivacyChanges();
            return;
        }
        if (changeDone) {
            // Pending daily-message choices are stored before any page change.
            storeDailyMessageChoices();
        }
        Fragment parent = parentPage(previousFragment);
        if (parent == null) {
            // On the settings list, back closes the screen as usual.
            super.onBackPressed();
        } else {
            showPage(parent);
        }
    }

    @Override
    public void backButton() {
        onBackPressed();
    }

    @Override
    public void backButtonGeo() {
        onBackPressed();
    }

    /**
     * Called by the privacy page with the values it started from: with change set, leaving the
     * page asks whether to keep the new values or go back to these.
     */
    @Override
    public void savePrivacySettings(String typing, String lastSeen, String onlineStatus, String profilePhoto,
                                    String readStatus, String realName, boolean change) {
        // The order must match PRIVACY_KEYS, because restorePrivacySettings pairs the two by
        // index.
        privacyBefore = new String[]{typing, lastSeen, onlineStatus, profilePhoto, readStatus, realName};
        privacyChanged = change;
    }

    private void askToKeepPrivacyChanges() {
        new AlertDialog.Builder(this)
                .setMessage("Save changes?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared before the second back press; otherwise the dialog
                        // would show again.
                        privacyChanged = false;
                        onBackPressed();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the old values back and clears the flag, then leaves the page.
                        restorePrivacySettings();
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Puts the privacy values from before the edit back.
     */
    void restorePrivacySettings() {
        privacyChanged = false;
        if (privacyBefore == null) {
            // If nothing was recorded there is nothing to restore; null entries are skipped, so
            // those keys keep their current values.
            return;
        }
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (int i = 0; i < PRIVACY_KEYS.length; i++) {
            if (privacyBefore[i] != null) {
                editor.putString(PRIVACY_KEYS[i], privacyBefore[i]);
            }
        }
        // apply writes to disk in the background.
        editor.apply();
    }

    /**
     * The daily-message list as last edited; stored when the page is left.
     */
    public void setMarketingUserList(List<MarketingUser> marketingUserList) {
        this.marketingUserList = marketingUserList;
    }

    void storeDailyMessageChoices() {
        // Cleared first, so the store runs once per change even when there is no list.
        changeDone = false;
        if (marketingUserList == null) {
            return;
        }
        DatabaseHandler handler = new DatabaseHandler();
        handler.context = this;
        // Each user's show status is written under its user ID, one update per list entry.
        for (MarketingUser user : marketingUserList) {
            handler.updateShowStatus(this, user.getShowStatus(), user.getUserID());
        }
    }

    /**
     * Stealth-mode results ("StealthError", "StealthSuccess", "StealthShowLoader",
     * "StealthCloseLoader") for the privacy page.
     */
    public void performAction(String action) {
        // Only the privacy page handles these results; while any other page is shown they go to
        // the two-argument performAction with an empty second argument.
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        if (page instanceof PrivacySettingsActivity) {
            ((PrivacySettingsActivity) page).performAction(action);
        } else {
            performAction(action, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if the application still points here, so a newer OptionsActivity that
        // registered itself in the meantime keeps its registration.
        if (NgageApplication.getInstance().getOptionsActivity() == this) {
            NgageApplication.getInstance().setOptionsActivity(null);
        }
        backButton = ngageLogo = optionHeaderLayout = null;
        contentWebview = null;
        super.onDestroy();
    }

    /**
     * The web page shown by the current page; the back key goes back in its history first.
     */
    public static void setContentWebview(WebView webView) {
        contentWebview = webView;
    }

    public static void showBackButton() {
        setVisible(backButton, View.VISIBLE);
    }

    public static void hideBackButton() {
        setVisible(backButton, View.GONE);
    }

    public static void showNgageLogo() {
        setVisible(ngageLogo, View.VISIBLE);
    }

    public static void hideNgageLogo() {
        setVisible(ngageLogo, View.GONE);
    }

    public static void showOptionHeaderLayout() {
        setVisible(optionHeaderLayout, View.VISIBLE);
    }

    public static void hideOptionHeaderLayout() {
        setVisible(optionHeaderLayout, View.GONE);
    }

    /**
     * Skips null, so the static show and hide calls are harmless before onCreate or after
     * onDestroy.
     */
    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showMenuTab() {
        menuTab.setVisibility(View.VISIBLE);
    }

    public void hideMenuTab() {
        menuTab.setVisibility(View.GONE);
    }

    public void showGoFavouriteBtn() {
        goFavouriteBtn.setVisibility(View.VISIBLE);
    }

    public void hideGoFavouriteBtn() {
        goFavouriteBtn.setVisibility(View.GONE);
    }

    public void hideMenuTabAndToolbar() {
        // Hides both the bottom tab and the toolbar; ShowMenuTabAndToolbar reverses this.
        hideMenuTab();
        toolbar.setVisibility(View.GONE);
    }

    public void ShowMenuTabAndToolbar() {
        showMenuTab();
        toolbar.setVisibility(View.VISIBLE);
    }
}
