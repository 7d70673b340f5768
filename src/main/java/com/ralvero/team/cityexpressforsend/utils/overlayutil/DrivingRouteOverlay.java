package com.ralvero.team.cityexpressforsend.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线覆盖物：起点、终点两个标记和一条路线
 * The marker images come from getStartMarker/getTerminalMarker, which subclasses override; the
 * defaults give none. The start marker is titled "star", the end marker "end".
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private List<Overlay> overlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        overlayList.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
        overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker()).title("star")));
        overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getTerminalMarker()).title("end")));
    }

    /**
     * 缩放地图，使路线的起点和终点都在视野内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        if (hasMarker) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * A tap on a route marker does nothing; false leaves it unconsumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
