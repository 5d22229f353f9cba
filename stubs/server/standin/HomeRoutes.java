// Stand-in for the app's own REST server (which can't be had): the home tab and goods
// (rest/common/..., rest/classify/firstLevel, rest/goods/..., rest/goodsOperate/goodsOperateAdd,
// rest/appSet/getCustomerTelephone). Banners ("banners", by city) and grid ads ("adImages") are
// AdModel rows; "home" holds the slogan and the platform phone; a "goodsDetails" row {goodsId,
// sales, goodsIntro, goodsImages} adds to a goods row what its detail page and the best-seller
// list need.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
            return ok(ordered(req.store.where("banners", "cityCode", city)));
        });

        // HomeVM: a GET; data is the slogan text.
        s.route("GET", "rest/common/slogan", req -> ok(Store.str(req.store.settings("home"), "slogan")));

        // HomeVM: a GET; the home page's grid ads (List<AdModel>).
        s.route("GET", "rest/common/listAdvertisingImg", req -> ok(ordered(req.store.table("adImages"))));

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
    }

    /** AdModel rows sorted by orderby. */
    private static JsonArray ordered(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble(r -> Store.num(r, "orderby", 0)));
        JsonArray out = new JsonArray();
        sorted.forEach(r -> out.add(r.deepCopy()));
        return out;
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
