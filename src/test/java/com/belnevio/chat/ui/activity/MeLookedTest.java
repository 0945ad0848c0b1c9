/*
 * Tests the screen listing who viewed the user, plus the banner that leads to it and the inform
 * page. A user who gets the list sees visitors read from saved UserSqlBean rows and opens one by
 * tapping it. For user 1, the fuzzy overlay and a dialog showing the visitor count from SpUtils
 * are shown instead, and closing that dialog finishes the screen. The banner either opens the
 * screen when tapped or closes itself once enough time has passed.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.LookedMeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Who viewed me: the visitors list for VIPs, the hint for others, the banner that leads there; the inform page. */
public class MeLookedTest extends MeTest {

    @Test
    public void vipSeesTheStoredVisitorsAndOpensOne() {
        // Signed in as user 2, the screen shows the list rather than the fuzzy hint.
        signIn(2);
        // The visitors come from these saved rows, not from a backend call.
        new UserSqlBean(3, "http://i-1.chatapp.example/touxiang/3.jpg", "晓晓", "21", "F", "0", "0", "0", "0", 1L).save();
        new UserSqlBean(6, "http://i-1.chatapp.example/touxiang/6.jpg", "大伟", "30", "M", "0", "0", "0", "0", 2L).save();
        LookedMeActivity activity = Robolectric.buildActivity(LookedMeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_rv_lookme);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        assertTrue(waitFor(() -> shows(list, "晓晓") && shows(list, "大伟") && shows(list, "30"), 2000));
        assertEquals(View.GONE, activity.findViewById(R.id.id_iv_fuzzy).getVisibility());
        // The second row belongs to the visitor saved with id 6, and that id is passed to the
        // detail screen as "userId".
        tapItem(list, 1);
        Intent detail = nextActivity(500);
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("userId", 0));
    }

    @Test
    public void othersSeeHowManyViewedThemAndAreOfferedVip() {
        signIn(1);
        // The count shown in the hint is read from this stored value.
        SpUtils.getDefault().putInt("sdf_vistor_num", 4);
        LookedMeActivity activity = Robolectric.buildActivity(LookedMeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_iv_fuzzy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_rl_rv).getVisibility());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(shows(hint.getWindow().getDecorView(), "今天有4人看过你。"));
        // Opening VIP starts VipActivity while the dialog stays up, so it can be closed next.
        click(hint.findViewById(R.id.commondialog_openvip));
        assertEquals(VipActivity.class.getName(), nextActivity(500).getComponent().getClassName());
        click(hint.findViewById(R.id.commondialog_close));
        assertFalse(hint.isShowing());
        // Closing the hint also finishes the screen, since the list is not available to this user.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLeadsToWhoViewedMeOrClosesItself() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LookedMeDialog banner = new LookedMeDialog(host);
        banner.show();
        click(banner.findViewById(R.id.id_rl_all));
        // Tapping anywhere on the banner dismisses it before opening the list.
        assertFalse(banner.isShowing());
        assertEquals(LookedMeActivity.class.getName(), nextActivity(500).getComponent().getClassName());
        LookedMeDialog unread = new LookedMeDialog(host);
        unread.show();
        // Moving the clock ten seconds lets the banner's delayed dismissal run without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(unread.isShowing());
    }

    @Test
    public void informPageClosesOnItsIcon() {
        InformActivity activity = Robolectric.buildActivity(InformActivity.class).setup().get();
        // The close icon finishes the inform page.
        click(activity.findViewById(R.id.informclose));
        assertTrue(activity.isFinishing());
    }
}
