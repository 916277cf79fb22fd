/*
 * Builds request URLs on the shared calendar API base and fetches weather, air quality, daily
 * suit/avoid, almanac and horoscope data through the Volley request queue, turning each JSON reply
 * into response objects. Each init method posts a request whose listener parses the reply, usually
 * stores the result in a static field on AppContext, and hands it to the caller's Handler as a
 * Message whose what is one of the flag constants. A parsed weather reply triggers onGetKongqi for
 * the returned city, so air quality always follows the weather. Parse failures are logged and send
 * nothing. Network failures print a trace for weather and show a long Toast for the rest. Static
 * helpers map a month and day to a sign name and a sign name to its image.
 */
package com.lorrelio.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorrelio.R;
import com.lorrelio.response.CalendarResponse;
import com.lorrelio.response.LaohuangliResponse;
import com.lorrelio.response.WeatherFutureResponse;
import com.lorrelio.response.WeatherResponse;
import com.lorrelio.response.WeatherSkResponse;
import com.lorrelio.response.WeatherTodayResponse;
import com.lorrelio.response.XingzuoResponse;
import com.lorrelio.response.Yunshi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求天气、宜忌、老黄历、星座运势、空气质量等数据接口
 */
public class WeatherRequest {

    /**
     * Values for Message.what.
     */
    public static final int flag_today_weather_msg = 0x00000001;//通知发送最新今日天气
    /**
     * Sent by onGetKongqi with the quality string in obj, possibly twice per call: once from the
     * cache and once after the network reply.
     */
    public static final int flag_kongqi_msg = 0x00000002;
    /**
     * Sent by initYiandJi with a CalendarResponse in obj.
     */
    public static final int flag_calendar_msg = 0x00000003;
    /**
     * Sent by initXingzuo with an XingzuoResponse in obj, whatever the type value.
     */
    public static final int flag_xingzuo_msg = 0x00000004;
    public static final int flag_sel_xingzuo_msg = 0x00000005;
    /**
     * Sent by initLaohuangli with a LaohuangliResponse in obj.
     */
    public static final int flag_laohuangli_msg = 0x00000006;
    public static final int flag_load_baiduad = 0x00000007;
    public static final int flag_tip_msg = 0x0000000B;

    /***星座 运势 标识***/
    public static final String flag_today = "today";
    /**
     * These strings are the type values initXingzuo puts in the request URL and switches on. Any
     * other value falls to the default case and yields an empty fortune list.
     */
    public static final String flag_tomorrow = "tomorrow";
    public static final String flag_week = "week";
    public static final String flag_month = "month";
    public static final String flag_year = "year";

    /**
     * Indexed by month minus one, this holds the day of that month on which the next sign begins.
     * getConstellation keeps constellationArr[month - 1] for earlier days and moves to
     * constellationArr[month] from this day on.
     */
    private static final int[] dayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Thirteen entries with 摩羯座 at both ends. December days from the 22nd on read index 12 and
     * still land on 摩羯座 without wrapping to index 0.
     */
    private static final String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座",
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Display order starting at 白羊座. Each index matches the date range at the same index of
     * showConstellationTimeArr.
     */
    public static final String[] showConstellationArr = {"白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    public static final String[] showConstellationTimeArr = {"3.21-4.19", "4.20-5.20",
            "5.21-6.21", "6.22-7.22", "7.23-8.22", "8.23-9.22", "9.23-10.23", "10.24-11.22", "11.23-12.21", "12.22-1.19", "1.20-2.18", "2.19-3.20",};
    /**
     * Ordered like the first twelve entries of constellationArr, starting at 摩羯座, not like
     * showConstellationArr. getXingzuoImg relies on that shared order.
     */
    public static final int[] XingZuoImgArr = {R.drawable.moxiezuo, R.drawable.shuipinzuo, R.drawable.shuangyuzuo,
            R.drawable.baiyangzuo, R.drawable.jinniuzuo, R.drawable.shuangzizuo, R.drawable.juxiezuo,
            R.drawable.shizizuo, R.drawable.chunvzuo, R.drawable.tianpingzuo, R.drawable.tianxiezuo, R.drawable.sheshouzuo};

