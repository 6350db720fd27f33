/*
 * Mutable holder of three strings describing one Box account, set and read only through its
 * accessors; each field stays null until set.
 */
package com.box.account;

/**
 * One linked Box account as its database helper lists it: the database name, the account
 * number and the user's display name.
 */
public class BoxAccount {

    private String accountName;
    private String accountNo;
    private String accountUserName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }
}
