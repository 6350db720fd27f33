/*
 * Runs the doodle editor end to end in Robolectric with native graphics. The editor is opened from
 * a chat page or from the plus menu's marketing link and driven with taps and synthetic touch
 * strokes sent to the window's decor view. Each test is judged by the JPEG that Save writes, read
 * back pixel by pixel. Screen positions become picture positions by subtracting the canvas
 * container's place in the window. The first-start state and the activity set on UtilFunctions are
 * static, so they are cleared after each test.
 */
package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.StartHost;
import yw.wemet.ngageapp.StickerJobTest;
import yw.wemet.ngageapp.chats.ContactCardJobTest;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Doodle from a chat: the chat page's doodle button opens the editor on the whole window; Save,
 * Send and Brush show a word; a brush colour is picked, two strokes are drawn and Save writes a
 * JPEG with the strokes where they were drawn (pixels read back with native graphics); the brush's
 * tools are on screen when it opens, and its Undo drops the last stroke from the saved picture; on
 * open the tools strip holds only the bottom menu, and a word typed in Text's bubble over the canvas
 * is saved in the colour picked for it, or with none picked in a colour apart from the ground;
 * after a first start, opened from a chat and from the plus menu, the word in the default colour
 * stands out from the ground where it is typed and in the saved picture;
 * Insert > Gallery starts the picture picker, and the picture picked there is on the canvas and in
 * the saved JPEG; Text's Fonts picks a font for the text, lists one downloaded from the store beside
 * the shipped one, and its Download More opens the font store.
 * Taps and strokes go through the window at the views' places on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = OnScreen.PHONE)
public class DoodleJobTest {

    /**
     * Builds a single-pointer event with equal down and event times and no meta state. It is sent
     * through the decor view so the views' own hit testing picks the target, then recycled to the
     * event pool.
     */
    private static void touch(View window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Draws a horizontal stroke: a down at fromX, a move every 20 pixels and an up at toX, then
     * runs the main looper so work the view posted is done before the next step. From 100 to 400
     * that is a down, fifteen moves (120 to 400) and an up.
     */
    private static void stroke(View window, int fromX, int toX, int y) {
        touch(window, MotionEvent.ACTION_DOWN, fromX, y);
        for (int x = fromX + 20; x <= toX; x += 20) {
            touch(window, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(window, MotionEvent.ACTION_UP, toX, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the brush colour #D81B60 with a margin of under 60 per channel, so antialiased edges
     * and JPEG noise still count. A pixel of (0xC0, 0x30, 0x80) passes; white does not.
     */
    private static boolean ink(int pixel) {
        return Math.abs(Color.red(pixel) - 0xD8) < 60 && Math.abs(Color.green(pixel) - 0x1B) < 60
                && Math.abs(Color.blue(pixel) - 0x60) < 60;
    }

    /** The editor as the chat page's doodle button starts it. */
    public static DoodlePlusActivity openFromChat() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the chat page's doodle button
        NavigationActivity page = ContactCardJobTest.chatWithAlice();
        // The doodle action is sent through the page's bridge as the chat page's doodle button
        // sends it, with ok and fail as the callback names.
        ContactCardJobTest.bridge(page).callNative("actionCanvas_all", "{\"id\":\"doodle\"}", "ok", "fail");
        // the editor, started for its result (beside the page's hints screen)
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        // The page may start other screens first, so started intents are taken in order until the
        // editor's turns up.
        while (!DoodlePlusActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(page).getNextStartedActivityForResult().intent;
        }

        // setup runs the activity through its lifecycle to visible; idling the main looper
        // afterwards lets posted layout and startup work finish.
        DoodlePlusActivity doodle = Robolectric.buildActivity(DoodlePlusActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return doodle;
    }

    /** Save's tap: the one JPEG it writes, read back. */
    private static Bitmap save(View window, View save) {
        // The JPEGs are listed before and after the tap and the difference is taken, so files left
        // by earlier saves don't count; exactly one new file must appear. A null before, when the
        // folder does not exist yet, counts as no files.
        File folder = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME);
        File[] before = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        OnScreen.tap(save);
        List<File> after = new ArrayList<>(Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".jpeg"))));
        after.removeAll(before == null ? new ArrayList<File>() : Arrays.asList(before));
        assertEquals(1, after.size());
        Bitmap saved = BitmapFactory.decodeFile(after.get(0).getPath());
        // The new file is deleted once decoded, so a second save in the same test, as
        // textInTheDefaultColourStandsOutAfterAFirstStart makes, again finds only its own file.
        after.get(0).delete();
        return saved;
    }

    @Test
    public void strokesFromTheChatsDoodleAreSavedWhereTheyWereDrawn() throws Exception {
        DoodlePlusActivity doodle = openFromChat();
        View window = doodle.getWindow().getDecorView();
        View save = doodle.findViewById(R.id.DoodlePlusActivity_llSaveMenu);
        View send = doodle.findViewById(R.id.DoodlePlusActivity_llSendMenu);
        View brush = doodle.findViewById(R.id.DoodlePlusActivity_llBrushMenu);
        OnScreen.assertOnScreen(save, send, brush);
        assertEquals("Save", ((TextView) save.findViewById(R.id.tvSave)).getText().toString());
        assertEquals("Send", ((TextView) send.findViewById(R.id.send_tv)).getText().toString());
        assertEquals("Brush", ((TextView) brush.findViewById(R.id.tvBrush)).getText().toString());

        // Brush, its colour, the fourth colour of the row (#D81B60)
        OnScreen.tap(brush);
        OnScreen.tap(doodle.findViewById(R.id.inner_llBrushColorMenu));
        OnScreen.tap(((ViewGroup) doodle.findViewById(R.id.ActivitySketch_lsvSubMenuOptions)).getChildAt(3));
        // two strokes across the canvas, at two heights
        stroke(window, 100, 400, 500);
        stroke(window, 100, 400, 1000);
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llBrushBackMenu));

