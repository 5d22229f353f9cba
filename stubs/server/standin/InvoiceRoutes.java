// Stand-in for the app's own REST server (which can't be had): invoices (rest/invoice/...).
// An invoice is a row of "invoices": {id, userId, orderIds (a list of order ids), type (0
// electronic, 1 paper), titleType (1 personal, 0 company), title, taxNumber, receiver, contact,
// area, address, email, companyAddress, companyPhone, companyBank, companyAccount, mark,
// invoiceMoney (the orders' payMoney), createTime (ms), state (WAIT_PAY while a paper invoice's
// postage is unpaid, UN_OPEN, INVOICING, HAVA_OPEN, SEND_EAMIL, SEND_POST), and for the postage
// postFee, payType, payNo and payMoney (what the billing stand-ins are asked to charge); once
// posted postCompany, postNumber and logistics (a list of LogisticModel {dateTime, describe},
// newest first)}. An order (a row of "orders", see PayRoutes) can be invoiced once it is paid
// (any state but WAIT_PAY and CANCELLED) and while no invoice holds it.
// The postage rule is the seed's "invoiceFee" {fullMoney, postFee}: a paper invoice for less than
// fullMoney pays postFee.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class InvoiceRoutes {
    private InvoiceRoutes() {}

    static void register(StandInServer s) {
        // InvoiceSelectActivity: coroutinesPostQuery, a form POST (no fields). Answers the user's
        // paid orders that no invoice holds yet, newest first, as a list of OrderModel.
        s.route("POST", "rest/invoice/awaitList", req -> {
            String me = Store.str(req.user(), "id");
            List<JsonObject> rows = req.store.where("orders", o -> me.equals(Store.str(o, "userId")) && invoiceable(req.store, o));
            rows.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "createTime", 0)).reversed());
            return ok(rows);
        });

        // InvoiceApplyActivity: ApiRepository.request, a GET. Answers InvoiceFeeModel {fullMoney, postFee}.
        s.route("GET", "rest/invoice/postFeeRule", req -> ok(req.store.settings("invoiceFee").deepCopy()));

        // InvoiceApplyActivity.onSubmit: ApiRepository.post, a POST with a JSON body {userId, orderIds
        // ("3,8"), title, receiver, contact, area, address, type, titleType, taxNumber, companyAddress,
        // companyPhone, companyBank, companyAccount, mark, email, payType, invoiceMoney}. Makes the
        // invoice of those orders; answers PayInfo {id}.
        s.route("POST", "rest/invoice/apply", req -> {
            JsonObject user = req.user();
            String me = Store.str(user, "id");
            List<JsonObject> orders = new ArrayList<>();
            for (String id : req.param("orderIds", "").split(",")) {
                if (id.isBlank()) continue;
                JsonObject o = req.store.byId("orders", id.trim());
                if (o == null || !me.equals(Store.str(o, "userId"))) return fail("订单不存在");
                if (!invoiceable(req.store, o)) return fail("订单" + Store.str(o, "orderNo") + "不能开票");
                orders.add(o);
            }
            if (orders.isEmpty()) return fail("请选择要开票的订单");
            boolean paper = req.intParam("type", 1) != 0;
            String title = req.need("title");
            if (paper) {
                for (String k : new String[]{"receiver", "contact", "address"}) req.need(k);
            } else {
                req.need("email");
            }
            double money = 0;
            JsonArray ids = new JsonArray();
            for (JsonObject o : orders) {
                money += Store.num(o, "payMoney", 0);
                ids.add(Store.str(o, "id"));
            }
            JsonObject rule = req.store.settings("invoiceFee");
            boolean postage = paper && money < Store.num(rule, "fullMoney", 0);
            if (postage && !Set.of("WX_PAY", "ALI_PAY").contains(req.param("payType", ""))) return fail("请选择邮费支付方式");

            JsonObject inv = new JsonObject();
            inv.addProperty("id", req.store.newId());
            inv.addProperty("userId", me);
            inv.add("orderIds", ids);
            inv.addProperty("type", paper ? 1 : 0);
            inv.addProperty("titleType", req.intParam("titleType", 1));
            inv.addProperty("title", title);
            for (String k : new String[]{"taxNumber", "receiver", "contact", "area", "address", "email",
                    "companyAddress", "companyPhone", "companyBank", "companyAccount", "mark"}) {
                if (paper || !Set.of("receiver", "contact", "area", "address").contains(k)) inv.addProperty(k, req.param(k, ""));
            }
            inv.addProperty("invoiceMoney", Math.round(money * 100) / 100.0);
            inv.addProperty("createTime", System.currentTimeMillis());
            if (postage) {
                double fee = Store.num(rule, "postFee", 0);
                inv.addProperty("state", "WAIT_PAY");
                inv.addProperty("postFee", fee);
                inv.addProperty("payMoney", fee);
                inv.addProperty("payType", req.param("payType"));
                inv.addProperty("payNo", "FP" + inv.get("id").getAsString());
            } else {
                inv.addProperty("state", "UN_OPEN");
            }
            req.store.insert("invoices", inv);
            JsonObject r = new JsonObject();
            r.add("id", inv.get("id"));
            return ok(r);
        });

        // InvoiceHistoryActivity: coroutinesGet, a GET {current, size}. Answers that page of the
        // user's invoices, newest first, as a list of InvoiceModel.
        s.route("GET", "rest/invoice/list", req -> {
            String me = Store.str(req.user(), "id");
            int current = Math.max(1, req.intParam("current", 1)), size = Math.max(1, req.intParam("size", 10));
            List<JsonObject> rows = req.store.where("invoices", i -> me.equals(Store.str(i, "userId")));
            rows.sort(Comparator.comparingDouble((JsonObject i) -> Store.num(i, "createTime", 0)).reversed());
            JsonArray page = new JsonArray();
            rows.stream().skip((long) (current - 1) * size).limit(size).forEach(i -> {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"id", "createTime", "type", "state", "invoiceMoney"}) m.add(k, i.get(k));
                page.add(m);
            });
            return ok(page);
        });

        // InvoiceDetailActivity, InvoiceSuccessActivity: coroutinesPostRequest, a POST with a JSON
        // body {id}. Answers InvoiceDetailModel: the row (createTime as a string of ms) with its
        // orders in orderList.
        s.route("POST", "rest/invoice/detail", req -> {
            JsonObject inv = own(req);
            JsonObject d = inv.deepCopy();
            d.remove("logistics");
            d.addProperty("createTime", String.valueOf((long) Store.num(inv, "createTime", 0)));
            JsonArray orders = new JsonArray();
            for (JsonElement id : inv.getAsJsonArray("orderIds")) {
                JsonObject o = req.store.byId("orders", id.getAsString());
                if (o != null) orders.add(o);
            }
            d.add("orderList", orders);
            return ok(d);
        });

        // InvoiceLogisticActivity: coroutinesGet, a GET {number}. Answers the track of the user's
        // invoice posted under that number, as a list of LogisticModel (empty before it is posted).
        s.route("GET", "rest/invoice/logistics", req -> {
            String me = Store.str(req.user(), "id"), number = req.need("number");
            JsonObject inv = req.store.where("invoices", i -> me.equals(Store.str(i, "userId")) && number.equals(Store.str(i, "postNumber")))
                    .stream().findFirst().orElse(null);
            if (inv == null) return fail("运单不存在");
            JsonArray steps = inv.getAsJsonArray("logistics");
            return ok(steps == null ? new JsonArray() : steps.deepCopy());
        });
    }

    /** Paid (any state but WAIT_PAY and CANCELLED) and in no invoice yet. */
    static boolean invoiceable(Store store, JsonObject o) {
        String state = Store.str(o, "state"), id = Store.str(o, "id");
        if (state == null || Set.of("WAIT_PAY", "CANCELLED").contains(state)) return false;
        return store.where("invoices", i -> {
            JsonArray ids = i.getAsJsonArray("orderIds");
            return ids != null && ids.contains(new com.google.gson.JsonPrimitive(id));
        }).isEmpty();
    }

    /** The logged-in user's invoice that the "id" parameter names. */
    private static JsonObject own(Req req) {
        JsonObject inv = req.store.byId("invoices", req.need("id"));
        if (inv == null || !Store.str(req.user(), "id").equals(Store.str(inv, "userId"))) throw new Reply.Halt(fail("发票不存在"));
        return inv;
    }
}
