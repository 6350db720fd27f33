/*
 * Holds one feed post as mutable fields with getters and setters, and implements Parcelable so a
 * post can be passed between Android components. writeToParcel and the Parcel constructor move the
 * same 23 values, an int id followed by 22 strings, in one fixed order, so the two must always be
 * changed together. The like status, the three article counts, commentcount, raedcount,
 * advertiseid, the bitmap and the nested list are kept as fields but never written to a Parcel. A
 * copy rebuilt from a Parcel therefore has them null.
 */
package yw.wemet.ngageapp.know;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SponserFeeds implements Parcelable{

	public String _title;
	public String _postcontent;
	public String _attachment;
	public String _attachment_type;
	public String _posttype;
	public String _avatar;
	/**
	 * Counts and points are held as text exactly as set. Nothing in this class parses them or
	 * checks them as numbers.
	 */
	public String _share_count;
	public String _like_count;
	public String _reward_points;
	public String _news_type;
	public String _wp_id;
	public String _sponsorid;
	public String _like_status;
	public String _comment_art_count;
	public String _like_art_count;
	public String _share_art_count;
	public int _id;
	/**
	 * Held in memory only. writeToParcel skips it, so code that needs the image after unparceling
	 * has to load it again.
	 */
	public Bitmap _feedImage;

	private String author_id;
	private String author_name;
	private String source;
	private String created;
	private String f_id;
	private String f_name;

	public String commentcount;
	public String raedcount;
	private String advertiseid;
	public String local_imagepath;
	public String seen;
	public String feedUrl;
	/**
	 * Lets one instance carry a list of other posts. It is set only by setListAllFeeds and the two
	 * long constructors, and it is never parceled.
	 */
	private ArrayList<SponserFeeds> listNewsFeeds;
	private String deleted;

	
	/**
	 * Reads values in exactly the order writeToParcel writes them. Parcel values carry no names,
	 * so a swap or an extra field on one side shifts every later value into the wrong field.
	 * Fields outside that sequence keep their defaults.
	 */
	public SponserFeeds(Parcel in) {
		_id=in.readInt();
		_posttype=in.readString();
		_title=in.readString();
		_postcontent=in.readString();
		_attachment=in.readString();
		_attachment_type=in.readString();
		_avatar=in.readString();
		_share_count=in.readString();
		_like_count=in.readString();
		_reward_points=in.readString();
		_news_type=in.readString();
		_wp_id=in.readString();
		_sponsorid=in.readString();
		seen=in.readString();
		local_imagepath=in.readString();
		feedUrl=in.readString();
		deleted=in.readString();
		author_id = in.readString();
		author_name = in.readString();
		source = in.readString();
		created = in.readString();
		f_id = in.readString();
		f_name = in.readString();
		
	}
	
	
	/**
	 * Android finds this public static field by name to rebuild instances. newArray lets typed
	 * arrays of posts be unparceled too.
	 */
	public static final Parcelable.Creator<SponserFeeds> CREATOR
	= new Parcelable.Creator<SponserFeeds>() {
		@Override
		public SponserFeeds createFromParcel(Parcel p) {
			return new SponserFeeds(p);
		}
		@Override
		public SponserFeeds[] newArray(int size) {
			return new SponserFeeds[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Leaves every reference field null and _id at 0, so the post can be filled through the
	 * setters.
	 */
	public SponserFeeds()
	{

	}

	public Bitmap get_feedImage() {
		return _feedImage;
	}

	public void set_feedImage(Bitmap _feedImage) {
		this._feedImage = _feedImage;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getID(){
		return this._id;
	}

	public void setID(int id){
		this._id = id;
	}


	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String getRaedcount() {
		return raedcount;
	}
	public void setRaedcount(String raedcount) {
		this.raedcount = raedcount;
	}



	public String getLocal_imagepath() {
		return local_imagepath;
	}
	public void setLocal_imagepath(String local_imagepath) {
		this.local_imagepath = local_imagepath;
	}
	public String getposttype(){
		return this._posttype;
	}
	public String getadvertiseid(){
		return this.advertiseid;
	}
	public void setadvertiseid(String advertiseid){
		this.advertiseid = advertiseid;
	}
	public void setposttype(String posttype){
		this._posttype = posttype;
	}
	public String gettitle(){
		return this._title;
	}
	public String getSeen() {
		return seen;
	}
	public void setSeen(String seen) {
		this.seen = seen;
	}
	public void settitle(String title){
		this._title = title;
	}
	public String getpostcontent(){
		return this._postcontent;
	}
	public void setpostcontent(String postcontent){
		this._postcontent = postcontent;
	}

	public String getattachment(){
		return this._attachment;
	}
	public void setattachment(String attachment){
		this._attachment = attachment;
	}

	public String getattachment_type(){
		return this._attachment_type;
	}

	public void setattachment_type(String attachment_type){
		this._attachment_type = attachment_type;
	}

	public String getavatar(){
		return this._avatar;
	}

	public void setavatar(String avatar){
		this._avatar = avatar;
	}

	public String getshare_count(){
		return this._share_count;
	}

	public void setshare_count(String share_count){
		this._share_count = share_count;
	}
	public String getlike_count(){
		return this._like_count;
	}

	public void setlike_count(String like_count){
		this._like_count = like_count;
	}

	public String getreward_points(){
		return this._reward_points;
	}

	public void setreward_points(String reward_points){
		this._reward_points = reward_points;
	}

	public String getnews_type(){
		return this._news_type;
	}

	public void setnews_type(String news_type){
		this._news_type = news_type;
	}

	public String getwp_id(){
		return this._wp_id;
	}

	public void setwp_id(String wp_id){
		this._wp_id = wp_id;
	}

	public String getsponsorid(){
		return this._sponsorid;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result are seen by
	 * this object.
	 */
	public ArrayList<SponserFeeds> getAllFeeds(){
		return this.listNewsFeeds;
	}

	public void setListAllFeeds(ArrayList<SponserFeeds> listFeeds){
		this.listNewsFeeds = listFeeds;
	}

	public void setsponsorid(String sponsorid){
		this._sponsorid = sponsorid;

	}

	public String get_share_art_count() {
		return _share_art_count;
	}


	public void set_share_art_count(String _share_art_count) {
		this._share_art_count = _share_art_count;
	}


	public String get_like_art_count() {
		return _like_art_count;
	}


	public void set_like_art_count(String _like_art_count) {
		this._like_art_count = _like_art_count;
	}


	public String get_comment_art_count() {
		return _comment_art_count;
	}


	public void set_comment_art_count(String _comment_art_count) {
		this._comment_art_count = _comment_art_count;
	}


	public String get_like_status() {
		return _like_status;
	}


	public void set__like_status(String _like_status) {
		this._like_status = _like_status;
	}

	public String getfeedUrl(){
		return this.feedUrl;
	}

	public void setfeedUrl(String feedUrl){
		this.feedUrl = feedUrl;
	}

	public String get_deleted() {
		return deleted;
	}

	public void set_deleted(String _deleted) {
		this.deleted = _deleted;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	/**
	 * This order is the format the Parcel constructor reads back. writeString accepts null and
	 * readString returns it, so unset fields come back null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(_posttype);
		dest.writeString(_title);
		dest.writeString(_postcontent);
		dest.writeString(_attachment);
		dest.writeString(_attachment_type);
		dest.writeString(_avatar);
		dest.writeString(_share_count);
		dest.writeString(_like_count);
		dest.writeString(_reward_points);
		dest.writeString(_news_type);
		dest.writeString(_wp_id);
		dest.writeString(_sponsorid);
		dest.writeString(seen);
		dest.writeString(local_imagepath);
		dest.writeString(feedUrl);
		dest.writeString(deleted);
		dest.writeString(author_id);
		dest.writeString(author_name);
		dest.writeString(source);
		dest.writeString(created);
		dest.writeString(f_id);
		dest.writeString(f_name);
		
	}

	/**
	 * Sets the post, list and author fields in one call. local_imagepath, feedUrl, created, f_id
	 * and f_name stay null, as do the fields without a parameter.
	 */
	public SponserFeeds(int _id, String posttype, String title, String postcontent, String attachment, String attachment_type,
			String avatar, String share_count, String like_count, String reward_points, String news_type, 
			String wp_id, String sponsorid, String _seen, ArrayList<SponserFeeds> list,String _deleted, String authorid, String authorname,
			String source){
		this._id = _id;
		this._posttype = posttype;
		this._title = title;
		this._postcontent = postcontent;
		this._attachment = attachment;
		this._attachment_type = attachment_type;
		this._avatar = avatar;
		this._share_count = share_count;
		this._like_count = like_count;
		this._reward_points = reward_points;
		this._news_type = news_type;
		this._wp_id = wp_id;
		this._sponsorid = sponsorid;
		this.seen = _seen;
		this.listNewsFeeds = list;
		this.deleted = _deleted;
		this.author_id = authorid;
		this.author_name = authorname;
		this.source = source;
	}

	/**
	 * Same as the constructor above, with one extra String, path, between list and _deleted that
	 * is stored in local_imagepath. The argument count picks which constructor runs.
	 */
	public SponserFeeds(int _id, String posttype, String title, String postcontent, String attachment, String attachment_type,
			String avatar, String share_count, String like_count, String reward_points, String news_type, 
			String wp_id, String sponsorid, String _seen, ArrayList<SponserFeeds> list, String path,String _deleted, String authorid, String authorname,
			String source){
		this._id = _id;
		this._posttype = posttype;
		this._title = title;
		this._postcontent = postcontent;
		this._attachment = attachment;
		this._attachment_type = attachment_type;
		this._avatar = avatar;
		this._share_count = share_count;
		this._like_count = like_count;
		this._reward_points = reward_points;
		this._news_type = news_type;
		this._wp_id = wp_id;
		this._sponsorid = sponsorid;
		this.seen = _seen;
		this.listNewsFeeds = list;
		this.local_imagepath = path;
		this.deleted = _deleted;
		this.author_id = authorid;
		this.author_name = authorname;
		this.source = source;
	}
}
