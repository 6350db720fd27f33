/*
 * Sorts two file browser rows with Item's own ordering and checks that the folder "Archive" comes
 * before "notes.txt". It then builds a FileArrayAdapter on the file_view layout and checks that
 * the inflated rows show the folder's size text and the file's name. The adapter reads the list in
 * the order the sort left it, so the sort must come first.
 */
package yw.wemet.ngageapp.FileExplorer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.R;

/**
 * The file browser lists its rows sorted by name, each with its kind's icon, name and size.
 */
@RunWith(RobolectricTestRunner.class)
public class FileArrayAdapterTest {

    @Test
    public void rowsSortByNameAndShowTheirDetails() {
        List<Item> rows = new ArrayList<Item>(Arrays.asList(
                new Item("notes.txt", "12 Byte", "today", "/x/notes.txt", "file_icon"),
                new Item("Archive", "2 items", "yesterday", "/x/Archive", "directory_icon")));
        // Collections.sort uses Item's compareTo, so index 0 after sorting is the row every later
        // assertion reads as the folder.
        Collections.sort(rows);
        assertEquals("Archive", rows.get(0).getName());

        Context context = RuntimeEnvironment.getApplication();
        FileArrayAdapter adapter = new FileArrayAdapter(context, R.layout.file_view, rows);
        // A null convertView makes the adapter inflate a new row rather than reuse one, and no
        // parent is needed for this.
        View folder = adapter.getView(0, null, null);
        // "2 items" is the second constructor argument of the folder row, so TextView02 shows that
        // field.
        assertEquals("2 items", ((TextView) folder.findViewById(R.id.TextView02)).getText().toString());
        View file = adapter.getView(1, null, null);
        assertEquals("notes.txt", ((TextView) file.findViewById(R.id.TextView01)).getText().toString());
    }
}
