/*
 * Answers the gallery and tribe REST routes from in-memory JSON. The constructor loads the tribe
 * records from tribes.json into the tribes map and registers each handler in api.rest. The
 * handlers read and change those records along with the galleries, resources, users and follows
 * held by the shared Store. Gallery edits pass through mayEdit, and most tribe changes pass
 * through tribeAction, which checks sign-in and that the tribe exists; adminAction adds a
 * leader-or-administrator check on top of that. Most list routes cut their results with page,
 * using the page and size parameters.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The older REST endpoints of galleries (sets) and tribes, added to RestApi; part of the server stand-in (see StubServers).
 * Galleries live in the Store's shared galleries map (the GraphQL side's records; old privacy 2 is "PRIVATE", cover is the first item).
 */
final class RestSetsTribes {
    private final RestApi api;
    private final Store store;
    /**
     * Tribes by id (seed: stubs/data/tribes.json): name, watchword, introduce, city, qualify, avatar, leader, admins,
     * members (user id to "JOIN" or "VERIFING"), works (resource id to "pass", or "reject" once an administrator took it out), followers, top
     * (users who put it first among their tribes), createdTime, recommended (the photographers its administrators recommend), wonderfulGroups
     * (the administrators' named selections of its works: id, title, createdTime, works as resource id to the time it was added).
     */
    private final Map<String, JsonObject> tribes = new java.util.LinkedHashMap<>();

    RestSetsTribes(RestApi api) {
        this.api = api;
        this.store = api.store;
        for (JsonElement e : Store.read(store.dataDir.resolve("tribes.json")).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            for (String k : new String[]{"followers", "top", "recommended", "wonderfulGroups"}) if (!t.has(k)) t.add(k, new JsonArray());
            tribes.put(str(t, "id"), t);
        }
        sets();
        tribes();
        api.rest.put("/community/user-details/{id}/set", this::userSets);
    }

    // region routes keyed by an id in the middle of the path
    /** Registers /community/set/{id}/<name>: the action on the gallery whose id the path holds. */
    private void setAction(String name, BiFunction<RestApi.Req, JsonObject, JsonObject> action) {
        api.rest.put("/community/set/{id}/" + name, r -> {
            JsonObject g = store.galleries.get(r.pathParam);
            if (g == null) return RestApi.status("404", "gallery not found");
            return action.apply(r, g);
        });
    }
    // endregion

