/*
 * Draws a centre bitmap with rings that grow outward from its edge and fade, as a looping ripple.
 * Attributes set the ring colour, the bitmap, the ring count and spacing, and whether it runs from
 * the start. Measuring sizes the view from the bitmap and rings and resets each ring's offset.
 * While running, each draw paints the rings, advances them and schedules the next frame 50 ms
 * later; stop halts the loop and resets the rings.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belnevio.chat.R;

/**
 * 一个能像水波纹一样的View,能够被自定义
 */

public class WaterRippleView extends View {
    /**
     * Per-ring growth in pixels; a negative value delays that ring, which is not drawn until its
     * offset reaches 0.
     */
    private int[] ringOffsets;
    private int ringSpacing;
    private int ringCount;
    private Paint paint;
    private Bitmap centerBitmap;
    private int maxWidth;
    private int viewWidth;
    private int viewHeight;
    private boolean running = false;
    public WaterRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaterRippleView);
        int color = typedArray.getColor(R.styleable.WaterRippleView_ripple1Color, ContextCompat.getColor(context,R.color.colorPrimary));
        Drawable drawable = typedArray.getDrawable(R.styleable.WaterRippleView_ripple4Drawable);
        ringCount = typedArray.getInt(R.styleable.WaterRippleView_ripple3Count, 2);
        ringSpacing = typedArray.getDimensionPixelSize(R.styleable.WaterRippleView_ripple2Spacing, 16);
        running = typedArray.getBoolean(R.styleable.WaterRippleView_ripple5Running,false);
        typedArray.recycle();

        // The drawable attribute must be a bitmap drawable, since its bitmap is what gets drawn.
        centerBitmap =  ((BitmapDrawable)drawable).getBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a bitmap 100 px wide, spacing 16 and count 2 give (50 + 32) * 2 = 164. At that
        // size maxWidth, the room between the bitmap edge and the view edge, is (164 - 100) / 2 =
        // 32.
        int finalSize = (centerBitmap.getWidth()/2 + ringSpacing * ringCount ) * 2;
        viewWidth = resolveSize(finalSize,widthMeasureSpec);
        viewHeight = resolveSize(finalSize, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        maxWidth = (viewWidth - centerBitmap.getWidth())/2;
        initRings();
    }

    private void initRings(){
        ringOffsets = new int[ringCount];
        for (int i=0;i<ringOffsets.length;i++){
            // Staggers the rings evenly. With maxWidth 32 and two rings the offsets are 0 and -16,
            // so the second ring starts half a cycle later; re-measuring restarts them.
            ringOffsets[i] = - (maxWidth /ringCount * i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCenterBitmap(canvas);
        if (running){
            drawRings(canvas);
            postInvalidateDelayed(50);
        }
    }

    private void drawCenterBitmap(Canvas canvas){
        int startLeft = (viewWidth - centerBitmap.getWidth())/2;
        int startTop = (viewHeight - centerBitmap.getHeight())/2;
        canvas.drawBitmap(centerBitmap,startLeft,startTop,null);
    }

    private void drawRings(Canvas canvas){
        for (int offset : ringOffsets){
            if (offset>=0){
                // Stroke width equals the offset while the radius grows by half of it, so the
                // inner edge stays on the bitmap edge as the ring thickens outward. Alpha drops
                // linearly; for example, offset 16 of 32 gives 255 - 127 = 128.
                paint.setStrokeWidth(offset);
                paint.setAlpha(255 - 255 * offset /maxWidth);
                float cx = viewWidth/2;
                float cy = viewHeight/2;
                int radius = centerBitmap.getWidth()/2;
                canvas.drawCircle(cx,cy,radius + offset /2,paint);
            }
        }

        for (int index= 0 ; index<ringOffsets.length;index++){
            // Rings grow 4 px per 50 ms frame. A ring past maxWidth wraps to 0, so every ring
            // keeps cycling.
            ringOffsets[index] += 4;
            if (ringOffsets[index]> maxWidth){
                ringOffsets[index] = 0;
            }
        }
    }


    // action for start and stop the wave
    public void start(){
        running = true;
        postInvalidate();
    }

    public void stop(){
        running =false;
        // Resetting offsets lets a later start begin from the staggered state; the final redraw
        // paints only the bitmap and schedules nothing more.
        initRings();
        postInvalidate();
    }

}
