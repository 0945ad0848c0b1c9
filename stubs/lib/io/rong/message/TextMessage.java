// Stand-in for RongCloud's TextMessage (io.rong.message): a text message body. The app only tells message kinds apart.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
}
