/*
 * Hosts the live list fragment in a bare FragmentActivity as user 1 and taps the first grid entry
 * once it has loaded. The test then checks that the tap starts ViewPlayActivity for a result, with
 * request code 999 and a VideoBean under "videoBean". getNextStartedActivityForResult is used
 * instead of a plain started-intent check because the request code is part of what is asserted.
 */
package com.belnevio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.belnevio.chat.R;
import com.belnevio.chat.ServerTest;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.ui.activity.ViewPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The fragment copy of the live list, hosted as nothing in the app hosts it: in a plain activity. */
public class LiveFragmentTest extends ServerTest {

    @Test
    public void nonVipOpensAnUnwatchedEntryForAResult() {
        signIn(1);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so id_rv_live exists for the next lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LiveFragment.newInstance()).commitNow();
        RecyclerView grid = host.findViewById(R.id.id_rv_live);
        assertTrue(waitFor(() -> grid.getChildCount() > 0, 3000));
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        assertEquals(ViewPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getSerializableExtra("videoBean") instanceof VideoBean);
    }
}
