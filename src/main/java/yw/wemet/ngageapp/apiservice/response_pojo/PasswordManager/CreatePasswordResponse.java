/*
 * Top-level Gson model for a password-creation reply, mapping the JSON keys ResponseHeader and
 * ResponseDetail to two objects with the same four string fields.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePasswordResponse{

	@SerializedName("ResponseHeader")
	@Expose
	private CreatePasswordResponseHeader responseHeader;
	@SerializedName("ResponseDetail")
	@Expose
	private CreatePasswordResponseDetail responseDetail;

	public CreatePasswordResponseHeader getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(CreatePasswordResponseHeader responseHeader) {
		this.responseHeader = responseHeader;
	}

	public CreatePasswordResponseDetail getResponseDetail() {
		return responseDetail;
	}

	public void setResponseDetail(CreatePasswordResponseDetail responseDetail) {
		this.responseDetail = responseDetail;
	}

}
