/*
 * Runs the app from its launch intent through each activity it starts in turn, at most ten, under
 * Robolectric with native graphics, against a fresh ChatServer. Each round builds and sets up the
 * activity, runs the main looper, and saves a 480 by 800 PNG of its window. It then polls for the
 * next started activity for up to fifteen more looper seconds; the main screen also gets a shot of
 * its chat tab. The update service is bound once a user is saved in prefs. The server is stopped
 * and the proxy cleared in finally, even if a screen throws.
 */
package com.belnevio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;
import com.flyco.tablayout.CommonTabLayout;
import com.belnevio.chat.R;
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.service.UpdateDataService;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

/**
 * The program's start: runs the launcher activity in Robolectric (its host here) with the backend stand-in up,
 * lets the app route on by itself with the permissions granted as a user would, and writes a PNG of each
 * screen it reaches to target/screens/.
 * <p>
 * {@code mvn test -Dtest=Start} starts as a new user; {@code -Dstart.user=1} starts as user 1 of the stand-in's
 * seed data, saved before launch (a returning user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ChatServer server = new ChatServer().start();
        // The server's port is handed to ChatServer.pointAppAt before any activity runs, so the
        // first requests already go to this server.
        ChatServer.pointAppAt(server.port());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front, so the app's permission checks pass without any request dialog.
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LocationClient.setRunCity(System.getProperty("start.city", "北京市"));
            String user = System.getProperty("start.user", "");
            // An empty property means a new user with no saved prefs. Otherwise the seed user's
            // JSON is saved as a returning user's would be; a non-numeric value throws
            // NumberFormatException.
            if (!user.isEmpty()) {
                SpUtils.getDefault().putString("real_user_info", server.user(Integer.parseInt(user)).toString());
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            // Earlier screens are deleted, so the folder holds only this run's numbered shots.
            for (File old : dir.listFiles()) {
                old.delete();
            }
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            int n = 0;
            boolean bound = false;
            // The cap of ten ends the run even if two screens keep starting each other.
            while (next != null && n < 10) {
                // An explicit intent names its class; an implicit one is resolved through the
                // package manager to the activity that would handle it.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent() != null
                        ? next.getComponent().getClassName()
                        : app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
                // Checked on every round, because a screen reached earlier may have saved the
                // signed-in user; the flag keeps the bind to one.
                bound = bindServiceOnceSignedIn(app, bound);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                Activity activity = controller.get();
                run(Duration.ofSeconds(1));
                // The counter goes up before use, so the third screen of class MainActivity is
                // saved as 03-MainActivity.png.
                String name = String.format("%02d-%s", ++n, type.getSimpleName());
                shot(activity, new File(dir, name + ".png"));
                System.out.println("reached " + type.getSimpleName());
                if (activity instanceof MainActivity) {
                    showChatTab((MainActivity) activity, new File(dir, name + "-chat.png"));
                }
                next = shadowOf(app).getNextStartedActivity();
                for (int second = 0; second < 15 && next == null; second++) {
                    run(Duration.ofSeconds(1));
                    next = shadowOf(app).getNextStartedActivity();
                }
                // A screen that is not finishing stays created, as it would on a back stack; one
                // that is finishing is taken through its remaining lifecycle.
                if (next != null && activity.isFinishing()) {
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            server.stop();
            ChatServer.clearProxy();
        }
    }

    /** As the system would: a bound UpdateDataService is created on its first bind (it needs a signed-in user). */
    public static boolean bindServiceOnceSignedIn(Application app, boolean bound) {
        // Binds only when nothing is bound yet and real_user_info holds a non-empty value;
        // otherwise the flag is returned unchanged.
        if (!bound && !SpUtils.getDefault().getString("real_user_info", "").isEmpty()) {
            Intent intent = new Intent(app, UpdateDataService.class);
            UpdateDataService service = Robolectric.buildService(UpdateDataService.class, intent).create().get();
            // Registers the created service's binder, so the app's bindService call for this
            // component receives it.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, UpdateDataService.class), service.onBind(intent));
            return true;
        }
        return bound;
    }

    /** The main screen's chat tab, once the IM stand-in has connected and the names have come in. */
    private static void showChatTab(MainActivity activity, File file) throws Exception {
        ((CommonTabLayout) activity.findViewById(R.id.stabLayout_main)).getChildAt(1).performClick();
        StringBuilder rows = new StringBuilder();
        // The rows are rebuilt in each of five one-second rounds, so only the last round's
        // conversation titles and summaries are printed.
        for (int second = 0; second < 5; second++) {
            run(Duration.ofSeconds(1));
            rows.setLength(0);
            for (UIConversation c : RongIM.getInstance().getConversationList()) {
                rows.append(rows.length() == 0 ? "" : ", ").append(c.getUIConversationTitle()).append(": ")
                        .append(c.getMessageContent().getSummary());
            }
        }
        shot(activity, file);
        System.out.println("reached MainActivity's chat tab: " + rows);
    }

    /** Lets the main looper run for the given time, waiting a little for answers of the backend stand-in. */
    private static void run(Duration time) throws InterruptedException {
        // Fifty idles with 10 ms real sleeps give about half a second of real time for server
        // replies on other threads to be posted. idleFor then advances the looper clock by time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void shot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The decor view is measured and laid out exactly at 480 by 800 before drawing, so every
        // PNG has that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
