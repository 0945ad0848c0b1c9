/*
 * Robolectric tests for the rules behind paying and withdrawing. Pay channels appear only when
 * their preference flags (`btn_alipay`, `btn_wechat`) are set. Choosing WeChat without the app
 * installed creates no order. A returned order counts as paid only when `order/info.json` reports
 * `transStatus` "A001". Withdrawal needs at least 50 and a yes from the backend. The Alipay
 * binding form checks each field before any request is sent. Backend answers are steered with
 * `override` and `failNext`, and `sent` and `toasted` observe the result.
 */
package com.belnevio.chat.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.belnevio.chat.R;
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.ui.activity.BindAlipayAcountActivity;
import com.belnevio.chat.ui.activity.MyIncomeActivity;
import com.belnevio.chat.ui.activity.PayActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.ui.activity.WithdrawRegularActivity;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.BottomPayDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules payments and withdrawals rest on: offered channels, the pay app, "A001", 50 to withdraw, binding checks. */
public class MoneyRulesTest extends MoneyTest {

    @Test
    public void onlyTheChannelsTheServerOffersAreShown() {
        // Only `signIn` is called, so neither channel flag is set yet.
        signIn(1);
        VipActivity vip = open(VipActivity.class);
        vip.findViewById(R.id.id_rl_thirty).performClick();
        BottomPayDialog none = (BottomPayDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, none.findViewById(R.id.alipay).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.wexinpay).getVisibility());
        // The first sheet is dismissed so the next latest dialog is the one the second tap opens.
        none.dismiss();
        // Setting only the Alipay flag must show only the Alipay row.
        SpUtils.getDefault().putBoolean("btn_alipay", true);
        vip.findViewById(R.id.id_rl_thirty).performClick();
        BottomPayDialog alipay = (BottomPayDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.alipay).getVisibility());
        assertEquals(View.GONE, alipay.findViewById(R.id.wexinpay).getVisibility());
    }

    @Test
    public void withoutThePayAppNoOrderIsMade() {
        signIn(1);
        SpUtils.getDefault().putBoolean("btn_wechat", true);
        VipActivity vip = open(VipActivity.class);
        vip.findViewById(R.id.id_rl_thirty).performClick();
        ((BottomPayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.wexinpay).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
        // No screen starts within 300 ms and no `pay.do` request is made: the check stops the
        // order before it exists.
        assertNull(nextActivity(300));
        assertFalse(sent("pay.do"));
    }

    @Test
    public void anOrderCountsAsPaidOnlyWhenTheServerSaysA001() {
        payingUser();
        List<String> heard = new ArrayList<>();
        PayHelper helper = new PayHelper(host());
        helper.setListener(new PayHelper.PayListener() {
            @Override
            public void onPaySuccess() {
                heard.add("paid");
            }

            @Override
            public void onPayFailed() {
                heard.add("failed");
            }
        });
        // Both orders are started with the same arguments; only the status the backend reports
        // differs.
        helper.pay("vip", "59", "vip", "weixin", "vip");
        // The override is set before leaving the page, so the check that follows sees
        // "TRADE_SUCCESS", which is reported as a failure.
        server.override("order/info.json", "{\"transStatus\":\"TRADE_SUCCESS\"}");
        leave(payPage());
        assertTrue(waitFor(() -> heard.size() == 1, 3000));
        helper.pay("vip", "59", "vip", "weixin", "vip");
        server.override("order/info.json", "{\"transStatus\":\"A001\"}");
        PayActivity page = payPage();
        leave(page);
        assertTrue(waitFor(() -> heard.size() == 2, 5000));
        // The order of `heard` shows the first order failed and only the "A001" one was paid.
        assertEquals(List.of("failed", "paid"), heard);
    }

    private MyIncomeActivity incomeOf(int canIncome) {
        signIn(1);
        // The override carries the private info through `ChatServer.encrypt`. Only `canIncome`
        // changes between calls, e.g. 49 or 50.
        server.override("getUserPrivateInfo", ChatServer.encrypt("{\"alipayAccount\":\"a@example.com\",\"canIncome\":"
                + canIncome + ",\"todayIncome\":\"0\",\"totalIncome\":\"0\"}"));
        MyIncomeActivity income = open(MyIncomeActivity.class);
        // Waits until the balance text equals the number given, so the tap that follows acts on a
        // known balance.
        waitFor(() -> String.valueOf(canIncome).contentEquals(
                ((android.widget.TextView) income.findViewById(R.id.id_tv_income)).getText()), 3000);
        return income;
    }

    @Test
    public void withdrawingNeedsFiftyAndTheServersYes() {
        signIn(1);
        // tapped while the balance has not arrived: nothing to withdraw yet
        server.failNext("getUserPrivateInfo", 500);
        MyIncomeActivity early = open(MyIncomeActivity.class);
        waitFor(() -> sent("getUserPrivateInfo"), 2000);
        // Waits for the failed answer to be handled before tapping.
        waitFor(() -> false, 200);
        early.findViewById(R.id.id_ct_withdraw).performClick();
        incomeOf(49).findViewById(R.id.id_ct_withdraw).performClick();
        // 49 is below the limit: a toast is shown and no `addTiXianInfo` request is made, neither
        // here nor for the earlier tap.
        assertTrue(toasted("满50元才可以提现"));
        assertFalse(sent("addTiXianInfo"));
        // 50 is enough to ask; the server refuses an account it has not bound
        incomeOf(50).findViewById(R.id.id_ct_withdraw).performClick();
        assertTrue(toasted("提现失败"));
        // The request carries the whole balance as `money`.
        assertTrue(sent("addTiXianInfo?uid=1&money=50"));
    }

    /**
     * Fills the binding form with a fixed valid account number and the given name, ID and mobile,
     * presses confirm, and asserts the expected toast. The toast text doubles as the assertion
     * message.
     */
    private void bind(BindAlipayAcountActivity bind, String name, String card, String mobile, String toast) {
        ((EditText) bind.findViewById(R.id.id_et_name)).setText(name);
        ((EditText) bind.findViewById(R.id.id_et_card)).setText(card);
        ((EditText) bind.findViewById(R.id.id_et_alipay_acount)).setText("13900139000");
        ((EditText) bind.findViewById(R.id.id_et_alipay_mobile)).setText(mobile);
        bind.findViewById(R.id.id_ct_confirm).performClick();
        assertTrue(toast, toasted(toast));
    }

    @Test
    public void bindingChecksEachFieldAndReportsTheServersNo() {
        signIn(1);
        BindAlipayAcountActivity bind = open(BindAlipayAcountActivity.class);
        // A Latin name, a 17-digit ID and a 10-digit mobile number are each rejected locally, with
        // their own toast.
        bind(bind, "Tom", "110101199001011234", "13800138000", "请输入正确的姓名");
        bind(bind, "张三", "11010119900101123", "13800138000", "请输入正确的身份证号码");
        bind(bind, "张三", "110101199001011234", "1380013800", "请输入正确的支付宝绑定的手机号码");
        assertFalse(sent("BindAccount"));
        // Valid fields do reach `BindAccount`; an answer of "fail" gives the failure toast and the
        // form stays open.
        server.override("BindAccount", "fail");
        bind(bind, "张三", "110101199001011234", "13800138000", "绑定失败!");
        assertFalse(bind.isFinishing());
        // The rules link opens `WithdrawRegularActivity`.
        bind.findViewById(R.id.id_tv_regular).performClick();
        assertEquals(WithdrawRegularActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }
}
