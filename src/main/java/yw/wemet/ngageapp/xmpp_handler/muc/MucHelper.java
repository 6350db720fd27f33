/*
 * Static factories that fill a new MucInfo with a room id, name and nickname. The overloads differ
 * only in whether a description or a member list is supplied; the two without a description set it
 * to the empty string rather than leaving it unset.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import java.util.List;

public class MucHelper {

    public static MucInfo createMucInfo(String roomId, String name, String desc, String nickName) {
        MucInfo mucInfo = new MucInfo();
        mucInfo.setRoomId(roomId);
        mucInfo.setName(name);
        mucInfo.setDesc(desc);
        mucInfo.setNickName(nickName);
        return mucInfo;
    }

    public static MucInfo createMucInfo(String roomId, String name, String nickName)
    {
        MucInfo mucInfo = new MucInfo();
        mucInfo.setRoomId(roomId);
        mucInfo.setName(name);
        mucInfo.setDesc("");
        mucInfo.setNickName(nickName);
        return mucInfo;
    }
    /**
     * Only this overload sets the member list, which createMuc reads when the MUC key is off and
     * it takes the MUC Light path.
     */
    public static MucInfo createMucInfo(String roomId, String name, String nickName, List<String> members){
        MucInfo mucInfo = new MucInfo();
        mucInfo.setRoomId(roomId);
        mucInfo.setName(name);
        mucInfo.setDesc("");
        mucInfo.setNickName(nickName);
        mucInfo.setMembers(members);
        return mucInfo;
    }
}
