/*
 * Runs a paid date checkout in which the user picks Alipay or WeChat, whose availability comes
 * from two SpUtils flags, and taps pay so that PayHelper charges price with startType, payType,
 * source and scene. On success the PayResultListener is told and the dialog closes. On failure a
 * separate progress dialog ticks once a second up to 100 and queries the stored order every tenth
 * tick. A final result dialog then reports paid or unpaid. setPayInfo and setVipState must run
 * before the first show(), because onCreate reads title and vipState only once.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 约会付费
 */
public class MatePayDialog extends Dialog implements View.OnClickListener {


    private LinearLayout alipayLayout, wxLayout, vipLayout;
    private ImageView closeButton, alipayIcon, wxIcon;
    private CustomTextView payButton;
    private TextView titleText, coinNumText, coinInfoText, openVipText;
    /**
     * Holds "alipay" or "weixin". initViews and the row taps set it, and the pay tap passes it to
     * PayHelper.
     */
    private String payType = "alipay";
    /**
     * Becomes true only through the close icon or the open-VIP link, never through back or an
     * outside touch, so callers can use isClosedManually to tell these apart.
     */
    private boolean closedManually;
    private Context context;
    private String startType = "start_mate";
    private PayHelper payManager;
    /**
     * Shown verbatim in coinNumText and sent to PayHelper unparsed, so its format is whatever the
     * caller passed.
     */
    private String price = "19.9";
    private int scene = 0;
    private String source = "yh";
    private String title = "发起约会";
    private View divider;
    /**
     * The VIP row is visible only when this equals 0, so the default keeps it hidden.
     */
    private int vipState = 8;

    public MatePayDialog(@NonNull Context context, String price, int scene) {
        super(context);
        this.context = context;
        this.price = price;
        this.scene = scene;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mate_detail);

