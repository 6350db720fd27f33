/*
 * Hosts a note editor. onCreate loads a note from NoteDatabase, either by note id or by an asset
 * id read from a JSON file in a supplied folder. It then applies the note's stored background
 * image, colour or texture and, for the calendar theme, its date, and shows the entries through a
 * NoteAdapter in a RecyclerView. Toolbar actions change the NotesMaster held by the adapter: a
 * gallery pick returns through onActivityResult, colour picks through SpectrumDialog callbacks,
 * and photos through the CameraCaptureFragment listener methods onCapture and onCancel. The
 * calendar and dateParts fields carry the chosen date between the Caldroid picker, the calendar
 * grid and saveNote, which persists the master and renders the container to a PNG.
 */
package yw.nkoza.scribbleapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

import yw.nkoza.scribbleapp.adapter.CalendarAdapter;
import yw.nkoza.scribbleapp.adapter.NoteAdapter;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.database.NoteDatabase;
import yw.nkoza.scribbleapp.fragment.CameraCaptureFragment;
import yw.nkoza.scribbleapp.jsonmodel.AssetResponseDetail;
import yw.nkoza.scribbleapp.model.NotesMaster;
import yw.nkoza.scribbleapp.common.AppLog;
import yw.nkoza.scribbleapp.common.Templates;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.ImageLoader;

public class ScribbleActivity extends AppCompatActivity implements CameraCaptureFragment.CameraEventListner {

    /**
     * Used both as the log tag and as the prefix of the colour dialogs' fragment tags.
     */
    private static String TAG = ScribbleActivity.class.getSimpleName();
    public RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    public NoteAdapter adapter;
    /**
     * noteId falls back to 11 when the intent has no note_id, and themeId then stays 0; themeId is
     * compared with the Calendar template value to decide whether the date block is shown.
     */
    int noteId,themeId;
    Button saveButton;
    View container;
    /**
     * Created only for the calendar theme in onCreate. saveNote writes its time into the first
     * entry only when it is not null, and both the picker listener and the stored-date restore
     * write into it.
     */
    Calendar calendar;
    CalendarAdapter calendarAdapter;
    public LinearLayout calendarLayout;
    TextView monthText,dateText,dayText;
    SimpleDateFormat dateFormat,monthFormat,dayFormat;
    GridView gridView;
    /**
     * Holds day of month, month and year in that order, all taken from calendar; the month counts
     * from 0 as Calendar.MONTH does, so March is stored as 2.
     */
    int[] dateParts = new int[]{0, 0, 0};
    /**
     * backgroundColor becomes an empty string when a gallery image is chosen as background, and a
     * "#RRGGBB" string when the colour picker is used.
     */
    String backgroundColor = "#ff000000", textColor = "#000000";
    /**
     * Parsed content of the folder's JSON file; it stays null without folder_path or when parsing
     * fails, and that null later skips the template styling step.
     */
    JSONObject response = null;
    Bitmap bitmap = null;
    Button backgroundButton,backgroundColorButton,textColorButton,textureButton,cameraButton;
    SpectrumDialog colorDialog;


    EditText titleEdit;
    ImageView backButton;
    RelativeLayout fragmentContainer;
    /**
     * Non-null only while the camera fragment is shown; onCancel clears it.
     */
    private CameraCaptureFragment captureFragment;
    private CaldroidFragment caldroidFragment;

