/*
 * Anniversary reminder tab, built like the birthday one: the shared layout's noteLayout is kept
 * from onCreateView. Each onStart reloads Commemoration reminders into it, showing its own
 * placeholder image and prompt when none are stored.
 */
package com.lorrelio.fragment_new.fragment_tx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrelio.R;

import java.util.ArrayList;

/**
 * 纪念日提醒 Fragment
 */
public class Fragment_commemoration extends BaseTxFragment {

    private LinearLayout linearLayout;
    private ArrayList<String> testData = new ArrayList<>();
    static String title;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_tx_layout, null, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.noteLayout);
        return view;
    }

    public static Fragment_commemoration newInstance(String text) {
        // Static field: every instance of this class sees the text from the last newInstance call.
        title = text;
        Bundle args = new Bundle();
        Fragment_commemoration fragment = new Fragment_commemoration();

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloading here rather than in onCreateView means reminders saved while the tab was away
        // appear when it starts again.
        refreshView(Tx_Type.Commemoration,linearLayout,"今天是你的什么纪念日呢？",R.drawable.xin);

    }
}
