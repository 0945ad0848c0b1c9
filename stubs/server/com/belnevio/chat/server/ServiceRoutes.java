// Backend stand-in, part of ChatServer: the endpoints of the background service, robots, free gold and check-in.
// Free gold and check-in state is held on each user's JSON ("freeGold" "0"/"1"; "checkinTimes" and "checkinDate",
// yyyy-MM-dd), so a test can seed it through ChatServer.user(id). The coin amounts are guesses.
package com.belnevio.chat.server;

import static com.belnevio.chat.server.ChatServer.API;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.util.Map;

final class ServiceRoutes implements ChatServer.Area {

    static final int FREE_GOLD = 100;
    static final int CHECK_IN_GOLD = 10;

    private final ChatServer server;

    ServiceRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        String action = path.startsWith(API) ? path.substring(API.length()) : "";
        if (!action.matches("isGetFreeGold|getoneGold|getCheckIn|checkIn")) return null;
        JsonObject detail = server.users.get(Integer.parseInt(q.get("uid")));
        if (detail == null) return null;
        JsonObject user = detail.getAsJsonObject("user");
        boolean taken = user.has("freeGold") && "1".equals(user.get("freeGold").getAsString());
        LocalDate today = LocalDate.now();
        LocalDate last = user.has("checkinDate") ? LocalDate.parse(user.get("checkinDate").getAsString()) : null;
        int times = user.has("checkinTimes") ? user.get("checkinTimes").getAsInt() : 0;
        switch (action) {
            case "isGetFreeGold":
                return taken ? "1" : "0";
            case "getoneGold":
                if (taken) return null;
                user.addProperty("freeGold", "1");
                user.addProperty("goldQty", user.get("goldQty").getAsInt() + FREE_GOLD);
                return detail.toString();
            case "getCheckIn": {
                // a streak counts while its last day is today or yesterday
                boolean alive = last != null && !last.isBefore(today.minusDays(1));
                JsonObject reply = new JsonObject();
                reply.addProperty("checkinTimes", alive ? times : 0);
                reply.addProperty("isCheckin", today.equals(last) ? 1 : 0);
                return reply.toString();
            }
            case "checkIn": {
                if (today.equals(last)) return null; // once a day
                // the seven-day card starts again after day 7 or a missed day
                times = today.minusDays(1).equals(last) && times < 7 ? times + 1 : 1;
                user.addProperty("checkinTimes", times);
                user.addProperty("checkinDate", today.toString());
                user.addProperty("goldQty", user.get("goldQty").getAsInt() + CHECK_IN_GOLD);
                return String.valueOf(times);
            }
            default:
                return null;
        }
    }
}
