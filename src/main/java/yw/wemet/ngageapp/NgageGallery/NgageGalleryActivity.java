/*
 * Hosts the gallery browser: once read-storage permission is granted it sets the layout, reads the
 * intent extras, shows a GalleryFragment and tints the status bar from the app theme. The folder
 * being shown is held in the static ngageGalleryPath, which back presses walk upward until they
 * reach the NgageGallery folder, and which onDestroy clears. Every activity result removes the
 * decrypted audio, video and image temp files, and can hand a chosen file back to the messaging
 * screen.
 */
package yw.wemet.ngageapp.NgageGallery;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.io.File;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class NgageGalleryActivity extends NgageBaseFragmentActivity
{

    LinearLayout fragment_container;
    public boolean isFromMessageactivity=false;
    /**
     * Static, so it is shared by every instance and reachable without one. It is set to the
     * gallery root on start and reset to null on destroy.
     */
    public static String ngageGalleryPath;
    private SocialPlatform shareObj;
    private boolean frmOutsideNgage=false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The gallery is built here only when permission is already held. Otherwise
        // checkStoragePermission is called and no layout is set during this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            startNgageGallery();
        }
        else
        {
            checkStoragePermission();
        }
    }

    private void getData()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            if(intent.hasExtra("isFromMessageactivity")){
                isFromMessageactivity = intent.getBooleanExtra("isFromMessageactivity",false);
            }

            // FromOutsideNgage is read only when a SOCIAL extra is present, so without one
            // frmOutsideNgage stays false.
            if(intent.hasExtra("SOCIAL")) {
                shareObj = intent.getParcelableExtra("SOCIAL");
                frmOutsideNgage=intent.getBooleanExtra("FromOutsideNgage",false);
            }
        }
    }

    public SocialPlatform getShareObj() {
        return shareObj;
    }

    public void initTheme()
    {
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

        // An empty or null colour is skipped because Color.parseColor throws on text it cannot
        // parse.
        if(appThemeClass != null
                && appThemeClass.getApp_head_bgclr() != null
                && !appThemeClass.getApp_head_bgclr().equalsIgnoreCase(""))
        {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeClass.getApp_head_bgclr()));
        }
    }

    private void loadGalleryFragMent()
    {
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        GalleryFragment ngageFragMent= new GalleryFragment();
        // No arguments are set, so this first fragment gets no galleryPath or folderPath.
        fragmentTransaction.replace(R.id.fragment_container, ngageFragMent,"Hello");
        fragmentTransaction.commit();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ngageGalleryPath=null;
    }
    @Override
    public  void onBackPressed()
    {
        if(ngageGalleryPath==null)
        {
            super.onBackPressed();
            return;
        }
        // Takes the last path segment, e.g. "/x/NgageGallery/Trip" gives "Trip".
        String lastFolder=ngageGalleryPath.substring(ngageGalleryPath.lastIndexOf("/")+1,ngageGalleryPath.length());

        if(lastFolder.equalsIgnoreCase("NgageGallery"))
        {
            super.onBackPressed();
        }
        else
        {
            // Trace for "/x/NgageGallery/A/B": this line gives "/x/NgageGallery/A", the next takes
            // "A" as lastFolder, and the one after leaves "/x/NgageGallery". The new fragment
            // therefore gets the parent folder split into its own parent and its name.
            ngageGalleryPath=ngageGalleryPath.substring(0,ngageGalleryPath.lastIndexOf("/"));
            lastFolder=ngageGalleryPath.substring(ngageGalleryPath.lastIndexOf("/")+1,ngageGalleryPath.length());
            ngageGalleryPath=ngageGalleryPath.substring(0,ngageGalleryPath.lastIndexOf("/"));

            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

            GalleryFragment ngageFragMent= new GalleryFragment();
            Bundle data = new Bundle();
            data.putString("galleryPath", ngageGalleryPath);
            data.putString("folderPath",lastFolder);
            ngageFragMent.setArguments(data);
            fragmentTransaction.replace(R.id.fragment_container, ngageFragMent,"Hello");
            fragmentTransaction.commit();
        }

    }

    @Override
    protected  void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

        try
        {
            // Each temp file is deleted on every result, whatever the request or result code, and
            // only when it exists.
            File audiodecFile = new File(FolderDirectories.NGAGE_AUDIO_DECRYPTION);
            if (audiodecFile.exists())
            {
                audiodecFile.delete();
            }

            File videodecFile = new File(FolderDirectories.NGAGE_VIDEO_DECRYPTION);
            if (videodecFile.exists())
            {
                videodecFile.delete();
            }

            File imagedecFile = new File(FolderDirectories.NGAGE_IMAGE_DECRYPTION);
            if (imagedecFile.exists())
            {
                imagedecFile.delete();
            }

            // The same Intent is passed upward with 510, and the activity closes, only when code
            // 22 comes with a filePath extra and the activity was opened from the messaging
            // screen.
            if(resultCode==22&& data!=null&&data.hasExtra("filePath")&&isFromMessageactivity)
            {
                setResult(510, data);
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private  void startNgageGallery()
    {
        // Order matters here: the path is reset to the root first, setContentView must run before
        // the container lookup, and getData fills the flags and shareObj before the fragment
        // transaction is committed.
        NgageGalleryActivity.ngageGalleryPath = FolderDirectories.NGAGE_FOLDER_NGAGEGALLERY;
        setContentView(R.layout.ngagegallery_layout);
        fragment_container=(LinearLayout) findViewById(R.id.fragment_container);
        getData();
        loadGalleryFragMent();
        initTheme();
    }
}
