/*
 * Runs a share in two steps. The worker thread fills the platform's short code and share password,
 * then the UI thread either opens the share through the platform or shows a failure toast. The
 * Boolean result carries the outcome from the first step to the second.
 */
package yw.wemet.ngageapp.Sharing;

import android.os.AsyncTask;
import android.widget.Toast;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Background tasks that share content from the app to outside platforms.
 */
public class ShareTasks {

    /**
     * Shares a SocialPlatform (text, sticker, greeting...) through an outside app: works out the
     * share link and its password in the background, then logs the share and opens the chooser
     * (SocialPlatform.shareOnOtherPlatform) on the UI thread.
     */
    public static class ShareTask extends AsyncTask<Void, Void, Boolean> {

        private final SocialPlatform platform;

        public ShareTask(SocialPlatform platform) {
            this.platform = platform;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any exception here turns into false, including one from the password step after
                // the short code is already set, so a half-prepared share is never opened.
                platform.setShortCode(UtilFunctions.getShareUrl(platform.getContext(), platform.getType()));
                platform.setPasswordShare(UtilFunctions.generateFourDigitRandomPassword());
                return true;
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            if (prepared) {
                // onPostExecute runs on the UI thread, which is why the chooser and the toast are
                // started here rather than in doInBackground.
                platform.shareOnOtherPlatform(platform.getContext(), false);
            } else {
                Toast.makeText(platform.getContext(), "Something went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
