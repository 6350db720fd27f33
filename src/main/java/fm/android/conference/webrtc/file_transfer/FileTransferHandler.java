/*
 * Declares an empty class with no fields, constructors or methods.
 */
package fm.android.conference.webrtc.file_transfer;

public class FileTransferHandler {
}
