/*
 * Groups a collection of OCFile entries under one account address and type; the collection is kept
 * by reference, so its owner's later changes show through ocFiles.
 */
package com.owncloud.android.ui.events;

import com.owncloud.android.datamodel.OCFile;

import java.util.Collection;

public class RemovedFileEvent {
    public String account_address;
    public String account_type;
    public Collection<OCFile> ocFiles;

    public RemovedFileEvent(String account_address, String account_type, Collection<OCFile> ocFiles) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.ocFiles = ocFiles;
    }
}
