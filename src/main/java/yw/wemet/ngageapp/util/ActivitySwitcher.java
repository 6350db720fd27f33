/*
 * Opens MessageActivity from four kinds of source: a one-to-one recent chat, a group thread, a
 * broadcast, or a contact looked up by remote user id. Each overload copies fields of its source
 * into Intent extras under the keys that MessageActivity reads, and some keys differ between
 * overloads. The group overload sends no FLAG_ACTIVITY_NEW_TASK, unlike the other three.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.broadcast.BroadCast;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.friends.BaseNGageContacts;

public class ActivitySwitcher {
    public ActivitySwitcher() {
    }

    public static void switchToMessageActivity(Context context, RecentChat recentChat) {

        // Strips the domain from a JID, so "12345@host" gives "12345". When the receiver is null,
        // Mobile_no is put with a null value and MN is left out.
        String reciever = recentChat.getReciever();
        if (reciever != null) {
            if (reciever.contains("@")) {
                reciever = reciever.substring(0, reciever.indexOf("@"));
            }
        }
        Intent cIntent = new Intent(context, MessageActivity.class);
        // chat_name and Media both take the media path, not a display name.
        cIntent.putExtra("chat_name", recentChat.getMediaPath());
        cIntent.putExtra("jid", recentChat.getPacketID());
        cIntent.putExtra("userid", recentChat.getUserId());
        cIntent.putExtra("frnd_userid", recentChat.getId());
        // Unlike Mobile_no and MN, this keeps the full receiver, domain included.
        cIntent.putExtra("RECEIVER_XMPP", recentChat.getReciever());
        cIntent.putExtra("Mobile_no", reciever);
        cIntent.putExtra("public_status", recentChat.getPublicstatus());
        cIntent.putExtra("scrambleflag", recentChat.isScrambleChat());
        cIntent.putExtra("unreadcount", recentChat.getUnreadCounter());
        cIntent.putExtra("typeFlag", recentChat.getType());
        if (reciever != null)
            cIntent.putExtra("MN", reciever);

        cIntent.putExtra("Media", recentChat.getMediaPath());
        cIntent.putExtra("avatar", recentChat.getAvatar());
        cIntent.putExtra("marketing_Contact", recentChat.getMarketingContact());
        cIntent.putExtra("screenshot", recentChat.getScreenShot());

        // A key of "0" in any case counts as no key, so "yek" is only added for a real value.
        if (recentChat.getPublic_Key_RSA() != null
                && !recentChat.getPublic_Key_RSA().equalsIgnoreCase("0")) {
            cIntent.putExtra("yek", recentChat.getPublic_Key_RSA());
        }

        // Android needs this flag to start an activity from a non-Activity context such as a
        // service or application context.
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(cIntent);
    }

    public static void switchToMessageActivity(Context context, GroupRecentChat groupRecentChat) {

        // For groups, MN is derived from the media path rather than from a receiver JID.
        String reciever = groupRecentChat.getMediaPath();
        if (reciever != null) {
            Log.e("receiver", ":" + reciever);
            if (reciever.contains("@")) {
                reciever = reciever.substring(0, reciever.indexOf("@"));
            }
        }
        Intent cIntent = new Intent(context, MessageActivity.class);
        cIntent.putExtra("ISGROUP", groupRecentChat.getGroup());
        cIntent.putExtra("chat_name", groupRecentChat.getMediaPath());
        cIntent.putExtra("jid", groupRecentChat.getThread_jid());//setting group jid
        cIntent.putExtra("mainGroupJid", groupRecentChat.getGroupJidAvatar());//setting group jid
        cIntent.putExtra("thread", "thread");
        cIntent.putExtra("thread_id", groupRecentChat.getId());//setting id
        cIntent.putExtra("GRP_SERVER_NAME", groupRecentChat.getPacketID());//setting id
        cIntent.putExtra("groupName", groupRecentChat.getGroupName());
        cIntent.putExtra("groupId", groupRecentChat.getGrp_id());
        // putExtra only accepts an object like this as Serializable or Parcelable, so
        // GroupRecentChat must stay one of those.
        cIntent.putExtra("recentGroupChat", groupRecentChat);
        cIntent.putExtra("groupAvatar", groupRecentChat.getAvatar());
        cIntent.putExtra("scrambleflag", groupRecentChat.isScrambleChat());

        if (reciever != null)
            cIntent.putExtra("MN", reciever);

        cIntent.putExtra("Media", groupRecentChat.getMediaPath());
        cIntent.putExtra("avatar", groupRecentChat.getAvatar());
        cIntent.putExtra("unreadcount", groupRecentChat.getUnreadCounter());

        if (groupRecentChat.getPublic_Key_RSA() != null
                && !groupRecentChat.getPublic_Key_RSA().equalsIgnoreCase("0")) {
            cIntent.putExtra("yek", groupRecentChat.getPublic_Key_RSA());
        }

        // Without FLAG_ACTIVITY_NEW_TASK, this overload expects an Activity as its context.
        context.startActivity(cIntent);
    }

    public static void switchToMessageActivity(Context context, BroadCast broadCast) {

        // Drops the final character, so "a,b," gives "a,b". The name must hold at least one
        // character, because an empty string makes substring throw.
        String uid=broadCast.name.substring(0,broadCast.name.length()-1);//removing last character
        Intent cIntent = new Intent(context, MessageActivity.class);
        cIntent.putExtra("GN", broadCast.Groupname2);
        cIntent.putExtra("GN1", broadCast.groupname);
        cIntent.putExtra("NAME", uid);
        cIntent.putExtra("broadcast", true);
        cIntent.putExtra("IDS", broadCast.ids);
        Log.e("IIIi", broadCast.ids);
        cIntent.putExtra("scrambleflag", broadCast.isScrambleChat());
        // Broadcasts are always opened as private, with the area number taken from getPvtNO.
        cIntent.putExtra("ISPRIVATE", "private");
        cIntent.putExtra("private_area_no", broadCast.getPvtNO());
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cIntent.putExtra("XMPP", broadCast.xmpp_ids);
        context.startActivity(cIntent);

    }

    public static void switchToMessageActivity(Context context, ChatMessages chatMessages
            , String remoteUserId) {

        // Assumes at least one friend matches remoteUserId; only the first entry is used for every
        // extra below.
        List<BaseNGageContacts> baseBNGageContactsArrayList = Chat_Db_Helper.getMyFrindsList(remoteUserId, context);

        Intent cIntent = new Intent(context, MessageActivity.class);
        cIntent.putExtra("chat_name", baseBNGageContactsArrayList.get(0).getUserName());
        cIntent.putExtra("jid", baseBNGageContactsArrayList.get(0).getJid());
        cIntent.putExtra("userid", baseBNGageContactsArrayList.get(0).getUserid());
        // Both userid and frnd_userid get the same contact id here, unlike the recent-chat
        // overload.
        cIntent.putExtra("frnd_userid", baseBNGageContactsArrayList.get(0).getUserid());
        cIntent.putExtra("RECEIVER_XMPP", baseBNGageContactsArrayList.get(0).getJid());
        cIntent.putExtra("Mobile_no", baseBNGageContactsArrayList.get(0).getNumber());
        cIntent.putExtra("public_status", baseBNGageContactsArrayList.get(0).getPrivate_token());
        cIntent.putExtra("scrambleflag", baseBNGageContactsArrayList.get(0).isScrambleChat());
        // There is no unread state for a looked-up contact, so the count is fixed at "0".
        cIntent.putExtra("unreadcount", "0");
        cIntent.putExtra("Media", baseBNGageContactsArrayList.get(0).getUserName());
        cIntent.putExtra("avatar", baseBNGageContactsArrayList.get(0).getPicUrl());
        cIntent.putExtra("marketing_Contact", baseBNGageContactsArrayList.get(0).getMarketingUser());
        cIntent.putExtra("screenshot", baseBNGageContactsArrayList.get(0).getScreenShot());
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(cIntent);
    }
}
