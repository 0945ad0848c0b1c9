/*
 * Exercises the dynamics feed fragment against the test server. openFeed() signs in user 1, hosts
 * the fragment and waits for rows, and row() finds a post by its author's name. The tests then
 * check a like reaching the server once, the counts a detail screen returns, the photo, video,
 * profile and reward taps, a gift naming its sender, a failed refresh stopping its spinner, and
 * load-more bringing a second page. The host and fragment are kept in fields so later steps can
 * deliver activity results, reach the refresh layout and call load-more directly.
 */
package com.belnevio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.activity.BigPhotoActivity;
import com.belnevio.chat.ui.activity.DynamicDetailActivity;
import com.belnevio.chat.ui.activity.UserDetailActivity;
import com.belnevio.chat.ui.activity.VideoPlayActivity;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.MyJZVideoPlayerStandard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The dynamics feed: posts from the stand-in, a like, and the counts a post's detail screen hands back. */
public class DynamicFeedTest extends ServerTest {

    /**
     * Set by openFeed() and reused to receive the detail screen's result and to find the refresh
     * layout.
     */
    private FragmentActivity host;
    /**
     * Kept so loadingMoreAddsTheNextPage can call onLoadMore itself.
     */
    private DynamicFragment feed;

    private RecyclerView openFeed() {
        signIn(1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, feed = DynamicFragment.newInstance(0, true)).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_dynamic);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 3000));
        return list;
    }

    /** The row of the post by this author. */
    private static View row(RecyclerView list, String name) {
        // Only rows currently attached to the RecyclerView are searched, so the post must be laid
        // out on screen. Tests look the row up again after each wait, since a list update can
        // rebind or replace row views.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_name_dynamic))) return list.getChildAt(i);
        }
        throw new AssertionError("no post by " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsPostsAndALikeCountsOnce() {
        RecyclerView list = openFeed();
        View row = row(list, "小雨");
        // 小雨's post starts with 5 likes and 20 views.
        assertEquals("5", text(row, R.id.tv_zannum));
        assertEquals("20", text(row, R.id.tv_liulannum));
        row.findViewById(R.id.relative_zan_dynamic).performClick();
        assertTrue(waitFor(() -> "6".equals(text(row(list, "小雨"), R.id.tv_zannum)), 3000));
        // The like reached the server too: zanQty of user 2's first post is now 6, so that is the
        // post shown in this row.
        assertEquals(6, server.user(2).getAsJsonArray("dynamic").get(0).getAsJsonObject().get("zanQty").getAsInt());
        // liked already: a second tap sends nothing
        row(list, "小雨").findViewById(R.id.relative_zan_dynamic).performClick();
        // A condition that is never true just lets 300 ms pass, giving a second like request time
        // to appear before the requests are counted.
        waitFor(() -> false, 300);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("/zan?")).count());
    }

    @Test
    public void detailResultUpdatesTheRow() {
        RecyclerView list = openFeed();
        row(list, "小雨").performClick();
        Intent detail = nextActivity(1000);
        assertNotNull(detail);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post's id, 1, goes to DynamicDetailActivity as arg_dynamic_id.
        assertEquals(1, detail.getIntExtra("arg_dynamic_id", 0));
        Intent result = new Intent().putExtra("commentcount", 3).putExtra("iszan", 1).putExtra("zancount", 9)
                .putExtra("lastname", "玫瑰").putExtra("givepersoncount", 2).putExtra("browsercount", 21);
        // The result comes back with code 200. Only the comment, like and view counts are checked
        // below, each replacing the row's old value: likes 5 to 9, views 20 to 21, comments to 3.
        shadowOf(host).receiveResult(detail, 200, result);
        assertTrue(waitFor(() -> "3".equals(text(row(list, "小雨"), R.id.tv_commentnum)), 1000));
        assertEquals("9", text(row(list, "小雨"), R.id.tv_zannum));
        assertEquals("21", text(row(list, "小雨"), R.id.tv_liulannum));
    }

    @Test
    public void rowsOpenPhotosVideoProfileAndReward() {
        RecyclerView list = openFeed();
        View photoRow = row(list, "小雨");
        ((RecyclerView) photoRow.findViewById(R.id.rv_gridimage_dynamic)).getChildAt(0)
                .findViewById(R.id.img_item).performClick();
        // The first image of the post's grid opens BigPhotoActivity, with the post's image URLs in
        // arg_imgurls.
        Intent photo = nextActivity(1000);
        assertEquals(BigPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://i-1.chatapp.example/cgqz/3.jpg", photo.getStringArrayListExtra("arg_imgurls").get(0));

        // 晓晓's post is the video post. Its picture passes the URL in arg_video_url, and building
        // VideoPlayActivity from that intent shows the player loading the same URL.
        row(list, "晓晓").findViewById(R.id.img_video_picture).performClick();
        Intent video = nextActivity(1000);
        assertEquals("http://i-1.chatapp.example/video/sunset.mp4", video.getStringExtra("arg_video_url"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        assertEquals("http://i-1.chatapp.example/video/sunset.mp4",
                ((MyJZVideoPlayerStandard) player.findViewById(R.id.videoplayer)).getCurrentUrl());

        // On 小雨's row the avatar opens UserDetailActivity, and the reward text opens a GiftDialog.
        photoRow.findViewById(R.id.img_head_dynamic).performClick();
        Intent profile = nextActivity(1000);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());

        photoRow.findViewById(R.id.tv_reward_dynamic).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
    }

    @Test
    public void giftOnAPostWithNoGiftYetNamesTheSender() {
        server.user(2).getAsJsonObject("user").remove("lastPresentName"); // no one has sent her a gift
        RecyclerView list = openFeed();
        row(list, "小雨").findViewById(R.id.tv_reward_dynamic).performClick();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        ViewPager pages = gifts.findViewById(R.id.vp_giftsfrag);
        // The gift pages arrive asynchronously, so the dialog is only used once its pager has an
        // adapter.
        assertTrue(waitFor(() -> pages.getAdapter() != null, 3000));
        // The face button sends the gift. The row's gift line then starts with the signed-in
        // sender's name 阿明 followed by "...".
        gifts.findViewById(R.id.toolbox_iv_face).performClick();
        assertTrue(waitFor(() -> text(row(list, "小雨"), R.id.tv_songgiftdetail).startsWith("阿明..."), 3000));
        // Closes the dialog so it does not outlive the test.
        gifts.dismiss();
    }

    @Test
    public void failedRefreshStopsSpinning() {
        openFeed();
        SmartRefreshLayout refresh = host.findViewById(R.id.refreshLayout_dynamic);
        refresh.setRefreshHeader(new ClassicsHeader(host)); // the header a pull shows (the feed's layout names none)
        // From here on, every FriendDynamic request answers with status 500.
        server.setFailing("FriendDynamic", 500);
        refresh.autoRefresh();
        // Each poll idles the main looper for 100 ms so the refresh animation and delayed
        // callbacks advance. Two requests means the opening load plus the pulled refresh, and
        // state None means the spinner stopped after the failure.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server.requests().stream().filter(r -> r.contains("FriendDynamic")).count() == 2
                    && refresh.getState() == RefreshState.None;
        }, 5000));
    }

    @Test
    public void loadingMoreAddsTheNextPage() {
        // Ten copies of user 2's first post, ids 10 to 19, are added to user 4's posts. deepCopy
        // keeps each copy apart from the template and from the others, so setting id and userId
        // changes only that copy.
        JsonArray posts = server.user(4).getAsJsonArray("dynamic");
        for (int id = 10; id < 20; id++) {
            JsonObject post = server.user(2).getAsJsonArray("dynamic").get(0).getAsJsonObject().deepCopy();
            post.addProperty("id", id);
            post.addProperty("userId", 4);
            posts.add(post);
        }
        RecyclerView list = openFeed();
        // The feed now has twelve posts, and the first page shows ten of them.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = host.findViewById(R.id.refreshLayout_dynamic);
        feed.onLoadMore(refresh); // as the refresh layout calls it when pulled up at the end
        // The second page adds the remaining two, for twelve in all.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12, 3000));
    }
}
