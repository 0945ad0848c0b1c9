/*
 * Hosts a DynamicFragment for the user id from the intent, created with a second argument of true,
 * and titles the page from the sex extra.
 */
package com.belnevio.chat.ui.activity;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.fragment.DynamicFragment;

/**
 * All dynamics of one user (extras arg_userid, arg_sex), paged by DynamicFragment.
 */
public class PrivateDynamicActivity extends BaseActivity {
    private int userId;
    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_dynamic;
    }

    @Override
    protected void initArguments() {
        userId = getIntent().getIntExtra("arg_userid", 0);
        sex = getIntent().getStringExtra("arg_sex");
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, DynamicFragment.newInstance(userId, true)).commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Only the exact value "F" selects 她的动态; null or any other value gives 他的动态.
        setTitleText("F".equals(sex) ? "她的动态" : "他的动态");
    }
}
