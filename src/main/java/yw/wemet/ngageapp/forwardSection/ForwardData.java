/*
 * Bundles the strings used for forwarding so they can pass through a Parcel: text, media paths,
 * call details, sticker and offer JSON, and several flags stored as strings rather than booleans.
 * Each parcelled field has a getter and setter, and some accessor names differ from the field they
 * touch. The Parcel constructor and writeToParcel move twenty-four string fields in one fixed
 * order. The single ChatMessages field and the ChatMessages list are left out of the parcel.
 */
package yw.wemet.ngageapp.forwardSection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import yw.wemet.ngageapp.chats.ChatMessages;

public class ForwardData implements Parcelable {
	String dateTimeOfCallInISO, dateTimeOfCallLocal;
	String chatsubject;
	String isFromGallery;
	String isFromGoArea;
	String istextmsg;
	String subject;
	/**
	 * No accessor here reads or writes this field, and neither parcel method includes it.
	 */
	ChatMessages chat;
	/**
	 * Read and written through getArray and setArray; writeToParcel skips it, so a copy rebuilt
	 * from a Parcel has it null.
	 */
	ArrayList<ChatMessages> fwdMultipleIntent;
	String compressedPath, chatmediapath;
	String textMsg;
	String shareMsg;
	String myEventsValue;

	/**
	 * fromplus starts as the string "false", so getIsplus returns that value until setIsplus
	 * changes it. A parcel round trip keeps whatever value was set, including null.
	 */
	String fromplus = "false", yek;
	private String localPathBanner = null;
	String offerJson;
	String jsonSvrPathSticker;

	/**
	 * The crypt-key accessors read and write the yek field, which travels in the parcel between
	 * fromplus and textMsg.
	 */
	public String getCryptKey() {
		return yek;
	}

	public void setCryptKey(String yek) {
		this.yek = yek;
	}

	public String getIsplus() {
		return fromplus;
	}

	public void setIsplus(String plus) {
		this.fromplus = plus;
	}

	public String getIsFromGallery() {
		return isFromGallery;
	}

	public void setIsFromGallery(String isFromGallery) {
		this.isFromGallery = isFromGallery;
	}

	/**
	 * Flags such as this hold strings, not booleans, so sender and reader must agree on the exact
	 * text used.
	 */
	public void setIsTextMsg(String istext){
		this.istextmsg=istext;

	}

	public String getistextmsg(){
		return istextmsg;
	}

	public void setIsfromGoArea(String isFromGoArea){
		this.isFromGoArea=isFromGoArea;
	}
	public String getIsFromGoArea(){
		return isFromGoArea;
	}

	public ArrayList<ChatMessages> getArray(){
		return fwdMultipleIntent;
	}
	public void setArray(ArrayList<ChatMessages> chat){
		this.fwdMultipleIntent=chat;
	}

	/**
	 * Leaves every field null except fromplus, which keeps its "false" default.
	 */
	public ForwardData() {
	}

