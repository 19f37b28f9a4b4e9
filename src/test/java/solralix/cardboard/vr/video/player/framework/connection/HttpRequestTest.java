/*
 * Runs HttpRequest and HttpPostRequest against a JDK HttpServer on loopback and records which
 * outcome each reports and what the server received. The handler answers "hello" with 200, answers
 * /missing with 404, and delays /slow by 2.5 s. Outcomes.after idles the main looper so that
 * callbacks posted there arrive.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Method plus body of each handled request; synchronized because the server thread writes
     * while the test thread reads.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** Records what the listener is told, one line a call. */
    static class Outcomes implements IRequest {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public void onRequestComplete(String result) { calls.add("complete " + result); }
        public void onTimeout() { calls.add("timeout"); }
        public void onError(Exception e) { calls.add("error"); }

        /** Waits, running the main looper, for the first call and for millis more. */
        List<String> after(long millis) throws InterruptedException {
            // A ten-second cap, so a request that never reports makes the assertion fail instead
            // of hanging.
            long end = System.nanoTime() + 10_000_000_000L;
            while (calls.isEmpty() && System.nanoTime() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The extra wait gives any second callback time to arrive, so the tests can assert
            // that an outcome came alone.
            Thread.sleep(millis);
            shadowOf(Looper.getMainLooper()).idle();
            return calls;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole body before replying, so POST payloads are recorded.
            in.transferTo(body);
            received.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try { Thread.sleep(2500); } catch (InterruptedException e) { }
            }
            byte[] reply = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops with no delay so the next test can start a new server.
        server.stop(0);
    }

    @Test
    public void getCompletesWithTheBody() throws Exception {
        Outcomes outcomes = new Outcomes();
        new HttpRequest(outcomes).execute(base + "/page");
        assertEquals("[complete hello]", outcomes.after(200).toString());
        // A GET has an empty body, hence the trailing space.
        assertEquals("[GET ]", received.toString());
    }

    @Test
    public void otherStatusIsAnErrorAlone() throws Exception {
        Outcomes outcomes = new Outcomes();
        new HttpRequest(outcomes).execute(base + "/missing");
        assertEquals("[error]", outcomes.after(200).toString());
    }

    @Test
    public void slowReplyIsATimeoutAlone() throws Exception {
        Outcomes outcomes = new Outcomes();
        HttpRequest request = new HttpRequest(outcomes);
        // A 1 s timeout against a 2.5 s delay; after(2500) waits past the late reply to show that
        // no complete follows.
        request.setTimeout(1000);
        request.execute(base + "/slow");
        assertEquals("[timeout]", outcomes.after(2500).toString());
    }

    @Test
    public void postSendsTheRawBodyElseTheFormFields() throws Exception {
        Outcomes raw = new Outcomes();
        HttpPostRequest rawPost = new HttpPostRequest(raw);
        // This field must be dropped once a raw body is set.
        rawPost.addPostField("ignored", "1");
        rawPost.setRawBody("{\"id\":7}");
        rawPost.execute(base + "/raw");
        assertEquals("[complete hello]", raw.after(200).toString());

        Outcomes form = new Outcomes();
        HttpPostRequest formPost = new HttpPostRequest(form);
        formPost.addPostField("id", "7");
        formPost.addPostField("name", "é b");
        formPost.execute(base + "/form");
        assertEquals("[complete hello]", form.after(200).toString());
        // Form fields are URL-encoded as UTF-8: é becomes %C3%A9 and the space becomes +.
        assertEquals("[POST {\"id\":7}, POST id=7&name=%C3%A9+b]", received.toString());
    }
}
