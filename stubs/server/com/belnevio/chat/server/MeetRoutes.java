// Backend stand-in, part of ChatServer: the endpoints of home list, profiles, follows, black list and gifts.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class MeetRoutes implements ChatServer.Area {

    private final ChatServer server;

    MeetRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
