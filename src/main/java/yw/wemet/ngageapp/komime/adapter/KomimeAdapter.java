/*
 * Lists Komime categories on the DownloadGallery screen, showing each category's recased name and
 * animated icon, and opens KomimeStorePreview when a row is tapped. The constructor reads the
 * catid extra from the activity's intent and looks up a localized view-details label in the
 * database. Filtering replaces the values list that getCount, getItem and getView read.
 * valuesSTickerfilter keeps the original list as the source for every filter pass. A static flag
 * shared by all instances chooses between a substring filter and a prefix filter.
 */
package yw.wemet.ngageapp.komime.adapter;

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
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.komime.KomimeStorePreview;
import yw.wemet.ngageapp.util.UtilFunctions;

public class KomimeAdapter extends ArrayAdapter<Category> {

    /**
     * Holds the localized label from language page 40, or "View Details" when the page or its key
     * is missing.
     */
    String viewDetails = null;
    private final Activity context;
    /**
     * Read once from the launching activity. Every row sends this same value, parsed as an int, to
     * the preview, not the row's own category id.
     */
    String catid;
    /**
     * The list currently shown; each filter pass replaces it with its result.
     */
    private List<Category> values;
    private int viewResourceId;
    private SearchFilter searchFilter;
    private ContactFilter contactFilter;
    /**
     * Static, so setting it affects every instance; it is read on each getFilter call.
     */
    private static boolean isFilter;
    private String STATE_DOWNLOAD = "Download";
    private String STATE_DOWNLOADING = "Downloading";
    private String STATE_REMOVE = "Remove";
    private String STATE_REMOVING = "Removing";
    private boolean isDoodlePlus = false;
    /**
     * Set once to the constructor's list and never reassigned, so every filter pass starts from
     * the full set.
     */
    private List<Category> valuesSTickerfilter;

    public KomimeAdapter(DownloadGallery context, int viewResourceId, List<Category> values,
                         boolean doodleplus, boolean isSkinSticker) {
        super(context, viewResourceId, values);
        this.context = context;
        this.values = values;
        valuesSTickerfilter = values;
        this.viewResourceId = viewResourceId;
        catid = context.getIntent().getStringExtra("catid");
        isDoodlePlus = isDoodlePlus;

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The language code defaults to 0 when none is stored.
        int langCode = sharedpreferences.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(context);
        HashMap<String, String> langMap = db.getLanguageForPage("40", langCode);
        if (langMap != null) {
            if (langMap.containsKey("option_lbl_promtn_viewDetis")) {
                viewDetails = langMap.get("option_lbl_promtn_viewDetis");
            } else {
                viewDetails = "View Details";
            }
        } else {
            viewDetails = "View Details";
        }
    }

    public static boolean getIsFilter() {
        return isFilter;
    }

    public static void setIsFilter(boolean isFilter) {
        KomimeAdapter.isFilter = isFilter;
    }

    @Override
    public int getCount() {
        // Counts come from values, not from the superclass's copy, so the list shrinks to filter
        // results.
        return values.size();
    }

    @Override
    public Category getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Category's hashCode, so it depends on how Category defines hashCode.
        return values.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Category category = values.get(position);
        // A recycled row reuses the holder kept in its tag, and populateHolder runs on every call,
        // so a recycled row is rebound to the current position.
        if (convertView == null) {
            convertView = inflater.inflate(viewResourceId, parent,
                    false);
            viewHolder = initHolder(new ViewHold(), convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        viewHolder = populateHolder(viewHolder, convertView, position);
        return convertView;
    }

    private ViewHold initHolder(ViewHold viewHolder, View convertView) {
        viewHolder.imvicon = convertView
                .findViewById(R.id.imageicon);
        viewHolder.textView = convertView
                .findViewById(R.id.textCategory);
        viewHolder.textdescription = convertView
                .findViewById(R.id.textDescription);
        viewHolder.textViewDetails = convertView
                .findViewById(R.id.textViewDetails);

        return viewHolder;
    }

    private ViewHold populateHolder(ViewHold viewHolder, View convertView,
                                    int position) {

        final Category category = values.get(position);
        String cat_name = category.getCat_name().trim();
        // Trims the name, uppercases the first letter and lowercases the rest; " sweet DREAMS "
        // becomes "Sweet dreams".
        String categoryName = cat_name.substring(0, 1).toUpperCase() + cat_name.substring(1).toLowerCase().trim();
        String catIcon = category.getCat_icon();

        viewHolder.textView.setText(categoryName);

        ImageLoader.getInstance().loadGifImage(viewHolder.imvicon, catIcon);

        // Set on every bind so the listener captures this row's category. The category reaches the
        // preview through the shared UtilFunctions instance rather than the intent. The result
        // returns to the activity with request code 2.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, KomimeStorePreview.class);
                intent.putExtra("catid", Integer.parseInt(catid));
                // The constructor only accepts a DownloadGallery, so this cast holds for the
                // stored activity.
                intent.putExtra("tabid", ((DownloadGallery)context).getTabId());
                UtilFunctions.getInstance().setCollageCategory(category);
                context.startActivityForResult(intent, 2);
            }
        });

        return viewHolder;
    }

    @Override
    public Filter getFilter() {
        // Each filter is created on first use and then reused. Flipping the static flag between
        // calls switches which filter is returned.
        if (getIsFilter()) {
            if (contactFilter == null) {
                contactFilter = new ContactFilter();
            }
            return contactFilter;
        } else {
            if (searchFilter == null) {
                searchFilter = new SearchFilter();
            }
            return searchFilter;
        }
    }

    public void resetData() {
        this.values = values;
    }

    /**
     * Case-insensitive substring match on the category name; "art" matches both "Party" and "Art".
     * A null source returns results with a count of zero.
     */
    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            // Matches against the full list on every call, so each search matches all categories,
            // not just the previous results.
            List<Category> source = valuesSTickerfilter;
            if (source != null) {
                ArrayList<Category> filterList = new ArrayList<Category>();
                for (Category feed : source) {
                    if ((feed.getCat_name().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(feed);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();

            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Zero matches install an empty list and invalidate the view; otherwise the matched
            // list replaces values and the view refreshes.
            if (results.count == 0) {
                values = new ArrayList<Category>();
                notifyDataSetInvalidated();
            } else {
                values = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Case-insensitive prefix match on the category name; "pa" matches "Party" but not "Spa".
     */
    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            // An empty constraint returns the full list. This filter works on the full list, not
            // on values, which may already be narrowed.
            if (constraint == null || constraint.length() == 0) {
                results.values = valuesSTickerfilter;
                results.count = valuesSTickerfilter.size();
            } else {
                List<Category> newlist = new ArrayList<Category>();
                for (final Category category : valuesSTickerfilter) {
                    if (category.getCat_name().toUpperCase()
                            .startsWith(constraint.toString().toUpperCase())) {
                        newlist.add(category);
                    }
                }
                results.values = newlist;
                results.count = newlist.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results.count == 0) {
                values = new ArrayList<Category>();
                notifyDataSetInvalidated();
            } else {
                values = (List<Category>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches a row's views. initHolder fills imvicon, textView, textdescription and
     * textViewDetails.
     */
    public class ViewHold {
        RelativeLayout linearChatParent;
        ImageView imvicon;
        TextView textView, textDownload, textViewDetails;
        public TextView textdescription;
        ImageButton delete;

    }
}
