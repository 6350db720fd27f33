/*
 * Collects small checks on helpers that share no state: RootUtil's rooted-device test,
 * BitmapScaler's resize from a file, and TimeUtil's last-seen text.
 */
package yw.wemet.ngageapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * Rules the start and the picture screens rest on: the rooted-device gate of the start and the
 * picture scaling the camera and doodle screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * JUnit creates a new temporary folder before each test and deletes it afterwards, so the
     * picture files never outlive their test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The start burns the local data on a rooted device, so a device without su must not count
     * as rooted.
     */
    @Test
    public void deviceWithoutSuIsNotRooted() {
        assertFalse(RootUtil.isDeviceRooted());
    }

    /**
     * A picture is scaled to the width asked for and keeps its aspect ratio.
     */
    @Test
    public void scalerKeepsAspectRatio() throws IOException {
        File file = folder.newFile("photo.png");
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        // Saved as lossless PNG, so the decoded picture keeps the 400x200 size exactly.
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Width 100 from 400 is a factor of 100 / 400 = 0.25, so the height is expected to be 200
        // * 0.25 = 50.
        Bitmap scaled = new BitmapScaler(file, 100).getScaled();

        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
    }

    /**
     * A picture that is gone is an IOException the screens catch, not a crash later.
     */
    @Test
    public void scalerRejectsMissingFile() throws IOException {
        try {
            // The constructor itself is expected to throw, before getScaled is ever called.
            // FileNotFoundException is a subclass of IOException.
            new BitmapScaler(new File(folder.getRoot(), "gone.jpg"), 100);
            fail("a missing picture must throw");
        } catch (FileNotFoundException expected) {
            // the camera screen's catch (IOException) handles it
        }
    }

    /**
     * The chat header's last seen: a contact last seen a month ago, on today's day number, was
     * not seen today.
     */
    @Test
    public void lastSeenAMonthAgoCountsTheDays() {
        // Now minus one calendar month. When the earlier month is shorter, Calendar clamps the day
        // to that month's last day; for example, the 31st goes back to the 30th.
        Calendar seen = Calendar.getInstance();
        seen.add(Calendar.MONTH, -1);
        // Calendar months start at 0 and LocalDate months at 1, hence the +1. The expected text
        // uses the whole days between the two dates, typically 28 to 31.
        long days = ChronoUnit.DAYS.between(LocalDate.of(seen.get(Calendar.YEAR), seen.get(Calendar.MONTH) + 1,
                seen.get(Calendar.DAY_OF_MONTH)), LocalDate.now());

        assertEquals("Last seen " + days + " days ago", TimeUtil.getHumanReadableFormat(seen.getTimeInMillis()));
    }
}
