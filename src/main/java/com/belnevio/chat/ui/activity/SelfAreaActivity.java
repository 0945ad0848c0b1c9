/*
 * Shows a radar-like screen. A large filled wave pulses at the centre, four small white waves in
 * two pairs take turns appearing at random spots, and up to eight avatar views placed around the
 * centre are filled from a random-user HTTP request. initView lays out and hides the eight
 * MateItemViews, starts the waves, creates the wake lock and loads users. loadRandomUsers binds
 * each returned user to the view at the same index and animates it in; tapping an avatar reports a
 * stat and passes the user's id to CallHelper. The screen is kept bright between onResume and
 * onPause, and the refresh button loads a new set of users.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.RandomUserBean;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.weight.MateItemView;
import com.belnevio.chat.weight.WaveView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class SelfAreaActivity extends BaseActivity {

    @BindView(R.id.waveview)
    WaveView mWaveView;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.waveview_small)
    WaveView smallWaveView;
    @BindView(R.id.waveview_small2)
    WaveView smallWaveView2;
    @BindView(R.id.waveview_small3)
    WaveView smallWaveView3;
    @BindView(R.id.waveview_small4)
    WaveView smallWaveView4;

    @BindView(R.id.item_mate1)
    MateItemView mateItemView1;
    @BindView(R.id.item_mate2)
    MateItemView mateItemView2;
    @BindView(R.id.item_mate3)
    MateItemView mateItemView3;
    @BindView(R.id.item_mate4)
    MateItemView mateItemView4;
    @BindView(R.id.item_mate5)
    MateItemView mateItemView5;
    @BindView(R.id.item_mate6)
    MateItemView mateItemView6;
    @BindView(R.id.item_mate7)
    MateItemView mateItemView7;
    @BindView(R.id.item_mate8)
    MateItemView mateItemView8;
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.btn_shuaxin)
    Button refreshBtn;

    private String mateType = "mate";
    /**
     * Passed as the call type when an avatar is tapped.
     */
    private String selfType = "self";

    /**
     * Holds the eight avatar views in the order initView adds them. The i-th returned user is
     * shown in the i-th entry.
     */
    private List<MateItemView> mateItemViews = new ArrayList<>();

    /**
     * Created in initView, acquired in onResume, released in onPause and dropped in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;


    /**
     * One helper serves every avatar click listener for the activity's lifetime.
     */
    private CallHelper callHelper = new CallHelper();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_area;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initView() {
        mWaveView.setInitialRadius(DisplayUtils.dpToPx(45));
        mWaveView.setDuration(5000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.color_self));
        mWaveView.setMaxRadiusRate(2.0f);
        mWaveView.setSpeed(1400);
        mWaveView.setShowStroke(true);

        // Each avatar is placed by absolute X and Y, measured from the screen centre (half the
        // screen width or height) or from a screen edge, with dp offsets converted to pixels.
        // Every avatar starts GONE and becomes visible only once a user is bound to it.
        mateItemView1.setX(ScreenUtil.getScreenWidth() / 2 - DisplayUtils.dpToPx(50));
        mateItemView1.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(90));
        mateItemView1.setVisibility(View.GONE);
        mateItemViews.add(mateItemView1);

        // Avatars 2 to 8 each get their own head size and city text size; mateItemView1 keeps the
        // view's defaults.
        mateItemView2.setHeadImgWidth(DisplayUtils.dpToPx(30));
        mateItemView2.setX(ScreenUtil.getScreenWidth() / 2);
        mateItemView2.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(160));
        mateItemView2.setCityTextSize(12);
        mateItemView2.setVisibility(View.GONE);
        mateItemViews.add(mateItemView2);

        mateItemView3.setHeadImgWidth(DisplayUtils.dpToPx(80));
        mateItemView3.setX(ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(100));
        mateItemView3.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(150));
        mateItemView3.setCityTextSize(14);
        mateItemView3.setVisibility(View.GONE);
        mateItemViews.add(mateItemView3);

        mateItemView4.setHeadImgWidth(DisplayUtils.dpToPx(50));
        mateItemView4.setX(ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(100));
        mateItemView4.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(30));
        mateItemView4.setCityTextSize(13);
        mateItemView4.setVisibility(View.GONE);
        mateItemViews.add(mateItemView4);

        mateItemView5.setHeadImgWidth(DisplayUtils.dpToPx(40));
        mateItemView5.setX(ScreenUtil.getScreenWidth() / 2);
        mateItemView5.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(110));
        mateItemView5.setCityTextSize(13);
        mateItemView5.setVisibility(View.GONE);
        mateItemViews.add(mateItemView5);

        mateItemView6.setHeadImgWidth(DisplayUtils.dpToPx(70));
        mateItemView6.setX(ScreenUtil.getScreenWidth() / 2 - DisplayUtils.dpToPx(100));
        mateItemView6.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(60));
        mateItemView6.setCityTextSize(14);
        // This avatar is added before being hidden, unlike the others. The order does not matter
        // because both steps run before any user is loaded.
        mateItemViews.add(mateItemView6);
        mateItemView6.setVisibility(View.GONE);

        mateItemView7.setHeadImgWidth(DisplayUtils.dpToPx(40));
        mateItemView7.setX(DisplayUtils.dpToPx(20));
        mateItemView7.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(60));
        mateItemView7.setCityTextSize(13);
        mateItemView7.setVisibility(View.GONE);
        mateItemViews.add(mateItemView7);

        mateItemView8.setHeadImgWidth(DisplayUtils.dpToPx(50));
        mateItemView8.setX(DisplayUtils.dpToPx(60));
        mateItemView8.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(130));
        mateItemView8.setCityTextSize(13);
        mateItemView8.setVisibility(View.GONE);
        mateItemViews.add(mateItemView8);

        // Starts the alternating small-wave loop, which keeps itself going through the end
        // listeners.
        startFirstWavePair();

        //保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held.
        // ON_AFTER_RELEASE restarts the user-activity timer on release, so the screen does not
        // turn off right away.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "My Tag");

        // Refresh clicks go to this activity's onClick, which maps btn_shuaxin to refreshUsers.
        refreshBtn.setOnClickListener(this);

        // The radius is set again just before start, so the centre wave begins from 45 dp.
        mWaveView.setInitialRadius(DisplayUtils.dpToPx(45));
        mWaveView.start();

        // The first load runs as soon as the views exist; later loads come only from the refresh
        // button.
        refreshUsers();
    }

    /**
     * Requests num random users and shows them in the avatar slots. The request is tagged with
     * this activity. An error, an empty body or a null bean leaves the avatars unchanged.
     */
    public void loadRandomUsers(int num) {
        OkHttpUtils.get()
                .url("http://api.host.example/cgi/api.ashx/getRondUserInfo")
                .addParams("num", num + "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            RandomUserBean bean = GsonUtils.fromJson(response, RandomUserBean.class);

                            if (bean != null) {
                                List<RandomUserBean.DataBean> dataList = bean.getData();
                                // A missing data list counts as zero users, so the loop does
                                // nothing.
                                int size = dataList == null ? 0 : dataList.size();

                                // All avatars share one options object; the placeholder shows
                                // while each head image loads.
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.drawable.ic_placeholder);

                                for (int i = 0; i < size; i++) {
                                    final RandomUserBean.DataBean dataBean = dataList.get(i);
                                    Animation animScale = AnimationUtils.loadAnimation(SelfAreaActivity.this, R.anim.scale_in);
                                    // The first avatar appears after 1000 ms. Each other avatar
                                    // waits 1000 ms plus randomInt(1000, size * 1000). With size 8
                                    // that is randomInt(1000, 8000) + 1000, so the rest appear at
                                    // scattered times after the first.
                                    if (i == 0) {
                                        animScale.setStartOffset(1000);
                                    } else {
                                        animScale.setStartOffset(RandomUtils.randomInt(1000, size * 1000) + 1000);
                                    }

                                    // User i goes into slot i, so the response must not hold more
                                    // users than the eight views; refreshUsers asks for exactly
                                    // eight.
                                    MateItemView itemView = mateItemViews.get(i);

                                    // Glide is scoped to this activity, so each load follows its
                                    // lifecycle.
                                    Glide.with(SelfAreaActivity.this)
                                            .load(dataBean.getHeadShow())
                                            .apply(requestOptions)
                                            .into(itemView.getHeadImg());

                                    itemView.setCityText(dataBean.getAddress());
                                    itemView.setVisibility(View.VISIBLE);
                                    itemView.startAnimation(animScale);
                                    // A new listener replaces any earlier one, so after a refresh
                                    // a tap calls the user now shown in that slot.
                                    itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //统计动画吊起到次数
                                            StatReporter.reportCollect(getString(R.string.lbself), "吊起次数");

                                            // The id is turned into a string for CallHelper, with
                                            // selfType as the call type.
                                            callHelper.call(dataBean.getId() + "", SelfAreaActivity.this, selfType);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Configures and starts the first two small waves. On each count event a wave jumps to a
     * random spot at least 50 px from the sides and 200 px from the top and bottom. When either
     * one ends, startSecondWavePair starts the other pair, whose end restarts this one, so the
     * pairs alternate.
     */
    private void startFirstWavePair() {
        smallWaveView.setInitialRadius(DisplayUtils.dpToPx(1));
        smallWaveView.setDuration(1500);
        smallWaveView.setStyle(Paint.Style.FILL);
        smallWaveView.setColor(getResources().getColor(R.color.white));
        smallWaveView.setMaxRadiusRate(1.0f);
        smallWaveView.setSpeed(2000);
        smallWaveView.start();
        smallWaveView.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count >= 0) {
                    // The null check covers count events that arrive after unbind has cleared the
                    // field.
                    if (smallWaveView != null) {
                        smallWaveView.setX(RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50));
                        smallWaveView.setY(RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200));
                    }
                }
            }
        });
        smallWaveView.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {
                startSecondWavePair();
            }
        });

        // Uses the same settings as smallWaveView, and both waves of the pair start in the same
        // call. Each wave's end listener starts the second pair.
        smallWaveView2.setInitialRadius(DisplayUtils.dpToPx(1));
        smallWaveView2.setDuration(1500);
        smallWaveView2.setStyle(Paint.Style.FILL);
        smallWaveView2.setColor(getResources().getColor(R.color.white));
        smallWaveView2.setMaxRadiusRate(1.0f);
        smallWaveView2.setSpeed(2000);
        smallWaveView2.start();
        smallWaveView2.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count >= 0) {
                    if (smallWaveView2 != null) {
                        smallWaveView2.setX(RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50));
                        smallWaveView2.setY(RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200));
                    }
                }
            }
        });
        smallWaveView2.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {
                startSecondWavePair();
            }
        });
    }

    /**
     * Same setup for the third and fourth small waves. Their end calls startFirstWavePair, which
     * closes the loop.
     */
    private void startSecondWavePair() {
        // Same settings as the first pair; both end listeners here lead back to
        // startFirstWavePair.
        smallWaveView3.setInitialRadius(DisplayUtils.dpToPx(1));
        smallWaveView3.setDuration(1500);
        smallWaveView3.setStyle(Paint.Style.FILL);
        smallWaveView3.setColor(getResources().getColor(R.color.white));
        smallWaveView3.setMaxRadiusRate(1.0f);
        smallWaveView3.setSpeed(2000);
        smallWaveView3.start();
        smallWaveView3.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count >= 0) {
                    if (smallWaveView3 != null) {
                        smallWaveView3.setX(RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50));
                        smallWaveView3.setY(RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200));
                    }
                }
            }
        });
        smallWaveView3.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {
                startFirstWavePair();
            }
        });

        smallWaveView4.setInitialRadius(DisplayUtils.dpToPx(1));
        smallWaveView4.setDuration(1500);
        smallWaveView4.setStyle(Paint.Style.FILL);
        smallWaveView4.setColor(getResources().getColor(R.color.white));
        smallWaveView4.setMaxRadiusRate(1.0f);
        smallWaveView4.setSpeed(2000);
        smallWaveView4.start();
        smallWaveView4.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count >= 0) {
                    if (smallWaveView4 != null) {
                        smallWaveView4.setX(RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50));
                        smallWaveView4.setY(RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200));
                    }
                }
            }
        });
        smallWaveView4.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {
                startFirstWavePair();
            }
        });
    }

    /**
     * Always asks for eight users, the number of slots in mateItemViews.
     */
    private void refreshUsers() {
        loadRandomUsers(8);
    }

    /**
     * imgMenu clicks reach onClick, which has no case for them, so they only go on to
     * super.onClick.
     */
    @Override
    protected void initListener() {
        imgMenu.setOnClickListener(this);

        // The toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Acquired on every resume and released on every pause, so the screen stays on only while
        // this activity is in the foreground.
        wakeLock.acquire();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //释放
        wakeLock.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resets the centre wave before its field is cleared.
        mWaveView.reset();
        mWaveView = null;
        // Only the reference is dropped; onPause has already released the lock.
        wakeLock = null;
        super.onDestroy();
    }

    /**
     * Only the refresh button has a case; every click, handled or not, is passed on to the base
     * class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shuaxin:
                refreshUsers();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class sees the result first, then PermissionHelper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //交给权限工具处理请求结果
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 启动本页面
     */
    public static void start(Context context) {
        // No extras are added, matching the empty initArguments.
        Intent i = new Intent(context, SelfAreaActivity.class);
        context.startActivity(i);
    }
}
