// Stand-in for the com.haibin.calendarview library, which no registry serves: a small working calendar widget with the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar widget: a grid of days (weeks from Sunday) with today, the picked day and the
 * marked days shown, "<" ">" to step months, and a year select of twelve months over the grid.
 */
public class CalendarView extends FrameLayout {

    /**
     * Colours, text sizes and row heights are fixed in this stub, and the AttributeSet only goes
     * to FrameLayout. The library's CalendarView reads these from its XML attributes.
     */
    private static final int RED = 0xFFD81E06;
    private static final int PALE_RED = 0xFFFFE0DC;
    private static final int GREY = 0xFF999999;
    private static final int TEXT = 0xFF333333;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout monthPanel;
    private final LinearLayout yearPanel;
    private final TextView[] dayCells = new TextView[42];
    private final TextView[] monthCells = new TextView[12];
    private final TextView yearText;

    private int shownYear;
    private int shownMonth;
    private int yearPanelYear;
    private Calendar selected;
    private final Map<Calendar, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 月视图：切换行、星期行、6 行日期
        monthPanel = new LinearLayout(context);
        monthPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nav = row(32);
        nav.addView(button("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        }));
        nav.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        nav.addView(button(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        }));
        monthPanel.addView(nav);
        LinearLayout header = row(24);
        for (String w : WEEK) {
            TextView t = cell(w, 12);
            t.setTextColor(GREY);
            header.addView(t);
        }
        monthPanel.addView(header);
        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(40);
            for (int c = 0; c < 7; c++) {
                final TextView t = cell("", 15);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object day = v.getTag();
                        if (day != null) {
                            selected = new Calendar(shownYear, shownMonth, (Integer) day);
                            render();
                            notifySelect(selected, true);
                        }
                    }
                });
                dayCells[r * 7 + c] = t;
                week.addView(t);
            }
            monthPanel.addView(week);
        }
        addView(monthPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 年视图：年份切换行 + 4x3 月份
        yearPanel = new LinearLayout(context);
        yearPanel.setOrientation(LinearLayout.VERTICAL);
        yearPanel.setBackgroundColor(Color.WHITE);
        yearPanel.setClickable(true);
        LinearLayout yearNav = row(32);
        yearNav.addView(button("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepYear(-1);
            }
        }));
        yearText = cell("", 16);
        yearNav.addView(yearText);
        yearNav.addView(button(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepYear(1);
            }
        }));
        yearPanel.addView(yearNav);
        for (int r = 0; r < 4; r++) {
            LinearLayout months = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final int month = r * 3 + c + 1;
                TextView t = cell(month + "月", 16);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearPanel.setVisibility(GONE);
                        monthPanel.setVisibility(VISIBLE);
                        showMonth(yearPanelYear, month);
                    }
                });
                monthCells[month - 1] = t;
                months.addView(t);
            }
            yearPanel.addView(months, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        yearPanel.setVisibility(GONE);
        addView(yearPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 初次显示：本月，选中今天（不回调）
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** 回到今天所在月份并选中今天 */
    public void scrollToCurrent() {
        yearPanel.setVisibility(GONE);
        monthPanel.setVisibility(VISIBLE);
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
        notifySelect(selected, false);
    }

    /** 在月视图上显示该年的 12 个月 */
    public void showYearSelectLayout(int year) {
        yearPanelYear = year;
        renderYear();
        yearPanel.setVisibility(VISIBLE);
        monthPanel.setVisibility(INVISIBLE);
    }

    /** 关闭年视图，并再报一次选中的日子（标题随之恢复） */
    public void closeYearSelectLayout() {
        if (!isYearSelectShown()) {
            return;
        }
        yearPanel.setVisibility(GONE);
        monthPanel.setVisibility(VISIBLE);
        notifySelect(selected, false);
    }

    /** 标记 map 中的日子（空 map 清除标记） */
    public void setSchemeDate(Map<String, Calendar> map) {
        // This stub ignores the map keys and marks each day by the date of the value. The library
        // looks marks up by the key string.
        schemes.clear();
        for (Calendar c : map.values()) {
            schemes.put(c, c);
        }
        render();
    }

    boolean isYearSelectShown() {
        return yearPanel.getVisibility() == VISIBLE;
    }

    /** 显示某月：今天所在月选中今天，否则选中 1 号 */
    private void showMonth(int year, int month) {
        Calendar now = today();
        shownYear = year;
        shownMonth = month;
        selected = (now.getYear() == year && now.getMonth() == month) ? now : new Calendar(year, month, 1);
        render();
        notifySelect(selected, false);
    }

    private void moveMonth(int delta) {
        int index = shownYear * 12 + shownMonth - 1 + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void stepYear(int delta) {
        yearPanelYear += delta;
        renderYear();
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(yearPanelYear);
        }
    }

    private void notifySelect(Calendar day, boolean isClick) {
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // Weeks always start on Sunday in this stub. The library lets a layout attribute make
        // Sunday, Monday or Saturday the first column.
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        Calendar now = today();
        for (int i = 0; i < dayCells.length; i++) {
            TextView t = dayCells[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                // 其他月份的格子留空
                t.setTag(null);
                t.setText("");
                t.setClickable(false);
                t.setBackground(null);
                continue;
            }
            Calendar day = new Calendar(shownYear, shownMonth, d);
            boolean isToday = day.equals(now);
            boolean isSelected = day.equals(selected);
            t.setTag(d);
            t.setClickable(true);
            t.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
            t.setTextColor(isToday && isSelected ? Color.WHITE : isToday ? RED : TEXT);
            t.setBackground(isSelected ? rounded(isToday ? RED : PALE_RED) : null);
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(d));
            Calendar mark = schemes.get(day);
            if (mark != null) {
                String s = mark.getScheme() == null || mark.getScheme().isEmpty() ? "•" : mark.getScheme();
                int start = text.length() + 1;
                text.append('\n').append(s);
                text.setSpan(new RelativeSizeSpan(0.6f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(mark.getSchemeColor()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            t.setText(text);
        }
    }

    private void renderYear() {
        yearText.setText(yearPanelYear + "年");
        Calendar now = today();
        for (int m = 1; m <= 12; m++) {
            monthCells[m - 1].setTextColor(now.getYear() == yearPanelYear && now.getMonth() == m ? RED : TEXT);
        }
    }

    private static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout row(int heightDp) {
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(heightDp)));
        return row;
    }

    private TextView cell(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(sp);
        t.setTextColor(TEXT);
        t.setText(text);
        return t;
    }

    private TextView button(String text, OnClickListener l) {
        TextView t = cell(text, 18);
        t.setLayoutParams(new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        t.setTextColor(GREY);
        t.setOnClickListener(l);
        return t;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(dp(6));
        return g;
    }

    /** Told when a day is picked (isClick true for a tap) or shown by the view itself. */
    public interface OnCalendarSelectListener {
        /**
         * This stub has no minimum or maximum date, so it never calls this. The library calls it
         * when a tapped day lies outside the allowed range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Told of each year step in the year select. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
