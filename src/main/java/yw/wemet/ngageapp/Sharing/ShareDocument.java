/*
 * Shows a modal file browser that starts at external storage, lets the user walk through
 * directories, and sends the picked file to a sharing task chosen by its extension. fileSendPopUp
 * builds the dialog and stores its views in fields. fill reads those fields each time the listed
 * directory changes, so it can only run after the views are found. Images are shrunk to half their
 * width and saved to the sharing folder before they are sent; mp4, aac and mp3 files first pass
 * through registerCompression, which reads their media metadata; other files are sent as they are.
 * Each send builds a SocialPlatform and runs NgageSharingHelper.NgageSharing on the AsyncTask
 * thread pool.
 */
package yw.wemet.ngageapp.Sharing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.FileExplorer.FileArrayAdapter;
import yw.wemet.ngageapp.FileExplorer.Item;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ShareDocument {

    private TextView sendFileHeader;
    private ListView listViewFileSend;
    private Button btncloseFileSend;
    private FileArrayAdapter adapterFileSend;
    /**
     * Directory whose contents are listed; both the item click handler and fill read and replace
     * it.
     */
    private File currentFile;

    private Activity activity;
    /**
     * Set by registerCompression from METADATA_KEY_DURATION, which is in milliseconds.
     */
    private long videoDuration;

    public ShareDocument(Activity activity) {
        this.activity = activity;
    }

    public void fileSendPopUp() {
        final Dialog filesendPop = new BaseDialog(activity);
        filesendPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filesendPop.setContentView(R.layout.new_file_chooser);
        // The dialog cannot be cancelled, so only the close button or a finished pick dismisses
        // it.
        filesendPop.setCancelable(false);
        filesendPop.setCanceledOnTouchOutside(false);
        // Dialog width is 90% of the screen width, e.g. 1080 px gives 1080/100*90 = 972 px; the
        // int cast truncates any fraction.
        double OnePercentWidth = ((float) UtilFunctions.getInstance().getScreenWidth(activity) / 100) * 90;
        int percentageWidth = (int) OnePercentWidth;
        filesendPop.getWindow().setLayout(percentageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewFileSend = (ListView) filesendPop.findViewById(R.id.listViewFile);
        btncloseFileSend = (Button) filesendPop.findViewById(R.id.btnClose);
        sendFileHeader = (TextView) filesendPop.findViewById(R.id.sendFileHeader);

        // Fixed root; fill leaves out the ".." row when the directory is named "sdcard", so the
        // list gives no way to climb above it.
        currentFile = new File("/sdcard/");
        // Must come after the findViewById calls, because fill sets the adapter on
        // listViewFileSend and colours the header and close button.
        fill(currentFile);
        btncloseFileSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filesendPop.dismiss();
            }
        });


        listViewFileSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                Item o = adapterFileSend.getItem(position);
                // Directory rows and the ".." row are recognised by the image tag strings that
                // fill assigns; clicking either one lists that path again.
                if (o.getImage().equalsIgnoreCase("directory_icon") || o.getImage().equalsIgnoreCase("directory_up")) {
                    currentFile = new File(o.getPath());
                    fill(currentFile);
                } else {
                    // The path is rebuilt from the current directory and the shown name; this is
                    // the same file, because fill lists only the children of currentFile.
                    String real_path = currentFile.toString() + "/" + o.getName();

                    String real_ext = real_path;
                    // The extension is the text after the last dot; a name with no dot yields the
                    // whole path, which then falls through to the generic send.
                    String[] array = real_ext.split("\\.");
                    real_ext = array[array.length - 1];

                    if (real_path != null) {
                        Uri uri = Uri.parse(real_path);

                        String path = real_path;

                        String fileType = real_ext;
                        // Only "jpeg" is matched ignoring case, so "photo.JPG" takes the final
                        // branch, and there the case-sensitive switch in sendFileThroughNgage maps
                        // it to "file".
                        if (fileType.equals("jpg") || fileType.equals("png") || fileType.equals("gif") || fileType.equalsIgnoreCase("jpeg")) {
                            sendFileThroughNgage(uri, path, fileType);
                        } else if (fileType.equals("mp4")) {
                            sendVideo(path);
                        } else if (fileType.equals("aac") || fileType.equals("mp3")) {
                            sendAudio(path);
                        } else {
                            sendFileThroughNgage(uri, path, fileType);
                        }
                        // The dialog closes once the send has been dispatched, whether or not the
                        // send succeeds.
                        filesendPop.dismiss();
                    }
                }
            }
        });

        filesendPop.show();
    }

    /**
     * Function for sending video
     *
     * @param path
     */
    public void sendVideo(String path) {


        // The size is cut to whole megabytes by two integer divisions, e.g. 315,000,000 bytes →
        // 307,617 → 300, which still passes the check.
        File videoFile = new File(path);
        long length = videoFile.length();
        length = length / 1024;
        length = length / 1024;
        if (length <= 300) {
            registerCompression("video/", path, TimeUtil.UTCfromLocalTime());
        } else {
            UtilFunctions.getInstance().showAlert(activity, "Video size cannot be more than 100MB");
        }
    }


    /**
     * This function is used for sharing a file in ngage
     *
     * @param uri
     * @param path
     * @param fileType
     */
    private void sendFileThroughNgage(Uri uri, String path, String fileType) {
        // Maps the extension to the type label set on SocialPlatform. Matching is exact and
        // case-sensitive, so "JPEG" becomes "file" and is not compressed.
        String type = "gif";
        switch (fileType) {
            case "jpg":
            case "png":
            case "jpeg":
                type = "images";
                break;
            case "gif":
                type = "gif";
                break;
            case "mp4":
                type = "video_Recording";
                break;
            case "aac":
            case "mp3":
                type = "audio_Recording";
                break;
            case "txt":
                type = "text/";
                break;

            case "apk":
                type = "application/*";
                break;

            default:
                type = "file";
                break;
        }
        // One key per send; if it is null, nothing is sent.
        final String cryptKey = CryptoHelper.generateCryptKey();
        try {

            if (type.equals("images")) {
                // For images the path is swapped for the compressed copy; that method returns null
                // on failure, and the check below then stops the send.
                path = compressAndSendImage(uri, path, fileType);
            }

            if (cryptKey != null && path != null && new File(path).exists()) {

                SocialPlatform socialPlatform = new SocialPlatform();
                socialPlatform.setType(type);
                socialPlatform.setData(path);
                socialPlatform.setImgPath(path);
                socialPlatform.setActivity(activity);
                socialPlatform.setContext(activity);
                socialPlatform.setCryptKey(cryptKey);
                socialPlatform.setPlus(true);
                // Runs on the shared thread pool rather than the serial AsyncTask executor.
                new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }


    /**
     * This function handles sharing of audio files.
     *
     * @param path
     */
    public void sendAudio(String path) {
        TimeUtil.UTCfromLocalTime();
        String mimeType = ("audio/");
        // A millisecond timestamp is passed as the fileName argument.
        registerCompression(mimeType, path, String.valueOf(System.currentTimeMillis()));

    }

    /**
     * share video and audio to ngage
     *
     * @param mimeType
     * @param path
     * @param fileName
     */

    private void registerCompression(String mimeType, String path, String fileName) {
        try {
            boolean isVideo = false;
            Progress progress = new Progress();
            progress.setFileSize(100);
            progress.setDownloadState(Progress.STATE.DOWNLOADING);
            progress.setProgress(0);

            if (path != null) {
                // Files that report a track count are read for height, width and duration; a
                // missing duration makes parseLong throw, which the catch below handles.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS) != null) {
                    String height = mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    videoDuration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // The file counts as pass-through video only when both dimensions are present.
                    if (height != null  && width != null) {
                        isVideo = true;
                    }
                } else if (mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null) {
                    /*Audio with a sampling rate of at most 32000 is sent as it is*/
                    if (Integer.parseInt(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)) <= 32000) {
                        isVideo = true;
                    }
                }

            }

            //type = video_Recording / audio_Recording
            String type = null;
            // The type label comes from the mime prefix; it stays null if the prefix matches
            // neither.
            if (mimeType.startsWith("video")) {
                type = "video_Recording";
            } else if (mimeType.startsWith("audio")) {
                type = "audio_Recording";
            }

            if (isVideo) {
                // Input and output are the same path, so sendCompressedVideo deletes nothing and
                // shares the original file.
                sendCompressedVideo(type, path, path);
            } else {
                if (mimeType.compareToIgnoreCase("video/") == 0) {
                    String videoPath = yw.wemet.ngageapp.util.FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/Ngage_vid_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
                } else if (mimeType.compareToIgnoreCase("audio/") == 0) {
                    String audioPath = yw.wemet.ngageapp.util.FolderDirectories.get_NGAGE_FOLDER_AUDIO_SENT_TMP() + "/Ngage_aud_" + String.valueOf(System.currentTimeMillis()) + ".mp3";
                    if (path != null && !path.equals(audioPath)) {
                        FileUtil.delTmpFileWithDirectory(path);
                    }
                    if (path != null && new File(path).exists()) {

                        // Built like the other sends, except that no crypt key is set.
                        SocialPlatform socialPlatform = new SocialPlatform();
                        socialPlatform.setType(type);
                        socialPlatform.setData(path);
                        socialPlatform.setImgPath(path);
                        socialPlatform.setActivity(activity);
                        socialPlatform.setContext(activity);
                        socialPlatform.setPlus(true);
                        new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure also closes the compression loader, so it is not left on screen.
            UtilFunctions.closeCompressionLaoder();
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Shares the output file through ngage, deleting the source file when it differs from the output.
     *
     * @param type
     * @param video
     * @param output_path
     */
    public void sendCompressedVideo(String type, String video, String output_path) {

        // The source is deleted only when it differs from the output, so callers that pass the
        // same path for both keep the file.
        if (video != null && !video.equals(output_path)) {
            FileUtil.delTmpFileWithDirectory(video);

        }

        // Sharing happens only when the output file exists.
        if (output_path != null && new File(output_path).exists()) {

            SocialPlatform socialPlatform = new SocialPlatform();
            socialPlatform.setType(type);
            socialPlatform.setData(output_path);
            socialPlatform.setImgPath(output_path);
            socialPlatform.setActivity(activity);
            socialPlatform.setContext(activity);
            socialPlatform.setPlus(true);
            new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Saves a half-width copy of the image in the sharing folder and returns its absolute path, or
     * null if any step fails or storeImage reports failure.
     */
    private String compressAndSendImage(Uri uri, String path, String fileType) {
        String cryptKey = CryptoHelper.generateCryptKey();
        try {
            // Falls back to resolving the file path from the content Uri.
            if (path == null) {
                path = UtilFunctions.getRealPathFromURI(activity, uri);
            }
            int compressPercent = 50;
            // The name is "Ngage_img", then TimeUtil.getTime(), then the original extension.
            String fileName = "Ngage_img" + TimeUtil.getTime() + "." + fileType;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            // The decoded bitmap is discarded; this call is made so that options.outWidth is
            // filled in.
            BitmapFactory.decodeFile(path, options);
            int resizeWidth = options.outWidth;
            // Half of the original width in integer math, e.g. 4000 px → 2000 px; BitmapScaler
            // then scales to this width.
            resizeWidth = (resizeWidth * compressPercent) / 100;
            BitmapScaler scaler = new BitmapScaler(new File(path), resizeWidth);
            Bitmap resizedBitMap = scaler.getScaled();
            String fileNamewithPath = yw.wemet.ngageapp.util.FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/" + fileName;

            if (UtilFunctions.storeImage(resizedBitMap, yw.wemet.ngageapp.util.FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/", fileName)) {
                return new File(fileNamewithPath).getAbsolutePath();
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Function for filling file data in listview
     */
    private void fill(File f) {

        // listFiles returns null for a directory that cannot be read; the loop then throws, the
        // catch logs it, and only the ".." row can appear.
        File[] files = f.listFiles();


        List<Item> dir = new ArrayList<Item>();
        List<Item> fls = new ArrayList<Item>();
        try {
            for (File file : files) {
                Date lastModDate = new Date(file.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if (file.isDirectory()) {

                    // _Tmp/_Temp directories are hidden from the list
                    if (!file.getName().equalsIgnoreCase("_Tmp") && !file.getName().equalsIgnoreCase("_Temp")) {
                        // Directory rows get the "directory_icon" tag, which the click handler
                        // checks for.
                        dir.add(new Item(file.getName(), "", date_modify, file.getAbsolutePath(),
                                "directory_icon"));
                    }

                } else {
                    // Files for which CryptoHelper.isSiccuraExtension is true are left out of the
                    // list.
                    if (!CryptoHelper.isSiccuraExtension(file.getName())) {
                        // Size is shown as a raw byte count.
                        fls.add(new Item(file.getName(), file.length() + " Byte", date_modify, file
                                .getAbsolutePath(), "file_icon"));
                    }
                }

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // Each group is sorted by Item's own ordering, and directories are placed ahead of files.
        Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);

        if (!f.getName().equalsIgnoreCase("sdcard")) {
            // The ".." row goes at index 0 and points to the parent path.
            dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
        }
        // A new adapter is made on every call; the click handler reads adapterFileSend, so the row
        // it looks up always matches the list on screen.
        adapterFileSend = new FileArrayAdapter(activity, R.layout.file_view, dir);
        listViewFileSend.setAdapter(adapterFileSend);
        try {

            ThemeContainer themeContainer = NgageApplication.getInstance().getThemecontainer();
            if (themeContainer != null) {

                // For each theme colour: null applies the built-in default, an empty string keeps
                // the current colour, and anything else is parsed.
                if (themeContainer.getPopup_head_txtclr() != null) {
                    if (!themeContainer.getPopup_head_txtclr().equalsIgnoreCase("")) {
                        sendFileHeader.setTextColor(Color.parseColor(themeContainer.getPopup_head_txtclr()));
                    }
                } else {
                    sendFileHeader.setTextColor(Color.parseColor("#ffffff"));
                }

                if (themeContainer.getPopup_head_bgclr() != null) {
                    if (!themeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                        sendFileHeader.setBackgroundColor(Color.parseColor(themeContainer.getPopup_head_bgclr()));
                    }
                } else {
                    sendFileHeader.setBackgroundColor(Color.parseColor("#333333"));
                }

                if (themeContainer.getPopup_fullcncl_btn_txtclr() != null) {
                    if (!themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_txtclr()));
                    }
                } else {
                    btncloseFileSend.setTextColor(Color.parseColor("#ffffff"));
                }

                if (themeContainer.getPopup_fullcncl_btn_bgclr() != null) {
                    if (!themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setBackgroundColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));
                    }
                } else {
                    btncloseFileSend.setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        } catch (Exception e) {
            // An unparseable colour string makes Color.parseColor throw, and the colours after it
            // in this block are not applied.
            e.printStackTrace();
        }
    }

}
