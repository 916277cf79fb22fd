/*
 * Binds TX reminders to tx_item_layout rows, all derived from the millisecond timestamp in
 * getTime: the time as HH:mm, the date as MM月dd日 followed by a weekday label, and the content.
 * Each row's switch reflects the reminder's check flag. Toggling it updates the bean and then
 * rewrites that reminder's full row in the tx table through SQLHelper and DataBaseUtil, keyed by
 * bean id. The Context is kept so the listener can open the database long after construction.
 */
package com.lorrelio.fragment_new.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.bean.TX;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TX_Adapter extends BaseRecyclerViewAdapter<TX> {
    private Context context;
    private OnDeleteClickLister mDeleteClickListener;
    SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日");
    /**
     * getTime is read as epoch milliseconds; e.g. a reminder at 09:05 on 7 March shows 09:05 and
     * 03月07日.
     */
    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

    public TX_Adapter(Context context, List<TX> data) {
        super(context, data, R.layout.tx_item_layout);
        this.context = context;
    }

    @Override
    protected void onBindData(final RecyclerViewHolder holder, final TX bean, final int position) {

        SwitchCompat check = (SwitchCompat) holder.getView(R.id.tx_item_switch);
        // A recycled row's listener still holds its earlier bean: drop it before setting the state.
        check.setOnCheckedChangeListener(null);
        check.setChecked(bean.isCheck());


        // The whole record is written back, not just the flag, so every listed column is
        // overwritten with the bean's current values; tx_check is stored as the string true or
        // false.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setCheck(isChecked);
                System.out.println(bean.toString());
                ContentValues contentValues = new ContentValues();
                contentValues.put("tx_content",bean.getContent());
                contentValues.put("tx_location",bean.getLocation());
                contentValues.put("tx_remark",bean.getRemark());
                contentValues.put("tx_time",bean.getTime());
                contentValues.put("tx_check",String.valueOf(bean.isCheck()));
                contentValues.put("tx_ring_name",bean.getRingtoneName());
                contentValues.put("tx_ring_path",bean.getRingtonePath());

                SQLHelper sqlHelper = new SQLHelper(context);
                DataBaseUtil dataBaseUtil = new DataBaseUtil(sqlHelper);
                // A fresh helper is created on each toggle; a false result is only left unlogged,
                // and the bean keeps its new state either way.
                boolean updateData = dataBaseUtil.updateData("tx", contentValues, bean.getId());

                if (updateData){
                    System.out.println(bean.getId()+"-提醒更新成功"+bean.isCheck());
                }
            }
        });




        ((TextView) holder.getView(R.id.tx_item_time)).setText(formatTime.format(new Date(bean.getTime())));
        ((TextView) holder.getView(R.id.tx_item_content)).setText(bean.getContent());
        ((TextView) holder.getView(R.id.tx_item_day)).setText(formatDay.format(new Date(bean.getTime())) + " " + getWeekOfDate(new Date(bean.getTime())));

    }


    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    public interface OnDeleteClickLister{
        void onDeleteClick(View v, int position);
    }

    /**
     * Sunday-first lookup: DAY_OF_WEEK 1..7 minus 1 gives index 0..6, e.g. Saturday 7 gives 6, 周六.
     */
    public String  getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

}
