package yw.wemet.ngageapp.doodleplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFilterControllerPagerAdapter;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFragmentPagerAdapter;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocation;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocationController;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {

    public HashMap<Integer, VerticalSeekBar> hmVerticleSeekbar;
    public String gputemppath;
    RelativeLayout linearDoodlePlusContainer;
    int combineIndex;
    boolean activateCutoutImg;
    public FrameLayout frameAddOnImage;
    public HashMap<Integer, EffectsFragment> hmEffectsFragment;
    private int EFFECTS_LOCATION_COUNT;
    private FrameLayout fmContainerImageFaceDetection;
    private EffectsFragmentPagerAdapter effectsAdapter;
    private FrameLayout fmContainerCollage;
    private SquareFrameLayout sflCollage;
    private ViewPager effectsViewPager;
    private int alpha;
    private ViewPager viewPagerControllerEffectsFilter;
    private ViewPager viewPagerControllerEffectsLocations;
    private ViewPager viewPagerLocations;
    private RelativeLayout rlCollageFilterTopControl;
    private RelativeLayout rlImageFaceDetectionEditor;
    private LinearLayout llBackMenu;
    private LinearLayout llVerticalScrollbar;
    private LinearLayout llInsertMenu;
    private VerticalSeekBar vSeekBarDoodle;
    private int screenWidth;
    private int collagemargin;
    private int newHeight;
    private boolean showVerticalSeekbar;
    private LinearLayout llUserSelectionPlayAudio;
    private boolean isCollage;
    private boolean isCollageFilter;
    private RelativeLayout relativeDoodleContainer;
    private FrameLayout fmViewPagerController;
    private boolean isKomime;
    private HashMap<Integer, Uri> hmUri;
    private int collageIndex;
    private SVGStructureHelper.MODULE module;
    private boolean isAudioAdded;
    private DoodlePlusActivity activity;
    private boolean animating;
    private BitmapEvent bitmapEvent;
    private int imageIndex;
    private boolean isFaceDetectionGif;
    private boolean isPhotoActiveGif;
    private LinearLayout llFlashMenu;
    private LinearLayout llGifCaptureOk;
    private LinearLayout llSwitchCameraMenu;
    private DemoCameraFragment pSelectedCamera;
    private ImageView pSelectedGifPreview;
    private TextView pSelectedtextStatus;
    private int tempCollageAddonCount;
    private boolean isGif;
    private int framecount;
    private boolean isForground;
    Handler animationHandler;

    private void onCollageFilterBackClicked() {

        // The container goes back to the collage size: the screen width minus the collage margin,
        // and the height in newHeight.
        relativeDoodleContainer.getLayoutParams().width = screenWidth - collagemargin;
        relativeDoodleContainer.getLayoutParams().height = newHeight;

        llBackMenu.setVisibility(View.VISIBLE);
        llInsertMenu.setVisibility(View.VISIBLE);
        sflCollage.setVisibility(View.VISIBLE);
        effectsViewPager.setVisibility(View.GONE);
        rlCollageFilterTopControl.setVisibility(View.GONE);
        fmViewPagerController.setVisibility(View.GONE);

        boolean flag = false;

        if (frameAddOnImage != null) {

            final int i = frameAddOnImage.getChildCount();
            for (int j = 0; j < i; j++) {

                // Children below tempCollageAddonCount are kept and shown again, except child 0,
                // which is never touched. Each later index removes the current last child instead,
                // so with 5 children and a count of 3, exactly two views come off the end. The
                // loop bound is read once before any removal.
                if (j < tempCollageAddonCount) {
                    if (j != 0)
                        ((SingleFingerView) frameAddOnImage.getChildAt(j)).setVisibility(View.VISIBLE);
                } else {
                    // The view is removed from the end rather than at j, because earlier removals
                    // shift the positions and j would run past the shrinking child list.
                    frameAddOnImage.removeViewAt(frameAddOnImage.getChildCount() - 1);
                    flag = true;
                }
            }
        }

        // This is cleared before the menus reopen, so later effect loads no longer write into
        // hmUri.
        isCollageFilter = false;

        // The sketch canvas is rebuilt only when at least one add-on view was removed.
        if (flag)
            initSketchCanvas();

        openTopBottomMenu();
    }

    private void onCollageFilterSubmenuClicked() {
        rlCollageFilterTopControl.setVisibility(View.GONE);
    }

    private void onCollageFilterOkClicked() {

        // The current page has a fragment only once that fragment has registered itself through
        // putFragment. An unregistered page is ignored, so nothing is captured.
        if (hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem())) {
            final int position = effectsViewPager.getCurrentItem();
            EffectsFragment fr = hmEffectsFragment.get(position);
            fr.captureImage();
        }
    }

    private void hideCollageIconsOnSend() {
        if (fmContainerCollage != null) {
            final int count = fmContainerCollage.getChildCount();
            for (int i = 0; i < count; i++) {
                RelativeLayout rl = (RelativeLayout) fmContainerCollage.getChildAt(i);
                if (rl != null) {
                    LinearLayout llCollageItemIcons = (LinearLayout) rl.findViewById(R.id.CollageItemOne_llIcons);
                    if (llCollageItemIcons != null) {
                        llCollageItemIcons.setVisibility(View.GONE);
                    }
                }
            }
        }
        hideAudioIcon();
    }

    private void hideImageFaceDetectionAddIconOnSend() {
        if (fmContainerImageFaceDetection != null) {
            final int count = fmContainerImageFaceDetection.getChildCount();
            for (int i = 0; i < count; i++) {
                RelativeLayout rl = (RelativeLayout) fmContainerImageFaceDetection.getChildAt(i);
                if (rl != null) {
                    ImageView imAdd = (ImageView) rl.findViewById(R.id.ImageFaceDetectionItemOne_ivAdd);
                    if (imAdd != null) {
                        imAdd.setVisibility(View.GONE);
                    }
                }
            }
        }
        hideAudioIcon();
    }

    public void hideAudioIcon() {
        if (isAudioAdded)
            llUserSelectionPlayAudio.setVisibility(View.GONE);
    }

    public void onStartCaptureAnimation(final View view, final String txt) {

        view.setVisibility(View.VISIBLE);

        ((TextView) view).setText(txt);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Each word fades out over 750 ms. At the end the view is hidden and its text and alpha
        // are reset, so the next word starts fully opaque.
        view.animate().alpha(0.0f).setDuration(750).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                view.setVisibility(View.GONE);
                ((TextView) view).setText("");
                view.setAlpha(1.0f);

                // Countdown "Ready" -> "Steady" -> "Go", then the picture is taken
                if (txt.equalsIgnoreCase("Ready")) {
                    onStartCaptureAnimation(view, "Steady");
                } else if (txt.equalsIgnoreCase("Steady")) {
                    onStartCaptureAnimation(view, "Go");
                } else if (txt.equalsIgnoreCase("Go")) {
                    // No picture is taken when no camera fragment is selected. The chain stops
                    // silently after "Go".
                    if (pSelectedCamera != null) {
                        onCaptureAnimation(pSelectedtextStatus);
                        takePictureForGIF();
                    }
                }
            }
        });
    }

    /**
     * This runs on a separate thread because it polls with sleep. It waits in 1 s steps until the
     * activity is in the foreground and the camera reports that autofocus is available. It never
     * gives up, so the thread lives until both are true.
     */
    private void takePictureForGIF() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                while (true) {

                    if (isForground && pSelectedCamera.isAutoFocusAvailable())
                        break;
                    else {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
                // This is called off the main thread. The output path is fetched fresh for each
                // shot.
                pSelectedCamera.takePicture(FolderDirectories.getOutputCapturedOutputFilePath());
            }
        }.start();
    }

    public void onCaptureAnimation(View view) {

        ((TextView) view).setText(framecount - imageIndex + 1 + "");
        view.setVisibility(View.VISIBLE);
        view.setBackground(getResources().getDrawable(R.drawable.white_transparent_background));

        // This is a 50 ms flash over the white translucent background. At the end only the
        // background is cleared, and the number stays visible.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(50);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        view.startAnimation(fadeOut);
    }


    private void onCaptureCompleteForGif() {

        if (isGif) {

            pSelectedtextStatus.setVisibility(View.GONE);
            pSelectedGifPreview.setVisibility(View.VISIBLE);
            llGifCaptureOk.setVisibility(View.VISIBLE);
            llFlashMenu.setVisibility(View.GONE);
            llSwitchCameraMenu.setVisibility(View.GONE);
        }

        // These flags must be set before the thread starts. playGifInLoop loops only while
        // animating is true, and it advances combineIndex from 0.
        animating = true;
        combineIndex = 0;
        activateCutoutImg = false;

        // The frame loop sleeps between frames, so it runs on its own thread. Frames reach the UI
        // through animationHandler.
        new Thread(new AnimationRunnable()).start();
    }

    public void onEvent(BitmapEvent event) {
        this.bitmapEvent = event;
    }

    /**
     * The bitmap is taken from the view on the calling thread, since view drawing belongs to the
     * UI. Only the PNG write goes to the background task.
     */
    private void onCaptureGifView(int imageIndex) {

        this.imageIndex = imageIndex;

        Bitmap bitmap;

        // The view captured depends on the mode: the face detection editor, the photo container,
        // or the doodle container by default.
        if (isFaceDetectionGif)
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(rlImageFaceDetectionEditor);
        else if (isPhotoActiveGif)
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);
        else
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);

        AsyncTask<Object, ?, Boolean> asyncTask = new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                Bitmap bitmap = (Bitmap) params[0];
                String path = String.valueOf(params[1]);
                UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, path);
                return null;
            }
        };
        // The bitmap and the output path are passed as execute parameters and read back by index
        // in doInBackground. The task's result is always null.
        asyncTask.execute(bitmap, FolderDirectories.getOutputCapturedOutputFilePath());

        System.out.println("imageIndex = " + this.imageIndex);
    }

    // Plays the captured GIF frames in a loop through animationHandler while animating is set
    public void playGifInLoop() throws Exception {

        File inputFolder = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
        if (inputFolder.exists()) {

            // The frame count is taken once from the input folder. Files added later are not
            // played until the next call. A null listing gives 0 frames, and the outer loop then
            // spins without sleeping while animating is set.
            File[] files = inputFolder.listFiles();
            if (files != null)
                framecount = files.length;
            else
                framecount = 0;

            boolean createBitmap = false;
            do {
                // When GifHelper.makeGif is set at the start of a pass, every frame in that pass
                // is sent with createBitmap true.
                if (GifHelper.makeGif)
                    createBitmap = true;

                for (int i = 0; i < framecount; i++) {

                    File frameFile = files[i];
                    // combineIndex counts every frame sent across all passes. It is not a position
                    // within the folder.
                    combineIndex++;
                    try {
                        // animating is checked both before sending and after it, so that stopping
                        // takes effect without waiting one more GIF_SPEED sleep.
                        if (!animating)
                            break;

                        // Frames are decoded and posted only when there is a preview view or
                        // isKomime is set. Otherwise the loop just keeps time.
                        if (pSelectedGifPreview != null || isKomime) {
                            Bitmap frameBitmap = UtilFunctions.getInstance().getBitmapFromFile(frameFile);
                            GifData gifData = new GifData();
                            gifData.setBitmap(frameBitmap);
                            gifData.setFilePath(frameFile.getAbsolutePath());
                            gifData.setCreateBitmap(createBitmap);
                            Message message = animationHandler.obtainMessage();
                            message.obj = gifData;
                            animationHandler.sendMessage(message);
                        }
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                        PrintUtil.printStackTrace(e);
                    }

                    if (!animating)
                        break;

                    try {
                        Thread.sleep(GIF_SPEED);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    // After the last frame of a flagged pass, both flags are cleared, so bitmaps
                    // are created for exactly one full pass.
                    if (createBitmap && i + 1 == framecount) {
                        GifHelper.makeGif = false;
                        createBitmap = false;
                    }
                }
            } while (animating);
        }
    }


    private void initEffects(String path, DoodlePlusActivity instance) {

        openEffectsController();
        // The effects folder is cleared before the new image loads, so results from an earlier
        // image are not reused.
        UtilFunctions.getInstance().deletePack(new File(EffectsFragment.EFFECTSFOLDER));
        ImageLoaderAsync.with(DoodlePlusActivity.this).loadBitmap(path)
                .setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
                    @Override
                    public void onLoadCompressedFilePath(String path) {

                        // In collage filter mode, the compressed path replaces the URI of the
                        // collage cell being edited. This happens only if that cell already has an
                        // entry.
                        if (isCollageFilter && hmUri != null && hmUri.containsKey(collageIndex)) {
                            hmUri.put(collageIndex, Uri.parse(path));
                        }

                        effectsAdapter = new EffectsFragmentPagerAdapter(instance.getSupportFragmentManager(), path, FiltersHelper.getFilters());

                        effectsViewPager.setAdapter(effectsAdapter);
                        effectsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(final int position) {

                                // Only pages that registered a VerticalSeekBar through
                                // putVerticleSeekbar show the shared seekbar. Its progress is
                                // copied from that page's bar and touches are forwarded to it. The
                                // range is always 0 to 100.
                                if (hmVerticleSeekbar.containsKey(position)) {

                                    showVerticalSeekbar = true;

                                    llVerticalScrollbar.setVisibility(View.VISIBLE);
                                    vSeekBarDoodle.setMax(100);

                                    vSeekBarDoodle.setProgress(hmVerticleSeekbar.get(position).getProgress());

                                    vSeekBarDoodle.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Returning false lets the shared seekbar also handle
                                            // the touch itself.
                                            hmVerticleSeekbar.get(position).onTouchEvent(event);
                                            return false;
                                        }
                                    });
                                } else {
                                    llVerticalScrollbar.setVisibility(View.GONE);
                                    showVerticalSeekbar = false;
                                }
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {

                                switch (arg0) {
                                    case ViewPager.SCROLL_STATE_DRAGGING:
                                        // In collage mode the main menu is neither collapsed nor
                                        // expanded while paging.
                                        if (!isCollage)
                                            collapseAnimationMainMenu();

                                        // The seekbar is hidden while dragging and shown again at
                                        // idle, but only for pages that have one.
                                        if (showVerticalSeekbar) {
                                            llVerticalScrollbar.setVisibility(View.GONE);
                                        }

                                        break;

                                    case ViewPager.SCROLL_STATE_SETTLING:
                                        break;

                                    case ViewPager.SCROLL_STATE_IDLE:
                                        if (!isCollage)
                                            expandAnimationMainMenu();

                                        if (showVerticalSeekbar) {
                                            llVerticalScrollbar.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                }
                            }
                        });

                        EffectsFilterControllerPagerAdapter effectsFilterControllerPagerAdapter = new EffectsFilterControllerPagerAdapter(getSupportFragmentManager());

                        viewPagerControllerEffectsFilter.setAdapter(effectsFilterControllerPagerAdapter);
                        // Touches on the controller pager are forwarded to the effects pager, so
                        // both move together. Returning false keeps the controller's own handling.
                        viewPagerControllerEffectsFilter.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View arg0, MotionEvent event) {

                                effectsViewPager.onTouchEvent(event);
                                return false;
                            }
                        });
                    }
                });
    }

    @Override
    public void putFragment(int key, EffectsFragment value) {

        hmEffectsFragment.put(key, value);
    }

    @Override
    public void putVerticleSeekbar(int key, VerticalSeekBar value) {
        hmVerticleSeekbar.put(key, value);
    }

    @Override
    public void setGPUTempPath(String path) {

        this.gputemppath = path;
    }

    @Override
    public SVGStructureHelper.MODULE getModule() {

        return module;
    }

    public void initLocalMask(LocalAssets localAssets) {

        List<LocalAssetsData> data = new ArrayList<>();
        // The first entry is an empty LocalAssetsData, so page 0 always exists, even when
        // localAssets is null.
        data.add(new LocalAssetsData());

        if (localAssets != null) {

            for (LocalAssetsData assetsData : localAssets.getListLocalAssetData()) {
                data.add(assetsData);
            }

            for (LocalAssetsData assetsData : getLocalAssets(localAssets)) {
                data.add(assetsData);
            }
        }

        // This count is shared by both location adapters and must match the data list. The two
        // pagers have equal page counts only because of this.
        EFFECTS_LOCATION_COUNT = data.size();

        EffectsLocationPagerAdapter effectsLocationPagerAdapter = new EffectsLocationPagerAdapter(getSupportFragmentManager(), data);
        viewPagerLocations.setAdapter(effectsLocationPagerAdapter);
        viewPagerLocations.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        collapseAnimationMainMenu();
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;

                    case ViewPager.SCROLL_STATE_IDLE:
                        expandAnimationMainMenu();
                        break;
                }
            }
        });


        EffectsLocationControllerPagerAdapter filterControllerPagerAdapter = new EffectsLocationControllerPagerAdapter(getSupportFragmentManager());
        viewPagerControllerEffectsLocations.setAdapter(filterControllerPagerAdapter);
        // Swipes on the controller are passed to the location pager, so the two scroll in step.
        viewPagerControllerEffectsLocations.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPagerLocations.onTouchEvent(event);
                return false;
            }
        });
    }

    public class EffectsLocationPagerAdapter extends FragmentStatePagerAdapter {

        List<LocalAssetsData> listAssetData = null;

        public EffectsLocationPagerAdapter(FragmentManager fm, List<LocalAssetsData> listAssetData) {
            super(fm);
            this.listAssetData = listAssetData;
        }

        @Override
        public int getCount() {
            // The count comes from the activity field rather than from listAssetData.size(), so it
            // must be set before this adapter is used.
            return EFFECTS_LOCATION_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            EffectsLocationController effectsLocationController = new EffectsLocationController();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putParcelable("localassetdata", listAssetData.get(position));
            effectsLocationController.setArguments(bundle);
            return effectsLocationController;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new data list
            // takes effect.
            return POSITION_NONE;
        }
    }

    public class EffectsLocationControllerPagerAdapter extends FragmentPagerAdapter {

        public EffectsLocationControllerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return EFFECTS_LOCATION_COUNT;
        }

        @Override
        public Fragment getItem(int index) {

            // The controller pages carry no arguments. They only give a touch surface matching the
            // location pages one to one.
            return new EffectsLocation();
        }
    }


    class AnimationRunnable implements Runnable {

        @Override
        public void run() {

            try {
                // Any exception from playback is logged here, so the animation thread ends without
                // crashing the app.
                playGifInLoop();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }
}
