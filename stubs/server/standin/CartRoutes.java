// Stand-in for the app's own REST server (which can't be had): the cart. A row of the "carts"
// table is one goods line of a user: {id, userId, goodsId, number, activityId?, selected}; the
// goods and any activity (DISCOUNT or SCRAMBLE, from "activities") give the rest of a ShopCart.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.Reply.ok;

final class CartRoutes {
    private CartRoutes() {}

    /** ShopCart.itemType values, as ShopCartAdapter's row providers take them. */
    static final int NORMAL = 0, TIME_LIMIT = 1, DAY_PRICE = 2, INVALID = 3;

    static void register(StandInServer s) {
        // App.getCartCount: ApiRepository.get, a GET; data is the number of distinct goods in the user's cart.
        s.route("GET", "rest/goods/getForGoodsCarTypeNumByUserId", req -> {
            Set<String> goods = new HashSet<>();
            for (JsonObject line : lines(req)) goods.add(Store.str(line, "goodsId"));
            return ok(goods.size());
        });

        // App.getCartList: ApiRepository.get, a GET; data is the user's cart as a list of ShopCart.
        s.route("GET", "rest/goodsOperate/goodsOperateList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject line : lines(req)) {
                JsonObject c = shopCart(req.store, line);
                if (c != null) out.add(c);
            }
            return ok(out);
        });
    }

    /** The logged-in user's cart rows (the route answers "请先登录" without a user). */
    static List<JsonObject> lines(Req req) {
        return req.store.where("carts", "userId", Store.str(req.user(), "id"));
    }

    /** One cart row as the app's ShopCart; null when its goods is gone from the store. */
    static JsonObject shopCart(Store store, JsonObject line) {
        JsonObject g = store.byId("goods", Store.str(line, "goodsId"));
        if (g == null) return null;
        JsonObject act = store.byId("activities", Store.str(line, "activityId"));
        long endTime = act == null ? 0 : act.get("endTime").getAsLong();
        boolean running = act != null && endTime > System.currentTimeMillis();
        double price = Store.num(g, "goodsPrice", 0);
        double actMoney = running ? Store.num(act, "activityMoney", price) : price;
        int itemType = !"ON".equals(Store.str(g, "state")) || (act != null && !running) ? INVALID
                : act == null ? NORMAL : "SCRAMBLE".equals(Store.str(act, "type")) ? TIME_LIMIT : DAY_PRICE;

        JsonObject c = new JsonObject();
        c.addProperty("id", Store.str(line, "id"));
        c.addProperty("goodsId", Store.str(g, "id"));
        c.addProperty("itemType", itemType);
        c.addProperty("selected", Store.yes(line, "selected"));
        c.addProperty("activityType", act == null ? "NORMAL" : Store.str(act, "type"));
        c.addProperty("activityId", act == null ? null : Store.str(act, "id"));
        c.addProperty("endTime", endTime);
        c.addProperty("goodsName", Store.str(g, "goodsName"));
        c.addProperty("goodsExplain", Store.str(g, "goodsExplain"));
        c.addProperty("goodsListImg", Store.str(g, "goodsListImg"));
        c.addProperty("unitStr", Store.str(g, "unitStr"));
        c.addProperty("goodsPrice", price);
        c.addProperty("activityMoney", actMoney);
        c.addProperty("unitPrice", actMoney);
        c.addProperty("userBuyNum", line.get("number").getAsInt());
        c.add("minNum", g.get("minNum"));
        c.add("maxNum", g.get("maxNum"));
        if (act != null) {
            c.add("setSellNum", act.get("setSellNum"));
            c.add("sellNum", act.get("sellNum"));
        }
        return c;
    }
}
