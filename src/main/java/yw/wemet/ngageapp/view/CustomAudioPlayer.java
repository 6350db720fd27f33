/*
 * Shows a player screen for one audio file whose location arrives in the "audioPath" intent extra.
 * onCreate reads the extras, themes the views, builds and prepares a MediaPlayer in
 * createAndPreparePlayer and starts the seekUpdation loop, which re-posts itself through
 * seekHandler. The start, pause, stop and cancel buttons drive the shared player through listeners
 * set on it once it exists. clear() removes the pending refresh and releases the player; cancel,
 * back and onDestroy all reach it. A BlinkFeatureEvent carrying the same remoteId as the extra
 * closes the screen.
 */
package yw.wemet.ngageapp.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.owncloud.android.ui.events.BlinkFeatureEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Plays an audio file with play, pause, stop and seek controls.
 */
public class CustomAudioPlayer extends NgageBaseFragmentActivity implements
        View.OnClickListener {
    TextView start, pause, stop, cancelButton;
    SeekBar seekBar;
    String audioPath;
    TextView currentPosition, maxPosition;
    /**
     * Defaults to an empty string and is replaced only when the intent has a "remoteId" extra;
     * onMessageEvent compares against it.
     */
    String remoteId = "";

    /**
     * Created with the activity on the main thread, so posted refreshes run there and may touch
     * the views directly.
     */
    Handler seekHandler = new Handler();
    MediaPlayer mp = null;

    /**
     * The same instance is posted by seekUpdation and removed by clear(), so removeCallbacks
     * matches the pending post.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Progress and duration are in milliseconds, the same unit as setMax in
     * createAndPreparePlayer; for example, a 65000 ms clip at 30000 ms puts the thumb a little
     * before the middle.
     */
    public void seekUpdation() {
        int cp = mp.getCurrentPosition();
        int mp1 = mp.getDuration();
        seekBar.setProgress(mp.getCurrentPosition());
        // Re-posting itself here keeps the seek bar and time labels refreshing about once a second
        // until clear() removes the callback when the screen closes.
        seekHandler.postDelayed(run, 1000);
        currentPosition.setText(TimeUtil.getMediaPlayTimeFormat(cp));
        maxPosition.setText(TimeUtil.getMediaPlayTimeFormat(mp1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlinkFeatureEvent event) {
        // equals is called on the guarded remoteId, so an event with a null remoteId gives false
        // rather than failing.
        if (remoteId != null) {
            try {
                if (remoteId.equals(event.remoteId)) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NgageApplication application = NgageApplication.getInstance();
        // The theme has to be fetched before initBaseTheme and applyAppTheme, which both read
        // appThemeContainer.
        appThemeContainer = application.getThemeClass();
        setContentView(R.layout.custom_audio_player);
        Typeface typeFace = SvgFont.getTypeFace(this);
        initBaseTheme();
        start = (TextView) findViewById(R.id.startButton);
        pause = (TextView) findViewById(R.id.pauseButton);
        stop = (TextView) findViewById(R.id.stopButton);
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currentPosition = (TextView) findViewById(R.id.currentPosition);
        maxPosition = (TextView) findViewById(R.id.maxPosition);
        start.setTypeface(typeFace);
        start.setText("\uE61C");
        pause.setTypeface(typeFace);
        pause.setText("\uE91D");
        cancelButton.setTypeface(typeFace);
        cancelButton.setText("\uE9A2");
        // Runs after the findViewById calls because it colors the seek bar, buttons and time
        // labels.
        applyAppTheme();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("audioPath"))
                audioPath = intent.getStringExtra("audioPath");
        }
        if (intent != null) {
            if (intent.hasExtra("remoteId"))
                remoteId = intent.getStringExtra("remoteId");
        }
        // The player and the refresh loop exist only when a path was supplied; otherwise mp stays
        // null and only the alert is shown.
        if (audioPath != null) {
            createAndPreparePlayer();
            seekUpdation();
        } else {
            UtilFunctions.getInstance().showAlert(this,"Cannot play audio");
        }
    }

    @Override
    public void initBaseTheme() {
        if (appThemeContainer != null && !StringUtils.isNullOrEmpty(appThemeContainer.getApp_head_bgclr())) {
            // Color.parseColor throws IllegalArgumentException if the theme string is not a color
            // it understands.
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
    }

    public void applyAppTheme() {
        if (appThemeContainer != null && !StringUtils.isNullOrEmpty(appThemeContainer.getApp_head_bgclr())) {
            // MULTIPLY tints the thumb drawable with the theme color instead of replacing it.
            seekBar.getThumb().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()),
                    PorterDuff.Mode.MULTIPLY);
            cancelButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            start.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            pause.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            maxPosition.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            currentPosition.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
    }

    public void createAndPreparePlayer() {
        mp = new MediaPlayer();
        try {
            mp.setDataSource(Uri.parse(audioPath).getPath());
            mp.prepare();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // Sets the bar's range to the clip length so progress values from seekUpdation map
        // directly onto it.
        seekBar.setMax(mp.getDuration());

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                // Only one of start and pause is visible at a time; each listener swaps them.
                start.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.pause();
                start.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After stop() the player needs prepare() again before start() works, so it is
                // prepared again here.
                mp.stop();
                try {
                    mp.prepare();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                start.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() later leads to onDestroy, which calls clear() again; that second call
                // only removes callbacks because mp is already null.
                audioPath = null;
                clear();
                finish();
            }
        });
    }

    public void clear() {
        // Removing the callback first stops seekUpdation from running after the player is
        // released.
        seekHandler.removeCallbacks(run);
        if (mp != null) {
            // Stops only while playing, then releases the player.
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity, and clear() here releases the player at
        // once instead of waiting for onDestroy.
        audioPath = null;
        clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
