/*
 * Has the same methods as OnDialogClicked but is a separate type, so the two are not
 * interchangeable.
 */
package yw.wemet.ngageapp.recent_section.dialog;

/**
 * Answer of a confirm dialog shown through DialogHelper: onOk for the confirming button, onCancel
 * for the other one.
 */
public interface DialogCallback {
    void onOk();
    void onCancel();
}
