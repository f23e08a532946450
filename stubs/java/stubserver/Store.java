package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The stand-in server's state, shared by the GraphQL and REST sides. Records are JsonObjects named
 * like the app's models; keys starting with one "_" are kept private and never sent (__typename is sent). Part of the
 * server stand-in (see StubServers).
 */
public final class Store {
    /** The one object storage bucket the server hands out; its objects live at <base>/<bucket>/<key>. */
    static final String BUCKET = "stub";

    final String baseUrl;
    final Path dataDir;
    public final JsonObject config;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();        // access token -> user id
    private final Map<String, Instant> sessionExpiry = new HashMap<>();  // access token -> accessTokenExpiresAt
    final Map<String, String> refreshTokens = new HashMap<>();   // refresh token -> user id
    final Map<String, JsonObject> resources = new LinkedHashMap<>();
    final Set<String> likes = new LinkedHashSet<>();             // userId|TYPE|resourceId
    final Set<String> dislikes = new LinkedHashSet<>();
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> galleries = new LinkedHashMap<>();
    final Map<String, JsonObject> quests = new LinkedHashMap<>();
    final Map<String, JsonObject> questEntries = new LinkedHashMap<>();
    final Set<String> follows = new LinkedHashSet<>();           // follower|followee
    final Set<String> blocks = new LinkedHashSet<>();            // blocker|blocked
    final Map<String, Long> wallet = new HashMap<>();            // user id -> pixels
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, String> verificationCodes = new HashMap<>();  // contact -> code
    final Map<String, byte[]> files = new LinkedHashMap<>();     // uploaded bytes by key
    final Map<String, JsonObject> reports = new LinkedHashMap<>();
    final JsonArray categories;
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    Store(String baseUrl, Path dataDir) {
        this.baseUrl = baseUrl;
        this.dataDir = dataDir;
        config = read(dataDir.resolve("config.json")).getAsJsonObject();
        categories = read(dataDir.resolve("categories.json")).getAsJsonArray();
        for (JsonElement e : read(dataDir.resolve("users.json")).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            putUser(u);
        }
        byte[] clip = bytes(dataDir.resolve("img/placeholder.mp4"));
        for (JsonElement e : read(dataDir.resolve("resources.json")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("_uploader", r.remove("uploader").getAsString());
            if (r.has("photos")) r.add("_photos", r.remove("photos"));
            // A seed video's file is the placeholder clip (as a seed photo's is placeholder.png), at the address
            // resourceView gives a video with no uploaded file.
            if ("Video".equals(str(r, "__typename"))) files.put("video-" + str(r, "id") + ".mp4", clip);
            resources.put(r.get("id").getAsString(), r);
        }
        for (JsonElement e : read(dataDir.resolve("quests.json")).getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            quests.put(q.get("id").getAsString(), q);
        }
    }

    static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new IllegalStateException("stub seed data missing: " + file.toAbsolutePath(), e);
        }
    }

    static byte[] bytes(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new IllegalStateException("stub seed data missing: " + file.toAbsolutePath(), e);
        }
    }

    // region ids, time, tokens
    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    static String now() {
        return Instant.now().toString();
    }

    String token() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A fresh six-digit code for the contact; printed, and readable by a test through the store. */
    synchronized String issueCode(String contact) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        verificationCodes.put(contact, code);
        System.out.println("[stub-server] verification code for " + contact + ": " + code);
        return code;
    }

    public synchronized String verificationCode(String contact) {
        return verificationCodes.get(contact);
    }

    /** The user's membership orders, product id to status: what a test reads to see what the app ordered. */
    public synchronized Map<String, String> membershipOrders(String userId) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject o : orders.values()) {
            if (userId.equals(str(o, "_user")) && o.has("_product")) out.put(str(o, "_product"), str(o, "status"));
        }
        return out;
    }

    /** Bans the user (an operator's action): their next request answers 10011. */
    public synchronized void ban(String userId) {
        users.get(userId).addProperty("_banned", true);
    }

    /** Lets the user's access tokens run out now (time passing): a request with one signs no one in. */
    public synchronized void expireSessions(String userId) {
        sessions.forEach((token, user) -> {
            if (user.equals(userId)) sessionExpiry.put(token, Instant.now());
        });
    }

    synchronized boolean expired(String accessToken) {
        Instant end = sessionExpiry.get(accessToken);
        return end != null && !Instant.now().isBefore(end);
    }

    synchronized JsonObject login(JsonObject user) {
        String access = token();
        String refresh = token();
        String id = user.get("id").getAsString();
        Instant expires = Instant.now().plusSeconds(30L * 86400);
        sessions.put(access, id);
        sessionExpiry.put(access, expires);
        refreshTokens.put(refresh, id);
        JsonObject t = new JsonObject();
        t.addProperty("__typename", "AccessToken");
        t.addProperty("accessToken", access);
        t.addProperty("accessTokenExpiresAt", expires.toString());
        t.addProperty("refreshToken", refresh);
        t.addProperty("refreshTokenExpiresAt", Instant.now().plusSeconds(90L * 86400).toString());
        return t;
    }
    // endregion

    // region users
    synchronized JsonObject putUser(JsonObject u) {
        String id = u.has("id") ? u.get("id").getAsString() : newId("u");
        u.addProperty("id", id);
        for (String k : new String[]{"phone", "email", "password", "banned", "deactivated", "oauth"}) {
            if (u.has(k)) u.add("_" + k, u.remove(k));
        }
        if (!u.has("username")) u.addProperty("username", "user" + id);
        if (!u.has("nickname")) u.addProperty("nickname", u.get("username").getAsString());
        u.addProperty("displayName", u.get("nickname").getAsString());
        u.addProperty("avatar", baseUrl + "/img/avatar/" + id + ".png");
        users.put(id, u);
        return u;
    }

    synchronized JsonObject userByContact(String contact) {
        for (JsonObject u : users.values()) {
            if (contact.equals(str(u, "_phone")) || contact.equalsIgnoreCase(str(u, "_email"))
                    || contact.equalsIgnoreCase(str(u, "username"))
                    || (!str(u, "_phone").isEmpty() && str(u, "_phone").endsWith("-" + contact))) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject userView(String id, String viewer) {
        JsonObject u = users.get(id);
        if (u == null) return null;
        JsonObject v = pub(u);
        v.addProperty("followerCount", count(follows, f -> f.endsWith("|" + id)));
        v.addProperty("followeeCount", count(follows, f -> f.startsWith(id + "|")));
        v.addProperty("isFollowedByMe", viewer != null && follows.contains(viewer + "|" + id));
        v.addProperty("isFollowingMe", viewer != null && follows.contains(id + "|" + viewer));
        v.addProperty("isBlockedByMe", viewer != null && blocks.contains(viewer + "|" + id));
        long ownResources = resources.values().stream().filter(r -> id.equals(str(r, "_uploader")) && !r.has("_deleted")).count();
        v.addProperty("publicResourceCount", ownResources);
        v.addProperty("likeCount", resources.values().stream().filter(r -> id.equals(str(r, "_uploader")))
                .mapToLong(r -> likeCount(str(r, "id"))).sum());
        long ownGalleries = galleries.values().stream().filter(g -> id.equals(str(g, "_creator"))).count();
        v.addProperty("galleryCount", ownGalleries);
        v.addProperty("publicGalleryCount", ownGalleries);
        if (id.equals(viewer)) {
            v.addProperty("phoneNumber", str(u, "_phone"));
            v.addProperty("email", str(u, "_email"));
            v.addProperty("hasPassword", !str(u, "_password").isEmpty());
            v.addProperty("account", str(u, "username"));
        }
        return v;
    }
    // endregion

    // region resources
    static String typeOf(JsonObject r) {
        switch (str(r, "__typename")) {
            case "PhotoGroup": return "PHOTO_GROUP";
            case "Video": return "VIDEO";
            case "Gallery": return "GALLERY";
            case "Comment": return "COMMENT";
            default: return "PHOTO";
        }
    }

    /** The liked record: a resource, gallery or comment, by id. */
    synchronized JsonObject likeable(String id) {
        JsonObject r = resources.get(id);
        if (r == null) r = galleries.get(id);
        if (r == null) r = comments.get(id);
        return r;
    }

    public synchronized long likeCount(String resourceId) {
        return count(likes, l -> l.endsWith("|" + resourceId));
    }

    synchronized boolean liked(String viewer, String resourceId) {
        return viewer != null && likes.stream().anyMatch(l -> l.startsWith(viewer + "|") && l.endsWith("|" + resourceId));
    }

    synchronized JsonObject resourceView(String id, String viewer) {
        JsonObject r = resources.get(id);
        if (r == null) return null;
        JsonObject v = pub(r);
        v.add("uploader", userView(str(r, "_uploader"), viewer));
        v.addProperty("likeCount", likeCount(id));
        v.addProperty("isLikedByMe", liked(viewer, id));
        long c = count(comments.values(), cm -> id.equals(str(cm, "_resourceId")) && !cm.has("_deleted"));
        v.addProperty("commentCount", c);
        v.addProperty("hasComment", c > 0);
        v.addProperty("favorCount", count(galleries.values(), g -> items(g).contains(id)));
        v.addProperty("repostCount", r.has("_reposts") ? r.getAsJsonArray("_reposts").size() : 0);
        v.addProperty("isRepostedByMe", viewer != null && r.has("_reposts") && r.getAsJsonArray("_reposts").contains(new com.google.gson.JsonPrimitive(viewer)));
        JsonArray honors = new JsonArray();
        for (JsonElement picker : r.has("_picks") ? r.getAsJsonArray("_picks") : new JsonArray()) {
            JsonObject honor = new JsonObject();
            honor.addProperty("__typename", "PhotoHonorAmbassadorsPick");
            honor.add("ambassador", userView(picker.getAsString(), viewer));
            honors.add(honor);
        }
        v.add("honors", honors);
        if (!v.has("privacy")) v.addProperty("privacy", "PUBLIC");
        v.addProperty("isPrivate", "PRIVATE".equals(str(v, "privacy")));
        if (!v.has("status")) v.addProperty("status", "ACTIVE");
        for (String k : new String[]{"manualCategory", "manualSubCategory"}) {  // stored as the input's tag value, read as a tag
            if (!v.has(k) || !v.get(k).isJsonPrimitive()) continue;
            JsonObject tag = new JsonObject();
            tag.addProperty("value", v.get(k).getAsString());
            v.add(k, tag);
        }
        String type = str(r, "__typename");
        if ("Photo".equals(type)) {
            JsonObject urls = new JsonObject();
            for (String s : new String[]{"size600", "size1024", "size2048", "size4K"}) urls.addProperty(s, imageUrl(r) + "?s=" + s);
            v.add("urls", urls);
            if (!v.has("dominantLightColor")) v.addProperty("dominantLightColor", "#8FA3B8");
            if (!v.has("dominantDarkColor")) v.addProperty("dominantDarkColor", "#2E3A46");
        } else if ("PhotoGroup".equals(type)) {
            JsonArray photos = new JsonArray();
            for (JsonElement p : r.getAsJsonArray("_photos")) {
                JsonObject pv = resourceView(p.getAsString(), viewer);
                if (pv != null) photos.add(pv);
            }
            if (photos.size() > 0) v.add("cover", photos.get(0));
            v.add("coverPhotos", photos);
            v.addProperty("numCount", photos.size());
            v.addProperty("publicItemCount", photos.size());
            if (!v.has("createdAt")) v.addProperty("createdAt", str(r, "uploadedAt"));
        } else if ("Video".equals(type)) {
            v.addProperty("coverURL", imageUrl(r));
            v.addProperty("url", baseUrl + "/files/" + (r.has("_file") ? str(r, "_file") : "video-" + id + ".mp4"));
        }
        return v;
    }

    String imageUrl(JsonObject r) {
        return r.has("_file") ? baseUrl + "/files/" + str(r, "_file") : baseUrl + "/img/" + str(r, "id") + ".png";
    }

    synchronized List<String> items(JsonObject gallery) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : gallery.getAsJsonArray("_items")) l.add(e.getAsString());
        return l;
    }

    synchronized JsonObject galleryView(String id, String viewer, Set<String> onResources) {
        JsonObject g = galleries.get(id);
        if (g == null) return null;
        JsonObject v = pub(g);
        v.addProperty("__typename", "Gallery");
        v.add("creator", userView(str(g, "_creator"), viewer));
        List<String> items = items(g);
        v.addProperty("itemCount", items.size());
        JsonArray covers = new JsonArray();
        for (String item : items) {
            JsonObject rv = resourceView(item, viewer);
            if (rv != null && covers.size() < 3) covers.add(rv);
        }
        v.add("coverPhotos", covers);
        v.add("coverResources", covers);
        if (covers.size() > 0) v.add("background", covers.get(0));
        v.addProperty("likeCount", likeCount(id));
        v.addProperty("isLikedByMe", liked(viewer, id));
        v.addProperty("isPrivate", "PRIVATE".equals(str(g, "privacy")));
        v.addProperty("isInGallery", onResources != null && !onResources.isEmpty() && items.containsAll(onResources));
        return v;
    }

    synchronized JsonObject commentView(String id, String viewer) {
        JsonObject c = comments.get(id);
        if (c == null) return null;
        JsonObject v = pub(c);
        v.add("creator", userView(str(c, "_creator"), viewer));
        if (c.has("_replyTo")) v.add("replyToUser", userView(str(c, "_replyTo"), viewer));
        v.addProperty("likeCount", likeCount(id));
        v.addProperty("isLikedByMe", liked(viewer, id));
        v.addProperty("replyCount", count(comments.values(), r -> id.equals(str(r, "parentId")) && !r.has("_deleted")));
        JsonArray mentioned = new JsonArray();
        if (c.has("_mentioned")) {
            for (JsonElement m : c.getAsJsonArray("_mentioned")) {
                JsonObject mu = userView(m.getAsString(), viewer);
                if (mu != null) mentioned.add(mu);
            }
        }
        v.add("mentionedUsers", mentioned);
        return v;
    }
    // endregion

    // region helpers
    /** A copy without the private ("_") keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_") || e.getKey().startsWith("__")) v.add(e.getKey(), e.getValue().deepCopy());
        }
        return v;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static <T> long count(java.util.Collection<T> c, Predicate<T> p) {
        return c.stream().filter(p).count();
    }

    /**
     * A GraphQL connection over the list: cursor is the index of the next item, size the page
     * length (20 when absent); wrap turns each item into its edge node.
     */
    static <T> JsonObject page(List<T> items, JsonObject vars, Function<T, JsonElement> wrap) {
        int from = 0;
        String cursor = str(vars, "cursor").isEmpty() ? str(vars, "after") : str(vars, "cursor");
        if (!cursor.isEmpty()) {
            try {
                from = Math.max(0, Integer.parseInt(cursor));
            } catch (NumberFormatException ignored) {
                from = 0;
            }
        }
        int size = vars != null && vars.has("size") ? vars.get("size").getAsInt()
                : vars != null && vars.has("first") ? vars.get("first").getAsInt() : 20;
        int to = Math.min(items.size(), from + Math.max(1, size));
        JsonArray edges = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", String.valueOf(i + 1));
            JsonElement node = wrap.apply(items.get(i));
            edge.add("node", node == null ? JsonNull.INSTANCE : node);
            edges.add(edge);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasNextPage", to < items.size());
        pageInfo.addProperty("endCursor", String.valueOf(to));
        pageInfo.addProperty("hasPreviousPage", from > 0);
        pageInfo.addProperty("startCursor", String.valueOf(from));
        JsonObject conn = new JsonObject();
        conn.add("edges", edges);
        conn.add("pageInfo", pageInfo);
        conn.addProperty("totalCount", items.size());
        return conn;
    }

    /** Visible resources, newest first, that pass the filter. */
    synchronized List<String> resourceIds(String viewer, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : resources.values()) {
            if (r.has("_deleted") || r.has("_draft")) continue;
            boolean own = str(r, "_uploader").equals(viewer);
            if (!own && "PRIVATE".equals(str(r, "privacy"))) continue;
            if (viewer != null && blocks.contains(viewer + "|" + str(r, "_uploader"))) continue;
            if (filter.test(r)) list.add(r);
        }
        list.sort(Comparator.comparing((JsonObject r) -> str(r, "uploadedAt")).reversed());
        List<String> out = new ArrayList<>();
        for (JsonObject r : list) out.add(str(r, "id"));
        return out;
    }
    // endregion
}
