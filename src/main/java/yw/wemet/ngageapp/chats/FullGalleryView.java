/*
 * Shows a chat's media full screen in a ViewPager, starting with the message passed in the "chat"
 * extra, and offers forward, share and delete on it. The opened message is turned into the first
 * gallery item before the adapter is attached. GalleryPresenter then loads the conversation's
 * other media and returns it through update, which rebuilds the shared list around the opened
 * item. The isReady flag, true from onResume until onPause, is what the presenter sees through
 * isReady(). onPause writes the page last selected back into the intent and deletes any temporary
 * files.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.gallery.GalleryPresenter;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.eventbus.chat.StickyDeleteEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Serves as the presenter's view: the presenter pushes lists through update and reads isReady.
 */
public class FullGalleryView extends NgageBaseFragmentActivity implements GalleryPresenter.View {
    /**
     * Gallery item of the page the user last selected. It stays null until onPageSelected fires,
     * so onPause rewrites the intent only after a swipe.
     */
    Galleryclass chatMsg;
    GalleryPresenter presenter;
    /**
     * The one list instance given to the adapter. updateList changes it in place and then notifies
     * the adapter. At first its only entry is the opened message.
     */
    List<Galleryclass> listChatMessages = new ArrayList<>();
    private TextView btnOptions;
    private TextView backprofi;
    private String packetIdIntent;
    private String mediaPath;
    ThemeContainer themeContainer = null;
    /** Runs the delayed encryption of a saved copy on the main thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageButton backButton;
    private String userId;
    private String username;
    private ViewPager viewPager;
    private FullScreenImageGalleryAdapter adapter;
    private int position;
    ChatMessages chat = null;
    /**
     * Collects the chats that the forward option has prepared.
     */
    ArrayList<ChatMessages> forward_chat_array = new ArrayList<>();
    boolean chatArrayForward = false;
    /**
     * When true for a message that is not the user's own, the popup hides forward and share.
     */
    boolean iscopyforward = false;
    String jid;
    boolean isbroadcast;
    String packet_id;
    /**
     * Static, so it is shared by every instance. onOk in the delete flow calls it with no null
     * check, so setCallBack must run before a delete can be confirmed.
     */
    private static BooleanCallback booleanCallBack;
    /**
     * True between onResume and onPause, and reported to the presenter.
     */
    boolean isReady = false;
    /**
     * Paths that onPause deletes along with their directories; the field is then reset to null.
     */
    ArrayList<String> tmpFilePath;

