package yw.wemet.ngageapp.doodleplus;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocation;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocationController;
import yw.wemet.ngageapp.doodleplus.model.SizeData;
import yw.wemet.ngageapp.doodleplus.paint.BrushSetingData;
import yw.wemet.ngageapp.doodleplus.paint.BrushSettingInterface;
import yw.wemet.ngageapp.doodleplus.paint.CurvedBitmapDrawer;
import yw.wemet.ngageapp.doodleplus.paint.DoodleBrushDialog;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

@SuppressWarnings("deprecation")
public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener,
        SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener,
        EffectsFragment.EffectsListner {


    protected String strokeColor;

    String tempPath;
    ArrayList<String> imageCameraPlusList;
    RelativeLayout linearDoodlePlusContainer;
    String imageFromCameraPlus;

    List<CloneablePath> listPaths;

    private RelativeLayout rlSubMenubrush, rlBrushTopControl, rlEraserTopControl, rlBrushZoomTopControl;
    private LinearLayout llBrushSize, llColorPanel;
    Bitmap bitmap;
    private ImageView imvSketchPad;
    private Path path;
    private Paint paint;
    private Canvas canvas;
    private Bitmap bmSketch;
    private ZoomView zvParent;
    int completeCount = 0;
    private boolean isBrushOpen;
    private boolean isBrushSizeOpen;
    private boolean isBrushColorOpen;
    private boolean isBrushPaintStyleOpen;
    private boolean isBrushZoom;
    private boolean isEraser;
    BrushSetingData brushSetingData;
    private int brushSelected;
    private int mBrushStyleDrawable;
    private boolean isPaintStyleBrush;
    private TextView tvColorInner;

    private CurvedBitmapDrawer cBdrawer;
    int cCount = 0;
    float angle;

    private int strokeSketch, strokeEraser;
    private boolean isDoodle = false;
    private int EFFECTS_LOCATION_COUNT;

    /**
     * Builds the size list from fixed values between 1 and 100. The entry equal to the current
     * eraser or sketch width is marked selected. If the width matches no value, nothing is
     * selected.
     */
    private List<SizeData> loadSize() {
        int[] SIZE_ARRAY = new int[]{1, 3, 5, 10, 20, 30, 40, 50, 60, 70,
                80, 90, 100};
        List<SizeData> list = new ArrayList<SizeData>();

        for (int index = 0; index < SIZE_ARRAY.length; index++) {
            int value = SIZE_ARRAY[index];
            SizeData obj = new SizeData(value);
            if (isEraser) {
                if (strokeEraser == value) {
                    obj.setSelected(true);
                }
            } else {
                if (strokeSketch == value) {
                    obj.setSelected(true);
                }
            }

            list.add(obj);
        }
        return list;
    }

    private void onBrushSizeBackClicked() {
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llBrushSize.setVisibility(View.GONE);
        isBrushSizeOpen = false;
    }

    private void openEraser() {

        isEraser = true;
        // CLEAR mode makes strokes erase sketch pixels to transparent instead of painting color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        rlEraserTopControl.setVisibility(View.VISIBLE);
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        openBrushSize();
    }

    private void onEraserBackClicked() {
        // Leaving the eraser must clear the xfermode and restore width and color, or later strokes
        // would keep erasing.
        isEraser = false;
        paint.setXfermode(null);
        paint.setStrokeWidth(strokeSketch);
        paint.setColor(Color.parseColor(strokeColor));
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        rlEraserTopControl.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
    }

    private void openBrushPaintStyle() {
        isBrushPaintStyleOpen = true;
    }

    private void onBrushPaintStyleBackClicked() {
        isBrushPaintStyleOpen = false;
    }

    /**
     * In zoom mode the sketch pad stops taking touches so gestures reach the zoom view.
     * onBrushZoomBackClicked reverses both settings.
     */
    private void openBrushZoomClicked() {
        isBrushZoom = true;
        rlBrushZoomTopControl.setVisibility(View.VISIBLE);
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        zvParent.setEnabled(true);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openBrushSelectionDialog() {
        final DoodleBrushDialog dialog = DoodleBrushDialog.getInstance();
        dialog.createDialog(this);
        dialog.configureDialog(this, new BrushSettingInterface() {

            @Override
            public void brushSelectedData(boolean isPaintStyle,
                                          int brushSelected, int mBrushDrawable) {
                dialog.closeDialog();
                isPaintStyleBrush = isPaintStyle;
                DoodlePlusActivity.this.brushSelected = brushSelected;
                mBrushStyleDrawable = mBrushDrawable;
                reInitBrush();

            }

            @Override
            public void cancelSetting() {
                dialog.closeDialog();
            }
        }, brushSelected);
        dialog.showDialog();

    }


    /**
     * Rebuilds paint, path and canvas for the brush type chosen in the dialog. The canvas always
     * wraps bmSketch, so earlier strokes stay on the bitmap.
     */
    public void reInitBrush() {

        // Paint-style brush: a plain round-join stroke in the current color at strokeSketch width.
        // Drawing TRANSPARENT with the default mode leaves existing pixels unchanged.
        if (isPaintStyleBrush) {
            paint = new Paint();
            path = new Path();
            canvas = new Canvas(bmSketch);
            paint.setStrokeWidth(strokeSketch);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setColor(Color.parseColor(strokeColor));
            canvas.drawColor(android.graphics.Color.TRANSPARENT);

        } else {
            try {
                // Each brush gets its own clone of the shared settings, so changing the global
                // settings does not alter this drawer. If cloning fails, the previous drawer,
                // paint and path stay in use.
                brushSetingData = MainApp.getInstance().getbrushSettingInstance().clone();
                cBdrawer = new CurvedBitmapDrawer(
                        DoodlePlusActivity.this, brushSetingData);
                paint = new Paint();
                // Bitmap brushes use a stroke width of at least 50. Sizes below that are raised to
                // 50.
                if (strokeSketch < 50) {
                    paint.setStrokeWidth(50);
                } else {
                    paint.setStrokeWidth(strokeSketch);
                }
                cBdrawer.setPaint(paint);
                cBdrawer.setResourceId(mBrushStyleDrawable);
                // Must follow setResourceId, because the scaled bitmap is derived from the
                // selected brush drawable.
                cBdrawer.setScaledBitmap();
                cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                path = cBdrawer.getPath();
                canvas = new Canvas(bmSketch);
            } catch (CloneNotSupportedException e) {
                PrintUtil.printStackTrace(e);
            }

        }
    }

    private void onBrushZoomBackClicked() {
        isBrushZoom = false;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        rlBrushZoomTopControl.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(this);
        zvParent.setEnabled(false);
    }

    private void openBrushUndoClicked() {

        // Undo drops the newest stroke and rebuilds the sketch from scratch by replaying every
        // remaining stroke in order. Replay order matches draw order, so overlaps come out the
        // same as before.
        if (listPaths.size() > 0) {
            listPaths.remove(listPaths.size() - 1);
            initSketchCanvas();
            // Redraw the remaining strokes onto the fresh canvas
            for (CloneablePath clonePath : listPaths) {
                if (clonePath.isPaintActive()) {
                    canvas.drawPath(clonePath.getPath(),
                            clonePath.getPaint());
                } else {
                    // A bitmap-brush stroke must have its paint, resource id and scaled bitmap set
                    // before draw. The scaled bitmap is built from the resource just set, so this
                    // order matters.
                    cBdrawer.setPaint(clonePath.getPaint());
                    cBdrawer.setResourceId(clonePath
                            .getBrushDrawable());
                    cBdrawer.setScaledBitmap();
                    cBdrawer.setPath(clonePath.getPath());
                    cBdrawer.setBrushSetingData(clonePath
                            .getBrushSetingData());
                    angle = brushSetingData.getAngle();
                    cBdrawer.draw(canvas, null);
                }
            }

            // Replay left the shared drawer holding the last replayed stroke's state, so the
            // current brush is restored here before the user draws again.
            if (isPaintStyleBrush) {
                path = new Path();
                paint.setStrokeWidth(strokeSketch);
            } else {
                paint = new Paint();
                // Bitmap brushes use a stroke width of at least 50, the same floor that
                // reInitBrush applies. For example, a chosen size of 10 draws at 50, and 60 draws
                // at 60.
                if (strokeSketch < 50) {
                    paint.setStrokeWidth(50);
                } else {
                    paint.setStrokeWidth(strokeSketch);
                }
                cBdrawer.setPaint(paint);
                path = cBdrawer.resetPath();
                cBdrawer.setResourceId(mBrushStyleDrawable);
                cBdrawer.setScaledBitmap();
                cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                // Points the drawer back at the app-wide live settings rather than the clone used
                // for the last replayed stroke.
                cBdrawer.setBrushSetingData(MainApp.getInstance()
                        .getbrushSettingInstance());
            }

            imvSketchPad.setImageBitmap(bmSketch);
            captureDoodle();
        } else {
            // With an empty history, only a message is shown and the canvas stays untouched.
            Toast.makeText(this, "There is no undo action found.", Toast.LENGTH_SHORT).show();
        }

    }


    private void onBackBrushMenu() {
        getSketchBitmap();
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        llColorPanel.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
        isBrushOpen = false;
        isBrushSizeOpen = false;
        isBrushColorOpen = false;
        onBackBrush();
    }

    private void getSketchBitmap() {
        // Same-size copy of the sketch, so the posted bitmap does not share pixels with the canvas
        // that keeps being drawn on.
        Bitmap bitmap3 = Bitmap.createScaledBitmap(bmSketch, bmSketch.getWidth(), bmSketch.getHeight(), false);
        UtilFunctions.postOnUIEventBus(new BitmapEvent(bitmap3));

    }

    /**
     * position indexes the shared color table, so the list adapter must use the same order. The
     * new color goes to the paint or to the drawer's color filter, depending on the active brush
     * type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] INDEX_COLORS = UtilFunctions.getInstance().getIndexColors();
        this.strokeColor = INDEX_COLORS[position];
        if (isPaintStyleBrush) {
            paint.setColor(Color.parseColor(strokeColor));
        } else {
            cBdrawer.setColorFilter(Color.parseColor(strokeColor));
        }
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llColorPanel.setVisibility(View.GONE);
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner, strokeColor);
        isBrushColorOpen = false;
    }

    /**
     * Only runs when isDoodle is set. Renders the whole container into an RGB_565 bitmap, which
     * has no alpha, so transparent areas come out opaque.
     */
    private void captureDoodle() {
        if (isDoodle) {
            try {
                cCount++;
                Bitmap cBitmap = Bitmap.createBitmap(
                        linearDoodlePlusContainer.getWidth(),
                        linearDoodlePlusContainer.getHeight(),
                        Bitmap.Config.RGB_565);
                Canvas tempCanvas = new Canvas(cBitmap);
                linearDoodlePlusContainer.draw(tempCanvas);
                if (cBitmap != null) {
                    // Frames wider than 300 pixels are scaled to a width of 300 before saving,
                    // which keeps capture files small.
                    if (cBitmap.getWidth() > 300) {
                        cBitmap = GifHelper.with(this).getResizedBitmap(cBitmap,
                                300);
                    }
                    CaptureBitmapState captureBitmapState = new CaptureBitmapState();
                    captureBitmapState.setBmImage(cBitmap);
                    // PNG writing happens off the UI thread. The background step recycles the
                    // frame bitmap, so it must not be used after execute.
                    new AsyncTask<CaptureBitmapState, Void, CaptureBitmapState>() {

                        @Override
                        protected CaptureBitmapState doInBackground(CaptureBitmapState... params) {
                            CaptureBitmapState captureBitmapState = params[0];
                            Bitmap bitmapImage = captureBitmapState.getBmImage();
                            String capturedFile = FolderDirectories.getOutputCapturedOutputFilePath();
                            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmapImage, capturedFile);
                            captureBitmapState.setPath(capturedFile);
                            bitmapImage.recycle();
                            return captureBitmapState;

                        }

                        @Override
                        protected void onPostExecute(CaptureBitmapState captureBitmapState) {
                            super.onPostExecute(captureBitmapState);
                            String collagePath = FolderDirectories.getOutputCapturedOutputFilePath();
                            ImageLoaderAsync.with(DoodlePlusActivity.this).loadBitmap(captureBitmapState.getPath(), collagePath)
                                    .setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
                                        @Override
                                        public void onLoadCompressedFilePath(String path) {
                                            // Counts finished capture loads. It is only changed on
                                            // the callback thread.
                                            completeCount++;
                                        }
                                    });
                        }
                    }.execute(captureBitmapState);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.err.println(" ArrayIndexOutOfBoundsException "
                        + e.getMessage());
            } catch (Exception e) {
                System.err.println("EXCEPTION " + e.getMessage());
            }
        }
    }

    /**
     * Carries one captured frame to the background task and then the path of the PNG file written
     * for it.
     */
    class CaptureBitmapState {
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        int index;
        String path;

        public boolean isCreated() {
            return created;
        }

        public void setCreated(boolean created) {
            this.created = created;
        }

        boolean created;
        Bitmap bmImage;

        public Bitmap getBmImage() {
            return bmImage;
        }

        public void setBmImage(Bitmap bmImage) {
            this.bmImage = bmImage;
        }
    }

    private void startCropImage(String path2) {
    }

    /**
     * params[0] is the target file path and params[1] the bitmap. Any existing file is removed
     * first, then the image is written as JPEG at quality 75.
     */
    class SaveDoodleBitmap extends AsyncTask<Object, Void, InputStream> {
        private String doodlePlusPath;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.DoodlePlusActivity_llBottomMenu).setVisibility(View.GONE);
            UtilFunctions.showLoader(DoodlePlusActivity.this);
        }

        @Override
        protected InputStream doInBackground(Object... params) {

            try {

                this.doodlePlusPath = (String) params[0];
                this.bitmap = (Bitmap) params[1];
                File saveFile = new File(doodlePlusPath);
                // Deleting first means the output never keeps leftover bytes from an earlier,
                // larger file.
                if (saveFile.exists()) {
                    FileStorageUtils.deleteRecursively(saveFile);
                }

                try {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                    // Drops the reference once the bitmap has been written.
                    bitmap = null;
                    UtilFunctions.closeLoader();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    UtilFunctions.closeLoader();
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                UtilFunctions.closeLoader();
            }

            return null;
        }

        @Override
        protected void onPostExecute(InputStream is) {
            super.onPostExecute(is);
            Intent intent = getIntent();

            imageCameraPlusList.add(imageFromCameraPlus);

            intent.putExtra("responseDoodle", imageFromCameraPlus);
            intent.putExtra("cameraFolder", tempPath);
            intent.putExtra("Arraylist", imageCameraPlusList);

            setResult(RESULT_OK, intent);

            finish();

        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public Bitmap getImageBitmap() {
        return null;
    }

    public void setBackgroundDrawableForCollage() {

    }

    enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    enum MENU {
        SKETCH, TEXT, DECORATION, INSERT, BGCOLOR, CANVAS, AUDIO, GIFSPEED, NONE;
    }

    class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            try {
                playGifInLoop();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * One recorded stroke for undo. When paintActive is true it is a plain path drawn with its
     * paint; otherwise it is replayed through the curved bitmap drawer with its brush drawable and
     * settings.
     */
    class CloneablePath implements Cloneable {

        public BrushSetingData getBrushSetingData() {
            return brushSetingData;
        }

        public void setBrushSetingData(BrushSetingData brushSetingData) {
            this.brushSetingData = brushSetingData;
        }

        private Path path;
        public int getBrushDrawable() {
            return brushDrawable;
        }

        public void setBrushDrawable(int brushDrawable) {
            this.brushDrawable = brushDrawable;
        }

        private Paint paint;
        private BrushSetingData brushSetingData;
        private int brushDrawable;
        private boolean paintActive;

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public boolean isPaintActive() {
            return paintActive;
        }

        public void setPaintActive(boolean paintActive) {
            this.paintActive = paintActive;
        }

        @Override
        protected CloneablePath clone() throws CloneNotSupportedException {
            // Copies the path and paint so later edits to the live stroke leave the saved copy
            // unchanged. The brush settings object and drawable id are still shared with the
            // source.
            CloneablePath clonePath = (CloneablePath) super.clone();
            clonePath.path = new Path(path);
            clonePath.paint = new Paint(paint);
            return clonePath;
        }
    }


    /**
     * Page count comes from EFFECTS_LOCATION_COUNT, and every page is a fresh EffectsLocation.
     */
    public class EffectsLocationControllerPagerAdapter extends
            FragmentPagerAdapter {
        public EffectsLocationControllerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new EffectsLocation();
        }

        @Override
        public int getCount() {
            return EFFECTS_LOCATION_COUNT;
        }
    }

    /**
     * Each page receives its index and the matching asset entry. listAssetData must hold at least
     * EFFECTS_LOCATION_COUNT items, or get throws.
     */
    public class EffectsLocationPagerAdapter extends FragmentStatePagerAdapter {

        List<LocalAssetsData> listAssetData = null;

        public EffectsLocationPagerAdapter(FragmentManager fm, List<LocalAssetsData> listAssetData) {
            super(fm);
            this.listAssetData = listAssetData;
        }

        @Override
        public Fragment getItem(int position) {
            EffectsLocationController effects = new EffectsLocationController();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putParcelable("localassetdata", listAssetData.get(position));
            effects.setArguments(bundle);
            return effects;
        }

        @Override
        public int getCount() {
            return EFFECTS_LOCATION_COUNT;
        }

        // Forces the pager to recreate all pages on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }





}
