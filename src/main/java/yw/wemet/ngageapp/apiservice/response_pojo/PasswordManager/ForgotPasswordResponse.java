/*
 * Top-level Gson model for a forgot-password reply, mapping the JSON keys ResponseHeader and
 * ResponseDetail to two objects with the same four string fields.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse{

	/**
	 * A block missing from the JSON leaves its field null, so getters here can return null.
	 */
	@SerializedName("ResponseHeader")
	@Expose
	private ForgotPasswordResponseHeader responseHeader;
	@SerializedName("ResponseDetail")
	@Expose
	private ForgotPasswordResponseDetail responseDetail;

	public ForgotPasswordResponseHeader getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(ForgotPasswordResponseHeader responseHeader) {
		this.responseHeader = responseHeader;
	}

	public ForgotPasswordResponseDetail getResponseDetail() {
		return responseDetail;
	}

	public void setResponseDetail(ForgotPasswordResponseDetail responseDetail) {
		this.responseDetail = responseDetail;
	}

}
