/*
 * A compound row that inflates vw_item_city_match into itself and exposes a wave animation, an
 * avatar loaded from a URL and a distance label. All three constructors chain to the last one,
 * which inflates the layout and looks up the child views, so the setters and startAnimation can be
 * called right after construction.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnevio.chat.R;
import com.belnevio.chat.util.ScreenUtil;

public class CityMatchItem extends LinearLayout {

    private WaveView waveView;
    private CircleImageView avatarView;
    private CustomTextView countText;
    private Context context;

    public CityMatchItem(Context context) {
        this(context,null);
    }

    public CityMatchItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CityMatchItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated with a null parent, so addView attaches its root with this
        // LinearLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.vw_item_city_match,null);
        addView(view);

        waveView = findViewById(R.id.id_waveview);
        avatarView = findViewById(R.id.id_ci_headimg);
        countText = findViewById(R.id.id_ct_num);
    }

    public void startAnimation(){

        // Over 5000 ms the wave grows, filled white, to a 60dp radius converted to pixels, and
        // start then begins the animation.
        waveView.setDuration(5000L);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.WHITE);
        waveView.setMaxRadius(ScreenUtil.dp2px(context,60.0F));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();
    }


    public void setHeading(String headUrl){
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder);
        // Glide shows ic_placeholder while the image at the URL loads.
        Glide.with(context)
                .load(headUrl)
                .apply(options)
                .into(avatarView);
    }

    public void setDistance(int distance){
        // A distance of 12 produces the label 约12km.
        countText.setText("约"+distance+"km");
    }
}
