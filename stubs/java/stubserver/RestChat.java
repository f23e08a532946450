package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older REST endpoints of messages and chat, added to RestApi; part of the server stand-in (see StubServers).
 * A conversation is one-to-one ("user", two members) or a group room ("room", members, roomId); each member keeps
 * its own unread count, pin, push switch and deletion. Messages are stored per conversation; each one sent is also
 * pushed to the other members' socket.io connections (RestChatSocket).
 */
final class RestChat {
    private final RestApi api;
    private final Store store;
    /** Conversation id -> {id, kind, members[], roomId, name}. */
    private final Map<Long, JsonObject> conversations = new LinkedHashMap<>();
    /** "user|conversationId" -> {unread, top, deleted, push}. */
    private final Map<String, JsonObject> sides = new HashMap<>();
    /** Conversation id -> its messages, oldest first. */
    private final Map<Long, List<JsonObject>> messages = new HashMap<>();
    private long nextId = 100;

    RestChat(RestApi api) {
        this.api = api;
        this.store = api.store;
        for (JsonElement e : Store.read(store.dataDir.resolve("chat.json")).getAsJsonArray()) {
            JsonObject room = e.getAsJsonObject();
            long id = nextId++;
            room.addProperty("id", id);
            room.addProperty("roomId", String.valueOf(id));
            room.addProperty("kind", "room");
            room.addProperty("joinKey", store.token());
            room.addProperty("createdTime", System.currentTimeMillis());
            conversations.put(id, room);
            messages.put(id, new ArrayList<>());
        }
        userDialogues();
        rooms();
        roomAdmin();
        sharing();
    }

    // region sending works to friends
    private void sharing() {
        api.rest.put("/community/follow/users", r -> {
            // The friends to send something to: those I chatted with, latest first (recentCount of them), then the others I
            // follow, latest first; nickName narrows them to names holding it, with no recent part set apart.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<JsonObject> chats = new ArrayList<>();
            for (JsonObject c : conversations.values()) {
                if ("user".equals(str(c, "kind")) && mine(r.viewer, str(c, "id")) != null && !messages.get(c.get("id").getAsLong()).isEmpty()) chats.add(c);
            }
            chats.sort(Comparator.comparingLong((JsonObject c) -> -last(c).get("createdTime").getAsLong()));
            String key = r.p("nickName").trim().toLowerCase(java.util.Locale.ROOT);
            java.util.function.Predicate<String> listed = u -> !store.blocks.contains(r.viewer + "|" + u) && !store.blocks.contains(u + "|" + r.viewer)
                    && str(store.users.get(u), "nickname").toLowerCase(java.util.Locale.ROOT).contains(key);
            List<String> friends = new ArrayList<>();
            for (JsonObject c : chats) if (listed.test(other(c, r.viewer))) friends.add(other(c, r.viewer));
            int recent = friends.size();
            List<String> followed = new ArrayList<>();
            for (String f : store.follows) {
                String u = f.substring(f.indexOf('|') + 1);
                if (f.startsWith(r.viewer + "|") && !friends.contains(u) && listed.test(u)) followed.add(0, u);
            }
            friends.addAll(followed);
            JsonObject o = RestApi.ok();
            o.add("data", RestWorks.people(api, r, friends));
            o.addProperty("recentCount", key.isEmpty() ? recent : 0);
            return o;
        });
        api.rest.put("/chat/v4/share/insideShare", r -> {
            // Sends a work or gallery (shareType, resourceId) to each of targetUsers as a card, then the sender's words.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject card = card(r.p("shareType"), r.p("resourceId"), r.viewer);
            if (card == null) return RestApi.status("404", "nothing to share");
            int sent = 0;
            for (String u : r.p("targetUsers").split(",")) {
                String to = u.trim();
                if (!store.users.containsKey(to) || to.equals(r.viewer) || store.blocks.contains(to + "|" + r.viewer) || store.blocks.contains(r.viewer + "|" + to)) continue;
                long id = pair(r.viewer, to);
                post(id, r.viewer, to, card.deepCopy(), null);
                if (!r.p("message").isBlank()) post(id, r.viewer, to, r.p("message"), null);
                sent++;
            }
            return sent == 0 ? RestApi.status("400", "no one to share with") : RestApi.ok();
        });
    }

