package com.belnevio.chat.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class SetHeadImgActivity_ViewBinding implements Unbinder {
  private SetHeadImgActivity target;

  private View backView;

  private View changeView;

  public SetHeadImgActivity_ViewBinding(final SetHeadImgActivity target, View source) {
    this.target = target;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    backView = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(backView, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    backView.setOnClickListener(click);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.id_iv_head, "field 'mIvHead'", ImageView.class);
    changeView = Utils.findRequiredView(source, R.id.id_tv_change, "method 'onClick'");
    changeView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    SetHeadImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mRlBack = null;
    target.mIvHead = null;
    backView.setOnClickListener(null);
    backView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
