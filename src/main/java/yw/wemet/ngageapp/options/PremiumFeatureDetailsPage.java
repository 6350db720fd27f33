/*
 * Shows the store page for one premium feature and records its activation. onCreate reads the
 * feature's name, image, HTML description, ids and a serialized list of price options from the
 * launching Intent. It fills up to four price slots, or switches to an already-active view through
 * featurePurchased when an option is marked purchased. The IabHelper is created in onCreate, fed
 * billing results in onActivityResult and disposed in onDestroy. Clicks open terms dialogs, a
 * video link, or pin change and reset for the safe feature. OpenFeature1,
 * insertPremiumFeatureDBPrivate and insertPremiumFeatureDB share the password, feature_id and date
 * fields to store activation locally and send it to the server.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.Purchase;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class PremiumFeatureDetailsPage extends NgageBaseFragmentActivity implements View.OnClickListener,
PremiumFeatureHelper.PurchaseCallback 
{

	/**
	 * Log tag used for all billing-related log lines in this activity.
	 */
	static final String TAG = "Ngage In App Purchase";

	ImageView premiumAvatar;
	TextView premiumfeatureTitle;
	/**
	 * purchaseStatus is overwritten for each price option in onCreate, so after the loop it holds
	 * the status of the last option.
	 */
	String strpremiumName,strpremiumAvatar,strdetailText, purchaseStatus;
	WebView detailText;
	/**
	 * Declared but never assigned here; the per-option data comes from arraylist instead.
	 */
	PremiumFeatureDetails premiumFeatureDetails;
	TextView imvBack;

    //IN APP
    String feature_price,feature_id,product_id,feature_subscription, isConsumable = null,  enddate, feature_subscriptioninmonth;
    /**
     * SKU_ID and payload are not read or written by any method here.
     */
    String SKU_ID = null,payload="";

    /**
     * Billing helper; null before onCreate and after onDestroy, and onActivityResult treats null
     * as nothing to handle.
     */
    IabHelper mHelper;
    boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;

    //pin integration
    private String password;
    /**
     * Burn name sent to the server with the activation; insertPremiumFeatureDBPrivate is the only
     * writer and PrivateArea passes an empty string.
     */
    private String burnPassword;

    /**
     * Result of the activation check for feature "15", read right after being set in OpenFeature1.
     */
    private boolean stealthFeature;

    /**
     * Points to this activity and is set first in onCreate, so every dialog helper that uses it
     * must run after onCreate.
     */
    private Activity activity;
	private Button btnHelp,btnChangePin,btnForgottenPin;
    private ImageView btnViewVedio;
	/**
	 * video_link holds the last option's link and is checked again on click before being opened.
	 */
	private String  email,video_link;
    private TextView  textprice_btn1, texttime_btn1,textprice_btn2, texttime_btn2,textprice_btn3, texttime_btn3,textprice_btn4, texttime_btn4,textTermsNCond;
    private TextView textSafeTermsNCondSafe,textFeatureExpDate;
    /**
     * Terms dialog title from language page 40; it persists between calls, so a label found once
     * stays if a later lookup misses.
     */
    String cnditnLbl = null;
	boolean isTaped = false;
	/**
	 * Screen width in pixels captured in onCreate and used to size the Private Area pin dialog.
	 */
	private int width;	 
	private LinearLayout dynamicViewForSub,dynamicViewForSafe;
	private TextView txt_expires_date;
	/**
	 * Prefix joined with the end date and a period in featurePurchased.
	 */
	private String subscriptionMsg="This feature is already active and will expire on ";
	private String feature_isocode,termsConditionText,translate_usage;


	private RelativeLayout layoutSearch;
	private Button btnp1,btnp2,btnp3,btnp4;
	private Button imvSearch;
	private LinearLayout linearp1,linearp2,linearp3,linearp4;
	private TextView txtPremiumFeature;
	/**
	 * activation_date and expiration_date are written by insertPremiumFeatureDB and sent to the
	 * server; for the translate feature only expiration_date changes, so activation_date keeps any
	 * earlier value.
	 */
	private String  activation_date=null;
	private String  expiration_date=null;
	String  netwrkisuLbl;

	WebView webTerms;
	private TextView webTermsConditions;

/**
 * Holds the most recent terms dialog so onClick can theme it right after showTermsAndCondition
 * creates it.
 */
Dialog dialog;

