/*
 * Shows the screen of a call being placed. onCreateView inflates the panel and reads the callee's
 * name, jid and session id from the fragment arguments. It then looks up the shared App instance
 * and calls init, which sets up the end-call button and the callee picture or initial. The hosting
 * activity must implement Communication, because onCreateView casts it and the end-call button
 * reports to it. doTimerTask runs a 30-second countdown that writes into a given TextView through
 * formatTime, and showSplashScreen loads a theme splash image into a given view.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;

import com.meg7.widget.CircleImageView;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.util.view.ViewUtil;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.FolderPaths;

public class OutgoingCallWindow extends Fragment {
	
	 public Timer timer;
	    /**
	     * 30 seconds in milliseconds, the same length as the countdown started in doTimerTask.
	     */
	    public static int NO_RESPONSE_TIMEOUT = 1000 * 30;
	    View v;
	    TextView timerValue;
	    TextView tvCallingStatus;
	    TextView tvCallerName;
	    String name,jid,session;
	    Button btnEndCall;
		Communication communication;
		Context context;
		Bundle bundle;
		TextView videoSVGIMage;
		ImageView themeBackground;
		CircleImageView ivPic;
		FrameLayout fmPic;
		RelativeLayout rlMain;
		App app=null;
		TextView tvInitial;
		Typeface custom_font;


