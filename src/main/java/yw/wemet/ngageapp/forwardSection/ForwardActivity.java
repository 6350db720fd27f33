/*
 * Lets the user pick a contact, recent chat or group and forwards or shares content to it. The
 * content can be a forwarded chat message, a sticker ("plus") message, a JSON article, banner,
 * event or offer, or media, text or a file that another app handed over through ACTION_SEND.
 * onCreate checks registration and storage permission, and initScreen then runs readIntentExtras.
 * That method fills the activity fields (chatMessage, subject, mimeType, mediaPath, jsonPayload
 * and others) that the send methods read later. The pager fragments call the sendXxxFromAdapter
 * entry points once per chosen recipient. Each send builds a ChatMessages record and a Smack
 * Message, stores both through MessageStore, posts non-media messages on the message bus, and
 * queues media for upload.
 */
package yw.wemet.ngageapp.forwardSection;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.eventbus.events.MessageBusEvent;
import yw.wemet.ngageapp.eventbus.events.MessageRecipientsEvent;
import yw.wemet.ngageapp.forwardSection.contacts.ForwardContactFragment;
import yw.wemet.ngageapp.forwardSection.recents.ForwardChatFragment;
import yw.wemet.ngageapp.forwardSection.groups.ForwardGroupFragment;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.recent_section.SearchToolbarHelper;
import yw.wemet.ngageapp.recent_section.pager.PageChangeManager;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Implements OnTouchListener only so it can attach itself to the ViewPager, and onTouch never
 * consumes events. PermissionListener receives the result of the storage permission request
 * started in checkFileAvilibility.
 */
public class ForwardActivity extends NgageBaseFragmentActivity implements View.OnTouchListener, PermissionListener {
    /**
     * Assigned from getIntent() in initScreen before readIntentExtras runs, so every extra lookup
     * below and in initGoSharing depends on initScreen having set it first.
     */
    Intent launchIntent;
    /**
     * Reassigned at the start of every send method, from its isGroup argument, to groupchat or
     * chat. It is then read back when the outgoing Message is built and when the chat type string
     * is stored.
     */
    Message.Type chatType;
    /**
     * The message being forwarded. It comes from the AppUtils singleton or from the
     * "chatMessageParcelable" extra. The three-argument sendMessage replaces it with its own
     * outgoing message when it is null, so later recipients reuse that message.
     */
    ChatMessages chatMessage;
    ViewPager viewPager;
    TextView searchButton;
    public boolean isGoAreaSharing;
    /**
     * isFromGallery is set by the three ACTION_SEND helpers, isTextMsg only by textSharing, and
     * plusFlag from the "Flag" extra. sendMessage takes its separate thumbnail-only branch only
     * when isPersonalFlow is true.
     */
    boolean isFromGallery = false, plusFlag = false, isTextMsg = false, isPersonalFlow = false;
    /**
     * When true, initScreen skips building the picker UI and sends straight away to the contact
     * described by the intent extras.
     */
    private boolean isDirectShare = false;
    SearchToolbarHelper recentHelper;
    /**
     * mimeType starts as the intent type and can be replaced by the "type" extra on the sticker
     * path. The send methods read it later to choose the gif and file branches and to decide
     * whether to queue an upload.
     */
    String selfXmppId, mimeType, jsonPayload, offerJson, eventValue, mediaPath, sharedText, cryptKey;
    /**
     * Stays null until readIntentExtras matches an ACTION_SEND MIME type. sendGalleryMessage reads
     * it and may overwrite it with the forwarded message's subject.
     */
    String subject = null;
    /**
     * Defaults to the empty string. When a sticker path extra is present, its value becomes the
     * body of outgoing plus messages.
     */
    String stickerJsonPath = "";
    private RelativeLayout searchLayout;
    Toolbar toolbar;
    AppBarLayout appBar;
    ForwardPagerAdapter pagerAdapter;
    private EditText searchEditText;
    private CardView editcard;
    private ForwardPagerSlidingTabStrip tabStrip;
    private TextView saveButton;
    private ArrayList<String> languageList;
    /**
     * Starts empty. readIntentExtras replaces it with the singleton's list when "chatArrayForward"
     * is true, and getfwdMultipleIntent hands out this same list object.
     */
    ArrayList<ChatMessages> forwardList = new ArrayList<>();
    /**
     * Campaign parameters filled by initGoSharing. GoSharingThread sends them as request
     * parameters.
     */
    String projectId, expId, platformId, activityPoint, activityId, platformName;
    /**
     * Local image file for banner sharing. The banner branch of sendMessage encrypts it into the
     * sent-images folder.
     */
    private String localPath = null;
    private ImageView searchBackButton, clearSearchButton;
    /**
     * Fallback image file used for a greeting thumbnail when the "envelope" file named in the
     * message's media JSON does not exist.
     */
    private String envelopePath;
    private boolean isFromVideoCall = false;
    /**
     * Updated on every scroll callback with the index of the leftmost visible page.
     */
    private int scrollPosition = 0;
    /**
     * Read with a default of 0L, so a missing "banner_id" extra is sent as "0".
     */
    long bannerId;
    Typeface typeface;
    LinearLayout l1;
    TextView ngageLeft,ngageRight;

