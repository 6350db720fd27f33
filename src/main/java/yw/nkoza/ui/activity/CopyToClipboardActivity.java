/*
 * Copies the text passed in the intent to the system clipboard, shows a short confirmation toast,
 * then finishes at once, so the activity never shows a screen of its own.
 */
package yw.nkoza.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.Toast;

import yw.wemet.ngageapp.R;

public class CopyToClipboardActivity extends Activity {
	
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // the text to copy is passed in the intent's EXTRA_TEXT
        
        ClipboardManager clipManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        Intent incomming = getIntent();
        CharSequence text = incomming.getCharSequenceExtra(Intent.EXTRA_TEXT);
        // From Honeycomb on, the same system service object is the android.content
        // ClipboardManager, which takes a labelled ClipData; older versions use the deprecated
        // setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) clipManager;
			ClipData clip = ClipData.newPlainText("ownCloud was here", text);
			clipboard.setPrimaryClip(clip);
        }
        else
        	clipManager.setText(text);
        
        // The toast appears even when the intent carried no text, because nothing checks for null
        // before this point.
        Toast.makeText(this, R.string.clipboard_text_copied, Toast.LENGTH_SHORT).show();
        // clean up
        finish();
	}
}
