/*
 * Data-free event; its type alone is what a subscriber receives.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

public class UnblockGroupPresenceEvent {
	

	public UnblockGroupPresenceEvent() {
		
		
	}
}
