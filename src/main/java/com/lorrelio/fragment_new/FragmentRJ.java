/*
 * Shows the saved notes from the database, or a placeholder when there are none, inside the
 * noteContent container. onCreateView binds the container and the two top buttons, and onStart
 * calls refreshView, which clears the container, re-queries the notes and builds either the
 * placeholder or a SlideRecyclerView list. Because this runs on every start, the list is rebuilt
 * when the fragment returns from AddNoteActivity. Row actions come from the adapter's callbacks:
 * edit opens AddNoteActivity with the note, and delete removes the database row and the list
 * entry, then redraws the placeholder once the list is empty.
 */
package com.lorrelio.fragment_new;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.adapter.BaseRecyclerViewAdapter;
import com.lorrelio.fragment_new.adapter.RJ_Adapter;
import com.lorrelio.fragment_new.bean.Note;
import com.lorrelio.fragment_new.custom_widget.SlideRecyclerView;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;

import java.util.ArrayList;

/**
 * The search and add icons report here; edit and delete actions on rows come through the adapter
 * listeners set in createNoteListView.
 */
public class FragmentRJ extends Fragment implements View.OnClickListener {
    private SlideRecyclerView recyclerView;
    private LinearLayout linearLayout;
    private ImageView imageView_search, imageView_add;

    // 记事本列表数据源
    private ArrayList<Note> listItem = new ArrayList<>();
    private RJ_Adapter rj_adapter;
    /**
     * Kept as a field so the delete callback uses the instance made by the latest refresh.
     */
    private DataBaseUtil dataBaseUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            //绑定布局
            View view = inflater.inflate(R.layout.activity_note, container, false);
            linearLayout = view.findViewById(R.id.noteContent);

            imageView_search = view.findViewById(R.id.imageView_search_rj);
            imageView_search.setOnClickListener(this);

            imageView_add = view.findViewById(R.id.imageView_add_rj);
            imageView_add.setOnClickListener(this);

            return view;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including after AddNoteActivity closes, so edits and new notes show
        // up.
        refreshView();
    }

    /**
     * 刷新数据列表
     */
    private void refreshView() {
        // Removes the previous placeholder or list, so each refresh rebuilds the content from
        // nothing.
        linearLayout.removeAllViews();

        // 获取数据库管理类实例
        SQLHelper sqlHelper = new SQLHelper(getContext());
        dataBaseUtil = new DataBaseUtil(sqlHelper);
        listItem = dataBaseUtil.queryNote();

        // Zero notes gives the placeholder; any other count gives the list.
        if (listItem.size() == 0) {
            // 空书写记录显示的界面
            createUnNoteView("想要记录今日足迹？");
        } else {
            createNoteListView();
        }
    }

    /**
     * 未添加记事本，界面显示
     *
     * @param content 页面文字
     */
    protected void createUnNoteView(String content) {
        // Fills and centres the container for the placeholder; createNoteListView sets the gravity
        // back to FILL_VERTICAL.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);

        // One params object is shared by the image and both texts: full width, wrap height, and a
        // 10px bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 10);
        lp.gravity = Gravity.CENTER;

        //图片
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.unnote);
        linearLayout.addView(imageView);

        //文字（想要记录今日足迹？）
        TextView textView = new TextView(getContext());
        // The single-argument setTextSize uses sp units.
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FA6A54"));
        textView.setLayoutParams(lp);
        textView.setText(content);
        linearLayout.addView(textView);

        //文字（快去点击按钮记下来）且居中
        TextView textView1 = new TextView(getContext());
        textView1.setTextSize(10);
        textView1.setGravity(Gravity.CENTER);
        textView1.setLayoutParams(lp);
        textView1.setText("快去点击 + 按钮记下来");
        linearLayout.addView(textView1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_search_rj:
                System.out.println("search");
                break;
            case R.id.imageView_add_rj:
                System.out.println("add");
                // No "note" extra is added here, unlike the edit paths, which pass the Note they
                // open.
                Intent i = new Intent(getContext(), AddNoteActivity.class);
                startActivity(i);
                break;
            case R.id.tv_alert:
                System.out.println("alert");
                break;
            case R.id.tv_delete:
                System.out.println("delete");
                break;
            default:
                break;
        }
    }

    /**
     * 创建记事本列表视图
     */
    private void createNoteListView() {
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams.gravity = Gravity.FILL_VERTICAL;
        linearLayout.setGravity(Gravity.FILL_VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);

        // A new recycler is made for each list build; the old one was removed by refreshView.
        recyclerView = new SlideRecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));

        // The adapter is given the same listItem that the callbacks below index and shrink.
        rj_adapter = new RJ_Adapter(getContext(), listItem);
        rj_adapter.setOnDeleteClickListener(new RJ_Adapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_alert:
                        System.out.println("alert ：" + position);
                        Intent i = new Intent(getContext(), AddNoteActivity.class);
                        // The Note is passed under the key "note"; putExtra needs it to be
                        // Serializable or Parcelable.
                        i.putExtra("note", listItem.get(position));
                        startActivity(i);
                        break;
                    case R.id.tv_delete:
                        // The id is read before the list entry is removed, because after
                        // remove(position) that index points to the next note. For example,
                        // deleting position 2 of 5 uses the third note's id and leaves 4 items.
                        boolean isDel = dataBaseUtil.removeData("note", listItem.get(position).getId());
                        // Printed before removal for the same reason: afterwards position names a
                        // different note.
                        System.out.println("delete:" + listItem.get(position).toString());
                        // The entry is dropped whatever isDel is, but the adapter is only
                        // notified, and the menu only closed, when isDel is true.
                        listItem.remove(position);
                        if (isDel) {
                            rj_adapter.notifyDataSetChanged();
                            // 关闭菜单
                            recyclerView.closeMenu();
                        }
                        // 删除完最后一条的话，重绘根视图
                        if (listItem.size() == 0) {
                            // Re-queries the database and, with no rows left, replaces the
                            // recycler with the placeholder.
                            refreshView();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        rj_adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // A plain row tap opens the same editor with the tapped note, just like the alert
                // action.
                Intent i = new Intent(getContext(), AddNoteActivity.class);
                i.putExtra("note", listItem.get(position));
                startActivity(i);
            }
        });
        recyclerView.setAdapter(rj_adapter);

        linearLayout.addView(recyclerView);
    }
}
