package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.model.category_manager.DecorationCategoryManager;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Decorate in the doodle editor opened from a chat, on a fresh install (no theme folders made by
 * a test): the tap starts the decorations screen, which puts the default chat theme's picture (that
 * the app ships and copies out) behind it, then asks the server for its decoration types. That
 * request is signed by CryptoHelper, whose native key library (libngageFinal) is not in the tree:
 * the job stops there, and the screen is laid out as the window shows it up to that point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class DecorateJobTest {

    @Test
    public void decorateOpensTheDecorationsScreen() {
        DoodlePlusActivity doodle = DoodleJobTest.openFromChat();
        OnScreen.tap(doodle.findViewById(R.id.DoodlePlusActivity_llDecorateMenu));

        Intent started = shadowOf(doodle).getNextStartedActivityForResult().intent;
        assertEquals(DecorationFragmentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<DecorationFragmentActivity> screen = Robolectric.buildActivity(DecorationFragmentActivity.class, started);
        LinkageError stop = assertThrows(LinkageError.class, screen::create);
        assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));

        screen.start().resume().visible();
        View parent = screen.get().findViewById(R.id.DecorationFragmentActivity_parent);
        OnScreen.assertOnScreen(screen.get().findViewById(R.id.DecorationFragmentActivity_tvBack), parent);
        assertTrue(parent.getBackground() instanceof BitmapDrawable);
    }

    /**
     * The default chat theme's picture is missing: the decorations screen opens without it and
     * goes on to ask for its decoration types.
     */
    @Test
    public void screenOpensWithoutTheThemePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File portrait = new File(ThemeController.getInstance().getDefaultChattheme_path(context), "portrait.jpg");
        byte[] picture = Files.readAllBytes(portrait.toPath());
        assertTrue(portrait.delete());
        try {
            Intent intent = new Intent(context, DecorationFragmentActivity.class)
                    .putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.NONE));
            LinkageError stop = assertThrows(LinkageError.class,
                    Robolectric.buildActivity(DecorationFragmentActivity.class, intent)::create);
            assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
        } finally {
            Files.write(portrait.toPath(), picture);
        }
    }

    @Test
    public void recentDecorationWithoutAColourValueIsStillThereAfterAReload() {
        Context context = RuntimeEnvironment.getApplication();
        // as SVGStructureHelper.loadList builds a decoration whose JSON gives an empty colour flag
        DeleteModel_background item = new DeleteModel_background();
        item.setTypeId("7");
        item.setImagePath("/sdcard/ngage/svg/7/3/1/77/77.svg");
        item.setThumbPath("/sdcard/ngage/svg/7/3/1/77/thumb.png");
        item.setisRecentGif("0");
        item.setdefinedcolorvalue("");
        DecorationRecentManager.getInstance(context, "7").push(item);
        DecorationRecentManager.getInstance(context, "7").saveRecents("7");

        DecorationRecentManager.getInstance(context, "8");
        DecorationRecentManager recents = DecorationRecentManager.getInstance(context, "7");
        assertEquals(1, recents.size());
        assertEquals(item.getImagePath(), recents.get(0).getImagePath());
    }

    @Test
    public void downloadedPackWhoseTypesComeAsAListIsFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File typeFolder = new File(FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE(), "7");
        File asset = new File(typeFolder, "Hearts/1/77");
        assertTrue(asset.mkdirs() || asset.isDirectory());
        try {
            // a downloaded pack's own JSON, its types given as a list
            Files.write(new File(asset, "77.json").toPath(), ("{\"ResponseHeader\":{\"request_type\":\"success\"},"
                    + "\"ResponseDetail\":{\"decoration_structure\":{\"type\":["
                    + "{\"type_id\":\"7\",\"type_name\":\"Stickers\",\"category_info\":{\"category\":"
                    + "{\"category_id\":\"3\",\"category_name\":\"Hearts\"}}},"
                    + "{\"type_id\":\"8\",\"type_name\":\"Labels\"}]}}}").getBytes(StandardCharsets.UTF_8));
            // the category as the store's category list keeps it
            DecorationCategoryManager saved = new DecorationCategoryManager(context, "7");
            saved.push(SVGStructureHelper.getinstance().parseCategory(
                    new JSONObject("{\"category_id\":\"3\",\"category_name\":\"Hearts\"}")), true);
            saved.save();

            List<Category> found = SVGStructureHelper.getinstance().getDownloadedCategory(context, 0, "7");
            assertEquals(1, found.size());
            assertEquals("3", found.get(0).getCategory_id());
        } finally {
            UtilFunctions.getInstance().deletePack(typeFolder);
        }
    }
}
