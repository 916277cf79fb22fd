/*
 * Shows the current weather page: it builds the views, asks WeatherRequest for weather for
 * AppContext.cityName, and fills the views from messages sent to a Handler. A receiver for the
 * "location.action" broadcast sends the same request again. A today-weather message carries a
 * WeatherResponse. From it the handler picks a background, turns the forecast into WeatherInfo
 * rows with a label, a temperature and an icon, sets the summary texts, and rebuilds the forecast
 * list. An air-quality message only sets one text view. Views must be bound in initView before any
 * message arrives, because the handler writes straight into those fields.
 */
package com.lorrelio.fragment_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * Weather page. Inflates the weather layout, requests weather for AppContext.cityName and fills
 * its views from handler messages: flag_today_weather_msg carries a WeatherResponse,
 * flag_kongqi_msg an air-quality string.
 */
public class FragmentTQ extends Fragment {
    private TextView txtcal_area, txtcal_city, txtcal_fengli, txtcal_shidu, txtcal_weather, txtcal_week_day, txtcal_wendu, txtcal_wendurange,
            txtcal_year, txtcal_kongqi;

    private ImageView imgcal_today_icon, imgcal_tom_icon, imgcal_aftertom_icon;
    private TextView yi_chuxing, yi_xiche, yi_yundong, yi_lvxing, yi_ziwaixian, yi_waitao;
    private LinearLayout linear_weather_list;
    private ScrollView scrollView_weather;

    private String[] mDefaultHorizontalText = {"14", "15", "16", "17", "18"};
    private Double[] mScoreArr = {20.0, 25.0, 30.0, 10.0, 40.0};

    // background images, index-aligned with weather_bg_keywords
    private int[] weather_bg_img = new int[]{R.drawable.wt_duoyun, R.drawable.wt_xiayue, R.drawable.wt_wumai, R.drawable.wt_qing,
            R.drawable.wt_heiye, R.drawable.wt_leiyu, R.drawable.wt_xiayu, R.drawable.wt_shachenbao};

    // icons, index-aligned with weather_icon_keywords
    private int[] weather_icon_res = new int[]{R.drawable.wticon_qing, R.drawable.wticon_leiyu, R.drawable.wticon_shachenbao,
            R.drawable.wticon_yejianduoyun, R.drawable.wticon_yejianguafeng,
            R.drawable.wticon_yejianxiaxue, R.drawable.wticon_yejianxiayu, R.drawable.wticon_duoyun, R.drawable.wticon_guafeng,
            R.drawable.wticon_leidian, R.drawable.wticon_xiaxue, R.drawable.wticon_xiayu, R.drawable.wticon_yintian};

    /**
     * Order matters because the first substring match wins, so longer keywords must come before
     * the shorter ones they contain: "雷雨" is checked before "雷" and "雨", and "夜间下雨" before "雨".
     */
    private String[] weather_icon_keywords = new String[]{"晴", "雷雨", "沙尘暴", "夜间多云", "夜间刮风", "夜间下雪", "夜间下雨",
            "多云", "风", "雷", "雪", "雨", "阴天"};

    /**
     * Scanned in this order by the handler, so "多云" is tested before "雨" and "雷雨" before "雨"; each
     * index picks the drawable at the same index in weather_bg_img.
     */
    private String[] weather_bg_keywords = new String[]{"多云", "雪", "霾", "晴", "黑夜", "雷雨", "雨", "沙尘暴"};

    /**
     * Set to 10dp in pixels in onCreateView and used as the top and bottom padding of each
     * forecast row.
     */
    private int dp10=0;
    private int dp15=0;

    /**
     * Returns the icon for the first keyword contained in weather, or weather_icon_res[0] if none
     * matches. Example: "雷阵雨" does not contain "雷雨" as a run, so the first match is "雷" at index
     * 9, giving wticon_leidian. weather must not be null, since indexOf is called on it.
     */
    private int getWeatherIcon(String weather) {
        int weather_icon = weather_icon_res[0];
        for (int i = 0; i < weather_icon_keywords.length; i++) {
            if (weather.indexOf(weather_icon_keywords[i]) != -1) {
                weather_icon = weather_icon_res[i];
                break;
            }
        }
        return weather_icon;
    }

