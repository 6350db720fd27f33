/*
 * Contract between the screens and the theme object. Every getter takes no argument and hands back
 * one String, so a screen that parses a colour or loads an icon has to cope with null. initLayout
 * is the one method that changes anything, recolouring the views of the Activity passed in.
 */
package yw.wemet.ngageapp;

import android.app.Activity;

/**
 * The colours and icons of the current app theme, as the screens read them. Each value is a
 * colour string such as "#1e88e5" (icons: a glyph or file name) and is null while the theme has
 * not set it. AppThemeClass is the theme object that NgageApplication.getThemeClass() returns.
 */
public interface AppTheme {

    String getAdd_frnds_box_colr();

    String getApp_body_bgclr();

    String getApp_head_bgclr();

    String getApp_head_bk_btn_icon();

    String getApp_head_menu_act_bgclr();

    String getApp_head_menu_act_txtclr();

    String getApp_head_menu_txtclr();

    String getApp_head_srch_btn_icon();

    String getArtpg_cmntbtn_bgclr();

    String getArtpg_cmntbtn_txtclr();

    String getCreat_grp_head_bgcolr();

    String getCreat_grp_head_txtcolr();

    String getCreat_grp_subhead_txtcolr();

    String getList_prof_txtclr();

    String getLogo_left_svg_color();

    String getLogo_right_svg_color();

    String getNew_chat_head_txtcolr();

    String getOptpg_optlst_act_bgclr();

    String getOptpg_optlst_act_titleclr();

    String getOptpg_optlst_btn_bgclr();

    String getOptpg_optlst_btn_txtclr();

    String getPopdet_body_bgclr();

    String getPopdet_body_icon_bgcolr();

    String getPopdet_body_icon_colr();

    String getPopdet_body_para_txtclr();

    String getPopdet_foot_div_colr();

    String getPopdet_fullcncl_btn_bgclr();

    String getPopdet_fullcncl_btn_txtclr();

    String getPopdet_head_bgclr();

    String getPopdet_head_right_icon();

    String getPopdet_head_txtclr();

    String getPopdet_hlfcncl_btn_bgclr();

    String getPopdet_hlfcncl_btn_txtclr();

    String getPopdet_hlfsbt_btn_bgclr();

    String getPopdet_hlfsbt_btn_txtclr();

    String getPopdet_inp_bgclr();

    String getPopdet_inp_txtclr();

    String getProf_hor_sep_borclr();

    String getProf_myprof_status_txtclr();

    String getProf_myprof_usrnm_txtclr();

    String getProf_prsnlinfo_txtclr();

    String getSublist_line_colr();

    /**
     * Applies the theme colours to the views of the given screen.
     */
    void initLayout(Activity act);
}
