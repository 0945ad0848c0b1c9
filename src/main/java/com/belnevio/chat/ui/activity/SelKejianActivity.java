package com.belnevio.chat.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.SelKejianItemView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SelKejianActivity extends BaseActivity {
    public static final String ARG_INDEX = "arg_index";

    @BindView(R.id.id_tl_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.id_rl_back)
    RelativeLayout back;
    @BindView(R.id.selkejian_item1)
    SelKejianItemView itemView1;
    @BindView(R.id.selkejian_item2)
    SelKejianItemView itemView2;
    @BindView(R.id.selkejian_item3)
    SelKejianItemView itemView3;
    @BindView(R.id.selkejian_item4)
    SelKejianItemView itemView4;

    /**
     * The position in this list is the option index (0 public, 1 private, 2 follows, 3 fans);
     * markSelectedItem compares selectedIndex against it.
     */
    private List<SelKejianItemView> itemViews = new ArrayList<>();

    //默认是公开
    private int selectedIndex = 0;
    /**
     * Only replaced when markSelectedItem finds an item at selectedIndex. An index outside 0 to 3
     * leaves the last name and shows no icon.
     */
    private String selectedName = "公开";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sel_kejian;
    }

    @Override
    protected void initArguments() {
        // A missing extra falls back to 0, the public option.
        selectedIndex = getIntent().getIntExtra(ARG_INDEX, 0);
    }

    @Override
    protected void initView() {
        itemView1.setName("公开");
        itemView1.setInfo("所有朋友可见");

        itemView2.setName("私密");
        itemView2.setInfo("仅自己可见");

        itemView3.setName("我的关注可见");
        itemView3.setInfo("选中的我的关注可见");

        itemView4.setName("我的粉丝可见");
        itemView4.setInfo("选中的我的粉丝可见");
        // Only the last item hides its line.
        itemView4.setLineVisibility(View.GONE);

        // The add order fixes each item's index and must match the numbers assigned in onClick.
        itemViews.add(itemView1);
        itemViews.add(itemView2);
        itemViews.add(itemView3);
        itemViews.add(itemView4);

        // Marks the item given by ARG_INDEX and takes selectedName from that item's text.
        markSelectedItem();
    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // The item clicks go to this activity's onClick.
        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        itemView4.setOnClickListener(this);

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads the choice under these two keys. Note the result code is 200,
                // not RESULT_OK (-1).
                intent.putExtra("selposition", selectedIndex);
                intent.putExtra("selname", selectedName);
                setResult(200, intent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets the default cancelled result.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The base class builds immersionBar first; titleBar(toolbar) then keeps the toolbar clear
        // of the status bar.
        immersionBar.titleBar(toolbar).init();
    }

    @Override
    public void onClick(View v) {
        // Any other id keeps the current selectedIndex, and markSelectedItem still runs.
        switch (v.getId()) {
            case R.id.selkejian_item1:
                selectedIndex = 0;
                break;
            case R.id.selkejian_item2:
                selectedIndex = 1;
                break;
            case R.id.selkejian_item3:
                selectedIndex = 2;
                break;
            case R.id.selkejian_item4:
                selectedIndex = 3;
                break;
        }
        markSelectedItem();
        super.onClick(v);
    }

    /**
     * Shows the icon only on the item at selectedIndex and makes the others INVISIBLE, which keeps
     * their layout space. Example: with selectedIndex 2, item 3 shows its icon and selectedName
     * becomes item 3's getSelText().
     */
    private void markSelectedItem() {
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            SelKejianItemView itemView = itemViews.get(i);
            if (selectedIndex == i) {
                selectedName = itemView.getSelText();
                itemView.setIconVisibility(View.VISIBLE);
            } else {
                itemView.setIconVisibility(View.INVISIBLE);
            }
        }
    }
}
