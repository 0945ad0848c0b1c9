// Backend stand-in, part of ChatServer: the endpoints of VIP, coins, orders, income and withdrawals.
// pay.do creates an order unpaid; only a test's own call (ChatServer.markPaid) marks it paid, which credits the user.
// Seed: data/money.json (per user income, withdrawals, income details and charm rows; past orders).
package com.belnevio.chat.server;

import static com.belnevio.chat.server.ChatServer.API;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class MoneyRoutes implements ChatServer.Area {

    private static final String PAID = "A001";
    /** Coins a pack of this price buys, bonus included (the packs RechargeCoinActivity shows). */
    private static final Map<String, Integer> COINS = new HashMap<>();

    static {
        COINS.put("9", 500);
        COINS.put("29", 2000);
        COINS.put("59", 5000);
        COINS.put("99", 10500);
        COINS.put("199", 31000);
    }

    private final ChatServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> accounts = new HashMap<>();

    MoneyRoutes(ChatServer server) {
        this.server = server;
        seed = ChatServer.json(server.read("money.json")).getAsJsonObject();
        for (JsonElement e : seed.remove("orders").getAsJsonArray()) {
            orders.put(e.getAsJsonObject().get("orderno").getAsString(), e.getAsJsonObject());
        }
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        switch (path) {
            case "/cgi/pay.ashx/pay.do": return createOrder(q);
            case "/cgi/pay.ashx/order/info.json": {
                JsonObject order = orders.get(q.getOrDefault("orderno", ""));
                JsonObject reply = new JsonObject();
                reply.addProperty("orderno", q.get("orderno"));
                reply.addProperty("transStatus", order != null && order.get("paid").getAsBoolean() ? PAID : "UNPAID");
                return reply.toString();
            }
            case API + "OrderList": {
                JsonArray rows = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (order.get("uid").getAsString().equals(q.get("uid"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("status", order.get("paid").getAsBoolean() ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
                        row.add("date", order.get("date"));
                        row.addProperty("pay_fee", Math.round(Double.parseDouble(order.get("price").getAsString()) * 100));
                        rows.add(row);
                    }
                }
                return ChatServer.page(reverse(rows), q).toString();
            }
            case API + "getUserRz": {
                // certified once a certification order is paid (user field isRz "1")
                JsonObject detail = server.users.get(uid(q.get("userid")));
                if (detail == null) return null;
                JsonElement rz = detail.getAsJsonObject("user").get("isRz");
                return rz != null && "1".equals(rz.getAsString()) ? "1" : "0";
            }
            case API + "getUserPrivateInfo": {
                JsonObject account = account(uid(q.get("uid")));
                return account == null ? null : ChatServer.encrypt(account.get("income").toString());
            }
            case API + "BindAccount": {
                JsonObject account = account(uid(q.get("uid")));
                if (account == null || q.getOrDefault("alipayAccount", "").isEmpty()) return "fail";
                account.getAsJsonObject("income").addProperty("alipayAccount", q.get("alipayAccount"));
                return "success";
            }
            case API + "addTiXianInfo": return withdraw(account(uid(q.get("uid"))), q.getOrDefault("money", "0"));
            case API + "getTiXianInfo": return list(q.get("uid"), "withdrawals", q);
            case API + "tixianTrade": return list(q.get("userid"), "trades", q);
            case API + "user/charmValue.do": return list(q.get("userId"), "charm", q);
            default: return null;
        }
    }

    /** The payment service reports this order paid: the user gets what the order bought. False if unknown or paid. */
    boolean markPaid(String orderNo) {
        JsonObject order = orders.get(orderNo);
        if (order == null || order.get("paid").getAsBoolean()) return false;
        order.addProperty("paid", true);
        JsonObject detail = server.users.get(order.get("uid").getAsInt());
        if (detail == null) return true;
        JsonObject user = detail.getAsJsonObject("user");
        String subject = order.get("subject").getAsString();
        if ("vip".equals(subject) || "supervip".equals(subject)) {
            user.addProperty("isVip", "1");
            if ("supervip".equals(subject)) user.addProperty("issvip", "1");
        } else if ("certification".equals(subject)) {
            user.addProperty("isRz", "1");
        } else if ("cz".equals(order.get("remark").getAsString())) {
            Integer coins = COINS.get(order.get("price").getAsString());
            user.addProperty("goldQty", user.get("goldQty").getAsInt() + (coins == null ? 0 : coins));
        }
        return true;
    }

    private String createOrder(Map<String, String> q) {
        String orderNo = q.getOrDefault("orderno", "");
        if (orderNo.isEmpty() || !server.users.containsKey(uid(q.get("uid")))) return null;
        JsonObject order = new JsonObject();
        for (String key : new String[]{"orderno", "uid", "biztype", "price", "paytype", "subject", "remark", "quantity"}) {
            order.addProperty(key, q.getOrDefault(key, ""));
        }
        order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        order.addProperty("paid", false);
        orders.putIfAbsent(orderNo, order);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderno", orderNo);
        reply.addProperty("transStatus", "UNPAID");
        return reply.toString();
    }

    /** Withdraws money from what can be withdrawn: at least 50, to a bound account. Empty when refused. */
    private String withdraw(JsonObject account, String money) {
        if (account == null) return null;
        JsonObject income = account.getAsJsonObject("income");
        int amount = (int) Double.parseDouble(money);
        if (amount < 50 || amount > income.get("canIncome").getAsInt() || income.get("alipayAccount").getAsString().isEmpty()) {
            return "";
        }
        income.addProperty("canIncome", income.get("canIncome").getAsInt() - amount);
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        JsonObject row = new JsonObject();
        row.addProperty("createDateTime", now);
        row.addProperty("state", 1);
        row.addProperty("money", String.valueOf(amount));
        prepend(account.getAsJsonArray("withdrawals"), row);
        JsonObject trade = new JsonObject();
        trade.addProperty("createDateTime", now);
        trade.addProperty("nickName", "");
        trade.addProperty("name", "提现");
        trade.addProperty("presentQty", 0);
        trade.addProperty("money", "-" + amount);
        prepend(account.getAsJsonArray("trades"), trade);
        return ChatServer.encrypt(income.toString());
    }

    /** The user's money rows (seeded from money.json the first time), or an empty account for a known user. */
    private JsonObject account(int uid) {
        if (!server.users.containsKey(uid)) return null;
        return accounts.computeIfAbsent(uid, id -> {
            JsonObject seeded = seed.getAsJsonObject(String.valueOf(id));
            if (seeded != null) return seeded.deepCopy();
            return ChatServer.json("{\"income\":{\"alipayAccount\":\"\",\"canIncome\":0,"
                    + "\"todayIncome\":\"0\",\"totalIncome\":\"0\"},\"withdrawals\":[],\"trades\":[],\"charm\":[]}")
                    .getAsJsonObject();
        });
    }

    private String list(String uid, String name, Map<String, String> q) {
        JsonObject account = account(uid(uid));
        return account == null ? null : ChatServer.page(account.getAsJsonArray(name), q).toString();
    }

    private static JsonArray reverse(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    private static void prepend(JsonArray rows, JsonObject row) {
        JsonArray copy = rows.deepCopy();
        while (rows.size() > 0) rows.remove(0);
        rows.add(row);
        rows.addAll(copy);
    }

    private static int uid(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
