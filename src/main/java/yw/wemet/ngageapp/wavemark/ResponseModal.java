/*
 * A mutable record for one banner, filled field by field through setters that store each value
 * exactly as given, with no checks or conversion. Only the id, title, image URL, project id,
 * experience id and share point can be read back through getters in this class. Every other field
 * can only be written here. Dates, times, counts and flags are all kept as strings.
 */
package yw.wemet.ngageapp.wavemark;

/**
 * One scanned or saved banner (a wavemark experience): what it shows, where it links, when it runs
 * and the folder it is kept in.
 */
public class ResponseModal {

    /**
     * Stays 0 until setId is called, since a long field defaults to zero.
     */
    private long id;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * A path on the device, kept apart from imageUrl; the class never relates the two values.
     */
    private String image_localpath;
    private String url;
    private String project_id;
    private String exp_Id;
    private String exp_Url;
    private String expiry_message;
    /**
     * The start and end dates and times are four separate strings; nothing here parses them or
     * checks that the start comes before the end.
     */
    private String start_Date;
    private String end_Date;
    private String start_time;
    private String end_time;
    /**
     * Held as text, so no number range is checked or enforced.
     */
    private String bannerCount;
    private String banner_type;
    /**
     * A string rather than a boolean; any text the caller sets is kept as it is.
     */
    private String favFlag;
    private String folderId;
    private String metadata;
    private String share_point;
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImage_localpath(String image_localpath) {
        this.image_localpath = image_localpath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getExp_Id() {
        return exp_Id;
    }

    public void setExp_Id(String exp_Id) {
        this.exp_Id = exp_Id;
    }

    public void setExp_Url(String exp_Url) {
        this.exp_Url = exp_Url;
    }

    public void setExpiry_message(String expiry_message) {
        this.expiry_message = expiry_message;
    }

    public void setStart_Date(String start_Date) {
        this.start_Date = start_Date;
    }

    public void setEnd_Date(String end_Date) {
        this.end_Date = end_Date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setBannerCount(String bannerCount) {
        this.bannerCount = bannerCount;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }

    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getShare_point() {
        return share_point;
    }

    public void setShare_point(String share_point) {
        this.share_point = share_point;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
