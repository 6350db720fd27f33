package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.AdapterView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.IabResult;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatHelper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.eventbus.chat.BlinkEvent;
import yw.wemet.ngageapp.eventbus.chat.UnstealthEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.ThreadExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * This class act as bridge between webview and app. It will be used to transmit
 * data from Java to Javascript and vice-versa.
 */
public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {

    String TAG;

    public static String chatPatner;
    public static String name;
    public static CreateChatMessage chatme;
    public static String receiverName;
    String fjid, f_xmpp_id, selfXmppId, grpSender;
    private String mod_id;

    String font, path, issubscription, success, json, purchase_error, productId, feature_id;
    private String error;
    NgageSharePreferences ngageSharePreferences;
    boolean isGroup;
    private boolean broadcast;
    private boolean isRequestArrive;
    GeneralLoaderDialog loader;
    public boolean stealthON;
    private int REQUEST_DOODLE_PLUS;
    Context context;
    public Chat_DataSource dataSource;


    /**
     * Dispatches on the message subject, ignoring case. The plain, "blink-", "safe_" and "plus_"
     * variants of a media type share one handler. An unknown subject does nothing. Malformed JSON
     * or a missing "subject" is caught and only logged.
     */
    public void openMedia(final String jsonObject, String sender, final String file_path) {
        try {
            final JSONObject object = new JSONObject(jsonObject);
            final String subject = object.getString("subject");
            final ChatMessages chat = UtilFunctions.getInstance().getChatObjectfrimjson(object);
            String server_name = "";
            if (object.has("groupServerName")) {
                server_name = object.getString("groupServerName");
            }
            // name is static and is set only when "ismine" is present. Otherwise it keeps the
            // previous message's value.
            if (isGroup) {
                if (object.has("ismine")) {
                    if (Boolean.parseBoolean(object.getString("ismine"))) {
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(NavigationActivity.this);
                        // The own first name comes from the default preferences. When it is
                        // missing, the literal text "null" is used.
                        name = pref.getString("firstName", "null");
                    } else {
                        if (object.has("sendername"))
                            name = object.getString("sendername");
                    }
                }
            } else {
                if (object.has("ismine")) {
                    if (Boolean.parseBoolean(object.getString("ismine"))) {
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(NavigationActivity.this);
                        name = pref.getString("firstName", "null");
                    } else {
                        // In one-to-one chats, the other side's name is the static receiverName,
                        // not a field from the message.
                        name = receiverName;
                    }
                }
            }

            if (subject.equalsIgnoreCase("file") || subject.equalsIgnoreCase("blink-file") || subject.equalsIgnoreCase("safe_file")) {
                ChatHelper.openViewFileOnClick(NavigationActivity.this, chat, server_name);
            } else if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("blink-image") || (subject.equalsIgnoreCase("safe_image"))) {

                // A "mediapath" in the JSON overrides the path parsed into chat.
                if (object.has("mediapath")) {
                    chat.setMediaPath(object.getString("mediapath"));
                }
                // For an own image, the viewer is given the receiver. For a received image, it is
                // given the sender.
                if (chat.isMine()) {
                    ChatHelper.openImageViewer(chat, NavigationActivity.this, 0,
                            chat.getReciever(), chat.getMediaPath(), chat.getId(), server_name);

                } else {
                    ChatHelper.openImageViewer(chat, NavigationActivity.this, 0,
                            chat.getSender(), chat.getMediaPath(), chat.getId(), server_name);
                }

            } else if (subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("safe_audio")) {
                ChatHelper.openAudioPlayer(NavigationActivity.this, chat.getMediaPath(), null, null, chat, null);
            } else if (subject.equalsIgnoreCase("video") || subject.equalsIgnoreCase("blink-video") || subject.equalsIgnoreCase("safe_video")) {
                ChatHelper.playVideo(NavigationActivity.this, chat.getMediaPath(), chat.getCryptKey(), chat);
            } else if (subject.equalsIgnoreCase("photo_active") || subject.equalsIgnoreCase("plus_photo_active") || subject.equalsIgnoreCase("blink-photo_active") || subject.equalsIgnoreCase("safe_photo_active")) {

                // flag 2: media is available locally
                if (chat.getFlag() == 2) {

                    // The dialog is posted to the UI thread so this method can be called from a
                    // thread other than the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openPhotoActiveDialog(chat, NavigationActivity.this, chat.getMediaPath(), chat.getCryptKey(), null, 0);
                        }
                    });
                }
            } else if (subject.equalsIgnoreCase("komime") || subject.equalsIgnoreCase("blink-komime") || subject.equalsIgnoreCase("plus_komime") || subject.equalsIgnoreCase("safe_komime")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openKomimeDialog(chat, NavigationActivity.this, chat, null, 0);
                        }
                    });

                }
            } else if (subject.equalsIgnoreCase("collage") || subject.equalsIgnoreCase("plus_collage") || subject.equalsIgnoreCase("safe_collage") || subject.equalsIgnoreCase("blink-collage")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openCollageDialog(chat, NavigationActivity.this, chat, null, 0);
                        }
                    });

                }
            } else if (subject.equalsIgnoreCase("discover_me") || subject.equalsIgnoreCase("blink-discover_me") || subject.equalsIgnoreCase("safe_discover_me") || subject.equalsIgnoreCase("plus_discover_me")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openDiscoverMeDialog(chat, NavigationActivity.this, chat.getMediaPath(), null, 0);
                        }
                    });

                }

            } else if (subject.equalsIgnoreCase("current_location")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one long-click entry to the caller's list. The list is changed in place.
     */
    public void addInArrayOnLongClickPrivacy(String featureName, int featureId, boolean enableDisableFeatureFlag, List<RecentChatLongClick> listMediapath) {
        final RecentChatLongClick groupviewchatlongclick = new RecentChatLongClick();
        groupviewchatlongclick.setFeatureName(featureName);
        groupviewchatlongclick.setfeatureId(featureId);
        groupviewchatlongclick.setEnableDisableFeatureFlag(enableDisableFeatureFlag);
        listMediapath.add(groupviewchatlongclick);
    }

    public void getMemberInfo(final String JSON, final String regiterFilefunctionname, String function) {
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            if (jsonObject.has("f_xmpp_id")) {
                f_xmpp_id = jsonObject.getString("f_xmpp_id");
                chatPatner = f_xmpp_id;
            }
            new ArrayList<>();

            ThreadExecutor.getExecutor().run(new Interactor() {

                @Override
                public void run() {
                    Chat_Db_Helper dbhelper = new Chat_Db_Helper();
                    SQLiteDatabase db = dbhelper.getChatDb().getReadableDatabase();
                    JSONObject featureobj = new JSONObject();
                    // The query is keyed by fjid, not by the f_xmpp_id just read from the JSON.
                    Cursor rs = db.rawQuery(DbQueries.getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(fjid), null);
                    // Every row writes into the same featureobj, so when several rows match, the
                    // last row's values win. With no rows, the object carries only font_size.
                    while (rs != null && rs.moveToNext()) {
                        RecentChat recentChat = new RecentChat();
                        try {
                            String recent_chat_premium_feature_scramblechat_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                            String recent_chat_premium_feature_screenshot_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
                            String recent_chat_premium_feature_public_status = rs.getString(rs.getColumnIndex("public_status"));
                            String recent_chat_premium_feature_cf_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
                            String recent_chat_narketing = rs.getString(rs.getColumnIndex("contact_type"));
                            if (recent_chat_narketing != null) {
                                featureobj.put("marketingContact", recent_chat_narketing);
                            }
                            // StealthMode and autoDownload are always reported as "0", whatever
                            // the row holds.
                            featureobj.put("StealthMode", "0");

                            // A null column is reported as "0", so the webview always gets every
                            // status key once a row exists. The same rule applies to the
                            // screenshot, public and cf statuses below.
                            if (recent_chat_premium_feature_scramblechat_status != null) {
                                featureobj.put("scramble_status", recent_chat_premium_feature_scramblechat_status);
                            } else {
                                featureobj.put("scramble_status", "0");
                            }
                            if (recent_chat_premium_feature_screenshot_status != null) {
                                featureobj.put("screenshot_status", recent_chat_premium_feature_screenshot_status);
                                if (StringUtils.isNullOrEmpty(recent_chat_premium_feature_screenshot_status)) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else if (recent_chat_premium_feature_screenshot_status != null && recent_chat_premium_feature_screenshot_status.equals("0")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });

                                }
                            } else {
                                featureobj.put("screenshot_status", "0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                            if (recent_chat_premium_feature_public_status != null) {
                                featureobj.put("public_status", recent_chat_premium_feature_public_status);
                            } else {
                                featureobj.put("public_status", "0");
                            }
                            if (recent_chat_premium_feature_cf_status != null) {
                                featureobj.put("cf_status", recent_chat_premium_feature_cf_status);
                            } else {
                                featureobj.put("cf_status", "0");
                            }
                            featureobj.put("autoDownload", "0");


                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }

                    try {
                        // The font size is added after the row loop, so it is present even when
                        // the query returns nothing.
                        font = PrivacyFeaturePopUp.getInstance(NavigationActivity.this).getFontSize();
                        featureobj.put("font_size", font);
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }


                    Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            // regiterFilefunctionname is the JavaScript callback name supplied by
                            // the caller. It receives the feature object as JSON text.
                            UtilFunctions.bridgeResponse(regiterFilefunctionname, featureobj.toString());
                        }
                    };

                    // The bridge callback is posted to the UI thread because this Interactor runs
                    // on the executor's thread.
                    runOnUiThread(run);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void btnDoodleClick() {
        // Broadcast takes priority over group. A chat that is both gets mod_id "1".
        if (broadcast) {
            mod_id = "1";
        } else if (isGroup) {
            mod_id = "2";
        } else {
            mod_id = "3";
        }
        Intent intent = new Intent(NavigationActivity.this, DoodlePlusActivity.class);
        intent.putExtra("mod_id", mod_id);
        intent.putExtra("fromChat", true);
        intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
        // The result comes back through onActivityResult under REQUEST_DOODLE_PLUS.
        startActivityForResult(intent, REQUEST_DOODLE_PLUS);
    }

    public void onEventMainThread(UpdateLastSeen event) {
        String timestamp = event.getLastSeen();
        updateLastSeen(timestamp);
    }

    public void updateLastSeen(String timestamp) {
        // Setting this flag stops the 10 second fallback in requestLastSeenFromJid from also
        // querying last activity.
        isRequestArrive = true;
        // "0" is the marker for a contact who is online now and is shown as "Online" instead of a
        // time. A null timestamp throws here.
        if (timestamp.equals("0")) {
            timestamp = "Online";
        } else {
            // The timestamp may carry a fractional part after a dot, and only the whole part
            // before it is parsed; "1700000000.75" becomes 1700000000. A value that is not numeric
            // throws NumberFormatException out of this method.
            long date = Long.parseLong(timestamp.split("\\.")[0]);
            timestamp = TimeUtil.getHumanReadableFormat(date);
        }
        final String finalTimestamp = timestamp;
        UtilFunctions.bridgeResponse("updateLastSeenOnWebView", jsString(finalTimestamp));
    }

    private static String jsString(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes it, so the bridge receives
        // a valid JavaScript string literal. String.valueOf turns null into the text "null" rather
        // than failing.
        return JSONObject.quote(String.valueOf(value));
    }

    private void updateLastSeenOnWebView(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateLastSeenOnWebView", jsString(data));
            }
        });
    }

    private void requestLastSeenFromJid() {

        try {
            if (!isGroup) {
                // The flag is cleared before the request goes out, so only an answer that arrives
                // after this point cancels the fallback.
                isRequestArrive = false;
                ChatMessages chatMessages = new ChatMessages();
                chatMessages.setSender(selfXmppId);
                chatMessages.setReciever(fjid);
                chatMessages.setSubject("ls_request");
                chatMessages.setMessage("0");
                // This is only reached for one-to-one chats. chatme is static and is not
                // null-checked here. A null value throws, and the catch below swallows it.
                chatme.sendLastSeen(chatMessages);

                // fall back to querying last activity if no answer arrives in time
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isRequestArrive) {
                            if (chatme != null) {
                                chatme.getLastActivity();
                            }
                        }
                    }
                }, 10000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoader(final Activity activity, boolean isShow) {
        // A loader is created and shown only when none exists, so repeated calls while one is open
        // do nothing. closeLoader sets the field back to null so the next call creates a new one.
        if (loader == null) {
            loader = GeneralLoaderDialog.getInstance();
            loader.createDialog(NavigationActivity.this);
            // Showing a dialog on a finishing activity is skipped. The loader is still stored, so
            // closeLoader must run before a later call can show one.
            if (!isFinishing()) {
                loader.showDialog();
            }
        }
    }

    public void closeLoader() {
        if (null != loader) {
            loader.closeDialog();
            loader = null;
        }
    }

    public boolean fetchMarketingContact(String markettingContact) {
        DatabaseHandler databaseHandler = new DatabaseHandler();
        // Only the local part of the JID is used for the lookup.
        String jid = StringUtils.parseName(markettingContact);
        return databaseHandler.isMarketingContact(jid);
    }

    public boolean fetchCopyforwardstatus(String jid) {
        DatabaseHandler databaseHandler = new DatabaseHandler();
        return databaseHandler.getCopyForwardStatus(jid);
    }

    public void getTranslatedMessage(final String json, final String sucess, String failure) {

        ThreadExecutor.getExecutor().run(new Interactor() {

            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // The translation is looked up by packet id under the "Default" key. A
                    // JSONException here is swallowed, and no callback is made.
                    String translatedString = dataSource.chk_for_lang_translation(jsonObject.getString("packetid"), "Default");
                    final JSONObject object = new JSONObject();
                    object.put("text", translatedString);
                    object.put("packetid", jsonObject.getString("packetid"));
                    String jsondata = object.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // jsondata is sent as raw JSON text, not as a quoted string.
                            UtilFunctions.bridgeResponse(sucess, jsondata);
                        }
                    });
                } catch (JSONException e) {
                }
            }
        });

    }

    public void onEvent(final BlinkEvent blinkEvent) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The blinked packet id is passed to the webview as a quoted string on the UI
                // thread.
                UtilFunctions.bridgeResponse("blinkMessage", jsString(blinkEvent.getPacketId()));
            }
        });
    }

    public void onEvent(UnstealthEvent unstealthEvent) {
        // fjid must be set before this event arrives, or this throws. Stealth is turned off only
        // for this chat's JID and only on success code 0.
        if (fjid.equalsIgnoreCase(unstealthEvent.getJid())) {
            if (unstealthEvent.getSuccessCode() == 0) {
                stealthON = false;

            }
        }
    }

    public void sendThemeWebview(Intent data) throws JSONException {
        String chattheme_name = null, chattheme_cat_id = null, chattheme_id = null, zipurl = null;
        if (data != null) {
            if (data.hasExtra("listthemeid")) {
                chattheme_id = data.getStringExtra("listthemeid");
            }
            String path = null;
            if (data.hasExtra("themeFolderPaths")) {
                path = data.getStringExtra("themeFolderPaths");
            }
            if (data.hasExtra("name")) {
                chattheme_name = data.getStringExtra("name");
            }
            if (data.hasExtra("chattheme_cat_id")) {
                chattheme_cat_id = data.getStringExtra("chattheme_cat_id");
            }

            if (data.hasExtra("zipurl")) {
                zipurl = data.getStringExtra("zipurl");
            }


        }
        // The theme fields may be null when the intent or an extra is absent. JSONObject.put with
        // a null value removes the key rather than storing it.
        JSONObject object = new JSONObject();
        object.put("id", chattheme_id);
        object.put("name", chattheme_name);
        object.put("zipurl", zipurl);
        object.put("chattheme_cat_id", chattheme_cat_id);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The webview is notified with an empty payload.
                UtilFunctions.bridgeResponse("chatThemeDownloaded", "");
            }
        });

    }

    private void showThemeWebview(final String sucess, String failure) {
        try {
            String id = null;

            if (isGroup) {
                if (grpSender.contains("@")) {
                    String[] array = grpSender.split("@");
                    String sender = array[0];
                }
                // For groups, only the part of fjid before "@" is used as the theme key.
                if (fjid.contains("@")) {
                    String[] jidarray = fjid.split("@");
                    String receiver = jidarray[0];
                    id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                            .getLastThemeId(UtilFunctions.getSelfXMPPID(), receiver, true);
                } else {
                    id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                            .getLastThemeId(UtilFunctions.getSelfXMPPID(), fjid, true);
                }
            } else {
                id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                        .getLastThemeId(UtilFunctions.getSelfXMPPID(), fjid, false);
            }

            // When no theme id is stored, no callback is sent.
            if (id != null) {
                path = UtilFunctions.getInstance().getImagePath(id);
                // when an app theme is applied and matches this chat theme, use the app theme's path
                if (ngageSharePreferences.isAppThemeApplied(MainApp.getInstance())) {
                    // When an app theme is applied and it maps to this chat theme, the app theme's
                    // asset path replaces the stored one.
                    if (id.equalsIgnoreCase(String.valueOf(UtilFunctions.getInstance().getChatThemeForAppTheme(context)))) {
                        path = ngageSharePreferences.getAssociateThemePath(MainApp.getInstance());
                    }
                }

                // Fallback order when a file is missing: the chat theme's path, then the app
                // theme's chat theme, then the default chat theme.
                if (!(new File(path).exists())) {
                    String apptheme_id = String.valueOf(UtilFunctions.getInstance().getChatThemeForAppTheme(MainApp.getInstance()));
                    path = UtilFunctions.getInstance().getImagePath(apptheme_id);
                    if (!(new File(path).exists())) {
                        path = ThemeController.getInstance().getDefaultChattheme_path(MainApp.getInstance());
                    }

                }
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse(sucess, jsString(path));
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    String SKU_ID;
    IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    public void setStatusBarColor(String colorinhex) {
        try {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and some named colors. Anything
            // else throws, and the error is only logged.
            GUIUtils.setStatusBarColor(this, Color.parseColor(colorinhex));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * This overload leaves json, issubscription and productId as any earlier call set them. The
     * launch check in config_billing depends on issubscription.
     */
    public void purchaseFlow(String skuid, String feature_id, String sucessfunction, String failure_function) {
        SKU_ID = skuid;
        success = sucessfunction;
        purchase_error = failure_function;
        this.feature_id = feature_id;
        config_billing();
    }

    public void purchaseFlow(String packet_id, String is_subscription, String skuid, String feature_id, String product_id, String sucessfunction, String failure_function) {

        json = packet_id;
        issubscription = is_subscription;
        SKU_ID = skuid;
        this.feature_id = feature_id;
        productId = product_id;
        success = sucessfunction;
        purchase_error = failure_function;
        config_billing();
    }

    private void config_billing() {
        // Each purchase creates a new IabHelper and replaces the field, so the listener below uses
        // the latest helper.
        mHelper = new IabHelper(NavigationActivity.this, UtilFunctions.base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "magazine Setup finished.");
                // If setup fails, an alert shows the helper's message and no purchase flow is
                // started.
                if (!result.isSuccess()) {
                    Log.d(TAG, "magazine Setup finished 182");
                    UtilFunctions.getInstance().showAlert(MainApp.getInstance(), result.getMessage());
                    return;
                }
                // A purchase is launched only after setup succeeds and the SKU is non-empty.
                // issubscription "1" starts a subscription flow and "0" a one-time purchase. With
                // any other value, or null, nothing is launched. 1002 is the request code the
                // purchase result comes back with.
                if (mHelper != null && SKU_ID != null && (!SKU_ID.equalsIgnoreCase(""))) {
                    if (issubscription != null && issubscription.equalsIgnoreCase("1")) {
                        mHelper.launchSubscriptionPurchaseFlow(NavigationActivity.this, SKU_ID, 1002, mPurchaseFinishedListener);
                    } else if (issubscription != null && issubscription.equalsIgnoreCase("0")) {
                        mHelper.launchPurchaseFlow(NavigationActivity.this, SKU_ID, 1002, mPurchaseFinishedListener);
                    }
                }
                Log.d(TAG, "magazine Querying inventory 195");
            }
        });
    }

    private void errorWhilePurchase() {
        // The callback named by error is called with the packet data stored in json, quoted as a
        // JavaScript string.
        UtilFunctions.bridgeResponse(error, jsString(json));
    }

}
