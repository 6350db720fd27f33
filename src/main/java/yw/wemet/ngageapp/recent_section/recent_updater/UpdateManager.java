package yw.wemet.ngageapp.recent_section.recent_updater;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.MyEvents.DeleteEventsListener;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.friends_section.AppThemeListener;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;
import yw.wemet.ngageapp.util.ChatType;

/**
 * Process-wide hub of the recent lists: keeps the last loaded chat and group lists (as soft
 * references, so memory pressure may drop them and the next screen reloads from the database),
 * the unread counters of the recent tabs, and passes recent, theme, private-area, stealth and
 * event changes to the screens registered for them. The call-log and group screens reach the same
 * instance as {@link RecentChatManager}.
 * <p>
 * Listeners are kept in copy-on-write sets, so a listener may unregister itself while it is being
 * notified, and notifications may come from any thread; listeners move to the UI thread themselves.
 */
public class UpdateManager {

    private static final RecentChatManager instance = new RecentChatManager();

    private final Set<AppThemeListener> appThemeListeners = new CopyOnWriteArraySet<AppThemeListener>();
    private final Set<PrivateAreaListener> privateAreaListeners = new CopyOnWriteArraySet<PrivateAreaListener>();
    private final Set<DeleteEventsListener> deleteEventsListeners = new CopyOnWriteArraySet<DeleteEventsListener>();
    private final Set<GroupUpdateListener> groupUpdaters = new CopyOnWriteArraySet<GroupUpdateListener>();
    private final Set<ThreadUpdateListener> threadUpdaters = new CopyOnWriteArraySet<ThreadUpdateListener>();
    /**
     * Call-log screens register here; no code of the tree reports call entries to them yet.
     */
    private final Set<CallLogUpdater> callUpdaters = new CopyOnWriteArraySet<CallLogUpdater>();
    /**
     * Only one screen shows stealth state at a time; it sets itself on resume and null on pause.
     */
    private volatile StealthListener stealthListener;

    private SoftReference<List<RecentChat>> listSoftReference;
    private SoftReference<List<? extends RecentChat>> listSoftReferenceGroup;

    private int chatCounter;
    private int groupCounter;
    private int callCounter;

    /**
     * Screens use {@link #getInstance()}; an instance made with new holds no listeners or lists of
     * its own that anyone reads, and its {@link #callUpdateRecentChat} acts on the shared hub.
     */
    public UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    // ---- cached lists ----

    /**
     * Keeps the one-to-one recent list last read from the database.
     */
    public synchronized void setlistSoftReference(List<RecentChat> list) {
        listSoftReference = list == null ? null : new SoftReference<List<RecentChat>>(list);
    }

    /**
     * Keeps the group recent list last read from the database.
     */
    public synchronized void setListSoftReference_Group(List<? extends RecentChat> list) {
        listSoftReferenceGroup = list == null ? null : new SoftReference<List<? extends RecentChat>>(list);
    }

    /**
     * The cached group list, or null when none is cached (never set, cleared, or collected); the
     * caller then loads it from the database. Entries that are not group chats are left out.
     */
    public synchronized List<GroupRecentChat> getListSoftReferenceGroup() {
        List<? extends RecentChat> cached = listSoftReferenceGroup == null ? null : listSoftReferenceGroup.get();
        if (cached == null) {
            return null;
        }
        List<GroupRecentChat> groups = new ArrayList<GroupRecentChat>();
        for (RecentChat chat : cached) {
            if (chat instanceof GroupRecentChat) {
                groups.add((GroupRecentChat) chat);
            }
        }
        return groups;
    }

    /**
     * Drops the cached one-to-one list so the next screen reads it again from the database.
     */
    public synchronized void clearRecentChatList() {
        listSoftReference = null;
    }

    /**
     * Drops the cached group list so the next screen reads it again from the database.
     */
    public synchronized void clearRecentGroupChatList() {
        listSoftReferenceGroup = null;
    }

    // ---- recent entries ----

