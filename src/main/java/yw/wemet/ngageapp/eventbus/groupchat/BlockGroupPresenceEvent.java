/*
 * Carries no data; posting an instance is the whole signal.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

public class BlockGroupPresenceEvent {
	

	public BlockGroupPresenceEvent() {
		
		
	}
}
