/*
 * A Me-tab row whose icon, name, info text, arrow, dot and up to three avatars are looked up once
 * inflation finishes. The setters then change their content or visibility, and avatar URLs are
 * loaded with Glide using the stored Context.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnevio.chat.R;

import java.util.List;

/**
 * A Me-tab row. Its children come from the layout: each row in XML includes @layout/vw_me_item.
 */
public class MeItemView extends RelativeLayout {

    private ImageView iconView;

    private TextView nameText;

    private TextView infoText;

    private ImageView moreView;

    private ImageView ovalView;

    private LinearLayout headImgLayout;

    private CircleImageView headImgView1;
    private CircleImageView headImgView2;
    private CircleImageView headImgView3;

    /**
     * Kept from whichever constructor ran, so that setHeadImg can hand it to Glide.with.
     */
    private Context context;

    public MeItemView(Context context) {
        super(context);
        this.context = context;
    }

    public MeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public MeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All nine lookups happen here. Every setter below therefore needs the row to be inflated
        // from a layout that has these ids, because until then the fields are null.
        iconView = findViewById(R.id.id_iv_icon);
        nameText = findViewById(R.id.id_tv_name);
        infoText = findViewById(R.id.id_tv_info);
        moreView = findViewById(R.id.id_iv_more);
        ovalView = findViewById(R.id.id_iv_oval);
        headImgLayout = findViewById(R.id.id_ll_headimg);
        headImgView1 = findViewById(R.id.id_ci_1);
        headImgView2 = findViewById(R.id.id_ci_2);
        headImgView3 = findViewById(R.id.id_ci_3);
    }

    //icon 左面
    public void setIcon(int iconId) {
        // This sets the background rather than the image source, so the resource is stretched to
        // the view's bounds.
        iconView.setBackgroundResource(iconId);
    }

    //名字左面文字
    public void setName(int nameRes) {
        // nameRes is a string resource id, not a number to display.
        nameText.setText(nameRes);
    }

    //右面更多 》
    public void setMoreVisiable(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE, and the next three
        // setters take the same kind of value.
        moreView.setVisibility(visibility);
    }

    //圆圈
    public void setOvalVisiable(int visibility) {
        ovalView.setVisibility(visibility);
    }

    //信息提示右面
    public void setInfoVisiable(int visibility) {
        infoText.setVisibility(visibility);
    }

    //头像
    public void setLlHeadimgVisiable(int visibility) {
        headImgLayout.setVisibility(visibility);
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }

    public String getInfo() {
        // Returns whatever text is currently shown, whether it came from setInfo or from the
        // layout.
        return infoText.getText().toString();
    }

    public void setHeadImg(List<String> headImgList) {

        RequestOptions options = new RequestOptions();
        // Index 0 fills the first avatar and index 1 the second, and every later index targets the
        // third. So four URLs load into views 1, 2, 3 and 3, and an empty list loads nothing and
        // leaves any earlier images in place. The visibility of headImgLayout is not changed here.
        for (int i = 0; i < headImgList.size(); i++) {
            if (i == 0) {
                Glide.with(context).load(headImgList.get(i)).apply(options).into(headImgView1);
            } else if (i == 1) {
                Glide.with(context).load(headImgList.get(i)).apply(options).into(headImgView2);
            } else {
                Glide.with(context).load(headImgList.get(i)).apply(options).into(headImgView3);
            }
        }
    }

}
