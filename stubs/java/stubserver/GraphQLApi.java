/*
 * Answers each POST by finding its operationName in ops, running that one handler on the store
 * under the store's lock, and putting the handler's whole result under the first root field's
 * alias or name. Unlike a GraphQL server, it never executes the query text against a schema. The
 * nested selection is not applied, so the client gets every property the handler built. Further
 * root fields are answered only when registered in topFields.
 */
package stubserver;

import static stubserver.Store.page;
import static stubserver.Store.pub;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /graphql of the server stand-in (see StubServers): answers the operations that
 * com.app.mobile.services.api.core.RestfulManager sends, from the Store and the variables. The
 * answer goes under the query's root field name; errors carry extensions.error_code, which
 * RestfulManager.parseBody reads. An operation it does not know gets an error, never data.
 */
final class GraphQLApi implements HttpHandler {
    private static final Pattern ROOT_FIELD = Pattern.compile("\\{\\s*(?:(\\w+)\\s*:\\s*)?(\\w+)\\s*(?:\\(([^)]*)\\))?");
    /**
     * Only arguments written as name: $variable reach the operation. In this stub a literal
     * argument typed into the query text, such as first: 10 or id: "abc", is ignored, while a
     * GraphQL server passes literal argument values to the field as well.
     */
    private static final Pattern ARGUMENT = Pattern.compile("(\\w+)\\s*:\\s*\\$(\\w+)");
    private static final Pattern TOP_FIELD = Pattern.compile("(?:(\\w+)\\s*:\\s*)?(\\w+)");

    interface Op {
        JsonElement run(Call c);
    }

    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One request: the arguments its root field takes from the variables, and the signed-in user (null when none).
     * An expired token signs no one in and answers 00002 where a login is needed; only a token the server does not
     * hold (ended or never issued) is marked invalid in the answer's header.
     */
    final class Call {
        final JsonObject vars;
        final String viewer;
        final String token;
        final boolean tokenInvalid;

        Call(JsonObject vars, String token) {
            this.vars = vars;
            this.token = token;
            String user = token == null ? null : store.sessions.get(token);
            boolean expired = user != null && store.expired(token);
            this.viewer = expired ? null : user;
            this.tokenInvalid = token != null && user == null;
        }

        String me() {
            if (viewer == null) throw new Failure("00002", "login required");
            JsonObject u = store.users.get(viewer);
            if (u.has("_banned")) throw new Failure("10011", "user banned");
            if (u.has("_deactivated")) throw new Failure("10093", "account deactivated");
            return viewer;
        }

        JsonObject input() {
            return vars.has("input") && vars.get("input").isJsonObject() ? vars.getAsJsonObject("input") : vars;
        }

        String s(String key) {
            String v = str(input(), key);
            return v.isEmpty() ? str(vars, key) : v;
        }

        JsonArray arr(String key) {
            JsonElement e = vars.has(key) ? vars.get(key) : input().get(key);
            if (e == null || e.isJsonNull()) return new JsonArray();
            if (e.isJsonArray()) return e.getAsJsonArray();
            JsonArray a = new JsonArray();
            a.add(e);
            return a;
        }
    }

    final Store store;
    /** Operation name to its answer; the GraphQL* classes add theirs. */
    final Map<String, Op> ops = new HashMap<>();
    /** Fields a text may ask for beside its operation's own, at the top of its selection, by field name. */
    final Map<String, Op> topFields = new HashMap<>();

    GraphQLApi(Store store) {
        this.store = store;
        config();
        account();
        social();
        resources();
        upload();
        galleries();
        activity();
        quests();
        payment();
        new GraphQLQuests(this);
        new GraphQLSettings(this);
        new GraphQLPayments(this);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        boolean tokenInvalid = false;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Failure("10008", "POST a GraphQL request");
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String name = str(req, "operationName");
            String query = str(req, "query");
            JsonObject vars = req.has("variables") && req.get("variables").isJsonObject() ? req.getAsJsonObject("variables") : new JsonObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") && auth.length() > 7 ? auth.substring(7).trim() : null;
            Matcher m = ROOT_FIELD.matcher(query);
            boolean hasRoot = m.find();
            // As a GraphQL server does, the field sees only the variables the text passes it as arguments.
            JsonObject args = new JsonObject();
            Matcher a = ARGUMENT.matcher(hasRoot && m.group(3) != null ? m.group(3) : "");
            while (a.find()) {
                // A variable the request leaves out is simply absent from args here, even when the
                // operation's variable definitions declare a default such as $limit: Int = 10. A
                // GraphQL server would use that declared default, so handlers here fall back to
                // their own defaults, for example the 10 in getPhotoSwipeRecall.
                if (vars.has(a.group(2))) args.add(a.group(1), vars.get(a.group(2)));
            }
            Call call = new Call(args, token);
            tokenInvalid = call.tokenInvalid;
            // The handler is chosen by operationName alone, whatever root field the text names. A
            // GraphQL server resolves the fields written in the document and lets operationName be
            // omitted when the document holds a single operation. Here a missing or unregistered
            // name always ends in error 10000.
            Op op = ops.get(name);
            if (op == null) throw new Failure("10000", "unknown operation " + name);
            if (!hasRoot) throw new Failure("10008", "query has no root field");
            String root = m.group(1) != null ? m.group(1) : m.group(2);
            JsonElement result;
            synchronized (store) {
                result = op.run(call);
            }
            JsonObject data = new JsonObject();
            // The result goes in whole, with every property the handler put in it. A GraphQL
            // server would return only the fields the query's selection set asks for, and would
            // reject a selection on a field that does not exist.
            data.add(root, result == null ? JsonNull.INSTANCE : result);
            // Root fields after the first come back only when their name is registered in
            // topFields, and any other one is dropped from data without an error. A GraphQL server
            // answers every root field in the selection, or rejects the query during validation
            // when a field is unknown.
            for (String[] field : topLevelFields(query)) {
                Op extra = topFields.get(field[1]);
                if (data.has(field[0]) || extra == null) continue;
                synchronized (store) {
                    data.add(field[0], extra.run(new Call(new JsonObject(), token)));
                }
            }
            out.add("data", data);
        } catch (Failure f) {
            // Any Failure nulls the whole data object and yields a single error without path or
            // locations. A GraphQL server nulls only the failing field, lets the null spread to
            // parents only through non-null fields, and gives a field error the path of that
            // field.
            out.add("data", JsonNull.INSTANCE);
            JsonObject ext = new JsonObject();
            ext.addProperty("error_code", f.code);
            ext.addProperty("error_msg", f.getMessage());
            JsonObject err = new JsonObject();
            err.addProperty("message", f.getMessage());
            err.add("extensions", ext);
            JsonArray errors = new JsonArray();
            errors.add(err);
            out.add("errors", errors);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new JsonObject();
            JsonObject err = new JsonObject();
            err.addProperty("message", String.valueOf(e));
            JsonObject ext = new JsonObject();
            ext.addProperty("error_code", "10000");
            err.add("extensions", ext);
            JsonArray errors = new JsonArray();
            errors.add(err);
            out.add("errors", errors);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (tokenInvalid) ex.getResponseHeaders().set("x-500px-access-token-invalid", "true");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The fields at the top of the text's selection, each as {key (its alias or name), name}. */
    private static List<String[]> topLevelFields(String query) {
        List<String[]> out = new ArrayList<>();
        int depth = 0;
        for (int i = query.indexOf('{'); i >= 0 && i < query.length(); i++) {
            char ch = query.charAt(i);
            if (ch == '{' || ch == '(') depth++;
            else if (ch == '}' || ch == ')') depth--;
            if (depth == 0) break;
            if (depth != 1 || !Character.isLetter(ch) || Character.isLetterOrDigit(query.charAt(i - 1)) || query.charAt(i - 1) == '.') continue;
            Matcher f = TOP_FIELD.matcher(query).region(i, query.length());
            if (!f.lookingAt()) continue;
            out.add(new String[]{f.group(1) != null ? f.group(1) : f.group(2), f.group(2)});
            i = f.end() - 1;
        }
        return out;
    }

    static JsonPrimitive yes() {
        return new JsonPrimitive(true);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    JsonArray list(List<String> ids, Function<String, JsonElement> view) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonElement v = view.apply(id);
            if (v != null) a.add(v);
        }
        return a;
    }

    JsonObject user(String id) {
        JsonObject u = store.users.get(id);
        if (u == null) throw new Failure("10002", "user not found");
        return u;
    }

