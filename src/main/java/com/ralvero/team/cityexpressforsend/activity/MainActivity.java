/*
 * Runs the main screen, made of a two-page pager driven by a tab bar, a floating menu for starting
 * general or toll orders, a search entry, and a one-shot location fix that is uploaded to the
 * server. onCreate binds views, registers on the default EventBus, builds the tabs and pager, and
 * then starts locating through the application-wide LocationHelper. The location listener writes
 * the fix into static ConstanceUtils fields, detaches itself, and calls uploadLocation, which
 * reads those same fields. onPause and onStop also detach the listener and stop locating, and
 * onResume never restarts it, so at most one fix is taken per onCreate.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.adapter.TabPagerAdapter;
import com.ralvero.team.cityexpressforsend.app.Application;
import com.ralvero.team.cityexpressforsend.event.FinishEvent;
import com.ralvero.team.cityexpressforsend.fragment.main_fragment.MeFragment;
import com.ralvero.team.cityexpressforsend.fragment.main_fragment.SendOrderFragment;
import com.ralvero.team.cityexpressforsend.service.LocationHelper;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.TabItemView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout tabs;
    /**
     * Holds each custom tab view at its tab index; only the first tabTitles.size() slots are
     * filled by setupTabs.
     */
    private TabItemView[] tabItems = new TabItemView[4];
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.vp_body)
    ViewPager viewpager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private List<Integer> tabIcons;
    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;
    /**
     * Time of the last back press that showed the exit prompt; it starts at zero, so the first
     * press always prompts.
     */
    private long lastBackPressTime;
    /**
     * Set only in startLocating; onPause and onStop dereference it, so startLocating must have run
     * in onCreate first.
     */
    private LocationHelper locationService;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    /**
     * One handler serves three views; both order actions open NewOrderActivity and differ only in
     * the orderType extra, "general" or "toll".
     */
    @OnClick({R.id.rl_search, R.id.action_a, R.id.action_b})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(MainActivity.this, QueryOrderLocationActivity.class));
                break;
            case R.id.action_a:
                Intent intent = new Intent(MainActivity.this, NewOrderActivity.class);
                intent.putExtra("orderType", "general");
                startActivity(intent);
                break;
            case R.id.action_b:
                Intent tollIntent = new Intent(MainActivity.this, NewOrderActivity.class);
                tollIntent.putExtra("orderType", "toll");
                startActivity(tollIntent);
                break;
        }
    }

    @Bind(R.id.fab_menu)
    FloatingActionsMenu fabBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupTabs, because the tab selection listener calls
        // fabBtn.collapse().
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupTabs();
        startLocating();
    }

    @Subscribe
    public void finishEvent(FinishEvent finishEvent) {
        // Closes only when the event names a MainActivity instance, so finish events aimed at
        // other screens are ignored.
        if (finishEvent.getActivity() instanceof MainActivity) {
            MainActivity.this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void setupTabs() {
        tabs = findViewById(R.id.tabs);

        tabTitles = new ArrayList<>();
        tabTitles.add("配送中");
        tabTitles.add("我的");

        tabIcons = new ArrayList<>();
        tabIcons.add(R.drawable.ic_directions_bike_white);
        tabIcons.add(R.drawable.ic_persion);

        //配置底部标签
        for (int i = 0; i < tabTitles.size(); i++) {
            tabItems[i] = new TabItemView(this, tabTitles.get(i), tabIcons.get(i), Color.WHITE, i);
            TabLayout.Tab tab = tabs.newTab().setCustomView(tabItems[i]);
            tabs.addTab(tab);
        }

        viewpager = findViewById(R.id.vp_body);
        // Tab taps jump the pager to the same position without animation, swap the highlight
        // between the new and old custom views, and close the floating menu.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition(), false);
                TabItemView tabItem = (TabItemView) tab.getCustomView();
                tabItem.toggle(true);
                fabBtn.collapse();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabItemView tabItem = (TabItemView) tab.getCustomView();
                tabItem.toggle(false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        fragments = new ArrayList<Fragment>();
        SendOrderFragment tab1Fragment = new SendOrderFragment();
        MeFragment tab2Fragment = new MeFragment();

        fragments.add(tab1Fragment);
        fragments.add(tab2Fragment);

        // Fragments are passed in the same order as tabTitles, so pager page i matches tab i.
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewpager.setCurrentItem(0);
        // This listener pushes pager swipes back to the tab bar, and the tab listener above pushes
        // taps to the pager, so the two stay in sync both ways.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabs);
        viewpager.setOnPageChangeListener(listener);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        viewpager.setOffscreenPageLimit(2);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unbinding and unregistering here pair with bind and register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onStop() {
        locationService.removeListener(locationListener);
        locationService.stopLocation();
        super.onStop();
    }

    /**
     * Takes the LocationHelper owned by Application, attaches this screen's listener, and starts
     * locating with the helper's default option.
     */
    private void startLocating() {
        locationService = ((Application) getApplication()).locationHelper;
        locationService.addListener(locationListener);
        locationService.setOption(locationService.getDefaultOption());
        locationService.startLocation();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                // Builds the address text from city, district, street and description, separated
                // by spaces.
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getCity() + " ");
                sb.append(location.getDistrict() + " ");
                sb.append(location.getStreet() + " ");
                sb.append(location.getLocationDescribe());

                // GPS, network and offline results all store the same address text. The three
                // error types show a toast and return early while the listener stays attached, so
                // a later callback can still succeed. Any other type skips the address but still
                // stores the coordinates below.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    // GPS定位结果
                    ConstanceUtils.LOCATION_MSG = sb.toString();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    ConstanceUtils.LOCATION_MSG = sb.toString();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位结果
                    ConstanceUtils.LOCATION_MSG = sb.toString();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    ToastUtil.showToast("无法获取当前定位");
                    return;
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    ToastUtil.showToast("无法获取当前定位");
                    return;
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    ToastUtil.showToast("无法获取当前定位");
                    return;
                }
                // These statics form the shared current location; uploadLocation reads them, so
                // they must be written before it is called.
                ConstanceUtils.LOCATION_LATITUDE = location.getLatitude();
                ConstanceUtils.LOCATION_LONGITUDE = location.getLongitude();
                ConstanceUtils.LOCATION_CITY = location.getCity();
                ConstanceUtils.LOCATION_DISTRICT = location.getDistrict();

                // Detaching after the first usable fix is what makes locating one-shot.
                locationService.removeListener(locationListener);
                locationService.stopLocation();

                uploadLocation();

                Log.e("main", "onReceiveLocation: " + ConstanceUtils.LOCATION_MSG);
            }
        }
    };

    /**
     * Sends a GET with the address, latitude, longitude and the logged-in user's id, so
     * UserUtil.user must be set. The string concatenation turns a latitude of 30.5 into "30.5". A
     * failure shows the network error toast, and a success is only logged.
     */
    private void uploadLocation() {
        OkHttpUtils
                .get()
                .url("http://203.0.113.1/Express/user/User_address")
                .addParams("address", ConstanceUtils.LOCATION_MSG)
                .addParams("latitude", "" + ConstanceUtils.LOCATION_LATITUDE)
                .addParams("longitude", "" + ConstanceUtils.LOCATION_LONGITUDE)
                .addParams("userId", UserUtil.user.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        logUploadResponse(response, id);
                    }

                    public void logUploadResponse(String response, int id) {
                        Log.e("main", "上传地址onResponse: " + response);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops locating while the screen is hidden and closes the floating menu so it is
        // collapsed on return.
        locationService.removeListener(locationListener);
        locationService.stopLocation();
        fabBtn.collapse();
    }


    @Override
    public void onBackPressed() {
        // Exits only on a second press within 2000 ms. For example, a first press at 10,000 ms
        // shows the prompt and stores that time. A press at 11,500 ms gives a gap of 1,500 and
        // finishes, while a press at 12,500 ms gives a gap of 2,500 and prompts again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
