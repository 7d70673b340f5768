/*
 * Draws selectable Label items in a grid and colours each cell from its check flag every time
 * getView runs. The adapter keeps no selection state of its own. It reads the Label objects it was
 * given, so toggling a label's flag and then calling notifyDataSetChanged is enough to recolour
 * that cell.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.model.Label;

import java.util.List;

/**
 * 评价页可选的标签：选中的为蓝底白字，未选中的为灰底灰字。
 * 选中状态由页面的OnItemClickListener修改后notifyDataSetChanged刷新
 */
public class SelectLabelGvAdapter extends BaseAdapter {
    private List<Label> labels;

    public SelectLabelGvAdapter(List<Label> labels) {
        // Must be non-null, because getCount calls size() on it. The list is kept by reference,
        // and its Label objects are the ones whose flags are read.
        this.labels = labels;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_selectlabel_gv, null);
        }
        TextView tvLabel = convertView.findViewById(R.id.tv_label);
        Label label = labels.get(position);
        tvLabel.setText(label.getText());
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // colours of the label it showed before.
        if (label.isCheck()) {
            tvLabel.setTextColor(Color.WHITE);
            tvLabel.setBackgroundColor(0xff3399ff);
        } else {
            tvLabel.setTextColor(0xff888888);
            tvLabel.setBackgroundColor(0xffeeeeee);
        }
        return convertView;
    }
}
