/*
 * Joins, creates, leaves and invites to group rooms through Smack's MultiUserChatManager, and
 * sends MUC Light blocking IQs to leave or rejoin a room. A room id without "@" gets
 * Constants.GROUP_ADDRESS appended to form the room JID. The isMucKey preference chooses between
 * classic MUC and MUC Light in createMuc and joinAllGroup. Static methods take their connection as
 * an argument, and instance methods use the one given to the constructor. Errors are printed and
 * become a false result, or nothing at all when the work runs on a background thread.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muclight.element.MUCLightBlockingIQ;
import org.jivesoftware.smackx.xdata.form.Form;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.mucLight.MucLightHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

public class MucManager {

    /**
     * Connection used by every instance method; only createMuc may swap in the one from
     * SmackConfig.connectionMap.
     */
    XMPPTCPConnection connection;

    /**
     * Package-private, so instances are made within this package, as MucCreator does through
     * super.
     */
    MucManager(XMPPTCPConnection connection) {
        this.connection = connection;
    }

    /**
     * Starts the join on a new thread and returns true at once, before any network work, so the
     * result says nothing about success. A null connection makes the thread end without joining.
     * Unlike joinGrp, this method does not check whether the group is blocked.
     */
    public static boolean joinForum( final String roomId, final String nickName, final XMPPConnection connection) {

        new Thread() {
            @Override
            public void run() {
                try {
                    String jid_room = roomId;
                    // A bare id gets the group domain: "abc" becomes "abc" followed by
                    // GROUP_ADDRESS, while "abc@host" is used unchanged.
                    if (!jid_room.contains("@")) {
                        jid_room = jid_room + Constants.GROUP_ADDRESS;
                    }
                    if (connection == null) {
                        return;

                    }
                    MultiUserChatManager manager = MultiUserChatManager
                            .getInstanceFor(connection);


                    // getMultiUserChat only returns the manager's object for this JID; no stanza
                    // is sent until join.
                    MultiUserChat muc = manager.getMultiUserChat(JidCreate.entityBareFrom(jid_room));
                    Set<EntityBareJid> entityBareJidSet=manager.getJoinedRooms();
                    System.out.println("is muc joined all list:-" + entityBareJidSet);
                    if (entityBareJidSet != null && entityBareJidSet.size() > 0 && entityBareJidSet.contains(roomId)) {
                        System.out.println("is muc joined already:-" + muc.isJoined());
                    }
                    else {
                        // Sends join presence with nickName as the occupant nickname and blocks
                        // this worker thread until the room answers or the reply timeout passes; a
                        // refusal throws and is printed below.
                        muc.join(Resourcepart.from(nickName));

                        System.out.println("is muc joined presence sent:-" + muc.isJoined());
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return true;

    }

    /**
     * Join group by everyone
     *
     * @param roomId :          room id
     * @param nickName         :name who want to join group
     * @param connection
     * @param selfXmpp
     * @return
     */
    public static boolean joinGrp(final String roomId, final String nickName, final XMPPConnection connection,
                                  final String selfXmpp) {
            // Background join that first asks the group store opened for selfXmpp whether the room
            // is blocked and stops if so; otherwise it follows the same join steps as joinForum.
            // Returns true at once, whatever happens on the thread.
            new Thread() {
                @Override
                public void run() {
                    try {

                        // The blocked lookup runs on the worker thread, so the store access stays
                        // off the caller's thread.
                        if (new GroupChat_DataSource(selfXmpp).isGroupBlocked(roomId))
                            return;
                        String jid_room = roomId;
                        if (!jid_room.contains("@")) {
                            jid_room = jid_room + Constants.GROUP_ADDRESS;
                        }

                        MultiUserChatManager manager = MultiUserChatManager
                                .getInstanceFor(connection);

                        MultiUserChat muc = manager.getMultiUserChat(JidCreate.entityBareFrom(jid_room));
                        Set<EntityBareJid> joinedRoomSet = manager.getJoinedRooms();

                        System.out.println("is muc joined all list:-" + joinedRoomSet);
                        if (joinedRoomSet != null && joinedRoomSet.size() > 0 && joinedRoomSet.contains(roomId)) {
                            System.out.println("is muc joined already:-" + muc.isJoined());
                        } else {
                            muc.join(Resourcepart.from(nickName));
                            System.out.println("is muc joined presence sent:-" + muc.isJoined());
                        }
                    } catch (XMPPException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (SmackException.NoResponseException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (SmackException.NotConnectedException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            }.start();
        return true;
    }

    /**
     * Runs on the calling thread and blocks on server round trips. With the MUC key set it creates
     * or joins the classic room and submits its configuration; otherwise it creates a MUC Light
     * room from the member list. True only when the chosen path finishes without an exception.
     */
    public boolean createMuc(MucInfo mucInfo, String maxOccupants) {
        if (NgageSharePreferences.getInstance().isMucKey()) {
            try {
                XMPPTCPConnection conn = connection;
                // When a connection map exists, the connection stored for the own account (under
                // its user part, as SmackConfig keeps them) replaces the one given to the
                // constructor, and may be null.
                if (SmackConfig.connectionMap != null) {
                    String key = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
                    conn = (XMPPTCPConnection) SmackConfig.connectionMap.get(key);
                }
                MultiUserChatManager manager = MultiUserChatManager
                        .getInstanceFor(conn);
                // GROUP_ADDRESS is appended unconditionally here, so roomId must be the bare local
                // part, unlike the join methods, which also accept a full JID.
                MultiUserChat multiUserChat = manager.getMultiUserChat(JidCreate.entityBareFrom(mucInfo.getRoomId() + Constants.GROUP_ADDRESS));
                // Creates the room when it does not exist and otherwise joins it, with the
                // nickname as the occupant name.
                multiUserChat.createOrJoin(Resourcepart.from(mucInfo.getNickName()));
                Form form = configureRoom(multiUserChat, mucInfo, maxOccupants);
                // If the form fetch in configureRoom was interrupted, form is null here and the
                // NullPointerException escapes to the caller, since none of the catches below
                // covers it. Otherwise the answer form built from the server's form is submitted,
                // which a newly created room needs before it is unlocked for others.
                multiUserChat.sendConfigurationForm(form.getFillableForm());
                return true;
            } catch (XMPPException e) {
                PrintUtil.printStackTrace(e);
            } catch (SmackException.NoResponseException e) {
                PrintUtil.printStackTrace(e);
            } catch (SmackException.NotConnectedException e) {
                PrintUtil.printStackTrace(e);
            } catch (SmackException e) {
                PrintUtil.printStackTrace(e);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            return false;
        }
        // MUC Light path: each member string must parse as a JID; one bad entry or a null member
        // list throws, and the whole creation returns false.
        try {
            List<Jid> jids = new ArrayList<>();
            Jid jid;
            for (String jidStr : mucInfo.getMembers()) {
                jid =JidCreate.from(jidStr);
                jids.add(jid);
            }
            MucLightHelper.createMucLightRoom(mucInfo.getRoomId(),mucInfo.getName(),jids);
            return true;
        } catch (Exception e) {
            // MUC Light creation failures are ignored
        }
        // Reached only on MUC Light failure.
        return false;
    }

    /**
     * leave Grp
     *
     * @param roomId : room id from which we want to leave group
     * @return
     */
    public boolean leaveGrp(String roomId) {
        // Leaves the classic room roomId plus GROUP_ADDRESS on the constructor's connection; true
        // once leave returns, false on any exception.
        try {
            MultiUserChatManager manager = MultiUserChatManager
                    .getInstanceFor(connection);
            MultiUserChat multiUserChat = manager.getMultiUserChat(JidCreate.entityBareFrom(roomId + Constants.GROUP_ADDRESS));
            multiUserChat.leave();
            return true;
        } catch (SmackException.NotConnectedException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * leave group with muc group
     *
     * @param roomId
     * @return
     */
    public boolean leaveGrpMucLight(String roomId) {
        // Leaves a MUC Light room by sending a blocking request. The room JID and the own JID both
        // go into the first map of MUCLightBlockingIQ with the value false, and the second map is
        // null. The call blocks until the server replies or the reply timeout passes.
        HashMap<Jid, Boolean> occupants = new HashMap<>();
        try {
            occupants.put(JidCreate.from(roomId+ Constants.GROUP_ADDRESS), false);
            occupants.put(JidCreate.from(UtilFunctions.getSelfXMPPID()), false);
            MUCLightBlockingIQ iq = new MUCLightBlockingIQ(occupants, null);

            // Blocking request
            iq.setType(IQ.Type.set);
            // Sent to the JID built from GROUP_ADDRESS alone, the same suffix used to form room
            // JIDs.
            iq.setTo(JidCreate.from(Constants.GROUP_ADDRESS));
            // The same id is used on every call; Smack matches the reply to this request by it.
            iq.setStanzaId("block1");
            // Errors or timeouts from the server are only printed; the method then returns false.
            try {
                connection.sendIqRequestAndWaitForResponse(iq);
                return true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            }
            return false;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        // False when a jid fails string preparation or the request fails.
        return false;
    }

    /**
     * Counterpart of leaveGrpMucLight: only the room JID goes into the first map, with true, the
     * second map is empty rather than null, and the own JID is not included. Blocks until the
     * reply comes; true on a reply, false when a JID fails to parse or the request fails.
     */
    public boolean joinGrpMucLight(String roomId) {
        HashMap<Jid, Boolean> occupants = new HashMap<>();

        try {
            HashMap<Jid, Boolean> affiliations = new HashMap<>();
            affiliations.put(JidCreate.from(roomId+ Constants.GROUP_ADDRESS), true);
            MUCLightBlockingIQ iq = new MUCLightBlockingIQ(affiliations, occupants);

            // Unblocking request
            iq.setType(IQ.Type.set);
            iq.setTo(JidCreate.from(Constants.GROUP_ADDRESS));
            iq.setStanzaId("unblock1");
            // Same handling as in leaveGrpMucLight: server errors, timeouts and disconnects are
            // printed, and the method returns false.
            try {
                connection.sendIqRequestAndWaitForResponse(iq);
                return true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            }
            return false;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Synchronous join on the calling thread with the constructor's connection and no
     * blocked-group check. Returns true both when the room counts as already joined and when the
     * join call returns, and false when anything throws, so unlike joinGrp its result reflects the
     * outcome.
     */
    public boolean joinGrpInForeGround(String roomId, String nickName) {
        try {
            String jid_room = roomId;
            if (!jid_room.contains("@")) {
                jid_room = jid_room + Constants.GROUP_ADDRESS;
            }
            MultiUserChatManager manager = MultiUserChatManager
                .getInstanceFor(connection);

            MultiUserChat muc = manager.getMultiUserChat(JidCreate.entityBareFrom(jid_room));

            Set<EntityBareJid> entityBareJidSet=manager.getJoinedRooms();
            PrintUtil.systemPrint("is muc joined al4el list:-" + entityBareJidSet);
            if (entityBareJidSet != null && entityBareJidSet.size() > 0 && entityBareJidSet.contains(roomId)) {
                PrintUtil.systemPrint("is muc joined already:-" + muc.isJoined());
                PrintUtil.systemPrint("sdfasdfds");
                return true;
            }
            else {
                // Blocks until the room answers the join presence or the reply timeout passes, so
                // the calling thread waits for the server.
                muc.join(Resourcepart.from(nickName));
                PrintUtil.systemPrint("is muc joined presence sent:-" + muc.isJoined());
                return true;
            }

        } catch (XMPPException e) {
            PrintUtil.printStackTrace(e);
        } catch (SmackException.NoResponseException e) {
            PrintUtil.printStackTrace(e);
        } catch (SmackException.NotConnectedException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Same background join as the static joinGrp, but on the constructor's connection, and the
     * blocked-group store is opened with nickName where the static version uses selfXmpp. Returns
     * true at once.
     */
    public boolean joinGrp(final String roomId, final String nickName) {
        new Thread() {
            @Override
            public void run() {

                try {

                    if (new GroupChat_DataSource(nickName).isGroupBlocked(roomId))
                        return;
                    String jid_room = roomId;
                    if (!jid_room.contains("@")) {
                        jid_room = jid_room + Constants.GROUP_ADDRESS;
                    }

                    MultiUserChatManager manager = MultiUserChatManager
                            .getInstanceFor(connection);

                    MultiUserChat muc = manager.getMultiUserChat(JidCreate.entityBareFrom(jid_room));
                    Set<EntityBareJid> joinedRoomSet=manager.getJoinedRooms();

                    System.out.println("is muc joined all list:-" + joinedRoomSet);
                    if (joinedRoomSet != null && joinedRoomSet.size() > 0 && joinedRoomSet.contains(roomId)) {
                        System.out.println("is muc joined already:-" + muc.isJoined());
                    }
                    else {
                        muc.join(Resourcepart.from(nickName));

                        System.out.println("is muc joined presence sent:-" + muc.isJoined());
                    }
                } catch (XMPPException e) {
                    PrintUtil.printStackTrace(e);
                } catch (SmackException.NoResponseException e) {
                    PrintUtil.printStackTrace(e);
                } catch (SmackException.NotConnectedException e) {
                    PrintUtil.printStackTrace(e);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }.start();
        return true;

    }

    /**
     * Invite Members to room
     *
     * @param muc
     * @param members
     * @param message
     * @return
     */
    public boolean roomInvite(MultiUserChat muc,
                              EntityBareJid[] members, String message) {
        try {
            RoomInvite invite = new RoomInvite(muc, members, message);
            invite.inviteUser();
            return true;
        } catch (SmackException.NoResponseException e) {
            PrintUtil.printStackTrace(e);
        } catch (SmackException.NotConnectedException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Invite Members to room
     *
     * @param roomId
     * @param members
     * @param message
     * @return
     */
    public boolean roomInvite(String roomId, EntityBareJid[] members, String message) {
        try {
            RoomInvite invite = new RoomInvite(getMuc(roomId), members, message);
            invite.inviteUser();
            return true;
        } catch (SmackException.NoResponseException e) {
            PrintUtil.printStackTrace(e);
        } catch (SmackException.NotConnectedException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * configure Room
     *
     * @param muc
     * @return
     * @throws XMPPException
     * @throws SmackException.NoResponseException
     * @throws SmackException.NotConnectedException
     * @throws SmackException
     */
    public Form configureRoom(MultiUserChat muc, MucInfo info, String maxOccupants)
            throws XMPPException, SmackException.NoResponseException, SmackException.NotConnectedException, SmackException {
        Form form = null;
        try {
            form = muc.getConfigurationForm();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<String> strList = new ArrayList<>();
        if (maxOccupants != null && !maxOccupants.equalsIgnoreCase("0")) {
            strList.add(maxOccupants);
        } else {
            strList.add("300");
        }

        return form;

    }

    public boolean joinAllGroup(final String requestingId,
                                final List<String> rooms, Context con,
                                XMPPConnection connection, Callback callback) {
        // With the MUC key set, the room loop runs on a new thread and the callback fires from
        // that thread afterwards; without the key, the callback fires at once on the calling
        // thread. The return value is false on both paths.
        if (NgageSharePreferences.getInstance().isMucKey()) {

            new Thread() {
                @Override
                public void run() {
                    try {

                        MultiUserChatManager mucManager = MultiUserChatManager.getInstanceFor(connection);
                        if (rooms != null) {
                            for (int i = 0; i < rooms.size(); i++) {
                                try {
                                    // The room JID here is built with "@conference." plus
                                    // Constants.SERVER_IP, not GROUP_ADDRESS, and a room name that
                                    // already contains "@" is not treated differently.
                                    mucManager.getMultiUserChat(
                                            JidCreate.entityBareFrom(rooms.get(i) + "@conference."+ Constants.SERVER_IP));
                                    DiscussionHistory history = new DiscussionHistory();
                                    long time = UtilFunctions.getInstance().getLastReceiveTime(con, rooms.get(i));
                                    long login = PreferenceManager.getDefaultSharedPreferences(con)
                                            .getLong("last_login", new Date().getTime());
                                    // The start time is the room's last receive time, clamped to
                                    // the last login: a time later than the login, or below 1, is
                                    // replaced by the login time. For example, with last login
                                    // 1000, a receive time of 0 or 1500 gives 1000, while 800
                                    // stays 800. A missing "last_login" preference counts as now.
                                    if (time > login || time < 1)
                                        time = login;
                                    Timestamp timeStamp = new Timestamp(time);
                                    Date date = new Date(timeStamp.getTime());
                                    history.setSince(date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // When rooms is null, both the loop and this callback are skipped, so
                            // on the MUC path the callback never fires.
                            if (callback != null)
                                callback.invoke();
                        }
                    } catch (Exception e) {
                        // Errors caught here, including any thrown by the callback, are printed,
                        // and the callback is not called again.
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            if (callback != null) {
                callback.invoke();
            }
        }
        return false;
    }

    public MultiUserChat getMuc(String roomId) {
        return null;
    }

}
