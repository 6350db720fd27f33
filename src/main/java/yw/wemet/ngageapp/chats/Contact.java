/*
 * An immutable record of one feed post. Every value arrives through the single constructor and is
 * read back through a getter, with no setters and no validation. All values, counts and ids
 * included, are kept as the strings given, so null or non-numeric text passes straight through and
 * any parsing is left to the reader. equals and hashCode are not overridden, so two posts are
 * equal only when they are the same object.
 */
package yw.wemet.ngageapp.chats;

/**
 * One post of the news feed (a sponsor's article, say) as the feed screens store it: its kind,
 * title and attachment, its counts of likes, comments and shares, the picture saved on the
 * device and its author and source. like_my_status (whether this user liked it) is not kept.
 */
public class Contact {

    /**
     * All fields are final, so each must be assigned exactly once in the constructor. A field
     * added here needs both a constructor parameter and an assignment, or compilation fails.
     */
    private final String posttype, title, postcontent, attachment, attachment_type, avatar, share_count, like_count, reward_points, news_type, wp_id, sponsorid, seen, comment_art_count, like_art_count, share_art_count, feedUrl, readcount, local_imagepath, commentCount, advertiseid, author_id, author_name, source, created;

    /**
     * Takes 26 strings by position, so two swapped arguments still compile and land in the wrong
     * fields. like_my_status is the seventeenth parameter, between share_art_count and feedUrl. It
     * must still be passed to keep the later arguments aligned, but no field stores it.
     */
    public Contact(String posttype,
                   String title,
                   String postcontent,
                   String attachment,
                   String attachment_type,
                   String avatar,
                   String share_count,
                   String like_count,
                   String reward_points,
                   String news_type,
                   String wp_id,
                   String sponsorid,
                   String seen,
                   String comment_art_count,
                   String like_art_count,
                   String share_art_count,
                   String like_my_status,
                   String feedUrl,
                   String readcount,
                   String local_imagepath,
                   String commentCount,
                   String advertiseid,
                   String author_id,
                   String author_name,
                   String source,
                   String created) {
        this.posttype = posttype;
        this.title = title;
        this.postcontent = postcontent;
        this.attachment = attachment;
        this.attachment_type = attachment_type;
        this.avatar = avatar;
        this.share_count = share_count;
        this.like_count = like_count;
        this.reward_points = reward_points;
        this.news_type = news_type;
        this.wp_id = wp_id;
        this.sponsorid = sponsorid;
        this.seen = seen;
        this.comment_art_count = comment_art_count;
        this.like_art_count = like_art_count;
        this.share_art_count = share_art_count;
        this.feedUrl = feedUrl;
        this.readcount = readcount;
        this.local_imagepath = local_imagepath;
        this.commentCount = commentCount;
        this.advertiseid = advertiseid;
        this.author_id = author_id;
        this.author_name = author_name;
        this.source = source;
        this.created = created;
    }

    /**
     * Each getter returns the stored reference as it is, null included; nothing is defaulted or
     * trimmed.
     */
    public String getposttype() {
        return posttype;
    }

    public String gettitle() {
        return title;
    }

    public String getpostcontent() {
        return postcontent;
    }

    public String getattachment() {
        return attachment;
    }

    public String getattachment_type() {
        return attachment_type;
    }

    public String getavatar() {
        return avatar;
    }

    public String getshare_count() {
        return share_count;
    }

    public String getlike_count() {
        return like_count;
    }

    public String getreward_points() {
        return reward_points;
    }

    public String getnews_type() {
        return news_type;
    }

    public String getwp_id() {
        return wp_id;
    }

    public String getsponsorid() {
        return sponsorid;
    }

    public String getSeen() {
        return seen;
    }

    /**
     * These three getters break the naming of the others with a leading underscore. Each returns
     * the field of the same root name.
     */
    public String get_comment_art_count() {
        return comment_art_count;
    }

    public String get_like_art_count() {
        return like_art_count;
    }

    public String get_share_art_count() {
        return share_art_count;
    }

    public String getfeedUrl() {
        return feedUrl;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getLocal_imagepath() {
        return local_imagepath;
    }

    /**
     * Returns commentCount, which is held apart from comment_art_count; the two are never combined
     * here.
     */
    public String getcommentCount() {
        return commentCount;
    }

    public String getadvertiseid() {
        return advertiseid;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getSource() {
        return source;
    }

    public String getCreated() {
        return created;
    }
}
