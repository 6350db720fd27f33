/*
 * Extends BaseDialogClicked so dialogs that take the common type can cast back to this one.
 */
package yw.wemet.ngageapp.recent_section.Dialog;

/**
 * Answer of a two-button dialog: onOk for the confirming button, onCancel for the other one.
 */
public interface OnDialogClicked extends BaseDialogClicked {
    void onOk();
    void onCancel();
}
