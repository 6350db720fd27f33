/*
 * Activity that plays the audio file named by the "output_path" intent extra. With no path it
 * shows a dialog whose yes button only toasts and releases any player. An empty path toasts "file
 * does not exists". Otherwise it creates and starts a MediaPlayer, and onDestroy stops and
 * releases it.
 */
package yw.wemet.ngageapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import yw.wemet.ngageapp.util.PrintUtil;

public class CRM_Audio_ListingActivity extends AppCompatActivity {

    private MediaPlayer mp;
    protected String path;
    /**
     * Starting level; it is raised by 0.1 before use, so playback starts at 0.6 on both channels.
     */
    float volumeLevel=0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm__audio__listing);
        try {
            // If the intent has no extras, getExtras returns null and the next line throws. The
            // catch below logs it, and the activity shows only its layout.
            Bundle b=getIntent().getExtras();
             path=b.getString("output_path");
            if (path == null) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setMessage("Are you sure, You wanted to make decision");
                ad.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        Toast.makeText(getApplicationContext(), "You clicked yes button",    Toast.LENGTH_LONG).show();
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    }
                });
                AlertDialog alertDialog = ad.create();
                alertDialog.show();
            } else {
                if (!path.isEmpty()) {
                    // MediaPlayer.create returns null when the URI cannot be prepared, so start()
                    // would then throw into the catch below and nothing plays.
                    mp = MediaPlayer.create(this, Uri.parse(path));
                    mp.start();
                    volumeLevel=volumeLevel+0.1f;
                    mp.setVolume(volumeLevel,volumeLevel);
                } else {
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                    Toast.makeText(this, "file does not exists", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here stops playback when the activity is destroyed, so the player does not
        // outlive the screen.
        backPressed();
    }

    private void backPressed() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

}
