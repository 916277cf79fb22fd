/*
 * Tests the constellation screen through Host, and calls WeatherRequest.initXingzuo directly with
 * a main-looper Handler. Each message from that handler carries a XingzuoResponse, which is stored
 * in got under the sign name plus period type, for example 狮子座today. Replies are only collected
 * while host.idle runs the looper, so each test idles before reading got. One test feeds a canned
 * reply and reads the screen's own handler, star row and today view.
 */
package com.lorrelio.fragment_new;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrelio.CannedServer;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.host.Host;
import com.lorrelio.response.XingzuoResponse;
import com.lorrelio.response.Yunshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The constellation screen and WeatherRequest.initXingzuo's parsing of the horoscope replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class XingzuoTest {

    /**
     * Keyed by name plus type, so a later reply for the same sign and period replaces the earlier
     * one.
     */
    private final Map<String, XingzuoResponse> got = new HashMap<>();
    private final Handler collect = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The cast expects every message sent to this handler to carry a XingzuoResponse in
            // obj.
            XingzuoResponse r = (XingzuoResponse) msg.obj;
            got.put(r.getXingZuoName() + r.getType(), r);
        }
    };

    @Test
    public void opensFromTheCardAndSwitchesTheSign() throws Exception {
        // 狮子座, unless that is the card's sign already.
        String sign = WeatherRequest.getCurXingZuo(new Date()).equals("狮子座") ? "白羊座" : "狮子座";
        Host host = new Host();
        host.tap("liearLayout_xingzuo");
        assertTrue(host.top() instanceof Xingzuo_Acitivty);
        host.tap("切换");
        host.tap(sign);
        host.idle(1000);
        // The screen's title follows the picked sign, and after back the card shows the same sign.
        assertEquals(sign, host.text("txt_xingzuo"));
        host.back();
        host.idle(1000);
        assertEquals(sign, host.text("txt_xingzuoName"));
        // Opened again, the screen keeps to the card's sign, not the one of today's date.
        host.tap("liearLayout_xingzuo");
        host.idle(1000);
        Xingzuo_Acitivty screen = (Xingzuo_Acitivty) host.top();
        assertEquals(sign, host.text("txt_xingzuo"));
        // position indexes WeatherRequest.showConstellationArr, so it must point at the card's
        // sign.
        assertEquals(sign, WeatherRequest.showConstellationArr[screen.position]);
    }

    @Test
    public void parsesEachPeriod() throws Exception {
        Host host = new Host();
        for (String type : new String[]{"today", "week", "month", "year"}) {
            // All four periods are requested before any idle, so the replies arrive together
            // during the idle that follows.
            WeatherRequest.initXingzuo(collect, host.top(), "狮子座", type);
        }
        host.idle(1500);
        XingzuoResponse today = got.get("狮子座today");
        // Colour, number, matching sign and overall rating are joined with spaces into one
        // comparison.
        assertEquals("金色 1 白羊座 100%", today.getColor() + " " + today.getNumber() + " "
                + today.getSupeiXingZuo() + " " + today.getZongheYunshi());
        assertEquals("状态极佳，表现机会多，贵人相助。", today.getYunshiList().get(0).getContent());
        StringBuilder titles = new StringBuilder();
        for (Yunshi y : got.get("狮子座week").getYunshiList()) {
            titles.append(y.getTitle());
            // The content is passed as the message, so a failure shows the text that did not
            // match.
            assertTrue(y.getContent(), y.getContent().startsWith("狮子座本周") && y.getContent().endsWith("。"));
        }
        assertEquals("健康求职恋情财运工作", titles.toString());
        XingzuoResponse month = got.get("狮子座month");
        // The month reply carries no colour, which leaves getColor null.
        assertNull(month.getColor());
        assertEquals("综合运势", month.getYunshiList().get(0).getTitle());
        assertEquals(5, month.getYunshiList().size());
        List<Yunshi> year = got.get("狮子座year").getYunshiList();
        assertEquals("稳扎稳打，厚积薄发", year.get(0).getTitle());
        assertEquals("事业运势", year.get(1).getTitle());
        // Each line of the year item's content ends with \n, including the last one.
        assertEquals("狮子座上半年以积累为主，适合学习和提升技能。\n下半年迎来表现机会，可尝试承担更多责任。\n",
                year.get(1).getContent());
        assertEquals(4, year.size());
    }

    @Test
    public void aReplyGivesItsStarsAndWithoutColourNoLuckyBlock() throws Exception {
        Host host = new Host();
        host.tap("liearLayout_xingzuo");
        host.idle(1000);
        Xingzuo_Acitivty screen = (Xingzuo_Acitivty) host.top();
        // The reply has an overall rating of 60% and no colour.
        AppContext.calendarApiBase = CannedServer.start(200, "{\"data\":{\"all\":\"60%\",\"summary\":\"平\"}}");
        WeatherRequest.initXingzuo(screen.handler, screen, "白羊座", "today");
        host.idle(1000);
        ViewGroup stars = screen.linear_zongheyunshi;
        for (int i = 0; i < 5; i++) {
            int drawn = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // 60% lights the first 3 of the 5 stars with star1, and the other two use star2.
            assertEquals(i < 3 ? R.drawable.star1 : R.drawable.star2, drawn);
        }
        // Without a colour, relative_xingyun is left with no children.
        assertEquals(0, ((ViewGroup) screen.view_today.findViewById(R.id.relative_xingyun)).getChildCount());
    }

    @Test
    public void eachSignHasItsImage() throws Exception {
        Host host = new Host();
        String[] signs = WeatherRequest.showConstellationArr;
        for (String sign : signs) {
            WeatherRequest.initXingzuo(collect, host.top(), sign, "today");
        }
        host.idle(1500);
        // The images are listed in the order of showConstellationArr and compared index by index,
        // with the sign as the failure message.
        int[] images = {R.drawable.baiyangzuo, R.drawable.jinniuzuo, R.drawable.shuangzizuo, R.drawable.juxiezuo,
                R.drawable.shizizuo, R.drawable.chunvzuo, R.drawable.tianpingzuo, R.drawable.tianxiezuo,
                R.drawable.sheshouzuo, R.drawable.moxiezuo, R.drawable.shuipinzuo, R.drawable.shuangyuzuo};
        for (int i = 0; i < signs.length; i++) {
            assertEquals(signs[i], images[i], got.get(signs[i] + "today").getXingZuoImg());
        }
    }
}
