// Stand-in for the com.bigkoo.pickerview library (Android-PickerView), which no registry serves: a time picker that hands on to the platform's date and time dialogs.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date-and-time picker: DatePickerDialog, then TimePickerDialog when hours or minutes are asked
 * for; the picked Date goes to OnTimeSelectListener.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
    }

    /** 设置初始时间 */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    /** 先选日期；要时、分时再选时间 */
    public void show() {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar picked = (Calendar) date.clone();
                picked.set(year, month, dayOfMonth);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (!type[3] && !type[4]) {
                    listener.onTimeSelect(picked.getTime(), null);
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        listener.onTimeSelect(picked.getTime(), null);
                    }
                }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Builds a TimePickerView for a context and a listener. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 年、月、日、时、分、秒 是否选择 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /** Receives the picked time. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
