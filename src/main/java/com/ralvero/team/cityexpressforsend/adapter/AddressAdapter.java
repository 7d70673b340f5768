/*
 * Binds each saved Address into a row showing name, mobile, and the address joined to its detail
 * by one space, and makes each row's edit area open AddAddressActivity for a result. Rows are
 * inflated with the shared ConstanceUtils context, while the Activity passed in is kept only to
 * start that editor, so the reply comes back to that Activity under request code 1.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.activity.AddAddressActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;

import java.util.List;

public class AddressAdapter extends CommonAdapter<Address> {
    private Activity activity;

    public AddressAdapter(Activity activity, List<Address> datas) {
        super(ConstanceUtils.CONTEXT, R.layout.item_selectaddress_rv, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(final CommonViewHolder holder, final Address address) {
        holder.setText(R.id.tv_name, address.getName())
                .setText(R.id.tv_mobile, address.getMobile())
                .setText(R.id.tv_address, address.getAddress() + " " + address.getAddressDetail())
                .setOnClickListener(R.id.rl_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AddAddressActivity.class);
                        intent.putExtra("address", address);
                        // The layout position is read when the edit area is clicked, not when the
                        // row is bound, so it gives the slot the row holds at that moment.
                        intent.putExtra("position", holder.getLayoutPosition());
                        activity.startActivityForResult(intent, 1);
                    }
                });
    }
}
