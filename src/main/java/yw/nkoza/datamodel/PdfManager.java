/*
 * Turns phone images into a stored file: either several images are combined into one A4 PDF, or a
 * single image is renamed and used as it is. The result is then registered with the file storage
 * manager, recorded for later upload and, when a network is connected, handed to the upload
 * service. handleMultipleImages picks a name through the static FILE and starts createPdfAsync,
 * which shows a progress dialog and runs creatingPdfDoc and then insertintodb off the UI thread.
 * handleSingleImage calls insertintodb directly on the calling thread. The static FILE keeps its
 * last name across calls and instances, and the filename field is overwritten by each call.
 */
package yw.nkoza.datamodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import yw.nkoza.db.PendingUploadDb;
import yw.nkoza.utils.AppSession;
import yw.nkoza.utils.AppStorage;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;

public class PdfManager {

	/**
	 * Static, so a name chosen by handleMultipleImages is shared by every PdfManager, and the next
	 * call builds its name from this value's folder.
	 */
	private static String FILE = AppStorage.rootPath + File.separator + "firstPdf2.pdf";
	private Context context;
	private String filename;
	/**
	 * One dialog per manager, shown in onPreExecute and dismissed in onPostExecute, so its calls
	 * run on the UI thread around the background work.
	 */
	ProgressDialog pDialog;

	public PdfManager(Context mContext) {
		this.context = mContext;
		pDialog = new ProgressDialog(mContext);
	}

	/**
	 * Runs PDF creation and the database insert in the background; the insert happens only when
	 * creatingPdfDoc returns true.
	 */
	class createPdfAsync extends AsyncTask<Void, Void, Void> {

		ArrayList<String> imagesList;
		String locationOfPdf;
		String keywords;
		OCFile folder;

		public createPdfAsync(ArrayList<String> imagesList, String locationOfPdf, String keywords,
				OCFile folder) {
			this.imagesList = imagesList;
			this.locationOfPdf = locationOfPdf;
			this.keywords = keywords;
			this.folder = folder;
		}

