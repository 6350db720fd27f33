/*
 * Plain holder of three strings, each null until set; no check ties the number to the names.
 */
package yw.wemet.ngageapp.sms.pojo;

/**
 * An SMS account: the number it sends from, with its display and user names.
 */
public class SmsAccount {

    /**
     * Kept as text, so leading zeros or a plus sign stay as entered.
     */
    private String accountNo;
    private String accountName;
    private String accountUserName;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }
}
