/*
 * Binds each SearchLocation into a row that shows its name as the main line and its city and
 * district joined below it.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.content.Context;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.SearchLocation;

import java.util.List;

public class SearchLocationAdapter extends CommonAdapter<SearchLocation> {

    public SearchLocationAdapter(Context context, List<SearchLocation> datas) {
        super(context, R.layout.item_searchlocation_rv, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, SearchLocation location) {
        // City and district are joined with no separator, e.g. "A" and "B" give "AB"; a null part
        // prints as "null".
        holder.setText(R.id.tv_address, location.getName())
                .setText(R.id.tv_address_detail,location.getCity()+location.getDistrict());
    }
}