        Bitmap saved = save(window, save);

        // the picture is the canvas: its ink is the two strokes, each where the finger went, at its length
        int[] canvas = new int[2];
        // The saved picture starts at the canvas container's top-left, so that container's place
        // in the window is added to each pixel before it is compared with touch coordinates.
        doodle.findViewById(R.id.relativeDoodleContainer).getLocationInWindow(canvas);
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        int[][] spans = new int[2][];
        for (int i = 0; i < pixels.length; i++) {
            if (ink(pixels[i])) {
                // Pixels are stored row by row. With a width of 1080, i = 2165 is x 5, y 2 in the
                // picture, before the canvas offset is added.
                int x = i % saved.getWidth() + canvas[0];
                int y = i / saved.getWidth() + canvas[1];
                // An inked pixel must lie within 12 pixels of one of the stroke heights, 500 or
                // 1000; any other ink is stray and fails at once.
                int stroke = Math.abs(y - 500) < 12 ? 0 : Math.abs(y - 1000) < 12 ? 1 : -1;
                assertTrue("ink at " + x + "," + y, stroke >= 0);
                // Each stroke's span widens to the smallest and largest x of its ink.
                spans[stroke] = spans[stroke] == null ? new int[]{x, x}
                        : new int[]{Math.min(spans[stroke][0], x), Math.max(spans[stroke][1], x)};
            }
        }
        for (int[] span : spans) {
            // A stroke with no ink leaves its span null and fails. Each stroke must start within
            // 12 pixels of 100 and end within 12 of 400.
            assertTrue("a stroke from x 100 to 400", span != null && Math.abs(span[0] - 100) < 12 && Math.abs(span[1] - 400) < 12);
        }
    }

    /** The editor as the plus menu's doodle (the marketing link "npnondo") starts it over the chat page. */
    private static DoodlePlusActivity openFromPlusMenu() {
        NavigationActivity page = ContactCardJobTest.chatWithAlice();
        UtilFunctions.setActivity(page);
        // MarketingHelper gets the broadcast a plus menu Link button sends, with the link code
        // that opens the doodle. The page is set as UtilFunctions' activity first;
        // forgetTheFirstStart clears it again.
        new MarketingHelper().onReceive(page, new Intent().putExtra("btn_type", "Link").putExtra("link_code", "npnondo"));
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(DoodlePlusActivity.class.getName(), started.getComponent().getClassName());
        DoodlePlusActivity doodle = Robolectric.buildActivity(DoodlePlusActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return doodle;
    }

    @After
    public void forgetTheFirstStart() {
        // The static ngageApplication field is set back to null by reflection, so state left by
        // StartHost.firstStart in one test is not seen by the next.
        ReflectionHelpers.setStaticField(NgageApplication.class, "ngageApplication", null);
        UtilFunctions.setActivity(null);
    }

    @Test
    public void textTypedOverTheCanvasIsSavedInThePickedColour() throws Exception {
        DoodlePlusActivity doodle = openFromChat();
        // on open the tools strip holds the bottom menu only
        View bottomMenu = doodle.findViewById(R.id.DoodlePlusActivity_llBottomMenu);
        // The strip is exactly as tall as the bottom menu, so no other tool panel takes space in
        // it when the editor opens.
        assertEquals(bottomMenu.getHeight(), ((View) bottomMenu.getParent()).getHeight());
        textIsSaved(doodle, 3);
    }

    /** After a first start, from a chat and from the plus menu: the word in the default colour stands out. */
    @Test
    public void textInTheDefaultColourStandsOutAfterAFirstStart() throws Exception {
        // firstStart runs before either editor opens; -1 asks textIsSaved to check the default
        // colour.
        StartHost.firstStart();
        textIsSaved(openFromChat(), -1);
        textIsSaved(openFromPlusMenu(), -1);
    }

    /**
     * Text's word, typed over the canvas, saved: in the colour at the given place of the colours
     * (the fourth, #D81B60), or with none picked (-1) in a colour apart from the picture's ground
     * that stands out from the ground where it is typed and in the saved picture.
     */
    private static void textIsSaved(DoodlePlusActivity doodle, int colour) {
        View window = doodle.getWindow().getDecorView();
        // Text opens a bubble over the canvas; a word typed in it, OK
        OnScreen.tap(doodle.findViewById(R.id.DoodlePlusActivity_llTextMenu));
        TextView bubble = doodle.findViewById(R.id.edtBubbleClickNew);
        Rect canvas = new Rect();
        Rect typed = new Rect();
        doodle.findViewById(R.id.relativeDoodleContainer).getGlobalVisibleRect(canvas);
        OnScreen.type(bubble, "HELLO");
        bubble.getGlobalVisibleRect(typed);
        // The bubble, with the word in it, must lie wholly within the canvas's visible rectangle.
        assertTrue(canvas.contains(typed));
        if (colour < 0) {
            // With no colour picked, the typed word is checked on the live screen against the
            // ground around it, before OK changes anything.
            StickerJobTest.assertStandsOut(StickerJobTest.screen(doodle), typed, bubble.getCurrentTextColor());
        }
        View ok = doodle.findViewById(R.id.tvOk);
        OnScreen.tap(ok);
        // Only a picked colour goes through the colour row; with -1 the text is saved in the
        // colour it was typed in.
        if (colour >= 0) {
            // the text's colour opens the colours; the picked one paints the text
            OnScreen.tap(doodle.findViewById(R.id.fmTextColor));
            OnScreen.tap(((ViewGroup) doodle.findViewById(R.id.lsvSubMenuOptions)).getChildAt(colour));
        }
        // OK lays the text on the canvas, OK again leaves it there
        OnScreen.tap(ok);
        OnScreen.tap(ok);

        Bitmap saved = save(window, doodle.findViewById(R.id.DoodlePlusActivity_llSaveMenu));
        // the text's pixels lie in the picture of the typed text, laid on the canvas
        ViewGroup addOns = doodle.findViewById(R.id.frameAddOnImage);
        Rect text = new Rect();
        // The newest add-on in frameAddOnImage is the laid text, so the last child gives its place
        // on screen.
        addOns.getChildAt(addOns.getChildCount() - 1).findViewById(R.id.view).getGlobalVisibleRect(text);
        // The top-left pixel is taken as the picture's ground colour.
        int ground = saved.getPixel(0, 0);
        int inked = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int pixel = saved.getPixel(x, y);
                // With a picked colour, ink means near #D81B60. Otherwise a pixel counts when its
                // channel differences from the ground add up past 150: (200, 200, 200) on a white
                // ground gives 55 × 3 = 165 and counts.
                if (colour >= 0 ? ink(pixel) : Math.abs(Color.red(pixel) - Color.red(ground))
                        + Math.abs(Color.green(pixel) - Color.green(ground)) + Math.abs(Color.blue(pixel) - Color.blue(ground)) > 150) {
                    // Saved pixels are in the canvas's own coordinates, so the canvas's screen
                    // origin is added before they are tested against the text's screen rectangle.
                    assertTrue("ink at " + x + "," + y, text.contains(x + canvas.left, y + canvas.top));
                    inked++;
                }
            }
        }
        // More than 100 such pixels shows that the word itself was saved, not a few stray specks.
        assertTrue("the text's pixels", inked > 100);
        if (colour < 0) {
            // Once shifted into picture coordinates, the text's rectangle is checked in the saved
            // JPEG against the same colour as on screen.
            text.offset(-canvas.left, -canvas.top);
            StickerJobTest.assertStandsOut(saved, text, bubble.getCurrentTextColor());
        }
    }

    /**
     * Text's Fonts shows the fonts as cells, the shipped one and one downloaded from the store on
     * one row; a tapped cell sets the text's typeface, and the panel's Download More starts the
     * font store.
     */
    @Test
    public void textTakesAFontFromTheFontPanel() throws Exception {
        File fonts = new File(FolderDirectories.get_NGAGE_FOLDER_FONTS());
        // The fonts folder is emptied before and after the test, so the grid shows only the
        // shipped font and the one downloadFont adds.
        UtilFunctions.deletePack(fonts);
        try {
            StickerJobTest.downloadFont(RuntimeEnvironment.getApplication());
            DoodlePlusActivity doodle = openFromChat();
            OnScreen.tap(doodle.findViewById(R.id.DoodlePlusActivity_llTextMenu));
            TextView bubble = doodle.findViewById(R.id.edtBubbleClickNew);
            OnScreen.type(bubble, "HELLO");
            OnScreen.tap(doodle.findViewById(R.id.tvOk));
            OnScreen.tap(doodle.findViewById(R.id.tvTextFont));
            ViewGroup grid = doodle.findViewById(R.id.gridFont);
            assertEquals(2, grid.getChildCount());
            OnScreen.assertOnScreen(grid.getChildAt(0), grid.getChildAt(1));
            // Equal tops put both cells on one row.
            assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
            Typeface before = bubble.getTypeface();
            OnScreen.tap(grid.getChildAt(0).findViewById(R.id.tvFont));
            // Identity comparison: tapping the first cell must set a different Typeface object on
            // the bubble.
            assertTrue(bubble.getTypeface() != before);
            OnScreen.tap(doodle.findViewById(R.id.tvTextFont));
            assertEquals("Download More", ((TextView) doodle.findViewById(R.id.DoodlePlusActivity_tvdownloadfontCaption)).getText().toString());
            OnScreen.tap(doodle.findViewById(R.id.lldownloadfont));
            Intent store = shadowOf(doodle).getNextStartedActivityForResult().intent;
            // Class name and catid extra are compared as one string, so a failure shows both.
            assertEquals(DownloadGalleryWebview.class.getName() + " 11", store.getComponent().getClassName() + " " + store.getStringExtra("catid"));
        } finally {
            UtilFunctions.deletePack(fonts);
        }
    }

    @Test
    public void brushToolsAreOnScreenAndUndoDropsTheLastStroke() throws Exception {
        DoodlePlusActivity doodle = openFromChat();
        View window = doodle.getWindow().getDecorView();
        OnScreen.tap(doodle.findViewById(R.id.DoodlePlusActivity_llBrushMenu));
        OnScreen.assertOnScreen(doodle.findViewById(R.id.inner_llBrushSizeMenu),
                doodle.findViewById(R.id.ActivitySketch_llBrushSelectMenu), doodle.findViewById(R.id.ActivitySketch_llBrushPaintStyleMenu));
        // the eraser and the zoom, each closed again by its own Back
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llEraserMenu));
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llEraserBack));
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llBrushZoomMenu));
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llBrushZoomBack));
        OnScreen.tap(doodle.findViewById(R.id.inner_llBrushColorMenu));
        OnScreen.tap(((ViewGroup) doodle.findViewById(R.id.ActivitySketch_lsvSubMenuOptions)).getChildAt(3));
        stroke(window, 100, 400, 500);
        stroke(window, 100, 400, 1000);
        // Undo is tapped after both strokes, so only the second stroke, at height 1000, should go.
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llBrushUndoMenu));
        OnScreen.tap(doodle.findViewById(R.id.ActivitySketch_llBrushBackMenu));

        // the saved picture holds the first stroke only
        Bitmap saved = save(window, doodle.findViewById(R.id.DoodlePlusActivity_llSaveMenu));
        int[] canvas = new int[2];
        doodle.findViewById(R.id.relativeDoodleContainer).getLocationInWindow(canvas);
        // x 250 lies midway along both strokes; each screen point becomes a picture point by
        // subtracting the canvas's place in the window.
        assertTrue("the first stroke", ink(saved.getPixel(250 - canvas[0], 500 - canvas[1])));
        assertTrue("no second stroke", !ink(saved.getPixel(250 - canvas[0], 1000 - canvas[1])));
    }

    @Test
    public void aPicturePickedFromInsertGalleryIsOnTheCanvasAndSaved() throws Exception {
        DoodlePlusActivity doodle = openFromChat();
        OnScreen.tap(doodle.findViewById(R.id.DoodlePlusActivity_llInsertMenu));
        Dialog insert = ShadowDialog.getLatestDialog();
        OnScreen.tap(insert.findViewById(R.id.llGallery));
        // Choosing Gallery dismisses the insert dialog before the picker starts.
        assertTrue("the popup closes", !insert.isShowing());
        // the picture picker, for images
        ShadowActivity.IntentForResult picker = shadowOf(doodle).getNextStartedActivityForResult();
        Intent asked = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", asked.getAction() + " " + asked.getType());

        // a blue picture picked there
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 200 by 200 all-blue PNG is written to the cache directory, and its file URI is the
        // result handed back.
        Bitmap blue = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An inline executor makes AsyncTask work run on the calling thread instead of a
        // background one, so loading the result needs no waiting.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // receiveResult answers the picker's own intent, so the result comes back with the request
        // code the editor asked with.
        shadowOf(doodle).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        // on the canvas; its OK places it, and Save writes it
        View shown = doodle.getLastAddOnImage().findViewById(R.id.view);
        OnScreen.assertOnScreen(shown);
        OnScreen.tap(doodle.getLastAddOnImage().findViewById(R.id.push_view_ok));
        Bitmap saved = save(doodle.getWindow().getDecorView(), doodle.findViewById(R.id.DoodlePlusActivity_llSaveMenu));
        int[] at = new int[2];
        int[] canvas = new int[2];
        shown.getLocationInWindow(at);
        doodle.findViewById(R.id.relativeDoodleContainer).getLocationInWindow(canvas);
        // The middle of the shown picture, in picture coordinates: a view at (300, 600), 400 by
        // 400, with the canvas at (0, 200), gives pixel (500, 600).
        int middle = saved.getPixel(at[0] + shown.getWidth() / 2 - canvas[0], at[1] + shown.getHeight() / 2 - canvas[1]);
        // Margins of 200 and 50 leave room for JPEG's colour shifts while still demanding blue.
        assertTrue("blue at the picture's place", Color.blue(middle) > 200 && Color.red(middle) < 50 && Color.green(middle) < 50);
    }
}
