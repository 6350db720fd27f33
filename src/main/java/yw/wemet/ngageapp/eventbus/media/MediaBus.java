/*
 * Keeps one separate EventBus for media events, built like the group chat bus with no-subscriber
 * logging and events turned off.
 */
package yw.wemet.ngageapp.eventbus.media;

import de.greenrobot.event.EventBus;

public class MediaBus {

	public static final EventBus mediaBus = EventBus.builder().logNoSubscriberMessages(false)
			.sendNoSubscriberEvent(false).build();

	private MediaBus() {

	}

	public static EventBus getInstance() {

		return mediaBus;
	}
}
