/*
 * Loads an attachment on a worker thread while a progress UI is shown, then hands the result to a
 * caller-supplied callback. A DownloadServiceCallback must be constructed first, because its
 * constructor writes static fields (context, encryptFirst, backup flag) that every task instance
 * reads. Its static loadLocalFile or loadRemoteServerFile then builds an anonymous task subclass
 * and runs it on the thread pool, with the callback as the only parameter. The lifecycle runs
 * onPreExecute (dialog creation), then doInBackground (the subclass's getDownLoadedFile), then
 * onPostExecute, which passes the result to processResult; an exception from getDownLoadedFile
 * goes to handleException instead.
 */
package yw.wemet.ngageapp.DownloadTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;

/**
 * Subclasses supply how the file is obtained and how the dialog is shown, hidden and advanced;
 * this base class only fixes the order of those steps.
 */
public abstract class DownloadServiceTask extends AsyncTask<Object, Integer, Object> {

    private static final String LOG_TAG = DownloadServiceTask.class.getName();
    /**
     * Static and written by the callback constructor, so the most recently created callback
     * decides the context for every task built after it, including the dialog created in
     * onPreExecute.
     */
    private static Context mContext;
    /**
     * Static choice between the encrypt path and the thumbnail path, also written by the callback
     * constructor; it changes both the dialog texts in onProgressUpdate and which callback method
     * the subclasses call.
     */
    private static boolean encryptFirst = false;
    private ProgressDialog mProgressDialog;
    private DownloadServiceCallback serviceCallback;
    /**
     * Bound to the main looper, so dialog changes and the exception handler posted from
     * doInBackground run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When true, the remote load returns the copied path without encryption or thumbnail, and
     * never shows the progress dialog.
     */
    private static boolean isBackUpRestored;


    protected DownloadServiceTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built from the static context, so a callback must have been constructed
        // before execute is called.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("Downloading");
        mProgressDialog.setMessage("Downloading, Please Wait!");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // Subclasses decide whether this dialog is actually shown; the local loader shows the
        // shared app loader instead.
        showProgressDialog(mProgressDialog);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The first execute argument must be the callback; both static loaders pass it that way.
        serviceCallback = (DownloadServiceCallback) params[0];
        try {
            return getDownLoadedFile(serviceCallback, mProgressDialog, handler);
        } catch (Exception e) {
            // Cancelling makes AsyncTask skip onPostExecute, so processResult is not called for a
            // failed run; the error reaches the callback only through handleException.
            cancel(true);
            Log.e(LOG_TAG, "Webservice call failed:" + e.getMessage());
            hideProgressDialog(mProgressDialog);
            // handle error on the main looper, where the dialog can be shown
            final DownloadServiceCallback failedCallback = serviceCallback;
            handler.post(() -> failedCallback.handleException(e));
            serviceCallback = null;
            return null;
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Percentages double as phase markers: with encryptFirst, 70 switches the texts to
        // encrypting, 90 to thumbnail and 100 to an indeterminate spinner; without it, only 90 and
        // 100 change anything. Exact equality only fires if a chunk lands on that value; e.g. a
        // 4096-byte file read in 2048-byte chunks reports only 50 and 100.
        if (encryptFirst) {
            if (values[0] == 70) {
                handler.post(() -> {
                            mProgressDialog.setTitle("Encrypting");
                            mProgressDialog.setMessage("Encrypting, Please Wait!");
                        }
                );
            } else if (values[0] == 90) {
                handler.post(() -> {
                            mProgressDialog.setTitle("Thumbnail");
                            mProgressDialog.setMessage("Creating Thumbnail, Please Wait!");
                        }
                );
            } else if (values[0] == 100) {
                handler.post(() -> {
                            mProgressDialog.setTitle("Loading..");
                            mProgressDialog.setMessage("Loading, Please Wait!");
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setCancelable(false);
                        }
                );
            }
        } else {
            if (values[0] == 90) {
                handler.post(() -> {
                            mProgressDialog.setTitle("Thumbnail");
                            mProgressDialog.setMessage("Creating Thumbnail, Please Wait!");
                        }
                );
            } else if (values[0] == 100) {
                handler.post(() -> {
                            mProgressDialog.setTitle("Loading..");
                            mProgressDialog.setMessage("Loading, Please Wait!");
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setCancelable(false);
                        }
                );
            }
        }
        // The numeric value is passed to the subclass after any text change has been posted.
        updateProgress(mProgressDialog, values);
    }

