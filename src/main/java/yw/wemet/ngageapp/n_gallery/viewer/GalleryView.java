/*
 * Shows the gallery items passed in the launching intent in a full-screen pager, starting at a
 * given position, with a bottom bar that shows each item's file name, date and time. onCreate
 * applies the app theme colour to the toolbar and builds the pager only once read-storage
 * permission is granted. onResume builds it later if permission has arrived, or finishes if
 * permission is missing after the pager exists. Selecting a page may decrypt the item's file to a
 * temporary path just to read its name; those paths are collected and deleted in onPause. The
 * isReady flag, true between onResume and onPause, is what the presenter reads through isReady().
 */
package yw.wemet.ngageapp.n_gallery.viewer;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.eventbus.chat.StickyDeleteEvent;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileTree;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class GalleryView extends NgageBaseFragmentActivity implements GalleryPresenter.View {

    /**
     * Replaced by the list from the "fileItemsList" intent extra when the pager is built.
     */
    List<FileItem> fileItemList = new ArrayList<>();
    private FullScreenImageGalleryAdapter adapter;
    /**
     * Item of the currently selected page, set in onPageSelected.
     */
    FileItem fileItem;
    ViewPager.OnPageChangeListener pageListener;
    String jid;
    GalleryPresenter presenter;
    Toolbar topToolBar;
    ThemeContainer themeContainer = null;
    ChatMessages chat = null;
    ArrayList<ChatMessages> forward_chat_array = new ArrayList<>();
    boolean chatArrayForward = false;
    private String packetIdIntent;
    private ViewPager viewPager;
    private RelativeLayout bottomBar;
    private String bottomBarDate;
    private String bottomBarTime;
    private TextView txt_name;
    private TextView txt_date;
    private TextView txt_time;
    private String mediaPath;
    private int position;
    private String userId;
    private String username;
    /**
     * Temporary decrypted file paths made by getFileName. Stays null until addTmpPath first adds
     * one, and is deleted and reset to null in every onPause.
     */
    ArrayList<String> tmpFilePath;
    /**
     * Set true in onResume and false in onPause, so the presenter sees true only while the
     * activity is in the foreground.
     */
    boolean isReady = false;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        try {
            setContentView(R.layout.activity_gallery_view);
            topToolBar = findViewById(R.id.toolbar);
            setSupportActionBar(topToolBar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // appThemeContainer is not declared in this class. If Color.parseColor throws on a bad
            // colour string, the catch below skips the permission check and pager setup, and
            // onResume then builds the pager because viewPager is still null.
            appThemeContainer = NgageApplication.getInstance().getThemeClass();

            if (appThemeContainer != null) {
                if (appThemeContainer.getApp_head_bgclr() != null) {
                    topToolBar.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                    GUIUtils.setStatusBarColor(GalleryView.this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                }
            }

            // Without read permission the pager is not built here; onResume builds it once the
            // permission is granted.
            int storagePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                checkStoragePermission();
            }else{
                startFullgalleryView();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Builds the adapter over the given list and wires page selection to the bottom bar and
     * toolbar title. It needs viewPager and the bottom-bar views to be looked up first, as
     * startFullgalleryView does.
     */
    private void setAdapter(final List<FileItem> fileItemList, int position) {
        adapter = new FullScreenImageGalleryAdapter(GalleryView.this, fileItemList);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        adapter.notifyDataSetChanged();
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // initData must run before setBottomBar, because the date and time passed to it
                // are the fields that initData fills from this item.
                fileItem = fileItemList.get(position);
                    initData(fileItem);
                    setBottomBar(getFileName(fileItem),bottomBarDate,bottomBarTime);

                // The title comes from the item's subject, so it changes as the user swipes
                // between items of different subjects.
                topToolBar.setTitle(FileTree.getFolderTitleFromSubject(fileItem.getSubject()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.setOnPageChangeListener(pageListener);
        // With false, the pager jumps to the page without a smooth scroll animation.
        viewPager.setCurrentItem(position, false);
        // setCurrentItem does not fire onPageSelected when the pager is already on page 0
        if (position == 0)
            pageListener.onPageSelected(position);
    }

    /**
     * Reads the item list, the start position (default 0) and a packet id from the intent, looks
     * up the views, then builds the pager. It is called from onCreate or onResume, whichever first
     * sees the permission granted.
     */
    private void startFullgalleryView() {
        Intent intent = getIntent();
        fileItemList = intent.getExtras().getParcelableArrayList("fileItemsList");
        viewPager = findViewById(R.id.pager);
        txt_name = findViewById(R.id.txt_name);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        bottomBar = findViewById(R.id.bottomBar);
        position = intent.getIntExtra("position", 0);
        packetIdIntent = intent.getStringExtra("packetId");

        setAdapter(fileItemList, position);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Deleting the temporary files here means a page selected after returning decrypts its
        // file again, because getFileName does not reuse old paths.
        isReady = false;
        if (tmpFilePath != null){
            for (String file : tmpFilePath) {
                FileUtil.delTmpFileWithDirectory(file);
            }
        }
        // Resetting to null lets addTmpPath start a fresh list, so paths already deleted are never
        // deleted twice.
        tmpFilePath = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady = true;

        // Cases: no permission with a pager built finishes the activity. No permission without a
        // pager waits, since onCreate has asked for permission. Permission with no pager builds
        // it. Permission with a pager does nothing.
        int storagePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (viewPager != null) {
                finish();
            }
        } else if (viewPager == null) {
            startFullgalleryView();
        }
    }

    /**
     * Builds a centred popup with title, forward, share, delete and cancel entries for the message
     * held in chat. The entries are styled from themeContainer when it is set.
     */
    private void onLongClick() {
        final BaseDialog dialog = new BaseDialog(GalleryView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_chat__popup);
        Window window = dialog.getWindow();
        // The dialog takes 70% of the screen width, e.g. a 1080 px wide screen gives 1080 / 100 *
        // 70 = 756 px.
        float width = (UtilFunctions.getInstance().getScreenWidth(GalleryView.this) / 100.0f) * 70;
        dialog.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        TextView selectTitle = dialog.findViewById(R.id.selectTitle);

        TextView text_Forward = dialog.findViewById(R.id.text_Forward);
        TextView text_Delete = dialog.findViewById(R.id.text_Delete);
        TextView shareText = dialog.findViewById(R.id.shareText);
        TextView cancelButton = dialog.findViewById(R.id.btnCancel);

        View chatpopup_view2 = dialog.findViewById(R.id.chatpopup_view2);
        View chatpopup_view5 = dialog.findViewById(R.id.chatpopup_view5);

        // Localised strings for this popup come from language page "49" for the stored "LangCode",
        // defaulting to 0.
        int languagepos = PreferenceManager.getDefaultSharedPreferences(GalleryView.this).getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        final HashMap<String, String> langDataMap = dbOpenHelper.getLanguageForPage("49", languagepos);
        // The blink-image check below sets the forward entry's visibility again, so its result is
        // what the user sees.
        if (chat.getFlag() == 2) {
            text_Forward.setVisibility(View.VISIBLE);
        } else {
            text_Forward.setVisibility(View.GONE);
        }

        // For "blink-image" messages, forwarding and sharing are hidden together with their
        // divider views.
        if (chat.getSubject().equalsIgnoreCase("blink-image")) {
            text_Forward.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            chatpopup_view2.setVisibility(View.GONE);
            chatpopup_view5.setVisibility(View.GONE);
        } else {
            text_Forward.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            chatpopup_view2.setVisibility(View.VISIBLE);
            chatpopup_view5.setVisibility(View.VISIBLE);
        }

        // Set theme attributes
        if (themeContainer != null) {
            // Each theme colour is applied only when it is non-null and non-empty, so
            // Color.parseColor is never given an empty string.
            if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase(""))
                selectTitle.setTextColor(Color.parseColor(themeContainer.getPopup_head_bgclr()));

            if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                cancelButton.setBackgroundColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));
                //Set Drawable Button Color
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.ll_bottom_layout), themeContainer.getPopup_fullcncl_btn_bgclr());
            }
            if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase(""))
                cancelButton.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_txtclr()));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        text_Forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding queues the message in forward_chat_array and clears its
                // selected-for-forward flag; the popup stays open.
                forward_chat_array.add(chat);
                chat.setThisIsSelectedForForward(false);
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        text_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // English defaults stand unless page "49" supplies localised text for the
                    // header and the alert.
                    String delMsgHeader = "Delete Message";
                    String alrtMsg = "Do you want to delete this message?";
                    if (langDataMap.containsKey("chat_onLongPress_delMsgHeader"))
                        delMsgHeader = langDataMap.get("chat_onLongPress_delMsgHeader");
                    if (langDataMap.containsKey("chat_onLongPress_delMsgAlrt"))
                        alrtMsg = langDataMap.get("chat_onLongPress_delMsgAlrt");

                    String pageId="59";
                    int langCode = PreferenceManager.getDefaultSharedPreferences(GalleryView.this).getInt("LangCode", 0);
                    String okBtnTxt ="Ok";
                    String cancelBtnText="Cancel";
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(GalleryView.this);
                    // This second map, for language page "59", hides the outer one inside this
                    // block and supplies only the OK and Cancel labels.
                    final HashMap<String, String> langDataMap = dbOpenHelper.getLanguageForPage(pageId, langCode);
                    if (langDataMap != null)
                    {
                        if (langDataMap.containsKey("okLbl"))
                            okBtnTxt =langDataMap.get("okLbl");
                        if (langDataMap.containsKey("cancelLbl"))
                            cancelBtnText=langDataMap.get("cancelLbl");
                    }

                    final GeneralDialogIcon dialogView = GeneralDialogIcon.getInstance();
                    dialogView.createDialog(GalleryView.this);
                    // The cancel label is passed before the OK label, matching the order
                    // configureDialog receives them.
                    dialogView.configureDialog(delMsgHeader, alrtMsg, cancelBtnText, okBtnTxt,0,"\ue960", new OnDialogClicked() {
                        @Override
                        public void onOk()
                        {
                            Chat_DataSource chatDataSource = new Chat_DataSource(GalleryView.this);
                            // Broadcast messages are deleted through Chat_DataSource. Other
                            // messages post a sticky delete event with the receiver jid and packet
                            // id, delete their media through DeleteManager, then delete the row.
                            if (chat.getChatType().equalsIgnoreCase(ChatType.BROADCAST)) {
                                chatDataSource.deleteBroadcastChat(chat.getPacketID());
                            } else {

                                StickyDeleteEvent stickyEvent = new StickyDeleteEvent();
                                stickyEvent.setJid(chat.getReciever());
                                stickyEvent.setPacketId(chat.getPacketID());
                                UtilFunctions.postStickyOnUIEventBus(stickyEvent);

                                Chat_Db_Helper chatDbHelper = new Chat_Db_Helper();
                                if (UtilFunctions.isMedia(chat.getSubject())) {
                                    DeleteManager.getInstance().deleteMediafiles(chat.getSubject(), chat.getMediaPath());

                                }
                                chatDbHelper.deleteRow(chat.getPacketID(), true);
                            }
                            // Remove the local media file if chat is media type
                            if (UtilFunctions.isMedia(chat.getSubject())) {
                                File fdelete = new File(chat.getMediaPath());
                                if (fdelete.exists()) {
                                    boolean success = FileStorageUtils.deleteRecursively(fdelete);
                                    System.out.println("media file deletd on long click : " + success);
                                }
                            }
                            dialog.dismiss();
                            dialogView.closeDialog();
                            // The viewer closes after deletion because the message it showed is
                            // gone.
                            GalleryView.this.finish();
                        }

                        @Override
                        public void onCancel()
                        {
                            dialog.dismiss();
                            dialogView.closeDialog();
                        }
                    });
                    dialogView.showDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });

        dialog.show();
    }

    /**
     * Returns null when jid is unset. If jid contains "@" plus the server IP, it returns the full
     * own XMPP id; otherwise it returns only the part before "@", e.g. "user@host" gives "user".
     */
    public String getUsername() {
        if (jid == null) {
            return null;
        }
        if (jid.contains("@" + UtilFunctions.getInstance().getServerIP(GalleryView.this))) {
            return UtilFunctions.getSelfXMPPID(GalleryView.this);
        } else {
            return UtilFunctions.getSelfXMPPID(GalleryView.this).split("@")[0];
        }
    }

    @Override
    public void update(final List<?> fileItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Looks up mediaLocalPath of the first chats row with the given packet id. It returns null
     * when there is no row or the query throws, and closes the cursor in every case.
     */
    private  String getMediaPath(String packetId){
        String path = null;
        Cursor cursor = null;
        String sql = "select mediaLocalPath from chats where packetID = ? ";
        Chat_Db_Helper dbHelper = new Chat_Db_Helper();
        try {
            cursor = dbHelper.getChatDb().getReadableDatabase().rawQuery(sql, new String[]{packetId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                final int columnIndex = cursor.getColumnIndex("mediaLocalPath");
                path = cursor.getString(columnIndex);
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button; the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the height before any change and animates the bar over 200 ms. The date and time
     * arguments are not used; the text comes from the bottomBarDate and bottomBarTime fields.
     */
    public void toggleToolbar(final String fileName, String date, String time) {

        final int barHeight = bottomBar.getHeight();
        // When hiding, visibility becomes GONE at the start of the animation, so the bar
        // disappears at once. For a 120 px bar the slide runs from -120 to 0 on a gone view.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setTranslationY(-barHeight);
            bottomBar.animate()
                    .translationYBy(barHeight)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    })
                    .start();

        } else {
            // When showing, the bar slides from +barHeight up to 0, e.g. from 120 to 0. Visibility
            // and text are set at animation start so they appear as the slide begins.
            bottomBar.setTranslationY(barHeight);
            bottomBar.animate()
                    .translationYBy(-barHeight)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            bottomBar.setVisibility(View.VISIBLE);
                            txt_name.setText(fileName);
                            txt_date.setText(bottomBarDate);
                            txt_time.setText(bottomBarTime);
                        }
                    })
                    .start();

        }
    }

    /**
     * Always makes the bar visible, even if toggleToolbar had hidden it, so every page change
     * shows it again.
     */
    public void setBottomBar(String fileName, String date, String time){
        bottomBar.setVisibility(View.VISIBLE);
        txt_name.setText(fileName);
        txt_date.setText(date);
        txt_time.setText(time);

    }

    private void initData(FileItem fileItem) {

        // The item time is treated as epoch milliseconds and formatted in the device's default
        // time zone.
        long timeInMilis = fileItem.getTime();
        bottomBarDate = getDate(timeInMilis);
        bottomBarTime = getTime(timeInMilis);

    }

    private String getDate(long millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(millis);
        // Day and month come out zero-padded with a four-digit year, separated by hyphens.
        String date = DateFormat.format("dd-MM-yyyy", cal).toString();
        return date;
    }

    private String getTime(long millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(millis);
        // Calendar.HOUR runs 0 to 11 and the minute is not zero-padded, so 12:05 in the afternoon
        // renders as "0:5PM".
        String time = cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ((cal.get(Calendar.AM_PM) == 0)? "AM": "PM");;
        return time;
    }

    /**
     * Prefers the item's own file, decrypting it to a temporary path when
     * CryptoHelper.isSiccuraExtension accepts it. If the item has no file, it falls back to the
     * path in the item's JSON, decrypted the same way. Returns null when no path is found.
     */
    private String getFileName(FileItem fileItem) {

        String fileName = null;

        String filePath = null;
        if (fileItem.getFile() != null &&
                CryptoHelper.isSiccuraExtension(fileItem.getFile())) {
            filePath = CryptoHelper.decryptMyFile(fileItem.getFile(), fileItem.getCryptKey(), CryptoHelper.getTempFilePath(fileItem.getFile(), "file"));
            addTmpPath(filePath);
        }
        else if (fileItem.getFile() != null) {
            filePath = fileItem.getFile();
        }

        // Fall back to the media path stored in the item's JSON
        if (filePath==null) {
            filePath = FileQueries.retrieveMediaPathFromJson(fileItem);
            if (filePath != null && CryptoHelper.isSiccuraExtension(filePath)) {
                filePath = CryptoHelper.decryptMyFile(filePath, fileItem.getCryptKey(), CryptoHelper.getTempFilePath(filePath, "file"));
                addTmpPath(filePath);
            }
        }

        if (filePath != null) {
            // Keeps the text after the last "/", e.g. "/dir/pic.jpg" gives "pic.jpg". A path
            // without "/" gives lastIndexOf -1, so the whole string is kept. For decrypted files
            // this is the temporary file's name.
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        }
        return fileName;

    }

    /**
     * Ignores null, which decryptMyFile may give on failure, and creates the list on first use so
     * onPause can delete every recorded path.
     */
    private void addTmpPath(String path) {
        if (path == null) {
            return;
        }
        if (tmpFilePath == null) {
            tmpFilePath = new ArrayList<>();
        }
        tmpFilePath.add(path);
    }
}
