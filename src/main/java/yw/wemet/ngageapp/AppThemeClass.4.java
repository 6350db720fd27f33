package yw.wemet.ngageapp;

// Holds the app's colour, icon and list-styling theme values.
public class AppThemeClass {

    /**
     * This is held separately from theme_id. The class never compares the two or keeps them in
     * step.
     */
    private String id = null;

    private String app_body_bgclr= null;

    /**
     * Setting this does not change any colour field. Each value has to be set on its own.
     */
    private String theme_id= null;

    //header
    private String app_head_bgclr= null;

    private String app_head_bk_btn_icon= null;
    private String app_head_srch_btn_icon= null;
    private String app_head_thm_btn_icon= null;

    //search header
    private String srch_head_bgclr= null;

    private String srch_head_logo= null;
    private String srch_head_cnl_btn_icon= null;
    private String srch_head_inpbox_bgclr= null;
    private String srch_head_inpbox_txtclr= null;

    //popup menu
    private String app_head_menu_act_bgclr= null;
    private String app_head_menu_txtclr= null;
    private String app_head_menu_act_txtclr= null;
    /**
     * Unlike the fields around it, this has no initialiser. Java still gives it null, so it
     * behaves the same.
     */
    private String app_foot_menu_act_colr;
    private String app_foot_menu_exit_txt_bgclr;
    private String app_foot_menu_exit_txtclr;

    //header
    private String action_pulldn_btn_bgclr= null;
    private String action_pulldn_btn_txtclr= null;

    //no internet
    private String no_net_pop_txtcolr= null;
    private String no_net_pop_bgcolr= null;
    private String no_net_pop_icon_colr= null;

    //list ui
    private String list_bgclr= null;

    /**
     * The profile background colours are ten separate fields, numbered 1 to 10, not an array. Code
     * that picks one by index has to map the number to the matching getter, and adding an eleventh
     * needs a new field, getter and setter.
     */
    private String list_prof_bgclr1= null;
    private String list_prof_bgclr2= null;
    private String list_prof_bgclr3= null;
    private String list_prof_bgclr4= null;
    private String list_prof_bgclr5= null;
    private String list_prof_bgclr6= null;
    private String list_prof_bgclr7= null;
    private String list_prof_bgclr8= null;
    private String list_prof_bgclr9= null;
    private String list_prof_bgclr10= null;

    private String list_prof_txtclr= null;
    private String list_usrnm_txtclr= null;
    private String list_msg_txtclr= null;
    private String sublist_line_colr;
    private String list_time_txtclr= null;
    private String list_ngageico_bgcolr;
    private String list_pub_ico_colr;
    private String list_pri_ico_colr;
    private String list_stealth_off_ico_bgcolr;
    private String list_stealth_off_ico_colr;

    /**
     * The broadcast profile colours follow the same 1 to 10 scheme as the plain profile colours
     * and are stored apart from them. Setting one set leaves the other null.
     */
    private String list_brdcst_prof_bgclr1= null;
    private String list_brdcst_prof_bgclr2= null;
    private String list_brdcst_prof_bgclr3= null;
    private String list_brdcst_prof_bgclr4= null;
    private String list_brdcst_prof_bgclr5= null;
    private String list_brdcst_prof_bgclr6= null;
    private String list_brdcst_prof_bgclr7= null;
    private String list_brdcst_prof_bgclr8= null;
    private String list_brdcst_prof_bgclr9= null;
    private String list_brdcst_prof_bgclr10= null;


    private String list_go_btn_bgclr= null;
    /**
     * Opacity is held as a String like the colours. No parsing or range check happens here, so a
     * caller that needs a number has to convert it and deal with bad input.
     */
    private String list_go_btn_bgclr_opacity= null;
    private String list_go_btn_txtclr= null;

    private String list_fav_btn_bgclr= null;
    /**
     * This is a String with no range check, the same as the go button's opacity.
     */
    private String list_fav_btn_bgclr_opacity= null;
    private String list_fav_btn_txtclr= null;

    private String list_report_btn_txtclr= null;

    //ngage contact
    private String list_ngage_contact_title_txtclr= null;

    private String list_steath_mode_act_icon= null;

    //option page
    private String optpg_on_slider_colr;
    private String optpg_off_colr;
    private String optpg_onoff_slider_colr;

    private String artpg_title_bgclr= null;
    /**
     * This is a String with no range check, the same as the button opacities.
     */
    private String artpg_title_bgopacity= null;
    private String artpg_artdatabx_bgclr= null;
    private String artpg_sep_borclr= null;
    private String artpg_art_para_txtclr= null;
    private String artpg_read_more_cmnt_txtcolr;

    /**
     * From here on, the accessors are plain pass-throughs with no defaults or checks. The only
     * exception is the popup menu's active background below.
     */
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

    /**
     * The tenth profile colour has its accessors here rather than next to colours 1 to 9 further
     * down. The behaviour is the same.
     */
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

    /**
     * This returns the id as set, or null if it was never set.
     */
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

    /**
     * This returns the theme id as set, or null if it was never set. The class does not derive it
     * from id.
     */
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

    public String getApp_head_menu_act_bgclr() {
        // This getter never returns null. A missing value is replaced by "#0000FF" and written
        // back to the field, so the default becomes the stored value from the first read onward.
        if(app_head_menu_act_bgclr == null) {
            // Only null triggers the default. An empty string or any other value set earlier is
            // returned unchanged.
            app_head_menu_act_bgclr = "#0000FF";
        }
        return app_head_menu_act_bgclr;
    }

    /**
     * Passing null here does not clear the colour for good. The next call to the getter restores
     * "#0000FF".
     */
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

    /**
     * This returns the list background as set, with no fallback to the body background.
     */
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

    /**
     * The returned text is exactly what was stored, with no unit or scale applied.
     */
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

    /**
     * The returned text is exactly what was stored, with no unit or scale applied.
     */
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

}
