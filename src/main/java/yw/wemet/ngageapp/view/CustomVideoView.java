/*
 * Wraps a VideoView so one optional Callback hears about preparation, completion, start and pause.
 * config sets the URI and wires the player's prepared and completion listeners to the callback,
 * while play and pauseVideoView report start and pause themselves.
 */
package yw.wemet.ngageapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    /**
     * Holds at most one listener, which setCallback replaces and which may be null; every
     * notification checks it first.
     */
    private Callback mCallback;


    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Should run before play; the listeners read mCallback when each event fires, so setCallback
     * may be called before or after config.
     */
    public void config(String url) {
        this.setVideoURI(Uri.parse(url));
        this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onPrepared();
                }
            }
        });
        this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
    }

    /**
     * onStart is reported right after start() returns, whether or not the player has finished
     * preparing.
     */
    public void play() {
        this.requestFocus();
        this.start();
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    public void pauseVideoView() {
        this.pause();
        if (mCallback != null) {
            mCallback.onPause();
        }
    }


    public int getCurrentPos() {
        return this.getCurrentPosition();
    }

    public void seekToLastPosition(int currentpos) {
        this.seekTo(currentpos);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // setSizeFromLayout after every layout pass makes the drawing surface follow the view's
        // laid-out size rather than a fixed size.
        super.onLayout(changed, left, top, right, bottom);
        SurfaceHolder holder = this.getHolder();
        holder.setSizeFromLayout();
    }


    public interface Callback {
        void onPrepared();
        void onComplete();
        void onStart();
        void onPause();

    }
}
