package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    private VideoPlayListener playListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void c(Context context) {
        super.c(context);

        // Set after super.c so this value replaces whatever super.c assigned.
        this.x = false;
    }

    @Override
    public void a(int screen, int posterImageId, int fullId, int screenShotBtnId, int backButtonId, int textTitleId, int batteryLevelId) {
        // The hiding runs after super.a, so these visibility settings are the last ones applied.
        super.a(screen, posterImageId, fullId, screenShotBtnId, backButtonId, textTitleId, batteryLevelId);

        as.setVisibility(View.GONE);
        K.setVisibility(View.GONE);
        M.setVisibility(View.GONE);
        N.setVisibility(View.GONE);
        L.setVisibility(View.GONE);
        as.setVisibility(View.GONE);

        aD.setVisibility(View.GONE);
        aE.setVisibility(View.GONE);
        J.setVisibility(View.GONE);
    }

    @Override
    public void g() {

        // The listener is optional; when present, it is called before the superclass handling
        // runs.
        if (playListener != null) {
            playListener.initBackAndTitle();
        }
        super.g();
    }

    @Override
    public void o() {

        // Same order as g(): the callback runs first, then super.o().
        if (playListener != null) {
            playListener.getTopActivityName();
        }
        super.o();
    }

    public void setOnVideoPlayListener(VideoPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Both callbacks return nothing and run only for their side effects.
     */
    public interface VideoPlayListener {
        void initBackAndTitle();

        void getTopActivityName();
    }
}
