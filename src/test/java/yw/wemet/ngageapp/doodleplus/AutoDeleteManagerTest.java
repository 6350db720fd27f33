/*
 * Checks that the set names pushed for an asset type survive a save and a fresh getInstance, and
 * that each type keeps its own list.
 */
package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deleted chat theme sets are remembered per asset type across instances (restarts).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteManagerTest {

    @Test
    public void deletedSetsAreKeptPerTypeOnceSaved() {
        Context context = RuntimeEnvironment.getApplication();
        AutoDeleteManager themes = AutoDeleteManager.getInstance(context, "chattheme");
        themes.push("sunset");
        // The same name pushed twice is stored once: the reloaded list holds a single entry.
        themes.push("sunset");
        themes.saveAutoDelete();

        // Another type's list stays empty, so saving chattheme wrote nothing under apptheme.
        assertTrue(AutoDeleteManager.getInstance(context, "apptheme").isEmpty());
        AutoDeleteManager reloaded = AutoDeleteManager.getInstance(context, "chattheme");
        assertEquals(1, reloaded.size());
        assertEquals("sunset", reloaded.get(0));
    }
}
