/*
 * Lists downloadable categories in a DownloadGallery screen, each row showing a capitalized name
 * and an animated GIF icon. Tapping a row opens StorePreview for "stng" or
 * Svg_Structure_StorePreview for the six SVG-structure keys, both with request code 2. The static
 * isFilter flag picks the filter: ContactFilter matches name prefixes, SearchFilter matches
 * substrings. Both filter the original list and replace the displayed list, and resetData restores
 * it.
 */
package yw.wemet.ngageapp.giffy.adapter;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.StorePreview;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.Svg_Structure_StorePreview;
import yw.wemet.ngageapp.giffy.model.Category;

/**
 * getCount, getItem and getItemId read the values field, so filtering changes rows without
 * touching ArrayAdapter's own copy.
 */
public class GifieAdapter extends ArrayAdapter<Category> {
    private final Activity context;
    private int viewResourceId;
    /**
     * The list currently shown, replaced by each filter result and by resetData.
     */
    private List<Category> values;
    private List<Category> valuesSTickerfilter;
    String viewDetails = null;

    private String STATE_DOWNLOADING = "Downloading";
    private String STATE_DOWNLOAD = "Download";
    private String STATE_REMOVE = "Remove";
    private String STATE_REMOVING = "Removing";
    private boolean isDoodlePlus = false;
    private SearchFilter searchFilter;
    private ContactFilter contactFilter;
    /**
     * Static, so the choice holds for every GifieAdapter instance. getFilter reads it again on
     * each call.
     */
    private static boolean isFilter;
    String catid;

    public GifieAdapter(DownloadGallery context, int viewResourceId,
                        List<Category> values) {
        super(context, viewResourceId, values);
        this.context = context;
        this.values = values;
        // Both fields start as the same list. SearchFilter reads this original list on every
        // search, so searches never narrow an earlier result.
        this.valuesSTickerfilter = values;
        this.viewResourceId = viewResourceId;
        // The constructor takes a DownloadGallery, which lets the click handlers later cast
        // context to read the tab id.
        catid = context.getIntent().getStringExtra("catid");
        this.isDoodlePlus = isDoodlePlus;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.context);
        int mLanguageType = prefs.getInt("LangCode", 0);

