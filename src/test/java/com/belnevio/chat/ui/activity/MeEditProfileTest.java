/*
 * Tests EditPersonInfoActivity for user 1, whose stored values fill the rows when the screen
 * opens. choose() taps a row, drags the wheel of the dialog that opens by a whole number of items
 * and confirms; after the edits, saving writes the fields to the backend and to the stored user.
 * SpUtils' "EditUserInfo" flag gates the sex row: a successful save that includes a sex clears it,
 * and once it is false the row only toasts. Failed saves, whether an HTTP error or a reply that is
 * not a user, keep the stored user and the flag as they were.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: the wheel rows, hobby and signature, save to the backend, and the error paths. */
public class MeEditProfileTest extends MeTest {

    private EditPersonInfoActivity open() {
        signIn(1);
        return Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
    }

    /** Taps the row, turns the wheel of the dialog it opens by steps items and confirms. */
    private void choose(EditPersonInfoActivity activity, int row, int steps) {
        click(activity.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.main_wheel_left);
        // One wheel item is taken as 40 dp, converted to pixels, so the drag distance covers whole
        // items; at density 1.0, three steps drag from y 200 to y 80.
        float item = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // Dragging upward by steps items moves the wheel forward through the list by that many
        // items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - steps * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200 - steps * item, 0));
        click(dialog.findViewById(R.id.id_tv_confirm));
        // Confirming must close the dialog, so each choose() leaves no dialog open for the next
        // row.
        assertFalse(dialog.isShowing());
    }

    private String text(EditPersonInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheProfileAndSaveIt() {
        EditPersonInfoActivity activity = open();
        // These are user 1's stored values, shown before anything has been edited.
        assertEquals("男", text(activity, R.id.id_tv_sex));
        assertEquals("26岁", text(activity, R.id.id_tv_age));
        assertEquals("白羊座", text(activity, R.id.id_tv_star));
        assertEquals("爬山", text(activity, R.id.id_et_hobby));
        choose(activity, R.id.id_rl_sex, 1);
        choose(activity, R.id.id_rl_age, 20);
        choose(activity, R.id.id_rl_sexhobby, 2);
        choose(activity, R.id.id_rl_star, 3);
        // Twenty steps on the age wheel give the age 21 shown here, which the backend must later
        // receive as well.
        assertEquals("21岁", text(activity, R.id.id_tv_age));
        click(activity.findViewById(R.id.id_sign_delete));
        // The delete icon clears the signature field before the new text is typed.
        assertEquals("", text(activity, R.id.id_tv_sign));
        ((EditText) activity.findViewById(R.id.id_tv_sign)).setText("新的签名");
        ((EditText) activity.findViewById(R.id.id_et_hobby)).setText("跑步");
        click(activity.findViewById(R.id.id_tv_save));
        assertTrue(toasted("保存成功", 5000));

        JsonObject saved = server.user(1).getAsJsonObject("user");
        // One step on the sex wheel sends "F" in place of the stored male value.
        assertEquals("F", saved.get("sex").getAsString());
        assertEquals(21, saved.get("age").getAsInt());
        assertEquals("保密", saved.get("sexOrientation").getAsString());
        assertEquals("巨蟹座", saved.get("Constellation").getAsString());
        assertEquals("跑步", saved.get("hobby").getAsString());
        assertEquals("新的签名", saved.get("stateMassage").getAsString());
        UserDetailBean.UserBean stored = UserManager.getUserDetail().getUser();
        assertEquals("F", stored.getSex());
        assertEquals("新的签名", stored.getStateMassage());
        // Saving a chosen sex clears the flag, so the sex can be changed only once.
        assertFalse(SpUtils.getDefault().getBoolean("EditUserInfo", true));
    }

    @Test
    public void sexCanBeChangedOnlyOnce() {
        EditPersonInfoActivity activity = open();
        // The flag is cleared after the screen is open, so the click handler reads it at tap time
        // and refuses.
        SpUtils.getDefault().putBoolean("EditUserInfo", false);
        click(activity.findViewById(R.id.id_rl_sex));
        assertTrue(toasted("性别只能修改一次！", 500));
        // No dialog at all may open; the toast is the only response.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("男", text(activity, R.id.id_tv_sex));
    }

    @Test
    public void savingWithoutChoosingASexSendsNoneAndLeavesItOpen() {
        // An empty sex on the backend leaves the row showing its prompt instead of a value.
        server.user(1).getAsJsonObject("user").addProperty("sex", "");
        EditPersonInfoActivity activity = open();
        assertEquals("请选择性别", text(activity, R.id.id_tv_sex));
        click(activity.findViewById(R.id.id_tv_save));
        assertTrue(toasted("保存成功", 5000));
        // The save goes through with an empty sex and the flag stays set, since no sex was
        // actually chosen.
        assertEquals("", server.user(1).getAsJsonObject("user").get("sex").getAsString());
        assertTrue(SpUtils.getDefault().getBoolean("EditUserInfo", true));
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheStoredUser() {
        EditPersonInfoActivity activity = open();
        String before = SpUtils.getDefault().getString("real_user_info", "");
        server.failNext("EditUserInfo", 500);
        ((EditText) activity.findViewById(R.id.id_et_hobby)).setText("跑步");
        click(activity.findViewById(R.id.id_tv_save));
        assertTrue(toasted("保存失败", 5000));
        // The stored user is compared with its value before the save, so any write on failure
        // would be caught.
        assertEquals(before, SpUtils.getDefault().getString("real_user_info", ""));
        assertEquals("爬山", server.user(1).getAsJsonObject("user").get("hobby").getAsString());
        assertTrue(SpUtils.getDefault().getBoolean("EditUserInfo", true));
        // a reply saying the edit failed is no user either
        server.override("EditUserInfo", "fail");
        // Resetting the toasts means the next check must see a new toast, not the one left from
        // the first failure.
        ShadowToast.reset();
        click(activity.findViewById(R.id.id_tv_save));
        assertTrue(toasted("保存失败", 5000));
        assertEquals(before, SpUtils.getDefault().getString("real_user_info", ""));
        assertTrue(SpUtils.getDefault().getBoolean("EditUserInfo", true));
    }
}
