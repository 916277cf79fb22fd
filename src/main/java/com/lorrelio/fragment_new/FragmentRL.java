/*
 * Shows a calendar page that combines a month calendar, today's weather and air quality, the day's
 * suitable and avoid lists with its lunar date, a horoscope panel and a rotating ad banner.
 * onCreateView binds the views, registers a receiver for "location.action" and starts
 * WeatherRequest calls that report back through the handler field, whose handleMessage switches on
 * msg.what to fill each panel. Selecting a calendar day requests the lists again and, when the
 * sign changes, the horoscope as well. A Runnable on mHandler reloads the ad every ten seconds,
 * and loadAd builds a view and hands it to the same handler. onDestroyView unregisters the
 * receiver and stops the ad timer.
 */
package com.lorrelio.fragment_new;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.BDLocationUtils;
import com.lorrelio.base.DateUtils;
import com.lorrelio.base.DensityUtil;
import com.lorrelio.base.Lunar;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.custom.view.XingzuoDialog;
import com.lorrelio.response.CalendarResponse;
import com.lorrelio.response.WeatherResponse;
import com.lorrelio.response.XingzuoResponse;
import com.lorrelio.utilsad.HttpUtil;
import com.lorrelio.utilsad.JsonUtil;
import com.lorrelio.utilsad.OnAdClickListener;
import com.lorrelio.utilsad.RequestLoad;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the calendar's own select and year-change listener; its View.OnClickListener hook is
 * empty, and clicks are wired through anonymous listeners instead.
 */
