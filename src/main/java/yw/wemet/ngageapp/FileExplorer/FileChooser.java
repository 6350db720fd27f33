/*
 * Lets the user browse storage starting at /sdcard and pick a file, then returns its full path to
 * the calling activity. fill rebuilds the adapter for one folder. A row click either navigates, by
 * setting currentDir and calling fill again, or, for a file, finishes with the path. currentDir
 * must match the folder on screen, because the returned path is built from it.
 */
package yw.wemet.ngageapp.FileExplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.R;

public class FileChooser extends Activity {
    private File currentDir;
    private FileArrayAdapter adapter;
    TextView textHeader;
    ListView listView;
    Button btnClose;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // java.io.File drops the trailing slash, so this folder's name is "sdcard", which fill
        // uses to decide that no parent row is shown.
        currentDir = new File("/sdcard/");

        setContentView(R.layout.new_file_chooser);
        textHeader = (TextView) this.findViewById(R.id.text_title_select);
        listView = (ListView) findViewById(R.id.listViewFile);
        btnClose = (Button) findViewById(R.id.btnClose);
        fill(currentDir);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        listView.setOnItemClickListener((parent, view, which, id) -> {
            Item item = adapter.getItem(which);
            // Rows are told apart by their icon name: the folder and parent icons navigate, and
            // anything else counts as a file choice.
            if (item.getImage().equalsIgnoreCase("directory_icon") || item.getImage().equalsIgnoreCase("directory_up")) {
                    currentDir = new File(item.getPath());
                    fill(currentDir);
                }
                else {

                    onFileClick(item);
                }
            });
    }


    private void fill(File f) {
        // listFiles returns null for an unreadable folder; the loop then throws, the empty catch
        // swallows the exception, and the list shows only what was added before.
        File[] dirs = f.listFiles();
        this.setTitle("Current Dir: " + f.getName());
        List<Item> dir = new ArrayList<>();
        List<Item> fls = new ArrayList<>();
        try {
            for (File ff : dirs) {
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if (ff.isDirectory()) {


                    File[] fbuf = ff.listFiles();
                    int buf = fbuf != null ? fbuf.length : 0;
                    String num_item = String.valueOf(buf);
                    // Only a count of 0 gets the singular label, so a folder with one entry reads
                    // "1 items".
                    if (buf == 0) num_item = num_item + " item";
                    else num_item = num_item + " items";

                    dir.add(new Item(ff.getName(), num_item, date_modify, ff.getAbsolutePath(), "directory_icon"));
                } else {
                    fls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify, ff.getAbsolutePath(), "file_icon"));
                }
            }
        } catch (Exception e) {

        }
        // Folders and files are sorted separately in Item's natural order, then the files are
        // appended, so all folders come first.
        Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);
        // The parent row goes at position 0, except in a folder named sdcard, matched in any
        // letter case.
        if (!f.getName().equalsIgnoreCase("sdcard"))
            dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
        adapter = new FileArrayAdapter(FileChooser.this, R.layout.file_view, dir);
       listView.setAdapter(adapter);
    }

    private void onFileClick(Item o) {

        Intent returnIntent = new Intent();
        // For example, currentDir "/sdcard/Download" and item "a.pdf" give
        // "/sdcard/Download/a.pdf", returned under the "GetPath" extra with RESULT_OK.
        returnIntent.putExtra("GetPath", currentDir.toString() + "/" + o.getName());
        setResult(RESULT_OK, returnIntent);
        finish();


    }
}
