/*
 * Shows three fixed VIP plans, takes payment for the one tapped, and, after an unclear payment
 * result, polls the server for the order state. Tapping a plan saves its price in defaultPrice and
 * opens a BottomPayDialog; choosing Alipay or WeChat there calls payHelper.pay with that price.
 * PayHelper's listener then opens ClassRoomEndActivity on success, or on failure asks whether the
 * user paid. Answering yes starts a one-second tick loop, run by pollRunnable and pollHandler,
 * that fills a progress dialog, queries the stored order every tenth tick and reports the result
 * after 100 ticks. Each query can set the shared orderPaid flag and, when the order is paid,
 * refresh the cached user info.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.VipPriceBean;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.NewVipItem;
import com.belnevio.chat.weight.BottomPayDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity {
    private static final String TAG = "VipActivity";
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_tv_introduce)
    TextView mTvIntroduce;
    private NewVipItem itemThirty;
    private NewVipItem itemNinety;
    private NewVipItem itemThreeHundred;
    //全局的价格列表
    private List<VipPriceBean> priceList = new ArrayList<>();
    private int selectedIndex = 0;

    private PayHelper payHelper;
    /**
     * onClick overwrites this with the tapped plan's price before the pay dialog opens, and
     * onPaySuccess reads it back.
     */
    private String defaultPrice = "59";     //默认为月份的价格

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initArguments() {
        // Prices must be whole-number strings, because onClick passes them through
        // Integer.parseInt.
        priceList.add(new VipPriceBean(30, 50, "1.9元/天", "59"));
        priceList.add(new VipPriceBean(90, 100, "1.1元/天", "99"));
        priceList.add(new VipPriceBean(365, 150, "0.4元/天", "168"));

        // One listener serves all three plans and does not know which plan was paid, so the
        // success screen takes its price from defaultPrice.
        payHelper = new PayHelper(this);
        payHelper.setListener(new PayHelper.PayListener() {
            @Override
            public void onPaySuccess() {
                Intent intent = new Intent(VipActivity.this, ClassRoomEndActivity.class);
                intent.putExtra("arg_type", 3);
                intent.putExtra("arg_complete_name", "开通VIP会员");
                // Appends the cents to the saved price, so a saved price of "99" is shown as
                // "99.00".
                intent.putExtra("arg_complete_price", defaultPrice + ".00");
                startActivity(intent);
            }

            @Override
            public void onPayFailed() {
                // The dialog cannot be cancelled, so the user must answer: "已付款" starts the order
                // polling through getTopActivityName, and "未付款" only closes the dialog.
                new MaterialDialog.Builder(VipActivity.this)
                        .title("支付结果")
                        .content("是否已完成付款？")
                        .positiveText("已付款")
                        .negativeText("未付款")
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getTopActivityName();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initView() {
        itemThirty = findViewById(R.id.id_rl_thirty);
        itemNinety = findViewById(R.id.id_rl_ninty);
        itemThreeHundred = findViewById(R.id.id_rl_threehunder);
        // Relies on initArguments having filled priceList first; each label is built from the
        // plan's fields, so a getDay of 30 yields "30天会员".
        itemThirty.bindVipItem(priceList.get(0).getDay() + "天会员", "赠送" + priceList.get(0).getCoin() + "元话费",
                priceList.get(0).getPerday(), priceList.get(0).getPrice() + "", 8);
        itemNinety.bindVipItem(priceList.get(1).getDay() + "天会员", "赠送" + priceList.get(1).getCoin() + "元话费",
                priceList.get(1).getPerday(), priceList.get(1).getPrice() + "", 0);
        itemThreeHundred.bindVipItem(priceList.get(2).getDay() + "天会员", "赠送" + priceList.get(2).getCoin() + "元话费",
                priceList.get(2).getPerday(), priceList.get(2).getPrice() + "", 8);
    }

    @Override
    protected void initListener() {
        itemThirty.setOnClickListener(this);
        itemNinety.setOnClickListener(this);
        itemThreeHundred.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvIntroduce.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_thirty:
                // The three plan cases differ only in the list index. The price is saved before
                // the dialog appears, so onPaySuccess reports the plan that was tapped last.
                defaultPrice = priceList.get(0).getPrice();
                final BottomPayDialog dialog1 = new BottomPayDialog(this);
                dialog1.show();
                dialog1.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        // parseInt followed by string concatenation normalises the price, so "59"
                        // becomes 59 and then "59" again; a non-integer price would throw
                        // NumberFormatException here.
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(0).getPrice()), "vip", "alipay", "vip");
                        dialog1.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(0).getPrice()), "vip", "weixin", "vip");
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.id_rl_ninty:
                defaultPrice = priceList.get(1).getPrice();
                final BottomPayDialog dialog2 = new BottomPayDialog(this);
                dialog2.show();
                dialog2.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(1).getPrice()), "vip", "alipay", "vip");
                        dialog2.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(1).getPrice()), "vip", "weixin", "vip");
                        dialog2.dismiss();
                    }
                });
                break;
            case R.id.id_rl_threehunder:
                defaultPrice = priceList.get(2).getPrice();
                final BottomPayDialog dialog3 = new BottomPayDialog(this);
                dialog3.show();
                dialog3.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(2).getPrice()), "vip", "alipay", "vip");
                        dialog3.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        payHelper.pay("vip", "" + Integer.parseInt(priceList.get(2).getPrice()), "vip", "weixin", "vip");
                        dialog3.dismiss();
                    }
                });
                break;
            case R.id.id_rl_back:
                finish();
                break;
            case R.id.id_tv_introduce:
                ActIntroduceActivity.start(this);
                break;
        }
    }


    public void initBackAndTitle() {
        itemThirty.setBackgroundResource(R.color.white);
        itemNinety.setBackgroundResource(R.color.white);
        itemThreeHundred.setBackgroundResource(R.color.white);
    }

    public void setItemBackground(int resId, View view) {
        view.setBackgroundResource(resId);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, VipActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Applies the title-bar offset to mToolbar through the immersionBar field set up by the
        // super call, then makes a separate ImmersionBar request for dark status-bar text.
        immersionBar.titleBar(mToolbar)
                .init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    /**
     * Created by getTopActivityName and updated by pollHandler; it is null until the first poll,
     * which is why the handler checks it before use.
     */
    MaterialDialog progressDialog;
    /**
     * Tick counter shared by pollRunnable, which increments it, and by pollHandler and the "未付款"
     * button, which reset it to 0; each value reaches the handler as Message.what.
     */
    int pollCount = 0;
    private int pollIntervalMs = 1000;
    /**
     * Each run schedules the next run before it sends the tick. So when pollHandler stops at tick
     * 100, the next run is already queued, and removeCallbacks can cancel it.
     */
    Runnable pollRunnable = new Runnable() {
        public void run() {
            //每隔一段时间推进一次计数，交给Handler更新进度
            try {
                pollCount++;
                pollHandler.postDelayed(this, pollIntervalMs);
                pollHandler.sendEmptyMessage(pollCount);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Only a successful status query in queryOrderStatus sets this to true; nothing in this class
     * sets it back to false.
     */
    private boolean orderPaid = false;
    @SuppressLint("HandlerLeak")
    Handler pollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int count = msg.what;
            if (progressDialog != null) {
                progressDialog.setProgress(count);
            }
            // Queries on ticks 10, 20 and so on up to 100, which with the 1000 ms interval is
            // about every ten seconds, ten queries per run.
            if (count % 10 == 0) {
                queryOrderStatus();
            }
            // Tick 100 matches the progress maximum set in getTopActivityName. Polling stops here,
            // and the message shown depends on orderPaid as it stands at this tick.
            if (count == 100) {
                pollCount = 0;
                pollHandler.removeCallbacks(pollRunnable);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (orderPaid) {
                    showPayResult("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");
                } else {
                    showPayResult("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                }
            }
        }

    };

    public void getTopActivityName() {
        // Opens a progress dialog that cannot be cancelled, with a maximum of 100, then posts
        // pollRunnable at once so the first tick arrives without waiting one interval.
        progressDialog = new MaterialDialog.Builder(this)
                .title("支付结果")
                .content("正在查询订单结果，请您耐心稍等片刻...")
                .progress(false, 100)
                .positiveText("未付款")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Stops polling early; resetting pollCount makes a later
                        // getTopActivityName start again from tick 1.
                        dialog.dismiss();
                        pollCount = 0;
                        pollHandler.removeCallbacks(pollRunnable);
                    }
                })
                .show();
        pollHandler.post(pollRunnable);
    }

    private void queryOrderStatus() {
        // With no order number stored under this key, no request is made and orderPaid stays
        // unchanged.
        String order = SpUtils.getDefault().getString("spf_key_order_no", "");
        if (!TextUtils.isEmpty(order)) {
            String queryUrl = "https://api.service.example/cgi/pay.ashx/order/info.json" +
                    "?orderno=" + order +
                    "&paytype=weixin";
            LogUtil.e(TAG, "queryUrl=" + queryUrl);
            OkHttpUtils.get()
                    .url(queryUrl)
                    .tag(this)
                    .build()
                    .execute(new ResultCallback(Pay_message.class) {
                        @Override
                        public void onSuccess(Object response) {
                            checkPayStatus((Pay_message) response);
                        }

                        public void checkPayStatus(Pay_message response) {
                            // A null response, or any status other than "A001", leaves orderPaid
                            // as it is. A match marks the order paid and then re-fetches the
                            // current user's info.
                            if (response != null && response.getTransStatus().equals("A001")) {
                                orderPaid = true;
                                UserDetailBean bean = UserManager.getUserInfo();
                                // Inside this callback `this` is the ResultCallback instance, not
                                // the activity, so this request is tagged with that object.
                                OkHttpUtils.get()
                                        .url("https://api.service.example/cgi/api.ashx/UserInfo")
                                        .addParams("userId", bean.getUser().getId() + "")
                                        .tag(this)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                saveUserInfo(response, id);
                                            }

                                            public void saveUserInfo(String response, int id) {
                                                // Stores the raw response body unparsed; the empty
                                                // onError above means a failed fetch keeps whatever
                                                // was cached before.
                                                SpUtils.getDefault().putString("real_user_info", response);
                                            }
                                        });
                            }
                        }

                        // Failures are ignored; the next tenth tick simply queries again.
                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }

    public void showPayResult(String message) {
        // A cancelable dialog: "联系客服" opens ServiceActivity before closing, and "没有问题" just closes
        // it.
        new MaterialDialog.Builder(this)
                .title("支付结果")
                .content(message)
                .positiveText("没有问题")
                .negativeText("联系客服")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ServiceActivity.start(VipActivity.this);
                        dialog.dismiss();
                    }
                }).show();
    }
}
