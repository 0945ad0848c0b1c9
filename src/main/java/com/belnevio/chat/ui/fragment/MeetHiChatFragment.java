/*
 * Shows a list of users in a pull-to-refresh list, seeded from a HomeUserBean passed in the
 * arguments and extended page by page through UserApi. Every load path writes into the one shared
 * list mUsers behind mAdapter, then removes repeated ids and sets each user's meet flag from the
 * phone list stored in SpUtils under "spf_receive_phone_str". Paging state lives in mPage and
 * mPageTotal, and each successful response overwrites both. First-page and dialog loads pass their
 * results to mHandler with a 500 ms delay, while refresh and load-more update the list inside
 * their callbacks. Tapping a row opens the user's details, and the meet button either opens an
 * order screen or shows a toast.
 */
package com.belnevio.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.ReceivePhoneBean;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.ui.activity.MeetOrderActivity;
import com.belnevio.chat.ui.activity.UserDetailActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.DividerItemDecoration;
import com.belnevio.chat.weight.LoadingDialog;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of users. The fragment registers itself with mSfRefresh through both
 * interfaces, and its callbacks onLoadMore and onRefresh call loadNextPage and reloadUsers.
 */
public class MeetHiChatFragment extends BaseFragment  implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "MeetHiChatFragment";

    @BindView(R.id.id_rv_home_user)
    RecyclerView mRvUser;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mSfRefresh;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_iv_vip)
    ImageView mIvVip;

    private LoadingDialog mLoadingDialog;

    private Activity mActivity;
    /**
     * Every request asks for this many users per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * loadNextPage compares mPage with mPageTotal to decide whether another page exists.
     */
    private int mPage = 1;
    private int mPageTotal = 1;
    /**
     * Backing list for mAdapter, changed in place by every load path and followed each time by
     * notifyDataSetChanged.
     */
    private List<HomeUserBean.DataBean> mUsers = new ArrayList<>();

    private int mRetryCount = 0;

    private boolean mShowAnim = true;
    private MultiItemTypeAdapter<HomeUserBean.DataBean> mAdapter;

    private UserApi mUserApi;
    private PageStateHelper mPageState;

    private static final int MSG_DATA_LOADED = 103;
    private static final int MSG_LOAD_FAILED = 104;
    private static final int MSG_DISMISS_DIALOG = 105;
    private static final int MSG_FIRST_DATA_LOADED = 106;

    /**
     * Search key passed to every getHomeUsers call; no code in this class assigns it after
     * initialisation.
     */
    private String mKeyword = "";

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // Full replacement: the list is cleared, refilled from the response,
                    // de-duplicated, and the page counters are taken from the response; the empty
                    // or content state then follows the de-duplicated size.
                    mUsers.clear();
                    HomeUserBean bean = (HomeUserBean) msg.obj;
                    mUsers.addAll(bean.getData());
                    deduplicateUsers();
                    mPage = bean.getPage();
                    mPageTotal = bean.getPagetotal();
                    mAdapter.notifyDataSetChanged();
                    if (mUsers.isEmpty()) mPageState.showEmpty(); else mPageState.showContent();
                    break;
                case MSG_LOAD_FAILED:
                    // Only the page state changes; mUsers and the paging counters keep their
                    // previous values.
                    mPageState.showError();
                    break;
                case MSG_DISMISS_DIALOG:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    break;
                case MSG_FIRST_DATA_LOADED:
                    // Sent by loadWithDialog on success, so the dialog it opened is closed before
                    // the list is rebuilt.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    HomeUserBean userBean = (HomeUserBean) msg.obj;
                    mUsers.clear();
                    // Two blank DataBean objects go ahead of the fetched users; this path skips
                    // deduplicateUsers and leaves the page state as it is.
                    mUsers.add(new HomeUserBean.DataBean());
                    mUsers.add(new HomeUserBean.DataBean());
                    mUsers.addAll(userBean.getData());
                    mPage = userBean.getPage();
                    mPageTotal = userBean.getPagetotal();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public static MeetHiChatFragment newInstance() {
        return new MeetHiChatFragment();
    }

    @Override
    protected void initPresenter() {
        mUserApi = new UserApi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_hichat;
    }

    @Override
    protected void initView() {
        // The adapter is built over mUsers, which every load path then changes in place.
        mAdapter = new MultiItemTypeAdapter<>(mActivity, mUsers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvUser.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, ContextCompat.getDrawable(mActivity, R.drawable.recycle_item_high_color));
        mRvUser.addItemDecoration(dividerItemDecoration);

        MeetItemDelegate meetItemDelegate = new MeetItemDelegate();
        // isForViewType of this delegate accepts every position, so every row uses the
        // vw_meet_home_item layout.
        mAdapter.addItemViewDelegate(meetItemDelegate);
        mRvUser.setAdapter(mAdapter);
        // The retry action of the error and empty states runs loadFirstPage again with the current
        // key.
        mPageState = PageStateHelper.create(mSfRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadFirstPage(mKeyword);
            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StatReporter.reportCollect("用户详情", "查看用户详情");
                // position indexes mUsers directly, matching row order because the adapter was
                // built over that list.
                UserDetailActivity.start(mActivity, mUsers.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        // Both listeners are this fragment, so a pull down calls onRefresh and a pull up calls
        // onLoadMore.
        mSfRefresh.setOnLoadMoreListener(this);
        mSfRefresh.setOnRefreshListener(this);

        mIvVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipActivity.start(mActivity);
            }
        });
    }

    @Override
    protected void initData() {
        // The arguments must hold a Serializable HomeUserBean under the key "homeUserBean"; it is
        // used below without a null check.
        HomeUserBean homeUserBean = (HomeUserBean) getArguments().getSerializable("homeUserBean");

        mUsers.addAll(homeUserBean.getData());
        deduplicateUsers();
        // Each user gets a distance label such as "34km" built from RandomUtils.randomInt(20, 50).
        for (int i = 0; i < mUsers.size(); i++) {
            mUsers.get(i).setDistance(RandomUtils.randomInt(20, 50) + "km");
        }
        mPage = homeUserBean.getPage();
        mPageTotal = homeUserBean.getPagetotal();
        mAdapter.notifyDataSetChanged();
        // An empty seed starts a first-page request instead of showing content.
        if (mUsers.isEmpty()) loadFirstPage(mKeyword); else mPageState.showContent();
        // The scale-in runs while the "spf_first_anim" flag is true or unset, and the flag is
        // written false right after, so it plays once per stored preferences; it grows from zero
        // to full size around the parent's centre over 1200 ms.
        if (SpUtils.getDefault().getBoolean("spf_first_anim", true)) {
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            animation.setDuration(1200);
            mRvUser.startAnimation(animation);
            SpUtils.getDefault().putBoolean("spf_first_anim", false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored list is parsed again on each resume, so meet flags follow its current
        // content; when nothing is stored, the list stays null and every flag keeps its value.
        String receivePhoneStr = SpUtils.getDefault().getString("spf_receive_phone_str", "");
        List<ReceivePhoneBean> receivePhoneList = null;
        if (!TextUtils.isEmpty(receivePhoneStr)) {
            receivePhoneList = GsonUtils.fromJsonToList(receivePhoneStr, ReceivePhoneBean.class);
        }
        for (int i = 0; i < mUsers.size(); i++) {
            if (receivePhoneList != null) {
                if (containsUserId(receivePhoneList, mUsers.get(i).getId())) {
                    mUsers.get(i).setMeet(true);
                } else {
                    mUsers.get(i).setMeet(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests through mUserApi when the fragment is destroyed.
        mUserApi.cancelRequests();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage(mKeyword);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadUsers();
    }

    private void loadFirstPage(String key) {
        // Shows the loading state, then asks for page 1; success and failure both reach mHandler
        // 500 ms later, so the state changes to content, empty or error only after that delay.
        mPageState.showLoading();
        mUserApi.getHomeUsers(1, PAGE_SIZE, key, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleFirstPage((HomeUserBean) data);
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_FAILED, 500);
            }

            public void handleFirstPage(HomeUserBean dataBeans) {
                Message message = new Message();
                message.obj = dataBeans;
                message.what = MSG_DATA_LOADED;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }

    private void loadNextPage(String key) {
        // Example: with mPage 2 and mPageTotal 3 this requests page 3; with mPage 3 and mPageTotal
        // 3 no request is sent and the footer closes at once.
        if (mPage < mPageTotal) {
            mUserApi.getHomeUsers(mPage + 1, PAGE_SIZE, key, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleNextPage((HomeUserBean) data);
                }

                @Override
                public void onError(Exception e) {
                    // mSfRefresh.finishLoadMore() is called on success, on failure and when no page is left, so
                    // every call of onLoadMore ends with it.
                    mSfRefresh.finishLoadMore();
                }

                public void handleNextPage(HomeUserBean bean) {
                    // Appends, where the refresh and first-page paths replace; deduplicateUsers
                    // then drops any new user whose id already appeared on an earlier page,
                    // keeping the earlier entry.
                    mUsers.addAll(bean.getData());
                    deduplicateUsers();
                    mAdapter.notifyDataSetChanged();
                    mPage = bean.getPage();
                    mPageTotal = bean.getPagetotal();
                    mSfRefresh.finishLoadMore();
                }
            });
        } else {
            mSfRefresh.finishLoadMore();
        }
    }

    private void reloadUsers() {
        // Pull-to-refresh always goes back to page 1 and replaces the whole list, which resets
        // paging.
        mUserApi.getHomeUsers(1, PAGE_SIZE, mKeyword, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleReload((HomeUserBean) data);
            }

            @Override
            public void onError(Exception e) {
                // mSfRefresh.finishRefresh() is likewise called on both paths of reloadUsers.
                mSfRefresh.finishRefresh();
            }

            public void handleReload(HomeUserBean dataBeans) {
                // Runs directly in the request callback, without going through mHandler and
                // without a delay.
                mUsers.clear();
                mUsers.addAll(dataBeans.getData());
                deduplicateUsers();
                mAdapter.notifyDataSetChanged();
                mPage = dataBeans.getPage();
                mPageTotal = dataBeans.getPagetotal();
                mSfRefresh.finishRefresh();
            }
        });
    }


    /**
     * 数据重复，去重
     */
    private void deduplicateUsers() {
        // The stored list is parsed once and reused for every row; when nothing is stored, meet
        // flags are left untouched.
        String receivePhoneStr = SpUtils.getDefault().getString("spf_receive_phone_str", "");
        List<ReceivePhoneBean> receivePhoneList = null;
        if (!TextUtils.isEmpty(receivePhoneStr)) {
            receivePhoneList = GsonUtils.fromJsonToList(receivePhoneStr, ReceivePhoneBean.class);
        }
        // Keeps the first occurrence of each id. The inner loop walks from the end down to i+1, so
        // a removal only shifts entries it has already checked. Example: ids [5, 7, 5, 5] at i = 0
        // remove indices 3 and 2, leaving [5, 7]. Because mUsers.size() is read again on each
        // pass, the outer loop stops at the shortened length.
        for (int i = 0; i < mUsers.size(); i++) {
            // Every call gives every remaining user a new random distance, so the labels change on
            // each load.
            mUsers.get(i).setDistance(RandomUtils.randomInt(20, 50) + "km");
            for (int j = mUsers.size() - 1; j > i; j--) {
                if (mUsers.get(j).getId() == mUsers.get(i).getId()) {
                    mUsers.remove(j);
                }
            }
            // The flag is true only when the stored list holds an entry with this user's id.
            if (receivePhoneList != null) {
                if (containsUserId(receivePhoneList, mUsers.get(i).getId())) {
                    mUsers.get(i).setMeet(true);
                } else {
                    mUsers.get(i).setMeet(false);
                }
            }
        }
    }

    /**
     * 加载新用户
     */
    private void loadWithDialog() {
        // mHandler closes this dialog 500 ms after the response, on success and on failure alike.
        mLoadingDialog = new LoadingDialog(mActivity, "加载中...");
        mLoadingDialog.show();

        mUserApi.getHomeUsers(1, PAGE_SIZE, mKeyword, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDialogResult((HomeUserBean) data);
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
            }

            public void handleDialogResult(HomeUserBean dataBeans) {
                Message message = new Message();
                message.obj = dataBeans;
                message.what = MSG_FIRST_DATA_LOADED;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }

    /**
     * Linear scan that stops at the first matching id; an empty list gives false. The list must
     * not be null, and both callers check this first.
     */
    private boolean containsUserId(List<ReceivePhoneBean> receivePhoneList, int id) {
        boolean contains = false;
        for (int i = 0; i < receivePhoneList.size(); i++) {
            if (receivePhoneList.get(i).getId() == id) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Claims only the row at position 0 and shows the new_hichat_banner_two layout without binding
     * any item data.
     */
    public class BannerItemDelegate implements ItemViewDelegate<HomeUserBean.DataBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.new_hichat_banner_two;
        }

        @Override
        public boolean isForViewType(HomeUserBean.DataBean item, int position) {
            return position == 0;
        }

        @Override
        public void convert(ViewHolder holder, HomeUserBean.DataBean dataBean, int position) {}
    }

    public class MeetItemDelegate implements ItemViewDelegate<HomeUserBean.DataBean> {

        /**
         * Shared by every row this delegate binds, so the rounded-corner transform is built once.
         */
        final RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornerTransformation(4));

        @Override
        public int getItemViewLayoutId() {
            return R.layout.vw_meet_home_item;
        }

        @Override
        public boolean isForViewType(HomeUserBean.DataBean item, int position) {
            // Positions are never negative, so this delegate accepts every row.
            return position >= 0;
        }

        @Override
        public void convert(ViewHolder holder, final HomeUserBean.DataBean dataBean, int position) {
            if (dataBean != null) {
                ImageView img = holder.getView(R.id.id_iv_img);
                Glide.with(mActivity).load(dataBean.getHeadShow()).apply(requestOptions).into(img);
                holder.setText(R.id.id_tv_nickname, dataBean.getNickName());
                holder.setText(R.id.id_tv_km, dataBean.getDistance());
                RelativeLayout sexLayout = holder.getView(R.id.id_ll_sex);
                // Sex "F" gets the pink background and the female icon; any other value, including
                // empty or null, gets the blue background and the male icon.
                if (!TextUtils.isEmpty(dataBean.getSex())) {
                    if (dataBean.getSex().equals("F")) {
                        sexLayout.setBackgroundResource(R.drawable.shape_hichat_sex_pink_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_female);
                    } else {
                        sexLayout.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_male);
                    }
                } else {
                    sexLayout.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                    holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_male);
                }
                // Age and height get unit suffixes, for example 25 becomes "25岁" and 170 becomes
                // "170cm".
                holder.setText(R.id.id_ct_age, dataBean.getAge() + "岁");
                holder.setText(R.id.id_tv_introduce, dataBean.getStateMassage());
                holder.setText(R.id.id_ct_height, dataBean.getHeight() + "cm");

                TextView tvMeet = holder.getView(R.id.id_tv_meet);
                RelativeLayout rlMeet = holder.getView(R.id.id_rl_meet);
                // A new listener is set on every bind because RecyclerView reuses holders, and a
                // reused holder must not keep an earlier user's action; a set meet flag shows a
                // toast, otherwise the order screen opens for this user's id.
                if (dataBean.isMeet()) {
                    tvMeet.setText("约会中");
                    rlMeet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show("已经发送约会请求，请耐心等待");
                        }
                    });
                } else {
                    tvMeet.setText("免费约");
                    rlMeet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeetOrderActivity.start(mActivity, dataBean.getId());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionHelper after the default handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
