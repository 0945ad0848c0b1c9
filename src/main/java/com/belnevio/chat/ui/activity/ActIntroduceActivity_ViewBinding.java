/*
 * ButterKnife view binding for ActIntroduceActivity: it fills the toolbar and back layout fields
 * from the decor view on construction and nulls them on unbind. It only assigns fields; the click
 * listener is attached by the activity itself.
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

public class ActIntroduceActivity_ViewBinding implements Unbinder {
    private ActIntroduceActivity target;

    @UiThread
    public ActIntroduceActivity_ViewBinding(ActIntroduceActivity target) {
        // Decor view lookup needs the content view to be set already, which BaseActivity.onCreate
        // guarantees.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActIntroduceActivity_ViewBinding(ActIntroduceActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActIntroduceActivity target = this.target;
        // Guards against unbinding twice; the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRlBack = null;
    }
}
