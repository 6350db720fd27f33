/*
 * Checks AuthenticatorAsyncTask against a loopback HttpServer that answers 200 only to one exact
 * Basic Authorization header, and 401 with a Basic challenge to anything else. check runs the task
 * with the server URL and the credentials, waits for its background work, then drains the main
 * looper so the result reaches the listener.
 */
package com.owncloud.android.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The login check of a file server account: the root folder is read with the typed credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorAsyncTaskTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free loopback port, which check reads back; a backlog of 0 leaves the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // "alice:secret" in Basic form
            boolean good = "Basic YWxpY2U6c2VjcmV0".equals(auth);
            if (!good) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"files\"");
            }
            // Length -1 sends no response body; only the status carries the answer.
            exchange.sendResponseHeaders(good ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RemoteOperationResult check(String user, String password) throws Exception {
        // Holds the result the task hands to its listener; it stays null if the listener never
        // runs.
        AtomicReference<RemoteOperationResult> answer = new AtomicReference<>();
        AuthenticatorAsyncTask task = new AuthenticatorAsyncTask(RuntimeEnvironment.getApplication(), answer::set);
        task.execute("http://localhost:" + server.getAddress().getPort(),
                OwnCloudCredentialsFactory.newBasicCredentials(user, password));
        // get blocks until the background work is done, but the result is delivered on the main
        // thread, so the looper must be idled before it is read.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        RemoteOperationResult result = check("alice", "secret");

        // A non-null result shows that the listener ran; the server's 200 makes the check succeed.
        assertNotNull(result);
        assertTrue(result.isSuccess());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        RemoteOperationResult result = check("alice", "guess");

        assertNotNull(result);
        // The server's 401 with a challenge is reported as UNAUTHORIZED.
        assertEquals(ResultCode.UNAUTHORIZED, result.getCode());
    }
}
