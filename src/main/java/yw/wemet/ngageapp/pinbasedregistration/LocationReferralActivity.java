/*
 * Activity that only runs the base class onCreate, setting no layout and adding no behavior of its
 * own.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.os.Bundle;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;

public class LocationReferralActivity extends NgageBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
}
