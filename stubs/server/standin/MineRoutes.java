// Stand-in for the app's own REST server (which can't be had): the mine tab's screens. Coupons
// ("coupons": a CouponModel row plus its userId) are listed per state and page, and an expired
// one is deleted. Notices ("notices": SystemMessage rows) are listed newest first.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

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

        // CouponFragment: coroutinesPostForm json=true, a POST JSON {state code, size, current};
        // data is that page of the user's coupons in that state, as a list of CouponModel.
        s.route("POST", "rest/userCoupon/getUserCouponList", req -> {
            String me = Store.str(req.user(), "id");
            int state = req.intParam("state", 0);
            String wanted = state >= 0 && state < COUPON_STATES.length ? COUPON_STATES[state] : "";
            List<JsonObject> rows = req.store.where("coupons", r -> me.equals(Store.str(r, "userId")) && wanted.equals(Store.str(r, "state")));
            return ok(page(rows, req.intParam("current", 1), req.intParam("size", 10)));
        });

        // CouponFragment (long press on an expired coupon): coroutinesPostBody, a PUT rest/userCoupon/deleteUserCouponInfo/{id}.
        s.route("PUT", "rest/userCoupon/deleteUserCouponInfo/{id}", req -> {
            String me = Store.str(req.user(), "id");
            String id = req.param("id");
            JsonObject c = req.store.byId("coupons", id);
            if (c == null || !me.equals(Store.str(c, "userId"))) return fail("优惠券不存在");
            if ("NO_USED".equals(Store.str(c, "state"))) return fail("未使用的优惠券不能删除");
            req.store.remove("coupons", r -> id.equals(Store.str(r, "id")));
            return ok();
        });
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
