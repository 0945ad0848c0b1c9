// Stand-in for RongCloud IMKit's RongIM (io.rong.imkit). The IM service is an outside server; this keeps the
// kit's state in memory: connect answers at once, unread counts are 0 unless a test sets them, and messages
// arrive only through the test hook receiveMessage. Callbacks run on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance = new RongIM();
    private static String userIdForRun;

    private RongIMClient.OnReceiveMessageListener receiveListener;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private boolean messageAttachedUserInfo;
    private int unreadCount;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final List<IUnReadMessageObserver> observers = new ArrayList<>();
    private final List<UIConversation> conversations = new ArrayList<>();
    private final List<Runnable> listWatchers = new ArrayList<>();

    /** A fresh kit with empty state (one per process start). */
    public static void init(Context context) {
        RongContext.init(context);
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Test hook: the user id that connect answers with (the token when none is set). */
    public static void setUserIdForRun(String userId) {
        userIdForRun = userId;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(RongIMClient.ErrorCode.TOKEN_EMPTY);
                } else {
                    callback.onSuccess(userIdForRun != null ? userIdForRun : token);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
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

    /** The observer hears the current count once now and again on each change (types: all counted together). */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        observers.add(observer);
        post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(unreadCount);
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    /** Test hook: sets the unread count and tells the observers. */
    public void setUnreadCount(final int count) {
        unreadCount = count;
        post(new Runnable() {
            @Override
            public void run() {
                for (IUnReadMessageObserver observer : new ArrayList<>(observers)) {
                    observer.onCountChanged(count);
                }
            }
        });
    }

    /** Test hook: a message arrives. The conversation list shows it; returns the app listener's answer. */
    public boolean receiveMessage(Message message) {
        putConversation(message);
        return receiveListener != null && receiveListener.onReceived(message, 0);
    }

    /** Records an outgoing message in its conversation (the service itself is not reached). */
    public void sendMessage(Message message) {
        putConversation(message);
    }

    private void putConversation(Message message) {
        UIConversation row = null;
        for (UIConversation c : conversations) {
            if (c.getConversationType() == message.getConversationType()
                    && TextUtils.equals(c.getConversationTargetId(), message.getTargetId())) {
                row = c;
            }
        }
        if (row == null) {
            row = new UIConversation(message.getConversationType(), message.getTargetId());
        }
        conversations.remove(row);
        conversations.add(0, row);
        row.setMessageContent(message.getContent());
        notifyLists();
    }

    public List<UIConversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Cached info, else the app's provider's answer (cached under the id it names). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(info.getUserId(), info);
            }
        }
        return info != null && TextUtils.equals(info.getUserId(), userId) ? info : null;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyLists();
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public boolean isMessageAttachedUserInfo() {
        return messageAttachedUserInfo;
    }

    /** A shown list registers here to be redrawn when conversations or user info change. */
    public void addListWatcher(Runnable watcher) {
        listWatchers.add(watcher);
    }

    public void removeListWatcher(Runnable watcher) {
        listWatchers.remove(watcher);
    }

    private void notifyLists() {
        for (Runnable watcher : new ArrayList<>(listWatchers)) {
            post(watcher);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
