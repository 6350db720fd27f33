/*
 * Binds ThreadInfo objects into recent_thread_item rows and opens MessageActivity for a tapped
 * thread, with the group's details in the extras. Items are read at bind time, so the screen's
 * in-place sorting shows after it notifies. Each bind sets a new click listener that captures that
 * row's thread, so a recycled view opens the thread it now shows.
 */
package yw.wemet.ngageapp.recent_section.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.recent_section.models.ThreadInfo;

/**
 * Rows of a group's threads: name, time of the last activity and unread count; a tap opens the
 * thread's chat. The list is shared with the screen, which sorts it in place and calls
 * notifyDataSetChanged.
 */
public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ThreadHolder> {

    private final List<ThreadInfo> threads;
    private final Activity activity;
    /**
     * Supplies the main group jid, the group name and the group id placed in every thread intent.
     */
    private final GroupRecentChat group;

    public ThreadAdapter(List<ThreadInfo> threads, Activity activity, GroupRecentChat group) {
        this.threads = threads;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public ThreadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_thread_item, parent, false);
        return new ThreadHolder(row);
    }

    @Override
    public void onBindViewHolder(ThreadHolder holder, int position) {
        final ThreadInfo thread = threads.get(position);
        // When the display name is null, the row shows threadName; an empty display name is shown
        // as it is.
        holder.name.setText(thread.getThreadDisplayName() != null ? thread.getThreadDisplayName() : thread.getThreadName());
        holder.time.setText(formatTime(thread.getDatetime()));
        // A count of zero or less shows an empty badge rather than "0".
        holder.unread.setText(thread.getUnreadCount() > 0 ? String.valueOf(thread.getUnreadCount()) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThread(thread);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return threads == null ? 0 : threads.size();
    }

    private void openThread(ThreadInfo thread) {
        Intent intent = new Intent(activity, MessageActivity.class);
        // Carries the display name unchanged, even when it is null.
        intent.putExtra("chat_name", thread.getThreadDisplayName());
        intent.putExtra("jid", thread.getThreadName());
        // The main group jid is the group's server name followed by GROUP_DOMAIN_SUFFIX.
        intent.putExtra("mainGroupJid", group.getGroupServerName() + AppConstants.GROUP_DOMAIN_SUFFIX);
        // A fixed marker value, not a thread id; the id travels in thread_id.
        intent.putExtra("thread", "thread");
        intent.putExtra("thread_id", thread.getThreadId());
        intent.putExtra("groupName", group.getMediaPath());
        intent.putExtra("groupId", group.getId());
        // Both avatar extras are always sent empty.
        intent.putExtra("groupAvatar", "");
        intent.putExtra("avatar", "");
        activity.startActivity(intent);
    }

    /**
     * The time of day for today, else the date; nothing for "0" (no activity) or a value that is
     * not a number.
     */
    private String formatTime(String millis) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both cases show nothing.
            long time = Long.parseLong(millis);
            if (time <= 0) {
                return "";
            }
            // isToday uses the device's time zone. A time from earlier today shows only the time
            // of day, and one from yesterday only the date.
            int flags = DateUtils.isToday(time) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE;
            return DateUtils.formatDateTime(activity, time, flags);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Looks up the three views once per row view, so binding never searches the view tree again.
     */
    static class ThreadHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView unread;

        ThreadHolder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.thread_name);
            time = (TextView) row.findViewById(R.id.thread_time);
            unread = (TextView) row.findViewById(R.id.thread_unread);
        }
    }
}
