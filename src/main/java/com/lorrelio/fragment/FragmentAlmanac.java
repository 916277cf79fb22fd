/*
 * Shows today's date details and the almanac for today. onCreateView inflates the layout and
 * initView binds every view, fills the week name, day of month, week-of-year number, lunar text
 * and solar term from one captured time, then calls WeatherRequest.initLaohuangli with the
 * handler. When the handler receives flag_laohuangli_msg, it writes the yi and ji texts, builds
 * the pengzu lines and the per-character lunar date column, and fills the four detail fields. The
 * handler depends on the view fields that initView binds, so the request is made only after they
 * are set.
 */
package com.lorrelio.fragment;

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

public class FragmentAlmanac extends Fragment {

    /**
     * Filled by initCurWeek with one TextView per character of the week-of-year text.
     */
    LinearLayout linear_week_no;
    TextView txttime_week;
    TextView txttime_day;
    TextView txttime_ji;
    TextView txttime_yi;
    TextView txttime_jieqi;
    TextView txttime_nongli;
    TextView txttime_nongliyear;
    TextView txttime_nonglimonth;
    TextView txttime_nongliday;

    TextView txt_today;

    /**
     * Receives the four pengzu lines built in the handler; views are appended, so each accepted
     * message adds four more.
     */
    LinearLayout linear_pengzu;
    TextView txt_taishen;
    TextView txt_chongsha;
    TextView txt_wuxing;
    TextView txt_xingsu;

    /**
     * Receives one TextView per character of the lunar date once parentheses are removed.
     */
    LinearLayout lineartime_month;


