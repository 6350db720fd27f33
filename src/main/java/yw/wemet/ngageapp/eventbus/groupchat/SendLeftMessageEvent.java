/*
 * Bundles a Context with seven strings into one mutable event object: group jid, own ids, subject,
 * a text to send, a text to save, and group id. The constructor fills every field from its
 * parameters in the same order. Each field has a plain getter and setter, so a subscriber may read
 * or overwrite any of them before use.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

import android.content.Context;

public class SendLeftMessageEvent {

	private Context context;
	private String groupJid;
	private String myNgageId;
	private String myJid;
	private String subject;
	private String messageToSend;
	private String messageToSave;
	private String groupId;
	
	/**
	 * messageToSend and messageToSave are neighbouring String parameters, so passing them in
	 * swapped order still compiles; the position alone decides which text is sent and which is
	 * stored.
	 */
	public SendLeftMessageEvent(Context context, String groupJid,
			String myNgageId, String myJid, String subject,
			String messageToSend, String messageToSave, String groupId) {
		super();
		this.context = context;
		this.groupJid = groupJid;
		this.myNgageId = myNgageId;
		this.myJid = myJid;
		this.subject = subject;
		this.messageToSend = messageToSend;
		this.messageToSave = messageToSave;
		this.groupId = groupId;
	}
	
	public String getGroupJid() {
		return groupJid;
	}
	public void setGroupJid(String groupJid) {
		this.groupJid = groupJid;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getMyNgageId() {
		return myNgageId;
	}
	public void setMyNgageId(String myNgageId) {
		this.myNgageId = myNgageId;
	}
	public String getMyJid() {
		return myJid;
	}
	public void setMyJid(String myJid) {
		this.myJid = myJid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessageToSend() {
		return messageToSend;
	}
	public void setMessageToSend(String messageToSend) {
		this.messageToSend = messageToSend;
	}
	public String getMessageToSave() {
		return messageToSave;
	}
	public void setMessageToSave(String messageToSave) {
		this.messageToSave = messageToSave;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}




	
}
