/*
 * Draws equal-width tabs for a fixed list of titles and keeps a selected index in step with a
 * ViewPager. A tap moves the pager to the tab under the finger, and the pager's page listener
 * stores the new index and redraws. After setViewPager, the index therefore changes only through
 * the pager. Listeners hear of a tap before and after the pager is moved. setViewPager must be
 * called before the first tap, since taps go straight to the pager.
 */
package com.rallero.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallero.nepali.keyboard.R;

/**
 * A row of titles, given in the layout as the nts_titles string array, that drives a ViewPager:
 * tapping a title selects that page, and the strip follows the pager's selected page. The
 * selected title is drawn bold and underlined.
 */
public class NavigationTabStrip extends View {
    /**
     * Read once from the layout. Their count sets both the tab widths and the mapping from tap
     * position to tab.
     */
    private final String[] titles;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabStripSelectedIndexListener onTabStripSelectedIndexListener;
    /**
     * Selected tab. An index outside the titles leaves every tab drawn unselected.
     */
    private int index;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        // The attribute is required: without it the resource id is 0 and no string array can be
        // loaded.
        titles = getResources().getStringArray(typedArray.getResourceId(R.styleable.NavigationTabStrip_nts_titles, 0));
        typedArray.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 sp: scaledDensity converts it to pixels and follows the user's font size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Follows the pager's page changes alongside its other listeners, and selects index there.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NavigationTabStrip.this.index = position;
                invalidate();
            }
        });
        // Also set directly, because setCurrentItem on the page already shown fires no
        // onPageSelected.
        this.index = index;
        viewPager.setCurrentItem(index);
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener onTabStripSelectedIndexListener) {
        this.onTabStripSelectedIndexListener = onTabStripSelectedIndexListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to a tab by proportion. On a 400 px strip with four titles, x = 250 gives 250
            // × 4 / 400 = 2.
            int tapped = (int) (event.getX() * titles.length / getWidth());
            // Taps beyond either edge, or on the tab already selected, do nothing.
            if (tapped >= 0 && tapped < titles.length && tapped != index) {
                if (onTabStripSelectedIndexListener != null) {
                    onTabStripSelectedIndexListener.onStartTabSelected(titles[tapped], tapped);
                }
                viewPager.setCurrentItem(tapped);
                if (onTabStripSelectedIndexListener != null) {
                    onTabStripSelectedIndexListener.onEndTabSelected(titles[tapped], tapped);
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // matching ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = (float) getWidth() / titles.length;
        // Shared by all titles; subtracting the negative ascent centres the text vertically.
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            boolean selected = i == index;
            paint.setColor(selected ? Color.parseColor("#00796B") : Color.GRAY);
            paint.setFakeBoldText(selected);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2, baseline, paint);
            if (selected) {
                // Underline: a 6 px bar along the bottom of the selected tab, in the title's
                // colour.
                canvas.drawRect(tabWidth * i, getHeight() - 6, tabWidth * (i + 1), getHeight(), paint);
            }
        }
    }

    /**
     * Called around a tap-driven selection with the tapped title and position. The end call comes
     * after the pager has been asked to switch pages.
     */
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }
}
