package yw.nkoza.todo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.owncloud.android.datamodel.OCFile;

import yw.nkoza.scribbleapp.activity.ScribbleActivity;
import yw.nkoza.ui.fragment.OCNewFolderFragment;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.FolderDirectories;

/**
 * To-do: a downloaded pack tapped on its subcategory's page opens the pack's pages, whose plus
 * opens a new scribble page in the pack's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoPageJobTest {

    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void plusOnAPacksPagesOpensANewScribblePage() throws Exception {
        // A pack as it is unpacked for subcategory 7: <todos>/7/<pack>/<pack>.json.
        File pack = new File(FolderDirectories.get_NGAGE_FOLDER_TODOS(), "7/shopping");
        // mkdirs creates both the "7" level and the pack level, since neither exists in a fresh
        // test run.
        pack.mkdirs();
        // The json file's name repeats the folder's name, matching the <pack>/<pack>.json layout,
        // and its single note_info entry describes one page.
        Files.write(new File(pack, "shopping.json").toPath(), ("{\"ResponseDetail\":{\"note_info\":[{\"assetid\":\"5\","
                + "\"user_page_choice\":\"1\",\"no_pages_for_journal\":\"1\",\"template\":[]}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Bundle args = new Bundle();
        // The fragment is given the subcategory folder ("…/7"), not the pack itself, so it lists
        // the packs inside it.
        args.putString(TodoPackFragment.ARG_FOLDER, pack.getParent());
        TodoPackFragment packs = new TodoPackFragment();
        packs.setArguments(args);
        FragmentActivity todo = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView below already returns its root.
        todo.getSupportFragmentManager().beginTransaction().add(android.R.id.content, packs).commitNow();
        // The cast relies on the fragment's root view being the GridView itself.
        GridView grid = (GridView) packs.getView();
        // Runs posted main-thread work so the grid has laid out its cells before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();

        OnScreen.tap(grid.getChildAt(0).findViewById(R.id.imvImage));
        Intent opened = shadowOf(todo).getNextStartedActivity();
        // The tap must pass the pack's own folder, one level below the fragment's argument, as
        // "foldername".
        assertEquals(pack.getAbsolutePath(), opened.getStringExtra("foldername"));
        // Building from the started intent gives the pages screen the same extras the tap put in.
        TodoItemFragmentActivity pages = Robolectric.buildActivity(TodoItemFragmentActivity.class, opened).setup().get();

        OnScreen.tap(pages.findViewById(R.id.btn_plus));
        Intent scribble = shadowOf(pages).getNextStartedActivity();
        assertEquals(ScribbleActivity.class.getName(), scribble.getComponent().getClassName());
        assertEquals(pack.getAbsolutePath(), scribble.getStringExtra("folder_path"));
        // The default of -1 separates a missing extra from the expected note id 0.
        assertEquals(0, scribble.getIntExtra("note_id", -1));
    }

    @Test
    public void defaultFoldersFillTheNewFolderList() {
        OCNewFolderFragment newFolder = OCNewFolderFragment.newInstance(new OCFile("/Docs/"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newFolder).commitNow();

        // getfolders2 is called after commitNow, so the fragment's view and its list already
        // exist.
        newFolder.getfolders2();
        // two folders, their two subfolders and the four code folders
        ListView list = (ListView) newFolder.getView().findViewById(R.id.default_folder_list);
        assertEquals(8, list.getAdapter().getCount());
    }
}
