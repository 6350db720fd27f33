/*
 * Builds a Google Drive client authorized for one account with the drive and contacts read-only
 * scopes, using the same transport, JSON factory and application name as the download operation,
 * and keeps it in a private field.
 */
package com.cloud.gdriveApi;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;
import com.owncloud.android.ui.activity.FolderPickerActivity;

import java.util.Arrays;

import yw.wemet.ngageapp.util.MainApp;

public class GDriveRemoteOperation {
    /**
     * Assigned once in the constructor and never replaced.
     */
    private Drive service;

    public GDriveRemoteOperation(String userName) throws Exception{
        GoogleAccountCredential credential = GoogleAccountCredential.
                usingOAuth2(MainApp.getInstance(), Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive",
                        "https://www.googleapis.com/auth/contacts.readonly"}));
        credential.setSelectedAccountName(userName);
        service = new Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential)
                .setApplicationName("Sicurra").build();
    }
}
