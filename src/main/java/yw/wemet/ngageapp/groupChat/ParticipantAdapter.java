/*
 * Extends ContactAdapter's rows so that each check box writes its state back into the shared
 * ContactItem list. After each change it reports the new picked count to the host activity, when
 * that activity implements ParticipantCallback. addUser later reads the same list and turns every
 * selected item into a JSON member entry. It wraps those entries with the group id and server name
 * from the activity's intent and hands the request to GroupHelper. Selection lives only in the
 * items, so addUser sends whatever the check boxes last set.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.broadcast.ContactAdapter;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Contacts to add to an existing group (the group named by the extras of the screen showing the
 * list): rows with check boxes and a filter; addUser sends the picked contacts to the server.
 */
public class ParticipantAdapter extends ContactAdapter {

    /** The screen showing the list: hears the number picked and passes on group messages. */
    public interface ParticipantCallback {
        void groupNotificationMessage(String from, String fromId, String chatid, String message, String fileType,
                                      String sticker, String doctype);

        void sendMessage1(Message message);

        void handleSnackBar(int count);
    }

    private final Activity activity;
    /**
     * The same list handed to the super adapter; the selection flags set by the rows live here, so
     * pickedCount and addUser read what the user ticked.
     */
    private final ArrayList<ContactItem> items;

    public ParticipantAdapter(Activity activity, int layout, ArrayList<ContactItem> items) {
        super(activity, layout, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final ContactItem item = getItem(position);
        // The listener is set on every getView call, recycled rows included, so it always points
        // at the item now shown at this position.
        row.findViewById(R.id.contact_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(((CheckBox) v).isChecked());
                // An activity that does not implement the callback still records the pick; only
                // the count report is skipped.
                if (activity instanceof ParticipantCallback) {
                    ((ParticipantCallback) activity).handleSnackBar(pickedCount());
                }
            }
        });
        return row;
    }

    /**
     * Walks the whole list on each click; e.g. three of ten items selected gives 3.
     */
    private int pickedCount() {
        int count = 0;
        for (ContactItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Asks the server to add the picked contacts to the group; GroupHelper stores them and tells
     * the members when it agrees.
     */
    public void addUser() {
        try {
            // Read from the host activity's intent; a missing extra gives null, which is handled
            // below for the server name.
            String groupXmpp = activity.getIntent().getStringExtra("GRP_XMPP");
            JSONArray picked = new JSONArray();
            for (ContactItem item : items) {
                if (!item.isSelected()) {
                    continue;
                }
                JSONObject user = new JSONObject();
                user.put("f_user_id", item.getUserid());
                user.put("f_name", item.getUserName());
                // The avatar is always sent empty for added members.
                user.put("f_avatar", "");
                user.put("f_xmpp_id", item.getJid());
                // Each member carries the RSA public key that UtilFunctions looks up by the
                // contact's jid.
                user.put("public_key_RSA", UtilFunctions.getPublicKeyBYJid(item.getJid()));
                picked.put(user);
            }
            // When nothing is picked, no request is made at all.
            if (picked.length() == 0) {
                return;
            }
            JSONObject request = new JSONObject();
            // JSONObject.put with a null value removes the key, so a missing GRP_ID extra leaves
            // grp_id out of the request.
            request.put("grp_id", activity.getIntent().getStringExtra("GRP_ID"));
            request.put("groupServerName", groupXmpp == null ? "" : groupXmpp.split("@")[0]);
            request.put("user_id", UtilFunctions.getUserId(activity));
            request.put("account_xmpp_id", UtilFunctions.getSelfXMPPID());
            request.put("data_list", picked);
            new GroupHelper(activity, UtilFunctions.getSelfXMPPID()).add_User("", "", request);
        } catch (Exception e) {
            // Any failure, in JSON building or key lookup, is only logged; if it happens before
            // add_User, no request is sent.
            PrintUtil.printStackTrace(e);
        }
    }
}
