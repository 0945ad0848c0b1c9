// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model): a received message with its sender and body.
package io.rong.imlib.model;

public class Message {
    private String targetId;
    private MessageContent content;

    /** For a private conversation: the other user's id. */
    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
