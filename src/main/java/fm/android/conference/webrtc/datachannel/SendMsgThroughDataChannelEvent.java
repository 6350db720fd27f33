/*
 * Event object that wraps one DataChannelMessages instance so it can be sent through the data
 * channel.
 */
package fm.android.conference.webrtc.datachannel;

public class SendMsgThroughDataChannelEvent {
	DataChannelMessages msg = null;

	public SendMsgThroughDataChannelEvent(DataChannelMessages msg) {
		this.msg = msg;
	}

	public DataChannelMessages getSentMessage() {
		return msg;
	}
}
