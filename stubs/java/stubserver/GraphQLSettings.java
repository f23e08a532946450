package stubserver;

import static stubserver.GraphQLApi.obj;
import static stubserver.GraphQLApi.yes;
import static stubserver.Store.page;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The GraphQL operations of login checks, account settings and notifications, added to GraphQLApi; part of the server stand-in (see StubServers). */
final class GraphQLSettings {
    private static final String[] CATEGORIES = {"LIKE", "COMMENT", "FOLLOW", "SYSTEM"};
    private static final String[] PROVIDERS = {"WECHAT", "WEIBO", "GOOGLE", "FACEBOOK"};
    private static final String[] PERSONAL = {"firstName", "lastName", "address", "birthday", "sex", "city", "state", "country", "location"};
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final GraphQLApi api;
    private final Store store;
    private final JsonObject seed;
    /** step token -> {user, step, contact}: a login that waits for a region check or a bound phone. */
    private final Map<String, JsonObject> steps = new HashMap<>();
    /** token -> {user, purpose} handed out by a *Verification operation for the operation that follows it. */
    private final Map<String, JsonObject> grants = new HashMap<>();
    /** access token -> {id, createdAt} of a login session, made when it is first listed. */
    private final Map<String, JsonObject> sessionInfo = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, String> firstSeen = new HashMap<>();
    private final Set<String> read = new HashSet<>();      // userId|notificationId
    private final Set<String> deleted = new HashSet<>();   // userId|notificationId

