/*
 * Shows a coin shop with five fixed price tiers, a slowly scrolling list of buyer names read from
 * an asset, and an order check that runs after a failed payment. Tapping a tier opens a
 * BottomPayDialog. Choosing a channel stores the price in selectedPrice and passes it to
 * PayHelper, whose listener either opens the completion screen or starts the order check. The
 * check runs queryTask once a second on the main-thread handler, which moves the progress dialog,
 * queries the saved order every tenth tick and shows a verdict at tick 100. A Timer on a
 * background thread posts scroll messages to the same handler, and onDestroy stops both loops.
 */
package com.belnevio.chat.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.adapter.BuyCoinAdapter;
import com.belnevio.chat.bean.BuyCoinUserBean;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.AppUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.BottomPayDialog;
import com.belnevio.chat.weight.RechargeCoinItemView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 充值界面
 */

public class RechargeCoinActivity extends BaseActivity {

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;

    /**
     * Progress dialog of the order check. It is created in initBackAndTitle and is null until the
     * first failed payment, which is why the handler checks it before each use.
     */
    MaterialDialog queryDialog;

    @BindView(R.id.id_recharged_list)

    ListView mListView;

    @BindView(R.id.id_coin_9)
    RechargeCoinItemView mRechargeCoin9;

    @BindView(R.id.id_coin_19)
    RechargeCoinItemView mRechargeCoin19;

    @BindView(R.id.id_coin_49)
    RechargeCoinItemView mRechargeCoin49;

    @BindView(R.id.id_coin_99)
    RechargeCoinItemView mRechargeCoin99;

