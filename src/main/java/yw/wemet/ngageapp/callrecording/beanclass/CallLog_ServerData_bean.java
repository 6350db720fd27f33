/*
 * Plain holder for a record read by Gson. server_id and server_path come from the JSON keys "ID"
 * and "FilePath", while file_name, Local_path and download_status keep Gson's default mapping by
 * field name. Each field has a plain getter and setter.
 */
package yw.wemet.ngageapp.callrecording.beanclass;

import com.google.gson.annotations.SerializedName;

public class CallLog_ServerData_bean {
    @SerializedName("ID")
    int server_id;
    /**
     * Unannotated fields are matched case-sensitively by their Java names, so a JSON key must read
     * exactly "Local_path" to fill Local_path.
     */
    String file_name;
    String Local_path;
    @SerializedName("FilePath")
    String server_path;
    int download_status;

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getLocal_path() {
        return Local_path;
    }

    public void setLocal_path(String local_path) {
        Local_path = local_path;
    }

    public String getServer_path() {
        return server_path;
    }

    public void setServer_path(String server_path) {
        this.server_path = server_path;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }
}
