/*
 * Fills a list with Yunshi items using the platform's two-line row, showing the title in bold
 * above the content. Rows passed back through convertView are reused and only their text is
 * refilled for the new position.
 */
package com.lorrelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrelio.response.Yunshi;

import java.util.List;

/**
 * 运势列表适配器：一行是一项运势的标题（加粗）和内容。
 */
public class XingzuoAdapter extends BaseAdapter {
    private Context context;
    private List<Yunshi> list;

    public XingzuoAdapter(Context context, List<Yunshi> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing parent with false gives the row the list's layout params without attaching
            // it; the ListView adds the returned view itself.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Yunshi yunshi = list.get(position);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        TextView content = (TextView) view.findViewById(android.R.id.text2);
        // Set on every bind; on a reused row the call changes nothing, because text1 is the same
        // view.
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(yunshi.getTitle());
        content.setText(yunshi.getContent());
        return view;
    }
}
