/*
 * Registers, in its constructor, handlers for profile, settings, block, skill, identity, cover and
 * timestamp routes on RestApi's shared route table, after reading a seed profile.json for the
 * skill catalogue, the timestamp packages and the card list. The handlers read and change the
 * shared Store (users, follows, blocks, likes, resources, galleries). Special follows, hidden feed
 * content, shown skills, endorsements and saved card orders are kept in this object's own fields
 * rather than in Store. Most routes that act for the viewer first call api.needLogin and return
 * its refusal if it gives one. Work listings go from works to ownWorks and then to page: ownWorks
 * filters by type code, group membership and privacy, and for public lists follows the
 * _profileOrder that profileSort saves; page then cuts one page and renders each item through
 * RestWorks.work. Profile and settings reads build their answer from account, with counts worked
 * out over Store on every call.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The older REST endpoints of profiles and identity, added to RestApi; part of the server stand-in (see StubServers). */
final class RestProfile {
    private final RestApi api;
    private final Store store;
    /** Special follows and hidden feed content, "viewer|user" and "viewer|user|upload|share". */
    private final java.util.Set<String> focus = new java.util.HashSet<>();
    private final java.util.Set<String> unlooked = new java.util.HashSet<>();
    /** The skill catalogue; a user's shown skill is "user-skill" (its id in showList), endorsed as "endorser|user-skill". */
    private final JsonArray skills;
    private final java.util.Set<String> shownSkills = new java.util.LinkedHashSet<>();
    private final java.util.Set<String> endorsements = new java.util.LinkedHashSet<>();
    private final JsonObject timestampPackages;
    /** The profile's cards (CardSort: id, name, show) in their first order; a user's own order of their names once saved. */
    private final JsonArray cards;
    private final java.util.Map<String, List<String>> cardOrders = new java.util.HashMap<>();

