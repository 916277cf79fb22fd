/*
 * Note reminder tab: keeps the noteLayout container from the shared layout. On every onStart it
 * lets the base class rebuild it from the Note reminders, falling back to the clock placeholder
 * when there are none.
 */
package com.lorrelio.fragment_new.fragment_tx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrelio.R;

/**
 * 记事 Fragment
 */
public class Fragment_tx extends BaseTxFragment {

    private LinearLayout linearLayout;

    static String title;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_tx_layout, null, false);
        // Found once per view creation; onStart relies on it being set, which holds because
        // onStart follows onCreateView.
        linearLayout = (LinearLayout) view.findViewById(R.id.noteLayout);
        return view;
    }

    public static Fragment_tx newInstance(String text) {
        title = text;
        Bundle args = new Bundle();
        Fragment_tx fragment = new Fragment_tx();

        fragment.setArguments(args);

        return fragment;
    }




    @Override
    public void onStart() {
        super.onStart();
        refreshView(Tx_Type.Note,linearLayout,"想要记点啥？",R.drawable.clock);

    }
}
