package com.belnevio.chat.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View backView;

  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    backView = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(backView, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvQq = Utils.findRequiredViewAsType(source, R.id.id_tv_qq, "field 'mTvQq'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.id_tv_mobile, "field 'mTvMobile'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mRlBack = null;
    target.mTvQq = null;
    target.mTvMobile = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
