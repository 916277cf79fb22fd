/*
 * Shared base for the reminder tabs: refreshView loads the reminders of one Tx_Type from the
 * database and rebuilds the given container. With nothing stored it shows a centered placeholder
 * of image, title and hint; otherwise it shows a vertical SlideRecyclerView backed by TX_Adapter.
 * The loaded list is kept in listItem and handed to the adapter, so item clicks index the same
 * data the rows show. Subclasses call refreshView from onStart, so the container is emptied and
 * rebuilt on every start. They must pass a LinearLayout whose parent accepts FrameLayout params.
 */
package com.lorrelio.fragment_new.fragment_tx;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.fragment_new.adapter.BaseRecyclerViewAdapter;
import com.lorrelio.fragment_new.adapter.TX_Adapter;
import com.lorrelio.fragment_new.bean.TX;
import com.lorrelio.fragment_new.custom_widget.SlideRecyclerView;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;

import java.util.ArrayList;

/**
 * 封装 Tx 的 Fragment 基本函数
 */
public class BaseTxFragment extends Fragment {
    private DataBaseUtil dataBaseUtil;

    private ArrayList<TX> listItem = new ArrayList<>();


/**
 * 创建没有数据的提示布局
 * */
    protected void createUnNoteView(ViewGroup viewGroup , int imgResId, String unDataTip){
        // viewGroup is cleared and given FrameLayout params, so its parent must be a FrameLayout.
        viewGroup.removeAllViews();

        // 父布局
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.CENTER;
        viewGroup.setLayoutParams(frameParams);

//图片 ==========================================================================================

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by the image and both texts below, so each is full
        // width, centered, with a 10 px bottom margin; changing it later changes all three.
        layoutParams.setMargins(0,0,0,10);
        // 创建图片
        ImageView img = new ImageView(getContext());
        layoutParams.gravity = Gravity.CENTER;
        img.setLayoutParams(layoutParams);
        img.setImageResource(imgResId);
        viewGroup.addView(img);

// 标题 ====================================================================================

        TextView textView = new TextView(getContext());
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FA6A54"));
        textView.setLayoutParams(layoutParams);
        textView.setText(unDataTip);

        viewGroup.addView(textView);
// tvContent ================================================================================

        TextView hintTextView = new TextView(getContext());
        hintTextView.setTextSize(10);
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setLayoutParams(layoutParams);
        hintTextView.setText("快去点击 + 按钮记下来");
        viewGroup.addView(hintTextView);


    }


/**
 * 记事数据layout的展示
 * */
    protected void refreshView(Tx_Type type, ViewGroup viewGroup, String unDataTip, int drawableID){
        // A new helper and DataBaseUtil are made on each call, so every refresh queries the table
        // again.
        SQLHelper sqlHelper = new SQLHelper(getContext());
        dataBaseUtil = new DataBaseUtil(sqlHelper);
         listItem = dataBaseUtil.queryTX(type);
        if (listItem.size() == 0) {
            createUnNoteView(viewGroup,drawableID,unDataTip);
        } else {
            createDataListView(viewGroup);
        }
    }


    /**
     * Called only from refreshView once listItem is loaded and non-empty. It discards any earlier
     * placeholder or list before adding a new recycler.
     */
    private void createDataListView(ViewGroup viewGroup) {

        viewGroup.removeAllViews();
        // The cast throws ClassCastException unless the container is a LinearLayout; all three
        // subclasses pass their noteLayout.
        LinearLayout linearLayout = (LinearLayout) viewGroup;
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams.gravity= Gravity.FILL_VERTICAL;
        linearLayout.setGravity(Gravity.FILL_VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        SlideRecyclerView recyclerView = new SlideRecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        TX_Adapter adapter = new TX_Adapter(getContext(), listItem);


        // position indexes listItem as it was when this list was built; the click currently only
        // prints the reminder.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                TX tx = listItem.get(position);
                System.out.println(tx.toString());
            }

        });

        recyclerView.setAdapter(adapter);
        linearLayout.addView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("base onStart");

    }
}
