/*
 * Has the same envelope shape as the other replies: Gson fills the shared ResponseHeader and a
 * CanvasResponseDetail from their capitalised keys, and either stays null when its key is absent.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.canvas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;

/**
 * Envelope of the doodle canvas reply.
 */
public class CanvasPojo {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;

    @SerializedName("ResponseDetail")
    @Expose
    private CanvasResponseDetail responseDetail;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public CanvasResponseDetail getResponseDetail() {
        return responseDetail;
    }
}
