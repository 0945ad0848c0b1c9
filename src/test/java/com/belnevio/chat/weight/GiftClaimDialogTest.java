/*
 * Tests the dialog in which a robot asks the signed-in user 1 for a gift. open() shows the dialog
 * on a plain activity and waits until both the gift pages and the asker's line have loaded.
 * selected() reads which page dot is highlighted. The tests cover paging and its dots, sending the
 * first gift with the balance and server record that follow, a robot reply that is not JSON, and a
 * gift costing more than the user's coins.
 */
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
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A robot asks for a gift: who asks, the gift pages and their dots, sending, and too few coins. */
public class GiftClaimDialogTest extends ServerTest {

    /**
     * Both the pager's adapter and the "向你索取礼物" line arrive asynchronously; the dialog is only
     * returned once both are in.
     */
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
        // Drawables loaded from the same resource share a ConstantState, so equality means this
        // dot shows shape_selected_dot.
        return ((ImageView) dots.getChildAt(i)).getDrawable().getConstantState()
                == dots.getResources().getDrawable(R.drawable.shape_selected_dot).getConstantState();
    }

    @Test
    public void aRobotAsksAndTheFirstGiftIsSent() {
        GiftClaimDialog dialog = open();
        String asker = ((TextView) dialog.findViewById(R.id.claim_gift_text)).getText().toString();
        LinearLayout dots = dialog.findViewById(R.id.linear_dots);
        // Two dots mean two gift pages. Moving to page 1 moves the highlight off dot 0.
        assertEquals(2, dots.getChildCount());
        assertTrue(selected(dots, 0));
        ((ViewPager) dialog.findViewById(R.id.vp_giftsfrag)).setCurrentItem(1);
        assertTrue(selected(dots, 1) && !selected(dots, 0));

        dialog.findViewById(R.id.img_send).performClick();
        assertTrue(waitFor(() -> !dialog.isShowing(), 3000));
        // The toast names the robot, taken from the asker line with the "向你索取礼物" suffix removed.
        assertEquals("你给" + asker.replace("向你索取礼物", "") + "赠送了玫瑰", ShadowToast.getTextOfLatestToast());
        // the server booked the gift and the price the dialog showed: 玫瑰, 10 coins of the user's 100
        assertEquals(90, server.user(1).getAsJsonObject("user").get("goldQty").getAsInt());
        assertEquals(90, UserManager.getUserInfo().getUser().getGoldQty());
        // The send request comes from user 1 (formId=1) for gift 1. The toId read out of it names
        // the robot, whose present list on the server now holds 玫瑰.
        String sent = server.requests().stream().filter(r -> r.contains("ToPresent?")).findFirst().get();
        assertTrue(sent.contains("formId=1") && sent.contains("presentId=1"));
        int to = Integer.parseInt(sent.replaceAll(".*toId=(\\d+).*", "$1"));
        assertTrue(server.user(to).getAsJsonArray("present").toString().contains("\"presentId\":1,\"name\":\"玫瑰\""));
    }

    @Test
    public void aRobotReplyThatIsNotJsonLeavesTheDialogUp() {
        // The reply is encoded with ChatServer.encrypt, so only its content, the text 服务繁忙, is not
        // JSON.
        server.override("randomRobot", ChatServer.encrypt("服务繁忙"));
        signIn(1);
        GiftClaimDialog dialog = new GiftClaimDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.vp_giftsfrag);
        assertTrue(waitFor(() -> pager.getAdapter() != null
                && server.requests().stream().anyMatch(r -> r.contains("randomRobot")), 3000));
        // After the robot request and a further 300 ms pause, the dialog is still showing.
        waitFor(() -> false, 300);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aGiftAboveTheCoinsOpensBuyingCoins() {
        GiftClaimDialog dialog = open();
        GridView page = (GridView) ((ViewPager) dialog.findViewById(R.id.vp_giftsfrag)).getChildAt(0);
        page.performItemClick(null, 4, page.getAdapter().getItemId(4)); // 口红, 200 coins; the user has 100
        dialog.findViewById(R.id.img_send).performClick();
        // The coin dialog opens on top, the gift dialog stays up, and no ToPresent request is
        // sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDialog2);
        assertTrue(dialog.isShowing());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("ToPresent")));
    }
}
