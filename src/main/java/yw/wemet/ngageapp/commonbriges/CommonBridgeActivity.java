/*
 * Acts as a short-lived bridge: it receives two callback names, a JSON request and a method name,
 * runs one native action, reports the outcome, and then finishes. The action is one of camera
 * capture, a media or document pick, a folder pick, or copying listed files into a picked folder.
 * parseIntentData dispatches on the method extra, and each entry point first checks storage or
 * camera permissions; if they are missing it asks for them under request code 606 or 608, and
 * onRequestPermissionsResult resumes the action. Each picker is started with its own request code,
 * which onActivityResult switches on, and every branch ends in sendSucces or sendError, both of
 * which finish the activity. Results are the original request JSON with fields such as file_path,
 * folder_path or data_list added, so json, success, error and method must be set before any other
 * method runs.
 */
package yw.wemet.ngageapp.commonbriges;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.owncloud.android.ui.activity.UploadFilesActivity;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CommonBridgeActivity extends AppCompatActivity {
    /**
     * Callback identifiers passed in by the caller: success goes to UtilFunctions.bridgeResponse,
     * while error goes to sendErrorToWebView together with the raw request json.
     */
    private String success;
    private String error;
    private String json;
    /**
     * Values accepted in the method extra; a value matching none of them dispatches nothing, and
     * the activity stays open because neither sendSucces nor sendError is called.
     */
    public static final String GET_CAMERA_IN_NATIVE = "getCameraInNative";
    public static final String CHOOSE_FILE_IN_NATIVE = "chooseFileInNative";
    public static final String CHOOSE_FOLDER_IN_NATIVE = "chooseFolderInNative";
    public static final String SAVE_FILE_IN_SELECTED_FOLDER = "saveFileInSeletedFolder";
    /**
     * Kept after dispatch so onRequestPermissionsResult can tell which of the three
     * file-permission callers to resume, since all of them share request code 606.
     */
    private String method;
    /**
     * Camera capture also asks for storage access, but after the grant onRequestPermissionsResult
     * rechecks only CAMERA before starting capture.
     */
    String [] CAMERA_PERMISSIONS={Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    String [] FILE_PERMISSIONS={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every launch, whether first or through onNewIntent, goes through the same parsing and
        // dispatch.
        parseIntentData(getIntent());
    }

    /**
     * Overwrites all four request fields from the intent, so a newer intent replaces the callbacks
     * and JSON of any request still pending.
     */
    private void parseIntentData(Intent intent){
        if (intent!=null){
            success = intent.getStringExtra("success");
            error = intent.getStringExtra("error");
            json = intent.getStringExtra("json");
            method = intent.getStringExtra("method");
            switch (method) {
                case GET_CAMERA_IN_NATIVE:
                    getCameraInNative();
                    break;
                case CHOOSE_FILE_IN_NATIVE:
                    chooseFileInNative();
                    break;
                case CHOOSE_FOLDER_IN_NATIVE:
                    chooseFolderInNative();
                    break;
                case SAVE_FILE_IN_SELECTED_FOLDER:
                    saveFileInSeletedFolder();
                    break;
            }
        }
    }

    /**
     * Starts capture right away when all three camera permissions are held; otherwise it shows the
     * permission explanation with request code 608 and waits for onRequestPermissionsResult.
     */
    private void getCameraInNative(){
        if (hasPermissions(CAMERA_PERMISSIONS)){
            getCamera();
        }else {
            UtilFunctions.getInstance().showPermissionDesc(this, CAMERA_PERMISSIONS, 608, null);
        }
    }

    /**
     * The three file entry points share FILE_PERMISSIONS and request code 606; the method field
     * decides which one is resumed after the grant.
     */
    private void chooseFileInNative(){
        if (hasPermissions(FILE_PERMISSIONS)){
            chooseFile();
        }else {
            UtilFunctions.getInstance().showPermissionDesc(this, FILE_PERMISSIONS, 606, null);
        }
    }

    private void chooseFolderInNative(){
        if (hasPermissions(FILE_PERMISSIONS)){
            chooseFolder();
        }else {
            UtilFunctions.getInstance().showPermissionDesc(this, FILE_PERMISSIONS, 606, null);
        }
    }

    private void saveFileInSeletedFolder(){
        if (hasPermissions(FILE_PERMISSIONS)){
            chooseFolderForSaving();
        }else {
            UtilFunctions.getInstance().showPermissionDesc(this, FILE_PERMISSIONS, 606, null);
        }
    }

    /**
     * Absolute path of the capture target, written before the camera starts and read back when
     * result 601 arrives to check that the file is non-empty.
     */
    private String currentFilePath;
    /**
     * Creates the output file and the camera intent on a pooled thread, hands the camera a content
     * Uri from the app's FileProvider authority so it can write the image, and starts capture
     * under 601. If creating the file throws, the exception is only printed and no capture starts.
     */
    public void getCamera() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageFile = null;
                try {
                    imageFile = UtilFunctions.createImageFile();
                    setCurrentFilePath(imageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (imageFile != null) {
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CommonBridgeActivity.this, "yw.wemet.ngageapp.provider", imageFile));
                    startActivityForResult(captureIntent, 601);
                }
            }
        });
    }

    /**
     * Reads request_type, is_multiple and quantity_file from the request JSON; a missing key or
     * malformed JSON throws and is reported through sendError. request_type "0" or "2" opens an
     * image/video/audio picker under 603, while "1" stores the allowed count and opens a generic
     * document picker under 605. Any other value starts nothing.
     */
    public void chooseFile(){
        try {
            JSONObject jsonObject=new JSONObject(json);
            String request_type=jsonObject.getString("request_type");
            String is_multiple=jsonObject.getString("is_multiple");
            int quantity_file=jsonObject.getInt("quantity_file");
            // A quantity_file of 0 falls back to a limit of 30.
            if(quantity_file==0){
                quantity_file=30;
            }
            if(request_type.equals("0")||request_type.equals("2")){
                Intent i = FileSelectionUtility.createGetContentIntent();
                // From KitKat on, the MIME filter goes through EXTRA_MIME_TYPES with a wildcard
                // type; older versions get one combined type string instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    i.setType("*/*");
                    i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*", "audio/*"});
                } else {
                    i.setType("image/*, video/*, audio/*");
                }
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if(is_multiple.equals("1")){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(Intent.createChooser(i, "Select"), 603);
            }else if(request_type.equals("1")){
                // common_count caps how many documents result 605 accepts: it is quantity_file for
                // multiple selection and otherwise 1. For example, is_multiple "0" with
                // quantity_file 5 gives 1.
                if(is_multiple.equals("1")){
                    common_count=quantity_file;
                }else{
                    common_count=1;
                }

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                // Multiple selection is always requested here; the limit is enforced only
                // afterwards, in onActivityResult, against common_count.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // The action is replaced after construction, so the chooser is launched as an
                // ACTION_GET_CONTENT request.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 605);
            }
        }catch (Exception e){
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * getString throws if request_type or app_id is absent, so both must be present even though
     * their values are not used; only then does the system folder-tree picker open under 1212.
     */
    public void chooseFolder() {
        try {
            JSONObject jsonObject=new JSONObject(json);
            jsonObject.getString("request_type");
            jsonObject.getString("app_id");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1212);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * Validates the request before the user picks a folder: input_keys_name and data_list must
     * both be present, non-empty arrays, otherwise the error is reported and no picker opens. The
     * same checks run again when result 1213 arrives, because the JSON is reparsed there.
     */
    public void chooseFolderForSaving() {
        try {
            JSONObject jsonObject=new JSONObject(json);
            jsonObject.getString("request_type");
            jsonObject.getString("app_id");
            JSONArray key_names=jsonObject.getJSONArray("input_keys_name");
            if(key_names.length()<=0){
                throw new Exception("Input key name is empty");
            }
            JSONArray jsonArray=jsonObject.getJSONArray("data_list");
            if(jsonArray.length()<=0){
                throw new Exception("Data List is empty");
            }

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1213);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * Builds a JPEG in the app's external Pictures directory, with a prefix of JPEG_ plus a
     * yyyyMMdd_HHmmss stamp; createTempFile adds a unique part before .jpg. The path is also
     * recorded in currentFilePath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        setCurrentFilePath(image.getAbsolutePath());

        return image;
    }


    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public void setCurrentFilePath(String currentFilePath) {
        this.currentFilePath = currentFilePath;
    }

    /**
     * Returns true only if every listed permission is granted, stopping at the first missing one;
     * a null or empty list counts as granted.
     */
    public boolean hasPermissions(String... permissions) {
        boolean validation=true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    validation= false;
                    break;
                }
            }
        }
        return validation;
    }

    /**
     * Dispatches on the request code of the picker that returned. Each handled branch reports
     * through sendSucces, through sendError, or through the asynchronous sendSuccess(List), and
     * all of these close the activity. Unknown request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 601:
                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (getCurrentFilePath() != null) {
                            File f = new File(getCurrentFilePath());
                            // A zero-length file is treated as a failed capture even when the
                            // camera returned RESULT_OK.
                            if (f.length() > 0) {
                                jsonObject.put("file_path", "file://" + getCurrentFilePath());
                                sendSucces(jsonObject.toString());
                            }else{
                                sendError("Error in Image Capture");
                            }
                        } else {
                            sendError("Error in Image Capture");
                        }

                    } catch (Exception e) {
                        sendError(e.getMessage());

                    }
                } else {
                    sendError("Error in Image Capture");
                }
                break;

            // Handled regardless of resultCode; a cancelled pick arrives with null data and is
            // reported as no data found.
            case 605:
                try {
                    // Parsing the request JSON first makes malformed JSON fail into the catch
                    // before any result is read.
                    new JSONObject(json);
                    JSONArray jsonArray=new JSONArray();
                    if(data!=null){

                        // Three result shapes are accepted: a ClipData list from multi-select, a
                        // string array of paths under UploadFilesActivity.EXTRA_CHOSEN_FILES, or a
                        // single Uri from getData.
                        if(data.getClipData()!=null){
                            ClipData clipData=data.getClipData();
                            int quantity_files=clipData.getItemCount();
                            // If more items were picked than common_count allows (for example 4
                            // against a limit of 3), a dialog is shown whose button reopens the
                            // picker under 605, and an error is also sent right away.
                            if(quantity_files>common_count){
                                new AlertDialog.Builder(this)
                                        .setMessage("You have selected documents more than "+common_count+"\nPlease select "+common_count+" documents")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                intent.setType("*/*");
                                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                                startActivityForResult(intent, 605);
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                sendError("no data found");
                            }else {
                                List<Uri> uris=new ArrayList<>();
                                for (int i = 0; i < quantity_files; i++) {
                                    uris.add(data.getClipData().getItemAt(i).getUri());
                                }
                                sendSuccess(uris);
                            }
                        }else if(data.getStringArrayExtra(UploadFilesActivity.EXTRA_CHOSEN_FILES)!=null){
                            String dump_data[]=data.getStringArrayExtra(UploadFilesActivity.EXTRA_CHOSEN_FILES);
                            for(String url:dump_data){
                                jsonArray.put("file://"+url);
                            }
                            JSONObject jsonObject=new JSONObject(json);
                            jsonObject.put("data_list",jsonArray);
                            sendSucces(jsonObject.toString());
                        }else if(data.getData()!=null){
                            List<Uri> uris=new ArrayList<>();
                            uris.add(data.getData());
                            sendSuccess(uris);
                        }else{
                            sendError("no data found");
                        }
                    }else{
                        sendError("no data found");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    sendError(e.getMessage());
                }
                break;

            case 1212:
                if (resultCode == Activity.RESULT_OK){
                    try{
                        final Uri uri = data.getData();
                        final Uri docUri =
                                DocumentsContract.buildDocumentUriUsingTree(uri,
                                        DocumentsContract.getTreeDocumentId(uri));
                        String pathFolder = "file://" + FileStorageUtils.getPath(getApplicationContext(), docUri) + "/";
                        JSONObject jsonObject=new JSONObject(json);
                        jsonObject.put("folder_path",pathFolder);
                        sendSucces(jsonObject.toString());


                    }catch (Exception e){
                        e.printStackTrace();
                        sendError(e.getMessage());
                    }
                }else{
                    sendError("no folder selected");
                }

                break;
            case 1213:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray key_names = jsonObject.getJSONArray("input_keys_name");
                        if (key_names.length() <= 0) {
                            throw new Exception("Input key name is empty");
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("data_list");
                        if (jsonArray.length() <= 0) {
                            throw new Exception("Data List is empty");
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data_jsonObject = jsonArray.getJSONObject(i);
                            for (int j = 0; j < key_names.length(); j++) {

                                if (!data_jsonObject.has(key_names.getString(j))) {
                                    data_jsonObject.put(key_names.getString(j) + "_error", " Key not found");
                                } else {
                                    String json_filepath = data_jsonObject.getString(key_names.getString(j));

                                    if (!StringUtils.isNullOrEmpty(json_filepath)) {
                                        // Failures for a single file are caught here and recorded
                                        // on its entry, so one bad file neither stops the others
                                        // nor fails the whole response.
                                        try {
                                            json_filepath = json_filepath.replace("file://","");
                                            File file = new File(json_filepath);
                                            String file_name = file.getName();
                                            if(file.exists()){
                                                /**copyfile to folder**/
                                                final Uri uri = data.getData();
                                                final Uri docUri =
                                                        DocumentsContract.buildDocumentUriUsingTree(uri,
                                                                DocumentsContract.getTreeDocumentId(uri));
                                                String pathFolder = FileStorageUtils.getPath(getApplicationContext(), docUri) +"/";
                                                String destination_path = pathFolder + file_name;
                                                // The destination keeps the source file name, so two
                                                // entries whose files share a name both target the
                                                // same file in the folder.
                                                FileUtils.copyFile(file, new File(destination_path));
                                                destination_path = "file:///" + destination_path;
                                                data_jsonObject.put(key_names.getString(j) + "_result", destination_path);
                                            } else{
                                                data_jsonObject.put(key_names.getString(j) + "_error", "file not found.");
                                            }
                                        } catch (Exception e) {
                                            data_jsonObject.put(key_names.getString(j) + "_error", e.toString());
                                        }
                                    } else {
                                        data_jsonObject.put(key_names.getString(j) + "_error", "Key is empty");
                                    }
                                }
                            }
                            // Writing the entry back at index i keeps the annotated object in
                            // data_list without changing the array's length.
                            jsonArray.put(i,data_jsonObject);
                        }
                        jsonObject.put("data_list",jsonArray);
                        sendSucces(jsonObject.toString());
                    } else {
                        sendError("no folder selected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError(e.getMessage());
                }
                break;
            // Media picker result: any number of items from ClipData, or a single Uri, is passed
            // to sendSuccess(List) for copying, and no count limit applies here.
            case 603:
                try {
                    new JSONObject(json);
                    if(data!=null){
                        if(data.getClipData()!=null){
                            ClipData clipData=data.getClipData();
                            int quantity_files=clipData.getItemCount();
                            List<Uri> uris=new ArrayList<>();
                            for (int i = 0; i < quantity_files; i++) {
                                uris.add(data.getClipData().getItemAt(i).getUri());
                            }
                            sendSuccess(uris);
                        }else if(data.getData()!=null){
                            List<Uri> uris=new ArrayList<>();
                            uris.add(data.getData());
                            sendSuccess(uris);
                        }else{
                            sendError("no data found");
                        }
                    }else{
                        sendError("no data found");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    sendError(e.getMessage());
                }
                break;
        }
    }


    private void sendSuccess(List<Uri> uris)  {
        Executors.newCachedThreadPool().submit(()->{
            try {
                JSONObject jsonObject=new JSONObject(json);
                JSONArray jsonArray=new JSONArray();
                for (Uri intentuRA:uris) {
                    try {
                        String fileName = FileStorageUtils.getFileName(this,intentuRA);
                        if (fileName != null) {
                            // Keeping only the last path segment drops any directory parts
                            // contained in the reported name.
                            fileName = new File(fileName).getName();
                        }
                        File mediaFile = new File(FolderDirectories.NGAGE_FOLDER_TEMP, System.currentTimeMillis() + File.separator+ fileName);
                        // Checks, using canonical paths, that the target resolves inside its own
                        // parent folder; if it does not, that Uri is skipped as an invalid name.
                        if (!isInsideFolder(mediaFile, mediaFile.getParentFile())) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(intentuRA, "r");
                        FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

                        boolean isFileSave  = FileStorageUtils.copyFile(fis, mediaFile);
                        if(isFileSave){
                            jsonArray.put("file://" + mediaFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        PrintUtil.printSiccuraLogFile("onActivityResult Exception : " + e);
                    }
                }
                if(jsonArray.length() > 0) {
                    jsonObject.put("data_list", jsonArray);
                    sendSucces(jsonObject.toString());
                }else{
                    sendError("no data found");
                }
            }catch (Exception e){
                sendError(e.toString());
            }
        });
    }

    /**
     * Appends a separator to the folder's canonical path before comparing, so a sibling such as
     * /tmp/ab is not taken to be inside /tmp/a.
     */
    private static boolean isInsideFolder(File file, File folder) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Delivers the JSON to the success callback, then finishes on the UI thread, because this can
     * be called from the pooled thread in sendSuccess(List).
     */
    private void sendSucces(String jsonData){
        UtilFunctions.bridgeResponse(success,jsonData);
        //close activity
        runOnUiThread(this::finish);
    }

    /**
     * Sends the message, together with the original request JSON, to the error callback and
     * finishes the activity the same way.
     */
    private void sendError(String exception){
        UtilFunctions.getInstance().sendErrorToWebView(exception,json,error);
        //close activity
        runOnUiThread(this::finish);
    }

    /**
     * Resumes the action whose permission request returned. Only grantResults[0] is checked, and a
     * denial or an empty result ends the request with a permission denied error.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            switch (requestCode){
                case 608:
                    // Request 608 asked for storage and camera together, so CAMERA is rechecked on
                    // its own before capture.
                    if (hasPermissions(Manifest.permission.CAMERA)) {
                        getCamera();
                    } else {
                        sendError("permission denied");
                    }
                    break;
                case 606:
                    // the file permission request is shared by several methods
                    if (CHOOSE_FOLDER_IN_NATIVE.equals(method)) {
                        chooseFolder();
                    } else if (SAVE_FILE_IN_SELECTED_FOLDER.equals(method)) {
                        chooseFolderForSaving();
                    } else {
                        chooseFile();
                    }
                    break;
            }
        }else{
            sendError("permission denied");
        }
    }

    /**
     * Maximum number of documents accepted from result 605; chooseFile sets it before launching
     * the picker, and it stays 0 until then.
     */
    private int common_count=0;
    /**
     * When a new intent is delivered to this running instance, its request is parsed and
     * dispatched just like the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntentData(intent);
    }

    // Api for Start CommonBridgeActivity
    public static void startBridgeActivity(Activity activity, String success, String error, String json, String method) {
        // Packs the two callback names, the request JSON and the method into the extras that
        // parseIntentData reads; the method must be one of the four constants for anything to
        // happen.
        Intent intent = new Intent(activity, CommonBridgeActivity.class);
        intent.putExtra("success", success);
        intent.putExtra("error", error);
        intent.putExtra("json", json);
        intent.putExtra("method", method);
        activity.startActivity(intent);
    }
}
