// Stand-in for RongCloud IMKit's UIConversation (io.rong.imkit.model): one row of the conversation list.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final Uri portrait;
    private final MessageContent content;
    private final int unreadCount;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation.ConversationType type, String targetId, String title, Uri portrait,
                          MessageContent content, int unreadCount) {
        this.conversationType = type;
        this.targetId = targetId;
        this.title = title;
        this.portrait = portrait;
        this.content = content;
        this.unreadCount = unreadCount;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    /** The other side's name, or its id while the name is not known. */
    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return portrait;
    }

    public MessageContent getMessageContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public UnreadRemindType getUnreadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