    /** The card of a work (shareType resource, groupPhoto, graphic or video) or gallery (set) the viewer may see, linking to its page on the site. */
    private JsonObject card(String type, String id, String viewer) {
        String[] shape = SHARED.get(type);
        JsonObject res = "set".equals(type) ? store.galleries.get(id) : store.resources.get(id);
        String owner = "set".equals(type) ? str(res, "_creator") : str(res, "_uploader");
        if (shape == null || res == null || res.has("_deleted") || "PRIVATE".equals(str(res, "privacy")) && !owner.equals(viewer)) return null;
        String title = "set".equals(type) ? str(res, "name") : str(res, "title");
        String cover = "set".equals(type) ? (store.items(res).isEmpty() ? "" : store.imageUrl(store.resources.get(store.items(res).get(0)))) : store.imageUrl(res);
        JsonObject card = new JsonObject();
        card.addProperty("msgType", shape[0]);
        card.addProperty("sortMsg", "[Work] " + title);
        card.addProperty("bodyTitle", title);
        card.addProperty("bodyContent", str(store.users.get(owner), "nickname"));
        card.addProperty("imgUrl", cover);
        card.addProperty("bodyLink", RestApi.SITE + shape[1].replace("{id}", id));
        card.addProperty("bodyLinkType", "webview");
        card.addProperty("isVideo", "video".equals(type));
        return card;
    }

    /** Share types: the card's message type and the path of the shared thing's page. */
    private static final Map<String, String[]> SHARED = Map.of(
            "resource", new String[]{"s.r.r", "/community/photo-details/{id}"},
            "groupPhoto", new String[]{"s.r.g", "/community/v2/groupPhoto/detail/{id}"},
            "graphic", new String[]{"s.r.t", "/community/v2/graphic/detail/{id}"},
            "video", new String[]{"s.r.r", "/community/video/detail?videoId={id}"},
            "set", new String[]{"s.r.s", "/community/set/{id}/details"});

    private JsonObject last(JsonObject c) {
        List<JsonObject> ms = messages.get(c.get("id").getAsLong());
        return ms.get(ms.size() - 1);
    }
    // endregion

