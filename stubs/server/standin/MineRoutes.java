// Stand-in for the app's own REST server (which can't be had): the mine tab's screens. Coupons
// ("userCoupons": a CouponModel row plus its userId) are listed per state and page, and an expired
// one is deleted. Notices ("notices": SystemMessage rows) are listed newest first. Delivery
// addresses ("addresses": an AddressModel row plus its userId) are listed, added, edited and
// deleted; an address is available while it lies inside one of its city's service areas
// ("carRoutes": {carRouteId, cityCode, lat, lon}, the corners of each route's area in order).
// Credit bills are the user's orders paid on credit (payType CREDIT_PAY with the creditOrderNo that
// rest/pay/creditPay gives, see PayRoutes), each
// OUTSTANDING until its creditState says REPAID.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class MineRoutes {
    private MineRoutes() {}

    /** UsedStatus.textToCode: 0 NO_USED, 1 YES_USED, 2 TIMEOUT. */
    private static final String[] COUPON_STATES = {"NO_USED", "YES_USED", "TIMEOUT"};

    static void register(StandInServer s) {
        // MessageCenterActivity: ApiRepository.request, a GET; data is every notice as a list of SystemMessage.
        s.route("GET", "rest/notice/getNoticeList", req -> {
            List<JsonObject> rows = new java.util.ArrayList<>(req.store.table("notices"));
            rows.sort((a, b) -> Double.compare(Store.num(b, "createTime", 0), Store.num(a, "createTime", 0)));
            return ok(page(rows, 1, rows.size()));
        });

        // LocationEditActivity: coroutinesGet, a GET; data is the corners of the service areas of
        // the city that the cityCode header names (all cities without one), as a list of AreaModel.
        s.route("GET", "rest/goodsOperate/getCarRouteInfo", req -> {
            String city = req.cityCode();
            JsonArray out = new JsonArray();
            for (JsonObject r : req.store.table("carRoutes")) {
                if (city.isEmpty() || city.equals(Store.str(r, "cityCode"))) out.add(r.deepCopy());
            }
            return ok(out);
        });

        // AddressManageActivity: ApiRepository.instance.request, a GET; data is the user's
        // addresses as a list of AddressModel, each marked available or not.
        s.route("GET", "rest/goodsOperate/goodsUserAddressList", req -> {
            String me = Store.str(req.user(), "id");
            JsonArray out = new JsonArray();
            for (JsonObject a : req.store.where("addresses", "userId", me)) {
                JsonObject m = a.deepCopy();
                m.remove("userId");
                m.addProperty("available", inServiceArea(req.store, Store.str(a, "cityCode"),
                        Store.num(a, "lat", 0), Store.num(a, "lon", 0)));
                out.add(m);
            }
            return ok(out);
        });

        // LocationEditActivity (save): coroutinesPostForm json=false, a form POST {phone, name,
        // lon, lat, id ("null" for a new one), cityCode, addressDetail (AddressInfo JSON)}.
        s.route("POST", "rest/goodsOperate/goodsUserAddressAdd", req -> {
            String me = Store.str(req.user(), "id");
            String phone = req.need("phone");
            if (!phone.matches("1[3-9]\\d{9}")) return fail("请输入正确的手机号");
            JsonObject a = req.store.byId("addresses", req.param("id", ""));
            if (a != null && !me.equals(Store.str(a, "userId"))) return fail("地址不存在");
            if (a == null) a = req.store.insert("addresses", new JsonObject());
            a.addProperty("userId", me);
            a.addProperty("phone", phone);
            a.addProperty("name", req.need("name"));
            a.addProperty("lat", Double.parseDouble(req.need("lat")));
            a.addProperty("lon", Double.parseDouble(req.need("lon")));
            a.addProperty("cityCode", req.param("cityCode", ""));
            a.addProperty("addressDetail", req.need("addressDetail"));
            return ok(Store.str(a, "id"));
        });

        // LocationEditActivity (delete): coroutinesDelete, a DELETE with {id}.
        s.route("DELETE", "rest/goodsOperate/goodsUserAddressDelete", req -> {
            String me = Store.str(req.user(), "id");
            String id = req.need("id");
            if (!req.store.remove("addresses", r -> id.equals(Store.str(r, "id")) && me.equals(Store.str(r, "userId")))) {
                return fail("地址不存在");
            }
            return ok();
        });

        // CreditActivity: coroutinesGet, a GET {current, size}; data is that page of the user's
        // credit bills as a list of BillModel {orderId, orderNo, amount, state}, newest first.
        s.route("GET", "rest/credit/creditBillList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : creditOrders(req)) {
                JsonObject b = new JsonObject();
                b.addProperty("orderId", Store.str(o, "id"));
                b.addProperty("orderNo", Store.str(o, "orderNo"));
                b.addProperty("amount", Store.num(o, "payMoney", 0));
                b.addProperty("state", Store.str(o, "creditState") == null ? "OUTSTANDING" : Store.str(o, "creditState"));
                out.add(b);
            }
            List<JsonObject> rows = new ArrayList<>();
            out.forEach(e -> rows.add(e.getAsJsonObject()));
            return ok(page(rows, req.intParam("current", 1), req.intParam("size", 10)));
        });

        // CreditChooseOrderActivity: coroutinesGet, a GET; data is every outstanding credit order
        // of the user, as a list of OrderModel (with its creditOrderNo).
        s.route("GET", "rest/credit/creditBillAll", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : creditOrders(req)) {
                if (!"REPAID".equals(Store.str(o, "creditState"))) rows.add(o);
            }
            return ok(page(rows, 1, rows.size()));
        });

        // CouponFragment: coroutinesPostForm json=true, a POST JSON {state code, size, current};
        // data is that page of the user's coupons in that state, as a list of CouponModel.
        s.route("POST", "rest/userCoupon/getUserCouponList", req -> {
            String me = Store.str(req.user(), "id");
            int state = req.intParam("state", 0);
            String wanted = state >= 0 && state < COUPON_STATES.length ? COUPON_STATES[state] : "";
            List<JsonObject> rows = req.store.where("userCoupons", r -> me.equals(Store.str(r, "userId")) && wanted.equals(Store.str(r, "state")));
            return ok(page(rows, req.intParam("current", 1), req.intParam("size", 10)));
        });

        // CouponFragment (long press on an expired coupon): coroutinesPostBody, a PUT rest/userCoupon/deleteUserCouponInfo/{id}.
        s.route("PUT", "rest/userCoupon/deleteUserCouponInfo/{id}", req -> {
            String me = Store.str(req.user(), "id");
            String id = req.param("id");
            JsonObject c = req.store.byId("userCoupons", id);
            if (c == null || !me.equals(Store.str(c, "userId"))) return fail("优惠券不存在");
            if ("NO_USED".equals(Store.str(c, "state"))) return fail("未使用的优惠券不能删除");
            req.store.remove("userCoupons", r -> id.equals(Store.str(r, "id")));
            return ok();
        });
    }

    /** The logged-in user's orders paid on credit (rest/pay/creditPay gives them a creditOrderNo), newest first. */
    static List<JsonObject> creditOrders(Req req) {
        String me = Store.str(req.user(), "id");
        List<JsonObject> rows = req.store.where("orders", o -> me.equals(Store.str(o, "userId")) && "CREDIT_PAY".equals(Store.str(o, "payType"))
                && Store.str(o, "creditOrderNo") != null && !Store.str(o, "creditOrderNo").isEmpty());
        rows.sort((a, b) -> Double.compare(Store.num(b, "payTime", 0), Store.num(a, "payTime", 0)));
        return rows;
    }

    /** Whether the point lies inside one of the city's service areas (even-odd ray cast). */
    static boolean inServiceArea(Store store, String cityCode, double lat, double lon) {
        Map<String, List<JsonObject>> routes = new LinkedHashMap<>();
        for (JsonObject r : store.table("carRoutes")) {
            if (cityCode == null || cityCode.equals(Store.str(r, "cityCode"))) {
                routes.computeIfAbsent(Store.str(r, "carRouteId"), k -> new ArrayList<>()).add(r);
            }
        }
        for (List<JsonObject> area : routes.values()) {
            boolean inside = false;
            for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
                double ai = Store.num(area.get(i), "lat", 0), aj = Store.num(area.get(j), "lat", 0);
                double oi = Store.num(area.get(i), "lon", 0), oj = Store.num(area.get(j), "lon", 0);
                if ((ai > lat) != (aj > lat) && lon < (oj - oi) * (lat - ai) / (aj - ai) + oi) inside = !inside;
            }
            if (inside) return true;
        }
        return false;
    }

    /** Page `current` (from 1) of `size` rows, each without the server's own fields. */
    static JsonArray page(List<JsonObject> rows, int current, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (current - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject r = rows.get(i).deepCopy();
            r.remove("userId");
            out.add(r);
        }
        return out;
    }
}
