package com.fsck.k9.controller;

import com.fsck.k9.Account;

/**
 * Told by the {@link MessagingController} how its work goes. Every callback does nothing unless
 * overridden.
 */
public abstract class MessagingListener {

    /**
     * The account's folders have been listed and stored.
     */
    public void listFoldersFinished(Account account) {
    }
}
