/*
 * Shows the signed-in user's recharge records in a RecyclerView inside a SmartRefreshLayout, with
 * paging driven by the server's page numbers. initData shows the loading state, reads the user id
 * and loads the page held in pageNum. onLoadMore and onRefresh then load further pages for that
 * same stored userId, so initData has to run first. Every success path keeps only records whose
 * status is "TRADE_SUCCESS" and copies page and pagetotal from the response. It enables load-more
 * only while the current page is below the total.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.RechargeRecordBean;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.DividerItemDecoration;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the current user's recharge records. onLoadMore loads the page after pageNum and
 * appends it; onRefresh reloads from page 1 and replaces the list.
 */
public class RechargeRecordActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.id_rv_record)
    RecyclerView mRvRecord;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mRefresh;
    /**
     * Backing list handed to the adapter by reference. It is only changed in place (add or clear)
     * and is followed by notifyDataSetChanged, never reassigned, so the adapter keeps seeing it.
     */
    private List<RechargeRecordBean.DataBean> records = new ArrayList<>();
    private CommonAdapter<RechargeRecordBean.DataBean> adapter;
    private UserApi apiClient;
    /**
     * Last page the server reported, not a local counter. It changes only on a successful
     * response, so a failed load leaves it as it was.
     */
    private int pageNum = 1;
    private int totalPages = 1;
    /**
     * Filled in initData from UserManager. It stays 0 until then, and onLoadMore and onRefresh
     * send whatever value it holds.
     */
    private int userId = 0;
    private int pageSize = 10;
    private PageStateHelper pageStateHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initArguments() {
        apiClient = new UserApi();
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvRecord.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color));
        mRvRecord.addItemDecoration(itemDecoration);
        // 空状态和错误状态设置
        pageStateHelper = PageStateHelper.create(mRefresh, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });

        adapter = new CommonAdapter<RechargeRecordBean.DataBean>(this, R.layout.vw_recharge_record, records) {

            @Override
            protected void convert(ViewHolder holder, RechargeRecordBean.DataBean item, int position) {
                // Picks the status text from the status string; only the exact value
                // "TRADE_SUCCESS" counts as success.
                if(item.getStatus().equals("TRADE_SUCCESS")){
                    holder.setText(R.id.id_tv_status,"充值成功");
                }else{
                    holder.setText(R.id.id_tv_status,"充值失败");
                }

                // The server date uses "T" between date and time; replacing it with a space gives
                // the "yyyy-MM-dd HH:mm:ss" shape before DateUtils.parseToMillis turns it into
                // millis for reformatting.
                String strTime = item.getDate().replace("T"," ");
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.id_tv_time, df.format(DateUtils.parseToMillis(strTime)) + "");
                // pay_fee is divided by 100 for display. Above 1, "#.00" forces two decimals, so
                // 1250 gives "12.50元". Otherwise the float is concatenated as is, so 50 gives
                // "0.5元" and 100 gives "1.0元".
                if (item.getPay_fee() / 100.0f > 1) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    String result = decimalFormat.format(item.getPay_fee() / 100.0f);
                    holder.setText(R.id.id_gt_price, result + "元");
                } else {
                    holder.setText(R.id.id_gt_price, item.getPay_fee() / 100.0f + "元");
                }
            }
        };

        mRvRecord.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar)
                .init();
    }

    @Override
    protected void initData() {
        pageStateHelper.showLoading();
        userId = UserManager.getInstance().getUser().getId();
        apiClient.getRechargeRecords(userId, pageNum, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((RechargeRecordBean) o);
            }

            @Override
            public void onError(Exception e) {
                pageStateHelper.showError();
            }

            public void handleResult(RechargeRecordBean result) {
                Log.d("ttt", "onSuccess: ");
                // An empty first page shows the empty state and turns off both pull gestures, so
                // only the page-state retry can load again.
                if (result.getData().size() == 0) {
                    pageStateHelper.showEmpty();
                    mRefresh.setEnableLoadMore(false);
                    mRefresh.setEnableRefresh(false);
                } else {
                    // Filtering can leave fewer than pageSize rows shown even though a full server
                    // page was read; paging still follows the server's page count.
                    for (int i = 0; i < result.getData().size(); i++) {
                        RechargeRecordBean.DataBean bean = result.getData().get(i);
                        if(bean.getStatus().equals("TRADE_SUCCESS")){
                            records.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Example: a response with page 1 and pagetotal 3 enables load-more; once page
                    // 3 arrives, 3 < 3 is false and load-more turns off.
                    pageNum = result.getPage();
                    totalPages = result.getPagetotal();
                    mRefresh.setEnableLoadMore(pageNum < totalPages);
                    pageStateHelper.showContent();
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one that succeeded. Because pageNum only moves on
        // success, a failed attempt requests the same page next time.
        apiClient.getRechargeRecords(userId, pageNum + 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((RechargeRecordBean) o);
            }

            @Override
            public void onError(Exception e) {
                // finishLoadMore() runs on both the error and the success path.
                mRefresh.finishLoadMore();
            }

            public void handleResult(RechargeRecordBean result) {
                for (int i = 0; i < result.getData().size(); i++) {
                    RechargeRecordBean.DataBean bean = result.getData().get(i);
                    if(bean.getStatus().equals("TRADE_SUCCESS")){
                        records.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                pageNum = result.getPage();
                totalPages = result.getPagetotal();
                mRefresh.finishLoadMore();
                // Load-more is re-enabled or disabled after finishLoadMore, using the page numbers
                // just stored.
                mRefresh.setEnableLoadMore(pageNum < totalPages);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts at page 1, whatever pageNum currently holds.
        apiClient.getRechargeRecords(userId, 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((RechargeRecordBean) o);
            }

            @Override
            public void onError(Exception e) {
                // finishRefresh() runs on both the error and the success path.
                mRefresh.finishRefresh();
            }

            public void handleResult(RechargeRecordBean result) {
                // The list is cleared only inside the success handler, so a failed refresh keeps
                // the rows already shown.
                records.clear();
                for (int i = 0; i < result.getData().size(); i++) {
                    RechargeRecordBean.DataBean bean = result.getData().get(i);
                    if(bean.getStatus().equals("TRADE_SUCCESS")){
                        records.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                pageNum = result.getPage();
                totalPages = result.getPagetotal();
                mRefresh.finishRefresh();
                mRefresh.setEnableLoadMore(pageNum < totalPages);
            }
        });
    }
}
