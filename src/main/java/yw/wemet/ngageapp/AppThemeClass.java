package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.MyEvents.MyEventsPagerSlidingTabStrip;
import yw.wemet.ngageapp.MyEvents.NewUpcomingConferenceEvents;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

@SuppressWarnings("unused")
public class AppThemeClass {

	private static AppThemeClass appThemeChange;
	/**
	 * Defaults to 0 until setAppThemePosition is called.
	 */
	int appThemePosition = 0;
	private String id = null;
	private String app_body_bgclr = null;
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
	private String list_prof_bgclr1, list_prof_bgclr2, list_prof_bgclr3, list_prof_bgclr4, list_prof_bgclr5, list_prof_bgclr6, list_prof_bgclr7, list_prof_bgclr8, list_prof_bgclr9, list_prof_txtclr = null;
	private String list_usrnm_txtclr = null;
	private String list_msg_txtclr = null;
	private String list_time_txtclr = null;
	private String list_brdcst_prof_bgclr1, list_brdcst_prof_bgclr2, list_brdcst_prof_bgclr3, list_brdcst_prof_bgclr4, list_brdcst_prof_bgclr5, list_brdcst_prof_bgclr6, list_brdcst_prof_bgclr7, list_brdcst_prof_bgclr8, list_brdcst_prof_bgclr9, list_brdcst_prof_bgclr10 = null;
	private String list_go_btn_bgclr = null;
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
	private String app_foot_menu_exit_txtclr = null, app_foot_menu_exit_txt_bgclr = null, app_foot_menu_act_txt_bgclr = null, app_foot_menu_frnds_icon = null, app_foot_menu_rewards_icon = null, app_foot_menu_know_icon = null, app_foot_menu_opt_icon = null;
	private String logo_left_svg_color, logo_right_svg_color;
	private String profile_bg_colr, connect_txt_colr, notconnect_txt_colr;

	String jsonData;
	private String artpg_read_more_cmnt_txtcolr = null;
	private String sidemenu_banner_txtcolr = null;
	private String sidemenu_subhead_textcolr = null;
	private String sidemenu_banner_iconcolr = null;
	private String no_net_pop_txtcolr = null;
	private String no_net_pop_bgcolr = null;
	private String no_net_pop_icon_colr = null;
	/**
	 * Set only by the Activity constructor. The other constructors leave it null.
	 */
	private Activity activity;

	private String optpg_on_slider_colr, optpg_off_colr, optpg_onoff_slider_colr, list_pri_ico_colr, list_pub_ico_colr,list_prof_bgcolr10,list_stealth_off_ico_colr,list_stealth_off_ico_bgcolr,list_ngageico_bgcolr,sublist_line_colr;

	public AppThemeClass() {

	}

	public AppThemeClass(String object) {
	}

	public AppThemeClass(Activity act) {
		this.activity = act;
	}

	/**
	 * Reads only the keys present in the object, so absent keys leave their fields null and the
	 * getters return null. A null object builds an instance with every field unset. getString or
	 * getJSONObject throws JSONException if a value can't be read as the expected type.
	 */
	public AppThemeClass(JSONObject object) throws JSONException {
		super();
		if (object != null) {
			if (object.has("logo_left_svg_color")) this.logo_left_svg_color = object.getString("logo_left_svg_color");
			if (object.has("logo_right_svg_color")) this.logo_right_svg_color = object.getString("logo_right_svg_color");
			if (object.has("theme_background")) this.theme_background = object.getString("theme_background");
			if (object.has("app_theme_detail")) {
				if (object != null) {
					init_AppThemeChange(object.getJSONObject("app_theme_detail"));
				}
			}


		}
	}

	