    /**
     * Copies a file from the app's private files directory, opened by name through openFileInput,
     * to the root of external storage under the name "/<name>.png".
     */
    private void exportNoteImage(String fileName) {
        try {
            File externalDirectory = null;
            externalDirectory = Environment.getExternalStorageDirectory();

            File dataDirectory = Environment.getDataDirectory();
            String internalDatabaseFilePath = "/data/" + getApplicationContext().getPackageName() + "/files/" + fileName;
            String saveFileName = "/" + fileName+".png";
            File externalDatabaseFile = new File(externalDirectory, saveFileName);

            FileChannel sourceFileChannel = null;
            FileChannel destinationFileChannel = null;

                sourceFileChannel = openFileInput(fileName).getChannel();
                destinationFileChannel = new FileOutputStream(externalDatabaseFile).getChannel();
                // transferFrom copies from position 0 up to the source's size, so the whole
                // private file is moved across in one call.
                destinationFileChannel.transferFrom(sourceFileChannel, 0, sourceFileChannel.size());
                sourceFileChannel.close();
                destinationFileChannel.close();

                if(externalDatabaseFile.exists()){
                    externalDatabaseFile.delete();
                }
        }
        catch(IOException e) {
            // Failures are only printed; the caller gets no signal whether the export happened.
            e.printStackTrace();
        }
    }


