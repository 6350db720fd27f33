/*
 * Pushes an id onto the "stng" AutoDownloadDeleteManager, pulls it again and saves. Then
 * getInstance is called with another key, "grng", before "stng" is fetched again, and the instance
 * returned must not contain the id.
 */
package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pack id taken off the list of deleted auto-downloads stays off it once saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloadDeleteManagerTest {

    @Test
    public void pulledKeyIsGoneAfterSave() {
        Context context = RuntimeEnvironment.getApplication();
        AutoDownloadDeleteManager stickers = AutoDownloadDeleteManager.getInstance(context, "stng");
        stickers.push("pack7");
        stickers.pull("pack7");
        stickers.saveAutoDelete();

        AutoDownloadDeleteManager.getInstance(context, "grng");
        assertFalse(AutoDownloadDeleteManager.getInstance(context, "stng").contains("pack7"));
    }
}
