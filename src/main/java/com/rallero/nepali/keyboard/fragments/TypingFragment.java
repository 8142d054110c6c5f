/*
 * Pairs a two-tab strip with a ViewPager whose pages are empty views, so the pager only tracks
 * which tab is selected. Selecting page 0 or 1 replaces the activity's fl_container with a new
 * FontsFragment or SoundsFragment. The actual content therefore lives outside this fragment's
 * layout.
 */
package com.rallero.nepali.keyboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallero.navigationtabstrip.NavigationTabStrip;
import com.rallero.nepali.keyboard.R;

public class TypingFragment extends Fragment implements ViewPager.OnPageChangeListener {
    View view;
    private NavigationTabStrip mCenterNavigationTabStrip;
    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.typing_fragment, container, false);


        mCenterNavigationTabStrip = view.findViewById(R.id.nts_center);
        mViewPager = view.findViewById(R.id.vp);
        // Registered before the adapter and strip are attached, so page changes made while setting
        // up the UI also reach onPageSelected.
        mViewPager.setOnPageChangeListener(this);

        setUI();

        return view;
    }

    private void setUI() {
        // Each page is a blank View added to the container and returned as its own key object.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity match works because instantiateItem returns the view itself as the key.
                return view.equals(object);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(getContext());
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Links the strip to the pager and starts on tab 1.
        mCenterNavigationTabStrip.setViewPager(mViewPager, 1);



        // Both tab callbacks are left empty; switching fragments is handled only in
        // onPageSelected.
        mCenterNavigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                // Nothing to do...
            }

            @Override
            public void onEndTabSelected(String title, int index) {
                // Nothing to do...
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getCount returns 2, so only positions 0 and 1 occur. Each selection builds a new
        // fragment instance and replaces whatever fl_container holds. commit schedules the
        // transaction instead of running it immediately.
        switch (position) {
            case 0:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FontsFragment()).commit();
                break;
            case 1:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new SoundsFragment()).commit();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
