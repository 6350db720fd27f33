/*
 * Shows the files of a private area as images in a fixed three-column grid. onCreate binds the
 * views, reads the area number from the launching Intent and sets menu entry 4. It then builds a
 * PrivateFileManager, sizes the grid from its screen width, and fills a PrivateGridImageAdapter
 * with the manager's file paths. The manager must exist before configureGrid runs, because the
 * column width depends on it.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

public class Private_Gallery_Main_frag extends NgageBaseFragmentActivity {

    private GridView gridView;
     private TextView selectAllButton;
     private TextView deselectAllButton;
    private TextView deleteButton;
    private TextView privateButton;
    private String privateAreaNo;
    private PrivateFileManager fileManager;
    private List<PrivateFilePath> filePaths = new ArrayList<>();
    private int columnWidth;
    private Private_Gallery_Main_frag activity;
    GalleryItem currentItem;
    GalleryMenu menu = null;
    private boolean menuEnabled = true;
    List<GalleryItem> items;


    /**
     * The 8dp padding goes into four gaps across the width: left edge, right edge and the two gaps
     * between three columns. At density 2.0 and a 1080px screen, padding is 16px, so the width is
     * (1080 - 64) / 3 = 338 after the int cast. NO_STRETCH keeps every column at exactly that
     * width.
     */
    private void configureGrid() {
        final float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                        .getDisplayMetrics());
        columnWidth = (int) ((fileManager.getScreenWidth() - (4 * padding)) / 3);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.games_layout);
        activity = this;
        gridView = (GridView) findViewById(R.id.grid_view);
        selectAllButton = (TextView) findViewById(R.id.tvSelectAll);
        deselectAllButton = (TextView) findViewById(R.id.tvDeselectAll);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        privateButton = (TextView) findViewById(R.id.tvPrivate);
        Intent intent = getIntent();
        // Read but not used anywhere else in this class.
        privateAreaNo = intent.getStringExtra("private_area_no");
        setSelectedMenu(4,menuEnabled);
        if (menuEnabled) {
            setSelectedMenu(4,menuEnabled);
        } else {
            setSelectedMenu(4,false);
        }


        fileManager = new PrivateFileManager(this);
        configureGrid();
        filePaths = fileManager.getFilePaths();
        // The paths are copied into a new list typed as GalleryImage, so the adapter does not hold
        // the activity's own filePaths list.
        gridView.setAdapter(new PrivateGridImageAdapter(this, R.layout.grid_item_sharing,
                new ArrayList<GalleryImage>(filePaths), null, null, null));

    }






}
