/*
 * Tests UpdateDataService, both when MainActivity binds it and when it is built directly. Its
 * timed tasks are moved onto Robolectric's main looper by ClockScheduler, so idleFor advances them
 * in place of real minutes. The scenarios cover what non-VIP and VIP users get over the first
 * minutes (visitor and fan counts in SpUtils, saved UserSqlBean rows, broadcasts, the
 * LookedMeDialog, a call from a robot user), a call-back from a user seen before, the daily
 * free-coin and check-in dialogs, and answers that are empty, erroneous or arrive after onDestroy.
 * Results are read from SpUtils keys, recorded broadcasts, started intents, shown dialogs and the
 * server's request log, often polled with waitFor.
 */
package com.belnevio.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.Start;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.ui.activity.ChooseAfterReceivePhoneActivity;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.ui.activity.ReceivePhoneActivity;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.FreeCoinDialog;
import com.belnevio.chat.weight.FreeCoinSuccessDialog;
import com.belnevio.chat.weight.LookedMeDialog;
import com.belnevio.chat.weight.SignInDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The background service as the main screen binds it, and the free coins and check-in its daily refresh brings. */
public class UpdateDataServiceTest extends ServerTest {

    /** Runs the service's fixed-rate call schedule on the main looper, so that Robolectric's clock drives its minutes. */
    static class ClockScheduler extends ScheduledThreadPoolExecutor {
        /**
         * One core thread is passed only to satisfy the superclass; scheduleAtFixedRate below
         * never hands work to the pool.
         */
        ClockScheduler() {
            super(1);
        }

