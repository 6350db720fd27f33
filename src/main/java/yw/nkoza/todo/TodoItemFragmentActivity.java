/*
 * Shows the notes of one journal folder either as a grid or as a swipeable pager, and opens
 * ScribbleActivity to edit a note or add one. The folder path comes from the launching intent.
 * Each view reads the first .json file in that folder to get the asset id and page settings, then
 * loads that asset's notes from NoteDatabase. The grid also walks the folder tree with listfJson
 * to collect template master entries for its adapter and click handlers. The toggle icons rebuild
 * the whole screen with setContentView, and the fields notes, noteIds, journal and templates are
 * shared between these rebuilds.
 */
package yw.nkoza.todo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.nkoza.scribbleapp.activity.ScribbleActivity;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.model.Theme;
import yw.nkoza.scribbleapp.database.NoteDatabase;
import yw.nkoza.scribbleapp.jsonmodel.AssetResponseDetail;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ToastUtil;

/**
 * Besides building the views, the activity receives permission outcomes through
 * onPermissionFinalResult.
 */
public class TodoItemFragmentActivity extends FragmentActivity implements PermissionListener {

    /**
     * Replaced on every rebuild with the notes stored for the current asset id; grid positions
     * index straight into this list.
     */
    private List<Note> notes = new ArrayList<>();
    private String folderName;
    /**
     * Note ids in the same order as notes. showPagerView clears it before refilling, while
     * showGridView only appends.
     */
    private ArrayList<Integer> noteIds = new ArrayList<>();
    private ViewPager pager;
    private ImageView leftArrow, rightArrow;
    private NotePagerAdapter notePagerAdapter;
    private TemplatePagerAdapter templatePagerAdapter;
    /**
     * Filled by Gson from the folder JSON's ResponseDetail in showGridView; stays null when there
     * is no JSON file or no ResponseDetail. The click handlers read its first journal_info entry.
     */
    AssetResponseDetail journal;
    private java.lang.String userPageChoice;
    private java.lang.String pagesForJournal;
    private ArrayList<String> pageTemplates;
    List<String> templateNames;
    private int noteId;
    private ImageView plusButton;
    private Bitmap noteImage;
    /**
     * Set from no_pages_for_journal when user_page_choice is not "0"; when above zero it replaces
     * the note count as the number of grid pages walked.
     */
    private int pageCount = 0;
    NoteGridAdapter gridAdapter;
    /**
     * Receives every template master entry that listfJson finds under the folder.
     */
    List<AssetResponseDetail.Master> templates = new ArrayList<>();
    private JSONObject responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A file system path, later wrapped in File objects rather than resolved through app
        // storage.
        folderName = getIntent().getStringExtra("foldername");
        showGridView();
    }

    /**
     * Builds the grid screen. Page settings come from the folder JSON, notes from the database,
     * and per-page template images and template masters from the files under the folder. It then
     * wires the note click, the plus button and the view toggles.
     */
    private void showGridView() {
        setContentView(R.layout.todo_grid);

        // Stays 0 when the JSON is missing or has no journal_info; getAllData then looks up notes
        // for asset 0.
        int asset = 0;

        File folder = new File(folderName);
        File jsonFile = null;
        // Only the first .json entry in listFiles order is used; any others in the top folder are
        // ignored here.
        for (File file : folder.listFiles()) {
            if (file.getAbsolutePath().endsWith(".json")) {
                jsonFile = file;
                break;
            }
        }

        plusButton = (ImageView) findViewById(R.id.btn_plus);

        try {
            if (jsonFile != null) {
                FileInputStream fis = new FileInputStream(jsonFile);

                // The whole file is read into one buffer sized by available() and decoded as UTF-8
                // before JSON parsing.
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();

                responseJson = new JSONObject(new String(buffer, "UTF-8"));
                // getString yields the nested object's JSON text, which Gson maps onto
                // AssetResponseDetail.
                if (responseJson.has("ResponseDetail")) {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    journal = gson.fromJson(responseJson.getString("ResponseDetail"), AssetResponseDetail.class);
                    if (journal != null) {
                        if(journal.getJournal_info().size() >0){
                            // The asset id arrives as a string, e.g. "42" becomes 42; a
                            // non-numeric value throws and lands in the catch below.
                            asset = Integer.parseInt(journal.getJournal_info().get(0).getAssetid());
                        }
                        // Any choice other than "0" shows the plus button and uses the journal's
                        // fixed page count; "0" hides the button and leaves pageCount unchanged.
                        if (!journal.getJournal_info().get(0).getUser_page_choice().equals("0")) {
                            plusButton.setVisibility(View.VISIBLE);
                            pageCount = Integer.parseInt(journal.getJournal_info().get(0).getNo_pages_for_journal());
                        } else {
                            plusButton.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        } catch (Exception ignore) {
            // Read or parse failures are only printed; the method carries on with whatever asset
            // and pageCount were set before the failure.
            ignore.printStackTrace();
        }
        notes = new Note().getAllData(NoteDatabase.getInstance(this), asset);
        int col = notes.size();
        // With a fixed page count the loop walks pages, not notes, e.g. 5 pages with 3 notes gives
        // indices 0 to 4, and indices 3 and 4 fail on notes.get and go to the outer catch.
        if (pageCount > 0)
            col = pageCount;
        Log.e("TodoItem", folderName);
        List<String> templateUri = new ArrayList<>();
        for (int i = 0; i < col; i++) {
            try {
                noteId = notes.get(i).getId();
                noteIds.add(noteId);
                try {
                    // Looks for the note's image in the app's private files under "NOTE_IMG_" plus
                    // the note id. A missing file throws, which sends this page to the template
                    // search below.
                    noteImage = BitmapFactory.decodeStream(openFileInput("NOTE_IMG_" + notes.get(i).getId()));
                    if (i == 0) {
                        templateUri.add(null);
                    } else {
                        templateUri.add(null);
                    }
                } catch (Exception ignore) {
                    // No saved image for this note: collect template images from the template folders
                    jsonFile = null;
                    ignore.printStackTrace();
                    // The search only descends into a subfolder named exactly "template", then
                    // into each of its subdirectories, and reads every .json file found there.
                    for (File file : folder.listFiles()) {
                        Log.e("TodoItem 1", file.getName());
                        if (file.isDirectory() && file.getName().equals("template")) {

                            for (File tmpfolder : file.listFiles()) {
                                Log.e("TodoItem 2", tmpfolder.getName());
                                if (tmpfolder.isDirectory()) {

                                    for (File tmpjsonfile : tmpfolder.listFiles()) {
                                        Log.e("TodoItem 3", tmpjsonfile.getName());
                                        if (tmpjsonfile.getAbsolutePath().endsWith(".json")) {
                                            jsonFile = tmpjsonfile;

                                            if (jsonFile != null) {
                                                try{
                                                    FileInputStream fis = new FileInputStream(jsonFile);

                                                    int size = fis.available();
                                                    byte[] buffer = new byte[size];
                                                    fis.read(buffer);
                                                    fis.close();

                                                    JSONObject jsondata = new JSONObject(new String(buffer, "UTF-8"));
                                                    if (jsondata.has("ResponseDetail")) {
                                                        Log.e("TodoItem", jsondata.toString());
                                                        JSONObject template = jsondata.getJSONObject("ResponseDetail");
                                                        JSONObject templateMaster = template.getJSONObject("template_master");
                                                        JSONArray masterList = templateMaster.getJSONArray("master");
                                                        for (int n1 = 0; n1 < masterList.length(); ++n1) {
                                                            // An image is added only when the journal template
                                                            // at the same index lists this page, e.g. i = 1
                                                            // checks for_pages for "2". A journal with fewer
                                                            // templates than pages throws here and is caught
                                                            // below.
                                                            if (masterList.getJSONObject(n1).has("template_image") &&
                                                                    journal.getJournal_info().get(0).getTemplate().get(i).getFor_pages().contains("" + (i + 1)))
                                                                templateUri.add(masterList.getJSONObject(n1).getString("template_image"));
                                                        }

                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure for this index, including an index beyond the note list, is printed
                // and the loop moves to the next page, so templateUri gets no entry for it.
                ex.printStackTrace();
                if (journal != null) {
                    for (AssetResponseDetail.template template : journal.getJournal_info().get(0).getTemplate()) {
                        if (template.getFor_pages().contains("" + (i + 1))) {
                        }
                    }
                }
            }
        }

        // Searches from the folder root, so the top-level journal JSON and the template JSON files
        // are all scanned for template_master entries.
        listfJson(folder.getAbsolutePath(), templates);

        // The adapter gets the note list, the per-page template images and all collected masters;
        // the false flag is passed as given.
        gridAdapter = new NoteGridAdapter(this, notes, folderName, asset, false, templateUri, templates);

        GridView grid = (GridView) findViewById(R.id.grid);
        ImageView gridView = (ImageView) findViewById(R.id.grid_view);
        ImageView pagerView = (ImageView) findViewById(R.id.pager_view);
        // The pager toggle is hidden while the grid is shown.
        pagerView.setVisibility(View.GONE);
        grid.setAdapter(gridAdapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single CheckList theme is built so its id can be passed as theme_id.
                List<Theme> themes = new ArrayList<>();
                themes.add(new Theme(Templates.CheckList, "Check List Template"));

                Intent intent = new Intent(TodoItemFragmentActivity.this, ScribbleActivity.class);

                // If any journal template lists the tapped page (position 0 checks "1"), the first
                // collected master is sent as JSON, whichever template matched. Otherwise no
                // template_json extra is added.
                for (AssetResponseDetail.template template : journal.getJournal_info().get(0).getTemplate()) {

                    if (template.getFor_pages().contains("" + (position + 1))) {

                        intent.putExtra("template_json", new GsonBuilder().create().toJson(templates.get(0), AssetResponseDetail.Master.class));
                        break;
                    }
                }

                intent.putExtra("folder_path", folderName);
                // Uses the same position to pick the note, so grid order must match the notes list
                // order.
                intent.putExtra("note_id", notes.get(position).getId());
                intent.putExtra("theme_id", themes.get(0).getId());


                startActivity(intent);
            }
        });
        pagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPagerView();
            }
        });
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGridView();
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Theme> themes = new ArrayList<>();
                themes.add(new Theme(Templates.CheckList, "Check List Template"));

                Intent intent = new Intent(TodoItemFragmentActivity.this, ScribbleActivity.class);

                // The loop always stops after its first pass, so the first collected master is
                // sent whenever the journal has at least one template. A journal with no templates
                // sends none.
                for (AssetResponseDetail.template template : journal.getJournal_info().get(0).getTemplate()) {

                    String templateSrc = new GsonBuilder().create().toJson(templates.get(0), AssetResponseDetail.Master.class);
                    intent.putExtra("template_json", templateSrc);
                    Log.e("TEMPLATE", templateSrc);
                    break;
                }

                intent.putExtra("folder_path", folderName);
                // Note id 0 is passed for the plus button, marking a new page instead of an
                // existing note.
                intent.putExtra("note_id", 0);
                intent.putExtra("theme_id", themes.get(0).getId());


                startActivity(intent);
            }
        });

    }

    /**
     * Builds the pager screen from the same folder JSON, but parses its note_info array by hand.
     * "0" in user_page_choice gives one pager page per template page, and any other value gives
     * one page per stored note.
     */
    private void showPagerView() {
        setContentView(R.layout.item_todo_fragment);
        leftArrow = (ImageView) findViewById(R.id.img_left_arr);
        rightArrow = (ImageView) findViewById(R.id.img_right_arr);
        ImageView gridView = (ImageView) findViewById(R.id.grid_view);
        ImageView pagerView = (ImageView) findViewById(R.id.pager_view);

        Note note = new Note();
        NoteDatabase db = NoteDatabase.getInstance(this);
        pager = (ViewPager) findViewById(R.id.todo_viewpager);

        int assetId = 0;

        File folder = new File(folderName);
        File jsonFile = null;
        for (File file : folder.listFiles()) {
            if (file.getAbsolutePath().endsWith(".json")) {
                jsonFile = file;
                break;
            }
        }

        if (jsonFile != null) {
            try {
                FileInputStream fis = new FileInputStream(jsonFile);

                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();

                responseJson = new JSONObject(new String(buffer, "UTF-8"));

                if (responseJson.has("ResponseDetail")) {
                    JSONObject template = responseJson.getJSONObject("ResponseDetail");
                    // Each note_info entry overwrites assetId, pagesForJournal and userPageChoice,
                    // so the last entry's values are the ones used after the loop.
                    if (template.has("note_info") ) {
                        JSONArray responseArray = template.getJSONArray("note_info");
                        for (int i = 0; i < responseArray.length(); ++i) {
                            JSONObject jsonTemplate = responseArray.getJSONObject(i);
                            if (jsonTemplate.has("assetid"))
                                assetId = Integer.parseInt( jsonTemplate.getString("assetid"));
                            if (jsonTemplate.has("no_pages_for_journal"))
                                pagesForJournal = jsonTemplate.getString("no_pages_for_journal");
                            if (jsonTemplate.has("user_page_choice"))
                                userPageChoice = jsonTemplate.getString("user_page_choice");
                            if (userPageChoice.equals("0"))
                                pageTemplates = new ArrayList<>(1);
                            else
                                pageTemplates = new ArrayList<>(Integer.parseInt(pagesForJournal));
                            if (jsonTemplate.has("template")) {
                                JSONArray templateArray = jsonTemplate.getJSONArray("template");
                                for (int j = 0; j < templateArray.length(); ++j) {
                                    JSONObject object = templateArray.getJSONObject(j);

                                    String templateId = object.getString("template_id");
                                    String templateName = object.getString("template_name");
                                    String templateZip = object.getString("template_zip");
                                    String forPages = object.getString("for_pages");
                                    // Adds the template id once per listed page, e.g. for_pages
                                    // "1,3,4" adds it three times and "2" adds it once. The list
                                    // then follows the order of the template array, not page
                                    // numbers.
                                    if (forPages.contains(",")) {
                                        String[] pages = forPages.split(",");
                                        for (int f = 0; f < pages.length; ++f) {
                                            pageTemplates.add(templateId);
                                        }
                                    } else {
                                        pageTemplates.add(templateId);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // Each failure type is only printed, and the pager is still built from whatever
                // was parsed so far.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            notes = note.getAllData(db, assetId);
            // Cleared first so switching to the pager again does not duplicate ids from earlier
            // builds.
            noteIds.clear();
            for (int i = 0; i < notes.size(); i++) {
                try {
                    noteId = notes.get(i).getId();
                    noteIds.add(noteId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (userPageChoice.equals("0")) {
                // With no template pages no adapter is set, and the pager stays empty.
                if (pageTemplates.size() > 0) {
                    templatePagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), pageTemplates, folderName, assetId, false);
                    pager.setAdapter(templatePagerAdapter);
                    templatePagerAdapter.notifyDataSetChanged();
                }
            } else {
                System.out.println("note");
                templateNames = new ArrayList<>();
                if (noteIds.size() > 0)
                    notePagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), noteIds, folderName, assetId, true);
                else {
                    // With no stored notes a single placeholder id 0 is paged, and the false flag
                    // is passed instead of true.
                    noteIds.add(0);
                    notePagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), noteIds, folderName, assetId, false);
                }

                pager.setAdapter(notePagerAdapter);

                notePagerAdapter.notifyDataSetChanged();
            }
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPage = pager.getCurrentItem();
                    // ViewPager clamps the target index, so pressing left on the first page or
                    // right on the last one has no effect.
                    pager.setCurrentItem(currentPage - 1, true);
                }
            });

            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPage = pager.getCurrentItem();
                    pager.setCurrentItem(currentPage + 1, true);
                }
            });

            pagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the pager from scratch, rereading the JSON and the database.
                    showPagerView();
                }
            });

            gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGridView();
                }
            });

            // The button is looked up again because setContentView replaced the grid layout and
            // its views.
            plusButton = (ImageView) findViewById(R.id.btn_plus);
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This plus button sends only the folder path: no note id, theme or template.
                    Intent intent = new Intent(TodoItemFragmentActivity.this, ScribbleActivity.class);
                    intent.putExtra("folder_path", folderName);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Walks the directory tree depth-first and appends every master entry found under
     * ResponseDetail.template_master.master in each .json file to files. Results follow listFiles
     * order, and files already holding entries are kept.
     */
    public void listfJson(String directoryName, List<AssetResponseDetail.Master> files) {
        File directory = new File(directoryName);


        File[] fList = directory.listFiles();
        for (File file : fList) {

            if (file.isFile() && file.getName().endsWith(".json")) {
                File jsonFile = null;
                jsonFile = file;
                if (jsonFile != null) {
                    try{
                        FileInputStream fis = new FileInputStream(jsonFile);

                        int size = fis.available();
                        byte[] buffer = new byte[size];
                        fis.read(buffer);
                        fis.close();

                        JSONObject jsondata = new JSONObject(new String(buffer, "UTF-8"));
                        if (jsondata.has("ResponseDetail")) {
                            Log.e("TodoItem", jsondata.toString());
                            JSONObject template = jsondata.getJSONObject("ResponseDetail");
                            JSONObject templateMaster = template.getJSONObject("template_master");
                            JSONArray masterList = templateMaster.getJSONArray("master");
                            for (int n = 0; n < masterList.length(); ++n) {
                                // Each master object is re-serialised to text and mapped by Gson
                                // onto AssetResponseDetail.Master.
                                files.add(new GsonBuilder().create().fromJson(masterList.getJSONObject(n).toString(), AssetResponseDetail.Master.class));
                            }
                        }
                    }catch (Exception ignore){
                        // A file that cannot be read or lacks the expected keys is skipped; the
                        // walk continues with the next entry.
                        ignore.printStackTrace();
                    }

                }
            } else if (file.isDirectory()) {
                // Directories named "_Tmp" are not descended into; all other subdirectories are
                // searched recursively.
                if (!file.getName().equals("_Tmp")) {
                    listfJson(file.getAbsolutePath(), files);
                }
            }
        }
    }

    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> deniedResponses, PermissionToken token) {
        ToastUtil.showTempShortToast("Assetfragment activity");
        if (deniedResponses != null && deniedResponses.size() > 0) {
            // Any denied response first shows a rationale, and the activity finishes once that
            // callback runs.
            PermissionHelper.showPermissionRationale(this, token, requestCode, new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        }
        if (report != null) {
            // With nothing denied, the request code is read and nothing else happens.
            if (report.getDeniedPermissionResponses().size() == 0) {
                report.getPermissionRequestCode();

            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {
                // A plain denial only finishes the activity for request code 77; other codes fall
                // through with no action.
                if (report.getPermissionRequestCode() == 77) {
                    finish();
                }
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                // A permanent denial sends the user to the settings screen and finishes when the
                // callback returns.
                PermissionHelper.goToSettings(this, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, the grid is built twice on first start. Coming back
        // from ScribbleActivity always shows the grid again with fresh data, even if the pager was
        // showing before.
        showGridView();
    }
}