    JsonObject resource(String id, String viewer) {
        JsonObject v = store.resourceView(id, viewer);
        JsonObject r = store.resources.get(id);
        if (v == null || r.has("_deleted") || ("PRIVATE".equals(str(r, "privacy")) && !str(r, "_uploader").equals(viewer))) {
            throw new Failure("20001", "resource not found");
        }
        return v;
    }

    JsonObject mine(String id, String me) {
        JsonObject r = store.resources.get(id);
        if (r == null || r.has("_deleted") || !me.equals(str(r, "_uploader"))) throw new Failure("20001", "resource not found");
        return r;
    }

    // region config
    private void config() {
        ops.put("getRemoteConfig", c -> {
            String base = store.baseUrl;
            String web = base + "/web";
            JsonObject urls = obj("apiURL", base, "domain", URI.create(base).getHost(), "cookieNameSuffix", "-stub",
                    "baseURL", web, "termsURL", web + "/terms", "privacyURL", web + "/privacy",
                    "crossBorderDataTransferURL", web + "/data-transfer-agreement",
                    "thirdPartySharingListURL", web + "/third-party-sharing-list", "downloadURL", web + "/download-agreement",
                    "membershipServiceURL", "", "licensingServiceURL", "", "pulseMergeURL", web + "/pulsepx-merge",
                    "dataStatisticsURL", web + "/manager/statistics", "creatorCenterURL", web + "/creatorcenter",
                    "imageCDNDomain", URI.create(base).getHost());
            JsonObject upgrade = store.config.getAsJsonObject("appUpgrade").deepCopy();
            upgrade.addProperty("downloadURL", base + "/files/app-latest.apk");
            JsonObject terms = store.config.getAsJsonObject("serviceTermsUpdate").deepCopy();
            for (JsonElement l : terms.getAsJsonArray("links")) {
                JsonObject link = l.getAsJsonObject();
                link.addProperty("url", base + str(link, "url"));
            }
            return obj("urls", urls, "appUpgrade", upgrade, "serviceTermsUpdate", terms, "events", new JsonArray());
        });
    }
    // endregion

    // region login and account
    private final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, JsonObject> critiques = new HashMap<>();

    private JsonObject signInOrUp(String contact, String field) {
        JsonObject u = store.userByContact(contact);
        if (u == null) u = store.putUser(obj(field, contact, "nickname", "user" + contact.replaceAll("\\D", "")));
        return u;
    }

    JsonObject session(JsonObject u) {
        if (u.has("_banned")) throw new Failure("10011", "user banned");
        if (u.has("_deactivated")) throw new Failure("10093", "account deactivated");
        return store.login(u);
    }

    void checkCode(String contact, String code) {
        String expected = store.verificationCodes.get(contact);
        if (expected == null || !expected.equals(code)) throw new Failure("10014", "verification code invalid");
        store.verificationCodes.remove(contact);
    }