	public String getTextMsg() {
		return textMsg;
	}

	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}

	public void setlocalPathBanner(String localPathBanner) {
		this.localPathBanner = localPathBanner;
	}

	public String getlocalPathBanner() {
		return localPathBanner;
	}

	public void setofferJson(String offerJson) {
		this.offerJson = offerJson;
	}

	public String getofferJson() {
		return offerJson;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setmyEventsValue(String myEventsValue) {
		this.myEventsValue = myEventsValue;
	}

	public String getmyEventsValue() {
		return myEventsValue;
	}

	public void setjsonSvrPathSticker(String jsonSvrPathSticker) {
		this.jsonSvrPathSticker = jsonSvrPathSticker;
	}

	public String getjsonSvrPathSticker() {
		return jsonSvrPathSticker;
	}

	public void setshareMsg(String shareMsg) {
		this.shareMsg = shareMsg;
	}

	public String getshareMsg() {
		return shareMsg;
	}

	public void setcompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}

	public String getcompressedPath() {
		return compressedPath;
	}

	public void setdateTimeOfCallInISO(String dateTimeOfCallInISO) {
		this.dateTimeOfCallInISO = dateTimeOfCallInISO;
	}

	public String getdateTimeOfCallInISO() {
		return dateTimeOfCallInISO;
	}

	public void setdateTimeOfCallLocal(String dateTimeOfCallLocal) {
		this.dateTimeOfCallLocal = dateTimeOfCallLocal;
	}

	public String getdateTimeOfCallLocal() {
		return dateTimeOfCallLocal;
	}

	/**
	 * The fields from here down are declared next to their accessors; they are parcelled just like
	 * the ones above.
	 */
	String TopicName;

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	String Description;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	String SessionId;

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	/**
	 * Calltime1 is the field behind getCalltime and setCalltime; the parcel code uses this name.
	 */
	String Calltime1;

	public String getCalltime() {
		return Calltime1;
	}

	public void setCalltime(String calltime) {
		Calltime1 = calltime;
	}

	public String getChatsubject() {
		return chatsubject;
	}

	public void setChatsubject(String subject) {
		this.chatsubject = subject;
	}

	String chatmessage;

	/**
	 * getChatmess and setChatmess read and write the chatmessage field.
	 */
	public String getChatmess() {
		return chatmessage;
	}

	public void setChatmess(String mess) {
		this.chatmessage = mess;
	}

	public String getChatMediapath() {
		return chatmediapath;
	}

	public void setChatMediapath(String path) {
		this.chatmediapath = path;
	}

	public void setChatSender(String sender) {
		this.chatsender = sender;
	}

	String chatsender;

	public String getChatsender() {
		return chatsender;
	}

	public void setfromVideoCallInvitation(String fromVideoCallInvitation) {

		this.fromVideoCallInvitation = fromVideoCallInvitation;
	}

	String fromVideoCallInvitation;

	public String getfromVideoCallInvitation() {

		return fromVideoCallInvitation;
	}


	/**
	 * Returns 0 because only strings are written and no file descriptors are included.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads must follow exactly the order writeToParcel writes, with one readString per field. A
	 * new field must go at the same position in both methods, or every later field shifts by one
	 * and receives its neighbour's value.
	 */
	public ForwardData(Parcel in) {
		dateTimeOfCallInISO = in.readString();
		dateTimeOfCallLocal = in.readString();
		TopicName = in.readString();
		Description = in.readString();
		SessionId = in.readString();
		Calltime1 = in.readString();
		fromVideoCallInvitation = in.readString();
		isFromGallery = in.readString();
		isFromGoArea = in.readString();
		compressedPath = in.readString();
		istextmsg = in.readString();
		subject = in.readString();
		chatsubject = in.readString();
		chatmediapath = in.readString();
		chatmessage = in.readString();
		chatsender = in.readString();
		fromplus = in.readString();
		yek = in.readString();
		textMsg = in.readString();
		shareMsg = in.readString();
		myEventsValue = in.readString();
		localPathBanner=in.readString();
		offerJson=in.readString();
		jsonSvrPathSticker=in.readString();
	}

	/**
	 * flags is not used. writeString also accepts null, so unset fields survive the round trip as
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dateTimeOfCallInISO);
		dest.writeString(dateTimeOfCallLocal);
		dest.writeString(TopicName);
		dest.writeString(Description);
		dest.writeString(SessionId);
		dest.writeString(Calltime1);
		dest.writeString(fromVideoCallInvitation);
		dest.writeString(isFromGallery);
		dest.writeString(isFromGoArea);
		dest.writeString(compressedPath);
		dest.writeString(istextmsg);
		dest.writeString(subject);
		dest.writeString(chatsubject);
		dest.writeString(chatmediapath);
		dest.writeString(chatmessage);
		dest.writeString(chatsender);
		dest.writeString(fromplus);
		dest.writeString(yek);
		dest.writeString(textMsg);
		dest.writeString(shareMsg);
		dest.writeString(myEventsValue);
		dest.writeString(localPathBanner);
		dest.writeString(offerJson);
		dest.writeString(jsonSvrPathSticker);

	}

	/**
	 * Android calls createFromParcel to rebuild an object through the Parcel constructor; newArray
	 * only allocates an array of the given size with every slot null.
	 */
	public static final Parcelable.Creator<ForwardData> CREATOR = new Parcelable.Creator<ForwardData>() {
		public ForwardData createFromParcel(Parcel in) {
			return new ForwardData(in);
		}

		public ForwardData[] newArray(int size) {
			return new ForwardData[size];
		}
	};
}
