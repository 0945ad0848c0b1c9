/*
 * Drives PublishFriendsActivity with Robolectric against the ServerTest backend, finding and
 * acting on its views by id after signIn(1). The first test starts from the feed fragment. The
 * Intent its publish button fires opens this screen, and the result travels back into the feed, so
 * the new row and the server's stored post can both be checked. The other tests cover an empty
 * post, a failing reply, removing a picked picture through BigPhotoActivity's result, the exit
 * dialog for a draft, and the visibility returned by SelKejianActivity.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.fragment.DynamicFragment;
import com.belnevio.chat.weight.ExitEditDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Publishing a post from the feed: pictures picked and removed, the upload, its validation and the draft guard. */
public class PublishFriendsActivityTest extends ServerTest {

    /**
     * setup() runs create, start, post-create and resume, so the returned activity already has its
     * views and adapters in place.
     */
    private PublishFriendsActivity open(Intent intent) {
        return Robolectric.buildActivity(PublishFriendsActivity.class, intent).setup().get();
    }

    /** Taps the add tile and answers the picker with n image files. */
    private void pick(PublishFriendsActivity activity, int n) throws Exception {
        pick(activity, activity.findViewById(R.id.rv_photo_pfriends), n);
    }

    @Test
    public void postWithTwoPicturesShowsInTheFeed() throws Exception {
        signIn(1);
        // A bare FragmentActivity hosts the feed fragment, so the test can catch the Intent the
        // publish button starts and later hand the result back to it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DynamicFragment.newInstance(0, true)).commitNow();
        RecyclerView feed = host.findViewById(R.id.rv_dynamic);
        // The feed shows two posts first; the later count of three is measured against this.
        assertTrue(waitFor(() -> feed.getChildCount() == 2, 3000));
        host.findViewById(R.id.img_publish).performClick();
        Intent publish = nextActivity(1000);

        // The captured Intent opens the screen, so the result sent back later answers that same
        // request.
        PublishFriendsActivity activity = open(publish);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("周末去爬山");
        pick(activity, 2);
        // Two picked pictures plus the add tile: 2 + 1 = 3 grid items.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_photo_pfriends)).getAdapter().getItemCount());
        activity.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(activity::isFinishing, 3000));
        // Success is reported twice: by result code 200 and by the extra_success flag in the
        // result Intent.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_success", false));

        // Handing back the same Intent routes the result to the fragment that asked, after which
        // the feed is expected to grow to three rows with the new post first.
        shadowOf(host).receiveResult(publish, 200, shadowOf(activity).getResultIntent());
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 3, 3000));
        View row = feed.getChildAt(0);
        assertEquals("阿明", ((TextView) row.findViewById(R.id.tv_name_dynamic)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_gridimage_dynamic)).getAdapter().getItemCount());
        // The stored post keeps all its picture URLs in one string joined by '|', so two uploads
        // split into two parts.
        String pictures = server.user(1).getAsJsonArray("dynamic").get(0).getAsJsonObject().get("pictureUrl").getAsString();
        assertEquals(2, pictures.split("\\|").length);
    }

    @Test
    public void nothingToSayIsNotSentAndAFailedReplyIsNoSuccess() {
        signIn(1);
        PublishFriendsActivity activity = open(new Intent());
        // With no text, the tap is refused on the device with a toast, and no request is sent.
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入你此刻的想法", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true, 0); // the click guard lets the next click through once the looper ran
        // From here on the backend's dynamic endpoint answers with failure.
        server.override("dynamic", "fail");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("你好");
        activity.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> "发表失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // the screen stays with the text, to send again
        waitFor(() -> false, 200);
        assertFalse(activity.isFinishing());
        assertEquals("你好", ((EditText) activity.findViewById(R.id.edit_content)).getText().toString());
        // Exactly one request reached /dynamic: the empty first tap sent none, the failed second
        // tap sent one.
        assertEquals(1, server.requests().stream().filter(r -> r.endsWith("/dynamic")).count());
        // The failed reply left nothing stored for user 1.
        assertEquals(0, server.user(1).getAsJsonArray("dynamic").size());
    }

    @Test
    public void aRemovedPictureLeavesAndADraftAsksBeforeLeaving() throws Exception {
        signIn(1);
        PublishFriendsActivity activity = open(new Intent());
        pick(activity, 2);
        RecyclerView photos = activity.findViewById(R.id.rv_photo_pfriends);
        // Tapping the first picked picture opens the big view with deletion allowed.
        photos.getChildAt(0).performClick();
        Intent big = nextActivity(1000);
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getBooleanExtra("arg_show_del", false));
        // The big view reports deleted positions as a list of indexes; removing index 0 leaves one
        // picture plus the add tile, 2 items.
        shadowOf(activity).receiveResult(big, 200, new Intent().putExtra("extra_del_indexs", new ArrayList<>(Arrays.asList(0))));
        assertEquals(2, photos.getAdapter().getItemCount());

        // With a picture still picked, back raises ExitEditDialog instead of closing.
        activity.findViewById(R.id.id_rl_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitEditDialog);
        assertFalse(activity.isFinishing());
        // Only confirming in the dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_exit_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenVisibilityComesBack() {
        signIn(1);
        PublishFriendsActivity activity = open(new Intent());
        activity.findViewById(R.id.relative_sheikejian).performClick();
        Intent choose = nextActivity(1000);
        // The test runs the chooser itself from the captured Intent and feeds its result back by
        // hand.
        SelKejianActivity sel = Robolectric.buildActivity(SelKejianActivity.class, choose).setup().get();
        sel.findViewById(R.id.selkejian_item2).performClick();
        sel.findViewById(R.id.tv_complete).performClick();
        assertEquals(200, shadowOf(sel).getResultCode());
        shadowOf(activity).receiveResult(choose, 200, shadowOf(sel).getResultIntent());
        // The label of the second option shows in the visibility text.
        assertEquals("私密", ((TextView) activity.findViewById(R.id.tv_quanxian)).getText().toString());
    }
}
