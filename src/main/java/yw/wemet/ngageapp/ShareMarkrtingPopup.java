/*
 * Registers itself with UtilFunctions as the current activity and then finishes at once, so its
 * only effect is to hand over that activity reference.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.os.Bundle;

import yw.wemet.ngageapp.util.UtilFunctions;

public class ShareMarkrtingPopup extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilFunctions.getInstance().setActivity(ShareMarkrtingPopup.this);
        finish();
    }
}
