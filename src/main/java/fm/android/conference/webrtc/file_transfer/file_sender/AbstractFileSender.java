/*
 * Abstract base whose subclasses must implement startTransfer, which takes the
 * AbstractDataConnection to use.
 */
package fm.android.conference.webrtc.file_transfer.file_sender;

import fm.android.conference.webrtc.connection.AbstractDataConnection;

public abstract class AbstractFileSender {
  public abstract void startTransfer(AbstractDataConnection dataConnection);
}
