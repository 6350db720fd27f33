/*
 * Event holding one jid string, set in the constructor and read through getJid.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

public class UnblockGrpMsgEvent {
	String jid;
	public UnblockGrpMsgEvent(String jid) {
	this.jid=jid;	
	}
	public String getJid(){
		return jid;
	}
}
