/*
 * A LinearLayout row that shows a head image and a city label, both found among its inflated
 * children. The public setters resize or update those two children afterwards.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

public class MateItemView extends LinearLayout {


    private ImageView headImg;

    private TextView cityText;

    public MateItemView(Context context) {
        this(context, null);
    }

    public MateItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups run only once inflation finishes. Before that, or when the layout lacks
        // these ids, the fields stay null and the setters below do nothing.
        headImg = findViewById(R.id.item_headimg);
        cityText = findViewById(R.id.item_ticy);


    }

    public ImageView getHeadImg() {
        return headImg;
    }

    public void setHeadImgWidth(int width) {
        if (headImg != null) {
            // One value sets both width and height, so 120 gives a 120 by 120 pixel square. These
            // new LinearLayout params replace the image's old params, including any margins or
            // weight set in XML.
            LayoutParams layoutParams = new LayoutParams(width, width);
            headImg.setLayoutParams(layoutParams);
        }
    }

    public void setCityTextSize(float cityTextSize) {
        if (cityText != null) {
            // The size is read in scale-independent pixels, so 14 means 14sp.
            cityText.setTextSize(cityTextSize);
        }
    }

    public void setCityText(CharSequence charSequence) {
        if (cityText != null) {
            cityText.setText(charSequence);
        }
    }
}