    @Override
    protected void onPostExecute(Object resultObject) {
        super.onPostExecute(resultObject);
        // Dismissal waits 1800 ms while processResult runs at once, so the dialog stays up briefly
        // over whatever the callback does next.
        handler.postDelayed(() -> hideProgressDialog(mProgressDialog), 1800);
        serviceCallback.processResult(resultObject);
    }

    protected abstract void showProgressDialog(ProgressDialog progressDialog);

    protected abstract void hideProgressDialog(ProgressDialog progressDialog);

    protected abstract void updateProgress(ProgressDialog progressDialog,
                                           Integer... values);

    /**
     * Runs on the worker thread; its return value becomes the argument of processResult, and any
     * exception it throws is routed to handleException.
     */
    protected abstract Object getDownLoadedFile(DownloadServiceCallback callback, ProgressDialog progressDialog, Handler handler);

    /**
     * Receives the result and supplies the encryption and thumbnail steps; its constructors also
     * set the task's static flags, so creating one changes the behaviour of tasks started later.
     */
    public abstract static class DownloadServiceCallback {

        private static String LOG_TAG = DownloadServiceCallback.class.getSimpleName();

        public DownloadServiceCallback(Context context, boolean encryptFirst1) {

            mContext = context;
            encryptFirst = encryptFirst1;
            // Reset here so that a callback built with the two-argument constructor never inherits
            // the backup flag from an earlier one.
            isBackUpRestored = false;

        }

        public DownloadServiceCallback(Activity activity, boolean encryptFirst1, boolean isBackupRestored) {
            this(activity, encryptFirst1);
            // Assigned after the delegated constructor, which has just reset it to false.
            isBackUpRestored = isBackupRestored;
        }

        public abstract void processResult(Object resultObject);

        public abstract Object getEncryptedFile(Object attachmentFile, DownloadServiceCallback callback);

        public abstract Object getThumbnailFile(Object attachmentFile, DownloadServiceCallback callback);

