/*
 * Builds a delivery order in either general or toll mode and submits all its fields, plus up to
 * three goods photos, in one multipart POST. Addresses, the coupon and photos are chosen on
 * SetAddressActivity, CouponActivity and PhotoSelectActivity. Those choices come back as EventBus
 * events handled by addressEvent, couponEvent and addPhotoEvent. isSelectSend is set before the
 * address page opens, so the returned Address lands in the right slot. submitOrder validates in a
 * fixed order and calls publishOrder, which on success opens OrderMsgActivity with the new order
 * id and closes this page.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.PhotoGvAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.AddPhotoEvent;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.model.Coupon;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.ralvero.team.cityexpressforsend.widgit.WrapHeightGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description: 新建订单（普通订单 general / 代收费订单 toll）
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The photo list holds up to this many real paths, plus the leading add-button placeholder.
     */
    private static final int MAX_PHOTO = 3;//物品图片最多张数

    Toolbar toolbar;
    LinearLayout llSendAddress;
    TextView tvSendName;
    TextView tvSendAddress;
    LinearLayout llReceiveAddress;
    TextView tvReceiveName;
    TextView tvReceiveAddress;
    EditText editGoodsDetail;
    EditText editGoodsWeight;
    WrapHeightGridView gvPhoto;
    EditText editValue;
    EditText editRemark;
    RelativeLayout rlCoupon;
    TextView tvCoupon;
    Button btnSubmit;

    /**
     * True only when the launching intent's orderType extra is exactly "toll". It decides the
     * title, the value hint, validation, and which request field receives the amount.
     */
    private boolean isToll;
    private Address sendAddress;
    private Address receiveAddress;
    private boolean isSelectSend;//正在选择的是寄件地址还是收件地址
    /**
     * Index 0 is always an empty placeholder for the add-photo cell, and real paths start at index
     * 1, so size() - 1 is the photo count.
     */
    private List<String> photos = new ArrayList<>();
    private PhotoGvAdapter photoAdapter;
    /**
     * Null until a coupon event arrives; while it is null, couponValue is sent as 0.
     */
    private Coupon coupon;
    private AlertDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        llSendAddress = findViewById(R.id.ll_send_address);
        tvSendName = findViewById(R.id.tv_send_name);
        tvSendAddress = findViewById(R.id.tv_send_address);
        llReceiveAddress = findViewById(R.id.ll_receive_address);
        tvReceiveName = findViewById(R.id.tv_receive_name);
        tvReceiveAddress = findViewById(R.id.tv_receive_address);
        editGoodsDetail = findViewById(R.id.edit_goods_detail);
        editGoodsWeight = findViewById(R.id.edit_goods_weight);
        gvPhoto = findViewById(R.id.gv_photo);
        editValue = findViewById(R.id.edit_value);
        editRemark = findViewById(R.id.edit_remark);
        rlCoupon = findViewById(R.id.rl_coupon);
        tvCoupon = findViewById(R.id.tv_coupon);
        btnSubmit = findViewById(R.id.btn_submit);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        //没有orderType时（从订单详情"新建订单"进入）按普通订单处理
        isToll = "toll".equals(getIntent().getStringExtra("orderType"));
        new ToolBarBuilder(this, toolbar)
                .setTitle(isToll ? "新建代收费订单" : "新建订单")
                .build();
        // In toll mode the value field holds the amount to collect and is required; otherwise it
        // is an optional insured value.
        editValue.setHint(isToll ? "代收费金额（元）" : "保价金（元，选填）");

        //默认寄件地址为离当前位置最近的常用地址
        sendAddress = AppPreferences.getInstance().getNearestAddress();
        // When no address is stored, sendAddress stays null and submitOrder asks the user to
        // choose one.
        if (sendAddress != null) {
            showAddress(sendAddress, tvSendName, tvSendAddress);
        }

        //第一项为添加图片
        photos.add("");
        photoAdapter = new PhotoGvAdapter(photos, this);
        gvPhoto.setAdapter(photoAdapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell opens the picker; taps on real photos do nothing here.
                if (position == 0) {
                    // Remaining slots are MAX_PHOTO minus the real photos. For example, with two
                    // photos picked, photos.size() is 3, so count is 3 - (3 - 1) = 1 and the
                    // picker is asked for one more.
                    int count = MAX_PHOTO - (photos.size() - 1);
                    if (count <= 0) {
                        ToastUtil.showToast_center("最多添加" + MAX_PHOTO + "张图片");
                    } else {
                        Intent intent = new Intent(NewOrderActivity.this, PhotoSelectActivity.class);
                        intent.putExtra("pic_count", count);
                        startActivity(intent);
                    }
                }
            }
        });

        llSendAddress.setOnClickListener(this);
        llReceiveAddress.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void showAddress(Address address, TextView tvName, TextView tvAddress) {
        tvName.setText(address.getName() + "  " + address.getMobile());
        tvAddress.setText(address.getAddress() + " " + address.getAddressDetail());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_send_address:
                // The flag is set before leaving, so the Address event coming back can be routed
                // to the sender or the receiver slot.
                isSelectSend = true;
                startActivity(new Intent(this, SetAddressActivity.class));
                break;
            case R.id.ll_receive_address:
                isSelectSend = false;
                startActivity(new Intent(this, SetAddressActivity.class));
                break;
            case R.id.rl_coupon:
                Intent intent = new Intent(this, CouponActivity.class);
                // The coupon the user picks on that page comes back through couponEvent.
                intent.putExtra("showCb", true);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    /**
     * 选择地址返回。LocationActivity发给新增地址页的地址没有姓名，不属于本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(Address address) {
        if (StringUtil.isEmpty(address.getName())) return;
        // Both address rows open the same page and share one event type, so routing depends only
        // on which row was tapped last.
        if (isSelectSend) {
            sendAddress = address;
            showAddress(address, tvSendName, tvSendAddress);
        } else {
            receiveAddress = address;
            showAddress(address, tvReceiveName, tvReceiveAddress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponEvent(Coupon coupon) {
        this.coupon = coupon;
        // A coupon with a value of 0 or less is shown as using no coupon, but it is still stored
        // and its value is sent.
        if (coupon.getValue() > 0) {
            tvCoupon.setText("优惠" + coupon.getValue() + "元");
        } else {
            tvCoupon.setText("不使用优惠券");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPhotoEvent(AddPhotoEvent event) {
        // New paths are appended after the existing ones. PhotoSelectActivity limits each pick to
        // the pic_count sent from the click handler, which keeps the total within MAX_PHOTO.
        photos.addAll(event.getImgurl());
        photoAdapter.notifyDataSetChanged();
    }

    private void submitOrder() {
        String goodsDetail = editGoodsDetail.getText().toString();
        String goodsWeight = editGoodsWeight.getText().toString();
        String value = editValue.getText().toString();

        // Checks stop at the first problem, in this order: sender address, receiver address,
        // description, weight, at least one photo, then the toll amount.
        if (sendAddress == null) {
            ToastUtil.showToast_center("请选择寄件地址");
        } else if (receiveAddress == null) {
            ToastUtil.showToast_center("请选择收件地址");
        } else if (StringUtil.isEmpty(goodsDetail)) {
            ToastUtil.showToast_center("物品描述不能为空");
        } else if (StringUtil.isEmpty(goodsWeight)) {
            ToastUtil.showToast_center("物品重量不能为空");
        } else if (photos.size() < 2) {
            ToastUtil.showToast_center("请添加物品图片");
        } else if (isToll && StringUtil.isEmpty(value)) {
            ToastUtil.showToast_center("代收费金额不能为空");
        } else {
            // An empty optional value is sent as "0"; in toll mode the check above guarantees it
            // is not empty.
            publishOrder(goodsDetail, goodsWeight, StringUtil.isEmpty(value) ? "0" : value);
        }
    }

    /**
     * 订单信息和物品图片在一个multipart请求中提交
     */
    private void publishOrder(String goodsDetail, String goodsWeight, String value) {
        loadingDialog = new MyDialog().showLodingDialog(this);
        // The single value field is split by mode: toll sends it as goodsPrice with supportValue
        // 0, and general sends it as supportValue with goodsPrice 0. Coordinates become strings by
        // concatenation with "".
        PostFormBuilder builder = OkHttpUtils.post()
                .url("http://203.0.113.10/Express/user/Express_publishOrder")
                .addParams("userId", UserUtil.user.getId())
                .addParams("orderType", isToll ? "toll" : "general")
                .addParams("sendName", sendAddress.getName())
                .addParams("sendMobile", sendAddress.getMobile())
                .addParams("sendAddress", sendAddress.getAddress() + " " + sendAddress.getAddressDetail())
                .addParams("sendLatitude", sendAddress.getLat() + "")
                .addParams("sendLongitude", sendAddress.getLng() + "")
                .addParams("receiveName", receiveAddress.getName())
                .addParams("receiveMobile", receiveAddress.getMobile())
                .addParams("receiveAddress", receiveAddress.getAddress() + " " + receiveAddress.getAddressDetail())
                .addParams("receiveLatitude", receiveAddress.getLat() + "")
                .addParams("receiveLongitude", receiveAddress.getLng() + "")
                .addParams("goodsDetail", goodsDetail)
                .addParams("goodsWeight", goodsWeight)
                .addParams("supportValue", isToll ? "0" : value)
                .addParams("goodsPrice", isToll ? value : "0")
                .addParams("orderRemark", editRemark.getText().toString())
                .addParams("couponValue", coupon == null ? "0" : coupon.getValue() + "");
        for (int i = 1; i < photos.size(); i++) {
            builder.addFile("upload", "img" + i + ".jpg", new File(photos.get(i).replace("file://", "")));
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
                ToastUtil.showNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                String status = JsonUtils.getStringbyKey(response, "status");
                // Success is recognised only by this exact status text. The returned orderId is
                // put into an otherwise empty Order, which is passed to OrderMsgActivity together
                // with refresh set to true.
                if (status.equals("下单成功")) {
                    ToastUtil.showToast_center("下单成功");
                    Intent intent = new Intent(NewOrderActivity.this, OrderMsgActivity.class);
                    Order order = new Order();
                    order.setOrderId(JsonUtils.getStringbyKey(response, "orderId"));
                    intent.putExtra("orderMsg", order);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    // Finishing after startActivity means that going back from the order page does
                    // not return to the submitted form.
                    finish();
                } else {
                    ToastUtil.showToast_center("下单失败，请重试");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
