/*
 * Exercises LiveActivity on a screen tall enough for all six entries to lay out as grid children.
 * The open helper sets isVip for user 1, calls LiveActivity.start from a plain activity, builds
 * the screen from the captured intent and waits for six cells. Taps are matched by the name shown
 * in each cell. An allowed tap starts ViewPlayActivity with the entry as a VideoBean; a refused
 * tap shows a common dialog whose text gives the reason. Non-VIP gating reads two SpUtils values:
 * spf_looked_mid_video, a semicolon-terminated list of used views, and spf_looked_live_id_str, a
 * JSON list of watched live ids.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The live list (a screen tall enough to show all six entries): the grid from the stand-in's mid_117.json, the non-VIP gates and the count receiver. */
@Config(qualifiers = "h1000dp")
public class LiveActivityTest extends ServerTest {

    /**
     * isVip is stored on the server record as the string "1" or "0" before sign-in.
     */
    private LiveActivity open(boolean vip) {
        server.user(1).getAsJsonObject("user").addProperty("isVip", vip ? "1" : "0");
        signIn(1);
        // the go-live button's screen (issue 10's NewHiChatFragment) calls start from its activity
        LiveActivity.start(Robolectric.setupActivity(android.app.Activity.class));
        Intent start = nextActivity(0);
        assertEquals(LiveActivity.class.getName(), start.getComponent().getClassName());
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, start).setup().get();
        RecyclerView grid = activity.findViewById(R.id.id_rv_live);
        // Six laid-out children depend on the h1000dp qualifier; on a shorter screen the
        // RecyclerView creates fewer child views and the count never reaches six.
        assertTrue(waitFor(() -> grid.getChildCount() == 6, 3000));
        return activity;
    }

    /** Taps the grid cell showing this live name and returns the entry it holds. */
    private static void tap(RecyclerView grid, String name) {
        // Only laid-out children are searched, and contentEquals compares the shown CharSequence
        // without converting it. A name that no cell shows fails the test with an AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView info = grid.getChildAt(i).findViewById(R.id.tv_info_homeItem);
            if (name.contentEquals(info.getText())) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * The tap must start ViewPlayActivity, and the entry travels in the videoBean extra as a
     * Serializable.
     */
    private VideoBean opened() {
        Intent next = nextActivity(500);
        assertEquals(ViewPlayActivity.class.getName(), next.getComponent().getClassName());
        return (VideoBean) next.getSerializableExtra("videoBean");
    }

    /**
     * The latest dialog must still be showing; its message sits in commondialog_tv.
     */
    private static TextView dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.commondialog_tv);
    }

    @Test
    public void vipOpensAnyEntryOfTheGridInThePlayer() {
        LiveActivity activity = open(true);
        // Three used views already refuse a non-VIP, as the trial test shows, so this open proves
        // the used views do not count against a VIP.
        SpUtils.getDefault().putString("spf_looked_mid_video", "a;b;c;");
        tap(activity.findViewById(R.id.id_rv_live), "糖糖");
        VideoBean video = opened();
        assertEquals(102, video.getLive_id());
        assertEquals("http://live-video.example:25502/zhibovideo_2/2.mp4", video.getVideourl());
    }

    @Test
    public void nonVipIsGatedByUsedViewsAndByEntriesAlreadyWatched() {
        LiveActivity activity = open(false);
        RecyclerView grid = activity.findViewById(R.id.id_rv_live);
        // Id 103 is marked watched, so tapping that entry shows the live_looked text. The box's
        // open-VIP button must dismiss it and start VipActivity.
        SpUtils.getDefault().putString("spf_looked_live_id_str", "[{\"id\":103}]");
        tap(grid, "悠悠");
        assertEquals(activity.getString(R.string.live_looked), dialogText().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_openvip).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(VipActivity.class.getName(), nextActivity(0).getComponent().getClassName());

        // No used views are recorded yet, so an entry not yet watched opens, with live id 104.
        tap(grid, "可可");
        assertEquals(104, opened().getLive_id());

        // four used views are as used up as three
        SpUtils.getDefault().putString("spf_looked_mid_video", "a;b;c;d;");
        // The same entry is now refused with count_not_enough, and closing the box starts nothing.
        tap(grid, "可可");
        assertEquals(activity.getString(R.string.count_not_enough), dialogText().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, nextActivity(0));
    }

    @Test
    public void endOfATrialTellsTheViewsLeft() {
        LiveActivity activity = open(false);
        // One used view out of three leaves 2, so the broadcast's box shows remain_count formatted
        // with 2. After three used views, the same broadcast must switch the text to
        // count_not_enough.
        SpUtils.getDefault().putString("spf_looked_mid_video", "a;");
        activity.sendOrderedBroadcast(new Intent("com.livecount_dimiss"), null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000));
        assertEquals(String.format(activity.getString(R.string.remain_count), 2), dialogText().getText().toString());
        SpUtils.getDefault().putString("spf_looked_mid_video", "a;b;c;");
        activity.sendOrderedBroadcast(new Intent("com.livecount_dimiss"), null);
        assertTrue(waitFor(() -> dialogText().getText().toString()
                .equals(activity.getString(R.string.count_not_enough)), 1000));
    }
}
