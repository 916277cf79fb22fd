/*
 * Checks the almanac tab against values that the test computes itself from the lunar library's
 * Lunar for the current date. It also covers DateUtils.toChinese, and the week-number column by
 * calling the private initCurWeek through reflection. A last test points the calendar API at a
 * CannedServer whose baiji lacks two long parts. column() reads multi-view columns by joining the
 * texts of their TextView children.
 */
package com.lorrelio.fragment_new;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.CannedServer;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.DateUtils;
import com.lorrelio.host.Host;
import com.nlf.calendar.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The almanac tab (FragmentHL): today's 老黄历, and the rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FragmentHLTest {

    /** The texts of a column's one-line views, joined. */
    private static String column(Host host, int id) {
        // Every child is cast to TextView, and a column with no children gives "".
        ViewGroup column = host.top().findViewById(id);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            texts.append(((TextView) column.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void almanacTabShowsTodayAsLunarGivesIt() throws Exception {
        Host host = new Host();
        host.tap("黄历");
        LocalDate today = LocalDate.now();
        Lunar lunar = Lunar.fromDate(new Date());
        // Waits until the month column has text before any field is read, since the tab fills its
        // views after loading.
        host.until(() -> column(host, R.id.lineartime_month).length() > 0);
        // getValue is 1 for Monday through 7 for Sunday, so Sunday's 7 minus 1 indexes 日.
        String week = String.valueOf("一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1));
        assertEquals(week, host.text(R.id.txttime_week));
        // Month and day are zero-padded, so a month of 5 prints as 05.
        assertEquals(String.format("%d年%02d月%02d日 星期%s", today.getYear(), today.getMonthValue(), today.getDayOfMonth(), week),
                host.text(R.id.txt_today));
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), host.text(R.id.txttime_nongli));
        assertEquals(lunar.getPrevJieQi(true).getName(), host.text(R.id.txttime_jieqi));
        assertEquals(String.join(" ", lunar.getDayYi()), host.text(R.id.txttime_yi));
        assertEquals(String.join(" ", lunar.getDayJi()), host.text(R.id.txttime_ji));
        // The two pengzu texts are joined with no space between them.
        assertEquals(lunar.getPengZuGan() + lunar.getPengZuZhi(), column(host, R.id.linear_pengzu));
        assertEquals(String.join(" ", lunar.getDayJiShen()), host.text(R.id.txt_taishen));
        assertEquals(lunar.getDayNaYin(), host.text(R.id.txt_wuxing));
        assertEquals(String.join(" ", lunar.getDayXiongSha()), host.text(R.id.txt_xingsu));
        assertEquals(lunar.getYearInGanZhi() + lunar.getYearShengXiao() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                column(host, R.id.lineartime_month));
    }

    @Test
    public void toChineseWritesWholeNumbers() {
        assertEquals("一", DateUtils.toChinese("1"));
        // Ten through nineteen drop the leading 一, so 10 is 十 and 12 is 十二, while 20 and 51 keep
        // their tens digit.
        assertEquals("十", DateUtils.toChinese("10"));
        assertEquals("十二", DateUtils.toChinese("12"));
        assertEquals("二十", DateUtils.toChinese("20"));
        assertEquals("五十一", DateUtils.toChinese("51"));
    }

    @Test
    public void weeksStartOnMondayAtTheTurnOfTheYear() throws Exception {
        Host host = new Host();
        host.tap("黄历");
        // The loop keeps the last FragmentHL found. If there were none, almanac stays null and the
        // invoke below fails.
        FragmentHL almanac = null;
        for (Fragment fragment : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            almanac = fragment instanceof FragmentHL ? (FragmentHL) fragment : almanac;
        }
        Method initCurWeek = FragmentHL.class.getDeclaredMethod("initCurWeek", Date.class);
        initCurWeek.setAccessible(true);
        // Monday-first; the week holding 1 January is week 1 (Robolectric's en-US)
        int[][] days = {{2026, 12, 27}, {2026, 12, 28}, {2027, 1, 3}, {2027, 1, 4}};
        // The first two days straddle a Sunday-to-Monday boundary: the Sunday is still week 五十二,
        // and the Monday opens week 一, which lasts through the following Sunday.
        String[] weeks = {"五十二", "一", "一", "二"};
        for (int i = 0; i < days.length; i++) {
            // Cleared before each call so that the column holds only the views this call adds.
            almanac.linear_week_no.removeAllViews();
            // GregorianCalendar months count from 0, hence the minus 1.
            initCurWeek.invoke(almanac, new GregorianCalendar(days[i][0], days[i][1] - 1, days[i][2]).getTime());
            assertEquals(weeks[i], column(host, R.id.linear_week_no));
        }
    }

    @Test
    public void baijiWithoutTwoLongPartsLeavesTheDetailViewsEmpty() throws Exception {
        Host host = new Host();
        // Set before the tab opens, so its request goes to CannedServer. The baiji's part after
        // the space is short, and although wuxing and jishen are present, the detail views are
        // expected to stay empty while yi still shows.
        AppContext.calendarApiBase = CannedServer.start(200, "{\"data\":{\"yangli\":\"2026-12-17\",\"yinli\":\"丙午(马)年冬月初九\","
                + "\"wuxing\":\"海中金\",\"chongsha\":\"冲羊\",\"baiji\":\"乙不栽植千株不长 丑不冠\",\"jishen\":\"天恩\","
                + "\"yi\":\"嫁娶\",\"ji\":\"斋醮\",\"xiongshen\":\"六合\"}}");
        host.tap("黄历");
        host.until(() -> host.text(R.id.txttime_yi).length() > 0);
        assertEquals("嫁娶", host.text(R.id.txttime_yi));
        assertEquals("", column(host, R.id.linear_pengzu));
        assertEquals("", host.text(R.id.txt_taishen));
        assertEquals("", host.text(R.id.txt_chongsha));
        assertEquals("", host.text(R.id.txt_wuxing));
        assertEquals("", column(host, R.id.lineartime_month));
    }
}
