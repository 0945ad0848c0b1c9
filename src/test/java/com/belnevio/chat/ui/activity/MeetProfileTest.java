/*
 * Tests the user detail screen and the screens and dialogs it opens: the profile fields, the photo
 * viewer, following, blocking, gifts, calls, WeChat, messages, dynamics and the voice chip. Each
 * test checks the screen against the test server, and many read the server's stored user records
 * back to confirm the change. open signs in a viewer and waits until the target's ID shows. The
 * helpers read text, visibility and the background drawable's resource, lay a list out at a fixed
 * size so its rows exist, and tap with a looper idle so debounced clicks work again; dialogs are
 * found as the latest one shown.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.ui.fragment.DynamicFragment;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.BottomBlackDialog;
import com.belnevio.chat.weight.BuyCoinDialog2;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.WeixinDialog;
import com.belnevio.chat.weight.flowtag.FlowTagLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** A user's profile: what it shows and each of its buttons, with the backend stand-in keeping the state. */
public class MeetProfileTest extends ServerTest {

    /**
     * Signs in as viewer and opens user's profile; the profile counts as loaded once the ID field
     * reads ID： followed by the user id, and the assertion fails if that takes more than three
     * seconds.
     */
    private UserDetailActivity open(int viewer, int user) {
        signIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userId", user);
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView id = activity.findViewById(R.id.id_ct_id);
        assertTrue(waitFor(() -> id.getText().toString().equals("ID：" + user), 3000));
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The resource id the view's background was created from; states such as followed or playing
     * are told apart by it.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Measures at exactly 1080 pixels wide and at most 1920 high, then lays out at the measured
     * height; without this a list or pager has no child views, so findViewHolderForAdapterPosition
     * and getChildAt would return null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps a view; the click debouncing of the bound views is released as the main looper runs on. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // The dialog shown last, so each check must come right after the tap that showed it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsTheUserAndAPhotoOpensAtTheTappedOne() {
        // User 1 views user 8, whose server data gives VIP level 2, 1200 fans shown as 1.20k,
        // three tags, a voice of 8 and two photos.
        UserDetailActivity activity = open(1, 8);
        assertEquals("美美", text(activity, R.id.id_gt_nickname));
        assertEquals("VIP2", text(activity, R.id.id_tv_vip));
        assertEquals("1.20k", text(activity, R.id.id_tv_fans));
        assertEquals("狮子座", text(activity, R.id.id_ct_star));
        assertEquals("8\"", text(activity, R.id.id_tv_voice_length));
        assertFalse(shown(activity, R.id.id_iv_queen));
        assertTrue(shown(activity, R.id.id_tv_lv) && shown(activity, R.id.id_iv_demon) && shown(activity, R.id.id_ll_vip));
        FlowTagLayout tags = activity.findViewById(R.id.id_flow_layout);
        assertEquals(3, tags.getChildCount());
        assertEquals("摄影", ((TextView) tags.getChildAt(2).findViewById(R.id.id_tv_tag)).getText().toString());
        // The selector background means not followed; ic_love marks followed.
        assertEquals(R.drawable.btn_userdetail_attention_selector, background(activity.findViewById(R.id.id_iv_attention)));
        // No gifts yet, so the empty-gift text shows and the gift row does not.
        assertTrue(shown(activity, R.id.id_tv_no_gift) && !shown(activity, R.id.id_rl_gift));
        assertEquals("她还没有收到礼物哦", text(activity, R.id.id_tv_no_gift));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DynamicFragment);

