/*
 * A generic RecyclerView adapter for one row layout. onCreateViewHolder inflates itemLayoutId and
 * attaches one click listener to each new row, and onBindViewHolder passes the element at the
 * position to the subclass's onBindData. The list is kept as given, so whoever changes it must
 * notify the adapter.
 */
package com.lorrelio.fragment_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用列表适配器：一种行布局，子类只负责把一条数据绑定到行上；点击整行回调 OnItemClickListener。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> data;
    private int itemLayoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> data, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the list's layout params; RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // Attached once per holder rather than on each bind. The listener field is read at click
        // time, so a listener set later still takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以点击时的位置为准，行被复用后也不会错位
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs when the row has been removed or the adapter has updates that
                // have not been laid out yet.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Runs only for positions below getItemCount, which is 0 when data is null.
        onBindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T bean, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * The adapter itself is passed so one listener can serve several adapters.
         */
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
