/*
 * Shows each image path of an order as a picture, loading it from a fixed server base URL with the
 * path appended exactly as given.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.content.Context;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;

import java.util.List;

public class OrderMsgImgAdapter extends CommonAdapter<String> {
    public OrderMsgImgAdapter(Context context, int layoutId, List<String> datas) {
        super(context, R.layout.item_ordermsgimg_rv, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, String imgUrl) {
        // Plain concatenation: a path "/img/a.jpg" is loaded from the base URL followed directly
        // by "/img/a.jpg".
        holder.setImageUrl(R.id.img, "http://203.0.113.10" + imgUrl);
    }
}
