/*
 * Answers every request on the local imitation of the app's backend that is handled here.
 * OSS-style object and multipart uploads, raw video uploads, file and image reads and placeholder
 * web pages are served directly. Any other path is parsed into a Req and matched in rest: first by
 * its exact path, then with its last segment as the path parameter, then with any one segment
 * replaced by "{id}". A route runs while holding the Store's lock and answers JSON. The Rest*
 * classes built in the constructor add their own routes to the same map.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Everything but /graphql on the server stand-in (see StubServers): the older REST API of
 * com.velsavik.core.rest (Credentials.pxUrl(), at the root; answers {"status":"200",...} as the
 * older callers read it), the upload targets (PUT /oss/<bucket>/<key>, POST /vod/upload, multipart
 * avatar; the OSS protocol at /<bucket>/<key>) that store the bytes the app sends, GET /files/<key> and /img/... to read them back,
 * GET /web/... pages and GET /geocoder (TianDiTu reverse geocoding).
 */
final class RestApi implements HttpHandler {
    /** One REST request: its form, query and multipart fields, and the signed-in user. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        String viewer;
        String path;
        String pathParam = "";
        /** The HTTP method, and the raw body (a JSON body is not split into params). */
        String method;
        byte[] body;

        String p(String key) {
            return params.getOrDefault(key, "");
        }
    }

    /** The public site that the server's links name; the app opens such a link on its own screen, at its API base (WebPathUtil.replacePxHost). */
    static final String SITE = "https://photo.example";

    final Store store;
    /** The chat's socket.io connections, which StubServers hands over and RestChat tells of new messages. */
    final RestChatSocket sockets;
    /** Path (without its last segment, or with "{id}" for a segment, when that is a path parameter) to its answer; the Rest* classes add theirs. */
    final Map<String, Function<Req, JsonObject>> rest = new java.util.concurrent.ConcurrentHashMap<>();
    /** The work ids handed out with upload credentials (/community/v2/upload/ossInfo), each to its uploader: a save under one publishes that work. */
    final Map<String, String> uploadIds = new java.util.concurrent.ConcurrentHashMap<>();
    /** The signed uploads, whose contracts a user's profile shows. */
    final RestCreatorStudio creatorStudio;

    RestApi(Store store) {
        this.store = store;
        sockets = new RestChatSocket(store);
        routes();
        new RestDiscover(this);
        new RestSetsTribes(this);
        new RestContests(this);
        new RestAccount(this);
        new RestChat(this);
        new RestProfile(this);
        new RestWorks(this);
        creatorStudio = new RestCreatorStudio(this);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/" + Store.BUCKET + "/") || path.startsWith("/oss/")) {
                oss(ex, method, path.startsWith("/oss/") ? path.substring(5) : path.substring(1), body);
            } else if (path.equals("/vod/upload")) {
                String id = store.newId("vod");
                synchronized (store) {
                    store.files.put("vod/" + id, body);
                }
                JsonObject o = new JsonObject();
                o.addProperty("videoId", id);
                o.addProperty("url", store.baseUrl + "/files/vod/" + id);
                send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (store) {
                    b = store.files.get(path.substring(path.indexOf('/', 1) + 1));
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", b);
            } else if (path.startsWith("/img/")) {
                String id = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.\\w+$", "");
                byte[] b = null;
                synchronized (store) {
                    JsonObject r = store.resources.get(id);
                    if (r != null && r.has("_file")) b = store.files.get(str(r, "_file"));
                }
                send(ex, 200, b == null ? "image/png" : "application/octet-stream",
                        b == null ? Files.readAllBytes(store.dataDir.resolve("img/placeholder.png")) : b);
            } else if (path.startsWith("/web/")) {
                String page = path.substring(5);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                        + page + "</h1><p>Page of the server stand-in.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Req req = parse(ex, body);
                req.path = path.replaceAll("/+$", "");
                Function<Req, JsonObject> route = rest.get(req.path);
                if (route == null && req.path.lastIndexOf('/') > 0) {
                    route = rest.get(req.path.substring(0, req.path.lastIndexOf('/')));
                    req.pathParam = req.path.substring(req.path.lastIndexOf('/') + 1);
                }
                // A parameter inside the path: the route is registered with "{id}" in its place.
                String[] segments = req.path.split("/");
                for (int i = 1; route == null && i < segments.length; i++) {
                    String[] candidate = segments.clone();
                    candidate[i] = "{id}";
                    route = rest.get(String.join("/", candidate));
                    req.pathParam = segments[i];
                }
                JsonObject out;
                if (route == null) {
                    out = status("404", "unknown endpoint " + req.path);
                    System.out.println("[stub-server] unknown endpoint " + method + " " + req.path);
                } else {
                    synchronized (store) {
                        out = route.apply(req);
                    }
                }
                // "_list": an answer that is a bare JSON list.
                String json = out.has("_list") ? out.get("_list").toString() : out.toString();
                send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", status("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The object storage protocol as the OSS SDK speaks it, path style (the endpoint is an IP):
     * PUT object, multipart (POST ?uploads, PUT ?partNumber&uploadId, GET ?uploadId, POST ?uploadId,
     * DELETE ?uploadId), GET and HEAD object. Objects are kept under "bucket/key".
     */
    private void oss(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        // No Authorization signature, access key or security token is checked anywhere in this
        // method, so any request is accepted; real OSS rejects a request whose signature does not
        // match its credentials.
        Map<String, String> q = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), q);
        String uploadId = q.get("uploadId");
        String bucket = key.substring(0, key.indexOf('/'));
        String object = key.substring(key.indexOf('/') + 1);
        String xml = null;
        synchronized (store) {
            if ("POST".equals(method) && q.containsKey("uploads")) {
                String id = store.newId("upload");
                store.files.put("_parts/" + id + "/key", key.getBytes(StandardCharsets.UTF_8));
                xml = "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + object + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>";
            } else if ("PUT".equals(method) && uploadId != null) {
                store.files.put("_parts/" + uploadId + "/" + String.format("%05d", Integer.parseInt(q.get("partNumber"))), body);
                ex.getResponseHeaders().set("ETag", etag(body));
            } else if ("GET".equals(method) && uploadId != null) {
                // The part list is answered in one page with IsTruncated fixed to false, and the
                // max-parts and part-number-marker arguments are ignored; real OSS pages the list
                // when there are more parts than the page size.
                StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + object + "</Key><UploadId>"
                        + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
                for (Map.Entry<String, byte[]> e : parts(uploadId).entrySet()) {
                    sb.append("<Part><PartNumber>").append(Integer.parseInt(e.getKey())).append("</PartNumber><ETag>")
                            .append(etag(e.getValue())).append("</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
                }
                xml = sb.append("</ListPartsResult>").toString();
            } else if ("POST".equals(method) && uploadId != null) {
                // The CompleteMultipartUpload body is ignored here: every stored part of the
                // upload is joined in ascending part number order. Real OSS assembles only the
                // parts and ETags that the body lists, and refuses a list that does not match the
                // uploaded parts.
                java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
                for (byte[] part : parts(uploadId).values()) all.writeBytes(part);
                store.files.keySet().removeIf(k -> k.startsWith("_parts/" + uploadId + "/"));
                store.files.put(key, all.toByteArray());
                // The ETag given here is the MD5 of the whole assembled object, whereas real OSS
                // gives a multipart object an ETag that is not the MD5 of its content.
                xml = "<CompleteMultipartUploadResult><Location>" + store.baseUrl + "/files/" + key + "</Location><Bucket>" + bucket
                        + "</Bucket><Key>" + object + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>";
            } else if ("DELETE".equals(method)) {
                if (uploadId != null) store.files.keySet().removeIf(k -> k.startsWith("_parts/" + uploadId + "/"));
                else store.files.remove(key);
            } else if ("PUT".equals(method) || "POST".equals(method)) {
                store.files.put(key, body);
                ex.getResponseHeaders().set("ETag", etag(body));
            } else {
                // Range and conditional headers are ignored, so a GET always returns the whole
                // object with 200; real OSS honours a Range request with 206 and a partial body.
                byte[] b = store.files.get(key);
                if (b == null) {
                    // The error body carries only the code; real OSS adds fields such as Message,
                    // RequestId and the key.
                    send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                ex.getResponseHeaders().set("ETag", etag(b));
                if ("HEAD".equals(method)) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                    return;
                }
                send(ex, 200, "application/octet-stream", b);
                return;
            }
        }
        ex.getResponseHeaders().set("x-oss-request-id", store.newId("req"));
        if (xml == null) {
            ex.sendResponseHeaders("DELETE".equals(method) ? 204 : 200, -1);
            ex.close();
        } else {
            send(ex, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    private java.util.SortedMap<String, byte[]> parts(String uploadId) {
        java.util.SortedMap<String, byte[]> parts = new java.util.TreeMap<>();
        String prefix = "_parts/" + uploadId + "/";
        for (Map.Entry<String, byte[]> e : store.files.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(prefix) && !k.endsWith("/key")) parts.put(k.substring(prefix.length()), e.getValue());
        }
        return parts;
    }

    private static String etag(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.body = body;
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        }
        if (r.params.containsKey("rid")) {
            // Login and password fields come AES/CBC-encrypted (AesUtils) with the IV in "rid"; a field sent plain stays.
            for (String k : new String[]{"userName", "password"}) {
                String plain = r.params.containsKey(k) ? decrypt(r.p(k), r.p("rid")) : "";
                if (!plain.isEmpty()) r.params.put(k, plain);
            }
        }
        String token = ex.getRequestHeaders().getFirst("access_token");
        if (token == null || token.isEmpty()) token = r.params.get("access_token");
        r.viewer = token == null ? null : store.sessions.get(token);
        return r;
    }

    private static String decrypt(String base64, String rid) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    com.velsavik.sdk.utils.ecoder.AesUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(java.util.Base64.getDecoder().decode(rid)));
            return new String(c.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text parts go to params, file parts (with a filename) to parts. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("filename=")) r.parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            else r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Upload credentials for the stand-in's bucket (the app's AppOssInfoBean). */
    JsonObject appOssInfo() {
        // The access key, secret and token given here are fixed or freshly made values rather than
        // issued STS credentials. They work for any upload only because the oss method checks none
        // of them.
        JsonObject info = new JsonObject();
        info.addProperty("endpoint", store.baseUrl);
        info.addProperty("bucketName", Store.BUCKET);
        info.addProperty("AccessKey", "stub-ak");
        info.addProperty("AccessKeyId", "stub-ak");
        info.addProperty("AccessKeySecret", "stub-sk");
        info.addProperty("SecurityToken", store.token());
        info.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).toString());
        return info;
    }

    static JsonObject ok() {
        return status("200", "success");
    }

    JsonObject needLogin(Req r) {
        return r.viewer == null ? status("401", "login required") : null;
    }

    // region REST endpoints of the older code, shaped as their callers read them
    private JsonObject accountInfo(JsonObject u, String token) {
        JsonObject o = ok();
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(u, "id"));
        info.addProperty("userName", str(u, "username"));
        info.addProperty("nickName", str(u, "nickname"));
        info.addProperty("phone", str(u, "_phone"));
        info.addProperty("email", str(u, "_email"));
        info.addProperty("isBindPhone", !str(u, "_phone").isEmpty());
        info.addProperty("isBindEmail", !str(u, "_email").isEmpty());
        info.addProperty("access_token", token);
        info.addProperty("loginType", "phone");
        JsonObject avatar = new JsonObject();
        avatar.addProperty("a1", str(u, "avatar"));
        info.add("avatar", avatar);
        o.add("userAccountInfo", info);
        o.addProperty("access_token", token);
        o.addProperty("userId", str(u, "id"));
        return o;
    }

    private JsonObject restLogin(JsonObject u) {
        if (u.has("_banned")) return status("403", "user banned");
        return accountInfo(u, store.login(u).get("accessToken").getAsString());
    }

    private String phoneOf(Req r) {
        String phone = r.p("phone").isEmpty() ? r.p("userName") : r.p("phone");
        String code = r.p("countryCode").isEmpty() ? "86" : r.p("countryCode").replace("+", "");
        return phone.contains("-") || phone.contains("@") || !phone.matches("\\d+") ? phone : code + "-" + phone;
    }

    private void routes() {
        for (String p : new String[]{"/alilog/put", "/alilog/recengLog"}) {
            // The older code's behaviour logs (PxLogUtil): kept as sent.
            rest.put(p, r -> {
                store.files.put("alilog/" + store.newId("log"), r.body == null ? new byte[0] : r.body);
                return ok();
            });
        }
        rest.put("/sa", r -> {
            // SensorsData event batches (PxSensors.getServerUrl): kept as sent.
            store.files.put("sa/" + store.newId("batch"), r.p("data_list").getBytes(StandardCharsets.UTF_8));
            return ok();
        });
        rest.put("/user/v2/tologin", r -> {
            JsonObject u = store.userByContact(phoneOf(r));
            if (u == null || !r.p("password").equals(str(u, "_password"))) return status("400", "account and password do not match");
            return restLogin(u);
        });
        for (String p : new String[]{"/user/loginRegist/v3/login/sendPhoneCode", "/user/loginRegist/v3/public/sendPhoneCode",
                "/user/loginRegist/v3/regist/sendPhoneCode", "/user/v2/loginReset/sendPhoneCode"}) {
            rest.put(p, r -> {
                store.issueCode(phoneOf(r));
                return ok();
            });
        }
        rest.put("/user/loginRegist/v3/login/loginWithCode", r -> {
            String phone = phoneOf(r);
            String expected = store.verificationCodes.remove(phone);
            if (expected == null || !expected.equals(r.p("code"))) return status("400", "verification code invalid");
            JsonObject u = store.userByContact(phone);
            if (u == null) {
                JsonObject n = new JsonObject();
                n.addProperty("phone", phone);
                u = store.putUser(n);
            }
            return restLogin(u);
        });
        rest.put("/user/v3/app/refreshToken", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            return restLogin(store.users.get(r.viewer));
        });
        rest.put("/community/logOut", r -> {
            store.sessions.values().removeIf(v -> v.equals(r.viewer));
            return ok();
        });
        rest.put("/community/doLike.do", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            JsonObject target = store.likeable(r.p("likedId"));
            if (target == null) return status("404", "resource not found");
            String key = r.viewer + "|" + Store.typeOf(target) + "|" + r.p("likedId");
            if ("1".equals(r.p("action"))) store.likes.add(key);
            else store.likes.remove(key);
            JsonObject o = ok();
            o.addProperty("likedCount", store.likeCount(r.p("likedId")));
            return o;
        });
        rest.put("/community/doFollow.do", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            if (!store.users.containsKey(r.p("followerId"))) return status("404", "user not found");
            if ("1".equals(r.p("action"))) store.follows.add(r.viewer + "|" + r.p("followerId"));
            else store.follows.remove(r.viewer + "|" + r.p("followerId"));
            return ok();
        });
        rest.put("/community/comment/add", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            String resourceId = r.p("resId");
            if (store.likeable(resourceId) == null) return status("404", "resource not found");
            if (r.p("message").isBlank()) return status("400", "empty comment");
            String id = store.newId("cm");
            JsonObject cm = new JsonObject();
            cm.addProperty("id", id);
            cm.addProperty("content", r.p("message"));
            cm.addProperty("createdAt", Store.now());
            cm.addProperty("_creator", r.viewer);
            cm.addProperty("_resourceId", resourceId);
            if (!r.p("parentId").isEmpty()) cm.addProperty("parentId", r.p("parentId"));
            if (!r.p("toUserId").isEmpty()) cm.addProperty("_replyTo", r.p("toUserId"));
            store.comments.put(id, cm);
            JsonObject o = ok();
            o.add("comment", restComment(id, r.viewer));
            return o;
        });
        rest.put("/community/comment/list", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = new ArrayList<>(store.comments.values());
            java.util.Collections.reverse(all);
            for (JsonObject cm : all) {
                if (r.p("resId").equals(str(cm, "_resourceId")) && str(cm, "parentId").isEmpty() && !cm.has("_deleted")) {
                    list.add(restComment(str(cm, "id"), r.viewer));
                }
            }
            JsonObject o = ok();
            o.add("comments", list);
            o.addProperty("commentCount", list.size());
            return o;
        });
        rest.put("/community/comment/del", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            JsonObject cm = store.comments.get(r.p("commentId"));
            if (cm == null) return status("404", "comment not found");
            JsonObject res = store.resources.get(str(cm, "_resourceId"));
            if (!r.viewer.equals(str(cm, "_creator")) && !r.viewer.equals(str(res, "_uploader"))) return status("403", "not your comment");
            cm.addProperty("_deleted", true);
            return ok();
        });
        for (String p : new String[]{"/community/comment/like", "/community/comment/unlike"}) {
            rest.put(p, r -> {
                JsonObject denied = needLogin(r);
                if (denied != null) return denied;
                if (!store.comments.containsKey(r.p("commentId"))) return status("404", "comment not found");
                String key = r.viewer + "|COMMENT|" + r.p("commentId");
                if (p.endsWith("/like")) store.likes.add(key);
                else store.likes.remove(key);
                return ok();
            });
        }
        rest.put("/user/loginRegist/v3/regist/checkCode", r -> {
            String expected = store.verificationCodes.get(phoneOf(r));
            JsonObject o = ok();
            o.addProperty("codeState", expected != null && expected.equals(r.p("code")));
            return o;
        });
        rest.put("/user/loginRegist/v3/regist/toRegisterMe", r -> {
            String phone = phoneOf(r);
            if (store.userByContact(phone) != null) return status("400", "phone already registered");
            if (r.p("password").length() < 6) return status("400", "password too short");
            JsonObject n = new JsonObject();
            n.addProperty("phone", phone);
            n.addProperty("password", r.p("password"));
            store.verificationCodes.remove(phone);
            return restLogin(store.putUser(n));
        });
        rest.put("/user/v2/loginReset/checkCode", r -> {
            String expected = store.verificationCodes.get(phoneOf(r));
            JsonObject o = ok();
            o.addProperty("codeState", expected != null && expected.equals(r.p("code")));
            return o;
        });
        rest.put("/user/v2/resetPwd", r -> {
            String phone = phoneOf(r);
            String expected = store.verificationCodes.remove(phone);
            JsonObject u = store.userByContact(phone);
            if (u == null) return status("404", "user not found");
            if (expected == null || !expected.equals(r.p("code"))) return status("400", "verification code invalid");
            u.addProperty("_password", r.p("password"));
            return ok();
        });
        rest.put("/community/v2/upload/ossInfo", r -> {
            // Upload credentials for the stand-in's bucket and, per name in originalNames (a JSON list), the object
            // key the file goes to and the URL it is read back at.
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            JsonObject o = ok();
            o.add("appOssInfo", appOssInfo());
            JsonArray names = r.p("originalNames").startsWith("[")
                    ? com.google.gson.JsonParser.parseString(r.p("originalNames")).getAsJsonArray() : new JsonArray();
            if (names.isEmpty()) names.add(r.p("originalNames"));
            JsonArray data = new JsonArray();
            for (JsonElement name : names) {
                String id = store.newId("oss");
                uploadIds.put(id, r.viewer);
                String fileName = name.getAsString();
                String key = "community/" + r.viewer + "/" + id + fileName.replaceAll(".*?(\\.\\w+)?$", "$1");
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("fileName", fileName);
                d.addProperty("ossId", key);
                d.addProperty("url", store.baseUrl + "/files/" + Store.BUCKET + "/" + key);
                JsonObject look = new JsonObject();
                look.addProperty("id", id);
                look.addProperty("p1", d.get("url").getAsString());
                look.addProperty("baseUrl", d.get("url").getAsString());
                d.add("lookUrl", look);
                data.add(d);
            }
            o.add("data", data);
            return o;
        });
        rest.put("/community/upload_avatar.html", r -> {
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            byte[] file = r.parts.values().stream().findFirst().orElse(null);
            if (file == null) return status("400", "no file");
            store.files.put("avatar/" + r.viewer, file);
            store.users.get(r.viewer).addProperty("avatar", store.baseUrl + "/files/avatar/" + r.viewer + "?v=" + store.newId(""));
            JsonObject o = ok();
            o.addProperty("url", str(store.users.get(r.viewer), "avatar"));
            return o;
        });
        rest.put("/community/commonConfig", r -> {
            JsonObject o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("grayIndex", 0);
            d.addProperty("profileShowSummary", true);
            o.add("data", d);
            return o;
        });
        rest.put("/community/config", r -> {
            JsonObject o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("commentWithImg", true);
            o.add("data", d);
            return o;
        });
        rest.put("/community/category/list", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : store.categories) {
                JsonObject c = new JsonObject();
                c.addProperty("id", restCategory(str(e.getAsJsonObject(), "value")));
                c.addProperty("name", str(e.getAsJsonObject(), "label"));
                data.add(c);
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });
        rest.put("/community/category/likeCategory", r -> {
            // GET reads the interests, PUT (categoryIds, comma separated) replaces them.
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            JsonObject u = store.users.get(r.viewer);
            if (r.params.containsKey("categoryIds")) {
                JsonArray ids = new JsonArray();
                for (String id : r.p("categoryIds").split(",")) if (!id.isBlank()) ids.add(categoryValue(id.trim()));
                u.add("_interests", ids);
            }
            JsonArray liked = u.has("_interests") ? u.getAsJsonArray("_interests") : new JsonArray();
            JsonArray data = new JsonArray();
            for (JsonElement e : store.categories) {
                JsonObject c = new JsonObject();
                c.addProperty("id", restCategory(str(e.getAsJsonObject(), "value")));
                c.addProperty("name", str(e.getAsJsonObject(), "label"));
                c.addProperty("liked", liked.contains(e.getAsJsonObject().get("value")));
                data.add(c);
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });
        rest.put("/community/v2/user/serviceterms", r -> {
            JsonObject o = ok();
            o.add("lastVersion", store.config.getAsJsonObject("serviceTermsUpdate").get("latestVersion"));
            return o;
        });
        rest.put("/community/photo-details", r -> {
            JsonObject res = store.resources.get(r.pathParam);
            if (res == null || res.has("_deleted")) return status("404", "resource not found");
            JsonObject o = oldResource(res, r.viewer);
            o.addProperty("status", "200");
            return o;
        });
        rest.put("/feedflow", r -> {
            // Followed photographers' works, newest first, older than startTime when given.
            JsonObject denied = needLogin(r);
            if (denied != null) return denied;
            // startTime -1 (the app's first page) means from the newest; an empty page echoes the cursor (the end).
            long sent = r.p("startTime").isEmpty() ? -1 : Long.parseLong(r.p("startTime"));
            long before = sent < 0 ? Long.MAX_VALUE : sent;
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            JsonArray data = new JsonArray();
            long next = sent;
            for (String id : store.resourceIds(r.viewer, x -> store.follows.contains(r.viewer + "|" + str(x, "_uploader")))) {
                JsonObject res = store.resources.get(id);
                long t = epoch(res);
                if (t >= before || data.size() >= size) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("Video".equals(str(res, "__typename")) ? "video" : "PhotoGroup".equals(str(res, "__typename")) ? "groupPhoto" : "photo",
                        oldResource(res, r.viewer));
                data.add(item);
                next = t;
            }
            JsonObject o = ok();
            o.add("data", data);
            o.addProperty("nextStartTime", next);
            return o;
        });
        rest.put("/geocoder", r -> {
            JsonObject q = com.google.gson.JsonParser.parseString(r.p("postStr").isEmpty() ? "{}" : r.p("postStr")).getAsJsonObject();
            double lon = q.has("lon") ? q.get("lon").getAsDouble() : 0;
            double lat = q.has("lat") ? q.get("lat").getAsDouble() : 0;
            // The reverse geocoder finds no real address for the point. It picks the configured
            // place with the smallest squared difference in degrees, however far away that place
            // is. For example, for places at (116, 40) and (121, 31), the point (120, 30) gives
            // 16+100=116 and 1+1=2, so the second place is chosen.
            JsonObject place = nearest(lon, lat);
            JsonObject comp = new JsonObject();
            comp.addProperty("nation", str(place, "nation"));
            comp.addProperty("province", str(place, "province"));
            comp.addProperty("city", str(place, "city"));
            comp.addProperty("county", str(place, "county"));
            comp.addProperty("address", str(place, "address"));
            JsonObject result = new JsonObject();
            result.add("addressComponent", comp);
            result.addProperty("formatted_address", str(place, "province") + str(place, "city") + str(place, "county"));
            JsonObject o = new JsonObject();
            o.addProperty("msg", "ok");
            o.addProperty("status", "0");
            o.add("result", result);
            return o;
        });
    }

    /** The older app's numeric id of a category (its place in categories.json, depth first, from 1); other values stay. */
    String restCategory(String value) {
        int i = categoryValues(store.categories, new ArrayList<>()).indexOf(value);
        return i < 0 ? value : String.valueOf(i + 1);
    }

    /** The category value of an older numeric id; other ids (a category value) stay. */
    String categoryValue(String restId) {
        List<String> values = categoryValues(store.categories, new ArrayList<>());
        int i = restId.matches("\\d{1,9}") ? Integer.parseInt(restId) : 0;
        return i >= 1 && i <= values.size() ? values.get(i - 1) : restId;
    }

    private static List<String> categoryValues(JsonArray categories, List<String> out) {
        for (JsonElement e : categories) {
            out.add(str(e.getAsJsonObject(), "value"));
            if (e.getAsJsonObject().has("children")) categoryValues(e.getAsJsonObject().getAsJsonArray("children"), out);
        }
        return out;
    }

    static long epoch(JsonObject res) {
        String at = str(res, "uploadedAt");
        return at.isEmpty() ? 0 : java.time.Instant.parse(at).toEpochMilli();
    }

    /** A pending WeChat Pay order of the viewer's for what key names (value), kept among the orders; answers its pay info. */
    JsonObject weChatOrder(String prefix, String viewer, String key, String value) {
        String no = store.newId(prefix);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", no);
        order.addProperty("status", "PENDING");
        order.addProperty("_user", viewer);
        order.addProperty(key, value);
        store.orders.put(no, order);
        return weChatPayInfo(no);
    }

    /** The pay state of an order that weChatOrder made for key ("payed" once paid). */
    JsonObject weChatOrderState(String orderId, String key) {
        JsonObject order = store.orders.get(orderId);
        if (order == null || !order.has(key)) return status("404", "order not found");
        JsonObject o = ok();
        o.addProperty("payState", "PAID".equals(str(order, "status")) ? "payed" : "unpaid");
        return o;
    }

    /** The WeChat Pay order of an older-app payment, which the app hands to the WeChat SDK stand-in: nothing is paid. */
    JsonObject weChatPayInfo(String orderId) {
        JsonObject pay = new JsonObject();
        pay.addProperty("outTradeNo", orderId);
        pay.addProperty("prepay", "prepay-" + orderId);
        pay.addProperty("appid", "stub-wechat");
        pay.addProperty("partnerid", "stub-partner");
        pay.addProperty("noncestr", store.token());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", "unsigned");
        JsonObject o = ok();
        o.add("data", pay);
        return o;
    }

    /** A resource in the older code's shape (com.velsavik.sdk.models.resource.Resource). */
    JsonObject oldResource(JsonObject res, String viewer) {
        String id = str(res, "id");
        JsonObject u = store.users.get(str(res, "_uploader"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("resourceId", id);
        String type = str(res, "__typename");
        o.addProperty("resourceType", "PhotoGroup".equals(type) ? 2 : "Video".equals(type) ? 4 : 0);
        o.addProperty("title", str(res, "title"));
        o.addProperty("description", str(res, "description"));
        o.addProperty("width", res.has("width") ? res.get("width").getAsInt() : 0);
        o.addProperty("height", res.has("height") ? res.get("height").getAsInt() : 0);
        o.addProperty("categoryId", restCategory(str(res, "category")));
        o.addProperty("createdTime", epoch(res));
        o.addProperty("uploadedDate", epoch(res));
        o.addProperty("uploaderId", str(u, "id"));
        o.addProperty("uploaderName", str(u, "nickname"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(u, "id"));
        info.addProperty("nickName", str(u, "nickname"));
        info.addProperty("userName", str(u, "username"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("a1", str(u, "avatar"));
        info.add("avatar", avatar);
        info.addProperty("userFollowedState", viewer != null && store.follows.contains(viewer + "|" + str(u, "id")));
        o.add("uploaderInfo", info);
        JsonObject url = new JsonObject();
        String img = store.imageUrl(res);
        for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) url.addProperty(k, img);
        o.add("url", url);
        if (viewer != null && viewer.equals(str(res, "_uploader"))) {
            // The original, which its uploader alone may download.
            o.addProperty("downLoadUrl", img);
            o.addProperty("contentLength", imageLength(res));
        }
        o.addProperty("pictureLikeedCount", store.likeCount(id));
        o.addProperty("userLikerState", store.liked(viewer, id));
        o.addProperty("commentCount", Store.count(store.comments.values(), c -> id.equals(str(c, "_resourceId")) && !c.has("_deleted")));
        o.addProperty("openState", "PRIVATE".equals(str(res, "privacy")) ? "private" : "public");
        // Whether an editor has invited the work for licensing (the detail then offers no second invitation).
        o.addProperty("isInvite", creatorStudio.invited(id) ? 1 : 0);
        if ("Video".equals(type)) {
            // The video's file, length and audit state (1: passed, as a published video has; 0: a draft, not yet passed);
            // transcoded (1) at once, as the stand-in plays the file as it was uploaded; its finished plays
            // (/community/addVideoFinishPv) are its views.
            JsonObject video = new JsonObject();
            video.addProperty("timeLong", res.has("duration") ? res.get("duration").getAsDouble() : 0);
            video.addProperty("videoTranscodedUrl", str(store.resourceView(id, viewer), "url"));
            video.addProperty("auditState", res.has("_draft") ? 0 : 1);
            video.addProperty("transcodedState", 1);
            o.add("videoInfo", video);
            o.addProperty("picturePvCount", res.has("_finishedPlays") ? res.get("_finishedPlays").getAsInt() : 0);
        }
        if (res.has("_photos")) {
            // A group photo's own photos (SinglePhoto), for its carousel and count.
            JsonArray photos = new JsonArray();
            for (JsonElement e : res.getAsJsonArray("_photos")) {
                JsonObject item = store.resources.get(e.getAsString());
                if (item == null || item.has("_deleted")) continue;
                JsonObject p = new JsonObject();
                p.addProperty("id", e.getAsString());
                p.addProperty("width", item.has("width") ? item.get("width").getAsInt() : 0);
                p.addProperty("height", item.has("height") ? item.get("height").getAsInt() : 0);
                JsonObject pu = new JsonObject();
                String pi = store.imageUrl(item);
                for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) pu.addProperty(k, pi);
                p.add("url", pu);
                photos.add(p);
            }
            o.add("photos", photos);
            o.addProperty("photoCount", photos.size());
        }
        return o;
    }

    /** The size in bytes of the image that the work's image url serves (its upload, else the placeholder). */
    long imageLength(JsonObject res) {
        byte[] b = res.has("_file") ? store.files.get(str(res, "_file")) : null;
        try {
            return b != null ? b.length : Files.size(store.dataDir.resolve("img/placeholder.png"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private JsonObject nearest(double lon, double lat) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : store.config.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.pow(p.get("lon").getAsDouble() - lon, 2) + Math.pow(p.get("lat").getAsDouble() - lat, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** A comment in the older code's shape (com.velsavik.sdk.models.comment.Comment). */
    JsonObject restComment(String id, String viewer) {
        JsonObject cm = store.comments.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("message", str(cm, "content"));
        o.addProperty("resourceId", str(cm, "_resourceId"));
        o.addProperty("parentId", str(cm, "parentId"));
        o.addProperty("userId", str(cm, "_creator"));
        o.addProperty("createDate", java.time.Instant.parse(str(cm, "createdAt")).toEpochMilli());
        o.addProperty("countLike", store.likeCount(id));
        o.addProperty("like", store.liked(viewer, id));
        o.add("userInfo", userInfo(str(cm, "_creator")));
        if (cm.has("_replyTo")) o.add("toUserInfo", userInfo(str(cm, "_replyTo")));
        JsonArray children = new JsonArray();
        for (JsonObject c : store.comments.values()) {
            if (id.equals(str(c, "parentId")) && !c.has("_deleted")) children.add(restComment(str(c, "id"), viewer));
        }
        o.add("childComments", children);
        return o;
    }

    JsonObject userInfo(String userId) {
        JsonObject u = store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("nickName", str(u, "nickname"));
        o.addProperty("userName", str(u, "username"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("a1", str(u, "avatar"));
        o.add("avatar", avatar);
        return o;
    }
    // endregion
}
