/*
 * Mutable holder of two int fields and six strings, each stored and returned unchanged by a
 * matching getter and setter with no validation or conversion.
 */
package yw.wemet.ngageapp.callrecording.beanclass;

public class Html_api_call_bean {
    /**
     * Both int fields read 0 until set, since nothing here assigns an initial value.
     */
    int id;
    int call_logid;
    /**
     * All string fields start as null, so callers reading one before its setter runs get null.
     */
    String server_url;
    String json_value;
    String response;
    String error;
    String success;
    /**
     * Kept apart from error, so the two can be set and read independently.
     */
    String response_error;

    public String getResponse_error() {
        return response_error;
    }

    public void setResponse_error(String response_error) {
        this.response_error = response_error;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCall_logid() {
        return call_logid;
    }

    public void setCall_logid(int call_logid) {
        this.call_logid = call_logid;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public String getJson_value() {
        return json_value;
    }

    public void setJson_value(String json_value) {
        this.json_value = json_value;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
