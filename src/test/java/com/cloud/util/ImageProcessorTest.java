package com.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Photos uploaded in high quality are first scaled down to at most 1920 pixels on their longest
 * side; a file that is no picture is refused and gets no thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void largePhotoIsScaledDownIntoTheTargetFolder() throws Exception {
        File photo = tmp.newFile("wide.png");
        Bitmap bitmap = Bitmap.createBitmap(3840, 1920, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File target = new File(tmp.getRoot(), "optimized");

        String result = ImageProcessor.getInstance().optimizeImageForPhotos(photo.getAbsolutePath(), target.getAbsolutePath());

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result, size);
        assertEquals(1920, size.outWidth);
        assertEquals(960, size.outHeight);
        assertEquals(target.getAbsolutePath(), new File(result).getParent());
        assertTrue(photo.exists());
    }

    @Test
    public void fileThatIsNoPictureIsRefused() throws Exception {
        File text = tmp.newFile("notes.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());

        assertEquals("", ImageProcessor.getInstance().createBase64Thumbnail(text.getAbsolutePath()));
        try {
            ImageProcessor.getInstance().optimizeImageForPhotos(text.getAbsolutePath(), tmp.getRoot().getAbsolutePath());
            fail("a file that is no picture must not be optimized");
        } catch (IOException expected) {
            // refused
        }
    }
}