    /**
     * Pulls edits into the model, stamps date and title, and persists the master through
     * Note.saveData with the given Gson type. It then renders the container into a PNG named
     * NOTE_IMG_<id> in private storage and passes that name to exportNoteImage.
     */
    private void saveNote(NoteAdapter noteAdapter, Type type) {

        // updateData runs first so the master holds what is currently typed in the list before the
        // date, the title and the save act on it.
        noteAdapter.updateData();

        NoteDatabase noteDatabase = NoteDatabase.getInstance(this);
        Note note = new Note();

        if(calendar!=null){
            // The chosen date goes into the first entry only; with the calendar theme this is the
            // value onCreate reads back to restore the date. An empty entry list makes get(0)
            // throw here.
            noteAdapter.getNotesMaster().getNote().getNotes().get(0).setDt(calendar.getTimeInMillis());
        }

        if((container.getBackground()!=null && container.getBackground().equals(new ColorDrawable(Color.parseColor("#00e9aa2c"))))){
            container.setBackgroundColor(Color.parseColor("#e9aa2c"));
        }

        if((findViewById(R.id.mainlayout).getBackground()!=null && findViewById(R.id.mainlayout).getBackground().equals(new ColorDrawable(Color.parseColor("#e9aa2c"))))){
            container.setBackgroundColor(Color.parseColor("#e9aa2c"));
        }

        // The drawing cache is enabled here and read after saving, so the PNG shows the background
        // set just above.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();

        // The default title is set first and replaced only when the title field is not empty;
        // whitespace-only text still counts as a title.
        noteAdapter.getNotesMaster().setTitle("Untitled Note");
        if(!titleEdit.getText().toString().equals("")){
            noteAdapter.getNotesMaster().setTitle(titleEdit.getText().toString());
        }

        // The id read below is taken from the master after this call, so the image file name
        // depends on what saving leaves in it.
        note.saveData(noteDatabase, noteAdapter.getNotesMaster(), type);

        AppLog.e(TAG,"generated id is "+noteAdapter.getNotesMaster().getId());

        Toast.makeText(this, "Note Saved Successfully !!!", Toast.LENGTH_LONG).show();

        Bitmap recyclerViewScreenshot = getRecyclerViewScreenshot(recyclerView);

        Bitmap bitmap = container.getDrawingCache();
        OutputStream fOutputStream = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SAVE/";
            AppLog.e(TAG,path);
            try {
                // MODE_PRIVATE writes into the app's own files directory, which is where
                // exportNoteImage reads from under the same name. PNG is lossless, so the quality
                // value 50 has no effect.
                fOutputStream = openFileOutput("NOTE_IMG_" + noteAdapter.getNotesMaster().getId(), Context.MODE_PRIVATE );
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
                exportNoteImage("NOTE_IMG_"+noteAdapter.getNotesMaster().getId());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Puts a new CameraCaptureFragment into the fragment container. commitAllowingStateLoss avoids
     * an exception if the activity state was already saved. onCapture and onCancel remove it
     * later.
     */
    private void showCaptureFragment(){
        captureFragment = new CameraCaptureFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.ScribbleActivity_fragcontainer,captureFragment)
                .commitAllowingStateLoss();

    }

    // Draws every adapter item, one below the other, into a single bitmap.
    public static Bitmap getRecyclerViewScreenshot(RecyclerView view) {
        // Only item 0 is measured, against the RecyclerView's current width with unbounded height.
        // The bitmap height is that height times the item count, so every item is taken to be as
        // tall as the first: 4 items with a first item 150 px tall give a 600 px bitmap.
        int size = view.getAdapter().getItemCount();
        // One holder of view type 0 is created and rebound for every position, so the adapter's
        // other view types are not used for the snapshot.
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().onBindViewHolder(holder, 0);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        Bitmap bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), holder.itemView.getMeasuredHeight()*size, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        bigCanvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        int iHeight = 0;
        // Each item is drawn from its drawing cache at the running offset iHeight. The cache is
        // destroyed right after, so the next bind builds a fresh one.
        holder.itemView.setDrawingCacheEnabled(true);
        holder.itemView.buildDrawingCache();
        bigCanvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, iHeight, paint);
        holder.itemView.setDrawingCacheEnabled(false);
        holder.itemView.destroyDrawingCache();
        iHeight+=holder.itemView.getMeasuredHeight();
        // Items from position 1 reuse the holder without a new measure or layout, so each keeps
        // the first item's size and iHeight grows by that same height each time.
        for (int i = 1; i < size; i++) {
            view.getAdapter().onBindViewHolder(holder, i);
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            bigCanvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, iHeight, paint);
            iHeight += holder.itemView.getMeasuredHeight();
            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();
        }
        return bigBitmap;
    }

    /**
     * Asks the enum constant for its number; onCreate compares themeId with
     * getValue(Templates.Calendar).
     */
    public int getValue(Templates templateType){
        return templateType.getValue(templateType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1100 is the request code used by the background button's picker; a cancelled pick or a
        // result without a Uri leaves everything unchanged.
        if (requestCode == 1100 && resultCode == RESULT_OK && null != data && data.getData()!=null) {
            Uri uri = data.getData();
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                findViewById(R.id.container).setBackground(new BitmapDrawable(getResources(), bitmap));
                // "#00e9aa2c" has alpha 00, so the main layout becomes fully transparent and only
                // the container's image shows.
                findViewById(R.id.mainlayout).setBackgroundColor(Color.parseColor("#00e9aa2c"));
                backgroundColor = "";
                // Choosing an image clears colour and texture in the model, much as the colour
                // picker clears image and texture.
                adapter.getNotesMaster().getNote().setBackground_color(null);
                adapter.getNotesMaster().getNote().setTexture_id(null);
                // The stored image name is the fixed file name written below, so each pick
                // overwrites the same file; onCreate later opens it by this name with
                // openFileInput.
                adapter.getNotesMaster().getNote().setBackground_img("BACKGROUND_IMG_");
                // Resource 0 removes any texture drawable from the calendar block.
                calendarLayout.setBackgroundResource(0);
                adapter.notifyDataSetChanged();

                OutputStream fOutputStream = null;
                try {
                    fOutputStream = openFileOutput("BACKGROUND_IMG_", Context.MODE_PRIVATE );
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Removes the camera fragment if one is shown and forgets it, so a second call does nothing;
     * onCapture also ends by calling this.
     */
    @Override
    public void onCancel() {
        if(captureFragment != null){
            getFragmentManager().beginTransaction().remove(captureFragment).commit();
            captureFragment = null;
        }
    }

    @Override
    public void onCapture(String path) {
        if(adapter != null){
            ImageLoader.with(this)
                    .loadBitmap(path, FolderPaths.get_NGAGE_FOLDER_TODOS()+"/IMG_"+ System.currentTimeMillis()+".jpg")
                    .setCallbackListner(new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoadCompressedFilePath(String paths) {
                            adapter.getNotesMaster().getNote().getNotes().get(adapter.getTmpposition()).setImg_path(paths);
                            adapter.notifyItemChanged(adapter.getTmpposition());
                        }
                    });
        }

        // The fragment is removed whether or not an adapter exists.
        onCancel();


    }

    /**
     * Order matters here: views are bound, the note is loaded, and its background and date are
     * applied. Only then is the adapter built from the loaded master, so the later template
     * changes and the button handlers act on adapter.getNotesMaster().
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scribble_activity);

        titleEdit = (EditText)findViewById(R.id.note_title);
        fragmentContainer = (RelativeLayout)findViewById(R.id.fragment_container);
        saveButton = (Button) findViewById(R.id.btnSave);
        calendarLayout = (LinearLayout)findViewById(R.id.calendar1);
        backButton = (ImageView)findViewById(R.id.btnback);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleEdit.setSelectAllOnFocus(true);

        // Opaque default background, replaced further down when the note has a stored image or
        // colour.
        findViewById(R.id.mainlayout).setBackgroundColor(Color.parseColor("#e9aa2c"));

        backgroundButton = (Button)findViewById(R.id.background_btn);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setType("image/*");

                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Request code 1100 is what onActivityResult checks for.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1100);


            }
        });

        backgroundColorButton = (Button)findViewById(R.id.background_color_btn);
        backgroundColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorDialog = new SpectrumDialog.Builder(ScribbleActivity.this)
                        .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener(){
                            @Override
                            public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                                // Only a positive result is applied. The colour is reduced to
                                // "#RRGGBB" by masking off alpha, for example 0x80336699 becomes
                                // "#336699", so the stored colour is opaque when parsed back.
                                if(positiveResult){
                                    Log.e(TAG, "here in positive result " + String.format("#%06X", (0xFFFFFF & color)) );
                                    container.setBackgroundColor(color);
                                    backgroundColor = String.format("#%06X", (0xFFFFFF & color));
                                    // The view background changes even when adapter is null, but
                                    // the model changes only when it exists; there, setting a
                                    // colour clears image and texture.
                                    if(adapter!=null){
                                        adapter.getNotesMaster().getNote().setBackground_color(backgroundColor);
                                        adapter.getNotesMaster().getNote().setBackground_img(null);
                                        adapter.getNotesMaster().getNote().setTexture_id(null);
                                        adapter.notifyDataSetChanged();
                                        calendarLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                                    }

                                }else {
                                    Log.e(TAG, "here in else positive result " + color);
                                }
                            }
                        })
                        .setDismissOnColorSelected(false)
                        .setColors(R.array.rainbow)
                        .build();



                // The random suffix gives each dialog its own fragment tag.
                colorDialog.show(getSupportFragmentManager(), TAG + new Random().nextInt());
            }
        });

        textColorButton = (Button)findViewById(R.id.text_color_btn);
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorDialog = new SpectrumDialog.Builder(ScribbleActivity.this)
                        .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener(){
                            @Override
                            public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                                if(positiveResult){
                                    Log.e(TAG, "here in positive result " + String.format("#%06X", (0xFFFFFF & color)) );
                                    // Same masking as the background picker. The text colour lives
                                    // only in the model and reaches the rows through
                                    // notifyDataSetChanged.
                                    textColor = String.format("#%06X", (0xFFFFFF & color));
                                    if(adapter!=null){
                                        adapter.getNotesMaster().getNote().setText_color(textColor);
                                        adapter.notifyDataSetChanged();
                                    }

                                }else {
                                    Log.e(TAG, "here in else positive result " + color);
                                }
                            }
                        })
                        .setDismissOnColorSelected(false)
                        .setColors(R.array.rainbow)
                        .build();



                colorDialog.show(getSupportFragmentManager(), TAG + new Random().nextInt());

            }
        });

        textureButton = (Button)findViewById(R.id.select_texture_btn);
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the texture clears the colour and sets texture id "1". onCreate shows
                // the texture drawable on the calendar block whenever texture_id is not null.
                adapter.getNotesMaster().getNote().setBackground_color(null);
                adapter.getNotesMaster().getNote().setTexture_id("1");
                calendarLayout.setBackgroundResource(R.drawable.background_repeat);
                adapter.notifyDataSetChanged();
            }
        });

        cameraButton = (Button)findViewById(R.id.select_camera_btn);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptureFragment();


            }
        });


        NoteDatabase noteDatabase = NoteDatabase.getInstance(this);
        Note noteStore = new Note();

        // theme_id is read only when note_id is present; otherwise themeId keeps its default 0.
        if (getIntent().hasExtra("note_id")) {
            noteId = getIntent().getIntExtra("note_id", 0);
            AppLog.e(TAG, getIntent().getIntExtra("theme_id", 0)+"");
            themeId = getIntent().getIntExtra("theme_id", 0);

        } else
            noteId = 11;


        // For the calendar theme the date block starts on today's date; a stored date replaces it
        // further down.
        if(themeId==getValue(Templates.Calendar)) {
            calendarLayout.setVisibility(View.VISIBLE);
            // Current Date
            calendar = Calendar.getInstance();

            dateParts[0] = calendar.get(Calendar.DATE);
            dateParts[1] = calendar.get(Calendar.MONTH);
            dateParts[2] = calendar.get(Calendar.YEAR);

            monthText = (TextView) findViewById(R.id.txtmonth);
            dateText = (TextView) findViewById(R.id.txtdate);
            dayText = (TextView) findViewById(R.id.txtday);

            dateFormat = new SimpleDateFormat("dd");
            monthFormat = new SimpleDateFormat("MMM, yyyy");
            dayFormat = new SimpleDateFormat("EEEE");

            dateText.setText("" + dateFormat.format(calendar.getTime()));
            monthText.setText("" + monthFormat.format(calendar.getTime()));
            dayText.setText("" + dayFormat.format(calendar.getTime()));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // This constructor gets month and year only, the month counting from 0; the later
            // rebuilds pass day, month and year.
            calendarAdapter = new CalendarAdapter(ScribbleActivity.this, dateParts[1], dateParts[2], displaymetrics);

            gridView = (GridView) findViewById(R.id.gridview);
            gridView.setAdapter(calendarAdapter);
        }
        else {
            calendarLayout.setVisibility(View.GONE);
        }


        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click on the calendar block builds a new picker fragment.
                caldroidFragment = new CaldroidFragment();
                // When a saved instance state exists, the picker state is restored and then
                // shown in that branch.
                if (savedInstanceState != null) {
                    caldroidFragment.restoreStatesFromKey(savedInstanceState,
                            "CALDROID_SAVED_STATE");
                    caldroidFragment.show(getSupportFragmentManager(), "TAG");
                } else {
                    Bundle args = new Bundle();
                    Calendar cal = Calendar.getInstance();

                    if (calendar!=null){
                        cal = calendar;
                    }

                    // Calendar.MONTH counts from 0, and the picker's "month" argument is passed
                    // one higher, so month 2 is sent as 3. The picker opens on the note's chosen
                    // date when calendar exists, otherwise on today.
                    args.putInt("month", cal.get(Calendar.MONTH)+1);
                    args.putInt("year", cal.get(Calendar.YEAR));
                    args.putBoolean("enableSwipe", true);
                    args.putBoolean("sixWeeksInCalendar", true);
                    args.putBoolean("enableClickOnDisabledDates", false);

                    caldroidFragment.setArguments(args);
                    caldroidFragment.show(getSupportFragmentManager(), "TAG");
                    Calendar dateEvent = Calendar.getInstance();
                    dateEvent.add(Calendar.DATE, 1);

                }

                // Setup listener
                final CaldroidListener listener = new CaldroidListener() {

                    // The listener is attached after show. A picked date is written into calendar,
                    // the three labels are refreshed, and the grid is rebuilt with the full date
                    // before the picker is dismissed.
                    @Override
                    public void onSelectDate(Date date, View view) {
                        calendar.setTime(date);

                        dateParts[0] = calendar.get(Calendar.DATE);
                        dateParts[1] = calendar.get(Calendar.MONTH);
                        dateParts[2] = calendar.get(Calendar.YEAR);

                        monthText = (TextView) findViewById(R.id.txtmonth);
                        dateText = (TextView) findViewById(R.id.txtdate);
                        dayText = (TextView) findViewById(R.id.txtday);

                        dateFormat = new SimpleDateFormat("dd");
                        monthFormat = new SimpleDateFormat("MMM, yyyy");
                        dayFormat = new SimpleDateFormat("EEEE");

                        dateText.setText("" + dateFormat.format(calendar.getTime()));
                        monthText.setText("" + monthFormat.format(calendar.getTime()));
                        dayText.setText("" + dayFormat.format(calendar.getTime()));

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        calendarAdapter = new CalendarAdapter(ScribbleActivity.this, dateParts[0], dateParts[1], dateParts[2], displaymetrics);
                        calendarAdapter.notifyDataSetChanged();
                        gridView.setAdapter(calendarAdapter);


                        caldroidFragment.dismiss();
                    }

                };

                // Setup Caldroid
                caldroidFragment.setCaldroidListener(listener);



            }
        });

        // container is the view that the background handlers change and that saveNote snapshots.
        container = (RelativeLayout) findViewById(R.id.container);


        Note noteStore1 = null;

        // With folder_path, the first file ending in ".json" supplies an asset id for the lookup;
        // without it the note is found by noteId alone.
        if(getIntent().hasExtra("folder_path")){

            File[] files = new File(getIntent().getStringExtra("folder_path")).listFiles();
            //If this pathname does not denote a directory, then listFiles() returns null.
            File json_file = null;

            for (File file : files) {
                if(file.getAbsolutePath().endsWith(".json")){
                    json_file = file;
                    break;
                }
            }

            // asset_id stays 0 when there is no JSON file, no ResponseDetail, an empty
            // journal_info list or any parse error, and that 0 is still passed to getData.
            int asset_id = 0;
            try {
                if(json_file!=null) {
                    FileInputStream is = new FileInputStream(json_file);
                    // The buffer is sized from available() and filled by one read, then decoded as
                    // UTF-8.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String json = new String(buffer, "UTF-8");
                    response = new JSONObject(json);


                    if (response.has("ResponseDetail")) {
                        // ResponseDetail is read as a string and parsed again with Gson; only the
                        // first journal_info entry's asset id is used.
                        AssetResponseDetail journalResponse = new GsonBuilder().create().fromJson(response.getString("ResponseDetail"), AssetResponseDetail.class);
                        if (journalResponse != null) {
                            Log.e(TAG, journalResponse.getJournal_info().size() + " ");
                            if (journalResponse.getJournal_info().size() > 0) {
                                asset_id = Integer.parseInt(journalResponse.getJournal_info().get(0).getAssetid());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

            }
            noteStore1 = noteStore.getData(noteDatabase, asset_id, noteId);
        }
        else{
            noteStore1 = noteStore.getData(noteDatabase, noteId);
        }




        // A stored image wins over a stored colour. If the file cannot be opened or decoded, the
        // default background stays.
        if(noteStore1.getNote().getBackground_img()!=null) {
            try {
                Bitmap bitmap2 = BitmapFactory.decodeStream(openFileInput(noteStore1.getNote().getBackground_img()));

                if(bitmap2!=null){
                    findViewById(R.id.container).setBackgroundColor(Color.parseColor("#00e9aa2c"));
                    findViewById(R.id.mainlayout).setBackgroundColor(Color.parseColor("#00e9aa2c"));
                    findViewById(R.id.container).setBackground(new BitmapDrawable(getResources(), bitmap2));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(noteStore1.getNote().getBackground_color()!=null){
            findViewById(R.id.container).setBackgroundColor(Color.parseColor(noteStore1.getNote().getBackground_color()));
            findViewById(R.id.mainlayout).setBackgroundColor(Color.parseColor(noteStore1.getNote().getBackground_color()));
        }

        // themeId is checked first, which also means calendar was created above; a dt of 0 keeps
        // today's date.
        if(themeId==getValue(Templates.Calendar) && noteStore1.getNote().getNotes().get(0).getDt()!=0) {
            calendarLayout.setVisibility(View.VISIBLE);
            calendar.setTime(new Date(noteStore1.getNote().getNotes().get(0).getDt()));
            dateParts[0] = calendar.get(Calendar.DATE);
            dateParts[1] = calendar.get(Calendar.MONTH);
            dateParts[2] = calendar.get(Calendar.YEAR);

            monthText = (TextView) findViewById(R.id.txtmonth);
            dateText = (TextView) findViewById(R.id.txtdate);
            dayText = (TextView) findViewById(R.id.txtday);

            dateFormat = new SimpleDateFormat("dd");
            monthFormat = new SimpleDateFormat("MMM, yyyy");
            dayFormat = new SimpleDateFormat("EEEE");

            dateText.setText("" + dateFormat.format(calendar.getTime()));
            monthText.setText("" + monthFormat.format(calendar.getTime()));
            dayText.setText("" + dayFormat.format(calendar.getTime()));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // Unlike the first setup, the grid here is built with the day as well.
            calendarAdapter = new CalendarAdapter(ScribbleActivity.this, dateParts[0], dateParts[1], dateParts[2], displaymetrics);

            gridView = (GridView) findViewById(R.id.gridview);
            gridView.setAdapter(calendarAdapter);
        }

        titleEdit.setText(noteStore1.getTitle());

        // Any non-null texture id shows the repeating texture on the calendar block.
        if(noteStore1.getNote().getTexture_id()!=null){
            calendarLayout.setBackgroundResource(R.drawable.background_repeat);
        }

        // The adapter wraps the loaded master; from here on the activity edits the note through
        // adapter.getNotesMaster().
        adapter = new NoteAdapter(this, noteStore1,themeId);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager =
                new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Template styling applies only when the folder's JSON had ResponseDetail and the intent
        // carries template_json. It then overrides what was loaded from the database.
        if(response!=null && response.has("ResponseDetail")){
            try{
                if(getIntent().hasExtra("template_json")){
                    Log.e(TAG,getIntent().getStringExtra("template_json"));
                    AssetResponseDetail.Master templateMaster = new GsonBuilder().create().fromJson(getIntent().getStringExtra("template_json"), AssetResponseDetail.Master.class);
                    if(templateMaster!=null){

                        // The texture image is looked up as "1.png" in the same folder, matching
                        // the texture id "1" set below.
                        adapter.setTexture_file_path(getIntent().getStringExtra("folder_path")+"/1.png");
                        if(templateMaster.getBackground_type()!=null) {
                            // Background type "1" stores bgValue as the image name and "2" as the
                            // colour string; any other value leaves the background as loaded.
                            if (templateMaster.getBackground_type().equals("1")) {
                                if (templateMaster.getBgValue() != null) {
                                    adapter.getNotesMaster().getNote().setBackground_img(templateMaster.getBgValue());
                                }
                            } else if (templateMaster.getBackground_type().equals("2")) {
                                if (templateMaster.getBgValue() != null) {
                                    adapter.getNotesMaster().getNote().setBackground_color(templateMaster.getBgValue());
                                }
                            }
                        }

                        // Texture, font style and text colour are applied even when
                        // background_type is null.
                        adapter.getNotesMaster().getNote().setTexture_id("1");
                        adapter.getNotesMaster().getNote().setTextStyle(templateMaster.getNoteFontStyle());
                        adapter.getNotesMaster().getNote().setText_color(templateMaster.getNoteTextColor());
                        adapter.notifyDataSetChanged();

                    }
                }

            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Gson type for NotesMaster is built on each click and passed through saveNote
                // to Note.saveData.
                Type type = new TypeToken<NotesMaster>() {
                }.getType();
                saveNote(adapter, type);
            }
        });

    }
}
