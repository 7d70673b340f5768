/*
 * Drives CouponActivity against the test server. It lists the seeded coupons, and it checks that
 * select mode (the showCb extra) posts the chosen coupon over the default EventBus when the user
 * goes back, while leaving early posts nothing. Each test registers a fresh Chosen subscriber
 * before the screen opens, so every Coupon posted afterwards lands in its list in posting order.
 * One test grows the server's coupon store by reflection before login, so that the initially
 * chosen coupon sits far down a list that must scroll.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ralvero.team.cityexpressforsend.activity.CouponActivity;
import com.ralvero.team.cityexpressforsend.model.Coupon;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponTest extends AppTestCase {

    /**
     * Collects every Coupon posted on the bus in arrival order, so index 0 is the first screen's
     * choice and index 1 the next screen's.
     */
    public static class Chosen {
        final List<Coupon> coupons = new ArrayList<>();

        @Subscribe
        public void onCoupon(Coupon coupon) {
            coupons.add(coupon);
        }
    }

    @Test
    public void couponsAreListed() {
        login(SENDER);
        CouponActivity screen = launch(CouponActivity.class);
        String shown = texts(screen.findViewById(R.id.recyclerview));
        // the 5.0 coupon was given an hour ago and lasts 30 days
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3600000L + 30 * 86400000L));
        assertTrue(shown.contains("5.0\n新用户优惠券\n*限手机尾号0001使用\n有限期至：" + expiry + "\n"));
        assertTrue(shown.contains("3.0\n寄件满减券\n"));
        // Without the showCb extra, the coupon operation row and the item check boxes stay hidden,
        // so the list is view-only.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_coupon_op).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cb_1).getVisibility());
    }

    /** Back and leaving while the coupons load: nothing is chosen, nothing fails. */
    @Test
    public void leavingBeforeTheCouponsArrive() {
        login(SENDER);
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        // The latch from intercept is counted down only after the activity has been destroyed, so
        // the coupon reply comes back to a screen that is already gone.
        CountDownLatch release = intercept("User_getCoupon", null);
        ActivityController<CouponActivity> controller = build(CouponActivity.class,
                new Intent().putExtra("showCb", true));
        // Back is pressed before any coupon has loaded, so there is no chosen coupon to post; the
        // lifecycle then runs on to destroy.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        release.countDown();
        settle();
        assertTrue(chosen.coupons.isEmpty());
    }

    @Test
    public void selectModePostsTheChosenCouponOnBack() {
        login(SENDER);
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        CouponActivity screen = launch(CouponActivity.class, new Intent().putExtra("showCb", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cb_1).getVisibility());
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForLayoutPosition(1).itemView.performClick();
        screen.onBackPressed();
        assertEquals(3.0, chosen.coupons.get(0).getValue(), 0);
        assertEquals("寄件满减券", chosen.coupons.get(0).getStatement());

        // the switch chooses no coupon
        screen = launch(CouponActivity.class, new Intent().putExtra("showCb", true));
        screen.findViewById(R.id.switch_op).performClick();
        screen.onBackPressed();
        // The second screen posts its own Coupon, which arrives after the first screen's and so
        // sits at index 1.
        assertEquals(0.0, chosen.coupons.get(1).getValue(), 0);
        assertEquals("", chosen.coupons.get(1).getStatement());
    }

    @Test
    public void choosingACouponWhileTheBestOneIsFurtherDown() throws Exception {
        // twelve more 3.0 coupons ahead of the seeded ones, so the 5.0 one, chosen at the start, is far down the list
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        field = store.getClass().getDeclaredField("coupons");
        field.setAccessible(true);
        List<ObjectNode> coupons = (List<ObjectNode>) field.get(store);
        // Each pass copies the element at i + 1. After i front inserts, that is always the coupon
        // that was second in the store, so twelve copies of it go in front and the store's first
        // coupon moves to index 12, the position scrolled to below.
        for (int i = 0; i < 12; i++) {
            coupons.add(0, coupons.get(i + 1).deepCopy());
        }
        login(SENDER);
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        CouponActivity screen = launch(CouponActivity.class, new Intent().putExtra("showCb", true));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        // Position 1 is one of the copies. Once the list is scrolled to 12, the row of the coupon
        // chosen at the start must show an unchecked box, because the click moved the choice away
        // from it.
        list.findViewHolderForLayoutPosition(1).itemView.performClick();
        list.scrollToPosition(12);
        settle();
        assertFalse(((CheckBox) list.findViewHolderForLayoutPosition(12).itemView.findViewById(R.id.cb_1)).isChecked());
        screen.onBackPressed();
        // The posted coupon is the clicked 3.0 copy, not the one chosen at the start.
        assertEquals(3.0, chosen.coupons.get(0).getValue(), 0);
    }
}
