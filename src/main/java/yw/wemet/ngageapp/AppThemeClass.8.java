package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Applies the downloaded theme colours and images to the settings screens. Each setting is applied
 * only when its getter returns a non-null, non-empty string. Otherwise the layout's own styling
 * stays in place.
 */
public class AppThemeClass {

/**
 * Themes the notification settings page. Every colour string goes through Color.parseColor, which
 * throws IllegalArgumentException for text it cannot read, such as "red1" or "#12". One bad theme
 * value therefore stops the rest of this method.
 */
public void initNotificationPage(View view, Activity activity) {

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

    TextView lbl1 = (TextView) view.findViewById(R.id.notificationTitle);
    TextView lbl2 = (TextView) view.findViewById(R.id.textMessageNoti);

    TextView lbl3 = (TextView) view.findViewById(R.id.groupNotificationtext);
    Button resetBtn1 = (Button) view.findViewById(R.id.resetBtn);
    if (getArtpg_cmntbtn_bgclr() != null && !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
        resetBtn1.setBackgroundColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
    }
    if (getArtpg_cmntbtn_txtclr() != null && !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
        resetBtn1.setTextColor(Color.parseColor(getArtpg_cmntbtn_txtclr()));
    }
    if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
        lbl1.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
        lbl2.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
        lbl3.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
    }

    LinearLayout ll_bckgrnd = (LinearLayout) view.findViewById(R.id.mainLay);



    // A theme background image takes precedence over the plain body colour. When a theme
    // background is set, the body colour is never applied, even if no image file is found.
    if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
        // The theme number is one folder level under the themes root. For theme 3 the first file
        // tried is "<root>/3/image/bg.png".
        int theme = UtilFunctions.getInstance().getAppTheme(activity);
        String folderpath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
        File bgFile = new File(folderpath + "/" + theme + "/image/bg.png");
        // The candidates are tried in a fixed order: png, then jpg, then jpeg. The first file that
        // exists wins. If none exists, the layout keeps its current background.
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
        // The return value of this call is not used. Only the body colour is applied to the
        // layout.
        getApp_head_bgclr();
        ll_bckgrnd.setBackgroundColor(Color.parseColor(getApp_body_bgclr()));
    }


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

    // These row layouts are looked up outside the colour check because the opacity step below uses
    // them too. It needs them even when no background colour is configured.
    RelativeLayout optpg_optlst_btn_bgclr_newmsg = (RelativeLayout) view.findViewById(R.id.newmsg);
    RelativeLayout optpg_optlst_btn_bgclr_alert = (RelativeLayout) view.findViewById(R.id.alerts);
    RelativeLayout optpg_optlst_btn_bgclr_sound = (RelativeLayout) view.findViewById(R.id.sounds);
    RelativeLayout optpg_optlst_btn_bgclr_grpalert = (RelativeLayout) view.findViewById(R.id.grpalerts);
    RelativeLayout optpg_optlst_btn_bgclr_vibrate = (RelativeLayout) view.findViewById(R.id.vibrates);
    RelativeLayout optpg_optlst_btn_bgclr_ias = (RelativeLayout) view.findViewById(R.id.inappsound);
    RelativeLayout optpg_optlst_btn_bgclr_iap = (RelativeLayout) view.findViewById(R.id.inapppreview);
    RelativeLayout optpg_optlst_btn_bgclr_sp = (RelativeLayout) view.findViewById(R.id.showpreview);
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

    // The opacity step runs after the colour step. This way the alpha lands on the background just
    // set. Reversing the order would apply the alpha to the layout's original background.
    if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
        // getOpacityValue turns the theme's opacity string into the int passed to
        // Drawable.setAlpha, which expects 0 to 255.
        int val = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
        // A result of 0 is treated as "no change", so a fully transparent value is never applied.
        // Each row must have a background drawable here, or getBackground() returns null and
        // setAlpha fails.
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
 * Themes the account settings page. Rules match the notification page: each value is skipped when
 * null or empty, and an unreadable colour string throws.
 */
