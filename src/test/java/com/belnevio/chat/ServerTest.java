package com.belnevio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SpUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Base of tests that talk to the backend stand-in: a fresh server per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * A new server is made for each test in startServer.
     */
    protected ChatServer server;

    @Before
    public void startServer() throws Exception {
        // the app keeps its prefs in a static cache, which outlives Robolectric's per-test application
        SpUtils.getDefault().clear(true);
        // ButterKnife takes one click per main-looper turn; a test that ends right after a click leaves it shut
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, so the target object is null.
        enabled.setBoolean(null, true);
        server = new ChatServer().start();
        ChatServer.pointAppAt(server.port());
    }

    @After
    public void stopServer() {
        // the bound service's call schedule runs on real threads, which would fire into later tests
        if (MainActivity.updateService != null) MainActivity.updateService.stopScheduler();
        server.stop();
        ChatServer.clearProxy();
    }

    /** Saves user id of the seed data as the signed-in user, as a returning user has it. */
    protected void signIn(int id) {
        // bindServiceOnceSignedIn and the app read the signed-in user under this same key.
        SpUtils.getDefault().putString("real_user_info", server.user(id).toString());
    }

    /** Signs user id in and makes the intent the searching screen hands to the main screen: this HomeUserBean JSON. */
    protected Intent mainScreen(int id, String usersJson) {
        signIn(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeUserBean", GsonUtils.fromJson(usersJson, HomeUserBean.class));
        // This must come after signIn, because the service is only bound once a user is saved.
        Start.bindServiceOnceSignedIn(RuntimeEnvironment.getApplication(), false);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(bundle);
    }

    /** One page of the home list (HomeUserBean JSON) holding these seed users. */
    protected String listing(int... ids) {
        StringBuilder data = new StringBuilder();
        // Joins each seed user's "user" object. For example, listing(1, 2) gives
        // {"data":[user1,user2],"page":1,"pagetotal":1}.
        for (int id : ids) data.append(data.length() == 0 ? "" : ",").append(server.user(id).get("user"));
        return "{\"data\":[" + data + "],\"page\":1,\"pagetotal\":1}";
    }

    /** The shown text view under view that holds exactly this text, or null. */
    protected static View find(View view, String text) {
        // Hidden views never match. getText is a CharSequence, so contentEquals compares its
        // characters rather than its type.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Taps the add tile (the list's last cell) and answers the image picker it opens with n image files. */
    protected void pick(Activity activity, RecyclerView photos, int n) throws IOException {
        // The add tile must already be laid out as the list's last child.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent picker = nextActivity(1000);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ImageItem item = new ImageItem();
            item.path = File.createTempFile("pick", ".jpg").getPath();
            // The last byte differs per file, so no two picked files are identical.
            Files.write(new File(item.path).toPath(), new byte[]{1, 2, 3, (byte) i});
            items.add(item);
        }
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // With a timeout of 0, this idles the main looper once, which delivers the picker's
        // result.
        waitFor(() -> true, 0);
    }

    /** The next activity the app started, waiting up to timeoutMs for it; null if none. */
    protected Intent nextActivity(long timeoutMs) {
        Intent[] next = new Intent[1];
        // An array, so the lambda can hand the intent back.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Runs the main looper until cond holds (true) or about timeoutMs of real time has passed (false). */
    protected boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        // Only the 10 ms sleeps count toward timeoutMs, not the time spent idling. A timeout of 0
        // still checks once.
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (waited >= timeoutMs) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt counts as a timeout.
                return false;
            }
        }
    }
}
