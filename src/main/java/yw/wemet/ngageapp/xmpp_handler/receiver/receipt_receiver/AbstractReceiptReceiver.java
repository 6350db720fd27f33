/*
 * Handles one XMPP receipt as a fixed sequence. processReciept logs it, opens a writable chat
 * database, and then, unless opening failed, lets the subclass change the stored message status
 * and refresh the UI. The package-visible currentState field carries each step's outcome forward,
 * so subclasses read it in updateUI to decide whether to post anything. corporate() checks whether
 * the account type of the receipt sender's parsed name is corporate.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.account.NgageAccount;
import yw.wemet.ngageapp.account.NgageAccountManager;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppReceipt;

public abstract class AbstractReceiptReceiver {

    public static class STATE {
        static final int DEFAULT = 0;
        static final int HAS_CHANGED_STATUS = 1;
        static final int HAS_UPDATED_UI = 2;
        static final int EXIT_MESSAGE = 5;
        static final int ERROR = -1;
    }

    int currentState = STATE.DEFAULT;
    XmppReceipt receipt;
    SQLiteDatabase db = null;

    AbstractReceiptReceiver(XmppReceipt receipt) {
        this.receipt = receipt;
    }

    void createDbConnection() {
        try {
            db = (new Chat_Db_Helper()).getChatDb().
                    getWritableDatabase();
        } catch (Exception exception) {
            PrintUtil.printStackTrace(exception);
            currentState = STATE.ERROR;
        }
    }

    public void processReciept() {
        printLog();
        createDbConnection();
        // ERROR is the only state checked here, so a failed database open skips both the status
        // change and the UI step.
        if (currentState == STATE.ERROR) return;
        changeMessageStatus();
        updateUI();
    }

    public boolean corporate() {
        return NgageAccountManager
                .getInstance().
                        getAccountType(StringUtils.
                                parseName(receipt.getSenderJid())) == NgageAccount.Type.corporate;
    }

    abstract void changeMessageStatus();

    abstract void printLog();

    abstract void updateUI();

}
