/*
 * Butter Knife binding for VipActivity. The constructor looks up the toolbar, back button and
 * introduce text in the source view (the window's decor view by default) and assigns them to the
 * activity's fields. unbind sets those fields back to null; the plan items are not bound here.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class VipActivity_ViewBinding implements Unbinder {
    private VipActivity target;

    @UiThread
    public VipActivity_ViewBinding(VipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipActivity_ViewBinding(VipActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.id_tv_introduce, "field 'mTvIntroduce'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipActivity target = this.target;
        // Calling unbind a second time throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRlBack = null;
        target.mTvIntroduce = null;
    }
}
