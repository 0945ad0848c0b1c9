/*
 * Base for the app's fragments that fixes the setup order: onCreate calls initPresenter,
 * onCreateView inflates getLayoutId(), and onViewCreated binds the ButterKnife fields and then
 * runs initView, initListener and initData in that order. Each step can therefore use the views
 * and objects built by the steps before it.
 */
package com.belnevio.chat.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * True between onResume and onPause; onResume sets it before super.onResume() runs, so code
     * reached from that call already sees true.
     */
    protected boolean resumed;
    private Unbinder unbinder;
    /**
     * Set only after ButterKnife.bind returns, so onDestroy skips unbind when no view was ever
     * created.
     */
    private boolean bound = false;
    private boolean initialized = false;
    protected Context context;

    protected abstract void initPresenter();

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    // Lifecycle logging hook; currently does nothing.
    private void logLifecycle(String method, Object... args) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected View findView(int resId) {
        // getView() is null before onCreateView returns and after the view is destroyed, so this
        // works only in between.
        return getView().findViewById(resId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logLifecycle("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        bound = true;
        initView();
        initListener();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        logLifecycle("onPause");
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        logLifecycle("onResume");
        resumed = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        logLifecycle("onDestroy");
        super.onDestroy();
        if (bound) unbinder.unbind();
    }
}