    //得到温度
    private String getTemp(String temperature) {
        String ret = temperature;
        // Removes every "℃" and then appends exactly one, so "22℃~28℃" becomes "22~28℃" and
        // "22~28" becomes "22~28℃".
        if (temperature != null && temperature.indexOf("℃") != -1) {
            ret = temperature.replace("℃", "");
        }

        ret += "℃";
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println(getClass().getName());
        View view = null;
        // Any exception while inflating, registering, converting sizes, binding views or starting
        // the request is swallowed, and the fragment then returns a null view.
        try {
            view = inflater.inflate(R.layout.activity_weather, container, false);
            // Each broadcast with this action re-runs the weather request through the receiver
            // below, using whatever AppContext.cityName holds at that moment.
            getContext().registerReceiver(receiver, new IntentFilter("location.action"));
            // Converted once here, before the request starts, so the handler can size rows in
            // pixels without reading display metrics again.
            dp10 = DensityUtil.dip2px(getContext(),10);
            dp15 = DensityUtil.dip2px(getContext(),15);
            // initView must run before initWeather, so that the view fields exist before any
            // handler message writes into them.
            initView(view);
            weatherRequest.initWeather(handler, getContext(),AppContext.cityName);
        } catch (Exception ex) {
            view = null;
        }
        return view;
    }

