/*
 * Declares an empty class with no fields, constructors or methods.
 */
package fm.android.conference.webrtc.file_transfer.file_receiver;

public class AbstractFileReceiver {
} // End class
