/*
 * A JZVideoPlayerStandard subclass that plays without saving progress. It hides the time,
 * progress, fullscreen, retry and start controls each time the parent updates control visibility.
 * It also reports preparation and completion to an optional listener before the parent handles
 * each of those events.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    /**
     * Optional, so it stays null until setOnVideoPlayListener is called, and setting it to null
     * again stops the callbacks.
     */
    private VideoPlayListener playListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Set after super.init so this value replaces whatever super.init assigned.
        SAVE_PROGRESS = false;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // The hiding runs after super.setAllControlsVisiblity, so these visibility settings are the last ones applied.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);

        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);

        // The start button is hidden along with the retry controls, so the user has no on-screen
        // button to tap for play or retry.
        mRetryBtn.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {

        // The listener runs before super.onPrepared(), so it is notified before the parent's own
        // prepared handling.
        if (playListener != null) {
            playListener.onVideoPrepared();
        }
        super.onPrepared();
    }

    @Override
    public void onAutoCompletion() {

        // Same order as onPrepared(): the callback runs first, then super.onAutoCompletion().
        if (playListener != null) {
            playListener.onVideoCompleted();
        }
        super.onAutoCompletion();
    }

    public void setOnVideoPlayListener(VideoPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Callers implement this to learn when a clip is ready and when it has played to the end on
     * its own.
     */
    public interface VideoPlayListener {
        void onVideoPrepared();

        void onVideoCompleted();
    }
}
