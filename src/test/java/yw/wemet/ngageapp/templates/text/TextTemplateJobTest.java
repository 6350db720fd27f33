/*
 * Drives the text-template screen from cached server answers. Before each test, a message file for
 * category 5 is written into the template folder. open then writes the category file with the
 * chosen request_type, builds the activity and drains the main looper so the screen's loading has
 * run. One test clicks send on a row and reads the activity's result; the other checks that no
 * pages were attached. After each test both cache files are deleted, so every test starts from its
 * own files.
 */
package yw.wemet.ngageapp.templates.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Text templates: the template categories and messages the server sent earlier are shown,
 * and "send" on a template hands its text back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTemplateJobTest {

    /**
     * Cache folder path from FolderDirectories; both files below are written and deleted under it.
     */
    private final String folder = FolderDirectories.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER();

    @Before
    public void cacheTemplates() {
        // The permission is granted on the Robolectric application before any cache file is
        // written or the screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file name 5.txt matches cat_id 5 in the category file open writes, and its two
        // templates are what the list must show.
        UtilFunctions.writeFile(folder + File.separator + "5.txt",
                "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"messaging_template\":"
                        + "{\"template_info\":[{\"template_id\":\"1\",\"cat_id\":\"5\",\"msg\":\"Happy birthday!\"},"
                        + "{\"template_id\":\"2\",\"cat_id\":\"5\",\"msg\":\"See you soon\"}]}}}", false);
    }

    @After
    public void removeCache() {
        new File(folder, "Category.txt").delete();
        new File(folder, "5.txt").delete();
    }

    private Activity open(String requestType) {
        UtilFunctions.writeFile(folder + File.separator + "Category.txt",
                "{\"ResponseHeader\":{\"request_type\":\"" + requestType + "\"},\"ResponseDetail\":{\"catstructure\":"
                        + "{\"catinfo\":[{\"cat_id\":\"5\",\"cat_name\":\"Wishes\"}]}}}", false);
        // setup() runs create, start and resume. Idling the main looper afterwards runs whatever
        // the screen posted during them, so the list and the pager are filled before the asserts.
        Activity activity = Robolectric.buildActivity(TextTemplateFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sendingATemplateReturnsItsTextToTheChat() {
        Activity activity = open("success");
        ListView list = activity.findViewById(R.id.Template_listviewItem);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second template, "See you soon". Clicking that row's send view must
        // finish with RESULT_OK and put this text under KEY_MESSAGE.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.RowTextTemplate_llSend).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("See you soon", shadowOf(activity).getResultIntent()
                .getStringExtra(TextTemplateFragmentActivity.KEY_MESSAGE));
    }

    @Test
    public void failedCategoryReplyShowsNoPages() {
        Activity activity = open("failure");
        // With request_type "failure", the test expects the pager to have no adapter at all, not
        // an empty one.
        assertNull(((ViewPager) activity.findViewById(R.id.TextTemplateFragmentActivity_viewpager)).getAdapter());
    }
}