    private void account() {
        ops.put("requestVerificationCode", c -> {
            String contact = c.s("contact");
            if (contact.isEmpty()) throw new Failure("10008", "contact required");
            store.issueCode(contact);
            return yes();
        });
        ops.put("verifyCaptcha", c -> obj("token", store.token(), "tokenExpiresAt", java.time.Instant.now().plusSeconds(600).toString()));
        ops.put("accountLogin", c -> {
            String account = c.s("account");
            String secret = c.s("password");
            if ("VERIFICATION_CODE".equals(c.s("authType"))) {
                checkCode(account, secret);
                return session(signInOrUp(account, account.contains("@") ? "email" : "phone"));
            }
            JsonObject u = store.userByContact(account);
            if (u == null || !secret.equals(str(u, "_password"))) {
                throw new Failure(account.contains("@") ? "10019" : account.contains("-") ? "10020" : "10010", "account and password do not match");
            }
            return session(u);
        });
        ops.put("aliyunOneclickLogin", c -> {
            // The one-key SIM stand-in's token names no number, so the SIM's number comes from the seed config.
            String token = c.s("token");
            if (token.isEmpty()) throw new Failure("10022", "one-click token missing");
            String phone = token.matches("[0-9-]+") ? token : str(store.config, "simPhone");
            return session(signInOrUp(phone, "phone"));
        });
        ops.put("oauthLogin", c -> {
            String key = c.s("oauthProvider") + ":" + c.s("token");
            for (JsonObject u : store.users.values()) {
                if (key.equals(str(u, "_oauth"))) return session(u);
            }
            return session(store.putUser(obj("oauth", key, "nickname", c.s("oauthProvider").toLowerCase() + " user")));
        });
        ops.put("refreshAccessToken", c -> {
            String uid = store.refreshTokens.remove(c.s("refreshToken"));
            if (uid == null) throw new Failure("10004", "refresh token invalid");
            return session(user(uid));
        });
        ops.put("accountLogout", c -> {
            if (c.token != null) store.sessions.remove(c.token);
            return yes();
        });
        ops.put("verifyResetPasswordVerificationCode", c -> {
            checkCode(c.s("contact"), c.s("verificationCode"));
            String t = store.token();
            resetTokens.put(t, c.s("contact"));
            return new JsonPrimitive(t);
        });
        ops.put("resetPasswordOrSignupByResetToken", c -> {
            String contact = resetTokens.remove(c.s("resetToken"));
            if (contact == null) throw new Failure("10049", "reset token invalid");
            JsonObject u = signInOrUp(contact, contact.contains("@") ? "email" : "phone");
            u.addProperty("_password", c.s("newPassword"));
            return session(u);
        });
        ops.put("getMyUser", c -> {
            String me = c.me();
            JsonObject v = store.userView(me, me);
            JsonObject u = store.users.get(me);
            v.add("serviceTerms", obj("acceptedVersion", u.has("_termsVersion") ? u.get("_termsVersion") : JsonNull.INSTANCE,
                    "acceptedAt", str(u, "_termsAt")));
            v.add("membership", GraphQLPayments.membership(store, me));
            return v;
        });
        ops.put("getUserById", c -> {
            user(c.s("id"));
            return store.userView(c.s("id"), c.viewer);
        });
        ops.put("updateMyUserProfile", c -> {
            JsonObject u = store.users.get(c.me());
            JsonObject in = c.input();
            for (String k : new String[]{"nickname", "about", "city", "state", "country", "location", "sex", "birthday", "firstName", "lastName", "address", "contacts"}) {
                if (in.has(k)) u.add(k, in.get(k));
            }
            if (in.has("nickname")) u.add("displayName", in.get("nickname"));
            if (in.has("profileTabs")) u.add("profileTabs", in.get("profileTabs"));
            if (c.vars.has("avatarVersion") || in.has("avatarVersion")) {
                u.addProperty("avatar", store.baseUrl + "/files/" + Store.BUCKET + "/avatar/" + c.viewer + "?v=" + c.s("avatarVersion"));
            }
            return store.userView(c.viewer, c.viewer);
        });
        ops.put("acceptLatestServiceTerms", c -> {
            JsonObject u = store.users.get(c.me());
            u.add("_termsVersion", store.config.getAsJsonObject("serviceTermsUpdate").get("latestVersion"));
            u.addProperty("_termsAt", Store.now());
            return yes();
        });
        ops.put("recordDataSyncTerms", c -> {
            // dataSyncTerms tells the app the question is still to ask; the answer itself is kept apart.
            JsonObject u = store.users.get(c.me());
            u.addProperty("dataSyncTerms", false);
            u.addProperty("_dataSyncAgreed", Boolean.parseBoolean(c.s("agreed")));
            return yes();
        });
        ops.put("registerMyPushDevice", c -> device(c, true));
        ops.put("unregisterMyPushDevice", c -> device(c, false));
        ops.put("createAvatar", c -> {
            String me = c.me();
            JsonObject u = store.users.get(me);
            int version = u.has("_avatarVersion") ? u.get("_avatarVersion").getAsInt() + 1 : 1;
            u.addProperty("_avatarVersion", version);
            return obj("avatarVersion", version, "ak", "stub-ak", "sk", "stub-sk", "st", store.token(), "path", "avatar/" + me,
                    "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local");
        });
        ops.put("getLocationList", c -> {
            Map<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
            for (JsonElement e : store.config.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject prov = provinces.computeIfAbsent(str(p, "province"), k -> obj("code", "P" + provinces.size(),
                        "nameZh", k, "nameEn", k, "children", new JsonArray()));
                prov.getAsJsonArray("children").add(obj("code", str(prov, "code") + "-" + prov.getAsJsonArray("children").size(),
                        "nameZh", str(p, "city"), "nameEn", str(p, "city"), "children", new JsonArray()));
            }
            JsonArray out = new JsonArray();
            out.add(obj("code", "CN", "nameZh", "中国", "nameEn", "China", "children", list(new ArrayList<>(provinces.keySet()), provinces::get)));
            return out;
        });
        ops.put("getMyAiCritiqueQuota", c -> {
            String me = c.me();
            long running = Store.count(critiques.values(), t -> me.equals(str(t, "user")) && "IN_PROGRESS".equals(str(t, "status")));
            return obj("inProgressCount", running, "maxConcurrent", 3, "canStart", running < 3);
        });
        ops.put("startAiCritique", c -> {
            String me = c.me();
            mine(c.s("photoId"), me);
            if (Store.count(critiques.values(), t -> me.equals(str(t, "user")) && "IN_PROGRESS".equals(str(t, "status"))) >= 3) {
                throw new Failure("10008", "too many critiques in progress");
            }
            String id = store.newId("task");
            critiques.put(id, obj("taskId", id, "user", me, "photoId", c.s("photoId"), "status", "IN_PROGRESS"));
            return obj("taskId", id);
        });
        ops.put("retryAiCritique", c -> {
            JsonObject t = critiques.get(c.s("taskId"));
            if (t == null || !c.me().equals(str(t, "user"))) throw new Failure("20001", "task not found");
            t.addProperty("status", "IN_PROGRESS");
            return obj("taskId", c.s("taskId"));
        });
        ops.put("customerServiceEntry", c -> obj("url", store.baseUrl + "/web/support?source=" + c.s("source")));
        ops.put("createAccountMigrationSession", c -> {
            c.me();
            return new JsonPrimitive(store.token());
        });
        ops.put("getContributorAccessToken", c -> {
            c.me();
            return new JsonPrimitive(c.token);
        });
        ops.put("getMyPreferenceSettings", c -> {
            JsonObject u = store.users.get(c.me());
            return u.has("_preferences") ? u.get("_preferences") : new JsonObject();
        });
        ops.put("updateMyPreferenceSettings", c -> {
            JsonObject u = store.users.get(c.me());
            JsonObject p = u.has("_preferences") ? u.getAsJsonObject("_preferences") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.input().entrySet()) p.add(e.getKey(), e.getValue());
            u.add("_preferences", p);
            return yes();
        });
    }

    private JsonElement device(Call c, boolean add) {
        JsonObject u = store.users.get(c.me());
        JsonArray devices = u.has("_devices") ? u.getAsJsonArray("_devices") : new JsonArray();
        JsonPrimitive id = new JsonPrimitive(c.s("registrationId"));
        devices.remove(id);
        if (add) devices.add(id);
        u.add("_devices", devices);
        return yes();
    }
    // endregion

    // region follow and block
    private JsonObject users(Call c, Predicate<String> filter) {
        List<String> ids = new ArrayList<>();
        String nick = c.s("nickname");
        for (JsonObject u : store.users.values()) {
            String id = str(u, "id");
            if (filter.test(id) && (nick.isEmpty() || str(u, "nickname").contains(nick))) ids.add(id);
        }
        return page(ids, c.vars, id -> store.userView(id, c.viewer));
    }

    private void relation(String name, Set<String> set, boolean add) {
        ops.put(name, c -> {
            String me = c.me();
            String other = c.s("id");
            user(other);
            if (me.equals(other)) throw new Failure("10008", "cannot do this to yourself");
            if (add) set.add(me + "|" + other);
            else set.remove(me + "|" + other);
            return yes();
        });
    }

    private void social() {
        relation("followUser", store.follows, true);
        relation("unfollowUser", store.follows, false);
        relation("blockUser", store.blocks, true);
        relation("unblockUser", store.blocks, false);
        ops.put("getMyFollowerList", c -> {
            String me = c.me();
            return users(c, id -> store.follows.contains(id + "|" + me));
        });
        ops.put("getMyFolloweeList", c -> {
            String me = c.me();
            return users(c, id -> store.follows.contains(me + "|" + id));
        });
        ops.put("getMyFriendList", c -> {
            String me = c.me();
            return users(c, id -> store.follows.contains(me + "|" + id) && store.follows.contains(id + "|" + me));
        });
        ops.put("getFollowerList", c -> users(c, id -> store.follows.contains(id + "|" + c.s("id"))));
        ops.put("getFolloweeList", c -> users(c, id -> store.follows.contains(c.s("id") + "|" + id)));
        ops.put("getMyBlockedUserList", c -> {
            String me = c.me();
            return users(c, id -> store.blocks.contains(me + "|" + id));
        });
        ops.put("getRecommendedPhotographerList", c -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject u : store.users.values()) {
                String id = str(u, "id");
                if (!id.equals(c.viewer) && !u.has("_banned") && !store.follows.contains(c.viewer + "|" + id)) ids.add(id);
            }
            return list(ids, id -> store.userView(id, c.viewer));
        });
    }
    // endregion

    // region resources and feeds
    private Set<String> types(Call c) {
        Set<String> t = new HashSet<>();
        for (JsonElement e : c.arr("resourceTypes")) t.add(e.getAsString());
        return t;
    }

    private Predicate<JsonObject> typeFilter(Call c) {
        Set<String> t = types(c);
        return r -> t.isEmpty() || t.contains(Store.typeOf(r));
    }

    /** Works in one of the asked categories (any when none is asked). */
    private Predicate<JsonObject> categoryFilter(Call c) {
        Set<String> asked = new HashSet<>();
        for (JsonElement e : c.arr("categories")) asked.add(e.getAsString());
        return r -> asked.isEmpty() || asked.contains(str(r, "category")) || asked.contains(str(r, "manualCategory"));
    }

    /** A connection whose nodes are the resources, or {resource} / {photo} wrappers around them. */
    private JsonObject feed(Call c, List<String> ids, String wrapKey) {
        return page(ids, c.vars, id -> {
            JsonObject v = store.resourceView(id, c.viewer);
            return wrapKey == null ? v : obj(wrapKey, v);
        });
    }

    private boolean inGroup(JsonObject r) {
        String id = str(r, "id");
        return store.resources.values().stream().anyMatch(g -> g.has("_photos") && g.getAsJsonArray("_photos").contains(new JsonPrimitive(id)));
    }

    private void resources() {
        for (String op : new String[]{"getPhotoById", "getPhotoGroupById", "getVideoById"}) {
            ops.put(op, c -> resource(c.s("id"), c.viewer));
        }
        for (String op : new String[]{"getMyPhotoById", "getMyPhotoGroupById", "getMyVideoById"}) {
            ops.put(op, c -> store.resourceView(str(mine(c.s("id"), c.me()), "id"), c.viewer));
        }
        ops.put("getPhotoGroupPhotoList", c -> {
            JsonObject g = store.resources.get(c.s("id"));
            if (g == null || !g.has("_photos")) throw new Failure("20001", "photo group not found");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("_photos")) ids.add(e.getAsString());
            return list(ids, id -> store.resourceView(id, c.viewer));
        });
        ops.put("getForYouResourceList", c -> feed(c, store.resourceIds(c.viewer,
                r -> !store.dislikes.contains(c.viewer + "|" + str(r, "id")) && !inGroup(r)), "resource"));
        ops.put("getMyFollowingResourceList", c -> {
            String me = c.me();
            Predicate<JsonObject> types = typeFilter(c);
            return feed(c, store.resourceIds(me, r -> store.follows.contains(me + "|" + str(r, "_uploader")) && !inGroup(r) && types.test(r)), "resource");
        });
        ops.put("getFreshResourceList", c -> {
            Predicate<JsonObject> types = typeFilter(c);
            Predicate<JsonObject> categories = categoryFilter(c);
            return feed(c, store.resourceIds(c.viewer, r -> !inGroup(r) && types.test(r) && categories.test(r)), null);
        });
        ops.put("getEditorsChoiceResourceList", c -> {
            Predicate<JsonObject> types = typeFilter(c);
            Predicate<JsonObject> categories = categoryFilter(c);
            return feed(c, store.resourceIds(c.viewer, r -> (r.has("editorsChoice") || r.has("_picks")) && types.test(r) && categories.test(r)), "resource");
        });
        ops.put("getLeaderboardResourceList", c -> feed(c, leaderboard(c.viewer), "photo"));
        ops.put("searchResource", c -> {
            // Works of the asked types (all when none is asked), and photographers when the types ask for USER.
            String k = c.s("keyword").toLowerCase();
            Set<String> t = types(c);
            List<String> ids = new ArrayList<>();
            if (!t.equals(Set.of("USER"))) {
                ids.addAll(store.resourceIds(c.viewer, r -> (t.isEmpty() || t.contains(Store.typeOf(r))) && (k.isEmpty()
                        || (str(r, "title") + " " + str(r, "description") + " " + str(r, "keywords") + " " + str(r, "category")).toLowerCase().contains(k))));
            }
            if (t.contains("USER")) {
                for (JsonObject u : store.users.values()) {
                    if (!u.has("_banned") && !u.has("_deleted") && (str(u, "nickname") + " " + str(u, "username")).toLowerCase().contains(k)) ids.add(str(u, "id"));
                }
            }
            return page(ids, c.vars, id -> {
                if (!store.users.containsKey(id)) return store.resourceView(id, c.viewer);
                JsonObject u = store.userView(id, c.viewer);
                // A GraphQL server supplies __typename for any object whose selection asks for it.
                // Here it appears only where the built or stored JSON object already holds that
                // property, which is why this branch adds it to user views mixed into search
                // results.
                u.addProperty("__typename", "User");
                return u;
            });
        });
        ops.put("getResourceList", c -> {
            Predicate<JsonObject> types = typeFilter(c);
            return feed(c, store.resourceIds(c.viewer, r -> str(r, "_uploader").equals(c.s("id")) && types.test(r)), null);
        });
        for (String op : new String[]{"getMyResourceList", "getMyFilteredResourceList", "getSuggestedLicensingPhotoList"}) {
            ops.put(op, c -> {
                String me = c.me();
                Predicate<JsonObject> types = typeFilter(c);
                return feed(c, store.resourceIds(me, r -> str(r, "_uploader").equals(me) && types.test(r)), null);
            });
        }
        ops.put("getMyLikedResourceList", c -> {
            String me = c.me();
            String text = c.s("searchText").toLowerCase();
            List<String> ids = new ArrayList<>();
            List<String> liked = new ArrayList<>(store.likes);
            for (int i = liked.size() - 1; i >= 0; i--) {
                String[] p = liked.get(i).split("\\|");
                JsonObject r = store.resources.get(p[2]);
                if (p[0].equals(me) && r != null && !r.has("_deleted") && str(r, "title").toLowerCase().contains(text)) ids.add(p[2]);
            }
            return feed(c, ids, "resource");
        });
        ops.put("getPhotoSwipeRecall", c -> {
            // Photos after (direction NEXT) or before the given one in the fresh order.
            List<String> ids = store.resourceIds(c.viewer, r -> "Photo".equals(str(r, "__typename")));
            int at = ids.indexOf(c.s("photoId"));
            if (at < 0) throw new Failure("20001", "resource not found");
            int limit = c.vars.has("limit") ? c.vars.get("limit").getAsInt() : 10;
            int offset = c.vars.has("offset") ? c.vars.get("offset").getAsInt() : 0;
            List<String> side = "PREVIOUS".equals(c.s("direction")) ? new ArrayList<>(ids.subList(0, at)) : ids.subList(at + 1, ids.size());
            if ("PREVIOUS".equals(c.s("direction"))) java.util.Collections.reverse(side);
            List<String> pageIds = side.subList(Math.min(offset, side.size()), Math.min(side.size(), offset + limit));
            return obj("photos", list(pageIds, id -> store.resourceView(id, c.viewer)), "hasMore", offset + limit < side.size());
        });
        ops.put("photoFreeDownloadUrl", c -> download(c, "Photo"));
        ops.put("getVideoDownloadInfo", c -> download(c, "Video"));
        ops.put("getPhotoGroupDownloadInfo", c -> download(c, "PhotoGroup"));
        ops.put("getMyUploadQuota", c -> {
            String me = c.me();
            String month = Store.now().substring(0, 7);
            long used = Store.count(store.resources.values(), r -> me.equals(str(r, "_uploader")) && str(r, "uploadedAt").startsWith(month));
            int limit = store.config.get("uploadQuota").getAsInt();
            return obj("membership", "BASIC", "limit", limit, "used", used, "remaining", Math.max(0, limit - used));
        });
        ops.put("getCategoryTagOptions", c -> store.categories.deepCopy());
        ops.put("getLeaderboardBannerList", c -> {
            JsonObject onRank = onLeaderboard(c.viewer);
            if (onRank == null) return obj("eligibility", "NOT_ENTERED", "leaderboardType", "WEEKLY");
            onRank.addProperty("eligibility", "ENTERED");
            return onRank;
        });
        ops.put("getLeaderboardNotify", c -> {
            JsonObject onRank = onLeaderboard(c.viewer);
            return onRank == null ? JsonNull.INSTANCE : onRank;
        });
    }

    private JsonElement download(Call c, String type) {
        String me = c.me();
        JsonObject r = store.resources.get(c.s("resourceId"));
        if (r == null || r.has("_deleted") || !type.equals(str(r, "__typename"))) throw new Failure("20001", "resource not found");
        if ("NOT_ALLOWED".equals(str(r, "downloadable")) && !me.equals(str(r, "_uploader"))) throw new Failure("20008", "download unavailable");
        String name = str(r, "id") + ("Video".equals(type) ? ".mp4" : ".jpg");
        String url = "Video".equals(type) ? store.resourceView(str(r, "id"), me).get("url").getAsString() : store.imageUrl(r);
        return obj("downloadURL", url, "fileName", name);
    }

    /** The photos by score, best first. */
    private List<String> leaderboard(String viewer) {
        List<String> ids = store.resourceIds(viewer, r -> "Photo".equals(str(r, "__typename")));
        ids.sort(Comparator.comparingDouble((String id) -> score(id)).reversed());
        return ids;
    }

    /** The user's best-placed photo on the public leaderboard and its rank, or null when none of theirs is on it. */
    private JsonObject onLeaderboard(String user) {
        List<String> ids = leaderboard(null);
        for (int i = 0; user != null && i < ids.size(); i++) {
            if (user.equals(str(store.resources.get(ids.get(i)), "_uploader"))) {
                return obj("leaderboardType", "WEEKLY", "photo", store.resourceView(ids.get(i), user), "rank", i + 1);
            }
        }
        return null;
    }

    private double score(String id) {
        JsonObject r = store.resources.get(id);
        return (r.has("pulseScore") ? r.get("pulseScore").getAsDouble() : 0) + store.likeCount(id);
    }
    // endregion

    // region upload: the app puts the bytes to <base>/oss/<bucket>/<path> (RestApi) before publishing
    private void upload() {
        ops.put("createPhotos", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.arr("input")) {
                JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String md5 = str(in, "md5");
                JsonObject dup = null;
                for (JsonObject r : store.resources.values()) {
                    if (!md5.isEmpty() && md5.equals(str(r, "md5")) && me.equals(str(r, "_uploader")) && !r.has("_deleted") && !r.has("_draft")) dup = r;
                }
                if (dup != null) {
                    out.add(obj("__typename", "CreatePhotoFailure", "md5", md5, "reason", "DUPLICATE",
                            "photo", store.resourceView(str(dup, "id"), me)));
                    continue;
                }
                String id = store.newId("p");
                String path = "photos/" + id;
                store.resources.put(id, obj("__typename", "Photo", "id", id, "md5", md5, "_uploader", me, "_draft", true, "_file", Store.BUCKET + "/" + path,
                        "width", in.has("width") ? in.get("width") : new JsonPrimitive(0), "height", in.has("height") ? in.get("height") : new JsonPrimitive(0)));
                out.add(obj("__typename", "CreatePhotoPayload", "md5", md5, "id", id, "ak", "stub-ak", "sk", "stub-sk", "st", store.token(),
                        "path", path, "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local"));
            }
            return out;
        });
        ops.put("publishPhotos", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.arr("input")) {
                JsonObject in = e.getAsJsonObject();
                String id = str(in, "id");
                JsonObject r = store.resources.get(id);
                if (r == null || !me.equals(str(r, "_uploader")) || r.has("_deleted")) {
                    JsonArray fe = new JsonArray();
                    fe.add(obj("field", "id", "reason", "NOT_FOUND"));
                    out.add(obj("__typename", "PublishPhotoFailure", "id", id, "fieldErrors", fe));
                    continue;
                }
                for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                    if (!f.getKey().equals("id") && !f.getKey().startsWith("_")) r.add(f.getKey(), f.getValue());
                }
                if (Boolean.parseBoolean(c.s("isPublish")) || !c.vars.has("isPublish")) {
                    if (r.remove("_draft") != null) r.addProperty("uploadedAt", Store.now());
                }
                out.add(store.resourceView(id, me));
            }
            return out;
        });
        for (String[] del : new String[][]{{"deletePhotos", "photos"}, {"deletePhotoGroups", "groups"}, {"deleteVideos", "videos"}}) {
            ops.put(del[0], c -> {
                String me = c.me();
                for (JsonElement e : c.arr(del[1])) {
                    String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
                    mine(id, me).addProperty("_deleted", true);
                }
                return yes();
            });
        }
        for (String op : new String[]{"getPhotoPrivateConsequenceList", "getVideoPrivateConsequenceList"}) {
            ops.put(op, c -> {
                String me = c.me();
                JsonArray out = new JsonArray();
                for (JsonElement e : c.arr("ids")) {
                    String id = e.getAsString();
                    mine(id, me);
                    JsonArray names = new JsonArray();
                    for (JsonObject qe : store.questEntries.values()) {
                        if (id.equals(str(qe, "_resource")) && !qe.has("_withdrawn")) names.add(str(store.quests.get(str(qe, "_quest")), "title"));
                    }
                    JsonObject consequence = names.size() == 0 ? obj("result", "NONE", "withdrawQuestNames", names)
                            : obj("result", "WITHDRAW", "withdrawQuestNames", names);
                    out.add(obj("id", id, "questInfo", obj("privateConsequence", consequence)));
                }
                return out;
            });
        }
        for (String op : new String[]{"changePhotoPrivacy", "changeVideoPrivacy"}) {
            ops.put(op, c -> {
                String me = c.me();
                JsonArray ids = c.arr("ids");
                if (!c.s("id").isEmpty()) ids.add(c.s("id"));
                String privacy = c.s("privacy");
                if (privacy.isEmpty()) throw new Failure("10008", "privacy required");
                for (JsonElement e : ids) mine(e.getAsString(), me).addProperty("privacy", privacy);
                return yes();
            });
        }
        ops.put("publishPhotoGroup", c -> photoGroup(c, false));
        ops.put("editPhotoGroup", c -> photoGroup(c, true));
        ops.put("createVideoUploadPayload", c -> {
            String me = c.me();
            String id = store.newId("v");
            String key = "videos/" + id + "." + (c.s("videoFormat").isEmpty() ? "mp4" : c.s("videoFormat").toLowerCase());
            store.resources.put(id, obj("__typename", "Video", "id", id, "_uploader", me, "_draft", true, "_file", Store.BUCKET + "/" + key, "isProcessing", false));
            return obj("id", id, "objectKey", key, "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local",
                    "accessKeyId", "stub-ak", "accessKeySecret", "stub-sk", "securityToken", store.token(),
                    "expiration", java.time.Instant.now().plusSeconds(3600).toString(), "uploadMode", "OSS");
        });
        ops.put("createVideoCoverUploadPayload", c -> {
            JsonObject v = mine(c.s("id"), c.me());
            String key = "covers/" + c.s("id");
            v.addProperty("_cover", Store.BUCKET + "/" + key);
            return obj("id", c.s("id"), "objectKey", key, "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local",
                    "accessKeyId", "stub-ak", "accessKeySecret", "stub-sk", "securityToken", store.token(),
                    "expiration", java.time.Instant.now().plusSeconds(3600).toString());
        });
        for (String op : new String[]{"publishVideo", "updateVideo"}) {
            ops.put(op, c -> {
                JsonObject v = mine(c.s("id"), c.me());
                for (Map.Entry<String, JsonElement> f : c.input().entrySet()) {
                    if (!f.getKey().equals("id")) v.add(f.getKey(), f.getValue());
                }
                if (v.remove("_draft") != null) v.addProperty("uploadedAt", Store.now());
                return store.resourceView(c.s("id"), c.viewer);
            });
        }
        ops.put("checkAIGeneration", c -> {
            String me = c.me();
            long pixels = store.wallet.getOrDefault(me, 0L);
            return obj("scene", c.s("scene"), "count", c.vars.has("count") ? c.vars.get("count") : new JsonPrimitive(1), "costPixel", 0,
                    "totalCostPixel", 0, "currentPixel", pixels, "membership", "BASIC", "notAllowedReason", "", "allowed", true);
        });
    }

    private JsonElement photoGroup(Call c, boolean edit) {
        String me = c.me();
        JsonObject in = c.input();
        JsonArray photos = new JsonArray();
        for (JsonElement e : c.arr("photos")) {
            String pid = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
            mine(pid, me);
            photos.add(pid);
        }
        if (photos.size() < 2) throw new Failure("20005", "a photo group needs at least two photos");
        JsonObject g = edit ? mine(c.s("id"), me) : obj("__typename", "PhotoGroup", "id", store.newId("g"), "_uploader", me, "uploadedAt", Store.now());
        g.add("_photos", photos);
        for (String k : new String[]{"title", "description", "manualCategory", "manualSubCategory", "privacy"}) {
            if (in.has(k)) g.add(k, in.get(k));
        }
        store.resources.put(str(g, "id"), g);
        return store.resourceView(str(g, "id"), me);
    }
    // endregion

    // region galleries
    private Set<String> resourceIdsOf(Call c) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : c.arr("resources")) ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "resourceId") : e.getAsString());
        return ids;
    }

    private JsonObject myGallery(String id, String me) {
        JsonObject g = store.galleries.get(id);
        if (g == null || !me.equals(str(g, "_creator"))) throw new Failure("20001", "gallery not found");
        return g;
    }

    private JsonObject galleries(Call c, Predicate<JsonObject> filter, Set<String> on) {
        List<String> ids = new ArrayList<>();
        for (JsonObject g : store.galleries.values()) {
            if (filter.test(g) && (c.s("name").isEmpty() || str(g, "name").contains(c.s("name")))) ids.add(str(g, "id"));
        }
        java.util.Collections.reverse(ids);
        return page(ids, c.vars, id -> store.galleryView(id, c.viewer, on));
    }

    private void galleries() {
        ops.put("createGallery", c -> {
            String me = c.me();
            String name = c.s("name").trim();
            if (name.isEmpty()) throw new Failure("10008", "gallery name required");
            String id = store.newId("gal");
            store.galleries.put(id, obj("id", id, "name", name, "description", c.s("description"), "_creator", me,
                    "privacy", c.s("privacy").isEmpty() ? "PUBLIC" : c.s("privacy"), "kind", "NORMAL", "status", "ACTIVE",
                    "updatedAt", Store.now(), "_items", new JsonArray()));
            return store.galleryView(id, me, null);
        });
        ops.put("addResourceToGallery", c -> galleryItems(c, true));
        ops.put("deleteResourceFromGallery", c -> galleryItems(c, false));
        ops.put("getMyGalleryListOnResource", c -> {
            String me = c.me();
            return galleries(c, g -> me.equals(str(g, "_creator")), resourceIdsOf(c));
        });
        ops.put("getMyGalleryList", c -> {
            String me = c.me();
            return galleries(c, g -> me.equals(str(g, "_creator")), null);
        });
        ops.put("getGalleryList", c -> galleries(c, g -> str(g, "_creator").equals(c.s("id"))
                && (!"PRIVATE".equals(str(g, "privacy")) || str(g, "_creator").equals(c.viewer)), null));
        ops.put("getGalleryById", c -> {
            JsonObject g = store.galleries.get(c.s("id"));
            if (g == null || ("PRIVATE".equals(str(g, "privacy")) && !str(g, "_creator").equals(c.viewer))) throw new Failure("20001", "gallery not found");
            return store.galleryView(c.s("id"), c.viewer, null);
        });
        ops.put("getMyGalleryById", c -> store.galleryView(str(myGallery(c.s("id"), c.me()), "id"), c.viewer, null));
        ops.put("getGalleryResourceList", c -> {
            JsonObject g = store.galleries.get(c.s("id"));
            if (g == null) throw new Failure("20001", "gallery not found");
            List<String> ids = new ArrayList<>(store.items(g));
            ids.removeIf(id -> store.resources.get(id) == null || store.resources.get(id).has("_deleted"));
            return feed(c, ids, null);
        });
        ops.put("getGalleryPhotographerList", c -> {
            JsonObject g = store.galleries.get(c.s("id"));
            if (g == null) throw new Failure("20001", "gallery not found");
            List<String> ids = new ArrayList<>();
            for (String item : store.items(g)) {
                String u = str(store.resources.get(item), "_uploader");
                if (!u.isEmpty() && !ids.contains(u)) ids.add(u);
            }
            return page(ids, c.vars, id -> store.userView(id, c.viewer));
        });
        ops.put("updateMyGallery", c -> {
            JsonObject g = myGallery(c.s("id"), c.me());
            for (String k : new String[]{"name", "description", "privacy"}) {
                if (c.input().has(k)) g.add(k, c.input().get(k));
            }
            if (!c.s("coverPhotoId").isEmpty()) {
                JsonArray items = g.getAsJsonArray("_items");
                JsonPrimitive cover = new JsonPrimitive(c.s("coverPhotoId"));
                if (items.remove(cover)) {
                    JsonArray reordered = new JsonArray();
                    reordered.add(cover);
                    reordered.addAll(items);
                    g.add("_items", reordered);
                }
            }
            g.addProperty("updatedAt", Store.now());
            return yes();
        });
        ops.put("changeGalleryPrivacy", c -> {
            JsonObject g = myGallery(c.s("id"), c.me());
            if (c.s("privacy").isEmpty()) throw new Failure("10008", "privacy required");
            g.addProperty("privacy", c.s("privacy"));
            return yes();
        });
        ops.put("deleteGalleries", c -> {
            String me = c.me();
            for (JsonElement e : c.arr("galleries")) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
                myGallery(id, me);
                store.galleries.remove(id);
            }
            return yes();
        });
    }

    private JsonElement galleryItems(Call c, boolean add) {
        String me = c.me();
        Set<String> ids = resourceIdsOf(c);
        for (String id : ids) {
            if (!store.resources.containsKey(id)) throw new Failure("20001", "resource not found");
        }
        for (JsonElement e : c.arr("galleryIds")) {
            JsonObject g = myGallery(e.getAsString(), me);
            JsonArray items = g.getAsJsonArray("_items");
            for (String id : ids) {
                JsonPrimitive p = new JsonPrimitive(id);
                items.remove(p);
                if (add) items.add(p);
            }
            g.addProperty("updatedAt", Store.now());
        }
        return yes();
    }
    // endregion

    // region likes, comments, reports, shares
    private void like(String name, boolean add) {
        ops.put(name, c -> {
            String me = c.me();
            String id = c.s("resourceId");
            JsonObject target = store.likeable(id);
            if (target == null || target.has("_deleted")) throw new Failure("20001", "resource not found");
            String key = me + "|" + c.s("resourceType") + "|" + id;
            if (add) store.likes.add(key);
            else store.likes.remove(key);
            return yes();
        });
    }

    private void activity() {
        like("likeResource", true);
        like("unlikeResource", false);
        ops.put("dislikeResource", c -> {
            store.dislikes.add(c.me() + "|" + c.s("resourceId"));
            return yes();
        });
        ops.put("getResourceLikedUserList", c -> {
            List<String> ids = new ArrayList<>();
            for (String l : store.likes) {
                String[] p = l.split("\\|");
                if (p[2].equals(c.s("resourceId"))) ids.add(p[0]);
            }
            return page(ids, c.vars, id -> store.userView(id, c.viewer));
        });
        ops.put("getCommentList", c -> comments(c, cm -> c.s("resourceId").equals(str(cm, "_resourceId")) && str(cm, "parentId").isEmpty(), true));
        ops.put("getCommentReplyList", c -> comments(c, cm -> c.s("parentId").equals(str(cm, "parentId")), false));
        ops.put("commentsByIds", c -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : c.arr("ids")) ids.add(e.getAsString());
            return list(ids, id -> store.comments.containsKey(id) && !store.comments.get(id).has("_deleted") ? store.commentView(id, c.viewer) : null);
        });
        ops.put("createComment", c -> {
            String me = c.me();
            JsonObject in = c.input();
            String resourceId = str(in, "resourceId");
            String content = str(in, "content");
            if (store.likeable(resourceId) == null) throw new Failure("20001", "resource not found");
            if (content.isBlank() && !in.has("commentPhotos")) throw new Failure("10008", "empty comment");
            if (content.matches("(?s).*https?://.*")) throw new Failure("30008", "comments may not hold links");
            for (JsonObject cm : store.comments.values()) {
                if (me.equals(str(cm, "_creator")) && resourceId.equals(str(cm, "_resourceId")) && content.equals(str(cm, "content"))
                        && !cm.has("_deleted") && !content.isEmpty()) {
                    throw new Failure("30009", "same comment already published");
                }
            }
            String id = store.newId("cm");
            JsonObject cm = obj("__typename", "Comment", "id", id, "type", str(in, "resourceType"), "content", content,
                    "createdAt", Store.now(), "_creator", me, "_resourceId", resourceId, "language", language(content));
            String parent = str(in, "parentId");
            if (!parent.isEmpty()) {
                JsonObject p = store.comments.get(parent);
                if (p == null) throw new Failure("20001", "comment not found");
                cm.addProperty("parentId", parent);
                String replyTo = str(in, "replyToCommentId");
                JsonObject target = store.comments.get(replyTo.isEmpty() ? parent : replyTo);
                if (target != null) cm.addProperty("_replyTo", str(target, "_creator"));
                cm.addProperty("isSecondaryReply", !replyTo.isEmpty() && !replyTo.equals(parent));
            }
            if (in.has("mentionedUserIds")) cm.add("_mentioned", in.get("mentionedUserIds"));
            JsonArray photos = new JsonArray();
            for (JsonElement e : c.arr("commentPhotos")) {
                String pid = str(e.getAsJsonObject(), "photoId");
                String url = store.baseUrl + "/files/" + Store.BUCKET + "/comments/" + pid;
                photos.add(obj("small", url, "medium", url));
            }
            cm.add("photos", photos);
            store.comments.put(id, cm);
            JsonObject v = store.commentView(id, me);
            v.addProperty("__typename", "Comment");
            return v;
        });
        ops.put("createCommentPhotos", c -> {
            c.me();
            JsonArray out = new JsonArray();
            int num = c.vars.has("num") ? c.vars.get("num").getAsInt() : c.arr("input").size();
            for (int i = 0; i < num; i++) {
                String id = store.newId("cp");
                out.add(obj("id", id, "ak", "stub-ak", "sk", "stub-sk", "st", store.token(), "path", "comments/" + id,
                        "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local"));
            }
            return out;
        });
        ops.put("deleteCommentById", c -> {
            String me = c.me();
            JsonObject cm = store.comments.get(c.s("id"));
            if (cm == null || cm.has("_deleted")) throw new Failure("20001", "comment not found");
            JsonObject r = store.resources.get(str(cm, "_resourceId"));
            if (!me.equals(str(cm, "_creator")) && !me.equals(str(r, "_uploader"))) throw new Failure("10008", "not your comment");
            cm.addProperty("_deleted", true);
            return yes();
        });
        ops.put("getResourceReportOptionList", c -> {
            JsonArray out = new JsonArray();
            for (String t : new String[]{"PHOTO", "PHOTO_GROUP", "VIDEO", "GALLERY", "COMMENT", "USER", "QUEST_VOTE_ITEM"}) {
                out.add(obj("type", t, "options", store.config.get("reportOptions").deepCopy()));
            }
            return out;
        });
        ops.put("reportResource", c -> {
            String id = store.newId("rep");
            store.reports.put(id, obj("reporter", c.me(), "resourceId", c.s("resourceId"), "resourceType", c.s("resourceType"),
                    "reason", c.s("reason"), "reasonDetail", c.s("reasonDetail")));
            return yes();
        });
        ops.put("postResourceShareEvent", c -> {
            JsonObject r = store.likeable(c.s("resourceId"));
            if (r == null) throw new Failure("20001", "resource not found");
            r.addProperty("shareCount", (r.has("shareCount") ? r.get("shareCount").getAsInt() : 0) + 1);
            return yes();
        });
        ops.put("repostResource", c -> {
            String me = c.me();
            JsonObject r = store.likeable(c.s("resourceId"));
            if (r == null) throw new Failure("20001", "resource not found");
            JsonArray reposts = r.has("_reposts") ? r.getAsJsonArray("_reposts") : new JsonArray();
            boolean already = reposts.contains(new JsonPrimitive(me));
            if (!already) reposts.add(me);
            r.add("_reposts", reposts);
            return obj("success", !already, "alreadyReposted", already);
        });
        ops.put("ambassadorRecommendResource", c -> pick(c, true));
        ops.put("ambassadorCancelRecommendResource", c -> pick(c, false));
        topFields.put("myAmbassadorWeeklyQuotas", c -> {
            JsonArray out = new JsonArray();
            JsonObject u = c.viewer == null ? null : store.users.get(c.viewer);
            if (u == null || !u.has("_ambassadorWeeklyLimits")) return out;
            for (Map.Entry<String, JsonElement> limit : u.getAsJsonObject("_ambassadorWeeklyLimits").entrySet()) {
                out.add(obj("resourceType", limit.getKey(), "limit", limit.getValue(), "used", picksThisWeek(u, limit.getKey())));
            }
            return out;
        });
    }

    /**
     * The language of a comment's text, told by its script with mentions ({id}) left out: kana is Japanese, other
     * CJK ideographs Chinese; else the first letter's script; "unknown" for text without letters.
     */
    private static String language(String text) {
        int[] letters = text.replaceAll("\\{\\w+\\}", "").codePoints().filter(Character::isLetter).toArray();
        Set<Character.UnicodeScript> scripts = new HashSet<>();
        for (int cp : letters) scripts.add(Character.UnicodeScript.of(cp));
        if (scripts.contains(Character.UnicodeScript.HIRAGANA) || scripts.contains(Character.UnicodeScript.KATAKANA)) return "ja";
        if (scripts.contains(Character.UnicodeScript.HAN)) return "zh";
        if (letters.length == 0) return "unknown";
        switch (Character.UnicodeScript.of(letters[0])) {
            case HANGUL: return "ko";
            case CYRILLIC: return "ru";
            case GREEK: return "el";
            case ARABIC: return "ar";
            case HEBREW: return "he";
            case THAI: return "th";
            case DEVANAGARI: return "hi";
            case LATIN: return "en";
            default: return "unknown";
        }
    }

    /** The picks the ambassador made in the last seven days of that type; a cancelled pick still counts. */
    private static long picksThisWeek(JsonObject ambassador, String type) {
        String since = java.time.Instant.now().minusSeconds(7L * 86400).toString();
        JsonArray picks = ambassador.has("_picked") ? ambassador.getAsJsonArray("_picked") : new JsonArray();
        return Store.count(picks.asList(), p -> type.equals(str(p.getAsJsonObject(), "type")) && str(p.getAsJsonObject(), "at").compareTo(since) >= 0);
    }

    private JsonElement pick(Call c, boolean add) {
        String me = c.me();
        JsonObject ambassador = store.users.get(me);
        if (!ambassador.has("_ambassadorWeeklyLimits")) throw new Failure("10008", "not an ambassador");
        int n = 0;
        Set<String> ids = resourceIdsOf(c);
        if (ids.isEmpty()) ids.add(c.s("resourceId"));
        for (String id : ids) {
            JsonObject r = store.resources.get(id);
            if (r == null) throw new Failure("20001", "resource not found");
            String type = Store.typeOf(r);
            JsonElement limit = ambassador.getAsJsonObject("_ambassadorWeeklyLimits").get(type);
            if (add && (limit == null || picksThisWeek(ambassador, type) >= limit.getAsLong())) throw new Failure("10008", "weekly picks used up");
            if (add) {
                JsonArray picked = ambassador.has("_picked") ? ambassador.getAsJsonArray("_picked") : new JsonArray();
                picked.add(obj("type", type, "at", Store.now()));
                ambassador.add("_picked", picked);
            }
            JsonArray picks = r.has("_picks") ? r.getAsJsonArray("_picks") : new JsonArray();
            picks.remove(new JsonPrimitive(me));
            if (add) picks.add(me);
            if (picks.size() == 0) r.remove("_picks");
            else r.add("_picks", picks);
            n++;
        }
        return new JsonPrimitive(n);
    }

    private JsonObject comments(Call c, Predicate<JsonObject> filter, boolean withReplies) {
        List<String> ids = new ArrayList<>();
        for (JsonObject cm : store.comments.values()) {
            if (!cm.has("_deleted") && filter.test(cm)) ids.add(str(cm, "id"));
        }
        if (withReplies) java.util.Collections.reverse(ids);
        return page(ids, c.vars, id -> {
            JsonObject v = store.commentView(id, c.viewer);
            if (withReplies) {
                JsonArray replies = new JsonArray();
                for (JsonObject r : store.comments.values()) {
                    if (id.equals(str(r, "parentId")) && !r.has("_deleted") && replies.size() < 2) replies.add(store.commentView(str(r, "id"), c.viewer));
                }
                v.add("replies", replies);
            }
            return v;
        });
    }
    // endregion

    // region quests
    JsonObject quest(String id) {
        JsonObject q = store.quests.get(id);
        if (q == null) throw new Failure("20001", "quest not found");
        JsonObject v = pub(q);
        v.addProperty("numEntries", Store.count(store.questEntries.values(), e -> id.equals(str(e, "_quest")) && !e.has("_withdrawn")));
        v.addProperty("actualEntryFee", q.has("entryFee") ? q.get("entryFee").getAsInt() : 0);
        return v;
    }

    JsonObject entryView(String id, String viewer) {
        JsonObject e = store.questEntries.get(id);
        JsonObject v = pub(e);
        v.add("resource", store.resourceView(str(e, "_resource"), viewer));
        v.addProperty("isAllowWithdraw", str(e, "_user").equals(viewer));
        return v;
    }

    private List<String> entries(Call c, Predicate<JsonObject> filter) {
        String quest = c.s("questId");
        List<String> ids = new ArrayList<>();
        for (JsonObject e : store.questEntries.values()) {
            if (!e.has("_withdrawn") && (quest.isEmpty() || quest.equals(str(e, "_quest"))) && filter.test(e)) ids.add(str(e, "id"));
        }
        return ids;
    }

    private JsonObject access(Call c, String questId, int count) {
        String me = c.me();
        JsonObject q = store.quests.get(questId);
        if (q == null) throw new Failure("20001", "quest not found");
        long mineNow = Store.count(store.questEntries.values(), e -> questId.equals(str(e, "_quest")) && me.equals(str(e, "_user")) && !e.has("_withdrawn"));
        int max = q.has("maxSubmissionsPerUser") ? q.get("maxSubmissionsPerUser").getAsInt() : 10;
        int fee = q.has("entryFee") ? q.get("entryFee").getAsInt() : 0;
        String refused = !"SUBMISSION".equals(str(q, "status")) ? "SUBMISSION_ENDED"
                : mineNow + count > max ? "SUBMISSION_LIMIT_REACHED"
                : fee * count > store.wallet.getOrDefault(me, 0L) ? "NOT_ENOUGH_ASSETS" : "";
        JsonArray fees = new JsonArray();
        if (fee > 0) fees.add(obj("type", "PIXEL", "value", fee, "userValue", store.wallet.getOrDefault(me, 0L)));
        return obj("type", fee > 0 ? "PAID" : "FREE", "fees", fees, "numOfEntries", mineNow, "maxSubmissionsPerUser", max,
                "notAllowedEntryType", refused, "userSkillLevelCompareResult", 0);
    }

    private void quests() {
        ops.put("getQuestById", c -> quest(c.s("id")));
        ops.put("getQuestEntryList", c -> page(entries(c, e -> true), c.vars, id -> entryView(id, c.viewer)));
        ops.put("getQuestMyEntryList", c -> {
            String me = c.me();
            return page(entries(c, e -> me.equals(str(e, "_user"))), c.vars, id -> entryView(id, me));
        });
        for (String op : new String[]{"getQuestOutstandingEntryList", "getWinningEntries", "getQuestAwardEntryList"}) {
            ops.put(op, c -> {
                List<String> ids = entries(c, e -> true);
                ids.sort(Comparator.comparingDouble((String id) -> score(str(store.questEntries.get(id), "_resource"))).reversed());
                return page(ids, c.vars, id -> entryView(id, c.viewer));
            });
        }
        ops.put("getQuestOutstandingPhotographerList", c -> {
            List<String> users = new ArrayList<>();
            for (String id : entries(c, e -> true)) {
                String u = str(store.questEntries.get(id), "_user");
                if (!users.contains(u)) users.add(u);
            }
            return page(users, c.vars, id -> store.userView(id, c.viewer));
        });
        ops.put("checkUserCanEnterQuest", c -> access(c, c.s("questId"),
                c.vars.has("numToSubmit") ? c.vars.get("numToSubmit").getAsInt() : 1));
        ops.put("batchSubmitResourceToQuest", c -> {
            String me = c.me();
            String questId = c.s("questId");
            JsonArray out = new JsonArray();
            for (JsonElement e : c.arr("resources")) {
                JsonObject r = e.getAsJsonObject();
                String rid = str(r, "resourceId");
                mine(rid, me);
                JsonObject a = access(c, questId, 1);
                if (str(a, "notAllowedEntryType").isEmpty()) {
                    int fee = store.quests.get(questId).has("entryFee") ? store.quests.get(questId).get("entryFee").getAsInt() : 0;
                    store.wallet.merge(me, (long) -fee, Long::sum);
                    String id = store.newId("qe");
                    store.questEntries.put(id, obj("id", id, "_quest", questId, "_user", me, "_resource", rid, "rank", 0,
                            "quest", obj("id", questId, "title", str(store.quests.get(questId), "title"))));
                    store.resources.get(rid).add("questInfo", obj("joinQuestName", str(store.quests.get(questId), "title")));
                }
                out.add(obj("resourceId", rid, "resourceType", str(r, "resourceType"), "result", a));
            }
            return out;
        });
        ops.put("getQuestEntryWithdrawInfo", c -> {
            JsonObject e = store.questEntries.get(c.s("entryId"));
            if (e == null || !c.me().equals(str(e, "_user"))) throw new Failure("20001", "entry not found");
            String token = store.token();
            e.addProperty("_withdrawToken", token);
            return obj("withdrawToken", token, "skillPointPenalty", 0);
        });
        ops.put("withdrawQuestEntry", c -> {
            String me = c.me();
            for (JsonObject e : store.questEntries.values()) {
                if (c.s("withdrawToken").equals(str(e, "_withdrawToken")) && me.equals(str(e, "_user"))) {
                    e.addProperty("_withdrawn", true);
                    store.resources.get(str(e, "_resource")).remove("questInfo");
                    return yes();
                }
            }
            throw new Failure("10008", "withdraw token invalid");
        });
        ops.put("getResourceLatestQuest", c -> {
            JsonObject latest = null;
            for (JsonObject e : store.questEntries.values()) {
                if (c.s("resourceId").equals(str(e, "_resource")) && !e.has("_withdrawn")) latest = e;
            }
            return latest == null ? JsonNull.INSTANCE : quest(str(latest, "_quest"));
        });
        ops.put("questInvitationPending", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonObject inv : invitations(me)) out.add(invitationView(inv));
            return obj("invitations", out, "totalCount", out.size());
        });
        ops.put("questInvitationSummary", c -> {
            String me = c.me();
            return obj("pendingCount", invitations(me).size());
        });
        ops.put("markQuestInvitationPopupShown", c -> invitationsMark(c, "_shown"));
        ops.put("dismissQuestInvitation", c -> invitationsMark(c, "_dismissed"));
        ops.put("batchDismissQuestInvitations", c -> invitationsMark(c, "_dismissed"));
        ops.put("getQuestAwardPhotographerList", c -> {
            List<String> ids = entries(c, e -> true);
            ids.sort(Comparator.comparingDouble((String id) -> score(str(store.questEntries.get(id), "_resource"))).reversed());
            List<String> users = new ArrayList<>();
            for (String id : ids) {
                String u = str(store.questEntries.get(id), "_user");
                if (!users.contains(u)) users.add(u);
            }
            return page(users, c.vars, u -> obj("awardName", "Top " + (users.indexOf(u) + 1), "user", store.userView(u, c.viewer)));
        });
        ops.put("getResourceQuestEntryHistoryList", c -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject e : store.questEntries.values()) {
                if (c.s("resourceId").equals(str(e, "_resource"))) ids.add(str(e, "id"));
            }
            return page(ids, c.vars, id -> {
                JsonObject e = store.questEntries.get(id);
                JsonObject q = quest(str(e, "_quest"));
                return obj("id", id, "rankName", e.has("_withdrawn") ? "WITHDRAWN" : "ENTERED", "quest", q,
                        "questTitle", str(q, "title"), "questEndTime", str(q, "submissionEndTime"));
            });
        });
    }
    // endregion

    /** The user's invitations still to answer: neither dismissed nor accepted (their popup may have shown). */
    private List<JsonObject> invitations(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.config.getAsJsonArray("questInvitations")) {
            JsonObject inv = e.getAsJsonObject();
            if (me.equals(str(inv, "userId")) && !inv.has("_dismissed") && str(inv, "status").isEmpty()) out.add(inv);
        }
        return out;
    }

    private JsonObject invitationView(JsonObject inv) {
        JsonObject q = quest(str(inv, "questId"));
        return obj("id", str(inv, "id"), "questTitle", str(q, "title"), "quest", q);
    }

    private JsonElement invitationsMark(Call c, String flag) {
        String me = c.me();
        JsonArray ids = c.arr("invitationIds");
        if (!c.s("invitationId").isEmpty()) ids.add(c.s("invitationId"));
        int n = 0;
        for (JsonObject inv : invitations(me)) {
            if (ids.contains(inv.get("id"))) {
                inv.addProperty(flag, true);
                n++;
            }
        }
        if (n == 0) throw new Failure("20001", "invitation not found");
        return yes();
    }

    // region wallet and orders (top-ups stay unpaid: the billing stand-ins answer unpaid)
    private void payment() {
        ops.put("getMembershipPlanList", c -> store.config.get("membershipPlans").deepCopy());
        ops.put("getMembershipProductList", c -> obj("products", store.config.get("membershipProducts").deepCopy(),
                "recurringProducts", store.config.get("recurringMembershipProducts").deepCopy()));
        ops.put("createMembershipOrder", c -> {
            String me = c.me();
            JsonObject product = null;
            for (String list : new String[]{"membershipProducts", "recurringMembershipProducts"}) {
                for (JsonElement e : store.config.getAsJsonArray(list)) {
                    if (str(e.getAsJsonObject(), "id").equals(c.s("productId"))) product = e.getAsJsonObject();
                }
            }
            if (product == null) throw new Failure("10008", "unknown product");
            String no = store.newId("mo");
            store.orders.put(no, obj("orderId", no, "status", "PENDING", "_user", me, "_product", str(product, "id"),
                    "_mode", c.s("purchaseMode").isEmpty() ? "ONE_TIME" : c.s("purchaseMode"),
                    "_channel", c.s("paymentChannel").isEmpty() ? "WECHAT" : c.s("paymentChannel")));
            JsonObject order = obj("id", no, "status", 0, "userId", me, "productId", str(product, "id"), "priceListId", str(product, "priceListId"),
                    "amount", product.get("price"), "membership", str(product, "membership"), "createdAt", Store.now());
            JsonObject transaction = obj("transactionId", no, "channel", str(store.orders.get(no), "_channel"), "state", "PENDING",
                    "totalAmount", product.get("price"), "currency", str(product, "currency"), "clientPayload", obj("orderId", no).toString());
            return obj("order", order, "transaction", transaction,
                    "contractPayload", "RECURRING".equals(str(store.orders.get(no), "_mode")) ? obj("orderId", no, "contract", true).toString() : "");
        });
        ops.put("membershipOrderStatus", c -> {
            JsonObject o = store.orders.get(c.s("orderId"));
            if (o == null || !c.me().equals(str(o, "_user"))) throw new Failure("20001", "order not found");
            return pub(o);
        });
        ops.put("verifyGoogleReceipt", c -> {
            c.me();
            throw new Failure("10008", "purchase not verified");
        });
        ops.put("getRechargeProducts", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.config.getAsJsonArray("rechargeProducts")) {
                JsonObject p = e.getAsJsonObject();
                String price = str(p, "price");
                out.add(obj("id", str(p, "id"), "name", str(p, "pixels") + " pixels", "targetAmount", p.get("pixels"), "targetCurrency", "PIXEL",
                        "rawAmount", price, "rawCurrency", "CNY", "payableAmount", price, "discounted", false, "imageURL", "",
                        "currencySymbol", "¥", "displayPixel", str(p, "pixels"), "displayPrice", "¥" + price, "displayOriginalPrice", "¥" + price));
            }
            return out;
        });
        ops.put("createPixelRechargeOrder", c -> {
            String me = c.me();
            JsonObject product = null;
            for (JsonElement e : store.config.getAsJsonArray("rechargeProducts")) {
                if (str(e.getAsJsonObject(), "id").equals(c.s("productId"))) product = e.getAsJsonObject();
            }
            if (product == null) throw new Failure("10008", "unknown product");
            String no = store.newId("ord");
            store.orders.put(no, obj("internalNo", no, "status", "PENDING", "targetPixel", product.get("pixels"),
                    "actualAmount", str(product, "price"), "originalAmount", str(product, "price"), "currency", "CNY", "_user", me,
                    "clientPayload", "{}"));
            return pub(store.orders.get(no));
        });
        ops.put("pixelRechargeOrderStatus", c -> {
            JsonObject o = store.orders.get(c.s("internalNo"));
            if (o == null || !c.me().equals(str(o, "_user"))) throw new Failure("20001", "order not found");
            JsonObject v = pub(o);
            v.addProperty("currentLongTermBalance", store.wallet.getOrDefault(c.viewer, 0L));
            return v;
        });
    }
    // endregion
}
