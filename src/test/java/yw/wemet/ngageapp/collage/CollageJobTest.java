package yw.wemet.ngageapp.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;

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

    private static boolean stroke(View pad, int y) {
        long now = SystemClock.uptimeMillis();
        boolean taken = pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, y, 0));
        return taken;
    }

    @Test
    public void doodleFromTheChatDrawsTwoStrokesAndSaves() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the chat's doodle button builds it
        Intent intent = new Intent(app, DoodlePlusActivity.class).putExtra("mod_id", "3").putExtra("fromChat", true)
                .putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
        DoodlePlusActivity doodle = Robolectric.buildActivity(DoodlePlusActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View pad = doodle.findViewById(R.id.DoodleplusActivity_imvSketchPad);
        assertTrue(pad.getWidth() > 0 && pad.getHeight() > 0);
        assertTrue(stroke(pad, 30));
        assertTrue(stroke(pad, 90));

        File folder = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME);
        File[] before = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        doodle.findViewById(R.id.DoodlePlusActivity_llSaveMenu).performClick();
        File[] after = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
    }
}
