/*
 * Shows a grid of doodle backgrounds and returns the chosen file path to the caller as the
 * "doodleBgPath" extra with RESULT_OK, then finishes. The first two cells launch the camera and
 * the gallery; the other cells come from image files in the app's image folder, read in initData.
 * Camera shots and gallery picks arrive in onActivityResult, which turns each into a file path and
 * hands it to sendBgImage. The camera file name is also stored in NgageApplication, and the result
 * is read back from there rather than from the field, so it is still available if this activity
 * instance is recreated while the camera is open.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;

public class ChooseDoodleBgActivity extends Activity {
    TextView imvBack;
    GridView gridDoodleBg;
    private String camCaptureImageName;
    private Uri camCapfileUri;
    String doodleBgFolderPath = FolderDirectories.get_NGAGE_FOLDER_IMAGE();
    /**
     * Starts with two null entries for the camera and gallery cells, followed by the scaled
     * thumbnails. The adapter is given listDoodleBgPaths, not this list.
     */
    List<Bitmap> listDoodleBgBitmap = new ArrayList<>();
    List<DeleteModel_background> listDoodleBgPaths = new ArrayList<>();
    private DoodleBgAdapter doodleBgAdapter;

    /**
     * These request codes let onActivityResult tell gallery results apart from camera results.
     */
    private int REQUEST_PICK_IMAGE = 1;
    private int CAMERA_CAPTURE_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_doodle_bg);
        try{
            // If setup fails, the error is logged and the activity stays open with an unfilled
            // grid.
            init();
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }

    }

    private void init(){
        findViewsById();
        initData();
        gridDoodleBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two cells open the camera and the gallery
                if(position==0){
                    startCamera();
                }else if(position==1){
                    pickFromGallery();
                }else{
                    // Any other position sends the path held by the model at that index in
                    // listDoodleBgPaths.
                    sendBgImage(listDoodleBgPaths.get(position).getImagePath());
                }
            }
        });

        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_PICK_IMAGE);
    }

    protected void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name comes from the current time in milliseconds, for example 1234.jpeg. There is no
        // separator after the Ngage_img prefix, so the file becomes <image
        // folder>/Ngage_img1234.jpeg.
        camCaptureImageName = System.currentTimeMillis() + ".jpeg";
        NgageApplication.getInstance().setCamCaptureImageName(camCaptureImageName);
        camCapfileUri = Uri.fromFile(new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE()+"/Ngage_img" +
                camCaptureImageName));
        // EXTRA_OUTPUT tells the camera to write the full image to this file, which is why the
        // camera branch of onActivityResult rebuilds the path instead of reading the returned
        // Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, camCapfileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE);
    }

    protected void sendBgImage(String imagePath) {
        // Reuses the launching Intent to carry the result, so any extras the caller put on it go
        // back along with doodleBgPath.
        Intent intent = getIntent();
        intent.putExtra("doodleBgPath", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        listDoodleBgPaths.clear();
        listDoodleBgBitmap.add(null);
        listDoodleBgBitmap.add(null);

        File directory = new File(doodleBgFolderPath);
        File[] arrfile = directory.listFiles();
        // Treats every readable file in the folder as a candidate background, whatever its type.
        for(File file : arrfile){
            if(file.canRead() && file.exists()){
                String imagePath = doodleBgFolderPath+"/"+file.getName();
                File imageFile = new File(imagePath);
                DeleteModel_background modelDoodleBg = new DeleteModel_background();
                modelDoodleBg.setImagePath(imagePath);
                try{
                    BitmapScaler scaler=null;
                    scaler=new BitmapScaler(imageFile,100);
                    listDoodleBgPaths.add(modelDoodleBg);
                    listDoodleBgBitmap.add(scaler.getScaled());
                }catch (IOException e){
                    PrintUtil.printStackTrace(e);
                }

            }
        }

        if(listDoodleBgBitmap.size()>0){
            doodleBgAdapter = new DoodleBgAdapter(this, listDoodleBgPaths);
            gridDoodleBg.setAdapter(doodleBgAdapter);
        }
    }

    private void findViewsById(){
        SvgFont.initFont(this);
        imvBack = (TextView) findViewById(R.id.imvBack);
        gridDoodleBg = (GridView) findViewById(R.id.gridDoodleBg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A gallery pick whose URI cannot be turned into a file path sends nothing, and the
        // activity stays open.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK){
            if (null != data){
                Uri selectedImage = data.getData();
                String filePath = getRealPathFromURI(getApplicationContext(), selectedImage);
                if (filePath != null) {
                    sendBgImage(filePath);
                }
            }
        } else if (requestCode == CAMERA_CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Rebuilds the same path as startCamera from the name kept in NgageApplication, then
            // returns it as the chosen background.
            camCaptureImageName = FolderDirectories.get_NGAGE_FOLDER_IMAGE()+"/Ngage_img" + NgageApplication.getInstance().getCamCaptureImageName();
            sendBgImage(camCaptureImageName);
        }
    }

    /**
     * Looks up the file path of a content URI by reading the MediaStore DATA column from the first
     * row. The finally block closes the cursor on every return, including the early null returns.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // DATA can be null or missing for non-file content URIs. If the query returns null,
            // null is returned.
            if (cursor == null)
                return null;
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column or an empty cursor also returns null.
            if (column_index < 0 || !cursor.moveToFirst())
                return null;
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
