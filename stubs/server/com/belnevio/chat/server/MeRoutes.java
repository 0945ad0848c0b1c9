// Backend stand-in, part of ChatServer: the endpoints of profile edits, photos, follows list and the Me tab.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class MeRoutes implements ChatServer.Area {

    private final ChatServer server;

    MeRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
