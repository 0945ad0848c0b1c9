/*
 * Screen that shows the activity_use_clause layout and offers one action: closing itself when the
 * back row is tapped. start() opens it with an Intent that carries no extras, so initArguments has
 * nothing to read.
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

public class UseClasuseActivity extends BaseActivity {


    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_clause;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // mRlBack must already be bound by the view binding before this runs, otherwise this
        // dereference fails.
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    protected void initData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UseClasuseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base setup on the inherited immersionBar; titleBar offsets mToolbar so it
        // is not drawn under the status bar.
        immersionBar
                .titleBar( mToolbar)
                .init();
    }
}
