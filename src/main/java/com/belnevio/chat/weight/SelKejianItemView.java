/*
 * Selectable list row showing an icon, a name, a second info line and a divider, all looked up
 * from its inflated children in onFinishInflate. The setters change their content or visibility,
 * and getSelText reads the name back. Each of these needs inflation to have finished, since the
 * child fields are null until then.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

public class SelKejianItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView infoView;
    private View lineView;

    public SelKejianItemView(Context context) {
        super(context);
    }

    public SelKejianItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelKejianItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_icon);
        nameView = findViewById(R.id.tv_text_sel);
        infoView = findViewById(R.id.tv_text2_sel);
        lineView = findViewById(R.id.line_sel);
    }

    public void setIcon(int imgRes) {
        iconView.setImageResource(imgRes);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setInfo(String value) {
        infoView.setText(value);
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    /**
     * Trimmed, so a name set as " A " comes back as "A".
     */
    public String getSelText() {
        return nameView.getText().toString().trim();
    }

}
