/*
 * Main activity that starts location tracking, builds the bottom tab bar of fragments, asks for
 * runtime permissions on each resume, and needs a second back press before it closes. Location
 * fixes travel from the application's shared LocationService into mListener, which writes city and
 * district into static AppContext fields and sends a "location.action" broadcast. The listener is
 * attached and the service started in onCreate and onRestart, and both are undone in onStop, so
 * fixes arrive only between start and stop. initLocation is a network-based path that writes the
 * area and sends the same broadcast.
 */
package com.lorrelio.fragment_new;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lorrelio.R;
import com.lorrelio.base.AppContext;
import com.lorrelio.base.LocationService;
import com.lorrelio.base.application.MyApplication;
import com.lorrelio.custom.view.BottomBar;
import com.lorrelio.fragment_new.interfaces.IMessage;
import com.lorrelio.fragment_new.util.LocationUtil;
import com.lorrelio.permission.PermissionUtils;
import com.lorrelio.permission.request.IRequestPermissions;
import com.lorrelio.permission.request.RequestPermissions;
import com.lorrelio.permission.requestresult.IRequestPermissionsResult;
import com.lorrelio.permission.requestresult.RequestPermissionsResultSetApp;

public class Main2Activity extends BaseActivity {
    private static final String VIDEO_NAME = "视频";
    private static final String CHOUJIANG_NAME = "抽奖";
    /**
     * Feature switch value: a tab is added only when its open field equals this.
     */
    private static final int OPEN_FLAG = 1;
    private int IS_VIDEO_OPEN = 0;
    /**
     * Equal to OPEN_FLAG, so onCreate adds the lottery tab.
     */
    private int IS_CHOUJIANG_OPEN = 1;
    private String CHOUJIANG_URL = "https://lottery.example/lottery";
    private String VIDEO_URL = "https://youliao.163yun.com/h5/list/?appkey=YOUR_APP_KEY&secretkey=YOUR_SECRET_KEY&s=semi&ctag=YOUR_CTAG&ct=only";
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private LocationService locationService;

    /**
     * Counts broadcasts sent by mListener. Once it reaches AppContext.broadcast_count, later fixes
     * still refresh AppContext but send no broadcast.
     */
    private int broadIndex = 0;
    /**
     * 位置更新时保存城市和区县，并发送定位广播
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Server-error results are ignored, so the previous city and area stay in AppContext.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                AppContext.city = location.getCity();
                // city keeps the raw name, while cityName drops a trailing "市"; for example "北京市"
                // becomes "北京".
                AppContext.cityName = location.getCity();
                if (AppContext.cityName != null && AppContext.cityName.endsWith("市")) {
                    AppContext.cityName = AppContext.cityName.substring(0, AppContext.cityName.length() - 1);
                }
                AppContext.area = location.getDistrict();
                // A null cityName sends no broadcast and does not use up the count.
                if (broadIndex < AppContext.broadcast_count && AppContext.cityName != null) {
                    // The intent carries only the action and the "data" extra "send"; the location
                    // itself stays in the AppContext fields written above.
                    final Intent service = new Intent("location.action");
                    service.putExtra("data", "send");
                    sendBroadcast(service);
                    broadIndex++;
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // -----------location config ------------
        {
            // The service belongs to the application object, so it is shared with any other
            // holder. The default option is set before start so that the first fix uses it.
            locationService = ((MyApplication) this.getApplication()).locationService;
            //获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
            locationService.registerListener(mListener);
            //注册监听
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            locationService.start();// 定位SDK

        }

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Each addItem pairs a fragment class with a title and normal and selected icons; the two
        // colors are the title colors before and after selection.
        bottomBar.setContainer(R.id.fl_container)
                .setTitleBeforeAndAfterColor("#000000", "#d81e06")
                .addItem(FragmentRL.class, "日历", R.drawable.bottom_tab_rl, R.drawable.bottom_tab_rl_sel)
                .addItem(FragmentTQ.class, "天气", R.drawable.bottom_tab_tq, R.drawable.bottom_tab_tq_sel)
                .addItem(FragmentRJ.class, "日记", R.drawable.bottom_tab_rj, R.drawable.bottom_tab_rj_sel)
                .addItem(FragmentTX.class, "提醒", R.drawable.bottom_tab_tx, R.drawable.bottom_tab_tx_sel)
                .addItem(FragmentHL.class, "黄历", R.drawable.bottom_tab_hl, R.drawable.bottom_tab_hl_sel);
        // When enabled, the lottery tab is added after the five fixed tabs and before build.
        if (IS_CHOUJIANG_OPEN == OPEN_FLAG) {
            bottomBar.addItem(FragmentCJ.class, CHOUJIANG_NAME, R.drawable.bottom_tab_cj, R.drawable.bottom_tab_cj_sel);
        }
        bottomBar.build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Undoes onStop: location updates come back when the user returns.
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    protected void onStop() {
        // The listener is registered in onCreate and again in onRestart.
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, so permissions that are still missing are asked for
        // again each time the activity comes back.
        boolean isRequest = requestPermissions();
        if(!isRequest) {
        }
    }

    private boolean requestPermissions(){
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // PermissionUtils.ResultCode1 tags this request, and the helper's boolean is returned
        // unchanged.
        boolean isRequest = requestPermissions.requestPermissions(this, permissions, PermissionUtils.ResultCode1);
        return isRequest;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When the helper reports that the app cannot go on, a long toast asks the user to grant
        // the permissions.
        boolean isDoNext = requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults);

        if(!isDoNext) {
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 基站获取位置
     */
    private void initLocation() {
        // The network lookup delivers a text message that is stored as the district, with city
        // cleared, and then sends the same "location.action" broadcast as mListener. A null or
        // empty message starts another lookup.
        LocationUtil.getLocationForNetwork(new IMessage() {
            public void message(String message) {
                if (message == null || message.isEmpty()) {
                    initLocation();
                }
                AppContext.area = message;
                AppContext.city = "";
                final Intent service = new Intent("location.action");
                service.putExtra("data", "send");
                sendBroadcast(service);
            }
        });
    }

    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断用户是否点击了“返回键”
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //与上次点击返回键时刻作差
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //大于2000ms则认为是误操作，使用Toast进行提示
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                exitTime = System.currentTimeMillis();
            } else {
                //小于2000ms则认为是用户确实希望退出程序，关闭当前界面
                finish();
            }
            return true;
        }
        //如果不是back键正常响应
        return super.onKeyDown(keyCode, event);
    }


}
