package yw.wemet.ngageapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one theme as plain strings, one field per theme key, with each field named exactly after
 * its key. Values are kept as received and are not parsed into colours or resources here.
 */
public class AppThemeClass {

    private String app_foot_menu_act_colr;
    private String app_foot_menu_exit_txt_bgclr;
    private String app_foot_menu_exit_txtclr;
    private String app_foot_menu_frnds_icon;
    private String app_foot_menu_know_icon;
    private String app_foot_menu_opt_icon;
    private String app_foot_menu_rewards_icon;
    private String connect_txt_colr;
    /**
     * Keeps the full text of the last theme object passed to init_AppThemeChange. This includes
     * keys that have no field of their own.
     */
    String jsonData;
    private String list_ngageico_bgcolr;
    private String list_pri_ico_colr;
    private String list_prof_bgcolr10;
    private String list_pub_ico_colr;
    private String list_stealth_off_ico_bgcolr;
    private String list_stealth_off_ico_colr;
    private String notconnect_txt_colr;
    private String optpg_off_colr;
    private String optpg_on_slider_colr;
    private String optpg_onoff_slider_colr;
    private String popdet_div_colr;
    private String profile_bg_colr;
    private String sublist_line_colr;

    /**
     * Every field starts as null. It stays null until a theme object carrying its key is applied,
     * so readers must allow for null.
     */
    private String app_body_bgclr = null;
    private String theme_id = null;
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
    private String list_prof_bgclr1 = null;
    private String list_prof_bgclr2 = null;
    private String list_prof_bgclr3 = null;
    private String list_prof_bgclr4 = null;
    private String list_prof_bgclr5 = null;
    private String list_prof_bgclr6 = null;
    private String list_prof_bgclr7 = null;
    private String list_prof_bgclr8 = null;
    private String list_prof_bgclr9 = null;
    private String list_prof_txtclr = null;
    private String list_usrnm_txtclr = null;
    private String list_msg_txtclr = null;
    private String list_time_txtclr = null;
    private String list_brdcst_prof_bgclr1 = null;
    private String list_brdcst_prof_bgclr2 = null;
    private String list_brdcst_prof_bgclr3 = null;
    private String list_brdcst_prof_bgclr4 = null;
    private String list_brdcst_prof_bgclr5 = null;
    private String list_brdcst_prof_bgclr6 = null;
    private String list_brdcst_prof_bgclr7 = null;
    private String list_brdcst_prof_bgclr8 = null;
    private String list_brdcst_prof_bgclr9 = null;
    private String list_brdcst_prof_bgclr10 = null;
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

