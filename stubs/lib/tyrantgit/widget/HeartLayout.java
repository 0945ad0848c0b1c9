// Stand-in for HeartLayout (tyrantgit.widget, not served): addHeart(color) puts a small heart of that colour at
// the bottom centre, which drifts up while fading out for 3 s and is then removed.
package tyrantgit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HeartLayout extends RelativeLayout {
    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The heart rises in a straight line by 80% of the layout's height in this stub, unlike
        // the library's HeartLayout, which moves each heart along a randomly curved path.
        heart.animate()
                .translationY(-getHeight() * 0.8f)
                .alpha(0f)
                .setDuration(3000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.3f);
            path.cubicTo(w * 0.2f, -h * 0.1f, -w * 0.3f, h * 0.45f, w / 2, h * 0.95f);
            path.cubicTo(w * 1.3f, h * 0.45f, w * 0.8f, -h * 0.1f, w / 2, h * 0.3f);
            canvas.drawPath(path, paint);
        }
    }
}
