/*
 * Shows an about screen that displays the app's version name, with a toolbar handled by the
 * immersive status bar and a back area that closes the screen. BaseActivity drives the setup: it
 * inflates getLayoutId, binds the fields, calls initImmersionBar, then initListener and initData,
 * so every bound view exists before these hooks run.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.AppUtils;
import com.gyf.barlibrary.ImmersionBar;

public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.version)
    TextView mTvVersion;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Builds a separate ImmersionBar that switches the status bar to dark icons on this light
        // screen, on top of the one the base class set up.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AboutUsActivity.this.finish();

            }
        });

    }

    @Override
    protected void initData() {
        // Filled in initData, which BaseActivity calls last, so mTvVersion is already bound.
        mTvVersion.setText(AppUtils.getAppVersionName());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The base call must come first because it creates immersionBar; this then registers
        // mToolbar as the title bar and applies the bar again.
        immersionBar.titleBar(mToolbar).init();
    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void start(Context context) {
        // The Intent carries no extras, so initArguments has nothing to read.
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);

    }
}
