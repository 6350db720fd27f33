/*
 * Binds each Master store item to a recycled row showing a preview image, an action button drawn
 * with an icon font, and a progress spinner, and lets that row download, remove or upsell the
 * pack. The state labels and tier upsell texts are read once in the constructor from DBOpenHelper
 * for page "44" in the saved LangCode language, with English defaults. getView reuses a cached
 * ViewHold, then initView defaults the item's state, and populateHolder picks the button look from
 * the item's price, whether its feature is activated and whether its zip (and text-area font) is
 * on disk. Tapping the button downloads or deletes the pack for free or activated items, or opens
 * a tier dialog for the others; a long press previews the image. Button states are stored on the
 * Master items themselves, so they outlive row recycling.
 */
package yw.wemet.ngageapp.komime.adapter;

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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.komime.KomimeStorePreview;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * An ArrayAdapter whose count, items and ids are all read from values, the list passed to the
 * constructor.
 */
public class StorePreviewAdapterKomime extends ArrayAdapter<Master> {


    private Activity activity;
    private List<Master> values;
    /**
     * Layout inflated for each new row; it must contain store_item_imvImage, downloadTextStore and
     * circularProgress, which initHolder looks up.
     */
    private int viewResourceId;
    private int width;
    /**
     * Tier dialog titles and messages from the language strings; each stays null when its key is
     * missing, and the click handler then falls back to built-in English text.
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
     * Labels for the four button states. They also serve as the state values stored on each
     * Master, and initView compares an item's state to them, so after initAppLanguage they hold
     * the localized words rather than these defaults.
     */
    private String STATE_DOWNLOAD = "Download";
    private String STATE_REMOVE = "Remove";
    private String STATE_REMOVING = "Removing";
    private String STATE_DOWNLOADING = "Downloading";

    /**
     * Labels are loaded only once, here, so a language change reaches the adapter only when a new
     * adapter is built.
     */
    public StorePreviewAdapterKomime(Activity activity, int viewResourceId,
                                     List<Master> master) {
        super(activity, viewResourceId, master);
        this.activity = activity;
        this.values = master;
        this.viewResourceId = viewResourceId;
        initAppLanguage();
    }

