/*
 * Hosts a full-screen ViewPager with a back glyph that closes the activity. The starting page
 * comes from the "position" intent extra, which defaults to 0 when it is absent.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;

public class FullScreenViewActivity extends NgageBaseFragmentActivity {

    private Utils utils;
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    ImageButton backbtn;
    private TextView backprofi;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_fullscreen_view);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backprofi=(TextView)findViewById(R.id.imgback);
		backprofi.setTypeface(SvgFont.getTypeFace(this));
		backprofi.setText("\ue603");
        backprofi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to whichever activity launched this one.
				finish();
			}
		});
        
        utils = new Utils(getApplicationContext());
        Intent i = getIntent();
        int position = i.getIntExtra("position", 0);
        String imagePath = i.getStringExtra("imagepath");
        
        viewPager.setCurrentItem(position);
    }
}
