/*
 * Finds the device's city from an IP-lookup web page, in two variants. Each one fetches and parses
 * HTML on a new background thread and passes the result to an IMessage callback. The callback
 * therefore runs on that worker thread, not on the caller's thread. Any exception during fetching
 * or parsing is printed and reported as message(null). A page that parses but yields no text
 * produces no callback at all.
 */
package com.lorrelio.fragment_new.util;

import com.lorrelio.base.AppContext;
import com.lorrelio.fragment_new.interfaces.IMessage;
import com.lorrelio.utilsad.DeviceUtil;
import com.lorrelio.utilsad.HttpUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 定位工具
 */
public class LocationUtil {

    /**
     * 利用网络信息返回定位结果
     *
     * @param message 定位成功的回调
     */
    public static void getLocationForNetwork(IMessage message) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //利用jsoup爬取网页分析得到信息
                            String url = "http://www.ip38.com/";
                            // Fetches with the device's user agent and a 5000 ms timeout. The city
                            // is the red font text inside the first span whose class attribute is
                            // exactly left.
                            Document document = Jsoup.connect(url).userAgent(DeviceUtil.getUserAgent()).timeout(5000).get();
                            //获取城市位置
                            Elements elements = document.select("span[class=left]");
                            if (elements.size() > 0) {
                                String rd = elements.get(0).select("font[color=#FF0000]").text();
                                if (rd != null && !rd.isEmpty()) {
                                    message.message(rd);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            message.message(null);
                        }
                    }
                }
        ).start();
    }

    /**
     * 利用网络信息返回定位结果
     *
     * @param message 定位成功的回调
     */
    public static void getLocationForNetwork2(IMessage message) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpUtil httpUtil = new HttpUtil();
                            String url = AppContext.ipLocationUrl;
                            //利用jsoup爬取网页分析得到信息
                            String result = httpUtil.getResponseContent(url, "gb2312");
                            if (result != null && !result.isEmpty()) {
                                // Splits the text of the center elements on the full-width colon
                                // and keeps the first space-separated word of the third piece. For
                                // a：b：c d the pieces are a, b and c d, so the result is c. Fewer
                                // than three pieces throws, and the catch reports that as null.
                                String center = Jsoup.parse(result).select("center").text();
                                String[] sArr = center.split("：");
                                sArr = sArr[2].split(" ");
                                System.out.println("定位：" + sArr[0]);
                                message.message(sArr[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.message(null);
                        }
                    }
                }
        ).start();
    }


}
