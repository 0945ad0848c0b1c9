// Stand-in for RongCloud CallLib's CallSTerminateMessage (io.rong.calllib.message): "a call ended" message body.
package io.rong.calllib.message;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.model.MessageContent;

public class CallSTerminateMessage extends MessageContent {
    /**
     * This is always AUDIO in this stub, while the real message carries the call's type.
     */
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }
}
