/*
 * Tests the collage and GIF template screens in two parts. CollageRecentManager is a singleton
 * keyed by a type id, "1" and "2" here. reopened clears the static instance so that the next
 * getInstance reads the saved recents as a new process would, and forgetRecents does the same
 * after every test. The collage test fakes a downloaded category and template on disk, opens the
 * template from the Kollage screen, fills both slots through gallery results, and checks that the
 * saved JPEG holds both colours. Native graphics mode gives bitmaps real pixels, so those colours
 * can be read back.
 */
package yw.wemet.ngageapp.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.StickerJobTest;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Kollage and Klippy: the templates the user opens come back on the "Recent" page after a
 * restart, most recent first and once each, kept apart for collages and GIFs. A template opened
 * from the Kollage screen builds its slots, and the pictures picked for them are in the saved
 * JPEG (pixels read back with native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetRecents() {
        // Nulling the singleton after each test keeps recents pushed in one test from appearing in
        // another.
        ReflectionHelpers.setStaticField(CollageRecentManager.class, "sInstance", null);
    }

    /**
     * Only the two paths are set; the recents test checks that both survive a save and reload.
     */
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
        // Pushing hearts again moves it to the front instead of adding a second entry, so the list
        // ends as hearts, stars.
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
        // Recents saved under type "1" are not read under type "2".
        assertTrue(reopened("2").isEmpty());
    }

    /**
     * Writes a 60x60 bitmap filled with one colour as a lossless PNG, creating the parent folders
     * first.
     */
    private static File picture(File file, int colour) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void collageFromItsScreenSavesBothPickedPictures() throws IOException {
        // Storage permissions are granted so the screens can read the template files and write the
        // saved image.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a downloaded Kollage category 21 (as its cached category reply names it) holding template 77:
        // a transparent 200x100 frame with two slots side by side
        File category = new File(FolderDirectories.get_NGAGE_FOLDER_COLLAGE(), "21");
        File template = new File(category, "77");
        // The cached category reply, read from the temp collage folder, lists category 21 as
        // "Frames".
        File categories = new File(FolderDirectories.get_NGAGE_TEMP_COLLAGE_FOLDER(), "Category_cong.txt");
        try {
            UtilFunctions.writeFile(categories.getPath(),
                    "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"category\":[{\"cat_id\":\"21\",\"cat_name\":\"Frames\"}]}}", false);
            picture(new File(template, "77.png"), Color.TRANSPARENT);
            // Each slot is 100x100 at top 0 with no rotation; only left differs (0 and 100),
            // placing two slots side by side within the 200,100 size in image_width_height.
            String slot = "{\"top\":\"0\",\"width\":\"100\",\"height\":\"100\",\"rotate\":\"0\",\"left\":";
            UtilFunctions.writeFile(template + "/77.json", "{\"category\":{\"cat_id\":\"21\",\"listMaster\":[{\"master_id\":\"77\",\"cat_id\":\"21\","
                    + "\"user_defined_color\":\"0\",\"image_width_height\":\"200,100\",\"collage_data\":[" + slot + "\"0\"}," + slot + "\"100\"}]}]}}", false);

            // offline: the category list is refreshed through RestMethods, whose request signing
            // needs the native key library that is not in the tree
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // The screen is built with isCollage true, and page 1 of its pager is then selected.
            CollageFragmentActivity screen = Robolectric.buildActivity(CollageFragmentActivity.class,
                    new Intent().putExtra("isCollage", true)).setup().visible().get();
            ((ViewPager) screen.findViewById(R.id.ChatGreetStickDialog_viewpager)).setCurrentItem(1);
            // Idling the main looper lets the page switch and fragment views settle before they
            // are searched.
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = null;
            // Category 21's page is found by its KEY_CATID argument. grid stays null if no page
            // matches, and the click below then throws.
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (page.getArguments() != null && "21".equals(page.getArguments().getString(CollageFragment.KEY_CATID))) {
                    grid = page.getView().findViewById(R.id.Template_gridviewItem);
                }
            }
            // Tapping the first template must start DoodlePlusActivity.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.imvImage).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(DoodlePlusActivity.class.getName(), started.getComponent().getClassName());

            // The started intent is used to build the collage screen, so the screen gets the
            // template's extras.
            DoodlePlusActivity collage = Robolectric.buildActivity(DoodlePlusActivity.class, started).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup slots = collage.findViewById(R.id.DoodlePlusActivity_fmContainerCollage);
            // Two slots, one for each collage_data entry.
            assertEquals(2, slots.getChildCount());
            int[] colours = {Color.RED, Color.BLUE};
            for (int i = 0; i < 2; i++) {
                // Tapping a slot opens a source dialog, and choosing the gallery starts a picker.
                // The test answers the picker with a file Uri of a single-colour PNG: red for slot
                // 0, blue for slot 1.
                slots.getChildAt(i).findViewById(R.id.ivOne).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
                File picked = picture(new File(app.getCacheDir(), "picked" + i + ".png"), colours[i]);
                shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(picked)));
            }
            shadowOf(Looper.getMainLooper()).idle();

            File folder = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME);
            // Listing JPEGs before and after the save isolates the one new file even if earlier
            // runs left others. before is null when the folder cannot be listed.
            File[] before = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
            collage.findViewById(R.id.DoodlePlusActivity_llSaveMenu).performClick();
            List<File> after = new ArrayList<>(Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".jpeg"))));
            after.removeAll(before == null ? new ArrayList<File>() : Arrays.asList(before));
            assertEquals(1, after.size());
            Bitmap saved = BitmapFactory.decodeFile(after.get(0).getPath());
            // The file is decoded first and deleted before the colour checks, so a failed check
            // leaves no file behind.
            after.get(0).delete();
            assertTrue(StickerJobTest.holds(saved, Color.RED));
            assertTrue(StickerJobTest.holds(saved, Color.BLUE));
        } finally {
            // The fake category and the cached reply are removed in finally whether or not the
            // test passed.
            UtilFunctions.deletePack(category);
            categories.delete();
        }
    }

    /**
     * The GIF maker opened offline gets no categories; back online, the user opens the store's full
     * gallery and comes back from a download with its category id: the screen lays out its pages.
     */
    @Test
    public void gifScreenOpenedOfflineTakesBackAPackDownloadedFromTheStore() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the screen has opened
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GiffyFragmentActivity screen = Robolectric.buildActivity(GiffyFragmentActivity.class).setup().visible().get();
        // Connectivity returns only after setup, so no categories were loaded but the store can
        // now be opened.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        screen.findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadGallery.class.getName(), store.getComponent().getClassName());
        // The store's answer carries catid 31 as an int extra, as a finished download would.
        shadowOf(screen).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("catid", 31));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        // A pager adapter shows the screen laid out its pages from the returned category instead
        // of closing.
        assertNotNull(((ViewPager) screen.findViewById(R.id.ChatGreetStickDialog_viewpager)).getAdapter());
    }
}
