// Stand-in for RongCloud CallLib's RongCallCommon (io.rong.calllib): the call media types.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }
}
