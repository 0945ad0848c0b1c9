// Stand-in for FlycoTabLayout 2.x CommonTabLayout (com.flyco.tablayout, not served): a row of tabs (icon + title)
// that shows one of the given fragments in a container and hides the others.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFFE8505B;
    private static final int COLOR_UNSELECTED = 0xFF777777;
    private final ArrayList<View> tabs = new ArrayList<>();
    private ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabSelectListener listener;
    private int currentTab;

    /**
     * Reads no styling attributes from XML, so tab colours are fixed and no indicator is drawn,
     * unlike the library's layout, which styles its tabs and indicator from those attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f).hide(f);
        }
        ft.commitAllowingStateLoss();
        entities = tabEntities;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < entities.size(); i++) {
            addTab(i);
        }
        currentTab = 0;
        showTab();
    }

    private void addTab(final int position) {
        Context c = getContext();
        FrameLayout tab = new FrameLayout(c);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(c);
        box.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(c);
        title.setTextSize(12);
        title.setText(entities.get(position).getTabTitle());
        title.setGravity(Gravity.CENTER);
        box.addView(title);
        tab.addView(box, new FrameLayout.LayoutParams(-1, -1));
        MsgView msg = new MsgView(c);
        msg.setVisibility(GONE);
        FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mlp.leftMargin = dp(12);
        mlp.topMargin = dp(4);
        tab.addView(msg, mlp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, -1, 1));
        tabs.add(tab);
    }

    private void showTab() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            LinearLayout box = (LinearLayout) ((FrameLayout) tabs.get(i)).getChildAt(0);
            CustomTabEntity e = entities.get(i);
            ((ImageView) box.getChildAt(0)).setImageResource(selected ? e.getTabSelectedIcon() : e.getTabUnselectedIcon());
            ((TextView) box.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentTab) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        showTab();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showDot(int position) {
        getMsgView(position).setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(GONE);
    }

    public MsgView getMsgView(int position) {
        return (MsgView) ((FrameLayout) tabs.get(position)).getChildAt(1);
    }

    /** Moves the badge right by leftPadding dp and up by bottomPadding dp from the icon's top right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = getMsgView(position);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp(12 + leftPadding);
        lp.topMargin = Math.max(0, dp(4 - bottomPadding));
        msg.setLayoutParams(lp);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
