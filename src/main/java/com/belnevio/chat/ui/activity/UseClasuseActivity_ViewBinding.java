/*
 * Fills UseClasuseActivity's two view fields from a layout root and clears them again in unbind(),
 * which may succeed only once.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class UseClasuseActivity_ViewBinding implements Unbinder {
    private UseClasuseActivity target;

    @UiThread
    public UseClasuseActivity_ViewBinding(UseClasuseActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseClasuseActivity_ViewBinding(UseClasuseActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a RelativeLayout; the string only labels
        // that error.
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseClasuseActivity target = this.target;
        // Only the first unbind() succeeds; later calls throw because target is cleared just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlBack = null;
        target.mToolbar = null;
    }
}
