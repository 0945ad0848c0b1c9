/*
 * Starts a payment from the given activity and reports the outcome to a listener. pay stores the
 * order details and makes a new order number. checkAndPay then opens PayActivity if the chosen
 * wallet app is installed. The PayActivity success callback loads the user's details, stores them
 * and calls onPaySuccess. Its fail callback, or a failed load, calls onPayFailed. All order fields
 * and the listener are static, so every PayHelper instance shares and overwrites the same values.
 */
package com.belnevio.chat.util;

import android.app.Activity;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.PayActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PayHelper {
    /**
     * Static: a pay call on any instance replaces this, and openPayPage sends whichever value was
     * set last.
     */
    private static String price = "9";
    private Activity activity;
    private static String orderNo;
    private static String subject;
    private static String remark;
    private static PayListener listener;
    /**
     * Only the six-argument pay sets this. The five-argument one keeps the last value, which is 0
     * at start.
     */
    private static int quantity = 0;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String bizType, String price, String subject, String payType, String remark, int quantity) {
        this.price = price;
        LogUtil.e("ContentValues", "mPrice=" + this.price);
        this.subject = subject;
        this.remark = remark;
        this.quantity = quantity;
        // With no activity the fields are still updated, but no order number is made and no page
        // opens.
        if (activity != null) {
            this.orderNo = createOrderNo();
            checkAndPay(payType, bizType);
        }
    }

    public void pay(String bizType, String price, String subject, String payType, String remark) {
        this.price = price;
        LogUtil.e("ContentValues", "mPrice=" + this.price);
        this.subject = subject;
        this.remark = remark;
        if (activity != null) {
            this.orderNo = createOrderNo();
            checkAndPay(payType, bizType);
        }
    }

    private String createOrderNo() {
        // The random part runs from 1000 to 9998 because randomInt excludes its end. A time of 123
        // and a draw of 4321 give SF095_1234321.
        return "SF095_" + System.currentTimeMillis() + RandomUtils.randomInt(1000, 9999);
    }

    private void fetchUserInfo() {
        UserDetailBean userDetailBean = UserManager.getUserDetail();
        OkHttpUtils.get().url("https://api.appserver.example/cgi/api.ashx/UserInfo")
                .addParams("userId", userDetailBean.getUser().getId() + "")
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            // This runs on a server reply. It shows the success toast, keeps the raw reply under
            // real_user_info, then tells the listener.
            public void handleResponse(String json, int id) {
                ToastUtil.show(ResourceUtils.getString(R.string.pay_success));
                SpUtils.getDefault().putString("real_user_info", json);
                if (listener != null) {
                    listener.onPaySuccess();
                }
            }

            // A failed user-info request after a successful payment still reaches the listener as
            // onPayFailed.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onPayFailed();
                }
            }
        });
    }

    private void notifyPayFailed() {
        if (null != listener) {
            listener.onPayFailed();
        }
    }

    /**
     * Any payType other than weixin or alipay does nothing, and a missing app only shows a toast.
     * In neither case is the listener called.
     */
    private void checkAndPay(String payType, String bizType) {
        if (payType.equals("weixin")) {
            if (!AppUtils.isWeChatInstalled()) {
                ToastUtil.show(ResourceUtils.getString(R.string.no_wechat));
            } else {
                openPayPage(payType, bizType);
            }
        } else if (payType.equals("alipay")) {
            if (!AppUtils.isAlipayInstalled()) {
                ToastUtil.show(ResourceUtils.getString(R.string.no_alipay));
            } else {
                openPayPage(payType, bizType);
            }
        }
    }

    private void openPayPage(String payType, String bizType) {
        PayActivity.start(activity,
                orderNo,
                bizType,
                price,
                payType,  // alipay:支付宝支付，weixin:微信
                subject,
                "wap",
                remark,
                quantity,
                new PayActivity.PaymentCallback() {
                    @Override
                    public void onSuccess() {// 支付成功的回调
                        fetchUserInfo();
                    }

                    @Override
                    public void onFail() {// 支付失败的回调
                        notifyPayFailed();
                    }
                });
    }

    /**
     * The listener is static, so the last call on any instance decides who hears the result.
     */
    public void setListener(PayListener payListener) {
        this.listener = payListener;
    }

    public interface PayListener {
        void onPaySuccess();

        void onPayFailed();
    }
}
