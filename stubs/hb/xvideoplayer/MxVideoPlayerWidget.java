/*
 * A small stand-in for the MxVideoPlayer library (hb.xvideoplayer), which no registry serves.
 * Only what the app calls is here.
 *
 * The widget hands playback on to the framework's VideoView, with a play/pause button and a
 * progress bar under it, and reports prepared, completion, error and info events to the listener
 * put in MxVideoPlayerManager.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class MxVideoPlayerWidget extends FrameLayout {

    public ProgressBar mBottomProgressBar;
    public ImageView mPlayControllerButton;
    private VideoView videoView;

    public MxVideoPlayerWidget(Context context) {
        super(context);
        build(context);
    }

    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        mPlayControllerButton = new ImageView(context);
        mPlayControllerButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayControllerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    mPlayControllerButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    videoView.start();
                    mPlayControllerButton.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        addView(mPlayControllerButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mBottomProgressBar.setMax(mp.getDuration());
                MxMediaPlayerListener listener = MxVideoPlayerManager.listener();
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayControllerButton.setImageResource(android.R.drawable.ic_media_play);
                MxMediaPlayerListener listener = MxVideoPlayerManager.listener();
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MxMediaPlayerListener listener = MxVideoPlayerManager.listener();
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                MxMediaPlayerListener listener = MxVideoPlayerManager.listener();
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                return false;
            }
        });
    }

    /** Loads the media at url and waits for the play button. */
    public void startPlay(String url, int screen, String title) {
        videoView.setVideoPath(url);
        updateProgress();
    }

    /** Loads the media at url and starts playing at once. */
    public void autoStartPlay(String url, int screen, String title) {
        videoView.setVideoPath(url);
        videoView.start();
        mPlayControllerButton.setImageResource(android.R.drawable.ic_media_pause);
        updateProgress();
    }

    /** Moves the progress bar along with playback, twice a second, while the widget is shown. */
    private void updateProgress() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView.getParent() == MxVideoPlayerWidget.this) {
                    mBottomProgressBar.setProgress(videoView.getCurrentPosition());
                    postDelayed(this, 500);
                }
            }
        }, 500);
    }
}
