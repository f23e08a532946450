package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The older REST endpoints of work detail interactions and community uploads, added to RestApi; part of the server stand-in (see StubServers). */
final class RestWorks {
    private final RestApi api;
    private final Store store;
    private final Map<String, String> shortLinks = new HashMap<>();
    private final JsonArray quickMessages;
    /** Words the text check refuses in an upload's title, description, tags, location or story text. */
    private final JsonArray blockedWords;
    /** Where a work was found in use (resource, customerName, clueType, url, daysAgo), oldest first. */
    private final JsonArray usages;
    /** The price of a work's full usage records, in hundredths. */
    private final int usagePrice;
    /** Strategy lights per "user|photo" (a count), and per photo its pinned and removed strategy stories. */
    private final Map<String, Integer> lights = new java.util.LinkedHashMap<>();
    private final Map<String, List<String>> pinned = new HashMap<>();
    private final java.util.Set<String> removed = new java.util.HashSet<>();

    RestWorks(RestApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("works.json")).getAsJsonObject();
        quickMessages = seed.getAsJsonArray("quickMessages");
        blockedWords = seed.getAsJsonArray("blockedWords");
        usages = seed.getAsJsonArray("usages");
        usagePrice = seed.get("usagePrice").getAsInt();
        api.rest.put("/community/v2/groupPhoto/detail", r -> detail(r, r.pathParam.isEmpty() ? r.p("groupPhotoId") : r.pathParam, "PhotoGroup"));
        api.rest.put("/community/v2/graphic/detail", r -> detail(r, r.pathParam.isEmpty() ? r.p("graphicId") : r.pathParam, "Graphic"));
        api.rest.put("/community/v2/groupPhoto/detail/single", r -> {
            JsonObject res = store.resources.get(r.pathParam);
            if (res == null || res.has("_deleted")) return RestApi.status("404", "resource not found");
            JsonObject o = work(api, res, r.viewer);
            o.addProperty("status", "200");
            return o;
        });
        api.rest.put("/community/comment/likerList", r -> {
            JsonObject o = RestApi.ok();
            List<String> likers = likers(r.p("commentId"));
            o.add("data", people(r, likers));
            o.addProperty("pictureLikeedCount", likers.size());
            return o;
        });
        api.rest.put("/community/v2/ots/link", r -> {
            // Repost (linkType UserResourceShare): action do|undo; a comment given with it is posted on the work too.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.likeable(r.p("resourceId"));
            if (res == null || res.has("_deleted")) return RestApi.status("404", "resource not found");
            JsonArray reposts = res.has("_reposts") ? res.getAsJsonArray("_reposts") : new JsonArray();
            JsonPrimitive me = new JsonPrimitive(r.viewer);
            if ("undo".equals(r.p("action"))) {
                reposts.remove(me);
            } else {
                if (reposts.contains(me)) return RestApi.status("400", "already reposted");
                reposts.add(me);
                if (!r.p("comment").isBlank()) {
                    String id = store.newId("cm");
                    JsonObject cm = new JsonObject();
                    cm.addProperty("id", id);
                    cm.addProperty("content", r.p("comment"));
                    cm.addProperty("createdAt", Store.now());
                    cm.addProperty("_creator", r.viewer);
                    cm.addProperty("_resourceId", r.p("resourceId"));
                    store.comments.put(id, cm);
                }
            }
            res.add("_reposts", reposts);
            return RestApi.ok();
        });
        api.rest.put("/community/v2/ots/users", r -> {
            JsonObject res = store.likeable(r.p("resourceId"));
            List<String> ids = new ArrayList<>();
            if (res != null && res.has("_reposts")) res.getAsJsonArray("_reposts").forEach(e -> ids.add(0, e.getAsString()));
            JsonObject o = RestApi.ok();
            o.add("data", people(r, ids));
            return o;
        });
        api.rest.put("/community/comment/quickMsg", r -> {
            JsonObject o = RestApi.ok();
            o.add("data", quickMessages.deepCopy());
            return o;
        });
        api.rest.put("/community/shortLink/generate", r -> {
            if (r.p("url").isBlank()) return RestApi.status("400", "url required");
            String code = Integer.toString(shortLinks.size() + 1, 36) + Integer.toHexString(r.p("url").hashCode() & 0xfff);
            shortLinks.put(code, r.p("url"));
            JsonObject d = new JsonObject();
            d.addProperty("shortUrl", store.baseUrl + "/community/shortLink/" + code);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/community/shortLink", r -> {
            String url = shortLinks.get(r.pathParam);
            if (url == null) return RestApi.status("404", "unknown short link");
            JsonObject o = RestApi.ok();
            o.addProperty("url", url);
            return o;
        });
        api.rest.put("/community/v2/photo/editCheck", r -> {
            // Before an edit or delete (editType): only the uploader may.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.p("photoId"));
            if (res == null || res.has("_deleted")) return RestApi.status("404", "resource not found");
            if (r.viewer.equals(str(res, "_uploader"))) return RestApi.ok();
            JsonObject o = RestApi.status("500", "not your work");
            o.addProperty("deleteState", false);
            return o;
        });
        api.rest.put("/resourceUsed/resourceUsedInfo", r -> usageStep(r, r.p("resourceId"), res -> {
            // A work's usage records for its uploader, newest first; the full list is paid for through WeChat Pay, which is not stood in for.
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : usages) {
                JsonObject u = e.getAsJsonObject();
                if (!r.p("resourceId").equals(str(u, "resource"))) continue;
                JsonObject record = new JsonObject();
                record.addProperty("id", r.p("resourceId") + "-" + records.size());
                for (String k : new String[]{"customerName", "clueType", "url"}) record.add(k, u.get(k));
                record.addProperty("clientDate", System.currentTimeMillis() - u.get("daysAgo").getAsLong() * 86_400_000L);
                records.add(0, record);
            }
            int page = r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page")));
            int size = r.p("size").isEmpty() ? 20 : Math.max(1, Integer.parseInt(r.p("size")));
            JsonArray data = new JsonArray();
            records.stream().skip((long) (page - 1) * size).limit(size).forEach(data::add);
            JsonObject work = api.oldResource(res, r.viewer);
            JsonObject info = new JsonObject();
            for (String k : new String[]{"uploaderId", "uploaderName", "title", "description", "url"}) info.add(k, work.get(k));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            o.addProperty("usedAmount", records.size());
            o.addProperty("payedAndNotExpired", store.orders.values().stream().anyMatch(x -> r.viewer.equals(str(x, "_user"))
                    && r.p("resourceId").equals(str(x, "_usageResource")) && "PAID".equals(str(x, "status"))));
            o.add("resourceInfo", info);
            return o;
        }));
        // Paying for a work's full usage records: its price, a WeChat Pay order (paid only through GraphQLPayments.orderPaid,
        // which only a test sends) and the order's state.
        api.rest.put("/resourceUsed/order/resourceUsedPayInfo", r -> usageStep(r, r.p("photoId"), res -> {
            JsonObject o = RestApi.ok();
            o.addProperty("price", usagePrice);
            return o;
        }));
        api.rest.put("/resourceUsed/order/resourceUsedPay", r -> usageStep(r, r.p("resourceId"),
                res -> api.weChatOrder("usage", r.viewer, "_usageResource", str(res, "id"))));
        api.rest.put("/resourceUsed/order/checkOrder", r -> api.weChatOrderState(r.p("orderId"), "_usageResource"));
        api.rest.put("/community/report/add", r -> report(r, r.pathParam, "PHOTO"));
        api.rest.put("/community/report/addUser", r -> report(r, r.pathParam, "USER"));
        api.rest.put("/community/v2/photo/save", r -> save(r, in -> {
            // jsonData: a list of photos (id of the uploaded photo, or none for a new one).
            JsonArray saved = new JsonArray();
            for (JsonElement e : in.getAsJsonArray()) saved.add(str(put(r, e.getAsJsonObject(), "Photo"), "id"));
            JsonObject o = RestApi.ok();
            o.add("data", saved);
            return o;
        }));
        api.rest.put("/community/v2/groupPhoto/save", r -> save(r, in -> {
            JsonArray photos = new JsonArray();
            for (JsonElement e : in.getAsJsonObject().getAsJsonArray("photos")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"openState", "categoryId", "tags"}) if (in.getAsJsonObject().has(k)) p.add(k, in.getAsJsonObject().get(k));
                photos.add(str(put(r, p, "Photo"), "id"));
            }
            JsonObject g = put(r, in.getAsJsonObject(), "PhotoGroup");
            g.add("_photos", photos);
            JsonObject o = RestApi.ok();
            o.addProperty("groupPhotoId", str(g, "id"));
            return o;
        }));
        api.rest.put("/community/v2/graphic/save", r -> save(r, in -> {
            // A story: its items (photo, text, videoV2) in order; isDraft keeps it off the lists.
            JsonObject g = put(r, in.getAsJsonObject(), "Graphic");
            g.add("_items", in.getAsJsonObject().has("photos") ? in.getAsJsonObject().getAsJsonArray("photos") : new JsonArray());
            if ("true".equals(r.p("isDraft"))) g.addProperty("_draft", true);
            JsonObject o = RestApi.ok();
            o.addProperty("graphicId", str(g, "id"));
            return o;
        }));
        api.rest.put("/community/video/save", r -> save(r, in -> {
            JsonObject v = in.getAsJsonObject();
            JsonObject video = v.has("photos") && v.getAsJsonArray("photos").size() > 0 ? v.getAsJsonArray("photos").get(0).getAsJsonObject() : new JsonObject();
            JsonObject res = put(r, v, "Video");
            res.addProperty("duration", video.has("timeLong") ? video.get("timeLong").getAsLong() : 0);
            String file = fileOf(str(video, "videoUrl"));
            if (file != null) res.addProperty("_file", file);
            return RestApi.ok();
        }));
        uploadRoutes();
        api.rest.put("/community/addVideoFinishPv", r -> {
            // A video played to its end (path: its id).
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.pathParam);
            if (res == null || res.has("_deleted") || !"Video".equals(str(res, "__typename"))) return RestApi.status("404", "video not found");
            res.addProperty("_finishedPlays", (res.has("_finishedPlays") ? res.get("_finishedPlays").getAsInt() : 0) + 1);
            return RestApi.ok();
        });
        api.rest.put("/community/v2/strategy/light", r -> {
            // count: taps on the photo's "light" button since the last send.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (store.resources.get(r.p("photoId")) == null) return RestApi.status("404", "resource not found");
            int count = r.p("count").isEmpty() ? 1 : Integer.parseInt(r.p("count"));
            if (count < 1) return RestApi.status("400", "count must be positive");
            lights.merge(r.viewer + "|" + r.p("photoId"), count, Integer::sum);
            return RestApi.ok();
        });
        api.rest.put("/community/v2/strategy/light/list", r -> {
            // Who lit the photo's strategy, most lights first.
            List<Map.Entry<String, Integer>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : lights.entrySet()) if (e.getKey().endsWith("|" + r.p("photoId"))) list.add(e);
            list.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Integer> e : page(r, list)) {
                JsonObject u = api.userInfo(e.getKey().substring(0, e.getKey().indexOf('|')));
                u.addProperty("lightCount", e.getValue());
                data.add(u);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/v2/strategy/graphic/list", r -> {
            // A photo's strategies: public stories that show it, pinned ones first, those its uploader removed left out.
            JsonArray data = new JsonArray();
            for (String id : page(r, strategies(r.p("photoId"), r.viewer))) {
                JsonObject g = store.resources.get(id);
                JsonObject item = work(api, g, r.viewer);
                item.addProperty("uploaderId", str(g, "_uploader"));
                data.add(item);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        for (String action : new String[]{"maketop", "remove"}) {
            api.rest.put("/community/v2/strategy/graphic/" + action, r -> {
                // Only the photo's uploader arranges its strategies.
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                JsonObject photo = store.resources.get(r.p("photoId"));
                if (photo == null || !r.viewer.equals(str(photo, "_uploader"))) return RestApi.status("403", "not your photo");
                List<String> top = pinned.computeIfAbsent(r.p("photoId"), k -> new ArrayList<>());
                for (String id : r.p("graphicIds").split(",")) {
                    top.remove(id);
                    if ("maketop".equals(action)) top.add(0, id);
                    else removed.add(r.p("photoId") + "|" + id);
                }
                return RestApi.ok();
            });
        }
        idRoutes();
    }

    private List<String> strategies(String photoId, String viewer) {
        List<String> ids = store.resourceIds(viewer, g -> "Graphic".equals(str(g, "__typename")) && g.has("_items")
                && !removed.contains(photoId + "|" + str(g, "id"))
                && g.getAsJsonArray("_items").toString().contains("\"id\":\"" + photoId + "\""));
        List<String> top = pinned.getOrDefault(photoId, new ArrayList<>());
        ids.sort(java.util.Comparator.comparingInt(id -> top.contains(id) ? top.indexOf(id) : top.size()));
        return ids;
    }

    private static <T> List<T> page(RestApi.Req r, List<T> all) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /**
     * A work's likers (/community/res/relation/{id}/liked), its deletion (/community/photo-details/{id}/delete), and
     * its detail (/community/photo-details/{id}) with the strategy and light counts added.
     */
    private void idRoutes() {
        api.rest.put("/community/res/relation/{id}/liked", r -> {
            List<String> likers = likers(r.pathParam);
            JsonObject o = RestApi.ok();
            o.add("pictureLikeeds", people(r, likers));
            o.addProperty("pictureLikeedCount", likers.size());
            return o;
        });
        Function<RestApi.Req, JsonObject> detail = api.rest.get("/community/photo-details");
        api.rest.put("/community/photo-details", r -> {
            String id = r.pathParam;
            JsonObject o = detail.apply(r);
            o.addProperty("pictureStrategyCount", strategies(id, r.viewer).size());
            o.addProperty("pictureLightedCount", lights.entrySet().stream().filter(e -> e.getKey().endsWith("|" + id)).mapToInt(Map.Entry::getValue).sum());
            o.addProperty("userLightState", r.viewer != null && lights.containsKey(r.viewer + "|" + id));
            return o;
        });
        api.rest.put("/community/photo-details/{id}/edit", r -> {
            // The uploader's own photo as the editor shows it (PhotoInfo).
            JsonObject res = ownWork(r);
            if (res == null) return RestApi.status("403", "not your work");
            JsonObject o = api.oldResource(res, r.viewer);
            JsonArray keywords = res.has("keywords") ? res.getAsJsonArray("keywords") : new JsonArray();
            List<String> tags = new ArrayList<>();
            keywords.forEach(k -> tags.add(k.getAsString()));
            o.addProperty("tags", String.join(",", tags));
            return o;
        });
        api.rest.put("/community/photo-details/{id}/update", r -> {
            // jsonData: the photo's edited fields; the older code reads code 1 as saved.
            JsonObject res = ownWork(r);
            if (res == null) return RestApi.status("403", "not your work");
            JsonObject in = JsonParser.parseString(r.p("jsonData").isEmpty() ? "{}" : r.p("jsonData")).getAsJsonObject();
            res.addProperty("title", str(in, "title"));
            res.addProperty("description", str(in, "description"));
            if (in.has("categoryId")) res.addProperty("category", api.categoryValue(str(in, "categoryId")));
            if (in.has("openState")) res.addProperty("privacy", "private".equals(str(in, "openState")) ? "PRIVATE" : "PUBLIC");
            JsonArray keywords = new JsonArray();
            for (String t : str(in, "tags").split(",")) if (!t.isBlank()) keywords.add(t.trim());
            res.add("keywords", keywords);
            JsonObject o = RestApi.ok();
            o.addProperty("code", 1);
            return o;
        });
        api.rest.put("/community/photo-details/{id}/delete", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.pathParam);
            if (res == null || res.has("_deleted")) return RestApi.status("404", "resource not found");
            if (!r.viewer.equals(str(res, "_uploader"))) return RestApi.status("403", "not your work");
            res.addProperty("_deleted", true);
            return RestApi.ok();
        });
    }

    /**
     * What the upload editor asks before and after publishing: the text check of its fields, the viewer's licensing
     * quota, and the contribution of a new work to contests (by category) and tribes, through their own routes.
     */
    private void uploadRoutes() {
        api.rest.put("/community/v2/upload/checkText", r -> {
            String text = r.p("text").toLowerCase(java.util.Locale.ROOT);
            for (JsonElement w : blockedWords) {
                if (text.contains(w.getAsString())) return RestApi.status("400", "text holds a blocked word");
            }
            return RestApi.ok();
        });
        api.rest.put("/community/v2/gic/myLicensingLimitInfo", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject d = new JsonObject();
            d.addProperty("salesCountMonthly", Store.count(store.resources.values(), x -> r.viewer.equals(str(x, "_uploader")) && x.has("_forSale")));
            d.addProperty("disableLicensing", false);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/community/v2/upload/uploadToContestsAndTribes", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            for (String category : r.p("categoryIds").split(",")) {
                if (category.isBlank()) continue;
                JsonObject answer = delegate(r, "/contest/v4/data/joinWithExist", "contestCategoryId", category.trim(), "photoIds", r.p("resourceId"));
                if (!"200".equals(str(answer, "status"))) return answer;
            }
            for (String tribe : r.p("tribeIds").split(",")) {
                if (tribe.isBlank()) continue;
                JsonObject answer = delegate(r, "/community/tribe/uploadForPersonal", "tribeId", tribe.trim(), "photoIds", r.p("resourceId"));
                if (!"200".equals(str(answer, "status"))) return answer;
            }
            return RestApi.ok();
        });
    }

    /** Answers as another route would for the same viewer with these parameters. */
    private JsonObject delegate(RestApi.Req r, String path, String... params) {
        RestApi.Req sub = new RestApi.Req();
        sub.viewer = r.viewer;
        sub.path = path;
        for (int i = 0; i < params.length; i += 2) sub.params.put(params[i], params[i + 1]);
        return api.rest.get(path).apply(sub);
    }

    /** The viewer's own, undeleted work of the path's id, or null. */
    private JsonObject ownWork(RestApi.Req r) {
        JsonObject res = r.viewer == null ? null : store.resources.get(r.pathParam);
        return res == null || res.has("_deleted") || !r.viewer.equals(str(res, "_uploader")) ? null : res;
    }

    private JsonObject save(RestApi.Req r, Function<JsonElement, JsonObject> saver) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        if (r.p("jsonData").isBlank()) return RestApi.status("400", "jsonData required");
        return saver.apply(JsonParser.parseString(r.p("jsonData")));
    }

    /** Creates (or publishes the viewer's uploaded draft of) one work from the upload fields. */
    private JsonObject put(RestApi.Req r, JsonObject in, String type) {
        String id = str(in, "id");
        JsonObject res = id.isEmpty() ? null : store.resources.get(id);
        if (res == null || !r.viewer.equals(str(res, "_uploader"))) {
            id = res == null && r.viewer.equals(api.uploadIds.get(id)) ? id : store.newId(type.substring(0, 1).toLowerCase());
            res = new JsonObject();
            res.addProperty("id", id);
            store.resources.put(id, res);
        }
        res.addProperty("__typename", type);
        res.addProperty("_uploader", r.viewer);
        res.remove("_draft");
        res.addProperty("title", str(in, "title"));
        res.addProperty("description", str(in, "description"));
        res.addProperty("category", api.categoryValue(str(in, "categoryId")));
        res.addProperty("privacy", "private".equals(str(in, "openState")) ? "PRIVATE" : "PUBLIC");
        if (in.has("width")) res.addProperty("width", in.get("width").getAsInt());
        if (in.has("height")) res.addProperty("height", in.get("height").getAsInt());
        JsonArray keywords = new JsonArray();
        for (String t : str(in, "tags").split(",")) if (!t.isBlank()) keywords.add(t.trim());
        res.add("keywords", keywords);
        String file = fileOf(str(in, "url"));
        if (file != null) res.addProperty("_file", file);
        res.addProperty("uploadedAt", Store.now());
        return res;
    }

    /** The stored object behind an upload's url (<base>/files/<key>), or null. */
    private String fileOf(String url) {
        String prefix = store.baseUrl + "/files/";
        return url.startsWith(prefix) ? url.substring(prefix.length()) : null;
    }

    /** A step on a work's usage records (the list, its price, its order), for the work's uploader alone. */
    private JsonObject usageStep(RestApi.Req r, String resourceId, Function<JsonObject, JsonObject> step) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        JsonObject res = store.resources.get(resourceId);
        if (res == null || res.has("_deleted")) return RestApi.status("404", "resource not found");
        if (!r.viewer.equals(str(res, "_uploader"))) return RestApi.status("403", "not your work");
        return step.apply(res);
    }

    private JsonObject report(RestApi.Req r, String targetId, String type) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        if ("USER".equals(type) ? !store.users.containsKey(targetId) : store.likeable(targetId) == null) return RestApi.status("404", "not found");
        JsonObject rep = new JsonObject();
        rep.addProperty("reporter", r.viewer);
        rep.addProperty("resourceId", targetId);
        rep.addProperty("resourceType", "USER".equals(type) ? type : Store.typeOf(store.likeable(targetId)));
        rep.addProperty("reason", r.p("reason"));
        store.reports.put(store.newId("rep"), rep);
        return RestApi.ok();
    }

    /** A group photo's or story's detail (com.velsavik.sdk.models.photodetails.ResourceDetail) with its photos. */
    private JsonObject detail(RestApi.Req r, String id, String type) {
        JsonObject res = store.resources.get(id);
        boolean visible = res != null && !res.has("_deleted") && type.equals(str(res, "__typename"))
                && (!"PRIVATE".equals(str(res, "privacy")) || str(res, "_uploader").equals(r.viewer));
        if (!visible) return RestApi.status("404", "resource not found");
        JsonObject d = work(api, res, r.viewer);
        JsonArray photos = new JsonArray();
        JsonArray items = res.has("_photos") ? res.getAsJsonArray("_photos") : res.has("_items") ? res.getAsJsonArray("_items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.isJsonPrimitive() ? store.resources.get(e.getAsString()) : e.getAsJsonObject();
            if (item == null || item.has("_deleted")) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", e.isJsonPrimitive() ? e.getAsString() : str(item, "id"));
            p.addProperty("type", e.isJsonPrimitive() ? "photo" : str(item, "type"));
            p.addProperty("description", str(item, "description"));
            p.addProperty("width", item.has("width") ? item.get("width").getAsInt() : 0);
            p.addProperty("height", item.has("height") ? item.get("height").getAsInt() : 0);
            String img = e.isJsonPrimitive() ? store.imageUrl(item) : str(item, "url");
            if (!img.isEmpty()) {
                JsonObject url = new JsonObject();
                for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) url.addProperty(k, img);
                p.add("url", url);
            }
            if (e.isJsonPrimitive() && str(res, "_uploader").equals(r.viewer)) {
                // Each original, which the uploader alone may download.
                p.addProperty("downLoadUrl", img);
                p.addProperty("contentLength", api.imageLength(item));
            }
            photos.add(p);
        }
        d.add("photos", photos);
        d.addProperty("photoCount", photos.size());
        JsonObject o = RestApi.ok();
        o.add("data", d);
        return o;
    }

    /** A work in the older code's shape: RestApi.oldResource with the story type, repost state and the uploader's follow state. */
    static JsonObject work(RestApi api, JsonObject res, String viewer) {
        JsonObject o = api.oldResource(res, viewer);
        o.addProperty("resourceType", typeCode(res));
        JsonArray reposts = res.has("_reposts") ? res.getAsJsonArray("_reposts") : new JsonArray();
        o.addProperty("userPictureShareedCount", reposts.size());
        o.addProperty("userPictureShareState", viewer != null && reposts.contains(new JsonPrimitive(viewer)));
        String uploader = str(res, "_uploader");
        JsonObject info = o.getAsJsonObject("uploaderInfo");
        info.addProperty("userFolloweeState", viewer != null && api.store.follows.contains(viewer + "|" + uploader));
        info.addProperty("userFollowedState", viewer != null && api.store.follows.contains(uploader + "|" + viewer));
        info.addProperty("userFollowedCount", Store.count(api.store.follows, f -> f.endsWith("|" + uploader)));
        o.addProperty("isDraft", res.has("_draft") ? 1 : 0);
        return o;
    }

    /** The older code's resource type: 0 photo, 2 group photo, 3 story, 4 video. */
    static int typeCode(JsonObject res) {
        switch (str(res, "__typename")) {
            case "PhotoGroup": return 2;
            case "Graphic": return 3;
            case "Video": return 4;
            default: return 0;
        }
    }

    static boolean inGroup(Store store, String id) {
        return store.resources.values().stream().anyMatch(g -> g.has("_photos") && g.getAsJsonArray("_photos").contains(new JsonPrimitive(id)));
    }

    /** Who liked the work or comment, latest first. */
    private List<String> likers(String id) {
        List<String> ids = new ArrayList<>();
        for (String l : store.likes) if (l.endsWith("|" + id)) ids.add(0, l.substring(0, l.indexOf('|')));
        return ids;
    }

    private JsonArray people(RestApi.Req r, List<String> ids) {
        return people(api, r, ids);
    }

    /** One page (page from 1, size) of users in the older code's shape (UserFollow, PictureLikeedsEntity). */
    static JsonArray people(RestApi api, RestApi.Req r, List<String> ids) {
        Store store = api.store;
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            String id = ids.get(i);
            JsonObject p = api.userInfo(id);
            p.addProperty("about", str(store.users.get(id), "about"));
            p.addProperty("userFollowedCount", Store.count(store.follows, f -> f.endsWith("|" + id)));
            p.addProperty("userFolloweeCount", Store.count(store.follows, f -> f.startsWith(id + "|")));
            p.addProperty("userFolloweeState", r.viewer != null && store.follows.contains(r.viewer + "|" + id));
            p.addProperty("userFollowedState", r.viewer != null && store.follows.contains(id + "|" + r.viewer));
            out.add(p);
        }
        return out;
    }
}
