// Stand-in for the app's own REST server (which can't be had): cart changes, checkout and pay.
// - cart: change a row's quantity or selection, delete rows ("carts" rows, see CartRoutes);
// - order preview (rest/orderCore/advance) with the freight rule, the urgent fee, the carried-over
//   fee (completed orders' weight errors to pay, presentRefund > 0, not yet carried) and the usable
//   coupons, and buy (rest/order/buy), which turns the chosen cart rows into an order;
// - pay info, credit info, credit pay with the pay password, WeChat / Alipay pay data;
// - setting or resetting the pay (credit) password after an SMS check.
// An order is a row of the "orders" table with the fields of the app's OrderModel
// (com.pelvitec.yihecangtao.activity.model.OrderModel): id, orderNo, userId, state (WAIT_PAY,
// IN_STOCK, ... CANCELLED), createTime, payTime, payOutTime, cancelTime (ms), payType, goodsMoney,
// sendMoney, serverMoney, couponMoney, orderMoney, payMoney, goodsNum, urgentState, mark, receiver,
// phone, address, warehouseName, creditOrderNo and goods (a list of Goods: id, goodsId, goodsName,
// goodsExplain, goodsListImg, unitStr, goodsPrice, unitPrice, goodsCarNum).
// A user's credit is a row of "credits" {userId, creditAmount (limit), creditUsed, accountPeriod
// (days), creditCode (the md5 of the pay password, as the app sends it; never sent back)}; the
// user's isCredit says whether it is open. Addresses are rows of "addresses" with the fields of
// the app's AddressModel plus userId.
// The app sends lists and the address in a form POST as their toString ("[4001, 4002]",
// "AddressModel(id=5001, ...)"): the routes read the numbers and the id out of those texts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class PayRoutes {
    private PayRoutes() {}

    static void register(StandInServer s) {
        // ShopCartFragment: coroutinesPostQuery, a form POST {id, number?, selected?} (selected
        // "YES"/"NO"; id "ALL" with selected changes every row). Answers the changed cart.
        s.route("POST", "rest/goodsOperate/goodsOperateUpdate", req -> {
            String id = req.need("id");
            List<JsonObject> rows = "ALL".equals(id) ? CartRoutes.lines(req) : ownLines(req, List.of(id));
            if (rows.isEmpty()) return fail("购物车中没有该商品");
            String number = req.param("number"), selected = req.param("selected");
            for (JsonObject line : rows) {
                if (number != null && !number.isBlank()) {
                    int n = req.intParam("number", 1);
                    JsonObject g = req.store.byId("goods", Store.str(line, "goodsId"));
                    int min = g == null || !g.has("minNum") ? 1 : g.get("minNum").getAsInt();
                    int max = g == null || !g.has("maxNum") ? 99 : g.get("maxNum").getAsInt();
                    if (n < min) return fail("最少购买" + min + "件");
                    if (n > max) return fail("最多购买" + max + "件");
                    line.addProperty("number", n);
                }
                if (selected != null && !selected.isBlank()) line.addProperty("selected", "YES".equals(selected) || "true".equals(selected));
            }
            return ok(cartOf(req));
        });

        // ShopCartFragment: coroutinesDelete, a DELETE with the query {ids} (comma separated).
        s.route("DELETE", "rest/goodsOperate/goodsOperateDelete", req -> {
            List<String> ids = numbers(req.need("ids"));
            List<JsonObject> rows = ownLines(req, ids);
            if (rows.isEmpty()) return fail("购物车中没有该商品");
            req.store.remove("carts", rows::contains);
            return ok(cartOf(req));
        });

        // ConfirmViewModel.previewOrder: a form POST {ids (cart rows), urgentState, userAddressVo?,
        // couponId?}. Answers PreOrderResp {orderGoodsVoList, orderMoneyVo, sendGoodsTimeVo, freightSettingVo}.
        s.route("POST", "rest/orderCore/advance", req -> {
            Checkout c = checkout(req);
            JsonObject r = new JsonObject();
            r.add("orderGoodsVoList", c.goods);
            r.add("orderMoneyVo", c.money());
            r.add("sendGoodsTimeVo", sendTime(req.store));
            r.add("freightSettingVo", c.freight);
            return ok(r);
        });

        // ConfirmViewModel: a form POST {goodsIds, goodsMoney}. Answers the user's unused coupons
        // (List<CouponModel>) that take in some of the goods and whose fullMoney the money of those
        // goods reaches (couponBase), priced from the user's selected cart rows of these goods (the
        // rows being confirmed; goodsMoney is their sum).
        s.route("POST", "rest/userCoupon/distribute", req -> {
            JsonObject me = req.user();
            List<String> goodsIds = numbers(req.param("goodsIds"));
            JsonArray carts = new JsonArray();
            for (JsonObject line : CartRoutes.lines(req)) {
                JsonObject sc = CartRoutes.shopCart(req.store, line);
                if (sc != null && Store.yes(line, "selected") && goodsIds.contains(Store.str(line, "goodsId")) && sc.get("itemType").getAsInt() != CartRoutes.INVALID) carts.add(sc);
            }
            JsonArray out = new JsonArray();
            for (JsonObject cp : req.store.where("userCoupons", "userId", Store.str(me, "id"))) {
                double base = couponBase(req.store, cp, carts);
                if ("NO_USED".equals(Store.str(cp, "state")) && base > 0 && Store.num(cp, "fullMoney", 0) <= base) out.add(coupon(cp));
            }
            return ok(out);
        });

        // ConfirmViewModel.confirmOrder: a form POST {ids, urgentState, userAddress?, mark?, couponId?}.
        // Creates the order (WAIT_PAY), takes its rows out of the cart, marks the coupon used;
        // answers PrepayInfoModel.
        s.route("POST", "rest/order/buy", req -> {
            Checkout c = checkout(req);
            if (c.address == null) return fail("请选择收货地址");
            JsonObject me = req.user();
            long now = System.currentTimeMillis();
            long cancelMinutes = (long) Store.num(req.store.settings("orderSet"), "endCancelTime", 15);
            JsonObject o = new JsonObject();
            o.addProperty("id", req.store.newId());
            o.addProperty("orderNo", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.get("id").getAsString());
            o.addProperty("userId", Store.str(me, "id"));
            o.addProperty("state", "WAIT_PAY");
            o.addProperty("createTime", now);
            o.addProperty("payOutTime", now + cancelMinutes * 60_000L);
            c.money().entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) o.add(e.getKey(), e.getValue()); });
            o.addProperty("payMoney", c.orderMoney());
            o.addProperty("goodsNum", c.goods.size());
            o.addProperty("urgentState", c.urgent ? "YES" : "NO");
            o.addProperty("mark", req.param("mark", ""));
            o.addProperty("receiver", Store.str(c.address, "name"));
            o.addProperty("phone", Store.str(c.address, "phone"));
            // the address as readable text (its AddressInfo JSON's parts), the shop's place and the delivery window
            JsonObject where = JsonParser.parseString(Store.str(c.address, "addressDetail")).getAsJsonObject();
            o.addProperty("address", String.join("", Stream.of("province", "city", "area", "name", "details").map(k -> Objects.toString(Store.str(where, k), "")).toList()));
            o.add("lat", c.address.get("lat"));
            o.add("lon", c.address.get("lon"));
            o.addProperty("warehouseName", Store.str(req.store.settings("warehouse"), "warehouseName"));
            o.addProperty("sendTimeStr", Store.str(sendTime(req.store), "sendTimeStr"));
            o.addProperty("carryoverType", 3); // no weight error carried over yet (1: to pay next time)
            JsonArray goods = new JsonArray();
            for (JsonElement e : c.goods) {
                JsonObject sc = e.getAsJsonObject(), g = new JsonObject();
                for (String k : new String[]{"goodsId", "goodsName", "goodsExplain", "goodsListImg", "unitStr", "goodsPrice", "unitPrice"}) g.add(k, sc.get(k));
                g.addProperty("id", req.store.newId());
                g.add("goodsCarNum", sc.get("userBuyNum"));
                goods.add(g);
            }
            o.add("goods", goods);
            o.addProperty("lastMoney", round(c.lastMoney));
            o.add("lastMoneyInfoVoList", c.lastMoneyInfo());
            for (JsonObject carried : c.carried) carried.addProperty("carriedInto", Store.str(o, "orderNo"));
            req.store.insert("orders", o);
            req.store.remove("carts", c.lines::contains);
            if (c.coupon != null) c.coupon.addProperty("state", "YES_USED");
            return ok(prepay(req, o));
        });

        // PayOptionViewModel ("PayOrder"): coroutinesQuery, a GET {orderNo}. Answers PrepayInfoModel.
        s.route("GET", "rest/order/payInfo", req -> {
            JsonObject me = req.user();
            JsonObject o = ownOrder(req, me);
            if (!"WAIT_PAY".equals(Store.str(o, "state"))) return fail("订单不是待支付状态");
            return ok(prepay(req, o));
        });

        // PayOptionViewModel.onConfirm (credit) and CreditViewModel: a GET. Answers CreditInfo
        // {amount (left), creditAmount, creditUsed, billAmount, accountPeriod, creditCode ("******" when a pay password is set)}.
        s.route("GET", "rest/credit/creditInfo", req -> {
            JsonObject me = credit(req);
            JsonObject r = new JsonObject();
            r.addProperty("amount", creditLeft(me));
            r.addProperty("creditAmount", Store.num(me, "creditAmount", 0));
            r.addProperty("creditUsed", Store.num(me, "creditUsed", 0));
            r.addProperty("billAmount", Store.num(me, "creditUsed", 0));
            r.addProperty("accountPeriod", (int) Store.num(me, "accountPeriod", 30));
            String code = Store.str(me, "creditCode");
            r.addProperty("creditCode", code == null || code.isEmpty() ? "" : "******");
            return ok(r);
        });

        // PayOptionViewModel (password dialog): coroutinesPostQuery, a form POST {orderNo, creditCode
        // = md5 of the pay password}. Pays the order from the credit: state IN_STOCK, payType CREDIT_PAY.
        s.route("POST", "rest/pay/creditPay", req -> {
            JsonObject user = req.user(), me = credit(req);
            if (!"YES".equals(Store.str(user, "isCredit"))) return fail("未开通授信");
            String code = Store.str(me, "creditCode");
            if (code == null || code.isEmpty()) return fail("请先设置支付密码");
            if (!code.equalsIgnoreCase(req.need("creditCode"))) return fail("支付密码错误");
            JsonObject o = ownOrder(req, user);
            if (!"WAIT_PAY".equals(Store.str(o, "state"))) return fail("订单不是待支付状态");
            double money = Store.num(o, "payMoney", 0);
            if (creditLeft(me) < money) return fail("授信金额不足");
            me.addProperty("creditUsed", Store.num(me, "creditUsed", 0) + money);
            o.addProperty("state", "IN_STOCK");
            o.addProperty("payType", "CREDIT_PAY");
            o.addProperty("payTime", System.currentTimeMillis());
            o.addProperty("creditOrderNo", "XY" + o.get("orderNo").getAsString());
            return ok();
        });

        // ShareLoginManager.payAlipay / payWx: ApiRepository.post, a POST with a JSON body {orderNo}
        // (an order's, an invoice's payNo, or credit bills' creditOrderNo values joined by ",", see payable).
        // Answers the pay data the billing SDK takes (AliPayRes {payInfo}, WxPayInfo {payInfo: WxPayRes});
        // the order stays unpaid until the billing service says otherwise (here: never).
        s.route("POST", "rest/pay/ali/payInfo", req -> {
            JsonObject o = payable(req);
            JsonObject r = new JsonObject();
            r.addProperty("payInfo", "app_id=standin&biz_content={\"out_trade_no\":\"" + Store.str(o, "orderNo")
                    + "\",\"total_amount\":\"" + Store.num(o, "payMoney", 0) + "\"}&sign=standin");
            return ok(r);
        });
        s.route("POST", "rest/pay/wx/payInfo", req -> {
            JsonObject o = payable(req);
            JsonObject p = new JsonObject();
            p.addProperty("appId", "wx-standin");
            p.addProperty("partnerId", "standin");
            p.addProperty("prepayId", "prepay-" + Store.str(o, "orderNo"));
            p.addProperty("packageValue", "Sign=WXPay");
            p.addProperty("nonceStr", Store.newToken().substring(0, 16));
            p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("sign", "standin");
            JsonObject r = new JsonObject();
            r.add("payInfo", p);
            return ok(r);
        });

        // EditPasswordActivity: coroutinesPostQuery, a form POST {phone, code, creditCode = md5 of the
        // new pay password}. The SMS code (U_RESET_CREDIT_PWD) must be one issued to the phone and
        // not used yet (CheckPhoneActivity has verified it without using it up).
        s.route("POST", "rest/credit/updatePwd", req -> {
            JsonObject me = req.user();
            String phone = req.need("phone");
            if (!phone.equals(Store.str(me, "phone"))) return fail("手机号与当前账号不符");
            JsonObject sms = smsFor(req.store, phone, "U_RESET_CREDIT_PWD", req.need("code"));
            if (sms == null) return fail("验证码错误");
            req.store.remove("smsRecords", r -> r == sms);
            credit(req).addProperty("creditCode", req.need("creditCode"));
            return ok();
        });

        smsFallback(s);

        // ConfirmOrderActivity (the address the order goes to) and AddressManageActivity: ApiRepository.request,
        // a GET. Answers the user's rows of "addresses" as AddressModel. A route registered earlier for the
        // same path (the address screens' own) wins.
        s.route("GET", "rest/goodsOperate/goodsUserAddressList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : req.store.where("addresses", "userId", Store.str(req.user(), "id"))) {
                JsonObject m = a.deepCopy();
                m.remove("userId");
                out.add(m);
            }
            return ok(out);
        });
    }

    /**
     * rest/smsRecord and rest/smsRecord/verify, which CheckPhoneActivity calls, for as long as the
     * login screens' own routes (their route file) are not in: the same "smsRecords" rows {phone,
     * codeType, code, time, verified}. A route registered earlier for the same path wins, so once
     * theirs is registered before this file (Routes), these stand aside.
     */
    private static void smsFallback(StandInServer s) {
        // CheckPhoneActivity: coroutinesPostQuery, a form POST {phone, codeType}. Issues a 4-digit code
        // (kept in the store: there is no SMS; a test reads it there).
        s.route("POST", "rest/smsRecord", req -> {
            String phone = req.need("phone"), type = req.need("codeType");
            req.store.remove("smsRecords", r -> phone.equals(Store.str(r, "phone")) && type.equals(Store.str(r, "codeType")));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("codeType", type);
            row.addProperty("code", String.format("%04d", (int) (Math.random() * 10000)));
            row.addProperty("time", System.currentTimeMillis());
            row.addProperty("verified", false);
            req.store.insert("smsRecords", row);
            return ok();
        });
        // CheckPhoneActivity: a form POST {code, phone, codeType}: is it the code issued? Marks it verified.
        s.route("POST", "rest/smsRecord/verify", req -> {
            JsonObject r = smsFor(req.store, req.need("phone"), req.need("codeType"), req.need("code"));
            if (r == null) return fail("验证码错误");
            r.addProperty("verified", true);
            return ok();
        });
    }

    // ---- cart ------------------------------------------------------------------------------

    /** The user's cart rows with these ids. */
    private static List<JsonObject> ownLines(Req req, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : CartRoutes.lines(req)) if (ids.contains(Store.str(line, "id"))) out.add(line);
        return out;
    }

    private static JsonArray cartOf(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject line : CartRoutes.lines(req)) {
            JsonObject c = CartRoutes.shopCart(req.store, line);
            if (c != null) out.add(c);
        }
        return out;
    }

    /** The numbers in a text: "[4001, 4002]", "4001,4002" or a JSON array all give [4001, 4002]. */
    static List<String> numbers(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) out.add(m.group());
        return out;
    }

    // ---- checkout --------------------------------------------------------------------------

    /** The chosen cart rows of the user priced, with the address, the coupon and the fees. */
    private static final class Checkout {
        List<JsonObject> lines = new ArrayList<>();
        JsonArray goods = new JsonArray();
        JsonObject address, coupon, freight;
        boolean urgent;
        double goodsMoney, sendMoney, serverMoney, couponMoney, lastMoney;
        /** The user's completed orders whose weight error (presentRefund > 0) this order pays. */
        List<JsonObject> carried = new ArrayList<>();

        double orderMoney() {
            return Math.max(0, round(goodsMoney + sendMoney + serverMoney - couponMoney + lastMoney));
        }

        JsonArray lastMoneyInfo() {
            JsonArray out = new JsonArray();
            for (JsonObject o : carried) {
                JsonObject l = new JsonObject();
                l.addProperty("lastMoney", Store.num(o, "presentRefund", 0));
                l.addProperty("orderNo", Store.str(o, "orderNo"));
                out.add(l);
            }
            return out;
        }

        JsonObject money() {
            JsonObject m = new JsonObject();
            m.addProperty("goodsMoney", round(goodsMoney));
            m.addProperty("sendMoney", round(sendMoney));
            m.addProperty("serverMoney", round(serverMoney));
            m.addProperty("couponMoney", round(couponMoney));
            m.addProperty("couponId", coupon == null ? "" : Store.str(coupon, "id"));
            m.addProperty("orderMoney", orderMoney());
            m.addProperty("lastMoneyTotal", round(lastMoney));
            m.addProperty("lastOrderNumberTotal", carried.size());
            m.addProperty("lastOrderIds", String.join(",", carried.stream().map(o -> Store.str(o, "id")).toList()));
            m.addProperty("goodsWeightTotal", (int) Store.num(freight, "goodsWeightTotal", 0));
            m.add("lastMoneyInfoVoList", lastMoneyInfo());
            return m;
        }
    }

    private static Checkout checkout(Req req) {
        JsonObject me = req.user();
        Checkout c = new Checkout();
        List<String> ids = numbers(req.param("ids"));
        if (ids.isEmpty()) throw new Reply.Halt(fail("请选择商品"));
        for (JsonObject line : ownLines(req, ids)) {
            JsonObject sc = CartRoutes.shopCart(req.store, line);
            if (sc == null || sc.get("itemType").getAsInt() == CartRoutes.INVALID) continue;
            c.lines.add(line);
            c.goods.add(sc);
            c.goodsMoney += sc.get("unitPrice").getAsDouble() * sc.get("userBuyNum").getAsInt();
        }
        if (c.lines.isEmpty()) throw new Reply.Halt(fail("所选商品已失效"));
        String addr = req.param("userAddress", req.param("userAddressVo"));
        if (addr != null) {
            Matcher m = Pattern.compile("\\bid=?\"?:?\"?(\\d+)").matcher(addr);
            String addrId = m.find() ? m.group(1) : null;
            c.address = req.store.byId("addresses", addrId);
            if (c.address != null && !Store.str(me, "id").equals(Store.str(c.address, "userId"))) c.address = null;
        }
        // freight: the rule of the seed's "freight" block on the goods weight (a kilo a goods unit)
        // and the distance from the warehouse to the address, in kilometres begun (0 without one)
        JsonObject rule = req.store.settings("freight"), w = req.store.settings("warehouse");
        int weight = 0;
        for (JsonElement e : c.goods) weight += e.getAsJsonObject().get("userBuyNum").getAsInt();
        int km = c.address == null ? 0 : (int) Math.ceil(distance(Store.num(w, "warehouseLat", 0), Store.num(w, "warehouseLon", 0),
                Store.num(c.address, "lat", 0), Store.num(c.address, "lon", 0)));
        double fee = Math.max(Store.num(rule, "lowFee", 5), km * Store.num(rule, "kilometreFee", 1));
        boolean free = c.goodsMoney >= Store.num(rule, "freeMoney", 200);
        c.sendMoney = free ? 0 : fee;
        c.freight = new JsonObject();
        c.freight.addProperty("goodsWeightTotal", (double) weight);
        c.freight.addProperty("kilometreFee", Store.num(rule, "kilometreFee", 1));
        c.freight.addProperty("kilometreNumber", km);
        c.freight.addProperty("lowFee", Store.num(rule, "lowFee", 5));
        c.freight.addProperty("isFreeShipping", free ? 1 : 0);
        c.freight.addProperty("sendMoney", c.sendMoney);
        c.urgent = "YES".equals(req.param("urgentState"));
        c.serverMoney = c.urgent ? Store.num(req.store.settings("warehouse"), "urgentCharge", 0) : 0;
        // the carried-over fee: weight errors of completed orders not yet paid in a later order
        for (JsonObject o : req.store.where("orders", "userId", Store.str(me, "id"))) {
            if ("COMPLETED".equals(Store.str(o, "state")) && Store.num(o, "presentRefund", 0) > 0 && !o.has("carriedInto")) {
                c.carried.add(o);
                c.lastMoney += Store.num(o, "presentRefund", 0);
            }
        }
        String couponId = req.param("couponId");
        if (couponId != null && !couponId.isBlank() && !"0".equals(couponId)) {
            JsonObject cp = req.store.byId("userCoupons", couponId);
            if (cp == null || !Store.str(me, "id").equals(Store.str(cp, "userId")) || !"NO_USED".equals(Store.str(cp, "state")))
                throw new Reply.Halt(fail("优惠券不可用"));
            double base = couponBase(req.store, cp, c.goods);
            if (base <= 0 || Store.num(cp, "fullMoney", 0) > base) throw new Reply.Halt(fail("未满足优惠券使用条件"));
            c.coupon = cp;
            c.couponMoney = Store.num(cp, "money", 0);
        }
        return c;
    }

    /** The great-circle distance in km between two points given in degrees. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /**
     * SendGoodsTimeVo from the seed's "warehouse" block; the delivery window (sendTimeStr, which an
     * order keeps) is the next day from orderStartTime to sendTime o'clock.
     */
    private static JsonObject sendTime(Store store) {
        JsonObject w = store.settings("warehouse").deepCopy();
        w.addProperty("sendTimeStr", "明日 " + Store.str(w, "orderStartTime") + "-" + String.format("%02d:00", (int) Store.num(w, "sendTime", 8)));
        return w;
    }

    /**
     * The money of the priced cart rows (ShopCart) that the coupon counts: all of them when its
     * goodsClassIds is "0", else those whose goods' class or that class's parent is one of its classes.
     */
    private static double couponBase(Store store, JsonObject cp, JsonArray carts) {
        List<String> classes = List.of(Objects.toString(Store.str(cp, "goodsClassIds"), "0").split(","));
        double sum = 0;
        for (JsonElement e : carts) {
            JsonObject sc = e.getAsJsonObject();
            String cls = Store.str(store.byId("goods", Store.str(sc, "goodsId")), "classifyId");
            if (classes.contains("0") || classes.contains(cls) || classes.contains(Store.str(store.byId("classifies", cls), "parentId")))
                sum += sc.get("unitPrice").getAsDouble() * sc.get("userBuyNum").getAsInt();
        }
        return round(sum);
    }

    private static JsonObject coupon(JsonObject cp) {
        JsonObject m = cp.deepCopy();
        m.remove("userId");
        m.addProperty("id", Integer.parseInt(Store.str(cp, "id")));
        return m;
    }

    // ---- pay -------------------------------------------------------------------------------

    private static JsonObject ownOrder(Req req, JsonObject me) {
        OrderRoutes.orders(req); // seeded times fixed (payOutTime), overdue unpaid orders cancelled
        JsonObject o = req.store.first("orders", "orderNo", req.need("orderNo"));
        // an invoice's postage is paid under its payNo (see InvoiceRoutes)
        if (o == null) o = req.store.first("invoices", "payNo", req.need("orderNo"));
        if (o == null || !Store.str(me, "id").equals(Store.str(o, "userId"))) throw new Reply.Halt(fail("订单不存在"));
        return o;
    }

    /**
     * What the billing pay info is for, as {orderNo, payMoney}: the user's order or invoice (ownOrder),
     * or, when orderNo names credit bills (the teller's Repayment: creditOrderNo values joined by ","),
     * those of the user's credit orders not yet repaid, with the sum of their payMoney.
     */
    private static JsonObject payable(Req req) {
        String nos = req.need("orderNo");
        if (req.store.first("orders", "creditOrderNo", nos.split(",")[0]) == null) return ownOrder(req, req.user());
        List<JsonObject> bills = MineRoutes.creditOrders(req);
        double sum = 0;
        for (String no : Stream.of(nos.split(",")).distinct().toList()) {
            JsonObject o = bills.stream().filter(b -> no.equals(Store.str(b, "creditOrderNo"))).findFirst().orElse(null);
            if (o == null || "REPAID".equals(Store.str(o, "creditState"))) throw new Reply.Halt(fail("账单不存在或已还款"));
            sum += Store.num(o, "payMoney", 0);
        }
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", nos);
        r.addProperty("payMoney", round(sum));
        return r;
    }

    /** The logged-in user's "credits" row (created empty, no limit, on first use). */
    private static JsonObject credit(Req req) {
        String userId = Store.str(req.user(), "id");
        JsonObject c = req.store.first("credits", "userId", userId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userId", userId);
            req.store.insert("credits", c);
        }
        return c;
    }

    private static double creditLeft(JsonObject me) {
        return round(Store.num(me, "creditAmount", 0) - Store.num(me, "creditUsed", 0));
    }

    /** PrepayInfoModel of an order: what the teller shows and may pay by credit. */
    private static JsonObject prepay(Req req, JsonObject o) {
        JsonObject me = credit(req);
        double amount = Store.num(o, "payMoney", 0);
        boolean credit = "YES".equals(Store.str(req.user(), "isCredit"));
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.str(o, "id"));
        p.addProperty("orderNo", Store.str(o, "orderNo"));
        p.addProperty("amount", amount);
        p.addProperty("creditState", credit ? "YES" : "NO");
        p.addProperty("creditSurplusAmount", creditLeft(me));
        p.addProperty("creditUseAmount", Store.num(me, "creditUsed", 0));
        p.addProperty("payOutTime", o.get("payOutTime").getAsLong());
        p.addProperty("overdueDays", 0);
        p.addProperty("accountPeriod", (int) Store.num(me, "accountPeriod", 30));
        p.addProperty("balance", credit && creditLeft(me) >= amount ? 1 : 0);
        return p;
    }

    // ---- sms -------------------------------------------------------------------------------

    /** The newest code issued to the phone for the type, when it equals code; else null. */
    static JsonObject smsFor(Store store, String phone, String type, String code) {
        List<JsonObject> rows = store.where("smsRecords", r -> phone.equals(Store.str(r, "phone")) && type.equals(Store.str(r, "codeType")));
        if (rows.isEmpty()) return null;
        JsonObject last = rows.get(rows.size() - 1);
        return code.equals(Store.str(last, "code")) ? last : null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
