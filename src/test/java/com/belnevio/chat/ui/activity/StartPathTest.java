/*
 * Covers the app's entry path with the real activities. LoadingActivity asks for location
 * permission and looks up the city. LoginActivity signs in through UMShareAPI profiles set by the
 * test. SearchUserActivity hands the server's users to MainActivity. Robolectric's main looper is
 * moved ahead with idleFor, so the splash and searching delays pass without real waiting. Results
 * are read from SpUtils keys such as spf_city and real_user_info and from UserManager's current
 * user.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Splash, sign-in and the searching screen, through the real activities with the backend stand-in answering. */
public class StartPathTest extends ServerTest {

    /**
     * The splash acts after a delay, so the main looper is moved 3 s ahead before any next Intent
     * is read.
     */
    private LoadingActivity splash() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void splashLocatesTheCityThenOpensSignIn() {
        // Granting coarse location and fixing the city the location client reports lets the splash
        // take the located path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setRunCity("北京市");
        splash();
        Intent next = nextActivity(2000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The saved city drops the trailing 市 of the located name: 北京市 is stored as 北京.
        assertEquals("北京", SpUtils.getDefault().getString("spf_city", ""));
    }

    @Test
    public void splashWithSavedCityAndUserOpensSearching() {
        // With a city already saved and a signed-in user, the splash goes past sign-in.
        SpUtils.getDefault().putString("spf_city", "上海");
        signIn(1);
        splash();
        assertEquals(SearchUserActivity.class.getName(), nextActivity(2000).getComponent().getClassName());
    }

    @Test
    public void splashGoesOnToSignInWhenLocationIsDenied() {
        LoadingActivity activity = splash();
        // No permission was granted, so the splash asks; Robolectric records the request and
        // starts the permission Intent read below.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity(0).getAction());
        // The test answers the recorded request itself with a denial, using its request code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要定位权限...", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextActivity(500).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After a denial, spf_city stays unset.
        assertEquals("", SpUtils.getDefault().getString("spf_city", ""));
    }

    @Test
    public void aSplashIsLetGoOnceItsPermissionIsAnsweredAndItCloses() {
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Same denied path as above, then the activity is destroyed, and the test checks that
        // nothing keeps it reachable.
        WeakReference<LoadingActivity> gone = new WeakReference<>(splash.pause().stop().destroy().get());
        // Dropping the controller removes the test's own strong reference, so only other holders
        // could keep the activity alive.
        splash = null;
        // Up to 20 rounds of gc with 50 ms pauses, about one second, stopping as soon as the
        // reference clears.
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            waitFor(() -> false, 50);
        }
        assertNull(gone.get());
    }

    @Test
    public void weChatSignInRegistersTheMemberAndOpensSearching() {
        Map<String, String> profile = new HashMap<>();
        profile.put("screen_name", "微信新人");
        profile.put("profile_image_url", "http://img.example/touxiang/3.jpg");
        profile.put("openid", "wx-new");
        profile.put("gender", "女");
        // UMShareAPI hands this map to the WeChat button; the gender value given here is expected
        // to arrive as sex F.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.id_ll_wx).performClick();
        // Up to 5 s for the sign-in request and the move to SearchUserActivity.
        assertEquals(SearchUserActivity.class.getName(), nextActivity(5000).getComponent().getClassName());
        assertEquals("微信新人", UserManager.getInstance().getUser().getNickName());
        assertEquals("F", UserManager.getInstance().getUser().getSex());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weiboSignInReadsWeibosOwnProfileKeys() {
        Map<String, String> profile = new HashMap<>();
        profile.put("name", "微博新人");
        profile.put("iconurl", "http://img.example/touxiang/4.jpg");
        profile.put("uid", "wb-new");
        profile.put("gender", "男");
        // Weibo supplies name, iconurl and uid instead of screen_name, profile_image_url and
        // openid; the request still carries the uid as openid, with logintype=weibo.
        UMShareAPI.setProfile(SHARE_MEDIA.SINA, profile);
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.id_ll_weibo).performClick();
        assertEquals(SearchUserActivity.class.getName(), nextActivity(5000).getComponent().getClassName());
        assertEquals("微博新人", UserManager.getInstance().getUser().getNickName());
        assertEquals("M", UserManager.getInstance().getUser().getSex());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("logintype=weibo") && r.contains("openid=wb-new")));
    }

    @Test
    public void failedSignInShowsTheToast() {
        // A null profile makes the QQ sign-in fail.
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.id_ll_qq).performClick();
        // The wait's result is ignored; the assertion below reports a missing toast.
        waitFor(() -> "登录失败!".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        // After the failure no user info was saved.
        assertTrue(SpUtils.getDefault().getString("real_user_info", "").isEmpty());
    }

    @Test
    public void termsLinkOpensTheTermsWhoseBackButtonClosesThem() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.id_tv_use_clause).performClick();
        // getNextStartedActivity takes the Intent the link started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UseClasuseActivity.class.getName(), next.getComponent().getClassName());
        UseClasuseActivity terms = Robolectric.buildActivity(UseClasuseActivity.class, next).setup().get();
        terms.findViewById(R.id.id_rl_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void searchingHandsTheHomeUsersToTheMainScreen() {
        signIn(1);
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // The test waits for the list request and gives its reply 300 ms to be handled, then moves
        // the looper 5 s past the searching delay.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("UserList_new")), 3000);
        waitFor(() -> false, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The users travel as a Serializable extra under homeUserBean.
        HomeUserBean users = (HomeUserBean) next.getExtras().getSerializable("homeUserBean");
        assertNotNull(users);
        assertFalse(users.getData().isEmpty());
    }

    @Test
    public void searchingStaysOnNetworkError() {
        signIn(1);
        // UserList_new answers HTTP 500 from here on.
        server.setFailing("UserList_new", 500);
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        waitFor(() -> "网络异常,请重新尝试".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("网络异常,请重新尝试", ShadowToast.getTextOfLatestToast());
        // Six seconds on the main looper, more than the success case needed, still start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