private Button promoCodeData;
	private EditText editPromoCode;
	 /**
	  * Replaced by the featureDetailList extra when present; the empty list made in onCreate means
	  * no slots are filled when the extra is absent.
	  */
	 ArrayList<PremiumFeatureDetails> arraylist;

	private LinearLayout promoLayout;
    /**
     * finish is called before the default back handling so the activity closes even if the base
     * class handles back itself.
     */
    @Override
    public void onBackPressed()
    {
            finish();
            super.onBackPressed();
    }

    /**
     * Shows a one-button "Failure" dialog with the given message, using the clear_conversation
     * layout with its OK button hidden so only cancel dismisses it.
     */
    void alert(String message)
    {

        final Dialog dialog;
        dialog =new BaseDialog(activity);
        Window window=dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=activity.getLayoutInflater().inflate(R.layout.clear_conversation,null);
        dialog.setContentView(view);
        // Dialog width is 90% of the screen, e.g. 1080 px becomes 1080 / 100 * 90 = 972 px.
        double width = (double)UtilFunctions.getInstance().getScreenWidth(activity) / 100 * 90;
        dialog.getWindow().setLayout((int)width,LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);



        TextView undo_Msg=(TextView)view.findViewById(R.id.clearconversation_content);
        undo_Msg.setText(message);


        Button cancel=(Button)view.findViewById(R.id.button_clearconversation_cancel);

        Button yes=(Button)view.findViewById(R.id.button_clearconversation_ok);
        yes.setVisibility(View.GONE);
        TextView tv_head=(TextView)view.findViewById(R.id.header_clearconversation);

        tv_head.setText("Failure");

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
	/**
	 * Billing flows report back here; results are handed to the helper first and reach the base
	 * class only when the helper does not claim them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (mHelper == null)
        {return;}
        if (!mHelper.handleActivityResult(requestCode, resultCode, data, null))
        {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {  Log.d(TAG, "onActivityResult handled by IABUtil.");  }
}

     /**
      * Reads the payload but returns true for every purchase, so this method accepts any purchase.
      */
     boolean verifyDeveloperPayload(Purchase p)
     {
             p.getDeveloperPayload();
             return true;
     }

    /**
     * Disposes the billing helper and nulls it so a late onActivityResult returns without touching
     * a released helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

	/**
	 * Views are looked up first because initThemeNewpremiumFeature colors imvBack and
	 * txtPremiumFeature, and the option loop writes into the price slots.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.premium_feature_details_store);
		activity = this;
		width = UtilFunctions.getInstance().getScreenWidth(activity);
		premiumfeatureTitle =(TextView) findViewById(R.id.storepreview_textTitle);
		premiumAvatar =(ImageView)findViewById(R.id.storepreview_imvMenu);
		detailText=(WebView)findViewById(R.id.detailText);
		arraylist=new ArrayList<PremiumFeatureDetails>();
		// The view is cast to Button but kept in a TextView field; its text is an icon glyph drawn
		// with the SvgFont typeface.
		imvBack = (Button) findViewById(R.id.imvBack);
		imvBack.setTypeface(SvgFont.getTypeFace(PremiumFeatureDetailsPage.this));
		imvBack.setText("\ue6ce");
		dynamicViewForSub=(LinearLayout)findViewById(R.id.dynamicViewForSub);
		textprice_btn1=(TextView) findViewById(R.id.textprice_btn1);
		textprice_btn2=(TextView) findViewById(R.id.textprice_btn2);
		textprice_btn3=(TextView) findViewById(R.id.textprice_btn3);
		textprice_btn4=(TextView) findViewById(R.id.textprice_btn4);

		texttime_btn1=(TextView) findViewById(R.id.texttime_btn1);
		texttime_btn2=(TextView) findViewById(R.id.texttime_btn2);
		texttime_btn3=(TextView) findViewById(R.id.texttime_btn3);
		texttime_btn4=(TextView) findViewById(R.id.texttime_btn4);

		textTermsNCond=(TextView) findViewById(R.id.textSafeTermsNCond);
		textSafeTermsNCondSafe=(TextView) findViewById(R.id.textSafeTermsNCondSafe);
		textFeatureExpDate=(TextView) findViewById(R.id.textFeatureExpDate);

		btnHelp =(Button) findViewById(R.id.btnHelp);
		btnChangePin =(Button) findViewById(R.id.btnChangePin);
		btnForgottenPin =(Button) findViewById(R.id.btnForgottenPin);
		btnViewVedio =(ImageView)findViewById(R.id.btnViewVedio);
		btnViewVedio.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnChangePin.setOnClickListener(this);
		btnForgottenPin.setOnClickListener(this);
		textTermsNCond.setOnClickListener(this);
		textSafeTermsNCondSafe.setOnClickListener(this);
		dynamicViewForSafe=(LinearLayout)findViewById(R.id.dynamicViewForSafe);
		txt_expires_date=(TextView)findViewById(R.id.textSafeExpDate);

//Btn Layout
		layoutSearch =(RelativeLayout)findViewById(R.id.layoutsearch);
		txtPremiumFeature = (TextView) findViewById(R.id.txtPremiumFeature);
		//Purches Data Set
		btnp1 =(Button) findViewById(R.id.btnp1);
		btnp2 =(Button) findViewById(R.id.btnp2);
		btnp3 =(Button) findViewById(R.id.btnp3);
		btnp4 =(Button) findViewById(R.id.btnp4);

		linearp1 =(LinearLayout) findViewById(R.id.linearp1);
		linearp2 =(LinearLayout) findViewById(R.id.linearp2);
		linearp3 =(LinearLayout) findViewById(R.id.linearp3);
		linearp4 =(LinearLayout) findViewById(R.id.linearp4);

		promoLayout = (LinearLayout) findViewById(R.id.promodata);
		promoCodeData=(Button) findViewById(R.id.promoCodeData);
		editPromoCode=(EditText) findViewById(R.id.editPromoCode);


		promoCodeData.setOnClickListener(this);
		btnp1.setOnClickListener(this);
		btnp2.setOnClickListener(this);
		btnp3.setOnClickListener(this);
		btnp4.setOnClickListener(this);

		imvSearch=(Button)findViewById(R.id.imvSearch);
		// The search button exists in the shared header layout but is hidden on this page.
		imvSearch.setVisibility(View.GONE);
//END
		initThemeNewpremiumFeature();

		// [common]
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// Language code defaults to 0 when no LangCode preference is stored; page "40" supplies
		// the terms label and purchase button text.
		final int languagecode = preferences.getInt("LangCode", 0);
		DBOpenHelper vc = new DBOpenHelper(activity);
		HashMap<String, String> data = vc.getLanguageForPage("40", languagecode);
		if (data != null && data.containsKey("prmFetrTrmsCondtnLbl")) {
			textTermsNCond.setText(data.get("prmFetrTrmsCondtnLbl"));
			textSafeTermsNCondSafe.setText(data.get("prmFetrTrmsCondtnLbl"));
		}

		if (data != null && data.containsKey("premium_feature_stealthModePopUplblPurchase")) {
			btnp1.setText(data.get("premium_feature_stealthModePopUplblPurchase"));
			btnp2.setText(data.get("premium_feature_stealthModePopUplblPurchase"));
			btnp3.setText(data.get("premium_feature_stealthModePopUplblPurchase"));
			btnp4.setText(data.get("premium_feature_stealthModePopUplblPurchase"));
		}
		//END
		if (getIntent().hasExtra("feature_name")) {
			strpremiumName = getIntent().getStringExtra("feature_name");
		}
		if (getIntent().hasExtra("product_image")) {
			strpremiumAvatar = getIntent().getStringExtra("product_image");
		}
		if (getIntent().hasExtra("product_desc")) {
			strdetailText = getIntent().getStringExtra("product_desc");
		}
		if (getIntent().hasExtra("issubscription")) {
			isConsumable = getIntent().getStringExtra("issubscription");
		}
		if (getIntent().hasExtra("feature_id")) {
			feature_id = getIntent().getStringExtra("feature_id");
		}
		if (getIntent().hasExtra("product_id")) {
			product_id = getIntent().getStringExtra("product_id");
		}
		if (getIntent().hasExtra("enddate")) {
			enddate = getIntent().getStringExtra("enddate");
		}
		if (getIntent().hasExtra("feature_subscriptioninmonth")) {
			feature_subscriptioninmonth = getIntent().getStringExtra("feature_subscriptioninmonth");
		}
		// Page "25" supplies the network-problem title, falling back to "Network Issue" when
		// absent.
		HashMap<String, String> data1 = vc.getLanguageForPage("25", languagecode);
		if (data1 != null && data1.containsKey("netwrkisuLbl")) {
			netwrkisuLbl = data1.get("netwrkisuLbl");
		} else {
			netwrkisuLbl = "Network Issue";
		}
		// Any exception in the option loop, such as a null status or iso code, is only logged,
		// leaving later slots unfilled.
		try {
			if (getIntent().hasExtra("featureDetailList")) {
				arraylist = (ArrayList<PremiumFeatureDetails>) getIntent().getSerializableExtra("featureDetailList");
			}
			// i counts only options not yet purchased, so slot n shows the n-th unpurchased
			// option; options after the fourth are ignored.
			int i = 0;
			for (PremiumFeatureDetails p : arraylist) {
				feature_subscription = p.getSub_feature_subscription();
				feature_price = p.getSub_feature_price();
				feature_isocode = p.getSub_feature_isocode();
				translate_usage = p.getTranslate_usage();
				// An iso code of "-" means no currency suffix; otherwise e.g. price "4.99" with
				// code "USD" shows as "4.99 USD".
				if (!feature_isocode.equalsIgnoreCase("-")) {
					feature_price = feature_price + " " + feature_isocode;
				}
				purchaseStatus = p.getPurchase_staus();
				termsConditionText = p.getTerms_conditiondetail();
				video_link = p.getVideoLink();
				// The video button is shown only for a non-empty link that is not the literal
				// "{}".
				if (video_link != null && !video_link.equalsIgnoreCase(""))
					if (!video_link.equalsIgnoreCase("{}")) {
						btnViewVedio.setVisibility(View.VISIBLE);
					}
				// A purchase status of "1" switches the page to the already-active view and skips
				// the slot counter.
				if (purchaseStatus.equalsIgnoreCase("1")) {
					featurePurchased(feature_id, enddate);
					// purchased entries do not take a price slot
					continue;
				} else {
					// Each slot stores its index as the button's content description, tying the
					// button to its position in the option list.
					if (i == 0) {
						// For feature "69" the first slot shows a fixed label instead of a price
						// and reveals the promo code input.
						if (feature_id.equalsIgnoreCase("69")) {
							btnp1.setContentDescription(String.valueOf(i));
							linearp1.setVisibility(View.VISIBLE);
							textprice_btn1.setText("Prism Report");

							texttime_btn1.setText(feature_subscription);
							promoLayout.setVisibility(View.VISIBLE);
						} else {
							btnp1.setContentDescription(String.valueOf(i));
							linearp1.setVisibility(View.VISIBLE);
							textprice_btn1.setText(feature_price);
							texttime_btn1.setText(feature_subscription);
						}
					}

					else if (i == 1) {
						btnp2.setContentDescription(String.valueOf(i));
						linearp2.setVisibility(View.VISIBLE);
						textprice_btn2.setText(feature_price);

						texttime_btn2.setText(feature_subscription);
					} else if (i == 2) {
						btnp3.setContentDescription(String.valueOf(i));
						linearp3.setVisibility(View.VISIBLE);
						textprice_btn3.setText(feature_price);

						texttime_btn3.setText(feature_subscription);
					} else if (i == 3) {
						btnp4.setContentDescription(String.valueOf(i));
						linearp4.setVisibility(View.VISIBLE);
						textprice_btn4.setText(feature_price);

						texttime_btn4.setText(feature_subscription);
					}
				}
				i++;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		premiumfeatureTitle.setText(strpremiumName);

		// The description is treated as UTF-8 HTML, with no base URL.
		detailText.loadData(strdetailText, "text/html; charset=UTF-8", null);


		// Image paths containing "undefined" are skipped and the avatar keeps its layout default.
		if (strpremiumAvatar != null && !strpremiumAvatar.contains("undefined")) {
			// A thumbnail cached under "featureimages" by feature name is used first; only on a
			// miss is the remote image loaded.
			Bitmap thumbbitmap = UtilFunctions.getThumbNailBitmap(this, "featureimages", strpremiumName, 60);
			if (thumbbitmap != null) {
				premiumAvatar.setImageBitmap(thumbbitmap);
			} else {

				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.loadImageCallback(premiumAvatar, strpremiumAvatar, new Callback() {
					@Override
					public void onSuccess(Object s) {
						// After a successful remote load the displayed bitmap is saved under the
						// feature name, so the next visit finds it in the thumbnail cache.
						UtilFunctions.storeImage(((BitmapDrawable) premiumAvatar.getDrawable()).getBitmap(), getFilesDir() + Constants.NGAGE_THUMB_FEATUREIMAGE, strpremiumName);
					}

					@Override
					public void onError(Object s) {

					}
				});
			}
		}

		Log.d(TAG, "Creating IAB helper.");
		// The helper is built with the app's public key and verbose logging; this method does not
		// start its setup.
		mHelper = new IabHelper(this, UtilFunctions.base64EncodedPublicKey);
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");
		// Back is wired last, after all option and image handling, so an early exception in the
		// loop does not stop it.
		imvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Buttons without a case here fall through to default and do nothing.
		switch (v.getId())
		{
			case R.id.btnHelp: {

				break;
			}
			case R.id.imvBack:
			{
				onBackPressed();
				break;
			}

			case R.id.btnChangePin: {

				// Index 2 of getallInfo() is taken as the current safe pin and compared with the
				// user's entry in changeSafePassword.
				DatabaseHandlerOpt db = new DatabaseHandlerOpt(PremiumFeatureDetailsPage.this);
				String[] allInformations = db.getallInfo();
				changeSafePassword(allInformations[2]);


				break;
			}
			case R.id.btnForgottenPin: {

				try {
					// The reset request is only posted when a network is available; otherwise a
					// modal alert uses the localized network label.
					if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
						ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PremiumFeatureHelper.safeForgotPinAsync(activity);
							}
						});
           
						}
					else {
						UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\uE960");

					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
				break;

			}
			// Both terms links show the same dialog; the theme call must follow
			// showTermsAndCondition because it reads the dialog field that method assigns.
			case R.id.textSafeTermsNCondSafe: {
				showTermsAndCondition();
				UtilFunctions.getInstance().initThemeTermsAndCondition(dialog);
				break;
			}
			case R.id.textSafeTermsNCond: {

				showTermsAndCondition();
				UtilFunctions.getInstance().initThemeTermsAndCondition(dialog);

				break;
			}
			case R.id.btnViewVedio: {

				if (video_link != null && !video_link.equalsIgnoreCase(""))
					if (!video_link.equalsIgnoreCase("{}")) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_link)));
					}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Builds a new terms dialog each time, titled from language page 40, and loads the current
	 * feature's terms HTML into a JavaScript-enabled WebView.
	 */
	public void showTermsAndCondition() {
		dialog = new BaseDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.n_dialog_terms_conditions_mod, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTermsConditions);
		TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
		TextView tvTermsText = (TextView) dialog.findViewById(R.id.textTermsConditions);
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progreassBar);

		webTerms = (WebView) dialog.findViewById(R.id.webTermsConditions);
		webTerms.getSettings().setJavaScriptEnabled(true);

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		final int languagecode = preferences.getInt("LangCode", 0);

		DBOpenHelper vc = new DBOpenHelper(activity);
		HashMap<String, String> data = vc.getLanguageForPage("40", languagecode);
		if (data != null && data.containsKey("prmFetrTrmsCondtnLbl1")) {
			cnditnLbl = data.get("prmFetrTrmsCondtnLbl1");

		}

		if (data != null && data.containsKey("prmFetTermsCondtnClose")) {
			btnClose.setText(data.get("prmFetTermsCondtnClose"));
		}

		webTerms.setVisibility(View.VISIBLE);
		if (cnditnLbl != null) {
			tvTitle.setText(cnditnLbl);
		} else {
			tvTitle.setText("Terms and Conditions");
		}

		// Terms text is loaded only when it is non-empty and not "{}", otherwise the WebView stays
		// blank.
		if (termsConditionText != null && !termsConditionText.equalsIgnoreCase("") && !termsConditionText.equalsIgnoreCase("{}")) {

			webTerms.loadData(termsConditionText, "text/html", "utf-8");
		}
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel also triggers the dismiss listener, which here does nothing.
				dialog.cancel();
			}
		});


		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

			}
		});

		dialog.show();
	}

	/**
	 * Colors the change-pin dialog from the app theme; the dialog must contain tvHeader, subHeder,
	 * btnOK, btnCancel, tvType and the three pin fields, and each color is applied only when set.
	 */
	private void initTheme(Dialog dialog) {
		AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();

		if (null != themeClass) {
			TextView tv_head = (TextView) dialog.findViewById(R.id.tvHeader);
			if (themeClass.getPopdet_head_bgclr() != null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				// Color.parseColor throws IllegalArgumentException for a malformed theme color
				// string.
				tv_head.setBackgroundColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));

			}
			if (themeClass.getPopdet_head_txtclr() != null && !themeClass.getPopdet_head_txtclr().equalsIgnoreCase("")) {
				tv_head.setTextColor(Color.parseColor(themeClass.getPopdet_head_txtclr()));
			}

			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.subHeder);
			if (themeClass.getPopdet_body_bgclr() != null && !themeClass.getPopdet_body_bgclr().equalsIgnoreCase("")) {
				linearLayout.setBackgroundColor(Color.parseColor(themeClass.getPopdet_body_bgclr()));
			}

			TextView yes =(TextView) dialog.findViewById(R.id.btnOK);
			TextView no =(TextView) dialog.findViewById(R.id.btnCancel);

			if (themeClass.getPopdet_fullsbt_btn_bgclr() != null && !themeClass.getPopdet_fullsbt_btn_bgclr().equalsIgnoreCase("")) {
				yes.setBackgroundColor(Color.parseColor(themeClass.getPopdet_fullsbt_btn_bgclr()));
				no.setBackgroundColor(Color.parseColor(themeClass.getPopdet_fullsbt_btn_bgclr()));
			}
			if (themeClass.getPopdet_fullsbt_btn_txtclr() != null && !themeClass.getPopdet_fullsbt_btn_txtclr().equalsIgnoreCase("")) {
				yes.setTextColor(Color.parseColor(themeClass.getPopdet_fullsbt_btn_txtclr()));
				no.setTextColor(Color.parseColor(themeClass.getPopdet_fullsbt_btn_txtclr()));
			}

			TextView tv_type =(TextView) dialog.findViewById(R.id.tvType);

			if (themeClass.getPopdet_body_title_txtclr() != null && !themeClass.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
				tv_type.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
			}

			EditText input = (EditText) dialog.findViewById(R.id.edtOldPin);
			EditText inputNew = (EditText) dialog.findViewById(R.id.edtNewPin);
			EditText confirmPin = (EditText) dialog.findViewById(R.id.edtconfirmPin);
			if (themeClass.getPopdet_inp_bgclr() != null && !themeClass.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
				input.setBackgroundColor(Color.parseColor(themeClass.getPopdet_inp_bgclr()));
				inputNew.setBackgroundColor(Color.parseColor(themeClass.getPopdet_inp_bgclr()));
				confirmPin.setBackgroundColor(Color.parseColor(themeClass.getPopdet_inp_bgclr()));
			}
			if (themeClass.getPopdet_inp_txtclr() != null && !themeClass.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
				input.setHintTextColor(Color.parseColor(themeClass.getPopdet_inp_txtclr()));
				inputNew.setHintTextColor(Color.parseColor(themeClass.getPopdet_inp_txtclr()));
				confirmPin.setHintTextColor(Color.parseColor(themeClass.getPopdet_inp_txtclr()));
			}

		}
	}

	/**
	 * Shows the change-pin dialog; the given password is the stored pin the old-pin entry is
	 * checked against.
	 */
	protected void changeSafePassword(String password) {
		final String pin = password;
		final Dialog dialog;
		dialog = new BaseDialog(activity);
		Window window = activity.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = activity.getLayoutInflater().inflate(R.layout.reset_pin_popup, null);

		int width = UtilFunctions.getInstance().getScreenWidth(activity);
		// Dialog width is 85% of the screen, e.g. 1080 px gives 918 px.
		double wd = width / 100.0F * 85.0F;
		dialog.setContentView(view);
		dialog.getWindow().setLayout((int) wd, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView title = (TextView) view.findViewById(R.id.tvType);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		final EditText edtpassword = (EditText) view.findViewById(R.id.edtOldPin);
		final EditText edtnewpassword = (EditText) view.findViewById(R.id.edtNewPin);
		final EditText edtconfirmpassword = (EditText) view.findViewById(R.id.edtconfirmPin);
		final TextView ok_button = (TextView) view.findViewById(R.id.btnOK);
		TextView cancel_button = (TextView) view.findViewById(R.id.btnCancel);
		ok_button.setTypeface(SvgFont.getTypeFace(activity));
		ok_button.setText("\ue618");

		SvgFont.initFont(activity);

		// Theming runs after setContentView because initTheme finds its views through the dialog.
		initTheme(dialog);
		tvHeader.setText("Change Pin");
		title.setText("Please enter and confirm your new pin.");
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String oldpassword = edtpassword.getText().toString();
				final String newpassword = edtnewpassword.getText().toString();
				final String confirmpassword = edtconfirmpassword.getText().toString();
				// Checks run in order: each field non-empty, each at least 4 characters, new and
				// confirm equal, then old pin matching the stored one.
				if (oldpassword.isEmpty()) {
					UtilFunctions.getInstance().showAlert(activity, "Please enter your Old Pin");
				} else if (newpassword.isEmpty()) {
					UtilFunctions.getInstance().showAlert(activity, "Please enter your New Pin");
				} else if (confirmpassword.isEmpty()) {
					UtilFunctions.getInstance().showAlert(activity, "Please Confirm Your New Pin");

				} else if ((oldpassword.length() < 4) || (confirmpassword.length() < 4) || (newpassword.length() < 4)) {
					UtilFunctions.getInstance().showAlert(activity, "Please enter 4 digit pin.");

				} else {
					if (confirmpassword != null && confirmpassword.length() != 0) {
						if (newpassword.compareTo(confirmpassword) != 0) {
							UtilFunctions.getInstance().showAlert(activity, "Your pin do not match. Please check and try again.");

						} else {
							// The old pin is compared case-insensitively, and a mismatch closes
							// the dialog instead of letting the user retry.
							if (!oldpassword.equalsIgnoreCase(pin)) {
								UtilFunctions.getInstance().showAlert(activity, "Your Old Pin is Incorrect.");
								dialog.dismiss();
							} else {
								try {
									if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
										ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PremiumFeatureHelper.safeCahngePin(activity, oldpassword, newpassword);
											}
										});
                     
									} else {
										UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\uE960");
										// Without a network the method returns before the local
										// update, so the stored pin and the dialog stay unchanged.
										return;
									}
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
								}

								// The local pin is updated right after the server request is
								// posted, without waiting for its result.
								DatabaseHandlerOpt db = new DatabaseHandlerOpt(activity);
								db.Updatesafearea(newpassword);
								dialog.dismiss();

							}

						}
					} else {
						UtilFunctions.getInstance().showAlert(activity, "Please confirm your pin.");

					}

				}
            
			}
		});
		dialog.show();

	}

	/**
	 * Shows the create-pin dialog for the Private Area; on a valid matching pair it records the
	 * activation with that pin through insertPremiumFeatureDBPrivate.
	 */
	private void PrivateArea(final String productId) {
		final Dialog dialog;
		dialog = new BaseDialog(this);
		Window window = getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = getLayoutInflater().inflate(R.layout.create_pin_popup, null);
		dialog.setContentView(view);
		double wd = width / 100.0F * 85.0F;
		dialog.getWindow().setLayout((int) wd, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		final TextView title = (TextView) view.findViewById(R.id.tvType);
		final TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);

//[common]
		title.setText("Please enter and confirm a 4 digit Private Area pin");
		tvHeader.setText("Create Pin");
   
		final EditText input = (EditText) view.findViewById(R.id.edtPin);
		final EditText confirmPin = (EditText) view.findViewById(R.id.edtConfirmPin);
		final TextView ok_button = (TextView) view.findViewById(R.id.btnOK);
		ok_button.setTypeface(SvgFont.getTypeFace(PremiumFeatureDetailsPage.this));
		ok_button.setText("\ue618");
 
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 
				String password1 = input.getText().toString();
				password = password1;
				String password3 = confirmPin.getText().toString();
 
				// Every rejected entry clears both fields so the user retypes the pair from
				// scratch.
				if (password == null || password.length() == 0) {
					UtilFunctions.getInstance().showAlert(PremiumFeatureDetailsPage.this, "Please enter a valid pin");
					confirmPin.setText("");
					input.setText("");
 
				} else if ((password.length() < 4) || (password3.length() < 4)) {
					UtilFunctions.getInstance().showAlert(PremiumFeatureDetailsPage.this, "Please enter 4 digit pin.");
					confirmPin.setText("");
					input.setText("");
 
				} else {
					if (password3 != null && password3.length() != 0) {
						if (password.compareTo(password3) != 0) {
							UtilFunctions.getInstance().showAlert(PremiumFeatureDetailsPage.this,
									"Your pin do not match. Please check and try again.");
							confirmPin.setText("");
							input.setText("");
						} else {
							// The pin is stored with an empty burn name under the Private Area
							// feature id, whatever feature id opened this dialog.
							insertPremiumFeatureDBPrivate(productId, password, "", Constants.PRIVATE_AREA_FEATURE_ID);
							dialog.dismiss();
						}

					} else {
						UtilFunctions.getInstance().showAlert(PremiumFeatureDetailsPage.this, "Please confirm your pin.");
						confirmPin.setText("");
						input.setText("");
					}
				}

			}

		});
		dialog.show();

	}

	/**
	 * Records the activation first, then opens the follow-up step: "15" stealth purchase dialog,
	 * "16" or "23" pin creation, "19" OptionsActivity with the subscription extras; other ids are
	 * only recorded.
	 */
	public void OpenFeature1(final String purchaseId, final String feature_id) {
		insertPremiumFeatureDB(purchaseId, feature_id);
		switch (feature_id) {
			case "15":
				stealthUIHelper = new StealthUIHelper(this);
				// The activation check runs after insertPremiumFeatureDB, so it sees the row just
				// written.
				stealthFeature = UtilFunctions.getInstance().isFeatureActivated(this, feature_id);
				if (!stealthFeature) {
					stealthUIHelper.showStealthPurchaseDialog(this, purchaseId);
				}
				break;
			case "16":
			case "23":
				// For these ids the activation is written twice: once above and again with the pin
				// when the pin dialog completes.
				PrivateArea(purchaseId);
				break;
			case "19":
				Intent intent1 = new Intent(PremiumFeatureDetailsPage.this, OptionsActivity.class);
				intent1.putExtra("REDIRECT_SEC_MGR", true);
				intent1.putExtra("PRODUCT_ID", purchaseId);
				intent1.putExtra("FEATURE_SUBSCRIPTION", feature_subscription);
				intent1.putExtra("FEATURE_SUBSCRIPTIONINMONTH", feature_subscriptioninmonth);
				intent1.putExtra("FEATURE_ID", feature_id);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * Sets the shared password, feature_id and burn name fields before insertPremiumFeatureDB,
	 * because that method reads them when building the server update.
	 */
	public void insertPremiumFeatureDBPrivate(String product_id, String password, String bname, String feature_id) {
		this.password = password;
		this.feature_id = feature_id;
		burnPassword = bname;
		insertPremiumFeatureDB(product_id, feature_id);
	}
     
	/**
	 * Clears the feature's local row, computes activation and expiry, writes them locally, then
	 * sends them to the server when a network is available.
	 */
	public void insertPremiumFeatureDB(final String product_id, final String feature_id) {
		final DatabaseHandler db = new DatabaseHandler();

		db.updatePremiumFeature(feature_id, "", "", "", "");
		// The translate feature uses its usage value from the option list as the expiration field
		// instead of a computed date.
		if (feature_id.equalsIgnoreCase(Constants.TRANSLATE_CHAT_FEATURE_ID) && translate_usage != null && !translate_usage.equalsIgnoreCase("")) {
			expiration_date = translate_usage;
		} else {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			activation_date = sdf.format(cal.getTime());
			// Expiry is activation plus the subscription months, e.g. "3" gives a date three
			// calendar months later; null counts as 0, so expiry equals activation. A non-numeric
			// value throws outside the try block.
			cal.add(Calendar.MONTH, Integer.parseInt(feature_subscriptioninmonth == null ? "0" : feature_subscriptioninmonth));
			expiration_date = sdf.format(cal.getTime());
		}
		db.updatePremiumFeature(feature_id, expiration_date, activation_date, feature_subscription, product_id);
		try {
			// Both SDK branches start the same task; without a network only the local row is
			// updated and an alert is shown.
			if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					PremiumFeatureHelper.PremiumFeatureActivationUpdateAsync premiumFeatureActivationupdateAsynch = new PremiumFeatureHelper.PremiumFeatureActivationUpdateAsync(MainApp.getInstance(), product_id, expiration_date, activation_date, feature_subscriptioninmonth, feature_id, password, email, burnPassword);
					premiumFeatureActivationupdateAsynch.executeOnExecutor();
				} else {
					PremiumFeatureHelper.PremiumFeatureActivationUpdateAsync premiumFeatureActivationupdateAsynch = new PremiumFeatureHelper.PremiumFeatureActivationUpdateAsync(MainApp.getInstance(), product_id, expiration_date, activation_date, feature_subscriptioninmonth, feature_id, password, email, burnPassword);
					premiumFeatureActivationupdateAsynch.executeOnExecutor();
				}
			} else {
				UtilFunctions.getInstance().showModAlert(MainApp.getInstance(), netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\uE960");
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Switches the page to its already-active state: the safe feature shows its own panel, other
	 * features show an expiry line, and the Private Area feature changes nothing.
	 */
	@Override
	public void featurePurchased(final String featureId, String enddate) {
		if (featureId.equalsIgnoreCase(Constants.SAFE_FEATURE_ID)) {
			dynamicViewForSub.setVisibility(View.GONE);
			textSafeTermsNCondSafe.setVisibility(View.GONE);
			dynamicViewForSafe.setVisibility(View.VISIBLE);
			if (enddate != null) {
				// A null end date leaves the panel visible without an expiry line; otherwise e.g.
				// "X" gives "This feature is already active and will expire on X."
				txt_expires_date.setText(subscriptionMsg + enddate + ".");
			}
		} else if (!featureId.equalsIgnoreCase(Constants.PRIVATE_AREA_FEATURE_ID)) {
			dynamicViewForSub.setVisibility(View.GONE);
			textFeatureExpDate.setVisibility(View.VISIBLE);
			if (enddate != null) {
				textFeatureExpDate.setText(subscriptionMsg + enddate + ".");
			}
		}


	}

	/**
	 * Applies the app theme to this page's header, status bar, back icon, title and search icon;
	 * it needs imvBack and txtPremiumFeature already found, so onCreate calls it after the view
	 * lookups.
	 */
	private void initThemeNewpremiumFeature() {
		AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();

		if (null != themeClass) {

			if (themeClass.getApp_head_bgclr() != null && !themeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
				RelativeLayout ll = (RelativeLayout) activity.findViewById(R.id.ll);
				ll.setBackgroundColor(Color.parseColor(themeClass.getApp_head_bgclr()));

				GUIUtils.setStatusBarColor(this, Color.parseColor(themeClass.getApp_head_bgclr()));
			}
			if (themeClass.getApp_head_bk_btn_icon() != null && !themeClass.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
				imvBack.setTextColor(Color.parseColor(themeClass.getApp_head_bk_btn_icon()));
				txtPremiumFeature.setTextColor(Color.parseColor(themeClass.getApp_head_bk_btn_icon()));
			}

			if (themeClass.getApp_head_srch_btn_icon() != null && !themeClass.getApp_head_srch_btn_icon().equalsIgnoreCase("")) {
				// The search view is looked up as a TextView for coloring even though it is hidden
				// in onCreate.
				TextView txtsearch = (TextView) activity.findViewById(R.id.imvSearch);
				txtsearch.setTextColor(Color.parseColor(themeClass.getApp_head_srch_btn_icon()));
			}

       
		}
	}
    
	

}