    GraphQLSettings(GraphQLApi api) {
        this.api = api;
        this.store = api.store;
        seed = Store.read(store.dataDir.resolve("settings.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) store.putUser(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("notifications")) notices.add(e.getAsJsonObject().deepCopy());
        loginSteps();
        security();
        account();
        notifications();
        critiques();
    }

    private JsonObject me(GraphQLApi.Call c) {
        return store.users.get(c.me());
    }

    private void endSessions(String userId, String keep) {
        store.sessions.entrySet().removeIf(s -> s.getValue().equals(userId) && !s.getKey().equals(keep));
        if (keep == null) store.refreshTokens.values().removeIf(userId::equals);
    }

    // region login steps: region check and phone binding
    /** A login answer, or the step it still needs: a check from an unusual region, then a phone (CN accounts need one). */
    private JsonElement nextStep(JsonElement answer, boolean signedUp) {
        String access = str(answer.getAsJsonObject(), "accessToken");
        String userId = store.sessions.get(access);
        if (userId == null) return answer;
        JsonObject u = store.users.get(userId);
        String step = u.has("_unusualRegion") ? "LOGIN_REGION_VERIFICATION"
                : str(u, "_phone").isEmpty() ? (signedUp ? "SIGNUP_BIND_CONTACT_PHONE" : "LOGIN_BIND_CONTACT_PHONE") : null;
        if (step == null) return answer;
        store.sessions.remove(access);
        store.refreshTokens.remove(str(answer.getAsJsonObject(), "refreshToken"));
        String token = store.token();
        steps.put(token, obj("user", userId, "step", step));
        return obj("__typename", "AuthenticationNextStep", "step", step, "stepToken", token, "contact", "");
    }

    private JsonObject step(GraphQLApi.Call c, String kind) {
        JsonObject s = steps.get(c.s("stepToken"));
        if (s == null || !str(s, "step").contains(kind)) throw new GraphQLApi.Failure("10049", "step token invalid");
        return s;
    }

    private static String mask(String contact) {
        if (contact.isEmpty()) return "";
        int at = contact.indexOf('@');
        if (at > 0) return contact.charAt(0) + "***" + contact.substring(at);
        return contact.substring(0, Math.min(contact.length(), contact.indexOf('-') + 4)) + "****" + contact.substring(Math.max(0, contact.length() - 4));
    }

    private void loginSteps() {
        for (String name : new String[]{"accountLogin", "oauthLogin"}) {
            GraphQLApi.Op login = api.ops.get(name);
            api.ops.put(name, c -> {
                if (name.equals("oauthLogin") && !c.s("token").isEmpty()) {
                    for (JsonObject u : store.users.values()) {
                        JsonObject bound = u.has("_oauthBindings") ? u.getAsJsonObject("_oauthBindings") : new JsonObject();
                        if (c.s("token").equals(str(bound, c.s("oauthProvider")))) return nextStep(api.session(u), false);
                    }
                }
                int before = store.users.size();
                JsonElement answer = login.run(c);
                return nextStep(answer, store.users.size() > before);
            });
        }
        api.ops.put("bindContactToAccount", c -> {
            JsonObject s = step(c, "BIND_CONTACT");
            String contact = c.s("contact");
            api.checkCode(contact, c.s("verificationCode"));
            JsonObject other = store.userByContact(contact);
            if (other != null && !str(other, "id").equals(str(s, "user"))) throw new GraphQLApi.Failure("10048", "phone bound to another account");
            steps.remove(c.s("stepToken"));
            JsonObject u = store.users.get(str(s, "user"));
            u.addProperty(contact.contains("@") ? "_email" : "_phone", contact);
            return nextStep(api.session(u), false);
        });
        api.ops.put("getLoginRegionVerificationInfo", c -> {
            JsonObject u = store.users.get(str(step(c, "REGION"), "user"));
            String phone = str(u, "_phone");
            String email = str(u, "_email");
            return obj("channel", phone.isEmpty() ? "EMAIL" : "PHONE", "maskedContact", mask(phone.isEmpty() ? email : phone),
                    "maskedEmail", mask(email), "canSwitchToEmail", !phone.isEmpty() && !email.isEmpty());
        });
        api.ops.put("requestLoginRegionVerificationCode", c -> {
            JsonObject s = step(c, "REGION");
            String contact = str(store.users.get(str(s, "user")), "EMAIL".equals(c.s("channel")) ? "_email" : "_phone");
            if (contact.isEmpty()) throw new GraphQLApi.Failure("10008", "no contact on this channel");
            store.issueCode(contact);
            s.addProperty("contact", contact);
            return yes();
        });
        api.ops.put("submitLoginRegionVerification", c -> {
            JsonObject s = step(c, "REGION");
            api.checkCode(str(s, "contact"), c.s("verificationCode"));
            steps.remove(c.s("stepToken"));
            JsonObject u = store.users.get(str(s, "user"));
            u.remove("_unusualRegion");
            return nextStep(api.session(u), false);
        });
    }
    // endregion

    // region account security: password, contacts, sessions, third-party accounts, TOTP
    /** Checks the code sent to one of my own contacts and hands out a token for [purpose]. */
    private JsonElement grant(GraphQLApi.Call c, String purpose) {
        JsonObject u = me(c);
        String contact = c.s("contact").isEmpty() ? (str(u, "_phone").isEmpty() ? str(u, "_email") : str(u, "_phone")) : c.s("contact");
        if (!contact.equals(str(u, "_phone")) && !contact.equalsIgnoreCase(str(u, "_email"))) throw new GraphQLApi.Failure("10008", "not your contact");
        api.checkCode(contact, c.s("verificationCode"));
        String token = store.token();
        grants.put(token, obj("user", str(u, "id"), "purpose", purpose));
        return new JsonPrimitive(token);
    }

    private JsonObject granted(GraphQLApi.Call c, String purpose) {
        String me = c.me();
        JsonObject g = grants.get(c.s("token"));
        if (g == null || !me.equals(str(g, "user")) || !purpose.equals(str(g, "purpose"))) throw new GraphQLApi.Failure("10004", "token invalid");
        grants.remove(c.s("token"));
        return store.users.get(me);
    }

    private JsonObject providers(JsonObject u) {
        JsonObject bound = u.has("_oauthBindings") ? u.getAsJsonObject("_oauthBindings").deepCopy() : new JsonObject();
        String[] signUp = str(u, "_oauth").split(":", 2);
        if (signUp.length == 2 && !bound.has(signUp[0])) bound.addProperty(signUp[0], signUp[1]);
        return bound;
    }

    private void security() {
        api.ops.put("updateMyPassword", c -> {
            JsonObject u = me(c);
            if (!str(u, "_password").isEmpty() && !str(u, "_password").equals(c.s("oldPassword"))) throw new GraphQLApi.Failure("10007", "old password wrong");
            if (c.s("newPassword").length() < 6) throw new GraphQLApi.Failure("10007", "password too short");
            if (c.s("newPassword").equals(str(u, "_password"))) throw new GraphQLApi.Failure("10016", "password not changed");
            u.addProperty("_password", c.s("newPassword"));
            return yes();
        });
        api.ops.put("getMyLoginSessions", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> s : store.sessions.entrySet()) {
                if (!me.equals(s.getValue())) continue;
                JsonObject info = sessionInfo.computeIfAbsent(s.getKey(), t -> obj("id", store.newId("ses"), "createdAt", Store.now()));
                out.add(obj("id", str(info, "id"), "createdAt", str(info, "createdAt"), "platform", "Android", "isCurrent", s.getKey().equals(c.token)));
            }
            return obj("sessions", out, "totalCount", out.size());
        });
        api.ops.put("kickoutLoginSession", c -> {
            String me = c.me();
            for (Map.Entry<String, JsonObject> s : sessionInfo.entrySet()) {
                if (str(s.getValue(), "id").equals(c.s("sessionId")) && me.equals(store.sessions.get(s.getKey()))) {
                    store.sessions.remove(s.getKey());
                    return obj("success", true, "sessionId", c.s("sessionId"));
                }
            }
            throw new GraphQLApi.Failure("20001", "session not found");
        });
        api.ops.put("kickoutOtherLoginSessions", c -> {
            String me = c.me();
            int before = store.sessions.size();
            endSessions(me, c.token);
            return obj("success", true, "count", before - store.sessions.size());
        });
        api.ops.put("getMyOauthProviders", c -> {
            JsonObject bound = providers(me(c));
            JsonArray out = new JsonArray();
            for (String p : PROVIDERS) out.add(obj("provider", p, "isBound", bound.has(p)));
            return obj("providers", out);
        });
        api.ops.put("bindOauthProvider", c -> {
            JsonObject u = me(c);
            String provider = c.s("oauthProvider");
            if (c.s("token").isEmpty()) throw new GraphQLApi.Failure("10008", "token required");
            for (JsonObject other : store.users.values()) {
                if (other != u && c.s("token").equals(str(providers(other), provider))) throw new GraphQLApi.Failure("10047", "bound to another account");
            }
            JsonObject bound = u.has("_oauthBindings") ? u.getAsJsonObject("_oauthBindings") : new JsonObject();
            bound.addProperty(provider, c.s("token"));
            u.add("_oauthBindings", bound);
            return yes();
        });
        api.ops.put("unbindOauthProvider", c -> {
            JsonObject u = me(c);
            String provider = c.s("oauthProvider");
            if (!providers(u).has(provider)) throw new GraphQLApi.Failure("20001", "provider not bound");
            if (u.has("_oauthBindings")) u.getAsJsonObject("_oauthBindings").remove(provider);
            if (str(u, "_oauth").startsWith(provider + ":")) u.remove("_oauth");
            return obj("success", true, "provider", provider);
        });
        api.ops.put("getMyTOTPQRCode", c -> {
            JsonObject u = me(c);
            StringBuilder secret = new StringBuilder();
            String random = store.token();
            for (int i = 0; i < 16; i++) secret.append(BASE32.charAt(Integer.parseInt(random.substring(2 * i, 2 * i + 2), 16) & 31));
            u.addProperty("_totpPending", secret.toString());
            return obj("secret", secret.toString(), "otpauthURL", "otpauth://totp/Stub:" + str(u, "username") + "?secret=" + secret + "&issuer=Stub");
        });
        api.ops.put("enableTOTPVerification", c -> grant(c, "enableTOTP"));
        api.ops.put("disableTOTPVerification", c -> grant(c, "disableTOTP"));
        api.ops.put("enableTOTP", c -> {
            JsonObject u = granted(c, "enableTOTP");
            if (!totpMatches(str(u, "_totpPending"), c.s("totpCode"))) throw new GraphQLApi.Failure("10014", "authenticator code invalid");
            u.add("_totp", u.remove("_totpPending"));
            u.addProperty("isTOTPEnabled", true);
            return yes();
        });
        api.ops.put("disableTOTP", c -> {
            JsonObject u = granted(c, "disableTOTP");
            u.remove("_totp");
            u.addProperty("isTOTPEnabled", false);
            return yes();
        });
        api.ops.put("updateMyContactVerification", c -> grant(c, "updateContact"));
        api.ops.put("updateMyContactByToken", c -> {
            JsonObject u = granted(c, "updateContact");
            String contact = c.s("contact");
            api.checkCode(contact, c.s("verificationCode"));
            boolean email = contact.contains("@");
            JsonObject other = store.userByContact(contact);
            if (other != null && other != u) throw new GraphQLApi.Failure(email ? "10047" : "10048", "contact bound to another account");
            u.addProperty(email ? "_email" : "_phone", contact);
            return yes();
        });
    }

