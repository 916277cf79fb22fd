/*
 * Checks the weather shown on the calendar card and on the weather tab. The city comes from the
 * static LocationClient.fixCity and fixDistrict, and the state is seeded through static AppContext
 * fields. The default TimeZone is swapped so the app's wall clock reads noon or midnight. Helpers
 * read the views back: res gives the resource a drawable came from, row walks the forecast list,
 * and day builds one future-day JSON entry. The default zone is JVM-wide, so the test that changes
 * it restores it in a finally block.
 */
package com.lorrelio.fragment_new;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lorrelio.CannedServer;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Weather: the calendar tab's card and the weather tab (FragmentTQ), and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FragmentTQTest {

    /**
     * An ImageView is judged by its drawable and any other view by its background. Both are
     * compared as the resource id the drawable was created from.
     */
    private static int res(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    /** A forecast row's day label (side 0, index 0), icon (1, 0) or temperature (1, 1). */
    private static View row(Host host, int row, int side, int index) {
        ViewGroup rows = host.top().findViewById(R.id.linear_weather_list);
        // Forecast rows sit at the even children of linear_weather_list, so row 1 reads child 2
        // and row 3 reads child 6. Inside a row, side picks the half and index picks the view
        // within that half.
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(2 * row)).getChildAt(side)).getChildAt(index);
    }

    private static String label(Host host, int row) {
        return ((TextView) row(host, row, 0, 0)).getText().toString();
    }

    /** The app reads the wall clock: a zone where it is now that hour of the same day. */
    private static TimeZone zoneAt(int hour) {
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The new offset is the current offset plus the hour gap in milliseconds. For example, if
        // it is 15:xx now and hour is 12, the offset moves back 3 h, so the clock in the zone
        // reads 12:xx on the same date. Minutes are left unchanged.
        return new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) + (hour - now) * 3600000, "test");
    }

    private static String day(LocalDate date, String weather, String temperature) {
        // BASIC_ISO_DATE gives yyyyMMdd, for example 20250308. That text is used both as the
        // entry's key and as its date field.
        String ymd = date.format(DateTimeFormatter.BASIC_ISO_DATE);
        return "\"" + ymd + "\":{\"date\":\"" + ymd + "\",\"weather\":\"" + weather + "\",\"temperature\":\"" + temperature
                + "\",\"wind\":\"\",\"week\":\"\"}";
    }

    @Test
    public void cardAndWeatherTabShowTheStandInFiguresForShenzhen() throws Exception {
        LocationClient.fixCity = "深圳市";
        LocationClient.fixDistrict = "南山区";
        // kongqi is a static field and another test sets it to 良. It is cleared here so the air
        // text has to come from the service.
        AppContext.kongqi = null;
        Host host = new Host();
        // The test waits on the air text, then checks the temperatures on the same screen.
        host.until(() -> host.text(R.id.txt_kongqi).equals("空气优"));
        assertEquals("22", host.text(R.id.wenduTextView));
        assertEquals("18~26", host.text(R.id.txt_wendu));
        assertEquals("空气优", host.text(R.id.txt_kongqi));
        host.tap("天气");
        host.until(() -> host.text(R.id.txtcal_kongqi).equals("空气优"));
        // The city is shown without the 市 of the fix, while the district is kept whole.
        assertEquals("深圳", host.text(R.id.txtcal_city));
        assertEquals("南山区", host.text(R.id.txtcal_area));
        assertEquals("18~26℃", host.text(R.id.txtcal_wendurange));
        assertEquals("空气优", host.text(R.id.txtcal_kongqi));
        assertEquals("紫外线适中", host.text(R.id.yi_ziwaixian));
        assertEquals("较适宜洗车", host.text(R.id.yi_xiche));
        assertEquals("今天", label(host, 0));
        // The ℃ sign is added to the range in the forecast row, as it is in txtcal_wendurange.
        assertEquals("18~26℃", ((TextView) row(host, 0, 1, 1)).getText().toString());
    }

    @Test
    public void replyRulesIconsTemperaturesLabelsAirCacheAndDayNightBackground() throws Exception {
        LocalDate d = LocalDate.now();
        StringBuilder reply = new StringBuilder("{\"data\":{\"sk\":{\"temp\":\"9\"},\"today\":{\"weather\":\"晴转多云\",\"temperature\":\"20℃~25℃\"");
        // Every other today field is present but empty. Only weather and temperature then carry
        // values, so the icons and ranges depend on those two alone.
        for (String field : "city comfort_index date_y dressing_advice dressing_index drying_index exercise_index travel_index uv_index wash_index week wind".split(" ")) {
            reply.append(",\"").append(field).append("\":\"\"");
        }
        // The second day's temperature has no ℃, yet both first rows are expected to read 20~25℃.
        // Its weather 夜间多云 must select its own icon rather than the 多云 one.
        reply.append("},\"future\":{").append(day(d, "晴转多云", "20℃~25℃")).append(',').append(day(d.plusDays(1), "夜间多云", "20~25"))
                .append(',').append(day(d.plusDays(2), "多云", "20℃~25℃")).append(',').append(day(d.plusDays(3), "小雨", "20℃~25℃")).append("}}}");
        LocationClient.fixCity = "深圳市";
        TimeZone zone = TimeZone.getDefault();
        TimeZone day = zoneAt(12);
        TimeZone night = zoneAt(0);
        try {
            Host host = new Host();
            host.tap("天气");
            // Both tabs must first show 空气优. The later change to 空气良 can then only come from the
            // broadcast that follows.
            host.until(() -> host.text(R.id.txtcal_kongqi).equals("空气优") && host.text(R.id.txt_kongqi).equals("空气优"));
            AppContext.calendarApiBase = CannedServer.start(200, reply.toString());
            // The canned reply holds no air data, so the 空气良 expected afterwards has to come from
            // this AppContext.kongqi value.
            AppContext.kongqi = "良";
            TimeZone.setDefault(day);
            // The noon zone is set before the location.action broadcast. The reload this broadcast
            // triggers therefore sees daytime and is expected to pick the wt_duoyun background.
            host.top().sendBroadcast(new Intent("location.action"));
            host.until(() -> host.text(R.id.txtcal_kongqi).equals("空气良") && host.text(R.id.txt_kongqi).equals("空气良"));
            assertEquals(R.drawable.wt_duoyun, res(host.top().findViewById(R.id.scrollView_weather)));
            assertEquals("空气良", host.text(R.id.txtcal_kongqi));
            assertEquals(R.drawable.icon_yun, res(host.top().findViewById(R.id.weatherIcon)));
            assertEquals("今天", label(host, 0));
            assertEquals("明天", label(host, 1));
            assertEquals("后天", label(host, 2));
            // getDayOfWeek gives 1 for Monday through 7 for Sunday, and subtracting one indexes
            // 一二三四五六日. For example, Sunday gives 7, index 6, which is 日.
            assertEquals("星期" + "一二三四五六日".charAt(d.plusDays(3).getDayOfWeek().getValue() - 1), label(host, 3));
            // For 晴转多云 the row icon expected is wticon_qing, while the card's weatherIcon above
            // expects icon_yun for the same text.
            assertEquals(R.drawable.wticon_qing, res(row(host, 0, 1, 0)));
            assertEquals(R.drawable.wticon_yejianduoyun, res(row(host, 1, 1, 0)));
            assertEquals(R.drawable.wticon_duoyun, res(row(host, 2, 1, 0)));
            assertEquals("20~25℃", ((TextView) row(host, 0, 1, 1)).getText().toString());
            assertEquals("20~25℃", ((TextView) row(host, 1, 1, 1)).getText().toString());
            TimeZone.setDefault(night);
            host.top().sendBroadcast(new Intent("location.action"));
            // With the midnight zone, the same broadcast must switch the background to wt_heiye.
            host.until(() -> res(host.top().findViewById(R.id.scrollView_weather)) == R.drawable.wt_heiye);
            assertEquals(R.drawable.wt_heiye, res(host.top().findViewById(R.id.scrollView_weather)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aCityTheServiceDoesNotKnowLeavesTheViewsAsTheyWere() throws Exception {
        LocationClient.fixCity = "深圳市";
        // A high broadcast_count keeps retries going after the city changes, which a low limit
        // would stop.
        AppContext.broadcast_count = 10;
        AppContext.kongqi = null;
        Host host = new Host();
        host.tap("天气");
        host.until(() -> host.text(R.id.txtcal_kongqi).equals("空气优") && host.text(R.id.txt_kongqi).equals("空气优"));
        LocationClient.fixCity = "火星市";
        // Three seconds on the main looper let one more location attempt run, and it takes the new
        // fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        host.idle(700);
        // AppContext.cityName follows the new fix with its 市 dropped. Every view keeps the 深圳
        // values, because the service gave nothing usable for that city.
        assertEquals("火星", AppContext.cityName);
        assertEquals("深圳", host.text(R.id.txtcal_city));
        assertEquals("18~26℃", host.text(R.id.txtcal_wendurange));
        assertEquals("深圳", host.text(R.id.txt_city));
        assertEquals("22", host.text(R.id.wenduTextView));
        // A reply without its today part changes nothing either.
        AppContext.calendarApiBase = CannedServer.start(200, "{\"data\":{\"sk\":{\"temp\":\"30\"},\"future\":{}}}");
        host.top().sendBroadcast(new Intent("location.action"));
        host.idle(700);
        // The temperature stays 22 although the reply's sk says 30, so sk alone is not applied
        // when today is missing.
        assertEquals("22", host.text(R.id.wenduTextView));
        assertEquals("18~26℃", host.text(R.id.txtcal_wendurange));
    }
}
