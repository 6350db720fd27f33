/*
 * RecyclerView adapter that lists countries with a flag loaded from app assets, the country name
 * and "+" plus its dialling code. Two list references share the data: the fixed list passed in and
 * the displayed list, which the filter swaps for a new list of matches and resetData points back
 * at the fixed one. Filtering matches the query against the name or the phone code. Fast scrolling
 * uses one section per leading letter. getSections must run before getPositionForSection, because
 * it builds the positions that the latter reads.
 */
package yw.wemet.ngageapp.countryflag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.meg7.widget.CircleImageView;

import yw.wemet.ngageapp.R;

public class CountryFlagAdapter extends RecyclerView.Adapter<CountryFlagAdapter.RecyclerViewHolder> implements Filterable,SectionIndexer {
    Context mContext;
    CountryFlagFilter cFFilter;
    private static final int THUMBSIZE = 56;
    /**
     * Not used by the adapter itself; it is only passed on to each view holder.
     */
    Dialog mPopWindow;
    /**
     * Row index of the first country under each section letter, in the same order as the array
     * getSections returns.
     */
    private ArrayList<Integer> mSectionPositions;
    View view;
    /**
     * The list the RecyclerView shows and binds from; positions always index into this reference.
     */
    public List<Country> countryFlagFilteredCodeList = null;
    /**
     * The full list; filtering reads it but never replaces or edits it, so every new query
     * searches all countries.
     */
    List<Country> countryFlagFixedList = null;

    public CountryFlagAdapter(List<Country> countryFlagFilteredCodeList, Context mContext, Dialog PopWindow)

    {
        this.mContext = mContext;
        this.countryFlagFilteredCodeList = countryFlagFilteredCodeList;
        // Both fields start as the same list object, and the filter later replaces only the
        // displayed reference.
        this.countryFlagFixedList = countryFlagFilteredCodeList;
        this.mPopWindow=PopWindow;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       View   view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_country_flags, parent, false);

        return new RecyclerViewHolder(view,mContext,mPopWindow);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        try {

            // A flag value of "Fr" loads "png100px/fr.png"; the stream is closed once the drawable
            // is built.
            InputStream ims = mContext.getAssets().open("png100px" + "/" + (countryFlagFilteredCodeList.get(position).getCountryFlag().toLowerCase()) + ".png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            holder.mCountryFlagView.setImageDrawable(d);
        } catch (IOException ex) {
            // A missing flag image leaves the row without a flag; the name and code are still set.
            holder.mCountryFlagView.setImageDrawable(null);
        }
        holder.mCountryName.setText(countryFlagFilteredCodeList.get(position).getTitle());
        // A phone code of 44 displays as "+44".
        holder.mCountryCode.setText("+" + countryFlagFilteredCodeList.get(position).getPhoneCode());
    }

    @Override
    public Object[] getSections() {
        // Scans the displayed list in order, and the first row with a new uppercase initial starts
        // a section. For example, Albania, Algeria, Bahamas give sections ["A","B"] and positions
        // [0,2]. Each title must be non-empty for charAt(0).
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = countryFlagFilteredCodeList.size(); i < size; i++) {
            String section = String.valueOf(countryFlagFilteredCodeList.get(i).getTitle().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public int getPositionForSection(int i) {
        // Requires getSections to have run on the current list; i indexes the array it returned.
        return  mSectionPositions.get(i);
    }

    @Override
    public int getItemCount() {
        return countryFlagFilteredCodeList.size();
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused for every later query.
        if (cFFilter == null) {
            cFFilter = new CountryFlagFilter();
        }
        return cFFilter;
    }

    /**
     * Shows the full list again without running the filter.
     */
    public void resetData() {
        countryFlagFilteredCodeList = countryFlagFixedList;
        notifyDataSetChanged();
    }

    /**
     * Caches the flag, name and code views of one row so binding doesn't look them up again.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        CircleImageView mCountryFlagView;
        TextView mCountryName, mCountryCode;
        Context mContext;
        Dialog popupWindow;

        public RecyclerViewHolder(View itemView,Context mContext, Dialog popupWindow) {
            super(itemView);
            this.mContext=mContext;
            this.popupWindow=popupWindow;
            mCountryFlagView=(CircleImageView) itemView.findViewById(R.id.imageViewFlag);
            mCountryName= (TextView)itemView.findViewById(R.id.country_name);
            mCountryCode= (TextView)itemView.findViewById(R.id.country_code);
        }
    }

    /**
     * Returns the displayed list, so a position from the RecyclerView maps to the country shown at
     * that row.
     */
    public List<Country> getFilterList() {
        return countryFlagFilteredCodeList;
    }
    private class CountryFlagFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults oReturn = new FilterResults();
            // Runs on the filter's worker thread and matches against the full list,
            // so every query searches all countries.
            List<Country> fullList = countryFlagFixedList;
            // With no full list the results stay at count 0, and publishResults then shows an
            // empty list.
            if (fullList != null) {
                List<Country> results = new ArrayList<>();
                for (Country item : fullList) {
                    // The title is matched case-insensitively and the phone code as a digit
                    // substring: "ind" matches India and Indonesia, while "44" matches codes 44
                    // and 244. An empty query matches every country.
                    if (item.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase()) || (String.valueOf(item.getPhoneCode()).contains(charSequence.toString()))) {
                        results.add(item);
                    }
                }
                oReturn.values = results;
                oReturn.count = results.size();
            }
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // No matches installs a new empty list rather than the null values, so getItemCount
            // still works.
            if (filterResults.count == 0) {
                countryFlagFilteredCodeList = new ArrayList<>();
                notifyDataSetChanged();
            } else {
                countryFlagFilteredCodeList = (List<Country>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }
}
