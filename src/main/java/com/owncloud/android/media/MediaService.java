/*
 * Plays one local audio file at a time in the background with a MediaPlayer. Each play command
 * replaces whatever is playing. mPlayer and mCurrentPath are cleared together by release, and
 * mCurrentPath is set only after start succeeds. MediaServiceBinder reads both fields so that
 * bound screens can tell which file plays and pause it.
 */
package com.owncloud.android.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.io.IOException;

/**
 * Plays the local copy of an audio file in the background. Started with {@link #ACTION_PLAY_FILE}
 * and the file in {@link #EXTRA_FILE}; bound screens control it through a {@link MediaServiceBinder}.
 */
public class MediaService extends Service {

    private static final String TAG = MediaService.class.getSimpleName();

    public static final String ACTION_PLAY_FILE = MediaService.class.getName() + ".PLAY_FILE";
    public static final String EXTRA_FILE = MediaService.class.getName() + ".EXTRA_FILE";

    private final MediaServiceBinder mBinder = new MediaServiceBinder(this);
    private MediaPlayer mPlayer;
    /**
     * Path of the loaded file; it is non-null only after start succeeded and stays set while
     * paused.
     */
    private String mCurrentPath;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PLAY_FILE.equals(intent.getAction())) {
            OCFile file = intent.getParcelableExtra(EXTRA_FILE);
            // A file with no local storage path is ignored, and anything already playing goes on.
            if (file != null && file.getStoragePath() != null) {
                play(file.getStoragePath());
            }
        }
        // If the process is killed, the system does not recreate the service just to deliver a
        // null intent.
        return START_NOT_STICKY;
    }

    private void play(String path) {
        // Frees the old player first, so starting a new file stops the previous one.
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mCurrentPath = path;
        } catch (IOException | IllegalStateException e) {
            Log_OC.e(TAG, "Could not play " + path, e);
            // After a failed prepare or start, no half-set player is left behind and mCurrentPath
            // stays null.
            release();
        }
    }

    String getCurrentPath() {
        return mCurrentPath;
    }

    boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    void pause() {
        // Does nothing when no player exists or it is already paused.
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mCurrentPath = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Frees the player so the audio stops when the service goes away.
        release();
        super.onDestroy();
    }
}
