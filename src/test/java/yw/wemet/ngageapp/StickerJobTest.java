package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Stickers (job 15): the web store's "edit sticker" opens the sticker editor on a pack that is
 * already downloaded; a sticker path that leaves the sticker folder is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File pack = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "hearts");

    @After
    public void removePack() {
        UtilFunctions.deletePack(pack);
        NgageBaseFragmentActivity.ISFROMPLUS = false;
    }

    private MarketSticker editSticker(String subcatId) throws IOException {
        pack.mkdirs();
        new File(pack, "a7.png").createNewFile();
        String response = "{\"ResponseDetail\":{\"asset_id\":\"a7\",\"price_id\":\"1\",\"subcat_id\":\"" + subcatId
                + "\",\"zip_url\":\"http://127.0.0.1:9/packs/hearts.zip\"}}";
        Intent intent = new Intent(app, MarketSticker.class)
                .putExtra("response", response)
                .putExtra("isForword", false);
        return Robolectric.buildActivity(MarketSticker.class, intent).setup().get();
    }

    @Test
    public void editStickerOpensTheEditorOnTheDownloadedPack() throws IOException {
        MarketSticker activity = editSticker("12");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerGreetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sticker", next.getStringExtra("type"));
        assertEquals(FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/12/1/a7/a7.json", next.getStringExtra("jsonpath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerPathOutsideTheStickerFolderIsRefused() throws IOException {
        editSticker("../../elsewhere");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the editor as the store opens it, saves, and gives the JPEG written. */
    private File saveFromEditor(String type) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, StickerGreetingActivity.class).putExtra("type", type).putExtra("catid", "12")
                .putExtra("jsonpath", pack + "/a7.json");
        StickerGreetingActivity editor = Robolectric.buildActivity(StickerGreetingActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME);
        File[] before = folder.listFiles();
        editor.findViewById(R.id.StickerGreeting_tvSave).performClick();
        File[] after = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals((before == null ? 0 : java.util.Arrays.stream(before).filter(f -> f.getName().endsWith(".jpeg")).count()) + 1, after.length);
        File saved = after[0];
        for (File f : after) {
            if (f.lastModified() >= saved.lastModified()) saved = f;
        }
        return saved;
    }

    @Test
    public void stickerAndGreetingSaveAJpeg() throws IOException {
        pack.mkdirs();
        for (String type : new String[]{"sticker", "greeting"}) {
            File saved = saveFromEditor(type);
            assertTrue(saved.length() > 0);
            saved.delete();
        }
    }
}
