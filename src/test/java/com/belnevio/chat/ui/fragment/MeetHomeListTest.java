/*
 * Tests the home tab of MainActivity against the test server. open() starts the main screen with a
 * user list handed in as JSON, firstPage() fetches that list over HTTP, and row() forces a tall
 * layout so any position's holder can be read. The first test walks through the handed page,
 * avatar loading, pull-to-refresh, paging until the last page, and the row and meet taps. The
 * second hands in nothing and follows the screen's own load through its error state and retry to
 * the empty text. Request counts taken before and after each action show exactly which steps
 * reached the server.
 */
package com.belnevio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.Start;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.ui.activity.MeetOrderActivity;
import com.belnevio.chat.ui.activity.UserDetailActivity;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** The home tab: the handed users, pull to refresh, paging to the last page, empty and error states, opening a user. */
public class MeetHomeListTest extends ServerTest {

    /**
     * Set by open() and used to find the refresh layout and the error/empty container, and to read
     * started activities.
     */
    private MainActivity main;

    /**
     * mainScreen builds MainActivity's intent for user 1 with usersJson as the handed list. The
     * 300 ms pause lets the first binding happen before the list is returned.
     */
    private RecyclerView open(String usersJson) {
        Intent intent = mainScreen(1, usersJson);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> false, 300);
        return main.findViewById(R.id.id_rv_home_user);
    }

    /** Page 1 of the home list as the stand-in answers it, as the searching screen hands it on. */
    private String firstPage() throws Exception {
        // Asks the server for page 1 with count 10, the same query the app itself pages with. The
        // "\\A" delimiter makes Scanner return the whole body as one token.
        try (InputStream in = new URL("http://api.chatapp.example/cgi/api.ashx/UserList_new?uid=1&page=1&count=10")
                .openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static String row(RecyclerView list, int position, int id) {
        // A 1080-wide layout three screens tall lays out all twelve rows.
        // findViewHolderForAdapterPosition gives null for a position with no laid-out view, which
        // would fail the cast.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 3, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 3);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static boolean avatarLoaded(RecyclerView list) {
        // The avatar counts as loaded only when it is a BitmapDrawable not created from
        // ic_placeholder.
        Drawable avatar = ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_iv_img))
                .getDrawable();
        return avatar instanceof BitmapDrawable && shadowOf(avatar).getCreatedFromResId() != R.drawable.ic_placeholder;
    }

    private long listRequests() {
        return server.requests().stream().filter(r -> r.contains("UserList_new")).count();
    }

    /** Lets the app's delayed messages come due as real time passes. */
    private static boolean later() {
        // Always returns true so it can lead an && inside a waitFor condition, advancing 100 ms on
        // each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private void animate() {
        // Two seconds lets the refresh or load-more animation run before the test waits on its
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeShowsUsersReloadsOnPullAndPagesUntilTheLast() throws Exception {
        // Marks user 3 as already sent a request. Row 1 is user 3, so it shows 约会中 and its meet
        // tap only shows a toast, while row 0 shows 免费约 and opens MeetOrderActivity.
        SpUtils.getDefault().putString("spf_receive_phone_str", "[{\"id\":3,\"count\":0}]");
        RecyclerView list = open(firstPage());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("小雨", row(list, 0, R.id.id_tv_nickname));
        assertEquals("22岁", row(list, 0, R.id.id_ct_age));
        assertEquals("163cm", row(list, 0, R.id.id_ct_height));
        // The last row's distance is checked only as 20 to 49 km.
        assertTrue(row(list, 9, R.id.id_tv_km).matches("[2-4][0-9]km"));
        assertEquals("免费约", row(list, 0, R.id.id_tv_meet));
        assertEquals("约会中", row(list, 1, R.id.id_tv_meet));
        // the avatar comes through Glide from the stand-in's image file in place of the placeholder
        assertTrue(waitFor(() -> later() && row(list, 0, R.id.id_tv_nickname) != null && avatarLoaded(list), 5000));

        SmartRefreshLayout refresh = main.findViewById(R.id.id_sf_refresh);
        // A pull sends exactly one more list request and still shows ten users, so the refresh
        // replaces the page instead of appending to it.
        long before = listRequests();
        refresh.autoRefresh();
        animate();
        assertTrue(waitFor(() -> listRequests() == before + 1 && !refresh.isRefreshing(), 3000));
        assertEquals(10, list.getAdapter().getItemCount());

        // Loading more asks for page=2, which adds two users; the last row, position 11, is 小林.
        refresh.autoLoadMore();
        animate();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12, 3000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("UserList_new") && r.contains("page=2")));
        assertEquals("小林", row(list, 11, R.id.id_tv_nickname));
        assertTrue(row(list, 11, R.id.id_tv_km).endsWith("km"));

        // Waiting for loading to settle keeps the count stable. A further load-more then sends no
        // request and adds nothing, because page 2 was the last.
        waitFor(() -> !refresh.isLoading(), 2000);
        long loaded = listRequests();
        refresh.autoLoadMore();
        animate();
        waitFor(() -> false, 300);
        assertEquals(loaded, listRequests());
        assertEquals(12, list.getAdapter().getItemCount());

        // Tapping row 1 opens UserDetailActivity with that row's userId, 3.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("userId", 0));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_rl_meet).performClick();
        assertEquals("已经发送约会请求，请耐心等待", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_rl_meet).performClick();
        assertEquals(MeetOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingHandedLoadsItselfShowingErrorWithRetryThenTheEmptyText() {
        // A handed list with no data and pagetotal 0 makes the screen load page 1 itself. Since
        // that load fails with 500, the error text shows inside fl_change.
        String none = "{\"data\":[],\"page\":1,\"pagetotal\":0}";
        server.setFailing("UserList_new", 500);
        RecyclerView list = open(none);
        View content = main.findViewById(R.id.fl_change);
        assertTrue(waitFor(() -> later() && shows(content, main.getString(R.string.page_state_error)), 3000));
        // Status 0 clears the failure and the server now answers with the same empty page, so
        // tapping the error text retries and shows 暂无数据.
        server.setFailing("UserList_new", 0);
        server.override("UserList_new", none);
        find(content, main.getString(R.string.page_state_error)).performClick();
        assertTrue(waitFor(() -> later() && shows(content, "暂无数据"), 3000));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
