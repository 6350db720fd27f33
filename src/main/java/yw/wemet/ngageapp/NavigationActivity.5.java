package yw.wemet.ngageapp;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.NgageCamera.ImageVideoCamera;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.templates.text.TextTemplateFragmentActivity;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;

/**
 * Hosts the chat screen's canvas actions (camera, contacts, location, gallery, documents,
 * templates, video notes) and relays chat events to the web UI. Static fields such as chatme and
 * chatPatner are shared across instances, so whichever activity set them last wins.
 */
public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener,AdapterView.OnItemClickListener{

    private int REQUEST_CAMERA_IMAGE;
    public static CreateChatMessage chatme;
    public static String chatPatner;
    public static boolean TEXT_TEMPLATE = false;
    public static Boolean KeyBoardCamera = false, KeyBoardCameraNavigation = false;
    private boolean openDeviceGallery = false;
    private boolean isCameraPermissioGrant = false;
    private Uri fileUri; // file url to store image/video
    private int width;
    boolean secureflag;
    String fjid;
    MyJavaScriptInterface javascriptInterface;
    AlertDialog alertDialog;

    public void createOrDeleteGroupDialog(final GroupRecentChat groupRecentChat, final Callback callback) {
        final Dialog alert = new BaseDialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflatedLayout = getLayoutInflater().inflate(R.layout.pendinggroup_popup, null);
        alert.setContentView(inflatedLayout);
        // The dialog is 70% of the stored width; for example, a width of 1080 gives 756 px. If
        // width is still 0, the layout width becomes 0.
        double dialogsize = (width / 100.0F) * 70.0F;
        alert.getWindow().setLayout((int) dialogsize, ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView create = (TextView) alert.findViewById(R.id.text_create);
        TextView delete = (TextView) alert.findViewById(R.id.text_delete);

        TextView title = (TextView) alert.findViewById(R.id.text_title_select);
        TextView cancel = (TextView) alert.findViewById(R.id.button_cancel);

        AppThemeClass theme = NgageApplication.getInstance().getThemeClass();
        if (theme != null) {
            // Each theme colour is applied only when it is non-null and non-empty;
            // Color.parseColor throws on a malformed string, and nothing here catches that.
            if (theme.getPopdet_head_bgclr() != null && !theme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                title.setTextColor(Color.parseColor(theme.getPopdet_head_bgclr()));
            }
            if (theme.getPopdet_hlfsbt_btn_bgclr() != null && !theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                cancel.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (theme.getPopdet_hlfsbt_btn_txtclr() != null && !theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                cancel.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(alert.findViewById(R.id.rrfooterlayout), theme.getPopdet_hlfsbt_btn_txtclr());
            }

        }
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Without a network the dialog is already dismissed and only the no-network alert
                // is shown.
                if (UtilFunctions.getInstance().isNetworkAvailable(NavigationActivity.this)) {
                    Cursor groupres = null, memeberLst = null;
                    String getAvatr = "";
                    try {
                        // The database is chosen by the local part of the own XMPP id, the text
                        // before '@'.
                        SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
                        groupres = database.rawQuery(DbQueries.getAllData_ByGroupName_grouplistTable(groupRecentChat.getGroupServerName()), null);
                        String acctualGroupName = "";
                        String groupName = "";
                        String members = "";
                        if (groupres != null)
                            if (groupres.getCount() > 0) {
                                groupres.moveToFirst();
                                getAvatr = groupres.getString(groupres
                                        .getColumnIndex("Avatar"));
                                groupName = groupres.getString(groupres.getColumnIndex("groupName"));
                                acctualGroupName = groupres.getString(groupres.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                                String group_id = groupres.getString(groupres
                                        .getColumnIndex("roomid"));
                                memeberLst = database.rawQuery(DbQueries.getNgageId_ByGroupId_group_nameTable(group_id), null);
                                if (memeberLst != null && memeberLst.getCount() > 0) {
                                    memeberLst.moveToFirst();
                                    // moveToFirst followed by moveToNext starts reading at the
                                    // second row, so the first member row is never added to the
                                    // list.
                                    while (memeberLst.moveToNext()) {
                                        String id = memeberLst.getString(memeberLst.getColumnIndex(GroupConstants.COLUMN_NGAGE_ID));
                                        members = members + id + ",";
                                    }
                                }
                            }
                        // substring throws on an empty string, which lands in the catch below when
                        // no members were collected; its result is not stored.
                        members.substring(0, members.length() - 1);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    } finally {
                        if (memeberLst != null)
                            memeberLst.close();
                        if (groupres != null)
                            groupres.close();
                    }

                    if (getAvatr != null) {
                        getAvatr.equalsIgnoreCase("");
                    }

                } else {
                    UtilFunctions.getInstance().showNoNetworkAlert(NavigationActivity.this);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // alertDialog is a field because onOk and onCancel close it through that reference
                // after build().
                alertDialog = new AlertDialog.Builder(NavigationActivity.this)
                        .setHeader("Delete Group").setSubHeader("Are you sure you would like to Delete this group?")
                        .setPositiveText("OK").setNegativeText("Cancel").setSVG("\ue960")
                        .setCallback(new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                // The group is deleted locally for the own XMPP id before the
                                // caller is told through callback.invoke("delete", 0, true).
                                GroupChat_DataSource gp = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                                gp.deleteGroup(groupRecentChat.getGroupServerName(), UtilFunctions
                                        .getSelfXMPPID());
                                alertDialog.closeDialog();
                                callback.invoke("delete", 0, true);
                            }

                            @Override
                            public void onCancel() {
                                alertDialog.closeDialog();
                            }
                        }).build();
                alertDialog.showDialog();

            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });


        alert.show();
    }

    public void onEvent(SendMessageForUIChangeEvent sendMessageForUIChangeEvent) {
        // excludeFieldsWithoutExposeAnnotation limits the JSON to fields marked @Expose, so a new
        // ChatMessages field reaches the web UI only if it is annotated.
        Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        final String finalJson = g.toJson((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj);
        final String sub = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getSubject();
        final String mes = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getMessage();

        final String sender = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getSender();
        // The payload is read on the calling thread, while window changes and bridge calls run on
        // the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NavigationActivity.chatPatner != null) {
                    if (NavigationActivity.chatPatner.equals(sender)) {
                        // A "screen_shot" subject with message "1" sets secureflag on; any other
                        // message with that subject sets it off. Only messages from the current
                        // chatPatner are acted on, and nothing happens while chatPatner is null.
                        if (sub.equals("screen_shot") && mes.equals("1")) {
                            NavigationActivity.this.secureflag = true;
                            Window w = NavigationActivity.this.getWindow();
                            WindowManager windowManager = NavigationActivity.this.getWindowManager();
                            // Toggling secureflag alone does not change the live window; the decor
                            // view is removed and re-added so the window attributes are applied
                            // again. The same order must be kept: remove first, then add.
                            windowManager.removeViewImmediate(w.getDecorView());
                            windowManager.addView(w.getDecorView(), w.getAttributes());

                        } else if (sub.equals("screen_shot")) {
                            NavigationActivity.this.secureflag = false;
                            Window w = NavigationActivity.this.getWindow();
                            WindowManager windowManager = NavigationActivity.this.getWindowManager();
                            windowManager.removeViewImmediate(w.getDecorView());
                            windowManager.addView(w.getDecorView(), w.getAttributes());
                        }
                        String userXmpp = UtilFunctions.getSelfXMPPID(NavigationActivity.this);
                        // Only a removal naming this user's own XMPP id builds a deleted
                        // GroupRecentChat and closes the activity; removals of other members fall
                        // through to the plain onMessage relay.
                        if (sub.equalsIgnoreCase("group_user_removed") && mes.equalsIgnoreCase(userXmpp)) {
                            GroupRecentChat recentChat = new GroupRecentChat();
                            recentChat.setThread_jid(sender);
                            recentChat.setSender(sender);
                            recentChat.setPacketID(sender);
                            recentChat.setPendingStatus(false);
                            // The group id comes from a value held in UtilFunctions rather than
                            // from the message, and the same id is used for grp_id, userId and id
                            // of the record.
                            String gid = UtilFunctions.getGroup_delete_groupId();
                            recentChat.setReciever(((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getReciever());
                            recentChat.setGrp_id(gid);
                            recentChat.setGrpSender(((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getGrpSender());
                            recentChat.setDeleted(true);
                            recentChat.setUserId(gid);
                            recentChat.setId(gid);
                            recentChat.setSubject("group_user_removed");

                            final String json = new Gson().toJson(recentChat);
                            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainApp.getEmailWebview() != null) {
                                        // The recent-list update is sent only when the email
                                        // webview exists, but finish() runs either way.
                                        UtilFunctions.bridgeResponse("updateRecentGroupchat", json);
                                    }
                                    NavigationActivity.this.finish();
                                }
                            });


                        }
                    }
                }

                // Every event, whether or not it matched the partner, is forwarded to the web UI
                // as JSON holding only @Expose fields.
                UtilFunctions.bridgeResponse("onMessage", finalJson);

            }
        });
    }

    public long getTime() {
        return yw.wemet.ngageapp.util.TimeUtil.getTime();
    }

    /**
     * A time of 0 leaves the message unchanged; otherwise the timestamp and its date section label
     * are both set from the same time.
     */
    public ChatMessages addChatMessege(ChatMessages message, long time) {
        if (time == 0) {
            return message;
        }
        message.setDummyTimestamp(time);
        String date = (yw.wemet.ngageapp.util.TimeUtil.getDate(time));
        message.setDateSection(date);
        return message;
    }

    public void sendMessageToWebUI(ChatMessages message) {
        Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String finalJson = g.toJson(message);
        UtilFunctions.bridgeResponse("onMessage", finalJson);
    }

    private void startCamera(View view) {
        boolean isCamera = UtilFunctions.getInstance().isCameraAvailable(this);
        if (isCamera) {
            btnCameraClick(view);
        } else {
            AppLanguageContainer container = new AppLanguageContainer(this);
            if (container.cameraAlert != null && !container.cameraAlert.equalsIgnoreCase(""))
                UtilFunctions.getInstance().showAlert(this, container.cameraAlert);
            else
                UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
        }
    }

    private void btnCameraClick(View v) {

        // The capture file name uses epoch milliseconds, so two captures within the same
        // millisecond would share a path.
        String Image_Process_Name_ = "" + new Date().getTime();

        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // These static flags are raised before the camera intent starts, so other code can
            // tell that the camera was opened from here.
            KeyBoardCamera = true;
            KeyBoardCameraNavigation = true;
            fileUri = Uri.fromFile(new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
                    + "/N_Doodle_plus" + Image_Process_Name_
                    + ".jpeg"));
            // EXTRA_OUTPUT tells the camera app to write the photo to fileUri, which is kept so
            // the result can be found when it returns. Any failure is only logged.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("fromChat", true);
            // REQUEST_CAMERA_IMAGE is never assigned here, so it keeps its default of 0.
            startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void btnVideoClick() {
        openVideoRecIntent();
    }

    private void btnTextTemplateClick() {
        Intent intent = new Intent(this, TextTemplateFragmentActivity.class);
        intent.putExtra("fromChat", true);
        startActivityForResult(intent, 108);
    }

    private void btnDiscoverMeClick() {
        int REQUEST_CAMERA = 501;
        openCameraForImage(REQUEST_CAMERA);
    }

    public void openVideoRecIntent() {
        // allowedToPause is cleared before leaving for the recorder, as it is for the schedule
        // list.
        allowedToPause = false;
        // getOutputMediaFile is called twice, here and for the extra, and each call makes a new
        // second-resolution timestamp. The two paths can differ if the clock ticks over between
        // calls.
        fileUri = getOutputMediaFileUri(2);
        Intent intent = new Intent(this, ImageVideoCamera.class);
        intent.putExtra("isFront", true);
        intent.putExtra("isImage", false);
        intent.putExtra("filepath", getOutputMediaFile(2).getAbsolutePath());
        startActivityForResult(intent, 511);
    }

    // type 1 is an image, type 2 a video
    private File getOutputMediaFile(int type) {
        String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD
                + "/" + FolderDirectories.APP_NAME;

        System.out.println(" inside receive update  root " + root);

        File directory = new File(FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP());

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(directory.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) {
            String p = (directory.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
            mediaFile = new File(p);
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Dispatches web canvas actions by name; unknown names do nothing.
     */
    public void canvasAction(String action) {

        switch (action) {
            case "camera":
                // The camera path skips the runtime check once isCameraPermissioGrant is true.
                // When permission is missing, the permission flow starts and the camera does not
                // open in this call.
                if (!isCameraPermissioGrant) {
                    final boolean val = ContextCompat.checkSelfPermission(NavigationActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!val) {
                        checkCameraPermission(false);
                        break;
                    }
                }
                startCamera(null);
                break;
            case "sharecon":
                // These checks count anything other than PERMISSION_DENIED as granted. Both
                // permissions of each pair are required; otherwise a rationale is shown with
                // request codes 112, 66 or 77.
                if ((getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, getPackageName())
                        != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(Manifest.permission.WRITE_CONTACTS, getPackageName())
                        != PackageManager.PERMISSION_DENIED)) {
                    shareContact();
                } else {
                    UtilFunctions.getInstance()
                            .showPermissionDesc(
                                    NavigationActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.WRITE_CONTACTS}, 112, null);

                }
                break;
            case "currentloc":
                if ((getPackageManager().checkPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 66, null);
                }
                break;
            case "devicegallery":
                // openDeviceGallery is set before the permission check, so it stays true even when
                // permission has to be requested first.
                openDeviceGallery = true;
                if ((getPackageManager().checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    chatme.openDeviceGallery();

                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 77, null);
                }
                break;
            case "senddoc":
                if ((getPackageManager().checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    // The file popup is posted to the UI thread, so canvasAction may be called
                    // from a web bridge thread for this case.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatme.fileSendPopUp(NavigationActivity.this);
                        }
                    });
                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 77, null);
                }
                break;
            case "sche":
                allowedToPause = false;
                chatme.btnScheduleList(null, this, fjid);
                break;
            case "doodle":
                btnDoodleClick();
                // After the doodle screen opens, instruction screen info is fetched with the
                // arguments 3 and "26".
                getInstructionScreenInfo(3, "26");
                break;
            case "lifie":
                openLifie();
                break;
            case "discoverme":
                btnDiscoverMeClick();
                break;
            case "text":
                TEXT_TEMPLATE = true;
                btnTextTemplateClick();
                break;
            case "videonote":
                // isVideoNote is set before the camera and permission checks, so it stays true
                // even when recording does not start.
                isVideoNote = true;
                if (UtilFunctions.getInstance().isCameraAvailable(this)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        btnVideoClick();
                    } else {
                        checkVideoNotePermission();
                    }
                } else {
                    UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
                }
                break;
            default:
                break;

        }
    }

    private void openLifie() {
        boolean isCamera = UtilFunctions.getInstance().isCameraAvailable(NavigationActivity.this);
        if (isCamera) {
            // imageFileName and currentTime are computed but not passed to the doodle intent.
            String imageFileName = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP();
            long currentTime = getTime();
            Intent intent = new Intent(NavigationActivity.this, DoodlePlusActivity.class);
            KeyBoardCamera = true;
            KeyBoardCameraNavigation = true;
            intent.putExtra("moduleid",
                    SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));
            intent.putExtra("fromChat", true);
            intent.putExtra("lifie", true);
            startActivityForResult(intent, 122);
        } else {
            AppLanguageContainer container = new AppLanguageContainer(NavigationActivity.this);
            if (container.cameraAlert != null && !container.cameraAlert.equalsIgnoreCase(""))
                UtilFunctions.getInstance().showAlert(NavigationActivity.this, container.cameraAlert);
            else
                UtilFunctions.getInstance().showAlert(NavigationActivity.this, "The use of this feature requires access to the device camera.");
        }
    }

    public void checkVideoNotePermission() {
        // The rationale is shown when any one of camera, read storage or write storage is denied,
        // and all three are requested under code 55. When none is denied, nothing happens.
        if ((getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getPackageName())) == PackageManager.PERMISSION_DENIED
                || (getPackageManager().checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getPackageName())) == PackageManager.PERMISSION_DENIED
                || (getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName())) == PackageManager.PERMISSION_DENIED) {
            UtilFunctions.getInstance().showPermissionDesc(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 55, null);
        }
    }

    private void checkFileReadWritePermissions() {
        checkStoragePermission();
    }
}
