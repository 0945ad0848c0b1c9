// Backend stand-in, part of ChatServer: the endpoints of VIP, coins, orders, income and withdrawals.
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class MoneyRoutes implements ChatServer.Area {

    private final ChatServer server;

    MoneyRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) {
        return null;
    }
}
