/*
 * Wraps group actions in AsyncTasks. Each task's doInBackground calls GroupHelper,
 * GroupChat_DataSource or the live chat connection, and results reach the screen through
 * onPostExecute or through a UI-bus event. Every task reads the signed-in user's XMPP id itself
 * through UtilFunctions.getSelfXMPPID rather than taking it from the caller. blockUnblockgroup
 * alone runs directly on the caller's thread. An AsyncTask instance runs only once, so a retry
 * needs a new task.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.muc.MucCreator;
import yw.wemet.ngageapp.xmpp_handler.muc.MucHelper;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * Background tasks of the group screens: creating a group, leaving it, muting it, blocking it and
 * opening a conference call thread. The server requests themselves are made by GroupHelper.
 */
public class ConferenceCallTasks {

    /**
     * Blocks ("1") or unblocks ("0") a group for the signed-in user; notifygroup hears the outcome.
     */
    public void blockUnblockgroup(String groupId, String status, yw.wemet.ngageapp.recent_section.chat.Callback notifygroup) {
        // Runs on the calling thread, not in a task; the same self XMPP id is used for the helper
        // and as the acting user.
        String selfXmpp = UtilFunctions.getSelfXMPPID();
        new GroupHelper(MainApp.getInstance(), selfXmpp).blockUnblockgroup(groupId, status, null, true,
                UtilFunctions.getUserIdSP(), selfXmpp, notifygroup);
    }

    /**
     * Creates a group: the group's RSA key pair and AES key are made here, the group is stored
     * under its temporary thread name, and GroupHelper sends it to the server, which renames the
     * local row to the server's name when it answers.
     */
    public static class CreateGroupTask extends AsyncTask<Void, Void, Boolean> {

        private final Activity activity;
        private final int privateNo;
        /**
         * memberUserIds holds the members without the creator; doInBackground puts currentUserId
         * in front.
         */
        private final String currentUserId, memberUserIds, threadName, groupName, avatarPath;
        private final boolean fromOffline, avatarUploadFailed;

        /**
         * @param fromOffline        true when the local row already exists (a retried creation)
         * @param avatarUploadFailed true when the group picture could not be uploaded: the group
         *                           is then created without an avatar
         */
        public CreateGroupTask(Activity activity, Connection_Service service, int privateNo, String currentUserId,
                               String memberUserIds, String originalAvatarPath, String threadName, String groupName,
                               String welcomeId, String welcomeText, String avatarPath, boolean fromOffline,
                               boolean avatarUploadFailed) {
            this.activity = activity;
            this.privateNo = privateNo;
            this.currentUserId = currentUserId;
            this.memberUserIds = memberUserIds;
            this.threadName = threadName;
            this.groupName = groupName;
            this.avatarPath = avatarPath;
            this.fromOffline = fromOffline;
            this.avatarUploadFailed = avatarUploadFailed;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String selfXmpp = UtilFunctions.getSelfXMPPID();
                // keyPair[0] is used as the private key and keyPair[1] as the public key, as the
                // setPrivateKey and setPublicKey calls below show.
                String[] keyPair = CryptoHelper.generateKeyPair();
                // Both halves are also stored together as JSON, "pb" for the public key and "pr"
                // for the private key, for setGroupEncryptionKeys.
                JSONObject groupKeys = new JSONObject();
                groupKeys.put("pb", keyPair[1]);
                groupKeys.put("pr", keyPair[0]);
                // The group AES key is wrapped for each participant whose public key is known here:
                // the owner. Members get the group's keys in their group_joined messages.
                JSONObject participants = new JSONObject();
                // If getPublicKeyFromXmppId returns null, org.json's put removes the key, so
                // participants ends up empty.
                participants.put(selfXmpp, UtilFunctions.getInstance().getPublicKeyFromXmppId(selfXmpp));

                GroupParams params = new GroupParams();
                params.setAesKey(CryptoHelper.generateAesCryptKey());
                params.setGroupEncryptionKeys(groupKeys.toString());
                params.setPublicKey(keyPair[1]);
                params.setPrivateKey(keyPair[0]);
                params.setGroupParticipants(participants);
                params.setUserId(currentUserId);
                // Owner first, then the members: currentUserId "7" and memberUserIds "12,15" give
                // "7,12,15".
                params.setGroupUserIds(currentUserId + "," + memberUserIds);
                // threadName fills the group name, the temporary name and both room ids, while
                // groupName goes only into the actual name.
                params.setGroupName(threadName);
                params.setGroupTempName(threadName);
                params.setGroupActualName(groupName);
                // An empty string is stored when the upload failed or no path was given, so a null
                // path never reaches GroupParams.
                params.setGroupAvatar(avatarUploadFailed || avatarPath == null ? "" : avatarPath);
                params.setTempGroupRoomId(threadName);
                params.setGroupRoomId(threadName);
                params.setGroupOwner(selfXmpp);
                params.setStatus("0");
                params.setFlag(privateNo);
                params.setgType("0");
                // fromOffline means the local row already exists, so only the server request below
                // is sent again.
                if (!fromOffline) {
                    new GroupChat_DataSource(selfXmpp).createGroup(params, selfXmpp, null);
                }
                // The server call comes after the local insert, so the row exists before the
                // server's answer renames it.
                new GroupHelper(activity, selfXmpp).createGroup(params, null, selfXmpp);
                // True means the request was handed to GroupHelper without an exception, not that
                // the server accepted it; the screen then closes.
                return true;
            } catch (Exception e) {
                // A failure in key generation, in JSON building or in storage ends here and shows
                // the generic alert instead of closing the screen.
                PrintUtil.printStackTrace(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                activity.finish();
            } else {
                UtilFunctions.getInstance().showSmtgWrongAlert(activity);
            }
        }
    }

