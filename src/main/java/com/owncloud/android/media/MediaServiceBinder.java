/*
 * Given out by MediaService to bound components, so they can ask whether a given file is the one
 * playing and can pause it.
 */
package com.owncloud.android.media;

import android.os.Binder;

import com.owncloud.android.datamodel.OCFile;

/**
 * What bound screens may ask of the {@link MediaService}: whether it is playing a file, and to
 * pause it.
 */
public class MediaServiceBinder extends Binder {

    private final MediaService mService;

    MediaServiceBinder(MediaService service) {
        mService = service;
    }

    /**
     * True when the service is playing the local copy of the file now.
     */
    public boolean isPlaying(OCFile file) {
        // Matches by local storage path: a file with no local copy, or with another path, counts
        // as not playing even while audio runs.
        return file != null && file.getStoragePath() != null
                && file.getStoragePath().equals(mService.getCurrentPath()) && mService.isPlaying();
    }

    public void pause() {
        mService.pause();
    }
}
