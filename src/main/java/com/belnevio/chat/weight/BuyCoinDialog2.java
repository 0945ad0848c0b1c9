/*
 * Presents a recharge dialog where the user picks one of two payment types and one of four fixed
 * amounts, then starts payment through PayHelper. onClick keeps payType and price in step with the
 * highlighted rows. The pay button hands them, with orderType, to PayHelper and relays the outcome
 * to the OrderResultListener. On a failed payment, a progress dialog runs a one-second timer
 * through timerTask and handler, polls the stored order number every ten ticks, and after 100
 * ticks shows a result dialog based on hasPaid. finishOnClose decides whether closing paths also
 * finish the host, so the constructor's context must be an Activity.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Listens to clicks on its own child views and dispatches on view id, so every view bound in
 * bindListeners needs a matching case in onClick to have any effect.
 */
public class BuyCoinDialog2 extends Dialog implements View.OnClickListener {

    private ImageView wxIcon;
    private ImageView alipayIcon;
    private LinearLayout wxLayout;
    private LinearLayout alipayLayout;
    private LinearLayout price29Layout;
    private LinearLayout price59Layout;
    private LinearLayout price99Layout;
    private LinearLayout price199Layout;
    private ImageView closeIcon;
    private CustomTextView payButton;
    private View dividerView;

    /**
     * Holds "alipay" or "weixin"; initViews may overwrite this default depending on which payment
     * rows are enabled.
     */
    private String payType = "alipay";//支付方式
    /**
     * Whole-number amount as text, matching the highlighted price row; the success screen appends
     * ".00" to it.
     */
    private String price = "29";//支付金额
    /**
     * Passed unchanged to PayHelper.pay, so callers change it through setOrderType before the pay
     * button is tapped.
     */
    private String orderType = "one_meet";//充值类型
    /**
     * Cast to Activity for PayHelper and for every finish call, so a non-Activity context makes
     * onCreate throw ClassCastException.
     */
    private Context context;
    private PayHelper payHelper;

    public BuyCoinDialog2(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }


