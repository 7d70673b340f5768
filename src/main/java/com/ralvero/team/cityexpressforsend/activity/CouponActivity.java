/*
 * Shows the user's coupons, fetched by mobile number. When opened with the "showCb" extra, the
 * user can pick one: a switch and a divider appear, the coupon with the highest value is
 * pre-checked, item clicks move the check, and turning the switch on clears it. The choice is
 * handed back on the default EventBus when the screen is left through back or any menu item. It
 * posts the selected Coupon, or a new Coupon built from "" and 0.0 while the switch is on.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.adapter.CouponAdapter;
import com.ralvero.team.cityexpressforsend.callback.CouponCallback;
import com.ralvero.team.cityexpressforsend.model.Coupon;
import com.ralvero.team.cityexpressforsend.model.CouponDto;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    MyRecyclerView recyclerview;
    @Bind(R.id.switch_op)
    SwitchCompat switchOp;
    @Bind(R.id.rl_coupon_op)
    RelativeLayout rlCouponOp;

    @Bind(R.id.view)
    View view_fgx;
    @Bind(R.id.rl_empyview)
    RelativeLayout rlEmpyview;

    private CouponAdapter adapter;
    /**
     * Read once from the "showCb" extra. It decides whether the switch row shows, whether item
     * clicks and the menu are wired, and whether leaving posts a result.
     */
    private boolean isSelectMode;
    /**
     * Index into the adapter's list of the checked coupon. It starts at 0 and is moved by
     * showCoupons and the item click listener.
     */
    private int selectedIndex = 0;


    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        new ToolBarBuilder(this, toolbar).setTitle("我的优惠券").build();

        isSelectMode = getIntent().getBooleanExtra("showCb", false);
        if (isSelectMode) {
            rlCouponOp.setVisibility(View.VISIBLE);
            view_fgx.setVisibility(View.VISIBLE);
        } else {
            rlCouponOp.setVisibility(View.GONE);
            view_fgx.setVisibility(View.GONE);
        }
        loadCoupons();
    }

    private void loadCoupons() {
        loadingDialog = new MyDialog().showLodingDialog(this);
        // The tag lets onDestroy cancel this request if the screen closes before the reply
        // arrives.
        OkHttpUtils.get()
                .url("http://203.0.113.1/Express/user/User_getCoupon")
                .addParams("mobile", UserUtil.user.getMobile())
                .tag("CouponActivity")
                .build()
                .execute(new CouponCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        ToastUtil.showNetError();
                    }

                    @Override
                    public void onResponse(List<CouponDto> response, int id) {
                        loadingDialog.cancel();
                        showCoupons(response);
                    }
                });
    }

    /**
     * Runs when the reply arrives and builds the whole list, so the RecyclerView has no adapter
     * until then and gets none on error. A null or empty reply gives an empty list and shows
     * rlEmpyview.
     */
    private void showCoupons(List<CouponDto> couponDtos) {
        //设置recyclerview样式
        recyclerview.setVLinerLayoutManager();
        recyclerview.setHasFixedSize(true);
        recyclerview.setScrollAnimEnable();
        recyclerview.setLoadingMoreEnabled(false);
        final List<Coupon> coupons = new ArrayList<>();
        if (couponDtos != null && !couponDtos.isEmpty()) {
            //找出面值最大的代金券
            double maxValue = couponDtos.get(0).getValue();
            for (int i=0;i<couponDtos.size();i++){
                if (maxValue<couponDtos.get(i).getValue()){
                    maxValue = couponDtos.get(i).getValue();
                    selectedIndex = i;
                }
                coupons.add(new Coupon(couponDtos.get(i)));
            }
            coupons.get(selectedIndex).setCheck(true);
        } else {
            //优惠券为空，显示为空视图
            rlEmpyview.setVisibility(View.VISIBLE);
        }

        //适配器
        adapter = new CouponAdapter(this, coupons, isSelectMode);
        recyclerview.setAdapter(adapter);
        // Outside select mode the list is display-only, so no click or switch handling is
        // installed.
        if (!isSelectMode) return;
        //列表点击
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isSelectMode) {
                    switchOp.setChecked(false);
                    //清除被选中项的状态
                    adapter.getItem(selectedIndex).setCheck(false);
                    adapter.getItem(position).setCheck(true);
                    // Both the model flag and the visible checkbox change, so the adapter's state
                    // matches the row on screen. The old index is cleared before selectedIndex
                    // moves to the new one.
                    adapter.getCheckBox(selectedIndex).setChecked(false);
                    adapter.getCheckBox(position).setChecked(true);
                    selectedIndex = position;
                }
            }
        });

        // With no coupons the switch is forced on and made unclickable, so leaving posts the
        // zero-value coupon and never reads the empty adapter.
        if (coupons == null || coupons.isEmpty()) {
            switchOp.setChecked(true);
            switchOp.setClickable(false);
        } else {
            switchOp.setChecked(false);
        }
        switchOp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off restores no check; selectedIndex keeps its value, and
                // clicking an item turns the switch off again.
                if (isChecked && !coupons.isEmpty()){
                    //清除被选中项的状态
                    adapter.getItem(selectedIndex).setCheck(false);
                    adapter.getCheckBox(selectedIndex).setChecked(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isSelectMode) {
            getMenuInflater().inflate(R.menu.menu_select, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Every menu item, including the select action, goes through onBackPressed, so the choice is
     * posted before the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The post happens before super.onBackPressed finishes the activity. adapter is null when no
     * reply ever arrived, and then nothing is posted unless the switch is on.
     */
    @Override
    public void onBackPressed() {
        if (isSelectMode) {
            if (switchOp.isChecked()){
                EventBus.getDefault().post(new Coupon("",0.0));
            }else if (adapter != null){
                EventBus.getDefault().post(adapter.getItem(selectedIndex));
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels any coupon request still running under the tag set in loadCoupons.
        OkHttpUtils.getInstance().cancelTag("CouponActivity");
    }
}
