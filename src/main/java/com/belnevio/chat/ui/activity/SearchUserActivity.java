/*
 * Plays a wave animation while it fetches the first page of home users with an empty keyword.
 * After a fixed delay it opens MainActivity with that result and closes itself. If no
 * "real_user_info" is stored it redirects to LoadingActivity instead. The server result is posted
 * to the handler with a delay, and onDestroy nulls mWaveView so a message that is still pending
 * does nothing.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.weight.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索人
 */
public class SearchUserActivity extends BaseActivity {

    /**
     * Size of the single page requested; only page 1 is ever fetched.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.waveview)
    WaveView mWaveView;
    /**
     * Never changed, so every search sends an empty keyword.
     */
    private String keyword = "";
    private List<HomeUserBean.DataBean> users = new ArrayList<>();
    private HomeUserBean cachedUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initArguments() {
        // Without stored "real_user_info", LoadingActivity opens with no transition and this
        // screen closes. Otherwise the wave starts and the search runs.
        String userInfo = SpUtils.getDefault().getString("real_user_info", "");
        if (TextUtils.isEmpty(userInfo)) {
            LoadingActivity.start(this);
            overridePendingTransition(0, 0);
            finish();
        } else {
            mWaveView.start();
            searchUsers(keyword);
        }
    }

    @Override
    protected void initView() {

        // The wave starts at 30 dp converted to pixels, fills its circles and grows to 1.5 times
        // its maximum radius rate, with no stroke.
        mWaveView.setInitialRadius(DisplayUtils.dpToPx(30.0f));
        mWaveView.setDuration(4000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.color_circle_two));
        mWaveView.setMaxRadiusRate(1.5f);
        mWaveView.setSpeed(700);
        mWaveView.setShowStroke(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        context.startActivity(intent);
    }

    private void searchUsers(String keyword) {
        UserApi apiClient = new UserApi();
        apiClient.getHomeUsers(1, PAGE_SIZE, keyword, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HomeUserBean) o);
            }

            @Override
            public void onError(Exception e) {
                // On failure only a toast appears; the wave keeps running and no navigation
                // happens.
                ToastUtil.show("网络异常,请重新尝试");
            }

            public void handleResult(HomeUserBean result) {
                // The response is held for 5000 ms, so MainActivity opens at least five seconds
                // after the data arrives, however fast the request was.
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessageDelayed(msg, 5000);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // activity already destroyed
            if (mWaveView == null) {
                return;
            }
            // The wave is reset before leaving, then MainActivity receives the HomeUserBean
            // carried in the message.
            mWaveView.reset();
            //执行跳转
            MainActivity.start(SearchUserActivity.this, (HomeUserBean) msg.obj);
            overridePendingTransition(0, 0);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Nulling the field after reset is what makes the pending delayed message return early
        // once the activity is gone.
        mWaveView.reset();
        mWaveView = null;
        super.onDestroy();
    }
}
