/*
 * Plays ViewPlayActivity on the first live entry and checks the room overlay shown above the
 * video. Robolectric plays no media, so clip() registers a duration for each URL. Frame callbacks
 * are paused before each test, and run() steps the looper clock and real time together. open()
 * sets the user's VIP flag, signs in and launches through ViewPlayActivity.start, recording each
 * controller so closeRooms() can destroy any room a test left open. VIP users play the entry's own
 * video; others get one trial clip recorded in SpUtils and leave when it ends.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.live.adapter.AudienceAdapter;
import com.belnevio.chat.live.bean.BarrageBean;
import com.belnevio.chat.live.bean.LookedItemBean;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.live.fragment.LiveDialogFragment;
import com.belnevio.chat.live.fragment.LiveRoomFragment;
import com.belnevio.chat.live.fragment.LiveViewFragment;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tyrantgit.widget.HeartLayout;

/** The player screen: the entry's video (or the trial clip) under the live room overlay. */
public class ViewPlayActivityTest extends ServerTest {

    private final List<ActivityController<ViewPlayActivity>> opened = new ArrayList<>();

    /** The clip at url lasts durationMs (Robolectric's MediaPlayer plays no bytes, so the test gives each its length). */
    private static void clip(String url, int durationMs) {
        // The shadow player looks clips up by data source, so the URL must match exactly the one
        // the activity later sets; the second MediaInfo argument is the preparation delay in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    /** The first entry of the stand-in's live list. */
    private static VideoBean entry() throws IOException {
        // The list is read straight from disk, relative to the working directory, not fetched over
        // the network.
        String list = new String(Files.readAllBytes(Paths.get("stubs/server/data/new_json/mid_117.json")), StandardCharsets.UTF_8);
        return GsonUtils.fromJsonToList(list, VideoBean.class).get(0);
    }

    private ActivityController<ViewPlayActivity> open(VideoBean video, boolean vip) {
        // The VIP flag is written as the string "1" or "0" on the server's user record before
        // signing in.
        server.user(1).getAsJsonObject("user").addProperty("isVip", vip ? "1" : "0");
        signIn(1);
        // start() runs from a throwaway Activity so that the test gets the exact Intent it builds,
        // extras included.
        ViewPlayActivity.start(Robolectric.setupActivity(android.app.Activity.class), video);
        Intent start = nextActivity(0);
        ActivityController<ViewPlayActivity> controller = Robolectric.buildActivity(ViewPlayActivity.class, start).setup();
        opened.add(controller);
        // One second on the main looper lets the overlay's dialog and its first posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /**
     * Frames run only as the test moves the clock: the room's hearts would otherwise run it on and on. The
     * room's timers work in real time, so run() moves the clock a little at each real step.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Rooms left open would go on posting their timers' work into the next test. */
    @After
    public void closeRooms() {
        for (ActivityController<ViewPlayActivity> controller : opened) {
            // Destroy runs only for rooms a test did not already destroy itself.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private static EasyVideoPlayer player(ViewPlayActivity activity) {
        return activity.findViewById(R.id.id_ep_player);
    }

    @Test
    public void vipWatchesTheEntryUnderTheRoomAndComesBackWhereHeLeft() throws Exception {
        VideoBean video = entry();
        clip(video.getVideourl(), 60000);
        ActivityController<ViewPlayActivity> controller = open(video, true);
        ViewPlayActivity activity = controller.get();
        // The video fragment fills fl_view_play; the overlay is a separate DialogFragment found by
        // tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_view_play) instanceof LiveViewFragment);
        DialogFragment overlay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveDialogFragment");
        assertTrue(overlay.getDialog().isShowing());
        ViewPager pager = overlay.getDialog().findViewById(R.id.viewpager);
        // The overlay opens on page 1, the room; page 0 is the blank page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(overlay.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LiveRoomFragment));
        assertEquals(video.getLive_name(),
                ((TextView) overlay.getDialog().findViewById(R.id.id_tv_live_name)).getText().toString());

        assertTrue(player(activity).isPlaying());
        // With a 60 s clip, 5 s of looper time puts the position at 5000 ms or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int left = player(activity).getCurrentPosition();
        assertTrue(left >= 5000);
        // swiping to the blank page clears the screen; back leaves the room
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        overlay.getDialog().onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // VIP plays the entry itself and uses no trial view
        assertEquals("", SpUtils.getDefault().getString("spf_looked_mid_video", ""));

        ViewPlayActivity again = open(video, true).get();
        assertTrue(player(again).isPlaying());
        // The reopened room resumes near left instead of starting at 0, so within 3 s its position
        // reaches left.
        assertTrue(run(() -> player(again).getCurrentPosition() >= left, 3000));
    }

    @Test
    public void nonVipWatchesOneTrialClipAndIsSentBackWhenItEnds() throws IOException {
        VideoBean video = entry();
        String second = "http://short-video.example/short_video/9.mp4";
        clip(second, 3000);
        // One trial URL is already recorded; entries end with ';'.
        SpUtils.getDefault().putString("spf_looked_mid_video", "http://short-video.example/short_video/4.mp4;");
        // One live id is already in the looked list.
        SpUtils.getDefault().putString("spf_looked_live_id_str", "[{\"id\":7}]");
        ViewPlayActivity activity = open(video, false).get();
        // The new trial URL is appended with its own ';' after the earlier one.
        assertEquals("http://short-video.example/short_video/4.mp4;" + second + ";",
                SpUtils.getDefault().getString("spf_looked_mid_video", ""));
        List<LookedItemBean> looked = GsonUtils.fromJsonToList(
                SpUtils.getDefault().getString("spf_looked_live_id_str", ""), LookedItemBean.class);
        // The entry's live id goes last: 1 earlier + 1 new = 2 entries.
        assertEquals(video.getLive_id(), looked.get(looked.size() - 1).getId());
        assertEquals(2, looked.size());
        assertTrue(player(activity).isPlaying());
        assertFalse(activity.isFinishing());

        // The trial clip lasts 3000 ms, so 3 s of looper time ends it, and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        // Exactly one com.livecount_dimiss broadcast is sent on the way out.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.livecount_dimiss".equals(i.getAction())).count());
    }

    @Test
    public void roomRunsBarrageGiftsHeartsClockAndMessages() throws Exception {
        VideoBean video = entry();
        // A ten-minute clip, so playback does not end during the test.
        clip(video.getVideourl(), 600000);
        ActivityController<ViewPlayActivity> controller = open(video, true);
        ViewPlayActivity activity = controller.get();
        Dialog room = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveDialogFragment")).getDialog();
        assertEquals(String.valueOf(video.getCharm_num()), text(room, R.id.id_tv_charm_num));
        assertEquals(String.valueOf(video.getHot_size()), text(room, R.id.id_tv_audience_num));
        int audience = ((RecyclerView) room.findViewById(R.id.id_rv_audience)).getAdapter().getItemCount();
        // The audience list shows between 1 and 10 viewers.
        assertTrue(audience >= 1 && audience <= 10);

        // barrage: 20 lines from a danmu asset, then 0-2 more each second; a gift line raises a banner
        ListView barrage = room.findViewById(R.id.lvmessage);
        // lines is taken before the clock moves, so the growth check below compares against it.
        int lines = barrage.getAdapter().getCount();
        assertTrue(lines >= 20);
        LinearLayout gifts = room.findViewById(R.id.llgiftcontent);
        // run() allows up to 20 s for a gift line to raise a banner.
        assertTrue(run(() -> gifts.getChildCount() > 0, 20000));
        assertTrue(run(() -> barrage.getAdapter().getCount() > lines, 5000));
        View banner = gifts.getChildAt(0);
        // Each banner is tagged with its sender's name, which must match its username text.
        Object sender = banner.getTag();
        assertTrue(((TextView) banner.findViewById(R.id.giftNum)).getText().toString().matches("x\\d+"));
        assertEquals(sender, ((TextView) banner.findViewById(R.id.username)).getText().toString());
        // banners slide out (3 s after their last gift, or to make room) and leave the container
        List<View> shown = new ArrayList<>();
        // The banners are copied out first, because leaving changes the container's children.
        for (int i = 0; i < gifts.getChildCount(); i++) shown.add(gifts.getChildAt(i));
        // A banner counts as gone once its parent is no longer the container.
        assertTrue(run(() -> shown.stream().anyMatch(v -> v.getParent() != gifts), 15000));

        HeartLayout hearts = room.findViewById(R.id.id_heart_layout);
        int before = hearts.getChildCount();
        room.findViewById(R.id.id_iv_love).performClick();
        // A tap adds exactly one heart view at once, before the clock moves.
        assertEquals(before + 1, hearts.getChildCount());

        String time = text(room, R.id.tvtime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 s the room clock shows a new text.
        assertFalse(time.equals(text(room, R.id.tvtime)));

        room.findViewById(R.id.id_iv_chat).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.llinputparent).getVisibility());
        // The keyboard is shown by posted work, so 200 ms are advanced before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(keyboard().isSoftInputVisible());
        ((EditText) room.findViewById(R.id.etInput)).setText("主播好美");
        room.findViewById(R.id.sendInput).performClick();
        assertFalse(keyboard().isSoftInputVisible());
        // The sent line is the last barrage item, with the signed-in user's name as its sender.
        BarrageBean sent = (BarrageBean) barrage.getAdapter().getItem(barrage.getAdapter().getCount() - 1);
        assertEquals("阿明", sent.getPeople());
        assertEquals("主播好美", sent.getInfo());

        // the viewer's own gift from the picker shows as his banner
        room.findViewById(R.id.id_iv_gift).performClick();
        // The gift picker is a GridView, the first child of the dialog's content view.
        GridView picker = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(16, picker.getAdapter().getCount());
        // Picking position 13 of 16 sends one gift: the viewer's own banner, found by his name as
        // tag, shows x1, and the picker closes.
        picker.performItemClick(null, 13, 13);
        View mine = gifts.findViewWithTag("阿明");
        assertEquals("x1", ((TextView) mine.findViewById(R.id.giftNum)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        room.findViewById(R.id.id_tv_openvip).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity(0).getComponent().getClassName());

        room.findViewById(R.id.id_iv_close).performClick();
        assertTrue(activity.isFinishing());
        // The clock view is kept before destroy, so its text can be read after the room is gone.
        TextView clock = room.findViewById(R.id.tvtime);
        controller.pause().stop().destroy();
        // the clock stops with the room
        String stopped = clock.getText().toString();
        // Two more seconds leave the text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(stopped, clock.getText().toString());
    }

    @Test
    public void roomRestoredAfterRotationStillSwipesToTheBlankPage() throws Exception {
        VideoBean video = entry();
        clip(video.getVideourl(), 60000);
        ActivityController<ViewPlayActivity> controller = open(video, true);
        Bundle state = new Bundle();
        // Saving state and then destroying acts like a rotation; the new controller is set up from
        // the same Intent and the saved Bundle.
        controller.pause().stop().saveInstanceState(state).destroy();
        ActivityController<ViewPlayActivity> again = Robolectric.buildActivity(ViewPlayActivity.class, controller.getIntent()).setup(state);
        // Added so that closeRooms() destroys the restored room too.
        opened.add(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the restored overlay's pager hands back its saved pages
        DialogFragment restored = (DialogFragment) again.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveDialogFragment).findFirst().get();
        ViewPager pager = restored.getDialog().findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void audienceRowReboundFurtherDownLosesItsRankBadge() {
        // The adapter is tested alone: a plain Activity gives it a context, and a FrameLayout
        // serves as the parent.
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        // Four viewers; binding position 0 loads a rank badge.
        AudienceAdapter adapter = new AudienceAdapter(activity, Arrays.asList(1, 2, 3, 4));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView badge = holder.itemView.findViewById(R.id.id_grade);
        adapter.onBindViewHolder(holder, 0);
        // The badge image arrives later, so the test waits up to 3 s for it.
        assertTrue(waitFor(() -> badge.getDrawable() != null, 3000));
        // scrolled along, the same holder shows the fourth viewer, who has no rank
        adapter.onBindViewHolder(holder, 3);
        // 300 ms lets any late image load for the earlier binding land before the check.
        waitFor(() -> false, 300);
        assertNull(badge.getDrawable());
    }

    /**
     * Each round moves the looper 50 ms, checks the condition, then sleeps 50 ms of real time;
     * waited counts looper time only, so 20000 ms allows 400 rounds.
     */
    private static boolean run(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        for (long waited = 0; waited < timeoutMs; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked right after each clock step, before the sleep, so a met
            // condition returns without sleeping.
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static ShadowInputMethodManager keyboard() {
        // The shadow tracks show and hide calls, which isSoftInputVisible reports.
        return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private static String text(Dialog room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