    private void userDialogues() {
        api.rest.put("/chat/v4/userDialogue/createDialogue", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!store.users.containsKey(r.p("recId"))) return RestApi.status("404", "user not found");
            JsonObject o = RestApi.ok();
            o.addProperty("id", pair(r.viewer, r.p("recId")));
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/sendMessage", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String to = r.p("recId");
            if (!store.users.containsKey(to)) return RestApi.status("404", "user not found");
            if (store.blocks.contains(to + "|" + r.viewer) || store.blocks.contains(r.viewer + "|" + to)) {
                return RestApi.status("403", "you cannot send messages to this user");
            }
            if (r.p("message").isBlank()) return RestApi.status("400", "empty message");
            long id = pair(r.viewer, to);
            JsonObject sent = post(id, r.viewer, to, r.p("message"), r.p("clientCode"));
            // A refusal carries "message", which the sender shows; a sent message answers without one.
            JsonObject o = new JsonObject();
            o.addProperty("status", "200");
            o.addProperty("id", id);
            JsonArray data = new JsonArray();
            data.add(sent);
            o.add("data", data);
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/sendImage", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String to = r.p("recId");
            if (!store.users.containsKey(to)) return RestApi.status("404", "user not found");
            if (store.blocks.contains(to + "|" + r.viewer) || store.blocks.contains(r.viewer + "|" + to)) {
                return RestApi.status("403", "you cannot send messages to this user");
            }
            JsonObject o = images(r, pair(r.viewer, to), to);
            o.addProperty("id", pair(r.viewer, to));
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/blocklist", r -> {
            // The users I blocked, in the order I blocked them.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<String> blocked = new ArrayList<>();
            for (String b : store.blocks) if (b.startsWith(r.viewer + "|")) blocked.add(b.substring(b.indexOf('|') + 1));
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(blocked.size(), page * size); i++) data.add(api.userInfo(blocked.get(i)));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/listPriMessage", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = mine(r.viewer, r.p("dialogueId"));
            if (c == null) return RestApi.status("404", "dialogue not found");
            if ("notice".equals(str(c, "kind"))) {
                JsonObject o = header(c, r.viewer);
                o.addProperty("status", "200");
                o.addProperty("senderType", str(c, "senderType"));
                o.add("data", page(c, r));
                return o;
            }
            String other = other(c, r.viewer);
            JsonObject o = header(c, r.viewer);
            o.addProperty("status", "200");
            o.addProperty("userId", other);
            o.addProperty("nickName", str(store.users.get(other), "nickname"));
            o.add("avatar", api.userInfo(other).get("avatar"));
            o.addProperty("senderType", "user");
            o.addProperty("block", store.blocks.contains(r.viewer + "|" + other));
            o.addProperty("allowSendMessage", true);
            o.add("data", page(c, r));
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/readMessage", r -> read(r, "user"));
        api.rest.put("/community/report/appeal", r -> {
            // The uploader appeals the removal of their work (reason); one open appeal a work.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.pathParam.isEmpty() ? r.p("id") : r.pathParam);
            if (res == null || !r.viewer.equals(str(res, "_uploader"))) return RestApi.status("404", "work not found");
            if (!res.has("_deleted")) return RestApi.status("400", "the work has not been removed");
            if (res.has("_appeal")) return RestApi.status("400", "an appeal is open already");
            if (r.p("reason").isBlank()) return RestApi.status("400", "reason required");
            JsonObject appeal = new JsonObject();
            appeal.addProperty("reason", r.p("reason"));
            appeal.addProperty("createdTime", System.currentTimeMillis());
            appeal.addProperty("state", 0);
            res.add("_appeal", appeal);
            return RestApi.ok();
        });
        api.rest.put("/community/report/appeal/{id}/info", r -> {
            // The state of my work's removal: 1 removed (an appeal may be made), 5 appealed, 3 restored.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject res = store.resources.get(r.pathParam);
            if (res == null || !r.viewer.equals(str(res, "_uploader"))) return RestApi.status("404", "work not found");
            JsonObject d = new JsonObject();
            d.addProperty("id", r.pathParam);
            d.addProperty("ownerId", r.viewer);
            d.addProperty("ownerName", str(store.users.get(r.viewer), "nickname"));
            d.addProperty("state", res.has("_appeal") ? 5 : res.has("_deleted") ? 1 : 3);
            if (res.has("_appeal")) {
                d.addProperty("reason", str(res.getAsJsonObject("_appeal"), "reason"));
                d.add("createdTime", res.getAsJsonObject("_appeal").get("createdTime"));
            }
            d.addProperty("url", store.imageUrl(res));
            d.addProperty("resourceType", "PhotoGroup".equals(str(res, "__typename")) ? "groupphoto" : str(res, "__typename").toLowerCase());
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/listUserDialogue", r -> list(r, "user"));
        api.rest.put("/chat/v4/userDialogue/listParentDialogue", r -> {
            // Notices grouped under a parent (tribes, contests, topics) are not kept: their child list is empty.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            o.add("data", new JsonArray());
            return o;
        });
        api.rest.put("/chat/v4/userDialogue/getUserUnreadTotal", r -> unreadTotal(r, "user"));
        api.rest.put("/chat/v4/userDialogue/readAll", r -> readAll(r, "user"));
        for (String flag : new String[]{"top", "unTop"}) {
            api.rest.put("/chat/v4/userDialogue/" + flag, r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                if (mine(r.viewer, r.p("id")) == null) return RestApi.status("404", "dialogue not found");
                side(r.viewer, Long.parseLong(r.p("id"))).addProperty("top", "top".equals(flag));
                return RestApi.ok();
            });
        }
        api.rest.put("/chat/v4/userDialogue/deleteDialogue", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = mine(r.viewer, r.p("id"));
            if (c == null) return RestApi.status("404", "dialogue not found");
            // Hidden from the viewer's list, with its messages, until a new message arrives.
            JsonObject s = side(r.viewer, c.get("id").getAsLong());
            s.addProperty("deleted", true);
            s.addProperty("unread", 0);
            s.addProperty("clearedAt", messages.get(c.get("id").getAsLong()).size());
            return RestApi.ok();
        });
        for (String sw : new String[]{"open", "close"}) {
            api.rest.put("/chat/v4/userDialogue/push/" + sw + "/user", r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                if (!store.users.containsKey(r.pathParam)) return RestApi.status("404", "user not found");
                // push 0 is on, 1 is off (the app opens a dialogue's switch when push == 0).
                side(r.viewer, pair(r.viewer, r.pathParam)).addProperty("push", "open".equals(sw) ? 0 : 1);
                return RestApi.ok();
            });
        }
    }

    private void rooms() {
        api.rest.put("/chat/v4/mucRoomDialogue/listRoomDialogue", r -> list(r, "room"));
        api.rest.put("/chat/v4/mucRoomDialogue/getUserUnreadTotal", r -> unreadTotal(r, "room"));
        api.rest.put("/chat/v4/mucRoomDialogue/readAll", r -> readAll(r, "room"));
        api.rest.put("/chat/v4/mucRoomDialogue/readMessage", r -> read(r, "room"));
        api.rest.put("/chat/v4/mucRoomDialogue/sendMessage", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = mine(r.viewer, r.p("id"));
            if (c == null || !"room".equals(str(c, "kind"))) return RestApi.status("403", "not a member of this group chat");
            if (r.p("message").isBlank()) return RestApi.status("400", "empty message");
            JsonObject o = header(c, r.viewer);
            o.addProperty("status", "200");
            JsonArray data = new JsonArray();
            data.add(post(c.get("id").getAsLong(), r.viewer, str(c, "roomId"), r.p("message"), r.p("clientCode")));
            o.add("data", data);
            return o;
        });
        api.rest.put("/chat/v4/mucRoomDialogue/sendImage", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = mine(r.viewer, r.p("id"));
            if (c == null || !"room".equals(str(c, "kind"))) return RestApi.status("403", "not a member of this group chat");
            JsonObject o = images(r, c.get("id").getAsLong(), str(c, "roomId"));
            if (o.has("data")) for (Map.Entry<String, JsonElement> e : header(c, r.viewer).entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        api.rest.put("/chat/v4/mucRoomDialogue/listRoomMessageByDialogueId", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = mine(r.viewer, r.p("id"));
            if (c == null || !"room".equals(str(c, "kind"))) return RestApi.status("403", "not a member of this group chat");
            JsonObject o = header(c, r.viewer);
            o.addProperty("status", "200");
            o.addProperty("allowSendMessage", true);
            o.add("data", page(c, r));
            return o;
        });
    }

    // region group chats
    private JsonObject room(String id) {
        JsonObject c;
        try {
            c = conversations.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return c != null && "room".equals(str(c, "kind")) ? c : null;
    }

    private static boolean isMember(JsonObject room, String user) {
        return user != null && room.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(user));
    }

    private void roomAdmin() {
        api.rest.put("/chat/v4/mucRoom/create", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (r.p("name").isBlank()) return RestApi.status("400", "name required");
            long id = nextId++;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("roomId", String.valueOf(id));
            c.addProperty("kind", "room");
            c.addProperty("owner", r.viewer);
            c.addProperty("joinKey", store.token());
            c.addProperty("createdTime", System.currentTimeMillis());
            JsonArray m = new JsonArray();
            m.add(r.viewer);
            c.add("members", m);
            conversations.put(id, c);
            messages.put(id, new ArrayList<>());
            update(c, r);
            JsonObject o = RestApi.ok();
            o.addProperty("id", id);
            return o;
        });
        api.rest.put("/chat/v4/mucRoom/update", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = room(r.p("id"));
            if (c == null) return RestApi.status("404", "group chat not found");
            if (!r.viewer.equals(str(c, "owner"))) return RestApi.status("403", "only the owner edits the group chat");
            update(c, r);
            return RestApi.ok();
        });
        api.rest.put("/chat/v4/mucRoom/getById", r -> {
            JsonObject c = room(r.p("id"));
            if (c == null) return RestApi.status("404", "group chat not found");
            JsonObject o = RestApi.ok();
            o.add("id", c.get("id"));
            for (String k : new String[]{"name", "owner", "description", "joinKey"}) o.addProperty(k, str(c, k));
            o.addProperty("userCount", c.getAsJsonArray("members").size());
            o.addProperty("maxUserCount", MAX_MEMBERS);
            o.add("createdTime", c.get("createdTime"));
            o.addProperty("updatedTime", c.has("updatedTime") ? c.get("updatedTime").getAsLong() : c.get("createdTime").getAsLong());
            JsonObject avatar = new JsonObject();
            avatar.addProperty("a1", str(c, "avatar"));
            o.add("avatar", avatar);
            return o;
        });
        api.rest.put("/chat/v4/mucRoom/isJoin", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = room(r.pathParam.isEmpty() ? r.p("id") : r.pathParam);
            if (c == null) return RestApi.status("404", "group chat not found");
            JsonObject o = RestApi.ok();
            o.addProperty("joinState", isMember(c, r.viewer));
            o.addProperty("fullState", c.getAsJsonArray("members").size() >= MAX_MEMBERS);
            return o;
        });
        api.rest.put("/chat/v4/mucRoom/join", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            for (JsonObject c : conversations.values()) {
                if (!"room".equals(str(c, "kind")) || !r.p("joinKey").equals(str(c, "joinKey"))) continue;
                if (isMember(c, r.viewer)) return RestApi.status("400", "already a member");
                if (c.getAsJsonArray("members").size() >= MAX_MEMBERS) return RestApi.status("400", "the group chat is full");
                c.getAsJsonArray("members").add(r.viewer);
                return RestApi.ok();
            }
            return RestApi.status("404", "group chat not found");
        });
        api.rest.put("/chat/v4/mucRoom/leave", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = room(r.p("id"));
            if (c == null || !isMember(c, r.viewer)) return RestApi.status("404", "not a member of this group chat");
            if (r.viewer.equals(str(c, "owner"))) return RestApi.status("400", "the owner cannot leave the group chat");
            c.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(r.viewer));
            return RestApi.ok();
        });
        api.rest.put("/chat/v4/mucRoom/kick", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject c = room(r.p("id"));
            if (c == null) return RestApi.status("404", "group chat not found");
            if (!r.viewer.equals(str(c, "owner"))) return RestApi.status("403", "only the owner removes members");
            for (String t : r.p("targetIds").split(",")) {
                if (!t.isBlank() && !t.trim().equals(r.viewer)) c.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(t.trim()));
            }
            return RestApi.ok();
        });
        api.rest.put("/chat/v4/mucRoom/getMembers", r -> {
            JsonObject c = room(r.p("id"));
            if (c == null) return RestApi.status("404", "group chat not found");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement m : c.getAsJsonArray("members")) {
                JsonObject u = api.userInfo(m.getAsString());
                u.add("username", u.get("userName"));
                u.addProperty("userFolloweeState", r.viewer != null && store.follows.contains(r.viewer + "|" + m.getAsString()));
                u.addProperty("userFollowedState", r.viewer != null && store.follows.contains(m.getAsString() + "|" + r.viewer));
                all.add(u);
            }
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) data.add(all.get(i));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/chat/v4/mucRoom/shareRoomMessageToDialogue", this::share);
        api.rest.put("/chat/v4/ossUpload/getToken", r -> {
            // num upload targets for chat images (targetId: the dialogue), written with the OSS protocol and read back at url.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            int num = r.p("num").matches("\\d+") ? Integer.parseInt(r.p("num")) : 1;
            JsonObject oss = api.appOssInfo();
            JsonArray data = new JsonArray();
            for (int i = 0; i < num; i++) {
                String id = store.newId("chatimg");
                String key = "chat/" + r.p("targetId") + "/" + id + ".jpg";
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("fileName", id + ".jpg");
                d.addProperty("ossId", key);
                d.addProperty("url", store.baseUrl + "/files/" + Store.BUCKET + "/" + key);
                data.add(d);
            }
            JsonObject o = RestApi.ok();
            o.add("appOssInfo", oss);
            o.add("data", data);
            return o;
        });
    }

    private static final int MAX_MEMBERS = 500;

    /** Shares the group chat's card into one-to-one conversations (targetUsers) or other groups (targetRooms), comma separated. */
    private JsonObject share(RestApi.Req r) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        JsonObject c = room(r.pathParam);
        if (c == null) return RestApi.status("404", "group chat not found");
        JsonObject card = new JsonObject();
        card.addProperty("msgType", "room");
        card.addProperty("sortMsg", "[Group chat] " + str(c, "name"));
        card.addProperty("bodyTitle", str(c, "name"));
        card.addProperty("bodyContent", str(c, "description"));
        card.addProperty("imgUrl", str(c, "avatar"));
        card.addProperty("bodyLink", store.baseUrl + "/chat/v4/mucRoom/getById?id=" + str(c, "roomId"));
        int sent = 0;
        for (String u : r.p("targetUsers").split(",")) {
            if (!store.users.containsKey(u.trim())) continue;
            post(pair(r.viewer, u.trim()), r.viewer, u.trim(), card, null);
            sent++;
        }
        for (String id : r.p("targetRooms").split(",")) {
            JsonObject target = room(id.trim());
            if (target == null || !isMember(target, r.viewer)) continue;
            post(target.get("id").getAsLong(), r.viewer, str(target, "roomId"), card, null);
            sent++;
        }
        return sent == 0 ? RestApi.status("400", "no conversation to share into") : RestApi.ok();
    }

    private static void update(JsonObject c, RestApi.Req r) {
        for (String k : new String[]{"name", "avatar", "description"}) if (r.params.containsKey(k) && !r.p(k).isBlank()) c.addProperty(k, r.p(k));
        c.addProperty("updatedTime", System.currentTimeMillis());
    }
    // endregion

    // region notices
    /** The notice kinds a member's list shows, with their row titles. */
    private static final Map<String, String> NOTICES = new LinkedHashMap<>();

    static {
        NOTICES.put("follow", "New followers");
        NOTICES.put("comment", "Comments");
        NOTICES.put("like", "Likes");
        NOTICES.put("at", "Mentions");
    }

    /** The viewer's notice conversation of one kind, made on first use. */
    private JsonObject noticeConversation(String viewer, String type) {
        for (JsonObject c : conversations.values()) {
            if ("notice".equals(str(c, "kind")) && type.equals(str(c, "senderType")) && viewer.equals(str(c, "owner"))) return c;
        }
        long id = nextId++;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("kind", "notice");
        c.addProperty("senderType", type);
        c.addProperty("owner", viewer);
        JsonArray m = new JsonArray();
        m.add(viewer);
        c.add("members", m);
        conversations.put(id, c);
        messages.put(id, new ArrayList<>());
        return c;
    }

    private int unreadNotices(JsonObject c, String viewer) {
        JsonObject s = side(viewer, c.get("id").getAsLong());
        return Math.max(0, notices(c).size() - (s.has("seen") ? s.get("seen").getAsInt() : 0));
    }

    /** The notices of the conversation's kind, oldest first, made from the follows, comments and likes the store holds. */
    private List<JsonObject> notices(JsonObject c) {
        String viewer = str(c, "owner");
        String type = str(c, "senderType");
        List<JsonObject> out = new ArrayList<>();
        if ("follow".equals(type)) {
            for (String f : store.follows) {
                String follower = f.substring(0, f.indexOf('|'));
                if (f.endsWith("|" + viewer) && !follower.equals(viewer)) out.add(notice(c, out.size(), "follow", follower, "followed you", 0, null, null));
            }
        } else if ("like".equals(type)) {
            for (String l : store.likes) {
                String[] k = l.split("\\|");
                JsonObject res = store.resources.get(k[2]);
                if (res != null && viewer.equals(str(res, "_uploader")) && !k[0].equals(viewer)) out.add(notice(c, out.size(), "like", k[0], "liked your work", 0, res, null));
            }
        } else {
            for (JsonObject cm : store.comments.values()) {
                JsonObject res = store.resources.get(str(cm, "_resourceId"));
                String author = str(cm, "_creator");
                if (cm.has("_deleted") || author.equals(viewer)) continue;
                boolean mentioned = cm.has("_mentioned") && cm.getAsJsonArray("_mentioned").contains(new com.google.gson.JsonPrimitive(viewer));
                boolean onMine = res != null && viewer.equals(str(res, "_uploader"));
                boolean reply = viewer.equals(str(cm, "_replyTo"));
                if ("at".equals(type) ? mentioned : onMine || reply) {
                    long at = java.time.Instant.parse(str(cm, "createdAt")).toEpochMilli();
                    out.add(notice(c, out.size(), "at".equals(type) ? "at" : reply ? "reply" : "comment", author, str(cm, "content"), at, res, str(cm, "id")));
                }
            }
        }
        return out;
    }

    private JsonObject notice(JsonObject c, int index, String msgType, String operator, String text, long at, JsonObject res, String commentId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", c.get("id").getAsLong() * 100_000 + index);
        m.add("dialogueId", c.get("id"));
        m.addProperty("sendId", operator);
        m.addProperty("recId", str(c, "owner"));
        m.addProperty("createdTime", at);
        JsonObject body = new JsonObject();
        body.addProperty("msgType", msgType);
        body.addProperty("sortMsg", text);
        body.addProperty("optTime", at);
        JsonObject op = api.userInfo(operator);
        op.addProperty("userFolloweeState", store.follows.contains(str(c, "owner") + "|" + operator));
        op.addProperty("userFollowedState", store.follows.contains(operator + "|" + str(c, "owner")));
        body.add("operatorInfo", op);
        if (res != null) {
            JsonObject old = api.oldResource(res, str(c, "owner"));
            JsonObject info = new JsonObject();
            info.add("id", old.get("id"));
            info.add("title", old.get("title"));
            info.add("url", old.get("url"));
            info.add("resourceType", old.get("resourceType"));
            body.add("resourceInfo", info);
        }
        if (commentId != null) body.addProperty("commentId", commentId);
        m.add("message", body);
        return m;
    }
    // endregion

    // region conversations
    /** The one-to-one conversation of the two users, made on first use. */
    private long pair(String a, String b) {
        for (JsonObject c : conversations.values()) {
            JsonArray m = c.getAsJsonArray("members");
            if ("user".equals(str(c, "kind")) && m.contains(new com.google.gson.JsonPrimitive(a)) && m.contains(new com.google.gson.JsonPrimitive(b))) {
                return c.get("id").getAsLong();
            }
        }
        long id = nextId++;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("kind", "user");
        JsonArray m = new JsonArray();
        m.add(a);
        m.add(b);
        c.add("members", m);
        conversations.put(id, c);
        messages.put(id, new ArrayList<>());
        return id;
    }

    /** The viewer's conversation by id, or null when it is not one of theirs. */
    private JsonObject mine(String viewer, String id) {
        JsonObject c;
        try {
            c = conversations.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return c != null && c.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(viewer)) ? c : null;
    }

    private static String other(JsonObject c, String viewer) {
        for (JsonElement m : c.getAsJsonArray("members")) if (!m.getAsString().equals(viewer)) return m.getAsString();
        return viewer;
    }

    private JsonObject side(String user, long id) {
        return sides.computeIfAbsent(user + "|" + id, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("unread", 0);
            s.addProperty("top", false);
            s.addProperty("push", 0);
            s.addProperty("clearedAt", 0);
            return s;
        });
    }

    /** Stores a text message; every other member gets it unread and sees the conversation again. */
    private JsonObject post(long id, String sender, String recId, String text, String clientCode) {
        JsonObject body = new JsonObject();
        body.addProperty("msgType", "common");
        body.addProperty("sortMsg", text);
        return post(id, sender, recId, body, clientCode);
    }

    private JsonObject post(long id, String sender, String recId, JsonObject body, String clientCode) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("dialogueId", id);
        m.addProperty("sendId", sender);
        m.addProperty("recId", recId);
        m.addProperty("createdTime", System.currentTimeMillis());
        m.addProperty("clientCode", clientCode);
        m.addProperty("nickName", str(store.users.get(sender), "nickname"));
        m.add("avatar", api.userInfo(sender).get("avatar"));
        m.add("message", body);
        messages.get(id).add(m);
        JsonObject c = conversations.get(id);
        for (JsonElement member : c.getAsJsonArray("members")) {
            JsonObject s = side(member.getAsString(), id);
            s.remove("deleted");
            if (member.getAsString().equals(sender)) continue;
            s.addProperty("unread", s.get("unread").getAsInt() + 1);
            // Pushed at once to the member's open chat and conversation list: the row they list, with the new message.
            JsonObject row = row(c, member.getAsString());
            JsonArray data = new JsonArray();
            data.add(m);
            row.add("data", data);
            JsonObject event = new JsonObject();
            event.addProperty("messageType", str(c, "kind"));
            event.add("data", row);
            api.sockets.emit(member.getAsString(), event);
        }
        return m;
    }

    /**
     * Stores one image message per entry of the JSON body (fileName, size, width, height, url, clientCode); each url must
     * name bytes uploaded to this server.
     */
    private JsonObject images(RestApi.Req r, long id, String recId) {
        JsonArray list;
        try {
            list = com.google.gson.JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            return RestApi.status("400", "a list of images expected");
        }
        String prefix = store.baseUrl + "/files/";
        for (JsonElement e : list) {
            String url = str(e.getAsJsonObject(), "url");
            if (!url.startsWith(prefix) || !store.files.containsKey(url.substring(prefix.length()))) return RestApi.status("400", "image not uploaded");
        }
        if (list.isEmpty()) return RestApi.status("400", "no image");
        JsonArray data = new JsonArray();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("fileName", str(in, "fileName"));
            for (String k : new String[]{"size", "width", "height"}) info.addProperty(k, in.has(k) ? in.get(k).getAsLong() : 0);
            JsonObject url = new JsonObject();
            for (String k : new String[]{"p1", "p2", "p3", "p4", "baseUrl"}) url.addProperty(k, str(in, "url"));
            info.add("url", url);
            JsonObject body = new JsonObject();
            body.addProperty("msgType", "image");
            body.addProperty("sortMsg", "[Image]");
            body.add("imageInfo", info);
            data.add(post(id, r.viewer, recId, body, str(in, "clientCode")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("data", data);
        return o;
    }

    /** The fields of a conversation as the list rows and the chat page header read them. */
    private JsonObject header(JsonObject c, String viewer) {
        long id = c.get("id").getAsLong();
        JsonObject s = side(viewer, id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("push", s.get("push").getAsInt());
        o.addProperty("unreadTotal", s.get("unread").getAsInt());
        o.addProperty("topMark", s.get("top").getAsBoolean());
        if ("room".equals(str(c, "kind"))) {
            o.addProperty("toUserId", str(c, "roomId"));
            o.addProperty("nickName", str(c, "name"));
            o.addProperty("userCount", c.getAsJsonArray("members").size());
            o.addProperty("type", 1);
        }
        return o;
    }

    /** One page (page from 1, size) of the conversation's messages the viewer has not deleted, newest first. */
    private JsonArray page(JsonObject c, RestApi.Req r) {
        List<JsonObject> all = "notice".equals(str(c, "kind")) ? notices(c) : messages.get(c.get("id").getAsLong());
        int cleared = side(r.viewer, c.get("id").getAsLong()).get("clearedAt").getAsInt();
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        JsonArray data = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * size; i >= cleared && data.size() < size; i--) data.add(all.get(i));
        return data;
    }

    private JsonObject list(RestApi.Req r, String kind) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        List<JsonObject> rows = new ArrayList<>();
        if ("user".equals(kind)) {
            for (String type : NOTICES.keySet()) {
                JsonObject c = noticeConversation(r.viewer, type);
                List<JsonObject> ns = notices(c);
                if (ns.isEmpty()) continue;
                JsonObject row = header(c, r.viewer);
                row.addProperty("unreadTotal", unreadNotices(c, r.viewer));
                row.addProperty("senderType", type);
                row.addProperty("nickName", NOTICES.get(type));
                row.addProperty("total", ns.size());
                row.add("lastMessage", ns.get(ns.size() - 1));
                row.add("lastMessageTime", ns.get(ns.size() - 1).get("createdTime"));
                rows.add(row);
            }
        }
        int notices = rows.size();
        for (JsonObject c : conversations.values()) {
            long id = c.get("id").getAsLong();
            if (!kind.equals(str(c, "kind")) || mine(r.viewer, String.valueOf(id)) == null) continue;
            List<JsonObject> ms = messages.get(id);
            if (side(r.viewer, id).has("deleted") || ("user".equals(kind) && ms.isEmpty())) continue;
            JsonObject row = row(c, r.viewer);
            rows.add(row);
        }
        rows.subList(notices, rows.size()).sort(Comparator.comparing((JsonObject x) -> !x.get("topMark").getAsBoolean())
                .thenComparing(x -> -(x.has("lastMessageTime") ? x.get("lastMessageTime").getAsLong() : 0)));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && data.size() < size; i++) data.add(rows.get(i));
        JsonObject o = RestApi.ok();
        o.add("data", data);
        return o;
    }

    /** A conversation as the viewer's list shows it: header, the other user (one-to-one), counts and the last message. */
    private JsonObject row(JsonObject c, String viewer) {
        List<JsonObject> ms = messages.get(c.get("id").getAsLong());
        JsonObject row = header(c, viewer);
        if ("user".equals(str(c, "kind"))) {
            String other = other(c, viewer);
            row.addProperty("userId", other);
            row.addProperty("nickName", str(store.users.get(other), "nickname"));
            row.add("avatar", api.userInfo(other).get("avatar"));
            row.addProperty("senderType", "user");
        }
        row.addProperty("allowSendMessage", true);
        row.addProperty("allowTop", true);
        row.addProperty("allowDelete", true);
        row.addProperty("total", ms.size());
        if (!ms.isEmpty()) {
            JsonObject last = ms.get(ms.size() - 1);
            row.add("lastMessage", last);
            row.add("lastMessageTime", last.get("createdTime"));
            row.add("lastDialogueTime", last.get("createdTime"));
        } else {
            // A group with no message yet shows when it was last changed.
            JsonElement at = c.has("updatedTime") ? c.get("updatedTime") : c.get("createdTime");
            row.add("lastMessageTime", at);
            row.add("lastDialogueTime", at);
        }
        return row;
    }

    private JsonObject read(RestApi.Req r, String kind) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        JsonObject c = mine(r.viewer, r.p("id"));
        if (c == null || !kind.equals(str(c, "kind")) && !"notice".equals(str(c, "kind"))) return RestApi.status("404", "dialogue not found");
        side(r.viewer, c.get("id").getAsLong()).addProperty("unread", 0);
        if ("notice".equals(str(c, "kind"))) side(r.viewer, c.get("id").getAsLong()).addProperty("seen", notices(c).size());
        return RestApi.ok();
    }

    private JsonObject unreadTotal(RestApi.Req r, String kind) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        int total = 0;
        for (JsonObject c : conversations.values()) {
            if (kind.equals(str(c, "kind")) && mine(r.viewer, str(c, "id")) != null) total += side(r.viewer, c.get("id").getAsLong()).get("unread").getAsInt();
        }
        if ("user".equals(kind)) for (String type : NOTICES.keySet()) total += unreadNotices(noticeConversation(r.viewer, type), r.viewer);
        JsonObject o = RestApi.ok();
        o.addProperty("unreadTotal", total);
        return o;
    }

    private JsonObject readAll(RestApi.Req r, String kind) {
        JsonObject denied = api.needLogin(r);
        if (denied != null) return denied;
        for (JsonObject c : conversations.values()) {
            if (kind.equals(str(c, "kind")) && mine(r.viewer, str(c, "id")) != null) side(r.viewer, c.get("id").getAsLong()).addProperty("unread", 0);
        }
        if ("user".equals(kind)) {
            for (String type : NOTICES.keySet()) {
                JsonObject c = noticeConversation(r.viewer, type);
                side(r.viewer, c.get("id").getAsLong()).addProperty("seen", notices(c).size());
            }
        }
        return RestApi.ok();
    }
    // endregion
}