        RecyclerView photos = activity.findViewById(R.id.id_rv_photo);
        // Laid out first so that row 1 exists to be tapped.
        layout(photos);
        assertEquals(2, photos.getAdapter().getItemCount());
        tap(photos.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), next.getComponent().getClassName());
        BigPhotoActivity photo = Robolectric.buildActivity(BigPhotoActivity.class, next).setup().get();
        ViewPager pager = photo.findViewById(R.id.viewpager_bigphoto);
        // Tapping the second photo opens the viewer at index 1, shown as 2/2, with the delete icon
        // hidden for another user's photos.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(photo, R.id.tv_page));
        assertFalse(shown(photo, R.id.img_del_photo));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(photo, R.id.tv_page));
        layout(pager);
        // A tap on the shown photo closes the viewer.
        tap(pager.getChildAt(0));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void followTogglesAndTheServerKeepsIt() {
        UserDetailActivity activity = open(1, 8);
        View heart = activity.findViewById(R.id.id_iv_attention);
        tap(heart);
        // Following turns the heart to ic_love and raises user 8's fansQty on the server from 1200
        // to 1201.
        assertTrue(waitFor(() -> background(heart) == R.drawable.ic_love, 3000));
        assertEquals(1201, server.user(8).getAsJsonObject("user").get("fansQty").getAsInt());

        UserDetailActivity again = open(1, 8);
        assertEquals(R.drawable.ic_love, background(again.findViewById(R.id.id_iv_attention)));
        // Reopened, the screen reads the followed state back from the server, and 1201 still shows
        // as 1.20k.
        assertEquals("1.20k", text(again, R.id.id_tv_fans));
        tap(again.findViewById(R.id.id_iv_attention));
        assertTrue(waitFor(() -> background(again.findViewById(R.id.id_iv_attention))
                == R.drawable.btn_userdetail_attention_selector, 3000));
        // Unfollowing lowers fansQty back to 1200.
        assertEquals(1200, server.user(8).getAsJsonObject("user").get("fansQty").getAsInt());
    }

    @Test
    public void followingOneselfIsRefusedAndAFailedFollowSaysSo() {
        UserDetailActivity self = open(1, 1);
        tap(self.findViewById(R.id.id_iv_attention));
        // Following oneself is refused with a toast at once, without waiting for any reply.
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        // From here the concern call answers 500, so following user 3 must toast the failure and
        // keep the not-followed background.
        server.setFailing("concern", 500);
        UserDetailActivity other = open(1, 3);
        tap(other.findViewById(R.id.id_iv_attention));
        assertTrue(waitFor(() -> "关注失败！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(R.drawable.btn_userdetail_attention_selector, background(other.findViewById(R.id.id_iv_attention)));
    }

    /**
     * Opens the block sheet from the blacklist button and taps its action; the same steps block or
     * unblock depending on the current state.
     */
    private void blackButton(UserDetailActivity activity) {
        tap(activity.findViewById(R.id.user_blacklist));
        assertTrue(dialog() instanceof BottomBlackDialog && dialog().isShowing());
        tap(dialog().findViewById(R.id.bottom_black_info));
    }

    @Test
    public void blockThenUnblockAndASuperVipCannotBeBlocked() {
        UserDetailActivity activity = open(1, 3);
        blackButton(activity);
        assertTrue(waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(dialog().isShowing());
        // The block went out as a doblack request naming uid2=3.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("doblack?") && r.contains("uid2=3")));
        blackButton(activity);
        // Run a second time on the same screen, the steps unblock, seen as an Undoblack request.
        assertTrue(waitFor(() -> "取消拉黑成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Undoblack?")));

        UserDetailActivity superVip = open(1, 5);
        blackButton(superVip);
        assertEquals("对方是超级vip会员不能拉黑", ShadowToast.getTextOfLatestToast());
        // The refusal for user 5 comes without any isblack request naming uid2=5.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("isblack?") && r.contains("uid2=5")));
    }

    @Test
    public void blackSheetMadeWithAThemeShows() {
        // Built directly with a theme, outside any profile; the themed constructor alone must give
        // a sheet that shows.
        BottomBlackDialog sheet = new BottomBlackDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                R.style.AlertDialogStyle);
        sheet.show();
        assertTrue(sheet.isShowing());
    }

    /**
     * Opens the gift sheet, waits for its pager to get an adapter and expects two pages of gifts.
     */
    private GiftDialog giftDialog(UserDetailActivity activity) {
        tap(activity.findViewById(R.id.relative_gifts_userinfo));
        GiftDialog gifts = (GiftDialog) dialog();
        ViewPager pages = gifts.findViewById(R.id.vp_giftsfrag);
        assertTrue(waitFor(() -> pages.getAdapter() != null, 3000));
        assertEquals(2, pages.getAdapter().getCount());
        return gifts;
    }

    @Test
    public void sentGiftCostsCoinsAndJoinsTheReceivedGifts() {
        UserDetailActivity activity = open(1, 8);
        GiftDialog gifts = giftDialog(activity);
        ((TextView) gifts.findViewById(R.id.toolbox_tv_gift_num)).setText("3");
        // Three of the first gift at 10 coins each take user 1 from 100 coins to 70, both in the
        // sheet's balance and in UserManager.
        tap(gifts.findViewById(R.id.toolbox_iv_face));
        TextView gold = gifts.findViewById(R.id.toolbox_tv_num);
        assertTrue(waitFor(() -> "70".equals(gold.getText().toString()), 3000));
        assertEquals(70, UserManager.getInstance().getUser().getGoldQty());
        // The received gift then appears on the profile, with count 3 on its first row.
        assertTrue(waitFor(() -> shown(activity, R.id.id_rl_gift), 3000));
        assertFalse(shown(activity, R.id.id_tv_no_gift));
        RecyclerView received = activity.findViewById(R.id.id_rv_receive_gift);
        layout(received);
        assertEquals("3", ((TextView) received.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.id_ct_num)).getText().toString());
        gifts.dismiss();
    }

    @Test
    public void aGiftAnsweredAfterTheSheetClosesIsStillBooked() {
        UserDetailActivity activity = open(1, 8);
        GiftDialog gifts = giftDialog(activity);
        // The default gift, 10 coins, is sent first, and the test waits for its entry to show in
        // the sheet's list.
        tap(gifts.findViewById(R.id.toolbox_iv_face));
        LinearLayout entries = gifts.findViewById(R.id.llgiftcontent);
        assertTrue(waitFor(() -> entries.getChildCount() == 1, 3000));
        GridView page = (GridView) ((ViewPager) gifts.findViewById(R.id.vp_giftsfrag)).getChildAt(0);
        page.performItemClick(null, 1, page.getAdapter().getItemId(1)); // 棒棒糖, 20 coins
        // The second send uses a bare performClick with no looper idle, and the sheet is dismissed
        // before that reply can land.
        gifts.findViewById(R.id.toolbox_iv_face).performClick();
        gifts.dismiss();
        // Both sends must still be booked: 100 − 10 − 20 = 70.
        assertTrue(waitFor(() -> UserManager.getInstance().getUser().getGoldQty() == 70, 3000));
    }

    @Test
    public void giftBeyondTheCoinsOpensBuyingCoins() {
        UserDetailActivity activity = open(1, 8);
        GiftDialog gifts = giftDialog(activity);
        ((TextView) gifts.findViewById(R.id.toolbox_tv_gift_num)).setText("11");
        // Eleven gifts at 10 coins come to 110, more than user 1's 100, so the sheet closes, the
        // buy-coins dialog shows and no ToPresent request is made.
        tap(gifts.findViewById(R.id.toolbox_iv_face));
        assertTrue(dialog() instanceof BuyCoinDialog2);
        assertFalse(gifts.isShowing());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("ToPresent")));
    }

    @Test
    public void nonVipSeesTheVipDialogForCallsAndWeChat() {
        UserDetailActivity activity = open(1, 8);
        // Each button pairs with the VIP prompt text at the same index; a viewer without VIP gets
        // the prompt each time and no screen is started.
        int[] buttons = {R.id.relative_video, R.id.relative_call, R.id.id_ll_lookwx};
        int[] texts = {R.string.vip_video_chat, R.string.vip_voice_chat, R.string.vip_wx_number};
        for (int i = 0; i < 3; i++) {
            tap(activity.findViewById(buttons[i]));
            assertTrue(dialog().isShowing());
            assertTrue(shows(dialog().getWindow().getDecorView(), activity.getString(texts[i])));
            dialog().dismiss();
        }
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void vipCallsThroughTheCallHelperAndSeesTheWeChatNumber() {
        // User 2 is a VIP viewer, so the WeChat button shows user 8's number and the video button
        // starts CallActivity with the nickname.
        UserDetailActivity activity = open(2, 8);
        tap(activity.findViewById(R.id.id_ll_lookwx));
        assertTrue(dialog() instanceof WeixinDialog);
        assertTrue(shows(dialog().getWindow().getDecorView(), "微信号：meimei_88"));
        tap(activity.findViewById(R.id.relative_video));
        Intent[] call = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        assertTrue(waitFor(() -> (call[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000));
        assertEquals(CallActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals("美美", call[0].getStringExtra(CallActivity.ARG_USERNAME));

        // User 3 has no public WeChat number, so a toast shows instead of the dialog.
        UserDetailActivity noWeixin = open(2, 3);
        tap(noWeixin.findViewById(R.id.id_ll_lookwx));
        assertEquals("当前用户暂未公开微信号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipTappingWeChatBeforeTheProfileArrivesShowsNothing() {
        signIn(2);
        // The profile request fails, so the screen never gets user 8's data.
        server.failNext("UserInfo", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userId", 8);
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // Waits until the UserInfo request has been sent.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/UserInfo?")), 3000));
        // The condition never holds, so this only lets 300 ms pass while the failed reply is
        // handled.
        waitFor(() -> false, 300);
        tap(activity.findViewById(R.id.id_ll_lookwx));
        // With no profile loaded, the WeChat tap must not show the WeChat dialog.
        assertFalse(dialog() instanceof WeixinDialog);
    }

    @Test
    public void messageOpensTheChatWithThisUser() {
        UserDetailActivity activity = open(1, 8);
        tap(activity.findViewById(R.id.relative_message));
        // The message button starts a chat by URI whose query carries targetId 8 and the nickname
        // as title.
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("8", chat.getQueryParameter("targetId"));
        assertEquals("美美", chat.getQueryParameter("title"));
    }

    @Test
    public void lookAllOpensTheUsersDynamics() {
        UserDetailActivity activity = open(1, 8);
        tap(activity.findViewById(R.id.tv_look_all));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The dynamics screen gets the user id as arg_userid.
        assertEquals(8, next.getIntExtra("arg_userid", 0));
        PrivateDynamicActivity all = Robolectric.buildActivity(PrivateDynamicActivity.class, next).setup().get();
        assertEquals("她的动态", text(all, R.id.id_tv_title));
        assertTrue(all.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DynamicFragment);
        // The parm value of the dynamics request, URL-decoded and then decrypted by ChatServer,
        // must start with page 1, 10 per page, user 8.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("FriendDynamic?parm=")
                && ChatServer.decrypt(URLDecoder.decode(r.substring(r.indexOf('=') + 1))).matches("page=1&count=10&userId=8&.*")), 3000));
    }

    @Test
    public void voiceChipPlaysPausesAndResumesTheUsersVoice() {
        // Registers the voice URL with the media player shadow as 8000 ms long and ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://i-1.chatapp.example/voice/8.mp3")), new ShadowMediaPlayer.MediaInfo(8000, 0));
        UserDetailActivity activity = open(1, 8);
        View chip = activity.findViewById(R.id.id_tv_voice_length);
        tap(chip);
        // Taps alternate play and pause, so the chip goes pause icon, play icon, pause icon.
        assertEquals(R.drawable.boy_music_pause_bg, background(chip));
        tap(chip);
        assertEquals(R.drawable.boy_music_bg, background(chip));
        tap(chip);
        assertEquals(R.drawable.boy_music_pause_bg, background(chip));
        // a user with no voice has no chip
        assertFalse(shown(open(1, 3), R.id.id_tv_voice_length));
    }

    @Test
    public void aSlowVoiceStreamDoesNotHoldTheScreen() {
        // Same URL, but with a 3000 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://i-1.chatapp.example/voice/8.mp3")), new ShadowMediaPlayer.MediaInfo(8000, 3000));
        View chip = open(1, 8).findViewById(R.id.id_tv_voice_length);
        long before = SystemClock.uptimeMillis();
        chip.performClick();
        // the tap returns at once; the voice plays when the stream is ready
        assertTrue(SystemClock.uptimeMillis() - before < 3000);
        // After three seconds of looper time the stream is ready and the chip shows the playing
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.boy_music_pause_bg, background(chip));
    }

    @Test
    public void photoViewerInDeleteModeReturnsTheDeletedIndexes() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://i-1.chatapp.example/cgqz/1.jpg",
                "http://i-1.chatapp.example/cgqz/2.jpg", "http://i-1.chatapp.example/cgqz/3.jpg"));
        // Opens the viewer on the second of three URLs with deleting enabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class)
                .putExtra("arg_imgurls", urls).putExtra("arg_index", 1).putExtra("arg_show_del", true);
        BigPhotoActivity photo = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();
        assertEquals("2/3", text(photo, R.id.tv_page));
        tap(photo.findViewById(R.id.img_del_photo));
        // Deleting the current photo leaves two, and the counter reads 1/2.
        assertEquals("1/2", text(photo, R.id.tv_page));
        tap(photo.findViewById(R.id.id_rl_back));
        assertTrue(photo.isFinishing());
        // Back finishes with result code 200 and the deleted index 1 in extra_del_indexs.
        assertEquals(200, shadowOf(photo).getResultCode());
        assertEquals(Arrays.asList(1), shadowOf(photo).getResultIntent().getIntegerArrayListExtra("extra_del_indexs"));
        // closing by a tap on the photo returns the deletions too
        BigPhotoActivity tapped = Robolectric.buildActivity(BigPhotoActivity.class,
                new Intent(intent).putExtra("arg_imgurls", new ArrayList<>(urls))).setup().get();
        // The same delete in a second viewer; closing it with a tap on the photo must also return
        // index 1.
        tap(tapped.findViewById(R.id.img_del_photo));
        ViewPager pager = tapped.findViewById(R.id.viewpager_bigphoto);
        layout(pager);
        tap(pager.getChildAt(0));
        assertTrue(tapped.isFinishing());
        assertEquals(Arrays.asList(1), shadowOf(tapped).getResultIntent().getIntegerArrayListExtra("extra_del_indexs"));
    }

    @Test
    public void latestDynamicsRewardSendsAGiftToItsAuthor() {
        // Replaces the FriendDynamic answer with one encrypted dynamic by user 8, so the profile's
        // dynamics list has a single entry with a reward button.
        server.override("FriendDynamic", ChatServer.encrypt("{\"pagetotal\":1,\"data\":[{\"id\":5,\"userId\":8,"
                + "\"nickName\":\"美美\",\"age\":25,\"sex\":\"F\",\"headShow\":\"\",\"vipLevel\":2,\"pictureUrl\":\"\","
                + "\"videoPicture\":\"\",\"videoUrl\":\"\",\"contents\":\"周末去爬山\",\"createDateTime\":\"2019-05-01T20:15:00\","
                + "\"lastPresentName\":\"\",\"FromPresentUserQty\":0,\"browserQty\":3,\"commentQty\":0,\"zanQty\":1,"
                + "\"isZan\":0,\"isCrown\":\"0\",\"isLv\":\"0\",\"isDiamond\":\"0\",\"isVip\":\"1\"}]}"));
        UserDetailActivity activity = open(1, 8);
        View dynamic = activity.findViewById(R.id.fragment_content);
        assertTrue(waitFor(() -> shows(dynamic, "周末去爬山"), 3000));
        // Laid out so that the entry's reward button exists to be tapped.
        layout(dynamic);
        tap(dynamic.findViewById(R.id.tv_reward_dynamic));
        GiftDialog gifts = (GiftDialog) dialog();
        assertTrue(waitFor(() -> ((ViewPager) gifts.findViewById(R.id.vp_giftsfrag)).getAdapter() != null, 3000));
        tap(gifts.findViewById(R.id.toolbox_iv_face));
        // The entry's gift line must start with the sender's nickname as the first of one giver.
        assertTrue(waitFor(() -> ((TextView) dynamic.findViewById(R.id.tv_songgiftdetail)).getText().toString()
                .startsWith("阿明...等1人给"), 3000));
        // The server takes 10 coins from user 1, from 100 to 90, and records the sender's nickname
        // on user 8.
        assertEquals(90, server.user(1).getAsJsonObject("user").get("goldQty").getAsInt());
        assertEquals("阿明", server.user(8).getAsJsonObject("user").get("lastPresentName").getAsString());
        gifts.dismiss();
    }
}
