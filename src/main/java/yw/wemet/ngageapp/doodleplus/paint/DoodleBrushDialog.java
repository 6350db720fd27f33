/*
 * Builds a one-row dialog of brush icons from BRUSHES and reports taps through a
 * BrushSettingInterface. One shared instance is used. createDialog must run before configureDialog
 * and showDialog, because both use the dialog and row it creates. configureDialog may be rerun to
 * rebuild the row for a new selection.
 */
package yw.wemet.ngageapp.doodleplus.paint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import yw.wemet.ngageapp.R;

/**
 * The brush chooser of the doodle screen: the plain paint brush first, then the bitmap brushes
 * (each stamping its drawable along the stroke). The brush in use is highlighted; tapping one
 * tells the BrushSettingInterface, the back key cancels.
 */
public class DoodleBrushDialog {

    /** Drawables of the brushes; 0 is the plain paint brush. */
    static final int[] BRUSHES = {0, R.drawable.doodle_brush_round, R.drawable.doodle_brush_star};

    private static DoodleBrushDialog instance;
    private Dialog dialog;
    private LinearLayout brushRow;

    public static DoodleBrushDialog getInstance() {
        if (instance == null) {
            instance = new DoodleBrushDialog();
        }
        return instance;
    }

    public void createDialog(Context context) {
        dialog = new Dialog(context);
        brushRow = new LinearLayout(context);
        brushRow.setOrientation(LinearLayout.HORIZONTAL);
        brushRow.setGravity(Gravity.CENTER);
        dialog.setContentView(brushRow);
    }

    public void configureDialog(Context context, final BrushSettingInterface listener, int brushSelected) {
        // Drops icons from an earlier configure so they do not pile up when the row is rebuilt.
        brushRow.removeAllViews();
        // 56 dp in pixels. For example, density 2 gives 112 px squares with 18 px padding (112/6
        // rounded down).
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BRUSHES.length; i++) {
            final int position = i;
            ImageView brush = new ImageView(context);
            if (BRUSHES[i] == 0) {
                brush.setImageResource(R.drawable.doodle_brush_plain);
            } else {
                brush.setImageResource(BRUSHES[i]);
            }
            brush.setPadding(size / 6, size / 6, size / 6, size / 6);
            // brushSelected is an index into BRUSHES, so 0 highlights the plain brush and a value
            // outside 0..2 highlights none.
            brush.setBackgroundColor(i == brushSelected ? Color.LTGRAY : Color.TRANSPARENT);
            brush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reports isPaintStyle, position and drawable but leaves the dialog
                    // open; closeDialog closes it.
                    listener.brushSelectedData(BRUSHES[position] == 0, position, BRUSHES[position]);
                }
            });
            brushRow.addView(brush, new LinearLayout.LayoutParams(size, size));
        }
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                listener.cancelSetting();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Does nothing if createDialog never ran or the dialog is already hidden.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
