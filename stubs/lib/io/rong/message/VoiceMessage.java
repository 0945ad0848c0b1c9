// Stand-in for RongCloud's VoiceMessage (io.rong.message): a voice clip message body. The app only tells message kinds apart.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Empty here; RongCloud's VoiceMessage carries the clip's uri and duration.
 */
public class VoiceMessage extends MessageContent {
}
