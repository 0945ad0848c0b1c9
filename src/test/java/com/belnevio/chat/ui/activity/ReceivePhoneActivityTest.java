/*
 * Runs ReceivePhoneActivity, the incoming call screen, with a signed-in user and a live
 * UpdateDataService. The tests check the caller name shown, the VIP dialog that answering raises,
 * and how the call's lifetime switches the service's scheduler and the activity's static isActive
 * flag. ring() builds the common start, placing the service on MainActivity before the activity is
 * created.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.service.UpdateDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The fake incoming call: it rings with the caller's name, answering meets the VIP gate, hanging up ends it. */
public class ReceivePhoneActivityTest extends ServerTest {

    private ActivityController<ReceivePhoneActivity> ring() {
        signIn(1);
        // The activity reaches the service through this static field, so it is set before setup()
        // creates the screen; the second test reads the scheduler on this same instance.
        MainActivity.updateService = Robolectric.buildService(UpdateDataService.class).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivePhoneActivity.class)
                .putExtra("arg_id", 3).putExtra("arg_name", "晓晓")
                .putExtra("arg_head_url", "http://i-1.chatapp.example/touxiang/3.jpg").putExtra("arg_count", 0);
        // setup() leaves the call resumed, the state in which the schedule is expected to be
        // paused.
        return Robolectric.buildActivity(ReceivePhoneActivity.class, intent).setup();
    }

    @Test
    public void answeringAsNonVipOpensTheVipGate() {
        ReceivePhoneActivity call = ring().get();
        assertEquals("晓晓", ((TextView) call.findViewById(R.id.tv_name_recevicephone)).getText().toString());
        call.findViewById(R.id.img_answer_phone).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("只有成为VIP，才能接受女神的邀请", ((TextView) gate.findViewById(R.id.commondialog_tv)).getText().toString());
        gate.findViewById(R.id.commondialog_openvip).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity(1000).getComponent().getClassName());
        // Closing the dialog instead of opening VIP dismisses it.
        gate.findViewById(R.id.commondialog_close).performClick();
        assertFalse(gate.isShowing());
        // staying single ends the call
        assertTrue(waitFor(call::isFinishing, 1000));
    }

    @Test
    public void theCallPausesTheServiceScheduleAndHangingUpEndsItAndRestartsTheSchedule() {
        ActivityController<ReceivePhoneActivity> controller = ring();
        assertTrue(ReceivePhoneActivity.isActive);
        // While the call is up, the service's scheduler is cleared.
        assertNull(MainActivity.updateService.scheduler);
        controller.get().findViewById(R.id.img_hangup_phone).performClick();
        // ButterKnife ignores every click until its posted re-enable runs
        waitFor(() -> true, 0);
        assertTrue(controller.get().isFinishing());
        // isActive and the scheduler are checked only after destroy, the lifecycle step expected
        // to restore them.
        controller.pause().stop().destroy();
        assertFalse(ReceivePhoneActivity.isActive);
        assertNotNull(MainActivity.updateService.scheduler);
    }
}
