/*
 * Starts the app through Host, with the location fix set in the static LocationClient.fixCity and
 * fixDistrict and the retry limit in AppContext.broadcast_count. The broadcasts helper counts the
 * location.action intents the application has sent. Time runs forward through the main looper's
 * idleFor, in 3000 ms steps per location attempt. Other tests check the READ_PHONE_STATE request
 * with code 100 and its toast, the double-back exit, and the WebView on the 抽奖 tab.
 */
package com.lorrelio.fragment_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell: location fix and its broadcasts, permissions, the back key and the 抽奖 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Main2ActivityTest {

    private static int broadcasts() {
        int n = 0;
        // All broadcasts the application shadow recorded are scanned and only location.action is
        // counted. Calling equals on the constant handles intents without an action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "location.action".equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void locationFixReachesAppContextAndReloadsCalendarWeather() throws Exception {
        LocationClient.fixCity = "深圳市";
        LocationClient.fixDistrict = "南山区";
        // cityName is static and set by other tests, so it is cleared to prove this start sets it.
        AppContext.cityName = null;
        AppContext.broadcast_count = 3;
        Host host = new Host();
        assertEquals("深圳市", AppContext.city);
        // city keeps the fix as given, while cityName drops the trailing 市: 深圳市 becomes 深圳.
        assertEquals("深圳", AppContext.cityName);
        assertEquals("南山区", AppContext.area);
        // One fix gives exactly one broadcast, even though the limit of 3 would allow more.
        assertEquals(1, broadcasts());
        TextView city = host.top().findViewById(R.id.txt_city);
        host.until(() -> city.length() > 0);
        assertEquals("深圳", city.getText().toString());
    }

    @Test
    public void onlyTrailingShiIsTrimmedAndBroadcastsStopAtTheLimit() throws Exception {
        LocationClient.fixCity = null;
        AppContext.broadcast_count = 2;
        new Host();
        // A null city sends no broadcast at start.
        assertEquals(0, broadcasts());
        LocationClient.fixCity = "北京";
        // Four 3000 ms steps would allow four attempts, but only 2 broadcasts are counted, the
        // limit set above. 北京 has no trailing 市 and stays as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * 3000));
        assertEquals("北京", AppContext.cityName);
        assertEquals(2, broadcasts());
    }

    @Test
    public void locationResumesWhenTheUserComesBack() throws Exception {
        LocationClient.fixCity = "深圳市";
        Host host = new Host();
        host.tap("liearLayout_xingzuo");
        // Coming back from the constellation screen resumes location, so the new fix 北京市 is read
        // within 3000 ms and trimmed to 北京.
        host.tap("image_back");
        LocationClient.fixCity = "北京市";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("北京", AppContext.cityName);
    }

    @Test
    public void permissionsAskedOnResumeAndRefusalToasts() throws Exception {
        Host host = new Host();
        Activity main = host.top();
        // The denial is set before the resume, so the request made on coming back can be
        // inspected.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        host.tap("liearLayout_xingzuo");
        host.tap("image_back");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        ShadowToast.reset();
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result shows no toast, while a denied one shows the warning text.
        assertNull(ShadowToast.getLatestToast());
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请给APP授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        Host host = new Host();
        host.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms exceeds the two-second window, so the next back counts as a first press again.
        // Only the third press, inside the window, finishes the activity.
        host.idle(2100);
        host.back();
        assertFalse(host.top().isFinishing());
        host.back();
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void lotteryTabLoadsItsPageWithJavaScript() throws Exception {
        Host host = new Host();
        host.tap("抽奖");
        // 300 ms of idle time is given before the page load is read from the WebView shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView web = (WebView) host.find("webView1");
        assertEquals("https://app.example/lottery", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
