package com.lorrelio.host;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): starts the stand-in server, MyApplication and Main2Activity on the
 * Robolectric host (a phone screen tall enough to show a whole page), then carries out the actions of -Dactions, ';'-separated (default: show each
 * bottom tab). Actions: tab NAME | tap ID-OR-TEXT | type ID TEXT | slide TEXT |
 * pick YYYY-MM-DD HH:MM | back | wait SECONDS | fix CITY DISTRICT | stop (the stand-in server) |
 * show NAME (prints the texts on screen and saves target/screens/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class StartApp {
    static final String TABS = "wait 2; show 日历; tab 天气; wait 1; show 天气; tab 日记; show 日记; tab 提醒; show 提醒;"
            + " tab 黄历; wait 1; show 黄历; tab 抽奖; wait 1; show 抽奖";

    @Test
    public void start() throws Exception {
        Host host = new Host();
        for (String action : System.getProperty("actions", TABS).split(";")) {
            String[] words = action.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1].trim() : "";
            System.out.println("> " + action.trim());
            switch (words[0]) {
                case "tab":
                case "tap":
                    host.tap(rest);
                    break;
                case "type":
                    host.type(rest.split(" ", 2)[0], rest.split(" ", 2)[1]);
                    break;
                case "slide":
                    host.slide(rest);
                    break;
                case "pick":
                    String[] d = rest.split("[- :]+");
                    host.pick(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                            Integer.parseInt(d[3]), Integer.parseInt(d[4]));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.idle((long) (Double.parseDouble(rest) * 1000));
                    break;
                case "fix":
                    LocationClient.fixCity = rest.split(" ")[0];
                    LocationClient.fixDistrict = rest.split(" ")[1];
                    break;
                case "stop":
                    Host.server.stop();
                    break;
                case "show":
                    System.out.print(host.screen());
                    System.out.println("picture: " + host.png(rest.isEmpty() ? "screen" : rest));
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + action);
            }
        }
    }
}
