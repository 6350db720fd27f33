package yw.wemet.ngageapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

public class BaseDialog extends Dialog {

    /**
     * This single shared instance keeps the Context it was created with until a caller passes a
     * different Context.
     */
    public static BaseDialog baseDialog;
    private static Context baseContext;
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static BaseDialog getInstance(Context context) {
        if (baseDialog == null || baseContext != context) {
            baseDialog = new BaseDialog(context);
            baseContext = context;
        }

        return baseDialog;
    }

    /**
     * Shows the dialog; subclasses that build their content first override this.
     */
    public void showDialog() {
        show();
    }

    /**
     * Dismisses the dialog.
     */
    public void closeDialog() {
        dismiss();
    }

    /**
     * Failures from super.show() are logged and swallowed, so a caller cannot tell whether the
     * dialog appeared.
     */
    @Override
    public void show() {
        // The detector is notified before the show attempt, so it is told even when showing fails.
        MainApp.getInstance().getDetector().isAllowed(true);
        try {
            super.show();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

}