    /**
     * The layout must be set before initViews, because findViewById searches the content just set;
     * listeners are bound only after every field is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_coin);

        initViews();

        bindListeners();

        // Clears the default window background so the layout's own rounded drawables show through.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    private void bindListeners() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        price29Layout.setOnClickListener(this);
        price59Layout.setOnClickListener(this);
        price99Layout.setOnClickListener(this);
        price199Layout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Builds the PayHelper, looks up every view, and picks the initially selected payment row from
     * two stored flags.
     */
    private void initViews() {
        payHelper = new PayHelper((Activity) context);

        // Both flags default to true when never stored, so a fresh install shows both rows with
        // "alipay" selected.
        boolean btnAliPay = SpUtils.getDefault().getBoolean("btn_alipay", true);
        boolean btnPay = SpUtils.getDefault().getBoolean("btn_wechat", true);
        alipayLayout = findViewById(R.id.id_ll_alipay);
        wxLayout = findViewById(R.id.id_ll_wx);
        closeIcon = findViewById(R.id.id_iv_close);
        payButton = findViewById(R.id.id_ct_pay);
        alipayIcon = findViewById(R.id.id_iv_alipay);
        wxIcon = findViewById(R.id.id_iv_wx);
        dividerView = findViewById(R.id.id_view);
        price29Layout = findViewById(R.id.id_ll_29);
        price59Layout = findViewById(R.id.id_ll_59);
        price99Layout = findViewById(R.id.id_ll_99);
        price199Layout = findViewById(R.id.id_ll_199);

        // Puts both rows in the unselected look first, so the branch below only has to highlight
        // the chosen one.
        resetButtons();

        // Four cases: both flags set, or only the "alipay" flag, select "alipay"; only the
        // "weixin" flag hides the "alipay" row and divider and selects "weixin"; neither flag
        // hides the "alipay" row and leaves payType at "alipay".
        if (btnAliPay && btnPay) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";
        } else if (btnAliPay) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayLayout.setVisibility(View.VISIBLE);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";
        } else if (btnPay) {
            dividerView.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            wxLayout.setVisibility(View.VISIBLE);
            wxIcon.setImageResource(R.drawable.weixing_lingt);
            payType = "weixin";
        } else {
            dividerView.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns both payment rows to the grey border; callers then apply the gold border to the
     * selected row.
     */
    private void resetButtons() {
        alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        alipayIcon.setImageResource(R.drawable.zhifubao_black);
        wxIcon.setImageResource(R.drawable.weixing_lingt);
    }

    /**
     * A payment row updates payType and a price row updates price, each after resetting its own
     * group, so only the row just tapped keeps the gold border within that group.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ll_wx:
                resetButtons();
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                wxIcon.setImageResource(R.drawable.weixing_lingt);
                payType = "weixin";
                break;
            case R.id.id_ll_alipay:
                resetButtons();
                alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                alipayIcon.setImageResource(R.drawable.zhifubao_light);
                // resetButtons leaves the "weixin" icon in its light form, so selecting "alipay"
                // swaps it to the dark icon here.
                wxIcon.setImageResource(R.drawable.weixing_black);
                payType = "alipay";
                break;
            case R.id.id_ll_29:
                resetPriceButtons();
                price29Layout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                price = "29";
                break;
            case R.id.id_ll_59:
                resetPriceButtons();
                price59Layout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                price = "59";
                break;
            case R.id.id_ll_99:
                resetPriceButtons();
                price99Layout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                price = "99";
                break;
            case R.id.id_ll_199:
                resetPriceButtons();
                price199Layout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                price = "199";
                break;
            // Sends the current price, orderType and payType with the recharge title and the fixed
            // "cz" argument; the listener below is attached right after this call, and a new one
            // is attached on each tap.
            case R.id.id_ct_pay:
                payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), price, orderType, payType, "cz");

                payHelper.setListener(new PayHelper.PayListener() {
                    @Override
                    public void onPaySuccess() {
                        Intent intent = new Intent(BuyCoinDialog2.this.context, ClassRoomEndActivity.class);
                        intent.putExtra("arg_type", 2);
                        intent.putExtra("arg_complete_name", BuyCoinDialog2.this.context.getString(R.string.recharge_coin));
                        // Formats the amount for the success screen: for example, price "59"
                        // becomes "59.00". The field is read when the callback runs.
                        intent.putExtra("arg_complete_price", BuyCoinDialog2.this.price + ".00");
                        BuyCoinDialog2.this.context.startActivity(intent);

                        BuyCoinDialog2.this.dismiss();
                        if (listener != null) {
                            listener.onPaid();
                        }
                    }

                    @Override
                    public void onPayFailed() {
                        // Starts order polling before this dialog is dismissed; the polling dialog
                        // and timer belong to this object and keep running after the dismissal.
                        showQueryingDialog();
                        BuyCoinDialog2.this.dismiss();
                        if (listener != null) {
                            listener.onUnpaid();
                        }
                    }
                });
                break;
            // Dismisses first, then finishes the hosting Activity only when finishOnClose is set.
            case R.id.id_iv_close:
                dismiss();
                if (finishOnClose) {
                    ((Activity) context).finish();
                }
                break;
        }
    }

    /**
     * When true, the close icon, the back key, the polling dialog's button and the result dialog's
     * dismissal all finish the hosting Activity as well.
     */
    private boolean finishOnClose;

    public void setFinishOnClose(boolean finish) {
        this.finishOnClose = finish;
    }

    /**
     * Returns all four price rows to grey before one of them is highlighted.
     */
    private void resetPriceButtons() {
        price29Layout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        price59Layout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        price99Layout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        price199Layout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The polling dialog currently shown; handler updates its progress bar each tick and dismisses
     * it at tick 100.
     */
    MaterialDialog progressDialog;

    /**
     * Shows a non-cancelable polling dialog whose progress bar runs from 0 to 100, then starts the
     * timer loop; the dialog's only button stops the loop early.
     */
    public void showQueryingDialog() {
        progressDialog =
                new MaterialDialog.Builder(context)
                        .title("支付结果")
                        .content("正在查询订单结果，请您耐心稍等片刻...")
                        .progress(false, 100)
                        .positiveText("未付款")
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                                if (finishOnClose) {
                                    ((Activity) context).finish();
                                }

                                materialDialog.dismiss();
                                // The counter must be reset because timerTask only increments it;
                                // otherwise the next polling session would resume at the old count
                                // and reach 100 sooner.
                                elapsedSeconds = 0;
                                handler.removeCallbacks(timerTask);
                            }
                        }).show();

        // The first tick comes at once, since post runs timerTask without delay; later ticks are
        // spaced intervalMillis apart.
        handler.post(timerTask);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog; msg.what carries the tick count from timerTask.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int value = msg.what;
            if (progressDialog != null) {
                progressDialog.setProgress(value);// 弹窗中进度条的设置
            }

            // At one tick per second, queries fire at ticks 10, 20, … 100, which is ten times over
            // a full session.
            if (value % 10 == 0) {
                // 每十秒钟查询一次订单
                queryOrderStatus();
            }

            // Tick 100 ends the session: it stops the loop, closes the polling dialog, and reports
            // the result from hasPaid, which only a query result sets.
            if (value == 100) {

                elapsedSeconds = 0;
                handler.removeCallbacks(timerTask);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (hasPaid) {
                    showResultDialog("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");
                } else {
                    showResultDialog("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                }
            }
        }
    };
    /**
     * Set to true once a query reports the order as paid; nothing in this class sets it back to
     * false.
     */
    private boolean hasPaid = false;

    /**
     * The negative button opens ServiceActivity, and either button dismisses; the dismiss listener
     * then finishes the hosting Activity when finishOnClose is set.
     */
    public void showResultDialog(String msg) {
        new MaterialDialog.Builder(context)
                .title("支付结果")
                .content(msg)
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
                        ServiceActivity.start(context);
                        materialDialog.dismiss();
                    }
                })
                .show()
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (finishOnClose) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    /**
     * Tick counter shared by timerTask, handler and the polling dialog's button; it doubles as the
     * progress value because the bar's maximum is 100.
     */
    int elapsedSeconds = 0;
    /**
     * Delay between ticks in milliseconds; with 100 ticks, a full session lasts about 100 seconds.
     */
    private int intervalMillis = 1000;
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                elapsedSeconds++;
                // Reposts itself before sending the tick, so the loop keeps running until
                // removeCallbacks is called.
                handler.postDelayed(this, intervalMillis);
                handler.sendEmptyMessage(elapsedSeconds);//每隔1s循环执行run方法
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Reads the last saved order number from preferences and asks the server for that order's
     * status; no request is sent when no number is stored.
     */
    private void queryOrderStatus() {

        String orderNo = SpUtils.getDefault().getString("spf_key_order_no", "");
        if (!TextUtils.isEmpty(orderNo)) {
            // The query always passes paytype "weixin", whatever payType the user chose.
            String url = "http://api.app.example/cgi/pay.ashx/order/info.json" + "?" + "orderno=" + orderNo + "&" + "paytype=" + "weixin";
            OkHttpUtils.get().url(url).tag(this).build().execute(new ResultCallback(Pay_message.class) {
                @Override
                public void onSuccess(Object response) {
                    handleOrder((Pay_message) response);
                }

                // Failed requests are ignored; the next query runs ten ticks later.
                @Override
                public void onError(Exception e) {
                }

                public void handleOrder(Pay_message paymentInfo) {

                    // A null response is skipped; a status of "A001" counts as paid, and any other
                    // status leaves hasPaid unchanged.
                    if (paymentInfo != null) {
                        String transStatus = paymentInfo.getTransStatus();

                        // 交易状态 A001:成功
                        if (transStatus.equals("A001")) {

                            // Runs on every query that returns "A001", not only the first one in a
                            // session.
                            if (listener != null) {
                                listener.onPaid();
                            }

                            hasPaid = true;
                            // 付款成功获取用户信息
                            UserDetailBean bean = UserManager.getCurrentUser();
                            // Refreshes the current user's profile after payment; UserManager must
                            // hold a current user, because its id is read directly.
                            OkHttpUtils.get().url("http://api.app.example/cgi/api.ashx/UserInfo")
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
                                            // Stores the raw response text without parsing it; a
                                            // failed request leaves the previously stored value in
                                            // place.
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
     * On a first back press (not a repeat), the dialog and its Activity close only when
     * finishOnClose is set; otherwise nothing happens, and the key is never passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) { // 禁止返回键

            if (finishOnClose) {
                dismiss();
                ((Activity) context).finish();
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Outcome callbacks for the host: onPaid follows a PayHelper success or a paid query result,
     * and onUnpaid follows a PayHelper failure.
     */
    public interface OrderResultListener {
        void onPaid();

        void onUnpaid();
    }

    private OrderResultListener listener;

    /**
     * The listener may stay null; every call site checks for null before notifying it.
     */
    public void setListener(OrderResultListener orderResultListener) {
        this.listener = orderResultListener;
    }
}
