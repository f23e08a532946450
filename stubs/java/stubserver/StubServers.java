package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which cannot be reached here: the GraphQL API of the current code
 * (RestfulManager, POST /graphql), the REST API of the older code (com.velsavik.core.rest, at the
 * root), the OSS and VOD upload targets and the web pages. One small HTTP server on 127.0.0.1 keeps
 * users, sessions, resources, likes, comments, galleries, quests, follows, wallet and orders in
 * memory, seeded from the JSON files in stubs/data (system property stub.data.dir).
 * start() sets the system property stub.server.url, which the app reads to pick its hosts.
 * The port of that URL takes each connection first: a WebSocket asked for on a socket.io path goes to the chat's
 * socket.io endpoint (RestChatSocket), any other connection is passed through to the HTTP server.
 */
public final class StubServers {
    public static final String URL_PROPERTY = "stub.server.url";

    private static HttpServer server;
    private static ServerSocket front;
    private static Store store;
    private static RestApi rest;
    /**
     * The app keeps the URL it read first (Api, RestManager), so the port stays bound from the first start on: while
     * stopped it closes each connection at once, as a server that is down; a restart serves it again.
     */
    private static int lastPort;
    private static ExecutorService executor;
    private static ExecutorService connections;
    private static final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private StubServers() {
    }

    /** Starts on the port of system property stub.server.port (0, any free port, when unset). */
    public static synchronized String start() {
        return start(Integer.getInteger("stub.server.port", 0));
    }

    public static synchronized String start(int port) {
        if (server != null) return url();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (front != null && port != 0 && port != lastPort) {
            try {
                front.close();
            } catch (IOException ignored) {
                // Binding the asked port instead.
            }
            front = null;
        }
        if (front == null) {
            try {
                front = new ServerSocket(port, 50, loopback);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ServerSocket bound = front;
            Thread accepting = new Thread(() -> accept(bound), "stub-server-port");
            accepting.setDaemon(true);
            accepting.start();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lastPort = front.getLocalPort();
        String url = "http://127.0.0.1:" + lastPort;
        store = new Store(url, Path.of(System.getProperty("stub.data.dir", "stubs/data")));
        server.createContext("/graphql", new GraphQLApi(store));
        rest = new RestApi(store);
        server.createContext("/", rest);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        connections = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-connection");
            t.setDaemon(true);
            return t;
        });
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    /** Takes each connection to the port: to the running server, or closed at once while stopped. */
    private static void accept(ServerSocket port) {
        while (!port.isClosed()) {
            try {
                Socket client = port.accept();
                synchronized (StubServers.class) {
                    if (server == null) {
                        client.close();
                        continue;
                    }
                    RestChatSocket sockets = rest.sockets;
                    int backend = server.getAddress().getPort();
                    connections.execute(() -> connection(client, sockets, backend));
                }
            } catch (IOException closed) {
                if (port.isClosed()) return;
            }
        }
    }

    /** One connection to the port: the socket.io endpoint's, or passed both ways to the HTTP server. */
    private static void connection(Socket client, RestChatSocket sockets, int backend) {
        open.add(client);
        try (client) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int matched = 0; matched < 4; ) {  // up to the blank line ending the request head
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            if (RestChatSocket.wants(head.toString(StandardCharsets.ISO_8859_1))) {
                sockets.serve(client, head.toString(StandardCharsets.ISO_8859_1), in);
                return;
            }
            try (Socket http = new Socket(InetAddress.getLoopbackAddress(), backend)) {
                open.add(http);
                http.getOutputStream().write(head.toByteArray());
                connections.execute(() -> pass(in, http, client));
                pass(http.getInputStream(), client, http);
            } finally {
                open.removeIf(Socket::isClosed);
            }
        } catch (IOException ignored) {
            // The other side went away.
        } finally {
            open.remove(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pass(InputStream from, Socket to, Socket other) {
        byte[] buffer = new byte[16384];
        try (to; other) {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // Closed from the other direction.
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // Closing anyway.
            }
        }
        server.stop(0);
        executor.shutdownNow();
        connections.shutdownNow();
        server = null;
        store = null;
        rest = null;
        System.clearProperty(URL_PROPERTY);
    }

    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + front.getLocalPort();
    }

    /** The running server's state, for a test that reads what the app changed. */
    public static synchronized Store store() {
        return store;
    }

    /** Whether the user has a chat connection open (socket.io), for a test that waits for the app to connect. */
    public static synchronized boolean chatConnected(String userId) {
        return rest != null && rest.sockets.connected(userId);
    }

    /** Runs the server alone: java stubserver.StubServers [port]. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
        Thread.currentThread().join();
    }
}
