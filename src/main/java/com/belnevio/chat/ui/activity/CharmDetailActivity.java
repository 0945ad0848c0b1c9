/*
 * Lists the signed-in user's charm-value records page by page, with pull-to-load-more and no
 * pull-to-refresh. initData asks for page 1, and its result is posted to handler with a 500 ms
 * delay. handleMessage then fills dataList, records the page counters and picks the empty or
 * content state. Later pages come through onLoadMore and loadNextPage, which append to the same
 * dataList and update currentPage and totalPage. On a first-page error, PageStateHelper's retry
 * calls loadFirstPage again.
 */
package com.belnevio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.CharmDetailBean;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.DividerItemDecoration;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 魅力值明细的页面
 **/

public class CharmDetailActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.id_rv_charm)
    RecyclerView mRvCharm;
    private PageStateHelper pageState;
    private UserApi api;
    /**
     * Last page number received from the server; the next request asks for currentPage + 1.
     */
    private int currentPage=1;
    /**
     * Page count from the latest response; together with currentPage it decides whether onLoadMore
     * fetches anything.
     */
    private int totalPage=1;
    private int pageSize=10;
    /**
     * Backing list shared with the adapter. It is only appended to, and the adapter is notified
     * after each append.
     */
    private List<CharmDetailBean.DataBean> dataList=new ArrayList<>();
    private CommonAdapter<CharmDetailBean.DataBean> adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_charm_detail;
    }
    @Override
    protected void initArguments() {
        api=new UserApi();
    }
    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvCharm.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color));
        mRvCharm.addItemDecoration(divider);
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        // The retry action reloads page 1.
        pageState = PageStateHelper.create(mRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });
        adapter = new CommonAdapter<CharmDetailBean.DataBean>(this, R.layout.vw_charm_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, CharmDetailBean.DataBean dataBean, int position) {
                // A new formatter is built per row. The server date has its T separator replaced
                // by a space before DateUtils parses it to milliseconds, and it is then shown as
                // year-month-day hours:minutes:seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.id_tv_time, formatter.format(DateUtils.parseToMillis(dataBean.getDate().replace("T", " "))));
                holder.setText(R.id.id_tv_channel,dataBean.getType());
                // The quantity is shown with a plus sign, for example 5 as "+5".
                holder.setText(R.id.id_tv_num,"+"+dataBean.getQty());
            }
        };
        mRvCharm.setAdapter(adapter);
    }
    @Override
    protected void initListener() {
        ImmersionBar.with(CharmDetailActivity.this)
                .statusBarDarkFont(true,0.2f)
                .init();
    }
    @OnClick({R.id.id_rl_back})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    /**
     * 启动作用
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CharmDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar).init();
    }

    private void loadFirstPage() {
        pageState.showLoading();
        LogUtil.e("HandlerLeak","size="+ UserManager.getUserDetail().getUser().getId());
        // The user id is sent as a string, and page 1 is requested with pageSize 10.
        api.getCharmDetails(UserManager.getUserDetail().getUser().getId()+"", 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onFirstPageLoaded((CharmDetailBean) response);
            }

            @Override
            public void onError(Exception e) {
                // Only the error state is shown; dataList and the page counters stay unchanged.
                pageState.showError();
            }

            public void onFirstPageLoaded(CharmDetailBean value) {
                LogUtil.e("HandlerLeak","size="+ value.getData().size());
                Message m = new Message();
                m.obj = value;
                m.what = 1;
                // The result is applied on handler after 500 ms instead of inside this callback.
                handler.sendMessageDelayed(m, 500);
            }
        });
    }

    private  void loadNextPage(){
    // Requests the page after the last one received, for example page 3 when currentPage is 2.
    api.getCharmDetails(UserManager.getUserDetail().getUser().getId()+"", currentPage+1, pageSize, new ResultCallback() {
        @Override
        public void onSuccess(Object response) {
            onNextPageLoaded((CharmDetailBean) response);
        }
        @Override
        public void onError(Exception e) {
            // On error the counters stay as they were, so the next pull asks for the same page
            // again.
            mRefresh.finishLoadMore();
        }
        public void onNextPageLoaded(CharmDetailBean value) {
            dataList.addAll(value.getData());
            currentPage=value.getPage();
            totalPage=value.getPagetotal();
            adapter.notifyDataSetChanged();
            mRefresh.finishLoadMore();
        }
    });
    }
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // More pages are requested only while the last received page is below the total. Otherwise
        // the callback goes straight to mRefresh.finishLoadMore().
        if(currentPage<totalPage){
            // For example, after page 2 of 3 this requests page 3. Once page 3 arrives, 3 < 3
            // fails, and later pulls only end the load-more.
            loadNextPage();
        }else {
            mRefresh.finishLoadMore();
        }
    }
    /**
     * The no-argument Handler binds to the thread creating the activity, so the delayed first page
     * and its adapter update run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CharmDetailBean bean = (CharmDetailBean) msg.obj;
                    LogUtil.e("HandlerLeak","size="+ bean.getData().size());
                    dataList.addAll(bean.getData());
                    // An empty first page leaves currentPage and totalPage at their starting value
                    // of 1, so the check below also turns load-more off.
                    if (dataList.size() == 0) {
                        pageState.showEmpty();
                    } else {
                        currentPage=bean.getPage();
                        totalPage=bean.getPagetotal();
                        adapter.notifyDataSetChanged();
                        pageState.showContent();
                    }
                    // Load-more is turned off when the first page is also the last, for example a
                    // response with page 1 and total 1. With more pages it stays on, and
                    // onLoadMore stops requesting after the last one.
                    if(currentPage==totalPage){
                        mRefresh.setEnableLoadMore(false);
                    }
                    break;


                default:
                    break;
            }
        }
    };
}
