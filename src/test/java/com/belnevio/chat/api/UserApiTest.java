/*
 * Tests UserApi calls and the StatReporter, PrefsHelper and HttpUtil helpers against the per-test
 * ChatServer set up by ServerTest. Each asynchronous call is awaited with waitFor on the main
 * looper for up to five seconds. The Result and Fetched holders store callback values in atomic
 * references, so a value set on another thread is seen by the waiting test. Several tests first
 * store a registered member's JSON as real_user_info, which UserManager then reads as the current
 * user.
 */
package com.belnevio.chat.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.b.a.StatReporter;
import com.b.a.a.HttpUtil;
import com.b.a.a.PrefsHelper;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The API layer against the backend stand-in, as the app's screens call it. */
public class UserApiTest extends ServerTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own UserApi.
     */
    private final UserApi api = new UserApi();

    /**
     * A success value and an error are kept apart, so a test can check which one arrived.
     */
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

        /**
         * A null success value never counts as done, so waitFor would run to its timeout.
         */
        boolean done() {
            return value.get() != null || error.get() != null;
        }
    }

    /**
     * Registers a member with a fixed nickname and sex F and returns the raw response body. A
     * failed call yields "error" instead, so the wait still ends.
     */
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
        // Storing the raw registration body in prefs is what makes UserManager return this member.
        SpUtils.getDefault().putString("real_user_info", body);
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
        // Registering again with the same openid must give back the same user id as the first
        // registration.
        SpUtils.getDefault().putString("real_user_info", register("qq-new-1"));
        assertEquals(me.getId(), UserManager.getUserId());
    }

    @Test
    public void homeUsersLeaveOutTheCurrentUser() {
        SpUtils.getDefault().putString("real_user_info", register("qq-new-2"));
        Result<HomeUserBean> users = new Result<>();
        // Page 1, size 3, with an empty sex argument; the check below requires exactly three
        // users, none of them the current one.
        api.getHomeUsers(1, 3, "", users);
        assertTrue(waitFor(users::done, 5000));
        HomeUserBean bean = users.value.get();
        assertNotNull(bean);
        assertEquals(3, bean.getData().size());
        for (HomeUserBean.DataBean user : bean.getData()) {
            assertFalse(user.getId() == UserManager.getUserId());
        }

        Result<HomeUserBean> women = new Result<>();
        // Every user on the page must have sex F; an empty page would also pass this loop.
        api.getHomeUsers(1, 10, "F", women);
        assertTrue(waitFor(women::done, 5000));
        for (HomeUserBean.DataBean user : women.value.get().getData()) {
            assertEquals("F", user.getSex());
        }
    }

    @Test
    public void serverErrorReachesOnError() {
        // The server fails the next UserInfo request with status 500, and onError must get a
        // non-null exception.
        server.failNext("UserInfo", 500);
        Result<UserDetailBean> detail = new Result<>();
        api.getUserDetail("2", detail);
        assertTrue(waitFor(detail::done, 5000));
        assertNotNull(detail.error.get());
    }

    @Test
    public void statsReportReachesTheServer() {
        // init comes before reportCollect; the test only requires that the server records at least
        // one hit.
        StatReporter.init(org.robolectric.RuntimeEnvironment.getApplication());
        StatReporter.reportCollect("首页", "微信登录");
        assertTrue(waitFor(() -> !server.hits().isEmpty(), 5000));
    }

    @Test
    public void aUserWithGiftsAndPostsSerialises() throws Exception {
        Result<UserDetailBean> detail = new Result<>();
        api.getUserDetail("2", detail);
        assertTrue(waitFor(detail::done, 5000));
        assertEquals(1, detail.value.get().getPresent().size());
        assertEquals(1, detail.value.get().getDynamic().size());
        // writeObject throws NotSerializableException if any object reachable from the bean is not
        // Serializable, so this line is the assertion.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail.value.get());
    }

    @Test
    public void statsSettingsStayInTheirFileWhileAnotherThreadOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reading config first opens that file before the race, so a later mix-up of the two files
        // would show in the last assert.
        PrefsHelper.getString(app, "config", "appid");
        CountDownLatch opening = new CountDownLatch(1);
        CountDownLatch open = new CountDownLatch(1);
        // a thread reading the stats settings is still opening their file
        Context slow = new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                opening.countDown();
                try {
                    open.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.getSharedPreferences(name, mode);
            }
        };
        Thread reader = new Thread(() -> PrefsHelper.getString(slow, "lbstat", "appid"));
        reader.start();
        // Waits until the reader is inside getSharedPreferences before the writer starts.
        opening.await();
        Thread writer = new Thread(() -> PrefsHelper.putString(app, "lbstat", "domain", "stats.example"));
        writer.start();
        // Gives the writer up to 300 ms to finish or block while the reader is still held, then
        // releases the reader.
        writer.join(300);
        open.countDown();
        reader.join();
        writer.join();
        // The value must land in lbstat and must not appear in config.
        assertEquals("stats.example", app.getSharedPreferences("lbstat", Context.MODE_PRIVATE).getString("domain", null));
        assertNull(app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("domain", null));
    }

    /**
     * A single reference holds either the value or the exception, so a wait can test the result's
     * type.
     */
    private static class Fetched<T> implements HttpUtil.Callback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSuccess(T response) {
            result.set(response);
        }

        @Override
        public void onError(Exception e) {
            result.set(e);
        }
    }

    @Test
    public void aStreamThatFailsToOpenReachesOnError() {
        server.failNext("new_json/jy_update.json", 500);
        Fetched<InputStream> stream = new Fetched<>();
        HttpUtil.getStreamAsync("http://i-1.chatapp.example/new_json/jy_update.json", stream);
        // The wait succeeds only if an exception arrives; a stream delivered to onSuccess would
        // make it time out.
        assertTrue(waitFor(() -> stream.result.get() instanceof Exception, 5000));
    }

    @Test
    public void aResumedDownloadFromAServerThatSendsTheWholeFileIsThatFile() throws Exception {
        // The expected bytes are read from the server's data folder, relative to the working
        // directory.
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/data/files/cgqz/1.jpg"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.jpg");
        // an interrupted download left its first bytes; the stand-in, like many servers, ignores the range
        Files.write(Paths.get(file.getPath() + ".temp"), Arrays.copyOf(whole, 10));
        Fetched<File> download = new Fetched<>();
        HttpUtil.downloadFile("http://i-1.chatapp.example/cgqz/1.jpg", file.getPath(), download);
        assertTrue(waitFor(() -> download.result.get() != null, 5000));
        // The result must equal the whole file, not those 10 bytes with the full body appended.
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }
}
