/*
 * Shows a three-column grid of users with a full-width banner cell at index 0, filled by paged
 * calls to UserApi.getHomeUsers. The list users is handed to the adapter and changed in place
 * before each notifyDataSetChanged(). Every full fill puts an empty DataBean at index 0, because
 * the two item delegates choose their layout by position alone. Start-up data comes from the
 * "homeUserBean" argument or from loadPage, and refresh and load-more come from the
 * SmartRefreshLayout callbacks. loadPage and loadWithDialog hand results to the handler 500 ms
 * later, while loadMore and refreshData change the list inside the callback; every path updates
 * page and pageTotal, which gate further loads.
 */
package com.belnevio.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.UserFreeBean;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.ui.activity.LiveActivity;
import com.belnevio.chat.ui.activity.UserDetailActivity;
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

public class NewHiChatFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "NewHiChatFragment";
    /**
     * Rows asked for per request; every getHomeUsers call here passes this value.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Handler message codes; only loadPage and loadWithDialog post them.
     */
    private static final int MSG_LOAD_SUCCESS = 103;
    private static final int MSG_LOAD_ERROR = 104;
    private static final int MSG_DISMISS_DIALOG = 105;
    private static final int MSG_FIRST_LOAD = 106;

    @BindView(R.id.id_rv_home_user)
    RecyclerView mRvUser;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mSfRefresh;
    @BindView(R.id.id_iv_go_live)
    ImageView mIvGoLive;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;

    private MultiItemTypeAdapter<HomeUserBean.DataBean> adapter;
    /**
     * Last page returned by the server and its page count; loadMore asks for page + 1 only while
     * page < pageTotal.
     */
    private int page = 1;
    private int pageTotal = 1;
    /**
     * Backing list for the adapter; index 0 holds the banner placeholder, and real users start at
     * index 1.
     */
    private List<HomeUserBean.DataBean> users = new ArrayList<>();
    private CallHelper helper = new CallHelper();
    private String fragmentName = "hifragment";
    private int retries = 0;
    private boolean firstLoad = true;
    private String keyword = "";

    private Activity activity;
    private LoadingDialog loadingDialog;
    private PageStateHelper pageState;
    private UserApi userApi;
    private UserFreeBean userFreeBean;

    public static NewHiChatFragment newInstance() {
        return new NewHiChatFragment();
    }

    @Override
    protected void initPresenter() {
        userApi = new UserApi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_hichat;
    }

    @Override
    protected void initView() {
        adapter = new MultiItemTypeAdapter<>(activity, users);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        mRvUser.setLayoutManager(manager);
        adapter.addItemViewDelegate(new BannerItemDelegate());
        adapter.addItemViewDelegate(new UserItemDelegate());
        mRvUser.setAdapter(adapter);
        // The retry action reloads page 1 with the current keyword through loadPage, which shows
        // the loading state again.
        pageState = PageStateHelper.create(mSfRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadPage(keyword);
            }
        });
        // Position 0 spans all 3 columns so the banner takes a full row; each user cell takes 1,
        // giving three users per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0) ? 3 : 1;
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the banner placeholder and has no user to open; other taps are
                // reported through StatReporter and open the detail page for users.get(position).
                if (position != 0) {
                    com.b.a.StatReporter.reportCollect("用户详情", "查看用户详情");
                    UserDetailActivity.start(activity, users.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        mSfRefresh.setOnLoadMoreListener(this);
        mSfRefresh.setOnRefreshListener(this);

        mIvGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.start(activity);
            }
        });
    }

    @Override
    protected void initData() {
        // HomeFragment passes no "homeUserBean" argument; then page 1 is loaded here.
        if (getArguments() == null) {
            loadPage(keyword);
            return;
        }
        HomeUserBean homeUserBean = (HomeUserBean) getArguments().getSerializable("homeUserBean");
        // Placeholder for BannerItemDelegate, added before the real users so they start at index
        // 1.
        users.add(new HomeUserBean.DataBean());
        users.addAll(homeUserBean.getData());
        /** 去重 */
        for (int i = 0; i < users.size() - 1; i++) {
            // De-duplication by id: for each i the inner loop walks from the end down to i + 1 and
            // removes later matches, so the first occurrence survives and a removal never shifts
            // an index still to be visited. Example: ids [p, 5, 7, 5] become [p, 5, 7] when i = 1
            // meets j = 3.
            for (int j = users.size() - 1; j > i; j--) {
                if (users.get(j).getId() == users.get(i).getId()) {
                    users.remove(j);
                }
            }
        }

        for (int i = 0; i < users.size(); i++) {
            // Distance text is random, not taken from the server: the whole part comes from
            // randomInt(1, 5) and the tenths from randomInt(1, 9), so draws of 3 and 7 give
            // "3.7km". The placeholder gets a value too.
            users.get(i).setDistance(RandomUtils.randomInt(1, 5) + "." + RandomUtils.randomInt(1, 9) + "km");
        }
        page = homeUserBean.getPage();
        pageTotal = homeUserBean.getPagetotal();
        adapter.notifyDataSetChanged();

        // This path never goes through loadPage or the handler, so it switches to the content
        // state itself.
        pageState.showContent();

        // Plays a 1200 ms scale-in from the grid's centre only while the stored flag
        // spf_first_anim is still true (default true), then clears the flag so later visits skip
        // it.
        if (SpUtils.getDefault().getBoolean("spf_first_anim", true)) {
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            animation.setDuration(1200);
            mRvUser.startAnimation(animation);
            SpUtils.getDefault().putBoolean("spf_first_anim", false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so ButterKnife has already bound mToolbar and initView, initListener
        // and initData have already run.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cached host serves as the Context for the adapter, the dialog, Glide and activity
        // starts.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending API calls and drops every queued handler message, so a result posted
        // with its 500 ms delay is not applied after the fragment is destroyed.
        userApi.cancelRequests();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        loadMore(keyword);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        refreshData();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // Full replace: clear the list, re-add the banner placeholder, then
                    // de-duplicate and set random distances the same way initData does.
                    users.clear();
                    HomeUserBean obj = (HomeUserBean) msg.obj;
                    users.add(new HomeUserBean.DataBean());
                    users.addAll(obj.getData());
                    /** 去重 */
                    for (int i = 0; i < users.size() - 1; i++) {
                        for (int j = users.size() - 1; j > i; j--) {
                            if (users.get(j).getId() == users.get(i).getId()) {
                                users.remove(j);
                            }
                        }
                    }
                    for (int i = 0; i < users.size(); i++) {
                        users.get(i).setDistance(RandomUtils.randomInt(1, 5) + "." + RandomUtils.randomInt(1, 9) + "km");
                    }
                    page = obj.getPage();
                    pageTotal = obj.getPagetotal();
                    adapter.notifyDataSetChanged();
                    pageState.showContent();
                    break;
                case MSG_LOAD_ERROR:
                    // Only loadPage failures arrive here; the retry action set in initView calls
                    // loadPage again.
                    pageState.showError();
                    break;
                case MSG_DISMISS_DIALOG:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_FIRST_LOAD:
                    // Closes the dialog opened by loadWithDialog before the list is filled.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    HomeUserBean obj1 = (HomeUserBean) msg.obj;
                    users.clear();
                    // Adds two empty entries ahead of the data and skips de-duplication and
                    // distance text; only index 0 counts as a banner, so index 1 is bound by
                    // UserItemDelegate.
                    users.add(new HomeUserBean.DataBean());
                    users.add(new HomeUserBean.DataBean());
                    users.addAll(obj1.getData());
                    page = obj1.getPage();
                    pageTotal = obj1.getPagetotal();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /** 加载页面数据 */
    private void loadPage(String keyword) {
        // Shows the loading state, always asks for page 1, and routes both outcomes through the
        // handler with a 500 ms delay.
        pageState.showLoading();
        userApi.getHomeUsers(1, PAGE_SIZE, keyword, new ResultCallback() {
            @Override
            public void onSuccess(Object ret) {
                postResult((HomeUserBean) ret);
            }

            @Override
            public void onError(Exception e) {
                // The exception is not passed on; MSG_LOAD_ERROR only switches to the error state.
                handler.sendEmptyMessageDelayed(MSG_LOAD_ERROR, 500);
            }

            public void postResult(HomeUserBean obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = MSG_LOAD_SUCCESS;
                handler.sendMessageDelayed(message, 500);
            }
        });
    }

    private void loadMore(String keyword) {
        // Example: with page 2 and pageTotal 3 this asks for page 3; once page becomes 3, the else
        // branch only stops the footer.
        if (page < pageTotal) {
            userApi.getHomeUsers(page + 1, PAGE_SIZE, keyword, new ResultCallback() {
                @Override
                public void onSuccess(Object ret) {
                    appendUsers((HomeUserBean) ret);
                }

                @Override
                public void onError(Exception e) {
                    mSfRefresh.finishLoadMore();
                }

                public void appendUsers(HomeUserBean obj) {
                    // Distances are set on the new page only, before appending, so existing cells
                    // keep their values.
                    for (HomeUserBean.DataBean user : obj.getData()) {
                        user.setDistance(RandomUtils.randomInt(1, 5) + "." + RandomUtils.randomInt(1, 9) + "km");
                    }
                    users.addAll(obj.getData());

                    System.out.println("去重前的集合： " + users.size());

                    /** 使用双层循环去除重复 */
                    for (int i = 0; i < users.size() - 1; i++) {
                        // Runs over the whole list after the append, so a user already shown from
                        // an earlier page is dropped from the new page and keeps its earlier cell.
                        for (int j = users.size() - 1; j > i; j--) {
                            if (users.get(j).getId() == users.get(i).getId()) {
                                users.remove(j);
                            }
                        }
                    }

                    System.out.println("去重后的集合： " + users.size());
                    adapter.notifyDataSetChanged();
                    // page and pageTotal are taken from the response, not computed as page + 1.
                    page = obj.getPage();
                    pageTotal = obj.getPagetotal();

                    // Stops the load-more footer; the error path and the else branch stop it as
                    // well.
                    mSfRefresh.finishLoadMore();
                }
            });
        } else {
            mSfRefresh.finishLoadMore();
        }
    }

    private void refreshData() {
        userApi.getHomeUsers(1, PAGE_SIZE, keyword, new ResultCallback() {
            @Override
            public void onSuccess(Object ret) {
                replaceUsers((HomeUserBean) ret);
            }

            @Override
            public void onError(Exception e) {
                // On failure only the spinner stops, and the old list stays as it was.
                mSfRefresh.finishRefresh();
            }

            public void replaceUsers(HomeUserBean obj) {
                // Pull-to-refresh replaces the list with the placeholder plus page 1 and does no
                // de-duplication; distances here are whole numbers such as "2km" from randomInt(1,
                // 3).
                users.clear();
                users.add(new HomeUserBean.DataBean());
                users.addAll(obj.getData());
                for (int i = 0; i < users.size(); i++) {
                    users.get(i).setDistance(RandomUtils.randomInt(1, 3) + "km");
                }
                adapter.notifyDataSetChanged();
                page = obj.getPage();
                pageTotal = obj.getPagetotal();
                mSfRefresh.finishRefresh();
            }
        });
    }

    /** 加载带加载框 */
    private void loadWithDialog() {
        // Each call makes a new dialog and stores it in loadingDialog, so the handler can dismiss
        // it on either outcome.
        loadingDialog = new LoadingDialog(activity, "加载中...");
        loadingDialog.show();
        userApi.getHomeUsers(1, PAGE_SIZE, keyword, new ResultCallback() {
            @Override
            public void onSuccess(Object ret) {
                postResult((HomeUserBean) ret);
            }

            @Override
            public void onError(Exception e) {
                // An error only dismisses the dialog; the list and the page state stay as they
                // were.
                handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
            }

            public void postResult(HomeUserBean obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = MSG_FIRST_LOAD;
                handler.sendMessageDelayed(message, 500);
            }
        });
    }

    /**
     * Takes position 0 only; convert binds nothing, so the banner shows its layout just as it was
     * inflated.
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
        public void convert(ViewHolder holder, HomeUserBean.DataBean homeUserBean, int position) {


        }
    }

    public class UserItemDelegate implements ItemViewDelegate<HomeUserBean.DataBean> {

        /**
         * Built once per delegate and reused for every cell: a rounded-corner transform with
         * radius 4.
         */
        final RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornerTransformation(4));

        @Override
        public int getItemViewLayoutId() {
            return R.layout.vw_new_user_item;
        }

        @Override
        public boolean isForViewType(HomeUserBean.DataBean item, int position) {
            // Takes every position after 0, so together with BannerItemDelegate each position
            // matches exactly one delegate.
            return position > 0;
        }

        @Override
        public void convert(ViewHolder holder, HomeUserBean.DataBean userBean, int position) {
            if (userBean != null) {
                ImageView imageView = holder.getView(R.id.id_iv_img);
                // Loads the headshot with Glide, tied to the host activity, and applies the shared
                // rounded-corner options.
                Glide.with(activity).load(userBean.getHeadShow()).apply(requestOptions).into(imageView);
                holder.setText(R.id.id_tv_nickname, userBean.getNickName());
                holder.setText(R.id.id_tv_km, userBean.getDistance());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper after the fragment's own handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
