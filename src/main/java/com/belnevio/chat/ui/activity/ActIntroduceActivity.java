/*
 * Shows a static introduction page whose only behaviour is a back area that finishes it and a
 * toolbar handled by the immersive status bar. Setup follows the BaseActivity order: layout,
 * binding, initImmersionBar, then initListener.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.gyf.barlibrary.ImmersionBar;

public class ActIntroduceActivity extends BaseActivity {


    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_introduce;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

        // Adds dark status bar icons through its own ImmersionBar instance, separate from the
        // immersionBar field the base class manages.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses finish directly, so BaseActivity.finish also hides any open keyboard.
                ActIntroduceActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Relies on super having created immersionBar; calling titleBar before it would
        // dereference null.
        immersionBar.titleBar(mToolbar).init();

    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActIntroduceActivity.class);
        context.startActivity(intent);


    }

}
