package com.belnevio.chat.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.util.UserManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A robot asks for a gift: who asks, the gift pages and their dots, sending, and too few coins. */
public class GiftClaimDialogTest extends ServerTest {

    private GiftClaimDialog open() {
        signIn(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftClaimDialog dialog = new GiftClaimDialog(activity);
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.vp_giftsfrag);
        TextView asker = dialog.findViewById(R.id.claim_gift_text);
        assertTrue(waitFor(() -> pager.getAdapter() != null && asker.getText().toString().endsWith("向你索取礼物"), 3000));
        return dialog;
    }

    private static boolean selected(LinearLayout dots, int i) {
        return ((ImageView) dots.getChildAt(i)).getDrawable().getConstantState()
                == dots.getResources().getDrawable(R.drawable.shape_selected_dot).getConstantState();
    }

    @Test
    public void aRobotAsksAndTheFirstGiftIsSent() {
        GiftClaimDialog dialog = open();
        String asker = ((TextView) dialog.findViewById(R.id.claim_gift_text)).getText().toString();
        LinearLayout dots = dialog.findViewById(R.id.linear_dots);
        assertEquals(2, dots.getChildCount());
        assertTrue(selected(dots, 0));
        ((ViewPager) dialog.findViewById(R.id.vp_giftsfrag)).setCurrentItem(1);
        assertTrue(selected(dots, 1) && !selected(dots, 0));

        JsonObject after = server.user(1).deepCopy();
        after.getAsJsonObject("user").addProperty("goldQty", 90);
        server.override("ToPresent", after.toString());
        dialog.findViewById(R.id.img_send).performClick();
        assertTrue(waitFor(() -> !dialog.isShowing(), 3000));
        assertEquals("你给" + asker.replace("向你索取礼物", "") + "赠送了棒棒糖", ShadowToast.getTextOfLatestToast());
        assertEquals(90, UserManager.getUserInfo().getUser().getGoldQty());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ToPresent?") && r.contains("formId=1")
                && r.contains("presentId=1")));
    }

    @Test
    public void aGiftAboveTheCoinsOpensBuyingCoins() {
        GiftClaimDialog dialog = open();
        GridView page = (GridView) ((ViewPager) dialog.findViewById(R.id.vp_giftsfrag)).getChildAt(0);
        page.performItemClick(null, 4, page.getAdapter().getItemId(4)); // 钻戒, 200 coins; the user has 100
        dialog.findViewById(R.id.img_send).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDialog2);
        assertTrue(dialog.isShowing());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("ToPresent")));
    }
}
