/*
 * Base list adapter that shows a filterable list of items of type T and leaves row layout and
 * matching to subclasses. It keeps two references: forwardList, which is what the list currently
 * shows, and forwardOriginalList, which is the unfiltered source. The inner filter runs filterList
 * against the source and swaps forwardList for the result. resetData and clearFilter point it back
 * at the source. Three nested callback interfaces describe what a host screen has to provide.
 */
package yw.wemet.ngageapp.forwardSection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.friends.BaseNGageContacts;

public abstract class AbstractForwardAdapter<T> extends BaseAdapter implements Filterable {

	public AppThemeClass appThemeContainer;
	public static boolean CHAT = false;
	public static boolean GROUP_CHAT = true;
	public List<T> forwardList;
	List<T> forwardOriginalList;
	RecentChatFilter recentChatFilter;

	/**
	 * Both references start as the same list object, so until a filter publishes, changes made to
	 * the passed list show up in the adapter directly.
	 */
	public AbstractForwardAdapter(List<T> forwardList) {
		this.forwardList = forwardList;
		forwardOriginalList = forwardList;
	}

	@Override
	public int getCount() {
		return forwardList.size();
	}

	@Override
	public Object getItem(int position) {
		return forwardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRowView(position, convertView, parent);
	}

	public abstract View getRowView(int i, View convertView, ViewGroup parent);

	@Override
	public Filter getFilter() {
		if (recentChatFilter == null) {
			recentChatFilter = new RecentChatFilter();
		}
		return recentChatFilter;
	}

	public abstract List<T> filterList(String s, List<T> list);

	public class RecentChatFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence cs) {
			FilterResults results = new FilterResults();
			// Filtering always starts from the unfiltered source, so a shorter query widens the
			// results again instead of narrowing the last result.
			List<T> source = forwardOriginalList;
			if (source != null) {
				List<T> filteredCounseling = filterList(cs.toString(), source);
				results.values = filteredCounseling;
				results.count = filteredCounseling.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// An empty result installs a fresh empty list and invalidates the data set, rather
			// than just reporting a change.
			if (results.count == 0) {
				forwardList = new ArrayList<T>();
				notifyDataSetInvalidated();
			} else {
				forwardList = (List<T>) results.values;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Unlike clearFilter, this sends no notification, so the caller has to trigger the refresh
	 * itself.
	 */
	public void resetData() {
		forwardList = forwardOriginalList;
	}

	public void clearFilter() {
		forwardList = forwardOriginalList;
		notifyDataSetChanged();

	}

	public interface GoSharing {
		void callUpdateGoSharing(String goShareMsg);

		boolean getBooleanGoAreaSharing();
	}

	public interface GetData {
		void goToMessageActivity(BaseNGageContacts contact);

		boolean getIsFromGallery();

		boolean getIsTextMsg();

		ArrayList<ChatMessages> getfwdMultipleIntent();

	}

	public interface CommunicateAdapterForward {
		void sendMessageFromAdapter(String message, BaseNGageContacts chat, boolean storeMessage);

		void sendMessageFromAdapter(String message, BaseNGageContacts chat, ChatMessages ngageMessage,
				boolean storeMessage);

		void sendGalleryMessageFromAdapter(String imageName, BaseNGageContacts chat, boolean storeMessage);
	}
}
