package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Holds theme values as strings and applies them to views found by id in a given root view. Colour
 * strings go straight to Color.parseColor, so a set value that is not a valid colour throws
 * IllegalArgumentException; only initAppSettingPage catches it.
 */
public class AppThemeClass {

    private String sidemenu_subhead_textcolr = null;
    private String sidemenu_banner_iconcolr = null;

    public void setSidemenu_subhead_textcolr(String sidemenu_subhead_textcolr) {
        this.sidemenu_subhead_textcolr = sidemenu_subhead_textcolr;
    }

    public String getSidemenu_banner_iconcolr() {
        return sidemenu_banner_iconcolr;
    }

    public void setSidemenu_banner_iconcolr(String sidemenu_banner_iconcolr) {
        this.sidemenu_banner_iconcolr = sidemenu_banner_iconcolr;
    }

    public void initAboutNewPage(View rootView, Activity activity) {
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.lay3);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.mainLay);
        View view1 = (View) rootView.findViewById(R.id.view1);
        View view2 = (View) rootView.findViewById(R.id.view2);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imvBg);
        // A null or empty divider colour leaves both dividers with their layout colour.
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives an opaque red
        // line.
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


        // Stays 0 unless an opacity string is set. A result of 0 is treated as "leave the
        // drawable's alpha unchanged", not "make it fully transparent", so a theme cannot hide a
        // background through this value.
        int opacityValue = 0;
        if (getOptpg_optlst_bgclr_opacity() != null && !getOptpg_optlst_bgclr_opacity().equalsIgnoreCase("")) {
            opacityValue = getOpacityValue(getOptpg_optlst_bgclr_opacity());
            if (opacityValue != 0) {
                // Needs lay3 to have a background drawable in the layout; getBackground() returns
                // null otherwise and this line throws. setAlpha expects 0 to 255.
                relativeLayout.getBackground().setAlpha(opacityValue);
            }
        }


        TextView idaccountset = (TextView) rootView.findViewById(R.id.idaccountset);
        TextView tvNgageVersion = (TextView) rootView.findViewById(R.id.tvNgageVersion);
        TextView tvUpdated = (TextView) rootView.findViewById(R.id.tvUpdated);
        TextView tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
        TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);

        if (getOptpg_hdng_txtclr() != null) {
            if (!getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
                idaccountset.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
                tvNgageVersion.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
                tvUpdated.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
                tvVersion.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
                tvDate.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

            }
        }


        TextView tvSafechat = (TextView) rootView.findViewById(R.id.tvSafechat);
        TextView tvStealth = (TextView) rootView.findViewById(R.id.tvStealth);
        TextView tvPrivate = (TextView) rootView.findViewById(R.id.tvPrivate);
        TextView tvExtract = (TextView) rootView.findViewById(R.id.tvExtract);
        TextView tvScrumble = (TextView) rootView.findViewById(R.id.tvScrumble);
        TextView tvAcceptableUsePolicy = (TextView) rootView.findViewById(R.id.tvAcceptableUsePolicy);
        TextView tvCookiesPolicy = (TextView) rootView.findViewById(R.id.tvCookiesPolicy);
        TextView tvVideos = (TextView) rootView.findViewById(R.id.tvVideos);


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


        LinearLayout buttonchangenumber = (LinearLayout) rootView.findViewById(R.id.buttonchangenumber);
        LinearLayout buttondeleteaccount = (LinearLayout) rootView.findViewById(R.id.buttondeleteaccount);
        LinearLayout buttonPrivate = (LinearLayout) rootView.findViewById(R.id.buttonPrivate);
        LinearLayout buttonExtract = (LinearLayout) rootView.findViewById(R.id.buttonExtract);
        LinearLayout buttonScrumble = (LinearLayout) rootView.findViewById(R.id.buttonScrumble);
        LinearLayout buttonVideos = (LinearLayout) rootView.findViewById(R.id.buttonVideos);
        LinearLayout btnAcceptableUsePolicy = (LinearLayout) rootView.findViewById(R.id.btnAcceptableUsePolicy);
        LinearLayout btnCookiesPolicy = (LinearLayout) rootView.findViewById(R.id.btnCookiesPolicy);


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

        // Reuses opacityValue from the list opacity step, but always overwrites it here before it
        // is read, so the two settings stay independent.
        if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
            opacityValue = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
            if (opacityValue != 0) {
                // Call this only after the background colour step above. setBackgroundColor puts a
                // ColorDrawable in place, and setting alpha first would apply it to the layout's
                // old background. If no button colour is set, each layout must already have a
                // background, or getBackground() is null and throws.
                buttonchangenumber.getBackground().setAlpha(opacityValue);
                buttondeleteaccount.getBackground().setAlpha(opacityValue);
                buttonPrivate.getBackground().setAlpha(opacityValue);
                buttonExtract.getBackground().setAlpha(opacityValue);
                // buttonVideos is coloured above, but it is not included in this alpha list, so it
                // stays opaque.
                buttonScrumble.getBackground().setAlpha(opacityValue);
                btnAcceptableUsePolicy.getBackground().setAlpha(opacityValue);
                btnCookiesPolicy.getBackground().setAlpha(opacityValue);
            }
        }


        Typeface typeface = SvgFont.getTypeFace(activity);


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

        // Finds the same id as btnLegalNoticeRightArrow, so it returns the same TextView. The
        // repeated settings below change nothing new.
        TextView btnLegalNoticeRightArrow_Copy = (TextView) rootView.findViewById(R.id.btnLegalNoticeRightArrow);
        btnLegalNoticeRightArrow_Copy.setTypeface(typeface);
        btnLegalNoticeRightArrow_Copy.setText("\ue61f");

        TextView btnAcceptableUsePolicyArrow = (TextView) rootView.findViewById(R.id.btnAcceptableUsePolicyArrow);
        btnAcceptableUsePolicyArrow.setTypeface(typeface);
        btnAcceptableUsePolicyArrow.setText("\ue61f");

        // Arrow colours are applied after the glyphs are set. A null or empty value leaves the
        // layout's text colour.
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
     * Colours the rows of the usage-time list with the option-list text and background colours. No
     * opacity is applied here, so these rows stay fully opaque whatever the opacity settings say.
     */
    public void initNgageUsedTime(View rootView, Activity activity) {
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

        RelativeLayout relNgageUseTime_whatsapp = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_whatsapp);
        RelativeLayout relNgageUseTime_hike = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_hike);
        RelativeLayout relNgageUseTime_imo = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_imo);
        RelativeLayout relNgageUseTime_line = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_line);
        RelativeLayout relNgageUseTime_viber = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_viber);
        RelativeLayout relNgageUseTime_messenger = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime_messenger);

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
     * All theming on this page sits inside one try. An invalid colour string or a missing view
     * stops the remaining steps and is only logged, so the views after the failing step keep their
     * layout styling.
     */
    public void initAppSettingPage(View rootView, Activity activity) {
        try {
            int opacityValue;
            TextView idtextsize1 = (TextView) rootView.findViewById(R.id.idtextsize);
            TextView titleAppSettings = (TextView) rootView.findViewById(R.id.titleAppSettings);
            TextView nGage_tv_use = (TextView) rootView.findViewById(R.id.nGage_tv_use);
            TextView AppsettingActivity_tv_geoTracking = (TextView) rootView.findViewById(R.id.AppsettingActivity_tv_geoTracking);
            TextView AppsettingActivity_tv_network = (TextView) rootView.findViewById(R.id.AppsettingActivity_tv_network);
            TextView appsetting_tvType = (TextView) rootView.findViewById(R.id.appsetting_tvType);
            TextView nGage_tv = (TextView) rootView.findViewById(R.id.nGage_tv);
            LinearLayout mainLay = (LinearLayout) rootView.findViewById(R.id.mainLay);

            if (getOptpg_hdng_txtclr() != null) {
                if (!getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
                    titleAppSettings.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
                }
            }

            // A background image is looked up only when theme_background is non-empty. The folder
            // is "<themes folder>/<theme index>/image/", and the index comes from
            // UtilFunctions.getAppTheme. For example, index 2 gives ".../2/image/bg.png".
            if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
                File bgImage;
                int themeIndex = UtilFunctions.getInstance().getAppTheme(activity);
                String theme_folder_path = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
                File imageFile = new File(theme_folder_path + "/" + themeIndex + "/image/bg.png");
                // Checks in the order bg.png, bg.jpg, bg.jpeg, and the first file that exists
                // wins. If none exists, mainLay keeps its layout background.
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

            RelativeLayout relAppLangauge = (RelativeLayout) rootView.findViewById(R.id.relAppLangauge);
            RelativeLayout relShapeImageView = (RelativeLayout) rootView.findViewById(R.id.relShapeImageView);
            RelativeLayout relNgageSticky = (RelativeLayout) rootView.findViewById(R.id.relNgageSticky);
            RelativeLayout relNgageUseTime = (RelativeLayout) rootView.findViewById(R.id.relNgageUseTime);
            RelativeLayout AppsettingActivity_rl_geoTracking = (RelativeLayout) rootView.findViewById(R.id.AppsettingActivity_rl_geoTracking);
            RelativeLayout AppsettingActivity_rl_network_mode = (RelativeLayout) rootView.findViewById(R.id.AppsettingActivity_rl_network_mode);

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

            // Only the first three rows get the alpha. The usage-time, geo-tracking and network
            // rows are coloured above but stay opaque.
            if (getOptpg_optlst_btn_bgclr_opacity() != null && !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
                opacityValue = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
                if (opacityValue != 0) {

                    relAppLangauge.getBackground().setAlpha(opacityValue);
                    relShapeImageView.getBackground().setAlpha(opacityValue);
                    relNgageSticky.getBackground().setAlpha(opacityValue);
                }
            }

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
            if (getOptpg_optlst_act_right_icon() != null) {
                if (!getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
                    pp1.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
                    appsetting_tvNext.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
                    nGage_next.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
                    nGage_next_use.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * The folder icon is coloured with the profile personal-info text colour, not an option-page
     * colour. privateFilter only gets a colour here; its typeface and text come from the layout.
     */
    public void initPrivateGalleryTheme(View rootView, Activity activity) {
        TextView editTitle = (TextView) rootView.findViewById(R.id.privateGallery1);
        if (getOptpg_optlst_btn_txtclr() != null) {
            if (!getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
                editTitle.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
            }
        }
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.privateLayout);
        if (getOptpg_optlst_btn_bgclr() != null) {
            if (!getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
                layout.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));
            }
        }

        // folderIcon1 is looked up only when its colour is set, so the view is not required
        // otherwise.
        if (getProf_prsnlinfo_txtclr() != null) {
            if (!getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
                TextView folderIcon = (TextView) rootView.findViewById(R.id.folderIcon1);
                folderIcon.setTextColor(Color.parseColor(getProf_prsnlinfo_txtclr()));
            }
        }

        // The glyph is set before the arrow colour so that it always shows, even when no icon
        // colour is configured.
        Typeface typeface = SvgFont.getTypeFace(activity);
        TextView imageView1 = (TextView) rootView.findViewById(R.id.imageView1);
        imageView1.setTypeface(typeface);
        imageView1.setText("\ue61f");

        TextView privateFilter = (TextView) rootView.findViewById(R.id.privateFilter);

        if (getOptpg_optlst_act_right_icon() != null) {
            if (!getOptpg_optlst_act_right_icon().equalsIgnoreCase("")) {
                imageView1.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
                privateFilter.setTextColor(Color.parseColor(getOptpg_optlst_act_right_icon()));
            }
        }
    }

}