        /**
         * Handles a file already on the device: nothing is copied, only encryption or thumbnail
         * creation runs on a worker thread, with the app-wide loader in place of the progress
         * dialog. The argument must be a DownloadServiceCallback, or the cast throws.
         */
        public static void loadLocalFile(Object serviceCallback, String destPath, Context context) {
            final DownloadServiceCallback callback = (DownloadServiceCallback) serviceCallback;
            new DownloadServiceTask() {

                @Override
                protected Object getDownLoadedFile(DownloadServiceCallback callback, ProgressDialog progressDialog, Handler handler) {
                    // Unlike the remote path, the backup flag is not checked here.
                    if (encryptFirst) {
                        return callback.getEncryptedFile(destPath, callback);
                    } else {
                        return callback.getThumbnailFile(destPath, callback);
                    }
                }

                @Override
                protected void showProgressDialog(ProgressDialog progressDialog) {
                    UtilFunctions.showLoader(context);
                }

                @Override
                protected void hideProgressDialog(ProgressDialog progressDialog) {

                    UtilFunctions.closeLoader();
                }

                @Override
                protected void updateProgress(ProgressDialog progressDialog, Integer... values) {
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callback);


        }

        /**
         * Copies the content at the URI into the temporary sent-files folder while reporting
         * percentage progress. It then hands the local path to encryption or thumbnail creation,
         * or returns the path directly when restoring a backup.
         */
        public static void loadRemoteServerFile(final Object serviceCallback, final Uri uri, final Context context) {

            final DownloadServiceCallback callback = (DownloadServiceCallback) serviceCallback;
            new DownloadServiceTask() {

                @Override
                protected Object getDownLoadedFile(DownloadServiceCallback callback, ProgressDialog progressDialog, Handler handler) {
                    OutputStream os = null;
                    FileInputStream in = null;
                    BufferedInputStream bif = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    String localFilePath = null;
                    try {
                        // Opened read-only through the content resolver, so provider URIs that
                        // have no plain file path can still be read.
                        parcelFileDescriptor = context.getContentResolver().
                                openFileDescriptor(uri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        in = new FileInputStream(fileDescriptor);
                        bif = new BufferedInputStream(in);
                        DocumentFile document = DocumentFile.fromSingleUri(context, uri);

                        // Only the last segment of the provider's display name is kept, so
                        // "a/b.pdf" becomes "b.pdf" and the copy stays inside the temp folder; a
                        // null name becomes the text "null" through String.valueOf.
                        String fileName = new File(String.valueOf(document.getName())).getName();
                        // These names would point at the folder itself or at its parent; the
                        // IOException is caught below, and the method continues with a null path.
                        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        String destinationPath = FolderDirectories.get_NGAGE_FOLDER_FILE_SENT_TMP() + File.separator + fileName;
                        File destination = new File(destinationPath);
                        long length = document.length();

                        // Integer division floors at each step. 22,020,096 bytes (21 MiB) gives 21
                        // and is refused, while 21,900,000 bytes gives 21386 and then 20 and is
                        // copied, so the effective cap is just under 21 MiB.
                        if (length / 1024 / 1024 > 20) {
                            handler.post(() -> {

                                hideProgressDialog(progressDialog);
                                Toast.makeText(context, "Can not download file more than 20Mb", Toast.LENGTH_SHORT).show();
                            });
                            // Returning here skips the callback steps entirely; onPostExecute then
                            // passes null to processResult.
                            return null;
                        }
                        int count;
                        // An older copy with the same name is deleted, so the output stream starts
                        // from an empty file.
                        if (destination.exists())
                            destination.delete();

                        os = new BufferedOutputStream
                                (new FileOutputStream(destination));
                        byte data[];
                        // Uses 2048-byte chunks for anything larger than 2048 bytes, and 1024-byte
                        // chunks otherwise.
                        if (length > 2048) {
                            data = new byte[2048];
                        } else {
                            data = new byte[1024];
                        }
                        long total = 0;
                        while ((count = bif.read(data)) > 0) {
                            // Progress is the integer share of bytes copied, e.g. 3072 of 4096
                            // gives 75. It is skipped when the provider reports a length of 0, so
                            // there is no division by zero.
                            total += count;
                            // publishing the progress....
                            if (length > 0)
                                onProgressUpdate((int) ((total * 100) / length));
                            os.write(data, 0, count);
                            os.flush();
                        }
                        // Set only after the whole stream has been copied, so any IOException
                        // leaves it null.
                        localFilePath = destination.getAbsolutePath();

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the streams on success, on the size refusal
                        // and on failure; closeQuietly accepts the nulls left when opening stopped
                        // early.
                        closeQuietly(os);
                        closeQuietly(bif);
                        closeQuietly(in);
                        closeQuietly(parcelFileDescriptor);
                    }
                    // A null localFilePath from a failed copy is passed on unchanged to whichever
                    // branch applies.
                    if (isBackUpRestored) {
                        return localFilePath;
                    } else if (encryptFirst) {
                        return callback.getEncryptedFile(localFilePath, callback);
                    } else {
                        return callback.getThumbnailFile(localFilePath, callback);
                    }

                }


                @Override
                protected void showProgressDialog(ProgressDialog progressDialog) {
                    // Backup restores run without a visible dialog.
                    if (!isBackUpRestored)
                        progressDialog.show();
                }

                @Override
                protected void hideProgressDialog(ProgressDialog progressDialog) {
                    // Checked first because both the failure path and the delayed dismissal in
                    // onPostExecute can call this.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                protected void updateProgress(ProgressDialog progressDialog, Integer... values) {
                    progressDialog.setProgress(values[0]);
                }


            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callback);


        }


        /**
         * Null-tolerant close that logs and swallows IOException, so one failing close does not
         * stop the later ones in the finally block.
         */
        private static void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * @return <code>true</code> if the exception must be handled outside
         */
        public boolean handleException(Exception exception) {
            // A JSONException gets a single-button notice; any other exception gets a fatal-error
            // dialog whose positive button ends the process. The method returns true in every
            // case.
            if (exception instanceof JSONException) {
                // make sure user is informed (e.g. if server response could not be processed)
                createAlertDialog(exception.getMessage(), false).show();
            } else {
                String fatalErrorMessage = "Ein schwerwiegender Fehler ist aufgetreten:"
                        + "\n\n     " + exception.getMessage() + "\n\nApp beenden?";
                createAlertDialog(fatalErrorMessage, true).show();
            }

            return true;
        }

        private AlertDialog createAlertDialog(String failureMessage, boolean unrecoverableError) {

            // Built on the context held by the NgageFacade singleton rather than on mContext.
            // Unrecoverable errors get Yes/No buttons, where Yes calls System.exit(1); the rest
            // get a single OK.
            AlertDialog.Builder builder = new AlertDialog.Builder(NgageFacade
                    .getInstance().getContext()).setTitle("Failure").setMessage(failureMessage);
            if (unrecoverableError) {
                builder.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                    Log.e(LOG_TAG, "User chose to exit app due to unrecoverable error");
                    System.exit(1); // we have no recovery, so do a hard exit
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.setCancelable(true);
            } else {
                builder.setNeutralButton(android.R.string.ok, null);
            }

            return builder.create();
        }


    }

}
