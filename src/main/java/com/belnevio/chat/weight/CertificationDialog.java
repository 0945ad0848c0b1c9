/*
 * Offers real-name certification either by a one-off payment or through the VIP screen. Choosing
 * certification closes this dialog and opens a BottomPayDialog. The chosen channel starts a
 * PayHelper payment: success stores a certification flag, and failure starts polling the last
 * order. Polling pairs a Runnable with a Handler that share retryCount, paid and resultDialog. The
 * Runnable reposts itself and sends its tick count, and the Handler moves the progress bar,
 * queries every tenth tick and at tick 100 shows the outcome.
 */
package com.belnevio.chat.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;

public class CertificationDialog extends Dialog {

    private Context context;
    private TextView openVipView;
    private TextView peopleView;
    private CustomTextView certificationView;
    PayHelper payHelper;
    com.afollestad.materialdialogs.MaterialDialog resultDialog;
    /**
     * Tick counter shared by pollTask and pollHandler; it goes back to 0 when polling ends at tick
     * 100 and when the user stops polling from the progress dialog.
     */
    int retryCount = 0;

    // Ticks once per interval and hands the tick count to the handler
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            try {
                retryCount++;
                // The next tick is scheduled before the message is sent, so removeCallbacks at
                // tick 100 removes the pending run and the loop stops.
                pollHandler.postDelayed(this, pollIntervalMs);
                pollHandler.sendEmptyMessage(retryCount);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * With 1000 ms between ticks and the first tick run at once, tick 100 arrives about 99 seconds
     * after polling starts.
     */
    private int pollIntervalMs = 1000;
    /**
     * A successful order query sets this to true, and at tick 100 it decides which of the two
     * result messages is shown.
     */
    private boolean paid;

    // Updates the progress, queries the order every 10 ticks and stops after 100 ticks
    @SuppressLint("HandlerLeak") Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (resultDialog != null) {
                // The tick count goes straight into the progress bar because the bar's maximum is
                // also 100.
                resultDialog.setProgress(what);
            }
            // Ticks 10, 20, … 100 each send one query, ten in all; the query at tick 100 is
            // asynchronous, so its answer comes after the result message has already been chosen.
            if (what % 10 == 0) {
                queryOrderInfo();
            }
            if (what == 100) {
                retryCount = 0;
                pollHandler.removeCallbacks(pollTask);
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }
                if (paid) {
                    showResultDialog("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");
                } else {
                    showResultDialog("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                }

            }
        }
    };

    public CertificationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_certification);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The constructor's context is cast to Activity here and in the click handlers, so this
        // dialog must be built with an Activity.
        payHelper = new PayHelper((Activity) context);
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        certificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.b.a.StatReporter.reportCollect("求约", "实名认证");
                dismiss();
                final BottomPayDialog bottomPayDialog = new BottomPayDialog((Activity) context);
                bottomPayDialog.setPayChannelListener(new BottomPayDialog.PayChannelListener() {
                    @Override
                    public void onAlipaySelected() {
                        bottomPayDialog.dismiss();
                        // The arguments are the localized item name, the price "19.9", the order
                        // type, the channel and the fixed code "yh"; only the channel differs
                        // between the two branches.
                        payHelper.pay(ResourceUtils.getString(R.string.certification), "19.9", "certification", "alipay", "yh");
                    }

                    @Override
                    public void onWechatSelected() {
                        bottomPayDialog.dismiss();
                        payHelper.pay(ResourceUtils.getString(R.string.certification), "19.9", "certification", "weixin", "yh");
                    }
                });
                bottomPayDialog.show();
                // The listener is set after the sheet is shown but before any payment can begin,
                // since pay is only called from a channel tap.
                payHelper.setListener(new PayHelper.PayListener() {
                    @Override
                    public void onPaySuccess() {
                        SpUtils.getDefault().putBoolean("spf_is_certification", true);
                    }

                    @Override
                    public void onPayFailed() {
                        startOrderPolling();
                    }
                });
            }
        });
        openVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipActivity.start(context);
                com.b.a.StatReporter.reportCollect("求约", "实名认证vip");
            }
        });
    }


    private void bindViews() {
        certificationView = findViewById(R.id.id_ct_certification);
        peopleView = findViewById(R.id.id_tv_people);
        openVipView = findViewById(R.id.id_tv_openvip);
    }

    public void startOrderPolling() {
        // The maximum of 100 matches the tick limit; the dialog cannot be cancelled, so its single
        // button is the only way to stop polling early.
        resultDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title("支付结果")
                .content("正在查询订单结果，请您耐心稍等片刻...")
                .progress(false, 100)
                .positiveText("未付款")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        dialog.dismiss();
                        retryCount = 0;
                        pollHandler.removeCallbacks(pollTask);
                    }
                })
                .show();
        // post runs the first tick right away instead of waiting one interval.
        pollHandler.post(pollTask);
    }


    private void queryOrderInfo() {
        String orderno = SpUtils.getDefault().getString("spf_key_order_no", "");
        // With no order number stored, the tick passes without sending any request.
        if (!TextUtils.isEmpty(orderno)) {
            String url = "http://api.chatserver.example/cgi/pay.ashx/order/info.json?orderno=" + orderno + "&paytype=weixin";
            com.zhy.http.okhttp.OkHttpUtils.get().url(url).tag(this).build().execute(new ResultCallback<Pay_message>() {
                @Override
                public void onSuccess(Pay_message response) {
                    if (response != null) {
                        // Only the status A001 marks the order paid; any other status, a null
                        // response or an error leaves paid as it was.
                        if (response.getTransStatus().equals("A001")) {
                            paid = true;
                            UserDetailBean userDetailBean = UserManager.getUserDetail();
                            com.zhy.http.okhttp.OkHttpUtils.get().url("http://api.chatserver.example/cgi/api.ashx/UserInfo").addParams("userId", userDetailBean.getUser().getId() + "").tag(this).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                @Override
                                public void onResponse(String s, int i) {
                                    // The raw UserInfo body is stored as a string; errors are
                                    // ignored, so a failed refresh keeps whatever was stored
                                    // before.
                                    SpUtils.getDefault().putString("real_user_info", s);
                                }

                                @Override
                                public void onError(okhttp3.Call call, Exception e, int i) {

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

    public void showResultDialog(String title) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title("支付结果")
                .content(title)
                .positiveText("没有问题")
                .negativeText("联系客服")
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        // The customer-service screen opens before the dialog closes; the positive
                        // button only closes it.
                        ServiceActivity.start(context);
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
