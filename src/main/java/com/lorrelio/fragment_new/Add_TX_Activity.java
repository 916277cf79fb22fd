/*
 * Builds a reminder from content, time, type and ringtone, and inserts it as one row in the "tx"
 * table. onCreate wires the views and calls setDefaultPro. On a background thread, setDefaultPro
 * lists the device ringtones through RingtoneManager. When at least one is found, it preselects
 * the first and prepares a RecyclerView with Ringtone_Adapter, which later becomes the body of the
 * ringtone dialog. A TimePickerView sets the time and a popup offers three types. selectTime,
 * selectType and selectMyRingtone hold these choices until the save click reads them.
 */
package com.lorrelio.fragment_new;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.lorrelio.R;
import com.lorrelio.base.application.MyApplication;
import com.lorrelio.fragment_new.adapter.BaseRecyclerViewAdapter;
import com.lorrelio.fragment_new.adapter.Ringtone_Adapter;
import com.lorrelio.fragment_new.bean.MyRingtone;
import com.lorrelio.fragment_new.bean.TX;
import com.lorrelio.fragment_new.fragment_tx.Tx_Type;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Add_TX_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView_close;//关闭编辑界面
    private ImageView imageView_save;//保存

    private LinearLayout add_tx_timeSelect;//时间选择
    private LinearLayout add_tx_select_type;//选择类型
    private LinearLayout add_tx_select_ringtone;//选择铃声

    private ImageView select_type_imageView;
    private TextView select_type_tv;

    private TextView add_tx_tv_show_time;//显示时间


    private EditText add_tx_ed_content;//输入文本


    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy年MM月dd日 HH:mm");
    /**
     * Milliseconds since the epoch. setDefaultPro sets it to the current moment, so saving without
     * opening the picker stores the time the screen was opened.
     */
    private long selectTime = 0;//选择时间

    /**
     * Defaults to Note; changed only by OnItemSelectListener and read when saving.
     */
    private Tx_Type selectType;//选择类型

    private TextView ringtone_name_tv;

    private ProgressBar ringtone_loading_probar;
    /**
     * Assigned by the background thread in setDefaultPro and null until then. The ringtone click
     * checks both null and size before using it.
     */
    private List<MyRingtone> myRingtoneList;

    /**
     * Built on the UI thread only when ringtones were found; it is then reused as the content of
     * the one dialog made by createRingtoneDialog.
     */
    private RecyclerView recyclerView;
    private AlertDialog.Builder builder;
    /**
     * Created on the first ringtone click and kept, so later clicks reopen the same dialog with
     * the same list and adapter.
     */
    private AlertDialog alertDialog;

    private Ringtone_Adapter ringtone_adapter;//铃声适配器

    private MyRingtone selectMyRingtone;//选中铃声
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tx_layout);

        imageView_close = (ImageView) findViewById(R.id.tx_image_close);
        imageView_close.setOnClickListener(this);
        imageView_save = (ImageView) findViewById(R.id.tx_image_save);
        imageView_save.setOnClickListener(this);

        add_tx_timeSelect = (LinearLayout) findViewById(R.id.add_tx_time_select);
        add_tx_timeSelect.setOnClickListener(this);

        add_tx_select_type = (LinearLayout) findViewById(R.id.add_tx_select_type);
        add_tx_select_type.setOnClickListener(this);

        select_type_imageView = (ImageView) findViewById(R.id.select_type_imageView);
        select_type_tv = (TextView) findViewById(R.id.select_type_tv);

        add_tx_select_ringtone = (LinearLayout) findViewById(R.id.add_tx_select_ringtone);
        add_tx_select_ringtone.setClickable(false);
        add_tx_select_ringtone.setOnClickListener(this);

        // The spinner shows while ringtones load; getRingtone hides it once enumeration ends.
        ringtone_loading_probar = (ProgressBar) findViewById(R.id.ringtone_loading_probar);
        ringtone_name_tv = (TextView) findViewById(R.id.ringtone_name_tv);


        add_tx_ed_content = (EditText) findViewById(R.id.add_tx_ed_content);
        add_tx_tv_show_time = (TextView) findViewById(R.id.add_tx_tv_show_time);

        // Shows the current time before any choice is made, in the dateFormat pattern followed by
        // the reminder suffix.
        add_tx_tv_show_time.setText(dateFormat.format(Calendar.getInstance().getTime()) + " 提醒");

        selectType = Tx_Type.Note;

        setDefaultPro();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 设置默认属性
     */
    private void setDefaultPro() {
        selectType = Tx_Type.Note;
        selectTime =  new Date().getTime();

        // Ringtone enumeration runs off the main thread, and each view change is wrapped in
        // runOnUiThread. If none are found, there is no selection and no RecyclerView, so the
        // ringtone dialog is never created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                myRingtoneList = getRingtone();
                if (myRingtoneList != null && myRingtoneList.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first ringtone is preselected, so a reminder saved without
                            // opening the dialog still carries one.
                            selectMyRingtone = myRingtoneList.get(0);
                            ringtone_name_tv.setText("铃音："+selectMyRingtone.getName());

                            recyclerView = new RecyclerView(Add_TX_Activity.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(Add_TX_Activity.this, LinearLayoutManager.VERTICAL, false));
                            ringtone_adapter = new Ringtone_Adapter(Add_TX_Activity.this, myRingtoneList);
                            ringtone_adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                                    // position indexes myRingtoneList, the same list handed to the
                                    // adapter, so the tapped row and the chosen ringtone match.
                                    // Closing the dialog here triggers its dismiss listener, which
                                    // stops any preview.
                                    selectMyRingtone = myRingtoneList.get(position);
                                    System.out.println("选中铃声："+selectMyRingtone.toString());
                                    ringtone_name_tv.setText("铃音："+selectMyRingtone.getName());
                                    if(alertDialog!=null){
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            recyclerView.setAdapter(ringtone_adapter);
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_image_close:
                finish();
                break;

            case R.id.tx_image_save://保存事项

                SQLHelper sqlHelper = new SQLHelper(this);
                DataBaseUtil dataBaseUtil = new DataBaseUtil(sqlHelper);


                // Location and remark are saved empty and check is set true. The time, type and
                // ringtone come from the fields filled by the pickers and the background lookup.
                TX tx = new TX();
                tx.setContent(add_tx_ed_content.getText().toString());
                tx.setLocation("");
                tx.setRemark("");
                tx.setCheck(true);
                tx.setTime(selectTime);
                // A ringtone is selected only once the background lookup found at least one;
                // without it the reminder is saved with no ringtone.
                if (selectMyRingtone != null) {
                    tx.setRingtoneName(selectMyRingtone.getName());
                    // The path column holds the ringtone's position in the RingtoneManager cursor
                    // (the id set in getRingtone) as text, e.g. position 3 is stored as "3".
                    tx.setRingtonePath(selectMyRingtone.getId() + "");
                }

                tx.setType(selectType);

                System.out.println(tx.toString());

                ContentValues values = new ContentValues();
                values.put("tx_content", tx.getContent());
                values.put("tx_location", tx.getLocation());
                values.put("tx_remark", tx.getRemark());
                values.put("tx_time", tx.getTime());
                // The boolean is stored as the text "true" or "false".
                values.put("tx_check",tx.isCheck()+"");
                values.put("tx_ring_name",tx.getRingtoneName());
                values.put("tx_ring_path",tx.getRingtonePath());
                // The type is stored as the string from Tx_Type's toString.
                values.put("type",tx.getType().toString());

                boolean isS = dataBaseUtil.insertData("tx", values);

                // The screen closes and the toast appears only on success; on failure the form
                // stays unchanged.
                if(isS){
                    finish();
                    Toast.makeText(this, "创建提醒成功", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.add_tx_time_select://时间选择

                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        System.out.println("选择时间：" + date.getTime());
                        // Kept in milliseconds, like the default time and TX_Adapter's display.
                        selectTime = date.getTime();
                        add_tx_tv_show_time.setText(dateFormat.format(date) + " 提醒");

                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .build();

                // The picker always opens at the current time, not at the previously chosen
                // selectTime.
                pvTime.setDate(Calendar.getInstance());

                pvTime.show();

                break;


            case R.id.add_tx_select_type://选择类型
                showPopupWindow(v);

                break;


            case R.id.add_tx_select_ringtone://选择铃声
                // The first click with a non-empty list builds the dialog; later clicks reuse it.
                // While the list is null or empty, clicks do nothing.
                if (alertDialog != null && myRingtoneList != null && myRingtoneList.size() > 0) {
                    alertDialog.show();
                } else {
                    if (myRingtoneList != null && myRingtoneList.size() > 0) {

                        createRingtoneDialog();
                        alertDialog.show();
                    }
                }

                break;
        }
    }

    /**
     * 创建铃声dialog
     */
    private void createRingtoneDialog() {
        // Uses the recyclerView built in setDefaultPro as the dialog content, so it needs that UI
        // runnable to have run first.
        builder = new AlertDialog.Builder(this);
        builder.setView(recyclerView).setTitle("选择铃音");
        alertDialog = builder.create();

        // Both listeners stop any preview the adapter is playing, whichever way the dialog closes.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                System.out.println("dialog dismiss");
                if(ringtone_adapter!=null){
                    ringtone_adapter.stopPlay();
                }
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.out.println("dialog cancel");
                if(ringtone_adapter!=null){
                    ringtone_adapter.stopPlay();
                }
            }
        });

    }

    /**
     * 获取铃声
     */
    private ArrayList<MyRingtone> getRingtone() {
        // Called from the worker thread in setDefaultPro. Each non-null Ringtone takes its cursor
        // position as id, so ids can skip numbers. For example, positions 0, 1 and 2 with 1
        // returning null give ids 0 and 2.
        ArrayList<MyRingtone> myRingtoneList = new ArrayList<>();

        RingtoneManager manager = new RingtoneManager(MyApplication.getContext());
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();

        int quantity = cursor.getCount();
        System.out.println("铃声数量：" + quantity);

        for (int i = 0; i < quantity; i++) {
            Ringtone ringtone = manager.getRingtone(i);
            if (ringtone != null) {


                MyRingtone myRingtone = new MyRingtone();
                myRingtone.setId(i);
                myRingtone.setName(ringtone.getTitle(MyApplication.getContext()));
                myRingtone.setRingtone(ringtone);
                myRingtoneList.add(myRingtone);

            }

        }
        // Closed only after the loop, because getRingtone(i) reads positions of this cursor.
        cursor.close();
        System.out.println("查询铃声完成");


        // Re-enables the ringtone row and hides the spinner even when no ringtone was found;
        // clicks then do nothing because the list is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add_tx_select_ringtone.setClickable(true);
                ringtone_loading_probar.setVisibility(View.GONE);
            }
        });


        return myRingtoneList;

    }


    /**
     * 显示提醒类型popwindow
     *
     * @param v
     */
    private void showPopupWindow(View v) {

        // Inflated with no parent; the three rows each get an OnItemSelectListener, which tells
        // them apart by view id.
        View view = LayoutInflater.from(this).inflate(R.layout.select_tx_type_layout, null);

        LinearLayout item_note = (LinearLayout) view.findViewById(R.id.select_type_note);
        item_note.setOnClickListener(new OnItemSelectListener());

        LinearLayout item_birthday = (LinearLayout) view.findViewById(R.id.select_type_birthday);
        item_birthday.setOnClickListener(new OnItemSelectListener());

        LinearLayout item_comm = (LinearLayout) view.findViewById(R.id.select_type_comm);
        item_comm.setOnClickListener(new OnItemSelectListener());

        // The last argument makes the popup focusable, so it receives touches and key events while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 不拦截触摸事件
                return false;
            }
        });

        // 设置popWindow的背景
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.myback));


        popupWindow.showAsDropDown(v, 30, 0, Gravity.TOP);
        popupWindow.showAsDropDown(v);

    }

    /**
     * Maps the tapped row's id to a Tx_Type, refreshes the icon and label through setTX_Type, then
     * closes the popup.
     */
    class OnItemSelectListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_type_note:
                    selectType = Tx_Type.Note;
                    break;
                case R.id.select_type_birthday:
                    selectType = Tx_Type.Birthday;
                    break;
                case R.id.select_type_comm:
                    selectType = Tx_Type.Commemoration;
                    break;
            }
            setTX_Type();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

        }
    }

    /**
     * Mirrors selectType in the type icon and label; with a null selectType the views stay as they
     * are.
     */
    private void setTX_Type() {
        if (selectType != null) {
            switch (selectType) {
                case Note:
                    select_type_imageView.setImageResource(R.drawable.note_simall);
                    select_type_tv.setText("待办事项");
                    break;
                case Birthday:
                    select_type_imageView.setImageResource(R.drawable.dangao_simall);
                    select_type_tv.setText("生日");
                    break;
                case Commemoration:
                    select_type_imageView.setImageResource(R.drawable.xin_simall);
                    select_type_tv.setText("纪念日");
                    break;
            }
        }

    }


    //监听按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here. It closes the ringtone dialog if one was built and
        // returns true, so the activity is not finished; leaving goes through the close icon.
        if ( keyCode == KeyEvent.KEYCODE_BACK){
            if (alertDialog!=null){
                alertDialog.dismiss();
            }
            return true;  //拦截事件
        }
        return super.onKeyDown(keyCode, event);
    }
}
