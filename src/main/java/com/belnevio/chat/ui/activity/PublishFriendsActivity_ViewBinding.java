package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

/**
 * Binds PublishFriendsActivity's views and its two click targets to the same OnClick method.
 */
public class PublishFriendsActivity_ViewBinding implements Unbinder {

    private PublishFriendsActivity target;

    private View publishView;

    private View kejianView;

    @UiThread
    public PublishFriendsActivity_ViewBinding(PublishFriendsActivity target) {
        // Looks views up in the whole window, so it needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishFriendsActivity_ViewBinding(final PublishFriendsActivity target, View source) {

        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.id_tl_toolbar, "field \'toolbar\'", Toolbar.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field \'back\'", RelativeLayout.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source,R.id.rv_photo_pfriends,"field \'rvPhoto\'", RecyclerView.class);
        target.editContent = Utils.findRequiredViewAsType(source,R.id.edit_content,"field \'editContent\'",EditText.class);
        target.tvQuanxian = Utils.findRequiredViewAsType(source,R.id.tv_quanxian,"field \'tvQuanxian\'",TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_publish, "method \'OnClick\'");
        publishView = view;
        // DebouncingOnClickListener filters near-simultaneous repeat clicks across bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_sheikejian, "method \'OnClick\'");
        kejianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PublishFriendsActivity target = this.target;

        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
        target.back = null;
        target.rvPhoto = null;
        target.editContent = null;
        target.tvQuanxian = null;

        // Clearing the listeners stops the views from holding the activity.
        publishView.setOnClickListener(null);
        publishView = null;
        kejianView.setOnClickListener(null);
        kejianView = null;
    }
}