    /**
     * Created without a Looper, so this handler runs on the thread that built the fragment. It
     * writes to views, so it must be that main thread. Messages other than flag_laohuangli_msg are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    // Everything here is inside the try with an empty catch, so an exception such
                    // as a null field in the response stops the remaining steps silently; views
                    // already written keep their new text.
                    case WeatherRequest.flag_laohuangli_msg://拿到老黄历回调接口
                        LaohuangliResponse laohuangliResponse = (LaohuangliResponse) msg.obj;
                        txttime_yi.setText(laohuangliResponse.getYi());
                        txttime_ji.setText(laohuangliResponse.getJi());

                        //彭祖百忌有的为空 可能导致角标越界
                        String[] baijiArr = laohuangliResponse.getBaiji().split(" ");
                        // Needs at least two space-separated parts, each longer than four
                        // characters, or only yi and ji are shown and the detail fields and lunar
                        // column stay unfilled. An empty baiji splits into one empty part, so it
                        // fails this test.
                        if (baijiArr.length > 1 && baijiArr[0].length() > 4 && baijiArr[1].length() > 4) {
                            // Splits the first two parts into characters 0–3 and 4–7 (or to the
                            // part's end), giving four lines in order. For example,
                            // "AAAABBBB CCCCDDDD" gives AAAA, BBBB, CCCC, DDDD.
                            String[] pengzuArr = new String[]{baijiArr[0].substring(0, 4), baijiArr[0].substring(4, Math.min(8, baijiArr[0].length())), baijiArr[1].substring(0, 4), baijiArr[1].substring(4, Math.min(8, baijiArr[1].length()))};
                            for (int i = 0; i < pengzuArr.length; i++) {
                                TextView textView = new TextView(getContext());
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                textView.setLayoutParams(layoutParams);
                                textView.setText(pengzuArr[i]);
                                textView.setTextColor(Color.parseColor("#272727"));
                                //设置行距
                                textView.setPadding(0, i % 2 != 0 ? DensityUtil.dip2px(getContext(), 5) : DensityUtil.dip2px(getContext(), 15), 0, 0);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                linear_pengzu.addView(textView);
                            }

                            txt_taishen.setText(laohuangliResponse.getJishen());//吉神宜趋
                            txt_chongsha.setText(laohuangliResponse.getChongsha());//冲煞
                            txt_wuxing.setText(laohuangliResponse.getWuxing());//五行
                            txt_xingsu.setText(laohuangliResponse.getXiongshen());//凶神宜忌


                            //阴历
                            String yinli = laohuangliResponse.getYinli().replace("(", "").replace(")", "");
                            for (int i = 0; i < yinli.length(); i++) {
                                TextView textView = new TextView(getContext());
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                textView.setLayoutParams(layoutParams);
                                textView.setText(String.valueOf(yinli.charAt(i)));
                                //年之后添加上间隙
                                if (i > 1 && '年' == yinli.charAt(i - 1)) {
                                    textView.setPadding(0, 10, 0, 0);
                                }
                                textView.setTextColor(Color.parseColor("#272727"));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                                lineartime_month.addView(textView);
                            }


                        }
                        break;
                }
            } catch (
                    Exception e) {
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs and returns null on any inflate or init failure, so the fragment shows no view.
        try {
            // attachToRoot is false because the fragment machinery attaches the returned view to
            // the container itself.
            View view = inflater.inflate(R.layout.activity_timedetail, container, false);
            initView(view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView(View view) {
        // A single captured time feeds the week, day, full date and solar term, so these fields
        // cannot disagree if the day rolls over during setup.
        Date curDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        //周
        txttime_week = view.findViewById(R.id.txttime_week);
        linear_week_no = view.findViewById(R.id.linear_week_no);
        txttime_week.setText(DateUtils.getWeekOfDate3(curDate));
        initCurWeek(curDate);
        //天
        txttime_day = view.findViewById(R.id.txttime_day);
        // Calendar.DATE is the day of the month, so the 7th shows "7".
        txttime_day.setText(String.valueOf(calendar.get(Calendar.DATE)));
        //宜忌
        txttime_ji = view.findViewById(R.id.txttime_ji);
        txttime_yi = view.findViewById(R.id.txttime_yi);
        //农历
        txttime_jieqi = view.findViewById(R.id.txttime_jieqi);
        txttime_nongli = view.findViewById(R.id.txttime_nongli);
        txttime_nongliyear = view.findViewById(R.id.txttime_nongliyear);
        txttime_nonglimonth = view.findViewById(R.id.txttime_nonglimonth);
        txttime_nongliday = view.findViewById(R.id.txttime_nongliday);

        //宜忌下的老黄历
        linear_pengzu = view.findViewById(R.id.linear_pengzu);
        txt_taishen = view.findViewById(R.id.txt_taishen);
        txt_chongsha = view.findViewById(R.id.txt_chongsha);
        txt_wuxing = view.findViewById(R.id.txt_wuxing);
        txt_xingsu = view.findViewById(R.id.txt_xingsu);

        //今日详情
        txt_today = view.findViewById(R.id.txt_today);
        lineartime_month = view.findViewById(R.id.lineartime_month);

        //加载详细日期
        String today = DateUtils.dateFormatyyyyMMdd_ch.format(curDate);
        txt_today.setText(today + " 星期" + DateUtils.getWeekOfDate3(curDate));

        txttime_nongli.setText(Lunar.getCurLunarStr2());
        // Built from the same calendar as the day field, so the solar term matches the displayed
        // date.
        SolarTermsUtil solarTermsUtil=new SolarTermsUtil(calendar);
        String str=solarTermsUtil.getSolartermsName();

        txttime_jieqi.setText(str);
        // Made last, after every field the handler writes to has been bound.
        WeatherRequest.initLaohuangli(handler, getContext());

    }

    /**
     * Computes the week-of-year number with weeks starting on Monday and shows it one character
     * per TextView.
     */
    private void initCurWeek(Date date) {
        //创建对象
        Calendar calendar = Calendar.getInstance();
        //设置起始时间
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //给定时间
        calendar.setTime(date);
        // The week number is turned into a decimal string before DateUtils.toChinese; each
        // character of the result is then added as its own view in the loop below.
        String str = DateUtils.toChinese(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));

        for (int i = 0; i < str.length(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(str.charAt(i)));
            textView.setTextColor(Color.parseColor("#272727"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            linear_week_no.addView(textView);
        }
    }

}
