/*
 * Draws the meet screens' custom views into real bitmaps, which the NATIVE graphics mode makes
 * possible, and checks pixels and layout state. layout() measures and places a view at a fixed
 * width, with a fixed or content-driven height. CircleImageView and RoundedCornerTransformation
 * are checked at the centre, at an edge inside the shape and at a corner cut away.
 * ShowMoreTextView is checked for capping long text at four lines behind a toggle. WaveView is
 * checked for restarting without doubling its count callbacks.
 */
package com.belnevio.chat.weight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The meet screens' own views as they draw: round heads, rounded avatars, text capped with its "全文" hint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetViewsTest {

    /**
     * The application context is enough here, since these views are only built, laid out and
     * drawn, not attached to a window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void layout(View view, int width, int height) {
        // A positive height is exact. Zero gives UNSPECIFIED so the view takes its content height,
        // which layout then uses.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void headIsCutToACircleAndAvatarCornersAreRounded() {
        CircleImageView head = new CircleImageView(context, null);
        head.setImageDrawable(new ColorDrawable(Color.RED));
        layout(head, 100, 100);
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(shot));
        // At 100 by 100 the circle has radius 50 about (50, 50). (50, 2) lies 48 away, inside the
        // circle, while (3, 3) lies about 66 away and is left transparent.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.RED, shot.getPixel(50, 2));
        assertEquals(0, Color.alpha(shot.getPixel(3, 3)));

        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        // With corner radius 4, the top edge midpoint (50, 0) stays blue, while the very corner
        // (0, 0) is cut to transparent.
        Bitmap avatar = new RoundedCornerTransformation(4)
                .transform(context, BitmapResource.obtain(square, pool), 100, 100).get();
        assertEquals(Color.BLUE, avatar.getPixel(50, 0));
        assertEquals(Color.BLUE, avatar.getPixel(50, 50));
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0)));
    }

    @Test
    public void longTextIsCappedWithTheHintThatOpensAndClosesItAndShortTextIsNot() {
        ShowMoreTextView text = new ShowMoreTextView(context);
        TextView content = text.findViewById(R.id.tv_content);
        View hint = text.findViewById(R.id.tv_hide_show);
        StringBuilder longText = new StringBuilder();
        // Twelve lines, each ending in a newline, are far more than the four-line cap.
        for (int i = 0; i < 12; i++) longText.append("今天去爬山了，风景很好。\n");
        text.setContent(longText);
        layout(text, 600, 0);
        // Pre-draw listeners are fired directly because no frame is drawn in the test; the hint
        // and max-line state asserted next is only in place after they run.
        content.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint toggles the cap: one tap lifts it to Integer.MAX_VALUE and a second restores 4.
        assertEquals(4, content.getMaxLines());
        hint.performClick();
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        hint.performClick();
        assertEquals(4, content.getMaxLines());

        // Short text after long resets the view: the hint is hidden again.
        text.setContent("你好");
        layout(text, 600, 0);
        content.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void wavesRestartedBeforeTheirNextTurnKeepOneBeat() {
        WaveView wave = new WaveView(context);
        // Setting the wave as an activity's content attaches it to a window, where its scheduled
        // work runs on the main looper.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(wave);
        List<Integer> counts = new ArrayList<>();
        wave.setOnCountChangedListener(counts::add);
        // Starting, stopping and starting again before any beat runs must leave a single schedule.
        // After 500 ms the listener has seen exactly 0, 1 and 2, with no repeated or extra counts.
        wave.start();
        wave.stop();
        wave.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(0, 1, 2), counts);
    }
}
