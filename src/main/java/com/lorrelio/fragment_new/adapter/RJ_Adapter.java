/*
 * Binds Note items to rj_item_layout rows, showing the day, year.month, a weekday label derived
 * from the note's date, the content, and the time plus location. Each row's delete and alert views
 * carry the row position in their tags. Both report clicks through the one OnDeleteClickLister set
 * with setOnDeleteClickListener, passing the clicked view so the listener can tell which fired.
 * getWeekOfDate maps the parsed date onto a Sunday-first label array.
 */
package com.lorrelio.fragment_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.bean.Note;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RJ_Adapter extends BaseRecyclerViewAdapter<Note> {
    private OnDeleteClickLister mDeleteClickListener;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

    public RJ_Adapter(Context context, List<Note> data) {
        super(context, data, R.layout.rj_item_layout);
    }

    @Override
    protected void onBindData(final RecyclerViewHolder holder, final Note bean, final int position) {

        View operation = holder.getView(R.id.alert_layout);

        TextView delete = (TextView)operation.findViewById(R.id.tv_delete);
        // The tag is refreshed on every bind, but the click listener below is attached only once
        // per view. The listener reads the tag at click time, so a recycled row reports its
        // current position, not the one it was first bound with.
        delete.setTag(position);

        TextView alert = (TextView)operation.findViewById(R.id.tv_alert);
        alert.setTag(position);
        if (!delete.hasOnClickListeners()) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v, (int) v.getTag());
                    }
                }
            });
        }
        if (!alert.hasOnClickListeners()) {
            alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v, (int)v.getTag());
                    }
                }
            });
        }

        // 获取日期格式

        String date = bean.getYear()+"-"+bean.getMonth()+"-"+bean.getDay();

        // The date string is built without zero padding, e.g. year 2020, month 3, day 7 gives
        // 2020-3-7, which the pattern still parses. On a ParseException the weekday view is left
        // unset.
        try {
            Date parse = dateFormat.parse(date);
            ((TextView)holder.getView(R.id.rj_tv_week_item)).setText(""+getWeekOfDate(parse));

        } catch (ParseException e) {
            // 日期无法解析时不显示星期
        }



        ((TextView)holder.getView(R.id.rj_tv_day_item)).setText(""+bean.getDay());
        ((TextView)holder.getView(R.id.rj_tv_year_item)).setText(bean.getYear()+"."+bean.getMonth());
        ((TextView)holder.getView(R.id.rj_tv_content_item)).setText(""+bean.getContent());

        // A null location shows the time alone; otherwise time and location are joined by one
        // space.
        if (bean.getLocation() != null){
            ((TextView)holder.getView(R.id.rj_tv_time_location_item)).setText(bean.getTime()+" "+bean.getLocation());
        }
        else {
            ((TextView)holder.getView(R.id.rj_tv_time_location_item)).setText(bean.getTime());
        }

    }


    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    public interface OnDeleteClickLister{
        void onDeleteClick(View v, int position);
    }

   public String  getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
        // directly; e.g. a Wednesday gives 4 - 1 = 3, 周三.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

}