		@Override
		protected Void doInBackground(Void... params) {

			boolean value = creatingPdfDoc(imagesList, locationOfPdf);

			if (value == true) {
				insertintodb(locationOfPdf, keywords, folder);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed whether or not the PDF was built, because doInBackground reports no
			// result.
			pDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Creating Pdf file, Please wait ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
	}

	/**
	 * Builds the PDF in two passes: first each image is re-encoded to a smaller JPEG in the temp
	 * folder, then each temp JPEG becomes one page; the sources are deleted once every page has been
	 * added. Returns false on the
	 * first failure, leaving any files already written in place.
	 */
	private boolean creatingPdfDoc(ArrayList<String> imagesList, String locationOfPdf) {

		boolean result = false;
		try {

			File createFileDir = new File(locationOfPdf);
			// mkdirs returns false when the folders already exist, so the log only marks folders
			// that were newly made.
			if (createFileDir.getParentFile().mkdirs()) {
				Log.e("TAG", "Created Directopries");
			}

			Document pdfDoc = new Document();
			@SuppressWarnings("unused")
			PdfWriter writer = PdfWriter.getInstance(pdfDoc, new FileOutputStream(locationOfPdf));
			pdfDoc.open();

			ArrayList<String> tempFileLoc = new ArrayList<>();
			ArrayList<String> sourcesToDelete = new ArrayList<>();

			if (imagesList != null && imagesList.size() > 0) {

				for (String path : imagesList) {

					try {

						File file = new File(path);
						if (file.exists()) {

							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = false;
							// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, which lowers
							// memory use for large camera images.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inDither = true;
							Bitmap bitmap = BitmapFactory.decodeFile(path, options);

							// Each temp name carries the current time in milliseconds; these files
							// sit in the temp folder that is deleted after the pages are added.
							String tempLoc = AppStorage.getInstance().get_OWNCLOUD_TMP_IMAGE() + "/" + "IMG"
									+ System.currentTimeMillis() + ".jpg";

							FileOutputStream outStream = null;
							outStream = new FileOutputStream(tempLoc);
							BufferedOutputStream bos = new BufferedOutputStream(outStream);
							// Quality 50 trades detail for a smaller JPEG, and so for a smaller
							// page inside the PDF.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

							bos.flush();
							bos.close();

							tempFileLoc.add(tempLoc);

							// The original image is deleted once every page has been added,
							// so the source list cannot be reused after a successful call.
							sourcesToDelete.add(path);

						}

					} catch (FileNotFoundException e) {
						Log.e("debug_log", e.toString());
						// Returning here leaves the PDF stream open and any temp JPEGs already
						// written in place.
						return false;
					} catch (IOException e) {
						Log.e("debug_log", e.toString());
						return false;
					}

				}

			}

			if (tempFileLoc != null && tempFileLoc.size() > 0) {

				for (String path : tempFileLoc) {

					try {

						Image image = Image.getInstance(path);

						// Set before each page so that every page created by newPage is A4.
						pdfDoc.setPageSize(PageSize.A4);

						float width = image.getWidth();
						float margin = 0;

						// scale the image to fill the page width between the margins
						float scaler = ((pdfDoc.getPageSize().getWidth() - pdfDoc.leftMargin() - pdfDoc.rightMargin()
								- margin) / width) * 100;
						image.scalePercent(scaler);

						pdfDoc.add(image);

						// Starts a fresh page so that each image gets a page of its own.
						pdfDoc.newPage();

					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				pdfDoc.close();

			}

			// Runs after the pages are written because the images are read from the temp folder
			// while they are added.
			AppStorage.getInstance().deleteTempFolder();
			for (String source : sourcesToDelete) {
				File tempFile = new File(source);
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
			result = true;

		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}

		return result;
	}

	private void insertintodb(String locationOfPdf, String keywords, OCFile folder) {

		// The name is taken after the last slash, so "/x/y/report.pdf" gives "report.pdf".
		filename = locationOfPdf.substring(locationOfPdf.lastIndexOf("/") + 1);

		FileDataStorageManager mStorageManager = AppSession.getInstance().getStorageManager();

		// The remote path is joined straight to the name, so it must already end with a separator
		// for the path to be well formed.
		OCFile pdfFile = new OCFile(folder.getRemotePath() + filename);
		pdfFile.setModificationTimestamp(System.currentTimeMillis());
		if (keywords != null && !keywords.equalsIgnoreCase("")) {
			pdfFile.setmKeywords(keywords);
		}

		// Only "pdf", "jpeg" and "jpg" set a mime type; any other
		// sets none, and then getMimetype below may be null and throws.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		if (extension.equalsIgnoreCase("pdf") == true) {
			pdfFile.setMimetype("application/pdf");
		}
		if (extension.equalsIgnoreCase("jpeg") == true || extension.equalsIgnoreCase("jpg") == true) {
			pdfFile.setMimetype("image/jpeg");
		}

		// Local copy path: the account's save folder, then the remote folder, then the file name.
		String path = FileStorageUtils.getSavePath(AppSession.getInstance().getAccount().name) + folder.getRemotePath()
				+ filename;

		pdfFile.setStoragePath(path);
		mStorageManager.saveFile(pdfFile);

		String finalLocation = path;
		try {
			// A JPEG is moved into the save path unless a file is already there, and that path is
			// uploaded; a PDF stays where creatingPdfDoc wrote it and is uploaded from there.
			if (pdfFile.getMimetype().equals("image/jpeg") == true) {

				File jpegFile = new File(path);
				if (jpegFile.exists() == false) {

					File afterLoc = new File(locationOfPdf);
					FileUtils.moveFile(afterLoc, jpegFile);

				}

			} else {
				finalLocation = locationOfPdf;
			}

			// java.io.File collapses repeated slashes, so "/Docs/" and "a.pdf" give "/Docs/a.pdf"
			// with the parent "/Docs", while the root folder gives "/a.pdf" with the parent "/".
			File fileToUpload = new File(folder.getRemotePath() + "/" + filename);

			String toUpload = AppStorage.rootPath + "/" + folder.getRemotePath() + "/" + filename;

			File copyFile = new File(toUpload);
			Log.e("TAG", copyFile.getParent());
			if (copyFile.getParentFile().mkdirs()) {
				Log.e("TAG", "i am here in IF");
			}

			String remotePath = fileToUpload.getParent();

			PendingUploadDb mDb = new PendingUploadDb(context);
			// The file is recorded as pending before any upload is attempted, so it stays queued
			// when the device is offline.
			mDb.putFileForLater(finalLocation, AppSession.getInstance().getAccount().name, null);
			mDb.close();

			if (isOnline(context)) {
				Intent intent = new Intent(context, FileUploader.class);
				intent.putExtra("ACCOUNT", AppSession.getInstance().getAccount());
				intent.putExtra("LOCAL_FILE", finalLocation);
				// Avoids a double slash when the parent is the root: "/" gives "/a.pdf", while
				// "/Docs" gives "/Docs/a.pdf".
				if (remotePath.equals("/")) {

					intent.putExtra("REMOTE_FILE", remotePath + filename);

				} else {
					intent.putExtra("REMOTE_FILE", remotePath + "/" + filename);
				}
				intent.putExtra("UPLOAD_TYPE", 0);
				intent.putExtra("BEHAVIOUR", 2);
				context.startService(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when there is an active network and it reports being connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Copies the file byte by byte in 1 KB chunks, creating the target folder first; the name is
	 * added directly to both folders, so each folder must end with a separator. Errors are only
	 * logged.
	 */
	private void copyFile(String pathExternal, String filename, String pathInternal) {

		InputStream in = null;
		OutputStream out = null;

		try {

			File file = new File(pathInternal);
			if (file.exists() == false) {

				file.mkdirs();
			}

			in = new FileInputStream(pathExternal + filename);
			out = new FileOutputStream(pathInternal + filename);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			out.flush();
			out.close();
			out = null;

		} catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

	}

	/**
	 * Same copy as copyFile, followed by deleting the source; an error before the delete leaves
	 * the source in place.
	 */
	private void moveFile(String pathExternal, String filename, String pathInternal) {

		InputStream in = null;
		OutputStream out = null;

		try {

			File file = new File(pathInternal);
			if (file.exists() == false) {

				file.mkdirs();
			}

			in = new FileInputStream(pathExternal + filename);
			out = new FileOutputStream(pathInternal + filename);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			out.flush();
			out.close();
			out = null;

			File oldfile = new File(pathExternal + filename);
			oldfile.delete();

		} catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

	}

	public void handleMultipleImages(String nameOfPdf, String tagsAsCsv, ArrayList<String> imagesLocationAtPhone,
			OCFile folder) {

		String progress = AppStorage.rootPath + folder;
		String locationAtCloud = AppStorage.rootPath + folder.getRemotePath();

		// Only the folder part of FILE is kept, and the new name replaces its last part.
		int index = FILE.lastIndexOf("/");
		if (index != -1) {

			String tillthatPoint = FILE.substring(0, index);

			// An empty name becomes "File<millis>.pdf", "report" becomes "report.pdf" and
			// "report.pdf" is kept as it is; any name containing ".pdf" anywhere is kept without
			// an extension being added.
			if (nameOfPdf.equalsIgnoreCase("") == true) {
				FILE = tillthatPoint + "/" + "File" + System.currentTimeMillis() + ".pdf";
			} else if (nameOfPdf.equalsIgnoreCase("") == false && nameOfPdf.contains(".pdf") == false) {
				FILE = tillthatPoint + "/" + nameOfPdf + ".pdf";
			} else if (nameOfPdf.equalsIgnoreCase("") == false) {
				FILE = tillthatPoint + "/" + nameOfPdf;
			}

		}

		filename = FILE.substring(FILE.lastIndexOf("/") + 1);

		// The PDF is written directly into the local folder that mirrors the remote folder.
		String locationOfPdf = locationAtCloud + filename;

		// Returns at once; the PDF is built and inserted later on a background thread.
		new createPdfAsync(imagesLocationAtPhone, locationOfPdf, tagsAsCsv, folder).execute();

	}

	public void handleSingleImage(String imageName, String keywordsAsString, String path, OCFile parentFolder) {

		// Set here but replaced inside insertintodb by the name derived from the renamed path.
		filename = path.substring(path.lastIndexOf("/") + 1);

		String tillthatPoint2 = imageName;
		String filenmr = imageName;

		// With a name such as "receipt", "/a/b/IMG1.jpg" is renamed to "/a/b/receipt.jpeg"; with
		// an empty name the original path is used unchanged.
		if (filenmr.length() > 0) {

			int index = path.lastIndexOf("/");
			if (index != -1) {

				String tillthatPoint = path.substring(0, index);

				if (filenmr.equalsIgnoreCase("") == false) {
					tillthatPoint2 = tillthatPoint + "/" + filenmr + ".jpeg";
				}
			}

			File camera = new File(path);
			File image = new File(tillthatPoint2);

			// The result of renameTo is not checked, so the later steps use the new path even if
			// the rename did not happen.
			camera.renameTo(image);

		} else {

			tillthatPoint2 = path;

		}

		// The ".jpeg" extension makes insertintodb set the mime type image/jpeg and take the
		// move-then-upload branch.
		insertintodb(tillthatPoint2, keywordsAsString, parentFolder);

	}
}
