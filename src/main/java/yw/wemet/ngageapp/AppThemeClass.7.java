package yw.wemet.ngageapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Applies the colours and background images of the current app theme to already inflated views,
 * one method per screen or list row. Views are looked up by id in the given root, so each method
 * expects the matching layout. A missing id would cause a NullPointerException.
 */
public class AppThemeClass {

	/**
	 * Themes one row of the private folder list. It is called with the row view that the adapter
	 * supplies.
	 */
	public void initPrivateFolderAdapter(View convertView, Activity act) {
		TextView txtFolderName = (TextView) convertView
				.findViewById(R.id.folderName);
		// Each colour is applied only when its theme value is non-null and non-empty, so unset
		// keys leave the layout's own colours in place. Color.parseColor throws
		// IllegalArgumentException for any other string it cannot parse, so theme values must be
		// colour strings such as "#RRGGBB".
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			txtFolderName.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
		}
		LinearLayout layoutFolder = (LinearLayout) convertView
				.findViewById(R.id.folderLayout);
		if (getOptpg_optlst_btn_bgclr() != null
				&& !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			layoutFolder.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));
		}
		// The folder icon follows the profile personal info text colour, not the option-list
		// colour used for the name.
		if (getProf_prsnlinfo_txtclr() != null
				&& !getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
			TextView folderIcon = (TextView) convertView
					.findViewById(R.id.folderIcon);
			folderIcon.setTextColor(Color
					.parseColor(getProf_prsnlinfo_txtclr()));
		}
		// The forward arrow is a glyph in the svg font. The typeface must be set before the
		// character is shown, or the code point renders in the default font.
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
	 * Themes the security manager screen: background, header, option rows and the two buttons.
	 */
	public void initSecurityManager(View convertView, final Activity act) {
		TextView txtheader = (TextView) convertView
				.findViewById(R.id.textHeader);
		LinearLayout main_layout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// A non-empty theme background means the theme image wins over the body colour. If none of
		// bg.png, bg.jpg or bg.jpeg exists, the layout keeps its layout-defined background and the
		// body colour is not used as a fallback.
		if (getTheme_background() != null
				&& !getTheme_background().equalsIgnoreCase("")) {
			// Use the first existing background image (png, jpg, jpeg) of the current theme
			int currentThemeNumber = UtilFunctions.getInstance()
					.getAppTheme(act);
			// The path is built from the theme number that getAppTheme returns for this activity.
			// For theme 3 the first candidate is <app themes folder>/3/image/bg.png.
			File imageBacground = new File(FolderDirectories
					.get_NGAGE_FOLDER_APPTHEMES()
					+ "/"
					+ currentThemeNumber + "/image/" + "bg.png");

			// The checks run in png, jpg, jpeg order. When several files exist, the png is used
			// and the others are ignored.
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

		TextView txttyp = (TextView) convertView
				.findViewById(R.id.textsafeappvisible);
		TextView texttyping1 = (TextView) convertView
				.findViewById(R.id.textsafeappinvisible);
		TextView textlast = (TextView) convertView.findViewById(R.id.txtemail);
		TextView textlastseen = (TextView) convertView.findViewById(R.id.textrecoveryemail);
		// All four option labels share the option-list text colour. They are changed together or
		// not at all.
		if (getOptpg_optlst_btn_txtclr() != null
				&& !getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
			txttyp.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			texttyping1.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
			textlast.setTextColor(Color.parseColor(getOptpg_optlst_btn_txtclr()));
			textlastseen.setTextColor(Color
					.parseColor(getOptpg_optlst_btn_txtclr()));
		}
		LinearLayout typing = (LinearLayout) convertView
				.findViewById(R.id.safeappvisible);
		LinearLayout lastseen = (LinearLayout) convertView
				.findViewById(R.id.safeappinvisible);
		LinearLayout last = (LinearLayout) convertView
				.findViewById(R.id.recoveryemail);

		// The three option rows share one background colour. There is no opacity step on this
		// page.
		if (getOptpg_optlst_btn_bgclr() != null
				&& !getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
			typing.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			lastseen.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			last.setBackgroundColor(Color.parseColor(getOptpg_optlst_btn_bgclr()));

		}


		// On this page the change password button uses the header background colour, not the
		// comment button colour used by the save button below.
		Button btnOk_reset = (Button) convertView.findViewById(R.id.textchangepassword);

		if (getApp_head_bgclr() != null
				&& !getApp_head_bgclr().equalsIgnoreCase("")) {
			btnOk_reset.setBackgroundColor(Color
					.parseColor(getApp_head_bgclr()));

		}
		Button btnemail_save = (Button) convertView.findViewById(R.id.btnemail_save);

		if (getArtpg_cmntbtn_bgclr() != null
				&& !getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
			btnemail_save.setBackgroundColor(Color
					.parseColor(getArtpg_cmntbtn_bgclr()));

		}

		if (getArtpg_cmntbtn_txtclr() != null
				&& !getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
			btnemail_save.setTextColor(Color
					.parseColor(getArtpg_cmntbtn_txtclr()));

		}

	}

	/**
	 * Themes the privacy settings screen, with ten option rows, their labels, forward icons and
	 * the reset button.
	 */
	public void initPrivacySettingPage(View convertView, final Activity act) {
		TextView txtheader = (TextView) convertView
				.findViewById(R.id.textHeader);
		RelativeLayout header_layout = (RelativeLayout) convertView
				.findViewById(R.id.lay3);

		LinearLayout main_layout = (LinearLayout) convertView
				.findViewById(R.id.mainLay);

		// A non-empty theme background means the theme image wins over the body colour. If none of
		// bg.png, bg.jpg or bg.jpeg exists, the layout keeps its layout-defined background and the
		// body colour is not used as a fallback.
		if (getTheme_background() != null
				&& !getTheme_background().equalsIgnoreCase("")) {
			// Use the first existing background image (png, jpg, jpeg) of the current theme
			int currentThemeNumber = UtilFunctions.getInstance()
					.getAppTheme(act);
			// The path is built from the theme number that getAppTheme returns for this activity.
			// For theme 3 the first candidate is <app themes folder>/3/image/bg.png.
			File imageBacground = new File(FolderDirectories
					.get_NGAGE_FOLDER_APPTHEMES()
					+ "/"
					+ currentThemeNumber + "/image/" + "bg.png");

			// The checks run in png, jpg, jpeg order. When several files exist, the png is used
			// and the others are ignored.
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
		// Every option label on the page takes the same option-list text colour. A label added to
		// the layout needs its own line here to follow the theme.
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
		RelativeLayout text23 = (RelativeLayout) convertView
				.findViewById(R.id.themeChangedpr);
		RelativeLayout dailymesg = (RelativeLayout) convertView
				.findViewById(R.id.relative_dailymessage);
		RelativeLayout encryprt = (RelativeLayout) convertView
				.findViewById(R.id.relative_encrption);
		RelativeLayout seurity = (RelativeLayout) convertView
				.findViewById(R.id.SecurityMgr);

		// All ten option rows share one background colour, applied only when the theme defines it.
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

			text23.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			dailymesg.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			encryprt.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

			seurity.setBackgroundColor(Color
					.parseColor(getOptpg_optlst_btn_bgclr()));

		}
		// The opacity step only runs after the background colours above, because setAlpha acts on
		// whatever drawable getBackground() returns at that moment. Moving it earlier would change
		// the alpha of the layout's original background instead. An opacity value that
		// getOpacityValue turns into 0 leaves the rows untouched rather than making them
		// invisible.
		if (getOptpg_optlst_btn_bgclr_opacity() != null
				&& !getOptpg_optlst_btn_bgclr_opacity().equalsIgnoreCase("")) {
			int set_bg_opacity = getOpacityValue(getOptpg_optlst_btn_bgclr_opacity());
			if (set_bg_opacity != 0) {

				// Only the first seven rows receive the alpha. The daily message, encryption and
				// security manager rows keep the colour set above at full strength.
				typing.getBackground().setAlpha(set_bg_opacity);
				lastseen.getBackground().setAlpha(set_bg_opacity);
				onlinestatus.getBackground().setAlpha(set_bg_opacity);
				profilephoto.getBackground().setAlpha(set_bg_opacity);
				readstatus.getBackground().setAlpha(set_bg_opacity);
				realnamesh.getBackground().setAlpha(set_bg_opacity);
				text23.getBackground().setAlpha(set_bg_opacity);

			}

		}

		// The reset button is styled like the comment button, with separate checks for its
		// background and text colours.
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

		// The same glyph and typeface go on each of the ten forward icons, pp1 to pp10. Only their
		// colour depends on the theme.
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
		// The icon colour is optional. Without it, the icons keep the text colour from the layout.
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

}
