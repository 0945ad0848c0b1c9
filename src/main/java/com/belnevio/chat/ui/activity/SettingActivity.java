/*
 * Settings page whose only action is the about row, which opens AboutUsActivity.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnevio.chat.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.id_rl_about).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text, with the toolbar treated as the title bar.
        immersionBar.statusBarDarkFont(true, 0.2f).titleBar(findViewById(R.id.id_toolbar)).init();
    }

    @Override
    public void onClick(View v) {
        // Only the about row has this listener, so other ids do nothing.
        if (v.getId() == R.id.id_rl_about) {
            AboutUsActivity.start(this);
        }
    }
}
