/*
 * Drives the screens reached from the Me tab with Robolectric against the test server: the follows
 * list and its paging, settings leading to about-us, the service contacts, and changing the avatar
 * through the image picker. Each test seeds or breaks server state first, builds the activity
 * directly, then polls with waitFor until the screen reflects the server's answer. It reads the
 * screens a tap started through nextActivity.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.AppUtils;
import com.belnevio.chat.util.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens the Me tab opens: follows, settings and about, service, the avatar. */
public class MeScreensTest extends MeTest {

    @Test
    public void followsListShowsTheFollowedUsersAndOpensOne() {
        signIn(1);
        // User 1 follows users 2 and 3, so the list must hold exactly two rows, with the names and
        // signature text taken from the server's data for them.
        server.follow(1, 2);
        server.follow(1, 3);
        MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_rv_attention);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        assertTrue(waitFor(() -> shows(list, "小雨") && shows(list, "想找人聊天") && shows(list, "晓晓"), 2000));
        // The first row is user 2, so tapping it must start the detail screen with userId 2.
        tapItem(list, 0);
        Intent detail = nextActivity(500);
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("userId", 0));
    }

    @Test
    public void followsListLoadsTheNextPageAndSaysWhenThereAreNone() throws Exception {
        signIn(1);
        MyAttentionActivity empty = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        // With no follows yet the empty-list text must show; it is searched for from the decor
        // view, across the whole window.
        assertTrue(waitFor(() -> shows(empty.getWindow().getDecorView(), "暂无数据"), 3000));
        // Registers twelve new accounts, each with its own openid, and makes user 1 follow each id
        // the reply names; twelve is more than the first page holds.
        for (int i = 0; i < 12; i++) {
            String url = "http://api.chatapp.example/cgi/api.ashx/member_register?logintype=qq&sex=F&openid=f" + i;
            // try-with-resources closes each response once its body has been read.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                server.follow(1, GsonUtils.fromJson(r.body().string(), UserDetailBean.class).getUser().getId());
            }
        }
        // A second activity loads the list again now that twelve follows exist.
        MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_rv_attention);
        // The first page holds ten rows, and autoLoadMore fetches the remaining two, so the count
        // goes from 10 to 12.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10, 3000));
        ((SmartRefreshLayout) activity.findViewById(R.id.id_sf_refresh)).autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12, 3000));
    }

    @Test
    public void settingsLeadToAboutUsWhichShowsTheVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.id_rl_about));
        Intent about = nextActivity(500);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        String version = ((TextView) activity.findViewById(R.id.version)).getText().toString();
        // The shown version must be non-empty and equal to what AppUtils reports for the app.
        assertTrue(!version.isEmpty() && version.equals(AppUtils.getAppVersionName()));
        click(activity.findViewById(R.id.id_rl_back));
        // The back row must finish the about screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceListsTheContactsOrSaysNoneIsOnline() {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(activity.findViewById(R.id.id_tv_qq), "客服QQ：10000")
                && shows(activity.findViewById(R.id.id_tv_mobile), "400-000-0000"), 3000));
        // Once the service data file answers 404, a newly built screen must show the no-service
        // text in the QQ field instead of the contacts.
        server.setFailing("new_json/service.json", 404);
        ServiceActivity failed = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(failed.findViewById(R.id.id_tv_qq), "暂时没有客服在线"), 3000));
    }

    @Test
    public void avatarChangesToThePictureChosenFromTheGallery() throws Exception {
        signIn(1);
        // Seed avatar 4 is copied into the gallery as me.jpg, so the picker has a picture to
        // return.
        putInGallery(4, "me.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetHeadImgActivity.class)
                .putExtra("userBean", UserManager.getUserDetail().getUser());
        SetHeadImgActivity activity = Robolectric.buildActivity(SetHeadImgActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.id_tv_change));
        // answerPicker runs the picker and hands its result back to the activity, which then
        // uploads the picture.
        answerPicker(activity);
        assertTrue(toasted("上传成功", 5000));
        // The server's record of user 1 must now point at a file under /upload/1/, and the locally
        // stored user must hold the same URL.
        String head = server.user(1).getAsJsonObject("user").get("headShow").getAsString();
        assertTrue(head.contains("/upload/1/"));
        assertEquals(head, UserManager.getUserDetail().getUser().getHeadShow());
    }

    @Test
    public void failedAvatarUploadSaysSoAndKeepsTheAvatar() throws Exception {
        signIn(1);
        putInGallery(4, "me.jpg");
        // failNext makes the upload call answer 500.
        server.failNext("uploadHeadShow", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetHeadImgActivity.class)
                .putExtra("userBean", UserManager.getUserDetail().getUser());
        SetHeadImgActivity activity = Robolectric.buildActivity(SetHeadImgActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.id_tv_change));
        answerPicker(activity);
        assertTrue(toasted("上传失败", 5000));
        // The stored avatar stays at user 1's seed URL.
        assertEquals("http://i-1.chatapp.example/touxiang/1.jpg", UserManager.getUserDetail().getUser().getHeadShow());
    }
}
