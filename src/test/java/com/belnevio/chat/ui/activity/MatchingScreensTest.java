/*
 * Checks the matching and online screens and the home tab, each built under Robolectric against
 * the backend in `server`. Where a screen has a static start method, startedBy() calls it from a
 * plain host activity and captures the intent it sends, and open() checks that the intent targets
 * the right class before building the screen from it. Taps are checked through assertCalls(),
 * which reads the next started activity and compares the call screen's user name with the expected
 * one. Screens that reveal their content with delayed posts are polled through onClock(), which
 * moves the main looper's clock forward on every turn.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.ui.fragment.HomeFragment;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.FlowerReminderDialog;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.SprayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The matching and online screens: each opens through its own start, shows the users the backend picks, and calls one. */
public class MatchingScreensTest extends ServerTest {

    private <A extends Activity> A open(Class<A> type, Intent started) {
        // Checking the target class here also checks the screen's own start method, not just the
        // screen itself.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The intent a screen's own start(...) sends from an activity. */
    private Intent startedBy(Consumer<Activity> start) {
        // Sign-in happens before start is called, so the captured intent is the one a signed-in
        // user would send.
        signIn(1);
        // The host exists only to call start; the intent it sends is taken from the application
        // shadow instead of being launched.
        start.accept(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The call screen the tap leads to, with the tapped user's name. */
    private void assertCalls(String name) {
        Intent call = nextActivity(3000);
        // The tap must lead to CallActivity, with the tapped user's name passed under
        // ARG_USERNAME.
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(name, call.getStringExtra(CallActivity.ARG_USERNAME));
    }

    private String nameOf(int id) {
        return server.user(id).getAsJsonObject("user").get("nickName").getAsString();
    }

    /** Waits as waitFor does, moving the clock 100 ms a turn for the screens' delayed steps. */
    private boolean onClock(BooleanSupplier cond) {
        return waitFor(() -> {
            // Posts delayed on the main looper run only once its clock reaches their time, so each
            // poll moves the clock 100 ms before checking again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        }, 5000);
    }

    /** The robot living in this city (each robot of the seed data lives in another one). */
    private String robotIn(String city) {
        // Ids 2 to 6 are the five robots; if no robot lives in the city this returns null, and
        // assertCalls then fails on the name.
        for (int id = 2; id <= 6; id++) {
            if (city.equals(server.user(id).getAsJsonObject("user").get("address").getAsString())) return nameOf(id);
        }
        return null;
    }

    @Test
    public void mateRadarShowsRobotsAndCallsTheTappedOne() {
        signIn(1);
        MateActivity mate = Robolectric.buildActivity(MateActivity.class).setup().get();
        View item = mate.findViewById(R.id.item_mate1);
        assertTrue(waitFor(() -> item.getVisibility() == View.VISIBLE, 3000));
        // five robots in the seed data: the last three bubbles stay empty
        assertEquals(View.VISIBLE, mate.findViewById(R.id.item_mate5).getVisibility());
        // Only five users are available, so the sixth bubble is hidden rather than left blank.
        assertEquals(View.GONE, mate.findViewById(R.id.item_mate6).getVisibility());
        item.performClick();
        // The bubble shows only a city, so robotIn maps it back to the robot's name for comparison
        // with the call screen.
        assertCalls(robotIn(((TextView) item.findViewById(R.id.item_ticy)).getText().toString()));
    }

    @Test
    public void selfAreaShowsRobotsAndCallsTheTappedOne() {
        SelfAreaActivity self = open(SelfAreaActivity.class, startedBy(a -> SelfAreaActivity.start(a)));
        View item = self.findViewById(R.id.item_mate1);
        assertTrue(waitFor(() -> item.getVisibility() == View.VISIBLE, 3000));
        item.performClick();
        assertCalls(robotIn(((TextView) item.findViewById(R.id.item_ticy)).getText().toString()));
    }

    @Test
    public void sameCityRevealsSixTilesAndCallsTheTappedOne() {
        SameCityMatchActivity city = open(SameCityMatchActivity.class,
                startedBy(a -> SameCityMatchActivity.start(a)));
        int[] tiles = {R.id.id_ll_1, R.id.id_ll_2, R.id.id_ll_3, R.id.id_ll_4, R.id.id_ll_5, R.id.id_ll_6};
        // The tiles appear one after another on delayed posts, so the clock has to be moved until
        // all six are visible.
        assertTrue(onClock(() -> {
            for (int tile : tiles) if (city.findViewById(tile).getVisibility() != View.VISIBLE) return false;
            return true;
        }));
        // five robots in the seed data: the sixth tile has no one to call
        city.findViewById(R.id.id_ll_6).performClick();
        // The condition never holds, so this is just a pause; an empty queue afterwards shows the
        // tap started nothing.
        waitFor(() -> false, 300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The screen's users field is read directly, so the expected name follows whatever order
        // the backend returned.
        int first = city.users.get(0).getId();
        city.findViewById(R.id.id_ll_1).performClick();
        assertCalls(nameOf(first));
    }

    @Test
    public void sameCityTilesStillShowWhenTheFirstLoadFailed() {
        // Only the first user request fails, so the toast appears and the reload triggered by
        // change-people gets a normal answer.
        server.failNext("getRondUserInfo", 500);
        SameCityMatchActivity city = open(SameCityMatchActivity.class,
                startedBy(a -> SameCityMatchActivity.start(a)));
        assertTrue(waitFor(() -> "加载数据失败...".equals(ShadowToast.getTextOfLatestToast()), 3000));
        city.findViewById(R.id.id_chage_people).performClick();
        // Seeing both the first and the sixth tile after the reload shows the reveal still runs
        // after the earlier failure.
        assertTrue(onClock(() -> city.findViewById(R.id.id_ll_6).getVisibility() == View.VISIBLE
                && city.findViewById(R.id.id_ll_1).getVisibility() == View.VISIBLE));
    }

    @Test
    public void nowOnlineShowsFourWomenAndCallsTheTappedOne() {
        NowOnlineActivity online = open(NowOnlineActivity.class,
                startedBy(a -> NowOnlineActivity.start(a)));
        RecyclerView grid = online.findViewById(R.id.id_rv_data);
        // The grid is expected to settle at four items, and the first item's price text is checked
        // before it is tapped.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 4, 3000));
        assertEquals("200金币/分钟", ((TextView) grid.getChildAt(0).findViewById(R.id.id_tv_price_coin)).getText().toString());
        String name = ((TextView) grid.getChildAt(0).findViewById(R.id.id_tv_name)).getText().toString();
        grid.getChildAt(0).performClick();
        assertCalls(name);
    }

    @Test
    public void meetOrderSendsTheDateRequestThatMarksTheUserDating() {
        // The screen is opened for user 3 and waits until that user's name has loaded before
        // sending.
        MeetOrderActivity order = open(MeetOrderActivity.class,
                startedBy(a -> MeetOrderActivity.start(a, 3)));
        TextView name = order.findViewById(R.id.id_tv_name);
        assertTrue(waitFor(() -> "晓晓".contentEquals(name.getText()), 3000));
        order.findViewById(R.id.id_ct_send).performClick();
        // Sending stores a one-entry JSON list with the user's id and a count of 0, then closes
        // the screen.
        assertEquals("[{\"id\":3,\"count\":0}]", SpUtils.getDefault().getString("spf_receive_phone_str", ""));
        assertTrue(order.isFinishing());
    }

    @Test
    public void homeTabShowsTheUserGridAndGoesLive() {
        signIn(1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment's view at once, so the search through content that
        // follows can find it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        View content = host.findViewById(android.R.id.content);
        // the grid shows its page 500 ms after the answer
        assertTrue(onClock(() -> find(content, "小雨") != null));
        ((View) find(content, "小雨").getParent()).performClick();
        assertEquals(UserDetailActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        host.findViewById(R.id.id_iv_go_live).performClick();
        assertEquals(LiveActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void homeTabShowsTheGridAgainWhenItsViewIsRebuilt() {
        signIn(1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View content = host.findViewById(android.R.id.content);
        assertTrue(onClock(() -> find(content, "小雨") != null));
        // as a tab bar does when it switches away and back
        host.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertTrue(onClock(() -> find(content, "小雨") != null));
    }

    @Test
    public void flowerReminderOpensTheGiftsAndSprayOpensTheRecharge() {
        signIn(1);
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The greeting is built from the name passed as the last argument.
        FlowerReminderDialog flower = new FlowerReminderDialog(activity, "2", "7", "小雨");
        flower.show();
        assertEquals("送小雨一朵鲜花！", ((TextView) flower.findViewById(R.id.reminder_text)).getText().toString());
        flower.findViewById(R.id.reminder_flowergift).performClick();
        // Tapping the flower leaves a GiftDialog as the latest dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);

        SprayDialog spray = new SprayDialog(activity);
        spray.show();
        spray.findViewById(R.id.spray_tv_exit).performClick();
        // The spray dialog's exit button leads to the recharge screen.
        assertEquals(RechargeCoinActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
    }
}