    /**
     * Binds every view the handler writes to. Year and weekday come from the device clock at bind
     * time, not from the weather response, so they are not refreshed when new weather arrives.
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
        Date curDate = new Date();
        txtcal_year.setText(String.valueOf(DateUtils.getYear(curDate)));
        txtcal_week_day.setText(DateUtils.getWeekOfDate(curDate));
        scrollView_weather = view.findViewById(R.id.scrollView_weather);
    }

    private void initWenduZhexian(View view) {
        LineView mBrokenLineTrendView = (LineView) view.findViewById(R.id.scoreTrendView);
        BrokenLineTrendData data = new BrokenLineTrendData();

        List<Double> doubles1 = Arrays.asList(mScoreArr);
        List<BrokenLineDimension> mDataList = new ArrayList<
                BrokenLineDimension>();
        BrokenLineDimension d1 = new BrokenLineDimension();
        d1.mDatasList = doubles1;
        d1.mBrokenLineColor = getResources().getColor(R.color.gray_666666);
        d1.mBrokenPointColor = getResources().getColor(R.color.gray_999999);
        d1.mBrokenPointIntColor = getResources().getColor(R.color.gray_999999);
        d1.mBrokenPointOutColor = getResources().getColor(R.color.gray_999999);
        d1.remark = "";


        mDataList.add(d1);

        data.mYLineDataList = Arrays.asList(mScoreArr);
        data.mXLineDataList = Arrays.asList(mDefaultHorizontalText);
        data.mDimensionList = mDataList;
        data.mSelectColor = getResources().getColor(R.color.colorAccent);
        mBrokenLineTrendView.setBrokenLineTrendData(data);

        mBrokenLineTrendView.setOnItemClick(new LineView.OnItemClick() {
            @Override
            public void onBrokenLinePointClick(int xIndex, BrokenLineDimension item, List<String> XData) {
                Toast.makeText(getContext(), XData.get(xIndex)+ item.remark+"."+ String.valueOf(item.mDatasList.get(xIndex)), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onXLinePointClick(int index, List<BrokenLineDimension> items, List<String> XData) {
                String msg = "";
                for (BrokenLineDimension item : items) {
                    String message = item.remark + ":" + String.valueOf(item.mDatasList.get(index)) + ",";
                    msg += message;
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment. All
     * exceptions are only logged, so a failure midway leaves the views set before it updated and the
     * later ones unchanged.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) //处理消息
        {
            try {
                // msg.what selects how obj is read: a WeatherResponse for today's weather and a
                // String for air quality. Any other code is ignored.
                switch (msg.what) {
                    case WeatherRequest.flag_today_weather_msg: {
                        WeatherResponse weatherResponse = (WeatherResponse) msg.obj;

                        // Entries 0, 1 and 2 are compared below with each forecast date to label
                        // today, tomorrow and the day after.
                        String[] futureDate = DateUtils.getTomorrowAfter();
                        // By day the background comes from the first keyword match; if nothing
                        // matches, the previous background stays. At night it is the night one.
                        if (!DateUtils.isHeiye(new Date())) {
                            for (int i = 0; i < weather_bg_keywords.length; i++) {
                                // Example: "小雨转多云" matches "多云" at index 0 before "雨" is tried, so
                                // wt_duoyun is used.
                                if (weatherResponse.getToday().getWeather().indexOf(weather_bg_keywords[i]) != -1) {
                                    scrollView_weather.setBackgroundResource(weather_bg_img[i]);
                                    break;
                                }
                            }
                        } else {
                            scrollView_weather.setBackgroundResource(R.drawable.wt_heiye);
                        }

                        // All rows are built into WeatherInfo objects before any view is touched.
                        // Because of this, an exception in the forecast loop leaves the summary
                        // texts and list unchanged.
                        List<WeatherInfo> weatherInfos = new ArrayList<WeatherInfo>();

                        for (WeatherFutureResponse weatherFutureResponse : weatherResponse.getFuture()) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            String day = "";
                            // The first three dates get relative labels. Any other date is parsed
                            // with dateFormatyyyyMMdd and shown as a weekday. If parsing fails,
                            // day stays "" and the row shows no label.
                            if (weatherFutureResponse.getDate().equals(futureDate[0])) {
                                day = "今天";
                            } else if (weatherFutureResponse.getDate().equals(futureDate[1])) {
                                day = "明天";
                            } else if (weatherFutureResponse.getDate().equals(futureDate[2])) {
                                day = "后天";
                            } else {
                                try {
                                    day = DateUtils.getWeekOfDate(DateUtils.dateFormatyyyyMMdd.parse(weatherFutureResponse.getDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            weatherInfo.setDay(day);
                            // The temperature is normalised to end in a single "℃", and the icon
                            // is chosen by substring match on the same weather text that is shown
                            // in the row.
                            weatherInfo.setTemp(getTemp(weatherFutureResponse.getTemperature()));
                            weatherInfo.setWeather(weatherFutureResponse.getWeather());
                            weatherInfo.setWeatherIcon(getWeatherIcon(weatherFutureResponse.getWeather()));
                            weatherInfos.add(weatherInfo);
                        }

                        // The area comes from AppContext and not from the response, so it shows
                        // whatever was stored there when this message is handled.
                        txtcal_area.setText(AppContext.area);
                        txtcal_city.setText(weatherResponse.getToday().getCity());
                        txtcal_fengli.setText(weatherResponse.getSk().getWind_strength());
                        txtcal_shidu.setText(weatherResponse.getSk().getHumidity());
                        txtcal_weather.setText(weatherResponse.getToday().getWeather());
                        String temp = weatherResponse.getToday().getTemperature();
                        // Same normalisation as getTemp: all "℃" are removed and one is appended.
                        // Here the today temperature must not be null, since replace is called on
                        // it directly.
                        temp = temp.replace("℃", "");
                        txtcal_wendurange.setText(temp + "℃");
                        txtcal_wendu.setText(weatherResponse.getSk().getTemp());
                        yi_chuxing.setText(weatherResponse.getToday().getComfort_index() + "出行");
                        yi_lvxing.setText(weatherResponse.getToday().getTravel_index() + "旅行");
                        yi_waitao.setText(weatherResponse.getToday().getDressing_advice());

                        // The first of "低", "中", "高" found in the UV text is replaced by a fixed
                        // word; otherwise the raw text is kept. Example: "中等" becomes "适中", so
                        // "紫外线适中" is shown.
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

                        // Clears the rows from any earlier message, so each broadcast-triggered
                        // refresh replaces the list instead of appending to it.
                        linear_weather_list.removeAllViews();

                        WeatherInfo weatherInfo = null;
                        RelativeLayout relativeLayout = null;
                        LinearLayout linearLayout = null;
                        TextView textView = null;
                        ImageView imageView = null;
                        TextView sp = null;

                        // Read once so the separator check below can tell which row is the last.
                        int len = weatherInfos.size();

                        for(int i=0;i<len;i++) {
                             weatherInfo = weatherInfos.get(i);
                             // Each row is a RelativeLayout with two horizontal LinearLayouts: the
                             // left one holds the day label and weather text, the right one holds
                             // the icon and temperature.
                             relativeLayout = new RelativeLayout(getContext());
                            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            linearLayout = new LinearLayout(getContext());

                            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // These margins are raw pixels, unlike the dp-based padding and sizes
                            // used elsewhere in the row.
                            mp.setMargins(0, 10, 0, 10);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mp);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            linearLayout.setLayoutParams(params);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            relativeLayout.addView(linearLayout);

                            textView = new TextView(getContext());
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setTextColor(Color.parseColor("#686B6C"));
                            textView.setText(weatherInfo.getDay());
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            linearLayout.addView(textView);

                            textView = new TextView(getContext());
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setTextColor(Color.parseColor("#686B6C"));
                            textView.setText(weatherInfo.getWeather());
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            textView.setPadding(0,0,0,0);
                            linearLayout.addView(textView);

                            linearLayout = new LinearLayout(getContext());
                            mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mp.setMargins(0, 10, 0, 10);
                            params = new RelativeLayout.LayoutParams(mp);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            linearLayout.setLayoutParams(params);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            relativeLayout.addView(linearLayout);

                            // Padding is applied to the row, so both halves share the same dp10
                            // vertical spacing.
                            relativeLayout.setPadding(0, dp10, 0, dp10);

                            imageView = new ImageView(getContext());
                            // The icon is a 28dp square, and its 8dp right padding is inside that
                            // square, which separates it from the temperature text.
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 28), DensityUtil.dip2px(getContext(), 28)));
                            imageView.setPadding(0,0,DensityUtil.dip2px(getContext(), 8),0);
                            imageView.setImageResource(weatherInfo.getWeatherIcon());
                            linearLayout.addView(imageView);

                            textView = new TextView(getContext());
                            // A fixed 80dp width with start alignment makes temperatures of
                            // different lengths start at the same x position in every row.
                            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setTextColor(Color.parseColor("#686B6C"));
                            textView.setText(weatherInfo.getTemp());
                            // setTextAlignment and TEXT_ALIGNMENT_VIEW_START exist only from API
                            // 17, so older devices keep the default gravity.
                            if (Build.VERSION.SDK_INT >= 17) {
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                            }
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            linearLayout.addView(textView);

                            linear_weather_list.addView(relativeLayout);
                            // A 2px-high coloured view is placed between rows. With 5 rows there
                            // are 4 separators, and none follows the last row.
                            if (i != len - 1) {
                                sp = new TextView(getContext());
                                sp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                                sp.setPadding(0, 0, 0, 0);
                                sp.setBackgroundColor(Color.parseColor("#B8C2CE"));
                                linear_weather_list.addView(sp);
                            }
                        }
                    }

                    break;
                    case WeatherRequest.flag_kongqi_msg:
                        // Here obj is a String: "良" is shown as "空气良".
                        String quality = (String) msg.obj;
                        txtcal_kongqi.setText("空气" + quality);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Shared by onCreateView and the receiver, so both the first load and later refreshes post to
     * the same handler.
     */
    WeatherRequest weatherRequest = new WeatherRequest();

    /**
     * Re-requests weather on every matching broadcast. It is registered on the fragment's context
     * in onCreateView.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            weatherRequest.initWeather(handler, getContext(),AppContext.cityName);
        }
    };

}
