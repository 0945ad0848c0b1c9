// Backend stand-in, part of ChatServer: the endpoints of IM token, messages and chat. The IM service itself is the
// in-process stand-in io.rong.imlib.IMServer: a fresh backend starts it afresh with the seeded conversations
// (data/conversations.json, read) and asks it for the tokens it hands out.
package com.belnevio.chat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import io.rong.imlib.IMServer;
import io.rong.message.TextMessage;

final class ChatRoutes implements ChatServer.Area {

    private final ChatServer server;

    ChatRoutes(ChatServer server) {
        this.server = server;
        IMServer.reset();
        for (JsonElement e : ChatServer.json(server.read("conversations.json")).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String from = m.get("from").getAsString();
            String to = m.get("to").getAsString();
            IMServer.deliver(from, to, TextMessage.obtain(m.get("text").getAsString()));
            IMServer.markRead(to, from);
        }
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        if (path.equals("/cgi/talk.ashx/rong/tokenASE.json")) {
            int id = Integer.parseInt(ChatServer.decrypt(q.get("uid")).trim());
            if (!server.users.containsKey(id)) return null;
            JsonObject token = new JsonObject();
            token.addProperty("token", IMServer.issueToken(String.valueOf(id)));
            return ChatServer.encrypt(token.toString());
        }
        return null;
    }
}
