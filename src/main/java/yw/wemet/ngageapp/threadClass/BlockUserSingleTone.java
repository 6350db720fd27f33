/*
 * Shares one static BlockUserData list, created on the first getCatalog call; the public userlist
 * field is null until then.
 */
package yw.wemet.ngageapp.threadClass;

import java.util.ArrayList;
import java.util.List;

public class BlockUserSingleTone {
    public static List<BlockUserData> userlist = null;

    public static List<BlockUserData> getCatalog()
    {
        if(userlist == null)
            userlist = new ArrayList<BlockUserData>();
        return userlist;
    }
}
