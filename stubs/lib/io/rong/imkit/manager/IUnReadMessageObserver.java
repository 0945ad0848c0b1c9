// Stand-in for RongCloud IMKit's IUnReadMessageObserver (io.rong.imkit.manager).
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
