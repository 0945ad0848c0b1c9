/*
 * Shows the signed-in user's income and withdrawal records as a paged list that loads more on
 * pull-up. loadFirstPage requests page 1 and hands the bean to handler after 500 ms; handler
 * appends it to dataList and switches PageStateHelper to the empty or content state. onLoadMore
 * calls loadNextPage while currentPage is below totalPage, and that path appends directly.
 * dataList backs the adapter, and currentPage and totalPage are taken from each server reply.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.IncomeDetailBean;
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

public class IncomeDetailActivity extends BaseActivity implements OnLoadMoreListener {


    public static final String TAG = "IncomeDetailActivity";
    private PageStateHelper pageState;
    private UserApi api;

    private CommonAdapter<IncomeDetailBean.DataBean> adapter;

    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;//返回
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rv_detail)
    RecyclerView mRvDetail;
    @BindView(R.id.id_sf_refresh)
    SmartRefreshLayout mRefresh;



    /**
     * Paging cursor: currentPage is the last page appended and totalPage is the count the server
     * reports. Both start at 1, so load-more does nothing until a reply raises totalPage.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int pageSize = 10;


    private List<IncomeDetailBean.DataBean> dataList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_detail;
    }

    @Override
    protected void initArguments() {

        api = new UserApi();

    }

    @Override
    protected void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvDetail.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color));
        mRvDetail.addItemDecoration(divider);
        // Pull-down refresh is off; the layout serves only for load-more and as the host for page
        // states.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(this);
        // Supplies the empty-state text and a retry action that runs loadFirstPage again.
        pageState = PageStateHelper.create(mRefresh, "暂时没有提现记录", true, new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });

        adapter = new CommonAdapter<IncomeDetailBean.DataBean>(this, R.layout.vw_withdraw_record_item, dataList) {

            @Override
            protected void convert(ViewHolder holder, IncomeDetailBean.DataBean dataBean, int position) {
                // createDateTime has a T between date and time. It is swapped for a space, parsed
                // to millis and reformatted as yyyy-MM-dd HH:mm:ss.
                holder.setText(R.id.id_tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateUtils.parseToMillis(dataBean.getCreateDateTime().replace("T", " "))));

                // Rows with no nickname show the raw name. Otherwise a withdrawal keeps its label,
                // and anything else reads as 收到 + presentQty + 个 + name; for example, quantity 3
                // and name X give 收到3个X.
                if (TextUtils.isEmpty(dataBean.getNickName())) {
                    holder.setText(R.id.id_tv_channel, dataBean.getName());
                } else {
                    if (dataBean.getName().equals("提现")) {
                        holder.setText(R.id.id_tv_channel, "提现");
                    } else {
                        holder.setText(R.id.id_tv_channel, "收到" + dataBean.getPresentQty() + "个" + dataBean.getName());
                    }

                }

                TextView tvNum=holder.getView(R.id.id_tv_num);
                tvNum.setText(dataBean.getMoney());
                // Amounts are red for incoming items and dark for withdrawals.
                if(!dataBean.getName().equals("提现")){
                    tvNum.setTextColor(ContextCompat.getColor(IncomeDetailActivity.this,R.color.col_main_red));
                } else {
                    tvNum.setTextColor(ContextCompat.getColor(IncomeDetailActivity.this,R.color.text_dark));
                }


            }
        };
        mRvDetail.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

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


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar).init();
    }

    //加载第一页
    private void loadFirstPage() {
        pageState.showLoading();

        // Always asks for page 1 regardless of currentPage; the reply goes through handler with a
        // 500 ms delay before it is shown.
        api.getIncomeRecords("" + UserManager.getInstance().getUser().getId(), 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((IncomeDetailBean) o);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed first load switches to the error state, whose retry runs this method
                // again.
                pageState.showError();
            }

            public void handleResponse(IncomeDetailBean response) {

                Message message = new Message();
                message.obj = response;
                message.what = 1;
                handler.sendMessageDelayed(message, 500);

            }
        });
    }

    //加载下一页
    private void loadNextPage() {

        // Requests the page after currentPage. On error only the load-more spinner stops, so the
        // next pull retries the same page.
        api.getIncomeRecords("" + UserManager.getInstance().getUser().getId(), currentPage + 1, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((IncomeDetailBean) o);
            }

            @Override
            public void onError(Exception e) {
                mRefresh.finishLoadMore();
            }

            public void handleResponse(IncomeDetailBean page) {

                // Appends without touching the page state. currentPage and totalPage move to the
                // server's values; for example, page 2 of 3 lets one more pull through.
                dataList.addAll(page.getData());
                LogUtil.e(TAG, "mList.size()=" + dataList.size());
                currentPage = page.getPage();
                totalPage = page.getPagetotal();
                adapter.notifyDataSetChanged();
                mRefresh.finishLoadMore();


            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches only while pages remain; at the last page the spinner is stopped straight away.
        if (currentPage < totalPage) {
            loadNextPage();
        } else {

            mRefresh.finishLoadMore();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, IncomeDetailActivity.class));
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    IncomeDetailBean response = (IncomeDetailBean) msg.obj;

                    dataList.addAll(response.getData());

                    // An empty first page leaves currentPage and totalPage at 1 and shows the
                    // empty text.
                    if (dataList.size() == 0) {

                        pageState.showEmpty();

                    } else {

                        currentPage = response.getPage();
                        totalPage = response.getPagetotal();
                        adapter.notifyDataSetChanged();

                        pageState.showContent();
                    }
                    // When the first reply is already the last page, for example page 1 of 1,
                    // load-more is turned off so no further pull is attempted.
                    if (currentPage == totalPage) {
                        mRefresh.setEnableLoadMore(false);
                    }


                    break;

            }
        }

    };

}
