/*
 * A dialog that lists the constellation names from WeatherRequest in a grid, with the adapter
 * given the starting selection. A tap on an entry updates the adapter and the stored position.
 * When a Handler was supplied, the tap also sends it a flag_sel_xingzuo_msg message carrying the
 * chosen name and dismisses the dialog. The window is stretched to full width and switched to full
 * screen, and back presses do not cancel it.
 */
package com.lorrelio.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.adapter.GridViewXingzuoAdapter;
import com.lorrelio.base.DensityUtil;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.model.XingZuo;

import java.util.ArrayList;
import java.util.List;

public class XingzuoDialog extends Dialog {
    Handler handler;
    private TextView hintText;
    private int selectorPosition;
    /**
     * selectorPosition is the index into WeatherRequest.showConstellationArr that starts as
     * selected; it is handed to the adapter and changes on each tap.
     */
    public XingzuoDialog(Context context,int selectorPosition, Handler handler) {
        super(context, R.style.DialogBackgroundNull);
        this.selectorPosition = selectorPosition;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.xingzuo_selbox);
        GridView gridView = (GridView)findViewById(R.id.gridView_xingzuo) ;
        List<XingZuo> list = new ArrayList<XingZuo>();
        // Pairs each name with the time entry at the same index, so showConstellationTimeArr must
        // be at least as long as showConstellationArr.
        for (int i = 0; i < WeatherRequest.showConstellationArr.length; i++) {
            XingZuo xingZuo = new XingZuo(WeatherRequest.showConstellationArr[i], WeatherRequest.showConstellationTimeArr[i]);
            list.add(xingZuo);
        }
        final GridViewXingzuoAdapter gridViewAdapter = new GridViewXingzuoAdapter(getContext(),list,selectorPosition);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                gridViewAdapter.changeState(position);
                // Must be set before the message is built, because obj reads the name at
                // selectorPosition.
                selectorPosition = position;
                if(handler!=null){
                    Message message = new Message();
                    // The receiver tells this message apart by flag_sel_xingzuo_msg, and obj
                    // holds the constellation name string.
                    message.what = WeatherRequest.flag_sel_xingzuo_msg;
                    message.obj = WeatherRequest.showConstellationArr[selectorPosition];
                    handler.sendMessage(message);
                    XingzuoDialog.this.dismiss();
                }
            }
        });

        ImageButton close_btn = (ImageButton) findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XingzuoDialog.this.dismiss();
            }
        });

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Full width with content height, so the grid spans the screen horizontally and the dialog
        // is only as tall as its rows.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        fullScreen();
        params.x = 0;
        params.y = -DensityUtil.dip2px(getContext(),20);

        // Back presses and outside touches no longer dismiss the dialog, so close_btn and item
        // taps are what close it.
        setCancelable(false);
    }

    private void fullScreen() {
        // On KitKat and later, sticky immersive mode hides both the status and navigation bars;
        // older versions hide the status bar alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }else{
            View decorView = getWindow().getDecorView();
            //隐藏状态栏
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * Returns the last tapped index, or the constructor value if nothing was tapped.
     */
    public int getSelectorPosition(){
        return selectorPosition;
    }
}
