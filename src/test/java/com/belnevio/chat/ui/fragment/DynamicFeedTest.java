package com.belnevio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.activity.DynamicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dynamics feed: posts from the stand-in, a like, and the counts a post's detail screen hands back. */
public class DynamicFeedTest extends ServerTest {

    private FragmentActivity host;

    private RecyclerView openFeed() {
        signIn(1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DynamicFragment.newInstance(0, true)).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_dynamic);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 3000));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsPostsAndALikeCountsOnce() {
        RecyclerView list = openFeed();
        View row = list.getChildAt(0);
        assertEquals("小雨", text(row, R.id.tv_name_dynamic));
        assertEquals("5", text(row, R.id.tv_zannum));
        assertEquals("20", text(row, R.id.tv_liulannum));
        row.findViewById(R.id.relative_zan_dynamic).performClick();
        assertTrue(waitFor(() -> "6".equals(text(list.getChildAt(0), R.id.tv_zannum)), 3000));
        assertEquals(6, server.user(2).getAsJsonArray("dynamic").get(0).getAsJsonObject().get("zanQty").getAsInt());
        // liked already: a second tap sends nothing
        list.getChildAt(0).findViewById(R.id.relative_zan_dynamic).performClick();
        waitFor(() -> false, 300);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("/zan?")).count());
    }

    @Test
    public void detailResultUpdatesTheRow() {
        RecyclerView list = openFeed();
        list.getChildAt(0).performClick();
        Intent detail = nextActivity(1000);
        assertNotNull(detail);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("arg_dynamic_id", 0));
        Intent result = new Intent().putExtra("commentcount", 3).putExtra("iszan", 1).putExtra("zancount", 9)
                .putExtra("lastname", "玫瑰").putExtra("givepersoncount", 2).putExtra("browsercount", 21);
        shadowOf(host).receiveResult(detail, 200, result);
        assertTrue(waitFor(() -> "3".equals(text(list.getChildAt(0), R.id.tv_commentnum)), 1000));
        assertEquals("9", text(list.getChildAt(0), R.id.tv_zannum));
        assertEquals("21", text(list.getChildAt(0), R.id.tv_liulannum));
    }
}
