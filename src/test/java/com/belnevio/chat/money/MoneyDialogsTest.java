/*
 * Robolectric tests for the pay dialogs. Each test follows the same flow: a paying user, the
 * dialog shown on a plain host screen, a price or channel picked, the pay button pressed, and the
 * pay page opened through `payPage`. The test then marks that order paid on the fake backend with
 * `markPaid(orderNo())` and leaves the pay page. The outcome is read from what follows: listener
 * calls recorded in `heard`, a launched result screen, a toast, the cached user, or the backend's
 * stored user. The success paths only finish after the backend has the order as paid.
 */
package com.belnevio.chat.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.PayActivity;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.BottomPayDialog;
import com.belnevio.chat.weight.BuyCoinDialog;
import com.belnevio.chat.weight.BuyCoinDialog2;
import com.belnevio.chat.weight.CertificationDialog;
import com.belnevio.chat.weight.CoinNotEnoughDialog;
import com.belnevio.chat.weight.MatePayDialog;
import com.belnevio.chat.weight.NoCoinDialog;
import com.belnevio.chat.weight.VipPayDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The pay dialogs: each pays through PayHelper and learns the result from the backend only. */
public class MoneyDialogsTest extends MoneyTest {

    /**
     * Listener calls are recorded here in the order they arrive. JUnit 4 makes a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Builds a classroom pay dialog with price "30" and quantity 7; the `pay.do` request must
     * carry both. Its listener writes "paid" or "failed" into `heard`.
     */
    private MatePayDialog classroomDialog(Activity host) {
        MatePayDialog dialog = new MatePayDialog(host, "30", 7);
        dialog.setMateType("classroom");
        dialog.setPayInfo("sp", "私密直播");
        dialog.setVipState(0);
        dialog.setPayResultListener(new MatePayDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
                heard.add("paid");
            }

            @Override
            public void onPayFailed() {
                heard.add("failed");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void matePayDialogPaidOnTheServerReportsSuccess() {
        payingUser();
        MatePayDialog dialog = classroomDialog(host());
        // A channel row is tapped before paying; the next test skips this step.
        dialog.findViewById(R.id.id_ll_wx).performClick();
        dialog.findViewById(R.id.id_ct_pay).performClick();
        PayActivity page = payPage();
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("pay.do") && r.contains("subject=classroom")
                && r.contains("quantity=7") && r.contains("price=30")));
        // The order number that `pay.do` stored must be known to the backend, and `markPaid` must
        // return true for it.
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        assertTrue(waitFor(() -> heard.contains("paid"), 5000));
        assertFalse(dialog.isShowing());
        // The dialog closes by itself on success, so it is not counted as closed by the user.
        assertFalse(dialog.isClosedManually());
    }

    @Test
    public void matePayDialogPollFindingItPaidReportsNoFailure() {
        payingUser();
        classroomDialog(host()).findViewById(R.id.id_ct_pay).performClick();
        leave(payPage());
        // Leaving happens while the order is still unpaid, and this 300 ms wait lets any check
        // that leaving starts finish first, so only the poll can find the payment.
        waitFor(() -> false, 300);
        assertTrue(server.markPaid(orderNo()));
        // Runs 100 seconds of looper time with a query every 10 s; one of those queries finds the
        // order paid.
        runPoll();
        MaterialDialog result = latestMaterialDialog(1000);
        assertEquals("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？", result.getContentView().getText().toString());
        press(result, DialogAction.POSITIVE);
        // Confirming the result dialog gives exactly one "paid" and no "failed".
        assertEquals(List.of("paid"), heard);
    }

