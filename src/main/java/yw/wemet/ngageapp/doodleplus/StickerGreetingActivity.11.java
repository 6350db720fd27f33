package yw.wemet.ngageapp.doodleplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calling.Conference;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.GifHelper.GifEncodeListner;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView.CustomTouchListner;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

@SuppressLint("NewApi")
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements OnTouchListener, OnClickListener, CustomTouchListner, OnAudioFocusChangeListener
{
	String mediumLbl ;
	String highLbl ;
	String lowLbl ;
	String qualityhr ;
	private RelativeLayout mainMenuTop;
	private LinearLayout mainMenuBottom;
	private Intent picturePreviewIn;
	private int screenWidth;
	private FrameLayout fmAddonImage;
	private FrameLayout fmImageContainer;
	private boolean isGif;
	private String gifPath;
	private boolean isCutout;
	private boolean isForground;
	private boolean fromOutsideNgage;
	private AlertDialog dialogAlert;
	private int imageIndex;
	private RelativeLayout rlAudioTopControl;
	private LinearLayout llAudioEdit;
	private FrameLayout fmContainerCollage;
	private ImageView ivCollageMask, ivCollageMaskTemp, ivPoweredByLogo;
	private String maskPath;
	private boolean changeModeInProcess;
	private boolean isFront;
	private boolean animating;
	private FrameLayout pSelectedCameraContainer;
	private TextView tvFlashIcon;
	private DemoCameraFragment pSelectedCamera;
	private ImageView pSelectedCaptureBtn;
	private int framecount, framecountTemp;
	private TextView pSelectedtextStatus;
	private ImageView pSelectedGifPreview;
	private LinearLayout llFlashMenu;
	private LinearLayout llSwitchCameraMenu;
	private LinearLayout llGifCaptureOk;
	private int captureCount;
	//quality
	int combineIndex,qualityWidth;
//audio focus
	private AudioManager audioManager;
	private int level;
	public void selectGifQuality() 
	{
		final Dialog dialog = new BaseDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = getLayoutInflater();
		View pv = layoutInflater.inflate(R.layout.layoutstatus, null);
		dialog.setContentView(pv);
		// The dialog takes 60% of the screen width, e.g. 1080 px gives 648 px.
		double width = ((screenWidth / 100.0f) * 60.0f);
		dialog.getWindow().setLayout((int) width,LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout llEveryOne = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
		LinearLayout llMyFriends = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
		LinearLayout llNobody = (LinearLayout) dialog.findViewById(R.id.statusnobody);
		final MyCheckBox cbEveryOne = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
		final MyCheckBox cbMyFriends = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
		final MyCheckBox cbNobody = (MyCheckBox) dialog.findViewById(R.id.radioButton3);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StickerGreetingActivity.this);
		int langId = pref.getInt("LangCode", 0);
		DBOpenHelper dbHelper = new DBOpenHelper(StickerGreetingActivity.this);
		HashMap<String, String> values = dbHelper.getLanguageForPage("62",langId);
		// Each label falls back to the English default below when the language table has no entry
		// for it.
		if (null != values) 
		{
			if (values.containsKey("qualtyAlrt")) 
			{
				qualityhr = values.get("qualtyAlrt");
			}
			if (values.containsKey("qualtyAlrtHgh")) 
			{
				highLbl = values.get("qualtyAlrtHgh");
			}
			if (values.containsKey("qualtyAlrtMdm")) 
			{
				mediumLbl = values.get("qualtyAlrtMdm");
			}
			if (values.containsKey("qualtyAlrtLw")) 
			{
				lowLbl = values.get("qualtyAlrtLw");
			}

		}
		TextView textHeader=(TextView)dialog.findViewById(R.id.textHeader);
		if(qualityhr != null)
		{
			textHeader.setText(qualityhr);
		}
		else
		{
			textHeader.setText("Quality");
		}
		// Low is ticked at open, matching the 200 px width that Cancel also sets; qualityWidth
		// itself is not reset here, so a width chosen on an earlier open stays in force until a
		// row is tapped.
		cbNobody.setChecked(true);
		CustomeTextview textEveryOne = (CustomeTextview)dialog.findViewById(R.id.ideveryone);
		if(highLbl!=null)
		{
			textEveryOne.setText(highLbl);
		}
		else
		{
			textEveryOne.setText("High");
		}
		CustomeTextview textmyfriends = (CustomeTextview)dialog.findViewById(R.id.idmyfriends);
		if(mediumLbl!=null)
		{
			textmyfriends.setText(mediumLbl);
		}
		else
		{
			textmyfriends.setText("Medium");
		}
		CustomeTextview textnobody = (CustomeTextview)dialog.findViewById(R.id.idnobody);
		if(lowLbl!=null)
		{
			textnobody.setText(lowLbl);
		}
		else
		{
			textnobody.setText("Low");
		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
		TextView tvOk = (TextView) dialog.findViewById(R.id.GridView_Ok);
		initThemeForPopup(dialog);
		llEveryOne.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// qualityWidth is the width passed to GifHelper in onGifOkCliked: 600 for the
				// first row, 400 for the second, 200 for the third.
				qualityWidth = 600;
				cbEveryOne.setChecked(true);
				cbMyFriends.setChecked(false);
				cbNobody.setChecked(false);
			}
		});

		llMyFriends.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				qualityWidth = 400;
				cbEveryOne.setChecked(false);
				cbMyFriends.setChecked(true);
				cbNobody.setChecked(false);
			}
		});

		llNobody.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				qualityWidth = 200;
				cbEveryOne.setChecked(false);
				cbMyFriends.setChecked(false);
				cbNobody.setChecked(true);
			}
		});

		tvCancel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				qualityWidth = 200;
				dialog.cancel();
			}
		});

		tvOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.cancel();
				UtilFunctions.showLoader(StickerGreetingActivity.this, "Creating Gif Sticker...", false);
				// The text-sticker branch only raises GifHelper.makeGif; the render happens in
				// playGifInLoop, which on its next pass marks every frame for bitmap creation and
				// clears the flag after the last one.
				if (fmAddonImage.getChildCount() != 0)
				{
					// Text Stiker Added
					GifHelper.makeGif = true;
				} else
				{
					// Stopping the preview loop first keeps playGifInLoop from posting frames
					// while the captured GIF is copied and sent.
					if (isGif) 
					{
						animating = false;
					}
					// The millisecond timestamp keeps each sent GIF name distinct; two sends in
					// the same millisecond would reuse one path.
					final String destPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/N_Gif_"+ System.currentTimeMillis() + ".gif";
					// Copying and sending run off the UI thread; only closing the loader is posted
					// back to it.
					Thread thread = new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							try
							{
								// A failed copy is only logged, and encryptAndSendGif still runs
								// with destPath, which then may not exist.
								FileUtils.copyFile(new File(gifPath), new File(destPath));
							} catch (IOException e) 
							{
								PrintUtil.printStackTrace(e);
							}
							encryptAndSendGif(destPath);
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									UtilFunctions.closeLoader();
								}
							});
						}
					});
					thread.start();

				}

			}
		});

		dialog.show();

	}
	private void initCWACCamera(boolean isFront, boolean hasBackCamera,boolean hasFrontCamera, boolean isRecordingVideoOnly) 
	{
		pSelectedCamera = DemoCameraFragment.newInstance(true, isFront, hasBackCamera, hasFrontCamera,isRecordingVideoOnly);
		getFragmentManager().beginTransaction().replace(R.id.container, pSelectedCamera).commitAllowingStateLoss();
	}
	@Override
	public void onAudioFocusChange (int focusChange)
	{

	}
	private void setFlashSetting() 
	{
		if(pSelectedCamera != null)
		{
			if(pSelectedCamera.isFlashOn())
			{
				pSelectedCamera.setFlashOn(false);
				tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_off);
			}
			else
			{
				pSelectedCamera.setFlashOn(true);
				tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_on);
			}
		}
	}


	public void changModeCWACCamera() 
	{
		// The flag is set and cleared in the same call, so it is only true while the camera
		// fragment is being replaced.
		changeModeInProcess = true;
		// With fewer than two cameras nothing changes and the current fragment stays.
		if (Camera.getNumberOfCameras() >= 2) 
		{
			if (isFront) 
			{
				isFront = false;
				llFlashMenu.setVisibility(View.VISIBLE);
			} else
			{
				isFront = true;
				// Flash is hidden for the front camera and shown again for the back one.
				llFlashMenu.setVisibility(View.GONE);
			}
			initCWACCamera(isFront, true, false, false);


		}
		changeModeInProcess = false;

	}

	private void startGifCapture()
	{
		// Restores the configured frame count, since playGifInLoop overwrites framecount with the
		// number of files found.
		framecount = framecountTemp;
		// animating true means a previous preview is looping; stopping it and emptying the GIF
		// input and output folders lets the new capture start with no stale frames.
		if (animating) 
		{
			animating = false;
			llSwitchCameraMenu.setVisibility(View.GONE);
			llFlashMenu.setVisibility(View.GONE);
			llGifCaptureOk.setVisibility(View.GONE);
			fmContainerCollage.setVisibility(View.VISIBLE);
			if (isCutout) 
			{
				ivCollageMaskTemp.setVisibility(View.GONE);
				Bitmap bmpMask = UtilFunctions.getInstance().getBitmapFromFile(new File(maskPath));
				ivCollageMask.setImageBitmap(bmpMask);
				if (pSelectedCameraContainer != null) 
				{
					pSelectedCameraContainer.setVisibility(View.VISIBLE);
				}
			}
			if (pSelectedtextStatus != null) 
			{
				pSelectedtextStatus.setVisibility(View.VISIBLE);
			}
			if (pSelectedGifPreview != null) 
			{
				pSelectedGifPreview.setVisibility(View.GONE);
			}
			UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
			UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));


		} else 
		{
			if (pSelectedCaptureBtn != null)
			{
				pSelectedCaptureBtn.setVisibility(View.GONE);
			}
		}
		// Frame numbering restarts at 1 for each capture run; onCaptureAnimation shows framecount
		// - imageIndex + 1, e.g. 5 frames at index 1 shows 5.
		imageIndex = 1;
		captureCount = 0;
		onStartCaptureAnimation(pSelectedtextStatus, "Ready");

	}
	/**
	 * Chains Ready, Steady, Go, each a 750 ms fade; only after Go is the picture taken, and only
	 * if a camera fragment exists.
	 */
	public void onStartCaptureAnimation(final View view, final String txt)
	{
		view.setVisibility(View.VISIBLE);
		((TextView) view).setText(txt);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.animate().alpha(0).setDuration(750).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
				((TextView) view).setText("");
				// Alpha goes back to 1 so the next word in the chain is visible before it fades
				// again.
				view.setAlpha(1);
				if (txt.equalsIgnoreCase("Ready"))
				{
					onStartCaptureAnimation(view, "Steady");
				}
				else if (txt.equalsIgnoreCase("Steady"))
				{
					onStartCaptureAnimation(view, "Go");
				}
				else if (txt.equalsIgnoreCase("Go"))
				{
					if(pSelectedCamera != null) 
					{
						onCaptureAnimation(pSelectedtextStatus);
						takePictureForGIF();
					}
				}
			}
		});
	}
	private void takePictureForGIF() 
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				// Polls once per second until the activity is in the foreground and autofocus is
				// available, so a capture never fires in the background; if neither becomes true,
				// the thread waits forever.
				while (!isForground || !pSelectedCamera.isAutoFocusAvailable())
				{
					try
					{
						sleep(1000);
					} catch (InterruptedException e)
					{
						PrintUtil.printStackTrace(e);
					}
				}
				pSelectedCamera.takePicture(FolderDirectories.getOutputCapturedOutputFilePath());
			}
		};
		thread.start();
	}
	public void onCaptureAnimation(final View view)
	{
		((TextView) view).setText(""+(framecount-imageIndex+1));
		view.setVisibility(View.VISIBLE);
		view.setBackground(getResources().getDrawable(R.drawable.white_transparent_background));
		// A 50 ms fade on a white background gives a brief flash for each frame taken.
		Animation animation = new AlphaAnimation(1.00f, 0.00f);
		animation.setDuration(50);
		animation.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		view.startAnimation(animation);
	}
	private void onCaptureCompleteForGif()
	{
		if(isCutout)
		{
			pSelectedtextStatus.setVisibility(View.GONE);
			pSelectedGifPreview.setVisibility(View.VISIBLE);
			llGifCaptureOk.setVisibility(View.VISIBLE);
			llFlashMenu.setVisibility(View.GONE);
			llSwitchCameraMenu.setVisibility(View.GONE);
		}
		// animating must be true before the thread starts, because playGifInLoop loops only while
		// it stays true.
		animating = true;
		combineIndex = 0;
		activateCutoutImg = false;
		Thread t = new Thread(new AnimationRunnable());
		t.start();
	}
	boolean activateCutoutImg;
	class AnimationRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				playGifInLoop();
			} catch (Exception e)
			{
				PrintUtil.printStackTrace(e);
			}
		}
	}
	Handler animationHandler;
	public void playGifInLoop() throws Exception
	{
		// If the input folder is missing, nothing is played and the method returns at once.
		File file = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
		if (file.exists())
		{
			boolean createBitmap = false;
			File[] listFiles = file.listFiles();
			if (listFiles != null)
			{
				// A null listing counts as zero frames, so the for loop never indexes listFiles;
				// an empty folder with animating true would spin the do-while without sleeping.
				framecount = listFiles.length;
			} else
			{
				framecount = 0;
			}
			do
			{
				// makeGif is read once per pass, so a request raised mid-pass takes effect from
				// the next full pass over the frames.
				if (GifHelper.makeGif)
				{
					createBitmap = true;
				}
				for (int k = 0; k < framecount; k++)
				{
					File file2 = listFiles[k];
					try
					{
						// animating is checked before and after posting each frame so that
						// clearing it stops the loop within one frame.
						if (!animating)
						{
							break;
						}
						Bitmap b = UtilFunctions.getInstance().getBitmapFromFile(file2);
						GifData data = new GifData();
						data.setBitmap(b);
						data.setFilePath(file2.getAbsolutePath());
						data.setCreateBitmap(createBitmap);
						// Frames go to the UI thread through animationHandler, which must be set
						// before this runs.
						Message msg = animationHandler.obtainMessage();
						msg.obj = data;
						animationHandler.sendMessage(msg);
					} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e)
					{
						PrintUtil.printStackTrace(e);
					}
					if (!animating)
					{
						break;
					}
					try
					{
						Thread.sleep(GIF_SPEED);
					} catch (Exception localInterruptedException)
					{
					}
					// After a full pass with createBitmap set, the shared flag is cleared so
					// bitmaps are made once, not on every loop.
					if ((createBitmap) && (k + 1 == framecount))
					{
						GifHelper.makeGif = false;
						createBitmap = false;
					}
				}
			} while (animating);
		}
	}

	private String getOutputCapturedInputFilePath()
	{
		StringBuilder path = new StringBuilder(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
		path.append(File.separator);
		path.append(imagePrefix);
		path.append(imageIndex);
		path.append(".png");
		return path.toString();
	}

	private void onCaptureGifView(final int imageIndex)
	{
		this.imageIndex = imageIndex;
			Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
			new AsyncTask<Object, Void, Boolean>()
			{
				@Override
				protected Boolean doInBackground(Object... params)
				{
					Bitmap b = (Bitmap) params[0];
					String destPath = String.valueOf(params[1]);
					UtilFunctions.getInstance().createPNGFileFormBitmap(b, destPath);
					return null;
				}
			}.execute(b, FolderDirectories.getOutputCapturedOutputFilePath());
		System.out.println("imageIndex = "+this.imageIndex);
	}

	private void onGifOkCliked() 
	{
		// A single cutout frame is saved as a still image instead of a one-frame GIF.
		if(framecount == 1 && isCutout)
		{
			File  previewFile = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT());
			File[] previewFilesArray = previewFile.listFiles();
			// Anything other than exactly one output file sends nothing and leaves the loader as
			// it was.
			if(previewFilesArray != null && previewFilesArray.length == 1)
			{
				UtilFunctions.closeLoader();
				Bitmap maskbitmap = UtilFunctions.getInstance().getBitmapFromFile(previewFilesArray[0]);
				String filePath = saveFinalImage(maskbitmap);
				sendStickerGreetring(filePath);
			}
		}
		else
		{
			// Frame delay matches the preview speed GIF_SPEED, and the width comes from the
			// quality dialog.
			GifHelper.with(this).setDelay(GIF_SPEED).setWidth(qualityWidth).createGif(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT(), FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()+"/N_Gif_"+System.currentTimeMillis()+".gif", new GifEncodeListner()
			{
				@Override
				public void onGifCreated(final String gifPath)
				{
					UtilFunctions.closeLoader();
					try
					{
						encryptAndSendGif(gifPath);
					} catch (Exception e)
					{
						PrintUtil.printStackTrace(e);
					}
				}
			});
		}
	}

	/**
	 * Stores the sent path in gifPath, so later sends from the quality dialog copy this file.
	 */
	private void encryptAndSendGif(String gifPath) 
	{
		this.gifPath = gifPath;
		String filePath = saveFinalGif(gifPath);
		sendStickerGreetring(filePath);
	}

	private void showProgressDialog(String string, boolean cancel)
	{

		dialogAlert = new AlertDialog.Builder(this).create();
		dialogAlert.setMessage(string);
		dialogAlert.show();
	}

	private void closeProgressDialog()
	{
		if (dialogAlert != null)
		{
			dialogAlert.cancel();
		}
	}

	class SaveImage extends AsyncTask<Void, Void, String>
	{
		Context con;
		public SaveImage(Context con)
		{
			this.con = con;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			try
			{
				// The logo is made visible before the container is rendered in doInBackground, so
				// it is part of the saved image.
				ivPoweredByLogo.setVisibility(View.VISIBLE);
				if (fromOutsideNgage) 
				{
					UtilFunctions.getInstance().showLoaderAlert(StickerGreetingActivity.this);
				} else 
				{
					UtilFunctions.showLoader(StickerGreetingActivity.this);
				}
			} catch (Exception e)
			{
				PrintUtil.printStackTrace(e);
			}
		}
		@Override
		protected String doInBackground(Void... params)
		{
			Bitmap final_image = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
			String filePath=   saveFinalImage(final_image);
			return filePath;
		}
		@Override
		protected void onPostExecute(String filePath)
		{
			super.onPostExecute(filePath);
			// The alert loader used for shares from outside the app is not closed here.
			if(!fromOutsideNgage)
			{
				UtilFunctions.closeLoader();
			}
			sendStickerGreetring(filePath);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The receiver is unregistered only when it was registered for GIF mode, marked by
		// picturePreviewIn being set.
		if (isGif) 
		{
			animating = false;
			if (picturePreviewIn != null) 
			{
				unregisterReceiver(PicturePreview);
			}
		}
		// Raw GIF frames are deleted on every destroy, GIF mode or not.
		UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
	}
	
	private void startStickerGreetingActivity()
	{
		try 
		{
			init();
		} catch (Exception e) 
		{
			PrintUtil.printStackTrace(e);
		}
	}
	private void startAudioRecording()
	{
		// Recording is refused during a conference so the two do not compete for audio.
		if(!Conference.getInstance().isOnConference() )
		{
			level++;
			try
			{
				// A failure to get audio focus is only logged; recording still starts.
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			} 
			catch (Exception e)
			{
				PrintUtil.printStackTrace(e);
			}
			mainMenuBottom.setVisibility(View.GONE);
			mainMenuTop.setVisibility(View.GONE);
			rlAudioTopControl.setVisibility(View.VISIBLE);
			llAudioEdit.setVisibility(View.VISIBLE);
			closeUserSelection();
			onAudioRecordClicked();
		}
		else
		{
			UtilFunctions.getInstance().showAlert(StickerGreetingActivity.this , "Cant't Record Audio");
		}
	}
	BroadcastReceiver PicturePreview;
	public String imagePrefix;
}