        DBOpenHelper db = new DBOpenHelper(this.context);
        // Label from language page "40" for the saved language code, with "View Details" when the
        // key is missing.
        HashMap<String, String> HM = db.getLanguageForPage("40", mLanguageType);
        if (HM != null && HM.containsKey("option_lbl_promtn_viewDetis"))
            viewDetails = HM.get("option_lbl_promtn_viewDetis");
        else
            viewDetails = "View Details";
    }

    public static boolean getIsFilter() {
        return isFilter;
    }

    public static void setIsFilter(boolean isFilter) {
        GifieAdapter.isFilter = isFilter;
    }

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

        // The row id is the category's hashCode.
        return values.get(position).hashCode();
    }


    /**
     * New rows are inflated and get a ViewHold stored in their tag; recycled rows reuse that
     * holder, and every row is then refilled.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHold myViewHolder;

        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Category category = values.get(position);
        if (view == null) {
            view = vi.inflate(viewResourceId, parent, false);
            myViewHolder = new ViewHold();
            myViewHolder = initHolder(myViewHolder, view);
            view.setTag(myViewHolder);

        } else {
            myViewHolder = (ViewHold) view.getTag();
        }

        myViewHolder = populateHolder(myViewHolder, view, position);
        return view;
    }

    private ViewHold initHolder(ViewHold myViewHolder, View view) {


        myViewHolder.imvicon = (ImageView) view.findViewById(R.id.imageicon);
        myViewHolder.textView = (TextView) view
                .findViewById(R.id.textCategory);
        myViewHolder.textdescription = (TextView) view
                .findViewById(R.id.textDescription);
        myViewHolder.textViewDetails = (TextView) view
                .findViewById(R.id.textViewDetails);
        return myViewHolder;
    }

    private ViewHold populateHolder(ViewHold myViewHolder, View view,
                                    int itemPosition) {

        final Category category = values.get(itemPosition);
        // The name must be non-null and non-empty, since substring(0, 1) throws on an empty name.
        // Example: "  fUNNY cats " trims to "fUNNY cats" and becomes "F" + "unny cats" = "Funny
        // cats".
        String catName = category.getCategory_name().trim();
        catName = catName.substring(0, 1).toUpperCase() + catName.substring(1).toLowerCase().trim();
        String iconpath = category.getCategory_icon_path();
        final String key = category.getType_keywords();
        myViewHolder.textView.setText(catName);
        ImageLoader.getInstance().loadGifImage(myViewHolder.imvicon, iconpath);

        // The listener is set again on every bind, so a recycled row opens the category now at its
        // position.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null key throws NullPointerException here; a key outside the listed ones makes
                // the tap do nothing.
                switch (key) {
                    case "stng":
                        Intent intent = new Intent(context, StorePreview.class);
                        intent.putExtra("subcat_icon",category.getCategory_icon_path());
                        intent.putExtra("subcat_name",category.getCategory_name());
                        // For stickers, type_id holds the sticker category id and cat_id the
                        // subcategory id, as GiffyMakerHelper.getDownloadedCategory stores them.
                        intent.putExtra("cat_id", String.valueOf(category.getType_id()));
                        intent.putExtra("subcat_id", String.valueOf(category.getCat_id()));
                        intent.putExtra("descr", "");
                        intent.putExtra("tabid", ((DownloadGallery) context).getTabId());
                        context.startActivityForResult(intent, 2);
                        break;
                    case "nong":
                    case "eyeng":
                    case "bgng":
                    case "lang":
                    case "spng":
                    case "deng":
                        Intent intent1 = new Intent(context, Svg_Structure_StorePreview.class);
                        intent1.putExtra("sendType_id", category.getType_id());
                        intent1.putExtra("key", key);
                        intent1.putExtra("DecorationType", category.getType_name());
                        intent1.putExtra("type_id", category.getType_id());
                        // cat_id must be a decimal integer string; otherwise Integer.valueOf
                        // throws NumberFormatException.
                        intent1.putExtra("catid", Integer.valueOf(category.getCat_id()));
                        intent1.putExtra("catname", category.getCategory_name());
                        intent1.putExtra("caticonpath", category.getCategory_icon_path());
                        intent1.putExtra("media_typeid", SVGStructureHelper.getinstance().getMediaTypeId(SVGStructureHelper.getinstance().getMediaTypeFromModule(SVGStructureHelper.MODULE.DISCOVER_ME, false, false)));
                        intent1.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DISCOVER_ME));
                        intent1.putExtra("tabid", ((DownloadGallery) context).getTabId());
                        context.startActivityForResult(intent1, 2);
                        break;

                }

            }
        });

        return myViewHolder;
    }


    @Override
    public Filter getFilter() {
        // Each filter type is created lazily once per adapter; changing isFilter later switches
        // which one is returned.
        if (getIsFilter()) {
            if (contactFilter == null)
                contactFilter = new ContactFilter();
            return contactFilter;
        }
        if (searchFilter == null)
            searchFilter = new SearchFilter();
        return searchFilter;
    }

    public void resetData() {
        // Restores the original list.
        values = valuesSTickerfilter;
        notifyDataSetChanged();

    }


    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                List<Category> contactListFiltered = new ArrayList<Category>();
                // Filters the original list; an empty constraint restores the original list.
                for (Category contact : valuesSTickerfilter) {
                    // Case-insensitive prefix match: "ca" matches "Cats" but not "Bobcats".
                    if (contact.getCategory_name().toUpperCase()
                            .startsWith(constraint.toString().toUpperCase())) {
                        contactListFiltered.add(contact);
                    }
                }
                filterResults.values = contactListFiltered;
                filterResults.count = contactListFiltered.size();
            } else {
                filterResults.values = valuesSTickerfilter;
                filterResults.count = valuesSTickerfilter.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint,
                                      FilterResults results) {
            // No matches gives an empty list and an invalidation instead of a change notice.
            if (results.count == 0) {
                values = new ArrayList<Category>();
                notifyDataSetInvalidated();
            } else {
                values = (List<Category>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Matches against the full list; values is only replaced in publishResults.
            List<Category> source = valuesSTickerfilter;
            // With a null source no results are set, so the count stays 0 and publishResults shows
            // an empty list.
            if (source != null) {
                List<Category> contactListFiltered = new ArrayList<Category>();
                for (Category contact : source) {
                    // Case-insensitive substring match: "cat" matches "Bobcats". An empty
                    // constraint matches every name, and a null constraint throws here.
                    if (contact.getCategory_name().toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        contactListFiltered.add(contact);
                    }
                }
                filterResults.values = contactListFiltered;
                filterResults.count = contactListFiltered.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint,
                                      FilterResults results) {
            if (results.count == 0) {
                values = new ArrayList<Category>();
                notifyDataSetInvalidated();
            } else {
                // The cast holds because performFiltering always builds an ArrayList.
                values = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the row's views; initHolder fills imvicon, textView, textdescription and
     * textViewDetails, and the remaining fields stay null.
     */
    public class ViewHold {
        ImageView imvicon;
        ImageButton delete;
        public TextView textdescription;
        TextView textDownload;
        TextView textView;
        RelativeLayout linearChatParent;
        TextView textViewDetails;
    }

}
