/*
 * Shared base for the app's activities that fixes the order of screen setup. onCreate marks the
 * window secure, inflates the subclass layout, binds views with ButterKnife, optionally applies
 * the immersive bar, and then calls the subclass hooks initArguments, initView, initListener and
 * initData in that order. It also wires an optional back button and title, releases the bindings
 * and the bar in onDestroy, and hides the soft keyboard whenever the activity finishes.
 */
package com.belnevio.chat.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belnevio.chat.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept so onDestroy can clear the fields ButterKnife filled in.
     */
    private Unbinder unbinder;
    private RelativeLayout backView;
    private TextView titleView;
    /**
     * Fetched lazily by hideKeyboard and dropped in onDestroy.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Only set when useImmersion returns true; subclasses that use it in initImmersionBar must
     * call super first.
     */
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings for every
        // subclass.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be inflated before ButterKnife.bind, which looks the views up in the
        // decor view.
        setContentView(getLayoutId());
        /*butterKnife*/
        unbinder = ButterKnife.bind(this);

        // Runs before the subclass hooks so their overrides of initImmersionBar can already use
        // bound views such as a toolbar.
        if (useImmersion()) {
            initImmersionBar();
        }

        // initArguments comes first so initView can depend on Intent extras; initBackAndTitle runs
        // after initView and before initListener.
        initArguments();
        initView();
        initBackAndTitle();
        initListener();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 若activity有title栏，则以id_iv_back 命名其back按钮，
     * 以id_tv_title 命名其Title栏
     */
    private void initBackAndTitle() {

        // findViewById returns null when the layout has no such id, which is why both views are
        // optional.
        backView = findViewById(R.id.id_iv_back);

        titleView = findViewById(R.id.id_tv_title);

        // The back button goes through onBackPressed, not finish, so subclasses that override back
        // handling also see this click.
        if (backView != null)
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
    }


    /**
     * 设置返回按钮旁的title栏的内容
     *
     * @param title, activity内定义的title名
     */
    public void setTitleText(String title) {
        // Silently ignored on layouts without id_tv_title.
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after super so nothing touches them once the views are gone.
        unbinder.unbind();
        inputMethodManager = null;
        // immersionBar stays null when useImmersion returned false.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; getCurrentFocus still reports the focused view, so an open
        // keyboard is closed when the screen goes away.
        hideKeyboard();
    }

    /**
     * 打开新的activity
     *
     * @param intent 参数意图
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 初始化参数传递
     */
    protected abstract void initArguments();

    /**
     * 获取当前Activity布局对应的ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * Returning false skips initImmersionBar entirely and leaves immersionBar null.
     */
    protected boolean useImmersion() {
        return true;
    }

    /**
     * Overrides that add settings must call this first and then call init again on the same
     * instance.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // Looked up once and reused for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        // Nothing to hide when no view has focus, since the window token comes from the focused
        // view.
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private String getTopActivityName() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        return runningTaskInfo.topActivity.getClassName();
    }


}
