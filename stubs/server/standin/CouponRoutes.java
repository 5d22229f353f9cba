// Stand-in for the app's own REST server (which can't be had): the coupons a user may receive.
// "coupons" are the coupons on offer (CouponModel rows with their bgImg/bgColour); a received one
// becomes a "userCoupons" row of the user (NO_USED) that names it under couponId.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.Reply.ok;

final class CouponRoutes {
    private CouponRoutes() {}

    static void register(StandInServer s) {
        // MainActivity (the new-coupon popup): ApiRepository.request, a GET; data is the coupons on
        // offer that the user hasn't received yet, as a list of CouponModel.
        s.route("GET", "rest/userCoupon/findUserCouponForAll", req -> {
            String me = Store.str(req.user(), "id");
            JsonArray out = new JsonArray();
            for (JsonObject c : req.store.table("coupons")) {
                if (!received(req.store, me, Store.str(c, "id"))) out.add(c.deepCopy());
            }
            return ok(out);
        });

        // CouponReceiveDialog: a form POST {ids} (the coupons on offer, as "[1, 2]" or "1,2");
        // each not yet received is added to the user's coupons.
        s.route("POST", "rest/userCoupon/saveUserCouponInfo", req -> {
            String me = Store.str(req.user(), "id");
            for (String id : req.need("ids").replaceAll("[^0-9,]", "").split(",")) {
                JsonObject c = req.store.byId("coupons", id);
                if (c == null || received(req.store, me, id)) continue;
                JsonObject row = c.deepCopy();
                row.addProperty("id", req.store.newId());
                row.addProperty("couponId", id);
                row.addProperty("userId", me);
                row.addProperty("state", "NO_USED");
                row.addProperty("createTime", System.currentTimeMillis());
                req.store.insert("userCoupons", row);
            }
            return ok(null);
        });
    }

    private static boolean received(Store store, String user, String couponId) {
        return !store.where("userCoupons", r -> user.equals(Store.str(r, "userId")) && couponId.equals(Store.str(r, "couponId"))).isEmpty();
    }
}