    // region galleries (sets)
    private void sets() {
        api.rest.put("/community/set/add", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject in = jsonData(r);
            String title = str(in, "title").trim();
            if (title.isEmpty()) return RestApi.status("400", "gallery title required");
            String tribeId = r.p("tribeId").isEmpty() ? str(in, "tribeId") : r.p("tribeId");
            if (!tribeId.isEmpty() && !isAdmin(tribeId, r.viewer)) return RestApi.status("403", "not an administrator of the tribe");
            String id = store.newId("gal");
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("name", title);
            g.addProperty("description", str(in, "description"));
            g.addProperty("_creator", r.viewer);
            g.addProperty("privacy", privacy(in));
            g.addProperty("kind", "NORMAL");
            g.addProperty("status", "ACTIVE");
            g.addProperty("updatedAt", Store.now());
            g.addProperty("_tags", str(in, "tags"));
            g.add("_items", new JsonArray());
            if (!tribeId.isEmpty()) g.addProperty("_tribe", tribeId);
            store.galleries.put(id, g);
            for (String item : ids(str(in, "addIds"))) if (store.resources.containsKey(item)) g.getAsJsonArray("_items").add(item);
            JsonObject o = RestApi.ok();
            o.add("data", personalGallery(g, ""));
            return o;
        });
        setAction("update-pics", (r, g) -> {
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            JsonArray items = g.getAsJsonArray("_items");
            for (String id : ids(r.p("addIds"))) {
                if (!store.resources.containsKey(id)) return RestApi.status("404", "resource not found");
                if (!items.contains(new JsonPrimitive(id))) items.add(id);
            }
            for (String id : ids(r.p("deleteIds"))) items.remove(new JsonPrimitive(id));
            List<String> sorted = ids(r.p("sortIds"));
            if (!sorted.isEmpty()) {
                // The ids of the moved range in their new order: they take the places the same ids held.
                List<Integer> places = new ArrayList<>();
                for (String id : sorted) {
                    int at = items.asList().indexOf(new JsonPrimitive(id));
                    if (at < 0) return RestApi.status("404", "resource not in the gallery");
                    places.add(at);
                }
                Collections.sort(places);
                for (int i = 0; i < places.size(); i++) items.set(places.get(i), new JsonPrimitive(sorted.get(i)));
            }
            g.addProperty("updatedAt", Store.now());
            return RestApi.ok();
        });
        setAction("details", (r, g) -> {
            if (!visible(g, r.viewer)) return RestApi.status("404", "gallery not found");
            JsonObject o = RestApi.ok();
            o.add("data", setDetail(g, r.viewer));
            return o;
        });
        setAction("photos", (r, g) -> {
            if (!visible(g, r.viewer)) return RestApi.status("404", "gallery not found");
            List<String> items = new ArrayList<>(store.items(g));
            items.removeIf(id -> store.resources.get(id) == null || store.resources.get(id).has("_deleted"));
            JsonArray data = new JsonArray();
            for (String id : page(items, r)) data.add(api.oldResource(store.resources.get(id), r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        setAction("uploaders", (r, g) -> {
            List<String> people = new ArrayList<>();
            for (String item : store.items(g)) {
                String u = str(store.resources.get(item), "_uploader");
                if (!u.isEmpty() && !people.contains(u)) people.add(u);
            }
            JsonArray data = new JsonArray();
            for (String u : page(people, r)) {
                JsonObject p = api.userInfo(u);
                p.addProperty("userFollowedState", r.viewer != null && store.follows.contains(r.viewer + "|" + u));
                data.add(p);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        setAction("update", (r, g) -> {
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            JsonObject in = jsonData(r);
            if (in.has("title")) {
                if (str(in, "title").trim().isEmpty()) return RestApi.status("400", "gallery title required");
                g.addProperty("name", str(in, "title").trim());
            }
            if (in.has("description")) g.addProperty("description", str(in, "description"));
            if (in.has("tags")) g.addProperty("_tags", str(in, "tags"));
            if (in.has("privacy")) g.addProperty("privacy", privacy(in));
            g.addProperty("updatedAt", Store.now());
            return RestApi.ok();
        });
        setAction("delete", (r, g) -> {
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            store.galleries.remove(str(g, "id"));
            return RestApi.ok();
        });
        setAction("setcover", (r, g) -> {
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            JsonArray items = g.getAsJsonArray("_items");
            JsonPrimitive cover = new JsonPrimitive(r.p("photoId"));
            if (!items.remove(cover)) return RestApi.status("404", "resource not in the gallery");
            JsonArray reordered = new JsonArray();
            reordered.add(cover);
            reordered.addAll(items);
            g.add("_items", reordered);
            JsonObject o = RestApi.ok();
            o.add("url", cover(g));
            return o;
        });
        setAction("setTop", (r, g) -> {
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            g.addProperty("_top", System.currentTimeMillis());
            return RestApi.ok();
        });
    }

    /** GET /community/user-details/{userId}/set: the user's own galleries (the private ones to the user alone), newest first. */
    private JsonObject userSets(RestApi.Req r) {
        String userId = r.pathParam;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : store.galleries.values()) {
            if (userId.equals(str(g, "_creator")) && !g.has("_tribe") && visible(g, r.viewer)) mine.add(g);
        }
        Collections.reverse(mine);
        mine.sort((a, b) -> Long.compare(b.has("_top") ? b.get("_top").getAsLong() : 0, a.has("_top") ? a.get("_top").getAsLong() : 0));
        JsonArray data = new JsonArray();
        for (JsonObject g : page(mine, r)) data.add(personalGallery(g, r.p("photoId")));
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }

    /** A gallery as com.velsavik.sdk.models.gallery.PersonalGallery; pictureSetedState tells whether it holds photoId. */
    private JsonObject personalGallery(JsonObject g, String photoId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "id"));
        o.addProperty("title", str(g, "name"));
        o.addProperty("uploaderId", str(g, "_creator"));
        o.addProperty("createdTime", java.time.Instant.parse(str(g, "updatedAt")).toEpochMilli());
        o.addProperty("pictureSetedState", !photoId.isEmpty() && store.items(g).contains(photoId));
        o.addProperty("privacy", "PRIVATE".equals(str(g, "privacy")) ? 2 : 0);
        o.addProperty("resourceType", 10);
        o.addProperty("setSetCount", store.items(g).size());
        o.add("url", cover(g));
        return o;
    }

    /** A gallery as com.velsavik.sdk.models.photodetails.ResourceDetail. */
    private JsonObject setDetail(JsonObject g, String viewer) {
        String id = str(g, "id");
        JsonObject o = personalGallery(g, "");
        o.addProperty("description", str(g, "description"));
        o.addProperty("tags", str(g, "_tags"));
        o.addProperty("uploaderName", str(store.users.get(str(g, "_creator")), "nickname"));
        o.add("uploaderInfo", api.userInfo(str(g, "_creator")));
        o.addProperty("createdDate", o.get("createdTime").getAsLong());
        o.addProperty("photoCount", store.items(g).size());
        o.addProperty("pictureLikeedCount", store.likeCount(id));
        o.addProperty("userLikerState", store.liked(viewer, id));
        o.addProperty("commentCount", Store.count(store.comments.values(), c -> id.equals(str(c, "_resourceId")) && !c.has("_deleted")));
        o.addProperty("uploaderCount", store.items(g).stream().map(item -> str(store.resources.get(item), "_uploader")).distinct().count());
        return o;
    }

    /** The cover's urls (com.velsavik.sdk.models.url.CoverUrl): the first item's image, none for an empty gallery. */
    private JsonObject cover(JsonObject g) {
        JsonObject url = new JsonObject();
        List<String> items = store.items(g);
        JsonObject first = items.isEmpty() ? null : store.resources.get(items.get(0));
        if (first == null) return url;
        url.addProperty("id", str(first, "id"));
        for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) url.addProperty(k, store.imageUrl(first));
        return url;
    }

    private boolean visible(JsonObject g, String viewer) {
        return !"PRIVATE".equals(str(g, "privacy")) || str(g, "_creator").equals(viewer);
    }

    /** The creator edits a personal gallery; a tribe's administrators edit the tribe's. */
    private JsonObject mayEdit(RestApi.Req r, JsonObject g) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        boolean allowed = g.has("_tribe") ? isAdmin(str(g, "_tribe"), r.viewer) : r.viewer.equals(str(g, "_creator"));
        return allowed ? null : RestApi.status("403", "not your gallery");
    }

    /** Old privacy: 2 private, else public. */
    private static String privacy(JsonObject in) {
        return "2".equals(str(in, "privacy")) ? "PRIVATE" : "PUBLIC";
    }

    private static JsonObject jsonData(RestApi.Req r) {
        String json = r.p("jsonData");
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }
    // endregion

    // region tribes
    private void tribes() {
        api.rest.put("/community/tribe/home", r -> tribeList(r, new ArrayList<>(tribes.values())));
        api.rest.put("/community/tribe/foundRecommendTribesV2", r -> {
            // Tribes the viewer has not joined nor applied to, three a page; lastPage 1 on the last page.
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject t : tribes.values()) if ("UNJOIN".equals(joinState(t, r.viewer))) open.add(t);
            JsonObject o = tribeList(r, open);
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            int pageNo = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            o.addProperty("lastPage", pageNo * size >= open.size() ? 1 : 0);
            return o;
        });
        api.rest.put("/community/searchv2/tribe", r -> {
            // RestDiscover hands on /community/searchv2 of searchType tribe: tribes whose name, watchword or introduction hold the key.
            String key = r.p("key").trim().toLowerCase(java.util.Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : tribes.values()) {
                if ((str(t, "name") + " " + str(t, "watchword") + " " + str(t, "introduce")).toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(t);
            }
            return tribeList(r, found);
        });
        api.rest.put("/community/tribe/foundTribes/rankList", r -> {
            // Most works first.
            List<JsonObject> ranked = new ArrayList<>(tribes.values());
            ranked.sort((a, b) -> Integer.compare(works(b, "pass").size(), works(a, "pass").size()));
            return tribeList(r, ranked);
        });
        api.rest.put("/community/tribe/foundPageData", r -> {
            List<JsonObject> all = new ArrayList<>(tribes.values());
            List<JsonObject> newest = new ArrayList<>(all);
            newest.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject t : all) if ("UNJOIN".equals(joinState(t, r.viewer))) open.add(t);
            // One section a list (DiscoverTribeAdapter shows a section by the list it holds); contests are not tribes' state here.
            JsonArray data = new JsonArray();
            String[] names = {"recommendTribes", "hotTribes", "newTribes", "rankTribes"};
            List<JsonObject> ranked = new ArrayList<>(all);
            ranked.sort((a, b) -> Integer.compare(works(b, "pass").size(), works(a, "pass").size()));
            List<List<JsonObject>> lists = List.of(open, all, newest, ranked);
            for (int i = 0; i < names.length; i++) {
                JsonObject section = new JsonObject();
                section.add(names[i], tribeArray(lists.get(i), r.viewer));
                data.add(section);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/tribe/join", r -> tribeAction(r, (t, me) -> {
            if (!"UNJOIN".equals(joinState(t, me))) return RestApi.status("400", "already joined or applied");
            t.getAsJsonObject("members").addProperty(me, "VERIFING");
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/quit", r -> tribeAction(r, (t, me) -> {
            if (me.equals(str(t, "leader"))) return RestApi.status("400", "the leader cannot quit");
            t.getAsJsonObject("members").remove(me);
            t.getAsJsonArray("admins").remove(new JsonPrimitive(me));
            t.getAsJsonArray("top").remove(new JsonPrimitive(me));
            return RestApi.ok();
        }));
        for (String p : new String[]{"/community/tribe/v3/follow", "/community/tribe/v3/unfollow"}) {
            api.rest.put(p, r -> tribeAction(r, (t, me) -> {
                JsonArray followers = t.getAsJsonArray("followers");
                followers.remove(new JsonPrimitive(me));
                if (p.endsWith("/follow")) followers.add(me);
                return RestApi.ok();
            }));
        }
        api.rest.put("/community/tribe/tribeDetailApp", r -> {
            JsonObject t = tribes.get(r.p("tribeId"));
            if (t == null) return RestApi.status("404", "tribe not found");
            JsonObject tribe = tribeV2(t, r.viewer);
            tribe.add("indexData", indexData(t, r.viewer));
            JsonObject data = new JsonObject();
            data.add("tribe", tribe);
            data.addProperty("joinState", joinState(t, r.viewer));
            data.addProperty("userRole", role(t, r.viewer));
            data.addProperty("followState", r.viewer != null && t.getAsJsonArray("followers").contains(new JsonPrimitive(r.viewer)));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/tribe/myTribes", r -> {
            // The joined tribes of queryId (the viewer when absent), the ones the viewer put first at the top.
            String user = r.p("queryId").isEmpty() ? r.viewer : r.p("queryId");
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject t : tribes.values()) if ("JOIN".equals(joinState(t, user))) joined.add(t);
            Collections.reverse(joined);
            joined.sort((a, b) -> Boolean.compare(isTop(b, user), isTop(a, user)));
            return tribeList(r, joined);
        });
        api.rest.put("/community/tribe/v3/topMyTribe", r -> tribeAction(r, (t, me) -> {
            if (!"JOIN".equals(joinState(t, me))) return RestApi.status("403", "not a member of the tribe");
            for (JsonObject other : tribes.values()) other.getAsJsonArray("top").remove(new JsonPrimitive(me));
            t.getAsJsonArray("top").add(me);
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/v3/listTribeCommonPhotos", r -> {
            // The tribe's works of one kind (tribeResourceType photo, group or graphic), newest first.
            JsonObject t = tribes.get(r.p("tribeId"));
            if (t == null) return RestApi.status("404", "tribe not found");
            String type = "group".equals(r.p("tribeResourceType")) ? "PhotoGroup" : "graphic".equals(r.p("tribeResourceType")) ? "Graphic" : "Photo";
            List<String> ids = new ArrayList<>();
            for (String id : works(t, "pass")) if (type.equals(str(store.resources.get(id), "__typename"))) ids.add(id);
            ids.sort(Comparator.comparingLong((String id) -> RestApi.epoch(store.resources.get(id))).reversed());
            JsonArray data = new JsonArray();
            for (String id : page(ids, r)) data.add(RestWorks.work(api, store.resources.get(id), r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/tribe/getPersonalRes", r -> {
            // The viewer's own works of the asked type (photo, group, graphic) that may go to the tribe, newest first.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String type = "group".equals(r.p("tribeResourceType")) ? "PhotoGroup" : "graphic".equals(r.p("tribeResourceType")) ? "Graphic" : "Photo";
            List<String> ids = store.resourceIds(r.viewer, x -> r.viewer.equals(str(x, "_uploader")) && type.equals(str(x, "__typename"))
                    && str(x, "title").toLowerCase().contains(r.p("searchKey").toLowerCase()));
            JsonArray data = new JsonArray();
            for (String id : page(ids, r)) data.add(api.oldResource(store.resources.get(id), r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/tribe/uploadForPersonal", r -> tribeAction(r, (t, me) -> {
            if (!"JOIN".equals(joinState(t, me))) return RestApi.status("403", "not a member of the tribe");
            List<String> ids = ids(r.p("photoIds"));
            if (ids.isEmpty()) return RestApi.status("400", "no works chosen");
            for (String id : ids) {
                if (!me.equals(str(store.resources.get(id), "_uploader"))) return RestApi.status("403", "not your work");
            }
            for (String id : ids) if (!t.getAsJsonObject("works").has(id)) t.getAsJsonObject("works").addProperty(id, "pass");
            return RestApi.ok();
        }));
        tribeAdmin();
        tribeSets();
        wonderful();
    }

    private void tribeAdmin() {
        api.rest.put("/community/tribe/admin/v3/listResources", r -> adminAction(r, t -> {
            // The tribe's works (contributions go in at once; an administrator takes them out), within beginTime..endTime when given;
            // a bound not given is answered as the one the listed works span.
            long begin = r.p("beginTime").isEmpty() ? 0 : Long.parseLong(r.p("beginTime"));
            long end = r.p("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("endTime"));
            List<String> pending = new ArrayList<>();
            long first = Long.MAX_VALUE, last = 0;
            for (String id : works(t, "pass")) {
                long at = RestApi.epoch(store.resources.get(id));
                if (at >= begin && at <= end) {
                    pending.add(id);
                    first = Math.min(first, at);
                    last = Math.max(last, at);
                }
            }
            JsonArray data = new JsonArray();
            for (String id : page(pending, r)) data.add(api.oldResource(store.resources.get(id), r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            o.addProperty("beginTime", r.p("beginTime").isEmpty() && !pending.isEmpty() ? first : begin);
            o.addProperty("endTime", end == Long.MAX_VALUE ? last : end);
            return o;
        }));
        api.rest.put("/community/tribe/admin/resQuitTribe", r -> adminAction(r, t -> {
            for (String id : ids(r.p("resourceIds"))) if (t.getAsJsonObject("works").has(id)) t.getAsJsonObject("works").addProperty(id, "reject");
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/admin/approveUsers", r -> adminAction(r, t -> {
            for (String u : ids(r.p("userIds"))) if ("VERIFING".equals(joinState(t, u))) t.getAsJsonObject("members").addProperty(u, "JOIN");
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/admin/rejectUsers", r -> adminAction(r, t -> {
            for (String u : ids(r.p("userIds"))) if ("VERIFING".equals(joinState(t, u))) t.getAsJsonObject("members").remove(u);
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/admin/saveTribeApp", r -> adminAction(r, t -> {
            JsonObject in = jsonData(r);
            for (String k : new String[]{"city", "watchword", "introduce", "avatar"}) {
                if (!in.has(k)) continue;
                if (str(in, k).trim().isEmpty()) return RestApi.status("400", k + " must not be empty");
                t.addProperty(k, str(in, k).trim());
            }
            return RestApi.ok();
        }));
    }

    /** Tribe galleries: the newest unpublished one is "today's set"; publishing shows it on the tribe's page. */
    private void tribeSets() {
        api.rest.put("/community/tribe/todaySet", r -> adminAction(r, t -> {
            JsonObject today = todaySet(str(t, "id"));
            if (today == null) return RestApi.status("404", "no gallery to publish today");
            JsonObject o = RestApi.ok();
            o.addProperty("setId", str(today, "id"));
            return o;
        }));
        api.rest.put("/community/tribe/admin/v4/publish", r -> adminAction(r, t -> {
            JsonObject today = todaySet(str(t, "id"));
            if (today == null) return RestApi.status("404", "no gallery to publish today");
            if (store.items(today).size() < 2) return RestApi.status("400", "too few photos to publish");
            today.addProperty("_published", System.currentTimeMillis());
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/deleteTodaySet", r -> {
            JsonObject g = store.galleries.get(r.p("setId"));
            if (g == null || !g.has("_tribe")) return RestApi.status("404", "gallery not found");
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            store.galleries.remove(r.p("setId"));
            return RestApi.ok();
        });
        api.rest.put("/community/tribe/deleteTodaySetResource", r -> {
            JsonObject g = store.galleries.get(r.p("setId"));
            if (g == null || !g.has("_tribe")) return RestApi.status("404", "gallery not found");
            JsonObject denied = mayEdit(r, g);
            if (denied != null) return denied;
            if (!g.getAsJsonArray("_items").remove(new JsonPrimitive(r.p("resourceId")))) return RestApi.status("404", "resource not in the gallery");
            return RestApi.ok();
        });
        api.rest.put("/community/tribe/admin/v4/cardSortSave", r -> adminAction(r, t -> {
            JsonArray order = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.p("cardJson").isEmpty() ? "[]" : r.p("cardJson")).getAsJsonArray()) {
                order.add(str(e.getAsJsonObject(), "name"));
            }
            t.add("cards", order);
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/usersv2", r -> people(r, "JOIN"));
        api.rest.put("/community/tribe/admins", r -> people(r, "admins"));
    }

    /** Wonderful groups (the administrators' selections of the tribe's works) and the photographers they recommend. */
    private void wonderful() {
        api.rest.put("/community/tribe/admin/v3/listTribeWonderfulGroups", r -> adminAction(r, t -> {
            // Newest first, as TribeGalleryWonderfulGroup; alreadyChoosed tells whether the group holds resourceId.
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("wonderfulGroups")) groups.add(e.getAsJsonObject());
            Collections.reverse(groups);
            JsonArray data = new JsonArray();
            for (JsonObject g : page(groups, r)) {
                JsonObject o = wonderfulGroup(t, g);
                o.addProperty("alreadyChoosed", g.getAsJsonObject("works").has(r.p("resourceId")));
                data.add(o);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        }));
        api.rest.put("/community/tribe/admin/v3/createTribeWonderfulGroup", r -> adminAction(r, t -> {
            if (r.p("title").trim().isEmpty()) return RestApi.status("400", "group title required");
            JsonObject g = new JsonObject();
            g.addProperty("id", store.newId("wg"));
            g.addProperty("title", r.p("title").trim());
            g.addProperty("createdTime", System.currentTimeMillis());
            g.add("works", new JsonObject());
            t.getAsJsonArray("wonderfulGroups").add(g);
            return RestApi.ok();
        }));
        for (String action : new String[]{"addResourceToWonderfulGroup", "cancelWonderfulResources"}) {
            api.rest.put("/community/tribe/admin/v3/" + action, r -> adminAction(r, t -> {
                JsonObject g = group(t, r.p("tribeWonderfulGroupId"));
                if (g == null) return RestApi.status("404", "wonderful group not found");
                JsonObject works = g.getAsJsonObject("works");
                for (String id : ids(r.p("resourceIds"))) {
                    if (action.startsWith("cancel")) works.remove(id);
                    else if (!works(t, "pass").contains(id)) return RestApi.status("400", "not a work of the tribe");
                    else if (!works.has(id)) works.addProperty(id, System.currentTimeMillis());
                }
                return RestApi.ok();
            }));
        }
        // A group's works, the last added first: the administrators' view and the tribe page's.
        api.rest.put("/community/tribe/admin/v3/listTribeWonderfulGroupResources", r -> adminAction(r, t -> groupResources(r, t)));
        api.rest.put("/community/tribe/listTribeWonderfulGroupPhotosV2", r -> {
            JsonObject t = tribes.get(r.p("tribeId"));
            return t == null ? RestApi.status("404", "tribe not found") : groupResources(r, t);
        });
        api.rest.put("/community/tribe/v3/listTribeWonderfulGroupsV2", r -> {
            // The recommended photographers (groupType user) as TribeWonderful; the tribe holds no contests to recommend.
            JsonObject t = tribes.get(r.p("tribeId"));
            if (t == null) return RestApi.status("404", "tribe not found");
            JsonArray data = new JsonArray();
            for (String u : "user".equals(r.p("groupType")) ? page(recommended(t), r) : List.<String>of()) {
                JsonObject w = new JsonObject();
                w.add("user", member(t, u, r.viewer));
                data.add(w);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/tribe/admin/v3/search", r -> adminAction(r, t -> {
            // Members whose nickname holds the key, to recommend (wonderfulType user); inHome when they already are.
            String key = r.p("key").trim().toLowerCase(java.util.Locale.ROOT);
            List<String> found = new ArrayList<>();
            for (String u : t.getAsJsonObject("members").keySet()) {
                if ("user".equals(r.p("wonderfulType")) && "JOIN".equals(joinState(t, u))
                        && str(store.users.get(u), "nickname").toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(u);
            }
            JsonArray data = new JsonArray();
            for (String u : page(found, r)) {
                JsonObject p = member(t, u, r.viewer);
                p.addProperty("inHome", recommended(t).contains(u));
                data.add(p);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        }));
        api.rest.put("/community/tribe/admin/v3/addToHome", r -> adminAction(r, t -> {
            if (!"user".equals(r.p("wonderfulType"))) return RestApi.status("400", "unknown wonderfulType");
            JsonArray recommended = t.getAsJsonArray("recommended");
            for (String u : ids(r.p("targetIds"))) if (!"JOIN".equals(joinState(t, u))) return RestApi.status("400", "not a member of the tribe");
            for (String u : ids(r.p("targetIds"))) if (!recommended.contains(new JsonPrimitive(u))) recommended.add(u);
            return RestApi.ok();
        }));
        api.rest.put("/community/tribe/admin/v3/deleteTribeWonderfulGroup", r -> adminAction(r, t -> {
            if (!"user".equals(r.p("wonderfulType"))) return RestApi.status("400", "unknown wonderfulType");
            t.getAsJsonArray("recommended").remove(new JsonPrimitive(r.p("targetId")));
            return RestApi.ok();
        }));
    }

    private JsonObject groupResources(RestApi.Req r, JsonObject t) {
        JsonObject g = group(t, r.p("tribeWonderfulGroupId"));
        if (g == null) return RestApi.status("404", "wonderful group not found");
        JsonArray data = new JsonArray();
        for (String id : page(groupWorks(t, g), r)) data.add(api.oldResource(store.resources.get(id), r.viewer));
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject group(JsonObject t, String id) {
        for (JsonElement e : t.getAsJsonArray("wonderfulGroups")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The group's works still in the tribe, the last added first. */
    private List<String> groupWorks(JsonObject t, JsonObject g) {
        List<String> ids = new ArrayList<>(g.getAsJsonObject("works").keySet());
        ids.retainAll(works(t, "pass"));
        Collections.reverse(ids);
        return ids;
    }

    /**
     * A group as com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup: its cover is the last added work; newPhotoNum counts the works
     * added since the tribe last published (admin/v4/publish).
     */
    private JsonObject wonderfulGroup(JsonObject t, JsonObject g) {
        List<String> ids = groupWorks(t, g);
        long published = 0;
        for (JsonObject s : store.galleries.values()) {
            if (str(t, "id").equals(str(s, "_tribe")) && s.has("_published")) published = Math.max(published, s.get("_published").getAsLong());
        }
        long updated = g.get("createdTime").getAsLong();
        int fresh = 0;
        for (String id : ids) {
            long added = g.getAsJsonObject("works").get(id).getAsLong();
            updated = Math.max(updated, added);
            if (added > published) fresh++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("tribeId", str(t, "id"));
        o.addProperty("id", str(g, "id"));
        o.addProperty("title", str(g, "title"));
        o.addProperty("type", "group");
        o.addProperty("createdTime", g.get("createdTime").getAsLong());
        o.addProperty("updateTime", updated);
        o.addProperty("newPhotoNum", fresh);
        JsonObject cover = new JsonObject();
        if (!ids.isEmpty()) {
            cover.addProperty("id", ids.get(0));
            for (String k : new String[]{"p1", "p2", "p4", "baseUrl"}) cover.addProperty(k, store.imageUrl(store.resources.get(ids.get(0))));
        }
        o.add("cover", cover);
        o.add("adminCover", cover);
        return o;
    }

    /** The recommended photographers who are still members. */
    private List<String> recommended(JsonObject t) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("recommended")) if ("JOIN".equals(joinState(t, e.getAsString()))) ids.add(e.getAsString());
        return ids;
    }

    /** The tribe's members (or its leader and administrators) as com.velsavik.sdk.models.people.People, a page of them. */
    private JsonObject people(RestApi.Req r, String which) {
        JsonObject t = tribes.get(r.p("tribeId"));
        if (t == null) return RestApi.status("404", "tribe not found");
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("members").entrySet()) {
            if ("JOIN".equals(e.getValue().getAsString()) && (!"admins".equals(which) || !"COMMON".equals(role(t, e.getKey())))) ids.add(e.getKey());
        }
        JsonArray data = new JsonArray();
        for (String id : page(ids, r)) data.add(member(t, id, r.viewer));
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }

    /**
     * A member of the tribe as com.velsavik.sdk.models.people.People, as the photographer card (PhotographerCardViewV2) reads it: the
     * role, the latest works (or the cover when there are none), works and followers, and the follows between the viewer and them.
     */
    private JsonObject member(JsonObject t, String id, String viewer) {
        JsonObject p = api.userInfo(id);
        p.addProperty("userType", role(t, id));
        p.addProperty("userRole", role(t, id));
        p.addProperty("userFolloweeState", viewer != null && store.follows.contains(viewer + "|" + id));  // the viewer follows them
        p.addProperty("userFollowedState", viewer != null && store.follows.contains(id + "|" + viewer));  // they follow the viewer
        p.addProperty("userFollowedCount", Store.count(store.follows, f -> f.endsWith("|" + id)));
        List<String> works = store.resourceIds(viewer, x -> id.equals(str(x, "_uploader")));
        p.addProperty("userUploaderCount", works.size());
        JsonArray last = new JsonArray();
        for (String w : works.subList(0, Math.min(3, works.size()))) last.add(api.oldResource(store.resources.get(w), viewer).get("url"));
        p.add("lastUploadPhotos", last);
        p.add("coverUrl", last.size() > 0 ? last.get(0) : new JsonObject());
        return p;
    }

    private JsonObject todaySet(String tribeId) {
        JsonObject today = null;
        for (JsonObject g : store.galleries.values()) if (tribeId.equals(str(g, "_tribe")) && !g.has("_published")) today = g;
        return today;
    }

    /** The tribe of tribeId and the signed-in viewer, handed to the action. */
    private JsonObject tribeAction(RestApi.Req r, BiFunction<JsonObject, String, JsonObject> action) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        JsonObject t = tribes.get(r.p("tribeId"));
        return t == null ? RestApi.status("404", "tribe not found") : action.apply(t, r.viewer);
    }

    private JsonObject adminAction(RestApi.Req r, java.util.function.Function<JsonObject, JsonObject> action) {
        return tribeAction(r, (t, me) -> isAdmin(str(t, "id"), me) ? action.apply(t) : RestApi.status("403", "not an administrator of the tribe"));
    }

    boolean isAdmin(String tribeId, String userId) {
        JsonObject t = tribes.get(tribeId);
        return t != null && userId != null && (userId.equals(str(t, "leader")) || t.getAsJsonArray("admins").contains(new JsonPrimitive(userId)));
    }

    private String joinState(JsonObject t, String userId) {
        String state = userId == null ? "" : str(t.getAsJsonObject("members"), userId);
        return state.isEmpty() ? "UNJOIN" : state;
    }

    /** leader, admin, COMMON (a member) or "" (no member), as TribeV2DetailHeaderView reads it. */
    private String role(JsonObject t, String userId) {
        if (userId == null || !"JOIN".equals(joinState(t, userId))) return "";
        return userId.equals(str(t, "leader")) ? "leader" : isAdmin(str(t, "id"), userId) ? "admin" : "COMMON";
    }

    private boolean isTop(JsonObject t, String userId) {
        return userId != null && t.getAsJsonArray("top").contains(new JsonPrimitive(userId));
    }

    private List<String> works(JsonObject t, String state) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("works").entrySet()) {
            JsonObject res = store.resources.get(e.getKey());
            if (state.equals(e.getValue().getAsString()) && res != null && !res.has("_deleted")) ids.add(e.getKey());
        }
        return ids;
    }

    private JsonObject tribeList(RestApi.Req r, List<JsonObject> list) {
        JsonObject o = RestApi.ok();
        o.add("data", tribeArray(page(list, r), r.viewer));
        return o;
    }

    private JsonArray tribeArray(List<JsonObject> list, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject t : list) a.add(tribeV2(t, viewer));
        return a;
    }

    /** A tribe as com.velsavik.sdk.models.tribev2.TribeV2. */
    private JsonObject tribeV2(JsonObject t, String viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "watchword", "introduce", "city", "qualify"}) o.addProperty(k, str(t, k));
        o.addProperty("leader", str(store.users.get(str(t, "leader")), "nickname"));
        o.addProperty("createdTime", t.get("createdTime").getAsLong());
        o.addProperty("status", "normal");
        o.addProperty("userNumber", Store.count(t.getAsJsonObject("members").entrySet(), e -> "JOIN".equals(e.getValue().getAsString())));
        o.addProperty("photoNumber", works(t, "pass").size());
        o.addProperty("contestNumber", 0);
        JsonObject avatar = new JsonObject();
        String img = t.has("avatar") ? str(t, "avatar") : store.baseUrl + "/img/tribe/" + str(t, "id") + ".png";
        for (String k : new String[]{"a1", "a4", "baseUrl"}) avatar.addProperty(k, img);
        o.add("avatar", avatar);
        o.addProperty("joinState", joinState(t, viewer));
        JsonArray wonderful = new JsonArray();  // the first works, as the ranking card shows them (TribeSet)
        for (String id : works(t, "pass")) {
            if (wonderful.size() == 5) break;
            JsonObject w = new JsonObject();
            w.addProperty("id", id);
            w.addProperty("title", str(store.resources.get(id), "title"));
            JsonObject url = new JsonObject();
            for (String k : new String[]{"p1", "p2", "p4", "baseUrl"}) url.addProperty(k, store.imageUrl(store.resources.get(id)));
            w.add("url", url);
            wonderful.add(w);
        }
        o.add("wonderfulPhotos", wonderful);
        return o;
    }

    /** The detail page's cards (TribeV2IndexData, one list each): administrators, recommended photographers, galleries, wonderful groups, works. */
    private JsonArray indexData(JsonObject t, String viewer) {
        JsonArray admins = new JsonArray();
        JsonArray recommendMembers = new JsonArray();
        for (String u : recommended(t)) recommendMembers.add(member(t, u, viewer));
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("members").entrySet()) {
            if (!"JOIN".equals(e.getValue().getAsString())) continue;
            JsonObject p = api.userInfo(e.getKey());
            String role = role(t, e.getKey());
            p.addProperty("userType", role);
            p.addProperty("userRole", role);
            if (!role.equals("COMMON")) admins.add(p);
        }
        JsonArray sets = new JsonArray();
        for (JsonObject g : store.galleries.values()) {
            if (!str(t, "id").equals(str(g, "_tribe")) || !g.has("_published")) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", str(g, "id"));
            s.addProperty("title", str(g, "name"));
            s.add("cover", cover(g));
            s.add("url", cover(g));
            s.addProperty("photoNum", store.items(g).size());
            s.addProperty("setSetCount", store.items(g).size());
            sets.add(s);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("wonderfulGroups")) {
            int works = groupWorks(t, e.getAsJsonObject()).size();
            if (works == 0) continue;
            JsonObject g = wonderfulGroup(t, e.getAsJsonObject());
            JsonObject s = new JsonObject();
            for (String k : new String[]{"id", "title"}) s.add(k, g.get(k));
            s.add("cover", g.get("cover"));
            s.add("url", g.get("cover"));
            s.addProperty("photoNum", works);
            s.addProperty("setSetCount", works);
            groups.add(s);
        }
        JsonArray photos = new JsonArray();
        for (String id : works(t, "pass")) photos.add(api.oldResource(store.resources.get(id), viewer));
        // In the order the administrators saved (cardSortSave names "resources" for the works), else as listed here.
        Map<String, JsonArray> lists = new java.util.LinkedHashMap<>();
        lists.put("members", admins);
        lists.put("recommendMembers", recommendMembers);
        lists.put("wonderfulSets", sets);
        lists.put("wonderfulGroups", groups);
        lists.put("photos", photos);
        List<String> order = new ArrayList<>();
        if (t.has("cards")) for (JsonElement e : t.getAsJsonArray("cards")) order.add("resources".equals(e.getAsString()) ? "photos" : e.getAsString());
        for (String name : lists.keySet()) if (!order.contains(name)) order.add(name);
        JsonArray cards = new JsonArray();
        for (String name : order) {
            if (!lists.containsKey(name)) continue;
            JsonObject card = new JsonObject();
            card.add(name, lists.get(name));
            cards.add(card);
        }
        return cards;
    }
    // endregion

    // region helpers
    private static List<String> ids(String commaSeparated) {
        List<String> l = new ArrayList<>();
        for (String id : commaSeparated.split(",")) if (!id.isBlank()) l.add(id.trim());
        return l;
    }

    /** The page of the list that "page" (from 1) and "size" (20) ask for. */
    private static <T> List<T> page(List<T> all, RestApi.Req r) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
    // endregion
}
