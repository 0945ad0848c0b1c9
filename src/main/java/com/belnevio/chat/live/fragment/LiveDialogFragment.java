/*
 * Shows a live room inside a full dialog that holds a two-page pager: page 0 is a blank fragment,
 * and page 1 is a LiveRoomFragment built from the VideoBean passed in the arguments under
 * "viewlive". The pager opens on page 1, so swiping to page 0 clears the room from view. The page
 * listener then hides the room's keyboard through the shared roomFragment field. Pressing back
 * closes the dialog and finishes the host activity too.
 */
package com.belnevio.chat.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.VideoBean;

public class LiveDialogFragment extends DialogFragment {
    private VideoBean video;
    private LiveRoomFragment roomFragment;

    private ViewPager pager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set with a "viewlive" entry before the dialog is shown, because a
        // missing bundle throws here.
        video = (VideoBean) getArguments().get("viewlive");
        pager = view.findViewById(R.id.viewpager);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                // getItem runs only when the pager builds a new page; a page restored from saved
                // state is picked up in instantiateItem below.
                if (position == 0) {
                    fragment = new EmptyFragment();
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("viewlive", video);
                    roomFragment = new LiveRoomFragment();
                    roomFragment.setArguments(bundle);

                    fragment = roomFragment;
                }

                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 1) {
                    // Re-captures the instance the pager actually uses, so hideKeyboard reaches a
                    // restored fragment rather than a stale or null reference.
                    roomFragment = (LiveRoomFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageListener());
        // Set after the adapter so the room page is shown first.
        pager.setCurrentItem(1);

        //软键盘弹出时调整布局大小
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MainDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                // After the dialog handles back, the host activity is finished too, so one back
                // press leaves the whole screen.
                getActivity().finish();
            }
        };
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                // Relies on roomFragment having been assigned when page 1 was instantiated.
                // Selecting the blank page drops any keyboard left open in the room.
                roomFragment.hideKeyboard();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
