/*
 * Opens chat media for viewing and playback: images in a gallery activity, audio and video inline
 * or in another app, documents in a PDF view or a document viewer app, and full-screen dialogs for
 * greeting, collage, komime, sticker, photo-active and discover-me messages. Encrypted media is
 * first decrypted through CryptoHelper or UtilFunctions, mostly into fixed working paths from
 * FolderDirectories, and those paths are then handed to players, bitmaps or intents. The
 * full-screen dialogs share static state: the dialog field, the isDialogopen guard that stops a
 * second one of them opening, and one play-time counter run by doTimerTask and stopped by
 * stopTask. The dialogs that carry audio autoplay it, toggle it with a play control and, when an
 * audio file was found, stop playback, reset the counter and delete working files on dismiss.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.ui.helpers.FileOperationsHelper;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.audit.AuditData;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.chats.adapter.SeekBarHandler;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.discoverme.DMItem;
import yw.wemet.ngageapp.doodleplus.discoverme.DiscoverMeHelper;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.BitmapUtil;
import yw.wemet.ngageapp.view.CustomPDFView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ChatHelper {

    /**
     * Elapsed play time shown by doTimerTask, split into minutes and seconds. It is shared by
     * every dialog, written on the handler's thread and zeroed only by stopTask(true), so a paused
     * dialog resumes counting from where it stopped.
     */
    private static volatile int minute;
    private static volatile int seconds;
    /**
     * Created when the class initialises, so it posts to the looper of that thread; the counter's
     * text updates run there instead of on the Timer thread, which must not touch views.
     */
    private static Handler handler = new Handler();
    /**
     * The currently open full-screen dialog for the greeting, collage, photo-active and
     * discover-me views; their close buttons dismiss through this field. openKomimeDialog keeps
     * its dialog in a local variable instead.
     */
    public static Dialog dialog;
    /**
     * Guard against stacking dialogs: the open methods do nothing while it is true, and close
     * buttons and dismiss listeners set it back to false.
     */
    static boolean isDialogopen;
    /**
     * The most recently scheduled counter task; stopTask cancels only this one.
     */
    private static TimerTask mTimerTask;

    /**
     * Opens the gallery only when the path is non-null and the file exists, otherwise shows the
     * no-media alert; the work goes to the eight-argument overload with isbroadcast false.
     */
    public static void openImageViewer(final ChatMessages chat, final Context context,
                                       final int position,
                                       final String jid, final String imageUri,
                                       final int imageVisibility,  String gNameId) {

        if (imageUri != null && new File(imageUri).exists())
            openImageViewer(chat, context, position, jid, imageUri, imageVisibility, false, gNameId);
        else {
            UtilFunctions.getInstance().showModAlert1(context, "No Media Found !");
        }
    }

    /**
     * Resolves a displayable path and opens FullGalleryView with it. The work runs on a newly
     * created cached thread pool, so this returns at once and the activity is started from that
     * pool thread. Paths that pass the encrypted-extension check or contain ".encr" are decrypted
     * into a temporary location first; any exception during decryption or launch is logged and the
     * viewer is then not opened.
     */
    public static void openImageViewer(final ChatMessages chat, final Context context,
                                       final int position,
                                       final String jid, final String imageUri,
                                       final int imageVisibility, final boolean isbroadcast, final String gNameId) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        Future<?> future = executorService.submit(new Runnable() {
            @Override
            public void run() {
                Intent full_gallery = new Intent(context, FullGalleryView.class);
                full_gallery.putExtra("JID", jid);
                full_gallery.putExtra("position", position);
                String mediaPath = imageUri;
                try {
                    if (CryptoHelper.isSiccuraExtension(mediaPath)
                            || mediaPath.contains(".encr")) {

                        // Without a stored key, unwrap it with the personal or the group private key
                        String cryptKey = chat.getCryptKey();
                        if (StringUtils.isNullOrEmpty(cryptKey)) {
                            // For a one-to-one chat (empty gNameId) the private key comes from the
                            // own mobile number; for a group the data source is built from the
                            // self XMPP id up to the first '@', so "user@host" gives "user", and
                            // the key is looked up by gNameId.
                            cryptKey = CryptoHelper.decryptWithRSA(Base64.decode(chat.getEncKey(), Base64.NO_WRAP), (StringUtils.isNullOrEmpty(gNameId) ? CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())) : new GroupChat_DataSource(UtilFunctions.getSelfXMPPID().split("@")[0]).getPrivateKey(gNameId)));

                        }
                        // If no key could be obtained, decryption is skipped and the original
                        // encrypted path is passed on unchanged.
                        if (!StringUtils.isNullOrEmpty(cryptKey)) {
                            // The sent-images temp folder receives the decrypted copy; it is
                            // created on demand so the decrypt call has a parent directory to
                            // write into.
                            File file = new File(FolderDirectories.get_NGAGE_IMAGE_SENT_TMP());
                            if (!file.exists())
                                file.mkdirs();
                            String fileName = new File(imageUri).getName();
                            // Files with the encrypted extension are written under their stripped
                            // name into the temp folder. decryptMyFileData also gets the owner id,
                            // the content type "IM" and the packet id; the owner is the sender for
                            // own messages and the receiver otherwise, falling back to the self
                            // XMPP id when empty. The same owner rule is used by every
                            // decryptMyFileData call in this class.
                            if (CryptoHelper.isSiccuraExtension(mediaPath)) {
                                fileName = CryptoHelper.stripSiccuraExtension(fileName);
                                String ownerID = chat.isMine() ? chat.getSender() : chat.getReciever();
                                if (StringUtils.isNullOrEmpty(ownerID)) ownerID = UtilFunctions.getSelfXMPPID();
                                CryptoHelper.decryptMyFileData(mediaPath, cryptKey, FolderDirectories.get_NGAGE_IMAGE_SENT_TMP() + fileName, ownerID, "IM", chat.getPacketID(),"");
                                mediaPath = FolderDirectories.get_NGAGE_IMAGE_SENT_TMP() + fileName;
                            } else if (mediaPath.contains(".encr")) {
                                int lastIndex = fileName.indexOf(".encr");
                                fileName = fileName.substring(0, lastIndex);
                                String encryptedPath = chat.getMediaPath();
                                File encryptedFile = new File(encryptedPath);
                                mediaPath = CryptoHelper.decryptMyFile(encryptedFile.getAbsolutePath(), cryptKey, CryptoHelper.getTempFilePath(encryptedFile.getAbsolutePath()));
                            }
                        }
                        // Stores the resolved path back on the message, so the chat object passed
                        // as an extra below carries the decrypted path as well.
                        chat.setMediaPath(mediaPath);
                    }
                    // The whole message goes into the intent, so ChatMessages must travel as a
                    // Serializable or Parcelable extra.
                    full_gallery.putExtra("MediaPath", mediaPath);
                    full_gallery.putExtra("packetId", chat.getPacketID());
                    full_gallery.putExtra("broadcast", isbroadcast);
                    full_gallery.putExtra("chat", chat);

                    context.startActivity(full_gallery);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });


    }

    /**
     * Variant for images that are already plain: checks existence and opens the gallery directly
     * on the calling thread, with the packet id supplied by the caller instead of read from the
     * message.
     */
    public static void openImageViewer(ChatMessages chat, Context context, int position,
                                       String jid, String imageurl, String packetId,
                                       boolean isBroadcast) {
        if (new File(imageurl).exists()) {
            Intent full_gallery = new Intent(context, FullGalleryView.class);
            full_gallery.putExtra("JID", jid);
            full_gallery.putExtra("position", position);
            full_gallery.putExtra("MediaPath", imageurl);
            full_gallery.putExtra("packetId", packetId);
            full_gallery.putExtra("broadcast", isBroadcast);
            full_gallery.putExtra("chat", chat);

            context.startActivity(full_gallery);
        } else {
            UtilFunctions.getInstance().showModAlert1(context, "No Media Found !");
        }
    }

    /**
     * Convenience overload with no key, seek bar, message or adapter, so an existing file is
     * always handed to an external audio app.
     */
    public static void openAudioPlayer(Context context, String uri) {
        openAudioPlayer(context, uri, null, null, null, null);
    }

    /**
     * Plays an audio file either inside the chat row or in another app. When a message and a seek
     * bar are both given, playback goes through playAudio; otherwise an ACTION_VIEW intent with an
     * audio type is started. Encrypted files are first decrypted to the fixed audio decryption
     * path, which is what is then played.
     */
    public static void openAudioPlayer(Context context, String uri, String cryptKey, final SeekBar seekbar, ChatMessages chat, ChatAdapter adapter) {
        if (new File(uri).exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            try {

                if (CryptoHelper.isSiccuraExtension(uri)) {
                    // Without a key the UtilFunctions helper decrypts; with a key and a message,
                    // decryptMyFileData also receives the owner id and packet id, while without a
                    // message the plain decryptMyFile is used.
                    if (cryptKey == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(uri, "audio", false,"");

                    } else {
                        if (chat != null) {
                            String ownerID = chat.isMine() ? chat.getSender() : chat.getReciever();
                            if (StringUtils.isNullOrEmpty(ownerID))
                                ownerID = UtilFunctions.getSelfXMPPID();

                            CryptoHelper.decryptMyFileData(uri, cryptKey, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION(), ownerID, "IM", chat.getPacketID(),"");
                        } else
                            CryptoHelper.decryptMyFile(uri, cryptKey, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    }
                }
            } catch (Exception e) {
                // A decryption failure is only logged; the method continues and tries to play
                // whatever is at the decryption path.
                PrintUtil.printSiccuraLogFile("CryptoHelper :: openAudioPlayer : Exception : " + e.toString());
            }
            File file = null;
            // Encrypted input is always played from the fixed decryption path; plain input is
            // played from the given uri.
            if (CryptoHelper.isSiccuraExtension(uri))
                file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
            else
                file = new File(uri);

            if (chat != null && seekbar != null) {
                playAudio(file.getAbsolutePath(), seekbar, context, chat, adapter);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), "audio/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                context.startActivity(intent);
            }
        } else {
            UtilFunctions.getInstance().showModAlert1(context, "  No Media Found !");
        }
    }

    public static void openVideoPlayer(Context context, String uri) {
        openVideoPlayer(context, uri, null);
    }

    /**
     * Opens a video in an external player. path starts as the given uri, becomes the decrypted
     * path when a key is given, and becomes null when there is no key or decryption throws; a null
     * path shows the cannot-decrypt alert instead of starting an intent.
     */
    public static void openVideoPlayer(Context context, String uri, String cryptKey) {
        if (uri != null && new File(uri).exists()) {
            String path = uri;
            try {
                if (CryptoHelper.isSiccuraExtension(uri)) {
                    if (cryptKey == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(uri, "video", false,"");
                        path = null;

                    } else {
                        path = CryptoHelper.decryptMyFile(uri, cryptKey, FolderDirectories.get_NGAGE_VIDEO_DECRYPTION());
                    }
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                path = null;
            }
            if (path != null) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // On N and above a FileProvider content URI is used and a missing handler is
                // reported by toast; below N the plain file URI is passed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri videoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(path));
                    intent.setDataAndType(videoURI, "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        PrintUtil.printStackTrace(ex);
                        ToastUtil.createLiveToast("No handler for this type of file.");
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            } else {
                UtilFunctions.getInstance().showModAlert1(context, "Media can not decrypt !");

            }
        } else {
            UtilFunctions.getInstance().showModAlert1(context, "No Media Found !");
        }

    }

    /**
     * Plays a video in ImageVideoCamera, passing the path in the "videoPath" extra. Encrypted
     * files are decrypted with the message's owner and packet id to the fixed video decryption
     * path. With no key, or when decryption throws, the extra is null. A null uri or a missing
     * file does nothing and shows no alert.
     */
    public static void playVideo(Context context, String uri, String cryptKey, ChatMessages chat) {
        if (uri != null && new File(uri).exists()) {
            String path = uri;
            try {
                if (CryptoHelper.isSiccuraExtension(uri)) {
                    if (cryptKey == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(uri, "video", false,"");
                        path = null;

                    } else {
                        try {
                            String ownerID = chat.isMine() ? chat.getSender() : chat.getReciever();
                            if (StringUtils.isNullOrEmpty(ownerID))
                                ownerID = UtilFunctions.getSelfXMPPID();
                            CryptoHelper.decryptMyFileData(uri, cryptKey, FolderDirectories.get_NGAGE_VIDEO_DECRYPTION(), ownerID, "IM", chat.getPacketID(),"");
                            path = FolderDirectories.get_NGAGE_VIDEO_DECRYPTION();
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: playVideo : decryptMyFileData Exception : " + e.toString());
                            path = null;
                        }
                    }
                }

                Intent intent = new Intent(context, ImageVideoCamera.class);
                intent.putExtra("videoPath", path);
                context.startActivity(intent);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Overload with no key, so encrypted greeting media goes through the UtilFunctions decryption
     * helpers.
     */
    public static void openGreetingDialog(final ChatMessages chat, final Context context, String content, final ChatAdapter chatAdapter, final int position) {
        openGreetingDialog(chat, context, content, null, chatAdapter, position);
    }

    /**
     * Shows a greeting message full screen: image, optional autoplaying audio with a running
     * play-time counter, a header with name, date and time, and an options button. content is JSON
     * with greeting_path, gif_path, gif_position and audio_path; they are read with getString and
     * getInt, so a missing key throws JSONException, which is logged, and the dialog is still
     * shown without media.
     */
    public static void openGreetingDialog(final ChatMessages chat, final Context context, String content, String cryptKey, final ChatAdapter chatAdapter, final int position) {

        if (!isDialogopen) {

            // Set before building; the close button and the dismiss listener below clear it.
            isDialogopen = true;
            dialog = new BaseDialog(context, android.R.style.Theme_Black);

            // No title and no closing on outside touch, so the dialog is left through the close
            // button or the back key.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_greetings);

            Typeface myTypeface = SvgFont.getTypeFace(context);
            Window win = dialog.getWindow();
            // Sized to the full screen width and height reported by UtilFunctions, and centred.
            win.setLayout(UtilFunctions.getInstance().getScreenWidth(context),
                    UtilFunctions.getInstance().getScreenHeight(context));
            win.setGravity(Gravity.CENTER);


            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            TextView name = (TextView) dialog.findViewById(R.id.txt_name);
            TextView date = (TextView) dialog.findViewById(R.id.txt_date);
            TextView time = (TextView) dialog.findViewById(R.id.txt_time);
            // The header name comes from the static MessageActivity.name, not from the message;
            // getDate and getTime format the message's chat time, and any failure only leaves
            // those fields unset.
            name.setText(MessageActivity.name);
            try {
                long timestamp = chat.getChatTime();

                date.setText(getDate(timestamp));
                time.setText(getTime(timestamp));

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }

            TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            tvClose.setTypeface(myTypeface);
            tvClose.setText("\ue6ce");
            tvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogopen = false;
                }
            });
            TextView tvOptions = (TextView) dialog.findViewById(R.id.btnOptions);
            tvOptions.setTypeface(myTypeface);
            tvOptions.setText("\ue956");
            final ImageView ig = (ImageView) dialog.findViewById(R.id.imvGreeting);
            final TextView play = (TextView) dialog.findViewById(R.id.imvGreetingPlay);
            final TextView txt_play_time = (TextView) dialog.findViewById(R.id.txt_play_time);
            play.setTypeface(myTypeface);
            play.setText("\ue9a8");


            tvOptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the adapter's long-press handling with this row's position.
                    chatAdapter.onLongPressed(position);
                }
            });

            try {
                JSONObject jsonObject = new JSONObject(content);
                String path = jsonObject.getString("greeting_path");
                String gif = jsonObject.getString("gif_path");
                int gifposition = jsonObject.getInt("gif_position");
                String audioPath = jsonObject.getString("audio_path");
                // Encrypted audio: without a key the UtilFunctions helper decrypts, with a key
                // decryptMyFile does; either way the audio is then read from the fixed audio
                // decryption path, which the dismiss listener deletes.
                if (CryptoHelper.isSiccuraExtension(audioPath)) {
                    if (cryptKey == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(audioPath, "audio", false,"");
                    } else {
                        audioPath = CryptoHelper.decryptMyFile(audioPath, cryptKey, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    }
                    audioPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
                }
                final File audioFile = new File(audioPath);
                final MediaPlayer mp = new MediaPlayer();
                Bitmap myBitmap = null;

                File imgFile = new File(path);
                // When the image file exists, encrypted images are decrypted (by the helper, or by
                // decryptMyFile into the image decryption path) and stretched to a square of
                // screen width; plain images go through BitmapScaler with 220 dp converted to
                // pixels.
                if (imgFile.exists()) {
                    if (CryptoHelper.isSiccuraExtension(path)) {
                        if (cryptKey == null) {
                            myBitmap = UtilFunctions.getInstance().Decryption(path);
                        } else {
                            myBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(path, cryptKey, FolderDirectories.get_NGAGE_IMAGE_DECRYPTION())));
                        }
                        if (myBitmap != null) {
                            myBitmap = Bitmap.createScaledBitmap(myBitmap, UtilFunctions.getInstance().getScreenWidth(context), UtilFunctions.getInstance().getScreenWidth(context), false);
                        }
                    } else {
                        myBitmap = new BitmapScaler(imgFile, UtilFunctions.getInstance().dpToPx(context, 220)).getScaled();
                    }

                    if (myBitmap != null) {
                        // gif_position 1 puts the picture behind the view as its background; any
                        // other value sets it as the view's image.
                        if (gifposition == 1) {
                            BitmapUtil.setBackgroundImageResource(ig, new BitmapDrawable(context.getResources(), myBitmap));
                        } else {
                            ig.setImageBitmap(myBitmap);
                        }
                    }

                } else {
                    // When the image file is missing, the Base64 "thumb" in the content, if
                    // present, is decoded and shown instead, with the same gif_position rule.
                    if (jsonObject.has("thumb")) {
                        Bitmap bitmap = UtilFunctions.getInstance().convertBase64StringToImage(jsonObject.getString("thumb"));
                        if (bitmap != null) {
                            if (gifposition == 1) {
                                BitmapUtil.setBackgroundImageResource(ig, new BitmapDrawable(context.getResources(), bitmap));
                            } else {
                                ig.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
                // Audio starts as soon as the dialog is built: the player is prepared
                // synchronously, the counter starts from its current shared value, and focus is
                // requested for music playback.
                if (audioFile.exists()) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    mp.reset();
                    mp.setDataSource(context, Uri.fromFile(audioFile));
                    mp.prepare();
                    mp.start();
                    txt_play_time.setVisibility(View.VISIBLE);

                    doTimerTask(txt_play_time);

                    try {
                        // The context must implement OnAudioFocusChangeListener; otherwise the
                        // cast throws, the exception is caught here, and playback continues
                        // without focus.
                        audioManager.requestAudioFocus((OnAudioFocusChangeListener) context, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    play.setVisibility(View.VISIBLE);
                    play.setText("\ue9a9");
                }

                // Toggles playback: resuming schedules a new counter task from the shared minute
                // and second values, while pausing cancels the task without zeroing them, so the
                // shown time continues across pause and resume.
                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps do nothing when there is no audio file; player exceptions, such as
                        // a call in the wrong state, are only logged.
                        if (audioFile.exists()) {
                            try {

                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        mp.start();
                                        doTimerTask(txt_play_time);
                                        play.setText("\ue9a9");

                                    } else {
                                        stopTask(false);
                                        play.setText("\ue9a8");
                                        mp.pause();
                                    }
                                }

                            } catch (IllegalArgumentException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (SecurityException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });

                // When playback ends, the counter is cancelled and zeroed and the play control
                // returns to its idle glyph; a later tap replays from the start with the counter
                // at zero.
                mp.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTask(true);
                        play.setText("\ue9a8");
                    }
                });


                // On dismiss, clears the guard and, if there was audio, stops and releases a
                // playing player, resets the counter and deletes the fixed audio decryption path,
                // removing the decrypted audio.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogopen = false;
                        if (audioFile.exists()) {

                            if (mp != null && mp.isPlaying()) {

                                mp.pause();
                                mp.stop();
                                mp.release();
                            }
                            stopTask(true);
                            File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                            if (file.exists())
                                FileStorageUtils.deleteRecursively(file);
                        }
                    }
                });

            } catch (JSONException ex) {
                PrintUtil.printStackTrace(ex);
            } catch (IOException ex) {
                PrintUtil.printStackTrace(ex);
            }

            dialog.show();
        }
    }

    /**
     * Shows a collage message full screen. Media paths come from model.getMediaPath() parsed as
     * JSON with optional imageurl, audiourl and gifurl, each an empty string when absent; chat
     * supplies only the timestamp. Gif dimensions come from "width_height" in the message text
     * when that text is non-empty, otherwise from the media JSON. The options button is hidden
     * here.
     */
    public static void openCollageDialog(ChatMessages chat, final Context context, final ChatMessages model, final ChatAdapter chatAdapter, final int position) {
        if (!isDialogopen) {
            isDialogopen = true;

            String path = model.getMediaPath();

            String extraData = model.getMessage();

            Typeface myTypeface = SvgFont.getTypeFace(context);

            dialog = new Dialog(context, android.R.style.Theme_Black);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_collages);

            TextView name = (TextView) dialog.findViewById(R.id.txt_name);
            TextView date = (TextView) dialog.findViewById(R.id.txt_date);
            TextView time = (TextView) dialog.findViewById(R.id.txt_time);
            // The header name is read from NavigationActivity.name in this dialog.
            name.setText(NavigationActivity.name);
            try {
                long timestamp = chat.getChatTime();

                date.setText(getDate(timestamp));
                time.setText(getTime(timestamp));

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }

            TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            tvClose.setTypeface(myTypeface);
            tvClose.setText("\ue6ce");
            tvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogopen = false;
                }
            });
            TextView tvOptions = (TextView) dialog.findViewById(R.id.btnOptions);
            tvOptions.setVisibility(View.GONE);
            tvOptions.setTypeface(myTypeface);
            tvOptions.setText("\ue956");
            Window win = dialog.getWindow();
            win.setLayout(UtilFunctions.getInstance().getScreenWidth(context), UtilFunctions.getInstance().getScreenHeight(context));
            win.setGravity(Gravity.CENTER);


            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            final ImageView ig = (ImageView) dialog.findViewById(R.id.imvGreeting);
            final TextView play = (TextView) dialog.findViewById(R.id.imvGreetingPlay);
            final TextView txt_play_time = (TextView) dialog.findViewById(R.id.txt_play_time);
            play.setTypeface(myTypeface);
            play.setText("\ue9a8");

            // Screen width is the reference for scaling plain images and for sizing the gif view
            // below.
            final int deviceWidth = UtilFunctions.getInstance().getScreenWidth(context);


            ig.setScaleType(ScaleType.CENTER_INSIDE);
            ig.setAdjustViewBounds(true);

            tvOptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            try {
                JSONObject jsonObject = new JSONObject(path);

                String imageurl = "";
                if (jsonObject.has("imageurl"))
                    imageurl = jsonObject.getString("imageurl");
                String audiourl = "";
                if (jsonObject.has("audiourl"))
                    audiourl = jsonObject.getString("audiourl");
                String gifurl = "";
                if (jsonObject.has("gifurl"))
                    gifurl = jsonObject.getString("gifurl");

                int width = 0, height = 0;

                String ownerId = model.isMine() ? model.getSender() : model.getReciever();
                if (StringUtils.isNullOrEmpty(ownerId))
                    ownerId = UtilFunctions.getSelfXMPPID();

                // width_height is an underscore-separated pair, for example "1080_1920" gives
                // width 1080 and height 1920. A non-empty message that is not valid JSON throws
                // JSONException here, which skips all remaining media setup and leaves the dialog
                // empty.
                if (extraData != null && !extraData.equals("")) {
                    JSONObject jsonObjectHeightWidth = new JSONObject(extraData);

                    if (jsonObjectHeightWidth.has("width_height")) {
                        String[] elements = jsonObjectHeightWidth.getString("width_height").split("_");

                        width = Integer.parseInt(elements[0]);
                        height = Integer.parseInt(elements[1]);
                    }
                } else {
                    if (jsonObject.has("width_height")) {
                        String[] elements = jsonObject.getString("width_height").split("_");

                        width = Integer.parseInt(elements[0]);
                        height = Integer.parseInt(elements[1]);
                    }
                }

                // Encrypted gifs are cached by name: the encrypted gif suffix is removed, the last
                // path segment names a file in the decrypted-gif folder, and an existing copy
                // there is reused without decrypting again. Without a key the helper's return
                // value becomes the gif path; with a key, a failed decryption leaves gifurl at the
                // encrypted file.
                if (gifurl.contains(".gif.siccura")) {
                    String fileName = Uri.parse(gifurl.replace(".gif.siccura", "")).getLastPathSegment();
                    String file = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(fileName);
                    if (!new File(file).exists()) {
                        if (model.getCryptKey() == null) {
                            gifurl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifurl, "gif");
                        } else {
                            try {
                                CryptoHelper.decryptMyFileData(gifurl, model.getCryptKey(), file, ownerId, "IM", model.getPacketID(),"");
                                gifurl = file;
                            } catch (Exception e) {
                                PrintUtil.printSiccuraLogFile("CryptoHelper :: openCollageDialog : decryptMyFileData Exception : " + e.toString());
                            }
                        }
                    } else {
                        gifurl = file;
                    }
                }

                // Encrypted audio is afterwards always read from the fixed audio decryption path
                // and the play control is shown; plain audio shows the control only when a path
                // was given.
                if (CryptoHelper.isSiccuraExtension(audiourl)) {
                    if (model.getCryptKey() == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(audiourl, "audio");
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(audiourl, model.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION(), ownerId, "IM", model.getPacketID(),"");
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openCollageDialog : decryptMyFileData Exception : " + e.toString());
                        }

                    }
                    audiourl = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
                    play.setVisibility(View.VISIBLE);
                } else {
                    if (audiourl != null && audiourl.length() > 0) {
                        play.setVisibility(View.VISIBLE);
                    }
                }

                final File audioFile = new File(audiourl);
                final MediaPlayer mp = new MediaPlayer();
                Bitmap myBitmap = null;

                // Encrypted images are decrypted into the fixed image decryption path and loaded
                // from there; plain images are scaled against the screen width; an empty imageurl
                // leaves the view without a bitmap.
                if (CryptoHelper.isSiccuraExtension(imageurl)) {
                    if (model.getCryptKey() == null) {
                        myBitmap = UtilFunctions.getInstance().Decryption(imageurl);
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(imageurl, model.getCryptKey(), FolderDirectories.get_NGAGE_IMAGE_DECRYPTION(), ownerId, "IM", model.getPacketID(),"");
                            myBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(FolderDirectories.get_NGAGE_IMAGE_DECRYPTION()));
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openCollageDialog : decryptMyFileData Exception : " + e.toString());
                        }

                    }
                } else if (imageurl != null && imageurl.length() > 0) {
                    File imgFile = new File(imageurl);
                    myBitmap = new BitmapScaler(imgFile, deviceWidth).getScaled();
                }

                if (myBitmap != null) {
                    ig.setImageBitmap(myBitmap);
                }

                // A gif goes into the same view as the still image, stretched with FIT_XY into a
                // box three quarters of the screen wide.
                if (gifurl != null && !gifurl.equals("")) {
                    ig.setScaleType(ScaleType.FIT_XY);

                    int deviceWidthN = (int) (deviceWidth * 0.75);

                    if (width > 0 && height > 0) {
                        ig.getLayoutParams().width = deviceWidthN;
                        if (height == 0) {
                            height = 250;
                        }
                        if (width == 0) {
                            width = 220;
                        }
                        // Keep the gif's aspect ratio at three quarters of the screen width
                        float calAspectRation = ((float) width / deviceWidthN);

                        // Example: a 1080-wide screen gives 810; for "1080_1920" the ratio is 1080
                        // / 810 = 1.333 and the height becomes 1920 / 1.333 = 1440.
                        ig.getLayoutParams().height = (int) (height / calAspectRation);

                    } else {
                        // Without both dimensions the gif box is square, for example 810 by 810 on
                        // a 1080-wide screen.
                        ig.getLayoutParams().width = deviceWidthN;
                        ig.getLayoutParams().height = deviceWidthN;
                    }

                    ig.setScaleType(ScaleType.FIT_XY);
                    ImageLoader.getInstance().loadGifImage(ig, gifurl);
                }


                // Autoplay as in the greeting dialog, but without an audio focus request.
                if (audioFile.exists()) {
                    mp.reset();
                    mp.setDataSource(context, Uri.fromFile(audioFile));
                    mp.prepare();
                    mp.start();
                    txt_play_time.setVisibility(View.VISIBLE);
                    doTimerTask(txt_play_time);
                    play.setText("\ue9a9");
                }

                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioFile.exists()) {
                            try {

                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        mp.start();
                                        doTimerTask(txt_play_time);
                                        play.setText("\ue9a9");

                                    } else {
                                        stopTask(false);
                                        play.setText("\ue9a8");
                                        mp.pause();
                                    }
                                }

                            } catch (IllegalArgumentException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (SecurityException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });

                mp.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTask(true);
                        play.setText("\ue9a8");
                    }
                });

                // Captured for the dismiss listener, which needs an effectively final copy of the
                // resolved gif path.
                final String finalGifurl = gifurl;
                // On dismiss, clears the guard and, only when there was audio, stops a playing
                // player, resets the counter and deletes the resolved gif file.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogopen = false;
                        if (audioFile.exists()) {

                            if (mp != null && mp.isPlaying()) {

                                mp.pause();
                                mp.stop();
                                mp.release();
                            }

                            stopTask(true);

                            File gifFile = new File(finalGifurl);

                            if (gifFile.exists())
                                FileStorageUtils.deleteRecursively(gifFile);
                        }
                    }
                });

            } catch (JSONException ex) {
                PrintUtil.printStackTrace(ex);
            } catch (IOException ex) {
                PrintUtil.printStackTrace(ex);
            }
            dialog.show();
        }
    }

    /**
     * Shows a komime message in the collage layout with the same JSON format as openCollageDialog,
     * but with the options button active and the dialog held in a local variable, so the static
     * dialog field is not set. Decryption here passes chat.getPacketID() rather than the model's
     * packet id.
     */
    public static void openKomimeDialog(ChatMessages chat, final Context context, final ChatMessages model, final ChatAdapter chatAdapter, final int position) {
        if (!isDialogopen) {
            isDialogopen = true;

            String path = model.getMediaPath();

            String extraData = model.getMessage();

            Typeface myTypeface = SvgFont.getTypeFace(context);

            // The close button dismisses this local instance, while the static guard stays shared
            // with the other dialogs.
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_collages);

            TextView name = (TextView) dialog.findViewById(R.id.txt_name);
            TextView date = (TextView) dialog.findViewById(R.id.txt_date);
            TextView time = (TextView) dialog.findViewById(R.id.txt_time);
            name.setText(MessageActivity.name);
            try {
                long timestamp = chat.getChatTime();

                date.setText(getDate(timestamp));
                time.setText(getTime(timestamp));

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }

            TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            tvClose.setTypeface(myTypeface);
            tvClose.setText("\ue6ce");
            tvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogopen = false;
                }
            });
            TextView tvOptions = (TextView) dialog.findViewById(R.id.btnOptions);
            tvOptions.setTypeface(myTypeface);
            tvOptions.setText("\ue956");
            Window win = dialog.getWindow();
            win.setLayout(UtilFunctions.getInstance().getScreenWidth(context), UtilFunctions.getInstance().getScreenHeight(context));
            win.setGravity(Gravity.CENTER);


            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            final ImageView ig = (ImageView) dialog.findViewById(R.id.imvGreeting);
            final TextView play = (TextView) dialog.findViewById(R.id.imvGreetingPlay);
            final TextView txt_play_time = (TextView) dialog.findViewById(R.id.txt_play_time);
            play.setTypeface(myTypeface);
            play.setText("\ue9a8");

            final int deviceWidth = UtilFunctions.getInstance().getScreenWidth(context);


            ig.setScaleType(ScaleType.CENTER_INSIDE);
            ig.setAdjustViewBounds(true);

            tvOptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatAdapter.onLongPressed(position);
                }
            });

            try {
                JSONObject jsonObject = new JSONObject(path);

                String imageurl = "";
                if (jsonObject.has("imageurl"))
                    imageurl = jsonObject.getString("imageurl");
                String audiourl = "";
                if (jsonObject.has("audiourl"))
                    audiourl = jsonObject.getString("audiourl");
                String gifurl = "";
                if (jsonObject.has("gifurl"))
                    gifurl = jsonObject.getString("gifurl");

                int width = 0, height = 0;

                String ownerId = model.isMine() ? model.getSender() : model.getReciever();
                if (StringUtils.isNullOrEmpty(ownerId)) ownerId = UtilFunctions.getSelfXMPPID();

                if (extraData != null && !extraData.equals("")) {
                    JSONObject jsonObjectHeightWidth = new JSONObject(extraData);

                    if (jsonObjectHeightWidth.has("width_height")) {
                        String[] elements = jsonObjectHeightWidth.getString("width_height").split("_");

                        width = Integer.parseInt(elements[0]);
                        height = Integer.parseInt(elements[1]);
                    }
                } else {
                    if (jsonObject.has("width_height")) {
                        String[] elements = jsonObject.getString("width_height").split("_");

                        width = Integer.parseInt(elements[0]);
                        height = Integer.parseInt(elements[1]);
                    }
                }

                // Same cached decrypted-gif lookup as the collage dialog.
                if (gifurl.contains(".gif.siccura")) {
                    String fileName = Uri.parse(gifurl.replace(".gif.siccura", "")).getLastPathSegment();
                    String file = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(fileName);
                    if (!new File(file).exists()) {
                        if (model.getCryptKey() == null) {
                            gifurl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifurl, "gif");
                        } else {
                            try {
                                CryptoHelper.decryptMyFileData(gifurl, model.getCryptKey(), file, ownerId, "IM", chat.getPacketID(),"");
                                gifurl = file;
                            } catch (Exception e) {
                                PrintUtil.printSiccuraLogFile("CryptoHelper :: openKomimeDialog : decryptMyFileData Exception : " + e.toString());
                            }
                        }
                    } else {
                        gifurl = file;
                    }
                }

                // Only the encrypted audio branch makes the play control visible in this dialog.
                if (CryptoHelper.isSiccuraExtension(audiourl)) {
                    if (model.getCryptKey() == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(audiourl, "audio");
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(audiourl, model.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION(), ownerId, "IM", chat.getPacketID(),"");
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openKomimeDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                    audiourl = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
                    play.setVisibility(View.VISIBLE);
                }

                final File audioFile = new File(audiourl);
                final MediaPlayer mp = new MediaPlayer();
                Bitmap myBitmap = null;

                // Only an encrypted imageurl produces a bitmap in this dialog.
                if (CryptoHelper.isSiccuraExtension(imageurl)) {
                    if (model.getCryptKey() == null) {
                        myBitmap = UtilFunctions.getInstance().Decryption(imageurl);
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(imageurl, model.getCryptKey(), FolderDirectories.get_NGAGE_IMAGE_DECRYPTION(), ownerId, "IM", chat.getPacketID(),"");
                            myBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(FolderDirectories.get_NGAGE_IMAGE_DECRYPTION()));
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openKomimeDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                }

                if (myBitmap != null) {
                    ig.setImageBitmap(myBitmap);
                }

                // The gif box is sized exactly as in the collage dialog: three quarters of the
                // screen wide, with the height kept in proportion when both dimensions are known.
                if (gifurl != null && !gifurl.equals("")) {
                    ig.setScaleType(ScaleType.FIT_XY);

                    int deviceWidthN = (int) (deviceWidth * 0.75);

                    if (width > 0 && height > 0) {
                        ig.getLayoutParams().width = deviceWidthN;
                        if (height == 0) {
                            height = 250;
                        }
                        if (width == 0) {
                            width = 220;
                        }
                        // Keep the gif's aspect ratio at three quarters of the screen width
                        float calAspectRation = ((float) width / deviceWidthN);
                        ig.getLayoutParams().height = (int) (height / calAspectRation);
                    } else {
                        ig.getLayoutParams().width = deviceWidthN;
                        ig.getLayoutParams().height = deviceWidthN;
                    }
                    ig.setScaleType(ScaleType.FIT_XY);
                    ImageLoader.getInstance().loadGifImage(ig, gifurl);
                }

                if (audioFile.exists()) {
                    mp.reset();
                    mp.setDataSource(context, Uri.fromFile(audioFile));
                    mp.prepare();
                    mp.start();
                    txt_play_time.setVisibility(View.VISIBLE);
                    doTimerTask(txt_play_time);
                    play.setText("\ue9a9");
                }

                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioFile.exists()) {
                            try {

                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        mp.start();
                                        doTimerTask(txt_play_time);
                                        play.setText("\ue9a9");

                                    } else {
                                        stopTask(false);
                                        play.setText("\ue9a8");
                                        mp.pause();
                                    }
                                }

                            } catch (IllegalArgumentException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (SecurityException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });

                mp.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTask(true);
                        play.setText("\ue9a8");
                    }
                });

                final String finalGifurl = gifurl;
                // On dismiss, with audio present, stops playback and the counter and deletes both
                // the fixed audio decryption path and the resolved gif file.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogopen = false;
                        if (audioFile.exists()) {

                            if (mp != null && mp.isPlaying()) {

                                mp.pause();
                                mp.stop();
                                mp.release();
                            }

                            stopTask(true);
                            File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                            if (file.exists())
                                FileStorageUtils.deleteRecursively(file);

                            File gifFile = new File(finalGifurl);

                            if (gifFile.exists())
                                FileStorageUtils.deleteRecursively(gifFile);
                        }
                    }
                });

            } catch (JSONException ex) {
                PrintUtil.printStackTrace(ex);
            } catch (IOException ex) {
                PrintUtil.printStackTrace(ex);
            }
            dialog.show();
        }
    }

    /**
     * Opens a file message. The message key is first unwrapped with RSA from getEncKey, using the
     * personal private key or, for a group, the key stored under gNameId. Encrypted files are
     * routed by the MIME type of their inner extension: PDFs to startPDFActivity, everything else
     * only to the document viewer app. Plain files open in any app for their extension. Any
     * exception, including a failed key unwrap, shows the no-app toast.
     */
    public static void openViewFileOnClick(Context context, ChatMessages model, String gNameId) {
        try {
            String key = CryptoHelper.decryptWithRSA(Base64.decode(model.getEncKey(), Base64.NO_WRAP), StringUtils.isNullOrEmpty(gNameId) ? CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())) : new GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).getPrivateKey(gNameId));
            File file = new File(model.getMediaPath());
            if (file.exists()) {
                if (CryptoHelper.isSiccuraExtension(model.getMediaPath())) {
                    // The name after the last '/' goes through the extension-stripping call so
                    // that its remaining extension picks the MIME type; if that leaves
                    // "report.pdf", the extension is "pdf" and the type "application/pdf".
                    String fileName = model.getMediaPath().substring(model.getMediaPath().lastIndexOf("/") + 1);
                    fileName = CryptoHelper.stripSiccuraExtension(fileName);
                    Uri mPath;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mPath = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        mPath = Uri.fromFile(file);
                    }

                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = mime.getMimeTypeFromExtension(extension);

                    // An extension with no known MIME type gives null, so this comparison throws
                    // and the outer catch shows the no-app toast.
                    if (mimeType.equalsIgnoreCase("application/pdf")) {
                        startPDFActivity(model, key, context);
                    } else {
                        // The unwrapped key rides in the "cryptKey" extra. When the document
                        // viewer app is not installed, the store dialog is offered,
                        // bresolveActivity stays false, and the not-supported toast follows.
                        boolean hasDocumentViewer = FileOperationsHelper.appInstalledOrNot(Constants.DOC_VIEWER_APP_BUNDLE);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(mPath, mimeType);
                        intent.putExtra("cryptKey", key);
                        // Encrypted files are only opened by the document viewer app
                        boolean bresolveActivity = false;
                        if (hasDocumentViewer) {
                            // Among the activities that accept this view intent, the first whose
                            // package name contains the viewer bundle id is pinned as the target.
                            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                            if (!resolveInfoList.isEmpty()) {
                                for (ResolveInfo resolveInfo : resolveInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    if (packageName.toLowerCase().contains(Constants.DOC_VIEWER_APP_BUNDLE)) {
                                        intent.setPackage(packageName);
                                        bresolveActivity = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            FileOperationsHelper.showPlaystoreDialog();
                        }
                        if (bresolveActivity) {

                            try {

                                // Before launch an audit entry is stored for the file's owner:
                                // crypto type 0, content type "im", a local id of device id, "_#_"
                                // and the current time in milliseconds, and the packet id as
                                // content id. A failure to store it is logged and does not stop
                                // the launch.
                                String ownerID = model.isMine() ? model.getSender() : model.getReciever();
                                if (StringUtils.isNullOrEmpty(ownerID))
                                    ownerID = UtilFunctions.getSelfXMPPID();
                                String userID = StringUtils.parseName(ownerID);

                                String deviceID = UtilFunctions.getDeviceId(MainApp.getInstance());
                                // getTimeInMillis returns epoch milliseconds, which the UTC zone
                                // setting does not change.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                long timestamp = calendar.getTimeInMillis();

                                AuditData auditObj = new AuditData();
                                auditObj.setCryptoType(0);
                                auditObj.setLocalId(deviceID + "_#_" + timestamp);
                                auditObj.setDate(timestamp);
                                auditObj.setContentId(model.getPacketID());
                                auditObj.setContentType("IM".toLowerCase());
                                new FileDataStorageManager().storeFileCryptoLog(auditObj, userID);
                            } catch (Exception e) {
                                PrintUtil.printSiccuraLogFile("CryptoHelper :: openViewFileOnClick : Exception : " + e.toString());
                            }

                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "File Not Supported.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Plain files: the extension is everything after the last '.', so "notes.txt"
                    // gives "txt"; any extension containing "txt" is sent as application/msword
                    // instead. Launch failures, such as no app for the type, show the no-app
                    // toast.
                    File mediaFile = new File(model.getMediaPath());
                    int index = (model.getMediaPath().lastIndexOf(".")) + 1;
                    String extension = model.getMediaPath().substring(index, model.getMediaPath().length());
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = mime.getMimeTypeFromExtension(extension);
                    if (extension.contains("txt")) {
                        mimeType = "application/msword";
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri mPath;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mPath = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", mediaFile);
                        } else {
                            mPath = Uri.fromFile(mediaFile);
                        }
                        intent.setDataAndType(mPath, mimeType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "No App to perform this task ", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        Log.d("file_error", "      " + e.toString());
                    }
                }

            } else {
                // A missing file shows the no-media alert, with no intent.
                UtilFunctions.getInstance().showAlert(context, "No Media Found !");
            }
        } catch (Exception e) {
            Toast.makeText(context, "No App to perform this task ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.d("file_error", "      " + e.toString());
        }
    }

    /**
     * Decrypts a PDF message and opens it in CustomPDFView. Without a key the UtilFunctions helper
     * returns the path; with a key the output goes to the file decryption path plus a dot and the
     * extension left after the extension-stripping call, for example ".pdf". A failed decryption,
     * or a path of one character or less, opens nothing.
     */
    private static void startPDFActivity(final ChatMessages mesga, String key, Context context) {
        String path = null;
        if (key == null) {
            path = UtilFunctions.getInstance().DecryptionFile(mesga.mediaPath);
        } else {
            path = CryptoHelper.stripSiccuraExtension(mesga.getMediaPath());
            try {
                path = FolderDirectories.get_NGAGE_FILE_DECRYPTION() + "." + path.substring(path.lastIndexOf(".") + 1, path.length());
                CryptoHelper.decryptMyFileData(mesga.getMediaPath(), key, path, UtilFunctions.getSelfXMPPID(), "IM", mesga.getPacketID(),"");

            } catch (Exception e) {
                PrintUtil.printSiccuraLogFile("CryptoHelper :: startPDFActivity : Exception : " + e.toString());
                path = null;
            }
        }
        if (path != null && path.length() > 1) {
            Intent intent = new Intent(context, CustomPDFView.class);
            intent.putExtra("mediaPath", path);
            intent.putExtra("mimeType", "PDF");
            context.startActivity(intent);
        }
    }

    /**
     * Shows a sticker gif full screen in the greeting layout. It sets neither the static dialog
     * field nor the guard, hides the close button and reads only gif_path from data; a missing key
     * is logged and the dialog opens empty.
     */
    public static void openStickerDialog(Context context,
                                         String data) {

        BaseDialog dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_greetings);


        Window win = dialog.getWindow();
        win.setLayout(UtilFunctions.getInstance().getScreenWidth(context),
                UtilFunctions.getInstance().getScreenHeight(context));
        win.setGravity(Gravity.CENTER);


        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        ImageView ig = (ImageView) dialog.findViewById(R.id.imvGreeting);
        TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);


        tvClose.setVisibility(View.GONE);

        int deviceWidth = UtilFunctions.getInstance().getScreenWidth(context);
        int deviceHeight = UtilFunctions.getInstance().getScreenHeight(context);
        // A square of screen width is set first, then replaced by the full screen width and height
        // once the JSON parses.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(deviceWidth,
                deviceWidth);
        ig.setLayoutParams(rlParams);

        try {
            JSONObject jsonObject = new JSONObject(data);
            String gif = jsonObject.getString("gif_path");

            ig.getLayoutParams().width = deviceWidth;
            ig.getLayoutParams().height = deviceHeight;

            ig.setScaleType(ScaleType.FIT_XY);
            ImageLoader.getInstance().loadGifImage(ig, gif);
        } catch (JSONException ex) {
            PrintUtil.printStackTrace(ex);

        }
        dialog.show();
    }

    /**
     * Shows a photo-active message with the same JSON fields, gif cache and decryption as the
     * collage dialog, the options button hidden, the header name from NavigationActivity.name and
     * no width_height handling.
     */
    public static void openPhotoActiveDialog(final ChatMessages chat, final Context context, String content, String cryptKey, final ChatAdapter chatAdapter, final int position) {
        if (!isDialogopen) {
            isDialogopen = true;

            dialog = new BaseDialog(context, android.R.style.Theme_Black);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Typeface myTypeface = SvgFont.getTypeFace(context);

            dialog.setContentView(R.layout.dialog_photoactive);
            Window win = dialog.getWindow();
            win.setLayout(UtilFunctions.getInstance().getScreenWidth(context),
                    UtilFunctions.getInstance().getScreenHeight(context));

            TextView name = (TextView) dialog.findViewById(R.id.txt_name);
            TextView date = (TextView) dialog.findViewById(R.id.txt_date);
            TextView time = (TextView) dialog.findViewById(R.id.txt_time);
            name.setText(NavigationActivity.name);
            try {
                long timestamp = chat.getChatTime();

                date.setText(getDate(timestamp));
                time.setText(getTime(timestamp));

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }

            TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            tvClose.setTypeface(myTypeface);
            tvClose.setText("\ue6ce");
            tvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogopen = false;
                }
            });
            TextView tvOptions = (TextView) dialog.findViewById(R.id.btnOptions);
            tvOptions.setTypeface(myTypeface);
            tvOptions.setText("\ue956");
            tvOptions.setVisibility(View.GONE);

            ImageView ig = (ImageView) dialog.findViewById(R.id.imvGreeting);
            final SingleFingerView sfvGifPlayer = (SingleFingerView) dialog
                    .findViewById(R.id.Template_sfvGifPlayer);

            final TextView play = (TextView) dialog.findViewById(R.id.imvGreetingPlay);
            final TextView txt_play_time = (TextView) dialog.findViewById(R.id.txt_play_time);
            play.setTypeface(myTypeface);
            play.setText("\ue9a8");

            final int deviceWidth = UtilFunctions.getInstance().getScreenWidth(context);
            final int deviceHeight = UtilFunctions.getInstance().getScreenHeight(context);

            ig.setScaleType(ScaleType.CENTER_INSIDE);
            ig.setAdjustViewBounds(true);

            tvOptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatAdapter.onLongPressed(position);
                }
            });

            try {
                JSONObject jsonObject = new JSONObject(content);

                String imageurl = "";
                if (jsonObject.has("imageurl"))
                    imageurl = jsonObject.getString("imageurl");
                String audiourl = "";
                if (jsonObject.has("audiourl"))
                    audiourl = jsonObject.getString("audiourl");
                String gifurl = "";
                if (jsonObject.has("gifurl"))
                    gifurl = jsonObject.getString("gifurl");

                String ownerId = chat.isMine() ? chat.getSender() : chat.getReciever();
                if (StringUtils.isNullOrEmpty(ownerId)) ownerId = UtilFunctions.getSelfXMPPID();

                if (gifurl.contains(".gif.siccura")) {
                    String fileName = Uri.parse(gifurl.replace(".gif.siccura", "")).getLastPathSegment();
                    String file = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(fileName);
                    if (!new File(file).exists()) {
                        if (cryptKey == null) {
                            gifurl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifurl, "gif");
                        } else {
                            try {
                                CryptoHelper.decryptMyFileData(gifurl, cryptKey, file, ownerId, "IM", chat.getPacketID(),"");
                                gifurl = file;
                            } catch (Exception e) {
                                PrintUtil.printSiccuraLogFile("CryptoHelper :: openPhotoActiveDialog : decryptMyFileData Exception : " + e.toString());
                            }
                        }
                    } else {
                        gifurl = file;
                    }
                }

                if (CryptoHelper.isSiccuraExtension(audiourl)) {
                    if (cryptKey == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(audiourl, "audio");
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(audiourl, cryptKey, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION(), ownerId, "IM", chat.getPacketID(),"");
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openPhotoActiveDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                    audiourl = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
                    play.setVisibility(View.VISIBLE);
                } else {
                    // audiourl cannot be null here because it defaults to an empty string.
                    if (audiourl.length() > 0) {
                        play.setVisibility(View.VISIBLE);
                    }
                }

                final File audioFile = new File(audiourl);
                final MediaPlayer mp = new MediaPlayer();
                Bitmap myBitmap = null;
                if (CryptoHelper.isSiccuraExtension(imageurl)) {
                    if (cryptKey == null) {
                        myBitmap = UtilFunctions.getInstance().Decryption(imageurl);
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(imageurl, cryptKey, FolderDirectories.get_NGAGE_IMAGE_DECRYPTION(), ownerId, "IM", chat.getPacketID(),"");
                            myBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(FolderDirectories.get_NGAGE_IMAGE_DECRYPTION()));
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openPhotoActiveDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                } else if (imageurl != null && imageurl.length() > 0) {
                    File imgFile = new File(imageurl);
                    myBitmap = new BitmapScaler(imgFile, deviceWidth).getScaled();
                }
                if (myBitmap != null) {
                    ig.setImageBitmap(myBitmap);
                }

                // A gif fills a full-screen box with CENTER_INSIDE, keeping its own proportions,
                // in the same view as the still picture.
                if (gifurl != null && !gifurl.equals("")) {
                    ig.setVisibility(View.VISIBLE);
                    ig.getLayoutParams().width = deviceWidth;
                    ig.getLayoutParams().height = deviceHeight;
                    ig.setScaleType(ScaleType.CENTER_INSIDE);
                    ImageLoader.getInstance().loadGifImage(ig, gifurl);
                }

                // Autoplay as in the collage dialog, without an audio focus request.
                if (audioFile.exists()) {

                    mp.reset();
                    mp.setDataSource(context, Uri.fromFile(audioFile));
                    mp.prepare();
                    mp.start();
                    txt_play_time.setVisibility(View.VISIBLE);
                    doTimerTask(txt_play_time);
                    play.setText("\ue9a9");

                }

                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioFile.exists()) {
                            try {

                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        mp.start();
                                        doTimerTask(txt_play_time);
                                        play.setText("\ue9a9");
                                    } else {

                                        stopTask(false);
                                        play.setText("\ue9a8");
                                        mp.pause();
                                    }
                                }

                            } catch (IllegalArgumentException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (SecurityException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });

                mp.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTask(true);
                        play.setText("\ue9a8");
                    }
                });

                final String finalGifurl = gifurl;
                // On dismiss, with audio present, stops playback and the counter, deletes the
                // resolved gif file and clears the whole gif folder through deletePack.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogopen = false;
                        if (audioFile.exists()) {

                            if (mp != null && mp.isPlaying()) {

                                mp.pause();
                                mp.stop();
                                mp.release();
                            }
                            stopTask(true);

                            File gifFile = new File(finalGifurl);

                            if (gifFile.exists())
                                FileStorageUtils.deleteRecursively(gifFile);
                            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF()));
                        }
                    }
                });
            } catch (JSONException ex) {
                PrintUtil.printStackTrace(ex);
            } catch (IOException ex) {
                PrintUtil.printStackTrace(ex);
            }
            dialog.show();
        }
    }

    /**
     * Shows a discover-me message: a base image with gif items laid over it at positions recorded
     * on the sender's screen, each hidden behind a tap-to-play marker, plus optional autoplaying
     * audio. The guard is set by the show listener, not up front. Any exception while building is
     * logged and the dialog is still shown.
     */
    public static void openDiscoverMeDialog(final ChatMessages model, final Context context, String content, final ChatAdapter chatAdapter, final int position) {
        if (!isDialogopen) {

            Typeface tf = SvgFont.getTypeFace(context);
            dialog = new BaseDialog(context, android.R.style.Theme_Black);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_discover_me);

            ImageView imvDiscoverMe = (ImageView) dialog.findViewById(R.id.imvDiscoverMe);

            final FrameLayout fmDiscoverer = (FrameLayout) dialog.findViewById(R.id.fmDiscoverMe);

            final TextView tvPlay = (TextView) dialog.findViewById(R.id.imvGreetingPlay);
            final TextView tvPlayTime = (TextView) dialog.findViewById(R.id.txt_play_time);
            tvPlay.setTypeface(tf);
            tvPlay.setText("\ue9a8");

            TextView tv_name = (TextView) dialog.findViewById(R.id.txt_name);
            TextView tv_date = (TextView) dialog.findViewById(R.id.txt_date);
            TextView tv_time = (TextView) dialog.findViewById(R.id.txt_time);
            tv_name.setText(MessageActivity.name);

            TextView tvCross = (TextView) dialog.findViewById(R.id.tvClose);
            tvCross.setTypeface(tf);
            tvCross.setText("\ue6ce");
            tvCross.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogopen = false;
                }
            });

            TextView tvOptions = (TextView) dialog.findViewById(R.id.btnOptions);
            tvOptions.setTypeface(tf);
            tvOptions.setText("\ue956");
            tvOptions.setVisibility(View.GONE);
            tvOptions.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    chatAdapter.onLongPressed(position);
                }
            });
            try {
                long timestamp = model.getChatTime();
                tv_date.setText(getDate(timestamp));
                tv_time.setText(getTime(timestamp));
            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }

            // deviceWidth is both the divisor for the sender scale factor and the target width for
            // the base image.
            final int deviceWidth = UtilFunctions.getInstance().getScreenWidth(context);

            imvDiscoverMe.setScaleType(ScaleType.CENTER_INSIDE);
            imvDiscoverMe.setAdjustViewBounds(true);

            try {
                JSONObject jsonObjects = new JSONObject(content);
                List<DMItem> dmItemList = new ArrayList<>();
                String imgPath = "";

                if (jsonObjects.has("imageurl"))
                    imgPath = jsonObjects.getString("imageurl");

                // Scale factor between the sender's image width and this screen
                float orientation = 1;
                if (jsonObjects.has("width")) {
                    // The factor keeps its fraction. For example, a sender width of 2160 on a
                    // 1080-wide screen gives 2, and 1500 gives about 1.39.
                    // A width of 0 gives 0, which is forced back to 1 so the
                    // item sizes below are never divided by zero.
                    orientation = jsonObjects.getInt("width") / (float) deviceWidth;
                    if (orientation == 0)
                        orientation = 1;
                }
                // DMItem may be a JSON array of items or a single object; each is parsed by
                // DiscoverMeHelper and kept in order, which is also the stacking order once the
                // views are added to the frame.
                if (jsonObjects.has("DMItem")) {
                    Object object = jsonObjects.get("DMItem");
                    if (object instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) object;

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject dmJsonObj = jsonArray.getJSONObject(j);
                            DMItem dmItem = DiscoverMeHelper.getInstance().parseDmItem(dmJsonObj);
                            dmItemList.add(dmItem);
                        }

                    } else if (object instanceof JSONObject) {
                        DMItem dmItem1 = DiscoverMeHelper.getInstance().parseDmItem((JSONObject) object);
                        dmItemList.add(dmItem1);
                    }
                }

                String ownerId = model.isMine() ? model.getSender() : model.getReciever();
                if (StringUtils.isNullOrEmpty(ownerId)) ownerId = UtilFunctions.getSelfXMPPID();

                Bitmap myBitmap = null;

                // With a key, the encrypted base image is decrypted to an image temp path from
                // getTempFilePath and loaded from there.
                if (CryptoHelper.isSiccuraExtension(imgPath)) {
                    if (model.getCryptKey() == null) {
                        myBitmap = UtilFunctions.getInstance().Decryption(imgPath);
                    } else {
                        try {
                            String filePath = CryptoHelper.getTempFilePath(imgPath, "image");
                            CryptoHelper.decryptMyFileData(imgPath, model.getCryptKey(), filePath, ownerId, "IM", model.getPacketID(),"");
                            myBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(filePath));
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openDiscoverMeDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                } else {
                    File imgFile = new File(imgPath);
                    myBitmap = new BitmapScaler(imgFile, deviceWidth).getScaled();
                }

                if (myBitmap != null) {
                    imvDiscoverMe.setImageBitmap(myBitmap);
                }


                LayoutInflater dmInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (int i = 0; i < dmItemList.size(); i++) {

                    DMItem dmItem = dmItemList.get(i);
                    // Each item's size and position are divided by the same factor as
                    // the picture. For example, with factor 2, an item 400 wide at left 300
                    // becomes 200 wide at left 150.
                    int Width = (int) (dmItem.getWidth() / orientation);
                    int Height = (int) (dmItem.getHeight() / orientation);
                    int Top = (int) (dmItem.getTop() / orientation);
                    int Left = (int) (dmItem.getLeft() / orientation);
                    // Rotation is applied unscaled, in degrees as View.setRotation expects.
                    float rotation = (dmItem.getRotation());
                    String gifurl = dmItem.getGifurl_local();
                    final String option = dmItem.getDiscover();

                    // Each item's gif uses the same decrypted-gif cache as the other dialogs.
                    if (gifurl.contains(".gif.siccura")) {
                        String fileName = Uri.parse(gifurl.replace(".gif.siccura", "")).getLastPathSegment();
                        String file = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(fileName);
                        if (!new File(file).exists()) {
                            if (model.getCryptKey() == null) {
                                gifurl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifurl, "gif");
                            } else {
                                try {
                                    CryptoHelper.decryptMyFileData(gifurl, model.getCryptKey(), file, ownerId, "IM", model.getPacketID(),"");
                                    gifurl = file;
                                } catch (Exception e) {
                                    PrintUtil.printSiccuraLogFile("CryptoHelper :: openDiscoverMeDialog : decryptMyFileData Exception : " + e.toString());
                                }
                            }
                        } else {
                            gifurl = file;
                        }
                    }

                    // Items without a gif path get no view.
                    if (gifurl != null && !gifurl.equals("")) {
                        final RelativeLayout rlDiscoverMe = (RelativeLayout) dmInflater.inflate(
                                R.layout.template_discoverme, null);
                        final SingleFingerView sfvGif = (SingleFingerView) rlDiscoverMe
                                .findViewById(R.id.TemplateDiscoverme_sfvGif);
                        final ImageView ivPlaygif = (ImageView) rlDiscoverMe.findViewById(R.id.TemplateDiscoverme_ibPlayGif);

                        // Each item starts as the blinking placeholder from R.raw.blinker_5_2;
                        // tapping it hides the placeholder and starts the gif in the item's hidden
                        // SingleFingerView.
                        ImageLoader.getInstance().loadGifImageDrawable(ivPlaygif, R.raw.blinker_5_2);
                        ivPlaygif.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ivPlaygif.setVisibility(View.GONE);
                                sfvGif.setVisibility(View.VISIBLE);
                                sfvGif.startGifAnimation();

                            }
                        });
                        // The gif is prepared at the scaled item size. At the end of each cycle
                        // the item's discover option decides: "last_position" stops the animation
                        // where it ended, "reset" hides and resets the gif and shows the
                        // placeholder again, and any other value or null does nothing here. Both
                        // actions go through runOnUiThread, so context must be an Activity.
                        sfvGif.setGif(gifurl, Width, Height, new GifListner() {
                            @Override
                            public void onStartPlaying() {
                            }

                            @Override
                            public void onGifCycleComplete(int status) {
                                if (option != null) {
                                    if (option.equals("last_position")) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sfvGif.stopGifAnimation();
                                            }
                                        });
                                    } else if (option.equals("reset")) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sfvGif.stopGifAnimation();
                                                sfvGif.setVisibility(View.GONE);
                                                sfvGif.reset();
                                                ivPlaygif.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onGifFrameChange(int curPos, int totalFrameCount) {

                            }

                            @Override
                            public void onCaptureFrameChange(int option, int start, int totalFrameCount) {

                            }

                            @Override
                            public void onBitmapChange(Bitmap myBitmap) {

                            }
                        }, 0, false, false);

                        // Placed in the frame by top-left margins and rotated around the view's
                        // centre.
                        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(Width, Height);
                        rlParams.setMargins(Left, Top, 0, 0);

                        rlDiscoverMe.setLayoutParams(rlParams);
                        rlDiscoverMe.setRotation(rotation);
                        // The gif view stays hidden and takes no touches or clicks; only the
                        // placeholder responds to taps.
                        sfvGif.setVisibility(View.GONE);
                        sfvGif.setControllerVisibility(false);
                        sfvGif.disableImageTouch();
                        sfvGif.disableImageClick();
                        fmDiscoverer.addView(rlDiscoverMe);
                    }
                }

                String audiourl = "";
                if (jsonObjects.has("audiourl"))
                    audiourl = jsonObjects.getString("audiourl");
                // Only the encrypted audio branch makes the play control visible in this dialog;
                // the audio is then read from the fixed audio decryption path.
                if (CryptoHelper.isSiccuraExtension(audiourl)) {
                    if (model.getCryptKey() == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(audiourl, "audio");
                    } else {
                        try {
                            CryptoHelper.decryptMyFileData(audiourl, model.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION(), ownerId, "IM", model.getPacketID(),"");
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("CryptoHelper :: openDiscoverMeDialog : decryptMyFileData Exception : " + e.toString());
                        }
                    }
                    audiourl = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
                    tvPlay.setVisibility(View.VISIBLE);
                }
                final File audioFile = new File(audiourl);
                final MediaPlayer mp = new MediaPlayer();

                if (audioFile.exists()) {
                    mp.reset();
                    mp.setDataSource(context, Uri.fromFile(audioFile));
                    mp.prepare();
                    mp.start();
                    tvPlayTime.setVisibility(View.VISIBLE);
                    doTimerTask(tvPlayTime);
                    tvPlay.setText("\ue9a9");
                }

                tvPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioFile.exists()) {
                            try {

                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        mp.start();
                                        doTimerTask(tvPlayTime);
                                        tvPlay.setText("\ue9a9");

                                    } else {
                                        stopTask(false);
                                        tvPlay.setText("\ue9a8");
                                        mp.pause();
                                    }
                                }

                            } catch (IllegalArgumentException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (SecurityException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });
                mp.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTask(true);
                        tvPlay.setText("\ue9a8");
                    }
                });
                // The guard turns true only once the dialog has actually been shown.
                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        isDialogopen = true;

                    }
                });

                // On dismiss, clears the guard; with audio it stops playback and the counter and
                // deletes the decrypted audio path; the gif folder is cleared through deletePack
                // whether or not there was audio.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogopen = false;

                        if (audioFile.exists()) {

                            if (mp != null && mp.isPlaying()) {
                                mp.pause();
                                mp.stop();
                                mp.release();
                            }

                            stopTask(true);
                            File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                            if (file.exists())
                                FileStorageUtils.deleteRecursively(file);
                        }
                        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF()));

                    }
                });

            } catch (JSONException ex) {
                PrintUtil.printStackTrace(ex);

            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);

            }
            dialog.show();
        }
    }

    /**
     * Plays a message's audio inside the chat list with the MediaPlayer stored on the message,
     * creating one if none is set. A player that already has a data source throws on
     * setDataSource; that and any other failure are only logged. stopAudioPlayer clears the stored
     * player, so the next call starts with a new one.
     */
    public static void playAudio(String audioPath, final SeekBar seekBar, Context context, final ChatMessages chat, final ChatAdapter chatAdapter) {
        if (chat.getMediaPlayer() == null) {
            chat.setMediaPlayer(new MediaPlayer());
        }

        try {
            chat.getMediaPlayer().setDataSource(audioPath);
            chat.getMediaPlayer().prepare();

            // Starting playback and launching a SeekBarHandler for the seek bar are placed in the
            // prepared callback.
            chat.getMediaPlayer().setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    chat.getMediaPlayer().start();

                    SeekBarHandler mAccessMyDbAsyncTask = new SeekBarHandler(chat.getMediaPlayer(), seekBar);
                    mAccessMyDbAsyncTask.execute();
                }
            });

            // At completion the seek bar returns to 0, the message's isPlaying flag is cleared and
            // the adapter, if given, redraws its rows.
            chat.getMediaPlayer().setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    seekBar.setProgress(0);
                    chat.isPlaying = false;
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Formats milliseconds as a two-digit day, a two-digit month and a four-digit year joined by
     * hyphens, in the device's default time zone.
     */
    public static String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }

    /**
     * Builds the time from the 24-hour hour, the minute and an AM or PM suffix, with no padding or
     * spaces; half past nine in the morning gives "9:30AM".
     */
    public static String getTime(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int meridiem = calendar.get(Calendar.AM_PM);
        int minute = calendar.get(Calendar.MINUTE);

        return hour + ":" + minute + (meridiem == 0 ? "AM" : "PM");
    }

    /**
     * Starts a new Timer that ticks at once and then every 1000 ms; each tick posts to the
     * handler, which adds one second, carries 60 seconds into a minute and shows "mm : ss" with a
     * leading zero below 10. For example, 75 ticks from zero show "01 : 15". Only the newest task
     * is kept in mTimerTask, so stopTask should run before another call or the older task keeps
     * counting.
     */
    private static void doTimerTask(final TextView tvPlayTime) {
        Timer timer = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {


                        seconds++;

                        if (seconds == 60) {
                            seconds = 0;
                            minute++;
                        }

                        tvPlayTime.setText("" + ((minute > 9) ? minute : "0" + minute) + " : " + ((seconds > 9) ? seconds : "0" + seconds));

                    }
                });
            }
        };

        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Stops a playing per-message player and drops it either way, so the next playAudio creates a
     * fresh one; the message is marked not playing and the seek bar is reset to 0.
     */
    public static void stopAudioPlayer(Context myContext, ChatMessages chat, SeekBar seekBar) {

        if (chat.getMediaPlayer() != null) {
            if (chat.getMediaPlayer().isPlaying()) {
                chat.getMediaPlayer().stop();
                chat.setMediaPlayer(null);
            } else {
                chat.setMediaPlayer(null);
            }
        }
        chat.isPlaying = false;
        seekBar.setProgress(0);
    }

    /**
     * Cancels the current counter task. isReset true also zeroes the shared minutes and seconds
     * and forgets the task, as on completion and dismiss, while false keeps the elapsed time for a
     * pause. With no task, only the reset applies.
     */
    private static void stopTask(boolean isReset) {

        if (mTimerTask != null) {
            handler.removeCallbacks(null);
            mTimerTask.cancel();
        }
        if (isReset) {
            minute = 0;
            seconds = 0;
            mTimerTask = null;
        }
    }
}
