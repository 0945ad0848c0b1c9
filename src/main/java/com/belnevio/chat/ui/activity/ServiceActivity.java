/*
 * Loads the customer-service QQ and phone lists through ServiceLoader and shows each list in its
 * own text view, one entry per line; the load is cancelled in onDestroy.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.ServiceLoader;
import com.belnevio.chat.bean.ServiceBean;
import com.belnevio.chat.util.ResultCallback;

/**
 * 客服：列出客服 QQ 和电话（new_json/service.json）
 */
public class ServiceActivity extends BaseActivity {

    private TextView mTvQq;
    private TextView mTvMobile;
    private ServiceLoader serviceLoader;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ServiceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initArguments() {
        serviceLoader = new ServiceLoader();
    }

    @Override
    protected void initView() {
        mTvQq = findViewById(R.id.id_tv_qq);
        mTvMobile = findViewById(R.id.id_tv_mobile);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        serviceLoader.loadService(new ResultCallback<ServiceBean>() {
            @Override
            public void onSuccess(ServiceBean bean) {
                // A null list leaves that view's layout text unchanged; two QQ entries, for
                // example, show as two lines.
                if (bean.getQq() != null) {
                    mTvQq.setText(TextUtils.join("\n", bean.getQq()));
                }
                if (bean.getMobile() != null) {
                    mTvMobile.setText(TextUtils.join("\n", bean.getMobile()));
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure only the QQ view gets the offline message; the phone view keeps its
                // layout text.
                mTvQq.setText("暂时没有客服在线");
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true, 0.2f).titleBar(findViewById(R.id.id_toolbar)).init();
    }

    @Override
    protected void onDestroy() {
        // Cancels the loader's requests before the base class tears the page down.
        serviceLoader.cancelRequests();
        super.onDestroy();
    }
}
