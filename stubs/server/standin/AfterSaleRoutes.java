// Stand-in for the app's own REST server (which can't be had): after-sale (rest/saleOrder/...) and
// the picture upload (rest/imgs/upload). An after-sale request is a row of "saleOrders" with the
// app's AfterOrderModel fields plus userId and orderNo; appState is a RefundStatus value
// (WaitHandle, WaitPick, WaitConfirm, Refunded, Refused, Canceled). An uploaded picture is a row
// of "images" {id, userId, name, size}; its URL is what the app keeps.
package standin;

import com.google.gson.JsonObject;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class AfterSaleRoutes {
    private AfterSaleRoutes() {}

    static void register(StandInServer s) {
        // ImageListAdapter: coroutinesPostMultipart, a multipart POST with the file part "picture".
        // Answers the picture's URL.
        s.route("POST", "rest/imgs/upload", req -> {
            JsonObject me = req.user();
            Req.Upload part = req.upload("picture");
            if (part == null || part.bytes().length == 0) return fail("请选择图片");
            JsonObject img = new JsonObject();
            img.addProperty("userId", Store.str(me, "id"));
            img.addProperty("name", part.filename());
            img.addProperty("size", part.bytes().length);
            req.store.insert("images", img);
            return ok("http://127.0.0.1/imgs/" + Store.str(img, "id") + ".jpg");
        });

        // OrderListFragment.onAfterSale: coroutinesRequest, a GET {orderNo}. True when the order
        // already has an after-sale request that is not cancelled.
        s.route("GET", "rest/saleOrder/orderNoIsSale", req -> {
            String userId = Store.str(req.user(), "id"), orderNo = req.need("orderNo");
            return ok(!req.store.where("saleOrders", r -> userId.equals(Store.str(r, "userId"))
                    && orderNo.equals(Store.str(r, "orderNo")) && !"Canceled".equals(Store.str(r, "appState"))).isEmpty());
        });
    }
}
