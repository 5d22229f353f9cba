// Stand-in for the app's own REST server (which can't be had): after-sale (rest/saleOrder/...) and
// the picture upload (rest/imgs/upload). An after-sale request is a row of "saleOrders" with the
// app's AfterOrderModel fields plus userId and orderNo; appState is a RefundStatus value
// (WaitHandle, WaitPick, WaitConfirm, Refunded, Refused, Canceled). An uploaded picture is a row
// of "images" {id, userId, name, size, data (its bytes in Base64)}, served at imgs/{id}.jpg on this
// server; that URL is what the app keeps.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class AfterSaleRoutes {
    private AfterSaleRoutes() {}

    static void register(StandInServer s) {
        // ImageListAdapter: coroutinesPostMultipart, a multipart POST with the file part "picture".
        // Answers the picture's URL on this server (as the Host header names it).
        s.route("POST", "rest/imgs/upload", req -> {
            JsonObject me = req.user();
            Req.Upload part = req.upload("picture");
            if (part == null || part.bytes().length == 0) return fail("请选择图片");
            JsonObject img = new JsonObject();
            img.addProperty("userId", Store.str(me, "id"));
            img.addProperty("name", part.filename());
            img.addProperty("size", part.bytes().length);
            img.addProperty("data", Base64.getEncoder().encodeToString(part.bytes()));
            req.store.insert("images", img);
            return ok("https://" + req.header("Host") + "/imgs/" + Store.str(img, "id") + ".jpg");
        });

        // Glide, showing an uploaded picture back: a GET of its URL. Answers its bytes, typed by their content.
        s.route("GET", "imgs/{file}", req -> {
            JsonObject img = req.store.byId("images", req.param("file").replaceFirst("\\.jpg$", ""));
            if (img == null) return Reply.html(404, AppSetRoutes.page("图片不存在", "没有这张图片。"));
            byte[] bytes = Base64.getDecoder().decode(Store.str(img, "data"));
            return Reply.bytes(Objects.toString(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes)), "application/octet-stream"), bytes);
        });

        // OrderListFragment.onAfterSale: coroutinesRequest, a GET {orderNo}. True when the order
        // already has an after-sale request that is not cancelled.
        s.route("GET", "rest/saleOrder/orderNoIsSale", req -> {
            String userId = Store.str(req.user(), "id"), orderNo = req.need("orderNo");
            return ok(!req.store.where("saleOrders", r -> userId.equals(Store.str(r, "userId"))
                    && orderNo.equals(Store.str(r, "orderNo")) && !"Canceled".equals(Store.str(r, "appState"))).isEmpty());
        });

        // AfterSaleApplyActivity: coroutinesRequest, a GET {orderNo}. Answers AfterOrderInfoModel: the
        // order's goods with the weight ordered (totalGoodsWeight) and delivered (realQuantity).
        s.route("GET", "rest/saleOrder/findSaleOrderGoodsList", req -> {
            JsonObject o = OrderRoutes.order(req);
            if (!Set.of("WAIT_CONFIRM_RECEIPT", "COMPLETED").contains(Store.str(o, "state"))) return fail("该订单当前状态不能申请售后");
            JsonArray goods = new JsonArray();
            if (o.has("goods")) for (var e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                double weight = Store.num(g, "totalGoodsWeight", Store.num(g, "goodsWeight", 1) * Store.num(g, "goodsCarNum", 1));
                g.addProperty("totalGoodsWeight", weight);
                if (!g.has("realQuantity")) g.addProperty("realQuantity", weight);
                if (!g.has("goodsWeight")) g.addProperty("goodsWeight", 1.0);
                goods.add(g);
            }
            JsonObject m = new JsonObject();
            m.addProperty("orderNo", Store.str(o, "orderNo"));
            m.addProperty("wareHouseName", Store.str(o, "warehouseName"));
            m.add("payMoney", o.get("payMoney"));
            m.add("goods", goods);
            return ok(m);
        });

        // AfterSaleApplyActivity: coroutinesPostRequest, a POST with a JSON body {orderNo, appType
        // (Refund / Return), content, applyAmount, imgUrls, goods [{goodsId, applyQuantity,
        // applyAmount}]}. One open request per order; the amount is at most what was paid.
        s.route("POST", "rest/saleOrder/addSaleOrderInfo", req -> {
            JsonObject me = req.user(), o = OrderRoutes.order(req);
            String orderNo = Store.str(o, "orderNo"), type = req.need("appType");
            if (!Set.of("Refund", "Return").contains(type)) return fail("请选择售后类型");
            if (!req.store.where("saleOrders", r -> orderNo.equals(Store.str(r, "orderNo")) && !"Canceled".equals(Store.str(r, "appState"))).isEmpty())
                return fail("该订单已有售后申请");
            var picked = req.json("goods");
            if (picked == null || !picked.isJsonArray() || picked.getAsJsonArray().isEmpty()) return fail("请选择售后商品");
            double amount = Double.parseDouble(req.need("applyAmount"));
            if (amount <= 0 || amount > Store.num(o, "payMoney", 0)) return fail("退款金额有误");
            JsonArray goods = new JsonArray();
            for (var e : picked.getAsJsonArray()) {
                String goodsId = Store.str(e.getAsJsonObject(), "goodsId");
                for (var line : o.getAsJsonArray("goods")) {
                    if (!goodsId.equals(Store.str(line.getAsJsonObject(), "goodsId"))) continue;
                    JsonObject g = line.getAsJsonObject().deepCopy();
                    g.add("applyQuantity", e.getAsJsonObject().get("applyQuantity"));
                    g.addProperty("realQuantity", 0);
                    goods.add(g);
                }
            }
            if (goods.isEmpty()) return fail("售后商品不在该订单中");
            JsonObject r = new JsonObject();
            r.addProperty("userId", Store.str(me, "id"));
            r.addProperty("orderNo", orderNo);
            r.addProperty("appType", type);
            r.addProperty("appState", "WaitHandle");
            r.addProperty("applyAmount", amount);
            r.addProperty("content", req.param("content", ""));
            r.addProperty("imgUrls", req.param("imgUrls", ""));
            r.addProperty("wareHouseName", Store.str(o, "warehouseName"));
            r.addProperty("servicePhone", "400-000-0000");
            r.addProperty("createTime", System.currentTimeMillis());
            r.add("goods", goods);
            req.store.insert("saleOrders", r);
            return Reply.envelope(200, true, Reply.OK, "售后申请已提交", null);
        });

        // AfterSaleActivity: coroutinesRequest, a GET {current, size}. The user's requests, newest first.
        s.route("GET", "rest/saleOrder/userSaleOrderList", req -> {
            int current = Math.max(1, req.intParam("current", 1)), size = Math.max(1, req.intParam("size", 10));
            JsonArray page = new JsonArray();
            mine(req).stream().sorted(Comparator.comparingDouble((JsonObject r) -> Store.num(r, "createTime", 0)).reversed())
                    .skip((long) (current - 1) * size).limit(size).forEach(page::add);
            return ok(page);
        });

        // AfterSaleDetailActivity: coroutinesRequest, a GET of one request.
        s.route("GET", "rest/saleOrder/getUserSaleOrderById/{id}", req -> ok(request(req, req.param("id"))));

        // AfterSaleActivity / AfterSaleDetailActivity: coroutinesPostForm, a POST with a JSON body {id}.
        // Only a request not yet handled (waiting, or waiting for the pick-up) can be cancelled.
        s.route("POST", "rest/saleOrder/cancelSaleOrderInfo", req -> {
            JsonObject r = request(req, req.need("id"));
            if (!Set.of("WaitHandle", "WaitPick").contains(Store.str(r, "appState"))) return fail("该售后当前状态不能取消");
            r.addProperty("appState", "Canceled");
            r.addProperty("cancelTime", System.currentTimeMillis());
            return Reply.envelope(200, true, Reply.OK, "售后已取消", null);
        });

        // AfterSaleActivity / AfterSaleDetailActivity: coroutinesDelete, a DELETE {id}. Only a closed
        // request can be deleted.
        s.route("DELETE", "rest/saleOrder/deleteSaleOrderInfo", req -> {
            JsonObject r = request(req, req.need("id"));
            if (Set.of("WaitHandle", "WaitPick").contains(Store.str(r, "appState"))) return fail("售后处理中，不能删除");
            req.store.remove("saleOrders", r::equals);
            return Reply.envelope(200, true, Reply.OK, "记录已删除", null);
        });
    }

    static List<JsonObject> mine(Req req) {
        return req.store.where("saleOrders", "userId", Store.str(req.user(), "id"));
    }

    static JsonObject request(Req req, String id) {
        for (JsonObject r : mine(req)) if (id != null && id.equals(Store.str(r, "id"))) return r;
        throw new Reply.Halt(fail("售后单不存在"));
    }
}
