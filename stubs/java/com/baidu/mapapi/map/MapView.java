// Stand-in for the Baidu map view (com.baidu.mapapi.map.MapView), which no registry serves. Written
// from the app's calls only. A plain view that draws nothing; its BaiduMap keeps what is added.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** There are no zoom controls to show. */
    public void showZoomControls(boolean show) {
    }

    /**
     * Nothing is rendered, so there is no map engine to resume or pause as in the Baidu view.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
