/*
 * Callback that receives only whether a Google Drive request succeeded.
 */
package yw.wemet.ngageapp.cloud;

public interface GdriveResponseListener {
    void onResponse(boolean success);

}
