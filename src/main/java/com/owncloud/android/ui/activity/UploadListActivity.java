package com.owncloud.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.owncloud.android.datamodel.UploadsStorageManager;
import com.owncloud.android.db.OCUpload;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;

/**
 * Lists the uploads whose last attempt failed, each with its file and why it failed; opened from
 * the upload notifications.
 */
public class UploadListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OCUpload[] failed = new UploadsStorageManager(getContentResolver(), this).getFailedUploads();
        List<String> rows = new ArrayList<>();
        for (OCUpload upload : failed) {
            rows.add(getString(R.string.upload_list_item, upload.getRemotePath(), upload.getLastResult().name()));
        }
        ListView list = (ListView) findViewById(R.id.upload_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.upload_list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
