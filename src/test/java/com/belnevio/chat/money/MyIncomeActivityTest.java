/*
 * Robolectric tests for the income screens of seeded user 7, who has a balance of 120, 20 earned
 * today and 320 in total. The main test goes through one flow in order. Withdrawing without a
 * bound account is refused. The Alipay account is then bound, rejecting a bad account before any
 * request. After a pause and resume the screen shows the account, and all 120 is withdrawn. A
 * second tap with 0 left is refused below 50, and the record screens open from links. `pages`
 * checks that each of the three record lists shows 10 rows first and all 12 after loading more.
 */
package com.belnevio.chat.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.BindAlipayAcountActivity;
import com.belnevio.chat.ui.activity.CharmDetailActivity;
import com.belnevio.chat.ui.activity.IncomeDetailActivity;
import com.belnevio.chat.ui.activity.MyIncomeActivity;
import com.belnevio.chat.ui.activity.WithdrawRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Income: the balance, binding an account, withdrawing below and above 50, and the three record lists. */
public class MyIncomeActivityTest extends MoneyTest {

    /**
     * Unlike the helper in `MoneyRulesTest`, the account is a parameter, and no toast is asserted
     * here.
     */
    private void fill(Activity bind, String name, String card, String account, String mobile) {
        ((EditText) bind.findViewById(R.id.id_et_name)).setText(name);
        ((EditText) bind.findViewById(R.id.id_et_card)).setText(card);
        ((EditText) bind.findViewById(R.id.id_et_alipay_acount)).setText(account);
        ((EditText) bind.findViewById(R.id.id_et_alipay_mobile)).setText(mobile);
        bind.findViewById(R.id.id_ct_confirm).performClick();
    }

    @Test
    public void bindThenWithdrawAboveAndBelowFifty() {
        signIn(7);
        // The controller is kept so the screen can be paused and resumed after binding.
        ActivityController<MyIncomeActivity> controller = Robolectric.buildActivity(MyIncomeActivity.class).setup();
        MyIncomeActivity income = controller.get();
        TextView balance = income.findViewById(R.id.id_tv_income);
        assertTrue(waitFor(() -> "120".contentEquals(balance.getText()), 3000));
        assertEquals("今日收益  20  |  累计收益  320",
                ((TextView) income.findViewById(R.id.id_tv_income_info)).getText().toString());
        // With no account bound yet, withdrawal stops at a prompt to bind.
        income.findViewById(R.id.id_ct_withdraw).performClick();
        assertTrue(toasted("您需要绑定支付宝账号"));

        income.findViewById(R.id.id_rl_bind).performClick();
        Intent intent = nextActivity(1000);
        assertEquals(BindAlipayAcountActivity.class.getName(), intent.getComponent().getClassName());
        BindAlipayAcountActivity bind = Robolectric.buildActivity(BindAlipayAcountActivity.class, intent).setup().get();
        // "not an account" fails the account check, so no `BindAccount` request is made.
        fill(bind, "张三", "110101199001011234", "not an account", "13800138000");
        assertTrue(toasted("请输入正确的支付宝账号"));
        assertFalse(sent("BindAccount"));
        fill(bind, "张三", "110101199001011234", "zhangsan@example.com", "13800138000");
        assertTrue(toasted("绑定成功!"));
        // A successful bind finishes the form screen.
        assertTrue(bind.isFinishing());

        // The income screen shows the new account only after this pause and resume.
        controller.pause().resume();
        assertTrue(waitFor(() -> "zhangsan@example.com".contentEquals(
                ((TextView) income.findViewById(R.id.id_rl_bind).findViewById(R.id.id_tv_info)).getText()), 3000));
        income.findViewById(R.id.id_ct_withdraw).performClick();
        assertTrue(toasted("提现审核中"));
        // The whole 120 is requested, and the shown balance drops to 0.
        assertEquals("0", balance.getText().toString());
        assertTrue(sent("addTiXianInfo?uid=7&money=120"));
        // With 0 left, the 50 limit blocks the tap, so `addTiXianInfo` stays at one request.
        income.findViewById(R.id.id_ct_withdraw).performClick();
        assertTrue(toasted("满50元才可以提现"));
        assertEquals(1, server.requests().stream().filter(r -> r.contains("addTiXianInfo")).count());
        income.findViewById(R.id.id_rl_withdraw).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        income.findViewById(R.id.id_tv_detail).performClick();
        assertEquals(IncomeDetailActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }

    /**
     * Opens a record screen for user 7 and checks its paging: the first load fills 10 rows, and
     * `autoLoadMore` brings in the other 2 of the 12. `waitTicking` moves the clock, since these
     * screens post results with a delay.
     */
    private void pages(Class<? extends Activity> type, int list) {
        signIn(7);
        Activity activity = open(type);
        RecyclerView rows = activity.findViewById(list);
        // the seed holds 12 rows of each kind for user 7
        assertTrue(waitTicking(() -> rows.getAdapter().getItemCount() == 10, 3000));
        ((SmartRefreshLayout) activity.findViewById(R.id.id_sf_refresh)).autoLoadMore();
        // On failure the message shows every request made, to show which page loads happened.
        assertTrue(server.requests().toString(), waitTicking(() -> rows.getAdapter().getItemCount() == 12, 3000));
    }

    @Test
    public void withdrawRecordsPage() {
        // Withdrawal records use the shared paging check with their own list id.
        pages(WithdrawRecordActivity.class, R.id.id_rv_record);
    }

    @Test
    public void incomeDetailsPage() {
        // Income details are checked the same way with `id_rv_detail`.
        pages(IncomeDetailActivity.class, R.id.id_rv_detail);
    }

    @Test
    public void charmDetailsPage() {
        // Charm details are checked the same way with `id_rv_charm`.
        pages(CharmDetailActivity.class, R.id.id_rv_charm);
    }
}
