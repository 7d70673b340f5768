/*
 * Shows the driving route between a courier's current position and one point of an order on a
 * Baidu map. onCreate reads the Order from the intent, and requestCourierAddress fetches the
 * courier's coordinates. Its callback builds the start and end PlanNodes and calls setupMap, which
 * starts a driving search with this activity as listener. onGetDrivingRouteResult draws the first
 * route line through RouteOverlay, using the marker views that setupMap inflated, and fills in the
 * distance and duration texts. The floating button clears the map and repeats the whole chain, and
 * the lifecycle methods forward to MapView and release the search and any pending request.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.OrderStatus;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.overlayutil.DrivingRouteOverlay;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RoutePlanActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.tv_distance)
    TextView mTvDistance;
    @Bind(R.id.tv_duration)
    TextView mTvDuration;
    @Bind(R.id.fab_navigation)
    FloatingActionButton fab;
    /**
     * Passed in as the "order" parcelable extra and read by the request, the end-node choice, the
     * avatar URL, the marker click and the distance label, so it must be set before
     * requestCourierAddress runs.
     */
    private Order order;
    private AlertDialog loadingDialog;
    private BaiduMap baiduMap = null;
    private RoutePlanSearch routePlanSearch = null;
    /**
     * startNode is the courier's position and endNode the order point chosen by status; both are
     * replaced on each successful address response.
     */
    private PlanNode startNode, endNode;
    /**
     * Marker views for the route's start and end, read by RouteOverlay when the overlay draws its
     * markers.
     */
    private View startView, endView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        new ToolBarBuilder(this, toolbar).setCanBack(false).setTitle("").build();
        order = getIntent().getParcelableExtra("order");
        requestCourierAddress();
    }

    private void requestCourierAddress() {
        // The dialog is cancelled in both the error and the response callback, so each request
        // leaves no dialog open.
        loadingDialog = new MyDialog().showLodingDialog(this);
        // tag(this) ties the request to this activity, so onDestroy can cancel it with
        // cancelTag(this).
        OkHttpUtils.get()
                .url("http://203.0.113.10/Express/user/Express_getCuserAddress")
                .addParams("cuserId", order.getCourierid())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        ToastUtil.showNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        Log.e("main", "onResponse: " + response);
                        // The coordinates arrive as strings. A missing or non-numeric value is
                        // reported as a parse failure and no route is drawn.
                        double lat, lng;
                        try {
                            lat = Double.valueOf(JsonUtils.getStringbyKey(response, "lat"));
                            lng = Double.valueOf(JsonUtils.getStringbyKey(response, "lng"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("解析失败");
                            return;
                        }
                        LatLng latLng = new LatLng(lat, lng);
                        startNode = PlanNode.withLocation(latLng);
                        // An order in STATUS_RECEIVE routes to its send coordinates and any other
                        // status routes to its receive coordinates, matching the two label
                        // prefixes chosen in onGetDrivingRouteResult.
                        if (order.getOrderStaus() == OrderStatus.STATUS_RECEIVE) {
                            endNode = PlanNode.withLocation(new LatLng(order.getSendLatitude(), order.getSendLongitude()));
                        } else {
                            endNode = PlanNode.withLocation(new LatLng(order.getReceiveLatitude(), order.getReceiveLongitude()));
                        }
                        setupMap();
                    }
                });
    }

    /**
     * Runs after every successful address request, so each refresh releases the previous
     * RoutePlanSearch, creates a new one and inflates the marker views again.
     */
    private void setupMap() {
        mapView.showZoomControls(false);
        //获取地图对象
        baiduMap = mapView.getMap();
        //路径规划
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        // The result comes back through onGetDrivingRouteResult, the listener set just above.
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startNode)
                .to(endNode));
        /* 自定义起点覆盖物 */
        startView = View.inflate(ConstanceUtils.CONTEXT, R.layout.view_start_address, null);
        endView = View.inflate(ConstanceUtils.CONTEXT, R.layout.view_end_address, null);
        // The courier's avatar is loaded into the start marker view with a circular crop, falling
        // back to user_logo when loading fails.
        ImageView icon = startView.findViewById(R.id.img_head);
        Glide.with(this)
                .load("http://203.0.113.10" + order.getCpath())
                .bitmapTransform(new CropCircleTransformation(this))
                .error(R.drawable.user_logo)
                .into(icon);
        // A tap on a marker titled "star" opens UserMsgActivity for the order's courier id, and
        // DateUtil.isFastClick filters out repeated taps.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTitle().equals("star")) {
                    //前往快递员信息界面
                    if (!DateUtil.isFastClick()) {
                        Intent intent = new Intent(RoutePlanActivity.this, UserMsgActivity.class);
                        intent.putExtra("userId", order.getCourierid());
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.fab_navigation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fab_navigation:
                // baiduMap stays null until the first address response reaches setupMap, so a
                // refresh before then skips the clear.
                if (baiduMap != null) {
                    // Removes the previous route overlay and markers so the refreshed route is not
                    // drawn over the old one.
                    baiduMap.clear();
                }
                requestCourierAddress();
                break;
        }
    }

    /**
     * Only driving searches are started, so the walking, transit and biking callbacks stay empty;
     * they exist because the listener interface requires them.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code other than NO_ERROR shows a toast and returns, so
        // nothing below runs without a route.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new RouteOverlay(baiduMap);
            // From here on, marker taps go to the overlay instead of the listener installed in
            // setupMap.
            baiduMap.setOnMarkerClickListener(overlay);
            // Only the first returned route line is drawn and measured.
            DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            //缩放地图，使所有overlay都在合适的视野内
            overlay.zoomToSpan();
            String preParam;
            if (order.getOrderStaus() == OrderStatus.STATUS_RECEIVE) {
                preParam = "快递员距离揽件点";
            } else {
                preParam = "快递员距离送货点";
            }
            // The distance is divided by 1000 with integer division, so 2500 shows as 2KM and
            // anything under 1000 shows as 0KM.
            mTvDistance.setText(preParam + drivingRouteLine.getDistance() / 1000 + "KM");
            // getDuration is formatted by DateUtil.getTimeDuration before it is wrapped in the
            // duration sentence.
            mTvDuration.setText("大约还需" + DateUtil.getTimeDuration(drivingRouteLine.getDuration()) + "的车程");
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    /**
     * 定制RouteOverly
     */
    private class RouteOverlay extends DrivingRouteOverlay {

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The start and terminal markers are rendered from startView and endView at the moment the
         * overlay asks for them, so the route shows whatever those views hold at that time.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromView(startView);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromView(endView);
        }
    }

    @Override
    protected void onPause() {
        // MapView has to follow the activity's pause, resume and destroy calls, and these forwards
        // keep it in step.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The search, the pending HTTP request and the map are released before ButterKnife clears
        // the bound fields, because mapView is still read here.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        // A request still under way would reach the views after they are unbound.
        OkHttpUtils.getInstance().cancelTag(this);
        mapView.onDestroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
