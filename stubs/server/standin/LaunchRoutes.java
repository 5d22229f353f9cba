// Stand-in for the app's own REST server (which can't be had): what the launch and the main screen
// ask for: the splash ads (rest/common/listAdvertisingPage) and the order prompt
// (rest/order/getPromptInfo).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static standin.Reply.ok;

final class LaunchRoutes {
    private LaunchRoutes() {}

    static void register(StandInServer s) {
        // SplashActivity.loadAd: ApiRepository.request, a GET. Answers List<AdModel> from the "ads"
        // table: the ads of the cityCode header's city and those for every city (cityCode ""), in
        // their orderby order; the app shows the first one's resources, an image URL (the seed's is a
        // small data: URL, which Glide loads like any other).
        s.route("GET", "rest/common/listAdvertisingPage", req -> {
            String city = req.cityCode();
            List<JsonObject> ads = req.store.where("ads", a -> {
                String c = Store.str(a, "cityCode");
                return c == null || c.isEmpty() || c.equals(city);
            });
            ads.sort(Comparator.comparingDouble(a -> Store.num(a, "orderby", 0)));
            JsonArray out = new JsonArray();
            ads.forEach(a -> out.add(HomeRoutes.ad(req, a)));
            return ok(out);
        });

        // MainActivity.showOrderHint: ApiRepository.request, a GET. Answers List<OrderHint>
        // {content, orderNo}: one prompt for each of the logged-in user's orders that wait for
        // payment (state WAIT_PAY), with the minutes of the seed's "orderSet" before they are cancelled.
        s.route("GET", "rest/order/getPromptInfo", req -> {
            String userId = Store.str(req.user(), "id");
            long minutes = (long) Store.num(req.store.settings("orderSet"), "endCancelTime", 15);
            JsonArray out = new JsonArray();
            for (JsonObject o : req.store.where("orders", o -> userId.equals(Store.str(o, "userId"))
                    && "WAIT_PAY".equals(Store.str(o, "state")))) {
                JsonObject hint = new JsonObject();
                hint.addProperty("content", "您的订单" + Store.str(o, "orderNo") + "待支付，"
                        + "超过" + minutes + "分钟未支付将自动取消");
                hint.addProperty("orderNo", Store.str(o, "orderNo"));
                out.add(hint);
            }
            return ok(out);
        });
    }
}
