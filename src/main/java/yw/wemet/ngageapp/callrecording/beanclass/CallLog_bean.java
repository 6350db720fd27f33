/*
 * Mutable record for one call, with no logic beyond getters and setters that store and return
 * fields unchanged. CallStateManager.logCrmCall builds one when a CRM-dialled call ends and hands
 * it to Contact_database.insertCallLog. Fields it does not set keep Java defaults: 0 for numbers,
 * false for isFromCrm and null for strings.
 */
package yw.wemet.ngageapp.callrecording.beanclass;

public class CallLog_bean {
    int id;
    String name;
    /**
     * For CRM calls this is the "fromCrmPhone" preference, or an empty string when that preference
     * is absent.
     */
    String phone_no;
    /**
     * Epoch milliseconds when the call went off hook. logCrmCall writes the same value here, into
     * start_time_date, and as a decimal string into call_time_utc.
     */
    long start_time;
    /**
     * Epoch milliseconds when the call state returned to idle.
     */
    long end_time;
    /**
     * Whole seconds, truncated by integer division of the millisecond span. A call off hook at
     * 10,000 ms and idle at 75,500 ms is stored as 65.
     */
    long call_duration;
    /**
     * logCrmCall stores 0 here for each new CRM row.
     */
    int server_check;
    double latitude;
    double longitude;
    long self_phone;
    String media_path;
    String profile_path;
    /**
     * Holds an android.provider.CallLog.Calls type constant, and CRM rows always use
     * OUTGOING_TYPE.
     */
    int call_type;
    int isEncrypted;
    /**
     * Read through isFromCrm() and set through setFromCrm(); logCrmCall sets it to true.
     */
    boolean isFromCrm;
    int isRedial;
    String call_time_utc;
    String success;
    String error;
    String json;
    String followup_id;
    String country_code;
    String calllcompleted_data;
    /**
     * Holds the same millisecond value as start_time in rows built by logCrmCall.
     */
    long start_time_date;

    public long getStart_time_date() {
        return start_time_date;
    }

    public void setStart_time_date(long start_time_date) {
        this.start_time_date = start_time_date;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getFollowup_id() {
        return followup_id;
    }

    public void setFollowup_id(String followup_id) {
        this.followup_id = followup_id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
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

    public int getIsRedial() {
        return isRedial;
    }

    public void setIsRedial(int isRedial) {
        this.isRedial = isRedial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getCall_duration() {
        return call_duration;
    }

    public void setCall_duration(long call_duration) {
        this.call_duration = call_duration;
    }

    public int getServer_check() {
        return server_check;
    }

    public void setServer_check(int server_check) {
        this.server_check = server_check;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getSelf_phone() {
        return self_phone;
    }

    public void setSelf_phone(long self_phone) {
        this.self_phone = self_phone;
    }

    public String getMedia_path() {
        return media_path;
    }

    public void setMedia_path(String media_path) {
        this.media_path = media_path;
    }

    public String getProfile_path() {
        return profile_path;
    }

    public void setProfile_path(String profile_path) {
        this.profile_path = profile_path;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public boolean isFromCrm() {
        return isFromCrm;
    }

    public void setFromCrm(boolean fromCrm) {
        isFromCrm = fromCrm;
    }

    public String getCall_time_utc() {
        return call_time_utc;
    }

    public void setCall_time_utc(String call_time_utc) {
        this.call_time_utc = call_time_utc;
    }

    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCalllcompleted_data() {
        return calllcompleted_data;
    }

    public void setCalllcompleted_data(String calllcompleted_data) {
        this.calllcompleted_data = calllcompleted_data;
    }
}
