/*
 * Builds the stealth-mode dialogs a screen shows: a themed purchase popup, prompts to become
 * hidden from or visible to one contact, result and error notices, and a group visibility choice.
 * Labels come from DBOpenHelper language pages chosen by the "LangCode" preference, and each
 * missing key falls back to built-in English text. Confirming a choice hands the work to a new
 * StealthXmppHelper with a subject string ("StealthActivation", "stealth-block" or
 * "stealth-unblock"). Where the context is an activity that has one, it also shows that activity's
 * loader. Every method except showPurchaseDialog reads the context field, so the Context-taking
 * constructor must be used before calling them.
 */
package yw.wemet.ngageapp.stealthmode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.options.PremiumFeatureDetailsPage;
import yw.wemet.ngageapp.recent_section.Dialog.GeneralDialogFragment;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StealthUIHelper {

	/**
	 * Used by showStealthDialog(jid, callback) to look up the contact's name; the no-argument
	 * constructor leaves it null.
	 */
	StealthDatasource datasource;
	StealthMode stealthMode;

    /**
     * Context that the dialogs, preference reads, language lookups and StealthXmppHelper instances
     * are built from; it stays null after the no-argument constructor.
     */
    Context context;

	public StealthUIHelper(Context context){
		this.context = context;
		this.datasource = new StealthDatasource(context);
		this.stealthMode = new StealthMode(context);		
	}

	/**
	 * Leaves every field null; only showPurchaseDialog takes its own context, and every other
	 * method reads the context field.
	 */
	public StealthUIHelper() {}
	
	/**
	 * Plain AlertDialog with fixed English text built on the context argument rather than the
	 * field; both listeners are empty, so pressing either button just ends in AlertDialog's own
	 * dismissal.
	 */
	public void showPurchaseDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Chain together various setter methods to set the dialog
		// characteristics
		builder.setTitle("Stealth Mode");
		builder.setMessage("Stealth Mode is a Premium Feature. Please make an in-app purchase to activate it.");
		builder.setPositiveButton("Purchase",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}

	/**
	 * Shows the stealth purchase dialog with an empty product id.
	 */
 	public void showStealthPurchaseDialogPrivacy(Activity activity){
		showStealthPurchaseDialog(activity,"");
	}
	
	/**
	 * Shows the stealth purchase dialog.
	 * 
	 * The given product id is stored as a premium feature when the purchase is confirmed.
	 */
	public void showStealthPurchaseDialog(final Activity activity, final String product_id) {
		final Dialog dialog_clear;
		// The dialog is built on the context field, while the layout inflater and the window come
		// from the activity argument.
		dialog_clear = new BaseDialog(context);
		final Window window =activity.getWindow();

		dialog_clear.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater =  activity.getLayoutInflater();
		final View dialogLayout = inflater.inflate(
				R.layout.clear_conversation, null);
		dialog_clear.setContentView(dialogLayout);
		// The dialog width is 90% of the screen width and its height wraps its content: a 1080 px
		// screen gives 10.8 per percent, then 972.0, cast to 972 px.
		float width = (UtilFunctions.getInstance().getScreenWidth(activity)) / 100.0F;
		double width_now = width * 90;
		dialog_clear.getWindow().setLayout((int) width_now,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView headerview = (TextView) dialog_clear
				.findViewById(R.id.header_clearconversation);

		TextView contentview = (TextView) dialogLayout.findViewById(R.id.clearconversation_content);

		Button button_cancel = (Button) dialogLayout
				.findViewById(R.id.button_clearconversation_cancel);

		Button button_ok = (Button) dialogLayout
				.findViewById(R.id.button_clearconversation_ok);
		// The OK button shows an icon glyph from the SvgFont typeface instead of a text label, so
		// the typeface has to be set for the character to render.
		button_ok.setTypeface(SvgFont.getTypeFace(context));
		button_ok.setText("\uE618");

		/*
		 * Getting the language from the database based on the language code selected.
		 * and label is set to the corresponding elements 
		 */
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		// When no "LangCode" preference is stored, the value defaults to 0, which is passed
		// straight to the language lookup.
		int langcode = shared.getInt("LangCode", 0);
		DBOpenHelper opnHlpr = new DBOpenHelper(context);


		// The keys read below come from language page "40"; when the header or message key is
		// absent, the English text set in the else branch is used.
		HashMap<String, String> language_40 = opnHlpr.getLanguageForPage("40", langcode);

		String stealthModeTitle = "";
		String stealthModeMessage="";
		String stealthModePurchase="";
		String stealthModeCancel="";

		if (language_40.containsKey("premium_feature_stealthModePopUpHeader")) {
			stealthModeTitle = language_40.get("premium_feature_stealthModePopUpHeader");
			headerview.setText(stealthModeTitle);
		}else{
			stealthModeTitle = "Stealth Mode Activated";
			headerview.setText(stealthModeTitle);
		}
		if (language_40.containsKey("premium_feature_stealthModePopUpHeader2")) {
			stealthModeMessage = language_40.get("premium_feature_stealthModePopUpHeader2");
			contentview.setText(stealthModeMessage);
		}else{
			stealthModeMessage="Stealth Mode is a Premium Feature. Please make an in-app purchase to activate it.";
			contentview.setText(stealthModeMessage);
		}
		if (language_40.containsKey("premium_feature_stealthModePopUplblPurchase")) {
			stealthModePurchase = language_40.get("premium_feature_stealthModePopUplblPurchase");
		}
		if (language_40.containsKey("premium_feature_stealthModePopUplblCancel")) {
			stealthModeCancel = language_40.get("premium_feature_stealthModePopUplblCancel");
		}
		/*
		 Theme classes are used to change the color of different elements of the popup according to the app theme.
		 */
		if (NgageApplication.getInstance().getThemeClass() != null) {
			AppThemeClass classThemecls = NgageApplication.getInstance().getThemeClass();
			if (classThemecls.getPopdet_head_bgclr() != null && !classThemecls
					.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				headerview.setBackgroundColor(Color.parseColor
						(classThemecls.getPopdet_head_bgclr()));
			}
			if (classThemecls.getPopdet_head_txtclr() != null && !classThemecls
					.getPopdet_head_txtclr().equalsIgnoreCase("")) {
				headerview.setTextColor(Color.parseColor(classThemecls
						.getPopdet_head_txtclr()));
			}

			TextView tv_body = (TextView) dialog_clear.findViewById(R.id
					.clearconversation_content);

			if (classThemecls.getPopdet_body_bgclr() != null && !classThemecls
					.getPopdet_body_bgclr().equalsIgnoreCase("")) {
				tv_body.setBackgroundColor(Color.parseColor(classThemecls
						.getPopdet_body_bgclr()));
			}
			if (classThemecls.getPopdet_body_para_txtclr() != null &&
					!classThemecls
							.getPopdet_body_para_txtclr()
							.equalsIgnoreCase("")) {
				tv_body.setTextColor(Color.parseColor(classThemecls
						.getPopdet_body_para_txtclr()));
			}


			Button btn_cancel = (Button) dialog_clear
					.findViewById(R.id.button_clearconversation_cancel);
			if (classThemecls.getPopdet_hlfcncl_btn_bgclr() != null) {
				if (!classThemecls.getPopdet_hlfcncl_btn_bgclr()
						.equalsIgnoreCase("")) {
					btn_cancel.setBackgroundColor(Color.parseColor(classThemecls
							.getPopdet_hlfcncl_btn_bgclr()));
				}
			}
			if (classThemecls.getPopdet_hlfcncl_btn_txtclr() != null && !classThemecls
					.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
				btn_cancel.setTextColor(Color.parseColor(classThemecls
						.getPopdet_hlfcncl_btn_txtclr()));
			}

			// Same view as button_ok; the typeface and glyph are set again before the theme
			// colours are applied.
			Button btn_ok = (Button) dialog_clear.findViewById(R.id.button_clearconversation_ok);
			btn_ok.setTypeface(SvgFont.getTypeFace(context));
			btn_ok.setText("\uE618");
			if (classThemecls.getPopdet_hlfsbt_btn_bgclr() != null) {
				if (!classThemecls.getPopdet_hlfsbt_btn_bgclr()
						.equalsIgnoreCase("")) {
					btn_ok.setBackgroundColor(Color.parseColor(classThemecls
							.getPopdet_hlfsbt_btn_bgclr()));
				}
			}
			if (classThemecls.getPopdet_hlfsbt_btn_txtclr() != null && !classThemecls
					.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				btn_ok.setTextColor(Color.parseColor(classThemecls
						.getPopdet_hlfsbt_btn_txtclr()));
			}

			if (classThemecls.getPopdet_foot_div_colr() != null && !classThemecls
					.getPopdet_foot_div_colr().equalsIgnoreCase("")) {
				// view1 is coloured with the footer divider value from the theme.
				View view = (View) dialog_clear.findViewById(R.id.view1);
				view.setBackgroundColor(Color.parseColor(classThemecls
						.getPopdet_foot_div_colr()));
			}

		}
		// Cancel only closes the dialog and starts no request.
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_clear.dismiss();
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/*
				  When started from the premium feature page, the product_id
				  is stored as a premium feature before the activation call.
				 */
				try {
					// Only a PremiumFeatureDetailsPage context records the product id, with the
					// "15" argument, before activation; other contexts skip this step.
					if (context instanceof PremiumFeatureDetailsPage) {
						((PremiumFeatureDetailsPage) context).
								insertPremiumFeatureDB(product_id,"15");
					}

					// The third and fourth arguments become period "1" and group_allow "1" in the
					// activation request; jid and name are empty because no contact is involved.
					new StealthXmppHelper(context).
							execute("", "", "1", "1",
									"StealthActivation");

					// The cast throws ClassCastException when the context is not an
					// OptionsActivity; it is caught here so the activation call above still
					// stands.
					try {
						((OptionsActivity) context).showLoader();
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
				} catch (Exception e){
					PrintUtil.printStackTrace(e);
				}
				// Runs after both try blocks, so the dialog closes whether or not the activation
				// or the loader call threw.
				dialog_clear.dismiss();

			}
		});

		

		dialog_clear.show();

	}

	/**
	 * Fixed English confirmation built on the context field, so it needs the Context-taking
	 * constructor.
	 */
	public void showStealthActivatedDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Chain together various setter methods to set the dialog
		// characteristics
		builder.setTitle("Stealth Mode Activated");
		builder.setMessage("You have purchased this feature.");
		builder.setPositiveButton("Okay",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		builder.show();
	}
	
	public void showStealthDialog(String name,String number,String jid){
		showStealthDialog(name,number,jid,null);
	}
	/**
	 * Asks whether to become hidden from one contact. The inner Callback handed to
	 * StealthXmppHelper forwards true to callback when it is invoked, and cancel sends false
	 * directly; a null callback is skipped in both paths.
	 */
	public void showStealthDialog(String name,String number,String jid,final Callback callback){
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(context);
		int langCode=shared.getInt("LangCode", 0);
		
		final DBOpenHelper opnHelper = new DBOpenHelper(context);
		// Page "12" supplies the title and message, and page "59" supplies the OK and Cancel
		// labels; each has an English fallback, and page "59" is also checked for null.
		final HashMap<String, String> language = opnHelper.getLanguageForPage("12", langCode);
		
		String lbl_message_hiddenToVisible=
				(language.containsKey("longPress_StealthModeAlrt1_1_to_1_chat"))?
						language.get("longPress_StealthModeAlrt1_1_to_1_chat"):
						"Do you want to make yourself hidden.";
	
		String lbl_conversationOption=
				(language.containsKey("longPress_StealthMode_1_to_1Chat"))?
						language.get("longPress_StealthMode_1_to_1Chat"):
						"Stealth Mode";
		
		
		HashMap<String, String> language_59 = opnHelper.getLanguageForPage("59", langCode);
		String lbl_okBtn=(language_59!=null && language_59.containsKey("okLbl"))?language_59.get("okLbl"):"Ok";
		String lbl_cancelBtn=(language_59!=null && language_59.containsKey("cancelLbl"))?language_59.get("cancelLbl") : "Cancel";
	
		
		// The dialog is created, configured and shown in that order, as in every GeneralDialogIcon
		// use in this class; the Cancel label is passed before the OK label.
		final GeneralDialogIcon generalDialogFragment_clear = GeneralDialogIcon.getInstance();
			generalDialogFragment_clear.createDialog(context);
			generalDialogFragment_clear.configureDialog(lbl_conversationOption,
				lbl_message_hiddenToVisible,lbl_cancelBtn, lbl_okBtn,0, "\uE960",new OnDialogClicked() {
				@Override
				public void onOk() {
					generalDialogFragment_clear.closeDialog();
					try {
						// The block request passes jid, name, number, status "1" and subject
						// "stealth-block"; StealthXmppHelper sends status "1" for this subject
						// whatever the fourth argument is.
						new StealthXmppHelper(context,language,new yw.wemet.ngageapp.util.Callback() {
							@Override
							public void invoke() {
								if(callback!=null) callback.invoke(null,0,true);
							}
						}).execute(jid,name,number, "1", "stealth-block");
						// Only NgageBaseFragmentActivity contexts get a loader; the instanceof
						// check stops the cast from being tried on other contexts.
						if(context instanceof NgageBaseFragmentActivity) {
							((NgageBaseFragmentActivity) context).showLoader();
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					
					
				}
				
				@Override
				public void onCancel() {
					generalDialogFragment_clear.closeDialog();
					if(callback!=null) callback.invoke(null,0,false);
				}
			});
			generalDialogFragment_clear.showDialog();
		
	}
	/**
	 * Shows the given result text under the localized stealth title with a single OK label;
	 * closing is wired to onCancel, and onOk has no action here.
	 */
	public void showSuccessDialog(String result) {
		final GeneralDialogIcon generalDialogFragment_clear = GeneralDialogIcon.getInstance();
		generalDialogFragment_clear.createDialog(context);
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(context);
		int langCode=shared.getInt("LangCode", 0);
		DBOpenHelper opnHelper = new DBOpenHelper(context);
		final HashMap<String, String> language = opnHelper.getLanguageForPage("12", langCode);
		String lbl_conversationOption=
				(language.containsKey("longPress_StealthMode_1_to_1Chat"))?
						language.get("longPress_StealthMode_1_to_1Chat"):
						"Stealth Mode";

		HashMap<String, String> language_59 = opnHelper.getLanguageForPage("59", langCode);
		// Falls back to "Ok" when page "59" has no "okLbl" key.
		String lbl_ok=(language_59.containsKey("okLbl"))?
				language_59.get("okLbl"):"Ok";
		generalDialogFragment_clear.configureDialog(lbl_conversationOption,result,lbl_ok, 0,"\uE618", new OnDialogClicked() {
			@Override
			public void onOk() {
			}
			
			@Override
			public void onCancel() {
				generalDialogFragment_clear.closeDialog();
			}
		});
        generalDialogFragment_clear.showDialog();
	}
	
	public void createOkDialog(){
		
		
		
		
	}

	/**
	 * Generic error notice with fixed English text through GeneralDialogFragment; its OK handler
	 * closes it.
	 */
	public void showErrorDialog(){
		final GeneralDialogFragment generalDialogFragment_clear = GeneralDialogFragment.getInstance();
		generalDialogFragment_clear.createDialog(context);
		generalDialogFragment_clear.configureDialog("Stealth Mode", 
				"There was an error, Please Try again", 0, 1, new OnDialogClicked() {
			
			@Override
			public void onOk() {
				generalDialogFragment_clear.closeDialog();	
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	    generalDialogFragment_clear.showDialog();
	}
	
	public void showStealthDialog(String jid){
		showStealthDialog(jid, null);
	}
	/**
	 * Asks whether to become visible to one contact. The name comes from StealthDatasource, and
	 * the number is the part of the jid that SmackUtil.seperate returns for "@" and index 0.
	 */
	public void showStealthDialog(String jid,Callback callback){
		String name=datasource.getName(jid);
		String number=SmackUtil.seperate(jid, "@", 0);
		
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(context);
		int langCode=shared.getInt("LangCode", 0);
		
		DBOpenHelper opnHelper = new DBOpenHelper(context);
		final HashMap<String, String> language = opnHelper.getLanguageForPage("12", langCode);
		
		if (language.containsKey("longPress_StealthModevisibleBtn_1_to_1_chat")) {
			String lbl_unblockOption = language.get("longPress_StealthModevisibleBtn_1_to_1_chat");
		}
		if (language.containsKey("longPress_StealthModeHiddenBtn_1_to_1_chat")) {
			String lbl_blockOption = language.get("longPress_StealthModeHiddenBtn_1_to_1_chat");
		}
		// The message key differs from the blocking prompt: this one tells the user they are
		// hidden and must become visible to send a message.
		String lbl_message_hiddenToVisible=
				(language.containsKey("longPress_StealthModeAlrt_1_to_1_chat"))?
						language.get("longPress_StealthModeAlrt_1_to_1_chat"):
						"You are currently hidden from this user. You must make yourself visible to be able to send a message.";
		String lbl_conversationOption=
				(language.containsKey("longPress_StealthMode_1_to_1Chat"))?
						language.get("longPress_StealthMode_1_to_1Chat"):
						"Stealth Mode";
		
		HashMap<String, String> language_59 = opnHelper.getLanguageForPage("59", langCode);
		String lbl_okBtn=(language_59!=null && language_59.containsKey("okLbl"))?language_59.get("okLbl"):"Ok";
		String lbl_cancelBtn=(language_59!=null && language_59.containsKey("cancelLbl"))?language_59.get("cancelLbl") : "Cancel";
	
		final GeneralDialogIcon generalDialogFragment_clear = GeneralDialogIcon.getInstance();
			generalDialogFragment_clear.createDialog(context);
			generalDialogFragment_clear.configureDialog(lbl_conversationOption, 
					lbl_message_hiddenToVisible,lbl_cancelBtn, lbl_okBtn,0, "\uE960",new OnDialogClicked() {
				@Override
				public void onOk() {
					// A null name from the datasource is replaced with "" before it is passed to
					// the request.
					String name2 = name;
					if(name2==null)name2="";
					
					generalDialogFragment_clear.closeDialog();					
					// The unblock request sends status "0" and subject "stealth-unblock"; the true
					// result reaches callback only through this inner Callback, while cancel sends
					// false directly.
					new StealthXmppHelper(context,language,new yw.wemet.ngageapp.util.Callback() {
						@Override
						public void invoke() {
							if(callback!=null) callback.invoke(null,0,true);
						}
					}).execute(jid,name2,number, "0", "stealth-unblock");
					if(context instanceof NgageBaseFragmentActivity) {
						((NgageBaseFragmentActivity) context).showLoader();
					}
				}
				
				@Override
				public void onCancel() {
					generalDialogFragment_clear.closeDialog();	
					if(callback!=null) callback.invoke(null,0,false);
				}
			});
			generalDialogFragment_clear.showDialog();
	}

	/**
	 * Sends the same unblock request as showStealthDialog(jid, callback), but with fixed English
	 * text, no loader and no callback; the one-argument StealthXmppHelper constructor leaves
	 * language12 and callback null.
	 */
	public void showStealthVisibleDialog(final String jid, final String name, final String number) {
		final GeneralDialogFragment generalDialogFragment_clear = GeneralDialogFragment.getInstance();
		generalDialogFragment_clear.createDialog(context);
		generalDialogFragment_clear.configureDialog("Stealth Mode",
				"You are currently hidden from this user. You must make yourself visible to be able to send a message.",new OnDialogClicked() {
			@Override
			public void onOk() {
				generalDialogFragment_clear.closeDialog();
				new StealthXmppHelper(context).execute(jid,name,number, "0", "stealth-unblock");
			}
			
			@Override
			public void onCancel() {
				generalDialogFragment_clear.closeDialog();
			}
		});
		generalDialogFragment_clear.showDialog();
	}
	
	
	/**
	 * The positive button keeps the user hidden and the negative button makes them visible, each
	 * through a new GroupChat_DataSource keyed by the user's own XMPP id and the given group id;
	 * no StealthXmppHelper request is made here.
	 */
	public void showGroupStealthDialog(final String groupId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Chain together various setter methods to set the dialog
		// characteristics
		builder.setTitle("Stealth Mode");
		builder.setMessage("You are hidden to some members in the group. Messages will be sent as Anonymous. Would you like to become visible to all group members");
		
		builder.setPositiveButton("Remain Hidden",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//make all stealth user hidden
						new yw.wemet.ngageapp.groupChat.GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).makeStealthHidden(groupId);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Become Visible",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//make all stealth user visible
						new yw.wemet.ngageapp.groupChat.GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).makeStealthVisible(groupId);
						dialog.dismiss();
					}
				});
		
		builder.show();
	}
}
