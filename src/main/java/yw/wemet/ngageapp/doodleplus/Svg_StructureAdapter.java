/*
 * Backs a list of categories shown inside a DownloadGallery activity. The constructor keeps one
 * list as both the full source and the currently shown list. getView inflates or reuses a row and
 * fills it through initHolder and populateHolder, and tapping a row starts
 * Svg_Structure_StorePreview for a result. Filtering replaces only the shown list with the
 * categories whose names contain the typed text, and resetData points the shown list back at the
 * full source. The static isFilter flag is shared by every instance and is touched only through
 * its two accessors.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.util.FolderDirectories;

public class Svg_StructureAdapter extends ArrayAdapter<Category> implements Filterable {

    private static boolean isFilter = false;
    public static final int NO_CATEGORY = 1;
    public Chat_DataSource dataSource;
    private final Activity context;
    private final String mediaTypeId;
    private final String decorationType;
    private int viewResourceId;
    /**
     * List the adapter counts and draws; it starts as the same list object as valuesdecorationList
     * and is replaced by filter results.
     */
    private List<Category> values;

    /**
     * Full unfiltered source that the filter searches and resetData restores; it is not reassigned
     * after construction.
     */
    private List<Category> valuesdecorationList;
    private String sendType_id, key;
    private SVGStructureHelper.MODULE module;
    private SearchFilter searchFilter;
    private Filter contactFilter;
    private ArrayList<String> checklist;
    private String STATE_DOWNLOAD = "Download";
    private String STATE_DOWNLOADING = "Downloading";
    private String STATE_REMOVE = "Remove";
    private String STATE_REMOVING = "Removing";
    private boolean isDoodlePlus = false;
    String viewDetails;

    /**
     * context must be a DownloadGallery, because the row click handler casts it back to read the
     * tab id.
     */
    public Svg_StructureAdapter(DownloadGallery context, int viewResourceId, ArrayList<Category> values, String sendType_id, SVGStructureHelper.MODULE module, String mediaTypeId, String key, String decorationType) {
        super(context, viewResourceId, values);
        this.context = context;
        this.values = values;
        this.valuesdecorationList = values;
        this.viewResourceId = viewResourceId;
        this.dataSource = new Chat_DataSource(context);
        this.sendType_id = sendType_id;
        this.module = module;
        this.mediaTypeId = mediaTypeId;
        this.key = key;
        this.decorationType = decorationType;
        this.isDoodlePlus = isDoodlePlus;
        // Reads the language code stored under LangCode (0 when absent) for the page "40" label
        // lookup; the view-details text falls back to "View Details" when the lookup returns null
        // or lacks the key.
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        int langCode = getPrefs.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(context);
        HashMap<String, String> labels = db.getLanguageForPage("40", langCode);
        if (labels != null && labels.containsKey("option_lbl_promtn_viewDetis")) {
            this.viewDetails = labels.get("option_lbl_promtn_viewDetis");
        } else {
            this.viewDetails = "View Details";
        }

    }

    public static boolean getIsFilter() {
        return isFilter;
    }

    public static void setIsFilter(boolean b) {
        isFilter = b;
    }

    /**
     * Count, items and ids come from values rather than the list handed to the superclass, so
     * after filtering the adapter reports only the filtered rows.
     */
    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Category getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from Category.hashCode, so they are only as distinct and stable as that method
        // makes them.
        return values.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        final Category o = values.get(position);
        ViewHold holder;
        // A recycled row keeps its holder in its tag; only a new row is inflated and looked up, so
        // later binds skip the findViewById calls.
        if (convertView == null) {
            view = inflater.inflate(viewResourceId, parent, false);
            holder = initHolder(new ViewHold(), view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHold) view.getTag();
        }

        populateHolder(holder, view, values.get(position), position);

        return view;
    }

    /**
     * Looks up the row's child views once per inflated row; delete and linearChatParent are left
     * unset.
     */
    private ViewHold initHolder(ViewHold holder, View view) {
        holder.imvicon = (ImageView) view.findViewById(R.id.imageicon);
        holder.textView = (TextView) view.findViewById(R.id.textCategory);
        holder.textdescription = (TextView) view.findViewById(R.id.textDescription);
        holder.textDownload = (TextView) view.findViewById(R.id.textDownload);
        holder.textViewDetails = (TextView) view.findViewById(R.id.textViewDetails);

        return holder;
    }

    /**
     * Runs on every bind, including for recycled rows, so the click listener is replaced each time
     * with one bound to the current category.
     */
    private ViewHold populateHolder(ViewHold holder, View view, final Category theme, int position) {


        // Hidden on each bind so a recycled row never shows a download label.
        holder.textDownload.setVisibility(View.GONE);

        String cat_name = theme.getCategory_name();
        cat_name = cat_name.trim();
        String category_icon_path = theme.getCategory_icon_path();

        holder.textView.setText(cat_name);
        ImageLoader.getInstance().loadGifImage(holder.imvicon, category_icon_path);


        FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE();

        // Looks up page "44" labels with the same stored language code; each of the three texts
        // stays empty when its key is missing.
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        int langCode = getPrefs.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(context);
        HashMap<String, String> labels = db.getLanguageForPage("44", langCode);
        String option_lbl_download_text = "";
        String option_lbl_download_ing_text = "";
        String option_lbl_remove_text = "";
        if (labels.containsKey("sticker_gallery_download_text")) {
            option_lbl_download_text = labels.get("sticker_gallery_download_text");
        }
        if (labels.containsKey("sticker_gallery_downloadng_text")) {
            option_lbl_download_ing_text = labels.get("sticker_gallery_downloadng_text");
        }
        if (labels.containsKey("sticker_gallery_remove_text")) {
            option_lbl_remove_text = labels.get("sticker_gallery_remove_text");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preview = new Intent(context, Svg_Structure_StorePreview.class);
                preview.putExtra("sendType_id", sendType_id);
                preview.putExtra("key", key);
                preview.putExtra("DecorationType", decorationType);
                preview.putExtra("type_id", theme.getCategory_type_id());
                // Category ids are strings parsed here, so a non-numeric id throws
                // NumberFormatException when the row is tapped.
                preview.putExtra("catid", Integer.parseInt(theme.getCategory_id()));
                preview.putExtra("catname", theme.getCategory_name());
                preview.putExtra("caticonpath", theme.getCategory_icon_path());
                preview.putExtra("media_typeid", mediaTypeId);
                preview.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(module));
                preview.putExtra("tabid", ((DownloadGallery) context).getTabId());
                // Request code 2 tells the activity's result handler that the result came from
                // this preview.
                context.startActivityForResult(preview, 2);
            }
        });
        return holder;
    }

    @Override
    public Filter getFilter() {

        // Creates one SearchFilter on first use and returns that same instance afterwards.
        return searchFilter == null ? searchFilter = new SearchFilter() : searchFilter;


    }

    /**
     * Holder class for each shown ListView item
     */
    public class ViewHold {
        public TextView textdescription;
        ImageView imvicon;
        TextView textView;
        ImageButton delete;
        TextView textDownload;
        TextView textViewDetails;
        RelativeLayout linearChatParent;
    }

    private class SearchFilter  extends Filter{

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();

            // The comparison should be case insensitive
            List<Category> source = valuesdecorationList;

            if(source !=null){
                List<Category> sortedList = new ArrayList<Category>();

                for (Category obj : source) {
                    if (obj.getCategory_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        sortedList.add(obj);
                    }
                }
                results.values = sortedList;
                results.count = sortedList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {


            // Runs on the UI thread; zero matches installs a fresh empty list and invalidates the
            // data set, otherwise the matching list becomes the shown list.
            if(results.count == 0){
                values = new ArrayList<Category>();
                notifyDataSetInvalidated();
            }
            else{
                values = (ArrayList<Category>)results.values;
                notifyDataSetChanged();
            }

        }

    }




    /**
     * Shows every category again by pointing values back at the list object given to the
     * constructor.
     */
    public void resetData() {
        values = valuesdecorationList;
        notifyDataSetChanged();


    }
}
