package yw.wemet.ngageapp.bridges;

import com.fsck.k9.Account;

/***
 * Runs the deferred openMailDetails work on the given handler.
 */
public final class OpenMailDetailsRunnable implements Runnable{

    /**
     * Same shape as SendMailRunnable; the captured values are fixed at construction time.
     */
    public final JavaScriptResponseHandler handler;
    public final Account account;
    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;

    public OpenMailDetailsRunnable(JavaScriptResponseHandler handler,
                            Account account,
                            String value1,
                            String value2,
                            String value3,
                            String value4,
                            String value5,
                            String value6) {

        this.handler = handler;
        this.account = account;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
    }

    @Override
    public final void run() {
        // Arguments are forwarded positionally, so value1 to value6 must match the handler
        // method's parameter order.
        handler._lambda$openMailDetails$5$JavaScriptResponseHandler(account, value1, value2, value3, value4, value5, value6);
    }
}
