/*
 * Gson maps the "ResponseHeader" and "ResponseDetail" keys onto the two fields. Either field is
 * null when its key is missing, so both the header and the StickerGreetingResponseDetail need a
 * null check before use.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.assetcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.model.StickerGreetingResponseDetail;

/**
 * Envelope of the asset store replies (stickers, greetings, decorations, text templates).
 */
public class AssetCategoryPojo {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;

    @SerializedName("ResponseDetail")
    @Expose
    private StickerGreetingResponseDetail responseDetail;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public StickerGreetingResponseDetail getResponseDetail() {
        return responseDetail;
    }
}
