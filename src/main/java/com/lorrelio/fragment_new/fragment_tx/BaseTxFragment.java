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
    protected void createUnNoteView(ViewGroup ll , int imgResId, String s){
        // ll is cleared and given FrameLayout params, so its parent must be a FrameLayout.
        ll.removeAllViews();

        // 父布局
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params0.gravity = Gravity.CENTER;
        ll.setLayoutParams(params0);

//图片 ==========================================================================================

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This LayoutParams object is shared by all three children, so any change to it affects
        // the image and both text views.
        layoutParams.setMargins(0,0,0,10);
        // 创建图片
        ImageView img = new ImageView(getContext());
        layoutParams.gravity = Gravity.CENTER;
        img.setLayoutParams(layoutParams);
        img.setImageResource(imgResId);
        ll.addView(img);

// 标题 ====================================================================================

        TextView textView2 = new TextView(getContext());
        textView2.setTextSize(15);
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.parseColor("#FA6A54"));
        textView2.setLayoutParams(layoutParams);
        textView2.setText(s);

        ll.addView(textView2);
// tvContent ================================================================================

        TextView textView4 = new TextView(getContext());
        textView4.setTextSize(10);
        textView4.setGravity(Gravity.CENTER);
        textView4.setLayoutParams(layoutParams);
        textView4.setText("快去点击 + 按钮记下来");
        ll.addView(textView4);


    }


/**
 * 记事数据layout的展示
 * */
    protected void refreshView(Tx_Type type, ViewGroup viewGroup, String unDataTip, int drawableID){
        // Reads from the database again on every call. The list is replaced, not appended to.
        SQLHelper sqlHelper = new SQLHelper(getContext());
        dataBaseUtil = new DataBaseUtil(sqlHelper);
         listItem = dataBaseUtil.queryTX(type);
        // An empty result shows the placeholder in place of any list built earlier.
        if (listItem.size() == 0) {
            createUnNoteView(viewGroup,drawableID,unDataTip);
        } else {
            createDataListView(viewGroup);
        }
    }


    /**
     * viewGroup must be a LinearLayout because of the cast, and its parent must be a FrameLayout
     * because of the params.
     */
    private void createDataListView(ViewGroup viewGroup) {

        viewGroup.removeAllViews();
        LinearLayout linearLayout = (LinearLayout) viewGroup;
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams.gravity= Gravity.FILL_VERTICAL;
        linearLayout.setGravity(Gravity.FILL_VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        SlideRecyclerView recyclerView = new SlideRecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter receives the list from the latest refreshView, and the item click below
        // indexes into that same list.
        TX_Adapter adapter = new TX_Adapter(getContext(), listItem);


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
