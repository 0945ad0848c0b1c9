/*
 * Checks the Me tab of the main screen: what it shows from the server, the local preferences and
 * the local visitor table, which rows a plain user and a VIP see, where each row leads, and how a
 * broadcast refreshes the counts. Every test starts with open, which switches to the third tab,
 * finds the MeFragment's view and keeps it in the me field that text, visible and the taps read.
 * open also empties the queue of started activities, so later checks see only what the tab itself
 * starts.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.Start;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.ui.fragment.MeFragment;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Me tab of the main screen: what it shows of the stored user, where each row leads, its refreshes. */
public class MeTabTest extends MeTest {

    /**
     * Set by open and null until then, so text and visible may only run after open.
     */
    private View me;

    /** Opens the main screen signed in as user id and switches to the Me tab; returns the tab's view. */
    private View open(int id) {
        Intent intent = mainScreen(id, listing());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the first UserInfo request; its result is ignored, so the test carries on even
        // after the timeout.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("UserInfo")), 3000);
        ((CommonTabLayout) activity.findViewById(R.id.stabLayout_main)).getChildAt(2).performClick();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = f.getView();
        }
        assertNotNull(me);
        // Result ignored; gives the tab's view up to two seconds to be on screen.
        waitFor(() -> me.isShown(), 2000);
        while (nextActivity(0) != null) {
            // what the main screen started on its own is not the tab's
        }
        return me;
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return me.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and returns the class name of the screen it opened. */
    private String tap(View view) {
        click(view);
        Intent next = nextActivity(1000);
        // Null means the tap started nothing within one second.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheStoredUserAndEachRowLeadsOn() {
        // User 1's charm value is set to 1234 on the server before opening; the tab must show it
        // as 1.23k, thousands to two decimals.
        server.user(1).getAsJsonObject("user").addProperty("charmValue", 1234);
        // The fan count comes from the spf_fans_num preference, here 7.
        SpUtils.getDefault().putInt("spf_fans_num", 7);
        // One saved visitor row makes the visitor count read 1.
        new UserSqlBean(2, "", "小雨", "22", "F", "0", "0", "0", "1", 1L).save();
        open(1);
        assertTrue(waitFor(() -> text(R.id.id_tv_nickname).equals("阿明"), 2000));
        assertEquals("1.23k", text(R.id.id_tv_like));
        assertEquals("7", text(R.id.id_tv_fans));
        assertTrue(waitFor(() -> text(R.id.id_tv_vistor).equals("1"), 2000));
        assertTrue(shows(me.findViewById(R.id.id_rl_recharge), "100金币"));
        // User 1 has no VIP: the open-VIP prompt shows and the badge does not, and the gift, photo
        // and income checks below all show the empty or hidden state.
        assertTrue(visible(R.id.id_ll_openvip) && !visible(R.id.id_tv_vip));
        assertTrue(visible(R.id.id_tv_no_gift) && !visible(R.id.id_rv_receive_gift));
        assertTrue(visible(R.id.id_tv_no_photo));
        assertTrue(!visible(R.id.id_rl_my_income));
        RecyclerView photos = me.findViewById(R.id.id_rv_photo);
        // Even with the no-photo text shown, the photo list holds one item; tapping it further
        // down opens the photo screen.
        assertEquals(1, photos.getAdapter().getItemCount());

        assertEquals(SetHeadImgActivity.class.getName(), tap(me.findViewById(R.id.id_ci_headimg)));
        assertEquals(EditPersonInfoActivity.class.getName(), tap(me.findViewById(R.id.id_tv_edit)));
        assertEquals(CharmDetailActivity.class.getName(), tap(me.findViewById(R.id.id_ll_charm)));
        assertEquals(VipActivity.class.getName(), tap(me.findViewById(R.id.id_ll_openvip)));
        // Counts the server hits before the recharge tap, so the check after it proves the tap
        // also reached the server.
        int hits = server.hits().size();
        assertEquals(RechargeCoinActivity.class.getName(), tap(me.findViewById(R.id.id_rl_recharge)));
        assertTrue(waitFor(() -> server.hits().size() > hits, 2000));
        assertEquals(MyPhotoDetailActivity.class.getName(), tap(me.findViewById(R.id.id_rl_photo)));
        tapItem(photos, 0);
        // tapItem has already clicked, so the started screen is read directly.
        assertEquals(MyPhotoDetailActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        assertEquals(MyAttentionActivity.class.getName(), tap(me.findViewById(R.id.id_rl_attention)));
        assertEquals(SettingActivity.class.getName(), tap(me.findViewById(R.id.id_rl_set)));
        assertEquals(ServiceActivity.class.getName(), tap(me.findViewById(R.id.id_rl_service)));
    }

    @Test
    public void vipWomanSeesHerVipHeaderGiftsPhotosAndIncome() {
        // User 2's server data gives a charm of 88, the VIP badge instead of the prompt, one
        // received gift and three photos; for this user the income row shows and leads to
        // MyIncomeActivity.
        open(2);
        assertTrue(waitFor(() -> text(R.id.id_tv_nickname).equals("小雨"), 2000));
        assertEquals("88", text(R.id.id_tv_like));
        assertTrue(visible(R.id.id_tv_vip) && !visible(R.id.id_ll_openvip));
        assertTrue(visible(R.id.id_rv_receive_gift) && !visible(R.id.id_tv_no_gift));
        assertEquals(1, ((RecyclerView) me.findViewById(R.id.id_rv_receive_gift)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) me.findViewById(R.id.id_rv_photo)).getAdapter().getItemCount());
        assertTrue(!visible(R.id.id_tv_no_photo));
        assertEquals(MyIncomeActivity.class.getName(), tap(me.findViewById(R.id.id_rl_my_income)));
    }

