/*
 * Keeps one shared greenrobot EventBus for group chat events. The builder turns off both the log
 * line and the NoSubscriberEvent that are otherwise posted when nobody listens.
 */
package yw.wemet.ngageapp.eventbus.groupchat;

import de.greenrobot.event.EventBus;

public class GroupChatBus {

	public static final EventBus groupChatBus = EventBus.builder().logNoSubscriberMessages(false)
			.sendNoSubscriberEvent(false).build();

	private GroupChatBus() {

	}

	public static EventBus getInstance() {

		return groupChatBus;
	}
}
