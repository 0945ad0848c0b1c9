/*
 * Drives DynamicDetailActivity for post 1 as user 1 and waits until the counts line shows 21
 * browses before acting. One test sends a comment, replies to it by tapping its row, likes and
 * then unlikes, and finally presses back to check the result intent the feed receives. The other
 * test checks that a blank comment is refused without a request and that lastname comes back empty
 * when user 2's lastPresentName is missing. Results are read from the counts line, the comment
 * rows, toasts and the server's request log.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post's detail: browse count, comment, reply, like, and the counts it hands back to the feed. */
public class DynamicDetailActivityTest extends ServerTest {

    private DynamicDetailActivity open() {
        signIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("arg_dynamic_id", 1).putExtra("arg_sex", "F");
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // The browse count of 21 must be on screen before any step runs, so taps never reach a
        // screen that is still loading.
        assertTrue(waitFor(() -> counts(activity).startsWith("浏览 21 "), 3000));
        return activity;
    }

    /**
     * One string holds browses, comments and likes together, so tests match it by prefix,
     * substring or suffix.
     */
    private static String counts(DynamicDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_counts_detail)).getText().toString();
    }

    /**
     * Fills the comment box and taps send; once a comment row has been tapped, the same box sends
     * replies.
     */
    private static void send(DynamicDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.tv_send_comment).performClick();
    }

    @Test
    public void commentReplyAndLikeUpdateTheListAndTheCountsHandedBack() {
        DynamicDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_comment);
        // The text contains &, and the row must show it unchanged.
        send(activity, "好看&开心");
        assertTrue(waitFor(() -> list.getChildCount() == 1 && counts(activity).contains("评论 1 "), 3000));
        assertEquals("好看&开心", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content_detail)).getText().toString());

        // Tapping the row makes it the reply target. The reply appears in that row's reply field
        // after a name and a full-width colon, and the comment count stays at 1.
        list.getChildAt(0).performClick();
        send(activity, "谢谢");
        assertTrue(waitFor(() -> "阿明：谢谢".equals(((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_reply_detail)).getText().toString()), 3000));
        assertTrue(counts(activity).contains("评论 1 "));

        // Like and then unlike: the count goes from 5 to 6 and back to 5, which matches the
        // result's zancount 5 with iszan 0.
        activity.findViewById(R.id.img_zan_detail).performClick();
        assertTrue(waitFor(() -> counts(activity).endsWith("赞 6"), 3000));
        activity.findViewById(R.id.img_zan_detail).performClick();
        assertTrue(waitFor(() -> counts(activity).endsWith("赞 5"), 3000));

        // Back must set result code 200 with the final counts as extras: 1 comment, 5 likes, iszan
        // 0, 21 browses, and lastname from the server data.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("commentcount", -1));
        assertEquals(5, result.getIntExtra("zancount", -1));
        assertEquals(0, result.getIntExtra("iszan", -1));
        assertEquals(21, result.getIntExtra("browsercount", -1));
        assertEquals("玫瑰", result.getStringExtra("lastname"));
    }

    @Test
    public void emptyCommentIsNotSentAndLastNameIsNeverNull() {
        // With the field removed from user 2's data, the returned lastname must be an empty string
        // rather than null.
        server.user(2).getAsJsonObject("user").remove("lastPresentName");
        DynamicDetailActivity activity = open();
        send(activity, "  ");
        waitFor(() -> false, 200);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // After the short pause, the log may hold no request containing /comment?, so the blank
        // text was refused before sending.
        assertEquals(0, server.requests().stream().filter(r -> r.contains("/comment?")).count());
        activity.onBackPressed();
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("lastname"));
    }
}