    @Test
    public void nicknameWithAPercentSignShows() {
        // A nickname containing a percent sign must be shown exactly as stored.
        server.user(1).getAsJsonObject("user").addProperty("nickName", "100%甜");
        open(1);
        assertTrue(waitFor(() -> text(R.id.id_tv_nickname).equals("100%甜"), 2000));
    }

    @Test
    public void supportIconOpensTheQqChatOrSaysWhyNot() {
        open(1);
        // Waits for a QQ number to reach spf_qq; the three taps below differ only in this
        // preference.
        waitFor(() -> !SpUtils.getDefault().getString("spf_qq", "").isEmpty(), 3000);
        click(me.findViewById(R.id.id_iv_tousu));
        Intent qq = nextActivity(500);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // With a number stored, the icon starts a VIEW intent for the QQ chat URI with uin 10000.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", qq.getDataString());
        SpUtils.getDefault().putString("spf_qq", "");
        // An empty number gives the no-service toast instead.
        click(me.findViewById(R.id.id_iv_tousu));
        assertTrue(toasted("暂时没有客服在线", 500));
        SpUtils.getDefault().putString("spf_qq", "10000");
        click(me.findViewById(R.id.id_iv_tousu));
        // With the number set again, this tap must end in the toast asking to check that QQ is
        // installed.
        assertTrue(toasted("请检查是否安装QQ", 500));
    }

    @Test
    public void refreshBroadcastUpdatesFansAndVisitors() {
        open(1);
        // No visitors are stored before the refresh, so the count reads 0.
        assertTrue(waitFor(() -> text(R.id.id_tv_vistor).equals("0"), 2000));
        SpUtils.getDefault().putInt("spf_fans_num", 5);
        new UserSqlBean(3, "", "晓晓", "21", "F", "0", "0", "0", "0", 1L).save();
        new UserSqlBean(4, "", "琳琳", "23", "F", "0", "0", "0", "0", 1L).save();
        // The com.refresh.num broadcast must make the tab reread fans from the preference, 5, and
        // visitors from the table, where two rows were just saved, so 2.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.refresh.num"));
        assertTrue(waitFor(() -> text(R.id.id_tv_vistor).equals("2") && text(R.id.id_tv_fans).equals("5"), 2000));
    }
}
