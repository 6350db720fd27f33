/*
 * Home screen whose tiles open the notes chooser, the journal and the document list, plus a button
 * that jumps straight into one note template. Each click handler builds its own intent and starts
 * an activity; the handlers share no state beyond the views found in onCreate. As a
 * PermissionListener, it receives the final permission outcome and closes itself on refusal. That
 * happens after a rationale, on one request code, or after sending the user to the settings
 * screen.
 */
package yw.nkoza.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import yw.nkoza.scribbleapp.adapter.TemplateListAdapter;
import yw.nkoza.scribbleapp.activity.NoteDisplayActivity;
import yw.nkoza.scribbleapp.activity.NotesChooser;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.model.Theme;
import yw.nkoza.ui.activity.FileDisplayActivity;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ToastUtil;

public class NkozaViewActivity extends NgageBaseFragmentActivity implements PermissionListener {
    private LinearLayout moreLayout;
    private LinearLayout journalLayout;
    private LinearLayout documentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigationtemp);
        // getSupportActionBar returns null when the window has no action bar, so this call depends
        // on the activity's theme providing one.
        getSupportActionBar().hide();

        moreLayout = findViewById(R.id.morelay44);
        journalLayout = findViewById(R.id.ll_journal);
        documentLayout = findViewById(R.id.btnDocument);
        // The more tile and the journal tile send opposite isTodo flags to different target
        // activities.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NkozaViewActivity.this,NotesChooser.class);
                intent.putExtra("isTodo",true);
                startActivity(intent);
            }
        });

        journalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NkozaViewActivity.this, TodoFragmentActivity.class) ;
                intent.putExtra("isTodo", false);
                startActivity(intent);
            }
        });

        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NkozaViewActivity.this, FileDisplayActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.reminderButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
        // Builds the same nine-entry list, in the same order, as the picker in NotesChooser but
        // shows no dialog; the adapter is used only to look an entry up.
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

        final TemplateListAdapter templateAdapter = new TemplateListAdapter(NkozaViewActivity.this, list);
        Intent intent = new Intent(NkozaViewActivity.this, NoteDisplayActivity.class);
        intent.putExtra("note_id", 0);
        // Index 8 is the ninth and last entry added, Calendar_Test, so this button always opens
        // NoteDisplayActivity with that template's id. Since no template_id is sent,
        // NoteDisplayActivity resolves the template from theme_id.
        intent.putExtra("theme_id", templateAdapter.getItem(8).getId());
        startActivity(intent);
            }
        });
    }

    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> denied, PermissionToken token) {
        ToastUtil.showTempShortToast("Assetfragment activity");
        if (denied != null && denied.size() > 0) {
            PermissionHelper.showPermissionRationale(this, token, requestCode, new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });


        }
        // When there are no denials, nothing happens beyond reading the request code. When some
        // permissions are denied but none permanently, the activity finishes only for request code
        // 77. Any permanent denial opens the app settings via PermissionHelper, with finish as the
        // callback.
        if (report != null) {
            if (report.getDeniedPermissionResponses().size() == 0) {
                // Permission is granted
                report.getPermissionRequestCode();

            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {

                if (report.getPermissionRequestCode() == 77) {
                    finish();
                }


            } else if (report.isAnyPermissionPermanentlyDenied()) {
                // At least one permission is permanently denied
                PermissionHelper.goToSettings(this, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });


            }
        }
    }

}
