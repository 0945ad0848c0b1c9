/*
 * Shows the users who viewed the current user, gated on membership. Loading goes through
 * UserListLoader, whose callback posts the result to mHandler with a half-second delay. The
 * handler then either shows the empty state or appends rows to mUsers, the list the adapter draws
 * from, so item positions index straight into it. On every resume the VIP flag is checked again:
 * members see the list, and others see the fuzzy placeholder and a non-cancelable dialog offering
 * membership or leaving.
 */
package com.belnevio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserListLoader;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.DividerItemDecoration;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我
 */
public class LookedMeActivity extends BaseActivity {


    @BindView(R.id.id_rv_lookme)
    RecyclerView mRvLookMe;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_iv_fuzzy)
    ImageView mIvFuzzy;
    @BindView(R.id.id_rl_rv)
    RelativeLayout mRlRv;
    private UserListLoader mUserRepository;
    private CommonAdapter mAdapter;
    /**
     * Shared backing list: the adapter renders it and the click listener indexes it, so it is
     * changed only in handleMessage, followed by a notify.
     */
    private List<UserSqlBean> mUsers = new ArrayList<>();
    private PageStateHelper mPageStateManager;

    /**
     * Rebuilt on each non-member resume; the previous one is dismissed first so dialogs do not
     * stack.
     */
    private CommonDialog mHintDialog;
    private UserDetailBean.UserBean mUser;
    private boolean mLoaded;

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on the
     * main looper; only what 1, carrying the loaded list in obj, is acted on.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<UserSqlBean> users = (List<UserSqlBean>) msg.obj;
                    // An empty result switches to the empty view; otherwise rows are appended to
                    // those already shown rather than replacing them.
                    if (users.size() == 0) {
                        mPageStateManager.showEmpty();
                    } else {
                        mPageStateManager.showContent();
                        mUsers.addAll(users);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initArguments() {
        mUserRepository = new UserListLoader();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_me;
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvLookMe.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration
                (this, ContextCompat.getDrawable(this, R.drawable.recycle_item_color));
        mRvLookMe.addItemDecoration(itemDecoration);

        // Wraps the RecyclerView with loading, empty and content states; the Runnable lets the
        // helper start loadUsers again.
        mPageStateManager = PageStateHelper.create(mRvLookMe, "暂无数据", true, new Runnable() {
            @Override
            public void run() {
                loadUsers();
            }
        });


        // Binds each row from mUsers: an avatar loaded by Glide with rounded corners of radius 4,
        // the name, the age and a sex badge.
        mAdapter = new CommonAdapter<UserSqlBean>(this,
                R.layout.vw_look_me_item, mUsers) {
            @Override
            protected void convert(ViewHolder holder,
                                   UserSqlBean bean, int position) {

                ImageView imageView = holder.getView(R.id.id_iv_img);
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new RoundedCornerTransformation(4));
                Glide.with(LookedMeActivity.this).load(bean.getImgUrl()).apply(requestOptions).into(imageView);
                holder.setText(R.id.id_tv_nickname, bean.getName());
                holder.setText(R.id.id_tv_age, bean.getAge());

                View sexContainer = holder.getView(R.id.id_ll_sex);
                // "F" selects the pink female badge and any other non-empty value the blue male
                // one; an empty or null sex leaves the badge as the row last had it.
                if (!TextUtils.isEmpty(bean.getSex())) {
                    if (bean.getSex().equals("F")) {
                        sexContainer.setBackgroundResource(R.drawable.shape_hichat_sex_pink_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_female);
                    } else {
                        sexContainer.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                        holder.setImageResource(R.id.id_iv_sex, R.drawable.sex_male);
                    }
                }
            }
        };
        mRvLookMe.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position matches an index in mUsers because the adapter was built on that same
                // list.
                UserSqlBean user = mUsers.get(position);
                UserDetailActivity.start(LookedMeActivity.this, user.getUserId());

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        loadUsers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The membership check runs on every resume, not once, so returning from VipActivity after
        // joining shows the list without restarting this screen.
        initBackAndTitle();
    }

    @Override
    @OnClick({R.id.id_rl_back})
    public void onClick(View view) {
        // The base handler runs first; the back area then closes the screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !mLoaded) {
            mHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    @Override
    protected void initListener() {
        immersionBar.titleBar(mToolbar).init();
    }

    /**
     * Plain launcher with no extras; the screen reads the current user from UserManager, not from
     * the intent.
     */
    public static void startLookedMeActivity(Context context) {
        Intent intent = new Intent(context, LookedMeActivity.class);
        context.startActivity(intent);

    }

    private void initBackAndTitle() {

        // The user is fetched fresh on each call, and an isVip value of "1" counts as a member.
        mUser = UserManager.getInstance().getUser();
        if (mUser.getIsVip().equals("1")) {

            mIvFuzzy.setVisibility(View.GONE);
            mRlRv.setVisibility(View.VISIBLE);
            if (mHintDialog != null) {
                mHintDialog.dismiss();
            }
        } else {
            mIvFuzzy.setVisibility(View.VISIBLE);
            mRlRv.setVisibility(View.GONE);
            if (mHintDialog != null) mHintDialog.dismiss();
            mHintDialog = new CommonDialog(this)
                    .build();
            mHintDialog.setCancelable(false);
            mHintDialog.setCloseText("继续单身");
            mHintDialog.setVipText("成为会员");
            // The visitor count comes from SpUtils under sdf_vistor_num and reads 0 when nothing
            // was saved.
            mHintDialog.setContentText("今天有" + SpUtils.getDefault().getInt("sdf_vistor_num", 0) + "人看过你。成为会员享受实时访客查看功能。");
            // The dialog cannot be cancelled, so these buttons are the only way out. Right opens
            // VipActivity and leaves the dialog up, and onResume later rebuilds or dismisses it.
            // Left dismisses the dialog and closes the screen.
            mHintDialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void clickRightBtn() { //开通会员
                    VipActivity.start(LookedMeActivity.this);
                }

                @Override
                public void clickLeftBtn() {
                    mHintDialog.dismiss();
                    finish();
                }
            });
            mHintDialog.show();
        }

    }

    /**
     * The result is applied through mHandler rather than inside the callback, so the list changes
     * on the main thread. The 500 ms delay keeps the loading state on screen for at least that
     * long.
     */
    private void loadUsers() {
        mPageStateManager.showLoading();
        mUserRepository.loadUsers(new UserListLoader.Callback<List<UserSqlBean>>() {
            @Override
            public void onResult(List<UserSqlBean> data) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });
    }
}
