package yw.wemet.ngageapp.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivivel.android.datamodel.OCFile;
import com.brivivel.android.files.services.FileUploader;
import com.cloud.models.CustomCloudCredential;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.presenter.result.Callback;

/**
 * Job 9: an upload asked for by the web page goes to the file uploader for the user's own cloud
 * server named in the request; a request without matching paths is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadJobTest {

    private final List<Object> errors = new ArrayList<>();

    private NkozaCloud cloud(Activity activity) throws Exception {
        JSONObject request = new JSONObject()
                .put("account_address", "ann@cloud.local")
                .put("account_xmpp_id", "111@chat.local")
                .put("delete_source_file", "0")
                .put("nkoza_url", "http://127.0.0.1:8080/cloud")
                .put("nkoza_user", "ann")
                .put("nkoza_password", "secret")
                .put("nkoza_xmpp_id", "111")
                .put("nkoza_account_type", "NKOZA");
        return new NkozaCloud(null, null, request.toString(), activity, new Callback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Object error) {
                errors.add(error);
            }
        });
    }

    @Test
    public void uploadIsHandedToTheUploaderForTheUsersServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] local = {"/sdcard/report.pdf"};
        String[] remote = {"/Docs/report.pdf"};
        cloud(activity).startFileUpload(new OCFile("/Docs/"), local, remote);

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(upload);
        assertEquals(FileUploader.class.getName(), upload.getComponent().getClassName());
        assertArrayEquals(local, upload.getStringArrayExtra(FileUploader.KEY_LOCAL_FILE));
        assertArrayEquals(remote, upload.getStringArrayExtra(FileUploader.KEY_REMOTE_FILE));
        // "delete_source_file" "0" keeps the local copy
        assertEquals(FileUploader.LOCAL_BEHAVIOUR_COPY, upload.getIntExtra(FileUploader.KEY_LOCAL_BEHAVIOUR, -1));
        CustomCloudCredential server = upload.getParcelableExtra(FileUploader.KEY_CUSTOM_CLOUD);
        assertEquals("http://127.0.0.1:8080/cloud", server.getServerUrl());
        assertEquals(0, errors.size());
    }

    @Test
    public void uploadWithUnmatchedPathsIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cloud(activity).startFileUpload(new OCFile("/Docs/"), new String[]{"/sdcard/a.txt", "/sdcard/b.txt"},
                new String[]{"/Docs/a.txt"});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, errors.size());
        assertEquals("No file to upload.", ((JSONObject) errors.get(0)).getString("error"));
    }
}