    public static void setCallBack(BooleanCallback callBack) {
        booleanCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        if (ContextCompat.checkSelfPermission(FullGalleryView.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // A failure while reading the parcel is only logged. startFullgalleryView still runs
            // and reads the same extra again.
            try {
                if (getIntent().hasExtra("chat"))
                    chat = getIntent().getParcelableExtra("chat");
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            startFullgalleryView();
        }else{
            checkStoragePermission();
        }

    }

    /**
     * Updating view pager adapter
     */

    private void setAdapter(List<Galleryclass> chatMessageList) {
        // Each call creates a new adapter over the given list. Here that list is always
        // listChatMessages.
        adapter = new FullScreenImageGalleryAdapter(FullGalleryView.this, chatMessageList);
        viewPager.setAdapter(adapter);

        // setOnPageChangeListener keeps one listener, so the listener set later in
        // startFullgalleryView replaces this scroll-refresh listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds the list from the presenter's results but keeps the opened item's own object, so
     * its decrypted thumbnail survives. Example: the opened item is C and the input is [A,
     * B(safe), C]. The result is [A, C-kept] and the pager jumps to index 1. A null input leaves
     * everything unchanged. The list must be non-empty because get(0) is read first. Index 0 holds
     * the opened item only until the first rebuild, which can move it.
     */
    private void updateList(List<?> chatMessageList) {
        if (chatMessageList != null) {
            int position = 0;
            int itemPos = 0;
            Galleryclass chatMessages1 = listChatMessages.get(0);
            listChatMessages.clear();
            for (Object object : chatMessageList) {
                Galleryclass chatMessages = (Galleryclass) object;
                // Packet ids are compared without regard to case. The match is checked first, so
                // the opened item is kept even when its subject is a safe one.
                if (chatMessages.getPacketId().equalsIgnoreCase(chatMessages1.getPacketId())) {
                    listChatMessages.add(itemPos, chatMessages1);
                    position = itemPos;
                    itemPos++;
                } else if (!chatMessages.getPacketId().equalsIgnoreCase(chatMessages1.getPacketId()) && !chatMessages.getSubject().contains(Subject.SAFE)) {
                    listChatMessages.add(itemPos, chatMessages);
                    itemPos++;
                }
            }
            // The adapter is notified before the jump so the target index exists. false makes the
            // jump happen without a scroll animation.
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Reads the intent extras and seeds the list with the opened message. Then it attaches the
     * adapter and only after that starts the presenter. The "chat" extra is dereferenced when the
     * list is seeded, so the launcher must supply it.
     */
    private void startFullgalleryView() {
        Intent intent = getIntent();
        if (intent.hasExtra("chat")) {
            chat = intent.getParcelableExtra("chat");
            packet_id = chat.getPacketID();
        }
        if (intent.hasExtra("broadcast")) {
            isbroadcast = intent.getExtras().getBoolean("broadcast");
        }
        if (intent.hasExtra("JID")) {
            jid = intent.getStringExtra("JID");
        }
        // Must run after jid is read, because getUsername returns null when jid is unset.
        // addCurrentImage uses the result to decide whether the message is the user's own.
        username = getUsername();
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }
        viewPager = findViewById(R.id.pager);
        // Broadcast items are always marked as the user's own and carry no thumbnail.
        if (isbroadcast) {
            addCurrentBroadcastImage(chat);
        } else {
            addCurrentImage(chat);
        }
        setAdapter(listChatMessages);
        backprofi = findViewById(R.id.imgback);
        Typeface tf2 = MainApp.getSvgFont();
        backprofi.setTypeface(tf2);
        backprofi.setText("\ue6ce");
        backprofi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOptions = findViewById(R.id.btnOptions);
        btnOptions.setTypeface(tf2);
        btnOptions.setText("\ue956");
        if (intent.hasExtra("MediaPath")) {
            mediaPath = intent.getStringExtra("MediaPath");
        }
        if (intent.hasExtra("packetId")) {
            packetIdIntent = intent.getStringExtra("packetId");
        }
        // The packet id comes from the "packetId" extra, not from the chat parcel. setView must
        // come before onLoad so that results can reach update.
        presenter = new GalleryPresenter(jid, username, packetIdIntent, isbroadcast);
        presenter.setView(this);
        presenter.onLoad();
        disableScreenShot();
        // Replaces the listener from setAdapter. It records the selected gallery item by its index
        // in the current list, for use in onPause.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                chatMsg = listChatMessages.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The options button opens the popup through onLongClick.
        btnOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                onLongClick();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chatMsg != null) {

            ChatMessages gallery_chat = new ChatMessages();
            gallery_chat.setPacketID(chatMsg.getPacketId());
            gallery_chat.setchatTime(chatMsg.getChatTime());
            gallery_chat.setMine(chatMsg.isMine());
            gallery_chat.setSubject(chatMsg.getSubject());
            gallery_chat.setCryptKey(chatMsg.getCryptKey());
            gallery_chat.setMediaPath(chatMsg.getOgMediaPath());
            if (chatMsg.getOgThumbnail() != null)
                gallery_chat.setThumbnail(chatMsg.getOgThumbnail());
            // Own items get username as sender and others get an empty string. addCurrentImage
            // compares the sender with username, so the round trip keeps the mine flag.
            if (chatMsg.isMine()) {
                gallery_chat.setSender(username);
            } else {
                gallery_chat.setSender("");
            }
            getIntent().putExtra("chat", gallery_chat);
        }
        isReady = false;
        // Temporary files are removed together with their directories each time the activity
        // pauses.
        if(tmpFilePath != null){
            for (String filePath: tmpFilePath){
                FileUtil.delTmpFileWithDirectory(filePath);
            }
        }
        tmpFilePath = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady = true;
        if (ContextCompat.checkSelfPermission(FullGalleryView.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            finish();
        }
    }

    /**
     * Builds the options popup for the opened message. Its width is 70 percent of the screen
     * width.
     */
    private void onLongClick() {
        Dialog dialog = new BaseDialog(FullGalleryView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_chat__popup);

        Window window = dialog.getWindow();

        // Example: a screen 1080 pixels wide gives 1080 / 100 * 70 = 756 pixels.
        int width = (int) (UtilFunctions.getInstance().getScreenWidth(FullGalleryView.this) / 100.0f * 70);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout linearlayout_select_1 = (LinearLayout) dialog.findViewById(R.id.linearlayout_select_1);
        TextView title = (TextView) dialog.findViewById(R.id.selectTitle);
        TextView txt_Extract = (TextView) dialog.findViewById(R.id.text_Extract);
        final TextView txt_Forward = (TextView) dialog.findViewById(R.id.text_Forward);
        final TextView text_Delete = (TextView) dialog.findViewById(R.id.text_Delete);
        TextView text_share = (TextView) dialog.findViewById(R.id.shareText);
        TextView txtBtn_cancel = (TextView) dialog.findViewById(R.id.btnCancel);

        View view2 = (View) dialog.findViewById(R.id.chatpopup_view2);
        View view3 = (View) dialog.findViewById(R.id.chatpopup_view4);
        View view4 = (View) dialog.findViewById(R.id.chatpopup_view5);

        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(FullGalleryView.this);
        // Labels come from language page "49", using the stored LangCode with a default of 0. The
        // delete confirmation uses them later.
        int langCode = mPrefs.getInt("LangCode", 0);
        DBOpenHelper dbvh = new DBOpenHelper(FullGalleryView.this);

        final HashMap<String, String> lang = dbvh.getLanguageForPage("49", langCode);

        if (chat.getFlag() == 2) {
            txt_Forward.setVisibility(View.VISIBLE);
        } else {
            txt_Forward.setVisibility(View.GONE);
        }
        // This block decides what is visible. Blink images and the user's own messages hide
        // forward, share and their dividers. Everything else shows them.
        if (chat.getSubject().equalsIgnoreCase("blink-image") || chat.isMine()) {
            txt_Forward.setVisibility(View.GONE);
            text_share.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else {
            text_share.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            txt_Forward.setVisibility(View.VISIBLE);
        }

        GroupChat_DataSource groupChatDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
        String roomId = groupChatDataSource.getGroupRoomId(chat.getSender());

        // Hide forward and share when copy/forward is disabled for the sender
        DatabaseHandler dbh = new DatabaseHandler();
        // A sender that contains "@" is looked up as a one-to-one contact. Otherwise the group
        // status is read for grpSender@SERVER_IP in the sender's room.
        if (chat.getSender().contains("@"))
            iscopyforward = dbh.getCopyForwardStatus(chat.getSender());
        else
            iscopyforward = groupChatDataSource.getCopyForwardStatusForGroup(chat.getGrpSender() + "@" + Constants.SERVER_IP, roomId);
        if (iscopyforward && !chat.isMine()) {
            txt_Forward.setVisibility(View.GONE);
            text_share.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }
        // When COLOUR_4 is set, only the cancel text takes it. Otherwise the colours come from the
        // app theme container, and each one is applied only when it is non-empty.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            txtBtn_cancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        } else {
            themeContainer = NgageApplication.getInstance().getThemecontainer();
            if (themeContainer != null) {
                if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase(""))
                    title.setTextColor(Color.parseColor(themeContainer.getPopup_head_bgclr()));
                if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                    txtBtn_cancel.setBackgroundColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.ll_bottom_layout), themeContainer.getPopup_fullcncl_btn_bgclr());
                }
                if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase(""))
                    txtBtn_cancel.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_txtclr()));
            }
        }

        // This runs after the block above, so a set COLOUR_1 wins over the container colours for
        // the title, the cancel background and the bottom layout.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            title.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            txtBtn_cancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.ll_bottom_layout), AppThemeConstansts.getInstance().getCOLOUR_1());
        }
        txtBtn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View V) {
                dialog.dismiss();
            }
        });
        // Prepares the opened chat for forwarding without closing the popup. The chat is added to
        // forward_chat_array with its selection flag cleared.
        txt_Forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mediaFilePath = chat.mediaPath;
                // The message's own key is reused so the copy decrypts the same way. A fresh key
                // is generated only when the message has none.
                final String cryptKey = (StringUtils.isNullOrEmpty(
                        chat.getCryptKey()) ? CryptoHelper.generateCryptKey() : chat.getCryptKey());
                String destPath = null;
                // Only image subjects get a destination. For other subjects finalDestPath is null
                // and the delayed task skips them.
                if (chat.getSubject().contains("image")) {
                    // The name is IMG_ plus the current milliseconds with ".jpeg", passed through
                    // the app's encrypted-extension helper.
                    destPath = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT() + "/IMG_" +
                            CryptoHelper.setSiccuraExtension((System.currentTimeMillis() + ".jpeg"));}

                final String finalDestPath = destPath;
                // The encryption runs 100 ms later on the handler. So chat is repointed to the
                // encrypted copy before that copy is written.
                handler.postDelayed(()->{
                    if (finalDestPath != null && new File(mediaFilePath).exists()) {
                        CryptoHelper.encryptMyFile(mediaFilePath, cryptKey, finalDestPath);
                    }
                },100);
                // This is the same condition the delayed task checks, so the chat points to the
                // new path and key exactly when that copy will be written.
                if (new File(mediaFilePath).exists() && finalDestPath != null) {
                    File fileChat = new File(finalDestPath);
                    String encryptedPath = fileChat.getAbsolutePath();
                    chat.setMediaPath(encryptedPath);
                    chat.setCryptKey(cryptKey);
                }
                forward_chat_array.add(chat);
                chat.setThisIsSelectedForForward(false);
            }
        });

        text_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before sharing starts.
                dialog.dismiss();
                shareChatObject(chat);
            }
        });

        // Asks for confirmation and then deletes the message on the page currently shown.
        text_Delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // English defaults are used when the language tables lack a key.
                    String okBtn = "Ok";
                    String cancelBtn = "Cancel";
                    String msg = "Do you want to delete this message?";
                    String title = "Delete Message";

                    if (lang.containsKey("chat_onLongPress_delMsgHeader"))
                        title = lang.get("chat_onLongPress_delMsgHeader");
                    if (lang.containsKey("chat_onLongPress_delMsgAlrt"))
                        msg = lang.get("chat_onLongPress_delMsgAlrt");

                    // The header and message above came from page "49". Button labels come from
                    // page "59", read into a new map that shadows the outer one.
                    int langCode = mPrefs.getInt("LangCode", 0);
                    DBOpenHelper dbvh = new DBOpenHelper(FullGalleryView.this);
                    final HashMap<String, String> lang = dbvh.getLanguageForPage("59", langCode);
                    if (lang != null && lang.containsKey("okLbl"))
                        okBtn = lang.get("okLbl");
                    if (lang != null && lang.containsKey("cancelLbl"))
                        cancelBtn = lang.get("cancelLbl");

                    // GeneralDialogIcon is a shared instance: createDialog, then configureDialog,
                    // then showDialog.
                    GeneralDialogIcon generalDialogIcon = GeneralDialogIcon.getInstance();
                    generalDialogIcon.createDialog(FullGalleryView.this);
                    generalDialogIcon.configureDialog(title, msg, cancelBtn, okBtn, 0, "\ue960", new OnDialogClicked() {
                        @Override
                        public void onOk() {
                            // Called when user select Yes option

                            Chat_DataSource chat_dataSource = new Chat_DataSource(FullGalleryView.this);
                            // When the visible page is the opened chat, its packet id, subject and
                            // media path are used. Any other page uses its gallery item's own
                            // values and its original media path.
                            Galleryclass shown = listChatMessages.get(viewPager.getCurrentItem());
                            boolean isOpened = shown.getPacketId().equalsIgnoreCase(chat.getPacketID());
                            String delPacketId = isOpened ? chat.getPacketID() : shown.getPacketId();
                            String delSubject = isOpened ? chat.getSubject() : shown.getSubject();
                            String delMediaPath = isOpened ? chat.getMediaPath() : shown.getOgMediaPath();
                            // Broadcast handling depends on the opened chat's type. It only
                            // removes the broadcast row.
                            if (chat.getChatType().equalsIgnoreCase(ChatType.BROADCAST))
                                chat_dataSource.deleteBroadcastChat(delPacketId);
                            else {
                                // Other chats post a sticky event keyed by the receiver jid and
                                // packet id, delete the media files and then the row.
                                StickyDeleteEvent stickyDeleteEvent= new StickyDeleteEvent();
                                stickyDeleteEvent.setJid(chat.getReciever());
                                stickyDeleteEvent.setPacketId(delPacketId);
                                UtilFunctions.postStickyOnUIEventBus(stickyDeleteEvent);
                                Chat_Db_Helper chatdbHelper = new Chat_Db_Helper();
                                boolean isMediafile = UtilFunctions.isMedia(delSubject);
                                if (isMediafile) {
                                    // Delete the mediafiles...
                                    DeleteManager.getInstance().deleteMediafiles(delSubject, delMediaPath);
                                }
                                chatdbHelper.deleteRow(delPacketId, true);
                            }

                            // The media file, if still on disk, is then removed recursively for
                            // both chat types.
                            if (UtilFunctions.isMedia(delSubject) && delMediaPath != null) {
                                File file = new File(delMediaPath);
                                if (file.exists()) {
                                    boolean deleted = FileStorageUtils.deleteRecursively(file);
                                    System.out.println("media file deletd on long click : " + deleted);
                                }
                            }
                            // Both dialogs close. The callback gets a JSON object holding the
                            // packetId together with the success and error event names, and then
                            // the activity finishes.
                            dialog.dismiss();
                            generalDialogIcon.closeDialog();
                            JSONObject deletePacketId = new JSONObject();
                            try {
                                deletePacketId.put("packetId", delPacketId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            booleanCallBack.invoke("deleteRefress", deletePacketId.toString(), "onMessageDelete_sucess", "onMessageDelete_error");
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            generalDialogIcon.closeDialog();
                        }
                    });
                    generalDialogIcon.showDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies only when theme data exists for this jid. The background and status bar get a fixed
     * dark colour, and the header icons use the theme icon colour or white.
     */
    public void initTheme() {
        ThemeContainer tc = UtilFunctions.getInstance().getActiveThemeData(FullGalleryView.this, jid);
        if (tc != null) {
            RelativeLayout mainLayout = findViewById(R.id.mainLayout);
            mainLayout.setBackgroundColor(Color.parseColor("#161616"));
            GUIUtils.setStatusBarColor(FullGalleryView.this, Color.parseColor("#161616"));
            if (tc.getIco_hder() != null && !tc.getIco_hder().equalsIgnoreCase("")) {
                backprofi.setTextColor(Color.parseColor(tc.getIco_hder()));
                btnOptions.setTextColor(Color.parseColor(tc.getIco_hder()));
            } else {
                btnOptions.setTextColor(Color.parseColor("#ffffff"));
                backprofi.setTextColor(Color.parseColor("#ffffff"));

            }

        }
    }


    /**
     * Returns the local user's id, not the contact's. If jid contains "@" plus the server address,
     * the full own XMPP id is returned. Otherwise only the part before "@" is returned, so
     * "me@host" gives "me". A null jid gives null.
     */
    public String getUsername() {
        if (jid == null) {
            return null;
        }

        String serverIp = UtilFunctions.getInstance().getServerIP(FullGalleryView.this);
        String contactName = "";
        if (jid.contains("@" + serverIp)) {
            contactName = UtilFunctions.getInstance().getSelfXMPPID(FullGalleryView.this);
        } else {
            String jidName = UtilFunctions.getInstance().getSelfXMPPID(FullGalleryView.this);
            contactName = jidName.split("@")[0];
        }
        return contactName;

    }

    /**
     * Sharing runs as an AsyncTask on the thread-pool executor with saving inside the app turned
     * off. Any error is logged.
     */
    private void shareChatObject(ChatMessages chatMsg) {
        try {
            SocialPlatform socialPlatform = new SocialPlatform();
            socialPlatform = getSubjectSharing(socialPlatform, chatMsg);
            NgageSharingHelper.NgageSharing sharing = new NgageSharingHelper.NgageSharing(socialPlatform);
            sharing.allowSaveInApplication(false);
            sharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
    /**
     * For non-text subjects, a media path with the app's encrypted extension or containing ".encr"
     * is decrypted into a temporary file that other apps can read. Other paths are shared as they
     * are. Subjects not in the switch keep an empty type. A null subject makes the switch throw.
     * The catch only logs it, so the platform comes back without a type or context.
     */
    private SocialPlatform getSubjectSharing(SocialPlatform socialPlatform, ChatMessages chatMsg) {
        try {
        String mediaPath = "";
        if (chatMsg.subject != null && !chatMsg.subject.equalsIgnoreCase("text")){
            if (CryptoHelper.isSiccuraExtension(chatMsg.mediaPath) || chatMsg.mediaPath.contains(".encr"))
                mediaPath = CryptoHelper.decryptMyFile(chatMsg.mediaPath, chatMsg.getCryptKey(),
                        CryptoHelper.getTempCrossPlatFormFilePath(chatMsg.mediaPath,
                                chatMsg.subject));
             else mediaPath = chatMsg.mediaPath;}
        String type = "";
        switch (chatMsg.subject){
            case "text":
                socialPlatform.setData(chatMsg.message);
                type = "text/Emojicon";
                socialPlatform.setShortCodeActivate(false);
                break;
            case "image":
                socialPlatform.setImgPath(mediaPath);
                type = "images";
                break;
            case "audio":
                socialPlatform.setData(mediaPath);
                type = "audio_Recording";
                break;
            case "video":
                socialPlatform.setData(mediaPath);
                type = "video_Recording";
                break;
        }
        socialPlatform.setType(type);
        socialPlatform.setContext(FullGalleryView.this);
        socialPlatform.setActivity(FullGalleryView.this);
        } catch (Exception e){ PrintUtil.printStackTrace(e); } return socialPlatform;}

    /**
     * Presenter results can arrive off the main thread, so the list and adapter are only changed
     * on the UI thread.
     */
    @Override
    public void update(final List<?> chatMessageList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateList(chatMessageList);
            }
        });
    }


    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Extensions are matched anywhere in the path, images first. "a.jpg.mp4" gives "image", and an
     * unmatched path gives "".
     */
    public String getSubject(String path){
        if ( path.contains(".png") ||  path.contains(".jpeg") ||  path.contains(".jpg") ||  path.contains(".gif")) return "image";
        else if ( path.contains(".mp3")) return "audio";
        else if ( path.contains(".mp4")) return "video";
        else return "";
    }

    /**
     * Converts the opened chat into a gallery item. It is the user's own when the sender equals
     * username, ignoring case. The raw thumbnail is kept as the original. The displayed one is
     * decrypted when a crypt key exists and falls back to the raw string if decryption returns
     * null. A thumbnail error is only printed, and the item is still added with its media path.
     */
    private void addCurrentImage(ChatMessages chatMessage) {
        Galleryclass chatMessageG = new Galleryclass();

        chatMessageG.setPacketId(chatMessage.getPacketID());
        chatMessageG.setChatTime(chatMessage.getChatTime());
        if (chatMessage.getSender() != null && chatMessage.getSender().compareToIgnoreCase(username) == 0) {
            chatMessageG.setMine(true);
        } else {
            chatMessageG.setMine(false);
        }
        chatMessageG.setSubject(chatMessage.getSubject());
        try {
            String thumbnailString = chatMessage.getThumbnail();
            chatMessageG.setOgThumbnail(thumbnailString);
            if (thumbnailString != null) {
                String decryptedString = null;
                if (chatMessage.getCryptKey() != null && !chatMessage.getCryptKey().equalsIgnoreCase(""))
                    decryptedString = CryptoHelper.decryptString(thumbnailString, chatMessage.getCryptKey());
                chatMessageG.setThumbnail(decryptedString != null? decryptedString : thumbnailString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatMessageG.setMediaPath(chatMessage.getMediaPath());
        listChatMessages.add(chatMessageG);
    }

    /**
     * The broadcast version always marks the item as the user's own and leaves out thumbnails.
     */
    private void addCurrentBroadcastImage(ChatMessages chatMessages) {
        Galleryclass chatMessage = new Galleryclass();

        chatMessage.setPacketId(chatMessages.getPacketID());
        chatMessage.setChatTime(chatMessages.getChatTime());
        chatMessage.setMine(true);
        chatMessage.setSubject(chatMessages.getSubject());
        chatMessage.setMediaPath(chatMessages.getMediaPath());
        listChatMessages.add(chatMessage);
    }

    /**
     * Reads mediaLocalPath from the first chats row with this packet id. It returns null when
     * there is no row or the query fails. The cursor is closed in every case.
     */
    private String getMediaPath(String packetIdIntent) {
        String media_path = null;
        Cursor chatsCursor = null;
        try {
            Chat_Db_Helper chatdbHepler = new Chat_Db_Helper();
            String sql_string = "select mediaLocalPath from chats where packetID = ? ";
            chatsCursor = (Cursor) chatdbHepler.getChatDb().getReadableDatabase().rawQuery(sql_string, new String[]{packetIdIntent});
            if (chatsCursor != null && chatsCursor.getCount() > 0) {
                chatsCursor.moveToFirst();
                media_path = chatsCursor.getString(chatsCursor.getColumnIndex("mediaLocalPath"));

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (chatsCursor != null){
                chatsCursor.close();}
        }
        return media_path;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When a "screenshot" extra is present, nothing further happens here. Without it, isScreenshot
     * gets the jid, username and packet id of the opened chat.
     */
    void disableScreenShot() {
        if (getIntent().hasExtra("screenshot")) {
            if (getIntent().getStringExtra("screenshot").equalsIgnoreCase("1")) {
            }
        } else {

            UtilFunctions.getInstance().isScreenshot(this, jid, username,packet_id);

        }
    }

}