public class FragmentRL extends Fragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    /**
     * onCalendarSelect compares against this value, so the horoscope is fetched again only when a
     * picked day falls under a different sign; onActivityResult overwrites it with the sign chosen
     * in the picker.
     */
    private String curXingzuo;// 当前星座

    private BDLocationUtils bdLocationUtils;

    private View bigImageView;

    TextView mTextMonthDay;
    TextView mTextCurrentDay;
    ImageView ib_calendar;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    CalendarLayout mCalendarLayout;
    LinearLayout adLayout;

    /**
     * Year of the last selected day, seeded from the calendar's current year in initView; clicking
     * the month-day label opens the year picker at it.
     */
    private int mYear;

    //消息标志
    private final int flag_today_msg = 1;
    /**
     * Local message codes for weather and air quality; the switch in handler mixes these with
     * WeatherRequest's codes, so every code there must be distinct.
     */
    private final int flag_kongqi_msg = 2;


    TextView wenduTextView, txt_city, txt_fengli, txt_shidu, txt_kongqi, txt_supeixingzuo, txt_wendu,
            txt_xingyunyanse, txt_xingyunshuzi, txt_xingzuoName, txt_tianqi;
    ImageView weatherIcon;
    LinearLayout linear_yunshi, liearLayout_xingzuo;
    RelativeLayout realLayout_xingzuo;
    TextView txt_nonglidate, txt_ji_list, txt_yi_list;

    private static final int BAIDU_READ_PHONE_STATE = 100;

    public FragmentRL() {
    }

    /**
     * Drives only the ten-second ad refresh. It is a separate object from handler, so
     * onDestroyView can cancel all its posts in one call without touching UI messages.
     */
    Handler mHandler = new Handler();

    XingzuoDialog xingzuoDialog;


    /**
     * Paired by index with icon_weather_keywords: the icon at position i is used when keyword i
     * appears in the weather text, so both arrays must keep the same order and length.
     */
    int[] icon_weather_arr = new int[]{
            R.drawable.icon_xue, R.drawable.icon_yu,
            R.drawable.icon_yun, R.drawable.icon_sunshine
    };

    String[] icon_weather_keywords = new String[]{
            "雪", "雨", "云", "晴"
    };

    /**
     * Handled msg.what values: weather, air quality, suitable/avoid list, horoscope, ad view and
     * toast, with the values of WeatherRequest's flags.
     */
    Handler handler = new Handler() {

        // The no-argument Handler constructor binds to the looper of the thread that created the
        // fragment. The catch-all below means a malformed response, or a view not yet bound,
        // leaves that panel unchanged instead of crashing.
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case flag_today_msg:
                        WeatherResponse weatherResponse = (WeatherResponse) msg.obj;
                        wenduTextView.setText(weatherResponse.getSk().getTemp());
                        txt_tianqi.setText(weatherResponse.getToday().getWeather());
                        txt_fengli.setText(weatherResponse.getSk().getWind_strength());
                        txt_shidu.setText("湿度" + weatherResponse.getSk().getHumidity());
                        txt_city.setText(weatherResponse.getToday().getCity());
                        String weather = weatherResponse.getToday().getWeather();
                        // Keywords are checked in array order and the loop stops at the first hit,
                        // so "雨夹雪" shows the snow icon because 雪 is tested before 雨; text with
                        // none of them keeps the previous icon.
                        for (int i = 0; i < icon_weather_keywords.length; i++) {
                            if (weather.indexOf(icon_weather_keywords[i]) != -1) {
                                weatherIcon.setImageResource(icon_weather_arr[i]);
                                break;
                            }
                        }

                        String tempRange = weatherResponse.getToday().getTemperature();

                        // Strips the degree sign, so a range such as "10℃~18℃" shows as "10~18".
                        tempRange = tempRange.replace("℃", "");
                        txt_wendu.setText(tempRange);

                        break;

                    case flag_kongqi_msg:
                        String kongqistr = (String) msg.obj;
                        // The text gets the 空气 prefix, and the badge background is switched on
                        // only once air-quality data arrives.
                        txt_kongqi.setText("空气" + kongqistr);
                        txt_kongqi.setBackgroundResource(R.drawable.weather_wendutxt);
                        break;

                    case WeatherRequest.flag_calendar_msg:
                        CalendarResponse cResponse = (CalendarResponse) msg.obj;
                        String avoid = cResponse.getAvoid();
                        String suit = cResponse.getSuit();
                        // Entries arrive dot-separated and each dot becomes two spaces, so "祭祀.出行"
                        // shows as "祭祀  出行".
                        avoid = avoid.replace(".", "  ");
                        suit = suit.replace(".", "  ");
                        txt_yi_list.setText(suit);
                        txt_ji_list.setText(avoid);
                        // The lunar date follows the response's date, so it tracks the selected
                        // day rather than today.
                        txt_nonglidate.setText(Lunar.getCurLunarStr(cResponse.getDate()));

                        // 动态计算宜 忌框的大小
                        txt_yi_list.setMaxLines(50);
                        // The line count is known only after layout, so the padding is chosen in a
                        // pre-draw pass. The listener removes itself first so it runs once per
                        // response, and returning true lets that frame draw.
                        txt_yi_list.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                txt_yi_list.getViewTreeObserver().removeOnPreDrawListener(this);
                                int line = txt_yi_list.getLineCount();
                                // Wrapped text gets a 2dp negative top padding to pull it up; a
                                // single line gets 5dp above and below.
                                if (line > 1) {
                                    txt_yi_list.setPadding(0, -DensityUtil.dip2px(getContext(), 2), 0, 0);
                                } else {
                                    txt_yi_list.setPadding(0, DensityUtil.dip2px(getContext(), 5), 0, DensityUtil.dip2px(getContext(), 5));
                                }
                                return true;
                            }
                        });

                        // Uses the same one-shot pre-draw sizing as the suitable list, but a
                        // wrapped avoid list is lifted by 6dp instead of 2dp.
                        txt_ji_list.setMaxLines(50);
                        txt_ji_list.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                txt_ji_list.getViewTreeObserver().removeOnPreDrawListener(this);
                                int line = txt_ji_list.getLineCount();
                                if (line > 1) {
                                    txt_ji_list.setPadding(0, -DensityUtil.dip2px(getContext(), 6), 0, 0);
                                } else {
                                    txt_ji_list.setPadding(0, DensityUtil.dip2px(getContext(), 5), 0, DensityUtil.dip2px(getContext(), 5));
                                }
                                return true;
                            }
                        });

                        break;

                    case WeatherRequest.flag_xingzuo_msg:
                        XingzuoResponse xingzuoResponse = (XingzuoResponse) msg.obj;
                        String zongheYunshi = xingzuoResponse.getZongheYunshi();
                        // The score is a percentage: dropping the trailing "%" of "85%" gives 85.
                        // Anything non-numeric throws, and the outer catch then leaves the old
                        // stars in place.
                        int yunshiNum = Integer.parseInt(zongheYunshi.substring(0, zongheYunshi.length() - 1));
                        // Integer division maps the score to a star count: 0–19 gives 0, 85 gives
                        // 4, and 100 gives 5.
                        yunshiNum = yunshiNum / 20;
                        // 先清除再添加
                        linear_yunshi.removeAllViews();
                        // Builds exactly five 20dp star images each time, lit or unlit, so the row
                        // length stays fixed whatever the score.
                        for (int i = 0; i < 5; i++) {
                            ImageView imageView = new ImageView(getContext());
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 20)));
                            // Star i is lit while i < yunshiNum, so yunshiNum stars are lit and
                            // a count of 5 lights all five.
                            if (i < yunshiNum)
                                imageView.setImageResource(R.drawable.star1);
                            else
                                imageView.setImageResource(R.drawable.star2);
                            imageView.setPadding(5, 0, 0, 0);
                            linear_yunshi.addView(imageView);
                        }
                        txt_xingyunshuzi.setText(xingzuoResponse.getNumber());
                        txt_xingyunyanse.setText(xingzuoResponse.getColor());
                        txt_supeixingzuo.setText(xingzuoResponse.getSupeiXingZuo());
                        // getXingZuoImg is used as a drawable resource id for the panel
                        // background.
                        realLayout_xingzuo.setBackgroundResource(xingzuoResponse.getXingZuoImg());
                        txt_xingzuoName.setText(xingzuoResponse.getXingZuoName());
                        break;

                    // Only a View payload is accepted; anything else leaves the current banner in
                    // place, and removing the old views first keeps one ad in the layout at a
                    // time.
                    case WeatherRequest.flag_load_baiduad:
                        if (msg.obj instanceof View) {
                            // 先清除，再添加
                            adLayout.removeAllViews();
                            View view = (View) msg.obj;
                            adLayout.addView(view);
                        }
                        break;
                    // Shows msg.obj as a long toast; String.valueOf turns a null payload into the
                    // text "null" rather than throwing.
                    case WeatherRequest.flag_tip_msg:
                        Toast.makeText(getContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                        break;

                }
            } catch (Exception e) {

            }
        }
    };


    @SuppressLint("SetTextI18n")
    protected void initView(View view) {
        mTextMonthDay = (TextView) view.findViewById(R.id.tv_month_day);
        mRelativeTool = (RelativeLayout) view.findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) view.findViewById(R.id.tv_current_day);
        ib_calendar = (ImageView) view.findViewById(R.id.ib_calendar);
        // adLayout is the single slot that handler's ad case clears and refills.
        adLayout = (LinearLayout) view.findViewById(R.id.adLayout);

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the year picker at mYear. Only when the calendar layout is
                // expanded does the label also switch to the bare year; a collapsed layout keeps
                // its year-month text.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        view.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarLayout = (CalendarLayout) view.findViewById(R.id.calendarLayout);
        // The listeners are attached first, then mYear and the labels are seeded from the
        // calendar's current date; later selections overwrite them in onCalendarSelect.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mYear + "年" + mCalendarView.getCurMonth() + "月");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        ib_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.closeYearSelectLayout();
            }
        });

        // 每10秒刷新一次广告
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first load runs right away, then the runnable re-posts itself every 10000 ms
                // until onDestroyView clears mHandler. Each call to initView therefore starts its
                // own chain.
                loadAd();
                mHandler.postDelayed(this, 10000);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Ends what onCreateView started: the location receiver and the ad refresh.
        getContext().unregisterReceiver(receiver);
        // Passing null removes every pending post on mHandler, which cancels the self-reposting ad
        // runnable; handler is a separate object and is not cleared here.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private HttpUtil httpUtil;// 网络请求工具类

    /**
     * Runs on whatever thread RequestLoad calls back on. It downloads images and calls the
     * tracking URLs inline, then sends the finished view to handler, which puts it into adLayout.
     */
    private void loadAd() {
        RequestLoad requestLoad = new RequestLoad();
        requestLoad.load(new RequestLoad.OnRequestLoadListener() {
            @Override
            public void loaded(String json) {
                if (json != null) {

                    // httpUtil and sourceJsonStr are kept in fields because createAdView reads
                    // both, so they must be set before it is called.
                    httpUtil = new HttpUtil();
                    sourceJsonStr = json;
                    String imgUrl = null;
                    try {
                        // The first entry of the imageSrcs array is the banner image; if that
                        // field does not parse as a JSON array, imgUrl stays null.
                        imgUrl = new JSONArray(JsonUtil.getFieldContent(json, "imageSrcs")).get(0).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 展现上报
                    String trackingUrls = JsonUtil.getFieldContent(json, "trackingUrls");
                    try {
                        // Requests each tracking URL in order and closes the response. The loop
                        // stops at the first status other than 200, so later URLs are not
                        // requested, and any exception also ends the loop.
                        JSONArray jsonArray = new JSONArray(trackingUrls);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String urlStr = (String) jsonArray.get(i);
                            Response response = httpUtil.getResponse(urlStr);
                            response.close();
                            if (response.code() != 200) {
                                break;
                            }
                            if (response.code() == 200) {
                                System.out.println("展现上报成功：" + urlStr);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String landingUrl = JsonUtil.getFieldContent(json, "landingUrl");
                    System.out.println("落地页：" + landingUrl);

                    String title = JsonUtil.getFieldContent(json, "title");
                    String desc = JsonUtil.getFieldContent(json, "desc");
                    String logo = JsonUtil.getFieldContent(json, "adtext");
                    // 仅校验素材尺寸格式
                    try {
                        // Both sizes are parsed only to check that they are integers, and the
                        // results are discarded; if either fails, the whole ad is dropped.
                        Integer.parseInt(JsonUtil.getFieldContent(json, "materialHeight"));
                        Integer.parseInt(JsonUtil.getFieldContent(json, "materialWidth"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        System.out.println("json解析格式错误");
                        return;
                    }

                    Bitmap bitmap = httpUtil.getBitmap(imgUrl);
                    // No image, no ad: the banner keeps what it shows.
                    if (bitmap == null) {
                        return;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    System.out.println(width + "*" + height);
                    View adView = null;

                    Message message = Message.obtain();

                    try {
                        // Picks the template: the small item layout when both sides are at most 90
                        // px or a title is present, otherwise the full-size image. For example,
                        // 80×60 goes small, 640×100 with an empty title goes large, and 640×100
                        // with a title goes small.
                        if ((height <= 90 && width <= 90) || (title != null && !title.isEmpty())) {    // 广告为小图
                            System.out.println("小图");

                            adView = createAdView(bitmap, logo, title, desc);

                        } else {
                            System.out.println("大图");

                            FrameLayout frameLayout = new FrameLayout(getContext());
                            ViewGroup.LayoutParams fl_lp = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            frameLayout.setLayoutParams(fl_lp);

                            ImageView imageView = new ImageView(getContext());
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            imageView.setAdjustViewBounds(true);  //set the image's bounds to match the original apect ratio
                            // FIT_XY stretches the image to fill the frame whatever its aspect
                            // ratio.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);

                            // The click handler receives the full ad JSON, not just the landing
                            // URL read above.
                            imageView.setOnClickListener(new OnAdClickListener(getContext(), json));

                            frameLayout.addView(imageView);

                            // 显示标记的LOGO
                            ImageView logoImage = new ImageView(getContext());
                            float scale = getContext().getResources().getDisplayMetrics().density;
                            // Converts the 26×14 dp badge to pixels, adding 0.5 so the cast
                            // rounds: at density 3 this gives 78×42 px, and at density 1.5 it
                            // gives 39×21 px.
                            int width_logo = (int) (26f * scale + 0.5f);
                            int height_logo = (int) (14f * scale + 0.5f);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width_logo, height_logo);
                            // Pins the badge to the bottom-right corner; it draws over the image
                            // because it is added to the frame after it.
                            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            logoImage.setLayoutParams(lp);
                            Bitmap logoBitmap = httpUtil.getBitmap(logo);
                            logoImage.setImageBitmap(logoBitmap);
                            frameLayout.addView(logoImage);

                            adView = frameLayout;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // adView is null when building either template failed; then nothing is sent
                    // and the current banner stays.
                    if (adView != null) {
                        message.obj = adView;
                        message.what = WeatherRequest.flag_load_baiduad;
                        handler.sendMessage(message);
                    }
                } else {
                    System.out.println("请求广告数据失败");
                }
            }
        });
    }

    /**
     * Holds the JSON of the most recent ad response for the click listener built in createAdView.
     */
    private String sourceJsonStr = null;

    /**
     * 创建小图模版的广告
     */
    private View createAdView(Bitmap bitmap, String logo, String title, String desc) {
        View inflate = null;
        try {
            // Inflated with a null parent, so the root's layout attributes from the XML are
            // ignored, and adLayout supplies default ones when the view is added.
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_list_article, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
            imageView.setImageBitmap(bitmap);
            Bitmap bitmapLogo = httpUtil.getBitmap(logo);
            ImageView imageLogo = (ImageView) inflate.findViewById(R.id.logoImage);
            imageLogo.setImageBitmap(bitmapLogo);

            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            tv_title.setText(title);
            TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_content);
            tv_desc.setText(desc);


            // Clicks pass the stored sourceJsonStr, which loadAd sets to the same response that
            // produced this view.
            inflate.setOnClickListener(new OnAdClickListener(getActivity(), sourceJsonStr));
        } catch (Exception e) {
            // Any failure while filling the template yields null, which loadAd treats as no ad.
            inflate = null;
            e.printStackTrace();
        }
        return inflate;
    }


    protected void initData(View view) {
        mCalendarView.getCurYear();
        mCalendarView.getCurMonth();

        Map<String, Calendar> map = new HashMap<>();
        // An empty map means no day on the calendar carries a scheme mark.
        mCalendarView.setSchemeDate(map);

    }

    /**
     * Builds a marked day with a single scheme color and text, plus a list of three schemes: an
     * empty one and two opaque green (0xFF008800) labels, "假" and "节".
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();

        StringBuffer buffer = new StringBuffer();
        // Builds the date without zero padding; for example, 2024, 3 and 7 give "2024-3-7" as the
        // text passed to initYiandJi.
        buffer.append(mYear).append("-").append(calendar.getMonth()).append("-").append(calendar.getDay());

        WeatherRequest.initYiandJi(handler, getContext(), buffer.toString());


        String xingzuo = WeatherRequest.getCurXingZuo(new Date(calendar.getTimeInMillis()));
        // The horoscope request is skipped when the picked day's sign is null or equals
        // curXingzuo, so moving within one sign's range costs only the suitable and avoid request.
        if (xingzuo != null && !xingzuo.equals(curXingzuo)) {
            curXingzuo = xingzuo;
            WeatherRequest.initXingzuo(handler, getContext(), xingzuo, WeatherRequest.flag_today);
        }

    }


    @Override
    public void onYearChange(int year) {
        // Replaces the year-month label with just the year.
        mTextMonthDay.setText(String.valueOf(year));
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView. Each "location.action"
     * broadcast requests weather again for AppContext.cityName, reporting through handler like the
     * first request.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeatherRequest weatherRequest = new WeatherRequest();
            weatherRequest.initWeather(handler,getContext(), AppContext.cityName);// 初始化，天气
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.frag_calendar, container, false);

            // Registered before any request goes out. onDestroyView unregisters it, since the
            // receiver posts to this fragment's handler.
            getContext().registerReceiver(receiver, new IntentFilter("location.action"));

            // initShowView binds the panel views before initView starts the ad timer and before
            // the requests below, so responses have views to write into.
            initShowView(view);

            initView(view);

            // 初始化 当天 宜、忌 , 大标题：星座、运势等
            WeatherRequest.initYiandJi(handler,getContext(), DateUtils.getCurDate());// 初始化，宜、忌
            WeatherRequest weatherRequest = new WeatherRequest();
            weatherRequest.initWeather(handler,getContext(), AppContext.cityName);// 初始化，天气
            // The horoscope starts at today's sign. curXingzuo is set here, so selecting a later
            // day under the same sign does not fetch it again.
            curXingzuo = WeatherRequest.getCurXingZuo(new Date());
            WeatherRequest.initXingzuo(handler,getContext(), curXingzuo, WeatherRequest.flag_today);

            initData(view);
            return view;
        } catch (Exception e) {
            // Any failure during setup returns no view at all.
            e.printStackTrace();
            return null;
        }
    }

    private void initShowView(View view) {
        // 初始化 指定数据显示
        wenduTextView = (TextView) view.findViewById(R.id.wenduTextView);
        txt_tianqi = (TextView) view.findViewById(R.id.txt_tianqi);
        txt_city = (TextView) view.findViewById(R.id.txt_city);
        weatherIcon = (ImageView) view.findViewById(R.id.weatherIcon);
        txt_wendu = (TextView) view.findViewById(R.id.txt_wendu);
        txt_fengli = (TextView) view.findViewById(R.id.txt_fengli);
        txt_shidu = (TextView) view.findViewById(R.id.txt_shidu);
        txt_kongqi = (TextView) view.findViewById(R.id.txt_kongqi);
        linear_yunshi = (LinearLayout) view.findViewById(R.id.linear_yunshi);
        txt_xingyunshuzi = (TextView) view.findViewById(R.id.txt_xingyunshuzi);
        txt_xingyunyanse = (TextView) view.findViewById(R.id.txt_xingyunyanse);
        txt_supeixingzuo = (TextView) view.findViewById(R.id.txt_supeixingzuo);
        txt_xingzuoName = (TextView) view.findViewById(R.id.txt_xingzuoName);
        liearLayout_xingzuo = (LinearLayout) view.findViewById(R.id.liearLayout_xingzuo);
        realLayout_xingzuo = (RelativeLayout) view.findViewById(R.id.realLayout_xingzuo);
        txt_yi_list = (TextView) view.findViewById(R.id.txt_yi_list);
        txt_ji_list = (TextView) view.findViewById(R.id.txt_ji_list);
        txt_nonglidate = (TextView) view.findViewById(R.id.txt_nonglidate);
        // Shows today's lunar date until a calendar response replaces it with the date of that
        // response.
        txt_nonglidate.setText(Lunar.getCurLunarStr(new Date()));
        liearLayout_xingzuo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("xingzuo",curXingzuo);
                // Opens the sign picker with the current sign under request code 1; the chosen
                // sign comes back in onActivityResult.
                intent.setClass(getActivity(),Xingzuo_Acitivty.class);
                startActivityForResult(intent,1);
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked: any result carrying data is
        // read for a "xingzuo" extra, which replaces curXingzuo and triggers a new horoscope
        // request.
        if (data == null) {
            return;
        }
        String xingzuo = data.getStringExtra("xingzuo");
        curXingzuo = xingzuo;
        WeatherRequest.initXingzuo(handler,getContext(), xingzuo, WeatherRequest.flag_today);
    }


    @Override
    public void onClick(View view) {
    }
}