    /**
     * Applies a theme object onto the current values as a partial update. A key that is absent
     * leaves its field as it was, so applying two objects in turn merges them, and later keys win.
     * If getString fails on some key, the JSONException stops the method midway. Fields assigned
     * before that key keep their new values, and the rest keep their old ones.
     */
    private void init_AppThemeChange(JSONObject themeJobj) throws JSONException {
        // This is stored before any field is read. If a later key throws, jsonData already
        // reflects the new object while some fields still hold earlier values.
        jsonData=themeJobj.toString();
        // The has() check is what makes a missing key keep the previous value instead of throwing
        // from getString. Every block below follows the same pattern, so a new key needs both a
        // field and a block like this.
        if (themeJobj.has("app_body_bgclr")) {
            app_body_bgclr = themeJobj.getString("app_body_bgclr");
        }
        // theme_id is read like any other key and is not checked. An object without it keeps the
        // previous id even if its colours differ.
        if (themeJobj.has("theme_id")) {
            theme_id = themeJobj.getString("theme_id");
        }
        if (themeJobj.has("app_head_bgclr")) {
            app_head_bgclr = themeJobj.getString("app_head_bgclr");
        }
        if (themeJobj.has("app_head_bk_btn_icon")) {
            app_head_bk_btn_icon = themeJobj.getString("app_head_bk_btn_icon");
        }
        if (themeJobj.has("app_head_srch_btn_icon")) {
            app_head_srch_btn_icon = themeJobj.getString("app_head_srch_btn_icon");
        }
        if (themeJobj.has("app_head_thm_btn_icon")) {
            app_head_thm_btn_icon = themeJobj.getString("app_head_thm_btn_icon");
        }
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
        if (themeJobj.has("app_head_menu_act_bgclr")) {
            app_head_menu_act_bgclr = themeJobj.getString("app_head_menu_act_bgclr");
        }
        if (themeJobj.has("app_head_menu_txtclr")) {
            app_head_menu_txtclr = themeJobj.getString("app_head_menu_txtclr");
        }
        if (themeJobj.has("app_head_menu_act_txtclr")) {
            app_head_menu_act_txtclr = themeJobj.getString("app_head_menu_act_txtclr");
        }
        if (themeJobj.has("action_pulldn_btn_bgclr")) {
            action_pulldn_btn_bgclr = themeJobj.getString("action_pulldn_btn_bgclr");
        }
        if (themeJobj.has("action_pulldn_btn_txtclr")) {
            action_pulldn_btn_txtclr = themeJobj.getString("action_pulldn_btn_txtclr");
        }
        if (themeJobj.has("list_bgclr")) {
            list_bgclr = themeJobj.getString("list_bgclr");
        }
        // The nine list_prof_bgclr keys are read one by one, not in a loop. Adding a tenth key
        // here means adding its field and its block by hand.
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
        // This set runs from 1 to 10, while list_prof_bgclr above stops at 9 and its tenth value
        // is read later under the key list_prof_bgcolr10.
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
        if (themeJobj.has("list_go_btn_bgclr")) {
            list_go_btn_bgclr = themeJobj.getString("list_go_btn_bgclr");
        }
        // Opacity values are stored as strings like the colours. Whoever reads them must convert
        // and range-check them.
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
        if (themeJobj.has("list_report_btn_txtclr")) {
            list_report_btn_txtclr = themeJobj.getString("list_report_btn_txtclr");
        }
        if (themeJobj.has("list_ngage_contact_title_txtclr")) {
            list_ngage_contact_title_txtclr = themeJobj.getString("list_ngage_contact_title_txtclr");
        }
        if (themeJobj.has("list_steath_mode_act_icon")) {
            list_steath_mode_act_icon = themeJobj.getString("list_steath_mode_act_icon");
        }
        if (themeJobj.has("artpg_title_bgclr")) {
            artpg_title_bgclr = themeJobj.getString("artpg_title_bgclr");
        }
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
        if (themeJobj.has("artpg_cmntbx_bgclr")) {
            artpg_cmntbx_bgclr = themeJobj.getString("artpg_cmntbx_bgclr");
        }
        if (themeJobj.has("artpg_cmntbx_borclr")) {
            artpg_cmntbx_borclr = themeJobj.getString("artpg_cmntbx_borclr");
        }
        if (themeJobj.has("artpg_cmntbx_txtclr")) {
            artpg_cmntbx_txtclr = themeJobj.getString("artpg_cmntbx_txtclr");
        }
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
        if (themeJobj.has("prof_hor_sep_borclr")) {
            prof_hor_sep_borclr = themeJobj.getString("prof_hor_sep_borclr");
        }
        if (themeJobj.has("prof_editprof_status_icon")) {
            prof_editprof_status_icon = themeJobj.getString("prof_editprof_status_icon");
        }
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

        if (themeJobj.has("optpg_optlst_bgclr")) {
            optpg_optlst_bgclr = themeJobj.getString("optpg_optlst_bgclr");
        }
        if (themeJobj.has("optpg_optlst_bgclr_opacity")) {
            optpg_optlst_bgclr_opacity = themeJobj.getString("optpg_optlst_bgclr_opacity");
        }
        if (themeJobj.has("optpg_optlst_act_bgclr")) {
            optpg_optlst_act_bgclr = themeJobj.getString("optpg_optlst_act_bgclr");
        }
        if (themeJobj.has("optpg_optlst_act_titleclr")) {
            optpg_optlst_act_titleclr = themeJobj.getString("optpg_optlst_act_titleclr");
        }
        if (themeJobj.has("optpg_optlst_act_right_icon")) {
            optpg_optlst_act_right_icon = themeJobj.getString("optpg_optlst_act_right_icon");
        }
        if (themeJobj.has("optpg_optlst_btn_bgclr")) {
            optpg_optlst_btn_bgclr = themeJobj.getString("optpg_optlst_btn_bgclr");
        }
        if (themeJobj.has("optpg_optlst_btn_bgclr_opacity")) {
            optpg_optlst_btn_bgclr_opacity = themeJobj.getString("optpg_optlst_btn_bgclr_opacity");
        }
        if (themeJobj.has("optpg_optlst_btn_txtclr")) {
            optpg_optlst_btn_txtclr = themeJobj.getString("optpg_optlst_btn_txtclr");
        }
        if (themeJobj.has("optpg_hdng_txtclr")) {
            optpg_hdng_txtclr = themeJobj.getString("optpg_hdng_txtclr");
        }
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
        if (themeJobj.has("app_foot_menu_bgclr")) {
            app_foot_menu_bgclr = themeJobj.getString("app_foot_menu_bgclr");
        }
        if (themeJobj.has("app_foot_menu_sep_lnclr")) {
            app_foot_menu_sep_lnclr = themeJobj.getString("app_foot_menu_sep_lnclr");
        }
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

        if (themeJobj.has("app_foot_menu_act_txt_bgclr")) {
            app_foot_menu_act_txt_bgclr = themeJobj.getString("app_foot_menu_act_txt_bgclr");
        }
        // This key is spelled bgcolr, not bgclr like its nine siblings. A theme object that sends
        // list_prof_bgclr10 would not be picked up.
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


        if (themeJobj.has("sublist_line_colr")) {
            sublist_line_colr = themeJobj.getString("sublist_line_colr");
        }

        if (themeJobj.has("artpg_read_more_cmnt_txtcolr")) {
            artpg_read_more_cmnt_txtcolr = themeJobj.getString("artpg_read_more_cmnt_txtcolr");
        }


        if (themeJobj.has("sidemenu_banner_txtcolr")) {
            sidemenu_banner_txtcolr = themeJobj.getString("sidemenu_banner_txtcolr");
        }

        if (themeJobj.has("sidemenu_subhead_textcolr")) {
            sidemenu_subhead_textcolr = themeJobj.getString("sidemenu_subhead_textcolr");
        }

        if (themeJobj.has("sidemenu_banner_iconcolr")) {
            sidemenu_banner_iconcolr = themeJobj.getString("sidemenu_banner_iconcolr");
        }


        if (themeJobj.has("optpg_abt_div_lineclor")) {
            optpg_abt_div_lineclor = themeJobj.getString("optpg_abt_div_lineclor");
        }

        if (themeJobj.has("popdet_foot_div_colr")) {
            popdet_foot_div_colr = themeJobj.getString("popdet_foot_div_colr");
        }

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

        if (themeJobj.has("popdet_body_icon_colr")) {
            popdet_body_icon_colr = themeJobj.getString("popdet_body_icon_colr");
        }

        if (themeJobj.has("popdet_body_icon_bgcolr")) {
            popdet_body_icon_bgcolr = themeJobj.getString("popdet_body_icon_bgcolr");
        }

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

        if (themeJobj.has("profile_bg_colr")) {
            profile_bg_colr = themeJobj.getString("profile_bg_colr");
        }

        if (themeJobj.has("connect_txt_colr")) {
            connect_txt_colr = themeJobj.getString("connect_txt_colr");
        }

        if (themeJobj.has("notconnect_txt_colr")) {
            notconnect_txt_colr = themeJobj.getString("notconnect_txt_colr");
        }

        if (themeJobj.has("no_net_pop_txtcolr")) {
            no_net_pop_txtcolr = themeJobj.getString("no_net_pop_txtcolr");
        }

        if (themeJobj.has("no_net_pop_bgcolr")) {
            no_net_pop_bgcolr = themeJobj.getString("no_net_pop_bgcolr");
        }

        if (themeJobj.has("no_net_pop_icon_colr")) {
            no_net_pop_icon_colr = themeJobj.getString("no_net_pop_icon_colr");
        }

        if (themeJobj.has("add_frnds_box_colr")) {
            add_frnds_box_colr = themeJobj.getString("add_frnds_box_colr");
        }

    }
}
