/*
 * Fills and submits the new-order form the way a user does, then checks the order the server
 * records and the detail screen that opens. Addresses are saved in AppPreferences and then picked
 * through SetAddressActivity; photos go through PhotoTest's picker. fill and submit are shared by
 * the tests. submit asserts that the form finishes and that the server holds the order with status
 * 0, then opens OrderMsgActivity with the same intent.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ralvero.team.cityexpressforsend.activity.CouponActivity;
import com.ralvero.team.cityexpressforsend.activity.NewOrderActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.SetAddressActivity;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NewOrderTest extends AppTestCase {

    /**
     * Builds an Address with a fixed mobile and detail; the detail "1栋" reappears in the order
     * screen's address text.
     */
    static Address address(String name, String place, double lat, double lng) {
        Address address = new Address();
        address.setName(name);
        address.setMobile("13700000000");
        address.setAddress(place);
        address.setAddressDetail("1栋");
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /** Two saved addresses about 2.5 km apart. */
    private static void saveAddresses() {
        // pickAddress chooses by row, so row 0 is the first address and row 1 the second, in this
        // list order.
        AppPreferences.getInstance().saveAddresses(Arrays.asList(address("张三", "武汉大学", 30.5434, 114.3717),
                address("李四", "湖北省博物馆", 30.566, 114.3725)));
    }

    private static void pickAddress(Activity form, int field, int row) {
        click(form, field);
        // Tapping the field starts the address book; launching it with that very intent and
        // tapping a row hands the choice back to the form.
        SetAddressActivity book = launch(SetAddressActivity.class, started(form));
        PhotoTest.clickRow((RecyclerView) book.findViewById(R.id.recyclerview), row);
    }

    private static void pickPhoto(NewOrderActivity form) {
        ((GridView) form.findViewById(R.id.gv_photo)).performItemClick(null, 0, 0);
        PhotoTest.pickPhoto(form);
    }

    /** The form filled as a user does: sender and receiver from the address book, goods, 1 kg, a photo. */
    private NewOrderActivity fill(String orderType) {
        login(SENDER);
        saveAddresses();
        // A null orderType puts a null extra; the general-order test passes null and still gets a
        // general order.
        NewOrderActivity form = launch(NewOrderActivity.class, new Intent().putExtra("orderType", orderType));
        pickAddress(form, R.id.ll_send_address, 0);
        pickAddress(form, R.id.ll_receive_address, 1);
        type(form, R.id.edit_goods_detail, "文件");
        type(form, R.id.edit_goods_weight, "1");
        pickPhoto(form);
        return form;
    }

    /** Submits, checks the new order on the server and opens the order screen the form asks for. */
    private OrderMsgActivity submit(NewOrderActivity form) {
        click(form, R.id.btn_submit);
        Intent intent = started(form);
        assertEquals(OrderMsgActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(form.isFinishing());
        final Order order = intent.getParcelableExtra("orderMsg");
        assertEquals(0, server.orderStatus(order.getOrderId()));
        final OrderMsgActivity detail = launch(OrderMsgActivity.class, intent);
        // The detail screen fills in the order number asynchronously, so the test waits until
        // order_num shows this order's id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.order_num).equals("订单号：" + order.getOrderId());
            }
        });
        return detail;
    }

    @Test
    public void generalOrderIsPlacedWithItsPhotoAndOpens() {
        NewOrderActivity form = fill(null);
        // The receiver's name and mobile are joined with two spaces.
        assertEquals("李四  13700000000", text(form, R.id.tv_receive_name));
        type(form, R.id.edit_value, "20");
        OrderMsgActivity detail = submit(form);
        // The weight typed as "1" is shown as 1.0.
        assertEquals("物品信息：文件（重约1.0千克）", text(detail, R.id.tv_ordermsg));
        assertEquals("湖北省博物馆 1栋（李四）", text(detail, R.id.tv_send_address));
        assertEquals("保价金：￥20.0", text(detail, R.id.tv_support_value));
        // The coupon test below starts from this fare and expects 8.0 − 5.0 = 3.0.
        assertEquals("￥8.0", text(detail, R.id.tv_valus));
        assertEquals("等待支付（请在30分钟内支付）", text(detail, R.id.tv_order_status));
        // One picked photo gives one row in the image list.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerview_img)).getAdapter().getItemCount());
    }

    @Test
    public void tollOrderCarriesTheGoodsPrice() {
        NewOrderActivity form = fill("toll");
        type(form, R.id.edit_value, "35");
        OrderMsgActivity detail = submit(form);
        assertEquals("物品价格（代收费金额）：￥35.0", text(detail, R.id.tv_support_value));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_toilsign).getVisibility());
    }

    @Test
    public void submitStopsAtTheFirstMissingField() {
        // The form opens with no login and no saved addresses; the addresses are saved before the
        // first pick needs them.
        NewOrderActivity form = launch(NewOrderActivity.class, new Intent().putExtra("orderType", "toll"));
        saveAddresses();
        String[] expected = {"请选择寄件地址", "请选择收件地址", "物品描述不能为空", "物品重量不能为空", "请添加物品图片",
                "代收费金额不能为空"};
        // Each click must stop at exactly the next missing field, so the loop supplies one field
        // after each toast. The toll amount is never typed, so the sixth click stops at its own
        // toast.
        for (int step = 0; step < expected.length; step++) {
            click(form, R.id.btn_submit);
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
            if (step == 0) {
                pickAddress(form, R.id.ll_send_address, 0);
            } else if (step == 1) {
                pickAddress(form, R.id.ll_receive_address, 1);
            } else if (step == 2) {
                type(form, R.id.edit_goods_detail, "文件");
            } else if (step == 3) {
                type(form, R.id.edit_goods_weight, "1");
            } else if (step == 4) {
                pickPhoto(form);
            }
        }
        // Nothing started and the form still open show that no order was sent.
        assertNull(started(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void chosenCouponLowersTheFareOnTheServer() {
        NewOrderActivity form = fill("general");
        click(form, R.id.rl_coupon);
        Intent intent = started(form);
        // The showCb extra opens CouponActivity in select mode.
        assertTrue(intent.getBooleanExtra("showCb", false));
        // select mode takes the largest coupon (5 yuan) when left as it opens
        launch(CouponActivity.class, intent).onBackPressed();
        assertEquals("优惠5.0元", text(form, R.id.tv_coupon));
        // The coupon is applied on the server: 8.0 − 5.0 = 3.0.
        assertEquals("￥3.0", text(submit(form), R.id.tv_valus));
    }
}
