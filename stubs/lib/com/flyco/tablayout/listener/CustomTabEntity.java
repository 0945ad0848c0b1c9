// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served): what one tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