	/**
	 * Lazily creates one shared instance with every theme field null until something sets them.
	 * The check is not synchronized, so calls from several threads at once could each build their
	 * own.
	 */
	public static AppThemeClass getInstance() {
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
		// Every Color.parseColor call below throws IllegalArgumentException on a string it can't
		// read, and any findViewById that misses a view gives a null that fails on use. Both are
		// caught by the single catch at the end, so one bad value stops all the styling steps
		// after it for this activity.
		try {
			// Theme colours are applied only when the application holds a theme object. Otherwise
			// the Friends screen falls back to the background image helper and other activities
			// are left as they are.
			if (NgageApplication.getInstance().getThemeClass() != null) {
				if (act instanceof NewUpcomingConferenceEvents) {
					// Events page Header Background
					if ((getApp_head_bgclr() != null) && (!getApp_head_bgclr().equalsIgnoreCase(""))) {
						RelativeLayout myEventHeader = (RelativeLayout) act.findViewById(R.id.myEventsHeader);
						// The tab strip gets the same colour as the header so the two read as one
						// bar.
						MyEventsPagerSlidingTabStrip tabs = (MyEventsPagerSlidingTabStrip) act.findViewById(R.id.tabs);
						myEventHeader.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));
						tabs.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));

					}

				} else if (act instanceof OptionsActivity) {

					// Header Background
					if ((getApp_head_bgclr() != null) && (!getApp_head_bgclr().equalsIgnoreCase(""))) {
						LinearLayout optHeader = (LinearLayout) act.findViewById(R.id.lllll);
						optHeader.setBackgroundColor(Color.parseColor(getApp_head_bgclr()));
					}

					// Ngage logo
					if ((getLogo_left_svg_color() != null) && (!getLogo_left_svg_color().equalsIgnoreCase(""))) {
						TextView ngageGreenLogo = (TextView) act.findViewById(R.id.ngageGreenLogoLeft);
						ngageGreenLogo.setTextColor(Color.parseColor(getLogo_left_svg_color()));
					}

					if ((getLogo_right_svg_color() != null) && (!getLogo_right_svg_color().equalsIgnoreCase(""))) {
						TextView ngageGreenLogo = (TextView) act.findViewById(R.id.ngageBlueLogoRight);
						ngageGreenLogo.setTextColor(Color.parseColor(getLogo_right_svg_color()));
					}

					// Go Button Colors
					TextView btngo = (TextView) act.findViewById(R.id.tvGo);
					btngo.setTypeface(SvgFont.getTypeFace(act));
					btngo.setText("\ue66e");
					if ((getList_go_btn_txtclr() != null) && (!getList_go_btn_txtclr().equalsIgnoreCase(""))) {
						btngo.setTextColor(Color.parseColor(getList_go_btn_txtclr()));
					}

					// The report button takes the go-button background colour as its text colour,
					// and the go-button opacity as its background alpha.
					TextView btnreport = (TextView) act.findViewById(R.id.btnreport);

					if ((getList_go_btn_bgclr() != null) && (!getList_go_btn_bgclr().equalsIgnoreCase(""))) {

						btnreport.setTextColor(Color.parseColor(getList_go_btn_bgclr()));
						
					}
					if ((getList_go_btn_bgclr_opacity() != null) && (!getList_go_btn_bgclr_opacity().equalsIgnoreCase(""))) {
						// A zero result is skipped rather than applied, so a missing or unreadable
						// opacity keeps the drawable's own alpha instead of making it fully
						// transparent.
						int opacityVal = getOpacityValue(getList_go_btn_bgclr_opacity());
						if (opacityVal != 0)
							btnreport.getBackground().setAlpha(opacityVal);
					}



					

				}
			} else {
				if (act instanceof FriendsActivity) {

					UtilFunctions.getInstance().setBackGroundImage(act);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Styles the friends list fragment from the current theme values. It always returns null, so
	 * callers must not chain on the result.
	 */
	public AppThemeClass initMyFriendsFragment(View view, Activity activity) {
		LinearLayout llParent = (LinearLayout) view.findViewById(R.id.llParent);
		Button btnPulltoRefresh = (Button) view.findViewById(R.id.btnPulltoRefresh);
		PullToRefreshListView lsvFriendsData = (PullToRefreshListView) view.findViewById(R.id.lsvFriendsData);
		// A theme background takes precedence over the plain body colour. When one is set, the
		// list's own background colour is not touched.
		if ((getTheme_background() != null) && (!getTheme_background().equalsIgnoreCase(""))) {
			UtilFunctions.getInstance().checkForExistingBgImage(activity);
		} else if ((getApp_body_bgclr() != null) && (!getApp_body_bgclr().equalsIgnoreCase(""))) {
			lsvFriendsData.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));
		}
		if ((getAction_pulldn_btn_bgclr() != null) && (!getAction_pulldn_btn_bgclr().equalsIgnoreCase(""))) {
			btnPulltoRefresh.setBackgroundColor(Color.parseColor(getAction_pulldn_btn_bgclr()));
		}
		if ((getAction_pulldn_btn_txtclr() != null) && (!getAction_pulldn_btn_txtclr().equalsIgnoreCase(""))) {
			btnPulltoRefresh.setTextColor(Color.parseColor(getAction_pulldn_btn_txtclr()));
		}
		return null;

	}

	

	/**
	 * Turns a fractional opacity string into an alpha value by multiplying by 100, so "0.5" gives
	 * 50 and "1" gives 100. Null, empty, unparsable input or any value containing '#' all return
	 * 0, and callers treat 0 as "leave the alpha alone". The result is never scaled to the 0–255
	 * range that Drawable.setAlpha takes.
	 */
	public static int getOpacityValue(String val) {
		int finalValue = 0;
		try {
			if (val != null && !val.equalsIgnoreCase("") && !val.contains("#"))
				finalValue = (int) (Float.parseFloat(val) * 100f);
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
		return finalValue;
	}

	
}
