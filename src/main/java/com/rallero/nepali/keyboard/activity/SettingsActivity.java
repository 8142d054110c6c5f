package com.rallero.nepali.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.rallero.navigationtabstrip.NavigationTabStrip;
import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.fragments.FreeThemesFragment;
import com.rallero.nepali.keyboard.fragments.PolicyFragment;
import com.rallero.nepali.keyboard.fragments.SettingFragment;
import com.rallero.nepali.keyboard.fragments.TypingFragment;
import com.rallero.nepali.keyboard.utils.SessionManager;

/**
 * Launcher: the walkthrough until it has run, then the Settings, Themes, Typing and Policy tabs.
 * Like FreeThemesFragment, the pager only drives the tab strip; each tab's fragment is swapped
 * into main_container when its page is selected.
 */
public class SettingsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private NavigationTabStrip mNavigationTabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartUpActivity clears the first-run flag once this keyboard is the default one.
        if (new SessionManager(this).getFirstRun()) {
            // The walkthrough replaces this screen, so none of the tabs are built.
            startActivity(new Intent(this, StartUpActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_settings);
        mNavigationTabStrip = findViewById(R.id.nts_main);
        mViewPager = findViewById(R.id.vp_main);
        // The strip adds its own listener with addOnPageChangeListener, so both this activity and
        // the strip hear each page change.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are empty placeholder views; only the fragment in main_container shows
                // content.
                return view.equals(object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View tabView = new View(SettingsActivity.this);
                container.addView(tabView);
                return tabView;
            }

            @Override
            public int getCount() {
                // Must equal the strip's title count and the cases in onPageSelected.
                return 4;
            }
        });
        // Page 0 is already current, so this fires no onPageSelected.
        mNavigationTabStrip.setViewPager(mViewPager, 0);
        // Selecting the page the pager already shows fires no callback, so the first tab is
        // shown here.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment;
        switch (position) {
            // Any position after 2 shows PolicyFragment.
            case 0:
                fragment = new SettingFragment();
                break;
            case 1:
                fragment = new FreeThemesFragment();
                break;
            case 2:
                fragment = new TypingFragment();
                break;
            default:
                fragment = new PolicyFragment();
                break;
        }
        // A new fragment replaces the old one on each selection, so a tab keeps no state across
        // switches.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
