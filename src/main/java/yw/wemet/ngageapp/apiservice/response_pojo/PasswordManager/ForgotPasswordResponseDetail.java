/*
 * Gson model for the ResponseDetail block of a forgot-password reply: request type, error code,
 * request key and response time, all kept as raw strings.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponseDetail{

	@SerializedName("request_type")
	@Expose
	private String requestType;
	/**
	 * A String, so codes are compared as text, and a key absent from the JSON leaves it null.
	 */
	@SerializedName("error_code")
	@Expose
	private String errorCode;
	@SerializedName("request_key")
	@Expose
	private String requestKey;
	@SerializedName("response_time")
	@Expose
	private String responseTime;

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

}
