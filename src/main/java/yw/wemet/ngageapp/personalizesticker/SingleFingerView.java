/*
 * A sticker overlay that stacks an image, a highlight background behind it, a corner handle and an
 * OK label, positions them once on first measure, and can play an animated image. Touches on the
 * image and the handle go to two listener objects built from the child views, while touches on the
 * view itself raise down and up callbacks. In interactive mode, clicking the image brings this
 * sticker forward, and OK hides its controls again; tagged sibling stickers in the same container
 * lose their controls. Decoded animations play on a worker thread that loads frames from a folder
 * and posts each bitmap to a Handler, sharing the animating flag, framecount, GIF_SPEED and the
 * GIF listener with it. The other animation path uses a GifPlayer, which startGifAnimation and
 * stopGifAnimation control.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.library.GifDecoder;
import yw.wemet.ngageapp.collage.library.GifPlayer;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Handles its own clicks and touches: clicks on the image and the OK label, and raw touches on the
 * whole view.
 */
public class SingleFingerView extends LinearLayout implements View.OnClickListener, View.OnTouchListener
{
	
	/**
	 * Called by the OK label only when the view is not in interactive mode.
	 */
	EventListner listner=null;
	
	/**
	 * resetContainer scans this view's children for sibling stickers; it has no effect unless it
	 * is a FrameLayout.
	 */
	private View container;
	
	public  interface EventListner{
		public void onOkClicked();
	}

	private ImageView bgView;

	private ImageView mView;

	/**
	 * Values from XML attributes; setImageBitmap and setGif overwrite the image width and height
	 * later.
	 */
	private Drawable mImageDrawable;
	private Drawable mCancelImageDrawable;
	private Drawable mPushImageDrawable;
	private float mImageHeight;
	private float mImageWidth;
	private float mPushImageHeight;
	private float mPushImageWidth;
	private boolean mCenterInParent = true;
	private int mLeft = 0;
	private int mTop = 0;
	/**
	 * Pixel size of one dp on this display; all dp defaults are multiplied by it.
	 */
	private float _1dp;
	private ImageView mPushView;
	private TextView mPushViewOk;
	
	/**
	 * Both listeners are kept so that enableTouch can reattach the image listener and the rotation
	 * and resize toggles can reach the handle listener.
	 */
	private PushBtnTouchListener pushBtnViewListner;
	private ViewOnTouchListener viewOnTouchListener;


	public SingleFingerView(Context context)
	{
		this(context, null, 0);
	}
	
	public CustomTouchListner customTouchListner = null;
	
	/**
	 * Set only by disableImageTouch. While true, down and up callbacks are suppressed, OK hides
	 * the controls instead of calling listner, and setToFront is allowed to act.
	 */
	boolean isInterative = false;

