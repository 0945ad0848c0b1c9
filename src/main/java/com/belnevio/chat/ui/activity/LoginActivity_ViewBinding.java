/*
 * Wires LoginActivity's views for ButterKnife. The constructor looks up four views by id under the
 * given root, stores each in the activity's matching field and sends its clicks to the activity's
 * single onClick. unbind reverses all of it. The four private View fields exist only so unbind can
 * detach the listeners the constructor installed, and unbind may run just once per binding.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View wxView;
  private View qqView;
  private View weiboView;
  private View useClauseView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the window's decor view is searched, so any id inside the activity's
    // content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.id_ll_wx, "field 'mLlWx' and method 'onClick'");
    target.mLlWx = Utils.castView(view, R.id.id_ll_wx, "field 'mLlWx'", LinearLayout.class);
    wxView = view;
    // The debouncing listener suppresses rapid repeated taps; all four views share the one
    // onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_qq, "field 'mLlqq' and method 'onClick'");
    target.mLlqq = Utils.castView(view, R.id.id_ll_qq, "field 'mLlqq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_weibo, "field 'mLlweibo' and method 'onClick'");
    target.mLlweibo = Utils.castView(view, R.id.id_ll_weibo, "field 'mLlweibo'", LinearLayout.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_use_clause, "field 'mTvUseClause' and method 'onClick'");
    target.mTvUseClause = Utils.castView(view, R.id.id_tv_use_clause, "field 'mTvUseClause'", TextView.class);
    useClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: it is nulled before anything else, so a second unbind
    // throws instead of touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlWx = null;
    target.mLlqq = null;
    target.mLlweibo = null;
    target.mTvUseClause = null;

    // Removing each listener drops the anonymous class that holds the activity, so the view no
    // longer references it.
    wxView.setOnClickListener(null);
    wxView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    useClauseView.setOnClickListener(null);
    useClauseView = null;
  }
}
