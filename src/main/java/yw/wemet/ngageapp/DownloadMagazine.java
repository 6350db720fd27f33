/*
 * Downloads a module archive with an HTTP POST to the given URL into "<module_id>.zip" in the
 * module folder. On the main thread it then extracts the archive into a "<module_id>/" subfolder
 * and deletes it. onPreExecute creates both folders before the download starts. doInBackground
 * publishes percentage progress as it copies. onPostExecute calls unpackZipFile with the paths
 * fixed in the constructor.
 */
package yw.wemet.ngageapp;

import android.os.AsyncTask;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadMagazine extends AsyncTask<String, String, String> {
	String appVersion = "";
	String folderName = FolderDirectories.get_FOLDER_PATH_MODULE();
	final String unzipLocation;
	File file = new File(folderName);
	String localPath;
    String url;
    String module_id;
	public DownloadMagazine(String module_id, String url) {
		this.url = url;
		this.appVersion = appVersion;
        this.module_id = module_id;
		// Both paths are built by plain concatenation, so they rely on get_FOLDER_PATH_MODULE
		// ending with a separator.
		this.unzipLocation = FolderDirectories.get_FOLDER_PATH_MODULE() + module_id + "/";

		this.localPath = folderName + module_id + ".zip";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(!file.exists()){
			file.mkdirs();
		}
		File dest = new File(unzipLocation);
		if(!dest.exists()){
			dest.mkdirs();
		}
	}
    int countProg;
	@Override
	protected String doInBackground(String... f_url) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();  
		    // The request is a POST with no body.
		    HttpPost get = new HttpPost(url);  
		    SchemeRegistry sr = client.getConnectionManager().getSchemeRegistry();
		    // Registers the "https" scheme on port 443 with the library's default SSL socket
		    // factory.
		    sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    HttpResponse response = client.execute(get);
		    HttpEntity entity = response.getEntity();
            // The content length is cast to int and used as the divisor for the progress
            // percentage.
            int lenghtOfFile = (int) response.getEntity().getContentLength();
		    if(entity != null)  
		    {  
		    	InputStream instream = entity.getContent();
		        try {
		        	  countProg = 0;
		        	FileOutputStream os = new FileOutputStream(new File(localPath));
		        	    long total = 0;
			        byte[] buffer = new byte[2048];
			        int i = 0;
			        while ((i = instream.read(buffer)) != -1) {
			        	total += i;
                        // Percentage is total*100/length, e.g. 512 of 2048 bytes gives 25; total
                        // is a long, so the multiplication does not overflow int.
                        publishProgress(""+ (int) ((total * 100) / lenghtOfFile));
			        	os.write(buffer, 0, i);
			        }
			        os.flush();
			        os.close();
			        instream.close();
		        } catch (Exception e) {
		        	PrintUtil.printStackTrace(e);
		        	System.out.println(e.getMessage());
		        	// A failure during the copy deletes the partial archive, so the later unpack
		        	// finds no file.
		        	new File(localPath).delete();
				}
		    }  

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
        // Runs whether or not the download succeeded; a missing archive makes FileInputStream
        // throw, and the catch below handles it.
        unpackZipFile(localPath, unzipLocation, appVersion);
    }

	/**
	 * Streams each entry of the archive at localPath into unzipLocation, creating folders as
	 * needed, and deletes the archive once every entry has been handled.
	 */
	public void unpackZipFile(String localPath, String unzipLocation, String appVersion) {
		
		File targetDirectory = new File(unzipLocation);
		ZipInputStream zipinputstream = null;
        
		try {
			zipinputstream = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(localPath))));
			byte[] buffer = new byte[8192];
            ZipEntry zipentry;
            while (( zipentry = zipinputstream.getNextEntry()) != null) {
                File file = new File(targetDirectory, zipentry.getName());
                // Directory entries are their own folder; file entries need their parent folder.
                File dir = zipentry.isDirectory() ? file : file.getParentFile();
                try {
                    // An entry that fails ensureZipPathSafety is skipped with continue, while the
                    // remaining entries are still extracted.
                    UtilFunctions.ensureZipPathSafety(file, targetDirectory);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Failing to create a folder aborts the whole extraction through the outer catch,
                // and the archive is then not deleted.
                if(!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if(zipentry.isDirectory())
                    continue;
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                int n;
                // The read returns only the current entry's bytes and gives -1 at that entry's
                // end.
                while ((n = zipinputstream.read(buffer)) != -1) {
                    fileoutputstream.write(buffer, 0, n);
                }
                fileoutputstream.close();
            }

			// Deletion happens only after the loop finishes without an exception.
			if (new File(localPath).exists()) {
				FileStorageUtils.deleteRecursively(new File(localPath));
			}
		}catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (zipinputstream != null) {
                try {
                    zipinputstream.close();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
	}
	
	

}
