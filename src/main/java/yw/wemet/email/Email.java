/*
 * Mutable holder for one message's number, sent date, id, subject, text and an attached JSON
 * object, with no logic beyond getters and setters.
 */
package yw.wemet.email;

import java.util.Date;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class Email {
	
	private long messageNo;
	private Date sentDate;
	private String id;
	private String subject;
	private String text;
	/**
	 * Public, so callers can read or replace it directly as well as through the accessors.
	 */
	public JSONObject jsonObject;

	public long getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(long messageNo) {
		this.messageNo = messageNo;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setId(@Nullable String id) {
		this.id = id;
	}

	/**
	 * Writes the same messageNo field as setMessageNo, and getNumber reads it like getMessageNo; a
	 * primitive long cannot hold null despite the annotation.
	 */
	public void setNumber(@Nullable long messageNo) {
		this.messageNo = messageNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setText(@Nullable String text) {
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public long getNumber() {
		return messageNo;
	}

	public String getSubject() {
		return subject;
	}
	
}
