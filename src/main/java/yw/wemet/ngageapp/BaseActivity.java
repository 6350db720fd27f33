/*
 * Routes every runtime-permission outcome into one abstract hook, onPermissionFinalResult, keyed
 * by the request code a subclass chose when it started the request through the check methods,
 * which delegate to PermissionRequestManager. A rationale callback arrives there with a null
 * report plus the pending responses and token. A finished check arrives with the report and a null
 * list and token, so subclasses must branch on which arguments are null.
 */
package yw.wemet.ngageapp;

import androidx.appcompat.app.AppCompatActivity;
import android.view.ViewGroup;

import java.util.List;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.Dexter.listener.multi.PermissionResultListener;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.util.ToastUtil;

/**
 * Class for Managing Different use-cases of Permission
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionResultListener {
    ViewGroup rootView;
    boolean permanentlyDenied=false;

    public void checkPermissionOnSameThread(PermissionListener listener, int requestCode, String permission){
        PermissionRequestManager.checkPermissionOnSameThread(listener,permission, requestCode );
    }
    public void checkPermissions(PermissionResultListener listener,int requestCode, String ... permissions){
        // Registers this activity as the result listener, so the outcome comes back through the
        // two overrides below carrying the same requestCode.
        PermissionRequestManager.checkPermissions(this,requestCode,permissions);
    }
    /**
     * Permission Request results are at same place
     */
    abstract void onPermissionFinalResult(int requestCode,MultiplePermissionsReport report,List<PermissionResponse> deniedPermissionResponseList, PermissionToken token);
    /***
     * Callback triggered when a permission rationale should be shown
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionResponse> response, PermissionToken token, int requestCode) {
        // The toast shows how many responses still need a rationale.
        ToastUtil.showTempShortToast("permission rational "+response.size());
        onPermissionFinalResult(requestCode,null,response, token);

    }
    /*
    This Method handles multiplepermission request results
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report, int requestCode) {
        onPermissionFinalResult(requestCode,report,null,null);
    }
}
