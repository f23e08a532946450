package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The older REST endpoints of points and medals, wallet, settings, account cancellation and the remaining login routes,
 * added to RestApi; part of the server stand-in (see StubServers). Points are a log of earned
 * credits (one a day for checking in); the wallet is the cash income of sold licences (bills) less withdrawals, apart
 * from the pixel wallet of Store; withdrawals stay in review (no operator pays them out).
 */
final class RestAccount {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private final RestApi api;
    private final Store store;
    private final JsonObject seed;
    /** Credit log entries {id, user, credits, createdTime, creditType, metadata}, oldest first. */
    private final List<JsonObject> credits = new ArrayList<>();
    /** "user|couponCode" of the coupons taken. */
    private final Set<String> coupons = new HashSet<>();
    private final Map<String, JsonObject> medals = new LinkedHashMap<>();
    /** Income bills and withdrawals per user, oldest first. */
    private final List<JsonObject> bills = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    /** Payout account id -> {accountId, user, accountName, accountNumber, accountType, city, branchBank}. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** "user|type" of the system push switches turned off. */
    private final Set<String> pushOff = new HashSet<>();
    private long nextId = 1;

    RestAccount(RestApi api) {
        this.api = api;
        this.store = api.store;
        seed = Store.read(store.dataDir.resolve("account.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("credits")) {
            JsonObject c = e.getAsJsonObject();
            addCredit(str(c, "user"), c.get("credits").getAsInt(), c.get("creditType").getAsInt(), daysAgo(c), null);
        }
        for (JsonElement e : seed.getAsJsonArray("medals")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("grantTime", daysAgo(m));  // when it was granted, which the medal's detail shows
            m.remove("daysAgo");
            medals.put(str(m, "id"), m);
        }
        for (JsonElement e : seed.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("billDate", LocalDate.ofInstant(Instant.ofEpochMilli(daysAgo(b)), ZONE).toString());
            b.addProperty("billTypeId", "bill" + nextId++);
            b.remove("daysAgo");
            bills.add(b);
        }
        points();
        medals();
        wallet();
        settings();
        login();
    }

    private static long daysAgo(JsonObject o) {
        return System.currentTimeMillis() - o.get("daysAgo").getAsLong() * 86_400_000L;
    }

    private static String day(long millis) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(millis), ZONE).toString();
    }

    // region points
    private void addCredit(String user, int amount, int type, long at, JsonObject metadata) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("user", user);
        c.addProperty("credits", amount);
        c.addProperty("createdTime", at);
        c.addProperty("creditType", type);
        if (metadata != null) c.add("metadata", metadata);
        credits.add(c);
    }

    private int total(String user) {
        int t = 0;
        for (JsonObject c : credits) if (user.equals(str(c, "user"))) t += c.get("credits").getAsInt();
        return t;
    }

    private boolean checkedIn(String user, String date) {
        for (JsonObject c : credits) {
            if (user.equals(str(c, "user")) && c.get("creditType").getAsInt() == 1 && date.equals(day(c.get("createdTime").getAsLong()))) return true;
        }
        return false;
    }

    /** Today's check-in state: the day of the seven-day cycle the streak has reached (today's, or the next one). */
    private JsonObject checkInState(String user) {
        LocalDate today = LocalDate.now(ZONE);
        boolean done = checkedIn(user, today.toString());
        int streak = 0;
        for (LocalDate d = done ? today : today.minusDays(1); checkedIn(user, d.toString()); d = d.minusDays(1)) streak++;
        JsonObject o = RestApi.ok();
        o.remove("message");
        o.addProperty("bizDate", today.toString());
        o.addProperty("checkedIn", done);
        o.addProperty("checkinCycleSeq", done ? (streak - 1) % 7 + 1 : streak % 7 + 1);
        o.addProperty("credits", 1);
        return o;
    }

    private void points() {
        api.rest.put("/community/credit/total", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            o.addProperty("total", total(r.viewer));
            return o;
        });
        api.rest.put("/community/credit/checkInState", r -> {
            JsonObject denied = api.needLogin(r);
            return denied != null ? denied : checkInState(r.viewer);
        });
        api.rest.put("/community/credit/checkin", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject state = checkInState(r.viewer);
            if (state.get("checkedIn").getAsBoolean()) return RestApi.status("400", "already checked in today");
            JsonObject meta = new JsonObject();
            meta.add("checkinCycleSeq", state.get("checkinCycleSeq"));
            meta.add("checkinDateStr", state.get("bizDate"));
            addCredit(r.viewer, 1, 1, System.currentTimeMillis(), meta);
            return checkInState(r.viewer);
        });
        api.rest.put("/community/credit/redeemItems", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray scopes = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("scopes")) {
                JsonObject s = new JsonObject();
                s.add("scope", e.getAsJsonObject().get("scope"));
                JsonArray items = new JsonArray();
                int ops = 0;
                for (JsonElement code : e.getAsJsonObject().getAsJsonArray("codes")) {
                    for (String taken : coupons) if (taken.endsWith("|" + code.getAsString())) ops++;
                    JsonObject item = new JsonObject();
                    item.add("code", code);
                    item.addProperty("status", coupons.contains(r.viewer + "|" + code.getAsString()) ? "Taken" : "Available");
                    items.add(item);
                }
                s.addProperty("opsCount", ops);
                s.add("items", items);
                scopes.add(s);
            }
            JsonObject o = RestApi.ok();
            o.addProperty("bizDate", LocalDate.now(ZONE).toString());
            o.add("scopes", scopes);
            return o;
        });
        api.rest.put("/community/credit/coupon/take", r -> {
            // couponType 1..5 as the points page numbers the coupon codes; the points total must reach its scope.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String[] codes = {"", "Coupon5", "Coupon10", "Coupon20", "ClassCoupon", "ShipmentCoupon"};
            int type = r.p("couponType").matches("[1-5]") ? Integer.parseInt(r.p("couponType")) : 0;
            for (JsonElement e : seed.getAsJsonArray("scopes")) {
                JsonObject s = e.getAsJsonObject();
                if (type == 0 || !s.getAsJsonArray("codes").toString().contains("\"" + codes[type] + "\"")) continue;
                if (total(r.viewer) < s.get("scope").getAsInt()) return RestApi.status("400", "not enough points");
                if (!coupons.add(r.viewer + "|" + codes[type])) return RestApi.status("400", "coupon already taken");
                JsonObject o = RestApi.status("ok", "success");
                o.addProperty("code", codes[type]);
                return o;
            }
            return RestApi.status("404", "unknown coupon");
        });
        api.rest.put("/community/credit/task", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String today = LocalDate.now(ZONE).toString();
            JsonArray daily = new JsonArray();
            JsonArray basic = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                boolean isDaily = t.get("daily").getAsBoolean();
                boolean done = false;
                for (JsonObject c : credits) {
                    done |= r.viewer.equals(str(c, "user")) && c.get("creditType").equals(t.get("creditType"))
                            && (!isDaily || today.equals(day(c.get("createdTime").getAsLong())));
                }
                JsonObject item = new JsonObject();
                item.add("credits", t.get("credits"));
                item.add("creditType", t.get("creditType"));
                item.addProperty("completed", done);
                (isDaily ? daily : basic).add(item);
            }
            JsonObject o = RestApi.ok();
            o.addProperty("bisDate", today);
            o.add("daily", daily);
            o.add("basic", basic);
            return o;
        });
        api.rest.put("/community/credit/ranking/friends", r -> {
            // The viewer and the people they follow, by points.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<String> ids = new ArrayList<>();
            ids.add(r.viewer);
            for (String f : store.follows) if (f.startsWith(r.viewer + "|")) ids.add(f.substring(f.indexOf('|') + 1));
            ids.sort((a, b) -> total(b) - total(a));
            JsonArray friends = new JsonArray();
            for (String id : ids) {
                JsonObject u = api.userInfo(id);
                JsonObject item = new JsonObject();
                item.addProperty("friendId", id);
                item.addProperty("rank", friends.size() + 1);
                item.add("avatar", u.get("avatar"));
                item.add("nickName", u.get("nickName"));
                item.addProperty("credits", total(id));
                friends.add(item);
            }
            JsonObject o = RestApi.ok();
            o.addProperty("bizDate", LocalDate.now(ZONE).toString());
            o.add("friends", friends);
            return o;
        });
        api.rest.put("/community/credit/changelog", r -> {
            // Days with their entries, newest first; page (from 1) of size days; prevDate names the next older day, "" at the end.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            TreeMap<String, JsonArray> days = new TreeMap<>(java.util.Comparator.reverseOrder());
            for (int i = credits.size() - 1; i >= 0; i--) {
                JsonObject c = credits.get(i);
                if (!r.viewer.equals(str(c, "user"))) continue;
                JsonObject log = c.deepCopy();
                log.remove("user");
                // Days as yyyyMMdd, the form the app parses (PxDateTimeUtil.parse).
                days.computeIfAbsent(day(c.get("createdTime").getAsLong()).replace("-", ""), k -> new JsonArray()).add(log);
            }
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            List<String> dates = new ArrayList<>(days.keySet());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(dates.size(), page * size); i++) {
                JsonObject d = new JsonObject();
                d.addProperty("date", dates.get(i));
                int sum = 0;
                for (JsonElement l : days.get(dates.get(i))) sum += l.getAsJsonObject().get("credits").getAsInt();
                d.addProperty("total", sum);
                d.add("logs", days.get(dates.get(i)));
                list.add(d);
            }
            JsonObject o = RestApi.ok();
            o.add("dayLogsList", list);
            o.addProperty("prevDate", page * size < dates.size() ? dates.get(page * size) : "");
            return o;
        });
    }
    // endregion

    // region medals
    private JsonObject medalView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.addProperty("wearState", m.has("_worn") ? 1 : 0);
        v.remove("_worn");
        v.addProperty("medalDescription", str(m, "description"));
        String img = store.baseUrl + "/img/medal/" + str(m, "medalType") + "-" + str(m, "medalLevel") + ".png";
        // flashUrl names a Lottie animation; the stand-in has none, so the cards show the image.
        for (String k : new String[]{"url", "flatUrl"}) v.addProperty(k, img);
        return v;
    }

    private void medals() {
        api.rest.put("/community/medal/backend/getAllMedals", r -> {
            String user = r.p("userId").isEmpty() ? r.viewer : r.p("userId");
            if (user == null || !store.users.containsKey(user)) return RestApi.status("404", "user not found");
            JsonArray data = new JsonArray();
            for (JsonObject m : medals.values()) if (user.equals(str(m, "userId"))) data.add(medalView(m));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/medal/backend/getMedalDetail", r -> {
            for (JsonObject m : medals.values()) {
                if (r.p("userId").equals(str(m, "userId")) && r.p("medalType").equals(str(m, "medalType"))) {
                    JsonObject o = RestApi.ok();
                    o.add("data", medalView(m));
                    return o;
                }
            }
            return RestApi.status("404", "medal not found");
        });
        api.rest.put("/community/medal/backend/getMedalResources", r -> {
            // The user's works that count for the medal's rule: liked works for a likes medal, works in galleries for a collected one.
            String user = r.p("userId");
            String type = "";
            for (JsonObject m : medals.values()) if (r.p("medalRuleId").equals(str(m, "medalRuleId"))) type = str(m, "medalType");
            List<JsonObject> works = new ArrayList<>();
            for (String id : store.resourceIds(r.viewer, x -> user.equals(str(x, "_uploader")))) {
                boolean counts = "like".equals(type) ? store.likeCount(id) > 0
                        : "collect".equals(type) ? store.galleries.values().stream().anyMatch(g -> store.items(g).contains(id)) : true;
                if (counts) works.add(api.oldResource(store.resources.get(id), r.viewer));
            }
            int size = r.p("size").isEmpty() ? 20 : Integer.parseInt(r.p("size"));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(works.size(), page * size); i++) data.add(works.get(i));
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/community/medal/backend/getUnreadMedal", r -> {
            JsonObject denied = api.needLogin(r);
            return denied != null ? denied : RestApi.ok();  // medals are granted by the seed only: none is new
        });
        for (String action : new String[]{"wearMedal", "cancelWearMedal"}) {
            api.rest.put("/community/medal/backend/" + action, r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                JsonObject m = medals.get(r.p("medalRecordId"));
                if (m == null || !r.viewer.equals(str(m, "userId"))) return RestApi.status("404", "medal not found");
                // One medal is worn at a time.
                if (action.equals("wearMedal")) {
                    for (JsonObject other : medals.values()) if (r.viewer.equals(str(other, "userId"))) other.remove("_worn");
                    m.addProperty("_worn", true);
                } else {
                    m.remove("_worn");
                }
                return RestApi.ok();
            });
        }
    }
    // endregion

    // region wallet
    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private double sum(List<JsonObject> list, String user, String key) {
        double s = 0;
        for (JsonObject o : list) if (user.equals(str(o, "user"))) s += o.get(key).getAsDouble();
        return s;
    }

    private JsonObject pending(String user) {
        for (JsonObject w : withdrawals) if (user.equals(str(w, "user")) && w.get("withdrawState").getAsInt() == 1) return w;
        return null;
    }

    /** Income tax on labour pay: none up to 800, 20% of what is above 800 up to 4000, 20% of 80% above that. */
    private static double afterTax(double gross) {
        double tax = gross <= 800 ? 0 : gross <= 4000 ? (gross - 800) * 0.2 : gross * 0.8 * 0.2;
        return round(gross - tax);
    }

    private void wallet() {
        api.rest.put("/wallet/userBalance", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            double balance = round(sum(bills, r.viewer, "billMoney") - sum(withdrawals, r.viewer, "_gross"));
            JsonObject inReview = pending(r.viewer);
            JsonObject d = new JsonObject();
            d.addProperty("balance", balance);
            d.addProperty("taxAfterBalance", afterTax(balance));
            d.addProperty("canWithdrawMoney", inReview == null ? afterTax(balance) : 0);
            d.addProperty("canWithdraw", inReview == null && balance > 0);
            d.addProperty("withdrawDirection", "Alipay or bank card, paid within 5 working days");
            d.addProperty("isVerify", true);
            JsonArray process = new JsonArray();
            if (inReview != null) {
                String[] steps = {"Applied " + str(inReview, "withdrawDate"), "In review", "Paid out"};
                for (int i = 0; i < steps.length; i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("withdrawOrder", i + 1);
                    p.addProperty("value", steps[i]);
                    p.addProperty("current", i == 1);
                    process.add(p);
                }
            }
            d.add("process", process);
            JsonObject o = RestApi.ok();
            o.add("data", d);
            return o;
        });
        api.rest.put("/wallet/billList", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<JsonObject> mine = new ArrayList<>();
            for (int i = bills.size() - 1; i >= 0; i--) if (r.viewer.equals(str(bills.get(i), "user"))) mine.add(bills.get(i));
            JsonObject o = RestApi.ok();
            o.addProperty("totalIncome", round(sum(bills, r.viewer, "billMoney")));
            o.add("data", page(mine, r));
            return o;
        });
        api.rest.put("/wallet/withdrawList", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            List<JsonObject> mine = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) if (r.viewer.equals(str(withdrawals.get(i), "user"))) mine.add(withdrawals.get(i));
            JsonObject o = RestApi.ok();
            o.addProperty("totalWithdraw", round(sum(withdrawals, r.viewer, "withdrawMoney")));
            o.add("data", page(mine, r));
            return o;
        });
        api.rest.put("/wallet/account", r -> {
            // PUT /wallet/account creates; GET /wallet/account/{type} reads (1 Alipay, 2 bank card, also a type 3 card; 404 when none);
            // PATCH /wallet/account/{accountId} (with fields) edits, DELETE /wallet/account/{accountId} deletes.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            if (r.pathParam.matches("[123]")) {
                JsonObject o = RestApi.ok();
                for (JsonObject a : accounts.values()) {
                    int t = a.get("accountType").getAsInt();
                    if (r.viewer.equals(str(a, "user")) && (r.pathParam.equals("1") ? t == 1 : t != 1)) o.add("data", Store.pub(withoutUser(a)));
                }
                return o.has("data") ? o : RestApi.status("404", "no account of this kind");
            }
            if (r.pathParam.isEmpty()) {
                if (!r.p("accountType").matches("[123]") || r.p("accountNumber").isBlank()) return RestApi.status("400", "account number required");
                for (JsonObject a : accounts.values()) {
                    if (r.viewer.equals(str(a, "user")) && (a.get("accountType").getAsInt() == 1) == r.p("accountType").equals("1")) {
                        return RestApi.status("400", "an account of this kind exists already");
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("accountId", "wa" + nextId++);
                a.addProperty("user", r.viewer);
                a.addProperty("accountType", Integer.parseInt(r.p("accountType")));
                accounts.put(str(a, "accountId"), a);
                fill(a, r);
                return RestApi.ok();
            }
            JsonObject a = accounts.get(r.pathParam);
            if (a == null || !r.viewer.equals(str(a, "user"))) return RestApi.status("404", "account not found");
            if (r.params.containsKey("accountNumber")) fill(a, r);
            else accounts.remove(r.pathParam);
            return RestApi.ok();
        });
        api.rest.put("/wallet/withdraw", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject a = accounts.get(r.p("accountId"));
            if (a == null || !r.viewer.equals(str(a, "user"))) return RestApi.status("404", "account not found");
            if (pending(r.viewer) != null) return RestApi.status("400", "a withdrawal is in review");
            double gross = round(sum(bills, r.viewer, "billMoney") - sum(withdrawals, r.viewer, "_gross"));
            if (gross <= 0) return RestApi.status("400", "nothing to withdraw");
            JsonObject w = new JsonObject();
            w.addProperty("user", r.viewer);
            w.addProperty("_gross", gross);
            w.addProperty("withdrawMoney", afterTax(gross));
            w.add("accountNumber", a.get("accountNumber"));
            w.add("accountType", a.get("accountType"));
            w.addProperty("withdrawState", 1);  // 1 in progress, 2 paid, 3 failed
            w.addProperty("withdrawDate", LocalDate.now(ZONE).toString());
            w.addProperty("system", false);
            withdrawals.add(w);
            return RestApi.ok();
        });
    }

    private static void fill(JsonObject a, RestApi.Req r) {
        for (String k : new String[]{"accountName", "accountNumber", "city", "branchBank"}) if (r.params.containsKey(k)) a.addProperty(k, r.p(k));
    }

    private static JsonObject withoutUser(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("user");
        return v;
    }

    private static JsonArray page(List<JsonObject> items, RestApi.Req r) {
        int size = r.p("pageSize").isEmpty() ? 20 : Integer.parseInt(r.p("pageSize"));
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) data.add(Store.pub(withoutUser(items.get(i))));
        return data;
    }
    // endregion

    // region settings and account
    private void settings() {
        api.rest.put("/chat/v4/userDialogue/push/system/setting", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject o = RestApi.ok();
            for (String type : new String[]{"system", "like", "comment", "follow", "zuopin", "at", "buluo"}) {
                o.addProperty(type, !pushOff.contains(r.viewer + "|" + type));
            }
            return o;
        });
        for (String sw : new String[]{"open", "close"}) {
            api.rest.put("/chat/v4/userDialogue/push/" + sw + "/system", r -> {
                JsonObject denied = api.needLogin(r);
                if (denied != null) return denied;
                if (!r.pathParam.matches("system|like|comment|follow|zuopin|at|buluo")) return RestApi.status("400", "unknown push type");
                if (sw.equals("open")) pushOff.remove(r.viewer + "|" + r.pathParam);
                else pushOff.add(r.viewer + "|" + r.pathParam);
                return RestApi.ok();
            });
        }
        api.rest.put("/user/v3/phonecontacts/list", r -> {
            // The contacts uploaded as JSON [{phone, phoneNickName}]: those who have an account, with follow state.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonArray data = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.p("jsonData").isEmpty() ? "[]" : r.p("jsonData")).getAsJsonArray()) {
                String phone = str(e.getAsJsonObject(), "phone").replaceAll("[^0-9+]", "").replaceFirst("^\\+?86", "");
                JsonObject u = phone.isEmpty() ? null : store.userByContact(phone);
                if (u == null || u.has("_deleted") || r.viewer.equals(str(u, "id"))) continue;
                JsonObject p = api.userInfo(str(u, "id"));
                p.add("phoneNickName", e.getAsJsonObject().get("phoneNickName"));
                p.addProperty("userFolloweeState", store.follows.contains(r.viewer + "|" + str(u, "id")));
                data.add(p);
            }
            JsonObject o = RestApi.ok();
            o.add("data", data);
            return o;
        });
        api.rest.put("/user/v2/cancellation/sendPhoneCode", r -> {
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            String phone = str(store.users.get(r.viewer), "_phone");
            if (phone.isEmpty()) return RestApi.status("400", "no phone number bound");
            store.issueCode(phone);
            return RestApi.ok();
        });
        api.rest.put("/user/v2/cancellation/cancellationByPhoneCodeOrPassword", r -> {
            // A wrong code or password answers 500 (the page shows its error); the account is then deleted.
            JsonObject denied = api.needLogin(r);
            if (denied != null) return denied;
            JsonObject u = store.users.get(r.viewer);
            String phone = str(u, "_phone");
            boolean byCode = r.params.containsKey("phoneCode") && !phone.isEmpty() && r.p("phoneCode").equals(store.verificationCodes.get(phone));
            boolean byPassword = r.params.containsKey("passWord") && !str(u, "_password").isEmpty() && r.p("passWord").equals(str(u, "_password"));
            if (!byCode && !byPassword) return RestApi.status("500", "verification failed");
            store.verificationCodes.remove(phone);
            for (String k : new String[]{"_phone", "_email", "_password", "_oauth", "_oauthBindings"}) u.remove(k);
            u.addProperty("_deleted", true);
            u.addProperty("_cancelReason", r.p("reasonList"));
            for (JsonObject res : store.resources.values()) if (r.viewer.equals(str(res, "_uploader"))) res.addProperty("_deleted", true);
            store.sessions.values().removeIf(v -> v.equals(r.viewer));
            store.refreshTokens.values().removeIf(v -> v.equals(r.viewer));
            return RestApi.ok();
        });
    }
    // endregion

    // region login leftovers
    private String phoneOf(RestApi.Req r) {
        String phone = r.p("phone");
        String code = r.p("countryCode").isEmpty() ? "86" : r.p("countryCode").replace("+", "");
        return phone.contains("-") || !phone.matches("\\d+") ? phone : code + "-" + phone;
    }

    /** The older login answer for the user (userAccountInfo, access_token), as /user/v2/tologin gives it. */
    private JsonObject loginAnswer(String userId) {
        RestApi.Req as = new RestApi.Req();
        as.viewer = userId;
        return api.rest.get("/user/v3/app/refreshToken").apply(as);
    }

    private JsonObject boundUser(RestApi.Req r) {
        String id = r.p("unionId").isEmpty() ? r.p("loginId") : r.p("unionId");
        for (JsonObject u : store.users.values()) {
            if (u.has("_oauthBindings") && !id.isEmpty() && id.equals(str(u.getAsJsonObject("_oauthBindings"), r.p("loginType")))) return u;
        }
        return null;
    }

    private void login() {
        api.rest.put("/user/loginRegist/v3/regist/userIsExistV2", r -> {
            JsonObject o = RestApi.ok();
            JsonObject u = store.userByContact(phoneOf(r));
            o.addProperty("isExist", u != null && !u.has("_deleted"));
            return o;
        });
        api.rest.put("/user/loginRegist/v3/public/checkCode", r -> {
            String expected = store.verificationCodes.get(phoneOf(r));
            JsonObject o = RestApi.ok();
            o.addProperty("codeState", expected != null && expected.equals(r.p("code")));
            return o;
        });
        api.rest.put("/user/v2/resetPasswordByLogin", r -> {
            // RestApi decrypts userName with the password's IV, which spoils a plain one: the contact the code was issued to stands in.
            String contact = r.p("userName").isEmpty() ? null : phoneOf(withPhone(r, r.p("userName")));
            if (contact == null) {
                for (Map.Entry<String, String> e : store.verificationCodes.entrySet()) if (e.getValue().equals(r.p("code"))) contact = e.getKey();
            }
            if (contact == null || !r.p("code").equals(store.verificationCodes.get(contact))) return RestApi.status("400", "verification code invalid");
            JsonObject u = store.userByContact(contact);
            if (u == null || u.has("_deleted")) return RestApi.status("404", "user not found");
            if (r.p("password").length() < 6) return RestApi.status("400", "password too short");
            store.verificationCodes.remove(contact);
            u.addProperty("_password", r.p("password"));
            return RestApi.ok();
        });
        api.rest.put("/user/loginRegist/v3/public/checkIsBindPhone", r -> {
            JsonObject u = boundUser(r);
            JsonObject o = RestApi.ok();
            o.addProperty("isBindPhone", u != null && !str(u, "_phone").isEmpty());
            return o;
        });
        api.rest.put("/user/v2/thirtPartlogin", r -> {
            JsonObject u = boundUser(r);
            if (u == null || u.has("_deleted")) return RestApi.status("404", "no account is bound to this login");
            return loginAnswer(str(u, "id"));
        });
        api.rest.put("/user/loginRegist/v3/thirtPartloginWithBindMobile", r -> {
            // Binds the third-party login to the phone's account, or registers one; isExist tells an existing account.
            String phone = phoneOf(r);
            String expected = store.verificationCodes.get(phone);
            if (expected == null || !expected.equals(r.p("code"))) return RestApi.status("400", "verification code invalid");
            if (r.p("loginType").isEmpty() || (r.p("unionId") + r.p("loginId")).isEmpty()) return RestApi.status("400", "third-party login missing");
            store.verificationCodes.remove(phone);
            JsonObject u = store.userByContact(phone);
            boolean exists = u != null && !u.has("_deleted");
            if (!exists) {
                JsonObject n = new JsonObject();
                n.addProperty("phone", phone);
                if (!r.p("nickName").isEmpty()) n.addProperty("nickname", r.p("nickName"));
                u = store.putUser(n);
            }
            JsonObject bound = u.has("_oauthBindings") ? u.getAsJsonObject("_oauthBindings") : new JsonObject();
            bound.addProperty(r.p("loginType"), r.p("unionId").isEmpty() ? r.p("loginId") : r.p("unionId"));
            u.add("_oauthBindings", bound);
            JsonObject o = loginAnswer(str(u, "id"));
            o.addProperty("isExist", exists);
            return o;
        });
    }

    private static RestApi.Req withPhone(RestApi.Req r, String phone) {
        RestApi.Req c = new RestApi.Req();
        c.params.putAll(r.params);
        c.params.put("phone", phone);
        return c;
    }
    // endregion
}
