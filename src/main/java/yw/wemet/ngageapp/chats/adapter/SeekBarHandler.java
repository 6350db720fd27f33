/*
 * Polls a playing MediaPlayer from a background task about every 200 ms and moves the seek bar to
 * the played percentage. When the task ends, it resets the bar to 0.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.SeekBar;

import yw.wemet.ngageapp.util.PrintUtil;

public class SeekBarHandler extends AsyncTask<Void, Void, Void> {

    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    boolean isViewOn = true;

    public SeekBarHandler(MediaPlayer mediaPlayer, SeekBar seekBar) {
        this.mediaPlayer = mediaPlayer;
        this.seekBar = seekBar;
    }


    protected void onPostExecute(Void result) {
        seekBar.setProgress(0);
        super.onPostExecute(result);
    }

    protected void onProgressUpdate(Void... values) {
        seekBar.setProgress(getProgressPercentage(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()));
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... Void) {

        // If the player is not playing when the task starts, the task ends at once and
        // onPostExecute resets the bar. An interrupted sleep is only logged, and polling goes on.
        if (mediaPlayer.isPlaying() && isViewOn) {
            while (mediaPlayer.isPlaying()) {
                try {
                    if (!isViewOn) break;
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    PrintUtil.printStackTrace(e);
                }
                onProgressUpdate();
            }
        }

        return null;
    }


    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        // Whole seconds are used, so progress moves in one-second steps: 45300 ms of 180000 ms
        // gives 45 / 180 = 25%. A duration under 1000 ms gives 0 total seconds, which makes the
        // division NaN (0 returned) or Infinity (Integer.MAX_VALUE returned).
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

}
