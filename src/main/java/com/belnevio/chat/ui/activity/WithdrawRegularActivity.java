/*
 * Displays the static activity_withdraw_regular layout with a back button, and offsets the toolbar
 * for the immersive status bar; no data is loaded. Back clicks reach onClick through the @OnClick
 * binding and finish the activity. initListener only asks ImmersionBar for dark status-bar text.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.gyf.barlibrary.ImmersionBar;

public class WithdrawRegularActivity extends BaseActivity {

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_regular;
    }

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick(R.id.id_rl_back)
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is routed here; any other id falls through to the empty default.
        switch (v.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar)
                .init();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawRegularActivity.class);
        context.startActivity(starter);
    }
}
