/*
 * Lets the user write a new diary note, or edit one passed in the launching intent, and stores it
 * in the "note" table through DataBaseUtil. While the activity lives, a runnable on mHandler keeps
 * the clock text current. On every start, LocationUtil is asked for a network location, which is
 * shown in tv_location. On save, the current date is split into numeric year, month and day
 * columns plus a time-of-day string. The location is copied only when the checkbox is ticked, and
 * isAlert decides whether beAlertNote's row is updated or a new row is inserted.
 */
package com.lorrelio.fragment_new;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.R;
import com.lorrelio.fragment_new.bean.Note;
import com.lorrelio.fragment_new.interfaces.IMessage;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;
import com.lorrelio.fragment_new.util.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNoteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView_close;//关闭编辑界面
    private TextView tv_time;//时间文本
    private TextView tv_location;//位置文本
    private EditText ed_content;//内容编辑框
    private ImageView imageView_save;//保存
    private CheckBox check_location;//是否记录位置


    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the UI thread and may touch the views directly.
     */
    private Handler mHandler = new Handler();

    /**
     * Set in onCreate when a note arrives in the intent; it switches saving from an insert to an
     * update of beAlertNote's row id.
     */
    private boolean isAlert = false;
    private Note beAlertNote;

    /**
     * With SimpleDateFormat any run of y other than exactly two prints the full year, so this
     * shows e.g. 2024-03-07 followed by two spaces and 14:05:09.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd  HH:mm:ss");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_note_layout);


        imageView_close = (ImageView) findViewById(R.id.add_image_close);
        imageView_close.setOnClickListener(this);
        imageView_save = (ImageView) findViewById(R.id.add_image_save);
        imageView_save.setOnClickListener(this);

        tv_time = (TextView) findViewById(R.id.add_tv_time);
        tv_location = (TextView) findViewById(R.id.add_tv_location);

        check_location = (CheckBox) findViewById(R.id.add_check_location);
        ed_content = (EditText) findViewById(R.id.add_edit_content);

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the save icon hidden while there is nothing to save; deleting the last
                // character fires this with an empty Editable and removes the icon again.
                if (s.toString().length() <= 0) {
                    imageView_save.setVisibility(View.GONE);
                } else {
                    imageView_save.setVisibility(View.VISIBLE);
                }

            }
        });

        // Refreshes the clock text every 500 ms. The runnable re-posts itself, so it keeps running
        // until onDestroy removes its callbacks from mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_time.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                mHandler.postDelayed(this, 500);
            }
        });



        // A "note" extra means edit mode. Putting its content into the text box also fires
        // afterTextChanged, which shows the save icon. The checkbox is ticked only when the stored
        // location is non-empty. The stored location text itself is not shown, because tv_location
        // is filled by the fresh lookup.
        beAlertNote = (Note)getIntent().getSerializableExtra("note");
        if(beAlertNote!=null){
            System.out.println("编辑："+beAlertNote.toString());
            isAlert = true;
            ed_content.setText(beAlertNote.getContent());
            if(beAlertNote.getLocation()!=null&&beAlertNote.getLocation().length()!=0){
                check_location.setChecked(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending post on this handler, so the clock runnable is
        // removed along with anything else queued here.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to this screen starts a new lookup whose result
        // overwrites tv_location.
        findLocation();

    }

    /**
     * Results are handed to the UI thread with runOnUiThread before the text view changes, so the
     * callback may be invoked from any thread.
     */
    private void findLocation() {

        // 获取基于网络的地理位置
        LocationUtil.getLocationForNetwork2(new IMessage() {
            @Override
            public void message(final String msg) {
                // A null or empty result sends a new request instead of touching the view. The
                // cycle repeats until some non-empty text arrives.
                if (msg != null&&!msg.isEmpty()&&msg.length()!=0) {
                    //当定位获取成功后得到城市和地址
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_location.setText(msg);
                        }
                    });
                } else {

                    //重新获取网络位置
                    findLocation();
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image_close:
                // Confirmation is asked only when there is text. The positive button finishes
                // without saving; the negative one only dismisses the dialog and keeps editing.
                if (ed_content.getText().toString().length() != 0) {

                    new AlertDialog.Builder(this).setMessage("关闭当前编辑将不会保存哦").setPositiveButton("不写了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("继续写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                } else {

                    finish();
                }
                break;
            case R.id.add_image_save:

                String content = ed_content.getText().toString();
                // With empty text a toast is shown and nothing is written to the database.
                if (ed_content.getText().toString().length() != 0) {

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                    Date d2 = new Date(System.currentTimeMillis());

                    Note note = new Note();

                    note.setYear(calendar.get(Calendar.YEAR));
                    // Calendar.MONTH counts from zero, so one is added to store 1 to 12; March
                    // comes back as 2 and is saved as 3.
                    note.setMonth(calendar.get(Calendar.MONTH) + 1);
                    note.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    // Only the 24-hour time of day goes here, e.g. 14:05:09; the date lives in the
                    // three numeric fields above.
                    note.setTime(sdf.format(d2));
                    note.setContent(content);

                    boolean isR = check_location.isChecked();
                    // When ticked, the location is copied only if the lookup has already filled
                    // tv_location; otherwise it is left unset on the note. When unticked, an empty
                    // string is stored explicitly.
                    if (isR) {

                        if(tv_location.getText().length()!=0){
                            note.setLocation(tv_location.getText().toString());
                        }

                    } else {
                        System.out.println("不记录位置");
                        note.setLocation("");
                    }

                    SQLHelper sqlHelper = new SQLHelper(getApplicationContext());
                    DataBaseUtil dataBaseUtil = new DataBaseUtil(sqlHelper);

                    // The keys are the column names of the note table. Values are read back from
                    // the Note just built, so both paths write the same six columns.
                    ContentValues values = new ContentValues();
                    values.put("year", note.getYear());
                    values.put("month", note.getMonth());
                    values.put("day", note.getDay());
                    values.put("time", note.getTime());
                    values.put("content", note.getContent());
                    values.put("location", note.getLocation());
                    // Edit mode keeps the original row id, so the update replaces that note's
                    // date, time, content and location with the current ones.
                    if (isAlert) {

                        note.setId(beAlertNote.getId());
                        boolean isUS = dataBaseUtil.updateData("note",values,note.getId());
                        // The activity closes only when the database call reports success;
                        // otherwise it stays open with the text intact and shows no message.
                        if (isUS) {
                            Toast.makeText(AddNoteActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        boolean isIS = dataBaseUtil.insertData("note", values);
                        if (isIS) {
                            Toast.makeText(AddNoteActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }


                } else {
                    Toast.makeText(this, "没有日记内容", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }
}
