/*
 * Shows six tiles, each filled with a random nearby user fetched from the server; tapping a tile
 * reports a stat event and starts a call to that tile's user through CallHelper. initArguments
 * gathers the bound tiles into itemViews, and initData starts their animations before the first
 * load with the reveal turned on. Each successful load replaces users and writes heading and
 * distance into tiles by index. ShowItemsRunnable then reveals the tiles one by one in random
 * order on the handler, removing each from itemViews. The change button reloads without forcing
 * the reveal.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.RandomUserBean;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.weight.CityMatchItem;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class SameCityMatchActivity extends BaseActivity {
    private static final String TAG = "SameCityMatchActivity";
    @BindView(R.id.id_ll_1)
    CityMatchItem mLl1;
    @BindView(R.id.id_ll_2)
    CityMatchItem mLl2;
    @BindView(R.id.id_ll_3)
    CityMatchItem mLl3;
    @BindView(R.id.id_ll_4)
    CityMatchItem mLl4;
    @BindView(R.id.id_ll_5)
    CityMatchItem mLl5;
    @BindView(R.id.id_ll_6)
    CityMatchItem mLl6;
    @BindView(R.id.id_rl_toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.id_chage_people)
    CustomTextView mCtChangePeople;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    private UserApi apiClient;
    /**
     * Tag passed with every call started from this screen.
     */
    private String sourceTag = "samecity";
    /**
     * Tiles not yet revealed. It starts with all six and shrinks by one on each ShowItemsRunnable
     * run, so after a full reveal it is empty.
     */
    List<View> itemViews = new ArrayList<>();
    /**
     * Users from the last successful load. Index i feeds tile i + 1 for both display and calling.
     */
    List<RandomUserBean.DataBean> users = new ArrayList<>();
    CallHelper callHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_same_city_match;
    }

    @Override
    protected void initArguments() {
        // The bound tile fields must already be set here, since these references are what the
        // reveal later shows and animates.
        itemViews.add(mLl1);
        itemViews.add(mLl2);
        itemViews.add(mLl3);
        itemViews.add(mLl4);
        itemViews.add(mLl5);
        itemViews.add(mLl6);

        apiClient = new UserApi();
        callHelper = new CallHelper();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mCtChangePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload passes false, so only the headings and distances change; the reveal runs
                // only if no tile has been revealed yet.
                loadUsers(false);
            }
        });

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                // Tile 1 always uses users index 0. The other tiles follow the same fixed mapping
                // up to index 5.
                // no user before the load, or fewer than six loaded
                if (users.size() <= 0) return;
                callHelper.call(users.get(0).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });

        mLl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                if (users.size() <= 1) return;
                callHelper.call(users.get(1).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });

        mLl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                if (users.size() <= 2) return;
                callHelper.call(users.get(2).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });

        mLl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                if (users.size() <= 3) return;
                callHelper.call(users.get(3).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });

        mLl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                if (users.size() <= 4) return;
                callHelper.call(users.get(4).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });

        mLl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect(getString(R.string.lbsamecity), "吊起次数");
                if (users.size() <= 5) return;
                callHelper.call(users.get(5).getId()+"",SameCityMatchActivity.this,sourceTag);
            }
        });
    }

    @Override
    protected void initData() {
        // Each tile starts its own animation before the users arrive.
        mLl1.startAnimation();
        mLl2.startAnimation();
        mLl3.startAnimation();
        mLl4.startAnimation();
        mLl5.startAnimation();
        mLl6.startAnimation();
        loadUsers(true);
    }

    /**
     * Recreated and shown at the start of every load; the response and error callbacks dismiss
     * whatever dialog this field holds.
     */
    LoadingDialog loadingDialog;

    private void loadUsers(final boolean isAnim) {
        loadingDialog = new LoadingDialog(SameCityMatchActivity.this, "加载中...");
        loadingDialog.show();
        // Asks for six users, one per tile.
        apiClient.getRandomUserInfo(6, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("加载数据失败...");
                loadingDialog.dismiss();
            }

            public void handleResponse(String response, int id) {
                LogUtil.e(TAG,"response="+response);
                loadingDialog.dismiss();
                // On an empty response only a toast appears, and users and the tiles keep their
                // previous contents.
                if (!TextUtils.isEmpty(response)) {
                    RandomUserBean result = GsonUtils.fromJson(response, RandomUserBean.class);
                    // If fewer than six users come back, the later tiles keep their old heading
                    // and distance. With 4 users, tiles 5 and 6 show stale data, but their click
                    // guards (size <= 4 and size <= 5) return early.
                    users.clear();
                    users.addAll(result.getData());
                    for (int i = 0; i < users.size(); i++) {
                        RandomUserBean.DataBean user = users.get(i);
                        switch (i) {
                            case 0:
                                mLl1.setHeading(user.getHeadShow());
                                mLl1.setDistance(user.getJuli());
                                break;
                            case 1:
                                mLl2.setHeading(user.getHeadShow());
                                mLl2.setDistance(user.getJuli());
                                break;
                            case 2:
                                mLl3.setHeading(user.getHeadShow());
                                mLl3.setDistance(user.getJuli());
                                break;
                            case 3:
                                mLl4.setHeading(user.getHeadShow());
                                mLl4.setDistance(user.getJuli());
                                break;
                            case 4:
                                mLl5.setHeading(user.getHeadShow());
                                mLl5.setDistance(user.getJuli());
                                break;
                            case 5:
                                mLl6.setHeading(user.getHeadShow());
                                mLl6.setDistance(user.getJuli());
                                break;
                        }
                    }
                    // With a zero delay the first reveal runs on the next pass of the main looper,
                    // after this callback returns.
                    if (isAnim || itemViews.size() == 6) {
                        handler.postDelayed(new ShowItemsRunnable(), 0);
                    }
                } else {
                    ToastUtil.show("加载数据失败...");
                }
            }
        });
    }

    /**
     * Used only to schedule ShowItemsRunnable; handleMessage adds nothing to the default.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SameCityMatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected  void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar)
                .init();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result also goes to PermissionHelper so that requests it started get their answer.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class ShowItemsRunnable implements Runnable {

        @Override
        public void run() {
            // Chooses one of the tiles still hidden by its index in the shrinking list.
            int position = RandomUtils.randomInt(itemViews.size());
            View view = itemViews.get(position);
            Animation showAnim = AnimationUtils.loadAnimation(SameCityMatchActivity.this, R.anim.city_match_scale_in);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(showAnim);
            // Removing the shown tile keeps it from being picked again. Six runs take the list
            // from 6 to 0 with five reposts 500 ms apart, so the last tile appears about 2.5 s
            // after the first.
            itemViews.remove(view);
            LogUtil.e(TAG, "size---->" + itemViews.size());
            if (itemViews.size() == 0) {
                // When every tile is shown the runnable stops posting itself.
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    }
}
