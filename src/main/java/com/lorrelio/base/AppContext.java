package com.lorrelio.base;

import com.lorrelio.response.CalendarResponse;
import com.lorrelio.response.LaohuangliResponse;
import com.lorrelio.response.WeatherResponse;

/**
 * Shared state of the app: the last location fix and the last replies of the calendar API, plus
 * the addresses of the services the app talks to.
 */
public class AppContext {

    /** City of the last location fix as reported, e.g. 深圳市. */
    public static String city;
    /** The same city without its trailing 市, as the weather service wants it. */
    public static String cityName;
    /** District of the last location fix. */
    public static String area;
    /** How many "location.action" broadcasts one Main2Activity sends at most. */
    public static int broadcast_count = 3;

    public static WeatherResponse weatherResponse;
    public static CalendarResponse calendarResponse;
    public static LaohuangliResponse laohuangliResponse;
    /** Last air quality, replayed at once on the next request. */
    public static String kongqi;

    /** Base address of the calendar API (weather, 宜忌, 老黄历, air quality, horoscopes). */
    public static String calendarApiBase = "https://calendar-api.example";
    /** Page that tells the place of the caller's network address. */
    public static String ipLocationUrl = "http://2019.ip138.com/ic.asp";
    /** Address the ad banner asks for an ad. */
    public static String adRequestUrl = "https://ad-service.example/ad";
}
