// Stand-in for RongCloud's RichContentMessage (io.rong.message): a title/text/image message body. The app only tells message kinds apart.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
}
