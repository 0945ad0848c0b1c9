// Stand-in for RongCloud IMKit's RongIM (io.rong.imkit): the kit's client side, working against the in-process
// service stand-in (io.rong.imlib.IMServer). connect accepts only a token the service issued; the connected user's
// conversations, unread counts and user infos live here, and every change is told to the unread observers and the
// kit's own screens on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM implements IMServer.Client {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance = new RongIM();

    private String userId;
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private UserInfoProvider userInfoProvider;
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new HashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    /** A fresh kit with empty state (one per process start). */
    public static void init(Context context) {
        RongContext.init(context);
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** onSuccess(userId) for a token the service issued, onTokenIncorrect for any other; on the main thread. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM kit = instance;
        post(new Runnable() {
            @Override
            public void run() {
                String user = IMServer.userOf(token);
                if (user == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                kit.userId = user;
                IMServer.connect(user, kit);
                callback.onSuccess(user);
                kit.changed();
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.changed();
    }

    /** Opens the app's chat screen the kit's way: ACTION_VIEW rong://pkg/conversation/type?targetId=&title=. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The observer hears the unread count of these types now and after every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        observers.put(observer, types);
        post(new Runnable() {
            @Override
            public void run() {
                if (observers.containsKey(observer)) {
                    observer.onCountChanged(unread(observers.get(observer)));
                }
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
        changed();
    }

    /** Messages carry no user info in the stand-in service: names come from the provider. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    /** Sends a message from the connected user to targetId (a private conversation). */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (userId != null) {
            IMServer.deliver(userId, targetId, content);
            changed();
        }
    }

    // ---- what the kit's own screens use ----

    public String getCurrentUserId() {
        return userId;
    }

    /** The cached info of a user; the provider is asked once for one not cached yet. Null while unknown. */
    public UserInfo getUserInfo(String id) {
        UserInfo info = userInfos.get(id);
        if (info == null && userInfoProvider != null && asked.add(id)) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null) {
                userInfos.put(info.getUserId(), info);
            }
            info = userInfos.get(id);
        }
        return info;
    }

    /** The connected user's conversations of the shown types, the latest first. */
    public List<UIConversation> getConversationList() {
        List<UIConversation> list = new ArrayList<>();
        if (userId == null) {
            return list;
        }
        for (IMServer.Chat chat : IMServer.chats(userId)) {
            UserInfo info = getUserInfo(chat.targetId);
            MessageContent last = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1).getContent();
            list.add(new UIConversation(Conversation.ConversationType.PRIVATE, chat.targetId,
                    info != null ? info.getName() : chat.targetId, info != null ? info.getPortraitUri() : null,
                    last, chat.unread));
        }
        return list;
    }

    public List<Message> getMessages(String targetId) {
        return userId == null ? new ArrayList<Message>() : new ArrayList<>(IMServer.chat(userId, targetId).messages);
    }

    /** Marks a conversation read (its screen shows it). */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        if (userId != null && IMServer.markRead(userId, targetId)) {
            changed();
        }
    }

    /** r runs on the main thread after every change (message, read, user info). */
    public void addChangeListener(Runnable r) {
        listeners.add(r);
    }

    public void removeChangeListener(Runnable r) {
        listeners.remove(r);
    }

    @Override
    public void onDelivered(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
                changed();
            }
        });
    }

    private int unread(Conversation.ConversationType[] types) {
        return userId == null ? 0 : IMServer.unread(userId, types);
    }

    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e
                        : new ArrayList<>(observers.entrySet())) {
                    e.getKey().onCountChanged(unread(e.getValue()));
                }
                for (Runnable r : new ArrayList<>(listeners)) {
                    r.run();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
