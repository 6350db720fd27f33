/*
 * Plays a YouTube video full screen in an activity, taking the video id from the "videoId" intent
 * extra. The player view observes the activity lifecycle. Once the player is ready, the video is
 * loaded or cued at the start. The view is released when the activity is destroyed.
 */
package yw.wemet.ngageapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YouTubePlayerSceen extends AppCompatActivity {
    YouTubePlayerView youTubePlayerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player_sceen);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets it follow the activity's start, stop
        // and destroy events.
        getLifecycle().addObserver(youTubePlayerView);
        String videoId=getIntent().getStringExtra("videoId");
        // The screen follows the device's orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        youTubePlayerView.enterFullScreen();
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Loads and plays the video if the lifecycle is resumed, otherwise only cues it;
                // 0f starts at the beginning.
                YouTubePlayerUtils.loadOrCueVideo(
                        youTubePlayer, getLifecycle(),
                        videoId, 0f
                );
            }
        });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Frees the player's resources when the activity is destroyed.
        youTubePlayerView.release();
    }
}
