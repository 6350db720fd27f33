package yw.wemet.ngageapp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.melletix.k9.K9;
import com.google.gson.Gson;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.UIEventBus.UpdateAdapterUiEvent;
import yw.wemet.ngageapp.eventbus.chat.PublicKeyUpdateEvent;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {
    public static String public_Key_RSA = null;
    String selfXmppId;
    public static WebView webview;
    Context context;
    RecentChat rc;
    private boolean isScramble;
    String fjid;
    String font;
    public boolean stealthON;
    public boolean stealthCheck;
    BaseNGageContacts Bcontact;
    MyJavaScriptInterface javascriptInterface;
    String url;
    private RelativeLayout mWebContainer;

    /**
     * Builds the RecentChat for one contact from the stealth-mode recent-chat query and returns it
     * through the rc field. The local rc inside the loop shadows the field. Only the first
     * collected row is kept. If no row qualifies, list1.get(0) throws and the exception is caught,
     * so the method returns whatever the field held before, which may be null.
     */
    public RecentChat getRecentChatForPrivacyPopup(String contactJid) {
        SQLiteDatabase db_readable;
        Cursor cursor = null;
        Chat_Db_Helper chatDbHelper = new Chat_Db_Helper();
        String message, flag, id, path = null;
        int counter = 0;
        List<RecentChat> list1 = new ArrayList<RecentChat>();
        try {
            db_readable = chatDbHelper.getChatDb().getReadableDatabase();
            // query
            String query = DbQueries.getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(contactJid);
            cursor = db_readable.rawQuery(query, null);
            // An empty result skips the loop entirely. The list then stays empty and the get(0)
            // below throws into the catch block.
            if (cursor != null && cursor.getCount() > 0) {// check null
                // condition
                if (!cursor.isAfterLast()) {// check last condition
                    cursor.moveToFirst();// pointing cursor to first row
                    while (!cursor.isAfterLast()) {// move to next rows
                        String unreadCount = "0";
                        RecentChat rc = new RecentChat();
                        flag = cursor.getString(cursor.getColumnIndex("flag"));
                        id = cursor.getString(cursor
                                .getColumnIndex("id"));
                        String grp_sender = cursor.getString(cursor
                                .getColumnIndex("grp_sender"));
                        String sender = cursor.getString(cursor
                                .getColumnIndex("sender"));
                        String receiver = cursor.getString(cursor
                                .getColumnIndex("reciever"));
                        String public_Key = cursor.getString(cursor
                                .getColumnIndex("public_key"));

                        // Unsent messages are gathered for every row, including group rows that
                        // are never added to the list.
                        getUnsentMessagesForRecentChat(db_readable, rc, sender, receiver);
                        // A non-empty grp_sender marks a group row. For such a row only the unread
                        // count is read, and the row is not added to list1.
                        if (grp_sender != null && grp_sender.length() > 0) {
                            unreadCount = ""
                                    + cursor.getInt(cursor
                                    .getColumnIndex("unread_count"));
                        } else {
                            rc.setPublic_key_RSA(public_Key);
                            rc.setSender(sender);
                            rc.setId(flag);
                            rc.setUserId(cursor.getString(cursor
                                    .getColumnIndex("uid")));
                            rc.setReciever(receiver);
                            String subject = cursor.getString(cursor
                                    .getColumnIndex("subject"));
                            rc.setSubject(subject);
                            String packetID = cursor.getString(cursor
                                    .getColumnIndex("packetID"));
                            rc.setPacketID(packetID);
                            rc.setChatId(cursor.getString(cursor
                                    .getColumnIndex("chatId")));
                            rc.setDatetime(cursor.getString(cursor
                                    .getColumnIndex("time")));

                            rc.setDeliveryStatus(cursor.getString(cursor
                                    .getColumnIndex("delivery_status")));
                            // decrypt message if message is encoded
                            try {
                                String cipherKey = cursor.getString(cursor
                                        .getColumnIndex("column2"));

                                String dbMessage = cursor.getString(cursor
                                        .getColumnIndex("message"));
                                // A cipher key stored as null, the text "null" or "0" means the
                                // message was not wrapped with RSA. It is then decrypted with the
                                // app's local cipher. Audio-call rows are stored as plain text and
                                // used as they are.
                                if (cipherKey == null || cipherKey.equals("null") || cipherKey.equals("0")) {
                                    if (!subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                                        message = UtilFunctions.getInstance().getSecurityAndoid().decrypt(dbMessage);
                                    } else {
                                        message = dbMessage;
                                    }
                                } else {
                                    // The stored key is Base64 text. It is decoded, unwrapped with
                                    // this user's RSA private key, and the result is used as the
                                    // key for the message body. This needs selfXmppId to be set,
                                    // which loadWebviewByIntentData does from the intent.
                                    byte[] decryptKey = CryptoHelper.decryptWithRSA(yw.wemet.ngageapp.InApp.util.Base64.decode(cipherKey), CryptoHelper.getPrivateKey(selfXmppId));
                                    message = CryptoHelper.decryptString(dbMessage, decryptKey);
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                message = cursor.getString(cursor
                                        .getColumnIndex("message"));
                            }
                            // Subjects containing "safe" never show their text in the list and
                            // show the fixed label instead.
                            if (subject != null && subject.contains("safe")) {

                                rc.setMessage("Safe Chat");
                            } else {
                                rc.setMessage(message);
                            }
                            rc.setReadStatus(cursor.getString(cursor
                                    .getColumnIndex("read_status")));
                            rc.setPublicstatus(cursor.getString(cursor
                                    .getColumnIndex("public_status")));
                            String chatDp = cursor.getString(cursor.getColumnIndex("contact_username"));
                            // The contact_username column takes priority as the media path.
                            // mediaLocalPath is used only when that column is null or empty. If
                            // both are empty, the user part of the packetID fills in below.
                            if (chatDp != null && !chatDp.equalsIgnoreCase("")) {
                                rc.setMediaPath(chatDp);
                            } else {
                                path = cursor.getString(cursor
                                        .getColumnIndex("mediaLocalPath"));
                                rc.setMediaPath(path);
                            }

                            if (StringUtils.isNullOrEmpty(rc.getMediaPath())) {
                                rc.setMediaPath(StringUtils.parseName(packetID));
                            }
                            rc.setAvatar(cursor.getString(cursor
                                    .getColumnIndex("pic")));
                            String isScrambleC = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                            // Only the exact value "1" (any case) turns scramble on here. In
                            // getContactListForForward the default is the other way round.
                            if (isScrambleC != null && isScrambleC.equalsIgnoreCase("1")) {
                                rc.setScrambleChat(true);
                            } else {
                                rc.setScrambleChat(false);
                            }
                            counter = cursor.getInt(cursor
                                    .getColumnIndex("unread_count"));

                            // An unread_count of -1 leaves the count at "0". Any other value,
                            // including 0, is copied as it is.
                            if (!String.valueOf(counter).equalsIgnoreCase("-1")) {
                                unreadCount = String.valueOf(counter);
                            }
                            rc.setUnreadCounter(unreadCount);
                            String marketingContact = cursor.getString(cursor
                                    .getColumnIndex("contact_type"));
                            if (marketingContact != null)
                                rc.setMarketingContact(marketingContact);
                            rc.setScreenShot(cursor.getString((cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS))));
                            String status = UtilFunctions.getInstance().isChatLock(NavigationActivity.this.context, packetID);
                            rc.setChatLockStatus(status);

                            // self chats are left out
                            if (!sender.equalsIgnoreCase(receiver)) {
                                list1.add(rc);
                            }
                        }

                        cursor.moveToNext();
                    } // end of while
                }
            }
            // for forward single contacts
            rc = list1.get(0);
            Log.d("size ", "" + list1.size());

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return this.rc;

    }

    /**
     * Same pattern as above: the first contact row is stored in Bcontact and returned. On an empty
     * result the get(0) exception is caught and the previous Bcontact is returned. The Gson and
     * DatabaseHandler instances are created and discarded.
     */
    public BaseNGageContacts getContactListForForward(String Cjid) {
        Cursor cursor = null;
        List<BaseNGageContacts> list1 = new ArrayList<BaseNGageContacts>();
        new Gson();
        new DatabaseHandler();
        String query = DbQueries.getContactListForForward_ngagecon_PrivacySetting_premium_feature_StealthModeTables(Cjid);

        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID(this)));
            SQLiteDatabase sqLiteDatabase = UtilFunctions.getSqliteInstance(smsDatabaseHelper, smsDatabaseHelper.getDatabaseName());
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null) {
                // Columns 0 to 7 are read by position. They must match the select order in
                // DbQueries, namely uid, number, name, pic, jid, token, privacy code and stealth
                // status. Later columns are looked up by name.
                while (cursor.moveToNext()) {
                    BaseNGageContacts contacts = new BaseNGageContacts();
                    contacts.setUserid(cursor.getString(0));
                    String contName = cursor.getString(1);
                    contacts.setNumber(contName);
                    String userName = cursor.getString(2);
                    // A non-empty user name replaces the number as the display name. Otherwise the
                    // number is shown.
                    if (userName != null && !userName.equals(""))
                        contName = userName;
                    contacts.setUserName(contName);
                    contacts.setPicUrl(cursor.getString(3));
                    contacts.setJid(cursor.getString(4));
                    contacts.setPrivate_token(cursor.getString(5));
                    contacts.setPrivacyCode(cursor.getInt(6));
                    String stealthFeatureStatus = cursor.getString(7);
                    // Any non-null stealth value counts as on, even "0".
                    if (stealthFeatureStatus != null) {
                        contacts.setStealthModeOn(true);
                    } else {
                        contacts.setStealthModeOn(false);
                    }
                    String ct = cursor.getString(cursor.getColumnIndex("contact_type"));
                    if (ct != null) {
                        contacts.setMarketingUser(ct);
                    }
                    String isScrambleC = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                    // Scramble defaults to true. Only an explicit "0" turns it off, so a missing
                    // or null status means scrambled.
                    if (isScrambleC != null && isScrambleC.equalsIgnoreCase("0")) {
                        contacts.setScrambleChat(false);
                    } else {
                        contacts.setScrambleChat(true);
                    }
                    contacts.setChatLockStatus(UtilFunctions.getInstance().isChatLock(this, cursor.getString(4)));
                    contacts.setPublic_Key_RSA(cursor.getString(cursor.getColumnIndex("public_key")));
                    list1.add(contacts);
                }
            }
            Bcontact = list1.get(0);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return this.Bcontact;
    }

    void disableScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getIntent().hasExtra("screenshot")) {
                String screenShot = getIntent().getStringExtra("screenshot");
                screenShot.equalsIgnoreCase("1");
            } else {
                UtilFunctions.getInstance().isScreenshot(this, fjid, StringUtils.parseName(UtilFunctions.getSelfXMPPID()), "");
            }
        }
    }

    /**
     * The static key is replaced only when the event is for the chat partner currently open.
     * Updates for other contacts are ignored.
     */
    public void onEvent(PublicKeyUpdateEvent publicKeyUpdateEvent) {
        String jid = ChatPatner.getChatPatner();
        if (jid.equalsIgnoreCase(publicKeyUpdateEvent.getJid())) {
            public_Key_RSA = publicKeyUpdateEvent.getPublicKey();
        }
    }

    public void updateScheduleCount(int scheduledMsgCount, boolean cl) {

    }

    public void onEvent(UpdateAdapterUiEvent updateAdapterUiEvent) {

    }


    /**
     * The splash image is searched in the order png, jpg, jpeg, and the first one that exists
     * wins. If none exists, path is left as the theme folder itself. The exists check below then
     * passes whenever that folder exists, and the folder is saved as the image path.
     */
    public void onEvent(ApplyAppThemeEvent applyAppThemeEvent) {
        String path = applyAppThemeEvent.getCurrentThemePath();
        // The sticky event is cleared first so it is not delivered again to later subscribers.
        UtilFunctions.cancelStickyUIEvent(applyAppThemeEvent);
        String splashImagePng = path + "/image/splash.png";
        String splashImageJpg = path + "/image/splash.jpg";
        String splashImageJpeg = path + "/image/splash.jpeg";

        File file1 = new File(splashImagePng);
        File file2 = new File(splashImageJpg);
        File file3 = new File(splashImageJpeg);

        if (file1.exists()) {
            path = splashImagePng;
        } else if (file2.exists()) {
            path = splashImageJpg;
        } else if (file3.exists()) {
            path = splashImageJpeg;
        }
        File file = new File(path);
        if (file.exists()) {
            NgageSharePreferences ngageSharePreferences = new NgageSharePreferences();
            ngageSharePreferences.setDownloadedAppThemeImagePath(NavigationActivity.this, path);
            ngageSharePreferences.setAppThemeApplied(NavigationActivity.this, true);
            ngageSharePreferences.setDownloadedAppThemePath(NavigationActivity.this, applyAppThemeEvent.getCurrentThemePath());
        }
    }

    /**
     * this function sets popup for the privacy dialog
     */
    public void loadPrivacyDialogPopWebview() {
        WebView mWebview = (WebView) findViewById(R.id.bottom_webview);
        PrivacyFeaturePopUp.getInstance(this).loadPrivacyDialogPopWebview(mWebview, this, getSupportFragmentManager());
    }

    /**
     * The intent parameter is only null-checked. All extras are read from getIntent().
     */
    private void loadWebviewByIntentData(Intent intent, boolean focusfromtouch) {
        if (intent != null) {
            // Usertype defaults to 0 for app users and 2 for others. It becomes 1 or 5 from the
            // marketing_Contact extra. When that extra is absent, it becomes 1 from the stored
            // marketing flag for the jid.
            int marketingContact = UtilFunctions.getInstance().isNgageUser(NavigationActivity.this, fjid) ? 0 : 2;
            if (getIntent().hasExtra("scrambleflag")) {
                isScramble = getIntent().getBooleanExtra("scrambleflag", false);
            }
            if (getIntent().hasExtra("marketing_Contact")) {
                String stringExtra = getIntent().getStringExtra("marketing_Contact");
                if (stringExtra != null && stringExtra.equalsIgnoreCase("1")) {
                    marketingContact = 1;
                } else if (stringExtra != null && stringExtra.equalsIgnoreCase("5")) {
                    marketingContact = 5;
                }
            } else {
                if (fetchMarketingContact(getIntent().getStringExtra("jid"))) {
                    marketingContact = 1;
                }
            }

            // Produces for example "&h=640&w=360" from the screen size in density units. It is
            // appended just before the fragment.
            String getScreenSize = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(NavigationActivity.this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(NavigationActivity.this);

            if (focusfromtouch) {
                webview.requestFocusFromTouch();
            }
            stealthON = stealthCheck(getIntent().getStringExtra("jid"));
            // selfXmppId is set here and is also used later for RSA decryption in
            // getRecentChatForPrivacyPopup. It stays null until this runs.
            selfXmppId = getIntent().getStringExtra("xmpp_id");

            // The text after '#' is a page fragment, not a query parameter, so it must stay last.
            // f_nid defaults to 0 when the extra is missing. String extras that are absent are
            // written into the URL as the text "null".
            String bridgeUrl = new UpdateManagerWebView().getUrlPath(19) + "&server_user_id=" + getIntent().getIntExtra("f_nid", 0) + "&xmpp_id=" + selfXmppId + "&platform=android&f_xmpp_id=" + getIntent().getStringExtra("jid") + "&chat_mode=1" + "&f_name=" + getIntent().getStringExtra("chat_name")
                    + "&f_nid=" + getIntent().getIntExtra("f_nid", 0) + "&f_avatar=" + getIntent().getStringExtra("avatar") + "&app_id=6016" + "&lang_id=" + UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this) + "&ad=0&is_notification=true&account_address=" + UtilFunctions.getInstance().getSelfMobileNo(NavigationActivity.this, selfXmppId) + "&scrmb=" + isScramble + "&usertype=" + marketingContact + "&isCopyForwardActive=" + fetchCopyforwardstatus(getIntent().getStringExtra("jid")) + "&fs=" + font + "&isgroup=" + getIntent().getBooleanExtra("isgroup", false)
                    + "&isStealthModeOn=" + stealthON + getScreenSize + "#iframeHeaderPageChat-page";
            webview.loadUrl(bridgeUrl);
        }
    }

    public void destroyWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is detached from its parent before being torn down. Loading about:blank
                // and pausing first stops page activity before destroy.
                mWebContainer.removeView(webview);
                webview.loadUrl("about:blank");
                webview.onPause();
                webview.removeAllViews();
                webview.destroyDrawingCache();
                webview.destroy();
                // Null out the reference so that you don't end up re-using it.
                webview = null;
            }
        });
    }

    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bridge replies are sent only while the app-wide WebView exists. Otherwise the
            // broadcast is ignored.
            if (MainApp.getWebview() != null) {
                if (intent.hasExtra("asset_id")) {
                    String asset_id = intent.getStringExtra("asset_id");

                    // The success callback name comes from the JavaScript interface. The asset_id
                    // is passed to it only when a callback was registered. The theme-downloaded
                    // bridge is sent either way.
                    if (javascriptInterface.SUCCESS_STATUS != null && !javascriptInterface.SUCCESS_STATUS.equalsIgnoreCase("")) {
                        System.out.println("javascript:" + javascriptInterface.SUCCESS_STATUS + "('" + asset_id + "')");
                        UtilFunctions.bridgeResponse(javascriptInterface.SUCCESS_STATUS,asset_id);
                        if (K9.DEBUG) {
                            Log.w("Bridge", "sending Success for downloadstorezip bridge with data: " + asset_id);
                            PrintUtil.printEmailLogFile("sending Success for downloadstorezip bridge with data: " + asset_id);
                        }
                    }
                    UtilFunctions.bridgeResponse("chatThemeDownloaded",""); // chat theme downloaded bridge
                } else if (intent.hasExtra("delete")) {

                }
            }
        }
    }


    //Used for normal sharing task.
    class ShareTask extends AsyncTask<String, Void, Bitmap> {
        String url;
        JSONObject jsonObject;
        String title;
        String base64Img;
        String photo;
        String feedUrl;
        String share_count;
        String reward_points;
        String wpid;
        String shareText;

        /**
         * valurl is a JSON object string, not a URL. It is parsed in onPreExecute on the UI
         * thread.
         */
        public ShareTask(String valurl) {
            url = valurl;
        }

        /**
         * Each image gets a millisecond-timestamp file name in the sharing folder. The returned
         * Uri wraps a plain file path with no scheme. A write failure is only logged, and the Uri
         * is still returned.
         */
        public Uri getImageUri(Context inContext, Bitmap inImage) {
            File tempFile = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/" + System.currentTimeMillis() + ".png");
            if (tempFile.exists()) {
                FileStorageUtils.deleteRecursively(tempFile);
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                inImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            return Uri.parse(tempFile.getAbsolutePath());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                jsonObject = new JSONObject(url);
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                    // The title is URL-decoded once. Any "%20" still left afterwards, as in a
                    // double-encoded value, is also turned into spaces.
                    title = URLDecoder.decode(title, "UTF-8");
                    if (title.contains("%20"))
                        title = title.replaceAll("%20", " ");
                }

                if (jsonObject.has("attachment_base64Img")) {
                    base64Img = jsonObject.getString("attachment_base64Img");
                }

                if (jsonObject.has("attachment")) {
                    photo = jsonObject.getString("attachment");
                }

                if (jsonObject.has("feedUrl")) {
                    feedUrl = jsonObject.getString("feedUrl");
                }

                // wp_id is read before share_text because the "$x$" placeholder in the share text
                // is replaced with it.
                if (jsonObject.has("wp_id")) {
                    wpid = jsonObject.getString("wp_id");
                }

                if (jsonObject.has("share_count")) {
                    share_count = jsonObject.getString("share_count");
                }

                if (jsonObject.has("reward_points")) {
                    reward_points = jsonObject.getString("reward_points");
                }

                if (jsonObject.has("share_text")) {
                    shareText = jsonObject.getString("share_text");
                    if (shareText.contains("$x$")) {
                        shareText = shareText.replace("$x$", wpid);
                    }
                }

            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                PrintUtil.printStackTrace(e);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // An inline Base64 image takes priority over the attachment URL. The URL is loaded
                // through Glide as a 200x200 bitmap. get() blocks, which is allowed only because
                // this runs off the UI thread.
                if (base64Img == null) {

                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(NavigationActivity.this)
                                    .asBitmap()
                                    .load(photo)
                                    .into(200, 200); // Width and height

                    Bitmap bitmap = futureTarget.get();
                    return bitmap;
                }
                byte[] decodedString = android.util.Base64.decode(base64Img, android.util.Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The compressed PNG bytes in the stream are not used. The decoded bitmap is
                // returned.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                return bitmap;
            } catch (Exception e) {

                try {

                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(NavigationActivity.this)
                                    .asBitmap()
                                    .load(photo)
                                    .into(200, 200); // Width and height
                    Bitmap bitmap = futureTarget.get();
                    return bitmap;
                } catch (InterruptedException e1) {
                    PrintUtil.printStackTrace(e1);
                } catch (ExecutionException e1) {
                    PrintUtil.printStackTrace(e1);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap means neither source loaded, and nothing is shared.
            if (bitmap != null) {
                Uri imagepath = getImageUri(NavigationActivity.this, bitmap);
                share(imagepath);
            }
        }

        private void share(Uri bitmap) {
        }
    }
}