public void doTimerTask(final TextView timerValue){
	
	// Ticks about once a second for 30 seconds, and each tick passes the remaining milliseconds to
	// formatTime.
	new CountDownTimer(30000, 1000) {

	     @Override
	     public void onTick(long millisUntilFinished) {
	         timerValue.setText(formatTime(millisUntilFinished));
	     }  

	    @Override
	    public void onFinish() {

	    }
	}.start();	
}
	// Elapsed seconds of the 30 second countdown, shown as "00:ss"
	public String formatTime(long millis) {
	    // Integer division drops the fraction: 21,400 ms left gives 21, so 30 - 21 = 9 and the
	    // result is "00:09"; 5,000 ms left gives 25 and "00:25".
	    int seconds = (int) (30 - millis / 1000);
	    if(seconds< 10){
	    	return "00:0" + seconds;
	    } else{
	    	return "00:" + seconds;
	    }
	}

	/**
	 * Implemented by the hosting activity; endCall is the only callback, sent when the end-call
	 * button is pressed.
	 */
	interface Communication{
		void endCall();
	}

  /**
   * Always sets the same bundled drawable, whatever theme is chosen.
   */
  private void initAppTheme(ImageView bgImage){
	  
	  ViewUtil.setBackgroundImageResource(bgImage, R.drawable.ngage_girl_black_bg);
	  
 }
 
 /**
  * Looks up the current theme id and folder; a theme id of 0 loads nothing. Theme 103 is read from
  * a folder named by its number under the shared app-themes folder, and every other theme is read
  * from its own theme folder. The chosen path is handed to ImageLoader, and any exception is
  * printed, leaving the view as it was.
  */
 private void showSplashScreen(ImageView splashScreen) {
		try {
			int appthemeID = AppUtils.getInstance()
					.getAppTheme(context);
			String appthemePath = AppUtils.getInstance().getAppThemeFolder(
					context);
			if (appthemeID != 0) {
				File splash = null;
				String APPTHEME_FOLDER = FolderPaths
						.get_NGAGE_FOLDER_APPTHEMES();
				int new_themes = 103;
				if (appthemeID == new_themes) {

					String filePath = AppUtils.getInstance()
							.getImagePathFromExtension(
									APPTHEME_FOLDER
											+ "/" + new_themes
											+ "/image/splash");
					splash = new File(filePath);
				} else {

					String filePath = AppUtils.getInstance()
							.getImagePathFromExtension(
									appthemePath + "/image/splash");
					splash = new File(filePath);
				}

				if (splash != null) {

					ImageLoader mImageLoader = ImageLoader.getInstance();
					String imagePath = splash.getAbsolutePath();

					mImageLoader.loadSplash(splashScreen, imagePath);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 /**
  * Reads v, custom_font, context, jid, name, ivPic and tvInitial, so it must run after
  * onCreateView has assigned them, as it does at the end of that method.
  */
 public void init(){
	
	 initAppTheme((ImageView) v.findViewById(R.id.themeBackground));
	 
	 fmPic=(FrameLayout) v.findViewById(R.id.fmPic);
	 btnEndCall=(Button) v.findViewById(R.id.btnEndcall);
	 
	 btnEndCall.setTypeface(custom_font);
	 // The label is a glyph from the icon font applied just above, so the typeface must be set for
	 // it to render.
	 btnEndCall.setText("\ue99b");
	 
	 AppUtils.getInstance().setChatCircularBgDrawableColor(btnEndCall, "#D60202");
	 btnEndCall.setOnClickListener(new View.OnClickListener() {	
		 @Override
		 public void onClick(View v) {
			// communication is null only if getActivity returned null, since a host without the
			// interface makes the cast in onCreateView throw.
			if(communication!=null)
			 communication.endCall();
		}	
	});

	try {
		
		// When no thumbnail exists for the jid, the upper-cased first letter of the name, or of
		// the jid if the name is null, is shown instead; a name starting with "k" shows "K".
		Bitmap b = AppUtils.getThumbNailBitmap(context, "userprofiles", jid, 50);
		if(b!=null) 
		    ivPic.setImageBitmap(b);
		else{
			String profileName = "";
			if(name!= null)
				profileName = name.substring(0,1).toUpperCase();
			else
				profileName = jid.substring(0,1).toUpperCase();
			
			tvInitial.setVisibility(View.VISIBLE);
			tvInitial.setText(profileName);
		}
	
	} catch (Exception e) {
		// An empty name or jid makes substring throw; the exception is printed and the picture
		// stays blank.
		e.printStackTrace();
	} 
 }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps below follow a fixed order: views, the arguments and the icon font must all be
		// set before init runs. getArguments must not be null, because its values are read without
		// a check.
		v= inflater.inflate(R.layout.outgoing_call_panel, container,false);
		context= getActivity();
		// Throws ClassCastException if the activity does not implement Communication.
		communication=(Communication) context;
		tvInitial=(TextView) v.findViewById(R.id.tvInitial);
		timerValue= (TextView) v.findViewById(R.id.textcallduration);
		tvCallingStatus =(TextView) v.findViewById(R.id.callingstatus);
		tvCallerName = (TextView) v.findViewById(R.id.callername);
		ivPic=(CircleImageView) v.findViewById(R.id.ivPic);
		themeBackground = (ImageView) v.findViewById(R.id.themeBackground);
		rlMain = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
		bundle=getArguments();
		name=bundle.getString("name");
		jid =bundle.getString("jid");
		session =bundle.getString("sessionId");
		// The icon font is loaded from the app's assets on every view creation.
		custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/icomoon.ttf");
		tvCallerName.setText(name);
		try {
		app=App.getInstance(context); 
		}catch (Exception e) {
			e.printStackTrace();
		}
		videoSVGIMage=(TextView) v.findViewById(R.id.videoCallsvgImage);
		// app stays null if getInstance threw, so it is checked before use.
		if(app!=null && app.isVideoCall()){
			// For video calls the theme background is hidden.
			themeBackground.setVisibility(View.GONE);
		}
		
		if(app!=null){
		if(app.isVideoCall()){
			
		}
		else{

		}	
		}
		init();	
		return v;
	}
	
	
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    }
	@Override
	public void onPause() {
		
		super.onPause();
		
	}
	@Override
	public void onResume() {
		
		super.onResume();
		
	}
	
	/**
	 * Calls made before onCreateView has found the status view are ignored.
	 */
	public void setCallStatus(String callStatus) {
		if (tvCallingStatus != null) {
			tvCallingStatus.setText(callStatus);
		}
	}
}
