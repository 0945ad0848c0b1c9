// Stand-in for RongCloud IMLib's MessageContent (io.rong.imlib.model): base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {

    /** The line the conversation list shows for a message of this kind. */
    public String getSummary() {
        return "[消息]";
    }
}
