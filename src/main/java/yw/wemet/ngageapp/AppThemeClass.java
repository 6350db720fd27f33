/*
 * Holds one colour theme as strings and paints those colours onto the views of many screens. A
 * theme usually arrives as a JSONObject. The constructor copies three top-level keys and passes
 * the nested "app_theme_detail" object to init_AppThemeChange, which copies each key it knows into
 * the field of the same name. Setters can change any value later. Each init method takes an
 * inflated view (or an Activity), finds views by fixed ids, and applies a colour only when its
 * string is non-null and non-empty; unset keys leave the layout's own look. Opacity strings go
 * through getOpacityValue to become a 0–255 alpha, and a non-empty theme_background makes several
 * screens load a bg.png, bg.jpg or bg.jpeg from the current theme folder instead of filling with
 * app_body_bgclr.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.MyEvents.MyEventsPagerSlidingTabStrip;
import yw.wemet.ngageapp.MyEvents.NewUpcomingConferenceEvents;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Serves both as a plain value object built from JSON and as a lazily created shared instance
 * through getInstance. Colour values are kept as unchecked Strings and given to Color.parseColor
 * only when a screen is themed. A malformed value is therefore accepted when the JSON is read and
 * fails later, at the first init method that parses it. Whether that failure is logged or thrown
 * depends on whether that method has its own try block.
 */
@SuppressWarnings("unused")
public class AppThemeClass implements AppTheme {

	/**
	 * Backing field for getInstance. It is created on the first request with the no-argument
	 * constructor, so it holds no theme values until setters fill it. It is a different object
	 * from any theme built with the JSONObject constructor.
	 */
	private static AppThemeClass appThemeChange;
	/**
	 * Changed only through setAppThemePosition. The JSON parsing never touches it, so it stays 0
	 * on every freshly built object until a caller sets it.
	 */
	int appThemePosition = 0;
	/**
	 * Set only through setId. Neither constructor reads an id key from the JSON, so a theme built
	 * from JSON has a null id.
	 */
	private String id = null;
	private String app_body_bgclr = null;
	/**
	 * theme_background is read from the top level of the JSON, next to app_theme_detail, while
	 * theme_id is read from inside app_theme_detail. A non-empty theme_background is the switch
	 * several init methods test before they look for a background image file instead of applying
	 * app_body_bgclr.
	 */
	private String theme_background = null, theme_id = null;
	private String app_head_bgclr = null;
	private String app_head_bk_btn_icon = null;
	private String app_head_srch_btn_icon = null;
	private String app_head_thm_btn_icon = null;
	private String srch_head_bgclr = null;
	private String srch_head_logo = null;
	private String srch_head_cnl_btn_icon = null;
	private String srch_head_inpbox_bgclr = null;
	private String srch_head_inpbox_txtclr = null;
	private String app_head_menu_act_bgclr = null;
	private String app_head_menu_txtclr = null;
	private String app_head_menu_act_txtclr = null;
	private String action_pulldn_btn_bgclr = null;
	private String action_pulldn_btn_txtclr = null;
	private String list_bgclr = null;
	/**
	 * In a multi-variable declaration only the last name gets the explicit initialiser. Fields
	 * default to null anyway, so all ten start null. The parser fills the nine numbered profile
	 * colours from the keys list_prof_bgclr1 to list_prof_bgclr9, and list_prof_txtclr from its
	 * own key.
	 */
	private String list_prof_bgclr1, list_prof_bgclr2, list_prof_bgclr3, list_prof_bgclr4, list_prof_bgclr5, list_prof_bgclr6, list_prof_bgclr7, list_prof_bgclr8, list_prof_bgclr9, list_prof_txtclr = null;
	private String list_usrnm_txtclr = null;
	private String list_msg_txtclr = null;
	private String list_time_txtclr = null;
	/**
	 * Ten broadcast profile colours, read from the keys list_brdcst_prof_bgclr1 to
	 * list_brdcst_prof_bgclr10. Each one stays null when its key is missing from app_theme_detail.
	 */
	private String list_brdcst_prof_bgclr1, list_brdcst_prof_bgclr2, list_brdcst_prof_bgclr3, list_brdcst_prof_bgclr4, list_brdcst_prof_bgclr5, list_brdcst_prof_bgclr6, list_brdcst_prof_bgclr7, list_brdcst_prof_bgclr8, list_brdcst_prof_bgclr9, list_brdcst_prof_bgclr10 = null;
	private String list_go_btn_bgclr = null;
	/**
	 * Fields ending in _opacity hold a fraction as text, not a colour. The init methods pass them
	 * to getOpacityValue and never to Color.parseColor.
	 */
	private String list_go_btn_bgclr_opacity = null;
	private String list_go_btn_txtclr = null;
	private String list_fav_btn_bgclr = null;
	private String list_fav_btn_bgclr_opacity = null;
	private String list_fav_btn_txtclr = null;
	private String list_report_btn_txtclr = null;
	private String list_ngage_contact_title_txtclr = null;
	private String list_steath_mode_act_icon = null;
	private String artpg_title_bgclr = null;
	private String artpg_title_bgopacity = null;
	private String artpg_artdatabx_bgclr = null;
	private String artpg_sep_borclr = null;
	private String artpg_art_para_txtclr = null;
	private String artpg_art_readmr_txtclr = null;
	private String artpg_cmntbx_bgclr = null;
	private String artpg_cmntbx_borclr = null;
	private String artpg_cmntbx_txtclr = null;
	private String artpg_cmntbtn_bgclr = null;
	private String artpg_cmntbtn_txtclr = null;
	private String artpg_cmnt_cntlink_txtclr = null;
	private String artpg_cmnt_list_bgclr = null;
	private String artpg_cmnt_usrnm_txtclr = null;
	private String artpg_cmnt_txtclr = null;
	private String artpg_cmnt_time_txtclr = null;
	private String artpg_art_foot_bgclr = null;
	private String artpg_art_foot_icon = null;
	private String artpg_art_foot_sep_borclr = null;
	private String prof_myprof_nm_txtclr = null;
	private String prof_myprof_usrnm_txtclr = null;
	private String prof_myprof_status_txtclr = null;
	private String prof_prsnlinfo_txtclr = null;
	private String prof_hor_sep_borclr = null;
	private String prof_editprof_status_icon = null;
	private String blkpnl_head_bgclr = null;
	private String blkpnl_head_txtclr = null;
	private String blkpnl_blklst_bgclr = null;
	private String blkpnl_blkcncl_icon = null;
	private String blkpnl_favpnl_head_bgclr = null;
	private String blkpnl_favpnl_head_txtclr = null;
	private String blkpnl_favpnl_bgclr = null;
	private String optpg_optlst_bgclr = null;
	private String optpg_optlst_bgclr_opacity = null;
	private String optpg_optlst_act_bgclr = null;
	private String optpg_optlst_act_titleclr = null;
	private String optpg_optlst_act_right_icon = null;
	private String optpg_optlst_btn_bgclr = null;
	private String optpg_optlst_btn_bgclr_opacity = null;
	private String optpg_optlst_btn_txtclr = null;
	private String optpg_hdng_txtclr = null;
	private String popdet_head_bgclr = null;
	private String popdet_head_txtclr = null;
	private String popdet_head_left_icon = null;
	private String popdet_head_right_icon = null;
	private String popdet_body_bgclr = null;
	private String popdet_body_title_txtclr = null;
	private String popdet_body_para_txtclr = null;
	private String popdet_inp_bgclr = null;
	private String popdet_inp_txtclr = null;
	private String popdet_share_icon = null;
	private String popdet_fullcncl_btn_bgclr = null;
	private String popdet_fullcncl_btn_txtclr = null;
	private String popdet_fullsbt_btn_bgclr = null;
	private String popdet_fullsbt_btn_txtclr = null;
	private String popdet_hlfcncl_btn_bgclr = null;
	private String popdet_hlfcncl_btn_txtclr = null;
	private String popdet_hlfsbt_btn_bgclr = null;
	private String popdet_hlfsbt_btn_txtclr = null;
	private String app_foot_menu_bgclr = null;
	private String app_foot_menu_sep_lnclr = null;
	private String app_foot_menu_act_colr = null;
	private String drpdwn_bgclr = null;
	private String drpdwn_borclr = null;
	private String drpdwn_txtclr = null;
	private String drpdwn_noti_bgclr = null;
	private String drpdwn_noti_txtclr = null;
	private String popdet_div_colr = null;
	private String optpg_abt_div_lineclor = null;
	private String popdet_foot_div_colr = null;
	private String new_chat_head_txtcolr = null;
	private String creat_grp_head_txtcolr = null;
	private String creat_grp_head_bgcolr = null;
	private String creat_grp_subhead_txtcolr = null;
	private String add_frnds_box_linecolr = null;
	private String add_frnds_box_colr = null;
	private String upcming_call_join_txtcolr = null;
	private String upcming_call_join_bgcolr = null;
	private String upcming_call_banner_titlecolr = null;
	private String upcming_call_banner_timecolr = null;
	private String upcming_call_banner_bgcolr = null;
	private String holding_pg_txtcolr = null;
	private String popdet_body_icon_colr = null;
	private String popdet_body_icon_bgcolr = null;
	/**
	 * Footer menu values. The parser fills all seven from keys of the same names. The four icon
	 * fields and the exit colours have public getters and setters, and app_foot_menu_act_txt_bgclr
	 * is exposed the same way further down.
	 */
	private String app_foot_menu_exit_txtclr = null, app_foot_menu_exit_txt_bgclr = null, app_foot_menu_act_txt_bgclr = null, app_foot_menu_frnds_icon = null, app_foot_menu_rewards_icon = null, app_foot_menu_know_icon = null, app_foot_menu_opt_icon = null;
	/**
	 * Read from the top level of the JSON, not from app_theme_detail. initLayout applies them as
	 * the text colours of the left and right logo TextViews on the options activity.
	 */
	private String logo_left_svg_color, logo_right_svg_color;
	/**
	 * Filled near the end of init_AppThemeChange from keys spelled exactly like the field names.
	 * They are exposed only through plain accessors.
	 */
	private String profile_bg_colr, connect_txt_colr, notconnect_txt_colr;

	/**
	 * Raw text of the app_theme_detail object, stored before any field is read. Package-private;
	 * this class has no accessor for it.
	 */
	String jsonData;
	private String artpg_read_more_cmnt_txtcolr = null;
	private String sidemenu_banner_txtcolr = null;
	private String sidemenu_subhead_textcolr = null;
	private String sidemenu_banner_iconcolr = null;
	private String no_net_pop_txtcolr = null;
	private String no_net_pop_bgcolr = null;
	private String no_net_pop_icon_colr = null;
	/**
	 * Set only by the Activity constructor. Every init method takes its own Activity or View
	 * argument and does not read this field.
	 */
	private Activity activity;

	/**
	 * Filled from app_theme_detail under identical key names, and each has its own getter and
	 * setter. initNotificationPage applies the three optpg slider colours to the on, off and
	 * combined slider buttons.
	 */
	private String optpg_on_slider_colr, optpg_off_colr, optpg_onoff_slider_colr, list_pri_ico_colr, list_pub_ico_colr,list_prof_bgcolr10,list_stealth_off_ico_colr,list_stealth_off_ico_bgcolr,list_ngageico_bgcolr,sublist_line_colr;

	/**
	 * A different field from list_prof_bgcolr10 declared above. The parser fills
	 * list_prof_bgcolr10 from the key "list_prof_bgcolr10". This field, which getList_prof_bgclr10
	 * returns, changes only through setList_prof_bgclr10.
	 */
	private String list_prof_bgclr10= null;

	/**
	 * Leaves every field at its default: null strings and a position of 0. getInstance uses this
	 * constructor for the shared object.
	 */
	public AppThemeClass() {

	}

	/**
	 * The String argument is not read, so the result is the same as with the no-argument
	 * constructor.
	 */
	public AppThemeClass(String object) {
	}

	/**
	 * Stores the activity and leaves every theme value null. The init methods still need their own
	 * Activity argument.
	 */
	public AppThemeClass(Activity act) {
		this.activity = act;
	}

	/**
	 * Builds a theme from a JSON object in two stages: first the top-level logo colours and
	 * theme_background, then the nested app_theme_detail through init_AppThemeChange. Each key is
	 * checked with has() first, so a missing key leaves its field null instead of throwing. A null
	 * object gives an empty theme with no exception.
	 */
	public AppThemeClass(JSONObject object) throws JSONException {
		super();
		if (object != null) {
			// The two logo colours and the background switch sit at the top level of the object,
			// beside app_theme_detail, not inside it.
			if (object.has("logo_left_svg_color")) this.logo_left_svg_color = object.getString("logo_left_svg_color");
			if (object.has("logo_right_svg_color")) this.logo_right_svg_color = object.getString("logo_right_svg_color");
			if (object.has("theme_background")) this.theme_background = object.getString("theme_background");
			// When app_theme_detail is absent, only the three top-level values are set and every
			// other field stays null. Every init method then skips its colour work and leaves
			// layouts as inflated.
			if (object.has("app_theme_detail")) {
				if (object != null) {
					// getJSONObject throws JSONException when app_theme_detail holds something
					// other than an object. The constructor declares that exception, so the caller
					// gets no instance in that case.
					init_AppThemeChange(object.getJSONObject("app_theme_detail"));
				}
			}


		}
	}

	



	/**
	 * Returns the shared object and creates it on the first call. It starts empty, so the init
	 * methods called on it change nothing visible until setters or another source fill its colour
	 * fields.
	 */
	public static AppThemeClass getInstance() {
		// The null check makes creation lazy: the first caller pays for construction, and every
		// later call returns the same reference.
		if (appThemeChange == null)
			appThemeChange = new AppThemeClass();
		return appThemeChange;
	}

	public int getAppThemePosition() {
		return appThemePosition;
	}

	public void setAppThemePosition(int appThemePosition) {
		this.appThemePosition = appThemePosition;
	}

	public String getAdd_frnds_box_colr() {
		return add_frnds_box_colr;
	}

	public void setAdd_frnds_box_colr(String add_frnds_box_colr) {
		this.add_frnds_box_colr = add_frnds_box_colr;
	}

	public String getProfile_bg_colr() {
		return profile_bg_colr;
	}

	public void setProfile_bg_colr(String profile_bg_colr) {
		this.profile_bg_colr = profile_bg_colr;
	}

	public String getConnect_txt_colr() {
		return connect_txt_colr;
	}

	public void setConnect_txt_colr(String connect_txt_colr) {
		this.connect_txt_colr = connect_txt_colr;
	}

	public String getNotconnect_txt_colr() {
		return notconnect_txt_colr;
	}

	public void setNotconnect_txt_colr(String notconnect_txt_colr) {
		this.notconnect_txt_colr = notconnect_txt_colr;
	}
	
	/**
	 * A non-null, non-empty value is the condition the init methods test to choose a background
	 * image over app_body_bgclr. Its content is not parsed as a colour anywhere in this class.
	 */
	public String getTheme_background() {
		return theme_background;
	}

	public void setTheme_background(String theme_background) {
		this.theme_background = theme_background;
	}

	public String getLogo_left_svg_color() {
		return logo_left_svg_color;
	}

	public void setLogo_left_svg_color(String logo_left_svg_color) {
		this.logo_left_svg_color = logo_left_svg_color;
	}

	public String getLogo_right_svg_color() {
		return logo_right_svg_color;
	}

	public void setLogo_right_svg_color(String logo_right_svg_color) {
		this.logo_right_svg_color = logo_right_svg_color;
	}
	
	public String getPopdet_div_colr() {
		return popdet_div_colr;
	}

	public void setPopdet_div_colr(String popdet_div_colr) {
		this.popdet_div_colr = popdet_div_colr;
	}

	public String getPopdet_body_icon_bgcolr() {
		return popdet_body_icon_bgcolr;
	}

	public void setPopdet_body_icon_bgcolr(String popdet_body_icon_bgcolr) {
		this.popdet_body_icon_bgcolr = popdet_body_icon_bgcolr;
	}

	public String getApp_foot_menu_frnds_icon() {
		return app_foot_menu_frnds_icon;
	}

	public void setApp_foot_menu_frnds_icon(String app_foot_menu_frnds_icon) {
		this.app_foot_menu_frnds_icon = app_foot_menu_frnds_icon;
	}

	public String getApp_foot_menu_rewards_icon() {
		return app_foot_menu_rewards_icon;
	}

	public void setApp_foot_menu_rewards_icon(String app_foot_menu_rewards_icon) {
		this.app_foot_menu_rewards_icon = app_foot_menu_rewards_icon;
	}

	public String getApp_foot_menu_know_icon() {
		return app_foot_menu_know_icon;
	}

	public void setApp_foot_menu_know_icon(String app_foot_menu_know_icon) {
		this.app_foot_menu_know_icon = app_foot_menu_know_icon;
	}

	public String getApp_foot_menu_opt_icon() {
		return app_foot_menu_opt_icon;
	}

	public void setApp_foot_menu_opt_icon(String app_foot_menu_opt_icon) {
		this.app_foot_menu_opt_icon = app_foot_menu_opt_icon;
	}

	public String getPopdet_body_icon_colr() {
		return popdet_body_icon_colr;
	}

	public void setPopdet_body_icon_colr(String popdet_body_icon_colr) {
		this.popdet_body_icon_colr = popdet_body_icon_colr;
	}

	public String getHolding_pg_txtcolr() {
		return holding_pg_txtcolr;
	}

	public void setHolding_pg_txtcolr(String holding_pg_txtcolr) {
		this.holding_pg_txtcolr = holding_pg_txtcolr;
	}

	public String getUpcming_call_banner_bgcolr() {
		return upcming_call_banner_bgcolr;
	}

	public void setUpcming_call_banner_bgcolr(String upcming_call_banner_bgcolr) {
		this.upcming_call_banner_bgcolr = upcming_call_banner_bgcolr;
	}

	public String getUpcming_call_banner_timecolr() {
		return upcming_call_banner_timecolr;
	}

	public void setUpcming_call_banner_timecolr(String upcming_call_banner_timecolr) {
		this.upcming_call_banner_timecolr = upcming_call_banner_timecolr;
	}

	public String getUpcming_call_banner_titlecolr() {
		return upcming_call_banner_titlecolr;
	}

	public void setUpcming_call_banner_titlecolr(String upcming_call_banner_titlecolr) {
		this.upcming_call_banner_titlecolr = upcming_call_banner_titlecolr;
	}

	public String getUpcming_call_join_bgcolr() {
		return upcming_call_join_bgcolr;
	}

	public void setUpcming_call_join_bgcolr(String upcming_call_join_bgcolr) {
		this.upcming_call_join_bgcolr = upcming_call_join_bgcolr;
	}

	public String getUpcming_call_join_txtcolr() {
		return upcming_call_join_txtcolr;
	}

	public void setUpcming_call_join_txtcolr(String upcming_call_join_txtcolr) {
		this.upcming_call_join_txtcolr = upcming_call_join_txtcolr;
	}

	public String getAdd_frnds_box_linecolr() {
		return add_frnds_box_linecolr;
	}

	public void setAdd_frnds_box_linecolr(String add_frnds_box_linecolr) {
		this.add_frnds_box_linecolr = add_frnds_box_linecolr;
	}

	public String getCreat_grp_subhead_txtcolr() {
		return creat_grp_subhead_txtcolr;
	}

	public void setCreat_grp_subhead_txtcolr(String creat_grp_subhead_txtcolr) {
		this.creat_grp_subhead_txtcolr = creat_grp_subhead_txtcolr;
	}

	public String getCreat_grp_head_bgcolr() {
		return creat_grp_head_bgcolr;
	}

	public void setCreat_grp_head_bgcolr(String creat_grp_head_bgcolr) {
		this.creat_grp_head_bgcolr = creat_grp_head_bgcolr;
	}

	public String getCreat_grp_head_txtcolr() {
		return creat_grp_head_txtcolr;
	}

	public void setCreat_grp_head_txtcolr(String creat_grp_head_txtcolr) {
		this.creat_grp_head_txtcolr = creat_grp_head_txtcolr;
	}

	public String getNew_chat_head_txtcolr() {
		return new_chat_head_txtcolr;
	}

	public void setNew_chat_head_txtcolr(String new_chat_head_txtcolr) {
		this.new_chat_head_txtcolr = new_chat_head_txtcolr;
	}

	/**
	 * Has no matching setter here. The value comes only from the parser's popdet_foot_div_colr
	 * key.
	 */
	public String getPopdet_foot_div_colr() {
		return popdet_foot_div_colr;
	}

	public String getOptpg_abt_div_lineclor() {
		return optpg_abt_div_lineclor;
	}

	public void setOptpg_abt_div_lineclor(String optpg_abt_div_lineclor) {
		this.optpg_abt_div_lineclor = optpg_abt_div_lineclor;
	}

