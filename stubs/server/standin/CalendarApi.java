/*
 * Stand-in for the calendar API (https://calendar-api.example) that WeatherRequest calls:
 * 宜忌 and 老黄历 computed with cn.6tail:lunar, weather, air quality and horoscopes from the
 * data files stubs/data/weather.txt and stubs/data/xingzuo.txt. Served by StandInServer.
 */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.toJson;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies of the calendar API endpoints, as JSON text.
 */
class CalendarApi {

    private static final String WEEK_DAYS = "一二三四五六日";

    private final List<String[]> weatherRows;
    private final List<String[]> xingzuoRows;

    CalendarApi() throws IOException {
        weatherRows = StandInServer.readData("weather.txt");
        xingzuoRows = StandInServer.readData("xingzuo.txt");
    }

    /** /api/wnl/{date}: the day's 宜 and 忌, items joined by ".". */
    String wnl(String date) {
        LocalDate d = parseDate(date);
        Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
        return toJson(obj("data", obj("data", obj("suit", String.join(".", l.getDayYi()),
                "avoid", String.join(".", l.getDayJi())))));
    }

    /** /api/lhl/{date}: the day's 老黄历 items. */
    String lhl(String date) {
        LocalDate d = parseDate(date);
        Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
        return toJson(obj("data", obj(
                "yangli", d.toString(),
                "yinli", l.getYearInGanZhi() + "(" + l.getYearShengXiao() + ")年" + l.getMonthInChinese() + "月" + l.getDayInChinese(),
                "wuxing", l.getDayNaYin(),
                // e.g. 冲羊(己未)煞东
                "chongsha", "冲" + l.getDayChongShengXiao() + "(" + l.getDayChongGan() + l.getDayChong() + ")煞" + l.getDaySha(),
                "baiji", l.getPengZuGan() + " " + l.getPengZuZhi(),
                "jishen", String.join(" ", l.getDayJiShen()),
                "yi", String.join(" ", l.getDayYi()),
                "ji", String.join(" ", l.getDayJi()),
                "xiongshen", String.join(" ", l.getDayXiongSha()))));
    }

    /** /api/weather: live reading, today's indexes and 7 forecast days dated from curDate on. */
    String weather(String city, String curDate) {
        String[] sk = row(weatherRows, "sk", city);
        String[] index = row(weatherRows, "index", city);
        if (sk == null || index == null) {
            return toJson(obj("reason", "暂不支持该城市"));
        }
        LocalDate today = parseDate(curDate);
        LocalDate d = today;
        Map<String, Object> future = new LinkedHashMap<String, Object>();
        String[] first = null;
        for (String[] r : weatherRows) {
            if (r[0].equals("day") && r[1].equals(city)) {
                first = first == null ? r : first;
                String ymd = d.toString().replace("-", "");
                future.put("day_" + ymd, obj("temperature", r[3], "weather", r[2], "wind", r[4],
                        "week", week(d), "date", ymd));
                d = d.plusDays(1);
            }
        }
        return toJson(obj("data", obj(
                "sk", obj("temp", sk[2], "wind_direction", sk[3], "wind_strength", sk[4], "humidity", sk[5],
                        "time", new SimpleDateFormat("HH:mm").format(new Date())),
                "today", obj("city", city, "comfort_index", index[2], "date_y",
                        String.format("%d年%02d月%02d日", today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                        "dressing_index", index[3], "dressing_advice", index[4], "drying_index", index[5],
                        "exercise_index", index[6], "travel_index", index[7], "uv_index", index[8],
                        "wash_index", index[9], "temperature", first[3], "weather", first[2], "wind", first[4],
                        "week", week(today)),
                "future", future)));
    }

    /** /api/kqzl/{city}: the city's air quality, or an empty list. */
    String kqzl(String city) {
        String[] aqi = row(weatherRows, "aqi", city);
        List<Object> data = new ArrayList<Object>();
        if (aqi != null) {
            data.add(obj("citynow", obj("city", city, "AQI", aqi[2], "quality", aqi[3])));
        }
        return toJson(obj("data", data));
    }

    /** /api/xzys: a sign's horoscope for today, tomorrow, week, month or year. */
    @SuppressWarnings("unchecked")
    String xzys(String sign, String type) {
        String[] s = row(xingzuoRows, "sign", sign);
        if (s == null || type == null) {
            return toJson(obj("reason", "未知星座或类型"));
        }
        Map<String, Object> data = obj("name", sign);
        if (type.equals("today") || type.equals("tomorrow")) {
            int o = type.equals("today") ? 2 : 7;
            data.putAll(obj("all", s[o], "color", s[o + 1], "number", s[o + 2], "QFriend", s[o + 3], "summary", s[o + 4]));
        } else {
            for (String[] r : xingzuoRows) {
                if (!r[0].equals(type)) {
                    continue;
                }
                String text = r[2].replace("{name}", sign);
                Object value = type.equals("year") && !r[1].equals("mima.info") ? Arrays.asList(text.split("\\|")) : text;
                if (r[1].startsWith("mima.")) {
                    ((Map<String, Object>) data.computeIfAbsent("mima", k -> new LinkedHashMap<String, Object>()))
                            .put(r[1].substring(5), value);
                } else {
                    data.put(r[1], value);
                }
            }
            if (data.size() == 1) {
                return toJson(obj("reason", "未知类型：" + type));
            }
        }
        return toJson(obj("data", data));
    }

    /** The first row of that kind for that key (city or sign), or null. */
    private static String[] row(List<String[]> rows, String kind, String key) {
        for (String[] r : rows) {
            if (r[0].equals(kind) && r[1].equals(key)) {
                return r;
            }
        }
        return null;
    }

    /** y-M-d with or without zero padding; a bad date throws IllegalArgumentException (HTTP 400). */
    private static LocalDate parseDate(String date) {
        String[] p = date == null ? new String[0] : date.split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("日期格式错误：" + date);
        }
    }

    private static String week(LocalDate d) {
        return "星期" + WEEK_DAYS.charAt(d.getDayOfWeek().getValue() - 1);
    }
}
