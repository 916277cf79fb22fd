/*
 * A horizontal scrolling strip of title tabs tied to a ViewPager. setParams rebuilds the tabs with
 * a fixed width each, and a click on a tab sets the pager's page. When followPage is true, it also
 * listens for page changes. markTab recolours the tabs and scrolls the current one toward the
 * centre, and it runs once at the end of setParams for the pager's current page.
 */
package com.lorrelio.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：一页一个标题，点击标题翻到该页，当前页的标题红色加粗并滚动到可见处。
 */
public class ViewPagerIndicator extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#d81e06");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private LinearLayout tabStrip;
    private int tabWidth;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * visibleCount：屏幕上同时可见的标题数（每个标题占屏宽的 1/visibleCount）；count：标题总数（取前 count 个）；
     * followPage：是否跟随 ViewPager 的翻页标记当前标题并滚动到它。
     */
    public void setParams(int visibleCount, int count, String[] titles, final ViewPager pager, boolean followPage) {
        tabStrip.removeAllViews();
        // Math.max guards against division by zero. For example, a 1080px screen with 4 visible
        // tabs gives each tab 270px.
        tabWidth = getResources().getDisplayMetrics().widthPixels / Math.max(1, visibleCount);
        // A count larger than the titles array is capped at the array's length.
        int n = Math.min(count, titles.length);
        for (int i = 0; i < n; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (followPage) {
            // Each call with followPage adds another listener, and listeners from earlier calls
            // stay registered.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    markTab(position);
                }
            });
        }
        markTab(pager.getCurrentItem());
    }

    /**
     * 标记第 position 个标题，其余恢复灰色，并让它尽量居中可见
     */
    private void markTab(int position) {
        // A position outside the tabs leaves every tab grey and plain.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Before layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: with tabs of 270 and a width of 1080, position 3 gives 810 - 405 = 405, so that
        // tab spans 405..675 on screen. A negative target, such as for position 0, is clamped to
        // the start.
        smoothScrollTo(position * tabWidth - (width - tabWidth) / 2, 0);
    }
}