    /** RFC 6238 codes (SHA-1, 30 s, six digits) of the base32 secret, one step either side. */
    private static boolean totpMatches(String secret, String code) {
        if (secret.isEmpty() || code.isEmpty()) return false;
        long bits = 0;
        int n = 0;
        ByteBuffer key = ByteBuffer.allocate(secret.length() * 5 / 8);
        for (char ch : secret.toCharArray()) {
            bits = (bits << 5) | BASE32.indexOf(ch);
            if ((n += 5) >= 8) key.put((byte) (bits >> (n -= 8)));
        }
        long step = System.currentTimeMillis() / 30_000;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.array(), "HmacSHA1"));
            for (long t = step - 1; t <= step + 1; t++) {
                byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(t).array());
                int o = h[h.length - 1] & 0xf;
                int v = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1_000_000;
                if (String.format("%06d", v).equals(code)) return true;
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }
    // endregion

    // region account: settings, notices, delete / deactivate, personal data, cover
    private JsonObject settings(JsonObject u, String key, String defaults) {
        JsonObject s = seed.getAsJsonObject(defaults).deepCopy();
        if (u.has(key)) for (Map.Entry<String, JsonElement> e : u.getAsJsonObject(key).entrySet()) s.add(e.getKey(), e.getValue());
        return s;
    }

    private JsonObject updateSettings(GraphQLApi.Call c, String key, String defaults) {
        JsonObject u = me(c);
        JsonObject changed = u.has(key) ? u.getAsJsonObject(key) : new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.input().entrySet()) {
            if (!seed.getAsJsonObject(defaults).has(e.getKey())) throw new GraphQLApi.Failure("10008", "unknown setting " + e.getKey());
            changed.add(e.getKey(), e.getValue());
        }
        u.add(key, changed);
        return settings(u, key, defaults);
    }

    private void account() {
        api.ops.put("getMyPrivacySettings", c -> settings(me(c), "_privacy", "privacySettings"));
        api.ops.put("updateMyPrivacySettings", c -> updateSettings(c, "_privacy", "privacySettings"));
        api.ops.put("myPushSettings", c -> settings(me(c), "_push", "pushSettings"));
        api.ops.put("updateMyPushSettings", c -> updateSettings(c, "_push", "pushSettings"));
        api.ops.put("getMyAccountActionNotices", c -> {
            c.me();
            JsonElement list = seed.getAsJsonObject("accountActionNotices").get(c.s("action"));
            if (list == null) throw new GraphQLApi.Failure("10008", "action must be DELETE or DEACTIVATE");
            return obj("action", c.s("action"), "notices", list.deepCopy());
        });
        api.ops.put("deleteMyAccountVerification", c -> grant(c, "delete"));
        api.ops.put("deactivateMyAccountVerification", c -> grant(c, "deactivate"));
        api.ops.put("deleteMyAccount", c -> {
            JsonObject u = granted(c, "delete");
            String id = str(u, "id");
            for (String k : new String[]{"_phone", "_email", "_password", "_oauth", "_oauthBindings"}) u.remove(k);
            u.addProperty("_deleted", true);
            for (JsonObject r : store.resources.values()) {
                if (id.equals(str(r, "_uploader"))) r.addProperty("_deleted", true);
            }
            endSessions(id, null);
            return yes();
        });
        api.ops.put("deactivateMyAccountByToken", c -> {
            JsonObject u = granted(c, "deactivate");
            u.addProperty("_deactivated", true);
            endSessions(str(u, "id"), null);
            return yes();
        });
        api.ops.put("deleteMyPersonalData", c -> {
            JsonObject u = me(c);
            for (String k : PERSONAL) u.remove(k);
            return yes();
        });
        api.ops.put("updateCover", c -> {
            JsonObject photo = api.mine(c.s("photoId"), c.me());
            store.users.get(c.viewer).addProperty("cover", store.imageUrl(photo));
            return yes();
        });
    }
    // endregion

    // region notification centre: likes, comments and follows others made on me, and the seeded notices
    private List<JsonObject> inbox(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notices) {
            if (me.equals(str(n, "user"))) out.add(obj("id", str(n, "id"), "category", str(n, "category"), "title", str(n, "title"),
                    "content", str(n, "content"), "createdAt", str(n, "createdAt"), "_sender", str(n, "sender")));
        }
        for (String l : store.likes) {
            String[] p = l.split("\\|");
            JsonObject r = store.resources.get(p[2]);
            if (r != null && me.equals(str(r, "_uploader")) && !me.equals(p[0])) out.add(event("like-" + p[0] + "-" + p[2], "LIKE", p[0], p[2], ""));
        }
        for (JsonObject cm : store.comments.values()) {
            JsonObject r = store.resources.get(str(cm, "_resourceId"));
            if (r != null && !cm.has("_deleted") && me.equals(str(r, "_uploader")) && !me.equals(str(cm, "_creator"))) {
                out.add(event("comment-" + str(cm, "id"), "COMMENT", str(cm, "_creator"), str(r, "id"), str(cm, "content")));
            }
        }
        for (String f : store.follows) {
            String[] p = f.split("\\|");
            if (me.equals(p[1])) out.add(event("follow-" + p[0], "FOLLOW", p[0], null, ""));
        }
        out.removeIf(n -> deleted.contains(me + "|" + str(n, "id")));
        for (JsonObject n : out) n.addProperty("isRead", read.contains(me + "|" + str(n, "id")));
        out.sort((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt")));
        return out;
    }

    private JsonObject event(String id, String category, String sender, String resourceId, String content) {
        return obj("id", id, "category", category, "content", content, "createdAt", firstSeen.computeIfAbsent(id, k -> Store.now()),
                "_sender", sender, "_resource", resourceId);
    }

    private List<JsonObject> inbox(GraphQLApi.Call c) {
        List<JsonObject> all = inbox(c.me());
        all.removeIf(n -> !c.s("category").isEmpty() && !c.s("category").equals(str(n, "category")));
        return all;
    }

    private JsonElement mark(GraphQLApi.Call c, Set<String> set, boolean one) {
        String me = c.me();
        JsonArray ids = c.arr("ids");
        if (!c.s("id").isEmpty()) ids.add(c.s("id"));
        int n = 0;
        for (JsonObject note : inbox(c)) {
            if (one && !ids.contains(note.get("id"))) continue;
            set.add(me + "|" + str(note, "id"));
            n++;
        }
        if (one && n == 0) throw new GraphQLApi.Failure("20001", "notification not found");
        return yes();
    }

    private void notifications() {
        api.ops.put("getMyNotificationList", c -> page(inbox(c), c.vars, n -> {
            JsonObject v = Store.pub(n);
            v.add("sender", str(n, "_sender").isEmpty() ? JsonNull.INSTANCE : store.userView(str(n, "_sender"), c.viewer));
            JsonObject r = str(n, "_resource").isEmpty() ? null : store.resourceView(str(n, "_resource"), c.viewer);
            v.add("resource", r == null ? JsonNull.INSTANCE : r);
            return v;
        }));
        api.ops.put("getMyNotificationBell", c -> {
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (String cat : CATEGORIES) unread.put(cat, 0);
            for (JsonObject n : inbox(c.me())) {
                if (!n.get("isRead").getAsBoolean()) unread.merge(str(n, "category"), 1, Integer::sum);
            }
            JsonArray cats = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> e : unread.entrySet()) {
                cats.add(obj("category", e.getKey(), "unreadCount", e.getValue()));
                total += e.getValue();
            }
            return obj("unreadCount", total, "hasUnread", total > 0, "categories", cats);
        });
        api.ops.put("getMyTrustedNotificationAccountList", c -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("trustedNotificationAccounts")) ids.add(e.getAsString());
            return api.list(ids, id -> store.userView(id, c.viewer));
        });
        api.ops.put("markNotificationRead", c -> mark(c, read, true));
        api.ops.put("markAllNotificationsRead", c -> mark(c, read, false));
        api.ops.put("deleteNotification", c -> mark(c, deleted, true));
        api.ops.put("deleteNotificationsByCategory", c -> {
            if (c.s("category").isEmpty()) throw new GraphQLApi.Failure("10008", "category required");
            return mark(c, deleted, false);
        });
    }
    // endregion

    // region AI critique reports: the tasks startAiCritique made; the stand-in critic finishes a task when it is read
    private JsonObject task(String taskId, String me) {
        JsonObject t = api.critiques.get(taskId);
        if (t == null || (me != null && !me.equals(str(t, "user")))) throw new GraphQLApi.Failure("20001", "critique not found");
        return t;
    }

    private JsonObject report(JsonObject t, String viewer) {
        if (!t.has("createdAt")) t.addProperty("createdAt", Store.now());
        JsonObject photo = store.resources.get(str(t, "photoId"));
        if ("IN_PROGRESS".equals(str(t, "status"))) {
            t.addProperty("status", photo == null || photo.has("_deleted") ? "FAILED" : "COMPLETED");
            if (photo != null) {
                t.addProperty("summary", String.join(" · ", List.of(str(photo, "title"), str(photo, "camera"), str(photo, "lens"),
                        str(photo, "aperture").isEmpty() ? "" : "ƒ/" + str(photo, "aperture"), str(photo, "shutterSpeed"),
                        str(photo, "iso").isEmpty() ? "" : "ISO " + str(photo, "iso"))
                        .stream().filter(s -> !s.isEmpty()).toArray(String[]::new)));
            }
        }
        JsonObject v = obj("taskId", str(t, "taskId"), "photoId", str(t, "photoId"), "status", str(t, "status"), "createdAt", str(t, "createdAt"),
                "isPublic", t.has("isPublic") && t.get("isPublic").getAsBoolean(), "summary", str(t, "summary"));
        JsonObject pv = photo == null ? null : store.resourceView(str(t, "photoId"), viewer);
        v.add("photo", pv == null ? JsonNull.INSTANCE : pv);
        return v;
    }

    private List<JsonObject> myTasks(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : api.critiques.values()) {
            if (me.equals(str(t, "user"))) out.add(t);
        }
        return out;
    }

    private void critiques() {
        api.ops.put("getMyAiCritiqueReportList", c -> {
            String me = c.me();
            List<JsonObject> reports = new ArrayList<>();
            for (JsonObject t : myTasks(me)) {
                JsonObject r = report(t, me);
                if (c.s("status").isEmpty() || c.s("status").equals(str(r, "status"))) reports.add(r);
            }
            if (!"OLDEST_FIRST".equals(c.s("sort"))) java.util.Collections.reverse(reports);
            return page(reports, c.vars, r -> r);
        });
        api.ops.put("getMyAiCritiqueReportCounts", c -> {
            Map<String, Integer> n = new HashMap<>();
            List<JsonObject> tasks = myTasks(c.me());
            for (JsonObject t : tasks) n.merge(str(report(t, c.viewer), "status"), 1, Integer::sum);
            return obj("total", tasks.size(), "inProgress", n.getOrDefault("IN_PROGRESS", 0), "completed", n.getOrDefault("COMPLETED", 0),
                    "failed", n.getOrDefault("FAILED", 0));
        });
        api.ops.put("getMyAiCritiqueReport", c -> {
            JsonObject latest = null;
            for (JsonObject t : myTasks(c.me())) {
                if (c.s("photoId").equals(str(t, "photoId"))) latest = t;
            }
            return latest == null ? JsonNull.INSTANCE : report(latest, c.viewer);
        });
        api.ops.put("getMyAiCritiqueReportDetail", c -> report(task(c.s("taskId"), c.me()), c.viewer));
        api.ops.put("getAiCritiqueReportDetail", c -> {
            JsonObject t = task(c.s("taskId"), null);
            boolean open = t.has("isPublic") && t.get("isPublic").getAsBoolean();
            if (!open && !str(t, "user").equals(c.viewer)) throw new GraphQLApi.Failure("20001", "critique not found");
            return report(t, c.viewer);
        });
        api.ops.put("setAiCritiqueVisibility", c -> {
            JsonObject t = task(c.s("taskId"), c.me());
            boolean open = Boolean.parseBoolean(c.s("isPublic"));
            JsonObject photo = store.resources.get(str(t, "photoId"));
            if (open && !"COMPLETED".equals(str(report(t, c.viewer), "status"))) throw new GraphQLApi.Failure("10008", "critique not finished");
            t.addProperty("isPublic", open);
            if (photo != null && open) photo.add("publicAiCritiqueReport", obj("taskId", str(t, "taskId")));
            else if (photo != null && str(photo.getAsJsonObject("publicAiCritiqueReport"), "taskId").equals(str(t, "taskId"))) photo.remove("publicAiCritiqueReport");
            return yes();
        });
        api.ops.put("deleteAiCritique", c -> {
            JsonObject t = task(c.s("taskId"), c.me());
            api.critiques.remove(str(t, "taskId"));
            JsonObject photo = store.resources.get(str(t, "photoId"));
            if (photo != null && str(photo.getAsJsonObject("publicAiCritiqueReport"), "taskId").equals(str(t, "taskId"))) photo.remove("publicAiCritiqueReport");
            return yes();
        });
    }
    // endregion
}
