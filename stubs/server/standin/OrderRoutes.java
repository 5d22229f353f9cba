// Stand-in for the app's own REST server (which can't be had): orders (rest/order/...).
// A row of the "orders" table is an order with the app's OrderModel fields plus userId (see
// PayRoutes, which makes them); state is an OrderState value (WAIT_PAY, PAID, IN_STOCK, WAIT_DELIVERY, IN_DELIVERY, WAIT_CONFIRM_RECEIPT,
// COMPLETED, CANCELLED). A seeded row may give "createMinutesAgo" instead of a createTime: it is
// fixed on first use, with its payOutTime (createTime + orderSet.endCancelTime minutes). An unpaid
// order past its payOutTime is cancelled by the system when it is next read.
// Complaints (rest/userComplaint/...) are rows of "complaints": {id, userId, type (1 Service,
// 2 Order, 3 AfterSale, 4 Other), state (0 WaitHandle, 1 WaitStaffHandle, 2 WaitConfirm,
// 3 Finished, 4 Cancelled), detail, orderIds and imgUrls (comma-separated), handleRemarks,
// handleResult (the platform's), userReply (the user's, when not satisfied), createTime}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class OrderRoutes {
    private OrderRoutes() {}

    static void register(StandInServer s) {
        // App.loadOrderSet: ApiRepository.post, a POST with a JSON body ({}). Answers OrderSetModel
        // {endCancelTime}: minutes before an unpaid order is cancelled, from the seed's "orderSet".
        s.route("POST", "rest/order/orderSetInfo", req -> ok(req.store.settings("orderSet").deepCopy()));

        // OrderListFragment: coroutinesPostQuery, a form POST {current, size, status ("" = all), userId}.
        // Answers OrderListModel {orderVoList (newest first), waitPayNum (the user's unpaid orders)}.
        s.route("POST", "rest/order/list", req -> {
            List<JsonObject> mine = orders(req);
            String status = req.param("status", "");
            int current = Math.max(1, req.intParam("current", 1)), size = Math.max(1, req.intParam("size", 10));
            List<JsonObject> rows = mine.stream()
                    .filter(o -> status.isEmpty() || status.equals(Store.str(o, "state")))
                    .sorted(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "createTime", 0)).reversed())
                    .toList();
            JsonArray page = new JsonArray();
            rows.stream().skip((long) (current - 1) * size).limit(size).forEach(page::add);
            JsonObject m = new JsonObject();
            m.add("orderVoList", page);
            m.addProperty("waitPayNum", mine.stream().filter(o -> "WAIT_PAY".equals(Store.str(o, "state"))).count());
            return ok(m);
        });

        // OrderListFragment.onAfterSale, OrderDetailActivity: coroutinesRequest, a GET {id} or {orderNo}.
        s.route("GET", "rest/order/info", req -> ok(order(req)));

        // OrderListFragment.onCancel: coroutinesPostForm, a POST with a JSON body {orderNo}. Only an
        // order not yet paid can be cancelled by its user.
        s.route("POST", "rest/order/cancel", req -> {
            JsonObject o = order(req);
            if (!"WAIT_PAY".equals(Store.str(o, "state"))) return fail("该订单当前状态不能取消");
            cancel(o, 1);
            return Reply.envelope(200, true, Reply.OK, "订单已取消", null);
        });

        // OrderListFragment.onConfirmReceived: coroutinesPostForm, a POST with a JSON body {orderNo}.
        s.route("POST", "rest/order/confirm", req -> {
            JsonObject o = order(req);
            if (!Set.of("IN_DELIVERY", "WAIT_CONFIRM_RECEIPT").contains(Store.str(o, "state"))) return fail("该订单当前状态不能确认收货");
            o.addProperty("state", "COMPLETED");
            o.addProperty("takeTime", System.currentTimeMillis());
            return Reply.envelope(200, true, Reply.OK, "已确认收货", null);
        });

        // ComplaintActivity (RefreshComplaintListAction): coroutinesPostQuery, a form POST with no
        // parameters. Answers the user's complaints (ComplaintModel), newest first.
        s.route("POST", "rest/userComplaint/userComplaintList", req -> {
            JsonArray out = new JsonArray();
            complaints(req).stream().sorted(Comparator.comparingDouble((JsonObject c) -> Store.num(c, "createTime", 0)).reversed())
                    .forEach(c -> out.add(complaintModel(c)));
            return ok(out);
        });

        // ComplaintCreateActivity: coroutinesPostRequest, a POST with a JSON body {type, detail,
        // imgUrls, orderIds}. The new complaint waits for the platform.
        s.route("POST", "rest/userComplaint/addUserComplaint", req -> {
            String userId = Store.str(req.user(), "id");
            int type = req.intParam("type", 0);
            if (type < 1 || type > 4) return fail("请选择投诉类型");
            String detail = req.need("detail").trim();
            if (detail.length() < 15) return fail("投诉说明不能少于15个字");
            String orderIds = req.param("orderIds", "");
            if (type == 2 && orderIds.isBlank()) return fail("请选择订单");
            for (String id : orderIds.split(",")) {
                if (!id.isBlank() && req.store.where("orders", o -> id.equals(Store.str(o, "id")) && userId.equals(Store.str(o, "userId"))).isEmpty()) return fail("订单不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty("type", type);
            c.addProperty("state", 0);
            c.addProperty("detail", detail);
            c.addProperty("orderIds", orderIds);
            c.addProperty("imgUrls", req.param("imgUrls", ""));
            c.addProperty("createTime", System.currentTimeMillis());
            req.store.insert("complaints", c);
            return Reply.envelope(200, true, Reply.OK, "投诉已提交", complaintModel(c));
        });

        // ComplaintActivity / ComplaintDetailActivity cancel: coroutinesDelete, a DELETE {ids}. Only a
        // complaint still being handled can be cancelled; it stays in the list as cancelled.
        s.route("DELETE", "rest/userComplaint/deleteUserComplaint", req -> {
            JsonObject c = complaint(req, req.need("ids"));
            if (Store.num(c, "state", 0) > 1) return fail("该投诉当前状态不能取消");
            c.addProperty("state", 4);
            return Reply.envelope(200, true, Reply.OK, "投诉已取消", null);
        });

        // ComplaintActivity / ComplaintDetailActivity: coroutinesPostRequest, a POST with a JSON body
        // {handleResult, id} for a handled complaint: "" = satisfied (finished); a reply = not
        // satisfied, so the platform handles it again.
        s.route("POST", "rest/userComplaint/handleUserComplaint", req -> {
            JsonObject c = complaint(req, req.need("id"));
            if (Store.num(c, "state", 0) != 2) return fail("该投诉当前状态不能确认");
            String reply = req.param("handleResult", "");
            if (reply.isBlank()) {
                c.addProperty("state", 3);
                return Reply.envelope(200, true, Reply.OK, "投诉已完成", null);
            }
            c.addProperty("userReply", reply);
            c.addProperty("state", 0);
            return Reply.envelope(200, true, Reply.OK, "已提交您的意见，平台将重新处理", null);
        });

        // ComplaintDetailActivity: ApiRepository.coroutinesGet, a GET of one complaint.
        s.route("GET", "rest/userComplaint/{id}", req -> ok(complaintModel(complaint(req, req.param("id")))));
    }

    /** The logged-in user's orders, with seeded times fixed and overdue unpaid orders cancelled. */
    static List<JsonObject> orders(Req req) {
        String userId = Store.str(req.user(), "id");
        long now = System.currentTimeMillis();
        List<JsonObject> mine = req.store.where("orders", "userId", userId);
        for (JsonObject o : mine) {
            if (o.has("createMinutesAgo")) {
                long created = now - o.remove("createMinutesAgo").getAsLong() * 60_000L;
                o.addProperty("createTime", created);
                o.addProperty("payOutTime", created + (long) Store.num(req.store.settings("orderSet"), "endCancelTime", 15) * 60_000L);
            }
            if ("WAIT_PAY".equals(Store.str(o, "state")) && Store.num(o, "payOutTime", Long.MAX_VALUE) < now) cancel(o, 0);
        }
        return mine;
    }

    /** The user's order named by the id or orderNo parameter; the route answers "订单不存在" without one. */
    static JsonObject order(Req req) {
        String id = req.param("id"), no = req.param("orderNo");
        for (JsonObject o : orders(req)) {
            if (id != null && !id.isEmpty() ? id.equals(Store.str(o, "id")) : no != null && no.equals(Store.str(o, "orderNo"))) return o;
        }
        throw new Reply.Halt(fail("订单不存在"));
    }

    /** by: 0 the system (pay time out), 1 the user. */
    static void cancel(JsonObject o, int by) {
        o.addProperty("state", "CANCELLED");
        o.addProperty("cancelTime", System.currentTimeMillis());
        o.addProperty("cancelObject", by);
    }

    static List<JsonObject> complaints(Req req) {
        return req.store.where("complaints", "userId", Store.str(req.user(), "id"));
    }

    static JsonObject complaint(Req req, String id) {
        for (JsonObject c : complaints(req)) if (id.equals(Store.str(c, "id"))) return c;
        throw new Reply.Halt(fail("投诉不存在"));
    }

    /** A complaint row as the app's ComplaintModel: the row with the times as text and the count of its orders. */
    static JsonObject complaintModel(JsonObject c) {
        JsonObject m = c.deepCopy();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Store.num(c, "createTime", 0)));
        m.addProperty("listTime", time);
        m.addProperty("detailTime", time);
        String ids = Store.str(c, "orderIds");
        m.addProperty("orderNum", ids == null || ids.isBlank() ? 0 : ids.split(",").length);
        return m;
    }
}
