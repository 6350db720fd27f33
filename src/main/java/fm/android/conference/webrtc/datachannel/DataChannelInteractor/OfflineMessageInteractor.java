/*
 * Declares an empty public class with no fields or methods.
 */
package fm.android.conference.webrtc.datachannel.DataChannelInteractor;

public class OfflineMessageInteractor {
}
