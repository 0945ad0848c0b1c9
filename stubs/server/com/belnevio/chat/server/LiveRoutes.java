// Backend stand-in, part of ChatServer: the endpoints of live rooms and short videos.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class LiveRoutes implements ChatServer.Area {

    private final ChatServer server;

    LiveRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
