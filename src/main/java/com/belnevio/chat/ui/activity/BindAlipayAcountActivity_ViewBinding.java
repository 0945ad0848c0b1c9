/*
 * ButterKnife view binding for BindAlipayAcountActivity: it fills the toolbar, text field and
 * button fields from the decor view and routes clicks on the back area, confirm button and rules
 * link to the activity's onClick. The three clickable views are also kept in their own fields so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CustomTextView;

public class BindAlipayAcountActivity_ViewBinding implements Unbinder {
    private BindAlipayAcountActivity target;

    /**
     * The clickable views are held here, separate from the activity's fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    private View backView;

    private View confirmView;

    private View regularView;

    @UiThread
    public BindAlipayAcountActivity_ViewBinding(BindAlipayAcountActivity target) {
        // Uses the decor view as root, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindAlipayAcountActivity_ViewBinding(final BindAlipayAcountActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
        // The view is found untyped first so the same instance can get both the cast field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
        target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
        backView = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the first
        // has been handled, so a double tap on confirm sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every wired view calls the same onClick, which tells them apart by view id.
                target.onClick(clicked);
            }
        });
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'mEtName'", EditText.class);
        target.mEtCard = Utils.findRequiredViewAsType(source, R.id.id_et_card, "field 'mEtCard'", EditText.class);
        target.mEtAlipayAcount = Utils.findRequiredViewAsType(source, R.id.id_et_alipay_acount, "field 'mEtAlipayAcount'", EditText.class);
        target.mEtAlipayMobile = Utils.findRequiredViewAsType(source, R.id.id_et_alipay_mobile, "field 'mEtAlipayMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_ct_confirm, "field 'mCtConfirm' and method 'onClick'");
        target.mCtConfirm = Utils.castView(view, R.id.id_ct_confirm, "field 'mCtConfirm'", CustomTextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_regular, "field 'mTvRegular' and method 'onClick'");
        target.mTvRegular = Utils.castView(view, R.id.id_tv_regular, "field 'mTvRegular'", TextView.class);
        regularView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindAlipayAcountActivity target = this.target;
        // Throws on a second unbind because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRlBack = null;
        target.mEtName = null;
        target.mEtCard = null;
        target.mEtAlipayAcount = null;
        target.mEtAlipayMobile = null;
        target.mCtConfirm = null;
        target.mTvRegular = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // call it after unbind.
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        regularView.setOnClickListener(null);
        regularView = null;
    }
}
