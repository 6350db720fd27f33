package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import yw.wemet.ngageapp.util.UtilFunctions;

/*
 * Applies theme colours, backgrounds, opacity and icon styling to the
 * suggestions, make and option screens.
 */
public class AppThemeClass {
    private String id = null;

    /**
     * Colours the suggestions screen. Every looked-up view must exist in the layout behind
     * currentView, or the casts and setters fail. Each colour is applied only when its string is
     * non-null and non-empty; otherwise the layout's own colour stays. Every path returns null, so
     * callers must not chain on the result.
     */
    public AppThemeClass initSuggestionsFragment(View currentView, Activity context) {
        PullToRefreshListView lsvg = null;
        Button btn1 = null, btn2 = null;
        TextView btntxt = null, backbtntxt = null;

        LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.llParent);
        // Precondition: app_body_bgclr must already hold a colour Color.parseColor accepts, such
        // as "#RRGGBB". This call has no null or empty check, so a missing value throws here
        // before any guarded step runs.
        mainlay.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));

        LinearLayout mainlay1 = (LinearLayout) currentView.findViewById(R.id.btnSuggestInviteHolder);
        mainlay1.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));

        btn1 = (Button) currentView.findViewById(R.id.btnByInterest);
        btn2 = (Button) currentView.findViewById(R.id.btnByFriends);
        btntxt = (TextView) currentView.findViewById(R.id.textSuggestedtypes);
        backbtntxt = (TextView) currentView.findViewById(R.id.tvSuggestedTypeBackBtn);

        lsvg = (PullToRefreshListView) currentView.findViewById(R.id.lsvFriendsData);

        // The same action-pulldown colour goes on both filter buttons and both header labels, so
        // they stay matched.
        if (this.getAction_pulldn_btn_bgclr() != null && !this.getAction_pulldn_btn_bgclr().equalsIgnoreCase("")) {
            btn1.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
            btn2.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
            btntxt.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
            backbtntxt.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
        }

        if (this.getAction_pulldn_btn_txtclr() != null && !this.getAction_pulldn_btn_txtclr().equalsIgnoreCase("")) {
            btn1.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
            btn2.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
            btntxt.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
            backbtntxt.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
        }

        // A configured theme background image takes priority. The list is then left without a
        // solid colour so the image can show through, and only the body colour path paints it.
        if (this.getTheme_background() != null && !this.getTheme_background().equalsIgnoreCase("")) {
            UtilFunctions.getInstance().checkForExistingBgImage(context);
        } else {
            if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
                lsvg.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
            }
        }

        return null;
    }

    /**
     * Same flow as the suggestions screen, using the same view ids. app_body_bgclr is again parsed
     * unguarded on the two holders. Returns null in every path.
     */
    public AppThemeClass initMakeFragment(View currentView, Activity context) {
        PullToRefreshListView lsvg = null;

        LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.llParent);
        // Throws if app_body_bgclr is null, empty or not a valid colour string.
        mainlay.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));

        LinearLayout mainlay1 = (LinearLayout) currentView.findViewById(R.id.btnSuggestInviteHolder);
        mainlay1.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
        lsvg = (PullToRefreshListView) currentView.findViewById(R.id.lsvFriendsData);

        if (this.getApp_head_menu_act_bgclr() != null && !this.getApp_head_menu_act_bgclr().equalsIgnoreCase("")) {
        }

        if (this.getApp_head_menu_txtclr() != null && !this.getApp_head_menu_txtclr().equalsIgnoreCase("")) {
        }

        // With a theme image set, the list keeps no background colour so the image is visible;
        // otherwise it takes the body colour.
        if (this.getTheme_background() != null && !this.getTheme_background().equalsIgnoreCase("")) {
            UtilFunctions.getInstance().checkForExistingBgImage(context);
        } else {
            if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
                lsvg.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
            }
        }

        return null;
    }

    /**
     * Themes the options page: list opacity, label text colour, then arrow glyphs and their
     * colour. Returns null in every path.
     */
    public AppThemeClass initOptionPage(View currentView, Activity context) {
        ScrollView main = (ScrollView) currentView.findViewById(R.id.scrollView1);
        LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.mainLay);

        // The background drawable's alpha is in the 0-255 range. A converted value of 0 is
        // skipped, so this setting can never make the list fully transparent; 0 leaves the current
        // alpha as it is.
        if (this.getOptpg_optlst_bgclr_opacity() != null && !this.getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
            int opacity = getOpacityValue(this.getOptpg_optlst_bgclr_opacity());
            if (opacity != 0) {
                // Requires scrollView1 to have a background drawable in the layout;
                // getBackground() would otherwise return null here.
                main.getBackground().setAlpha(opacity);
            }
        }

        // One text colour is shared by every option label. Each id must resolve to a
        // CustomeTextview, or the cast fails.
        if (this.getOptpg_optlst_btn_txtclr() != null && !this.getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvAboutCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));

            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvProfileCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvAccountCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvPrivacysetCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvChatsettingCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvNotificaCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvAppsetCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvSetupPrivateCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvSystemstCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvNetstaCust)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));

            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvPremiumFeature)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvImport)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.Option_geoFencing)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.OptionsLay_tvPromotion)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));
            ((CustomeTextview) currentView.findViewById(R.id.textsecmgr)).setTextColor(Color.parseColor(this.getOptpg_optlst_btn_txtclr()));

        }

        // right-arrow icons are glyphs of the svg font
        Typeface font = SvgFont.getTypeFace(context);

        // Each arrow is a single glyph from the svg font, so the typeface must be set for the
        // character to render as an icon rather than a placeholder.
        TextView aboutUs = (TextView) currentView.findViewById(R.id.btn1RightArrow);
        aboutUs.setTypeface(font);
        aboutUs.setText("\ue61f");

        TextView profile = (TextView) currentView.findViewById(R.id.btn2RightArrow);
        profile.setTypeface(font);
        profile.setText("\ue61f");

        TextView privacy = (TextView) currentView.findViewById(R.id.btn4RightArrow);
        privacy.setTypeface(font);
        privacy.setText("\ue61f");

        TextView chat = (TextView) currentView.findViewById(R.id.btn5RightArrow);
        chat.setTypeface(font);
        chat.setText("\ue61f");

        TextView premiumFea = (TextView) currentView.findViewById(R.id.btnPremFeaRightArrow);
        premiumFea.setTypeface(font);
        premiumFea.setText("\ue61f");

        TextView setupPrivateMsg = (TextView) currentView.findViewById(R.id.btn6RightArrow);
        setupPrivateMsg.setTypeface(font);
        setupPrivateMsg.setText("\ue61f");

        TextView configAppSetting = (TextView) currentView.findViewById(R.id.btnAppSetngRightArrow);
        configAppSetting.setTypeface(font);
        configAppSetting.setText("\ue61f");

        TextView privatePromo = (TextView) currentView.findViewById(R.id.btnPromoRightArrow);
        privatePromo.setTypeface(font);
        privatePromo.setText("\ue61f");

        TextView sysStatus = (TextView) currentView.findViewById(R.id.btn7RightArrow);
        sysStatus.setTypeface(font);
        sysStatus.setText("\ue61f");

        TextView networkStatus = (TextView) currentView.findViewById(R.id.btnSysStatusRightArrow);
        networkStatus.setTypeface(font);
        networkStatus.setText("\ue61f");

        TextView importSt = (TextView) currentView.findViewById(R.id.btnimportRightArrow);
        importSt.setTypeface(font);
        importSt.setText("\ue61f");


        TextView account = (TextView) currentView.findViewById(R.id.btnimportRightArrow);
        account.setTypeface(font);
        account.setText("\ue61f");

        TextView geoFencing = (TextView) currentView.findViewById(R.id.btnGeoFencingRightArrow);
        geoFencing.setTypeface(font);
        geoFencing.setText("\ue61f");

        TextView secme = (TextView) currentView.findViewById(R.id.pp10);
        secme.setTypeface(font);
        secme.setText("\ue61f");


        // The arrow colour is applied only when configured. Without it, the glyphs keep the text
        // colour from the layout.
        if (this.getOptpg_optlst_act_right_icon() != null && !this.getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
            aboutUs.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            profile.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));

            privacy.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            chat.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            premiumFea.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));

            setupPrivateMsg.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            configAppSetting.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            privatePromo.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));

            sysStatus.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            networkStatus.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));

            importSt.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            account.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            geoFencing.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
            secme.setTextColor(Color.parseColor(this.getOptpg_optlst_act_right_icon()));
        }

        return null;
    }

}
