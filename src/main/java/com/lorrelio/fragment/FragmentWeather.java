/*
 * Shows the weather for AppContext.cityName. onCreateView inflates the layout, binds the views in
 * initView and then calls WeatherRequest.initWeather with the handler, which later receives the
 * results as Messages. The handler fills today's fields, chooses the background and the forecast
 * icons by matching substrings against the keyword arrays, and rebuilds the forecast rows in code.
 * The broadcast receiver repeats the same request with the current city name. initWenduZhexian
 * fills a line chart from fixed sample arrays and shows a toast on each click.
 */
package com.lorrelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.DateUtils;
import com.lorrelio.base.DensityUtil;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.custom.view.LineView;
import com.lorrelio.model.BrokenLineDimension;
import com.lorrelio.model.BrokenLineTrendData;
import com.lorrelio.model.WeatherInfo;
import com.lorrelio.response.WeatherFutureResponse;
import com.lorrelio.response.WeatherResponse;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FragmentWeather extends Fragment {

    /**
     * X-axis labels for the chart in initWenduZhexian. They are paired by index with mScoreArr, so
     * both arrays must keep the same length (five each).
     */
    private String[] mDefaultHorizontalText = {"14","15","16","17","18"};
    /**
     * Sample values for the chart. They are used both as the single line's data and as the Y-scale
     * values.
     */
    private Double[] mScoreArr = {20d, 25d, 30d, 10d, 40d};
    private TextView txtcal_area;
    private TextView txtcal_city;
    private TextView txtcal_fengli;
    private TextView txtcal_shidu;
    private TextView txtcal_weather;
    private TextView txtcal_week_day;
    private TextView txtcal_wendu;
    private TextView txtcal_wendurange;
    private TextView txtcal_year;
    private TextView txtcal_kongqi;
    private TextView yi_chuxing;
    private TextView yi_xiche;
    private TextView yi_yundong;
    private TextView yi_lvxing;
    private TextView yi_ziwaixian;
    private TextView yi_waitao;
    private ImageView imgcal_aftertom_icon;
    private ImageView imgcal_tom_icon;
    private ImageView imgcal_today_icon;
    private LinearLayout linear_weather_list;
    private ScrollView scrollView_weather;

    /**
     * Paired by index with weather_bg_keywords, and both have eight entries, so any insertion must
     * be made at the same position in both arrays.
     */
    private int[] weather_bg_img = {R.drawable.wt_duoyun, R.drawable.wt_xiayue, R.drawable.wt_wumai
            , R.drawable.wt_qing, R.drawable.wt_heiye, R.drawable.wt_leiyu
            , R.drawable.wt_xiayu, R.drawable.wt_shachenbao};
    /**
     * Paired by index with weather_icon_keywords, 13 entries each. Index 0 (晴) is also the
     * fallback icon in getWeatherIcon.
     */
    private int[] weather_icon_res = {R.drawable.wticon_qing, R.drawable.wticon_leiyu, R.drawable.wticon_shachenbao
            , R.drawable.wticon_yejianduoyun, R.drawable.wticon_yejianguafeng, R.drawable.wticon_yejianxiaxue
            , R.drawable.wticon_yejianxiayu, R.drawable.wticon_duoyun, R.drawable.wticon_guafeng
            , R.drawable.wticon_leidian, R.drawable.wticon_xiaxue, R.drawable.wticon_xiayu, R.drawable.wticon_yintian};
    /**
     * Matching goes in array order and takes the first keyword found anywhere in the text, so the
     * longer keys must come before their parts: 雷雨 before 雷 and 雨, and 夜间多云 before 多云. For
     * example, 多云转晴 matches 晴 at index 0 before 多云 at index 7, so it gets the clear-sky icon.
     */
    private String[] weather_icon_keywords = {"晴", "雷雨", "沙尘暴", "夜间多云"
            , "夜间刮风", "夜间下雪", "夜间下雨", "多云", "风", "雷", "雪", "雨", "阴天"};
    /**
     * Order decides ties here too: 雷雨 (index 5) is tested before 雨 (index 6), so a thunderstorm
     * text gets its own image. 雷阵雨 does not contain 雷雨, so it falls through to 雨.
     */
    private String[] weather_bg_keywords = {"多云", "雪", "霾", "晴", "黑夜", "雷雨", "雨", "沙尘暴"};
    /**
     * Pixel sizes computed in onCreateView from dp. dp10 is the vertical padding of each forecast
     * row.
     */
    private int dp10 = 0;
    private int dp15 = 0;

    /**
     * The no-arg Handler binds to the looper of the thread that builds the fragment, so all view
     * updates below run there. flag_today_weather_msg carries a WeatherResponse, flag_kongqi_msg an
     * air-quality string and flag_tip_msg a toast message. Other codes are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception, such as a missing today or sk section, is only logged. Fields set
            // before the failure keep their new text, and the rest keep the old text.
            try {
                switch (msg.what) {
                    case WeatherRequest.flag_today_weather_msg:
                        WeatherResponse weatherResponse = (WeatherResponse) msg.obj;
                        // Entries 0 to 2 are compared by exact string equality with each forecast
                        // date to label today, tomorrow and the day after. Any other date is shown
                        // as a weekday.
                        String[] futureDate = DateUtils.getTomorrowAfter();

                        // By day the background follows the weather text. At night
                        // (DateUtils.isHeiye) it is always the night image.
                        if (!DateUtils.isHeiye(new Date())) {
                            // 根据天气设置背景
                            for (int i = 0; i < weather_bg_keywords.length; i++) {
                                // The first keyword contained in today's weather text picks the
                                // image. If none matches, the background set by an earlier
                                // response stays.
                                if (weatherResponse.getToday().getWeather().indexOf(weather_bg_keywords[i]) != -1) {
                                    scrollView_weather.setBackgroundResource(weather_bg_img[i]);
                                    break;
                                }
                            }
                        } else {
                            // 黑夜背景
                            scrollView_weather.setBackgroundResource(R.drawable.wt_heiye);
                        }

                        // The whole forecast list is built before any view is touched, so a
                        // failure in getFuture leaves every field unchanged.
                        List<WeatherInfo> weatherInfos = new ArrayList<>();
                        for (WeatherFutureResponse weatherFutureResponse : weatherResponse.getFuture()) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            String day = "";
                            if (weatherFutureResponse.getDate().equals(futureDate[0])) {
                                day = "今天";
                            } else if (weatherFutureResponse.getDate().equals(futureDate[1])) {
                                day = "明天";
                            } else if (weatherFutureResponse.getDate().equals(futureDate[2])) {
                                day = "后天";
                            } else {
                                try {
                                    // If parsing fails, day stays empty and that row shows no
                                    // label.
                                    day = DateUtils.getWeekOfDate(DateUtils.dateFormatyyyyMMdd.parse(weatherFutureResponse.getDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            weatherInfo.setDay(day);
                            weatherInfo.setTemp(getTemp(weatherFutureResponse.getTemperature()));
                            weatherInfo.setWeather(weatherFutureResponse.getWeather());
                            weatherInfo.setWeatherIcon(getWeatherIcon(weatherFutureResponse.getWeather()));
                            weatherInfos.add(weatherInfo);
                        }

                        //地址
                        txtcal_area.setText(AppContext.area);
                        //城市
                        txtcal_city.setText(weatherResponse.getToday().getCity());
                        //风力
                        txtcal_fengli.setText(weatherResponse.getSk().getWind_strength());
                        //湿度
                        txtcal_shidu.setText(weatherResponse.getSk().getHumidity());
                        //天气
                        txtcal_weather.setText(weatherResponse.getToday().getWeather());
                        //温度范围
                        String temp = weatherResponse.getToday().getTemperature();
                        // The ℃ signs are stripped and one is appended, so "20℃~28℃" is shown as
                        // "20~28℃".
                        temp = temp.replace("℃","");
                        txtcal_wendurange.setText(temp + "℃");
                        //温度
                        txtcal_wendu.setText(weatherResponse.getSk().getTemp());

                        // 建议
                        yi_chuxing.setText(weatherResponse.getToday().getComfort_index() + "出行");
                        yi_lvxing.setText(weatherResponse.getToday().getTravel_index() + "旅行");
                        yi_waitao.setText(weatherResponse.getToday().getDressing_advice());
                        // 低, 中 and 高 are tested in that order and map to short phrases. For
                        // example, 中等 becomes 适中 and is shown as 紫外线适中. Text with none of them is
                        // shown unchanged.
                        String ziwaixian = weatherResponse.getToday().getUv_index();
                        if (ziwaixian.indexOf("低") != -1) {
                            ziwaixian = "较弱";
                        } else if (ziwaixian.indexOf("中") != -1) {
                            ziwaixian = "适中";
                        } else if (ziwaixian.indexOf("高") != -1) {
                            ziwaixian = "较高";
                        }
                        yi_ziwaixian.setText("紫外线" + ziwaixian);
                        yi_xiche.setText(weatherResponse.getToday().getWash_index() + "洗车");
                        yi_yundong.setText(weatherResponse.getToday().getExercise_index() + "运动");

                        // 清空
                        linear_weather_list.removeAllViews();
                        int len = weatherInfos.size();
                        for (int i = 0; i < len; i++) {
                            WeatherInfo weatherInfo = weatherInfos.get(i);
                            // Each row is a RelativeLayout holding two horizontal LinearLayouts:
                            // the day and weather text aligned left, and the icon and temperature
                            // aligned right.
                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            LinearLayout linearLayout = new LinearLayout(getContext());
                            ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            // These margins are raw pixels, unlike the dp-derived row padding set
                            // below.
                            mp1.setMargins(0, 10, 0, 10);
                            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(mp1);
                            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            linearLayout.setLayoutParams(lp1);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            relativeLayout.addView(linearLayout);
                            // 星期
                            TextView textView1 = new TextView(getContext());
                            textView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView1.setTextColor(Color.parseColor("#686B6C"));
                            textView1.setText(weatherInfo.getDay());
                            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            linearLayout.addView(textView1);
                            // 描述
                            TextView textView2 = new TextView(getContext());
                            textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView2.setTextColor(Color.parseColor("#686B6C"));
                            textView2.setText(weatherInfo.getWeather());
                            textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            textView2.setPadding(0, 0, 0, 0);
                            linearLayout.addView(textView2);


                            LinearLayout linearLayout2 = new LinearLayout(getContext());
                            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            mp.setMargins(0, 10, 0, 10);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            linearLayout2.setLayoutParams(lp);
                            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                            relativeLayout.addView(linearLayout2);
                            relativeLayout.setPadding(0, dp10, 0, dp10);
                            // 天气图标
                            ImageView imageView = new ImageView(getContext());
                            // A 28dp square icon whose 8dp right padding falls inside that square
                            // and separates it from the temperature text.
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 28), DensityUtil.dip2px(getContext(), 28)));
                            imageView.setPadding(0, 0, DensityUtil.dip2px(getContext(), 8), 0);
                            imageView.setImageResource(weatherInfo.getWeatherIcon());
                            linearLayout2.addView(imageView);
                            // 温度
                            TextView textView3 = new TextView(getContext());
                            // The fixed 80dp width with end alignment lines the temperatures up in
                            // one column across rows. The alignment call needs API 17, and older
                            // devices keep the default start alignment.
                            textView3.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView3.setTextColor(Color.parseColor("#686B6C"));
                            textView3.setText(weatherInfo.getTemp());
                            if (Build.VERSION.SDK_INT >= 17) {
                                textView3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            }
                            textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            linearLayout2.addView(textView3);
                            linear_weather_list.addView(relativeLayout);

                            // A 2px divider goes between rows but not after the last one, so three
                            // forecasts give three rows and two dividers.
                            if (i != len - 1) {
                                View view = new TextView(getContext());
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                                view.setPadding(0, 0, 0, 0);
                                view.setBackgroundColor(Color.parseColor("#B8C2CE"));
                                linear_weather_list.addView(view);
                            }

                        }

                        break;
                    case WeatherRequest.flag_tip_msg:
                        // String.valueOf lets any message object be shown. A null obj is shown as
                        // the text "null".
                        Toast.makeText(getContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                        break;
                    case WeatherRequest.flag_kongqi_msg:
                        // 空气质量
                        String quality = (String) msg.obj;
                        txtcal_kongqi.setText("空气" + quality);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * One instance serves both the first load in onCreateView and every refresh from the receiver.
     * Both pass the same handler.
     */
    WeatherRequest weatherRequest = new WeatherRequest();
    /*收到广播后按当前城市重新获取天气*/
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The city name is read at the moment the broadcast arrives, so a change to
            // AppContext.cityName is picked up on the next broadcast.
            weatherRequest.initWeather(handler, getContext(), AppContext.cityName);
        }
    };


    /*************************天气相关信息*******************************/
    private int getWeatherIcon(String weather) {
        // The icon starts as the 晴 icon and keeps it when no keyword matches. A null weather
        // string throws here, and the handler's catch logs it.
        int weather_icon = weather_icon_res[0];
        for (int i = 0; i < weather_icon_keywords.length; i++) {
            if (weather.indexOf(weather_icon_keywords[i]) != -1) {
                weather_icon = weather_icon_res[i];
                break;
            }
        }
        return weather_icon;
    }

    private String getTemp(String temperature) {
        // Strips ℃ and always appends one, so "25℃" and "25" both give "25℃". A null temperature
        // skips the strip and becomes "null℃" through string concatenation.
        if (temperature != null && temperature.indexOf("℃") != -1) {
            temperature = temperature.replace("℃", "");
        }
        return temperature + "℃";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // The order matters: initView must bind the views before initWeather starts the
            // request whose messages write to them. Any exception makes this method return null,
            // so the fragment then has no view.
            view = inflater.inflate(R.layout.activity_weather, container, false);

            // Converted once here, because getContext is available during onCreateView, and reused
            // for every forecast row.
            dp10 = DensityUtil.dip2px(getContext(), 10);
            dp15 = DensityUtil.dip2px(getContext(), 15);

            // 初始化控件
            initView(view);
            // 获取天气
            weatherRequest.initWeather(handler, getContext(), AppContext.cityName);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }

        return view;
    }


    /**
     * This must run before any weather or air-quality message is handled, since the handler writes
     * to these fields.
     */
    private void initView(View view) {
        txtcal_area = view.findViewById(R.id.txtcal_area);
        txtcal_city = view.findViewById(R.id.txtcal_city);
        txtcal_fengli = view.findViewById(R.id.txtcal_fengli);
        txtcal_shidu = view.findViewById(R.id.txtcal_shidu);
        txtcal_weather = view.findViewById(R.id.txtcal_weather);
        txtcal_week_day = view.findViewById(R.id.txtcal_week_day);
        txtcal_wendu = view.findViewById(R.id.txtcal_wendu);
        txtcal_wendurange = view.findViewById(R.id.txtcal_wendurange);
        txtcal_year = view.findViewById(R.id.txtcal_year);
        txtcal_kongqi = view.findViewById(R.id.txtcal_kongqi);
        yi_chuxing = view.findViewById(R.id.yi_chuxing);
        yi_xiche = view.findViewById(R.id.yi_xiche);
        yi_yundong = view.findViewById(R.id.yi_yundong);
        yi_lvxing = view.findViewById(R.id.yi_lvxing);
        yi_ziwaixian = view.findViewById(R.id.yi_ziwaixian);
        yi_waitao = view.findViewById(R.id.yi_waitao);
        linear_weather_list = view.findViewById(R.id.linear_weather_list);

        //日期
        Date curDate = new Date();
        // Year and weekday come from the device clock, are set once when the view is created, and
        // are not changed by weather responses.
        txtcal_year.setText(String.valueOf(DateUtils.getYear(curDate)));
        //星期
        txtcal_week_day.setText(DateUtils.getWeekOfDate(curDate));
        // The handler sets the background on this ScrollView. Before it is bound, that call would
        // throw and the outer catch would only log it.
        scrollView_weather = view.findViewById(R.id.scrollView_weather);

    }

    /**
     * Fills the chart with scoreTrendView as a single dimension. A click position indexes both the
     * X labels and that dimension's data, so the lists must have matching lengths.
     */
    private void initWenduZhexian(View view) {
        //横向 温度变化
        LineView mBrokenLineTrendView = view.findViewById(R.id.scoreTrendView);
        //设置数据
        BrokenLineTrendData data = new BrokenLineTrendData();
        List<Double> doubles1 = Arrays.asList(mScoreArr);
        List<BrokenLineDimension> mDataList = new ArrayList<>();
        BrokenLineDimension d1 = new BrokenLineDimension();
        d1.mDatasList = doubles1;
        d1.mBrokenLineColor = getResources().getColor(R.color.gray_666666);//内嵌线颜色
        d1.mBrokenPointColor = getResources().getColor(R.color.gray_999999);//内嵌点颜色
        d1.mBrokenPointIntColor = getResources().getColor(R.color.gray_999999);//内嵌点里面的小内嵌点颜色
        d1.mBrokenPointOutColor = getResources().getColor(R.color.gray_999999);//内嵌点外面的小内嵌点颜色
        d1.remark = "";
        mDataList.add(d1);
        // The Y scale reuses the data values themselves rather than separate tick values.
        data.mYLineDataList = Arrays.asList(mScoreArr);//Y横线刻度的数据
        data.mXLineDataList = Arrays.asList(mDefaultHorizontalText);//X横线刻度的数据
        data.mDimensionList = mDataList;//内嵌线数据封装
        data.mSelectColor = getResources().getColor(R.color.colorAccent);//内嵌点被选中的颜色
        mBrokenLineTrendView.setBrokenLineTrendData(data);//为折线图设置数据
        mBrokenLineTrendView.setOnItemClick(new LineView.OnItemClick() {
            @Override
            public void onBrokenLinePointClick(int position, BrokenLineDimension dimension, List<String> xData) {
                // The toast text is label, remark, a dot and the value. For position 2 with an
                // empty remark it reads "16.30.0", because the Double 30 prints as 30.0.
                Toast.makeText(getContext(), xData.get(position) + dimension.remark + "." + String.valueOf(dimension.mDatasList.get(position)), Toast.LENGTH_SHORT).show();//点击内嵌点的回调
            }

            @Override
            public void onXLinePointClick(int position, List<BrokenLineDimension> data, List<String> xData) {
                // One "remark:value," piece is appended for each dimension. With the single
                // dimension and its empty remark, a click at position 0 shows ":20.0,".
                String msg = "";
                for (BrokenLineDimension dimension : data) {
                    String message = dimension.remark + ":" + String.valueOf(dimension.mDatasList.get(position)) + ",";
                    msg += message;
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();//点击X刻度点的回调
            }
        });
    }

}
