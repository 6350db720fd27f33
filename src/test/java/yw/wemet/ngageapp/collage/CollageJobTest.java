package yw.wemet.ngageapp.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import yw.wemet.ngageapp.collage.model.Master;

/**
 * Kollage and Klippy (job 16): the templates the user opens come back on the "Recent" page after a
 * restart, most recent first and once each, kept apart for collages and GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetRecents() {
        ReflectionHelpers.setStaticField(CollageRecentManager.class, "sInstance", null);
    }

    private static Master template(String name) {
        Master master = new Master();
        master.setCollage_image_localpath("/collage/" + name + ".png");
        master.setCollage_folder_path("/collage/" + name);
        return master;
    }

    /** The recents as a new process reads them. */
    private CollageRecentManager reopened(String typeId) {
        forgetRecents();
        return CollageRecentManager.getInstance(app, typeId);
    }

    @Test
    public void openedTemplatesComeBackMostRecentFirstAndOnce() {
        CollageRecentManager recents = CollageRecentManager.getInstance(app, "1");
        recents.push(template("hearts"));
        recents.push(template("stars"));
        recents.push(template("hearts"));
        recents.saveRecents("1");

        CollageRecentManager again = reopened("1");
        assertEquals(2, again.size());
        assertEquals("/collage/hearts.png", again.get(0).getCollage_image_localpath());
        assertEquals("/collage/hearts", again.get(0).getCollage_folder_path());
        assertEquals("/collage/stars.png", again.get(1).getCollage_image_localpath());
    }

    @Test
    public void gifRecentsAreKeptApartFromCollageRecents() {
        CollageRecentManager collages = CollageRecentManager.getInstance(app, "1");
        collages.push(template("frame"));
        collages.saveRecents("1");
        assertTrue(reopened("2").isEmpty());
    }
}
