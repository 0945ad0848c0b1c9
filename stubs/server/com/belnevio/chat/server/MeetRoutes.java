// Backend stand-in, part of ChatServer: the endpoints of home list, profiles, follows, black list and gifts.
package com.belnevio.chat.server;

import static com.belnevio.chat.server.ChatServer.API;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class MeetRoutes implements ChatServer.Area {

    private final ChatServer server;
    /** "uid1:uid2" pairs: uid1 has black-listed uid2. */
    final Set<String> blacks = new HashSet<>();
    /** "from:to" pairs of users who have sent a gift. */
    private final Set<String> givers = new HashSet<>();
    private final JsonArray presents;

    MeetRoutes(ChatServer server) {
        this.server = server;
        presents = ChatServer.json(server.read("presents.json")).getAsJsonArray();
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        switch (path) {
            case API + "UserInfo": {
                // the viewer's form of UserInfo says whether the viewer follows the user
                JsonObject detail = q.containsKey("muserId") ? server.users.get(Integer.parseInt(q.get("userId"))) : null;
                if (detail == null) return null;
                JsonObject reply = detail.deepCopy();
                reply.getAsJsonObject("user").addProperty("isConcern",
                        follows(q.get("muserId")).contains(Integer.parseInt(q.get("userId"))) ? 1 : 0);
                return reply.toString();
            }
            case API + "concern": {
                JsonObject followee = user(q.get("operuserId"));
                if (user(q.get("userId")) == null || followee == null) return null;
                Set<Integer> follows = follows(q.get("userId"));
                int id = followee.get("id").getAsInt();
                boolean now = !follows.remove(id);
                if (now) follows.add(id);
                followee.addProperty("fansQty", followee.get("fansQty").getAsInt() + (now ? 1 : -1));
                return now ? "1" : "0";
            }
            case API + "isblack":
                return String.valueOf(blacks.contains(q.get("uid1") + ":" + q.get("uid2")));
            case API + "doblack":
                blacks.add(q.get("uid1") + ":" + q.get("uid2"));
                return "success";
            case API + "Undoblack":
                blacks.remove(q.get("uid1") + ":" + q.get("uid2"));
                return "success";
            case API + "PresentList":
                return presents.toString();
            case API + "ToPresent":
                return present(q);
            default:
                return null;
        }
    }

    private Set<Integer> follows(String follower) {
        return server.follows.computeIfAbsent(Integer.parseInt(follower), k -> new LinkedHashSet<>());
    }

    private JsonObject user(String id) {
        JsonObject detail = id == null ? null : server.users.get(Integer.parseInt(id));
        return detail == null ? null : detail.getAsJsonObject("user");
    }

    /** Sender pays price x qty in coins; the receiver's present list and charm grow, and it names its last giver. */
    private String present(Map<String, String> q) {
        JsonObject from = user(q.get("formId"));
        JsonObject to = user(q.get("toId"));
        int presentId = Integer.parseInt(q.get("presentId"));
        int qty = Integer.parseInt(q.get("presentQty"));
        JsonObject gift = null;
        for (JsonElement e : presents) {
            if (e.getAsJsonObject().get("id").getAsInt() == presentId) gift = e.getAsJsonObject();
        }
        int cost = gift == null ? 0 : gift.get("price").getAsInt() * qty;
        if (from == null || to == null || gift == null || qty <= 0 || from.get("goldQty").getAsInt() < cost) return null;
        from.addProperty("goldQty", from.get("goldQty").getAsInt() - cost);
        to.addProperty("charmValue", to.get("charmValue").getAsInt() + cost);
        to.add("lastPresentName", from.get("nickName"));
        if (givers.add(q.get("formId") + ":" + q.get("toId"))) {
            to.addProperty("FromPresentUserQty", to.get("FromPresentUserQty").getAsInt() + 1);
        }
        JsonArray received = server.users.get(to.get("id").getAsInt()).getAsJsonArray("present");
        JsonObject row = null;
        for (JsonElement e : received) {
            if (e.getAsJsonObject().get("presentId").getAsInt() == presentId) row = e.getAsJsonObject();
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("presentId", presentId);
            row.add("name", gift.get("name"));
            row.add("price", gift.get("price"));
            row.add("url", gift.get("url"));
            row.addProperty("presentQty", 0);
            received.add(row);
        }
        row.addProperty("presentQty", row.get("presentQty").getAsInt() + qty);
        return server.users.get(from.get("id").getAsInt()).toString();
    }
}
