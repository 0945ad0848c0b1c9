/*
 * Connects RechargeCoinActivity's Butter Knife fields and tier clicks to the views of its layout,
 * and undoes that on unbind. The constructor finds each required view under the source view, which
 * by default is the window's decor view. It casts each view to its field's type and assigns it on
 * the target. It also gives the five tier views debounced click listeners that call
 * target.onClick. unbind clears the fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.RechargeCoinItemView;

public class RechargeCoinActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private RechargeCoinActivity target;

  /**
   * The five tier views are kept here so that unbind can detach their click listeners.
   */
  private View viewCoin9;

  private View viewCoin19;

  private View viewCoin49;

  private View viewCoin99;

  private View viewCoin199;

  @UiThread
  public RechargeCoinActivity_ViewBinding(RechargeCoinActivity target) {
    // Binding from the activity alone searches its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeCoinActivity_ViewBinding(final RechargeCoinActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired or castView call throws if the id is absent or the view has the wrong
    // type, and the message names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_recharged_list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_coin_9, "field 'mRechargeCoin9' and method 'onClick'");
    target.mRechargeCoin9 = Utils.castView(view, R.id.id_coin_9, "field 'mRechargeCoin9'", RechargeCoinItemView.class);
    viewCoin9 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been posted, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_coin_19, "field 'mRechargeCoin19' and method 'onClick'");
    target.mRechargeCoin19 = Utils.castView(view, R.id.id_coin_19, "field 'mRechargeCoin19'", RechargeCoinItemView.class);
    viewCoin19 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_coin_49, "field 'mRechargeCoin49' and method 'onClick'");
    target.mRechargeCoin49 = Utils.castView(view, R.id.id_coin_49, "field 'mRechargeCoin49'", RechargeCoinItemView.class);
    viewCoin49 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_coin_99, "field 'mRechargeCoin99' and method 'onClick'");
    target.mRechargeCoin99 = Utils.castView(view, R.id.id_coin_99, "field 'mRechargeCoin99'", RechargeCoinItemView.class);
    viewCoin99 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_coin_199, "field 'mRechargeCoin199' and method 'onClick'");
    target.mRechargeCoin199 = Utils.castView(view, R.id.id_coin_199, "field 'mRechargeCoin199'", RechargeCoinItemView.class);
    viewCoin199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvCoinNum = Utils.findRequiredViewAsType(source, R.id.id_tv_coin_num, "field 'mTvCoinNum'", TextView.class);
    target.mTvGoRechord = Utils.findRequiredViewAsType(source, R.id.id_tv_go_record, "field 'mTvGoRechord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeCoinActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListView = null;
    target.mRechargeCoin9 = null;
    target.mRechargeCoin19 = null;
    target.mRechargeCoin49 = null;
    target.mRechargeCoin99 = null;
    target.mRechargeCoin199 = null;
    target.mRlBack = null;
    target.mTvCoinNum = null;
    target.mTvGoRechord = null;

    // Detach the listeners so the views no longer call into the activity, then drop the
    // references.
    viewCoin9.setOnClickListener(null);
    viewCoin9 = null;
    viewCoin19.setOnClickListener(null);
    viewCoin19 = null;
    viewCoin49.setOnClickListener(null);
    viewCoin49 = null;
    viewCoin99.setOnClickListener(null);
    viewCoin99 = null;
    viewCoin199.setOnClickListener(null);
    viewCoin199 = null;
  }
}
