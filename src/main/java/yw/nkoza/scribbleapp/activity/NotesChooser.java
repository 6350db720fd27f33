/*
 * Lists saved notes in a two-column grid and lets the user start a new note from a template
 * picker. onCreate loads the notes through Note.getData on the NoteDatabase instance, spaces the
 * grid with GridSpacingItemDecoration, and wires the floating button to a dialog whose choice
 * decides which activity opens. onResume rebuilds the adapter from getData each time the screen
 * returns to the front. Because onResume also runs right after onCreate, the notes are read twice
 * on first launch.
 */
package yw.nkoza.scribbleapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.nkoza.scribbleapp.adapter.NotesAdapter;
import yw.nkoza.scribbleapp.adapter.TemplateListAdapter;
import yw.nkoza.scribbleapp.common.AppLog;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.model.Theme;
import yw.nkoza.scribbleapp.database.NoteDatabase;
import yw.wemet.ngageapp.R;

public class NotesChooser extends AppCompatActivity {

    private static String TAG = NotesChooser.class.getSimpleName();
    ImageView backButton;
    TextView titleView,headerView;
    FloatingActionButton addButton;
    NotesAdapter adapter;

    private RecyclerView notesGrid;

    /**
     * Converts density-independent pixels to whole screen pixels by scaling with the display
     * density and rounding. On a screen of density 2.0, 10 dp becomes 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Wraps the enum's own getValue so the picker can compare a template against the numeric id
     * carried by a Theme.
     */
    public int getValue(Templates template) {
        return template.getValue(template);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_chooser);

        final NoteDatabase noteDb = NoteDatabase.getInstance(this);

        final Note data = new Note();

        AppLog.e(TAG, "onCreate");
        
        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                finish();
            }
        });
         // Title and header show the same text, and both keep their layout text when the extra is
         // absent.
         if (getIntent().hasExtra("title")) {
             titleView = (TextView) findViewById(R.id.title);
             final String title_value = getIntent().getStringExtra("title");
             titleView.setText(title_value);

	    headerView = (TextView) findViewById(R.id.header_txt);
             headerView.setText(title_value);
        }

        adapter = new NotesAdapter(NotesChooser.this, data.getData(noteDb));

        notesGrid = (RecyclerView) findViewById(R.id.notes_grid);

        GridLayoutManager grdLayout = new GridLayoutManager(getApplicationContext(), 2);
        notesGrid.setLayoutManager(grdLayout);

        // Uses two spans, the same as the layout manager. The decoration finds each item's column
        // as position % spanCount, so the two counts must agree.
        notesGrid.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        notesGrid.setItemAnimator(new DefaultItemAnimator());
        notesGrid.setAdapter(adapter);

        addButton = (FloatingActionButton) findViewById(R.id.fab);


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Theme> list = new ArrayList<Theme>();
                list.add(new Theme(Templates.CheckList, "Check List Template"));
                list.add(new Theme(Templates.Calendar, "Calendar Template"));
                list.add(new Theme(Templates.DailyNotes,"Daily Notes Template"));
                list.add(new Theme(Templates.WeekNotes,"Week Notes Template"));
                list.add(new Theme(Templates.Budget,"Budget Template"));
                list.add(new Theme(Templates.Notepad,"Notepad Template"));
                list.add(new Theme(Templates.SimpleNote,"Simple Note Template"));
                list.add(new Theme(Templates.BackgroundImage,"Background Image Template"));
                list.add(new Theme(Templates.Calendar_Test,"Calendar Example"));




                final TemplateListAdapter templateAdapter = new TemplateListAdapter(NotesChooser.this, list);


                AlertDialog.Builder builder = new AlertDialog.Builder(NotesChooser.this);
                builder.setTitle("Pick a Note Template");
                builder.setAdapter(templateAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        Intent intent = null;
                        // The four ids tested first open ScribbleActivity, and any other id at or
                        // above DailyNotes' value opens NoteDisplayActivity. An id below that
                        // which is not one of the four leaves intent null, so nothing starts.
                        int themeId = templateAdapter.getItem(which).getId();
                        if (themeId == getValue(Templates.CheckList) || themeId == getValue(Templates.Calendar)
                                || themeId == getValue(Templates.Notepad) || themeId == getValue(Templates.SimpleNote)) {
                            intent = new Intent(NotesChooser.this, ScribbleActivity.class);
                        } else if (themeId >= getValue(Templates.DailyNotes)) {
                            intent = new Intent(NotesChooser.this, NoteDisplayActivity.class);
                        }

                        if (intent != null) {
                            // Sends note_id 0 and no template_id extra, so NoteDisplayActivity
                            // derives its template from theme_id alone.
                            intent.putExtra("note_id", 0);
                            intent.putExtra("theme_id", templateAdapter.getItem(which).getId());
                            startActivity(intent);
                        }

                    }


                });
                builder.show();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.e(TAG, "onResume");
        NoteDatabase data_db = NoteDatabase.getInstance(this);
        Note data = new Note();


        // A fresh adapter replaces the old one rather than updating it in place, so scroll and
        // animation state tied to the old adapter is dropped.
        adapter = new NotesAdapter(NotesChooser.this, data.getData(data_db));
        notesGrid.setAdapter(adapter);

    }

    /**
     * Pads each grid cell so the gap between columns equals spacing. With includeEdge, the outer
     * left and right edges get the same gap.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Worked example with spanCount 2, spacing 20 and includeEdge: column 0 gets left 20
            // and right 10, and column 1 gets left 10 and right 20. The middle gap is then
            // 10+10=20, equal to the outer edges. Integer division splits an odd spacing unevenly:
            // with 25, the halves are 12 and 13, still summing to 25.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top padding, while every row gets bottom padding. This
                // keeps the gap between rows at spacing and puts spacing at both ends of the list.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Same example without edges: column 0 gets left 0 and right 10, and column 1 gets
                // left 10 and right 0. Top padding goes on every row but the first, so no gap sits
                // at the grid's outer edges.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
