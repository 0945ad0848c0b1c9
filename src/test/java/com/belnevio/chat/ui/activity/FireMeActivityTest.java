/*
 * Checks FireMeActivity's publish rules for user 1, with isRz written to the server before sign-in
 * to set certification. An uncertified user who taps publish gets a CertificationDialog. A
 * certified user meets the checks in order: at least three pictures, at least one tag, a price no
 * higher than 100, a price no lower than 50. A valid form uploads once to addYueHui, finishes the
 * activity and returns extra_success. The fire helper clears old toasts first, so each check's
 * message is read fresh.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.weight.CertificationDialog;
import com.belnevio.chat.weight.flowlayout.TagFlowLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Offering a paid date: the certification gate, three pictures at most, tags and the price bounds, the upload. */
public class FireMeActivityTest extends ServerTest {

    /**
     * Writes isRz for user 1 before signing in; the tests pass "1" for a certified user and "0"
     * for one who is not.
     */
    private FireMeActivity open(String certified) {
        server.user(1).getAsJsonObject("user").addProperty("isRz", certified);
        signIn(1);
        return Robolectric.buildActivity(FireMeActivity.class).setup().get();
    }

    private void pick(FireMeActivity activity, int n) throws Exception {
        pick(activity, activity.findViewById(R.id.id_rv_photos), n);
    }

    /**
     * Resetting the toast record first means the wait ends only on a toast from this tap, not on
     * one left by an earlier check.
     */
    private String fire(FireMeActivity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.id_ct_fire).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uncertifiedUserIsSentToCertification() {
        FireMeActivity activity = open("0");
        activity.findViewById(R.id.id_ct_fire).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog, 3000));
    }

    @Test
    public void threePicturesATagAndAPriceFrom50To100AreNeededToPublish() throws Exception {
        FireMeActivity activity = open("1");
        RecyclerView photos = activity.findViewById(R.id.id_rv_photos);
        pick(activity, 2);
        // Two pictures fail the picture check, which comes before the tag and price checks.
        assertEquals("至少上传3张图片", fire(activity));
        pick(activity, 1);
        assertEquals(3, photos.getAdapter().getItemCount()); // no add tile past the limit
        // Tapping a picture opens the large view. Answering it with code 200 and extra_del_indexs
        // [0] deletes the first picture, leaving two pictures plus the add tile before the next
        // pick makes three again.
        photos.getChildAt(0).performClick();
        Intent big = nextActivity(1000);
        shadowOf(activity).receiveResult(big, 200, new Intent().putExtra("extra_del_indexs", new ArrayList<>(Arrays.asList(0))));
        assertEquals(3, photos.getAdapter().getItemCount()); // two and the add tile
        waitFor(() -> true, 0);
        pick(activity, 1);

        // With three pictures the tag check comes next; tapping the second tag child satisfies it.
        assertEquals("至少选择1个服务内容", fire(activity));
        ((TagFlowLayout) activity.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        EditText price = activity.findViewById(R.id.id_et_price);
        // The upper bound is checked before the lower: 120 is refused as too high, 30 as too low,
        // and 60 passes both and publishes.
        price.setText("120");
        assertEquals("价格不能大于100元", fire(activity));
        price.setText("30");
        assertEquals("价格不能小于50元", fire(activity));
        price.setText("60");
        activity.findViewById(R.id.id_ct_fire).performClick();
        assertTrue(waitFor(activity::isFinishing, 3000));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_success", false));
        // Exactly one upload request, so the refused taps before it sent nothing.
        assertEquals(1, server.requests().stream().filter(r -> r.endsWith("/addYueHui")).count());
    }
}
