/*
 * Pages through the users the signed-in user follows, fetched with getMyConcernList into a
 * RecyclerView inside a SmartRefreshLayout that has pull-to-refresh off and load-more on. loadPage
 * is the one fetch path: page 1, from initData or the page-state retry, shows the loading view and
 * replaces the list, while later pages come from onLoadMore and append. The page number and total
 * in each reply decide whether load-more stays enabled, and PageStateHelper switches between
 * loading, empty, error and content views.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.DividerItemDecoration;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：分页列出我关注的人，点击进入其详情
 */
public class MyAttentionActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.id_rv_attention)
    RecyclerView mRvAttention;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;

    private UserApi api;
    private PageStateHelper pageState;
    private CommonAdapter<HomeUserBean.DataBean> adapter;
    /**
     * Backing list handed to the adapter by reference; it is changed in place and then announced
     * with notifyDataSetChanged, so it must not be reassigned.
     */
    private List<HomeUserBean.DataBean> users = new ArrayList<>();
    /**
     * Both counters start at 1 and are overwritten by each reply; a load-more before any reply
     * finds 1 < 1 false and turns load-more off.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Sent as the page size on every request.
     */
    private int pageSize = 10;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyAttentionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void initArguments() {
        api = new UserApi();
    }

    @Override
    protected void initView() {
        mRvAttention.setLayoutManager(new LinearLayoutManager(this));
        mRvAttention.addItemDecoration(new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color)));
        // Only the load-more gesture is used; reloading from the top happens through the
        // page-state retry below.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        // The helper overlays mRefresh, and its retry action reloads from page 1.
        pageState = PageStateHelper.create(mRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadPage(1);
            }
        });
        adapter = new CommonAdapter<HomeUserBean.DataBean>(this, R.layout.vw_attention_item, users) {
            @Override
            protected void convert(ViewHolder holder, HomeUserBean.DataBean user, int position) {
                ImageView head = holder.getView(R.id.id_iv_img);
                Glide.with(MyAttentionActivity.this).load(user.getHeadShow()).into(head);
                holder.setText(R.id.id_tv_nickname, user.getNickName());
                holder.setText(R.id.id_tv_sign, user.getStateMassage());
            }
        };
        mRvAttention.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes users directly, which matches because the adapter renders
                // that same list.
                UserDetailActivity.start(MyAttentionActivity.this, users.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text, with the toolbar treated as the title bar.
        immersionBar.statusBarDarkFont(true, 0.2f).titleBar(mToolbar).init();
    }

    @OnClick({R.id.id_rl_back})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after a reply with page 2 and pagetotal 3, the next load-more asks for page 3;
        // once page equals the total, the footer is stopped and load-more is switched off.
        if (currentPage < totalPage) {
            loadPage(currentPage + 1);
        } else {
            mRefresh.finishLoadMore();
            mRefresh.setEnableLoadMore(false);
        }
    }

    private void loadPage(final int page) {
        // Only the first page uses the full loading view; later pages rely on the load-more
        // footer.
        if (page == 1) {
            pageState.showLoading();
        }
        api.getMyConcernList(UserManager.getUserId() + "", page, pageSize, new ResultCallback<HomeUserBean>() {
            @Override
            public void onSuccess(HomeUserBean bean) {
                // Stops the footer on every reply, whichever page was requested.
                mRefresh.finishLoadMore();
                // Clearing only for page 1 lets a retry replace the rows instead of repeating
                // them.
                if (page == 1) {
                    users.clear();
                }
                if (bean.getData() != null) {
                    users.addAll(bean.getData());
                }
                // The page number is taken from the reply rather than from the requested page.
                currentPage = bean.getPage();
                totalPage = bean.getPagetotal();
                mRefresh.setEnableLoadMore(currentPage < totalPage);
                adapter.notifyDataSetChanged();
                // Tested after merging, so the empty view appears only when no rows exist at all.
                if (users.isEmpty()) {
                    pageState.showEmpty();
                } else {
                    pageState.showContent();
                }
            }

            @Override
            public void onError(Exception e) {
                mRefresh.finishLoadMore();
                // A failure on a later page keeps the rows already shown; only the footer is
                // stopped.
                if (page == 1) {
                    pageState.showError();
                }
            }
        });
    }
}
