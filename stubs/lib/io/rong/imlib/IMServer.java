// Stand-in for the RongCloud IM service (the outside server the kit talks to), held in process: the tokens that
// the app's backend had issued for its users, and each user's private conversations with their messages and
// unread counts. The backend stand-in issues tokens (issueToken) and seeds conversations; a test or a run
// delivers a message from another user with deliver(...). The connected kit (RongIM) hears every delivery.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class IMServer {

    /** The kit side of a connected user. */
    public interface Client {
        void onDelivered(Message message);
    }

    /** One user's conversation with another: its messages, oldest first, and how many are unread. */
    public static final class Chat {
        public final String targetId;
        public final List<Message> messages = new ArrayList<>();
        public int unread;

        Chat(String targetId) {
            this.targetId = targetId;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Map<String, Chat>> chats = new HashMap<>();
    private static final Map<String, Client> clients = new HashMap<>();
    private static long lastTime;

    private IMServer() {
    }

    /** Forgets every token, conversation and connection (a fresh service). */
    public static synchronized void reset() {
        tokens.clear();
        chats.clear();
        clients.clear();
    }

    /** A new token for this user, as the app's backend asks the service for one. */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user a token was issued to, or null for a token the service never issued. */
    public static synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static synchronized void connect(String userId, Client client) {
        clients.put(userId, client);
    }

    /**
     * Stores a message from one user to another in both sides' conversations (unread for the receiver) and
     * hands the receiver's copy to the receiver's kit if it is connected.
     */
    public static void deliver(String fromId, String toId, MessageContent content) {
        Message received;
        Client client;
        synchronized (IMServer.class) {
            long now = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            chat(fromId, toId).messages.add(new Message(toId, fromId, content, now));
            Chat in = chat(toId, fromId);
            received = new Message(fromId, fromId, content, now);
            in.messages.add(received);
            in.unread++;
            client = clients.get(toId);
        }
        if (client != null) {
            client.onDelivered(received);
        }
    }

    /** This user's conversations, the latest first. */
    public static synchronized List<Chat> chats(String userId) {
        List<Chat> list = new ArrayList<>(userChats(userId).values());
        list.sort((a, b) -> Long.compare(last(b), last(a)));
        return list;
    }

    public static synchronized Chat chat(String userId, String targetId) {
        Map<String, Chat> map = userChats(userId);
        Chat t = map.get(targetId);
        if (t == null) {
            t = new Chat(targetId);
            map.put(targetId, t);
        }
        return t;
    }

    /** Marks the conversation read; false if nothing was unread. */
    public static synchronized boolean markRead(String userId, String targetId) {
        Chat chat = chat(userId, targetId);
        boolean had = chat.unread > 0;
        chat.unread = 0;
        return had;
    }

    /** The user's unread messages in conversations of the given types (all are private here). */
    public static synchronized int unread(String userId, Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation.ConversationType type : types) {
            if (type == Conversation.ConversationType.PRIVATE) {
                for (Chat t : userChats(userId).values()) {
                    count += t.unread;
                }
            }
        }
        return count;
    }

    private static Map<String, Chat> userChats(String userId) {
        Map<String, Chat> map = chats.get(userId);
        if (map == null) {
            map = new LinkedHashMap<>();
            chats.put(userId, map);
        }
        return map;
    }

    private static long last(Chat t) {
        return t.messages.isEmpty() ? 0 : t.messages.get(t.messages.size() - 1).getSentTime();
    }
}
