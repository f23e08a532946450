package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

/**
 * The older REST endpoints of discover, search, rankings and start popups, added to RestApi; part of the server
 * stand-in (see StubServers). Lists are ranked from the shared state (likes, comments, galleries, reposts, follows); a ranking
 * list ("photo-N", "user-N") is the current issue of ranking type N. A route whose caller reads a bare JSON list (the
 * older discover feeds, recommended photographers) returns an object whose only member "_list" is to be sent as the body.
 */
final class RestDiscover {
    private static final long WEEK = 7L * 86_400_000L;
    private static final int[] PHOTO_RANKINGS = {0, 1, 2, 3};   // share, comment, collection, hot sale
    private static final int[] USER_RANKINGS = {4, 5, 6, 7};    // hot, new, recommended, hot sale

    private final RestApi api;
    private final Store store;
    /** Last known position of each user (id -> {lat, lon}): seeded, then set by each nearby search that opens location. */
    private final Map<String, JsonObject> positions = new HashMap<>();
    /** The older GraphQL API's persisted queries: the id (sha256Hash) each query text came with, to that text. */
    private final Map<String, String> persistedQueries = new HashMap<>();
    /** Ranking types whose yearly rank the user has read, "user|type". */
    private final Set<String> readYearRanks = new HashSet<>();

    RestDiscover(RestApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("discover.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("positions").entrySet()) {
            positions.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sex").entrySet()) {
            JsonObject u = store.users.get(e.getKey());
            if (u != null && !u.has("_sex")) u.addProperty("_sex", e.getValue().getAsString());
        }
        discover();
        feeds();
        homeFeeds();
        rankings();
        search();
        nearby();
        hotRankings();
        popups(seed.getAsJsonObject("openStates"));
    }

