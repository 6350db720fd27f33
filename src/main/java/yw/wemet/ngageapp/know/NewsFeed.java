/*
 * Holds the data of one news-feed entry: post type, title, content, attachment, avatar, reward
 * points, news type, counts of comments, likes and shares, read count, sponsor, advertisement,
 * local image path, author, source and creation time. Every value except the int _id is a String,
 * so counts are kept unparsed and any value may be null. Entries are filled either through setters
 * and public fields or through one of two constructors, which set different subsets of fields. No
 * value is checked or converted on the way in or out.
 */
package yw.wemet.ngageapp.know;

public class NewsFeed {
    /**
     * created, author_id, author_name and source are private, so they can be reached only through
     * their accessors or the long constructor, unlike the public fields.
     */
    private String created;
    /**
     * Stays 0 unless the short constructor or setID sets it.
     */
    public int _id;
    public String _posttype;
    public String _title;
    public String _postcontent;
    public String _attachment;
    public String _attachment_type;
    public String _avatar;
    /**
     * Stored as free text; this class gives it no fixed set of values.
     */
    public String seen;
    public String _reward_points;
    public String _news_type;
    public String _wp_id;
    /**
     * The counters are stored exactly as given; nothing here parses them, so a null or non-numeric
     * count is kept unchanged.
     */
    public String _commentcount;
    public String _likecount;
    public String _sharecount;
    public String _comment_art_count;
    public String _like_art_count;
    public String _share_art_count;
    public String _like_status;
    public String feedUrl;
    public String readcount;
    public String sponsorid;
    public String localimagepath;
    public String advertiseid;
    private String author_id;
    private String author_name;
    private String source;

    // Empty constructor
    public NewsFeed() {

    }

    /**
     * Short form: sets the id and the core post fields. The counters, like status, feedUrl,
     * readcount, sponsor, advertisement, local image, author, source and created all stay null.
     */
    public NewsFeed(int id, String posttype, String title, String postcontent,
                    String attachment, String attachment_type, String avatar, String reward_points,
                    String news_type, String wp_id, String seen) {
        this._id = id;
        this._posttype = posttype;
        this._title = title;
        this._postcontent = postcontent;
        this._attachment = attachment;
        this._attachment_type = attachment_type;
        this._avatar = avatar;
        this.seen = seen;
        this._reward_points = reward_points;
        this._news_type = news_type;
        this._wp_id = wp_id;

    }

    /**
     * Long form: sets every field except _id, which stays 0. All parameters are positional
     * Strings, so swapped arguments still compile. share_art_count comes before like_art_count and
     * comment_art_count here, which is the reverse of the field order.
     */
    public NewsFeed(String posttype, String title, String postcontent,
                    String attachment, String attachment_type, String avatar,
                    String reward_points, String news_type, String wp_id, String seen,
                    String commentcount, String likecount, String sharecount,
                    String share_art_count, String like_art_count, String comment_art_count,
                    String like_status, String feedUrl, String commentcount2, String readcount,
                    String sponsorid, String localimagepath, String advertiseid, String author_id, String author_name, String source, String created

    ) {

        this._posttype = posttype;
        this._title = title;
        this._postcontent = postcontent;
        this._attachment = attachment;
        this._attachment_type = attachment_type;
        this._avatar = avatar;
        this.seen = seen;
        this._reward_points = reward_points;
        this._news_type = news_type;
        this._wp_id = wp_id;

        this._commentcount = commentcount;
        this._likecount = likecount;
        this._sharecount = sharecount;
        this._comment_art_count = comment_art_count;
        this._like_art_count = like_art_count;
        this._share_art_count = share_art_count;
        this._like_status = like_status;
        this.feedUrl = feedUrl;
        // Assigned after commentcount, so this later argument is the one kept. For example,
        // commentcount "3" and commentcount2 "5" leave _commentcount as "5".
        this._commentcount = commentcount2;
        this.readcount = readcount;
        this.sponsorid = sponsorid;
        this.localimagepath = localimagepath;
        this.advertiseid = advertiseid;
        this.author_id = author_id;
        this.author_name = author_name;
        this.source = source;
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns 0 for entries built with the empty or long constructor until setID is called.
     */
    public int getID() {
        return this._id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getreadcount() {
        return this.readcount;
    }

    public void setreadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getadvertiseid() {
        return this.advertiseid;
    }

    public void setadvertiseid(String advertiseid) {
        this.advertiseid = advertiseid;
    }

    public String getSeen() {
        return this.seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getposttype() {
        return this._posttype;
    }

    public String getsponsorid() {
        return this.sponsorid;
    }

    public void setsponsorid(String sponsorid) {
        this.sponsorid = sponsorid;
    }

    public void setposttype(String posttype) {
        this._posttype = posttype;
    }

    public String gettitle() {
        return this._title;
    }

    public void settitle(String title) {
        this._title = title;
    }

    /**
     * Reads and writes the localimagepath field under a different spelling.
     */
    public String getLocal_imagepath() {
        return this.localimagepath;
    }

    public void setLocal_imagepath(String localimagepath) {
        this.localimagepath = localimagepath;
    }

    public String getpostcontent() {
        return this._postcontent;
    }

    public void setpostcontent(String postcontent) {
        this._postcontent = postcontent;
    }

    public String getattachment() {
        return this._attachment;
    }

    public void setattachment(String attachment) {
        this._attachment = attachment;
    }

    public String getattachment_type() {
        return this._attachment_type;
    }

    public void setattachment_type(String attachment_type) {
        this._attachment_type = attachment_type;
    }

    public String getavatar() {
        return this._avatar;
    }

    public void setavatar(String avatar) {
        this._avatar = avatar;
    }

    public String getreward_points() {
        return this._reward_points;
    }

    public void setreward_points(String reward_points) {
        this._reward_points = reward_points;
    }

    public String getnews_type() {
        return this._news_type;
    }

    public void setnews_type(String news_type) {
        this._news_type = news_type;
    }

    public String getwp_id() {
        return this._wp_id;
    }

    public void setwp_id(String wp_id) {
        this._wp_id = wp_id;
    }

    /**
     * The overall counters are separate from the *_art_ counters further down, and each is set on
     * its own.
     */
    public String get_sharecount() {
        return this._sharecount;
    }

    public void set_sharecount(String sharecount) {
        this._sharecount = sharecount;
    }

    public String get_likecount() {
        return this._likecount;
    }

    public void set_likecount(String likecount) {
        this._likecount = likecount;
    }

    public String get_commentcount() {
        return this._commentcount;
    }

    public void set_commentcount(String commentcount) {
        this._commentcount = commentcount;
    }

    public String get_share_art_count() {
        return this._share_art_count;
    }

    public void set_share_art_count(String share_art_count) {
        this._share_art_count = share_art_count;
    }

    public String get_like_art_count() {
        return this._like_art_count;
    }

    public void set_like_art_count(String like_art_count) {
        this._like_art_count = like_art_count;
    }

    public String get_comment_art_count() {
        return this._comment_art_count;
    }

    public void set_comment_art_count(String comment_art_count) {
        this._comment_art_count = comment_art_count;
    }

    public String get_like_status() {
        return this._like_status;
    }

    /**
     * Writes the field that get_like_status reads.
     */
    public void set__like_status(String like_status) {
        this._like_status = like_status;
    }

    public String getFeedUrl() {
        return this.feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    /**
     * source, like author_id and author_name, is set only here or by the long constructor.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
