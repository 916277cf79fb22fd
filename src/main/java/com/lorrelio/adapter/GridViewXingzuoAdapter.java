/*
 * Supplies cells for a grid of XingZuo entries, each cell a vertical LinearLayout built in code
 * with a name line above a date line. The constructor sets which position starts as selected, and
 * changeState moves it. The selected cell gets red text on a light background and every other cell
 * gets grey text on a transparent one. Recycled cells keep their two TextViews, which getView
 * finds again by child index rather than by id.
 */
package com.lorrelio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.base.DensityUtil;
import com.lorrelio.model.XingZuo;

import java.util.List;

/**
 * 星座选择格子适配器：一格是星座名和日期两行，选中的一格红字浅底。
 */
public class GridViewXingzuoAdapter extends BaseAdapter {
    private Context context;
    private List<XingZuo> list;
    /**
     * Position drawn as selected; a value outside 0..getCount()-1 leaves no cell marked.
     */
    private int selected;

    public GridViewXingzuoAdapter(Context context, List<XingZuo> list, int selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    /**
     * 改变选中的格子并刷新
     */
    public void changeState(int position) {
        selected = position;
        // Redraws every visible cell, so the previously selected cell is repainted plain as well
        // as the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid only passes back cells this method returned, so the cast holds and the name and
        // time views sit at child 0 and child 1.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dip2px(context, 8);
            cell.setPadding(0, pad, 0, pad);
            TextView name = new TextView(context);
            name.setTextSize(15);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            TextView time = new TextView(context);
            time.setTextSize(11);
            time.setGravity(Gravity.CENTER);
            cell.addView(time);
        }
        XingZuo xingZuo = list.get(position);
        TextView name = (TextView) cell.getChildAt(0);
        TextView time = (TextView) cell.getChildAt(1);
        name.setText(xingZuo.getName());
        time.setText(xingZuo.getTime());
        // Both colour branches are applied on every call because a recycled cell may still carry
        // the selected look from another position.
        boolean isSelected = position == selected;
        name.setTextColor(isSelected ? Color.parseColor("#d81e06") : Color.parseColor("#333333"));
        time.setTextColor(isSelected ? Color.parseColor("#d81e06") : Color.parseColor("#999999"));
        cell.setBackgroundColor(isSelected ? Color.parseColor("#FDECEA") : Color.TRANSPARENT);
        return cell;
    }
}
