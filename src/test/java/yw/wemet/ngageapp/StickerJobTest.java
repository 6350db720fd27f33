/*
 * Tests sticker and greeting flows under Robolectric with native graphics, so drawn and saved
 * bitmaps hold real pixels. Fixtures write assets into the app's sticker, greeting and font
 * folders, and removePack deletes them after every test. It also resets the static plus-menu flag,
 * the stored language pack and the application theme held by NgageApplication. Editor tests open
 * the editor through openFromGrid, which starts StickerGreetingActivity with the intent
 * ProductManagerHelper builds, then tap and type through OnScreen. The pixel checks assertCovers,
 * holds and assertStandsOut share near, a per-channel tolerance. save finds the JPEG the Save tap
 * wrote and checks its size against the picture container.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.doodleplus.DoodleFontsGridAdapter;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Stickers: the web store's "edit sticker" opens the sticker editor on a pack that is
 * already downloaded; a sticker path that leaves the sticker folder is refused. Stickers and
 * greetings, opened as the sticker/greeting grid opens them, cover their picture, which stands
 * centred, and save a JPEG of their whole picture on a tap on Save, with a text typed on the
 * sticker in its colour (pixels read back with native graphics). Save and Send are in the
 * window as the editor opens, the tools below the picture only the bottom menu; Send, shown
 * once, from the plus menu stops at the native keys of its save. After a first start, a text
 * typed in the default colour stands out from the ground on screen and in the saved picture.
 * With a language pack stored, the editor opens with the pack's words. Text's Fonts picks a
 * shipped font, or one the store downloaded, for the text; its Download More opens the font store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The pack folder editSticker creates; removePack deletes it.
     */
    private final File pack = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "hearts");

    @After
    public void removePack() {
        // Deletes every folder a test here may create, so a later test never finds a pack or font
        // left on disk by an earlier one.
        UtilFunctions.deletePack(pack);
        UtilFunctions.deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12"));
        UtilFunctions.deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GREETINGS(), "12"));
        UtilFunctions.deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_FONTS()));
        // The flag is static, so after a plus-menu test it would otherwise stay set for the next
        // test.
        NgageBaseFragmentActivity.ISFROMPLUS = false;
        LanguagePackJobTest.removePack(app);
        // Drops the theme that StartHost.firstStart leaves on NgageApplication.
        ReflectionHelpers.setStaticField(NgageApplication.class, "ngageApplication", null);
    }

    /**
     * Creates the hearts folder with a7.png in it, so MarketSticker finds the asset already on
     * disk, then starts MarketSticker with a store response carrying the given subcat_id.
     */
    private MarketSticker editSticker(String subcatId) throws IOException {
        pack.mkdirs();
        // Created empty: the tests rely on the file being there, not on its contents.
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
        // The JSON path is built from subcat 12, price id 1 and asset a7 under the sticker folder,
        // giving /12/1/a7/a7.json.
        assertEquals(FolderDirectories.get_NGAGE_FOLDER_STICKER() + "/12/1/a7/a7.json", next.getStringExtra("jsonpath"));
        // MarketSticker finishes itself after handing on to the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerPathOutsideTheStickerFolderIsRefused() throws IOException {
        // A subcat_id with ../ segments would resolve outside the sticker folder, so no activity
        // may start.
        editSticker("../../elsewhere");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A pack whose download fails (no store answers) opens no editor: the screen only closes. */
    @Test
    public void failedPackDownloadOpensNoEditor() throws Exception {
        // roses.zip has no folder on disk, unlike hearts, so MarketSticker must download it, and
        // that download fails.
        String response = "{\"ResponseDetail\":{\"asset_id\":\"a7\",\"price_id\":\"1\",\"subcat_id\":\"12\","
                + "\"zip_url\":\"http://127.0.0.1:9/packs/roses.zip\"}}";
        MarketSticker activity = Robolectric.buildActivity(MarketSticker.class, new Intent(app, MarketSticker.class)
                .putExtra("response", response).putExtra("isForword", false)).setup().get();
        // Gives the background download up to ten seconds to fail and the screen to finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A downloaded asset: its picture in one colour (a sticker's 220x250, a greeting's square),
     * and its JSON as the store writes it.
     */
    private static File asset(File catFolder, String catId, int colour) throws IOException {
        File folder = new File(catFolder, "a7");
        folder.mkdirs();
        // cat_id "2" (a greeting) gives a 250x250 picture; any other id gives 220x250.
        Bitmap picture = Bitmap.createBitmap(catId.equals("2") ? 250 : 220, 250, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a7.png"))) {
            // PNG at quality 100 is lossless, so the asset file holds exactly the requested
            // colour.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File json = new File(folder, "a7.json");
        // The JSON's cat_id tells a greeting from a sticker; its assetpath is a loopback URL, not
        // the file written beside it.
        UtilFunctions.writeFile(json.getPath(), "{\"ResponseDetail\":{\"a7\":{\"assetid\":\"a7\",\"cat_id\":\"" + catId
                + "\",\"subcat_id\":\"12\",\"assetpath\":\"http://127.0.0.1:9/assets/a7.png\"}}}", false);
        return json;
    }

    /**
     * Set by openFromGrid; the stickerTextInTheDefaultColourStandsOutAfterAFirstStart test
     * replaces it on its second round.
     */
    private StickerGreetingActivity editor;

    /**
     * Opens the editor as a grid hands a tapped asset on (AssetFragmentActivityNew.sendStickerGreeting;
     * that screen itself stops at the native key library while it loads its categories), with the
     * intent it starts.
     */
    private void openFromGrid(boolean greeting, File downloaded, File json, boolean fromPlus) throws Exception {
        // A bare Activity stands in for the grid, only so there is an activity to start the editor
        // from.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the editor from the grid activity; that started intent is then read
        // back from the grid's shadow.
        ProductManagerHelper.getinstance().sendStickerGreeting(grid, greeting, downloaded.getAbsolutePath(), json.getPath(), fromPlus, false, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // visible() attaches the window, so views get sizes and screen positions that the pixel
        // and window checks read.
        editor = Robolectric.buildActivity(StickerGreetingActivity.class, shadowOf(grid).getNextStartedActivity()).setup().visible().get();
        // Runs layout and other work posted while the editor opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that each view is shown whole inside the window as the editor opens, with nothing scrolled. */
    private static void assertInWindow(View... views) {
        for (View view : views) {
            Rect visible = new Rect();
            // getGlobalVisibleRect returns false when no part of the view shows.
            assertTrue(view.isShown() && view.getGlobalVisibleRect(visible));
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
            // The visible rectangle equals the view's size only when nothing is clipped: a 200x80
            // view cut to 200x60 by the window fails.
            assertEquals(view.getWidth() + "x" + view.getHeight(), visible.width() + "x" + visible.height());
        }
    }

    /** Taps Save, and gives the JPEG written: the whole picture, at the size the editor gives it. */
    private File save() {
        // Save writes into the app's folder on the external or internal storage root.
        File folder = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME);
        // Listed before the tap so exactly one new JPEG can be required; the list is null when the
        // folder does not exist yet.
        File[] before = folder.listFiles();
        OnScreen.tap(editor.findViewById(R.id.StickerGreeting_tvSave));
        File[] after = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        // The JPEG count before the tap plus one must equal the JPEG count after it.
        assertEquals((before == null ? 0 : java.util.Arrays.stream(before).filter(f -> f.getName().endsWith(".jpeg")).count()) + 1, after.length);
        File saved = after[0];
        // Picks the most recently modified JPEG; with >=, a later-listed file wins a tie.
        for (File f : after) {
            if (f.lastModified() >= saved.lastModified()) saved = f;
        }
        // The container's layout params hold its size, and the written JPEG must match it exactly.
        ViewGroup.LayoutParams picture = editor.findViewById(R.id.SteekerGreeting_frameImageContainer).getLayoutParams();
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(picture.width + "x" + picture.height, written.getWidth() + "x" + written.getHeight());
        return saved;
    }

    /**
     * Asserts that the artwork's colour covers the picture, on screen as it opens and in the saved
     * JPEG (a word typed on it aside): nine pixels in ten near it.
     */
    private static void assertCovers(Bitmap picture, Rect area, int colour) {
        int covered = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                covered += near(picture.getPixel(x, y), colour) ? 1 : 0;
            }
        }
        // Uses integer arithmetic: a 220x250 area has 55000 pixels, so at least 49500 must be near
        // the colour.
        assertTrue(covered + " of " + area.width() * area.height(), covered >= area.width() * area.height() * 9 / 10);
    }

    /** The picture's place on screen; asserts that it stands centred, with equal margins left and right. */
    private Rect centredPicture() {
        Rect picture = new Rect();
        editor.findViewById(R.id.SteekerGreeting_frameImageContainer).getGlobalVisibleRect(picture);
        // The left margin has to equal the decor width minus the picture's right edge.
        assertEquals(picture.left, editor.getWindow().getDecorView().getWidth() - picture.right);
        return picture;
    }

    /** Whether the picture holds a pixel near colour. */
    private static boolean holds(File jpeg, int colour) {
        return holds(BitmapFactory.decodeFile(jpeg.getPath()), colour);
    }

    /** Whether the picture holds a pixel near colour. */
    public static boolean holds(Bitmap picture, int colour) {
        // Scans row by row and stops at the first pixel near the colour.
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (near(picture.getPixel(x, y), colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a pixel is near the colour, each channel within 40. */
    private static boolean near(int p, int colour) {
        // Each channel must differ by less than 40, and alpha is ignored. Against pure red, a
        // pixel of (220, 30, 10) passes and one of (200, 0, 0) does not.
        return Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.green(p) - Color.green(colour)) < 40
                && Math.abs(Color.blue(p) - Color.blue(colour)) < 40;
    }

    /** The contrast ratio of two colours, by their relative luminance (WCAG). */
    private static double contrast(int a, int b) {
        double[] l = new double[2];
        for (int i = 0; i < 2; i++) {
            int c = i == 0 ? a : b;
            double[] rgb = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
            for (int k = 0; k < 3; k++) {
                // Turns each sRGB channel into linear light: values up to 0.03928 scale linearly,
                // higher ones follow the 2.4 power curve.
                rgb[k] = rgb[k] <= 0.03928 ? rgb[k] / 12.92 : Math.pow((rgb[k] + 0.055) / 1.055, 2.4);
            }
            l[i] = 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
        }
        // The lighter luminance goes over the darker, each plus 0.05, so white on black gives 1.05
        // / 0.05 = 21.
        return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
    }

    /**
     * Asserts that a word in the colour is drawn in the box of the picture (over a hundred pixels
     * of its colour) and stands out, at least 3:1, from the ground right around it: the colour
     * most pixels within 20 px of the box have.
     */
    public static void assertStandsOut(Bitmap picture, Rect word, int colour) {
        Map<Integer, Integer> around = new HashMap<>();
        int inked = 0;
        // The window is the word's box widened by 20 px on every side and clipped to the bitmap's
        // edges.
        for (int y = Math.max(0, word.top - 20); y < Math.min(picture.getHeight(), word.bottom + 20); y++) {
            for (int x = Math.max(0, word.left - 20); x < Math.min(picture.getWidth(), word.right + 20); x++) {
                int p = picture.getPixel(x, y);
                // Counts exact pixel values, not near ones, including pixels inside the word's
                // box.
                around.merge(p, 1, Integer::sum);
                if (word.contains(x, y) && near(p, colour)) {
                    inked++;
                }
            }
        }
        // The ground is the single most frequent exact colour; on a tie, Collections.max may
        // return either one.
        int ground = Collections.max(around.entrySet(), Map.Entry.comparingByValue()).getKey();
        assertTrue("the word's pixels", inked > 100);
        // The failure message shows both colours as ARGB hex.
        assertTrue(String.format("#%08X on #%08X", colour, ground), contrast(colour, ground) >= 3);
    }

    /** The window as it shows on screen. */
    public static Bitmap screen(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        return shown;
    }

    /**
     * After a first start, the sticker grid and the plus menu's sticker grid open the editor;
     * Text, a word, OK with no colour picked: the word stands out from the ground where it is
     * typed and in the saved picture.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void stickerTextInTheDefaultColourStandsOutAfterAFirstStart() throws Exception {
        // Runs the real first start, so the editor opens with the default theme it stores.
        StartHost.firstStart();
        // The grid's folder for subcat 12 and price id 1, matching the subcat_id the asset's JSON
        // carries.
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12/1");
        File json = asset(downloaded, "3", Color.RED);
        // Runs the same steps from the sticker grid and then from the plus menu; the second round
        // replaces editor and saves its own JPEG.
        for (boolean fromPlus : new boolean[]{false, true}) {
            openFromGrid(false, downloaded, json, fromPlus);
            OnScreen.tap(editor.findViewById(R.id.SteekerGreeting_tvMainCategoryText));
            TextView bubble = editor.findViewById(R.id.edtBubbleClickNew);
            OnScreen.type(bubble, "HELLO");
            Rect typed = new Rect();
            bubble.getGlobalVisibleRect(typed);
            // Checked while typing, on a capture of the screen, against the text's current colour.
            assertStandsOut(screen(editor), typed, bubble.getCurrentTextColor());
            OnScreen.tap(editor.findViewById(R.id.tvOkText));
            OnScreen.tap(editor.findViewById(R.id.tvOkText));
            OnScreen.tap(editor.findViewById(R.id.tvOkText));
            // the text, laid on the picture, where it stands in the saved picture
            ViewGroup addOns = editor.findViewById(R.id.SteekerGreeting_frameAddOnImage);
            Rect text = new Rect();
            Rect picture = new Rect();
            // The last child of the add-ons frame is taken as the text just laid on the picture.
            addOns.getChildAt(addOns.getChildCount() - 1).getGlobalVisibleRect(text);
            editor.findViewById(R.id.SteekerGreeting_frameImageContainer).getGlobalVisibleRect(picture);
            // Moves the rectangle into the picture's own coordinates, since the saved JPEG starts
            // at the container's top-left corner.
            text.offset(-picture.left, -picture.top);
            File saved = save();
            assertStandsOut(BitmapFactory.decodeFile(saved.getPath()), text, bubble.getCurrentTextColor());
            // Deleted so the next round's save finds exactly one new JPEG again.
            saved.delete();
        }
    }

    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void stickerSavesAJpegOfItsPicture() throws Exception {
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12/1");
        File json = asset(downloaded, "3", Color.RED);
        openFromGrid(false, downloaded, json, false);
        // on open: Save and Send in the window, the tools strip below the picture no more than the bottom menu
        assertInWindow(editor.findViewById(R.id.StickerGreeting_tvSave), editor.findViewById(R.id.SteekerGreeting_tvUserSelectionSend));
        View bottomMenu = editor.findViewById(R.id.SteekerGreeting_llMainCategoryBottom);
        View strip = (View) bottomMenu.getParent();
        // The strip holding the bottom menu is exactly the menu's height, and it fits inside its
        // parent.
        assertEquals(bottomMenu.getHeight(), strip.getHeight());
        assertTrue(strip.getHeight() <= ((View) strip.getParent()).getHeight());
        // the 220x250 sticker covers its picture, which stands centred
        Rect picture = centredPicture();
        // On screen, nine in ten pixels of the centred picture must be near red.
        assertCovers(screen(editor), picture, Color.RED);
        // Text opens a bubble on the picture; a word typed in it, OK
        OnScreen.tap(editor.findViewById(R.id.SteekerGreeting_tvMainCategoryText));
        TextView bubble = editor.findViewById(R.id.edtBubbleClickNew);
        Rect typed = new Rect();
        OnScreen.type(bubble, "HELLO");
        bubble.getGlobalVisibleRect(typed);
        // The typed bubble has to lie wholly inside the picture.
        assertTrue(picture.contains(typed));
        OnScreen.tap(editor.findViewById(R.id.tvOkText));
        // the text colour opens the colours; a picked one paints the text and the colour badge
        OnScreen.tap(editor.findViewById(R.id.fmTextColor));
        // The first child of the sub-menu list holds the colour swatches; the fourth one is
        // tapped.
        ViewGroup colours = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.lsvSubMenuOptions)).getChildAt(0);
        OnScreen.tap(colours.getChildAt(3));
        int text = bubble.getCurrentTextColor();
        LayerDrawable badge = (LayerDrawable) editor.findViewById(R.id.tvColorInnerfont).getBackground();
        // The badge's inner circle layer must carry the same colour the text now has.
        assertEquals(text, ((GradientDrawable) badge.findDrawableByLayerId(R.id.Doodle_circularbg_inner)).getColor().getDefaultColor());
        assertTrue(text != Color.BLACK);
        // OK puts the text on the picture, OK again leaves it there; Save keeps it with the sticker
        OnScreen.tap(editor.findViewById(R.id.tvOkText));
        OnScreen.tap(editor.findViewById(R.id.tvOkText));
        File saved = save();
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG stays mostly red, while at least one of its pixels is near the picked text
        // colour.
        assertCovers(written, new Rect(0, 0, written.getWidth(), written.getHeight()), Color.RED);
        assertTrue(holds(saved, text));
        saved.delete();
    }

    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void stickerSendFromThePlusMenuStopsAtTheKeysOfItsSave() throws Exception {
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12/1");
        File json = asset(downloaded, "3", Color.RED);
        // as the plus menu's sticker grid hands a tapped sticker on (AssetFragmentActivityNew with "isPlus")
        openFromGrid(false, downloaded, json, true);
        View send = editor.findViewById(R.id.SteekerGreeting_tvUserSelectionSend);
        // Checked before Send is tapped, in the editor opened from the plus menu.
        assertSendShows("Send");
        // Send saves the picture for sending (SaveImage, saveFinalImage), whose key comes from
        // CryptoHelper; its native library (libngageFinal) is not in the tree: the job stops there
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        RuntimeException stop = assertThrows(RuntimeException.class, () -> OnScreen.tap(send));
        Throwable keys = stop.getCause();
        assertTrue(String.valueOf(keys), keys instanceof LinkageError
                && (keys.toString().contains("ngageFinal") || keys.toString().contains("CryptoHelper")));
        // The stack trace has to pass through saveFinalImage, which ties the failure to the save
        // that Send starts.
        assertTrue(Arrays.stream(keys.getStackTrace()).anyMatch(at -> at.getMethodName().equals("saveFinalImage")));
    }

    /** With a language pack stored, the editor opens with the pack's words, Send's among them. */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void stickerEditorShowsTheLanguagePacksWords() throws Exception {
        // The stored pack must be in place before the editor opens, since the words are read as it
        // starts.
        LanguagePackJobTest.storePack(app);
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12/1");
        openFromGrid(false, downloaded, asset(downloaded, "3", Color.RED), false);
        assertSendShows("Senden");
    }

    /** The top bar shows Send once: the word, laid under the Send that is tapped, which shows none of its own. */
    private void assertSendShows(String word) {
        TextView shown = editor.findViewById(R.id.tv_sent);
        TextView tapped = editor.findViewById(R.id.SteekerGreeting_tvUserSelectionSend);
        // Joined with | so a single assertion covers both views: "Send|" means the shown label
        // holds the word and the tapped view holds empty text.
        assertEquals(word + "|", shown.getText() + "|" + tapped.getText());
        assertInWindow(shown, tapped);
        Rect under = new Rect();
        Rect at = new Rect();
        shown.getGlobalVisibleRect(under);
        tapped.getGlobalVisibleRect(at);
        // The tapped view's rectangle has to enclose the label, so a tap on the word lands on
        // Send.
        assertTrue(at.contains(under));
    }

    /**
     * Text's Fonts shows the shipped font and one downloaded from the store as cells on one row on
     * screen; a tap on the downloaded cell sets the text's typeface to it, and the panel's
     * Download More starts the font store.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void stickerTextTakesAFontFromTheFontPanel() throws Exception {
        // Starts with an empty fonts folder, so the download is the only font there.
        UtilFunctions.deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_FONTS()));
        File font = downloadFont(app);
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_STICKER(), "12/1");
        openFromGrid(false, downloaded, asset(downloaded, "3", Color.RED), false);
        OnScreen.tap(editor.findViewById(R.id.SteekerGreeting_tvMainCategoryText));
        TextView bubble = editor.findViewById(R.id.edtBubbleClickNew);
        OnScreen.type(bubble, "HELLO");
        OnScreen.tap(editor.findViewById(R.id.tvOkText));
        OnScreen.tap(editor.findViewById(R.id.tvTextFont));
        GridView grid = editor.findViewById(R.id.gridFont);
        // One cell for every shipped font under assets/fonts, plus one for the download.
        assertEquals(app.getAssets().list("fonts").length + 1, grid.getChildCount());
        OnScreen.assertOnScreen(grid.getChildAt(0), grid.getChildAt(1));
        // Equal tops mean the two cells sit on the same row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The adapter's order is not assumed: if item 0's font path ends in /serif.ttf, that cell
        // is the download, otherwise it is cell 1.
        int cell = ((DoodleFontsGridAdapter) grid.getAdapter()).getItem(0).getFontpath().endsWith("/serif.ttf") ? 0 : 1;
        OnScreen.tap(grid.getChildAt(cell).findViewById(R.id.tvFont));
        Paint served = new Paint(bubble.getPaint());
        served.setTypeface(Typeface.createFromFile(font));
        // The typefaces are compared through the width of HELLO: the bubble's paint must measure
        // within 0.01 of a copy set to the downloaded file.
        assertEquals(served.measureText("HELLO"), bubble.getPaint().measureText("HELLO"), 0.01f);
        OnScreen.tap(editor.findViewById(R.id.tvTextFont));
        assertEquals("Download More", ((TextView) editor.findViewById(R.id.StickerGreeting_tvdownloadfontCaption)).getText().toString());
        OnScreen.tap(editor.findViewById(R.id.lldownloadfont));
        Intent store = shadowOf(editor).getNextStartedActivity();
        // The font store is DownloadGallery, started with catid 11.
        assertEquals(DownloadGallery.class.getName() + " 11", store.getComponent().getClassName() + " " + store.getStringExtra("catid"));
    }

    /**
     * A font pack from the store: a zip of a copy of Arvo (a font on the test class path, from
     * Robolectric's native runtime) named serif.ttf, served on this machine and handed to
     * downloadFonts as the store's rows hand theirs; waits until the background download has
     * unpacked it, and gives the unpacked font.
     */
    public static File downloadFont(Context context) throws Exception {
        byte[] font;
        try (InputStream in = StickerJobTest.class.getClassLoader().getResourceAsStream("fonts/Arvo-Regular.ttf")) {
            font = in.readAllBytes();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The single zip entry is named serif.ttf, so unpacking yields serif.ttf in the fonts
            // folder.
            out.putNextEntry(new ZipEntry("serif.ttf"));
            out.write(font);
        }
        // Port 0 lets the system pick a free port on the loopback address only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fonts/serif.zip", exchange -> {
            // Sends the exact zip length, so the download reads the whole body.
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            UtilFunctions.downloadFonts(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/fonts/serif.zip");
            File unpacked = new File(FolderDirectories.get_NGAGE_FOLDER_FONTS(), "serif.ttf");
            // Polls up to ten seconds until the unpacked file's size equals the source's; a
            // missing file has length 0 and a partial one is shorter, so both keep the loop going.
            for (long end = System.currentTimeMillis() + 10000; unpacked.length() != font.length && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals(font.length, unpacked.length());
            return unpacked;
        } finally {
            // Stopped without delay, and only after the wait, so the download has already ended.
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void greetingSavesAJpegOfItsPicture() throws Exception {
        File downloaded = new File(FolderDirectories.get_NGAGE_FOLDER_GREETINGS(), "12");
        // Greetings sit under the greeting folder's subcat 12 with no price-id level; cat_id "2"
        // makes the picture 250x250.
        File json = asset(downloaded, "2", Color.BLUE);
        openFromGrid(true, downloaded, json, false);
        // The whole picture container must show in the window before its pixels are checked.
        OnScreen.assertOnScreen(editor.findViewById(R.id.SteekerGreeting_frameImageContainer));
        assertCovers(screen(editor), centredPicture(), Color.BLUE);
        File saved = save();
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertCovers(written, new Rect(0, 0, written.getWidth(), written.getHeight()), Color.BLUE);
        saved.delete();
    }
}
