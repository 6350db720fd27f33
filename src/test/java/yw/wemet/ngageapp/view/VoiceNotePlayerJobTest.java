package yw.wemet.ngageapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import yw.wemet.ngageapp.R;

/**
 * The media job: a received voice note opens in the player, which shows its length and plays on
 * "start".
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotePlayerJobTest {

    @Test
    public void voiceNoteShowsItsLengthAndPlays() {
        String path = "/data/voice/note1.m4a";
        // ShadowMediaPlayer plays only sources registered beforehand. MediaInfo(5000, 0) gives a
        // 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomAudioPlayer.class)
                .putExtra("audioPath", "file://" + path);

        CustomAudioPlayer player = Robolectric.buildActivity(CustomAudioPlayer.class, open).setup().get();
        // A max of 5000 matches the registered duration, so the seek bar range is the note's
        // length in milliseconds.
        assertEquals(5000, ((SeekBar) player.findViewById(R.id.seek_bar)).getMax());

        player.findViewById(R.id.startButton).performClick();
        // After start, the start button is hidden and pause shown in its place.
        assertEquals(View.GONE, player.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseButton).getVisibility());
    }

    @Test
    public void noteStoppedThenStartedPlaysAgain() {
        String path = "/data/voice/note2.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomAudioPlayer.class)
                .putExtra("audioPath", "file://" + path);
        CustomAudioPlayer player = Robolectric.buildActivity(CustomAudioPlayer.class, open).setup().get();
        // EMULATE makes a call in the wrong state put the shadow into its error state, as a real
        // player would. The stop-then-start sequence below must therefore leave the player
        // genuinely able to play again.
        shadowOf(player.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        player.findViewById(R.id.startButton).performClick();
        player.findViewById(R.id.stopButton).performClick();
        player.findViewById(R.id.startButton).performClick();

        // A real player needs preparing again after stop, so playing here means the start path
        // readies the player before starting it.
        assertTrue(player.mp.isPlaying());
    }

    @Test
    public void playerWithoutANoteSaysItCannotPlay() {
        // No intent extra means no audio path. Idling the main looper runs the posted work before
        // the latest dialog is read.
        Robolectric.buildActivity(CustomAudioPlayer.class).setup();
        ShadowLooper.idleMainLooper();

        // If no dialog had been shown, getLatestAlertDialog would give null and this line would
        // throw rather than fail the assert.
        assertEquals("Cannot play audio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
