/*
 * Result screen after a purchase. initArguments reads the type, and initView fills in the name and
 * price from extras and picks the details text and the button text by type. tv_open and
 * tv_complete both just close the screen.
 */
package com.belnevio.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;

/**
 * 购买完成页。arg_type：1 私密直播，2 金币充值，3 VIP；arg_complete_name、arg_complete_price 为所购项目和金额。
 */
public class ClassRoomEndActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_complete_name)
    TextView tvCompleteName;
    @BindView(R.id.tv_complete_price)
    TextView tvCompletePrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_open)
    TextView tvOpen;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_room_end;
    }

    @Override
    protected void initArguments() {
        // Defaults to 0 when the extra is missing; 0 matches none of the three branches, so the
        // layout's own texts stay.
        type = getIntent().getIntExtra("arg_type", 0);
    }

    @Override
    protected void initView() {
        tvCompleteName.setText(getIntent().getStringExtra("arg_complete_name"));
        // String concatenation turns a missing price extra into the text "¥null".
        tvCompletePrice.setText("¥" + getIntent().getStringExtra("arg_complete_price"));
        if (type == 1) {
            tvDetails.setText("私密直播已开通，可随时观看");
            tvOpen.setText("去观看");
        } else if (type == 2) {
            tvDetails.setText("金币已到账");
            tvOpen.setText("去使用");
        } else if (type == 3) {
            tvDetails.setText("VIP会员已开通");
            tvOpen.setText("去使用");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // super runs first so the base setup is done before the top view is set as the title bar
        // that ImmersionBar pads below the status bar.
        immersionBar.titleBar(viewTop).init();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so that BaseActivity's shared click handling still happens.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_open:
            case R.id.tv_complete:
                finish();
                break;
        }
    }
}
