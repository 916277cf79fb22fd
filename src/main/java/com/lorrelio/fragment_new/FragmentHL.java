/*
 * Shows one day's almanac page for the current date. initView binds every field first, fills the
 * locally computed parts (day of month, weekday, week number, lunar string, solar term) and then
 * starts the almanac request, so the fields are set before any reply can reach them. The reply
 * comes back as a Message to handler, which writes the response into the same fields and adds
 * generated TextViews to the pengzu and month containers. The Handler is created with the fragment
 * and uses the Looper of the thread that creates it.
 */
package com.lorrelio.fragment_new;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.base.DateUtils;
import com.lorrelio.base.DensityUtil;
import com.lorrelio.base.Lunar;
import com.lorrelio.base.SolarTermsUtil;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.response.LaohuangliResponse;

import java.util.Calendar;
import java.util.Date;

public class FragmentHL extends Fragment {
    /**
     * Set in initView and written again later by handler when the almanac reply arrives.
     */
    TextView txttime_day, txttime_week,txttime_ji, txttime_yi, txt_taishen, txt_chongsha, txt_wuxing, txt_today, txt_xingsu, txttime_jieqi, txttime_nongli, txttime_nongliyear, txttime_nonglimonth, txttime_nongliday;
    LinearLayout linear_pengzu, linear_week_no, lineartime_month;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflating or binding throws, the exception is dropped and null is returned, so the
        // fragment shows no view.
        try {
            //绑定布局
            View view = inflater.inflate(R.layout.activity_timedetail, container, false);
            //调用自己写的方法，把view传入
            initView(view);
            return view;
        } catch (Exception e) {
        }
        return null;
    }

    private void initView(View view) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // This one calendar supplies both the day of month and the solar term below.
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);

        txttime_week = view.findViewById(R.id.txttime_week);
        linear_week_no = view.findViewById(R.id.linear_week_no);
        txttime_week.setText(DateUtils.getWeekOfDate3(curDate));
        // Must run after linear_week_no is bound just above, because initCurWeek adds its
        // TextViews to it.
        initCurWeek(curDate);

        txttime_day = view.findViewById(R.id.txttime_day);
        txttime_day.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        //忌
        txttime_ji = view.findViewById(R.id.txttime_ji);

        //宜
        txttime_yi = view.findViewById(R.id.txttime_yi);

        //节气
        txttime_jieqi = view.findViewById(R.id.txttime_jieqi);

        //农历
        txttime_nongli = view.findViewById(R.id.txttime_nongli);
        //农历年
        txttime_nongliyear = view.findViewById(R.id.txttime_nongliyear);

        //农历月
        txttime_nonglimonth = view.findViewById(R.id.txttime_nonglimonth);

        //农历哪天
        txttime_nongliday = view.findViewById(R.id.txttime_nongliday);

        //彭祖忌
        linear_pengzu = view.findViewById(R.id.linear_pengzu);

        //今日胎神
        txt_taishen = view.findViewById(R.id.txt_taishen);

        //今天冲啥
        txt_chongsha = view.findViewById(R.id.txt_chongsha);

        //今日五行
        txt_wuxing = view.findViewById(R.id.txt_wuxing);

        //今日凶神
        txt_xingsu = view.findViewById(R.id.txt_xingsu);

        //今日日期
        txt_today = view.findViewById(R.id.txt_today);

        //最下面月历
        lineartime_month = view.findViewById(R.id.lineartime_month);

        // The date text is the DateUtils Chinese date format followed by "星期" and the weekday from
        // getWeekOfDate3.
        String today = DateUtils.dateFormatyyyyMMdd_ch.format(curDate);
        txt_today.setText(today + " 星期" + DateUtils.getWeekOfDate3(curDate));
        txttime_nongli.setText(Lunar.getCurLunarStr2());
        // Built from the same calendar as the day field, so the solar term matches the day shown.
        SolarTermsUtil STUtil = new SolarTermsUtil(c);
        String solatTerm = STUtil.getSolartermsName();
        txttime_jieqi.setText(solatTerm);

        // Called last, after every field the handler writes has been bound.
        initLaohuangli();
    }

    /**
     * 获取每日老黄历
     */
    private void initLaohuangli() {
        // The reply is handled in handler, which reads msg.obj as a LaohuangliResponse when
        // msg.what is flag_laohuangli_msg.
        WeatherRequest.initLaohuangli(handler, getContext());
    }

    /**
     * Only flag_laohuangli_msg is read, and its obj is cast to LaohuangliResponse. Any exception
     * inside is swallowed, which can leave the fields partly filled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WeatherRequest.flag_laohuangli_msg:
                        LaohuangliResponse hlResponse = (LaohuangliResponse) msg.obj;
                        txttime_yi.setText(hlResponse.getYi());
                        txttime_ji.setText(hlResponse.getJi());
                        String[] baijiArr = hlResponse.getBaiji().split(" ");
                        // Needs two space-separated words longer than four chars. Each word is cut
                        // into its first four and next four (or fewer) chars, so "ABCDEFGH IJKLMNOP" gives
                        // ABCD, EFGH, IJKL, MNOP. Otherwise nothing below is set, including
                        // taishen and the month column.
                        if (baijiArr.length > 1 && baijiArr[0].length() > 4 && baijiArr[1].length() > 4) {
                            // A word of exactly five chars still passes the check and yields a
                            // one-char second piece, since the end index is capped at the word
                            // length.
                            String[] pengzu = new String[]{baijiArr[0].substring(0, 4), baijiArr[0].substring(4, Math.min(8, baijiArr[0].length())), baijiArr[1].substring(0, 4), baijiArr[1].substring(4, Math.min(8, baijiArr[1].length()))};
                            //添加彭祖忌
                            for (int i = 0; i < pengzu.length; i++) {
                                TextView tv = new TextView(getContext());
                                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv.setText(pengzu[i]);
                                tv.setTextColor(Color.parseColor("#272727"));
                                // Odd indices, the second half of each word, get 5dp top padding
                                // and even indices get 15dp, so for indices 0 to 3 the padding is
                                // 15, 5, 15, 5 and the two halves of a word sit closer together
                                // than the two words.
                                tv.setPadding(0, i % 2 != 0 ? DensityUtil.dip2px(getContext(),5) : DensityUtil.dip2px(getContext(),15), 0, 0);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                linear_pengzu.addView(tv);
                            }

                            txt_taishen.setText(hlResponse.getJishen());
                            txt_chongsha.setText(hlResponse.getChongsha());
                            txt_wuxing.setText(hlResponse.getWuxing());
                            txt_xingsu.setText(hlResponse.getXiongshen());

                            // With the brackets removed, each remaining char becomes its own
                            // TextView in lineartime_month.
                            String yinli = hlResponse.getYinli().replace("(", "").replace(")", "");
                            for (int i = 0; i < yinli.length(); i++) {
                                TextView tv = new TextView(getContext());
                                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv.setText(String.valueOf(yinli.charAt(i)));
                                // Marks the char right after '年' with extra top padding; for
                                // "甲子年五月" only index 3 ('五') is padded. Because of i > 1, a '年' at
                                // index 0 never pads index 1.
                                if (i > 1 && '年' == yinli.charAt(i - 1)) {
                                    // The 10 here is in raw pixels, with no dip2px conversion,
                                    // unlike the pengzu padding.
                                    tv.setPadding(0, 10, 0, 0);
                                }
                                tv.setTextColor(Color.parseColor("#272727"));
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                                lineartime_month.addView(tv);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 初始化当前周数
     */
    private void initCurWeek(Date date) {
        // A separate Calendar is used so that setting Monday as the first day changes only this
        // week count.
        Calendar c = Calendar.getInstance();
        // WEEK_OF_YEAR depends on the first day of the week, so this must be set before the value
        // is read.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // The week number goes to DateUtils.toChinese as a decimal string, and each char of the
        // result is shown as a separate TextView.
        String week_no = DateUtils.toChinese(String.valueOf(c.get(Calendar.WEEK_OF_YEAR)));
        for (int i = 0; i < week_no.length(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(week_no.charAt(i)));
            tv.setTextColor(Color.parseColor("#272727"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linear_week_no.addView(tv);
        }
    }
}
