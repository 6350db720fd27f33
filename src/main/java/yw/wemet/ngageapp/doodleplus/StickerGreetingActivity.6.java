package yw.wemet.ngageapp.doodleplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StickerGreetingActivity extends NgageBaseFragmentActivity implements
        View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner,
        AudioManager.OnAudioFocusChangeListener {
    private LinearLayout mainMenuBottom, rlDecorationBottomControl,
            llDecoration_color, llTransparencyoneicon, lldeletetext,
            lldownloadfont, llGreetingPersonalize;
    private RelativeLayout mainMenuTop,rlDecorationContainer,rledtBubbleClickNew,
                            relativeBubs,linearTransparency,relativeBubbleClick,
                            rlTextTopControl,rlTextcolorfontBottomControl,rlgridViewItems;

    private FrameLayout fmImageContainer, fmHLVMainCategory,
            fmGridViewContainer, fmAddonImage,rleditbubble;
    private HorizontalListView hlvGreetingPersonalize;
    private AutoResizeEditText edtBubbleClick;
    private EditText edtBubbleClickNew;
    private TextView tvGreetFont, tvGreetColor, tvFontEmpty, tvdownloadfont,
                     tvdownloadfontCaption,tvUserSelectionPlayAudio;
    private DoodleFontsGridAdapter doodleFontsAdapter;
    private ColorSpectrumAdapter colorSpectrumAdapter;


    private boolean fontLongClicked ,decorationLongClicked, isGreeting ,isAudioAdded,
            isTextOn ,isText ,isGifSpeed,isFrameCount,isImageAdded,isBubbleSelected,
            isDecorationOpen,decorationTransperencyOpen ,
            decorationColorPanelOpen ,isDecorationCategoryOpen,isBubbleTextAdded,
            isBubbleSingleViewAdded,isUserDefinedColorActive;
    private GridView gridFont, gridDecorations;
    private ArrayList<FontData> listFontPath;
    private ArrayList<String> listDeleteFontItemsPath;
    private String doodleFontsFolderPath;
    private String fromPlus, typeLbl;
    private boolean isDeleteAddonOpen;
    private int level, screenWidth;
    int storevalue;
    private SVGStructureHelper.MODULE module;
    private boolean isGif,isCutout,isTextchange,
            isFontSlected,isDecoration,isEditGreetingDefaultText;
    private String strokeColor,isTextSelected;
    private boolean isPlus;


    /**
     * isTextSelected tracks the text step. "0" means text is being typed and not yet placed, "1"
     * means it has been placed in the layout, and "2" means OK was pressed. Null means no text
     * step is open. Only "0" and "1" do anything here.
     */
    public void closeText() {
        if ((isTextSelected != null) && isTextSelected.equalsIgnoreCase("0")) { // text  not selected
            // to edit in layout
            isTextSelected = null;
            relativeBubbleClick.setVisibility(View.GONE);
            if (fmImageContainer != null) {
                // remove bUBBLE
                fmImageContainer.removeViewAt(fmImageContainer.getChildCount() - 1);
            }
        } else if ((isTextSelected != null) && isTextSelected.equalsIgnoreCase("1")) { // text
            handleText();
            // selected
            // to edit in
            // layout
        }
    }

    private void disableSingleFingerViewControl() {
        SingleFingerView view = getLastAddOnImage();
        if (view != null && view.isControlVisible()) {
            view.setControllerVisibility(false);
        }
    }

    /**
     * Turns the typed bubble into a movable add-on image when the bubble is still showing.
     * Otherwise the text was already committed, so it only finishes the text step. It does nothing
     * unless text mode is on.
     */
    private void handleText() {
        if (isTextOn) {
            if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                isTextSelected = "1"; // text  selected to edit in layout

                llGreetingPersonalize.setVisibility(View.GONE);
                tvGreetColor.setVisibility(View.INVISIBLE);
                tvGreetFont.setVisibility(View.INVISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);

                // get the bitmap from bubble and set it to single finger view
                relativeBubbleClick.setVisibility(View.GONE);
                hlvGreetingPersonalize.setVisibility(View.GONE);
                fmAddonImage.setVisibility(View.VISIBLE);
                // The background and cursor are cleared before the snapshot is taken, so neither
                // appears in the bitmap.
                edtBubbleClick.setBackground(null);
                edtBubbleClick.setCursorVisible(false);

                SingleFingerView singleFingerView = getSingleFingerView();
                Bitmap bm = UtilFunctions.getInstance()
                        .getBitmapFromViewForDoodlePlus(edtBubbleClick);

                // FIT_XY scaling keeps the snapshot filling the view as the user resizes it.
                singleFingerView.setImageBitmap(bm);
                singleFingerView.setControllerVisibility(true);
                singleFingerView.setScaleTypeFitXY();
                // Pressing OK on the add-on image commits the text, the same way the else branch
                // does.
                singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onTextOkCliked();
                    }
                });

                // add the single view to container
                fmAddonImage.addView(singleFingerView);
                // clear the text
                edtBubbleClick.setText("");
                if (fmImageContainer != null) {
                    // remove bUBBLE
                    fmImageContainer.removeViewAt(fmImageContainer.getChildCount() - 1);
                }
            } else {
                onTextOkCliked();
            }
        }

    }

    /**
     * This locks the last add-on so it can no longer be moved, then goes back to the main menus.
     * Marking the state "2" stops closeText from acting on it again.
     */
    private void onTextOkCliked() {
        isTextSelected = "2";
        SingleFingerView view = getLastAddOnImage();
        if (view != null) {
            view.setControllerVisibility(false);
            view.disableImageTouch();
        }
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        openUserSelection();

        isTextOn = false;
        llGreetingPersonalize.setVisibility(View.GONE);
    }

    /**
     * The colour adapter is created once and reused on later calls. Each call still reattaches it
     * and its click listener.
     */
    private void showColorPallets() {
        if (colorSpectrumAdapter == null) {
            colorSpectrumAdapter = new ColorSpectrumAdapter(
                    getApplicationContext(), indexColors);
        }
        hlvGreetingPersonalize.setAdapter(colorSpectrumAdapter);
        hlvGreetingPersonalize.setVisibility(View.VISIBLE);
        hlvGreetingPersonalize
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The chosen colour is kept in strokeColor as well as applied, so it can
                        // be read back after the palette closes.
                        strokeColor = indexColors[position];
                        edtBubbleClick
                                .setTextColor(Color.parseColor(strokeColor));
                    }
                });
    }

    private void showFonts() {
        rlTextcolorfontBottomControl.setVisibility(View.GONE);
        rlTextTopControl.setBackgroundColor(Color.parseColor("#99000000"));

        gridFont.setVisibility(View.VISIBLE);
        lldownloadfont.setVisibility(View.VISIBLE);

        // The list is reloaded on every open, so fonts that were downloaded or deleted since the
        // last open show up.
        loadFonts();
        if (listFontPath.size() > 0) {
            doodleFontsAdapter = new DoodleFontsGridAdapter(this, listFontPath);
            gridFont.setAdapter(doodleFontsAdapter);
        } else {
            gridFont.setVisibility(View.GONE);
            tvFontEmpty.setVisibility(View.VISIBLE);
        }
        // While delete mode is on, this button deletes the checked fonts. Otherwise it opens the
        // font store.
        lldownloadfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontLongClicked) {
                    // The delete runs before loadFonts so that the reloaded list already leaves
                    // out the removed files. resetFontLongCliked then empties the pending delete
                    // list.
                    SVGStructureHelper.getinstance().deleteFontAsset(listDeleteFontItemsPath);
                    loadFonts(); // update the list in memory
                    resetFontLongCliked(); // update the UI
                    doodleFontsAdapter.showDeleteIcon = false;
                    // If every font was deleted, the grid is hidden and the empty message is shown
                    // instead.
                    if (listFontPath.size() == 0) {
                        gridFont.setVisibility(View.GONE);
                        tvFontEmpty.setVisibility(View.VISIBLE);
                    }
                    doodleFontsAdapter.notifyDataSetChanged();
                } else {
                    storevalue = 0;
                    openDoodlePlusStoreFont();
                }
            }
        });

        // The adapter is null when the folder has never held a font, and then no item listeners
        // are attached.
        if (doodleFontsAdapter != null) {
            doodleFontsAdapter.setOnViewClickListner(new OnViewClickListner() {

                @Override
                public void onLongClick(int position) {
                    // A long press switches delete mode on and off. Switching it on also checks
                    // the pressed font as the first one to delete.
                    if (doodleFontsAdapter.showDeleteIcon) {
                        doodleFontsAdapter.showDeleteIcon = false;
                        resetFontLongCliked();
                        doodleFontsAdapter.resetCheckedData();
                    } else {
                        doodleFontsAdapter.showDeleteIcon = true;
                        onFontLongClicked();

                        FontData fontData = doodleFontsAdapter
                                .getItem(position);
                        fontData.setChecked(true);
                        listDeleteFontItemsPath.add(fontData.getFontpath());
                    }
                    doodleFontsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClick(int position) {
                    try {
                        // In delete mode a tap toggles whether the font is checked, and the
                        // pending list is kept in step with the checked flags.
                        if (doodleFontsAdapter.showDeleteIcon) {
                            FontData fontData = doodleFontsAdapter
                                    .getItem(position);
                            if (fontData.isChecked()) { // remove
                                fontData.setChecked(false);
                                listDeleteFontItemsPath.remove(fontData
                                        .getFontpath());

                            } else { // add
                                fontData.setChecked(true);
                                listDeleteFontItemsPath.add(fontData
                                        .getFontpath());
                            }
                            doodleFontsAdapter.notifyDataSetChanged();

                        } else {
                            isFontSlected = false;
                            rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
                            // Outside delete mode a tap applies the font to the input field and
                            // closes the grid. Errors from loading the font file are only logged.
                            FontData fontData = listFontPath.get(position);

                            Typeface font = Typeface
                                    .createFromFile(fontData.getFontpath());
                            gridFont.setVisibility(View.GONE);
                            edtBubbleClickNew.setTypeface(font);
                            rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                            lldownloadfont.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * The list is always cleared first, so a missing or unreadable folder leaves it empty instead
     * of stale.
     */
    public void loadFonts() {
        listFontPath.clear();
        File fonts = new File(doodleFontsFolderPath);
        // listFiles returns null when the path does not exist or is not a directory.
        File[] files = fonts.listFiles();
        // the fonts folder may not exist yet
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Unreadable entries are skipped. Each stored path is built from the folder path and
            // the file name.
            if (f.canRead() && f.exists()){
                String fontpath = doodleFontsFolderPath + "/" + f.getName();

                FontData fontData = new FontData();
                fontData.setFontpath(fontpath);
                listFontPath.add(fontData);
            }
        }
    }


    public void resetFontLongCliked() {
        fontLongClicked = false;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_download_more); // icon
        // change
        tvdownloadfontCaption.setText("Download More");

        // The check is needed because the list only exists once delete mode has been entered.
        if (listDeleteFontItemsPath != null)
            listDeleteFontItemsPath.clear();
    }

    /**
     * Entering delete mode starts a new, empty list of paths to delete.
     */
    public void onFontLongClicked() {
        fontLongClicked = true;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_delete); // icon
        // change
        tvdownloadfontCaption.setText("Delete");

        listDeleteFontItemsPath = new ArrayList<String>();
    }

    /**
     * isTextOn is cleared before closeText runs. closeText itself only looks at isTextSelected.
     */
    private void closeGreetingText() {
        isTextOn = false;
        closeText();
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        llGreetingPersonalize.setVisibility(View.GONE);

        openUserSelection();
    }

    /**
     * This opens the text entry step in state "0" and forces the soft keyboard up. Each call
     * resets the typeface to the default and the colour to black.
     */
    private void openGreetingText() {
        isTextSelected = "0";
        isTextOn = true;
        closeUserSelection();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);
         rlTextTopControl.setVisibility(View.VISIBLE);
         lldeletetext.setVisibility(View.GONE);
        relativeBubbleClick.setVisibility(View.VISIBLE);
        relativeBubs.setVisibility(View.GONE);
        rleditbubble.setVisibility(View.VISIBLE);
        edtBubbleClickNew.setFocusable(true);
        edtBubbleClickNew.requestFocus();
        edtBubbleClickNew.setTypeface(Typeface.DEFAULT);
        if (typeLbl != null)
            edtBubbleClickNew.setHint(typeLbl);
        else
            edtBubbleClickNew.setHint("Type");
        edtBubbleClickNew.setTextColor(Color.BLACK);
        // The minimum size follows the screen width. For example, a width of 1080 gives a box at
        // least 540 by 270.
        rledtBubbleClickNew.setMinimumWidth(screenWidth/2);
        rledtBubbleClickNew.setMinimumHeight(screenWidth/4);
        // A new watcher is added on every call.
        edtBubbleClickNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // isTextchange is true exactly when the field holds at least one character.
                if (s != null && s.length() > 0) {
                    isTextchange = true;
                }else if(s != null && s.length() == 0){
                    isTextchange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Audio is stopped and cleared before the views are removed. The menus are then restored, so
     * the screen returns to its first state.
     */
    private void resetAllView() {
        if (isAudioAdded) {
            closeAudio();
            clearAudio();
            tvUserSelectionPlayAudio.setVisibility(View.GONE);
            isAudioAdded = false;
        }
        fmAddonImage.removeAllViews();
        fmGridViewContainer.removeAllViews();
        openUserSelection();
        rlgridViewItems.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
         clearBubble();
    }


    private void clearBubble() {
        edtBubbleClick.setText("");
        relativeBubbleClick.setVisibility(View.GONE);

    }

    /**
     * This returns whether a child was removed. On an empty container it does nothing and returns
     * false.
     */
    private boolean removeBubble() {
        if(fmAddonImage.getChildCount() > 0) {
            fmAddonImage.removeViewAt(fmAddonImage.getChildCount() - 1);
            return true;
        }
        return false;
    }

    /**
     * The grids act as a stack: the current top is hidden and the new one goes on top.
     */
    private void addGridView(GridView view){
        if(fmGridViewContainer.getChildCount() > 0){
          fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1).setVisibility(View.GONE);
        }
        fmGridViewContainer.addView(view);
    }

    private void addMainCategoryHorizontalListView(HorizontalListView view){
        if(fmHLVMainCategory.getChildCount() > 0){
            fmHLVMainCategory.getChildAt(fmHLVMainCategory.getChildCount() - 1).setVisibility(View.GONE);
        }
        fmHLVMainCategory.addView(view);
    }

    private GridView getLastGridView(){
        if(fmGridViewContainer.getChildCount() > 0){
            return (GridView)fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1);
        }
        return null;

    }

    /**
     * Every add-on child is expected to be a SingleFingerView; any other view type would fail this
     * cast.
     */
    private SingleFingerView getLastAddOnImage(){
        if(fmAddonImage.getChildCount() > 0){
            return (SingleFingerView)fmAddonImage.getChildAt(fmAddonImage.getChildCount() - 1);
        }
        return null;

    }

    private void closeCategory(){
        onDecorationBackClick();
        if(isBubbleSelected){
            if(isBubbleSingleViewAdded){
                removeBubble();
            }else{
                clearBubble();
            }
        }
        if(isImageAdded){
            removeBubble();
        }
        if (isGreeting) {
            closeText();
        }
    }

    /**
     * Each call undoes only the innermost open decoration panel, checked in this priority order.
     * Nothing happens while a long-press selection is active.
     */
    public void onDecorationBackClick() {
        if (!decorationLongClicked) {
            if (isDecorationCategoryOpen) {
                rlgridViewItems.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.VISIBLE);
                rlDecorationContainer.setVisibility(View.VISIBLE);
                isDecorationCategoryOpen = false;
            } else if (isBubbleTextAdded) {
                handlebubbleok();
            } else if (decorationColorPanelOpen) {
                llDecoration_color.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.VISIBLE);
                decorationColorPanelOpen = false;
            } else if (decorationTransperencyOpen) {
                linearTransparency.setVisibility(View.GONE);
                if (isUserDefinedColorActive) {
                    rlDecorationBottomControl.setVisibility(View.VISIBLE);
                } else {
                    llTransparencyoneicon.setVisibility(View.VISIBLE);
                }
                decorationTransperencyOpen = false;
            } else if (isDecoration) {
                rlgridViewItems.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.GONE);
                rlDecorationContainer.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);
                llDecoration_color.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                mainMenuBottom.setVisibility(View.VISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);
                isDecoration = false;
                isDecorationOpen = false;
            } else if (isDecorationOpen) {
                // Leaving the decoration panel goes back one level, and whatever was added is
                // committed through its own OK handler.
                level--;
                if (isImageAdded) {
                    onDecorationOtherOkClicked();
                } else if (isBubbleSelected) {
                    onDecorationBubbleOkClick();
                } else {
                    rlgridViewItems.setVisibility(View.GONE);
                    rlDecorationContainer.setVisibility(View.GONE);
                    llTransparencyoneicon.setVisibility(View.GONE);
                    mainMenuBottom.setVisibility(View.VISIBLE);
                    mainMenuTop.setVisibility(View.VISIBLE);
                    isDecorationOpen = false;
                }
            }
        }
    }

    private void initDynamicCategory() {
        try {
            String moduleId = SVGStructureHelper.getinstance().getModuleId(module);
            Intent decorationIntent = new Intent(this, DecorationFragmentActivity.class);
            // The extra key is the value of fromPlus, not a fixed string.
            decorationIntent.putExtra(fromPlus, isPlus);
            if (isGreeting) {
                decorationIntent.putExtra("moduleid", moduleId);
            } else {
                decorationIntent.putExtra("moduleid", moduleId);
            }
            decorationIntent.putExtra("isGif", isGif);
            decorationIntent.putExtra("isCutout", isCutout);
            // Request code 101 identifies this result when it comes back.
            startActivityForResult(decorationIntent, 101);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Back first closes the innermost open mode. Only when none is open does it go back a category
     * level, stopping audio first. At level 0 it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(isDeleteAddonOpen) {
            closeDeleteAddOn();
        }else if(isGifSpeed){
            onGifSpeedBackClicked();
        }else if(isFrameCount){
            onFrameCountBackClick();
        }else if(isDecorationOpen){
            onDecorationBackClick();
        }else if(isText){
            TextOkhandle();
        }else if(isEditGreetingDefaultText){
            closeEditDefaultText();
        }else{
            if(level > 0){
                --level;
                closeAudio();
                clearAudio();
                closeCategory();
            }else {
                clickBackButton();
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();

        // Holding this control hides the add-on images, and lifting the finger shows them again so
        // the picture underneath can be seen.
        if (id == R.id.SteekerGreeting_tvUserSelectionHideAddOnImage) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if(fmAddonImage.getVisibility() == View.VISIBLE) {
                    fmAddonImage.setVisibility(View.GONE);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if(fmAddonImage.getVisibility() == View.GONE) {
                    fmAddonImage.setVisibility(View.VISIBLE);

                }
            }
        }
        // This returns false so the touch still reaches the view's normal handling.
        return false;
    }


}
