/*
 * Base activity for the gallery browser. It sets up the themed toolbar and a three-column grid
 * bound to fileList, and leaves tap handling to subclasses through the abstract onClick and
 * onLongClick, which the adapter reaches via performClick and performLongClick. Navigation state
 * is one mutable currentDirectory whose file and parent names are rewritten on each step. The
 * presenter loads lists and calls back update when descending and updateWhenBackPressed when
 * climbing. Selection state is the selected flag plus tempFileList, reset together by
 * cancelSelection.
 */
package yw.wemet.ngageapp.n_gallery.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileTree;
import yw.wemet.ngageapp.n_gallery.presenter.FilePresenter;
import yw.wemet.ngageapp.n_gallery.ui.adapter.FileViewAdapter;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public abstract class FileParentActivity extends NgageBaseFragmentActivity implements FilePresenter.View ,FileViewAdapter.FileClickOperations{

    // request code for opening a media file in an external viewer
    private static final int OPEN_FILE = 522;

    private ProgressDialog progressDialog;
    public GridLayoutManager gridLayoutManager;
    public boolean viewManagerType=false;
    RecyclerView rView;
    ArrayList <String> stringList=new ArrayList<>();
    FileViewAdapter rcAdapter;
    public static final String TAG="F_PATH";
    boolean doubleBackToExitPressedOnce=false;
    FilePresenter filePresenter;
    String title="Ngage Gallery";
    /**
     * isReady is true from onCreate or onResume until onPause, and it is reported to the presenter
     * through isReady().
     */
    boolean isReady=false;
    Toolbar topToolBar;
    /**
     * While true, taps toggle items and the toolbar takes the selection colour. cancelSelection
     * clears it, and onBackPressed does so through cancelSelection.
     */
    boolean selected = false;
    public ArrayList<FileItem> fileList;
    public ArrayList<FileItem> tempFileList;
    /**
     * This single object is changed in place on every navigation step. Its parent field holds only
     * the immediately previous name, so updateWhenBackPressed must look up the next parent through
     * FileTree.
     */
    FileItem currentDirectory =new FileItem("App Gallery","0");
    /**
     * Decides whether back climbs a directory or leaves the activity. It turns false on descending
     * below App Gallery and true again when climbing reaches App Gallery.
     */
    private Boolean firstLevel = true;

    public boolean isViewManagerType() {
        return viewManagerType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        isReady=true;
        topToolBar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(topToolBar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        // The header colour is applied only when a non-empty value is configured. Color.parseColor
        // throws on a malformed colour string.
        if(appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().isEmpty()) {
            topToolBar.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            GUIUtils.setStatusBarColor(this,Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }

        fileList=new ArrayList<>();
        tempFileList=new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(this,3);
        rView=(RecyclerView) findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(gridLayoutManager);
        // The adapter holds this same fileList instance, so update methods clear and refill it
        // rather than assigning a new list, keeping the adapter's reference live.
        rcAdapter=new FileViewAdapter(this,fileList);
        rView.setAdapter(rcAdapter);
        rcAdapter.notifyDataSetChanged();
        filePresenter=new FilePresenter();
        filePresenter.setView(this);
        // The first load always starts at the root App Gallery directory built in the field
        // initializer.
        filePresenter.loadFileList(currentDirectory);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady=true;
        // The view is re-attached to the presenter on every resume.
        filePresenter.setView(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isReady=false;
    }


    /**
     * The work is posted to the UI thread so worker threads can call it. The toolbar takes the
     * selection colour while selecting; otherwise it uses theme COLOUR_1 if set, or else blue. The
     * title is always set to the current directory name.
     */
    public void updateList(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rcAdapter.notifyDataSetChanged();
                if (selected){
                    topToolBar.setBackgroundColor(getResources().getColor(R.color.ampm_text_color));
                }
                else if(appThemeContainer != null && !TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())){
                    topToolBar.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    GUIUtils.setStatusBarColor(FileParentActivity.this,Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                }
                else
                    topToolBar.setBackgroundColor(getContext().getResources().getColor(R.color.blue));

                getSupportActionBar().setTitle(currentDirectory.getFile());
            }
        });
    }

    protected void gotoPrevDirectory() {
        filePresenter.loadParentList(currentDirectory);
    }


    /**
     * Strips any query string, takes the text after the last dot, then cuts at a percent sign or
     * slash and lowercases the result. Example: "a.MP4?x=1" becomes "a.MP4", then "MP4", then
     * "mp4". A path with no dot returns null, which then gives no MIME type.
     */
    protected String fileExt(String url) {
        if (url.indexOf("?")>-1) {
            url = url.substring(0,url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%")>-1) {
                ext = ext.substring(0,ext.indexOf("%"));
            }
            if (ext.indexOf("/")>-1) {
                ext = ext.substring(0,ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }
    @Override
    public void onBackPressed() {

        // Back has three layers. First it leaves selection mode. Failing that, below the root it
        // climbs one directory and returns without finishing. Otherwise it finishes the activity.
        if(selected){
            cancelSelection();
        }
        else if (!firstLevel)
        {
            gotoPrevDirectory();
            return;
        }
        else {

            isReady = false;
            super.onBackPressed();
        }
    }

    /**
     * The cast is unchecked. The contents are copied into the adapter's fileList so the bound
     * instance stays the same.
     */
    @Override
    public void update(List<?> list) {
        fileList.clear();
        fileList.addAll((Collection<? extends FileItem>) list);
        updateList();
    }

    @Override
    public boolean isReady() {
        return isReady;
    }



    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Climbing makes the former parent the current directory and looks up its own parent in
     * FileTree. Example: from Sent with parent P, the current directory becomes P, and its parent
     * becomes whatever FileTree returns for P. firstLevel resets only on reaching App Gallery.
     */
    @Override
    public void updateWhenBackPressed(List<?> list) {
        currentDirectory.setFile(currentDirectory.getParent());
        currentDirectory.setParent(FileTree.whosMyParent(currentDirectory.getFile()));
        if(currentDirectory.getFile().equalsIgnoreCase("App Gallery"))
            firstLevel =true;
        fileList.clear();
        fileList.addAll((Collection<? extends FileItem>) list);
        updateList();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only viewers started with OPEN_FILE come back here, which means getVideoIntent and
        // getAudioIntent. getFileIntent uses startActivity, so it never triggers this cleanup.
        if (requestCode == OPEN_FILE) {
            FileUtil.deleteAllTempFolder();
        }
    }

    /**
     * Descending moves the old current name into parent and sets the tapped item's name as current
     * before loading. The new list arrives later through update().
     */
    protected void goToParentDirectory(final ArrayList<FileItem> list, final int position){

        currentDirectory.setParent(currentDirectory.getFile()); //set parent

        currentDirectory.setFile(list.get(position).getFile());  //set current file

        if(!currentDirectory.getFile().equalsIgnoreCase("App Gallery"))
            firstLevel =false;
        filePresenter.loadFileList(currentDirectory);
    }

    /**
     * Only the path recorded in the item's JSON is checked, not item.getFile(). The subject match
     * is case-sensitive, and any subject outside these cases returns false.
     */
    protected boolean checkMediaIfExist(FileItem item){
        switch (item.getSubject()) {
            case "image":
            case "safe_image":
            case "blink-image":
            case "personal_greetings_other":
            case "safe_personal_greetings_other":
            case "blink-personal_greetings_other":

            case "personal_stickers_other":
            case "safe_personal_stickers_other":
            case "blink-personal_stickers_other":

            case "collage":
            case "safe_collage":
            case "blink-collage":

            case "photo_active":
            case "safe_photo_active":
            case "blink-photo_active":

            case "audio":
            case "safe_audio":
            case "blink-audio":

            case "video":
            case "safe_video":
            case "blink-video":

            case "file":
            case "safe_file":
            case "blink-file":
                String path = FileQueries.retrieveMediaPathFromJson(item);

                if (path != null && new File(path).exists())
                    return true;
                break;
        }
        return false;
    }

    public abstract void onClick(int position);
    public abstract void onLongClick(int position);

    /**
     * Both overloads decrypt with the item's key into a temp path derived from the source path
     * with kind "file". The first decrypts the item's own file; the second decrypts a given path,
     * such as one found in the JSON.
     */
    protected String decryptMyFile(FileItem item){
        return CryptoHelper.decryptMyFile(item.getFile(), item.getCryptKey(),CryptoHelper.getTempFilePath(item.getFile(),"file"));
    }
    protected String decryptMyFile(String filePath,FileItem item){
        return CryptoHelper.decryptMyFile(filePath, item.getCryptKey(),CryptoHelper.getTempFilePath(filePath,"file"));
    }

    /**
     * Builds a view intent for another app to open the file. The MIME type comes from fileExt and
     * is null when the extension is unknown or absent. If no app can handle the intent, the error
     * is logged and a toast is shown.
     */
    protected void getFileIntent(String path){


        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        String mimeType = myMime.getMimeTypeFromExtension(fileExt(path));
        java.io.File file = new java.io.File(path);

        // The content URI uses the authority formed from the package name plus ".provider".
        // FileProvider throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri URI =
                FileProvider.getUriForFile(this,
                        getApplicationContext()
                                .getPackageName() + ".provider", file);

        newIntent.setDataAndType(URI, mimeType);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission on the content URI is granted so the receiving app can open it.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            PrintUtil.printStackTrace(e);
            ToastUtil.createLiveToast("No handler for this type of file.");
        }

    }

    protected void getVideoIntent(String path){

        Intent video = new Intent();
        video.setAction(Intent.ACTION_VIEW);
        video.setDataAndType(Uri.fromFile(new File(path)), "video");
        video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(video, OPEN_FILE);

    }

    protected void getAudioIntent(String path){

        Intent audio = new Intent();
        audio.setAction(Intent.ACTION_VIEW);
        audio.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)), "audio");
        audio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(audio,OPEN_FILE);

    }

    /**
     * Leaves selection mode, clears each item's flag and empties the list, then refreshes. The
     * refresh makes the grid drop its selection marks and the toolbar lose the selection colour.
     */
    public void cancelSelection(){
        selected = false;
        clearTempList();
        updateList();
    }

    private void clearTempList(){

        for(FileItem item : tempFileList)
            item.setSelected(false);

        tempFileList.clear();

    }
    /**
     * A new dialog is built only when none is showing, so a call while one is open keeps the
     * existing dialog and its count. It cannot be cancelled by the user mid-operation.
     */
    protected void showProgressDialog(String message,int length){

        if(progressDialog==null||!progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(length);
            progressDialog.show();
            progressBarStatus=0;
        }
    }
    /**
     * Counts completed steps for the current dialog and resets to zero each time a new dialog
     * opens.
     */
    private int progressBarStatus = 0;
    protected void updateProgress(){
        // Updates made after the dialog is dismissed are ignored rather than counted.
        if (progressDialog!=null&&progressDialog.isShowing()) {
            progressBarStatus++;
            progressDialog.setProgress(progressBarStatus);
        }
    }
    protected void hideProgressDialog(){
        if (progressDialog!=null&&progressDialog.isShowing()) {
            // Nulling the field lets the next showProgressDialog build a fresh dialog.
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    /**
     * Adapter tap callbacks are forwarded to the subclass's abstract handlers.
     */
    @Override
    public void performClick(int position) {
        onClick(position);
    }

    @Override
    public void performLongClick(int position) {
        onLongClick(position);
    }
}
