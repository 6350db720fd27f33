/*
 * Adapter for the language filter list, where each row shows a checkbox and a name. Selection
 * state lives on the LanguageInfoStickers objects, so it survives scrolling and searching. It
 * keeps two references: values, the rows currently shown, and valuesFilter, the full list passed
 * in. SearchFilter builds a matching subset from valuesFilter and swaps it into values, while
 * getSelectedLang scans valuesFilter. populateHolder binds each row, applies a one-time default
 * selection from the stored language code and wires the row tap that toggles selection.
 */
package yw.wemet.ngageapp.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LanguageFilterAdapter extends ArrayAdapter<LanguageInfoStickers> {
	private final Context context;
	/**
	 * Starts as the same list as valuesFilter; each finished filter replaces it with a new list.
	 */
	private List<LanguageInfoStickers> values;
	private List<LanguageInfoStickers> valuesFilter;
	private SearchFilter searchFilter;
	Typeface typeface;
	private AssetManager assetManager;
	private Object selectedLang;
	private String currentLanguage;
	/**
	 * Ids whose default selection has already been applied. Set.add returns false for a repeat,
	 * which stops a second application.
	 */
	private final Set<String> defaultApplied = new HashSet<String>();

	public LanguageFilterAdapter(Context context, int resourceId,
			List<LanguageInfoStickers> language) {
		super(context, resourceId, language);
		this.context = context;
		this.values = language;
		this.valuesFilter = language;
	}

	/**
	 * Overridden so the count and the items follow values instead of the list held by the base
	 * class, which filtering never changes.
	 */
	public int getCount() {
		return this.values.size();
	}

	public LanguageInfoStickers getItem(int position) {
		return this.values.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View result;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			result = inflater.inflate(R.layout.filter_item, null);
			vh = new ViewHolder();
			vh.name = (MyCheckBox) result.findViewById(R.id.checkBox1);
			vh.lang_name = (CustomeTextview) result.findViewById(R.id.lang_name);
			vh.ll_filter = (LinearLayout) result.findViewById(R.id.ll_filter);

			result.setTag(vh);
			// The icon font is loaded from assets again each time a new row is inflated.
			this.assetManager = this.context.getAssets();
			this.typeface = Typeface.createFromAsset(assetManager,"fonts/icomoon.ttf");
			if (vh.name.isChecked()) {
				vh.name.setBackgroundResource(R.drawable.select);
				vh.name.setTypeface(typeface);
				vh.name.setTextSize(10.0F);
				vh.name.setTextColor(Color.parseColor("#66bb6a"));
			}
		} else {
			result = convertView;
			vh = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so every bind sets the row from the item now at
		// this position.
		populateHolder(vh, result, position);
		return result;
	}

	private ViewHolder populateHolder(final ViewHolder holder, View result,
			int position) {
		final LanguageInfoStickers language = this.values
				.get(position);

		String langId = language.getLang_id();
		int langCode = UtilFunctions.getInstance().getLanguageCode(this.context);
		// A stored code of 0 forces id "9" to be selected, and a nonzero code forces the matching
		// id. A non-numeric lang id throws NumberFormatException here. The default is applied only
		// on the first bind of each id, so the user can uncheck it afterwards.
		if (langCode == 0) {
			if (langId.equals("9") && this.defaultApplied.add(langId)) {
				holder.name.setSelected(true);
				language.setSelected(true);
			}
		} else if (langCode == Integer.parseInt(langId) && this.defaultApplied.add(langId)) {
			holder.name.setSelected(true);
			language.setSelected(true);
		}

		holder.lang_name.setText(language.getLang_name());
		// The checkbox always mirrors the item's selected flag, which keeps a recycled row from
		// showing the previous item's state.
		holder.name.setChecked(language.isSelected());
		if (language.isSelected()) {
			holder.name.setSelected(true);
			language.setSelected(true);
		} else {
			holder.name.setSelected(false);
			language.setSelected(false);
		}
		// Set on every bind, replacing the previous listener, so a recycled row toggles the item
		// now bound to it.
		holder.ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (language.isSelected()) {
                    language.setSelected(false);
                    holder.name.setChecked(false);
                } else {
                    language.setSelected(true);
                    holder.name.setChecked(true);
                }
            }
        });
		return holder;
	}

	private class ViewHolder {
		MyCheckBox name;
		CustomeTextview lang_name;
		LinearLayout ll_filter;
	}

	/**
	 * Joins the selected ids with commas, for example "9,12". It scans the full list, so selections
	 * hidden by the search are included. Returns an empty string when nothing is selected.
	 */
	public String getSelectedLang() {
		StringBuilder builder = new StringBuilder();
		int count = 0;
		for(int i=0;i<this.valuesFilter.size();i++){
			LanguageInfoStickers langInfo = this.valuesFilter.get(i);
			if(langInfo.isSelected()){
				if(count==0){
					builder.append(langInfo.getLang_id());
				}else{
					builder.append(","+langInfo.getLang_id());
				}
				count++;
			}
		}
		return builder.toString();
	}

	public Filter getFilter() {

		// Built once and reused, so every search goes through the same filter object.
		if (this.searchFilter == null) {
			this.searchFilter = new SearchFilter();
		}
		return this.searchFilter;
	}

	@SuppressLint({ "DefaultLocale" })
	private class SearchFilter extends Filter {
		private SearchFilter() {
		}

		// Case-insensitive substring match on the name, always against the full list. For example,
		// "en" keeps both English and French, and an empty string keeps every row.
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			Filter.FilterResults result = new Filter.FilterResults();
			if (LanguageFilterAdapter.this.valuesFilter != null) {
				List<LanguageInfoStickers> nameList = new ArrayList<LanguageInfoStickers>();
				for (LanguageInfoStickers name : LanguageFilterAdapter.this.valuesFilter) {
					if (name.getLang_name().toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						nameList.add(name);
					}
				}
				result.values = nameList;
				result.count = nameList.size();
			}
			return result;
		}

		// Swaps the shown list and redraws it; selection flags stay on the shared item objects.
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			LanguageFilterAdapter.this.values = ((ArrayList) results.values);
			LanguageFilterAdapter.this.notifyDataSetChanged();
		}
	}
}
