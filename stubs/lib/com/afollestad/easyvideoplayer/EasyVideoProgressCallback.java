// Stand-in for EasyVideoPlayer (com.afollestad.easyvideoplayer, not served): playback position updates.
package com.afollestad.easyvideoplayer;

public interface EasyVideoProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
