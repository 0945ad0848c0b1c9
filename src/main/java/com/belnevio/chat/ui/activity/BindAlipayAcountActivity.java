/*
 * Form screen that binds a payout account: it collects a real name, an 18-character ID card
 * number, an account given as phone number or email, and the mobile number reserved with that
 * account. Confirm validates the fields in order and stops at the first failure with a toast; only
 * when all pass is UserApi.bindAccount called with the current user's id. The reply is handled in
 * a StringCallback that closes the screen on the exact body "success". Clicks reach onClick
 * through the ButterKnife binding for the back area, confirm button and rules link.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.StringUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.weight.CustomTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BindAlipayAcountActivity extends BaseActivity {


    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_et_name)
    EditText mEtName;
    @BindView(R.id.id_et_card)
    EditText mEtCard;
    @BindView(R.id.id_et_alipay_acount)
    EditText mEtAlipayAcount;
    @BindView(R.id.id_et_alipay_mobile)
    EditText mEtAlipayMobile;
    @BindView(R.id.id_ct_confirm)
    CustomTextView mCtConfirm;
    @BindView(R.id.id_tv_regular)
    TextView mTvRegular;

    /**
     * Created in initArguments, which BaseActivity runs before the confirm button can be pressed.
     */
    private UserApi userApi;

    private static final String TAG = "BindAlipayAcountActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay_acount;
    }

    @Override
    protected void initArguments() {
        userApi = new UserApi();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Dark status bar icons through a separate ImmersionBar instance.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {

    }



    /**
     * The ids listed here are the ones the generated binding wires to this method.
     */
    @OnClick({R.id.id_rl_back, R.id.id_ct_confirm,R.id.id_tv_regular})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.id_rl_back:{
                finish();
                break;
            }
            case R.id.id_ct_confirm:{
                String name = mEtName.getText().toString();
                String cardNO = mEtCard.getText().toString();
                String alipayAccount=this.mEtAlipayAcount.getText().toString();
                String payReservedMobile=this.mEtAlipayMobile.getText().toString();
                // Checks run top to bottom and each returns after its toast, so only the first
                // invalid field is reported.
                if(TextUtils.isEmpty(name)|| !StringUtils.isValidName(name))
                {
                    ToastUtil.show("请输入正确的姓名");
                    return;
                }
                // Only length is checked: any 18-character input passes, and 17 or 19 characters
                // fail.
                if(TextUtils.isEmpty(cardNO)|| cardNO.length()!=18)
                {
                    ToastUtil.show("请输入正确的身份证号码");
                    return;
                }
                // Because && binds tighter than ||, this fails when the field is empty or is
                // neither a mobile number nor an email.
                if(TextUtils.isEmpty(alipayAccount)||( !StringUtils.isMobile(alipayAccount))
                        &&(!StringUtils.isEmail(alipayAccount)))
                {
                    ToastUtil.show("请输入正确的支付宝账号");
                    return;
                }
                if(TextUtils.isEmpty(payReservedMobile)||(!StringUtils.isMobile(payReservedMobile)))
                {
                    ToastUtil.show("请输入正确的支付宝绑定的手机号码");
                    return;
                }
                //做网络请求
                userApi.bindAccount(UserManager.getUserId()+"",name,payReservedMobile,alipayAccount,cardNO, new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // handleResponse is an ordinary method of the anonymous callback,
                        // reachable only from here.
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error is only logged; the user sees no toast and the form
                        // stays open.
                        LogUtil.e(TAG,"onError");
                    }


                    public void handleResponse(String response, int id)
                    {
                        LogUtil.e(TAG,"response="+response);
                        // Success requires the body to be exactly "success"; any other text,
                        // including different casing or extra whitespace, shows the failure toast.
                        if(!TextUtils.isEmpty(response)&&response.equals("success"))
                        {
                            ToastUtil.show("绑定成功!");
                            finish();
                        }
                        else
                        {
                            ToastUtil.show("绑定失败!");
                        }
                    }
                });
                break;
            }
            case R.id.id_tv_regular:{
                // Opens the withdrawal rules page without leaving this form.
                WithdrawRegularActivity.start(this);
                break;
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Requires super to have created immersionBar before the toolbar is registered on it.
        immersionBar.titleBar(mToolbar).init();
    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindAlipayAcountActivity.class);
        context.startActivity(intent);

    }


}
