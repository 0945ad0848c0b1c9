package com.belnevio.chat.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.Constants;
import com.belnevio.chat.bean.DynamicDetail;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One dynamic (extra arg_dynamic_id) loaded from FriendDynamicInfo. Back returns its current
 * counts to DynamicFragment with result 200.
 */
public class DynamicDetailActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.id_tl_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refreshLayout_dynamicdetail)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.view_bottom)
    View bottomView;
    @BindView(R.id.id_rl_back)
    RelativeLayout back;
    @BindView(R.id.tv_title_dynamicdetail)
    TextView tvTitle;

    private int dynamicId;
    private String sex;
    private List<DynamicDetail.InfoBean> infos = new ArrayList<>();
    private CommonAdapter<DynamicDetail.InfoBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initArguments() {
        dynamicId = getIntent().getIntExtra("arg_dynamic_id", 0);
        sex = getIntent().getStringExtra("arg_sex");
    }

    @Override
    protected void initView() {
        tvTitle.setText("F".equals(sex) ? "她的动态" : "他的动态");
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DynamicDetail.InfoBean>(this, R.layout.item_dynamic_detail, infos) {
            @Override
            protected void convert(ViewHolder holder, DynamicDetail.InfoBean info, int position) {
                holder.setText(R.id.tv_name_detail, info.getNickName());
                holder.setText(R.id.tv_content_detail, info.getContents());
            }
        };
        rvComment.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected void initData() {
        loadInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadInfo();
    }

    private void loadInfo() {
        String parm = SecurityHelper.encryptString("dynamicId=" + dynamicId + "&muserId=" + UserManager.getUserId(), this);
        OkHttpUtils.get().url(Constants.FRIEND_DYNAMIC_INFO_URL + URLEncoder.encode(parm)).tag(this).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        String result = SecurityHelper.decryptString(response, DynamicDetailActivity.this);
                        DynamicDetail detail = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson2(result, DynamicDetail.class);
                        if (detail != null && detail.getInfo() != null) {
                            infos.clear();
                            infos.addAll(detail.getInfo());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (!infos.isEmpty()) {
            DynamicDetail.InfoBean info = infos.get(0);
            Intent intent = new Intent();
            intent.putExtra("commentcount", info.getCommentQty());
            intent.putExtra("iszan", info.getIsZan());
            intent.putExtra("zancount", info.getZanQty());
            intent.putExtra("lastname", info.getLastPresentName() == null ? "" : info.getLastPresentName());
            intent.putExtra("givepersoncount", info.getFromPresentUserQty());
            intent.putExtra("browsercount", info.getBrowserQty());
            setResult(200, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