    @BindView(R.id.id_coin_199)
    RechargeCoinItemView mRechargeCoin199;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_tv_coin_num)
    TextView mTvCoinNum;
    @BindView(R.id.id_tv_go_record)
    TextView mTvGoRechord;

    /**
     * Rows handed to the list adapter, filled once in initData: a random tail of beanList, then a
     * random head of it, then all of beanList.
     */
    private List<BuyCoinUserBean> bean = new ArrayList<>();

    /**
     * Every entry parsed from names.json, in file order; used only as the source for bean.
     */
    private List<BuyCoinUserBean> beanList = new ArrayList<>();

    /**
     * Created in initArguments and given its result listener in initListener; every pay call on
     * this screen goes through it.
     */
    private PayHelper payHelper;

    /**
     * Price of the last chosen tier, written just before each pay call and read in onPaySuccess to
     * build the amount. It holds "29" until a channel is first picked.
     */
    private String selectedPrice = "29";
    /**
     * Background timer that feeds scroll messages; onDestroy cancels it and sets it to null.
     */
    private Timer queryTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initArguments() {
        payHelper = new PayHelper(this);
    }

    @Override
    protected void initView() {
        // Tier labels and prices. The view bound as id_coin_19 sells 2000 coins for 29 and
        // id_coin_49 sells 5000 for 59. Only the 99 and 199 tiers show a bonus, 500 and 1000.
        // These texts must match the prices passed to pay in initListener and onClick.
        mRechargeCoin19.setInfo("2000金币");
        mRechargeCoin19.setSendVisibility(View.GONE);
        mRechargeCoin19.setPrice("¥29");

        mRechargeCoin49.setInfo("5000金币");
        mRechargeCoin49.setSendVisibility(View.GONE);
        mRechargeCoin49.setPrice("¥59");

        mRechargeCoin99.setInfo("10000金币");
        mRechargeCoin99.setSendVisibility(View.VISIBLE);
        mRechargeCoin99.setSendCoinNum("500");
        mRechargeCoin99.setPrice("¥99");

        mRechargeCoin199.setInfo("30000金币");
        mRechargeCoin199.setSendVisibility(View.VISIBLE);
        mRechargeCoin199.setSendCoinNum("1000");
        mRechargeCoin199.setPrice("¥199");

        mRechargeCoin9.setInfo("500金币");
        mRechargeCoin9.setSendVisibility(View.GONE);
        mRechargeCoin9.setPrice("¥9");

    }

    @Override
    protected void onResume() {
        // Reread the cached user each time the screen returns so that a balance changed elsewhere
        // is shown; this assumes UserManager already holds a detail with a user.
        UserDetailBean user = UserManager.getUserDetail();
        mTvCoinNum.setText(user.getUser().getGoldQty() + "金币");
        super.onResume();
    }

    @Override
    protected void initListener() {
        // Requests dark status-bar text.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Each tier view's own pay callback opens the channel sheet. The two channel choices
        // differ only in the channel string, "alipay" or "weixin". Both record the price before
        // calling pay, so that onPaySuccess reports the amount that was actually charged.
        mRechargeCoin9.setOnPayListener(new RechargeCoinItemView.PayListener() {
            @Override
            public void onPay() {
                //支付
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "9";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "9", "coin","alipay", "cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "9";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "9", "coin","weixin", "cz");
                        bottomPayDialog.dismiss();
                    }
                });
            }
        });
        mRechargeCoin19.setOnPayListener(new RechargeCoinItemView.PayListener() {
            @Override
            public void onPay() {
                // Tiers 29 to 199 log a collect event with their price before opening the sheet;
                // the 9 tier logs nothing.
                StatReporter.reportCollect(getString(R.string.lbcoin), "29");
                //支付
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "29";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "29", "coin", "alipay","cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "29";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "29", "coin", "weixin","cz");
                        bottomPayDialog.dismiss();
                    }
                });
            }
        });
        mRechargeCoin49.setOnPayListener(new RechargeCoinItemView.PayListener() {
            @Override
            public void onPay() {
                StatReporter.reportCollect(getString(R.string.lbcoin), "59");
                //支付
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "59";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "59", "coin", "alipay","cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "59";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "59", "coin", "weixin","cz");
                        bottomPayDialog.dismiss();
                    }
                });
            }
        });
        mRechargeCoin99.setOnPayListener(new RechargeCoinItemView.PayListener() {
            @Override
            public void onPay() {
                StatReporter.reportCollect(getString(R.string.lbcoin), "99");
                //支付
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "99";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "99", "coin", "alipay","cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "99";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "99", "coin", "weixin","cz");
                        bottomPayDialog.dismiss();
                    }
                });

            }
        });
        mRechargeCoin199.setOnPayListener(new RechargeCoinItemView.PayListener() {
            @Override
            public void onPay() {
                StatReporter.reportCollect(getString(R.string.lbcoin), "199");
                //支付
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "199";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "199", "coin", "alipay","cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "199";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "199", "coin", "weixin","cz");
                        bottomPayDialog.dismiss();
                    }
                });

            }
        });
        // Receives the outcome of every pay call made here or in onClick.
        payHelper.setListener(new PayHelper.PayListener() {
            @Override
            public void onPaySuccess() {

                // Refresh the balance label from the cached user before the completion screen
                // opens.
                UserDetailBean user = UserManager.getUserDetail();
                mTvCoinNum.setText(user.getUser().getGoldQty() + "金币");

                // The completion screen gets type 2, the product name and the amount. For example,
                // selectedPrice "59" becomes "59.00".
                Intent intent = new Intent(RechargeCoinActivity.this, ClassRoomEndActivity.class);
                intent.putExtra("arg_type", 2);
                intent.putExtra("arg_complete_name", getString(R.string.recharge_coin));
                intent.putExtra("arg_complete_price",selectedPrice+".00");
                startActivity(intent);

            }

            @Override
            public void onPayFailed() {
                // A failure does not end the flow. It opens the progress dialog and starts the
                // order-check loop.
                initBackAndTitle();
            }
        });
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvGoRechord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeRecordActivity.start(RechargeCoinActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        // names.json must hold a JSON array of objects, because getAsJsonArray throws on any other
        // top-level value.
        String result = AppUtils.readAssetText("names.json");
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(result).getAsJsonArray();

        for (int i = 0; i < array.size(); i++) {
            // A fresh Gson maps each array element to a BuyCoinUserBean.
            BuyCoinUserBean bean = new Gson().fromJson(array.get(i).getAsJsonObject(), BuyCoinUserBean.class);
            beanList.add(bean);
        }

        // The list is built as beanList[indexLast..end) + beanList[0..indexFirst) + all of
        // beanList. With 10 names, indexLast 7 and indexFirst 3, this gives rows 7,8,9,0,1,2
        // followed by 0..9, 16 rows in all.
        int indexLast = RandomUtils.randomInt(0, beanList.size());

        int count = beanList.size();

        List<BuyCoinUserBean> secondList = new ArrayList<>();
        for (int i = indexLast; i < count; i++) {
            secondList.add(beanList.get(i));
        }
        bean.addAll(secondList);

        int indexFirst = RandomUtils.randomInt(0, beanList.size());
        List<BuyCoinUserBean> firstList = new ArrayList<>();

        for (int i = 0; i < indexFirst; i++) {
            firstList.add(beanList.get(i));
        }
        bean.addAll(firstList);
        bean.addAll(beanList);

        mListView.setAdapter(new BuyCoinAdapter(this, bean));

        // The task first fires 3 ms after scheduling and then every 3 ms on the timer's own
        // thread. It only posts what=1 to the main-thread handler, which does the view work.
        queryTimer = new Timer();

        queryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 3, 3);

        mListView.setFocusable(false);
    }

    /**
     * Butter Knife routes clicks on the five tier views here through the binding's debounced
     * listeners. Each case opens a channel sheet with the same price mapping as initListener:
     * id_coin_9 to 9, 19 to 29, 49 to 59, 99 to 99 and 199 to 199.
     */
    @OnClick({R.id.id_coin_9, R.id.id_coin_19, R.id.id_coin_49, R.id.id_coin_99, R.id.id_coin_199})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_coin_9:
                final BottomPayDialog bottomPayDialog = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog.show();
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "9";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "9", "coin","alipay", "cz");
                        bottomPayDialog.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "9";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "9", "coin","weixin", "cz");
                        bottomPayDialog.dismiss();
                    }
                });
                break;
            case R.id.id_coin_19:
                final BottomPayDialog bottomPayDialog2 = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog2.show();
                bottomPayDialog2.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "29";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "29", "coin", "alipay","cz");
                        bottomPayDialog2.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "29";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "29", "coin", "weixin","cz");
                        bottomPayDialog2.dismiss();
                    }
                });
                break;
            case R.id.id_coin_49:
                final BottomPayDialog bottomPayDialog3 = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog3.show();
                bottomPayDialog3.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "59";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "59", "coin", "alipay","cz");
                        bottomPayDialog3.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "59";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "59", "coin", "weixin","cz");
                        bottomPayDialog3.dismiss();
                    }
                });
                break;
            case R.id.id_coin_99:
                final BottomPayDialog bottomPayDialog4 = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog4.show();
                bottomPayDialog4.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "99";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "99", "coin", "alipay","cz");
                        bottomPayDialog4.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "99";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "99", "coin", "weixin","cz");
                        bottomPayDialog4.dismiss();
                    }
                });
                break;
            case R.id.id_coin_199:
                final BottomPayDialog bottomPayDialog5 = new BottomPayDialog(RechargeCoinActivity.this);
                bottomPayDialog5.show();
                bottomPayDialog5.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        selectedPrice = "199";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "199", "coin", "alipay","cz");
                        bottomPayDialog5.dismiss();
                    }

                    @Override
                    public void onWechatSelected() {
                        selectedPrice = "199";
                        payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), "199", "coin", "weixin","cz");
                        bottomPayDialog5.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Entry point for other screens. The context must be able to start an activity directly,
     * because no new-task flag is added.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeCoinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Lets ImmersionBar treat the toolbar as the title bar under the status bar.
        immersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected void onDestroy() {
        // Cancel the scroll timer and remove queryTask so that neither loop schedules more work
        // for the destroyed screen.
        super.onDestroy();
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(queryTask);
        }
    }

    /**
     * Main-thread handler shared by both loops. A what of 1 is a scroll step from queryTimer; any
     * other value is a tick count from queryTask.
     */
    Handler handler = new Handler() {
        @TargetApi(8)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mListView != null) {
                    // Moves the list by one pixel per message, which gives a continuous slow
                    // scroll at the timer's rate.
                    mListView.smoothScrollBy(1,0);
                }
            } else {
                // The tick number doubles as progress out of the dialog's maximum of 100.
                int num = msg.what;
                if (queryDialog != null) {
                    queryDialog.setProgress(num);
                }
                // Every tenth tick (10, 20, ... 100) queries the saved order, so a full run sends
                // ten requests.
                if (num % 10 == 0) {
                    getTopActivityName();
                }
                // At tick 100, about 100 s at the 1000 ms interval, the loop stops, the count
                // resets and the verdict dialog is shown. orderPaid reflects only the responses
                // that arrived before this tick; the request sent at tick 100 is still pending.
                if (num == 100) {
                    queryCount = 0;
                    handler.removeCallbacks(queryTask);
                    if (queryDialog != null) {
                        queryDialog.dismiss();
                    }
                    if (orderPaid) {
                        //支付成功
                        showPayResult("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");
                    } else {
                        //支付失败
                        showPayResult("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                    }
                }
            }
        }
    };

    /**
     * Set to true only in getTopActivityName, when the order query reports status "A001"; read
     * when the check ends.
     */
    private boolean orderPaid = false;

    /**
     * Called on pay failure. It shows a non-cancelable progress dialog with a maximum of 100 and
     * starts queryTask at once. Its button is the only way to stop the check early, and it resets
     * queryCount so that a later failure starts again from zero.
     */
    public void initBackAndTitle() {

        queryDialog = new MaterialDialog.Builder(this)
                .title((CharSequence) "支付结果")
                .content("正在查询订单结果，请您耐心稍等片刻...")
                .progress(false, 100)
                .positiveText("未付款")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                        queryCount = 0;
                        handler.removeCallbacks(queryTask);
                    }
                })
                .show();

        handler.post(queryTask);

    }
    /**
     * Final verdict dialog. The negative button opens ServiceActivity before closing; the positive
     * button only closes.
     */
    public void showPayResult(String text) {
        new MaterialDialog.Builder(RechargeCoinActivity.this)
                .title((CharSequence) "支付结果")
                .content(text)
                .positiveText("没有问题")
                .negativeText("联系客服")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        ServiceActivity.start(RechargeCoinActivity.this);
                        materialDialog.dismiss();
                    }
                })
                .show();
    }





    private static final String TAG = "RechargeCoinActivity";

    /**
     * Tick counter of the order check, raised by queryTask and reset to 0 wherever the loop is
     * stopped.
     */
    int queryCount = 0;

    /**
     * Delay between ticks. Together with the stop at 100, it sets how long the check lasts.
     */
    private int queryIntervalMs = 1000;

    /**
     * Reschedules itself before sending its tick, so it keeps running until
     * removeCallbacks(queryTask) is called. The first message it sends carries 1.
     */
    Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            try {
                queryCount++;
                handler.postDelayed(this, queryIntervalMs);
                handler.sendEmptyMessage(queryCount);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };


    /**
     * Queries the order whose number is saved under "spf_key_order_no", with paytype weixin.
     * Without a saved number it sends nothing. Errors are ignored, which leaves orderPaid
     * unchanged.
     */
    private void getTopActivityName() {
        String orderno_a = SpUtils.getDefault().getString("spf_key_order_no", "");
        if(!TextUtils.isEmpty(orderno_a)){
            String queryUrl="http://api.service.example/cgi/pay.ashx/order/info.json?orderno="+orderno_a+"&paytype=weixin";
            LogUtil.error(TAG,"queryUrl="+queryUrl);
            OkHttpUtils.get().url(queryUrl).tag(this).build().execute(new ResultCallback(Pay_message.class) {
                @Override
                public void onSuccess(Object o) {
                    Pay_message pay_message = (Pay_message) o;
                    if (pay_message != null) {
                        // On status "A001", mark the order paid and request fresh user info for
                        // the cached user id.
                        if (pay_message.getTransStatus().equals("A001")) {
                            orderPaid = true;

                            UserDetailBean user = UserManager.getUserDetail();

                            OkHttpUtils
                                    .get()
                                    .url("http://api.service.example/cgi/api.ashx/UserInfo").addParams("userId", "" + user.getUser().getId())
                                    .tag(this).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }
                                @Override
                                public void onResponse(String o, int i) {
                                    saveUserInfo(o, i);
                                }
                                // Stores the raw response text, unparsed, under "real_user_info";
                                // a failed request stores nothing.
                                public void saveUserInfo(String str, int id) {
                                    SpUtils.getDefault().putString("real_user_info", str);
                                }
                            });

                        }
                    }

                }

                @Override
                public void onError(Exception e) {
                }
            });
        }

    }

}
