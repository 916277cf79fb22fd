/*
 * Shows a constellation's fortune for five periods (today, tomorrow, week, month and year) as
 * pages of a ViewPager. Each period is requested through WeatherRequest.initXingzuo with this
 * activity's handler. The handler fills the page whose type matches the response, redraws the star
 * rating and header, and sets the activity result. Choosing a constellation in XingzuoDialog sends
 * its name back to the handler, which updates position and requests all five periods again.
 * initViewList must run before any response arrives, because it creates the views that the handler
 * writes into.
 */
package com.lorrelio.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.adapter.XingzuoAdapter;
import com.lorrelio.adapter.XingzuoViewPagerAdapter;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.custom.view.ViewPagerIndicator;
import com.lorrelio.custom.view.XingzuoDialog;
import com.lorrelio.response.XingzuoResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstellationActivity extends Activity{

    /**
     * These strings are passed as the request type, and initViewContent matches each response's
     * getType against them to choose a page.
     */
    private static final String flag_today = "today";
    private static final String flag_tomorrow = "tomorrow";
    private static final String flag_week = "week";
    private static final String flag_month = "month";
    private static final String flag_year = "year";

    /**
     * The pages in order today, tomorrow, week, month, year, matching the five tab titles given to
     * the indicator in onCreate.
     */
    private List<View> views;
    ImageView image_back;
    TextView switch_xingzuo;
    TextView txt_xingzuo;
    TextView txt_xingzuoTime;
    LinearLayout linear_zongheyunshi;
    View view_today;
    View view_tomorrow;
    View view_week;
    View view_month;
    View view_year;
    XingzuoDialog xingzuoDialog;
    private String curXingzuo;
    /**
     * Created while the activity is constructed, so messages are handled on that thread. The
     * surrounding try prints any exception, such as a percentage string that does not parse, and
     * drops that message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
            // 4: a loaded XingzuoResponse; 5: the name of a newly chosen constellation
            if (msg.what == WeatherRequest.flag_xingzuo_msg) {
                XingzuoResponse xingzuoResponse = (XingzuoResponse) msg.obj;
                initViewContent(xingzuoResponse);

                // overall fortune is a percentage string, mapped to a star rating
                String yunshi = xingzuoResponse.getZongheYunshi();
                // Drops the last character, the percent sign. An empty string makes substring
                // throw, and the catch below ends the message.
                int yunshiNum = Integer.parseInt(yunshi.substring(0,
                        yunshi.length() - 1));
                // The percentage is divided into fifths, and the loop fills stars below
                // yunshiNum. For example, "40%" gives 40 / 20 = 2, so two full stars. "80%" gives
                // four, "100%" five and "0%" none.
                yunshiNum = yunshiNum / 20;
                // Clears the previous stars so each response draws exactly five instead of
                // appending more.
                linear_zongheyunshi.removeAllViews();
                for (int i = 0; i < 5; i++) {
                    ImageView image = new ImageView(ConstellationActivity.this);
                    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    image.setImageResource(i < yunshiNum ? R.drawable.star1
                            : R.drawable.star2);
                    image.setPadding(5, 0, 0, 0);
                    linear_zongheyunshi.addView(image);
                }
                // The header follows the most recently loaded response, whatever its period.
                txt_xingzuo.setText(xingzuoResponse.getXingZuoName());

                // Takes the date range at the same index as the matching name. It stays empty when
                // no name matches.
                String xingzuoTime = "";
                for (int i = 0; i < WeatherRequest.showConstellationArr.length; i++) {
                    if (WeatherRequest.showConstellationArr[i].equals(xingzuoResponse
                            .getXingZuoName())) {
                        xingzuoTime = WeatherRequest.showConstellationTimeArr[i];
                        break;
                    }
                }
                txt_xingzuoTime.setText(xingzuoTime);
                // Result code 1 carries the last loaded name under "xingzuo", so the caller
                // receives it when the activity finishes.
                Intent data=getIntent();
                data.putExtra("xingzuo", xingzuoResponse.getXingZuoName());
                setResult(1,data);
            }else if(WeatherRequest.flag_sel_xingzuo_msg == msg.what){
                // Updating position makes the next dialog open at this choice. An unknown name
                // leaves position unchanged.
                String curXingZuo = (String) msg.obj;
                for (int i = 0; i < WeatherRequest.showConstellationArr.length; i++) {
                    if (curXingZuo.equals(WeatherRequest.showConstellationArr[i])) {
                        position = i;
                        break;
                    }
                }
                // Requests all five periods again. Their results come back here as flag_xingzuo_msg
                // and are placed by type.
                WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingZuo,
                        flag_today);
                WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingZuo,
                        flag_tomorrow);
                WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingZuo,
                        flag_week);
                WeatherRequest.initXingzuo(handler,ConstellationActivity.this,  curXingZuo,
                        flag_month);
                WeatherRequest.initXingzuo(handler,ConstellationActivity.this,  curXingZuo,
                        flag_year);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Index into showConstellationArr of the shown constellation, passed to XingzuoDialog. It
     * starts at 0 until initViewList or a selection sets it.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constellation);
        ViewPager vp = null;
        // Any exception during setup is caught and ignored, leaving only the content view that was
        // already set.
        try {
            vp = (ViewPager) this.findViewById(R.id.pager);
            String xingzuo=getIntent().getStringExtra("xingzuo");
            // Must come before the adapter is built, since it fills views.
            initViewList(xingzuo);
            XingzuoViewPagerAdapter adapter = new XingzuoViewPagerAdapter(views);
            vp.setAdapter(adapter);
            ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.horizontal_scrollview);
            // Five tabs whose titles follow the order of the views list.
            indicator.setParams(5, 5, new String[] {"今天","明天","本周","本月","年度"}, vp, true);
        } catch (Exception e) {
        }
    }

    /**
     * Picks the page by the response type. An unknown type leaves view null, so nothing changes. A
     * null type throws in the switch, and the handler's catch handles it.
     */
    private void initViewContent(XingzuoResponse xingzuoResponse) {
        View view = null;
        String type = xingzuoResponse.getType();
        switch (type) {
            case flag_today:
                view = view_today;
                break;
            case flag_tomorrow:
                view = view_tomorrow;
                break;
            case flag_week:
                view = view_week;
                break;
            case flag_month:
                view = view_month;
                break;
            case flag_year:
                view = view_year;
                break;
        }

        if(view != null) {
            TextView txtyunshi_color = (TextView) view.findViewById(R.id.txtyunshi_color);
            TextView txtyunshi_number = (TextView) view.findViewById(R.id.txtyunshi_number);
            TextView txtyunshi_xingzuo = (TextView) view.findViewById(R.id.txtyunshi_xingzuo);
            RelativeLayout relative_xingyun = (RelativeLayout) view.findViewById(R.id.relative_xingyun);

            // Lucky colour, number and matching constellation are shown only when a colour is
            // present. Otherwise the children of that page's lucky block are removed.
            if (xingzuoResponse.getColor() != null && !"".equals(xingzuoResponse.getColor())) {
                txtyunshi_color.setText(xingzuoResponse.getColor());
                txtyunshi_number.setText(xingzuoResponse.getNumber());
                txtyunshi_xingzuo.setText(xingzuoResponse.getSupeiXingZuo());
            } else
                relative_xingyun.removeAllViews();

            ListView listView = (ListView) view.findViewById(R.id.xingyunListView);
            // A new adapter for each response replaces the page's list rather than adding to it.
            XingzuoAdapter xingzuoAdapter = new XingzuoAdapter(ConstellationActivity.this, xingzuoResponse.getYunshiList());
            listView.setAdapter(xingzuoAdapter);
        }
    }

    /**
     * Binds the header views, creates the five pages and sends the first round of requests. It
     * also sets curXingzuo and position, and attaches the click listeners.
     */
    private void initViewList(String xingzuo) {
        switch_xingzuo = (TextView) findViewById(R.id.switch_xingzuo);
        txt_xingzuo = (TextView) findViewById(R.id.txt_xingzuo);
        txt_xingzuoTime = (TextView) findViewById(R.id.txt_xingzuoTime);
        linear_zongheyunshi = (LinearLayout) findViewById(R.id.linear_zongheyunshi);

        image_back = (ImageView) findViewById(R.id.image_back);

        views = new ArrayList<View>();

        // Each period inflates its own copy of the same layout, so the pages do not share widgets.
        // A null parent leaves them unattached until the pager adds them.
        view_today = getLayoutInflater().inflate(R.layout.dayyunshi, null);
        view_tomorrow = getLayoutInflater().inflate(R.layout.dayyunshi,null);
        view_week = getLayoutInflater().inflate(R.layout.dayyunshi,null);
        view_month = getLayoutInflater().inflate(R.layout.dayyunshi, null);
        view_year = getLayoutInflater().inflate(R.layout.dayyunshi, null);

        // The first five requests use the passed value unchanged, even when it is null.
        curXingzuo = xingzuo;
        WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingzuo, flag_today);
        WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingzuo, flag_tomorrow);
        WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingzuo, flag_week);
        WeatherRequest.initXingzuo(handler,ConstellationActivity.this,  curXingzuo, flag_month);
        WeatherRequest.initXingzuo(handler,ConstellationActivity.this,  curXingzuo, flag_year);

        views.add(view_today);
        views.add(view_tomorrow);
        views.add(view_week);
        views.add(view_month);
        views.add(view_year);

        // The header, position and an extra today request use that constellation too, or the one
        // for the current date when none was passed. The header changes again when a loaded
        // response arrives.
        curXingzuo  = xingzuo != null ? xingzuo : WeatherRequest.getCurXingZuo(new Date(System.currentTimeMillis()));
        // Finds the date range by index, as the handler does. It stays empty for an unmatched
        // name.
        String xingzuoTime="";
        for(int i=0;i<WeatherRequest.showConstellationArr.length;i++){
            if(curXingzuo.equals(WeatherRequest.showConstellationArr[i])){
                xingzuoTime=WeatherRequest.showConstellationTimeArr[i];
                break;
            }
        }
        txt_xingzuo.setText(curXingzuo);
        txt_xingzuoTime.setText(xingzuoTime);
        WeatherRequest.initXingzuo(handler, ConstellationActivity.this, curXingzuo, flag_today);

        // Sets the dialog's starting index. An unmatched name keeps the default of 0.
        for(int i=0;i< WeatherRequest.showConstellationArr.length;i++){
            if(curXingzuo.equals(WeatherRequest.showConstellationArr[i])){
                position=i;
                break;
            }
        }
        // Each click creates a new dialog with the current position and this handler, whose
        // selection branch takes the chosen name.
        switch_xingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xingzuoDialog=new XingzuoDialog(ConstellationActivity.this, position, handler);
                xingzuoDialog.show();
            }
        });

        // Finishing keeps whatever result the handler last set.
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
