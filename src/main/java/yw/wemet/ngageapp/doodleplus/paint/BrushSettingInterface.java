/*
 * Callback pair for the brush chooser. brushSelectedData fires on every tapped brush, while
 * cancelSetting fires once when the dialog is backed out of.
 */
package yw.wemet.ngageapp.doodleplus.paint;

/**
 * Told the brush picked in the DoodleBrushDialog: whether it is the plain paint brush, its
 * position in the dialog, and the drawable a bitmap brush stamps (0 for the plain brush); or
 * that the dialog was cancelled.
 */
public interface BrushSettingInterface {

    void brushSelectedData(boolean isPaintStyle, int brushSelected, int mBrushDrawable);

    void cancelSetting();
}