    /**
     * Reads every supported extra into fields, in a fixed order: multi-forward list, direct share,
     * campaign data, MIME type, plus message, JSON payload, offer, event, and finally the
     * ACTION_SEND content. The order matters: the sticker branch can overwrite mimeType before the
     * ACTION_SEND dispatch reads it.
     */
    private void readIntentExtras() {
        boolean isDir = launchIntent.hasExtra("chatArrayForward");
        if (isDir) {
            // The extra counts only when it is present and also true. A "chatArrayForward" of
            // false leaves forwardList as the empty list it started as.
            if (launchIntent.getBooleanExtra("chatArrayForward", false)) {
                forwardList = AppUtils.getInstance().getForward_multiple_list();
            }
        }
        isDir = launchIntent.hasExtra("isDirectShare");
        if (isDir) {
            if (launchIntent.getBooleanExtra("isDirectShare", false)) {
                isDirectShare = true;
            }
        }
        String action;
        isDir = launchIntent.hasExtra("isFromGoArea");
        if (isDir) {
            // initGoSharing reads the same launchIntent, which initScreen assigned just before
            // calling this method.
            initGoSharing();
        }
        // Null for intents without a type. Every later use of mimeType in this method checks for
        // null first.
        mimeType = getIntent().getType();
        isDir = launchIntent.getBooleanExtra("FROMPLUS", false);
        if (isDir) {
            // The message held in the AppUtils singleton takes precedence, with the parcelable
            // extra as fallback. The calls that follow dereference chatMessage without a check, so
            // this branch needs one of the two sources to supply a message.
            chatMessage = AppUtils.getInstance().getChatMessageForIntent();
            if(chatMessage == null && this.launchIntent.hasExtra("chatMessageParcelable")){
                chatMessage = this.launchIntent.getParcelableExtra("chatMessageParcelable");
            }
            AppUtils.getInstance().setTrackString(chatMessage.getTrack());
            // Clears the singleton's copy right after taking it, so a later launch cannot pick up
            // this same message. onDestroy clears it again.
            AppUtils.getInstance().setChatMessage(null);
            // Marks it as a plus message. sendMessage uses this mark, together with the FROMPLUS
            // extra, to send stickerJsonPath as the body.
            chatMessage.setIsPlusMsg(true);
            cryptKey = chatMessage.getCryptKey();
            if (cryptKey != null) {
                // Stores the key back into the activity's own intent, because launchIntent is the
                // same object that getIntent() returns.
                launchIntent.putExtra("cryptKey", cryptKey);
            }
            boolean isPlus = launchIntent.hasExtra("forwardEnvelopePath");
            if (isPlus) {
                envelopePath = launchIntent.getStringExtra("forwardEnvelopePath");
            }
            boolean json = launchIntent.hasExtra("JsonSvrPathSticker");
            if (json) {
                // For stickers, mimeType comes from the "type" extra, or the empty string when
                // that extra is absent. The ACTION_SEND checks below therefore see this value and
                // not the intent type.
                mimeType = (launchIntent.hasExtra("type")) ? this.launchIntent.getStringExtra("type") : "";
                stickerJsonPath = launchIntent.getStringExtra("JsonSvrPathSticker");
            }
            boolean flag = launchIntent.hasExtra("Flag");
            if (flag) {
                plusFlag = launchIntent.getBooleanExtra("Flag", false);
            }
        }
        isDir = launchIntent.hasExtra("JSONOBJECT");
        if (isDir) {
            // Same singleton-then-parcelable lookup as the plus path. The JSON string is kept as
            // it arrived, and the three-argument sendMessage rewrites its URL per recipient.
            chatMessage = AppUtils.getInstance().getChatMessageForIntent();
            if(chatMessage == null && this.launchIntent.hasExtra("chatMessageParcelable")){
                chatMessage = this.launchIntent.getParcelableExtra("chatMessageParcelable");
            }
            jsonPayload = launchIntent.getStringExtra("JSONOBJECT");
        }
        isDir = launchIntent.hasExtra("OFFERJSON");
        // Only a non-null offer string is stored, so offerJson stays null when the key exists
        // without a value.
        if (isDir && launchIntent.getStringExtra("OFFERJSON") != null) {
            offerJson = launchIntent.getStringExtra("OFFERJSON");
        }
        isDir = launchIntent.hasExtra("MY_EVENT_VALUE");
        if (isDir) {
            eventValue = launchIntent.getStringExtra("MY_EVENT_VALUE");
        }
        action = getIntent().getAction();
        if (Intent.ACTION_SEND.equals(action) && mimeType != null) {
            if (mimeType.startsWith("image/") || mimeType.startsWith("gif")) {
                if (mimeType.startsWith("image/")) {
                    subject = "image";
                } else {
                    subject = "gif";
                }
                mediaSharing(getIntent());
            } else if (mimeType.startsWith("video/")) {
                subject = "video";
                mediaSharing(getIntent());
            } else if (mimeType.startsWith("audio/")) {
                subject = "audio";
                mediaSharing(getIntent());
            } else if (mimeType.startsWith("text/")) {
                // textSharing never reads subject, so it does not matter that subject is set after
                // the call here but before the call in the other branches.
                textSharing(getIntent());
                subject = "text";
            } else if (mimeType.startsWith("application/") || mimeType.startsWith("file") || mimeType.equals("*/*")) {
                subject = "file";
                fileSharing(getIntent());
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(
                action) && mimeType != null && mimeType.startsWith("image/")) {
            // sharing several images at once is not handled
        }
        if (getIntent() != null) {
            // Remembered so that setUpToolbar shows the save button and onPageSelected hides it on
            // the third tab.
            isFromVideoCall = getIntent().getBooleanExtra("fromVideoCallInvitation", false);
        }
    }

    /**
     * Resolves the EXTRA_STREAM Uri into a local copy through resolveFilePath. A missing stream
     * leaves mediaPath null. Any exception is printed and also leaves mediaPath as it was, while
     * isFromGallery is already true.
     */
    private void mediaSharing(Intent intent) {
        isFromGallery = true;
        try {
            Uri streamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (streamUri != null) {
                mediaPath = resolveFilePath(streamUri, intent.getType());
                TimeUtils.UTCfromLocalTime();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Same steps as mediaSharing. resolveFilePath picks the copy strategy from the intent type, so
     * files with non-media types take its generic extension branch.
     */
    private void fileSharing(Intent intent) {
        isFromGallery = true;
        try {
            Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (fileUri != null) {
                mediaPath = resolveFilePath(fileUri, intent.getType());
                TimeUtils.UTCfromLocalTime();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void textSharing(Intent intent) {
        isFromGallery = true;
        isTextMsg = true;
        // Reads EXTRA_TEXT from the extras bundle. A share without that key leaves sharedText
        // null, and that null is what the text send paths then use as the message value.
        sharedText = intent.getExtras().getString(Intent.EXTRA_TEXT);
    }

    /**
     * Turns a shared Uri into a path this app can read and returns null when it cannot. A file Uri
     * into this app's data directory is refused. A Uri whose string contains "fileprovider" is
     * copied to a temporary .jpg. Other Uris are queried and copied into the sent-temp folders by
     * MIME type.
     */
    private String resolveFilePath(Uri streamUri, String type) {
        String resolvedPath = null;
        ContentResolver contentResolver = getContentResolver();
        // A file Uri with no path, or one that resolves inside this app's own data directory,
        // returns null at once, so a shared file Uri can never make this activity forward the
        // app's private files.
        if (ContentResolver.SCHEME_FILE.equals(streamUri.getScheme())
                && (streamUri.getPath() == null || isInAppDataDir(new File(streamUri.getPath())))) {
            return null;
        }
        // A case-insensitive substring test on the whole Uri string, not on its authority alone.
        if (streamUri.toString().toLowerCase().contains("fileprovider")) {
            FileOutputStream ops = null;
            InputStream ips = null;
            File output = null;
            try {
                // The prefix is the text "JPEG_" plus a timestamp in the pattern yyyyMMdd_HHmmss
                // and an underscore. createTempFile then adds its own unique part and the ".jpg"
                // suffix.
                String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                output = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                Log.e("file path", "" + output);
                ips = contentResolver.openInputStream(streamUri);
                ops = new FileOutputStream(output);
                // Copies in 1 KB chunks until read returns -1, which means the end of the stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = ips.read(buf)) != -1) {
                    ops.write(buf, 0, len);
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (ips != null) {
                    try {
                        ips.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ops != null) {
                    try {
                        ops.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Uri fileUri = Uri.fromFile(output);
            Log.e("file uri",""+fileUri);
            // Queries the new file Uri through the resolver. A null cursor means the temporary
            // copy's own path is returned. Otherwise the copy is decoded and written again in PNG
            // format at quality 100 into the image sent-temp folder, and that file is returned.
            if (contentResolver.query(fileUri, null, null, null, null) == null) {
                resolvedPath = fileUri.getPath();
            } else {
                String filePath = FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + "Ngage_" + "img" + System.currentTimeMillis() + ".jpeg";
                try {
                    InputStream imageStream = contentResolver.openInputStream(fileUri);
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    FileOutputStream out = new FileOutputStream(filePath);
                    selectedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    resolvedPath = filePath;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // For content Uris, a null cursor falls back to the Uri's own path, subject to the
            // same data-directory check as the file-scheme test above. A non-null cursor only
            // selects the copy branch, chosen from the intent's MIME type.
            Cursor cursor = contentResolver.query(streamUri, null, null, null, null);
            if (cursor == null) {
                resolvedPath = (streamUri.getPath() == null || isInAppDataDir(new File(streamUri.getPath()))) ? null : streamUri.getPath();
            } else {
                if (type.startsWith("image/")) {
                    // Images are decoded into a Bitmap and written again in PNG format, so the
                    // stored file depends on what BitmapFactory can decode. The name is an "img"
                    // prefix plus the current millis and ".jpeg".
                    String filePath = FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + "Ngage_" + "img" + System.currentTimeMillis() + ".jpeg";
                    try {
                        InputStream imageStream = contentResolver.openInputStream(streamUri);
                        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        FileOutputStream out = new FileOutputStream(filePath);
                        selectedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                        resolvedPath = filePath;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (type.startsWith("video/")) {
                    // resolvedPath is assigned before the copy starts, so a failed open or copy
                    // still returns this path while the exception is only printed.
                    resolvedPath = FolderPaths.get_NGAGE_FOLDER_VIDEO_SENT_TMP() + "/" + "Ngage_" + "video" + System.currentTimeMillis() + ".mp4";
                    try {
                        InputStream inputStream = contentResolver.openInputStream(streamUri);
                        File file = new File(resolvedPath);
                        OutputStream outputStream = new FileOutputStream(file);

                        try {
                            try {
                                // Copies in 4 KB chunks and flushes. The inner finally closes both
                                // streams even when a write throws, and the outer catch only
                                // prints the error.
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (type.startsWith("audio/")) {
                    // Audio is copied byte for byte into the audio sent-temp folder under an
                    // "aud_" prefix, the current millis and ".mp3", whatever the real audio format
                    // is.
                    resolvedPath = FolderPaths.get_NGAGE_FOLDER_AUDIO_SENT_TMP() + "/" + "Ngage_" + "aud_" + System.currentTimeMillis() + ".mp3";
                    try {
                        InputStream inputStream = contentResolver.openInputStream(streamUri);
                        File file = new File(resolvedPath);
                        OutputStream outputStream = new FileOutputStream(file);

                        try {
                            try {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The extension comes from the resolver's MIME type for the Uri. For example,
                    // "application/pdf" gives "pdf" and a name ending in ".pdf". An unknown type
                    // makes the extension null, and string concatenation writes it as "null".
                    String ext = mime.getExtensionFromMimeType(contentResolver.getType(streamUri));
                    resolvedPath = FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + "Ngage_" + "img" + System.currentTimeMillis() + "." + ext;
                    String str3 = FolderPaths.get_NGAGE_FOLDER_AUDIO_SENT_TMP() + "/" + "Ngage_" + "aud_" + System.currentTimeMillis() + ".pdf";
                    try {
                        InputStream inputStream = contentResolver.openInputStream(streamUri);
                        File file = new File(resolvedPath);
                        OutputStream outputStream = new FileOutputStream(file);

                        try {
                            try {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The cursor only chooses the branch. It is closed after whichever copy ran.
                cursor.close();
            }
        }
        return resolvedPath;
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved before the
     * prefix test. The separator is appended so that a sibling such as /x/appother does not count
     * as inside /x/app. When the canonical path cannot be computed, the method returns true and
     * the caller refuses the Uri.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void initScreen() {
        // The layout must be set before readIntentExtras and the setup calls, because the UI setup
        // uses findViewById.
        setContentView(R.layout.layout_forward_activity);
        launchIntent = getIntent();
        readIntentExtras();
        // The normal path builds the UI in dependency order. initFragmentAdapter creates
        // viewPager, which searchList needs. setUpToolbar binds the views that initTheme,
        // setupSearch and setupSearchListeners use. recentHelper must exist before any of its
        // click handlers can fire.
        if (!isDirectShare) {
            typeface = MainApp.getTypeFace();
            initFragmentAdapter();
            recentHelper = new SearchToolbarHelper();
            setUpToolbar();
            initTheme();
            setupSearch();
            setupSearchListeners();
        } else if (launchIntent.hasExtra("isDirectShare")) {
            // Set here because this path skips initFragmentAdapter, the other place selfXmppId is
            // assigned, and sendGalleryMessage stores it as the sender.
            selfXmppId = AppUtils.getSelfXMPPID(this);
            // Builds the recipient from the intent extras, with empty strings for the private
            // token and number, so startMessageActivity's name fallback uses the user name or else
            // "Unknown".
            ContactInfo contactDetails = new ContactInfo();
            contactDetails.setPublic_Key_RSA(launchIntent.getStringExtra("public_key"));
            contactDetails.setUserName(launchIntent.getStringExtra("user_name"));
            contactDetails.setPrivate_token("");
            contactDetails.setJid(launchIntent.getStringExtra("jid"));
            contactDetails.setUserid(launchIntent.getStringExtra("user_id"));
            contactDetails.setNumber("");
            contactDetails.setPicUrl(launchIntent.getStringExtra("profile_pic"));
            // The send must come first, because startMessageActivity finishes this activity.
            sendGalleryMessageFromAdapter(contactDetails.getJid(), contactDetails, false);
            startMessageActivity(contactDetails);
        }
    }

    private void setupSearch() {
        clearSearchButton.setImageResource(R.drawable.ic_close);
        // Filters the current tab on every text change. The clear button is shown only while the
        // field has text, and an empty field makes searchList clear the filter.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchContent = searchEditText.getText().toString();
                if (searchContent.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    System.out.println("----->" + s);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                    System.out.println("----->" + s);
                }
                searchList(searchContent);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher, which hides this button and clears the tab's
                // filter. The soft keyboard is then toggled.
                if (searchEditText.getText().toString().length() != 0) {
                    searchEditText.setText("");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
    }

    private void setupSearchListeners() {
        // Closes the search card through the shared helper and expands the app bar again, the
        // reverse of what the toolbar search button does.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentHelper.handleToolBar(ForwardActivity.this, editcard, toolbar, searchEditText);
                appBar.setExpanded(true, true);
            }
        });
        // On the IME search action the keyboard is hidden only when the text is not blank. The
        // action is still reported as handled, so the editor does not process it any further.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * When another permission request is in progress, only a toast is shown and no request is
     * made, so initScreen is not reached from this path.
     */
    private void checkFileAvilibility() {
        if (PermissionRequestManager.isRequestOngoing()) {
            ToastUtil.showTempShortToast("ForwardActivity request running");
        } else {
            ToastUtil.showTempShortToast("File check");
            // The result comes back through onPermissionFinalResult with
            // REQUEST_STORAGE_PERMISSION as its request code.
            checkPermissions(ForwardActivity.this, REQUEST_STORAGE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the chat screen for the contact and then finishes this activity, so Back does not
     * return to the picker.
     */
    protected void startMessageActivity(ContactInfo contactDetails) {
        Intent intent = new Intent(this, MessageActivity.class);
        // The chat title falls back from the user name to the number and then to "Unknown". For
        // example, an empty name and the number "123" give "123".
        String chatName = "Unknown";
        if (contactDetails.getUserName() != null && contactDetails.getUserName().length() > 0) {
            chatName = contactDetails.getUserName();
        } else if (contactDetails.getNumber() != null && contactDetails.getNumber().length() > 0) {
            chatName = contactDetails.getNumber();
        }

        intent.putExtra("yek", contactDetails.getPublic_Key_RSA());
        intent.putExtra("public_status", contactDetails.getPrivate_token());
        intent.putExtra("jid", contactDetails.getJid());
        intent.putExtra("userid", contactDetails.getUserid());
        intent.putExtra("Mobile_no", contactDetails.getNumber());
        intent.putExtra("chat_name", chatName);
        intent.putExtra("avatar", contactDetails.getPicUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A public wrapper so the pager fragments can open a chat without calling the protected
     * method.
     */
    public void goToMessageActivity(ContactInfo contactInfo) {
        startMessageActivity(contactInfo);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so the ViewPager keeps handling swipes itself.
        boolean consumed = false;
        return consumed;
    }

    public long getTime() {
        long timestamp = TimeUtils.getTime();
        return timestamp;
    }

    /**
     * Changes the given object in place and returns it. It sets the raw timestamp and the
     * date-section label that TimeUtils.getDate derives from that same time.
     */
    public ChatMessages addChatMessege(ChatMessages chatMessages, long time) {
        chatMessages.setDummyTimestamp(time);
        String dateSeparator = TimeUtils.getDate(time);
        chatMessages.setDateSection(dateSeparator);
        return chatMessages;
    }

    /**
     * Runs the points request on its own thread, because the blocking HTTP call cannot run on the
     * UI thread.
     */
    public void callUpdateGoSharing(String userid) {
        new GoSharingThread(userid).start();
    }

    public boolean getBooleanGoAreaSharing() {
        return isGoAreaSharing;
    }

    public boolean getIsFromGallery() {
        return isFromGallery;
    }

    public boolean getIsTextMsg() {
        return isTextMsg;
    }

    /**
     * Sends one request that reports a sharing activity for the recipient, built from the campaign
     * fields that initGoSharing stored.
     */
    class GoSharingThread extends Thread {
        String toUserId;

        public GoSharingThread(String userid) {
            toUserId = userid;
        }

        @Override
        public void run() {
            super.run();

            String request_type = "request_type";
            String project_id = "project_id";
            String banner_id = "banner_id";
            String exp_id = "exp_id";
            String ngage_id = "ngage_id";
            String to_id = "to_id";
            String activity_id = "activity_id";
            String activity_point = "activity_point";
            String platform_id = "platform_id";
            String platform_name = "platform_name";

            // The name and value arrays are matched by index, so both must keep the same length
            // and order.
            String parameter_name[] = {request_type, project_id, banner_id, exp_id, ngage_id, to_id, activity_id, activity_point, platform_id, platform_name
            };
            // The entries after to_id are the fixed strings "1", "5" and "1", not the activityId,
            // activityPoint and platformId fields. bannerId becomes "0" when its extra was
            // missing.
            String parameter_value[] = {"userwise_points_for_activity", projectId, String.valueOf(bannerId), expId, AppUtils.getInstance().getUserId(ForwardActivity.this), toUserId, "1", "5", "1", platformName
            };

            // Uses the first URL from AppUtils.getUrl. addParameter attaches the name/value pairs
            // to it before the request is sent as a POST.
            String url = AppUtils.getInstance().getUrl(ForwardActivity.this)[0];
            url = AppUtils.getInstance().addParameter(url, parameter_name, parameter_value);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost getHttp = new HttpPost(url);
            HttpResponse httpResponse;
            try {
                httpResponse = httpClient.execute(getHttp);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[1024];
                int len;
                // Reads the whole response into a string only to print it. Any network or read
                // failure is printed and otherwise ignored.
                while ((len = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, len);
                }
                String response = builder.toString();
                System.out.println("sequence api res==\n " + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from readIntentExtras whenever the "isFromGoArea" key is present. Missing string
     * extras come back as null, and the banner id defaults to 0.
     */
    public void initGoSharing() {
        projectId = launchIntent.getStringExtra("project_id");
        bannerId = launchIntent.getLongExtra("banner_id", 0L);
        expId = launchIntent.getStringExtra("exp_id");
        platformId = launchIntent.getStringExtra("platform_id");
        activityPoint = launchIntent.getStringExtra("activity_point");
        activityId = launchIntent.getStringExtra("activity_id");
        platformName = launchIntent.getStringExtra("platform_name");
        localPath = launchIntent.getStringExtra("localPath");
        isGoAreaSharing = true;
    }

    /**
     * Finds the fragment of the current page by the "android:switcher:<pagerId>:<position>" tag
     * that FragmentPagerAdapter gives its pages. If no fragment has that tag, nothing is filtered
     * or cleared.
     */
    public void searchList(String key) {
        try {
            String name = "android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem();
            Fragment f = getSupportFragmentManager().findFragmentByTag(name);
            if (key.length() > 0) {
                if (f != null) {
                    // Position 0 is treated as the contacts fragment, 1 as recent chats and 2 as
                    // groups. A wrong cast or a missing adapter throws, and the catch below only
                    // prints the error.
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            ((ForwardContactFragment) f).adapter.getFilter().filter(key);
                            break;
                        case 1:
                            ((ForwardChatFragment) f).adapter.getFilter().filter(key);
                            break;
                        case 2:
                            ((ForwardGroupFragment) f).adapter.getFilter().filter(key);
                            break;
                    }
                }
            } else {
                if (f != null) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            ((ForwardContactFragment) f).adapter.clearFilter();
                            break;
                        case 1:
                            ((ForwardChatFragment) f).adapter.clearFilter();
                            break;
                        case 2:
                            ((ForwardGroupFragment) f).adapter.clearFilter();
                            break;
                    }
                }
            }
        } catch (Exception  e) {
            PrintUtil.printStackTrace(e);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intents) {
        super.onActivityResult(requestCode, resultCode, intents);
        switch (requestCode) {
            // A child screen started with REQUEST_CODE_FROM_FORWARD closes this picker by
            // returning REQUEST_CODE_FROM_FORWARD_YES. Any other result leaves the picker open.
            case NgageRequestCode.REQUEST_CODE_FROM_FORWARD:
                if (resultCode == NgageRequestCode.REQUEST_CODE_FROM_FORWARD_YES)
                    finish();
                break;
        }
    }
    /**
     * An overload, not the Context.sendBroadcast(Intent) method: it posts a MessageRecipientsEvent
     * with the message and its recipient list on the message bus.
     */
    public void sendBroadcast(Message message, List<String> toList) {
        AppUtils.postOnMessageBus(new MessageRecipientsEvent(message, toList));
    }

    /**
     * Registered with PageChangeManager in initFragmentAdapter and installed on the pager through
     * that manager's listener.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            scrollPosition = arg0;
        }

        @Override
        public void onPageSelected(int arg0) {
            // Switching tabs re-expands the app bar and closes the search card if it is open, so
            // the search box is not left open on the new tab.
            appBar.setExpanded(true, true);
            if (editcard.getVisibility() == View.VISIBLE) {
                recentHelper.handleToolBar(ForwardActivity.this, editcard, toolbar, searchEditText);
            }
            if (isFromVideoCall) {
                // Page 2 has no action in the save button's click handler, which handles only
                // positions 0 and 1, so the button is hidden there during a video-call invitation.
                if (arg0 == 2) {
                    saveButton.setVisibility(View.GONE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton message here as well, in case this activity ends before
        // readIntentExtras has cleared it.
        AppUtils.getInstance().setChatMessage(null);
    }


    @Override
    public void onBackPressed() {
        // The first Back closes an open search card and re-expands the app bar. A Back with no
        // search open finishes the activity.
        if (editcard.getVisibility() == View.VISIBLE) {
            recentHelper.handleToolBar(this, editcard, toolbar, searchEditText);
            appBar.setExpanded(true, true);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared PageChangeManager listener when the activity pauses.
        PageChangeManager.getInstance().clearListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Creates the three-page pager and connects the tab strip and the page listener to it.
     */
    public void initFragmentAdapter() {
        selfXmppId = AppUtils.getSelfXMPPID(this);
        tabStrip = (ForwardPagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vpRecent);
        viewPager.setOnTouchListener(this);
        pagerAdapter = new ForwardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 1, the recent-chats tab. The offscreen limit of 3 keeps all three pages
        // alive, so searchList and the save button can find each fragment by its tag.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);
        // Registration must come before setOnPageChangeListener, because getListener returns the
        // listener that PageChangeManager holds.
        PageChangeManager.getInstance().registerPageChangeListener(new PageChangeListener());
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(PageChangeManager.getInstance().getListener());
        tabStrip.setActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isRegister = AppUtils.getIsRegistered(MainApp.getInstance());
        // finish() does not return, so for an unregistered user the permission check below still
        // runs after SplashActivity has been started.
        if (!isRegister) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only the read permission is checked here. When it is missing, initScreen waits until the
        // permission callback reports a grant.
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            initScreen();
        } else {
            checkFileAvilibility();
        }
    }

    /**
     * Forwards one given message, or else a stored payload, to one recipient. The subject and
     * value come from context when it is given. Otherwise they come from jsonPayload ("banner" or
     * "article"), eventValue ("events"), or offerJson ("offerShare"). Failures anywhere are
     * printed and end the send silently.
     */
    public void sendMessage(final String jid, ContactInfo contactDetails, final ChatMessages context, boolean isGroup) {
        try {
            String messageValue;
            if (isGroup) {
                Log.e("Chat type", "grp");
                chatType = Message.Type.groupchat;
            } else {
                Log.e("Chat type", "one to one");
                chatType = Message.Type.chat;
            }

            MessageStore store = new MessageStore(this);
            String stringIstranslated = "0";
            String messageSubject = "text";
            if (context != null) {
                messageSubject = context.getSubject();
                messageValue = context.getMessage();
                if (context.isTranslated()) {
                    stringIstranslated = "1";
                }
            } else if (jsonPayload != null) {
                // The payload is labelled "banner" when the activity was started for campaign
                // sharing. Otherwise it is an "article", and the singleton message is cleared.
                if (launchIntent.hasExtra("isFromGoArea")) {
                    messageSubject = "banner";
                } else {
                    messageSubject = "article";
                    AppUtils.getInstance().setChatMessage(null);
                }
                messageValue = jsonPayload;
            } else if (eventValue != null) {
                messageSubject = "events";
                messageValue = eventValue.toString();
            } else {
                messageValue = offerJson;
                messageSubject = "offerShare";
            }
            ChatMessages chatMessages =  new ChatMessages();
            chatMessages.setSubject(messageSubject);
            // Reuses the forwarded message's crypt key when there is one. Otherwise a new key is
            // generated for this send.
            chatMessages.setCryptKey(context != null ? context.getCryptKey() : CryptoHelper.generateCryptKey());
            chatMessages.getE2E().setPublic_key_RSA(contactDetails.getPublic_Key_RSA());
            chatMessages.setMine(true);
            chatMessages.setDeliveryStatus("0");


            if (isGroup) {
                // For groups, the sender field holds only the part of the own XMPP id before "@".
                // For example, "alice@host" gives "alice".
                String xmpp = AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0];
                chatMessages.setGrpSender(xmpp);
            } else {
                chatMessages.setGrpSender("");
            }


            String time = TimeUtils.getHoursMinutes(getTime(), this);
            chatMessages.setTime(time);

            if (context != null) {
                chatMessages.setFlag(context.getFlag());
            }

            // Subjects such as collage, discover_me or stickers come only from a forwarded
            // context, so context is non-null whenever these branches copy its message and media
            // path.
            if (messageSubject.equalsIgnoreCase("collage") || messageSubject.equalsIgnoreCase("photo_active") || messageSubject.equalsIgnoreCase("komime")) {
                chatMessages.setMessage(context.getMessage());
                chatMessages.setMediaPath(context.getMediaPath());
            }
            else if (messageSubject.equalsIgnoreCase("discover_me")) {
                chatMessages.setMessage(context.getMessage());
                chatMessages.setMediaPath(context.getMediaPath());
            } else if (messageSubject.equalsIgnoreCase("personal_stickers_other") || messageSubject.equalsIgnoreCase("personal_greetings_other")) {
                chatMessages.setMessage(context.getMessage());
                chatMessages.setMediaPath(context.getMediaPath());
            } else {
                // Media subjects send an empty text and carry the media path and thumbnail from
                // context. Every other subject sends messageValue with no media path.
                if (messageSubject.equalsIgnoreCase("image") || messageSubject.equalsIgnoreCase("audio") || messageSubject.equalsIgnoreCase("attach_audio") || messageSubject.equalsIgnoreCase("video")) {
                    chatMessages.setMessage("");
                    chatMessages.setMediaPath(context.getMediaPath());
                    chatMessages.setThumbnail(context.getThumbnail());
                } else {
                    chatMessages.setMediaPath("");
                    chatMessages.setMessage(messageValue);
                }
            }
            // The plus mark is kept only when the activity was started with FROMPLUS and the
            // forwarded message itself is marked.
            if (getIntent().getBooleanExtra("FROMPLUS", false) && context != null && context.isPlusMsg()) {
                chatMessages.setIsPlusMsg(true);
            }
            String UTCTime = TimeUtils.UTCfromLocalTime();
            long selfMessageTime = getTime();

            // The value is always encrypted with the message crypt key. That ciphertext is what
            // gets stored, whatever ends up in the XMPP body.
            String encrypted_text = CryptoHelper.encryptStringWithBase64(messageValue, chatMessages.getCryptKey());

            Log.e("JID", jid);

            final Message message = new Message(org.jxmpp.jid.impl.JidCreate.from(jid), chatType);
            message.setSubject(messageSubject);
            message.setTrack("");

            // Plus messages send the sticker JSON path as the body. Without a recipient RSA key,
            // the ciphertext is decrypted back and sent as plain text. With one, the ciphertext is
            // sent, and the RSA-wrapped crypt key is attached for both the recipient and this
            // user.
            if (chatMessages.isPlusMsg()) {
                message.setBody(stickerJsonPath);
            } else {
                message.setBody((contactDetails.getPublic_Key_RSA() == null) ? CryptoHelper.decryptString(encrypted_text, chatMessages.getCryptKey()) : encrypted_text);
            }


            if (contactDetails.getPublic_Key_RSA() != null) {
                message.setKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), contactDetails.getPublic_Key_RSA()));
                message.setMyKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), CryptoHelper.getPublicKey()));
            }
            message.setChat_Sent(UTCTime);
            message.setSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
            message.setThumbdata(chatMessages.getThumbnail());

            if (!isGroup) {
                // Delivery receipts are requested only for one-to-one chats.
                DeliveryReceiptManager.addDeliveryReceiptRequest(message);
            }

            chatMessages.setUtcTime(UTCTime);
            chatMessages.setSender(selfXmppId);
            chatMessages.setReciever(jid);
            chatMessages.setChatSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
            chatMessages.setPacketID(message.getPacketID());
            ChatMessages forwardedMessage = addChatMessege(chatMessages, selfMessageTime);

            System.out.println(" xml is " + message.toXML());
            System.out.println(" message id is " + message.getPacketID());

            String publicStatus = contactDetails.getPrivate_token();
            // A missing private token is stored as "0".
            if (publicStatus == null)
                publicStatus = "0";

            String groupsender;
            if (context!=null && context.getGrpSender() != null) {
                groupsender = context.getGrpSender();
            } else {
                groupsender = "";
            }

            // Falls back to the own full XMPP id when the forwarded message had no group sender.
            if (groupsender != null && !groupsender.equalsIgnoreCase("")) {
                groupsender = groupsender;
            } else {
                groupsender = AppUtils.getSelfXMPPID(getApplicationContext());
            }
            // Auto-safe takes precedence over auto-blink for this recipient. Each mapping turns
            // plain and opposite-mode subjects into the target mode. For example, "video" becomes
            // "safe_video" under auto-safe and "blink-video" under auto-blink only. attach_audio
            // uses underscores ("blink_attach_audio"), unlike the hyphenated names. Subjects not
            // listed stay unchanged. The new subject is written to both the stored record and the
            // XMPP message.
            if (AppUtils.getInstance().isAutoSafe(this, jid)) {
                switch (messageSubject) {
                    case "image": {
                        messageSubject = "safe_image";
                        break;
                    }
                    case "blink-image": {
                        messageSubject = "safe_image";
                        break;
                    }
                    case "video": {
                        messageSubject = "safe_video";
                        break;
                    }
                    case "blink-video": {
                        messageSubject = "safe_video";
                        break;
                    }
                    case "audio": {
                        messageSubject = "safe_audio";
                        break;
                    }
                    case "blink-audio": {
                        messageSubject = "safe_audio";
                        break;
                    }
                    case "attach_audio": {
                        messageSubject = "safe_attach_audio";
                        break;
                    }
                    case "blink_attach_audio": {
                        messageSubject = "safe_attach_audio";
                        break;
                    }
                    case "file": {
                        messageSubject = "safe_file";
                        break;
                    }
                    case "blink-file": {
                        messageSubject = "safe_file";
                        break;
                    }
                    case "text": {
                        messageSubject = "safe_text";
                        break;
                    }
                    case "blink-text": {
                        messageSubject = "safe_text";
                        break;
                    }
                }
                forwardedMessage.setSubject(messageSubject);
                message.setSubject(messageSubject);
            } else if (AppUtils.getInstance().isAutoBlink(this, jid)) {
                switch (messageSubject) {
                    case "image": {
                        messageSubject = "blink-image";
                        break;
                    }
                    case "safe_image": {
                        messageSubject = "blink-image";
                        break;
                    }
                    case "video": {
                        messageSubject = "blink-video";
                        break;
                    }
                    case "safe_video": {
                        messageSubject = "blink-video";
                        break;
                    }
                    case "audio": {
                        messageSubject = "blink-audio";
                        break;
                    }
                    case "safe_audio": {
                        messageSubject = "blink-audio";
                        break;
                    }
                    case "attach_audio": {
                        messageSubject = "blink_attach_audio";
                        break;
                    }
                    case "safe_attach_audio": {
                        messageSubject = "blink_attach_audio";
                        break;
                    }
                    case "file": {
                        messageSubject = "blink-file";
                        break;
                    }
                    case "safe_file": {
                        messageSubject = "blink-file";
                        break;
                    }
                    case "text": {
                        messageSubject = "blink-text";
                        break;
                    }
                    case "safe_text": {
                        messageSubject = "blink-text";
                        break;
                    }
                }
                forwardedMessage.setSubject(messageSubject);
                message.setSubject(messageSubject);
            }

            if (!isGroup) {
                // Stores the encrypted text with the final subject and the packet id. For groups,
                // the group sender column gets the local part of the own XMPP id, and the
                // recent-chat row gets groupsender.
                store.createForwardedMessage(forwardedMessage.getFlag(),selfMessageTime, selfXmppId, jid, encrypted_text, messageSubject, forwardedMessage.getMediaPath(),
                        "0", "1", message.getPacketID(),"", "", publicStatus, "",stringIstranslated, message.getSequence(), forwardedMessage.getThumbnail(),forwardedMessage.getCryptKey(),contactDetails.getPublic_Key_RSA());

                // Integer.parseInt throws for a non-numeric user id. The outer catch then ends the
                // send after the message row is stored but before the bus post and the upload.
                store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()),selfMessageTime, selfXmppId, jid, encrypted_text, messageSubject,
                        contactDetails.getUserName(), null, "1", null, jid, message.getPacketID(),"",forwardedMessage.getCryptKey(),contactDetails.getPublic_Key_RSA());
            } else {
                store.createForwardedMessage(forwardedMessage.getFlag(),selfMessageTime, selfXmppId, jid, encrypted_text, messageSubject, forwardedMessage.getMediaPath(),
                        "0", "1", message.getPacketID(),"", AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0], publicStatus, "",stringIstranslated, message.getSequence(), forwardedMessage.getThumbnail(),forwardedMessage.getCryptKey(),contactDetails.getPublic_Key_RSA());

                store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()),selfMessageTime, selfXmppId, jid, encrypted_text, messageSubject,
                        contactDetails.getUserName(), null, "1", null, jid, message.getPacketID(), groupsender,forwardedMessage.getCryptKey(),contactDetails.getPublic_Key_RSA());

                // After storing group rows, the recent group chat list is fetched again for the
                // current private-area settings.
                AppUtils.getInstance().getGroupRecentChatList(this, MainApp.getInstance().getPrivateAreaFlag(), MainApp.getInstance().getPrivateNo());
            }

            // Only non-media messages go out right away, through the message bus, and only when a
            // network is available. Media subjects rely on the upload queue below.
            if (AppUtils.getInstance().isNetworkAvailable(ForwardActivity.this) && !AppUtils.isMedia(messageSubject)) {

                AppUtils.postOnMessageBus(new MessageBusEvent(message));


            }

            forwardedMessage.setId(forwardedMessage.getId());
            forwardedMessage.setChatType(chatType.toString());
            forwardedMessage.setTrack(AppUtils.getInstance().getTrackString());
            forwardedMessage.setStype(AppUtils.getInstance().getSubtype(messageSubject,null));


            // A null mimeType does not equal "text/plain", so forwards that started without a
            // typed intent are queued for upload whenever a network is available.
            if (AppUtils.getInstance().isNetworkAvailable(ForwardActivity.this) && !"text/plain".equalsIgnoreCase(mimeType)) {
                NgageApplication.getInstance().putInMediaQueue(forwardedMessage ,"upload");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the activity's own stored content, not a passed message, to one recipient. Its source
     * is chatMessage, jsonPayload, eventValue, shared text, a file, or offerJson, checked in that
     * order. The fields it changes stay changed for the next recipient the user picks.
     */
    public void sendMessage(final String jid, ContactInfo contactDetails, final boolean isGroup) {
        try {
            String subject;
            String value = null;
            if (isGroup) {
                Log.e("Chat type", "grp");
                chatType = Message.Type.groupchat;
            } else {
                Log.e("Chat type", "one to one");
                chatType = Message.Type.chat;
            }
            MessageStore store = new MessageStore(this);
            String stringIstranslated = "0";
            if (chatMessage != null) {
                subject = chatMessage.getSubject();
                value = chatMessage.getMessage();
                // A value containing both "&ini=" and "&fid=" is treated as campaign JSON, and its
                // URL is rewritten with this user as sender and the recipient's id.
                if(value!=null && value.contains("&ini=") && value.contains("&fid=")){
                    value = buildGoSharingJson(value, contactDetails.getUserid());
                }
                if (chatMessage.isTranslated()) {
                    stringIstranslated = "1";
                }
            } else if (jsonPayload != null) {
                if (launchIntent.hasExtra("isFromGoArea")) {
                    subject = "banner";
                } else {
                    subject = "article";
                }
                String receiverId = contactDetails.getUserid();
                // The rewritten payload is written back into jsonPayload. The next recipient
                // therefore starts from a URL that already has ini and fid, and only fid and tid
                // are replaced. See buildGoSharingJsonWithIni.
                jsonPayload = buildGoSharingJsonWithIni(jsonPayload,receiverId);
                value = jsonPayload;
            } else if (eventValue != null) {
                subject = "events";
                value = eventValue.toString();
            } else if (isTextMsg) {
                subject = "text";
                value = sharedText;
            } else if (mimeType.equalsIgnoreCase("file")) {
                subject = "file";
            } else {
                value = offerJson;
                subject = "offerShare";
            }
            ChatMessages outgoingMessage = new ChatMessages();
            final Message outgoing = new Message(org.jxmpp.jid.impl.JidCreate.from(jid), chatType);
            outgoingMessage.setSubject(subject);
            // Without a forwarded message no crypt key is set here. Text gets a new key further
            // down.
            if(chatMessage!=null) {
                outgoingMessage.setCryptKey(chatMessage.getCryptKey());
            }

            outgoingMessage.getE2E().setPublic_key_RSA(contactDetails.getPublic_Key_RSA());
            outgoingMessage.setMine(true);
            outgoingMessage.setDeliveryStatus("0");

            if (isGroup) {
                String xmpp = AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0];
                outgoingMessage.setGrpSender(xmpp);
            } else {
                outgoingMessage.setGrpSender("");
            }

            String time = TimeUtils.getHoursMinutes(getTime(), this);
            outgoingMessage.setTime(time);

            if (subject.equalsIgnoreCase("collage") || subject.equalsIgnoreCase("photo_active") || subject.equalsIgnoreCase("komime")) {
                outgoingMessage.setMessage(chatMessage.getMessage());
                outgoingMessage.setMediaPath(chatMessage.getMediaPath());
            }  else if (subject.equalsIgnoreCase("discover_me")) {
                outgoingMessage.setMessage(chatMessage.getMessage());
                outgoingMessage.setMediaPath(chatMessage.getMediaPath());
            } else if (subject.equalsIgnoreCase("personal_stickers_other") || subject.equalsIgnoreCase("personal_greetings_other")) {
                outgoingMessage.setMessage(chatMessage.getMessage());
                outgoingMessage.setMediaPath(chatMessage.getMediaPath());
            } else {
                if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("attach_audio") || subject.equalsIgnoreCase("video")) {
                    outgoingMessage.setMessage("");
                    outgoingMessage.setMediaPath(chatMessage.getMediaPath());
                    outgoingMessage.setThumbnail(chatMessage.getThumbnail());
                }
                    else if(subject.equalsIgnoreCase("banner")){
                    String mMediaPath = "";
                    String vFormat = ".jpeg";
                    String fileName = "IMG_" + System.currentTimeMillis() + vFormat;
                    String encryptpath = FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT() + "/" + fileName + ".encr";
                    File file = new File(encryptpath);
                    File localFile = new File(localPath);
                    AppUtils.getInstance().EncryptionProcess(localFile, true, file);
                    if (file.exists())
                        mMediaPath = file.getAbsolutePath();

                    if (mMediaPath != null) {
                        outgoingMessage.setMediaPath(mMediaPath);
                    }
                    outgoingMessage.setMessage(value);
                }else if(subject.equalsIgnoreCase(CallActions.CALL_SUBJECT)){
                    outgoingMessage.setMessage(value);
                    outgoingMessage.getE2E().setPublic_key_RSA(contactDetails.getPublic_Key_RSA());
                    if (contactDetails.getPublic_Key_RSA() != null) {
                        outgoing.setKey(CryptoHelper.encryptWithRSA(outgoingMessage.getCryptKey(), contactDetails.getPublic_Key_RSA()));

                        String mykey = CryptoHelper.encryptWithRSA(outgoingMessage.getCryptKey(), CryptoHelper.getPublicKey());
                        outgoing.setMyKey(mykey);
                    }
                    AppUtils.getInstance().setChatMessage(null);
                }else if(subject.equalsIgnoreCase("file")){
                    outgoingMessage.setMediaPath(mediaPath);
                    outgoingMessage.setMessage(value);
                }
                else {
                    outgoingMessage.setMediaPath("");
                    outgoingMessage.setMessage(value);
                }
            }

            String UTCTime = TimeUtils.UTCfromLocalTime();
            long selfMessageTime = getTime();

            Log.e("JID", jid);

            // In the personal flow only a thumbnail and the ids are set. Nothing is stored or
            // posted inside this branch before the common tail queues the message.
            if(isPersonalFlow) {
                if (chatMessage.getMediaPath() != null && subject.equalsIgnoreCase("personal_greetings_other")) {
                    // The media path is expected to be JSON with an "envelope" file path. That
                    // file, or envelopePath when it does not exist, becomes a Base64 thumbnail.
                    JSONObject j = new JSONObject(chatMessage.getMediaPath());
                    String s = j.getString("envelope");
                    if (s != null) {
                        File f = new File(s);
                        if (f.exists()) {
                            String thumb = AppUtils.getInstance().createBase64FromImage(s);
                            outgoingMessage.setThumbnail(thumb);
                        } else if (new File(envelopePath).exists()) {
                            String thumb = AppUtils.getInstance().createBase64FromImage(envelopePath);
                            outgoingMessage.setThumbnail(thumb);
                        }
                    }
                }
                outgoingMessage.setPacketID(outgoing.getPacketID());
                outgoingMessage.setChatSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
                outgoingMessage.setChatType(chatType.toString());
                outgoingMessage.setUtcTime(UTCTime);
                outgoingMessage.setReciever(jid);

            } else {
                // Stores this send's message in the field, so every later call on this activity
                // takes the chatMessage branch and reuses its subject and message.
                if (chatMessage == null) {
                    chatMessage = outgoingMessage;
                }
                if (chatMessage.getMediaPath() != null) {
                    // Uses the "envelope" entry of the media JSON as the thumbnail. Plain,
                    // non-JSON media paths only print the parse error and keep the current
                    // thumbnail.
                    try {
                        JSONObject j = new JSONObject(chatMessage.getMediaPath());
                        String s = j.getString("envelope");
                        outgoingMessage.setThumbnail(s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Greetings then replace that thumbnail with a Base64 image of the envelope
                    // file, or of envelopePath when the envelope file is missing.
                    if (subject.equalsIgnoreCase("personal_greetings_other")) {
                        JSONObject j = new JSONObject(chatMessage.getMediaPath());
                        String s = j.getString("envelope");
                        if (s != null) {
                            File file = new File(s);
                            if (file.exists()) {
                                String thumb = AppUtils.getInstance().createBase64FromImage(s);
                                outgoingMessage.setThumbnail(thumb);
                            } else if (new File(envelopePath).exists()) {
                                String thumb = AppUtils.getInstance().createBase64FromImage(envelopePath);
                                outgoingMessage.setThumbnail(thumb);
                            }
                        }

                    }
                }
                outgoing.setSubject(subject);
                // The body starts as the plain value. Only the text branch below replaces it with
                // ciphertext.
                outgoing.setBody(value);
                outgoing.setChat_Sent(UTCTime);
                outgoing.setSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
                outgoing.setThumbdata(outgoingMessage.getThumbnail());

                if (!isGroup) {
                    DeliveryReceiptManager.addDeliveryReceiptRequest(outgoing);
                }

                outgoingMessage.setUtcTime(UTCTime);
                outgoingMessage.setSender(selfXmppId);
                outgoingMessage.setReciever(jid);
                outgoingMessage.setChatSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
                outgoingMessage.setPacketID(outgoing.getPacketID());
                ChatMessages forwardMMessage = addChatMessege(outgoingMessage, selfMessageTime);

                System.out.println(" xml is " + outgoing.toXML());
                System.out.println(" message id is " + outgoing.getPacketID());

                String publicStatus = contactDetails.getPrivate_token();
                if (publicStatus == null)
                    publicStatus = "0";

                String groupsender;
                if (chatMessage != null && chatMessage.getGrpSender() != null) {
                    groupsender = chatMessage.getGrpSender();
                } else {
                    groupsender = "";
                }

                if (groupsender != null && !groupsender.equalsIgnoreCase("")) {
                    groupsender = groupsender;
                } else {
                    groupsender = AppUtils.getSelfXMPPID(getApplicationContext());
                }
                // Text gets a new crypt key, and both the record's message and value become the
                // Base64 ciphertext. The XMPP body is replaced and the RSA-wrapped keys are
                // attached only when the recipient has an RSA key. Without one, the body stays
                // plain text while the ciphertext is stored.
                if (forwardMMessage.getSubject().equalsIgnoreCase("text")) {
                    forwardMMessage.setCryptKey(CryptoHelper.generateCryptKey());
                    forwardMMessage.getE2E().setPublic_key_RSA(contactDetails.getPublic_Key_RSA());
                    forwardMMessage.setMessage(CryptoHelper.encryptStringWithBase64(value, forwardMMessage.getCryptKey()));
                    value = forwardMMessage.getMessage();
                    if (forwardMMessage.getE2E().getPublic_key_RSA() != null) {
                        outgoing.removeBody(outgoing.getLanguage());
                        outgoing.setBody(forwardMMessage.getMessage());
                        outgoing.setKey(CryptoHelper.encryptWithRSA(forwardMMessage.getCryptKey(), forwardMMessage.getE2E().getPublic_key_RSA()));
                        outgoing.setMyKey(CryptoHelper.encryptWithRSA(forwardMMessage.getCryptKey(), CryptoHelper.getPublicKey()));
                    }
                }
                // Same safe-over-blink subject mapping as the forwarding overload. The new subject
                // is applied to both the record and the XMPP message.
                if (AppUtils.getInstance().isAutoSafe(this, jid)) {
                    switch (subject) {
                        case "image": {
                            subject = "safe_image";
                            break;
                        }
                        case "blink-image": {
                            subject = "safe_image";
                            break;
                        }
                        case "video": {
                            subject = "safe_video";
                            break;
                        }
                        case "blink-video": {
                            subject = "safe_video";
                            break;
                        }
                        case "audio": {
                            subject = "safe_audio";
                            break;
                        }
                        case "blink-audio": {
                            subject = "safe_audio";
                            break;
                        }
                        case "attach_audio": {
                            subject = "safe_attach_audio";
                            break;
                        }
                        case "blink_attach_audio": {
                            subject = "safe_attach_audio";
                            break;
                        }
                        case "file": {
                            subject = "safe_file";
                            break;
                        }
                        case "blink-file": {
                            subject = "safe_file";
                            break;
                        }
                        case "text": {
                            subject = "safe_text";
                            break;
                        }
                        case "blink-text": {
                            subject = "safe_text";
                            break;
                        }
                    }
                    forwardMMessage.setSubject(subject);
                    outgoing.setSubject(subject);
                } else if (AppUtils.getInstance().isAutoBlink(this, jid)) {
                    switch (subject) {
                        case "image": {
                            subject = "blink-image";
                            break;
                        }
                        case "safe_image": {
                            subject = "blink-image";
                            break;
                        }
                        case "video": {
                            subject = "blink-video";
                            break;
                        }
                        case "safe_video": {
                            subject = "blink-video";
                            break;
                        }
                        case "audio": {
                            subject = "blink-audio";
                            break;
                        }
                        case "safe_audio": {
                            subject = "blink-audio";
                            break;
                        }
                        case "attach_audio": {
                            subject = "blink_attach_audio";
                            break;
                        }
                        case "safe_attach_audio": {
                            subject = "blink_attach_audio";
                            break;
                        }
                        case "file": {
                            subject = "blink-file";
                            break;
                        }
                        case "safe_file": {
                            subject = "blink-file";
                            break;
                        }
                        case "text": {
                            subject = "blink-text";
                            break;
                        }
                        case "safe_text": {
                            subject = "blink-text";
                            break;
                        }
                    }
                    forwardMMessage.setSubject(subject);
                    outgoing.setSubject(subject);
                }

                if (!isGroup) {
                    // The row the store returns replaces outgoingMessage, so the tail below sets
                    // the type, subtype and track on the stored record.
                    outgoingMessage = store.createForwardedMessage(0,selfMessageTime, selfXmppId, jid, value, subject, forwardMMessage.getMediaPath(),"0", "1", forwardMMessage.getPacketID(),"", "",
                            publicStatus, "",stringIstranslated, forwardMMessage.getChatSequence(),forwardMMessage.getThumbnail(), forwardMMessage.getCryptKey(), forwardMMessage.getE2E().getPublic_key_RSA());
                    store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()), selfMessageTime, selfXmppId, jid, value, subject,
                            contactDetails.getUserName(), null, "1", null, jid, outgoingMessage.getPacketID(),"", outgoingMessage.getCryptKey(), outgoingMessage.getE2E().getPublic_key_RSA());
                } else {
                    outgoingMessage = store.createForwardedMessage(0,selfMessageTime, selfXmppId, jid, value, subject, forwardMMessage.getMediaPath(),"0", "1", forwardMMessage.getPacketID(),"", AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0], publicStatus, "",stringIstranslated,forwardMMessage.getChatSequence(), forwardMMessage.getThumbnail(), forwardMMessage.getCryptKey(), forwardMMessage.getE2E().getPublic_key_RSA());

                    store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()),selfMessageTime, selfXmppId, jid, value, subject,
                            contactDetails.getUserName(), null, "1", null, jid, outgoingMessage.getPacketID(), groupsender, outgoingMessage.getCryptKey(), outgoingMessage.getE2E().getPublic_key_RSA());

                    AppUtils.getInstance().getGroupRecentChatList(this, MainApp.getInstance().getPrivateAreaFlag(), MainApp.getInstance().getPrivateNo());
                }

                // Non-media messages are posted on the bus when online. Media waits for the upload
                // queue.
                if (AppUtils.getInstance().isNetworkAvailable(this) && !AppUtils.isMedia(subject)) {
                    AppUtils.postOnMessageBus(new MessageBusEvent(outgoing));

                }

            }

            // In the personal flow outgoingMessage is still the object built here, not a stored
            // record.
            outgoingMessage.setId(outgoingMessage.getId());
            outgoingMessage.setChatType(chatType.toString());
            outgoingMessage.setStype(AppUtils.getInstance().getSubtype(subject,null));
            outgoingMessage.setTrack(AppUtils.getInstance().getTrackString());

            // Queues an upload whenever a network is available, unless mimeType is "text/plain".
            if (AppUtils.getInstance().isNetworkAvailable(this) && !"text/plain".equalsIgnoreCase(mimeType)) {
                NgageApplication.getInstance().putInMediaQueue(outgoingMessage,"upload");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends content another app shared, or a direct share, to one recipient. It encrypts any media
     * file with a new key before storing, and hands every non-text, non-call message to the upload
     * queue. It is never posted on the message bus directly.
     */
    public void sendGalleryMessage(final String jid, ContactInfo contactDetails, boolean isGroup) {
        try {
            if (isGroup)
                chatType = Message.Type.groupchat;
            else
                chatType = Message.Type.chat;

            MessageStore store = new MessageStore(this);
            String stringIstranslated="0";
            String value;
            if (chatMessage != null) {
                if(chatMessage.getSubject()!=null){
                    // No local subject has been declared yet, so this assigns the activity field,
                    // and the new value stays for later recipients.
                    subject = chatMessage.getSubject();
                }
                value = chatMessage.getMessage();
                if(chatMessage.isTranslated()){
                    stringIstranslated = "1";
                }
            } else if (isFromGallery) {
                if (isTextMsg) {
                    subject = "text";
                    value = sharedText;
                } else {
                    // A gallery share of media keeps the subject readIntentExtras chose and sends
                    // an empty text value.
                    value = "";
                }
            } else {
                // Without a forwarded message or gallery content, the subject is forced to "image"
                // and the value is the media path.
                subject = "image";
                value = mediaPath;
            }

            ChatMessages outgoingMessage = new ChatMessages();
            outgoingMessage.setSubject(subject);
            if(chatMessage!=null) {
                outgoingMessage.setCryptKey(chatMessage.getCryptKey());
            }

            outgoingMessage.getE2E().setPublic_key_RSA(contactDetails.getPublic_Key_RSA());
            outgoingMessage.setMine(true);
            outgoingMessage.setDeliveryStatus("0");
            outgoingMessage.setGrpSender("");
            // Stores the raw timestamp as a string, unlike sendMessage, which stores a formatted
            // hours-and-minutes time.
            outgoingMessage.setTime(String.valueOf(getTime()));

            String thumb = "";
            // A null subject, for example from an ACTION_SEND type that matched no case, throws
            // here, and the outer catch ends the send.
            if (subject.equalsIgnoreCase("video")) {
                outgoingMessage.setMessage("");
                outgoingMessage.setMediaPath(mediaPath);
                thumb = AppUtils.getInstance().createBase64VideoThumbnail(mediaPath);
                outgoingMessage.setThumbnail(thumb);
            } else if (subject.equalsIgnoreCase("image")) {
                outgoingMessage.setMessage("");
                outgoingMessage.setMediaPath(mediaPath);
                thumb = AppUtils.getInstance().createBase64Thumbnail(mediaPath);
                outgoingMessage.setThumbnail(thumb);
            } else if(mimeType.equalsIgnoreCase("gif")){
                outgoingMessage.setMessage("");
                outgoingMessage.setMediaPath(mediaPath);
            }else if (subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("attach_audio")) {
                outgoingMessage.setMessage("");
                outgoingMessage.setMediaPath(mediaPath);
            } else if (subject.equalsIgnoreCase("file")) {
                outgoingMessage.setMessage(value);
                outgoingMessage.setMediaPath(mediaPath);
            }else {
                thumb=null;
                outgoingMessage.setMediaPath("");
                outgoingMessage.setMessage(value);
            }

            long selfMessageTime = getTime();
            final Message outgoing = new Message(org.jxmpp.jid.impl.JidCreate.from(jid), chatType);

            outgoingMessage.setSender(selfXmppId);
            outgoingMessage.setReciever(jid);
            outgoingMessage.setChatSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, jid));
            outgoingMessage.setPacketID(outgoing.getPacketID());
            outgoingMessage = addChatMessege(outgoingMessage, selfMessageTime);

            String publicStatus = contactDetails.getPrivate_token();
            if (publicStatus == null)
                publicStatus = "0";

            String grpSender = "";
            if (chatMessage != null)
                grpSender = chatMessage.getGrpSender();

            if (grpSender != null && !grpSender.equalsIgnoreCase("")) {
                grpSender = grpSender;
            } else {
                grpSender = AppUtils.getSelfXMPPID(getApplicationContext());
            }

            // Each media kind gets a new key and is encrypted into its sent folder. For example,
            // ".../aud_1.mp3" becomes the audio sent folder plus "/aud_1.mp3.encr", because the
            // substring keeps the leading slash. Text and other subjects skip encryption.
            String b64EncrypStringWithKey = null;
            if (subject.equalsIgnoreCase("audio")) {
                String key = CryptoHelper.generateCryptKey();
                outgoingMessage.setCryptKey(key);
                b64EncrypStringWithKey = CryptoHelper.encryptMyFile(mediaPath, key,
                        FolderPaths.get_NGAGE_FOLDER_AUDIO_SENT()+mediaPath.substring(mediaPath.lastIndexOf("/"))+".encr");
            } else if (subject.equalsIgnoreCase("video")) {
                String key = CryptoHelper.generateCryptKey();
                outgoingMessage.setCryptKey(key);
                b64EncrypStringWithKey = CryptoHelper.encryptMyFile(mediaPath, key,
                        FolderPaths.NGAGE_FOLDER_VIDEO_SENT +mediaPath.substring(mediaPath.lastIndexOf("/"))+".encr");
            } else if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("gif")) {
                String key = CryptoHelper.generateCryptKey();
                outgoingMessage.setCryptKey(key);
                String imageExtenstion;
                if (subject.equalsIgnoreCase("gif")) {
                    imageExtenstion = ".gif";
                } else {
                    imageExtenstion = ".jpeg";
                }

                String imageName = "IMG_"+System.currentTimeMillis()+imageExtenstion;
                File imageFile = new File(FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT()+"/"+imageName+".encr");
                // GIFs keep a ".gif" name and other images get ".jpeg". Both end in ".encr".
                b64EncrypStringWithKey = CryptoHelper.encryptMyFile(mediaPath, key, imageFile.getAbsolutePath());
            } else if (subject.equalsIgnoreCase("file")) {
                String key = CryptoHelper.generateCryptKey();
                outgoingMessage.setCryptKey(key);
                File encryFile = new File(FolderPaths.get_NGAGE_FOLDER_FILE_SENT()+"/"+String.valueOf(System.currentTimeMillis())+mediaPath.substring(mediaPath.lastIndexOf("/"))+".encr");
                File fil = new File(FolderPaths.get_NGAGE_FOLDER_FILE_SENT());
                // Creates the file sent folder when it is missing, before encryptMyFile writes
                // into it. mkdir creates only the last directory level.
                if(!fil.exists()) {
                    fil.mkdir();
                }
                b64EncrypStringWithKey = CryptoHelper.encryptMyFile(mediaPath, key, encryFile.getAbsolutePath());
            }

            // The value encryptMyFile returns becomes the media path. When no encryption ran, or
            // it returned null, the plain mediaPath is used.
            if(b64EncrypStringWithKey!=null){
                outgoingMessage.setMediaPath(b64EncrypStringWithKey);
            }else{
                outgoingMessage.setMediaPath(mediaPath);
            }

            // A local copy, so the safe and blink mapping below changes only what is stored for
            // this recipient and leaves the field unchanged.
            String subject = this.subject;
            if (AppUtils.getInstance().isAutoSafe(this, jid)) {
                switch (subject) {
                    case "image": {
                        subject = "safe_image";
                        break;
                    }
                    case "blink-image": {
                        subject = "safe_image";
                        break;
                    }
                    case "video": {
                        subject = "safe_video";
                        break;
                    }
                    case "blink-video": {
                        subject = "safe_video";
                        break;
                    }
                    case "audio": {
                        subject = "safe_audio";
                        break;
                    }
                    case "blink-audio": {
                        subject = "safe_audio";
                        break;
                    }
                    case "attach_audio": {
                        subject = "safe_attach_audio";
                        break;
                    }
                    case "blink_attach_audio": {
                        subject = "safe_attach_audio";
                        break;
                    }
                    case "file": {
                        subject = "safe_file";
                        break;
                    }
                    case "blink-file": {
                        subject = "safe_file";
                        break;
                    }
                    case "text": {
                        subject = "safe_text";
                        break;
                    }
                    case "blink-text": {
                        subject = "safe_text";
                        break;
                    }
                }
                outgoingMessage.setSubject(subject);
            } else if (AppUtils.getInstance().isAutoBlink(this, jid)) {
                switch (subject) {
                    case "image": {
                        subject = "blink-image";
                        break;
                    }
                    case "safe_image": {
                        subject = "blink-image";
                        break;
                    }
                    case "video": {
                        subject = "blink-video";
                        break;
                    }
                    case "safe_video": {
                        subject = "blink-video";
                        break;
                    }
                    case "audio": {
                        subject = "blink-audio";
                        break;
                    }
                    case "safe_audio": {
                        subject = "blink-audio";
                        break;
                    }
                    case "attach_audio": {
                        subject = "blink_attach_audio";
                        break;
                    }
                    case "safe_attach_audio": {
                        subject = "blink_attach_audio";
                        break;
                    }
                    case "file": {
                        subject = "blink-file";
                        break;
                    }
                    case "safe_file": {
                        subject = "blink-file";
                        break;
                    }
                    case "text": {
                        subject = "blink-text";
                        break;
                    }
                    case "safe_text": {
                        subject = "blink-text";
                        break;
                    }
                }
                outgoingMessage.setSubject(subject);
            }

            if (!isGroup) {
                // The returned stored record replaces outgoingMessage. The thumb computed above is
                // stored with it, and for other subjects it is null.
                outgoingMessage = store.createForwardedMessage(0,selfMessageTime, selfXmppId, jid, value, subject,outgoingMessage.getMediaPath(), "0",
                        "1", outgoing.getPacketID(),"", "", publicStatus, "",stringIstranslated, outgoingMessage.getChatSequence(),thumb, outgoingMessage.getCryptKey(), outgoingMessage.getE2E().getPublic_key_RSA());

                store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()),selfMessageTime, selfXmppId, jid, value, subject,
                        contactDetails.getUserName(), null, "1", null, jid, outgoingMessage.getPacketID(), "",outgoingMessage.getCryptKey(),outgoingMessage.getE2E().getPublic_key_RSA());
            } else {
                // For groups, the user id fills the group sender column, and the recent-chat row
                // is written with an empty packet id and the resolved group sender.
                outgoingMessage = store.createForwardedMessage(0,selfMessageTime, selfXmppId, jid, value, subject, outgoingMessage.getMediaPath(),"0",
                        "1", outgoing.getPacketID(),"", AppUtils.getInstance().getUserId(this), publicStatus, "",stringIstranslated, outgoingMessage.getChatSequence(), thumb, outgoingMessage.getCryptKey(), outgoingMessage.getE2E().getPublic_key_RSA());

                store.createForwardRecent(Integer.parseInt(contactDetails.getUserid()),selfMessageTime, selfXmppId, jid, value, subject,
                        contactDetails.getUserName(), null, "1", null, jid, "", grpSender,outgoingMessage.getCryptKey(), outgoingMessage.getE2E().getPublic_key_RSA());

                // Sets the receiver on the stored record so the sequence lookup below has both
                // sender and receiver.
                outgoingMessage.setReciever(jid);
                AppUtils.getInstance().getGroupRecentChatList(this, MainApp.getInstance().getPrivateAreaFlag(), MainApp.getInstance().getPrivateNo());
            }

            outgoingMessage.setChatSequence(AppUtils.getInstance().getSeqid(this, outgoingMessage.getSender(), outgoingMessage.getReciever()));
            outgoingMessage.setChatType(chatType.toString());
            outgoingMessage.setUtcTime(TimeUtils.UTCfromLocalTime());
            outgoingMessage.setId(outgoingMessage.getId());
            // Takes the track from the forwarded message when there is one, and null otherwise.
            outgoingMessage.setTrack(chatMessage != null ? chatMessage.getTrack() : null);
            // Only the call subject and subjects starting with "text" skip the upload queue. No
            // network check is made before queuing here.
            if (!subject.equalsIgnoreCase(CallActions.CALL_SUBJECT) && !subject.startsWith("text")) {
                    NgageApplication.getInstance().putInMediaQueue(outgoingMessage,"upload");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for pager adapters that forward a specific message, such as one item of the
     * multi-forward list.
     */
    public void sendMessageFromAdapter(String jid, ContactInfo contactDetails, ChatMessages context, boolean isGroup) {
        sendMessage(jid, contactDetails, context, isGroup);
    }

    /**
     * Entry point that sends the activity's own stored content through the three-argument
     * sendMessage.
     */
    public void sendMessageFromAdapter(String jid, ContactInfo contactDetails, boolean isGroup) {
        sendMessage(jid, contactDetails, isGroup);
    }

    /**
     * Entry point for content shared from another app. initScreen also calls it for direct shares.
     */
    public void sendGalleryMessageFromAdapter(String jid, ContactInfo contactDetails, boolean isGroup) {
        sendGalleryMessage(jid, contactDetails, isGroup);
    }

    /**
     * Returns the live list, so callers see, and can change, the same object the activity holds.
     */
    public ArrayList<ChatMessages> getfwdMultipleIntent() {
        return forwardList;
    }


    /**
     * A non-empty response list shows a rationale whose callback finishes the activity. With no
     * denials and the storage request code, the screen is initialised. A permanent denial sends
     * the user to settings, and that callback finishes too. A temporary denial with an empty list
     * does nothing.
     */
    @Override
    public void onPermissionFinalResult(int parentId, MultiplePermissionsReport permStatus, List<PermissionResponse> list, PermissionToken permissionToken) {
        ToastUtil.showTempShortToast("ForwardActivity activity");
        if (list!=null && list.size() > 0) {
            PermissionHelper.showPermissionRationale(this, permissionToken, parentId, new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        }
        if (permStatus!=null) {
            if (permStatus.getDeniedPermissionResponses().size() == 0) {
                int permCode =  permStatus.getPermissionRequestCode();
                switch (permCode) {
                    case REQUEST_STORAGE_PERMISSION:
                        initScreen();
                        break;
                }
            }

            // permission denied, proceed to settings
            else if (permStatus.isAnyPermissionPermanentlyDenied()) {
                PermissionHelper.goToSettings(ForwardActivity.this, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Needs setUpToolbar to have run first, because it colours appBar and saveButton. A malformed
     * colour string throws out of this method, since there is no catch here.
     */
    public void initTheme() {
        AppTheme appTheme = NgageApplication.getInstance().getThemeClass();
        if (appTheme != null) {
            appTheme.initLayout(this);
            // The header colour applies only when non-empty. It sets the app bar, the save button
            // and the status bar to the same parsed colour.
            if (appTheme != null && appTheme.getApp_head_bgclr() != null && !appTheme.getApp_head_bgclr().equalsIgnoreCase("")) {

                appBar.setBackgroundColor(Color.parseColor(appTheme.getApp_head_bgclr()));

                saveButton.setBackgroundColor(Color.parseColor(appTheme.getApp_head_bgclr()));
                GUIUtils.setStatusBarColor(this, Color.parseColor(appTheme.getApp_head_bgclr()));
            }

            if (appTheme.getApp_head_srch_btn_icon() != null) {
                saveButton.setTextColor(Color.parseColor(appTheme.getApp_head_srch_btn_icon()));
            }
        }
    }

    /**
     * Binds the toolbar, search card and logo views. These bindings must exist before initTheme
     * and the search setup run, because both use these fields.
     */
    public void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchLayout = (RelativeLayout) findViewById(R.id.view_search);
        appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        l1 = (LinearLayout) toolbar.findViewById(R.id.l1);
        ngageLeft = (TextView) l1.findViewById(R.id.ngageGreenLogoLeft);
        ngageLeft.setTypeface(typeface);
        ngageLeft.setText("\ue653");
        ngageRight = (TextView) l1.findViewById(R.id.ngageBlueLogoRight);
        ngageRight.setTypeface(typeface);
        ngageRight.setText("\ue654");
        searchEditText = (EditText) findViewById(R.id.edit_text_search);
        editcard = (CardView) findViewById(R.id.card_search);
        searchBackButton = (ImageView) findViewById(R.id.image_search_back);
        clearSearchButton = (ImageView) findViewById(R.id.clearSearch);
        saveButton = (TextView) findViewById(R.id.imvSave);
        // The save button is shown only for video-call invitations. It calls
        // inviteFriendsInvitation on the contacts or recent-chats fragment found by its pager tag,
        // and does nothing on page 2.
        if(isFromVideoCall){
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = "android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem();
                    Fragment f = getSupportFragmentManager().findFragmentByTag(name);
                    if (f != null) {
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                               ((ForwardContactFragment)f).inviteFriendsInvitation();
                                break;
                            case 1:
                                ((ForwardChatFragment)f).inviteFriendsInvitation();
                                break;
                        }
                    }
                }
            });
        }
        searchButton = (TextView) l1.findViewById(R.id.action_search);
        searchButton.setTypeface(FontHelper.getTypeFace(this));
        searchButton.setText("\ue640");
        // Opens the search card and collapses the app bar, the reverse of the back button in
        // setupSearchListeners.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentHelper.handleToolBar(ForwardActivity.this, editcard, toolbar, searchEditText);
                appBar.setExpanded(false, true);
            }
        });


        try {
            // appThemeContainer is inherited from the base activity. Invalid colour strings are
            // caught and printed, so the icons keep their default colour.
            if (appThemeContainer != null && appThemeContainer.getApp_head_srch_btn_icon() != null) {
                ngageRight.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                ngageLeft.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                searchButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Returns four labels in a fixed order: invite, conference scheduled, conference failed,
     * select-user alert. Callers must rely on this index order. The English defaults are replaced
     * only by keys found for page "59" in the saved LangCode, which defaults to 0. A new list is
     * built on every call.
     */
    public ArrayList<String> loadAppLanguage() {
        languageList = new ArrayList<>();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int langCode = settings.getInt("LangCode", 0);
        LanguageStore lang = new LanguageStore(this);
        HashMap<String, String> labels = lang.getLanguageForPage("59", langCode);
        String invite = "Invite Friends";
        String confSch = "Conference call has been scheduled";
        String confFail = "Failed to schedule conference call!";
        String selectUser = "Select at least 1 user";
        if (labels != null) {
            if (labels.containsKey("inviteNgage"))
                invite = labels.get("inviteNgage");

            if (labels.containsKey("ConfCallSchd"))
                confSch = labels.get("ConfCallSchd");

            if (labels.containsKey("ConfCallFail"))
                confFail = labels.get("ConfCallFail");

            if (labels.containsKey("conferencecallalertLbl"))
                selectUser = labels.get("conferencecallalertLbl");

        }

        languageList.add(invite);
        languageList.add(confSch);
        languageList.add(confFail);
        languageList.add(selectUser);
        return languageList;
    }


    /**
     * Rewrites the URL of campaign JSON with this user as fid and the recipient as tid. For
     * example, "h?a=1&ini=7&fid=7&tid=3&pf=x" for own id 9 and recipient 4 becomes
     * "h?a=1&ini=7&fid=9&tid=4" followed by the fixed pf parameter. JSON without "isFromGo" is
     * returned unchanged.
     */
    private String buildGoSharingJson(String value,String receiverid) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(value!=null) {
                JSONObject json = new JSONObject(value);
                if (json.has("isFromGo")) {
                    if (json.has("URL")) {
                        String url = json.getString("URL");
                        String attachment = json.getString("attachment");
                        String title = json.getString("title");
                        String startDate = json.getString("StartDate");
                        String endDate = json.getString("EndDate");
                        // The URL is cut at the first "&fid=", so everything after it, including
                        // the old tid and pf, is dropped and rebuilt.
                        int endIndex = url.indexOf("&fid=");
                        url = url.substring(0, endIndex) + "&fid=" + AppUtils.getInstance().getUserId(this) + "&tid=" +receiverid+ "&pf=ngage";
                        jsonObject.put("URL", url);
                        jsonObject.put("attachment", attachment);
                        jsonObject.put("title", title);
                        jsonObject.put("isFromGo", true);
                        jsonObject.put("StartDate", startDate);
                        jsonObject.put("EndDate", endDate);
                    }
                } else {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "{}" when "isFromGo" has no "URL", when a required key is missing, or when the
        // value is not JSON, because the exception leaves jsonObject empty.
        return jsonObject.toString();
    }

    /**
     * Like buildGoSharingJson, but it also adds the ini parameter when the URL lacks it. For
     * example, "h?a=1" for own id 9 and recipient 4 becomes "h?a=1&ini=9&fid=9&tid=4" plus pf. A
     * second call for recipient 5 then only replaces fid and tid, giving "...&ini=9&fid=9&tid=5".
     */
    private String buildGoSharingJsonWithIni(String value,String receiverid) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(value!=null) {
                JSONObject json = new JSONObject(value);
                if (json.has("isFromGo")) {
                    if (json.has("URL")) {
                        String url = json.getString("URL");
                        String attachment = json.getString("attachment");
                        String title = json.getString("title");
                        String startDate = json.getString("StartDate");
                        String endDate = json.getString("EndDate");
                        // Both markers must be present for the replace path. A URL with only
                        // "&fid=" gets a second ini and fid appended.
                        if(url.contains("&ini=") && url.contains("&fid=")){
                            int endIndex = url.indexOf("&fid=");
                            url = url.substring(0, endIndex) + "&fid=" + AppUtils.getInstance().getUserId(this) + "&tid=" +receiverid+ "&pf=ngage";
                        }else {
                            url = url + "&ini=" + AppUtils.getInstance().getUserId(this) + "&fid=" + AppUtils.getInstance().getUserId(this) + "&tid=" + receiverid + "&pf=ngage";
                        }
                        jsonObject.put("URL", url);
                        jsonObject.put("attachment", attachment);
                        jsonObject.put("title", title);
                        jsonObject.put("isFromGo", true);
                        jsonObject.put("StartDate", startDate);
                        jsonObject.put("EndDate", endDate);
                    }
                } else {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "{}" for JSON with "isFromGo" but no "URL", and for any parse or missing-key
        // error. JSON without "isFromGo" comes back unchanged.
        return jsonObject.toString();
    }
}
