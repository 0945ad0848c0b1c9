/*
 * Connects UserDetailActivity to its layout. The constructor looks up 39 views by id into the
 * activity's fields and gives ten views click handlers that all forward to the activity's single
 * onClick(View). Seven of the clickable views are also stored in activity fields, while the call,
 * look-all and gifts views only get a handler. The ten clickable views are kept in this object's
 * own fields so that unbind() can detach their listeners after clearing the activity's references.
 * Construction must happen once the layout exists, and unbind() may succeed only once per
 * instance.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.GradientTextView;
import com.belnevio.chat.weight.flowtag.FlowTagLayout;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; set by the constructor and nulled by unbind(), which uses the null
   * value to detect a repeated call.
   */
  private UserDetailActivity target;

  /**
   * References to the ten views given click listeners, held only so unbind() can remove those
   * listeners; non-clickable views are not kept here.
   */
  private View attentionView;
  private View backView;
  private View voiceLengthView;
  private View messageView;
  private View videoView;
  private View blacklistView;
  private View lookWxView;
  private View callView;
  private View lookAllView;
  private View giftsView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // Clickable views are fetched as a plain View first and cast separately, so the same object
    // can be stored for unbind() and given a listener; the description string only feeds the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.id_iv_attention, "field 'mIvAttention' and method 'onClick'");
    target.mIvAttention = Utils.castView(view, R.id.id_iv_attention, "field 'mIvAttention'", ImageView.class);
    attentionView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap on attention reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view itself, so the activity's onClick must tell the ten sources
        // apart, for example by v.getId() being R.id.id_iv_attention.
        target.onClick(v);
      }
    });
    // Views without a listener need nothing kept for unbind(), so findRequiredViewAsType does the
    // lookup and the cast in one step.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_ns_scrollvew, "field 'mScrollView'", NestedScrollView.class);
    target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.id_rl_banner, "field 'mRlBanner'", LinearLayout.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.id_vi_headimg, "field 'mHeadImg'", CircleImageView.class);
    // If the view with this id is not a GradientTextView, the cast throws and binding stops here.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.id_gt_nickname, "field 'mNickName'", GradientTextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.id_tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvGoods = Utils.findRequiredViewAsType(source, R.id.id_tv_good, "field 'mTvGoods'", TextView.class);
    target.mTvVistors = Utils.findRequiredViewAsType(source, R.id.id_tv_vistor, "field 'mTvVistors'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.id_tv_signatrue, "field 'mTvSignature'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.id_tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvHobby = Utils.findRequiredViewAsType(source, R.id.id_tv_hobby, "field 'mTvHobby'", TextView.class);
    // Back navigation is not handled here; the back row only forwards to the same onClick as the
    // other buttons.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSexSign = Utils.findRequiredViewAsType(source, R.id.id_tv_sex_sign, "field 'mTvSexSign'", TextView.class);
    // The voice-length text is clickable too, so a tap on it reaches the same onClick as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.id_tv_voice_length, "field 'mTvVoiceLength' and method 'onClick'");
    target.mTvVoiceLength = Utils.castView(view, R.id.id_tv_voice_length, "field 'mTvVoiceLength'", TextView.class);
    voiceLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.id_rv_photo, "field 'mRvPhoto'", RecyclerView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.id_tv_vip, "field 'mTvVip'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.id_ct_id, "field 'mTvId'", TextView.class);
    target.mRvGift = Utils.findRequiredViewAsType(source, R.id.id_rv_receive_gift, "field 'mRvGift'", RecyclerView.class);
    target.mAgeBg = Utils.findRequiredViewAsType(source, R.id.id_ll_age_bg, "field 'mAgeBg'", RelativeLayout.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.id_iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.id_tv_age, "field 'mTvAge'", TextView.class);
    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.id_flow_layout, "field 'mFlowTagLayout'", FlowTagLayout.class);
    target.mIvQueen = Utils.findRequiredViewAsType(source, R.id.id_iv_queen, "field 'mIvQueen'", ImageView.class);
    target.mTvLv = Utils.findRequiredViewAsType(source, R.id.id_tv_lv, "field 'mTvLv'", TextView.class);
    target.mIvDiamond = Utils.findRequiredViewAsType(source, R.id.id_iv_demon, "field 'mIvDiamond'", ImageView.class);
    target.mLlVip = Utils.findRequiredViewAsType(source, R.id.id_ll_vip, "field 'mLlVip'", LinearLayout.class);
    target.mTvStar = Utils.findRequiredViewAsType(source, R.id.id_ct_star, "field 'mTvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_message, "field 'mRlMessage' and method 'onClick'");
    target.mRlMessage = Utils.castView(view, R.id.relative_message, "field 'mRlMessage'", RelativeLayout.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvNoDynamic = Utils.findRequiredViewAsType(source, R.id.id_tv_no_dynamic, "field 'mTvNoDynamic'", TextView.class);
    target.mTvNoGift = Utils.findRequiredViewAsType(source, R.id.id_tv_no_gift, "field 'mTvNoGift'", TextView.class);
    target.mRlGift = Utils.findRequiredViewAsType(source, R.id.id_rl_gift, "field 'mRlGift'", RelativeLayout.class);
    target.mTvNoPhoto = Utils.findRequiredViewAsType(source, R.id.id_tv_no_photo, "field 'mTvNoPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_video, "field 'mRlVideo' and method 'onClick'");
    target.mRlVideo = Utils.castView(view, R.id.relative_video, "field 'mRlVideo'", RelativeLayout.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlLabel = Utils.findRequiredViewAsType(source, R.id.id_ll_label, "field 'mLlLabel'", LinearLayout.class);
    target.mCtCity = Utils.findRequiredViewAsType(source, R.id.id_ct_city, "field 'mCtCity'", CustomTextView.class);
    target.mRlPhoto = Utils.findRequiredViewAsType(source, R.id.id_rl_photo, "field 'mRlPhoto'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_blacklist, "field 'mRlBlacklist' and method 'onClick'");
    target.mRlBlacklist = Utils.castView(view, R.id.user_blacklist, "field 'mRlBlacklist'", RelativeLayout.class);
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_lookwx, "field 'mLlLookWx' and method 'onClick'");
    target.mLlLookWx = Utils.castView(view, R.id.id_ll_lookwx, "field 'mLlLookWx'", LinearLayout.class);
    lookWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No activity field exists for the call view; it is looked up only to attach the handler, and
    // callView is its sole reference here.
    view = Utils.findRequiredView(source, R.id.relative_call, "method 'onClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the call view, this one is bound for clicks only, and its description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_look_all, "method 'onClick'");
    lookAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup; if any earlier id was missing, this listener is never attached.
    view = Utils.findRequiredView(source, R.id.relative_gifts_userinfo, "method 'onClick'");
    giftsView = view;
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
    // Copies the reference into a local before clearing the field, so the rest of the method still
    // reaches the activity after this.target is null.
    UserDetailActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 39 view fields so the activity no longer holds the layout's views; code in the
    // activity that reads them afterwards gets null.
    target.mToolbar = null;
    target.mIvAttention = null;
    target.mScrollView = null;
    target.mRlBanner = null;
    target.mHeadImg = null;
    target.mNickName = null;
    target.mTvFans = null;
    target.mTvGoods = null;
    target.mTvVistors = null;
    target.mTvSignature = null;
    target.mTvSex = null;
    target.mTvHobby = null;
    target.mRlBack = null;
    target.mTvSexSign = null;
    target.mTvVoiceLength = null;
    target.mRvPhoto = null;
    target.mTvVip = null;
    target.mTvId = null;
    target.mRvGift = null;
    target.mAgeBg = null;
    target.mIvSex = null;
    target.mTvAge = null;
    target.mFlowTagLayout = null;
    target.mIvQueen = null;
    target.mTvLv = null;
    target.mIvDiamond = null;
    target.mLlVip = null;
    target.mTvStar = null;
    target.mRlMessage = null;
    target.mTvNoDynamic = null;
    target.mTvNoGift = null;
    target.mRlGift = null;
    target.mTvNoPhoto = null;
    target.mRlVideo = null;
    target.mLlLabel = null;
    target.mCtCity = null;
    target.mRlPhoto = null;
    target.mRlBlacklist = null;
    target.mLlLookWx = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures the activity and would otherwise keep it reachable from the view.
    attentionView.setOnClickListener(null);
    attentionView = null;
    backView.setOnClickListener(null);
    backView = null;
    voiceLengthView.setOnClickListener(null);
    voiceLengthView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    lookWxView.setOnClickListener(null);
    lookWxView = null;
    callView.setOnClickListener(null);
    callView = null;
    lookAllView.setOnClickListener(null);
    lookAllView = null;
    giftsView.setOnClickListener(null);
    giftsView = null;
  }
}
