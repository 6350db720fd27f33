/*
 * Starts NoteDisplayActivity with note id 0 and the Budget template id and runs it through setup.
 * It then checks that the fragment in fragment_container is a BudgetFragment.
 */
package yw.nkoza.scribbleapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.nkoza.scribbleapp.activity.NoteDisplayActivity;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.fragment.BudgetFragment;
import yw.wemet.ngageapp.R;

/**
 * A note template opened from the template picker shows the page of that template.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDisplayActivityTest {

    @Test
    public void budgetTemplateShowsTheBudgetPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDisplayActivity.class)
                .putExtra("note_id", 0)
                .putExtra("theme_id", Templates.Budget.getValue());
        // setup drives the activity through create, start and resume to visible. The fragment the
        // activity placed while starting must therefore be in the container when it is read.
        NoteDisplayActivity activity = Robolectric.buildActivity(NoteDisplayActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof BudgetFragment);
    }
}
