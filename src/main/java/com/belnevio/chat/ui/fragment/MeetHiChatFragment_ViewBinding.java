/*
 * Binds the four view fields of MeetHiChatFragment from an inflated view and clears them again on
 * unbind. The constructor finds each id in source and checks its type through
 * Utils.findRequiredViewAsType, which uses the given field name to report a missing view. unbind
 * may run only once; a second call throws IllegalStateException because target is already null.
 */
package com.belnevio.chat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeetHiChatFragment_ViewBinding implements Unbinder {
    private MeetHiChatFragment target;

    @UiThread
    public MeetHiChatFragment_ViewBinding(MeetHiChatFragment target, View source) {
        this.target = target;

        target.mRvUser = Utils.findRequiredViewAsType(source, R.id.id_rv_home_user, "field 'mRvUser'", RecyclerView.class);
        target.mSfRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mSfRefresh'", SmartRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.id_iv_vip, "field 'mIvVip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local before the field is nulled, so the view fields can still be cleared
        // afterwards.
        MeetHiChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvUser = null;
        target.mSfRefresh = null;
        target.mToolbar = null;
        target.mIvVip = null;
    }
}
