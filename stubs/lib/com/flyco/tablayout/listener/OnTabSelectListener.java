// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served): tab tap callbacks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
