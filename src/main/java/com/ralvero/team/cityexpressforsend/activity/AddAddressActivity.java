/*
 * Form for creating or editing a delivery address, which it hands back to the calling screen.
 * onCreate binds the views, registers with EventBus, and then fills the form from an "address"
 * intent extra when one is present. Tapping the address field opens LocationActivity, and the
 * Address that screen posts through EventBus replaces the held address and fills that field. The
 * next button requires all four inputs to be non-empty, then returns the address and its list
 * position with result code 2.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 添加地址
 */
public class AddAddressActivity extends BaseActivity {

    /**
     * loadAddressData replaces this with the intent extra, and addEvent replaces it with any
     * Address it receives. onClick writes name, mobile and detail into whichever object is held at
     * submit time.
     */
    private Address address = new Address();
    private String title;
    /**
     * List index of the address being edited, read from the intent only in edit mode. For a new
     * address it stays -1 and is returned as is in the result.
     */
    private int position = -1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_name)
    TextInputEditText editName;
    @Bind(R.id.edit_address)
    TextInputEditText  editAddress;
    @Bind(R.id.edit_address_detail)
    TextInputEditText  editAddressDetail;
    @Bind(R.id.edit_mobile)
    TextInputEditText  editMobile;
    @Bind(R.id.fab_next)
    FloatingActionButton fabNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy keeps the subscription alive while
        // LocationActivity is in front, so the Address it posts still reaches addEvent.
        EventBus.getDefault().register(this);
        loadAddressData();
        initView();
    }

    /**
     * This fills the edit texts, so it must run after ButterKnife.bind. It also sets title, which
     * must be in place before initView reads it.
     */
    private void loadAddressData() {
        address = getIntent().getParcelableExtra("address");
        if (address==null){
            title = "新增地址";
        }else {
            title = "修改地址";
            editName.setText(address.getName());
            editAddress.setText(address.getAddress());
            editAddressDetail.setText(address.getAddressDetail());
            editMobile.setText(address.getMobile());
            position = getIntent().getIntExtra("position",-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addEvent(Address message) {
        address = message;//获取到地址
        editAddress.setText(address.getAddress());//填充地址
    }

    private void initView() {
        new ToolBarBuilder(this, toolbar)
                .setTitle(title)
                .setElevation(0)
                .build();

        editAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //侦听地址输入框是否被点击
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    startActivity(new Intent(AddAddressActivity.this,LocationActivity.class));
                }
                // Returning false leaves the touch unconsumed, so the text field still handles it
                // as usual after LocationActivity is started.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @OnClick(R.id.fab_next)
    public void onClick() {
        String name = editName.getText().toString();
        String mobile = editMobile.getText().toString();
        String detailAddr=editAddressDetail.getText().toString();

        if (StringUtil.isEmpty(name)){
            ToastUtil.showToast_center("姓名不能为空");
        }else if (StringUtil.isEmpty(mobile)){
            ToastUtil.showToast_center("手机号码不能为空");
        }else if (StringUtil.isEmpty(editAddress.getText().toString())){
            ToastUtil.showToast_center("地址不能为空");
        }else if (StringUtil.isEmpty(detailAddr)){
            ToastUtil.showToast_center("详细地址不能为空");
        }else {

            address.setName(name);
            address.setMobile(mobile);
            address.setAddressDetail(detailAddr);
            Intent intent = new Intent();
            intent.putExtra("address", address);
            intent. putExtra("position",position);
            setResult(2, intent);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

}
