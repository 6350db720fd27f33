/*
 * Drives NkozaCloud, the ownCloud file services and the Drive downloader under Robolectric, and
 * checks the intents, errors and HTTP traffic that each job produces. Each test builds its own
 * Activity or service. cloud() wraps a JSON request built by request() and sends every onError
 * value into the shared errors list, which the upload tests read after startFileUpload. The folder
 * test answers a PROPFIND from a loopback HttpServer. The downloader test pauses the service's own
 * looper so it can step the queued work one task at a time, and the Drive test polls the main
 * looper until the page receives the failure script.
 */
package yw.wemet.ngageapp.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.files.services.VersionedFileDownloader;
import com.owncloud.android.gdrive.services.GFileDownloader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.operations.RefreshFolderOperation;
import com.cloud.CloudUtil;
import com.cloud.models.CustomCloudCredential;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * An upload asked for by the web page goes to the file uploader for the user's own cloud
 * server named in the request; a request without matching paths is refused. A folder of that
 * server is listed at its own address and port.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadJobTest {

    /**
     * Filled by the Callback built in cloud(). JUnit 4 makes a new test instance for each test
     * method, so the list starts empty in every test, which the errors.size() checks rely on.
     */
    private final List<Object> errors = new ArrayList<>();

    /** The web page's request for the user's own cloud server at url. */
    private static JSONObject request(String url) throws Exception {
        // Every value is a string, including the delete flag "0". Only the server url varies: the
        // folder test points it at its own loopback port, and Gson fills a CustomCloudCredential
        // from this same JSON.
        return new JSONObject()
                .put("account_address", "ann@cloud.local")
                .put("account_xmpp_id", "111@chat.local")
                .put("delete_source_file", "0")
                .put("nkoza_url", url)
                .put("nkoza_user", "ann")
                .put("nkoza_password", "secret")
                .put("nkoza_xmpp_id", "111")
                .put("nkoza_account_type", "NKOZA");
    }

    /**
     * The default request names a fixed local url. The upload tests never contact it; they only
     * read it back from the started service's intent.
     */
    private NkozaCloud cloud(Activity activity) throws Exception {
        return cloud(activity, request("http://127.0.0.1:8080/cloud"));
    }

    /**
     * Passes the request as JSON text. onSuccess does nothing, so failures reported through errors
     * are the only outcome these tests can observe.
     */
    private NkozaCloud cloud(Activity activity, JSONObject request) {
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
        // One local path and one remote path, matched by index. Robolectric records a started
        // service instead of running it, so getNextStartedService returns the intent with no
        // looper idling.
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
        // The credential travels as a Parcelable extra, and its server url must equal the
        // request's nkoza_url unchanged.
        CustomCloudCredential server = upload.getParcelableExtra(FileUploader.KEY_CUSTOM_CLOUD);
        assertEquals("http://127.0.0.1:8080/cloud", server.getServerUrl());
        assertEquals(0, errors.size());
    }

    @Test
    public void uploadWithUnmatchedPathsIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two local paths against one remote path. This case must record no service intent and
        // exactly one error.
        cloud(activity).startFileUpload(new OCFile("/Docs/"), new String[]{"/sdcard/a.txt", "/sdcard/b.txt"},
                new String[]{"/Docs/a.txt"});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, errors.size());
        // The error must be a JSONObject with an "error" key; the cast fails the test if onError
        // receives any other type.
        assertEquals("No file to upload.", ((JSONObject) errors.get(0)).getString("error"));
    }

    @Test
    public void uploadWithoutAccountAddressIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject request = request("http://127.0.0.1:8080/cloud");
        // Only account_address is removed, and the paths match one to one, so that key alone
        // differs from the accepted upload.
        request.remove("account_address");
        cloud(activity, request).startFileUpload(new OCFile("/Docs/"), new String[]{"/sdcard/a.txt"},
                new String[]{"/Docs/a.txt"});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, errors.size());
    }

    @Test
    public void serverOnItsOwnPortListsTheFolderUpToTheNativeKeyLibrary() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // url. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Records the method and raw path of every request, so the test can check which WebDAV
            // call the refresh made first.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
            byte[] body = ("<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\">"
                    + "<d:response><d:href>/remote.php/webdav/Docs/</d:href><d:propstat><d:prop>"
                    + "<d:resourcetype><d:collection/></d:resourcetype><d:getetag>\"f1\"</d:getetag>"
                    + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
                    + "<d:response><d:href>/remote.php/webdav/Docs/a.txt</d:href><d:propstat><d:prop>"
                    + "<d:resourcetype/><d:getcontenttype>text/plain</d:getcontenttype>"
                    + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
                    + "</d:multistatus>").getBytes(StandardCharsets.UTF_8);
            // A 207 Multi-Status reply with two entries: the folder itself, a collection with an
            // etag, and one plain file. The refresh should therefore report exactly one child.
            exchange.sendResponseHeaders(207, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The storage manager opens the database for xmpp id "111", the same id later passed to
        // getCloudClient.
        RefreshFolderOperation refresh = new RefreshFolderOperation(new OCFile("/Docs/"), 1L, true, false, true,
                new FileDataStorageManager(UtilFunctions.getDatabaseFromXmppId("111")), null, null);
        try {
            CustomCloudCredential account = new GsonBuilder().create()
                    .fromJson(request(url).toString(), CustomCloudCredential.class);
            OwnCloudClient client = CloudUtil.getInstance().getCloudClient("111", account);
            // storing the entries goes through CryptoHelper, whose native key library
            // (libngageFinal) is not in the tree: the job stops there
            LinkageError stop = assertThrows(LinkageError.class, () -> refresh.execute(client));
            assertTrue(stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion throws. A delay
            // of 0 closes it at once.
            server.stop(0);
        }
        // Checked after the server stops. The first request must be a PROPFIND for the folder
        // under /remote.php/webdav, which shows the client used this port, and the one child must
        // be the file, not the folder.
        assertEquals("PROPFIND /remote.php/webdav/Docs/", received.get(0));
        assertEquals(1, refresh.getChildren().size());
        assertEquals("/Docs/a.txt", refresh.getChildren().get(0).getRemotePath());
    }

    @Test
    public void versionDownloaderStaysInForegroundWhileALaterDownloadWaits() {
        // Takes a snapshot of the loopers before create, so the looper the service adds for its
        // queue can be found by difference.
        List<Looper> before = new ArrayList<>(ShadowLooper.getAllLoopers());
        ServiceController<VersionedFileDownloader> downloader =
                Robolectric.buildService(VersionedFileDownloader.class).create();
        List<Looper> loopers = new ArrayList<>(ShadowLooper.getAllLoopers());
        loopers.removeAll(before);
        // Takes the first looper left after removing the earlier ones. This relies on create
        // adding the download looper first.
        Looper downloads = loopers.get(0);
        // Pausing the looper keeps both start commands queued, so each one can run on its own.
        shadowOf(downloads).pause();
        // Start ids 1 and 2, each with a different version url and the same remote path.
        for (int startId = 1; startId <= 2; startId++) {
            downloader.withIntent(new Intent(RuntimeEnvironment.getApplication(), VersionedFileDownloader.class)
                    .putExtra(VersionedFileDownloader.EXTRA_VERSIONED_FILE_URL, "http://127.0.0.1:9/v" + startId)
                    .putExtra(VersionedFileDownloader.EXTRA_REMOTE_PATH, "/Docs/a.txt")
                    .putExtra(VersionedFileDownloader.EXTRA_NKOZA_ACCOUNT_TYPE, "NKOZA")
                    .putExtra(VersionedFileDownloader.EXTRA_XMPP_ID, "111@chat.local")).startCommand(0, startId);
        }
        // The first task has run while the second is still queued, so the service must not have
        // left the foreground yet.
        shadowOf(downloads).runOneTask();
        assertFalse(shadowOf(downloader.get()).isForegroundStopped());
        // Foreground is expected to stop only after the second queued download has run.
        shadowOf(downloads).runOneTask();
        assertTrue(shadowOf(downloader.get()).isForegroundStopped());
        downloader.destroy();
    }

    /** A Drive download that cannot reach Drive tells the hub's page that it failed. */
    @Test
    public void failedDriveDownloadIsReportedToThePage() throws Exception {
        // The hub activity holds the WebView whose last evaluated JavaScript the test reads.
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class).setup().get();
        WebView page = hub.findViewById(R.id.webview);
        OCFile file = new OCFile("/Docs/a.txt");
        file.setMimetype("text/plain");
        file.setRemoteId("f1");
        // The account, file and backup flag go under literal keys. The failure does not show up
        // right away, so the outcome is awaited below.
        Robolectric.buildService(GFileDownloader.class, new Intent(hub, GFileDownloader.class)
                .putExtra("ACCOUNT", new Account("ann@gmail.com", "com.google"))
                .putExtra("FILE", file)
                .putExtra("IS_BACKUP_FILE", false)).create().startCommand(0, 1);
        // Polls up to 100 times, 100 ms apart (about 10 seconds in all), and idles the main looper
        // each round so posted UI work can reach the WebView. The loop ends early once the failure
        // script appears.
        for (int i = 0; i < 100 && !"javascript:showToast('Downloading failed')"
                .equals(shadowOf(page).getLastEvaluatedJavascript()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("javascript:showToast('Downloading failed')", shadowOf(page).getLastEvaluatedJavascript());
    }
}
