/*
 * Feeds a contact list to an Android list widget. Count, item and id are read straight from
 * recentChatList, and each row's view is left to the subclass through getRowView.
 */
package yw.wemet.ngageapp.friends_section.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

public abstract class AbstractFriendsAdapter<Contact> extends BaseAdapter implements Filterable {

    public List<Contact> recentChatList;
    Context context;
    List<Contact> oriValues;

    public AbstractFriendsAdapter(Context mContext, List<Contact> recentChatListMsg) {
        recentChatList = recentChatListMsg;
        // oriValues starts as the same list object as recentChatList, not a copy, so changes made
        // through either field show in both.
        this.oriValues = recentChatListMsg;
        context = mContext;
    }

    @Override
    public int getCount() {
        return recentChatList.size();
    }

    @Override
    public Object getItem(int i) {
        return recentChatList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it changes whenever items shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    public abstract View getRowView(final int position, View convertView, ViewGroup parent);

    @Override
    public Filter getFilter() {
        return null;
    }
}
