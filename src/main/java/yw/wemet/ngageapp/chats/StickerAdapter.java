package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import yw.nkoza.todo.TodoStorePreview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StickerAdapter extends ArrayAdapter<ThemeDetail> implements Filterable {
	/**
	 * Must be the hosting Activity, and row taps cast it to DownloadGallery to read the tab id, so
	 * the adapter only works inside that screen.
	 */
	private final Activity context;
	/**
	 * The list currently shown; publishResults swaps it for filter results, and getCount, getItem
	 * and getView all read from it.
	 */
	private List<ThemeDetail> values;
	public Chat_DataSource dataSource;
	/**
	 * Holds the list passed to the constructor and is never reassigned, so each search filters the
	 * full list rather than the previous result.
	 */
	private final List<ThemeDetail> valuesSTickerfilter;
	private int viewResourceId;
	int themeflag;
	private SearchFilter searchFilter;
	String catid;
	private ArrayList<String> checklist;
	/**
	 * Static, so every instance shares it; the constructor resets it to false and initHolder
	 * overwrites it from the "isUnpublish" preference.
	 */
	private static boolean isUnpublish;
	private TextView tv_licen, btnCancel;
	/**
	 * English fallback labels, used when the language table for page 44 has no translated text.
	 */
	private String STATE_DOWNLOAD = "Download", STATE_DOWNLOADING = "Downloading",
			STATE_REMOVE = "Remove", STATE_REMOVING = "Removing";
	/**
	 * Localized labels read once in the constructor; netwrkisuLbl titles the no-network alert
	 * shown from the download button.
	 */
	String viewDetails, netwrkisuLbl;

	private boolean isDoodlePlus = false;

	public StickerAdapter(Activity context, int viewResourceId,
			List<ThemeDetail> values, boolean isDoodlePlus) {
		super(context, viewResourceId, values);
		this.context = context;
		this.values = values;
		this.valuesSTickerfilter = values;
		this.viewResourceId = viewResourceId;
		this.dataSource = new Chat_DataSource(this.context);
		isUnpublish = false;
		this.isDoodlePlus = isDoodlePlus;

		// Category id and theme flag come from the launching intent; catid is read again when a
		// pack is removed, and themeflag is passed on when an app-theme preview is opened.
		Intent intent = this.context.getIntent();
		catid = intent.getStringExtra("catid");
		themeflag = intent.getIntExtra("flag", 1);
		// Language code 0 is the default when the preference is unset; the same key and default
		// are used everywhere in this adapter.
		int langCode = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("LangCode", 0);

		DBOpenHelper dbLang = new DBOpenHelper(this.context);
		HashMap<String, String> langnew = dbLang.getLanguageForPage("40", langCode);
		// Checks the map for null before the key lookup, so a missing page in the language table
		// falls back to the English label.
		if (langnew!= null && langnew.containsKey("option_lbl_promtn_viewDetis"))
			viewDetails = langnew.get("option_lbl_promtn_viewDetis");
		else
			viewDetails = "View Details";

		langnew = dbLang.getLanguageForPage("25", langCode);
		if (langnew!= null && langnew.containsKey("netwrkisuLbl"))
			netwrkisuLbl = langnew.get("netwrkisuLbl");
		else
			netwrkisuLbl = "Network Issue";
	}

	/**
	 * Lets other classes read the shared flag; it changes whenever a new row is inflated.
	 */
	public static boolean getPublishStatus() {
		return isUnpublish;
	}

	public static void setPublishStatus(boolean publish_status) {
		isUnpublish = publish_status;
	}

	@Override
	public int getCount() {
		return this.values.size();
	}

	@Override
	public ThemeDetail getItem(int i) {
		return this.values.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ThemeDetail theme = values.get(position);
		ViewHold holder;
		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			holder = new ViewHold();
			holder = initHolder(holder, convertView, theme);
			convertView.setTag(holder);
		} else{
			holder = (ViewHold) convertView.getTag();
		}

		populateHolder(holder, convertView, values.get(position), position);
		return convertView;
	}

	/**
	 * Runs only when a row is inflated, so the preference read and the font-mode view setup happen
	 * once per physical row, not once per item.
	 */
	private ViewHold initHolder(ViewHold holder, View view, ThemeDetail theme) {
		isUnpublish = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isUnpublish", false);
		holder.imvicon = (ImageView) view.findViewById(R.id.imageicon);
		holder.textView = (TextView) view.findViewById(R.id.textCategory);
		holder.textdescription = (TextView) view.findViewById(R.id.textDescription);
		holder.linearChatParent = (LinearLayout) view.findViewById(R.id.linearChatParent);
		holder.textDownload = (TextView) view.findViewById(R.id.textDownload);
		// In font mode the button is made visible here, but populateHolder runs afterwards and can
		// hide it again for doodle-plus lists or categories 2 to 5.
		if (ThemeDetail.isFont()) {
			holder.textDownload.setVisibility(View.VISIBLE);
			holder.ll_font = (LinearLayout) view.findViewById(R.id.ll_font);
		}
		return holder;
	}

	private ViewHold populateHolder(final ViewHold holder, View view, final ThemeDetail theme, final int position) {

		// Both hides run on every bind. Nothing in this method sets the button back to visible, so
		// a recycled row keeps its earlier visibility.
		if (isDoodlePlus)
			holder.textDownload.setVisibility(View.GONE);

		if (theme.getCat_id().equals("2") || theme.getCat_id().equals("3") || theme.getCat_id().equals("4") || theme.getCat_id().equals("5")) {
			holder.textDownload.setVisibility(View.GONE);
		}

		theme.getPublish();
		final String status = theme.getStatus();
		// Capitalizes the first letter of the trimmed name. Outside font mode the rest is
		// lowercased, e.g. "hello World" becomes "Hello world"; font mode keeps the case, giving
		// "Hello World". The name must be non-empty after trimming, or substring(0, 1) throws.
		final String name = theme.getName().trim();
		String displayName = "";
		if (ThemeDetail.isFont())
			displayName = name.substring(0, 1).toUpperCase() + name.substring(1).trim();
		else
			displayName = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase().trim();

		final String description = theme.getDescription();
		final String image = theme.getImage();
		holder.textView.setText(displayName);
		// A description of exactly "{}" (any case) is shown as blank; a null description leaves
		// whatever text the recycled row already had.
		if (description != null) {
			if (description.equalsIgnoreCase("{}"))
				holder.textdescription.setText("");
			else
				holder.textdescription.setText(theme.getDescription());
		}

		if (!image.equals("")) {
			ImageLoader.getInstance().loadImageWithHeightWidth(holder.imvicon,image, 100, 100);
		}

		String folderName = FolderDirectories.get_NGAGE_FOLDER_STICKER();
		if (theme.getCat_id() != null) {
			if (theme.getCat_id().equalsIgnoreCase("2"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
			else if (theme.getCat_id().equalsIgnoreCase("4"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_THEMES();
			else if (theme.getCat_id().equalsIgnoreCase("5"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
			else if (theme.getCat_id().equalsIgnoreCase("8"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS();
			else if (theme.getCat_id().equalsIgnoreCase("11"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_FONTS();
			else if (theme.getCat_id().equalsIgnoreCase("15"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_TODOS();
			else if (theme.getCat_id().equalsIgnoreCase("16"))
				folderName = FolderDirectories.get_NGAGE_FOLDER_JOURNAL();
		}

		int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);

		DBOpenHelper dbLang = new DBOpenHelper(context);
		// Button labels come from language page 44. Unlike the constructor, this map is used
		// without a null check, so the lookup must return a map.
		final HashMap<String, String> langToShow = dbLang.getLanguageForPage("44", langCode);
		String downloadinglbl;
		final String downloadTag;
		if (langToShow.containsKey("sticker_gallery_download_text"))
			downloadTag = langToShow.get("sticker_gallery_download_text");
		else
			downloadTag = STATE_DOWNLOAD;

		if (langToShow.containsKey("sticker_gallery_downloadng_text"))
			downloadinglbl = langToShow.get("sticker_gallery_downloadng_text");
		else
			downloadinglbl = STATE_DOWNLOADING;

		String removeTag;
		if (langToShow.containsKey("sticker_gallery_remove_text"))
			removeTag = langToShow.get("sticker_gallery_remove_text");
		else
			removeTag = STATE_REMOVE;

		String removinglbl;
		if (langToShow.containsKey("removingTag"))
			removinglbl = langToShow.get("removingTag");
		else
			removinglbl = STATE_REMOVING;

		// Held in a final local so the row-click listener can pass the formatted name to the
		// preview screens.
		final String themeName = displayName;

		HashMap<String, String> langViewDetails = dbLang.getLanguageForPage("40", langCode);
		if (langViewDetails.containsKey("option_lbl_promtn_viewDetis")) {
			String viewDetailsLbl = langViewDetails.get("option_lbl_promtn_viewDetis");
		}

		// Sets the button state. If the pack is already on disk, the label and status become the
		// remove text on a red background. Otherwise a stored status (such as the downloading
		// text) is shown, or the download text if there is none, on a blue background. Each
		// category uses its own existence check: doodle packs by sub-category id, fonts and the
		// rest by zip URL.
		if (theme.getCat_id().equalsIgnoreCase("8")) {
			boolean checkPackExist = UtilFunctions.getInstance()
					.checkPackExistDoodle(context, folderName, theme.getSubcat_id());
			if (checkPackExist) {
				holder.textDownload.setText(removeTag);
				theme.setStatus(removeTag);
				holder.textDownload.setBackgroundColor(Color.parseColor("#ff0000"));
			} else {
				if (status != null) {
					holder.textDownload.setText(status);
				} else {
					holder.textDownload.setText(downloadTag);
				}
				holder.textDownload.setBackgroundColor(Color.parseColor("#0099cc"));
			}
		} else if (theme.getCat_id().equalsIgnoreCase("11")) {
			boolean checkPackExist = UtilFunctions.getInstance().checkPackExistFont(context, folderName, theme.getZipUrl());
			if (checkPackExist) {
				holder.textDownload.setText(removeTag);
				theme.setStatus(removeTag);
				holder.textDownload.setBackgroundColor(Color.parseColor("#ff0000"));
			} else {
				if (status != null) {
					holder.textDownload.setText(status);
				} else {
					holder.textDownload.setText(downloadTag);
				}
				holder.textDownload.setBackgroundColor(Color.parseColor("#0099cc"));
			}
		} else {
			boolean checkPackExist = UtilFunctions.getInstance().checkPackExist(folderName, theme.getZipUrl());
			if (checkPackExist) {
				holder.textDownload.setText(removeTag);
				theme.setStatus(removeTag);
				holder.textDownload.setBackgroundColor(Color.parseColor("#ff0000"));
			} else {
				if (status != null) {
					holder.textDownload.setText(status);
				} else {
					holder.textDownload.setText(downloadTag);
				}
				holder.textDownload.setBackgroundColor(Color.parseColor("#0099cc"));
			}
		}
		if (ThemeDetail.isFont()) {
			holder.textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LicenceDialog(theme);

				}
			});
			holder.imvicon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LicenceDialog(theme);

				}
			});
		}

		// Tints the label lime while pressed and white on release. Returning false leaves the
		// event unconsumed, so the click listener below still fires.
		holder.textDownload.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						holder.textDownload.setTextColor(context.getResources().getColorStateList(R.color.lime));
						break;

					case MotionEvent.ACTION_UP:
						// Set the color back to default
						holder.textDownload.setTextColor(context.getResources().getColorStateList(R.color.white));
						break;
				}
				return false;
			}
		});

		final String dwnloadngtext = downloadinglbl;
		final String removingTag = removinglbl;
		// The click handler rebuilds the folder with the same mapping used above, then picks one
		// of three actions. It warns if a download is already running, starts a download if the
		// pack is missing (only when the network is up), or deletes the pack when it is present.
		holder.textDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String folderName = FolderDirectories.get_NGAGE_FOLDER_STICKER();
				if (theme.getCat_id().equalsIgnoreCase("2"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
				else if (theme.getCat_id().equalsIgnoreCase("4"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_THEMES();
				else if (theme.getCat_id().equalsIgnoreCase("5"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
				else if (theme.getCat_id().equalsIgnoreCase("8"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS();
				else if (theme.getCat_id().equalsIgnoreCase("11"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_FONTS();
				else if (theme.getCat_id().equalsIgnoreCase("15"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_TODOS();
				else if (theme.getCat_id().equalsIgnoreCase("16"))
					folderName = FolderDirectories.get_NGAGE_FOLDER_JOURNAL();
				final String filepath = folderName;
				// An item is known to be downloading only because its label equals the localized
				// downloading text set when the download began; the remove and download paths
				// below are skipped for it.
				if (holder.textDownload.getText().toString().equalsIgnoreCase(dwnloadngtext)) {
					if (langToShow.containsKey("sticker_downloading_alert"))
						UtilFunctions.getInstance().showAlert(context, langToShow.get("sticker_downloading_alert"));
					else
						UtilFunctions.getInstance().showAlert(context, "Download already started");
				} else if (theme.getCat_id().equalsIgnoreCase("8")) {
					// Doodle packs are checked by the named field of the sub-category at index 1,
					// so getSubCat() must hold at least two entries or this throws.
					boolean checkPackExist = UtilFunctions.getInstance()
							.checkPackExistDoodle(context, filepath, ((ThemeDetail) theme.getSubCat().get(1)).getSubcat_named());
					if (!checkPackExist) {
						if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
							// The label and the stored status switch to the downloading text
							// before the download call, so a rebind during the download still
							// shows it through the status branch in populateHolder.
							holder.textDownload.setText(dwnloadngtext);
							theme.setStatus(dwnloadngtext);
							// filepath is always the doodle-plus folder inside this category-8
							// branch, so only the doodle-plus call is reached. Each download
							// routine is chosen by comparing the folder path, not the category id.
							if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS()))
								UtilFunctions.getInstance().downloadGreetingZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_STICKER()))
								UtilFunctions.getInstance().downloadStickerZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_THEMES()))
								UtilFunctions.getInstance().downloadThemeZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()))
								UtilFunctions.getInstance().downloadAppThemeZip(context, theme.getZipUrl(), theme.getChattheme());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()))
								UtilFunctions.getInstance().downloadDoodlePlusAllZip(context, theme);
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_TODOS()))
								UtilFunctions.getInstance().downloadTodoZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_JOURNAL()))
								UtilFunctions.getInstance().downloadTodoZip(context, theme.getZipUrl());
						} else {
							UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl,
									MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
						}
						// Runs whether or not the download started, so the list rebinds from the
						// updated status in both cases.
						notifyDataSetChanged();
					} else {
						boolean checkPackExist2 = UtilFunctions.getInstance().
								checkPackExistDoodle(context, filepath, ((ThemeDetail) theme.getSubCat().get(1)).getSubcat_named());
						if (checkPackExist2) {
							try {
								// Deletes the pack folder, then its zip, and resets the label and
								// status to the download text. Any exception in this block is
								// caught and only printed, which can leave the label at the
								// removing text.
								holder.textDownload.setText(removingTag);
								theme.setStatus(removingTag);
								File filepack = new File(filepath + "/" + ((ThemeDetail) theme.getSubCat().get(1)).getSubcat_named());
								UtilFunctions.getInstance().deletePack(filepack);
								holder.textDownload.setText(downloadTag);
								theme.setStatus(downloadTag);
								File filezip = new File(filepath + "/" + ((ThemeDetail) theme.getSubCat().get(1)).getSubcat_named() + ".zip");
								if (filezip.exists()) {
									filezip.delete();
								}
								notifyDataSetChanged();

							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
						}
					}
				} else if (theme.getCat_id().equalsIgnoreCase("11")) {
					// Fonts are checked by their zip URL. The delete path below removes a .ttf
					// file rather than a .zip.
					boolean checkPackExist = UtilFunctions.getInstance().checkPackExistFont(context, filepath, theme.getZipUrl());
					if (!checkPackExist) {
						if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
							holder.textDownload.setText(dwnloadngtext);
							theme.setStatus(dwnloadngtext);
							if (filepath
									.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS()))
								UtilFunctions.getInstance().downloadGreetingZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_STICKER()))
								UtilFunctions.getInstance().downloadStickerZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_THEMES()))
								UtilFunctions.getInstance().downloadThemeZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()))
								UtilFunctions.getInstance().downloadAppThemeZip(context, theme.getZipUrl(), theme.getChattheme());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()))
								UtilFunctions.getInstance().downloadDoodlePlusAllZip(context, theme);
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_FONTS()))
								UtilFunctions.getInstance().downloadFonts(context, theme.getZipUrl());
						} else {
							UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl,
									MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
						}
						notifyDataSetChanged();
					} else {
						boolean checkPackExist2 = UtilFunctions.getInstance().checkPackExistFont(context, filepath, theme.getZipUrl());
						if (checkPackExist2) {
							try {
								holder.textDownload.setText(removingTag);
								theme.setStatus(removingTag);

								// The pack name is the part of the URL between the last "/" and
								// the last ".", e.g. ".../fonts/Roboto.zip" gives "Roboto". A URL
								// without a "." after the last "/" makes substring throw.
								String packName = theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1,
										theme.getZipUrl().lastIndexOf("."));
								// Looks up a related chat-theme id for the pack name; its folder
								// and zip are then deleted from the themes folder too. The lookup
								// can throw JSONException, which skips the rest of the try block.
								String temp = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId(packName);

								File filepack = new File(filepath + "/" + packName);
								UtilFunctions.getInstance().deletePack(filepack);
								File filezip = new File(filepath + "/" + packName + ".ttf");
								if (filezip.exists()) {
									filezip.delete();
								}
								String folder = FolderDirectories.get_NGAGE_FOLDER_THEMES();
								File filepack1 = new File(folder + "/" + temp);
								UtilFunctions.getInstance().deletePack(filepack1);
								File filezip1 = new File(folder + "/" + temp + ".zip");
								if (filezip1.exists()) {
									filezip1.delete();
								}
								notifyDataSetChanged();
							} catch (JSONException e) {
								PrintUtil.printStackTrace(e);
							}
							// Placed after the try block, so the label and status return to the
							// download text even when the JSONException path skipped the deletes.
							holder.textDownload.setText(downloadTag);
							theme.setStatus(downloadTag);
						}
					}
				} else {
					boolean checkPackExist = UtilFunctions.getInstance().checkPackExist(filepath, theme.getZipUrl());
					if (!checkPackExist) {
						if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
							holder.textDownload.setText(dwnloadngtext);
							theme.setStatus(dwnloadngtext);
							if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS())) {
								UtilFunctions.getInstance().downloadGreetingZip(context, theme.getZipUrl());
							} else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_STICKER()))
								UtilFunctions.getInstance().downloadStickerZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_THEMES()))
								UtilFunctions.getInstance().downloadThemeZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()))
								UtilFunctions.getInstance().downloadAppThemeZip(context, theme.getZipUrl(), theme.getChattheme());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()))
								UtilFunctions.getInstance().downloadDoodlePlusAllZip(context, theme);
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_FONTS()))
								UtilFunctions.getInstance().downloadFonts(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_TODOS()))
								UtilFunctions.getInstance().downloadTodoZip(context, theme.getZipUrl());
							else if (filepath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_JOURNAL()))
								UtilFunctions.getInstance().downloadTodoSingleZip(context, theme.getZipUrl(), filepath, false, null, theme.getCat_id());
						} else {
							UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl,
									MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
						}
					} else if (UtilFunctions.getInstance().checkPackExist(filepath, theme.getZipUrl())) {
						try {
							holder.textDownload.setText(removingTag);
							theme.setStatus(removingTag);
							String packName = theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1,
									theme.getZipUrl().lastIndexOf("."));

							String temp = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId(packName);
							File filepack = new File(filepath + "/" + packName);
							UtilFunctions.getInstance().deletePack(filepack);
							File filezip = new File(filepath + "/" + packName + ".zip");
							if (filezip.exists())
								filezip.delete();
							SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(context);
							int langCode1 = sharedPreferences1.getInt("LangCode", 0);

							DBOpenHelper dbLang = new DBOpenHelper(context);
							HashMap<String, String> langToShow1 = dbLang.getLanguageForPage("11", langCode1);

							// The removal alert is chosen by the catid from the launching intent,
							// not by the item's category. That extra must be present, or
							// equalsIgnoreCase on null throws; ids other than 2 to 5 show no
							// alert.
							if (catid.equalsIgnoreCase("4")) {
								if (langToShow1.containsKey("chat_thm_alrt_remv"))
									UtilFunctions.getInstance().showAlert(context, langToShow1.get("chat_thm_alrt_remv"));
								else
									UtilFunctions.getInstance().showAlert(context, "Chat Theme Removed");
							} else if (catid.equalsIgnoreCase("5")) {
								if (langToShow1.containsKey("app_thm_alrt_remv"))
									UtilFunctions.getInstance().showAlert(context, langToShow1.get("app_thm_alrt_remv"));
								else
									UtilFunctions.getInstance().showAlert(context, "App Theme Removed");
							} else if (catid.equalsIgnoreCase("2")) {
								if (langToShow1.containsKey("crd_alrt_remv"))
									UtilFunctions.getInstance().showAlert(context, langToShow1.get("crd_alrt_remv"));
								else
									UtilFunctions.getInstance().showAlert(context, "Card Removed");
							} else if (catid.equalsIgnoreCase("3")) {
								if (langToShow1.containsKey("stickr_alrt_remv"))
									UtilFunctions.getInstance().showAlert(context, langToShow1.get("stickr_alrt_remv"));
								else
									UtilFunctions.getInstance().showAlert(context, "n-Sticker Removed");
							}

							final HashMap<String, String> langToShow2 = dbLang.getLanguageForPage("44", langCode1);
							if (langToShow2.containsKey("sticker_gallery_download_text"))
								holder.textDownload.setText(langToShow2.get("sticker_gallery_download_text"));
							else
								holder.textDownload.setText("Download");

							// Overwrites the label just set from page 44 with the download text
							// computed during binding, so the final label matches the stored
							// status.
							holder.textDownload.setText(downloadTag);
							theme.setStatus(downloadTag);

							// Also clears the matching chat-theme folder and zip in the themes
							// folder, mirroring the font removal path.
							String folder = FolderDirectories.get_NGAGE_FOLDER_THEMES();
							File filepack1 = new File(folder + "/" + temp);
							UtilFunctions.getInstance().deletePack(filepack1);
							File filezip1 = new File(folder + "/" + temp + ".zip");
							if (filezip1.exists()) {
								filezip1.delete();
							}
							notifyDataSetChanged();
						} catch (JSONException e) {
							PrintUtil.printStackTrace(e);
						}
					}
				}

			}
		});

		// A row tap opens a preview screen for categories 2, 3, 4, 5, 8, 15 and 16, each with
		// request code 2 so DownloadGallery receives the result. Items in other categories, fonts
		// included, do nothing on a row tap.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (theme.getCat_id().equalsIgnoreCase("2")
						|| theme.getCat_id().equalsIgnoreCase("3")) {

					Intent intent = new Intent(context,
							StorePreview.class);
					intent.putExtra("subcat_icon", image);
					intent.putExtra("subcat_name", themeName);
					intent.putExtra("cat_id", theme.getCat_id());
					intent.putExtra("subcat_id", theme.getSubcat_id());
					intent.putExtra("descr", theme.getDescription());
					intent.putExtra("zipurl", theme.getZipUrl());
					intent.putExtra("tabid",
							((DownloadGallery) context).getTabId());
					context.startActivityForResult(intent, 2);

				} else if (theme.getCat_id().equalsIgnoreCase("8")) {

					// For doodle packs the sub-category id is sent under the "catid" key, and the
					// raw name is sent rather than the formatted one.
					Intent intent = new Intent(context,
							StorePreviewDoodlePlus.class);
					intent.putExtra("catid", theme.getSubcat_id());
					intent.putExtra("subcat_icon", theme.getImage());
					intent.putExtra("subcat_name", theme.getName());

					intent.putExtra(
							"tabid",
							((DownloadGallery) context)
									.getTabId());
					context.startActivityForResult(intent,
							2);

				} else if (theme.getCat_id().equalsIgnoreCase("4")) {
					// The shared canvas is reset before a theme preview opens; theme previews also
					// get the list position under "index".
					UtilFunctions.getInstance().setCanvas(null);

					Intent intent = new Intent(context,
							ThemesStorePreview.class);
					intent.putExtra("cat_id", theme.getCat_id());
					intent.putExtra("subcat_id", theme.getSubcat_id());
					intent.putExtra("subcat_name", theme.getName());
					intent.putExtra("subcat_icon", theme.getImage());
					intent.putExtra("index", position);
					intent.putExtra("tabid", ((DownloadGallery) context).getTabId());
					context.startActivityForResult(intent, 2);
				} else if (theme.getCat_id().equalsIgnoreCase("5")) {
					UtilFunctions.getInstance().setCanvas(null);

					Intent intent = new Intent(context,
							ThemesStorePreview.class);
					intent.putExtra("cat_id", theme.getCat_id());
					intent.putExtra("subcat_id", theme.getSubcat_id());
					intent.putExtra("subcat_name", theme.getName());
					intent.putExtra("subcat_icon", theme.getImage());
					intent.putExtra("index", position);
					intent.putExtra("tabid", ((DownloadGallery) context).getTabId());
					// Only app-theme previews receive the flag taken from this screen's launching
					// intent.
					intent.putExtra("flag", themeflag);
					context.startActivityForResult(intent, 2);
				} else if (theme.getCat_id().equalsIgnoreCase("15")) {
					Intent intent = new Intent(context,
							TodoStorePreview.class);
					intent.putExtra("subcat_icon", image);
					intent.putExtra("subcat_name", themeName);
					intent.putExtra("cat_id", "15");
					intent.putExtra("subcat_id", theme.getSubcat_id());
					intent.putExtra("descr", theme.getDescription());
					intent.putExtra("zipurl", theme.getZipUrl());
					intent.putExtra("tabid", ((DownloadGallery) context).getTabId());
					context.startActivityForResult(intent, 2);
				} else if (theme.getCat_id().equalsIgnoreCase("16")) {
					Intent intent = new Intent(context,
							TodoStorePreview.class);
					intent.putExtra("subcat_icon", image);
					intent.putExtra("subcat_name", themeName);
					intent.putExtra("cat_id", "16");
					intent.putExtra("subcat_id", theme.getSubcat_id());
					intent.putExtra("descr", theme.getDescription());
					intent.putExtra("zipurl", theme.getZipUrl());
					intent.putExtra("tabid", ((DownloadGallery) context).getTabId());
					context.startActivityForResult(intent, 2);
				}

			}
		});

		return holder;
	}

	@Override
	public Filter getFilter() {
		if (searchFilter == null) {
			searchFilter = new SearchFilter();
		}
		return searchFilter;
	}

	private class SearchFilter extends Filter {
		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (valuesSTickerfilter != null) {
				List<ThemeDetail> tempList = valuesSTickerfilter;
				ArrayList<ThemeDetail> filterList = new ArrayList<>();
				for (ThemeDetail modal : tempList) {
					if (modal.getName().toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						filterList.add(modal);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// With no matches the shown list becomes a new empty list and the data set is
			// invalidated; otherwise the matches replace the shown list and the rows refresh.
			if (results.count == 0) {
				values = new ArrayList<>();
				notifyDataSetInvalidated();
			} else {
				values = (ArrayList<ThemeDetail>) results.values;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; only the fields initHolder
	 * fills are set, and ll_font is set only in font mode.
	 */
	public class ViewHold {
		ImageButton delete;
		ImageView imvicon;
		TextView textDeatails;
		TextView textDownload;
		TextView textView;
		public TextView textdescription;
		public TextView info;
		public ImageView image_white;
		public LinearLayout ll_font;
		LinearLayout linearChatParent;
	}

	/**
	 * Shows the item's license, parsed as HTML, in a full-screen dialog with no title. Back
	 * presses and outside touches are ignored, so only the cancel button closes it. tv_licen and
	 * btnCancel are fields, so each call points them at the newest dialog.
	 */
	private void LicenceDialog(ThemeDetail theme) {
		new BaseDialog(context);
		final Dialog vcDialog = new BaseDialog(context);
		context.getWindow();
		vcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vcDialog.setCancelable(false);
		vcDialog.setCanceledOnTouchOutside(false);
		UtilFunctions.getInstance().getScreenWidth(context);
		vcDialog.getWindow().setLayout(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		vcDialog.setContentView(R.layout.info_dialog);
		tv_licen = (TextView) vcDialog.findViewById(R.id.tv_licen);
		btnCancel = (TextView) vcDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vcDialog.dismiss();

			}
		});
		tv_licen.setText(Html.fromHtml(theme.getLicense()));

		vcDialog.show();
	}

}
