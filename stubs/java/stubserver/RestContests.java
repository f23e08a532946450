package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** The older REST endpoints of contests, topics and shooting tasks, and marks, added to RestApi; part of the server stand-in (see StubServers). */
final class RestContests {
    /** Contest state while works are collected (ContestV3DetailActivity.CONTEST_STATE_COLLECT). */
    static final int COLLECTING = 102;

    private final RestApi api;
    private final Store store;
    /** Contests by id; private keys: _host, _entries [{resourceId, categoryId, userId}], _prizes {group: [ids]}, _inviteCode, _members, _followers,
     *  _shareCard (the layout of the contest's share card: width, height, watermark, elements). */
    private final Map<String, JsonObject> contests = new LinkedHashMap<>();
    /** Paid entry slots: contestId|userId -> works paid for. Only a paid order adds to them. */
    private final Map<String, Integer> paidSlots = new LinkedHashMap<>();
    /** Entry fee orders by id: contestId, _user, count, _paid (the payment stand-in never pays by itself). */
    private final Map<String, JsonObject> entryOrders = new LinkedHashMap<>();
    /** Topics by id; private keys: _sponsor, _resources (ids), _recommended (ids, in the sponsor's order), _cover. */
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** Shooting tasks by id; private keys: _category, _city, _chance, _launcher, _photos, _qualified, _joined. */
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final JsonArray taskCategories;
    private final JsonArray taskCities;
    /** The key points a review can be asked for. Reviewers live on their user record (_markUser: prize, description, tags). */
    private final JsonArray keyPoints;
    /** Review orders by id: resourceId, userId (asker), markerId, keyPoints, prize, createdTime, expireTime (when an open review lapses;
     *  seeded as daysLeft), state (toMark, finish, expire), _paid. */
    private final Map<String, JsonObject> markOrders = new LinkedHashMap<>();
    /** How long the reviewer has for a review once it is placed. */
    private static final long REVIEW_TIME = 7L * 86_400_000L;
    /** The page that invites users to become reviewers: content, contact (linkUrl and picUrl are served here). */
    private final JsonObject markApply;
    /** Withdrawals of review earnings to WeChat, oldest first: id, userId, amount, openId, nickName, createdTime, state (0 processing). */
    private final List<JsonObject> transfers = new ArrayList<>();
    /** How many sample descriptions were handed out, so each "change" shows the next reviewer's. */
    private int descExTurn;

