/*
 * Plays the call tone and drives the vibrator through one process-wide instance, so the screen or
 * service that starts a tone and the one that later stops it act on the same MediaPlayer.
 * playIncomingTone picks the route: earpiece on the voice-call stream for an outgoing call, or
 * vibration plus speaker on the music stream for an incoming one. stopTone releases the player and
 * cancels vibration. The static screen-share flag and packet id are shared call state that
 * CallHandler resets when its screen closes.
 */
package calling;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

import yw.wemet.ngageapp.util.PrintUtil;

public class App implements AudioManager.OnAudioFocusChangeListener {
    private static boolean isIncommingCall;
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static App app = null;
    public static boolean isScreenShare=false;
    public static String packetId;
    Vibrator vibe = null;
    private Context context = null;
    MediaPlayer mediaPlayer;
    private boolean isOnMic = false;
    AudioManager audioManager;

    /**
     * Keeps only the application context, so the singleton does not hold on to the activity or
     * service that first created it.
     */
    private App(Context context) {
        this.context = context.getApplicationContext();
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * synchronized so two callers racing on first use still get one instance; later calls ignore
     * their context argument.
     */
    public static synchronized App getInstance(Context context) {
        if (app == null) {
            app = new App(context);
        }
        return app;
    }

    /**
     * The openFireJid argument is not read. Each call builds a new MediaPlayer and replaces the
     * field, so stopTone reaches the player from the latest call.
     */
    public void playIncomingTone(final String openFireJid, boolean incomingCall) {
        isIncommingCall=incomingCall;
        audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // false means an outgoing call: the tone goes to the earpiece on the voice-call stream
        // with speakerphone off.
        if (!isIncommingCall){
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/receive_tone");
            try {
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();
                // Looping keeps the tone going until stopTone stops and releases the player.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Vibrates unless the ringer is silent, so both vibrate and normal ringer modes
            // vibrate.
            if (isIncommingCall && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                addVibration();
            }
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/receive_tone");
            try {
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays the current player on the voice-call stream: a started MediaPlayer must be stopped
     * and prepared again before it can start, and the stream type is changed in between. Needs an
     * earlier playIncomingTone, since mediaPlayer is otherwise null.
     */
    public void toMic(){
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        mediaPlayer.stop();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        try {
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: after the first call the player is gone and only the vibration
     * cancel runs.
     */
    public void stopTone() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            vibe.cancel();
        } catch (IllegalStateException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void addVibration() {
        // Pattern is delay, on, off in milliseconds: start at once, vibrate 500 ms, pause 800 ms;
        // repeat index 0 loops the whole 1300 ms cycle until cancel.
        long[] pattern = {0, 500, 800};
        if (vibe != null)
            vibe.vibrate(pattern, 0);
    }

    /**
     * Requests full audio focus on the music stream with this object as listener, which makes
     * other players that honor focus loss pause.
     */
    public void stopMusicPlayer() {
        try {
            audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Routes output to the speaker and resumes the current player.
     */
    public void toSpeaker(){
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.start();
        isOnMic=false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
