/*
 * Runs the framework's REST client against an in-process JDK HTTP server on a free loopback port.
 * Its single handler records the last request and its body, then replies with the status and text
 * the test has set. Each test builds a Call, which wraps a client the way the API managers do and
 * pumps the main looper until the client posts a result or reports a network error. The cases
 * cover GET headers and JSON parsing, form POST bodies, refused connections, a non-JSON error
 * page, and the disk cache answering after the server is gone.
 */
package com.telverix.functionalframework.businesslayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String baseUrl;
    /**
     * These fields are volatile because the handler writes them on a server thread and the test
     * reads them on its own thread.
     */
    private volatile HttpExchange lastExchange;
    private volatile String lastBody;
    private int status = 200;
    /**
     * This must be set before a request is made, because the handler encodes it for every reply.
     */
    private String answer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastExchange = exchange;
            // The body is read before replying, so the form-post test can compare exactly what the
            // client sent.
            lastBody = read(exchange.getRequestBody());
            byte[] bytes = answer.getBytes("UTF-8");
            // Passing the exact length sends a fixed Content-Length rather than a chunked reply.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL is built from the port actually bound, not from the 0 that was requested.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The null check is needed because the disk-cache test stops the server itself and clears
        // the field.
        if (server != null)
            server.stop(0);
    }

    @Test
    public void getParsesTheJsonAnswerAndSendsTheHeaders() {
        answer = "{\"Message\":\"Cart found\",\"messageCode\":\"1004\"}";
        Call call = new Call(Http.GET);
        // The header with a null value must not reach the server, as the languagecode assertion
        // below checks.
        call.client.getHeaders().addHeader("AccessToken", "token-1").addHeader("languagecode", null);

        DevAPIResponse response = call.run(baseUrl + "/devapi/carts/Cart/M1001?ApiKey=k");

        assertEquals("1004", response.messageCode);
        assertEquals("Cart found", response.message);
        assertEquals("GET", lastExchange.getRequestMethod());
        assertEquals("/devapi/carts/Cart/M1001?ApiKey=k", lastExchange.getRequestURI().toString());
        assertEquals("token-1", lastExchange.getRequestHeaders().getFirst("AccessToken"));
        // The client adds this Accept header on its own; the test never sets it.
        assertEquals("application/json", lastExchange.getRequestHeaders().getFirst("Accept"));
        assertNull(lastExchange.getRequestHeaders().getFirst("languagecode"));
    }

    @Test
    public void formPostSendsTheBodyAsAForm() {
        answer = "{\"Message\":\"Added\",\"messageCode\":\"1004\"}";

        DevAPIResponse response = new Call(Http.FORM_POST).run(baseUrl + "/devapi/carts/AddCartItems/M1001",
                "InputFormat=application/json&InputData=%7B%22a%22%3A1%7D");

        assertEquals("Added", response.message);
        assertEquals("POST", lastExchange.getRequestMethod());
        assertTrue(lastExchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("InputFormat=application/json&InputData=%7B%22a%22%3A1%7D", lastBody);
    }

    @Test
    public void reportsARefusedConnectionToTheErrorListenerOnly() throws IOException {
        int closedPort;
        // Binding and at once closing a socket leaves a port that is very likely unused, so
        // connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Call call = new Call(Http.GET);

        call.run("http://127.0.0.1:" + closedPort + "/devapi/carts/Cart/M1001");

        assertEquals(NetworkManagerException.Type.CONNECTION_UNAVAILABLE, call.errorType.get());
        // The error goes only to the listener, and onPostExecute is never reached.
        assertEquals(false, call.posted);
    }

    @Test
    public void reportsAnErrorStatusWithoutJsonAsUnknownResponse() {
        status = 500;
        // An HTML body under status 500 cannot be parsed as JSON.
        answer = "<html>Server Error</html>";
        Call call = new Call(Http.GET);

        call.run(baseUrl + "/devapi/carts/Cart/M1001");

        assertEquals(NetworkManagerException.Type.UNKNOWN_RESPONSE_EXCEPTION, call.errorType.get());
    }

    @Test
    public void diskCacheAnswersAGetWhenTheServerIsGone() {
        answer = "{\"Message\":\"Banners\",\"messageCode\":\"200\"}";
        String url = baseUrl + "/frontapi/Banners/M1001";
        Call first = new Call(Http.GET);
        // The cache is enabled on both clients; the second is new, so its answer must come from
        // what the first one stored.
        first.client.diskCacheEnable(true);
        first.run(url);
        // The field is cleared so the @After method does not stop the server a second time.
        server.stop(0);
        server = null;

        Call second = new Call(Http.GET);
        second.client.diskCacheEnable(true);

        assertEquals("Banners", second.run(url).message);
        assertNull(second.errorType.get());
    }

    /**
     * Reads until end of stream in 4 KB chunks and decodes the collected bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        return out.toString("UTF-8");
    }

    /**
     * A client as the API managers build it, run on the thread pool until one of its callbacks
     * has come on the main looper.
     */
    private class Call {
        /**
         * An AtomicReference holds the error type, so a value set by the listener is seen by the
         * thread that waits in run().
         */
        final AtomicReference<NetworkManagerException.Type> errorType = new AtomicReference<>();
        final RestClient<DevAPIResponse> client;
        DevAPIResponse result;
        boolean posted;

        Call(Http method) {
            client = new RestClient<DevAPIResponse>(context, method) {
                @Override
                protected void onPostExecute(DevAPIResponse response) {
                    // The superclass's post-processing runs before the result is recorded.
                    super.onPostExecute(response);
                    result = response;
                    posted = true;
                }
            };
            client.setNetworkConErrorListener(new NetworkConErrorListener() {
                @Override
                public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                    errorType.set(type);
                }
            }).setReturnType(DevAPIResponse.class);
        }

        DevAPIResponse run(String... params) {
            // doInBackground runs on the pool, while onPostExecute is queued on the main looper.
            // Under Robolectric, that looper runs only when the test idles it.
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            long deadline = System.currentTimeMillis() + 10000;
            // The wait ends at the first callback of either kind, a posted result or a reported
            // error.
            while (!posted && errorType.get() == null) {
                if (System.currentTimeMillis() > deadline)
                    throw new AssertionError("no callback within 10 s");
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // This is null when only an error was reported.
            return result;
        }
    }
}