    /**
     * A chat was closed: its recent entry (last message, unread count) changed in the database, so
     * the shared cached list of its kind is dropped and the recent screens read it again.
     *
     * @param selfUserId the own user id the chat belongs to (one user per device here)
     * @param jid        the chat partner or group
     */
    public void callUpdateRecentChat(String selfUserId, String jid, boolean isGroup) {
        UpdateManager hub = getInstance();
        if (isGroup) {
            hub.clearRecentGroupChatList();
        } else {
            hub.clearRecentChatList();
        }
    }

    /**
     * A recent entry was added or changed: the cached list takes it (replacing the entry with the
     * same packet id, else at the top) and the registered recent screens are told.
     */
    public void updateRecentChat(RecentChat recentChat) {
        if (recentChat == null) {
            return;
        }
        synchronized (this) {
            List<RecentChat> cached = listSoftReference == null ? null : listSoftReference.get();
            if (cached != null) {
                removeByPacketId(cached, recentChat.getPacketID());
                cached.add(0, recentChat);
            }
        }
        for (GroupUpdateListener listener : groupUpdaters) {
            listener.updateRecent(recentChat);
        }
    }

    /**
     * The recent entry of this jid (or packet id) is gone: it leaves the cached list and the
     * registered recent screens drop it.
     */
    public void deleteFromRecent(String jid) {
        synchronized (this) {
            List<RecentChat> cached = listSoftReference == null ? null : listSoftReference.get();
            if (cached != null) {
                removeByPacketId(cached, jid);
            }
        }
        for (GroupUpdateListener listener : groupUpdaters) {
            listener.deleteRecent(jid);
        }
    }

    public void updateGroupRecentChat(GroupRecentChat groupRecentChat) {
        for (GroupUpdateListener listener : groupUpdaters) {
            listener.updateGroupRecent(groupRecentChat);
        }
        for (ThreadUpdateListener listener : threadUpdaters) {
            listener.updateGroupRecent(groupRecentChat);
        }
    }

    /**
     * Same as {@link #updateGroupRecentChat(GroupRecentChat)}, then answers the callback with the
     * entry once every screen has it.
     */
    public void updateGroupRecentChat(GroupRecentChat groupRecentChat, Callback callback) {
        updateGroupRecentChat(groupRecentChat);
        if (callback != null) {
            callback.onSuccess(groupRecentChat);
        }
    }

    public void blockGroup(String jid) {
        for (GroupUpdateListener listener : groupUpdaters) {
            listener.blockGroup(jid);
        }
    }

    /**
     * Blocking changes how the chat shows in the recent list, so the cached list is dropped and
     * read again with the new state.
     */
    public void blockUser(String jid) {
        clearRecentChatList();
    }

    public void unblockUser(String jid) {
        clearRecentChatList();
    }

    /**
     * The message with this packet id changed its delivery status; the recent list shows the
     * last message's ticks, so it is read again.
     */
    public void updateMessageStatus(String packetId) {
        clearRecentChatList();
    }

    /**
     * Scramble on or off for one friend changes its recent row, so the cached list is read again.
     */
    public void updateScrambleStatusFromFriends(String jid, boolean scramble) {
        clearRecentChatList();
    }

    // ---- stealth ----

    public void setStealthListener(StealthListener listener) {
        stealthListener = listener;
    }

    public void goStealth(String jid) {
        StealthListener listener = stealthListener;
        if (listener != null) {
            listener.changeStealthStatus(jid, true);
        }
    }

    public void removeStealth(String jid) {
        StealthListener listener = stealthListener;
        if (listener != null) {
            listener.changeStealthStatus(jid, false);
        }
    }

    // ---- counters of the recent tabs ----

    public synchronized void updateChatCounter(int count) {
        chatCounter = Math.max(0, count);
    }

    public synchronized void updateGroupCounter(int count) {
        groupCounter = Math.max(0, count);
    }

