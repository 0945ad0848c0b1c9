/*
 * Animates expanding, fading filled circles from the view's centre, each wave living for duration
 * ms. While running, spawnRunnable adds a wave every speed ms and reports a running count. onDraw
 * draws each live wave, drops expired ones and redraws every 10 ms while any remain. A wave's
 * radius and alpha are both computed from its age through the shared interpolator, so changing the
 * interpolator, radii or duration affects waves already on screen. stop ends spawning but lets
 * existing waves finish; reset also clears them.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 波纹View
 */

public class WaveView extends View {


    /**
     * A wave holds only its start time; its size and opacity come from the view's current settings
     * at each draw.
     */
    private class Wave {
        // 波纹开始的时间
        private long startTime = System.currentTimeMillis();

        int getAlpha() {
            // 当前的半径
            float currentRadius = getRadius();

            // 未开始动画前的半径和结束之后的半径
            float initRadius = initialRadius;
            float maxRadius = WaveView.this.maxRadius;

            // 插值器返回值范围是0-1，透明度随之从255降到0
            float interpolated = interpolator.getInterpolation((currentRadius - initRadius) / (maxRadius - initRadius));

            return (int) (255 - interpolated * 255);
        }

        float getRadius() {
            // 时间比例
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            // 开始半径
            float initRadius = initialRadius;
            return initRadius + interpolator.getInterpolation(percent) * (maxRadius - initRadius);
        }

    }

    private float maxRadius;
    private float initialRadius;
    private boolean maxRadiusSet;
    private long duration = 2000;
    /**
     * Interval in ms between spawns, used both as the repost delay and as the throttle in
     * spawnWave.
     */
    private int speed = 500;
    private boolean running;
    private float maxRadiusRate = 0.85f;
    private List<Wave> waves = new ArrayList<>();
    private OnCountListener countListener;
    private OnEndListener endListener;
    private int count = 0;
    private boolean showStroke = false;
    private long lastSpawnTime;

    private Interpolator interpolator;
    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * Reposts itself every speed ms while running. After stop, one pending post may still run, and
     * it only finds running false; a start drops it first.
     */
    private Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                spawnWave();
                postDelayed(spawnRunnable, speed);

                if (countListener != null) {
                    // Reports the current value and then increments it, so after setCount(5) the
                    // listener gets 5, 6, 7 and so on.
                    countListener.onCount(count++);
                }
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interpolator = new LinearInterpolator();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // Semi-transparent white outline, drawn over each wave only when showStroke is set.
        strokePaint.setAlpha(100);
    }

    public void setStyle(Paint.Style style) {
        fillPaint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // Applies only when no explicit maxRadius was given; for example, 400 x 300 at rate
            // 0.85 gives 300 * 0.85 / 2 = 127.5. The rate is read only here, so setMaxRadiusRate
            // takes effect at the next size change.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            // Run directly so the first wave appears at once. The guard and the dropped post of an
            // earlier stop prevent two chains of reposts.
            removeCallbacks(spawnRunnable);
            spawnRunnable.run();
        }
    }

    public void stop() {
        // Waves already spawned keep expanding until their duration ends.
        running = false;
    }

    /**
     * 清理掉所有的波纹
     */
    public void reset() {
        running = false;
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Wave> iterator = waves.iterator();
        while (iterator.hasNext()) {
            Wave wave = iterator.next();
            float radius = wave.getRadius();
            // Expired waves are removed through the iterator, which permits deletion during the
            // loop.
            if (System.currentTimeMillis() - wave.startTime < duration) {
                fillPaint.setAlpha(wave.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
                if (showStroke) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
                }

                // Fires once, when the first wave fades below alpha 120, then clears the listener;
                // with the linear interpolator that is just over half a wave's lifetime.
                if (wave.getAlpha() < 120 && endListener != null) {
                    endListener.onEnd();
                    endListener = null;
                }

            } else {
                iterator.remove();
            }
        }
        // With no waves left the redraw loop stops, and the invalidate in spawnWave restarts it.
        if (waves.size() > 0) {
            // 每隔一段时间重绘
            postInvalidateDelayed(10);
        }
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private void spawnWave() {
        long currentTime = System.currentTimeMillis();
        // Skips a spawn that comes less than speed ms after the last one.
        if (currentTime - lastSpawnTime >= speed) {
            Wave wave = new Wave();
            waves.add(wave);
            invalidate();
            lastSpawnTime = currentTime;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // Null falls back to linear, so the Wave math always has an interpolator to call.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setOnCountChangedListener(OnCountListener countListener) {
        this.countListener = countListener;
    }

    public void setOnEndListener(OnEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnCountListener {
        void onCount(int count);
    }

    public interface OnEndListener {
        void onEnd();
    }

}
