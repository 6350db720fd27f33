/*
 * Lists downloadable categories for a DownloadGallery screen, showing each category's capitalized
 * name and an icon loaded from its cat_icon value. Tapping a row stores the category in
 * UtilFunctions and opens CollageStorePreview for a result, carrying the collage or gif flag and
 * the gallery's tab id. Filtering works by replacing values with a subset of valuesSTickerfilter,
 * the list given at construction: a case-insensitive prefix match when the static isFilter flag is
 * set, otherwise a case-insensitive substring match. resetData points values back at the full
 * list.
 */
package yw.wemet.ngageapp.collage.adapter;

import android.app.Activity;
import android.content.Intent;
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
import yw.wemet.ngageapp.collage.CollageStorePreview;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadGalleryCollageAdapter extends ArrayAdapter<Category> {

	private final Activity context;
	private List<Category> values;
	/**
	 * Starts as the same list object as values; filters replace values, never this.
	 */
	private List<Category> valuesSTickerfilter;
	private SearchFilter searchFilter;
	private ContactFilter contactFilter;
	private int viewResourceId;
	String viewDetails = null;

	private String STATE_DOWNLOAD = "Download";
	private String STATE_DOWNLOADING = "Downloading";
	private String STATE_REMOVE = "Remove";
	private String STATE_REMOVING = "Removing";
	
	private boolean isDoodlePlus = false;
	/**
	 * Static, so the choice is shared by every instance and read each time getFilter runs.
	 */
	private static boolean isFilter = false;
	private final boolean isCollage;
	private final boolean isGif;
	

	public static boolean getIsFilter() {
		return isFilter;
	}

	public static void setIsFilter(boolean isFilter) {
		DownloadGalleryCollageAdapter.isFilter = isFilter;
	}	

	public DownloadGalleryCollageAdapter(DownloadGallery context,int viewResourceId,
			List<Category> categoryList, boolean isCollage_, boolean isGif_) {
		super(context, viewResourceId, categoryList);
		this.context = context;
		this.values = categoryList;
		this.valuesSTickerfilter = categoryList;
		this.viewResourceId = viewResourceId;
		this.isCollage=isCollage_;
		this.isGif = isGif_;
		isDoodlePlus = false;
		// The View Details label comes from the language table for page "40" in the saved
		// LangCode, falling back to the English text when missing.
		int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
		DBOpenHelper db = new DBOpenHelper(context);
		HashMap<String, String> label = db.getLanguageForPage("40", langCode);
		if(null!=label && label.containsKey("option_lbl_promtn_viewDetis")){
			this.viewDetails = label.get("option_lbl_promtn_viewDetis");
		}else{
			this.viewDetails = "View Details" ;
		}
		
	}	

	@Override
	public int getCount() {
		// Counts values rather than the list passed to super, so filtering takes effect by
		// swapping values.
		return values.size();
	}

	@Override
	public Category getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Ids come from the category's hashCode, not its position, so an id stays with its
		// category when filtering moves it.
		return values.get(i).hashCode();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold viewHold;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final Category category = values.get(position);

		if (view == null) {
			view = layoutInflater.inflate(viewResourceId, parent, false);
			viewHold = initHolder(new ViewHold(), view);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		viewHold = populateHolder(viewHold, view, position);
		return view;
	}

	private ViewHold initHolder(ViewHold viewHold, View view) {
		viewHold.imvicon = (ImageView) view.findViewById(R.id.imageicon);
		viewHold.textView = (TextView) view.findViewById(R.id.textCategory);
		viewHold.textdescription = (TextView) view.findViewById(R.id.textDescription);
		viewHold.textViewDetails = (TextView) view.findViewById(R.id.textViewDetails);
		return viewHold;
	}
	
	private ViewHold populateHolder(ViewHold viewHold, View view, final int position) {
		final Category category = values.get(position);
		String name = category.getCat_name().trim();
		// Trims and capitalizes only the first letter, so " birthDAY " shows as "Birthday"; an
		// empty name makes substring(0, 1) throw.
		name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase().trim();		
		String url = category.getCat_icon();
		viewHold.textView.setText(name);
		ImageLoader.getInstance().loadGifImage(viewHold.imvicon, url);		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CollageStorePreview.class);
				// Only one flag is sent, and isCollage wins when both are true.
				if(isCollage){
					intent.putExtra("isCollage", isCollage);
				}else if(isGif){
					intent.putExtra("isGif", isGif);
				}
				// The cast holds because the constructor only accepts a DownloadGallery; request
				// code 2 comes back to that activity's onActivityResult.
				intent.putExtra("tabid",((DownloadGallery) context).getTabId());
				UtilFunctions.getInstance().setCollageCategory(category);
				context.startActivityForResult(intent, 2);
			}
		});
		return viewHold;
	}
	
	@Override
	public Filter getFilter() {
		// Each filter type is created once and reused; which one is returned depends on isFilter
		// at call time.
		if(getIsFilter()) {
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
	
	/**
	 * Does not notify, so the list only redraws after the caller calls notifyDataSetChanged.
	 */
	public void resetData() {
		values = valuesSTickerfilter;
	}
	
	private class ContactFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// Filters the full list, so deleting or clearing the prefix brings rows back.
			if (constraint == null || constraint.length() == 0) {
				filterResults.values = valuesSTickerfilter;
				filterResults.count = valuesSTickerfilter.size();
			} else {
				List<Category> filterList = new ArrayList<Category>();
				for (Category category : valuesSTickerfilter) {
					// Upper-cases both sides for a prefix test, so "co" matches "Collage" but not
					// "Photo collage".
					if (category.getCat_name().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
						filterList.add(category);
					}				
				}
				filterResults.values = filterList;
				filterResults.count = filterList.size();
			}
			return filterResults;
		}
		@Override
		protected void publishResults(CharSequence contraint, FilterResults filterResults) {
			// No matches installs a fresh empty list and invalidates the view; otherwise values
			// becomes the filtered list.
			if (filterResults.count == 0) {
				values = new ArrayList<Category>();
				notifyDataSetInvalidated();
			} else {
				values = (List<Category>) filterResults.values;
				notifyDataSetChanged();
			}
		}
	}
	
	private class SearchFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults oReturn = new FilterResults();
			// Matches against the full list, so each search starts from all categories;
			// a null constraint throws here.
			List<Category> source = valuesSTickerfilter;
			// A null source leaves count at 0, which publishResults turns into an empty list.
			if (source != null) {
				ArrayList<Category> nchats = new ArrayList<Category>();
				for (Category category : source) {
					// Substring match after lower-casing, so "lag" matches "Collage".
					if (category.getCat_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
						nchats.add(category);
					}
				}
				oReturn.values = nchats;
				oReturn.count = nchats.size();
			}
			return oReturn;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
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
	 * Cached in each row's tag so recycled rows skip findViewById; initHolder fills four of these
	 * fields.
	 */
	public class ViewHold {
		ImageView imvicon;
		public TextView textdescription;
		TextView textViewDetails;
		TextView textView;
		
		TextView textDownload;
		ImageButton delete;

		RelativeLayout linearChatParent;
	}
}
