/*
 * Lock screen placed in front of a chat: it shows the splash layout, copies the chat details from
 * the launching Intent, then opens a password dialog at once. OK compares the typed text with the
 * password stored through NgageSharePreferences. On a match it builds a NavigationActivity Intent
 * from the copied fields, starts it and finishes itself. Cancel, or releasing the back key,
 * finishes this activity without opening the chat. The order in onCreate matters: width and the
 * Intent fields must be set before the dialog is built, because the dialog is sized from width and
 * its OK path reads jid.
 */
package yw.wemet.ngageapp.recent_section.safe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.BitmapUtil;

/**
 * Activity to verify SafeChat Password and then open the chat in NavigationActivity
 */
public class DummyChatLockActivity extends NgageBaseFragmentActivity {
    /**
     * Copied from the launching Intent's extras in retrieveDataFromIntent; each is null when its
     * extra is absent. switchToMessageActivity calls jid.contains, so the Intent must carry a jid
     * extra.
     */
    String chat_name, jid, userid, frnd_userid, mobile_no, unreadcount,
            RECEIVER_XMPP, public_status, typeFlag,screenshot;
    String media;
    String avatar;
    boolean scrambleflag;

    /**
     * Screen width from UtilFunctions; the password dialog is sized to 70% of it.
     */
    int width;
    /**
     * yek stays null unless the Intent has a "yek" extra.
     */
    String marketing_Contact, yek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_splash);
        intView();
        // Width and the Intent fields have to be filled in before verifySafePassword sizes the
        // dialog and wires the OK handler that reads them.
        width = UtilFunctions.getInstance().getScreenWidth(this);
        retrieveDataFromIntent();
        verifySafePassword(this);
    }

    private void intView() {
        // Puts the registration background image on the splash layout's imvBg view.
        ImageView imageView = (ImageView) findViewById(R.id.imvBg);
        BitmapUtil.setBackgroundImageResource(imageView, R.drawable.registration_bg);
    }

    /**
     * Verify SafePassword and take user to the chat given in the Intent
     *
     * @param activity
     */
    private void verifySafePassword(final Activity activity) {

        // Any exception while the dialog is being built is only printed, and the dialog is not
        // shown, so the activity stays on the splash background.
        try {
            final Dialog dialog = new BaseDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_safe_password_popup);
            Window window = dialog.getWindow();
            double percentage = 70;
            // Takes 70 percent of the screen width, for example 1080 / 100 * 70 = 756, which is
            // cast to int for the layout width.
            double dialogWidth = (((float) width / (float) 100) * (float) percentage);
            dialog.getWindow().setLayout((int) dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // Touching outside the dialog does nothing, so the only ways out are a correct
            // password, Cancel, or Back.
            dialog.setCanceledOnTouchOutside(false);
            final TextView textEnterPass = (TextView) dialog.findViewById(R.id.textenterPass);

            final EditText edtPassword = (EditText) dialog.findViewById(R.id.edtSafePassword);
            final TextView header = (TextView) dialog.findViewById(R.id.textenterPass);
            final TextView cancel = (TextView) dialog.findViewById(R.id.btnCancel);
            final TextView ok = (TextView) dialog.findViewById(R.id.btnOk);
            LinearLayout llfotterSend = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
            LinearLayout llfotter = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
            // Theme colours are applied only when set. A malformed colour string makes
            // Color.parseColor throw, and the catch below then swallows it before show() runs.
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {

                header.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                cancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                ok.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());

            }
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                cancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
                ok.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }

            // OK handler. The click listener sits on the llfotterSend container, not on the ok
            // TextView.
            llfotterSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String strPassword = edtPassword.getText().toString();
                    // The stored password is read again on every click, so any change to it takes
                    // effect on the next attempt.
                    String strSafePassword = NgageSharePreferences.getInstance().getGopitaMailPassword(activity);

                    // An empty entry or a mismatch only shows an alert and leaves the dialog open
                    // for another try. compareTo returns 0 only when the two strings are
                    // identical.
                    if (strPassword.length() == 0) {
                        UtilFunctions.getInstance().showModAlert1(activity, "Please enter your Safe Chat password to view the message.");
                    } else if (strPassword.compareTo(strSafePassword) != 0) {
                        UtilFunctions.getInstance().showModAlert1(activity, "The password you entered is incorrect. Please check and try again.");
                    } else if (strPassword.compareTo(strSafePassword) == 0) {

                        // The dialog is dismissed and the keyboard hidden before the chat is
                        // launched, so neither stays on screen over the next activity.
                        dialog.dismiss();
                        UtilFunctions.getInstance().hideKeyboard();
                        switchToMessageActivity(activity);
                    }
                }
            });
            // Cancel closes the dialog and finishes the activity without opening the chat.
            llfotter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    UtilFunctions.getInstance().hideKeyboard();
                    activity.finish();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back finishes the activity on key release. Returning false lets the dialog's
                    // own back handling run as well.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        DummyChatLockActivity.this.finish();
                    }
                    return false;
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void retrieveDataFromIntent() {
        Intent intent = getIntent();
        chat_name = intent.getStringExtra("chat_name");
        jid = intent.getStringExtra("jid");
        userid = intent.getStringExtra("userid");
        frnd_userid = intent.getStringExtra("frnd_userid");
        RECEIVER_XMPP = intent.getStringExtra("RECEIVER_XMPP");
        mobile_no = intent.getStringExtra("Mobile_no");
        public_status = intent
                .getStringExtra("public_status");
        // Missing string extras come back as null, and scrambleflag defaults to false.
        scrambleflag = intent.getBooleanExtra("scrambleflag", false);
        unreadcount = intent.getStringExtra("unreadcount");
        typeFlag = intent.getStringExtra("typeFlag");
        media = intent
                .getStringExtra("Media");
        avatar = intent.getStringExtra("avatar");
        marketing_Contact = intent.getStringExtra("marketing_Contact");
        screenshot = intent
                .getStringExtra("screenshot");

        if (intent.hasExtra("yek")) {
            yek = intent.getStringExtra("yek");
        }
    }

    /**
     * Send user to the chat in NavigationActivity
     *
     * @param activity
     */
    private void switchToMessageActivity(Activity activity) {
        // isGroup is true only when jid contains "@" and the text after the first "@" contains
        // GROUP_SERVER_ADDRESS. For "abc@xyz", split gives ["abc", "xyz"] and only "xyz" is
        // checked. It feeds only the scramble lookup, since the isgroup extra below is always
        // false.
        boolean isGroup = jid.contains("@") && jid.split("@")[1].contains(Constants.GROUP_SERVER_ADDRESS);
        Intent messageIntent = new Intent(activity, NavigationActivity.class);
        messageIntent.putExtra("public_status", public_status);
        messageIntent.putExtra("avatar", avatar);
        messageIntent.putExtra("isgroup", false);
        String toJID = jid;
        messageIntent.putExtra("toMessage", true);
        // A bare id gets "@" and SERVER_IP appended, so "12345" becomes "12345@" + SERVER_IP. An
        // id that already contains "@" is passed through unchanged.
        messageIntent.putExtra("jid", !toJID.contains("@") ? toJID + "@" + Constants.SERVER_IP : toJID);
        messageIntent.putExtra("chat_name", chat_name);
        messageIntent.putExtra("frnd_userid", frnd_userid);
        messageIntent.putExtra("userid", userid);
        messageIntent.putExtra("type", 1);
        messageIntent.putExtra("fromNotification", true);
        messageIntent.putExtra("open_chat", true);
        // setFlags replaces every existing flag, so it must come before addFlags adds NEW_TASK; in
        // the reverse order NEW_TASK would be cleared.
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The scramble flag is recomputed from UtilFunctions for this jid instead of reusing the
        // scrambleflag read from the launching Intent.
        messageIntent.putExtra("scrambleflag", UtilFunctions.getInstance().isScrambleChatForNotification(isGroup, jid, activity));
        messageIntent.putExtra("yek", yek);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(messageIntent);
        // Finishing removes this lock screen from the back stack, so leaving the chat does not
        // return to the password dialog.
        finish();
    }
}
