package yw.wemet.ngageapp.webservices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

/**
 * Template class for executing an AsyncTask that returns or operates on a resultObject.
 */
public abstract class WebServiceTask extends AsyncTask<WebServiceTask.WebServiceCallback, Void, Object> {

    private static final String LOG_TAG = WebServiceTask.class.getName();

    private WebServiceCallback[] mCallbacks;

    @Override
    protected final Object doInBackground(final WebServiceCallback... callbacks) {
        // Keep the callbacks so onPostExecute can hand each of them the result; the array is
        // whatever was passed to execute().
        mCallbacks = callbacks;
        try {
            return getWebServiceResult();
        } catch (final Exception e) {
            // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so no
            // callback gets a null result after a failure.
            cancel(true);
            Log.e(LOG_TAG, "Webservice call failed:" + e.getMessage());
            // The callbacks are asked on the main looper, where their dialog can be shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (WebServiceCallback callback: callbacks) {
                        // The first callback that returns true stops the loop; later callbacks
                        // are not asked.
                        if (callback.handleException(e)) {
                            break;
                        }
                    }
                }
            });
            // The task is already cancelled, so onPostExecute will not read this.
            mCallbacks = null;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object resultObject) {
        // Runs on the main thread after a successful doInBackground; every callback receives the
        // same result object, even when it is null.
        for (WebServiceCallback callback : mCallbacks) {
            callback.processResult(resultObject);
        }
    }

    /**
     * Callback for processing the task result or generic errors.
     */
    public static abstract class WebServiceCallback {

        public static final String LOG_TAG = "WebServiceCallback";

        /**
         * Method that processes the result object after completion of the task.
         * Note: This method is implemented differently by each implementation of WebServiceCallback.
         */
        public abstract void processResult(Object resultObject);

        /**
         * Default method to display generic exception dialogs; returns true if no later callback is to be asked.
         * Note: This method can be overridden or enhanced.
         */
        public boolean handleException(Exception e) {
            // A JSONException gets a plain OK dialog; any other exception gets a dialog that
            // offers to end the process.
            if (e instanceof JSONException) {
                createAlertDialog(e.getMessage(), false).show();
            } else {
                String errorMessage = "Ein schwerwiegender Fehler ist aufgetreten:" +
                        "\n\n     " + e.getMessage() + "\n\nApp beenden?";
                createAlertDialog(errorMessage, true).show();
            }
            // TODO: do we want to return true for unhandled exceptions covered in above conditions?
            return true;
        }

        /**
         * Uses the context held by NgageFacade, so it must be an Activity-capable context for
         * show() to succeed.
         */
        private AlertDialog createAlertDialog(String message, boolean quitApp) {
            Context context = NgageFacade.getInstance().getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Failure").setMessage(message);
            if (quitApp) {
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(LOG_TAG, "User chose to exit app due to unrecoverable error");
                        // Ends the whole process at once; no lifecycle callbacks run after this.
                        System.exit(1);
                    }
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.setCancelable(true);
            } else {
                builder.setNeutralButton(android.R.string.ok, null);
            }
            return builder.create();
        }

    }

    protected abstract Object getWebServiceResult() throws Exception;

}
