/*
 * Drives the account-setup operations against an in-process HttpServer bound to the loopback
 * address on a free port, started before and stopped after each test. A single handler answers
 * three paths. It answers /status.php with statusBody and /token with a token only when the form
 * body holds code=good. Any path under /remote.php/webdav gets a 401 with a Basic challenge unless
 * an Authorization header came along. Every request's Authorization header and body are recorded
 * in fields that the tests read after execute returns, so assertions see what the client actually
 * sent.
 */
package com.owncloud.android.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Setting up a file server account (server check, OAuth2 token, bearer login) against a small
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSetupTest {

    private HttpServer server;
    /**
     * The default status reply says the server is installed. A test may replace it before the
     * first request, and JUnit's new instance per test brings the default back.
     */
    private String statusBody = "{\"installed\":true,\"version\":\"10.0.1.5\"}";
    /**
     * Holds one entry per request in arrival order, null when the request had no Authorization
     * header, so the last element belongs to the latest call.
     */
    private final List<String> authorizations = new ArrayList<>();
    /**
     * Every request overwrites this, so after an operation it holds the body of that operation's
     * final request.
     */
    private String lastRequestBody = "";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and baseUrl reads the chosen one back from the
        // bound address. Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        // The header is recorded before routing, so requests that end in 404 or 401 still leave an
        // entry.
        authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
        try (InputStream in = exchange.getRequestBody()) {
            // The body is read in full before branching because the /token branch decides on its
            // content.
            lastRequestBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (path.equals("/status.php")) {
            send(exchange, 200, statusBody);
        } else if (path.equals("/token")) {
            // A form body carrying code=stale fails this check and gets 400 invalid_grant, which
            // refusedAuthorizationCodeGivesNoToken expects to turn into a failed result.
            if (lastRequestBody.contains("code=good")) {
                send(exchange, 200, "{\"access_token\":\"tok-1\",\"token_type\":\"Bearer\"}");
            } else {
                send(exchange, 400, "{\"error\":\"invalid_grant\"}");
            }
        } else if (path.startsWith("/remote.php/webdav")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null) {
                // The server-info check sees this 401 with a Basic challenge when it probes WebDAV
                // without credentials. serverInfoTellsVersionAndLoginMethod expects that to yield
                // BASIC_HTTP_AUTH.
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"files\"");
                send(exchange, 401, "");
            } else {
                send(exchange, 200, "");
            }
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer a length of -1 means no body follows, while 0 would start a chunked body.
        // Empty replies therefore pass -1 and never open the output stream.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        // Closing the exchange ends the response even when no body stream was opened.
        exchange.close();
    }

    private String baseUrl() {
        // Uses localhost while the server binds the loopback address, which localhost resolves to.
        return "http://localhost:" + server.getAddress().getPort();
    }

    private OwnCloudClient client() {
        return OwnCloudClientFactory.createOwnCloudClient(Uri.parse(baseUrl()),
                RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void serverInfoTellsVersionAndLoginMethod() {
        // The URL carries the WebDAV path, yet mBaseUrl is expected to be the bare base URL, so
        // the operation must drop that suffix.
        RemoteOperationResult result = new GetServerInfoOperation(baseUrl() + "/remote.php/webdav/",
                RuntimeEnvironment.getApplication()).execute(client());

        assertTrue(result.isSuccess());
        GetServerInfoOperation.ServerInfo info = (GetServerInfoOperation.ServerInfo) result.getData().get(0);
        assertEquals("10.0.1.5", info.mVersion.getVersion());
        assertEquals(DetectAuthenticationMethodOperation.AuthenticationMethod.BASIC_HTTP_AUTH, info.mAuthMethod);
        assertEquals(baseUrl(), info.mBaseUrl);
    }

    @Test
    public void serverNotInstalledIsRejected() {
        // This is changed before the operation runs, so /status.php answers installed false.
        statusBody = "{\"installed\":false,\"version\":\"10.0.1.5\"}";

        RemoteOperationResult result = new GetServerInfoOperation(baseUrl(),
                RuntimeEnvironment.getApplication()).execute(client());

        assertFalse(result.isSuccess());
        assertEquals(ResultCode.INSTANCE_NOT_CONFIGURED, result.getCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void authorizationCodeIsTradedForToken() {
        RemoteOperationResult result = new OAuth2GetAccessToken(baseUrl() + "/token", "app",
                "app://redirect", "good").execute(client());

        assertTrue(result.isSuccess());
        assertEquals("tok-1", ((Map<String, String>) result.getData().get(0)).get("access_token"));
        // lastRequestBody still holds the token request's form body, because no request follows
        // it.
        assertTrue(lastRequestBody.contains("grant_type=authorization_code"));
    }

    @Test
    public void refusedAuthorizationCodeGivesNoToken() {
        RemoteOperationResult result = new OAuth2GetAccessToken(baseUrl() + "/token", "app",
                "app://redirect", "stale").execute(client());

        assertFalse(result.isSuccess());
    }

    @Test
    public void bearerCredentialsSendTheToken() {
        OwnCloudClient client = client();
        client.setCredentials(OwnCloudCredentialsFactory.newBearerCredentials("tok-1"));

        // The existence check on "/" goes to the WebDAV path, where the header is present and the
        // handler answers 200.
        RemoteOperationResult result = new ExistenceCheckRemoteOperation("/", false).execute(client);

        assertTrue(result.isSuccess());
        // The last recorded header is the one sent by the existence check.
        assertEquals("Bearer tok-1", authorizations.get(authorizations.size() - 1));
    }
}
