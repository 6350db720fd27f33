/*
 * Creates an album folder under external storage holding two pictures, a text file and a folder
 * with a picture name. It then checks that Utils.getFilePaths lists only the two pictures.
 */
package yw.wemet.ngageapp.privatearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The private area's picture list takes only files of the album with a picture extension.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void onlyPicturesOfTheAlbumAreListed() throws Exception {
        File album = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstant.PHOTO_ALBUM);
        album.mkdirs();
        // Upper-case "JPG" still counts as a picture, so the extension match ignores case.
        new File(album, "a.JPG").createNewFile();
        new File(album, "b.png").createNewFile();
        new File(album, "notes.txt").createNewFile();
        // A directory named like a picture must be left out, as must the .txt file, so exactly two
        // images remain.
        new File(album, "folder.jpg").mkdir();

        ArrayList<GalleryImage> images = new Utils(RuntimeEnvironment.getApplication()).getFilePaths();

        assertEquals(2, images.size());
        for (GalleryImage image : images) {
            assertTrue(image.getImagepath().endsWith("a.JPG") || image.getImagepath().endsWith("b.png"));
        }
    }
}
