/*
 * Shows one note template as a fragment inside the fragment_container layout. onCreate reads the
 * theme_id extra, then takes the template from a serializable template_id extra when one is
 * present, and otherwise from Templates.fromInt on the theme id. getFragment turns that template
 * into a fragment, which is swapped in only when the theme id is positive. A later note_id extra
 * overrides the default note id and re-reads the theme id, but only after the fragment transaction
 * has already been committed.
 */
package yw.nkoza.scribbleapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import yw.nkoza.scribbleapp.common.AppLog;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.database.NoteDatabase;
import yw.nkoza.scribbleapp.fragment.BackgroundImageFragment;
import yw.nkoza.scribbleapp.fragment.BudgetFragment;
import yw.nkoza.scribbleapp.fragment.CalendarTestFragment;
import yw.nkoza.scribbleapp.fragment.DailyNotesFragment;
import yw.nkoza.scribbleapp.fragment.PhotoBlogFragment;
import yw.nkoza.scribbleapp.fragment.WeekNotesFragment;
import yw.wemet.ngageapp.R;

public class NoteDisplayActivity extends AppCompatActivity
    {

        private static transient String TAG = NoteDisplayActivity.class.getSimpleName();
        Templates template;
        Button saveButton;
        RelativeLayout fragmentContainer;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        int themeId,noteId;
        LinearLayout calendarLayout;

        int counts[] = {0, 0, 0};

        /**
         * Maps a template to a new fragment instance. Any template without a case here, such as
         * CheckList or Notepad, falls through to a plain, empty Fragment. The Budget case looks up
         * the container, so this must run after setContentView, otherwise findViewById returns
         * null and the call throws.
         */
        public Fragment getFragment(Templates template)
        {
            Fragment fragment = new Fragment();
            switch (template)
            {

                case DailyNotes:
                {
                    fragment=new DailyNotesFragment();
                    break;

                }
                case WeekNotes:
                {
                    fragment=new WeekNotesFragment();
                    break;

                }
                case Budget:
                {
                    // Only Budget recolours the container, and nothing in this class sets the
                    // colour back.
                    findViewById(R.id.fragment_container).setBackgroundColor(Color.parseColor("#b2ab9b"));
                    fragment=new BudgetFragment();
                    break;
                }
                case PhotoBlog:
                {
                    fragment=new PhotoBlogFragment();
                    break;
                }
                case BackgroundImage:
                {
                    fragment=new BackgroundImageFragment();
                    break;
                }
                case Calendar_Test:
                {
                    fragment=new CalendarTestFragment();
                    break;
                }
                default:

            }
            return fragment;
        }

        @Override
        public void onBackPressed()
        {
            super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.note_display_activity);
            saveButton = (Button)findViewById(R.id.btnSave);
            calendarLayout=(LinearLayout)findViewById(R.id.calendar1);


            fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();

            // A missing extra and an extra of 0 both give 0, and 0 later means no fragment is
            // placed.
            themeId = getIntent().hasExtra("theme_id") ? getIntent().getIntExtra("theme_id", 0) : 0;


            // An explicit template_id takes precedence over the theme id for choosing the
            // template. The theme id still decides below whether anything is shown: with
            // template_id set and theme_id 0, the container stays empty.
            if (getIntent().hasExtra("template_id"))
            {
                template = (Templates) getIntent().getSerializableExtra("template_id");
            }
            else
            {
                template = Templates.fromInt(themeId);
            }

            if (themeId > 0)
            {
                transaction.replace(R.id.fragment_container, getFragment(template));
            }
            // Committed whether or not replace was queued; with themeId 0 the transaction is empty
            // and nothing is added.
            transaction.commit();

            Note data = new Note();
            // This value is kept only when the intent carries no note_id extra.
            noteId = 11;

            NoteDatabase.getInstance(this);

            if (getIntent().hasExtra("note_id"))
            {
                // These reads come after the fragment transaction, so the theme id taken here
                // cannot change which fragment was chosen.
                noteId = getIntent().getIntExtra("note_id", 0);
                AppLog.e(TAG,"" + getIntent().getIntExtra("theme_id",0));
                themeId = getIntent().getIntExtra("theme_id",0);


            }


        }
    }
