/*
 * Shows each string in the list as the only text of a query row, inflated with the shared
 * ConstanceUtils context; nothing else is bound and no click handling is set here.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;

import java.util.List;

public class QueryAdapter extends CommonAdapter<String> {
    public QueryAdapter(List<String> mDatas) {
        super(ConstanceUtils.CONTEXT, R.layout.item_query_rv, mDatas);
    }

    @Override
    protected void convert(CommonViewHolder holder, String s) {
        holder.setText(R.id.tv_text, s);
    }
}
