// Stand-in for the com.haibin.calendarview library, which no registry serves: a small working calendar widget with the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical holder of a CalendarView; expanded while the view's month grid shows.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** true while the month grid shows, false while the year select covers it */
    public boolean isExpand() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return !((CalendarView) child).isYearSelectShown();
            }
        }
        return true;
    }
}
