package com.belnevio.chat.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View backView;

  private View aboutView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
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
    aboutView = Utils.findRequiredView(source, R.id.id_rl_about, "field 'mRlAbout' and method 'onClick'");
    target.mRlAbout = Utils.castView(aboutView, R.id.id_rl_about, "field 'mRlAbout'", RelativeLayout.class);
    aboutView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mRlBack = null;
    target.mRlAbout = null;
    backView.setOnClickListener(null);
    backView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
