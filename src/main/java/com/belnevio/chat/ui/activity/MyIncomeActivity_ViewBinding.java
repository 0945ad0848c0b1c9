/*
 * Finds each MyIncomeActivity field by id under the given root, casting each view to its declared
 * widget type. It hooks all five tappable views to the activity's single onClick, which tells them
 * apart by view id. The debouncing listeners ignore taps that arrive in quick succession. Each
 * tappable view is also kept in a field here, so unbind can remove its listener after the
 * activity's references are cleared.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.MeItemView;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  private View rlBackView;

  private View rlBindView;

  private View rlWithdrawView;

  private View tvDetailView;

  private View ctWithdrawView;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    // The decor view is the root, so this must run after the layout is set; otherwise the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description goes into that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar gets no listener, so it has no saved view field and nothing to detach in unbind.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.id_rl_bind, "field 'mRlBind' and method 'onClick'");
    target.mRlBind = Utils.castView(view, R.id.id_rl_bind, "field 'mRlBind'", MeItemView.class);
    rlBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_withdraw, "field 'mRlWithdraw' and method 'onClick'");
    target.mRlWithdraw = Utils.castView(view, R.id.id_rl_withdraw, "field 'mRlWithdraw'", MeItemView.class);
    rlWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.id_tv_income, "field 'mTvIncome'", TextView.class);
    target.mTvIncomeInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_income_info, "field 'mTvIncomeInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_detail, "field 'mTvDetail' and method 'onClick'");
    target.mTvDetail = Utils.castView(view, R.id.id_tv_detail, "field 'mTvDetail'", TextView.class);
    tvDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ct_withdraw, "field 'mCtWithDraw' and method 'onClick'");
    // The cast checks the view against CustomTextView, so a layout using another type fails here
    // at bind time rather than on first use.
    target.mCtWithDraw = Utils.castView(view, R.id.id_ct_withdraw, "field 'mCtWithDraw'", CustomTextView.class);
    ctWithdrawView = view;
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
    MyIncomeActivity target = this.target;
    // Makes unbind single-use: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mToolbar = null;
    target.mRlBind = null;
    target.mRlWithdraw = null;
    target.mTvIncome = null;
    target.mTvIncomeInfo = null;
    target.mTvDetail = null;
    target.mCtWithDraw = null;

    // Detaches listeners through the saved views, because the activity's fields have already been
    // nulled above. Dropping the listeners also drops the inner classes' hold on the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlBindView.setOnClickListener(null);
    rlBindView = null;
    rlWithdrawView.setOnClickListener(null);
    rlWithdrawView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    ctWithdrawView.setOnClickListener(null);
    ctWithdrawView = null;
  }
}
