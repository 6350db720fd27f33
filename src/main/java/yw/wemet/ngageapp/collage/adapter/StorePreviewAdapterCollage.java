/*
 * Fills a list of collage packs with rows that show a preview image and a circular action button.
 * The button's icon, background and spinner depend on the pack's price tag, on whether its feature
 * is activated, and on whether its zip already exists in a per-category folder. getView inflates
 * or reuses a row, initView resets the button from the item's state string, and populateHolder
 * then overrides that look and attaches the click and long-click handlers. The constructor loads
 * the localized state labels and tier dialog texts once from a language table. A click downloads
 * or removes the pack, or shows a tier dialog that leads to a feature detail screen; a long click
 * opens a large preview.
 */
package yw.wemet.ngageapp.collage.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.CollageStorePreview;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StorePreviewAdapterCollage extends ArrayAdapter<Master> {

	/**
	 * Hosting screen; it is used for inflation, dialogs and broadcasts, and is cast to
	 * CollageStorePreview after a removal.
	 */
	private Activity activity;
	private int width;
	private int viewResourceId;
	/**
	 * The same list that is handed to ArrayAdapter, so getCount and getItem read the items the
	 * superclass holds.
	 */
	private List<Master> values;


	/**
	 * Tier dialog texts; each stays null unless the language table has its key, and the click
	 * handler then substitutes an English default.
	 */
	String goldHdr = null, goldSubHdr = null, slvrHdr = null, slvrSubHdr = null, pltHdr = null, pltSubHdr = null,
			titaHdr = null, titaSubHdr = null;

	/**
	 * initAppLanguage runs after the field initializers, so the localized labels it writes replace
	 * the English defaults declared below.
	 */
	public StorePreviewAdapterCollage(Activity activity, int resid, List<Master> obj) {
		super(activity, resid, obj);

		this.activity = activity;
		this.values = obj;
		this.viewResourceId = resid;
		initAppLanguage();
	}

	/**
	 * Reads the saved LangCode (0 when unset) and loads the strings for page "44"; each state
	 * label falls back to English when the map is null or lacks the key, while the tier texts stay
	 * null.
	 */
	private void initAppLanguage() {
		SharedPreferences preferenceSetting = PreferenceManager.getDefaultSharedPreferences(activity);
		int langCode = preferenceSetting.getInt("LangCode", 0);

		DBOpenHelper db = new DBOpenHelper(activity);
		HashMap<String, String> languageHashMap = db.getLanguageForPage("44", langCode);

		if (languageHashMap != null && languageHashMap.containsKey("sticker_gallery_remove_text")) {
			STATE_REMOVE = languageHashMap.get("sticker_gallery_remove_text");
		} else {
			STATE_REMOVE = "Remove";
		}
		if (languageHashMap != null && languageHashMap.containsKey("removingTag")) {
			STATE_REMOVING = languageHashMap.get("removingTag");
		} else {
			STATE_REMOVING = "Removing";
		}
		if (languageHashMap != null && languageHashMap.containsKey("sticker_gallery_download_text")) {
			STATE_DOWNLOAD = languageHashMap.get("sticker_gallery_download_text");
		} else {
			STATE_DOWNLOAD = "Download";
		}
		if (languageHashMap != null && languageHashMap.containsKey("sticker_gallery_downloadng_text")) {
			STATE_DOWNLOADING = languageHashMap.get("sticker_gallery_downloadng_text");
		} else {
			STATE_DOWNLOADING = "Downloading";
		}


		// premium features
		if (languageHashMap != null && languageHashMap.containsKey("gldTierHdr")) {
			goldHdr = languageHashMap.get("gldTierHdr");
		}
		if (languageHashMap != null && languageHashMap.containsKey("gldTierSubHdr")) {
			goldSubHdr = languageHashMap.get("gldTierSubHdr");
		}

		if (languageHashMap != null && languageHashMap.containsKey("slvrTierHdr")) {
			slvrHdr = languageHashMap.get("slvrTierHdr");
		}
		if (languageHashMap != null && languageHashMap.containsKey("slvrTierSubHdr")) {
			slvrSubHdr = languageHashMap.get("slvrTierSubHdr");
		}

		if (languageHashMap != null && languageHashMap.containsKey("pltTireHdr")) {
			pltHdr = languageHashMap.get("pltTireHdr");
		}
		if (languageHashMap != null && languageHashMap.containsKey("pltTireSubHdr")) {
			pltSubHdr = languageHashMap.get("pltTireSubHdr");
		}

		if (languageHashMap != null && languageHashMap.containsKey("TitTireHdr")) {
			titaHdr = languageHashMap.get("TitTireHdr");
		}
		if (languageHashMap != null && languageHashMap.containsKey("TitTireSubHdr")) {
			titaSubHdr = languageHashMap.get("TitTireSubHdr");
		}
	}

	/**
	 * Counts the shared list directly, so changes to it show up after notifyDataSetChanged.
	 */
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Master getItem(int position) {
		return values.get(position);
	}

	/**
	 * The id comes from the item's hashCode rather than its position.
	 */
	@Override
	public long getItemId(int position) {
		return values.get(position).hashCode();
	}

	/**
	 * State labels compared against each Master's state string; after construction they may hold
	 * localized text.
	 */
	private String STATE_DOWNLOAD = "Download";

	private String STATE_REMOVE = "Remove";

	private String STATE_REMOVING = "Removing";

	private String STATE_DOWNLOADING = "Downloading";

	/**
	 * View-holder pattern: a new row is inflated and its holder cached in the tag, and a recycled
	 * row reuses that tag. initView must run before populateHolder, because populateHolder
	 * overrides the text and background that initView sets.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		final LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = vi.inflate(viewResourceId, parent, false);
			holder = new ViewHold();

			holder = initHolder(holder, convertView, position);
			convertView.setTag(holder);

		} else {
			holder = (ViewHold) convertView.getTag();
		}

		initView(holder, position);

		populateHolder(holder, convertView, position);

		return convertView;
	}

	/**
	 * Hides the button and sets its label from the item's state; a null state becomes
	 * STATE_DOWNLOAD and is written back to the item. Download and downloading get a blue
	 * background, remove and removing a red one. Any other string keeps whatever background the
	 * recycled row had.
	 */
	private void initView(ViewHold holder, int position) {

		final Master master = values.get(position);
		holder.downloadText.setVisibility(View.GONE);

		String state = master.getState();
		if (state == null) {
			holder.downloadText.setText(STATE_DOWNLOAD);
			holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
			master.setState(STATE_DOWNLOAD);

		} else {
			holder.downloadText.setText(state);
			master.setState(state);

			if (state.equals(STATE_DOWNLOAD)) {

				holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
			} else if (state.equals(STATE_DOWNLOADING)) {
				holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
			} else if (state.equals(STATE_REMOVE)) {
				holder.downloadText.setBackgroundColor(Color.parseColor("#ff0000"));
			} else if (state.equals(STATE_REMOVING)) {
				holder.downloadText.setBackgroundColor(Color.parseColor("#ff0000"));
			}

		}




	}

	/**
	 * Every price branch below makes the button visible again, undoing the GONE set in initView.
	 */
	private ViewHold populateHolder(ViewHold holder, View convertview, final int position) {
		final Master master = values.get(position);
		String zipPath = master.getZip_path();
		final String featureId = master.getFeatures_id();

		// Pack folder per category; for example, cat id "7" gives the collage folder followed by
		// "/7".
		final String senderPath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + "/" + master.getCat_id();

		final String priceTag = master.getPrice();
		// The status is compared with the literal "Downloading", but the state with the localized
		// label. When neither matches, the spinner is hidden; when only the state matches, the
		// spinner keeps its current visibility.
		String stoStatus = master.getStatus();
		if (stoStatus != null && stoStatus.equals("Downloading")) {
			holder.circularProgress.setVisibility(View.VISIBLE);
		} else if (!STATE_DOWNLOADING.equals(master.getState())) {
			holder.circularProgress.setVisibility(View.GONE);
		}
		
		// Tags "0" and "1" always get the download icon. When the zip already exists, the icon
		// switches to the red remove look and the item's state is set to STATE_REMOVE.
		if (priceTag.equals("1") || priceTag.equals("0")) {

			holder.downloadText.setVisibility(View.VISIBLE);
			holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
			holder.downloadText.setText("\ue6d5");
			holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

			if (UtilFunctions.getInstance().checkPackExist(senderPath, zipPath)) {
				master.setState(STATE_REMOVE);

				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue606");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
				holder.circularProgress.setVisibility(View.GONE);
			}

		} else {
			// Other tags depend on activation. An activated feature gets the same icons as above,
			// but its state is not updated here; an inactive one shows the download icon on a red
			// background.
			if (UtilFunctions.getInstance().isFeatureActivated(activity, featureId)) {

				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

				if (UtilFunctions.getInstance().checkPackExist(senderPath, zipPath)) {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue606");
					holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
					holder.circularProgress.setVisibility(View.GONE);
				}

			} else {
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
			}
		}

		// The same image path is used later by the long-click preview.
		String image = master.getCollage_image();

		ImageLoader mImageloader = ImageLoader.getInstance();
		mImageloader.loadGifImage(holder.imvicon, image);

		// The click handler reads price, zip path and folder from the item again when clicked, not
		// when the row was bound. A feature that is not activated and has a tier price shows a
		// dialog; every other case toggles download and remove.
		holder.rl_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					String zipPath = master.getZip_path();
					String priceTag = master.getPrice();
					final String featureId = master.getFeatures_id();


					final String senderPath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + "/" + master.getCat_id();

					if (!UtilFunctions.getInstance().isFeatureActivated(activity, featureId)) {
						if (!priceTag.equals("1") && !priceTag.equals("0")) {

							String goldHdrC = null, goldSubHdrC = null;

							// Tag "3" gives the gold texts, "2" silver, "4" platinum and "5"
							// titanium. Any other tag leaves both strings null, so the dialog
							// shows null text.
							if (priceTag.equals("3")) {
								goldHdrC = goldHdr != null? goldHdr : "Gold Tier";
								goldSubHdrC = goldSubHdr != null? goldSubHdr : "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (priceTag.equals("2")) {
								goldHdrC = slvrHdr != null? slvrHdr : "Silver Tier";
								goldSubHdrC = slvrSubHdr != null? slvrSubHdr : "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (priceTag.equals("4")) {
								goldHdrC = pltHdr != null? pltHdr : "Platinum Tier";
								goldSubHdrC = pltSubHdr != null? pltSubHdr : "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (priceTag.equals("5")) {
								goldHdrC = titaHdr != null? titaHdr : "Titanium Tier";
								goldSubHdrC = titaSubHdr != null? titaSubHdr : "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							}

							AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
							final Dialog dialog = new Dialog(activity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.mute_popup, null));
							Window window = dialog.getWindow();

							// The dialog is 90% of the screen width; for example, 1080 px gives
							// 972 px.
							float val = UtilFunctions.getInstance().getScreenWidth(activity);
							val = (val / 100.0f) * 90;
							dialog.getWindow().setLayout((int) val, LayoutParams.WRAP_CONTENT);
							window.setGravity(Gravity.CENTER);

							TextView tvText = (TextView) dialog.findViewById(R.id.textcontent);
							Button btnCancel = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);


							tvText.setText(goldSubHdrC);

							TextView tvhead = (TextView) dialog.findViewById(R.id.header_clearconversation);
							tvhead.setText(goldHdrC);

							// The OK button opens the online feature detail for this feature id
							// after closing the dialog.
							Button btnOkay = (Button) dialog.findViewById(R.id.button_clearconversation_ok);

							btnOkay.setTypeface(SvgFont.getTypeFace(activity));
							btnOkay.setText("\ue618");

							UtilFunctions.getInstance().initTheme(dialog,themeClass);

							btnCancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							btnOkay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();

									PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
									premiumFeatureHelper.callFeatureDetailOnline(featureId, "", activity);
								}
							});

							// isDestroyed is checked only on JELLY_BEAN_MR2 and above; older
							// versions only require a non-null activity before showing.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								if (activity != null && !activity.isDestroyed())
									dialog.show();

							} else {
								if (activity != null) {
									dialog.show();
								}
							}

						} else {
							// A missing zip starts a download, marks the item as downloading and
							// shows the spinner. An existing zip goes through the removal sequence
							// instead.
							if (!UtilFunctions.getInstance().checkPackExist(senderPath, zipPath)) {

								UtilFunctions.getInstance().downloadCollageZip(activity, zipPath, senderPath);
								master.setState(STATE_DOWNLOADING);
								holder.circularProgress.setVisibility(View.VISIBLE);
							} else {
								// Removal shows the removing label, deletes the pack and asks the
								// list to redraw. It then leaves the item in STATE_DOWNLOAD with
								// the blue background.
								master.setState(STATE_REMOVING);
								holder.downloadText.setText(STATE_REMOVING);

								UtilFunctions.getInstance().removeSvgStructureZip(senderPath, zipPath);
								notifyDataSetChanged();

								master.setState(STATE_DOWNLOAD);
								holder.downloadText.setText(STATE_DOWNLOAD);
								holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
								((CollageStorePreview) activity).refreshStore = true;
								// Just before this, the hosting CollageStorePreview is flagged to
								// refresh. That cast requires the adapter to live in that
								// activity; otherwise the exception is caught below and the
								// broadcast is never sent.
								Intent broadcastIntent = new Intent(Constants.UPDATE_COLLAGE_DOWNLOAD);
								activity.sendBroadcast(broadcastIntent);
							}
						}

					} else {
						// For an activated feature the price tag is ignored and the same
						// download-or-remove toggle applies.
						if (!UtilFunctions.getInstance().checkPackExist(senderPath, zipPath)) {
							UtilFunctions.getInstance().downloadCollageZip(activity, zipPath, senderPath);
							master.setState(STATE_DOWNLOADING);
							holder.circularProgress.setVisibility(View.VISIBLE);
						} else {
							master.setState(STATE_REMOVING);
							holder.downloadText.setText(STATE_REMOVING);
							UtilFunctions.getInstance().removeSvgStructureZip(senderPath, zipPath);

							notifyDataSetChanged();

							master.setState(STATE_DOWNLOAD);
							holder.downloadText.setText(STATE_DOWNLOAD);

							holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
							((CollageStorePreview) activity).refreshStore = true;
							Intent broadcastIntent = new Intent(Constants.UPDATE_COLLAGE_DOWNLOAD);
							activity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (Exception e) {
					// Any failure during the click is printed and leaves the row as it was at that
					// point.
					e.printStackTrace();
				}
			}
		});

		// A long click anywhere on the row opens the preview, and returning false reports the
		// event as not consumed.
		convertview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				OpenPopup(image);
				return false;
			}
		});

		return holder;
	}

	/**
	 * Shows the image in a wrap-content dialog centred on screen, closable by touching outside.
	 * The image is loaded with the screen width and height as its bounds, and any failure is
	 * printed.
	 */
	protected void OpenPopup(String urlpath) {
		try {
			final Dialog dialog = new BaseDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_preview_popup);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();

			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			ImageView imvPreview = (ImageView) dialog.findViewById(R.id.image_preview_popup_imvImage);

			ImageLoader.getInstance().loadImageWithHeightWidth(imvPreview, urlpath,
					UtilFunctions.getInstance().getScreenWidth(activity),
					UtilFunctions.getInstance().getScreenHeight(activity));

			dialog.show();
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Looks up the four row views once per inflated row, so recycled rows avoid repeated
	 * findViewById calls.
	 */
	private ViewHold initHolder(ViewHold holder, View convertView, int position) {
		holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
		holder.imvicon = (ImageView) convertView.findViewById(R.id.store_item_imvImage);

		holder.downloadText = (TextView) convertView.findViewById(R.id.downloadTextStore);
		holder.circularProgress = (ProgressBar) convertView.findViewById(R.id.circularProgress);

		return holder;
	}

	/**
	 * Cached row views, stored as the row's tag and also captured by the click handler to update
	 * the spinner and label.
	 */
	public class ViewHold {
		RelativeLayout rl_parent;
		ImageView imvicon;

		public ProgressBar circularProgress;
		TextView downloadText;

	}
}
