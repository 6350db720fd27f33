/*
 * Builds animated GIFs from folders of frame images, and plays or decodes existing GIFs through
 * GifPlayer. createGif starts a background task that lists and orders the folder's frames, scales
 * each to the set width (200 when unset) and feeds them to the NDK GifEncoder with the shared
 * delay. On success, the encode listener receives the output path. processOverlay runs a separate
 * task that draws one overlay bitmap onto every frame and writes numbered JPEGs. The setters
 * return this, so delay and size can be chained after with().
 */
package yw.wemet.ngageapp.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.devsmart.android.IOUtils;
import com.waynejo.androidndkgif.GifEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

import yw.wemet.ngageapp.collage.library.GifPlayer;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class GifHelper {

    FileOutputStream outStream = null;
    public static boolean makeGif = false;
    /**
     * Delay passed to encodeFrame for every frame; 1000 unless setDelay changes it.
     */
    private int mDelay = 1000;
    private GifEncodeListner gifEncodeListner;
    /**
     * Sorts by name length first, then alphabetically, so frame10.png comes after frame9.png
     * instead of between frame1 and frame2.
     */
    private static final Comparator<File> FRAME_ORDER = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            int diff = a.getName().length() - b.getName().length();
            return diff != 0 ? diff : a.getName().compareTo(b.getName());
        }
    };
    private Context context = null;
    /**
     * gifwidth is the target width given to getResizedBitmap, and 0 selects 200.
     */
    private int gifwidth, gifheight;

    public GifHelper(Context context) {
        super();

        this.context = context;
    }

    public static GifHelper with(Context context) {
        return new GifHelper(context);
    }

    public GifHelper setDelay(int delay) {
        mDelay = delay;
        return this;
    }

    public GifHelper setWidth(int width) {
        this.gifwidth = width;
        return this;
    }

    public GifHelper setHeight(int height) {
        this.gifheight = height;
        return this;
    }



    /**
     * The listener is stored on the helper, not the task, so a second createGif started before the
     * first finishes makes both tasks report to the newer listener.
     */
    public void createGif(String folderPath, String outFilePath, GifEncodeListner gifEncodeListner) {
        this.gifEncodeListner = gifEncodeListner;
        new GIFGenerater(context, folderPath, outFilePath).execute();

    }


    public class GIFGenerater extends AsyncTask<String, Void, Boolean> {
        final Context context;
        final String srcfolderPath;
        final String destGifPath;
        File[] file;

        public GIFGenerater(Context context, String srcfolderPath, String destGifPath) {
            this.context = context;
            this.srcfolderPath = srcfolderPath;
            this.destGifPath = destGifPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            File folder = new File(srcfolderPath);
            // listFiles returns null when the folder is missing; the files are sorted by name
            // length, then name, so numbered frames stay in order.
            file = folder.listFiles();
            if (file != null)
                Arrays.sort(file, FRAME_ORDER);
            // A null listing from a missing folder throws inside the encoder's try block. The
            // result then depends only on whether a file exists at the destination path.
            return generateGIF(file, destGifPath);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);


            // A failed encode only closes the loader the caller opened.
            if (!Boolean.TRUE.equals(aBoolean))
                UtilFunctions.closeLoader();
            else if (gifEncodeListner != null)
                gifEncodeListner.onGifCreated(destGifPath);
        }


    }

    // No encoder is wired in here; always yields no data.
    private byte[] image_to_gif(File[] file) {
        return null;
    }

    private boolean generateGIF(File[] file, String filePath) {
        return image_to_gifUsingAndroidNdkGif(file, filePath);
    }

    private boolean image_to_gifUsingAndroidNdkGif(File[] file, String filePath) {
        try {
            GifEncoder gifEncoder = new GifEncoder();
            Bitmap bitmap;
            Bitmap bitmapresize;


            for (int j = 0; j < file.length; j++) {
                File input = file[j];
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
                bitmap = getResizedBitmap(bitmap, gifwidth == 0 ? 200:gifwidth);

                // The encoder is set up once from the first scaled frame's size, and every later
                // frame is encoded into that size.
                if (j == 0) {
                    gifEncoder.init(bitmap.getWidth(), bitmap.getHeight(), filePath, GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY);
                }

                if (bitmap != null) {
                    gifEncoder.encodeFrame(bitmap, mDelay); //write frame
                }

            }
            gifEncoder.close();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


        // Success is judged only by whether the output file exists, so an exception raised after
        // the file appears still returns true.
        if (filePath == null || !(new File(filePath).exists())) {
            return false;
        }
        return true;

    }


    /**
     * Fixes the width at maxSize and keeps the aspect ratio: a 400x300 image with maxSize 200
     * gives a ratio of 1.33 and a height of 150. A null image throws at getWidth, which is caught,
     * and the method returns null.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();

            float bitmapRatio = (float) width / (float) height;
            if (bitmapRatio > 0) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
            return Bitmap.createScaledBitmap(image, width, height, true);
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Reads the whole GIF into memory, then hands the bytes, the destination folder and the decode
     * listener to GifPlayer and starts it. A read failure is only logged.
     */
    public void decodeGifLibrary(Context context, String file, String destFolder, GifDecodeListner gifDecodeListner) {
        try {
            byte[] buffer = IOUtils.toByteArray((new FileInputStream(new File(file))));

            GifPlayer gifPlayer = new GifPlayer();
            gifPlayer.setBytes(buffer);

            gifPlayer.setDestFolder(destFolder);
            gifPlayer.setGifDecodeListner(gifDecodeListner);
            gifPlayer.startAnimation();


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Returns null when reading the file fails before the player is built. If startAnimation
     * throws, the partly set up player is still returned.
     */
    public GifPlayer playGif(String file, GifListner gifListner) {
        GifPlayer gifPlayer = null;
        try {
            byte[] buffer = IOUtils.toByteArray((new FileInputStream(new File(file))));

            gifPlayer = new GifPlayer();
            gifPlayer.setBytes(buffer);
            gifPlayer.setAutoPlay(true);

           gifPlayer.setGifListner(gifListner);
            gifPlayer.startAnimation();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return gifPlayer;
    }

    public interface GifEncodeListner {
        public void onGifCreated(String filePath);
    }


    public void processOverlay(String inFolderPath, String outFolderPath, Bitmap overlayBmp) {

        new OverlayAsync(inFolderPath, outFolderPath, overlayBmp).execute();

    }

    class OverlayAsync extends AsyncTask<String, Void, String> {
        final String infolderpath;
        final Bitmap overlayBmp;
        final String outfolderpath;

        public OverlayAsync(String infolderpath, String outfolderpath, Bitmap overlayBmp) {
            this.infolderpath = infolderpath;
            this.outfolderpath = outfolderpath;
            this.overlayBmp = overlayBmp;
        }

        @Override
        protected String doInBackground(String... strings) {

            // The task returns null and has no post-execute step, so callers get no signal when
            // all frames are written.
            File file = new File(infolderpath);

            if (file.exists()) {
                File[] files = file.listFiles();
                Arrays.sort(files, FRAME_ORDER);
                for (int i = 0; i < files.length; i++) {
                    File gfile = files[i];
                    Bitmap bkgBmp = UtilFunctions.getInstance().getBitmapFromFile(gfile);
                    Bitmap outBmp = UtilFunctions.getInstance().overlayImage(bkgBmp, overlayBmp);
                    // Output names follow the listFiles index, e.g. the third file becomes
                    // "inp_2.jpg", so the frame order follows the sorted listing.
                    UtilFunctions.getInstance().createFileFormBitmap(outBmp,outfolderpath + "/" + "inp_" + i + ".jpg");
                }
            }

            return null;
        }
    }


    public interface GifDecodeListner {
        public void onGifDecode(int frameCnt, int listSize, String imgName);
    }

}
