/*
 * Handles one pushed article message: the constructor parses the JSON, stores a new feed row in
 * the table chosen by its news_type, refreshes the matching cached feed list and posts an
 * AddListFeedEvent, then raises a notification unless the article was already stored. Parse
 * results are kept in fields, so the title, wp_id and isFeedExist left by handleJSON are what the
 * constructor and createNotificationFromCallback read afterwards. Errors are logged and swallowed,
 * so a malformed message still produces a notification, titled "Article" when no title was read.
 */
package yw.wemet.ngageapp.know;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.chats.Contact;
import yw.wemet.ngageapp.eventbus.UIEventBus.AddListFeedEvent;
import yw.wemet.ngageapp.notification.utility.NotificationItem;
import yw.wemet.ngageapp.notification.utility.NotificationManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class KnowJSONHandler {

	/**
	 * Hold the parsed message; after handleJSON, responseObject and jsonObject refer to the same
	 * feed object.
	 */
	Object responseObject;
	JSONObject jsonObject,  rootObject,  news_type_tmp ;
	private ArrayList<SponserFeeds> listFeeds;
	private ArrayList<SponserFeeds> listFeeds_temp;
	String news_type;
	String title,wp_id;
	String msg,packetId;
	/**
	 * False until a table lookup runs; stays false if parsing fails or news_type matches no
	 * branch, and the constructor treats that as a new article.
	 */
	boolean isFeedExist;

	public KnowJSONHandler(String jsonObj, String packId){
		msg = jsonObj;
		packetId = packId;
		handleJSON(jsonObj);
		if(!isFeedExist){
			// title is null only when parsing stopped before the title was read; an empty or "{}"
			// title is passed on as it is.
			if(title != null) {
				createArticleNotification(Subject.KNOW_ARTICLE_PUSH, title, wp_id, null);
			} else {
				createArticleNotification(Subject.KNOW_ARTICLE_PUSH, "Article" , wp_id, null);
			}
		}
	}
	public void handleJSON(String jsonObj) {

		DatabaseHandler db_obj;
		String deleted = "";
		String seen = "";
		try {
			if(jsonObj != null){
				rootObject = new JSONObject(jsonObj);
				// A message whose request_type is not "success" (case ignored) is dropped with no
				// fields set.
				String requestType = rootObject.getJSONObject("ResponseHeader").
						getString("request_type");
				if (requestType.equalsIgnoreCase("success")) {
					JSONObject responseDetail = rootObject
							.getJSONObject("ResponseDetail");
					responseObject = responseDetail.get("feed");
					if (responseObject != null) {
						// A feed that is not a JSON object throws ClassCastException here, which
						// the outer handler catches.
						JSONObject article = (JSONObject) responseObject;
						jsonObject = (JSONObject) responseObject;
						// A missing required key throws JSONException here, which skips everything
						// after it, including closeLoader.
						try{
							news_type = article.getString("news_type");
							title    = jsonObject.getString("title");
							// Articles with an empty or "{}" title are not stored, though the
							// loader is still closed.
							if(title.compareToIgnoreCase("") != 0 && title.compareToIgnoreCase("{}")!= 0){
							String attachment = jsonObject.getString("attachment");
							String p_id=   jsonObject.getString("id");
							String posttype  = jsonObject.getString("posttype");
							String attach_type = jsonObject.getString("attachment_type");
							wp_id   = jsonObject.getString("wp_id");
							// The image download starts before wp_id is normalised and before the
							// duplicate check, so it also runs for articles already stored.
							UtilFunctions.getInstance().downloadArticleImage(NgageApplication.getServiceContext(),attachment,wp_id,"newsfeeds");
							String sponsorid = "";
							String adertiseid = "";
							// sponsorid and advtid are optional and default to empty strings.
							if(jsonObject.has("sponsorid")){
								sponsorid   = jsonObject.getString("sponsorid");
							}
							if(jsonObject.has("advtid")){
								adertiseid   = jsonObject.getString("advtid");
							}
							String feedtype   = jsonObject.getString("news_type");

							String share_art_count   = jsonObject.getString("share_art_count");
							String like_art_count   = jsonObject.getString("like_art_count");
							String comment_art_count   = jsonObject.getString("comment_art_count");
							String like_my_status   = jsonObject.getString("like_my_status");
							String author_id   = jsonObject.getString("author_id");
							String author_name   = jsonObject.getString("author_name");
							String source    = jsonObject.getString("source");
							String created   = null;
							if(jsonObject.has("created")){
								created = jsonObject.getString("created");
							}

							Log.e("id", "{}");
							// The server sends "{}" for empty values; these become empty strings
							// before anything is stored.
							if(source.equals("{}")){
								Log.e("con true","true"+source);
								source = "";
							}
							if(author_name.equals("{}")){
								Log.e("con true","true"+author_name);
								author_name = "";
							}
							if(posttype.equals("{}")){
								Log.e("con true","true"+title);
								posttype = "";
							}
							if(title.equals("{}")){
								Log.e("con true","true"+title);
								title = "";
							}
							if(attachment.equals("{}")){
								Log.e("con true","true"+title);
								attachment = "";
							}
							if(attach_type.equals("{}")){
								Log.e("con true","true"+title);
								attach_type = "";
							}
							if(feedtype.equals("{}")){
								Log.e("con true","true"+title);
								feedtype = "";
							}
							if(wp_id.equals("{}")){
								Log.e("con true","true"+title);
								wp_id = "";
							}

							// Local path is the article image folder plus the attachment's last
							// path segment, e.g. "x/y/pic.jpg" gives folder + "/pic.jpg"; with no
							// slash lastIndexOf is -1, so the whole string is used.
							String IMAG_PATH = FolderDirectories.get_NGAGE_FOLDER_ARTICLEIMAGE()+"/"+
									attachment.substring(attachment.lastIndexOf("/")+1);


							db_obj = new DatabaseHandler();
							// Each feed type pairs a table name for the duplicate check with a
							// number for the seen and deleted lookups: regular uses newsfeeds and
							// 1, sponsored sfeeds and 2, celebrity celebfeeds and 3. Any other
							// type stores nothing and leaves seen and deleted empty.
							if(feedtype.equalsIgnoreCase("regular")){
								isFeedExist = db_obj.getWpIid(wp_id,"newsfeeds");
								if(!isFeedExist)
									db_obj.addContact1(
									new NewsFeed(posttype, title, "", attachment, attach_type,
											"", "", 
											feedtype, wp_id, "0", "", "", "",
											share_art_count, like_art_count, comment_art_count, 
											like_my_status, "", 
											"", "",sponsorid,IMAG_PATH,adertiseid,author_id, 
											author_name, source,created));

								// Read after the insert, so the flags come from the stored row
								// whether it was just added or already existed.
								seen = db_obj.SelectSeen(wp_id,1);
								deleted = db_obj.SelectDelete(wp_id,1);
							}

							else if(feedtype.equalsIgnoreCase("sponsored")){
								isFeedExist = db_obj.getWpIid(wp_id,"sfeeds");
								if(!isFeedExist)
									db_obj.addContact(new Contact(posttype, title, "",attachment, attach_type,""
											, "", "", "", feedtype, wp_id,
											sponsorid, "0",comment_art_count
											,like_art_count, share_art_count, like_my_status, "",
											"", IMAG_PATH,"",adertiseid,author_id, 
											 author_name, source,created));
								seen = db_obj.SelectSeen(wp_id,2);
								deleted = db_obj.SelectDelete(wp_id,2);
							}else if(feedtype.equalsIgnoreCase("celebrity")){
								isFeedExist = db_obj.getWpIid(wp_id,"celebfeeds");
								if(!isFeedExist)
									db_obj.insertCelebFeed(
									new NewsFeed(posttype, title, "", attachment, attach_type, "", "", 
											feedtype, wp_id, "0", "", "", "",
											share_art_count, like_art_count, comment_art_count, 
											like_my_status, "", "", "",
											sponsorid, IMAG_PATH,adertiseid,author_id, 
											author_name, source,created));
								seen = db_obj.SelectSeen(wp_id,3);
								deleted = db_obj.SelectDelete(wp_id,3);
							}
							// Only a newly stored article builds a list entry; the received counts
							// are copied and the display fields it has no value for are set to
							// empty strings.
							if(!isFeedExist){
								SponserFeeds sponserFes = new SponserFeeds();
								sponserFes.settitle(title);
								sponserFes.setsponsorid(p_id);
								sponserFes.setattachment(attachment);
								sponserFes.setattachment_type(attach_type);
								sponserFes.setposttype(posttype);
								sponserFes.setavatar("");
								sponserFes.setshare_count("");
								sponserFes.setlike_count("");
								sponserFes.setCommentcount("");
								sponserFes.setRaedcount("");
								sponserFes.setreward_points("");
								sponserFes.set_share_art_count(share_art_count);
								sponserFes.set_like_art_count(like_art_count);
								sponserFes.set_comment_art_count(comment_art_count);
								sponserFes.setnews_type(feedtype);
								sponserFes.setwp_id(wp_id);
								sponserFes.set__like_status(like_my_status);
								sponserFes.setLocal_imagepath(IMAG_PATH);
								sponserFes.setSeen(seen);
								sponserFes.setfeedUrl("");
								// Overwrites the p_id set earlier, so the entry carries the
								// sponsor id.
								sponserFes.setsponsorid(sponsorid);
								sponserFes.setadvertiseid(adertiseid);
								sponserFes.set_deleted(deleted);
								sponserFes.setAuthor_id(author_id);
								sponserFes.setAuthor_name(author_name);
								sponserFes.setSource(source);
								sponserFes.setCreated
											(UtilFunctions.getInstance().
													returnDateInDaysFormat(created));
								
								// Only rows whose deleted flag reads "0" are pushed; an unmatched
								// feed type leaves deleted empty and so is never pushed.
								if(deleted.equalsIgnoreCase("0")){
									// Must run after the insert above, because addToFeeds reloads
									// the list from the database instead of adding sponserFes
									// itself.
									addToFeeds(sponserFes,feedtype);
									UtilFunctions.postOnUIEventBus
												(new AddListFeedEvent(sponserFes,feedtype));
								}
							}
						}
							UtilFunctions.closeLoader();
						} catch (JSONException e) { 
							PrintUtil.printStackTrace(e);
						}
					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Builds a notification item with the given subject and message and hands it to the shared
	 * NotificationManager; callers pass the article's wp_id as the packet id.
	 */
	public void createArticleNotification(String subject, String message, String packetId, String from) {
		NotificationItem item = new NotificationItem();
		item.setMessage(message);
		item.setSubject(subject);
		item.setPacketId(packetId);
		NotificationManager.getInstance().createNotification(item);

	}

	/**
	 * Reloads the full feed list for the given type from the database and stores it on the
	 * application instance; the passed entry is not added directly. An unknown type or a null list
	 * leaves the application lists unchanged.
	 */
	public void addToFeeds(SponserFeeds sponserFes,String feedtype){

		listFeeds_temp = new ArrayList<SponserFeeds>();
		if (feedtype.equalsIgnoreCase("regular"))
			listFeeds = UtilFunctions.getInstance().newsFeedsFromDB(NgageApplication.getServiceContext());
		else if (feedtype.equalsIgnoreCase("sponsored"))
			listFeeds = UtilFunctions.getInstance().lifeStyleFeedsFromDB(NgageApplication.getServiceContext());
		else if (feedtype.equalsIgnoreCase("celebrity"))
			listFeeds = UtilFunctions.getInstance().celebrityFeedsFromDB(NgageApplication.getServiceContext());

		if (listFeeds != null){
			if (feedtype.equalsIgnoreCase("regular")){
				NgageApplication.getInstance().setListNewsFeeds(listFeeds);
			}

			else if (feedtype.equalsIgnoreCase("sponsored")){
				NgageApplication.getInstance().setListLifeStyleFeeds(listFeeds);
			}
			else if (feedtype.equalsIgnoreCase("celebrity")){
				NgageApplication.getInstance().setListCelebFeeds(listFeeds);
			}

		}
	}

	/**
	 * Raises the same notification as the constructor but without checking isFeedExist, using
	 * whatever title and wp_id the last parse left.
	 */
	public void createNotificationFromCallback(){
		if(title != null) {
			createArticleNotification(Subject.KNOW_ARTICLE_PUSH, title, wp_id, null);
		} else {
			createArticleNotification(Subject.KNOW_ARTICLE_PUSH, "Article" , wp_id, null);
		}
	}
}
