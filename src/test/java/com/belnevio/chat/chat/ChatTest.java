/*
 * Robolectric tests for the private chat screen, run against the fake backend `server` and the
 * fake IM server `IMServer`. Each test first calls `open`, which sets one profile flag on user 1,
 * signs that user in and opens the chat with user 2. It then works the input bar and checks what
 * appears: the screen, the messages `IMServer` holds for user 2, the backend's request log, the
 * newest dialog or toast, and the next started intent. Backend overrides such as `isblack` are set
 * before `open` is called. `settle` advances the paused main looper so that posted work and
 * redraws run while the test polls for a condition.
 */
package com.belnevio.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.activity.CallActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.BuyCoinDialog2;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.VipPayDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/** The chat screen that startConversation opens, and its input bar's jobs: text, emoji, gift, pictures, calls. */
public class ChatTest extends ServerTest {

    /** Signs user 1 in with these flags, connects the IM kit as a connected app has it, and opens the chat with 2. */
    private ConversationActivity open(String flag, String value) {
        // The flag is stored as a string on user 1's `user` object before `signIn`, so the
        // signed-in profile already carries it, e.g. `issvip` "1" or `goldQty` "100".
        server.user(1).getAsJsonObject("user").addProperty(flag, value);
        signIn(1);
        // The callbacks are empty and nothing waits on them; the token comes from `IMServer` for
        // user "1".
        RongIM.connect(IMServer.issueToken("1"), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        // Under Robolectric this call does not build the screen; it only fires an intent, which
        // `nextActivity` picks up below.
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE,
                "2", "小雨");
        Intent intent = nextActivity(1000);
        // The intent is resolved through the package manager, so the assertion checks that the
        // manifest routes it to `ConversationActivity` and not just that some intent was sent.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // `setup` runs create, start and resume on the screen, with the intent passed in as
        // `startConversation` built it.
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The condition is never true, so this always waits the full 100 ms, giving the screen's
        // first loads time to finish before the tests act.
        waitFor(() -> false, 100);
        return activity;
    }

