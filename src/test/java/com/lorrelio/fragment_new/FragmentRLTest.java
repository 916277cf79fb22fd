/*
 * Drives the calendar tab through Host and compares what it shows with values worked out directly
 * from the lunar library's Solar and Lunar for the same day. The expected 宜, 忌 and lunar date
 * therefore follow the calendar rules instead of fixed strings. The second test checks
 * WeatherRequest.getConstellation on each side of three sign borders. The third test assigns
 * AppContext.calendarApiBase whatever CannedServer.start returns for a canned 200 reply, which
 * fixes the wnl text the tab receives.
 */
package com.lorrelio.fragment_new;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.CannedServer;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.host.Host;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab: a picked day's 宜忌, lunar date and sign card, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FragmentRLTest {

    @Test
    public void pickingADayShowsItsYiJiLunarDateAndSignCard() throws Exception {
        Host host = new Host();
        host.tap("tv_month_day");
        host.tap(">");
        host.tap("12月");
        // The year is the current one plus one, to match the ">" step taken before picking 12月.
        // The month-title assertion below depends on the same sum.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Lunar first = Solar.fromYmd(year, 12, 1).getLunar();
        // After the month is picked, the card is expected to show 1 December. That day lies before
        // the 12-22 border, so the sign is 射手座. The wait also requires the lunar date, so both
        // parts of the card have updated before the next tap.
        host.until(() -> host.text(R.id.txt_xingzuoName).equals("射手座")
                && host.text(R.id.txt_nonglidate).equals(first.getMonthInChinese() + "月" + first.getDayInChinese()));
        // The 25th is past the 12-22 border, so the sign must change to 摩羯座. The wait also covers
        // the 忌 list, so the assertions after it do not read a view that is only partly refreshed.
        host.tap("25");
        Lunar lunar = Solar.fromYmd(year, 12, 25).getLunar();
        host.until(() -> host.text(R.id.txt_xingzuoName).equals("摩羯座") && host.text(R.id.txt_ji_list).equals(String.join("  ", lunar.getDayJi())));
        assertEquals(year + "年12月", host.text(R.id.tv_month_day));
        // Items from getDayYi are joined with two spaces, the same separator the third test
        // expects for items of the wnl reply.
        assertEquals(String.join("  ", lunar.getDayYi()), host.text(R.id.txt_yi_list));
        assertEquals(String.join("  ", lunar.getDayJi()), host.text(R.id.txt_ji_list));
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), host.text(R.id.txt_nonglidate));
        // stubs/data/xingzuo.txt: 摩羯座 60% 深蓝色 7 金牛座
        assertEquals("摩羯座", host.text(R.id.txt_xingzuoName));
        assertEquals("7", host.text(R.id.txt_xingyunshuzi));
        assertEquals("深蓝色", host.text(R.id.txt_xingyunyanse));
        assertEquals("金牛座", host.text(R.id.txt_supeixingzuo));
        // Only children drawn from star1 are counted. With the 60% rating, three of them are
        // expected to be lit.
        LinearLayout stars = host.top().findViewById(R.id.linear_yunshi);
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            lit += shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.star1 ? 1 : 0;
        }
        assertEquals(3, lit);
    }

    @Test
    public void signChangesAtItsBorderDay() {
        // Each pair gives the last day of one sign and the first day of the next. The 12-22 and
        // 1-19 cases check that 摩羯座 spans the change of year.
        assertEquals("双鱼座", WeatherRequest.getConstellation(3, 20));
        assertEquals("白羊座", WeatherRequest.getConstellation(3, 21));
        assertEquals("射手座", WeatherRequest.getConstellation(12, 21));
        assertEquals("摩羯座", WeatherRequest.getConstellation(12, 22));
        assertEquals("摩羯座", WeatherRequest.getConstellation(1, 19));
        assertEquals("水瓶座", WeatherRequest.getConstellation(1, 20));
    }

    @Test
    public void wnlItemsAreShownTwoSpacesApartAndAnIncompleteReplyChangesNothing() throws Exception {
        Host host = new Host();
        // The reply separates items with "."; the tab is expected to show them two spaces apart,
        // so 祭祀.出行.嫁娶 becomes 祭祀  出行  嫁娶.
        AppContext.calendarApiBase = CannedServer.start(200, "{\"data\":{\"data\":{\"suit\":\"祭祀.出行.嫁娶\",\"avoid\":\"动土\"}}}");
        host.tap("fl_current");
        host.until(() -> host.text(R.id.txt_ji_list).equals("动土"));
        assertEquals("祭祀  出行  嫁娶", host.text(R.id.txt_yi_list));
        assertEquals("动土", host.text(R.id.txt_ji_list));
        // This reply has suit but no avoid. After 500 ms both lists must still hold the first
        // reply's items, so a reply with one part missing updates neither list.
        AppContext.calendarApiBase = CannedServer.start(200, "{\"data\":{\"data\":{\"suit\":\"安葬\"}}}");
        host.tap("fl_current");
        host.idle(500);
        assertEquals("祭祀  出行  嫁娶", host.text(R.id.txt_yi_list));
        assertEquals("动土", host.text(R.id.txt_ji_list));
    }
}
