/*
 * Lets the user view and change their profile: sex, age, sexual orientation, constellation, hobby
 * and signature. initData fills the screen from the cached user in UserManager and shows prompt
 * texts for values that are unset. The picker dialogs and clear buttons change only the on-screen
 * text. Save reads the values back from the views, turns prompts into empty strings and sends
 * everything through UserApi. The callback reports through resultHandler, which closes the loading
 * dialog and shows a toast after half a second. A stored EditUserInfo flag allows sex to be
 * changed only until one save that includes a sex succeeds.
 */
package com.belnevio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.Call;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.KeyboardUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.weight.WheelPickerDialog;
import com.belnevio.chat.weight.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

// 编辑个人信息

public class EditPersonInfoActivity extends BaseActivity {

    private static final String TAG = "EditPersonInfoActivity";

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_tv_save)
    TextView mTvSave;

    @BindView(R.id.id_rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.id_tv_sex)
    TextView mTvSex;
    @BindView(R.id.id_rl_sexhobby)
    RelativeLayout mRlSexHobby;
    @BindView(R.id.id_tv_sexaul)
    TextView mTvSexaul;
    @BindView(R.id.id_rl_age)
    RelativeLayout mRlAge;
    @BindView(R.id.id_tv_age)
    TextView mTvAge;
    @BindView(R.id.id_rl_star)
    RelativeLayout mRlStar;
    @BindView(R.id.id_tv_star)
    TextView mTvStar;

    @BindView(R.id.id_et_hobby)
    EditText mEtHobby;

    @BindView(R.id.id_hobby_delete)
    ImageView mIvHobbyDelete;
    @BindView(R.id.id_sign_delete)
    ImageView mIvSignDelete;

    @BindView(R.id.id_tv_sign)
    EditText mEtSign;

    /**
     * Created in initArguments, and used only by the save branch of onClick.
     */
    private UserApi profileApi;
    /**
     * Replaced by a new dialog on each save. resultHandler dismisses whichever dialog was created
     * last.
     */
    private LoadingDialog loadingDialog;

    private String selectedSex; // 记录初始显示的性别
    /**
     * This is built while the activity is constructed on the main thread, so its messages are
     * handled there. what 1 means the save failed and 2 means it succeeded; both dismiss the
     * loading dialog when one exists.
     */
    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show("保存失败");
                    break;
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show("保存成功");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_person_info;
    }

    @Override
    protected void initArguments() {
        // The save branch calls profileApi, so this has to run before any save click.
        profileApi = new UserApi();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        // Unset values are shown as prompt texts. Save compares the views against these same
        // strings, so any change to a prompt here must be made in onClick too.
        UserDetailBean.UserBean user = UserManager.getInstance().getUser();

        if (TextUtils.isEmpty(user.getSex())) {
            mTvSex.setText("请选择性别");
            selectedSex = "请选择性别";
        } else {
            // Only "F" shows 女; any other non-empty code, such as "M", shows 男.
            if (user.getSex().equals("F")) {
                mTvSex.setText("女");
                selectedSex = "女";
            } else {
                mTvSex.setText("男");
                selectedSex = "男";
            }
        }


        // An age of 0 counts as unset. An age of 25 shows as "25岁", which save splits back to
        // "25".
        if (user.getAge() == 0) {
            mTvAge.setText("请选择年龄");
        } else {
            mTvAge.setText(user.getAge() + "岁");
        }

        if (TextUtils.isEmpty(user.getSexOrientation())) {
            mTvSexaul.setText("请选择性取向");
        } else {
            mTvSexaul.setText(user.getSexOrientation());
        }

        if (TextUtils.isEmpty(user.getConstellation())) {
            mTvStar.setText("请选择星座");
        } else {
            mTvStar.setText(user.getConstellation());
        }

        // Empty hobby and signature leave the field blank instead of showing a prompt, so save
        // sends them as empty strings.
        if (TextUtils.isEmpty(user.getHobby())) {
            mEtHobby.setText("");
        } else {
            mEtHobby.setText(user.getHobby());
        }

        if (TextUtils.isEmpty(user.getStateMassage())) {
            mEtSign.setText("");
        } else {
            mEtSign.setText(user.getStateMassage());
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds the toolbar as the title bar of the ImmersionBar instance that the base class
        // prepared.
        immersionBar.titleBar(mToolbar).init();
    }

    /**
     * These eight ids are the views that the view binding wires to this method, and each one has
     * its own case below.
     */
    @OnClick({R.id.id_rl_back, R.id.id_tv_save, R.id.id_rl_sex, R.id.id_rl_sexhobby, R.id.id_rl_age,
            R.id.id_rl_star, R.id.id_hobby_delete, R.id.id_sign_delete})
    @Override
    public void onClick(View v) {

        // The base class handles the click first, and then the id picks the case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                finish();
                break;

            case R.id.id_tv_save:
                KeyboardUtils.hideKeyboard(mEtHobby); // 如果键盘被打开则隐藏
                KeyboardUtils.hideKeyboard(mEtSign);
                String sex;
                // Turns the shown sex back into a code: 男 becomes M, 女 becomes F, and the prompt
                // becomes an empty string.
                if (mTvSex.getText().toString().equals("男")) {
                    sex = "M";
                } else if (mTvSex.getText().toString().equals("女")) {
                    sex = "F";
                } else {
                    sex = "";
                }

                String ageText = mTvAge.getText().toString();
                String age;
                if (ageText.equals("请选择年龄")) {
                    age = "";
                } else {
                    // Every picker value ends in 岁, so for example "25岁".split("岁") gives ["25"]
                    // and age becomes "25".
                    String[] split = ageText.split("岁");
                    age = split[0];
                }
                // Prompts are replaced by empty strings so the server never gets the prompt text
                // as a value.
                String sexOrientation = mTvSexaul.getText().toString();
                if (sexOrientation.equals("请选择性取向")) {
                    sexOrientation = "";
                }
                String constellation = mTvStar.getText().toString();
                if (constellation.equals("请选择星座")) {
                    constellation = "";
                }
                // Hobby and signature are sent as typed, even when empty.
                String hobby = mEtHobby.getText().toString();
                String sign = mEtSign.getText().toString();
                LogUtil.e(TAG, "sex--->" + sex);
                LogUtil.e(TAG, "age--->" + age);
                LogUtil.e(TAG, "sexorention--->" + sexOrientation);
                LogUtil.e(TAG, "star--->" + constellation);
                LogUtil.e(TAG, "hobby--->" + hobby);
                LogUtil.e(TAG, "sign--->" + sign);

                // A new dialog is made on each save, so the handler always dismisses the most
                // recent one.
                loadingDialog = new LoadingDialog(this, "编辑中...");
                loadingDialog.show();
                //上传到服务器
                profileApi.editUserInfo(sex, age, "" + UserManager.getInstance().getUser().getId(), sexOrientation, hobby, sign, constellation, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A network or transport error is reported the same way as a bad reply, as
                        // message 1.
                        resultHandler.sendEmptyMessageDelayed(1, 500L);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        LogUtil.e(TAG, "response=" + response);
                        // Only a reply holding the user counts as a successful save; its raw text
                        // is stored under real_user_info.
                        UserDetailBean saved = null;
                        try {
                            saved = GsonUtils.fromJson(response, UserDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply that fails to parse, or has no user in it, counts as a failed
                        // save.
                        if (saved == null || saved.getUser() == null) {
                            resultHandler.sendEmptyMessageDelayed(1, 500L);
                            return;
                        }
                        SpUtils.getDefault().putString("real_user_info", response);
                        // The success message is posted before the flag below is written, and it
                        // is handled only after the delay.
                        resultHandler.sendEmptyMessageDelayed(2, 500L);

                        //标记资料已编辑过，性别不能再修改
                        if (!TextUtils.isEmpty(sex)) {
                            SpUtils.getDefault().putBoolean("EditUserInfo", false);
                        }

                    }
                });
                break;

            case R.id.id_rl_sex:
                // 没有该键时默认返回 true
                if (SpUtils.getDefault().getBoolean("EditUserInfo", true)) {
                    // A chosen value changes only mTvSex. Nothing is sent to the server until save
                    // is clicked.
                    WheelPickerDialog dialog = new WheelPickerDialog(this, genderOptions(), "选择性别");
                    dialog.show();
                    dialog.setListener(new WheelPickerDialog.OnValueChosenListener() {
                        @Override
                        public void onValueChosen(String value) {
                            mTvSex.setText(value);
                        }
                    });
                } else {
                    ToastUtil.show("性别只能修改一次！");
                }
                break;

            case R.id.id_rl_age:
                // Offers 100 entries, from 1岁 to 100岁.
                WheelPickerDialog dialogAge = new WheelPickerDialog(this, ageOptions(),
                        "选择年龄");
                dialogAge.show();
                dialogAge.setListener(new WheelPickerDialog.OnValueChosenListener() {
                    @Override
                    public void onValueChosen(String value) {
                        mTvAge.setText(value);
                    }
                });
                break;

            case R.id.id_rl_sexhobby:
                // Offers three choices. The chosen text is sent unchanged on save.
                WheelPickerDialog dialogSexHobby = new WheelPickerDialog(this, sexOrientationOptions(),
                        "选择性取向");
                dialogSexHobby.show();
                dialogSexHobby.setListener(new WheelPickerDialog.OnValueChosenListener() {
                    @Override
                    public void onValueChosen(String value) {
                        mTvSexaul.setText(value);
                    }
                });
                break;

            case R.id.id_rl_star:
                WheelPickerDialog dialogStar = new WheelPickerDialog(this, constellationOptions(),
                        "选择星座");
                dialogStar.show();
                dialogStar.setListener(new WheelPickerDialog.OnValueChosenListener() {
                    @Override
                    public void onValueChosen(String value) {
                        mTvStar.setText(value);
                    }
                });
                break;
            case R.id.id_hobby_delete:
                // Clears only the field. The server sees the empty value on the next save.
                mEtHobby.setText("");
                break;
            case R.id.id_sign_delete:
                mEtSign.setText("");
                break;
        }

    }

    /**
     * Starts the activity with a plain intent, and it passes no extras because initData reads the
     * user from UserManager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditPersonInfoActivity.class);
        context.startActivity(intent);
    }

    private List<String> genderOptions() {
        List<String> options = new ArrayList<>();
        options.add("男");
        options.add("女");
        return options;
    }

    private List<String> ageOptions() {
        List<String> options = new ArrayList<>();
        // i runs from 1 to 100, giving 100 labels. Each label ends in 岁, which the save split
        // relies on.
        for (int i = 1; i < 101; i++) {
            options.add(i + "岁");
        }
        return options;
    }

    private List<String> sexOrientationOptions() {
        List<String> options = new ArrayList<>();
        options.add("男");
        options.add("女");
        options.add("保密");
        return options;
    }

    private List<String> constellationOptions() {
        // Twelve entries in this order. The chosen text is sent to the server as shown.
        List<String> options = new ArrayList<>();
        options.add("白羊座");
        options.add("金牛座");
        options.add("双子座");
        options.add("巨蟹座");
        options.add("狮子座");
        options.add("处女座");
        options.add("天秤座");
        options.add("天蝎座");
        options.add("射手座");
        options.add("摩羯座");
        options.add("水瓶座");
        options.add("双鱼座");
        return options;
    }
}
