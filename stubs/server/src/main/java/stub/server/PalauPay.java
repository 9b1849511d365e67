package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for palau's cashier server (host Pay, prefix "pay/"): the orders to pay (data/palau-pay.json,
 * made up; other stand-ins add theirs with {@link #order}) with their coupons and pay methods
 * (v4/pay/order/getbanks), the purchase of an order with a method (v4/pay/order/purchase: a web pay page,
 * an Alipay order string, WeChat Pay's wx_data, or a CyberPay bank order) and balance payment
 * (v4/balance/consume: the signed-in user, with the pay password kept in {@link #payPasswords}). Payments are
 * money: they answer unpaid, unless a test's own call sets {@link #paid}.
 */
public class PalauPay {

    /** An order to pay; amounts in fen. */
    public static class Order {
        public final String paySn;
        public final String orderSn;
        public final String title;
        public final long moneySum;
        public final long coupon;
        public final long expires;
        public volatile boolean paid;

        Order(String paySn, String orderSn, String title, long moneySum, long coupon, long expires) {
            this.paySn = paySn;
            this.orderSn = orderSn;
            this.title = title;
            this.moneySum = moneySum;
            this.coupon = coupon;
            this.expires = expires;
        }

        public long totalAmount() {
            return Math.max(0, moneySum - coupon);
        }
    }

    /** Orders by pay_sn. */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** For tests only: payments succeed (true) or stay unpaid (false, as they start). */
    public static volatile boolean paid;
    /** The users' pay passwords (uid -> md5, as the app sends it); the seeded account's from the data. */
    public static final Map<String, String> payPasswords = new ConcurrentHashMap<>();

    private static final AtomicInteger next = new AtomicInteger(200);
    private static JsonObject data;

    public static void register(StubServer s) {
        data = StubServer.data("palau-pay.json").getAsJsonObject();
        String secret = StubServer.data("palau.json").getAsJsonObject().get("client_secret_key").getAsString();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            long coupon = 0;
            for (JsonElement c : o.getAsJsonArray("coupons")) {
                coupon += c.getAsJsonObject().get("amount").getAsLong();
            }
            orders.put(o.get("pay_sn").getAsString(), new Order(o.get("pay_sn").getAsString(), o.get("order_sn").getAsString(),
                    o.get("order_title").getAsString(), Math.round(o.get("money_sum").getAsDouble() * 100), coupon,
                    System.currentTimeMillis() + o.get("minutes").getAsLong() * 60_000));
        }
        s.on("GET", "/pay/v4/pay/order/getbanks", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            Order order = orders.get(r.param("pay_sn", ""));
            if (order == null) {
                return StubServer.Response.json(PalauApi.error(40004, "订单不存在"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("money_sum", order.moneySum / 100.0);
            info.addProperty("total_amount", String.valueOf(order.totalAmount()));
            info.addProperty("time_left", Math.max(0, (order.expires - System.currentTimeMillis()) / 1000));
            info.addProperty("order_title", order.title);
            info.addProperty("order_sn", order.orderSn);
            info.addProperty("pay_sn", order.paySn);
            JsonObject result = new JsonObject();
            result.add("order_info", info);
            result.add("pay_list", PalauApi.withServer(data.get("pay_list"), s));
            return PalauApi.ok(result);
        }));
        data.getAsJsonObject("pay_passwords").entrySet().forEach(e -> {
            PalauPersonal.User user = PalauPersonal.byMobile(e.getKey());
            if (user != null) {
                payPasswords.put(user.uid, PalauPersonal.md5(e.getValue().getAsString()));
            }
        });
        s.on("POST", "/pay/v4/balance/consume", r -> PalauPersonal.signedIn(r, u -> {
            Order order = orders.get(r.param("pay_sn", ""));
            if (order == null || order.paid) {
                return StubServer.Response.json(PalauApi.error(40004, order == null ? "订单不存在" : "订单已支付"));
            }
            if (!payPasswords.containsKey(u.uid)) {
                return StubServer.Response.json(PalauApi.error(40010, "请先设置支付密码"));
            }
            if (!payPasswords.get(u.uid).equals(r.param("pay_pwd", ""))) {
                return StubServer.Response.json(PalauApi.error(40011, "支付密码错误，请重新输入"));
            }
            if (!String.valueOf(order.totalAmount()).equals(r.param("amount", ""))) {
                return StubServer.Response.json(PalauApi.error(40013, "支付金额有误"));
            }
            if (!paid) {
                return StubServer.Response.json(PalauApi.error(40012, "支付未完成，余额未扣款"));
            }
            order.paid = true;
            JsonObject done = new JsonObject();
            done.addProperty("pay_sn", order.paySn);
            done.addProperty("open_type", "balance");
            done.addProperty("return_code", "SUCCESS");
            return PalauApi.ok(done);
        }));
        s.on("POST", "/pay/v4/pay/order/purchase", r -> PalauApi.signed(r, "client_secret_key", secret, () -> purchase(r, s)));
        s.on("GET", "/pay/web/{pay_sn}", r -> {
            Order order = orders.get(r.param("pay_sn"));
            String html = order == null ? "<p>订单不存在</p>" : "<h1>银联在线支付</h1><p>" + order.title + "</p><p>应付 ￥"
                    + yuan(order.totalAmount()) + "</p><p>" + (order.paid ? "支付成功" : "待支付：本页不受理付款") + "</p>";
            return StubServer.Response.bytes("text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"><title>银联在线支付</title></head><body>" + html + "</body></html>")
                            .getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A new order of another stand-in (a tip, a gift): its pay_sn for native://pay/?act=index&no=. */
    public static String order(String title, long fen) {
        String paySn = "P" + next.incrementAndGet();
        orders.put(paySn, new Order(paySn, "OR" + System.currentTimeMillis() % 1_000_000_000L + next.get(), title, fen, 0,
                System.currentTimeMillis() + 30 * 60_000));
        return paySn;
    }

    private static StubServer.Response purchase(StubServer.Request r, StubServer s) {
        Order order = orders.get(r.param("pay_sn", ""));
        if (order == null) {
            return StubServer.Response.json(PalauApi.error(40004, "订单不存在"));
        }
        if (order.paid) {
            return StubServer.Response.json(PalauApi.error(40005, "订单已支付"));
        }
        if (order.expires < System.currentTimeMillis()) {
            return StubServer.Response.json(PalauApi.error(40006, "订单已超时"));
        }
        JsonObject method = null;
        for (JsonElement e : data.getAsJsonArray("pay_list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.param("pay_source", ""))) {
                method = e.getAsJsonObject();
            }
        }
        if (method == null || "balance".equals(method.get("open_type").getAsString())) {
            return StubServer.Response.json(PalauApi.error(40007, "不支持的支付方式"));
        }
        String id = method.get("id").getAsString();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("pay_sn", order.paySn);
        purchase.addProperty("open_type", method.get("open_type").getAsString());
        purchase.addProperty("pay_source", data.get("client_id").getAsString() + String.format("%06d", Integer.parseInt(id)));
        JsonObject wx = new JsonObject();
        switch (method.get("type").getAsString()) {
            case "union":
                purchase.addProperty("created_data", s.url() + "pay/web/" + order.paySn);
                break;
            case "alipay":
                purchase.addProperty("created_data", "app_id=alipay-appid-placeholder&method=alipay.trade.app.pay&out_trade_no="
                        + order.orderSn + "&total_amount=" + yuan(order.totalAmount()) + "&subject=" + order.title);
                break;
            case "weixin":
                wx.addProperty("appid", "wx-appid-placeholder");
                wx.addProperty("partnerid", "1900000000");
                wx.addProperty("prepayid", "wx" + order.orderSn);
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            default:
                JsonObject merchant = data.getAsJsonObject("cyber_merchant");
                String orderNo = "CP" + order.orderSn;
                CyberPayBank.order(merchant.get("MERID").getAsString(), orderNo, merchant.get("MERSHORTNM").getAsString(),
                        order.title, yuan(order.totalAmount()), merchant.get("RISKLEVEL").getAsString(), () -> order.paid = true);
                wx.addProperty("MERID", merchant.get("MERID").getAsString());
                wx.addProperty("ORDERNO", orderNo);
        }
        purchase.add("wx_data", wx);
        return PalauApi.ok(purchase);
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
