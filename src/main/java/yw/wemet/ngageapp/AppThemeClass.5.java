package yw.wemet.ngageapp;

/**
 * Holds colour, icon and style settings for the app's screens. These members cover the theme
 * string fields for the article, profile, block panel, options, popup, dropdown and side menu areas.
 */
public class AppThemeClass {
  /**
   * Every theme field starts as null and stays null until its setter runs, so each getter returns
   * null for any value the loaded theme never supplied. Callers need their own fallback colour or
   * icon.
   */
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
  /**
   * Icon fields hold whatever string the theme gives. Nothing here loads or resolves it, so the
   * consumer decides how to interpret it.
   */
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
   * The opacity is kept as a String, separate from its colour. It is never parsed here, so a
   * non-numeric value only fails when a caller converts it.
   */
  private String optpg_optlst_bgclr_opacity = null;
  private String optpg_optlst_act_bgclr = null;
  private String optpg_optlst_act_titleclr = null;
  private String optpg_optlst_act_right_icon = null;
  private String optpg_optlst_btn_bgclr = null;
  /**
   * This is the same kind of opacity String as optpg_optlst_bgclr_opacity. It pairs with
   * optpg_optlst_btn_bgclr, and combining the two is left to the caller.
   */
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
  private String drpdwn_bgclr = null;
  private String drpdwn_borclr = null;
  private String drpdwn_txtclr = null;
  private String drpdwn_noti_bgclr = null;
  private String drpdwn_noti_txtclr = null;
  private String app_foot_menu_act_txt_bgclr = null;
  private String sidemenu_banner_txtcolr = null;
  private String sidemenu_subhead_textcolr = null;

  
/**
 * This method sets the colour of the paragraph text in the article screen.
 * @see artpg_art_para_txtclr field, and its getter.
 * @param artpg_art_para_txtclr
 */
  public void setArtpg_art_para_txtclr(String artpg_art_para_txtclr) {
    // This overwrites any earlier value, and a null argument clears the field back to its initial
    // state.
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
    // The last call wins, since repeated calls simply overwrite the field.
    this.artpg_art_readmr_txtclr = artpg_art_readmr_txtclr;
  }

  
/**
 * This method obtains the colour of the comment box background in the article screen.
 * @see artpg_cmntbx_bgclr field, and its setter.
 * @return
 */
  public String getArtpg_cmntbx_bgclr() {
    // This returns the stored comment box background, or null when unset.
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
    // This returns the foot bar icon string as stored, with no lookup.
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
    // This returns null if the theme never set a profile name colour.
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
    // This icon value is stored as text only, and its meaning is up to the caller.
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
    // This accessor's name has no "get" prefix. Tools that find properties by the JavaBeans naming
    // pattern do not pair it with setBlkpnl_head_bgclr, so renaming it changes how such tools see
    // this property.
    return blkpnl_head_bgclr;
  }

/**
 * This method sets the colour of the background in the block panel header.
 * @see blkpnl_head_bgclr field, and its getter.
 * @param blkpnl_head_bgclr
 */
  public void setBlkpnl_head_bgclr(String blkpnl_head_bgclr) {
    // This is the write side of blkpnl_head_bgclr. A value stored here is read back through
    // blkpnl_head_bgclr(), not through a get-prefixed method.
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
    // This returns the stored icon string unchanged, or null when unset.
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
    // This returns null until setOptpg_optlst_bgclr is called. Its opacity is a separate field
    // that is read on its own.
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
    // This returns the raw text last stored. A caller expecting a number must parse it and handle
    // null and badly formed input itself.
    return optpg_optlst_bgclr_opacity;
  }

/**
 * This method sets the opacity of the background in the option list screen.
 * @see optpg_optlst_bgclr_opacity field, and its getter.
 * @param optpg_optlst_bgclr_opacity
 */
  public void setOptpg_optlst_bgclr_opacity(String optpg_optlst_bgclr_opacity) {
    // This accepts any String, including null. No range is enforced, so limits on the opacity
    // belong to the code that applies it.
    this.optpg_optlst_bgclr_opacity = optpg_optlst_bgclr_opacity;
  }

/**
 * This method obtains the colour of the background in the option selected in the
 * option list screen.
 * @see optpg_optlst_act_bgclr field, and its setter.
 * @return
 */
  public String getOptpg_optlst_act_bgclr() {
    // The active option background is separate from the list background. Setting one does not
    // affect the other.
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
    // This returns the stored right-side icon string, or null when unset.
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
    // As with the list background opacity, the stored text is returned unparsed, and null comes
    // back when no theme value was set.
    return optpg_optlst_btn_bgclr_opacity;
  }

/**
 * This method sets the opacity of the button background in the option list screen.
 * @see optpg_optlst_btn_bgclr_opacity field, and its getter.
 * @param optpg_optlst_btn_bgclr_opacity
 */
  public void setOptpg_optlst_btn_bgclr_opacity(String optpg_optlst_btn_bgclr_opacity) {
    // No range or format check is made, so an out-of-range opacity is kept as given.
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
    // This returns the stored popup header colour, or null when none was given.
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
    // The left and right header icons are separate fields, so each must be set on its own.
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
    // This returns the stored share icon string, or null when unset.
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
    // The "full" and "hlf" button fields are separate values. Setting one cancel colour leaves the
    // other variant's colour unchanged.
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
    // This is independent of popdet_fullcncl_btn_bgclr. It returns null unless
    // setPopdet_hlfcncl_btn_bgclr was called.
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
    // This is independent of the "full" submit button colour, and null is returned when unset.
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
    // This returns the stored foot menu background, or null when none was given.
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
    // This returns the stored dropdown background, or null when none was given.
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
    // The setter and getter for drpdwn_borclr appear in the opposite order to the rest of the
    // class. The order has no effect on behaviour.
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
    // The drpdwn_txtclr setter also comes before its getter here. Both only touch drpdwn_txtclr.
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
    // The notification colours are separate from the plain dropdown colours. Each returns null
    // until its own setter runs.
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
    // This is a background colour for the active foot menu text. It is kept separate from
    // app_foot_menu_bgclr, so the two can differ.
    return app_foot_menu_act_txt_bgclr;
  }

/**
 * This method sets the background colour of the active text in the application's foot menu.
 * @see app_foot_menu_act_txt_bgclr field, and its getter.
 * @param app_foot_menu_act_txt_bgclr
 */
  public void setApp_foot_menu_act_txt_bgclr(String app_foot_menu_act_txt_bgclr) {
    // This is independent of the other foot menu fields. Setting it does not change
    // app_foot_menu_bgclr or app_foot_menu_sep_lnclr.
    this.app_foot_menu_act_txt_bgclr = app_foot_menu_act_txt_bgclr;
  }

/**
 * This method obtains the colour of the banner text in the side menu.
 * @see sidemenu_banner_txtcolr field, and its setter.
 * @return
 */
  public String getSidemenu_banner_txtcolr() {
    // This returns null until setSidemenu_banner_txtcolr has been called with a value.
    return sidemenu_banner_txtcolr;
  }

/**
 * This method sets the colour of the banner text in the side menu.
 * @see sidemenu_banner_txtcolr field, and its getter.
 * @param sidemenu_banner_txtcolr
 */
  public void setSidemenu_banner_txtcolr(String sidemenu_banner_txtcolr) {
    // This stores the banner colour as given, and null is accepted.
    this.sidemenu_banner_txtcolr = sidemenu_banner_txtcolr;
  }

/**
 * This method obtains the colour of the subhead texts in the side menu.
 * @see sidemenu_subhead_textcolr field.
 * @return
 */
  public String getSidemenu_subhead_textcolr() {
    // sidemenu_subhead_textcolr is only ever read in this class. The field keeps its initial null
    // unless something else in the class assigns it, so this getter returns null in that case.
    return sidemenu_subhead_textcolr;
  }
}