    /**
     * Reads LangCode (0 when unset) and asks DBOpenHelper for the strings of page "44" in that
     * language. A state label is replaced only when the map exists and has its key; a null map or
     * a missing key leaves the English default in place.
     */
    private void initAppLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int langCode = prefs.getInt("LangCode", 0); // 0 is the default value
        DBOpenHelper db = new DBOpenHelper(activity);
        HashMap<String, String> hashMapLang = null;
        hashMapLang = db.getLanguageForPage("44", langCode);
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("sticker_gallery_remove_text"))
                STATE_REMOVE = hashMapLang.get("sticker_gallery_remove_text");
        } else {
            STATE_REMOVE = "Remove";
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("removingTag"))
                STATE_REMOVING = hashMapLang.get("removingTag");
        } else {
            STATE_REMOVING = "Removing";
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("sticker_gallery_download_text"))
                STATE_DOWNLOAD = hashMapLang.get("sticker_gallery_download_text");
        } else {
            STATE_DOWNLOAD = "Download";
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("sticker_gallery_downloadng_text"))
                STATE_DOWNLOADING = hashMapLang.get("sticker_gallery_downloadng_text");
        } else {
            STATE_DOWNLOADING = "Downloading";
        }
        // The tier texts have no else branch: without the map or the key they stay null.
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("gldTierHdr"))
                goldHdr = (hashMapLang.get("gldTierHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("gldTierSubHdr"))
                goldSubHdr = (hashMapLang.get("gldTierSubHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("slvrTierHdr"))
                slvrHdr = (hashMapLang.get("slvrTierHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("slvrTierSubHdr"))
                slvrSubHdr = (hashMapLang.get("slvrTierSubHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("pltTireHdr"))
                pltHdr = (hashMapLang.get("pltTireHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("pltTireSubHdr"))
                pltSubHdr = (hashMapLang.get("pltTireSubHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("TitTireHdr"))
                titaHdr = (hashMapLang.get("TitTireHdr"));
        }
        if (hashMapLang != null) {
            if (hashMapLang.containsKey("TitTireSubHdr"))
                titaSubHdr = (hashMapLang.get("TitTireSubHdr"));
        }
    }


    public int getCount() {
        return values.size();
    }

    public Master getItem(int position) {
        return values.get(position);
    }

    /**
     * The id is the item's hashCode, so it follows however Master defines hashCode, and equal
     * items get equal ids.
     */
    public long getItemId(int position) {
        return values.get(position).hashCode();
    }


    /**
     * Inflates a row and caches a ViewHold only when no view is offered; a recycled row reuses the
     * holder from its tag. Both paths then run initView before populateHolder, so the item's state
     * is defaulted before populateHolder may overwrite it with STATE_REMOVE.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = null;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHold holder = null;

        if (null == view) {
            rowView = inflater.inflate(viewResourceId, parent, false);
            holder = new ViewHold();
            holder = initHolder(holder, rowView, position);
            rowView.setTag(holder);

        } else {
            rowView = view;
            holder = (ViewHold) rowView.getTag();

        }
        initView(holder, position);
        populateHolder(holder, rowView, position);
        return rowView;
    }

    private void initView(ViewHold holder, int position) {
        Master item = values.get(position);
        // Every branch of populateHolder shows this view again and resets its text and background,
        // so what lasts from this method is the state written back to the item.
        holder.downloadText.setVisibility(View.GONE);
        String state = item.getState();
        // An item with no state yet starts as STATE_DOWNLOAD, so the first bind always leaves it
        // with a non-null state.
        if (state == null) {
            holder.downloadText.setText(STATE_DOWNLOAD);
            holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
            item.setState(STATE_DOWNLOAD);
        } else {
            holder.downloadText.setText(state);
            item.setState(state);
            // Download and Downloading get blue #0099cc, and Remove and Removing get red #ff0000.
            // A state equal to none of the four labels keeps whatever background the row had.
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
     * Chooses the button look from the price code: "0" and "1" are treated as free, and any other
     * value as a tier that needs its feature activated. price is compared with equals, so each
     * item must carry a non-null price. Returns the same holder it was given.
     */
    private ViewHold populateHolder(final ViewHold holder, View convertView, final int position) {
        final Master item = values.get(position);
        final String zipUrl = item.getZip_path();
        final String features_id = item.getFeatures_id();
        final TextAreaData taData = item.getTextAreaData();
        // Packs of one category share a folder under the komime root; for example, cat_id 7 gives
        // the komime folder plus "/7". The click handler rebuilds this path from the item at tap
        // time.
        final String folderPath = FolderDirectories.get_NGAGE_FOLDER_KOMIME() + "/" + item.getCat_id();
        final String price = item.getPrice();
        String status = item.getStatus();
        // A recycled row does not keep the spinner of an earlier item: it shows only for an item
        // tapped for download or marked "Downloading".
        holder.circularProgress.setVisibility(STATE_DOWNLOADING.equals(item.getState()) ? View.VISIBLE : View.GONE);
        // The raw status field is checked against the literal English word "Downloading",
        // separately from the localized state.
        if (status != null) {
            if (status.equals("Downloading")) {
                holder.circularProgress.setVisibility(View.VISIBLE);
            }
        }
        // Paid pack: when activated, it shows the download glyph on the normal circle and switches
        // to the installed glyph on red once the zip is on disk. When not activated, it shows the
        // download glyph on red.
        if (!price.equals("1") && !price.equals("0")) {
            if (UtilFunctions.getInstance().isFeatureActivated(activity, features_id)) {
                holder.downloadText.setVisibility(View.VISIBLE);
                holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
                holder.downloadText.setText("\ue6d5");
                holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
                // Unlike the free branch, this check ignores the text-area font and leaves the
                // item's state unchanged.
                if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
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
        } else {
            holder.downloadText.setVisibility(View.VISIBLE);
            holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
            holder.downloadText.setText("\ue6d5");
            holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
            // For a free pack on disk, the installed look also depends on the text-area font. With
            // a non-empty font zip name it applies only once that font is present; with no font
            // name it applies at once. When taData is null nothing changes, so the row keeps the
            // download glyph.
            if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
                String fontFolderPath = FolderDirectories.get_NGAGE_FOLDER_FONTS();


                if (taData != null) {
                    String textarea_font_zip = taData.getTextarea_font_zip();
                    if (textarea_font_zip != null && !textarea_font_zip.equals("")) {
                        if (UtilFunctions.getInstance().checkPackExistFont(activity, fontFolderPath, textarea_font_zip)) {
                            item.setState(STATE_REMOVE);
                            holder.circularProgress.setVisibility(View.GONE);
                            holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
                            holder.downloadText.setText("\ue606");
                            holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
                        }
                    } else {
                        item.setState(STATE_REMOVE);
                        holder.circularProgress.setVisibility(View.GONE);
                        holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
                        holder.downloadText.setText("\ue606");
                        holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
                    }
                }

            }
        }
        final String image = item.getCollage_image();
        // Loaded on every bind, so a recycled row replaces the previous item's preview.
        ImageLoader.getInstance().loadGifImage(holder.imvicon, image);
        // Listeners are set on each bind and capture this item and holder, replacing those of the
        // item the row showed before. zipUrl and taData are fixed at bind time, while price,
        // feature id and folder are read again at tap time.
        holder.downloadText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    String price = item.getPrice();
                    final String feature_id = item.getFeatures_id();
                    final String folderPath = FolderDirectories.get_NGAGE_FOLDER_KOMIME() + "/" + item.getCat_id();
                    // Activated features and free packs (price "0" or "1") share the same toggle:
                    // a zip already on disk is removed, otherwise it is downloaded.
                    if (UtilFunctions.getInstance().isFeatureActivated(activity, feature_id)) {
                        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
                            item.setState(STATE_REMOVING);
                            holder.downloadText.setText(STATE_REMOVING);
                            UtilFunctions.getInstance().removeSvgStructureZip(folderPath, zipUrl);
                            notifyDataSetChanged();
                            item.setState(STATE_DOWNLOAD);
                            holder.downloadText.setText(STATE_DOWNLOAD);
                            holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
                            ((KomimeStorePreview) activity).refreshStore = true;
                            // Just before this, refreshStore is set on the host activity. That
                            // cast means the adapter must be built with a KomimeStorePreview;
                            // otherwise the exception ends the click in the catch below, after the
                            // pack is already removed.
                            Intent intent = new Intent(Constants.UPDATE_COLLAGE_DOWNLOAD);
                            activity.sendBroadcast(intent);
                        } else {
                            // Starts the zip download and, when the item names a text-area font
                            // not yet in the font folder, fetches that too. The item is then
                            // marked Downloading, which the spinner check at the top of
                            // populateHolder reads on later binds.
                            UtilFunctions.getInstance().downloadKomimeZip(activity, zipUrl, folderPath);
                            String fontFolderPath = FolderDirectories.get_NGAGE_FOLDER_FONTS();
                            if (taData != null) {
                                String textarea_font_zip = taData.getTextarea_font_zip();
                                if (textarea_font_zip != null) {
                                    if (!UtilFunctions.getInstance().checkPackExistFont(activity, fontFolderPath, textarea_font_zip)) {
                                        UtilFunctions.getInstance().downloadFonts(activity, textarea_font_zip);
                                    }
                                }
                            }
                            item.setState(STATE_DOWNLOADING);
                            holder.circularProgress.setVisibility(View.VISIBLE);
                        }
                    } else if (price.equals("1") || price.equals("0")) {
                        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
                            item.setState(STATE_REMOVING);
                            holder.downloadText.setText(STATE_REMOVING);
                            UtilFunctions.getInstance().removeSvgStructureZip(folderPath, zipUrl);
                            notifyDataSetChanged();
                            item.setState(STATE_DOWNLOAD);
                            holder.downloadText.setText(STATE_DOWNLOAD);
                            holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
                            ((KomimeStorePreview) activity).refreshStore = true;
                            Intent intent = new Intent(Constants.UPDATE_COLLAGE_DOWNLOAD);
                            activity.sendBroadcast(intent);
                        } else {
                            UtilFunctions.getInstance().downloadKomimeZip(activity, zipUrl, folderPath);
                            String fontFolderPath = FolderDirectories.get_NGAGE_FOLDER_FONTS();
                            if (taData != null) {
                                String textarea_font_zip = taData.getTextarea_font_zip();
                                if (textarea_font_zip != null) {
                                    if (!UtilFunctions.getInstance().checkPackExistFont(activity, fontFolderPath, textarea_font_zip)) {
                                        UtilFunctions.getInstance().downloadFonts(activity, textarea_font_zip);
                                    }
                                }
                            }
                            item.setState(STATE_DOWNLOADING);
                            holder.circularProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other price is a tier pack: "2" is silver, "3" gold, "4" platinum
                        // and "5" titanium, each with its localized header and message or an
                        // English fallback. A price outside these leaves both texts null.
                        String txtHdr = null;
                        String textMssage = null;

                        if (price.equals("3")) {
                            txtHdr = goldHdr != null ? goldHdr : "Gold Tier";
                            textMssage = goldSubHdr != null ? goldSubHdr : "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
                        } else if (price.equals("2")) {
                            txtHdr = slvrHdr != null ? slvrHdr : "Silver Tier";
                            textMssage = slvrSubHdr != null ? slvrSubHdr : "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
                        } else if (price.equals("4")) {
                            txtHdr = pltHdr != null ? pltHdr : "Platinum Tier";
                            textMssage = pltSubHdr != null ? pltSubHdr : "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
                        } else if (price.equals("5")) {
                            txtHdr = titaHdr != null ? titaHdr : "Titanium Tier";
                            textMssage = titaSubHdr != null ? titaSubHdr : "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
                        }

                        final AppThemeClass theme = NgageApplication.getInstance().getThemeClass();
                        // Back presses and outside touches do not cancel this dialog, so it closes
                        // only through its two buttons.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.mute_popup, null));
                        Window window = dialog.getWindow();
                        // The dialog width is 90% of the screen width; for example, a width of
                        // 1080 gives 1080 / 100 * 90 = 972. The height wraps its content.
                        final double widthBG = UtilFunctions.getInstance().getScreenWidth(activity) / 100.0f * 90.0f;
                        dialog.getWindow().setLayout((int) widthBG, LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);

                        TextView content = (TextView) dialog.findViewById(R.id.textcontent);
                        final Button button_no = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);
                        content.setText(textMssage);
                        final TextView header_cc = (TextView) dialog.findViewById(R.id.header_clearconversation);
                        header_cc.setText(txtHdr);
                        final Button button_ok = (Button) dialog.findViewById(R.id.button_clearconversation_ok);
                        button_ok.setTypeface(SvgFont.getTypeFace(activity));
                        // The confirm button shows an icon-font glyph instead of a word.
                        button_ok.setText("\ue618");
                        UtilFunctions.getInstance().initTheme(dialog, theme);
                        button_no.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        button_ok.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Confirm hands the pack's feature id to PremiumFeatureHelper for
                                // its online feature detail, while cancel only dismisses.
                                PremiumFeatureHelper pfh = new PremiumFeatureHelper();
                                pfh.callFeatureDetailOnline(feature_id, "", activity);

                            }
                        });

                        // On API 18 and later, the dialog is skipped when the activity is already
                        // destroyed; on older versions only a null activity is excluded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            if (activity != null && !activity.isDestroyed())
                                dialog.show();
                        } else {
                            if (activity != null)
                                dialog.show();
                        }
                    }


                } catch (Exception e) {
                    // Any exception in the click, such as a failed cast or a null price, is
                    // printed, and the tap keeps whatever steps already ran.
                    e.printStackTrace();
                }
            }
        });
        // A long press opens a larger preview of the same image; returning false leaves the long
        // click unconsumed.
        convertView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                OpenPopup(image);
                return false;
            }
        });
        return holder;
    }

    /**
     * Shows url in a centered, wrap-content BaseDialog that closes on an outside touch; any
     * failure while building it is only logged through PrintUtil.
     */
    protected void OpenPopup(String url) {
        try {
            final Dialog dialogAlertPopup = new BaseDialog(activity);
            dialogAlertPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlertPopup.setContentView(R.layout.image_preview_popup);
            dialogAlertPopup.setCanceledOnTouchOutside(true);
            Window window = dialogAlertPopup.getWindow();
            dialogAlertPopup.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            ImageView grp_Image = (ImageView) dialogAlertPopup.findViewById(R.id.image_preview_popup_imvImage);
            ImageLoader.getInstance().loadGifImage(grp_Image, url);
            dialogAlertPopup.show();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Looks up the three views once per inflated row; if an id is missing from the row layout, its
     * field stays null.
     */
    private ViewHold initHolder(ViewHold holder, View rowView, int position) {
        holder.imvicon = (ImageView) rowView.findViewById(R.id.store_item_imvImage);
        holder.downloadText = (TextView) rowView.findViewById(R.id.downloadTextStore);
        holder.circularProgress = (ProgressBar) rowView.findViewById(R.id.circularProgress);

        return holder;
    }

    /**
     * Stored on each row through setTag, so recycled rows skip the view lookups.
     */
    public class ViewHold {
        ImageView imvicon;
        TextView downloadText;
        public ProgressBar circularProgress;
    }
}
