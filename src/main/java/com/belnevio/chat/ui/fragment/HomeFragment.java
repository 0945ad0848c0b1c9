/*
 * Hosts a tab strip over a ViewPager whose pages come from a list of fragments with matching
 * titles; at present there is one tab, backed by NewHiChatFragment. initPresenter fills both lists
 * and resets a stored flag, and initData attaches the pager adapter and links the tab layout to
 * it. The adapter reads the same two lists, so titles and fragments must keep the same length and
 * order.
 */
package com.belnevio.chat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.SpUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.id_tl_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_tab_home)
    SlidingTabLayout mSTabLayout;
    @BindView(R.id.id_vp_data)
    ViewPager mVpData;

    /**
     * getItem returns these stored instances instead of creating new ones.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {};

    private HomePagerAdapter pagerAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initPresenter() {
        // Writes false under the "yysc" key each time this runs.
        SpUtils.getDefault().putBoolean("yysc" ,false);
        titles = new String[]{"恋聊"};
        fragments.add(NewHiChatFragment.newInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets ImmersionBar adjust the toolbar for the status bar area.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);

    }

    @Override
    protected void initData() {
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        mVpData.setAdapter(pagerAdapter);
        mSTabLayout.setViewPager(mVpData);
    }

    /**
     * Rebuilds the adapter and the tab link, then selects index, which must be below
     * fragments.size().
     */
    private void showTab(int index) {
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        mVpData.setAdapter(pagerAdapter);
        mSTabLayout.setViewPager(mVpData);
        mSTabLayout.setCurrentTab(index);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by page position, so each fragment needs a title at the same index.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
