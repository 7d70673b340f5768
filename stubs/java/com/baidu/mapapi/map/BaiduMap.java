// Stand-in for the Baidu map (com.baidu.mapapi.map.BaiduMap), which no registry serves. Written from
// the calls of the app and its utils.overlayutil.DrivingRouteOverlay only. It keeps the overlays
// added and the last view fitted, and draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<Overlay> overlays = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private MapStatusUpdate mapStatusUpdate;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatusUpdate = update;
    }

    /** Stand-in only: the overlays on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Stand-in only: the last view set with setMapStatus. */
    public MapStatusUpdate getMapStatusUpdate() {
        return mapStatusUpdate;
    }

    /** Stand-in only: a tap on a marker of this map, as the user would make it. */
    public boolean performMarkerClick(Marker marker) {
        return onMarkerClickListener != null && overlays.contains(marker)
                && onMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
