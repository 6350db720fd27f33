/*
 * Holds one saved article entry as a plain data object: identifiers, title, content, image, counts
 * and a folder id, with an optional nested list of further entries. Fields are set through one of
 * four constructors or the setters, and nothing checks or converts their values; every count is
 * kept as a string.
 */
package yw.wemet.ngageapp.know;

import java.util.List;

public class Favseeds {

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getWpid() {
		return wpid;
	}
	public void setWpid(String wpi) {
		this.wpid = wpi;
	}
	public String get_title() {
		return _title;
	}
	public void set_title(String _title) {
		this._title = _title;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String get_likecount() {
		return _likecount;
	}
	public void set_likecount(String _likecount) {
		this._likecount = _likecount;
	}
	public String get_sharecount() {
		return _sharecount;
	}
	public void set_sharecount(String _sharecount) {
		this._sharecount = _sharecount;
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


	/**
	 * Public fields, readable directly as well as through the accessors; _id is left at 0 by every
	 * constructor except the nine-argument one.
	 */
	public int _id;
	public String wpid;
	public String _title;
	public String content;
	public String img;
	public String spid;
	public String _likecount;
	public String _sharecount;
	/**
	 * The three article counts are set by no constructor and stay null until their setters are
	 * called.
	 */
	public String _share_art_count;
	public String _like_art_count;
	public String _comment_art_count;
	public String folderid;
	/**
	 * Entries of this same type nested under this one; null unless setListFolders is called.
	 */
	private List<Favseeds> listFolders;
	private String news_type ,type;

	public String getNews_type() {
		return news_type;
	}
	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}
	/**
	 * Parameter order differs from field order: img comes before content, and spid after content.
	 */
	public Favseeds(int _id, String wpiid, String _title,String img,String content, String spid,
                    String _likecount, String _sharecount, String folderid){
		this._id = _id;
		this.wpid = wpiid;
		this.spid =spid;
		this._title = _title;
		this.img=img;
		this.content = content;
		this._likecount = _likecount;
		this._sharecount = _sharecount;
		this.folderid = folderid;
	}

	public String getFolderid() {
		return folderid;
	}
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}
	/**
	 * Same as the nine-argument constructor without _id, which keeps its default of 0.
	 */
	public Favseeds(String wpiid, String _title,String img,String content,
                    String spid, String _likecount, String _sharecount, String folderid){
		this.wpid = wpiid;
		this.spid =spid;
		this._title = _title;
		this.img=img;
		this.content = content;
		this._likecount = _likecount;
		this._sharecount = _sharecount;
		this.folderid = folderid;
	}

	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	/**
	 * Empty entry; every field stays at its default until set.
	 */
	public Favseeds(){}

	/**
	 * Also sets type and news_type, which the other constructors leave null.
	 */
	public Favseeds(String wpiid, String _title, String img, String content,
                    String spid, String _likecount, String _sharecount, String folderid,
                    String type, String news_type) {
		this.wpid = wpiid;
		this.spid =spid;
		this._title = _title;
		this.img=img;
		this.content = content;
		this._likecount = _likecount;
		this._sharecount = _sharecount;
		this.folderid = folderid;
		this.type = type;
		this.news_type = news_type;
	}

	public List<Favseeds> getListFolders() {
		return listFolders;
	}
	public void setListFolders(List<Favseeds> listFolders) {
		this.listFolders = listFolders;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
