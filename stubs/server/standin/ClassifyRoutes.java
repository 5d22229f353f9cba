// Stand-in for the app's own REST server (which can't be had): a category's sub-categories with
// their goods (rest/classify/subClassify) and the user's frequently-bought list (rest/classifyList
// ...); the first-level categories and the cart add are HomeRoutes'. A "classifies" row with
// parentId "0" is a first-level category, any other is a sub-category of its parent; a goods row
// names its sub-category by classifyId. A "boughtGoods" row {id, userId, goodsId} is one goods of a user's frequently-bought
// list; "classifyListTipClosed" on a user row records that the list's slogan tip was closed.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class ClassifyRoutes {
    private ClassifyRoutes() {}

    static void register(StandInServer s) {
        // ClassifyGoodsFragment: coroutinesGet, a GET. Answers the category's sub-categories that have
        // goods on sale, each a ClassifyDetailResp with goodsVoList: those goods.
        s.route("GET", "rest/classify/subClassify/{id}", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject sub : req.store.where("classifies", "parentId", req.param("id"))) {
                JsonObject c = classify(sub);
                JsonArray goods = new JsonArray();
                for (JsonObject g : req.store.where("goods", "classifyId", Store.str(sub, "id"))) {
                    if ("ON".equals(Store.str(g, "state"))) goods.add(goods(req, g, Store.str(g, "id")));
                }
                if (goods.isEmpty()) continue;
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

    /** HomeRoutes' Goods of a goods row, with id as given and the price as defaultPrice, which the category lists show. */
    private static JsonObject goods(Req req, JsonObject g, String id) {
        JsonObject o = HomeRoutes.goods(req, g);
        o.addProperty("id", id);
        o.addProperty("defaultPrice", Store.num(g, "goodsPrice", 0));
        return o;
    }
}
