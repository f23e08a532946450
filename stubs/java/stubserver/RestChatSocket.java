package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's socket.io endpoint (any path ending in /socket.io/, the app's chat screens use /chat/v4/socket.io/): Engine.IO 4
 * over a WebSocket, the one transport the app's socket.io client is set to. The user of the access_token in the query
 * joins the default namespace and gets a "message" event for each message sent into one of their conversations
 * (RestChat); the app sends its messages over REST and emits nothing here. Part of the server stand-in (see StubServers).
 */
final class RestChatSocket {
    private static final Pattern REQUEST = Pattern.compile("^GET (\\S*/socket\\.io/)\\??(\\S*) HTTP/1\\.1\\r\\n", Pattern.CASE_INSENSITIVE);
    private static final int PING_INTERVAL = 25_000;
    private final Store store;
    /** User id -> the open connections that joined the namespace. */
    private final Map<String, Set<Peer>> peers = new ConcurrentHashMap<>();

    RestChatSocket(Store store) {
        this.store = store;
    }

    /** Whether a request head asks to open a WebSocket on a socket.io path. */
    static boolean wants(String head) {
        return REQUEST.matcher(head).find() && head.toLowerCase().contains("\r\nupgrade: websocket");
    }

    /** One connection: its frames are written whole, one at a time. */
    private static final class Peer {
        private final OutputStream out;

        Peer(OutputStream out) {
            this.out = out;
        }

        synchronized void text(String text) throws IOException {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            out.write(0x81);
            if (b.length < 126) {
                out.write(b.length);
            } else if (b.length < 65536) {
                out.write(126);
                out.write(b.length >> 8);
                out.write(b.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i >= 4 ? 0 : b.length >>> (8 * i) & 0xff);
            }
            out.write(b);
            out.flush();
        }
    }

    /** Serves the upgraded connection until it closes, on the connection's own thread. */
    void serve(Socket socket, String head, InputStream in) throws IOException {
        Matcher request = REQUEST.matcher(head);
        request.find();
        Map<String, String> query = new java.util.HashMap<>();
        for (String pair : request.group(2).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String user;
        synchronized (store) {
            user = store.sessions.get(query.getOrDefault("access_token", ""));
        }
        Matcher key = Pattern.compile("\\r\\nSec-WebSocket-Key: *(\\S+)", Pattern.CASE_INSENSITIVE).matcher(head);
        OutputStream out = socket.getOutputStream();
        if (user == null || !"4".equals(query.get("EIO")) || !key.find()) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept(key.group(1)) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        Peer peer = new Peer(out);
        String sid = store.newId("sio");
        peer.text("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
        socket.setSoTimeout(PING_INTERVAL);
        try {
            while (true) {
                String packet;
                try {
                    packet = frame(in);
                } catch (SocketTimeoutException idle) {
                    peer.text("2");
                    continue;
                }
                if (packet == null || packet.equals("1")) return;
                if (packet.startsWith("40")) {
                    // The default namespace: joined, and from now on told of new messages.
                    peer.text("40{\"sid\":\"" + store.newId("sio") + "\"}");
                    peers.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet()).add(peer);
                } else if (packet.startsWith("41")) {
                    peers.getOrDefault(user, Set.of()).remove(peer);
                }
            }
        } finally {
            peers.getOrDefault(user, Set.of()).remove(peer);
        }
    }

    boolean connected(String user) {
        return !peers.getOrDefault(user, Set.of()).isEmpty();
    }

    /** Sends the "message" event to each of the user's connections; a connection that fails is dropped. */
    void emit(String user, JsonObject payload) {
        JsonArray event = new JsonArray();
        event.add("message");
        event.add(payload);
        for (Peer peer : peers.getOrDefault(user, Set.of())) {
            try {
                peer.text("42" + event);
            } catch (IOException e) {
                peers.get(user).remove(peer);
            }
        }
    }

    /** The next text frame's payload (a client's frames are masked); null once the client closes. */
    private static String frame(InputStream in) throws IOException {
        while (true) {
            int b0 = in.read();
            if (b0 < 0) return null;
            int b1 = read(in);
            long length = b1 & 0x7f;
            if (length == 126) length = (long) read(in) << 8 | read(in);
            else if (length == 127) for (int i = 0; i < 8; i++) length = length << 8 | read(in);
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) for (int i = 0; i < 4; i++) mask[i] = (byte) read(in);
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (long i = 0; i < length; i++) payload.write(read(in) ^ mask[(int) (i % 4)]);
            int opcode = b0 & 0x0f;
            if (opcode == 8) return null;
            if (opcode == 1) return payload.toString(StandardCharsets.UTF_8);
        }
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("connection closed within a frame");
        return b;
    }

    private static String accept(String key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