    /**
     * One more unread conversation of the given type ({@link ChatType#CHAT} or
     * {@link ChatType#GROUPCHAT}); other types have no tab counter.
     */
    public synchronized void updateRecentChatCount(String chatType) {
        if (ChatType.CHAT.equalsIgnoreCase(chatType)) {
            chatCounter++;
        } else if (ChatType.GROUPCHAT.equalsIgnoreCase(chatType)) {
            groupCounter++;
        }
    }

    /**
     * The given number of unread chats were read; the chat counter never goes below zero.
     */
    public synchronized void changeChatCounter(int read) {
        chatCounter = Math.max(0, chatCounter - read);
    }

    public synchronized void changeGroupCounter(int read) {
        groupCounter = Math.max(0, groupCounter - read);
    }

    public synchronized int getChatCounter() {
        return chatCounter;
    }

    public synchronized int getGroupCounter() {
        return groupCounter;
    }

    public synchronized int getCallCounter() {
        return callCounter;
    }

    public synchronized void setCallCounter(int count) {
        callCounter = Math.max(0, count);
    }

    /**
     * All messages were read or removed: every tab counter goes to zero.
     */
    public synchronized void clearCounter() {
        chatCounter = 0;
        groupCounter = 0;
        callCounter = 0;
    }

    // ---- theme ----

    public void registerAppThemeListener(AppThemeListener listener) {
        appThemeListeners.add(listener);
    }

    public void unregisterAppThemeLIstener(AppThemeListener listener) {
        appThemeListeners.remove(listener);
    }

    public void updateAppTheme() {
        for (AppThemeListener listener : appThemeListeners) {
            listener.updateAppTheme();
        }
    }

    // ---- private area ----

    public void registerPrivateAreaListener(PrivateAreaListener listener) {
        privateAreaListeners.add(listener);
    }

    public void unregisterPrivateAreaListener(PrivateAreaListener listener) {
        privateAreaListeners.remove(listener);
    }

    /**
     * The private area with this code was opened: the cached lists no longer match what may be
     * shown, so they are dropped, and every listener opens it.
     */
    public void openPrivateArea(int secretCode) {
        clearRecentChatList();
        clearRecentGroupChatList();
        for (PrivateAreaListener listener : privateAreaListeners) {
            listener.openPrivateArea(secretCode);
        }
    }

    public void closePrivateArea() {
        clearRecentChatList();
        clearRecentGroupChatList();
        for (PrivateAreaListener listener : privateAreaListeners) {
            listener.closePrivateArea();
        }
    }

    // ---- events ----

    public void registerDeleteEventsListener(DeleteEventsListener listener) {
        deleteEventsListeners.add(listener);
    }

    public void unregisterDeletEventsListener(DeleteEventsListener listener) {
        deleteEventsListeners.remove(listener);
    }

    /**
     * The event (an upcoming call) with this message id was deleted; every events list drops it.
     */
    public void deleteEvent(String messageId) {
        for (DeleteEventsListener listener : deleteEventsListeners) {
            listener.deleteEvent(messageId);
        }
    }

    // ---- group, thread and call screens ----

    public void registerGroupUpdater(GroupUpdateListener listener) {
        groupUpdaters.add(listener);
    }

    public void unregisterGroupUpdater(GroupUpdateListener listener) {
        groupUpdaters.remove(listener);
    }

    public void registerThreadUpdater(ThreadUpdateListener listener) {
        threadUpdaters.add(listener);
    }

    public void unregisterThreadUpdater(ThreadUpdateListener listener) {
        threadUpdaters.remove(listener);
    }

    public void registerCallUpdater(CallLogUpdater updater) {
        callUpdaters.add(updater);
    }

    public void unregisterCallUpdater(CallLogUpdater updater) {
        callUpdaters.remove(updater);
    }

    private static void removeByPacketId(List<RecentChat> list, String packetId) {
        if (packetId == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (packetId.equals(list.get(i).getPacketID())) {
                list.remove(i);
            }
        }
    }
}
