/*
 * Runs MainActivity under Robolectric against the backend held in `server`, signed in as user 1
 * and handed a listing of users 2 and 3. Every test goes through open(), which builds the screen
 * through resume and then pauses briefly, so the calls fired on resume have begun before anything
 * is checked. Tests that need a different backend answer change `server` before open(), because
 * those answers are read only while the screen starts. The checks cover the tab contents, the
 * values the resume calls write to SpUtils, the update check with and without storage permission,
 * and the timed double back press.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.Start;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.UpdateDialog;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: its three tabs, the calls it makes on resume, the update check and the double back to exit. */
public class MainActivityTest extends ServerTest {

    private MainActivity open() {
        // The intent carries the signed-in user and the users to list, so the first tab can show
        // them without a fetch of its own.
        Intent intent = mainScreen(1, listing(2, 3));
        // setup() runs create, start and resume, so the resume refresh is already under way when
        // this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The condition never holds, so this call only gives the screen's first answers time to
        // arrive.
        waitFor(() -> false, 500);
        return activity;
    }

    @Test
    public void tabsShowTheHandedUsersTheChatsAndTheSignedInUser() {
        MainActivity activity = open();
        View content = activity.findViewById(R.id.fl_change);
        // The list fills asynchronously, so this polls for both names instead of checking once.
        assertTrue(waitFor(() -> shows(content, "小雨") && shows(content, "晓晓"), 2000));
        CommonTabLayout tabs = activity.findViewById(R.id.stabLayout_main);
        // CommonTabLayout keeps one child per tab, so child 2 is the third tab; the next line
        // confirms the switch actually took effect.
        tabs.getChildAt(2).performClick();
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(waitFor(() -> shows(content, "阿明"), 2000));
        // The tab's content replaces the first tab's content in fl_change rather than sitting on
        // top of it.
        assertFalse(shows(content, "小雨"));
        tabs.getChildAt(1).performClick();
        // The second tab is identified by the second child of fl_change becoming shown, with the
        // third tab's content gone again.
        assertTrue(waitFor(() -> !shows(content, "阿明")
                && ((ViewGroup) content).getChildAt(1).isShown(), 2000));
    }

    @Test
    public void resumeRefreshesTheUserPayChannelsServiceContactAndOnlineState() {
        // The value 321 is set before open(), so finding it in the stored user proves resume
        // stored the backend's current user and not an older copy.
        server.user(1).getAsJsonObject("user").addProperty("goldQty", 321);
        server.override("version/info.json", "{\"alipay\":false,\"weixin\":true}");
        MainActivity.updateService = null;
        open();
        // The resume calls finish in no fixed order, so the test waits for all three effects
        // together before reading any of them.
        assertTrue(waitFor(() -> server.isOnline(1) && SpUtils.getDefault().getString("spf_qq", "").length() > 0
                && SpUtils.getDefault().getString("real_user_info", "").contains("321"), 3000));
        assertEquals("客服QQ：10000", SpUtils.getDefault().getString("spf_qq", ""));
        assertFalse(SpUtils.getDefault().getBoolean("btn_alipay", true));
        assertTrue(SpUtils.getDefault().getBoolean("btn_wechat", false));
        assertTrue(MainActivity.updateService != null);
    }

    /**
     * The other channel has version 9 and the official channel has version 2; the dialog must show
     * the official entry's content, so only the entry for the app's own channel is compared, not
     * the highest version.
     */
    private static final String NEWER = "{\"data\":[{\"channel\":\"other\",\"version\":9,\"name\":\"x\",\"content\":\"x\","
            + "\"upgrade\":0,\"url\":\"http://i-1.chatapp.example/x.apk\"},{\"channel\":\"official\",\"version\":2,"
            + "\"name\":\"1.1\",\"content\":\"修复问题\",\"upgrade\":0,\"url\":\"http://i-1.chatapp.example/hi.apk\"}]}";

    @Test
    public void newerVersionOfThisChannelShowsTheUpdateDialog() {
        server.override("new_json/jy_update.json", NEWER);
        // With the permission already granted, the screen can show the dialog directly instead of
        // asking for the permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "修复问题"));
    }

    @Test
    public void updateWithoutStoragePermissionShowsTheToast() {
        server.override("new_json/jy_update.json", NEWER);
        MainActivity activity = open();
        // The test waits until the update request has been sent, then pauses 300 ms more so the
        // reply can be handled and the permission request raised.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("jy_update")), 3000);
        waitFor(() -> false, 300);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The denial is delivered under the request code the screen used, so its own result
        // handler is what runs.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.no_external_storage_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns with a toast and does not finish the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Three seconds is more than the two-second window, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // The clock has not moved since the previous press, so this press falls inside the window
        // and finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
