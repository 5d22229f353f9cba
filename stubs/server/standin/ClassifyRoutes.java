// Stand-in for the app's own REST server (which can't be had): categories (rest/classify/...), the
// user's frequently-bought list (rest/classifyList...) and adding goods to the cart
// (rest/goodsOperate/goodsOperateAdd). A "classifies" row with parentId "0" is a first-level
// category, any other is a sub-category of its parent; a goods row names its sub-category by
// classifyId. A "boughtGoods" row {id, userId, goodsId} is one goods of a user's frequently-bought
// list; "classifyListTipClosed" on a user row records that the list's slogan tip was closed.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class ClassifyRoutes {
    private ClassifyRoutes() {}

    static void register(StandInServer s) {
        // ClassifyFragment: ApiRepository.instance.request, a GET. Answers the first-level
        // categories as ClassifyDetailResp {id, classifyName, mark}.
        s.route("GET", "rest/classify/firstLevel", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : req.store.where("classifies", "parentId", "0")) out.add(classify(c));
            return ok(out);
        });

        // ClassifyGoodsFragment: coroutinesGet, a GET. Answers the category's sub-categories, each a
        // ClassifyDetailResp with goodsVoList: its goods on sale.
        s.route("GET", "rest/classify/subClassify/{id}", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject sub : req.store.where("classifies", "parentId", req.param("id"))) {
                JsonObject c = classify(sub);
                JsonArray goods = new JsonArray();
                for (JsonObject g : req.store.where("goods", "classifyId", Store.str(sub, "id"))) {
                    if ("ON".equals(Store.str(g, "state"))) goods.add(goods(req, g, Store.str(g, "id")));
                }
                c.add("goodsVoList", goods);
                out.add(c);
            }
            return ok(out);
        });

        // ClassifyDetailedListActivity: coroutinesGet, a GET {userId}. Answers the user's
        // frequently-bought goods grouped as first-level categories (ClassifyDetailResp) whose
        // secondClassifySets hold the sub-categories with their goods; a goods' id is its row of
        // the list (what the delete names), goodsId the goods.
        s.route("GET", "rest/classifyList", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = req.store.where("boughtGoods", "userId", Store.str(user, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject first : req.store.where("classifies", "parentId", "0")) {
                JsonArray subs = new JsonArray();
                for (JsonObject sub : req.store.where("classifies", "parentId", Store.str(first, "id"))) {
                    JsonArray goods = new JsonArray();
                    for (JsonObject row : rows) {
                        JsonObject g = req.store.byId("goods", Store.str(row, "goodsId"));
                        if (g != null && Store.str(sub, "id").equals(Store.str(g, "classifyId"))) {
                            goods.add(goods(req, g, Store.str(row, "id")));
                        }
                    }
                    if (goods.isEmpty()) continue;
                    JsonObject c = classify(sub);
                    c.add("goodsVoList", goods);
                    subs.add(c);
                }
                if (subs.isEmpty()) continue;
                JsonObject c = classify(first);
                c.add("secondClassifySets", subs);
                out.add(c);
            }
            return ok(out);
        });

        // ClassifyDetailedListActivity: coroutinesPostBody, a PUT to rest/classifyList/{id}: takes
        // the row off the user's frequently-bought list.
        s.route("PUT", "rest/classifyList/{id}", req -> {
            String userId = Store.str(req.user(), "id");
            String id = req.param("id");
            boolean removed = req.store.remove("boughtGoods",
                    r -> id.equals(Store.str(r, "id")) && userId.equals(Store.str(r, "userId")));
            return removed ? ok() : fail("常购商品不存在");
        });

        // ClassifyDetailedListActivity: coroutinesGet, a GET {userId}: {state: 1} while the list's
        // slogan tip is to be shown, 0 once the user closed it.
        s.route("GET", "rest/classifyList/slogan", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("state", Store.yes(req.user(), "classifyListTipClosed") ? 0 : 1);
            return ok(o);
        });

        // ClassifyDetailedListActivity: coroutinesPostForm, a POST with a JSON body {userId}: closes
        // the slogan tip for good.
        s.route("POST", "rest/classifyList/slogan", req -> {
            req.user().addProperty("classifyListTipClosed", true);
            return ok();
        });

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
            String userId = Store.str(user, "id");
            JsonObject line = null;
            for (JsonObject l : CartRoutes.lines(req)) {
                if (Store.str(g, "id").equals(Store.str(l, "goodsId")) && Objects.equals(activityId, Store.str(l, "activityId"))) line = l;
            }
            int total = number + (line == null ? 0 : line.get("number").getAsInt());
            int max = (int) Store.num(g, "maxNum", 0);
            if (max > 0 && total > max) return fail("超出限购数量，最多可购买" + max + Store.str(g, "unitStr"));
            if (line == null) {
                line = new JsonObject();
                line.addProperty("userId", userId);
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

    /** A category row as the app's ClassifyDetailResp, without its goods. */
    private static JsonObject classify(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(c, "id"));
        o.addProperty("classifyName", Store.str(c, "classifyName"));
        o.addProperty("mark", Store.str(c, "mark"));
        o.addProperty("classifyId", Store.str(c, "parentId"));
        return o;
    }

    /** A goods row as the app's Goods, with id as given and goodsCarNum the logged-in user's cart number of it. */
    static JsonObject goods(Req req, JsonObject g, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("goodsId", Store.str(g, "id"));
        o.addProperty("goodsName", Store.str(g, "goodsName"));
        o.addProperty("goodsExplain", Store.str(g, "goodsExplain"));
        o.addProperty("goodsListImg", Store.str(g, "goodsListImg"));
        o.addProperty("defaultPrice", Store.num(g, "goodsPrice", 0));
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