        initViews();
        bindClicks();

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    private void bindClicks() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        openVipText.setOnClickListener(this);
    }

    private void initViews() {
        // Built before any view lookup. A context that is not an Activity throws
        // ClassCastException here, inside onCreate.
        payManager = new PayHelper((Activity) context);
        // Both flags default to true when nothing is stored, so an empty store offers both methods
        // with Alipay selected.
        boolean isalipay = SpUtils.getDefault().getBoolean("btn_alipay", true);
        boolean iswx = SpUtils.getDefault().getBoolean("btn_wechat", true);

        alipayLayout = findViewById(R.id.id_ll_alipay);
        wxLayout = findViewById(R.id.id_ll_wx);
        closeButton = findViewById(R.id.id_iv_close);
        payButton = findViewById(R.id.id_ct_pay);
        alipayIcon = findViewById(R.id.id_iv_alipay);
        wxIcon = findViewById(R.id.id_iv_wx);
        divider = findViewById(R.id.id_view);
        vipLayout = findViewById(R.id.id_ll_tovip);
        openVipText = findViewById(R.id.id_tv_openvip);
        titleText = findViewById(R.id.id_tv_title);
        coinNumText = findViewById(R.id.id_tv_coin_num);
        coinInfoText = findViewById(R.id.id_tv_coin_info);

        titleText.setText(title);
        // 1. 默认全不选中
        resetSelection();

        // default to alipay
        if (isalipay && iswx) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";
        } else if (isalipay) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayLayout.setVisibility(View.VISIBLE);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";

            if (iswx) {
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                wxLayout.setVisibility(View.VISIBLE);
                wxIcon.setImageResource(R.drawable.weixing_black);
            } else {
                divider.setVisibility(View.GONE);
                wxLayout.setVisibility(View.GONE);
            }

        } else {
            divider.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);

            if (iswx) {
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                wxLayout.setVisibility(View.VISIBLE);
                wxIcon.setImageResource(R.drawable.weixing_lingt);
                payType = "weixin";
            } else {
                divider.setVisibility(View.GONE);
                wxLayout.setVisibility(View.GONE);
            }
        }


        coinNumText.setText(price);

        // Read once here, so setVipState after the dialog has been created has no visible effect.
        if (vipState == 0) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }


    }


    /**
     * title is read by initViews for the header and by the pay tap to choose the stat category.
     * source is read only at pay time.
     */
    public void setPayInfo(String source, String title) {
        this.source = source;
        this.title = title;
    }


    private void resetSelection() {
        alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        alipayIcon.setImageResource(R.drawable.zhifubao_black);
        wxIcon.setImageResource(R.drawable.weixing_lingt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_wx:
                // Each row tap sets both rows' border and icon and the payType, so the highlight
                // and payType stay in step.
                alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                alipayIcon.setImageResource(R.drawable.zhifubao_black);
                wxIcon.setImageResource(R.drawable.weixing_lingt);
                payType = "weixin";
                break;
            case R.id.id_ll_alipay:
                alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
                alipayIcon.setImageResource(R.drawable.zhifubao_light);
                wxIcon.setImageResource(R.drawable.weixing_black);
                payType = "alipay";
                break;
            case R.id.id_ct_pay:
                // Only a title equal to the default string gets the first category. Any title set
                // through setPayInfo goes to the second.
                if (title.equals("发起约会")) {
                    StatReporter.reportCollect("求约", "求约支付");
                } else {
                    StatReporter.reportCollect("" + context.getString(R.string.lbsex), "确认支付");
                }


                //费用项目，金额
                boolean isalipay2 = SpUtils.getDefault().getBoolean("btn_alipay", true);
                boolean iswx2 = SpUtils.getDefault().getBoolean("btn_wechat", true);

                if (isalipay2 || iswx2) {

                    payManager.pay(ResourceUtils.getString(R.string.start_mate), price, startType, payType, source, scene);
                    // On failure, showPayResult builds its MaterialDialog as a separate window, so
                    // dismissing this dialog right after leaves the polling dialog on screen.
                    payManager.setListener(new PayHelper.PayListener() {
                        @Override
                        public void onPaySuccess() {

                            if (payListener != null) {
                                payListener.onPaySuccess();
                            }
                            MatePayDialog.this.dismiss();
                        }

                        @Override
                        public void onPayFailed() {

                            showPayResult();
                            MatePayDialog.this.dismiss();

                        }
                    });

                } else {
                    ToastUtil.showToast("至少选择一种支付方式");
                }

                break;
            case R.id.id_iv_close:
                // Marked before dismiss so that an OnDismissListener can already read the flag.
                closedManually = true;
                this.dismiss();
                break;

            case R.id.id_tv_openvip:
                closedManually = true;
                StatReporter.reportCollect("" + context.getString(R.string.lbsex), "成为vip");
                // The VIP screen is started before this dialog closes, and the flag marks the
                // close as the user's own choice.
                VipActivity.start(context);
                this.dismiss();
                break;
            default:
                break;
        }
    }


    public boolean isClosedManually() {
        return closedManually;
    }

    public void setMateType(String type) {
        startType = type;
    }

    public void setVipState(int type) {
        vipState = type;
    }


    /**
     * Kept so the timer handler can advance its progress bar and dismiss it on the last tick.
     */
    MaterialDialog resultDialog;// 支付结果对话框
    private PayResultListener payListener;

    /**
     * The progress bar has a maximum of 100, which matches the tick on which the handler stops.
     * Posting timerRunnable starts the ticks. The "未付款" button stops them early, resets the
     * counter and reports failure right away.
     */
    public void showPayResult() {
        resultDialog = new MaterialDialog.Builder(context)
                .title("支付结果").content("正在查询订单结果，请您耐心稍等片刻...")
                .progress(false, 100).positiveText("未付款").cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Resetting lets a later showPayResult count again from 1, and
                        // removeCallbacks stops the runnable from posting again.
                        elapsedSeconds = 0;
                        timerHandler.removeCallbacks(timerRunnable);

                        if (payListener != null) {
                            payListener.onPayFailed();
                        }
                    }
                }).show();

        timerHandler.post(timerRunnable);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the dialog. msg.what
     * carries the tick number. Example: ticks 10, 20 … 100 each start a query, 10 in all, and tick
     * 100 also ends the poll.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.what;
            if (resultDialog != null) {
                resultDialog.setProgress(count);
            }
            //每10秒查询服务器
            if (count % 10 == 0) {
                queryOrder();
            }

            if (count == 100) {
                elapsedSeconds = 0;
                timerHandler.removeCallbacks(timerRunnable);
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }

                // paid reflects only the answers of queries that have already returned. An unpaid
                // result notifies no one here, and showResultDialog handles that report.
                if (paid) {
                    showResultDialog("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");

                    if (payListener != null) {
                        payListener.onPaySuccess();
                    }
                } else {
                    showResultDialog("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                }

            }
        }
    };
    /**
     * Only the order query's success callback sets this to true, and nothing in this class sets it
     * back, so it stays true for the dialog's life.
     */
    private boolean paid = false;
    int elapsedSeconds = 0;
    private int intervalMillis = 1000;

    /**
     * Each run adds one and reschedules itself intervalMillis later before sending the count. The
     * first message therefore carries 1, and the ticks go on until removeCallbacks runs.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ++elapsedSeconds;
                timerHandler.postDelayed(this, intervalMillis);
                timerHandler.sendEmptyMessage(elapsedSeconds); //发布
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Both outcomes end here. "没有问题" reports failure to the listener unless the poll found the
     * order paid; "联系客服" opens ServiceActivity and notifies no one.
     */
    public void showResultDialog(String msg) {
        new MaterialDialog.Builder(context)
                .title("支付结果").content(msg)
                .positiveText("没有问题").negativeText("联系客服")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // 支付失败提示
                        if (payListener != null && !paid) {
                            payListener.onPayFailed();
                        }

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ServiceActivity.start(context);// 跳转
                dialog.dismiss();
            }
        }).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void queryOrder() {

        // The order number comes from preferences written elsewhere. When it is empty no request
        // is made, and the ticks still run to 100 with paid unchanged.
        final String orderno = SpUtils.getDefault().getString("spf_key_order_no", "");
        String payType = "weixin";
        if (!TextUtils.isEmpty(orderno)) {

            final String myUrl2 = "https://api.chatapp.example/cgi/pay.ashx/order/info.json" + "?orderno=" + orderno + "&paytype=" + payType;
            OkHttpUtils
                    .get()
                    .url(myUrl2)
                    .tag(MatePayDialog.this)
                    .build()
                    .execute(new ResultCallback(Pay_message.class) {
                        @Override
                        public void onSuccess(Object response) {
                            handleOrderInfo((Pay_message) response);
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        public void handleOrderInfo(Pay_message data) {
                            if (data != null) {
                                // Any other status, a null response or an error leaves paid as it
                                // was, so the next tenth tick simply asks again.
                                if (data.getTransStatus().equals("A001")) {
                                    paid = true;
                                    // 请求付费用户数据
                                    UserDetailBean detailBean = UserManager.getUserDetail();

                                    // Fetches the current user's profile by id and stores the raw
                                    // response string under "real_user_info". Errors are ignored,
                                    // so the stored value may stay old.
                                    OkHttpUtils
                                            .get()
                                            .url("https://api.chatapp.example/cgi/api.ashx/UserInfo")
                                            .addParams("userId", detailBean.getUser().getId() + "")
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
                                                    SpUtils.getDefault().putString("real_user_info", response);
                                                }

                                            });

                                }
                            }


                        }
                    });
        }
    }

    /**
     * Must be set before the pay tap to hear any outcome. A null listener is allowed, because
     * every call checks for it.
     */
    public void setPayResultListener(PayResultListener listener) {
        payListener = listener;
    }

    /**
     * onPaySuccess comes from PayHelper's success or from a poll that found the order paid.
     * onPayFailed comes from the "未付款" button or from "没有问题" when the poll found no payment.
     */
    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailed();
    }

}
