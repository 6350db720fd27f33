/*
 * Each row binds one RecentChatLongClick to a Switch. The switch's listener first asks
 * premiumFeatureOf whether the row needs a paid feature. If that feature is not activated, it
 * undoes the toggle and opens the premium page. Otherwise it stores the new flag in the item and
 * passes it to apply. apply decides per feature id whether a server task runs and which key and
 * code the dialog's Callback receives, with keyOf covering the remaining ids. The item's flag is
 * the state the switch shows, so a rebuilt row shows the last accepted choice.
 */
package yw.wemet.ngageapp.groupChat.groupLongClick;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.groupChat.ConferenceCallTasks;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The privacy switches of a group's long-press menu. Turning a switch tells the dialog through
 * its callback (key, feature id, new state); muting and blocking are also sent to the server.
 * Feature ids of the rows: 1 private group, 11 scramble, 12 stop copy, 14 auto burn, 15 auto
 * blink, 17 mute, 18 block, 19 chat lock, 21 auto safe. Scramble, mute and block reach the
 * callback as 208, 209 and 210. A row whose premium feature is not bought stays as it was and
 * the feature's premium page opens.
 */
public class GroupChatLongClickPrivacyAdapter extends ArrayAdapter<RecentChatLongClick> {

    private final Activity activity;
    private final int layoutId;
    private final AppThemeClass theme;
    private final Callback callback;
    /**
     * Source of the group id for the mute and block requests; when null, those requests carry a
     * null id.
     */
    private final GroupRecentChat recentChat;

    public GroupChatLongClickPrivacyAdapter(Activity activity, int layoutId, List<RecentChatLongClick> features,
                                            AppThemeClass theme, Callback callback, String jid, String mediaPath,
                                            String receiver, String sender, String avatar, String publicStatus,
                                            GroupRecentChat recentChat) {
        super(activity, layoutId, features);
        this.activity = activity;
        this.layoutId = layoutId;
        this.theme = theme;
        this.callback = callback;
        this.recentChat = recentChat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; its old listener is cleared below before the
        // state is set.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false);
        final RecentChatLongClick feature = getItem(position);
        ((TextView) row.findViewById(R.id.textView_longClick_privacy)).setText(feature.getFeatureName());
        Switch toggle = (Switch) row.findViewById(R.id.nSwitch);
        // The theme colour is applied only when the theme is present and has a non-empty value.
        if (theme != null && theme.getPopdet_body_title_txtclr() != null && !theme.getPopdet_body_title_txtclr().isEmpty()) {
            toggle.setTextColor(Color.parseColor(theme.getPopdet_body_title_txtclr()));
        }
        // Removing the listener before setChecked keeps a recycled row's previous listener from
        // firing for the new item's stored state.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(feature.getEnableDisableFeatureFlag());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looked up on every toggle; free features, whose id is null, go straight through.
                String premiumId = premiumFeatureOf(feature.getfeatureId());
                if (premiumId != null && !UtilFunctions.isFeatureActivated(activity, premiumId)) {
                    // Detaching this listener while flipping the switch back stops the revert from
                    // running this method again; it is reattached so later taps still work.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    // The item's flag is not changed, so the row keeps its earlier state when
                    // rebuilt.
                    new PremiumFeatureHelper().callFeatureDetailOnline(premiumId, "", activity);
                    return;
                }
                // The flag is stored before apply, so the state the row shows on rebind matches
                // what the dialog was told.
                feature.setEnableDisableFeatureFlag(isChecked);
                apply(feature.getfeatureId(), isChecked);
            }
        });
        return row;
    }

    /**
     * Sends a mute or block change to the server, then tells the dialog of the change.
     */
    void apply(int featureId, boolean on) {
        // Without a GroupRecentChat the group id is null.
        String groupId = recentChat == null ? null : recentChat.getGrp_id();
        // The server gets the string "1" for on and "0" for off.
        String status = on ? "1" : "0";
        switch (featureId) {
            case 17:
                // The mute request runs on the shared thread pool, and the callback is told right
                // away, without waiting for the request to finish.
                new ConferenceCallTasks.GroupMuteTask(UtilFunctions.getUserId(activity), groupId, status, activity)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                callback.invoke("mute_group", 209, on);
                break;
            case 18:
                // The dialog is told at once; the block request's reply is not waited for.
                new ConferenceCallTasks().blockUnblockgroup(groupId, status, new Callback() {
                    @Override
                    public void invoke(String jid, int code, boolean failed) {
                    }
                });
                callback.invoke("block_group", 210, on);
                break;
            case 11:
                // Scramble reports code 208 instead of its row id 11.
                callback.invoke("scramble_chat", 208, on);
                break;
            default:
                // Other ids report under their own id with keyOf's key; an id that keyOf does not
                // know gets an empty key.
                callback.invoke(keyOf(featureId), featureId, on);
                break;
        }
    }

    /**
     * The premium feature a row needs, as the one-to-one privacy dialog checks it; null when the
     * row is free.
     */
    static String premiumFeatureOf(int featureId) {
        switch (featureId) {
            case 11:
                return "32";
            case 12:
                return "206";
            case 14:
                return "85";
            case 15:
                return "87";
            case 19:
                return "193";
            case 21:
                return "191";
            default:
                return null;
        }
    }

    /**
     * Callback keys for features that report with their own id; 11, 17 and 18 are keyed in apply
     * instead.
     */
    static String keyOf(int featureId) {
        switch (featureId) {
            case 1:
                return "privat_group";
            case 12:
                return "stop_copy";
            case 14:
                return "chat_burn";
            case 15:
                return "auto_blink";
            case 19:
                return "chat_lock";
            case 21:
                return "auto_safe";
            default:
                return "";
        }
    }
}
