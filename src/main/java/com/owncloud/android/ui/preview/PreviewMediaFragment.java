/*
 * Plays the local copy of an audio or video file inside a VideoView, with playback controls.
 * newInstance stores the file, the account, the start position and the autoplay flag as arguments,
 * and onCreateView reads them back, so the fragment must be created through newInstance.
 * canBePreviewed accepts any audio or video type without checking for a local copy. When the file
 * or its storage path is missing, onCreateView returns an empty VideoView.
 */
package com.owncloud.android.ui.preview;

import android.accounts.Account;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.MimeTypeUtil;

/**
 * Plays the local copy of an audio or video file, from a given position, with the usual playback
 * controls.
 */
public class PreviewMediaFragment extends Fragment {

    private static final String ARG_FILE = "FILE";
    private static final String ARG_ACCOUNT = "ACCOUNT";
    private static final String ARG_PLAYBACK_POSITION = "PLAYBACK_POSITION";
    private static final String ARG_AUTOPLAY = "AUTOPLAY";

    public static PreviewMediaFragment newInstance(OCFile file, Account account, int startPlaybackPosition,
                                                   boolean autoplay) {
        PreviewMediaFragment frag = new PreviewMediaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FILE, file);
        args.putParcelable(ARG_ACCOUNT, account);
        args.putInt(ARG_PLAYBACK_POSITION, startPlaybackPosition);
        args.putBoolean(ARG_AUTOPLAY, autoplay);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Audio and video files can be played here.
     */
    public static boolean canBePreviewed(OCFile file) {
        // The check covers type only; whether a local copy exists is settled later in
        // onCreateView.
        return file != null && (MimeTypeUtil.isAudio(file) || MimeTypeUtil.isVideo(file));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A VideoView is used for audio as well as video, created in code without a layout.
        VideoView videoView = new VideoView(inflater.getContext());
        OCFile file = getArguments().getParcelable(ARG_FILE);
        if (file != null && file.getStoragePath() != null) {
            MediaController controller = new MediaController(inflater.getContext());
            // The controller anchors to the video view, so the controls appear over it.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoPath(file.getStoragePath());
            // The position is in milliseconds; VideoView holds the seek until the media is
            // prepared.
            videoView.seekTo(getArguments().getInt(ARG_PLAYBACK_POSITION, 0));
            // The default of true applies only if the flag is missing, and newInstance always sets
            // it; start, like the seek, waits until the media is prepared.
            if (getArguments().getBoolean(ARG_AUTOPLAY, true)) {
                videoView.start();
            }
        }
        return videoView;
    }
}
