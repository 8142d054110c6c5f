/*
 * Hosts a three-tab strip bound to a ViewPager whose pages are empty placeholder views. The
 * visible content does not live in the pager. Instead, onPageSelected swaps a color, image or hot
 * theme fragment into the activity's fl_container, so the pager only tracks which tab is current.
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

public class FreeThemesFragment extends Fragment implements ViewPager.OnPageChangeListener{
    View view;

    private ViewPager mViewPager;

    private NavigationTabStrip mCenterNavigationTabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab2fragment, container, false);

        mCenterNavigationTabStrip = view.findViewById(R.id.nts_center);

        mViewPager = view.findViewById(R.id.vp);
        // The fragment itself is the page listener; only onPageSelected does any work.
        mViewPager.setOnPageChangeListener(this);

        setUI();

        return view;
    }



    private void setUI() {

        // Three pages, each a blank View, because the real content is put into fl_container by
        // onPageSelected.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as the key, so identity with the
                // view is enough here.
                return view.equals(object);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View tabView = new View(getContext());

                container.addView(tabView);
                return tabView;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        // Binds the tab strip to the pager, passing index 1 as the starting tab.
        mCenterNavigationTabStrip.setViewPager(mViewPager, 1);
        mCenterNavigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {

            }
        });


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Position 0 shows color themes, 1 shows image themes, 2 shows hot themes. Each selection
        // commits a new fragment instance, replacing whatever was in fl_container.
        switch (position){
            case 0:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ColorThemeFragment()).commit();
                break;
            case 1:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ImagesThemeFragment()).commit();
                break;
            case 2:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new HotThemeFragment()).commit();
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