public void initAccount(View view, Activity activity) {

    RelativeLayout main_accountlay = (RelativeLayout) view.findViewById(R.id.lay3);

    LinearLayout ll_bckgrnd = (LinearLayout) view.findViewById(R.id.mainLay);

    // The list background colour is read but nothing is applied in this branch. Only its opacity,
    // below, changes the page.
    if (getOptpg_optlst_bgclr() != null && !getOptpg_optlst_bgclr().equalsIgnoreCase("")) {

    }

    // The alpha is applied to whatever background lay3 already has from its layout. That
    // background must exist, or getBackground() returns null.
    if (getOptpg_optlst_bgclr_opacity() != null && !getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
        int val = getOpacityValue(getOptpg_optlst_bgclr_opacity());
        // A value of 0 leaves the list background untouched rather than making it invisible.
        if (val != 0) {
            main_accountlay.getBackground().setAlpha(val);

        }

    }

    TextView lbl = (TextView) view.findViewById(R.id.idaccountset);
    if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
        lbl.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
    }


    TextView lbl1 = (TextView) view.findViewById(R.id.btn1RightArrow);
    TextView lbl2 = (TextView) view.findViewById(R.id.btn2RightArrow);
    TextView lbl8 = (TextView) view.findViewById(R.id.tvMyRecruiterArrow);
    TextView lbl9 = (TextView) view.findViewById(R.id.tvMyQrCodeArrow);
    TextView ast = (TextView) view.findViewById(R.id.iddeleteaccount);
    TextView network_lbl = (TextView) view.findViewById(R.id.idnetworkusage);
    TextView changenum_lbl = (TextView) view.findViewById(R.id.idchangenumber);
    TextView tv_MyRecruiter = (TextView) view.findViewById(R.id.tvMyRecruiter);
    TextView tv_MyQrCode = (TextView) view.findViewById(R.id.tvMyQrCode);

    // The arrow labels and the row titles share the list button text colour, so they always match.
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

    LinearLayout acc_set_btn_bgclr1 = (LinearLayout) view.findViewById(R.id.buttonnetwkusage);
    LinearLayout acc_set_btn_bgclr2 = (LinearLayout) view.findViewById(R.id.buttonchangenumber);
    LinearLayout acc_set_btn_bgclr3 = (LinearLayout) view.findViewById(R.id.buttondeleteaccount);
    LinearLayout acc_set_btn_bgclr8 = (LinearLayout) view.findViewById(R.id.llMyRecruiter);
    LinearLayout acc_set_btn_bgclr9 = (LinearLayout) view.findViewById(R.id.llMyQrCode);

    if (getOptpg_optlst_btn_bgclr() != null && !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {

        acc_set_btn_bgclr1.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
        acc_set_btn_bgclr2.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
        acc_set_btn_bgclr3.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
        acc_set_btn_bgclr8.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
        acc_set_btn_bgclr9.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
    }

    // Runs after the background colour so the alpha acts on the themed colour when one was set. A
    // result of 0 is ignored, as on the other pages.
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
 * Themes the delete-account page: the phone code and number fields, the confirmation field, the
 * Next button and the page background.
 */
public void initDeleteAccount(View view, Activity activity) {

    final LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.mainLay);
    TextView tv_delete_title = (TextView) view.findViewById(R.id.idDeleteAcc);
    Button idNext = (Button) view.findViewById(R.id.btnDeleteNext);
    EditText idconfirm_editText_Ocp = (EditText) view.findViewById(R.id.OldphoneCode);
    EditText idconfirm_editText_del = (EditText) view.findViewById(R.id.editConText);
    EditText idconfirm_editText_Op = (EditText) view.findViewById(R.id.editOldPhoneNumber);
    EditText idconfirm_editText_confOcp = (EditText) view.findViewById(R.id.confOldphoneCode);
    EditText idconfirm_editText_confOp = (EditText) view.findViewById(R.id.confeditOldPhoneNumber);
    if (getArtpg_cmntbx_borclr() != null && !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

        // One GradientDrawable with a 1px stroke is built and set as the background of all five
        // fields.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, Color.parseColor(getArtpg_cmntbx_borclr()));
        idconfirm_editText_del.setBackgroundDrawable(gd);
        idconfirm_editText_Ocp.setBackgroundDrawable(gd);
        idconfirm_editText_Op.setBackgroundDrawable(gd);
        idconfirm_editText_confOcp.setBackgroundDrawable(gd);
        idconfirm_editText_confOp.setBackgroundDrawable(gd);
    }

    // This step runs after the border step. setBackgroundColor gives each field a new colour
    // background, so with both values set, the colour is what the field shows.
    if (getArtpg_cmntbx_bgclr() != null && !getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {
        idconfirm_editText_del.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
        idconfirm_editText_Ocp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
        idconfirm_editText_Op.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
        idconfirm_editText_confOcp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
        idconfirm_editText_confOp.setBackgroundColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
    }

    // The guard checks the text-box colour, but the value parsed inside is the heading colour. If
    // the heading colour is empty or null, parseColor throws here.
    if (getArtpg_cmntbx_txtclr() != null && !getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {
        // The confirmation text field is not recoloured in this block. Only the four phone code
        // and number fields are.
        idconfirm_editText_Ocp.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
        idconfirm_editText_Op.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
        idconfirm_editText_confOcp.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
        idconfirm_editText_confOp.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
    }

    if (getOptpg_hdng_txtclr() != null && !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
        tv_delete_title.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
    }
    if (getArtpg_cmntbtn_bgclr() != null && !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
        idNext.setBackgroundColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
    }

    if (getArtpg_cmntbtn_txtclr() != null && !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
        idNext.setTextColor(Color.parseColor(getArtpg_cmntbtn_txtclr()));
    }

    // This page resolves the folder through getAppThemeFolder, which already includes the theme.
    // The file paths below therefore have no theme number, unlike the notification page.
    if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
        // The results of these two calls are not used. The folder path comes from the next line.
        UtilFunctions.getInstance().getAppTheme(activity);
        FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
        String folderpath = UtilFunctions.getInstance().getAppThemeFolder(activity);
        File bgFile = new File(folderpath + "/image/bg.png");
        // Same lookup order as the notification page: png, then jpg, then jpeg. If no file exists,
        // the layout keeps its existing background.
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

}
