/*
 * Drives a store list of theme packs: each row shows the pack's icon and one round glyph button
 * whose glyph and background depend on the category, the price tier, whether the premium feature
 * is active and whether the pack is already on disk. getView inflates a row once, caches its views
 * in a ViewHold tag, and calls populateHolder on every bind. populateHolder also attaches a click
 * listener. The listener either shows a premium-tier dialog, removes a chat theme id from the
 * "chatthemeid" preference list, starts a pack download, or deletes a downloaded pack and any
 * folders it leaves empty. The constructor loads localized dialog texts once, and ContactFilter
 * swaps the displayed list for one narrowed by language ids.
 */
package yw.wemet.ngageapp.chats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StorePreviewThemeAdapter extends ArrayAdapter<ThemeDetail> {
	private Activity activity;
	/**
	 * List currently shown by the adapter; getCount, getItem and getView read it, and
	 * ContactFilter replaces it with filtered results.
	 */
	private ArrayList<ThemeDetail> values;
	private String price_id;
	private String feature_id;
	private ContactFilter contactFilter;
	/**
	 * Keeps the list passed to the constructor, so filtering always starts from the full set even
	 * after values has been reassigned.
	 */
	private final ArrayList<ThemeDetail> valuesSTickerfilter;
	private int viewResourceId;
	private int width;
	/**
	 * Set by a row's click handler and read later in that same handler, when an emptied pack
	 * folder is removed.
	 */
	private String mainfolderPath;
    boolean isDoddlePlus;
    /**
     * Localized tier dialog headings and body texts. Any of them left null here makes the click
     * handler fall back to its built-in English text.
     */
    String goldHdr = null, goldSubHdr = null, slvrHdr = null, slvrSubHdr = null
            , pltHdr = null, pltSubHdr = null, titaHdr = null, titaSubHdr = null;
	/**
	 * Hands the same list to ArrayAdapter and to both fields, so values and valuesSTickerfilter
	 * start as one reference. The language texts are read from the database here, before any row
	 * is bound.
	 */
	public StorePreviewThemeAdapter(Activity activity,
                                    int viewResourceId, ArrayList<ThemeDetail> values) {
		super(activity, viewResourceId, values);
		this.activity = activity;
		this.values = values;
		this.valuesSTickerfilter = values;
		this.viewResourceId = viewResourceId;
        initAppLanguage();
	}

	
    /**
     * Looks up the texts for page "44" in the user's saved language and copies each tier key into
     * its field only when the map has that key.
     */
    private void initAppLanguage() {
        SharedPreferences securityPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Uses language code 0 when no "LangCode" preference has been saved.
        int lanCode = securityPreferences.getInt("LangCode", 0);
        DBOpenHelper dbhelper = new DBOpenHelper(activity);

        HashMap<String, String> resultSet = dbhelper.getLanguageForPage("44", lanCode);
        // Each assignment is guarded on its own, so a partial result map fills only the keys it
        // has and leaves the rest null.
        if(resultSet != null && resultSet.containsKey("gldTierHdr"))
        goldHdr = resultSet.get("gldTierHdr");
        if(resultSet != null && resultSet.containsKey("gldTierSubHdr"))
        goldSubHdr = resultSet.get("gldTierSubHdr");
        if(resultSet != null && resultSet.containsKey("slvrTierHdr"))
        slvrHdr = resultSet.get("slvrTierHdr");
        if(resultSet != null && resultSet.containsKey("slvrTierSubHdr"))
        slvrSubHdr = resultSet.get("slvrTierSubHdr");
        if(resultSet != null && resultSet.containsKey("pltTireHdr"))
        pltHdr = resultSet.get("pltTireHdr");
        if(resultSet != null && resultSet.containsKey("pltTireSubHdr"))
        pltSubHdr = resultSet.get("pltTireSubHdr");
        if(resultSet != null && resultSet.containsKey("TitTireHdr"))
        titaHdr = resultSet.get("TitTireHdr");
        if(resultSet != null && resultSet.containsKey("TitTireSubHdr"))
        titaSubHdr = resultSet.get("TitTireSubHdr");
    }

    /**
     * Counts values rather than ArrayAdapter's own list, so the size follows whatever the filter
     * last published.
     */
    @Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Reads from values for the same reason as getCount, keeping positions in step with the
	 * filtered list.
	 */
	@Override
	public ThemeDetail getItem(int position) {
		return values.get(position);
	}

	/**
	 * Rows are reused: only a null convertView is inflated and given a ViewHold tag, but every
	 * call rebinds the row through populateHolder.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ThemeDetail sticker = values.get(position);
		// A fresh row has no tag yet, so its views are looked up once here and stored for later
		// reuses of this row.
		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			ViewHold temp = new ViewHold();
			temp = initHolder(temp, convertView, sticker);
			convertView.setTag(temp);
		}
		ViewHold holder = (ViewHold) convertView.getTag();
		// Runs on both new and recycled rows, so every visible state must be set again for the
		// current item.
		populateHolder(holder, convertView, values.get(position), position);
		return convertView;
	}

	/**
	 * Sets the glyph, background and progress visibility for one item, then installs the click
	 * handler that acts on the item. Category "4" keeps pack files under the themes folder, and
	 * every other category uses the app-themes folder, each followed by the subcategory id.
	 */
	private ViewHold populateHolder(ViewHold holder, View vieW,
			final ThemeDetail sticker, final int position) {
		final String cat_id = sticker.getCat_id();
		// These shared fields hold the values of the row bound last; the click listener reads its
		// own copies from the item instead.
		price_id = sticker.getPrice_id();
		feature_id = sticker.getFeatur_id();
		// For category "4" and subcategory 7 this becomes the themes folder plus "/7";
		// checkPackExist below looks for the pack under this path.
		String rootPath = "";
		if (cat_id.equalsIgnoreCase("4")) {
			rootPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/"
					+ sticker.getSubcat_id();
		} else {
			rootPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + "/"
					+ sticker.getSubcat_id();
		}

		// Category "4" items first set the default download glyph, then check whether the theme id
		// is already in the comma-separated "chatthemeid" preference.
		if (cat_id.equalsIgnoreCase("4")) {
			List<String> chatthemeIds = new ArrayList<String>();
			holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
			holder.downloadText.setText("\ue6d5");
			holder.downloadText
					.setBackgroundResource(R.drawable.download_circular_bg);

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			// An unset preference gives "", which splits into a single empty entry, so no real
			// theme id matches.
			String themeIds = preferences.getString("chatthemeid", "");
			String themeid[] = themeIds.split(",");
			List<String> themeidslist = new ArrayList<String>(
					Arrays.asList(themeid));
			// split takes a regular expression, so ".z" matches any character followed by z; for a
			// theme id "rose.zip" the first part is "rose".
			if (themeidslist.contains(sticker.getThemeId().split(".z")[0])) {
				holder.downloadText.setVisibility(View.VISIBLE);
				// A listed theme keeps the download glyph, with the plain background when the
				// feature is active and the red background otherwise.
				if (UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue6d5");
					holder.downloadText
							.setBackgroundResource(R.drawable.download_circular_bg);
				} else {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue6d5");
					holder.downloadText
							.setBackgroundResource(R.drawable.download_circular_bg_red);
				}
			} else {
				// Price ids "0" and "1" are free tiers, so the item needs no feature check before
				// its download state is shown.
				if (price_id.equals("1") || price_id.equals("0")) {
					String status = sticker.getStatus();
					// The progress spinner is shown only while the item's status is exactly
					// "Downloading".
					if (status != null && status.equals("Downloading")) {
						holder.circularProgress.setVisibility(View.VISIBLE);
					}
					String zipUrl = sticker.getZipUrl();
					boolean x = UtilFunctions.getInstance().checkPackExist(rootPath,
							zipUrl);
					holder.downloadText.setVisibility(View.VISIBLE);
					if (x) {
						holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
						holder.downloadText.setText("\ue606");
						holder.downloadText
								.setBackgroundResource(R.drawable.download_circular_bg_red);
						holder.circularProgress.setVisibility(View.GONE);
					}
				} else {
					// A paid item with its feature active follows the same download-state logic as
					// a free one, with the default glyph restored when the pack is absent.
					if (UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {
						String status = sticker.getStatus();
						if (status != null && status.equals("Downloading")) {
							holder.circularProgress.setVisibility(View.VISIBLE);
						}
						String zipUrl = sticker.getZipUrl();
						boolean x = UtilFunctions.getInstance().checkPackExist(
								rootPath, zipUrl);
						holder.downloadText.setVisibility(View.VISIBLE);
						if (x) {
							holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
							holder.downloadText.setText("\ue606");
							holder.downloadText
									.setBackgroundResource(R.drawable.download_circular_bg_red);
							holder.circularProgress.setVisibility(View.GONE);
						} else {
							holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
							holder.downloadText.setText("\ue6d5");
							holder.downloadText
									.setBackgroundResource(R.drawable.download_circular_bg);
						}

					} else {
						// A paid item without the feature always shows the download glyph on the
						// red background, whatever is on disk.
						holder.downloadText.setVisibility(View.VISIBLE);
						holder.downloadText
								.setBackgroundResource(R.drawable.download_circular_bg_red);
						holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
						holder.downloadText.setText("\ue6d5");
					}
				}

			}
		} else {
			// Other categories use the same rules as category "4", except that the default glyph
			// and background are set before the disk check and replaced only if the pack exists.
			if (price_id.equals("1") || price_id.equals("0")) {
				String status = sticker.getStatus();
				if (status != null && status.equals("Downloading")) {
					holder.circularProgress.setVisibility(View.VISIBLE);
				}
				String zipUrl = sticker.getZipUrl();
				boolean x = UtilFunctions.getInstance().checkPackExist(rootPath,
						zipUrl);
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText
						.setBackgroundResource(R.drawable.download_circular_bg);
				if (x) {
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue606");
					holder.downloadText
							.setBackgroundResource(R.drawable.download_circular_bg_red);
					holder.circularProgress.setVisibility(View.GONE);
				}
			} else {
				// Paid but activated: the spinner and glyph follow the download status and the
				// disk check, just as for free items.
				if (UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {
					String zipUrl = sticker.getZipUrl();
					String status = sticker.getStatus();
					if (status != null && status.equals("Downloading")) {
						holder.circularProgress.setVisibility(View.VISIBLE);
					}
					boolean x = UtilFunctions.getInstance().checkPackExist(rootPath,
							zipUrl);
					holder.downloadText.setVisibility(View.VISIBLE);
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue6d5");
					holder.downloadText
							.setBackgroundResource(R.drawable.download_circular_bg);
					if (x) {
						holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
						holder.downloadText.setText("\ue606");
						holder.downloadText
								.setBackgroundResource(R.drawable.download_circular_bg_red);
						holder.circularProgress.setVisibility(View.GONE);
					}

				} else {
					// Paid and not activated: the red download glyph, whatever is on disk.
					holder.downloadText.setVisibility(View.VISIBLE);
					holder.downloadText
							.setBackgroundResource(R.drawable.download_circular_bg_red);
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue6d5");
				}
			}
		}

		// A null image url skips the GIF test and goes to the plain loader.
		String imageUrl = sticker.getImage();
		// GIFs are detected by the last path segment; for a url ending "anim.gif" the GIF loader
		// is used, stretched with FIT_XY, and other images load at 80 by 80.
		if (imageUrl != null && Uri.parse(imageUrl).getLastPathSegment().contains(".gif")) {
			holder.imvicon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().loadGifImage(holder.imvicon, imageUrl);
		} else {
			ImageLoader.getInstance().loadImageWithHeightWidth(holder.imvicon, imageUrl, 80, 80);
		}

		// Captures the item, its category and the holder, so a later click acts on the item bound
		// when the listener was set.
		holder.rl_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the price and feature ids again from the item, because the shared fields
				// may since have been overwritten by other rows.
				final String price_id = sticker.getPrice_id();
				final String feature_id = sticker.getFeatur_id();
				String rootPath = "";
				String rootFolderPath = "";
				// rootFolderPath is set only for categories other than "4", where it is passed to
				// the app-theme download as an associated folder. mainfolderPath matches rootPath
				// in both branches.
				if (cat_id.equalsIgnoreCase("4")) {
					rootPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/"
							+ sticker.getSubcat_id();
					mainfolderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES()
							+ "/" + sticker.getSubcat_id();
				} else {
					rootPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()
							+ "/" + sticker.getSubcat_id();
					rootFolderPath = FolderDirectories
							.get_NGAGE_FOLDER_ASSO_THEMES()
							+ "/" + sticker.getSubcat_id();
					mainfolderPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()
							+ "/" + sticker.getSubcat_id();
				}
				// Paid tiers whose feature is not active get the purchase dialog; free tiers and
				// active features go on to toggle, download or delete.
				if (!UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {
					if (!price_id.equals("1") && !price_id.equals("0")) {
						String headinText = null, SubheadinText = null;
						// Price id "2" maps to silver, "3" to gold, "4" to platinum and "5" to
						// titanium; any other paid id leaves both texts null.
						if (price_id.equals("3")) {
							headinText = goldHdr != null ?  goldHdr : "Gold Tier";
							SubheadinText = goldSubHdr != null ? goldSubHdr : "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
						}else if(price_id.equals("2")){
							headinText = slvrHdr != null ?  slvrHdr : "Silver Tier";
							SubheadinText = slvrSubHdr != null ? slvrSubHdr :  "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
						}else if(price_id.equals("4")){
							headinText = pltHdr != null ?  pltHdr : "Platinum Tier";
							SubheadinText = pltSubHdr != null ? pltSubHdr : "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
						}else if(price_id.equals("5")){
							headinText = titaHdr != null ? titaHdr : "Titanium Tier";
							SubheadinText = titaSubHdr !=  null ? titaSubHdr :  "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
						}
						final AppThemeClass appThemeClass = NgageApplication
								.getInstance().getThemeClass();
						final Dialog dialog = new Dialog(activity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						// The dialog cannot be dismissed by back or by an outside touch, so only
						// its two buttons close it.
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(activity.getLayoutInflater()
								.inflate(R.layout.mute_popup, null));
						Window window = dialog.getWindow();
						// The dialog takes 90 percent of the screen width; a 1080 pixel wide
						// screen gives 972.
						int dWidth = (int) (UtilFunctions.getInstance()
								.getScreenWidth(activity) / 100f * 90);
						dialog.getWindow().setLayout(dWidth, WindowManager.LayoutParams.WRAP_CONTENT);
						window.setGravity(Gravity.CENTER);

						final TextView contentTV = (TextView) dialog
								.findViewById(R.id.textcontent);
						final Button no = (Button) dialog
								.findViewById(R.id.button_clearconversation_cancel);
						contentTV.setText(SubheadinText);

						TextView headerTV = (TextView) dialog
								.findViewById(R.id.header_clearconversation);

						headerTV.setText(headinText);
						final Button yes = (Button) dialog
								.findViewById(R.id.button_clearconversation_ok);
						yes.setTypeface(SvgFont.getTypeFace(activity));
						yes.setText("\ue618");

						// The app's current theme is applied only after the texts are set and
						// before the listeners are attached and the dialog is shown.
						UtilFunctions.getInstance().initTheme(dialog, appThemeClass);
						no.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// Closes the dialog first, then opens the feature's details for purchase
						// through PremiumFeatureHelper with an empty second argument.
						yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								new PremiumFeatureHelper().callFeatureDetailOnline(
										feature_id, "", activity);
							}
						});

						// On API 18 and later the dialog is shown only while the activity is not
						// destroyed; older versions check only for a non-null activity.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (activity != null && !activity.isDestroyed())
								dialog.show();
						} else {
							if (activity != null)
								dialog.show();
						}
					} else {

						// For chat themes a click first toggles the theme's listed state; only a
						// theme not in the preference list goes on to download or delete.
						if (cat_id.equalsIgnoreCase("4")) {
							List<String> chatthemeIds = new ArrayList<String>();
							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(getContext());
							String themeIds = preferences.getString(
									"chatthemeid", "");
							String themeid[] = themeIds.split(",");
							chatthemeIds = new ArrayList<String>(
									Arrays.asList(themeid));
							// Same regular-expression split as when binding, so the id compared
							// here is the part before the first "any character then z" match.
							String splittedthemeid[] = sticker.getThemeId()
									.split(".z");
							// Removes only the first case-insensitive match and stops, so a
							// duplicate id stays in the list.
							if (chatthemeIds.contains(splittedthemeid[0])) {
								for (int i = 0; i < chatthemeIds.size(); i++) {
									if (chatthemeIds.get(i).equalsIgnoreCase(
											splittedthemeid[0])) {
										chatthemeIds.remove(i);
										break;
									}
								}
								// Rejoins the remaining ids with a comma after each; removing "b"
								// from "a,b,c" stores "a,c,".
								StringBuilder builder = new StringBuilder();
								for (String s : chatthemeIds) {
									if (s != "") {
										builder.append(s).append(",");
									}
								}
								String str = builder.toString();
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putString("chatthemeid", str);
								// commit writes the preference at once, so the next bind of this
								// row already reads the shortened list.
								editor.commit();
							} else {
								// The theme is not listed, so the disk check decides between
								// downloading the pack and deleting it.
								String zipUrl = sticker.getZipUrl();

								boolean x = UtilFunctions.getInstance()
										.checkPackExist(rootPath, zipUrl);

								// A missing pack shows the spinner at once and starts the download
								// into rootPath.
								if (!x) {
									holder.circularProgress
											.setVisibility(View.VISIBLE);

									if (cat_id.equalsIgnoreCase("4")) {
										UtilFunctions
												.getInstance()
												.downloadStickerSingleZip(activity,
														zipUrl, rootPath, false);
									} else {
										UtilFunctions.getInstance()
												.downloadAppthemeSingleZip(
														activity,
														zipUrl,
														sticker.getChattheme(),
														rootPath,
														rootFolderPath);
									}
								} else {
									// The pack exists, so the click deletes it.
									boolean flag = UtilFunctions.getInstance()
											.checkPackExist(rootPath, zipUrl);
									if (flag) {
										try {
											// The unpacked folder is named from the url's last
											// segment without its extension; a zipUrl ending
											// "rose.zip" gives rootPath + "/rose".
											UtilFunctions
													.getInstance()
													.deletePack(
															new File(
																	(rootPath
																			+ "/" + zipUrl
																			.substring(
																					zipUrl.lastIndexOf("/") + 1,
																					zipUrl.lastIndexOf(".")))));
											// The archive itself sits beside that folder as
											// rootPath + "/rose.zip" and is removed only if
											// present.
											File file = new File(
													rootPath
															+ "/"
															+ zipUrl.substring(
																	zipUrl.lastIndexOf("/") + 1,
																	zipUrl.lastIndexOf("."))
															+ ".zip");
											if (file.exists())
												file.delete();
											// Rebinding the rows makes the glyph switch back to
											// the download state now that the pack is gone.
											notifyDataSetChanged();

											File folder = new File(
													rootPath);
											// Removes the subcategory folder once it holds no
											// files, then the main folder under the same rule.
											if (folder.listFiles().length == 0) {
												UtilFunctions.getInstance()
														.deletePack(folder);
											}

											File mfolder = new File(mainfolderPath);
											if (mfolder.listFiles().length == 0) {
												mfolder.delete();
											}
										} catch (Exception e) {
											// Any exception in these steps is logged and the
											// remaining cleanup steps are skipped.
											PrintUtil.printStackTrace(e);
										}
									}
								}
							}
						} else {
							// Non-chat categories have no preference toggle: a missing pack is
							// downloaded and an existing one is deleted, by the same steps as
							// above.
							String zipUrl = sticker.getZipUrl();

							boolean x = UtilFunctions.getInstance()
									.checkPackExist(rootPath, zipUrl);

							if (!x) {
								holder.circularProgress.setVisibility(View.VISIBLE);

								if (cat_id.equalsIgnoreCase("4")) {
									UtilFunctions.getInstance()
											.downloadStickerSingleZip(activity,
													zipUrl, rootPath, false);
								} else {
									UtilFunctions.getInstance()
											.downloadAppthemeSingleZip(
													activity,
													sticker.getZipUrl(),
													sticker.getChattheme(),
													rootPath, rootFolderPath);
								}
							} else {
								boolean flag = UtilFunctions.getInstance()
										.checkPackExist(rootPath, zipUrl);
								if (flag) {
									try {
										UtilFunctions
												.getInstance()
												.deletePack(
														new File(
																(rootPath
																		+ "/" + zipUrl
																		.substring(
																				zipUrl.lastIndexOf("/") + 1,
																				zipUrl.lastIndexOf(".")))));
										File file = new File(
												rootPath
														+ "/"
														+ zipUrl.substring(
																zipUrl.lastIndexOf("/") + 1,
																zipUrl.lastIndexOf("."))
														+ ".zip");
										if (file.exists())
											file.delete();
										notifyDataSetChanged();

										File folder = new File(
												rootPath);
										if (folder.listFiles().length == 0) {
											UtilFunctions.getInstance()
													.deletePack(folder);
										}

										File mfolder = new File(mainfolderPath);
										if (mfolder.listFiles().length == 0) {
											mfolder.delete();
										}
									} catch (Exception e) {
										PrintUtil.printStackTrace(e);
									}
								}
							}
						}
					}
				} else {
					// An active feature skips the dialog and runs the same toggle, download and
					// delete steps as the free-tier path.
					if (cat_id.equalsIgnoreCase("4")) {
						List<String> chatthemeIds = new ArrayList<String>();
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(getContext());
						String themeIds = preferences
								.getString("chatthemeid", "");
						String themeid[] = themeIds.split(",");
						chatthemeIds = new ArrayList<String>(
								Arrays.asList(themeid));
						String splittedthemeid[] = sticker.getThemeId().split(
								".z");
						if (chatthemeIds.contains(splittedthemeid[0])) {
							for (int i = 0; i < chatthemeIds.size(); i++) {
								if (chatthemeIds.get(i).equalsIgnoreCase(
										splittedthemeid[0])) {
									chatthemeIds.remove(i);
									break;
								}
							}
							StringBuilder builder = new StringBuilder();
							for (String s : chatthemeIds) {
								if (s != "") {
									builder.append(s).append(",");
								}
							}
							String str = builder.toString();
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putString("chatthemeid", str);
							editor.commit();
						} else {
							String zipUrl = sticker.getZipUrl();

							boolean x = UtilFunctions.getInstance()
									.checkPackExist(rootPath, zipUrl);

							if (!x) {
								holder.circularProgress
										.setVisibility(View.VISIBLE);

								if (cat_id.equalsIgnoreCase("4")) {
									UtilFunctions.getInstance()
											.downloadStickerSingleZip(activity,
													zipUrl, rootPath, false);
								} else {
									UtilFunctions.getInstance()
											.downloadAppthemeSingleZip(activity,
													zipUrl,
													sticker.getChattheme(),
													rootPath, rootFolderPath);
								}
							} else {
								boolean flag = UtilFunctions.getInstance()
										.checkPackExist(rootPath, zipUrl);
								if (flag) {
									try {
										UtilFunctions
												.getInstance()
												.deletePack(
														new File(
																(rootPath
																		+ "/" + zipUrl
																		.substring(
																				zipUrl.lastIndexOf("/") + 1,
																				zipUrl.lastIndexOf(".")))));
										File file = new File(
												rootPath
														+ "/"
														+ zipUrl.substring(
																zipUrl.lastIndexOf("/") + 1,
																zipUrl.lastIndexOf("."))
														+ ".zip");
										if (file.exists())
											file.delete();
										notifyDataSetChanged();

										File folder = new File(
												rootPath);
										if (folder.listFiles().length == 0) {
											UtilFunctions.getInstance()
													.deletePack(folder);
										}

										File mfolder = new File(mainfolderPath);
										if (mfolder.listFiles().length == 0) {
											mfolder.delete();
										}
									} catch (Exception e) {
										PrintUtil.printStackTrace(e);
									}
								}
							}
						}
					} else {
						// Same download-or-delete choice for other categories with an active
						// feature.
						String zipUrl = sticker.getZipUrl();

						boolean x = UtilFunctions.getInstance()
								.checkPackExist(rootPath, zipUrl);

						if (!x) {
							holder.circularProgress.setVisibility(View.VISIBLE);

							if (cat_id.equalsIgnoreCase("4")) {
								UtilFunctions.getInstance()
										.downloadStickerSingleZip(activity,
												zipUrl, rootPath, false);
							} else {
								UtilFunctions.getInstance()
										.downloadAppthemeSingleZip(activity,
												sticker.getZipUrl(),
												sticker.getChattheme(),
												rootPath, rootFolderPath);
							}
						} else {
							boolean flag = UtilFunctions.getInstance()
									.checkPackExist(rootPath, zipUrl);
							if (flag) {
								try {
									UtilFunctions
											.getInstance()
											.deletePack(
													new File(
															(rootPath
																	+ "/" + zipUrl
																	.substring(
																			zipUrl.lastIndexOf("/") + 1,
																			zipUrl.lastIndexOf(".")))));
									File file = new File(
											rootPath
													+ "/"
													+ zipUrl.substring(
															zipUrl.lastIndexOf("/") + 1,
															zipUrl.lastIndexOf("."))
													+ ".zip");
									if (file.exists())
										file.delete();
									notifyDataSetChanged();
									File folder = new File(
											rootPath);
									if (folder.listFiles().length == 0) {
										UtilFunctions.getInstance()
												.deletePack(folder);
									}

									File mfolder = new File(mainfolderPath);
									if (mfolder.listFiles().length == 0) {
										mfolder.delete();
									}
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
								}
							}
						}
					}
				}
			}
		});

		return holder;
	}

	/**
	 * Creates the filter on first use and returns the same instance afterwards.
	 */
	@Override
	public Filter getFilter() {
		if (contactFilter == null) {
			contactFilter = new ContactFilter();
		}

		return contactFilter;
	}

	/**
	 * Filters theme items by language: the constraint is a comma-separated list of language ids,
	 * matched without regard to case against each item's filter list.
	 */
	private class ContactFilter extends Filter {
		private ArrayList<String> checklist;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null or empty constraint publishes the full original list.
			if (constraint != null && constraint.length() != 0) {
				checklist = new ArrayList<String>();
				// "en,FR" gives the ids "en" and "FR"; an item matches when any of its filter
				// entries has a lang_id equal to either, ignoring case.
				String str[] = constraint.toString().split(",");

				checklist = new ArrayList<String>(Arrays.asList(str));
				List<ThemeDetail> filteredList = new ArrayList<ThemeDetail>();
				// Results come out grouped by the order of the requested ids, then by the items'
				// original order; items with a null filter list never match.
				for (int i = 0; i < checklist.size(); i++) {
					for (ThemeDetail item : valuesSTickerfilter) {
						if (item.getFilterlist() != null) {
							for (int j = 0; j < item.getFilterlist().size(); j++) {
								if (item.getFilterlist().get(j).getLang_id()
										.toLowerCase()
										.equals(checklist.get(i).toLowerCase())) {
									// An item matching several ids or entries is added only once.
									if (!filteredList.contains(item))
										filteredList.add(item);
								}
							}
						}
					}
				}
				filterResults.values = filteredList;
				filterResults.count = filteredList.size();
			} else {
				// Uses the kept original list, so clearing the constraint restores every item.
				filterResults.values = valuesSTickerfilter;
				filterResults.count = valuesSTickerfilter.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults filterResults) {
			// No match installs a new empty list and invalidates the data set; otherwise the
			// result list becomes values and the rows are rebound.
			if (filterResults.count == 0) {
				values = new ArrayList<ThemeDetail>();
				notifyDataSetInvalidated();
			} else {
				values = (ArrayList<ThemeDetail>) filterResults.values;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows an image in a centered dialog sized to its content, loaded at 200 by 200; an outside
	 * touch closes it, and any exception is logged.
	 */
	protected void OpenPopup(String image) {
		try {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_preview_popup);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			ImageView imvImage = (ImageView) dialog.findViewById(R.id.image_preview_popup_imvImage);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.loadImageWithHeightWidth(imvImage, image, 200, 200);

			dialog.show();
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}

	/**
	 * Caches the four views of one row so rebinding needs no further view lookups.
	 */
	public class ViewHold {
		RelativeLayout rl_parent;
		TextView downloadText;
		ImageView imvicon;
		ProgressBar circularProgress;
	}

	/**
	 * Finds each cached view in the inflated row; the ids must exist in the layout given as
	 * viewResourceId, or the holder fields stay null.
	 */
	private ViewHold initHolder(ViewHold holder, View vieW,
			ThemeDetail sticker) {
		holder.rl_parent = (RelativeLayout) vieW.findViewById(R.id.rl_parent);
		holder.imvicon = (ImageView) vieW
				.findViewById(R.id.store_item_imvImage);
		holder.downloadText = (TextView) vieW
				.findViewById(R.id.downloadTextStore);
		holder.circularProgress = (ProgressBar) vieW
				.findViewById(R.id.circularProgress);

		return holder;
	}

}