        /**
         * Posts a Runnable that reposts itself. It first runs after delay and then every period,
         * always on the main thread, so with delay 0 and period 60 seconds it runs at 0, 60 and
         * 120 seconds of looper time. It returns null, so a caller can stop it only by shutting
         * this executor down.
         */
        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(final Runnable task, long delay, final long period, final TimeUnit unit) {
            final Handler main = new Handler(Looper.getMainLooper());
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked before every run, so a shutdown between ticks stops both the task
                    // and its next posting.
                    if (!isShutdown()) {
                        task.run();
                        // The next posting comes after the task returns, so a task that throws
                        // ends the repetition.
                        main.postDelayed(this, unit.toMillis(period));
                    }
                }
            }, unit.toMillis(delay));
            return null;
        }
    }

    /**
     * Opens MainActivity from the mainScreen intent and waits for it to publish the bound service.
     * It then replaces the service's scheduler with one driven by the looper clock.
     */
    private MainActivity openMain() {
        // The static field outlives each test, so it is cleared here; otherwise the wait below
        // could pass on the previous test's service.
        MainActivity.updateService = null;
        Intent intent = mainScreen(1, listing(2));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> MainActivity.updateService != null, 2000));
        // the random caller the schedule picks has to have landed before the clock moves
        MainActivity.updateService.stopScheduler();
        // stopScheduler runs first so the schedule started with the service does not keep running
        // beside the replacement. Only the random-user schedule is then restarted on
        // ClockScheduler.
        MainActivity.updateService.scheduler = new ClockScheduler();
        MainActivity.updateService.startRandomUserSchedule();
        // A condition that never holds turns waitFor into a fixed 500 ms pause.
        waitFor(() -> false, 500);
        return activity;
    }

    /**
     * Moves the main looper's clock, which fires every ClockScheduler tick due within the span,
     * then pauses 800 ms so the answers those ticks asked for can land.
     */
    private void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        waitFor(() -> false, 800);
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // The application's broadcast record grows throughout a test, so the list also holds
        // broadcasts sent during setup.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private Intent started(Class<?> type) {
        // Drains the started-activity queue until it finds a match. Intents of other types taken
        // along the way are discarded, so later calls no longer see them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    private static boolean shown(Class<?> type) {
        // Searches every dialog Robolectric recorded as shown, not just the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return true;
        return false;
    }

    @Test
    public void nonVipGetsVisitorsFansTheLookedMeDialogAndTheFakeCall() {
        openMain();
        // Sixty-one seconds of looper time, so any tick due at the one-minute mark has fired.
        advance(61);
        assertTrue(waitFor(() -> SpUtils.getDefault().getInt("sdf_vistor_num", 0) > 0, 3000));
        int visitors = SpUtils.getDefault().getInt("sdf_vistor_num", 0);
        // Each count is checked against two allowed values: 4 or 5 visitors and 1 or 2 fans. Every
        // visitor must also have one saved UserSqlBean row.
        assertTrue(visitors == 4 || visitors == 5);
        assertEquals(visitors, DataSupport.findAll(UserSqlBean.class).size());
        int fans = SpUtils.getDefault().getInt("spf_fans_num", 0);
        assertTrue(fans == 1 || fans == 2);
        assertTrue(SpUtils.getDefault().getBoolean("spf_me_img_visiable", false));

        // The call must come from a user whose server record has isRobot 1, the name in the intent
        // must match that user's nickName, and the first-call flag must be cleared.
        Intent call = started(ReceivePhoneActivity.class);
        int caller = call.getIntExtra("arg_id", 0);
        assertEquals("1", server.user(caller).getAsJsonObject("user").get("isRobot").getAsString());
        assertEquals(server.user(caller).getAsJsonObject("user").get("nickName").getAsString(), call.getStringExtra("arg_name"));
        assertFalse(SpUtils.getDefault().getBoolean("spf_is_first_call_phone", true));

        // The looked-me dialog must not appear until a further minute has passed, and the
        // first-message flag must clear after three more minutes.
        assertFalse(shown(LookedMeDialog.class));
        advance(60);
        assertTrue(shown(LookedMeDialog.class));
        advance(180);
        assertTrue(waitFor(() -> !SpUtils.getDefault().getBoolean("spf_first_message", true), 2000));
        assertTrue(broadcasts().containsAll(Arrays.asList("com.refresh.num", "com.show.lookme.dialog", "com.refresh.img")));
    }

    @Test
    public void vipGetsVisitorsButNeitherTheLookedMeDialogNorTheFakeCall() {
        // Set before openMain, so the service already sees user 1 as a VIP when it starts.
        server.user(1).getAsJsonObject("user").addProperty("isVip", "1");
        openMain();
        advance(61);
        assertTrue(waitFor(() -> SpUtils.getDefault().getInt("sdf_vistor_num", 0) > 0, 3000));
        // Three hundred seconds covers the times at which the non-VIP test saw both the dialog and
        // the call, so their absence here means something.
        advance(300);
        assertNull(started(ReceivePhoneActivity.class));
        assertFalse(shown(LookedMeDialog.class));
        assertTrue(broadcasts().contains("com.refresh.num"));
        // Only the count refresh is broadcast for a VIP; neither the looked-me dialog broadcast
        // nor the picture refresh broadcast appears.
        assertFalse(broadcasts().contains("com.show.lookme.dialog") || broadcasts().contains("com.refresh.img"));
        assertFalse(SpUtils.getDefault().getBoolean("spf_me_img_visiable", false));
    }

    @Test
    public void afterTheFirstCallAUserAskedOnADateCallsBackAndTheServiceGoesOfflineOnDestroy() {
        signIn(1);
        // The saved call list steers the service to a call-back. User 3 has count 0 and user 4 has
        // count 3, and the test expects user 3 to be chosen and its count to rise from 0 to 1
        // while user 4 stays at 3.
        SpUtils.getDefault().putBoolean("spf_is_first_call_phone", false);
        SpUtils.getDefault().putString("spf_receive_phone_str", "[{\"id\":3,\"count\":0},{\"id\":4,\"count\":3}]");
        // Built directly with Robolectric.buildService rather than through MainActivity; only the
        // receive-phone schedule is restarted on ClockScheduler.
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        service.stopScheduler();
        service.scheduler = new ClockScheduler();
        service.startReceivePhoneSchedule();
        // Creating the service must mark user 1 online on the server, and onDestroy at the end
        // must mark the user offline again.
        assertTrue(waitFor(() -> server.isOnline(1), 2000));
        advance(61);
        Intent call = nextActivity(3000);
        assertEquals(ChooseAfterReceivePhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(3, call.getIntExtra("arg_id", 0));
        assertEquals("[{\"id\":3,\"count\":1},{\"id\":4,\"count\":3}]", SpUtils.getDefault().getString("spf_receive_phone_str", ""));
        ChooseAfterReceivePhoneActivity screen = Robolectric.buildActivity(ChooseAfterReceivePhoneActivity.class, call).setup().get();
        // The call-back screen built from the intent must show user 3's name.
        assertEquals("晓晓", ((TextView) screen.findViewById(R.id.tv_name_recevicephone)).getText().toString());

        service.onDestroy();
        assertTrue(waitFor(() -> !server.isOnline(1), 2000));
    }

    @Test
    public void dailyRefreshOffersTheFreeCoinsOnceThenTheCheckIn() {
        MainActivity activity = openMain();
        advance(61);
        // After a minute the refresh must offer the free coins. Claiming them must show the
        // success dialog and raise the balance to 200.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof FreeCoinDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ct_claim).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof FreeCoinSuccessDialog, 3000));
        assertEquals(200, UserManager.getInstance().getUser().getGoldQty());

        // the next day's refresh: the coins are taken, so the check-in opens
        activity.sendOrderedBroadcast(new Intent("com.refresh.num"), null);
        // This user's check-in dialog starts at 0 days. Claiming must close it, show a success
        // toast and add 10 coins, taking the balance from 200 to 210.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog, 3000));
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertEquals("0", ((TextView) signIn.findViewById(R.id.id_tv_days)).getText().toString());
        signIn.findViewById(R.id.id_ct_getcoin).performClick();
        assertTrue(waitFor(() -> !signIn.isShowing(), 3000));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(210, UserManager.getInstance().getUser().getGoldQty());

        // once a day: the same day's refresh asks no more
        int asked = server.requests().size();
        activity.sendOrderedBroadcast(new Intent("com.refresh.num"), null);
        waitFor(() -> false, 500);
        // subList starts at the request count saved before the broadcast, so only requests caused
        // by this broadcast are searched for getCheckIn.
        assertFalse(server.requests().subList(asked, server.requests().size()).toString().contains("getCheckIn"));
    }

    @Test
    public void checkInStreakGrowsAndTheBackendRefusesASecondCheckInThatDay() {
        // With freeGold 1, the refresh skips the free-coin offer and goes straight to check-in.
        // With 3 check-ins dated yesterday the streak holds, so the dialog opens at 3 and must
        // show 4 after claiming.
        JsonObject user = server.user(1).getAsJsonObject("user");
        user.addProperty("freeGold", "1");
        user.addProperty("checkinTimes", 3);
        user.addProperty("checkinDate", LocalDate.now().minusDays(1).toString());
        MainActivity activity = openMain();
        activity.sendOrderedBroadcast(new Intent("com.refresh.num"), null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog, 3000));
        Dialog signIn = ShadowDialog.getLatestDialog();
        TextView days = signIn.findViewById(R.id.id_tv_days);
        assertEquals("3", days.getText().toString());
        signIn.findViewById(R.id.id_ct_getcoin).performClick();
        assertTrue(waitFor(() -> "4".equals(days.getText().toString()), 3000));

        // A second dialog is built by hand for the same day. The server must refuse it: a failure
        // toast appears, the dialog stays open and checkinTimes stays at 4.
        SignInDialog again = new SignInDialog(activity, 4);
        again.show();
        again.findViewById(R.id.id_ct_getcoin).performClick();
        assertTrue(waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(again.isShowing());
        assertEquals(4, user.get("checkinTimes").getAsInt());
    }

    @Test
    public void anEmptyOrErrorAnswerFromTheRobotListsChangesNothing() {
        signIn(1);
        // The visitor list comes back empty and the robot list as an error object. Neither may
        // change the visitor count or send the count broadcast.
        server.override("getRondUserInfo", "{\"data\":[]}");
        server.override("randomTenRobot", "{\"error\":\"busy\"}");
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        // The scheduler is stopped and not replaced, so only the looper clock moves during advance
        // below.
        service.stopScheduler();
        advance(61);
        assertEquals(0, SpUtils.getDefault().getInt("sdf_vistor_num", 0));
        assertFalse(broadcasts().contains("com.refresh.num"));
    }

    @Test
    public void answersStillOnTheirWayWhenTheServiceIsDestroyedAreDropped() {
        signIn(1);
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        service.stopScheduler();
        // the stand-in answers nothing while the test holds it: the robot list is asked, then the service goes
        synchronized (server) {
            // The robot-list request is made and the service destroyed while this block holds the
            // server's monitor. After release, the 1.5 second wait lets the late answer arrive; it
            // must change neither the broadcasts nor the visitor count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            service.onDestroy();
        }
        waitFor(() -> false, 1500);
        assertFalse(broadcasts().contains("com.refresh.num"));
        assertEquals(0, SpUtils.getDefault().getInt("sdf_vistor_num", 0));
    }
}
