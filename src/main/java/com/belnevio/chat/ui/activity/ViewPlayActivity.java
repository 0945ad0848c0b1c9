/*
 * Shows a live stream. start puts a VideoBean in the intent under videoBean and initArguments
 * reads it back. initView then passes the bean to two fragments: the view fragment goes into
 * fl_view_play, and the dialog fragment is shown on top with the tag LiveDialogFragment.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.live.fragment.LiveDialogFragment;
import com.belnevio.chat.live.fragment.LiveViewFragment;

/**
 * Live player screen: the video fragment fills the window and the live room overlay is shown
 * over it as a full-window dialog. Both read the VideoBean under "viewlive".
 */
public class ViewPlayActivity extends BaseActivity {

    private VideoBean video;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_play;
    }

    @Override
    protected void initArguments() {
        // getSerializableExtra gives null when the extra is absent, and that null then reaches
        // both fragments.
        video = (VideoBean) getIntent().getSerializableExtra("videoBean");
    }

    @Override
    protected void initView() {
        // One Bundle is set as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("viewlive", video);
        LiveViewFragment viewFragment = new LiveViewFragment();
        viewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_view_play, viewFragment).commit();
        LiveDialogFragment dialogFragment = new LiveDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "LiveDialogFragment");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    /**
     * The extra key here must match the one initArguments reads.
     */
    public static void start(Context context, VideoBean video) {
        Intent intent = new Intent(context, ViewPlayActivity.class);
        intent.putExtra("videoBean", video);
        context.startActivity(intent);
    }
}
