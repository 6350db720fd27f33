/*
 * Keeps a draggable bubble floating over other apps through WindowManager, with a hidden close
 * target at the bottom of the screen. The first start builds both overlay windows. The bubble's
 * touch listener drags it and snaps it to the nearer side edge with a damped animation. A quick
 * tap opens a sharing dialog, behind a PIN dialog when that feature is on. A 600 ms hold arms the
 * close target, and dropping onto it stops the service. Touch handling, rotation handling and the
 * animations share screenSize and the bubble's layout params, and onDestroy adds the service's
 * lifetime to a stored total for the package.
 */
package yw.wemet.ngageapp.chat_header;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.AddNewDialog;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.options.hideApp.SafeVisibleAppHelper;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;

public class ChatHeadService extends Service {

	/**
	 * Assigned only in createOverlayViews, so every other method assumes the first start has
	 * already run.
	 */
	private WindowManager windowManager;
	private RelativeLayout chatHeadView, removeView;
	private ImageView chatHeadImage, removeImage;


	/**
	 * Window position of the bubble at ACTION_DOWN; a drag places it at this start plus the
	 * finger's raw movement since touchDownX/touchDownY.
	 */
	private int startX;
	private int startY;
	private int touchDownX, touchDownY;
    /**
     * Display size in pixels, read at creation and re-read on each configuration change; it bounds
     * all clamping, edge snapping and close-zone maths.
     */
    private Point screenSize = new Point();
    private boolean atLeftEdge = true;
	/**
	 * packageName stays null until an intent carries "PackageName"; it names both the usage-time
	 * key and the app passed to the sharing dialog.
	 */
	private String title = "", packageName = null;
	private SocialPlatform sharingPlatform;
	private long destroyedTime, createdTime;

/**
 * Returns null, so clients cannot bind; the service works only through startService.
 */
@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Re-reads the display size, then pulls the bubble back inside it. In landscape, y is clamped
	 * so the bubble's bottom plus the offset fits: height 1080, bubble 150, offset 63 and y 1000
	 * give 1213 > 1080, so y becomes 867.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int w = windowManager.getDefaultDisplay().getWidth();
            int h = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(w, h);
        }

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (params.y + (chatHeadView.getHeight() + getVerticalOffsetPx()) > screenSize.y) {
                params.y = screenSize.y - (chatHeadView.getHeight() + getVerticalOffsetPx());
                windowManager.updateViewLayout(chatHeadView, params);
            }

            // A bubble left away from the left edge is re-snapped against the new width; in
            // portrait only an x beyond the new width forces a snap.
            if (params.x != 0 && params.x < screenSize.x) {
                snapToEdge(screenSize.x);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (params.x > screenSize.x) {
                snapToEdge(screenSize.x);
            }
        }
    }

	@Override
	public void onCreate() {
        super.onCreate();
		// Start of the session whose length onDestroy records.
		createdTime = System.currentTimeMillis();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		destroyedTime = System.currentTimeMillis();

		// Adds this session to the per-package total: stored 60000 ms, created at 1000 and
		// destroyed at 31000 stores 90000. With no package name, Java string concatenation makes
		// the key "time_null".
		AppUtils.getInstance().setNgageUsedTimePref(
				getApplicationContext(),
				(AppUtils.getInstance().getNgageUsedTimePref(
						getApplicationContext(),
						"time_" + packageName) + (destroyedTime - createdTime)),
				"time_" + packageName);

        if (chatHeadView != null)
            windowManager.removeView(chatHeadView);

		if (removeView != null)
			windowManager.removeView(removeView);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Extras are read on every start, so a later start changes the platform and package used
		// by the next tap without rebuilding the windows.
		if (intent != null && intent.hasExtra("SharingObject")) {
			sharingPlatform = intent.getParcelableExtra("SharingObject");
		}


		if (intent != null && intent.hasExtra("PackageName")) {
			packageName = intent.getExtras().getString("PackageName");
		}


		int result = Service.START_NOT_STICKY;
		// startId is 1 only for the first start of this service instance, so the overlays are
		// added once; later starts return START_NOT_STICKY.
		if (startId == 1) {
			createOverlayViews();
			result = super.onStartCommand(intent, flags, startId);
		}

		return result;
	}

	/**
	 * Picks a side by comparing the bubble's centre with the screen's centre. On a 1080 px screen
	 * with a 150 px bubble, end 400 gives 475 <= 540 (left) and end 500 gives 575 > 540 (right).
	 * An end already at either edge returns with no animation.
	 */
	private void snapToEdge(final int end) {
        int w = chatHeadView.getWidth();

        if (end == 0 || end == screenSize.x - w) {
            return;
        }

        if (w / 2 + end <= screenSize.x / 2) {
            atLeftEdge = true;
            animateToLeftEdge(end);
        } else if (w / 2 + end > screenSize.x / 2) {
            atLeftEdge = false;
            animateToRightEdge(end);
        }
    }

	private void createOverlayViews() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/* ---------- HIDE VIEW FOR CLOSING APP ---------- */
		removeView = (RelativeLayout) inflater.inflate(R.layout.remove, null);
		
		WindowManager.LayoutParams removeParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
				PixelFormat.TRANSLUCENT);

		// Both windows use TOP | LEFT gravity, so x and y are offsets from the top-left corner.
		removeParams.gravity = Gravity.TOP | Gravity.LEFT;

		// The close target is added hidden at creation, so a long press only has to make it
		// visible and position it.
		removeView.setVisibility(View.GONE);
		removeImage = (ImageView) removeView.findViewById(R.id.remove_img);
		windowManager.addView(removeView, removeParams);

		/* ---------- CHAT HEAD VIEW FOR BUBBLES ---------- */
		chatHeadView = (RelativeLayout) inflater.inflate(R.layout.chathead, null);
		chatHeadImage = (ImageView) chatHeadView.findViewById(R.id.chathead_img);

        // Point-based getSize exists from Honeycomb on; older devices read the deprecated width
        // and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int w = windowManager.getDefaultDisplay().getWidth();
            int h = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(w, h);
        }

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
				PixelFormat.TRANSLUCENT);

		// The bubble starts at the top-left corner, 10 px down.
		params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 10;

		windowManager.addView(chatHeadView, params);

		// Returning true from onTouch claims the whole gesture, so this listener receives the move
		// and up events after a down.
		chatHeadView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:

						// Posts the long-press runnable; if the finger lifts within 600 ms,
						// ACTION_UP removes it and close mode never arms.
						downTime = System.currentTimeMillis();
						
						// -- SETTING A TIMER TO KNOW WHETHER THE USER INTENDS TO ENTER THE 'CLOSE MODE' OR NOT-- //
						handler.postDelayed(longPressRunnable, 600);
						
						// -- INITIALIZING ORIGINAL HEIGHT AND WIDTH OF CLOSE VIEW IMAGE -- //
						originalClosingImageWidth = removeImage.getLayoutParams().width;
						originalClosingImageHeight = removeImage.getLayoutParams().height;
						
						// -- SETTING THE TOUCH DOWN COORDINATES FOR FURTHER USE -- //
						touchDownX = x;
						touchDownY = y;
						
						// -- SETTING STARTING X AND Y CO-ORDINATES OF CHAT-HEADS FOR FURTHER USE-- //
						startX = params.x;
						startY = params.y;

						break;

					case MotionEvent.ACTION_UP:

						// Every release disarms close mode, hides the target and restores the
						// image size, whether or not the bubble was dropped on it.
						isLongPressed = false;
						
						// -- REMOVING CLOSE VIEW -- //
						removeView.setVisibility(View.GONE);
						
						// -- RESTORING CLOSE VIEW'S IMAGE ORIGINAL WIDTH AND HEIGHT -- //
						removeImage.getLayoutParams().height = originalClosingImageHeight;
						removeImage.getLayoutParams().width = originalClosingImageWidth;
						
						// -- CANCELLING ANY TIMER -- //
						handler.removeCallbacks(longPressRunnable);

						// -- IF CHAT-HEAD WAS RELEASED INSIDE THE CLOSE VIEW AREA, CLOSE IT -- //
						if (isRemoving) {

							// -- STOPPING THE SERVICE TO CLOSE THE APPLICATION -- //
							stopService(new Intent(ChatHeadService.this, ChatHeadService.class));

							// Stopping the service leads to onDestroy, which removes both windows
							// and records usage; the break below skips snapping a bubble that is
							// going away.
							if (Connection_Service.activeTask != null) {
								Connection_Service.activeTask.cancel();
							}

							// -- RESETTING THE FLAG -- //
							isRemoving = false;

							break;
						}

						int X_Diff = x - touchDownX;
						int Y_Diff = y - touchDownY;
						
						// A tap needs under 5 px of movement on both axes and under 300 ms between
						// down and up. A tap still falls through to the clamp and snap below, so
						// the bubble settles at an edge either way.
						if (Math.abs(X_Diff) < 5 && Math.abs(Y_Diff) < 5) {

							upTime = System.currentTimeMillis();

							// -- A SHORT TAP ON THE CHAT HEAD STARTS THE SHARING ACTION -- //
                            if (upTime - downTime < 300) {
							{
								launchSharingAction();
							}
						}

							}

						// -- INITIALIZING NEW X AND Y CO-ORDINATES OF CHAT-HEAD TO WHERE IT WILL BE PLACED -- //
						int x_cord = startX + X_Diff;
						int y_cord = startY + Y_Diff;

						
						// Vertical clamp keeps the bubble between the top and a bottom margin:
						// screen 1920, bubble 150 and offset 63 turn y 1800 into 1707.
						int v = getVerticalOffsetPx();

                        if (y_cord < 0) {
                            y_cord = 0;
						} else if (chatHeadView.getHeight() + v + y_cord > screenSize.y) {
							y_cord = screenSize.y - (v + chatHeadView.getHeight());
						}

						// Only y is written here; x is handed to snapToEdge, whose animation sets
						// it.
						params.y = y_cord;
						
						// -- SETTING IS REMOVING FALSE -- //
						isRemoving = false;
						
						// -- SNAPPING THE CHAT HEAD TO THE CORNER -- //
						snapToEdge(x_cord);

						break;
						
					// -- IF THE CHAT HEAD HAS BEEN TEARED FROM A POSITION AND IS BEING DANGLED IN THE SCREEN //
					case MotionEvent.ACTION_MOVE:
						
						// -- GETTING X-Y DIFFERENCE BETWEEN INITIAL AND CURRENT POSITION -- //
						int X_Diff1 = x - touchDownX;
						int Y_Diff1 = y - touchDownY;
						
						// -- CALCULATING THE NEW X-Y POSITION WHERE THE CHAT-HEAD NEEDS TO PLACE/BE DRAGGED TO-- //
						int x_cord1 = startX + X_Diff1;
						// While close mode is armed, the capture zone spans from 250 px left of
						// the target to 100 px right of it, and from 200 px above its top
						// downward. With a 1080 px screen and a 200 px target that is x from 190
						// to 740.
						int y_cord1 = startY + Y_Diff1;

						// -- IF THE CHAT HEAD ENTERS CLOSE MODE//
						if (isLongPressed) {
							
							// -- Left Side -- //
							int removeLeft = (screenSize.x - removeView.getWidth()) / 2 - 250;
							// -- Right Side -- //
							int removeRight = (screenSize.x + removeView.getWidth()) / 2 + 100;
							// -- Top side -- //
							int removeTop = screenSize.y - (removeView.getHeight() + getVerticalOffsetPx()) - 200;

							// -- IF THE CHAT HEAD IS NEARED OR IS INSIDE THE CLOSE VIEW AREA, CALCULATE IT'S NEW POSITION FOR THE VIEW TO BE SNAPPED TO //
							if (x_cord1 >= removeLeft && x_cord1 <= removeRight && y_cord1 >= removeTop) {
								// -- SETTING IS REMOVING TO TRUE -- //
								isRemoving = true;

								// -- SETTING DANGLING VIEW X CORDINATE -- //
								params.x = (screenSize.x - chatHeadView.getWidth()) / 2;
								// -- SETTING DANGLING VIEW CORDINATE -- //
								params.y = screenSize.y - (removeView.getHeight() + getVerticalOffsetPx()) + 70;

								// -- SCALING THE CLOSE VIEW -- //
								if (removeImage.getLayoutParams().height == originalClosingImageHeight) {
									// The height check makes the 1.5x enlargement happen once per
									// entry into the zone, not on every move event inside it.
									removeImage.getLayoutParams().height = (int) (originalClosingImageHeight * 1.5);
									removeImage.getLayoutParams().width = (int) (originalClosingImageWidth * 1.5);

									WindowManager.LayoutParams para = (WindowManager.LayoutParams) removeView.getLayoutParams();
									int x_cord_Remove = (int) ((screenSize.x - (originalClosingImageHeight * 1.5)) / 2);
									int y_cord_Remove = (int) (screenSize.y - ((originalClosingImageWidth * 1.5) + getVerticalOffsetPx()));

									para.x = x_cord_Remove;
									para.y = y_cord_Remove;

									// -- UPDATING THE VIEW POSITION -- //
									windowManager.updateViewLayout(removeView, para);
								}

								// -- UPDATING THE CHAT HEAD ICON POSITION -- //
								windowManager.updateViewLayout(chatHeadView, params);

								// Breaking here keeps the bubble locked onto the target instead of
								// following the finger while inside the zone.
								break;
							}
							else {
								// -- SETTING IS REMOVING FALSE -- //
								isRemoving = false;

								// -- RESTORING CLOSE ICON ORIGINAL SIZE -- //
								removeImage.getLayoutParams().height = originalClosingImageHeight;
								// Leaving the zone shrinks the image back and re-centres the
								// target window at its normal position.
								removeImage.getLayoutParams().width = originalClosingImageWidth;
								
								WindowManager.LayoutParams para = (WindowManager.LayoutParams) removeView.getLayoutParams();
								int x_cord_Remove = (screenSize.x - removeView.getWidth()) / 2;
								int y_cord_Remove = screenSize.y - (removeView.getHeight() + getVerticalOffsetPx());

								para.x = x_cord_Remove;
								para.y = y_cord_Remove;

								windowManager.updateViewLayout(removeView, para);
							}

						}

						// -- MOVING THE CHAT HEAD TO THE SPECIFIC POSITION -- //
						params.x = x_cord1;
						params.y = y_cord1;

						windowManager.updateViewLayout(chatHeadView, params);

						break;
				}
				return true;
			}

			// Gesture state lives in the listener, so it persists across the events of one touch
			// sequence.
			long downTime = 0;
			long upTime = 0;
			boolean isLongPressed = false;
			boolean isRemoving = false;
			int originalClosingImageWidth = 0;
			int originalClosingImageHeight = 0;
			// Created while the overlays are built inside onStartCommand, so the runnable runs on
			// the main thread and may touch views.
			Handler handler = new Handler();
			
			// -- METHOD CALLED WHEN THE CHAT HEAD IS LONG PRESSED -- //
			Runnable longPressRunnable = new Runnable() {

				// Arms close mode for the following move events, shows the target and centres it
				// at the bottom.
				@Override
				public void run() {
					
					// -- Setting long press true so that the chat-head can be shifted to hide view -- //
					isLongPressed = true;
					
					removeView.setVisibility(View.VISIBLE);
					
					centerRemoveView();
				}
			};
		});
	}

	/**
	 * Decaying cosine used as the snap animation offset: it starts at from and shrinks toward
	 * zero. For from 400 and i 10, 400 × e^-0.55 × cos 0.8 ≈ 400 × 0.577 × 0.697 ≈ 161; by i 100
	 * the decay factor is about 0.004.
	 */
	private double dampedOscillation(long i, long from) {
        return from * Math.exp(-0.055 * i) * Math.cos(0.08 * i);
    }

	/**
	 * When the safe-app feature is active, the sharing dialog opens only through the PIN dialog's
	 * callback; otherwise it opens at once.
	 */
	private void launchSharingAction() {

		final SafeVisibleAppHelper safeAppHelper = new SafeVisibleAppHelper(this);

		if (safeAppHelper.isSafeVisibleAppFeatureActivated()) {

			showSafeAppPinDialog(safeAppHelper, new Callback() {
				@Override
				public void invoke() {
					new AddNewDialog(ChatHeadService.this).NonNgageSharing1(ChatHeadService.this, packageName, sharingPlatform);
				}
			});

		} else
			new AddNewDialog(ChatHeadService.this).NonNgageSharing1(ChatHeadService.this, packageName, sharingPlatform);

	}

	private void showSafeAppPinDialog(final SafeVisibleAppHelper helper, final Callback callback) {

		try {

			// Built on the application-level instance and given a system alert window type,
			// because a service has no activity to host a dialog.
			final Dialog dialog = new ThemedDialog(MainApp.getInstance());
			Window window = dialog.getWindow();

			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_enter_safe_app_pin);
			// Width is 70 percent of the screen width, e.g. 756 px on a 1080 px screen; height
			// wraps content.
			float screenWidth = AppUtils.getInstance().getScreenWidth(MainApp.getInstance());
			float widthRation = 70.0f;
			double dialogWidth = screenWidth / 100f * widthRation;

			dialog.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			final EditText pinEditText = (EditText) dialog.findViewById(R.id.editText_enter_pin);
			final TextView okButton = (TextView) dialog.findViewById(R.id.button_enter_pin_ok);
			final TextView cancelButton = (TextView) dialog.findViewById(R.id.button_enter_pin_cancel);
			final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvSafe);

			AppTheme themeClass = NgageApplication.getInstance().getThemeClass();

			if (themeClass != null) {
				// Each theme colour is applied only when non-null and non-empty; a string
				// Color.parseColor rejects throws, and the generic catch below then ends the
				// method before the dialog is shown.
				if ((themeClass.getPopdet_head_bgclr() != null) && (!themeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))) {
					tvTitle.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
				}
				if ((themeClass.getPopdet_hlfcncl_btn_bgclr() != null) && (!themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase(""))) {
					cancelButton.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
					AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), themeClass.getPopdet_hlfcncl_btn_bgclr());

				}

				if ((themeClass.getPopdet_hlfcncl_btn_txtclr() != null) && (!themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))) {
					cancelButton.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
				}

				if ((themeClass.getPopdet_hlfsbt_btn_bgclr() != null) && (!themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))) {
					okButton.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
				}
				if ((themeClass.getPopdet_hlfsbt_btn_txtclr() != null) && (!themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase(""))) {
					okButton.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
					AppUtils.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), themeClass.getPopdet_hlfsbt_btn_txtclr());
				}
			}
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String pin = pinEditText.getText().toString();

					// The entered PIN is compared ignoring case; a match runs the callback and
					// closes the dialog, while a mismatch keeps it open for another try.
					if (pin.equalsIgnoreCase(helper.getSafeVisibleAppPin())) {

						Toast.makeText(getApplicationContext(), " Successful ", Toast.LENGTH_LONG).show();
						callback.invoke();
						dialog.dismiss();

					} else {

						Toast.makeText(getApplicationContext(), " UnSuccessful ", Toast.LENGTH_LONG).show();

					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();

		} catch (SecurityException ex) {
			ex.printStackTrace();
			// A SecurityException while showing the overlay dialog is reported through a
			// notification about the missing permission.
			new PermissionNotification().showPermissionNotification(getApplicationContext(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Puts the close target centred horizontally, with its bottom the vertical offset above the
	 * screen's bottom: on 1080x1920 with a 200x200 view and offset 63 it lands at (440, 1657).
	 */
	private void centerRemoveView() {

		try {

			WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) removeView.getLayoutParams();

			int x_cord = (screenSize.x - removeView.getWidth()) / 2;
			int y_cord = screenSize.y - (removeView.getHeight() + getVerticalOffsetPx());

			removeParams.x = x_cord;
			removeParams.y = y_cord;
			windowManager.updateViewLayout(removeView, removeParams);

		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 25 dp in pixels, rounded up; density 2.75 gives 69. Every vertical clamp uses it as a bottom
	 * margin.
	 */
	private int getVerticalOffsetPx() {
		return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * Counts down 500 ms in 5 ms ticks and adds the decaying offset of end to the right-edge x,
	 * screenSize.x minus the bubble width.
	 */
	private void animateToRightEdge(final int end) {
		new CountDownTimer(500, 5) {
			 
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

            public void onTick(long t) {
                // t is the time left, so step counts ticks since the start, from about 0 up to
                // 100.
                long step = (500 - t) / 5;
                params.x = screenSize.x + (int) (dampedOscillation(step, end)) - chatHeadView.getWidth();
                windowManager.updateViewLayout(chatHeadView, params);
            }

            public void onFinish() {
                // Pins x exactly to the right edge, since ticks can stop before the offset fully
                // decays.
                params.x = screenSize.x - chatHeadView.getWidth();
                windowManager.updateViewLayout(chatHeadView, params);
            }
        }.start();
    }

	/**
	 * Same timing as the right-edge animation, but the decaying offset itself is x, so the bubble
	 * settles on 0.
	 */
	private void animateToLeftEdge(final int end) {
		new CountDownTimer(500, 5) {
			
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

			public void onTick(long t) {
				long step = (500 - t) / 5;
				params.x = (int) (dampedOscillation(step, end));
				windowManager.updateViewLayout(chatHeadView, params);
			}

			public void onFinish() {
				// Ends exactly at x 0; the update is guarded because the bubble may already be
				// removed when the timer finishes.
				params.x = 0;
				try {
					windowManager.updateViewLayout(chatHeadView, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
