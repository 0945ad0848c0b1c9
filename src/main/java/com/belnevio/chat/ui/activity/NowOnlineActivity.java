/*
 * Shows a two-column grid of users from UserApi.getHomeUsers, each card with avatar, name, sex
 * badge, age and a fixed price label; tapping a card starts a call through CallHelper.
 * initArguments builds the layout manager and adapter, which needs mRvData already bound, and
 * initData fills users once the request succeeds. The call view closes the screen.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CircleImageView;
import com.belnevio.chat.weight.CustomTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NowOnlineActivity extends BaseActivity {
    @BindView(R.id.id_ct_call)
    CustomTextView mCtCall;
    @BindView(R.id.id_rv_data)
    RecyclerView mRvData;
    private static final int SPAN_COUNT = 4;
    private CommonAdapter<HomeUserBean.DataBean> adapter;
    /**
     * Backing list of the adapter; filled only by initData.
     */
    private List<HomeUserBean.DataBean> users = new ArrayList<>();
    private UserApi userApi;
    /**
     * Sex value sent with the user query.
     */
    private String targetSex = "F";
    /**
     * One helper instance shared by all item taps.
     */
    private CallHelper callHelper = new CallHelper();

    public static void start(Context context) {
        Intent intent = new Intent(context, NowOnlineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_now;
    }

    @Override
    protected void initArguments() {
        userApi = new UserApi();
        // Integer division: 4 / 2 gives two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT / 2);
        mRvData.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<HomeUserBean.DataBean>(this, R.layout.vw_now_online_item, users) {
            @Override
            protected void convert(ViewHolder holder, HomeUserBean.DataBean dataBean, int position) {
                CircleImageView ci = holder.getView(R.id.id_ci_head);
                Glide.with(NowOnlineActivity.this).load(dataBean.getHeadShow()).into(ci);
                holder.setText(R.id.id_tv_name, dataBean.getNickName());
                View viewSex = holder.getView(R.id.id_ll_sex);
                // Only "F" gets the pink badge and female icon; any other value, including null or
                // empty, gets the blue male style.
                if (!TextUtils.isEmpty(dataBean.getSex())) {
                    if (dataBean.getSex().equals("F")) {
                        viewSex.setBackgroundResource(R.drawable.shape_hichat_sex_pink_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_female);
                    } else {
                        viewSex.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_male);
                    }
                } else {
                    viewSex.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                    holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_male);
                }
                // Age goes into the view with the sex id, turned into text by concatenation.
                holder.setText(R.id.id_tv_sex, dataBean.getAge() + "");
                // Same price text on every card.
                holder.setText(R.id.id_tv_price_coin, "200金币/分钟");
            }
        };
        mRvData.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UserManager.getCurrentUser().getUser().getGoldQty();
                // Position indexes users directly, since the grid has no extra tiles.
                final HomeUserBean.DataBean user = users.get(position);

                com.b.a.StatReporter.reportCollect("在线聊天", "拨打视频聊天");
                // Passes the user id as a string, this activity and the "online" tag.
                callHelper.call(user.getId() + "", NowOnlineActivity.this, "online");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Requests with the arguments 1, 4 and targetSex. On success the rows are appended to
        // users, which is not cleared first, and the grid is refreshed.
        userApi.getHomeUsers(1, 4, targetSex, new ResultCallback<HomeUserBean>() {
            @Override
            public void onSuccess(HomeUserBean data) {
                users.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // On failure, only a toast is shown and the grid keeps what it had.
                ToastUtil.show("加载数据失败...");
            }
        });
    }

    @OnClick(R.id.id_ct_call)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_ct_call:
                // The call view simply finishes the activity.
                finish();
                break;
        }
    }

}