    @Test
    public void buyCoinDialog2PaidCreditsCoinsAndTellsTheGiftDialog() {
        payingUser();
        BuyCoinDialog2 dialog = new BuyCoinDialog2(host());
        // "claim_gift" is the order type this dialog is given when the gift dialog opens it for
        // lack of coins.
        dialog.setOrderType("claim_gift");
        dialog.setListener(new BuyCoinDialog2.OrderResultListener() {
            @Override
            public void onPaid() {
                heard.add("paid");
            }

            @Override
            public void onUnpaid() {
                heard.add("unpaid");
            }
        });
        dialog.show();
        // Picks the 59 tier; the result screen must then show "59.00".
        dialog.findViewById(R.id.id_ll_59).performClick();
        dialog.findViewById(R.id.id_ct_pay).performClick();
        PayActivity page = payPage();
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        Intent done = nextActivity(5000);
        assertEquals(ClassRoomEndActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("59.00", done.getStringExtra("arg_complete_price"));
        assertEquals(List.of("paid"), heard);
        // The credited balance must reach the cached user in preferences, not only the backend.
        assertTrue(cachedUser().contains("\"goldQty\":5100"));
    }

    @Test
    public void buyCoinDialogShowsTheActionsCostAndPays() {
        payingUser();
        // Action 3 is shown with the title "语音通话" and a cost of "100" coins.
        BuyCoinDialog dialog = new BuyCoinDialog(host(), 3);
        dialog.show();
        assertEquals("语音通话", ((TextView) dialog.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("100", ((TextView) dialog.findViewById(R.id.id_tv_coin_num)).getText().toString());
        dialog.findViewById(R.id.id_ll_99).performClick();
        dialog.findViewById(R.id.id_ct_pay).performClick();
        PayActivity page = payPage();
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        Intent done = nextActivity(5000);
        assertEquals(ClassRoomEndActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("99.00", done.getStringExtra("arg_complete_price"));
        // This dialog's credit is checked on the backend's stored user rather than in the cache.
        assertEquals(10600, server.user(1).getAsJsonObject("user").get("goldQty").getAsInt());
    }

    @Test
    public void certificationIsSetOnlyAfterAPaidOrder() {
        payingUser();
        // Certification goes through the pay sheet: tapping certify opens `BottomPayDialog`, where
        // Alipay is chosen.
        CertificationDialog dialog = new CertificationDialog(host());
        dialog.show();
        dialog.findViewById(R.id.id_ct_certification).performClick();
        ((BottomPayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.alipay_info).performClick();
        PayActivity page = payPage();
        // While the pay page is still open and the order unpaid, the certified flag must stay
        // false.
        assertFalse(SpUtils.getDefault().getBoolean("spf_is_certification"));
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        assertTrue(waitFor(() -> SpUtils.getDefault().getBoolean("spf_is_certification"), 5000));
    }

    @Test
    public void paySheetHidesItsHeader() {
        BottomPayDialog sheet = new BottomPayDialog(host());
        sheet.show();
        // The sheet is shown first, and the header hidden after that.
        sheet.setHeaderVisibility(View.GONE);
        assertEquals(View.GONE, sheet.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void vipPayDialogBuysSuperVip() {
        payingUser();
        VipPayDialog dialog = new VipPayDialog(host());
        dialog.setPayListener(new VipPayDialog.PayListener() {
            @Override
            public void paySuccess() {
                heard.add("paid");
            }

            @Override
            public void payFailed() {
                heard.add("failed");
            }
        });
        dialog.show();
        // Agreeing opens a `MatePayDialog`, which the next line takes as the newest dialog.
        dialog.findViewById(R.id.black_yes).performClick();
        MatePayDialog pay = (MatePayDialog) ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.id_ct_pay).performClick();
        PayActivity page = payPage();
        assertTrue(server.markPaid(orderNo()));
        leave(page);
        assertTrue(waitFor(() -> heard.contains("paid"), 5000));
        assertEquals("你已成为超级VIP", ShadowToast.getTextOfLatestToast());
        // The backend must now hold `issvip` as "1" for user 1.
        assertEquals("1", server.user(1).getAsJsonObject("user").get("issvip").getAsString());
    }

    @Test
    public void noCoinDialogsLeadToRecharge() {
        // A plain sign-in is enough, since neither dialog pays.
        signIn(1);
        NoCoinDialog noCoin = new NoCoinDialog(host());
        noCoin.show();
        noCoin.findViewById(R.id.gotocoin).performClick();
        assertEquals(RechargeCoinActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        // The no-coin dialog closes itself when it sends the user to recharge.
        assertFalse(noCoin.isShowing());
        CoinNotEnoughDialog notEnough = new CoinNotEnoughDialog(host());
        notEnough.show();
        notEnough.findViewById(R.id.id_tv_go_recharge).performClick();
        assertEquals(RechargeCoinActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }
}
