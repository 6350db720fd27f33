/*
 * Keeps two lists: allEntries, copied once at construction, and recentChatList, which is what the
 * view shows. filter always rebuilds the shown list from allEntries, so one search never narrows
 * another. Entries added later to the list passed in are never seen by filtering. Subclasses
 * supply filterList and getRowView.
 */
package yw.wemet.ngageapp.recent_section.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recent lists (chats, calls): shows recentChatList through getRowView and can narrow
 * it to the entries a subclass's filterList keeps for a search text. The hosting fragment, when
 * set, lets rows ask it for permissions.
 */
public abstract class RecentListAdapter<T> extends BaseAdapter {

    /**
     * Starts as the caller's own list, not a copy, until the first call to filter replaces it.
     */
    protected List<T> recentChatList;
    protected Fragment fragment;
    /**
     * The entries before any search, so clearing the search brings them all back.
     */
    private final List<T> allEntries;

    public RecentListAdapter(List<T> recentChatList) {
        this.recentChatList = recentChatList;
        this.allEntries = new ArrayList<T>(recentChatList);
    }

    /**
     * The entries of listToFilter that match the search text.
     */
    public abstract List<T> filterList(String filter, List<T> listToFilter);

    public abstract View getRowView(int position, View convertView, ViewGroup parent);

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows only the entries matching the text; an empty or null text shows them all.
     */
    public void filter(String text) {
        if (text == null || text.length() == 0) {
            // A fresh copy, so the shown list is never the same object as allEntries, and changes
            // to the shown list leave allEntries whole.
            recentChatList = new ArrayList<T>(allEntries);
        } else {
            // filterList receives allEntries itself, so a filterList that edited its argument
            // would change the entries for every later search.
            recentChatList = filterList(text, allEntries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recentChatList.size();
    }

    @Override
    public T getItem(int position) {
        return recentChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }
}
