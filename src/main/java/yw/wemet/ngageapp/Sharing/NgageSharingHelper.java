/*
 * Shows the dialogs around sharing content to social platforms. NgageSharing, an AsyncTask, either
 * opens a grid dialog of platforms when it finishes or, when socialObj.isOutsideNgage() is true,
 * shares straight to another platform. exitAlert shows a follow-up prompt offering to share again,
 * finish, or cancel. The two are linked through static fields: showDialog stores the latest dialog
 * in shareDialog and its item-click handler in shareAdpapter, and exitAlert's buttons dismiss that
 * dialog or replay that handler's click. MainApp's stored social platform makes showDialog skip
 * showing the dialog, and it is cleared by exitAlert's cancel and done buttons.
 */
package yw.wemet.ngageapp.Sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Invite.InviteHelper;
import yw.wemet.ngageapp.MarketSticker;
import yw.wemet.ngageapp.NgageGallery.NgageGalleryActivity;
import yw.wemet.ngageapp.NotificationService;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.chats.AssetFragmentActivityNew;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.PopupArrangeAudioCallConference;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.privatearea.PrivateImageViewer;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NgageSharingHelper {
    /**
     * Latest platform dialog created by showDialog; exitAlert's buttons dismiss it and set it to
     * null, so any code reading it must allow null.
     */
    public static BaseDialog shareDialog;
    /**
     * Click handler of the latest platform grid; exitAlert's share row calls performClick on it,
     * which does nothing until showDialog has run at least once.
     */
    private static ShareAdapterNew shareAdpapter;
    /**
     * Static and read in onPostExecute of every NgageSharing task: while true, a successful in-app
     * task shows the dialog as an overlay window, and one started from outside does nothing at
     * all.
     */
    public static boolean isFromImageNotification = false;

    /**
     * Builds a non-cancelable prompt 70% of the screen wide, with texts from the language tables
     * and colours from the app theme; each of its three buttons dismisses it. It reads shareDialog
     * and shareAdpapter, so its effect depends on an earlier showDialog call.
     */
    public void exitAlert(final Activity activity) {
        final Dialog dialogClear = new BaseDialog(activity);
        Window window = activity.getWindow();
        dialogClear.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = activity.getLayoutInflater();
        View dialogContentView = mInflater.inflate(R.layout.plus_button_share_dialog, null);
        dialogClear.setContentView(dialogContentView);
        dialogClear.setCancelable(false);
        dialogClear.setCanceledOnTouchOutside(false);


        // Resolve Dialog width and height in terms of percentage
        int widthPercen = 70;
        // Example: on a 1080 px wide screen, 1080 / 100 * 70 = 756 px; float division keeps
        // fractions until the final cast truncates.
        int dialogWidthInPixel = (int) (UtilFunctions.getInstance().getScreenWidth(activity) / 100.0F * widthPercen);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogClear.getWindow().setLayout(dialogWidthInPixel, dialogHeight);
        dialogClear.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        dialogClear.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);


        final TextView textDone = (TextView) dialogContentView.findViewById(R.id.textDone);
        final TextView textShare = (TextView) dialogContentView.findViewById(R.id.textShare);
        final TextView header_clearconversation = (TextView) dialogContentView.findViewById(R.id.header_clearconversation);
        final LinearLayout linear_layout_share = (LinearLayout) dialogContentView.findViewById(R.id.linear_layout_share);
        final LinearLayout linear_layout_done = (LinearLayout) dialogContentView.findViewById(R.id.linear_layout_done);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Language code defaults to 0 when none is stored; it selects which translation rows
        // DBOpenHelper returns.
        int LanguageCode = sp.getInt("LangCode", 0);
        DBOpenHelper help = new DBOpenHelper(activity);
        HashMap<String, String> textMap = help.getLanguageForPage("22", LanguageCode);
        // Labels are replaced only when the key exists, so the layout's own text stays as the
        // fallback.
        if (textMap.containsKey("chat_Sticker_send_Again_Notifcn2")) {
            textShare.setText(textMap.get("chat_Sticker_send_Again_Notifcn2"));
        }
        if (textMap.containsKey("chat_Sticker_send_Done_Notifcn1")) {
            textDone.setText(textMap.get("chat_Sticker_send_Done_Notifcn1"));
        }

        HashMap<String, String> textHeader = help.getLanguageForPage("20", LanguageCode);
        if (textHeader != null) {
            if (textHeader.containsKey("longPress_broadcast_header")) {
                header_clearconversation.setText(textHeader.get("longPress_broadcast_header"));
            }
        }


        TextView button_clearconversation_cancel = (TextView) dialogContentView.findViewById(R.id.button_clearconversation_cancel);
        HashMap<String, String> textMac = help.getLanguageForPage("59", LanguageCode);
        if (textMac != null) {
            if (textMac.containsKey("cancelLbl")) {
                button_clearconversation_cancel.setText(textMac.get("cancelLbl"));
            }
        }


        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

            // Each theme colour is applied only when set and non-empty; Color.parseColor throws
            // IllegalArgumentException on a malformed string, which is not caught here and would
            // stop the prompt from being shown.
            if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                header_clearconversation.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }

            if (appThemeClass.getPopdet_body_title_txtclr() != null && !appThemeClass.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
                textShare.setTextColor(Color.parseColor(appThemeClass.getPopdet_body_title_txtclr()));
                textDone.setTextColor(Color.parseColor(appThemeClass.getPopdet_body_title_txtclr()));

            }
            TextView onlyCancel = (TextView) dialogContentView.findViewById(R.id.button_clearconversation_cancel);
            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                onlyCancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                onlyCancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialogClear.findViewById(R.id.rrfooterlayout), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
            }


        }


        // Cancel: inside DownloadGalleryWebview the whole activity is finished; elsewhere only the
        // platform dialog is closed, if one is still open.
        button_clearconversation_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClear.dismiss();
                MainApp.getInstance().clearSocialPlatform();
                InviteHelper.getInstance().isDialogOpen();
                if (activity instanceof DownloadGalleryWebview) {
                    activity.finish();
                } else {
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }

            }
        });


        // Done: the listed activity types are finished; for any other activity, an open platform
        // dialog is closed, and if there is none a local "close_Invite_Dialog" broadcast is sent
        // for any registered receiver. The chosen platform is cleared after every branch.
        linear_layout_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteHelper.getInstance().isDialogOpen();
                dialogClear.dismiss();
                UpdateManager.getInstance().clearRecentChatList();
                if (activity instanceof DoodlePlusActivity) {
                    activity.finish();
                } else if (activity instanceof PopupArrangeAudioCallConference) {
                    ((PopupArrangeAudioCallConference) activity).finish();
                    activity.finish();
                } else if (activity instanceof NgageGalleryActivity) {
                    activity.finish();
                } else if (activity instanceof AssetFragmentActivityNew) {
                    activity.finish();
                } else if (activity instanceof PrivateImageViewer) {
                    activity.finish();
                } else if (activity instanceof GiffyFragmentActivity) {
                    activity.finish();
                } else if (activity instanceof DownloadGalleryWebview) {
                    activity.finish();
                } else if (activity instanceof FileActivity) {
                    activity.finish();
                } else if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                } else {
                    Intent intent = new Intent("close_Invite_Dialog");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }

                MainApp.getInstance().clearSocialPlatform();

            }
        });

        // Share again: calls the no-argument performClick of the last grid adapter; nothing
        // happens if no grid was ever built.
        linear_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClear.dismiss();
                if (shareAdpapter != null)
                    shareAdpapter.performClick();
            }
        });
        dialogClear.show();

    }


    /**
     * doInBackground does no work and always returns "success", so onPostExecute always takes its
     * success branch; the failure branch and its toasts run only on a null result, which this
     * doInBackground never returns.
     */
    public static class NgageSharing extends AsyncTask<Object, Void, String> {


        private String line;
        boolean fromOutsideNgage = false;
        /**
         * Selects the failure toast (1 to 9; any other value shows none). The success path sets it
         * to 10 before direct sharing so the catch block can tell that this step failed.
         */
        int errorCode = 0;
        boolean isShortCodeActivate = false;
        SocialPlatform socialObj;
        Context context;
        Activity activity;
        String type;
        private boolean saveInApp = true;


        /**
         * Reads the flags, context, activity and type from the SocialPlatform once; short code,
         * password and error state are later written back to socialObj.
         */
        public NgageSharing(SocialPlatform obj) {
            socialObj = obj;
            this.fromOutsideNgage = socialObj.isOutsideNgage();
            context = socialObj.getContext();
            activity = socialObj.getActivity();
            context = socialObj.getContext();
            type = socialObj.getType();
            isShortCodeActivate = socialObj.isShortCodeActivate();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Success cases: in-app with isFromImageNotification shows the overlay dialog;
                    // in-app otherwise shows the normal dialog; from outside without the flag
                    // shares directly; from outside with the flag does nothing.
                    if (result.equalsIgnoreCase("success")) {     //On Success
                        if (!fromOutsideNgage && isFromImageNotification)
                            showDialog(true);
                        if (!isFromImageNotification) {
                            if (!fromOutsideNgage) {
                                showDialog();
                            } else {
                                // Set before the three calls below, so an exception from any of
                                // them reaches the catch with code 10 and gets the error fallback.
                                errorCode = 10;
                                socialObj.setShortCode(UtilFunctions.getInstance().getShareUrl(context, socialObj.getType()));
                                socialObj.setPasswordShare(UtilFunctions.getInstance().generateFourDigitRandomPassword());
                                socialObj.shareOnOtherPlatform(context, false);
                            }
                        }

                    }
                } else {        //On Failure
                    switch (errorCode) {
                        case 1:
                            Toast.makeText(context, "No Data Available From Server", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Toast.makeText(context, "No Network Available", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(context, "Data validation Issue", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(context, "Something went Wrong", Toast.LENGTH_LONG).show();
                            break;
                        case 5:
                            Toast.makeText(context, "Wrong format Exception", Toast.LENGTH_LONG).show();
                            break;
                        case 6:
                            Toast.makeText(context, "Wrong format Exception", Toast.LENGTH_LONG).show();
                            break;
                        case 7:
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            break;
                        case 8:
                            Toast.makeText(context, "List Data not Found", Toast.LENGTH_LONG).show();
                            break;
                        case 9:
                            Toast.makeText(context, "No Data Found", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }

                    // After the toast, the error is recorded on socialObj, and the user still gets
                    // the platform dialog or, from outside, the images are shared by the error
                    // path.
                    socialObj.setErrorOccured(true);
                    if (!fromOutsideNgage) {
                        showDialog();
                    } else {
                        socialObj.shareImagesOnError();
                    }
                }

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
                // Only a failure during direct sharing (code 10) gets a toast and fallback; any
                // other exception, including one from showDialog, is only logged.
                if (errorCode == 10) {
                    Toast.makeText(context, "Something went wrong.. ", Toast.LENGTH_LONG).show();
                    socialObj.setErrorOccured(true);

                    if (!fromOutsideNgage) {
                        showDialog();
                    } else {
                        socialObj.shareImagesOnError();
                    }
                }
            }
        }

        /**
         * showDialog passes this flag to the ShareAdapterNew it creates, so it must be set before
         * the task finishes to take effect; it defaults to true.
         */
        public void allowSaveInApplication(boolean saveInApp) {
            this.saveInApp = saveInApp;
        }

        public void showDialog() {
            showDialog(false);
        }

        /**
         * Creates the platform dialog, stores it and its adapter in the static fields, and either
         * shows it or, when MainApp already holds a chosen platform, replays that platform's click
         * without showing it. The parameter shadows the static field of the same name.
         */
        public void showDialog(boolean isFromImageNotification) {

            shareDialog = new BaseDialog(context);
            // The window feature must be requested before setContentView.
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.add_new_dialog);
            List<GridClass> gridArray = null;
            try {
                // use a system alert window for these callers
                if (context instanceof NotificationService || context instanceof SplashActivity || isFromImageNotification || context instanceof StickerGreetingActivity || context instanceof MarketSticker)
                    shareDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // If anything above throws, gridArray stays null and the grid below is built with
                // a null list.
                gridArray = UtilFunctions.getInstance().getPriorityList1(type, context);
                shareDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));

                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                shareDialog.getWindow().setGravity(Gravity.CENTER);
            } catch (SecurityException se) {
                PrintUtil.printStackTrace(se);
                new PermissionNotification().showPermissionNotification(context, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With short codes active, a fresh share URL and four-digit password are generated
            // each time the dialog is built, replacing earlier ones on socialObj.
            if (isShortCodeActivate) {
                socialObj.setShortCode(UtilFunctions.getInstance().getShareUrl(context, type));
                socialObj.setPasswordShare(UtilFunctions.getInstance().generateFourDigitRandomPassword());
            }

            // Compared ignoring case; only invite dialogs show the description block, read from
            // language page "59" with an English default naming the app.
            if (type.equalsIgnoreCase("Invite_Friends")) {
                LinearLayout llGridShare=shareDialog.findViewById(R.id.llGridShare);
                llGridShare.setVisibility(View.VISIBLE);
                shareDialog.getWindow().setGravity(Gravity.CENTER);
                TextView inviteText = shareDialog.findViewById(R.id.tvInviteDescptn);
                int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
                HashMap<String, String> map = new DBOpenHelper(activity).getLanguageForPage("59", langCode);
                if (map != null && map.containsKey("inviteDescptnLbl"))
                    inviteText.setText(map.get("inviteDescptnLbl"));
                else
                    inviteText.setText("Select from the below platforms to invite your friends to join " + Constants.APP_NAME);
            } else {
                shareDialog.getWindow().setGravity(Gravity.CENTER);
            }

            // A new adapter replaces the static one, so exitAlert's share-again always replays the
            // latest dialog.
            shareAdpapter = new ShareAdapterNew(context, socialObj, saveInApp, shareDialog);
            PackageManager packageManager = context.getPackageManager();
            CustomGridView customGridView = new CustomGridView(context, 3, gridArray, packageManager);
            GridView grid = shareDialog.findViewById(R.id.grid);
            // The loading indicator is closed here, before the grid is filled, whether or not the
            // dialog is shown below.
            UtilFunctions.closeLoader();
            grid.setAdapter(customGridView);
            grid.setOnItemClickListener(shareAdpapter);

            // Example: a stored platform at position 2 clicks gridArray.get(2) directly; the
            // position must lie within gridArray, or get throws IndexOutOfBoundsException.
            if (MainApp.getInstance().getSocialPlatform() != null) {
                int pos = MainApp.getInstance().getSocialPlatform().getPosition();
                shareAdpapter.performClick(gridArray.get(pos), pos);
            } else {
                shareDialog.show();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return "success";
        }
    }

}
