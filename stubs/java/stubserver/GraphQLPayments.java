/*
 * Registers GraphQL handlers in the ops map of GraphQLApi for licensing records, model and
 * property releases, titles and quality tiers built from a photo's own fields, membership status,
 * pixel and cash wallets, withdrawals and a few detail lookups. All of this state is held in
 * memory, seeded once in the constructor from payments.json in the data directory. Handlers that
 * work on a user's records compare the caller from c.me() with the stored _user, and throw
 * GraphQLApi.Failure with a code when they don't match. After each change, mirror copies the
 * licensing record onto its photo. The new publishPhotos handler calls the one already registered
 * under that name, so licensingOps must run after GraphQLApi has put it. orderPaid marks an order
 * paid while holding the store's lock, then either sets the membership end or credits the order's
 * pixels.
 */
package stubserver;

import static stubserver.GraphQLApi.obj;
import static stubserver.GraphQLApi.yes;
import static stubserver.Store.page;
import static stubserver.Store.pub;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The GraphQL operations of licensing, membership, wallet and the remaining detail operations, added to
 * GraphQLApi; part of the server stand-in (see StubServers). Licensing records, releases, cash and withdrawals live
 * here; a licensing record is mirrored onto its photo (Photo.licensing). Memberships come from paid orders of the
 * Store; an order is paid only through {@link #orderPaid}, the payment provider's notice, which only a test sends.
 */
public final class GraphQLPayments {
    private static final long MIN_WITHDRAWAL_CENTS = 5000;

    private final GraphQLApi api;
    private final Store store;
    private final Map<String, JsonObject> licensing = new LinkedHashMap<>();   // id -> record (+ _photo, _user)
    private final Map<String, JsonObject> releases = new LinkedHashMap<>();    // id -> release (+ _user)
    private final Map<String, Long> cash = new HashMap<>();                    // user -> available cents
    private final List<JsonObject> cashRecords = new ArrayList<>();            // (+ _user)
    private final List<JsonObject> pixelRecords = new ArrayList<>();           // (+ _user)
    private final Map<String, JsonObject> withdrawals = new LinkedHashMap<>(); // (+ _user)
    private final Map<String, String> securityTokens = new HashMap<>();        // token -> user
    private final JsonArray pricing;

    GraphQLPayments(GraphQLApi api) {
        this.api = api;
        this.store = api.store;
        JsonObject seed = Store.read(store.dataDir.resolve("payments.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("licensing")) {
            JsonObject rec = e.getAsJsonObject();
            rec.addProperty("_photo", str(rec, "photo"));
            rec.remove("photo");
            rec.addProperty("_user", str(store.resources.get(str(rec, "_photo")), "_uploader"));
            licensing.put(str(rec, "id"), rec);
            mirror(rec);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pixels").entrySet()) store.wallet.merge(e.getKey(), e.getValue().getAsLong(), Long::sum);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cash").entrySet()) cash.put(e.getKey(), e.getValue().getAsLong());
        for (JsonElement e : seed.getAsJsonArray("pixelRecords")) pixelRecords.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("cashRecords")) cashRecords.add(e.getAsJsonObject());
        pricing = seed.getAsJsonArray("pixelPricing");
        licensingOps();
        aiOps();
        membershipOps();
        walletOps();
        detailOps();
    }

    // region licensing
    private JsonObject record(GraphQLApi.Call c, String id) {
        JsonObject rec = licensing.get(id);
        if (rec == null) {  // the photo id stands for its licensing record too
            for (JsonObject l : licensing.values()) if (id.equals(str(l, "_photo"))) rec = l;
        }
        if (rec == null || !c.me().equals(str(rec, "_user"))) throw new GraphQLApi.Failure("20001", "licensing photo not found");
        return rec;
    }

    private JsonArray releaseList(JsonObject rec, String key) {
        JsonArray out = new JsonArray();
        if (rec.has(key)) for (JsonElement id : rec.getAsJsonArray(key)) if (releases.containsKey(id.getAsString())) out.add(pub(releases.get(id.getAsString())));
        return out;
    }

    private JsonObject view(JsonObject rec, boolean withPhoto) {
        JsonObject v = pub(rec);
        v.add("modelReleases", releaseList(rec, "_modelReleases"));
        v.add("propertyReleases", releaseList(rec, "_propertyReleases"));
        if (!v.has("feedbacks")) v.add("feedbacks", new JsonArray());
        JsonObject photo = store.resourceView(str(rec, "_photo"), str(rec, "_user"));
        if (photo != null) {
            v.add("urls", photo.get("urls"));
            photo.remove("licensing");
            if (withPhoto) v.add("photo", photo);
        }
        return v;
    }

    /** The photo carries its licensing record (Photo.licensing). */
    private void mirror(JsonObject rec) {
        JsonObject r = store.resources.get(str(rec, "_photo"));
        if (r != null) r.add("licensing", view(rec, false));
    }

    private JsonArray ids(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private void attach(JsonObject rec, String me, JsonElement model, JsonElement property) {
        for (Object[] kind : new Object[][]{{"_modelReleases", model, "MODEL", "modelReleaseChanged"}, {"_propertyReleases", property, "PROPERTY", "propertyReleaseChanged"}}) {
            if (kind[1] == null) continue;
            JsonArray list = new JsonArray();
            for (JsonElement id : ids((JsonElement) kind[1])) {
                JsonObject rel = releases.get(id.getAsString());
                if (rel == null || !me.equals(str(rel, "_user")) || !kind[2].equals(str(rel, "type"))) throw new GraphQLApi.Failure("10008", "release not found");
                list.add(id);
            }
            if (!list.equals(rec.get((String) kind[0]))) rec.addProperty((String) kind[3], true);
            rec.add((String) kind[0], list);
        }
    }

    private void licensingOps() {
        api.ops.put("getLicensingPhotoById", c -> view(record(c, c.s("id")), true));
        api.ops.put("bulkUpdateLicensingPhotos", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.arr("operations")) {
                JsonObject op = e.getAsJsonObject();
                JsonObject rec = record(c, str(op, "id"));
                attach(rec, me, op.get("modelReleaseIds"), op.get("propertyReleaseIds"));
                for (String k : new String[]{"caption", "description", "keywords", "location", "exclusiveUsage"}) if (op.has(k)) rec.add(k, op.get(k));
                if (op.has("reUploadInput")) {
                    JsonObject re = op.getAsJsonObject("reUploadInput");
                    for (String k : new String[]{"fileName", "width", "height"}) if (re.has(k)) rec.add(k, re.get(k));
                    rec.addProperty("reuploaded", true);
                }
                if (op.has("submitToCms") && op.get("submitToCms").getAsBoolean()) {
                    rec.addProperty("status", "UNDER_REVIEW");
                    rec.addProperty("submittedAt", Store.now());
                    rec.addProperty("resubmit", false);
                    rec.add("feedbacks", new JsonArray());
                }
                mirror(rec);
                out.add(view(rec, true));
            }
            return obj("operations", out);
        });
        api.ops.put("bulkDeleteLicensingPhotos", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : c.arr("ids")) {
                JsonObject rec = record(c, id.getAsString());
                // Sold licences run to their end: an accepted photo leaves once they expire.
                rec.addProperty("status", "ACCEPTED".equals(str(rec, "status")) ? "ARCHIVE_PENDING" : "ARCHIVE");
                rec.addProperty("removedAt", Store.now());
                rec.addProperty("removedBy", "CONTRIBUTOR");
                mirror(rec);
                out.add(view(rec, true));
            }
            return obj("operations", out);
        });
        api.ops.put("reuploadPhotoForLicensing", c -> {
            JsonObject rec = record(c, c.s("photoId"));
            String path = "licensing/" + str(rec, "id") + "/" + store.newId("f");
            rec.addProperty("_file", Store.BUCKET + "/" + path);
            return obj("__typename", "CreatePhotoPayload", "md5", "", "id", str(rec, "_photo"), "ak", "stub-ak", "sk", "stub-sk", "st", store.token(),
                    "path", path, "bucket", Store.BUCKET, "endpoint", store.baseUrl, "region", "local");
        });
        api.ops.put("createModelRelease", c -> createRelease(c, "MODEL", "modelRelease"));
        api.ops.put("createPropertyRelease", c -> createRelease(c, "PROPERTY", "propertyRelease"));
        api.ops.put("activateModelRelease", c -> activateRelease(c, "modelRelease"));
        api.ops.put("activatePropertyRelease", c -> activateRelease(c, "propertyRelease"));
        api.ops.put("updateModelReleases", c -> {
            String me = c.me();
            for (JsonElement e : c.arr("modelReleases")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject rel = releases.get(str(in, "id"));
                if (rel == null || !me.equals(str(rel, "_user"))) throw new GraphQLApi.Failure("20001", "release not found");
                for (String k : new String[]{"gender", "age", "ethnicity"}) if (!str(in, k).isEmpty()) rel.addProperty(k, str(in, k));
            }
            for (JsonObject rec : licensing.values()) if (me.equals(str(rec, "_user"))) mirror(rec);
            return yes();
        });
        api.ops.put("dismissSuggest", c -> {
            String me = c.me();
            for (JsonElement id : c.arr("ids")) api.mine(id.getAsString(), me).addProperty("_suggestDismissed", true);
            return yes();
        });
        // A photo published with createLicensingPhoto is submitted to licensing.
        GraphQLApi.Op publish = api.ops.get("publishPhotos");
        api.ops.put("publishPhotos", c -> {
            String me = c.me();
            Map<String, JsonObject> submitted = new LinkedHashMap<>();
            for (JsonElement e : c.arr("input")) {
                JsonObject in = e.getAsJsonObject();
                JsonElement lic = in.remove("createLicensingPhoto");
                if (lic != null && lic.isJsonObject()) submitted.put(str(in, "id"), lic.getAsJsonObject());
            }
            JsonElement out = publish.run(c);
            for (Map.Entry<String, JsonObject> s : submitted.entrySet()) {
                JsonObject photo = store.resources.get(s.getKey());
                if (photo == null || !me.equals(str(photo, "_uploader"))) continue;
                JsonObject in = s.getValue();
                String id = store.newId("lic");
                JsonObject rec = obj("id", id, "_photo", s.getKey(), "_user", me, "status", "UNDER_REVIEW", "submittedAt", Store.now(),
                        "caption", str(photo, "title"), "width", photo.get("width"), "height", photo.get("height"), "fileName", s.getKey() + ".jpg",
                        "exclusiveUsage", in.has("exclusiveUsage") && in.get("exclusiveUsage").getAsBoolean(), "soldTimes", 0, "totalEarnings", 0);
                for (String k : new String[]{"caption", "description", "keywords", "location"}) if (in.has(k)) rec.add(k, in.get(k));
                attach(rec, me, in.get("modelReleaseIds"), in.get("propertyReleaseIds"));
                rec.addProperty("modelReleaseChanged", false);
                rec.addProperty("propertyReleaseChanged", false);
                licensing.put(id, rec);
                mirror(rec);
            }
            if (!submitted.isEmpty() && out.isJsonArray()) {  // answer with the photos as they now stand
                JsonArray fresh = new JsonArray();
                for (JsonElement p : out.getAsJsonArray()) {
                    String pid = str(p.getAsJsonObject(), "id");
                    fresh.add(submitted.containsKey(pid) && store.resources.containsKey(pid) ? store.resourceView(pid, me) : p);
                }
                return fresh;
            }
            return out;
        });
    }

    private JsonElement createRelease(GraphQLApi.Call c, String type, String field) {
        String me = c.me();
        String filename = c.s("filename");
        if (filename.isEmpty()) throw new GraphQLApi.Failure("10008", "filename required");
        String id = store.newId("rel");
        String key = "releases/" + id;
        JsonObject rel = obj("id", id, "type", type, "filename", filename, "status", "PENDING", "gender", "", "age", "", "ethnicity", "",
                "downloadLink", store.baseUrl + "/files/" + Store.BUCKET + "/" + key, "_user", me);
        releases.put(id, rel);
        String fields = obj("key", key).toString();
        return obj(field, pub(rel), "directUpload", obj("url", store.baseUrl + "/" + Store.BUCKET + "/" + key, "fields", fields));
    }

    private JsonElement activateRelease(GraphQLApi.Call c, String field) {
        JsonObject rel = releases.get(c.s("id"));
        if (rel == null || !c.me().equals(str(rel, "_user"))) throw new GraphQLApi.Failure("20001", "release not found");
        if (!store.files.containsKey(Store.BUCKET + "/releases/" + str(rel, "id"))) throw new GraphQLApi.Failure("20008", "release file not uploaded");
        rel.addProperty("status", "DIRECT_UPLOADED");
        return obj(field, pub(rel));
    }
    // endregion

    // region AI titles and quality (a plain stand-in for the AI service: it words titles from the photo's own data)
    private List<String> words(String photoId, String me) {
        JsonObject r = api.mine(photoId, me);
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"title", "category", "keywords", "city", "camera"}) {
            for (String w : str(r, k).replaceAll("[\\[\\]\"]", "").split("[,\\s]+")) if (!w.isBlank() && !out.contains(w)) out.add(w);
        }
        if (out.isEmpty()) out.add(Store.typeOf(r).equals("PHOTO") ? "Untitled" : "Story");
        return out;
    }

    private JsonArray titles(List<String> words) {
        JsonArray t = new JsonArray();
        t.add(String.join(" ", words.subList(0, Math.min(3, words.size()))));
        if (words.size() > 1) t.add(words.get(words.size() - 1) + " and " + words.get(0));
        return t;
    }

    private String describe(List<String> words, String prompt) {
        return "A photo of " + String.join(", ", words) + (prompt.isBlank() ? "." : ", " + prompt.trim() + ".");
    }

    private List<String> groupWords(GraphQLApi.Call c, String me) {
        List<String> all = new ArrayList<>();
        JsonArray photos = c.arr("photoIds");
        if (photos.size() == 0 && store.resources.containsKey(c.s("tempPhotoGroupId"))) photos = api.mine(c.s("tempPhotoGroupId"), me).getAsJsonArray("_photos");
        for (JsonElement p : photos) for (String w : words(p.getAsString(), me)) if (!all.contains(w)) all.add(w);
        if (all.isEmpty()) throw new GraphQLApi.Failure("10008", "photos required");
        return all;
    }

    private void aiOps() {
        api.ops.put("generatePhotoTitleList", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonElement p : c.arr("photoIds")) out.add(obj("id", p.getAsString(), "titles", titles(words(p.getAsString(), me))));
            return out;
        });
        api.ops.put("generatePhotoDescription", c -> obj("id", c.s("photoId"), "content", describe(words(c.s("photoId"), c.me()), c.s("prompt"))));
        api.ops.put("generatePhotoGroupTitle", c -> obj("id", c.s("tempPhotoGroupId"), "titles", titles(groupWords(c, c.me()))));
        api.ops.put("generatePhotoGroupDescription", c -> obj("id", c.s("tempPhotoGroupId"), "content", describe(groupWords(c, c.me()), c.s("prompt"))));
        api.ops.put("getAiQualityData", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            for (JsonElement p : c.arr("photoIds")) {
                JsonObject r = api.mine(p.getAsString(), me);
                long pixels = (r.has("width") ? r.get("width").getAsLong() : 0) * (r.has("height") ? r.get("height").getAsLong() : 0);
                boolean aigc = r.has("isAigc") && r.get("isAigc").getAsBoolean();
                boolean nsfw = r.has("isNsfw") && r.get("isNsfw").getAsBoolean();
                // Licensing takes 3MP and up, and no AI-made or adult work.
                String tier = aigc || nsfw ? "NA" : pixels >= 12_000_000 ? "GREAT" : pixels >= 3_000_000 ? "GOOD" : "NOT_MEET";
                out.add(obj("photoId", str(r, "id"), "showPopup", tier.startsWith("G"),
                        "qualityTier", obj("result", tier, "status", "DONE"), "human", obj("result", r.has("hasHuman") && r.get("hasHuman").getAsBoolean(), "status", "DONE")));
            }
            return out;
        });
    }
    // endregion

    // region membership: products, promotions, auto-renewal; a membership is the user's latest paid order
    private static JsonObject product(Store store, String id) {
        for (String list : new String[]{"membershipProducts", "recurringMembershipProducts"}) {
            for (JsonElement e : store.config.getAsJsonArray(list)) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The payment provider's notice that an order was paid (a WeChat Pay or Play notification); only a test sends it. */
    public static void orderPaid(String orderId) {
        Store store = StubServers.store();
        synchronized (store) {
            JsonObject o = store.orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("no order " + orderId);
            o.addProperty("status", "PAID");
            o.addProperty("_paidAt", Store.now());
            if (o.has("_product")) {
                JsonObject p = product(store, str(o, "_product"));
                o.addProperty("membershipEndAt", end(Instant.parse(Store.now()), p).toString());
                store.users.get(str(o, "_user")).remove("_autoRenewal");
            } else if (o.has("targetPixel")) {
                store.wallet.merge(str(o, "_user"), o.get("targetPixel").getAsLong(), Long::sum);
            }
        }
    }

    private static Instant end(Instant from, JsonObject product) {
        ZonedDateTime z = from.atZone(ZoneOffset.UTC);
        int n = product.get("duration").getAsInt();
        return ("Y".equals(str(product, "unit")) ? z.plusYears(n) : z.plusMonths(n)).toInstant();
    }

    /** MembershipStatus of the user: from the latest paid membership order that has not ended. */
    static JsonObject membership(Store store, String userId) {
        JsonObject paid = null;
        boolean paidBefore = false;
        for (JsonObject o : store.orders.values()) {
            if (!userId.equals(str(o, "_user")) || !o.has("_product") || !"PAID".equals(str(o, "status"))) continue;
            paidBefore = true;
            if (Instant.parse(str(o, "membershipEndAt")).isAfter(Instant.now())) paid = o;
        }
        // A user who never paid for a membership may start with a free trial.
        if (paid == null) return obj("level", "BASIC", "status", "BASIC_FREE", "autoRenewal", false, "paidBefore", paidBefore, "freeTrialEligible", !paidBefore);
        JsonObject p = product(store, str(paid, "_product"));
        String level = "pro".equalsIgnoreCase(str(p, "membership")) ? "PRO" : "PLUS";
        JsonObject u = store.users.get(userId);
        boolean recurring = "RECURRING".equals(str(paid, "_mode"));
        return obj("level", level, "status", level + "_PAID", "startDate", str(paid, "_paidAt"), "expiryDate", str(paid, "membershipEndAt"),
                "autoRenewal", u.has("_autoRenewal") ? u.get("_autoRenewal").getAsBoolean() : recurring,
                "purchasePlatform", "ANDROID", "purchaseChannel", str(paid, "_channel"), "purchaseMode", recurring ? "RECURRING" : "ONE_TIME",
                "freeTrialEligible", false, "paidBefore", true, "unit", str(p, "unit"));
    }

    private void membershipOps() {
        api.ops.put("applyMembershipPromotion", c -> {
            c.me();
            JsonObject p = product(store, c.s("productId"));
            if (p == null) throw new GraphQLApi.Failure("20001", "product not found");
            for (JsonElement e : store.config.getAsJsonArray("membershipPromotions")) {
                JsonObject promo = e.getAsJsonObject();
                if (!str(promo, "promoCode").equalsIgnoreCase(c.s("promoCode"))) continue;
                int percent = promo.get("discountInPercent").getAsInt();
                JsonObject v = p.deepCopy();
                v.addProperty("discountPrice", p.get("price").getAsInt() * (100 - percent) / 100);
                v.addProperty("discountInPercent", percent);
                for (String k : new String[]{"promotionId", "promoCode", "promotionName"}) v.add(k, promo.get(k));
                return v;
            }
            throw new GraphQLApi.Failure("10008", "promotion code invalid");
        });
        api.ops.put("setMembershipAutoRenewal", c -> {
            String me = c.me();
            JsonObject m = membership(store, me);
            if (!m.has("expiryDate")) throw new GraphQLApi.Failure("10008", "no membership to renew");
            boolean enabled = c.input().has("enabled") && c.input().get("enabled").getAsBoolean();
            store.users.get(me).addProperty("_autoRenewal", enabled);
            return obj("autoRenewal", enabled, "memberExpiryDate", str(m, "expiryDate"), "wechatSignPayload", "");
        });
        // The iOS purchase calls: this server takes no App Store purchase, so a receipt is never verified.
        api.ops.put("createPurchaseToken", c -> obj("token", store.token() + ":" + c.me()));
        api.ops.put("verifyAppleReceipt", c -> {
            c.me();
            throw new GraphQLApi.Failure("10008", "purchase not verified");
        });
    }
    // endregion

    // region wallet: pixel records, pixel payments, cash and withdrawals (the Flutter wallet pages read these as JSON)
    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private JsonObject records(GraphQLApi.Call c, List<JsonObject> all, Predicate<JsonObject> filter) {
        String me = c.me();
        List<JsonObject> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) if (me.equals(str(all.get(i), "_user")) && filter.test(all.get(i))) mine.add(all.get(i));
        return page(mine, c.vars, Store::pub);
    }

    private void pixelRecord(String user, long amount, String type, String title) {
        pixelRecords.add(obj("id", store.newId("px"), "_user", user, "amount", amount, "type", type, "title", title,
                "balance", store.wallet.getOrDefault(user, 0L), "createdAt", Store.now()));
    }

    private void cashRecord(String user, long cents, String type, String title) {
        cashRecords.add(obj("id", store.newId("cash"), "_user", user, "amount", money(cents), "type", type, "title", title,
                "balance", money(cash.getOrDefault(user, 0L)), "createdAt", Store.now()));
    }

    private long pending(String me) {
        long sum = 0;
        for (JsonObject w : withdrawals.values()) if (me.equals(str(w, "_user")) && "PENDING".equals(str(w, "status"))) sum += w.get("_cents").getAsLong();
        return sum;
    }

    private JsonObject eligibility(String me) {
        JsonArray reasons = new JsonArray();
        if (cash.getOrDefault(me, 0L) < MIN_WITHDRAWAL_CENTS) reasons.add("INSUFFICIENT_BALANCE");
        if (str(store.users.get(me), "_phone").isEmpty()) reasons.add("PHONE_NOT_BOUND");
        return obj("eligible", reasons.size() == 0, "reasons", reasons, "minAmount", money(MIN_WITHDRAWAL_CENTS));
    }

    private void walletOps() {
        api.ops.put("getWalletInfo", c -> obj("pixelBalance", store.wallet.getOrDefault(c.me(), 0L), "cashBalance", money(cash.getOrDefault(c.viewer, 0L))));
        api.ops.put("getPixelChangeRecordList", c -> {
            String type = c.s("type");  // INCOME / EXPENSE, or all
            return records(c, pixelRecords, r -> type.isEmpty() || (r.get("amount").getAsLong() >= 0) == "INCOME".equals(type));
        });
        api.ops.put("getPixelChangeSummary", c -> {
            String me = c.me();
            long income = 0, expense = 0;
            for (JsonObject r : pixelRecords) {
                if (!me.equals(str(r, "_user"))) continue;
                long a = r.get("amount").getAsLong();
                if (a >= 0) income += a;
                else expense -= a;
            }
            return obj("balance", store.wallet.getOrDefault(me, 0L), "totalIncome", income, "totalExpense", expense);
        });
        api.ops.put("getPixelPaymentPricingList", c -> pricing.deepCopy());
        api.ops.put("payWithPixel", c -> {
            String me = c.me();
            JsonObject item = null;
            for (JsonElement e : pricing) if (str(e.getAsJsonObject(), "id").equals(c.s("pricingId"))) item = e.getAsJsonObject();
            if (item == null) throw new GraphQLApi.Failure("20001", "pricing not found");
            long price = item.get("pixels").getAsLong();
            if (store.wallet.getOrDefault(me, 0L) < price) throw new GraphQLApi.Failure("30001", "not enough pixels");
            store.wallet.merge(me, -price, Long::sum);
            pixelRecord(me, -price, "PAYMENT", str(item, "name"));
            String id = store.newId("pay");
            store.orders.put(id, obj("orderId", id, "status", "PAID", "_user", me, "_pricing", str(item, "id"), "pixels", price));
            return obj("orderId", id, "status", "PAID", "pixelBalance", store.wallet.get(me));
        });
        api.ops.put("getCashTransactionList", c -> records(c, cashRecords, r -> true));
        api.ops.put("getWithdrawalSummary", c -> {
            String me = c.me();
            long withdrawn = 0;
            for (JsonObject w : withdrawals.values()) if (me.equals(str(w, "_user")) && "COMPLETED".equals(str(w, "status"))) withdrawn += w.get("_cents").getAsLong();
            return obj("availableAmount", money(cash.getOrDefault(me, 0L)), "pendingAmount", money(pending(me)),
                    "withdrawnAmount", money(withdrawn), "minAmount", money(MIN_WITHDRAWAL_CENTS), "currency", "CNY");
        });
        api.ops.put("getWithdrawalEligibility", c -> eligibility(c.me()));
        api.ops.put("verifyWithdrawalSecurity", c -> {
            // The code is the one requestVerificationCode sent to the user's own phone.
            String me = c.me();
            String phone = str(store.users.get(me), "_phone");
            String code = c.s("verificationCode").isEmpty() ? c.s("code") : c.s("verificationCode");
            if (phone.isEmpty() || !code.equals(store.verificationCodes.get(phone))) throw new GraphQLApi.Failure("10014", "verification code invalid");
            store.verificationCodes.remove(phone);
            String token = store.token();
            securityTokens.put(token, me);
            return obj("securityToken", token);
        });
        api.ops.put("submitWithdrawal", c -> {
            String me = c.me();
            if (!me.equals(securityTokens.remove(c.s("securityToken")))) throw new GraphQLApi.Failure("10008", "security check required");
            long cents;
            try {
                cents = new BigDecimal(c.s("amount")).movePointRight(2).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new GraphQLApi.Failure("10008", "amount invalid");
            }
            if (cents < MIN_WITHDRAWAL_CENTS) throw new GraphQLApi.Failure("10008", "amount below the minimum");
            if (cents > cash.getOrDefault(me, 0L)) throw new GraphQLApi.Failure("30001", "amount above the balance");
            cash.merge(me, -cents, Long::sum);
            String id = store.newId("wd");
            JsonObject w = obj("id", id, "_user", me, "_cents", cents, "amount", money(cents), "status", "PENDING",
                    "account", c.s("account"), "method", c.s("method").isEmpty() ? "WECHAT" : c.s("method"), "createdAt", Store.now());
            withdrawals.put(id, w);
            cashRecord(me, -cents, "WITHDRAWAL", "Withdrawal " + id);
            return pub(w);
        });
        api.ops.put("getWithdrawalList", c -> records(c, new ArrayList<>(withdrawals.values()), w -> true));
        api.ops.put("cancelWithdrawal", c -> {
            String me = c.me();
            JsonObject w = withdrawals.get(c.s("id"));
            if (w == null || !me.equals(str(w, "_user"))) throw new GraphQLApi.Failure("20001", "withdrawal not found");
            if (!"PENDING".equals(str(w, "status"))) throw new GraphQLApi.Failure("10008", "withdrawal can no longer be cancelled");
            w.addProperty("status", "CANCELLED");
            cash.merge(me, w.get("_cents").getAsLong(), Long::sum);
            cashRecord(me, w.get("_cents").getAsLong(), "WITHDRAWAL_CANCELLED", "Withdrawal " + str(w, "id") + " cancelled");
            return pub(w);
        });
    }
    // endregion

    // region detail operations not in GraphQLApi
    private void detailOps() {
        // A plain stand-in for the translation service: the text marked with the language asked for.
        api.ops.put("translateComment", c -> {
            JsonObject cm = store.comments.get(c.s("commentId").isEmpty() ? c.s("id") : c.s("commentId"));
            if (cm == null || cm.has("_deleted")) throw new GraphQLApi.Failure("20001", "comment not found");
            String lang = c.s("targetLanguage").isEmpty() ? c.s("language") : c.s("targetLanguage");
            return obj("content", "[" + (lang.isEmpty() ? "en" : lang) + "] " + str(cm, "content"));
        });
        api.ops.put("getPhotoDownloadInfoList", c -> {
            String me = c.me();
            JsonArray out = new JsonArray();
            JsonArray ids = c.arr("photoIds");
            if (ids.size() == 0) ids.add(c.s("resourceId"));
            for (JsonElement id : ids) {
                JsonObject r = store.resources.get(id.getAsString());
                if (r == null || r.has("_deleted") || !"Photo".equals(str(r, "__typename"))) throw new GraphQLApi.Failure("20001", "resource not found");
                if ("NOT_ALLOWED".equals(str(r, "downloadable")) && !me.equals(str(r, "_uploader"))) throw new GraphQLApi.Failure("20008", "download unavailable");
                out.add(obj("id", str(r, "id"), "downloadURL", store.imageUrl(r), "fileName", str(r, "id") + ".jpg"));
            }
            return out;
        });
        api.ops.put("refreshDownloadLink", c -> {
            c.me();
            JsonObject r = store.resources.get(c.s("resourceId"));
            if (r == null || r.has("_deleted")) throw new GraphQLApi.Failure("20001", "resource not found");
            String url = "Video".equals(str(r, "__typename")) ? str(store.resourceView(str(r, "id"), c.viewer), "url") : store.imageUrl(r);
            return obj("downloadURL", url + "?t=" + store.newId(""), "expiresAt", Instant.now().plusSeconds(3600).toString());
        });
        api.ops.put("getResourceShareInfo", c -> {
            JsonObject r = store.likeable(c.s("resourceId"));
            if (r == null || r.has("_deleted")) throw new GraphQLApi.Failure("20001", "resource not found");
            String type = c.s("resourceType").isEmpty() ? Store.typeOf(r) : c.s("resourceType");
            String link = store.baseUrl + "/web/" + type.toLowerCase() + "/" + c.s("resourceId");
            String image = store.resources.containsKey(c.s("resourceId")) ? store.imageUrl(r) : "";
            JsonArray links = new JsonArray();
            // A branded card for each theme, and the plain link without the brand.
            for (String theme : new String[]{"LIGHT", "DARK", ""}) {
                links.add(obj("branded", !theme.isEmpty(), "imageHeight", r.has("height") ? r.get("height") : new JsonPrimitive(0), "imageURL", image,
                        "imageWidth", r.has("width") ? r.get("width") : new JsonPrimitive(0), "link", link, "theme", theme));
            }
            return obj("shareLinks", links);
        });
        api.ops.put("getPhotoURLsById", c -> {
            JsonObject v = api.resource(c.s("id"), c.viewer);
            if (!v.has("urls")) throw new GraphQLApi.Failure("20001", "photo not found");
            return v.get("urls");
        });
        api.ops.put("getVideoCoverURLById", c -> {
            JsonObject v = api.resource(c.s("id"), c.viewer);
            if (!v.has("coverURL")) throw new GraphQLApi.Failure("20001", "video not found");
            return v.get("coverURL");
        });
        api.ops.put("unlikeResources", c -> {
            String me = c.me();
            int n = 0;
            for (JsonElement e : c.arr("resources")) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "resourceId") : e.getAsString();
                if (store.likes.removeIf(l -> l.startsWith(me + "|") && l.endsWith("|" + id))) n++;
            }
            return new JsonPrimitive(n);
        });
        // createComment of this server never holds a comment back for a captcha, so no held comment can be completed.
        api.ops.put("createCommentCompleteCaptchaVerify", c -> {
            c.me();
            throw new GraphQLApi.Failure("20001", "no comment held for " + c.s("commentTempId"));
        });
    }
    // endregion
}
