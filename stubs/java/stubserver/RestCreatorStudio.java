package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The older REST endpoints of the creator studio and signed (licensing) uploads, added to RestApi; part of the server stand-in (see StubServers). */
final class RestCreatorStudio {
    private final RestApi api;
    private final Store store;
    /** Draft box id -> box (with its "photos"; "_user" the owner). */
    private final Map<String, JsonObject> boxes = new LinkedHashMap<>();
    /** Draft photo id -> photo ("_box" its box). */
    private final Map<String, JsonObject> photos = new LinkedHashMap<>();
    /** Users who signed the licensing contract: each who holds a contract, and who signs one here. */
    private final Set<String> signed = new HashSet<>();
    /** Signing locations: countries (type 1), provinces (2) and cities (3), each under its pid. */
    private final JsonArray locations;
    /** Editors, who may invite photographers' works for licensing. */
    private final JsonArray editors;
    /** User id -> contract codes, comma-separated (1 editorial, 2 creative, 7 editorial video): what /indexInfo hands on as "comment". */
    private final JsonObject contracts;
    /** Editors' invitations to photographers to sign the contract ("userId", "editorId", "assetFamily", "remark", "createdTime"). */
    private final java.util.List<JsonObject> peopleInvitations = new java.util.ArrayList<>();
    /** Fields of a box and of its photos that save/submit take from the app. */
    private static final String[] EDITABLE = {"title", "description", "keywords", "category", "signature", "dateCameraShot",
            "country", "province", "city", "countryName", "provinceName", "cityName", "shootingPlace", "isInvited", "videoType"};

