/*
 * Runs an update step off the main thread. onPreExecute may show a loader. doInBackground sets
 * update state "1", then calls unzipwebview and UpdateTheme. onPostExecute either sets state "2",
 * saves the version code and invokes the callback, or shows an alert.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.os.AsyncTask;

import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CopyToolsAsync extends AsyncTask<Void, Void, String[]> {
    String sourcePath, destinationPath;
    boolean is_loader_cancelable = false;
    Context context;
    UtilFunctions utilFunctions;

    Callback callback = null;

    public CopyToolsAsync(Context context, String sourcePath, String destinationPath, boolean cancel, Callback _callback, UtilFunctions utilFunctions) {
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.callback = _callback;
        this.is_loader_cancelable = cancel;
        this.context = context;
        this.utilFunctions = utilFunctions;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // The loader is shown only when cancel is true, and it is then always cancelable.
            if (is_loader_cancelable) {
                UtilFunctions.showLoader(context, is_loader_cancelable, "App Updating...");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    protected String[] doInBackground(Void... params) {


        try {
            // Any exception from these three calls skips the rest and returns null, which
            // onPostExecute treats as failure.
            UtilFunctions.getInstance().updateInUpdateManagerTable(null,null,"1","-1");
            UtilFunctions.getInstance().unzipwebview();
           UtilFunctions.getInstance().UpdateTheme();

        } catch (final Exception ex) {
            PrintUtil.printStackTrace(ex);


            return null;
        }


        // onPostExecute checks for a non-null first element to detect success; the strings
        // themselves are empty.
        return new String[]{"", ""};
    }


    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);

        if (result != null && result[0] != null) {
            UtilFunctions.getInstance().updateInUpdateManagerTable(null,null,"2","-1");
            UtilFunctions.closeLoader();
            UtilFunctions.getInstance().setAppVersionCodetoSP(context, UtilFunctions.getInstance().getAppVersionCode(context));
            if (callback != null) {
                callback.invoke();
            }
        } else {
            // On failure the result is null, so the alert gets an empty string.
            UtilFunctions.getInstance().showModAlert1(context, result != null ? result[1] : "");
        }
    }


}