    /**
     * Leaves a group. The answer is posted as a GroupDeleteEvent on the UI bus; a screen that
     * does not listen for it (the edit screen) is closed here when the exit succeeds.
     */
    public static class GroupExitTask extends AsyncTask<Void, Void, Void> {

        private final String userId, groupId, groupServerId;
        private final Activity activity;
        /**
         * Chosen by which public constructor was used: false for GroupProfile, true for
         * EditGroupProfile.
         */
        private final boolean closeOnSuccess;

        public GroupExitTask(String userId, String groupId, String groupServerId, GroupProfile activity) {
            this(userId, groupId, groupServerId, activity, false);
        }

        public GroupExitTask(String userId, String groupId, String groupServerId, EditGroupProfile activity, Connection_Service service) {
            this(userId, groupId, groupServerId, activity, true);
        }

        /**
         * Both public constructors end here, so the screen type alone decides closeOnSuccess.
         */
        private GroupExitTask(String userId, String groupId, String groupServerId, Activity activity, boolean closeOnSuccess) {
            this.userId = userId;
            this.groupId = groupId;
            this.groupServerId = groupServerId;
            this.activity = activity;
            this.closeOnSuccess = closeOnSuccess;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Unlike the other tasks, this one passes only the user part of the XMPP id to
            // GroupHelper.
            String selfXmpp = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            // The result arrives only through this Callback, which may run after doInBackground
            // has returned, so there is no onPostExecute.
            new GroupHelper(activity, selfXmpp).del_grp_leave(userId, groupId, "", activity, "exit",
                    groupServerId, false, selfXmpp, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            answer(true);
                        }

                        @Override
                        public void onError(Object errorBody) {
                            answer(false);
                        }
                    });
            return null;
        }

        /**
         * Posts the answer from the main thread, where the screens' event handlers touch views.
         */
        private void answer(final boolean deleted) {
            // A Handler on the main looper can be posted to from any thread, so onSuccess and
            // onError may arrive on a background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The event is posted for both outcomes and before any finish(), so listeners
                    // always hear the result.
                    UtilFunctions.postOnUIEventBus(new GroupDeleteEvent(deleted));
                    // A failure never closes the screen, and a GroupProfile screen is not closed
                    // even on success.
                    if (deleted && closeOnSuccess) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Mutes ("1") or unmutes ("0") a group; the stored status changes when the server agrees.
     */
    public static class GroupMuteTask extends AsyncTask<Void, Void, Void> {

        private final String userId, groupId, status;
        private final Activity activity;

        public GroupMuteTask(String userId, String groupId, String status, Activity activity) {
            this.userId = userId;
            this.groupId = groupId;
            this.status = status;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The task keeps no result and has no onPostExecute; the stored status changes inside
            // GroupHelper when the server agrees.
            new GroupHelper(activity, UtilFunctions.getSelfXMPPID()).muteUnmute_Group(userId, groupId, status,
                    activity, UtilFunctions.getSelfXMPPID(), null);
            return null;
        }
    }

    /**
     * Opens a conference call thread of a group that has none yet: the thread's room is created
     * on the chat server and stored under the call's packet id, then the chat screen opens on it.
     */
    public static class ConferenceCallTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * packetId identifies the call thread: it becomes the stored room id and the thread_id
         * extra.
         */
        private final String groupId, threadJid, friendlyName, ownerJid, groupName, packetId;
        private final Activity activity;
        /**
         * Only passed on to the chat screen as make_group_call; this task does not start a call
         * itself.
         */
        private final boolean makeCall;

        public ConferenceCallTask(String groupId, String threadJid, String friendlyName, String ownerJid,
                                  String groupName, Activity activity, MainActivity mainActivity,
                                  String packetId, boolean makeCall) {
            this.groupId = groupId;
            this.threadJid = threadJid;
            this.friendlyName = friendlyName;
            this.ownerJid = ownerJid;
            this.groupName = groupName;
            this.activity = activity;
            this.packetId = packetId;
            this.makeCall = makeCall;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String selfXmpp = UtilFunctions.getSelfXMPPID();
                // the account's live connection (SmackConfig keeps them under the user part)
                XMPPTCPConnection connection = (XMPPTCPConnection) SmackConfig.connectionMap.get(StringUtils.parseName(selfXmpp));
                // Without a live connection the room cannot be created, so the task fails before
                // touching the database.
                if (connection == null || !connection.isConnected()) {
                    return false;
                }
                // The room takes the user part of threadJid; for example "abc@host" gives "abc".
                String roomName = StringUtils.parseName(threadJid);
                // A false result stops here too, so the local row is written only after the room
                // exists on the chat server.
                if (!MucCreator.getInstance(connection)
                        .createGroup(MucHelper.createMucInfo(roomName, friendlyName, "", selfXmpp), "")) {
                    return false;
                }
                GroupParams params = new GroupParams();
                params.setGroupName(roomName);
                params.setGroupActualName(friendlyName);
                params.setGroupAvatar("");
                params.setGroupOwner(selfXmpp);
                // The stored room id is packetId, not the room name; the extras below pass the
                // same id as thread_id.
                params.setGroupRoomId(packetId);
                params.setStatus("1");
                params.setFlag(0);
                params.setgType("0");
                // Stored last, so any failure before this point leaves no local row.
                new GroupChat_DataSource(selfXmpp).createGroup(params, selfXmpp, null);
                return true;
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean created) {
            // No connection, a refused room or an exception all end at the generic alert, and no
            // screen opens.
            if (!created) {
                UtilFunctions.getInstance().showSmtgWrongAlert(activity);
                return;
            }
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("chat_name", friendlyName);
            intent.putExtra("jid", threadJid);
            // mainGroupJid is ownerJid with AppConstants.GROUP_DOMAIN_SUFFIX appended, so ownerJid
            // is expected to carry no domain.
            intent.putExtra("mainGroupJid", ownerJid + AppConstants.GROUP_DOMAIN_SUFFIX);
            intent.putExtra("thread", "thread");
            intent.putExtra("thread_id", packetId);
            intent.putExtra("groupName", groupName);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupAvatar", "");
            // MN carries the signed-in user's own mobile number, read when the screen opens.
            intent.putExtra("MN", UtilFunctions.getInstance().getSelfMobileNo(activity));
            intent.putExtra("Media", "Conference Call");
            intent.putExtra("avatar", "");
            intent.putExtra("make_group_call", makeCall);
            activity.startActivity(intent);
        }
    }
}
