/*
 * Downloads a sticker pack described by the JSON response passed in the launching intent, unpacks
 * it under the sticker folder, and then hands it on. onCreate reads the ids and the zip URL from
 * the response's ResponseDetail and builds the pack folder as sticker-root/subcat_id/price_id. It
 * calls downloadSticker only when the asset path resolves inside the sticker root. If the pack
 * already exists, control goes straight to forwdEdit; otherwise a background task fetches and
 * unzips it, then calls forwdEdit. forwdEdit either builds share data through setdata (forward
 * mode) or opens the sticker editor with the intent prepared in onCreate.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.Compress;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MarketSticker extends Activity {

    /**
     * Loader view shown while the pack is fetched. It is hidden once the background task ends,
     * whether or not the download failed.
     */
    RelativeLayout rl_loader;
    /**
     * Raw JSON from the "response" extra. Both branches of onCreate parse it.
     */
    private String response;
    /**
     * Read once from the "isForword" extra (false when the extra is absent) and read again by
     * forwdEdit to choose between sharing and the editor.
     */
    private boolean isForword;
    /**
     * Editor intent, set only in the non-forward branch of onCreate. forwdEdit starts it only on
     * that same path.
     */
    private Intent intent;
    /**
     * Set only in the forward branch of onCreate. setdata reads them to rebuild the asset paths;
     * the other branch uses locals with the same names.
     */
    private String subcat_id, price_id, asset_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loader_layout);
        rl_loader = findViewById(R.id.rl_loader);
        // This local shadows the field of the same name, so the field is assigned explicitly
        // through this.intent further down.
        Intent intent = getIntent();
        if (intent.hasExtra("response")) {
            response = intent.getStringExtra("response");
        }
        if (intent.hasExtra("isForword")) {
            isForword = intent.getBooleanExtra("isForword", false);
        }

        // Forward mode keeps the ids in fields because setdata needs them after the download
        // completes.
        if (isForword) {
            try {
                System.out.println("jsonobject =" + response);
                JSONObject jsonobject = new JSONObject(response);
                JSONObject responseDetail = null;
                if (jsonobject.has("ResponseDetail")) {
                    responseDetail = jsonobject.getJSONObject("ResponseDetail");
                }

                String zip_url = null;

                if (responseDetail.has("asset_id")) {
                    asset_id = responseDetail.getString("asset_id");

                }

                if (responseDetail.has("call_type")) {
                    responseDetail.getString("call_type");
                }
                if (responseDetail.has("feature_id")) {
                    responseDetail.getString("feature_id");
                }
                if (responseDetail.has("price_id")) {
                    price_id = responseDetail.getString("price_id");
                }

                if (responseDetail.has("subcat_cat_id")) {
                    responseDetail.getString("subcat_cat_id");
                }

                if (responseDetail.has("subcat_icon_path")) {
                    responseDetail.getString("subcat_icon_path");
                }

                if (responseDetail.has("subcat_id")) {
                    subcat_id = responseDetail.getString("subcat_id");
                }

                if (responseDetail.has("subcat_name")) {
                    responseDetail.getString("subcat_name");
                }

                if (responseDetail.has("zip_url")) {
                    zip_url = responseDetail.getString("zip_url");
                }

                // Packs live under sticker-root/subcat_id/price_id. For subcat "7", price "2" and
                // asset "15", the check below looks at .../7/2/15/15.
                String folderName = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + subcat_id + "/" + price_id;
                // If the asset path resolves outside the sticker root, no download starts and the
                // activity stays on the loader screen.
                if (isWithinStickerFolder(folderName + "/" + asset_id + "/" + asset_id))
                    downloadSticker(MarketSticker.this, zip_url, folderName);

            } catch (Exception e) {
                // Parse and path errors are only printed, which also leaves the loader showing.
                PrintUtil.printStackTrace(e);
            }
        } else {
            try {

                System.out.println("jsonobject =" + response);
                JSONObject jsonobject = new JSONObject(response);
                JSONObject responseDetail = null;
                if (jsonobject.has("ResponseDetail")) {
                    responseDetail = jsonobject.getJSONObject("ResponseDetail");
                }
                // These are locals, unlike in the forward branch, so the fields stay null on this
                // path. setdata is not reached from here, because forwdEdit finishes and starts
                // the editor instead.
                String asset_id = null;
                String zip_url = null;
                String price_id = null;
                String subcat_id = null;
                if (responseDetail.has("asset_id")) {
                    asset_id = responseDetail.getString("asset_id");

                }

                if (responseDetail.has("call_type")) {
                    responseDetail.getString("call_type");
                }
                if (responseDetail.has("feature_id")) {
                    responseDetail.getString("feature_id");
                }
                if (responseDetail.has("price_id")) {
                    price_id = responseDetail.getString("price_id");
                }

                if (responseDetail.has("subcat_cat_id")) {
                    responseDetail.getString("subcat_cat_id");
                }

                if (responseDetail.has("subcat_icon_path")) {
                    responseDetail.getString("subcat_icon_path");
                }

                if (responseDetail.has("subcat_id")) {
                    subcat_id = responseDetail.getString("subcat_id");
                }

                if (responseDetail.has("subcat_name")) {
                    responseDetail.getString("subcat_name");
                }

                if (responseDetail.has("zip_url")) {
                    zip_url = responseDetail.getString("zip_url");
                }


                // The editor receives both the pack folder and the asset's JSON file, for example
                // .../7/2/15/15.json.
                String JSonpath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + subcat_id + "/" + price_id + "/" + asset_id + "/" + asset_id + ".json";
                String folderName = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + subcat_id + "/" + price_id;
                System.out.println("jsonobject =" + jsonobject);
                this.intent = new Intent(MarketSticker.this, StickerGreetingActivity.class);
                this.intent.putExtra("type", "sticker");
                this.intent.putExtra("catid", "3");
                this.intent.putExtra("folderName", folderName);
                this.intent.putExtra("jsonpath", JSonpath);
                this.intent.putExtra("mod_id", "4");
                this.intent.putExtra("PLUSDIALOG", true);
                this.intent.putExtra("iswebSticker", true);
                NgageBaseFragmentActivity.ISFROMPLUS = true;

                // CLEAR_TOP brings an existing editor instance forward and clears the activities
                // above it, rather than stacking another copy.
                this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Here the containment check covers the full JSON path, so a pack whose JSON path
                // resolves outside the sticker root is never fetched.
                if (isWithinStickerFolder(JSonpath))
                    downloadSticker(MarketSticker.this, zip_url, folderName);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * When checkPackExist reports the pack for this URL is already under the sticker root, the
     * network is skipped and forwdEdit runs at once. Otherwise the download starts only if a
     * network is available; with no network nothing starts and the loader stays visible.
     */
    private void downloadSticker(MarketSticker jsBackButton, String url, String folderName) {

        if (UtilFunctions.getInstance().checkPackExist(FolderDirectories.get_NGAGE_FOLDER_STICKER(), url)) {
            forwdEdit();

        } else {
            if (UtilFunctions.getInstance().isNetworkAvailable(MarketSticker.this)) {
                new downloadSticker(url, folderName).execute();
            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resolves both paths canonically, which collapses ".." and follows symbolic links, and
     * requires the target to start with the root plus a separator. The root itself therefore does
     * not count, and a sibling such as "stickers2" does not match "stickers". An IOException
     * during resolution returns false.
     */
    private static boolean isWithinStickerFolder(String path) {
        try {
            String base = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * In forward mode this prepares share data. Otherwise the activity finishes and then starts
     * the editor intent built in onCreate.
     */
    private void forwdEdit() {
        if (isForword) {
            setdata();

        } else {
            finish();

            startActivity(intent);
        }
    }

    /**
     * Fetches the zip and unpacks it on a background thread. AsyncTask runs onPostExecute on the
     * main thread after doInBackground returns, so onPostExecute sees the failed flag as
     * doInBackground left it.
     */
    class downloadSticker extends AsyncTask<Void, Void, InputStream> {

        String folderName;
        private String url;
        /**
         * Set by any failure while downloading or writing the zip. onPostExecute then finishes the
         * activity instead of continuing.
         */
        private boolean failed;

        public downloadSticker(String url, String folderName) {
            this.url = url;
            this.folderName = folderName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected InputStream doInBackground(Void... params) {
            InputStream is = null;
            try {
                // Creates the pack folder first, because the zip is written straight into it.
                File zipfile = new File(folderName);
                if (!zipfile.exists())
                    zipfile.mkdirs();
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // Only spaces are encoded. The file name below is taken from this encoded form.
                url = url.replace(" ", "%20");
                HttpPost httppost = new HttpPost(url);
                // Registers the standard HTTPS socket factory on port 443 for this client.
                httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                HttpResponse response = httpclient.execute(httppost);
                // A non-200 reply becomes an exception, so the outer catch marks the task as
                // failed.
                if (response.getStatusLine().getStatusCode() != 200)
                    throw new IOException("Unexpected status " + response.getStatusLine().getStatusCode());
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    if (zipfile.exists()) {
                        // The saved file is named after the URL's last path segment, so
                        // ".../packs/15.zip" becomes folderName/15.zip.
                        String zipfilePath = folderName + "/" + url.substring(url.lastIndexOf("/") + 1);
                        File downloadfile = new File(zipfilePath);
                        try {
                            OutputStream fileout = new FileOutputStream(downloadfile);
                            byte[] buffer = new byte[1024];
                            int len1 = 0;
                            // Copies in 1 KB chunks until read returns -1 at end of stream.
                            while ((len1 = instream.read(buffer)) != -1) {
                                fileout.write(buffer, 0, len1);
                            }
                            fileout.flush();
                            fileout.close();
                            instream.close();
                        } catch (IOException e) {
                            PrintUtil.printStackTrace(e);
                            failed = true;
                            return is;
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            failed = true;
                            return is;
                        }
                    }
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                failed = true;
                return is;
            }
            // The unpack folder takes the file name without its extension, so "15.zip" gives "15".
            String baseName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            File folder_name = new File(folderName + "/" + baseName);
            folder_name.mkdirs();
            String zipName = url.substring(url.lastIndexOf("/") + 1);
            Compress mCompress = new Compress();
            // The zip is removed only after unZipAppTheme reports success.
            if (mCompress.unZipAppTheme(folderName + "/", zipName)) {
                File zipfile = new File(folderName + "/" + zipName);
                if (zipfile.exists())
                    zipfile.delete();
            }
            // is is never assigned, so this always returns null. onPostExecute relies on failed,
            // not on this value.
            return is;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);

            // Runs on the main thread, so the view can be changed here.
            rl_loader.setVisibility(View.GONE);
            if (failed) {
                finish();
                return;
            }
            forwdEdit();
        }

    }

    /**
     * Builds the list that openSharePopup receives for the downloaded sticker, from the ids stored
     * in the forward branch of onCreate. getImagePathFromExtension finds the image file from the
     * base path. A GIF is copied unchanged to the sent folder; any other image is re-encoded as
     * PNG, given a base64 thumbnail, and encrypted in place with a newly generated key. Fourteen
     * entries are added in a fixed order.
     */
    public void setdata() {

        String Imgpath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + subcat_id + "/" + price_id + "/" + asset_id + "/" + asset_id;

        String Imagepath =  UtilFunctions.getInstance().getImagePathFromExtension(Imgpath);
        String jsonPath = Imgpath + ".json";

        // The folder recorded here is the subcategory folder, one level above the price folder
        // used for the download.
        String fold1 = FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/" + subcat_id;

        List<String> data = null;
        AssetData mAssetData = new AssetData();
        mAssetData.setImagepath(Imagepath);
        mAssetData.setJsonPath(jsonPath);
        mAssetData.setFolderName(fold1);
        mAssetData.setIsCutout(false);

        data = new ArrayList<>();
        new SocialPlatform();
        String videoPath = "";
        String imgSentPath = "";
        String fileName = "";
        String mgifPath = "";
        String compose = "";
        String stickerImgName = "";
        String status = "";
        String isencryption = "";
        String isForward = "";
        boolean isfrwd = false;
        String cryptKey = null;
        JSONObject viewport_json = new JSONObject();
        try {
            int isgif = 0;
            // A new key is made for each send. The same key encrypts the PNG below and is added as
            // the last list entry.
            cryptKey = CryptoHelper.generateCryptKey();
            String imgPath = mAssetData.getImagepath();
            // contains(".gif") matches anywhere in the path, not only at the extension. On this
            // path only mgifPath is filled; imgSentPath and compose stay "" and nothing is
            // encrypted.
            if (imgPath.contains(".gif")) {
                isgif = 1;
                mgifPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/" + "N_Gif_" + System.currentTimeMillis() + ".gif";
                if (FileUtil.copyFile(new File(imgPath), new File(mgifPath)))
                    PrintUtil.systemPrint("Gif Copied");
            }
            if (isgif == 0) {
                // The sent file name is built from the current time and passed through
                // setSiccuraExtension.
                String sentPath = "N_Sticker_" + CryptoHelper.setSiccuraExtension(System.currentTimeMillis() + ".png");

                imgSentPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/" + sentPath;
                Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(imgPath));
                compose = UtilFunctions.getInstance().createBase64Thumbnail(bitmap);
                File file = new File(imgSentPath);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so quality 100 has no effect. The file is then encrypted in
                // place, because the input and output paths are the same.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                CryptoHelper.encryptMyFile(file.getAbsolutePath(), cryptKey, file.getAbsolutePath());
            }

            data.add(imgSentPath);
            data.add("Stickers");//msg_type
            data.add(videoPath);
            data.add(fileName);//file_path
            data.add(mgifPath);//Sent path
            data.add(status);
            data.add(isencryption);
            data.add(isForward);
            data.add(stickerImgName);
            try {
                // The viewport keys are always sent with empty values.
                viewport_json.put("width", "");
                viewport_json.put("height", "");
                viewport_json.put("position_x", "");
                viewport_json.put("position_y", "");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
                new HandleException().writeAssetLog(e);
            }
            data.add(viewport_json.toString());
            data.add("");//hash as empty
            // isfrwd is never changed, so this entry is always "0".
            data.add(isfrwd ? "1" : "0");
            data.add(compose);
            data.add(cryptKey);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
            finish();
            return;
        }
        ProductManagerHelper.getinstance().openSharePopup(data, MarketSticker.this, MarketSticker.this);
    }
}
