/*
 * Drives the calendar tab's ad banner through a Host, stepping time past each ten-second reload
 * and pointing AppContext.adRequestUrl at a CannedServer that returns one ad built by ad(). The
 * ad's image, landing and tracking URLs all point at Host.server, whose tracking hit counts the
 * tests read back. Each test idles 1200 ms before looking up the banner, and the tests assert that
 * a first ad is already shown by then. Each later idle of 10000 or 10500 ms covers one more
 * reload.
 */
package com.lorrelio.fragment_new;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.CannedServer;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab's ad banner (FragmentRL.loadAd), reloaded every ten seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AdBannerTest {

    // An ad in the stand-in's shape; its image (NAME_WxH) and tracking URLs are served by Host.server.
    private static String ad(String title, String image, String height) {
        String base = Host.server.baseUrl();
        // All three tracking URLs share this prefix: the -ok one, a -fail one that carries
        // status=500 in its query, and an -after one. The tests count hits by these names, e.g.
        // titled_640x100-ok.
        String track = base + "/ad/track/" + image;
        return "{\"title\":\"" + title + "\",\"desc\":\"\",\"adtext\":\"" + base + "/ad/logo.png\",\"landingUrl\":\""
                + base + "/ad/landing/x\",\"imageSrcs\":[\"" + base + "/ad/img/" + image + ".png\"],\"trackingUrls\":[\""
                + track + "-ok\",\"" + track + "-fail?status=500\",\"" + track + "-after\"],\"materialWidth\":\"80\","
                + "\"materialHeight\":\"" + height + "\"}";
    }

    /**
     * Only the template form has tv_title, so calling this on the image-only FrameLayout ends in a
     * NullPointerException.
     */
    private static String title(View ad) {
        return ((TextView) ad.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void showsBothKindsInTurnAndATapOpensTheLandingPage() throws Exception {
        Host host = new Host();
        host.idle(1200);
        ViewGroup banner = (ViewGroup) host.find("adLayout");
        View first = banner.getChildAt(0);
        // 1200 + 10500 = 11700 ms, which passes the first ten-second reload, so the banner's child
        // is now the other ad.
        host.idle(10500);
        View second = banner.getChildAt(0);
        // The stand-in's ads come in turn, so either may be first.
        View template = first.findViewById(R.id.tv_title) != null ? first : second;
        // The child that lacks tv_title is the image form, a FrameLayout whose first child holds
        // the picture.
        FrameLayout image = (FrameLayout) (template == first ? second : first);
        assertEquals("日历会员", title(template));
        ImageView picture = (ImageView) image.getChildAt(0);
        // The bitmap keeps its own 640-pixel width, while the ImageView itself is stretched to the
        // banner's width.
        assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(banner.getWidth(), picture.getWidth());
        host.tap("adLayout");
        // host.external collects the Intents the app sends out, so the last one is the Intent
        // produced by this tap.
        Intent opened = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // At tap time the second ad is showing, so the landing path ends in "small" if the second
        // ad is the template and in "banner" if it is the image.
        assertEquals(Host.server.baseUrl() + "/ad/landing/" + (second == template ? "small" : "banner"),
                opened.getDataString());
    }

    @Test
    public void aTitleOrASmallImageTakesTheTemplateAndTrackingStopsAtTheFirstFailure() throws Exception {
        Host host = new Host();
        host.idle(1200);
        ViewGroup banner = (ViewGroup) host.find("adLayout");
        // The URL changes after the first load, so only the next reload asks CannedServer. Its
        // non-empty title sends the ad to the template form.
        AppContext.adRequestUrl = CannedServer.start(200, ad("会员", "titled_640x100", "100"));
        host.idle(10500);
        assertEquals("会员", title(banner.getChildAt(0)));
        // The -ok URL is hit once and the -fail URL once, but -after never is, so the ad's
        // tracking list stops at the first failing URL.
        assertEquals(1, Host.server.trackingHits("titled_640x100-ok"));
        assertEquals(1, Host.server.trackingHits("titled_640x100-fail"));
        assertEquals(0, Host.server.trackingHits("titled_640x100-after"));
        // An 80x80 image with an empty title still takes the template, and the template shows ""
        // as its title.
        AppContext.adRequestUrl = CannedServer.start(200, ad("", "small_80x80", "80"));
        host.idle(10000);
        assertEquals("", title(banner.getChildAt(0)));
    }

    @Test
    public void aNonNumericSizeOrAFailedRequestLeavesTheBanner() throws Exception {
        Host host = new Host();
        host.idle(1200);
        ViewGroup banner = (ViewGroup) host.find("adLayout");
        View shown = banner.getChildAt(0);
        assertNotNull(shown);
        // A materialHeight of "abc" is not a number, so the banner keeps the very same child view
        // instance.
        AppContext.adRequestUrl = CannedServer.start(200, ad("尺寸", "size_80x80", "abc"));
        host.idle(10500);
        assertSame(shown, banner.getChildAt(0));
        // A 500 reply to the ad request likewise leaves the child unchanged, and the child count
        // check shows that nothing was added beside it.
        AppContext.adRequestUrl = CannedServer.start(500, ad("失败", "fail_80x80", "80"));
        host.idle(10000);
        assertSame(shown, banner.getChildAt(0));
        assertEquals(1, banner.getChildCount());
        // An image that can't be had: the banner stays and the app goes on (an uncaught
        // exception on any thread ends an Android app).
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects instead of crashing, so an exception thrown on a background thread during this
        // reload shows up in the list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            AppContext.adRequestUrl = CannedServer.start(200, ad("无图", "noimage", "80"));
            host.idle(10500);
        } finally {
            // Restored in finally so that a failing idle does not leave the collecting handler in
            // place.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(Collections.emptyList(), uncaught);
        assertSame(shown, banner.getChildAt(0));
    }

    @Test
    public void aClosedCalendarTabStopsItsRefreshAndLocationReceiver() throws Exception {
        Host host = new Host();
        host.idle(1200);
        FragmentActivity main = (FragmentActivity) host.top();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FragmentRL) {
                // commitNow removes the fragment at once, so its teardown has run before time
                // moves on.
                main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            }
        }
        AppContext.adRequestUrl = CannedServer.start(200, ad("关闭", "closed_80x80", "80"));
        // 21 seconds spans two ten-second periods, so a refresh that was still scheduled would
        // have fetched this ad and hit closed_80x80-ok.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        main.sendBroadcast(new Intent("location.action"));
        host.idle(1000);
        assertEquals(0, Host.server.trackingHits("closed_80x80-ok"));
        // No receiver for location.action may remain registered on the application once the tab is
        // gone.
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent("location.action")).isEmpty());
    }
}
