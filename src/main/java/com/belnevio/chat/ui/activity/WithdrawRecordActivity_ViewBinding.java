/*
 * Butter Knife binding for WithdrawRecordActivity. The constructor finds the toolbar, back button,
 * refresh layout and record list in the source view (the window's decor view by default), stores
 * them in the activity's fields, and routes back-button clicks to the activity's onClick. unbind
 * reverses all of this, clearing the fields and removing the click listener.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
    private WithdrawRecordActivity target;

    /**
     * Kept so that unbind can still detach the click listener after clearing the activity's
     * mRlBack field.
     */
    private View rlBackView;

    @UiThread
    public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawRecordActivity_ViewBinding(final WithdrawRecordActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        // Looked up as a plain View first, so the same reference serves both the cast into mRlBack
        // and the listener wiring.
        view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
        target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
        rlBackView = view;
        // Clicks pass through Butter Knife's debouncing listener, which suppresses rapid repeat
        // clicks, before reaching target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.id_rv_record, "field 'mRvRecord'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawRecordActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRlBack = null;
        target.mRefresh = null;
        target.mRvRecord = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
