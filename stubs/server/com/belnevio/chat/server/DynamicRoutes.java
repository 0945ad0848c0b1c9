// Backend stand-in, part of ChatServer: the endpoints of dynamics, comments and the classroom.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class DynamicRoutes implements ChatServer.Area {

    private final ChatServer server;

    DynamicRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
