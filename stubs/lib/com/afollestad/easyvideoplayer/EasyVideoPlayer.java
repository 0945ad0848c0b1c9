// Stand-in for EasyVideoPlayer (com.afollestad.easyvideoplayer, not served): plays a Uri with MediaPlayer on a
// SurfaceView, reports events to the callback and the position every 100 ms while playing. The app turns
// controls and full screen off, so none are drawn.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {
    private MediaPlayer player;
    private SurfaceHolder surface;
    private EasyVideoCallback callback;
    private EasyVideoProgressCallback progressCallback;
    private boolean prepared;
    private boolean autoPlay;
    private int initialPosition;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (progressCallback != null) {
                    progressCallback.onVideoProgressUpdate(getCurrentPosition(), getDuration());
                }
                postDelayed(this, 100);
            }
        }
    };

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView view = new SurfaceView(context);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(view, new LayoutParams(-1, -1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickVideoFrame(EasyVideoPlayer.this);
                }
            }
        });
    }

    public void setSource(Uri source) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (callback != null) {
                    callback.onPrepared(EasyVideoPlayer.this);
                }
                if (initialPosition > 0) {
                    mp.seekTo(initialPosition);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (callback != null) {
                    callback.onBuffering(percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                removeCallbacks(progress);
                if (progressCallback != null) {
                    progressCallback.onVideoProgressUpdate(getDuration(), getDuration());
                }
                if (callback != null) {
                    callback.onCompletion(EasyVideoPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onError(EasyVideoPlayer.this, new Exception("MediaPlayer error " + what + ", " + extra));
                }
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), source);
            if (surface != null) {
                player.setDisplay(surface);
            }
            if (callback != null) {
                callback.onPreparing(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(EasyVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Ignored in this stub, so the view never goes full screen; the library's player uses this
     * setting to switch to full screen during playback.
     */
    public void setAutoFullscreen(boolean autoFullscreen) {
    }

    public void setInitialPosition(int pos) {
        initialPosition = pos;
    }

    /**
     * Empty because this stub draws no play button or seek bar to hide, while the library's player
     * shows such controls until this is called.
     */
    public void disableControls() {
    }

    public boolean isPrepared() {
        return player != null && prepared;
    }

    public boolean isPlaying() {
        return isPrepared() && player.isPlaying();
    }

    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public void start() {
        if (!isPrepared()) {
            return;
        }
        player.start();
        if (callback != null) {
            callback.onStarted(this);
        }
        removeCallbacks(progress);
        post(progress);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        removeCallbacks(progress);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    public void stop() {
        if (isPrepared()) {
            player.stop();
            prepared = false;
        }
        removeCallbacks(progress);
    }

    public void reset() {
        if (player != null) {
            player.reset();
            prepared = false;
        }
        removeCallbacks(progress);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        removeCallbacks(progress);
    }
}
