/*
 * Tests MainActivity's IM behaviour under Robolectric. Each test opens the main screen as seed
 * user 1 with a home listing of user 2 and selects the chat tab. It then delivers messages through
 * IMServer and uses ChatTest.settle to wait for the conversation list, the tab's unread dot,
 * launcher badge broadcasts or the lock-screen popup to change. The controller is kept so that a
 * test can end the activity's lifecycle itself.
 */
package com.belnevio.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.Start;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.server.ChatServer;
import com.belnevio.chat.ui.activity.BlackMessageActivity;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.util.GsonUtils;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import io.rong.imlib.IMServer;
import io.rong.message.TextMessage;

/** The main screen's IM parts: connect, the chat tab's rows, the unread dot, the lock-screen popup, a bad token. */
public class ChatTabTest extends ServerTest {

    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        // mainScreen saves user 1 as signed in and binds the update service before the activity is
        // built.
        Intent intent = mainScreen(1, listing(2));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        ((CommonTabLayout) activity.findViewById(R.id.stabLayout_main)).getChildAt(1).performClick();
        // The click on tab index 1 before returning selects the chat tab, whose conversation
        // fragment list searches for.
        return activity;
    }

    private static ListView list(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HiConversationListFragment) {
                // The fragment's root view is cast to ListView; if no such fragment exists, the
                // loop falls through to the AssertionError.
                return (ListView) f.getView();
            }
        }
        throw new AssertionError("no conversation list");
    }

    private static boolean dot(MainActivity activity) {
        // The dot is the message view of tab 1, counted as shown only when VISIBLE.
        return ((CommonTabLayout) activity.findViewById(R.id.stabLayout_main)).getMsgView(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void afterConnectTheChatTabListsTheSeededConversationsWithNamesAndLastMessages() {
        MainActivity activity = open();
        ListView list = list(activity);
        assertTrue(ChatTest.settle(() -> shows(list, "小雨") && shows(list, "在的，你好")
                && shows(list, "晓晓") && shows(list, "周末一起去爬山吗？"), 3000));
        // Seeded conversations alone must leave the dot hidden.
        assertFalse(dot(activity));
    }

    /** A launcher that shows badges, as the device's would be: the home screen and its badge receiver. */
    private static void installLauncher() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.launcher";
        launcher.activityInfo.name = "org.example.launcher.Home";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // One ResolveInfo answers the home intent and both badge actions, so code that looks up a
        // launcher and its badge receiver finds one.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        pm.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        pm.addResolveInfoForIntent(new Intent("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"), launcher);
    }

    /** The count of the last badge broadcast the launcher got, -1 if none. */
    private static int launcherBadge() {
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every broadcast is checked in order; one with a badge_count extra replaces the
            // count, others keep it, so the last badge wins.
            count = sent.getIntExtra("badge_count", count);
        }
        return count;
    }

    @Test
    public void aMessageFromAnotherUserShowsTheBadgesAndItsRowAndOpeningTheChatClearsThem() {
        installLauncher();
        MainActivity activity = open();
        ListView list = list(activity);
        assertTrue(ChatTest.settle(() -> shows(list, "小雨"), 3000));
        IMServer.deliver("2", "1", TextMessage.obtain("今晚有空吗？"));
        // The row must show the new text and a "1", which the settle condition takes as the unread
        // count.
        assertTrue(ChatTest.settle(() -> dot(activity) && shows(list, "今晚有空吗？") && shows(list, "1"), 2000));
        assertEquals(1, launcherBadge());

        // Clicking row 0 must start the conversation screen with the sender's id and name as query
        // parameters of its data URI.
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        Intent chat = nextActivity(1000);
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        assertEquals("小雨", chat.getData().getQueryParameter("title"));
        // Building the conversation activity is what must clear both the dot and the row's count,
        // and bring the launcher badge back to 0.
        Robolectric.buildActivity(ConversationActivity.class, chat).setup();
        assertTrue(ChatTest.settle(() -> !dot(activity) && !shows(list, "1"), 2000));
        assertEquals(0, launcherBadge());
    }

    @Test
    public void messagesWhileTheScreenIsLockedShowTheLatestSenderInThePopupWhichOpensTheChat() {
        MainActivity activity = open();
        assertTrue(ChatTest.settle(() -> shows(list(activity), "小雨"), 3000));
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard locked, an incoming message must start BlackMessageActivity for its
        // sender.
        shadowOf(keyguard).setKeyguardLocked(true);
        IMServer.deliver("3", "1", TextMessage.obtain("在吗"));
        Intent popup = nextActivity(2000);
        assertEquals(BlackMessageActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("3", popup.getStringExtra("black_targetid"));

        ActivityController<BlackMessageActivity> popupController = Robolectric.buildActivity(BlackMessageActivity.class, popup);
        Activity black = popupController.setup().get();
        assertTrue(ChatTest.settle(() -> shows(black.findViewById(R.id.black_name), "晓晓"), 2000));
        IMServer.deliver("2", "1", TextMessage.obtain("我也在"));
        // The second message's intent goes to the same popup through newIntent, which must switch
        // the name to the latest sender.
        popupController.newIntent(nextActivity(2000));
        assertTrue(ChatTest.settle(() -> shows(black.findViewById(R.id.black_name), "小雨"), 2000));
        // Tapping the popup must open the chat with the latest sender and finish the popup.
        black.findViewById(R.id.black_relative).performClick();
        Intent chat = nextActivity(1000);
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        assertEquals("小雨", chat.getData().getQueryParameter("title"));
        assertTrue(black.isFinishing());
    }

    @Test
    public void aTokenTheImServiceDidNotIssueIsAskedForAgain() {
        // The token endpoint answers with an encrypted token that was not issued, so connecting
        // must fail and the app must ask for a token again.
        server.override("rong/tokenASE.json", ChatServer.encrypt("{\"token\":\"not-issued\"}"));
        MainActivity activity = open();
        assertTrue(ChatTest.settle(() -> server.requests().stream().filter(r -> r.contains("tokenASE")).count() >= 1, 3000));
        // Passing null removes the override, so the next token request gets a normal answer and
        // the list can load.
        server.override("rong/tokenASE.json", null);
        assertTrue(ChatTest.settle(() -> shows(list(activity), "晓晓"), 3000));
        // At least two token requests show that the app asked again after the bad token.
        assertTrue(server.requests().stream().filter(r -> r.contains("tokenASE")).count() >= 2);
    }

    @Test
    public void closingTheMainScreenStopsItsUnreadObserver() {
        MainActivity activity = open();
        assertTrue(ChatTest.settle(() -> shows(list(activity), "小雨"), 3000));
        // The activity is destroyed before the message arrives, and waitFor with a false condition
        // simply runs the looper for about 300 ms.
        controller.pause().stop().destroy();
        IMServer.deliver("2", "1", TextMessage.obtain("还在吗"));
        waitFor(() -> false, 300);
        assertFalse(dot(activity));
    }
}
