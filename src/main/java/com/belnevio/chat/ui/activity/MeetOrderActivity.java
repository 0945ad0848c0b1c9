/*
 * Loads one user's nickname and avatar for display, and on the send button appends that user's id
 * to the JSON list kept in the default preferences under spf_receive_phone_str, then closes the
 * page. The id arrives through the start intent, and no server call is made for the request
 * itself; only the detail lookup goes over the network, and it is cancelled in onDestroy.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.ReceivePhoneBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费约: shows the user to ask on a date. Sending the request adds the user to the pref
 * spf_receive_phone_str with count 0, which marks the home-list row "约会中".
 */
public class MeetOrderActivity extends BaseActivity {
    /**
     * Key shared by start and initArguments, so both must use the same string.
     */
    private static final String EXTRA_USER_ID = "arg_userid";
    private int userId;
    private UserApi userApi;
    private ImageView headImg;
    private TextView nameText;

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, MeetOrderActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meet_order;
    }

    @Override
    protected void initArguments() {
        // A missing extra yields 0, which is then used both for the detail lookup and as the
        // stored id on send.
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        userApi = new UserApi();
    }

    @Override
    protected void initView() {
        headImg = findViewById(R.id.id_ci_headimg);
        nameText = findViewById(R.id.id_tv_name);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.id_ct_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The id is passed as a string; onError does nothing, so a failed lookup leaves the
        // layout's default name and image in place.
        userApi.getUserDetail(userId + "", new ResultCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean data) {
                nameText.setText(data.getUser().getNickName());
                Glide.with(MeetOrderActivity.this).load(data.getUser().getHeadShow()).into(headImg);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_ct_send) {
            // Read, append, write back: the stored JSON array is parsed into a fresh list, one
            // bean is added, and the whole list replaces the old value; an empty or missing value
            // starts from an empty list. There is no check for an existing entry, so sending twice
            // for user 7 stores two beans with id 7.
            String receivePhoneStr = SpUtils.getDefault().getString("spf_receive_phone_str", "");
            List<ReceivePhoneBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(receivePhoneStr)) {
                list.addAll(GsonUtils.fromJsonToList(receivePhoneStr, ReceivePhoneBean.class));
            }
            ReceivePhoneBean bean = new ReceivePhoneBean();
            bean.setId(userId);
            list.add(bean);
            SpUtils.getDefault().putString("spf_receive_phone_str", GsonUtils.getGson().toJson(list));
            ToastUtil.show("已经发送约会请求，请耐心等待");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels work started through this page's UserApi when the page is destroyed.
        userApi.cancelRequests();
    }
}
