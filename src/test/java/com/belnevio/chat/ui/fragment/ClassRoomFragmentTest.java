/*
 * Drives the classroom fragment end to end against the test server. Each classroom test sets the
 * signed-in user's VIP flag through open(), taps a row of the three-row list and follows the
 * screen or dialog the tap starts. gateShown() recognises the VIP prompt, which the tests expect
 * for a non-VIP user and for a VIP user whose class the server does not return. On the class
 * screen the video URL and payment dialog are checked, and the dialog's success listener is fired
 * directly to reach the end screen. A last test opens and closes the activity introduction page on
 * its own.
 */
package com.belnevio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.bean.ClassRoomBean;
import com.belnevio.chat.ui.activity.ActIntroduceActivity;
import com.belnevio.chat.ui.activity.BlackActivity;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.MatePayDialog;
import com.belnevio.chat.weight.MyJZVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The classroom: the list, the VIP gate, and a class's screen with its video and its payment. */
public class ClassRoomFragmentTest extends ServerTest {

    /**
     * The flag is written into user 1's record before signIn(1), so the profile the app signs in
     * with carries it. The fragment is added with commitNow so its views exist when findViewById
     * runs. The wait for exactly three rows fails the test after three seconds if the list never
     * fills.
     */
    private RecyclerView open(String isVip) {
        server.user(1).getAsJsonObject("user").addProperty("isVip", isVip);
        signIn(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ClassRoomFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_classroom);
        assertTrue(waitFor(() -> list.getChildCount() == 3, 3000));
        assertEquals("穿搭入门课", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_item)).getText().toString());
        return list;
    }

    /**
     * Yields false rather than throwing while waitFor polls it, whether no dialog has been shown
     * yet or the latest one is already dismissed; only the exact VIP prompt text counts as the
     * gate.
     */
    private boolean gateShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.commondialog_tv);
        return text != null && "私密直播仅限VIP会员观看，是否开通VIP？".equals(text.getText().toString());
    }

    @Test
    public void nonVipMeetsTheGateWhichLeadsToVip() {
        RecyclerView list = open("0");
        list.getChildAt(0).performClick();
        assertTrue(waitFor(this::gateShown, 3000));
        // Before the gate appears, the tap has asked the server about the tapped class with
        // spid=1.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getSplist") && r.contains("spid=1")));
        ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_openvip).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void vipWithoutTheClassOnTheServerMeetsTheGateToo() {
        // An empty getSplist answer means the server returns no class, so even a VIP user is
        // stopped at the gate.
        server.override("getSplist", "");
        RecyclerView list = open("1");
        list.getChildAt(0).performClick();
        assertTrue(waitFor(this::gateShown, 3000));
    }

    @Test
    public void vipOpensTheClassItsVideoAndPaysForIt() {
        RecyclerView list = open("1");
        list.getChildAt(1).performClick();
        Intent details = nextActivity(3000);
        assertEquals(BlackActivity.class.getName(), details.getComponent().getClassName());
        // The second row hands BlackActivity its bean under arg_params_bean, and that bean has id
        // 2.
        assertEquals(2, ((ClassRoomBean) details.getSerializableExtra("arg_params_bean")).getId());

        // Robolectric only records the started intent, so the class screen is built from it here
        // to check what it shows on launch.
        BlackActivity activity = Robolectric.buildActivity(BlackActivity.class, details).setup().get();
        assertEquals("http://media.example/black/02.mp4",
                ((MyJZVideoPlayerStandard) activity.findViewById(R.id.videoplayer)).getCurrentUrl());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof MatePayDialog && pay.isShowing());
        // The payment dialog opens by itself on launch and shows the price as "19.9".
        assertEquals("19.9", ((TextView) pay.findViewById(R.id.id_tv_coin_num)).getText().toString());

        // the payment itself is PayActivity's; a paid order ends in the listener BlackActivity set
        ReflectionHelpers.<MatePayDialog.PayResultListener>getField(pay, "payListener").onPaySuccess();
        // A paid order opens the end screen with arg_type 1 and the price in two decimals, "19.90"
        // against the dialog's "19.9", and finishes the class screen.
        Intent end = nextActivity(1000);
        assertEquals(ClassRoomEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(1, end.getIntExtra("arg_type", 0));
        assertEquals("19.90", end.getStringExtra("arg_complete_price"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theActivityIntroductionOpensAndCloses() {
        // start() is called from a bare host, and the intent it records is then used to build the
        // introduction page itself.
        ActIntroduceActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ActIntroduceActivity page = Robolectric.buildActivity(ActIntroduceActivity.class, nextActivity(1000)).setup().get();
        page.findViewById(R.id.id_rl_back).performClick();
        assertTrue(page.isFinishing());
    }
}
