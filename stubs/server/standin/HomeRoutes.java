// Stand-in for the app's own REST server (which can't be had): the home tab and goods
// (rest/common/..., rest/classify/firstLevel, rest/goods/..., rest/goodsOperate/goodsOperateAdd,
// rest/appSet/getCustomerTelephone), the quotation list, the flash sale, today's price and the
// search (its hot words: "hotWords").
// Banners ("banners", by city) and grid ads ("adImages") are AdModel rows; "home" holds the slogan
// and the platform phone; a "goodsDetails" row {goodsId, sales, goodsIntro, goodsImages} adds to a
// goods row what its detail page and the best-seller list need; a "priceRecords" row {goodsId,
// cityCode, lastPrice} is the last price recorded for a goods in a city. Promotions are the
// "activities" rows (DISCOUNT: today's price; SCRAMBLE: flash sale, in a "scrambleSlots" slot by
// timeIntervalId); "scrambleReminds" {userId, activityId} are the users' flash-sale reminders.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(StandInServer s) {
        // HomeVM: coroutinesGet, a GET {cityCode}; an empty cityCode means the city of the cityCode
        // header. Answers the city's banners (List<AdModel>) in their order.
        s.route("GET", "rest/common/listBanner", req -> {
            String city = req.param("cityCode", "");
            if (city.isEmpty()) city = req.cityCode();
            return ok(ordered(req, req.store.where("banners", "cityCode", city)));
        });

        // HomeVM: a GET; data is the slogan text.
        s.route("GET", "rest/common/slogan", req -> ok(Store.str(req.store.settings("home"), "slogan")));

        // HomeVM: a GET; the home page's grid ads (List<AdModel>).
        s.route("GET", "rest/common/listAdvertisingImg", req -> ok(ordered(req, req.store.table("adImages"))));

        // HomeVM: a GET; the first-level categories as ClassifyDetailResp {id, classifyName, mark}.
        s.route("GET", "rest/classify/firstLevel", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : req.store.where("classifies", "parentId", "0")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("classifyName", Store.str(c, "classifyName"));
                o.addProperty("mark", Store.str(c, "mark"));
                out.add(o);
            }
            return ok(out);
        });

        // HomeGoodListFragment: a GET {goodsClassifyId, current, pageSize}: one page of the goods on
        // sale in the category (a first-level one takes in its sub-categories' goods).
        s.route("GET", "rest/goods/findGoodsInfoByClassForPage", req -> {
            String classifyId = req.param("goodsClassifyId", "");
            List<JsonObject> rows = req.store.where("goods", g -> "ON".equals(Store.str(g, "state"))
                    && inClassify(req.store, Store.str(g, "classifyId"), classifyId));
            return ok(page(req, rows));
        });

        // HomeGoodListFragment (tab "畅销榜"): a GET {current, pageSize}: the goods on sale, best
        // sellers first.
        s.route("GET", "rest/goods/findSalesGoodsForPage", req -> {
            List<JsonObject> rows = req.store.where("goods", g -> "ON".equals(Store.str(g, "state")));
            rows.sort(Comparator.comparingDouble((JsonObject g) -> -Store.num(detail(req.store, g), "sales", 0)));
            return ok(page(req, rows));
        });

        // GoodsDetailActivity: a GET; the goods as GoodsDetailInfo (with its intro and images).
        s.route("GET", "rest/goods/{id}", req -> {
            JsonObject g = req.store.byId("goods", req.param("id"));
            if (g == null) return fail("商品不存在");
            JsonObject o = goods(req, g);
            JsonObject d = detail(req.store, g);
            o.addProperty("state", Store.str(g, "state"));
            o.addProperty("goodsIntro", Store.str(d, "goodsIntro"));
            o.add("goodsImages", d != null && d.has("goodsImages") ? d.get("goodsImages") : new JsonArray());
            return ok(o);
        });

        // GoodsDetailActivity (call the platform): a GET; data is the phone number.
        s.route("GET", "rest/appSet/getCustomerTelephone", req ->
                ok(Store.str(req.store.settings("home"), "customerTelephone")));

        // AddShopCartDialog: coroutinesPostForm(json=false), a form POST {goodsId, number} and for a
        // promotion goodsDiscountId (DISCOUNT) or goodsScrambleId (SCRAMBLE), the activity's id.
        // Adds the number to the user's cart line of that goods (and activity), or starts one.
        s.route("POST", "rest/goodsOperate/goodsOperateAdd", req -> {
            JsonObject user = req.user();
            JsonObject g = req.store.byId("goods", req.need("goodsId"));
            if (g == null) return fail("商品不存在");
            if (!"ON".equals(Store.str(g, "state"))) return fail("商品已下架");
            int number = req.intParam("number", 0);
            if (number < 1) return fail("参数错误: number");
            String activityId = null;
            for (String key : new String[]{"goodsDiscountId", "goodsScrambleId"}) {
                String id = req.param(key);
                if (id == null || id.isBlank()) continue;
                JsonObject act = req.store.byId("activities", id);
                String type = key.equals("goodsDiscountId") ? "DISCOUNT" : "SCRAMBLE";
                if (act == null || !type.equals(Store.str(act, "type")) || !Store.str(g, "id").equals(Store.str(act, "goodsId"))) {
                    return fail("活动不存在");
                }
                if (act.get("endTime").getAsLong() <= System.currentTimeMillis()) return fail("活动已结束");
                JsonObject slot = req.store.byId("scrambleSlots", Store.str(act, "timeIntervalId"));
                if (slot != null && slotState(slot) != 1) return fail("抢购未开始");
                if (slot != null && Store.num(act, "sellNum", 0) >= Store.num(act, "setSellNum", 0)) return fail("已抢光");
                activityId = id;
            }
            JsonObject line = null;
            for (JsonObject l : CartRoutes.lines(req)) {
                if (Store.str(g, "id").equals(Store.str(l, "goodsId")) && Objects.equals(activityId, Store.str(l, "activityId"))) line = l;
            }
            int total = number + (line == null ? 0 : line.get("number").getAsInt());
            int max = (int) Store.num(g, "maxNum", 0);
            if (max > 0 && total > max) return fail("超出限购数量，最多可购买" + max + Store.str(g, "unitStr"));
            if (line == null) {
                line = new JsonObject();
                line.addProperty("userId", Store.str(user, "id"));
                line.addProperty("goodsId", Store.str(g, "id"));
                if (activityId != null) line.addProperty("activityId", activityId);
                line.addProperty("selected", true);
                line.addProperty("number", total);
                req.store.insert("carts", line);
            } else {
                line.addProperty("number", total);
            }
            return ok();
        });
        // QuotationTrendActivity: a GET {cityCode} (empty: the cityCode header); each goods on sale
        // as a Quotation {goodsName, defaultPrice (today's price), lastPrice (the city's last
        // recorded price, "priceRecords"), status, isNew (1: no record yet in the city)}.
        s.route("GET", "rest/goodsOperate/getCityGoodsPriceRecordList", req -> {
            String city = req.param("cityCode", "");
            if (city.isEmpty()) city = req.cityCode();
            JsonArray out = new JsonArray();
            for (JsonObject g : req.store.where("goods", g -> "ON".equals(Store.str(g, "state")))) {
                JsonObject last = null;
                for (JsonObject r : req.store.where("priceRecords", "goodsId", Store.str(g, "id"))) {
                    if (city.equals(Store.str(r, "cityCode"))) last = r;
                }
                JsonObject q = new JsonObject();
                q.addProperty("goodsName", Store.str(g, "goodsName"));
                q.addProperty("defaultPrice", Store.num(g, "goodsPrice", 0));
                q.addProperty("lastPrice", last == null ? Store.num(g, "goodsPrice", 0) : Store.num(last, "lastPrice", 0));
                q.addProperty("status", 1);
                q.addProperty("isNew", last == null ? 1 : 0);
                out.add(q);
            }
            return ok(out);
        });
        // TimeLimitedSaleActivity: coroutinesPostBody, a PUT (empty JSON body); the flash-sale
        // slots ("scrambleSlots", LimitTimeModel {id, beginDate, endDate: hours}) with their state
        // now: 1 on sale (the hour is in the slot), 2 starting later (a slot that is over today
        // comes again tomorrow).
        s.route("PUT", "rest/goodsOperate/getGoodsScrambleTimeIntervalList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject slot : req.store.table("scrambleSlots")) {
                JsonObject o = slot.deepCopy();
                o.addProperty("state", slotState(slot));
                out.add(o);
            }
            return ok(out);
        });

        // TimeLimitedSaleGoodsFragment: a GET {timeIntervalId, timeIntervalState, current,
        // pageSize}: one page of the slot's flash-sale goods, each with the slot's state and
        // isShowId 1 where the user asked to be reminded.
        s.route("GET", "rest/goodsOperate/getGoodsScrambleList", req -> {
            JsonObject slot = req.store.byId("scrambleSlots", req.need("timeIntervalId"));
            if (slot == null) return fail("抢购时段不存在");
            JsonObject user = req.userOrNull();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject act : req.store.where("activities", "timeIntervalId", Store.str(slot, "id"))) {
                JsonObject o = promotion(req, act);
                if (o == null) continue;
                o.addProperty("timeIntervalState", slotState(slot));
                boolean remind = user != null && req.store.where("scrambleReminds", r -> Store.str(user, "id").equals(Store.str(r, "userId"))
                        && Store.str(act, "id").equals(Store.str(r, "activityId"))).size() > 0;
                o.addProperty("isShowId", remind ? 1 : 0);
                rows.add(o);
            }
            return ok(pageOf(req, rows));
        });

        // GoodsNotice: GETs {id} (the flash-sale goods): the user's reminder of a goods whose
        // slot has not started is added / removed.
        s.route("GET", "rest/goodsOperate/addGoodsScrambleRemind", req -> {
            String userId = Store.str(req.user(), "id");
            JsonObject act = req.store.byId("activities", req.need("id"));
            JsonObject slot = act == null ? null : req.store.byId("scrambleSlots", Store.str(act, "timeIntervalId"));
            if (slot == null) return fail("抢购商品不存在");
            if (slotState(slot) == 1) return fail("抢购已开始");
            req.store.remove("scrambleReminds", r -> userId.equals(Store.str(r, "userId")) && Store.str(act, "id").equals(Store.str(r, "activityId")));
            JsonObject r = new JsonObject();
            r.addProperty("userId", userId);
            r.addProperty("activityId", Store.str(act, "id"));
            req.store.insert("scrambleReminds", r);
            return ok();
        });
        s.route("GET", "rest/goodsOperate/deleteGoodsScrambleRemind", req -> {
            String userId = Store.str(req.user(), "id");
            String id = req.need("id");
            if (!req.store.remove("scrambleReminds", r -> userId.equals(Store.str(r, "userId")) && id.equals(Store.str(r, "activityId")))) {
                return fail("未设置提醒");
            }
            return ok();
        });

        // TodayPriceActivity: a GET {current, pageSize}: one page of today's-price goods (running
        // DISCOUNT activities), buyNum the user's number of each in the cart.
        s.route("GET", "rest/goodsOperate/getGoodsDiscountList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject act : req.store.where("activities", "type", "DISCOUNT")) {
                if (act.get("endTime").getAsLong() <= System.currentTimeMillis()) continue;
                JsonObject o = promotion(req, act);
                if (o == null) continue;
                int buy = 0;
                if (req.userOrNull() != null) {
                    for (JsonObject l : CartRoutes.lines(req)) {
                        if (Store.str(act, "id").equals(Store.str(l, "activityId"))) buy += l.get("number").getAsInt();
                    }
                }
                o.addProperty("buyNum", buy);
                rows.add(o);
            }
            return ok(pageOf(req, rows));
        });

        // DaySpecialDetailActivity / TimeLimitGoodsDetailActivity: GETs {id} (the promotion); the
        // promotion's goods as GoodsDetailInfo (with its intro, images and activityMoney).
        for (String[] info : new String[][]{{"rest/goodsOperate/getGoodsDiscountInfo", "DISCOUNT"}, {"rest/goodsOperate/getGoodsScrambleInfo", "SCRAMBLE"}}) {
            s.route("GET", info[0], req -> {
                JsonObject act = req.store.byId("activities", req.need("id"));
                JsonObject o = act == null || !info[1].equals(Store.str(act, "type")) ? null : promotion(req, act);
                if (o == null) return fail("活动不存在");
                JsonObject d = detail(req.store, req.store.byId("goods", Store.str(act, "goodsId")));
                o.addProperty("goodsIntro", Store.str(d, "goodsIntro"));
                o.add("goodsImages", d != null && d.has("goodsImages") ? d.get("goodsImages") : new JsonArray());
                return ok(o);
            });
        }
        // SearchActivity: a GET {goodsName}; the goods on sale whose name holds the words.
        s.route("GET", "rest/goods", req -> {
            String words = req.param("goodsName", "").trim();
            JsonArray out = new JsonArray();
            for (JsonObject g : req.store.where("goods", g -> "ON".equals(Store.str(g, "state")) && Store.str(g, "goodsName").contains(words))) {
                out.add(goods(req, g));
            }
            return ok(out);
        });

        // SearchActivity: a GET; the hot words ("hotWords", HotWords {id, hotWord}).
        s.route("GET", "rest/hotWord/getHotWordByAll", req -> {
            JsonArray out = new JsonArray();
            req.store.table("hotWords").forEach(w -> out.add(w.deepCopy()));
            return ok(out);
        });
    }

    /** A flash-sale slot's state at this hour: 1 on sale, 2 starting later. */
    static int slotState(JsonObject slot) {
        int hour = LocalTime.now().getHour();
        return Store.num(slot, "beginDate", 0) <= hour && hour < Store.num(slot, "endDate", 0) ? 1 : 2;
    }

    /** A promotion (an "activities" row) as the app's Goods: id the promotion, goodsId its goods, activityMoney its price; null when its goods is gone. */
    private static JsonObject promotion(Req req, JsonObject act) {
        JsonObject g = req.store.byId("goods", Store.str(act, "goodsId"));
        if (g == null || !"ON".equals(Store.str(g, "state"))) return null;
        JsonObject o = goods(req, g);
        o.addProperty("id", Store.str(act, "id"));
        o.addProperty("activityMoney", Store.num(act, "activityMoney", 0));
        o.add("setSellNum", act.get("setSellNum"));
        o.add("sellNum", act.get("sellNum"));
        return o;
    }

    /** One page (current from 1, pageSize) of rows already made. */
    private static JsonArray pageOf(Req req, List<JsonObject> rows) {
        int current = Math.max(1, req.intParam("current", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) out.add(rows.get(i));
        return out;
    }

    /** AdModel rows sorted by orderby, as ad() answers them. */
    private static JsonArray ordered(Req req, List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble(r -> Store.num(r, "orderby", 0)));
        JsonArray out = new JsonArray();
        sorted.forEach(r -> out.add(ad(req, r)));
        return out;
    }

    /**
     * An AdModel row as the app gets it: a linkAddress that is a page of this server (a path such
     * as "rest/appSet/html/3") made absolute on this server, as the app builds its own page URLs.
     */
    static JsonObject ad(Req req, JsonObject row) {
        JsonObject o = row.deepCopy();
        String link = Store.str(o, "linkAddress");
        if (link != null && !link.isEmpty() && !link.contains("://")) o.addProperty("linkAddress", "https://" + req.header("Host") + "/" + link);
        return o;
    }

    /** Whether a goods' sub-category is the category asked for or one of its children. */
    private static boolean inClassify(Store store, String goodsClassifyId, String asked) {
        if (asked.isEmpty() || asked.equals(goodsClassifyId)) return true;
        JsonObject c = store.byId("classifies", goodsClassifyId);
        return c != null && asked.equals(Store.str(c, "parentId"));
    }

    private static JsonObject detail(Store store, JsonObject g) {
        return store.first("goodsDetails", "goodsId", Store.str(g, "id"));
    }

    /** One page (current from 1, pageSize) of goods rows as the app's Goods. */
    private static JsonArray page(Req req, List<JsonObject> rows) {
        int current = Math.max(1, req.intParam("current", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) out.add(goods(req, rows.get(i)));
        return out;
    }

    /** A goods row as the app's Goods: id and goodsId the goods, goodsCarNum the user's number of it in the cart. */
    static JsonObject goods(Req req, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(g, "id"));
        o.addProperty("goodsId", Store.str(g, "id"));
        o.addProperty("goodsName", Store.str(g, "goodsName"));
        o.addProperty("goodsExplain", Store.str(g, "goodsExplain"));
        o.addProperty("goodsListImg", Store.str(g, "goodsListImg"));
        o.addProperty("goodsPrice", Store.num(g, "goodsPrice", 0));
        o.addProperty("unitStr", Store.str(g, "unitStr"));
        o.add("minNum", g.get("minNum"));
        o.add("maxNum", g.get("maxNum"));
        int inCart = 0;
        if (req.userOrNull() != null) {
            for (JsonObject l : CartRoutes.lines(req)) {
                if (Store.str(g, "id").equals(Store.str(l, "goodsId"))) inCart += l.get("number").getAsInt();
            }
        }
        o.addProperty("goodsCarNum", inCart);
        return o;
    }
}
