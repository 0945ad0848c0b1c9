/*
 * Builds the personal profile screen: it binds the header, menu rows, gift strip and photo strip,
 * fills them from the user detail held by UserManager, and sends taps to the matching activities.
 * refreshUserInfo redraws coins, avatar, name, gifts, photos, charm value and VIP styling, and
 * runs at the end of initData, on every resume and whenever the fragment is shown or hidden. A
 * broadcast receiver registered in initData and unregistered in onDestroy reloads the visitor and
 * fan counts and swaps the random visitor avatars. mGifts and mPhotoUrls are shared with the two
 * adapters, so they are changed in place and then notified.
 */
package com.belnevio.chat.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserListLoader;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.ui.activity.CharmDetailActivity;
import com.belnevio.chat.ui.activity.EditPersonInfoActivity;
import com.belnevio.chat.ui.activity.LookedMeActivity;
import com.belnevio.chat.ui.activity.MyAttentionActivity;
import com.belnevio.chat.ui.activity.MyIncomeActivity;
import com.belnevio.chat.ui.activity.MyPhotoDetailActivity;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.ui.activity.SetHeadImgActivity;
import com.belnevio.chat.ui.activity.SettingActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.CircleImageView;
import com.belnevio.chat.weight.MeItemView;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {

    private static String LOG_TAG = "MeFragment";

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Replaced on each visitor reload; its callback writes the visitor count into mTvVistor.
     */
    private UserListLoader mVisitorQuery;

    /**
     * Set in onAttach and used as the context for Glide, the adapters, activity launches and
     * receiver registration, so code that uses it must run after attach.
     */
    private Activity mActivity;

    private CommonAdapter mGiftAdapter;

    private CommonAdapter mPhotoAdapter;

    /**
     * Taken first in initPresenter and replaced by every refreshUserInfo that finds a user detail;
     * passed to the photo and head-image activities.
     */
    private UserDetailBean.UserBean mUser;

    private UserDetailBean mUserDetail;

    @BindView(R.id.id_vw_first_line)
    View mFirstLine;

    @BindView(R.id.id_vw_page)
    View mPageView;

    @BindView(R.id.id_rl_head)
    RelativeLayout mRlHead;

    @BindView(R.id.id_tv_fans)
    TextView mTvFans;

    @BindView(R.id.id_tv_no_photo)
    TextView mTvNoPhoto;

    @BindView(R.id.id_rl_photo)
    MeItemView mRlPhoto;

    @BindView(R.id.id_rl_looked)
    MeItemView mRlLooked;

    @BindView(R.id.id_tv_no_gift)
    TextView mTvNoGift;

    @BindView(R.id.id_tv_vistor)
    TextView mTvVistor;

    @BindView(R.id.id_tv_edit)
    TextView mTvEdit;

    @BindView(R.id.id_ll_openvip)
    LinearLayout mLlOpenVip;

    @BindView(R.id.id_tv_vip)
    TextView mTvVip;

    @BindView(R.id.id_tv_like)
    TextView mTvLike;

    @BindView(R.id.id_tv_nickname)
    TextView mTvName;

    @BindView(R.id.id_vw_white)
    View mWhiteView;

    @BindView(R.id.id_iv_tousu)
    ImageView mIvTousu;

    @BindView(R.id.id_rv_photo)
    RecyclerView mRvPhoto;

    @BindView(R.id.id_rv_receive_gift)
    RecyclerView mRvReceiveGift;

    @BindView(R.id.id_rl_service)
    MeItemView mRlService;

    @BindView(R.id.id_rl_set)
    MeItemView mRlSet;

    @BindView(R.id.id_rl_attention)
    MeItemView mRlAttention;

    @BindView(R.id.id_rl_my_income)
    MeItemView mRlIncome;

    @BindView(R.id.id_rl_receive_gift)
    MeItemView mRlReceivedGift;

    @BindView(R.id.id_rl_recharge)
    MeItemView mRlRecharge;

    @BindView(R.id.id_ll_charm)
    LinearLayout mLlCharm;

    @BindView(R.id.id_ci_headimg)
    CircleImageView mHeadImg;

    /**
     * Backing list held by mGiftAdapter; refreshUserInfo clears and refills it in place instead of
     * replacing it, because the adapter keeps this reference.
     */
    private List<UserDetailBean.PresentBean> mGifts = new ArrayList<>();

    /**
     * Backing list for mPhotoAdapter: at most three photo URLs followed by the literal "addpic"
     * marker, which is always the final element.
     */
    private List<String> mPhotoUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.frag_me;
    }

    @Override
    protected void initPresenter() {
        // Caches the current user before the views are filled; refreshUserInfo re-reads it later.
        mUser = UserManager.getUserDetail().getUser();
    }

    @Override
    protected void initView() {
        // Both strips scroll horizontally, one item per gift or per photo.
        LinearLayoutManager giftLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvReceiveGift.setLayoutManager(giftLayoutManager);

        mGiftAdapter = new CommonAdapter<UserDetailBean.PresentBean>(mActivity, R.layout.vw_userdetail_gift_item, mGifts) {
            @Override
            protected void convert(ViewHolder holder, UserDetailBean.PresentBean presentBean, int i) {
                ImageView imageView = holder.getView(R.id.id_iv_gift_img);
                Glide.with(mActivity).load(presentBean.getUrl()).into(imageView);
                // Appending "" turns the quantity into a String, so setText shows it as text.
                holder.setText(R.id.id_ct_num, presentBean.getPresentQty() + "");
            }
        };
        mRvReceiveGift.setAdapter(mGiftAdapter);

        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvPhoto.setLayoutManager(photoLayoutManager);
        mPhotoAdapter = new CommonAdapter<String>(mActivity, R.layout.vw_userdetail_photo, mPhotoUrls) {
            @Override
            protected void convert(ViewHolder holder, final String s, int i) {
                ImageView imageView = holder.getView(R.id.id_iv_photo);
                // The "addpic" marker loads the local add-photo drawable; every other entry is
                // loaded as an image URL.
                if (s.equals("addpic")) {
                    Glide.with(mActivity).load(R.drawable.ic_add_photo).into(imageView);
                } else {
                    Glide.with(mActivity).load(s).into(imageView);
                }
            }
        };
        mRvPhoto.setAdapter(mPhotoAdapter);

        // The last item is the "add photo" entry
        mPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Only the final position opens the photo manager and taps on real photos do
                // nothing; with three photos the marker sits at index 3.
                if (i == mPhotoUrls.size() - 1) {
                    MyPhotoDetailActivity.start(mActivity, mUser);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands mRlHead to ImmersionBar as the title bar once the bound views exist.
        ImmersionBar.setTitleBar(getActivity(), mRlHead);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The menu rows are set up once here; only the recharge row shows its info text, which
        // refreshUserInfo fills with the coin count.
        mRlRecharge.setIcon(R.drawable.ic_me_recharge);
        mRlRecharge.setName(R.string.recharge);
        mRlRecharge.setInfoVisiable(View.VISIBLE);

        mRlReceivedGift.setIcon(R.drawable.ic_me_gift);
        mRlReceivedGift.setName(R.string.receive_gift);

        mRlPhoto.setIcon(R.drawable.ic_me_photo);
        mRlPhoto.setName(R.string.alublm);

        mRlLooked.setIcon(R.drawable.ic_me_looked);
        mRlLooked.setName(R.string.looked_me);
        // The looked-me row is hidden from the start; later calls change only its inner head-image
        // strip.
        mRlLooked.setVisibility(View.GONE);

        mRlIncome.setIcon(R.drawable.ic_me_income);
        mRlIncome.setName(R.string.my_income);
        // Users whose sex is "M" get no income row and no divider above it; any other value shows
        // both.
        if (UserManager.getUserDetail().getUser().getSex().equals("M")) {
            mRlIncome.setVisibility(View.GONE);
            mFirstLine.setVisibility(View.GONE);
        } else {
            mRlIncome.setVisibility(View.VISIBLE);
            mFirstLine.setVisibility(View.VISIBLE);
        }

        mRlAttention.setIcon(R.drawable.ic_me_attention);
        mRlAttention.setName(R.string.myattention);

        // Visitor avatars appear only when the stored flag is on, an id list was saved and the
        // user is not a VIP ("1"). Ids are read back in the "5;42;7;" form written by
        // generateRandomHeadImgs; split drops the trailing empty part, so that example yields
        // three URLs ending in 5.jpg, 42.jpg and 7.jpg.
        boolean isVisiable = SpUtils.getDefault().getBoolean("spf_me_img_visiable", false);
        String imgId = SpUtils.getDefault().getString("spf_me_img_id", "");
        if (isVisiable && !TextUtils.isEmpty(imgId) && !mUser.getIsVip().equals("1")){
            mRlLooked.setLlHeadimgVisiable(View.VISIBLE);
            String[] split = imgId.split(";");
            List<String> mList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                mList.add("http://img.example/touxiang/" + split[i] + ".jpg");
            }
            mRlLooked.setHeadImg(mList);
        } else {
            mRlLooked.setLlHeadimgVisiable(View.GONE);
        }

        mRlSet.setIcon(R.drawable.ic_me_set);
        mRlSet.setName(R.string.set);

        mRlService.setIcon(R.drawable.ic_me_service);
        mRlService.setName(R.string.service);

        // Registered with the host activity so that both refresh actions reach RefreshReceiver;
        // onDestroy unregisters this same instance through mActivity.
        mReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.refresh.img");
        filter.addAction("com.refresh.num");
        mActivity.registerReceiver(mReceiver,filter);

        // Shows how many visitor records were loaded, not their contents; an empty result shows 0.
        mVisitorQuery = new UserListLoader();
        mVisitorQuery.loadUsers(new UserListLoader.Callback<List<UserSqlBean>>() {
            @Override
            public void onResult(List<UserSqlBean> listSource) {
                mTvVistor.setText(listSource.size()+"");
            }
        });

        // The fan count comes from preferences and is 0 when none was stored.
        mTvFans.setText(SpUtils.getDefault().getInt("spf_fans_num",0)+"");

        // Runs last, so the user fields are drawn after every row has been set up.
        refreshUserInfo();
    }

    /**
     * ButterKnife sends taps on the listed ids here; the base class handler runs first, then each
     * id opens its own screen.
     */
    @OnClick({R.id.id_ll_charm, R.id.id_rl_head, R.id.id_rl_photo, R.id.id_rl_looked, R.id.id_rl_my_income, R.id.id_rl_recharge, R.id.id_rl_set, R.id.id_rl_service, R.id.id_tv_edit, R.id.id_ci_headimg, R.id.id_ll_openvip, R.id.id_iv_tousu, R.id.id_rl_attention})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_tv_edit:
                EditPersonInfoActivity.start(mActivity);
                break;
            case R.id.id_rl_photo:
                MyPhotoDetailActivity.start(mActivity, mUser);
                break;
            case R.id.id_ll_openvip:
                VipActivity.start(mActivity);
                break;
            case R.id.id_ci_headimg:
                SetHeadImgActivity.start(mActivity, mUser);
                break;
            case R.id.id_ll_charm:
                CharmDetailActivity.start(mActivity);
                break;
            case R.id.id_rl_recharge:
                // Calls reportCollect with the localized coin label and a fixed action string
                // before the recharge screen opens.
                com.b.a.StatReporter.reportCollect(getString(R.string.lbcoin),"进入");
                RechargeCoinActivity.start(mActivity);
                break;
            case R.id.id_rl_my_income:
                MyIncomeActivity.start(mActivity);
                break;
            case R.id.id_rl_looked:
                LookedMeActivity.startLookedMeActivity(mActivity);
                break;
            case R.id.id_rl_attention:
                MyAttentionActivity.start(mActivity);
                break;
            case R.id.id_rl_set:
                SettingActivity.start(mActivity);
                break;
            case R.id.id_rl_service:
                ServiceActivity.start(mActivity);
                break;
            case R.id.id_iv_tousu:
                try {
                    // The stored contact string is expected as a label, a full-width colon, then a
                    // number; with the default, split("：")[1] gives "123456789", which becomes the
                    // uin parameter of the chat URI.
                    String qq = SpUtils.getDefault().getString("spf_qq", "客服QQ：123456789");
                    if (!TextUtils.isEmpty(qq)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq.split("：")[1];
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        ToastUtil.show("暂时没有客服在线");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("请检查是否安装QQ");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user each time the fragment comes back to the foreground, so changes stored
        // in UserManager while another screen was open are shown.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes on both hide and show, since hidden is not checked.
        refreshUserInfo();
    }

    private RefreshReceiver mReceiver;

    /**
     * Redraws every user-dependent view from UserManager's current detail; when that detail is
     * null nothing changes and the previous values stay on screen.
     */
    public void refreshUserInfo() {
        LogUtil.e(LOG_TAG, "initData=" + SpUtils.getDefault().getString("real_user_info", ""));
        mUserDetail = UserManager.getUserDetail();
        if (mUserDetail != null) {
            mUser = mUserDetail.getUser();

            //金币数目
            mRlRecharge.setInfo(mUser.getGoldQty() + "金币");

            //头像
            Glide.with(mActivity).load(mUser.getHeadShow()).into(mHeadImg);
            LogUtil.e(LOG_TAG, "name=" + Uri.decode(mUser.getNickName()));
            mTvName.setText(mUser.getNickName());

            //礼物
            if (mUserDetail.getPresent().size() > 0) {
                mGifts.clear();
                mRvReceiveGift.setVisibility(View.VISIBLE);
                mTvNoGift.setVisibility(View.GONE);
                mGifts.addAll(mUserDetail.getPresent());
                mGiftAdapter.notifyDataSetChanged();
            } else {
                mRvReceiveGift.setVisibility(View.GONE);
                mTvNoGift.setVisibility(View.VISIBLE);
            }

            //相册
            if (mUser != null && !TextUtils.isEmpty(mUser.getPreviews())) {
                mPhotoUrls.clear();
                String[] previews = mUser.getPreviews().split("\\|");
                if (previews.length == 0) {
                    mPhotoUrls.add("addpic");
                    mTvNoPhoto.setVisibility(View.VISIBLE);
                } else {
                    // Copying stops after index 2, but the loop still walks the whole array.
                    for (int i = 0; i < previews.length; i++) {
                        if (i < 3) {
                            mPhotoUrls.add(previews[i]);
                        }
                    }
                    mPhotoUrls.add("addpic");
                    mTvNoPhoto.setVisibility(View.GONE);
                }
            } else {
                mPhotoUrls.clear();
                mPhotoUrls.add("addpic");
                mTvNoPhoto.setVisibility(View.VISIBLE);
            }

            // Notified on every branch, since each branch rebuilds or keeps the list ending in the
            // marker.
            mPhotoAdapter.notifyDataSetChanged();

            //魅力值
            mTvLike.setText(formatCharmValue(mUser.getCharmValue()));

            //判断是否开通了VIP
            LogUtil.e(LOG_TAG, "mUserBean.getIsVip=" + mUser.getIsVip());
            // Only "1" counts as VIP; an empty value or any other value gets the same non-VIP
            // styling as the inner else branch.
            if (!TextUtils.isEmpty(mUser.getIsVip())) {
                if (mUser.getIsVip().equals("1")) {
                    mRlHead.setBackgroundResource(R.drawable.me_user_bg);
                    mWhiteView.setVisibility(View.GONE);
                    mLlOpenVip.setVisibility(View.GONE);
                    mTvVip.setVisibility(View.VISIBLE);
                    mPageView.setVisibility(View.GONE);
                    //小人头像管理隐藏
                    mRlLooked.setLlHeadimgVisiable(View.GONE);
                } else {
                    mRlHead.setBackgroundResource(R.color.page_bg);
                    mWhiteView.setVisibility(View.VISIBLE);
                    mLlOpenVip.setVisibility(View.VISIBLE);
                    mTvVip.setVisibility(View.GONE);
                    mPageView.setVisibility(View.VISIBLE);
                }
            } else {
                mRlHead.setBackgroundResource(R.color.page_bg);
                mWhiteView.setVisibility(View.VISIBLE);
                mLlOpenVip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.GONE);
                mPageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Values above 1000 are divided by 1000 and printed with two decimals plus "k": 1500 gives
     * "1.50k" and 2500 gives "2.50k". A value of 1000 or less prints as a plain integer, so 1000
     * stays "1000".
     */
    private String formatCharmValue(int charmValue) {
        DecimalFormat df = new DecimalFormat("#.00");
        String likeNum = "";
        if (charmValue > 1000) {
            likeNum = df.format(((float) charmValue / 1000)) + "k";
        } else {
            likeNum = charmValue + "";
        }
        return likeNum;
    }

    /**
     * Picks three ids with RandomUtils.randomInt(1, 100) and saves them as "r1;r2;r3;" under
     * spf_me_img_id, so initData can rebuild the same avatars later. Returns the three matching
     * image URLs in the same order.
     */
    private List<String> generateRandomHeadImgs() {
        List<String> list = new ArrayList<>();
        int random1 = RandomUtils.randomInt(1, 100);
        int random2 = RandomUtils.randomInt(1, 100);
        int random3 = RandomUtils.randomInt(1, 100);
        String idStr = random1 + ";";
        idStr+= random2 + ";";
        idStr+= random3 + ";";
        SpUtils.getDefault().putString("spf_me_img_id",idStr);
        list.add("http://img.example/touxiang/" + random1 + ".jpg");
        list.add("http://img.example/touxiang/" + random2 + ".jpg");
        list.add("http://img.example/touxiang/" + random3 + ".jpg");
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; both go through mActivity.
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Handles the two actions registered in initData. "com.refresh.num" reloads the visitor count,
     * re-reads the fan count and, when the avatar flag is set, shows freshly generated avatars;
     * "com.refresh.img" only regenerates the avatars, without checking that flag or the VIP state.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.refresh.num")) {
                //次数
                mVisitorQuery = new UserListLoader();
                mVisitorQuery.loadUsers(new UserListLoader.Callback<List<UserSqlBean>>() {
                    @Override
                    public void onResult(List<UserSqlBean> listSource) {
                        mTvVistor.setText(listSource.size()+"");
                    }
                });

                //更新粉丝数量
                mTvFans.setText(SpUtils.getDefault().getInt("spf_fans_num",0)+"");

                //刷新头像
                boolean isVisiable = SpUtils.getDefault().getBoolean("spf_me_img_visiable", false);
                // Each broadcast draws new random ids and overwrites the stored ones, so the
                // avatars change every time.
                if (isVisiable){
                    mRlLooked.setLlHeadimgVisiable(View.VISIBLE);
                    //获取随机头像
                    List<String> headImgs = generateRandomHeadImgs();
                    mRlLooked.setHeadImg(headImgs);
                }else {
                    mRlLooked.setLlHeadimgVisiable(View.GONE);
                }
            } else if (action.equals("com.refresh.img")) {
                //获取随机头像
                List<String> list = generateRandomHeadImgs();
                mRlLooked.setHeadImg(list);
            }
        }
    }
}
