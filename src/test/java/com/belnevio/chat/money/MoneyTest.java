package com.belnevio.chat.money;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.activity.PayActivity;
import com.belnevio.chat.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the money tests: a signed-in user with the pay channels the server offers, the pay app, the poll. */
abstract class MoneyTest extends ServerTest {

    /** User 1 signed in, both channels offered (as MainActivity stores version/info.json), WeChat and Alipay installed. */
    protected void payingUser() {
        signIn(1);
        SpUtils.getDefault().putBoolean("btn_alipay", true);
        SpUtils.getDefault().putBoolean("btn_wechat", true);
        // Registers both pay apps, so the installed-app check passes.
        for (String app : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The pay page PayHelper opened, started as the system would, once pay.do reached the server. */
    protected PayActivity payPage() {
        Intent intent = nextActivity(2000);
        assertNotNull(intent);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("pay.do")
                && r.contains(SpUtils.getDefault().getString("spf_key_order_no", "-"))), 3000);
        // Built from the captured intent, as the system would start it.
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Returns from the pay page (the user comes back from the pay app). */
    protected void leave(PayActivity page) {
        page.findViewById(R.id.id_tv_pay_return).performClick();
    }

    protected boolean sent(String endpoint) {
        return server.requests().stream().anyMatch(r -> r.contains(endpoint));
    }

    protected boolean toasted(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    protected String orderNo() {
        // "" when no order number has been stored.
        return SpUtils.getDefault().getString("spf_key_order_no", "");
    }

    protected MaterialDialog latestMaterialDialog(long timeoutMs) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), timeoutMs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null if no MaterialDialog appeared within the timeout.
        return dialog instanceof MaterialDialog ? (MaterialDialog) dialog : null;
    }

    protected void press(MaterialDialog dialog, DialogAction which) {
        dialog.getActionButton(which).performClick();
    }

    /** Lets the order poll run its 100 seconds; each query (every 10 s) is given time to come back. */
    protected void runPoll() {
        // 100 one-second ticks. On every tenth tick the poll queries, so the loop waits up to 2 s
        // of real time for a new request and 200 ms more for the reply: 10 queries in all.
        for (int second = 1; second <= 100; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (second % 10 == 0) {
                // Taken before waiting, so any new request counts as this tick's query.
                int sent = server.requests().size();
                waitFor(() -> server.requests().size() > sent, 2000);
                waitFor(() -> false, 200);
            }
        }
    }

    /** As waitFor, with the clock moving along (screens that post their results with a delay). */
    protected boolean waitTicking(BooleanSupplier cond, long timeoutMs) {
        // Each check of the condition advances the clock 20 ms.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    protected String cachedUser() {
        return SpUtils.getDefault().getString("real_user_info", "");
    }

    /** A plain screen to show a dialog on, in the app's theme. */
    protected static Activity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the window and the dialogs on it use the
            // app's theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
