/*
 * Shows the signed-in user's withdrawable balance, today's and total income, and the bound Alipay
 * account, and lets the user request a withdrawal of the whole balance. onResume fetches the
 * user's private info, decrypts it with SecurityHelper, parses it into the shared income field and
 * refreshes the texts. The withdraw button reads that same field, so it has nothing to act on
 * until a reply has arrived. A successful withdrawal replaces income with the state the server
 * returns.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.InComeBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.MeItemView;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseActivity {

    private static final String TAG = "MyIncomeActivity";

    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_bind)
    MeItemView mRlBind;
    @BindView(R.id.id_rl_withdraw)
    MeItemView mRlWithdraw;
    @BindView(R.id.id_tv_income)
    TextView mTvIncome;
    @BindView(R.id.id_tv_income_info)
    TextView mTvIncomeInfo;
    @BindView(R.id.id_tv_detail)
    TextView mTvDetail;
    @BindView(R.id.id_ct_withdraw)
    CustomTextView mCtWithDraw;

    /**
     * Created in initArguments. Both onResume and the withdraw click call through it, so it has to
     * exist by the time the activity resumes.
     */
    private UserApi incomeApi;
    /**
     * The last decoded server state. It is null until the first onResume reply and is overwritten
     * by every later reply, including the withdrawal response.
     */
    private InComeBean income;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyIncomeActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void initArguments() {
        incomeApi = new UserApi();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initData() {

        // Placeholder shown until onResume's reply replaces it with either the account or the same
        // placeholder.
        mRlBind.setIcon(R.drawable.ic_me_income);
        mRlBind.setName(R.string.bind_acount);
        mRlBind.setInfo("未绑定");
        mRlBind.setInfoVisiable(View.VISIBLE);

        mRlWithdraw.setIcon(R.drawable.ic_income_record);
        mRlWithdraw.setName(R.string.withdraw_record);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the bind-account, detail or record screens
        // re-fetches the balance and shows a newly bound account. The user id is turned into a
        // string by appending "".
        incomeApi.getUserPrivateInfo(UserManager.getUserId() + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("加载数据失败...");
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body leaves the screen and income unchanged and shows no toast, unlike
                // a network error.
                if (!TextUtils.isEmpty(response)) {
                    String message = SecurityHelper.decryptString(response, MyIncomeActivity.this);
                    LogUtil.e(TAG, "message=" + message);
                    // income is reassigned before any of its getters are read, so the views always
                    // reflect this reply as a whole.
                    income = GsonUtils.fromJson(message, InComeBean.class);

                    // A null or empty account shows the unbound placeholder; anything else is
                    // shown as-is.
                    if (TextUtils.isEmpty(income.getAlipayAccount())) {
                        mRlBind.setInfo("未绑定");
                    } else {
                        mRlBind.setInfo(income.getAlipayAccount());
                    }
                    mTvIncome.setText(income.getCanIncome() + "");
                    // Example: today 3.5 and total 120 render as the today label, 3.5, a vertical
                    // bar, the total label, then 120.
                    mTvIncomeInfo.setText("今日收益  " + income.getTodayIncome() + "  |  累计收益  " + income.getTotalIncome());
                }
            }
        });
    }

    @Override
    @OnClick({R.id.id_rl_back, R.id.id_tv_detail, R.id.id_rl_bind, R.id.id_rl_withdraw, R.id.id_ct_withdraw})
    public void onClick(View v) {
        // The base class sees the click first, then the switch dispatches on the tapped view's id.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.id_rl_back:
                finish();
                break;
            case R.id.id_tv_detail:
                IncomeDetailActivity.start(this);
                break;
            case R.id.id_rl_bind:
                BindAlipayAcountActivity.start(this);
                break;
            case R.id.id_rl_withdraw:
                WithdrawRecordActivity.start(this);
                break;
            case R.id.id_ct_withdraw:
                if (income == null) break; // nothing to withdraw until onResume's reply has landed
                // The balance is checked before the account. For example, a balance of 49 only
                // shows the minimum-50 toast even if no account is bound, while 50 moves on to the
                // account check.
                if (income.getCanIncome() >=50) {
                    if (TextUtils.isEmpty(income.getAlipayAccount())) {
                        ToastUtil.show("您需要绑定支付宝账号");
                    } else {
                        // Requests the entire withdrawable balance; the amount is not chosen by
                        // the user.
                        incomeApi.addWithdrawInfo(UserManager.getUserId() + "", income.getCanIncome() + "", new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.show("提现失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (!TextUtils.isEmpty(response)) {
                                    String message = SecurityHelper.decryptString(response, MyIncomeActivity.this);
                                    LogUtil.e(TAG, "message=" + message);
                                    // The reply replaces income, so the balance shown becomes
                                    // whatever the server now reports, and the next tap checks
                                    // that new value.
                                    income = GsonUtils.fromJson(message, InComeBean.class);

                                    mTvIncome.setText(income.getCanIncome() + "");
                                    mTvIncomeInfo.setText("今日收益  " + income.getTodayIncome() + "  |  累计收益  " + income.getTotalIncome());

                                    ToastUtil.show("提现审核中");
                                } else {
                                    // An empty reply counts as failure and shows the same toast as
                                    // a network error.
                                    ToastUtil.show("提现失败");
                                }

                            }
                        });
                    }

                } else {

                    ToastUtil.show("满50元才可以提现");
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // After the base class's immersion setup, this registers the toolbar as the title bar so
        // it sits below the status bar.
        immersionBar
                .titleBar(mToolbar)
                .init();
    }


}