    // region discover tab and category feeds
    private void discover() {
        api.rest.put("/community/category/cover/list/new", r -> {
            JsonObject data = new JsonObject();
            for (JsonElement e : store.categories) {
                String category = str(e.getAsJsonObject(), "value");
                data.add(api.restCategory(category), cover(api.restCategory(category), first(store.resourceIds(r.viewer, x -> category.equals(str(x, "category"))))));
            }
            List<String> all = store.resourceIds(r.viewer, x -> typeCode(x) != 3);
            data.add("fresh", cover("fresh", first(all)));
            data.add("recommend", cover("recommend", first(store.resourceIds(r.viewer, x -> x.has("editorsChoice") && x.get("editorsChoice").getAsBoolean()))));
            data.add("popular", cover("popular", first(ranked(all, this::likes))));
            data.add("riseup", cover("riseup", first(ranked(all, this::pulse))));
            data.add("imagetext", cover("imagetext", first(store.resourceIds(r.viewer, x -> typeCode(x) == 3))));
            data.add("share", rankingList("photo", 0, r.viewer));
            data.add("collection", rankingList("photo", 2, r.viewer));
            data.add("hotUser", rankingList("user", 4, r.viewer));
            data.add("newUser", rankingList("user", 5, r.viewer));
            data.add("recUser", rankingList("user", 6, r.viewer));
            data.add("hotsaleUser", rankingList("user", 7, r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
    }

    private void feeds() {
        // Bare lists of works (resourceType, category, page, size): popular by likes, editors' choice, hot by likes and
        // comments, rising by pulse, gallery covers, newest.
        feed("/community/discover/rating", r -> ranked(visible(r, x -> true), this::likes));
        feed("/community/discover/recommendTime", r -> visible(r, x -> x.has("editorsChoice") && x.get("editorsChoice").getAsBoolean()));
        feed("/community/discover/hotUpDate", r -> ranked(visible(r, x -> true), id -> likes(id) + comments(id)));
        feed("/community/discover/rankingRise", r -> ranked(visible(r, x -> true), this::pulse));
        feed("/community/discover/resCover", r -> visible(r, x -> store.galleries.values().stream()
                .anyMatch(g -> store.items(g).indexOf(str(x, "id")) == 0)));
        feed("/community/discover/created_date", r -> visible(r, x -> true));
        api.rest.put("/community/discover/recommendContests", r -> {
            // Contests still collecting works (ContestV3Result), newest first, read from the contests' own list route.
            RestApi.Req all = new RestApi.Req();
            all.viewer = r.viewer;
            all.path = "/contest/v4/data/list";
            all.params.put("size", String.valueOf(Integer.MAX_VALUE));
            List<JsonElement> open = new ArrayList<>();
            for (JsonElement c : api.rest.get(all.path).apply(all).getAsJsonArray("data")) {
                if (c.getAsJsonObject().get("state").getAsInt() == RestContests.COLLECTING) open.add(c);
            }
            JsonArray data = new JsonArray();
            for (JsonElement c : page(open, r)) data.add(c);
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/search/user", r -> {
            // Recommended photographers: most works first.
            JsonArray list = new JsonArray();
            for (String id : page(rankedUsers(6, r.viewer), r)) list.add(person(id, r.viewer));
            return bare(list);
        });
    }

    /** The home feed's tabs: the category tabs (/discover/tab) and For You (the older GraphQL API). */
    private void homeFeeds() {
        api.rest.put("/discover/tab", r -> {
            // A category tab (tabType recommend: editors' picks, fresh: photos and group photos, video, graphic: stories, set:
            // public galleries), newest first, as FeedData items; category narrows the works to one category.
            JsonArray data = new JsonArray();
            if ("set".equals(r.p("tabType"))) {
                List<JsonObject> sets = new ArrayList<>();
                for (JsonObject g : store.galleries.values()) {
                    if (!"PRIVATE".equals(str(g, "privacy")) && !g.has("_tribe") && !store.items(g).isEmpty()) sets.add(g);
                }
                sets.sort(Comparator.comparing((JsonObject g) -> str(g, "updatedAt")).reversed());
                for (JsonObject g : page(sets, r)) data.add(feedItem("set", str(g, "id"), set(g, r.viewer)));
            } else {
                int type = "video".equals(r.p("tabType")) ? 4 : "graphic".equals(r.p("tabType")) ? 3 : 0;
                String category = api.categoryValue(r.p("category"));
                boolean picks = "recommend".equals(r.p("tabType"));
                List<String> ids = store.resourceIds(r.viewer, x -> (type == 0 ? typeCode(x) == 0 || typeCode(x) == 2 : typeCode(x) == type)
                        && !RestWorks.inGroup(store, str(x, "id")) && (category.isEmpty() || category.equals(str(x, "category")))
                        && (!picks || x.has("editorsChoice") && x.get("editorsChoice").getAsBoolean()));
                String[] keys = {"photo", "", "groupPhoto", "graphic", "video"};
                for (String id : page(ids, r)) data.add(feedItem(keys[typeCode(store.resources.get(id))], id, work(id, r.viewer)));
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/apiv2/graphql", r -> {
            // The older GraphQL API (GraphqlManager: Apollo with automatic persisted queries). A query sent by its id alone is
            // known once its text came with that id; the answer goes under the query's root field.
            JsonObject body = "POST".equals(r.method) && r.body.length > 0
                    ? JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            String query = body.has("query") ? str(body, "query") : r.p("query");
            JsonElement extensions = body.has("extensions") ? body.get("extensions")
                    : JsonParser.parseString(r.p("extensions").isEmpty() ? "{}" : r.p("extensions"));
            JsonObject persisted = extensions.getAsJsonObject().getAsJsonObject("persistedQuery");
            if (persisted != null) {
                String hash = str(persisted, "sha256Hash");
                if (query.isEmpty()) query = persistedQueries.getOrDefault(hash, "");
                else persistedQueries.put(hash, query);
                if (query.isEmpty()) return graphqlError("PersistedQueryNotFound");
            }
            // Only the first field name after the query's first opening brace is read. The rest of
            // the selection set, any variables and any fragments are ignored, so the answer always
            // carries every field forYou builds, with __typename on each object. A GraphQL server
            // returns only the fields the query selects.
            java.util.regex.Matcher root = java.util.regex.Pattern.compile("\\{\\s*(\\w+)").matcher(query);
            String field = root.find() ? root.group(1) : "";
            if (!"forYouFeedContent".equals(field)) return graphqlError("unknown field " + field);
            JsonObject data = typed("Query");
            data.add(field, forYou(r.viewer));
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
    }

    private static JsonObject feedItem(String key, String id, JsonObject resource) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add(key, resource);
        return item;
    }

    /** A public gallery as the feed shows it: its detail (the gallery route's answer) with its first four photos. */
    private JsonObject set(JsonObject g, String viewer) {
        RestApi.Req detail = new RestApi.Req();
        detail.viewer = viewer;
        detail.pathParam = str(g, "id");
        JsonObject o = api.rest.get("/community/set/{id}/details").apply(detail).getAsJsonObject("data");
        JsonArray photos = new JsonArray();
        for (String item : store.items(g)) {
            JsonObject res = store.resources.get(item);
            if (res != null && !res.has("_deleted") && photos.size() < 4) photos.add(work(item, viewer));
        }
        if (photos.size() > 0) {
            o.add("width", photos.get(0).getAsJsonObject().get("width"));
            o.add("height", photos.get(0).getAsJsonObject().get("height"));
        }
        o.add("photos", photos);
        return o;
    }

    /**
     * For You (ForYouFeedQuery): others' photos in the viewer's interests (all of them until the viewer picked some), most
     * liked first, and their photographers the viewer does not follow yet; the onboarding flag asks a viewer who has picked
     * no interests to pick some.
     */
    private JsonObject forYou(String viewer) {
        JsonObject u = viewer == null ? null : store.users.get(viewer);
        JsonArray interests = u != null && u.has("_interests") ? u.getAsJsonArray("_interests") : new JsonArray();
        List<String> photos = ranked(store.resourceIds(viewer, x -> typeCode(x) == 0 && !str(x, "_uploader").equals(viewer)
                && (interests.isEmpty() || interests.contains(new JsonPrimitive(str(x, "category"))))), this::likes);
        JsonArray edges = new JsonArray();
        List<String> photographers = new ArrayList<>();
        for (String id : photos.subList(0, Math.min(20, photos.size()))) {
            JsonObject res = store.resources.get(id);
            String uploader = str(res, "_uploader");
            JsonObject p = typed("Photo");
            p.addProperty("id", id);
            p.addProperty("title", str(res, "title"));
            p.add("url", photoUrls(store.imageUrl(res)));
            for (String k : new String[]{"width", "height"}) p.add(k, res.get(k));
            JsonObject by = typed("User");
            by.addProperty("id", uploader);
            by.addProperty("userType", 0);
            by.addProperty("nickName", str(store.users.get(uploader), "nickname"));
            by.addProperty("isBlueVip", false);
            by.addProperty("avatar", str(store.users.get(uploader), "avatar"));
            by.addProperty("isFollowedByMe", viewer != null && store.follows.contains(viewer + "|" + uploader));
            p.add("uploader", by);
            p.addProperty("categoryId", api.restCategory(str(res, "category")));
            p.addProperty("likedCount", store.likeCount(id));
            p.addProperty("isEditorsChoiced", res.has("editorsChoice") && res.get("editorsChoice").getAsBoolean());
            p.addProperty("openState", "public");
            p.add("lastPrizeContests", new JsonArray());
            p.addProperty("isLikedByMe", store.liked(viewer, id));
            p.addProperty("isSharedByMe", viewer != null && res.has("_reposts") && res.getAsJsonArray("_reposts").contains(new JsonPrimitive(viewer)));
            edges.add(p);
            if (!photographers.contains(uploader) && !by.get("isFollowedByMe").getAsBoolean()) photographers.add(uploader);
        }
        JsonArray people = new JsonArray();
        for (String id : photographers) {
            List<String> works = store.resourceIds(viewer, x -> id.equals(str(x, "_uploader")) && typeCode(x) == 0);
            JsonObject p = typed("User");
            p.addProperty("id", id);
            p.addProperty("nickName", str(store.users.get(id), "nickname"));
            p.addProperty("avatar", str(store.users.get(id), "avatar"));
            p.addProperty("isBlueVip", false);
            p.add("coverUrl", photoUrls(store.imageUrl(store.resources.get(works.get(0)))));
            JsonArray last = new JsonArray();
            for (String w : works.subList(0, Math.min(3, works.size()))) {
                JsonObject photo = typed("Photo");
                photo.add("url", photoUrls(store.imageUrl(store.resources.get(w))));
                last.add(photo);
            }
            p.add("lastUploadPhoto", last);
            p.addProperty("userAllPhotoCount", works.size());
            p.addProperty("isFolloweeMe", viewer != null && store.follows.contains(id + "|" + viewer));
            p.addProperty("isFollowedByMe", false);
            p.addProperty("followedCount", Store.count(store.follows, f -> f.endsWith("|" + id)));
            people.add(p);
        }
        JsonObject photoList = typed("PhotoList");
        photoList.add("edges", edges);
        JsonObject userList = typed("UserList");
        userList.add("edges", people);
        JsonObject o = typed("ForYouFeedContent");
        o.addProperty("onBoardingPopUpFlag", viewer != null && interests.isEmpty());
        o.add("photos", photoList);
        o.add("photographers", userList);
        return o;
    }

    private static JsonObject typed(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", type);
        return o;
    }

    private static JsonObject photoUrls(String url) {
        JsonObject o = typed("PhotoUrls");
        for (String k : new String[]{"large", "medium", "small"}) o.addProperty(k, url);
        return o;
    }

    private static JsonObject graphqlError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return o;
    }

    private void feed(String path, java.util.function.Function<RestApi.Req, List<String>> ids) {
        api.rest.put(path, r -> {
            JsonArray list = new JsonArray();
            for (String id : page(ids.apply(r), r)) list.add(work(id, r.viewer));
            return bare(list);
        });
    }

    /** Visible works of the requested resource types and category, newest first. */
    private List<String> visible(RestApi.Req r, Predicate<JsonObject> and) {
        Set<String> types = new HashSet<>(Arrays.asList(r.p("resourceType").split(",")));
        String category = api.categoryValue(r.p("category"));
        return store.resourceIds(r.viewer, x -> (r.p("resourceType").isEmpty() ? typeCode(x) != 3 : types.contains(String.valueOf(typeCode(x))))
                && (category.isEmpty() || category.equals(str(x, "category"))) && and.test(x));
    }
    // endregion

    // region ranking lists
    private void rankings() {
        for (String category : new String[]{"photo", "user"}) {
            // /community/v2/ranking/{category}/list: the current issue of each ranking type, or of the one asked for.
            api.rest.put("/community/v2/ranking/" + category, r -> {
                if (!"list".equals(r.pathParam)) return RestApi.status("404", "unknown endpoint " + r.path);
                JsonArray data = new JsonArray();
                for (int type : "photo".equals(category) ? PHOTO_RANKINGS : USER_RANKINGS) {
                    if (r.p("rankingListType").isEmpty() || !inCategory(category, Integer.parseInt(r.p("rankingListType")))
                            || r.p("rankingListType").equals(String.valueOf(type))) {
                        data.add(rankingList(category, type, r.viewer));
                    }
                }
                JsonObject o = RestApi.ok();
                o.add("data", data);
                return o;
            });
        }
        api.rest.put("/community/v2/ranking/photo/detail", r -> {
            int type = rankingType(r.p("rankingListId"), "photo");
            if (type < 0) return RestApi.status("404", "ranking list not found");
            JsonArray data = new JsonArray();
            List<String> ranked = rankedWorks(type, r.viewer);
            for (String id : page(ranked, r)) {
                JsonObject w = work(id, r.viewer);
                w.addProperty("rankNumber", ranked.indexOf(id) + 1);
                data.add(w);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/v2/ranking/user/detail", r -> {
            int type = rankingType(r.p("rankingListId"), "user");
            if (type < 0) return RestApi.status("404", "ranking list not found");
            JsonArray data = new JsonArray();
            List<String> ranked = rankedUsers(type, r.viewer);
            for (String id : page(ranked, r)) {
                JsonObject p = person(id, r.viewer);
                p.addProperty("ranking", ranked.indexOf(id) + 1);
                p.addProperty("rankSort", ranked.indexOf(id) + 1);
                data.add(p);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
    }

    private static boolean inCategory(String category, int type) {
        return Arrays.stream("photo".equals(category) ? PHOTO_RANKINGS : USER_RANKINGS).anyMatch(t -> t == type);
    }

    /** The type of a ranking list id ("photo-2"), or -1. */
    private static int rankingType(String id, String category) {
        if (!id.matches(category + "-\\d+")) return -1;
        int type = Integer.parseInt(id.substring(category.length() + 1));
        return inCategory(category, type) ? type : -1;
    }

    /** The current issue of a ranking list (DiscoverPhotoItem): numbered by weeks since the first upload, covered by its leader. */
    private JsonObject rankingList(String category, int type, String viewer) {
        long first = Long.MAX_VALUE;
        long last = 0;
        for (JsonObject res : store.resources.values()) {
            first = Math.min(first, RestApi.epoch(res));
            last = Math.max(last, RestApi.epoch(res));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", category + "-" + type);
        o.addProperty("rankingListType", type);
        o.addProperty("issueNumber", last == 0 ? 1 : (last - first) / WEEK + 1);
        o.addProperty("createdAt", last);
        o.addProperty("issueDate", last);
        o.addProperty("updatedAt", last);
        o.addProperty("current", 1);
        String leader;
        if ("photo".equals(category)) {
            leader = first(rankedWorks(type, viewer));
        } else {
            String user = first(rankedUsers(type, viewer));
            leader = user == null ? null : first(store.resourceIds(viewer, x -> user.equals(str(x, "_uploader"))));
        }
        if (leader != null) {
            o.addProperty("baseUrl", store.imageUrl(store.resources.get(leader)));
            o.addProperty("p1", store.imageUrl(store.resources.get(leader)));
        }
        return o;
    }

    /** Works by the ranking's count (reposts, comments, gallery saves, likes), those with none left out. */
    private List<String> rankedWorks(int type, String viewer) {
        ToDoubleFunction<String> by = type == 0 ? id -> reposts(store.resources.get(id))
                : type == 1 ? this::comments : type == 2 ? this::favors : this::likes;
        List<String> out = new ArrayList<>();
        for (String id : ranked(store.resourceIds(viewer, x -> typeCode(x) != 3), by)) if (by.applyAsDouble(id) > 0) out.add(id);
        return out;
    }

    /** Photographers with works, by followers (4), newest first work (5), works (6) or likes on their works (7). */
    private List<String> rankedUsers(int type, String viewer) {
        Map<String, Double> score = new HashMap<>();
        for (JsonObject u : store.users.values()) {
            String id = str(u, "id");
            if (u.has("_banned") || (viewer != null && store.blocks.contains(viewer + "|" + id))) continue;
            List<String> works = store.resourceIds(viewer, x -> id.equals(str(x, "_uploader")));
            if (works.isEmpty()) continue;
            double s;
            if (type == 4) s = Store.count(store.follows, f -> f.endsWith("|" + id));
            else if (type == 5) s = works.stream().mapToLong(w -> RestApi.epoch(store.resources.get(w))).min().orElse(0);
            else if (type == 6) s = works.size();
            else s = works.stream().mapToDouble(this::likes).sum();
            score.put(id, s);
        }
        List<String> out = new ArrayList<>(score.keySet());
        out.sort(Comparator.comparingDouble((String id) -> score.get(id)).reversed());
        return out;
    }
    // endregion

    // region search
    private void search() {
        api.rest.put("/community/searchv2", r -> {
            String key = r.p("key").trim().toLowerCase(Locale.ROOT);
            String type = r.p("searchType");
            JsonArray data = new JsonArray();
            if ("photo".equals(type) || "graphic".equals(type) || "video".equals(type)) {
                Predicate<JsonObject> kind = "graphic".equals(type) ? x -> typeCode(x) == 3 : "video".equals(type) ? x -> typeCode(x) == 4
                        : x -> Arrays.asList((r.p("resourceType").isEmpty() ? "0,2" : r.p("resourceType")).split(",")).contains(String.valueOf(typeCode(x)));
                for (String id : page(store.resourceIds(r.viewer, x -> kind.test(x)
                        && matches(key, str(x, "title"), str(x, "description"), str(x, "keywords"))), r)) {
                    data.add(work(id, r.viewer));
                }
            } else if ("user".equals(type)) {
                List<String> found = new ArrayList<>();
                for (JsonObject u : store.users.values()) {
                    if (!u.has("_banned") && matches(key, str(u, "nickname"), str(u, "username"))) found.add(str(u, "id"));
                }
                for (String id : page(found, r)) data.add(person(id, r.viewer));
            } else if ("set".equals(type)) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : store.galleries.values()) {
                    boolean mine = str(g, "_creator").equals(r.viewer);
                    if ((mine || !"PRIVATE".equals(str(g, "privacy"))) && matches(key, str(g, "name"), str(g, "description"))) found.add(g);
                }
                for (JsonObject g : page(found, r)) data.add(gallery(g, r.viewer));
            } else {
                // Contests, tribes, topics: their state lives with the helper that owns them, under /community/searchv2/<type>.
                java.util.function.Function<RestApi.Req, JsonObject> owner = api.rest.get("/community/searchv2/" + type);
                if (owner != null) return owner.apply(r);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
    }

    private static boolean matches(String key, String... fields) {
        if (key.isEmpty()) return true;
        for (String f : fields) if (f.toLowerCase(Locale.ROOT).contains(key)) return true;
        return false;
    }

    /** A gallery in the older Resource shape (resourceType 1). */
    private JsonObject gallery(JsonObject g, String viewer) {
        String id = str(g, "id");
        List<String> items = store.items(g);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("resourceId", id);
        o.addProperty("resourceType", 1);
        o.addProperty("title", str(g, "name"));
        o.addProperty("description", str(g, "description"));
        o.addProperty("uploaderId", str(g, "_creator"));
        o.add("uploaderInfo", api.userInfo(str(g, "_creator")));
        o.addProperty("photoCount", items.size());
        o.addProperty("pictureLikeedCount", store.likeCount(id));
        o.addProperty("openState", "PRIVATE".equals(str(g, "privacy")) ? "private" : "public");
        if (!items.isEmpty() && store.resources.containsKey(items.get(0))) o.add("url", api.oldResource(store.resources.get(items.get(0)), viewer).get("url"));
        return o;
    }
    // endregion

    // region nearby photographers
    private void nearby() {
        api.rest.put("/community/settings/setsex", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!"1".equals(r.p("sex")) && !"2".equals(r.p("sex"))) return RestApi.status("400", "sex must be 1 or 2");
            store.users.get(r.viewer).addProperty("_sex", r.p("sex"));
            return RestApi.ok();
        });
        api.rest.put("/community/apk/findNearbyUsers", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            // A fix of 0,0 is no fix: the last known position stays.
            if ("true".equals(r.p("openLbs")) && r.p("lat").matches("-?[\\d.]+") && r.p("lon").matches("-?[\\d.]+")
                    && (Double.parseDouble(r.p("lat")) != 0 || Double.parseDouble(r.p("lon")) != 0)) {
                JsonObject at = new JsonObject();
                at.addProperty("lat", Double.parseDouble(r.p("lat")));
                at.addProperty("lon", Double.parseDouble(r.p("lon")));
                positions.put(r.viewer, at);
            }
            JsonObject me = positions.get(r.viewer);
            JsonArray data = new JsonArray();
            if (me != null) {
                Map<String, Double> km = new HashMap<>();
                for (Map.Entry<String, JsonObject> e : positions.entrySet()) {
                    JsonObject u = store.users.get(e.getKey());
                    if (u == null || u.has("_banned") || e.getKey().equals(r.viewer) || store.blocks.contains(r.viewer + "|" + e.getKey())) continue;
                    km.put(e.getKey(), distance(me, e.getValue()));
                }
                List<String> near = new ArrayList<>(km.keySet());
                near.sort(Comparator.comparingDouble(km::get));
                for (String id : page(near, r)) {
                    JsonObject p = person(id, r.viewer);
                    p.addProperty("distance", String.format(Locale.ROOT, "%.4f", km.get(id)));  // km
                    List<String> works = store.resourceIds(r.viewer, x -> id.equals(str(x, "_uploader")));
                    long days = works.isEmpty() ? -1 : (System.currentTimeMillis() - RestApi.epoch(store.resources.get(works.get(0)))) / 86_400_000L;
                    p.addProperty("activeTime", days < 0 ? "" : days == 0 ? "今天" : days + "天前");
                    data.add(p);
                }
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/apk/sayHello", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject to = store.users.get(r.p("toUserId"));
            if (to == null) return RestApi.status("404", "user not found");
            JsonObject me = positions.get(r.viewer);
            JsonObject them = positions.get(r.p("toUserId"));
            JsonObject d = new JsonObject();
            d.addProperty("message", "Hi " + str(to, "nickname") + ", I am " + str(store.users.get(r.viewer), "nickname")
                    + (me != null && them != null ? String.format(Locale.ROOT, ", %.1fkm from you", distance(me, them)) : "")
                    + ", and found you among nearby photographers.");
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
    }

    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
    // endregion

    // region work and photographer rankings by period or gear, start popups
    private static final String[] BRANDS = {"sigma", "canon", "nikon", "fuji", "sony", "apple", "huawei", "xiaomi", "oppo", "vivo"};
    private static final String[] PICTURE_PERIODS = {"new", "week", "month", "halfYear", "year"};
    private static final String[] MASTER_PERIODS = {"halfYear", "year"};

    private void hotRankings() {
        api.rest.put("/community/resourceRank/topTen", r -> {
            List<String> ranked = hotWorks(r.p("hotType"), r.viewer);
            JsonObject o = feedPage(ranked.subList(0, Math.min(10, ranked.size())), ranked, r.viewer);
            o.addProperty("myRankResQty", Store.count(ranked, id -> str(store.resources.get(id), "_uploader").equals(r.viewer)));
            return o;
        });
        api.rest.put("/community/resourceRank/listV2", r -> {
            List<String> ranked = hotWorks(r.p("hotType"), r.viewer);
            return feedPage(page(ranked, r), ranked, r.viewer);
        });
        api.rest.put("/community/resourceRank/list", r -> {
            // The works after the top ten.
            List<String> ranked = hotWorks(r.p("hotType"), r.viewer);
            JsonArray data = new JsonArray();
            for (String id : page(ranked.subList(Math.min(10, ranked.size()), ranked.size()), r)) data.add(rankedWork(id, ranked, r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/resourceRank/popupInfo", r -> {
            // The first period in whose top ten the viewer has works, and how many.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            for (String period : PICTURE_PERIODS) {
                List<String> top = hotWorks(period, r.viewer);
                long mine = Store.count(top.subList(0, Math.min(10, top.size())), id -> str(store.resources.get(id), "_uploader").equals(r.viewer));
                if (mine > 0) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", period);
                    d.addProperty("myRankResQty", mine);
                    o.add("data", d);
                    break;
                }
            }
            return o;
        });
        api.rest.put("/userRank/popupInfo", r -> {
            // The first master period whose top ten photographers hold the viewer; the yearly icons until read.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject d = new JsonObject();
            for (String period : MASTER_PERIODS) {
                int place = hotUsers(period, r.viewer).indexOf(r.viewer) + 1;
                if (place > 0 && place <= 10) {
                    d.addProperty("rankType", period);
                    d.addProperty("myRankSort", place);
                    break;
                }
            }
            d.addProperty("showNewIconResourceYear", !readYearRanks.contains(r.viewer + "|resource"));
            d.addProperty("showNewIconUserYear", !readYearRanks.contains(r.viewer + "|user"));
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/community/rank/readYearRank", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!"user".equals(r.p("rankType")) && !"resource".equals(r.p("rankType"))) return RestApi.status("400", "unknown rank type");
            readYearRanks.add(r.viewer + "|" + r.p("rankType"));
            return RestApi.ok();
        });
        api.rest.put("/community/userRank/list", r -> {
            // Photographers by the heat of their works of the period; the viewer's place.
            List<String> ranked = hotUsers(r.p("rankType"), r.viewer);
            JsonArray list = new JsonArray();
            for (String id : page(ranked, r)) {
                JsonObject p = person(id, r.viewer);
                p.addProperty("ranking", ranked.indexOf(id) + 1);
                p.addProperty("rankSort", ranked.indexOf(id) + 1);
                list.add(p);
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("myRankSort", ranked.indexOf(r.viewer) + 1);
            mine.addProperty("sortSize", ranked.size());
            // A viewer not on the list gets no rankName: the app reads that as "not ranked".
            if (ranked.contains(r.viewer)) mine.addProperty("rankName", r.p("rankType"));
            mine.addProperty("statDate", java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString());
            if (r.viewer != null) mine.addProperty("motto", str(store.users.get(r.viewer), "about"));
            JsonObject d = new JsonObject();
            d.add("myRankInfo", mine);
            d.add("list", list);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
    }

    private void popups(JsonObject openStates) {
        api.rest.put("/yearlyData/inRank", r -> {
            // The yearly report, only for a photographer in the year's top ten.
            JsonObject o = RestApi.ok();
            JsonObject report = yearlyReport(r.p("userId"), r.viewer);
            if (report != null) o.add("data", report);
            return o;
        });
        api.rest.put("/yearlyData/inRank2", r -> {
            // The launch picture: the yearly report when in the year's top ten, else none.
            JsonObject report = yearlyReport(r.p("userId"), r.viewer);
            if (report == null) {
                report = new JsonObject();
                report.addProperty("pic_url", "");
                report.addProperty("link_url", "");
                report.addProperty("link_type", "");
            }
            JsonObject o = RestApi.ok();
            o.add("data", report);
            return o;
        });
        api.rest.put("/community/v2/user/allOpenState", r -> {
            JsonObject o = RestApi.ok();
            o.add("data", openStates.deepCopy());
            return o;
        });
    }

    private JsonObject yearlyReport(String userId, String viewer) {
        int place = hotUsers("year", viewer).indexOf(userId) + 1;
        if (place <= 0 || place > 10) return null;
        String best = first(ranked(hotWorks("year", viewer), this::heat).stream()
                .filter(id -> userId.equals(str(store.resources.get(id), "_uploader"))).collect(java.util.stream.Collectors.toList()));
        JsonObject o = new JsonObject();
        o.addProperty("pic_url", best == null ? str(store.users.get(userId), "avatar") : store.imageUrl(store.resources.get(best)));
        o.addProperty("link_url", RestApi.SITE + "/web/yearly-report/" + userId + "?place=" + place);
        o.addProperty("link_type", "webview");
        return o;
    }

    /** Works of a period (new: the last day, week, month, halfYear, year) or of a maker's gear, hottest first. */
    private List<String> hotWorks(String hotType, String viewer) {
        int i = Arrays.asList(PICTURE_PERIODS).indexOf(hotType);
        long since = i < 0 ? 0 : System.currentTimeMillis() - new long[]{1, 7, 30, 180, 360}[i] * 86_400_000L;
        boolean brand = Arrays.asList(BRANDS).contains(hotType);
        if (i < 0 && !brand) return new ArrayList<>();
        return ranked(store.resourceIds(viewer, x -> typeCode(x) != 3 && (brand
                ? (str(x, "camera") + " " + str(x, "lens")).toLowerCase(Locale.ROOT).contains(hotType) : RestApi.epoch(x) >= since)), this::heat);
    }

    /** Photographers by the heat of their works of the period, those without any left out. */
    private List<String> hotUsers(String period, String viewer) {
        Map<String, Double> heat = new HashMap<>();
        for (String id : hotWorks(period, viewer)) {
            JsonObject u = store.users.get(str(store.resources.get(id), "_uploader"));
            if (u != null && !u.has("_banned")) heat.merge(str(u, "id"), heat(id), Double::sum);
        }
        List<String> out = new ArrayList<>(heat.keySet());
        out.removeIf(id -> heat.get(id) <= 0);
        out.sort(Comparator.comparingDouble((String id) -> heat.get(id)).reversed());
        return out;
    }

    private double heat(String id) {
        return likes(id) + comments(id) + favors(id);
    }

    private JsonObject rankedWork(String id, List<String> ranked, String viewer) {
        JsonObject w = work(id, viewer);
        w.addProperty("rankNumber", ranked.indexOf(id) + 1);
        w.addProperty("score", heat(id));
        return w;
    }

    /** Works as feed items (FeedData: the work under photo, groupPhoto or video). */
    private JsonObject feedPage(List<String> ids, List<String> ranked, String viewer) {
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            int type = typeCode(store.resources.get(id));
            item.add(type == 2 ? "groupPhoto" : type == 4 ? "video" : "photo", rankedWork(id, ranked, viewer));
            data.add(item);
        }
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }
    // endregion

    // region shapes and counts
    /** A work in the older Resource shape, with its type code and counts. */
    private JsonObject work(String id, String viewer) {
        JsonObject res = store.resources.get(id);
        JsonObject o = api.oldResource(res, viewer);
        o.addProperty("resourceType", typeCode(res));
        o.addProperty("pictureFavedCount", favors(id));
        o.addProperty("userPictureShareedCount", reposts(res));
        o.addProperty("rating", pulse(id));
        return o;
    }

    /** A photographer in the older People shape. */
    private JsonObject person(String id, String viewer) {
        JsonObject u = store.users.get(id);
        JsonObject o = api.userInfo(id);
        o.getAsJsonObject("avatar").addProperty("baseUrl", str(u, "avatar"));
        o.addProperty("about", str(u, "about"));
        o.addProperty("sex", str(u, "_sex"));
        o.addProperty("userFolloweeState", viewer != null && store.follows.contains(viewer + "|" + id));  // I follow them
        o.addProperty("userFollowedState", viewer != null && store.follows.contains(id + "|" + viewer));  // they follow me
        o.addProperty("userFollowedCount", Store.count(store.follows, f -> f.endsWith("|" + id)));
        o.addProperty("userFolloweeCount", Store.count(store.follows, f -> f.startsWith(id + "|")));
        List<String> works = store.resourceIds(viewer, x -> id.equals(str(x, "_uploader")));
        o.addProperty("userUploaderCount", works.size());
        JsonArray last = new JsonArray();
        for (String w : works.subList(0, Math.min(3, works.size()))) last.add(api.oldResource(store.resources.get(w), viewer).get("url"));
        o.add("lastUploadPhotos", last);
        JsonObject cover = new JsonObject();
        cover.addProperty("baseUrl", str(u, "avatar"));
        o.add("coverUrl", last.size() > 0 ? last.get(0) : cover);
        return o;
    }

    /** A cover entry (DiscoverPhotoItem) of the given key from the work, if any. */
    private JsonObject cover(String key, String resourceId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", key);
        if (resourceId != null) {
            JsonObject res = store.resources.get(resourceId);
            o.addProperty("baseUrl", store.imageUrl(res));
            o.addProperty("p1", store.imageUrl(res));
            o.addProperty("updatedAt", RestApi.epoch(res));
        }
        return o;
    }

    static int typeCode(JsonObject res) {
        switch (str(res, "__typename")) {
            case "PhotoGroup": return 2;
            case "Graphic": return 3;
            case "Video": return 4;
            default: return 0;
        }
    }

    private double likes(String id) {
        return store.likeCount(id);
    }

    private double comments(String id) {
        return Store.count(store.comments.values(), c -> id.equals(str(c, "_resourceId")) && !c.has("_deleted"));
    }

    private double favors(String id) {
        return Store.count(store.galleries.values(), g -> store.items(g).contains(id));
    }

    private double pulse(String id) {
        JsonObject res = store.resources.get(id);
        return res.has("pulseScore") ? res.get("pulseScore").getAsDouble() : 0;
    }

    private static int reposts(JsonObject res) {
        return res.has("_reposts") ? res.getAsJsonArray("_reposts").size() : 0;
    }

    /** The ids by the count, highest first; equal counts keep their order (newest first). */
    private static List<String> ranked(List<String> ids, ToDoubleFunction<String> by) {
        List<String> out = new ArrayList<>(ids);
        out.sort(Comparator.comparingDouble(by).reversed());
        return out;
    }

    private static String first(List<String> ids) {
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** The page asked for by page (from 1) and size (or pageSize; 20 when absent). */
    private static <T> List<T> page(List<T> all, RestApi.Req r) {
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        String s = r.p("size").matches("\\d+") ? r.p("size") : r.p("pageSize");
        int size = s.matches("\\d+") ? Math.max(1, Integer.parseInt(s)) : 20;
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject bare(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("_list", list);
        return o;
    }
    // endregion
}
