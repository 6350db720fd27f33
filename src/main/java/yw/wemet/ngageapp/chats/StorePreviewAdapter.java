/*
 * Adapts a list of downloadable sticker, greeting and doodle-plus packs to store preview rows.
 * Each row shows a preview image and an icon-font button whose glyph and background reflect
 * whether the pack is already on disk and whether its tier is free, activated or locked. A click
 * downloads a missing pack, deletes a present one, or opens a premium dialog for a locked tier. A
 * comma-separated language filter swaps the list that getCount, getItem and getView read. The
 * fields price_id, feature_id and mainfolderPath are shared by every row and are overwritten on
 * each bind or click.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Row count and items come from values, not from the list ArrayAdapter holds, so only the filter
 * below changes what is shown.
 */
public class StorePreviewAdapter extends ArrayAdapter<Sticker> {
	private Activity activity;
	/**
	 * Current visible list; publishResults replaces it with filter output or a fresh empty list.
	 */
	private ArrayList<Sticker> values;
	/**
	 * Unfiltered list given to the constructor, kept by reference; an empty constraint restores
	 * exactly this list.
	 */
	private final ArrayList<Sticker> valuesSTickerfilter;
	private int viewResourceId;
	private int width;
	private ContactFilter contactFilter;
	private ArrayList<String> checklist;
	/**
	 * Overwritten by every bind, so it holds the tier of the last bound row, not of any particular
	 * one.
	 */
	private String price_id;
	/**
	 * Set inside a click just before a deletion and read afterwards to tidy up the subcategory
	 * folder.
	 */
	private String mainfolderPath;
	private String feature_id;
	/**
	 * When true, binding uses the doodle-plus folder and zipUrl and ignores cat_id and the tier
	 * rules.
	 */
	boolean isDoddlePlus;

	/**
	 * Localized tier titles and messages; any left null makes the premium dialog fall back to
	 * built-in English text.
	 */
	String goldHdr = null;
	String goldSubHdr = null;
	String slvrHdr = null;
	String slvrSubHdr = null;
	String pltHdr = null;
	String pltSubHdr = null;
	String titaHdr = null;
	String titaSubHdr = null;
	
	/**
	 * Loads the localized tier strings once, at construction; a language change after that is not
	 * picked up by this adapter.
	 */
	public StorePreviewAdapter(Activity contacts, int viewResoureId, ArrayList<Sticker> values, boolean isDoodle) {
		super(contacts, viewResoureId, values);
		this.activity = contacts;
		this.values = values;
		this.valuesSTickerfilter = values;
		this.viewResourceId = viewResoureId;
		this.isDoddlePlus = isDoodle;
		initAppLanguage();
	}

	/**
	 * Reads the saved language code (0 if unset) and asks the database for page "44" strings. Each
	 * key found fills its field, and a null map or a missing key leaves that field null.
	 */
	private void initAppLanguage() {
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
		int langCode = sPref.getInt("LangCode", 0);
		DBOpenHelper dbHelper = new DBOpenHelper(activity);
		String pageId = "44";
		HashMap<String, String> language = dbHelper.getLanguageForPage(pageId, langCode);

		if (language != null && language.containsKey("gldTierHdr"))
			goldHdr = language.get("gldTierHdr");

		if (language != null && language.containsKey("gldTierSubHdr"))
			goldSubHdr = language.get("gldTierSubHdr");

		if (language != null && language.containsKey("slvrTierHdr"))
			slvrHdr = language.get("slvrTierHdr");

		if (language != null && language.containsKey("slvrTierSubHdr"))
			slvrSubHdr = language.get("slvrTierSubHdr");

		if (language != null && language.containsKey("pltTireHdr"))
			pltHdr = language.get("pltTireHdr");

		if (language != null && language.containsKey("pltTireSubHdr"))
			pltSubHdr = language.get("pltTireSubHdr");

		if (language != null && language.containsKey("TitTireHdr"))
			titaHdr = language.get("TitTireHdr");

		if (language != null && language.containsKey("TitTireSubHdr"))
			titaSubHdr = language.get("TitTireSubHdr");

	}

	/**
	 * Overridden so the count follows the filtered list in values.
	 */
	public int getCount() {
		return values.size();
	}

	public Sticker getItem(int i) {
		return values.get(i);
	}

