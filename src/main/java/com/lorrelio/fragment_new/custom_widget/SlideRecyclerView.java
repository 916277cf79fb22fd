/*
 * Lets a list row slide left to uncover its menu by moving the row's own scrollX between 0 and the
 * menu width. onInterceptTouchEvent records the press and the row under it, and takes over the
 * gesture once a move passes the slop horizontally. onTouchEvent then follows the finger and, on
 * release, snaps the row fully open or shut. openItem carries the open row from one touch to the
 * next, so a press on another row closes it first, and closeMenu lets callers shut it from
 * outside.
 */
package com.lorrelio.fragment_new.custom_widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrelio.R;

/**
 * 侧滑菜单列表：向左拖动一行，露出行右端的菜单（id 为 alert_layout 的子 View）；同一时间只开一行。
 */
public class SlideRecyclerView extends RecyclerView {
    private int touchSlop;
    private View openItem;      // 当前打开菜单的行
    private View touchedItem;   // 本次触摸的可侧滑行
    private int menuWidth;      // 本次触摸行的菜单宽度
    private int startScrollX;   // 按下时该行已滑开的距离
    private float downX, downY;
    private boolean dragging;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smallest movement in pixels the system treats as a drag; isHorizontalDrag needs more
        // than this.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = super.onInterceptTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = e.getX();
                downY = e.getY();
                View child = findChildViewUnder(e.getX(), e.getY());
                touchedItem = null;
                menuWidth = 0;
                if (child != null) {
                    View menu = child.findViewById(R.id.alert_layout);
                    // A row without the menu, or whose menu is not laid out yet (width 0), leaves
                    // touchedItem null, so no slide can start on it.
                    if (menu != null && menu.getWidth() > 0) {
                        touchedItem = child;
                        menuWidth = menu.getWidth();
                        // Kept so that dragging an already open row continues from its open
                        // position instead of jumping back to 0.
                        startScrollX = child.getScrollX();
                    }
                }
                // 已有打开的行时，按在别处只负责关闭它，这次触摸不再交给行
                if (openItem != null && openItem != child) {
                    closeMenu();
                    touchedItem = null;
                    // Intercepting the down means the row receives none of this touch, so a press
                    // that only closes a menu never clicks a row.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(e)) {
                    startDrag();
                }
                if (dragging) {
                    return true;
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 行本身不消费按下事件时，拖动从这里开始判断
        if (!dragging && e.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(e)) {
            startDrag();
        }
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: menu 200 px, row open (startScrollX 200), finger 50 px to the right
                // gives 200 + (-50) = 150; the clamp holds every result within 0..200.
                int x = startScrollX + (int) (downX - e.getX());
                touchedItem.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖过菜单宽度的一半就打开，否则收回
                if (touchedItem.getScrollX() > menuWidth / 2) {
                    touchedItem.scrollTo(menuWidth, 0);
                    openItem = touchedItem;
                } else {
                    touchedItem.scrollTo(0, 0);
                    if (openItem == touchedItem) {
                        openItem = null;
                    }
                }
                dragging = false;
                touchedItem = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** 水平移动超过 touch slop 且大于竖直移动，并且列表没有在竖直滚动。 */
    private boolean isHorizontalDrag(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        float dy = Math.abs(e.getY() - downY);
        // Refused while the list itself is being dragged vertically, so a scroll already under way
        // never turns into a slide.
        return touchedItem != null && dx > touchSlop && dx > dy && getScrollState() != SCROLL_STATE_DRAGGING;
    }

    /** 开始侧滑：外层（如 ViewPager）不得再抢走这次拖动。 */
    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 关闭当前打开的菜单
     */
    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }
}
