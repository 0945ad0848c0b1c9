package com.belnevio.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.b.a.StatReporter;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The API layer against the backend stand-in, as the app's screens call it. */
public class UserApiTest extends ServerTest {

    private final UserApi api = new UserApi();

    private static class Result<T> extends ResultCallback<T> {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();

        @Override
        public void onSuccess(T response) {
            value.set(response);
        }

        @Override
        public void onError(Exception e) {
            error.set(e);
        }

        boolean done() {
            return value.get() != null || error.get() != null;
        }
    }

    private String register(String openid) {
        AtomicReference<String> body = new AtomicReference<>();
        api.registerMember("新人", "http://img.example/touxiang/1.jpg", openid, "qq", "F", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                body.set("error");
            }

            @Override
            public void onResponse(String response, int id) {
                body.set(response);
            }
        });
        assertTrue(waitFor(() -> body.get() != null, 5000));
        return body.get();
    }

    @Test
    public void registeredMemberIsReadBackAsTheCurrentUser() {
        String body = register("qq-new-1");
        SpUtils.getDefault().putString3("real_user_info", body);
        UserDetailBean.UserBean me = UserManager.getInstance().getUser();
        assertEquals("新人", me.getNickName());
        assertEquals(me.getId(), UserManager.getUserId());

        Result<UserDetailBean> detail = new Result<>();
        api.getUserDetail(String.valueOf(me.getId()), detail);
        assertTrue(waitFor(detail::done, 5000));
        assertEquals("新人", detail.value.get().getUser().getNickName());
        assertEquals("F", detail.value.get().getUser().getSex());

        // the same openid signs the same member in again
        assertEquals(me.getId(), UserManager.getUserId());
        SpUtils.getDefault().putString3("real_user_info", register("qq-new-1"));
        assertEquals(me.getId(), UserManager.getUserId());
    }

    @Test
    public void homeUsersLeaveOutTheCurrentUser() {
        SpUtils.getDefault().putString3("real_user_info", register("qq-new-2"));
        Result<HomeUserBean> users = new Result<>();
        api.getHomeUsers(1, 3, "", users);
        assertTrue(waitFor(users::done, 5000));
        HomeUserBean bean = users.value.get();
        assertNotNull(bean);
        assertEquals(3, bean.getData().size());
        for (HomeUserBean.DataBean user : bean.getData()) {
            assertFalse(user.getId() == UserManager.getUserId());
        }

        Result<HomeUserBean> women = new Result<>();
        api.getHomeUsers(1, 10, "F", women);
        assertTrue(waitFor(women::done, 5000));
        for (HomeUserBean.DataBean user : women.value.get().getData()) {
            assertEquals("F", user.getSex());
        }
    }

    @Test
    public void serverErrorReachesOnError() {
        server.failNext("UserInfo", 500);
        Result<UserDetailBean> detail = new Result<>();
        api.getUserDetail("2", detail);
        assertTrue(waitFor(detail::done, 5000));
        assertNotNull(detail.error.get());
    }

    @Test
    public void statsReportReachesTheServer() {
        StatReporter.init(org.robolectric.RuntimeEnvironment.getApplication());
        StatReporter.reportCollect("首页", "微信登录");
        assertTrue(waitFor(() -> !server.hits().isEmpty(), 5000));
    }
}
