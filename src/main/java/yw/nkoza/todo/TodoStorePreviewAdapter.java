package yw.nkoza.todo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class TodoStorePreviewAdapter  extends ArrayAdapter<Sticker> {
    private ArrayList<Sticker> values;
    /**
     * Keeps the list passed to the constructor, while values is replaced by each published filter
     * result; both fields refer to the same list object until the first result is published.
     */
    private final ArrayList<Sticker> valuesSTickerfilter;

    /**
     * Holds the language ids from the last non-empty filter string.
     */
    private ArrayList<String> checklist;
    private Activity activity;
    private int viewResourceId;
    private int width;
    private ContactFilter contactFilter;
    private String price_id;
    private String feature_id;
    /**
     * These tier headers and subheaders are filled from the language map, and each one stays null
     * when its key is missing.
     */
    String goldHdr = null;
    String goldSubHdr = null;
    String slvrHdr = null;
    String slvrSubHdr = null;
    String pltHdr = null;
    String pltSubHdr = null;
    String titaHdr = null;
    boolean isDoddlePlus;
    String titaSubHdr = null;
    private String mainfolderPath;

    public TodoStorePreviewAdapter(Activity activity, int viewResourceId, ArrayList<Sticker> values, boolean isDoddlePlusActivity) {
        super(activity, viewResourceId, values);
        this.activity = activity;
        this.values = values;
        this.valuesSTickerfilter=values;
        this.viewResourceId = viewResourceId;
        isDoddlePlus = isDoddlePlusActivity;
        initAppLanguage();
    }

    private void initAppLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The strings are fetched for page "44" and the saved language code, which defaults to 0
        // when no code is saved.
        int selectedLangCode = prefs.getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(activity);
        String mPageId = "44";
        HashMap<String, String> hmap = dbHelper.getLanguageForPage(mPageId, selectedLangCode);

        // Each key is copied only when it is present, and a null map leaves every header null.
        // Keys are looked up exactly as written, for example pltTireHdr and TitTireHdr.
        if (hmap != null && hmap.containsKey("gldTierHdr")) {
            goldHdr = hmap.get("gldTierHdr");
        }

        if (hmap != null && hmap.containsKey("gldTierSubHdr")) {
            goldSubHdr = hmap.get("gldTierSubHdr");
        }

        if (hmap != null && hmap.containsKey("slvrTierHdr")) {
            slvrHdr = hmap.get("slvrTierHdr");
        }

        if (hmap != null && hmap.containsKey("slvrTierSubHdr")) {
            slvrSubHdr = hmap.get("slvrTierSubHdr");
        }

        if (hmap != null && hmap.containsKey("pltTireHdr")) {
            pltHdr = hmap.get("pltTireHdr");
        }

        if (hmap != null && hmap.containsKey("pltTireSubHdr")) {
            pltSubHdr = hmap.get("pltTireSubHdr");
        }

        if (hmap != null && hmap.containsKey("TitTireHdr")) {
            titaHdr = hmap.get("TitTireHdr");
        }

        if (hmap != null && hmap.containsKey("TitTireSubHdr")) {
            titaSubHdr = hmap.get("TitTireSubHdr");
        }




    }

    @Override
    public int getCount() {
        // Count and items come from values, which the filter replaces, so after filtering the grid
        // shows only the matching packs.
        return values.size();
    }

    @Override
    public Sticker getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Sticker items = values.get(position);
        ViewHold viewHold;
        // A new cell is inflated from the layout id given to the constructor, and its views are
        // cached in the tag. A recycled cell reuses that holder, and populateHolder refills every
        // cell either way.
        if (convertView == null) {
            convertView = inflater.inflate(viewResourceId, parent, false);
            viewHold = new ViewHold();
            viewHold = initHolder(viewHold, convertView, items);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold = populateHolder(viewHold, convertView, values.get(position), position);


        return convertView;
    }

    private ViewHold populateHolder(final ViewHold holder, View view, final Sticker items, final int position) {
        // equalsIgnoreCase is called on cat_id right away, so each item must have a non-null
        // category id before it is drawn, even though the click handler checks it for null.
        final String cat_id = items.getCat_id();
        items.getZipUrl();
        // price_id and feature_id are fields of the adapter, so they hold the values of whichever
        // item was drawn last.
        price_id = items.getPrice_id();
        feature_id = items.getFeatur_id();

        String folderPath = "";
        if (cat_id.equalsIgnoreCase("15")) {
            folderPath = FolderDirectories.get_NGAGE_FOLDER_TODOS() + "/" +items.getSubcat_id();
        }else{
            folderPath = FolderDirectories.get_NGAGE_FOLDER_JOURNAL() + "/" + items.getSubcat_id();
        }

        String status = items.getStatus();
        // The progress bar is shown while downloading and hidden otherwise, so a recycled view
        // does not keep a stale state.
        if (status != null && status.equals("Downloading"))
            holder.circularProgress.setVisibility(View.VISIBLE);
        else
            holder.circularProgress.setVisibility(View.GONE);

        final String zipPath = items.getZip_path();
        // The button is first reset to the download glyph and background, both drawn with the
        // SvgFont typeface. It switches to the remove glyph and red background only when the pack
        // is already on disk, so a recycled cell does not keep the other state.
        holder.downloadText.setVisibility(View.VISIBLE);
        holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
        holder.downloadText.setText("\ue6d5");
        holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipPath)){
            holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
            holder.downloadText.setText("\ue606");
            holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
            holder.circularProgress.setVisibility(View.GONE);
        }

        // The image URL picks the loader. A last path segment containing ".gif", as in
        // ".../pack.gif", uses the GIF loader stretched to fit. Anything else, including a URL
        // with no path segment, is loaded at 80 by 80.
        String imageUrl = items.getImage();
        Uri uri = Uri.parse(imageUrl);
        String type = uri.getLastPathSegment();
        boolean isGif = false;
        if (type != null)
            isGif = type.contains(".gif");
        if (isGif) {
            holder.imvicon.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadGifImage(holder.imvicon, imageUrl);
        } else {
            ImageLoader.getInstance().loadImageWithHeightWidth(holder.imvicon, imageUrl, 80, 80);
        }

        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler builds the folder again and checks the disk at tap time, so it acts
                // on the current state rather than the state when the cell was drawn.
                if (cat_id!= null) {
                    String path="";
                    if (cat_id.equalsIgnoreCase("15")) {
                        path = FolderDirectories.get_NGAGE_FOLDER_TODOS() + "/" +items.getSubcat_id();
                    }else{
                        path = FolderDirectories.get_NGAGE_FOLDER_JOURNAL() + "/" + items.getSubcat_id();
                    }

                    String zip_path = items.getZip_path();

                    boolean isDownloaded = UtilFunctions.getInstance().checkPackExist(path, zip_path);
                    // When the pack is absent, the spinner is shown and the item is marked
                    // "Downloading", so a redraw keeps the spinner visible. The download is then
                    // handed to UtilFunctions with the folder, the item and the category id.
                    if (!isDownloaded) {
                        holder.circularProgress.setVisibility(View.VISIBLE);
                        items.setStatus("Downloading");
                        UtilFunctions.getInstance().downloadTodoSingleZip(activity, zip_path, path, false, items, cat_id);
                    } else if (UtilFunctions.getInstance().checkPackExist(path, zip_path)) {
                        try {
                            holder.downloadText.setText("Removing");
                            // The pack name is the last segment of the zip path without its
                            // extension: for "a/b/pack.zip" in folder F, the folder F/pack is
                            // deleted, then F/pack.zip if it exists. zip_path needs a '.' after
                            // its last '/', or substring throws into the catch below.
                            UtilFunctions.getInstance().deletePack(new File(path + "/" + zip_path.substring(zip_path.lastIndexOf("/")+1, zip_path.lastIndexOf("."))));
                            File file = new File(path + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf(".")) + ".zip");
                            if (file.exists())
                                file.delete();

                            // Marking the item "removed" and redrawing makes populateHolder show
                            // the download glyph again, because the pack no longer exists.
                            items.setStatus("removed");
                            notifyDataSetChanged();
                            holder.downloadText.setText("Download");
                            holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
                            // The subcategory folder is deleted once it holds no files. If the
                            // main folder is then also empty, it is deleted and the ASSET_UPDATER
                            // broadcast is sent.
                            File subCatFolder = new File(path);
                            if (subCatFolder.listFiles().length == 0) {
                                UtilFunctions.getInstance().deletePack(subCatFolder);
                            }

                            File mainFilePath = new File(mainfolderPath);
                            if (mainFilePath.listFiles().length == 0) {
                                mainFilePath.delete();

                                Intent qrcode = new Intent("yw.wemet.ngageapp.ASSET_UPDATER");
                                activity.sendBroadcast(qrcode);
                            }
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
            }
        });

        return holder;
    }


    @Override
    public Filter getFilter() {
        // One ContactFilter is created on first use and reused for every later filter call.
        if (contactFilter == null) {
            contactFilter = new ContactFilter();
        }
        return contactFilter;
    }
    /**
     * Shows imageUrl in a centred dialog with no title that wraps its content and closes on a
     * touch outside it. The image loads at 200 by 200, and any error is printed rather than
     * thrown.
     */
    protected void OpenPopup(String imageUrl) {
        try{
            final Dialog dialog = new BaseDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.image_preview_popup);
            dialog.setCanceledOnTouchOutside(true);

            final Window window = dialog.getWindow();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            ImageView imvImage = (ImageView) dialog.findViewById(R.id.image_preview_popup_imvImage);
            ImageLoader.getInstance().loadImageWithHeightWidth(imvImage, imageUrl, 200, 200);

            dialog.show();
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }	}


    public class ViewHold {
        RelativeLayout rl_parent;
        ImageView imvicon;
        TextView downloadText;
        ProgressBar circularProgress;
    }



    /**
     * Looks up the four cell views once for each newly inflated cell.
     */
    private ViewHold initHolder(final ViewHold holder, View convertView, final Sticker item) {

        holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
        holder.imvicon = (ImageView) convertView.findViewById(R.id.store_item_imvImage);
        holder.downloadText = (TextView) convertView.findViewById(R.id.downloadTextStore);
        holder.circularProgress = (ProgressBar) convertView.findViewById(R.id.circularProgress);
        return holder;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint publishes the full constructor list.
            if (charSequence != null && charSequence.length() != 0) {
                checklist = new ArrayList<String>();
                String str = charSequence.toString();
                // Splitting "1,3" gives the ids "1" and "3". Spaces are kept, so "1, 3" looks for
                // " 3" with its leading space.
                String[] tagsList = str.split(",");
                checklist = new ArrayList<String>(Arrays.asList(tagsList));
                List<Sticker> filterItems = new ArrayList<Sticker>();

                // keep every sticker that has a language matching one of the comma-separated ids
                for (int j = 0; j < checklist.size(); j++) {
                    for (int k = 0; k < valuesSTickerfilter.size(); k++) {
                        final Sticker si = valuesSTickerfilter.get(k);
                        if (valuesSTickerfilter.get(k).getFilterlist() != null) {
                            for (int l = 0; l < valuesSTickerfilter.get(k).getFilterlist().size(); l++) {

                                // Both sides are lower-cased before comparing, so matching ignores
                                // case; each filter entry needs a non-null lang_id.
                                if (valuesSTickerfilter.get(k).getFilterlist().get(l).getLang_id().toLowerCase().equals(checklist.get(j).toLowerCase())) {
                                    // The contains check adds each sticker once, even when several
                                    // of its languages match. Stickers matching the first id come
                                    // first in the result.
                                    if (!filterItems.contains(si)) {
                                        filterItems.add(si);
                                    }
                                }
                            }
                        }


                    }


                }
                filterResults.values = filterItems;
                filterResults.count = filterItems.size();
            } else {
                filterResults.values = valuesSTickerfilter;
                filterResults.count = valuesSTickerfilter.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // An empty result installs a new empty list and invalidates the data set. Otherwise
            // values becomes the result, which is the constructor list itself when the constraint
            // was empty, and the grid redraws.
            if (filterResults.count == 0) {
                values = new ArrayList<Sticker>();
                notifyDataSetInvalidated();
            } else {
                values = (ArrayList<Sticker>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }
}
