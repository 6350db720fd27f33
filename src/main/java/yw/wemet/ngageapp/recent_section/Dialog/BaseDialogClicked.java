package yw.wemet.ngageapp.recent_section.Dialog;

/**
 * Common type of the callbacks a dialog answers; the dialogs take it and cast it to the kind they
 * call ({@link OnDialogClicked} for ok/cancel, the language filter's own callback for its list).
 */
public interface BaseDialogClicked {
}
