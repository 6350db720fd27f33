/*
 * A second, separate singleton of DialogHelper. Since the builder and dialog belong to each
 * instance, its createDialog and closeDialog never touch the dialog of DialogHelper.getInstance().
 */
package yw.wemet.ngageapp.util;

/**
 * The confirm dialog of the registration screens: the same one-at-a-time dialog as DialogHelper,
 * with an instance of its own so it does not close a call screen's dialog.
 */
public class AlertDialogHelper extends DialogHelper {

    private static final AlertDialogHelper instance = new AlertDialogHelper();

    private AlertDialogHelper() {
    }

    public static AlertDialogHelper getInstance() {
        return instance;
    }
}