    /**
     * 根据月 日比较星座
     */
    public static String getConstellation(int month, int day) {
        // month must be 1 to 12, or the array access throws. Example: March 20 reads dayArr[2] =
        // 21, and since 20 < 21 it gives constellationArr[2] 双鱼座. March 21 is not below 21, so it
        // gives constellationArr[3] 白羊座. December 22 gives constellationArr[12] 摩羯座.
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    /**
     * Finds the sign's index in constellationArr and returns the image at that index. 摩羯座 matches
     * index 0 first, so index 12 is never chosen. A name not in the array falls back to
     * XingZuoImgArr[0].
     */
    private static int getXingzuoImg(String xingzuoName) {
        int xingzuoImg = XingZuoImgArr[0];
        for (int i = 0; i < constellationArr.length; i++) {
            if (constellationArr[i].equals(xingzuoName)) {
                xingzuoImg = XingZuoImgArr[i];
                break;
            }
        }
        return xingzuoImg;
    }

    /****请求天气数据****/
    private static final String getWeatherUrl(String cityName) {
        // cityName goes into the query unchanged, and initWeather passes it already URL-encoded.
        // curDate is today's date, formatted by DateUtils.dateFormatyyyy_MM_dd when the URL is
        // built.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(AppContext.calendarApiBase + "/api/weather")
                .append("?cityName=")
                .append(cityName)
                .append("&curDate=")
                .append(DateUtils.dateFormatyyyy_MM_dd.format(new Date()));
        return urlBuffer.toString();
    }


    /***获取当前星座***/
    public static String getCurXingZuo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so one is added to give the 1-to-12 month that
        // getConstellation expects.
        return WeatherRequest.getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /***获取星座运势***/
    private static final String getXingzuoUrl(String xingZuoName, String type) {
        XingzuoResponse xingzuoResponse = new XingzuoResponse();
        xingzuoResponse.setXingZuoName(xingZuoName);
        try {
            // If encoding throws, the exception is swallowed and the raw name is sent. type is
            // appended as given, without encoding.
            xingZuoName = URLEncoder.encode(xingZuoName, "UTF-8");
        } catch (Exception e) {

        }
        return AppContext.calendarApiBase + "/api/xzys?constellationName=" + xingZuoName + "&type=" + type;
    }

    //json格式：
    //        {
//            "data": {
//             "data": {
//                 "avoid": "",
//                 "suit": ""
//             }
//        }
//        }
    private static final String getYiandJiUrl(String date) {
        // date is placed as a path segment without encoding. initYiandJi parses the same string
        // with DateUtils.dateFormatyyyy_MM_dd.
        return AppContext.calendarApiBase + "/api/wnl/" + date;
    }

    /***获取老黄历***/
    private static final String getLaohuangliUrl() {
        // Asks for today's date, taken at the moment the URL is built.
        return AppContext.calendarApiBase + "/api/lhl/" + DateUtils.dateFormatyyyy_MM_dd.format(new Date());
    }

    /***获取空气质量***/
    private static final String getKongqiUrl(String city) {
        try {
            // On UnsupportedEncodingException, the unencoded city is used as the path segment.
            city = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return AppContext.calendarApiBase + "/api/kqzl/" + city;
    }


    /***http请求当日天气数据***/
    public void initWeather(final Handler handler, final Context context, String cityName) {
        //发送消息，用于将今日天气发送给主界面展示
        Message message = new Message();
        message.what = flag_today_weather_msg;
        // Stays null if encoding throws. The guard below then skips the request entirely, and the
        // handler gets no message.
        String cityNameParam = null;
        try {
            cityNameParam = URLEncoder.encode(cityName, "UTF-8");
        } catch (Exception e) {

        }
        // An empty city name encodes to an empty string and is skipped the same way. No request,
        // callback or air-quality lookup happens.
        if (cityNameParam != null && !cityNameParam.equals("")) {
            final String theCityNameParam =cityNameParam;
            // POST with an empty string body. The city and date travel in the URL query built by
            // getWeatherUrl.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getWeatherUrl(cityNameParam), "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("天气数据："+response.toString());
                    try {
                        // data, sk, today and future must be present, and today and every future entry
                        // need all the fields read with getString. A missing one throws
                        // JSONException, and nothing is sent or cached.
                        JSONObject dataObj = response.getJSONObject("data");
                        JSONObject skObj = dataObj.getJSONObject("sk");
                        WeatherSkResponse skResponse = new WeatherSkResponse();
                        // The current-conditions fields use optString, so a missing one becomes an
                        // empty string instead of aborting the parse.
                        skResponse.setHumidity(skObj.optString("humidity"));
                        skResponse.setTemp(skObj.optString("temp"));
                        skResponse.setTime(skObj.optString("time"));
                        skResponse.setWind_direction(skObj.optString("wind_direction"));
                        skResponse.setWind_strength(skObj.optString("wind_strength"));

                        JSONObject todayObj = dataObj.getJSONObject("today");
                        WeatherTodayResponse todayResponse = new WeatherTodayResponse();
                        todayResponse.setCity(todayObj.getString("city"));
                        todayResponse.setComfort_index(todayObj.getString("comfort_index"));
                        todayResponse.setDate_y(todayObj.getString("date_y"));
                        todayResponse.setDressing_advice(todayObj.getString("dressing_advice"));
                        todayResponse.setDressing_index(todayObj.getString("dressing_index"));
                        todayResponse.setDrying_index(todayObj.getString("drying_index"));
                        todayResponse.setExercise_index(todayObj.getString("exercise_index"));
                        todayResponse.setTemperature(todayObj.getString("temperature"));
                        todayResponse.setTravel_index(todayObj.getString("travel_index"));
                        todayResponse.setUv_index(todayObj.getString("uv_index"));
                        todayResponse.setWash_index(todayObj.getString("wash_index"));
                        todayResponse.setWeather(todayObj.getString("weather"));
                        todayResponse.setWeek(todayObj.getString("week"));
                        todayResponse.setWind(todayObj.getString("wind"));

                        // future is read as an object of entries, not an array. The list order
                        // follows the order in which keys() returns them.
                        JSONObject futureArr = dataObj.getJSONObject("future");
                        List<WeatherFutureResponse> futureResponses = new ArrayList<WeatherFutureResponse>();
                        Iterator<String> futureIter = futureArr.keys();
                        while (futureIter.hasNext()) {
                            JSONObject futureObj = futureArr.getJSONObject(futureIter.next());
                            WeatherFutureResponse futureResponse = new WeatherFutureResponse();
                            futureResponse.setWind(futureObj.getString("wind"));
                            futureResponse.setWeek(futureObj.getString("week"));
                            futureResponse.setWeather(futureObj.getString("weather"));
                            futureResponse.setDate(futureObj.getString("date"));
                            futureResponse.setTemperature(futureObj.getString("temperature"));
                            futureResponses.add(futureResponse);
                        }

                        WeatherResponse weatherResponse = new WeatherResponse();
                        weatherResponse.setSk(skResponse);
                        weatherResponse.setFuture(futureResponses);
                        weatherResponse.setToday(todayResponse);

                        //发送消息，用于将今日天气发送给主界面展示
                        Message message = new Message();
                        message.what = flag_today_weather_msg;
                        message.obj = weatherResponse;
                        // The static cache is replaced only after a full parse, in step with the
                        // message going to the handler.
                        AppContext.weatherResponse = weatherResponse;
                        handler.sendMessage(message);
                        // Air quality is requested only after a successful weather parse. It uses
                        // the city name from the reply, not the one the caller passed, and its
                        // result arrives as a separate flag_kongqi_msg.
                        WeatherRequest.onGetKongqi(handler, context, todayObj.getString("city"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors are only printed, with the encoded city and the raw reply.
                        // The handler receives nothing and AppContext.weatherResponse keeps its
                        // old value.
                        System.out.println(getClass().getName()+"解析错误："+theCityNameParam+response.toString());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Network failures print a trace and the city. Unlike the other requests here,
                    // no Toast is shown.
                    System.out.println(getClass().getName()+"获取天气数据失败："+theCityNameParam);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Builds the same curDate and cityName pair that the URL query already
                    // carries.
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("curDate", DateUtils.dateFormatyyyy_MM_dd.format(new Date()));
                    map.put("cityName", theCityNameParam);
                    return map;
                }
            };
            //发送到请求队列
            VolleyManager.createInstance(context).getRequestQueue().add(jsonObjectRequest);
        }
    }

    /**
     * 获取宜忌数据并发出消息
     * @param date  yyyy-MM-dd
     */
    public static void initYiandJi(final Handler handler, final Context context, final String date) {
        //发送消息，用于将宜忌发送给主界面展示
        final Message message = new Message();
        // One Message per call, created up front so the listener can fill obj. It is final because
        // the anonymous listener captures it.
        message.what = flag_calendar_msg;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getYiandJiUrl(date), "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The suit and avoid values sit two levels deep, under data.data, as in the
                    // JSON shape shown above getYiandJiUrl.
                    JSONObject dataObj = response.getJSONObject("data").getJSONObject("data");
                    // resDate comes from the caller's date string, not from the reply. A
                    // ParseException here is caught by the broad catch below along with
                    // JSONException, so nothing is cached or sent.
                    Date resDate = DateUtils.dateFormatyyyy_MM_dd.parse(date);
                    String avoid = dataObj.getString("avoid");//忌
                    String suit = dataObj.getString("suit");//宜
                    CalendarResponse calendarResponse = new CalendarResponse();
                    calendarResponse.setAvoid(avoid);
                    calendarResponse.setSuit(suit);
                    calendarResponse.setDate(resDate);
                    // Cached in AppContext.calendarResponse before the message goes to the
                    // handler.
                    AppContext.calendarResponse=calendarResponse;
                    message.obj = calendarResponse;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Log.e("JSON格式错误", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a long Toast only. No message is sent on failure.
                Toast.makeText(context, "获取天气数据失败！", Toast.LENGTH_LONG).show();
            }
        });
        //发送到请求队列
        VolleyManager.createInstance(context).getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * 获取老黄历信息并将消息发送到主UI
     */
    public static void initLaohuangli(final Handler handler, final Context context){
        //发送消息，用于将今日老黄历发送给主界面展示
        final Message message = new Message();
        message.what = flag_laohuangli_msg;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getLaohuangliUrl(), "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All nine almanac fields are read with getString. One missing key throws
                    // JSONException, and then nothing is cached and no message is sent.
                    JSONObject resObj = response.getJSONObject("data");
                    LaohuangliResponse laohuangliResponse =new LaohuangliResponse();
                    laohuangliResponse.setBaiji(resObj.getString("baiji"));
                    laohuangliResponse.setChongsha(resObj.getString("chongsha"));
                    laohuangliResponse.setJi(resObj.getString("ji"));
                    laohuangliResponse.setJishen(resObj.getString("jishen"));
                    laohuangliResponse.setWuxing(resObj.getString("wuxing"));
                    laohuangliResponse.setYangli(resObj.getString("yangli"));
                    laohuangliResponse.setYi(resObj.getString("yi"));
                    laohuangliResponse.setYinli(resObj.getString("yinli"));
                    laohuangliResponse.setXiongshen(resObj.getString("xiongshen"));
                    // Cached in AppContext.laohuangliResponse before the message goes to the
                    // handler.
                    AppContext.laohuangliResponse=laohuangliResponse;
                    message.obj = laohuangliResponse;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.e("JSON格式错误", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "获取老黄历数据失败！", Toast.LENGTH_LONG).show();
            }
        });
        // As in the other init methods, the request is only queued here. The listener runs later,
        // when the reply arrives.
        VolleyManager.createInstance(context).getRequestQueue().add(jsonObjectRequest);
    }
    /**
     * 请求星座运势（今日、明天、本周、本月、今年） 获取消息发送到主UI
     * @param handler 发送消息用
     * @param context 获取队列实例用
     * @param xingZuoName 星座名
     * @param type 运势类型 ：today、tomorrow、week、month、year
     */
    public static void initXingzuo(final Handler handler, final Context context, final String xingZuoName, final String type) {
        String xingZuoUrl = getXingzuoUrl(xingZuoName, type);
        final Message message = new Message();
        message.what = flag_xingzuo_msg;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, xingZuoUrl, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObj) {
                try {
                    // The fortune fields live under data. A missing data object aborts the parse,
                    // and no message is sent.
                    JSONObject response = responseObj.getJSONObject("data");
                    XingzuoResponse xingzuoResponse = new XingzuoResponse();
                    // The name comes from the caller's argument, not from the reply. The image
                    // therefore follows the index lookup in getXingzuoImg.
                    xingzuoResponse.setXingZuoName(xingZuoName);
                    xingzuoResponse.setXingZuoImg(getXingzuoImg(xingZuoName));
                    xingzuoResponse.setType(type);

                    // These four fields are optional. Each setter is called only when its key is
                    // present.
                    if (response.has("color")) {
                        xingzuoResponse.setColor(response.getString("color"));
                    }
                    if (response.has("number")) {
                        xingzuoResponse.setNumber(response.getString("number"));
                    }
                    if (response.has("all")) {
                        xingzuoResponse.setZongheYunshi(response.getString("all"));
                    }
                    if (response.has("QFriend")) {
                        xingzuoResponse.setSupeiXingZuo(response.getString("QFriend"));
                    }

                    /**封装运势列表**/
                    List<Yunshi> yunshiList = new ArrayList<Yunshi>();

                    // A String switch calls hashCode on type, so type must not be null. A
                    // NullPointerException here is not caught by the JSONException handler.
                    // Unknown types take the default case and still send an empty list.
                    switch (type) {
                        //今日运势：
                        case flag_today:
                            // Today and tomorrow replies add at most one entry: the summary,
                            // labelled 综合运势.
                            if (response.has("summary")) {
                                String summary = response.getString("summary");
                                yunshiList.add(new Yunshi("综合运势",summary));
                            }
                            break;
                        case flag_tomorrow:
                            if (response.has("summary")) {
                                String summary = response.getString("summary");
                                yunshiList.add(new Yunshi("综合运势", summary));
                            }
                            break;
                        //本周运势格式：
                        case flag_week:
                            // If a week value contains a full-width colon, the text up to it is
                            // cut off. health and job keep everything after the colon, so 健康：良好
                            // becomes 良好. Empty values are left out.
                            if (response.has("health")) {
                                String health = response.getString("health");
                                if (health != null && !"".equals(health)) {
                                    if (health.indexOf("：") != -1) {
                                        health = health.substring(health.indexOf("：") + 1);
                                    }
                                    yunshiList.add(new Yunshi("健康", health));
                                }
                            }
                            if (response.has("job")) {
                                String job = response.getString("job");
                                // job is also dropped when it is the literal text null.
                                if (job != null && !"".equals(job)&&!"null".equals(job)) {
                                    if (job.indexOf("：") != -1) {
                                        job = job.substring(job.indexOf("：") + 1);
                                    }
                                    yunshiList.add(new Yunshi("求职", job));
                                }
                            }
                            if (response.has("love")) {
                                String love = response.getString("love");
                                if (love != null && !"".equals(love)) {
                                    if (love.indexOf("：") != -1) {
                                        // love, money and work start two characters after the
                                        // colon, skipping the colon and the character that follows
                                        // it.
                                        love = love.substring(love.indexOf("：") + 2);
                                    }
                                    yunshiList.add(new Yunshi("恋情", love));
                                }
                            }
                            if (response.has("money")) {
                                String money = response.getString("money");
                                if (money != null && !"".equals(money)) {
                                    if (money.indexOf("：") != -1) {
                                        money = money.substring(money.indexOf("：") + 2);
                                    }
                                    yunshiList.add(new Yunshi("财运", money));
                                }
                            }
                            if (response.has("work")) {
                                String work = response.getString("work");
                                if (work != null && !"".equals(work)) {
                                    if (work.indexOf("：") != -1) {
                                        work = work.substring(work.indexOf("：") + 2);
                                    }
                                    yunshiList.add(new Yunshi("工作", work));
                                }
                            }
                            break;
                        //本月运势格式：
                        case flag_month:
                            // Month values are added as received, with no colon trimming and no
                            // empty checks.
                            if (response.has("all")) {
                                yunshiList.add(new Yunshi("综合运势",response.getString("all")));
                            }
                            if (response.has("health")) {
                                String health = response.getString("health");
                                yunshiList.add(new Yunshi("健康", health));
                            }
                            if (response.has("love")) {
                                String love = response.getString("love");
                                yunshiList.add(new Yunshi("恋情", love));
                            }
                            if (response.has("money")) {
                                String money = response.getString("money");
                                yunshiList.add(new Yunshi("财运", money));
                            }
                            if (response.has("work")) {
                                String work = response.getString("work");
                                yunshiList.add(new Yunshi("工作", work));
                            }
                            break;

                        //今年运势格式：
                        case flag_year:
                            // Year replies hold arrays of lines. mima supplies its own title from
                            // info plus a text array. career, love and finance become one entry
                            // each, with their lines joined by getJsonArrStr.
                            if (response.has("mima")) {
                                JSONObject mima = response.getJSONObject("mima");
                                String title = mima.getString("info");
                                JSONArray jsonArray = mima.getJSONArray("text");
                                yunshiList.add(new Yunshi(title, getJsonArrStr(jsonArray)));
                            }
                            if (response.has("career")) {
                                JSONArray career = response.getJSONArray("career");
                                yunshiList.add(new Yunshi("事业运势", getJsonArrStr(career)));
                            }
                            if (response.has("love") && type.equals(flag_year)) {
                                JSONArray love = response.getJSONArray("love");
                                yunshiList.add(new Yunshi("感情运势", getJsonArrStr(love)));
                            }
                            if (response.has("finance")) {
                                JSONArray finance = response.getJSONArray("finance");
                                yunshiList.add(new Yunshi("财富运势", getJsonArrStr(finance)));
                            }
                            break;

                        default:
                            break;
                    }

                    // Unlike the other requests, nothing from a horoscope reply is cached on
                    // AppContext. The handler's message is the only result.
                    xingzuoResponse.setYunshiList(yunshiList);

                    message.obj = xingzuoResponse;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.e("JSON格式错误", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a Toast on failure. No message reaches the handler.
                Toast.makeText(context, "获取天气数据失败！", Toast.LENGTH_LONG).show();
            }
        });
        //发送到请求队列
        VolleyManager.createInstance(context).getRequestQueue().add(jsonObjectRequest);
    }



    /**
     * 将 ["123","234"] 将转换成
     * 123
     * 234
     */
    private static String getJsonArrStr(JSONArray jsonArray) throws JSONException {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Removes every [ and ] from each element and ends each element with a newline. For
            // example, ["a","[b]"] gives a and b, each followed by a newline. An empty array gives
            // an empty string.
            String msg = jsonArray.getString(i).replace("[", "").replace("]", "");
            stringBuffer.append(msg + "\n");
        }
        return stringBuffer.toString();
    }

    /**
     * 请求当前空气质量，将消息发送到主UI
     */
    public static void onGetKongqi(final Handler handler, final Context context, String city) {
        // A cached non-empty quality is sent at once, and the fresh request still runs. The
        // handler can therefore get flag_kongqi_msg twice, with the older value first.
        if (AppContext.kongqi != null && !"".equals(AppContext.kongqi)) {
            Message message = new Message();
            message.what = flag_kongqi_msg;
            message.obj = AppContext.kongqi;
            handler.sendMessage(message);
        }

        // city goes through getKongqiUrl, which URL-encodes it.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getKongqiUrl(city), "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the quality from the first data element's citynow object is used. A
                    // missing level throws JSONException and leaves the old cached value in place.
                    String quality = response.getJSONArray("data").getJSONObject(0).getJSONObject("citynow").getString("quality");
                    Message message = new Message();
                    message.what = flag_kongqi_msg;
                    message.obj = quality;
                    // Updated before sending, so the next call's immediate message carries this
                    // value.
                    AppContext.kongqi = quality;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.e("JSON格式错误", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows a Toast and leaves AppContext.kongqi as it was.
                Toast.makeText(context, "获取天气数据失败！", Toast.LENGTH_LONG).show();
            }
        });
        //发送到请求队列
        VolleyManager.createInstance(context).getRequestQueue().add(jsonObjectRequest);

    }

}
