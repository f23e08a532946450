package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which cannot be reached here: the GraphQL API of the current code
 * (RestfulManager, POST /graphql), the REST API of the older code (com.velsavik.core.rest, at the
 * root), the OSS and VOD upload targets and the web pages. One small HTTP server on 127.0.0.1 keeps
 * users, sessions, resources, likes, comments, galleries, quests, follows, wallet and orders in
 * memory, seeded from the JSON files in stubs/data (system property stub.data.dir).
 * start() sets the system property stub.server.url, which the app reads to pick its hosts.
 */
public final class StubServers {
    public static final String URL_PROPERTY = "stub.server.url";

    private static HttpServer server;
    private static Store store;
    /** The app keeps the URL it read first (Api, RestManager), so a restart in the same JVM reuses the port. */
    private static int lastPort;
    private static ExecutorService executor;

    private StubServers() {
    }

    /** Starts on the port of system property stub.server.port (0, any free port, when unset). */
    public static synchronized String start() {
        return start(Integer.getInteger("stub.server.port", 0));
    }

    public static synchronized String start(int port) {
        if (server != null) return url();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? lastPort : port), 0);
        } catch (IOException e) {
            if (port != 0 || lastPort == 0) throw new UncheckedIOException(e);
            lastPort = 0;
            return start(0);
        }
        lastPort = server.getAddress().getPort();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(url, Path.of(System.getProperty("stub.data.dir", "stubs/data")));
        server.createContext("/graphql", new GraphQLApi(store));
        server.createContext("/", new RestApi(store));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        store = null;
        System.clearProperty(URL_PROPERTY);
    }

    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The running server's state, for a test that reads what the app changed. */
    public static synchronized Store store() {
        return store;
    }

    /** Runs the server alone: java stubserver.StubServers [port]. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
        Thread.currentThread().join();
    }
}