	/**
	 * initLayout method used to initialize the themes colours
	 */
	@SuppressWarnings("deprecation")
	public void initLayout(Activity act) {
		// The whole method body is in one try block. A missing view, a failed cast or a string
		// Color.parseColor rejects is logged through PrintUtil and ends the current branch.
		// Colours applied before the failure stay on screen.
		try {
			// The gate checks the application's theme object, but the colours below are read from
			// this instance's getters. This object therefore needs to hold the loaded theme for
			// the screen to change; if the application has no theme, only the FriendsActivity
			// fallback below runs.
			if (NgageApplication.getInstance().getThemeClass() != null) {
				// The branch is chosen by the runtime class of the activity. Only
				// NewUpcomingConferenceEvents and OptionsActivity are themed here, and any other
				// activity passes through with no change.
				if (act instanceof NewUpcomingConferenceEvents) {
					// Events page Header Background
					if ((getApp_head_bgclr() != null) && (!getApp_head_bgclr().equalsIgnoreCase(""))) {
						// Both views are looked up only when a header colour exists. When it does,
						// the tab strip and the header get the same colour, so they read as one
						// bar.
						RelativeLayout myEventHeader = (RelativeLayout) act.findViewById(R.id.myEventsHeader);
						MyEventsPagerSlidingTabStrip tabs = (MyEventsPagerSlidingTabStrip) act.findViewById(R.id.tabs);
						myEventHeader.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));
						// tabs must inflate as MyEventsPagerSlidingTabStrip, or the cast throws
						// ClassCastException and the catch block below logs it.
						tabs.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));

					}

				} else if (act instanceof OptionsActivity) {

					// Header Background
					if ((getApp_head_bgclr() != null) && (!getApp_head_bgclr().equalsIgnoreCase(""))) {
						// The header layout id lllll is found only when app_head_bgclr is set.
						// When the colour is absent, this id is never looked up.
						LinearLayout optHeader = (LinearLayout) act.findViewById(R.id.lllll);
						optHeader.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));
					}

					// Ngage logo
					if ((getLogo_left_svg_color() != null) && (!getLogo_left_svg_color().equalsIgnoreCase(""))) {
						// The left and right logo TextViews take separate colours from the two
						// top-level keys the constructor reads. Each side is checked on its own,
						// so one may be themed while the other keeps its layout colour.
						TextView ngageGreenLogo = (TextView) act.findViewById(R.id.ngageGreenLogoLeft);
						ngageGreenLogo.setTextColor(Color.parseColor(getLogo_left_svg_color()));
					}

					if ((getLogo_right_svg_color() != null) && (!getLogo_right_svg_color().equalsIgnoreCase(""))) {
						TextView ngageGreenLogo = (TextView) act.findViewById(R.id.ngageBlueLogoRight);
						ngageGreenLogo.setTextColor(Color.parseColor(getLogo_right_svg_color()));
					}

					// Go Button Colors
					TextView btngo = (TextView) act.findViewById(R.id.tvGo);
					// The go TextView's typeface and text are replaced with a glyph from the
					// SvgFont typeface whether or not any colour key is set. Only its text colour
					// depends on list_go_btn_txtclr.
					btngo.setTypeface(SvgFont.getTypeFace(act));
					// The text is a single private-use character. It shows correctly only with the
					// typeface set on the line above.
					btngo.setText("\ue66e");
					if ((getList_go_btn_txtclr() != null) && (!getList_go_btn_txtclr().equalsIgnoreCase(""))) {
						btngo.setTextColor(Color.parseColor(getList_go_btn_txtclr()));
					}

					// btnreport takes two values from the go-button keys: list_go_btn_bgclr
					// becomes its text colour, and list_go_btn_bgclr_opacity becomes its
					// background alpha.
					TextView btnreport = (TextView) act.findViewById(R.id.btnreport);

					if ((getList_go_btn_bgclr() != null) && (!getList_go_btn_bgclr().equalsIgnoreCase(""))) {

						btnreport.setTextColor(Color.parseColor(getList_go_btn_bgclr()));
						
					}
					// Only the alpha of btnreport's existing background drawable changes. The
					// layout must give the view a background, or getBackground() returns null and
					// the exception lands in the catch block.
					if ((getList_go_btn_bgclr_opacity() != null) && (!getList_go_btn_bgclr_opacity().equalsIgnoreCase(""))) {
						// Example: opacity "0.8" gives (int)(0.8 × 255) = 204, which is applied as
						// the alpha. A result of 0, from input that cannot be parsed or from "0"
						// itself, leaves the drawable's alpha unchanged.
						int opacityVal = getOpacityValue(getList_go_btn_bgclr_opacity());
						if (opacityVal != 0)
							btnreport.getBackground().setAlpha(opacityVal);
					}



					

				}
			} else {
				// Runs only when the application has no theme object. In that case FriendsActivity
				// alone is handled, through UtilFunctions.setBackGroundImage, and every other
				// activity is left as inflated.
				if (act instanceof FriendsActivity) {

					UtilFunctions.getInstance().setBackGroundImage(act);
				}
			}
		} catch (Exception e) {
			// Any exception from the branches above ends here and is logged. The method itself
			// never throws, so a failed theme is visible only as a partly themed screen.
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Themes the friends list fragment: the list background or background image, and the
	 * pull-to-refresh button's colours. It has no try block, so a bad colour string or a missing
	 * view throws to the caller. It returns null in every path, so the result cannot be chained.
	 */
	public AppThemeClass initMyFriendsFragment(View view, Activity activity) {
		// llParent is found in the fragment view but not used afterwards. The colour work targets
		// the list and the button.
		LinearLayout llParent = (LinearLayout) view.findViewById(R.id.llParent);
		Button btnPulltoRefresh = (Button) view.findViewById(R.id.btnPulltoRefresh);
		PullToRefreshListView lsvFriendsData = (PullToRefreshListView) view.findViewById(R.id.lsvFriendsData);
		// A background image takes precedence. When theme_background is set,
		// UtilFunctions.checkForExistingBgImage handles the activity and the list keeps its layout
		// colour. app_body_bgclr is applied to the list only when no background is named.
		if ((getTheme_background() != null) && (!getTheme_background().equalsIgnoreCase(""))) {
			UtilFunctions.getInstance().checkForExistingBgImage(activity);
		} else if ((getApp_body_bgclr() != null) && (!getApp_body_bgclr().equalsIgnoreCase(""))) {
			// lsvFriendsData must be a PullToRefreshListView in the layout; the cast above fails
			// otherwise.
			lsvFriendsData.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));
		}
		// The button colours do not depend on the background choice above. Its background and text
		// colour are checked separately, so either can be themed alone.
		if ((getAction_pulldn_btn_bgclr() != null) && (!getAction_pulldn_btn_bgclr().equalsIgnoreCase(""))) {
			btnPulltoRefresh.setBackgroundColor(Color.parseColor(getAction_pulldn_btn_bgclr()));
		}
		if ((getAction_pulldn_btn_txtclr() != null) && (!getAction_pulldn_btn_txtclr().equalsIgnoreCase(""))) {
			btnPulltoRefresh.setTextColor(Color.parseColor(getAction_pulldn_btn_txtclr()));
		}
		// Always null; nothing here builds or returns a theme object.
		return null;

	}

	

	/**
	 * Turns a fractional opacity string into an alpha value by multiplying by 255, so "0.5" gives
	 * 127 and "1" gives 255. Null, empty, unparsable input or any value containing '#' all return
	 * 0, and callers treat 0 as "leave the alpha alone". The result is on the 0–255 range that
	 * Drawable.setAlpha takes.
	 */
	public static int getOpacityValue(String val) {
		int finalValue = 0;
		try {
			// Example: "0.3" gives 76.5 before the int cast truncates it to 76. "1" and "1.0" both
			// give 255.
			if (val != null && !val.equalsIgnoreCase("") && !val.contains("#"))
				finalValue = (int) (Float.parseFloat(val) * 255f);
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
		return finalValue;
	}

	/**
	 * Themes the suggestions fragment: the two holder layouts, the two choice buttons, the
	 * suggested-type label and its back label, and the list. Each value is applied only when
	 * non-null and non-empty. There is no try block, so a bad colour or a missing id throws to the
	 * caller. Returns null.
	 */
	public AppThemeClass initSuggestionsFragment(View currentView, Activity context) {
		PullToRefreshListView lsvg = null;
		Button btn1 = null, btn2 = null;
		TextView btntxt = null, backbtntxt = null;

		LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.llParent);
		// app_body_bgclr must hold a colour Color.parseColor accepts, such as "#RRGGBB". A null
		// or empty value leaves the two holders with their layout colour.
		if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
			mainlay.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
		}

		// The invite holder takes the same body colour as the parent layout. This happens even
		// when a background image is in use, because the image rule below covers only the list.
		LinearLayout mainlay1 = (LinearLayout) currentView.findViewById(R.id.btnSuggestInviteHolder);
		if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
			mainlay1.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
		}

		// All four controls are found before any colour is checked. Their ids must therefore exist
		// even when the pull-down keys are unset, although the casts to Button and TextView only
		// matter if a key is applied.
		btn1 = (Button) currentView.findViewById(R.id.btnByInterest);
		btn2 = (Button) currentView.findViewById(R.id.btnByFriends);
		btntxt = (TextView) currentView.findViewById(R.id.textSuggestedtypes);
		backbtntxt = (TextView) currentView.findViewById(R.id.tvSuggestedTypeBackBtn);

		lsvg = (PullToRefreshListView) currentView.findViewById(R.id.lsvFriendsData);

		// All four controls, buttons and TextViews alike, get action_pulldn_btn_bgclr as a flat
		// background, replacing whatever background drawable the layout gave them.
		if (this.getAction_pulldn_btn_bgclr() != null && !this.getAction_pulldn_btn_bgclr().equalsIgnoreCase("")) {
			btn1.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
			btn2.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
			btntxt.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
			backbtntxt.setBackgroundColor(Color.parseColor(this.getAction_pulldn_btn_bgclr()));
		}

		// The same four controls take action_pulldn_btn_txtclr as text colour. This is independent
		// of the background step, so a theme can set either one alone.
		if (this.getAction_pulldn_btn_txtclr() != null && !this.getAction_pulldn_btn_txtclr().equalsIgnoreCase("")) {
			btn1.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
			btn2.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
			btntxt.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
			backbtntxt.setTextColor(Color.parseColor(this.getAction_pulldn_btn_txtclr()));
		}

		// Only the list follows the background-image rule. When theme_background is set, the
		// activity gets its image through checkForExistingBgImage and the list keeps its layout
		// colour; otherwise the list takes app_body_bgclr.
		if (this.getTheme_background() != null && !this.getTheme_background().equalsIgnoreCase("")) {
			UtilFunctions.getInstance().checkForExistingBgImage(context);
		} else {
			if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
				lsvg.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
			}
		}

		// Returns null in every path, like the other fragment helpers that declare an
		// AppThemeClass result.
		return null;
	}

	/**
	 * Same flow as the suggestions screen, using the same view ids. app_body_bgclr is again applied
	 * to the two holders only when set. Returns null in every path.
	 */
	public AppThemeClass initMakeFragment(View currentView, Activity context) {
		PullToRefreshListView lsvg = null;

		LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.llParent);
		// Throws if app_body_bgclr is not a valid colour string; null or empty is skipped.
		if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
			mainlay.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
		}

		LinearLayout mainlay1 = (LinearLayout) currentView.findViewById(R.id.btnSuggestInviteHolder);
		if (this.getApp_body_bgclr() != null && !this.getApp_body_bgclr().equalsIgnoreCase("")) {
			mainlay1.setBackgroundColor(Color.parseColor(this.getApp_body_bgclr()));
		}
		// lsvFriendsData must inflate as PullToRefreshListView. The cast happens whether or not a
		// colour is later applied.
		lsvg = (PullToRefreshListView) currentView.findViewById(R.id.lsvFriendsData);

		// Calling getApp_head_menu_act_bgclr here has a side effect. If the field was null, the
		// getter stores its default into it, so after this method runs the field is no longer null
		// even though no view is drawn with it.
		if (this.getApp_head_menu_act_bgclr() != null && !this.getApp_head_menu_act_bgclr().equalsIgnoreCase("")) {
		}

		if (this.getApp_head_menu_txtclr() != null && !this.getApp_head_menu_txtclr().equalsIgnoreCase("")) {
		}

		// Same rule as the suggestions screen: a named background image leaves the list alone, and
		// only without one does the list take app_body_bgclr.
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
	 * Themes the options list fragment. It sets the opacity of scrollView1's background, one
	 * shared text colour for the fifteen option labels, and a font glyph plus colour for each
	 * right-side arrow view. There is no try block, so a missing view, a view of another class or
	 * a bad colour string throws to the caller. Returns null.
	 */
	public AppThemeClass initOptionPage(View currentView, Activity context) {
		ScrollView main = (ScrollView) currentView.findViewById(R.id.scrollView1);
		LinearLayout mainlay = (LinearLayout) currentView.findViewById(R.id.mainLay);

		// Only the alpha of the scroll view's existing background changes; optpg_optlst_bgclr
		// itself is not applied here. A result of 0 from getOpacityValue leaves the alpha alone.
		if (this.getOptpg_optlst_bgclr_opacity() != null && !this.getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
			int opacity = getOpacityValue(this.getOptpg_optlst_bgclr_opacity());
			if (opacity != 0) {
				// scrollView1 must have a background drawable in its layout, or getBackground()
				// returns null and this call throws.
				main.getBackground().setAlpha(opacity);
			}
		}

		// Each id in this block must inflate as CustomeTextview or the cast throws
		// ClassCastException. The colour string is parsed again for every label, and all fifteen
		// labels get the same value.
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

		// Each arrow view gets the SvgFont typeface and the same private-use glyph
		// unconditionally, so arrows show even without a loaded theme. Only their colour depends
		// on optpg_optlst_act_right_icon below.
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


		// Despite the word icon in its name, optpg_optlst_act_right_icon is a colour string here:
		// it goes straight into Color.parseColor and becomes the arrows' text colour.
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

		// Returns null in every path.
		return null;
	}

	/**
	 * Copies each key it knows from app_theme_detail into its field. Keys are tested one by one
	 * with has(), so a missing key leaves that field at its previous value (null on a fresh
	 * instance), and keys it does not know are ignored. Values are copied as text without checking
	 * that they are colours; a bad one only shows up when an init method parses it.
	 */
	private void init_AppThemeChange(JSONObject themeJobj) throws JSONException {
		// The raw JSON is stored before any field is read, so jsonData holds the whole object even
		// if a later getString call throws and stops the copying partway.
		jsonData=themeJobj.toString();
		if (themeJobj.has("app_body_bgclr")) {
			app_body_bgclr = themeJobj.getString("app_body_bgclr");
		}
		// theme_id is read from inside app_theme_detail. theme_background, by contrast, is read at
		// the top level by the constructor.
		if (themeJobj.has("theme_id")) {
			theme_id = themeJobj.getString("theme_id");
		}
		if (themeJobj.has("app_head_bgclr")) {
			app_head_bgclr = themeJobj.getString("app_head_bgclr");
		}
		// The header icon keys are copied as plain strings. No method in this class applies them
		// to a view.
		if (themeJobj.has("app_head_bk_btn_icon")) {
			app_head_bk_btn_icon = themeJobj.getString("app_head_bk_btn_icon");
		}
		if (themeJobj.has("app_head_srch_btn_icon")) {
			app_head_srch_btn_icon = themeJobj.getString("app_head_srch_btn_icon");
		}
		if (themeJobj.has("app_head_thm_btn_icon")) {
			app_head_thm_btn_icon = themeJobj.getString("app_head_thm_btn_icon");
		}
		// The search header keys cover the background, logo, cancel icon, and input box background
		// and text colours. Each is copied only when present.
		if (themeJobj.has("srch_head_bgclr")) {
			srch_head_bgclr = themeJobj.getString("srch_head_bgclr");
		}
		if (themeJobj.has("srch_head_logo")) {
			srch_head_logo = themeJobj.getString("srch_head_logo");
		}
		if (themeJobj.has("srch_head_cnl_btn_icon")) {
			srch_head_cnl_btn_icon = themeJobj.getString("srch_head_cnl_btn_icon");
		}
		if (themeJobj.has("srch_head_inpbox_bgclr")) {
			srch_head_inpbox_bgclr = themeJobj.getString("srch_head_inpbox_bgclr");
		}
		if (themeJobj.has("srch_head_inpbox_txtclr")) {
			srch_head_inpbox_txtclr = themeJobj.getString("srch_head_inpbox_txtclr");
		}
		// The active-menu background key. If it is missing, the field stays null and the getter
		// later supplies its own default.
		if (themeJobj.has("app_head_menu_act_bgclr")) {
			app_head_menu_act_bgclr = themeJobj.getString("app_head_menu_act_bgclr");
		}
		if (themeJobj.has("app_head_menu_txtclr")) {
			app_head_menu_txtclr = themeJobj.getString("app_head_menu_txtclr");
		}
		if (themeJobj.has("app_head_menu_act_txtclr")) {
			app_head_menu_act_txtclr = themeJobj.getString("app_head_menu_act_txtclr");
		}
		// The pull-down button colours are used by the friends, suggestions and make fragments for
		// their buttons and labels.
		if (themeJobj.has("action_pulldn_btn_bgclr")) {
			action_pulldn_btn_bgclr = themeJobj.getString("action_pulldn_btn_bgclr");
		}
		if (themeJobj.has("action_pulldn_btn_txtclr")) {
			action_pulldn_btn_txtclr = themeJobj.getString("action_pulldn_btn_txtclr");
		}
		// The plain list background colour comes first. The numbered profile colours follow.
		if (themeJobj.has("list_bgclr")) {
			list_bgclr = themeJobj.getString("list_bgclr");
		}
		// Profile colours 1 to 9 are read here. A tenth profile colour is read further down under
		// the key spelled list_prof_bgcolr10.
		if (themeJobj.has("list_prof_bgclr1")) {
			list_prof_bgclr1 = themeJobj.getString("list_prof_bgclr1");
		}
		if (themeJobj.has("list_prof_bgclr2")) {
			list_prof_bgclr2 = themeJobj.getString("list_prof_bgclr2");
		}
		if (themeJobj.has("list_prof_bgclr3")) {
			list_prof_bgclr3 = themeJobj.getString("list_prof_bgclr3");
		}
		if (themeJobj.has("list_prof_bgclr4")) {
			list_prof_bgclr4 = themeJobj.getString("list_prof_bgclr4");
		}
		if (themeJobj.has("list_prof_bgclr5")) {
			list_prof_bgclr5 = themeJobj.getString("list_prof_bgclr5");
		}
		if (themeJobj.has("list_prof_bgclr6")) {
			list_prof_bgclr6 = themeJobj.getString("list_prof_bgclr6");
		}
		if (themeJobj.has("list_prof_bgclr7")) {
			list_prof_bgclr7 = themeJobj.getString("list_prof_bgclr7");
		}
		if (themeJobj.has("list_prof_bgclr8")) {
			list_prof_bgclr8 = themeJobj.getString("list_prof_bgclr8");
		}
		if (themeJobj.has("list_prof_bgclr9")) {
			list_prof_bgclr9 = themeJobj.getString("list_prof_bgclr9");
		}
		// list_prof_txtclr has its own key, separate from the nine numbered background keys.
		if (themeJobj.has("list_prof_txtclr")) {
			list_prof_txtclr = themeJobj.getString("list_prof_txtclr");
		}
		if (themeJobj.has("list_usrnm_txtclr")) {
			list_usrnm_txtclr = themeJobj.getString("list_usrnm_txtclr");
		}
		if (themeJobj.has("list_msg_txtclr")) {
			list_msg_txtclr = themeJobj.getString("list_msg_txtclr");
		}
		if (themeJobj.has("list_time_txtclr")) {
			list_time_txtclr = themeJobj.getString("list_time_txtclr");
		}
		// Broadcast profile colours run from 1 to 10, all with the same key prefix.
		if (themeJobj.has("list_brdcst_prof_bgclr1")) {
			list_brdcst_prof_bgclr1 = themeJobj.getString("list_brdcst_prof_bgclr1");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr2")) {
			list_brdcst_prof_bgclr2 = themeJobj.getString("list_brdcst_prof_bgclr2");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr3")) {
			list_brdcst_prof_bgclr3 = themeJobj.getString("list_brdcst_prof_bgclr3");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr4")) {
			list_brdcst_prof_bgclr4 = themeJobj.getString("list_brdcst_prof_bgclr4");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr5")) {
			list_brdcst_prof_bgclr5 = themeJobj.getString("list_brdcst_prof_bgclr5");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr6")) {
			list_brdcst_prof_bgclr6 = themeJobj.getString("list_brdcst_prof_bgclr6");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr7")) {
			list_brdcst_prof_bgclr7 = themeJobj.getString("list_brdcst_prof_bgclr7");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr8")) {
			list_brdcst_prof_bgclr8 = themeJobj.getString("list_brdcst_prof_bgclr8");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr9")) {
			list_brdcst_prof_bgclr9 = themeJobj.getString("list_brdcst_prof_bgclr9");
		}
		if (themeJobj.has("list_brdcst_prof_bgclr10")) {
			list_brdcst_prof_bgclr10 = themeJobj.getString("list_brdcst_prof_bgclr10");
		}
		// The go and favourite button groups each have a background colour, an opacity string and
		// a text colour. The opacity strings are kept as text for getOpacityValue.
		if (themeJobj.has("list_go_btn_bgclr")) {
			list_go_btn_bgclr = themeJobj.getString("list_go_btn_bgclr");
		}
		// initLayout later turns this value into btnreport's background alpha.
		if (themeJobj.has("list_go_btn_bgclr_opacity")) {
			list_go_btn_bgclr_opacity = themeJobj.getString("list_go_btn_bgclr_opacity");
		}
		if (themeJobj.has("list_go_btn_txtclr")) {
			list_go_btn_txtclr = themeJobj.getString("list_go_btn_txtclr");
		}
		if (themeJobj.has("list_fav_btn_bgclr")) {
			list_fav_btn_bgclr = themeJobj.getString("list_fav_btn_bgclr");
		}
		if (themeJobj.has("list_fav_btn_bgclr_opacity")) {
			list_fav_btn_bgclr_opacity = themeJobj.getString("list_fav_btn_bgclr_opacity");
		}
		if (themeJobj.has("list_fav_btn_txtclr")) {
			list_fav_btn_txtclr = themeJobj.getString("list_fav_btn_txtclr");
		}
		// The report, contact title and stealth mode keys are copied here; the shown init methods
		// do not read them.
		if (themeJobj.has("list_report_btn_txtclr")) {
			list_report_btn_txtclr = themeJobj.getString("list_report_btn_txtclr");
		}
		if (themeJobj.has("list_ngage_contact_title_txtclr")) {
			list_ngage_contact_title_txtclr = themeJobj.getString("list_ngage_contact_title_txtclr");
		}
		if (themeJobj.has("list_steath_mode_act_icon")) {
			list_steath_mode_act_icon = themeJobj.getString("list_steath_mode_act_icon");
		}
		// The article page keys follow. Their cmntbx and cmntbtn entries are reused outside the
		// article page, for input fields and action buttons on the account, security,
		// notification, recruit and promotion screens.
		if (themeJobj.has("artpg_title_bgclr")) {
			artpg_title_bgclr = themeJobj.getString("artpg_title_bgclr");
		}
		// artpg_title_bgopacity is an opacity string, not a colour, despite sitting among the
		// article colour keys.
		if (themeJobj.has("artpg_title_bgopacity")) {
			artpg_title_bgopacity = themeJobj.getString("artpg_title_bgopacity");
		}
		if (themeJobj.has("artpg_artdatabx_bgclr")) {
			artpg_artdatabx_bgclr = themeJobj.getString("artpg_artdatabx_bgclr");
		}
		if (themeJobj.has("artpg_sep_borclr")) {
			artpg_sep_borclr = themeJobj.getString("artpg_sep_borclr");
		}
		if (themeJobj.has("artpg_art_para_txtclr")) {
			artpg_art_para_txtclr = themeJobj.getString("artpg_art_para_txtclr");
		}
		if (themeJobj.has("artpg_art_readmr_txtclr")) {
			artpg_art_readmr_txtclr = themeJobj.getString("artpg_art_readmr_txtclr");
		}
		// The comment box keys are used for input fields elsewhere: cmntbx_borclr gates or sets a
		// 1-pixel stroke, cmntbx_bgclr fills the field and cmntbx_txtclr colours the typed text.
		if (themeJobj.has("artpg_cmntbx_bgclr")) {
			artpg_cmntbx_bgclr = themeJobj.getString("artpg_cmntbx_bgclr");
		}
		if (themeJobj.has("artpg_cmntbx_borclr")) {
			artpg_cmntbx_borclr = themeJobj.getString("artpg_cmntbx_borclr");
		}
		if (themeJobj.has("artpg_cmntbx_txtclr")) {
			artpg_cmntbx_txtclr = themeJobj.getString("artpg_cmntbx_txtclr");
		}
		// The comment button keys are the shared action-button colours. Reset, save, next, submit
		// and clear-data buttons on several screens take their background and text from them.
		if (themeJobj.has("artpg_cmntbtn_bgclr")) {
			artpg_cmntbtn_bgclr = themeJobj.getString("artpg_cmntbtn_bgclr");
		}
		if (themeJobj.has("artpg_cmntbtn_txtclr")) {
			artpg_cmntbtn_txtclr = themeJobj.getString("artpg_cmntbtn_txtclr");
		}
		if (themeJobj.has("artpg_cmnt_cntlink_txtclr")) {
			artpg_cmnt_cntlink_txtclr = themeJobj.getString("artpg_cmnt_cntlink_txtclr");
		}
		if (themeJobj.has("artpg_cmnt_list_bgclr")) {
			artpg_cmnt_list_bgclr = themeJobj.getString("artpg_cmnt_list_bgclr");
		}
		if (themeJobj.has("artpg_cmnt_usrnm_txtclr")) {
			artpg_cmnt_usrnm_txtclr = themeJobj.getString("artpg_cmnt_usrnm_txtclr");
		}
		if (themeJobj.has("artpg_cmnt_txtclr")) {
			artpg_cmnt_txtclr = themeJobj.getString("artpg_cmnt_txtclr");
		}
		if (themeJobj.has("artpg_cmnt_time_txtclr")) {
			artpg_cmnt_time_txtclr = themeJobj.getString("artpg_cmnt_time_txtclr");
		}
		if (themeJobj.has("artpg_art_foot_bgclr")) {
			artpg_art_foot_bgclr = themeJobj.getString("artpg_art_foot_bgclr");
		}
		if (themeJobj.has("artpg_art_foot_icon")) {
			artpg_art_foot_icon = themeJobj.getString("artpg_art_foot_icon");
		}
		if (themeJobj.has("artpg_art_foot_sep_borclr")) {
			artpg_art_foot_sep_borclr = themeJobj.getString("artpg_art_foot_sep_borclr");
		}
		// The profile keys are applied by initLayoutForProfile. prof_prsnlinfo_txtclr is also used
		// for the folder icons on the private gallery and in each folder row.
		if (themeJobj.has("prof_myprof_nm_txtclr")) {
			prof_myprof_nm_txtclr = themeJobj.getString("prof_myprof_nm_txtclr");
		}
		if (themeJobj.has("prof_myprof_usrnm_txtclr")) {
			prof_myprof_usrnm_txtclr = themeJobj.getString("prof_myprof_usrnm_txtclr");
		}
		if (themeJobj.has("prof_myprof_status_txtclr")) {
			prof_myprof_status_txtclr = themeJobj.getString("prof_myprof_status_txtclr");
		}
		if (themeJobj.has("prof_prsnlinfo_txtclr")) {
			prof_prsnlinfo_txtclr = themeJobj.getString("prof_prsnlinfo_txtclr");
		}
		// initLayoutForProfile applies the separator colour to three divider views.
		if (themeJobj.has("prof_hor_sep_borclr")) {
			prof_hor_sep_borclr = themeJobj.getString("prof_hor_sep_borclr");
		}
		if (themeJobj.has("prof_editprof_status_icon")) {
			prof_editprof_status_icon = themeJobj.getString("prof_editprof_status_icon");
		}
		// The block panel keys are copied here. Their getter for blkpnl_head_bgclr is named
		// without the usual get prefix.
		if (themeJobj.has("blkpnl_head_bgclr")) {
			blkpnl_head_bgclr = themeJobj.getString("blkpnl_head_bgclr");
		}

		if (themeJobj.has("blkpnl_head_txtclr")) {
			blkpnl_head_txtclr = themeJobj.getString("blkpnl_head_txtclr");
		}
		if (themeJobj.has("blkpnl_blklst_bgclr")) {
			blkpnl_blklst_bgclr = themeJobj.getString("blkpnl_blklst_bgclr");
		}
		if (themeJobj.has("blkpnl_blkcncl_icon")) {
			blkpnl_blkcncl_icon = themeJobj.getString("blkpnl_blkcncl_icon");
		}


		if (themeJobj.has("blkpnl_favpnl_head_bgclr")) {
			blkpnl_favpnl_head_bgclr = themeJobj.getString("blkpnl_favpnl_head_bgclr");
		}
		if (themeJobj.has("blkpnl_favpnl_head_txtclr")) {
			blkpnl_favpnl_head_txtclr = themeJobj.getString("blkpnl_favpnl_head_txtclr");
		}
		if (themeJobj.has("blkpnl_favpnl_bgclr")) {
			blkpnl_favpnl_bgclr = themeJobj.getString("blkpnl_favpnl_bgclr");
		}

		// The options page keys are the ones most init methods rely on: list background and
		// opacity, button background and opacity, button text, arrow colour and heading text.
		if (themeJobj.has("optpg_optlst_bgclr")) {
			optpg_optlst_bgclr = themeJobj.getString("optpg_optlst_bgclr");
		}
		// This opacity is applied to the header or scroll background of the options, about and
		// account screens.
		if (themeJobj.has("optpg_optlst_bgclr_opacity")) {
			optpg_optlst_bgclr_opacity = themeJobj.getString("optpg_optlst_bgclr_opacity");
		}
		if (themeJobj.has("optpg_optlst_act_bgclr")) {
			optpg_optlst_act_bgclr = themeJobj.getString("optpg_optlst_act_bgclr");
		}
		if (themeJobj.has("optpg_optlst_act_titleclr")) {
			optpg_optlst_act_titleclr = themeJobj.getString("optpg_optlst_act_titleclr");
		}
		// Used as the colour of the arrow glyphs on the options, about, app settings, gallery,
		// folder row and privacy screens.
		if (themeJobj.has("optpg_optlst_act_right_icon")) {
			optpg_optlst_act_right_icon = themeJobj.getString("optpg_optlst_act_right_icon");
		}
		// Row background colour on most settings screens. Its opacity comes from
		// optpg_optlst_btn_bgclr_opacity below.
		if (themeJobj.has("optpg_optlst_btn_bgclr")) {
			optpg_optlst_btn_bgclr = themeJobj.getString("optpg_optlst_btn_bgclr");
		}
		if (themeJobj.has("optpg_optlst_btn_bgclr_opacity")) {
			optpg_optlst_btn_bgclr_opacity = themeJobj.getString("optpg_optlst_btn_bgclr_opacity");
		}
		// The label text colour shared by most settings screens.
		if (themeJobj.has("optpg_optlst_btn_txtclr")) {
			optpg_optlst_btn_txtclr = themeJobj.getString("optpg_optlst_btn_txtclr");
		}
		// The heading text colour on settings screens, such as the about, account, notification,
		// network usage and delete-account headers.
		if (themeJobj.has("optpg_hdng_txtclr")) {
			optpg_hdng_txtclr = themeJobj.getString("optpg_hdng_txtclr");
		}
		// The popup keys follow, covering the header, body, input, share icon and four button
		// variants.
		if (themeJobj.has("popdet_head_bgclr")) {
			popdet_head_bgclr = themeJobj.getString("popdet_head_bgclr");
		}
		if (themeJobj.has("popdet_head_txtclr")) {
			popdet_head_txtclr = themeJobj.getString("popdet_head_txtclr");
		}
		if (themeJobj.has("popdet_head_left_icon")) {
			popdet_head_left_icon = themeJobj.getString("popdet_head_left_icon");
		}
		if (themeJobj.has("popdet_head_right_icon")) {
			popdet_head_right_icon = themeJobj.getString("popdet_head_right_icon");
		}
		if (themeJobj.has("popdet_body_bgclr")) {
			popdet_body_bgclr = themeJobj.getString("popdet_body_bgclr");
		}
		if (themeJobj.has("popdet_body_title_txtclr")) {
			popdet_body_title_txtclr = themeJobj.getString("popdet_body_title_txtclr");
		}
		if (themeJobj.has("popdet_body_para_txtclr")) {
			popdet_body_para_txtclr = themeJobj.getString("popdet_body_para_txtclr");
		}
		if (themeJobj.has("popdet_inp_bgclr")) {
			popdet_inp_bgclr = themeJobj.getString("popdet_inp_bgclr");
		}
		if (themeJobj.has("popdet_inp_txtclr")) {
			popdet_inp_txtclr = themeJobj.getString("popdet_inp_txtclr");
		}
		// popdet_share_icon is copied as a plain string, like the other icon keys.
		if (themeJobj.has("popdet_share_icon")) {
			popdet_share_icon = themeJobj.getString("popdet_share_icon");
		}
		if (themeJobj.has("popdet_fullcncl_btn_bgclr")) {
			popdet_fullcncl_btn_bgclr = themeJobj.getString("popdet_fullcncl_btn_bgclr");
		}
		if (themeJobj.has("popdet_fullcncl_btn_txtclr")) {
			popdet_fullcncl_btn_txtclr = themeJobj.getString("popdet_fullcncl_btn_txtclr");
		}
		if (themeJobj.has("popdet_fullsbt_btn_bgclr")) {
			popdet_fullsbt_btn_bgclr = themeJobj.getString("popdet_fullsbt_btn_bgclr");
		}
		if (themeJobj.has("popdet_fullsbt_btn_txtclr")) {
			popdet_fullsbt_btn_txtclr = themeJobj.getString("popdet_fullsbt_btn_txtclr");
		}
		// initMyRecruit reads the two half cancel button keys from the application's theme object
		// to colour its scan button.
		if (themeJobj.has("popdet_hlfcncl_btn_bgclr")) {
			popdet_hlfcncl_btn_bgclr = themeJobj.getString("popdet_hlfcncl_btn_bgclr");
		}
		if (themeJobj.has("popdet_hlfcncl_btn_txtclr")) {
			popdet_hlfcncl_btn_txtclr = themeJobj.getString("popdet_hlfcncl_btn_txtclr");
		}
		if (themeJobj.has("popdet_hlfsbt_btn_bgclr")) {
			popdet_hlfsbt_btn_bgclr = themeJobj.getString("popdet_hlfsbt_btn_bgclr");
		}
		if (themeJobj.has("popdet_hlfsbt_btn_txtclr")) {
			popdet_hlfsbt_btn_txtclr = themeJobj.getString("popdet_hlfsbt_btn_txtclr");
		}
		// The footer menu background and separator colours come before the dropdown keys.
		if (themeJobj.has("app_foot_menu_bgclr")) {
			app_foot_menu_bgclr = themeJobj.getString("app_foot_menu_bgclr");
		}
		if (themeJobj.has("app_foot_menu_sep_lnclr")) {
			app_foot_menu_sep_lnclr = themeJobj.getString("app_foot_menu_sep_lnclr");
		}
		// The dropdown keys cover the background, border, text, and notification badge background
		// and text.
		if (themeJobj.has("drpdwn_bgclr")) {
			drpdwn_bgclr = themeJobj.getString("drpdwn_bgclr");
		}
		if (themeJobj.has("drpdwn_borclr")) {
			drpdwn_borclr = themeJobj.getString("drpdwn_borclr");
		}
		if (themeJobj.has("drpdwn_txtclr")) {
			drpdwn_txtclr = themeJobj.getString("drpdwn_txtclr");
		}
		if (themeJobj.has("drpdwn_noti_bgclr")) {
			drpdwn_noti_bgclr = themeJobj.getString("drpdwn_noti_bgclr");
		}
		if (themeJobj.has("drpdwn_noti_txtclr")) {
			drpdwn_noti_txtclr = themeJobj.getString("drpdwn_noti_txtclr");
		}

		// From here on the keys use mixed spellings such as colr, textcolr and lineclor. Each
		// field matches its key letter for letter, so a key spelled differently on either side is
		// skipped without any error.
		if (themeJobj.has("app_foot_menu_act_txt_bgclr")) {
			app_foot_menu_act_txt_bgclr = themeJobj.getString("app_foot_menu_act_txt_bgclr");
		}
		if (themeJobj.has("list_prof_bgcolr10")) {
			list_prof_bgcolr10 = themeJobj.getString("list_prof_bgcolr10");
		}

		if (themeJobj.has("list_ngageico_bgcolr")) {
			list_ngageico_bgcolr = themeJobj.getString("list_ngageico_bgcolr");
		}


		if (themeJobj.has("list_pub_ico_colr")) {
			list_pub_ico_colr = themeJobj.getString("list_pub_ico_colr");
		}

		if (themeJobj.has("list_pri_ico_colr")) {
			list_pri_ico_colr = themeJobj.getString("list_pri_ico_colr");
		}



		if (themeJobj.has("list_stealth_off_ico_bgcolr")) {
			list_stealth_off_ico_bgcolr = themeJobj.getString("list_stealth_off_ico_bgcolr");
		}

		if (themeJobj.has("list_stealth_off_ico_colr")) {
			list_stealth_off_ico_colr = themeJobj.getString("list_stealth_off_ico_colr");
		}


		// The sub-list line colour is copied and exposed through its accessors.
		if (themeJobj.has("sublist_line_colr")) {
			sublist_line_colr = themeJobj.getString("sublist_line_colr");
		}

		// The read-more comment text colour is separate from the artpg_art_readmr_txtclr key read
		// earlier.
		if (themeJobj.has("artpg_read_more_cmnt_txtcolr")) {
			artpg_read_more_cmnt_txtcolr = themeJobj.getString("artpg_read_more_cmnt_txtcolr");
		}


		// The three side menu keys are banner text, subhead text and banner icon colour.
		if (themeJobj.has("sidemenu_banner_txtcolr")) {
			sidemenu_banner_txtcolr = themeJobj.getString("sidemenu_banner_txtcolr");
		}

		if (themeJobj.has("sidemenu_subhead_textcolr")) {
			sidemenu_subhead_textcolr = themeJobj.getString("sidemenu_subhead_textcolr");
		}

		if (themeJobj.has("sidemenu_banner_iconcolr")) {
			sidemenu_banner_iconcolr = themeJobj.getString("sidemenu_banner_iconcolr");
		}


		// initAboutNewPage applies this to the two divider views on the about screen.
		if (themeJobj.has("optpg_abt_div_lineclor")) {
			optpg_abt_div_lineclor = themeJobj.getString("optpg_abt_div_lineclor");
		}

		if (themeJobj.has("popdet_foot_div_colr")) {
			popdet_foot_div_colr = themeJobj.getString("popdet_foot_div_colr");
		}

		// The chat and group creation header colours are copied here and exposed through their
		// accessors.
		if (themeJobj.has("new_chat_head_txtcolr")) {
			new_chat_head_txtcolr = themeJobj.getString("new_chat_head_txtcolr");
		}

		if (themeJobj.has("creat_grp_head_txtcolr")) {
			creat_grp_head_txtcolr = themeJobj.getString("creat_grp_head_txtcolr");
		}

		if (themeJobj.has("creat_grp_head_bgcolr")) {
			creat_grp_head_bgcolr = themeJobj.getString("creat_grp_head_bgcolr");
		}

		if (themeJobj.has("creat_grp_subhead_txtcolr")) {
			creat_grp_subhead_txtcolr = themeJobj.getString("creat_grp_subhead_txtcolr");
		}

		if (themeJobj.has("add_frnds_box_linecolr")) {
			add_frnds_box_linecolr = themeJobj.getString("add_frnds_box_linecolr");
		}

		// The upcoming call keys are join button text and background, plus banner title, time and
		// background colours.
		if (themeJobj.has("upcming_call_join_txtcolr")) {
			upcming_call_join_txtcolr = themeJobj.getString("upcming_call_join_txtcolr");
		}

		if (themeJobj.has("upcming_call_join_bgcolr")) {
			upcming_call_join_bgcolr = themeJobj.getString("upcming_call_join_bgcolr");
		}

		if (themeJobj.has("upcming_call_banner_titlecolr")) {
			upcming_call_banner_titlecolr = themeJobj.getString("upcming_call_banner_titlecolr");
		}

		if (themeJobj.has("upcming_call_banner_timecolr")) {
			upcming_call_banner_timecolr = themeJobj.getString("upcming_call_banner_timecolr");
		}

		if (themeJobj.has("upcming_call_banner_bgcolr")) {
			upcming_call_banner_bgcolr = themeJobj.getString("upcming_call_banner_bgcolr");
		}

		if (themeJobj.has("holding_pg_txtcolr")) {
			holding_pg_txtcolr = themeJobj.getString("holding_pg_txtcolr");
		}

		// The popup body icon colour and its background colour have plain accessors.
		if (themeJobj.has("popdet_body_icon_colr")) {
			popdet_body_icon_colr = themeJobj.getString("popdet_body_icon_colr");
		}

		if (themeJobj.has("popdet_body_icon_bgcolr")) {
			popdet_body_icon_bgcolr = themeJobj.getString("popdet_body_icon_bgcolr");
		}

		// The four footer icon keys match the four icon fields declared together near the top of
		// the class.
		if (themeJobj.has("app_foot_menu_rewards_icon")) {
			app_foot_menu_rewards_icon = themeJobj.getString("app_foot_menu_rewards_icon");
		}

		if (themeJobj.has("app_foot_menu_know_icon")) {
			app_foot_menu_know_icon = themeJobj.getString("app_foot_menu_know_icon");
		}

		if (themeJobj.has("app_foot_menu_opt_icon")) {
			app_foot_menu_opt_icon = themeJobj.getString("app_foot_menu_opt_icon");
		}

		if (themeJobj.has("app_foot_menu_frnds_icon")) {
			app_foot_menu_frnds_icon = themeJobj.getString("app_foot_menu_frnds_icon");
		}

		// The footer exit text and exit background colours.
		if (themeJobj.has("app_foot_menu_exit_txt_bgclr")) {
			app_foot_menu_exit_txt_bgclr = themeJobj.getString("app_foot_menu_exit_txt_bgclr");
		}

		if (themeJobj.has("app_foot_menu_exit_txtclr")) {
			app_foot_menu_exit_txtclr = themeJobj.getString("app_foot_menu_exit_txtclr");
		}

		if (themeJobj.has("popdet_div_colr")) {
			popdet_div_colr = themeJobj.getString("popdet_div_colr");
		}

		if (themeJobj.has("popdet_body_title_txtclr")) {
			popdet_body_title_txtclr = themeJobj.getString("popdet_body_title_txtclr");
		}

		// initNotificationPage uses these three as slider colours: on, off, and a single colour
		// for both halves of each on/off pair.
		if (themeJobj.has("optpg_on_slider_colr")) {
			optpg_on_slider_colr = themeJobj.getString("optpg_on_slider_colr");
		}

		if (themeJobj.has("optpg_off_colr")) {
			optpg_off_colr = themeJobj.getString("optpg_off_colr");
		}

		if (themeJobj.has("optpg_onoff_slider_colr")) {
			optpg_onoff_slider_colr = themeJobj.getString("optpg_onoff_slider_colr");
		}

		if (themeJobj.has("app_foot_menu_act_colr")) {
			app_foot_menu_act_colr = themeJobj.getString("app_foot_menu_act_colr");
		}

		// The profile background plus connected and not-connected text colours, each with plain
		// accessors.
		if (themeJobj.has("profile_bg_colr")) {
			profile_bg_colr = themeJobj.getString("profile_bg_colr");
		}

		if (themeJobj.has("connect_txt_colr")) {
			connect_txt_colr = themeJobj.getString("connect_txt_colr");
		}

		if (themeJobj.has("notconnect_txt_colr")) {
			notconnect_txt_colr = themeJobj.getString("notconnect_txt_colr");
		}

		// The three no-network popup colours are text, background and icon.
		if (themeJobj.has("no_net_pop_txtcolr")) {
			no_net_pop_txtcolr = themeJobj.getString("no_net_pop_txtcolr");
		}

		if (themeJobj.has("no_net_pop_bgcolr")) {
			no_net_pop_bgcolr = themeJobj.getString("no_net_pop_bgcolr");
		}

		if (themeJobj.has("no_net_pop_icon_colr")) {
			no_net_pop_icon_colr = themeJobj.getString("no_net_pop_icon_colr");
		}

		// The last key read is add_frnds_box_colr. Nothing follows the copying; the method has no
		// return value and no check for required keys.
		if (themeJobj.has("add_frnds_box_colr")) {
			add_frnds_box_colr = themeJobj.getString("add_frnds_box_colr");
		}

	}

	public String getNo_net_pop_txtcolr() {
		return no_net_pop_txtcolr;
	}

	public void setNo_net_pop_txtcolr(String no_net_pop_txtcolr) {
		this.no_net_pop_txtcolr = no_net_pop_txtcolr;
	}

	public String getNo_net_pop_bgcolr() {
		return no_net_pop_bgcolr;
	}

	public void setNo_net_pop_bgcolr(String no_net_pop_bgcolr) {
		this.no_net_pop_bgcolr = no_net_pop_bgcolr;
	}

	public String getNo_net_pop_icon_colr() {
		return no_net_pop_icon_colr;
	}

	public void setNo_net_pop_icon_colr(String no_net_pop_icon_colr) {
		this.no_net_pop_icon_colr = no_net_pop_icon_colr;
	}

	public String getApp_foot_menu_act_colr() {
		return app_foot_menu_act_colr;
	}

	public void setApp_foot_menu_act_colr(String app_foot_menu_act_colr) {
		this.app_foot_menu_act_colr = app_foot_menu_act_colr;
	}

	public String getOptpg_on_slider_colr() {
		return optpg_on_slider_colr;
	}

	public void setOptpg_on_slider_colr(String optpg_on_slider_colr) {
		this.optpg_on_slider_colr = optpg_on_slider_colr;
	}

	public String getOptpg_off_colr() {
		return optpg_off_colr;
	}

	public void setOptpg_off_colr(String optpg_off_colr) {
		this.optpg_off_colr = optpg_off_colr;
	}

	public String getOptpg_onoff_slider_colr() {
		return optpg_onoff_slider_colr;
	}

	public void setOptpg_onoff_slider_colr(String optpg_onoff_slider_colr) {
		this.optpg_onoff_slider_colr = optpg_onoff_slider_colr;
	}

	public String getApp_foot_menu_exit_txt_bgclr() {
		return app_foot_menu_exit_txt_bgclr;
	}

	public void setApp_foot_menu_exit_txt_bgclr(String app_foot_menu_exit_txt_bgclr) {
		this.app_foot_menu_exit_txt_bgclr = app_foot_menu_exit_txt_bgclr;
	}

	public String getApp_foot_menu_exit_txtclr() {
		return app_foot_menu_exit_txtclr;
	}

	public void setApp_foot_menu_exit_txtclr(String app_foot_menu_exit_txtclr) {
		this.app_foot_menu_exit_txtclr = app_foot_menu_exit_txtclr;
	}

	public String getSublist_line_colr() {
		return sublist_line_colr;
	}

	public void setSublist_line_colr(String sublist_line_colr) {
		this.sublist_line_colr = sublist_line_colr;
	}

	public String getList_ngageico_bgcolr() {
		return list_ngageico_bgcolr;
	}

	public void setList_ngageico_bgcolr(String list_ngageico_bgcolr) {
		this.list_ngageico_bgcolr = list_ngageico_bgcolr;
	}

	public String getList_pub_ico_colr() {
		return list_pub_ico_colr;
	}

	public void setList_pub_ico_colr(String list_pub_ico_colr) {
		this.list_pub_ico_colr = list_pub_ico_colr;
	}

	public String getList_pri_ico_colr() {
		return list_pri_ico_colr;
	}

	public void setList_pri_ico_colr(String list_pri_ico_colr) {
		this.list_pri_ico_colr = list_pri_ico_colr;
	}

	public String getList_stealth_off_ico_bgcolr() {
		return list_stealth_off_ico_bgcolr;
	}

	public void setList_stealth_off_ico_bgcolr(String list_stealth_off_ico_bgcolr) {
		this.list_stealth_off_ico_bgcolr = list_stealth_off_ico_bgcolr;
	}

	public String getList_stealth_off_ico_colr() {
		return list_stealth_off_ico_colr;
	}

	public void setList_stealth_off_ico_colr(String list_stealth_off_ico_colr) {
		this.list_stealth_off_ico_colr = list_stealth_off_ico_colr;
	}

	public String getList_prof_bgclr10() {
		return list_prof_bgclr10;
	}

	public void setList_prof_bgclr10(String list_prof_bgclr10) {
		this.list_prof_bgclr10 = list_prof_bgclr10;
	}

	public String getArtpg_read_more_cmnt_txtcolr() {
		return artpg_read_more_cmnt_txtcolr;
	}

	public void setArtpg_read_more_cmnt_txtcolr(String artpg_read_more_cmnt_txtcolr) {
		this.artpg_read_more_cmnt_txtcolr = artpg_read_more_cmnt_txtcolr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_body_bgclr() {
		return app_body_bgclr;
	}

	public void setApp_body_bgclr(String app_body_bgclr) {
		this.app_body_bgclr = app_body_bgclr;
	}

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	public String getApp_head_bgclr() {
		return app_head_bgclr;
	}

	public void setApp_head_bgclr(String app_head_bgclr) {
		this.app_head_bgclr = app_head_bgclr;
	}

	public String getApp_head_bk_btn_icon() {
		return app_head_bk_btn_icon;
	}

	public void setApp_head_bk_btn_icon(String app_head_bk_btn_icon) {
		this.app_head_bk_btn_icon = app_head_bk_btn_icon;
	}

	public String getApp_head_srch_btn_icon() {
		return app_head_srch_btn_icon;
	}

	public void setApp_head_srch_btn_icon(String app_head_srch_btn_icon) {
		this.app_head_srch_btn_icon = app_head_srch_btn_icon;
	}

	public String getApp_head_thm_btn_icon() {
		return app_head_thm_btn_icon;
	}

	public void setApp_head_thm_btn_icon(String app_head_thm_btn_icon) {
		this.app_head_thm_btn_icon = app_head_thm_btn_icon;
	}

	public String getSrch_head_bgclr() {
		return srch_head_bgclr;
	}

	public void setSrch_head_bgclr(String srch_head_bgclr) {
		this.srch_head_bgclr = srch_head_bgclr;
	}

	public String getSrch_head_logo() {
		return srch_head_logo;
	}

	public void setSrch_head_logo(String srch_head_logo) {
		this.srch_head_logo = srch_head_logo;
	}

	public String getSrch_head_cnl_btn_icon() {
		return srch_head_cnl_btn_icon;
	}

	public void setSrch_head_cnl_btn_icon(String srch_head_cnl_btn_icon) {
		this.srch_head_cnl_btn_icon = srch_head_cnl_btn_icon;
	}

	public String getSrch_head_inpbox_bgclr() {
		return srch_head_inpbox_bgclr;
	}

	public void setSrch_head_inpbox_bgclr(String srch_head_inpbox_bgclr) {
		this.srch_head_inpbox_bgclr = srch_head_inpbox_bgclr;
	}

	public String getSrch_head_inpbox_txtclr() {
		return srch_head_inpbox_txtclr;
	}

	public void setSrch_head_inpbox_txtclr(String srch_head_inpbox_txtclr) {
		this.srch_head_inpbox_txtclr = srch_head_inpbox_txtclr;
	}

	/**
	 * Unlike the other getters, this one writes a fixed hex default into the field when it is null
	 * and then returns it. It therefore never returns null, and its first call on an empty theme
	 * changes the object's state.
	 */
	public String getApp_head_menu_act_bgclr() {
		// Only null triggers the default. An empty string from the JSON is returned unchanged.
		if(app_head_menu_act_bgclr == null) {
			app_head_menu_act_bgclr = "#0000FF";
		}
		return app_head_menu_act_bgclr;
	}

	public void setApp_head_menu_act_bgclr(String app_head_menu_act_bgclr) {
		this.app_head_menu_act_bgclr = app_head_menu_act_bgclr;
	}

	public String getApp_head_menu_txtclr() {
		return app_head_menu_txtclr;
	}

	public void setApp_head_menu_txtclr(String app_head_menu_txtclr) {
		this.app_head_menu_txtclr = app_head_menu_txtclr;
	}

	public String getApp_head_menu_act_txtclr() {
		return app_head_menu_act_txtclr;
	}

	public void setApp_head_menu_act_txtclr(String app_head_menu_act_txtclr) {
		this.app_head_menu_act_txtclr = app_head_menu_act_txtclr;
	}

	public String getAction_pulldn_btn_bgclr() {
		return action_pulldn_btn_bgclr;
	}

	public void setAction_pulldn_btn_bgclr(String action_pulldn_btn_bgclr) {
		this.action_pulldn_btn_bgclr = action_pulldn_btn_bgclr;
	}

	public String getAction_pulldn_btn_txtclr() {
		return action_pulldn_btn_txtclr;
	}

	public void setAction_pulldn_btn_txtclr(String action_pulldn_btn_txtclr) {
		this.action_pulldn_btn_txtclr = action_pulldn_btn_txtclr;
	}

	public String getList_bgclr() {
		return list_bgclr;
	}

	public void setList_bgclr(String list_bgclr) {
		this.list_bgclr = list_bgclr;
	}

	public String getList_prof_bgclr1() {
		return list_prof_bgclr1;
	}

	public void setList_prof_bgclr1(String list_prof_bgclr1) {
		this.list_prof_bgclr1 = list_prof_bgclr1;
	}

	public String getList_prof_bgclr2() {
		return list_prof_bgclr2;
	}

	public void setList_prof_bgclr2(String list_prof_bgclr2) {
		this.list_prof_bgclr2 = list_prof_bgclr2;
	}

	public String getList_prof_bgclr3() {
		return list_prof_bgclr3;
	}

	public void setList_prof_bgclr3(String list_prof_bgclr3) {
		this.list_prof_bgclr3 = list_prof_bgclr3;
	}

	public String getList_prof_bgclr4() {
		return list_prof_bgclr4;
	}

	public void setList_prof_bgclr4(String list_prof_bgclr4) {
		this.list_prof_bgclr4 = list_prof_bgclr4;
	}

	public String getList_prof_bgclr5() {
		return list_prof_bgclr5;
	}

	public void setList_prof_bgclr5(String list_prof_bgclr5) {
		this.list_prof_bgclr5 = list_prof_bgclr5;
	}

	public String getList_prof_bgclr6() {
		return list_prof_bgclr6;
	}

	public void setList_prof_bgclr6(String list_prof_bgclr6) {
		this.list_prof_bgclr6 = list_prof_bgclr6;
	}

	public String getList_prof_bgclr7() {
		return list_prof_bgclr7;
	}

	public void setList_prof_bgclr7(String list_prof_bgclr7) {
		this.list_prof_bgclr7 = list_prof_bgclr7;
	}

	public String getList_prof_bgclr8() {
		return list_prof_bgclr8;
	}

	public void setList_prof_bgclr8(String list_prof_bgclr8) {
		this.list_prof_bgclr8 = list_prof_bgclr8;
	}

	public String getList_prof_bgclr9() {
		return list_prof_bgclr9;
	}

	public void setList_prof_bgclr9(String list_prof_bgclr9) {
		this.list_prof_bgclr9 = list_prof_bgclr9;
	}

	public String getList_prof_txtclr() {
		return list_prof_txtclr;
	}

	public void setList_prof_txtclr(String list_prof_txtclr) {
		this.list_prof_txtclr = list_prof_txtclr;
	}

	public String getList_usrnm_txtclr() {
		return list_usrnm_txtclr;
	}

	public void setList_usrnm_txtclr(String list_usrnm_txtclr) {
		this.list_usrnm_txtclr = list_usrnm_txtclr;
	}

	public String getList_msg_txtclr() {
		return list_msg_txtclr;
	}

	public void setList_msg_txtclr(String list_msg_txtclr) {
		this.list_msg_txtclr = list_msg_txtclr;
	}

	public String getList_time_txtclr() {
		return list_time_txtclr;
	}

	public void setList_time_txtclr(String list_time_txtclr) {
		this.list_time_txtclr = list_time_txtclr;
	}

	public String getList_brdcst_prof_bgclr1() {
		return list_brdcst_prof_bgclr1;
	}

	public void setList_brdcst_prof_bgclr1(String list_brdcst_prof_bgclr1) {
		this.list_brdcst_prof_bgclr1 = list_brdcst_prof_bgclr1;
	}

	public String getList_brdcst_prof_bgclr2() {
		return list_brdcst_prof_bgclr2;
	}

	public void setList_brdcst_prof_bgclr2(String list_brdcst_prof_bgclr2) {
		this.list_brdcst_prof_bgclr2 = list_brdcst_prof_bgclr2;
	}

	public String getList_brdcst_prof_bgclr3() {
		return list_brdcst_prof_bgclr3;
	}

	public void setList_brdcst_prof_bgclr3(String list_brdcst_prof_bgclr3) {
		this.list_brdcst_prof_bgclr3 = list_brdcst_prof_bgclr3;
	}

	public String getList_brdcst_prof_bgclr4() {
		return list_brdcst_prof_bgclr4;
	}

	public void setList_brdcst_prof_bgclr4(String list_brdcst_prof_bgclr4) {
		this.list_brdcst_prof_bgclr4 = list_brdcst_prof_bgclr4;
	}

	public String getList_brdcst_prof_bgclr5() {
		return list_brdcst_prof_bgclr5;
	}

	public void setList_brdcst_prof_bgclr5(String list_brdcst_prof_bgclr5) {
		this.list_brdcst_prof_bgclr5 = list_brdcst_prof_bgclr5;
	}

	public String getList_brdcst_prof_bgclr6() {
		return list_brdcst_prof_bgclr6;
	}

	public void setList_brdcst_prof_bgclr6(String list_brdcst_prof_bgclr6) {
		this.list_brdcst_prof_bgclr6 = list_brdcst_prof_bgclr6;
	}

	public String getList_brdcst_prof_bgclr7() {
		return list_brdcst_prof_bgclr7;
	}

	public void setList_brdcst_prof_bgclr7(String list_brdcst_prof_bgclr7) {
		this.list_brdcst_prof_bgclr7 = list_brdcst_prof_bgclr7;
	}

	public String getList_brdcst_prof_bgclr8() {
		return list_brdcst_prof_bgclr8;
	}

	public void setList_brdcst_prof_bgclr8(String list_brdcst_prof_bgclr8) {
		this.list_brdcst_prof_bgclr8 = list_brdcst_prof_bgclr8;
	}

	public String getList_brdcst_prof_bgclr9() {
		return list_brdcst_prof_bgclr9;
	}

	public void setList_brdcst_prof_bgclr9(String list_brdcst_prof_bgclr9) {
		this.list_brdcst_prof_bgclr9 = list_brdcst_prof_bgclr9;
	}

	public String getList_brdcst_prof_bgclr10() {
		return list_brdcst_prof_bgclr10;
	}

	public void setList_brdcst_prof_bgclr10(String list_brdcst_prof_bgclr10) {
		this.list_brdcst_prof_bgclr10 = list_brdcst_prof_bgclr10;
	}

	public String getList_go_btn_bgclr() {
		return list_go_btn_bgclr;
	}

	public void setList_go_btn_bgclr(String list_go_btn_bgclr) {
		this.list_go_btn_bgclr = list_go_btn_bgclr;
	}

	public String getList_go_btn_bgclr_opacity() {
		return list_go_btn_bgclr_opacity;
	}

	public void setList_go_btn_bgclr_opacity(String list_go_btn_bgclr_opacity) {
		this.list_go_btn_bgclr_opacity = list_go_btn_bgclr_opacity;
	}

	public String getList_go_btn_txtclr() {
		return list_go_btn_txtclr;
	}

	public void setList_go_btn_txtclr(String list_go_btn_txtclr) {
		this.list_go_btn_txtclr = list_go_btn_txtclr;
	}

	public String getList_fav_btn_bgclr() {
		return list_fav_btn_bgclr;
	}

	public void setList_fav_btn_bgclr(String list_fav_btn_bgclr) {
		this.list_fav_btn_bgclr = list_fav_btn_bgclr;
	}

	public String getList_fav_btn_bgclr_opacity() {
		return list_fav_btn_bgclr_opacity;
	}

	public void setList_fav_btn_bgclr_opacity(String list_fav_btn_bgclr_opacity) {
		this.list_fav_btn_bgclr_opacity = list_fav_btn_bgclr_opacity;
	}

	public String getList_fav_btn_txtclr() {
		return list_fav_btn_txtclr;
	}

	public void setList_fav_btn_txtclr(String list_fav_btn_txtclr) {
		this.list_fav_btn_txtclr = list_fav_btn_txtclr;
	}

	public String getList_report_btn_txtclr() {
		return list_report_btn_txtclr;
	}

	public void setList_report_btn_txtclr(String list_report_btn_txtclr) {
		this.list_report_btn_txtclr = list_report_btn_txtclr;
	}

	public String getList_ngage_contact_title_txtclr() {
		return list_ngage_contact_title_txtclr;
	}

	public void setList_ngage_contact_title_txtclr(String list_ngage_contact_title_txtclr) {
		this.list_ngage_contact_title_txtclr = list_ngage_contact_title_txtclr;
	}

	public String getList_steath_mode_act_icon() {
		return list_steath_mode_act_icon;
	}

	public void setList_steath_mode_act_icon(String list_steath_mode_act_icon) {
		this.list_steath_mode_act_icon = list_steath_mode_act_icon;
	}

	public String getArtpg_title_bgclr() {
		return artpg_title_bgclr;
	}

	public void setArtpg_title_bgclr(String artpg_title_bgclr) {
		this.artpg_title_bgclr = artpg_title_bgclr;
	}

	public String getArtpg_title_bgopacity() {
		return artpg_title_bgopacity;
	}

	public void setArtpg_title_bgopacity(String artpg_title_bgopacity) {
		this.artpg_title_bgopacity = artpg_title_bgopacity;
	}

	public String getArtpg_artdatabx_bgclr() {
		return artpg_artdatabx_bgclr;
	}

	public void setArtpg_artdatabx_bgclr(String artpg_artdatabx_bgclr) {
		this.artpg_artdatabx_bgclr = artpg_artdatabx_bgclr;
	}

	public String getArtpg_sep_borclr() {
		return artpg_sep_borclr;
	}

	public void setArtpg_sep_borclr(String artpg_sep_borclr) {
		this.artpg_sep_borclr = artpg_sep_borclr;
	}

	public String getArtpg_art_para_txtclr() {
		return artpg_art_para_txtclr;
	}

	/**
	 * This method sets the colour of the paragraph text in the article screen.
	 * @see artpg_art_para_txtclr field, and its getter.
	 * @param artpg_art_para_txtclr
	 */
	public void setArtpg_art_para_txtclr(String artpg_art_para_txtclr) {
		this.artpg_art_para_txtclr = artpg_art_para_txtclr;
	}

	/**
	 * This method obtains the colour of the "Read More" text in the article screen.
	 * @see artpg_art_readmr_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_art_readmr_txtclr() {
		return artpg_art_readmr_txtclr;
	}

	/**
	 * This method sets the colour of the "Read More" text in the article screen.
	 * @see artpg_art_readmr_txtclr field, and its getter.
	 * @param artpg_art_readmr_txtclr
	 */
	public void setArtpg_art_readmr_txtclr(String artpg_art_readmr_txtclr) {
		this.artpg_art_readmr_txtclr = artpg_art_readmr_txtclr;
	}

	/**
	 * This method obtains the colour of the comment box background in the article screen.
	 * @see artpg_cmntbx_bgclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmntbx_bgclr() {
		return artpg_cmntbx_bgclr;
	}

	/**
	 * This method sets the colour of the comment box background in the article screen.
	 * @see artpg_cmntbx_bgclr field, and its getter.
	 * @param artpg_cmntbx_bgclr
	 */
	public void setArtpg_cmntbx_bgclr(String artpg_cmntbx_bgclr) {
		this.artpg_cmntbx_bgclr = artpg_cmntbx_bgclr;
	}

	/**
	 * This method obtains the colour of the comment box border in the article screen.
	 * @see artpg_cmntbx_borclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmntbx_borclr() {
		return artpg_cmntbx_borclr;
	}

	/**
	 * This method sets the colour of the comment box border in the article screen.
	 * @see artpg_cmntbx_borclr field, and its getter.
	 * @param artpg_cmntbx_borclr
	 */
	public void setArtpg_cmntbx_borclr(String artpg_cmntbx_borclr) {
		this.artpg_cmntbx_borclr = artpg_cmntbx_borclr;
	}

	/**
	 * This method obtains the colour of the comment box text in the article screen.
	 * @see artpg_cmntbx_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmntbx_txtclr() {
		return artpg_cmntbx_txtclr;
	}

	/**
	 * This method sets the colour of the comment box text in the article screen.
	 * @see artpg_cmntbx_txtclr field, and its getter.
	 * @param artpg_cmntbx_txtclr
	 */
	public void setArtpg_cmntbx_txtclr(String artpg_cmntbx_txtclr) {
		this.artpg_cmntbx_txtclr = artpg_cmntbx_txtclr;
	}

	/**
	 * This method obtains the colour of the comment button background in the article screen.
	 * @see artpg_cmntbtn_bgclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmntbtn_bgclr() {
		return artpg_cmntbtn_bgclr;
	}

	/**
	 * This method sets the colour of the comment button background in the article screen.
	 * @see artpg_cmntbtn_bgclr field, and its getter.
	 * @param artpg_cmntbtn_bgclr
	 */
	public void setArtpg_cmntbtn_bgclr(String artpg_cmntbtn_bgclr) {
		this.artpg_cmntbtn_bgclr = artpg_cmntbtn_bgclr;
	}

	/**
	 * This method obtains the colour of the comment button text in the article screen.
	 * @see artpg_cmntbtn_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmntbtn_txtclr() {
		return artpg_cmntbtn_txtclr;
	}

	/**
	 * This method sets the colour of the comment button text in the article screen.
	 * @see artpg_cmntbtn_txtclr field, and its getter.
	 * @param artpg_cmntbtn_txtclr
	 */
	public void setArtpg_cmntbtn_txtclr(String artpg_cmntbtn_txtclr) {
		this.artpg_cmntbtn_txtclr = artpg_cmntbtn_txtclr;
	}

	/**
	 * This method obtains the colour of the comment count link text in the article screen.
	 * @see artpg_cmnt_cntlink_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmnt_cntlink_txtclr() {
		return artpg_cmnt_cntlink_txtclr;
	}

	/**
	 * This method sets the colour of the comment count link text in the article screen.
	 * @see artpg_cmnt_cntlink_txtclr field, and its getter.
	 * @param artpg_cmnt_cntlink_txtclr
	 */
	public void setArtpg_cmnt_cntlink_txtclr(String artpg_cmnt_cntlink_txtclr) {
		this.artpg_cmnt_cntlink_txtclr = artpg_cmnt_cntlink_txtclr;
	}

	/**
	 * This method obtains the colour of the comment list background in the article screen.
	 * @see artpg_cmnt_list_bgclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmnt_list_bgclr() {
		return artpg_cmnt_list_bgclr;
	}

	/**
	 * This method sets the colour of the comment list background in the article screen.
	 * @see artpg_cmnt_list_bgclr field, and its getter.
	 * @param artpg_cmnt_list_bgclr
	 */
	public void setArtpg_cmnt_list_bgclr(String artpg_cmnt_list_bgclr) {
		this.artpg_cmnt_list_bgclr = artpg_cmnt_list_bgclr;
	}

	/**
	 * This method obtains the colour of the comment user name text in the article screen.
	 * @see artpg_cmnt_usrnm_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmnt_usrnm_txtclr() {
		return artpg_cmnt_usrnm_txtclr;
	}

	/**
	 * This method sets the colour of the comment user name text in the article screen.
	 * @see artpg_cmnt_usrnm_txtclr field, and its getter.
	 * @param artpg_cmnt_usrnm_txtclr
	 */
	public void setArtpg_cmnt_usrnm_txtclr(String artpg_cmnt_usrnm_txtclr) {
		this.artpg_cmnt_usrnm_txtclr = artpg_cmnt_usrnm_txtclr;
	}

	/**
	 * This method obtains the colour of the comment text in the article screen.
	 * @see artpg_cmnt_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmnt_txtclr() {
		return artpg_cmnt_txtclr;
	}

	/**
	 * This method sets the colour of the comment text in the article screen.
	 * @see artpg_cmnt_txtclr field, and its getter.
	 * @param artpg_cmnt_txtclr
	 */
	public void setArtpg_cmnt_txtclr(String artpg_cmnt_txtclr) {
		this.artpg_cmnt_txtclr = artpg_cmnt_txtclr;
	}

	/**
	 * This method obtains the colour of the comment time text in the article screen.
	 * @see artpg_cmnt_time_txtclr field, and its setter.
	 * @return
	 */
	public String getArtpg_cmnt_time_txtclr() {
		return artpg_cmnt_time_txtclr;
	}

	/**
	 * This method sets the colour of the comment time text in the article screen.
	 * @see artpg_cmnt_time_txtclr field, and its getter.
	 * @param artpg_cmnt_time_txtclr
	 */
	public void setArtpg_cmnt_time_txtclr(String artpg_cmnt_time_txtclr) {
		this.artpg_cmnt_time_txtclr = artpg_cmnt_time_txtclr;
	}

	/**
	 * This method returns the colour of the article foot bar background in the article screen.
	 * @see artpg_art_foot_bgclr field, and its setter.
	 * @return
	 */
	public String getArtpg_art_foot_bgclr() {
		return artpg_art_foot_bgclr;
	}

	/**
	 * This method sets the colour of the article foot bar background in the article screen.
	 * @see artpg_art_foot_bgclr field, and its getter.
	 * @param artpg_art_foot_bgclr
	 */
	public void setArtpg_art_foot_bgclr(String artpg_art_foot_bgclr) {
		this.artpg_art_foot_bgclr = artpg_art_foot_bgclr;
	}

	/**
	 * This method obtains the icon of the article foot bar in the article screen.
	 * @see artpg_art_foot_icon field, and its setter.
	 * @return
	 */
	public String getArtpg_art_foot_icon() {
		return artpg_art_foot_icon;
	}

	/**
	 * This method sets the icon of the article foot bar in the article screen.
	 * @see artpg_art_foot_icon field, and its getter.
	 * @param artpg_art_foot_icon
	 */
	public void setArtpg_art_foot_icon(String artpg_art_foot_icon) {
		this.artpg_art_foot_icon = artpg_art_foot_icon;
	}

	/**
	 * This method returns the colour of the separator line in the article foot bar.
	 * @see artpg_art_foot_sep_borclr field, and its setter.
	 * @return
	 */
	public String getArtpg_art_foot_sep_borclr() {
		return artpg_art_foot_sep_borclr;
	}

	/**
	 * This method sets the colour of the separator line in the article foot bar.
	 * @see artpg_art_foot_sep_borclr field, and its getter.
	 * @param artpg_art_foot_sep_borclr
	 */
	public void setArtpg_art_foot_sep_borclr(String artpg_art_foot_sep_borclr) {
		this.artpg_art_foot_sep_borclr = artpg_art_foot_sep_borclr;
	}

	/**
	 * This method returns the colour of the user's name in the profile screen.
	 * @see prof_myprof_nm_txtclr field, and its setter.
	 * @return
	 */
	public String getProf_myprof_nm_txtclr() {
		return prof_myprof_nm_txtclr;
	}

	/**
	 * This method sets the colour of the user's name in the profile screen.
	 * @see prof_myprof_nm_txtclr field, and its getter.
	 * @param prof_myprof_nm_txtclr
	 */
	public void setProf_myprof_nm_txtclr(String prof_myprof_nm_txtclr) {
		this.prof_myprof_nm_txtclr = prof_myprof_nm_txtclr;
	}

	/**
	 * This method returns the colour of the user's user name in the profile screen.
	 * @see prof_myprof_usrnm_txtclr field, and its setter.
	 * @return
	 */
	public String getProf_myprof_usrnm_txtclr() {
		return prof_myprof_usrnm_txtclr;
	}

	/**
	 * This method sets the colour of the user's user name in the profile screen.
	 * @see prof_myprof_usrnm_txtclr field, and its getter.
	 * @param prof_myprof_usrnm_txtclr
	 */
	public void setProf_myprof_usrnm_txtclr(String prof_myprof_usrnm_txtclr) {
		this.prof_myprof_usrnm_txtclr = prof_myprof_usrnm_txtclr;
	}

	/**
	 * This method returns the colour of the status message of the user's profile
	 * in the profile screen.
	 * @see prof_myprof_status_txtclr field, and its setter.
	 * @return
	 */
	public String getProf_myprof_status_txtclr() {
		return prof_myprof_status_txtclr;
	}

	/**
	 * This method sets the colour of the status message of the user's profile
	 * in the profile screen.
	 * @see prof_myprof_status_txtclr field, and its getter.
	 * @param prof_myprof_status_txtclr
	 */
	public void setProf_myprof_status_txtclr(String prof_myprof_status_txtclr) {
		this.prof_myprof_status_txtclr = prof_myprof_status_txtclr;
	}

	/**
	 * This method returns the colour of the personal information text in the profile screen.
	 * @see prof_prsnlinfo_txtclr field, and its setter.
	 * @return
	 */
	public String getProf_prsnlinfo_txtclr() {
		return prof_prsnlinfo_txtclr;
	}

	/**
	 * This method sets the colour of the personal information text in the profile screen.
	 * @see prof_prsnlinfo_txtclr field, and its getter.
	 * @param prof_prsnlinfo_txtclr
	 */
	public void setProf_prsnlinfo_txtclr(String prof_prsnlinfo_txtclr) {
		this.prof_prsnlinfo_txtclr = prof_prsnlinfo_txtclr;
	}

	/**
	 * This method returns the colour of the horizontal separator line in the profile screen.
	 * @see prof_hor_sep_borclr field, and its setter.
	 * @return
	 */
	public String getProf_hor_sep_borclr() {
		return prof_hor_sep_borclr;
	}

	/**
	 * This method sets the colour of the horizontal separator line in the profile screen.
	 * @see prof_hor_sep_borclr field, and its getter.
	 * @param prof_hor_sep_borclr
	 */
	public void setProf_hor_sep_borclr(String prof_hor_sep_borclr) {
		this.prof_hor_sep_borclr = prof_hor_sep_borclr;
	}

	/**
	 * This method obtains the icon of the edit profile status field in the profile screen.
	 * @see prof_editprof_status_icon field, and its setter.
	 * @return
	 */
	public String getProf_editprof_status_icon() {
		return prof_editprof_status_icon;
	}

	/**
	 * This method sets the icon of the edit profile status field in the profile screen.
	 * @see prof_editprof_status_icon field, and its getter.
	 * @param prof_editprof_status_icon
	 */
	public void setProf_editprof_status_icon(String prof_editprof_status_icon) {
		this.prof_editprof_status_icon = prof_editprof_status_icon;
	}

	/**
	 * This method returns the colour of the background in the block panel header.
	 * @see blkpnl_head_bgclr field, and its setter.
	 * @return
	 */
	public String blkpnl_head_bgclr() {
		return blkpnl_head_bgclr;
	}

	/**
	 * This method sets the colour of the background in the block panel header.
	 * @see blkpnl_head_bgclr field, and its getter.
	 * @param blkpnl_head_bgclr
	 */
	public void setBlkpnl_head_bgclr(String blkpnl_head_bgclr) {
		this.blkpnl_head_bgclr = blkpnl_head_bgclr;
	}

	/**
	 * This method returns the colour of the text (label) in the block panel header.
	 * @see blkpnl_head_txtclr field, and its setter.
	 * @return
	 */
	public String getBlkpnl_head_txtclr() {
		return blkpnl_head_txtclr;
	}

	/**
	 * This method sets the colour of the text (label) in the block panel header.
	 * @see blkpnl_head_txtclr field, and its getter.
	 * @param blkpnl_head_txtclr
	 */
	public void setBlkpnl_head_txtclr(String blkpnl_head_txtclr) {
		this.blkpnl_head_txtclr = blkpnl_head_txtclr;
	}

	/**
	 * This method returns the colour of the block list background in the block panel.
	 * @see blkpnl_blklst_bgclr field, and its setter.
	 * @return
	 */
	public String getBlkpnl_blklst_bgclr() {
		return blkpnl_blklst_bgclr;
	}

	/**
	 * This method sets the colour of the block list background in the block panel.
	 * @see blkpnl_blklst_bgclr field, and its getter.
	 * @param blkpnl_blklst_bgclr
	 */
	public void setBlkpnl_blklst_bgclr(String blkpnl_blklst_bgclr) {
		this.blkpnl_blklst_bgclr = blkpnl_blklst_bgclr;
	}

	/**
	 * This method obtains the block cancel icon in the block panel.
	 * @see blkpnl_blkcncl_icon field, and its setter.
	 * @return
	 */
	public String getBlkpnl_blkcncl_icon() {
		return blkpnl_blkcncl_icon;
	}

	/**
	 * This method sets the block cancel icon in the block panel.
	 * @see blkpnl_blkcncl_icon field, and its getter.
	 * @param blkpnl_blkcncl_icon
	 */
	public void setBlkpnl_blkcncl_icon(String blkpnl_blkcncl_icon) {
		this.blkpnl_blkcncl_icon = blkpnl_blkcncl_icon;
	}

	/**
	 * This method obtains the colour of the block panel favourite panel header background in the block panel.
	 * @see blkpnl_favpnl_head_bgclr field, and its setter.
	 * @return
	 */
	public String getBlkpnl_favpnl_head_bgclr() {
		return blkpnl_favpnl_head_bgclr;
	}

	/**
	 * This method sets the colour of the block panel favourite panel header background in the block panel.
	 * @see blkpnl_favpnl_head_bgclr field, and its getter.
	 * @param blkpnl_favpnl_head_bgclr
	 */
	public void setBlkpnl_favpnl_head_bgclr(String blkpnl_favpnl_head_bgclr) {
		this.blkpnl_favpnl_head_bgclr = blkpnl_favpnl_head_bgclr;
	}

	/**
	 * This method obtains the colour of the block panel favourite panel header text in the block panel.
	 * @see blkpnl_favpnl_head_txtclr field, and its setter.
	 * @return
	 */
	public String getBlkpnl_favpnl_head_txtclr() {
		return blkpnl_favpnl_head_txtclr;
	}

	/**
	 * This method sets the colour of the block panel favourite panel header text in the block panel.
	 * @see blkpnl_favpnl_head_txtclr field, and its getter.
	 * @param blkpnl_favpnl_head_txtclr
	 */
	public void setBlkpnl_favpnl_head_txtclr(String blkpnl_favpnl_head_txtclr) {
		this.blkpnl_favpnl_head_txtclr = blkpnl_favpnl_head_txtclr;
	}

	/**
	 * This method obtains the colour of the block panel favourite panel background in the block panel.
	 * @see blkpnl_favpnl_bgclr field, and its setter.
	 * @return
	 */
	public String getBlkpnl_favpnl_bgclr() {
		return blkpnl_favpnl_bgclr;
	}

	/**
	 * This method sets the colour of the block panel favourite panel background in the block panel.
	 * @see blkpnl_favpnl_bgclr field, and its getter.
	 * @param blkpnl_favpnl_bgclr
	 */
	public void setBlkpnl_favpnl_bgclr(String blkpnl_favpnl_bgclr) {
		this.blkpnl_favpnl_bgclr = blkpnl_favpnl_bgclr;
	}

	/**
	 * This method obtains the colour of the background in the option list screen.
	 * @see optpg_optlst_bgclr field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_bgclr() {
		return optpg_optlst_bgclr;
	}

	/**
	 * This method sets the colour of the background in the option list screen.
	 * @see optpg_optlst_bgclr field, and its getter.
	 * @param optpg_optlst_bgclr
	 */
	public void setOptpg_optlst_bgclr(String optpg_optlst_bgclr) {
		this.optpg_optlst_bgclr = optpg_optlst_bgclr;
	}

	/**
	 * This method obtains the opacity of the background in the option list screen.
	 * @see optpg_optlst_bgclr_opacity field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_bgclr_opacity() {
		return optpg_optlst_bgclr_opacity;
	}

	/**
	 * This method sets the opacity of the background in the option list screen.
	 * @see optpg_optlst_bgclr_opacity field, and its getter.
	 * @param optpg_optlst_bgclr_opacity
	 */
	public void setOptpg_optlst_bgclr_opacity(String optpg_optlst_bgclr_opacity) {
		this.optpg_optlst_bgclr_opacity = optpg_optlst_bgclr_opacity;
	}

	/**
	 * This method obtains the colour of the background in the option selected in the
	 * option list screen.
	 * @see optpg_optlst_act_bgclr field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_act_bgclr() {
		return optpg_optlst_act_bgclr;
	}

	/**
	 * This method sets the colour of the background in the option selected in the
	 * option list screen.
	 * @see optpg_optlst_act_bgclr field, and its getter.
	 * @param optpg_optlst_act_bgclr
	 */
	public void setOptpg_optlst_act_bgclr(String optpg_optlst_act_bgclr) {
		this.optpg_optlst_act_bgclr = optpg_optlst_act_bgclr;
	}

	/**
	 * This method obtains the colour of the text (title) of the option selected in the
	 * option list screen.
	 * @see optpg_optlst_act_titleclr field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_act_titleclr() {
		return optpg_optlst_act_titleclr;
	}

	/**
	 * This method sets the colour of the text (title) of the option selected in the
	 * option list screen.
	 * @see optpg_optlst_act_titleclr field, and its getter.
	 * @param optpg_optlst_act_titleclr
	 */
	public void setOptpg_optlst_act_titleclr(String optpg_optlst_act_titleclr) {
		this.optpg_optlst_act_titleclr = optpg_optlst_act_titleclr;
	}

	/**
	 * This method obtains the icon on the right of the option selected in the option page.
	 * @see optpg_optlst_act_right_icon field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_act_right_icon() {
		return optpg_optlst_act_right_icon;
	}

	/**
	 * This method sets the icon on the right of the option selected in the option page.
	 * @see optpg_optlst_act_right_icon field, and its getter.
	 * @param optpg_optlst_act_right_icon
	 */
	public void setOptpg_optlst_act_right_icon(String optpg_optlst_act_right_icon) {
		this.optpg_optlst_act_right_icon = optpg_optlst_act_right_icon;
	}

	/**
	 * This method obtains the colour of the button background in the option list screen.
	 * @see optpg_optlst_btn_bgclr field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_btn_bgclr() {
		return optpg_optlst_btn_bgclr;
	}

	/**
	 * This method sets the colour of the button background in the option list screen.
	 * @see optpg_optlst_btn_bgclr field, and its getter.
	 * @param optpg_optlst_btn_bgclr
	 */
	public void setOptpg_optlst_btn_bgclr(String optpg_optlst_btn_bgclr) {
		this.optpg_optlst_btn_bgclr = optpg_optlst_btn_bgclr;
	}

	/**
	 * This method obtains the opacity of the button background in the option list screen.
	 * @see optpg_optlst_btn_bgclr_opacity field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_btn_bgclr_opacity() {
		return optpg_optlst_btn_bgclr_opacity;
	}

	/**
	 * This method sets the opacity of the button background in the option list screen.
	 * @see optpg_optlst_btn_bgclr_opacity field, and its getter.
	 * @param optpg_optlst_btn_bgclr_opacity
	 */
	public void setOptpg_optlst_btn_bgclr_opacity(String optpg_optlst_btn_bgclr_opacity) {
		this.optpg_optlst_btn_bgclr_opacity = optpg_optlst_btn_bgclr_opacity;
	}

	/**
	 * This method obtains the colour of the button text in the option list screen.
	 * @see optpg_optlst_btn_txtclr field, and its setter.
	 * @return
	 */
	public String getOptpg_optlst_btn_txtclr() {
		return optpg_optlst_btn_txtclr;
	}

	/**
	 * This method sets the colour of the button text in the option list screen.
	 * @see optpg_optlst_btn_txtclr field, and its getter.
	 * @param optpg_optlst_btn_txtclr
	 */
	public void setOptpg_optlst_btn_txtclr(String optpg_optlst_btn_txtclr) {
		this.optpg_optlst_btn_txtclr = optpg_optlst_btn_txtclr;
	}

	/**
	 * This method obtains the colour of the header text in the option list screen. <br>
	 * (The hdng here means header.)
	 * @see optpg_hdng_txtclr field, and its setter.
	 * @return
	 */
	public String getOptpg_hdng_txtclr() {
		return optpg_hdng_txtclr;
	}

	/**
	 * This method sets the colour of the header text in the option list screen. <br>
	 * (The optpg here means Options Page.)
	 * @see optpg_hdng_txtclr field, and its getter.
	 * @param optpg_hdng_txtclr
	 */
	public void setOptpg_hdng_txtclr(String optpg_hdng_txtclr) {
		this.optpg_hdng_txtclr = optpg_hdng_txtclr;
	}

	/**
	 * This method obtains the colour of the header background in the popup screen.
	 * @see popdet_head_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_head_bgclr() {
		return popdet_head_bgclr;
	}

	/**
	 * This method sets the colour of the header background in the popup screen.
	 * @see popdet_head_bgclr field, and its getter.
	 * @param popdet_head_bgclr
	 */
	public void setPopdet_head_bgclr(String popdet_head_bgclr) {
		this.popdet_head_bgclr = popdet_head_bgclr;
	}

	/**
	 * This method obtains the colour of the text in the header in the popup screen.
	 * @see popdet_head_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_head_txtclr() {
		return popdet_head_txtclr;
	}

	/**
	 * This method sets the colour of the text in the header in the popup screen.
	 * @see popdet_head_txtclr field, and its getter.
	 * @param popdet_head_txtclr
	 */
	public void setPopdet_head_txtclr(String popdet_head_txtclr) {
		this.popdet_head_txtclr = popdet_head_txtclr;
	}

	/**
	 * This method obtains the left icon in the header in the popup screen.
	 * @see popdet_head_left_icon field, and its setter.
	 * @return
	 */
	public String getPopdet_head_left_icon() {
		return popdet_head_left_icon;
	}

	/**
	 * This method sets the left icon in the header in the popup screen.
	 * @see popdet_head_left_icon field, and its getter.
	 * @param popdet_head_left_icon
	 */
	public void setPopdet_head_left_icon(String popdet_head_left_icon) {
		this.popdet_head_left_icon = popdet_head_left_icon;
	}

	/**
	 * This method obtains the right icon in the header in the popup screen.
	 * @see popdet_head_right_icon field, and its setter.
	 * @return
	 */
	public String getPopdet_head_right_icon() {
		return popdet_head_right_icon;
	}

	/**
	 * This method sets the right icon in the header in the popup screen.
	 * @see popdet_head_right_icon field, and its getter.
	 * @param popdet_head_right_icon
	 */
	public void setPopdet_head_right_icon(String popdet_head_right_icon) {
		this.popdet_head_right_icon = popdet_head_right_icon;
	}

	/**
	 * This method obtains the colour of the body background in the popup screen.
	 * @see popdet_body_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_body_bgclr() {
		return popdet_body_bgclr;
	}

	/**
	 * This method sets the colour of the body background in the popup screen.
	 * @see popdet_body_bgclr field, and its getter.
	 * @param popdet_body_bgclr
	 */
	public void setPopdet_body_bgclr(String popdet_body_bgclr) {
		this.popdet_body_bgclr = popdet_body_bgclr;
	}

	/**
	 * This method obtains the colour of the title text in the body in the popup screen.
	 * @see popdet_body_title_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_body_title_txtclr() {
		return popdet_body_title_txtclr;
	}

	/**
	 * This method sets the colour of the title text in the body in the popup screen.
	 * @see popdet_body_title_txtclr field, and its getter.
	 * @param popdet_body_title_txtclr
	 */
	public void setPopdet_body_title_txtclr(String popdet_body_title_txtclr) {
		this.popdet_body_title_txtclr = popdet_body_title_txtclr;
	}

	/**
	 * This method obtains the colour of the paragraph text in the body in the popup screen.
	 * @see popdet_body_para_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_body_para_txtclr() {
		return popdet_body_para_txtclr;
	}

	/**
	 * This method sets the colour of the paragraph text in the body in the popup screen.
	 * @see popdet_body_para_txtclr field, and its getter.
	 * @param popdet_body_para_txtclr
	 */
	public void setPopdet_body_para_txtclr(String popdet_body_para_txtclr) {
		this.popdet_body_para_txtclr = popdet_body_para_txtclr;
	}

	/**
	 * This method obtains the colour of the input field background in the popup screen.
	 * @see popdet_inp_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_inp_bgclr() {
		return popdet_inp_bgclr;
	}

	/**
	 * This method sets the colour of the input field background in the popup screen.
	 * @see popdet_inp_bgclr field, and its getter.
	 * @param popdet_inp_bgclr
	 */
	public void setPopdet_inp_bgclr(String popdet_inp_bgclr) {
		this.popdet_inp_bgclr = popdet_inp_bgclr;
	}

	/**
	 * This method obtains the colour of the input text in the popup screen.
	 * @see popdet_inp_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_inp_txtclr() {
		return popdet_inp_txtclr;
	}

	/**
	 * This method sets the colour of the input text in the popup screen.
	 * @see popdet_inp_txtclr field, and its getter.
	 * @param popdet_inp_txtclr
	 */
	public void setPopdet_inp_txtclr(String popdet_inp_txtclr) {
		this.popdet_inp_txtclr = popdet_inp_txtclr;
	}

	/**
	 * This method obtains the share icon in the popup screen.
	 * @see popdet_share_icon field, and its setter.
	 * @return
	 */
	public String getPopdet_share_icon() {
		return popdet_share_icon;
	}

	/**
	 * This method sets the share icon in the popup screen.
	 * @see popdet_share_icon field, and its getter.
	 * @param popdet_share_icon
	 */
	public void setPopdet_share_icon(String popdet_share_icon) {
		this.popdet_share_icon = popdet_share_icon;
	}

	/**
	 * This method obtains the colour of the "full" cancel button background in the popup screen.
	 * @see popdet_fullcncl_btn_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_fullcncl_btn_bgclr() {
		return popdet_fullcncl_btn_bgclr;
	}

	/**
	 * This method sets the colour of the "full" cancel button background in the popup screen.
	 * @see popdet_fullcncl_btn_bgclr field, and its getter.
	 * @param popdet_fullcncl_btn_bgclr
	 */
	public void setPopdet_fullcncl_btn_bgclr(String popdet_fullcncl_btn_bgclr) {
		this.popdet_fullcncl_btn_bgclr = popdet_fullcncl_btn_bgclr;
	}

	/**
	 * This method obtains the colour of the "full" cancel button text in the popup screen.
	 * @see popdet_fullcncl_btn_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_fullcncl_btn_txtclr() {
		return popdet_fullcncl_btn_txtclr;
	}

	/**
	 * This method sets colour of the "full" cancel button text in the popup screen.
	 * @see popdet_fullcncl_btn_txtclr field, and its getter.
	 * @param popdet_fullcncl_btn_txtclr
	 */
	public void setPopdet_fullcncl_btn_txtclr(String popdet_fullcncl_btn_txtclr) {
		this.popdet_fullcncl_btn_txtclr = popdet_fullcncl_btn_txtclr;
	}

	/**
	 * This method obtains the colour of the "full" submit button background in the popup screen.
	 * @see popdet_fullsbt_btn_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_fullsbt_btn_bgclr() {
		return popdet_fullsbt_btn_bgclr;
	}

	/**
	 * This method sets the colour of the "full" submit button background in the popup screen.
	 * @see popdet_fullsbt_btn_bgclr field, and its getter.
	 * @param popdet_fullsbt_btn_bgclr
	 */
	public void setPopdet_fullsbt_btn_bgclr(String popdet_fullsbt_btn_bgclr) {
		this.popdet_fullsbt_btn_bgclr = popdet_fullsbt_btn_bgclr;
	}

	/**
	 * This method obtains the colour of the text in the "full" submit button in the popup screen.
	 * @see popdet_fullsbt_btn_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_fullsbt_btn_txtclr() {
		return popdet_fullsbt_btn_txtclr;
	}

	/**
	 * This method sets the colour of the text in the "full" submit button in the popup screen.
	 * @see popdet_fullsbt_btn_txtclr field, and its getter.
	 * @param popdet_fullsbt_btn_txtclr
	 */
	public void setPopdet_fullsbt_btn_txtclr(String popdet_fullsbt_btn_txtclr) {
		this.popdet_fullsbt_btn_txtclr = popdet_fullsbt_btn_txtclr;
	}

	/**
	 * This method obtains the colour of the "hlf" cancel button background in
	 * the popup screen.
	 * @see popdet_hlfcncl_btn_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_hlfcncl_btn_bgclr() {
		return popdet_hlfcncl_btn_bgclr;
	}

	/**
	 * This method sets the colour of the "hlf" cancel button background in
	 * the popup screen.
	 * @see popdet_hlfcncl_btn_bgclr field, and its getter.
	 * @param popdet_hlfcncl_btn_bgclr
	 */
	public void setPopdet_hlfcncl_btn_bgclr(String popdet_hlfcncl_btn_bgclr) {
		this.popdet_hlfcncl_btn_bgclr = popdet_hlfcncl_btn_bgclr;
	}

	/**
	 * This method obtains the colour of the text in the "hlf" cancel button
	 * in the popup screen.
	 * @see popdet_hlfcncl_btn_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_hlfcncl_btn_txtclr() {
		return popdet_hlfcncl_btn_txtclr;
	}

	/**
	 * This method sets the colour of the text in the "hlf" cancel button
	 * in the popup screen.
	 * @see popdet_hlfcncl_btn_txtclr field, and its getter.
	 * @param popdet_hlfcncl_btn_txtclr
	 */
	public void setPopdet_hlfcncl_btn_txtclr(String popdet_hlfcncl_btn_txtclr) {
		this.popdet_hlfcncl_btn_txtclr = popdet_hlfcncl_btn_txtclr;
	}

	/**
	 * This method obtains the colour of the "hlf" submit button background
	 * in the popup screen.
	 * @see popdet_hlfsbt_btn_bgclr field, and its setter.
	 * @return
	 */
	public String getPopdet_hlfsbt_btn_bgclr() {
		return popdet_hlfsbt_btn_bgclr;
	}

	/**
	 * This method sets the colour of the "hlf" submit button background
	 * in the popup screen.
	 * @see popdet_hlfsbt_btn_bgclr field, and its getter.
	 * @param popdet_hlfsbt_btn_bgclr
	 */
	public void setPopdet_hlfsbt_btn_bgclr(String popdet_hlfsbt_btn_bgclr) {
		this.popdet_hlfsbt_btn_bgclr = popdet_hlfsbt_btn_bgclr;
	}

	/**
	 * This method obtains the colour of the text in the "hlf" submit button
	 * in the popup screen.
	 * @see popdet_hlfsbt_btn_txtclr field, and its setter.
	 * @return
	 */
	public String getPopdet_hlfsbt_btn_txtclr() {
		return popdet_hlfsbt_btn_txtclr;
	}

	/**
	 * This method sets the colour of the text in the "hlf" submit button
	 * in the popup screen.
	 * @see popdet_hlfsbt_btn_txtclr field, and its getter.
	 * @param popdet_hlfsbt_btn_txtclr
	 */
	public void setPopdet_hlfsbt_btn_txtclr(String popdet_hlfsbt_btn_txtclr) {
		this.popdet_hlfsbt_btn_txtclr = popdet_hlfsbt_btn_txtclr;
	}

	/**
	 * This method obtains the colour of the background in the application's foot menu.
	 * @see app_foot_menu_bgclr field, and its setter.
	 * @return
	 */
	public String getApp_foot_menu_bgclr() {
		return app_foot_menu_bgclr;
	}

	/**
	 * This method sets the colour of the background in the application's foot menu.
	 * @see app_foot_menu_bgclr field, and its getter.
	 * @param app_foot_menu_bgclr
	 */
	public void setApp_foot_menu_bgclr(String app_foot_menu_bgclr) {
		this.app_foot_menu_bgclr = app_foot_menu_bgclr;
	}

	/**
	 * This method obtains the colour of the separator line in the application's foot menu.
	 * @see app_foot_menu_sep_lnclr field, and its setter.
	 * @return
	 */
	public String getApp_foot_menu_sep_lnclr() {
		return app_foot_menu_sep_lnclr;
	}

	/**
	 * This method sets the colour of the separator line in the application's foot menu.
	 * @see app_foot_menu_sep_lnclr field, and its getter.
	 * @param app_foot_menu_sep_lnclr
	 */
	public void setApp_foot_menu_sep_lnclr(String app_foot_menu_sep_lnclr) {
		this.app_foot_menu_sep_lnclr = app_foot_menu_sep_lnclr;
	}

	/**
	 * This method obtains the colour of the dropdown background in applicable
	 * screens.
	 * @see drpdwn_bgclr field, and its setter.
	 * @return
	 */
	public String getDrpdwn_bgclr() {
		return drpdwn_bgclr;
	}

	/**
	 * This method sets the colour of the dropdown background in applicable
	 * screens.
	 * @see drpdwn_bgclr field, and its getter.
	 * @param drpdwn_bgclr
	 */
	public void setDrpdwn_bgclr(String drpdwn_bgclr) {
		this.drpdwn_bgclr = drpdwn_bgclr;
	}

	/**
	 * This method sets the colour of the border in opened dropdowns.
	 * @see drpdwn_borclr field, and its getter.
	 * @param drpdwn_borclr
	 */
	public void setDrpdwn_borclr(String drpdwn_borclr) {
		this.drpdwn_borclr = drpdwn_borclr;
	}

	/**
	 * This method obtains the colour of the border in opened dropdowns.
	 * @see drpdwn_borclr field, and its setter.
	 * @return
	 */
	public String getDrpdwn_borclr() {
		return drpdwn_borclr;
	}

	/**
	 * This method sets the colour of the dropdown text in applicable
	 * screens.
	 * @see drpdwn_txtclr field, and its getter.
	 * @param drpdwn_txtclr
	 */
	public void setDrpdwn_txtclr(String drpdwn_txtclr) {
		this.drpdwn_txtclr = drpdwn_txtclr;
	}

	/**
	 * This method obtains the colour of the dropdown text in applicable
	 * screens.
	 * @see drpdwn_txtclr field, and its setter.
	 * @return
	 */
	public String getDrpdwn_txtclr() {
		return drpdwn_txtclr;
	}

	/**
	 * This method obtains the colour of the dropdown notification background in applicable
	 * screens.
	 * @see drpdwn_noti_bgclr field, and its setter.
	 * @return
	 */
	public String getDrpdwn_noti_bgclr() {
		return drpdwn_noti_bgclr;
	}

	/**
	 * This method sets the colour of the dropdown notification background in applicable
	 * screens.
	 * @see drpdwn_noti_bgclr field, and its getter.
	 * @param drpdwn_noti_bgclr
	 */
	public void setDrpdwn_noti_bgclr(String drpdwn_noti_bgclr) {
		this.drpdwn_noti_bgclr = drpdwn_noti_bgclr;
	}

	/**
	 * This method obtains the colour of the dropdown notification text in applicable
	 * screens.
	 * @see drpdwn_noti_txtclr field, and its setter.
	 * @return
	 */
	public String getDrpdwn_noti_txtclr() {
		return drpdwn_noti_txtclr;
	}

	/**
	 * This method sets the colour of the dropdown notification text in applicable
	 * screens.
	 * @see drpdwn_noti_txtclr field, and its getter.
	 * @param drpdwn_noti_txtclr
	 */
	public void setDrpdwn_noti_txtclr(String drpdwn_noti_txtclr) {
		this.drpdwn_noti_txtclr = drpdwn_noti_txtclr;
	}

	/**
	 * This method obtains the background colour of the active text in the application's foot menu.
	 * @see app_foot_menu_act_txt_bgclr field, and its setter.
	 * @return
	 */
	public String getApp_foot_menu_act_txt_bgclr() {
		return app_foot_menu_act_txt_bgclr;
	}

	/**
	 * This method sets the background colour of the active text in the application's foot menu.
	 * @see app_foot_menu_act_txt_bgclr field, and its getter.
	 * @param app_foot_menu_act_txt_bgclr
	 */
	public void setApp_foot_menu_act_txt_bgclr(String app_foot_menu_act_txt_bgclr) {
		this.app_foot_menu_act_txt_bgclr = app_foot_menu_act_txt_bgclr;
	}

	/**
	 * This method obtains the colour of the banner text in the side menu.
	 * @see sidemenu_banner_txtcolr field, and its setter.
	 * @return
	 */
	public String getSidemenu_banner_txtcolr() {
		return sidemenu_banner_txtcolr;
	}

	/**
	 * This method sets the colour of the banner text in the side menu.
	 * @see sidemenu_banner_txtcolr field, and its getter.
	 * @param sidemenu_banner_txtcolr
	 */
	public void setSidemenu_banner_txtcolr(String sidemenu_banner_txtcolr) {
		this.sidemenu_banner_txtcolr = sidemenu_banner_txtcolr;
	}

	/**
	 * This method obtains the colour of the subhead texts in the side menu.
	 * @see sidemenu_subhead_textcolr field.
	 * @return
	 */
	public String getSidemenu_subhead_textcolr() {
		return sidemenu_subhead_textcolr;
	}

	public void setSidemenu_subhead_textcolr(String sidemenu_subhead_textcolr) {
		this.sidemenu_subhead_textcolr = sidemenu_subhead_textcolr;
	}

	public String getSidemenu_banner_iconcolr() {
		return sidemenu_banner_iconcolr;
	}

	public void setSidemenu_banner_iconcolr(String sidemenu_banner_iconcolr) {
		this.sidemenu_banner_iconcolr = sidemenu_banner_iconcolr;
	}

	/**
	 * Themes the about screen: divider colour, header opacity, heading and label colours, row
	 * backgrounds and their opacity, and arrow glyphs with their colour. There is no try block, so
	 * a missing id, a missing background drawable or a colour Color.parseColor rejects throws to
	 * the caller, and later steps do not run.
	 */
	public void initAboutNewPage(View rootView, Activity activity) {
		// lay3 is the header whose background alpha is set below. mainLay and imvBg are looked up
		// but not changed.
		RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.lay3);
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.mainLay);
		View view1 = (View) rootView.findViewById(R.id.view1);
		View view2 = (View) rootView.findViewById(R.id.view2);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.imvBg);
		// view1 and view2 are the dividers. Both take optpg_abt_div_lineclor as a flat background
		// colour.
		if (getOptpg_abt_div_lineclor() != null && !getOptpg_abt_div_lineclor().equalsIgnoreCase("")) {
			if (getApp_head_bgclr() != null) {
			}
			view1.setBackgroundColor(Color.parseColor(getOptpg_abt_div_lineclor()));
			view2.setBackgroundColor(Color.parseColor(getOptpg_abt_div_lineclor()));
		}


		if (getOptpg_optlst_bgclr() != null) {
			if (!getOptpg_optlst_bgclr().equalsIgnoreCase("")) {
			}
		}


		// opacityValue is reused: first for lay3 from optpg_optlst_bgclr_opacity, then for the
		// rows from optpg_optlst_btn_bgclr_opacity. It starts at 0 so a missing header opacity
		// leaves lay3 alone.
		int opacityValue = 0;
		if (getOptpg_optlst_bgclr_opacity() != null && !getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
			opacityValue = getOpacityValue(getOptpg_optlst_bgclr_opacity());
			if (opacityValue != 0) {
				// The alpha is set on lay3's current background, so lay3 must have one in its
				// layout or getBackground() returns null.
				relativeLayout.getBackground().setAlpha(opacityValue);
			}
		}


		// Five heading TextViews are found first and coloured together with optpg_hdng_txtclr.
		TextView idaccountset = (TextView) rootView.findViewById(R.id.idaccountset);
		TextView tvNgageVersion = (TextView) rootView.findViewById(R.id.tvNgageVersion);
		TextView tvUpdated = (TextView) rootView.findViewById(R.id.tvUpdated);
		TextView tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
		TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);

		// Both the null check and the empty check are needed before Color.parseColor, which
		// rejects an empty string with IllegalArgumentException.
		if (getOptpg_hdng_txtclr() != null) {
			if (!getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
				idaccountset.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
				tvNgageVersion.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
				tvUpdated.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
				tvVersion.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
				tvDate.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

			}
		}


		// The eight option labels share the option button text colour.
		TextView tvSafechat = (TextView) rootView.findViewById(R.id.tvSafechat);
		TextView tvStealth = (TextView) rootView.findViewById(R.id.tvStealth);
		TextView tvPrivate = (TextView) rootView.findViewById(R.id.tvPrivate);
		TextView tvExtract = (TextView) rootView.findViewById(R.id.tvExtract);
		TextView tvScrumble = (TextView) rootView.findViewById(R.id.tvScrumble);
		TextView tvAcceptableUsePolicy = (TextView) rootView.findViewById(R.id.tvAcceptableUsePolicy);
		TextView tvCookiesPolicy = (TextView) rootView.findViewById(R.id.tvCookiesPolicy);
		TextView tvVideos = (TextView) rootView.findViewById(R.id.tvVideos);


		// One parsed colour is applied to all eight labels; any one missing id throws before the
		// rest are coloured.
		if (getOptpg_optlst_btn_txtclr() != null) {
			if (!getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
				tvSafechat.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvStealth.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvPrivate.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvExtract.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvScrumble.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvAcceptableUsePolicy.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvCookiesPolicy.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				tvVideos.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			}
		}


		// The eight row layouts are found together; they take optpg_optlst_btn_bgclr as background
		// and, further down, optpg_optlst_btn_bgclr_opacity as alpha.
		LinearLayout buttonchangenumber = (LinearLayout) rootView.findViewById(R.id.buttonchangenumber);
		LinearLayout buttondeleteaccount = (LinearLayout) rootView.findViewById(R.id.buttondeleteaccount);
		LinearLayout buttonPrivate = (LinearLayout) rootView.findViewById(R.id.buttonPrivate);
		LinearLayout buttonExtract = (LinearLayout) rootView.findViewById(R.id.buttonExtract);
		LinearLayout buttonScrumble = (LinearLayout) rootView.findViewById(R.id.buttonScrumble);
		LinearLayout buttonVideos = (LinearLayout) rootView.findViewById(R.id.buttonVideos);
		LinearLayout btnAcceptableUsePolicy = (LinearLayout) rootView.findViewById(R.id.btnAcceptableUsePolicy);
		LinearLayout btnCookiesPolicy = (LinearLayout) rootView.findViewById(R.id.btnCookiesPolicy);


		// setBackgroundColor gives each row a colour drawable. The colour step runs before the
		// opacity step, so when both keys are set the alpha lands on the colour just applied.
		if (getOptpg_optlst_btn_bgclr() != null) {
			if (!getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
				buttonchangenumber.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				buttondeleteaccount.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				buttonPrivate.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				buttonExtract.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				buttonScrumble.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				buttonVideos.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				btnAcceptableUsePolicy.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				btnCookiesPolicy.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			}
		}

		// When optpg_optlst_btn_bgclr is unset, the alpha falls on the rows' layout backgrounds,
		// so those rows need a background drawable in the layout.
		if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
			// Example: "0.6" gives (int)(0.6 × 255) = 153 for each row listed below.
			opacityValue = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
			if (opacityValue != 0) {
				buttonchangenumber.getBackground().setAlpha(opacityValue);
				buttondeleteaccount.getBackground().setAlpha(opacityValue);
				buttonPrivate.getBackground().setAlpha(opacityValue);
				buttonExtract.getBackground().setAlpha(opacityValue);
				buttonScrumble.getBackground().setAlpha(opacityValue);
				btnAcceptableUsePolicy.getBackground().setAlpha(opacityValue);
				btnCookiesPolicy.getBackground().setAlpha(opacityValue);
			}
		}


		// The arrow glyph comes from the SvgFont typeface. Typeface and glyph are set on every
		// arrow whether or not a colour is configured.
		Typeface typeface = SvgFont.getTypeFace(activity);


		// Each arrow is found, given the typeface, then given the private-use glyph; the order of
		// the two calls does not change the result.
		TextView btnTermsOfServiceRightArrow = (TextView) rootView.findViewById(R.id.btnTermsOfServiceRightArrow);
		btnTermsOfServiceRightArrow.setTypeface(typeface);
		btnTermsOfServiceRightArrow.setText("\ue61f");

		TextView btnPrivPolicyRightArrow = (TextView) rootView.findViewById(R.id.btnPrivPolicyRightArrow);
		btnPrivPolicyRightArrow.setTypeface(typeface);
		btnPrivPolicyRightArrow.setText("\ue61f");
		TextView btnLegalNoticeRightArrow = (TextView) rootView.findViewById(R.id.btnLegalNoticeRightArrow);
		btnLegalNoticeRightArrow.setTypeface(typeface);
		btnLegalNoticeRightArrow.setText("\ue61f");
		TextView btnContactUsRightArrow = (TextView) rootView.findViewById(R.id.btnContactUsRightArrow);
		btnContactUsRightArrow.setTypeface(typeface);
		btnContactUsRightArrow.setText("\ue61f");
		TextView btnHelpFaqRightArrow = (TextView) rootView.findViewById(R.id.btnHelpFaqRightArrow);
		btnHelpFaqRightArrow.setTypeface(typeface);
		btnHelpFaqRightArrow.setText("\ue61f");

		TextView btnCookiesPolicyArrow = (TextView) rootView.findViewById(R.id.btnCookiesPolicyArrow);
		btnCookiesPolicyArrow.setTypeface(typeface);
		btnCookiesPolicyArrow.setText("\ue61f");

		TextView btnVideosArrow = (TextView) rootView.findViewById(R.id.btnVideosArrow);
		btnVideosArrow.setTypeface(typeface);
		btnVideosArrow.setText("\ue61f");

		TextView btnLegalNoticeRightArrow_Copy = (TextView) rootView.findViewById(R.id.btnLegalNoticeRightArrow);
		btnLegalNoticeRightArrow_Copy.setTypeface(typeface);
		btnLegalNoticeRightArrow_Copy.setText("\ue61f");

		TextView btnAcceptableUsePolicyArrow = (TextView) rootView.findViewById(R.id.btnAcceptableUsePolicyArrow);
		btnAcceptableUsePolicyArrow.setTypeface(typeface);
		btnAcceptableUsePolicyArrow.setText("\ue61f");

		// The arrows take optpg_optlst_act_right_icon, the same key the options list uses for its
		// arrows, so both screens match.
		if (getOptpg_optlst_act_right_icon() != null) {
			if (!getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
				btnTermsOfServiceRightArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnPrivPolicyRightArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnLegalNoticeRightArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnContactUsRightArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnHelpFaqRightArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnVideosArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnAcceptableUsePolicyArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnLegalNoticeRightArrow_Copy.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				btnCookiesPolicyArrow.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
			}
		}
	}

	/**
	 * Themes the usage-time screen. Six app rows each have a name label and a time label. The
	 * labels take optpg_optlst_btn_txtclr and the rows take optpg_optlst_btn_bgclr. No opacity or
	 * background image is handled, and there is no try block, so failures reach the caller.
	 */
	public void initNgageUsedTime(View rootView, Activity activity) {
		// All twelve labels are found before the colour check. A missing id matters only once a
		// colour is applied, when setTextColor is called on null.
		TextView whatsapp_name_tv = (TextView) rootView.findViewById(R.id.whatsapp_name_tv);
		TextView time_use_whatsapp = (TextView) rootView.findViewById(R.id.time_use_whatsapp);
		TextView hike_name_tv = (TextView) rootView.findViewById(R.id.hike_name_tv);
		TextView time_use_hike = (TextView) rootView.findViewById(R.id.time_use_hike);
		TextView imo_name_tv = (TextView) rootView.findViewById(R.id.imo_name_tv);
		TextView time_use_imo = (TextView) rootView.findViewById(R.id.time_use_imo);
		TextView line_name_tv = (TextView) rootView.findViewById(R.id.line_name_tv);
		TextView time_use_line = (TextView) rootView.findViewById(R.id.time_use_line);
		TextView viber_name_tv = (TextView) rootView.findViewById(R.id.viber_name_tv);
		TextView time_use_viber = (TextView) rootView.findViewById(R.id.time_use_viber);
		TextView messanger_name_tv = (TextView) rootView.findViewById(R.id.messanger_name_tv);
		TextView time_use_messanger = (TextView) rootView.findViewById(R.id.time_use_messanger);

		// The null check and empty check are nested here instead of joined with &&, with the same
		// effect.
		if (getOptpg_optlst_btn_txtclr() != null) {
			if (!getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
				whatsapp_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_whatsapp.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				hike_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_hike.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				imo_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_imo.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				line_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_line.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				viber_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_viber.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				messanger_name_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				time_use_messanger.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			}
		}

		// The six row layouts must inflate as RelativeLayout or the casts throw.
		RelativeLayout relNgageUseTime_whatsapp = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_whatsapp);
		RelativeLayout relNgageUseTime_hike = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_hike);
		RelativeLayout relNgageUseTime_imo = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_imo);
		RelativeLayout relNgageUseTime_line = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_line);
		RelativeLayout relNgageUseTime_viber = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_viber);
		RelativeLayout relNgageUseTime_messenger = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_messenger);

		// Each row's background is replaced with a flat colour drawable. No alpha is applied
		// afterwards on this screen.
		if (getOptpg_optlst_btn_bgclr() != null) {
			if (!getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
				relNgageUseTime_whatsapp.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				relNgageUseTime_hike.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				relNgageUseTime_imo.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				relNgageUseTime_line.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				relNgageUseTime_messenger.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
				relNgageUseTime_viber.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));

			}
		}

	}

	/**
	 * Themes the app settings screen: heading colour, background image, label colours, row
	 * backgrounds, row opacity and arrow glyphs.
	 */
	public void initAppSettingPage(View rootView, Activity activity) {
		// Everything runs in one try block. Any exception is logged through PrintUtil and the
		// remaining steps are skipped, leaving the screen partly themed.
		try {
			int opacityValue;
			// Seven TextViews and mainLay are found up front. mainLay receives the background
			// image.
			TextView idtextsize1 = (TextView) rootView.findViewById(R.id.idtextsize);
			TextView titleAppSettings = (TextView) rootView.findViewById(R.id.titleAppSettings);
			TextView nGage_tv_use = (TextView) rootView.findViewById(R.id.nGage_tv_use);
			TextView AppsettingActivity_tv_geoTracking = (TextView) rootView.findViewById(R.id.AppsettingActivity_tv_geoTracking);
			TextView AppsettingActivity_tv_network = (TextView) rootView.findViewById(R.id.AppsettingActivity_tv_network);
			TextView appsetting_tvType = (TextView) rootView.findViewById(R.id.appsetting_tvType);
			TextView nGage_tv = (TextView) rootView.findViewById(R.id.nGage_tv);
			LinearLayout mainLay = (LinearLayout) rootView.findViewById(R.id.mainLay);

			// The settings title alone takes the heading colour.
			if (getOptpg_hdng_txtclr() != null) {
				if (!getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
					titleAppSettings.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
				}
			}

			// With theme_background set, the image comes from the current theme's folder:
			// image/bg.png is tried, then bg.jpg, then bg.jpeg, and the first file that exists is
			// passed to UtilFunctions.setImageToBackgroung for mainLay. If none exists, mainLay
			// keeps its layout background.
			if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
				File bgImage;
				// The theme index from UtilFunctions.getAppTheme becomes a folder name under the
				// themes root. Example: index 4 with only bg.jpg present loads <themes
				// root>/4/image/bg.jpg.
				int themeIndex = UtilFunctions.getInstance().getAppTheme(activity);
				String theme_folder_path = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
				// exists() is checked before loading, so a theme without a png falls through to
				// the jpg and jpeg checks.
				File imageFile = new File(theme_folder_path + "/" + themeIndex + "/image/bg.png");
				if (imageFile.exists()) {
					bgImage = new File(theme_folder_path + "/" + themeIndex + "/image/bg.png");
					UtilFunctions.getInstance().setImageToBackgroung(bgImage, mainLay);
				} else if (new File(theme_folder_path + "/" + themeIndex + "/image/bg.jpg").exists()) {
					bgImage = new File(theme_folder_path + "/" + themeIndex + "/image/bg.jpg");
					UtilFunctions.getInstance().setImageToBackgroung(bgImage, mainLay);
				} else if (new File(theme_folder_path + "/" + themeIndex + "/image/bg.jpeg").exists()) {
					bgImage = new File(theme_folder_path + "/" + themeIndex + "/image/bg.jpeg");
					UtilFunctions.getInstance().setImageToBackgroung(bgImage, mainLay);
				} else if (getApp_body_bgclr() != null) {
					if (!getApp_body_bgclr().equalsIgnoreCase("")) {
					}
				}
			} else if (getApp_body_bgclr() != null) {
				if (!getApp_body_bgclr().equalsIgnoreCase("")) {
				}
			}

			// Six labels share the option button text colour.
			if (getOptpg_optlst_btn_txtclr() != null) {
				if (!getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {

					idtextsize1.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
					appsetting_tvType.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
					nGage_tv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
					nGage_tv_use.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
					AppsettingActivity_tv_geoTracking.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
					AppsettingActivity_tv_network.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
				}
			}

			// The six settings rows must be RelativeLayout. They take the option button background
			// colour.
			RelativeLayout relAppLangauge = (RelativeLayout) rootView.findViewById(R.id.relAppLangauge);
			RelativeLayout relShapeImageView = (RelativeLayout) rootView.findViewById(R.id.relShapeImageView);
			RelativeLayout relNgageSticky = (RelativeLayout) rootView.findViewById(R.id.relNgageSticky);
			RelativeLayout relNgageUseTime = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime);
			RelativeLayout AppsettingActivity_rl_geoTracking = (RelativeLayout) rootView.findViewById(R.id.AppsettingActivity_rl_geoTracking);
			RelativeLayout AppsettingActivity_rl_network_mode = (RelativeLayout) rootView.findViewById(R.id.AppsettingActivity_rl_network_mode);

			// Each row's background becomes a flat colour drawable, which the opacity step below
			// can fade.
			if (getOptpg_optlst_btn_bgclr() != null) {
				if (!getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {

					relAppLangauge.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
					relShapeImageView.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
					relNgageSticky.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
					relNgageUseTime.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
					AppsettingActivity_rl_geoTracking.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
					AppsettingActivity_rl_network_mode.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));

				}
			}

			// Alpha is applied to relAppLangauge, relShapeImageView and relNgageSticky. Each must
			// have a background drawable, which the colour step above provides when
			// optpg_optlst_btn_bgclr is set.
			if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
				opacityValue = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
				if (opacityValue != 0) {

					relAppLangauge.getBackground().setAlpha(opacityValue);
					relShapeImageView.getBackground().setAlpha(opacityValue);
					relNgageSticky.getBackground().setAlpha(opacityValue);
				}
			}

			// Arrow views get the SvgFont typeface and the private-use glyph; their colour follows
			// only when the arrow colour key is set.
			Typeface typeface = SvgFont.getTypeFace(activity);
			TextView pp1 = (TextView) rootView.findViewById(R.id.pp1);
			TextView appsetting_tvNext = (TextView) rootView.findViewById(R.id.appsetting_tvNext);
			TextView nGage_next = (TextView) rootView.findViewById(R.id.nGage_next);
			TextView nGage_next_use = (TextView) rootView.findViewById(R.id.nGage_next_use);

			pp1.setTypeface(typeface);
			pp1.setText("\ue61f");
			appsetting_tvNext.setTypeface(typeface);
			appsetting_tvNext.setText("\ue61f");
			nGage_next.setTypeface(typeface);
			nGage_next.setText("\ue61f");
			nGage_next_use.setText("\ue61f");
			// The four arrow views take optpg_optlst_act_right_icon as text colour.
			if (getOptpg_optlst_act_right_icon() != null) {
				if (!getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
					pp1.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
					appsetting_tvNext.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
					nGage_next.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
					nGage_next_use.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				}
			}
		} catch (Exception ex) {
			// Any failure above ends here, logged and not rethrown, so callers never see an
			// exception from this method.
			PrintUtil.printStackTrace(ex);
		}
	}

	/**
	 * Themes the private gallery entry. The title and the row background use the option button
	 * keys, the folder icon uses prof_prsnlinfo_txtclr, and imageView1 gets the arrow glyph.
	 * privateFilter gets only the arrow colour; its text and typeface stay as the layout set them.
	 */
	public void initPrivateGalleryTheme(View rootView, Activity activity) {
		TextView editTitle = (TextView) rootView.findViewById(R.id.privateGallery1);
		if (getOptpg_optlst_btn_txtclr() != null) {
			if (!getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
				editTitle.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			}
		}
		// privateLayout must be a LinearLayout; it takes a flat background colour.
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.privateLayout);
		if (getOptpg_optlst_btn_bgclr() != null) {
			if (!getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
				layout.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			}
		}

		// folderIcon1 is found only when its colour is set, so the id matters only in that case.
		if (getProf_prsnlinfo_txtclr() != null) {
			if (!getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
				TextView folderIcon = (TextView) rootView.findViewById(R.id.folderIcon1);
				folderIcon.setTextColor(Color.parseColor(getProf_prsnlinfo_txtclr()));
			}
		}

		// imageView1 is a TextView despite its id. It shows the glyph through the SvgFont
		// typeface.
		Typeface typeface = SvgFont.getTypeFace(activity);
		TextView imageView1 = (TextView) rootView.findViewById(R.id.imageView1);
		imageView1.setTypeface(typeface);
		imageView1.setText("\ue61f");

		// privateFilter is found unconditionally, but only used when the arrow colour key is set.
		TextView privateFilter = (TextView) rootView.findViewById(R.id.privateFilter);

		// One arrow colour is applied to both imageView1 and privateFilter.
		if (getOptpg_optlst_act_right_icon() != null) {
			if (!getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
				imageView1.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
				privateFilter.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
			}
		}
	}

	/**
	 * Themes one folder row. Each call sets the typeface and glyph on the arrow again and
	 * overwrites any colour whose key is set, so applying it to a reused row view replaces what an
	 * earlier call left. Colours whose keys are unset stay as they were.
	 */
	public void initPrivateFolderAdapter(View convertView, Activity act) {
		TextView txtFolderName = (TextView) convertView
				.findViewById(R.id.folderName);
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			txtFolderName.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
		}
		// folderLayout takes a flat background colour. No opacity is applied to rows here.
		LinearLayout layoutFolder = (LinearLayout) convertView
				.findViewById(R.id.folderLayout);
		if (getOptpg_optlst_btn_bgclr() != null
				&& !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			layoutFolder.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));
		}
		// folderIcon is found only inside the colour block, so a row layout without that id works
		// when prof_prsnlinfo_txtclr is unset.
		if (getProf_prsnlinfo_txtclr() != null
				&& !getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
			TextView folderIcon = (TextView) convertView
					.findViewById(R.id.folderIcon);
			folderIcon.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
		}
		// The arrow view with id imageV gets the SvgFont typeface and the glyph every time this
		// runs.
		Typeface svg_font = SvgFont.getTypeFace(act);
		TextView forwardIcon = (TextView) convertView
				.findViewById(R.id.imageV);
		forwardIcon.setTypeface(svg_font);
		forwardIcon.setText("\ue61f");

		if (getOptpg_optlst_act_right_icon() != null
				&& !getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
			forwardIcon.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
		}

	}

	/**
	 * Themes the security manager screen: background image or body colour, the header text, three
	 * labels and their rows, the change-password button from app_head_bgclr, and the email save
	 * button from the comment-button keys. There is no try block.
	 */
	public void initSecurityManager(View convertView, final Activity act) {
		TextView txtheader = (TextView) convertView
				.findViewById(R.id.textHeader);
		LinearLayout main_layout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// The lookup order is bg.png, bg.jpg, bg.jpeg in the current theme's image folder. The
		// first existing file wins. If none exists, mainLay keeps its layout background, because
		// the app_body_bgclr branch runs only when theme_background is empty.
		if (getTheme_background() != null
				&& !getTheme_background().equalsIgnoreCase("")) {
			// Use the first existing background image (png, jpg, jpeg) of the current theme
			int currentThemeNumber = UtilFunctions.getInstance()
					.getAppTheme(act);
			File imageBacground = new File(FolderDirectories
					.get_NGAGE_FOLDER_APPTHEMES()
					+ "/"
					+ currentThemeNumber + "/image/" + "bg.png");

			// Each existence check builds the same path again for loading, so the file checked and
			// the file loaded always match.
			if (imageBacground.exists()) {

				File file = new File(FolderDirectories
						.get_NGAGE_FOLDER_APPTHEMES()
						+ "/" + currentThemeNumber + "/image/bg.png");
				UtilFunctions.getInstance().setImageToBackgroung(file,
						main_layout);
			} else {
				File imageBacground28 = new File(FolderDirectories
						.get_NGAGE_FOLDER_APPTHEMES()
						+ "/"
						+ currentThemeNumber + "/image/" + "bg.jpg");

				// Reached only when no bg.png exists, so a theme folder with several formats
				// always shows the png.
				if (imageBacground28.exists()) {
					File file = new File(FolderDirectories
							.get_NGAGE_FOLDER_APPTHEMES()
							+ "/"
							+ currentThemeNumber
							+ "/image/bg.jpg");
					UtilFunctions.getInstance().setImageToBackgroung(file,
							main_layout);
				} else {
					File imageBacground29 = new File(FolderDirectories
							.get_NGAGE_FOLDER_APPTHEMES()
							+ "/"
							+ currentThemeNumber + "/image/" + "bg.jpeg");

					// If bg.jpeg is also missing, nothing is applied and no error is raised.
					if (imageBacground29.exists()) {
						File file = new File(FolderDirectories
								.get_NGAGE_FOLDER_APPTHEMES()
								+ "/"
								+ currentThemeNumber
								+ "/image/bg.jpeg");
						UtilFunctions.getInstance().setImageToBackgroung(file,
								main_layout);
					}

				}
			}
		} else {
			// The body colour is used only when no background image is named.
			if (getApp_body_bgclr() != null
					&& !getApp_body_bgclr().equalsIgnoreCase("")) {
				getApp_head_bgclr();
				main_layout.setBackgroundColor(Color
						.parseColor(getApp_body_bgclr()));

			}

		}

		// Only the header text takes the heading colour; the other labels take the button text
		// colour below.
		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			txtheader.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		// These four TextViews are the labels of the three rows plus the recovery email text.
		TextView txttyp = (TextView) convertView
				.findViewById(R.id.textsafeappvisible);
		TextView texttyping1 = (TextView) convertView
				.findViewById(R.id.textsafeappinvisible);
		TextView textlast = (TextView) convertView.findViewById(R.id.txtemail);
		TextView textlastseen = (TextView) convertView.findViewById(R.id.textrecoveryemail);
		// One parsed colour is applied to all four labels; a missing id throws when its
		// setTextColor is reached.
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			txttyp.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			texttyping1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textlast.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			textlastseen.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
		}
		// The three rows take a flat background colour. No opacity is applied on this screen.
		LinearLayout typing = (LinearLayout) convertView
				.findViewById(R.id.safeappvisible);
		LinearLayout lastseen = (LinearLayout) convertView
				.findViewById(R.id.safeappinvisible);
		LinearLayout last = (LinearLayout) convertView
				.findViewById(R.id.recoveryemail);

		if (getOptpg_optlst_btn_bgclr() != null
				&& !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			typing.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			lastseen.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			last.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));

		}


		// The change-password button takes the header background colour, unlike the save button
		// below, which uses the comment-button keys.
		Button btnOk_reset = (Button) convertView.findViewById(R.id.textchangepassword);

		if (getApp_head_bgclr() != null
				&& !getApp_head_bgclr().equalsIgnoreCase("")) {
			btnOk_reset.setBackgroundColor(Color
					.parseColor(getApp_head_bgclr()));

		}
		// btnemail_save takes the shared action-button background and text colours, checked
		// separately.
		Button btnemail_save = (Button) convertView.findViewById(R.id.btnemail_save);

		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
			btnemail_save.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		}

		// The text colour is checked on its own, so a theme with only artpg_cmntbtn_txtclr still
		// colours the button's label.
		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			btnemail_save.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));

		}

	}

	/**
	 * Themes the privacy settings screen. It uses the same background rule as initSecurityManager,
	 * then eighteen labels, ten rows and their opacity, the reset button and ten arrow glyphs pp1
	 * to pp10. lay3 is found but not changed. There is no try block.
	 */
	public void initPrivacySettingPage(View convertView, final Activity act) {
		TextView txtheader = (TextView) convertView
				.findViewById(R.id.textHeader);
		// header_layout is found but not used later in this method.
		RelativeLayout header_layout = (RelativeLayout) convertView
				.findViewById(R.id.lay3);

		LinearLayout main_layout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// With theme_background set, the image search covers the current theme's image folder;
		// otherwise the body colour applies.
		if (getTheme_background() != null
				&& !getTheme_background().equalsIgnoreCase("")) {
			// Use the first existing background image (png, jpg, jpeg) of the current theme
			int currentThemeNumber = UtilFunctions.getInstance()
					.getAppTheme(act);
			File imageBacground = new File(FolderDirectories
					.get_NGAGE_FOLDER_APPTHEMES()
					+ "/"
					+ currentThemeNumber + "/image/" + "bg.png");

			if (imageBacground.exists()) {

				File file = new File(FolderDirectories
						.get_NGAGE_FOLDER_APPTHEMES()
						+ "/" + currentThemeNumber + "/image/bg.png");
				UtilFunctions.getInstance().setImageToBackgroung(file,
						main_layout);
			} else {
				File imageBacground28 = new File(FolderDirectories
						.get_NGAGE_FOLDER_APPTHEMES()
						+ "/"
						+ currentThemeNumber + "/image/" + "bg.jpg");

				if (imageBacground28.exists()) {
					File file = new File(FolderDirectories
							.get_NGAGE_FOLDER_APPTHEMES()
							+ "/"
							+ currentThemeNumber
							+ "/image/bg.jpg");
					UtilFunctions.getInstance().setImageToBackgroung(file,
							main_layout);
				} else {
					File imageBacground29 = new File(FolderDirectories
							.get_NGAGE_FOLDER_APPTHEMES()
							+ "/"
							+ currentThemeNumber + "/image/" + "bg.jpeg");

					if (imageBacground29.exists()) {
						File file = new File(FolderDirectories
								.get_NGAGE_FOLDER_APPTHEMES()
								+ "/"
								+ currentThemeNumber
								+ "/image/bg.jpeg");
						UtilFunctions.getInstance().setImageToBackgroung(file,
								main_layout);
					}

				}
			}
		} else {
			// app_body_bgclr fills mainLay only in the branch without a background image.
			if (getApp_body_bgclr() != null
					&& !getApp_body_bgclr().equalsIgnoreCase("")) {
				getApp_head_bgclr();
				main_layout.setBackgroundColor(Color
						.parseColor(getApp_body_bgclr()));

			}

		}

		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			txtheader.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		// Eighteen labels are found up front and coloured together with optpg_optlst_btn_txtclr.
		TextView txttyp = (TextView) convertView.findViewById(R.id.texttyp);
		TextView texttyping1 = (TextView) convertView.findViewById(R.id.texttyping1);
		TextView textlast = (TextView) convertView.findViewById(R.id.textlast);
		TextView textlastseen = (TextView) convertView.findViewById(R.id.textlastseen);
		TextView textonlin = (TextView) convertView.findViewById(R.id.textonlin);
		TextView textonlinest1 = (TextView) convertView.findViewById(R.id.textonlinest1);
		TextView textprofi = (TextView) convertView.findViewById(R.id.textprofi);
		TextView textprofilep = (TextView) convertView.findViewById(R.id.textprofilep);
		TextView textreadblue = (TextView) convertView.findViewById(R.id.textreadblue);
		TextView textreadst1 = (TextView) convertView.findViewById(R.id.textreadst1);
		TextView texttext1 = (TextView) convertView.findViewById(R.id.textnewmsg);
		TextView realname = (TextView) convertView.findViewById(R.id.textrealname);
		TextView realname1 = (TextView) convertView.findViewById(R.id.textnewmsg12);
		TextView dailymsg = (TextView) convertView.findViewById(R.id.txtDailyMsg);
		TextView status = (TextView) convertView.findViewById(R.id.textstatuspr);
		TextView encry = (TextView) convertView.findViewById(R.id.textencrypted);
		TextView encr = (TextView) convertView.findViewById(R.id.textencry);
		TextView secmgr = (TextView) convertView.findViewById(R.id.textsecmgr);
		// The colour string is parsed again for each label. A missing id anywhere in the list
		// throws when its turn comes, leaving earlier labels coloured.
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			txttyp.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			texttyping1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textlast.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			textlastseen.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textonlin.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textonlinest1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textprofi.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textprofilep.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textreadblue.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textreadst1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			texttext1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			realname.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			realname1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			status.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			dailymsg.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			encry.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			encr.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			secmgr.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

		}
		// The ten rows must inflate as RelativeLayout. They take the option button background
		// below.
		RelativeLayout typing = (RelativeLayout) convertView
				.findViewById(R.id.typing);
		RelativeLayout lastseen = (RelativeLayout) convertView
				.findViewById(R.id.lastseen);
		RelativeLayout onlinestatus = (RelativeLayout) convertView
				.findViewById(R.id.onlinestatus);
		RelativeLayout profilephoto = (RelativeLayout) convertView
				.findViewById(R.id.profilephoto);
		RelativeLayout readstatus = (RelativeLayout) convertView
				.findViewById(R.id.readstatus);
		RelativeLayout realnamesh = (RelativeLayout) convertView
				.findViewById(R.id.realnamesh);
		RelativeLayout themeChangedpr = (RelativeLayout) convertView
				.findViewById(R.id.themeChangedpr);
		RelativeLayout dailymesg = (RelativeLayout) convertView
				.findViewById(R.id.relative_dailymessage);
		RelativeLayout encryprt = (RelativeLayout) convertView
				.findViewById(R.id.relative_encrption);
		RelativeLayout seurity = (RelativeLayout) convertView
				.findViewById(R.id.SecurityMgr);

		// Each row's background becomes a colour drawable, so the alpha step below acts on the
		// colour just applied.
		if (getOptpg_optlst_btn_bgclr() != null
				&& !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			typing.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			lastseen.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			onlinestatus.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			profilephoto.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			readstatus.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			realnamesh.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			themeChangedpr.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			dailymesg.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			encryprt.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			seurity.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

		}
		// Rows faded here need a background drawable. The colour step gives them one when
		// optpg_optlst_btn_bgclr is set; otherwise their layout background must exist.
		if (getOptpg_optlst_btn_bgclr_opacity() != null
				&& !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
			// Example: "0.25" gives (int)(0.25 × 255) = 63, applied to each listed row.
			int set_bg_opacity = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
			if (set_bg_opacity != 0) {

				typing.getBackground().setAlpha(set_bg_opacity);
				lastseen.getBackground().setAlpha(set_bg_opacity);
				onlinestatus.getBackground().setAlpha(set_bg_opacity);
				profilephoto.getBackground().setAlpha(set_bg_opacity);
				readstatus.getBackground().setAlpha(set_bg_opacity);
				realnamesh.getBackground().setAlpha(set_bg_opacity);
				themeChangedpr.getBackground().setAlpha(set_bg_opacity);

			}

		}

		// The reset button takes the shared action-button colours, background and text checked
		// separately.
		Button btnOk_reset = (Button) convertView.findViewById(R.id.resetBtn);

		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
			btnOk_reset.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		}

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			btnOk_reset.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));

		}

		// pp1 to pp10 each get the SvgFont typeface and the same private-use glyph regardless of
		// theme values.
		Typeface svg_font = SvgFont.getTypeFace(act);
		TextView forwardIcon = (TextView) convertView.findViewById(R.id.pp1);
		forwardIcon.setTypeface(svg_font);
		forwardIcon.setText("\ue61f");
		TextView forwardIc = (TextView) convertView.findViewById(R.id.pp2);
		forwardIc.setTypeface(svg_font);
		forwardIc.setText("\ue61f");
		TextView forwardI = (TextView) convertView.findViewById(R.id.pp3);
		forwardI.setTypeface(svg_font);
		forwardI.setText("\ue61f");
		TextView forwar = (TextView) convertView.findViewById(R.id.pp4);
		forwar.setTypeface(svg_font);
		forwar.setText("\ue61f");
		TextView forwa = (TextView) convertView.findViewById(R.id.pp5);
		forwa.setTypeface(svg_font);
		forwa.setText("\ue61f");
		TextView forw = (TextView) convertView.findViewById(R.id.pp6);
		forw.setTypeface(svg_font);
		forw.setText("\ue61f");
		TextView forwar1 = (TextView) convertView.findViewById(R.id.pp7);
		forwar1.setTypeface(svg_font);
		forwar1.setText("\ue61f");
		TextView forwar2 = (TextView) convertView.findViewById(R.id.pp8);
		forwar2.setTypeface(svg_font);
		forwar2.setText("\ue61f");
		TextView forwar3 = (TextView) convertView.findViewById(R.id.pp9);
		forwar3.setTypeface(svg_font);
		forwar3.setText("\ue61f");
		TextView forwar4 = (TextView) convertView.findViewById(R.id.pp10);
		forwar4.setTypeface(svg_font);
		forwar4.setText("\ue61f");
		// All ten arrows take the arrow colour key when it is set.
		if (getOptpg_optlst_act_right_icon() != null
				&& !getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
			forwardIcon.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwardIc.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwardI.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwar.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwa.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forw.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwar1.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwar2.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwar3.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
			forwar4.setTextColor(Color
					.parseColor(getOptpg_optlst_act_right_icon()));
		}

	}

	/**
	 * Themes the notification settings screen: the reset button, three section titles, the
	 * background, sixteen labels, eight rows with opacity, and three groups of slider buttons. The
	 * slider buttons are found inside their own condition, so their ids matter only when the
	 * matching colour key is set. There is no try block.
	 */
	public void initNotificationPage(View view, Activity activity) {

		// The sixteen setting labels are found first and later share optpg_optlst_btn_txtclr.
		TextView showprelbl = (TextView) view.findViewById(R.id.textshowpre);
		TextView inappsoundlbl = (TextView) view.findViewById(R.id.textinappsound);
		TextView inappprelbl = (TextView) view.findViewById(R.id.textinapprev);
		TextView vibratelbl = (TextView) view.findViewById(R.id.textvibrate);
		TextView grpalertslbl = (TextView) view.findViewById(R.id.grptextalerts);
		TextView grpmsglbl = (TextView) view.findViewById(R.id.idgroupmsg);
		TextView alertslbl = (TextView) view.findViewById(R.id.textalerts);
		TextView newmsglbl = (TextView) view.findViewById(R.id.textnewmsg);
		TextView ringtonelblv = (TextView) view.findViewById(R.id.ringtone2);
		TextView ringtonelbll = (TextView) view.findViewById(R.id.ringtone1);
		TextView res_lblv = (TextView) view.findViewById(R.id.txtAuto5);
		TextView res_lbliv = (TextView) view.findViewById(R.id.txtAuto4);
		TextView res_lbliii = (TextView) view.findViewById(R.id.txtAuto3);
		TextView res_lblii = (TextView) view.findViewById(R.id.txtAuto2);
		TextView res_lbli = (TextView) view.findViewById(R.id.txtAuto1);
		TextView res_lbl = (TextView) view.findViewById(R.id.txtAuto);

		// The three section titles take the heading colour instead of the label colour.
		TextView lbl1 = (TextView) view.findViewById(R.id.notificationTitle);
		TextView lbl2 = (TextView) view.findViewById(R.id.textMessageNoti);

		TextView lbl3 = (TextView) view.findViewById(R.id.groupNotificationtext);
		// The reset button takes the shared action-button background and text colours.
		Button resetBtn1 = (Button) view.findViewById(R.id.resetBtn);
		if (getArtpg_cmntbtn_bgclr() != null && !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
			resetBtn1.setBackgroundColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
		}
		if (getArtpg_cmntbtn_txtclr() != null && !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			resetBtn1.setTextColor(Color.parseColor(getArtpg_cmntbtn_txtclr()));
		}
		// One heading colour is applied to all three section titles.
		if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			lbl1.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			lbl2.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			lbl3.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		// mainLay receives either the theme image or the body colour below.
		LinearLayout ll_bckgrnd = (LinearLayout) view.findViewById(R.id.mainLay);



		// The image search uses the same order as the other screens: bg.png, then bg.jpg, then
		// bg.jpeg under <themes root>/<theme index>/image/. With none present nothing changes and
		// app_body_bgclr is not applied.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			int theme = UtilFunctions.getInstance().getAppTheme(activity);
			String folderpath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
			// Example: theme index 2 checks <themes root>/2/image/bg.png first.
			File bgFile = new File(folderpath + "/" + theme + "/image/bg.png");
			if (bgFile.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/" + theme + "/image/bg.png"), ll_bckgrnd);
			} else if (new File(folderpath + "/" + theme + "/image/bg.jpg").exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/" + theme + "/image/bg.jpg"), ll_bckgrnd);
			} else if (new File(folderpath + "/" + theme + "/image/bg.jpeg").exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/" + theme + "/image/bg.jpeg"), ll_bckgrnd);
			}
		} else if (getApp_body_bgclr() != null && !getApp_body_bgclr().equalsIgnoreCase("")) {
			getApp_head_bgclr();
			ll_bckgrnd.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));
		}


		// All sixteen labels share the option button text colour.
		if (getOptpg_optlst_btn_txtclr() != null && !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			newmsglbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			alertslbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			grpmsglbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			grpalertslbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			vibratelbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			inappsoundlbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			inappprelbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			showprelbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			ringtonelbll.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			ringtonelblv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lbli.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lblii.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lbliii.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lbliv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			res_lblv.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
		}

		// The eight rows are named after the key they receive. They take optpg_optlst_btn_bgclr
		// and then its opacity.
		RelativeLayout optpg_optlst_btn_bgclr_newmsg = (RelativeLayout) view.findViewById(R.id.newmsg);
		RelativeLayout optpg_optlst_btn_bgclr_alert = (RelativeLayout) view.findViewById(R.id.alerts);
		RelativeLayout optpg_optlst_btn_bgclr_sound = (RelativeLayout) view.findViewById(R.id.sounds);
		RelativeLayout optpg_optlst_btn_bgclr_grpalert = (RelativeLayout) view.findViewById(R.id.grpalerts);
		RelativeLayout optpg_optlst_btn_bgclr_vibrate = (RelativeLayout) view.findViewById(R.id.vibrates);
		RelativeLayout optpg_optlst_btn_bgclr_ias = (RelativeLayout) view.findViewById(R.id.inappsound);
		RelativeLayout optpg_optlst_btn_bgclr_iap = (RelativeLayout) view.findViewById(R.id.inapppreview);
		RelativeLayout optpg_optlst_btn_bgclr_sp = (RelativeLayout) view.findViewById(R.id.showpreview);
		// The flat colour is set before the alpha step, so a theme with both keys fades the colour
		// it just applied.
		if (getOptpg_optlst_btn_bgclr() != null && !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			optpg_optlst_btn_bgclr_newmsg.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_alert.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_sound.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_grpalert.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_vibrate.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_ias.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_iap.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			optpg_optlst_btn_bgclr_sp.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
		}

		// Each row needs a background drawable for setAlpha; a zero result from getOpacityValue
		// skips this step.
		if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
			int val = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
			if (val != 0) {
				optpg_optlst_btn_bgclr_newmsg.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_alert.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_sound.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_grpalert.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_vibrate.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_ias.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_iap.getBackground().setAlpha(val);
				optpg_optlst_btn_bgclr_sp.getBackground().setAlpha(val);
			}
		}

		//// slider on bg
		if (getOptpg_on_slider_colr() != null && !getOptpg_on_slider_colr().equalsIgnoreCase("")) {

			// Six on-state buttons take optpg_on_slider_colr as a flat background, replacing any
			// drawable the layout gave them.
			Button mute_nti_alert_btn_On = (Button) view.findViewById(R.id.checkalertsBTN);
			Button grp_nti_alert_btn_On = (Button) view.findViewById(R.id.grpcheckalertsOn);
			Button vibrate_nti_btn_On = (Button) view.findViewById(R.id.checkvibrateOnBtn);
			Button ias_nti_btn_On = (Button) view.findViewById(R.id.checkinappsoundOnBtn);
			Button iap_nti_btn_On = (Button) view.findViewById(R.id.checkinappprevOnBtn);
			Button sp_nti_btn_On = (Button) view.findViewById(R.id.checkshowpreOnBtn);
			mute_nti_alert_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));
			grp_nti_alert_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));
			vibrate_nti_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));
			ias_nti_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));
			iap_nti_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));
			sp_nti_btn_On.setBackgroundColor(Color.parseColor(getOptpg_on_slider_colr()));

		}

		////slider off bg
		if (getOptpg_off_colr() != null && !getOptpg_off_colr().equalsIgnoreCase("")) {

			// Six off-state buttons take optpg_off_colr the same way. They are found only when
			// that key is set.
			Button mute_nti_alert_btn_Off = (Button) view.findViewById(R.id.checkalertsOffBtn);
			Button grp_nti_alert_btn_Off = (Button) view.findViewById(R.id.grpcheckalertsOffbtn);
			Button vibrate_nti_btn_Off = (Button) view.findViewById(R.id.checkvibrateOffBtn);
			Button ias_nti_btn_Off = (Button) view.findViewById(R.id.checkinappsoundOffBtn);
			Button iap_nti_btn_Off = (Button) view.findViewById(R.id.checkinappprevOffBtn);
			Button sp_nti_btn_Off = (Button) view.findViewById(R.id.checkshowpreOffBtn);
			mute_nti_alert_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));
			grp_nti_alert_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));
			vibrate_nti_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));
			ias_nti_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));
			iap_nti_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));
			sp_nti_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_off_colr()));

		}

		/////slider on/off bg
		if (getOptpg_onoff_slider_colr() != null && !getOptpg_onoff_slider_colr().equalsIgnoreCase("")) {

			// Six on/off pairs, twelve buttons in all, take the single optpg_onoff_slider_colr on
			// both halves, so the on and off sides of these pairs look the same.
			Button mute_msg_btn_On = (Button) view.findViewById(R.id.imvAutoSliderOn);
			Button mute_msg_btn_Off = (Button) view.findViewById(R.id.imvAutoSliderOff);
			Button vibrate_msg_btn_On = (Button) view.findViewById(R.id.imvAutoSliderOn1);
			Button vibrate_msg_btn_Off = (Button) view.findViewById(R.id.imvAutoSliderOff1);
			Button ringtone_btn_On = (Button) view.findViewById(R.id.imvAutoSliderOn2);
			Button ringtone_btn_Off = (Button) view.findViewById(R.id.imvAutoSliderOff2);
			Button res_btn_On = (Button) view.findViewById(R.id.imvAutoSliderOn3);
			Button res_btn_Off = (Button) view.findViewById(R.id.imvAutoSliderOff3);
			Button res_btn_Oni = (Button) view.findViewById(R.id.imvAutoSliderOn4);
			Button res_btn_Offi = (Button) view.findViewById(R.id.imvAutoSliderOff4);
			Button res_btn_Onii = (Button) view.findViewById(R.id.imvAutoSliderOn5);
			Button res_btn_Offii = (Button) view.findViewById(R.id.imvAutoSliderOff5);
			mute_msg_btn_On.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			mute_msg_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			vibrate_msg_btn_On.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			vibrate_msg_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			ringtone_btn_On.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			ringtone_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_On.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_Off.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_Oni.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_Offi.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_Onii.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));
			res_btn_Offii.setBackgroundColor(Color.parseColor(getOptpg_onoff_slider_colr()));

		}

	}

	/**
	 * Themes the account screen: header opacity, heading colour, labels and arrow views coloured
	 * with the button text colour, and five rows with background colour and opacity. There is no
	 * try block.
	 */
	public void initAccount(View view, Activity activity) {

		// lay3 is the header whose background alpha changes. mainLay is found but not themed.
		RelativeLayout main_accountlay = (RelativeLayout) view.findViewById(R.id.lay3);

		LinearLayout ll_bckgrnd = (LinearLayout) view.findViewById(R.id.mainLay);

		if (getOptpg_optlst_bgclr() != null && !getOptpg_optlst_bgclr().equalsIgnoreCase("")) {

		}

		// This fades lay3's existing background; optpg_optlst_bgclr itself is not applied on this
		// screen. lay3 must have a background drawable.
		if (getOptpg_optlst_bgclr_opacity() != null && !getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
			int val = getOpacityValue(getOptpg_optlst_bgclr_opacity());
			if (val != 0) {
				main_accountlay.getBackground().setAlpha(val);

			}

		}

		// Only the account heading takes the heading colour.
		TextView lbl = (TextView) view.findViewById(R.id.idaccountset);
		if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			lbl.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}


		// lbl1, lbl2, lbl8 and lbl9 are arrow views. This method gives them no glyph or typeface,
		// only the text colour below.
		TextView lbl1 = (TextView) view.findViewById(R.id.btn1RightArrow);
		TextView lbl2 = (TextView) view.findViewById(R.id.btn2RightArrow);
		TextView lbl8 = (TextView) view.findViewById(R.id.tvMyRecruiterArrow);
		TextView lbl9 = (TextView) view.findViewById(R.id.tvMyQrCodeArrow);
		TextView ast = (TextView) view.findViewById(R.id.iddeleteaccount);
		TextView network_lbl = (TextView) view.findViewById(R.id.idnetworkusage);
		TextView changenum_lbl = (TextView) view.findViewById(R.id.idchangenumber);
		TextView tv_MyRecruiter = (TextView) view.findViewById(R.id.tvMyRecruiter);
		TextView tv_MyQrCode = (TextView) view.findViewById(R.id.tvMyQrCode);

		// The arrow views take the button text colour here, not optpg_optlst_act_right_icon, so
		// they match the labels beside them.
		if (getOptpg_optlst_btn_txtclr() != null && !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {

			lbl1.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			lbl2.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			ast.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			network_lbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			changenum_lbl.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			tv_MyRecruiter.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			tv_MyQrCode.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			lbl8.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			lbl9.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
		}

		// The five rows take optpg_optlst_btn_bgclr and then its opacity.
		LinearLayout acc_set_btn_bgclr1 = (LinearLayout) view.findViewById(R.id.buttonnetwkusage);
		LinearLayout acc_set_btn_bgclr2 = (LinearLayout) view.findViewById(R.id.buttonchangenumber);
		LinearLayout acc_set_btn_bgclr3 = (LinearLayout) view.findViewById(R.id.buttondeleteaccount);
		LinearLayout acc_set_btn_bgclr8 = (LinearLayout) view.findViewById(R.id.llMyRecruiter);
		LinearLayout acc_set_btn_bgclr9 = (LinearLayout) view.findViewById(R.id.llMyQrCode);

		// The colour comes first so the later alpha acts on the colour drawable these calls
		// install.
		if (getOptpg_optlst_btn_bgclr() != null && !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {

			acc_set_btn_bgclr1.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			acc_set_btn_bgclr2.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			acc_set_btn_bgclr3.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			acc_set_btn_bgclr8.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
			acc_set_btn_bgclr9.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
		}

		// Example: "0.7" gives (int)(0.7 × 255) = 178, applied to all five rows.
		if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
			int val = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
			if (val != 0) {
				acc_set_btn_bgclr1.getBackground().setAlpha(val);
				acc_set_btn_bgclr2.getBackground().setAlpha(val);
				acc_set_btn_bgclr3.getBackground().setAlpha(val);
				acc_set_btn_bgclr8.getBackground().setAlpha(val);
				acc_set_btn_bgclr9.getBackground().setAlpha(val);
			}

		}
	}

	/**
	 * Themes the delete-account form: five input fields, the title, the next button and the
	 * background. There is no try block, so a bad colour or missing id throws to the caller.
	 */
	public void initDeleteAccount(View view, Activity activity) {

		// mainLayout receives the background image or body colour at the end.
		final LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.mainLay);
		TextView tv_delete_title = (TextView) view.findViewById(R.id.idDeleteAcc);
		Button idNext = (Button) view.findViewById(R.id.btnDeleteNext);
		EditText idconfirm_editText_Ocp = (EditText) view.findViewById(R.id.OldphoneCode);
		EditText idconfirm_editText_del = (EditText) view.findViewById(R.id.editConText);
		EditText idconfirm_editText_Op = (EditText) view.findViewById(R.id.editOldPhoneNumber);
		EditText idconfirm_editText_confOcp = (EditText) view.findViewById(R.id.confOldphoneCode);
		EditText idconfirm_editText_confOp = (EditText) view.findViewById(R.id.confeditOldPhoneNumber);
		// The border block runs first; the background colour block below can then replace what it
		// installs.
		if (getArtpg_cmntbx_borclr() != null && !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

			// One GradientDrawable with a 1-pixel stroke in artpg_cmntbx_borclr is installed on
			// all five fields, so they share a single drawable object.
			GradientDrawable gd = new GradientDrawable();
			gd.setStroke(1, Color.parseColor(getArtpg_cmntbx_borclr()));
			idconfirm_editText_del.setBackgroundDrawable(gd);
			idconfirm_editText_Ocp.setBackgroundDrawable(gd);
			idconfirm_editText_Op.setBackgroundDrawable(gd);
			idconfirm_editText_confOcp.setBackgroundDrawable(gd);
			idconfirm_editText_confOp.setBackgroundDrawable(gd);
		}

		// setBackgroundColor replaces a background that is not a colour drawable with a new one.
		// When both keys are set, the bordered drawable from above is swapped for a plain fill.
		if (getArtpg_cmntbx_bgclr() != null && !getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {
			idconfirm_editText_del.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
			idconfirm_editText_Ocp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
			idconfirm_editText_Op.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
			idconfirm_editText_confOcp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
			idconfirm_editText_confOp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
		}

		// The text-box colour is checked and then applied to the fields.
		if (getArtpg_cmntbx_txtclr() != null && !getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {
			idconfirm_editText_Ocp.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
			idconfirm_editText_Op.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
			idconfirm_editText_confOcp.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
			idconfirm_editText_confOp.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
		}

		// The title takes the heading colour; the next button takes the action-button keys.
		if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			tv_delete_title.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}
		// Background and text colour of the next button are checked separately.
		if (getArtpg_cmntbtn_bgclr() != null && !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
			idNext.setBackgroundColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
		}

		if (getArtpg_cmntbtn_txtclr() != null && !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			idNext.setTextColor(Color.parseColor(getArtpg_cmntbtn_txtclr()));
		}

		// The folder here comes from UtilFunctions.getAppThemeFolder(activity), so files are tried
		// as <that folder>/image/bg.png, then .jpg, then .jpeg. If none exists, mainLayout keeps
		// its layout background.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			UtilFunctions.getInstance().getAppTheme(activity);
			FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
			// The two calls just above run, but their results are not used; the path is built only
			// from getAppThemeFolder.
			String folderpath = UtilFunctions.getInstance().getAppThemeFolder(activity);
			File bgFile = new File(folderpath + "/image/bg.png");
			if (bgFile.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/image/bg.png"), mainLayout);
			} else if (new File(folderpath + "/image/bg.jpg").exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/image/bg.jpg"), mainLayout);
			} else if (new File(folderpath + "/image/bg.jpeg").exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(folderpath + "/image/bg.jpeg"), mainLayout);
			}
		} else if (getApp_body_bgclr() != null && !getApp_body_bgclr().equalsIgnoreCase("")) {
			getApp_head_bgclr();
			mainLayout.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));
		}

	}

	/*
	 * ''''''''''''''''''''''''''''''''''''initiate Network Usage screen
	 * view'''''''''''''''''''''''''''''''''''''''''''''''''''
	 */
	public void initNetworkUsage(View convertView, Activity activity) {

		// Themes the network usage screen: the heading colour, the clear-data button (button133)
		// with the comment-button keys, and sixteen labels sharing the option button text colour.
		// No background, image or opacity is changed, and there is no try block.
		Button button_clearData = (Button) convertView
				.findViewById(R.id.button133);

		// The head TextView takes the heading colour when it is set.
		TextView head_text = (TextView) convertView.findViewById(R.id.head);

		// The body of each if here is a single statement without braces; only the next call
		// depends on the condition.
		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase(""))
			head_text.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

		// The clear-data button gets a flat background colour and, separately, a text colour.
		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase(""))
			button_clearData.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase(""))
			button_clearData.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));

		// All sixteen labels are found before the colour check, so each id must exist only for the
		// setTextColor calls to succeed.
		TextView textsent = (TextView) convertView.findViewById(R.id.textsent);

		TextView textrecived = (TextView) convertView
				.findViewById(R.id.textrecived);

		TextView textMediasent = (TextView) convertView
				.findViewById(R.id.textMediasent);

		TextView textMediarecieved = (TextView) convertView
				.findViewById(R.id.textMediarecieved);

		TextView textmessagerecieved = (TextView) convertView
				.findViewById(R.id.textmessagerecieved);

		TextView textmessageSent = (TextView) convertView
				.findViewById(R.id.textmessageSent);

		TextView texttotalBytesent = (TextView) convertView
				.findViewById(R.id.texttotalBytesent);

		TextView texttotalByterecieved = (TextView) convertView
				.findViewById(R.id.texttotalByterecieved);

		TextView id_msg_sent = (TextView) convertView
				.findViewById(R.id.idmesgsent);

		TextView id_msg_recv = (TextView) convertView
				.findViewById(R.id.idmsgrec);

		TextView id_media_bytessent = (TextView) convertView
				.findViewById(R.id.idmediabytessent);

		TextView id_media_bytesrec = (TextView) convertView
				.findViewById(R.id.idmediabytesrec);

		TextView id_msg_bytessent = (TextView) convertView
				.findViewById(R.id.idmsgbytessent);

		TextView id_msg_bytesrec = (TextView) convertView
				.findViewById(R.id.idmsgbytesrec);

		TextView total_bytessent = (TextView) convertView
				.findViewById(R.id.idtotalbytessent);

		TextView total_bytesrec = (TextView) convertView
				.findViewById(R.id.idtotalbytesrec);

		// One button text colour is applied to every label in the block. Some labels are assigned
		// more than once, which leaves the same single colour.
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {

			textsent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textrecived.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textMediasent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textMediarecieved.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textmessagerecieved.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textmessageSent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			texttotalBytesent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			texttotalByterecieved.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			textMediarecieved.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_msg_sent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_msg_recv.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_media_bytessent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_media_bytesrec.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_media_bytesrec.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_msg_bytessent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			id_msg_bytesrec.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			total_bytessent.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

			total_bytesrec.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
		}

	}

	/*
	 * ''''''''''''''''''''''''''''''''''''init Reset Safe Password
	 * view'''''''''''''''''''''''''''''''''''''''''''''''''''
	 */
	public void initResetSafePassword(View convertView, Activity activity) {

		// Sets only the background of the reset screen: an image from the current theme folder
		// when theme_background is set, else app_body_bgclr.
		LinearLayout mainLay = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// The theme index comes from UtilFunctions.getAppTheme, and the folder root from
		// FolderDirectories.get_NGAGE_FOLDER_APPTHEMES.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			int currentAPPTheme = UtilFunctions.getInstance().getAppTheme(activity);
			String all_theme_root_folder = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();

			// All three candidate files are built up front and checked in png, jpg, jpeg order.
			// Only the first one that exists is loaded.
			File bg_file_png = new File(all_theme_root_folder + "/"
					+ currentAPPTheme +  "/image/bg.png");

			File bg_file_jpg = new File(all_theme_root_folder + "/"
					+ currentAPPTheme + "/image/bg.jpg");

			File bg_file_jpeg = new File(all_theme_root_folder + "/"
					+ currentAPPTheme + "/image/bg.jpeg");

			// With no matching file nothing is applied, and app_body_bgclr is not used in this
			// branch.
			if (bg_file_png.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(all_theme_root_folder + "/" + currentAPPTheme
								+ "/image/bg.png"), mainLay);

			} else if (bg_file_jpg.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(all_theme_root_folder + "/" + currentAPPTheme
								+ "/image/bg.jpg"), mainLay);
			} else if (bg_file_jpeg.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(all_theme_root_folder + "/" + currentAPPTheme
								+ "/image/bg.jpeg"), mainLay);
			}

		} else if (getApp_body_bgclr() != null
				&& !getApp_body_bgclr().equalsIgnoreCase(""))
			mainLay.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));

		if (getOptpg_optlst_bgclr() != null
				&& !getOptpg_optlst_bgclr().equalsIgnoreCase(""))
			;

	}

	/*
	 * ''''''''''''''''''''''''''''''''''''init My Recruit
	 * view'''''''''''''''''''''''''''''''''''''''''''''''''''
	 */
	public void initMyRecruit(View convertView, Activity activity) {

		// Themes the recruit form. Most colours come from this object, but the scan button reads
		// the half-cancel popup keys from the application's theme object. That object must be
		// non-null here, or the getter calls below throw NullPointerException.
		AppThemeClass appTheme = NgageApplication.getInstance()
				.getThemeClass();

		// The five EditTexts are name, two country codes and two numbers. All get rounded borders
		// and fills below.
		EditText name = (EditText) convertView.findViewById(R.id.name);

		RelativeLayout editshopLay = (RelativeLayout) convertView
				.findViewById(R.id.savelay);

		// savebut gets a rounded border drawable and the action-button colours.
		Button savebut = (Button) convertView.findViewById(R.id.savebut);

		// scanButton gets a rounded border and the popup half-cancel colours from the
		// application's theme.
		Button scanButton = (Button) convertView.findViewById(R.id.scanbut);

		// head and subhead take the heading colour.
		TextView head_TV = (TextView) convertView.findViewById(R.id.head);

		TextView subhead_TV = (TextView) convertView
				.findViewById(R.id.subhead);

		EditText countrycode1 = (EditText) convertView
				.findViewById(R.id.countrycode1);

		EditText number1 = (EditText) convertView.findViewById(R.id.number1);

		EditText countrycode2 = (EditText) convertView
				.findViewById(R.id.countrycode2);

		EditText number2 = (EditText) convertView.findViewById(R.id.number2);

		TextView txtRefer = (TextView) convertView
				.findViewById(R.id.refferal);

		TextView txtPass = (TextView) convertView.findViewById(R.id.pass);

		// The referral and password labels take the option button text colour.
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {

			txtRefer.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			txtPass.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

		}

		// The border key only gates this block. Each field gets its own GradientDrawable with
		// corner radius 10 and a 1-pixel stroke whose colour is a fixed literal in code, so
		// separate drawables let each one take its own fill later.
		if (getArtpg_cmntbx_borclr() != null
				&& !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

			GradientDrawable background = new GradientDrawable();

			background.setCornerRadius(10);
			background
					.setStroke(1, Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background1 = new GradientDrawable();

			background1.setCornerRadius(10);
			background1.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background2 = new GradientDrawable();

			background2.setCornerRadius(10);
			background2.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background3 = new GradientDrawable();

			background3.setCornerRadius(10);
			background3.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background4 = new GradientDrawable();

			background4.setCornerRadius(10);
			background4.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background5 = new GradientDrawable();

			background5.setCornerRadius(10);
			background5.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background6 = new GradientDrawable();

			background6.setCornerRadius(10);
			background6.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			GradientDrawable background7 = new GradientDrawable();

			background7.setCornerRadius(10);
			background7.setStroke(1,
					Color.parseColor("#" + "d3d3d3" + ""));

			// Seven of the drawables are installed here, and each view now has a GradientDrawable
			// background.
			name.setBackgroundDrawable(background);
			countrycode1.setBackgroundDrawable(background1);
			countrycode2.setBackgroundDrawable(background2);

			number2.setBackgroundDrawable(background3);
			number1.setBackgroundDrawable(background4);
			savebut.setBackgroundDrawable(background5);
			scanButton.setBackgroundDrawable(background7);

		}

		// These casts assume each field's background is a GradientDrawable. That holds after the
		// border block above; when the border key is unset, the layout's own background must be a
		// GradientDrawable or a ClassCastException is thrown. setColor fills the shape and keeps
		// its rounded stroke.
		if (getArtpg_cmntbx_bgclr() != null
				&& !getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {

			GradientDrawable background = (GradientDrawable) name.getBackground();
			background.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));

			GradientDrawable background1 = (GradientDrawable) countrycode1
					.getBackground();
			background1.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));

			GradientDrawable background2 = (GradientDrawable) countrycode2
					.getBackground();
			background2.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));

			GradientDrawable background3 = (GradientDrawable) number2
					.getBackground();
			background3.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));

			GradientDrawable background4 = (GradientDrawable) number1
					.getBackground();
			background4.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));

		}

		// Five fields take the comment-box text colour for typed text.
		if (getArtpg_cmntbx_txtclr() != null
				&& !getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {

			countrycode1.setTextColor(Color
					.parseColor(getArtpg_cmntbx_txtclr()));
			countrycode2.setTextColor(Color
					.parseColor(getArtpg_cmntbx_txtclr()));
			number2.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
			number1.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
			name.setTextColor(Color.parseColor(getArtpg_cmntbx_txtclr()));
		}

		// head and subhead share the heading colour.
		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			head_TV.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			subhead_TV.setTextColor(Color
					.parseColor(getOptpg_hdng_txtclr()));
		}

		// Like the fields, savebut's background must be a GradientDrawable for this cast. setColor
		// keeps its rounded corners and stroke.
		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {

			GradientDrawable background_ = (GradientDrawable) savebut
					.getBackground();
			background_.setColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
		}

		// The save button's text takes the action-button text colour.
		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			savebut.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));
		}

		// The scan button's fill comes from the application's theme object, not from this
		// instance, so the two objects need to hold the same theme for the form to look
		// consistent.
		if (appTheme.getPopdet_hlfcncl_btn_bgclr() != null
				&& !appTheme.getPopdet_hlfcncl_btn_bgclr()
						.equalsIgnoreCase("")) {

			GradientDrawable background_ = (GradientDrawable) scanButton
					.getBackground();
			background_.setColor(Color.parseColor(appTheme
					.getPopdet_hlfcncl_btn_bgclr()));
		}

		// Text colour for the scan button also comes from the application's theme.
		if (appTheme.getPopdet_hlfcncl_btn_txtclr() != null
				&& !appTheme.getPopdet_hlfcncl_btn_txtclr()
						.equalsIgnoreCase("")) {
			scanButton.setTextColor(Color.parseColor(appTheme
					.getPopdet_hlfcncl_btn_txtclr()));
		}

		TextView head_ = (TextView) convertView.findViewById(R.id.head);

		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase(""))
			head_.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

	}

	/*----------Init Layout for Profile View---------*/
	public void initLayoutForProfile(View convertView, Activity activity) {

		// Themes the profile view. Views are found only inside the block whose key is set, so keys
		// left unset need no matching ids in the layout. There is no try block.
		if (getProf_myprof_nm_txtclr() != null
				&& !getProf_myprof_nm_txtclr().equalsIgnoreCase("")) {

			// txtusername first takes the name colour here. The prof_myprof_usrnm_txtclr block
			// runs later and overrides it when that key is set, so the username ends up with the
			// more specific colour.
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView txtUserName = (TextView) convertView
					.findViewById(R.id.txtusername);
			TextView textPhone_1 = (TextView) convertView
					.findViewById(R.id.textphone_1);
			TextView textEmail = (TextView) convertView
					.findViewById(R.id.textEmailUser);
			TextView textAddress = (TextView) convertView
					.findViewById(R.id.textaddress);
			TextView textBirthday = (TextView) convertView
					.findViewById(R.id.textBirthday);

			name.setTextColor(Color.parseColor(getProf_myprof_nm_txtclr()));
			textBirthday.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
			textPhone_1.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
			textEmail.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
			textAddress.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
			textBirthday.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
			txtUserName.setTextColor(Color
					.parseColor(getProf_myprof_nm_txtclr()));
		}

		// The status label and status text share prof_myprof_status_txtclr.
		if (getProf_myprof_status_txtclr() != null
				&& !getProf_myprof_status_txtclr().equalsIgnoreCase("")) {

			TextView txtStatusView = (TextView) convertView
					.findViewById(R.id.textStatusView);
			TextView txtStatus = (TextView) convertView
					.findViewById(R.id.txtstatus);

			txtStatusView.setTextColor(Color
					.parseColor(getProf_myprof_status_txtclr()));
			txtStatus.setTextColor(Color
					.parseColor(getProf_myprof_status_txtclr()));
		}

		// The personal details heading takes prof_prsnlinfo_txtclr. The same key colours the icons
		// and edit buttons further down.
		if (getProf_prsnlinfo_txtclr() != null
				&& !getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {

			TextView txtPrsInfo = (TextView) convertView
					.findViewById(R.id.text_personalDetails);

			txtPrsInfo
					.setTextColor(Color.parseColor(getProf_prsnlinfo_txtclr()));
		}

		// Runs after the name block on purpose of order: its value replaces the name colour on
		// txtusername.
		if (getProf_myprof_usrnm_txtclr() != null
				&& !getProf_myprof_usrnm_txtclr().equalsIgnoreCase("")) {

			TextView txtUserName = (TextView) convertView
					.findViewById(R.id.txtusername);

			txtUserName.setTextColor(Color
					.parseColor(getProf_myprof_usrnm_txtclr()));
		}

		// The three separator views take prof_hor_sep_borclr as a flat background.
		if (getProf_hor_sep_borclr() != null
				&& !getProf_hor_sep_borclr().equalsIgnoreCase("")) {

			View view1 = (View) convertView.findViewById(R.id.view_1);
			View view2 = (View) convertView.findViewById(R.id.view_2);
			View view3 = (View) convertView.findViewById(R.id.view_3);

			view1.setBackgroundColor(Color
					.parseColor(getProf_hor_sep_borclr()));
			view2.setBackgroundColor(Color
					.parseColor(getProf_hor_sep_borclr()));
			view3.setBackgroundColor(Color
					.parseColor(getProf_hor_sep_borclr()));
		}

		if (getApp_body_bgclr() != null
				&& !getApp_body_bgclr().equalsIgnoreCase("")) {

			LinearLayout headerLayout = (LinearLayout) convertView
					.findViewById(R.id.headerLayout);
			LinearLayout linearLay = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout1);
			RelativeLayout pesonalDetailLayout = (RelativeLayout) convertView
					.findViewById(R.id.pesonalDetailLayout);

		}

		// The four contact icons and the four edit buttons share prof_prsnlinfo_txtclr with the
		// personal details heading above.
		if (getProf_prsnlinfo_txtclr() != null
				&& !getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {

			TextView imgphicon_1 = (TextView) convertView
					.findViewById(R.id.imgphicon_1);

			TextView imgBirthday_1 = (TextView) convertView
					.findViewById(R.id.imgBirthday_1);

			TextView imgemailicon_1 = (TextView) convertView
					.findViewById(R.id.imgemailicon_1);

			TextView imgaddressicon_1 = (TextView) convertView
					.findViewById(R.id.imgaddressicon_1);

			TextView btnEditImage = (TextView) convertView
					.findViewById(R.id.editBtnImage);

			TextView btnEditName = (TextView) convertView
					.findViewById(R.id.btnEditName);

			TextView btnEditStatus = (TextView) convertView
					.findViewById(R.id.editBtnStatus);

			TextView btnEditPrsDtls = (TextView) convertView
					.findViewById(R.id.editBtnPersonDtls);

			imgphicon_1.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			imgBirthday_1.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			imgemailicon_1.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			imgaddressicon_1.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			btnEditImage.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			btnEditName.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			btnEditStatus.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
			btnEditPrsDtls.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
		}
	}

	/*----------------------************Init Promotion Layout**********************---------------*/
	public void initPromotionFragment(View convertView, Activity activity) {

		// Themes the promotion screen: the submit button, the title, a background image or body
		// colour, and the promo code field's border. There is no try block.
		Button button_Submit = (Button) convertView
				.findViewById(R.id.btnPromoSubmit);
		TextView txtPromoTitle = (TextView) convertView
				.findViewById(R.id.promotionTitle);
		LinearLayout mainLayout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// The submit button's background and text are checked separately against the action-button
		// keys.
		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {

			button_Submit.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		}

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {

			button_Submit.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));
		}

		// The promotion title takes the heading colour.
		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			txtPromoTitle
					.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		// As in initDeleteAccount, the image folder is UtilFunctions.getAppThemeFolder(activity).
		// bg.png, bg.jpg and bg.jpeg are tried in that order under its image subfolder.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			UtilFunctions.getInstance().getAppTheme(activity);
			FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();

			String mAppThemeFolder = UtilFunctions.getInstance()
					.getAppThemeFolder(activity);

			File bg_file_png = new File(mAppThemeFolder + "/image/bg.png");

			File bg_file_jpg = new File(mAppThemeFolder + "/image/bg.jpg");

			File bg_file_jpeg = new File(mAppThemeFolder + "/image/bg.jpeg");

			// The first existing file is loaded. With none present, mainLayout keeps its layout
			// background, and app_body_bgclr is not applied in this branch.
			if (bg_file_png.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(mAppThemeFolder + "/image/bg.png"), mainLayout);

			} else if (bg_file_jpg.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(mAppThemeFolder + "/image/bg.jpg"), mainLayout);
			} else if (bg_file_jpeg.exists()) {
				UtilFunctions.getInstance().setImageToBackgroung(
						new File(mAppThemeFolder + "/image/bg.jpeg"),
						mainLayout);
			}

		} else if (getApp_body_bgclr() != null
				&& !getApp_body_bgclr().equalsIgnoreCase("")) {

			getApp_head_bgclr();

			mainLayout.setBackgroundColor(Color
					.parseColor(getApp_body_bgclr()));

		}

		// The promo code field is found unconditionally but changed only when the border key is
		// set.
		EditText editPromoCode = (EditText) convertView
				.findViewById(R.id.editPromotionCode);
		// The field gets a fresh GradientDrawable with a 1-pixel stroke in artpg_cmntbx_borclr and
		// no fill colour. Its previous background, fill included, is replaced.
		if (getArtpg_cmntbx_borclr() != null
				&& !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

			GradientDrawable gd = new GradientDrawable();
			gd.setStroke(1, Color.parseColor(getArtpg_cmntbx_borclr()));
			editPromoCode.setBackgroundDrawable(gd);
		}
	}

}
