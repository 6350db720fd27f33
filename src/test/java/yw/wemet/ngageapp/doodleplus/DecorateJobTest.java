package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;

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
}
