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
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Applies theme colours and background images to inflated screen views. Colour values are read
 * through getters and passed to Color.parseColor, so each must be a colour string such as
 * "#RRGGBB" or "#AARRGGBB". A malformed value throws IllegalArgumentException and stops theming
 * the rest of the screen.
 */
public class AppThemeClass {

	private String id = null;

	/*
	 * ''''''''''''''''''''''''''''''''''''initiate Network Usage screen
	 * view'''''''''''''''''''''''''''''''''''''''''''''''''''
	 */
	public void initNetworkUsage(View convertView, Activity activity) {

		// findViewById returns null when the id is missing from convertView. Every setter below
		// would then throw NullPointerException, so the layout must contain all of these ids.
		Button button_clearData = (Button) convertView
				.findViewById(R.id.button133);

		TextView head_text = (TextView) convertView.findViewById(R.id.head);

		// Each themed property is applied only when its value is non-null and non-empty; otherwise
		// the layout's own styling stays.
		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase(""))
			head_text.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase(""))
			button_clearData.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase(""))
			button_clearData.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));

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

		// One list text colour is applied to every label and value on the network usage screen.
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

		LinearLayout mainLay = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// A non-empty theme background takes precedence over the plain body colour. The body
		// colour applies only when no theme background is configured.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			int currentAPPTheme = UtilFunctions.getInstance().getAppTheme(activity);
			String all_theme_root_folder = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();

			// For example, theme 3 resolves to <themes root>/3/image/bg.png.
			File bg_file_png = new File(all_theme_root_folder + "/"
					+ currentAPPTheme +  "/image/bg.png");

			File bg_file_jpg = new File(all_theme_root_folder + "/"
					+ currentAPPTheme + "/image/bg.jpg");

			File bg_file_jpeg = new File(all_theme_root_folder + "/"
					+ currentAPPTheme + "/image/bg.jpeg");

			// The lookup order is png, then jpg, then jpeg, and only the first file that exists is
			// used. If none exists, no background is set at all. The body colour is not used as a
			// fallback either, because it sits in the outer else branch.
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

		// Theme values for the scan button are read from the application-wide theme instance,
		// which may be a different object from this one.
		AppThemeClass appTheme = NgageApplication.getInstance()
				.getThemeClass();

		EditText name = (EditText) convertView.findViewById(R.id.name);

		RelativeLayout editshopLay = (RelativeLayout) convertView
				.findViewById(R.id.savelay);

		Button savebut = (Button) convertView.findViewById(R.id.savebut);

		Button scanButton = (Button) convertView.findViewById(R.id.scanbut);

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

		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {

			txtRefer.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			txtPass.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));

		}

		if (getArtpg_cmntbx_borclr() != null
				&& !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

			GradientDrawable background = new GradientDrawable();

			// Corner radius and stroke width are in raw pixels, not dp, so they look thinner and
			// tighter on dense screens.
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

			// Each view gets its own GradientDrawable because the fill colour is later set per
			// view through getBackground(). One shared instance would make a setColor call on any
			// view recolour all of them.
			name.setBackgroundDrawable(background);
			countrycode1.setBackgroundDrawable(background1);
			countrycode2.setBackgroundDrawable(background2);

			number2.setBackgroundDrawable(background3);
			number1.setBackgroundDrawable(background4);
			savebut.setBackgroundDrawable(background5);
			scanButton.setBackgroundDrawable(background7);

		}

		if (getArtpg_cmntbx_bgclr() != null
				&& !getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {

			// This cast holds only when the border-colour block above has already installed a
			// GradientDrawable on these fields. If that border colour is null or empty while this
			// fill colour is set, the background is still the layout's own drawable and the cast
			// can throw ClassCastException.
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

		if (getArtpg_cmntbx_txtclr() != null
				&& !getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {

			countrycode1.setTextColor(Color
					.parseColor(getOptpg_hdng_txtclr()));
			countrycode2.setTextColor(Color
					.parseColor(getOptpg_hdng_txtclr()));
			number2.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			number1.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			name.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			head_TV.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
			subhead_TV.setTextColor(Color
					.parseColor(getOptpg_hdng_txtclr()));
		}

		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {

			// This depends on savebut having received background5 in the border-colour block.
			// Otherwise its background may not be a GradientDrawable and the cast can fail.
			GradientDrawable background_ = (GradientDrawable) savebut
					.getBackground();
			background_.setColor(Color.parseColor(getArtpg_cmntbtn_bgclr()));
		}

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			savebut.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));
		}

		if (appTheme.getPopdet_hlfcncl_btn_bgclr() != null
				&& !appTheme.getPopdet_hlfcncl_btn_bgclr()
						.equalsIgnoreCase("")) {

			// This depends on scanButton having received background7 in the border-colour block.
			// Otherwise its background may not be a GradientDrawable and the cast can fail.
			GradientDrawable background_ = (GradientDrawable) scanButton
					.getBackground();
			background_.setColor(Color.parseColor(getArtpg_cmntbx_bgclr()));
		}

		if (appTheme.getPopdet_hlfcncl_btn_txtclr() != null
				&& !appTheme.getPopdet_hlfcncl_btn_txtclr()
						.equalsIgnoreCase("")) {
			scanButton.setTextColor(Color.parseColor(appTheme
					.getPopdet_hlfcncl_btn_txtclr()));
		}

		// The heading colour is applied again at the end, so it still wins if any earlier step
		// changed head.
		TextView head_ = (TextView) convertView.findViewById(R.id.head);

		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase(""))
			head_.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));

	}

	/*----------Init Layout for Profile View---------*/

	public void initLayoutForProfile(View convertView, Activity activity) {

		// The views are looked up only when the matching colour is set, so missing ids surface
		// only for themes that define that colour.
		if (getProf_myprof_nm_txtclr() != null
				&& !getProf_myprof_nm_txtclr().equalsIgnoreCase("")) {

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

		if (getProf_prsnlinfo_txtclr() != null
				&& !getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {

			TextView txtPrsInfo = (TextView) convertView
					.findViewById(R.id.text_personalDetails);

			txtPrsInfo
					.setTextColor(Color.parseColor(getProf_prsnlinfo_txtclr()));
		}

		// This runs after the name-colour block, so when both colours are set, txtUserName ends
		// with the username colour.
		if (getProf_myprof_usrnm_txtclr() != null
				&& !getProf_myprof_usrnm_txtclr().equalsIgnoreCase("")) {

			TextView txtUserName = (TextView) convertView
					.findViewById(R.id.txtusername);

			txtUserName.setTextColor(Color
					.parseColor(getProf_myprof_usrnm_txtclr()));
		}

		if (getProf_hor_sep_borclr() != null
				&& !getProf_hor_sep_borclr().equalsIgnoreCase("")) {

			View view1 = (View) convertView.findViewById(R.id.view_1);
			View view2 = (View) convertView.findViewById(R.id.view_2);
			View view3 = (View) convertView.findViewById(R.id.view_3);

			view1.setBackgroundColor(Color
					.parseColor(getProf_myprof_usrnm_txtclr()));
			view2.setBackgroundColor(Color
					.parseColor(getProf_myprof_usrnm_txtclr()));
			view3.setBackgroundColor(Color
					.parseColor(getProf_myprof_usrnm_txtclr()));
		}

		// The body-colour check only looks these layouts up; nothing is applied to them.
		if (getApp_body_bgclr() != null
				&& !getApp_body_bgclr().equalsIgnoreCase("")) {

			LinearLayout headerLayout = (LinearLayout) convertView
					.findViewById(R.id.headerLayout);
			LinearLayout linearLay = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout1);
			RelativeLayout pesonalDetailLayout = (RelativeLayout) convertView
					.findViewById(R.id.pesonalDetailLayout);

		}

		// The personal-info colour also tints the icon and edit-button TextViews.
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

		Button button_Submit = (Button) convertView
				.findViewById(R.id.btnPromoSubmit);
		TextView txtPromoTitle = (TextView) convertView
				.findViewById(R.id.promotionTitle);
		LinearLayout mainLayout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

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

		if (getOptpg_hdng_txtclr() != null
				&& !getOptpg_hdng_txtclr().equalsIgnoreCase("")) {
			txtPromoTitle
					.setTextColor(Color.parseColor(getOptpg_hdng_txtclr()));
		}

		// Unlike initResetSafePassword, the theme folder here comes from getAppThemeFolder rather
		// than being built from the root folder and the theme number. The two calls just above
		// have no effect on this path.
		if (getTheme_background() != null && !getTheme_background().equalsIgnoreCase("")) {
			UtilFunctions.getInstance().getAppTheme(activity);
			FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();

			String mAppThemeFolder = UtilFunctions.getInstance()
					.getAppThemeFolder(activity);

			// For example, a theme folder F resolves to F/image/bg.png.
			File bg_file_png = new File(mAppThemeFolder + "/image/bg.png");

			File bg_file_jpg = new File(mAppThemeFolder + "/image/bg.jpg");

			File bg_file_jpeg = new File(mAppThemeFolder + "/image/bg.jpeg");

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

		EditText editPromoCode = (EditText) convertView
				.findViewById(R.id.editPromotionCode);
		if (getArtpg_cmntbx_borclr() != null
				&& !getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {

			// This drawable has a stroke and no fill colour, so the field keeps only the themed
			// border over a transparent fill.
			GradientDrawable gd = new GradientDrawable();
			gd.setStroke(1, Color.parseColor(getArtpg_cmntbx_borclr()));
			editPromoCode.setBackgroundDrawable(gd);
		}
	}

}