	/**
	 * Standard holder reuse: views are looked up only when a row is inflated, and the holder
	 * travels in the row's tag. Binding runs on every call, so a recycled row gets this position's
	 * sticker state and click listener.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		View row = view;
		ViewHold holder = null;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Sticker sticker = values.get(i);

		if (row == null) {
			row = inflater.inflate(viewResourceId, parent, false);
			holder = new ViewHold();
			holder = initHolder(holder, row, sticker);
			row.setTag(holder);
		} else {
			holder = (ViewHold) row.getTag();
		}

		holder = populateHolder(holder, row, values.get(i), i);

		return row;
	}

	/**
	 * Chooses the button state, loads the preview and installs the click handler. The handler
	 * captures this call's sticker, holder, cat_id and zipUrl, so a later click acts on the row as
	 * it was last bound.
	 */
	private ViewHold populateHolder(final ViewHold holder, View row, final Sticker sticker, int position) {

		final String cat_id = sticker.getCat_id();
		final String zipUrl = sticker.getZipUrl();
		price_id = sticker.getPrice_id();

		feature_id = sticker.getFeatur_id();

		// Doodle-plus packs are looked up under the doodle-plus root plus the subcategory id,
		// keyed by zipUrl, with no tier check.
		if (isDoddlePlus) {
			holder.downloadText.setVisibility(View.VISIBLE);
			holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
			holder.downloadText.setText("\ue6d5");
			holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

			String folderPath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS() + "/" + sticker.getSubcat_id();
			if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue606");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
				holder.circularProgress.setVisibility(View.GONE);
			}

		} else if (cat_id.equals("3") || cat_id.equals("2")) {
			// Category "3" maps to the sticker folder and "2" to the greetings folder; both append
			// subcategory id and price id, e.g. root/12/3 for subcategory 12 at price 3.
			String folderPath = "";

			if (cat_id.equals("3")) {
				folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + sticker.getSubcat_id() + "/" + price_id;
			} else {
				folderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS() + "/" + sticker.getSubcat_id() + "/" + price_id;
			}

			// Price ids "0" and "1" count as free and skip the activation check.
			if (price_id.equals("1") || price_id.equals("0")) {
				String status = sticker.getStatus();
				if (status != null && status.equals("Downloading"))
					holder.circularProgress.setVisibility(View.VISIBLE);

				String image = sticker.getZip_path();
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

				if (UtilFunctions.getInstance().checkPackExist(folderPath, image)) {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue606");
					holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
					holder.circularProgress.setVisibility(View.GONE);
				}

			} else if (UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {

				// A paid tier whose feature is activated is drawn the same way as a free pack.
				String status = sticker.getStatus();
				if (status != null && status.equals("Downloading"))
					holder.circularProgress.setVisibility(View.VISIBLE);

				String image = sticker.getZip_path();
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

				if (UtilFunctions.getInstance().checkPackExist(folderPath, image)) {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue606");
					holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
					holder.circularProgress.setVisibility(View.GONE);
				}
			} else
			{
				// Locked tier: it keeps the download glyph but gets the red background, and the
				// progress bar is left as it was.
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
			}
		}

		// The preview is loaded the same way in both branches; only a path ending segment
		// containing ".gif" also gets FIT_XY scaling.
		final String image = sticker.getImage();
		Uri uri = Uri.parse(image);
		String lastSegment = uri.getLastPathSegment();

		if (lastSegment != null && lastSegment.contains(".gif")) {
			holder.imvicon.setScaleType(ScaleType.FIT_XY);
			ImageLoader.getInstance().loadGifImage(holder.imvicon, image);
		} else {
			ImageLoader.getInstance().loadGifImage(holder.imvicon, image);
		}
		
		holder.rl_parent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Use the clicked row's own tier and feature, not the last bound row's
				final String price_id = sticker.getPrice_id();
				final String feature_id = sticker.getFeatur_id();

				// A null cat_id sends the click to the doodle-plus branch; a non-null cat_id other
				// than "2" or "3" makes the click do nothing.
				if (cat_id != null) {

					if (cat_id.equals("3") || cat_id.equals("2")) {

						String folderPath = "";

						// Same folder rule as in binding, rebuilt from the captured sticker so the
						// path matches the clicked row.
						if (cat_id.equals("3")) {
							folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + sticker.getSubcat_id() + "/" + price_id;
						} else {
							folderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS() + "/" + sticker.getSubcat_id() + "/" + price_id;
						}

						if (cat_id.equals("3")) {
							mainfolderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + sticker.getSubcat_id();

						} else {
							mainfolderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS() + "/" + sticker.getSubcat_id();
						}

						// Locked means the feature is not activated and the price id is neither
						// "0" nor "1"; only then is the premium dialog shown instead of a download
						// or delete.
						if (!UtilFunctions.getInstance().isFeatureActivated(activity, feature_id) && !price_id.equals("1") && !price_id.equals("0")) {

							String msg = null;
							String header = null;

							// Price "3" is Gold, "2" Silver, "4" Platinum and "5" Titanium. Any
							// other locked price id leaves msg and header null, so the dialog
							// shows empty texts.
							if (price_id.equals("3")) {
								if (goldHdr != null)
									msg = goldHdr;
								else
									msg = "Gold Tier";

								if (goldSubHdr != null)
									header = goldSubHdr;
								else
									header = "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (price_id.equals("2")) {
								if (slvrHdr != null)
									msg = slvrHdr;
								else
									msg = "Silver Tier";

								if (slvrSubHdr != null)
									header = slvrSubHdr;
								else
									header = "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (price_id.equals("4")) {
								if (pltHdr != null)
									msg = pltHdr;
								else
									msg = "Platinum Tier";

								if (pltSubHdr != null)
									header = pltSubHdr;
								else
									header = "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							} else if (price_id.equals("5")) {
								if (titaHdr != null)
									msg = titaHdr;
								else
									msg = "Titanium Tier";

								if (titaSubHdr != null)
									header = titaSubHdr;
								else
									header = "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
							}

							final AppThemeClass mTheme = NgageApplication.getInstance().getThemeClass();
							final Dialog dialog = new BaseDialog(activity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// The dialog can only be closed with its two buttons.
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.mute_popup, null));
							Window window = dialog.getWindow();
							// The dialog is 90% of the screen width; a 1080-pixel screen gives
							// 1080 / 100 * 90 = 972 pixels.
							double width = UtilFunctions.getInstance().getScreenWidth(activity) / 100.0F * 90.0F;
							dialog.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
							window.setGravity(Gravity.CENTER);
							final TextView text = (TextView) dialog.findViewById(R.id.textcontent);
							Button Cancel = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);
							text.setText(header);

							TextView heading = (TextView) dialog.findViewById(R.id.header_clearconversation);
							heading.setText(msg);

							Button Ok = (Button) dialog.findViewById(R.id.button_clearconversation_ok);
							Ok.setTypeface(SvgFont.getTypeFace(activity));
							Ok.setText("\ue618");
							UtilFunctions.getInstance().initTheme(dialog, mTheme);
							Cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							Ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Opens the premium feature details for the clicked sticker's
									// own feature id after closing the dialog.
									new PremiumFeatureHelper().callFeatureDetailOnline(feature_id, "", activity);
								}
							});

							// From JELLY_BEAN_MR2 on, the dialog is shown only if the activity is
							// not destroyed; on older versions only a null check is made.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								if (activity != null && !activity.isDestroyed()) {
									dialog.show();
								}
							} else {
								if (activity != null)
									dialog.show();
							}
						} else {

							// Presence on disk is checked by the sticker's zip path, the same key
							// the binding code uses for the button state.
							final String image = sticker.getZip_path();

							// A missing pack is downloaded into the tier folder and the spinner is
							// shown for this row.
							if (!UtilFunctions.getInstance().checkPackExist(folderPath, image)) {
								holder.circularProgress.setVisibility(View.VISIBLE);
								UtilFunctions.getInstance().downloadStickerSingleZip(activity, image, folderPath, false);
							} else {
								if (UtilFunctions.getInstance().checkPackExist(folderPath, image)) {
									try {

										holder.downloadText.setText("Removing");
										UtilFunctions.getInstance().deletePack(new File(folderPath + "/" + image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf("."))));

										File del_folder = new File(folderPath + "/" + image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf(".")) + ".zip");
										if (del_folder.exists()) {
											del_folder.delete();
										}

										// Rebinds the visible rows so their buttons reflect the
										// removed pack.
										notifyDataSetChanged();

										holder.downloadText.setText("Download");
										holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));

										// Cleans up bottom-up: an empty tier folder is deleted
										// first, then an empty subcategory folder. Only that last
										// case sends the ASSET_UPDATER broadcast.
										File delete_folder = new File(folderPath);
										if (delete_folder.listFiles().length == 0) {
											UtilFunctions.getInstance().deletePack(delete_folder);
										}

										File Mainfolder = new File(mainfolderPath);
										if (Mainfolder.listFiles().length == 0) {
											Mainfolder.delete();
											Intent intent = new Intent("yw.wemet.ngageapp.ASSET_UPDATER");
											activity.sendBroadcast(intent);
										}
									} catch (Exception e) {
										PrintUtil.printStackTrace(e);
									}
							}}

						}

					}

				} else {
					try {

						// Doodle-plus removal uses the same name rule on zipUrl. Here the
						// broadcast is sent when the subcategory folder itself becomes empty.
						String folderPath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS() + "/" + sticker.getSubcat_id();

						if (!UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
							holder.circularProgress.setVisibility(View.VISIBLE);
							UtilFunctions.getInstance().downloadDoodlePlusZip(activity, zipUrl, folderPath);
						} else {
							if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
								try {
									UtilFunctions.getInstance().deletePack(new File(folderPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))));

									File del_folder = new File(folderPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")) + ".zip");
									if (del_folder.exists()) {
										del_folder.delete();
									}
									notifyDataSetChanged();

									// Check if the pack folder is empty
									File delete_folder = new File(folderPath);
									if (delete_folder.listFiles().length == 0) {
										delete_folder.delete();
										Intent intent = new Intent("yw.wemet.ngageapp.ASSET_UPDATER");
										activity.sendBroadcast(intent);
									}
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return holder;
	}

	/**
	 * Creates the filter lazily and reuses the same instance afterwards.
	 */
	@Override
	public Filter getFilter() {
		if (contactFilter == null) {
			contactFilter = new ContactFilter();
		}

		return contactFilter;
	}

	/** Views of a store preview row */
	public class ViewHold {
		RelativeLayout rl_parent;
		ImageView imvicon;
		ProgressBar circularProgress;
		TextView downloadText;
	}

	/**
	 * Shows the image in a centred, wrap-sized dialog that closes on an outside touch; any failure
	 * is only logged.
	 */
	protected void OpenPopup(String image) {
		try {
			final Dialog dialog = new BaseDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_preview_popup);
			dialog.setCanceledOnTouchOutside(true);

			Window window = dialog.getWindow();
			dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			ImageView imageView = (ImageView) dialog.findViewById(R.id.image_preview_popup_imvImage);

			ImageLoader.getInstance().loadGifImage(imageView, image);

			dialog.show();
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	// ************************Initializing THe ViewHold************************
	private ViewHold initHolder(final ViewHold holder, final View view, final Sticker item) {
		// Only looks up the row's four views; the sticker argument is not read.
		holder.rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		holder.imvicon = (ImageView) view.findViewById(R.id.store_item_imvImage);
		holder.downloadText = (TextView) view.findViewById(R.id.downloadTextStore);
		holder.circularProgress = (ProgressBar) view.findViewById(R.id.circularProgress);
		return holder;
	}

	// ************************Filter Class Definition Begin************************
	private class ContactFilter extends Filter {

		/**
		 * Android runs this on a worker thread, and publishResults then runs on the UI thread. The
		 * matching reads only the unfiltered list.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// If there's nothing to filter on, return the original data for
			// your list
			if (constraint == null || constraint.length() == 0) {
				results.values = valuesSTickerfilter;
				results.count = valuesSTickerfilter.size();
			} else {
				checklist = new ArrayList<String>();

				// Each comma-separated token is compared case-insensitively with each lang_id,
				// with no trimming: "en,FR" matches "en" and "fr", but "en, fr" looks for " fr".
				String[] splitString = constraint.toString().split(",");
				checklist = new ArrayList<String>(Arrays.asList(splitString));
				List<Sticker> valuesTemp = new ArrayList<Sticker>();
				// Languages form the outer loop, so results are grouped in token order: stickers
				// matching the first token come first.
				for (int i = 0; i < checklist.size(); i++) {
					for (Sticker mComposedMessage : valuesSTickerfilter) {
						if (mComposedMessage.getFilterlist() != null) {
							for (int j = 0; j < mComposedMessage.getFilterlist().size(); j++) {
								if (mComposedMessage.getFilterlist().get(j).getLang_id().toLowerCase().equals(checklist.get(i).toLowerCase())) {
									// A sticker matching several tokens or entries is added once,
									// as judged by List.contains.
									if (!valuesTemp.contains(mComposedMessage))
										valuesTemp.add(mComposedMessage);
								}
							}
						}
					}
				}
				results.values = valuesTemp;
				results.count = valuesTemp.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// No match yields a new empty list and an invalidate call; otherwise values takes the
			// result list, which is the original list itself when the constraint was empty.
			if (results.count == 0) {
				values = new ArrayList<Sticker>();
				notifyDataSetInvalidated();
			} else {
				values = (ArrayList<Sticker>) results.values;
				notifyDataSetChanged();
			}

		}
	}
	// ************************Filter Class Definition End************************
}
