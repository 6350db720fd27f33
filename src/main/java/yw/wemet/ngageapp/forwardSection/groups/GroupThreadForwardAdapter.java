/*
 * GroupThreadForwardActivity supplies one group's threads and holds the pending content; on each
 * tap the adapter only chooses between forwardInto and openThread, using the flag fixed at
 * construction. forwardInto builds a ContactInfo for the thread from the group's id and public key
 * and calls the activity's send methods. openThread starts MessageActivity with the thread and its
 * parent group in the extras. After a send, nothing here closes the screen or refreshes the rows.
 */
package yw.wemet.ngageapp.forwardSection.groups;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.forwardSection.ForwardData;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.recent_section.models.ThreadInfo;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The threads of a group on the forward screen, one row each (name and unread count, as in the
 * recent list). Without forward data a tap opens the thread; with it, a tap sends what is being
 * forwarded into the thread.
 */
public class GroupThreadForwardAdapter extends RecyclerView.Adapter<GroupThreadForwardAdapter.Holder> {

    /**
     * May be null, in which case the list shows no rows.
     */
    private final List<ThreadInfo> threads;
    private final GroupThreadForwardActivity activity;
    private final GroupRecentChat group;
    /**
     * Chooses the tap action for every row; it stays fixed for the adapter's lifetime.
     */
    private final boolean forwarding;

    public GroupThreadForwardAdapter(List<ThreadInfo> threads, GroupThreadForwardActivity activity, GroupRecentChat group) {
        this.threads = threads;
        this.activity = activity;
        this.group = group;
        // This constructor never forwards: every tap opens the thread.
        this.forwarding = false;
    }

    /**
     * @param hasForwardData true when the screen was given what to forward ("intentvalue")
     * @param firstThread    the most recent thread, listed first
     */
    public GroupThreadForwardAdapter(List<ThreadInfo> threads, GroupThreadForwardActivity activity, GroupRecentChat group,
                                     ForwardData forwardData, boolean hasForwardData, ThreadInfo firstThread) {
        this.threads = threads;
        this.activity = activity;
        this.group = group;
        this.forwarding = hasForwardData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_thread_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ThreadInfo thread = threads.get(position);
        // Falls back to the raw thread name when no display name is set.
        holder.name.setText(thread.getThreadDisplayName() != null ? thread.getThreadDisplayName() : thread.getThreadName());
        // No time is shown on this screen; the view is cleared because holders are reused.
        holder.time.setText("");
        // Example: 3 unread shows "3"; 0 shows nothing.
        holder.unread.setText(thread.getUnreadCount() > 0 ? String.valueOf(thread.getUnreadCount()) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forwarding) {
                    forwardInto(thread);
                } else {
                    openThread(thread);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }

    /**
     * Sends the forwarded gallery item, the forwarded messages, or the shared text into thread.
     */
    void forwardInto(ThreadInfo thread) {
        // The thread name serves both as the target JID and as the JID passed to each send.
        String jid = thread.getThreadName();
        ContactInfo target = new ContactInfo();
        target.setJid(jid);
        target.setUserName(thread.getThreadDisplayName());
        // The target's id and public key are those of the parent group, not of the thread.
        target.setUserid(group.getGrp_id());
        target.setPrivate_token("");
        target.setPublic_Key_RSA(new GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).getPublicKey(group.getGrp_id()));
        ArrayList<ChatMessages> messages = activity.getfwdMultipleIntent();
        // Same order as the list pages: a gallery item first, otherwise each picked message
        // separately, otherwise the shared text; the group flag passed is always false.
        if (activity.getIsFromGallery()) {
            activity.sendGalleryMessageFromAdapter(jid, target, false);
        } else if (messages != null && !messages.isEmpty()) {
            for (ChatMessages message : messages) {
                activity.sendMessageFromAdapter(jid, target, message, false);
            }
        } else {
            activity.sendMessageFromAdapter(jid, target, false);
        }
    }

    private void openThread(ThreadInfo thread) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("chat_name", thread.getThreadDisplayName());
        intent.putExtra("jid", thread.getThreadName());
        // The parent group's JID is its server name plus the group domain suffix.
        intent.putExtra("mainGroupJid", group.getGroupServerName() + AppConstants.GROUP_DOMAIN_SUFFIX);
        intent.putExtra("thread", "thread");
        intent.putExtra("thread_id", thread.getThreadId());
        intent.putExtra("groupName", group.getGroupName());
        intent.putExtra("groupId", group.getGrp_id());
        intent.putExtra("groupAvatar", "");
        intent.putExtra("avatar", "");
        activity.startActivity(intent);
    }

    /**
     * Holds the three text views, looked up once per inflated row, so binding does no view
     * lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView unread;

        Holder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.thread_name);
            time = (TextView) row.findViewById(R.id.thread_time);
            unread = (TextView) row.findViewById(R.id.thread_unread);
        }
    }
}