    RestProfile(RestApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("profile.json")).getAsJsonObject();
        skills = seed.getAsJsonArray("skills");
        timestampPackages = seed.getAsJsonObject("timestampPackages");
        cards = seed.getAsJsonArray("cardSort");
        for (String direction : new String[]{"follow", "followed"}) relationRoute(direction);
        api.rest.put("/community/v2/user/indexInfo", r -> {
            String id = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            if (id == null || !store.users.containsKey(id)) return RestApi.status("404", "user not found");
            JsonObject o = RestApi.ok();
            o.add("data", indexInfo(id, r.viewer));
            return o;
        });
        api.rest.put("/community/v2/user/cardSortSave", r -> {
            // cardJson: my cards in my order, URL-encoded by the app before the query's own encoding.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String json = java.net.URLDecoder.decode(r.p("cardJson"), java.nio.charset.StandardCharsets.UTF_8);
            List<String> order = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray()) order.add(str(e.getAsJsonObject(), "name"));
            cardOrders.put(r.viewer, order);
            return RestApi.ok();
        });
        api.rest.put("/user/block/blockMap", r -> {
            JsonObject data = new JsonObject();
            for (String id : r.p("userIds").split(",")) {
                if (!id.isBlank()) data.addProperty(id, r.viewer != null && store.blocks.contains(r.viewer + "|" + id));
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/user/block", r -> {
            // POST blocks the user of the path, DELETE unblocks them.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!store.users.containsKey(r.pathParam) || r.pathParam.equals(r.viewer)) return RestApi.status("404", "user not found");
            if ("DELETE".equals(r.method)) store.blocks.remove(r.viewer + "|" + r.pathParam);
            else store.blocks.add(r.viewer + "|" + r.pathParam);
            return RestApi.ok();
        });
        api.rest.put("/user/v2/settings/info", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            o.add("data", settingInfo(store.users.get(r.viewer)));
            return o;
        });
        api.rest.put("/user/v3/newTask", r -> {
            // The new user's tasks on the own profile: a nickname, an avatar and cover, a location, following five photographers.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject u = store.users.get(r.viewer);
            JsonObject d = new JsonObject();
            d.addProperty("nickName", !str(u, "nickname").isBlank());
            d.addProperty("avatar", !str(u, "avatar").isBlank() && u.has("_cover"));
            d.addProperty("location", !str(u, "city").isBlank());
            JsonObject follow = new JsonObject();
            long following = Store.count(store.follows, f -> f.startsWith(r.viewer + "|"));
            follow.addProperty("count", Math.min(following, 5));
            follow.addProperty("totalCount", 5);
            follow.addProperty("status", following >= 5);
            d.add("follow", follow);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/user/v2/settings/save", r -> {
            // jsonData: nickName, about, sex, city, province, coutry, birthday ("2001-3-5").
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject in = JsonParser.parseString(r.p("jsonData").isEmpty() ? "{}" : r.p("jsonData")).getAsJsonObject();
            if (str(in, "nickName").isBlank()) return RestApi.status("400", "nickname required");
            JsonObject u = store.users.get(r.viewer);
            u.addProperty("nickname", str(in, "nickName"));
            u.addProperty("displayName", str(in, "nickName"));
            for (String[] k : new String[][]{{"about", "about"}, {"sex", "sex"}, {"city", "city"}, {"province", "province"}, {"coutry", "country"}}) {
                if (in.has(k[0])) u.addProperty(k[1], str(in, k[0]));
            }
            if (!str(in, "birthday").isEmpty()) {
                String[] ymd = str(in, "birthday").split("-");
                u.addProperty("birthday", String.format("%04d-%02d-%02d", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
            }
            return RestApi.ok();
        });
        // A user's works: all (owner: openState public|private), the public profile in its saved order, stories, videos.
        api.rest.put("/community/v2/user/myphoto", r -> page(r, works(r, r.p("resourceType").isEmpty() ? "0,2,4" : r.p("resourceType"),
                r.p("openState").isEmpty() ? "all" : r.p("openState"))));
        api.rest.put("/community/v2/user/profile", r -> page(r, works(r, r.p("resourceType").isEmpty() ? "0,2,4" : r.p("resourceType"), "public")));
        api.rest.put("/community/v2/user/graphic", r -> page(r, works(r, "3", r.p("openState").isEmpty() ? "all" : r.p("openState"))));
        api.rest.put("/community/v2/user/indexVideo", r -> page(r, works(r, "4", "all")));
        api.rest.put("/community/v2/user/sets", r -> {
            // A user's galleries (queriedUserId, else the viewer), as the user's page lists them.
            String id = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            if (id == null || !store.users.containsKey(id)) return RestApi.status("404", "user not found");
            r.pathParam = id;
            return api.rest.get("/community/user-details/{id}/set").apply(r);
        });
        api.rest.put("/community/v2/user/liked", r -> {
            String id = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            List<JsonObject> list = new ArrayList<>();
            for (String rid : store.resourceIds(r.viewer, x -> true)) {
                if (store.likes.stream().anyMatch(l -> l.startsWith(id + "|") && l.endsWith("|" + rid))) list.add(store.resources.get(rid));
            }
            return page(r, list);
        });
        api.rest.put("/community/v2/ots/usershare", r -> {
            String id = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            List<JsonObject> list = new ArrayList<>();
            for (String rid : store.resourceIds(r.viewer, x -> x.has("_reposts") && x.getAsJsonArray("_reposts").contains(new JsonPrimitive(id)))) {
                list.add(store.resources.get(rid));
            }
            return page(r, list);
        });
        api.rest.put("/community/v2/skill/all", r -> {
            // The catalogue, each marked whether I show it on my profile.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray data = new JsonArray();
            for (JsonElement e : skills) data.add(skill(e.getAsJsonObject(), r.viewer, r.viewer));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/v2/skill/showList", r -> {
            String user = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
            JsonArray data = new JsonArray();
            for (JsonElement e : skills) {
                if (shownSkills.contains(user + "-" + str(e.getAsJsonObject(), "id"))) data.add(skill(e.getAsJsonObject(), user, r.viewer));
            }
            JsonObject o = RestApi.ok();
            o.add("data", "1".equals(r.p("page")) || r.p("page").isEmpty() ? data : new JsonArray());
            return o;
        });
        api.rest.put("/community/v2/skill/show", r -> {
            // action do|undo: show or hide a catalogue skill on my profile.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            boolean known = false;
            for (JsonElement e : skills) known |= str(e.getAsJsonObject(), "id").equals(r.p("skillId"));
            if (!known) return RestApi.status("404", "skill not found");
            if ("undo".equals(r.p("action"))) shownSkills.remove(r.viewer + "-" + r.p("skillId"));
            else shownSkills.add(r.viewer + "-" + r.p("skillId"));
            return RestApi.ok();
        });
        api.rest.put("/community/v2/skill/agree", r -> {
            // action do|undo: endorse a skill someone shows (skillId as showList gives it).
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!shownSkills.contains(r.p("skillId"))) return RestApi.status("404", "skill not shown");
            if (r.p("skillId").startsWith(r.viewer + "-")) return RestApi.status("400", "own skill");
            if ("undo".equals(r.p("action"))) endorsements.remove(r.viewer + "|" + r.p("skillId"));
            else endorsements.add(r.viewer + "|" + r.p("skillId"));
            return RestApi.ok();
        });
        api.rest.put("/community/v2/skill/users", r -> {
            JsonArray data = new JsonArray();
            for (String e : endorsements) {
                if (e.endsWith("|" + r.p("skillId"))) data.add(api.userInfo(e.substring(0, e.indexOf('|'))));
            }
            JsonObject o = RestApi.ok();
            o.add("data", "1".equals(r.p("page")) || r.p("page").isEmpty() ? data : new JsonArray());
            return o;
        });
        api.rest.put("/user/v2/toBindMobile", r -> {
            // Binds the phone to my account with the code sent to it.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String code = r.p("countryCode").isEmpty() ? "86" : r.p("countryCode").replace("+", "");
            String phone = r.p("phone").contains("-") ? r.p("phone") : code + "-" + r.p("phone");
            String expected = store.verificationCodes.get(phone);
            if (expected == null || !expected.equals(r.p("code"))) return RestApi.status("400", "verification code invalid");
            JsonObject owner = store.userByContact(phone);
            if (owner != null && !r.viewer.equals(str(owner, "id"))) return RestApi.status("400", "phone bound to another account");
            store.verificationCodes.remove(phone);
            store.users.get(r.viewer).addProperty("_phone", phone);
            return RestApi.ok();
        });
        api.rest.put("/tencentFaceAuth/getFaceRequestInfo", r -> {
            // Opens a face check of my name and ID number for the face SDK (its stand-in never passes one).
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (r.p("name").isBlank() || !r.p("idCardNumber").matches("\\d{17}[\\dXx]")) return RestApi.status("400", "name or ID number invalid");
            JsonObject d = new JsonObject();
            d.addProperty("faceId", store.newId("face"));
            d.addProperty("agreementNo", store.newId("agreement"));
            d.addProperty("openApiAppId", "stub");
            d.addProperty("openApiAppVersion", "1.0.0");
            d.addProperty("openApiNonce", store.token());
            d.addProperty("openApiUserId", r.viewer);
            d.addProperty("openApiSign", store.token());
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        // The face check's result comes from the face service, which is not stood in for: no check passes.
        api.rest.put("/tencentFaceAuth/finish", r -> RestApi.status("500", "face verification unavailable"));
        // Copyright timestamps: my identity for them, my remaining count, and buying a package (WeChat Pay, not stood in for: orders stay unpaid).
        api.rest.put("/tsa/checkIdCard", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            o.addProperty("result", store.users.get(r.viewer).has("_idCard") ? "ok" : "none");
            return o;
        });
        api.rest.put("/tsa/getIdCard", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject u = store.users.get(r.viewer);
            JsonObject o = RestApi.ok();
            o.addProperty("realName", str(u, "_realName"));
            o.addProperty("idCard", str(u, "_idCard"));
            return o;
        });
        api.rest.put("/tsa/updateIdCard", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (r.p("realName").isBlank() || !r.p("idCard").matches("\\d{17}[\\dXx]")) return RestApi.status("400", "name or ID number invalid");
            JsonObject u = store.users.get(r.viewer);
            u.addProperty("_realName", r.p("realName").trim());
            u.addProperty("_idCard", r.p("idCard").toUpperCase());
            return RestApi.ok();
        });
        api.rest.put("/tsa/count", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            o.addProperty("count", store.users.get(r.viewer).has("_timestamps") ? store.users.get(r.viewer).get("_timestamps").getAsInt() : 0);
            return o;
        });
        api.rest.put("/tsa/packagesInfo", r -> {
            JsonObject o = RestApi.ok();
            o.add("data", timestampPackages.deepCopy());
            return o;
        });
        api.rest.put("/tsa/wxPayAppUrl", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject pack = null;
            for (String k : timestampPackages.keySet()) {
                if (str(timestampPackages.getAsJsonObject(k), "id").equals(r.p("packageId"))) pack = timestampPackages.getAsJsonObject(k);
            }
            if (pack == null) return RestApi.status("404", "package not found");
            return api.weChatOrder("tsa", r.viewer, "_timestampPackage", str(pack, "id"));
        });
        api.rest.put("/tsa/checkOrderV2", r -> api.weChatOrderState(r.p("orderId"), "_timestampPackage"));
        api.rest.put("/community/v2/user/advertise", r -> {
            // The profile hub's ad banners: an ad service is not stood in for, so there are none.
            JsonObject o = RestApi.ok();
            o.add("data", new JsonArray());
            return o;
        });
        api.rest.put("/community/settings/cover", r -> {
            // One of my works becomes my profile cover.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.p("photoId"));
            if (res == null || res.has("_deleted") || !r.viewer.equals(str(res, "_uploader"))) return RestApi.status("404", "work not found");
            store.users.get(r.viewer).addProperty("_cover", store.imageUrl(res));
            return RestApi.ok();
        });
        api.rest.put("/community/settings/cover2", r -> {
            // An uploaded image (its url on this server) becomes my profile cover.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String prefix = store.baseUrl + "/files/";
            if (!r.p("coverUrl").startsWith(prefix) || !store.files.containsKey(r.p("coverUrl").substring(prefix.length()))) {
                return RestApi.status("400", "cover not uploaded");
            }
            store.users.get(r.viewer).addProperty("_cover", r.p("coverUrl"));
            return RestApi.ok();
        });
        api.rest.put("/community/follow/focus", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String key = r.viewer + "|" + r.p("queriedUserId");
            if (!store.follows.contains(key)) return RestApi.status("400", "not followed");
            if ("true".equals(r.p("focus"))) focus.add(key);
            else focus.remove(key);
            return RestApi.ok();
        });
        api.rest.put("/community/follow/activity/permission", r -> {
            // permissionType upload|share, actionType look|unlook: whether their uploads / reposts reach my feed.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String key = r.viewer + "|" + r.p("queriedUserId") + "|" + r.p("permissionType");
            if ("unlook".equals(r.p("actionType"))) unlooked.add(key);
            else unlooked.remove(key);
            return RestApi.ok();
        });
        api.rest.put("/community/v2/user/profileSort", r -> {
            // sortIds: the moved span of the profile, in its new order; the ids keep the span's slots.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<String> order = new ArrayList<>();
            for (JsonObject w : ownWorks(r.viewer, r.viewer, "0,2,4", "public")) order.add(str(w, "id"));
            List<String> moved = new ArrayList<>(Arrays.asList(r.p("sortIds").split(",")));
            moved.removeIf(id -> !order.contains(id));
            List<Integer> slots = new ArrayList<>();
            for (String id : moved) slots.add(order.indexOf(id));
            slots.sort(Comparator.naturalOrder());
            for (int i = 0; i < slots.size(); i++) order.set(slots.get(i), moved.get(i));
            JsonArray saved = new JsonArray();
            order.forEach(saved::add);
            store.users.get(r.viewer).add("_profileOrder", saved);
            return RestApi.ok();
        });
    }

    /**
     * GET /community/res/relation/{userId}/follow|followed: whom the user follows, or who follows them; the answer is a
     * bare JSON list ("_list").
     */
    private void relationRoute(String direction) {
        api.rest.put("/community/res/relation/{id}/" + direction, r -> {
            String userId = r.pathParam;
            List<String> ids = new ArrayList<>();
            for (String f : store.follows) {
                String[] pair = f.split("\\|");
                if ("follow".equals(direction) && pair[0].equals(userId)) ids.add(0, pair[1]);
                if ("followed".equals(direction) && pair[1].equals(userId)) ids.add(0, pair[0]);
            }
            JsonObject o = new JsonObject();
            o.add("_list", RestWorks.people(api, r, ids));
            return o;
        });
    }

    /** The profile in the older code's shape (com.velsavik.sdk.models.user.UserInfo). */
    private JsonObject indexInfo(String id, String viewer) {
        JsonObject u = store.users.get(id);
        JsonObject o = account(u);
        o.addProperty("city", str(u, "city"));
        o.addProperty("province", str(u, "province"));
        o.addProperty("coutry", str(u, "country"));
        o.addProperty("sex", str(u, "sex"));
        o.addProperty("userFollowedCount", Store.count(store.follows, f -> f.endsWith("|" + id)));
        o.addProperty("userFolloweeCount", Store.count(store.follows, f -> f.startsWith(id + "|")));
        o.addProperty("userFolloweeState", viewer != null && store.follows.contains(viewer + "|" + id));
        o.addProperty("userFollowedState", viewer != null && store.follows.contains(id + "|" + viewer));
        o.addProperty("userfolloweeFocus", focus.contains(viewer + "|" + id));
        o.addProperty("userfolloweeLookUpload", !unlooked.contains(viewer + "|" + id + "|upload"));
        o.addProperty("userfolloweeLookShare", !unlooked.contains(viewer + "|" + id + "|share"));
        boolean own = id.equals(viewer);
        int all = ownWorks(id, viewer, "0,2,4", own ? "all" : "public").size();
        int shown = ownWorks(id, viewer, "0,2,4", "public").size();
        o.addProperty("userAllPhotoCount", all);
        o.addProperty("userProfilePhotoCount", shown);
        int graphics = ownWorks(id, viewer, "3", "public").size();
        o.addProperty("userGraphicPublicCount", graphics);
        o.addProperty("userGraphicPrivateCount", own ? ownWorks(id, viewer, "3", "all").size() - graphics : 0);
        o.addProperty("userGraphicCount", own ? ownWorks(id, viewer, "3", "all").size() : graphics);
        o.addProperty("userShowVideoCount", ownWorks(id, viewer, "4", own ? "all" : "public").size());
        long sets = Store.count(store.galleries.values(), g -> id.equals(str(g, "_creator")) && !"PRIVATE".equals(str(g, "privacy")));
        long privateSets = Store.count(store.galleries.values(), g -> id.equals(str(g, "_creator")) && "PRIVATE".equals(str(g, "privacy")));
        o.addProperty("userPersonalPublicSetCount", sets);
        o.addProperty("userPersonalPrivateSetCount", own ? privateSets : 0);
        o.addProperty("userLikerCount", store.resources.values().stream().filter(x -> id.equals(str(x, "_uploader")))
                .mapToLong(x -> store.likeCount(str(x, "id"))).sum());
        o.addProperty("userResourceLikeCount", Store.count(store.likes, l -> l.startsWith(id + "|") && !l.contains("|COMMENT|")));
        // Roles: those the seed user holds ("_roles"), and invitedadmin for the creator studio's editors.
        JsonObject roles = new JsonObject();
        if (u.has("_roles")) u.getAsJsonArray("_roles").forEach(role -> roles.addProperty(role.getAsString(), true));
        if (api.creatorStudio.isEditor(id)) roles.addProperty("invitedadmin", true);
        o.add("userRoleIds", roles);
        o.addProperty("comment", api.creatorStudio.contracts(id));
        // My verified identity (the contract holders', seeded): its real name is what my signed uploads are signed with.
        if (id.equals(viewer) && u.has("_userIdentity")) o.add("userIdentity", u.get("_userIdentity"));
        // Uploads are open to every account here; the message is what the app shows when they are not.
        o.addProperty("uploadFlag", true);
        o.addProperty("uploadFlagMessage", "");
        o.add("wearMedals", new JsonArray());
        JsonArray tabs = new JsonArray();
        for (String[] t : new String[][]{{"works", "作品"}, {"graphic", "专栏"}, {"personalSet", "相册"}}) {
            JsonObject tab = new JsonObject();
            tab.addProperty("key", t[0]);
            tab.addProperty("name", t[1]);
            tab.addProperty("show", true);
            tabs.add(tab);
        }
        o.add("tabSort", tabs);
        o.add("cardSort", cardSort(id));
        JsonObject mark = u.getAsJsonObject("_markUser");
        o.addProperty("isMarkUser", mark != null);
        if (mark != null) {
            // The reviewer card (MarkUser): the price, description and specialities the reviewer set.
            JsonObject m = api.userInfo(id);
            for (String k : new String[]{"prize", "description", "tags"}) m.add(k, mark.get(k));
            o.add("markUser", m);
        }
        return o;
    }

    /** The profile's cards: those the user saved in that order, then the others in their first order. */
    private JsonArray cardSort(String userId) {
        List<String> order = cardOrders.getOrDefault(userId, List.of());
        List<JsonObject> sorted = new ArrayList<>();
        cards.forEach(c -> sorted.add(c.getAsJsonObject().deepCopy()));
        sorted.sort(Comparator.comparingInt(c -> order.contains(str(c, "name")) ? order.indexOf(str(c, "name")) : order.size()));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /** A skill (com.velsavik.sdk.models.skill.Skill) as the user shows it, seen by the viewer. */
    private JsonObject skill(JsonObject catalogued, String user, String viewer) {
        String id = user + "-" + str(catalogued, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", user.equals(viewer) ? str(catalogued, "id") : id);
        o.addProperty("skillName", str(catalogued, "skillName"));
        o.addProperty("userSkillShowState", shownSkills.contains(id));
        o.addProperty("userSkillAgreeedCount", Store.count(endorsements, e -> e.endsWith("|" + id)));
        o.addProperty("userSkillAgreeState", viewer != null && endorsements.contains(viewer + "|" + id));
        return o;
    }

    /** The fields a profile and the settings share: names, about, avatar and cover. */
    private JsonObject account(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("nickName", str(u, "nickname"));
        o.addProperty("userName", str(u, "username"));
        o.addProperty("about", str(u, "about"));
        JsonObject avatar = new JsonObject();
        for (String k : new String[]{"a1", "a4", "baseUrl"}) avatar.addProperty(k, str(u, "avatar"));
        o.add("avatar", avatar);
        JsonObject cover = new JsonObject();
        String url = u.has("_cover") ? str(u, "_cover") : store.baseUrl + "/img/cover/" + str(u, "id") + ".png";
        for (String k : new String[]{"p1", "p2", "p3", "p4", "p5", "p6", "baseUrl"}) cover.addProperty(k, url);
        o.add("coverUrl", cover);
        return o;
    }

    /** The account settings in the older code's shape (com.velsavik.sdk.models.user.SettingInfo). */
    private JsonObject settingInfo(JsonObject u) {
        JsonObject d = new JsonObject();
        JsonObject user = account(u);
        user.addProperty("email", str(u, "_email"));
        user.addProperty("phone", str(u, "_phone"));
        d.add("user", user);
        JsonObject property = new JsonObject();
        property.addProperty("about", str(u, "about"));
        property.addProperty("city", str(u, "city"));
        property.addProperty("province", str(u, "province"));
        property.addProperty("coutry", str(u, "country"));
        property.addProperty("sex", str(u, "sex"));
        property.addProperty("phone", str(u, "_phone"));
        if (!str(u, "birthday").isEmpty()) {
            property.addProperty("birthday", java.time.LocalDate.parse(str(u, "birthday")).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli());
        }
        d.add("userProperty", property);
        JsonObject uc = new JsonObject();
        uc.addProperty("userId", str(u, "id"));
        String phone = str(u, "_phone");
        uc.addProperty("countryCode", phone.contains("-") ? phone.substring(0, phone.indexOf('-')) : "");
        uc.addProperty("mobile", phone.contains("-") ? phone.substring(phone.indexOf('-') + 1) : phone);
        d.add("ucUser", uc);
        return d;
    }

    private List<JsonObject> works(RestApi.Req r, String types, String openState) {
        String id = r.p("queriedUserId").isEmpty() ? r.viewer : r.p("queriedUserId");
        boolean drafts = "1".equals(r.p("isDraft"));
        if (drafts) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : store.resources.values()) {
                if (id != null && id.equals(r.viewer) && id.equals(str(x, "_uploader")) && x.has("_draft") && !x.has("_deleted")
                        && Arrays.asList(types.split(",")).contains(String.valueOf(RestWorks.typeCode(x)))) list.add(x);
            }
            return list;
        }
        return ownWorks(id, r.viewer, types, openState);
    }

    /**
     * The user's works of the given type codes (0 photo, 2 group, 3 story, 4 video) that the viewer may see, photos
     * inside a group left out; "public" lists them in the profile's saved order, others newest first.
     */
    private List<JsonObject> ownWorks(String userId, String viewer, String types, String openState) {
        List<String> codes = Arrays.asList(types.split(","));
        List<JsonObject> list = new ArrayList<>();
        for (String rid : store.resourceIds(viewer, x -> str(x, "_uploader").equals(userId))) {
            JsonObject x = store.resources.get(rid);
            boolean isPrivate = "PRIVATE".equals(str(x, "privacy"));
            if (!codes.contains(String.valueOf(RestWorks.typeCode(x))) || RestWorks.inGroup(store, rid)) continue;
            if ("public".equals(openState) && isPrivate || "private".equals(openState) && !isPrivate) continue;
            list.add(x);
        }
        JsonObject u = store.users.get(userId);
        if ("public".equals(openState) && u != null && u.has("_profileOrder")) {
            List<JsonElement> order = new ArrayList<>();
            u.getAsJsonArray("_profileOrder").forEach(order::add);
            list.sort(Comparator.comparingInt(x -> {
                int i = order.indexOf(new JsonPrimitive(str(x, "id")));
                return i < 0 ? -1 : i;
            }));
        }
        return list;
    }

    /** One page (page from 1, size) of works as a PhotoResult. */
    private JsonObject page(RestApi.Req r, List<JsonObject> works) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(works.size(), page * size); i++) data.add(RestWorks.work(api, works.get(i), r.viewer));
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }
}
