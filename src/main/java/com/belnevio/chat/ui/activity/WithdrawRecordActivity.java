/*
 * Shows the signed-in user's withdrawal records in a RecyclerView inside a SmartRefreshLayout,
 * with pull-to-refresh off and load-more on. The reply for the first page goes through a Message
 * delayed by 500 ms to the handler. The handler appends the records, switches PageStateHelper
 * between the empty and content states, and turns load-more off at the last page. Later pages are
 * appended directly in loadNextPage's callback. currentPage and totalPages are updated from each
 * reply, and onLoadMore uses them to decide whether to request another page.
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
import com.belnevio.chat.bean.WithdrawBean;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.ResultCallback;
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
 * Withdrawal history in pages of pageSize. loadFirstPage loads page 1; onLoadMore loads the later pages.
 */
public class WithdrawRecordActivity extends BaseActivity implements OnLoadMoreListener {
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.id_rv_record)
    RecyclerView mRvRecord;
    private PageStateHelper pageStateHelper;
    /**
     * Page counters start at page 1 of 1 and are overwritten from each reply's getPage and
     * getPagetotal.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private int pageSize = 10;
    private UserApi recordApi;
    /**
     * Backs the adapter; replies are appended to it, so notifyDataSetChanged must follow every
     * addAll.
     */
    private List<WithdrawBean.DataBean> records = new ArrayList<>();

    private CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initArguments() {
        recordApi = new UserApi();
    }

    @Override
    protected void initView() {
        //初始化RecycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvRecord.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color));
        mRvRecord.addItemDecoration(itemDecoration);

        //初始化下拉刷新
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);

        // PageStateHelper gets this Runnable to reload with; it restarts from page 1 through
        // loadFirstPage.
        pageStateHelper = PageStateHelper.create(mRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });

        adapter = new CommonAdapter<WithdrawBean.DataBean>(this, R.layout.vw_withdraw_record_item, records) {
            @Override
            protected void convert(ViewHolder holder, WithdrawBean.DataBean item, int position) {
                // The T separator in the server time is replaced by a space before
                // DateUtils.toMillis parses it, and the time is then reformatted as yyyy-MM-dd
                // HH:mm:ss.
                holder.setText(R.id.id_tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(DateUtils.toMillis(item.getCreateDateTime().replace("T", " "))));
                // State 1 shows "提现中" and state 2 shows "提现成功"; any other value, including 0,
                // shows "提现失败".
                if (item.getState() == 1) {
                    holder.setText(R.id.id_tv_channel, "提现中");
                } else if (item.getState() == 2) {
                    holder.setText(R.id.id_tv_channel, "提现成功");
                } else {
                    holder.setText(R.id.id_tv_channel, "提现失败");
                }

                // Amounts are always shown as negative with a 元 suffix, so a money value of 50
                // displays "-50元".
                holder.setText(R.id.id_tv_num, "-" + item.getMoney() + "元");
            }
        };
        mRvRecord.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    @OnClick(R.id.id_rl_back)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar)
                .init();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WithdrawBean bean = (WithdrawBean) msg.obj;
                    records.addAll(bean.getData());
                    // Checked after appending. On an empty first page the counters keep their
                    // starting values of 1 and 1, so the test below also turns load-more off. If
                    // page 1 of 3 arrives, currentPage becomes 1, totalPages becomes 3, and
                    // load-more stays on.
                    if (records.size() == 0) {
                        pageStateHelper.showEmpty();
                    } else {
                        currentPage = bean.getPage();
                        totalPages = bean.getPagetotal();
                        adapter.notifyDataSetChanged();
                        pageStateHelper.showContent();
                    }
                    if (currentPage == totalPages) {
                        mRefresh.setEnableLoadMore(false);
                    }
                    break;
            }
        }
    };

    private void loadFirstPage() {
        pageStateHelper.showLoading();
        // Always requests page 1, pageSize records, for the current user's id; the reply is
        // applied through the handler, not inside this callback.
        recordApi.getWithdrawRecords(UserManager.getUserInfo().getUser().getId() + "", 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleFirstPage((WithdrawBean) response);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                pageStateHelper.showError();
            }

            public void handleFirstPage(WithdrawBean response) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 1;
                // what = 1 is the only case handleMessage acts on; the message is handled 500 ms
                // later on the main thread.
                handler.sendMessageDelayed(msg, 500);
            }

        });
    }

    private void loadNextPage() {
        // Requests the page after currentPage. On failure only the load-more spinner stops, so the
        // next pull tries the same page again.
        recordApi.getWithdrawRecords(UserManager.getUserInfo().getUser().getId() + "", currentPage + 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleNextPage((WithdrawBean) response);
            }

            @Override
            public void onError(Exception e) {
                mRefresh.finishLoadMore();
            }

            // This path neither shows the empty state nor turns load-more off; the guard in
            // onLoadMore stops further requests once currentPage reaches totalPages.
            public void handleNextPage(WithdrawBean response) {
                records.addAll(response.getData());
                currentPage = response.getPage();
                totalPages = response.getPagetotal();
                adapter.notifyDataSetChanged();
                mRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // At the last page a pull only ends the loading animation; for example, with currentPage 3
        // of 3 no request is made.
        if (currentPage < totalPages) {
            loadNextPage();
        } else {
            mRefresh.finishLoadMore();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawRecordActivity.class);
        context.startActivity(starter);
    }

}