    RestCreatorStudio(RestApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("creatorstudio.json")).getAsJsonObject();
        locations = seed.getAsJsonArray("locations");
        editors = seed.getAsJsonArray("editors");
        contracts = seed.getAsJsonObject("contracts");
        signed.addAll(contracts.keySet());
        api.rest.put("/api/draftBox/getCurrentDraftBox", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject box = boxes.values().stream().filter(b -> str(b, "_user").equals(r.viewer) && str(b, "state").equals("3")
                    && str(b, "assetFamily").equals(r.p("assetFamily")) && str(b, "graphicalStyle").equals(r.p("graphicalStyle"))
                    && b.getAsJsonArray("photos").size() == 0).findFirst().orElse(null);
            if (box == null) {
                box = new JsonObject();
                box.addProperty("id", store.newId("box"));
                box.addProperty("_user", r.viewer);
                box.addProperty("userId", r.viewer);
                box.addProperty("assetFamily", Integer.parseInt(r.p("assetFamily")));
                box.addProperty("graphicalStyle", Integer.parseInt(r.p("graphicalStyle")));
                box.addProperty("state", 3);
                box.addProperty("isInvited", 0);
                box.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
                box.add("photos", new JsonArray());
                boxes.put(str(box, "id"), box);
            }
            return data(box(box));
        });
        api.rest.put("/api/draftBox", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (r.pathParam.isEmpty()) return list(r);
            JsonObject box = boxes.get(r.pathParam);
            if (box == null || !str(box, "_user").equals(r.viewer)) return RestApi.status("404", "no such draft box");
            if ("DELETE".equals(r.method)) {
                boxes.remove(r.pathParam);
                for (JsonElement p : box.getAsJsonArray("photos")) photos.remove(str(p.getAsJsonObject(), "id"));
                return RestApi.ok();
            }
            return data(box(box));
        });
        api.rest.put("/api/draftBox/{id}/addPhoto", r -> {
            JsonObject box = mine(r, boxes.get(r.pathParam));
            if (box == null) return RestApi.status("404", "no such draft box");
            JsonArray added = new JsonArray();
            for (JsonElement e : JsonParser.parseString(body(r)).getAsJsonArray()) {
                JsonObject req = e.getAsJsonObject();
                JsonObject p = draftPhoto(box, q -> {
                    q.addProperty("title", "");
                    for (String k : new String[]{"width", "height", "dateCameraShot"}) if (req.has(k)) q.add(k, req.get(k));
                    if (req.has("photoExtraInfo")) q.add("photoExtraInfo", req.get("photoExtraInfo"));
                    q.addProperty("fileName", str(req, "fileName"));
                });
                setFile(p, "url", "urlLook", "draft/" + str(p, "id") + "/" + str(req, "fileName"));
                added.add(Store.pub(p));
            }
            return data(ossInfo(added));
        });
        api.rest.put("/api/draftBox/{id}/save", r -> edit(r, r.pathParam, JsonParser.parseString(body(r)).getAsJsonObject(), false));
        api.rest.put("/api/draftBox/{id}/submit", r -> edit(r, r.pathParam, JsonParser.parseString(body(r)).getAsJsonObject(), true));
        api.rest.put("/api/draftBox/{id}/removePhoto", r -> {
            JsonObject box = mine(r, boxes.get(r.pathParam));
            if (box == null) return RestApi.status("404", "no such draft box");
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(r.p("draftPhotoIds").split(",")));
            JsonArray kept = new JsonArray();
            for (JsonElement p : box.getAsJsonArray("photos")) {
                if (ids.contains(str(p.getAsJsonObject(), "id"))) photos.remove(str(p.getAsJsonObject(), "id"));
                else kept.add(p);
            }
            box.add("photos", kept);
            return RestApi.ok();
        });
        api.rest.put("/api/draftPhotos/{id}/refeshToken", r -> {
            JsonObject p = photo(r);
            return p == null ? RestApi.status("404", "no such photo") : data(ossInfo(one(p)));
        });
        api.rest.put("/api/draftPhotos/{id}/reUploadPhoto", r -> {
            JsonObject p = photo(r);
            if (p == null) return RestApi.status("404", "no such photo");
            JsonObject req = JsonParser.parseString(body(r)).getAsJsonObject();
            setFile(p, "reuploadUrl", "reuploadUrlLook", "draft/" + str(p, "id") + "/re-" + str(req, "fileName"));
            return data(ossInfo(one(p)));
        });
        api.rest.put("/api/draftPhotos/{id}/clearReuploadUrl", r -> {
            JsonObject p = photo(r);
            if (p == null) return RestApi.status("404", "no such photo");
            p.remove("reuploadUrl");
            p.remove("reuploadUrlLook");
            return RestApi.ok();
        });
        api.rest.put("/api/draftPhotos/{id}/getPhotoTags", r -> {
            // Keywords to suggest for a draft photo: the title's words, the file's IPTC keywords, then the keywords of the
            // viewer's works, most used first.
            JsonObject p = photo(r);
            if (p == null) return RestApi.status("404", "no such photo");
            java.util.LinkedHashSet<String> tags = new java.util.LinkedHashSet<>(java.util.Arrays.asList(r.p("title").trim().split("[\\s,，]+")));
            JsonObject extra = p.has("photoExtraInfo") ? p.getAsJsonObject("photoExtraInfo") : null;
            tags.addAll(java.util.Arrays.asList(str(extra, "keywordsIPTC").split(",")));
            Map<String, Integer> used = new LinkedHashMap<>();
            for (JsonObject res : store.resources.values()) {
                if (!r.viewer.equals(str(res, "_uploader")) || !res.has("keywords")) continue;
                for (JsonElement k : res.getAsJsonArray("keywords")) used.merge(k.getAsString(), 1, Integer::sum);
            }
            used.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> tags.add(e.getKey()));
            JsonArray out = new JsonArray();
            for (String t : tags) {
                if (t.isBlank() || out.size() == 20) continue;
                JsonObject tag = new JsonObject();
                tag.addProperty("id", String.valueOf(out.size() + 1));
                tag.addProperty("cnname", t.trim());
                out.add(tag);
            }
            return data(out);
        });
        // Keywords related to those given (tags, comma-separated): the other keywords of the works that hold any of them
        // (public ones, or the viewer's own), most shared first, at most size of them.
        api.rest.put("/tag/recommendTags", r -> {
            Set<String> given = new HashSet<>();
            for (String t : r.p("tags").split(",")) if (!t.isBlank()) given.add(t.trim().toLowerCase());
            Map<String, Integer> related = new LinkedHashMap<>();
            for (JsonObject res : store.resources.values()) {
                if (!res.has("keywords") || res.has("_deleted") || "PRIVATE".equals(str(res, "privacy")) && !str(res, "_uploader").equals(r.viewer)) continue;
                java.util.List<String> keywords = new java.util.ArrayList<>();
                for (JsonElement k : res.getAsJsonArray("keywords")) keywords.add(k.getAsString());
                if (keywords.stream().noneMatch(k -> given.contains(k.toLowerCase()))) continue;
                for (String k : keywords) if (!given.contains(k.toLowerCase())) related.merge(k, 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            related.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(r.p("size").isEmpty() ? 10 : Integer.parseInt(r.p("size"))).forEach(e -> {
                        JsonObject tag = new JsonObject();
                        tag.addProperty("tag", e.getKey());
                        out.add(tag);
                    });
            return data(out);
        });
        // The image classifiers (categories of a draft photo, or the older screens' keywords and recommended tags, from
        // its pixels) are not stood in for: they recognise none.
        api.rest.put("/api/cImageInfo/classify500px", r -> data(new JsonArray()));
        api.rest.put("/community/v2/upload/clarifaiApp", r -> {
            JsonObject tags = new JsonObject();
            tags.addProperty("data", "[]");
            return data(tags);
        });
        api.rest.put("/community/v2/upload/clarifaiString", r -> data(new JsonArray()));
        // An uploaded video's metadata, kept on the draft video (its file must be in the bucket), and its cover.
        api.rest.put("/api/draftPhotos/{id}/getVideoInfoAndCover", r -> {
            JsonObject p = photo(r);
            if (p == null) return RestApi.status("404", "no such photo");
            JsonObject meta = videoMetadata(p, str(p, "url"));
            if (meta == null) return RestApi.status("400", "the video is not uploaded");
            p.add("mediaInfo", meta);
            JsonObject o = new JsonObject();
            o.add("coverUrl", p.get("urlLook"));
            o.add("mediaInfo", meta);
            return data(o);
        });
        // Duplicate checks: a file already in one of the viewer's draft boxes (same name and size) is a repeat.
        api.rest.put("/api/draftBox/checkPhotoForApp", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(body(r)).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                JsonObject res = new JsonObject();
                res.addProperty("id", str(f, "id"));
                // fileMetaCheck names the earlier file it repeats; empty when new.
                JsonObject earlier = repeat(r.viewer, f);
                res.addProperty("fileMetaCheck", earlier == null ? "" : str(earlier, "fileName"));
                res.addProperty("fileMd5Check", false);
                out.add(res);
            }
            JsonObject o = RestApi.ok();
            o.add("data", out);
            return o;
        });
        for (String kind : new String[]{"verifyPic", "verifyVideo"}) {
            api.rest.put("/api/draftPhotos/" + kind, r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                JsonObject o = new JsonObject();
                for (JsonElement e : JsonParser.parseString(body(r)).getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    // A repeat answers the earlier draft photo's id; a new file an empty value.
                    JsonObject earlier = repeat(r.viewer, f);
                    o.addProperty(str(f, "id"), earlier == null ? "" : str(earlier, "id"));
                }
                return o;
            });
        }
        // Licensing contract: signed only with the code sent to that mobile number.
        api.rest.put("/api/cUser/sendVerificationCode/{id}/1", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!r.pathParam.matches("\\d{5,15}")) return RestApi.status("400", "invalid mobile number");
            store.issueCode(r.pathParam);
            return RestApi.ok();
        });
        api.rest.put("/api/cContract/signOnePic", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject req = JsonParser.parseString(body(r)).getAsJsonObject();
            String sent = store.verificationCodes.get(str(req, "mobile"));
            if (sent == null || !sent.equals(str(req, "verificationCode"))) return RestApi.status("400", "wrong verification code");
            store.verificationCodes.remove(str(req, "mobile"));
            signed.add(r.viewer);
            return RestApi.ok();
        });
        api.rest.put("/api/cUser/getCUserInfo/1", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = new JsonObject();
            o.addProperty("signUploadIdentification", signed.contains(r.viewer) ? "ok" : "unsigned");
            o.addProperty("singleContractUploadAccessCount", boxes.values().stream()
                    .filter(b -> str(b, "_user").equals(r.viewer) && !str(b, "state").equals("3")).count());
            o.addProperty("singleContractUploadLimit", signed.contains(r.viewer) ? 10 : 0);
            return data(o);
        });
        locationRoutes();
        olderUploadRoutes();
        shareRoutes();
        inviteRoutes();
    }

    /** Whether the user is an editor (the role userRoleIds calls invitedadmin). */
    boolean isEditor(String userId) {
        return editors.contains(new com.google.gson.JsonPrimitive(userId));
    }

    /** Whether the work is invited for licensing (its invitation not refused). */
    boolean invited(String resId) {
        return boxes.values().stream().anyMatch(b -> str(b, "_resId").equals(resId) && !b.has("_refused"));
    }

    /** The user's contract codes ("" without a contract). */
    String contracts(String userId) {
        return contracts.has(userId) ? contracts.get(userId).getAsString() : "";
    }

    /** The older signed-upload screens (imageupload): the same draft boxes and photos, under /community/sign/. */
    private void olderUploadRoutes() {
        api.rest.put("/community/sign/uploadIdentification", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            return contracts(r.viewer).isEmpty() ? RestApi.status("400", "您还没有签约上传权限") : RestApi.ok();
        });
        api.rest.put("/community/v2/user/myInfo", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = new JsonObject();
            o.addProperty("providerId", r.viewer);
            return data(o);
        });
        // A repeat names the earlier draft photo's file; a new file an empty value.
        api.rest.put("/community/sign/draftBox/verifyPic", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = new JsonObject();
            for (JsonElement e : JsonParser.parseString(r.p("jsonData")).getAsJsonArray()) {
                JsonObject earlier = repeat(r.p("providerId"), e.getAsJsonObject());
                o.addProperty(str(e.getAsJsonObject(), "id"), earlier == null ? "" : str(earlier, "fileName"));
            }
            return data(o);
        });
        api.rest.put("/community/sign/draftBox", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null || !r.pathParam.isEmpty()) return denied != null ? denied : RestApi.status("404", "unknown endpoint " + r.path);
            JsonObject box = new JsonObject();
            box.addProperty("id", store.newId("box"));
            box.addProperty("_user", r.viewer);
            box.addProperty("userId", r.viewer);
            for (String k : new String[]{"assetFamily", "graphicalStyle", "typeOfWork", "version"}) {
                if (!r.p(k).isEmpty()) box.addProperty(k, Integer.parseInt(r.p(k)));
            }
            box.addProperty("state", 3);
            box.addProperty("createdTime", System.currentTimeMillis());
            box.addProperty("updateTime", System.currentTimeMillis());
            box.add("photos", new JsonArray());
            boxes.put(str(box, "id"), box);
            return data(Store.pub(box));
        });
        // Each name in originalNames (a JSON list) becomes a photo (a video for addVideo) of the box, with the object key its file goes to.
        for (String kind : new String[]{"addPicture", "addVideo"}) api.rest.put("/community/sign/draftBox/" + kind, r -> {
            JsonObject box = mine(r, boxes.get(r.p("draftBoxId")));
            if (box == null) return RestApi.status("404", "no such draft box");
            JsonArray added = new JsonArray();
            for (JsonElement name : JsonParser.parseString(r.p("originalNames")).getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("id", store.newId("dp"));
                p.addProperty("_box", str(box, "id"));
                p.addProperty("draftBoxId", str(box, "id"));
                p.addProperty("fileName", name.getAsString());
                p.addProperty("assetFamily", box.get("assetFamily").getAsInt());
                p.addProperty("graphicalStyle", box.get("graphicalStyle").getAsInt());
                p.addProperty("state", 1);
                p.addProperty("createdTime", System.currentTimeMillis());
                setFile(p, "ossId", "urlLook", "draft/" + str(p, "id") + "/" + name.getAsString());
                p.addProperty("url", str(p.getAsJsonObject("urlLook"), "p2048"));
                photos.put(str(p, "id"), p);
                box.getAsJsonArray("photos").add(p);
                added.add(Store.pub(p));
            }
            JsonObject o = data(added);
            o.add(kind.equals("addVideo") ? "stsInfo" : "appOssInfo", kind.equals("addVideo") ? stsInfo() : api.appOssInfo());
            return o;
        });
        api.rest.put("/community/sign/draftBox/stsInfo", r -> {
            if (mine(r, boxes.get(r.p("draftBoxId"))) == null) return RestApi.status("404", "no such draft box");
            JsonObject o = RestApi.ok();
            o.add("stsInfo", stsInfo());
            return o;
        });
        // An uploaded video's metadata and cover, kept on the draft video; its file must be in the bucket.
        api.rest.put("/community/sign/draftBox/getVideoInfoAndCover", r -> {
            JsonObject v = photos.get(r.p("videoId"));
            if (v == null || mine(r, boxes.get(str(v, "_box"))) == null || !str(v, "ossId").equals(r.p("ossId"))) return RestApi.status("404", "no such video");
            JsonObject meta = videoMetadata(v, r.p("ossId"));
            if (meta == null) return RestApi.status("400", "the video is not uploaded");
            v.add("videoMetadata", meta);
            v.addProperty("coverLookUrl", store.baseUrl + "/img/" + str(v, "id") + ".png");
            JsonObject info = new JsonObject();
            info.add("videoMetadata", meta);
            info.add("coverLookUrl", v.get("coverLookUrl"));
            return data(info);
        });
        // A draft box's photos (DraftBoxSaveInfoPhoto) or videos (DraftBoxSaveInfoVideo), for its editor to go on with.
        for (String kind : new String[]{"photos", "videos"}) api.rest.put("/community/sign/draftBox/" + kind, r -> {
            JsonObject box = mine(r, boxes.get(r.p("draftBoxId")));
            if (box == null) return RestApi.status("404", "no such draft box");
            JsonArray out = new JsonArray();
            for (JsonElement e : box.getAsJsonArray("photos")) {
                JsonObject p = Store.pub(e.getAsJsonObject());
                JsonObject look = new JsonObject();
                for (String size : new String[]{"p1", "p4"}) look.addProperty(size, str(p, "url"));
                p.add("lookUrl", look);
                out.add(p);
            }
            return data(out);
        });
        api.rest.put("/community/sign/draftBox/delete", r -> {
            JsonObject box = mine(r, boxes.get(r.p("draftBoxId")));
            if (box == null) return RestApi.status("404", "no such draft box");
            boxes.remove(str(box, "id"));
            for (JsonElement p : box.getAsJsonArray("photos")) photos.remove(str(p.getAsJsonObject(), "id"));
            return RestApi.ok();
        });
        for (String step : new String[]{"save", "submit", "video/save", "video/submit"}) {
            api.rest.put("/community/sign/draftBox/" + step, r -> {
                JsonObject sent = JsonParser.parseString(r.p("jsonData")).getAsJsonObject();
                return edit(r, str(sent, "id"), sent, step.endsWith("submit"));
            });
        }
        // My draft boxes of that graphicalStyle (photos, 1, unless asked), invitations only if asked (isInvited), one card each (DraftBoxImage, DraftBoxVideo):
        // the box with its first photo's title and picture, or its first video's cover.
        api.rest.put("/community/gic2/draft/list", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray out = new JsonArray();
            for (JsonObject b : boxes.values()) {
                if (!str(b, "_user").equals(r.viewer) || !str(b, "state").equals("3") || b.getAsJsonArray("photos").size() == 0
                        || !str(b, "graphicalStyle").equals(r.p("graphicalStyle").isEmpty() ? "1" : r.p("graphicalStyle"))
                        || str(b, "isInvited").equals("1") != r.p("isInvited").equals("1")) continue;
                JsonObject card = box(b);
                JsonObject first = b.getAsJsonArray("photos").get(0).getAsJsonObject();
                card.addProperty("title", str(first, "title"));
                card.addProperty("coverLookUrl", str(first, "coverLookUrl"));
                JsonObject url = new JsonObject();
                url.addProperty("baseUrl", str(first.getAsJsonObject("urlLook"), "p2048"));
                card.add("url", url);
                out.add(card);
            }
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(out.size(), page * 20); i++) pageItems.add(out.get(i));
            return data(pageItems);
        });
    }

    private void locationRoutes() {
        api.rest.put("/signoff/location", r -> {
            JsonObject o = RestApi.ok();
            if ("1".equals(r.p("type"))) {
                // Countries by the first letter of their English name.
                JsonObject byLetter = new JsonObject();
                for (JsonElement e : locations) {
                    JsonObject l = e.getAsJsonObject();
                    if (!str(l, "type").equals("1")) continue;
                    String letter = str(l, "enname").substring(0, 1).toUpperCase();
                    if (!byLetter.has(letter)) byLetter.add(letter, new JsonArray());
                    byLetter.getAsJsonArray(letter).add(l);
                }
                o.add("data", byLetter);
                return o;
            }
            // Provinces without a pid are those of the picker's first page, China's.
            String pid = r.p("pid").isEmpty() && "2".equals(r.p("type")) ? String.valueOf(china()) : r.p("pid");
            JsonArray out = new JsonArray();
            for (JsonElement e : locations) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "type").equals(r.p("type")) && (pid.isEmpty() || str(l, "pid").equals(pid))) out.add(l);
            }
            o.add("data", out);
            return o;
        });
        api.rest.put("/signoff/location/search", r -> {
            // By a keyword in its name, or (a photo's reverse-geocoded place) by the beginnings of its province's and
            // city's names: the city of that province, or the province alone when no city is named.
            String keyword = r.p("keyword").trim().toLowerCase();
            String province = r.p("provinceName").trim();
            String city = r.p("cityName").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : locations) {
                JsonObject l = e.getAsJsonObject();
                boolean found = !keyword.isEmpty() ? str(l, "name").toLowerCase().contains(keyword) || str(l, "enname").toLowerCase().contains(keyword)
                        : !province.isEmpty() && (city.isEmpty() ? str(l, "type").equals("2") && str(l, "name").startsWith(province)
                        : str(l, "type").equals("3") && str(l, "name").startsWith(city) && str(location(l.get("pid").getAsInt()), "name").startsWith(province));
                if (!found) continue;
                JsonObject info = new JsonObject();
                int id = l.get("id").getAsInt();
                info.addProperty("id", id);
                info.addProperty("signType", Integer.parseInt(r.p("signType").isEmpty() ? "1" : r.p("signType")));
                // The place with the regions above it, country first.
                StringBuilder name = new StringBuilder();
                for (JsonObject at = l; at != null; at = location(at.get("pid").getAsInt())) {
                    String level = new String[]{"", "country", "province", "city"}[at.get("type").getAsInt()];
                    info.addProperty(level + "Id", at.get("id").getAsInt());
                    info.addProperty(level + "Name", str(at, "name"));
                    info.addProperty(level + "Enname", str(at, "enname"));
                    name.insert(0, name.length() == 0 ? str(at, "name") : str(at, "name") + ",");
                }
                info.addProperty("searchName", name.toString());
                out.add(info);
            }
            JsonObject o = RestApi.ok();
            o.add("data", out);
            return o;
        });
    }

    /** The id of China among the countries. */
    private int china() {
        for (JsonElement e : locations) if ("China".equals(str(e.getAsJsonObject(), "enname"))) return e.getAsJsonObject().get("id").getAsInt();
        return 0;
    }

    private JsonObject location(int id) {
        for (JsonElement e : locations) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** Sharing signed uploads to the community: each of the viewer's submitted draft photos becomes a work, once. */
    private void shareRoutes() {
        api.rest.put("/api/submited/px500/category", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.categories) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(e.getAsJsonObject(), "value"));
                c.addProperty("name", str(e.getAsJsonObject(), "label"));
                out.add(c);
            }
            return data(out);
        });
        api.rest.put("/api/submited/share", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject req = JsonParser.parseString(body(r)).getAsJsonObject();
            if (!req.has("ids") || req.getAsJsonArray("ids").size() == 0) return RestApi.status("400", "no works to share");
            for (JsonElement id : req.getAsJsonArray("ids")) {
                JsonObject p = photos.get(id.getAsString());
                if (p == null || !str(boxes.get(str(p, "_box")), "_user").equals(r.viewer)) return RestApi.status("404", "no such work");
                if (!str(p, "state").equals("2")) return RestApi.status("400", "the work is not submitted");
            }
            for (JsonElement id : req.getAsJsonArray("ids")) {
                JsonObject p = photos.get(id.getAsString());
                if (p.has("_shared")) continue;
                JsonObject res = new JsonObject();
                res.addProperty("__typename", "Photo");
                res.addProperty("id", store.newId("p"));
                res.addProperty("_uploader", r.viewer);
                res.addProperty("title", str(p, "title"));
                res.addProperty("description", str(p, "description"));
                for (String k : new String[]{"width", "height"}) if (p.has(k)) res.add(k, p.get(k));
                res.addProperty("category", str(req, "categoryId"));
                JsonArray keywords = new JsonArray();
                for (String k : str(p, "keywords").split(",")) if (!k.isBlank()) keywords.add(k.trim());
                res.add("keywords", keywords);
                res.addProperty("uploadedAt", Store.now());
                res.addProperty("privacy", "private".equals(str(req, "openState")) ? "PRIVATE" : "PUBLIC");
                if (req.has("tribeIds") && req.get("tribeIds").isJsonArray()) res.add("_tribes", req.get("tribeIds"));
                store.resources.put(str(res, "id"), res);
                p.addProperty("_shared", str(res, "id"));
            }
            return RestApi.ok();
        });
    }

    /** Editors invite a work for licensing; the invitation is a draft box of its photographer, who fills or refuses it. */
    private void inviteRoutes() {
        for (String step : new String[]{"allowPic", "invitePic"}) {
            api.rest.put("/community/sign/back/invite/" + step, r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                if (!isEditor(r.viewer)) return RestApi.status("403", "editors only");
                JsonObject res = store.resources.get(r.p("resId"));
                if (res == null) return RestApi.status("404", "no such work");
                String author = str(res, "_uploader");
                if (invited(r.p("resId"))) return RestApi.status("400", "the work is already invited");
                if (step.equals("invitePic")) {
                    JsonObject box = new JsonObject();
                    box.addProperty("id", store.newId("box"));
                    box.addProperty("_user", author);
                    box.addProperty("userId", author);
                    box.addProperty("_resId", r.p("resId"));
                    box.addProperty("_editor", r.viewer);
                    box.addProperty("_cover", store.imageUrl(res));
                    box.addProperty("assetFamily", Integer.parseInt(r.p("assetFamily").isEmpty() ? "1" : r.p("assetFamily")));
                    box.addProperty("graphicalStyle", 1);
                    box.addProperty("state", 3);
                    box.addProperty("isInvited", 1);
                    box.addProperty("title", str(res, "title"));
                    box.add("photos", new JsonArray());
                    // The box holds the invited work's photo (a group's each) as the work has it, with the editor's check of
                    // it (picAuthentication: one check, or a group's check of each photo by its id).
                    JsonObject checks = r.p("picAuthentication").isBlank() ? new JsonObject() : JsonParser.parseString(r.p("picAuthentication")).getAsJsonObject();
                    JsonArray ids = new JsonArray();
                    if (res.has("_photos")) ids.addAll(res.getAsJsonArray("_photos")); else ids.add(str(res, "id"));
                    for (JsonElement id : ids) {
                        JsonObject work = store.resources.get(id.getAsString());
                        if (work == null || work.has("_deleted")) continue;
                        draftPhoto(box, p -> {
                            for (String k : new String[]{"title", "description", "width", "height"}) if (work.has(k)) p.add(k, work.get(k));
                            java.util.List<String> keywords = new java.util.ArrayList<>();
                            if (work.has("keywords")) for (JsonElement k : work.getAsJsonArray("keywords")) keywords.add(k.getAsString());
                            p.addProperty("keywords", String.join(",", keywords));
                            for (String k : new String[]{"url", "originalUrl", "downloadUrl"}) p.addProperty(k, store.imageUrl(work));
                            p.add("urlLook", look(store.imageUrl(work)));
                            JsonElement check = res.has("_photos") ? checks.get(str(work, "id")) : checks;
                            if (check != null && check.getAsJsonObject().size() > 0) p.add("invitePhotoCheckObj", check);
                            p.addProperty("isInvited", 1);
                        });
                    }
                    boxes.put(str(box, "id"), box);
                }
                JsonObject d = new JsonObject();
                d.addProperty("missingPermission", false);
                return data(d);
            });
        }
        // An editor invites a photographer to sign the contract for creative (0) or editorial (1) work, with a note; kept
        // as the photographer's open invitation of that kind, one at a time.
        api.rest.put("/community/sign/back/invite/invitePeople", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (!isEditor(r.viewer)) return RestApi.status("403", "editors only");
            if (!store.users.containsKey(r.p("userId"))) return RestApi.status("404", "no such user");
            boolean open = peopleInvitations.stream().anyMatch(i -> str(i, "userId").equals(r.p("userId")) && str(i, "assetFamily").equals(r.p("assetFamily")));
            if (open) return RestApi.status("400", "the photographer is already invited");
            JsonObject invitation = new JsonObject();
            for (String k : new String[]{"userId", "assetFamily", "remark"}) invitation.addProperty(k, r.p(k));
            invitation.addProperty("editorId", r.viewer);
            invitation.addProperty("createdTime", Store.now());
            peopleInvitations.add(invitation);
            return RestApi.ok();
        });
        api.rest.put("/community/sign/invite/draft/list", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonObject b : boxes.values()) {
                if (str(b, "_user").equals(r.viewer) && str(b, "isInvited").equals("1") && !b.has("_refused")) mine.add(b);
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject b = mine.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", str(b, "id"));
                o.addProperty("assetFamily", b.get("assetFamily").getAsInt());
                o.addProperty("totalCount", b.getAsJsonArray("photos").size());
                JsonObject url = new JsonObject();
                for (String k : new String[]{"p2", "p4", "p5", "p6"}) url.addProperty(k, str(b, "_cover"));
                o.add("url", url);
                out.add(o);
            }
            return data(out);
        });
        api.rest.put("/community/sign/invite/draft/refuse", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject box = mine(r, boxes.get(r.p("draftBoxId")));
            if (box == null || !str(box, "isInvited").equals("1")) return RestApi.status("404", "no such invitation");
            if (r.p("refuse").isBlank()) return RestApi.status("400", "a reason is required");
            box.addProperty("_refused", r.p("refuse"));
            return RestApi.ok();
        });
    }

    private JsonObject list(RestApi.Req r) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
        JsonArray all = new JsonArray();
        for (JsonObject b : boxes.values()) {
            if (!str(b, "_user").equals(r.viewer)) continue;
            boolean match = true;
            for (String k : new String[]{"assetFamily", "graphicalStyle", "isInvited"}) {
                if (!r.p(k).isEmpty() && !r.p(k).equals(str(b, k))) match = false;
            }
            // The draft list: boxes not yet submitted, unless a state is asked for.
            if (!(r.p("state").isEmpty() ? "3" : r.p("state")).equals(str(b, "state"))) match = false;
            if (match) all.add(box(b));
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) pageItems.add(all.get(i));
        JsonObject l = new JsonObject();
        l.addProperty("page", page);
        l.addProperty("size", size);
        l.addProperty("totalCount", all.size());
        l.add("data", pageItems);
        return data(l);
    }

    /** save (state stays draft) or submit (to review): box and photo fields from the app's DraftBox. */
    private JsonObject edit(RestApi.Req r, String boxId, JsonObject sent, boolean submit) {
        JsonObject box = mine(r, boxes.get(boxId));
        if (box == null) return RestApi.status("404", "no such draft box");
        for (String k : EDITABLE) if (sent.has(k)) box.add(k, sent.get(k));
        if (sent.has("photos") || sent.has("videos")) {
            for (JsonElement e : sent.getAsJsonArray(sent.has("videos") ? "videos" : "photos")) {
                JsonObject p = photos.get(str(e.getAsJsonObject(), "id"));
                if (p == null || !str(p, "_box").equals(str(box, "id"))) continue;
                for (String k : EDITABLE) if (e.getAsJsonObject().has(k)) p.add(k, e.getAsJsonObject().get(k));
            }
        }
        if (submit) {
            if (box.getAsJsonArray("photos").size() == 0) return RestApi.status("400", "the draft box has no works");
            box.addProperty("state", 0);
            for (JsonElement p : box.getAsJsonArray("photos")) p.getAsJsonObject().addProperty("state", 2);
        }
        box.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return RestApi.ok();
    }

    /** The metadata of a draft video whose file is at that key of the bucket (null while it is not there). */
    private JsonObject videoMetadata(JsonObject v, String key) {
        byte[] file;
        synchronized (store) {
            file = store.files.get(Store.BUCKET + "/" + key);
        }
        if (file == null) return null;
        JsonObject meta = new JsonObject();
        meta.addProperty("VCGID", str(v, "id"));
        meta.addProperty("state", "Success");
        JsonObject input = new JsonObject();
        input.addProperty("bucket", Store.BUCKET);
        input.addProperty("object", key);
        meta.add("input", input);
        JsonObject properties = new JsonObject();
        properties.addProperty("fileSize", String.valueOf(file.length));
        meta.add("properties", properties);
        return meta;
    }

    /** A draft photo's time as the creator studio's screens read it (a draft video is kept 30 days from its createdTime). */
    private static String draftTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private JsonObject repeat(String viewer, JsonObject file) {
        return photos.values().stream().filter(p -> str(p, "fileName").equals(str(file, "fileName"))
                && str(boxes.get(str(p, "_box")), "_user").equals(viewer)).findFirst().orElse(null);
    }

    private JsonObject mine(RestApi.Req r, JsonObject box) {
        return box != null && str(box, "_user").equals(r.viewer) ? box : null;
    }

    private JsonObject photo(RestApi.Req r) {
        JsonObject p = photos.get(r.pathParam);
        return p != null && mine(r, boxes.get(str(p, "_box"))) != null ? p : null;
    }

    /** A new draft photo of the box, its own fields set by fields, kept in the box. */
    private JsonObject draftPhoto(JsonObject box, java.util.function.Consumer<JsonObject> fields) {
        JsonObject p = new JsonObject();
        p.addProperty("id", store.newId("dp"));
        p.addProperty("_box", str(box, "id"));
        fields.accept(p);
        p.addProperty("assetFamily", box.get("assetFamily").getAsInt());
        p.addProperty("graphicalStyle", box.get("graphicalStyle").getAsInt());
        p.addProperty("state", 1);
        p.addProperty("createdTime", draftTime());
        photos.put(str(p, "id"), p);
        box.getAsJsonArray("photos").add(p);
        return p;
    }

    /** The object key the app uploads to (OSS stand-in bucket "stub"), and where the stored bytes are read back. */
    private void setFile(JsonObject p, String keyField, String lookField, String key) {
        p.addProperty(keyField, key);
        p.add(lookField, look(store.baseUrl + "/files/" + Store.BUCKET + "/" + key));
    }

    /** A photo's look: each of its sizes at url. */
    private static JsonObject look(String url) {
        JsonObject look = new JsonObject();
        for (String size : new String[]{"p600", "p600s", "p1000", "p2048"}) look.addProperty(size, url);
        return look;
    }

    private JsonObject ossInfo(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("buketName", Store.BUCKET);
        o.addProperty("endpoint", store.baseUrl);
        o.add("photos", list);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "stub");
        credentials.addProperty("accessKeySecret", "stub");
        credentials.addProperty("securityToken", store.token());
        credentials.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
        JsonObject sts = new JsonObject();
        sts.add("credentials", credentials);
        o.add("stsInfos", sts);
        return o;
    }

    /** Upload credentials for the stand-in's bucket, as the older video upload reads them (StsInfoBean). */
    private JsonObject stsInfo() {
        JsonObject sts = api.appOssInfo();
        sts.addProperty("bucket", Store.BUCKET);
        return sts;
    }

    private static JsonArray one(JsonObject p) {
        JsonArray a = new JsonArray();
        a.add(Store.pub(p));
        return a;
    }

    private JsonObject box(JsonObject b) {
        JsonObject o = Store.pub(b);
        o.addProperty("totalCount", b.getAsJsonArray("photos").size());
        JsonArray ps = new JsonArray();
        for (JsonElement p : b.getAsJsonArray("photos")) ps.add(Store.pub(p.getAsJsonObject()));
        o.add("photos", ps);
        if (ps.size() > 0) {
            o.add("url", ps.get(0).getAsJsonObject().get("url"));
            o.add("urlLook", ps.get(0).getAsJsonObject().get("urlLook"));
        }
        return o;
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = RestApi.ok();
        o.add("data", d);
        return o;
    }

    private static String body(RestApi.Req r) {
        return r.body == null || r.body.length == 0 ? "[]" : new String(r.body, StandardCharsets.UTF_8);
    }
}
