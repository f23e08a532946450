/*
 * Loads extra quests and entries from quest-extra.json into the shared Store when constructed,
 * then registers handlers in api.ops for feeds, search, quest browsing, pairwise voting with
 * revotes, award claims, user-made quests, invitations and daily tasks. Search history, vote
 * tokens, voted pairs, votes, vote history, award claims, user quests and daily claims are kept
 * only in this object's in-memory maps, while wallet, likes, reports and entries are changed in
 * the Store. The searchResource and batchSubmitResourceToQuest handlers wrap ones already present
 * in api.ops, so those must be registered before this constructor runs. The batch wrapper stamps
 * new entries with _joinedAt, which is what daily task progress counts. Tokens issued by
 * getQuestVoteRivalsInfo are what submitQuestVote and the like, unlike and report operations look
 * up.
 */
package stubserver;

import static stubserver.GraphQLApi.obj;
import static stubserver.GraphQLApi.yes;
import static stubserver.Store.page;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The GraphQL operations of feeds, search and quests, added to GraphQLApi; part of the server stand-in (see StubServers).
 * Most of them are read by Flutter pages as plain JSON: lists are the connections of Store.page, quests the view of
 * GraphQLApi.quest, entries GraphQLApi.entryView, resources Store.resourceView. Extra seed data: stubs/data/quest-extra.json.
 */
final class GraphQLQuests {
    private static final Set<String> ENDED = Set.of("ANNOUNCEMENT", "COMPLETED", "DELETED");

    private final GraphQLApi api;
    private final Store store;
    private final JsonObject extra;
    private final Map<String, LinkedList<String>> searchHistory = new HashMap<>();  // user -> keywords, newest first
    private final Map<String, JsonObject> voteTokens = new HashMap<>();   // token -> {entry, pair, user}
    private final Set<String> votedPairs = new HashSet<>();                // user|pair
    private final List<JsonObject> votes = new ArrayList<>();             // {user, quest, at}
    private final Map<String, JsonObject> voteHistory = new LinkedHashMap<>();  // id -> {_entry, _opponent, isWon, ...}
    private final Map<String, JsonObject> awardClaims = new HashMap<>();  // entry id -> {status, form}
    private final Map<String, JsonObject> userQuests = new LinkedHashMap<>();
    private final Set<String> dailyClaims = new HashSet<>();              // user|day|type

