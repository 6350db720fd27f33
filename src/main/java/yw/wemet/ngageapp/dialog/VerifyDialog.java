/*
 * Asks the user for the stored password and runs a callback only when the typed text matches it.
 * verifySafePassword builds a fresh dialog on each call and stores it in the static dialogverify,
 * dismissing any dialog already held there first. The expected password is read from
 * NgageSharePreferences when OK is clicked, not when the dialog opens. Any exception during setup
 * is caught and only printed.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class VerifyDialog {

    /**
     * This field is static, so all VerifyDialog instances share it. The click handlers dismiss
     * whatever dialog the field holds at the moment of the click.
     */
    public static Dialog dialogverify;

    public void verifySafePassword(final Context context, final Callback callback) {
        try {
            NgageApplication.getInstance().getThemeClass();
            if (dialogverify != null) {
                dialogverify.dismiss();
            }
            dialogverify = new BaseDialog(context);
            dialogverify.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogverify.setContentView(R.layout.layout_safe_password_popup);
            // The width is 70 percent of the screen width. For example, 1080 px gives 756 px.
            double width = 0;
            int pixel = UtilFunctions.getInstance().getScreenWidth(context);
            Window window = dialogverify.getWindow();
            width = (pixel / 100F) * 70.0f;
            dialogverify.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialogverify.getWindow().setBackgroundDrawableResource((android.R.color.transparent));

            // Touches outside the dialog do not close it. The back key is handled by the key
            // listener below.
            dialogverify.setCanceledOnTouchOutside(false);

            final TextView textenterPass = (TextView) dialogverify.findViewById(R.id.textenterPass);
            final EditText edtPassword = (EditText) dialogverify
                    .findViewById(R.id.edtSafePassword);
            LinearLayout llfotterSend = (LinearLayout) dialogverify.findViewById(R.id.llfotterSend);
            LinearLayout llfotterCancel = (LinearLayout) dialogverify.findViewById(R.id.llfotterCancel);
            TextView btnCancel = (TextView) dialogverify.findViewById(R.id.btnCancel);
            TextView btnOk = (TextView) dialogverify.findViewById(R.id.btnOk);
            TextView textenterPass1 = (TextView) dialogverify.findViewById(R.id.textenterPass);

            // There is no fallback to the app theme here. When COLOUR_1 or COLOUR_4 is empty, the
            // layout's colours remain for the views it would have coloured.
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                textenterPass1.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                btnCancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                btnOk.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                UtilFunctions.getInstance().setDrawableColorButton(dialogverify.findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());
            }
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                btnCancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialogverify.findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
                btnOk.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }
            llfotterSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Hiding the keyboard is posted through the executor's UI-thread path, so it
                    // runs on the main thread regardless of which thread the executor would
                    // otherwise use.
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilFunctions.getInstance().hideKeyboard();
                        }
                    });
                    final String editPassword = edtPassword.getText().toString();
                    final String oldPassword = NgageSharePreferences.getInstance().getGopitaMailPassword(context);
                    // The checks run in order: no stored password shows a prompt to create one,
                    // empty input shows a prompt to enter one, a mismatch clears the field and
                    // alerts, and a match closes the dialog and runs the callback. For example,
                    // with "abc" stored and "abd" typed, the third branch clears the field and the
                    // dialog stays open.
                    if (StringUtils.isNullOrEmpty(oldPassword)) {
                        UtilFunctions.getInstance().showModAlert1(context, "Go to Password Manager, and create a password");
                    } else if (editPassword.length() == 0) {
                        UtilFunctions.getInstance().showModAlert1(context, "Please enter your password to view the message.");
                    } else if (!editPassword.equals(oldPassword)) {
                        edtPassword.setText("");
                        UtilFunctions.getInstance().showModAlert1(context, "Please enter correct password");
                    } else if (editPassword.compareTo(oldPassword) == 0) {
                        // The dialog is dismissed before the callback runs, so the callback's work
                        // happens with the dialog already gone.
                        dialogverify.dismiss();
                        callback.invoke();
                    }
                }
            });
            llfotterCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without invoking the callback.
                    dialogverify.dismiss();
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilFunctions.getInstance().hideKeyboard();
                        }
                    });
                }
            });
            dialogverify.setOnKeyListener(new Dialog.OnKeyListener() {


                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses on key release only, which avoids acting twice for one press.
                    // Returning false leaves the event to the dialog's default handling as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            dialogverify.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
