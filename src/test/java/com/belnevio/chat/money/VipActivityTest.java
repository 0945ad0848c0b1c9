/*
 * Exercises VipActivity's purchase flow and its introduction link. Both purchase tests tap a plan
 * tile, choose wexinpay in the BottomPayDialog and leave the pay page. The unpaid test answers the
 * follow-up box, runs the poll, and requires at least ten order/info.json requests, a result box
 * that leads to ServiceActivity, and isVip still 0 both on the server and in the cached user. The
 * paid test marks the order paid first and then reads the shown price and detail on the
 * ClassRoomEndActivity built from the completion intent.
 */
package com.belnevio.chat.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.ActIntroduceActivity;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.PayActivity;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.BottomPayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Buying VIP: a plan, a channel, the pay page; unpaid it ends in the poll's box, paid on the completion screen. */
public class VipActivityTest extends MoneyTest {

    /**
     * Tapping a plan must open a BottomPayDialog; the cast fails fast if a different dialog shows
     * instead.
     */
    private void choosePlanAndWechat(VipActivity vip, int plan) {
        vip.findViewById(plan).performClick();
        BottomPayDialog sheet = (BottomPayDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.wexinpay).performClick();
    }

    @Test
    public void unpaidOrderEndsInThePollsBoxWithoutVip() {
        payingUser();
        VipActivity vip = open(VipActivity.class);
        choosePlanAndWechat(vip, R.id.id_rl_ninty);
        leave(payPage());
        // Leaving the pay page must raise this question before any poll runs; the test presses
        // POSITIVE on it before running the poll.
        MaterialDialog asked = latestMaterialDialog(3000);
        assertEquals("是否已完成付款？", asked.getContentView().getText().toString());
        press(asked, DialogAction.POSITIVE);
        runPoll();
        // At least ten info queries for this order number must have gone out, so a single unpaid
        // answer does not end the checking.
        assertTrue(server.requests().stream().filter(r -> r.contains("order/info.json?orderno=" + orderNo())).count() >= 10);
        MaterialDialog result = latestMaterialDialog(1000);
        assertEquals("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？", result.getContentView().getText().toString());
        // NEGATIVE in the result box must open ServiceActivity, and the user must remain non-VIP
        // both on the server and in the cache.
        press(result, DialogAction.NEGATIVE);
        assertEquals(ServiceActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        assertEquals("0", server.user(1).getAsJsonObject("user").get("isVip").getAsString());
        assertTrue(cachedUser().contains("\"isVip\":\"0\""));
    }

    @Test
    public void orderPaidOnTheServerOpensVipAndTheCompletionScreen() {
        payingUser();
        VipActivity vip = open(VipActivity.class);
        choosePlanAndWechat(vip, R.id.id_rl_threehunder);
        PayActivity page = payPage();
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        Intent done = nextActivity(5000);
        assertNotNull(done);
        assertEquals(ClassRoomEndActivity.class.getName(), done.getComponent().getClassName());
        // The threehunder plan must give arg_type 3 and a price of 168.00, against arg_type 2 in
        // the coin test; the completion screen then shows the price with a ¥ prefix.
        assertEquals(3, done.getIntExtra("arg_type", 0));
        assertEquals("168.00", done.getStringExtra("arg_complete_price"));
        assertTrue(cachedUser().contains("\"isVip\":\"1\""));
        ClassRoomEndActivity end = Robolectric.buildActivity(ClassRoomEndActivity.class, done).setup().get();
        assertEquals("¥168.00", ((TextView) end.findViewById(R.id.tv_complete_price)).getText().toString());
        assertEquals("VIP会员已开通", ((TextView) end.findViewById(R.id.tv_details)).getText().toString());
    }

    @Test
    public void introduceOpensTheIntroduction() {
        signIn(1);
        open(VipActivity.class).findViewById(R.id.id_tv_introduce).performClick();
        assertEquals(ActIntroduceActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }
}
