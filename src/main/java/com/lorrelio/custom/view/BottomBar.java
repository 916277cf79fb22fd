/*
 * A horizontal tab bar that swaps fragments inside a host container. Callers chain setContainer,
 * optionally setTitleBeforeAndAfterColor, and one addItem per tab, then call build. build lays out
 * one equal-width tab per item and selects the first. select runs one FragmentTransaction that
 * adds the chosen fragment on first use, tagged by index and class, or shows it, hides every other
 * existing fragment, and switches the icons and title colours. Hidden fragments stay added, so
 * they keep their state between switches. The view's context must be a FragmentActivity.
 */
package com.lorrelio.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.base.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每一项一个标签（图标在上、标题在下），点击后在容器里显示该项的 Fragment。
 */
public class BottomBar extends LinearLayout {
    /**
     * Must be set before build, because select adds fragments into this container; the default is
     * 0.
     */
    private int containerId;
    private int titleColorBefore = Color.BLACK;
    private int titleColorAfter = Color.RED;
    /**
     * items, fragments, icons and titles are parallel lists indexed by tab position; addItem grows
     * items, and build refills the other three to match it.
     */
    private List<Item> items = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<ImageView> icons = new ArrayList<>();
    private List<TextView> titles = new ArrayList<>();

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * Colours use Color.parseColor format, such as #RRGGBB; unparseable text throws
     * IllegalArgumentException.
     */
    public BottomBar setTitleBeforeAndAfterColor(String before, String after) {
        titleColorBefore = Color.parseColor(before);
        titleColorAfter = Color.parseColor(after);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconBefore, int iconAfter) {
        items.add(new Item(fragmentClass, title, iconBefore, iconAfter));
        return this;
    }

    /**
     * 按已加入的项生成标签，并显示第一项
     */
    public void build() {
        // Clearing first lets build run again without duplicating tabs or leaving stale entries in
        // the lists.
        removeAllViews();
        fragments.clear();
        icons.clear();
        titles.clear();
        FragmentManager fm = getFragmentManager();
        int iconSize = DensityUtil.dip2px(getContext(), 24);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, DensityUtil.dip2px(getContext(), 4), 0, DensityUtil.dip2px(getContext(), 4));

            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);

            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 splits the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
            // 界面重建时 FragmentManager 已恢复的 Fragment 直接沿用
            fragments.add(fm.findFragmentByTag(tagOf(i)));
        }
        // With no items, nothing is selected and no transaction is started.
        if (!items.isEmpty()) {
            select(0);
        }
    }

    /**
     * 显示第 index 项的 Fragment（首次创建并加入），隐藏其他项，并切换标签的图标和标题颜色
     */
    private void select(int index) {
        // All shows, hides and adds go into one transaction so the switch applies as a whole.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment == null) {
                    fragment = newFragment(items.get(i).fragmentClass);
                    fragments.set(i, fragment);
                    transaction.add(containerId, fragment, tagOf(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            Item item = items.get(i);
            icons.get(i).setImageResource(i == index ? item.iconAfter : item.iconBefore);
            titles.get(i).setTextColor(i == index ? titleColorAfter : titleColorBefore);
        }
        // commit runs later on the main thread, and it throws IllegalStateException if the
        // activity has already saved its state.
        transaction.commit();
    }

    private FragmentManager getFragmentManager() {
        // A context that is not a FragmentActivity fails this cast with ClassCastException.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    private Fragment newFragment(Class<? extends Fragment> fragmentClass) {
        try {
            // Needs an accessible no-argument constructor; failures are rethrown unchecked with
            // the class name.
            return fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("无法创建 " + fragmentClass.getName(), e);
        }
    }

    private String tagOf(int index) {
        // Includes the index and the class name, so a restored fragment is reused only if the same
        // class sits at the same tab position.
        return "BottomBar:" + index + ":" + items.get(index).fragmentClass.getName();
    }


    /** 一个标签项 */
    private static class Item {
        final Class<? extends Fragment> fragmentClass;
        final String title;
        final int iconBefore;
        final int iconAfter;

        Item(Class<? extends Fragment> fragmentClass, String title, int iconBefore, int iconAfter) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.iconBefore = iconBefore;
            this.iconAfter = iconAfter;
        }
    }
}