    GraphQLQuests(GraphQLApi api) {
        this.api = api;
        this.store = api.store;
        extra = Store.read(store.dataDir.resolve("quest-extra.json")).getAsJsonObject();
        for (JsonElement e : extra.getAsJsonArray("quests")) store.quests.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : extra.getAsJsonArray("entries")) {
            JsonObject en = e.getAsJsonObject().deepCopy();
            en.add("quest", obj("id", str(en, "_quest"), "title", str(store.quests.get(str(en, "_quest")), "title")));
            store.questEntries.put(str(en, "id"), en);
        }
        feeds();
        search();
        browse();
        vote();
        claims();
        userQuests();
        questManager();
        invitations();
        dailyTasks();
    }

    // region feeds and search
    private void feeds() {
        api.ops.put("getFreshOptionList", c -> {
            JsonArray out = new JsonArray();
            for (String[] t : new String[][]{{"PHOTO", "Photo"}, {"PHOTO_GROUP", "PhotoGroup"}}) {
                JsonArray options = new JsonArray();
                for (JsonObject r : store.resources.values()) {
                    JsonPrimitive cat = new JsonPrimitive(str(r, "category"));
                    if (t[1].equals(str(r, "__typename")) && !str(r, "category").isEmpty() && !options.contains(cat)) options.add(cat);
                }
                out.add(obj("type", t[0], "options", options));
            }
            return out;
        });
        api.ops.put("getFreshFoldGroupMemberList", c -> {
            String group = c.s("groupId");
            List<String> ids = store.resourceIds(c.viewer, r -> !group.isEmpty() && group.equals(str(r, "virtualGroupId")));
            JsonObject p = page(ids, c.vars, id -> store.resourceView(id, c.viewer));
            JsonArray members = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("edges")) members.add(e.getAsJsonObject().get("node"));
            JsonObject info = p.getAsJsonObject("pageInfo");
            return obj("members", members, "hasMore", info.get("hasNextPage"), "nextCursor", info.get("endCursor"));
        });
        api.ops.put("getHomefeedBanners", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : store.quests.values()) {
                if ("SUBMISSION".equals(str(q, "status"))) {
                    out.add(obj("type", "QUEST", "questId", str(q, "id"), "title", str(q, "title"), "imageURL", str(q, "coverPhotoURL")));
                }
            }
            return out;
        });
        api.ops.put("checkYearlyLeaderboardAvailable", c -> {
            String year = Store.now().substring(0, 4);
            return new JsonPrimitive(!store.resourceIds(c.viewer, r -> "Photo".equals(str(r, "__typename")) && str(r, "uploadedAt").startsWith(year)).isEmpty());
        });
    }

    private void search() {
        GraphQLApi.Op searchResource = api.ops.get("searchResource");
        api.ops.put("searchResource", c -> {
            String k = c.s("keyword").trim();
            if (c.viewer != null && !k.isEmpty()) {
                LinkedList<String> h = searchHistory.computeIfAbsent(c.viewer, u -> new LinkedList<>());
                h.remove(k);
                h.addFirst(k);
            }
            return searchResource.run(c);
        });
        api.ops.put("searchSuggestions", c -> {
            String k = c.s("keyword").toLowerCase();
            JsonArray out = new JsonArray();
            if (k.isEmpty()) return out;
            List<String> words = new ArrayList<>();
            for (String id : store.resourceIds(c.viewer, r -> true)) words.add(str(store.resources.get(id), "title"));
            for (JsonObject u : store.users.values()) words.add(str(u, "nickname"));
            for (JsonObject q : store.quests.values()) words.add(str(q, "title"));
            for (String w : words) {
                if (w.toLowerCase().contains(k) && !out.contains(new JsonPrimitive(w)) && out.size() < 10) out.add(w);
            }
            return out;
        });
        api.ops.put("searchHistory", c -> {
            JsonArray out = new JsonArray();
            for (String k : searchHistory.getOrDefault(c.me(), new LinkedList<>())) out.add(k);
            return out;
        });
        api.ops.put("deleteSearchHistoryItem", c -> {
            if (!searchHistory.getOrDefault(c.me(), new LinkedList<>()).remove(c.s("keyword"))) throw new GraphQLApi.Failure("10008", "not in the history");
            return yes();
        });
        api.ops.put("clearSearchHistory", c -> {
            searchHistory.remove(c.me());
            return yes();
        });
        api.ops.put("getSearchQuestList", c -> {
            String k = c.s("keyword").toLowerCase();
            return quests(c, q -> (str(q, "title") + " " + str(q, "subtitle")).toLowerCase().contains(k));
        });
        api.ops.put("getSearchFilterOptions", c -> {
            JsonArray types = new JsonArray();
            for (String t : new String[]{"PHOTO", "PHOTO_GROUP", "VIDEO", "USER", "GALLERY", "CONTEST"}) types.add(obj("code", t, "name", t));
            JsonArray sorts = new JsonArray();
            for (String t : new String[]{"RELEVANCE", "PULSE", "NEWEST", "OLDEST"}) sorts.add(obj("code", t, "name", t));
            JsonArray cats = new JsonArray();
            for (JsonElement e : store.categories) cats.add(obj("code", str(e.getAsJsonObject(), "value"), "name", str(e.getAsJsonObject(), "label")));
            JsonArray out = new JsonArray();
            out.add(obj("key", "resourceTypes", "name", "Type", "items", types, "isMultiselect", true));
            out.add(obj("key", "sort", "name", "Sort", "items", sorts, "isMultiselect", false));
            out.add(obj("key", "categories", "name", "Category", "items", cats, "isMultiselect", true));
            return out;
        });
        api.ops.put("getUserPublicQuestEntryGroups", c -> groups(c, c.s("userId"), c.viewer));
        api.ops.put("getUserPublicQuestEntryItems", c -> items(c, c.s("userId"), c.viewer));
        api.ops.put("getUserEnteredQuestList", c -> quests(c, q -> entered(c.s("userId"), str(q, "id"))));
    }
    // endregion

    // region quest lists
    private JsonObject quests(GraphQLApi.Call c, Predicate<JsonObject> filter) {
        List<String> ids = new ArrayList<>();
        for (JsonObject q : store.quests.values()) {
            if (filter.test(q)) ids.add(str(q, "id"));
        }
        String sort = c.s("sort");
        if (sort.startsWith("SUBMIT_END") || sort.startsWith("CREATED_AT")) {
            String key = sort.startsWith("SUBMIT_END") ? "submissionEndTime" : "submissionStartTime";
            ids.sort(Comparator.comparing((String id) -> str(store.quests.get(id), key)));
            if (sort.endsWith("DESC")) java.util.Collections.reverse(ids);
        }
        return page(ids, c.vars, api::quest);
    }

    private boolean entered(String user, String questId) {
        return store.questEntries.values().stream().anyMatch(e -> user.equals(str(e, "_user")) && questId.equals(str(e, "_quest")) && !e.has("_withdrawn"));
    }

    private List<String> entriesOf(String user, String questId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject e : store.questEntries.values()) {
            if (user.equals(str(e, "_user")) && (questId.isEmpty() || questId.equals(str(e, "_quest"))) && !e.has("_withdrawn")) ids.add(str(e, "id"));
        }
        return ids;
    }

    /** A user's entries grouped by quest (tab ALL / ONGOING / ENDED), newest quest first. */
    private JsonObject groups(GraphQLApi.Call c, String user, String viewer) {
        String tab = c.s("tab");
        List<String> questIds = new ArrayList<>();
        for (String id : entriesOf(user, "")) {
            String q = str(store.questEntries.get(id), "_quest");
            boolean ended = ENDED.contains(str(store.quests.get(q), "status"));
            if (!questIds.contains(q) && !("ONGOING".equals(tab) && ended) && !("ENDED".equals(tab) && !ended)) questIds.add(q);
        }
        java.util.Collections.reverse(questIds);
        return page(questIds, c.vars, q -> {
            List<String> mine = entriesOf(user, q);
            boolean awarded = mine.stream().anyMatch(id -> store.questEntries.get(id).has("awards"));
            String status = !ENDED.contains(str(store.quests.get(q), "status")) ? "PENDING" : awarded ? "AWARDED" : "NOT_AWARDED";
            return obj("quest", api.quest(q), "entryCount", mine.size(), "awardStatus", status,
                    "entries", api.list(mine.subList(0, Math.min(3, mine.size())), id -> api.entryView(id, viewer)));
        });
    }

    private JsonObject items(GraphQLApi.Call c, String user, String viewer) {
        String award = c.s("awardStatus");
        List<String> ids = entriesOf(user, c.s("questId"));
        ids.removeIf(id -> "AWARDED".equals(award) != store.questEntries.get(id).has("awards") && !award.isEmpty());
        return page(ids, c.vars, id -> api.entryView(id, viewer));
    }

    private void browse() {
        api.ops.put("getFilteredQuestList", c -> {
            String k = c.s("keyword").toLowerCase();
            JsonArray status = c.arr("status");
            JsonArray categories = c.arr("categories");
            JsonArray levels = c.arr("skillLevels");
            JsonArray difficulty = c.arr("difficulty");
            return quests(c, q -> (str(q, "title") + " " + str(q, "subtitle")).toLowerCase().contains(k)
                    && (status.isEmpty() || status.contains(q.get("status")))
                    && (difficulty.isEmpty() || difficulty.contains(q.get("difficulty")))
                    && (categories.isEmpty() || any(q, "categories", categories))
                    && (levels.isEmpty() || any(q, "skillLevels", levels)));
        });
        api.ops.put("getRecommendations", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : store.quests.values()) {
                if ("SUBMISSION".equals(str(q, "status")) && (c.viewer == null || !entered(c.viewer, str(q, "id")))) {
                    out.add(obj("type", "QUEST_ID", "terminal", "APP", "questId", str(q, "id"), "quest", api.quest(str(q, "id"))));
                }
            }
            return out;
        });
        api.ops.put("getTopPlayers", c -> {
            Map<String, Integer> points = new HashMap<>();
            for (JsonObject e : store.questEntries.values()) {
                if (!e.has("_withdrawn")) points.merge(str(e, "_user"), 1 + (e.has("integral") ? e.get("integral").getAsInt() : 0), Integer::sum);
            }
            List<String> users = new ArrayList<>(points.keySet());
            users.sort(Comparator.comparing((String u) -> points.get(u)).reversed());
            JsonArray out = new JsonArray();
            for (String u : users) out.add(obj("rank", out.size() + 1, "score", points.get(u), "trend", "NEW", "user", store.userView(u, c.viewer)));
            return out;
        });
        api.ops.put("getQuestRemoteConfig", c -> {
            JsonArray groups = new JsonArray();
            for (String[] g : new String[][]{{"status", "Status"}, {"categories", "Category"}, {"skillLevels", "Skill level"}, {"difficulty", "Difficulty"}}) {
                JsonArray items = new JsonArray();
                for (JsonObject q : store.quests.values()) {
                    JsonElement v = q.get(g[0]);
                    for (JsonElement x : v == null ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                        JsonObject item = obj("code", x.getAsString(), "name", x.getAsString());
                        if (!items.contains(item)) items.add(item);
                    }
                }
                groups.add(obj("key", g[0], "name", g[1], "items", items, "isMultiselect", !"status".equals(g[0])));
            }
            JsonArray sorts = new JsonArray();
            for (String s : new String[]{"DEFAULT", "SUBMIT_END_ASC", "SUBMIT_END_DESC", "CREATED_AT_DESC"}) sorts.add(s);
            return obj("filters", groups, "sorts", sorts, "voteMinCount", extra.get("voteMinCount"));
        });
    }

    private static JsonArray single(JsonElement v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static boolean any(JsonObject q, String key, JsonArray wanted) {
        if (!q.has(key)) return false;
        for (JsonElement v : q.getAsJsonArray(key)) {
            if (wanted.contains(v)) return true;
        }
        return false;
    }
    // endregion

    // region vote, vote history and revote
    private long voteCount(String user, String quest) {
        return Store.count(votes, v -> user.equals(str(v, "user")) && (quest.isEmpty() || quest.equals(str(v, "quest"))));
    }

    private JsonObject token(GraphQLApi.Call c, String key) {
        JsonObject t = voteTokens.get(c.s(key));
        if (t == null) throw new GraphQLApi.Failure("10008", "vote token invalid");
        return t;
    }

    /** The quest entry behind a vote item's token. */
    private JsonObject votedEntry(GraphQLApi.Call c) {
        JsonObject e = store.questEntries.get(str(token(c, "voteToken"), "entry"));
        if (e == null) throw new GraphQLApi.Failure("10008", "vote token invalid");
        return e;
    }

    private JsonObject voteItem(String entryId, String pair, String me) {
        String token = store.token();
        voteTokens.put(token, obj("entry", entryId, "pair", pair, "user", me));
        JsonObject r = store.resourceView(str(store.questEntries.get(entryId), "_resource"), me);
        return obj("token", token, "resource", obj("width", r.get("width"), "height", r.get("height"), "title", str(r, "title"),
                "urls", r.get("urls"), "isLiked", r.get("isLikedByMe")));
    }

    private void vote() {
        api.ops.put("getQuestVoteRivalsInfo", c -> {
            String me = c.me();
            String questId = c.s("questId");
            JsonObject q = store.quests.get(questId);
            if (q == null) throw new GraphQLApi.Failure("20001", "quest not found");
            if (!str(q, "status").contains("VOTING")) throw new GraphQLApi.Failure("10008", "quest is not voting");
            List<String> rivals = new ArrayList<>();
            for (JsonObject e : store.questEntries.values()) {
                if (questId.equals(str(e, "_quest")) && !me.equals(str(e, "_user")) && !e.has("_withdrawn")) rivals.add(str(e, "id"));
            }
            JsonArray groups = new JsonArray();
            for (int i = 0; i < rivals.size() && rivals.size() > 1; i++) {
                for (int j = i + 1; j < rivals.size() && groups.size() < 5; j++) {
                    String pair = rivals.get(i) + "~" + rivals.get(j);
                    if (votedPairs.contains(me + "|" + pair)) continue;
                    JsonArray items = new JsonArray();
                    items.add(voteItem(rivals.get(i), pair, me));
                    items.add(voteItem(rivals.get(j), pair, me));
                    String skip = store.token();
                    voteTokens.put(skip, obj("pair", pair, "user", me));
                    groups.add(obj("items", items, "skipToken", skip));
                }
            }
            return obj("groups", groups, "userData", obj("count", voteCount(me, questId), "minCount", extra.get("voteMinCount")));
        });
        api.ops.put("submitQuestVote", c -> {
            String me = c.me();
            JsonObject t = token(c, c.s("voteToken").isEmpty() ? "skipToken" : "voteToken");
            String pair = str(t, "pair");
            if (!me.equals(str(t, "user")) || !votedPairs.add(me + "|" + pair)) throw new GraphQLApi.Failure("10008", "already voted");
            String quest = str(store.questEntries.get(pair.split("~")[0]), "_quest");
            if (t.has("entry")) {
                String winner = str(t, "entry");
                String[] both = pair.split("~");
                String loser = both[0].equals(winner) ? both[1] : both[0];
                JsonObject w = store.questEntries.get(winner);
                w.addProperty("integral", (w.has("integral") ? w.get("integral").getAsInt() : 0) + 1);
                String at = Store.now();
                for (String[] side : new String[][]{{winner, loser}, {loser, winner}}) {
                    String id = store.newId("vh");
                    boolean won = side[0].equals(winner);
                    voteHistory.put(id, obj("id", id, "_entry", side[0], "_opponent", side[1], "isWon", won, "votedAt", at,
                            "isRevoteable", !won, "revoteToken", won ? "" : store.token(), "revoteStatus", "NONE"));
                }
                votes.add(obj("user", me, "quest", quest, "at", at));
            }
            return obj("count", voteCount(me, quest), "minCount", extra.get("voteMinCount"));
        });
        for (String[] op : new String[][]{{"likeQuestVoteItem", "+"}, {"unlikeQuestVoteItem", "-"}}) {
            api.ops.put(op[0], c -> {
                String me = c.me();
                JsonObject r = store.resources.get(str(votedEntry(c), "_resource"));
                String key = me + "|" + Store.typeOf(r) + "|" + str(r, "id");
                if ("+".equals(op[1])) store.likes.add(key);
                else store.likes.remove(key);
                return yes();
            });
        }
        api.ops.put("reportQuestVoteItem", c -> {
            String me = c.me();
            store.reports.put(store.newId("rep"), obj("reporter", me, "resourceId", str(votedEntry(c), "_resource"),
                    "resourceType", "QUEST_VOTE_ITEM", "reason", c.s("reason"), "reasonDetail", c.s("reasonDetail")));
            return yes();
        });
        api.ops.put("getQuestEntryVoteHistoryList", c -> {
            String me = c.me();
            String entry = c.s("entryId");
            if (!me.equals(str(store.questEntries.get(entry), "_user"))) throw new GraphQLApi.Failure("20001", "entry not found");
            List<String> ids = new ArrayList<>();
            for (JsonObject h : voteHistory.values()) {
                if (entry.equals(str(h, "_entry"))) ids.add(0, str(h, "id"));
            }
            return page(ids, c.vars, id -> history(id, me));
        });
        api.ops.put("getQuestEntryRevoteFee", c -> {
            String me = c.me();
            JsonObject h = revotable(c, me);
            JsonArray fees = new JsonArray();
            fees.add(obj("type", "PIXEL", "value", extra.get("revoteFee"), "userValue", store.wallet.getOrDefault(me, 0L)));
            boolean open = h.get("isRevoteable").getAsBoolean();
            return obj("code", open ? 0 : 1, "message", open ? "" : "revote already requested", "fees", fees, "history", history(str(h, "id"), me));
        });
        api.ops.put("requestQuestEntryRevote", c -> {
            String me = c.me();
            JsonObject h = revotable(c, me);
            long fee = extra.get("revoteFee").getAsLong();
            if (!h.get("isRevoteable").getAsBoolean()) throw new GraphQLApi.Failure("10008", "revote already requested");
            if (store.wallet.getOrDefault(me, 0L) < fee) throw new GraphQLApi.Failure("10008", "not enough pixels");
            store.wallet.merge(me, -fee, Long::sum);
            h.addProperty("isRevoteable", false);
            h.addProperty("revoteStatus", "PENDING");
            return history(str(h, "id"), me);
        });
    }

    private JsonObject revotable(GraphQLApi.Call c, String me) {
        for (JsonObject h : voteHistory.values()) {
            if (!c.s("revoteToken").isEmpty() && c.s("revoteToken").equals(str(h, "revoteToken"))
                    && me.equals(str(store.questEntries.get(str(h, "_entry")), "_user"))) return h;
        }
        throw new GraphQLApi.Failure("10008", "revote token invalid");
    }

    private JsonObject history(String id, String me) {
        JsonObject h = Store.pub(voteHistory.get(id));
        h.add("owner", store.resourceView(str(store.questEntries.get(str(voteHistory.get(id), "_entry")), "_resource"), me));
        h.add("opponent", store.resourceView(str(store.questEntries.get(str(voteHistory.get(id), "_opponent")), "_resource"), me));
        return h;
    }
    // endregion

    // region award claims
    private JsonObject awardEntry(GraphQLApi.Call c) {
        JsonObject e = store.questEntries.get(c.s("entryId"));
        if (e == null || !c.me().equals(str(e, "_user")) || !e.has("awards")) throw new GraphQLApi.Failure("20001", "no award for this entry");
        return e;
    }

    private JsonObject claimView(JsonObject e, String me) {
        JsonObject claim = awardClaims.getOrDefault(str(e, "id"), obj("status", "CLAIMABLE"));
        boolean needsForm = false;
        for (JsonElement a : e.getAsJsonArray("awards")) needsForm |= !"PIXEL".equals(str(a.getAsJsonObject(), "type"));
        return obj("id", str(e, "id"), "status", str(claim, "status"), "needsForm", needsForm, "awards", e.get("awards").deepCopy(),
                "form", claim.get("form"), "entry", api.entryView(str(e, "id"), me), "quest", api.quest(str(e, "_quest")));
    }

    private void claims() {
        api.ops.put("questAwardClaimItem", c -> claimView(awardEntry(c), c.me()));
        api.ops.put("claimQuestAwardItem", c -> {
            JsonObject e = awardEntry(c);
            JsonObject v = claimView(e, c.me());
            if (!"CLAIMABLE".equals(str(v, "status"))) throw new GraphQLApi.Failure("10008", "award already claimed");
            if (v.get("needsForm").getAsBoolean()) throw new GraphQLApi.Failure("10008", "this award needs the claim form");
            for (JsonElement a : e.getAsJsonArray("awards")) store.wallet.merge(c.me(), a.getAsJsonObject().get("value").getAsLong(), Long::sum);
            awardClaims.put(str(e, "id"), obj("status", "CLAIMED"));
            return claimView(e, c.me());
        });
        api.ops.put("submitQuestAwardClaimFormItem", c -> {
            JsonObject e = awardEntry(c);
            if (!"CLAIMABLE".equals(str(claimView(e, c.me()), "status"))) throw new GraphQLApi.Failure("10008", "award already claimed");
            JsonElement form = c.vars.has("form") ? c.vars.get("form") : c.input().get("form");
            if (form == null || !form.isJsonObject() || str(form.getAsJsonObject(), "name").isEmpty() || str(form.getAsJsonObject(), "address").isEmpty()) {
                throw new GraphQLApi.Failure("10008", "name and address are needed");
            }
            awardClaims.put(str(e, "id"), obj("status", "SUBMITTED", "form", form.deepCopy()));
            return claimView(e, c.me());
        });
    }
    // endregion

    // region user quests
    private long publishCountLeft(String me) {
        JsonObject rules = extra.getAsJsonObject("userQuestRules");
        return rules.get("publishLimit").getAsLong() - Store.count(userQuests.values(), q -> me.equals(str(q, "_creator")) && !str(q, "publishedAt").isEmpty());
    }

    private JsonObject rulesSettings() {
        JsonObject rules = extra.getAsJsonObject("userQuestRules");
        return obj("skillLevelsDescription", str(rules, "skillLevelsDescription"), "rulesDescription", str(rules, "rulesDescription"));
    }

    private JsonObject userQuest(GraphQLApi.Call c) {
        JsonObject q = userQuests.get(c.s("id"));
        if (q == null || !c.me().equals(str(q, "_creator"))) throw new GraphQLApi.Failure("20001", "quest not found");
        return q;
    }

    private JsonObject draftView(JsonObject q, String me) {
        JsonObject v = Store.pub(q);
        JsonArray covers = new JsonArray();
        for (JsonElement id : q.getAsJsonArray("_covers")) covers.add(store.resourceView(id.getAsString(), me));
        v.add("coverPhotos", covers);
        v.addProperty("publishCountLeft", publishCountLeft(me));
        v.add("questRulesSettings", rulesSettings());
        return v;
    }

    private void userQuests() {
        api.ops.put("getUserQuestRulesSettings", c -> {
            JsonObject v = rulesSettings();
            v.add("skillLevels", extra.getAsJsonObject("userQuestRules").get("skillLevels").deepCopy());
            JsonArray cats = new JsonArray();
            for (JsonElement e : store.categories) cats.add(obj("code", str(e.getAsJsonObject(), "value"), "name", str(e.getAsJsonObject(), "label")));
            v.add("categories", cats);
            v.addProperty("publishCountLeft", publishCountLeft(c.me()));
            return v;
        });
        api.ops.put("createUserQuest", c -> {
            String me = c.me();
            JsonObject in = c.input();
            if (str(in, "title").trim().isEmpty()) throw new GraphQLApi.Failure("10008", "a quest needs a title");
            JsonObject q = c.s("id").isEmpty() ? obj("id", store.newId("uq"), "_creator", me, "status", "DRAFT", "reviewStatus", "", "publishedAt", "")
                    : userQuest(c);
            for (String k : new String[]{"title", "brief", "category", "skillLevel"}) q.addProperty(k, str(in, k));
            JsonArray covers = new JsonArray();
            for (JsonElement id : c.arr("coverPhotoIds")) covers.add(str(api.mine(id.getAsString(), me), "id"));
            q.add("_covers", covers);
            q.addProperty("updatedAt", Store.now());
            userQuests.put(str(q, "id"), q);
            return draftView(q, me);
        });
        api.ops.put("publishUserQuest", c -> {
            JsonObject q = userQuest(c);
            if (!"DRAFT".equals(str(q, "status"))) throw new GraphQLApi.Failure("10008", "already published");
            if (publishCountLeft(c.me()) <= 0) throw new GraphQLApi.Failure("10008", "no publishes left");
            if (str(q, "brief").isEmpty() || str(q, "category").isEmpty() || q.getAsJsonArray("_covers").isEmpty()) {
                throw new GraphQLApi.Failure("10008", "brief, category and cover are needed");
            }
            q.addProperty("status", "PUBLISHED");
            q.addProperty("reviewStatus", "PENDING");
            q.addProperty("publishedAt", Store.now());
            return draftView(q, c.me());
        });
        api.ops.put("deleteUserQuest", c -> {
            userQuests.remove(str(userQuest(c), "id"));
            return yes();
        });
        api.ops.put("getUserQuestList", c -> {
            String me = c.me();
            boolean review = "REVIEW".equals(c.s("module"));
            List<String> ids = new ArrayList<>();
            for (JsonObject q : userQuests.values()) {
                if (me.equals(str(q, "_creator")) && review == "PUBLISHED".equals(str(q, "status"))) ids.add(0, str(q, "id"));
            }
            return page(ids, c.vars, id -> draftView(userQuests.get(id), me));
        });
        api.ops.put("getUserQuestById", c -> draftView(userQuest(c), c.me()));
    }
    // endregion

    // region quest manager, invitations, submit
    private void questManager() {
        api.ops.put("getMyEnteredQuestList", c -> {
            String me = c.me();
            String k = c.s("keyword").toLowerCase();
            String type = c.s("filterType");
            boolean wantEnded = "true".equals(c.s("isEnded"));
            return quests(c, q -> entered(me, str(q, "id"))
                    && (!"TITLE".equals(type) || str(q, "title").toLowerCase().contains(k))
                    && (!"IS_ENDED".equals(type) || wantEnded == ENDED.contains(str(q, "status"))));
        });
        api.ops.put("getMyQuestEntryGroups", c -> groups(c, c.me(), c.viewer));
        api.ops.put("getMyQuestEntryItems", c -> items(c, c.me(), c.viewer));
    }

    private JsonObject invitation(String id, String me) {
        for (JsonElement e : store.config.getAsJsonArray("questInvitations")) {
            JsonObject inv = e.getAsJsonObject();
            if (id.equals(str(inv, "id")) && me.equals(str(inv, "userId"))) return inv;
        }
        throw new GraphQLApi.Failure("20001", "invitation not found");
    }

    private void invitations() {
        api.ops.put("questInvitationDetail", c -> {
            JsonObject inv = invitation(c.s("invitationId"), c.me());
            String status = inv.has("_dismissed") ? "DISMISSED" : str(inv, "status").isEmpty() ? "PENDING" : str(inv, "status");
            return obj("id", str(inv, "id"), "status", status, "questTitle", str(store.quests.get(str(inv, "questId")), "title"),
                    "quest", api.quest(str(inv, "questId")));
        });
        api.ops.put("batchAcceptQuestInvitations", c -> {
            String me = c.me();
            List<JsonObject> accepted = new ArrayList<>();
            for (JsonElement id : c.arr("invitationIds")) accepted.add(invitation(id.getAsString(), me));
            for (JsonObject inv : accepted) {
                if (inv.has("_dismissed")) throw new GraphQLApi.Failure("10008", "invitation dismissed");
            }
            for (JsonObject inv : accepted) {
                inv.addProperty("status", "SUBMITTED");
                inv.addProperty("_shown", true);
            }
            return yes();
        });
        GraphQLApi.Op batch = api.ops.get("batchSubmitResourceToQuest");
        GraphQLApi.Op stamped = c -> {
            Set<String> before = new HashSet<>(store.questEntries.keySet());
            JsonElement out = batch.run(c);
            for (Map.Entry<String, JsonObject> e : store.questEntries.entrySet()) {
                if (!before.contains(e.getKey())) e.getValue().addProperty("_joinedAt", Store.now());
            }
            return out;
        };
        api.ops.put("batchSubmitResourceToQuest", stamped);
        api.ops.put("submitResourceToQuest", c -> {
            JsonObject in = c.input();
            JsonArray resources = new JsonArray();
            resources.add(obj("resourceId", str(in, "resourceId"), "resourceType", str(in, "resourceType")));
            JsonObject vars = obj("questId", str(in, "questId"), "resources", resources);
            JsonArray out = stamped.run(api.new Call(vars, c.token)).getAsJsonArray();
            return out.get(0).getAsJsonObject().get("result");
        });
    }
    // endregion

    // region daily tasks
    private JsonObject task(JsonObject def, String me) {
        String type = str(def, "type");
        String day = Store.now().substring(0, 10);
        long progress = "VOTING".equals(type) ? Store.count(votes, v -> me.equals(str(v, "user")) && str(v, "at").startsWith(day))
                : Store.count(store.questEntries.values(), e -> me.equals(str(e, "_user")) && str(e, "_joinedAt").startsWith(day));
        int target = def.get("target").getAsInt();
        String state = dailyClaims.contains(me + "|" + day + "|" + type) ? "CLAIMED"
                : progress >= target ? "UNCLAIMED" : progress > 0 ? "IN_PROGRESS" : "NOT_STARTED";
        return obj("type", type, "state", state, "progress", Math.min(progress, target), "target", target,
                "reward", obj("type", "PIXEL", "value", def.get("reward")));
    }

    private JsonObject taskDef(GraphQLApi.Call c) {
        for (JsonElement e : extra.getAsJsonArray("dailyTasks")) {
            if (c.s("type").equals(str(e.getAsJsonObject(), "type"))) return e.getAsJsonObject();
        }
        throw new GraphQLApi.Failure("10008", "unknown task");
    }

    private void dailyTasks() {
        api.ops.put("getDailyTaskPanel", c -> {
            String me = c.me();
            JsonArray tasks = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("dailyTasks")) tasks.add(task(e.getAsJsonObject(), me));
            return obj("date", Store.now().substring(0, 10), "tasks", tasks, "pixelBalance", store.wallet.getOrDefault(me, 0L));
        });
        api.ops.put("getDailyTaskGoTarget", c -> {
            String me = c.me();
            boolean voting = "VOTING".equals(str(taskDef(c), "type"));
            for (JsonObject q : store.quests.values()) {
                String status = str(q, "status");
                if (voting ? status.contains("VOTING") : "SUBMISSION".equals(status) && !entered(me, str(q, "id"))) {
                    return obj("type", c.s("type"), "route", voting ? "quest/vote" : "quest/detail", "questId", str(q, "id"));
                }
            }
            return obj("type", c.s("type"), "route", "quest/main");
        });
        api.ops.put("claimDailyTaskReward", c -> {
            String me = c.me();
            JsonObject def = taskDef(c);
            if (!"UNCLAIMED".equals(str(task(def, me), "state"))) throw new GraphQLApi.Failure("10008", "nothing to claim");
            dailyClaims.add(me + "|" + Store.now().substring(0, 10) + "|" + str(def, "type"));
            store.wallet.merge(me, def.get("reward").getAsLong(), Long::sum);
            return task(def, me);
        });
    }
    // endregion
}
