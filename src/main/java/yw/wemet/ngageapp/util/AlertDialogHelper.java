package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;

/**
 * The confirm dialog of the registration screens: DialogHelper with the registration flow's
 * callback type.
 */
public class AlertDialogHelper extends DialogHelper {

    private static final AlertDialogHelper instance = new AlertDialogHelper();

    private AlertDialogHelper() {
    }

    public static AlertDialogHelper getInstance() {
        return instance;
    }

    public void configureDialog(String header, String subheader, String cancelText, String okText, int type,
                                String iconText, final DialogCallback callback) {
        configure(header, subheader, cancelText, okText, type, new Runnable() {
            @Override
            public void run() {
                callback.onOk();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