	public interface CustomTouchListner {
		void onActionUp();
		void onActionDown();
		void onActionDeleteOn();
		void onActionDeleteOff();
	}
	public SingleFingerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SingleFingerView(final Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Must run before parseAttr, whose dimension defaults are scaled by _1dp.
		_1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

		parseAttr(context, attrs);

		final View view = View.inflate(context, R.layout.test_image_view, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mPushViewOk = (TextView) view.findViewById(R.id.push_view_ok);
		mPushView = (ImageView) view.findViewById(R.id.push_view);
		bgView = (ImageView) view.findViewById(R.id.SingleFingerView_ivBGHighlight);
		mView = (ImageView) view.findViewById(R.id.view);

		// The handle listener gets the image, highlight and OK views plus this view, so it can act
		// on all of them.
		pushBtnViewListner = new PushBtnTouchListener(mView, bgView, mPushViewOk, SingleFingerView.this);
		mPushView.setOnTouchListener(pushBtnViewListner);
		
		viewOnTouchListener=new ViewOnTouchListener(mPushView,bgView,mPushViewOk,this);
		mView.setOnTouchListener(viewOnTouchListener);

		mPushViewOk.setOnClickListener(this);
		mView.setOnClickListener(this);
		// The image and handle have their own listeners, so this one receives touches that reach
		// the view itself.
		setOnTouchListener(this);

		// Looks up the OK label text for the stored LangCode (0 if unset) under page "62"; when
		// the map or key is missing, the layout's own text stays.
		SharedPreferences languageprefs = PreferenceManager.getDefaultSharedPreferences(context);
		int langCode = languageprefs.getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		HashMap<String, String> languageHashMap = dbOpenHelper.getLanguageForPage("62", langCode);
		if(languageHashMap!=null)
		{
			if(languageHashMap.containsKey("ddle_ok_lbl"))
			{
				((TextView)view.findViewById(R.id.push_view_ok)).setText(languageHashMap.get("ddle_ok_lbl"));
			}
		}
	}

	private void parseAttr(final Context context, AttributeSet attrs)
	{
		// Without attributes every field keeps its initializer: centered, sizes 0, drawables null.
		if (attrs == null) return;

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleFingerView);

		if (typedArray != null)
		{

			// Only attributes present in XML are visited, so an attribute that was not given stays
			// at 0 or null and is not set to the default passed to getDimension.
			int count = typedArray.getIndexCount();
			for (int i = 0; i < count; i++)
			{
				int attr = typedArray.getIndex(i);
				if (attr == R.styleable.SingleFingerView_centerInParent)
				{
					mCenterInParent = typedArray.getBoolean(attr, true);
				}
				else if (attr == R.styleable.SingleFingerView_image_drawable)
				{
					mImageDrawable = typedArray.getDrawable(attr);
				}
				else if (attr == R.styleable.SingleFingerView_image_height)
				{
					mImageHeight = typedArray.getDimension(attr, 200 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_image_width)
				{
					mImageWidth = typedArray.getDimension(attr, 200 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_push_image_drawable)
				{
					mPushImageDrawable = typedArray.getDrawable(attr);
				}
				else if (attr == R.styleable.SingleFingerView_push_image_width)
				{
					mPushImageWidth = typedArray.getDimension(attr, 50 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_push_image_height)
				{
					mPushImageHeight = typedArray.getDimension(attr, 50 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_left_margin)
				{
					mLeft = (int) typedArray.getDimension(attr, 0 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_top_margin)
				{
					mTop = (int) typedArray.getDimension(attr, 0 * _1dp);
				}
				else if (attr == R.styleable.SingleFingerView_cancel_image_drawable)
				{
					mCancelImageDrawable = typedArray.getDrawable(attr);
				}
			}
		}
	}

	/**
	 * Sizes the image to mImageWidth by mImageHeight inside a box of the given width and height.
	 * It then sets the same margins on the highlight and puts the OK label on the image's
	 * bottom-left corner and the handle on its bottom-right corner, each centered on that corner.
	 */
	private void setViewToAttr(int width, int height)
	{
		mView.refreshDrawableState();
		if (mImageDrawable != null)
		{
			mView.setBackgroundDrawable((mImageDrawable));
		}

		if (mPushImageDrawable != null)
		{
			mPushView.setBackgroundDrawable((mPushImageDrawable));
		}

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();

		lp.width = (int) mImageWidth;
		lp.height = (int) mImageHeight;

		int leftMargin = lp.leftMargin;
		int topMargin = lp.topMargin;

		// Example: box 1080x1920, image 400x300 gives margins 540-200=340 and 960-150=810, using
		// integer division.
		if (mCenterInParent)
		{
			leftMargin = ((width / 2) - (lp.width / 2));

			topMargin = (height / 2) - (lp.height / 2);
		}
		else
		{

			// Zero or negative margin attributes become 0.
			if (mLeft > 0)
			{
				leftMargin = mLeft;
			}
			else
			{
				leftMargin = 0;
			}

			if (mTop > 0)
			{
				topMargin = mTop;
			}
			else
			{
				topMargin = 0;
			}
		}

		lp.leftMargin = leftMargin;
		lp.topMargin = topMargin;

		mView.setLayoutParams(lp);
		// The same LayoutParams instance goes to both views, so the highlight always matches the
		// image's size and offset.
		bgView.setLayoutParams(lp);
        
		// With a 50x50 push size and the example above, OK lands at left 340-25=315 and top
		// 810+300-25=1085.
		lp = (FrameLayout.LayoutParams) mPushViewOk.getLayoutParams();
		lp.width = (int) mPushImageWidth;
		lp.height = (int) mPushImageHeight;
		lp.leftMargin = (int) (leftMargin - (mPushImageWidth / 2));
		lp.topMargin = (int) ((topMargin + mImageHeight) - (mPushImageHeight / 2));
		mPushViewOk.setLayoutParams(lp);


		lp = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
		lp.width = (int) mPushImageWidth;
		lp.height = (int) mPushImageHeight;
		// The handle is at the image's right edge: 340+400-25=715, with the same top of 1085.
		lp.leftMargin = (int) ((leftMargin + mImageWidth) - (mPushImageWidth / 2));
		lp.topMargin = (int) ((topMargin + mImageHeight) - (mPushImageHeight / 2));
		mPushView.setLayoutParams(lp);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures the children first, then places them once from the outer size.
		setParamsForView(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Prevents re-layout on later measures, so attribute placement happens only once per view.
	 */
	private boolean hasSetParamsForView = false;

	private void setParamsForView(int widthMeasureSpec, int heightMeasureSpec)
	{
		// If there are no layout params yet, the flag stays false and placement is tried again on
		// the next measure.
		if (getLayoutParams() != null)
		{
			if (!hasSetParamsForView)
			{
				System.out.println("AAAAAAAAAAAAAAAAAAA setParamsForView");
				hasSetParamsForView = true;
				int outerWidth = getLayoutParams().width;
				// Only MATCH_PARENT is taken from the measure spec; a fixed size in the layout
				// params is used as is.
				if (outerWidth == LayoutParams.MATCH_PARENT)
				{
					outerWidth = MeasureSpec.getSize(widthMeasureSpec);
				}
				int outerHeight = getLayoutParams().height;
				if (outerHeight == LayoutParams.MATCH_PARENT)
				{
					outerHeight = MeasureSpec.getSize(heightMeasureSpec);
				}
				setViewToAttr(outerWidth, outerHeight);
			}
		}
	}

	public void setImageUri(Uri uri)
	{
		mView.setImageURI(uri);
	}

	/**
	 * Passes the bitmap's own size as the box, so the centering margins come to 0. A 200x100
	 * bitmap gives 100-100=0 and 50-50=0, and the OK label sits at -25 if the push size is 50.
	 * This overload also shows the highlight.
	 */
	public void setImageBitmap(Bitmap bitmap)
	{
		mCenterInParent = true;
		mImageWidth = bitmap.getWidth();
		mImageHeight = bitmap.getHeight();
		setViewToAttr((int) mImageWidth, (int) mImageHeight);
		mView.setImageBitmap(bitmap);
		bgView.setBackgroundResource(R.drawable.aviary_text_highlight_bg_normal);
	}

	/**
	 * Same placement as above with an explicit size, but the highlight background is not changed.
	 */
	public void setImageBitmap(Bitmap bitmap, int width, int height)
	{
		mCenterInParent = true;
		mImageWidth = width;
		mImageHeight = height;
		setViewToAttr((int) mImageWidth, (int) mImageHeight);
		mView.setImageBitmap(bitmap);
	}

	private GifPlayer gifPlayer;
	private int framecount;
	private String destFolderPath;
	/**
	 * Volatile because the worker thread reads it while the main thread, the decode callback and
	 * the handler write it.
	 */
	public volatile boolean animating;
	private Thread animationThread;
	
	public boolean isGif()
	{
		return isGif;
	}
	
	/**
	 * Set true only when a decoded animation starts through the decode callback.
	 */
	private boolean isGif=false;
	
	public void setSvgBubble(PictureDrawable pd)
	{
		mView.setBackground(pd);
	}


	public void setImageResource(int image_id)
	{
		mView.setImageResource(image_id);
	}


	public void setImageMatrix(Matrix matrix)
	{
		mView.setImageMatrix(matrix);
		bgView.setImageMatrix(matrix);
	}


	/**
	 * Showing restores only the handle; hiding also hides OK and clears the highlight.
	 */
	public void setControllerVisibility(boolean is_visible)
	{
		if (is_visible)
		{
			mPushView.setVisibility(View.VISIBLE);
		}
		else
		{
			mPushView.setVisibility(View.GONE);
			mPushViewOk.setVisibility(View.GONE);
			bgView.setBackgroundResource(R.color.transparent);
		}
	}

	public void setImageVisibilty(boolean is_visible)
	{
		if (is_visible)
		{
			mView.setVisibility(View.VISIBLE);
		}
		else
		{
			mView.setVisibility(View.GONE);
		}
	}

	public void setScaleTypeFitCenter()
	{
		mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public void setScaleTypeFitCenterInside()
	{
		mView.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}

	public void setScaleTypeFitXY()
	{
		mView.setScaleType(ImageView.ScaleType.FIT_XY);

	}

	public void removeImage()
	{
		mView.setImageDrawable(null);
	}

	public boolean isControlVisible()
	{
		return mPushView.getVisibility() == View.VISIBLE;
	}

	public void disableImageClick()
	{
		mView.setOnClickListener(null);
	}

	/**
	 * Enters interactive mode: the image and the view stop handling touches until setToFront calls
	 * enableTouch.
	 */
	public void disableImageTouch()
	{
		mView.setOnTouchListener(null);
		disableSingleFingerViewTouch();
		this.isInterative = true;
	}

	public void disableSingleFingerViewTouch()
	{
		this.setOnTouchListener(null);
	}
	
	
	/**
	 * Reattaches only the image's listener; the view's own touch listener stays removed.
	 */
	public void enableTouch()
	{
		mView.setOnTouchListener(viewOnTouchListener);
	}
	
	
	/**
	 * Overrides the View method so alpha applies to the image only, not to the highlight or the
	 * controls.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		mView.setAlpha(alpha);
	}

	public void setColorFilter(int alpha)
	{
		// The int goes to ImageView.setColorFilter as a color, which tints the image with
		// SRC_ATOP.
		mView.setColorFilter(alpha);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.view:
			setToFront();
			break;
		case R.id.push_view_ok:
			
			// In interactive mode, OK hides the handle, OK and highlight, then reports
			// onActionDeleteOff; otherwise it calls the OK listener.
			if(isInterative)
			{
				mPushViewOk.setVisibility(View.GONE);
				mPushView.setVisibility(View.GONE);
				bgView.setBackgroundResource(R.color.transparent);
				
				if(customTouchListner!=null)
				{
					customTouchListner.onActionDeleteOff();
				}
			}
			else
			{
				if(listner!=null)
				{
					listner.onOkClicked();
				}
			}
			
			break;
		}
	}

	public void setContainer(View container)
	{
		this.container=container;
		
	}

	/**
	 * Acts only in interactive mode and while front is false. It does not set front itself, so
	 * that state comes only from setFront.
	 */
	public void setToFront()
	{

		if(isInterative && !front)
		{
			enableTouch();
			bringToFront();
			setControllerVisibility(true);
			mPushViewOk.setVisibility(View.VISIBLE);
			bgView.setBackgroundResource(R.drawable.aviary_text_highlight_bg_normal);
			// Clears the controls of the other tagged stickers, so only this one shows a handle.
			resetContainer();
			
			if(customTouchListner!=null)
			{
				customTouchListner.onActionDeleteOn();
			}
		}
	}
	
	/**
	 * Skips any child without a tag, or whose tag has the same String.valueOf as this view's tag,
	 * so this view and untagged views are left alone. The tags 1 and "1" count as equal.
	 */
	private void resetContainer()
	{
		if(container!=null && container instanceof FrameLayout)
		{
			FrameLayout l=(FrameLayout)container;
			
			if(l!=null)
			{
				int total=l.getChildCount();
				
				for(int i=0;i<total;i++)
				{
					View v=l.getChildAt(i);
					
					if(v!=null && v instanceof SingleFingerView)
					{
						SingleFingerView cfv=(SingleFingerView)v;
					
						Object otherTag=cfv.getTag();
						
						Object ownTag=getTag();
						
						if(otherTag!=null && ownTag!=null)
						{
							if(!String.valueOf(otherTag).equals(String.valueOf(ownTag)))
							{
								cfv.setFront(false);
								
								cfv.setControllerVisibility(false);
							}
						}
						
					}
				}
			}
		}
	}

	private boolean front=false;
	
	
	public boolean isFront() {
		return front;
	}


	public void setFront(boolean front) {
		this.front = front;
	}


	public void setOnOkClickListner(EventListner listner) 
	{
		// A null listener leaves the OK label's visibility unchanged.
		if(listner!=null)
		{
			mPushViewOk.setVisibility(View.VISIBLE);
		}
		this.listner=listner;
	}




	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// getAction is compared without masking, so multi-touch pointer actions match no case;
		// every event is still consumed by returning true.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			onMotionEventActionDown();
			
			break;

		case MotionEvent.ACTION_MOVE:

			break;

		case MotionEvent.ACTION_UP:
			onMotionEventActionUp();
			
			break;
		}
		return true;
	}

	public void onMotionEventActionUp()
	{
		System.out.println("Singlefingerview touch action up");
		
		// Not reported in interactive mode.
		if(customTouchListner!=null && !isInterative)
		{
			customTouchListner.onActionUp();
		}
	}

	public void onMotionEventActionDown()
	{
		System.out.println("Singlefingerview touch action down");
			
		if(customTouchListner!=null && !isInterative)
		{
			customTouchListner.onActionDown();
		}
	}
	
	
	public void registerCustomTouchListner(CustomTouchListner l)
	{
		this.customTouchListner=l;
	}
	
	public CustomTouchListner getCustomTouchListner()
	{
		return customTouchListner;
	}
	
	
	/**
	 * Both toggles only forward to the handle listener.
	 */
	public void disableRoatation() {
		
		pushBtnViewListner.setRotation(false);
	}
	
	public void enableRoatation() {
		pushBtnViewListner.setRotation(true);
		
	}
	
	public void setResizable(boolean isResizable,int maxWidth)
	{
		// When resizing is off, the handle is hidden and maxWidth is ignored.
		if(isResizable)
		{
			pushBtnViewListner.setMaxWidth(maxWidth);
		    pushBtnViewListner.setResizable(true);
		}
		else
		{
			mPushView.setVisibility(View.GONE);
		}
	}
	private GifListner mGifListner;
	/**
	 * Runs the frame loop on the worker thread; any exception is printed and ends the thread.
	 */
	class AnimationRunnable implements Runnable
	{

		String destFolderPath = null;
		
		public AnimationRunnable(String destFolderPath)
		{
			this.destFolderPath= destFolderPath;
		}
		@Override
		public void run()
		{
			try {
				playGifInLoop(destFolderPath);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
		
	}
	public void setOnGifListner(GifListner l)
	{
		mGifListner=l;
	}
	
	private GifDecoder gifDecoder;
	
	/**
	 * Sizes and centers the image, then hands the URL to ImageLoader. It does not touch isGif, the
	 * GIF listener or the frame thread.
	 */
	public void setGifwithGlide(String url, final int width, final int height)
	{
		try
		{
			
			mCenterInParent = true;
			mImageWidth = width;
			mImageHeight = height;
			
			setViewToAttr((int) mImageWidth, (int) mImageHeight);
			
			ImageLoader.getInstance().loadGifImage(mView, url);
		} 
		catch (Exception e) 
		{
			PrintUtil.printStackTrace(e);
		}
	}
	
	public void setGif(String url, final int width, final int height,final GifListner listner,int playrate,boolean isFromCached)
	{
		// Defaults to the decoded, frame-folder path.
		setGif(url, width, height, listner, playrate, isFromCached, true);
	}

	public void setGif(String url, final int width, final int height,final GifListner listner,final int playrate,boolean isFromCached,boolean isEncodedGif)
	{
		
		try 
		{
			// The cached path ignores the listener and playrate.
			if(isFromCached)
			{
				setGifwithGlide(url, width, height);
			}
			else
			{
			setOnGifListner(listner);
			mCenterInParent = true;
			mImageWidth = width;
			mImageHeight = height;
			
			setViewToAttr((int) mImageWidth, (int) mImageHeight);
			if(isEncodedGif)
			{
				// Frames are decoded into the custom GIF input folder, and the callback then
				// starts a looping thread over the destination folder.
				GifHelper.with(getContext()).decodeGifLibrary(getContext(), url, FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT_CUSTOM(), new GifHelper.GifDecodeListner() 
						{
							@Override
							public void onGifDecode(int totalframe, int duration,
									String destFolderPath) 
							{
								// A previous loop is stopped and its pending frames dropped before
								// a new thread is started.
								if(animationThread != null)
								{
									animating = false;
									animationThread.interrupt();
									try
									{
										animationThread.join();
									}
									catch (InterruptedException e)
									{
										PrintUtil.printStackTrace(e);
									}
									animationHandler.removeCallbacksAndMessages(null);
								}
								// Delay between frames in milliseconds, used by Thread.sleep in
								// the loop.
								GIF_SPEED = playrate;
								SingleFingerView.this.destFolderPath =destFolderPath;
								isGif=true;
								animating = true;
								// A new thread is started on every decode.
								animationThread = new Thread(new AnimationRunnable(SingleFingerView.this.destFolderPath));
								animationThread.start();
							}
						});
			}
			else
			{
				// play gif in a loop
				gifPlayer = GifHelper.with(getContext()).playGif(url, new GifListner() 
				{
					
					@Override
					public void onStartPlaying() 
					{
					}
					
					@Override
					public void onGifFrameChange(int framepos, int total) 
					{
					}
					
					@Override
					public void onGifCycleComplete(int duration) 
					{
						listner.onGifCycleComplete(duration);
					}
					
					@Override
					public void onBitmapChange(Bitmap b) {
						mView.setImageBitmap(b);
						
					}

					@Override
					public void onCaptureFrameChange(int currentPos, int totalFrames, int duration) {
					}
				});
			}
		}
		} catch (Exception e) 
		{
			PrintUtil.printStackTrace(e);
		}
	}
	
	public void startGifAnimation()
	{
		// Has no effect on the decoded-frame thread, which stops only when animating is cleared.
		if(gifPlayer!=null)
		{
			gifPlayer.startAnimation();
		}
	}

	public void stopGifAnimation()
	{
		if(gifPlayer!=null)
		{
			gifPlayer.stopAnimation();
		}
	}
	
	public void reset()
	{
		mView.setImageResource(android.R.color.transparent);
	}
	/**
	 * Frame delay in ms; setGif's playrate replaces it on each decode.
	 */
	private int GIF_SPEED = 250;
    public void playGifInLoop(String folderPath) throws  Exception
    {
  	   // A null path falls back to the default GIF input folder.
  	   if(folderPath==null)
   	   {
   		   folderPath=FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT();
   	   }
  	   
  	   File folder=new File(folderPath);

  	   // If the folder is missing, the method returns without calling onStartPlaying.
  	   if(folder.exists())
  	   {
  		   File files[]=folder.listFiles();
  		   
  		   
  		   if(files!=null)
  		   {
  			   framecount=files.length;
  		   }
  		   else
  		   {
  			   framecount=0;
  		   }

  		   if(mGifListner!=null)
  		   {
  			   mGifListner.onStartPlaying();
  		   }
  		   do
  		   {
  			   boolean createBitmap = false;
  			   // Frames are marked for capture only during the first pass after GifHelper.makeGif
  			   // is set.
  			   if(GifHelper.makeGif)
  			   {
  				   createBitmap =true;
  			   }
  			   for(int i=0;i<framecount;i++)
  			   {
  				   
  				   if(mGifListner!=null)
  	  			   {
  	  				   mGifListner.onGifFrameChange(i+1,framecount);
  	  			   }
  				   
  				   File file=files[i];
  				  
  					try {
  						// animating is checked before decoding and after posting, so clearing it
  						// ends the inner loop and then the do-while.
  						if(!animating)
  					    {
  							break;
  					    }
  						Bitmap b=UtilFunctions.getInstance().getBitmapFromFile(file);
  						GifData d = new GifData();
  						d.setBitmap(b);
  						d.setFilePath(file.getAbsolutePath());
  						d.setCreateBitmap(createBitmap);
  						// The bitmap is decoded on this worker thread, and the Handler sets it on
  						// the image.
  						Message msg = animationHandler.obtainMessage();
  						msg.obj = d;
  						animationHandler.sendMessage(msg);
  					} catch (ArrayIndexOutOfBoundsException e) {
  					   PrintUtil.printStackTrace(e);
  					} catch (IllegalArgumentException e) {
  						PrintUtil.printStackTrace(e);
  					}
  					 if(!animating)
  				     {
  						 break;
  				     }
  				    try
  		            {
  				        // An interrupt from a new decode only cuts this sleep short; the loop then
  				        // ends because animating was already cleared.
  				        Thread.sleep(GIF_SPEED);
  				    }
  		            catch (Exception e)
  		            {
  						 PrintUtil.printStackTrace(e);
  		            }
  				    
  				    // Example: with framecount 3, capture stops after i=2, so later passes only
  				    // display frames.
  				    if(createBitmap && i+1 == framecount)
  				    {
  				    	createBitmap =false;
  				    }
  			   }
  		   } while (animating);
  		  
  	   }
     }
    /**
     * Created with no Looper argument, so it runs messages on the thread that built the view.
     */
    Handler animationHandler = new Handler() 
    {
    	// Counts captured frames across all messages; it is reset once a capture completes, so a
    	// second capture on the same view starts from zero.
    	int frameCounter = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg==null)
				return;
			Object object = msg.obj;
			GifData data = (GifData) object;
				 Bitmap b = data.getBitmap();
				 boolean isFrame =data.isCreateBitmap();
			     mView.setImageBitmap(b);
			     // Example: with framecount 10, the tenth captured frame stops the loop, clears
			     // makeGif, reports completion and drops the listener, so later messages only show
			     // bitmaps.
			     if(isFrame)
			     {
			    	imageIndex = ++ frameCounter;
			     if(mGifListner != null)
					{
			    	 mGifListner.onCaptureFrameChange(imageIndex, framecount, GIF_SPEED);
					}
			     if(imageIndex == framecount)
					{
			    	 animating =false;
			    	 GifHelper.makeGif = false;
			    	 if(mGifListner != null)
			    		 mGifListner.onGifCycleComplete(GIF_SPEED);
			    	 mGifListner = null;
			    	 frameCounter = 0;
					}
			     }
		}
	};
	/**
	 * Number of the last captured frame, counted from 1.
	 */
	private int imageIndex;

	public ImageView getBgView() {
		return bgView;
	}
	
	 /**
	  * Changes only the image's margins; the highlight and handles keep their positions.
	  */
	 public void setMarginImageView(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
			
		 final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
	    	lp.leftMargin = leftMargin;
	    	lp.topMargin = topMargin;
	    	lp.rightMargin = rightMargin;
	    	lp.bottomMargin = bottomMargin;
	}
	
	/**
	 * Rotates only the image view, not the highlight or the controls.
	 */
	public void setImageViewRotation(float rotation) {
		mView.setRotation(rotation);
	}
	
}