    /** Runs the main looper, letting frames be drawn as time passes, until cond holds or about timeoutMs passed. */
    static boolean settle(BooleanSupplier cond, long timeoutMs) {
        // Each round adds 20 ms of looper time, so a timeout of 2000 gives at most 100 rounds. The
        // 10 ms real sleep in each round comes on top of that.
        for (long waited = 0; waited < timeoutMs; waited += 20) {
            // Moves the main looper's clock forward 20 ms and runs every task that falls due,
            // including delayed posts and frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            // The real sleep lets work on other threads, such as network calls, make progress
            // between looper steps.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure rather than continuing the loop.
                return false;
            }
        }
        return false;
    }

    private static List<Message> receivedBy2() {
        // Tests take the last element of this list as the newest message in the chat between 2 and
        // 1.
        return IMServer.chat("2", "1").messages;
    }

    /**
     * Fills the input and presses send, the same path a user takes.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.rc_edit_text)).setText(text);
        activity.findViewById(R.id.rc_send_message).performClick();
    }

    @Test
    public void superVipSeesTheConversationAndSendsTextAtOnce() {
        // With `issvip` "1" the send goes through at once and no block check is made (see the
        // final assertion).
        ConversationActivity activity = open("issvip", "1");
        View content = activity.findViewById(R.id.rc_list);
        // These two lines are the chat history that must already be listed when the screen opens.
        assertTrue(settle(() -> shows(content, "你好呀，在吗？") && shows(content, "在的，你好"), 2000));
        assertTrue(shows(activity.getWindow().getDecorView(), "小雨"));
        type(activity, "晚上好");
        assertTrue(settle(() -> shows(content, "晚上好"), 2000));
        assertEquals("晚上好", receivedBy2().get(receivedBy2().size() - 1).getContent().getSummary());
        // After a send the input must be cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.rc_edit_text)).getText().toString());
        // A super VIP never triggers an `isblack` request.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("isblack")));
    }

    @Test
    public void aBlockedUserWithoutSuperVipGetsTheSuperVipDialogAndSendsNothing() {
        // Without super VIP the app asks the backend whether it is blocked; the override makes
        // that answer true.
        server.override("isblack", "true");
        ConversationActivity activity = open("issvip", "0");
        // The count is taken before sending so the test can prove nothing was delivered.
        int before = receivedBy2().size();
        type(activity, "晚上好");
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() instanceof VipPayDialog, 2000));
        // The query puts the peer first: `uid1=2` is the chat partner and `uid2=1` is the
        // signed-in user.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("isblack?uid1=2&uid2=1")));
        assertEquals(before, receivedBy2().size());
    }

    @Test
    public void anUnblockedUserWithoutSuperVipSendsAfterTheCheck() {
        // The same path as the blocked case, but here the check answers false and the message goes
        // through.
        server.override("isblack", "false");
        ConversationActivity activity = open("issvip", "0");
        type(activity, "晚上好");
        assertTrue(settle(() -> shows(activity.findViewById(R.id.rc_list), "晚上好"), 2000));
        assertEquals("晚上好", receivedBy2().get(receivedBy2().size() - 1).getContent().getSummary());
    }

    @Test
    public void theEmojiButtonPutsAnEmojiIntoTheText() {
        ConversationActivity activity = open("issvip", "1");
        // Opens the emoji board inside `rc_extension`; "🌹" is expected to be shown there.
        activity.findViewById(R.id.chat_emji).performClick();
        EditText edit = activity.findViewById(R.id.rc_edit_text);
        View extension = activity.findViewById(R.id.rc_extension);
        assertTrue(shows(extension, "🌹"));
        // Takes the extension's last child as the board itself; its first cell should insert "😀"
        // into the empty input.
        ViewGroup board = (ViewGroup) ((ViewGroup) extension).getChildAt(((ViewGroup) extension).getChildCount() - 1);
        board.getChildAt(0).performClick();
        assertEquals("😀", edit.getText().toString());
    }

    @Test
    public void theGiftButtonSendsAGiftAndRefusesAnEmptyCountOrTooFewCoins() {
        // The balance starts at 100 coins, so the user can afford some gifts but not all.
        ConversationActivity activity = open("goldQty", "100");
        activity.findViewById(R.id.chat_gift).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The gift list loads from the backend, so the test waits for "玫瑰" to appear before
        // choosing.
        assertTrue(settle(() -> shows(gifts.getWindow().getDecorView(), "玫瑰"), 2000));
        EditText count = gifts.findViewById(R.id.toolbox_tv_gift_num);
        count.setText("2");
        gifts.findViewById(R.id.toolbox_iv_face).performClick();
        // Two of present 1 take the balance from 100 to 80, which is 10 coins each.
        assertTrue(settle(() -> server.user(1).getAsJsonObject("user").get("goldQty").getAsInt() == 80, 3000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ToPresent?formId=1&toId=2&presentId=1&presentQty=2")));
        // With an empty count, no request is expected; a prompt toast appears instead.
        count.setText("");
        gifts.findViewById(R.id.toolbox_iv_face).performClick();
        assertEquals("请输入赠送数量", ShadowToast.getTextOfLatestToast());
        // 11 gifts at 10 coins come to 110, more than the 80 left, so the coin purchase dialog
        // replaces the gift dialog.
        count.setText("11");
        gifts.findViewById(R.id.toolbox_iv_face).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDialog2);
        assertTrue(!gifts.isShowing());
    }

    @Test
    public void picturesFromTheGalleryOrCameraAreSentAsImageMessages() {
        ConversationActivity activity = open("issvip", "1");
        // The camera button opens the picker's grid with `TAKE` set to true.
        activity.findViewById(R.id.chat_cramra).performClick();
        Intent camera = nextActivity(500);
        assertEquals(ImageGridActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("TAKE", false));
        // The gallery button opens the same picker without that flag; its intent is captured so a
        // result can be sent back to it.
        activity.findViewById(R.id.chat_iamge).performClick();
        Intent pick = nextActivity(500);
        ImageItem item = new ImageItem();
        item.path = "/sdcard/DCIM/a.png";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker's result as if a user had chosen one file, using the picker's own
        // result code and extra.
        shadowOf(activity).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // This runs straight after the result with no wait, so the image message must already be
        // with user 2 by then.
        Message last = receivedBy2().get(receivedBy2().size() - 1);
        assertEquals("/sdcard/DCIM/a.png", ((ImageMessage) last.getContent()).getLocalUri().getPath());
    }

    @Test
    public void aVipCallOpensTheRingingCallScreenWhichCancelCloses() {
        // `isVip` "1" lets the video button go straight to the call screen.
        ConversationActivity activity = open("isVip", "1");
        activity.findViewById(R.id.chat_video).performClick();
        Intent call = nextActivity(2000);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The peer's display name travels to the call screen in `ARG_USERNAME`.
        assertEquals("小雨", call.getStringExtra(CallActivity.ARG_USERNAME));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        assertTrue(shows(screen.findViewById(R.id.tv_name_call), "小雨"));
        screen.findViewById(R.id.img_cancel_call).performClick();
        // Cancel ends the ringing screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallWithoutVipShowsTheVipDialogLeadingToVipActivity() {
        // With `isVip` "0`, the phone button shows a VIP prompt instead of calling.
        ConversationActivity activity = open("isVip", "0");
        activity.findViewById(R.id.chat_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(R.string.vip_voice_chat)));
        dialog.findViewById(R.id.commondialog_openvip).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity(500).getComponent().getClassName());
        // Pressing the open-VIP button starts `VipActivity` but leaves the prompt showing.
        assertTrue(dialog.isShowing());
    }
}
