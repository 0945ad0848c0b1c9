/*
 * Butter Knife binding for SelKejianActivity. The constructor looks up the toolbar, the complete
 * text, the back layout and the four option views under the source view and writes them into the
 * activity's fields. unbind clears those seven fields again. findRequiredViewAsType throws, naming
 * the field, when an id is missing or the view has another type.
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
import com.belnevio.chat.weight.SelKejianItemView;

public class SelKejianActivity_ViewBinding implements Unbinder {

    private SelKejianActivity target;

    @UiThread
    public SelKejianActivity_ViewBinding(SelKejianActivity target) {
        // The decor view is the search root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelKejianActivity_ViewBinding(SelKejianActivity target, View source) {
        this.target = target;
        // Each lookup is independent, so their order does not matter.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.id_tl_toolbar,
                "field 'toolbar'", Toolbar.class);

        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete,
                "field 'tvComplete'", TextView.class);

        target.back = Utils.findRequiredViewAsType(source, R.id.id_rl_back,
                "field 'back'", RelativeLayout.class);

        target.itemView1 = Utils.findRequiredViewAsType(source, R.id.selkejian_item1,
                "field 'itemView1'", SelKejianItemView.class);

        target.itemView2 = Utils.findRequiredViewAsType(source, R.id.selkejian_item2,
                "field 'itemView2'", SelKejianItemView.class);

        target.itemView3 = Utils.findRequiredViewAsType(source, R.id.selkejian_item3,
                "field 'itemView3'", SelKejianItemView.class);

        target.itemView4 = Utils.findRequiredViewAsType(source, R.id.selkejian_item4,
                "field 'itemView4'", SelKejianItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelKejianActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind throws instead of clearing
        // twice.
        this.target = null;

        // Nulling the fields drops the activity's references to its views; code that runs after
        // unbind must not use them.
        target.toolbar = null;
        target.tvComplete = null;
        target.back = null;
        target.itemView1 = null;
        target.itemView2 = null;
        target.itemView3 = null;
        target.itemView4 = null;
    }
}
