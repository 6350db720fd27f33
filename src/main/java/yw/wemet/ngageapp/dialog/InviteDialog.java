/*
 * Sets up a new SocialPlatform of type "Invite_Friends", with the activity as both its activity
 * and its context, and hands it to a fresh InviteHelper to show. Nothing is kept between calls.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Activity;

import yw.wemet.ngageapp.Invite.InviteHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;

/**
 * The "invite friends" sheet: lists the sharing platforms and sends the invite template through
 * the one the user picks.
 */
public class InviteDialog {
    private final Activity activity;

    public InviteDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * show the dialog
     */
    public void showDialog() {
        SocialPlatform platform = new SocialPlatform();
        platform.setType("Invite_Friends");
        platform.setActivity(activity);
        platform.setContext(activity);
        new InviteHelper(activity, platform).showDialog();
    }
}
