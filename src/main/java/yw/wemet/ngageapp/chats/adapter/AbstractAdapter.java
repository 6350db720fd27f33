/*
 * Base for the chat RecyclerView adapters. It holds the message list, display flags and a theme,
 * and counts items from the list. Adding, removing, long presses and row views are left to
 * subclasses.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import yw.wemet.ngageapp.chats.ThemeContainer;

public abstract class AbstractAdapter<ChatMessages> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ChatMessages> chats;
    public boolean isMultipleMsgSelected = false;
    public boolean isVideoPlay = false;
    public ThemeContainer themeContainer;

    public AbstractAdapter(List<ChatMessages> chats) {
        this.chats = chats;
    }

    public abstract void add(ChatMessages chat);

    public abstract void remove(ChatMessages chat);

    public abstract void onLongPressed(int position);

    public abstract View getChatView(int position, View convertView, ViewGroup parent);

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list itself, not a copy, so this count follows later
        // changes made to that list.
        return chats.size();
    }

}
