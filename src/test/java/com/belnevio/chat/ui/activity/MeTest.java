package com.belnevio.chat.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.chat.ServerTest;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the Me area's tests: the device gallery the image picker reads, taps on list items, what shows. */
public abstract class MeTest extends ServerTest {

    /** As ServerTest's, and the main looper's clock moves on with real time, so delayed messages land too. */
    @Override
    protected boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        return super.waitFor(() -> {
            // Each poll moves the main looper on 10 ms, so posted and delayed work runs while
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    /** Puts seed avatar n as a picture in the device's gallery, under this name. */
    protected static void putInGallery(int n, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored because the directory may already exist.
        dir.mkdirs();
        // Without REPLACE_EXISTING, Files.copy throws if the target exists, so a name can be used
        // only once in a run.
        Files.copy(Paths.get("stubs/server/data/files/touxiang/" + n + ".jpg"), new File(dir, name).toPath());
    }

    /** Runs the image picker the activity started, as the system would, and hands its answer back. */
    protected static void answerPicker(Activity activity) {
        // The next for-result start is taken to be the picker. If there is none, the lines below
        // throw.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // Hands the grid's own result code and data back, as onActivityResult would receive them.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** Taps item position of the list, once it is laid out. */
    protected void tapItem(RecyclerView list, int position) {
        // If the holder is still null after two seconds, the click below throws.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the view and lets the main looper run, as between two taps of a user (bound clicks are debounced). */
    protected static void click(View view) {
        view.performClick();
        // Idling runs the posted work, including the release of the click debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean toasted(String text, long timeoutMs) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), timeoutMs);
    }

    protected static boolean shows(View view, String text) {
        // Only shown text counts, and a partial match is enough.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
