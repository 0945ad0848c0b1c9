// Backend stand-in, part of ChatServer: the endpoints of the background service, robots, free gold and check-in.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class ServiceRoutes implements ChatServer.Area {

    private final ChatServer server;

    ServiceRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
