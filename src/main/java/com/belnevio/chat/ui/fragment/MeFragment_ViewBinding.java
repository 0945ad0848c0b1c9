/*
 * Connects a MeFragment to the views of its layout and later releases them. The constructor looks
 * up each view by resource id inside the given root view, casts it where a field needs a narrower
 * type, and stores it in the matching field of the fragment. Thirteen of those views also get a
 * debounced click listener that forwards every click to the fragment's single onClick method.
 * Views that carry a listener are also kept in this object's own fields, so that unbind can detach
 * those listeners. The constructor must run once before unbind, and unbind may run only once.
 */
package com.belnevio.chat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CircleImageView;
import com.belnevio.chat.weight.MeItemView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so a null value here marks this binding as
   * already released.
   */
  private MeFragment target;

  /**
   * This field and the other View fields below exist only for views with a click listener.
   * Display-only views such as the text and recycler views are not kept here, because unbind has
   * no listener to remove from them.
   */
  private View viewRecharge;

  private View viewReceivedGift;

  private View viewPhoto;

  private View viewIncome;

  private View viewLooked;

  private View viewSet;

  private View viewService;

  private View viewAttention;

  private View viewHeadImg;

  private View viewEdit;

  private View viewCharm;

  private View viewOpenVip;

  private View viewTousu;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message raised when the id is absent. It
    // names both the field and the click method, so a layout mismatch points straight at the
    // binding that failed.
    view = Utils.findRequiredView(source, R.id.id_rl_recharge, "field 'mRlRecharge' and method 'onClick'");
    // The cast is checked against MeItemView, so a layout that uses another widget type for this
    // id fails here rather than at a later field access.
    target.mRlRecharge = Utils.castView(view, R.id.id_rl_recharge, "field 'mRlRecharge'", MeItemView.class);
    viewRecharge = view;
    // All thirteen listeners call the same target.onClick. The fragment therefore has to tell the
    // sources apart by the clicked view, usually by its id. The debouncing base class filters
    // rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_receive_gift, "field 'mRlReceivedGift' and method 'onClick'");
    target.mRlReceivedGift = Utils.castView(view, R.id.id_rl_receive_gift, "field 'mRlReceivedGift'", MeItemView.class);
    viewReceivedGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A lookup and typed cast in one step. The view gets no listener, so it needs no local copy.
    target.mRvReceiveGift = Utils.findRequiredViewAsType(source, R.id.id_rv_receive_gift, "field 'mRvReceiveGift'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_rl_photo, "field 'mRlPhoto' and method 'onClick'");
    target.mRlPhoto = Utils.castView(view, R.id.id_rl_photo, "field 'mRlPhoto'", MeItemView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_my_income, "field 'mRlIncome' and method 'onClick'");
    target.mRlIncome = Utils.castView(view, R.id.id_rl_my_income, "field 'mRlIncome'", MeItemView.class);
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.id_rv_photo, "field 'mRvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_rl_looked, "field 'mRlLooked' and method 'onClick'");
    target.mRlLooked = Utils.castView(view, R.id.id_rl_looked, "field 'mRlLooked'", MeItemView.class);
    viewLooked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_set, "field 'mRlSet' and method 'onClick'");
    target.mRlSet = Utils.castView(view, R.id.id_rl_set, "field 'mRlSet'", MeItemView.class);
    viewSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_service, "field 'mRlService' and method 'onClick'");
    target.mRlService = Utils.castView(view, R.id.id_rl_service, "field 'mRlService'", MeItemView.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_attention, "field 'mRlAttention' and method 'onClick'");
    target.mRlAttention = Utils.castView(view, R.id.id_rl_attention, "field 'mRlAttention'", MeItemView.class);
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the list rows above, the avatar is cast to CircleImageView. Taps on it still reach
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.id_ci_headimg, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = Utils.castView(view, R.id.id_ci_headimg, "field 'mHeadImg'", CircleImageView.class);
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six text views are lookup and cast only and are updated by the fragment. They receive
    // no clicks.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_nickname, "field 'mTvName'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.id_tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.id_tv_like, "field 'mTvLike'", TextView.class);
    target.mTvVistor = Utils.findRequiredViewAsType(source, R.id.id_tv_vistor, "field 'mTvVistor'", TextView.class);
    target.mTvNoGift = Utils.findRequiredViewAsType(source, R.id.id_tv_no_gift, "field 'mTvNoGift'", TextView.class);
    target.mTvNoPhoto = Utils.findRequiredViewAsType(source, R.id.id_tv_no_photo, "field 'mTvNoPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.id_tv_edit, "field 'mTvEdit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_charm, "field 'mLlCharm' and method 'onClick'");
    target.mLlCharm = Utils.castView(view, R.id.id_ll_charm, "field 'mLlCharm'", LinearLayout.class);
    viewCharm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.id_rl_head, "field 'mRlHead'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any widget type in the layout is accepted for this
    // id. The same holds for mPageView and mFirstLine below.
    target.mWhiteView = Utils.findRequiredView(source, R.id.id_vw_white, "field 'mWhiteView'");
    view = Utils.findRequiredView(source, R.id.id_ll_openvip, "field 'mLlOpenVip' and method 'onClick'");
    target.mLlOpenVip = Utils.castView(view, R.id.id_ll_openvip, "field 'mLlOpenVip'", LinearLayout.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.id_tv_vip, "field 'mTvVip'", TextView.class);
    target.mPageView = Utils.findRequiredView(source, R.id.id_vw_page, "field 'mPageView'");
    target.mFirstLine = Utils.findRequiredView(source, R.id.id_vw_first_line, "field 'mFirstLine'");
    // This is the last clickable view. Its local copy viewTousu is the final listener that unbind
    // removes.
    view = Utils.findRequiredView(source, R.id.id_iv_tousu, "field 'mIvTousu' and method 'onClick'");
    target.mIvTousu = Utils.castView(view, R.id.id_iv_tousu, "field 'mIvTousu'", ImageView.class);
    viewTousu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor: it clears the fragment's fields first and then removes the click
   * listeners. Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before any other work, so the null check above catches a
    // repeated call even if a later step throws.
    this.target = null;

    // Nulling all 26 view fields stops the fragment from holding the view tree after its views are
    // gone, while the fragment object itself may stay alive.
    target.mRlRecharge = null;
    target.mRlReceivedGift = null;
    target.mRvReceiveGift = null;
    target.mRlPhoto = null;
    target.mRlIncome = null;
    target.mRvPhoto = null;
    target.mRlLooked = null;
    target.mRlSet = null;
    target.mRlService = null;
    target.mRlAttention = null;
    target.mHeadImg = null;
    target.mTvName = null;
    target.mTvFans = null;
    target.mTvLike = null;
    target.mTvVistor = null;
    target.mTvNoGift = null;
    target.mTvNoPhoto = null;
    target.mTvEdit = null;
    target.mLlCharm = null;
    target.mRlHead = null;
    target.mWhiteView = null;
    target.mLlOpenVip = null;
    target.mTvVip = null;
    target.mPageView = null;
    target.mFirstLine = null;
    target.mIvTousu = null;

    // Each listener is an anonymous class that captures target, so a view that kept its listener
    // would keep the fragment reachable. Each listener is removed before its view reference is
    // dropped, because the reference is needed to reach the view.
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewReceivedGift.setOnClickListener(null);
    viewReceivedGift = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewLooked.setOnClickListener(null);
    viewLooked = null;
    viewSet.setOnClickListener(null);
    viewSet = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewCharm.setOnClickListener(null);
    viewCharm = null;
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewTousu.setOnClickListener(null);
    viewTousu = null;
  }
}
