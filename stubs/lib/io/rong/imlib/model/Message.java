// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model): a message of a private conversation as one user's
// copy holds it: the other side, the sender, the body and when it was sent.
package io.rong.imlib.model;

public class Message {
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(String targetId, String senderUserId, MessageContent content, long sentTime) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    /** For a private conversation: the other user's id. */
    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
