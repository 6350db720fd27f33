/*
 * Empty class with no members, not a subclass of AbstractFileSender.
 */
package fm.android.conference.webrtc.file_transfer.file_sender;

public class MultipleFileSender {
}
