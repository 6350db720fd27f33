/*
 * Lists gallery folders and media files in a four-column grid, lets the user select items to share
 * or delete, and decrypts chat images into a bitmap cache keyed by file path. onCreateView picks
 * the folder to show, builds the item list with getFilesFromFolder or FindFiles, and passes it to
 * SetNgageGalleryAdapter, which builds the adapter off the main thread and attaches it when done.
 * The adapter is given a SelectCounter whose selectItem keeps countSelect, currenPosition,
 * selectdFoldrList and the header icons in step. The static NgageGalleryActivity.ngageGalleryPath
 * is shared state: onCreateView writes it and the adapter task reads it. The share button reads
 * cacheBitmap, which only newDecryption fills.
 */
package yw.wemet.ngageapp.NgageGallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.privatearea.FileUtils;
import yw.wemet.ngageapp.privatearea.GalleryImage;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Must be hosted by NgageGalleryActivity, because onCreateView and the adapter task cast
 * getActivity() to that class.
 */
public class GalleryFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout headerLayout;
    RecyclerView rView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared across calls: getFilesFromFolder empties this list before filling it, while
     * getFileList appends to it instead of starting a new one.
     */
    final ArrayList<GalleryImage> tFileList = new ArrayList<GalleryImage>();
    /**
     * The list the grid shows, and the list that selection and deletion index by adapter position;
     * it stays null when onCreateView finds no source. When set from getFilesFromFolder it is the
     * same object as tFileList, so a change to one shows in the other.
     */
    ArrayList<GalleryImage> folderList = null;
    /**
     * Items currently selected; the delete dialog's Ok handler deletes exactly these.
     */
    ArrayList<GalleryImage> selectdFoldrList = new ArrayList<GalleryImage>();
    View viewFragment;
    String folderPath;
    /**
     * Last position passed to selectItem; the share button uses it to pick the entry in tFileList
     * whose cached bitmap is shared.
     */
    int currenPosition = 0;
    private TextView shareOption, tvDelete;
    /**
     * Running count of selected items, raised on select and lowered on deselect; it decides which
     * header icons are shown.
     */
    private int countSelect = 0;
    NgageGalleryRecyclerAdapter ngageGalleryAdapter;
    private SocialPlatform shareObj;
    private boolean frmOutsideNgage = false;
    /**
     * Stays null until newDecryption runs; each run replaces it with a new map.
     */
    HashMap<String, Bitmap> cacheBitmap;
    /**
     * Path and subcategory of the selected item, recorded when exactly one item is selected and
     * read by getShareObject.
     */
    private String imagePath, category;
    TextView btnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewFragment = inflater.inflate(R.layout.fragment_gallery_layout, null);
        headerLayout = viewFragment.findViewById(R.id.headerLayout);
        tvDelete = viewFragment.findViewById(R.id.tvDelete);
        shareOption = viewFragment.findViewById(R.id.shareOption);
        tvDelete.setTypeface(SvgFont.getTypeFace(getActivity()));
        tvDelete.setText("\ue60a");
        shareOption.setTypeface(SvgFont.getTypeFace(getActivity()));
        shareOption.setText("\ue62a");
        shareOption.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        rView = viewFragment.findViewById(R.id.recycler_view);
        // Four items per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(gridLayoutManager);


        Bundle bundle = getArguments();
        btnBack = (TextView) viewFragment.findViewById(R.id.btnBack);
        btnBack.setTypeface(SvgFont.getTypeFace(getActivity()));
        btnBack.setText("\ue6ce");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Runs only after viewFragment and btnBack are assigned, because it colours btnBack and
        // looks up the header view.
        initTheme();
        // Three cases: a "folderPath" argument opens that subfolder, with the path built as
        // galleryPath + "/" + folderPath (for example "/g" and "Image" give "/g/Image"); with no
        // "backbutton" key and an existing gallery root, the root's matching subfolders are
        // listed; otherwise folderList stays null.
        if (bundle != null && bundle.containsKey("folderPath")) {
            folderPath = bundle.getString("folderPath");
            NgageGalleryActivity.ngageGalleryPath = bundle.getString("galleryPath");
            NgageGalleryActivity.ngageGalleryPath = NgageGalleryActivity.ngageGalleryPath + "/" + folderPath;
            folderList = getFilesFromFolder(NgageGalleryActivity.ngageGalleryPath);
        } else if ((bundle == null || !bundle.containsKey("backbutton"))
                && new File(FolderDirectories.NGAGE_FOLDER_NGAGEGALLERY).exists()) {
            folderList = FindFiles(FolderDirectories.NGAGE_FOLDER_NGAGEGALLERY);
            NgageGalleryActivity.ngageGalleryPath = FolderDirectories.NGAGE_FOLDER_NGAGEGALLERY;
        }
        // A null or empty list sets no adapter, so the grid stays blank and no loader is shown.
        if (folderList != null && folderList.size() > 0) {
            new SetNgageGalleryAdapter(getActivity(), folderList).execute();
        }


        // When the activity supplies a share object, deleting is turned off by hiding the delete
        // icon.
        shareObj = ((NgageGalleryActivity) getActivity()).getShareObj();
        if (shareObj != null) {
            tvDelete.setVisibility(View.GONE);
        }


        return viewFragment;
    }

    /**
     * The loader opens in onPreExecute and closes in onPostExecute, where the adapter is attached
     * to the grid on the main thread after doInBackground has built it.
     */
    class SetNgageGalleryAdapter extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the fragment's folderList; the adapter gets this copy of the reference.
         */
        ArrayList<GalleryImage> folderList = null;
        Activity context;

        public SetNgageGalleryAdapter(Activity context, ArrayList<GalleryImage> folderList) {
            this.context = context;
            this.folderList = folderList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The adapter receives this fragment, a new SelectCounter for selection callbacks, and
            // the shared gallery path as it stands when the task runs.
            ngageGalleryAdapter = new NgageGalleryRecyclerAdapter(GalleryFragment.this, context,
                    folderList, new SelectCounter(), NgageGalleryActivity.ngageGalleryPath, ((NgageGalleryActivity) getActivity()).isFromMessageactivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UtilFunctions.closeLoader();
            rView.setAdapter(ngageGalleryAdapter);

        }
    }


    /**
     * Returns a new list holding one folder entry for each subdirectory whose name contains one of
     * six words; plain files are ignored. If the directory is missing or cannot be listed, the
     * list is empty.
     */
    public ArrayList<GalleryImage> FindFiles(String dirPath) {
        File f = new File(dirPath);
        ArrayList<GalleryImage> tFileList = new ArrayList<GalleryImage>();
        if (f.exists()) {
            File[] files = f.listFiles();
            // listFiles returns null when the directory cannot be read, so an empty list is
            // returned instead of looping.
            if (files == null) {
                return tFileList;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    GalleryImage mediaFile = new GalleryImage();
                    String val = file.toString();
                    // Keeps the text after the last "/", the folder's own name: "/a/b/Audio"
                    // becomes "Audio".
                    val = val.substring(val.lastIndexOf("/") + 1, val.toString().length());
                    // String.contains is case-sensitive, so "Video Sent" is kept while "images" is
                    // dropped because it lacks a capital "Image".
                    if (val.contains("Image") || val.contains("Audio") || val.contains("Video") || val.contains("Sent") || val.contains("Receive") || val.contains("File")) {
                        mediaFile.setFolderName(val);
                        mediaFile.setSubcategory("folder");
                        mediaFile.setDirectory(true);
                        tFileList.add(mediaFile);
                    }
                }
            }
        }
        return tFileList;
    }

    /**
     * Refills the shared tFileList and returns that same list, in this order: matching subfolders,
     * then image, video and audio files, then the three private groups. Each file group gets its
     * extensions from a string-array resource and becomes entries carrying the file's absolute
     * path, a subcategory and an unselected flag. A folder whose name holds "Sent" or "Receive" on
     * a path containing "File" gets only its plain files instead.
     */
    public ArrayList<GalleryImage> getFilesFromFolder(String folderPath) {
        File f = new File(folderPath);
        Resources res = getResources();
        // Clearing first stops repeated calls from piling up entries, since the list is a field
        // and not a local.
        tFileList.clear();
        if (f.exists()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        GalleryImage mediaFile = new GalleryImage();
                        String val = file.toString();
                        val = val.substring(val.lastIndexOf("/") + 1, val.toString().length());
                        if (val.contains("Image") || val.contains("Audio") || val.contains("Video") || val.contains("Sent") || val.contains("Receive") || val.contains("File")) {
                            mediaFile.setFolderName(val);
                            mediaFile.setSubcategory("folder");
                            mediaFile.setDirectory(true);
                            tFileList.add(mediaFile);
                        }
                    }
                }
            }
        }

        //GALLERY IMAGE -------GalleryImages
        GalleryImage mediaFile = new GalleryImage();
        // The extension list, and so the file types shown, comes from resources and can change
        // without touching this code.
        String imageList[] = res.getStringArray(R.array.image);

        // One filter per extension, filled in the same order as the array, so the array length
        // fixes the filter count.
        FilenameFilter[] imagefilter = new FilenameFilter[imageList.length];
        int index = 0;
        for (final String ext : imageList) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matches the ending exactly and with case: for ext "jpg", "a.jpg" passes
                    // while "a.JPG" and "ajpg" do not.
                    return name.endsWith("." + ext);
                }
            };
            imagefilter[index++] = filter;
        }
        FileUtils fileUtils = new FileUtils();
        // The same path is passed to all six listings, so a file that matches filters in two
        // groups would appear twice.
        File[] filesGalleryImages = fileUtils.listFilesAsArray(new File(folderPath), imagefilter, -1, true);
        for (File galleryimages : filesGalleryImages) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("image");
            mediaFiles.setImagepath(galleryimages.getAbsolutePath());
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }
        //GALLERY VIDEO -------GalleryImages
        mediaFile = new GalleryImage();
        String videoList[] = res.getStringArray(R.array.videotype);

        FilenameFilter[] videofilter = new FilenameFilter[videoList.length];
        int videoIndex = 0;
        for (final String ext : videoList) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
            videofilter[videoIndex++] = filter;
        }
        FileUtils videoFileUtils = new FileUtils();
        File[] filesGalleryVideo = videoFileUtils.listFilesAsArray(new File(folderPath), videofilter, -1, true);
        for (File galleryviews : filesGalleryVideo) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("video");
            mediaFiles.setImagepath(galleryviews.getAbsolutePath());
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }
        //GALLERY AUDIO -------GalleryImages
        mediaFile = new GalleryImage();
        String audioList[] = res.getStringArray(R.array.audiopublic);

        FilenameFilter[] audiofilter = new FilenameFilter[audioList.length];
        int auditoIndex = 0;
        for (final String ext : audioList) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
            audiofilter[auditoIndex++] = filter;
        }
        FileUtils audioFileUtils = new FileUtils();
        File[] filesGalleryaudio = audioFileUtils.listFilesAsArray(new File(folderPath), audiofilter, -1, true);
        for (File galleryaudio : filesGalleryaudio) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("audio");
            mediaFiles.setImagepath(galleryaudio.getAbsolutePath());
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }

        //GALLERY PRIVATE IMAGE -------PrivateGalleryImages
        mediaFile = new GalleryImage();
        String imageListprivate[] = res.getStringArray(R.array.imageprivate);

        FilenameFilter[] imagefilterprivate = new FilenameFilter[imageListprivate.length];
        int indexprivate = 0;
        for (final String ext : imageListprivate) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
            imagefilterprivate[indexprivate++] = filter;
        }
        FileUtils fileUtilsPrivate = new FileUtils();
        File[] filesPrivateGalleryImages = fileUtilsPrivate.listFilesAsArray(new File(folderPath), imagefilterprivate, -1, true);
        for (File galleryimages : filesPrivateGalleryImages) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("image");
            mediaFiles.setImagepath(galleryimages.getAbsolutePath());
            // Private images whose path contains "Receive" are flagged; newDecryption reads this
            // flag on the first item to pick which query column is matched.
            if (galleryimages.getAbsolutePath().contains("Receive")) {
                mediaFiles.setSederReceiver(true);
            }
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }
        //GALLERY PRIVATE VIDEO -------PrivateGalleryImages
        mediaFile = new GalleryImage();
        String videoListPrivate[] = res.getStringArray(R.array.videoprivate);

        FilenameFilter[] videoFilterPrivate = new FilenameFilter[videoListPrivate.length];
        int videoIndexPrivate = 0;
        for (final String ext : videoListPrivate) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
            videoFilterPrivate[videoIndexPrivate++] = filter;
        }
        FileUtils videoFileUtilsPrivate = new FileUtils();
        File[] filesPrivateGalleryVideo = videoFileUtilsPrivate.listFilesAsArray(new File(folderPath), videoFilterPrivate, -1, true);
        for (File galleryviews : filesPrivateGalleryVideo) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("video");
            mediaFiles.setImagepath(galleryviews.getAbsolutePath());
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }
        //GALLERY PRIVATE AUDIO -------PrivateGalleryImages
        mediaFile = new GalleryImage();
        String audioListPrivate[] = res.getStringArray(R.array.audioprivate);

        FilenameFilter[] audioFilterPrivate = new FilenameFilter[audioListPrivate.length];
        int auditoIndexrivate = 0;
        for (final String ext : audioListPrivate) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
            audioFilterPrivate[auditoIndexrivate++] = filter;
        }
        FileUtils audioFileUtilsPrivate = new FileUtils();
        File[] filesPrivateGalleryaudio = audioFileUtilsPrivate.listFilesAsArray(new File(folderPath), audioFilterPrivate, -1, true);
        for (File galleryaudio : filesPrivateGalleryaudio) {
            GalleryImage mediaFiles = new GalleryImage();
            mediaFiles.setSubcategory("audio");
            mediaFiles.setImagepath(galleryaudio.getAbsolutePath());
            mediaFiles.setSelected(false);
            tFileList.add(mediaFiles);
        }
        // Runs after all groups are gathered. If the whole path contains "File" and the last
        // segment contains "Sent" or "Receive", the list is cleared and rebuilt: for example
        // ".../File/Sent" gives "Sent", and only plain files become "file" entries.
        File dir = new File(folderPath);
        if (dir.exists() && dir.isDirectory()) {
            String val = dir.toString();
            val = val.substring(val.lastIndexOf("/") + 1, val.toString().length());

            // Checks the full path, not just the last segment, so a "File" anywhere above the
            // folder counts.
            if (folderPath.contains("File")) {
                if (val.contains("Sent")) {

                    File dirFiles = new File(folderPath);
                    tFileList.clear();
                    if (dirFiles.exists()) {
                        File[] listfile = dirFiles.listFiles();

                        // Subdirectories here are only printed to standard output and are left out
                        // of the list.
                        for (int i = 0; i < listfile.length; i++) {
                            if (listfile[i].isFile()) {
                                new GalleryImage();
                                System.out.println("File " + listfile[i].getName());
                                GalleryImage mediaFiles = new GalleryImage();
                                mediaFiles.setSubcategory("file");
                                mediaFiles.setImagepath(listfile[i].getAbsolutePath());
                                mediaFiles.setSelected(false);
                                tFileList.add(mediaFiles);
                            } else if (listfile[i].isDirectory()) {
                                System.out.println("Directory " + listfile[i].getName());
                            }
                        }
                    }
                } else if (val.contains("Receive")) {
                    File dirFiles = new File(folderPath);
                    if (dirFiles.exists()) {
                        tFileList.clear();
                        File[] listfile = dirFiles.listFiles();

                        for (int i = 0; i < listfile.length; i++) {
                            if (listfile[i].isFile()) {
                                new GalleryImage();
                                System.out.println("File " + listfile[i].getName());
                                GalleryImage mediaFiles = new GalleryImage();
                                mediaFiles.setSubcategory("file");
                                mediaFiles.setImagepath(listfile[i].getAbsolutePath());
                                mediaFiles.setSelected(false);
                                tFileList.add(mediaFiles);
                            } else if (listfile[i].isDirectory()) {
                                System.out.println("Directory " + listfile[i].getName());
                            }
                        }
                    }
                }
            }
        }

        return tFileList;
    }

    /**
     * Appends every plain file directly inside dir to tFileList as a "file" entry without clearing
     * it first, so anything already in the list stays.
     */
    public void getFileList(File dir) {
        File dirFiles = new File(dir.getAbsolutePath());

        File[] listfile = dirFiles.listFiles();

        // listFiles returns null for a path that is not a readable directory.
        for (int i = 0; i < listfile.length; i++) {
            GalleryImage mediaFiles = null;
            if (listfile[i].isFile()) {
                mediaFiles = new GalleryImage();
                System.out.println("File " + listfile[i].getName());
                mediaFiles = new GalleryImage();
                mediaFiles.setSubcategory("file");
                mediaFiles.setImagepath(listfile[i].getAbsolutePath());
                mediaFiles.setSelected(false);
                tFileList.add(mediaFiles);
            } else if (listfile[i].isDirectory()) {
                System.out.println("Directory " + listfile[i].getName());
            }
        }
    }


    /**
     * The share and delete buttons share this one listener; the switch tells them apart by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareOption:
                // Shares the bitmap newDecryption cached for the current position's path; the
                // lookup goes through tFileList while selection uses folderList, which match when
                // folderList came from getFilesFromFolder.
                shareData(cacheBitmap.get(tFileList.get(currenPosition).getImagepath()));

                break;
            case R.id.tvDelete:
                final GeneralDialogIcon generalDialogFragment_clear = GeneralDialogIcon.getInstance();
                generalDialogFragment_clear.createDialog(getActivity());
                // The two-button dialog calls onOk or onCancel, and each handler closes it itself.
                generalDialogFragment_clear.configureDialog("Delete Media", "Do you want to delete media ?", "Cancel", "Ok", 0, "\ue960", new OnDialogClicked() {
                    @Override
                    public void onOk() {
                        // With nothing selected, Ok does nothing and the dialog stays open.
                        if (selectdFoldrList != null && selectdFoldrList.size() > 0) {
                            for (GalleryImage galleryImage : selectdFoldrList) {
                                FileUtil.deleteFile(galleryImage.getImagepath());
                                // Items are removed from folderList by object equality, and the
                                // grid refreshes after each one.
                                folderList.remove(galleryImage);
                                ngageGalleryAdapter.notifyDataSetChanged();
                            }
                            generalDialogFragment_clear.closeDialog();
                        }

                    }

                    @Override
                    public void onCancel() {
                        generalDialogFragment_clear.closeDialog();
                    }
                });
                generalDialogFragment_clear.showDialog();
                break;
        }
    }

    /**
     * Gives the adapter a handle to this fragment's selection state through selectItem.
     */
    class SelectCounter {
        //default constructor
        public SelectCounter() {
        }

        /**
         * Records the position, updates the count and the header icons, then adds or removes the
         * item in selectdFoldrList and sets its selected flag. Callers must pass value true for a
         * new selection and false for a removal, as the count moves by one each time.
         */
        public void selectItem(int position, boolean value) {
            currenPosition = position;
            // An entry with a null image path is ignored completely: the count, the icons and the
            // selection all stay as they were.
            if (folderList.get(currenPosition).getImagepath() != null) {
                if (value)
                    countSelect++;
                else countSelect--;

                // Zero selected hides share and delete; one shows both; two or more hides both
                // again, so sharing and deleting happen only with exactly one selection. For
                // example, after one select the count is 1 and both icons show.
                if (countSelect == 0) {
                    ngageGalleryAdapter.showDeleteIcon = false;
                    shareOption.setVisibility(View.INVISIBLE);
                    tvDelete.setVisibility(View.INVISIBLE);
                } else {
                    if (countSelect > 0 && countSelect < 2) {
                        headerLayout.setVisibility(View.VISIBLE);
                        shareOption.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.VISIBLE);
                        // Recorded only in the single-selection case, so getShareObject works on
                        // the item chosen when the count reached one.
                        imagePath = folderList.get(currenPosition).getImagepath();
                        category = folderList.get(currenPosition).getSubcategory();
                    } else if (countSelect > 1) {
                        headerLayout.setVisibility(View.VISIBLE);
                        shareOption.setVisibility(View.INVISIBLE);
                        tvDelete.setVisibility(View.INVISIBLE);
                    }

                }
                // Selecting adds the item once and deselecting removes it, so this list holds
                // only the items currently selected.
                if (!value) {
                    // The list's remove and contains compare with GalleryImage's equals.
                    selectdFoldrList.remove(folderList.get(currenPosition));
                } else if (!selectdFoldrList.contains(folderList.get(currenPosition))) {
                    selectdFoldrList.add(folderList.get(currenPosition));
                }
                // Stored on the item so the adapter can draw the selection state.
                folderList.get(currenPosition).setSelected(value);
            }
        }

    }

    /**
     * Returns the activity's share object if it has one, or else a new one, filled with a
     * shareable copy of the selected media. Needs imagePath and category, which selectItem sets
     * when exactly one item is selected.
     */
    private SocialPlatform getShareObject() {

        // Reusing the activity's object means the fields set below change that shared instance.
        SocialPlatform sObj = shareObj != null ? shareObj : new SocialPlatform();
        sObj.setContext(getActivity());
        sObj.setActivity(getActivity());
        File mediaFile = null;
        // Files CryptoHelper recognises by extension are decrypted to a temporary path; the other
        // branch copies the file as it is.
        if (imagePath != null && CryptoHelper.isSiccuraExtension(imagePath)) {
            String decryptedSiccuraFile = CryptoHelper.decryptMyFile(imagePath, "", CryptoHelper.getTempCrossPlatFormFilePath(imagePath, "image"));
            if (decryptedSiccuraFile != null) {
                mediaFile = new File(decryptedSiccuraFile);
            }
        } else {

            // The category picks which kind of new output file receives the copy.
            if (category.equalsIgnoreCase("audio")) {
                mediaFile = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_AUDIO");
            } else if (category.equalsIgnoreCase("video")) {
                mediaFile = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_VIDEO");
            } else if (category.equalsIgnoreCase("image")) {
                mediaFile = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_IMAGE");
            } else if (category.equalsIgnoreCase("file")) {
                String subString = null;
                if (imagePath != null) {
                    // Takes the text after the last ".", so "report.pdf" gives "pdf" and names the
                    // output file's type.
                    subString = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length());
                    mediaFile = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_FILE", subString);
                }
            }
            // Copies the original into the output file chosen above.
            FileUtil.copyFile(new File(imagePath), mediaFile);
        }
        // Fills in the path only when a file was actually produced; images, stickers and greetings
        // use setImgPath and the rest use setData.
        if (mediaFile != null && mediaFile.exists()) {

            if (category.equalsIgnoreCase("image") || category.equalsIgnoreCase("sticker") || category.equalsIgnoreCase("greeting")) {
                sObj.setImgPath(mediaFile.getAbsolutePath());

            } else {
                sObj.setData(mediaFile.getAbsolutePath());
            }
        }
        // The type string is set even when no file was produced.
        if (category.equalsIgnoreCase("audio")) {
            sObj.setType("audio_Recording");
        } else if (category.equalsIgnoreCase("video")) {
            sObj.setType("video_Recording");
        } else if (category.equalsIgnoreCase("image")) {
            sObj.setType("images");
        } else if (category.equalsIgnoreCase("file")) {
            sObj.setType("file");
        }

        return sObj;
    }

    /**
     * Colours the back icon and the header from the app theme when the theme gives a non-empty
     * colour string; Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    public void initTheme() {
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        // No theme chosen yet: the layout's own colours stay.
        if (appThemeClass == null)
            return;

        // An empty or null value keeps the colour from the layout.
        if (appThemeClass.getApp_head_bk_btn_icon() != null && !appThemeClass.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
            btnBack.setTextColor(Color.parseColor(appThemeClass.getApp_head_bk_btn_icon()));


        // Looks the header up again from viewFragment instead of using the headerLayout field;
        // both come from the same id.
        if (appThemeClass.getApp_head_bgclr() != null && !appThemeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
            RelativeLayout headerlayout = viewFragment.findViewById(R.id.headerLayout);
            headerlayout.setBackgroundColor(Color.parseColor(appThemeClass.getApp_head_bgclr()));
        }
    }


    /**
     * Writes the bitmap to a new file in the sharing folder, then starts a sharing task on the
     * thread pool with that file as an image. A failed write is logged, and the existence check
     * below decides whether anything is shared.
     */
    public void shareData(Bitmap bm) {
        try {
            File sharingFolder = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING());
            // The current time in milliseconds in the name makes each call write a new file
            // instead of overwriting the last one.
            File imageFile = new File(sharingFolder.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpeg");
            try {
                FileOutputStream outp = new FileOutputStream(imageFile);
                bm.compress(Bitmap.CompressFormat.PNG, 100, outp);
                outp.flush();
                outp.close();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

            if (imageFile.getAbsolutePath() != null) {
                SocialPlatform socialPlatform = shareObj != null ? shareObj : new SocialPlatform();
                socialPlatform.setType("images");
                socialPlatform.setActivity(getActivity());
                socialPlatform.setContext(getActivity());

                File savedFile = new File(imageFile.getAbsolutePath());
                // Shares only if the write left a file on disk.
                if (savedFile.exists()) {
                    socialPlatform.setImgPath(imageFile.getAbsolutePath());
                    NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
                    // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
                    // of waiting in the serial queue.
                    ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Looks up the chat rows for one subject, decrypts each row's key, and uses it to decode that
     * row's image into a bitmap; it returns the map and also stores it in cacheBitmap. The list
     * must hold at least one item, because only its first element is read. An exception returns
     * null, while cacheBitmap keeps whatever was added before it.
     */
    public HashMap<String, Bitmap> newDecryption(ArrayList<GalleryImage> list) {
        // The first item's subcategory is used as the chat subject to match.
        String _chatIdentifier = list.get(0).getSubcategory();
        boolean isSender = list.get(0).isSederReceiver();
        String _ngageId = UtilFunctions.getSelfXMPPID(getActivity());
        // A new map each call drops bitmaps cached by earlier calls.
        cacheBitmap = new HashMap<String, Bitmap>(list.size());

        // Joins each chat to the contact row of its other party: the CASE picks the receiver when
        // the sender equals the first argument, else the sender.
        String query = "select ch.subject, ch.mediaLocalPath, ch.yek from chats as ch left join ngagecon as ng on        " +
                " case when ch.sender = ?        then ch.reciever else ch.sender end= ng.xmpp_jid        where ch.subject = ?";
        // The flag picks which column must equal the caller's own id: receiver when true, sender
        // when false.
        if (isSender) {
            query = query + " and ch.reciever = ?";
        } else {
            query = query + " and ch.sender = ?";
        }
        // Three placeholders, so three arguments in order: own id for the CASE, the subject, and
        // own id again for the appended filter.
        String[] queryArgs = new String[]{String.valueOf(_ngageId), String.valueOf(_chatIdentifier), String.valueOf(_ngageId)};
        Chat_Db_Helper chat_db = new Chat_Db_Helper();
        Cursor cursor = null;
        try {
            cursor = chat_db.getChatDb().getReadableDatabase().rawQuery(query, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String s_id = cursor.getString(cursor.getColumnIndex("subject"));
                    String mediaLocalPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
                    // In a do-while, continue jumps to the condition, so moveToNext still runs and
                    // the row is skipped without looping forever.
                    if (mediaLocalPath == null) {
                        continue;
                    }
                    // Replaces every "//" with "/", so "/a//b.jpg" becomes "/a/b.jpg", and that
                    // path is used both to read the file and as the cache key.
                    if (mediaLocalPath.contains("//")) {
                        mediaLocalPath = mediaLocalPath.replace("//", "/");
                    }

                    // cipherKey for cipherFile for aes
                    String cipherKey = cursor.getString(cursor.getColumnIndex("yek"));
                    // The stored key is Base64-decoded, then RSA-decrypted with the private key
                    // got for the device owner's mobile number; the result is passed as the second
                    // argument of decryptMyImageFile.
                    final byte[] decyptCipher = Base64.decode(cipherKey);
                    String localfilePath = CryptoHelper.decryptWithRSA(decyptCipher, CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                    if (localfilePath != null) {
                        // Only rows whose key decrypts and whose image decodes to a bitmap are
                        // cached.
                        Bitmap bm = CryptoHelper.decryptMyImageFile(mediaLocalPath, localfilePath);
                        if (mediaLocalPath != null && bm != null) {
                            cacheBitmap.put(mediaLocalPath, bm);
                        }
                    }

                } while (cursor.moveToNext());
            }
            // Can return an empty map when no row matches or none decodes.
            return cacheBitmap;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only after an exception, since the try block returns otherwise.
        return null;
    }
}
