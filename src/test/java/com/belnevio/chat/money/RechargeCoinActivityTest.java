/*
 * Drives the coin recharge screen under Robolectric and checks the results against the test's
 * server object. Both purchase tests run openAndBuy199 first, which checks the starting balance of
 * 100 coins and a non-empty list, taps the 199 pack and picks wexinpay in the bottom sheet. One
 * test then leaves the pay page with the order unpaid; the other marks the order paid on the
 * server before leaving. The records test follows the record link into RechargeRecordActivity and
 * pages its list. All three tests destroy the controller kept in the shared field.
 */
package com.belnevio.chat.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.PayActivity;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;
import com.belnevio.chat.ui.activity.RechargeRecordActivity;
import com.belnevio.chat.weight.BottomPayDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Buying coins (balance, packs, the buyers ticker, pay unpaid and paid) and the recharge records. */
public class RechargeCoinActivityTest extends MoneyTest {

    /**
     * Kept in a field so each test can pause, stop and destroy the activity it started, whether
     * openAndBuy199 built it or the test did.
     */
    private ActivityController<RechargeCoinActivity> recharge;

    /**
     * The two asserts are preconditions for the later balance checks: a wrong starting label or an
     * empty list would make those checks meaningless. The screen is returned so callers can read
     * the balance label after the pay flow.
     */
    private RechargeCoinActivity openAndBuy199() {
        payingUser();
        recharge = Robolectric.buildActivity(RechargeCoinActivity.class).setup();
        RechargeCoinActivity activity = recharge.get();
        assertEquals("100金币", ((TextView) activity.findViewById(R.id.id_tv_coin_num)).getText().toString());
        assertTrue(((ListView) activity.findViewById(R.id.id_recharged_list)).getAdapter().getCount() > 0);
        // The pay button sits inside the 199 pack's included layout, so it is looked up within
        // id_coin_199. The click must show a BottomPayDialog, or the cast on the next line fails.
        activity.findViewById(R.id.id_coin_199).findViewById(R.id.id_ct_pay).performClick();
        ((BottomPayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.wexinpay).performClick();
        return activity;
    }

    @Test
    public void unpaidPackPollsAndLeavesTheCoins() {
        RechargeCoinActivity activity = openAndBuy199();
        // The pay page is left without marking the order paid, and runPoll then lets the screen's
        // order check run.
        leave(payPage());
        runPoll();
        MaterialDialog result = latestMaterialDialog(1000);
        assertEquals("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？", result.getContentView().getText().toString());
        // Both the server record and the screen label stay at 100, so an unpaid poll credits
        // nothing.
        assertEquals(100, server.user(1).getAsJsonObject("user").get("goldQty").getAsInt());
        assertEquals("100金币", ((TextView) activity.findViewById(R.id.id_tv_coin_num)).getText().toString());
        recharge.pause().stop().destroy();
    }

    @Test
    public void paidPackCreditsTheCoinsAndShowsTheCompletionScreen() {
        RechargeCoinActivity activity = openAndBuy199();
        PayActivity page = payPage();
        // The order is marked paid on the server before the page is left, so the check that
        // follows leaving finds it paid.
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        Intent done = nextActivity(5000);
        assertEquals(ClassRoomEndActivity.class.getName(), done.getComponent().getClassName());
        // The coin flow must send arg_type 2, where the VIP flow sends 3, and the price must be
        // formatted with two decimals.
        assertEquals(2, done.getIntExtra("arg_type", 0));
        assertEquals("199.00", done.getStringExtra("arg_complete_price"));
        // The balance goes from 100 to 31100, so the 199 pack must add 31000 coins to the label.
        assertEquals("31100金币", ((TextView) activity.findViewById(R.id.id_tv_coin_num)).getText().toString());
        recharge.pause().stop().destroy();
    }

    @Test
    public void recordsListOnlyPaidOrdersAndPage() {
        signIn(1);
        recharge = Robolectric.buildActivity(RechargeCoinActivity.class).setup();
        recharge.get().findViewById(R.id.id_tv_go_record).performClick();
        // Robolectric records started activities but does not launch them, so the intent is
        // captured here and used to build the records screen by hand.
        Intent intent = nextActivity(1000);
        recharge.pause().stop().destroy();
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.id_rv_record);
        // the seed holds 12 orders of user 1, 3 of them unpaid: page 1 (10 orders) shows 8, page 2 adds 1
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 8, 3000));
        SmartRefreshLayout refresh = records.findViewById(R.id.id_sf_refresh);
        // onLoadMore and onRefresh are called directly rather than through a swipe. The count must
        // rise to 9 when page 2 arrives and fall back to 8 when refresh reloads page 1 alone.
        records.onLoadMore(refresh);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 9, 3000));
        records.onRefresh(refresh);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 8, 3000));
    }
}
