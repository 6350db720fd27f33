package yw.wemet.ngageapp.chats;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.options.SafePinAsynctask;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {
    Activity activity;
    List<ChatMessages> chats;
    Context context;

    String safePassword;
    boolean isSafePasswordSet;

    private int width;


    /**
     * Asks for the existing Safe Chat password and, if it matches the stored one, reveals the
     * message at position by marking it opened and restoring tempSubject.
     */
    private void verifySafePassword(int position, String tempSubject) {
        try {
            final Dialog dialog = new BaseDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.safe_password_popup);
            Window window = dialog.getWindow();

            // The dialog is 70% of the adapter width, e.g. a width of 1080 gives 756 pixels, and
            // its height wraps the content.
            double d = width / 100.0f * 70;
            dialog.getWindow().setLayout((int) d,
                    ActionBar.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // Touching outside does not close the dialog, so it ends only through the OK button.
            dialog.setCanceledOnTouchOutside(false);

            TextView textenterPass = (TextView) dialog
                    .findViewById(R.id.textenterPass);
            final EditText edtPassword = (EditText) dialog
                    .findViewById(R.id.edtSafePassword);
            final TextView mbutton = (TextView) dialog.findViewById(R.id.btnOK);
            // Each theme colour is applied only when it is non-null and non-empty.
            // Color.parseColor throws on a malformed string, and here that exception is caught
            // below, so the dialog is never shown.
            if (themeContainer != null) {
                if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                    textenterPass
                            .setTextColor(Color.parseColor(themeContainer
                                    .getPopup_head_bgclr()));
                }
                if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                    mbutton.setBackgroundColor(Color
                            .parseColor(themeContainer
                                    .getPopup_fullcncl_btn_bgclr()));
                    UtilFunctions.getInstance()
                            .setDrawableColorButtonDr(
                                    dialog.findViewById(R.id.rrfooterlayout),
                                    themeContainer
                                            .getPopup_fullcncl_btn_bgclr());
                }
                if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                    mbutton.setTextColor(Color
                            .parseColor(themeContainer
                                    .getPopup_fullcncl_btn_txtclr()));
                }
            }
            mbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatabaseHandlerOpt opt = new DatabaseHandlerOpt(
                            activity);
                    String password = edtPassword.getText().toString();
                    // The typed text is compared with the password read from the database on every
                    // click, not with the safePassword field.
                    String savedPassword = opt.getsafepassword();
                    // An empty entry shows a prompt and leaves the dialog open. A mismatch also
                    // leaves it open so the user can retry.
                    if (password == null || password.length() == 0) {
                        UtilFunctions.getInstance().showModAlert1(activity, "Please enter your Safe Chat password to view the message.");
                    } else if (password.compareTo(savedPassword) != 0) {
                        UtilFunctions
                                .getInstance()
                                .showModAlert1(
                                        activity,
                                        "The password you entered is incorrect. Please check and try again.");

                    } else if (password.compareTo(savedPassword) == 0) {
                        // The row is updated in the list first, then notifyDataSetChanged redraws
                        // it with the revealed subject, and only then is the dialog closed.
                        chats.get(position).setOpened(true);
                        chats.get(position).setSubject(tempSubject);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        UtilFunctions.getInstance().hideKeyboard();

                    }
                }
            });
            dialog.show();
        } catch (Exception s) {
            s.printStackTrace();
        }
    }


    /**
     * Lets the user choose a Safe Chat password. If the two entries match and the network is up,
     * it is sent through SafePinAsynctask together with the chat at position and tempSubject. The
     * task receives the dialog and this adapter.
     */
    private void createSafePassword(int position, String tempSubject) {
        // This theme lookup is not inside a try, so a malformed colour string here throws out of
        // this method.
        ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_safe_password);
        Window window = dialog.getWindow();

        double d = width / 100.0f * 70;
        dialog.getWindow().setLayout((int) d,
                ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        TextView textenterPass = (TextView) dialog.findViewById(R.id.safeTextOther);
        final EditText edtSafePassword = (EditText) dialog.findViewById(R.id.edtSafePassword);
        final EditText edtReEnterSafePassword = (EditText) dialog.findViewById(R.id.edtReEnterSafePassword);
        final LinearLayout mlayout = (LinearLayout) dialog.findViewById(R.id.safeLinearOther);
        final TextView mbutton = (TextView) dialog.findViewById(R.id.btnOK);

        if (themecontainer != null) {
            if (themecontainer.getPopup_head_bgclr() != null && !themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                textenterPass.setTextColor(Color.parseColor(themecontainer.getPopup_head_bgclr()));
            }
            if (themecontainer.getPopup_fullcncl_btn_bgclr() != null && !themecontainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                mbutton.setBackgroundColor(Color
                        .parseColor(themecontainer
                                .getPopup_fullcncl_btn_bgclr()));
                UtilFunctions.getInstance()
                        .setDrawableColorButtonDr(
                                dialog.findViewById(R.id.rrfooterlayout),
                                themecontainer
                                        .getPopup_fullcncl_btn_bgclr());
            }

            if (themecontainer.getPopup_fullcncl_btn_txtclr() != null && !themecontainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                mbutton.setTextColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_txtclr()));
            }
        }

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = edtSafePassword.getText().toString();
                String passwordReenter = edtReEnterSafePassword.getText().toString();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                int languageCode = sharedPref.getInt("LangCode", 0);
                DBOpenHelper mydb = new DBOpenHelper(activity);
                HashMap<String, String> labels = mydb.getLanguageForPage("25", languageCode);
                String message = "";
                if (labels != null && labels.containsKey("netwrkisuLbl")) {
                    message = labels.get("netwrkisuLbl");
                }
                // Checks run in a fixed order: empty password, then empty confirmation, then
                // mismatch. Only the first failing check is reported.
                if (password == null || password.length() == 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Please enter a valid password (any combination of 8 numbers and letters).");
                } else if (passwordReenter == null || passwordReenter.length() == 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Please confirm your password.");
                } else if (password.compareTo(passwordReenter) != 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Your passwords do not match. Please check and try again.");
                } else {
                    try {
                        boolean isNtwrkAvailable = UtilFunctions.getInstance().isNetworkAvailable(activity);
                        // Without a network the task is not started, and the dialog stays open for
                        // another try.
                        if (isNtwrkAvailable) {
                            ChatMessages chat = chats.get(position);
                            new SafePinAsynctask(activity, passwordReenter,
                                    ChatAdapter.this, chat, tempSubject, dialog,
                                    new SafePinAsynctask.SafepasswordSet() {
                                @Override
                                public void safePasswordSet() {
                                    // Runs when the task reports success. Later protected messages
                                    // then go to the verify dialog instead of this one.
                                    isSafePasswordSet = true;

                                }
                            }, false).execute();

                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Network not available.");
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    // The entered password is kept in memory once both entries match, whether or
                    // not the task was started.
                    safePassword = password;
                }
            }
        });
        dialog.show();

    }


    // True when the given time lies at least four hours in the past
    public boolean checkTime(long createdTime) {
        // Example: if now is 14:00, dbTime is 10:00, so a message created at 10:00 or earlier
        // returns true and one created at 10:01 returns false.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // Four hours in milliseconds, 14,400,000.
        long mill = 4 * 60 * 60 * 1000;
        long dbTime = time - mill;
        if (createdTime <= dbTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the link in an external viewer with the current user id added. The id is joined with
     * "&", so prism_url is expected to already carry a query string. A null url does nothing.
     */
    public void showPrism(String prism_url) {
        if (prism_url != null) {
            prism_url += "&user_id=" + UtilFunctions.getInstance().getUserId(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(prism_url));
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the report link unchanged. A null url does nothing.
     */
    public void showPrismReport(String prism_url) {
        if (prism_url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(prism_url));
            activity.startActivity(intent);
        }
    }

    /**
     * Chooses between the two dialogs by isSafePasswordSet. That flag becomes true only when
     * SafePinAsynctask calls back after creating a password, so until then every protected message
     * opens the create dialog.
     */
    protected void checkSafePassword(int position, String tempSubject) {
        if (isSafePasswordSet) {
            verifySafePassword(position, tempSubject);
        } else {
            createSafePassword(position, tempSubject);
        }
    }

}
