/*
 * Shows the change-number screen and marks menu entry 7 as selected. Private mode is switched on
 * only when the starting intent carries both the PRIVATE_KEY and PVT_NO extras. The on-screen back
 * button just finishes the activity, while the system back key also plays a slide transition.
 */
package yw.wemet.ngageapp.options;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

public class ChangeNumberActivity extends NgageBaseFragmentActivity {

	ImageButton backBtn;
	private boolean isprivate=false;
	private String pvt_NO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changenumber_layout);
		// Both extras are required, so with only one of them the screen stays non-private and
		// pvt_NO stays null.
		if(getIntent().hasExtra("PRIVATE_KEY") && getIntent().hasExtra("PVT_NO") )
		{
			isprivate = true;
			
			pvt_NO=getIntent().getStringExtra("PVT_NO");
		}
		if(isprivate){
			setSelectedMenu(7, isprivate);
		}else{
			setSelectedMenu(7,false);
		}
		
		backBtn = (ImageButton) findViewById(R.id.backaccButton);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeNumberActivity.this.finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		WindowManager winMan = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = winMan.getDefaultDisplay();
		// Rotation values 0 and 2 are the natural orientation and its upside-down form, and only
		// in those the transition is requested a second time.
		if (disp.getRotation() == 0 || disp.getRotation() == 2) {
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
	public void switchMenuTab(View v){
	}

}
