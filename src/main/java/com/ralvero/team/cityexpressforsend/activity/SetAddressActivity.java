/*
 * Lists the saved addresses from AppPreferences in a vertical RecyclerView and lets the user pick,
 * delete or add one. A tap posts the chosen item on the default EventBus and closes the screen. A
 * long press asks for confirmation before deleting. The add button opens AddAddressActivity for a
 * result. Each change is applied to the adapter and to addressList at the same index, and then the
 * whole list is saved back to preferences.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.AddressAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener;
import com.ralvero.team.cityexpressforsend.base.listener.OnItemLongClickListener;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.widgit.RVLayoutManager;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SetAddressActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.fab_add)
    FloatingActionButton fabAdd;

    private AddressAdapter addressAdapter;
    /**
     * Replaced in initView by the list loaded from preferences. Every edit afterwards uses the
     * same index for this list and for the adapter.
     */
    private List<Address> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding comes before initView because initView uses the bound toolbar and recyclerview.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        new ToolBarBuilder(SetAddressActivity.this, toolbar).setTitle("选择地址")
                .build();
        recyclerview.setLayoutManager(RVLayoutManager.getVLinerLayoutManager());

        addressList = AppPreferences.getInstance().getAddresses();
        addressAdapter = new AddressAdapter(SetAddressActivity.this, addressList);
        recyclerview.setAdapter(addressAdapter);
        recyclerview.setHasFixedSize(true);

        addressAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                new AlertDialog.Builder(SetAddressActivity.this).
                        setTitle("删除地址").
                        setIcon(R.drawable.ic_delete_greydp).
                        setMessage(" 确认删除该收货地址？").
                        setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the row at the long-pressed index from both the adapter
                                // and addressList, then persists the shorter list. The cancel
                                // button below only closes the dialog.
                                addressAdapter.removeItem(position);
                                addressList.remove(position);
                                AppPreferences.getInstance().saveAddresses(addressList);
                                dialog.cancel();
                            }
                        }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        addressAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item goes to whatever subscribes on the default EventBus. No activity
                // result is set before finish.
                EventBus.getDefault().post(addressAdapter.getItem(position));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_address;
    }


    @OnClick(R.id.fab_add)
    public void onClick() {
        // Request code 1 is the value onActivityResult checks before reading the returned address.
        startActivityForResult(new Intent(SetAddressActivity.this, AddAddressActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 2 carries a saved address; position -1 means it is a new one
        if (requestCode == 1 && resultCode == 2) {
            Address address = data.getParcelableExtra("address");
            int position = data.getIntExtra("position", -1);
            // Example: position -1 inserts at index 0, so the new address heads the list. Position
            // 3 replaces the entry at index 3 in place.
            if (position == -1) {
                addressAdapter.addItem(0, address);
                addressList.add(0, address);
            } else {
                addressAdapter.updateItem(position, address);
                addressList.set(position, address);
            }
            // Writes the full list rather than only the changed entry.
            AppPreferences.getInstance().saveAddresses(addressList);
        }
    }


}
