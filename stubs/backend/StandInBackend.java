/*
 * Records each request before picking its answer, so a request that got 404 still shows in
 * received(). Answers live in a concurrent map and can be added or replaced while the server runs.
 * Extra headers are read as name and value pairs and an unpaired last name is skipped; an empty
 * body is sent with no content. received() copies under the list's lock, and close stops the
 * server at once and clears the property only on its first call.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's back ends (main API, client, cloud and sim services, Azure Blob storage):
 * one plain HTTP server on loopback. It keeps every request it is sent and answers from what it
 * was given with {@link #answer}: the longest registered path prefix wins; anything else gets 404.
 * {@link #start()} points the app's base-URL setting (system property {@code drivers.backend},
 * read by com.renravik.drivers.net.ApiHosts) at it; the back ends are told apart by the first
 * path segment: main-api/, client-service/api/, cloud-service/api/, sim-service/api/, blob/.
 */
public final class StandInBackend implements AutoCloseable {

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Received(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final String[] headers;

        Answer(int status, String contentType, byte[] body, String... headers) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();

    private StandInBackend(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port and points the app's back ends at it. */
    public static StandInBackend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInBackend backend = new StandInBackend(server);
        server.createContext("/", backend::handle);
        server.start();
        System.setProperty("drivers.backend", backend.rootUrl());
        return backend;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers requests whose path starts with pathPrefix (e.g. "/sim-service/api/AppVersion"). */
    public StandInBackend answer(String pathPrefix, int status, String contentType, byte[] body) {
        answers.put(pathPrefix, new Answer(status, contentType, body));
        return this;
    }

    /** As {@link #answer}, with more response headers given as names and values (e.g. "Last-Modified", date). */
    public StandInBackend answer(String pathPrefix, int status, String contentType, byte[] body, String... headerNamesAndValues) {
        answers.put(pathPrefix, new Answer(status, contentType, body, headerNamesAndValues));
        return this;
    }

    public StandInBackend answerJson(String pathPrefix, int status, String json) {
        return answer(pathPrefix, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), bytes.toByteArray()));

        Answer best = null;
        int bestLength = -1;
        for (Map.Entry<String, Answer> e : answers.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        if (best == null) {
            best = new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", best.contentType);
        for (int i = 0; i + 1 < best.headers.length; i += 2) {
            exchange.getResponseHeaders().set(best.headers[i], best.headers[i + 1]);
        }
        // A HEAD request gets the headers only.
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(best.status, head || best.body.length == 0 ? -1 : best.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(best.body);
            }
        }
    }

    private boolean closed;

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            server.stop(0);
            System.clearProperty("drivers.backend");
        }
    }
}
