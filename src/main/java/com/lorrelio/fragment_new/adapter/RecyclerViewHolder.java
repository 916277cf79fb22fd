/*
 * A ViewHolder that caches findViewById results by id in a SparseArray, so binding a recycled row
 * again searches its view tree only once per id.
 */
package com.lorrelio.fragment_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 行的 ViewHolder：按 id 查找子 View 并缓存。
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id missing from the row gives null, which is not kept, so it is searched again on
        // each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