    RestContests(RestApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("contests.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("contests")) {
            JsonObject c = e.getAsJsonObject();
            for (String k : new String[]{"host", "entries", "prizes", "inviteCode", "shareCard"}) if (c.has(k)) c.add("_" + k, c.remove(k));
            for (String k : new String[]{"_entries", "_members", "_followers"}) if (!c.has(k)) c.add(k, new JsonArray());
            if (!c.has("_prizes")) c.add("_prizes", new JsonObject());
            contests.put(str(c, "id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            for (String k : new String[]{"sponsor", "resources", "recommended", "cover"}) if (t.has(k)) t.add("_" + k, t.remove(k));
            topics.put(str(t, "id"), t);
            topicRoutes(str(t, "id"));
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            for (String k : new String[]{"category", "city", "chance", "launcher", "photos", "qualified", "joined"}) if (t.has(k)) t.add("_" + k, t.remove(k));
            tasks.put(str(t, "id"), t);
        }
        taskCategories = seed.getAsJsonArray("taskCategories");
        taskCities = seed.getAsJsonArray("taskCities");
        keyPoints = seed.getAsJsonArray("keyPoints");
        for (JsonElement e : seed.getAsJsonArray("markUsers")) {
            JsonObject m = e.getAsJsonObject();
            store.users.get(str(m, "user")).add("_markUser", m);
        }
        for (JsonElement e : seed.getAsJsonArray("markOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("daysLeft")) o.addProperty("expireTime", System.currentTimeMillis() + o.remove("daysLeft").getAsLong() * 86_400_000L);
            markOrders.put(str(o, "id"), o);
        }
        markApply = seed.getAsJsonObject("markApply");
        contestRoutes();
        topicRoutes();
        taskRoutes();
        markRoutes();
        markAccountRoutes();
    }

    private void contestRoutes() {
        api.rest.put("/contest/v4/data/list", r -> {
            List<JsonObject> all = new ArrayList<>(contests.values());
            all.sort(Comparator.comparingLong((JsonObject c) -> c.get("createdTime").getAsLong()).reversed());
            return listAnswer(page(all, r, c -> contestView(c, r.viewer)));
        });
        api.rest.put("/contest/v4/data/contestListForUpload", r -> {
            // Contests a new upload may go to: those taking works that the viewer may enter (invite-only ones once the code was given).
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject c : contests.values()) {
                boolean invited = c.get("contestType").getAsInt() != 1 || has(c, "_members", r.viewer);
                if (c.get("state").getAsInt() == COLLECTING && invited) open.add(c);
            }
            open.sort(Comparator.comparingLong((JsonObject c) -> c.get("createdTime").getAsLong()).reversed());
            return listAnswer(page(open, r, c -> contestView(c, r.viewer)));
        });
        api.rest.put("/community/searchv2/contest", r -> {
            String key = r.p("key").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : contests.values()) {
                if ((str(c, "title") + " " + str(c, "subtitle") + " " + str(c, "hostUnit")).toLowerCase(Locale.ROOT).contains(key)) found.add(c);
            }
            return listAnswer(page(found, r, c -> contestView(c, r.viewer)));
        });
        api.rest.put("/contest/v4/data/myFollowContestList", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject c : contests.values()) if (has(c, "_followers", r.viewer)) followed.add(c);
            return listAnswer(page(followed, r, c -> contestView(c, r.viewer)));
        });
        api.rest.put("/contest/v4/data/detail", r -> {
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            JsonObject o = RestApi.ok();
            o.add("data", contestView(c, r.viewer));
            return o;
        });
        api.rest.put("/contest/v4/data/doFollow", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            JsonArray followers = c.getAsJsonArray("_followers");
            followers.remove(new JsonPrimitive(r.viewer));
            if ("1".equals(r.p("action"))) followers.add(r.viewer);
            return RestApi.ok();
        });
        api.rest.put("/contest/v4/data/works", r -> {
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            String type = r.p("dataType");
            if ("myWorks".equals(type) && r.viewer == null) return api.needLogin(r);
            List<JsonObject> works = new ArrayList<>();
            for (JsonObject entry : entries(c)) {
                JsonObject res = store.resources.get(str(entry, "resourceId"));
                if (res == null || res.has("_deleted")) continue;
                if (!r.p("contestCategoryId").isEmpty() && !r.p("contestCategoryId").equals(str(entry, "categoryId"))) continue;
                if ("myWorks".equals(type) && !r.viewer.equals(str(entry, "userId"))) continue;
                if ("selectWorks".equals(type) && !entry.has("selected")) continue;
                works.add(res);
            }
            java.util.Collections.reverse(works);  // newest entry first
            return listAnswer(page(works, r, res -> api.oldResource(res, r.viewer)));
        });
        api.rest.put("/contest/v4/data/users", r -> {
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            List<String> users = new ArrayList<>();
            for (JsonObject entry : entries(c)) {
                if ("selectUser".equals(r.p("dataType")) && !entry.has("selected")) continue;
                if (!users.contains(str(entry, "userId"))) users.add(str(entry, "userId"));
            }
            return listAnswer(page(users, r, u -> people(u, r.viewer)));
        });
        api.rest.put("/contest/v4/data/prizes", r -> {
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            JsonArray ids = c.getAsJsonObject("_prizes").getAsJsonArray(r.p("groupName"));
            List<JsonObject> won = new ArrayList<>();
            // Prizes go to works; prizeUser lists their photographers, prizeTribe the tribes among the winners (none in the seed).
            if (ids != null && !"prizeTribe".equals(r.p("dataType"))) {
                for (JsonElement id : ids) if (store.resources.containsKey(id.getAsString())) won.add(store.resources.get(id.getAsString()));
            }
            return listAnswer(page(won, r, res -> {
                if (!"prizeUser".equals(r.p("dataType"))) return api.oldResource(res, r.viewer);
                JsonObject p = people(str(res, "_uploader"), r.viewer);
                p.addProperty("prizeName", r.p("groupName"));
                return p;
            }));
        });
        api.rest.put("/contest/v4/data/joinable", r -> {
            // The viewer's own works of the asked type that are not in the contest yet.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            List<JsonObject> own = new ArrayList<>();
            for (String id : store.resourceIds(r.viewer, res -> r.viewer.equals(str(res, "_uploader")))) {
                JsonObject res = store.resources.get(id);
                if (entered(c, id) == null && (r.p("resourceType").isEmpty()
                        || r.p("resourceType").equals(api.oldResource(res, r.viewer).get("resourceType").getAsString()))) own.add(res);
            }
            return listAnswer(page(own, r, res -> api.oldResource(res, r.viewer)));
        });
        api.rest.put("/contest/v4/data/joinWithExist", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contestOfCategory(r.p("contestCategoryId"));
            if (c == null) return RestApi.status("404", "contest category not found");
            if (c.get("state").getAsInt() != COLLECTING) return RestApi.status("400", "the contest takes no works now");
            if (c.get("contestType").getAsInt() == 1 && !has(c, "_members", r.viewer)) return RestApi.status("403", "enter the invite code first");
            List<String> ids = new ArrayList<>();
            for (String id : r.p("photoIds").split(",")) {
                JsonObject res = store.resources.get(id.trim());
                if (res == null || res.has("_deleted") || !r.viewer.equals(str(res, "_uploader"))) return RestApi.status("400", "not your work: " + id);
                if (entered(c, id.trim()) == null && !ids.contains(id.trim())) ids.add(id.trim());
            }
            if (ids.isEmpty()) return RestApi.status("400", "the works are in the contest already");
            if (c.has("perWorkPrize") && c.get("perWorkPrize").getAsDouble() > 0 && canJoinCount(c, r.viewer) < ids.size()) {
                return RestApi.status("402", "pay the entry fee first");
            }
            for (String id : ids) {
                JsonObject entry = new JsonObject();
                entry.addProperty("resourceId", id);
                entry.addProperty("categoryId", r.p("contestCategoryId"));
                entry.addProperty("userId", r.viewer);
                c.getAsJsonArray("_entries").add(entry);
            }
            return RestApi.ok();
        });
        api.rest.put("/contest/v4/data/quit", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            JsonObject entry = entered(c, r.p("worksId"));
            if (entry == null || !r.viewer.equals(str(entry, "userId"))) return RestApi.status("404", "not your work in this contest");
            if (c.get("state").getAsInt() != COLLECTING) return RestApi.status("400", "the contest is closed");
            c.getAsJsonArray("_entries").remove(entry);
            return RestApi.ok();
        });
        api.rest.put("/contest/v4/data/invite/checkCode", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            if (str(c, "_inviteCode").isEmpty() || !str(c, "_inviteCode").equalsIgnoreCase(r.p("inviteCode").trim())) {
                return RestApi.status("400", "invite code does not match");
            }
            if (!has(c, "_members", r.viewer)) c.getAsJsonArray("_members").add(r.viewer);
            return RestApi.ok();
        });
        api.rest.put("/contest/v4/data/getMyJoinContestInfo", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            JsonObject o = RestApi.ok();
            o.addProperty("canJoinCount", canJoinCount(c, r.viewer));
            return o;
        });
        api.rest.put("/contest/v4/data/pay", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = contests.get(r.p("contestId"));
            if (c == null) return RestApi.status("404", "contest not found");
            int count = r.p("count").isEmpty() ? 0 : Integer.parseInt(r.p("count"));
            if (count < 1) return RestApi.status("400", "count must be at least 1");
            String id = store.newId("entryorder");
            JsonObject order = new JsonObject();
            order.addProperty("contestId", str(c, "id"));
            order.addProperty("_user", r.viewer);
            order.addProperty("count", count);
            order.addProperty("_paid", false);
            entryOrders.put(id, order);
            return api.weChatPayInfo(id);
        });
        api.rest.put("/contest/v4/data/pay/check", r -> {
            JsonObject order = entryOrders.get(r.p("orderId"));
            if (order == null) return RestApi.status("404", "order not found");
            if (!order.get("_paid").getAsBoolean()) return RestApi.status("201", "not paid");
            if (!order.has("_credited")) {
                order.addProperty("_credited", true);
                paidSlots.merge(str(order, "contestId") + "|" + str(order, "_user"), order.get("count").getAsInt(), Integer::sum);
            }
            return RestApi.ok();
        });
        api.rest.put("/community/share/contestCardShare", r -> {
            // The share card of the first contest that holds the work and has a card of its own (shareType 1), filled
            // from the contest and the work; otherwise the app's own card (shareType 0).
            JsonObject res = store.resources.get(r.p("resId"));
            if (res == null || res.has("_deleted")) return RestApi.status("404", "no such work");
            JsonObject card = new JsonObject();
            card.addProperty("shareType", 0);
            for (JsonObject c : contests.values()) {
                if (c.has("_shareCard") && entered(c, r.p("resId")) != null) {
                    card = shareCard(c, res);
                    break;
                }
            }
            JsonObject o = RestApi.ok();
            o.add("data", card);
            return o;
        });
    }

    /** The contest's card (ShareCustomCard) for the work: its title and host, the uploader's avatar and name, the work's link as QR code. */
    private JsonObject shareCard(JsonObject c, JsonObject res) {
        JsonObject layout = c.getAsJsonObject("_shareCard");
        JsonObject uploader = store.users.get(str(res, "_uploader"));
        JsonObject card = new JsonObject();
        card.addProperty("id", str(c, "id"));
        card.addProperty("shareType", 1);
        card.add("width", layout.get("width"));
        card.add("height", layout.get("height"));
        card.add("baseAddress", cover(store.baseUrl + "/img/contest-card-" + str(c, "id") + ".png"));
        card.addProperty("createTime", c.get("createdTime").getAsLong());
        JsonObject watermark = layout.getAsJsonObject("watermark").deepCopy();
        watermark.add("url", cover(store.baseUrl + "/img/contest-mark-" + str(c, "id") + ".png"));
        card.add("watermark", watermark);
        JsonArray elements = new JsonArray();
        for (JsonElement e : layout.getAsJsonArray("elements")) {
            JsonObject element = e.getAsJsonObject().deepCopy();
            JsonObject value = new JsonObject();
            if (element.has("colorValue")) value.add("colorValue", element.remove("colorValue"));
            String type = str(element, "type");
            if ("title".equals(type)) value.addProperty("name", str(c, "title"));
            if ("nickName".equals(type)) value.addProperty("name", str(uploader, "nickname"));
            if ("words".equals(type)) value.addProperty("name", str(c, "hostUnit"));
            if ("avatar".equals(type)) value.add("url", cover(str(uploader, "avatar")));
            if ("qRCode".equals(type)) value.add("url", cover(RestApi.SITE + "/community/photo-details/" + str(res, "id")));
            element.add("value", value);
            elements.add(element);
        }
        card.add("element", elements);
        return card;
    }

    // region topics
    private void topicRoutes() {
        for (String p : new String[]{"/community/topics/details", "/community/topics/sponsor/notRecommend", "/community/topics/sponsor/recommend"}) {
            // Reached only for an id with no topic of that id (each topic has routes of its own, see topicRoutes(id)).
            api.rest.put(p, r -> r.pathParam.isEmpty() && p.endsWith("/recommend") ? recommend(r) : RestApi.status("404", "topic not found"));
        }
        api.rest.put("/community/topics/searchV2", r -> {
            // common: topics the viewer sponsors or has works in; hot: all, most works first; search: names holding searchKey.
            String key = r.p("searchKey").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> byUse = new ArrayList<>(topics.values());
            byUse.sort(Comparator.comparingInt((JsonObject t) -> ids(t, "_resources").size()).reversed());
            JsonArray common = new JsonArray();
            JsonArray hot = new JsonArray();
            JsonArray search = new JsonArray();
            for (JsonObject t : byUse) {
                if (joins(t, r.viewer)) common.add(topic(t));
                hot.add(topic(t));
                if (!key.isEmpty() && str(t, "topicName").toLowerCase(Locale.ROOT).contains(key)) search.add(topic(t));
            }
            JsonObject d = new JsonObject();
            d.add("common", common);
            d.add("hot", hot);
            d.add("search", search);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/community/topics/myTopics", r -> {
            // The topics a user (queriedUserId, else the viewer) takes part in, most works first.
            String user = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject t : topics.values()) if (joins(t, user)) joined.add(t);
            joined.sort(Comparator.comparingInt((JsonObject t) -> live(ids(t, "_resources")).size()).reversed());
            return listAnswer(page(joined, r, this::topicDetail));
        });
        api.rest.put("/community/searchv2/topics", r -> {
            String key = r.p("key").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : topics.values()) if (str(t, "topicName").toLowerCase(Locale.ROOT).contains(key)) found.add(t);
            return listAnswer(page(found, r, this::topic));
        });
        api.rest.put("/community/topics/add", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String name = r.p("topicName").trim();
            if (name.isEmpty()) return RestApi.status("400", "topic name required");
            for (JsonObject t : topics.values()) if (str(t, "topicName").equalsIgnoreCase(name)) return RestApi.status("400", "the topic exists");
            JsonObject t = new JsonObject();
            String id = store.newId("t");
            t.addProperty("id", id);
            t.addProperty("topicName", name);
            t.addProperty("description", "");
            t.addProperty("createTime", System.currentTimeMillis());
            t.addProperty("pageviews", 0);
            JsonArray labels = new JsonArray();
            for (String l : new String[]{"\u63a8\u8350", "\u6700\u70ed", "\u6700\u65b0"}) labels.add(l);  // recommended, most popular, newest
            t.add("detailsLabel", labels);
            t.addProperty("_sponsor", r.viewer);
            t.add("_resources", new JsonArray());
            t.add("_recommended", new JsonArray());
            topics.put(id, t);
            topicRoutes(id);
            JsonObject o = RestApi.ok();
            o.add("data", topic(t));
            return o;
        });
        api.rest.put("/community/topics/sponsor/sortRes", r -> {
            // sortIds: the moved works in their new order; they take the places those works held.
            JsonObject t = topics.get(r.p("id"));
            JsonObject denied = sponsorOnly(t, r);
            if (denied != null) return denied;
            List<String> recommended = ids(t, "_recommended");
            List<String> moved = new ArrayList<>(java.util.Arrays.asList(r.p("sortIds").split(",")));
            List<Integer> places = new ArrayList<>();
            for (String id : moved) {
                if (!recommended.contains(id)) return RestApi.status("400", "not a recommended work: " + id);
                places.add(recommended.indexOf(id));
            }
            java.util.Collections.sort(places);
            for (int i = 0; i < places.size(); i++) recommended.set(places.get(i), moved.get(i));
            t.add("_recommended", toArray(recommended));
            return RestApi.ok();
        });
        api.rest.put("/community/topics/sponsor/cover", r -> {
            JsonObject t = topics.get(r.p("id"));
            JsonObject denied = sponsorOnly(t, r);
            if (denied != null) return denied;
            if (!ids(t, "_resources").contains(r.p("resId"))) return RestApi.status("400", "not a work of the topic");
            t.addProperty("_cover", r.p("resId"));
            return RestApi.ok();
        });
    }

    /** The routes of one topic: .../details/{id}[/all], .../sponsor/recommend/{id}/all, .../sponsor/notRecommend/{id}[/all], .../sponsor/{id}/editDes. */
    private void topicRoutes(String id) {
        api.rest.put("/community/topics/details/" + id, r -> {
            JsonObject t = topics.get(id);
            JsonObject o = RestApi.ok();
            if (r.pathParam.isEmpty()) {
                t.addProperty("pageviews", t.get("pageviews").getAsInt() + 1);
                o.add("data", topicDetail(t));
                return o;
            }
            List<String> works = live(ids(t, "_resources"));
            String label = r.p("label");
            if ("video".equals(label)) works.removeIf(w -> !"Video".equals(str(store.resources.get(w), "__typename")));
            works.sort(Comparator.comparing((String w) -> str(store.resources.get(w), "uploadedAt")).reversed());
            if ("mostPopular".equals(label)) works.sort(Comparator.comparingLong((String w) -> store.likeCount(w)).reversed());
            if ("recommend".equals(label)) works = live(ids(t, "_recommended"));
            List<String> recommended = ids(t, "_recommended");
            return listAnswer(page(works, r, w -> {
                JsonObject res = api.oldResource(store.resources.get(w), r.viewer);
                res.addProperty("topicRecommendState", recommended.contains(w) ? 1 : 2);
                return res;
            }));
        });
        api.rest.put("/community/topics/sponsor/recommend/" + id, r -> {
            JsonObject t = topics.get(id);
            JsonObject denied = sponsorOnly(t, r);
            if (denied != null) return denied;
            return listAnswer(page(live(ids(t, "_recommended")), r, w -> {
                JsonObject res = store.resources.get(w);
                JsonObject o = new JsonObject();
                o.addProperty("id", w);
                o.addProperty("nickName", str(store.users.get(str(res, "_uploader")), "nickname"));
                o.addProperty("isCover", w.equals(str(t, "_cover")));
                o.add("url", cover(store.imageUrl(res)));
                o.add("resourceType", api.oldResource(res, r.viewer).get("resourceType"));
                return o;
            }));
        });
        api.rest.put("/community/topics/sponsor/notRecommend/" + id, r -> {
            JsonObject t = topics.get(id);
            JsonObject denied = sponsorOnly(t, r);
            if (denied != null) return denied;
            List<String> rest = live(ids(t, "_resources"));
            rest.removeAll(ids(t, "_recommended"));
            if ("all".equals(r.pathParam)) {
                rest.removeIf(w -> !r.p("resourceType").isEmpty()
                        && !r.p("resourceType").equals(api.oldResource(store.resources.get(w), r.viewer).get("resourceType").getAsString()));
                return listAnswer(page(rest, r, w -> api.oldResource(store.resources.get(w), r.viewer)));
            }
            Map<Integer, JsonObject> byType = new java.util.TreeMap<>();
            for (String w : rest) {
                int type = api.oldResource(store.resources.get(w), r.viewer).get("resourceType").getAsInt();
                JsonObject c = byType.computeIfAbsent(type, k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("resourceType", k);
                    n.addProperty("size", 0);
                    n.add("url", cover(store.imageUrl(store.resources.get(w))));
                    return n;
                });
                c.addProperty("size", c.get("size").getAsInt() + 1);
            }
            JsonArray data = new JsonArray();
            byType.values().forEach(data::add);
            return listAnswer(data);
        });
        api.rest.put("/community/topics/sponsor/" + id, r -> {
            JsonObject t = topics.get(id);
            JsonObject denied = sponsorOnly(t, r);
            if (denied != null) return denied;
            if (!"editDes".equals(r.pathParam)) return RestApi.status("404", "unknown endpoint " + r.path);
            t.addProperty("description", r.p("des"));
            return RestApi.ok();
        });
    }

    /** POST .../sponsor/recommend: id, resIds (comma separated), del "true" to take them out of the recommended works. */
    private JsonObject recommend(RestApi.Req r) {
        JsonObject t = topics.get(r.p("id"));
        JsonObject denied = sponsorOnly(t, r);
        if (denied != null) return denied;
        List<String> recommended = ids(t, "_recommended");
        for (String w : r.p("resIds").split(",")) {
            if (!ids(t, "_resources").contains(w)) return RestApi.status("400", "not a work of the topic: " + w);
            if ("true".equals(r.p("del"))) recommended.remove(w);
            else if (!recommended.contains(w)) recommended.add(w);
        }
        t.add("_recommended", toArray(recommended));
        if ("true".equals(r.p("del")) && !recommended.contains(str(t, "_cover"))) t.remove("_cover");
        return RestApi.ok();
    }

    private JsonObject sponsorOnly(JsonObject topic, RestApi.Req r) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        if (topic == null) return RestApi.status("404", "topic not found");
        return r.viewer.equals(str(topic, "_sponsor")) ? null : RestApi.status("403", "only the topic's sponsor may do this");
    }

    /** Whether the user sponsors the topic or has works in it. */
    private boolean joins(JsonObject t, String user) {
        return user != null && (user.equals(str(t, "_sponsor"))
                || ids(t, "_resources").stream().anyMatch(id -> user.equals(str(store.resources.get(id), "_uploader"))));
    }

    private JsonObject topic(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("topicName", str(t, "topicName"));
        o.addProperty("isNew", false);
        o.add("sponsorUserInfo", api.userInfo(str(t, "_sponsor")));
        return o;
    }

    private JsonObject topicDetail(JsonObject t) {
        JsonObject o = Store.pub(t);
        List<String> works = live(ids(t, "_resources"));
        String coverId = t.has("_cover") ? str(t, "_cover") : works.isEmpty() ? "" : works.get(0);
        o.add("coverUrl", cover(store.resources.containsKey(coverId) ? store.imageUrl(store.resources.get(coverId)) : store.baseUrl + "/img/topic-" + str(t, "id") + ".png"));
        o.addProperty("resCount", works.size());
        o.add("sponsorUserInfo", api.userInfo(str(t, "_sponsor")));
        o.addProperty("nickName", str(store.users.get(str(t, "_sponsor")), "nickname"));
        JsonArray people = new JsonArray();
        works.stream().map(w -> str(store.resources.get(w), "_uploader")).distinct().forEach(u -> people.add(api.userInfo(u)));
        o.addProperty("userCount", people.size());
        o.add("topicUserInfoList", people);
        o.addProperty("recommendCount", live(ids(t, "_recommended")).size());
        return o;
    }

    /** The ids that still name a resource that is not deleted. */
    private List<String> live(List<String> ids) {
        List<String> l = new ArrayList<>();
        for (String id : ids) if (store.resources.containsKey(id) && !store.resources.get(id).has("_deleted")) l.add(id);
        return l;
    }
    // endregion

    // region shooting tasks
    private void taskRoutes() {
        api.rest.put("/task/taskCategory", r -> {
            JsonObject o = RestApi.ok();
            o.add("data", taskCategories);
            return o;
        });
        api.rest.put("/task/cityList", r -> {
            // cityCountList: the cities that have tasks, most first; cityList: every city by its spelling.
            JsonArray counted = new JsonArray();
            JsonArray all = new JsonArray();
            List<JsonObject> cities = new ArrayList<>();
            for (JsonElement e : taskCities) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("count", Store.count(tasks.values(), t -> str(c, "name").equals(str(t, "_city"))));
                cities.add(c);
            }
            cities.sort(Comparator.comparing((JsonObject c) -> str(c, "title")));
            cities.forEach(all::add);
            cities.stream().filter(c -> c.get("count").getAsInt() > 0)
                    .sorted(Comparator.comparingInt((JsonObject c) -> c.get("count").getAsInt()).reversed()).forEach(counted::add);
            JsonObject d = new JsonObject();
            d.add("cityCountList", counted);
            d.add("cityList", all);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/task/v2/list", r -> {
            // taskType: all, a category value, city, new, chance or mine; searchType name|city with searchContent.
            String type = r.p("taskType");
            String content = r.p("searchContent").trim();
            if ("mine".equals(type) && r.viewer == null) return api.needLogin(r);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : tasks.values()) {
                if ("mine".equals(type) && !ids(t, "_joined").contains(r.viewer)) continue;
                if ("chance".equals(type) && !(t.has("_chance") && t.get("_chance").getAsBoolean())) continue;
                if (!java.util.Arrays.asList("all", "mine", "chance", "new", "city", "").contains(type) && !type.equals(str(t, "_category"))) continue;
                if ("name".equals(r.p("searchType")) && !str(t, "title").toLowerCase(Locale.ROOT).contains(content.toLowerCase(Locale.ROOT))) continue;
                if ("city".equals(r.p("searchType"))) {
                    // No city named: the viewer's own city.
                    List<String> wanted = content.isEmpty() ? java.util.Collections.singletonList(str(store.users.get(r.viewer), "city"))
                            : java.util.Arrays.asList(content.split(" +"));
                    if (!wanted.contains(str(t, "_city"))) continue;
                }
                found.add(t);
            }
            found.sort(Comparator.comparingLong((JsonObject t) -> t.get("createdTime").getAsLong()).reversed());
            return listAnswer(page(found, r, this::task));
        });
    }

    private JsonObject task(JsonObject t) {
        JsonObject o = Store.pub(t);
        List<String> photos = live(ids(t, "_photos"));
        List<String> qualified = live(ids(t, "_qualified"));
        o.addProperty("joinCount", ids(t, "_joined").size());
        o.addProperty("photoCount", photos.size());
        o.addProperty("qualifiedPhotoCount", qualified.size());
        o.addProperty("qualifiedCount", qualified.stream().map(w -> str(store.resources.get(w), "_uploader")).distinct().count());
        JsonArray inspired = new JsonArray();
        photos.stream().limit(3).forEach(w -> inspired.add(cover(store.imageUrl(store.resources.get(w)))));
        o.add("inspiredUrls", inspired);
        if (!photos.isEmpty()) o.add("mainPhotoUrl", cover(store.imageUrl(store.resources.get(photos.get(0)))));
        o.add("launchUser", api.userInfo(str(t, "_launcher")));
        o.addProperty("configLabel", t.has("_chance") && t.get("_chance").getAsBoolean() ? "chance" : "");
        return o;
    }
    // endregion

    // region marks
    private void markRoutes() {
        api.rest.put("/mark/users", r -> {
            List<JsonObject> markers = new ArrayList<>();
            for (JsonObject u : store.users.values()) if (u.has("_markUser") && !u.has("_banned")) markers.add(u);
            return listAnswer(page(markers, r, this::markUser));
        });
        api.rest.put("/mark/order/getKeyPoints", r -> {
            JsonObject o = RestApi.ok();
            o.add("data", keyPoints);
            return o;
        });
        api.rest.put("/mark/order/addFree", r -> {
            JsonObject denied = checkMarkOrder(r);
            if (denied != null) return denied;
            if (marker(r.p("markerId")).get("prize").getAsDouble() > 0) return RestApi.status("400", "the reviewer charges for a review");
            JsonObject order = markOrder(r, true);
            JsonObject o = RestApi.ok();
            o.addProperty("orderId", str(order, "id"));
            return o;
        });
        api.rest.put("/mark/order/addApp", r -> {
            JsonObject denied = checkMarkOrder(r);
            if (denied != null) return denied;
            if (marker(r.p("markerId")).get("prize").getAsDouble() <= 0) return RestApi.status("400", "the reviewer reviews for free");
            return api.weChatPayInfo(str(markOrder(r, false), "id"));
        });
        api.rest.put("/mark/order/pay/check", r -> {
            JsonObject order = markOrders.get(r.p("orderId"));
            if (order == null) return RestApi.status("404", "order not found");
            return order.get("_paid").getAsBoolean() ? RestApi.ok() : RestApi.status("201", "not paid");
        });
        api.rest.put("/mark/index/showMarkedNum", r -> {
            // The viewer's requested reviews by key point.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray data = new JsonArray();
            for (JsonElement k : keyPoints) {
                List<JsonObject> asked = myOrders(r.viewer, "userId", o -> k.getAsString().equals(str(o, "keyPoints")));
                if (asked.isEmpty()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("keyPoints", k.getAsString());
                c.addProperty("num", asked.size());
                c.add("coverUrl", cover(store.imageUrl(store.resources.get(str(asked.get(0), "resourceId")))));
                data.add(c);
            }
            return listAnswer(data);
        });
        api.rest.put("/mark/index/showMarked", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            return listAnswer(page(myOrders(r.viewer, "userId", o -> r.p("keyPoints").isEmpty() || r.p("keyPoints").equals(str(o, "keyPoints"))),
                    r, o -> markItem(o, "markerId")));
        });
        api.rest.put("/mark/index/showMark", r -> {
            // Reviews asked of the viewer, by state (all, toMark, finish, expire).
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String state = r.p("state").isEmpty() ? "all" : r.p("state");
            return listAnswer(page(myOrders(r.viewer, "markerId", o -> "all".equals(state) || state.equals(str(o, "state"))),
                    r, o -> markItem(o, "userId")));
        });
    }

    /** Becoming a reviewer, the reviewer's own account (price, specialities, description) and withdrawals to WeChat. */
    private void markAccountRoutes() {
        api.rest.put("/mark/index/applyPage", r -> {
            JsonObject page = markApply.deepCopy();
            page.add("picUrl", cover(store.baseUrl + "/img/mark-apply.png"));
            page.addProperty("linkUrl", store.baseUrl + "/web/mark/apply");
            JsonObject o = RestApi.ok();
            o.add("data", page);
            return o;
        });
        api.rest.put("/mark/index/markAccount", r -> {
            JsonObject denied = needMarker(r);
            if (denied != null) return denied;
            JsonObject m = marker(r.viewer);
            List<JsonObject> mine = myOrders(r.viewer, "markerId", o -> true);
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject o : mine) if ("finish".equals(str(o, "state"))) finished.add(o);
            JsonObject a = new JsonObject();
            a.addProperty("totalNum", mine.size());
            a.addProperty("toMarkNum", Store.count(mine, o -> "toMark".equals(str(o, "state"))));
            a.addProperty("finishNum", finished.size());
            a.addProperty("expireNum", Store.count(mine, o -> "expire".equals(str(o, "state"))));
            a.addProperty("finishtodayNum", Store.count(finished, o -> o.get("createdTime").getAsLong() >= today));
            a.addProperty("incomeTotal", income(finished, 0));
            a.addProperty("incomeToday", income(finished, today));
            a.addProperty("balance", balance(r.viewer));
            a.add("prize", m.get("prize"));
            a.addProperty("speciality", str(m, "tags"));
            a.addProperty("description", str(m, "description"));
            JsonObject o = RestApi.ok();
            o.add("data", a);
            return o;
        });
        api.rest.put("/mark/index/updateMarkUser", r -> {
            JsonObject denied = needMarker(r);
            if (denied != null) return denied;
            JsonObject m = marker(r.viewer);
            String content = r.p("content").trim();
            if (content.isEmpty()) return RestApi.status("400", "content required");
            switch (r.p("updateType")) {
                case "prize":
                    double prize;
                    try {
                        prize = Double.parseDouble(content);
                    } catch (NumberFormatException e) {
                        return RestApi.status("400", "price is not a number");
                    }
                    if (prize < 0) return RestApi.status("400", "price below zero");
                    m.addProperty("prize", prize);
                    break;
                case "speciality":
                    m.addProperty("tags", content);
                    break;
                case "description":
                    if (content.length() > 140) return RestApi.status("400", "description over 140 characters");
                    m.addProperty("description", content);
                    break;
                default:
                    return RestApi.status("400", "unknown updateType");
            }
            return RestApi.ok();
        });
        api.rest.put("/mark/index/descEx", r -> {
            // Another reviewer's description as a sample; each call shows the next one.
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject u : store.users.values()) {
                if (u.has("_markUser") && !str(u, "id").equals(r.viewer) && !str(u.getAsJsonObject("_markUser"), "description").isEmpty()) others.add(u);
            }
            if (others.isEmpty()) return RestApi.status("404", "no sample description");
            JsonObject u = others.get(descExTurn++ % others.size());
            JsonObject info = api.userInfo(str(u, "id"));
            JsonObject d = new JsonObject();
            d.add("avatar", info.get("avatar"));
            d.addProperty("nickName", str(info, "nickName"));
            d.addProperty("description", str(u.getAsJsonObject("_markUser"), "description"));
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/mark/index/getWxAccount", r -> {
            JsonObject denied = needMarker(r);
            if (denied != null) return denied;
            JsonObject m = marker(r.viewer);
            JsonObject a = new JsonObject();
            a.addProperty("id", r.viewer);
            for (String k : new String[]{"wxopenid", "wxunionid", "wxnickname", "wxheadimgurl", "description", "tags"}) a.addProperty(k, str(m, k));
            a.addProperty("speciality", str(m, "tags"));
            a.add("prize", m.get("prize"));
            a.addProperty("hasWx", str(m, "wxopenid").isEmpty() ? 0 : 1);
            a.addProperty("balance", balance(r.viewer));
            a.addProperty("state", "open");
            a.addProperty("markCount", Store.count(markOrders.values(), x -> r.viewer.equals(str(x, "markerId")) && "finish".equals(str(x, "state"))));
            JsonObject o = RestApi.ok();
            o.add("data", a);
            return o;
        });
        api.rest.put("/mark/index/setWxAccount", r -> {
            JsonObject denied = needMarker(r);
            if (denied != null) return denied;
            if (r.p("wxopenid").isEmpty()) return RestApi.status("400", "wxopenid required");
            JsonObject m = marker(r.viewer);
            for (String k : new String[]{"wxopenid", "wxunionid", "wxnickname", "wxheadimgurl"}) m.addProperty(k, r.p(k));
            return RestApi.ok();
        });
        api.rest.put("/mark/index/transfer", r -> {
            // Withdraws review earnings to the bound WeChat account, confirmed with the code sent to the account's phone.
            JsonObject denied = needMarker(r);
            if (denied != null) return denied;
            JsonObject m = marker(r.viewer);
            if (str(m, "wxopenid").isEmpty()) return RestApi.status("400", "no WeChat account bound");
            String phone = str(store.users.get(r.viewer), "_phone");
            if (phone.isEmpty() || !r.p("code").equals(store.verificationCodes.get(phone))) return RestApi.status("501", "verification code invalid");
            double amount;
            try {
                amount = Double.parseDouble(r.p("amount"));
            } catch (NumberFormatException e) {
                return RestApi.status("400", "amount is not a number");
            }
            if (amount < 10 || amount > 2000) return RestApi.status("400", "amount must be 10 to 2000");
            if (amount > balance(r.viewer)) return RestApi.status("400", "amount above balance");
            store.verificationCodes.remove(phone);
            JsonObject t = new JsonObject();
            t.addProperty("id", store.newId("tr"));
            t.addProperty("userId", r.viewer);
            t.addProperty("amount", amount);
            t.addProperty("openId", str(m, "wxopenid"));
            t.addProperty("nickName", str(m, "wxnickname"));
            t.addProperty("createdTime", System.currentTimeMillis());
            t.addProperty("state", 0);
            t.addProperty("message", "");
            transfers.add(t);
            return RestApi.ok();
        });
        api.rest.put("/mark/index/transferOrderList", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : transfers) if (r.viewer.equals(str(t, "userId"))) mine.add(0, t);
            return listAnswer(page(mine, r, JsonObject::deepCopy));
        });
    }

    private JsonObject needMarker(RestApi.Req r) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        return marker(r.viewer) == null ? RestApi.status("403", "not a reviewer") : null;
    }

    /** Earnings of the finished reviews since the given time. */
    private static double income(List<JsonObject> finished, long since) {
        double sum = 0;
        for (JsonObject o : finished) if (o.get("createdTime").getAsLong() >= since) sum += o.get("prize").getAsDouble();
        return Math.round(sum * 100) / 100.0;
    }

    /** Earnings of all finished reviews less what was withdrawn. */
    private double balance(String user) {
        double out = 0;
        for (JsonObject t : transfers) if (user.equals(str(t, "userId"))) out += t.get("amount").getAsDouble();
        return Math.round((income(myOrders(user, "markerId", o -> "finish".equals(str(o, "state"))), 0) - out) * 100) / 100.0;
    }

    private JsonObject checkMarkOrder(RestApi.Req r) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        if (marker(r.p("markerId")) == null) return RestApi.status("404", "reviewer not found");
        if (r.viewer.equals(r.p("markerId"))) return RestApi.status("400", "no review of your own work");
        JsonObject res = store.resources.get(r.p("resourceId"));
        if (res == null || res.has("_deleted") || !r.viewer.equals(str(res, "_uploader"))) return RestApi.status("400", "not your work");
        if (!keyPoints.contains(new JsonPrimitive(r.p("keyPoints")))) return RestApi.status("400", "unknown key point");
        return null;
    }

    private JsonObject marker(String userId) {
        JsonObject u = store.users.get(userId);
        return u == null ? null : u.getAsJsonObject("_markUser");
    }

    private JsonObject markOrder(RestApi.Req r, boolean free) {
        JsonObject o = new JsonObject();
        String id = store.newId("mo");
        o.addProperty("id", id);
        o.addProperty("resourceId", r.p("resourceId"));
        o.addProperty("userId", r.viewer);
        o.addProperty("markerId", r.p("markerId"));
        o.addProperty("keyPoints", r.p("keyPoints"));
        o.addProperty("leaveMessage", r.p("leaveMessage"));
        o.add("prize", marker(r.p("markerId")).get("prize"));
        o.addProperty("createdTime", System.currentTimeMillis());
        o.addProperty("expireTime", o.get("createdTime").getAsLong() + REVIEW_TIME);
        o.addProperty("state", "toMark");
        o.addProperty("_paid", free);
        markOrders.put(id, o);
        return o;
    }

    /** Orders in which the user is the asker (role userId) or the reviewer (role markerId), newest first; unpaid ones are not placed yet. */
    private List<JsonObject> myOrders(String user, String role, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : markOrders.values()) {
            if (user.equals(str(o, role)) && (!o.has("_paid") || o.get("_paid").getAsBoolean()) && filter.test(o)) l.add(o);
        }
        l.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTime").getAsLong()).reversed());
        return l;
    }

    /** A review order in the MarkItem shape; nickName and avatar are those of the other side (role). */
    private JsonObject markItem(JsonObject order, String otherRole) {
        JsonObject o = Store.pub(order);
        JsonObject other = api.userInfo(str(order, otherRole));
        o.addProperty("nickName", str(other, "nickName"));
        o.add("avatar", other.get("avatar"));
        JsonObject res = store.resources.get(str(order, "resourceId"));
        o.add("url", cover(res == null ? store.baseUrl + "/img/none.png" : store.imageUrl(res)));
        o.addProperty("payTime", str(order, "createdTime"));
        o.addProperty("webViewUrl", store.baseUrl + "/web/mark/" + str(order, "id"));
        if ("toMark".equals(str(order, "state"))) o.addProperty("expireCountDown", countDown(order.get("expireTime").getAsLong()));
        return o;
    }

    /** The time left to an open review, in days and hours, as its card shows it after "倒计时". */
    private static String countDown(long expireTime) {
        long left = expireTime - System.currentTimeMillis();
        return left / 86_400_000L + "天" + left % 86_400_000L / 3_600_000L + "小时";
    }

    private JsonObject markUser(JsonObject u) {
        String id = str(u, "id");
        JsonObject m = u.getAsJsonObject("_markUser");
        JsonObject o = api.userInfo(id);
        o.add("prize", m.get("prize"));
        o.addProperty("description", str(m, "description"));
        o.addProperty("tags", str(m, "tags"));
        o.addProperty("state", "open");
        o.addProperty("markCount", Store.count(markOrders.values(), x -> id.equals(str(x, "markerId")) && "finish".equals(str(x, "state"))));
        return o;
    }
    // endregion

    // region contest helpers
    private JsonObject contestView(JsonObject c, String viewer) {
        JsonObject v = Store.pub(c);
        String id = str(c, "id");
        for (String k : new String[]{"appUrl", "appDetailUrl", "webUrl", "hostLogo"}) v.add(k, cover(store.baseUrl + "/img/contest-" + k + "-" + id + ".png"));
        v.addProperty("refer", store.baseUrl + "/web/contest/" + id);
        v.addProperty("contestCategory", c.getAsJsonArray("contestCategories").size() > 0
                ? str(c.getAsJsonArray("contestCategories").get(0).getAsJsonObject(), "name") : "");
        List<JsonObject> entries = entries(c);
        v.addProperty("contestContestCount", entries.size());
        v.addProperty("contestContestedCount", entries.stream().map(e -> str(e, "userId")).distinct().count());
        v.addProperty("userFcState", viewer != null && has(c, "_followers", viewer));
        boolean in = viewer != null && (c.get("contestType").getAsInt() == 1 ? has(c, "_members", viewer)
                : entries.stream().anyMatch(e -> viewer.equals(str(e, "userId"))));
        v.addProperty("userContestState", in);
        v.addProperty("isAdmin", viewer != null && viewer.equals(str(c, "_host")));
        return v;
    }

    private JsonObject contestOfCategory(String categoryId) {
        for (JsonObject c : contests.values()) {
            for (JsonElement cat : c.getAsJsonArray("contestCategories")) {
                if (categoryId.equals(str(cat.getAsJsonObject(), "id"))) return c;
            }
        }
        return null;
    }

    private static List<JsonObject> entries(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("_entries")) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject entered(JsonObject c, String resourceId) {
        for (JsonObject e : entries(c)) if (resourceId.equals(str(e, "resourceId"))) return e;
        return null;
    }

    /** Works still to enter on the viewer's paid entry fees. */
    private int canJoinCount(JsonObject c, String viewer) {
        long used = entries(c).stream().filter(e -> viewer.equals(str(e, "userId"))).count();
        return (int) Math.max(0, paidSlots.getOrDefault(str(c, "id") + "|" + viewer, 0) - used);
    }
    // endregion

    // region shared helpers
    private static List<String> ids(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsString());
        return l;
    }

    private static JsonArray toArray(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static boolean has(JsonObject o, String key, String value) {
        return value != null && o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    private static JsonObject cover(String url) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) o.addProperty(k, url);
        return o;
    }

    /** A user in the older People shape. */
    private JsonObject people(String userId, String viewer) {
        JsonObject p = api.userInfo(userId);
        p.addProperty("about", str(store.users.get(userId), "about"));
        p.addProperty("userFollowedState", viewer != null && store.follows.contains(viewer + "|" + userId));
        return p;
    }

    /** One page (params page, from 1, and size, 20 when absent) of the list, each item shaped by wrap. */
    private static <T> JsonArray page(List<T> items, RestApi.Req r, Function<T, JsonObject> wrap) {
        int page = r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page")));
        int size = r.p("size").isEmpty() ? 20 : Math.max(1, Integer.parseInt(r.p("size")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) out.add(wrap.apply(items.get(i)));
        return out;
    }

    private static JsonObject listAnswer(JsonArray data) {
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }
    // endregion
}
