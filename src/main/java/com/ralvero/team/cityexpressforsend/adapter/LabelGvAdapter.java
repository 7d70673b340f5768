/*
 * Feeds a list of plain strings to a grid, one TextView cell per string. A null list is swapped
 * for an empty one, so the grid simply shows no cells instead of failing.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员收到的评价标签，只显示文字
 */
public class LabelGvAdapter extends BaseAdapter {
    private List<String> labels;

    public LabelGvAdapter(List<String> labels) {
        // Null becomes an empty list. A non-null list is kept by reference, so changes made to it
        // later appear after the grid refreshes.
        this.labels = labels == null ? new ArrayList<String>() : labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its label when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled cell is handed in. The tv_label child is looked up
            // again on every call because no holder is kept.
            convertView = View.inflate(parent.getContext(), R.layout.item_label_gv, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(labels.get(position));
        return convertView;
    }
}
