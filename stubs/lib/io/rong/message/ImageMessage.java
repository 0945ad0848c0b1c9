// Stand-in for RongCloud's ImageMessage (io.rong.message): a picture message body. The app only tells message kinds apart.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
