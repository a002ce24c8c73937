package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backend: a small server on 127.0.0.1 (free port) with only the endpoints the app
 * calls, working on an in-memory {@link Store} seeded from stubs/server/seed.json.
 *
 * Endpoints live in one class per part (AccountEndpoints, StudentEndpoints, ...), each implementing
 * {@link Endpoints}; a part registers by adding one line to {@link #PARTS}.
 */
public class StubServer {

    /** Every part's endpoints. Add one line per part. */
    static final Endpoints[] PARTS = {
            new AccountEndpoints(),
            new StudentEndpoints(),
            new TeacherEndpoints(),
            new MainEndpoints(),
            new AiCoachEndpoints(),
            new AiCoachScreenEndpoints(),
            new ReviewEndpoints(),
            new AuthEndpoints(),
            new MessageEndpoints(),
            new PersonEndpoints(),
            new FitnessVideoEndpoints(),
            new OldMainEndpoints(),
            new TrainingEndpoints(),
            new AiCoachOtherEndpoints(),
            new DiscoveryEndpoints(),
            new PlanEndpoints(),
    };

    /** A route's code: reads the request, works on the store, returns the reply. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> served = new HashMap<>();
    private final Store store;
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        for (Endpoints part : PARTS) {
            part.register(this);
        }
    }

    /** Starts a server on the seed data on a free port of 127.0.0.1. */
    public static StubServer startSeeded() throws IOException {
        StubServer server = new StubServer(Store.seeded());
        server.start();
        return server;
    }

    public Store store() {
        return store;
    }

    /** Adds a route; a path segment {name} matches any one segment (read it with Request.pathParam). */
    public void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    public void put(String path, Handler handler) {
        routes.add(new Route("PUT", path, handler));
    }

    public void delete(String path, Handler handler) {
        routes.add(new Route("DELETE", path, handler));
    }

    public synchronized void start() throws IOException {
        start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one). */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** How many requests for a path the server has had (tests: "no request was made"). */
    public synchronized int requestCount(String path) {
        return served.getOrDefault(path, 0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        synchronized (this) {
            served.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
        }
        Reply reply;
        try {
            String[] path = split(exchange.getRequestURI().getPath());
            Route route = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (matches(r.segments, path)) {
                    pathKnown = true;
                    if (r.method.equals(exchange.getRequestMethod())) {
                        route = r;
                        break;
                    }
                }
            }
            if (route == null) {
                reply = Reply.status(pathKnown ? 405 : 404, "no route " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI().getPath());
            } else {
                Request request = new Request(exchange, store, route.segments, path);
                synchronized (store) {
                    reply = route.handler.handle(request);
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.bytes;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean matches(String[] pattern, String[] path) {
        if (pattern.length != path.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].startsWith("{") && !pattern[i].equals(path[i])) return false;
        }
        return true;
    }

    static String[] split(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    /** Runs the server alone: java ... stubserver.StubServer (prints its address, stops on Enter). */
    public static void main(String[] args) throws IOException {
        StubServer server = startSeeded();
        System.out.println("stubserver " + server.baseUrl());
        System.in.read();
        server.stop();
    }
}
