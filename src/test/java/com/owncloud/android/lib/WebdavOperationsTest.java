/*
 * Runs the WebDAV and sharing operations of the files code against an in-process HttpServer on
 * loopback. handle picks a canned answer by method and raw path, and records each request as a
 * line of method, path, query and X-OC-MTime header, plus its Authorization header. Tests can then
 * check what was sent, or that nothing was. client builds a client for a given port with fixed
 * Basic credentials, and most tests run one operation and check both its result and the recorded
 * requests.
 */
package com.owncloud.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.MoveRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.lib.resources.shares.GetRemoteSharesForFileOperation;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.operations.DetectAuthenticationMethodOperation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The WebDAV client of the cloud files job against a small file server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WebdavOperationsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled on the server's threads in request order; a test reads them after its operation has
     * returned.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<String> authorizations = new ArrayList<>();

    /**
     * Multi-Status body for /Docs/. The folder itself comes first, marked as a collection. Then
     * comes the file a b.txt, with its space percent-encoded in the href, a length of 5 bytes, an
     * etag, and favorite, encrypted and packet id properties.
     */
    private static final String FOLDER_LISTING = "<?xml version=\"1.0\"?>"
            + "<d:multistatus xmlns:d=\"DAV:\" xmlns:oc=\"http://owncloud.org/ns\">"
            + "<d:response><d:href>/remote.php/webdav/Docs/</d:href><d:propstat><d:prop>"
            + "<d:resourcetype><d:collection/></d:resourcetype><oc:id>00000007ocinst</oc:id>"
            + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
            + "<d:response><d:href>/remote.php/webdav/Docs/a%20b.txt</d:href><d:propstat><d:prop>"
            + "<d:resourcetype/><d:getcontenttype>text/plain</d:getcontenttype>"
            + "<d:getcontentlength>5</d:getcontentlength><d:getetag>\"e1\"</d:getetag>"
            + "<oc:id>00000009ocinst</oc:id><oc:favorite>1</oc:favorite><oc:is_enc>1</oc:is_enc>"
            + "<oc:packet_id>p-1</oc:packet_id>"
            + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"
            + "</d:multistatus>";

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free loopback port; tests read it back through getAddress.
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Each line is the method, the raw path, an optional ?query and the X-OC-MTime header,
        // which prints as null when absent, e.g. "PROPFIND /remote.php/webdav/Docs/ null".
        requests.add(method + " " + path + (query != null ? "?" + query : "")
                + " " + exchange.getRequestHeaders().getFirst("X-OC-MTime"));
        authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
        // The body is read in full before answering, so a PUT's content can be compared below.
        byte[] body = readAll(exchange.getRequestBody());

        // Any method under /locked gets a 401 with a Basic challenge, which is what authentication
        // detection looks for.
        if (path.startsWith("/locked")) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"files\"");
            send(exchange, 401, "");
        } else if (method.equals("PROPFIND") && path.equals("/remote.php/webdav/Docs/")) {
            exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
            send(exchange, 207, FOLDER_LISTING);
        } else if (method.equals("GET") && path.equals("/remote.php/webdav/Docs/a%20b.txt")) {
            // Sent quoted; the download test expects the operation to report e1 without the
            // quotes.
            exchange.getResponseHeaders().add("ETag", "\"e1\"");
            send(exchange, 200, "hello");
        } else if (method.equals("PUT") && path.equals("/remote.php/webdav/Docs/new.txt")) {
            // 201 only when the body is exactly "data", so the upload fails unless the file
            // content arrives unchanged.
            send(exchange, new String(body, StandardCharsets.UTF_8).equals("data") ? 201 : 400, "");
        } else if (method.equals("PUT")) {
            // Every other PUT gets 412 Precondition Failed, which the conflict test expects as
            // SYNC_CONFLICT.
            send(exchange, 412, "");
        } else if (method.equals("GET") && path.startsWith("/ocs/v2.php/apps/files_sharing/api/v1/shares")) {
            // One share of type 3 for the file, whatever the query; the shares test expects it to
            // be read as PUBLIC_LINK with id 42 and this URL.
            send(exchange, 200, "{\"ocs\":{\"meta\":{\"statuscode\":200},\"data\":[{\"id\":\"42\","
                    + "\"share_type\":3,\"path\":\"/Docs/a b.txt\",\"share_with\":null,"
                    + "\"url\":\"https://files.test/s/abc\",\"token\":\"abc\",\"item_type\":\"file\"}]}}");
        } else {
            // Anything unmatched, including PROPFIND on other paths, gets 404.
            send(exchange, 404, "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        // Reads 1024 bytes at a time until end of stream; an empty body gives an empty array.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // With HttpServer, a length of -1 means no body and 0 would mean chunked, so empty answers
        // use -1 and skip writing.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        // close ends the exchange in both cases, also when no body stream was opened.
        exchange.close();
    }

    /**
     * Taking the port as a parameter lets unreachableServerIsConnectionError aim the same client
     * setup at a port with nothing listening.
     */
    private OwnCloudClient client(int port) {
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse("http://localhost:" + port), RuntimeEnvironment.getApplication(), true);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials("alice", "secret"));
        return client;
    }

    @Test
    public void listsFolderAndDownloadsItsFile() throws Exception {
        OwnCloudClient client = client(server.getAddress().getPort());

        RemoteOperationResult listing = new ReadRemoteFolderOperation("/Docs/").execute(client);
        assertTrue(listing.isSuccess());
        // Two entries: the listed folder itself and its one file.
        assertEquals(2, listing.getData().size());
        RemoteFile folder = (RemoteFile) listing.getData().get(0);
        RemoteFile file = (RemoteFile) listing.getData().get(1);
        assertTrue(folder.isFolder());
        // The href is decoded and made relative to the WebDAV root.
        assertEquals("/Docs/a b.txt", file.getRemotePath());
        assertEquals("00000009ocinst", file.getRemoteId());
        assertTrue(file.getIsFavorite());
        assertTrue(file.getIsEncrypted());
        assertEquals("p-1", file.getPacketId());
        // The length comes from getcontentlength.
        assertEquals(5, file.getLength());

        File target = tmp.newFolder("target");
        DownloadRemoteFileOperation download = new DownloadRemoteFileOperation(file.getRemotePath(), target.getAbsolutePath());
        AtomicLong reported = new AtomicLong();
        // Keeps the last bytes-so-far value; after the download it must equal the 5 bytes of
        // hello.
        download.addDatatransferProgressListener((rate, soFar, total, name) -> reported.set(soFar));
        RemoteOperationResult downloaded = download.execute(client);

        assertTrue(downloaded.isSuccess());
        // The file lands under the target folder at its full remote path, with the space kept.
        File local = new File(target, "Docs/a b.txt");
        assertEquals("hello", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        assertEquals(5, reported.get());
        assertEquals("e1", download.getEtag());
        // The first request was the PROPFIND, which the server never challenges, so the
        // credentials were sent without a 401 first.
        assertEquals("Basic YWxpY2U6c2VjcmV0", authorizations.get(0));
    }

    @Test
    public void uploadSendsFileAndModificationTime() throws Exception {
        File local = tmp.newFile("new.txt");
        Files.write(local.toPath(), "data".getBytes(StandardCharsets.UTF_8));

        // The arguments are local path, remote path, MIME type, expected etag (none) and
        // modification time; the last one is sent as the X-OC-MTime header.
        RemoteOperationResult result = new UploadRemoteFileOperation(local.getAbsolutePath(),
                "/Docs/new.txt", "text/plain", null, "1700000000").execute(client(server.getAddress().getPort()));

        assertTrue(result.isSuccess());
        // The PUT is the first request and carries the given modification time.
        assertEquals("PUT /remote.php/webdav/Docs/new.txt 1700000000", requests.get(0));
    }

    @Test
    public void uploadOverChangedFileIsSyncConflict() throws Exception {
        File local = tmp.newFile("old.txt");

        // The local file is empty and the etag e0 is given; the server's 412 for this path becomes
        // a sync conflict that still reports its HTTP code.
        RemoteOperationResult result = new UploadRemoteFileOperation(local.getAbsolutePath(),
                "/Docs/old.txt", "text/plain", "e0", "1").execute(client(server.getAddress().getPort()));

        assertFalse(result.isSuccess());
        assertEquals(ResultCode.SYNC_CONFLICT, result.getCode());
        assertEquals(412, result.getHttpCode());
    }

    @Test
    public void missingLocalFileIsNotUploaded() {
        RemoteOperationResult result = new UploadRemoteFileOperation(new File(tmp.getRoot(), "gone").getAbsolutePath(),
                "/Docs/gone", "text/plain", null, "1").execute(client(server.getAddress().getPort()));

        // The missing file is detected before any request is made, so the server records nothing.
        assertEquals(ResultCode.LOCAL_FILE_NOT_FOUND, result.getCode());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void basicAuthChallengeIsDetected() {
        // This client has no credentials, and its base URL is under /locked, so every request
        // draws the 401 challenge.
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse("http://localhost:" + server.getAddress().getPort() + "/locked"),
                RuntimeEnvironment.getApplication(), true);

        RemoteOperationResult result = new DetectAuthenticationMethodOperation(RuntimeEnvironment.getApplication()).execute(client);

        // Here the 401 is the expected answer: detection succeeds and reports Basic auth, while
        // the result still carries 401.
        assertTrue(result.isSuccess());
        assertEquals(DetectAuthenticationMethodOperation.AuthenticationMethod.BASIC_HTTP_AUTH, result.getData().get(0));
        assertEquals(401, result.getHttpCode());
    }

    @Test
    public void folderCannotMoveIntoItself() {
        // The target lies inside the source, so the move is refused before any request is made.
        RemoteOperationResult result = new MoveRemoteFileOperation("/Docs", "/Docs/sub/Docs", false)
                .execute(client(server.getAddress().getPort()));

        assertEquals(ResultCode.INVALID_MOVE_INTO_DESCENDANT, result.getCode());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void sharesOfFileAreRead() {
        RemoteOperationResult result = new GetRemoteSharesForFileOperation("/Docs/a b.txt", true, false)
                .execute(client(server.getAddress().getPort()));

        assertTrue(result.isSuccess());
        OCShare share = (OCShare) result.getData().get(0);
        // The id arrives as the string "42" and is read as a number.
        assertEquals(42, share.getRemoteId());
        assertEquals(ShareType.PUBLIC_LINK, share.getShareType());
        assertEquals("https://files.test/s/abc", share.getShareLink());
        // The path query parameter is form-encoded, with slashes as %2F and the space as +.
        assertTrue(requests.get(0).contains("path=%2FDocs%2Fa+b.txt"));
    }

    @Test
    public void unreachableServerIsConnectionError() throws IOException {
        int port;
        // Binds a free port and closes it at the end of the try, leaving a port the test does not
        // listen on.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }

        RemoteOperationResult result = new ReadRemoteFolderOperation("/").execute(client(port));

        assertFalse(result.isSuccess());
        assertTrue(result.isException());
        // A refused connection is an exception result with code WRONG_CONNECTION, not an HTTP
        // status.
        assertEquals(ResultCode.WRONG_CONNECTION, result.getCode());
    }
}
