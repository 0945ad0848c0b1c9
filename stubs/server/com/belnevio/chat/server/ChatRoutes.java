// Backend stand-in, part of ChatServer: the endpoints of IM token, messages and chat.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class ChatRoutes implements ChatServer.Area {

    private final ChatServer server;

    ChatRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
