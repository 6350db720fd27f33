/*
 * Holds one data channel chat message: addressing, timing, subject, body, thread data, keys and
 * display flags, with plain getters and setters. isMedia() does not read the field set by
 * setIsMedia. It works the result out from the subject each time through AppUtils.isMedia, so the
 * subject must be set first.
 */
package fm.android.conference.webrtc.datachannel;

import yw.wemet.ngageapp.util.AppUtils;

public class DataChannelMessages {

	String from, to, chat_sent, body, stanza_id, subject;
	String type, chatType, thumbnail;
	String thread_Name, thread_id;
	int blinkInterval;
	boolean progress, isMedia;

	/**
	 * Set and read only through their accessors; the class does not use them itself.
	 */
	String key, myKey;

	public void setMyKey(String myKey) {
		this.myKey = myKey;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getBlinkInterval() {
		return blinkInterval;
	}

	public String getBody() {
		return body;
	}

	public String getChatType() {
		return chatType;
	}

	public String getChat_Sent() {
		return chat_sent;
	}

	public String getFrom() {
		return from;
	}

	public String getKey() {
		return key;
	}

	public String getMyKey() {
		return myKey;
	}

	public String getStanzaId() {
		return stanza_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getThread_Name() {
		return thread_Name;
	}

	public String getThread_id() {
		return thread_id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTo() {
		return to;
	}

	public String getType() {
		return type;
	}

	public boolean isMedia() {

		// Failing early here gives a clear message instead of passing null on to AppUtils.isMedia.
		if (subject == null)
			throw new NullPointerException("Subject need to be set");

		return AppUtils.isMedia(subject);

	}

	public boolean isProgress() {
		return progress;
	}

	public void setBlinkInterval(int blinkInterval) {
		this.blinkInterval = blinkInterval;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public void setChat_Sent(String chat_sent) {
		this.chat_sent = chat_sent;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setIsMedia(boolean media) {
		this.isMedia = media;
	}

	public void setProgress(boolean progress) {
		this.progress = progress;
	}

	public void setStanzaId(String stanza_id) {
		this.stanza_id = stanza_id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThread_Name(String thread_Name) {
		this.thread_Name = thread_Name;
	}

	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(String type) {
		this.type = type;
	}
}
