/*
 * Holds an IMAP folder connection open by reopening the folder in read-write mode, then sleeping a
 * minute, until the running thread is interrupted. A failed open is only logged, and because the
 * sleep is skipped the loop retries at once. Other exceptions are logged the same way.
 */
package cyraRel;

import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.store.imap.ImapFolder;

import yw.wemet.ngageapp.util.PrintUtil;

public class KeepAliveRunnable implements Runnable {

    /**
     * The pause between opens in milliseconds: 1 × 60 × 1000 = 60000.
     */
    private static final long KEEP_ALIVE_FREQ = 1 * 60 * 1000;

    private ImapFolder mFolder;

    public KeepAliveRunnable(ImapFolder folder) {
        mFolder = folder;

    }

    @Override
    public void run() {
        // Thread.interrupted() clears the flag; the InterruptedException catch below restores it,
        // so an interrupt during sleep is logged and the loop ends.
        while (!Thread.interrupted()) {
            try {
                PrintUtil.logVerbose("Siccura Creating Push for ", mFolder.getName());
                mFolder.open(Folder.OPEN_MODE_RW);
                Thread.sleep(KEEP_ALIVE_FREQ);
                PrintUtil.logVerbose("Siccura Push command sent for ", mFolder.getName());
            } catch (InterruptedException ie) {
                PrintUtil.logVerbose("K9 Push Interrupted ", "for folder "+mFolder);
                Thread.currentThread().interrupt();
            } catch (MessagingException me) {
                PrintUtil.logVerbose("K9 Push Exception ", "for folder "+mFolder+"error "+me);
            } catch (Exception e) {
                PrintUtil.logVerbose("K9 Push Exception ", "for folder "+mFolder+"error "+e);
            }
        }
    }
}
