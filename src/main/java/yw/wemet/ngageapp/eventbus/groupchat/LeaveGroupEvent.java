/*
 * Event carrying the roomId given to its constructor, returned unchanged by getRoomId.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

public class LeaveGroupEvent {
	
	String roomId;
	
	public LeaveGroupEvent(String roomId) {
		this.roomId=roomId;
	}
	
	public String getRoomId(){
		return roomId;
		
	}

}
